/*
 * Copies user-group, resource-group, sharing, user-group-setting and additional-field changes made
 * in the MSP organization into client organizations, and seeds a newly created client organization
 * with the MSP's user groups and resource groups. Each public replication method first checks its
 * MSPUtil configuration flag and returns early when it is off. Otherwise it captures its arguments
 * in final locals and schedules a Runnable on SCHEDULER with a one-second delay, so the caller
 * returns before any client org is touched. Inside the task, PMPThreadLocal is pointed at one
 * client org before any persistence call, and the org id is cleared in a finally block, so a
 * failure in one org is logged and the loop moves on. Each scheduling method's own finally block
 * then resets the calling thread's context to the MSP org id cached by getInstance.
 */
package com.adventnet.passtrix;

import com.adventnet.authentication.util.AuthUtil;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.i18n.I18N;
import com.adventnet.passtrix.client.controller.AccountCFController;
import com.adventnet.passtrix.client.controller.ResourceCFController;
import com.adventnet.passtrix.client.util.ClientUtil;
import com.adventnet.passtrix.msp.MSPReplicatorUtil;
import com.adventnet.passtrix.organization.OrganizationUtil;
import com.adventnet.passtrix.utils.BulkPasswordChangeUtil;
import com.adventnet.passtrix.utils.I18NUtil;
import com.adventnet.passtrix.utils.UserSharingUtil;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;

import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Set;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.servlet.http.HttpServletRequest;

public class MSPReplicator {
	private static Logger log = Logger.getLogger(MSPReplicator.class.getName());
	/**
	 * Every task of every replication call shares this pool of ten threads, so tasks scheduled
	 * close together, even from a single call such as doReplicateForNewOrg, may run at the same
	 * time on different threads.
	 */
	static final ScheduledExecutorService SCHEDULER = Executors.newScheduledThreadPool(10);
	/**
	 * Set only by getInstance when it creates the instance. Each calling thread's finally block
	 * restores its context to this id, and the new-org tasks use it to read MSP data before they
	 * switch to the client org.
	 */
	private static String mspOrgId = null;

	private static MSPReplicator mspReplicatorInstance= null;
	/**
	 * Lazily creates the single instance and caches the MSP org id. The org id is looked up only
	 * on the call that creates the instance. If that lookup throws, the exception is logged and
	 * the instance is still returned, with mspOrgId left as it was.
	 */
	public static MSPReplicator getInstance(){
		try{	
			if(mspReplicatorInstance == null){
				mspReplicatorInstance = new MSPReplicator();
				mspOrgId = OrganizationUtil.getMSPOrgId();
			}
		}catch(Exception ex){
			ex.printStackTrace();
			log.log(Level.SEVERE, ex.getMessage(),ex);
		}
		return mspReplicatorInstance;
	}

	/**
	 * Creates or refreshes a user group of this name in every client org, with members limited to
	 * the ids each org accepts. Returns false only when REPLICATE_USERGROUP is off. Otherwise it
	 * returns true once scheduling has been attempted, even if scheduling threw, so the result
	 * never reports how any client org fared.
	 */
	public boolean replicateAddUserGroupsInClient(String groupName, String desc, String[] userIds){
		boolean isReplicateUG = MSPUtil.getMSPConfiguration("REPLICATE_USERGROUP");
		if(!isReplicateUG)
			return false;
		try{
			final String userGroupName = groupName;
			final String description = desc;
			final String[] userGrpMembers = userIds;
			// The delay of one second plus the thread switch mean the caller's request finishes,
			// and its finally block runs, before this task starts.
			SCHEDULER.schedule(new Runnable() {
				public void run() {
					// The client-org map is read when the task runs, not when it is scheduled, so
					// orgs created in the one-second gap are included.
					HashMap<String, String> clientOrgDetails = OrganizationUtil.getInstance().getClientOrgDispNames();
					Iterator<String> orgKeyItr = clientOrgDetails.keySet().iterator();
					while(orgKeyItr.hasNext()){
						try{
							String cliOrgId = orgKeyItr.next();
							// Context is rebuilt from scratch for every org: the previous org id
							// is cleared, then the client-call flag, the filter setting, the
							// target org and the replication marker are set before the group
							// lookups below run under it.
							PMPThreadLocal.clearOrgIdFromThread();
							PMPThreadLocal.setIsClientCall("true");
							PMPThreadLocal.setSkipOrganizationFilter("false");
							PMPThreadLocal.setOrganization(cliOrgId);
							PMPThreadLocal.setCustomString("CLIENT_REPLICATION_THREAD");

							boolean isGroupExists = PMPUtils.isUserGroupExists(userGroupName);
							// Example: userIds {"5","7","9"} where this org's MSP user list holds
							// 5 and 9 gives {"5","9"}. A null or empty userIds gives an empty
							// array, never null.
							String[] validUserGrpMembers = getApprovedUsersList(cliOrgId, userGrpMembers);
							Long userGroupId = null;
							// New group: it is created with only name and description, and its
							// members are added after the if/else. Existing group: its members are
							// replaced here and the change is audited as a System modification
							// from localhost.
							if(!isGroupExists){
								userGroupId = PersistenceHandler.addUserGroup(userGroupName, description);
								MSPUtil.addUserGroupReplicationEntry(userGroupId);
							}else{
								Long ugpId = PersistenceHandler.getUserGroupId(userGroupName);
								// Members are deleted before the filtered list is added, so the
								// group ends up holding exactly the filtered list instead of a
								// union with its old members.
								PersistenceHandler.deleteUserGroupMembers(String.valueOf(ugpId));
								PersistenceHandler.addUserGroup(ugpId, validUserGrpMembers);
								MSPUtil.addUserGroupReplicationEntry(ugpId);
								String name = userGroupName + " (Group Name)";
								String reason = I18N.getMsg("java.admin.ClientReplication_modify_existing_client_usergroup_reason");
								PersistenceHandler.userAudit(name, "System", "localhost", AuditConstants.userGroupModified, reason);
							}
							// userGroupId is non-null only on the create path, so this adds
							// members just for a newly created group, and the existing-group path
							// does not add them twice.
							if(userGroupId!=null && validUserGrpMembers != null){
								PersistenceHandler.addUserGroup(userGroupId, validUserGrpMembers);
							}
						}catch(Exception ex){
							log.log(Level.INFO, ex.getMessage());
							log.log(Level.FINEST, ex.getMessage(),ex);
						}finally{
							// Clearing here, per org, keeps a failed org's id from leaking into
							// the next iteration or into later tasks that reuse this pool thread.
							PMPThreadLocal.clearOrgIdFromThread();
						}
					}
				}
			}, 1, TimeUnit.SECONDS);
		}catch(Exception ex){
			log.log(Level.INFO, ex.getMessage());
			log.log(Level.FINEST, ex.getMessage(),ex);
		}finally{
			// This finally runs on the calling thread as soon as scheduling returns, not after the
			// task. It leaves that thread in the MSP org with the custom string cleared.
			PMPThreadLocal.clearOrgIdFromThread();
			PMPThreadLocal.clearCustomStingFromThread();
			PMPThreadLocal.setIsClientCall("true");
			PMPThreadLocal.setSkipOrganizationFilter("false");
			PMPThreadLocal.setOrganization(mspOrgId);
		}
		return true;
	}

	/**
	 * Adds one user to a user group of this name in every client org, creating the group first
	 * where it does not exist. The user id is resolved on the calling thread, under the caller's
	 * context, before scheduling. Returns false only when REPLICATE_USERGROUP is off.
	 */
	public boolean importADUserGroupsInClient(String groupName, String desc, String uName){
		boolean isReplicateUG = MSPUtil.getMSPConfiguration("REPLICATE_USERGROUP");
		if(!isReplicateUG)
			return false;
		try{
			final String userGroupName = groupName;
			final String description = desc;
			final Long userId = PersistenceHandler.getUserId(uName);
			SCHEDULER.schedule(new Runnable() {
				public void run() {
					HashMap<String, String> clientOrgDetails = OrganizationUtil.getInstance().getClientOrgDispNames();
					Iterator<String> orgKeyItr = clientOrgDetails.keySet().iterator();
					while(orgKeyItr.hasNext()){
						try{
							String cliOrgId = orgKeyItr.next();
							PMPThreadLocal.clearOrgIdFromThread();
							PMPThreadLocal.setIsClientCall("true");
							PMPThreadLocal.setSkipOrganizationFilter("false");
							PMPThreadLocal.setOrganization(cliOrgId);
							PMPThreadLocal.setCustomString("CLIENT_REPLICATION_THREAD");

							// Both checks must pass before the existing group is reused. If the
							// name is reported as existing but no id comes back, the else branch
							// creates a group of that name before mapping the user.
							boolean isGroupExists = PMPUtils.isUserGroupExists(userGroupName);
							Long groupId = PersistenceHandler.getUserGroupId(userGroupName);
							if(isGroupExists && groupId != null){
								//Map the groupID with the login user...
								MSPUtil.mapUserToGroup(userId, groupId);
							}else{
								groupId = PersistenceHandler.addUserGroup(userGroupName, description);
								MSPUtil.mapUserToGroup(userId, groupId);
							}
						}catch(Exception ex){
							log.log(Level.INFO, ex.getMessage());
							log.log(Level.FINEST, ex.getMessage(),ex);
						}finally{
							PMPThreadLocal.clearOrgIdFromThread();
						}
					}
				}
			}, 1, TimeUnit.SECONDS);
		}catch(Exception ex){
			log.log(Level.INFO, ex.getMessage());
			log.log(Level.FINEST, ex.getMessage(),ex);
		}finally{
			PMPThreadLocal.clearOrgIdFromThread();
			PMPThreadLocal.clearCustomStingFromThread();
			PMPThreadLocal.setIsClientCall("true");
			PMPThreadLocal.setSkipOrganizationFilter("false");
			PMPThreadLocal.setOrganization(mspOrgId);
		}
		return true;
	}

