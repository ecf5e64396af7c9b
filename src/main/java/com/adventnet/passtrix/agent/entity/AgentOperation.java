/*
 * Carries the data of one operation sent to an agent and flattens it into maps keyed by
 * AgentOperationConstants. The constructor sets the operation and agent ids, the type, the status
 * and the start time. One of the set...Operation methods then fills the fields for an account,
 * resource or service-account job, and the matching toAgentOperation method turns them into a map.
 * The fields a map carries depend on operationType, so the setter and the map method used must
 * suit the same kind of job.
 */
package com.adventnet.passtrix.agent.entity;

import com.adventnet.passtrix.agent.constants.AgentOperationConstants;

import java.util.HashMap;
import java.util.Map;

public class AgentOperation {

    /**
     * accountId is a primitive long, so it reads 0 in the maps when no setter filled it; the Long
     * fields below read null instead.
     */
    private long operationId;
    private long agentId;
    private long accountId;
    private Long operationInitiatedTime;
    private Long disassociationTime;
    private Long listenerId;
    private Long resourceId;
    private OperationType operationType;
    private AgentOperationStatus operationStatus;
    private String hostname;
    private String loginname;
    private String ipaddress;
    private String password;
    private String accountName;
    private String fileName;
    private String precommand;
    private String parameter;
    private String fileSize;
    /**
     * Set only by setAccountOperation and the setResourceOperation overloads; the service-account
     * setter sets neither.
     */
    private boolean isAccountJob = false;
    private boolean isResourceJob = false;
    private boolean isRestart;
    private String domainName;

    public AgentOperation(long operationId, long agentId, OperationType operationType, AgentOperationStatus operationStatus, Long operationInitiatedTime) {
        this.operationId = operationId;
        this.agentId = agentId;
        this.operationType = operationType;
        this.operationStatus = operationStatus;
        this.operationInitiatedTime = operationInitiatedTime;
    }
    
    /**
     * Fills the fields that toAgentOperationMapAccount reads and marks the operation as an account
     * job.
     */
    public void setAccountOperation(long accountId, String accountName, String password) {
        this.accountId = accountId;
        this.accountName = accountName;
        this.password = password;
        this.isAccountJob = true;
    }

    /**
     * Used for disassociation: toAgentOperationMapResource writes disassociationTime only when
     * operationType is FREEZEAGENT.
     */
    public void setResourceOperation(Long resourceId, Long disassociationTime) {
        this.resourceId = resourceId;
        this.disassociationTime = disassociationTime;
        this.isResourceJob = true;
    }

    /**
     * Fills the listener fields that toAgentOperationMapResource writes for EXECUTELISTENER.
     * listenerName is kept in fileName and comes out under the LISTENER_NAME key.
     */
    public void setResourceOperation(Long resourceId, long accountId, String accountName, Long listnerId, String listenerName, String parameter, String precommand, String fileSize) {
        this.resourceId = resourceId;
        this.accountId = accountId;
        this.accountName = accountName;
        this.listenerId = listnerId;
        this.fileName = listenerName;
        this.parameter = parameter;
        this.precommand = precommand;
        this.fileSize = fileSize;
        this.isResourceJob = true;
    }
    
    /**
     * accountId is unboxed into the primitive field, so it must not be null. isAccountJob and
     * isResourceJob keep whatever values they had.
     */
    public void setServiceAccountOperation(String accountName, String password, Long accountId, boolean isRestart, String domainName) {
        this.accountName = accountName;
        this.accountId = accountId;
        this.password = password;
        this.isRestart = isRestart;
        this.domainName = domainName;
    }

    public Long getOperationInitiatedTime() {
        return operationInitiatedTime;
    }

    public void setOperationInitiatedTime(Long operationInitiatedTime) {
        this.operationInitiatedTime = operationInitiatedTime;
    }

    public String getIpaddress() {
        return ipaddress;
    }

    public void setIpaddress(String ipaddress) {
        this.ipaddress = ipaddress;
    }

    public String getLoginname() {
        return loginname;
    }

    public void setLoginname(String loginname) {
        this.loginname = loginname;
    }

    public String getHostname() {
        return hostname;
    }

    public void setHostname(String hostname) {
        this.hostname = hostname;
    }

    public AgentOperationStatus getOperationStatus() {
        return operationStatus;
    }

    public void setOperationStatus(AgentOperationStatus operationStatus) {
        this.operationStatus = operationStatus;
    }

    public OperationType getOperationType() {
        return operationType;
    }

