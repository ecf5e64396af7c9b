package com.adventnet.passtrix.agent.utils;

import com.adventnet.passtrix.PMPUtils;
import com.calvodex.passtrix.framework.persistence.PasstrixliteUtil;

import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * AgentBatchScheduler
 * -------------------
 * This utility class is responsible for managing scheduling and batching of 
 * agent pings. It ensures that agent requests are evenly 
 * distributed over time to avoid overload and implements a dynamic interval 
 * mechanism based on the number of agents.
 */

public class AgentBatchScheduler {

    // Logger for logging internal information and errors
    private static final Logger LOGGER = Logger.getLogger(AgentBatchScheduler.class.getName());

    // Currently active batch configuration in memory
    public static volatile BatchConfig batchConfig;

    // Tracks current in-memory agent count to detect bucket boundary crossings
    public static int currentAgentCount;

    // Internal constant: number of agents per interval bucket
    private static final int AGENT_BUCKET_SIZE = 300;

    // Step in seconds by which assigned interval grows/shrinks
    private static final int INTERVAL_STEP_SEC = 60;

    // System property key to force a fixed 60-second ping interval mode
    private static final String FORCE_FIXED_60S_PING_SYS_PROP = "agent.batch.force.fixed.60s.ping";

    // Base minimum throughput setting (can be overridden by MIN_AGENTS_PER_SECOND configuration)
    public static int minAgentsPerSecond = 5;

    // Hard floor for any assigned ping interval (1 minute in ms)
    public static final long DEFAULT_MIN_PING_INTERVAL_MS = 60_000L;

    // Hard ceiling for any assigned ping interval (15 minutes in ms)
    public static final long DEFAULT_MAX_PING_INTERVAL_MS = 15 * 60_000L;

    static {
        // Any failure here is logged and swallowed. batchConfig can then stay null, which makes
        // assignBatch return null and recomputeBatchProcess skip.
        try {
            LOGGER.log(Level.SEVERE, "BatchConfig Property added.");

            // Load persisted batch config from DB, or compute a fresh one on first boot
            batchConfig = loadLatestConfigFromDB();

            // loadLatestConfigFromDB returns null when AGENT_BATCH_VERSION is missing or not a
            // number, so first boot goes to computeAndInsertNewConfig, which starts at version 1.
            if (batchConfig == null) {
                LOGGER.log(Level.INFO, "No batch config found. Computing initial config...");
                batchConfig = computeAndInsertNewConfig();
            }

            // Seed in-memory agent count to match the loaded config
            if (batchConfig != null) {
                // Seeding from the loaded config makes the first increment compare buckets against
                // the same baseline that config was computed from.
                currentAgentCount = batchConfig.totalAgents;
            }

            if (isFixedSixtySecondPingEnabled()) {
                LOGGER.log(Level.INFO,
                        String.format("Fixed 60s agent ping interval mode enabled via system property: %s",
                                FORCE_FIXED_60S_PING_SYS_PROP));
            }

        } catch (Exception ex) {
            LOGGER.log(Level.SEVERE, "Error initializing AgentBatchScheduler", ex);
        }
    }

    /**
     * Increments the in-memory agent count synchronously and triggers a batch
     * recompute only when the count crosses an interval bucket boundary (every
     * AGENT_BUCKET_SIZE agents, i.e. 1-300 → 60s, 301-600 → 120s, …).
     * The boundary check itself is O(1) and touches no DB.
     */
    public static synchronized void incrementCurrentAgentCount() {
        // Both this and recomputeBatchProcess are static synchronized on the class, so a count
        // change and the recompute it triggers never interleave with another recompute.
        currentAgentCount++;
        LOGGER.log(Level.INFO, String.format("Agent Count Increased to %d", currentAgentCount));

        if (batchConfig != null) {
            // The old bucket comes from the last computed config, not from the previous in-memory
            // count. For example, totalAgents 300 and count 301 gives bucket 1 to 2. After a
            // recompute, totalAgents is reset from the database count.
            int oldBucket = intervalBucket(batchConfig.totalAgents);
            int newBucket = intervalBucket(currentAgentCount);
            // Counts that stay inside a bucket never recompute. batchCount, which also depends on
            // the count, is only refreshed at these boundaries.
            if (newBucket != oldBucket) {
                LOGGER.log(Level.INFO, String.format(
                        "Bucket boundary crossed: %d→%d (agents %d→%d) — triggering recompute",
                        oldBucket, newBucket, batchConfig.totalAgents, currentAgentCount));
                recomputeBatchProcess();
            }
        }
    }

