/*
 * Builds the remote access dashboard JSON from two sources: the per-type connection counts that
 * AMPUtils keeps, and an audit-table query limited to the user's newest entries. getAMPDashboard
 * copies the counts into a JSON object and unwraps the AUDIT_FEEDS array that
 * loadInitialConnAuditFeeds returns.
 */
package com.calvodex.amp;

import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.QueryConstants;
import com.adventnet.ds.query.Range;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.SortColumn;
import com.adventnet.ds.query.Table;
import com.adventnet.passtrix.MSPUtil;
import com.adventnet.passtrix.PersistenceHandler;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;

import java.util.Iterator;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The remote access dashboard: how many connections there are of each type and the user's latest
 * connection audit entries.
 */
public class AMPDashboard {

	/** How many audit entries the dashboard's feed starts with. */
	private static final int INITIAL_FEED_COUNT = 10;

	/** CONNECTION_COUNT (type name to count) and AUDIT_FEEDS of the user. */
	public JSONObject getAMPDashboard(Long userId) throws Exception {
		JSONObject dashboard = new JSONObject();
		JSONObject counts = new JSONObject();
		// The counts are copied entry by entry into a fresh JSON object, so the dashboard holds a
		// snapshot of the map as it was at this moment.
		for (Map.Entry<String, Integer> entry : AMPUtils.getConnectionTypeMap().entrySet()) {
			counts.put(entry.getKey(), entry.getValue());
		}
		dashboard.put("CONNECTION_COUNT", counts);
		dashboard.put("AUDIT_FEEDS", loadInitialConnAuditFeeds(userId).getJSONArray("AUDIT_FEEDS"));
		return dashboard;
	}

	/** AUDIT_FEEDS: the user's latest audit entries, newest first (RESOURCENAME, LOGINNAME, OPERATIONTYPE, REASON, IPADDRESS, LASTACCESSEDTIME). */
	public static JSONObject loadInitialConnAuditFeeds(Long userId) throws Exception {
		String table = MSPUtil.getAuditTableName();
		SelectQueryImpl query = new SelectQueryImpl(new Table(table));
		query.addSelectColumn(new Column(table, "*"));
		// Audit rows store the operator by user name, so the id is first resolved to a name and
		// then matched for equality.
		query.setCriteria(new Criteria(new Column(table, "OPERATEDBY"), PersistenceHandler.getUserName(userId), QueryConstants.EQUAL));
		query.addSortColumn(new SortColumn(new Column(table, "LASTACCESSEDTIME"), false));
		// A range from 1 with count 10, together with the descending sort on LASTACCESSEDTIME,
		// keeps only the ten newest rows.
		query.setRange(new Range(1, INITIAL_FEED_COUNT));
		DataObject dobj = PersistenceHandler.persistence.get(query);
		JSONArray feeds = new JSONArray();
		// An empty result leaves the array empty, so a user with no audit history still gets an
		// AUDIT_FEEDS key.
		if (!dobj.isEmpty()) {
			Iterator<Row> rows = dobj.getRows(table);
			while (rows.hasNext()) {
				Row row = rows.next();
				JSONObject feed = new JSONObject();
				for (String column : new String[] {"RESOURCENAME", "LOGINNAME", "OPERATIONTYPE", "REASON", "IPADDRESS", "LASTACCESSEDTIME"}) {
					// A null cell is stored as JSONObject.NULL because putting a plain null would
					// drop the key; other values are stringified, so times come out as text.
					feed.put(column, row.get(column) == null ? JSONObject.NULL : String.valueOf(row.get(column)));
				}
				feeds.put(feed);
			}
		}
		JSONObject result = new JSONObject();
		result.put("AUDIT_FEEDS", feeds);
		return result;
	}
}
