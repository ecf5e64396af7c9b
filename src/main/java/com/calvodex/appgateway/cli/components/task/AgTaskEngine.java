/*
 * Runs gateway tasks asynchronously. submit records the task in PENDING and hands it to a
 * four-thread daemon pool. There run sends the task as one line over a fresh socket to its
 * gateway, waits for one reply line and calls the handler registered under the task name. PENDING
 * is shared with expireTasks, which the monitor calls every minute. Whichever of run and expiry
 * removes the task first decides whether it completes, so an answer arriving after expiry is
 * dropped. A task whose name has no handler still changes state, but nobody is told its outcome.
 */
package com.calvodex.appgateway.cli.components.task;

import com.calvodex.appgateway.cli.components.probe.AgServerAPI;
import com.calvodex.appgateway.cli.resources.dto.AgTaskResultDO;
import com.calvodex.appgateway.cli.resources.interfaces.work.AppgatewayTaskResult;
import com.calvodex.appgateway.shared.dataobjects.AGServerDetails;
import com.calvodex.appgateway.shared.dataobjects.SocketTransportObject;
import com.calvodex.appgateway.shared.dataobjects.task.AgTaskDataObject;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.json.JSONObject;

/**
 * Sends tasks to their gateway and hands the outcome to the handler registered for the task name.
 * On the wire a task is one line {"type":"task","id":taskId,"data":{taskName,jobStyle,subJobIds,task}}
 * and its answer one line of the same shape whose data is the work output. A gateway that is not
 * configured or does not answer fails the task like an unreachable host.
 */
public class AgTaskEngine {

    private static final Logger LOG = Logger.getLogger(AgTaskEngine.class.getName());
    /**
     * Maps a task name to its handler; a later registration for the same name replaces the earlier
     * one.
     */
    private static final Map<String, AppgatewayTaskResult> HANDLERS = new ConcurrentHashMap<>();
    /**
     * Holds the tasks queued or in flight, by task id. Both run and expireTasks remove from it,
     * and only a successful remove lets a completion or expiry go ahead.
     */
    private static final Map<String, AgTaskDataObject> PENDING = new ConcurrentHashMap<>();
    /**
     * Four daemon workers: at most four tasks talk to gateways at once, and the pool never keeps
     * the JVM alive.
     */
    private static final ExecutorService WORKERS = Executors.newFixedThreadPool(4, r -> {
        Thread t = new Thread(r, "AgTaskEngine");
        t.setDaemon(true);
        return t;
    });
    private static ScheduledExecutorService monitor;

    /**
     * Registers under the name the handler reports itself; the two-argument form lets a handler
     * serve another name.
     */
    public static void registerHandler(AppgatewayTaskResult handler) {
        HANDLERS.put(handler.taskTypeName(), handler);
    }

    public static void registerHandler(String taskName, AppgatewayTaskResult handler) {
        HANDLERS.put(taskName, handler);
    }

    /** Queues the task; it runs on a worker thread. */
    public static void submit(AgTaskDataObject task) {
        // The task goes into PENDING before the worker gets it, so run's check finds it and the
        // monitor can expire a task that waits too long in the queue.
        PENDING.put(task.taskId(), task);
        task.setState("QUEUED", null);
        WORKERS.submit(() -> run(task));
    }

