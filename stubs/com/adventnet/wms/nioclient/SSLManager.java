// Stand-in for the NIO websocket client library's TLS settings: which servers are trusted (platform trust store and the valid domain list, or all) and which TLS versions are left out.
package com.adventnet.wms.nioclient;

import java.net.Socket;
import java.security.KeyStore;
import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLEngine;
import javax.net.ssl.SSLParameters;
import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509ExtendedTrustManager;

public class SSLManager {

    private static final List<String> PROTOCOLS = Arrays.asList("TLSv1.2", "TLSv1.3");

    private static volatile List<String> validDomains = new ArrayList<String>();
    private static volatile boolean allowAllDomains;
    private static final List<String> ignoredVersions = new ArrayList<String>();
    private static final List<String> ignoreVersionDomains = new ArrayList<String>();
    private static volatile SSLContext clientContext;

    public static void setValidDomains(String domains) {
        List<String> list = new ArrayList<String>();
        if (domains != null) {
            for (String domain : domains.split(",")) {
                if (!domain.trim().isEmpty()) {
                    list.add(domain.trim());
                }
            }
        }
        validDomains = list;
    }

    public static void setAllowAllDomains(boolean allowAll) {
        allowAllDomains = allowAll;
    }

    public static synchronized void addSSLVersionIgnoreList(List<String> versions) {
        ignoredVersions.addAll(versions);
    }

    public static synchronized void addToIgnoreSSLVerDomainList(List<String> domains) {
        ignoreVersionDomains.addAll(domains);
    }

    public static synchronized void initializeClientManager() throws Exception {
        TrustManager trustManager;
        if (allowAllDomains) {
            trustManager = new TrustAll();
        } else {
            TrustManagerFactory factory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
            factory.init((KeyStore) null);
            X509ExtendedTrustManager platform = null;
            for (TrustManager candidate : factory.getTrustManagers()) {
                if (candidate instanceof X509ExtendedTrustManager) {
                    platform = (X509ExtendedTrustManager) candidate;
                }
            }
            if (platform == null) {
                throw new IllegalStateException("No X509 trust manager available");
            }
            trustManager = new ValidDomains(platform);
        }
        SSLContext context = SSLContext.getInstance("TLS");
        context.init(null, new TrustManager[] {trustManager}, null);
        clientContext = context;
    }

    public static synchronized SSLContext getClientContext() throws Exception {
        if (clientContext == null) {
            initializeClientManager();
        }
        return clientContext;
    }

    public static synchronized SSLParameters getClientParameters() {
        List<String> enabled = new ArrayList<String>(PROTOCOLS);
        enabled.removeAll(ignoredVersions);
        SSLParameters parameters = new SSLParameters();
        parameters.setProtocols(enabled.isEmpty() ? PROTOCOLS.toArray(new String[0]) : enabled.toArray(new String[0]));
        return parameters;
    }

    private static void checkDomain(String host) throws CertificateException {
        List<String> domains = validDomains;
        if (domains.isEmpty() || host == null) {
            return;
        }
        for (String domain : domains) {
            if (domain.equalsIgnoreCase(host)) {
                return;
            }
        }
        throw new CertificateException("Server " + host + " is not in the valid domain list");
    }

    /** Platform trust store and hostname check, and the server must be one of the valid domains. */
    private static class ValidDomains extends X509ExtendedTrustManager {

        private final X509ExtendedTrustManager platform;

        ValidDomains(X509ExtendedTrustManager platform) {
            this.platform = platform;
        }

        public void checkServerTrusted(X509Certificate[] chain, String authType, SSLEngine engine) throws CertificateException {
            platform.checkServerTrusted(chain, authType, engine);
            checkDomain(engine == null ? null : engine.getPeerHost());
        }

        public void checkServerTrusted(X509Certificate[] chain, String authType, Socket socket) throws CertificateException {
            platform.checkServerTrusted(chain, authType, socket);
            checkDomain(socket == null || socket.getInetAddress() == null ? null : socket.getInetAddress().getHostName());
        }

        public void checkServerTrusted(X509Certificate[] chain, String authType) throws CertificateException {
            platform.checkServerTrusted(chain, authType);
        }

        public void checkClientTrusted(X509Certificate[] chain, String authType, SSLEngine engine) throws CertificateException {
            platform.checkClientTrusted(chain, authType, engine);
        }

        public void checkClientTrusted(X509Certificate[] chain, String authType, Socket socket) throws CertificateException {
            platform.checkClientTrusted(chain, authType, socket);
        }

        public void checkClientTrusted(X509Certificate[] chain, String authType) throws CertificateException {
            platform.checkClientTrusted(chain, authType);
        }

        public X509Certificate[] getAcceptedIssuers() {
            return platform.getAcceptedIssuers();
        }
    }

    /** Used only when all domains are allowed: any server certificate is accepted. */
    private static class TrustAll extends X509ExtendedTrustManager {

        public void checkServerTrusted(X509Certificate[] chain, String authType, SSLEngine engine) {
        }

        public void checkServerTrusted(X509Certificate[] chain, String authType, Socket socket) {
        }

        public void checkServerTrusted(X509Certificate[] chain, String authType) {
        }

        public void checkClientTrusted(X509Certificate[] chain, String authType, SSLEngine engine) {
        }

        public void checkClientTrusted(X509Certificate[] chain, String authType, Socket socket) {
        }

        public void checkClientTrusted(X509Certificate[] chain, String authType) {
        }

        public X509Certificate[] getAcceptedIssuers() {
            return new X509Certificate[0];
        }
    }
}
