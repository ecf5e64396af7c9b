/*
 * Handles the NIO HTTP client's events for the websocket to the PSM host named by hostname, and
 * dispatches the text frames it receives. When the upgrade completes it flushes MessageBuffer for
 * the host and starts PAMHTTPSConnector.getNettyServerPort through AppGatewayThreadUtil. On
 * disconnect it asks AtSocketClient to drop the PSM socket for the host. Each text frame is split
 * by extractMetaData into a session id and a payload. The payload picks the action: a PING gets a
 * PONG on the same host's socket, protocol: opens a new remote connection, terminate: ends a
 * handshake connection, and close: closes that session's connection.
 */
package com.calvodex.appgateway.server.components.connection.primary.listener;

import com.adventnet.wms.nioclient.http.HttpRequestEventListener;
import com.adventnet.wms.nioclient.http.HttpRequestWrapper;
import com.adventnet.wms.nioclient.websocket.WSData;
import com.adventnet.wms.nioclient.websocket.WebSocketRequest;
import com.calvodex.appgateway.server.admin.plugin.SparkPAMHandshake;
import com.calvodex.appgateway.server.components.buffer.MessageBuffer;
import com.calvodex.appgateway.server.components.connection.primary.wmsnioclient.AtSocketClient;
import com.calvodex.appgateway.server.connector.PAMHTTPSConnector;
import com.calvodex.appgateway.server.resources.ApplicationProperty;
import com.calvodex.appgateway.shared.exceptions.AppGatewayRuntimeException;
import com.calvodex.appgateway.shared.utils.AppGatewayLogger;
import com.calvodex.appgateway.shared.utils.inout.ConsoleOut;
import com.calvodex.appgateway.shared.utils.threads.AppGatewayThreadUtil;

import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.concurrent.TimeUnit;
import java.util.logging.Level;

public class PAMAGSparkSocketListener implements HttpRequestEventListener {
    private static final AppGatewayLogger LOGGER = AppGatewayLogger.getLogger(PAMAGSparkSocketListener.class.getName());

    private static final String PROTOCOL = "protocol:";
    private static final String CLOSE_SIGNAL = "close:";
    private static final String TERMINATE = "terminate:";
    private static final String PING = ":PING";
    private static final String PONG = ":PONG";
    private static final boolean IS_DEBUG_ON = ApplicationProperty.getBoolean("app_gateway.enable_debug", false);
    /**
     * PSM host this listener serves; it is the key for MessageBuffer, for the AtSocketClient
     * socket lookups and for the new remote connections.
     */
    private final String hostname;

    public PAMAGSparkSocketListener(String hostname) {
        this.hostname = hostname;
    }

    public String getHostname() {
        return hostname;
    }

    public void onConnectError(HttpRequestWrapper httpRequestWrapper) {
        LOGGER.info(
                "[PAMAGSparkSocketListener.onConnectError]: Error connecting with remote server "
                + httpRequestWrapper.getHost() + " (hostname: " + hostname + ")");
        LOGGER.debug(httpRequestWrapper.toString());
    }

    public void onReadTimeout(HttpRequestWrapper httpRequestWrapper) {
        LOGGER.info("Read timeout ( No messages for some time ) " + httpRequestWrapper.getHost());
        LOGGER.debug(httpRequestWrapper.toString());
    }

    public void onConnect(HttpRequestWrapper httpRequestWrapper) {
        ConsoleOut.println("Connected to remote server : " + httpRequestWrapper.getHost());
        LOGGER.info("Successfully established a socket connection to the remote server " + httpRequestWrapper.getHost());
        LOGGER.debug(httpRequestWrapper.toString());
    }

    public void onWSUpgrade(HttpRequestWrapper httpRequestWrapper) {
        httpRequestWrapper.getResponse().getResponseHeaders();
        try {
            ConsoleOut.println("PSM socket connected : " + httpRequestWrapper.getHost());
            // Flushes the MessageBuffer entries kept for this host once the upgrade has gone
            // through.
            MessageBuffer.flush(hostname);
            // Hands PAMHTTPSConnector.getNettyServerPort to AppGatewayThreadUtil.runInNewThread
            // with a 5-second argument instead of calling it directly in this callback.
            AppGatewayThreadUtil.runInNewThread(PAMHTTPSConnector::getNettyServerPort, 5,
                    TimeUnit.SECONDS);
            LOGGER.info("Successfully established a PSM socket connection to the remote server "
                    + httpRequestWrapper.getHost());

            LOGGER.debug(httpRequestWrapper.toString());
        } catch (Exception exception) {
            ConsoleOut.println("Unable to upgrade [handshake failed] spark socket request : " + httpRequestWrapper.getHost());
            LOGGER.exception(exception);
            // Any failure in these steps is logged and rethrown unchecked as
            // AppGatewayRuntimeException, so it leaves this callback.
            throw new AppGatewayRuntimeException(exception);
        }
    }

