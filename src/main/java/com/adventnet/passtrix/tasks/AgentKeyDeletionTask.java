/*
 * The key is kept only for the log line and is not passed on. When the timer fires, run calls the
 * handler's removeAgentKeyTimer.
 */
package com.adventnet.passtrix.tasks;

import com.adventnet.passtrix.AgentPasswordResetHandler;

import java.util.TimerTask;
import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * Timer task that withdraws the agent key (AGENT_KEY) when its validity ends.
 */
public class AgentKeyDeletionTask extends TimerTask {
    private static final Logger LOGGER = Logger.getLogger(AgentKeyDeletionTask.class.getName());
    private final String key;

    public AgentKeyDeletionTask(String key) {
        this.key = key;
    }

    @Override
    public void run() {
        LOGGER.log(Level.INFO, "Agent key validity ended, removing it ({0})", key);
        AgentPasswordResetHandler.removeAgentKeyTimer();
    }
}
