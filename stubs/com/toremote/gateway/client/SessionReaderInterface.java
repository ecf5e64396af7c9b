// Stand-in for the RDP gateway library: read access to the gateway's sessions
package com.toremote.gateway.client;

import java.util.Set;

public interface SessionReaderInterface {

    Set<String> getSessionIds();

    SessionInformation getSessionInfo(String sessionId);

    SessionInformation getSessionInfo(int numericId);
}
