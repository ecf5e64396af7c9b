// Stand-in for the integration framework's single sign-out registry: the HTTP sessions of each user hash (a session listener keeps it).
package com.calvodex.ads.fw.sso.cookie;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpSession;
import javax.servlet.http.HttpSessionAttributeListener;
import javax.servlet.http.HttpSessionBindingEvent;
import javax.servlet.http.HttpSessionEvent;
import javax.servlet.http.HttpSessionListener;

public class SSOutHandler implements HttpSessionAttributeListener, HttpSessionListener {
    /** The session attribute that holds a session's user hash. */
    public static final String HASH_ATTRIBUTE = "ADSF_USERHASH_VALUE";
    private static final Map<String, Map<String, HttpSession>> SESSIONS = new ConcurrentHashMap<>();

    /** The live sessions of the hash, or null when there are none. */
    public static ArrayList<HttpSession> getSession(String hash) {
        Map<String, HttpSession> m = hash == null ? null : SESSIONS.get(hash);
        return m == null || m.isEmpty() ? null : new ArrayList<>(m.values());
    }

    public static String getDomainName(String domainName) {
        return domainName == null ? "" : domainName.trim().toLowerCase();
    }

    public static String getHostName(HttpServletRequest request) {
        return request.getRemoteHost();
    }

    /** Hex SHA-256 of the text. */
    public static String getHashValue(String value) {
        try {
            StringBuilder sb = new StringBuilder();
            for (byte b : MessageDigest.getInstance("SHA-256").digest(value.getBytes(StandardCharsets.UTF_8))) {
                sb.append(String.format("%02x", b));
            }
            return sb.toString();
        } catch (java.security.NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    static void remove(HttpSession session, Object hash) {
        if (hash != null) {
            Map<String, HttpSession> m = SESSIONS.get(hash.toString());
            if (m != null) {
                m.remove(session.getId());
            }
        }
    }

    public void attributeAdded(HttpSessionBindingEvent e) {
        if (HASH_ATTRIBUTE.equals(e.getName()) && e.getValue() != null) {
            SESSIONS.computeIfAbsent(e.getValue().toString(), k -> new ConcurrentHashMap<>()).put(e.getSession().getId(), e.getSession());
        }
    }

    public void attributeReplaced(HttpSessionBindingEvent e) {
        if (HASH_ATTRIBUTE.equals(e.getName())) {
            remove(e.getSession(), e.getValue());
            attributeAdded(new HttpSessionBindingEvent(e.getSession(), e.getName(), e.getSession().getAttribute(e.getName())));
        }
    }

    public void attributeRemoved(HttpSessionBindingEvent e) {
        if (HASH_ATTRIBUTE.equals(e.getName())) {
            remove(e.getSession(), e.getValue());
        }
    }

    public void sessionCreated(HttpSessionEvent e) { }

    public void sessionDestroyed(HttpSessionEvent e) {
        for (Map<String, HttpSession> m : SESSIONS.values()) {
            m.remove(e.getSession().getId());
        }
    }
}
