package com.adventnet.passtrix.agent.entity;

/**
 * Whether an agent serves a device (a resource) or a user; stored in AGENT_USAGE_TYPE by name.
 */
public enum AgentUsageType {
    DEVICE,
    USER
}
