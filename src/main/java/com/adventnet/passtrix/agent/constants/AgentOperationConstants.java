/*
 * Holds string constants for the agent code: operation names, the map keys under which
 * AgentOperation writes its fields, job names and file type labels. The class has only static
 * final fields, and nothing in it is computed.
 */
package com.adventnet.passtrix.agent.constants;

public class AgentOperationConstants
{
	/**
	 * Operation names; DISASSOCIATE_OPERATION holds the same text as the FREEZEAGENT constant that
	 * AgentOperation switches on when it builds resource maps.
	 */
	public static final String AGENT_REQUEST_OPERATION = "AGENT_REQUEST";
	public static final String REGISTER_AGENT_OPERATION = "REGISTER_AGENT";
	public static final String GET_AGENT_POLICY_OPERATION = "GET_AGENT_POLICY";
	public static final String DISASSOCIATE_OPERATION = "FREEZEAGENT";
    /**
     * Keys for the maps built by the toAgentOperation methods of AgentOperation; changing a value
     * changes the key written into every such map.
     */
    public static final String ACCOUNT_ID = "accountId";
    public static final String OPERATION = "operation";
    public static final String OPERATION_ID = "operationId";
    public static final String ACCOUNT_NAME = "accountName";
    public static final String OPERATION_URL = "operationUrl";
    public static final String PASSWORD = "password";
    public static final String RESOURCE_ID = "resourceId";
    public static final String DISASSOCIATION_TIME = "disassociationTime";
    public static final String LISTENER_ID = "listenerId";
    public static final String LISTENER_NAME = "listenerName";
    public static final String PARAMETER = "parameter";
    public static final String PRE_COMMAND = "preCommand";
    public static final String FILE_SIZE = "fileSize";
    public static final String IS_RESTART = "isRestart";
    public static final String DOMAIN_NAME = "domainName";
    
    public static final String LISTENER_PARAMS = "listenerParams";
    public static final String LISTENER_PRECOMMAND = "listenerPrecommand";
    public static final String USER_SCHEDULE_TIME = "userScheduleTime";
    
    /**
     * Job and status-update names, kept apart from the operation names above.
     */
    public static final String COMPLETE_RESET_JOB = "completeResetJob";  
	public static final String COMPLETE_VERIFY_JOB = "completeVerifyJob";
	public static final String COMPLETE_SERVICE_ACCOUNT_RESET_JOB = "completeServiceAccountResetJob";
	public static final String UPDATE_APPLICATION_ELEVATION_STATUS = "updateApplicationElevationStatus";
	
	public static final String UPDATE_DOWNLOAD_STATUS_LISTENER_JOB = "updateListenerDownloadStatus";
	public static final String UPDATE_EXECUTION_STATUS_LISTENER_JOB = "updateListenerExecutionStatus";

	public static final String UPDATE_USER_ADD_TIME = "updateUserAddTime";
	
	/**
	 * Labels for the kinds of file handled: listener, configuration and certificate.
	 */
	public static final String FILE_TYPE_LISTENER = "listener";
	public static final String FILE_TYPE_CONF = "conf";
	public static final String FILE_TYPE_CERTIFICATE = "certificate";	
}
