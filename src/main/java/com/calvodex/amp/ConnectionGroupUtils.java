/*
 * Static helpers over two tables through PersistenceHandler: groups, which form a tree through
 * PARENT_ID, and group memberships, each keyed by group and account. A null or 0 PARENT_ID means
 * top level, and getParentId folds both to null. moveGroup's cycle check, getPath's walk to the
 * root and deleteConnectionGroup's re-parenting all step through it. addMember skips an account
 * already in the group, and the per-user methods filter accounts with
 * ConnectionUtils.isConnectionAccessable.
 */
package com.calvodex.amp;

import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.QueryConstants;
import com.adventnet.passtrix.PMPUtils;
import com.adventnet.passtrix.PersistenceHandler;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Connection groups (AMP_CONNECTION_GROUPS: id, owner, name, description, parent) and the
 * connections in them (AMP_CONNECTION_GROUP_MEMBERS: group, resource, account).
 */
public class ConnectionGroupUtils {

	/**
	 * Table names used by every query here.
	 */
	private static final String GROUPS = "AMP_CONNECTION_GROUPS";
	private static final String MEMBERS = "AMP_CONNECTION_GROUP_MEMBERS";

	/** The member rows of the group; null when the group has no connections. */
	public static Iterator<Row> getConnectionsRowForGroup(Long groupId) throws Exception {
		DataObject dobj = PersistenceHandler.getObjects(MEMBERS, "GROUP_ID", groupId);
		// Callers get null rather than an empty iterator, which is why the loops below test rows
		// != null first.
		return dobj.isEmpty() ? null : dobj.getRows(MEMBERS);
	}

	/** Every group as {GROUP_ID, GROUP_NAME, PARENT_ID}, for choosing a parent. */
	public static JSONArray getConnectionGroups() throws Exception {
		JSONArray groups = new JSONArray();
		DataObject dobj = PersistenceHandler.getTable(GROUPS);
		if (!dobj.isEmpty()) {
			Iterator<Row> rows = dobj.getRows(GROUPS);
			while (rows.hasNext()) {
				Row row = rows.next();
				JSONObject group = new JSONObject();
				group.put("GROUP_ID", row.get("GROUP_ID"));
				group.put("GROUP_NAME", row.get("GROUP_NAME"));
				// A group whose PARENT_ID is null gets no PARENT_ID key, since org.json's put
				// drops null values.
				group.put("PARENT_ID", row.get("PARENT_ID"));
				groups.put(group);
			}
		}
		return groups;
	}

	/** {GROUP_ID, GROUP_NAME} of each given group that exists. */
	public static JSONArray getGroupIdNamePair(String[] groupIds) throws Exception {
		JSONArray pairs = new JSONArray();
		Long[] ids = PMPUtils.getValidLongArrayFromStringArray(groupIds);
		// When the conversion leaves no ids, the empty array is returned without a query; ids with
		// no group simply produce no entry, and entries follow the query's order, not the input
		// order.
		if (ids == null || ids.length == 0) {
			return pairs;
		}
		DataObject dobj = PersistenceHandler.getObjects(GROUPS, new Criteria(new Column(GROUPS, "GROUP_ID"), ids, QueryConstants.IN));
		if (!dobj.isEmpty()) {
			Iterator<Row> rows = dobj.getRows(GROUPS);
			while (rows.hasNext()) {
				Row row = rows.next();
				JSONObject pair = new JSONObject();
				pair.put("GROUP_ID", row.get("GROUP_ID"));
				pair.put("GROUP_NAME", row.get("GROUP_NAME"));
				pairs.put(pair);
			}
		}
		return pairs;
	}

	/** The group's row; null when there is no such group. */
	public static Row getConnectionGroupDetails(Long groupId) throws Exception {
		DataObject dobj = PersistenceHandler.getObjects(GROUPS, "GROUP_ID", groupId);
		return dobj.isEmpty() ? null : dobj.getFirstRow(GROUPS);
	}

