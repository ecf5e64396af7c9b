/*
 * The single point where both the immediate and the scheduled path submit gateway tasks to the
 * task engine.
 */
package com.adventnet.passtrix.appgateway.task;

import com.calvodex.appgateway.cli.components.task.AgTaskEngine;
import com.calvodex.appgateway.shared.dataobjects.task.AgTaskDataObject;

/** Hands finished gateway jobs to the task engine. */
public class AppGatewayTaskUtils {

    public static void pushWorkToGateway(AgTaskDataObject data) {
        AgTaskEngine.submit(data);
    }
}
