// Stand-in for the RDP gateway library: the gateway server; listens on its port but speaks no RDP, so it never holds a session
package com.toremote.gateway;

import com.toremote.gateway.client.SessionInformation;
import com.toremote.gateway.client.SessionWriterInterface;
import com.toremote.gateway.plugin.ManagerInterface;

import java.io.IOException;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.Collections;
import java.util.Map;
import java.util.Properties;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.logging.Level;
import java.util.logging.Logger;

public class SparkGateway {

    private static final Logger LOGGER = Logger.getLogger(SparkGateway.class.getName());

    private static Properties props;
    private static ServerSocket server;
    private static final Map<String, SessionInformation> SESSIONS = new ConcurrentHashMap<>();

    static final SessionWriterInterface SESSION_MANAGER = new SessionWriterInterface() {
        public Set<String> getSessionIds() {
            return Collections.unmodifiableSet(SESSIONS.keySet());
        }

        public SessionInformation getSessionInfo(String sessionId) {
            return sessionId == null ? null : SESSIONS.get(sessionId);
        }

        public SessionInformation getSessionInfo(int numericId) {
            for (SessionInformation si : SESSIONS.values()) {
                if (si.getNumericId() == numericId) {
                    return si;
                }
            }
            return null;
        }

        public boolean terminateSession(String sessionId) {
            SessionInformation si = sessionId == null ? null : SESSIONS.remove(sessionId);
            if (si != null && si.getListener() != null) {
                si.getListener().onClose(si);
            }
            return si != null;
        }
    };

    public static synchronized void init(Properties properties) {
        props = new Properties();
        props.putAll(properties);
    }

    /** Binds the configured port; the class named by "plugin" gets the configuration and the session manager. */
    public static synchronized void start() throws Exception {
        if (props == null) {
            throw new IllegalStateException("SparkGateway.init must be called before start");
        }
        if (server != null) {
            return;
        }
        String plugin = props.getProperty("plugin");
        if (plugin != null && !plugin.trim().isEmpty()) {
            ManagerInterface manager = (ManagerInterface) Class.forName(plugin.trim()).getDeclaredConstructor().newInstance();
            manager.initialize(new Config(props));
            manager.setSessionManager(SESSION_MANAGER);
        }
        int port = Integer.parseInt(props.getProperty("port", "80").trim());
        server = new ServerSocket(port);
        final ServerSocket listening = server;
        Thread t = new Thread(() -> {
            while (!listening.isClosed()) {
                try (Socket s = listening.accept()) {
                    // no RDP or websocket protocol here: the connection is closed at once
                    LOGGER.log(Level.FINE, "Gateway connection from {0} closed: RDP is not available", s.getRemoteSocketAddress());
                } catch (IOException e) {
                    if (!listening.isClosed()) {
                        LOGGER.log(Level.WARNING, "Gateway accept failed", e);
                    }
                }
            }
        }, "SparkGateway-" + port);
        t.setDaemon(true);
        t.start();
        LOGGER.log(Level.INFO, "Gateway listening on port {0}", port);
    }

    public static synchronized void stop() {
        for (String id : SESSIONS.keySet()) {
            SESSION_MANAGER.terminateSession(id);
        }
        if (server != null) {
            try {
                server.close();
            } catch (IOException ignore) {
            }
            server = null;
        }
    }
}
