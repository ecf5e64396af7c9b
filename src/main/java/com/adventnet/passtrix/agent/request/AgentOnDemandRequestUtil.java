/*
 * Serves on-demand requests that an agent sends to the server: privilege-elevation settings for a
 * logged-in user, completion reports for jobs the agent ran, and listener file downloads. Each
 * public method reads the agent's fields from the details object that PMPAPIJSONUtil.getDetails
 * pulls out of the request JSON. It checks the required keys in a fixed order and turns the first
 * missing key into a NOT_FOUND response with a localized message. Otherwise it calls the
 * persistence, PAM or handler layers and wraps their outcome in a JAX-RS Response whose entity is
 * a JSON string. getSSPEConfiguration routes by the agent's OS type to a Linux or a Windows
 * variant. In PAM editions both variants run the same access-policy step before they touch
 * privileged credentials.
 */
package com.adventnet.passtrix.agent.request;

import com.adventnet.passtrix.AccessPolicyUtil;
import com.adventnet.passtrix.AgentPasswordResetHandler;
import com.adventnet.passtrix.I18NUserUtil;
import com.adventnet.passtrix.PMPUtils;
import com.adventnet.passtrix.PersistenceHandler;
import com.adventnet.passtrix.agent.AgentResourceOperationHandler;
import com.adventnet.passtrix.agent.entity.Agent;
import com.adventnet.passtrix.agent.utils.AgentUtil;
import com.adventnet.passtrix.edition.FeatureEditionMapper;
import com.adventnet.passtrix.mobileapi.PMPAPIConstants;
import com.adventnet.passtrix.mobileapi.PMPAPIJSONUtil;
import com.adventnet.passtrix.mobileapi.PMPAPIUtil;
import com.adventnet.passtrix.pam.PAMConnector;
import com.adventnet.passtrix.utils.AccessPolicyConditionUtil;
import com.adventnet.passtrix.utils.ListenerUtil;

import java.io.InputStream;
import java.io.OutputStream;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.servlet.http.HttpServletResponse;
import javax.ws.rs.core.Response;

import org.json.JSONObject;

/**
 * Holds only static entry points, so callers invoke them directly with the Agent that made the
 * request, the raw request JSON, the caller's IP address and the user name; no instance state
 * carries from one call to the next.
 */
public class AgentOnDemandRequestUtil {

    private static final Logger LOGGER = Logger.getLogger(AgentOnDemandRequestUtil.class.getName());

    static final ScheduledExecutorService SCHEDULER = Executors.newScheduledThreadPool(10);

    /**
     * The comparison ignores case, and only "windows" or "windowsdomain" select the Windows path.
     * Any other value, including a null OS type (equalsIgnoreCase(null) is false), goes to the
     * Linux path, so a new Windows-like OS string needs adding here.
     */
    public static Response getSSPEConfiguration(final Agent agent, final JSONObject inputData, final String ipAddress, final String userName) throws Exception {
        if (!"windows".equalsIgnoreCase(agent.getOsType()) && !"windowsdomain".equalsIgnoreCase(agent.getOsType())) {
            return getSSPEConfigurationForLinux(agent, inputData, ipAddress, userName);
        } else {
            return getSSPEConfigurationForWindows(agent, inputData, ipAddress, userName);
        }

    }

