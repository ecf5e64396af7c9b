// Stand-in for the NIO websocket client library's selector pool; the JDK HTTP client used here keeps its own selector, so only the settings are kept.
package com.adventnet.wms.nioclient.http;

public class SelectorPoolFactory {

    private static volatile int port;
    private static volatile int selectorCount;

    public static void init(int listenPort, int count) {
        port = listenPort;
        selectorCount = count;
    }
}
