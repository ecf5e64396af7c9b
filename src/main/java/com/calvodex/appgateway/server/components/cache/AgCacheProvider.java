/*
 * Gives named in-memory caches backed by concurrent maps. computeIfAbsent creates each cache at
 * most once, so all callers of one name share it. Storing null removes the key, so a null from get
 * means the key is absent.
 */
package com.calvodex.appgateway.server.components.cache;

import com.calvodex.appgateway.server.resources.interfaces.cache.AppGatewayCache;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/** Gives the gateway's in-memory caches by name; one name always gives the same cache. */
public class AgCacheProvider {

    private static final Map<String, AppGatewayCache> CACHES = new ConcurrentHashMap<>();

    public static AppGatewayCache get(String name) {
        return CACHES.computeIfAbsent(name, n -> new MemoryCache());
    }

    private static class MemoryCache implements AppGatewayCache {

        private final Map<String, Object> values = new ConcurrentHashMap<>();

        public Object get(String key) {
            return values.get(key);
        }

        public void put(String key, Object value) {
            // ConcurrentHashMap rejects null values, so a null is turned into a removal instead of
            // an exception.
            if (value == null) {
                values.remove(key);
            } else {
                values.put(key, value);
            }
        }

        public Object remove(String key) {
            return values.remove(key);
        }

        public void clear() {
            values.clear();
        }
    }
}