    /**
     * Resolves which privileged account a Linux user should elevate to. It first looks for an
     * account-level setting and then for a resource-level one, and can also report whether a
     * submitted command is allowed. The result is a details map with PRIVILEGED_ACCOUNT and, when
     * a command was sent, IS_COMMAND_ALLOWED, returned with status OK. Every failure returns
     * NOT_FOUND.
     */
    private static Response getSSPEConfigurationForLinux(final Agent agent, final JSONObject inputData, final String ipAddress, final String userName) throws Exception {
        final JSONObject detailsJson = PMPAPIJSONUtil.getInstance().getDetails(inputData);
        final String operationName = "get-sspe-configuration";
        String message = "";
        String output = "";
        String command = null;
        Map<String, String> details = new HashMap<>();
        boolean accountLevel = false;
        Boolean isAllowed = false;
        // The logged-in user name is the key for every later lookup, so the method stops here
        // before any persistence call when it is absent.
        if (!detailsJson.has("loggedinuser")) {
            message = I18NUserUtil.getMsg("agent.loggedinuser.notfound");
            output = PMPAPIUtil.getInstance().getResponse(true, operationName, message, false);
            return Response.status(Response.Status.NOT_FOUND).entity(output).build();
        }
        final String loggedinuser = detailsJson.getString("loggedinuser");
        // Maps the agent's resource and the logged-in user name to a stored account ID. Null means
        // that user has no account on this resource, which is reported with the same "logged-in
        // user not found" message as a missing key.
        Long accountId = PersistenceHandler.getAccountId(Long.valueOf(agent.getResourceId()), loggedinuser);
        if (accountId == null) {
            message = I18NUserUtil.getMsg("agent.loggedinuser.notfound");
            output = PMPAPIUtil.getInstance().getResponse(true, operationName, message, false);
            return Response.status(Response.Status.NOT_FOUND).entity(output).build();
        }
        // The account-level setting is checked first and wins when present; the resource-level
        // setting further down is consulted only when this lookup is unsuccessful or has no
        // ACCOUNTID.
        JSONObject accountLevelConfiguration = PAMConnector.pamAccess.getSelectedSSPEAccountForAccount(accountId.toString());
        Long privilegedAccountId;
        // All three conditions must hold. A result with IS_SUCCESS true but no ACCOUNTID falls
        // through to the resource-level branch and is not treated as an error.
        if (accountLevelConfiguration.has("IS_SUCCESS") && accountLevelConfiguration.getBoolean("IS_SUCCESS") && accountLevelConfiguration.has("ACCOUNTID")) {
            privilegedAccountId = accountLevelConfiguration.getLong("ACCOUNTID");
            boolean isAccessPolicyStatisfied = true;
            final Long userId = PersistenceHandler.getUserId(loggedinuser);
            final String accountName = PMPUtils.getAccountName(accountId);
            // Access policies are checked only in the PAM edition. A mapped policy ID of 0 skips
            // the check, so the request proceeds as if the policy were satisfied.
            if (FeatureEditionMapper.isPAM()) {
                final Long policyId = AccessPolicyUtil.getAccountMappedPolicyId(accountId);
                int accessPolicyViolationNumber = 0;
                if (policyId != 0) {
                    // The returned number selects the action. A result of 5 sends mail, audits and
                    // blocks; 4 audits and blocks; 1 audits but still allows; any other value
                    // allows silently. For example, a result of 4 sets isAccessPolicyStatisfied to
                    // false, so no privileged account name is fetched below.
                    accessPolicyViolationNumber = AccessPolicyConditionUtil.checkAccessPolicyActionForGivenOperation(agent.getResourceId(), accountId, userId, 0L, "SSPELINUX");
                    if (accessPolicyViolationNumber == 4 || accessPolicyViolationNumber == 5) {
                        if (accessPolicyViolationNumber == 5) {
                            AccessPolicyConditionUtil.performMailActionForAccessPolicy(agent.getAgentName(), accountName, userId, "SSPELINUX");
                        }
                        AccessPolicyConditionUtil.performAuditActionForAccessPolicy(agent.getAgentName(), accountName, userId, "SSPELINUX");
                        isAccessPolicyStatisfied = false;
                    } else if (accessPolicyViolationNumber == 1) {
                        AccessPolicyConditionUtil.performAuditActionForAccessPolicy(agent.getAgentName(), accountName, userId, "SSPELINUX");
                    }
                }
            }
            // The array stays null when the policy blocks the request. A blocked request and a
            // privileged account that cannot be found therefore give the same NOT_FOUND response,
            // with no separate denial message.
            String[] privilegedAccountArray = null;
            if (isAccessPolicyStatisfied) {
                // The privileged account ID is turned into a password ID, and that password ID
                // into the account-name array. For example, ACCOUNTID 42 yields the password ID
                // stored for account 42, and then that account's name.
                privilegedAccountArray = PersistenceHandler.getAccountName(PersistenceHandler.getPasswordId(privilegedAccountId));
            }
            if (privilegedAccountArray == null || privilegedAccountArray.length == 0) {
                message = I18NUserUtil.getMsg("agent.privilegeduser.notfound");
                output = PMPAPIUtil.getInstance().getResponse(true, operationName, message, false);
                return Response.status(Response.Status.NOT_FOUND).entity(output).build();
            }
            // Only the first element of the array is sent to the agent; any others are ignored.
            String privilegedAccount = privilegedAccountArray[0];
            details.put("PRIVILEGED_ACCOUNT", privilegedAccount);
            // This flag records that the account-level setting was used. It later selects the
            // account-scoped command rules instead of the resource-scoped ones.
            accountLevel = true;
        } else {
            // Fallback when no usable account-level setting exists: the elevation account is
            // configured for the whole resource instead.
            JSONObject resourceLevelConfiguration = PAMConnector.pamAccess.getResElevationAccountID(agent.getResourceId());
            if (resourceLevelConfiguration.has("IS_SUCCESS") && resourceLevelConfiguration.getBoolean("IS_SUCCESS") && resourceLevelConfiguration.has("ACCOUNTID")) {
                privilegedAccountId = resourceLevelConfiguration.getLong("ACCOUNTID");
                // The policy step repeats the one in the account-level branch. It is still keyed
                // on the logged-in user's own accountId and account name, not on the
                // resource-level privileged account, so both branches apply the same policy to the
                // same user.
                boolean isAccessPolicyStatisfied = true;
                final Long userId = PersistenceHandler.getUserId(loggedinuser);
                final String accountName = PMPUtils.getAccountName(accountId);
                if (FeatureEditionMapper.isPAM()) {
                    final Long policyId = AccessPolicyUtil.getAccountMappedPolicyId(accountId);
                    int accessPolicyViolationNumber = 0;
                    if (policyId != 0) {
                        accessPolicyViolationNumber = AccessPolicyConditionUtil.checkAccessPolicyActionForGivenOperation(agent.getResourceId(), accountId, userId, 0L, "SSPELINUX");
                        if (accessPolicyViolationNumber == 4 || accessPolicyViolationNumber == 5) {
                            if (accessPolicyViolationNumber == 5) {
                                AccessPolicyConditionUtil.performMailActionForAccessPolicy(agent.getAgentName(), accountName, userId, "SSPELINUX");
                            }
                            AccessPolicyConditionUtil.performAuditActionForAccessPolicy(agent.getAgentName(), accountName, userId, "SSPELINUX");
                            isAccessPolicyStatisfied = false;
                        } else if (accessPolicyViolationNumber == 1) {
                            AccessPolicyConditionUtil.performAuditActionForAccessPolicy(agent.getAgentName(), accountName, userId, "SSPELINUX");
                        }
                    }
                }
                String[] privilegedAccountArray = null;
                if (isAccessPolicyStatisfied) {
                    privilegedAccountArray = PersistenceHandler.getAccountName(PersistenceHandler.getPasswordId(privilegedAccountId));
                }
                if (privilegedAccountArray == null || privilegedAccountArray.length == 0) {
                    message = I18NUserUtil.getMsg("agent.privilegeduser.notfound");
                    output = PMPAPIUtil.getInstance().getResponse(true, operationName, message, false);
                    return Response.status(Response.Status.NOT_FOUND).entity(output).build();
                }
                String privilegedAccount = privilegedAccountArray[0];
                details.put("PRIVILEGED_ACCOUNT", privilegedAccount);

            } else {
                // Neither an account-level nor a resource-level elevation account is configured,
                // so there is nothing to elevate to.
                message = I18NUserUtil.getMsg("agent.privilegeduser.notfound");
                output = PMPAPIUtil.getInstance().getResponse(true, operationName, message, false);
                return Response.status(Response.Status.NOT_FOUND).entity(output).build();
            }
        }
        // The command is optional. Without it the response carries only the privileged account
        // name.
        if (detailsJson.has("command")) {
            command = detailsJson.getString("command");
        }
        // An empty command string is treated the same as a missing one, so no command-permission
        // lookup is made.
        if (command != null && !command.isEmpty()) {
            if (!accountLevel) {
                // Resource-level settings check the command against rules for the whole resource.
                // The account-level branch below also passes the logged-in user's accountId, so
                // account-specific rules apply.
                isAllowed = PAMConnector.pamAccess.isCommandAllowedForResource(agent.getResourceId(), command, ipAddress);
            } else {
                isAllowed = PAMConnector.pamAccess.isCommandAllowedForAccount(agent.getResourceId(), accountId, command, ipAddress);
            }
            // The Boolean is stored as the string "true" or "false" because the details map holds
            // only strings.
            details.put("IS_COMMAND_ALLOWED", isAllowed.toString());
            output = PMPAPIJSONUtil.getInstance().getJSONResponse(operationName, details, "", message, true, "Success");
        } else {
            output = PMPAPIJSONUtil.getInstance().getJSONResponse(operationName, details, "", message, true, "Success");
        }
        return Response.status(Response.Status.OK).entity(output).build();
    }