	/**
	 * CONNECTIONS: the group's connections the user may open, each {RESOURCE_ID, ACCOUNT_ID,
	 * RESOURCE_NAME, PROTOCOL}.
	 */
	public static JSONObject getApplicableConnectionsForGroup(Long groupId, Long userId) throws Exception {
		JSONArray connections = new JSONArray();
		Iterator<Row> rows = getConnectionsRowForGroup(groupId);
		while (rows != null && rows.hasNext()) {
			Row row = rows.next();
			Long resourceId = (Long) row.get("RESOURCE_ID");
			// Access is decided per account, and accounts the user may not open are skipped
			// without any error entry.
			if (!ConnectionUtils.isConnectionAccessable((Long) row.get("ACCOUNT_ID"), userId)) {
				continue;
			}
			JSONObject connection = new JSONObject();
			connection.put("RESOURCE_ID", resourceId);
			connection.put("ACCOUNT_ID", row.get("ACCOUNT_ID"));
			// Each allowed member costs two more lookups (name and protocol), so the cost grows
			// with the group's size.
			connection.put("RESOURCE_NAME", PersistenceHandler.getResourceName(resourceId));
			connection.put("PROTOCOL", ConnectionUtils.getProtocol(resourceId, true));
			connections.put(connection);
		}
		JSONObject result = new JSONObject();
		result.put("CONNECTIONS", connections);
		return result;
	}
	/** Every group, each {GROUP_ID, GROUP_NAME, PARENT_ID}: the tree as a list the screen nests by PARENT_ID. */
	public static JSONArray getLinearGroupTreeModel() throws Exception {
		return getConnectionGroups();
	}

	/** The connections of the group, in the form of ConnectionUtils.fetchAccounts (the user's accessible connections). */
	public static JSONObject getConnectionsForGroup(Long groupId) throws Exception {
		// Account ids are kept as strings to match the string keys of CONNECTION_MAP; the set also
		// folds duplicate memberships.
		Set<String> members = new HashSet<String>();
		Iterator<Row> rows = getConnectionsRowForGroup(groupId);
		while (rows != null && rows.hasNext()) {
			members.add(String.valueOf(rows.next().get("ACCOUNT_ID")));
		}
		JSONObject all = ConnectionUtils.fetchAccounts();
		JSONArray connections = new JSONArray();
		JSONObject connectionMap = new JSONObject();
		JSONObject idVsIndex = new JSONObject();
		JSONArray allConnections = all.getJSONArray("ALL_CONNECTIONS");
		JSONObject allMap = all.getJSONObject("CONNECTION_MAP");
		// The loop runs over fetchAccounts' map, so a member missing from that map is left out,
		// and order follows the map's key order.
		for (String accountId : allMap.keySet()) {
			if (members.contains(accountId)) {
				// The index is the position the entry is about to take in connections, e.g. the
				// first match gets "0" and the second "1".
				idVsIndex.put(accountId, String.valueOf(connections.length()));
				connections.put(allMap.get(accountId));
				connectionMap.put(accountId, allMap.get(accountId));
			}
		}
		JSONObject result = new JSONObject();
		result.put("ALL_CONNECTIONS", connections);
		result.put("CONNECTION_MAP", connectionMap);
		result.put("ACCOUNTID_VS_INDEX_MODEL", idVsIndex);
		return result;
	}

	/** The parent of the group; null for a top-level group. */
	private static Long getParentId(Long groupId) throws Exception {
		Row row = getConnectionGroupDetails(groupId);
		Long parentId = row == null ? null : (Long) row.get("PARENT_ID");
		// A stored 0 and a missing group both end a walk the same way as a null parent: e.g.
		// PARENT_ID 0 gives null.
		return (parentId == null || parentId.longValue() == 0L) ? null : parentId;
	}

	/** Moves the group under currentParentId (0: top level); refused when that is the group itself or one of its subgroups. */
	public static JSONObject moveGroup(Long groupId, Long previousParentId, Long currentParentId) throws Exception {
		JSONObject json = new JSONObject();
		// The walk goes up from the new parent through its ancestors; if it reaches the group
		// itself, the move would make the group its own ancestor. E.g. with 3 under 2 under 1,
		// moving 1 under 3 visits 3, 2, 1 and is refused.
		Long newParent = (currentParentId == null || currentParentId.longValue() == 0L) ? null : currentParentId;
		for (Long id = newParent; id != null; id = getParentId(id)) {
			if (id.equals(groupId)) {
				json.put("IS_SUCCESS", false);
				json.put("MESSAGE", "amp.connection_group.move_failed");
				return json;
			}
		}
		DataObject dobj = PersistenceHandler.getObjects(GROUPS, "GROUP_ID", groupId);
		if (dobj.isEmpty()) {
			json.put("IS_SUCCESS", false);
			json.put("MESSAGE", "amp.connection_group.move_failed");
			return json;
		}
		Row row = dobj.getFirstRow(GROUPS);
		// Top level is always stored as null from here, even when 0 was passed.
		row.set("PARENT_ID", newParent);
		dobj.updateRow(row);
		PersistenceHandler.update(dobj);
		json.put("IS_SUCCESS", true);
		return json;
	}