    public void onDisconnect(HttpRequestWrapper httpRequestWrapper, int errorCode) {
        LOGGER.log(Level.INFO, "PSM socket disconnected for host: " + hostname + ". errorCode - " + errorCode);
        ConsoleOut.println("PSM socket disconnected for host: " + hostname);
        // Drops the PSM socket registered under this listener's hostname, not the host reported by
        // the wrapper.
        AtSocketClient.disconnectPSMSocketForHost(hostname);
    }

    public void onSubmit(HttpRequestWrapper httpRequestWrapper) {
        LOGGER.debug("Socket message onSubmit");
    }

    public void onSubmitError(HttpRequestWrapper httpRequestWrapper) {
        LOGGER.debug("Socket message on submit error");
    }

    /**
     * Pair returned by extractMetaData, holding an id and the bytes to dispatch; for terminate and
     * PING frames the id is the marker itself and the bytes are the whole frame.
     */
    static class MetaData {
        private final String id;
        private final byte[] message;

        public MetaData(String id, byte[] message) {
            this.id = id;
            this.message = message;
        }

        public String getId() {
            return id;
        }

        public byte[] getMessage() {
            return message;
        }
    }

    /**
     * Splits a frame at its first newline into an id decoded as UTF-8 and the bytes after it;
     * frames starting with terminate: or equal to :PING are returned whole. Example: s1, a
     * newline, then protocol:abc gives id s1 and payload protocol:abc.
     */
    private MetaData extractMetaData(byte[] message) {
        // Decoded with the default charset, only for the two marker checks.
        String asString = new String(message);
        if (asString.startsWith(TERMINATE)) {
            return new MetaData(TERMINATE, message);
        } else if (PING.equals(asString)) {
            return new MetaData(PING, message);
        }

        // With no newline the index stays -1, and Arrays.copyOfRange(message, 0, -1) throws
        // IllegalArgumentException, which onResponse catches and logs.
        int delimiterIndex = -1;
        for (int i = 0; i < message.length; i++) {
            if (message[i] == (byte) '\n') {
                delimiterIndex = i;
                break;
            }
        }

        String id = new String(Arrays.copyOfRange(message, 0, delimiterIndex), StandardCharsets.UTF_8);
        // The payload starts after the newline; a newline as the last byte yields an empty
        // payload.
        byte[] actualMessage = Arrays.copyOfRange(message, delimiterIndex + 1, message.length);
        return new MetaData(id, actualMessage);
    }

    public void onResponse(HttpRequestWrapper httpRequestWrapper) {
        try {
            WSData data = httpRequestWrapper.getResponse().getWebsocketFrame();
            boolean isString = data.isStringData();
            byte[] message = data.getData();
            // Extraction runs before the text check, so binary frames are split as well and then
            // ignored below.
            MetaData metaData = extractMetaData(message);
            String id = metaData.getId();
            byte[] messageAsByte = metaData.getMessage();
            if (!isString) {
                return;
            }
            String messageAsString = new String(messageAsByte);
            // A :PING frame keeps its full bytes as payload, so it matches here, and :PONG is
            // written only when the host's socket exists, is not closed and has an open
            // connection.
            if (messageAsString.equals(PING)) {
                WebSocketRequest socket = AtSocketClient.getAGPAMSocket(hostname);
                if (socket != null && !socket.isClosed() && socket.isConnectionOpen()) {
                    socket.write(PONG);
                } else {
                    LOGGER.log(Level.WARNING, "Cannot send PONG: PSM socket for host " + hostname + " is not available");
                }
                return;
            }
            if (messageAsString.startsWith(PROTOCOL)) {
                LOGGER.info("Protocol message received from PAM");
                // Example: id s1 with payload protocol:xyz calls newRemoteConnection("s1", "xyz",
                // hostname).
                AtSocketClient.newRemoteConnection(id, messageAsString.substring(PROTOCOL.length()), hostname);
            } else if (messageAsString.startsWith(TERMINATE)) {
                LOGGER.info("Terminate message received from PAM");
                // terminate: frames are not split, so everything after the prefix is passed on.
                SparkPAMHandshake.terminateConnection(messageAsString.substring(TERMINATE.length()));
            } else if (CLOSE_SIGNAL.equals(messageAsString)) {
                LOGGER.info("Close signal received from PAM for session: " + id);
                AtSocketClient.closeConnection(id);
            }
        } catch (Exception exception) {
            // Exceptions from any frame are logged here and not rethrown.
            LOGGER.exception(exception);
        }
    }

    public void onResponseError(HttpRequestWrapper httpRequestWrapper) {
        LOGGER.debug("onResponseError : " + httpRequestWrapper);
    }

    public void onWriteRefill(HttpRequestWrapper httpRequestWrapper) {
        LOGGER.debug("onWriteRefill : " + httpRequestWrapper);
    }

    @Override
    public void onPingSent(HttpRequestWrapper httpRequestWrapper) {
        LOGGER.debug("onPingSent: " + httpRequestWrapper.toString());
    }

    @Override
    public void onPongReceived(HttpRequestWrapper httpRequestWrapper, byte[] bytes) {
        LOGGER.debug("onPingReceived: " + httpRequestWrapper.toString() + " bytes: " + new String(bytes));
    }

}
