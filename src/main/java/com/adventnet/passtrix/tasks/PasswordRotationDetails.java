/*
 * Collects the outcome of one password-reset run for a resource group so it can be reported
 * afterwards. The reset code records each account as changed, failed or outside the group
 * criteria, and the getters then regroup those records by resource for notifications.
 * Account-to-resource pairs live in Hashtables keyed by account ID, while running lists gather the
 * distinct resource and account IDs seen across every category. Per-task status lists for service
 * accounts, scheduled tasks, app pools and web.config files are keyed by the string
 * instanceId_groupId, so setInstanceId and setGroupId must be called before the add methods that
 * read them. Getters return the live collections, not copies.
 */
package com.adventnet.passtrix.tasks;

import com.adventnet.passtrix.PMPUtils;
import com.adventnet.passtrix.PersistenceHandler;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;

import java.util.ArrayList;
import java.util.Date;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Iterator;

public class PasswordRotationDetails {

	Hashtable accountDetails = new Hashtable();

	Hashtable resourceDetails = new Hashtable();

	/**
	 * Distinct resource IDs touched by this run in any category, filled as a side effect of the
	 * add methods rather than set directly.
	 */
	ArrayList totalResources = new ArrayList();

	/**
	 * Account IDs counted in any category; the resource-level addNotSupportedAccounts(Long)
	 * appends each account of that resource here.
	 */
	ArrayList totalPasswords = new ArrayList();

	/**
	 * Account IDs reported as changed, each listed once, in the order first reported.
	 */
	ArrayList totalPassedAccounts = new ArrayList();

	ArrayList totalFailedAccounts = new ArrayList();

	/**
	 * Failed account ID mapped to its resource ID; reporting the same account again keeps only the
	 * latest resource.
	 */
	Hashtable failedAccounts = new Hashtable();

	Hashtable passedAccounts = new Hashtable();

	/**
	 * Resource IDs whose accounts could not be rotated at all, recorded per resource rather than
	 * per account.
	 */
	ArrayList notSupportedAccounts = new ArrayList();

	/**
	 * Account ID mapped to resource ID for accounts that fall outside the group criteria.
	 */
	Hashtable notSupCriteriaAccounts = new Hashtable();

	String groupName = null;

	String owner = null;

	Long instanceId = null;

	String schTime = "";

	Long groupId = null;

	/**
	 * Failure text per account ID; a second call for the same account replaces the first.
	 */
	Hashtable reason = new Hashtable();

	java.util.Date startTime = null;

	java.util.Date endTime = null;

	String timeTaken = "";

	String userName = "";

	Long userId = null;

	Long ownerId = null;
	
	private ArrayList userMailIdList;
	
	private ArrayList userIdListToNotify;

	// accounts used as service accounts in the windows stack
	private Hashtable<String, ArrayList<String>> serviceAccountStatusHash = new Hashtable<String, ArrayList<String>>();

	// accounts used as service accounts
	private Hashtable<String, ArrayList<String>> sAccountStatusHash = new Hashtable<String, ArrayList<String>>();

	// accounts used as local service accounts
	private Hashtable<String, ArrayList<String>> lsAccountStatusHash = new Hashtable<String, ArrayList<String>>();

	// scheduled task details
	private Hashtable<String, ArrayList<String>> schTasksStatusHash = new Hashtable<String, ArrayList<String>>();

	// local scheduled task details
	private Hashtable<String, ArrayList<String>> localSchTasksStatusHash = new Hashtable<String, ArrayList<String>>();

	// accounts used as application pool accounts
	private Hashtable<String, ArrayList<String>> appPoolAccountStatusHash = new Hashtable<String, ArrayList<String>>();

	private Long nextExecTime;

	private boolean passwordViewStatus = false;

	public PasswordRotationDetails() {
	}

	public boolean getPasswordViewStatus() {
		return this.passwordViewStatus;
	}

	public String getUserName() throws Exception {
		return userName;
	}

	public void setPasswordViewStatus(boolean status) throws Exception {
		this.passwordViewStatus = status;
	}

	public void setUserName(String userName) throws Exception {
		this.userName = userName;
	}

	public Date getStartTime() throws Exception {
		return startTime;
	}

