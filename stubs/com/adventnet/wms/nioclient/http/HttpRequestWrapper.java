// Stand-in for the NIO websocket client library's request as seen by the callbacks: its host and the latest response (handshake headers, last websocket message).
package com.adventnet.wms.nioclient.http;

import com.adventnet.wms.nioclient.websocket.WSData;

import java.util.Collections;
import java.util.List;
import java.util.Map;

public class HttpRequestWrapper {

    protected final String host;
    protected final Response response = new Response();

    public HttpRequestWrapper(String host) {
        this.host = host;
    }

    public String getHost() {
        return host;
    }

    public Response getResponse() {
        return response;
    }

    public static class Response {

        private volatile Map<String, List<String>> headers = Collections.emptyMap();
        private volatile WSData frame;

        /** Headers of the handshake response; the JDK websocket client does not expose them, so this map is empty. */
        public Map<String, List<String>> getResponseHeaders() {
            return headers;
        }

        public WSData getWebsocketFrame() {
            return frame;
        }

        public void setWebsocketFrame(WSData frame) {
            this.frame = frame;
        }
    }
}