	/**
	 * Updates the name, description and members of the group in every client org where a group
	 * named groupName already exists. Orgs without it are skipped and nothing is created. Returns
	 * false only when REPLICATE_USERGROUP is off.
	 */
	public boolean editUserGroupsInClient(String groupName, String desc, String[] userIds){
		boolean isReplicateUG = MSPUtil.getMSPConfiguration("REPLICATE_USERGROUP");
		if(!isReplicateUG)
			return false;
		try{
			final String userGroupName = groupName;
			final String[] userGrpMembers = userIds;
			final String description = desc;
			SCHEDULER.schedule(new Runnable() {
				public void run() {
					HashMap<String, String> clientOrgDetails = OrganizationUtil.getInstance().getClientOrgDispNames();
					Iterator<String> orgKeyItr = clientOrgDetails.keySet().iterator();
					while(orgKeyItr.hasNext()){
						try{
							String cliOrgId = orgKeyItr.next();
							String cliOrgName = clientOrgDetails.get(cliOrgId);
							// The member filter is computed before the context switch because it
							// takes the org id as an argument instead of reading it from the
							// thread.
							String[] validUserGrpMembers = getApprovedUsersList(cliOrgId, userGrpMembers);
							PMPThreadLocal.clearOrgIdFromThread();
							PMPThreadLocal.setIsClientCall("true");
							PMPThreadLocal.setSkipOrganizationFilter("false");
							PMPThreadLocal.setOrganization(cliOrgId);
							PMPThreadLocal.setCustomString("CLIENT_REPLICATION_THREAD");

							// Group ids differ between orgs, so the group is found by name under
							// the client org's context.
							Long userGroupId = PersistenceHandler.getUserGroupId(userGroupName);
							if(userGroupId != null){
								// The order is delete members, then update name and description,
								// then add the filtered members. The group therefore ends with
								// exactly the approved members, and with none if the filter
								// removed them all.
								PersistenceHandler.deleteUserGroupMembers(String.valueOf(userGroupId));
								PersistenceHandler.updateUserGroup(userGroupName, description, userGroupId);
								PersistenceHandler.addUserGroup(userGroupId, validUserGrpMembers);
							}
						}catch(Exception ex){
							log.log(Level.INFO, ex.getMessage());
							log.log(Level.FINEST, ex.getMessage(),ex);
						}finally{
							PMPThreadLocal.clearOrgIdFromThread();
						} 
					}
				}
			}, 1, TimeUnit.SECONDS);
		}catch(Exception ex){
			log.log(Level.INFO, ex.getMessage());
			log.log(Level.FINEST, ex.getMessage(),ex);
		}finally{
			PMPThreadLocal.clearOrgIdFromThread();
			PMPThreadLocal.clearCustomStingFromThread();
			PMPThreadLocal.setIsClientCall("true");
			PMPThreadLocal.setSkipOrganizationFilter("false");
			PMPThreadLocal.setOrganization(mspOrgId);
		}
		return true;
	}

	/**
	 * Deletes user groups by name in every client org, recording loginUser and ipAddress with the
	 * deletion. Does nothing when REPLICATE_USERGROUP is off.
	 */
	public void deleteUserGroupsInClient(ArrayList<String> grpNames,String loginUser,String ipAddress)
	{
		boolean isReplicateUG = MSPUtil.getMSPConfiguration("REPLICATE_USERGROUP");
		if(!isReplicateUG)
			return;
		try{
			final ArrayList<String> userGroupNames = grpNames;
			final String loginUserName = loginUser;
			final String ipAddr = ipAddress;
			SCHEDULER.schedule(new Runnable() {
				public void run() {
					HashMap<String, String> clientOrgDetails = OrganizationUtil.getInstance().getClientOrgDispNames();
					Iterator<String> orgKeyItr = clientOrgDetails.keySet().iterator();
					while(orgKeyItr.hasNext()){
						try{
							String cliOrgId = orgKeyItr.next();
							PMPThreadLocal.clearOrgIdFromThread();
							PMPThreadLocal.setIsClientCall("true");
							PMPThreadLocal.setSkipOrganizationFilter("false");
							PMPThreadLocal.setOrganization(cliOrgId);
							PMPThreadLocal.setCustomString("CLIENT_REPLICATION_THREAD");

							// Names are turned into ids inside each org's context, because a name
							// maps to a different id in every org.
							String[] userGrpIds = MSPUtil.getUserGroupIds(userGroupNames);
							PersistenceHandler.deleteUserGroup(userGrpIds,loginUserName,ipAddr);
						}catch(Exception ex){
							log.log(Level.INFO, ex.getMessage());
							log.log(Level.FINEST, ex.getMessage(),ex);
						}finally{
							PMPThreadLocal.clearOrgIdFromThread();
						}
					}
				}
			}, 1, TimeUnit.SECONDS);
		}catch(Exception ex){
			log.log(Level.INFO, ex.getMessage());
			log.log(Level.FINEST, ex.getMessage(),ex);
		}finally{
			PMPThreadLocal.clearOrgIdFromThread();
			PMPThreadLocal.clearCustomStingFromThread();
			PMPThreadLocal.setIsClientCall("true");
			PMPThreadLocal.setSkipOrganizationFilter("false");
			PMPThreadLocal.setOrganization(mspOrgId);
		}
	}


