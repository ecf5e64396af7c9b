/*
 * Thin wrapper over java.util.ServiceLoader that picks a single implementation.
 */
package com.calvodex.appgateway.shared.utils;

import java.util.ServiceLoader;

/** Finds implementations of the gateway's interfaces registered under META-INF/services. */
public class AgServiceClassLoader {

    /** The first registered implementation of the type, or the given default when none is registered. */
    public static <T> T loadFirst(Class<T> type, T defaultImpl) {
        for (T impl : ServiceLoader.load(type)) {
            // Returning inside the loop means only the first provider found is instantiated.
            return impl;
        }
        return defaultImpl;
    }
}
