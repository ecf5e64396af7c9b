/*
 * Netty inbound handler for the session-side websocket of one session. It first completes the
 * client handshake from the HTTP response and counts down the latch given at construction. After
 * that, each websocket frame is relayed to the Spark channel that SocketListenerManager holds for
 * the same session id. A close frame removes the session channel. When this channel goes inactive,
 * it asks AtSocketClient to reconnect the session socket if the Spark channel is still active, and
 * otherwise removes all channels for the session.
 */
package com.calvodex.appgateway.server.components.connection.primary.listener;

import com.calvodex.appgateway.server.components.connection.primary.wmsnioclient.AtSocketClient;
import com.calvodex.appgateway.shared.utils.AppGatewayLogger;

import io.netty.channel.Channel;
import io.netty.channel.ChannelHandlerContext;
import io.netty.channel.SimpleChannelInboundHandler;
import io.netty.handler.codec.http.FullHttpResponse;
import io.netty.handler.codec.http.websocketx.CloseWebSocketFrame;
import io.netty.handler.codec.http.websocketx.WebSocketClientHandshaker;
import io.netty.handler.codec.http.websocketx.WebSocketFrame;

import java.util.concurrent.CountDownLatch;

public class SessionNettyClientListener extends SimpleChannelInboundHandler<Object> {

    private final AppGatewayLogger logger = AppGatewayLogger.getLogger(SessionNettyClientListener.class.getName());
    /**
     * Replaceable through setHandshaker; read only while handshakeComplete is false.
     */
    private WebSocketClientHandshaker handshaker;
    /**
     * Set once the handshake response is processed; channelRead0 branches on it, and nothing in
     * this class resets it.
     */
    private boolean handshakeComplete = false;
    private final String sessionId;
    /**
     * Counted down once, when the handshake response has been processed.
     */
    private CountDownLatch handshakeLatch;
    private final String psmHostName;


    public SessionNettyClientListener(WebSocketClientHandshaker handshaker, String sessionId, CountDownLatch handshakeLatch, String psmHostName) {
        this.handshaker = handshaker;
        this.sessionId = sessionId;
        this.handshakeLatch = handshakeLatch;
        this.psmHostName = psmHostName;
    }

    public void setHandshaker(WebSocketClientHandshaker handshaker) {
        this.handshaker = handshaker;
    }

    public void setHandshakeLatch(CountDownLatch handshakeLatch) {
        this.handshakeLatch = handshakeLatch;
    }

    @Override
    protected void channelRead0(ChannelHandlerContext ctx, Object msg) {
        // Handle handshake phase
        if (!handshakeComplete) {
            if (msg instanceof FullHttpResponse) {
                // If finishHandshake throws, the flag stays false and the latch is not counted
                // down; Netty passes the exception to exceptionCaught, which closes the channel.
                handshaker.finishHandshake(ctx.channel(), (FullHttpResponse) msg);
                handshakeComplete = true;
                handshakeLatch.countDown();
                return;
            } else {
                // Don't expect any non-HTTP response messages during handshake
                // If we do, something's wrong with the session
                throw new IllegalStateException(
                        "Received unexpected message before handshake completion: " +
                                msg.getClass().getSimpleName()
                );
            }
        }

        // After handshake is complete, handle actual message processing
        if (msg instanceof FullHttpResponse) {
            throw new IllegalStateException(
                    "Unexpected FullHttpResponse after handshake: " +
                            ((FullHttpResponse) msg).status()
            );
        }

        // Handle WebSocket frames only after handshake is complete
        if (msg instanceof CloseWebSocketFrame) {
            // Close frames are not forwarded; they only drop this session's channel from the
            // manager.
            onCloseChannel((CloseWebSocketFrame) msg);
        } else if (msg instanceof WebSocketFrame) {
            handleWebSocketFrame((WebSocketFrame) msg);
        }
    }


    private void handleWebSocketFrame(WebSocketFrame frame) {
        try {
            Channel sparkChannel = SocketListenerManager.getInstance().getSparkChannel(sessionId);
            // With no active Spark channel the frame is not written, and all channels of the
            // session are removed instead.
            if (sparkChannel != null && sparkChannel.isActive()) {
                // SimpleChannelInboundHandler releases msg after channelRead0 returns, so retain
                // keeps the frame alive for the asynchronous write to the Spark channel.
                sparkChannel.writeAndFlush(frame.retain());
            } else {
                // just close the existing connection
                SocketListenerManager.getInstance().removeAllChannelsForSession(sessionId);
            }
        } catch (Exception e) {
            logger.exception(e);
            frame.release();
        }
    }

    private void onCloseChannel(CloseWebSocketFrame frame) {
        // cleanup
        SocketListenerManager.getInstance().removeSessionChannel(sessionId);
    }

    @Override
    public void channelInactive(ChannelHandlerContext ctx) throws Exception {
        logger.info("Session channel closed for session: " + sessionId);
        // Calls super first so the inactive event still moves along the pipeline before the
        // cleanup below.
        super.channelInactive(ctx);
        try {
            Channel sparkChannel = SocketListenerManager.getInstance().getSparkChannel(sessionId);
            // Example: if the Spark channel for s1 is open, only the session socket for s1 is
            // reconnected to psmHostName, and no channel is removed.
            if (sparkChannel != null && sparkChannel.isActive()) {
                // session socket is closed while the spark channel is still active, try to reconnect the session socket
                AtSocketClient.reconnectSessionSocket(sessionId, psmHostName);

            } else {
                // some problem with spark socket
                // just clear all the channels for that sessionId
                SocketListenerManager.getInstance().removeAllChannelsForSession(sessionId);
            }
        } catch (Exception e) {
            logger.exception(e);
        }
    }

    @Override
    public void exceptionCaught(ChannelHandlerContext ctx, Throwable cause) {
        logger.exception(cause);
        // Closing an active channel fires channelInactive, which runs the reconnect-or-cleanup
        // step.
        ctx.close();
    }
}
