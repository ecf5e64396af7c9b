/*
 * Holds one server's address; the host name is the only part that can change after construction.
 */
package com.calvodex.appgateway.server.resources.dto;

/** A server the gateway connects to: its host name (or comma separated names), websocket port and HTTPS port. */
public class ServerDetails {

    private String hostname;
    private final int wssPort;
    private final int httpsPort;

    public ServerDetails(String hostname, int wssPort, int httpsPort) {
        this.hostname = hostname;
        this.wssPort = wssPort;
        this.httpsPort = httpsPort;
    }

    public String hostname() {
        return hostname;
    }

    /**
     * Replaces the host name in place, so every holder of this same object sees the new name.
     */
    public void setHostName(String hostname) {
        this.hostname = hostname;
    }

    public int wssPort() {
        return wssPort;
    }

    public int httpsPort() {
        return httpsPort;
    }

    @Override
    public String toString() {
        // For example host a with ports 443 and 8443 prints as a:443/8443.
        return hostname + ":" + wssPort + "/" + httpsPort;
    }
}
