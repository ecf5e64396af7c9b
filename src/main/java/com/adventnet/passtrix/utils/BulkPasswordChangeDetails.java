/*
 * Holds the state of one bulk password run for the report at its end. It keeps settings from the
 * request (notification choices, emails, groups), who ran the run and when, counts, and maps keyed
 * by resource or account id that record which accounts were reset, triggered through an agent or
 * failed, and with what message. Collections start empty and raw-typed, and getters return the
 * live objects, so callers fill them either through the add methods or directly.
 */
package com.adventnet.passtrix.utils;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;

/**
 * What one bulk password change (or bulk account discovery) did, for the report mailed at its end:
 * who ran it and when, whom to notify, the resources with and without password sync, the accounts
 * reset, triggered through an agent, or failed (with their messages).
 */
public class BulkPasswordChangeDetails {

	/**
	 * userAccess and the check fields are kept as the strings given; nothing here parses them.
	 */
	private String userAccess;
	private String otherUsersCheck;
	private String emailIdCheck;
	/**
	 * Addresses to notify, kept as given.
	 */
	private String[] emailIds;
	private String notifyCheck;
	private String[] notifiedUsers;
	private String[] notifiedUserGroups;
	private String[] groupIds;

	/**
	 * Start and end times are set by the caller; nothing here checks that the end follows the
	 * start.
	 */
	private Date startTime;
	private Date endTime;
	private String loginUserName;
	private Long loginUserId;
	private String clientIpAddr;
	private boolean remote;
	private boolean unique;
	/**
	 * Counts set by the caller; nothing here derives them from the lists.
	 */
	private int resourceIdCount;
	private int accountIdCount;
	// accounts whose password change was attempted
	private int updatedPasswordCount;

	private ArrayList resIdListWithSync = new ArrayList();
	private ArrayList resIdListWithoutSync = new ArrayList();
	private ArrayList passwordResetList = new ArrayList();
	// resource id -> its account ids
	private HashMap accIdHashMap = new HashMap();
	/**
	 * Id -> display name for resources and for accounts, filled by setResourceName and
	 * setAccountName.
	 */
	private HashMap resourceNameMap = new HashMap();
	private HashMap accountNameMap = new HashMap();
	// account id -> resource id
	private HashMap triggeredAccounts = new HashMap();
	/**
	 * Account id -> resource id, as in triggeredAccounts.
	 */
	private HashMap failedAccounts = new HashMap();
	// account id -> message
	private HashMap failedMessages = new HashMap();
	/**
	 * No method here adds to this map; it is reached only through getMessageHashMap, which returns
	 * the live map.
	 */
	private HashMap messageHashMap = new HashMap();

	public String getUserAccess() {
		return userAccess;
	}

	public void setUserAccess(String userAccess) {
		this.userAccess = userAccess;
	}

	public String getOtherUsersCheck() {
		return otherUsersCheck;
	}

	public void setOtherUsersCheck(String otherUsersCheck) {
		this.otherUsersCheck = otherUsersCheck;
	}

	public String getEmailIdCheck() {
		return emailIdCheck;
	}

	public void setEmailIdCheck(String emailIdCheck) {
		this.emailIdCheck = emailIdCheck;
	}

	public String[] getEmailIds() {
		return emailIds;
	}

	public void setEmailIds(String[] emailIds) {
		this.emailIds = emailIds;
	}

	public String getNotifyCheck() {
		return notifyCheck;
	}

	public void setNotifyCheck(String notifyCheck) {
		this.notifyCheck = notifyCheck;
	}

	public String[] getNotifiedUsers() {
		return notifiedUsers;
	}

	public void setNotifiedUsers(String[] notifiedUsers) {
		this.notifiedUsers = notifiedUsers;
	}

	public String[] getNotifiedUserGroups() {
		return notifiedUserGroups;
	}

	public void setNotifiedUserGroups(String[] notifiedUserGroups) {
		this.notifiedUserGroups = notifiedUserGroups;
	}

	public String[] getGroupIds() {
		return groupIds;
	}

	public void setGroupIds(String[] groupIds) {
		this.groupIds = groupIds;
	}

	public Date getStartTime() {
		return startTime;
	}

	public void setStartTime(Date startTime) {
		this.startTime = startTime;
	}

	public Date getEndTime() {
		return endTime;
	}

