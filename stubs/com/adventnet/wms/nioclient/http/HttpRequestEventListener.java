// Stand-in for the NIO websocket client library's connection event callbacks.
package com.adventnet.wms.nioclient.http;

public interface HttpRequestEventListener {

    void onConnectError(HttpRequestWrapper request);

    void onReadTimeout(HttpRequestWrapper request);

    void onConnect(HttpRequestWrapper request);

    void onWSUpgrade(HttpRequestWrapper request);

    void onDisconnect(HttpRequestWrapper request, int errorCode);

    void onSubmit(HttpRequestWrapper request);

    void onSubmitError(HttpRequestWrapper request);

    void onResponse(HttpRequestWrapper request);

    void onResponseError(HttpRequestWrapper request);

    void onWriteRefill(HttpRequestWrapper request);

    void onPingSent(HttpRequestWrapper request);

    void onPongReceived(HttpRequestWrapper request, byte[] data);
}
