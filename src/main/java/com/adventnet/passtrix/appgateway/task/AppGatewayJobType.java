/*
 * Dispatcher routes: CHANGE_PASSWORD and VERIFY have their own paths, and the others share one.
 */
package com.adventnet.passtrix.appgateway.task;

/** The kinds of job handed to an application gateway. */
public enum AppGatewayJobType {
    CHANGE_PASSWORD,
    VERIFY,
    DISCOVERY,
    OTHER
}
