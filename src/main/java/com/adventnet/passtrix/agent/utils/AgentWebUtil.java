/*
 * Builds the configuration text given to agents and packages it into a Linux agent binary.
 * getAgentConfiguration works out the server name, org agent key, tenant UUID and several
 * system-property settings, then writes them through appendAgentConfigLine as newline-separated
 * key=value lines. writeDataToLinuxBinary reads the Linux agent binary and the server certificate
 * from under server.dir. It builds a trailer of three marker-delimited sections: the caller's
 * server-info JSON, the certificate, and the caller's configuration text. It then returns the
 * binary bytes followed by that trailer.
 */
package com.adventnet.passtrix.agent.utils;

import com.adventnet.authentication.util.AuthUtil;
import com.adventnet.passtrix.MSPUtil;
import com.adventnet.passtrix.PMPUtils;
import com.adventnet.passtrix.agent.constants.AgentRequestParamaterConstants;
import com.adventnet.passtrix.agent.feature.meagentintegration.MEAgentUtil;
import com.adventnet.passtrix.client.util.ClientUtil;
import com.adventnet.passtrix.edition.FeatureEditionMapper;
import com.adventnet.passtrix.organization.OrganizationUtil;
import com.adventnet.passtrix.utils.FOSUtils;
import com.calvodex.passtrix.framework.persistence.PasstrixliteUtil;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.Properties;
import java.util.logging.Level;
import java.util.logging.Logger;

public class AgentWebUtil {

    private static final Logger LOGGER = Logger.getLogger(AgentWebUtil.class.getName());

