// Stand-in for the Membrane HTTP router: listens on each rule's port (TLS when the rule has SSL settings) but forwards nothing, answering 502, since no target interceptor is run.
package com.predic8.membrane.core;

import com.predic8.membrane.core.config.security.KeyStore;
import com.predic8.membrane.core.config.security.SSLParser;
import com.predic8.membrane.core.rules.AbstractServiceProxy;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

public class HttpRouter {

    private static final Logger LOGGER = Logger.getLogger(HttpRouter.class.getName());

    private final RuleManager ruleManager = new RuleManager();
    private final List<ServerSocket> listeners = new ArrayList<ServerSocket>();
    private boolean hotDeploy = true;
    private volatile boolean running;

    public RuleManager getRuleManager() {
        return ruleManager;
    }

    public void setHotDeploy(boolean hotDeploy) {
        this.hotDeploy = hotDeploy;
    }

    public synchronized void start() throws Exception {
        if (running) {
            return;
        }
        try {
            for (AbstractServiceProxy rule : ruleManager.getRules()) {
                ServerSocket server = openListener(rule);
                listeners.add(server);
                Thread acceptor = new Thread(() -> serve(server), "HttpRouter-" + rule.getPort());
                acceptor.setDaemon(true);
                acceptor.start();
            }
            running = true;
        } catch (Exception e) {
            closeListeners();
            throw e;
        }
    }

    public synchronized void shutdown() throws IOException {
        running = false;
        closeListeners();
    }

    public boolean isRunning() {
        return running;
    }

    private ServerSocket openListener(AbstractServiceProxy rule) throws Exception {
        SSLParser ssl = rule.getSslInboundParser();
        if (ssl == null || ssl.getKeyStore() == null) {
            return new ServerSocket(rule.getPort());
        }
        KeyStore settings = ssl.getKeyStore();
        char[] password = settings.getKeyPassword() == null ? new char[0] : settings.getKeyPassword().toCharArray();
        java.security.KeyStore keyStore = java.security.KeyStore.getInstance(new File(settings.getLocation()), password);
        KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        kmf.init(keyStore, password);
        SSLContext context = SSLContext.getInstance("TLS");
        context.init(kmf.getKeyManagers(), null, null);
        return context.getServerSocketFactory().createServerSocket(rule.getPort());
    }

    private void serve(ServerSocket server) {
        while (!server.isClosed()) {
            try (Socket client = server.accept()) {
                byte[] body = "No forwarding target is available.\n".getBytes(StandardCharsets.US_ASCII);
                String head = "HTTP/1.1 502 Bad Gateway\r\nContent-Type: text/plain\r\nContent-Length: " + body.length
                        + "\r\nConnection: close\r\n\r\n";
                OutputStream out = client.getOutputStream();
                out.write(head.getBytes(StandardCharsets.US_ASCII));
                out.write(body);
                out.flush();
            } catch (IOException e) {
                if (!server.isClosed()) {
                    LOGGER.log(Level.FINE, "HttpRouter connection failed", e);
                }
            }
        }
    }

    private void closeListeners() throws IOException {
        IOException failure = null;
        for (ServerSocket server : listeners) {
            try {
                server.close();
            } catch (IOException e) {
                failure = e;
            }
        }
        listeners.clear();
        if (failure != null) {
            throw failure;
        }
    }
}