    /**
     * Fetches the privileged account password that a Windows agent needs to run a given executable
     * with elevation. Four keys are required: reason, loggedinuser, filename and SHA256SUM. The
     * PAM layer's JSON answer is passed back to the agent key for key. Once validation passes, the
     * HTTP status is always OK, and success or failure is carried only in the status text of the
     * body.
     */
    public static Response getSSPEConfigurationForWindows(final Agent agent, final JSONObject inputData, final String ipAddress, final String userName) throws Exception {
        final JSONObject detailsJson = PMPAPIJSONUtil.getInstance().getDetails(inputData);
        final String operationName = "get-sspe-configuration";
        String message = "";
        String output = "";
        Map<String, String> details = null;
        // The four required keys are checked in this order, and only the first missing one is
        // reported.
        if (!detailsJson.has("reason")) {
            message = I18NUserUtil.getMsg("agent.reason.notfound");
            output = PMPAPIUtil.getInstance().getResponse(true, operationName, message, false);
            return Response.status(Response.Status.NOT_FOUND).entity(output).build();
        }
        if (!detailsJson.has("loggedinuser")) {
            message = I18NUserUtil.getMsg("agent.loggedinuser.notfound");
            output = PMPAPIUtil.getInstance().getResponse(true, operationName, message, false);
            return Response.status(Response.Status.NOT_FOUND).entity(output).build();
        }
        if (!detailsJson.has("filename")) {
            message = I18NUserUtil.getMsg("agent.filename.notfound");
            output = PMPAPIUtil.getInstance().getResponse(true, operationName, message, false);
            return Response.status(Response.Status.NOT_FOUND).entity(output).build();
        }
        if (!detailsJson.has("SHA256SUM")) {
            message = I18NUserUtil.getMsg("agent.hashvalue.notfound");
            output = PMPAPIUtil.getInstance().getResponse(true, operationName, message, false);
            return Response.status(Response.Status.NOT_FOUND).entity(output).build();
        }
        final String reason = detailsJson.getString("reason");

        final String loggedinuser = detailsJson.getString("loggedinuser");
        final String filename = detailsJson.getString("filename");
        // The SHA256SUM value is passed on as given. Any comparison with a stored hash happens
        // inside getPrivilegeAccPassword, not here.
        final String hashvalue = detailsJson.getString("SHA256SUM");
        /* Access Policy condition starts here */
        boolean isAccessPolicyStatisfied = true;
        // The user ID is looked up even outside the PAM edition, although it is used only by the
        // policy step below.
        Long userId = PersistenceHandler.getUserId(loggedinuser);

        if (FeatureEditionMapper.isPAM()) {
            // Unlike the Linux path, the policy here is the one attached to the resource. No
            // account ID is passed and "N/A" stands in as the account name in the mail and audit
            // actions, because the privileged account is not known yet.
            final Long policyId = AccessPolicyUtil.getResourceAccessPolicyID(agent.getResourceId());
            int accessPolicyViolationNumber = 0;
            if (policyId != 0) {
                accessPolicyViolationNumber = AccessPolicyConditionUtil.checkAccessPolicyActionForGivenOperation(agent.getResourceId(), null, userId, 0L, "SSPEWINDOWS");

                // Same mapping as in the Linux path: 5 sends mail, audits and blocks; 4 audits and
                // blocks; 1 audits only; anything else allows.
                if (accessPolicyViolationNumber == 4 || accessPolicyViolationNumber == 5) {
                    if (accessPolicyViolationNumber == 5) {
                        AccessPolicyConditionUtil.performMailActionForAccessPolicy(agent.getAgentName(), "N/A", userId, "SSPEWINDOWS");
                    }
                    AccessPolicyConditionUtil.performAuditActionForAccessPolicy(agent.getAgentName(), "N/A", userId, "SSPEWINDOWS");
                    isAccessPolicyStatisfied = false;

                } else if (accessPolicyViolationNumber == 1) {
                    AccessPolicyConditionUtil.performAuditActionForAccessPolicy(agent.getAgentName(), "N/A", userId, "SSPEWINDOWS");
                }
            }
        }

        String privilegeAccPassword = null;
        if (isAccessPolicyStatisfied) {
            // The PAM layer receives the full request context: the caller's IP address, agent
            // name, reason, API user, logged-in user, file name, hash and resource ID. It returns
            // a JSON string, or null.
            privilegeAccPassword = PAMConnector.pamAccess.getPrivilegeAccPassword(ipAddress, agent.getAgentName(), reason, userName, loggedinuser, filename, hashvalue, agent.getResourceId());
        }
        // A blocked request or a null answer becomes an empty object. isSuccess then stays false,
        // the message stays "", the details map stays empty, and the agent receives an OK response
        // marked "Failed".
        final JSONObject privilegeAccountPasswordObject = privilegeAccPassword == null ? new JSONObject() : new JSONObject(privilegeAccPassword);
        boolean isSuccess = false;
        if (privilegeAccountPasswordObject.has("IS_SUCCESS")) {
            isSuccess = privilegeAccountPasswordObject.getBoolean("IS_SUCCESS");
        }
        if (privilegeAccountPasswordObject.has("REASON")) {
            // The PAM layer's REASON, when present, becomes the response message for both success
            // and failure.
            message = privilegeAccountPasswordObject.getString("REASON");
        }
        details = new HashMap<>();
        JSONObject inputJson = privilegeAccountPasswordObject;
        // Every key of the PAM answer is copied into details with toString(), so nested objects or
        // numbers reach the agent as strings. Any credential fields in that answer are forwarded
        // as they are.
        Iterator<String> keys = inputJson.keys();

        while (keys.hasNext()) {
            String key = keys.next();
            Object value = inputJson.get(key);
            details.put(key, value.toString());
        }

        // Both branches pass true for the fourth argument and differ only in the "Success" or
        // "Failed" status text.
        if (isSuccess) {
            output = PMPAPIJSONUtil.getInstance().getJSONResponse(operationName, details, "", message, true, "Success");
        } else {
            output = PMPAPIJSONUtil.getInstance().getJSONResponse(operationName, details, "", message, true, "Failed");
        }
        return Response.status(Response.Status.OK).entity(output).build();
    }

