// Stand-in for the failover cluster's shutdown hook: a failover service stands for a cluster host, so it only logs the stop.
package com.zoho.clustering.failover;

import java.util.logging.Logger;

public class FOSAgentShutdownHook extends Thread {
    private final String serviceName;

    public FOSAgentShutdownHook(String serviceName) {
        super("FOSAgentShutdownHook");
        this.serviceName = serviceName;
    }

    public void run() {
        Logger.getLogger(FOSAgentShutdownHook.class.getName()).info("Failover service " + serviceName + " stopping with the server");
    }
}
