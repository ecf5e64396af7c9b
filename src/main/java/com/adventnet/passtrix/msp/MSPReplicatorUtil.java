/*
 * Reads the MSP organization's group data through PersistenceHandler and turns it into maps keyed
 * by group id, for use when the groups are copied into client organizations.
 * getAllMSPResourceGroupDetails loads one DataObject that the three resource group extractors then
 * read, and the user group methods take a map whose keys are the user group ids.
 * replicateRGroupUserGroupShare writes new share rows for a client group from the shares of an MSP
 * group. All methods are static and keep no state between calls.
 */
package com.adventnet.passtrix.msp;

import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.QueryConstants;
import com.adventnet.passtrix.PersistenceHandler;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

/**
 * Reads what the MSP organization's resource groups and user groups hold, so that MSPReplicator can
 * copy them into each client organization.
 */
public class MSPReplicatorUtil
{
	/** The MSP organization's resource groups with their criteria and criteria logic. */
	public static DataObject getAllMSPResourceGroupDetails() throws Exception
	{
		// Whole tables are loaded with no criteria and merged into one DataObject, so the three
		// extractors below can each read their own table from it.
		DataObject dobj = PersistenceHandler.getTable("Ptrx_ResourceGroup");
		dobj.merge(PersistenceHandler.getTable("Ptrx_CriteriaGroup"));
		dobj.merge(PersistenceHandler.getTable("Ptrx_CriteriaGroupLogic"));
		return dobj;
	}

	public static HashMap<Long, String> getAllResourceGroupNames(DataObject groupsDO) throws Exception
	{
		HashMap<Long, String> names = new HashMap<>();
		Iterator it = groupsDO.getRows("Ptrx_ResourceGroup");
		while (it.hasNext()) {
			Row row = (Row) it.next();
			// One entry per group id; if a group id appeared twice, the later row would replace
			// the earlier name.
			names.put((Long) row.get("GROUPID"), (String) row.get("GROUPNAME"));
		}
		return names;
	}

	public static HashMap<Long, String> getAllCriteriaResourceGroupLogics(DataObject groupsDO) throws Exception
	{
		HashMap<Long, String> logics = new HashMap<>();
		Iterator it = groupsDO.getRows("Ptrx_CriteriaGroupLogic");
		while (it.hasNext()) {
			Row row = (Row) it.next();
			// Each group keeps a single logic string; groups with no logic row are absent from the
			// map.
			logics.put((Long) row.get("GROUPID"), (String) row.get("LOGICVALUE"));
		}
		return logics;
	}

	/** Per group, its criteria as table name, criteria and value. */
	public static HashMap<Long, ArrayList<String[]>> getAllCriteriaResourceGroupValues(DataObject groupsDO) throws Exception
	{
		HashMap<Long, ArrayList<String[]>> values = new HashMap<>();
		Iterator it = groupsDO.getRows("Ptrx_CriteriaGroup");
		while (it.hasNext()) {
			Row row = (Row) it.next();
			// A group can have several criteria rows, collected in row order, e.g. two rows with
			// GROUPID 5 give group 5 a list of two arrays.
			values.computeIfAbsent((Long) row.get("GROUPID"), k -> new ArrayList<>())
					.add(new String[] {(String) row.get("TABLENAME"), (String) row.get("CRITERIA"), (String) row.get("CRITERIAVALUE")});
		}
		return values;
	}

	/** Per user group, the ids of its member users. */
	public static HashMap<Long, ArrayList> getAllMSPUserGroupDetails(HashMap<Long, String> userGroups) throws Exception
	{
		HashMap<Long, ArrayList> members = new HashMap<>();
		// Returning early on null or empty input avoids running an IN query with no values.
		if (userGroups == null || userGroups.isEmpty()) {
			return members;
		}
		// Every requested group gets a list first, so groups with no members map to an empty list
		// and the get below always finds a list for the ids it queried.
		for (Long groupId : userGroups.keySet()) {
			members.put(groupId, new ArrayList());
		}
		DataObject dobj = PersistenceHandler.getObjects("Ptrx_UserGroupMembers",
				new Criteria(new Column("Ptrx_UserGroupMembers", "USERGROUPID"), userGroups.keySet().toArray(), QueryConstants.IN));
		Iterator it = dobj.getRows("Ptrx_UserGroupMembers");
		while (it.hasNext()) {
			Row row = (Row) it.next();
			members.get((Long) row.get("USERGROUPID")).add(row.get("USERID"));
		}
		return members;
	}