	public void setEndTime(Date endTime) {
		this.endTime = endTime;
	}

	public String getLoginUserName() {
		return loginUserName;
	}

	public void setLoginUserName(String loginUserName) {
		this.loginUserName = loginUserName;
	}

	public Long getLoginUserId() {
		return loginUserId;
	}

	public void setLoginUserId(Long loginUserId) {
		this.loginUserId = loginUserId;
	}

	public String getClientIpAddr() {
		return clientIpAddr;
	}

	public void setClientIpAddr(String clientIpAddr) {
		this.clientIpAddr = clientIpAddr;
	}

	public boolean isRemote() {
		return remote;
	}

	public void setRemote(boolean remote) {
		this.remote = remote;
	}

	public boolean isUnique() {
		return unique;
	}

	public void setUnique(boolean unique) {
		this.unique = unique;
	}

	public int getResourceIdCount() {
		return resourceIdCount;
	}

	public void setResourceIdCount(int resourceIdCount) {
		this.resourceIdCount = resourceIdCount;
	}

	public int getAccountIdCount() {
		return accountIdCount;
	}

	public void setAccountIdCount(int accountIdCount) {
		this.accountIdCount = accountIdCount;
	}

	public int getUpdatedPasswordCount() {
		return updatedPasswordCount;
	}

	/**
	 * Overwrites the count, including whatever addSyncSupportedAccounts has added.
	 */
	public void setUpdatedPasswordCount(int updatedPasswordCount) {
		this.updatedPasswordCount = updatedPasswordCount;
	}

	/** Counts the accounts of a resource with password sync, whose change is attempted. */
	public void addSyncSupportedAccounts(int count) {
		// Adds rather than replaces: two resources with 3 and 4 synced accounts give 7.
		updatedPasswordCount += count;
	}

	public ArrayList getResIdListWithSync() {
		return resIdListWithSync;
	}

	/**
	 * Replaces the list object, so a reference taken earlier from the getter no longer reflects
	 * this object.
	 */
	public void setResIdListWithSync(ArrayList resIdListWithSync) {
		this.resIdListWithSync = resIdListWithSync;
	}

	public ArrayList getResIdListWithoutSync() {
		return resIdListWithoutSync;
	}

	public void setResIdListWithoutSync(ArrayList resIdListWithoutSync) {
		this.resIdListWithoutSync = resIdListWithoutSync;
	}

	public ArrayList getPasswordResetList() {
		return passwordResetList;
	}

	public void setPasswordResetList(ArrayList passwordResetList) {
		this.passwordResetList = passwordResetList;
	}

	public HashMap getAccIdHashMap() {
		return accIdHashMap;
	}

	public void setAccIdHashMap(HashMap accIdHashMap) {
		this.accIdHashMap = accIdHashMap;
	}

	public void addAccountIdMap(Long resourceId, ArrayList accountIds) {
		// A second call for the same resource replaces its list instead of merging the two.
		accIdHashMap.put(resourceId, accountIds);
	}

	public HashMap getResourceNameMap() {
		return resourceNameMap;
	}

	public void setResourceName(Long resourceId, String resourceName) {
		// A repeated id overwrites the earlier name.
		resourceNameMap.put(resourceId, resourceName);
	}

	public HashMap getAccountNameMap() {
		return accountNameMap;
	}

	public void setAccountName(Long accountId, String accountName) {
		accountNameMap.put(accountId, accountName);
	}

	public HashMap getTriggeredAccounts() {
		return triggeredAccounts;
	}

	public void addTriggeredAccountd(Long accountId, Long resourceId) {
		// Keyed by account id, so each account maps to one resource and a repeat overwrites it.
		triggeredAccounts.put(accountId, resourceId);
	}

	public HashMap getFailedAccounts() {
		return failedAccounts;
	}

	public void addFailedAccounts(Long accountId, Long resourceId) {
		// Uses the same keying as addTriggeredAccountd; nothing here removes an account from
		// either map, so an account can appear in both.
		failedAccounts.put(accountId, resourceId);
	}

	public HashMap getFailedMessages() {
		return failedMessages;
	}

	public void addFailedMessages(Long accountId, String message) {
		// One message per account; a later message replaces the earlier one.
		failedMessages.put(accountId, message);
	}

	public HashMap getMessageHashMap() {
		return messageHashMap;
	}
}
