/*
 * Contract only: what happens on a missing key or a null value is left to each implementation.
 */
package com.calvodex.appgateway.server.resources.interfaces.cache;

/** A named store of values kept by the gateway while it runs. */
public interface AppGatewayCache {

    Object get(String key);

    void put(String key, Object value);

    Object remove(String key);

    void clear();
}
