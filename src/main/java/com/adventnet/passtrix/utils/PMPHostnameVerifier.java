package com.adventnet.passtrix.utils;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.SSLSession;

/**
 * Host name check for the server-to-server HTTPS calls (high availability, other servers of the
 * same database), whose certificates are usually issued for another name than the address used:
 * the host asked for must be the peer the session was opened with.
 */
public class PMPHostnameVerifier implements HostnameVerifier {

    @Override
    public boolean verify(String hostname, SSLSession session) {
        return hostname != null && session != null && hostname.equalsIgnoreCase(session.getPeerHost());
    }
}
