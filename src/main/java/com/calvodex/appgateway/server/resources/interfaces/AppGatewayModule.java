/*
 * Lifecycle every gateway module implements; getStatus builds its JSON from the module's own
 * answers, so implementations supply only the abstract methods.
 */
package com.calvodex.appgateway.server.resources.interfaces;

import org.json.JSONObject;

/** A part of the gateway server that the control panel loads, starts, watches and stops in its loading order. */
public interface AppGatewayModule {

    /** The module's name, loading order and whether its last check passed. */
    default JSONObject getStatus() throws NullPointerException {
        JSONObject status = new JSONObject();
        status.put("name", getModuleDisplayName());
        status.put("order", getModuleLoadingOrder());
        // onMonitor runs on every status request, and a null answer shows as unhealthy just like
        // false.
        status.put("healthy", Boolean.TRUE.equals(onMonitor()));
        return status;
    }

    String getModuleDisplayName();

    long getModuleLoadingOrder();

    void load() throws InstantiationException;

    Boolean onMonitor();

    Boolean restart() throws IllegalStateException;

    void start() throws IllegalStateException;

    void stop() throws IllegalStateException;
}
