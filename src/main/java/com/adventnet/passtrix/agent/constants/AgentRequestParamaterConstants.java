/*
 * Holds the string names of parameters in agent requests and responses, plus the per-OS agent
 * version strings that AgentWebUtil.getAgentVersion returns. The class has no behaviour, so
 * changing a value changes the name used everywhere the constant is read.
 */
package com.adventnet.passtrix.agent.constants;

public class AgentRequestParamaterConstants {

    /**
     * Each value is an exact key string, so renaming a constant is harmless but editing its value
     * changes the key itself.
     */
    public static final String INSTALLATION_KEY = "installationKey";
    public static final String USERNAME = "username";
    /**
     * This is INPUT_DATA followed by '=', so if either value changes, the two must be changed
     * together.
     */
    public static final String INPUT_DATA_WITH_EQUAL = "INPUT_DATA=";
    public static final String INPUT_DATA = "INPUT_DATA";
    public static final String DEVICE_NAME = "deviceName";
    public static final String DOMAIN_NAME = "domainName";
    public static final String SERVICE_TAG = "serviceTag";
    public static final String UUID = "uuid";
    /**
     * The constant name and its value differ here: IPV4 holds "ipAddress". The same is true of
     * OS_TYPE ("os") and AGENT_VERSION ("version"), so search by the string value when tracing a
     * payload key.
     */
    public static final String IPV4 = "ipAddress";
    /**
     * The value is upper-case, unlike the camelCase names around it, so keep it exactly as
     * written; the same holds for HASH_VALUE ("SHA256SUM").
     */
    public static final String FQDN = "FQDN";
    public static final String OS_TYPE = "os";
    public static final String ORG_AGENT_KEY = "orgAgentKey";
    public static final String AGENT_TYPE = "agentType";
    public static final String AGENT_USAGE_TYPE = "agentUsageType";
    public static final String AGENT_VERSION = "version";
    public static final String FEATURES_ENABLED = "featuresEnabled";
    public static final String JOB_SCHEDULE_INTERVAL = "jobScheduleInterval";
    public static final String ACCOUNT_DISCOVERY_SCHEDULE_INTERVAL = "accountDiscoveryScheduleInterval";
    public static final String ASSOCIATED_USER = "associatedUser";
    public static final String AGENT_PORT = "agentPort";
    public static final String OSQUERYUPDATE = "osQueryUpdateTime";
    public static final String REASON = "reason";
    public static final String HASH_VALUE ="SHA256SUM";
    public static final String FILENAME = "filename";
    /**
     * The value is all lower-case ("loggedinuser") rather than camelCase.
     */
    public static final String LOGGEDIN_USER = "loggedinuser";
    public static final String VALUE = "value";
    public static final String RESTART_STATUS = "restartStatus";
    public static final String USERACCOUNT = "userAccount";
    public static final String ACCOUNT_ID = "accountId";
    public static final String SERVICE_NAME = "serviceName";
    public static final String OPERATION_TYPE = "operationType";
    public static final String OSQUERY_RESPONSE = "osQueryResponse";
    public static final String FILE_TYPE = "fileType";
    public static final String REQUEST_TYPE = "requestType";
    public static final String FILE = "file";
    public static final String COMMAND = "command";
    public static final String AGENT_ID = "agentId";
    public static final String ME_AGENT_ID = "meAgentId";
    public static final String ARCH_TYPE = "archType";
    public static final String LISTENER_TIMEOUT = "listenerTimeout";
    public static final String SSL_CERTIFICATE_ENABLED = "sslCertificateEnabled";
    public static final String INCLUDE_DISABLED_ACCOUNTS = "includeDisabledAccounts";
    public static final String ACCOUNT_FILTER = "accountFilter";
    public static final String IS_PASSWORD_RESET_ENABLED = "isPasswordResetEnabled";
    public static final String IS_SSPE_ENABLED = "isSspeEnabled";
    public static final String IS_ZEROTRUST_ENABLED = "isZeroTrustEnabled";
    public static final String IS_CERTIFICATE_MODULE_ENABLED = "isCertificateModuleEnabled";
    public static final String SERVER_NAME = "serverName";
    /**
     * AgentWebUtil.getAgentVersion returns this when the OS name equals "Windows" ignoring case,
     * and it becomes the Version line of the generated agent configuration.
     */
    public static final String WINDOWS_AGENT_VERSION ="4009";
    /**
     * Returned by AgentWebUtil.getAgentVersion when the OS name equals "Linux" ignoring case; any
     * other OS name gets "4000" instead.
     */
    public static final String LINUX_AGENT_VERSION ="4005";
    public static final String RESOURCE_ID = "resourceId";
    public static final String WINDOWS_SESSION_ID = "windowsSessionId";
    public static final String SESSION_INSTANCE_ID = "sessionInstanceId";
    public static final String SESSION_STATE = "sessionState";
    public static final String EVENTS = "events";
    public static final String EVENT = "event";
    public static final String IS_SENSOR_AGENT_ENABLED = "isSensorAgentEnabled";
    public static final String IS_SENSOR_KEY_LOGGING_ENABLED = "isSensorKeyLoggingEnabled";

    // Standard response parameters for agent API responses
    public static final String RESPONSE_STATUS = "status";
    /**
     * The response keys below are plain lower-camel names, separate from the request keys above.
     */
    public static final String RESPONSE_MESSAGE = "message";
    public static final String RESPONSE_RETRY_AFTER = "retryAfter";
    public static final String RESPONSE_SERVER_TIME = "serverTime";
    public static final String RESPONSE_DATA = "data";

}
