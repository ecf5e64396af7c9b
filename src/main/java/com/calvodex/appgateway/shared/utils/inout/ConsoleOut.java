/*
 * Writes straight to standard output, outside the logger and its levels.
 */
package com.calvodex.appgateway.shared.utils.inout;

/** Messages of the application gateway meant for whoever watches its console. */
public class ConsoleOut {

    public static void println(String message) {
        System.out.println(message);
    }
}