	public void setStartTime(Date startTime) throws Exception {
		this.startTime = startTime;
	}

	public Date getEndTime() throws Exception {
		return endTime;
	}

	public void setEndTime(Date endTime) throws Exception {
		this.endTime = endTime;
	}

	public void setTimeTaken(String timeTaken) throws Exception {
		this.timeTaken = timeTaken;
	}

	public String getTimeTaken() throws Exception {
		return timeTaken;
	}

	public void addReasonForAccount(Long accountId, String reason) throws Exception {
		this.reason.put(accountId, reason);
	}

	public String getReasonForFailure(Long accountId) throws Exception {
		return (String) this.reason.get(accountId);
	}

	public Long getGroupId() throws Exception {
		return groupId;
	}

	public void setGroupId(Long groupId) throws Exception {
		this.groupId = groupId;
	}

	public String getNextScheduleTime() throws Exception {
		return schTime;
	}

	public void setNextScheduleTime(String scheTime) throws Exception {
		this.schTime = scheTime;
	}

	// account ids not supported by the criteria for the given resource
	public ArrayList getNotSupCriteriaAccounts(Long resourceID) throws Exception
	{
		// Scans every entry and keeps the accounts whose resource matches by long value, so equal
		// IDs held in different Long objects still match. A null resourceID throws, and the order
		// follows Hashtable enumeration, not insertion.
		ArrayList accountList = new ArrayList();
		Enumeration en = this.notSupCriteriaAccounts.keys();
		while (en.hasMoreElements()) {
			Long accountId = (Long) en.nextElement();
			Long resId = (Long) this.notSupCriteriaAccounts.get(accountId);
			if (resId.longValue() == resourceID.longValue()) {
				accountList.add(accountId);
			}
		}

		return accountList;

	}

	// resource ids having accounts not supported by the criteria
	public ArrayList getNotSupCriteriaResources() throws Exception
	{
		// Distinct resource IDs among the criteria-excluded accounts: for {11→4, 12→4, 13→9} the
		// result holds 4 and 9 once each, in enumeration order.
		ArrayList resourceList = new ArrayList();
		Enumeration en = this.notSupCriteriaAccounts.keys();
		while (en.hasMoreElements()) {
			Long accountId = (Long) en.nextElement();
			Long resourceId = (Long) this.notSupCriteriaAccounts.get(accountId);
			if (!resourceList.contains(resourceId)) {
				resourceList.add(resourceId);
			}
		}

		return resourceList;

	}

	public Hashtable getNotSupCriteriaAccounts() throws Exception {
		return this.notSupCriteriaAccounts;
	}

	/**
	 * Hashtable rejects null keys and values, so both IDs must be non-null here, unlike the
	 * null-tolerant adders below.
	 */
	public void addNotSupportedAccounts(Long resId, Long accountId) throws Exception {
		notSupCriteriaAccounts.put(accountId, resId);
		if (!totalResources.contains(resId)) {
			totalResources.add(resId);
		}
		if (!totalPasswords.contains(accountId)) {
			totalPasswords.add(accountId);
		}

	}

	public Long getInstanceId() throws Exception {
		return this.instanceId;
	}

	public void setInstanceId(Long instanceId) throws Exception {
		this.instanceId = instanceId;
	}

	public ArrayList getTotalPassedAccounts() throws Exception {
		return this.totalPassedAccounts;
	}

	public ArrayList getTotalFailedAccounts() throws Exception {
		return this.totalFailedAccounts;
	}

	public ArrayList getTotalNumberOfPasswords() throws Exception {
		return this.totalPasswords;
	}

	public ArrayList getTotalResources() throws Exception {
		return this.totalResources;
	}

	public String getOwner() throws Exception {
		return owner;
	}

	public void setOwner(String owner) throws Exception {
		this.owner = owner;
	}

	public String getGroupName() throws Exception {
		return groupName;
	}

	public void setGroupName(String groupName) throws Exception {
		this.groupName = groupName;
	}

