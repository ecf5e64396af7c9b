/*
 * Sends remote-connection events to the browsers through PushNotifier. Notifications go on the
 * notification channel, and connection models and statuses go on the connection socket. Each call
 * builds a fresh notifier. The user lists pick the audience: named users get an empty exclusion
 * list, and a null user list with exclusions means everyone except those users.
 * truncateWebSocketManager sends nothing and only empties the WebSocketManager table.
 */
package com.calvodex.amp.utils;

import com.adventnet.ds.query.DeleteQueryImpl;
import com.adventnet.passtrix.PersistenceHandler;
import com.calvodex.amp.AMPConstants;
import com.zoho.client.websocket.PushNotifier;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * Pushes remote connection events to the browsers: notifications go to the notification channel,
 * connection models and statuses to the connection socket.
 */
public class AMPNotificationUtils {

    /** Removes the records of sockets left open by an earlier run. */
    public static void truncateWebSocketManager() throws Exception {
        // The delete query has no criteria, so every row of WebSocketManager is removed, not only
        // the stale ones.
        PersistenceHandler.persistence.delete(new DeleteQueryImpl("WebSocketManager"));
    }

    /**
     * Addressed to userIds through notifyUser, while notifyEndpoint below uses the constructor
     * without user lists.
     */
    public static void notifyUser(List<Long> userIds, JSONObject notification) {
        new PushNotifier(AMPConstants.Endpoint.NOTIFICATION_CHANNEL, userIds, new ArrayList<>(), true).notifyUser(notification);
    }

    public static void notifyEndpoint(JSONObject notification) {
        new PushNotifier(AMPConstants.Endpoint.NOTIFICATION_CHANNEL, true).notifyEndpoint(notification);
    }

    /** Asks every open connection page to take the given connection model. */
    public static void requestForCurrentModel(JSONObject model) {
        new PushNotifier(AMPConstants.Endpoint.CONNECTION_SOCKET, true).notifyEndpoint(model);
    }

    /** As requestForCurrentModel, for every user but the given ones. */
    public static void requestForCurrentModelExcludeUser(List<Long> excludedUserIds, JSONObject model) {
        // A null user list plus the exclusions sends the model over the same connection socket as
        // requestForCurrentModel, minus the given users.
        new PushNotifier(AMPConstants.Endpoint.CONNECTION_SOCKET, null, excludedUserIds, true).notifyEndpoint(model);
    }

    public static void updateConnectionStatusForUser(List<Long> userIds, JSONObject status) {
        new PushNotifier(AMPConstants.Endpoint.CONNECTION_SOCKET, userIds, new ArrayList<>(), true).notifyUser(status);
    }

    /**
     * The channel and call are the same as in requestForCurrentModel; the two methods differ only
     * in name.
     */
    public static void updateConnectionModel(JSONObject model) {
        new PushNotifier(AMPConstants.Endpoint.CONNECTION_SOCKET, true).notifyEndpoint(model);
    }
}
