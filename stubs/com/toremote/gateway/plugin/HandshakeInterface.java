// Stand-in for the RDP gateway library: plugin that checks and completes a connection's parameters
package com.toremote.gateway.plugin;

import com.toremote.gateway.client.ClientException;

import java.util.Map;

public interface HandshakeInterface {

    Map<String, String> onHandshake(Map<String, String> parameters) throws ClientException;
}