	/**
	 * The account-to-resource pair is stored only when both IDs are present, but the account still
	 * counts toward the totals when the resource is null.
	 */
	public void addChangedAccount(Long accountId, Long resourceId) throws Exception {
		if (accountId != null && resourceId != null) {
			this.passedAccounts.put(accountId, resourceId);

			if (!totalResources.contains(resourceId)) {
				totalResources.add(resourceId);
			}
		}

		if (accountId != null && !totalPasswords.contains(accountId)) {
			totalPasswords.add(accountId);
		}

		if (accountId != null && !totalPassedAccounts.contains(accountId)) {
			totalPassedAccounts.add(accountId);
		}
	}

	/**
	 * Mirrors addChangedAccount, except that a non-null resource is counted in totalResources even
	 * when the account ID is null.
	 */
	public void addFailedAccount(Long accountId, Long resourceId) throws Exception {
		if (accountId != null && resourceId != null) {
			this.failedAccounts.put(accountId, resourceId);
		}
		if (resourceId != null && !totalResources.contains(resourceId)) {
			totalResources.add(resourceId);
		}
		if (accountId != null && !totalPasswords.contains(accountId)) {
			totalPasswords.add(accountId);
		}
		if (accountId != null && !totalFailedAccounts.contains(accountId)) {
			totalFailedAccounts.add(accountId);
		}
	}

	/**
	 * Marks a whole resource as unsupported and counts every account read from the Ptrx_Account
	 * rows that PersistenceHandler.getAccountDO returns; a null resource changes nothing.
	 */
	public void addNotSupportedAccounts(Long resourceId) throws Exception {
		if (resourceId != null) {
			this.notSupportedAccounts.add(resourceId);
		}

		if (resourceId != null && !totalResources.contains(resourceId)) {
			totalResources.add(resourceId);
		}

		if (resourceId != null) {
			DataObject accountDO = PersistenceHandler.getAccountDO(resourceId);
			Iterator ir = accountDO.getRows("Ptrx_Account");
			while (ir.hasNext()) {
				Row row = (Row) ir.next();
				Long accountId = (Long) row.get("ACCOUNTID");
				totalPasswords.add(accountId);
			}
		}
	}

	/**
	 * Resolves each account of the resource to its name through PMPUtils.getAccountName, one
	 * lookup per Ptrx_Account row; it reads no instance state.
	 */
	public static ArrayList getAccountNames(Long resourceId) throws Exception {
		ArrayList list = new ArrayList();
		DataObject accountDO = PersistenceHandler.getAccountDO(resourceId);
		Iterator ir = accountDO.getRows("Ptrx_Account");
		while (ir.hasNext()) {
			Row row = (Row) ir.next();
			Long accountId = (Long) row.get("ACCOUNTID");
			String accName = PMPUtils.getAccountName(accountId);
			list.add(accName);
		}
		return list;
	}

	/**
	 * Returns the internal table itself, so a caller that modifies it changes this report.
	 */
	public Hashtable getChangedAccounts() {
		return passedAccounts;
	}

	public Hashtable getFailedAccounts() {
		return failedAccounts;
	}

	public ArrayList getNotSupportedAccounts() {
		return notSupportedAccounts;
	}

	/**
	 * Collects each distinct resource value once, so two failed accounts on resource 100 yield a
	 * single 100.
	 */
	public ArrayList getFailedResources() throws Exception {
		Enumeration keys = failedAccounts.keys();
		ArrayList list = new ArrayList();
		while (keys.hasMoreElements()) {
			Long key = (Long) keys.nextElement();
			if (!list.contains(failedAccounts.get(key))) {
				list.add(failedAccounts.get(key));
			}
		}
		return list;
	}

	public ArrayList getChangedResources() throws Exception {
		Enumeration keys = passedAccounts.keys();
		ArrayList list = new ArrayList();
		while (keys.hasMoreElements()) {
			Long key = (Long) keys.nextElement();
			if (!list.contains(passedAccounts.get(key))) {
				list.add(passedAccounts.get(key));
			}
		}
		return list;
	}

	/**
	 * Inverse lookup of failedAccounts: every account whose stored resource equals resId by long
	 * value; a null resId throws.
	 */
	public ArrayList getFailedAccounts(Long resId) throws Exception {
		Enumeration keys = this.failedAccounts.keys();
		ArrayList list = new ArrayList();
		while (keys.hasMoreElements()) {
			Long key = (Long) keys.nextElement();
			Long resourceId = (Long) failedAccounts.get(key);
			if (resourceId.longValue() == resId.longValue()) {
				list.add(key);
			}
		}
		return list;
	}

