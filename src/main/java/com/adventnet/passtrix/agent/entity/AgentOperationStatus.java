/*
 * Lists the four states that an agent job's status column can hold.
 */
package com.adventnet.passtrix.agent.entity;

/**
 * The OPERATIONSTATUS values of an agent job: TRIGGERED when queued, PROCESSING once handed out.
 */
public enum AgentOperationStatus {
    TRIGGERED,
    PROCESSING,
    COMPLETED,
    FAILED
}