    /**
     * Returns the interval bucket for a given agent count.
     * Bucket 1 = 1–300, bucket 2 = 301–600, etc. (ceil(count / AGENT_BUCKET_SIZE)).
     */
    private static int intervalBucket(int count) {
        // Zero or negative counts land in bucket 1, so an empty install still gets the first step.
        if (count <= 0) return 1;
        // For example, 300 gives 1, 301 gives 2 and 900 gives 3.
        return (int) Math.ceil(count / (double) AGENT_BUCKET_SIZE);
    }

    /**
     * Represents the current batching configuration of agents
     */
    public static class BatchConfig {
        public int version;              // Config version
        public int agentsPerSecond;      // Minimum concurrency speed (agents processed/sec)
        public int totalAgents;          // Total number of registered agents
        public int batchCount;           // Number of batches (allocation slots created in agent batch)
        public long assignedIntervalMs;  // Target interval at which all agents must report status

        public BatchConfig(int version,
                           int agentsPerSecond,
                           int totalAgents,
                           int batchCount,
                           long assignedIntervalMs) {
            this.version = version;
            this.agentsPerSecond = agentsPerSecond;
            this.totalAgents = totalAgents;
            this.batchCount = batchCount;
            this.assignedIntervalMs = assignedIntervalMs;
        }
    }

    /**
     * Represents the assignment returned to an individual agent
     */
    public static class BatchResponse {
        public int batchNumber;         // Which batch slot agent belongs to
        public int totalBatchCount;     // Total slots in this round
        public int agentBatchVersion;   // Version of config (used to detect change)
        public long assignedIntervalMs; // Target interval for all agents to ping
    }

    /**
     * Assigns a batch to an agent based on its agent ID.
     * This ensures even distribution and deterministic assignment.
     */
    public static BatchResponse assignBatch(String agentId) {

        // The volatile field is read once so all response fields come from one snapshot, even if a
        // recompute swaps batchConfig meanwhile.
        BatchConfig config = batchConfig;

        if (config == null) {
            return null;
        }

        BatchResponse res = new BatchResponse();

        // Use positive hash code and modulo for batch assignment
        int hash = agentId.hashCode() & Integer.MAX_VALUE;

        // Configured agent ping interval(in seconds)
        int intervalSeconds = (int) (config.assignedIntervalMs / 1000);

        // Compute batch number (in agent batch table) and total batch count(total interval seconds)
        res.batchNumber = hash % config.batchCount;
        // This holds the interval in seconds, not batchCount. For example, 120000 ms gives 120,
        // while batchNumber stays below batchCount, which is at most 120.
        res.totalBatchCount = intervalSeconds;
        res.agentBatchVersion = config.version;

        // Assigned Interval(in ms)
        res.assignedIntervalMs = config.assignedIntervalMs;

        return res;
    }

    /**
     * Recomputes and updates the batch configuration whenever called.
     * 
     * If the update fails, the config is reloaded from the database.
     */
    public static synchronized void recomputeBatchProcess() {
        try {
            // The new config is built from the database count, not from currentAgentCount.
            int currentAgents = AgentDBUtil.getCurrentAgentCount();
            BatchConfig current = batchConfig;
            if (current == null) {
                LOGGER.log(Level.WARNING, "recomputeBatchProcess called before batchConfig initialized — skipping.");
                return;
            }
            int agentsPerSecond = getAgentsPerSecond();

            long newAssignedIntervalMs = computeIntervalMs(currentAgents);
            int newBatchCount = computeBatchCount(currentAgents, agentsPerSecond, newAssignedIntervalMs);

            boolean intervalChanged = newAssignedIntervalMs != current.assignedIntervalMs;
            // The version moves only when the interval changes. A change in batchCount alone keeps
            // the same version.
            int newVersion = intervalChanged ? current.version + 1 : current.version;

            LOGGER.info(String.format(
                    "Recomputing batch config. Version: %d%s, assignedIntervalMs: %d",
                    newVersion, intervalChanged ? " (bumped)" : " (unchanged)", newAssignedIntervalMs));

            BatchConfig newConfig = new BatchConfig(
                    newVersion,
                    agentsPerSecond,
                    currentAgents,
                    newBatchCount,
                    newAssignedIntervalMs
            );

            try {
                // The config is persisted before it is published in memory. If persisting throws,
                // newConfig is never published and the stored state is reloaded instead.
                updateBatchConfig(newConfig);
                if (intervalChanged) {
                    AgentPingLoadLogger.INSTANCE.logConfigChange(
                        current.version,
                        newVersion,
                        AgentBatchScheduler.getMaxPingIntervalMs(),
                        AgentBatchScheduler.getMaxPingIntervalMs(),
                        currentAgents
                    );
                }
                batchConfig = newConfig;

            } catch (Exception e) {
                LOGGER.info("Concurrent update detected. Reloading config.");
                // The reload returns null if it fails. That leaves batchConfig null, so
                // assignBatch returns null.
                batchConfig = loadLatestConfigFromDB();
            }

        } catch (Exception ex) {
            LOGGER.log(Level.SEVERE, "Error during recompute", ex);
        }
    }

