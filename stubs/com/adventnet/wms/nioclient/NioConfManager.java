// Stand-in for the NIO websocket client library's settings; listener callbacks here always run one at a time per connection.
package com.adventnet.wms.nioclient;

public class NioConfManager {

    private static volatile boolean dispatcherThreadSafe;

    public static void setDispatcherThreadSafe(boolean threadSafe) {
        dispatcherThreadSafe = threadSafe;
    }
}
