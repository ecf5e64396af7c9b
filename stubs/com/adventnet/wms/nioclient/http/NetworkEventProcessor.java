// Stand-in for the NIO websocket client library's network event threads: their count sizes the thread pool the websocket connections run on.
package com.adventnet.wms.nioclient.http;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class NetworkEventProcessor {

    private static ExecutorService executor;

    public static synchronized void initialize(int count) {
        if (executor == null) {
            executor = Executors.newFixedThreadPool(Math.max(1, count), runnable -> {
                Thread thread = new Thread(runnable, "NetworkEventProcessor");
                thread.setDaemon(true);
                return thread;
            });
        }
    }

    public static synchronized ExecutorService getExecutor() {
        if (executor == null) {
            initialize(2);
        }
        return executor;
    }
}
