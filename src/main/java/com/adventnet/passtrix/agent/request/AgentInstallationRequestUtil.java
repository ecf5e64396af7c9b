/*
 * Serves agent installation requests by returning installation links, returning the agent policy,
 * or registering an agent, and answers each with a JAX-RS Response whose body is a JSON string
 * from PMPAPIUtil or PMPAPIJSONUtil. The three working methods pass through the same gate in the
 * same order: a non-empty installation key, a non-empty username, an organization check, and then
 * validation of the key against the username. A failure at any step returns 404 or 401 at once.
 * Registration then checks the required fields of the details object and rejects a duplicate
 * machine unless this is a reinstall. It builds and commits an Agent with a random hex auth token,
 * maps it to a resource (device usage) or to a user (user usage), stores its port, schedule,
 * activity time, features and owner, and writes audit entries along the way.
 */
package com.adventnet.passtrix.agent.request;

import com.adventnet.passtrix.AuditConstants;
import com.adventnet.passtrix.I18NUserUtil;
import com.adventnet.passtrix.MSPUtil;
import com.adventnet.passtrix.PersistenceHandler;
import com.adventnet.passtrix.agent.entity.Agent;
import com.adventnet.passtrix.agent.entity.AgentFeature;
import com.adventnet.passtrix.agent.entity.AgentUniqueIdentity;
import com.adventnet.passtrix.agent.entity.AgentUsageType;
import com.adventnet.passtrix.agent.utils.AgentDBUtil;
import com.adventnet.passtrix.agent.utils.AgentUtil;
import com.adventnet.passtrix.mobileapi.PMPAPIConstants;
import com.adventnet.passtrix.mobileapi.PMPAPIJSONUtil;
import com.adventnet.passtrix.mobileapi.PMPAPIUtil;
import com.adventnet.passtrix.organization.OrganizationUtil;

import java.math.BigInteger;
import java.util.AbstractMap;
import java.util.HashMap;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.ws.rs.core.Response;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Holds only static methods, and each returns a finished Response rather than throwing for
 * expected failures; the protected ones can be reached only from this package or subclasses.
 */
public class AgentInstallationRequestUtil {

    private static final Logger LOGGER = Logger.getLogger(AgentInstallationRequestUtil.class.getName());

    /**
     * Used to provide installation links
     *
     * @param installationKey -  key for verification of agent authenticity
     * @param username        -  username of the user who sends the request.
     * @return this returns the installation links
     */
    protected static Response register(String installationKey, String username, Long organizationId, Long userId) throws Exception {
        String message = I18NUserUtil.getMsg("agent.register.fail");
        String operationName = "REGISTER_AGENT";
        // Builds a generic failure body up front; every branch below replaces it with its own
        // output before returning, so this value is never sent as it stands.
        String output = PMPAPIUtil.getInstance().getResponse(Boolean.TRUE, operationName, message, false);
        // The checks run in a fixed order, so a request missing both the key and the username
        // reports only the key; a blank string is rejected the same way as null.
        if (installationKey == null || "".equals(installationKey)) {
            LOGGER.log(Level.INFO, "Installation Key not found");
            output = PMPAPIUtil.getInstance().getResponse(Boolean.TRUE, operationName, I18NUserUtil.getMsg("agent.installationkey.notfound"), false);
            return Response.status(Response.Status.NOT_FOUND).entity(output).build();
        } else if (username == null || "".equals(username)) {
            output = PMPAPIUtil.getInstance().getResponse(Boolean.TRUE, operationName, PMPAPIConstants.INVALIDUSERNAME, false);
            LOGGER.log(Level.INFO, "Username not found");
            return Response.status(Response.Status.NOT_FOUND).entity(output).build();
        } else if (!OrganizationUtil.isOrganizationAccessible(userId, organizationId.longValue()) && MSPUtil.getOrgIdForGivenId(userId).longValue() != organizationId.longValue()) {
            output = PMPAPIUtil.getInstance().getResponse(Boolean.TRUE, operationName, PMPAPIConstants.INVALIDUSERNAME, false);
            return Response.status(Response.Status.UNAUTHORIZED).entity(output).build();
        } else if (!AgentUtil.validateInstallKey(installationKey, username, false)) {
            message = I18NUserUtil.getMsg("agent.installationkey.invalid");
            LOGGER.log(Level.INFO, message);
            output = PMPAPIUtil.getInstance().getResponse(Boolean.TRUE, operationName, message, false);
            return Response.status(Response.Status.UNAUTHORIZED).entity(output).build();
        }
        message = I18NUserUtil.getMsg("agent.register.success");
        // On success, the installation links map is wrapped by the getResponse overload that takes
        // a map, and returned with 200.
        HashMap<String, String> map = AgentUtil.getInstallationLinksAsMap();
        LOGGER.log(Level.INFO, message);
        output = PMPAPIUtil.getInstance().getResponse(Boolean.TRUE, operationName, map, "", message);
        return Response.status(Response.Status.OK).entity(output).build();
    }

