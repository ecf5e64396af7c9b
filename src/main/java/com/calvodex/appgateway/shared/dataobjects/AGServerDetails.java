/*
 * Immutable holder of one gateway server's identity and address; every field is set once in the
 * constructor and read through the accessor of the same name.
 */
package com.calvodex.appgateway.shared.dataobjects;

/** One application gateway server known to this side: its id, display name and address. */
public class AGServerDetails {

    /**
     * A boxed Long, so null is a possible id, unlike the int port.
     */
    private final Long serverId;
    private final String serverName;
    private final String host;
    private final int port;
    /**
     * A Double, so the version can be null as well.
     */
    private final Double version;

    public AGServerDetails(Long serverId, String serverName, String host, int port, Double version) {
        this.serverId = serverId;
        this.serverName = serverName;
        this.host = host;
        this.port = port;
        this.version = version;
    }

    public Long serverId() {
        return serverId;
    }

    public String serverName() {
        return serverName;
    }

    public String host() {
        return host;
    }

    public int port() {
        return port;
    }

    public Double version() {
        return version;
    }
}
