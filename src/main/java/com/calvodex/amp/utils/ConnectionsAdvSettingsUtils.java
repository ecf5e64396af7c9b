/*
 * Keeps a connection's advanced settings as one JSON text per resource and connection type in
 * AMP_CONNECTION_ADV_SETTINGS. Reads find the row by resource id and connection type and parse it.
 * Writes delete the matching rows and then insert a fresh one, so while only this class writes the
 * table there is at most one row per pair.
 */
package com.calvodex.amp.utils;

import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.QueryConstants;
import com.adventnet.passtrix.PersistenceHandler;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;

import org.json.JSONObject;

/**
 * The advanced settings of a connection (rdp, ssh, vnc ...): name/value pairs kept as one JSON text
 * per resource, account and connection type in AMP_CONNECTION_ADV_SETTINGS. The connection screens
 * append each pair to the gateway's parameters.
 */
public class ConnectionsAdvSettingsUtils {

	private static final String TABLE = "AMP_CONNECTION_ADV_SETTINGS";

	/** The settings of the resource for the connection type; an empty object when none are kept. */
	public static JSONObject getConnectionAdvSettingsJSON(Long resourceId, String connectionType) throws Exception {
		// The account is not part of the match, so all accounts of one resource share the settings
		// for a connection type.
		Criteria criteria = new Criteria(new Column(TABLE, "RESOURCE_ID"), resourceId, QueryConstants.EQUAL)
				.and(new Criteria(new Column(TABLE, "CONNECTION_TYPE"), connectionType, QueryConstants.EQUAL, false));
		DataObject dobj = PersistenceHandler.getObjects(TABLE, criteria);
		if (dobj.isEmpty()) {
			return new JSONObject();
		}
		// Only the first matching row is read; if several exist, the rest are ignored.
		String settings = (String) dobj.getFirstRow(TABLE).get("SETTINGS");
		// A null or empty SETTINGS value reads as no settings instead of failing in the JSON
		// parser.
		return (settings == null || settings.isEmpty()) ? new JSONObject() : new JSONObject(settings);
	}

	/** Replaces the settings of the resource for the connection type; null keeps no settings (the defaults apply). */
	public static void setConnectionAdvSettings(Long resourceId, Long accountId, String connectionType, JSONObject settings) throws Exception {
		Criteria criteria = new Criteria(new Column(TABLE, "RESOURCE_ID"), resourceId, QueryConstants.EQUAL)
				.and(new Criteria(new Column(TABLE, "CONNECTION_TYPE"), connectionType, QueryConstants.EQUAL, false));
		// Deleting first makes the save a replace. Without it each save would add another row for
		// the same resource and type, and the reader would keep returning the first one.
		PersistenceHandler.delete(criteria);
		DataObject dobj = PersistenceHandler.getNewDO();
		Row row = new Row(TABLE);
		row.set("RESOURCE_ID", resourceId);
		row.set("ACCOUNT_ID", accountId);
		row.set("CONNECTION_TYPE", connectionType);
		// Null is stored as {}, so the row still exists but reads back as an empty object.
		row.set("SETTINGS", settings == null ? "{}" : settings.toString());
		dobj.addRow(row);
		PersistenceHandler.update(dobj);
	}
}
