/*
 * Hands the expiry of waiting tasks to AgTaskEngine, limited to the one gateway given by its id.
 */
package com.calvodex.appgateway.cli.cache;

import com.calvodex.appgateway.cli.components.task.AgTaskEngine;

/** The tasks this side holds for the gateways. */
public class PamAppGatewayCacheProvider {

    /** Drops (fails) the tasks of gateway serverId that waited past their expiry. */
    public void clearTaskAfterExpiryTime(Long serverId) {
        AgTaskEngine.expireTasks(serverId);
    }
}