	public ArrayList getChangedAccounts(Long resId) throws Exception {
		Enumeration keys = this.passedAccounts.keys();
		ArrayList list = new ArrayList();
		while (keys.hasMoreElements()) {
			Long key = (Long) keys.nextElement();
			Long resourceId = (Long) passedAccounts.get(key);
			if (resourceId.longValue() == resId.longValue()) {
				list.add(key);
			}
		}
		return list;
	}

	 public void setUserMailIds(ArrayList userMailIds) throws Exception {
		  userMailIdList = userMailIds;
	 }
	 
	 public ArrayList getUserMailIds() throws Exception {
		  return userMailIdList;
	 }
	 
	 public void setUserIdsToNotify(ArrayList userIds) throws Exception {
	    userIdListToNotify = userIds;
	 }
	
	 public ArrayList getUserIdsToNotify() throws Exception {
	    return userIdListToNotify;
	 }

	public void addAccountInStack(Long instanceId, Long groupId, String resourceName, String accountName)
			throws Exception {
		// For instance 5, group 12, resource srv01 and account admin, the entry "srv01_admin" goes
		// into the list under "5_12"; repeats of the same pair are ignored.
		String key = instanceId + "_" + groupId;
		if (serviceAccountStatusHash.containsKey(key)) {
			ArrayList<String> list = serviceAccountStatusHash.get(key);
			String sKey = resourceName + "_" + accountName;
			if (!list.contains(sKey)) {
				list.add(sKey);
				serviceAccountStatusHash.put(key, list);
			}
		} else {
			ArrayList<String> aList = new ArrayList<String>();
			aList.add(resourceName + "_" + accountName);
			serviceAccountStatusHash.put(key, aList);
		}

	}

	public void addServiceAccountDetails(String resourceName, String accountName) throws Exception {
		Long accID = this.getInstanceId();
		Long resID = this.getGroupId();
		// The key comes from the current instance and group IDs; if either is unset it becomes,
		// for example, "null_12", so set both first or getSAStatusList lookups will not match.
		String key = accID + "_" + resID;

		if (this.sAccountStatusHash.containsKey(key)) {
			ArrayList<String> list = this.sAccountStatusHash.get(key);
			String sKey = resourceName + "_" + accountName;
			if (!list.contains(sKey)) {
				list.add(sKey);
				this.sAccountStatusHash.put(key, list);
			}
		} else {
			ArrayList<String> aList = new ArrayList<String>();
			aList.add(resourceName + "_" + accountName);
			this.sAccountStatusHash.put(key, aList);
		}
	}

	public void addLocalServiceAccountDetails(String resourceName, String accountName) throws Exception {
		Long accID = this.getInstanceId();
		Long resID = this.getGroupId();
		String key = accID + "_" + resID;

		if (this.lsAccountStatusHash.containsKey(key)) {
			ArrayList<String> list = this.lsAccountStatusHash.get(key);
			String sKey = resourceName + "_" + accountName;
			if (!list.contains(sKey)) {
				list.add(sKey);
				this.lsAccountStatusHash.put(key, list);
			}
		} else {
			ArrayList<String> aList = new ArrayList<String>();
			aList.add(resourceName + "_" + accountName);
			this.lsAccountStatusHash.put(key, aList);
		}

	}

	/**
	 * Same keying as the account adders, but each entry joins the task name to its status, so task
	 * Backup with status done gives "Backup_done".
	 */
	public void addSchTaskDetails(String taskName, String status) throws Exception {
		Long accID = this.getInstanceId();
		Long resID = this.getGroupId();
		String key = accID + "_" + resID;

		if (this.schTasksStatusHash.containsKey(key)) {
			ArrayList<String> list = this.schTasksStatusHash.get(key);
			String sKey = taskName + "_" + status;
			if (!list.contains(sKey)) {
				list.add(sKey);
				this.schTasksStatusHash.put(key, list);
			}
		} else {
			ArrayList<String> aList = new ArrayList<String>();
			aList.add(taskName + "_" + status);
			this.schTasksStatusHash.put(key, aList);
		}

	}

