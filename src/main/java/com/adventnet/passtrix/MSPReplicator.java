/*
 * Copies user groups, resource groups, their sharing, group settings and additional fields from
 * the MSP organization into client organizations, through one lazily created instance and a shared
 * pool of ten scheduler threads. Most public methods check an MSP configuration flag, capture
 * their arguments and queue a task with a one-second delay. The task walks the target client org
 * ids, points PMPThreadLocal at each org in turn, applies the change, and logs a per-org failure
 * before moving on. Once past its flag check, nearly every scheduling method resets the calling
 * thread to the MSP org in a finally block. New-org setup and bulk sync load all MSP-side data
 * once under the MSP context, then apply it per org through addAllMSPResourceGroupsInClient,
 * addResGroup, updateExistingResGroup and replicateUserGroupSettings. A true result means only
 * that work was queued, not that any client org changed.
 */
package com.adventnet.passtrix;

import com.adventnet.authentication.util.AuthUtil;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.i18n.I18N;
import com.adventnet.passtrix.client.controller.AccountCFController;
import com.adventnet.passtrix.client.controller.ResourceCFController;
import com.adventnet.passtrix.client.util.ClientUtil;
import com.adventnet.passtrix.dbconf.util.ReplicationUtil;
import com.adventnet.passtrix.msp.MSPReplicatorUtil;
import com.adventnet.passtrix.organization.OrganizationUtil;
import com.adventnet.passtrix.passwordpolicy.PasswordPolicyUtil;
import com.adventnet.passtrix.resourcetype.ResourceTypeUtil;
import com.adventnet.passtrix.role.RoleTree;
import com.adventnet.passtrix.role.util.RoleUtil;
import com.adventnet.passtrix.utils.BulkPasswordChangeUtil;
import com.adventnet.passtrix.utils.I18NUtil;
import com.adventnet.passtrix.utils.ListenerUtil;
import com.adventnet.passtrix.utils.UserSharingUtil;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;

import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.servlet.http.HttpServletRequest;

public class MSPReplicator{
    private static Logger log = Logger.getLogger(MSPReplicator.class.getName());

    /**
     * Shared by every replication task in this class, and each schedule call below uses a
     * one-second delay. At most ten tasks run at the same time, and later tasks wait in the pool's
     * queue until a thread is free. The caller never waits for a task, so every caller continues
     * before the client orgs have been changed.
     */
    final static ScheduledExecutorService SCHEDULER = Executors.newScheduledThreadPool(10);
    /**
     * Restored onto the calling thread after each scheduling call, and set on pool threads before
     * they read MSP-side data. It is fetched only when getInstance creates the instance, so it is
     * read once and never refreshed afterwards.
     */
    private static String mspOrgId = null;
    private static MSPReplicator mspReplicatorInstance = null;

    /**
     * Creates the instance on the first call and reads the MSP org id at that moment; every later
     * call returns the same instance without reading the id again. If reading the id throws, the
     * error is logged and the already created instance is still returned, with mspOrgId left null.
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
     * Creates or refreshes a same-named user group in every client org. Members are limited per
     * org to the users approved for that org by getApprovedUsersList.
     */
    public boolean replicateAddUserGroupsInClient(final String groupName, final String desc, final String[] userIds) {
		// When user group replication is turned off, nothing is scheduled and false is returned.
		// The true at the end means only that the task was queued.
		boolean isReplicateUG = MSPUtil.getMSPConfiguration("REPLICATE_USERGROUP");
		if(!isReplicateUG){
			return false;
		}
		try{
			final String userGroupName = groupName;
			final String description = desc;
			final String[] userGrpMembers = userIds;
			// The body runs about one second later on a pool thread, after this method has already
			// returned.
			SCHEDULER.schedule( new Runnable() {
				public void run() {
					// Only the keys, which are client org ids, are used; the display names are
					// ignored.
					HashMap<String,String> clientOrgDetails = OrganizationUtil.getInstance().getClientOrgDispNames();
					Iterator<String> orgKeyItr = clientOrgDetails.keySet().iterator();
					String cliOrgId = null;
					Long userGroupId = null;
					String[] validUserGrpMembers = null;
					while(orgKeyItr.hasNext()){		
						try{
							cliOrgId = orgKeyItr.next();
							// Switches this pool thread to the client org before any lookup, so
							// the existence check and every write below apply only to that org.
							// The same sequence of thread-local calls opens every per-org loop in
							// this class.
							PMPThreadLocal.clearOrgIdFromThread();
							PMPThreadLocal.setIsClientCall("true");
							PMPThreadLocal.setSkipOrganizationFilter("false");
							PMPThreadLocal.setOrganization(cliOrgId);
							PMPThreadLocal.setCustomString("CLIENT_REPLICATION_THREAD");
							boolean isGroupExists = PMPUtils.isUserGroupExists(userGroupName);
							// Members are filtered per org, so the same userIds can produce a
							// different member list in each client org.
							validUserGrpMembers  = getApprovedUsersList(cliOrgId,userGrpMembers);
							// Reset on every iteration so that the member add at the bottom runs
							// only for a group created in this org, not for a group that already
							// existed.
							userGroupId = null;
							if(!isGroupExists){
								userGroupId = PersistenceHandler.addUserGroup(userGroupName, description);
								MSPUtil.addUserGroupReplicationEntry(userGroupId);
							}else{
								// An existing group has its membership replaced: all members are
								// deleted first, then the approved list is added. Users not in
								// userIds are therefore dropped, and the change is written to the
								// user audit with a fixed System/localhost source.
								Long ugpId = PersistenceHandler.getUserGroupId(userGroupName);
								PersistenceHandler.deleteUserGroupMembers(String.valueOf(ugpId));
								PersistenceHandler.addUserInUserGroup(ugpId, validUserGrpMembers);	
								MSPUtil.addUserGroupReplicationEntry(ugpId);							
								String name=userGroupName+ " (Group Name)";	
								String reason = I18NUserUtil.getMsg("java.admin.ClientReplication_modify_existing_client_usergroup_reason");
								PersistenceHandler.userAudit(name,"System","localhost",AuditConstants.userGroupModified,reason);			
							}
							// Reached with a non-null id only when the group was created above, so
							// existing groups are not given their members twice.
							if(userGroupId != null && validUserGrpMembers != null){
								PersistenceHandler.addUserInUserGroup(userGroupId,validUserGrpMembers);
							}
						}catch(Exception ex){
							log.log(Level.INFO, ex.getMessage());
							log.log(Level.FINEST, ex.getMessage(),ex);
						}finally{
							// Clears the org so that neither the next iteration nor the next task
							// on this pool thread starts with this org still set.
							PMPThreadLocal.clearOrgIdFromThread();
						}
					}	    				
				}
			}, 1, TimeUnit.SECONDS);
		}catch(Exception ex){
			log.log(Level.INFO, ex.getMessage());
			log.log(Level.FINEST, ex.getMessage(),ex);
		}finally{
			// Runs on the calling thread whether scheduling worked or not. It leaves that thread
			// in the MSP org with the client-call flag on, the organization filter not skipped and
			// the custom string cleared.
			PMPThreadLocal.clearOrgIdFromThread();
			PMPThreadLocal.clearCustomStingFromThread();
			PMPThreadLocal.setIsClientCall("true"); 
			PMPThreadLocal.setSkipOrganizationFilter("false");
			PMPThreadLocal.setOrganization(mspOrgId);
		}
		return true;
	}

