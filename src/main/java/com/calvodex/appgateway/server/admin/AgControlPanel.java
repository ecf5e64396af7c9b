/*
 * Starts the gateway server's modules once. It uses those found through ServiceLoader, or only the
 * connection module when there are none, sorted by loading order, and loads all of them before
 * starting any. A non-daemon scheduler then checks each module every MONITOR_INTERVAL seconds and
 * restarts any that does not report healthy. Shut down stops the monitor, stops the modules in
 * reverse order and exits the process.
 */
package com.calvodex.appgateway.server.admin;

import com.calvodex.appgateway.server.components.connection.primary.AgConnectionModule;
import com.calvodex.appgateway.server.resources.interfaces.AppGatewayModule;
import com.calvodex.appgateway.shared.utils.AppGatewayLogger;
import com.calvodex.appgateway.shared.utils.inout.ConsoleOut;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.ServiceLoader;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

/**
 * Runs the gateway server's modules (those registered under META-INF/services, else the socket
 * module): loads and starts them in their loading order, checks them at a fixed interval, and
 * stops them in reverse order at shut down.
 */
public class AgControlPanel {

    private static final AppGatewayLogger LOGGER = AppGatewayLogger.getLogger(AgControlPanel.class.getName());
    private static final List<AppGatewayModule> MODULES = new ArrayList<>();
    private static ScheduledExecutorService monitor;

    public static synchronized void startServer() throws InstantiationException {
        // A second call is ignored while modules are held, so nothing is loaded or started twice.
        if (!MODULES.isEmpty()) {
            return;
        }
        for (AppGatewayModule module : ServiceLoader.load(AppGatewayModule.class)) {
            MODULES.add(module);
        }
        if (MODULES.isEmpty()) {
            MODULES.add(new AgConnectionModule());
        }
        // Lower loading order comes first. Every module is loaded before any is started, so a
        // module's start can count on all loads having run.
        MODULES.sort(Comparator.comparingLong(AppGatewayModule::getModuleLoadingOrder));
        for (AppGatewayModule module : MODULES) {
            module.load();
        }
        for (AppGatewayModule module : MODULES) {
            ConsoleOut.println("Starting " + module.getModuleDisplayName());
            module.start();
        }
        monitor = Executors.newSingleThreadScheduledExecutor(r -> {
            // not a daemon: it keeps the server running
            return new Thread(r, "AgControlPanel-Monitor");
        });
        // A fixed delay means a slow check never overlaps the next; with the default 30, the first
        // check comes 30 seconds after start.
        monitor.scheduleWithFixedDelay(AgControlPanel::monitorModules, AgProps.MONITOR_INTERVAL, AgProps.MONITOR_INTERVAL, TimeUnit.SECONDS);
    }

    private static void monitorModules() {
        for (AppGatewayModule module : getModules()) {
            try {
                // Anything but Boolean.TRUE, including null, counts as unhealthy. An exception
                // from one module is logged and the loop goes on to the next.
                if (!Boolean.TRUE.equals(module.onMonitor())) {
                    LOGGER.info("[AgControlPanel]: Module " + module.getModuleDisplayName() + " is not healthy, restarting");
                    module.restart();
                }
            } catch (Exception exception) {
                LOGGER.exception(exception);
            }
        }
    }

    public static synchronized List<AppGatewayModule> getModules() {
        // Returns a copy taken under the class lock, so the monitor can loop over it while
        // shutDownServer clears the list.
        return new ArrayList<>(MODULES);
    }

    /** Stops every module, last loaded first, and ends the program. */
    public static void shutDownServer() {
        ConsoleOut.println("Shutting down the application gateway server");
        // The class lock keeps startServer and getModules out while modules stop; System.exit runs
        // only after the lock is released.
        synchronized (AgControlPanel.class) {
            if (monitor != null) {
                monitor.shutdownNow();
            }
            for (int i = MODULES.size() - 1; i >= 0; i--) {
                try {
                    MODULES.get(i).stop();
                } catch (Exception exception) {
                    LOGGER.exception(exception);
                }
            }
            MODULES.clear();
        }
        System.exit(0);
    }
}
