package com.calvodex.appgateway.server.components.connection.primary;

import com.calvodex.appgateway.server.admin.AgControlPanel;
import com.calvodex.appgateway.server.admin.AgProps;
import com.calvodex.appgateway.server.components.connection.primary.wmsnioclient.AtSocketClient;
import com.calvodex.appgateway.server.resources.interfaces.socket.AgSocketClient;
import com.calvodex.appgateway.shared.dataobjects.SocketTransportObject;
import com.calvodex.appgateway.shared.utils.AgServiceClassLoader;
import com.calvodex.appgateway.shared.utils.AppGatewayLogger;
import com.calvodex.appgateway.shared.utils.Validators;

import java.net.ConnectException;
import java.nio.charset.StandardCharsets;
import java.util.Base64;

import org.json.JSONObject;

/**
 * Static entry point around a single shared socket client used for all sends and connection
 * checks.
 */
public class AgSocketConnector {

    private static final AppGatewayLogger LOGGER = AppGatewayLogger.getLogger(AgSocketConnector.class.getName());
    private static final AgSocketClient CONNECTION;
    
    private static int consecutiveRetry =1;
    
    private static boolean isDisconnectedPreviously = true ;

    static {
        // Uses the first AgSocketClient found by the service loader, or AtSocketClient when none
        // is found.
        CONNECTION = AgServiceClassLoader.loadFirst(AgSocketClient.class, new AtSocketClient());
    }

    /**
     * Handle any message that being received.
     * 
     * @param message The Base64 encoded {@link String} representing a message.
     */
    public static void handleIncomingMessage(String message) {
        // Null or empty messages are ignored. Otherwise the text must be valid Base64 of UTF-8
        // text, or decoding throws IllegalArgumentException.
        if (Validators.isEmptyString.test(message)) {
            return;
        }

        SocketTransportObject transportObject = SocketTransportObject
                .parse(new String(Base64.getDecoder().decode(message), StandardCharsets.UTF_8));
        PrimaryMessageHandler.handleIncoming(transportObject);
    }

    /**
     * Handle any message that being received.
     *
     * @param message The {@link JSONObject} representing a message.
     */
    public static void handleIncomingMessage(JSONObject message) {
        SocketTransportObject transportObject = SocketTransportObject.parse(message);
        PrimaryMessageHandler.handleIncoming(transportObject);
    }

    /**
     * Sends the message to the server, connecting first if not connected.
     * 
     * @param socketMessage - The {@link SocketTransportObject} representing a message.
     */
    public static void sendMessage(SocketTransportObject socketMessage) {
        // tryConnect catches ConnectException, so the send is still attempted even if connecting
        // failed.
        if (!CONNECTION.isConnected()) {
            tryConnect();
        }
        CONNECTION.sendMessage(socketMessage);
    }

    public static void sendNormalMessage(String socketMessage){
        if (!CONNECTION.isConnected()) {
            tryConnect();
        }
        CONNECTION.sendNormalMessage(socketMessage);
    }

    public static void sendMessage(byte[] message) {
        if (!CONNECTION.isConnected()) {
            tryConnect();
        }
        CONNECTION.sendMessage(message);
    }


    /**
     * Tries to connect if not connected; shuts down the server once the
     * consecutive retry count exceeds the configured limit.
     */
    protected static void tryConnect() {
        try {
            if (CONNECTION.isConnected()) {
                return;
            }
            CONNECTION.connect();
            isDisconnectedPreviously = false;
            consecutiveRetry = 1 ;
            LOGGER.debug("[AGSocketConnector]: Retry count reset");
        } catch (ConnectException connectException) {
            LOGGER.exception(connectException);
            LOGGER.debug("[AGSocketConnector]: Retry count " + consecutiveRetry);
            if(isDisconnectedPreviously){
                consecutiveRetry++;
                if(AgProps.SOCKET_CONSECUTIVE_RETRY_COUNT < consecutiveRetry){
                    LOGGER.info("[AGSocketConnector]: Retry count exceeded. Shutting down server.");
                    AgControlPanel.shutDownServer();
                }
            }
            // Marks this attempt as failed so that the next failure is counted.
            isDisconnectedPreviously = true ;
        }
    }

    /**
     * Returns an instance of the {@link AgSocketClient} to connect and communicate
     * with the server.
     * 
     * @return An instance of the {@link AgSocketClient}
     */
    protected static AgSocketClient getConnector() {
        return CONNECTION;
    }

    public static boolean isConnectionOpen(){
        return CONNECTION.isConnected();
    }

    public static boolean isWSUpgraded(){
        return CONNECTION.isWSUpgraded();
    }

    public static boolean isClosed(){
        return CONNECTION.isClosed();
    }

    /**
     * Connects directly, skipping retry counting, and passes ConnectException to the caller.
     */
    public static void connect() throws ConnectException {
        CONNECTION.connect();
    }


 }
