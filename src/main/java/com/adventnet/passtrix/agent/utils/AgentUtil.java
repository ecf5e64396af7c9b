package com.adventnet.passtrix.agent.utils;

import com.adventnet.passtrix.AgentPasswordResetHandler;
import com.adventnet.passtrix.PMPUtils;
import com.adventnet.passtrix.PersistenceHandler;
import com.adventnet.passtrix.agent.entity.AgentUsageType;

import java.util.HashMap;
import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * Helpers of the agent REST requests (register, policy, device registration and job updates):
 * install key checks, the installation links, the agent policy and the agent audits.
 */
public class AgentUtil {
    private static final Logger LOGGER = Logger.getLogger(AgentUtil.class.getName());

    /**
     * The parameters that identify a device, in order. Device name and domain are always matched;
     * the service tag (paramater3) and UUID (paramater4) only when the policy turns them on.
     */
    private static final String[] POLICY_PARAMETERS = {"deviceName", "domainName", "serviceTag", "uuid"};

    private static HashMap<String, String> agentPolicyMap = new HashMap<>();

    /**
     * A key configured for group policy deployment (configuration AGENT_KEY) is valid for any user
     * and is never revoked; any other key must be the user's own, unrevoked key. With revoke set,
     * a user's key is revoked once it has been used.
     */
    public static boolean validateInstallKey(String installationKey, String username, boolean revoke) {
        try {
            if (installationKey == null || username == null) {
                return false;
            }
            String gpoKey = PMPUtils.getConfiguration("AGENT_KEY");
            if (gpoKey != null && gpoKey.equals(installationKey)) {
                return true;
            }
            boolean isValid = AgentDBUtil.verifyInstallationKey(installationKey, username);
            if (isValid && revoke) {
                AgentDBUtil.revokeInstallationKey(installationKey);
            }
            return isValid;
        } catch (Exception ex) {
            LOGGER.log(Level.SEVERE, "Exception while validating the agent install key", ex);
            return false;
        }
    }

    /**
     * Download paths (under the web application) of the agent packages, by operating system and
     * bitness.
     */
    public static HashMap<String, String> getInstallationLinksAsMap() {
        HashMap<String, String> links = new HashMap<>();
        for (String os : new String[]{"Windows", "WindowsDomain", "Linux"}) {
            for (String bitness : new String[]{"32", "64"}) {
                links.put(os + bitness, "/agent/" + os + "/" + os + "Agent" + bitness + "-bit.zip");
            }
        }
        return links;
    }

    /**
     * Builds the policy from the configuration AGENT_POLICY (comma separated parameter names).
     * The first mandatoryCount parameters are always on.
     */
    public static void constructAgentPolicyMap(int mandatoryCount) {
        HashMap<String, String> map = new HashMap<>();
        String configured = PMPUtils.getConfiguration("AGENT_POLICY");
        String list = configured == null ? "" : "," + configured.replace(" ", "") + ",";
        for (int i = 0; i < POLICY_PARAMETERS.length; i++) {
            boolean enabled = i < mandatoryCount || list.contains("," + POLICY_PARAMETERS[i] + ",");
            map.put("paramater" + (i + 1), Boolean.toString(enabled));
        }
        agentPolicyMap = map;
    }

    public static HashMap<String, String> getAgentPolicyAsMap() {
        return new HashMap<>(agentPolicyMap);
    }

    /**
     * Takes either the policy key (paramater1..4) or the parameter name (serviceTag, uuid ...).
     */
    public static boolean isAgentPolicyEnabled(String policy) {
        if (agentPolicyMap.isEmpty()) {
            constructAgentPolicyMap(2);
        }
        String key = policy;
        for (int i = 0; i < POLICY_PARAMETERS.length; i++) {
            if (POLICY_PARAMETERS[i].equals(policy)) {
                key = "paramater" + (i + 1);
            }
        }
        return "true".equals(agentPolicyMap.get(key));
    }

    public static boolean validateAgentUsageType(String agentUsageType) {
        if (agentUsageType == null) {
            return false;
        }
        for (AgentUsageType type : AgentUsageType.values()) {
            if (type.name().equalsIgnoreCase(agentUsageType)) {
                return true;
            }
        }
        return false;
    }

    public static void addAgentResourceAudit(String ipAddress, String userName, String operationType, String reason, String resourceName, String accountName) {
        try {
            PersistenceHandler.resourceAudit(resourceName, accountName, userName, ipAddress, operationType, reason);
        } catch (Exception ex) {
            LOGGER.log(Level.SEVERE, "Exception while adding agent resource audit", ex);
        }
    }

    public static void addAgentUserAudit(String ipAddress, String userName, String operationType, String reason, String associatedUser) {
        try {
            PersistenceHandler.userAudit(associatedUser, userName, ipAddress, operationType, reason);
        } catch (Exception ex) {
            LOGGER.log(Level.SEVERE, "Exception while adding agent user audit", ex);
        }
    }

    /**
     * Deletes the accounts of the resource that the agent did not report in its last sync.
     */
    public static void agentAccountDeleteSync(Long resourceId, String loginUser, String ipAddress) {
        try {
            AgentPasswordResetHandler.agentAccountDeleteSync(PersistenceHandler.getResourceName(resourceId), loginUser, ipAddress);
        } catch (Exception ex) {
            LOGGER.log(Level.SEVERE, "Exception while syncing deleted agent accounts", ex);
        }
    }

    /**
     * Moves the next automatic account addition of the resource userScheduleTime hours ahead.
     */
    public static void modifyUserAddScheduleTime(Long resourceId, Long userScheduleTime, boolean isPasswdReset) {
        try {
            AgentPasswordResetHandler.modifyUserAddScheduleTime(PersistenceHandler.getResourceName(resourceId), userScheduleTime, isPasswdReset);
        } catch (Exception ex) {
            LOGGER.log(Level.SEVERE, "Exception while updating the account addition schedule", ex);
        }
    }
}