    /**
     * Records the outcome of a job the agent finished, choosing the handler by operationType,
     * which is also echoed as the operation name in the response. Missing required keys return
     * NOT_FOUND, and an unknown operationType also returns NOT_FOUND. Handler exceptions inside
     * the try blocks become INTERNAL_SERVER_ERROR; calls outside those blocks let exceptions
     * propagate to the caller.
     */
    public static Response updateJobStatus(final Agent agent, final JSONObject inputDataAsJson, final String ipAddress, final String username, final String operationType) throws Exception {
        Response response = null;
        final JSONObject detailsJson = PMPAPIJSONUtil.getInstance().getDetails(inputDataAsJson);
        final String operationName = operationType;
        // Preset to the failure message, so any path that does not overwrite it reports failure.
        String message = I18NUserUtil.getMsg("agent.updatejobstatus.failed");
        String output = "";

        switch (operationType) {
            case "completeResetJob": {
                // Only accountId is required. The value key is optional, and a missing value
                // counts as a failed job.
                Long accId =  -1L;
                if (!detailsJson.has("accountId")) {
                    message = I18NUserUtil.getMsg("agent.accountid.notfound");
                    output = PMPAPIUtil.getInstance().getResponse(true, operationName, message, false);
                    return Response.status(Response.Status.NOT_FOUND).entity(output).build();
                }
                // The account ID is accepted either as a JSON number or, when getLong throws, as a
                // numeric string; a string that is not a number still throws NumberFormatException
                // out of this method.
                try {
                    accId = detailsJson.getLong("accountId");
                } catch (Exception ex) {

                    accId = Long.parseLong(detailsJson.getString("accountId"));
                }

                final AgentPasswordResetHandler passwordResetHandler = new AgentPasswordResetHandler();

                int value = -1;
                if (detailsJson.has("value")) {
                    // Here value is read with getString and then parsed, whereas completeVerifyJob
                    // reads it with getInt, so the agent must encode value in the form each case
                    // expects.
                    value = Integer.parseInt(detailsJson.getString("value"));
                }
                // Only 0 counts as a successful reset. For example, value 1 or a missing value
                // (which defaults to -1) records the reset as failed.
                if (value == 0) {
                    try {
                        passwordResetHandler.resetPasswordCompletion(accId, true);
                        message = I18NUserUtil.getMsg("agent.updatejobstatus.success");
                        output = PMPAPIUtil.getInstance().getResponse(true, operationName, message, true);
                        response = Response.status(Response.Status.OK).entity(output).build();
                    } catch (Exception ex) {
                        LOGGER.log(Level.SEVERE, "Exception occured in completePasswordOperation {0}", ex);
                        message = I18NUserUtil.getMsg("agent.updatejobstatus.failed");
                        output = PMPAPIUtil.getInstance().getResponse(true, operationName, message, false);
                        response = Response.status(Response.Status.INTERNAL_SERVER_ERROR).entity(output).build();
                    }
                } else {
                    // Failure is recorded outside any try block, so an exception thrown by the
                    // handler here propagates to the caller instead of becoming a 500 response.
                    passwordResetHandler.resetPasswordCompletion(accId, false);
                }
            }
            break;
            case "completeVerifyJob": {
                Long accId;
                if (!detailsJson.has("accountId")) {
                    message = I18NUserUtil.getMsg("agent.accountid.notfound");
                    output = PMPAPIUtil.getInstance().getResponse(true, operationName, message, false);
                    return Response.status(Response.Status.NOT_FOUND).entity(output).build();
                }
                try {
                    accId = detailsJson.getLong("accountId");
                } catch (Exception ex) {
                    accId = Long.parseLong(detailsJson.getString("accountId"));
                }

                final AgentPasswordResetHandler agentpasswordHandler = new AgentPasswordResetHandler();

                int value = -1;
                if (detailsJson.has("value")) {
                    // Reads value with getInt, unlike the string parsing in the reset and
                    // service-account cases.
                    value = detailsJson.getInt("value");
                }
                if (value == 0) {
                    try {
                        agentpasswordHandler.verifyPasswordCompletion(accId, true);
                        message = I18NUserUtil.getMsg("agent.updatejobstatus.success");
                        output = PMPAPIUtil.getInstance().getResponse(true, operationName, message, true);
                        response = Response.status(Response.Status.OK).entity(output).build();
                    } catch (Exception ex) {
                        LOGGER.log(Level.SEVERE, "Exception occured in completeVerifyOperation {0}", ex);
                        message = I18NUserUtil.getMsg("agent.updatejobstatus.failed");
                        output = PMPAPIUtil.getInstance().getResponse(true, operationName, message, false);
                        response = Response.status(Response.Status.INTERNAL_SERVER_ERROR).entity(output).build();
                    }
                } else {
                    // The non-zero value is logged as the agent's error code before the
                    // verification is recorded as failed.
                    LOGGER.log(Level.INFO, "Password verified via Agent. Password not in sync. Error code : {0}", value);
                    agentpasswordHandler.verifyPasswordCompletion(accId, false);
                }
            }
            break;
            case "completeServiceAccountResetJob": {
                if (!detailsJson.has("accountId")) {
                    message = I18NUserUtil.getMsg("agent.accountid.notfound");
                    output = PMPAPIUtil.getInstance().getResponse(true, operationName, message, false);
                    return Response.status(Response.Status.NOT_FOUND).entity(output).build();
                }

                if (!detailsJson.has("serviceName")) {
                    message = I18NUserUtil.getMsg("agent.servicename.notfound");
                    output = PMPAPIUtil.getInstance().getResponse(true, operationName, message, false);
                    return Response.status(Response.Status.NOT_FOUND).entity(output).build();
                }
                final String serviceName = detailsJson.getString("serviceName");
                // Unlike the reset and verify cases, accountId here is read only as a string, with
                // no numeric fallback.
                final Long accId = Long.parseLong(detailsJson.getString("accountId"));

                final AgentPasswordResetHandler agentpasswordHandler = new AgentPasswordResetHandler();

                int value = -1;
                if (detailsJson.has("value")) {
                    value = Integer.parseInt(detailsJson.getString("value"));
                }
                // Service-account completion carries two independent outcomes: value for the
                // password change and restartStatus for the service restart. Each defaults to -1,
                // which counts as failure.
                int restartStatus = -1;
                if (detailsJson.has("restartStatus")) {
                    restartStatus = Integer.parseInt(detailsJson.getString("restartStatus"));
                }
                try {
                    // Each outcome becomes true only when its code is 0. For example, value "0"
                    // and restartStatus "2" report the password as changed but the restart as
                    // failed for the named service.
                    agentpasswordHandler.resetSAPasswordCompletion(agent.getResourceId(), accId, value == 0, restartStatus == 0, serviceName);
                    message = I18NUserUtil.getMsg("agent.updatejobstatus.success");
                    output = PMPAPIUtil.getInstance().getResponse(true, operationName, message, true);
                    response = Response.status(Response.Status.OK).entity(output).build();
                } catch (Exception ex) {
                    LOGGER.log(Level.SEVERE, "Exception occured in completeServiceAccountResetJob {0}", ex);
                    message = I18NUserUtil.getMsg("agent.updatejobstatus.failed");
                    output = PMPAPIUtil.getInstance().getResponse(true, operationName, message, false);
                    response = Response.status(Response.Status.INTERNAL_SERVER_ERROR).entity(output).build();
                }
            }
            break;
            case "updateApplicationElevationStatus": {
                if (!detailsJson.has("reason")) {
                    message = I18NUserUtil.getMsg("agent.reason.notfound");
                    output = PMPAPIUtil.getInstance().getResponse(true, operationName, message, false);
                    return Response.status(Response.Status.NOT_FOUND).entity(output).build();
                }

                if (!detailsJson.has("loggedinuser")) {
                    message = I18NUserUtil.getMsg("agent.loggedinuser.notfound");
                    output = PMPAPIUtil.getInstance().getResponse(true, operationName, message, false);
                    return Response.status(Response.Status.NOT_FOUND).entity(output).build();
                }
                if (!detailsJson.has("filename")) {
                    message = I18NUserUtil.getMsg("agent.filename.notfound");
                    output = PMPAPIUtil.getInstance().getResponse(true, operationName, message, false);
                    return Response.status(Response.Status.NOT_FOUND).entity(output).build();
                }
                if (!detailsJson.has("userAccount")) {
                    message = I18NUserUtil.getMsg("agent.useraccount.notfound");
                    output = PMPAPIUtil.getInstance().getResponse(true, operationName, message, false);
                    return Response.status(Response.Status.NOT_FOUND).entity(output).build();
                }
                // The job outcome is passed on as the raw string, "-1" when absent, and the PAM
                // layer decides how to read it.
                String isJobSuccess = "-1";
                if (detailsJson.has("value")) {
                    isJobSuccess = detailsJson.getString("value");
                }
                final String reason = detailsJson.getString("reason");
                final String loggedinuser = detailsJson.getString("loggedinuser");
                final String filename = detailsJson.getString("filename");
                final String userAccount = detailsJson.getString("userAccount");

                try {
                    // Logs the elevation outcome together with the caller's IP address, agent
                    // name, reason, API user, logged-in user, target user account and file name.
                    PAMConnector.pamAccess.updateApplicationElevationStatus(ipAddress, agent.getAgentName(), reason, username, loggedinuser, userAccount, filename, isJobSuccess);
                    message = I18NUserUtil.getMsg("agent.updatejobstatus.success");
                    output = PMPAPIUtil.getInstance().getResponse(true, operationName, message, true);
                    response = Response.status(Response.Status.OK).entity(output).build();
                } catch (Exception ex) {
                    LOGGER.log(Level.SEVERE, "Exception occured in updateApplicationElevationStatus {0}", ex);
                    message = I18NUserUtil.getMsg("agent.updatejobstatus.failed");
                    output = PMPAPIUtil.getInstance().getResponse(true, operationName, message, false);
                    response = Response.status(Response.Status.INTERNAL_SERVER_ERROR).entity(output).build();
                }
            }
            break;

            case "updateListenerDownloadStatus": {
                if (!detailsJson.has("operationId")) {
                    message = I18NUserUtil.getMsg("agent.operationid.notfound");
                    output = PMPAPIUtil.getInstance().getResponse(true, operationName, message, false);
                    return Response.status(Response.Status.NOT_FOUND).entity(output).build();
                }

                if (!detailsJson.has("listenerId")) {
                    message = I18NUserUtil.getMsg("agent.listenerid.notfound");
                    output = PMPAPIUtil.getInstance().getResponse(true, operationName, message, false);
                    return Response.status(Response.Status.NOT_FOUND).entity(output).build();
                }
                if (!detailsJson.has("accountId")) {
                    message = I18NUserUtil.getMsg("agent.accountid.notfound");
                    output = PMPAPIUtil.getInstance().getResponse(true, operationName, message, false);
                    return Response.status(Response.Status.NOT_FOUND).entity(output).build();
                }
                String isJobSuccess = "-1";
                if (detailsJson.has("value")) {
                    isJobSuccess = detailsJson.getString("value");
                }
                // The three IDs are read with getLong after their presence checks, so a value that
                // is not numeric throws JSONException out of this method.
                final Long listenerId = detailsJson.getLong("listenerId");
                final Long operationId = detailsJson.getLong("operationId");
                final Long accountId = detailsJson.getLong("accountId");

                // Only the exact string "0" counts as success. For example, "1", "-1" or a missing
                // value all make isSuccess false.
                final boolean isSuccess = "0".equals(isJobSuccess);
                final Long resourceId = agent.getResourceId();
                try {
                    // The resource ID comes from the authenticated agent, not from the request
                    // body.
                    AgentResourceOperationHandler.updateListenerDownloadStatus(operationId, resourceId, accountId, listenerId, isSuccess, username, ipAddress);
                    message = I18NUserUtil.getMsg("agent.updatejobstatus.success");
                    output = PMPAPIUtil.getInstance().getResponse(true, operationName, message, true);
                    response = Response.status(Response.Status.OK).entity(output).build();
                } catch (Exception ex) {
                    LOGGER.log(Level.SEVERE, "Exception occured in Updating Listener download status {0}", ex);
                    message = I18NUserUtil.getMsg("agent.updatejobstatus.failed");
                    output = PMPAPIUtil.getInstance().getResponse(true, operationName, message, false);
                    response = Response.status(Response.Status.INTERNAL_SERVER_ERROR).entity(output).build();
                }
            }
            break;

            case "updateListenerExecutionStatus": {
                if (!detailsJson.has("operationId")) {
                    message = I18NUserUtil.getMsg("agent.operationid.notfound");
                    output = PMPAPIUtil.getInstance().getResponse(true, operationName, message, false);
                    return Response.status(Response.Status.NOT_FOUND).entity(output).build();
                }

                if (!detailsJson.has("listenerId")) {
                    message = I18NUserUtil.getMsg("agent.listenerid.notfound");
                    output = PMPAPIUtil.getInstance().getResponse(true, operationName, message, false);
                    return Response.status(Response.Status.NOT_FOUND).entity(output).build();
                }
                if (!detailsJson.has("accountId")) {
                    message = I18NUserUtil.getMsg("agent.accountid.notfound");
                    output = PMPAPIUtil.getInstance().getResponse(true, operationName, message, false);
                    return Response.status(Response.Status.NOT_FOUND).entity(output).build();
                }
                String isJobSuccess = "-1";
                if (detailsJson.has("value")) {
                    isJobSuccess = detailsJson.getString("value");
                }
                final Long listenerId = detailsJson.getLong("listenerId");
                final Long operationId = detailsJson.getLong("operationId");
                final Long accountId = detailsJson.getLong("accountId");

                final boolean isSuccess = "0".equals(isJobSuccess);
                final Long resourceId = agent.getResourceId();
                try {
                    // Mirrors the download-status case but records the listener's execution result
                    // instead of its download result.
                    AgentResourceOperationHandler.updateListenerExecutionStatus(operationId, resourceId, accountId, listenerId, isSuccess, username, ipAddress);
                    message = I18NUserUtil.getMsg("agent.updatejobstatus.success");
                    output = PMPAPIUtil.getInstance().getResponse(true, operationName, message, true);
                    response = Response.status(Response.Status.OK).entity(output).build();
                } catch (Exception ex) {
                    LOGGER.log(Level.SEVERE, "Exception occured in Updating Listener execution status {0}", ex);
                    message = I18NUserUtil.getMsg("agent.updatejobstatus.failed");
                    output = PMPAPIUtil.getInstance().getResponse(true, operationName, message, false);
                    response = Response.status(Response.Status.INTERNAL_SERVER_ERROR).entity(output).build();
                }
            }
            break;
            case "updateUserAddTime": {
                // Both missing-key checks reuse the operation-ID message. The resourceId key must
                // be present, yet its value is not read; the agent's own resource ID is used
                // instead.
                if (!detailsJson.has("resourceId")) {
                    message = I18NUserUtil.getMsg("agent.operationid.notfound");
                    output = PMPAPIUtil.getInstance().getResponse(true, operationName, message, false);
                    return Response.status(Response.Status.NOT_FOUND).entity(output).build();
                }
                if (!detailsJson.has("userScheduleTime")) {
                    message = I18NUserUtil.getMsg("agent.operationid.notfound");
                    output = PMPAPIUtil.getInstance().getResponse(true, operationName, message, false);
                    return Response.status(Response.Status.NOT_FOUND).entity(output).build();
                }
                final Long userScheduleTime = detailsJson.getLong("userScheduleTime");
                final Long resourceId = agent.getResourceId();
                // When the AGENT_ACCOUNT_DELETE setting is on, deleted accounts are synced for the
                // resource before the next user-add schedule time is stored.
                boolean isAgentAccDelete = PMPUtils.isSettingEnabled("AGENT_ACCOUNT_DELETE");
                if (isAgentAccDelete) {
                    AgentUtil.agentAccountDeleteSync(resourceId, username, ipAddress);
                }
                AgentUtil.modifyUserAddScheduleTime(resourceId, userScheduleTime, false);

            }
            break;
            default: {
                // Any operationType not matched above gets NOT_FOUND with the invalid-operation
                // message.
                message = I18NUserUtil.getMsg("agent.updatejobstatus.operationtype.isinvalid");
                output = PMPAPIUtil.getInstance().getResponse(true, operationName, message, false);
                response = Response.status(Response.Status.NOT_FOUND).entity(output).build();
            }
            break;
        }
        return response;
    }

