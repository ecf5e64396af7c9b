/*
 * Builds ServerDetails for the gateway's peers from ConfigurationProperties. These are the primary
 * web application, built once and cached; secondaries that reuse the primary's ports; and the
 * local session gateway. activeServer records the server in use and falls back to the primary
 * until setActiveServerDetails is called.
 */
package com.calvodex.appgateway.server.admin;

import com.calvodex.appgateway.server.resources.ConfigurationProperties;
import com.calvodex.appgateway.server.resources.dto.ServerDetails;
import com.calvodex.appgateway.shared.utils.Helpers;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The servers the gateway talks to, from its connection settings: the primary web application
 * (remote.server.primary.*), its secondaries (remote.server.secondary.hostname, same ports), the
 * local remote-session gateway (spark.server.*), and which one is in use.
 */
public class CommandServerDetails {

    private static ServerDetails remoteServer;
    private static volatile ServerDetails activeServer;

    private static int port(String key, int defaultPort) {
        Object value = ConfigurationProperties.get(key);
        // A missing or blank value gives the default, and a non-numeric one throws
        // NumberFormatException. Example: " 8443 " gives 8443.
        return value == null || value.toString().trim().isEmpty() ? defaultPort : Integer.parseInt(value.toString().trim());
    }

    private static String setting(String key, String defaultValue) {
        Object value = ConfigurationProperties.get(key);
        // Unlike port, an empty string is kept as it is and not replaced by the default.
        return value == null ? defaultValue : value.toString();
    }

    /** The primary server; its host name is the configured comma separated list until a connect picks one. */
    public static synchronized ServerDetails getRemoteServerDetails() {
        // Built on first use and kept, so later setting changes are not seen; the host name may be
        // null when the setting is absent.
        if (remoteServer == null) {
            remoteServer = new ServerDetails(setting("remote.server.primary.hostname", null),
                    port("remote.server.primary.port.wss", 443), port("remote.server.primary.port.http", 443));
        }
        return remoteServer;
    }

    public static List<ServerDetails> getSecondaryHosts() {
        List<ServerDetails> hosts = new ArrayList<>();
        ServerDetails primary = getRemoteServerDetails();
        for (String host : Helpers.Strings.splitCSVString(setting("remote.server.secondary.hostname", null))) {
            // Each secondary takes the primary's wss and https ports. Example: secondaries a,b
            // with primary ports 443 and 8443 give two entries on those ports.
            hosts.add(new ServerDetails(host, primary.wssPort(), primary.httpsPort()));
        }
        return hosts;
    }

    public static ServerDetails getSparkServerDetails() {
        int port = port("spark.server.port.wss", 7273);
        // One port serves as both the wss and https port, default 7273; the host defaults to
        // localhost.
        return new ServerDetails(setting("spark.server.hostname", "localhost"), port, port);
    }

    /** Every host name the gateway may meet: primaries, secondaries and the session gateway. */
    public static List<String> getAllHostNames() {
        // Primary names are split from the raw setting, because the cached primary still holds the
        // whole comma-separated list.
        List<String> names = new ArrayList<>(Arrays.asList(Helpers.Strings.splitCSVString(setting("remote.server.primary.hostname", null))));
        for (ServerDetails secondary : getSecondaryHosts()) {
            names.add(secondary.hostname());
        }
        names.add(getSparkServerDetails().hostname());
        return names;
    }

    public static String wssProtocol() {
        return "wss://";
    }

    public static void setActiveServerDetails(ServerDetails server) {
        // Volatile, so a server set on one thread is seen by the next getActiveServerDetails on
        // another.
        activeServer = server;
    }

    /** The server connected last, or the primary when none is yet. */
    public static ServerDetails getActiveServerDetails() {
        // Read once into a local, so the null check and the return see the same value.
        ServerDetails server = activeServer;
        return server != null ? server : getRemoteServerDetails();
    }
}
