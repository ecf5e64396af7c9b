/*
 * Builds a map from gateway id to version out of the configured servers. An id listed twice keeps
 * the later entry's version, and entries without a version show 6000.
 */
package com.calvodex.appgateway.cli.components.task;

import com.calvodex.appgateway.cli.components.probe.AgServerAPI;
import com.calvodex.appgateway.shared.dataobjects.AGServerDetails;

import java.util.HashMap;
import java.util.Map;

/** Stored facts about the gateways: their versions. */
public class AgTaskPersistence {

    /** Gateway id to its version. */
    public static Map<Long, Double> fetchAgVersionDetails() {
        Map<Long, Double> versions = new HashMap<>();
        for (AGServerDetails server : AgServerAPI.getServers()) {
            versions.put(server.serverId(), server.version());
        }
        return versions;
    }
}