    static void run(AgTaskDataObject task) {
        // Skips a task that was removed while it waited in the queue; expireTasks has already
        // failed it.
        if (!PENDING.containsKey(task.taskId())) {
            return;
        }
        // Looked up once, so a handler registered while the task runs is not used for it.
        AppgatewayTaskResult handler = HANDLERS.get(task.taskName());
        try {
            AGServerDetails server = (AGServerDetails) AgServerAPI.getServerDetails(task.appGatewayServerId()).resultData();
            if (server == null) {
                throw new IllegalStateException("Application gateway " + task.appGatewayServerId() + " is not configured");
            }
            task.setState("RUNNING", null);
            JSONObject data = new JSONObject().put("taskName", task.taskName()).put("jobStyle", String.valueOf(task.jobStyle()))
                    .put("subJobIds", task.subJobIds()).put("task", task.taskJson());
            String reply;
            try (Socket socket = new Socket()) {
                // The connect waits up to appGateway.connectTimeout ms (default 3000). Each read
                // then waits up to appGateway.readTimeout ms (default 300000, five minutes); after
                // that readLine throws and the task fails.
                socket.connect(new InetSocketAddress(server.host(), server.port()), Integer.getInteger("appGateway.connectTimeout", 3000));
                socket.setSoTimeout(Integer.getInteger("appGateway.readTimeout", 300000));
                Writer out = new OutputStreamWriter(socket.getOutputStream(), StandardCharsets.UTF_8);
                // The newline ends the frame because the reply side is read with readLine. The
                // flush is needed before reading, or the line could stay in the writer's buffer
                // while both sides wait.
                out.write(new SocketTransportObject("task", task.taskId(), data).toString() + "\n");
                out.flush();
                reply = new BufferedReader(new InputStreamReader(socket.getInputStream(), StandardCharsets.UTF_8)).readLine();
            }
            // A null line means the gateway closed the connection without answering.
            if (reply == null) {
                throw new IllegalStateException("Application gateway " + server.serverName() + " closed the connection");
            }
            SocketTransportObject answer = SocketTransportObject.parse(reply);
            // If expiry already removed the task, its failure has been reported and the late
            // answer is dropped.
            if (PENDING.remove(task.taskId()) == null) {
                return;
            }
            task.setState("COMPLETED", null);
            // Without a handler the task still ends as COMPLETED. An exception from
            // postProcessResult reaches the catch below, which then also fails the task.
            if (handler != null) {
                handler.postProcessResult(new AgTaskResultDO(task, answer.getData()));
            }
        } catch (Exception e) {
            LOG.log(Level.INFO, "Application gateway task " + task.taskName() + " failed: " + e.getMessage());
            fail(task, e.getMessage());
        } finally {
            // Makes sure a failed task leaves PENDING, so a later expireTasks pass does not fail
            // it again.
            PENDING.remove(task.taskId());
        }
    }

    /**
     * Handler errors are logged, not rethrown, so one handler cannot stop expireTasks from failing
     * the remaining tasks.
     */
    private static void fail(AgTaskDataObject task, String message) {
        task.setState("FAILED", message);
        AppgatewayTaskResult handler = HANDLERS.get(task.taskName());
        if (handler != null) {
            try {
                handler.handleTaskExecutionError(task);
            } catch (Exception e) {
                LOG.log(Level.SEVERE, e.getMessage(), e);
            }
        }
    }

    /** Fails the tasks of serverId (all gateways when null) waiting longer than appGateway.taskExpiry.inMinutes (default 30). */
    public static void expireTasks(Long serverId) {
        // Example: the default 30 gives 1,800,000 ms, so a task created 31 minutes ago is failed
        // at the next pass.
        long maxAge = TimeUnit.MINUTES.toMillis(Long.getLong("appGateway.taskExpiry.inMinutes", 30L));
        long now = System.currentTimeMillis();
        for (AgTaskDataObject task : PENDING.values()) {
            // Age counts from creation, so a task still waiting on a slow reply can expire too.
            // The remove guard means only the caller that actually took the task out fails it.
            if ((serverId == null || serverId.equals(task.appGatewayServerId())) && now - task.createdTime() > maxAge && PENDING.remove(task.taskId()) != null) {
                fail(task, "Task expired before the application gateway answered");
            }
        }
    }

    /** Checks every minute for tasks the gateways left unanswered too long. */
    public static synchronized void startGatewayTaskMonitor() {
        // Repeat calls do nothing; the first check runs one minute after start.
        if (monitor == null) {
            monitor = Executors.newSingleThreadScheduledExecutor(r -> {
                Thread t = new Thread(r, "AgTaskMonitor");
                t.setDaemon(true);
                return t;
            });
            monitor.scheduleAtFixedRate(() -> expireTasks(null), 1, 1, TimeUnit.MINUTES);
        }
    }
}
