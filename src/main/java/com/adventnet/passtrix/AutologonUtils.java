/*
 * Tracks, per single sign-on session id, the remote session keys opened under it and their types,
 * in a two-level concurrent map. Adding creates the inner map on first use. Removing drops the
 * inner map once its last key is gone, so no empty entries linger.
 */
package com.adventnet.passtrix;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The remote sessions (SFTP, terminal ...) a user's login has open: keyed by the login's single
 * sign-on id, each session key with its type.
 */
public class AutologonUtils {

    private static final Map<String, Map<String, String>> USER_REMOTE_SESSIONS = new ConcurrentHashMap<String, Map<String, String>>();

    public static void addUserAndRemoteSessionMapping(String sessionIdSSO, String remoteSessionKey, String type) {
        if (sessionIdSSO == null || remoteSessionKey == null) {
            return;
        }
        // ConcurrentHashMap rejects null values, so a null type is stored as "".
        USER_REMOTE_SESSIONS.computeIfAbsent(sessionIdSSO, k -> new ConcurrentHashMap<String, String>()).put(remoteSessionKey, type == null ? "" : type);
    }

    public static void removeUserAndRemoteSessionMapping(String sessionIdSSO, String[] remoteSessionKeys) {
        Map<String, String> sessions = sessionIdSSO == null ? null : USER_REMOTE_SESSIONS.get(sessionIdSSO);
        if (sessions == null || remoteSessionKeys == null) {
            return;
        }
        for (String key : remoteSessionKeys) {
            // A null entry in the array throws NullPointerException here; keys that are not
            // present are ignored.
            sessions.remove(key);
        }
        if (sessions.isEmpty()) {
            USER_REMOTE_SESSIONS.remove(sessionIdSSO);
        }
    }
}