    /**
     * Only the builder section sits inside the try. Failures while resolving the org, tenant or
     * host name propagate to the caller, while failures while building the lines return null.
     */
    public static String getAgentConfiguration(String username, String osname, int port) {
        // The final server name has this priority: access-URL host, then the failover COMMONIP,
        // then agent.Server_ip, then the local host name. Each later step overrides the earlier
        // one only when it has a value.
        String serverName = PasstrixliteUtil.getSystemProperty("agent.Server_ip", AuthUtil.getLocalHostName()).trim();

        if (FOSUtils.checkFOSConfiguredSystemProp()) {
            Properties fosProp = FOSUtils.getFailoverServiceDetails();
            if (fosProp != null)
                serverName = fosProp.getProperty("COMMONIP", serverName);
        }

        // The org id comes from the current thread. A null or non-numeric id makes Long.valueOf
        // below throw NumberFormatException, which is outside the try.
        String orgId = MSPUtil.getOrgIdFromThreadLocal();
        String agentKey = OrganizationUtil.getAgentKeyForOrgId(orgId);
        // When the MSP admin is operating on another org, prefix the agent key with "MSPOOO_"
        if (MSPUtil.isMSPEnabled && MSPUtil.isMSPAdminOnOtherOrg())
            agentKey = "MSPOOO_" + agentKey;

        // These system-property values are copied into the configuration as raw strings with no
        // validation; the second argument is the default used when the property is unset.
        String scheduleInterval = PasstrixliteUtil.getSystemProperty("agent.pingInterval", "60");
        String userAddScheduleInterval = PasstrixliteUtil.getSystemProperty("agent.accountDiscoveryInterval", "24");
        String fetchDisabledAccount = PasstrixliteUtil.getSystemProperty("agent.fetchDisabledAccount", "True");
        String accountFilter = PasstrixliteUtil.getSystemProperty("agent.accountFilter", "");
        String trustedCertificate = PasstrixliteUtil.getSystemProperty("agent.trustedCertificate", "yes");
        String executeSSPEviaTerminal = PasstrixliteUtil.getSystemProperty("agent.executeSSPEviaTerminal", "False");
        String AgentLogLevel = PasstrixliteUtil.getSystemProperty("agent.logLevel", "1");
        String rotateAgentPassword = PasstrixliteUtil.getSystemProperty("agent.rotateAgentPassword", "False");

        // The host is read here but applied only after the tenant lookup, so it overrides any
        // COMMONIP value set above.
        String hostName = ClientUtil.getHostFromAccessUrl();

        // Get the tenant UUID based on organization context
        String orgType = OrganizationUtil.isOrganizationMSP(Long.valueOf(orgId)) ? "MSP" : "CUSTOMER";
        String tenantUUID = MEAgentUtil.getTenantUUID(orgId, orgType);
        // Prefer the host name from the access URL
        if (hostName != null)
            serverName = hostName;

        try {
            StringBuilder configBuilder = new StringBuilder(256);

            // Lines appear in this order. For example, a PMP edition on port 443 begins
            // "agentType=PMP\nServerName=host\nServerPort=443\n...".
            appendAgentConfigLine(configBuilder, "agentType", FeatureEditionMapper.isPAM() ? "PAM360" : "PMP");
            appendAgentConfigLine(configBuilder, "ServerName", serverName);
            appendAgentConfigLine(configBuilder, "ServerPort", port);
            appendAgentConfigLine(configBuilder, "ScheduleInterval", scheduleInterval);
            appendAgentConfigLine(configBuilder, "userAddScheduleInterval", userAddScheduleInterval);
            appendAgentConfigLine(configBuilder, "FetchDisabledAccount", fetchDisabledAccount);
            appendAgentConfigLine(configBuilder, "UserName", username);
            appendAgentConfigLine(configBuilder, "OSType", osname);
            appendAgentConfigLine(configBuilder, "OrgAgentKey", agentKey);
            appendAgentConfigLine(configBuilder, "AgentLogLevel", AgentLogLevel);
            appendAgentConfigLine(configBuilder, "Version", getAgentVersion(osname));
            appendAgentConfigLine(configBuilder, "TrustedCertificate", trustedCertificate);
            appendAgentConfigLine(configBuilder, "accountFilter", accountFilter);
            appendAgentConfigLine(configBuilder, "ListenerTimeout", "15");
            appendAgentConfigLine(configBuilder, "TenantUUID", tenantUUID);
            // The OS name is compared ignoring case. A null osname has already thrown a
            // NullPointerException in getAgentVersion, which is caught below, so the method
            // returns null.
            if (osname.equalsIgnoreCase("Windows")) {
                appendAgentConfigLine(configBuilder, "ExecuteSSPEviaTerminal", executeSSPEviaTerminal);
                // This key is read through System.getProperty rather than PasstrixliteUtil, and
                // its value is trimmed.
                appendAgentConfigLine(configBuilder, "ElevateGroups",
                        System.getProperty("Agent.Elevate.Groups", "").trim());

            }

            // RotateAgentPassword is written only when the ROTATE_AGENT_PASSWORD setting is on;
            // otherwise the key is absent.
            if (PMPUtils.isSettingEnabled("ROTATE_AGENT_PASSWORD"))
                appendAgentConfigLine(configBuilder, "RotateAgentPassword", rotateAgentPassword);

            // Remove the last newline character if it exists
            if (configBuilder.length() > 0)
                configBuilder.setLength(configBuilder.length() - 1);

            return configBuilder.toString();

        } catch (Exception e) {
            // The error is logged at FINEST and null is returned, so callers must handle a null
            // configuration.
            LOGGER.log(Level.FINEST, e.getMessage(), e);
            return null;
        }
    }

    // Central function to get agent version based on OS type
    public static String getAgentVersion(String osType) {
        // A null osType throws NullPointerException. Matching ignores case, so "LINUX" and "linux"
        // both select the Linux version.
        if (osType.equalsIgnoreCase("Windows")) {
            return AgentRequestParamaterConstants.WINDOWS_AGENT_VERSION;
        }
        if (osType.equalsIgnoreCase("Linux")) {
            return AgentRequestParamaterConstants.LINUX_AGENT_VERSION;
        }
        // Default version for unknown OS types
        return "4000";
    }

