/*
 * Netty inbound handler for the Spark-side websocket of one session, the counterpart of
 * SessionNettyClientListener. After the same handshake step, each websocket frame is relayed to
 * the session channel that SocketListenerManager holds for the session id. A close frame from
 * Spark sends a close frame to the session channel and queues close: plus the session id in
 * MessageBuffer for the PSM host. When this channel goes inactive, all channels of the session are
 * removed.
 */
package com.calvodex.appgateway.server.components.connection.primary.listener;

import com.calvodex.appgateway.server.components.buffer.MessageBuffer;
import com.calvodex.appgateway.shared.utils.AppGatewayLogger;

import io.netty.channel.Channel;
import io.netty.channel.ChannelHandlerContext;
import io.netty.channel.SimpleChannelInboundHandler;
import io.netty.handler.codec.http.FullHttpResponse;
import io.netty.handler.codec.http.websocketx.CloseWebSocketFrame;
import io.netty.handler.codec.http.websocketx.WebSocketClientHandshaker;
import io.netty.handler.codec.http.websocketx.WebSocketFrame;

import java.util.concurrent.CountDownLatch;
import java.util.logging.Level;

public class SparkNettyClientListener extends SimpleChannelInboundHandler<Object> {

    private final AppGatewayLogger logger = AppGatewayLogger.getLogger(SparkNettyClientListener.class.getName());
    private WebSocketClientHandshaker handshaker;
    private boolean handshakeComplete = false;
    private final String sessionId;
    private final String psmHostname;
    private CountDownLatch handshakeLatch;

    /**
     * Prefix of the notice queued for the PSM host when Spark closes; the session id is appended.
     */
    private static final String CLOSE_SIGNAL = "close:";

    public SparkNettyClientListener(WebSocketClientHandshaker handshaker, String sessionId, CountDownLatch handshakeLatch, String psmHostName) {
        this.handshaker = handshaker;
        this.sessionId = sessionId;
        this.handshakeLatch = handshakeLatch;
        this.psmHostname = psmHostName;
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
                // If finishHandshake throws, handshakeComplete stays false and the latch is not
                // counted down; the exception goes to exceptionCaught.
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
            // Close frames go to onCloseChannel and are not relayed as they are.
            onCloseChannel((CloseWebSocketFrame) msg);
        } else if (msg instanceof WebSocketFrame) {
            handleWebSocketFrame((WebSocketFrame) msg);
        }
    }

    private void handleWebSocketFrame(WebSocketFrame frame) {
        try {
            Channel sessionChannel = SocketListenerManager.getInstance().getSessionChannel(sessionId);
            // If the session channel is missing or inactive the frame is dropped, and unlike the
            // session side no cleanup is started.
            if (sessionChannel != null && sessionChannel.isActive()) {
                // retain is needed because SimpleChannelInboundHandler releases msg once
                // channelRead0 returns, before the write completes.
                sessionChannel.writeAndFlush(frame.retain());
            }
        } catch (Exception e) {
            logger.exception(e);
            frame.release();
        }
    }


    private void onCloseChannel(WebSocketFrame frame) {
        CloseWebSocketFrame closeWebSocketFrame = (CloseWebSocketFrame) frame;
        int statusCode = closeWebSocketFrame.statusCode();
        String reasonText = closeWebSocketFrame.reasonText();
        logger.log(Level.FINE, "Closing spark websocket for session: " + sessionId + " with status code: " + statusCode + " and reason: " + reasonText);
        try {
            // The close notice for the PSM host is queued even when no session channel is open;
            // for session s1 the queued text is close:s1.
            Channel sessionChannel = SocketListenerManager.getInstance().getSessionChannel(sessionId);
            if (sessionChannel != null && sessionChannel.isActive()) {
                // Sends a new close frame with no status code or reason instead of forwarding the
                // one Spark sent.
                sessionChannel.writeAndFlush(new CloseWebSocketFrame());
            }
            // notify
            MessageBuffer.addToQueue(psmHostname, CLOSE_SIGNAL + sessionId);
        } catch (Exception e) {
            logger.exception(e);
        }
    }


    @Override
    public void channelInactive(ChannelHandlerContext ctx) throws Exception {
        // Unlike the session side there is no reconnect: losing the Spark channel removes every
        // channel of the session before super passes the event on.
        logger.info("Spark channel closed for session: " + sessionId);
        // remove all channels for this session
        SocketListenerManager.getInstance().removeAllChannelsForSession(sessionId);
        super.channelInactive(ctx);
    }

    @Override
    public void exceptionCaught(ChannelHandlerContext ctx, Throwable cause) {
        logger.exception(cause);
        // Closing an active channel fires channelInactive, which removes all channels for the
        // session.
        ctx.close();
    }
}
