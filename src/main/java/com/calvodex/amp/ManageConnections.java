/*
 * Connection management operations for the screens, mostly on connection groups. Adding and
 * editing a group first run isGroupNameValid and reuse its JSON as the response, then write the
 * AMP_CONNECTION_GROUPS row through PersistenceHandler. Deleting copies each group's members into
 * its parent before ConnectionGroupUtils.deleteConnectionGroup removes memberships and groups.
 * Membership changes check ConnectionUtils access. Domain and transfer lookups are passed straight
 * to AMPPMPIntegUtil and AMPIntegUtil.
 */
package com.calvodex.amp;

import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.QueryConstants;
import com.adventnet.passtrix.AMPPMPIntegUtil;
import com.adventnet.passtrix.PersistenceHandler;
import com.adventnet.passtrix.utils.AuthorizationUtil;
import com.adventnet.passtrix.utils.I18NUtil;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;

import java.util.Iterator;
import java.util.List;

import javax.servlet.http.HttpServletRequest;

import org.json.JSONObject;

/**
 * The connection management screens' operations.
 */
public class ManageConnections {

	/** The Windows domain connections (their names and accounts), offered for remote app discovery. */
	public static JSONObject getWindowsDomainDetails() throws Exception {
		return AMPPMPIntegUtil.getWindowsDomainDetails();
	}
	/** IS_VALID: the name is not empty and no other group has it (the group being edited may keep its own). */
	public static JSONObject isGroupNameValid(boolean isEdit, String groupName, Long groupId) throws Exception {
		JSONObject json = new JSONObject();
		// A null or blank name is rejected with a message, without a query.
		if (groupName == null || groupName.trim().isEmpty()) {
			json.put("IS_VALID", false);
			json.put("MESSAGE", I18NUtil.getMsg("amp.connetion_group.name_cannot_be_empty"));
			return json;
		}
		Criteria criteria = new Criteria(new Column("AMP_CONNECTION_GROUPS", "GROUP_NAME"), groupName.trim(), QueryConstants.EQUAL, false);
		// When editing, the group's own row is excluded, so saving group 5 under its current name
		// still counts as valid.
		if (isEdit && groupId != null) {
			criteria = criteria.and(new Criteria(new Column("AMP_CONNECTION_GROUPS", "GROUP_ID"), groupId, QueryConstants.NOT_EQUAL));
		}
		boolean exists = !PersistenceHandler.getObjects("AMP_CONNECTION_GROUPS", criteria).isEmpty();
		json.put("IS_VALID", !exists);
		if (exists) {
			json.put("MESSAGE", I18NUtil.getMsg("amp.connection_group.name_exists"));
		}
		return json;
	}

	/** Adds the group GROUP_NAME (GROUP_DESCRIPTION, under PARENT_ID) owned by the user. */
	public static JSONObject addConnectionGroup(HttpServletRequest request) throws Exception {
		String groupName = request.getParameter("GROUP_NAME");
		JSONObject json = isGroupNameValid(false, groupName, null);
		// The answer keeps IS_VALID false and the MESSAGE from the check, and adds IS_SUCCESS
		// false.
		if (!json.getBoolean("IS_VALID")) {
			json.put("IS_SUCCESS", false);
			return json;
		}
		String parent = request.getParameter("PARENT_ID");
		DataObject dobj = PersistenceHandler.getNewDO();
		Row row = new Row("AMP_CONNECTION_GROUPS");
		row.set("USER_ID", PersistenceHandler.getUserId(request));
		row.set("GROUP_NAME", groupName.trim());
		row.set("GROUP_DESCRIPTION", request.getParameter("GROUP_DESCRIPTION"));
		// An absent, empty or "0" PARENT_ID stores null (top level), matching how
		// ConnectionGroupUtils reads parents; any other value must be numeric or Long.valueOf
		// throws.
		row.set("PARENT_ID", (parent == null || parent.isEmpty() || "0".equals(parent)) ? null : Long.valueOf(parent));
		dobj.addRow(row);
		// GROUP_ID is read from the object update returns, not from the one built here.
		dobj = PersistenceHandler.update(dobj);
		json.put("IS_SUCCESS", true);
		json.put("GROUP_ID", dobj.getFirstRow("AMP_CONNECTION_GROUPS").get("GROUP_ID"));
		return json;
	}