    /**
     * Writes key, '=', value and '\n'. A null value is appended as the text "null". For example,
     * port 8282 gives "ServerPort=8282\n".
     */
    private static void appendAgentConfigLine(StringBuilder configBuilder, String key, Object value) {
        configBuilder.append(key).append('=').append(value).append('\n');
    }

    /**
     * The amd64 binary is the default. Only an exact, case-sensitive "arm64" selects the ARM
     * binary, and any other archType, including null, gets amd64.
     */
    public static byte[] writeDataToLinuxBinary(String archType, String arguments, String meagentserverinfojson)
            throws IOException {

        String home = PasstrixliteUtil.getSystemProperty("server.dir");
        String linuxFileDirectory = home + File.separator + "agent" + File.separator + "Linux" + File.separator + "amd"
                + File.separator + "PAM360GOAMD64LinuxAgent.bin";
        // Determine the file path needed for linux ME agent
        if ("arm64".equals(archType)) {
            // Use the ARM64 agent binary
            linuxFileDirectory = home + File.separator + "agent" + File.separator + "Linux" + File.separator + "arm"
                    + File.separator + "PAM360GOARM64LinuxAgent.bin";
        }
        String certificateDirectory = home + File.separator + "conf" + File.separator + "ServerCer.cer";
        String MEAgentServerInfoJSONDirectory = home + File.separator + "conf" + File.separator + "MEAgentServer"
                + File.separator + "MEAgentServerInfo.json";

        // The binary and certificate are read fully into memory. A missing file throws IOException
        // to the caller.
        byte[] fileAsBytes = Files.readAllBytes(new File(linuxFileDirectory).toPath());
        // String.getBytes() here uses the platform default charset.
        byte[] appServerInfo = meagentserverinfojson.getBytes();

        byte[] valueAsBytes = Files.readAllBytes(new File(certificateDirectory).toPath());
        byte[] agentConfBytes = arguments.getBytes();

        ByteArrayOutputStream outputStream = new ByteArrayOutputStream();

        // The sections are written in a fixed order: server info, certificate, then configuration.
        // Each is wrapped in newline-bounded start and end markers.
        byte[] app_server_register = "\n::app_server_register::\n".getBytes();
        byte[] app_server_register_end = "\n::app_server_register_end::\n".getBytes();

        outputStream.write(app_server_register);
        outputStream.write(appServerInfo);
        outputStream.write(app_server_register_end);

        byte[] server_cert = "\n::server_cert::\n".getBytes();
        // Unlike the other end markers, this one has no leading newline, so it follows the
        // certificate bytes directly.
        byte[] server_cert_end = "::server_cert_end::\n".getBytes();

        outputStream.write(server_cert);
        outputStream.write(valueAsBytes);
        outputStream.write(server_cert_end);

        byte[] agent_conf = "\n::agent_conf::\n".getBytes();
        byte[] agent_conf_end = "\n::agent_conf_end::\n".getBytes();

        outputStream.write(agent_conf);
        outputStream.write(agentConfBytes);
        outputStream.write(agent_conf_end);

        // The trailer goes after the unchanged binary bytes. The result length is the binary
        // length plus the trailer length.
        byte[] arguemnts = outputStream.toByteArray();
        return combineByteArray(fileAsBytes, arguemnts);

    }

    /**
     * Copies bArray2 directly after bArray1. For example, lengths 3 and 2 give a 5-byte array with
     * bArray2 starting at index 3. Combined lengths above Integer.MAX_VALUE overflow to a negative
     * size and throw NegativeArraySizeException.
     */
    private static byte[] combineByteArray(byte[] bArray1, byte[] bArray2) {
        byte[] combined = new byte[bArray1.length + bArray2.length];
        System.arraycopy(bArray1, 0, combined, 0, bArray1.length);
        System.arraycopy(bArray2, 0, combined, bArray1.length, bArray2.length);
        return combined;
    }

}
