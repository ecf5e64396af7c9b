// Stand-in for the RADIUS client library's error when a request cannot be sent.
package com.theorem.radius3;

public class ClientSendException extends RADIUSException {
    public ClientSendException(String message) {
        super(message);
    }
}
