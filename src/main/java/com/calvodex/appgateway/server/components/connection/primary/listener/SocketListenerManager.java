/*
 * Keeps two concurrent maps keyed by session id, so threads can register, look up and drop
 * channels without locking. Every add or remove passes the displaced channel to close, which shuts
 * it if it is still open, so a replaced channel never stays open.
 */
package com.calvodex.appgateway.server.components.connection.primary.listener;

import io.netty.channel.Channel;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The pairs of channels of each remote session: the session channel to the web application and
 * the spark channel to the session gateway, by session id. Removing a channel closes it.
 */
public class SocketListenerManager {

    private static final SocketListenerManager INSTANCE = new SocketListenerManager();
    private final Map<String, Channel> sessionChannels = new ConcurrentHashMap<>();
    private final Map<String, Channel> sparkChannels = new ConcurrentHashMap<>();

    public static SocketListenerManager getInstance() {
        return INSTANCE;
    }

    public void addSessionChannel(String sessionId, Channel channel) {
        // Re-adding the same channel gets it back from put, and close keeps it open because it is
        // the kept one; a different earlier channel is closed.
        close(sessionChannels.put(sessionId, channel), channel);
    }

    public void addSparkChannel(String sessionId, Channel channel) {
        close(sparkChannels.put(sessionId, channel), channel);
    }

    public Channel getSessionChannel(String sessionId) {
        return sessionChannels.get(sessionId);
    }

    public Channel getSparkChannel(String sessionId) {
        return sparkChannels.get(sessionId);
    }

    public void removeSessionChannel(String sessionId) {
        close(sessionChannels.remove(sessionId), null);
    }

    public void removeAllChannelsForSession(String sessionId) {
        // Both maps are cleared even if only one held the session; an unknown id yields null and
        // nothing is closed.
        close(sessionChannels.remove(sessionId), null);
        close(sparkChannels.remove(sessionId), null);
    }

    private static void close(Channel old, Channel kept) {
        if (old != null && old != kept && old.isOpen()) {
            old.close();
        }
    }
}