	/**
	 * Adds the user to the named groups in currentGroupList and removes the user from those in
	 * otherGroupList, in every client org. Both id arrays are turned into names on the calling
	 * thread, under its current context, before scheduling, so each name can be looked up again
	 * inside each client org.
	 */
	public void mapUserToMultipleGroup(Long userId,String[] currentGroupList,String[] otherGroupList){
		boolean isReplicateUG = MSPUtil.getMSPConfiguration("REPLICATE_USERGROUP");
		if(!isReplicateUG)
			return;
		try{
			final Long userID = userId;
			
			final ArrayList<String> addedGroupList = MSPUtil.getUserGroupNames(currentGroupList);
			final ArrayList<String> deletedGroupList = MSPUtil.getUserGroupNames(otherGroupList);
			
			SCHEDULER.schedule(new Runnable() {
				public void run() {
					HashMap<String, String> clientOrgDetails = OrganizationUtil.getInstance().getClientOrgDispNames();
					Iterator<String> orgKeyItr = clientOrgDetails.keySet().iterator();
					while(orgKeyItr.hasNext()){
						try{
							String cliOrgId = orgKeyItr.next();
							String cliOrgName = clientOrgDetails.get(cliOrgId);
							PMPThreadLocal.clearOrgIdFromThread();
							PMPThreadLocal.setIsClientCall("true");
							PMPThreadLocal.setSkipOrganizationFilter("false");
							PMPThreadLocal.setOrganization(cliOrgId);
							PMPThreadLocal.setCustomString("CLIENT_REPLICATION_THREAD");

							// The added list is used only when it is non-null and non-empty. The
							// removed list is checked only for null, and an empty list simply runs
							// no iterations.
							if (addedGroupList != null && !addedGroupList.isEmpty() && addedGroupList.size() > 0)
							{
								for (String groupName : addedGroupList) {
									Long userGroupId = PersistenceHandler.getUserGroupId(groupName);
									// A group name that does not exist in this org is skipped
									// silently instead of being created.
									if(userGroupId != null){
										MSPUtil.mapUserToGroup(userID, userGroupId);
									}
								}
							}
							if (deletedGroupList != null)
							{
								for (String groupName : deletedGroupList) {
									Long userGroupId = PersistenceHandler.getUserGroupId(groupName);
									if(userGroupId != null){
										UserSharingUtil.removeUserFromUserGroup(userID, userGroupId);
									}
								}
							}
						}catch(Exception ex){
							log.log(Level.INFO, ex.getMessage());
							log.log(Level.FINEST, ex.getMessage(),ex);
						}finally{
							PMPThreadLocal.clearOrgIdFromThread();
						}
					}
				}
			}, 1, TimeUnit.SECONDS);
		}catch(Exception ex){
			log.log(Level.INFO, ex.getMessage());
			log.log(Level.FINEST, ex.getMessage(),ex);
		}finally{
			PMPThreadLocal.clearOrgIdFromThread();
			PMPThreadLocal.clearCustomStingFromThread();
			PMPThreadLocal.setIsClientCall("true");
			PMPThreadLocal.setSkipOrganizationFilter("false");
			PMPThreadLocal.setOrganization(mspOrgId);
		}
	}
	/**
	 * When isAdd is true, creates newGroupName with the description in each client org that lacks
	 * it. When isAdd is false, renames the group found under oldGroupName to newGroupName and
	 * passes null as the description. The groupId argument is not read. Does nothing when
	 * REPLICATE_USERGROUP is off.
	 */
	public void modifyUserGroup(String oldGroupName,String newGroupName,Long groupId,String desc,boolean isAdd){
		boolean isReplicateUG = MSPUtil.getMSPConfiguration("REPLICATE_USERGROUP");
		if(!isReplicateUG)
			return;
		try{
			final String oldUserGroupName = oldGroupName;
			final String newUserGroupName = newGroupName;
			final boolean isGroupAdd = isAdd;
			final String description = desc;
			SCHEDULER.schedule(new Runnable() {
				public void run() {
					HashMap<String, String> clientOrgDetails = OrganizationUtil.getInstance().getClientOrgDispNames();
					Iterator<String> orgKeyItr = clientOrgDetails.keySet().iterator();
					while(orgKeyItr.hasNext()){
						try{
							String cliOrgId = orgKeyItr.next();
							String cliOrgName = clientOrgDetails.get(cliOrgId);

							PMPThreadLocal.clearOrgIdFromThread();
							PMPThreadLocal.setIsClientCall("true");
							PMPThreadLocal.setSkipOrganizationFilter("false");
							PMPThreadLocal.setOrganization(cliOrgId);
							PMPThreadLocal.setCustomString("CLIENT_REPLICATION_THREAD");
							if(isGroupAdd){
								boolean isGroupExists = PMPUtils.isUserGroupExists(newUserGroupName);
								if(!isGroupExists){
									PersistenceHandler.addUserGroup(newUserGroupName, description);
								}
							}else{
								Long userGroupId = PersistenceHandler.getUserGroupId(oldUserGroupName);
								if(userGroupId != null){
									PersistenceHandler.updateUserGroup(newUserGroupName, null, userGroupId);
								}
							}
						}catch(Exception ex){
							log.log(Level.INFO, ex.getMessage());
							log.log(Level.FINEST, ex.getMessage(),ex);
						}finally{
							PMPThreadLocal.clearOrgIdFromThread();
						}
					}
				}
			}, 1, TimeUnit.SECONDS);
		}catch(Exception ex){
			log.log(Level.INFO, ex.getMessage());
			log.log(Level.FINEST, ex.getMessage(),ex);
		}finally{
			PMPThreadLocal.clearOrgIdFromThread();
			PMPThreadLocal.clearCustomStingFromThread();
			PMPThreadLocal.setIsClientCall("true");
			PMPThreadLocal.setSkipOrganizationFilter("false");
			PMPThreadLocal.setOrganization(mspOrgId);
		}
	}

	/**
	 * Pushes the given user-group settings map into every client org when
	 * REPLICATE_USERGROUP_SETTINGS is on.
	 */
	public void updateUserGroupSettings(HashMap<String, String> mapParameters){
		boolean isReplicateUGSettings = MSPUtil.getMSPConfiguration("REPLICATE_USERGROUP_SETTINGS");
		if(!isReplicateUGSettings)
			return;
		try{
			// The entries are copied into a new map on the calling thread, so changes the caller
			// makes to mapParameters after this returns do not reach the task. A null map throws
			// here, the exception is logged, and nothing is scheduled.
			final HashMap<String, String> ugParameters = new HashMap<String, String>();
			ugParameters.putAll(mapParameters);
			SCHEDULER.schedule(new Runnable() {
				public void run() {
					HashMap<String, String> clientOrgDetails = OrganizationUtil.getInstance().getClientOrgDispNames();
					Iterator<String> orgKeyItr = clientOrgDetails.keySet().iterator();
					while(orgKeyItr.hasNext()){
						try{
							String cliOrgId = orgKeyItr.next();
							PMPThreadLocal.clearOrgIdFromThread();
							PMPThreadLocal.setIsClientCall("true");
							PMPThreadLocal.setSkipOrganizationFilter("false");
							PMPThreadLocal.setOrganization(cliOrgId);
							PMPThreadLocal.setCustomString("CLIENT_REPLICATION_THREAD");
							// The same settings copy is applied to each org in turn, with false
							// passed as the second argument on every call.
							MSPUtil.updateUserGroupSettings(ugParameters,false);
						}catch(Exception ex){
							log.log(Level.INFO, ex.getMessage());
							log.log(Level.FINEST, ex.getMessage(),ex);
						}finally{
							PMPThreadLocal.clearOrgIdFromThread();
						}
					}
				}
			}, 1, TimeUnit.SECONDS);
		}catch(Exception ex){
			log.log(Level.INFO, ex.getMessage());
			log.log(Level.FINEST, ex.getMessage(),ex);
		}finally{
			PMPThreadLocal.clearOrgIdFromThread();
			PMPThreadLocal.clearCustomStingFromThread();
			PMPThreadLocal.setIsClientCall("true");
			PMPThreadLocal.setSkipOrganizationFilter("false");
			PMPThreadLocal.setOrganization(mspOrgId);
		}
	}

	/**
	 * Creates a resource group in each client org where ResourceGroupCheck returns false for this
	 * name and user, then adds the criteria for a criteria group and audits the addition.
	 * Controlled by REPLICATE_RESOURCEGROUP.
	 */
	public void addResourceGroupInClients(String groupName,String sysDesc,String policy,Long userId,Long parent,Long level,boolean isCriteriaGroup, ArrayList tableName, ArrayList criteria, ArrayList criteriaValue,String andor)
	{
		boolean isReplicateUGSettings = MSPUtil.getMSPConfiguration("REPLICATE_RESOURCEGROUP");
		if(!isReplicateUGSettings)
			return;
		try{
			final String resGroupName = groupName;
			final String description = sysDesc;
			final String policyName = policy;
			final Long userID = userId;
			final Long parentID = parent;
			final Long levelID = level;
			final ArrayList tableNamesList = tableName;
			final ArrayList critList = criteria;
			final ArrayList valuesList = criteriaValue;
			final String logic = andor;
			final boolean isCriResGroup = isCriteriaGroup;
			SCHEDULER.schedule(new Runnable() {
				public void run() {
					// The parent's name is looked up once, from its id, before the loop, and that
					// name is matched again inside each client org. A parent id of 0 gives an
					// empty name. A null parent throws when it is unboxed, which ends the task
					// before any org is processed.
					String parentName = parentID != 0 ? PMPUtils.getGroupName(parentID.longValue()) : "";
					HashMap<String, String> clientOrgDetails = OrganizationUtil.getInstance().getClientOrgDispNames();
					Iterator<String> orgKeyItr = clientOrgDetails.keySet().iterator();
					while(orgKeyItr.hasNext()){
						try{
							String cliOrgId = orgKeyItr.next();
							PMPThreadLocal.clearOrgIdFromThread();
							PMPThreadLocal.setIsClientCall("true");
							PMPThreadLocal.setSkipOrganizationFilter("false");
							PMPThreadLocal.setOrganization(cliOrgId);
							PMPThreadLocal.setCustomString("CLIENT_REPLICATION_THREAD");

							boolean isExists = PersistenceHandler.ResourceGroupCheck(resGroupName, userID);
							if(!isExists){
								Long parent_Id = 0L;
								Long level_Id = 0L;
								String defPolicy = policyName;
								String reason = "REASON_TBC";
								// If the MSP policy name does not exist in this org, the group
								// gets the org's default rule, and the audit reason becomes a
								// localized message naming the missing policy. Otherwise the
								// reason stays the literal REASON_TBC.
								boolean isPolicyExists = PersistenceHandler.isPolicyExists(policyName);
								if(!isPolicyExists){
									defPolicy = PersistenceHandler.getDefaultRule();
									reason = I18N.getMsg("java.admin.ClientReplication_ResourceGroup_Sync_Policy_NotExist", new Object []{policyName});
								}
								// A nonzero parent is resolved by name in this org and its level
								// is taken from that parent. Otherwise the group is created with
								// parent 0 and level 0.
								if (parentID != 0){
									parent_Id = MSPUtil.getResourceGroupId(parentName);
									level_Id = NestedGroupUtils.getParentLevel(parent_Id);
								}
								Long groupId = PersistenceHandler.addGroup(resGroupName, description, defPolicy, userID, parent_Id,level_Id);
								// The replication entry is recorded right after creation, before
								// any criteria are added, so it exists even if adding the criteria
								// then throws.
								MSPUtil.addResourceGroupReplicationEntry(groupId);
								if(isCriResGroup){
									PersistenceHandler.addGroupByCriteria(groupId,tableNamesList,critList,valuesList,logic);
								}
								PersistenceHandler.resourceAudit(resGroupName+I18N.getMsg("java.AddGroupByCriteria._Group_Name"), I18NUtil.getMsg("java.AddAccountAction.NA"), "System", "localhost", AuditConstants.resourceGroupAdded, reason);
							}

						}catch(Exception ex){
							ex.printStackTrace();
							log.log(Level.INFO, ex.getMessage());
							log.log(Level.FINEST, ex.getMessage(),ex);
						}finally{
							PMPThreadLocal.clearOrgIdFromThread();
						}
					}
				}
			}, 1, TimeUnit.SECONDS);
		}catch(Exception ex){
			log.log(Level.INFO, ex.getMessage());
			log.log(Level.FINEST, ex.getMessage(),ex);
		}finally{
			PMPThreadLocal.clearOrgIdFromThread();
			PMPThreadLocal.clearCustomStingFromThread();
			PMPThreadLocal.setIsClientCall("true");
			PMPThreadLocal.setSkipOrganizationFilter("false");
			PMPThreadLocal.setOrganization(mspOrgId);
		}
	}

