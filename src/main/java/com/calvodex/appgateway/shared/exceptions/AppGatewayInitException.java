/*
 * Unchecked, so set-up code can throw it without declaring it; built from either a message or a
 * cause.
 */
package com.calvodex.appgateway.shared.exceptions;

/** The application gateway could not set up one of its parts. */
public class AppGatewayInitException extends RuntimeException {

    public AppGatewayInitException(String message) {
        super(message);
    }

    public AppGatewayInitException(Throwable cause) {
        super(cause);
    }
}
