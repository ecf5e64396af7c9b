/*
 * Collects the result of one directory import as it runs. Callers add names to the imported,
 * existing and failed lists or to per-group lists, record each group's product user group id and
 * directory path, and set the counts separately. The counts are never derived from the lists, so
 * the totals shown depend on the setters being called. toString summarises the domain, counts and
 * error message.
 */
package com.adventnet.passtrix.utils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;

/**
 * The outcome of one Active Directory import (users or resources) of a domain: who was imported
 * (by group), who already existed, who failed, and the counts the result page shows.
 */
public class ADErrorDetails {

	private final String domainName;
	private final String userName;
	private String domainAdminName;
	private String domainAdminPassword;
	private boolean emailNotify;
	private String errorMessage;
	private int importedUserCount;
	private int existingUserCount;
	private int failedUserCount;
	/**
	 * Imported names that belong to no group; group members go to groupUsers instead.
	 */
	private final ArrayList<String> userList = new ArrayList<>();
	private final ArrayList<String> existingUserList = new ArrayList<>();
	private final ArrayList<String> failedUserList = new ArrayList<>();
	/**
	 * Group name -> names imported as its members, filled by addUserToList(group, user).
	 */
	private final HashMap<String, ArrayList<String>> groupUsers = new HashMap<>();
	private final HashMap<String, Object> groupIdMap = new HashMap<>();
	/**
	 * Holds pairs of directory path and group name: the two-string overload keys by group name,
	 * while the map overload keys by path.
	 */
	private final HashMap<String, String> ldapStringMap = new HashMap<>();

	public ADErrorDetails(String domainName, String userName) {
		this.domainName = domainName;
		this.userName = userName;
	}

	public String getDomainName() { return domainName; }
	public String getUserName() { return userName; }
	public String getDomainAdminName() { return domainAdminName; }
	public void setDomainAdminName(String domainAdminName) { this.domainAdminName = domainAdminName; }
	public String getDomainAdminPassword() { return domainAdminPassword; }
	public void setDomainAdminPassword(String domainAdminPassword) { this.domainAdminPassword = domainAdminPassword; }
	public boolean isEmailNotify() { return emailNotify; }
	public void setEmailNotify(boolean emailNotify) { this.emailNotify = emailNotify; }
	public String getErrorMessage() { return errorMessage; }
	public void setErrorMessage(String errorMessage) { this.errorMessage = errorMessage; }
	public int getImportedUserCount() { return importedUserCount; }
	public void setImportedUserCount(int count) { this.importedUserCount = count; }
	public int getExistingUserCount() { return existingUserCount; }
	public void setExistingUserCount(int count) { this.existingUserCount = count; }
	/**
	 * Returns failedUserCount, which only setFailedUserCount sets; addFailedUserToList leaves it
	 * unchanged.
	 */
	public int getFailedUsers() { return failedUserCount; }
	public void setFailedUserCount(int count) { this.failedUserCount = count; }

	/** Imported, existing and failed together. */
	public int getTotalUserCount() { return importedUserCount + existingUserCount + failedUserCount; }

	/** A user (or resource) imported outside any group. */
	public void addUserToList(String user) { userList.add(user); }

	/** A user (or resource) imported as a member of the group. */
	public void addUserToList(String groupName, String user) {
		// Creates the group's list on first use, so a group appears in getGroupNameSet once it has
		// a member.
		groupUsers.computeIfAbsent(groupName, g -> new ArrayList<>()).add(user);
	}

	/**
	 * Returns the live list, so changes made through it show in this object.
	 */
	public ArrayList<String> getUserList() { return userList; }

	public ArrayList<String> getUserList(String groupName) {
		// An unknown group gives a fresh empty list, so adding to that list stores nothing.
		return groupUsers.containsKey(groupName) ? groupUsers.get(groupName) : new ArrayList<String>();
	}

	/**
	 * Returns a copy of the group names; changing it leaves groupUsers unchanged.
	 */
	public HashSet<String> getGroupNameSet() { return new HashSet<>(groupUsers.keySet()); }

	public void addExistingUserToList(String user) { existingUserList.add(user); }
	public ArrayList<String> getExistingUserList() { return existingUserList; }
	public void addFailedUserToList(String user) { failedUserList.add(user); }
	public ArrayList<String> getFailedUserList() { return failedUserList; }

	/** The product user group made for the directory group. */
	public void addGroupIdToGroup(String groupName, Object groupId) { groupIdMap.put(groupName, groupId); }
	/**
	 * Returns the live map, as the other map getters do.
	 */
	public HashMap<String, Object> getGroupIDMap() { return groupIdMap; }

	/** The directory path (distinguished name) of the group. */
	public void setLDAPStringToGroup(String groupName, String ldapString) { ldapStringMap.put(groupName, ldapString); }
	/** Group names by directory path (OU adsPath), as the import of selected OUs makes them. */
	public void setLDAPStringToGroup(java.util.Map<String, String> groupsByPath) { ldapStringMap.putAll(groupsByPath); }
	public HashMap<String, String> getLDAPStringMap() { return ldapStringMap; }

	@Override
	public String toString() {
		// The domain admin name and password are left out.
		return "ADErrorDetails[" + domainName + ", imported=" + importedUserCount + ", existing=" + existingUserCount + ", failed=" + failedUserCount
				+ (errorMessage != null ? ", " + errorMessage : "") + "]";
	}
}
