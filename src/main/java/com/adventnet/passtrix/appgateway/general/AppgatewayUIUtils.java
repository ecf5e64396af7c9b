/*
 * Resolves a gateway id to its configured name through the gateway server API.
 */
package com.adventnet.passtrix.appgateway.general;

import com.calvodex.appgateway.cli.components.probe.AgServerAPI;
import com.calvodex.appgateway.shared.dataobjects.AGServerDetails;

/** Names of application gateways as shown to users. */
public class AppgatewayUIUtils {

    /** The display name of gateway serverId, or its id when it is not configured. */
    public static String getAppGatewayName(Long serverId) {
        // When no server details come back, the id is shown as text, so 12 shows as "12".
        AGServerDetails server = (AGServerDetails) AgServerAPI.getServerDetails(serverId).resultData();
        return server != null ? server.serverName() : String.valueOf(serverId);
    }
}
