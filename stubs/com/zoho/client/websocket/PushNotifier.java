// Stand-in for the web client's push notifier: sends a JSON message to the open web sockets of an endpoint's users.
package com.zoho.client.websocket;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.Consumer;

public class PushNotifier {
    /** endpoint -> user id -> the senders of that user's open sockets (added by the endpoint when a socket opens) */
    private static final Map<String, Map<Long, List<Consumer<String>>>> SOCKETS = new ConcurrentHashMap<>();

    private final String endpoint;
    private final List<Long> userIds;
    private final List<Long> excludedUserIds;

    public static void register(String endpoint, Long userId, Consumer<String> sender) {
        SOCKETS.computeIfAbsent(endpoint, k -> new ConcurrentHashMap<>()).computeIfAbsent(userId, k -> new CopyOnWriteArrayList<>()).add(sender);
    }

    public static void unregister(String endpoint, Long userId, Consumer<String> sender) {
        Map<Long, List<Consumer<String>>> users = SOCKETS.get(endpoint);
        if (users != null && users.get(userId) != null) {
            users.get(userId).remove(sender);
        }
    }

    /** async is taken for the callers; messages are sent on the caller's thread. */
    public PushNotifier(String endpoint, List<Long> userIds, List<Long> excludedUserIds, boolean async) {
        this.endpoint = endpoint;
        this.userIds = userIds == null ? new ArrayList<>() : userIds;
        this.excludedUserIds = excludedUserIds == null ? new ArrayList<>() : excludedUserIds;
    }

    public PushNotifier(String endpoint, boolean async) {
        this(endpoint, null, null, async);
    }

    public void notifyUser(Object message) {
        Map<Long, List<Consumer<String>>> users = SOCKETS.getOrDefault(endpoint, Map.of());
        for (Long id : userIds) {
            if (!excludedUserIds.contains(id)) {
                users.getOrDefault(id, List.of()).forEach(s -> s.accept(String.valueOf(message)));
            }
        }
    }

    public void notifyEndpoint(Object message) {
        SOCKETS.getOrDefault(endpoint, Map.of()).forEach((id, senders) -> {
            if (!excludedUserIds.contains(id)) {
                senders.forEach(s -> s.accept(String.valueOf(message)));
            }
        });
    }
}