    /**
     * Streams a stored listener file to the agent when fileType is "listener". The file is sent
     * only if the parameters and pre-command in the request exactly match those stored for that
     * listener. On success the bytes go straight to the servlet output, and the returned Response
     * is null because the body has already been written. Exceptions are logged, not thrown, and
     * the input stream is closed in finally.
     */
    public static Response downloadFile(final Agent agent, final JSONObject inputDataAsJson, final String ipAddress, final String username, final String fileType, final HttpServletResponse servletResponse) throws Exception {
        Response response = null;

        String output = "";
        String fileName = null;
        final String operationName = "download-file";
        InputStream fileInputStream = null;
        JSONObject detailsJson = PMPAPIJSONUtil.getInstance().getDetails(inputDataAsJson);
        String message = I18NUserUtil.getMsg("agent.updatejobstatus.failed");
        try {
            switch (fileType) {

                case "conf":

                    break;

                case "listener":

                    // All four listener keys must be present before any stored listener data is
                    // read. Each missing key has its own message.
                    if (!detailsJson.has("listenerId")) {
                        message = I18NUserUtil.getMsg("agent.listenerid.notfound");
                        output = PMPAPIUtil.getInstance().getResponse(true, operationName, message, false);
                        return Response.status(Response.Status.NOT_FOUND).entity(output).build();
                    }
                    if (!detailsJson.has("listenerName")) {
                        message = I18NUserUtil.getMsg("agent.listenername.notfound");
                        output = PMPAPIUtil.getInstance().getResponse(true, operationName, message, false);
                        return Response.status(Response.Status.NOT_FOUND).entity(output).build();
                    }
                    if (!detailsJson.has("listenerParams")) {
                        message = I18NUserUtil.getMsg("agent.listenerparams.notfound");
                        output = PMPAPIUtil.getInstance().getResponse(true, operationName, message, false);
                        return Response.status(Response.Status.NOT_FOUND).entity(output).build();
                    }
                    if (!detailsJson.has("listenerPrecommand")) {
                        message = I18NUserUtil.getMsg("agent.listenerprecommand.notfound");
                        output = PMPAPIUtil.getInstance().getResponse(true, operationName, message, false);
                        return Response.status(Response.Status.NOT_FOUND).entity(output).build();
                    }

                    final Long listenerId = detailsJson.getLong("listenerId");
                    String requestParams = detailsJson.getString("listenerParams");
                    String requestPreCommand = detailsJson.getString("listenerPrecommand");
                    // The stored parameters, pre-command and file name are fetched by listener ID.
                    // They are compared with the request and then sent back to the agent as
                    // headers.
                    String params = ListenerUtil.getListenerParameter(listenerId.toString());
                    String preCommand = ListenerUtil.getListenerPreComand(listenerId.toString());

                    final String listenerName = ListenerUtil.getListenerName(listenerId.toString());

                    // The comparison is exact and case-sensitive. For example, a request carrying
                    // "-v" when "-v " is stored is refused with NOT_FOUND and nothing is streamed.
                    if (requestParams != null && !requestParams.equals(params)) {
                        message = I18NUserUtil.getMsg("agent.listenerparam.different");
                        output = PMPAPIUtil.getInstance().getResponse(true, operationName, message, false);
                        return Response.status(Response.Status.NOT_FOUND).entity(output).build();
                    }
                    // The pre-command gets the same exact match as the parameters; it is checked
                    // only after the parameters agree.
                    if (requestPreCommand != null && !requestPreCommand.equals(preCommand)) {
                        message = I18NUserUtil.getMsg("agent.listenerprecommand.different");
                        output = PMPAPIUtil.getInstance().getResponse(true, operationName, message, false);
                        return Response.status(Response.Status.NOT_FOUND).entity(output).build();
                    }

                    fileInputStream = PMPUtils.getListenerFile(listenerId);
                    if (fileInputStream != null) {
                        // reset() clears any buffered headers and body before the file headers are
                        // set. It is called only once the file is known to exist, so the failure
                        // paths keep the normal response.
                        servletResponse.reset();

                        OutputStream outputStream = servletResponse.getOutputStream();
                        // Executables, binaries and PowerShell scripts are sent as
                        // application/octet-stream. Any other name, or a null name, is sent as
                        // text/plain.
                        if (listenerName != null && (listenerName.endsWith(".exe") || listenerName.endsWith(".bin") || listenerName.endsWith(".ps1"))) {
                            servletResponse.setContentType("application/octet-stream");
                        } else {
                            servletResponse.setContentType("text/plain");
                        }

                        // The declared length is whatever the stream reports as available at this
                        // moment, taken before any bytes are read.
                        servletResponse.setContentLength(fileInputStream.available());
                        servletResponse.setHeader("Content-Disposition", "attachment; filename=\"" + listenerName + "\"");
                        // The stored parameters and pre-command travel as custom response headers,
                        // so the agent receives them together with the file.
                        servletResponse.setHeader("Parameters", params);
                        servletResponse.setHeader("Pre-Command", preCommand);
                        // Copies the file in 2048-byte chunks until read returns 0 or less. For
                        // example, a 5000-byte file goes out as 2048, 2048 and 904 bytes.
                        byte[] buffer = new byte[2048];
                        int numBytesRead;
                        while ((numBytesRead = fileInputStream.read(buffer)) > 0) {
                            outputStream.write(buffer, 0, numBytesRead);
                        }

                    } else {
                        // No stored file for this listener gives a plain-text failure message with
                        // the custom status 1000 instead of a standard HTTP status.
                        response = Response.status(1000)
                                .entity(PMPAPIConstants.RESOURCE_DOWNLOAD_FAILURE_MESSAGE)
                                .type("text/plain")
                                .build();

                    }

                    break;

                default:
                    // Any fileType other than "conf" or "listener" gets the same status-1000
                    // failure response as a missing listener file.
                    response = Response.status(1000)
                            .entity(PMPAPIConstants.RESOURCE_DOWNLOAD_FAILURE_MESSAGE)
                            .type("text/plain")
                            .build();

                    break;
            }
        } catch (Exception ex) {
            // Exceptions are logged and not rethrown, so the method then returns whatever response
            // was set before the failure, which may be null.
            LOGGER.log(Level.SEVERE, ex.getMessage(), ex);
        } finally {
            // Closing in finally releases the stored file's stream on every path, including after
            // a failed write to the servlet output.
            if (fileInputStream != null) {
                fileInputStream.close();
            }

        }
        return response;
    }

}
