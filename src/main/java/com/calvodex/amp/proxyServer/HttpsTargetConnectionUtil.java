/*
 * Stores one web target per resource in AMP_HTTPS_TARGET_CONNECTIONS and reads it back for the
 * jump servers. Writing deletes the resource's row and inserts a new one. Reading uses that row
 * when present, and otherwise builds the same fields from the resource's DNS name and resource
 * name. Both paths decide isSecure with the same case-insensitive "https" prefix test on the
 * trimmed URL.
 */
package com.calvodex.amp.proxyServer;

import com.adventnet.passtrix.PersistenceHandler;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;

import org.json.JSONObject;

/**
 * The web (https/http) target behind a web connection, kept in AMP_HTTPS_TARGET_CONNECTIONS: its URL,
 * whether it is secure and the certificate to trust. The jump servers forward to it.
 */
public class HttpsTargetConnectionUtil {

	private static final String TABLE = "AMP_HTTPS_TARGET_CONNECTIONS";

	/** Records (or replaces) the target of the connection; a URL starting with https is secure. */
	public static void addTargetConnectionDetails(String certificatePath, String connectionName, Long resourceId, String targetUrl) throws Exception {
		// Deleting first keeps at most one row per resource from this method; the replacement is a
		// delete followed by a separate insert.
		PersistenceHandler.delete(TABLE, "RESOURCE_ID", resourceId);
		DataObject dobj = PersistenceHandler.getNewDO();
		Row row = new Row(TABLE);
		row.set("RESOURCE_ID", resourceId);
		row.set("CONNECTION_NAME", connectionName);
		row.set("TARGET_URL", targetUrl);
		// A null certificate path is stored as an empty string, so readers never get null from a
		// row written here.
		row.set("CERTIFICATE_PATH", certificatePath == null ? "" : certificatePath);
		row.set("IS_SECURE", Boolean.valueOf(targetUrl != null && targetUrl.trim().toLowerCase().startsWith("https")));
		dobj.addRow(row);
		PersistenceHandler.update(dobj);
	}

	/**
	 * resourceId, connectionName, targetUrl, isSecure and certificatePath of the connection. With no
	 * target recorded, the resource's DNS name (where the connection was added with its URL) is the target.
	 */
	public static JSONObject getTargetConnectionDetailsFromResourceId(Long resourceId) throws Exception {
		JSONObject details = new JSONObject();
		details.put("resourceId", resourceId);
		DataObject dobj = PersistenceHandler.getObjects(TABLE, "RESOURCE_ID", resourceId);
		if (!dobj.isEmpty()) {
			Row row = dobj.getFirstRow(TABLE);
			details.put("connectionName", row.get("CONNECTION_NAME"));
			details.put("targetUrl", row.get("TARGET_URL"));
			// A null IS_SECURE reads as false.
			details.put("isSecure", Boolean.TRUE.equals(row.get("IS_SECURE")));
			details.put("certificatePath", row.get("CERTIFICATE_PATH") == null ? "" : row.get("CERTIFICATE_PATH"));
			return details;
		}
		// With no row, a null DNS name gives an empty targetUrl with isSecure false, and
		// certificatePath is always empty.
		String targetUrl = PersistenceHandler.getDNSName(resourceId);
		details.put("connectionName", PersistenceHandler.getResourceName(resourceId));
		details.put("targetUrl", targetUrl == null ? "" : targetUrl);
		details.put("isSecure", targetUrl != null && targetUrl.trim().toLowerCase().startsWith("https"));
		details.put("certificatePath", "");
		return details;
	}
}