	public void addLocalSchTaskDetails(String taskName, String status) throws Exception {
		Long accID = this.getInstanceId();
		Long resID = this.getGroupId();
		String key = accID + "_" + resID;

		if (this.localSchTasksStatusHash.containsKey(key)) {
			ArrayList<String> list = this.localSchTasksStatusHash.get(key);
			String sKey = taskName + "_" + status;
			if (!list.contains(sKey)) {
				list.add(sKey);
				this.localSchTasksStatusHash.put(key, list);
			}
		} else {
			ArrayList<String> aList = new ArrayList<String>();
			aList.add(taskName + "_" + status);
			this.localSchTasksStatusHash.put(key, aList);
		}

	}

	public void addAppPoolAccountDetails(String resourceName, String accountName) throws Exception {
		Long accID = this.getInstanceId();
		Long resID = this.getGroupId();
		String key = accID + "_" + resID;

		if (this.appPoolAccountStatusHash.containsKey(key)) {
			ArrayList<String> list = this.appPoolAccountStatusHash.get(key);
			String sKey = resourceName + "_" + accountName;
			if (!list.contains(sKey)) {
				list.add(sKey);
				this.appPoolAccountStatusHash.put(key, list);
			}
		} else {
			ArrayList<String> aList = new ArrayList<String>();
			aList.add(resourceName + "_" + accountName);
			this.appPoolAccountStatusHash.put(key, aList);
		}

	}

	// accounts whose password was put in IIS web.config files
	private Hashtable<String, ArrayList<String>> iisWebconfAccountStatusHash = new Hashtable<String, ArrayList<String>>();

	// the resource (the IIS server) whose web.config files the mail reports
	private Long resAccIdsToNotify;

	/**
	 * Creates the list on first use under the current instanceId_groupId key, then adds the
	 * resource_account entry only if it is absent.
	 */
	public void addIisWebconfAccountDetails(String resourceName, String accountName) throws Exception {
		String key = this.getInstanceId() + "_" + this.getGroupId();
		ArrayList<String> list = this.iisWebconfAccountStatusHash.get(key);
		if (list == null) {
			list = new ArrayList<String>();
			this.iisWebconfAccountStatusHash.put(key, list);
		}
		if (!list.contains(resourceName + "_" + accountName)) {
			list.add(resourceName + "_" + accountName);
		}
	}

	/**
	 * Returns null when nothing was recorded under the key; keys use the instanceId_groupId form
	 * built by the adders.
	 */
	public ArrayList getIisWebconfStatusList(String key) throws Exception {
		return this.iisWebconfAccountStatusHash.get(key);
	}

	public void setResAccIdsToNotify(Long resourceId) throws Exception {
		this.resAccIdsToNotify = resourceId;
	}

	public Long getResAccIdsToNotify() throws Exception {
		return this.resAccIdsToNotify;
	}

	public ArrayList getSchTaskStatusList(String key) throws Exception {
		return this.schTasksStatusHash.get(key);
	}

	public ArrayList getServiceAccountStatusList(String key) throws Exception {
		return serviceAccountStatusHash.get(key);
	}

	public ArrayList getSAStatusList(String key) throws Exception {
		return this.sAccountStatusHash.get(key);
	}

	public void setNextScheduleExecTime(Long nextExecTime) throws Exception {
		this.nextExecTime = nextExecTime;
	}

	public Long getNextScheduleExecTime() throws Exception {
		return nextExecTime;
	}

	public Long getUserId() throws Exception {
		return userId;
	}

	public void setUserId(Long userId) throws Exception {
		this.userId = userId;
	}

	public Long getOwnerId() throws Exception {
		return ownerId;
	}

	public void setOwnerId(Long ownerId) throws Exception {
		this.ownerId = ownerId;
	}

	/** Whether the reset was asked for by an import (of domain accounts, for instance) rather than by a schedule or a user. */
	private boolean resetTriggeredFromImport = false;

	public boolean isResetTriggeredFromImport() {
		return resetTriggeredFromImport;
	}

	public void setResetTriggeredFromImport(boolean resetTriggeredFromImport) {
		this.resetTriggeredFromImport = resetTriggeredFromImport;
	}
}
