/*
 * Receives the primary websocket's events from the nioclient HTTP library and turns them into
 * gateway state. The upgrade and disconnect callbacks set and clear the shared
 * AgSocketClient.CAN_SEND_MESSAGES flag, so within this class the flag is true only between an
 * onWSUpgrade and the next onDisconnect. Each text frame is decoded as UTF-8 and handed to
 * AgSocketConnector.handleIncomingMessage. The other callbacks only log, to the console for
 * connect and disconnect and to the logger otherwise.
 */
package com.calvodex.appgateway.server.components.connection.primary.listener;

import com.adventnet.wms.nioclient.http.HttpRequestEventListener;
import com.adventnet.wms.nioclient.http.HttpRequestWrapper;
import com.adventnet.wms.nioclient.websocket.WSData;
import com.calvodex.appgateway.server.components.connection.primary.AgSocketConnector;
import com.calvodex.appgateway.server.resources.interfaces.socket.AgSocketClient;
import com.calvodex.appgateway.shared.utils.AppGatewayLogger;
import com.calvodex.appgateway.shared.utils.inout.ConsoleOut;

import java.nio.charset.StandardCharsets;

/** Listener of the gateway's primary socket to the web application: each text frame is a Base64 message for the gateway. */
public class AtWsClientListener implements HttpRequestEventListener {

    private static final AppGatewayLogger LOGGER = AppGatewayLogger.getLogger(AtWsClientListener.class.getName());

    /**
     * Only logged here; no retry is started and the send flag is left as it is.
     */
    public void onConnectError(HttpRequestWrapper request) {
        LOGGER.info("[AtWsClientListener]: Error connecting with remote server " + request.getHost());
    }

    public void onReadTimeout(HttpRequestWrapper request) {
        LOGGER.info("[AtWsClientListener]: Read timeout " + request.getHost());
    }

    public void onConnect(HttpRequestWrapper request) {
        ConsoleOut.println("Connected to remote server : " + request.getHost());
    }

    public void onWSUpgrade(HttpRequestWrapper request) {
        // The flag is raised on the upgrade, not in onConnect, because a plain connection is not
        // yet a websocket that frames can be written to.
        AgSocketClient.CAN_SEND_MESSAGES.set(true);
        LOGGER.info("[AtWsClientListener]: Socket upgraded for " + request.getHost());
    }

    public void onDisconnect(HttpRequestWrapper request, int errorCode) {
        // The flag is cleared before any logging, so it stops reporting a usable socket as early
        // as possible.
        AgSocketClient.CAN_SEND_MESSAGES.set(false);
        ConsoleOut.println("Disconnected from remote server : " + request.getHost());
        LOGGER.info("[AtWsClientListener]: Disconnected from " + request.getHost() + ". errorCode - " + errorCode);
    }

    public void onSubmit(HttpRequestWrapper request) {
        LOGGER.debug("Socket message onSubmit");
    }

    public void onSubmitError(HttpRequestWrapper request) {
        LOGGER.debug("Socket message on submit error");
    }

    public void onResponse(HttpRequestWrapper request) {
        // The response holds the frame just read; a missing frame or a binary frame is ignored
        // without logging.
        WSData data = request.getResponse().getWebsocketFrame();
        if (data == null || !data.isStringData()) {
            return;
        }
        try {
            // Text frames carry UTF-8 by the websocket standard, and the whole decoded text goes
            // to the connector in one call.
            AgSocketConnector.handleIncomingMessage(new String(data.getData(), StandardCharsets.UTF_8));
        } catch (Exception exception) {
            // A failure while handling one message is logged here and does not propagate into the
            // library's callback.
            LOGGER.exception(exception);
        }
    }

    public void onResponseError(HttpRequestWrapper request) {
        LOGGER.debug("onResponseError : " + request);
    }

    public void onWriteRefill(HttpRequestWrapper request) {
        LOGGER.debug("onWriteRefill : " + request);
    }

    public void onPingSent(HttpRequestWrapper request) {
        LOGGER.debug("onPingSent: " + request);
    }

    public void onPongReceived(HttpRequestWrapper request, byte[] bytes) {
        LOGGER.debug("onPongReceived: " + request);
    }
}