	/**
	 * Unlike the other user group methods, targets only the orgs reported as managing the MSP
	 * group, and adds one user rather than a member list.
	 */
	public boolean importADUserGroupsInClient(final String groupName, final String desc, final String uName) {
		boolean isReplicateUG = MSPUtil.getMSPConfiguration("REPLICATE_USERGROUP");
		if(!isReplicateUG){
			return false;
		}
		try{
			// The group id, its managing orgs and the user id are all looked up on the calling
			// thread under its current org context, before the task is queued.
			final Long mspGroupId = PersistenceHandler.getUserGroupId(groupName);
			final Map<String,String> ugManagingOrgs = OrganizationUtil.getInstance().getManagingOrgsForUserGroup(mspGroupId);
			final String userGroupName = groupName;
			final String description = desc;
			final Long userId = PersistenceHandler.getUserId(uName);
			SCHEDULER.schedule( () -> {
				log.log(Level.FINEST, "User Group replication started for group : "+userGroupName);
				for(String cliOrgId : ugManagingOrgs.keySet()) {
					log.log(Level.FINEST, "Client Org Id : "+cliOrgId);
					try{
						PMPThreadLocal.clearOrgIdFromThread();
						PMPThreadLocal.setIsClientCall("true");
						PMPThreadLocal.setSkipOrganizationFilter("false");
						PMPThreadLocal.setOrganization(cliOrgId);
						PMPThreadLocal.setCustomString("CLIENT_REPLICATION_THREAD");
						boolean isGroupExists = PMPUtils.isUserGroupExists(userGroupName);
						Long groupId = PersistenceHandler.getUserGroupId(userGroupName);
						// Creates the group when the existence check fails or no id is found by
						// name, so the mapping below always uses an id from this org.
						if(!isGroupExists || groupId==null){
							groupId = PersistenceHandler.addUserGroup(userGroupName, description);
						} 
						log.log(Level.FINEST, "Group Id In Client Org :"+groupId);
						// The user id is the one read on the calling thread and is used unchanged
						// in every managing org.
						MSPUtil.mapUserToGroup(userId, groupId, false);
					} catch(Exception ex1){
						log.log(Level.INFO, ex1.getMessage());
						log.log(Level.FINEST, ex1.getMessage(),ex1);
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
	 * Updates the description and replaces the membership of an existing same-named group in each
	 * client org. Orgs that lack the group are skipped and never get a new one.
	 */
	public boolean editUserGroupsInClient(final String groupName, final String desc, final String[] userIds) {
		boolean isReplicateUG = MSPUtil.getMSPConfiguration("REPLICATE_USERGROUP");
		if(!isReplicateUG){
			return false;
		}
		try{
			final String userGroupName = groupName;
			final String[] userGrpMembers = userIds;
			final String description = desc;
			SCHEDULER.schedule(new Runnable() {
				public void run() {
					HashMap<String,String> clientOrgDetails = OrganizationUtil.getInstance().getClientOrgDispNames();
					Iterator<String> orgKeyItr = clientOrgDetails.keySet().iterator();
					while(orgKeyItr.hasNext()){		
						try{
							String cliOrgId = orgKeyItr.next();
							// Computed before the org is set on the thread, because
							// getApprovedUsersList receives the org id as an argument instead of
							// reading it from the thread.
							String[] validUserGrpMembers = getApprovedUsersList(cliOrgId,userGrpMembers);
							PMPThreadLocal.clearOrgIdFromThread();
							PMPThreadLocal.setIsClientCall("true");
							PMPThreadLocal.setSkipOrganizationFilter("false");
							PMPThreadLocal.setOrganization(cliOrgId);
							PMPThreadLocal.setCustomString("CLIENT_REPLICATION_THREAD");
							Long userGroupId = PersistenceHandler.getUserGroupId(userGroupName);
							if(userGroupId!=null)
							{
								// Members are deleted before the update and re-added after it, so
								// the group ends with exactly the approved members for this org.
								PersistenceHandler.deleteUserGroupMembers(String.valueOf(userGroupId));
								PersistenceHandler.updateUserGroup(userGroupName, description, userGroupId);
								PersistenceHandler.addUserInUserGroup(userGroupId,validUserGrpMembers);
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
		}
		finally{
			PMPThreadLocal.clearOrgIdFromThread();
			PMPThreadLocal.clearCustomStingFromThread();
			PMPThreadLocal.setIsClientCall("true");
			PMPThreadLocal.setSkipOrganizationFilter("false");
			PMPThreadLocal.setOrganization(mspOrgId);
		}
		return true;
	}


	/**
	 * Deletes the named user groups from every client org, passing the MSP caller's login name and
	 * address along for the delete call.
	 */
	public void deleteUserGroupsInClient(final ArrayList<String> grpNames, final String loginUser, final String ipAddress) {
		boolean isReplicateUG = MSPUtil.getMSPConfiguration("REPLICATE_USERGROUP");
		if(!isReplicateUG){
			return;
		}
		try{
			final ArrayList<String> userGroupNames = grpNames;
			final String loginUserName = loginUser;				
			final String ipAddr = ipAddress;				
			SCHEDULER.schedule(new Runnable() {			    
				public void run() {
					HashMap<String,String> clientOrgDetails = OrganizationUtil.getInstance().getClientOrgDispNames();
					Iterator<String> orgKeyItr = clientOrgDetails.keySet().iterator();
					while(orgKeyItr.hasNext()){		
						try{
							String cliOrgId = orgKeyItr.next();
							PMPThreadLocal.clearOrgIdFromThread();
							PMPThreadLocal.setIsClientCall("true");
							PMPThreadLocal.setSkipOrganizationFilter("false");
							PMPThreadLocal.setOrganization(cliOrgId);
							PMPThreadLocal.setCustomString("CLIENT_REPLICATION_THREAD");
							// Names are resolved to ids inside each org's context, so each org
							// deletes only its own groups with those names.
							String[] userGrpIds  = MSPUtil.getUserGroupIds(userGroupNames);
							PersistenceHandler.deleteUserGroup(userGrpIds, loginUserName, ipAddr);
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
	 * Adds or removes the given users in the client copies of an MSP user group, found in each org
	 * by the MSP group's name.
	 */
	public void mapUsersToGroup(Long[] userIDs,Long groupId, boolean isAssociate){
		boolean isReplicateUG = MSPUtil.getMSPConfiguration("REPLICATE_USERGROUP");
		if(!isReplicateUG){
			return ;
		}
		try{
			// The name is read on the calling thread from the MSP group id; the task then finds
			// each client copy by that name.
			final String repliactedGroupName = PersistenceHandler.getUserGroupName(groupId);		    
			final boolean isAddMembersToGroup = isAssociate;
			SCHEDULER.schedule(new Runnable() {
				public void run() {
					HashMap<String,String> clientOrgDetails = OrganizationUtil.getInstance().getClientOrgDispNames();
					Iterator<String> orgKeyItr = clientOrgDetails.keySet().iterator();
					while(orgKeyItr.hasNext()){		
						try{
							String cliOrgId = orgKeyItr.next();
							PMPThreadLocal.clearOrgIdFromThread();
							PMPThreadLocal.setIsClientCall("true");
							PMPThreadLocal.setSkipOrganizationFilter("false");
							PMPThreadLocal.setOrganization(cliOrgId);
							PMPThreadLocal.setCustomString("CLIENT_REPLICATION_THREAD");
							Long clientUserGroupId = PersistenceHandler.getUserGroupId(repliactedGroupName);
							// Nothing is done in an org when userIDs is null or when the name
							// finds no group there.
							if(userIDs != null && clientUserGroupId != null){
								for(int i=0; i<userIDs.length; i++){
									Long usrId = userIDs[i];
									if(isAddMembersToGroup){	
										MSPUtil.mapUserToGroup(usrId, clientUserGroupId, true);
									}else{
										// Removal is followed by org-access post-processing, using
										// the org id read from the thread-local, which is the
										// client org set above.
										UserSharingUtil.removeUserFromUserGroup(usrId, clientUserGroupId);
										OrganizationUtil.doPostProcessingForUserGroupOrgAccessRemoval(clientUserGroupId, MSPUtil.getOrgIdLongFromThreadLocal(), usrId);					     	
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
	 * Adds one user to every group in currentGroupList and removes the user from every group in
	 * otherGroupList, in each client org.
	 */
	public void mapUserToMultipleGroup(Long userId, String[] currentGroupList, String[] otherGroupList){
		boolean isReplicateUG = MSPUtil.getMSPConfiguration("REPLICATE_USERGROUP");
		if(!isReplicateUG){
			return ;
		}
		try{
			final Long userID = userId;
			// Group ids are turned into names on the calling thread, so the task can find the
			// matching groups in each org by name.
			final ArrayList<String> addedGroupList = MSPUtil.getUserGroupNames(currentGroupList);
			final ArrayList<String> deletedGroupList = MSPUtil.getUserGroupNames(otherGroupList);
			SCHEDULER.schedule(new Runnable() {
				public void run() {
					HashMap<String,String> clientOrgDetails = OrganizationUtil.getInstance().getClientOrgDispNames();
					Iterator<String> orgKeyItr = clientOrgDetails.keySet().iterator();
					while(orgKeyItr.hasNext()){		
						try{
							String cliOrgId = orgKeyItr.next();
							PMPThreadLocal.clearOrgIdFromThread();
							PMPThreadLocal.setIsClientCall("true");
							PMPThreadLocal.setSkipOrganizationFilter("false");
							PMPThreadLocal.setOrganization(cliOrgId);
							PMPThreadLocal.setCustomString("CLIENT_REPLICATION_THREAD");
							// A group name with no match in the org is skipped, and the other
							// names are still processed.
							if(addedGroupList != null && !addedGroupList.isEmpty() && addedGroupList.size() > 0){
								for(String groupName: addedGroupList){
									Long userGroupId= PersistenceHandler.getUserGroupId(groupName);
									if(userGroupId!=null)
									{
										MSPUtil.mapUserToGroup(userID, userGroupId, true);
									}
								}
							}
							// Removals run after all additions, so a group listed in both lists
							// ends without the user.
							if(deletedGroupList != null){
								for(String groupName: deletedGroupList){
									Long userGroupId= PersistenceHandler.getUserGroupId(groupName);
								     if(userGroupId!=null)
								     {
								    	UserSharingUtil.removeUserFromUserGroup(userID, userGroupId);
								     	OrganizationUtil.doPostProcessingForUserGroupOrgAccessRemoval(userGroupId, MSPUtil.getOrgIdLongFromThreadLocal(), userID);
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
	 * With isAdd set, creates newGroupName in orgs that lack it; otherwise renames the group found
	 * by oldGroupName to newGroupName.
	 */
	public void modifyUserGroup(final String oldGroupName, final String newGroupName, Long groupId, final String desc, final boolean isAdd){
		boolean isReplicateUG = MSPUtil.getMSPConfiguration("REPLICATE_USERGROUP");
		if(!isReplicateUG){
			return ;
		}
		try{
			final boolean isGroupAdd = isAdd;
			final String description = desc;
			SCHEDULER.schedule(new Runnable() {
				public void run() {
					HashMap<String,String> clientOrgDetails = OrganizationUtil.getInstance().getClientOrgDispNames();
					Iterator<String> orgKeyItr = clientOrgDetails.keySet().iterator();
					while(orgKeyItr.hasNext()){		
						try{
							String cliOrgId = orgKeyItr.next();
							PMPThreadLocal.clearOrgIdFromThread();
							PMPThreadLocal.setIsClientCall("true");
							PMPThreadLocal.setSkipOrganizationFilter("false");
							PMPThreadLocal.setOrganization(cliOrgId);
							PMPThreadLocal.setCustomString("CLIENT_REPLICATION_THREAD");
							if(isGroupAdd){
								boolean isGroupExists = PMPUtils.isUserGroupExists(newGroupName); 
								if(!isGroupExists){
									PersistenceHandler.addUserGroup(newGroupName, description);
								}
							}else{		
								Long userGroupId= PersistenceHandler.getUserGroupId(oldGroupName);
								if(userGroupId!=null)
								{
									// The rename passes null as the description, so only the name
									// is given here.
									PersistenceHandler.updateUserGroup(newGroupName, null, userGroupId);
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
		}
		finally{
			PMPThreadLocal.clearOrgIdFromThread();
			PMPThreadLocal.clearCustomStingFromThread();
			PMPThreadLocal.setIsClientCall("true");
			PMPThreadLocal.setSkipOrganizationFilter("false");
			PMPThreadLocal.setOrganization(mspOrgId);
		}
	}

	/**
	 * Applies a user group settings map to every client org when the REPLICATE_USERGROUP_SETTINGS
	 * flag is on.
	 */
	public void updateUserGroupSettings(HashMap<String, String> mapParameters){
		boolean isReplicateUGSettings = MSPUtil.getMSPConfiguration("REPLICATE_USERGROUP_SETTINGS");
		if(!isReplicateUGSettings){
			return ;
		}
		try{
			// The entries are copied into a new map before scheduling, so entries the caller adds
			// or removes later do not reach the task.
			final HashMap<String, String> ugParameters = new HashMap<String, String>();
			ugParameters.putAll(mapParameters);
			SCHEDULER.schedule(new Runnable() {
				public void run() {
					HashMap<String,String> clientOrgDetails = OrganizationUtil.getInstance().getClientOrgDispNames();
					Iterator<String> orgKeyItr = clientOrgDetails.keySet().iterator();
					while(orgKeyItr.hasNext()){		
						try{
							String cliOrgId = orgKeyItr.next();
							PMPThreadLocal.clearOrgIdFromThread();
							PMPThreadLocal.setIsClientCall("true");
							PMPThreadLocal.setSkipOrganizationFilter("false");
							PMPThreadLocal.setOrganization(cliOrgId);
							PMPThreadLocal.setCustomString("CLIENT_REPLICATION_THREAD");
							MSPUtil.updateUserGroupSettings(ugParameters, false);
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
		}
		finally{
			PMPThreadLocal.clearOrgIdFromThread();
			PMPThreadLocal.clearCustomStingFromThread();
			PMPThreadLocal.setIsClientCall("true");
			PMPThreadLocal.setSkipOrganizationFilter("false");
			PMPThreadLocal.setOrganization(mspOrgId);
		}
	}

	/**
	 * Creates a resource group in each client org where the same name does not exist for userId.
	 * Existing groups are left unchanged.
	 */
	public void addResourceGroupInClients(String groupName, final String sysDesc, final String policy, Long userId, Long parent, Long level, boolean isCriteriaGroup, ArrayList tableName, ArrayList criteria, ArrayList criteriaValue, String andor) {
		boolean isReplicateUGSettings = MSPUtil.getMSPConfiguration("REPLICATE_RESOURCEGROUP");
		if(!isReplicateUGSettings){
			return ;
		}
		try{
			final String resGroupName = groupName;
			final String description = sysDesc;
			final String policyName = policy;
			final Long userID = userId;
			final Long parentID = parent;
			final ArrayList tableNamesList = tableName;
			final ArrayList critList = criteria;
			final ArrayList valuesList = criteriaValue;
			final String logic = andor;
			final boolean isCriResGroup = isCriteriaGroup;
			SCHEDULER.schedule(new Runnable() {
				public void run() {
					// The parent's name is resolved once, before the loop, from the MSP parent id;
					// 0 means there is no parent and gives an empty name.
					String parentName = (parentID != 0L) ? PMPUtils.getGroupName(parentID.longValue()) : "";
					HashMap<String,String> clientOrgDetails = OrganizationUtil.getInstance().getClientOrgDispNames();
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
							if(isExists==false) {
								Long parent_Id=0L;
								Long level_Id=0L;
								// If the policy name is not defined in this client org, the org's
								// default rule is used instead, and the audit reason records that.
								// Otherwise the reason stays REASON_TBC.
								String defPolicy = policyName;
								String reason = "REASON_TBC";
								boolean isPolicyExists = PersistenceHandler.isPolicyExists(policyName);                            
								if(!isPolicyExists){
									defPolicy = PersistenceHandler.getDefaultRule();
									reason = I18NUserUtil.getMsg("java.admin.ClientReplication_ResourceGroup_Sync_Policy_NotExist", policyName);
								}
								// The parent is found by name in the client org and its level is
								// derived from it, so the parent must already exist there to be
								// linked.
								if(parentID != 0L){
									parent_Id = MSPUtil.getResourceGroupId(parentName);	
									level_Id = NestedGroupUtils.getParentLevel(parent_Id);
								}
								// The new group is recorded as a replicated entry before the
								// criteria rows are added and the audit is written.
								Long groupId = PersistenceHandler.addGroup(resGroupName, description, defPolicy, userID, parent_Id, level_Id);
								MSPUtil.addResourceGroupReplicationEntry(groupId);
								if(isCriResGroup){
									PersistenceHandler.addGroupByCriteria(groupId, tableNamesList, critList, valuesList, logic);
								}
								PersistenceHandler.resourceAudit(resGroupName+I18NUserUtil.getMsg("java.AddGroupByCriteria._Group_Name"),I18NUtil.getMsg("java.AddAccountAction.NA"),"System","localhost",AuditConstants.resourceGroupAdded, reason);				    					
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
		}
		finally{
			PMPThreadLocal.clearOrgIdFromThread();
			PMPThreadLocal.clearCustomStingFromThread();
			PMPThreadLocal.setIsClientCall("true"); 
			PMPThreadLocal.setSkipOrganizationFilter("false");
			PMPThreadLocal.setOrganization(mspOrgId);
		}
	}

	/**
	 * Updates a resource group found by its old name in each client org, but only where the group
	 * is among those that userId manages in that org.
	 */
	public void editResourceGroupInClients(Long groupId, String resGroupOldName, final String resGroupNewName, final String sysDesc, final String policy, Long userId, Long parent, Long level, boolean isCriteriaGroup, ArrayList tableName, ArrayList criteria, ArrayList criteriaValue, String andor) {
		boolean isReplicateUGSettings = MSPUtil.getMSPConfiguration("REPLICATE_RESOURCEGROUP");
		if(!isReplicateUGSettings){
			return ;
		}
		try{
			final String resGrpOldName = resGroupOldName;
			final String resGrpNewName = resGroupNewName;
			final String description = sysDesc;
			final String policyName = policy;
			final Long userID = userId;
			final Long parentID = parent;
			final ArrayList tableNamesList = tableName;
			final ArrayList critList = criteria;
			final ArrayList valuesList = criteriaValue;
			final String logic = andor;
			final boolean isCriResGroup = isCriteriaGroup;
			SCHEDULER.schedule(new Runnable() {
				public void run() {
					String parentName = (parentID != 0L) ? PMPUtils.getGroupName(parentID.longValue()) : "";	
					HashMap<String,String> clientOrgDetails = OrganizationUtil.getInstance().getClientOrgDispNames();
					Iterator<String> orgKeyItr = clientOrgDetails.keySet().iterator();
					while(orgKeyItr.hasNext()){		
						try{
							String cliOrgId = orgKeyItr.next();
							PMPThreadLocal.clearOrgIdFromThread();
							PMPThreadLocal.setIsClientCall("true");
							PMPThreadLocal.setSkipOrganizationFilter("false");
							PMPThreadLocal.setOrganization(cliOrgId);
							PMPThreadLocal.setCustomString("CLIENT_REPLICATION_THREAD");
							// Both lookups run in the client org's context, so management rights
							// are checked against that org's own group ids.
							ArrayList manGroupIds = NestedGroupUtils.getManageGroupIds(userID);
							Long resGroupId = MSPUtil.getResourceGroupId(resGrpOldName);
							if(resGroupId!=null && manGroupIds.contains(resGroupId)){
								Long parent_Id=0L;
								Long level_Id=0L;
								String defPolicy = policyName;
								String reason = "REASON_TBC";
								boolean isPolicyExists = PersistenceHandler.isPolicyExists(policyName);                            
								if(!isPolicyExists){
									reason = I18NUserUtil.getMsg("java.admin.ClientReplication_ResourceGroup_Sync_Policy_NotExist", policyName);
									defPolicy = PersistenceHandler.getDefaultRule();
								}
								if(parentID != 0L){
									parent_Id = MSPUtil.getResourceGroupId(parentName);
									level_Id = NestedGroupUtils.getParentLevel(parent_Id);
								}		
								PersistenceHandler.updateGroup(resGrpNewName, description, defPolicy, resGroupId, parent_Id, level_Id);
								// Criteria are replaced, not merged: old criteria members are
								// deleted before the new criteria are added. Only this branch
								// records a replication entry.
								if(isCriResGroup){
									PersistenceHandler.deleteCriteriaGroupMembers(String.valueOf(resGroupId));
									PersistenceHandler.addGroupByCriteria(resGroupId, tableNamesList, critList, valuesList, logic);
									MSPUtil.addResourceGroupReplicationEntry(resGroupId);
								}
								// Unlike the add path, the audit here names System as the host as
								// well as the user.
								PersistenceHandler.resourceAudit(resGrpNewName+I18NUserUtil.getMsg("java.AddGroupByCriteria._Group_Name"),I18NUtil.getMsg("java.AddAccountAction.NA"),"System","System",AuditConstants.resourceGroupModified, reason);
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
		}
		finally{
			PMPThreadLocal.clearOrgIdFromThread();
			PMPThreadLocal.clearCustomStingFromThread();
			PMPThreadLocal.setIsClientCall("true");
			PMPThreadLocal.setSkipOrganizationFilter("false");
			PMPThreadLocal.setOrganization(mspOrgId);
		}
	}

	/**
	 * Deletes the named resource groups from every client org, resolving the names separately in
	 * each org.
	 */
	public void deleteResourceGroupsInClients(ArrayList<String> rgNameList, String loginUser, String ipAddress) {
		boolean isReplicateUGSettings = MSPUtil.getMSPConfiguration("REPLICATE_RESOURCEGROUP");
		if(!isReplicateUGSettings){
			return ;
		}
		try{
			final String ipAddr = ipAddress;
			final String loginUserName = loginUser;
			// The login user's id is read on the calling thread and reused in every org to select
			// that user's groups.
			final Long userId = PersistenceHandler.getUserId(loginUser);
			final ArrayList<String> resGrpNameList = rgNameList;
			SCHEDULER.schedule(new Runnable() {
				public void run() {
					HashMap<String,String> clientOrgDetails = OrganizationUtil.getInstance().getClientOrgDispNames();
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
							PersistenceHandler.deleteGroup(resGrpIdList, ipAddr, loginUserName);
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
		}
		finally{
			PMPThreadLocal.clearOrgIdFromThread();
			PMPThreadLocal.clearCustomStingFromThread();
			PMPThreadLocal.setIsClientCall("true");
			PMPThreadLocal.setSkipOrganizationFilter("false");
			PMPThreadLocal.setOrganization(mspOrgId);
		}
	}

	/**
	 * Copies a resource group's user group sharing into each client org. Both the resource group
	 * and the user groups are carried over by name and then looked up again inside each org.
	 */
	public void updateResourceGroupUserGroupShare(Long groupId, String lUser, Long loginUserId, Long[] readUserGrpId, Long[] writeUserGrpId, Long[] completeUserGrpId, Long[] readUGOld, Long[] writeUGOld, Long[] completeUGOld, String notifyUponShare) {
		boolean isReplicateUGSettings = MSPUtil.getMSPConfiguration("REPLICATE_RESOURCEGROUP_SHARE");
		if(!isReplicateUGSettings){
			return ;
		}
		try{
			final String groupName = PMPUtils.getGroupName(groupId);
			final String loginUser = lUser;
			// The remote address is taken from the calling thread's user credential, so it must be
			// read here and not inside the task.
			final String ipAddress = ClientUtil.getRemoteHost(AuthUtil.getUserCredential().getHostName());
			final Long userId = loginUserId;
			final String notifyShare = notifyUponShare;
			// Each id array becomes a list of names here, and each name becomes an id again inside
			// every org, so each org receives the ids of its own same-named groups.
			final ArrayList<String> readUsers = MSPUtil.getUserGroupNames(readUserGrpId);
			final ArrayList<String> writeUsers = MSPUtil.getUserGroupNames(writeUserGrpId);
			final ArrayList<String> completeUsers = MSPUtil.getUserGroupNames(completeUserGrpId);
			final ArrayList<String> readold = MSPUtil.getUserGroupNames(readUGOld);
			final ArrayList<String> writeold = MSPUtil.getUserGroupNames(writeUGOld);
			final ArrayList<String> completeold = MSPUtil.getUserGroupNames(completeUGOld);
			SCHEDULER.schedule(new Runnable() {
				public void run() {
					HashMap<String,String> clientOrgDetails = OrganizationUtil.getInstance().getClientOrgDispNames();
					Iterator<String> orgKeyItr = clientOrgDetails.keySet().iterator();
					while(orgKeyItr.hasNext()){		
						try{
							String cliOrgId = orgKeyItr.next();
							PMPThreadLocal.clearOrgIdFromThread();
							PMPThreadLocal.setIsClientCall("true");
							PMPThreadLocal.setSkipOrganizationFilter("false");
							PMPThreadLocal.setOrganization(cliOrgId);
							PMPThreadLocal.setCustomString("CLIENT_REPLICATION_THREAD");
							Long[] readUserGroupIds = MSPUtil.getUserGroupIdsArray(readUsers);
							Long[] writeUserGroupIds = MSPUtil.getUserGroupIdsArray(writeUsers);
							Long[] completeUserGroupIds = MSPUtil.getUserGroupIdsArray(completeUsers);

							Long[] readUserGroupOldIds = MSPUtil.getUserGroupIdsArray(readold);
							Long[] writeUserGroupOldIds = MSPUtil.getUserGroupIdsArray(writeold);
							Long[] completeUserGroupOldIds = MSPUtil.getUserGroupIdsArray(completeold);

							ArrayList manGroupIds = NestedGroupUtils.getManageGroupIds(userId);
							Long resGroupIdInClientOrg = MSPUtil.getResourceGroupId(groupName);
							// Sharing is written only when this org has the named group and the
							// user manages it in that org.
							if(resGroupIdInClientOrg != null && manGroupIds.contains(resGroupIdInClientOrg)){
								PersistenceHandler.groupUserGroupShare(resGroupIdInClientOrg, loginUser, userId, ipAddress, readUserGroupIds, writeUserGroupIds, completeUserGroupIds, readUserGroupOldIds, writeUserGroupOldIds, completeUserGroupOldIds, notifyShare);					    	     		  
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
		}
		finally{
			PMPThreadLocal.clearOrgIdFromThread();
			PMPThreadLocal.clearCustomStingFromThread();
			PMPThreadLocal.setIsClientCall("true");
			PMPThreadLocal.setSkipOrganizationFilter("false");
			PMPThreadLocal.setOrganization(mspOrgId);
		}
	}

	/**
	 * Applies a single share operation to the same-named resource group in every client org,
	 * mapping each shared user group id to its name and then back to an id per org.
	 */
	public void updateResourceGroupUserGroupShare(String groupId, String filter, String userName, Long loggedInUserId, String ipAddress, String[] shareIds, String accessType, String operationType, String notifyUponShare) {
		boolean isReplicateUGSettings = MSPUtil.getMSPConfiguration("REPLICATE_RESOURCEGROUP_SHARE");
		if(!isReplicateUGSettings){
			return ;
		}
		try{
			final String groupName = PMPUtils.getGroupName(new Long(groupId));
			final Long userId = PersistenceHandler.getUserId(userName);
			ArrayList<String> userGroupNames = new ArrayList<String>();
			// Every share id must parse as a number; a bad one throws at this point, and nothing
			// is scheduled.
			for(String uGId : shareIds){
				userGroupNames.add(PersistenceHandler.getUserGroupName(new Long(uGId).longValue()));
			}
			final ArrayList<String> uGNames = new ArrayList<String>();		
			uGNames.addAll(userGroupNames);		    	
			SCHEDULER.schedule(new Runnable() {
				public void run() {
					HashMap<String,String> clientOrgDetails = OrganizationUtil.getInstance().getClientOrgDispNames();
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
							Long resGroupIdInClientOrg = MSPUtil.getResourceGroupId(groupName);
							// The loop length comes from shareIds, which matches uGNames because
							// exactly one name was added for each id.
							int uGListLen = shareIds.length;
							String[] shareIdsInClientOrg = new String[uGListLen];
							for(int i=0; i<uGListLen; i++){
								shareIdsInClientOrg[i] = String.valueOf(PersistenceHandler.getUserGroupId(uGNames.get(i)));
							}
							if(resGroupIdInClientOrg != null && manGroupIds.contains(resGroupIdInClientOrg)){
								// The trailing false is the same in every org, while the access
								// type, operation and notify flag are passed through unchanged.
								UserSharingUtil.updateShareAction(resGroupIdInClientOrg.toString(), filter, userName, loggedInUserId, ipAddress, shareIdsInClientOrg, accessType, operationType, notifyUponShare, false);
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
		}
		finally{
			PMPThreadLocal.clearOrgIdFromThread();
			PMPThreadLocal.clearCustomStingFromThread();
			PMPThreadLocal.setIsClientCall("true");
			PMPThreadLocal.setSkipOrganizationFilter("false");
			PMPThreadLocal.setOrganization(mspOrgId);
		}
	}

	/**
	 * Unlike the other two overloads, the user group id strings are passed on unchanged; only the
	 * resource group is looked up again by name in each org.
	 */
	public void updateResourceGroupUserGroupShare(String groupName, String lUser, Long loginUserId, String[] readUserGrpId, String[] writeUserGrpId, String[] completeUserGrpId, String[] readUGOld, String[] writeUGOld, String[] completeUGOld, String notifyUponShare) {
		boolean isReplicateUGSettings = MSPUtil.getMSPConfiguration("REPLICATE_RESOURCEGROUP_SHARE");
		if(!isReplicateUGSettings){
			return ;
		}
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
					HashMap<String,String> clientOrgDetails = OrganizationUtil.getInstance().getClientOrgDispNames();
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
								PersistenceHandler.groupUserGroupShare(String.valueOf(resGroupId), loginUser, userId, ipAddress, readUsers, writeUsers, completeUsers, readold, writeold, completeold, notifyShare);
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
		}
		finally{
			PMPThreadLocal.clearOrgIdFromThread();
			PMPThreadLocal.clearCustomStingFromThread();
			PMPThreadLocal.setIsClientCall("true");
			PMPThreadLocal.setSkipOrganizationFilter("false");
			PMPThreadLocal.setOrganization(mspOrgId);
		}
	}

	/**
	 * Passes the same request to ResourceCFController once per client org, after switching the
	 * thread to that org, so the resource fields it describes are added in each org.
	 */
	public void configureResAdditionalFieldsInClientOrgs(HttpServletRequest request) {
		boolean isReplicateAddnlFields = MSPUtil.getMSPConfiguration("REPLICATE_ADDITIONAL_FIELDS");
		if(!isReplicateAddnlFields){
			return ;
		}
		try{
			final HttpServletRequest requestObj = request;
			SCHEDULER.schedule(new Runnable() {
				public void run() {
					HashMap<String,String> clientOrgDetails = OrganizationUtil.getInstance().getClientOrgDispNames();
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
		}
		finally{
			PMPThreadLocal.clearOrgIdFromThread();
			PMPThreadLocal.clearCustomStingFromThread();
			PMPThreadLocal.setIsClientCall("true");
			PMPThreadLocal.setSkipOrganizationFilter("false");
			PMPThreadLocal.setOrganization(mspOrgId);
		}
	}

	/**
	 * Same pattern as the resource version, but for account additional fields through
	 * AccountCFController.
	 */
	public void configureAccAdditionalFieldsInClientOrgs(HttpServletRequest request) {
		boolean isReplicateAddnlFields = MSPUtil.getMSPConfiguration("REPLICATE_ADDITIONAL_FIELDS");
		if(!isReplicateAddnlFields){
			return ;
		}
		try{
			final HttpServletRequest requestObj = request;
			SCHEDULER.schedule(new Runnable() {
				public void run() {
					HashMap<String,String> clientOrgDetails = OrganizationUtil.getInstance().getClientOrgDispNames();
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
		}
		finally{
			PMPThreadLocal.clearOrgIdFromThread();
			PMPThreadLocal.clearCustomStingFromThread();
			PMPThreadLocal.setIsClientCall("true");
			PMPThreadLocal.setSkipOrganizationFilter("false");
			PMPThreadLocal.setOrganization(mspOrgId);
		}
	}

	/**
	 * Adds a user to the client copies of the user's own MSP groups, in one client org only. The
	 * task runs once, with no loop over orgs.
	 */
	public boolean addUserInReplicatedClientUserGroups(final Long orgId, final Long manageAdminId){
		boolean isReplicateUG = MSPUtil.getMSPConfiguration("REPLICATE_USERGROUP");
		if(!isReplicateUG){
			return false;
		}
		try{
			final Long userId = manageAdminId;
			final Long clientOrgId = orgId;	
			SCHEDULER.schedule(new Runnable() {		    
				public void run() {
					try{			 
						    // The user's group names are read first, with the thread set to the
						    // MSP org.
						    PMPThreadLocal.clearOrgIdFromThread();
						    PMPThreadLocal.clearCustomStingFromThread();
						    PMPThreadLocal.setIsClientCall("true");
						    PMPThreadLocal.setSkipOrganizationFilter("false");
						    PMPThreadLocal.setOrganization(mspOrgId);
						    ArrayList<String> userGroupNamesList = PMPUtils.getUserGroupNames(userId);						    
						    String cliOrgId = String.valueOf(clientOrgId);
						    // Switches to the client org only after the names are read; the
						    // lookups and writes below then apply to that org.
						    PMPThreadLocal.clearOrgIdFromThread();
						    PMPThreadLocal.setIsClientCall("true"); 
						    PMPThreadLocal.setSkipOrganizationFilter("false");
						    PMPThreadLocal.setOrganization(cliOrgId);
						    PMPThreadLocal.setCustomString("CLIENT_REPLICATION_THREAD");
						    String userGroupName = null;
						    Long userGroupId = null;
						    if(userGroupNamesList != null){
						    	int size = userGroupNamesList.size();
						    	for(int i=0; i<size; i++){
									userGroupName = userGroupNamesList.get(i);
									// Groups that are absent in the client org are skipped and not
									// created.
									boolean isGroupExists = PMPUtils.isUserGroupExists(userGroupName);
									if(isGroupExists){
										userGroupId = PersistenceHandler.getUserGroupId(userGroupName);
										PersistenceHandler.addUserInUserGroup(userGroupId,new String[]{String.valueOf(userId)});
										String name=userGroupName+ " (Group Name)";	
										String reason = I18NUserUtil.getMsg("java.admin.ClientReplication_modify_existing_client_usergroup_reason");
										PersistenceHandler.userAudit(name,"System","localhost",AuditConstants.userGroupModified,reason);			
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
	 * Keeps only those userIds that appear in the MSP user list for orgId. For example, userIds
	 * {"5","7"} with a list of {7, 9} returns {"7"}. A null or empty userIds gives an empty array,
	 * and a non-numeric id throws NumberFormatException out to the caller.
	 */
	private String[] getApprovedUsersList(String orgId,String[] userIds) throws Exception{
		ArrayList<String> approvedUsersList = new  ArrayList<String>();
		if(userIds != null && userIds.length > 0){
			// A null array from MSPUtil becomes an empty list, so in that case no user is
			// approved.
			Collection<Long> mspUserIdsArray = java.util.Arrays.stream(java.util.Optional.ofNullable(MSPUtil.getMSPUserListArray(Long.valueOf(orgId))).orElse(new long[0])).boxed().collect(java.util.stream.Collectors.toList());
			for(String userId:userIds){
				if(mspUserIdsArray.contains(Long.parseLong(userId))){
					approvedUsersList.add(userId);
				}
			}
		}
		return approvedUsersList.toArray(new String[0]);
	}
	
	/**
	 * Queues one task that starts user group and resource group sync and then runs five further
	 * replication steps for the given orgs. This method checks no flag of its own; the two sync
	 * methods check theirs.
	 */
	public  void replicateSettingsForClientOrgs(String[] clientOrgIds){
		try{
			final String[] clientOrgnIds = clientOrgIds;
			SCHEDULER.schedule(new Runnable() {		    
				public void run() {
					try{
						// Both calls only queue further tasks and return, so user and resource
						// group replication run alongside or after the steps below, not before
						// them. When their flags are on, their finally blocks leave this pool
						// thread in the MSP org.
						syncUserGroupsForClientOrgs(clientOrgnIds);
						syncResourceGroupsInClientOrgs(clientOrgnIds);
						Long[] clientOrgIdsLong = PMPUtils.getValidLongArrayFromStringArray(clientOrgnIds);
						// If converting the ids yields null or no elements, all five steps below
						// are skipped.
						if(clientOrgIdsLong != null  && clientOrgIdsLong.length>0){    			
							//Replicate Resource Types
							log.finest("Replicate Resource Types To Client Orgs started");
			    			// The steps run one after another on this pool thread, each over the
			    			// whole array: resource types, listeners, JDBC properties, database
			    			// attributes, then password policies.
			    			ResourceTypeUtil.Replication.replicateResorceTypesToClientOrgs(clientOrgIdsLong);
			    			log.finest("Replicate Resource Types To Client Orgs ended");
			    			
			    			//Replicate Password Reset Listeners
			    			log.finest("Replicate Password Reset Listeners To Client Orgs started");
			    			ListenerUtil.replicateListenersToClientOrgs(clientOrgIdsLong);
			    			log.finest("Replicate Password Reset Listeners To Client Orgs ended");
			    			
			    			//Replicate JDBC Properties
			    			log.finest("Replicate JDBC Properties To Client Orgs started");
			    			ReplicationUtil.JDBCPropertyReplication.replicateJDBCPropertiesToClientOrgs(clientOrgIdsLong);
			    			log.finest("Replicate JDBC Properties To Client Orgs ended");
			    			
			    			//Replicate Database Attributes
			    			log.finest("Replicate Database Attributes To Client Orgs started");
			    			ReplicationUtil.DBAttributeReplication.replicateDBConfToClientOrgs(clientOrgIdsLong);
			    			log.finest("Replicate Database Attributes Listeners To Client Orgs ended");
			    			
			    			//Replicate Password Policies
			    			log.finest("Replicate Password Policies To Client Orgs started");
			    			PasswordPolicyUtil.Replication.replicatePasswordPoliciesToClientOrgs(clientOrgIdsLong);
			    			log.finest("Replicate Password Policies To Client Orgs ended");   
			             }
			       }catch(Exception ex){
						log.log(Level.INFO, ex.getMessage());
						log.log(Level.FINEST, ex.getMessage(),ex);
			      } 	    			
			   }
			   }, 1, TimeUnit.SECONDS);
			log.finest("Role global sync triggered");
			// Role sync starts on the calling thread right after the task is queued, so it does
			// not wait for anything in that task.
			RoleUtil.startGlobalRoleSync();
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
	 * Queues a task that runs a full user group sync for each listed client org.
	 */
	public void syncUserGroupsForClientOrgs(String[] clientIds) {
		boolean isReplicateUG = MSPUtil.getMSPConfiguration("REPLICATE_USERGROUP");
		if(!isReplicateUG){
			return;
		}
		try{
			final String[] clientOrgIds = clientIds; 
			SCHEDULER.schedule( new Runnable() {
						public void run() {
							try{	
								if(clientOrgIds != null && clientOrgIds.length > 0){		
									Long clientOrgId = null; 
									// A non-numeric id throws out of the loop into the catch
									// below, so the orgs after it are not processed.
									for(String cliId : clientOrgIds){
										clientOrgId = Long.valueOf(cliId);
										// The id 1 is skipped.
										if(clientOrgId != 1L){
											// The true flag makes existing groups have their
											// members replaced. The call queues yet another task,
											// so the log line that follows is written when the
											// work is queued, not when it finishes.
											replicateUserGroupsForNewClientOrg(clientOrgId,true);
											log.info(" :: REPLICATE USERGROUPS for Org :: "+OrganizationUtil.getInstance().getOrgLoginUrl(clientOrgId)+" completed.....");
										}
									}
								 }				
							}catch(Exception ex){
								log.log(Level.INFO, ex.getMessage());
								log.log(Level.FINEST, ex.getMessage(),ex);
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
	 * Queues a task that loads every MSP resource group once and applies the whole set to each
	 * listed client org.
	 */
	public void syncResourceGroupsInClientOrgs(String[] clientIds) {
		boolean isReplicateRG = MSPUtil.getMSPConfiguration("REPLICATE_RESOURCEGROUP");
		if(!isReplicateRG){
			log.info(" REPLICATE RESOURCEGROUP - is not enabled.");
			return;
		}
		try{
		    final String[] clientOrgnIds = clientIds;
		    SCHEDULER.schedule(new Runnable() {		    
		    	public void run() {
		    		try{
		    			// All MSP data is read once under the MSP org, and the same objects are
		    			// reused for every client org.
		    			PMPThreadLocal.clearOrgIdFromThread();
		    			PMPThreadLocal.clearCustomStingFromThread();
		    			PMPThreadLocal.setIsClientCall("true");
		    			PMPThreadLocal.setSkipOrganizationFilter("false");
		    			PMPThreadLocal.setOrganization(mspOrgId);
		    			HashMap<Long,String> allMSPPolicyHash = MSPUtil.getAllPolicies();
						DataObject allMSPGroupsDO = MSPReplicatorUtil.getAllMSPResourceGroupDetails();
						HashMap<Long,String> allResourceGroupNames = MSPReplicatorUtil.getAllResourceGroupNames(allMSPGroupsDO);
						HashMap<Long,String> allCriteriaGroupLogics = MSPReplicatorUtil.getAllCriteriaResourceGroupLogics(allMSPGroupsDO);
						HashMap<Long,ArrayList<String[]>> allCriteriaGroupValues = MSPReplicatorUtil.getAllCriteriaResourceGroupValues(allMSPGroupsDO);
						if(clientOrgnIds != null && clientOrgnIds.length > 0){
							Long cid = null;
							for(String cliIdStr : clientOrgnIds){
								cid = Long.valueOf(cliIdStr);
								// The id 1 is skipped here as well.
								if(cid!=1L){
									PMPThreadLocal.clearOrgIdFromThread();
									PMPThreadLocal.setIsClientCall("true");
									PMPThreadLocal.setSkipOrganizationFilter("false");
									PMPThreadLocal.setOrganization(cliIdStr);
									PMPThreadLocal.setCustomString("CLIENT_REPLICATION_THREAD");
									// Unlike the per-change methods, the thread is also marked as
									// an MSP user before the client writes.
									PMPThreadLocal.setIsMSPUser("true");			    
									log.info(" :: REPLICATE Resource Groups For Org :: "+OrganizationUtil.getInstance().getOrgLoginUrl(cid)+" Started.....");
									// The true flag makes existing groups be updated rather than
									// added again, and the call is synchronous within this task,
									// so the completion log that follows it is accurate.
									addAllMSPResourceGroupsInClient(allMSPGroupsDO, allResourceGroupNames, allMSPPolicyHash, allCriteriaGroupLogics, allCriteriaGroupValues, true);
									log.info(" :: REPLICATE ResourceGroups for Org :: "+OrganizationUtil.getInstance().getOrgLoginUrl(cid)+" completed.....");
								}				    					
							 }
						}
		    	     }catch(Exception ex){
							log.log(Level.INFO, ex.getMessage());
							log.log(Level.FINEST, ex.getMessage(),ex);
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
	 * Sets up a newly created client org. The user group and resource group steps only queue
	 * tasks, while roles and the last five steps run synchronously here, most likely before those
	 * tasks.
	 */
	public void doReplicateForNewOrg(Long clientOrgId) throws Exception{
		log.info(" :: Replicate For New Org :: "+clientOrgId+" started.....");
		replicateUserGroupsForNewClientOrg(clientOrgId,false);
		//Replicate ResourceGroups for the New client Organization
		replicateResourceGroupsForNewClientOrg(clientOrgId);
		
		// Runs the lambda for the new org: default roles are populated first, then the MSP roles
		// are replicated into it.
		OrganizationUtil.doThisForGivenOrg(x-> {			
				RoleTree.populateDefaultRolesForOrgs(true);
				RoleUtil.replicateRolesToCurrentClientOrg();
			return null;
		}, clientOrgId);	
		
		// Each remaining step gets a one-element array holding the new org, and any exception it
		// throws propagates to the caller.
		Long[] clientLongArray = new Long[] {clientOrgId}; 	
		ResourceTypeUtil.Replication.replicateResorceTypesToClientOrgs(clientLongArray); 
		ReplicationUtil.JDBCPropertyReplication.replicateJDBCPropertiesToClientOrgs(clientLongArray);     			
		ReplicationUtil.DBAttributeReplication.replicateDBConfToClientOrgs(clientLongArray);
		ListenerUtil.replicateListenersToClientOrgs(clientLongArray);	    			
		PasswordPolicyUtil.Replication.replicatePasswordPoliciesToClientOrgs(clientLongArray);	    			
	}

	/**
	 * Copies every MSP user group, together with its settings, into one client org; with isSyncReq
	 * set, the members of each group are replaced as well.
	 */
	public void replicateUserGroupsForNewClientOrg(Long clientOrgId, boolean isSyncReq) {
		boolean isReplicateUG = MSPUtil.getMSPConfiguration("REPLICATE_USERGROUP");
		if(!isReplicateUG){
			log.info(" REPLICATE USERGROUP - is not enabled.");
			return;
		}
		try{
		log.info(" :: REPLICATE USERGROUP For New Org :: "+clientOrgId+" Started.....");
		final Long newOrgId = clientOrgId;
		final boolean  isSync = isSyncReq;
		SCHEDULER.schedule( new Runnable() {
				public void run() {
					try{					
							PMPThreadLocal.clearOrgIdFromThread();
							PMPThreadLocal.clearCustomStingFromThread();
							PMPThreadLocal.setIsClientCall("true");
							PMPThreadLocal.setSkipOrganizationFilter("false");
							PMPThreadLocal.setOrganization(mspOrgId);
							// Group names, members and descriptions are read once under the MSP
							// org, keyed by MSP group id.
							HashMap<Long,String> allMSPUserGroupIdNameHash = BulkPasswordChangeUtil.getUserGroupHash();
							HashMap<Long,ArrayList> allMSPUserGroupDetails = MSPReplicatorUtil.getAllMSPUserGroupDetails(allMSPUserGroupIdNameHash);
							HashMap<Long,String> allMSPUserGroupDescription = MSPReplicatorUtil.getAllMSPUserGroupDescription(allMSPUserGroupIdNameHash);
							PMPThreadLocal.clearOrgIdFromThread();
							PMPThreadLocal.setIsClientCall("true");
							PMPThreadLocal.setSkipOrganizationFilter("false");
							PMPThreadLocal.setOrganization(String.valueOf(newOrgId));
							PMPThreadLocal.setCustomString("CLIENT_REPLICATION_THREAD");
							// With no MSP groups, nothing is written to the client org.
							if(allMSPUserGroupIdNameHash != null && allMSPUserGroupIdNameHash.size() >0){
								Set<Long> userGroupIds = allMSPUserGroupIdNameHash.keySet();
								Iterator itr = userGroupIds.iterator();
								Long mspUserGroupId = null;
								String userGroupName = null;
							    String userGroupDesc = null;
								Long clientOrgUserGroupId = null;
								while(itr.hasNext()){
									mspUserGroupId = (Long)itr.next();
									userGroupName = allMSPUserGroupIdNameHash.get(mspUserGroupId);
									userGroupDesc = allMSPUserGroupDescription.get(mspUserGroupId);
									List<Long> userGroupMembers = allMSPUserGroupDetails.get(mspUserGroupId);
									boolean isExists = PMPUtils.isUserGroupExists(userGroupName);
									// A missing group is created and recorded as replicated; an
									// existing one is reused through its id in this org.
									if(!isExists){
										clientOrgUserGroupId = PersistenceHandler.addUserGroup(userGroupName, userGroupDesc);
										MSPUtil.addUserGroupReplicationEntry(clientOrgUserGroupId);
									}else{
										clientOrgUserGroupId = PersistenceHandler.getUserGroupId(userGroupName);
									}
									if(isSync){
										// Members are reduced to the users that the new org
										// manages. If none remain, the group's current members are
										// left untouched instead of being cleared.
										userGroupMembers = MSPReplicatorUtil.getManagedUsersAlone(newOrgId, userGroupMembers);
										if(userGroupMembers != null && userGroupMembers.size()>0){
											PersistenceHandler.deleteUserGroupMembers(String.valueOf(clientOrgUserGroupId));
											PersistenceHandler.addUserInUserGroup(clientOrgUserGroupId,MSPUtil.getStringArray(new ArrayList<Long>(userGroupMembers)));
											PersistenceHandler.userAudit(userGroupName,"System","localhost",AuditConstants.userGroupModified);
									    }
									}
									// Settings are copied for every group, whether or not a sync
									// was requested.
									replicateUserGroupSettings(mspUserGroupId, clientOrgUserGroupId);
								}
							}						
					}catch(Exception ex){
							log.log(Level.INFO, ex.getMessage());
							log.log(Level.FINEST, ex.getMessage(),ex);
					  }	    			
				   }
				}, 1, TimeUnit.SECONDS);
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
	 * Copies each settings key of an MSP user group onto a client group, so the client ends with
	 * one row per key that holds the MSP value.
	 */
	protected void replicateUserGroupSettings(final Long mspUserGroupId, final Long clientOrgUserGroupId) {
		boolean isReplicateUGSettings = MSPUtil.getMSPConfiguration("REPLICATE_USERGROUP_SETTINGS");
		if(!isReplicateUGSettings){
			log.info(" REPLICATE USERGROUP SETTINGS - is not enabled.");
			return;
		}
		// An exception is printed and stops the copy, while keys already written stay written.
		try{
			// Selects the MSP group's option rows with a criteria on USERGROUPID built from
			// mspUserGroupId.
			Criteria criteria = new Criteria(new Column("Ptrx_UserGroupOption","USERGROUPID"),mspUserGroupId,0);
			DataObject ugrpSettingsDO = PersistenceHandler.getObjects("Ptrx_UserGroupOption", criteria);
			if(ugrpSettingsDO.containsTable("Ptrx_UserGroupOption")){
				Iterator<?> itr = ugrpSettingsDO.getRows("Ptrx_UserGroupOption");
				while(itr.hasNext()){
					Row oldRow = (Row)itr.next();
					String confKey = (String)oldRow.get("CONFKEY");
					String confValue = (String)oldRow.get("CONFVALUE");			
					Criteria orgCrit = new Criteria(new Column("Ptrx_UserGroupOption","USERGROUPID"),clientOrgUserGroupId,0);
					orgCrit = orgCrit.and(new Criteria(new Column("Ptrx_UserGroupOption","CONFKEY"),confKey,0));		
					DataObject orgObj = PersistenceHandler.getObjects("Ptrx_UserGroupOption", orgCrit);
					// If the client group has several rows for a key, the first one takes the MSP
					// value and the rest are deleted. For example, three rows for one key become
					// one updated row.
					if(orgObj.containsTable("Ptrx_UserGroupOption")){
						ArrayList<Row> rowList = new ArrayList<Row>();
						Iterator<?> orgIter = orgObj.getRows("Ptrx_UserGroupOption");
						Row row = null;
						int i = 0;
						while(orgIter.hasNext()){
							row = (Row)orgIter.next();
							if(i != 0){
								rowList.add(row);
							}else{
								row.set("CONFVALUE",confValue);
								orgObj.updateRow(row);
							}
							i++;
						}
						for(Row deleteRow : rowList){
							orgObj.deleteRow(deleteRow);
						}
					}else{
						// With no row for the key, a new row is added holding the client group id,
						// the key and the MSP value.
						Row row = new Row("Ptrx_UserGroupOption");
						row.set("USERGROUPID", clientOrgUserGroupId);
						row.set("CONFKEY", confKey);
						row.set("CONFVALUE", confValue);
						orgObj.addRow(row);
					}
					// The changes are written once per key, inside the loop.
					PersistenceHandler.update(orgObj);
				}
			}
		}catch(Exception e){e.printStackTrace();}
	}

	/**
	 * Queues a task that adds all MSP resource groups to one new client org.
	 */
	protected void replicateResourceGroupsForNewClientOrg(Long clientOrgId) {
		boolean isReplicateRG = MSPUtil.getMSPConfiguration("REPLICATE_RESOURCEGROUP");
		if(!isReplicateRG){
			log.info(" REPLICATE RESOURCEGROUP - is not enabled.");
			return;
		}
		try{
			log.info(" :: REPLICATE RESOURCEGROUP For New Org :: "+clientOrgId+" Started.....");
			final Long newOrgId = clientOrgId;
			SCHEDULER.schedule( new Runnable() {		    
				public void run() {
					try{
						PMPThreadLocal.clearOrgIdFromThread();
						PMPThreadLocal.clearCustomStingFromThread();
						PMPThreadLocal.setIsClientCall("true");
						PMPThreadLocal.setSkipOrganizationFilter("false");
						PMPThreadLocal.setOrganization(mspOrgId);
						HashMap<Long,String> allMSPPolicyHash = MSPUtil.getAllPolicies();
						DataObject allMSPGroupsDO = MSPReplicatorUtil.getAllMSPResourceGroupDetails();
						HashMap<Long,String> allResourceGroupNames = MSPReplicatorUtil.getAllResourceGroupNames(allMSPGroupsDO);
						HashMap<Long,String> allCriteriaGroupLogics = MSPReplicatorUtil.getAllCriteriaResourceGroupLogics(allMSPGroupsDO);
						HashMap<Long,ArrayList<String[]>> allCriteriaGroupValues = MSPReplicatorUtil.getAllCriteriaResourceGroupValues(allMSPGroupsDO);
				    	PMPThreadLocal.clearOrgIdFromThread();
						PMPThreadLocal.setIsClientCall("true");
						PMPThreadLocal.setSkipOrganizationFilter("false");
						PMPThreadLocal.setOrganization(String.valueOf(newOrgId));
						PMPThreadLocal.setCustomString("CLIENT_REPLICATION_THREAD");
						PMPThreadLocal.setIsMSPUser("true");
						// The false flag sends every group except Default Group through
						// addResGroup, even if one with the same name and owner already exists.
						addAllMSPResourceGroupsInClient(allMSPGroupsDO, allResourceGroupNames, allMSPPolicyHash, allCriteriaGroupLogics, allCriteriaGroupValues, false);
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
	 * Applies each MSP resource group row to the current client org: each is added or updated,
	 * then its criteria and user group sharing are copied. The thread must already be set to the
	 * client org.
	 */
	public void addAllMSPResourceGroupsInClient(DataObject allGroupsDO,HashMap<Long,String> allResourceGroupNames,HashMap<Long,String> allPolicies ,HashMap<Long,String> allCriGroupLogics ,HashMap<Long,ArrayList<String[]>> allCriteriaGroupValues,boolean isAddOrUpdate) {
			Long oldResGroupId = null;
			Long newGroupId = null;
			Long resGrpOwnerId = null;
			String resGroupName = null;
			Row row = null;
			Row logicRow = null;
			Row criValuesRow = null;
			String logic = null;
			int count = 0;
			ArrayList<String[]> criValuesList = null;
			String[] criValuesArray = null;
		// One try covers the whole loop, so an exception stops the remaining groups, while groups
		// handled before it stay written.
		try{
			Iterator it = allGroupsDO.getRows("Ptrx_ResourceGroup");
			while(it.hasNext()){
				row = (Row)it.next();
				oldResGroupId = (Long)row.get("GROUPID");
				resGroupName = (String)row.get("GROUPNAME");
				resGrpOwnerId = (Long)row.get("USERID");
				// Default Group is never copied or updated by this loop.
				if(!resGroupName.equals("Default Group")){
					boolean isResourceGroupExists = false;
					// Existence is decided by name together with the owner id from the MSP row.
					isResourceGroupExists = PersistenceHandler.isResourceGroupExists(resGroupName, resGrpOwnerId);
					if(isResourceGroupExists && isAddOrUpdate){
						newGroupId = updateExistingResGroup(allResourceGroupNames, allPolicies, row);
					}else{
						newGroupId = addResGroup(allResourceGroupNames,allPolicies,row);
					}
					if(newGroupId != null){
						criValuesList = allCriteriaGroupValues.get(oldResGroupId);
						if(criValuesList != null && criValuesList.size()>0){
							// Old criteria members are deleted only on the update path, before the
							// replacement criteria rows are written.
							if(isResourceGroupExists && isAddOrUpdate){
								PersistenceHandler.deleteCriteriaGroupMembers(String.valueOf(newGroupId));
							}
							// One logic row and one row per criteria entry for the new group id
							// are written together in a single update.
							DataObject criGrpDo = PersistenceHandler.getNewDO(); 
							logic = allCriGroupLogics.get(oldResGroupId);
							logicRow = new Row("Ptrx_CriteriaGroupLogic");
							logicRow.set("GROUPID", newGroupId);
							logicRow.set("LOGICVALUE", logic);
							criGrpDo.addRow(logicRow);
							count = criValuesList.size();
							for(int i=0;i<count;i++){
								// Each entry is laid out as table name, criteria, then criteria
								// value, at indexes 0, 1 and 2.
								criValuesArray = criValuesList.get(i);
								criValuesRow = new Row("Ptrx_CriteriaGroup");
								criValuesRow.set("GROUPID",newGroupId);
								criValuesRow.set("TABLENAME",criValuesArray[0]);
								criValuesRow.set("CRITERIA",criValuesArray[1]);
								criValuesRow.set("CRITERIAVALUE",criValuesArray[2]);
								criGrpDo.addRow(criValuesRow);
							}
							PersistenceHandler.update(criGrpDo);
    					}
						// Sharing is copied for every added or updated group, whether or not it
						// has criteria.
						MSPReplicatorUtil.replicateRGroupUserGroupShare(newGroupId, oldResGroupId, allResourceGroupNames);
					}
				}
			}
		}catch(Exception e){	e.printStackTrace();	}
	}

	/**
	 * Inserts a copy of an MSP resource group row into the current client org, with parent, global
	 * parent and policy mapped by name to the ids used in the client org. It returns the new id,
	 * or null on any exception.
	 */
	public Long addResGroup(HashMap<Long,String> allResourceGroupNames,HashMap<Long,String> allPolicies, Row oldRow){
		Long groupId = null;
		try{
			Long parentId = 0L;
			Long globalParentId = 0L;
			DataObject newResGrpsDO = PersistenceHandler.getNewDO();
			// The copy starts from the MSP row, and USERID is then set explicitly from that row.
			Row newRGRow = MSPUtil.getRowWithOutPKFK("Ptrx_ResourceGroup", oldRow);
			newRGRow.set("USERID",oldRow.get("USERID"));
			String resGroupName = (String)oldRow.get("GROUPNAME");
			Long oldParentId = (Long)oldRow.get("PARENT_ID");
			Long oldGlobalParentId = (Long)oldRow.get("GLOBAL_PARENT_ID");
			Long oldPolicyId = (Long)oldRow.get("PASSWDRULEID");
			// A parent id of 0 stays 0. A parent id missing from allResourceGroupNames makes the
			// equals call throw, and null is then returned.
			if(!oldParentId.equals(0L)){
				String oldParentName = allResourceGroupNames.get(oldParentId);
				// A Default Group parent is found by name together with the MSP parent's owner,
				// and an unmatched parent becomes 0 rather than null.
				if(oldParentName.equals("Default Group")){
					Long parentOwnerId = PMPUtils.getGroupOwnerID(oldParentId);
					parentId = MSPUtil.getResourceGroupId(oldParentName, parentOwnerId);
					parentId = (parentId == null) ? 0L : parentId;
				}else{
				parentId = MSPUtil.getResourceGroupId(oldParentName);
				}
			}
			// A global parent of -1 becomes the org's root node id, 0 stays 0, and any other value
			// is mapped through its name.
			if(oldGlobalParentId.equals(-1L)){
				globalParentId = MSPUtil.getRootNodeIdForOrg();
			}else if(!oldGlobalParentId.equals(0L)){
				String oldGlobalParentName = allResourceGroupNames.get(oldGlobalParentId);
				globalParentId = MSPUtil.getResourceGroupId(oldGlobalParentName);
			}
			String reason = "REASON_TBC";
			// The MSP policy id is turned into a name; if this org has no policy with that name,
			// the default password rule id is used and the audit reason records it.
			String policyName = allPolicies.get(oldPolicyId);
			Long policyId = null;
			boolean isPolicyExists = PersistenceHandler.isPolicyExists(policyName);
			if(isPolicyExists){
				policyId = PMPUtils.getPolicyId(policyName);
			}else{
				reason = I18NUserUtil.getMsg("java.admin.ClientReplication_ResourceGroup_Sync_Policy_NotExist", policyName);
				policyId = PersistenceHandler.getDefaultPasswordRuleId();                            	
			}
			newRGRow.set("PARENT_ID",parentId);
			newRGRow.set("GLOBAL_PARENT_ID",globalParentId);
			newRGRow.set("PASSWDRULEID",policyId);
			newRGRow.set("TIMESTAMP", new Timestamp(System.currentTimeMillis()));
			newResGrpsDO.addRow(newRGRow);
			// The generated GROUPID is read from the first row of the data object that the update
			// returns.
			DataObject rgDobj = PersistenceHandler.update(newResGrpsDO);
			if(rgDobj.containsTable("Ptrx_ResourceGroup")){
				 groupId = (Long)rgDobj.getFirstRow("Ptrx_ResourceGroup").get("GROUPID");
			}
			MSPUtil.addResourceGroupReplicationEntry(groupId);
			PersistenceHandler.resourceAudit(resGroupName+I18NUserUtil.getMsg("java.AddGroupByCriteria._Group_Name"),I18NUtil.getMsg("java.AddAccountAction.NA"),"System","localhost",AuditConstants.resourceGroupAdded, reason);				    					
		}catch(Exception e){e.printStackTrace();}
		return groupId;
	}

	/**
	 * Updates the client group that has the same name and owner as the MSP row, changing only its
	 * parent, global parent, policy and timestamp. It returns the group id, or null on any
	 * exception.
	 */
	public Long updateExistingResGroup(HashMap<Long,String> allResourceGroupNames,HashMap<Long,String> allPolicies, Row oldRow){
		Long groupId = null;
		try{
			Long parentId = 0L;
			Long globalParentId = 0L;
			Long resGrpOwnerId = (Long)oldRow.get("USERID");
			String resGroupName = (String)oldRow.get("GROUPNAME");
			Criteria clientRGCriteria = new Criteria(new Column("Ptrx_ResourceGroup","GROUPNAME"),resGroupName,0);
			clientRGCriteria = clientRGCriteria.and(new Criteria(new Column("Ptrx_ResourceGroup","USERID"),resGrpOwnerId,0));
			DataObject clientResGrpsDO = PersistenceHandler.getObjects("Ptrx_ResourceGroup",clientRGCriteria);
			// The first matching row is the one updated.
			Row newRGRow = clientResGrpsDO.getFirstRow("Ptrx_ResourceGroup");
			Long oldParentId = (Long)oldRow.get("PARENT_ID");
			Long oldGlobalParentId = (Long)oldRow.get("GLOBAL_PARENT_ID");
			Long oldPolicyId = (Long)oldRow.get("PASSWDRULEID");
			if(!oldParentId.equals(0L)){
				String oldParentName = allResourceGroupNames.get(oldParentId);
				if(oldParentName.equals("Default Group")){
					Long parentOwnerId = PMPUtils.getGroupOwnerID(oldParentId);
					parentId = MSPUtil.getResourceGroupId(oldParentName, parentOwnerId);
					parentId = (parentId == null) ? 0L : parentId;
				}else{
				    parentId = MSPUtil.getResourceGroupId(oldParentName);
				}
			}
			if(oldGlobalParentId.equals(-1L)){
				globalParentId = MSPUtil.getRootNodeIdForOrg();
			}else if(!oldGlobalParentId.equals(0L)){
				String oldGlobalParentName = allResourceGroupNames.get(oldGlobalParentId);
				globalParentId = MSPUtil.getResourceGroupId(oldGlobalParentName);
			}
			String reason = "REASON_TBC";
			String policyName = allPolicies.get(oldPolicyId);
			Long policyId = null;
			boolean isPolicyExists = PersistenceHandler.isPolicyExists(policyName);
			if(isPolicyExists){
				policyId = PMPUtils.getPolicyId(policyName);
			}else{
				reason = I18NUserUtil.getMsg("java.admin.ClientReplication_ResourceGroup_Sync_Policy_NotExist", policyName);
				policyId = PersistenceHandler.getDefaultPasswordRuleId();                            	
			}
			// The name, description and owner already stored in the client row are kept as they
			// are.
			newRGRow.set("PARENT_ID",parentId);
			newRGRow.set("GLOBAL_PARENT_ID",globalParentId);
			newRGRow.set("PASSWDRULEID",policyId);
			newRGRow.set("TIMESTAMP", new Timestamp(System.currentTimeMillis()));
			clientResGrpsDO.updateRow(newRGRow);
			DataObject rgDobj = PersistenceHandler.update(clientResGrpsDO);
			if(rgDobj.containsTable("Ptrx_ResourceGroup")){
				 groupId = (Long)rgDobj.getFirstRow("Ptrx_ResourceGroup").get("GROUPID");
			}
			MSPUtil.addResourceGroupReplicationEntry(groupId);
			PersistenceHandler.resourceAudit(resGroupName+I18NUserUtil.getMsg("java.AddGroupByCriteria._Group_Name"),I18NUtil.getMsg("java.AddAccountAction.NA"),"System","localhost",AuditConstants.resourceGroupModified, reason);				    					
		}catch(Exception e){e.printStackTrace();}
		return groupId;
	}

	/**
	 * Grants or revokes org management rights for users who joined or left a user group, in every
	 * org that group manages. It returns false when the membership is unchanged.
	 */
	public boolean updateOrgUserGroupMapping(final Long userGroupId, final ArrayList<Long> oldMemberIds, String[] newMemberIds, final Long luserId){
		try{
			final ArrayList<Long> newUGMemberIds = MSPUtil.getLongArrayList(newMemberIds);
			// Both lists must be non-empty and contain each other for the early return. For
			// example, [1, 1, 2] against [1, 2] counts as unchanged, while two empty lists still
			// go on to schedule.
			if(newUGMemberIds.size()>0 &&oldMemberIds.size()>0 && newUGMemberIds.containsAll(oldMemberIds) && oldMemberIds.containsAll(newUGMemberIds)){
				log.finest(" NO DIFF IN USERGROUP UPDATE. HENCE RETURNED");
				return false;
			}
			final ArrayList<Long> oldUGMemberIds = oldMemberIds;
			final Long userGrpId = userGroupId;
			final Long loginUserId = luserId;
			SCHEDULER.schedule(new Runnable() {
				public void run() {
					try{
						List<Long> removedUsers = new ArrayList<Long>();
						List<Long> newlyAddedUsers = new ArrayList<Long>();
						String remUsers = "";
						String addUsers = "";
						Long oldAdminId ;
						// With old [1, 2] and new [2, 3], user 1 is marked removed and user 3
						// added; the names are joined into strings that start with ", ".
						Iterator<Long> oldIte = oldUGMemberIds.iterator();
						while(oldIte.hasNext()){
							oldAdminId = oldIte.next();
							if( !(newUGMemberIds.contains(oldAdminId))){
								remUsers = remUsers + ", " + PMPUtils.getUserName(oldAdminId);
								removedUsers.add(oldAdminId);
							}
						}
						Long newUserId ;
						Iterator<Long> newIte = newUGMemberIds.iterator();
						while(newIte.hasNext()){
							newUserId = newIte.next();
							if(!oldUGMemberIds.contains(newUserId)){
								addUsers = addUsers + ", " + PMPUtils.getUserName(newUserId);
								newlyAddedUsers.add(newUserId);
							}
						}
						// This task sets no org on its thread, unlike the other tasks in this
						// class.
						HashMap<String, String> ugManagingOrgs = OrganizationUtil.getInstance().getManagingOrgsForUserGroup(userGrpId);
						String orgIdStr = "";
						Long orgId = null;
						String orgName = "";
						if( !(removedUsers.isEmpty()) ){
							for(Iterator orgKeyItr = ugManagingOrgs.keySet().iterator(); orgKeyItr.hasNext(); ) {
								orgIdStr = (String)orgKeyItr.next();
								orgId = Long.valueOf(orgIdStr);
								orgName = ugManagingOrgs.get(orgIdStr);
								for(int i=0;i<removedUsers.size();i++){
									// Every removed user loses rights in each managing org, with
									// one audit entry per org listing all of them.
									OrganizationUtil.removeOrgprivilegesForUser(removedUsers.get(i),orgId);
								}
								String reason = I18N.getMsg("java.organization.Manage_Permission_Removed_for_user") +"  "+ remUsers;
								PersistenceHandler.organizationAudit(orgName, "System", "localhost", AuditConstants.manageOrganizationSuccess, reason);
							}

						}
						if( !(newlyAddedUsers.isEmpty()) ){
							boolean isAutoApprove = OrganizationUtil.isAutoApproveEnabledForUserGroup(userGrpId);
							// New users are approved at once when auto-approve is on for the
							// group; otherwise their access is recorded as a request.
							String accessType = isAutoApprove ? "APPROVED" : "REQUEST";
							for(Iterator orgKeyItr = ugManagingOrgs.keySet().iterator(); orgKeyItr.hasNext(); ) {
								orgIdStr = (String)orgKeyItr.next();
								orgId = Long.valueOf(orgIdStr);
								orgName = ugManagingOrgs.get(orgIdStr);
								for(int i=0;i<newlyAddedUsers.size();i++){
									OrganizationUtil.addOrgprivilegesForUser(newlyAddedUsers.get(i), orgId, loginUserId, accessType);
								}
								String reason = (isAutoApprove ? I18N.getMsg("java.organization.Manage_Permission_AutoApproved_for_user") :I18N.getMsg("java.organization.Manage_Permission_Added_for_user") ) +"  "+ addUsers;
								PersistenceHandler.organizationAudit(orgName, "System", "localhost", AuditConstants.manageOrganizationSuccess, reason);
							}

						}
					}catch(Exception ex){
						log.log(Level.INFO, ex.getMessage());
						log.log(Level.FINEST, ex.getMessage(),ex);
					}
				}
			}, 1, TimeUnit.SECONDS);
		}catch(Exception ex){
			log.log(Level.INFO, ex.getMessage());
			log.log(Level.FINEST, ex.getMessage(),ex);
			return false;
		}
		return true;
	}

	/**
	 * Adds or removes users in the same-named group in every client org, using the name passed in
	 * to find each org's group.
	 */
	public void mapUsersToGroup(String[] userIds,Long groupId,String groupName,boolean isAssociate){
		boolean isReplicateUG = MSPUtil.getMSPConfiguration("REPLICATE_USERGROUP");
		if(!isReplicateUG)
			return;
		try{
			final String[] userIDs = userIds;
			final String grpName = groupName;
			final boolean isAddMembersToGroup = isAssociate;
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
							Long userGroupId = PersistenceHandler.getUserGroupId(grpName);
							if (userIDs != null && userGroupId != null)
							{
								for(int i=0;i<userIDs.length;i++)
								{
									// A non-numeric user id throws, and the users after it in that
									// org are skipped; the other orgs are still processed.
									Long usrId = Long.parseLong(userIDs[i]);
									if (isAddMembersToGroup)
									{
										// The two-argument mapUserToGroup is used here, unlike the
										// overload taking Long ids.
										MSPUtil.mapUserToGroup(usrId,userGroupId);

									}
									else
									{
										// Unlike the Long overload, removal is not followed by
										// org-access post-processing.
										UserSharingUtil.removeUserFromUserGroup(usrId, userGroupId);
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
}
