/*
 * Sends outgoing HTTP(S) through the proxy kept in the settings, or directly when the settings ask
 * for a direct connection. Each public method first calls proxy(), which turns the settings list
 * into either null or a five-entry array (flag, host, port, user, password). The method then
 * applies that array to an HttpURLConnection, to an OkHttp client or to the JVM's proxy
 * properties. The settings are read again on every call, so a change applies to the next
 * connection.
 */
package com.adventnet.passtrix;

import com.adventnet.passtrix.utils.PMPAPIUtils;
import java.net.HttpURLConnection;
import java.net.InetSocketAddress;
import java.net.Proxy;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Base64;
import javax.net.ssl.HttpsURLConnection;
import okhttp3.Credentials;
import okhttp3.OkHttpClient;

/**
 * Outgoing HTTP(S) through the proxy server of the settings (Ptrx_ProxySettings), unless the
 * settings say the server connects to the internet directly.
 */
public class ProxyServerUtil
{
    /** DIRECT_CONNECTION ("true"/"false"), server, port, user name and password (plain). */
    public static ArrayList getProxyServerDetails() throws Exception
    {
        return PMPAPIUtils.getProxyServerDetails();
    }

    /** The proxy to use, or null for a direct connection; index 0..4 as in getProxyServerDetails. */
    static String[] proxy() throws Exception
    {
        ArrayList details = getProxyServerDetails();
        // A proxy is used only when entry 0 is exactly "false" and the host is not blank. An empty
        // list, "true", "FALSE" or null all give null, which means a direct connection.
        if (details.isEmpty() || !"false".equals(String.valueOf(details.get(0))) || details.get(1) == null
                || details.get(1).toString().trim().length() == 0) {
            return null;
        }
        String[] p = new String[5];
        // Copies the first five entries as strings, so a list with a proxy configured must hold at
        // least five entries.
        for (int i = 0; i < 5; i++) {
            p[i] = details.get(i) == null ? null : details.get(i).toString();
        }
        return p;
    }

    static boolean valid(String s)
    {
        return s != null && s.trim().length() > 0;
    }

    public static HttpURLConnection getHTTPURLConnection(URL url) throws Exception
    {
        String[] p = proxy();
        if (p == null) {
            return (HttpURLConnection) url.openConnection();
        }
        // A port that is not a number throws NumberFormatException to the caller rather than
        // falling back to a direct connection.
        HttpURLConnection connection = (HttpURLConnection) url.openConnection(new Proxy(Proxy.Type.HTTP, new InetSocketAddress(p[1].trim(), Integer.parseInt(p[2].trim()))));
        if (valid(p[3])) {
            // Credentials are sent up front as user:password in UTF-8, Base64-encoded. User "u"
            // and password "p" give "Basic dTpw", and a null password gives the token "u:".
            String token = p[3] + ":" + (p[4] == null ? "" : p[4]);
            connection.setRequestProperty("Proxy-Authorization", "Basic " + Base64.getEncoder().encodeToString(token.getBytes(StandardCharsets.UTF_8)));
        }
        return connection;
    }

    public static HttpsURLConnection getHTTPSURLConnection(URL url) throws Exception
    {
        // The cast holds only for https URLs; an http URL makes it throw ClassCastException.
        return (HttpsURLConnection) getHTTPURLConnection(url);
    }

    public static OkHttpClient getOkHttpClient() throws Exception
    {
        final String[] p = proxy();
        OkHttpClient.Builder builder = new OkHttpClient.Builder();
        if (p != null) {
            builder.proxy(new Proxy(Proxy.Type.HTTP, new InetSocketAddress(p[1].trim(), Integer.parseInt(p[2].trim()))));
            if (valid(p[3])) {
                // OkHttp calls the authenticator only after the proxy answers with a challenge, so
                // the credentials go on the retry and not on the first request.
                builder.proxyAuthenticator((route, response) -> response.request().newBuilder()
                        .header("Proxy-Authorization", Credentials.basic(p[3], p[4] == null ? "" : p[4])).build());
            }
        }
        return builder.build();
    }

    /** Sets the JVM's proxy properties for libraries that open their own connections. */
    public static void setProxySettingProperties() throws Exception
    {
        String[] p = proxy();
        String[] schemes = {"http", "https"};
        for (String scheme : schemes) {
            // With no proxy, all four properties of both schemes are cleared, so a proxy set by an
            // earlier call stops applying to libraries that read them.
            if (p == null) {
                System.clearProperty(scheme + ".proxyHost");
                System.clearProperty(scheme + ".proxyPort");
                System.clearProperty(scheme + ".proxyUser");
                System.clearProperty(scheme + ".proxyPassword");
                continue;
            }
            System.setProperty(scheme + ".proxyHost", p[1].trim());
            System.setProperty(scheme + ".proxyPort", p[2].trim());
            if (valid(p[3])) {
                System.setProperty(scheme + ".proxyUser", p[3]);
                System.setProperty(scheme + ".proxyPassword", p[4] == null ? "" : p[4]);
            }
        }
    }
}