    /**
     * Used to provide the Agent policy
     *
     * @param installationKey -  key for verification of agent authenticity
     * @param username        -  username of the user who sends the request.
     * @return this returns the agent policy details
     */
    protected static Response getPolicyURL(String installationKey, String username, Long organizationId, Long userId) throws Exception {
        String message = I18NUserUtil.getMsg("agent.policy.fail");
        String operationName = "REGISTER_AGENT";
        String output = PMPAPIUtil.getInstance().getResponse(Boolean.TRUE, operationName, message, false);
        if (installationKey == null || "".equals(installationKey)) {
            output = PMPAPIUtil.getInstance().getResponse(Boolean.TRUE, operationName, I18NUserUtil.getMsg("agent.installationkey.notfound"), false);
            return Response.status(Response.Status.NOT_FOUND).entity(output).build();
        } else if (username == null || "".equals(username)) {
            output = PMPAPIUtil.getInstance().getResponse(Boolean.TRUE, operationName, PMPAPIConstants.INVALIDUSERNAME, false);
            return Response.status(Response.Status.NOT_FOUND).entity(output).build();
        } else if (!OrganizationUtil.isOrganizationAccessible(userId, organizationId.longValue()) && MSPUtil.getOrgIdForGivenId(userId).longValue() != organizationId.longValue()) {
            output = PMPAPIUtil.getInstance().getResponse(Boolean.TRUE, operationName, PMPAPIConstants.INVALIDUSERNAME, false);
            return Response.status(Response.Status.UNAUTHORIZED).entity(output).build();
        } else if (!AgentUtil.validateInstallKey(installationKey, username, false)) {
            message = I18NUserUtil.getMsg("agent.installationkey.invalid");
            output = PMPAPIUtil.getInstance().getResponse(Boolean.TRUE, operationName, message, false);
            return Response.status(Response.Status.UNAUTHORIZED).entity(output).build();
        }
        message = I18NUserUtil.getMsg("agent.policy.success");
        // The policy map is rebuilt before it is read, so the body reflects the policy at the time
        // of this request rather than any earlier build.
        AgentUtil.constructAgentPolicyMap(2);
        HashMap<String, String> map = AgentUtil.getAgentPolicyAsMap();
        output = PMPAPIUtil.getInstance().getResponse(Boolean.TRUE, operationName, map, "", message);
        return Response.status(Response.Status.OK).entity(output).build();
    }

    /**
     * Placeholder for the security token request
     *
     * @return this returns a fixed test success response
     */
    protected static Response requestSecurityToken() {

        // Returns a plain-text body with 200 and does no key, username or organization check.
        return Response.status(Response.Status.OK).entity("test success").build();
    }

