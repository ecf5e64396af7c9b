/*
 * Collects directory groups and their members during an import. Each added group name goes into
 * the current name list and also gets an empty member list in an insertion-ordered map; members
 * are then appended to that map. Clearing the name list leaves the map untouched, so getUserGroups
 * still returns every group added since construction.
 */
package com.adventnet.passtrix.ldap;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The groups read from a domain during an import, with the members of each (users, or resources
 * for resource groups). The name list is cleared for each top-level group; the memberships and
 * the groups seen keep accumulating.
 */
public class DomainUserGroupDetails
{
	private final ArrayList<String> userGroupNameList = new ArrayList<>();
	private final Map<String, ArrayList<String>> groupMembers = new LinkedHashMap<>();
	private boolean sslAuthentication;

	public void addUserGroupNameToList(String groupName)
	{
		userGroupNameList.add(groupName);
		// Registers the group with no members, so getUserGroups lists it even if no member is ever
		// added; a repeated name keeps the members it already has.
		groupMembers.computeIfAbsent(groupName, k -> new ArrayList<>());
	}

	public ArrayList getUserGroupNameList()
	{
		return userGroupNameList;
	}

	public void clearUserGroupNameList()
	{
		userGroupNameList.clear();
	}

	public void addUserToGroup(String groupName, String member)
	{
		ArrayList<String> members = groupMembers.computeIfAbsent(groupName, k -> new ArrayList<>());
		// Null members and repeats are skipped, so adding "alice" to "Admins" twice leaves one
		// entry.
		if (member != null && !members.contains(member)) {
			members.add(member);
		}
	}

	/** Every group seen, in the order first seen. */
	public ArrayList getUserGroups()
	{
		return new ArrayList<>(groupMembers.keySet());
	}

	public ArrayList getUsersFromGroup(String groupName)
	{
		ArrayList<String> members = groupMembers.get(groupName);
		// A known group gets its stored list itself, so a caller's changes alter the kept
		// memberships; an unknown group gets a fresh empty list.
		return members == null ? new ArrayList<>() : members;
	}

	public boolean isSSLAuthentication()
	{
		return sslAuthentication;
	}

	public void setSSLAuthentication(boolean sslAuthentication)
	{
		this.sslAuthentication = sslAuthentication;
	}
}
