/*
 * Reads the state of application gateways from the gateway server API and from system properties:
 * every server's connection state, one server's connection state, whether the gateway mapped to a
 * resource is switched off, and a down-time mail to configured addresses. The methods share no
 * state. Each call asks the API or reads the properties again, so a changed property takes effect
 * on the next call.
 */
package com.adventnet.passtrix.appgateway.probe;

import com.adventnet.passtrix.I18NUserUtil;
import com.adventnet.passtrix.appgateway.general.AppGatewayMappingUtils;
import com.adventnet.passtrix.client.util.ClientUtil;
import com.calvodex.appgateway.cli.components.probe.AgServerAPI;
import com.calvodex.appgateway.shared.dataobjects.AGServerDetails;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

/** State of the application gateways: connected or not, disabled or not, and the down-time alert. */
public class AppGatewayServerUtils {

    /** Every configured gateway to whether it answers now. */
    public static Map<Long, Boolean> getAppGatewayConnectedStatus() {
        // The map is keyed by server id, and each server costs one separate isConnected call, so
        // it is built from as many calls as there are servers.
        Map<Long, Boolean> status = new HashMap<>();
        for (AGServerDetails server : AgServerAPI.getServers()) {
            status.put(server.serverId(), AgServerAPI.isConnected(server.serverId()));
        }
        return status;
    }

    public static boolean getAppGatewayConnectedStatus(Long serverId) {
        return AgServerAPI.isConnected(serverId);
    }

    /** Whether the gateway of resourceId is listed in the setting appGateway.disabled (gateway ids, comma separated). */
    public static boolean isGatewayDisabled(Long resourceId) {
        Long gatewayId = AppGatewayMappingUtils.getGatewayIdForResource(resourceId);
        // Spaces are removed before splitting, so a setting of 5, 7 matches gateway 7. A resource
        // with no mapped gateway is never reported disabled.
        return gatewayId != null && Arrays.asList(System.getProperty("appGateway.disabled", "").replace(" ", "").split(",")).contains(gatewayId.toString());
    }

    /** Mails the addresses of the setting appGateway.alertMailIds that gateway gatewayName is down; none when the setting is empty. */
    public static void sendDownTimeAlertMail(String gatewayName) throws Exception {
        String mailIds = System.getProperty("appGateway.alertMailIds", "").trim();
        if (mailIds.isEmpty()) {
            return;
        }
        // The allowed down time only fills the mail text and defaults to 30. Nothing here measures
        // how long the gateway has been down.
        String minutes = System.getProperty("appGateway.maxDownTimeAllowed.inMinutes", "30");
        ClientUtil.sendMail(mailIds.split(","), I18NUserUtil.getMsg("java.application_gateway.down_mail_subject", gatewayName),
                I18NUserUtil.getMsg("java.application_gateway.down_mail_content", gatewayName, minutes + " minutes"), null, "text/html");
    }
}
