/*
 * A singleton enum that writes one INFO line whenever the agents' ping batch settings change.
 */
package com.adventnet.passtrix.agent.utils;

import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * Logs the changes of the agents' ping batch configuration, so the load the agents put on the
 * server can be followed.
 */
public enum AgentPingLoadLogger {
    INSTANCE;

    private static final Logger LOGGER = Logger.getLogger(AgentPingLoadLogger.class.getName());

    public void logConfigChange(int oldVersion, int newVersion, long oldIntervalMs, long newIntervalMs, int agentCount) {
        // Placeholders {0} to {4} follow the array order. MessageFormat formats the boxed numbers
        // with locale grouping, so 1000 may print as 1,000.
        LOGGER.log(Level.INFO, "Agent ping batch configuration changed: version {0} -> {1}, interval {2} ms -> {3} ms, {4} agents",
                new Object[] { oldVersion, newVersion, oldIntervalMs, newIntervalMs, agentCount });
    }
}
