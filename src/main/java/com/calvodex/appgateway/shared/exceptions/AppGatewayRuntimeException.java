/*
 * Unchecked, so running code can throw it without declaring it; built from a message or a cause.
 */
package com.calvodex.appgateway.shared.exceptions;

/** A failure of the application gateway while running. */
public class AppGatewayRuntimeException extends RuntimeException {

    public AppGatewayRuntimeException(String message) {
        super(message);
    }

    public AppGatewayRuntimeException(Throwable cause) {
        super(cause);
    }
}