    public void setOperationType(OperationType operationType) {
        this.operationType = operationType;
    }

    public long getAccountId() {
        return accountId;
    }

    public void setAccountId(long accountId) {
        this.accountId = accountId;
    }

    public long getAgentId() {
        return agentId;
    }

    public void setAgentId(long agentId) {
        this.agentId = agentId;
    }

    public boolean getIsAccountJob() {
        return isAccountJob;
    }

    public boolean getIsResourceJob() {
        return isResourceJob;
    }

    public void setIsResourceJob(boolean isResourceJob) {
        this.isResourceJob = isResourceJob;
    }

    public void setResourceId(Long resourceId) {
        this.resourceId = resourceId;
    }
    
    /**
     * Always writes the account id, operation type, operation id, URL and password, and adds the
     * account name only for CHANGEPASSWORD and VERIFYPASSWORD.
     */
    public Map<String, Object> toAgentOperationMapAccount() {
        Map<String, Object> mapObject = new HashMap<>();
        mapObject.put(AgentOperationConstants.ACCOUNT_ID, this.accountId);
        mapObject.put(AgentOperationConstants.OPERATION, this.operationType);
        mapObject.put(AgentOperationConstants.OPERATION_ID, this.operationId);
        // For other types the template stays "%s", so the URL is just the id: operation 42 gives
        // "42", while CHANGEPASSWORD gives "/agents/changepassword/42". A null operationType
        // throws NullPointerException at the switch.
        String operationUrl = "%s";
        switch (operationType) {
            case CHANGEPASSWORD:
                operationUrl = "/agents/changepassword/%s";
                mapObject.put(AgentOperationConstants.ACCOUNT_NAME, this.accountName);
                break;
                
            case VERIFYPASSWORD:
                operationUrl = "/agents/verifypassword/%s"; 
                mapObject.put(AgentOperationConstants.ACCOUNT_NAME, this.accountName); 
                break;
        }
        mapObject.put(AgentOperationConstants.OPERATION_URL, String.format(operationUrl, operationId));
        mapObject.put(AgentOperationConstants.PASSWORD, this.password);
        return mapObject;
    }
    
    /**
     * Unlike the account map, it has no operation id or URL. It carries only the account id, type,
     * password, restart flag and domain name.
     */
    public Map<String, Object> toAgentOperationServiceAccount() {
        Map<String, Object> mapObject = new HashMap<>();
        
        mapObject.put(AgentOperationConstants.ACCOUNT_ID, this.accountId);
        mapObject.put(AgentOperationConstants.OPERATION, this.operationType);
        mapObject.put(AgentOperationConstants.PASSWORD, this.password); 
        mapObject.put(AgentOperationConstants.ACCOUNT_ID, this.accountId);
        mapObject.put(AgentOperationConstants.IS_RESTART, this.isRestart);
        mapObject.put(AgentOperationConstants.DOMAIN_NAME, domainName);                  
        return mapObject;
    }
    
    /**
     * The resource id, operation type and operation id are always present. FREEZEAGENT adds the
     * disassociation time, EXECUTELISTENER adds the account and listener fields, and other types
     * get only the three base entries. A null operationType throws at the switch.
     */
    public Map<String, Object> toAgentOperationMapResource() {
        Map<String, Object> mapObject = new HashMap<>();
        mapObject.put(AgentOperationConstants.RESOURCE_ID, this.resourceId);
        mapObject.put(AgentOperationConstants.OPERATION, this.operationType);
        mapObject.put(AgentOperationConstants.OPERATION_ID, this.operationId);
        switch (operationType) {
            case FREEZEAGENT:
                mapObject.put(AgentOperationConstants.DISASSOCIATION_TIME, this.disassociationTime);
                break;
                    
            case EXECUTELISTENER:
                mapObject.put(AgentOperationConstants.RESOURCE_ID, this.resourceId);
                mapObject.put(AgentOperationConstants.ACCOUNT_ID, this.accountId);
                mapObject.put(AgentOperationConstants.ACCOUNT_NAME, this.accountName);
                mapObject.put(AgentOperationConstants.LISTENER_ID, this.listenerId);
                mapObject.put(AgentOperationConstants.LISTENER_NAME, this.fileName);
                mapObject.put(AgentOperationConstants.PARAMETER, this.parameter);
                mapObject.put(AgentOperationConstants.PRE_COMMAND, this.precommand);
                mapObject.put(AgentOperationConstants.FILE_SIZE, this.fileSize);
                break;
            
            }
            return mapObject;
		}
}
