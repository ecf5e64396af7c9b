/*
 * Reads the gateway servers from the appGateway.servers property on every call, so a changed
 * property takes effect at the next look-up. getServerDetails searches that list by id and wraps
 * the match in a Result. isConnected opens a plain TCP connection to the found host and port and
 * closes it again at once.
 */
package com.calvodex.appgateway.cli.components.probe;

import com.calvodex.appgateway.shared.dataobjects.AGServerDetails;

import java.net.InetSocketAddress;
import java.net.Socket;
import java.util.ArrayList;
import java.util.List;

/**
 * The application gateway servers this side works with. They are settings: the system property
 * appGateway.servers lists them as id:name:host:port[:version], comma separated.
 */
public class AgServerAPI {

    /** The answer of a look-up: whether it succeeded and what it found. */
    public static class Result {
        private final boolean success;
        private final Object resultData;

        Result(boolean success, Object resultData) {
            this.success = success;
            this.resultData = resultData;
        }

        public boolean success() {
            return success;
        }

        public Object resultData() {
            return resultData;
        }
    }

    public static List<AGServerDetails> getServers() {
        List<AGServerDetails> servers = new ArrayList<>();
        String value = System.getProperty("appGateway.servers", "").trim();
        if (value.isEmpty()) {
            return servers;
        }
        for (String entry : value.split(",")) {
            // Example: "7:gw1:host-a:9443" gives id 7, name gw1, host host-a, port 9443 and the
            // default version. Entries with fewer than four parts are skipped, and a host cannot
            // contain a colon.
            String[] parts = entry.trim().split(":");
            if (parts.length < 4) {
                continue;
            }
            // A fifth part sets the version, otherwise it is 6000. A non-numeric id, port or
            // version throws and ends the whole look-up.
            Double version = parts.length > 4 ? Double.valueOf(parts[4]) : 6000d;
            servers.add(new AGServerDetails(Long.valueOf(parts[0].trim()), parts[1].trim(), parts[2].trim(), Integer.parseInt(parts[3].trim()), version));
        }
        return servers;
    }

    /** The details of gateway serverId; an unsuccessful result with no data when it is not configured. */
    public static Result getServerDetails(Long serverId) {
        for (AGServerDetails server : getServers()) {
            if (server.serverId().equals(serverId)) {
                return new Result(true, server);
            }
        }
        return new Result(false, null);
    }

    /** Whether gateway serverId answers on its address (connect within the timeout, milliseconds from appGateway.connectTimeout, default 3000). */
    public static boolean isConnected(Long serverId) {
        AGServerDetails server = (AGServerDetails) getServerDetails(serverId).resultData();
        if (server == null) {
            return false;
        }
        try (Socket socket = new Socket()) {
            // Any failure, whether refused, unresolved or timed out, answers false; the socket is
            // closed right after the connect.
            socket.connect(new InetSocketAddress(server.host(), server.port()), Integer.getInteger("appGateway.connectTimeout", 3000));
            return true;
        } catch (Exception e) {
            return false;
        }
    }
}
