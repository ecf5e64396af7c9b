// Stand-in for the RDP gateway library: control of the gateway's sessions
package com.toremote.gateway.client;

public interface SessionWriterInterface extends SessionReaderInterface {

    /** Returns false when no such session is open. */
    boolean terminateSession(String sessionId);
}