	/** Renames the group GROUP_ID to GROUP_NAME and sets its GROUP_DESCRIPTION. */
	public static JSONObject EditConnectionGroup(HttpServletRequest request) throws Exception {
		Long groupId = Long.valueOf(request.getParameter("GROUP_ID"));
		String groupName = request.getParameter("GROUP_NAME");
		// Both the name check and the group's existence must pass; for a missing group with a free
		// name the answer has IS_VALID true but IS_SUCCESS false.
		JSONObject json = isGroupNameValid(true, groupName, groupId);
		DataObject dobj = PersistenceHandler.getObjects("AMP_CONNECTION_GROUPS", "GROUP_ID", groupId);
		if (!json.getBoolean("IS_VALID") || dobj.isEmpty()) {
			json.put("IS_SUCCESS", false);
			return json;
		}
		Row row = dobj.getFirstRow("AMP_CONNECTION_GROUPS");
		// PARENT_ID is not changed here; moving a group goes through
		// ConnectionGroupUtils.moveGroup.
		row.set("GROUP_NAME", groupName.trim());
		row.set("GROUP_DESCRIPTION", request.getParameter("GROUP_DESCRIPTION"));
		dobj.updateRow(row);
		PersistenceHandler.update(dobj);
		json.put("IS_SUCCESS", true);
		return json;
	}

	/** The RDP and SSH connections, between which files can be transferred. */
	public static JSONObject getConnectionsEligibleForTransfer() throws Exception {
		return AMPIntegUtil.getTransferEligibleConnections();
	}

	/** The connections of the group GROUP_ID that the user may open. */
	public static JSONObject getallApplicableConnections(HttpServletRequest request) throws Exception {
		return ConnectionGroupUtils.getApplicableConnectionsForGroup(Long.valueOf(request.getParameter("GROUP_ID")), PersistenceHandler.getUserId(request));
	}

	/** Deletes the groups GROUP_ID; the connections of each move to its parent group (top-level groups' connections are left ungrouped). */
	public static JSONObject deleteConnectionGroup(HttpServletRequest request) throws Exception {
		List<Long> groupIds = AMPUtils.convertStringArrayToLongList(AuthorizationUtil.getParameterValues(request, "GROUP_ID"));
		// All copying is done for every listed group before any deletion starts; each group's
		// parent is read while all the groups still exist.
		for (Long groupId : groupIds) {
			Row group = ConnectionGroupUtils.getConnectionGroupDetails(groupId);
			Long parentId = group == null ? null : (Long) group.get("PARENT_ID");
			Iterator<Row> members = ConnectionGroupUtils.getConnectionsRowForGroup(groupId);
			// Only groups with a non-null, non-zero parent copy their members; addMember skips
			// accounts the parent already has, e.g. members 10 and 11 with 10 already in the
			// parent add only 11.
			while (parentId != null && parentId.longValue() != 0L && members != null && members.hasNext()) {
				Row member = members.next();
				ConnectionGroupUtils.addMember(parentId, (Long) member.get("RESOURCE_ID"), (Long) member.get("ACCOUNT_ID"));
			}
		}
		return ConnectionGroupUtils.deleteConnectionGroup(groupIds);
	}

	/** Puts the connection (resource, account) in the group when the user may open it. */
	public static JSONObject associateConnectionToGroup(Long groupId, Long resourceId, Long accountId, Long userId) throws Exception {
		JSONObject json = new JSONObject();
		// IS_SUCCESS reports only the access check, so it is also true when the connection was
		// already in the group.
		boolean allowed = ConnectionUtils.isConnectionAccessable(accountId, userId);
		if (allowed) {
			ConnectionGroupUtils.addMember(groupId, resourceId, accountId);
		}
		json.put("IS_SUCCESS", allowed);
		return json;
	}

	/** Takes the resource's connections out of the group. */
	public static JSONObject dissociateConnectionFromGroup(Long groupId, Long resourceId) throws Exception {
		// Removal goes by resource, so every account of that resource leaves the group at once,
		// whereas bulkDissociateConnections goes by account.
		PersistenceHandler.delete(new Criteria(new Column("AMP_CONNECTION_GROUP_MEMBERS", "GROUP_ID"), groupId, QueryConstants.EQUAL)
				.and(new Criteria(new Column("AMP_CONNECTION_GROUP_MEMBERS", "RESOURCE_ID"), resourceId, QueryConstants.EQUAL)));
		JSONObject json = new JSONObject();
		json.put("IS_SUCCESS", true);
		return json;
	}
}
