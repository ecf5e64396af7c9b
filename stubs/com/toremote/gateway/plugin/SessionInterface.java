// Stand-in for the RDP gateway library: plugin told of sessions created, logged in and ended
package com.toremote.gateway.plugin;

import com.toremote.gateway.client.SessionInformation;
import com.toremote.gateway.client.SessionReaderInterface;

public interface SessionInterface {

    void onSessionCreated(String sessionId, SessionInformation si, SessionReaderInterface reader);

    void onSessionTerminated(String sessionId, SessionReaderInterface reader);

    void onSessionLogin(String sessionKey, SessionInformation si);
}
