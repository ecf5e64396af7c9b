// Stand-in for the NIO websocket client library's websocket connection, built on the JDK websocket client: connects, writes, pings and reports events to the listener.
package com.adventnet.wms.nioclient.websocket;

import com.adventnet.wms.nioclient.SSLManager;
import com.adventnet.wms.nioclient.exception.NIOException;
import com.adventnet.wms.nioclient.http.HttpRequestEventListener;
import com.adventnet.wms.nioclient.http.HttpRequestWrapper;
import com.adventnet.wms.nioclient.http.NetworkEventProcessor;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.net.URI;
import java.net.http.HttpClient;
import java.net.http.WebSocket;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.CompletionStage;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;
import java.util.logging.Level;
import java.util.logging.Logger;

public class WebSocketRequest extends HttpRequestWrapper {

    private static final Logger LOGGER = Logger.getLogger(WebSocketRequest.class.getName());
    private static final ScheduledExecutorService TIMER = Executors.newSingleThreadScheduledExecutor(runnable -> {
        Thread thread = new Thread(runnable, "WebSocketRequest-timer");
        thread.setDaemon(true);
        return thread;
    });

    private final String baseUrl;
    private final int port;
    private final HttpRequestEventListener listener;
    private final Map<String, String> headers = new LinkedHashMap<String, String>();
    private String requestURI = "/";
    private int responseChunkQueueLimit;
    private long heartBeatInterval;
    private int pingInterval;

    private volatile WebSocket socket;
    private volatile boolean upgraded;
    private volatile boolean closed;
    private volatile long lastReceived;
    private ScheduledFuture<?> pinger;
    private ScheduledFuture<?> watchdog;

    /** wssUrl is the scheme and host, e.g. "wss://host"; the port and request URI are added when connecting. */
    public WebSocketRequest(String wssUrl, int port, HttpRequestEventListener listener) {
        super(hostOf(wssUrl));
        this.baseUrl = wssUrl;
        this.port = port;
        this.listener = listener;
    }

    private static String hostOf(String url) {
        int start = url.indexOf("://");
        String rest = start < 0 ? url : url.substring(start + 3);
        int end = rest.indexOf('/');
        return end < 0 ? rest : rest.substring(0, end);
    }

    public void addHeader(String name, String value) throws IOException {
        if (value == null) {
            throw new IOException("Header " + name + " has no value");
        }
        headers.put(name, value);
    }

    public void setRequestURI(String uri) {
        requestURI = uri.startsWith("/") ? uri : "/" + uri;
    }

    public void setResponseChunkQueueLimit(int limit) {
        responseChunkQueueLimit = limit;
    }

    /** Milliseconds without any incoming message after which onReadTimeout is reported. */
    public void setHeartBeatInterval(long millis) {
        heartBeatInterval = millis;
    }

    /** Seconds between pings sent to the server. */
    public void setPingInterval(int seconds) {
        pingInterval = seconds;
    }

    private URI getURI() {
        return URI.create(baseUrl + ":" + port + requestURI);
    }

    /** Starts the connection; the outcome is reported to the listener (onConnect and onWSUpgrade, or onConnectError). */
    public void connect() throws IOException {
        HttpClient.Builder clientBuilder = HttpClient.newBuilder().executor(NetworkEventProcessor.getExecutor());
        if (baseUrl.startsWith("wss:")) {
            try {
                clientBuilder.sslContext(SSLManager.getClientContext()).sslParameters(SSLManager.getClientParameters());
            } catch (Exception e) {
                throw new IOException("TLS setup failed", e);
            }
        }
        WebSocket.Builder builder = clientBuilder.build().newWebSocketBuilder();
        for (Map.Entry<String, String> header : headers.entrySet()) {
            builder.header(header.getKey(), header.getValue());
        }
        closed = false;
        builder.buildAsync(getURI(), new Receiver()).whenComplete((ws, error) -> {
            if (error != null) {
                closed = true;
                LOGGER.log(Level.FINE, "Websocket connection to " + getURI() + " failed", error);
                listener.onConnectError(this);
                return;
            }
            socket = ws;
        });
    }

    public boolean isConnectionOpen() {
        WebSocket ws = socket;
        return ws != null && !closed && !ws.isOutputClosed() && !ws.isInputClosed();
    }

    public boolean isClosed() {
        return closed;
    }

    public boolean isWSUpgraded() {
        return upgraded && !closed;
    }

    public void write(String message) throws IOException, NIOException {
        send(ws -> ws.sendText(message, true));
    }

    public void write(byte[] message) throws IOException, NIOException {
        send(ws -> ws.sendBinary(ByteBuffer.wrap(message), true));
    }

