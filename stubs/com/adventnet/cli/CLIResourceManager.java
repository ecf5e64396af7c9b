// Stand-in for the AdventNet CLI library: the limits on open CLI connections
package com.adventnet.cli;

import java.util.HashMap;
import java.util.Map;

public class CLIResourceManager {

    private static final CLIResourceManager INSTANCE = new CLIResourceManager();

    private int systemWideMaxConnections = Integer.MAX_VALUE;
    private int maxConnections = Integer.MAX_VALUE;
    private int open;
    private final Map<String, Integer> openPerHost = new HashMap<>();

    public static CLIResourceManager getInstance() {
        return INSTANCE;
    }

    public synchronized void setSystemWideMaxConnections(int max) {
        systemWideMaxConnections = max;
    }

    /** Limit of connections to one host. */
    public synchronized void setMaxConnections(int max) {
        maxConnections = max;
    }

    synchronized void acquire(String host) throws Exception {
        int forHost = openPerHost.getOrDefault(host, 0);
        if (open >= systemWideMaxConnections) {
            throw new Exception("Maximum number of CLI connections (" + systemWideMaxConnections + ") reached");
        }
        if (forHost >= maxConnections) {
            throw new Exception("Maximum number of CLI connections to " + host + " (" + maxConnections + ") reached");
        }
        open++;
        openPerHost.put(host, forHost + 1);
    }

    synchronized void release(String host) {
        Integer forHost = openPerHost.get(host);
        if (forHost != null) {
            open--;
            if (forHost <= 1) {
                openPerHost.remove(host);
            } else {
                openPerHost.put(host, forHost - 1);
            }
        }
    }
}
