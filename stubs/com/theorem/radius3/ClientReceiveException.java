// Stand-in for the RADIUS client library's error when no answer comes back.
package com.theorem.radius3;

public class ClientReceiveException extends RADIUSException {
    public ClientReceiveException(String message) {
        super(message);
    }
}