    /**
     * Computes fresh configuration and writes it to database
     * Used during first-time initialization
     */
    private static BatchConfig computeAndInsertNewConfig() throws Exception {
        LOGGER.log(Level.INFO,"Computing new config");
        
        int currentAgents = AgentDBUtil.getCurrentAgentCount();
        int agentsPerSecond = getAgentsPerSecond();

        long assignedIntervalMs = computeIntervalMs(currentAgents);
        int batchCount = computeBatchCount(currentAgents, agentsPerSecond, assignedIntervalMs);

        BatchConfig config = new BatchConfig(
                1,
                agentsPerSecond,
                currentAgents,
                batchCount,
                assignedIntervalMs
        );

        // Save new config in DB
        updateBatchConfig(config);

        return config;
    }

    /**
     * Loads latest persisted batch configuration from database.
     * Returns null if not available.
     */
    private static BatchConfig loadLatestConfigFromDB() {
        try {
            int agentsPerSecond = getAgentsPerSecond();
            // A missing or non-numeric version throws NumberFormatException here, and the method
            // then returns null.
            int batchVersion = Integer.parseInt(PMPUtils.getConfiguration("AGENT_BATCH_VERSION"));
            long persistedAssignedIntervalMs = getPersistedAssignedIntervalMs();

            // Always compute from actual live agent count.
            int actualAgentCount = AgentDBUtil.getCurrentAgentCount();
            long assignedIntervalMs = computeIntervalMs(actualAgentCount);
            int batchCount = computeBatchCount(actualAgentCount, agentsPerSecond, assignedIntervalMs);

            // Bump version if computed interval differs from what was persisted.
            if (persistedAssignedIntervalMs > 0 && persistedAssignedIntervalMs != assignedIntervalMs) {
                // A bump happens only when a persisted interval exists, since -1 means absent or
                // unparsable. For example, persisted 60 s against a computed 120000 ms bumps the
                // version.
                batchVersion++;
                LOGGER.log(Level.INFO, String.format(
                        "Assigned interval changed from persisted value. Bumping batch version to %d",
                        batchVersion));
            }

            // Persist the corrected snapshot so subsequent restarts don't log this again.
            batchConfig = new BatchConfig(
                    batchVersion,
                    agentsPerSecond,
                    actualAgentCount,
                    batchCount,
                    assignedIntervalMs
            );
            // This method also assigns batchConfig itself, before returning it, and writes the
            // recomputed snapshot back to the database.
            updateBatchConfig(batchConfig);

            return batchConfig;

        } catch (Exception exception) {
            LOGGER.log(Level.WARNING, "Error loading batch config from DB", exception);
            return null;
        }
    }

    /**
     * Updates batch configuration values in persistent storage.
     */
    private static void updateBatchConfig(BatchConfig config) {
        PMPUtils.updateConfiguration("AGENT_BATCH_VERSION", String.valueOf(config.version));
        PMPUtils.updateConfiguration("AGENTS_PER_SECOND", String.valueOf(config.agentsPerSecond));
        // The interval is stored in whole seconds and read back multiplied by 1000. For example,
        // 90500 ms is stored as 90 and reads back as 90000, which differs from 90500 and bumps the
        // version on the next load.
        PMPUtils.updateConfiguration("AGENT_ASSIGNED_INTERVAL", String.valueOf(config.assignedIntervalMs / 1000));
    }

    /**
     * Returns concurrency setting from DB.
     * If not found, falls back to in-memory minimum.
     */
    static int getAgentsPerSecond() {
        try {
            String val = PMPUtils.getConfiguration("MIN_AGENTS_PER_SECOND");
            if (val != null && !val.isEmpty()) {
                // The floor of 1 keeps computeBatchCount from dividing by zero. An unparsable
                // value falls through to minAgentsPerSecond.
                return Math.max(1, Integer.parseInt(val));
            }
        } catch (Exception ignored) {}

        return minAgentsPerSecond;
    }

