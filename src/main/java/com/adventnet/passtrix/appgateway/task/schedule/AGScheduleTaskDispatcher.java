/*
 * Holds scheduled gateway jobs in five concurrent maps that other code fills directly through the
 * public fields. One daemon timer thread, started when the lazily built singleton is created,
 * flushes them all. Each flush drains the maps in a fixed order, verify first and discovery reset
 * last, finds each job's gateway by its resource and submits the job through the shared task
 * utility. A job put under a key that is already waiting replaces the earlier one.
 */
package com.adventnet.passtrix.appgateway.task.schedule;

import com.adventnet.passtrix.appgateway.general.AppGatewayMappingUtils;
import com.adventnet.passtrix.appgateway.task.AppGatewayTaskUtils;
import com.calvodex.appgateway.shared.dataobjects.task.AgTaskDataObject;

import java.util.Iterator;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.json.JSONObject;

/**
 * Scheduled gateway jobs wait here, one per account, and are sent in batches every
 * appGateway.scheduleFlush.inSeconds (default 30).
 */
public class AGScheduleTaskDispatcher {

    private static final Logger LOG = Logger.getLogger(AGScheduleTaskDispatcher.class.getName());
    private static AGScheduleTaskDispatcher instance;

    public final Map<Long, JSONObject> verifyScheduleJobsMap = new ConcurrentHashMap<>();
    public final Map<Long, JSONObject> dynamicScheduleJobsMap = new ConcurrentHashMap<>();
    public final Map<Long, JSONObject> staticScheduleJobsMap = new ConcurrentHashMap<>();
    public final Map<Long, JSONObject> bulkResetJobsMap = new ConcurrentHashMap<>();
    public final Map<Long, JSONObject> discoveryResetScheduleJobsMap = new ConcurrentHashMap<>();

    private AGScheduleTaskDispatcher() {
        // The daemon flag keeps the timer from holding the JVM open. A single thread means two
        // flushes never overlap.
        ScheduledExecutorService timer = Executors.newSingleThreadScheduledExecutor(r -> {
            Thread t = new Thread(r, "AGScheduleTaskDispatcher");
            t.setDaemon(true);
            return t;
        });
        // The property is read once, when the singleton is built, and the first flush comes one
        // full period later. A zero or negative value makes scheduleAtFixedRate throw, so the
        // constructor fails and no instance is stored.
        long period = Long.getLong("appGateway.scheduleFlush.inSeconds", 30L);
        timer.scheduleAtFixedRate(this::dispatchAll, period, period, TimeUnit.SECONDS);
    }

    /**
     * Synchronized so that concurrent first calls build only one dispatcher and start only one
     * timer.
     */
    public static synchronized AGScheduleTaskDispatcher getInstance() {
        if (instance == null) {
            instance = new AGScheduleTaskDispatcher();
        }
        return instance;
    }

    /** Sends every waiting job to the gateway of its resource. */
    public void dispatchAll() {
        dispatch(verifyScheduleJobsMap);
        dispatch(staticScheduleJobsMap);
        dispatch(dynamicScheduleJobsMap);
        dispatch(bulkResetJobsMap);
        dispatch(discoveryResetScheduleJobsMap);
    }

    private void dispatch(Map<Long, JSONObject> jobs) {
        Iterator<Map.Entry<Long, JSONObject>> it = jobs.entrySet().iterator();
        while (it.hasNext()) {
            JSONObject data = it.next().getValue();
            // The entry is removed before it is sent, so a job whose lookup or submit fails is
            // only logged below and is not tried again.
            it.remove();
            try {
                // optLong gives 0 when resourceId is missing, so such a job is looked up as
                // resource 0 rather than null.
                Long gatewayId = AppGatewayMappingUtils.getGatewayIdForResource(data.optLong("resourceId"));
                if (gatewayId == null) {
                    LOG.log(Level.INFO, "No application gateway for resource {0}; job dropped", data.opt("resourceId"));
                    continue;
                }
                AppGatewayTaskUtils.pushWorkToGateway(new AgTaskDataObject(gatewayId, data.optString("taskName"), data));
            } catch (Exception e) {
                LOG.log(Level.SEVERE, e.getMessage(), e);
            }
        }
    }
}
