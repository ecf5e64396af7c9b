/*
 * Reads appgateway.conf through a Settings that loads the file once, when this class is first
 * used.
 */
package com.calvodex.appgateway.server.resources;

/** The gateway's connection settings (remote.server.* hosts and ports, the gateway secret) from appgateway.conf. */
public class ConfigurationProperties {

    private static final Settings SETTINGS = new Settings("appgateway.conf");

    /** The value of the setting, or null when it is not set. */
    public static Object get(String key) {
        return SETTINGS.get(key);
    }
}
