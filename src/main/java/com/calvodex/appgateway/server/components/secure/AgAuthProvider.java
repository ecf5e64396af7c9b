/*
 * Supplies what the gateway attaches to its calls to the web application: the secret, read through
 * ConfigurationProperties on each call, and a header map carrying this machine's host name.
 */
package com.calvodex.appgateway.server.components.secure;

import com.calvodex.appgateway.server.resources.ConfigurationProperties;

import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.HashMap;

/** What the gateway shows the web application to be let in: its secret (setting appgateway.secret) and its host name. */
public class AgAuthProvider {

    private static final AgAuthProvider INSTANCE = new AgAuthProvider();

    public static AgAuthProvider getInstance() {
        return INSTANCE;
    }

    /** The gateway's secret, or empty text when none is set (the web application then refuses it). */
    public String getAuthToken() {
        Object secret = ConfigurationProperties.get("appgateway.secret");
        return secret == null ? "" : secret.toString();
    }

    public HashMap<String, String> getAdditionalSecurityHeaders() {
        HashMap<String, String> headers = new HashMap<>();
        try {
            // A new map is built on each call, so a caller may add its own headers to it.
            headers.put("aghostname", InetAddress.getLocalHost().getHostName());
        } catch (UnknownHostException e) {
            // When the local host name cannot be resolved, localhost is sent rather than leaving
            // the header out.
            headers.put("aghostname", "localhost");
        }
        return headers;
    }
}
