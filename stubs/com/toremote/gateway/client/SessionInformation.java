// Stand-in for the RDP gateway library: information on one gateway session
package com.toremote.gateway.client;

import com.toremote.websocket.handler.AccessException;

import java.io.IOException;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class SessionInformation {

    private final String sessionId;
    private final int numericId;
    private final Map<String, Object> properties = new ConcurrentHashMap<>();
    private String recordingFile;
    private int joinMode;
    private boolean paused;
    private SessionListenerExt listener;

    public SessionInformation(String sessionId, int numericId, Map<String, ?> properties) {
        this.sessionId = sessionId;
        this.numericId = numericId;
        if (properties != null) {
            this.properties.putAll(properties);
        }
    }

    public String getSessionId() {
        return sessionId;
    }

    public int getNumericId() {
        return numericId;
    }

    public Map<String, Object> getProperties() {
        return properties;
    }

    public String getRecordingFile() {
        return recordingFile;
    }

    public void setRecordingFile(String recordingFile) {
        this.recordingFile = recordingFile;
    }

    /** 0 lets joined users take control, 1 lets them only watch. */
    public void setJoinMode(int joinMode) throws IOException, AccessException {
        if (joinMode != 0 && joinMode != 1) {
            throw new IOException("Unknown join mode " + joinMode);
        }
        this.joinMode = joinMode;
        if (listener != null) {
            listener.onJoinModeChange(joinMode);
        }
    }

    public int getJoinMode() {
        return joinMode;
    }

    public void pauseSession(boolean pause) throws IOException {
        this.paused = pause;
        if (pause && listener != null) {
            listener.onSessionPaused(this);
        }
    }

    public boolean isPaused() {
        return paused;
    }

    public void setListener(SessionListenerExt listener) {
        this.listener = listener;
    }

    public SessionListenerExt getListener() {
        return listener;
    }
}
