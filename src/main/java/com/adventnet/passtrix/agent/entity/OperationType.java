package com.adventnet.passtrix.agent.entity;

/**
 * Kinds of job handed to an agent. The names are the OPERATIONTYPE values stored in
 * Ptrx_AgentOperation, Ptrx_ResourceAgentOperation and Ptrx_SAAgentOperation.
 */
public enum OperationType {
    CHANGEPASSWORD,
    VERIFYPASSWORD,
    FREEZEAGENT,
    EXECUTELISTENER,
    DISCOVER_ACCOUNTS,
    SERVICE_ACCOUNT_CHANGE_PASSWORD
}