	/**
	 * Updates the group named resGroupOldName in each client org, but only where it exists and is
	 * among the groups that userId manages there. Policy fallback and parent resolution work as in
	 * addResourceGroupInClients. Controlled by REPLICATE_RESOURCEGROUP.
	 */
	public void editResourceGroupInClients(Long groupId, String resGroupOldName,String resGroupNewName,String sysDesc,String policy,Long userId,Long parent,Long level,boolean isCriteriaGroup,ArrayList tableName, ArrayList criteria, ArrayList criteriaValue,String andor)
	{
		boolean isReplicateUGSettings = MSPUtil.getMSPConfiguration("REPLICATE_RESOURCEGROUP");
		if(!isReplicateUGSettings)
			return;
		try{
			final String resGrpOldName = resGroupOldName;
			final String resGrpNewName = resGroupNewName;
			final String description = sysDesc;
			final String policyName = policy;
			final Long userID = userId;
			final Long parentID = parent;
			final Long levelID = level;
			final ArrayList tableNamesList = tableName;
			final ArrayList critList = criteria;
			final ArrayList valuesList = criteriaValue;
			final String logic = andor;
			final boolean isCriResGroup = isCriteriaGroup;
			SCHEDULER.schedule(new Runnable() {
				public void run() {
					String parentName = parentID != 0 ? PMPUtils.getGroupName(parentID.longValue()) : "";
					HashMap<String, String> clientOrgDetails = OrganizationUtil.getInstance().getClientOrgDispNames();
					Iterator<String> orgKeyItr = clientOrgDetails.keySet().iterator();
					while(orgKeyItr.hasNext()){
						try{
							String cliOrgId = orgKeyItr.next();
							PMPThreadLocal.clearOrgIdFromThread();
							PMPThreadLocal.setIsClientCall("true");
							PMPThreadLocal.setSkipOrganizationFilter("false");
							PMPThreadLocal.setOrganization(cliOrgId);
							PMPThreadLocal.setCustomString("CLIENT_REPLICATION_THREAD");
							// Managed group ids are read under the client org's context, so the
							// ownership check uses that org's view of the user.
							ArrayList manGroupIds = NestedGroupUtils.getManageGroupIds(userID);
							Long resGroupId = MSPUtil.getResourceGroupId(resGrpOldName);

							if(resGroupId != null && manGroupIds.contains(resGroupId)){
								Long parent_Id = 0L;
								Long level_Id = 0L;
								String defPolicy = policyName;
								String reason = "REASON_TBC";
								boolean isPolicyExists = PersistenceHandler.isPolicyExists(policyName);
								if(!isPolicyExists){
									reason = I18N.getMsg("java.admin.ClientReplication_ResourceGroup_Sync_Policy_NotExist", new Object []{policyName});
									defPolicy = PersistenceHandler.getDefaultRule();
								}
								if (parentID != 0){
									parent_Id = MSPUtil.getResourceGroupId(parentName);
									level_Id = NestedGroupUtils.getParentLevel(parent_Id);
								}
								// The update always carries the parent and level resolved here, so
								// a group whose MSP parent is 0 is placed at parent 0 and level 0
								// in the client org.
								PersistenceHandler.updateGroup(resGrpNewName,description,defPolicy,resGroupId,parent_Id,level_Id);
								if(isCriResGroup){
									// For criteria groups the old criteria are removed before the
									// new ones are added, so the criteria set is replaced rather
									// than merged. The replication entry is recorded only on this
									// branch.
									PersistenceHandler.deleteCriteriaGroupMembers(String.valueOf(resGroupId));
									PersistenceHandler.addGroupByCriteria(resGroupId,tableNamesList,critList,valuesList,logic);
									MSPUtil.addResourceGroupReplicationEntry(resGroupId);
								}
								PersistenceHandler.resourceAudit(resGrpNewName+I18N.getMsg("java.AddGroupByCriteria._Group_Name"), I18NUtil.getMsg("java.AddAccountAction.NA"), "System", "System", AuditConstants.resourceGroupModified, reason);
							}
						}catch(Exception ex){
							ex.printStackTrace();
							log.log(Level.INFO, ex.getMessage());
							log.log(Level.FINEST, ex.getMessage(),ex);
						}finally{
							PMPThreadLocal.clearOrgIdFromThread();
						}
					}
				}
			}, 1, TimeUnit.SECONDS);
		}catch(Exception ex){
			log.log(Level.INFO, ex.getMessage());
			log.log(Level.FINEST, ex.getMessage(),ex);
		}finally{
			PMPThreadLocal.clearOrgIdFromThread();
			PMPThreadLocal.clearCustomStingFromThread();
			PMPThreadLocal.setIsClientCall("true");
			PMPThreadLocal.setSkipOrganizationFilter("false");
			PMPThreadLocal.setOrganization(mspOrgId);
		}
	}

	/**
	 * Deletes resource groups by name in every client org, limited to groups that
	 * MSPUtil.getResGroupIds matches for the login user's id. That id is resolved once on the
	 * calling thread. Controlled by REPLICATE_RESOURCEGROUP.
	 */
	public void deleteResourceGroupsInClients(ArrayList<String> rgNameList, String loginUser, String ipAddress)
	{
		boolean isReplicateUGSettings = MSPUtil.getMSPConfiguration("REPLICATE_RESOURCEGROUP");
		if(!isReplicateUGSettings)
			return;
		try{
			final String ipAddr = ipAddress;
			final String loginUserName = loginUser;
			final Long userId = PersistenceHandler.getUserId(loginUser);
			final ArrayList<String> resGrpNameList = rgNameList;
			SCHEDULER.schedule(new Runnable() {
				public void run() {
					HashMap<String, String> clientOrgDetails = OrganizationUtil.getInstance().getClientOrgDispNames();
					Iterator<String> orgKeyItr = clientOrgDetails.keySet().iterator();
					while(orgKeyItr.hasNext()){
						try{
							String cliOrgId = orgKeyItr.next();
							PMPThreadLocal.clearOrgIdFromThread();
							PMPThreadLocal.setIsClientCall("true");
							PMPThreadLocal.setSkipOrganizationFilter("false");
							PMPThreadLocal.setOrganization(cliOrgId);
							PMPThreadLocal.setCustomString("CLIENT_REPLICATION_THREAD");
							ArrayList<String> resGrpIdList = MSPUtil.getResGroupIds(resGrpNameList, userId);
							PersistenceHandler.deleteGroup(resGrpIdList,ipAddr,loginUserName);
						}catch(Exception ex){
							log.log(Level.INFO, ex.getMessage());
							log.log(Level.FINEST, ex.getMessage(),ex);
						}finally{
							PMPThreadLocal.clearOrgIdFromThread();
						}
					}
				}
			}, 1, TimeUnit.SECONDS);
		}catch(Exception ex){
			log.log(Level.INFO, ex.getMessage());
			log.log(Level.FINEST, ex.getMessage(),ex);
		}finally{
			PMPThreadLocal.clearOrgIdFromThread();
			PMPThreadLocal.clearCustomStingFromThread();
			PMPThreadLocal.setIsClientCall("true");
			PMPThreadLocal.setSkipOrganizationFilter("false");
			PMPThreadLocal.setOrganization(mspOrgId);
		}
	}

