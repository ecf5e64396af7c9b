/*
 * Checked, unlike the gateway's other exceptions, so callers must handle a version mismatch.
 */
package com.calvodex.appgateway.shared.exceptions;

/** The two sides of the application gateway run versions that do not accept each other. */
public class AppGatewayVersionMismatchException extends Exception {

    public AppGatewayVersionMismatchException(String message) {
        super(message);
    }
}
