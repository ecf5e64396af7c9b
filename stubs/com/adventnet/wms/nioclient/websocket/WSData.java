// Stand-in for the NIO websocket client library's received websocket message (text or binary).
package com.adventnet.wms.nioclient.websocket;

public class WSData {

    private final boolean stringData;
    private final byte[] data;

    public WSData(boolean stringData, byte[] data) {
        this.stringData = stringData;
        this.data = data;
    }

    public boolean isStringData() {
        return stringData;
    }

    public byte[] getData() {
        return data;
    }
}
