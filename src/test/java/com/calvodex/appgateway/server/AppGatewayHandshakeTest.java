package com.calvodex.appgateway.server;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.FileWriter;
import java.io.IOException;
import java.io.Writer;
import java.net.ConnectException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Base64;
import java.util.List;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import org.json.JSONObject;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.Timeout;

import com.calvodex.appgateway.server.components.connection.primary.AgSocketConnector;

import io.netty.bootstrap.ServerBootstrap;
import io.netty.channel.Channel;
import io.netty.channel.ChannelHandlerContext;
import io.netty.channel.ChannelInitializer;
import io.netty.channel.EventLoopGroup;
import io.netty.channel.SimpleChannelInboundHandler;
import io.netty.channel.nio.NioEventLoopGroup;
import io.netty.channel.socket.nio.NioServerSocketChannel;
import io.netty.handler.codec.http.DefaultFullHttpResponse;
import io.netty.handler.codec.http.FullHttpRequest;
import io.netty.handler.codec.http.HttpObjectAggregator;
import io.netty.handler.codec.http.HttpResponseStatus;
import io.netty.handler.codec.http.HttpServerCodec;
import io.netty.handler.codec.http.HttpVersion;
import io.netty.handler.codec.http.websocketx.TextWebSocketFrame;
import io.netty.handler.codec.http.websocketx.WebSocketServerHandshaker;
import io.netty.handler.codec.http.websocketx.WebSocketServerHandshakerFactory;
import io.netty.handler.ssl.SslContext;
import io.netty.handler.ssl.SslContextBuilder;
import io.netty.handler.ssl.util.SelfSignedCertificate;

/**
 * The gateway's primary socket to the web application, over loopback: AgSocketConnector connects
 * through AtSocketClient with the settings of its appgateway.conf, a wrong appgateway-secret is
 * refused, the right one is let in, and a "ping" from the web application is answered with a "pong"
 * of the same id by PrimaryMessageHandler. The web application's side is a small TLS websocket
 * endpoint on 127.0.0.1 that checks the secret like the web application's socket servlet.
 */
class AppGatewayHandshakeTest {

    static final String SECRET = "s3cret-of-the-gateway";
    static final String[][] TUNING = {{"ag.ssl.allow_all_domains", "true"}, {"ag.ssl.allow_all_hosts", "true"}, {"ag.socket.connect_wait_ms", "500"}};

    /** The web application's /AppGatewaySocket: refuses a wrong secret (403), keeps the upgraded gateway channel. */
    static class WebAppSide extends SimpleChannelInboundHandler<Object> {
        final List<String> secretsSeen;
        final BlockingQueue<String> received;
        final List<Channel> gateways;

        WebAppSide(List<String> secretsSeen, BlockingQueue<String> received, List<Channel> gateways) {
            this.secretsSeen = secretsSeen;
            this.received = received;
            this.gateways = gateways;
        }

        @Override
        protected void channelRead0(ChannelHandlerContext ctx, Object msg) {
            if (msg instanceof FullHttpRequest) {
                FullHttpRequest request = (FullHttpRequest) msg;
                String secret = request.headers().get("appgateway-secret");
                secretsSeen.add(request.uri() + " " + secret);
                if (!"/AppGatewaySocket".equals(request.uri()) || !SECRET.equals(secret)) {
                    HttpResponseStatus status = "/AppGatewaySocket".equals(request.uri()) ? HttpResponseStatus.FORBIDDEN : HttpResponseStatus.NOT_FOUND;
                    ctx.writeAndFlush(new DefaultFullHttpResponse(HttpVersion.HTTP_1_1, status)).addListener(f -> ctx.close());
                    return;
                }
                WebSocketServerHandshaker handshaker = new WebSocketServerHandshakerFactory(
                        "wss://127.0.0.1" + request.uri(), null, true).newHandshaker(request);
                handshaker.handshake(ctx.channel(), request).addListener(f -> gateways.add(ctx.channel()));
            } else if (msg instanceof TextWebSocketFrame) {
                received.add(((TextWebSocketFrame) msg).text());
            }
        }
    }

