// Stand-in for the RDP gateway library: a gateway client error
package com.toremote.gateway.client;

public class ClientException extends Exception {

    public ClientException(String message) {
        super(message);
    }

    public ClientException(Throwable cause) {
        super(cause);
    }
}