	public static HashMap<Long, String> getAllMSPUserGroupDescription(HashMap<Long, String> userGroups) throws Exception
	{
		HashMap<Long, String> descriptions = new HashMap<>();
		if (userGroups == null || userGroups.isEmpty()) {
			return descriptions;
		}
		// Groups with no row in Ptrx_UserGroup stay absent from the returned map.
		DataObject dobj = PersistenceHandler.getObjects("Ptrx_UserGroup",
				new Criteria(new Column("Ptrx_UserGroup", "USERGROUPID"), userGroups.keySet().toArray(), QueryConstants.IN));
		Iterator it = dobj.getRows("Ptrx_UserGroup");
		while (it.hasNext()) {
			Row row = (Row) it.next();
			descriptions.put((Long) row.get("USERGROUPID"), (String) row.get("GROUPDESC"));
		}
		return descriptions;
	}

	/** The members that the client organization manages. */
	public static List<Long> getManagedUsersAlone(Long orgId, List<Long> userIds) throws Exception
	{
		// A null list gives null, while an empty list gives an empty list after the managed users
		// are still fetched.
		if (userIds == null) {
			return null;
		}
		// The managed users of the organization are fetched once; the loop keeps the order of
		// userIds and drops ids not in that list.
		ArrayList managed = PersistenceHandler.getManagedMSPUsers(String.valueOf(orgId), (String) null, true, false);
		List<Long> result = new ArrayList<>();
		for (Long userId : userIds) {
			if (managed.contains(userId)) {
				result.add(userId);
			}
		}
		return result;
	}

	/** Shares the client group with the client's user groups of the same names that the MSP group is shared with, with the same access. */
	public static void replicateRGroupUserGroupShare(Long newGroupId, Long mspGroupId, HashMap<Long, String> resourceGroupNames) throws Exception
	{
		// Reads the MSP group's shares without the MSP criteria, so rows outside the current
		// organization's view are included.
		DataObject shares = PersistenceHandler.getObjectsSkipMSPCriteria("Ptrx_ResGrpUserGroup", "GROUPID", mspGroupId);
		Iterator it = shares.getRows("Ptrx_ResGrpUserGroup");
		DataObject newShares = PersistenceHandler.getNewDO();
		while (it.hasNext()) {
			Row share = (Row) it.next();
			DataObject group = PersistenceHandler.getObjectsSkipMSPCriteria("Ptrx_UserGroup", "USERGROUPID", share.get("USERGROUPID"));
			// The client user group is found by the name of the MSP user group; it is null when
			// the MSP group row or a client group with that name is missing.
			Long clientUserGroupId = group.containsTable("Ptrx_UserGroup") ? PersistenceHandler.getUserGroupId((String) group.getFirstValue("Ptrx_UserGroup", "GROUPNAME")) : null;
			// Skips the share when no matching client group exists or the client group already has
			// this share, so running the copy twice adds no duplicate rows.
			if (clientUserGroupId == null || PersistenceHandler.getObjects("Ptrx_ResGrpUserGroup",
					new Criteria(new Column("Ptrx_ResGrpUserGroup", "GROUPID"), newGroupId, QueryConstants.EQUAL)
							.and(new Criteria(new Column("Ptrx_ResGrpUserGroup", "USERGROUPID"), clientUserGroupId, QueryConstants.EQUAL))).containsTable("Ptrx_ResGrpUserGroup")) {
				continue;
			}
			Row row = new Row("Ptrx_ResGrpUserGroup");
			row.set("GROUPID", newGroupId);
			row.set("USERGROUPID", clientUserGroupId);
			row.set("USERID", share.get("USERID"));
			row.set("ACCESSTYPE", share.get("ACCESSTYPE"));
			newShares.addRow(row);
		}
		// All new rows are written in a single update after the loop, even when none were added.
		PersistenceHandler.update(newShares);
	}
}
