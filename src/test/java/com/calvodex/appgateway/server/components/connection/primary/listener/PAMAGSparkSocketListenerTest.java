package com.calvodex.appgateway.server.components.connection.primary.listener;

import static org.junit.jupiter.api.Assertions.assertDoesNotThrow;

import java.nio.charset.StandardCharsets;

import org.junit.jupiter.api.Test;

import com.adventnet.wms.nioclient.http.HttpRequestWrapper;
import com.adventnet.wms.nioclient.websocket.WSData;

class PAMAGSparkSocketListenerTest {

    @Test
    void aFrameWithoutAnIdLineIsDroppedInsideTheCallback() {
        PAMAGSparkSocketListener listener = new PAMAGSparkSocketListener("gateway.local");
        // neither a terminate nor a ping marker, and no newline after a session id
        for (boolean isText : new boolean[] {true, false}) {
            HttpRequestWrapper request = new HttpRequestWrapper("gateway.local");
            request.getResponse().setWebsocketFrame(new WSData(isText, "close:".getBytes(StandardCharsets.UTF_8)));
            assertDoesNotThrow(() -> listener.onResponse(request));
        }
    }
}