	/** The groups from the top level down to the group, each {GROUP_ID, GROUP_NAME}. */
	public static JSONArray getPath(Long groupId) throws Exception {
		List<JSONObject> path = new ArrayList<JSONObject>();
		// The walk goes from the group up to the root, inserting each step at the front, so 3
		// under 2 under 1 gives [1, 2, 3].
		for (Long id = groupId; id != null; id = getParentId(id)) {
			Row row = getConnectionGroupDetails(id);
			// A missing row ends the path early, and the size test stops it after 1001 entries if
			// parent links ever loop.
			if (row == null || path.size() > 1000) {
				break;
			}
			JSONObject group = new JSONObject();
			group.put("GROUP_ID", id);
			group.put("GROUP_NAME", row.get("GROUP_NAME"));
			path.add(0, group);
		}
		return new JSONArray(path);
	}

	/** Deletes the groups and their connection memberships; their subgroups move up to the deleted group's parent. */
	public static JSONObject deleteConnectionGroup(List<Long> groupIds) throws Exception {
		for (Long groupId : groupIds) {
			// The parent is read before the group is deleted so the children can be attached to
			// it; for a top-level group it is null and the children become top level.
			Long parentId = getParentId(groupId);
			// Ids are handled in list order: deleting [2, 1] with 3 under 2 under 1 first moves 3
			// to 1, then moves it to top level when 1 goes.
			DataObject children = PersistenceHandler.getObjects(GROUPS, "PARENT_ID", groupId);
			if (!children.isEmpty()) {
				Iterator<Row> rows = children.getRows(GROUPS);
				while (rows.hasNext()) {
					Row child = rows.next();
					child.set("PARENT_ID", parentId);
					children.updateRow(child);
				}
				PersistenceHandler.update(children);
			}
			// Only membership rows go; the connections themselves are untouched, and memberships
			// are removed before the group row.
			PersistenceHandler.delete(MEMBERS, "GROUP_ID", groupId);
			PersistenceHandler.delete(GROUPS, "GROUP_ID", groupId);
		}
		JSONObject json = new JSONObject();
		json.put("IS_SUCCESS", true);
		return json;
	}

	/** Whether the account's connection is in the group. */
	static boolean isMember(Long groupId, Long accountId) throws Exception {
		// Membership is matched on group and account only, not on resource.
		Criteria criteria = new Criteria(new Column(MEMBERS, "GROUP_ID"), groupId, QueryConstants.EQUAL)
				.and(new Criteria(new Column(MEMBERS, "ACCOUNT_ID"), accountId, QueryConstants.EQUAL));
		return !PersistenceHandler.getObjects(MEMBERS, criteria).isEmpty();
	}

	/** Puts the account's connection (of resourceId) in the group, once. */
	static void addMember(Long groupId, Long resourceId, Long accountId) throws Exception {
		// Repeated calls with the same group and account leave a single row.
		if (isMember(groupId, accountId)) {
			return;
		}
		DataObject dobj = PersistenceHandler.getNewDO();
		Row row = new Row(MEMBERS);
		row.set("GROUP_ID", groupId);
		row.set("RESOURCE_ID", resourceId);
		row.set("ACCOUNT_ID", accountId);
		dobj.addRow(row);
		PersistenceHandler.update(dobj);
	}

	/** Puts the connections (account ids) the user may open in the group. */
	public static JSONObject bulkAssociateConnections(Long groupId, String[] connectionAccountIds, Long userId) throws Exception {
		Long[] ids = PMPUtils.getValidLongArrayFromStringArray(connectionAccountIds);
		// A null conversion result gives no iterations; the resource comes from the account
		// through AMPUtils.getResourceId, and IS_SUCCESS is true even when every account was
		// skipped.
		for (Long accountId : ids == null ? new Long[0] : ids) {
			if (ConnectionUtils.isConnectionAccessable(accountId, userId)) {
				addMember(groupId, AMPUtils.getResourceId(accountId), accountId);
			}
		}
		JSONObject json = new JSONObject();
		json.put("IS_SUCCESS", true);
		return json;
	}

	/** Takes the connections (account ids) out of the group. */
	public static JSONObject bulkDissociateConnections(Long groupId, String[] connectionAccountIds) throws Exception {
		Long[] ids = PMPUtils.getValidLongArrayFromStringArray(connectionAccountIds);
		if (ids != null && ids.length > 0) {
			// All listed accounts are removed with a single delete using IN; IS_SUCCESS is true
			// even if none were members.
			PersistenceHandler.delete(new Criteria(new Column(MEMBERS, "GROUP_ID"), groupId, QueryConstants.EQUAL)
					.and(new Criteria(new Column(MEMBERS, "ACCOUNT_ID"), ids, QueryConstants.IN)));
		}
		JSONObject json = new JSONObject();
		json.put("IS_SUCCESS", true);
		return json;
	}
}
