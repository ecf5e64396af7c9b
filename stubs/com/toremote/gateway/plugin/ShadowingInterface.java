// Stand-in for the RDP gateway library: plugin told of users joining (shadowing) a session
package com.toremote.gateway.plugin;

import com.toremote.gateway.client.ClientException;
import com.toremote.gateway.client.SessionInformation;

import java.util.Map;

public interface ShadowingInterface {

    void onHandshake(Map<String, String> properties) throws ClientException;

    void onJoin(SessionInformation si);

    void onExit(SessionInformation si);
}