    private synchronized void send(java.util.function.Function<WebSocket, CompletableFuture<WebSocket>> sender)
            throws IOException, NIOException {
        WebSocket ws = socket;
        if (ws == null || !isConnectionOpen()) {
            listener.onSubmitError(this);
            throw new NIOException("Websocket to " + getHost() + " is not open");
        }
        try {
            sender.apply(ws).get();
            listener.onSubmit(this);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
            listener.onSubmitError(this);
            throw new IOException("Write interrupted", e);
        } catch (ExecutionException e) {
            listener.onSubmitError(this);
            throw new IOException("Write to " + getHost() + " failed", e.getCause());
        }
    }

    public void close() {
        closed = true;
        stopTimers();
        WebSocket ws = socket;
        if (ws != null) {
            ws.sendClose(WebSocket.NORMAL_CLOSURE, "").whenComplete((result, error) -> ws.abort());
        }
    }

    private synchronized void startTimers() {
        if (pingInterval > 0) {
            pinger = TIMER.scheduleAtFixedRate(() -> {
                WebSocket ws = socket;
                if (ws != null && isConnectionOpen()) {
                    ws.sendPing(ByteBuffer.allocate(0)).thenRun(() -> listener.onPingSent(this));
                }
            }, pingInterval, pingInterval, TimeUnit.SECONDS);
        }
        if (heartBeatInterval > 0) {
            watchdog = TIMER.scheduleAtFixedRate(() -> {
                if (isConnectionOpen() && System.currentTimeMillis() - lastReceived >= heartBeatInterval) {
                    lastReceived = System.currentTimeMillis();
                    listener.onReadTimeout(this);
                }
            }, heartBeatInterval, heartBeatInterval, TimeUnit.MILLISECONDS);
        }
    }

    private synchronized void stopTimers() {
        if (pinger != null) {
            pinger.cancel(false);
        }
        if (watchdog != null) {
            watchdog.cancel(false);
        }
    }

    public String toString() {
        return "WebSocketRequest[" + baseUrl + ":" + port + requestURI + (isConnectionOpen() ? ", open" : ", not open") + "]";
    }

    /** Receives the JDK client's events; parts of a message are joined and the whole message handed to onResponse. */
    private class Receiver implements WebSocket.Listener {

        private final StringBuilder text = new StringBuilder();
        private final ByteArrayOutputStream binary = new ByteArrayOutputStream();

        public void onOpen(WebSocket ws) {
            socket = ws;
            upgraded = true;
            lastReceived = System.currentTimeMillis();
            listener.onConnect(WebSocketRequest.this);
            listener.onWSUpgrade(WebSocketRequest.this);
            startTimers();
            ws.request(1);
        }

        public CompletionStage<?> onText(WebSocket ws, CharSequence data, boolean last) {
            lastReceived = System.currentTimeMillis();
            text.append(data);
            if (last) {
                byte[] message = text.toString().getBytes(StandardCharsets.UTF_8);
                text.setLength(0);
                deliver(new WSData(true, message));
            }
            ws.request(1);
            return null;
        }

        public CompletionStage<?> onBinary(WebSocket ws, ByteBuffer data, boolean last) {
            lastReceived = System.currentTimeMillis();
            byte[] part = new byte[data.remaining()];
            data.get(part);
            binary.write(part, 0, part.length);
            if (last) {
                byte[] message = binary.toByteArray();
                binary.reset();
                deliver(new WSData(false, message));
            }
            ws.request(1);
            return null;
        }

        public CompletionStage<?> onPong(WebSocket ws, ByteBuffer message) {
            lastReceived = System.currentTimeMillis();
            byte[] data = new byte[message.remaining()];
            message.get(data);
            listener.onPongReceived(WebSocketRequest.this, data);
            ws.request(1);
            return null;
        }

        public CompletionStage<?> onPing(WebSocket ws, ByteBuffer message) {
            lastReceived = System.currentTimeMillis();
            ws.request(1);
            return null;
        }

        public CompletionStage<?> onClose(WebSocket ws, int statusCode, String reason) {
            closed = true;
            stopTimers();
            listener.onDisconnect(WebSocketRequest.this, statusCode);
            return null;
        }

        public void onError(WebSocket ws, Throwable error) {
            boolean wasOpen = upgraded && !closed;
            closed = true;
            stopTimers();
            LOGGER.log(Level.FINE, "Websocket to " + getHost() + " failed", error);
            if (wasOpen) {
                listener.onResponseError(WebSocketRequest.this);
                listener.onDisconnect(WebSocketRequest.this, -1);
            }
        }

        private void deliver(WSData data) {
            response.setWebsocketFrame(data);
            try {
                listener.onResponse(WebSocketRequest.this);
            } catch (RuntimeException e) {
                LOGGER.log(Level.WARNING, "Websocket listener failed", e);
            }
        }
    }
}