	/**
	 * Replicates a resource group's read, write and full-control user-group sharing, with its old
	 * values, into each client org where the group exists by name and is managed by loginUserId.
	 * The group name, the remote host from the current user credential and all six user-group name
	 * lists are resolved on the calling thread before scheduling.
	 */
	public void updateResourceGroupUserGroupShare(Long groupId,String lUser,Long loginUserId,Long[] readUserGrpId,Long[] writeUserGrpId,Long[] completeUserGrpId,Long[] readUGOld,Long[] writeUGOld,Long[] completeUGOld,String notifyUponShare)
	{
		boolean isReplicateUGSettings = MSPUtil.getMSPConfiguration("REPLICATE_RESOURCEGROUP_SHARE");
		if(!isReplicateUGSettings)
			return;
		try{
			final String groupName = PMPUtils.getGroupName(groupId);
			final String loginUser = lUser;
			final String ipAddress = ClientUtil.getRemoteHost(AuthUtil.getUserCredential().getHostName());
			final Long userId = loginUserId;
			final String notifyShare = notifyUponShare;
			final ArrayList<String> readUsers = MSPUtil.getUserGroupNames(readUserGrpId);
			final ArrayList<String> writeUsers = MSPUtil.getUserGroupNames(writeUserGrpId);
			final ArrayList<String> completeUsers = MSPUtil.getUserGroupNames(completeUserGrpId);
			final ArrayList<String> readold = MSPUtil.getUserGroupNames(readUGOld);
			final ArrayList<String> writeold = MSPUtil.getUserGroupNames(writeUGOld);
			final ArrayList<String> completeold = MSPUtil.getUserGroupNames(completeUGOld);
			SCHEDULER.schedule(new Runnable() {
				public void run() {
					HashMap<String, String> clientOrgDetails = OrganizationUtil.getInstance().getClientOrgDispNames();
					Iterator<String> orgKeyItr = clientOrgDetails.keySet().iterator();
					while(orgKeyItr.hasNext()){
						try{
							String cliOrgId = orgKeyItr.next();
							PMPThreadLocal.clearOrgIdFromThread();
							PMPThreadLocal.setIsClientCall("true");
							PMPThreadLocal.setSkipOrganizationFilter("false");
							PMPThreadLocal.setOrganization(cliOrgId);
							PMPThreadLocal.setCustomString("CLIENT_REPLICATION_THREAD");

							// Every name list is turned back into ids under the client org's
							// context, because the MSP ids do not apply there.
							Long[] readUserGroupIds = MSPUtil.getUserGroupIdsArray(readUsers);
							Long[] writeUserGroupIds = MSPUtil.getUserGroupIdsArray(writeUsers);
							Long[] completeUserGroupIds = MSPUtil.getUserGroupIdsArray(completeUsers);
							Long[] readUserGroupOldIds = MSPUtil.getUserGroupIdsArray(readold);
							Long[] writeUserGroupOldIds = MSPUtil.getUserGroupIdsArray(writeold);
							Long[] completeUserGroupOldIds = MSPUtil.getUserGroupIdsArray(completeold);

							ArrayList manGroupIds = NestedGroupUtils.getManageGroupIds(userId);
							Long resGroupIdInClientOrg = MSPUtil.getResourceGroupId(groupName);

							if(resGroupIdInClientOrg != null && (manGroupIds.contains(resGroupIdInClientOrg))){
								PersistenceHandler.groupUserGroupShare(resGroupIdInClientOrg,loginUser,userId,ipAddress,readUserGroupIds,writeUserGroupIds,completeUserGroupIds,readUserGroupOldIds,writeUserGroupOldIds,completeUserGroupOldIds,notifyShare);
							}
						}catch(Exception ex){
							log.log(Level.INFO, ex.getMessage());
							log.log(Level.FINEST, ex.getMessage(),ex);
						}finally{
							PMPThreadLocal.clearOrgIdFromThread();
						}
					}
				}
			}, 1, TimeUnit.SECONDS);
		}catch(Exception ex){
			log.log(Level.INFO, ex.getMessage());
			log.log(Level.FINEST, ex.getMessage(),ex);
		}finally{
			PMPThreadLocal.clearOrgIdFromThread();
			PMPThreadLocal.clearCustomStingFromThread();
			PMPThreadLocal.setIsClientCall("true");
			PMPThreadLocal.setSkipOrganizationFilter("false");
			PMPThreadLocal.setOrganization(mspOrgId);
		}
	}

	/**
	 * Overload taking the group by name and the sharing lists as string arrays. Only the resource
	 * group id is looked up per org, by name, while the six share arrays are forwarded to each org
	 * exactly as given. Controlled by REPLICATE_RESOURCEGROUP_SHARE.
	 */
	public void updateResourceGroupUserGroupShare(String groupName,String lUser,Long loginUserId,String[] readUserGrpId,String[] writeUserGrpId,String[] completeUserGrpId,String[] readUGOld,String[] writeUGOld,String[] completeUGOld,String notifyUponShare)
	{
		boolean isReplicateUGSettings = MSPUtil.getMSPConfiguration("REPLICATE_RESOURCEGROUP_SHARE");
		if(!isReplicateUGSettings)
			return;
		try{
			final String resGroupName = groupName;
			final String loginUser = lUser;
			final String ipAddress = ClientUtil.getRemoteHost(AuthUtil.getUserCredential().getHostName());
			final Long userId = loginUserId;
			final String[] readUsers = readUserGrpId;
			final String[] writeUsers = writeUserGrpId;
			final String[] completeUsers = completeUserGrpId;
			final String[] readold = readUGOld;
			final String[] writeold = writeUGOld;
			final String[] completeold = completeUGOld;
			final String notifyShare = notifyUponShare;
			SCHEDULER.schedule(new Runnable() {
				public void run() {
					HashMap<String, String> clientOrgDetails = OrganizationUtil.getInstance().getClientOrgDispNames();
					Iterator<String> orgKeyItr = clientOrgDetails.keySet().iterator();
					while(orgKeyItr.hasNext()){
						try{
							String cliOrgId = orgKeyItr.next();
							PMPThreadLocal.clearOrgIdFromThread();
							PMPThreadLocal.setIsClientCall("true");
							PMPThreadLocal.setSkipOrganizationFilter("false");
							PMPThreadLocal.setOrganization(cliOrgId);
							PMPThreadLocal.setCustomString("CLIENT_REPLICATION_THREAD");

							ArrayList manGroupIds = NestedGroupUtils.getManageGroupIds(userId);
							Long resGroupId = MSPUtil.getResourceGroupId(resGroupName);

							if(resGroupId != null && manGroupIds.contains(resGroupId)){
								PersistenceHandler.groupUserGroupShare(String.valueOf(resGroupId),loginUser,userId,ipAddress,readUsers,writeUsers,completeUsers,readold,writeold,completeold,notifyShare);
							}
						}catch(Exception ex){
							log.log(Level.INFO, ex.getMessage());
							log.log(Level.FINEST, ex.getMessage(),ex);
						}finally{
							PMPThreadLocal.clearOrgIdFromThread();
						} 
					}
				}
			}, 1, TimeUnit.SECONDS);
		}catch(Exception ex){
			log.log(Level.INFO, ex.getMessage());
			log.log(Level.FINEST, ex.getMessage(),ex);
		}finally{
			PMPThreadLocal.clearOrgIdFromThread();
			PMPThreadLocal.clearCustomStingFromThread();
			PMPThreadLocal.setIsClientCall("true");
			PMPThreadLocal.setSkipOrganizationFilter("false");
			PMPThreadLocal.setOrganization(mspOrgId);
		}
	}

