// Stand-in for the SSHTools library: the registry of terminal connection schemes
package com.sshtools.profile;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class ConnectionManager {

    private static final ConnectionManager INSTANCE = new ConnectionManager();

    private final Map<String, SchemeHandler> handlers = new ConcurrentHashMap<>();

    public static ConnectionManager getInstance() {
        return INSTANCE;
    }

    public void registerSchemeHandler(SchemeHandler handler) {
        handlers.put(handler.getName().toLowerCase(), handler);
    }

    public SchemeHandler getSchemeHandler(String scheme) {
        return scheme == null ? null : handlers.get(scheme.toLowerCase());
    }
}
