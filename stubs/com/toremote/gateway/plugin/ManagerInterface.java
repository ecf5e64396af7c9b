// Stand-in for the RDP gateway library: the plugin manager the gateway asks for its plugins
package com.toremote.gateway.plugin;

import com.toremote.gateway.Config;
import com.toremote.gateway.client.SessionWriterInterface;
import com.toremote.gateway.connection.ServerListInterface;
import com.toremote.gateway.connection.UserListInterface;

import net.protocol.mcs.AbstractChannel;

public interface ManagerInterface {

    void initialize(Config config);

    void setSessionManager(SessionWriterInterface manager);

    HandshakeInterface getHandshakePlugin();

    SessionInterface getSessionPlugin();

    PlayerInterface getPlayerPlugin();

    ShadowingInterface getShadowingPlugin();

    RemoteAppInterface getRemoteAppPlugin();

    UserListInterface getUsersPlugin();

    ServerListInterface getServersPlugin();

    AbstractChannel[] getChannels(String name);
}