	/**
	 * Replays resource additional-field creation in each client org by passing the same request
	 * object to ResourceCFController once per org, about a second after this method returns.
	 * Controlled by REPLICATE_ADDITIONAL_FIELDS.
	 */
	public void configureResAdditionalFieldsInClientOrgs(HttpServletRequest request)
	{
		boolean isReplicateAddnlFields = MSPUtil.getMSPConfiguration("REPLICATE_ADDITIONAL_FIELDS");
		if(!isReplicateAddnlFields)
			return;
		try{
			final HttpServletRequest requestObj = request;
			SCHEDULER.schedule(new Runnable() {
				public void run() {
					HashMap<String, String> clientOrgDetails = OrganizationUtil.getInstance().getClientOrgDispNames();
					Iterator<String> orgKeyItr = clientOrgDetails.keySet().iterator();
					while(orgKeyItr.hasNext()){
						try{
							String cliOrgId = orgKeyItr.next();
							PMPThreadLocal.clearOrgIdFromThread();
							PMPThreadLocal.setIsClientCall("true");
							PMPThreadLocal.setSkipOrganizationFilter("false");
							PMPThreadLocal.setOrganization(cliOrgId);
							PMPThreadLocal.setCustomString("CLIENT_REPLICATION_THREAD");
							ResourceCFController.addResAdditionalFields(requestObj);
						}catch(Exception ex){
							log.log(Level.INFO, ex.getMessage());
							log.log(Level.FINEST, ex.getMessage(),ex);
						}finally{
							PMPThreadLocal.clearOrgIdFromThread();
						}
					}
				}
			}, 1, TimeUnit.SECONDS);
		}catch(Exception ex){
			log.log(Level.INFO, ex.getMessage());
			log.log(Level.FINEST, ex.getMessage(),ex);
		}finally{
			PMPThreadLocal.clearOrgIdFromThread();
			PMPThreadLocal.clearCustomStingFromThread();
			PMPThreadLocal.setIsClientCall("true");
			PMPThreadLocal.setSkipOrganizationFilter("false");
			PMPThreadLocal.setOrganization(mspOrgId);
		}
	}
	
	/**
	 * The account-field counterpart of the method above: the same request is passed to
	 * AccountCFController once per client org. It is gated by the same REPLICATE_ADDITIONAL_FIELDS
	 * flag.
	 */
	public void configureAccAdditionalFieldsInClientOrgs(HttpServletRequest request)
	{
		boolean isReplicateAddnlFields = MSPUtil.getMSPConfiguration("REPLICATE_ADDITIONAL_FIELDS");
		if(!isReplicateAddnlFields)
			return;
		try{
			final HttpServletRequest requestObj = request;
			SCHEDULER.schedule(new Runnable() {
				public void run() {
					HashMap<String, String> clientOrgDetails = OrganizationUtil.getInstance().getClientOrgDispNames();
					Iterator<String> orgKeyItr = clientOrgDetails.keySet().iterator();
					while(orgKeyItr.hasNext()){
						try{
							String cliOrgId = orgKeyItr.next();
							PMPThreadLocal.clearOrgIdFromThread();
							PMPThreadLocal.setIsClientCall("true");
							PMPThreadLocal.setSkipOrganizationFilter("false");
							PMPThreadLocal.setOrganization(cliOrgId);
							PMPThreadLocal.setCustomString("CLIENT_REPLICATION_THREAD");
							AccountCFController.addAccAdditionalFields(requestObj);
						}catch(Exception ex){
							log.log(Level.INFO, ex.getMessage());
							log.log(Level.FINEST, ex.getMessage(),ex);
						}finally{
							PMPThreadLocal.clearOrgIdFromThread();
						}
					}
				}
			}, 1, TimeUnit.SECONDS);
		}catch(Exception ex){
			log.log(Level.INFO, ex.getMessage());
			log.log(Level.FINEST, ex.getMessage(),ex);
		}finally{
			PMPThreadLocal.clearOrgIdFromThread();
			PMPThreadLocal.clearCustomStingFromThread();
			PMPThreadLocal.setIsClientCall("true");
			PMPThreadLocal.setSkipOrganizationFilter("false");
			PMPThreadLocal.setOrganization(mspOrgId);
		}
	}
	

	/**
	 * Adds one admin user to the user groups of a single client org that have the same names as
	 * the groups the user belongs to in the MSP org. Names missing in the client org are skipped
	 * rather than created. Returns false only when REPLICATE_USERGROUP is off.
	 */
	public boolean addUserInReplicatedClientUserGroups(Long orgId, Long manageAdminId){
		boolean isReplicateUG = MSPUtil.getMSPConfiguration("REPLICATE_USERGROUP");
		if(!isReplicateUG)
			return false;
		try{
			final Long userId = manageAdminId;
			final Long clientOrgId = orgId;
			SCHEDULER.schedule(new Runnable() {
				public void run() {
					try{
						// The group names are read under the MSP org's context, because the
						// membership to copy is the user's MSP membership. The context then
						// switches to the client org before any write.
						PMPThreadLocal.clearOrgIdFromThread();
						PMPThreadLocal.clearCustomStingFromThread();
						PMPThreadLocal.setIsClientCall("true");
						PMPThreadLocal.setSkipOrganizationFilter("false");
						PMPThreadLocal.setOrganization(mspOrgId);
						ArrayList<String> userGroupNamesList = PMPUtils.getUserGroupNames(userId);
						String cliOrgId = String.valueOf(clientOrgId);
					
						PMPThreadLocal.clearOrgIdFromThread();
						PMPThreadLocal.setIsClientCall("true");
						PMPThreadLocal.setSkipOrganizationFilter("false");
						PMPThreadLocal.setOrganization(cliOrgId);
						PMPThreadLocal.setCustomString("CLIENT_REPLICATION_THREAD");

						String userGroupName = null;
						Long userGroupId = null;
						if(userGroupNamesList != null){
							for(int i=0;i<userGroupNamesList.size();i++){
								userGroupName = userGroupNamesList.get(i);
								boolean isGroupExists = PMPUtils.isUserGroupExists(userGroupName);
							
								if(isGroupExists){
									userGroupId = PersistenceHandler.getUserGroupId(userGroupName);
									// The user is added to the existing group without its other
									// members being removed, and each addition is audited as a
									// System modification.
									PersistenceHandler.addUserGroup(userGroupId, new String[]{String.valueOf(userId)});
									String name = userGroupName + " (Group Name)";
									String reason = I18N.getMsg("java.admin.ClientReplication_modify_existing_client_usergroup_reason");
									PersistenceHandler.userAudit(name, "System", "localhost", AuditConstants.userGroupModified, reason);
								}
							}
						}
					}catch(Exception ex){
						log.log(Level.INFO, ex.getMessage());
						log.log(Level.FINEST, ex.getMessage(),ex);
					}finally{
						PMPThreadLocal.clearOrgIdFromThread();
					}
				}
			}, 1, TimeUnit.SECONDS);
		}catch(Exception ex){
			log.log(Level.INFO, ex.getMessage());
			log.log(Level.FINEST, ex.getMessage(),ex);
		}finally{
			PMPThreadLocal.clearOrgIdFromThread();
			PMPThreadLocal.clearCustomStingFromThread();
			PMPThreadLocal.setIsClientCall("true");
			PMPThreadLocal.setSkipOrganizationFilter("false");
			PMPThreadLocal.setOrganization(mspOrgId);
		}
		return true;
	}

	/**
	 * Keeps, in input order, only the user ids that appear in the MSP user list of orgId. The
	 * comparison is on strings, so an id such as "05" does not match 5. Returns an empty array for
	 * null or empty input. A non-numeric orgId throws NumberFormatException.
	 */
	private String[] getApprovedUsersList(String orgId, String[] userIds) throws Exception {
		ArrayList<String>  approvedUsersList = new ArrayList<String>();
		if( ((userIds != null)&&(userIds.length>0)) ){
			long[] mspUserIdsArray = MSPUtil.getMSPUserListArray(Long.valueOf(orgId));
			ArrayList<String> mspUserIdsList = MSPUtil.getStringArrayList(mspUserIdsArray);
			for(String userId : userIds){
				if(mspUserIdsList.contains(userId)){
					approvedUsersList.add(userId);
				}
			}
		}
		return approvedUsersList.toArray(new String[0]);
	}
	
	/**
	 * Seeds a new client org with user groups, without copying members, and then with resource
	 * groups. Each call schedules its own task with the same one-second delay on the shared pool,
	 * so the two tasks may run in either order or at the same time.
	 */
	public void doReplicateForNewOrg(Long clientOrgId){
		log.info(" :: Replicate For New Org :: "+clientOrgId+" started.....");
		replicateUserGroupsForNewClientOrg(clientOrgId, false);
		replicateResourceGroupsForNewClientOrg(clientOrgId);
	}
	
