// Stand-in for the NIO websocket client library's error.
package com.adventnet.wms.nioclient.exception;

public class NIOException extends Exception {

    public NIOException(String message) {
        super(message);
    }

    public NIOException(String message, Throwable cause) {
        super(message, cause);
    }
}
