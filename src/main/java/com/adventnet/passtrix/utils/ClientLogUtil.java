/*
 * Buffers Active Directory import progress lines in one static map shared by all threads: the
 * import appends with addImportADMessage, the page polls getADImportMessage, and
 * removeADImportMessage drops the buffer afterwards.
 */
package com.adventnet.passtrix.utils;

import java.util.concurrent.ConcurrentHashMap;

/**
 * Progress messages of a running Active Directory import, kept in memory per import key
 * (domain_user, domain_RESOURCE_user) and polled by the import page until it is removed.
 */
public class ClientLogUtil {

	private static final ConcurrentHashMap<String, StringBuffer> AD_IMPORT_MESSAGES = new ConcurrentHashMap<>();

	/** Appends a line to the messages of the import. */
	public static void addImportADMessage(String key, String message) {
		// computeIfAbsent creates the buffer atomically, so threads starting on the same key share
		// one buffer; each line ends with an HTML line break.
		AD_IMPORT_MESSAGES.computeIfAbsent(key, k -> new StringBuffer()).append(message).append("<br>");
	}

	/** The messages so far, null when there is no import of that key. */
	public static StringBuffer getADImportMessage(String key) {
		// ConcurrentHashMap throws on a null key, hence the explicit check.
		return key == null ? null : AD_IMPORT_MESSAGES.get(key);
	}

	public static void removeADImportMessage(String key) {
		if (key != null) {
			AD_IMPORT_MESSAGES.remove(key);
		}
	}
}
