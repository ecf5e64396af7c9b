// Stand-in for the NIO websocket client library's callback dispatcher; callbacks here run in order on each connection's own thread, so only the size is kept.
package com.adventnet.wms.nioclient.http;

public class EventDispatcher {

    private static volatile int dispatcherCount;

    public static void initialize(int count) {
        dispatcherCount = count;
    }
}
