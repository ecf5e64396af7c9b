/*
 * Starts a new daemon thread for every call; there is no pool.
 */
package com.calvodex.appgateway.shared.utils.threads;

import java.util.concurrent.TimeUnit;

/** Runs work of the application gateway off the caller's thread. */
public class AppGatewayThreadUtil {

    /** Runs the task once in a new daemon thread after the given delay. */
    public static Thread runInNewThread(Runnable task, long delay, TimeUnit unit) {
        Thread thread = new Thread(() -> {
            try {
                unit.sleep(delay);
            } catch (InterruptedException e) {
                // An interrupt during the delay cancels the task and restores the thread's
                // interrupt flag.
                Thread.currentThread().interrupt();
                return;
            }
            task.run();
        }, "AppGatewayThread");
        // Daemon, so a pending task does not keep the JVM running.
        thread.setDaemon(true);
        thread.start();
        return thread;
    }
}
