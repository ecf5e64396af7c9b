/*
 * Declaration order gives NEW ordinal 0 and LOADED ordinal 2.
 */
package com.calvodex.appgateway.shared.constants;

/** Life of a part of the application gateway: new, its resources created, then loaded. */
public enum AppState {
    NEW,
    CREATE,
    LOADED
}
