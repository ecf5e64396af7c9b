/*
 * Answers messages from the primary socket by their type and keeps no state of its own, so
 * handleIncoming is the whole path from a parsed message to its reply.
 */
package com.calvodex.appgateway.server.components.connection.primary;

import com.calvodex.appgateway.shared.dataobjects.SocketTransportObject;
import com.calvodex.appgateway.shared.utils.AppGatewayLogger;

/** Acts on the messages the web application sends on the primary socket: a "ping" is answered with a "pong" of the same id. */
public class PrimaryMessageHandler {

    private static final AppGatewayLogger LOGGER = AppGatewayLogger.getLogger(PrimaryMessageHandler.class.getName());

    public static void handleIncoming(SocketTransportObject message) {
        // A null message is dropped without a reply or a log line.
        if (message == null) {
            return;
        }
        // The literal is compared first, so a message whose type is null falls to the log branch
        // instead of throwing.
        if ("ping".equals(message.getType())) {
            // The pong carries no data; the constructor turns the null into an empty JSON object.
            AgSocketConnector.sendMessage(new SocketTransportObject("pong", message.getId(), null));
        } else {
            LOGGER.info("[PrimaryMessageHandler]: No handler for message type " + message.getType());
        }
    }
}
