// Stand-in for the NIO websocket client library's reader thread pool; the JDK HTTP client used here reads on its own threads, so only the sizes are kept.
package com.adventnet.wms.nioclient.rtsp;

public class NIONetDataProcessor {

    private static volatile int readerCount;
    private static volatile int maxReaderCount;

    public static void initialize(int readers, int maxReaders) {
        readerCount = readers;
        maxReaderCount = maxReaders;
    }
}
