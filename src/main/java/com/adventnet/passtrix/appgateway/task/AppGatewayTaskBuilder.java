/*
 * Looks up the gateway mapped to the job's resource and submits the job to it as a task named
 * taskName. It fails with an exception when no gateway is mapped.
 */
package com.adventnet.passtrix.appgateway.task;

import com.adventnet.passtrix.appgateway.general.AppGatewayMappingUtils;
import com.calvodex.appgateway.shared.dataobjects.task.AgTaskDataObject;

import org.json.JSONObject;

/** Makes a gateway task of a job for the gateway that serves the job's resource, and sends it. */
class AppGatewayTaskBuilder {

    static void sendJobtoAppGateway(JSONObject data, String taskName) {
        // A job without resourceId passes null to the lookup. When no gateway is found, the
        // exception reaches the caller, unlike the scheduled path, which logs and drops the job.
        Long resourceId = data.has("resourceId") ? data.getLong("resourceId") : null;
        Long gatewayId = AppGatewayMappingUtils.getGatewayIdForResource(resourceId);
        if (gatewayId == null) {
            throw new IllegalStateException("Resource " + resourceId + " is not mapped to an application gateway");
        }
        AppGatewayTaskUtils.pushWorkToGateway(new AgTaskDataObject(gatewayId, taskName, data));
    }
}