	/**
	 * Copies every MSP user group into the client org. It reads group names, members and
	 * descriptions under the MSP context, then writes them under the new org's context. With
	 * isSyncReq the members are also synchronized. Settings are copied for each group whether it
	 * was created or already existed.
	 */
	public void replicateUserGroupsForNewClientOrg(Long clientOrgId, boolean isSyncReq){
		boolean isReplicateUG = MSPUtil.getMSPConfiguration("REPLICATE_USERGROUP");
		if(!isReplicateUG){
			log.info(" REPLICATE USERGROUP - is not enabled.");
			return;	
		}
		try{
			log.info(" :: REPLICATE USERGROUP For New Org :: "+clientOrgId+" Started.....");
			final Long newOrgId = clientOrgId;
			final boolean isSync = isSyncReq;
			SCHEDULER.schedule(new Runnable() {
				public void run() {
					try{
						
						PMPThreadLocal.clearOrgIdFromThread();
						PMPThreadLocal.clearCustomStingFromThread();
						PMPThreadLocal.setIsClientCall("true");
						PMPThreadLocal.setSkipOrganizationFilter("false");
						PMPThreadLocal.setOrganization(mspOrgId);
						// All three maps are keyed by MSP user-group id, so one id from the name
						// map is used below to fetch that group's description and members.
						HashMap<Long, String> allMSPUserGroupIdNameHash = BulkPasswordChangeUtil.getUserGroupHash();
						HashMap<Long, ArrayList> allMSPUserGroupDetails = MSPReplicatorUtil.getAllMSPUserGroupDetails(allMSPUserGroupIdNameHash);
						HashMap<Long, String> allMSPUserGroupDescription = MSPReplicatorUtil.getAllMSPUserGroupDescription(allMSPUserGroupIdNameHash);
						
						PMPThreadLocal.clearOrgIdFromThread();
						PMPThreadLocal.setIsClientCall("true");
						PMPThreadLocal.setSkipOrganizationFilter("false");
						PMPThreadLocal.setOrganization(String.valueOf(newOrgId));
						PMPThreadLocal.setCustomString("CLIENT_REPLICATION_THREAD");
							
						if( (allMSPUserGroupIdNameHash != null) && (allMSPUserGroupIdNameHash.size() > 0 )){
							Set<Long> userGroupIds = allMSPUserGroupIdNameHash.keySet();
							Iterator itr = userGroupIds.iterator();
							Long mspUserGroupId = null;
							String userGroupName = null;
							String userGroupDesc = null;
							Long clientOrgUserGroupId = null;
							ArrayList<Long> userGroupMembers = null;
							String[] memberIdsArray = null;
							while(itr.hasNext()){
								mspUserGroupId =  (Long)itr.next();
								userGroupName = allMSPUserGroupIdNameHash.get(mspUserGroupId);
								userGroupDesc = allMSPUserGroupDescription.get(mspUserGroupId);
								userGroupMembers = allMSPUserGroupDetails.get(mspUserGroupId);
								memberIdsArray = MSPUtil.getStringArray(userGroupMembers);
								
								// A group that already exists by name is reused through its client
								// id, and no replication entry is added for it. Only newly created
								// groups get an entry.
								boolean isExists = PMPUtils.isUserGroupExists(userGroupName);
								if(!isExists){
									clientOrgUserGroupId = PersistenceHandler.addUserGroup(userGroupName, userGroupDesc);
									MSPUtil.addUserGroupReplicationEntry(clientOrgUserGroupId);
								}else{
									clientOrgUserGroupId = PersistenceHandler.getUserGroupId(userGroupName);
								}
								// With isSync false, as doReplicateForNewOrg passes it, members
								// are not copied. With isSync true, members are first reduced to
								// the users this org manages, and existing membership is replaced
								// only when that reduced list is non-empty, so an empty result
								// leaves the group's members untouched.
								if(isSync){
									memberIdsArray = MSPReplicatorUtil.getManagedUsersAlone(newOrgId,memberIdsArray);
									if(memberIdsArray!=null && memberIdsArray.length>0){
										PersistenceHandler.deleteUserGroupMembers(String.valueOf(clientOrgUserGroupId));
										PersistenceHandler.addUserGroup(clientOrgUserGroupId, memberIdsArray);
										PersistenceHandler.userAudit(userGroupName, "System", "localhost", AuditConstants.userGroupModified);
									}	
								}
								replicateUserGroupSettings(mspUserGroupId, clientOrgUserGroupId);
							}
						}
					}catch(Exception ex){
						log.log(Level.INFO, ex.getMessage());
						log.log(Level.FINEST, ex.getMessage(),ex);
					}
				}
			}, 1, TimeUnit.SECONDS);
			// This line runs right after scheduling, so "completed" is logged before the
			// replication task has started.
			log.info(" :: REPLICATE USERGROUP For New Org :: "+clientOrgId+" completed.....");
		}catch(Exception ex){
			log.log(Level.INFO, ex.getMessage());
			log.log(Level.FINEST, ex.getMessage(),ex);
		}finally{
			PMPThreadLocal.clearOrgIdFromThread();
			PMPThreadLocal.clearCustomStingFromThread();
			PMPThreadLocal.setIsClientCall("true");
			PMPThreadLocal.setSkipOrganizationFilter("false");
			PMPThreadLocal.setOrganization(mspOrgId);
		}
	}
	
	/**
	 * Copies every Ptrx_UserGroupOption row of the MSP user group to the client user group,
	 * keeping CONFKEY and CONFVALUE and swapping in the client group id. The query runs under
	 * whatever org context the current thread holds, which is the new client org when the call
	 * comes from replicateUserGroupsForNewClientOrg. Exceptions are only printed.
	 */
	protected void replicateUserGroupSettings(Long mspUserGroupId,Long clientOrgUserGroupId){
			boolean isReplicateUGSettings = MSPUtil.getMSPConfiguration("REPLICATE_USERGROUP_SETTINGS");
			if(!isReplicateUGSettings){
				log.info(" REPLICATE USERGROUP SETTINGS - is not enabled.");
				return;
			}
			try{
				Criteria criteria = new Criteria(new Column("Ptrx_UserGroupOption", "USERGROUPID"), mspUserGroupId, 0);
				DataObject ugrpSettingsDO = PersistenceHandler.getObjects("Ptrx_UserGroupOption", criteria);
				if(ugrpSettingsDO.containsTable("Ptrx_UserGroupOption")){
					Row oldRow = null;
					Row newRow = null;
					String confKey = null;
					String confValue = null;
					// All copied rows go into one new DataObject and are written by a single
					// update call.
					DataObject newDO = PersistenceHandler.getNewDO();
					Iterator itr = ugrpSettingsDO.getRows("Ptrx_UserGroupOption");
					while(itr.hasNext()){
						oldRow = (Row)itr.next();
						confKey = (String)oldRow.get("CONFKEY");
						confValue = (String)oldRow.get("CONFVALUE");
						newRow = new Row("Ptrx_UserGroupOption");
						newRow.set("USERGROUPID", clientOrgUserGroupId);
						newRow.set("CONFKEY", confKey);
						newRow.set("CONFVALUE", confValue);
						newDO.addRow(newRow);
					}
					PersistenceHandler.update(newDO);
				}
				
			}catch(Exception e){
				e.printStackTrace();
			}
		}

