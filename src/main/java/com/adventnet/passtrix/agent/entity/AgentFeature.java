/*
 * Lists the three modules an agent can run, with no data.
 */
package com.adventnet.passtrix.agent.entity;

/**
 * Modules an agent can run; the names are the entries of the "features" list an agent sends.
 */
public enum AgentFeature {
    MANAGE_PASSWORDS,
    SSPE,
    ZERO_TRUST
}
