/*
 * Plugs into the remote-session gateway as a manager plugin whose task is to keep the session
 * manager the gateway passes to setSessionManager. The static terminateConnection then lets other
 * code end a gateway session by id through that manager. Because the field is static, the manager
 * set on the gateway's plugin instance is reachable without that instance.
 */
package com.calvodex.appgateway.server.admin.plugin;

import com.calvodex.appgateway.shared.utils.AppGatewayLogger;
import com.toremote.gateway.Config;
import com.toremote.gateway.client.SessionWriterInterface;
import com.toremote.gateway.connection.ServerListInterface;
import com.toremote.gateway.connection.UserListInterface;
import com.toremote.gateway.plugin.HandshakeInterface;
import com.toremote.gateway.plugin.ManagerInterface;
import com.toremote.gateway.plugin.PlayerInterface;
import com.toremote.gateway.plugin.RemoteAppInterface;
import com.toremote.gateway.plugin.SessionInterface;
import com.toremote.gateway.plugin.ShadowingInterface;

import net.protocol.mcs.AbstractChannel;

/**
 * Plugin of the remote-session gateway (named by its "plugin" setting): it keeps the gateway's
 * session manager so that the web application can end a session.
 */
public class SparkPAMHandshake implements ManagerInterface {

    private static final AppGatewayLogger LOGGER = AppGatewayLogger.getLogger(SparkPAMHandshake.class.getName());
    /**
     * Volatile, so the manager set on the gateway's thread is seen by any thread calling
     * terminateConnection; it is null until the gateway calls setSessionManager.
     */
    private static volatile SessionWriterInterface sessionManager;

    /** Ends the gateway's session of that id; false when there is no such session. */
    public static boolean terminateConnection(String sessionId) {
        SessionWriterInterface manager = sessionManager;
        // Before the gateway hands over its manager, or when no id is given, nothing is attempted
        // and false comes back.
        if (manager == null || sessionId == null) {
            return false;
        }
        // The id is trimmed first, so " abc " ends session abc; the result is logged in both
        // cases.
        boolean terminated = manager.terminateSession(sessionId.trim());
        LOGGER.info("[SparkPAMHandshake]: Terminate session " + sessionId + ": " + terminated);
        return terminated;
    }

    public void initialize(Config config) {
    }

    public void setSessionManager(SessionWriterInterface manager) {
        sessionManager = manager;
    }

    public HandshakeInterface getHandshakePlugin() {
        return null;
    }

    public SessionInterface getSessionPlugin() {
        return null;
    }

    public PlayerInterface getPlayerPlugin() {
        return null;
    }

    public ShadowingInterface getShadowingPlugin() {
        return null;
    }

    public RemoteAppInterface getRemoteAppPlugin() {
        return null;
    }

    public UserListInterface getUsersPlugin() {
        return null;
    }

    public ServerListInterface getServersPlugin() {
        return null;
    }

    public AbstractChannel[] getChannels(String name) {
        return null;
    }
}