    /**
     * Computes the assigned interval in milliseconds based on total agent count.
     * 
     * Formula:
     *   interval = (ceil(agents / AGENT_BUCKET_SIZE) * INTERVAL_STEP_SEC) * 1000
     * 
     * Result is clamped between min and max ping bounds from DB (or defaults).
     */
    private static long computeIntervalMs(int totalAgents) {
        // Fixed mode ignores both the agent count and the configured min and max bounds.
        if (isFixedSixtySecondPingEnabled()) {
            return 60_000L;
        }

        long minMs = getMinPingIntervalMs();
        long maxMs = getMaxPingIntervalMs();

        int bucket = intervalBucket(totalAgents);
        // For example, 450 agents gives bucket 2, which is 120000 ms. 5000 agents gives bucket 17,
        // which is 1020000 ms and is clamped to 900000 with the default maximum.
        long intervalMs = (long)bucket * INTERVAL_STEP_SEC * 1000;

        // Because min is applied last, a configured minimum above the maximum wins.
        return Math.max(minMs, Math.min(maxMs, intervalMs));
    }

    /**
     * Computes how many batches are required for 1 pulse.
     * 
     * Step 1: batchCount = ceil(totalAgents / agentsPerSecond)
     *         - Ensures each batch does not exceed/slightly exceed agentsPerSecond.
     *
     * Step 2: Clamp batchCount so that:
     *         assignedTimeWindowSeconds >= batchCount
     * 
     * why this clamp is needed ?
     *   - If agents are very many, batchCount might exceed assigned interval seconds.
     *   - This would create sub-second gaps between batches/pulse — unnecessary overhead.
     *   - Example:
     *        totalAgents = 19
     *        agentsPerSecond = 5
     *        assignedIntervalMs = 120 * 1000
     *        → batchCount = 4
     */
    private static int computeBatchCount(int totalAgents, int agentsPerSecond, long assignedIntervalMs) {

        // Intervals under one second are treated as one second.
        int intervalSeconds = (int) Math.max(1, assignedIntervalMs / 1000);
        if (isFixedSixtySecondPingEnabled()) {
            // Fixed mode uses one batch per second of interval, which is 60 with the fixed 60000
            // ms.
            return intervalSeconds;
        }

        // For example, 1000 agents at 5 per second gives 200, which is capped to 120 for a 120 s
        // interval. Zero agents gives 1.
        int computedBatchCount = Math.max(1, (int) Math.ceil((double) totalAgents / agentsPerSecond));

        return Math.min(computedBatchCount, intervalSeconds);
    }

    private static boolean isFixedSixtySecondPingEnabled() {
        // The property is read on every call, so changing it affects the next computation without
        // a restart.
        return Boolean.parseBoolean(
                PasstrixliteUtil.getSystemProperty(FORCE_FIXED_60S_PING_SYS_PROP, "false")
        );
    }

    /**
     * Reads the persisted assigned interval (ms) from DB config.
     * Returns -1 if not set.
     */
    private static long getPersistedAssignedIntervalMs() {
        try {
            String val = PMPUtils.getConfiguration("AGENT_ASSIGNED_INTERVAL");
            if (val == null || val.isEmpty()) return -1L;
            return Long.parseLong(val) * 1000L;
        } catch (Exception ignored) {
            return -1L;
        }
    }

    /**
     * Minimum ping interval in ms.
     * Priority: MIN_PING_INTERVAL_MS from DB > default (1 minute).
     */
    public static long getMinPingIntervalMs() {
        try {
            String val = PMPUtils.getConfiguration("MIN_PING_INTERVAL_MS");
            if (val == null || val.isEmpty()) return DEFAULT_MIN_PING_INTERVAL_MS;
            // This value is read as milliseconds directly, unlike AGENT_ASSIGNED_INTERVAL, which
            // is stored in seconds.
            return Long.parseLong(val);
        } catch (Exception ignored) {
            return DEFAULT_MIN_PING_INTERVAL_MS;
        }
    }

    /**
     * Maximum ping interval in ms.
     * Priority: MAX_PING_INTERVAL_MS from DB > default (15 minutes).
     */
    public static long getMaxPingIntervalMs() {
        try {
            String val = PMPUtils.getConfiguration("MAX_PING_INTERVAL_MS");
            if (val == null || val.isEmpty()) return DEFAULT_MAX_PING_INTERVAL_MS;
            return Long.parseLong(val);
        } catch (Exception ignored) {
            return DEFAULT_MAX_PING_INTERVAL_MS;
        }
    }

}