	/**
	 * Seeds the client org with every MSP resource group. It reads policies, groups, criteria
	 * logic and criteria values under the MSP context, then switches to the new org, marks the
	 * thread as an MSP user, and hands everything to addAllMSPResourceGroupsInClient. Controlled
	 * by REPLICATE_RESOURCEGROUP.
	 */
	protected void replicateResourceGroupsForNewClientOrg(Long clientOrgId){
		boolean isReplicateRG = MSPUtil.getMSPConfiguration("REPLICATE_RESOURCEGROUP");
		if(!isReplicateRG){
			log.info(" REPLICATE RESOURCEGROUP - is not enabled.");
			return;	
		}
		try{
			log.info(" :: REPLICATE RESOURCEGROUP For New Org :: "+clientOrgId+" Started.....");
			final Long newOrgId = clientOrgId;
			SCHEDULER.schedule(new Runnable() {
				public void run() {
					try{
						PMPThreadLocal.clearOrgIdFromThread();
						PMPThreadLocal.clearCustomStingFromThread();
						PMPThreadLocal.setIsClientCall("true");
						PMPThreadLocal.setSkipOrganizationFilter("false");
						PMPThreadLocal.setOrganization(mspOrgId);
						PMPUtils.isSettingEnabled("GLOBALTREE");
						// The policy, name, logic and criteria maps are keyed by MSP ids, which
						// later code uses to translate each MSP group row into client rows.
						HashMap<Long, String> allMSPPolicyHash = MSPUtil.getAllPolicies();
						DataObject allMSPGroupsDO = MSPReplicatorUtil.getAllMSPResourceGroupDetails();
						HashMap<Long, String> allResourceGroupNames = MSPReplicatorUtil.getAllResourceGroupNames(allMSPGroupsDO);
						HashMap<Long, String> allCriteriaGroupLogics = MSPReplicatorUtil.getAllCriteriaResourceGroupLogics(allMSPGroupsDO);
						HashMap<Long, ArrayList<String[]>> allCriteriaGroupValues = MSPReplicatorUtil.getAllCriteriaResourceGroupValues(allMSPGroupsDO);

						PMPThreadLocal.clearOrgIdFromThread();
						PMPThreadLocal.setIsClientCall("true");
						PMPThreadLocal.setSkipOrganizationFilter("false");
						PMPThreadLocal.setOrganization(String.valueOf(newOrgId));
						PMPThreadLocal.setCustomString("CLIENT_REPLICATION_THREAD");
						// Unlike the other client-org switches in this class, this task also sets
						// the MSP-user flag before writing the resource groups.
						PMPThreadLocal.setIsMSPUser("true");

						addAllMSPResourceGroupsInClient(allMSPGroupsDO, allResourceGroupNames, allMSPPolicyHash, allCriteriaGroupLogics, allCriteriaGroupValues);
					}catch(Exception ex){
						log.log(Level.INFO, ex.getMessage());
						log.log(Level.FINEST, ex.getMessage(),ex);
					}
				}
			}, 1, TimeUnit.SECONDS);
			log.info(" :: REPLICATE RESOURCEGROUP For New Org :: "+clientOrgId+" completed.....");
		}catch(Exception ex){
			log.log(Level.INFO, ex.getMessage());
			log.log(Level.FINEST, ex.getMessage(),ex);
		}finally{
			PMPThreadLocal.clearOrgIdFromThread();
			PMPThreadLocal.clearCustomStingFromThread();
			PMPThreadLocal.setIsClientCall("true");
			PMPThreadLocal.setSkipOrganizationFilter("false");
			PMPThreadLocal.setOrganization(mspOrgId);
		}
	}
	
	
	/**
	 * Creates each MSP resource group in the current org, in the order the DataObject returns its
	 * rows, and skips "Default Group". For a created group it copies criteria logic and criteria
	 * rows and then replicates user-group sharing. The whole loop sits inside one try block, so
	 * the first exception stops all remaining groups and is only printed.
	 */
	public void addAllMSPResourceGroupsInClient(DataObject allGroupsDO,
			HashMap<Long, String> allResourceGroupNames,
			HashMap<Long, String> allPolicies,
			HashMap<Long, String> allCriGroupLogics,
			HashMap<Long, ArrayList<String[]>> allCriteriaGroupValues) {
		
		Long oldResGroupId = null;
		Long newGroupId = null;
		String resGroupName = null;
		Row row = null;
		Row logicRow = null;
		Row criValuesRow = null;
		String logic = null;
		int count = 0;
		ArrayList<String[]> criValuesList = null;
		String[] criValuesArray = null;
		
		try{
			Iterator it = allGroupsDO.getRows("Ptrx_ResourceGroup");
			while (it.hasNext()) {
				row = (Row) it.next();
				oldResGroupId = (Long) row.get("GROUPID");
				resGroupName = (String) row.get("GROUPNAME");
				if (resGroupName.equals("Default Group")) {
					continue;
				}else{
					// Parents are resolved by name inside addResGroup, so a child gets the parent
					// it is meant to have only if that parent already exists in this org or was
					// created earlier in this loop.
					newGroupId = addResGroup(allResourceGroupNames, allPolicies, row);
					if(newGroupId != null){
						// The criteria maps are keyed by the MSP group id, while the new rows use
						// the client group id. A group without criteria entries is treated as a
						// plain group and gets no logic row.
						criValuesList = allCriteriaGroupValues.get(oldResGroupId);
						if(criValuesList != null && criValuesList.size() > 0){
							DataObject criGrpDo = PersistenceHandler.getNewDO();
							logic = allCriGroupLogics.get(oldResGroupId);
							logicRow = new Row("Ptrx_CriteriaGroupLogic");
							logicRow.set("GROUPID", newGroupId);
							logicRow.set("LOGICVALUE", logic);
							criGrpDo.addRow(logicRow);
							
							// Each entry is a triple of table name, criteria and value. Two
							// entries give one logic row plus two Ptrx_CriteriaGroup rows, all
							// written in a single update.
							count = criValuesList.size();
							for(int i=0; i<count; i++){
								criValuesArray = criValuesList.get(i);
								criValuesRow = new Row("Ptrx_CriteriaGroup");
								criValuesRow.set("GROUPID", newGroupId);
								criValuesRow.set("TABLENAME", criValuesArray[0]);
								criValuesRow.set("CRITERIA", criValuesArray[1]);
								criValuesRow.set("CRITERIAVALUE", criValuesArray[2]);
								criGrpDo.addRow(criValuesRow);
							}
							PersistenceHandler.update(criGrpDo);
						}
						MSPReplicatorUtil.replicateRGroupUserGroupShare(newGroupId, oldResGroupId, allResourceGroupNames);
						
					}
				}
			}
		}catch(Exception e){
			e.printStackTrace();
		}		
	}
	/**
	 * Builds a client copy of one MSP resource group row and returns the new group id. It returns
	 * null if the write returns no Ptrx_ResourceGroup row or if anything throws, in which case the
	 * caller skips criteria and sharing for that group.
	 */
	public Long addResGroup(
			HashMap<Long, String> allResourceGroupNames,
			HashMap<Long, String> allPolicies, Row oldRow) {
		Long groupId = null;
		try{
			Long parentId = 0L;
			Long globalParentId = 0L;
			DataObject newResGrpsDO = PersistenceHandler.getNewDO();
			// The row is copied without its primary and foreign keys, and the owner USERID is set
			// again explicitly on the next line.
			Row newRGRow = MSPUtil.getRowWithOutPKFK("Ptrx_ResourceGroup", oldRow);
			newRGRow.set("USERID", oldRow.get("USERID"));
			String resGroupName = (String)oldRow.get("GROUPNAME");
			
			Long oldParentId = (Long) oldRow.get("PARENT_ID");
			Long oldGlobalParentId = (Long) oldRow.get("GLOBAL_PARENT_ID");
			Long oldPolicyId = (Long) oldRow.get("PASSWDRULEID");
			// A parent of 0 stays 0. A "Default Group" parent is found by name together with its
			// owner's id, because that name may occur once per owner, and is set to 0 if not
			// found. Any other parent is found by name alone. A null PARENT_ID throws here and the
			// method returns null.
			if (!oldParentId.equals(0L)) {
				String oldParentName = allResourceGroupNames.get(oldParentId);
				if (oldParentName.equals("Default Group")) {
					Long parentOwnerId = PMPUtils.getGroupOwnerID(oldParentId);
					parentId = MSPUtil.getResourceGroupId(oldParentName, parentOwnerId);
					parentId = parentId == null ? 0L : parentId;
				} else {
					parentId = MSPUtil.getResourceGroupId(oldParentName);
				}
			}
			// A global parent of -1 maps to this org's root node and a global parent of 0 stays 0.
			// Any other global parent is found by name in this org.
			if (oldGlobalParentId.equals(-1L)) {
				globalParentId = MSPUtil.getRootNodeIdForOrg();
			} else if (!oldGlobalParentId.equals(0L)) {
				String oldGlobalParentName = allResourceGroupNames
						.get(oldGlobalParentId);
				globalParentId = MSPUtil.getResourceGroupId(oldGlobalParentName);
			}
			
			String reason = "REASON_TBC";
			String policyName = allPolicies.get(oldPolicyId);
			Long policyId = null;
			// A policy missing from this org falls back to the default password rule id and
			// changes the audit reason to the localized missing-policy message.
			boolean isPolicyExists = PersistenceHandler.isPolicyExists(policyName);
			if(isPolicyExists){
				policyId = PMPUtils.getPolicyId(policyName);
			}else{
				reason = I18N.getMsg("java.admin.ClientReplication_ResourceGroup_Sync_Policy_NotExist", new Object []{policyName});
				policyId = PersistenceHandler.getDefaultPasswordRuleId();
			}
			

			newRGRow.set("PARENT_ID", parentId);
			newRGRow.set("GLOBAL_PARENT_ID", globalParentId);
			newRGRow.set("PASSWDRULEID", policyId);
			// TIMESTAMP is set to the moment of replication instead of being copied from the MSP
			// row.
			newRGRow.set("TIMESTAMP", new Timestamp(System.currentTimeMillis()));
			newResGrpsDO.addRow(newRGRow);
			
			// The id generated for the new group is read back from the DataObject that the update
			// returns. If that table is absent, groupId stays null, and both the replication entry
			// and the audit below are still attempted.
			DataObject rgDobj = PersistenceHandler.update(newResGrpsDO);
			if(rgDobj.containsTable("Ptrx_ResourceGroup")) 
				groupId = (Long)rgDobj.getFirstRow("Ptrx_ResourceGroup").get("GROUPID");
			
			MSPUtil.addResourceGroupReplicationEntry(groupId);
			PersistenceHandler.resourceAudit(resGroupName+I18N.getMsg("java.AddGroupByCriteria._Group_Name"), I18NUtil.getMsg("java.AddAccountAction.NA"), "System", "localhost", AuditConstants.resourceGroupAdded, reason);
		}catch(Exception e){
			e.printStackTrace();
		}
		return groupId;
	}
}
