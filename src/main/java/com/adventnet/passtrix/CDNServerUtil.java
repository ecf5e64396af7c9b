/*
 * Builds static file addresses by joining the optional content server base with a path, and passes
 * the path through unchanged when no server is set.
 */
package com.adventnet.passtrix;

/**
 * Where the web client's static files (images, scripts) are served from: the content server named by
 * the setting cdn.server.url, or this server when it is not set.
 */
public class CDNServerUtil {

	/** The address of the static file at path, prefixed with the content server when one is set. */
	public static String getFilePath(String path) {
		String server = System.getProperty("cdn.server.url", "").trim();
		if (server.isEmpty() || path == null) {
			return path;
		}
		// The property is read on every call. Trailing slashes are cut and one slash is put
		// between the parts: base "cdn//" with path "img/a.png" gives "cdn/img/a.png".
		return server.replaceAll("/+$", "") + (path.startsWith("/") ? path : "/" + path);
	}
}