    /**
     * Used to register device
     *
     * @param installationKey -  key for verification of agent authenticity
     * @param username        -  username of the user who sends the request.
     * @param inputData       -  device registration details .
     * @return this returns the success message
     */
    public static Response registerDevice(String installationKey, String username, Long organizationId, Long userId, Long associatedUserId, JSONObject inputData, String ipAddress, boolean isReinstall) throws Exception {
        String message = I18NUserUtil.getMsg("agent.registerdevice.fail");
        String operationName = "REGISTER_AGENT";
        String output = PMPAPIUtil.getInstance().getResponse(Boolean.TRUE, operationName, message, false);
        // Every later field lookup reads this details object, not inputData directly, so keys
        // placed at the top level of inputData are not seen.
        JSONObject detailsJson = PMPAPIJSONUtil.getInstance().getDetails(inputData);

        // Fall back to the device name when no domain name is given
        if (!detailsJson.has("domainName")) {
            String secDomainName = "";
            if (detailsJson.has("deviceName")) {
                secDomainName = detailsJson.getString("deviceName");
            }
            detailsJson.put("domainName", secDomainName);
        }

        if (installationKey == null || "".equals(installationKey)) {
            message = I18NUserUtil.getMsg("agent.installationkey.notfound");
            output = PMPAPIUtil.getInstance().getResponse(Boolean.TRUE, operationName, message, false);
            // An empty-key failure writes a failed-installation audit entry. The username and
            // organization failures just below return without any audit entry.
            AgentUtil.addAgentResourceAudit(ipAddress, username, AuditConstants.agentInstallationFailed, message, ipAddress, I18NUserUtil.getMsg("java.AddAccountAction.NA"));
            return Response.status(Response.Status.NOT_FOUND).entity(output).build();
        } else if (username == null || "".equals(username)) {
            output = PMPAPIUtil.getInstance().getResponse(Boolean.TRUE, operationName, PMPAPIConstants.INVALIDUSERNAME, false);
            return Response.status(Response.Status.NOT_FOUND).entity(output).build();
        } else if (!OrganizationUtil.isOrganizationAccessible(userId, organizationId.longValue()) && MSPUtil.getOrgIdForGivenId(userId).longValue() != organizationId.longValue()) {
            output = PMPAPIUtil.getInstance().getResponse(Boolean.TRUE, operationName, PMPAPIConstants.INVALIDUSERNAME, false);
            return Response.status(Response.Status.UNAUTHORIZED).entity(output).build();
        } else if (!AgentUtil.validateInstallKey(installationKey, username, false)) {
            message = I18NUserUtil.getMsg("agent.installationkey.invalid");
            AgentUtil.addAgentResourceAudit(ipAddress, username, AuditConstants.agentInstallationFailed, message, ipAddress, I18NUserUtil.getMsg("java.AddAccountAction.NA"));
            output = PMPAPIUtil.getInstance().getResponse(Boolean.TRUE, operationName, message, false);
            return Response.status(Response.Status.UNAUTHORIZED).entity(output).build();
        } else if (!detailsJson.has("deviceName")) {
            message = I18NUserUtil.getMsg("agent.devicename.notfound");
            AgentUtil.addAgentResourceAudit(ipAddress, username, AuditConstants.agentInstallationFailed, message, ipAddress, I18NUserUtil.getMsg("java.AddAccountAction.NA"));
            output = PMPAPIUtil.getInstance().getResponse(Boolean.TRUE, operationName, message, false);
            return Response.status(Response.Status.NOT_FOUND).entity(output).build();
        } else if (!detailsJson.has("domainName")) {
            message = I18NUserUtil.getMsg("agent.domainame.notfound");
            AgentUtil.addAgentResourceAudit(ipAddress, username, AuditConstants.agentInstallationFailed, message, ipAddress, I18NUserUtil.getMsg("java.AddAccountAction.NA"));
            output = PMPAPIUtil.getInstance().getResponse(Boolean.TRUE, operationName, message, false);
            return Response.status(Response.Status.NOT_FOUND).entity(output).build();
        } else if (!detailsJson.has("serviceTag") && AgentUtil.isAgentPolicyEnabled("serviceTag")) {
            message = I18NUserUtil.getMsg("agent.servicetag.notfound");
            AgentUtil.addAgentResourceAudit(ipAddress, username, AuditConstants.agentInstallationFailed, message, ipAddress, I18NUserUtil.getMsg("java.AddAccountAction.NA"));
            output = PMPAPIUtil.getInstance().getResponse(Boolean.TRUE, operationName, message, false);
            return Response.status(Response.Status.NOT_FOUND).entity(output).build();
        } else if (!detailsJson.has("uuid") && AgentUtil.isAgentPolicyEnabled("uuid")) {
            message = I18NUserUtil.getMsg("agent.uuid.notfound");
            AgentUtil.addAgentResourceAudit(ipAddress, username, AuditConstants.agentInstallationFailed, message, ipAddress, I18NUserUtil.getMsg("java.AddAccountAction.NA"));
            output = PMPAPIUtil.getInstance().getResponse(Boolean.TRUE, operationName, message, false);
            return Response.status(Response.Status.NOT_FOUND).entity(output).build();
        } else if (!detailsJson.has("os")) {
            message = I18NUserUtil.getMsg("agent.os.notfound");
            AgentUtil.addAgentResourceAudit(ipAddress, username, AuditConstants.agentInstallationFailed, message, ipAddress, I18NUserUtil.getMsg("java.AddAccountAction.NA"));
            output = PMPAPIUtil.getInstance().getResponse(Boolean.TRUE, operationName, message, false);
            return Response.status(Response.Status.NOT_FOUND).entity(output).build();
        } else if (!detailsJson.has("agentType")) {
            message = I18NUserUtil.getMsg("agent.agenttype.notfound");
            AgentUtil.addAgentResourceAudit(ipAddress, username, AuditConstants.agentInstallationFailed, message, ipAddress, I18NUserUtil.getMsg("java.AddAccountAction.NA"));
            output = PMPAPIUtil.getInstance().getResponse(Boolean.TRUE, operationName, message, false);
            return Response.status(Response.Status.NOT_FOUND).entity(output).build();
        } else if (!detailsJson.has("featuresEnabled")) {
            message = I18NUserUtil.getMsg("agent.featuresenabled.notfound");
            AgentUtil.addAgentResourceAudit(ipAddress, username, AuditConstants.agentInstallationFailed, message, ipAddress, I18NUserUtil.getMsg("java.AddAccountAction.NA"));
            output = PMPAPIUtil.getInstance().getResponse(Boolean.TRUE, operationName, message, false);
            return Response.status(Response.Status.NOT_FOUND).entity(output).build();
        } else if (!detailsJson.has("agentUsageType")) {
            message = I18NUserUtil.getMsg("agent.agentusagetype.notfound");
            AgentUtil.addAgentResourceAudit(ipAddress, username, AuditConstants.agentInstallationFailed, message, ipAddress, I18NUserUtil.getMsg("java.AddAccountAction.NA"));
            output = PMPAPIUtil.getInstance().getResponse(Boolean.TRUE, operationName, message, false);
            return Response.status(Response.Status.NOT_FOUND).entity(output).build();
        }

        // The default job interval is 60 and the default account-discovery interval is 24. Each is
        // replaced only when the request supplies its own value.
        int jobScheduledInterval = 60;
        int accountDiscoveryScheduleInterval = 24;
        String deviceName = detailsJson.getString("deviceName");
        // The device name is lowercased before the duplicate lookup and before any resource name
        // is built from it, so "Web01" and "web01" count as the same machine.
        deviceName = deviceName.toLowerCase();
        String domainName = detailsJson.getString("domainName");
        String serviceTag = detailsJson.optString("serviceTag", "");
        String uuid = detailsJson.optString("uuid", "");
        String osType = detailsJson.getString("os");
        String agentType = detailsJson.getString("agentType");
        String agentUsageType = detailsJson.getString("agentUsageType");
        // version was not among the checked fields. getString throws JSONException when it is
        // missing, and because this line sits outside the try, that exception leaves the method
        // instead of producing a JSON error body.
        String version = detailsJson.getString("version");
        JSONArray featureList = detailsJson.getJSONArray("featuresEnabled");
        // 7272 is used as the port unless the request carries agentPort.
        String agentPort = "7272";

        if (detailsJson.has("agentPort")) {
            agentPort = detailsJson.getString("agentPort");
        }

        // The lookup matches on device name, domain, service tag and uuid. Its key says whether a
        // match exists, and its value carries the Long that is reported as the existing agentId
        // and reused as the agent id further down.
        AbstractMap.SimpleEntry<Boolean, Long> agentAlreadyExists = AgentUniqueIdentity.isExists(deviceName, domainName, serviceTag, uuid);
        // A duplicate is rejected with 406 and the existing agentId in the body unless isReinstall
        // is set. On a reinstall, the flow continues and reuses that id.
        if (agentAlreadyExists.getKey() && !isReinstall) {
            message = I18NUserUtil.getMsg("agent.registerdevice.fail.alreadyexists");
            LOGGER.log(Level.SEVERE, message);
            HashMap<String, String> details = new HashMap<>();
            AgentUtil.addAgentResourceAudit(ipAddress, username, AuditConstants.agentInstallationFailed, message, ipAddress, I18NUserUtil.getMsg("java.AddAccountAction.NA"));
            details.put("agentId", agentAlreadyExists.getValue().toString());
            output = PMPAPIJSONUtil.getInstance().getJSONResponse(operationName, details, "", message, true, "Failed");
            return Response.status(Response.Status.NOT_ACCEPTABLE).entity(output).build();
        }

        if (detailsJson.has("jobScheduleInterval")) {
            String jobScheduledIntervalString = detailsJson.getString("jobScheduleInterval");
            if (jobScheduledIntervalString != null) {
                // The interval must be a decimal integer string; "abc" makes parseInt throw
                // NumberFormatException, which also escapes the method because it is outside the
                // try.
                jobScheduledInterval = Integer.parseInt(jobScheduledIntervalString);
            }
        }

        if (detailsJson.has("accountDiscoveryScheduleInterval")) {
            String accountDiscoveryScheduleIntervalString = detailsJson.getString("accountDiscoveryScheduleInterval");
            if (accountDiscoveryScheduleIntervalString != null) {
                accountDiscoveryScheduleInterval = Integer.parseInt(accountDiscoveryScheduleIntervalString);
            }
        }

        // The usage type is validated only after the duplicate check, so a duplicate with a bad
        // usage type gets the 406 reply, not this 404.
        if (!AgentUtil.validateAgentUsageType(agentUsageType)) {
            message = I18NUserUtil.getMsg("agent.agentusagetype.invalid");
            output = PMPAPIUtil.getInstance().getResponse(Boolean.TRUE, operationName, message, false);
            AgentUtil.addAgentResourceAudit(ipAddress, username, AuditConstants.agentInstallationFailed, message, ipAddress, I18NUserUtil.getMsg("java.AddAccountAction.NA"));
            return Response.status(Response.Status.NOT_FOUND).entity(output).build();
        }
        // 64-bit random auth token rendered in hex
        String authtoken = new BigInteger(64, com.adventnet.passtrix.agent.AgentUtil.pki_SECURE_RANDOM).toString(16);
        Long installedTime = System.currentTimeMillis();
        Agent agent = null;

        // The usage type is matched without regard to case, so "device" and "DEVICE" both select
        // device usage. If it matches neither constant, agent stays null and the request ends in
        // the 500 branch inside the try.
        if (agentUsageType.equalsIgnoreCase(AgentUsageType.DEVICE.toString())) {
            agent = new Agent(deviceName, deviceName, username, username, osType, installedTime.toString(), authtoken, agentType, AgentUsageType.DEVICE, version);
        } else if (agentUsageType.equalsIgnoreCase(AgentUsageType.USER.toString())) {
            // A user agent must name associatedUser in the details, but the checks and the mapping
            // below use the associatedUserId parameter, not that field's value.
            if (!detailsJson.has("associatedUser")) {
                message = I18NUserUtil.getMsg("agent.associateduser.notfound");
                output = PMPAPIUtil.getInstance().getResponse(Boolean.TRUE, operationName, message, false);
                AgentUtil.addAgentResourceAudit(ipAddress, username, AuditConstants.agentInstallationFailed, message, ipAddress, I18NUserUtil.getMsg("java.AddAccountAction.NA"));
                return Response.status(Response.Status.NOT_FOUND).entity(output).build();
            }
            detailsJson.getString("associatedUser");
            // The associated user's organization must equal the request's organization exactly;
            // unlike the caller's check near the top, organization accessibility is not enough
            // here.
            if (MSPUtil.getOrgIdForGivenId(associatedUserId).longValue() != organizationId.longValue()) {
                message = I18NUserUtil.getMsg("agent.associateduser.notfound");
                output = PMPAPIUtil.getInstance().getResponse(Boolean.TRUE, operationName, message, false);
                AgentUtil.addAgentResourceAudit(ipAddress, username, AuditConstants.agentInstallationFailed, message, ipAddress, I18NUserUtil.getMsg("java.AddAccountAction.NA"));
                return Response.status(Response.Status.NOT_FOUND).entity(output).build();
            }
            agent = new Agent(deviceName, deviceName, username, username, osType, installedTime.toString(), authtoken, agentType, AgentUsageType.USER, version);
        }
        // The identity record stores the same lowercased device name and the same domain, uuid and
        // service tag used in the duplicate lookup, so a later lookup with these values finds this
        // agent.
        AgentUniqueIdentity agentUniqueIdentity = new AgentUniqueIdentity(deviceName, domainName, uuid, serviceTag, agent);
        Boolean commit = true;
        try {
            if (agent != null) {
                // Features, port and schedule are set on the agent before it is committed, so the
                // commit can store them with it.
                agent.addFeatures(featureList);
                agent.setPort(agentPort);
                agent.setJobScheduleTime(jobScheduledInterval);
                // On a reinstall this is the existing agent's id, so the commit reuses that agent
                // rather than creating a second one.
                agent.setAgentId(agentAlreadyExists.getValue());
                // Because the && short-circuits, the identity is committed only after the agent
                // commit succeeds. A failed agent commit skips the identity and takes the 500
                // branch further down.
                commit = agent.commit() && agentUniqueIdentity.commit();

                if (commit) {
                    if (agentUsageType.equalsIgnoreCase(AgentUsageType.DEVICE.toString())) {
                        String resourceName = deviceName;
                        if ("true".equals(System.getProperty("agent.resourcename.includedomain"))) {
                            StringBuilder resourceNameBuilder = new StringBuilder(deviceName);
                            resourceNameBuilder.append("@");
                            resourceNameBuilder.append(domainName);
                            resourceName = resourceNameBuilder.toString();
                        }
                        AbstractMap.SimpleEntry<Boolean, Long> resourceIdPair = null;
                        Long rid = agent.getResourceId();
                        // A resource id other than -1 means the agent already has a resource, so
                        // that id is reused and no new resource is created or renamed.
                        if (rid != -1) {
                            resourceIdPair = new AbstractMap.SimpleEntry<>(true, rid);
                        } else {
                            // Pick a resource name that is not taken yet
                            int num = 1;
                            String newResourceName = resourceName;
                            // The suffix is always added to the base name, not to the previous
                            // candidate. Example: if "web01" and "web01 - Agent1" both exist, the
                            // loop tries "web01 - Agent1" and then settles on "web01 - Agent2".
                            while (PersistenceHandler.isResourceExists(newResourceName)) {
                                newResourceName = resourceName + " - Agent" + num;
                                num++;
                            }
                            resourceName = newResourceName;
                        }
                        if (resourceIdPair == null) {
                            // The pair returned by addAgent supplies the id used for the mapping
                            // and decides, through its key, whether resourceId appears in the
                            // reply.
                            resourceIdPair = PersistenceHandler.addAgent(resourceName, deviceName, "", osType, userId);
                            AgentUtil.addAgentResourceAudit(ipAddress, username, AuditConstants.agentResourceAdded, I18NUserUtil.getMsg("java.AddAccountAction.NA"), resourceName, I18NUserUtil.getMsg("java.AddAccountAction.NA"));
                        } else {
                            AgentUtil.addAgentResourceAudit(ipAddress, username, AuditConstants.agentInstallationFailed, I18NUserUtil.getMsg("java.AddAccountAction.NA"), deviceName, I18NUserUtil.getMsg("java.AddAccountAction.NA"));
                        }
                        // The result of the mapping is reported as isMapped, and the registration
                        // still answers 200 when the mapping returns false.
                        Boolean isMappingSuccess = AgentDBUtil.addAgentIdResourceIdMapping(agent.getAgentId(), resourceIdPair.getValue());
                        message = I18NUserUtil.getMsg("agent.registerdevice.success");
                        HashMap<String, String> details = new HashMap<>();
                        details.put("agentId", agent.getAgentId().toString());
                        details.put("isMapped", isMappingSuccess.toString());
                        if (resourceIdPair.getKey()) {
                            details.put("resourceId", resourceIdPair.getValue().toString());
                        }
                        // This is the one place the generated token is sent back, in the success
                        // body next to agentId.
                        details.put("authtoken", authtoken);
                        output = PMPAPIUtil.getInstance().getResponse(Boolean.TRUE, operationName, details, "", message);
                    } else {
                        // In user usage the agent is mapped to associatedUserId instead of a
                        // resource, and the user audit entry is written only when that mapping
                        // succeeds.
                        Boolean isMappingSuccess = AgentDBUtil.addAgentIdUserIdMapping(agent.getAgentId(), associatedUserId);
                        if (isMappingSuccess) {
                            String associatedUser = PersistenceHandler.getUserName(associatedUserId);
                            AgentUtil.addAgentUserAudit(ipAddress, username, AuditConstants.agentUserConfigured, I18NUserUtil.getMsg("java.AddAccountAction.NA"), associatedUser);
                        }
                        message = I18NUserUtil.getMsg("agent.registerdevice.success");
                        // The key is validated again with the true flag only on this user-agent
                        // path, after the mapping and before the reply is built; its result is not
                        // checked.
                        AgentUtil.validateInstallKey(installationKey, username, true);
                        HashMap<String, String> details = new HashMap<>();
                        details.put("agentId", agent.getAgentId().toString());
                        details.put("isMapped", isMappingSuccess.toString());
                        details.put("userId", associatedUserId.toString());
                        details.put("authtoken", authtoken);
                        output = PMPAPIUtil.getInstance().getResponse(Boolean.TRUE, operationName, details, "", message);
                    }

                    // These follow-up writes run for both usage types, using the ids and settings
                    // now held on the committed agent, and they come before the success response
                    // is returned.
                    AgentDBUtil.addAgentPort(agent.getAgentId(), agent.getResourceId(), agent.getUserId(), agent.getPort());

                    AgentDBUtil.addAgentScheduleTime(agent.getAgentId(), agent.getResourceId(), agent.getUserId(), agent.getJobScheduleTime());

                    AgentDBUtil.updateAgentActivityTime(agent.getAgentId(), agent.getResourceId());

                    AgentUtil.addAgentResourceAudit(ipAddress, username, AuditConstants.agentInstalled, I18NUserUtil.getMsg("java.AddAccountAction.NA"), deviceName, I18NUserUtil.getMsg("java.AddAccountAction.NA"));
                    AgentDBUtil.addAgentFeatures(agent.getAgentId(), agent.getEnabledFeatures());
                    StringBuilder auditReason = new StringBuilder("Enabled Modules");
                    // Only three features add text to the audit reason; any other feature adds
                    // nothing. Example: MANAGE_PASSWORDS and ZERO_TRUST give "Enabled Modules
                    // Password Management Zero Trust".
                    for (AgentFeature feature : agent.getEnabledFeatures()) {
                        switch (feature) {
                            case MANAGE_PASSWORDS:
                                auditReason.append(" Password Management");
                                break;
                            case SSPE:
                                auditReason.append(" SSPE");
                                break;
                            case ZERO_TRUST:
                                auditReason.append(" Zero Trust");
                                break;
                        }
                    }
                    AgentUtil.addAgentResourceAudit(ipAddress, username, AuditConstants.agentModulesModified, auditReason.toString(), deviceName, I18NUserUtil.getMsg("java.AddAccountAction.NA"));
                    // The agent's owner is recorded as the requesting userId, not the associated
                    // user, in both usage types.
                    AgentDBUtil.addAgentOwnerMapping(agent, userId);
                    return Response.status(Response.Status.OK).entity(output).build();
                } else {
                    // A commit failure logs, audits with the current message, and answers 500.
                    // Nothing here removes the agent if it committed before the identity failed.
                    LOGGER.log(Level.SEVERE, "error in committing agent unique identity or agent");
                    AgentUtil.addAgentResourceAudit(ipAddress, username, AuditConstants.agentInstallationFailed, message, ipAddress, I18NUserUtil.getMsg("java.AddAccountAction.NA"));
                    output = PMPAPIUtil.getInstance().getResponse(Boolean.TRUE, operationName, message, false);
                    return Response.status(Response.Status.INTERNAL_SERVER_ERROR).entity(output).build();
                }
            } else {
                // This branch runs only when agentUsageType matched neither DEVICE nor USER, so no
                // agent was built.
                LOGGER.log(Level.SEVERE, message);
                AgentUtil.addAgentResourceAudit(ipAddress, username, AuditConstants.agentInstallationFailed, message, ipAddress, I18NUserUtil.getMsg("java.AddAccountAction.NA"));
                output = PMPAPIUtil.getInstance().getResponse(Boolean.TRUE, operationName, message, false);
                return Response.status(Response.Status.INTERNAL_SERVER_ERROR).entity(output).build();
            }
        } catch (Exception ex) {
            // Any exception raised inside the try is logged with its stack trace, audited and
            // turned into a 500 reply. Records committed before the failure are not reverted by
            // this handler.
            LOGGER.log(Level.SEVERE, message, ex);
            AgentUtil.addAgentResourceAudit(ipAddress, username, AuditConstants.agentInstallationFailed, message, ipAddress, I18NUserUtil.getMsg("java.AddAccountAction.NA"));
            output = PMPAPIUtil.getInstance().getResponse(Boolean.TRUE, operationName, message, false);
            return Response.status(Response.Status.INTERNAL_SERVER_ERROR).entity(output).build();
        }
    }
}
