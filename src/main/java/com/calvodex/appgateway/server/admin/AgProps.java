/*
 * Holds the gateway server's socket, TLS and monitoring settings as constants. They are read from
 * ApplicationProperty when the class is first used, each with its own default, so a changed
 * setting is seen only after a restart. Example: with no ag.monitor.interval_seconds set,
 * MONITOR_INTERVAL is 30, and AgControlPanel checks its modules every 30 seconds.
 */
package com.calvodex.appgateway.server.admin;

import com.calvodex.appgateway.server.resources.ApplicationProperty;

/** Tuning of the gateway server's sockets, read once from its application settings. */
public class AgProps {

    /** Failed connects in a row after which the server shuts down. */
    public static final int SOCKET_CONSECUTIVE_RETRY_COUNT = ApplicationProperty.getInt("ag.socket.consecutive_retry_count", 10);
    /**
     * The listener, reader, processor and dispatcher counts all default to 2.
     */
    public static final int SOCKET_LISTENERS_COUNT = ApplicationProperty.getInt("ag.socket.listeners_count", 2);
    public static final int SOCKET_TRANSPORT_READER_COUNT = ApplicationProperty.getInt("ag.socket.transport_reader_count", 2);
    public static final int SOCKET_EVENT_PROCESSOR_COUNT = ApplicationProperty.getInt("ag.socket.event_processor_count", 2);
    public static final int SOCKET_EVENT_DISPATCHER_COUNT = ApplicationProperty.getInt("ag.socket.event_dispatcher_count", 2);
    /** Frames kept unread per socket. */
    public static final int SOCKET_INNCOMMING_QUEUE_LIMIT = ApplicationProperty.getInt("ag.socket.incoming_queue_limit", 1000);
    /** Milliseconds to wait after opening a socket before checking it. */
    public static final long SOCKET_CONNECT_WAIT_DUR = ApplicationProperty.getInt("ag.socket.connect_wait_ms", 2000);
    /** Path of the web application's socket for the gateway's commands. */
    public static final String SOCKET_SERVLET_PATH = ApplicationProperty.getString("ag.socket.servlet_path", "/AppGatewaySocket");
    /** Path of the web application's socket for remote sessions (PSM). */
    public static final String AG_SPARK_SOCKET = ApplicationProperty.getString("ag.socket.spark_path", "/AGSparkSocket");
    /**
     * Both TLS relaxations are off by default; each must be set to true explicitly.
     */
    public static final boolean SSL_ALLOW_ALL_DOMAINS = ApplicationProperty.getBoolean("ag.ssl.allow_all_domains", false);
    public static final boolean ALLOW_ALL_HOSTS = ApplicationProperty.getBoolean("ag.ssl.allow_all_hosts", false);
    /** Comma separated TLS versions not to use. */
    public static final String SSL_VERSION_IGNORE_LIST = ApplicationProperty.getString("ag.ssl.version_ignore_list", "");
    /** Comma separated hosts whose TLS version is not checked. */
    public static final String SSL_VERSION_IGNORE_DOMAIN_LIST = ApplicationProperty.getString("ag.ssl.version_ignore_domain_list", "");
    /** Seconds between two checks of the modules. */
    public static final int MONITOR_INTERVAL = ApplicationProperty.getInt("ag.monitor.interval_seconds", 30);
}