    static void write(Path file, String text) throws IOException {
        try (Writer out = new FileWriter(file.toFile(), StandardCharsets.UTF_8)) {
            out.write(text);
        }
    }

    @Test
    @Timeout(60)
    void wrongSecretIsRefusedAndPingIsAnsweredWithPong() throws Exception {
        List<String> secretsSeen = new CopyOnWriteArrayList<>();
        BlockingQueue<String> received = new LinkedBlockingQueue<>();
        List<Channel> gateways = new CopyOnWriteArrayList<>();
        SelfSignedCertificate certificate = new SelfSignedCertificate("localhost");
        SslContext ssl = SslContextBuilder.forServer(certificate.certificate(), certificate.privateKey()).build();
        EventLoopGroup group = new NioEventLoopGroup(1);
        try {
            Channel server = new ServerBootstrap().group(group).channel(NioServerSocketChannel.class)
                    .childHandler(new ChannelInitializer<Channel>() {
                        @Override
                        protected void initChannel(Channel ch) {
                            ch.pipeline().addLast(ssl.newHandler(ch.alloc()), new HttpServerCodec(),
                                    new HttpObjectAggregator(65536), new WebAppSide(secretsSeen, received, gateways));
                        }
                    }).bind("127.0.0.1", 0).sync().channel();
            int port = ((java.net.InetSocketAddress) server.localAddress()).getPort();

            // The gateway's conf folder: where the web application is and the secret it knows.
            Path conf = Files.createTempDirectory("agconf");
            write(conf.resolve("appgateway.conf"), "remote.server.primary.hostname=127.0.0.1\n"
                    + "remote.server.primary.port.wss=" + port + "\nremote.server.primary.port.http=" + port
                    + "\nappgateway.secret=" + SECRET + "\n");
            // The loopback endpoint's certificate is self-signed; a short wait after each connect. Given as system
            // properties, which win over application.properties, as another test may have read that file already.
            for (String[] setting : TUNING) {
                System.setProperty(setting[0], setting[1]);
            }
            System.setProperty("ag.conf.dir", conf.toString());

            // A setting given as a system property wins over the file: first a wrong secret.
            System.setProperty("appgateway.secret", "not-the-secret");
            try {
                ConnectException refused = assertThrows(ConnectException.class, AgSocketConnector::connect);
                assertTrue(refused.getMessage().contains("Unable to establish a socket connection"), refused.getMessage());
                assertFalse(AgSocketConnector.isConnectionOpen());
                assertTrue(secretsSeen.contains("/AppGatewaySocket not-the-secret"), secretsSeen.toString());
                assertTrue(gateways.isEmpty());
            } finally {
                System.clearProperty("appgateway.secret");
            }

            // The secret of appgateway.conf: the primary socket is upgraded.
            AgSocketConnector.connect();
            assertTrue(AgSocketConnector.isConnectionOpen());
            assertTrue(AgSocketConnector.isWSUpgraded());
            assertTrue(secretsSeen.contains("/AppGatewaySocket " + SECRET), secretsSeen.toString());
            assertEquals(1, gateways.size());

            // The web application pings; the gateway answers on the same socket.
            String ping = new JSONObject().put("type", "ping").put("id", "42").toString();
            gateways.get(0).writeAndFlush(new TextWebSocketFrame(Base64.getEncoder().encodeToString(ping.getBytes(StandardCharsets.UTF_8)))).sync();
            String answer = received.poll(10, TimeUnit.SECONDS);
            assertNotNull(answer, "no answer to the ping");
            JSONObject pong = new JSONObject(new String(Base64.getDecoder().decode(answer), StandardCharsets.UTF_8));
            assertEquals("pong", pong.getString("type"));
            assertEquals("42", pong.getString("id"));

            gateways.get(0).close().sync();
            server.close().sync();
        } finally {
            System.clearProperty("ag.conf.dir");
            for (String[] setting : TUNING) {
                System.clearProperty(setting[0]);
            }
            group.shutdownGracefully(0, 1, TimeUnit.SECONDS).sync();
            certificate.delete();
        }
    }
}
