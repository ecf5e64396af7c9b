// Stand-in for the RDP gateway library: access refused by the websocket handler
package com.toremote.websocket.handler;

public class AccessException extends Exception {

    public AccessException(String message) {
        super(message);
    }
}
