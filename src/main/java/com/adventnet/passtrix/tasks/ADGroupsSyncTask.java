/*
 * Runs a scheduled Active Directory sync for one schedule instance. It imports either users and
 * user groups or resources, using the AD groups and organizational units stored against that
 * schedule. executePMPTask finds the domain from the OU or group sync tables, loads its connection
 * details and credentials, and chooses the user or resource path from the schedule name. Each path
 * picks a reachable domain controller, reads the stored group rows and then the OU rows for the
 * schedule and import type, turns them into AD paths, and passes them to ActiveDirectoryUtil
 * imports wrapped in task audit entries. PMPThreadLocal carries the organization, MSP flags and
 * run-now selection between the caller and these methods.
 */
package com.adventnet.passtrix.tasks;

import com.adventnet.authentication.util.AuthUtil;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.QueryConstants;
import com.adventnet.passtrix.AuditConstants;
import com.adventnet.passtrix.AuditUtils;
import com.adventnet.passtrix.I18NUserUtil;
import com.adventnet.passtrix.MSPUtil;
import com.adventnet.passtrix.PMPThreadLocal;
import com.adventnet.passtrix.PMPUtils;
import com.adventnet.passtrix.PersistenceHandler;
import com.adventnet.passtrix.ResourceUtils;
import com.adventnet.passtrix.ViewScheduleDetails;
import com.adventnet.passtrix.client.util.ClientUtil;
import com.adventnet.passtrix.ldap.DomainUserGroupDetails;
import com.adventnet.passtrix.organization.OrganizationUtil;
import com.adventnet.passtrix.role.Roles;
import com.adventnet.passtrix.role.util.PMPUserUtil;
import com.adventnet.passtrix.utils.ADErrorDetails;
import com.adventnet.passtrix.utils.ADUserGroupsSync;
import com.adventnet.passtrix.utils.ActiveDirectoryImportProperties;
import com.adventnet.passtrix.utils.ActiveDirectoryUtil;
import com.adventnet.passtrix.utils.I18NUtil;
import com.adventnet.persistence.DataAccessException;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.adventnet.servicedesk.asset.util.WorkStationDiscoverUtil;
import com.calvodex.passtrix.framework.crypto.PasstrixCryptoUtil;
import com.calvodex.passtrix.framework.factory.PasstrixAPIFactory;
import com.calvodex.passtrix.framework.persistence.PasstrixliteUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.json.JSONObject;

/**
 * Scheduler task for AD sync. Resource sync rows use import type 1 and user sync rows use import
 * type 0 in both sync detail tables.
 */
public class ADGroupsSyncTask extends PMPTask {

	private static Logger log = Logger.getLogger(ADGroupsSyncTask.class
			.getName());
	private final String aGROUPS = "GROUPS";
	private final String aOU = "OU";

	/**
	 * Upper bound on group entries copied into the array for the resource group import. With 150
	 * stored rows, only the first 100 reach importResourcesFromGroups.
	 */
	private static final int MAX_ALLOWED_OU_ENTRIES = 100;

	/**
	 * Returns true once the instance is handled, including when no domain is found for it. Returns
	 * false only if an exception was caught and printed. Run-now is false here and isGroup is
	 * passed as true, so both group rows and OU rows are synced.
	 */
	@Override
	public boolean executePMPTask(Long instanceId) throws Exception {
		boolean isRunNow = false;

		log
				.log(Level.INFO, "Calling ADGroupsSync Task ..... : {0}",
						new Object[] { instanceId });
		try {
			Long scheduleId = instanceId;

			if (instanceId != null && scheduleId != null) {

				Long createdByUserId = AuditUtils
						.getScheduleCreatedUserId(instanceId);

				// In MSP mode the thread is bound to the organization that owns the instance
				// before any lookup, so later organization-filtered queries see that organization.
				// The creator counts as MSP admin only if they are an MSP user who also holds the
				// ActiveDirectory_Sync feature role.
				if (MSPUtil.isMSPEnabled) {
					Long orgId = MSPUtil.getOrgIdForGivenId(instanceId);
					Boolean isMSPUser = OrganizationUtil.getInstance()
							.isMSPUser(createdByUserId);
					Boolean isMSPAdmin = isMSPUser
							&& PMPUserUtil
									.isUserWithFeatureRole(
											createdByUserId,
											Roles.FeatureRole
													.get("ActiveDirectory_Sync").roleName);
					PMPThreadLocal.setIsClientCall("true");
					PMPThreadLocal.setSkipOrganizationFilter("false");
					PMPThreadLocal.setOrganization(orgId.toString());
					PMPThreadLocal.setIsMSPUser(String.valueOf(isMSPUser));
					PMPThreadLocal.setIsMSPAdmin(String.valueOf(isMSPAdmin));
				}

				// The OU sync table is checked first. The group sync table is consulted only when
				// no OU row exists for this schedule.
				Long domainId = null;
				DataObject dataObj = PersistenceHandler.getObjects("Ptrx_ActiveDirectoryOUSyncDetails", "SCHEDULE_ID", instanceId);
				if (dataObj.containsTable("Ptrx_ActiveDirectoryOUSyncDetails")) {
					domainId = (Long) dataObj.getFirstValue("Ptrx_ActiveDirectoryOUSyncDetails", "DOMAIN_ID");
				} else {
					dataObj = PersistenceHandler.getObjects("Ptrx_ActiveDirectoryGroupSyncDetails", "SCHEDULE_ID", instanceId);
					if (dataObj.containsTable("Ptrx_ActiveDirectoryGroupSyncDetails")) {
						domainId = (Long) dataObj.getFirstValue("Ptrx_ActiveDirectoryGroupSyncDetails", "DOMAIN_ID");
					}
				}

				if (domainId != null) {
					dataObj = PersistenceHandler.getObjects("ActiveDirectoryInfo", "AD_ID", domainId);
					if (dataObj.containsTable("ActiveDirectoryInfo")) {
						Row row = dataObj.getFirstRow("ActiveDirectoryInfo");
						String domainName = (String) row.get("DEFAULTDOMAIN");
						String dcName = (String) row.get("SERVERNAME");
						String loginName = (String) row.get("USERNAME");
						// The stored password is decrypted in two layers: the product crypto
						// wrapper first, then AuthUtil.
						String password = AuthUtil.decryptString(PasstrixCryptoUtil.decrypt((String) row.get("PASSWORD")));

						// Use the login name and password of the linked account, if one is specified
						long resourceId=0;
						long accountId=0;
						Long resourceAccountId[] = ActiveDirectoryUtil.getResourceAccountId(domainName);
						// The lookup returns the resource id, then the account id. Both must be
						// non-zero for the linked account's name and password to replace the ones
						// from ActiveDirectoryInfo.
						if(resourceAccountId !=null && resourceAccountId.length !=0){
							resourceId = resourceAccountId[0];
							accountId = resourceAccountId[1];
						}
						if(resourceId != 0 && accountId != 0){
							// The stored password entry for the linked account supplies both the
							// login name and the password used from here on.
							long passwdId = PersistenceHandler.getPasswordId(accountId);
							loginName = ResourceUtils.getAccountName(passwdId);
							password = PersistenceHandler.getPassword(passwdId);
						}

						String schName = PasstrixAPIFactory.getSchedulerAPI().getScheduleNameByInstanceId(instanceId);
						// Schedule names containing _ADUserSync_ drive the user and user group
						// import; every other name drives the resource import.
						if (schName.contains("_ADUserSync_")) {
							syncUserGroupsFromAD(domainId, domainName, dcName, loginName, password, scheduleId, true, instanceId, isRunNow);
						} else {
							syncResourceGroupsFromAD(domainId, domainName, dcName, loginName, password, scheduleId, true, instanceId, isRunNow);
						}
					}
				}
			}
			return true;
		} catch (Exception ex) {
			ex.printStackTrace();
		} finally {
			// Runs on success and on failure, so the organization and MSP settings set above do
			// not stay on this thread after the task.
			PMPThreadLocal.clearClientThreadSettings();
		}
		return false;
	}

	/**
	 * Convenience overload that supplies default import properties.
	 */
	public static void syncResourceGroupsFromAD(Long domainID,
			String domainName, String dcName, String loginName,
			String password, Long scheduleId, boolean isGroup,
			Long instanceId, boolean isRunNow) throws Exception {
		syncResourceGroupsFromAD(domainID, domainName, dcName, loginName,
				password, scheduleId, isGroup, instanceId, isRunNow,
				new ActiveDirectoryImportProperties());
	}
	
	

	/**
	 * Resolves the controller list and SSL mode for the domain from Ptrx_ActiveDirectoryInfo
	 * before delegating to the full overload.
	 */
	public static void syncResourceGroupsFromAD(Long domainID,
			String domainName, String dcName, String loginName,
			String password, Long scheduleId, boolean isGroup,
			Long instanceId, boolean isRunNow, ActiveDirectoryImportProperties importProperties) throws Exception {
		ArrayList sList = getSecondaryDomain(domainID);

		boolean isSSL = isSSLAuthentication(domainID);
		
		syncResourceGroupsFromAD(domainID, domainName, dcName, loginName, password, scheduleId, isGroup, instanceId, isRunNow, 
										importProperties, isSSL, sList);
	}
	
	/**
	 * Imports resources for one domain and schedule with import type 1. It reads stored AD groups
	 * first when isGroup is true, and stored OUs in every case. Exceptions from lookups or imports
	 * propagate to the caller.
	 */
	public static void syncResourceGroupsFromAD(Long domainID,
			String domainName, String dcName, String loginName,
			String password, Long scheduleId, boolean isGroup,
			Long instanceId, boolean isRunNow, ActiveDirectoryImportProperties importProperties, boolean isSSL, ArrayList sList) throws Exception {
		
		
		String orgId = MSPUtil.getOrgIdFromThreadLocal();
		PMPThreadLocal.setCustomVariablesElement("syncResourceSchedule_"+orgId, "true");
		
		String isADImportNow = null;
		long grp_Id = 0;
		
		// Run-now callers must have put a map under RunNow_ plus the org id, holding a JSON object
		// with groupId and isADImportNow. When isADImportNow is "true" and groupId is non-zero,
		// both queries below are narrowed to that single group row.
		if(isRunNow){
			HashMap<String, Object> getAdImportGrpDetails = (HashMap<String, Object>) PMPThreadLocal.getCustomObjectElement("RunNow_"+orgId);  
			JSONObject importedGrpId = (JSONObject) getAdImportGrpDetails.get("AD_Import_Now_Grp_Id_"+orgId);
			grp_Id = (Long) importedGrpId.get("groupId");
			isADImportNow = (String) importedGrpId.get("isADImportNow");
		}
		
		String taskName = null;
		String scheduleName = ViewScheduleDetails.getScheduleDisplayName( instanceId);
		// An instance id of 0 marks a manual Import Now run. The schedule id is then used for the
		// name and creator lookups, and the task name becomes the schedule name, " - ", and the
		// localized Import Now message.
		if(instanceId == 0){
			instanceId =  scheduleId;
			scheduleName = ViewScheduleDetails.getScheduleDisplayName( instanceId);
			taskName = scheduleName + " - "+I18NUserUtil.getMsg("jsp.admin.ldap.Import_Now");
		} 
		else {
			taskName = scheduleName;
		}


		Long createdByUserId = AuditUtils.getScheduleCreatedUserId(instanceId);
		String createdByUserAuditName = PMPUtils.getUserAuditName(createdByUserId);
		
		String type = AuditConstants.aDGroupSyncSchedule;
		String table = "Ptrx_ActiveDirectoryGroupSyncDetails";

		// Disabled accounts are imported only when the domain's ignore-disabled setting is not
		// "true".
		boolean importDisabled = !Boolean.parseBoolean(ActiveDirectoryUtil.getIgnoreDisabled(domainName));

		WorkStationDiscoverUtil util = WorkStationDiscoverUtil.getInstance();
		log.log(Level.FINER, "DCNAME : {0}", new Object[] { dcName });
		log.log(Level.FINER, "SList : {0}", new Object[] { sList });
		// Returns the controller to use, chosen from the configured server name and the
		// comma-separated list. The result is passed to every import below.
		String domainController = ActiveDirectoryUtil.isDomainAvailable(dcName,
				sList, domainName, loginName, password, util, isSSL);

		DataObject dataObj;
		long importType = 1;
		String userName = null;

		ADErrorDetails errDetails = new ADErrorDetails(domainName,
				"SYSTEM");

		if (isGroup) {
			ArrayList<String> selectedOUs = new ArrayList<String>();
			Criteria cr = new Criteria(new Column(table, "DOMAIN_ID"), domainID,
					QueryConstants.EQUAL);
			cr = cr.and(new Column(table, "IMPORTTYPE"), importType,
					QueryConstants.EQUAL);
			cr = cr.and(new Column(table, "SCHEDULE_ID"), scheduleId,
					QueryConstants.EQUAL);
			if(("true").equals(isADImportNow) && grp_Id != 0) {
				cr = cr.and(new Column(table, "GROUP_ID"), grp_Id,
						QueryConstants.EQUAL);
			}
			dataObj = PersistenceHandler.getObjects(table, cr);
			if (dataObj.containsTable("Ptrx_ActiveDirectoryGroupSyncDetails")) {
				Iterator ir = dataObj
						.getRows("Ptrx_ActiveDirectoryGroupSyncDetails");
				Row row;
				String str;
				log.log(Level.FINER, "DomainName : " + domainName);
				log.log(Level.FINER, "domainController : " + domainController);
				log.log(Level.FINER, "loginName : " + loginName);
				log.log(Level.FINER, "[DomainName, domainController, loginName] : [ {0} {1} {2}]", new String[] {
						domainName, domainController, loginName });
				long lastUserId = 0;
				// Every row's ADSPATH is collected. USERID is overwritten on each row, so the user
				// of the last row returned becomes the importing user name.
				while (ir.hasNext()) {
					row = (Row) ir.next();
					str = (String) row.get("ADSPATH");
					selectedOUs.add(str);
					lastUserId = (Long) row.get("USERID");
				}
				if (lastUserId != 0) {
					userName = PMPUtils.getUserName(lastUserId);
				}
				String userGrpList[] = null;
				// With more than 100 stored rows, the array is sized to 100 and the loop below
				// stops after the first 100 paths. The remaining rows are not imported in this
				// run.
				int len = selectedOUs != null ? selectedOUs.size() : 0;
				// Sanity check on array size to prevent excessive resource allocation
				if (len < 0 || len > MAX_ALLOWED_OU_ENTRIES) {
					log.log(Level.WARNING, "Unexpected number of AD group entries ({0}) - aborting to prevent excessive resource allocation", new Object[] {len});
					len = MAX_ALLOWED_OU_ENTRIES; // Limit to maximum allowed
				}
				userGrpList = new String[len];
				int i = 0;
				String userGrp;
				for (Object element : selectedOUs) {
					if (i >= len) {
						break; // Prevent array bounds violation
					}
					userGrp = (String) element;
					// Group paths are stripped of the domain name before import. OU paths are
					// instead mapped through getAdsPath.
					userGrp = ActiveDirectoryUtil.removeDomainName(userGrp);
					userGrpList[i] = userGrp;
					i++;
				}

				// The audit start entry is written just before the import. If the import throws,
				// the exception leaves the method before the finish entry is written.
				Long taskAuditId= AuditUtils.taskAudit_Start(scheduleName,createdByUserAuditName, type, taskName);
				ActiveDirectoryUtil.importResourcesFromGroups(true, userName,
						domainName, domainController, loginName, password,
						errDetails, userGrpList, "localhost", isSSL, importDisabled);
				AuditUtils.taskAudit_Finish(taskAuditId,I18NUserUtil.getMsg("java.LDAPUserSyncTask.Success"), scheduleName,type,taskName);
			}
		}

		// The OU pass runs whatever isGroup is, so a group sync also imports resources from OUs
		// stored for the same schedule.
		table = "Ptrx_ActiveDirectoryOUSyncDetails";
		ArrayList<String> selectedOUs = new ArrayList<String>();
		Criteria cr = new Criteria(new Column(table, "DOMAIN_ID"), domainID,
				QueryConstants.EQUAL);
		cr = cr.and(new Column(table, "IMPORTTYPE"), importType,
				QueryConstants.EQUAL);
		cr = cr
				.and(new Column(table, "SCHEDULE_ID"), scheduleId, QueryConstants.EQUAL);
		if(("true").equals(isADImportNow) && grp_Id != 0) {
			cr = cr.and(new Column(table, "GROUP_ID"), grp_Id,
					QueryConstants.EQUAL);
		}
		dataObj = PersistenceHandler.getObjects(table, cr);
		// Tree mode comes from Ptrx_ADSyncDetails and defaults to true.
		boolean isTree = getTreeStatus(domainID);
		if (dataObj.containsTable("Ptrx_ActiveDirectoryOUSyncDetails")) {
			Iterator ir = dataObj.getRows("Ptrx_ActiveDirectoryOUSyncDetails");
			Row row;
			String str;
			log.log(Level.FINER, "DomainName : " + domainName);
			log.log(Level.FINER, "domainController : " + domainController);
			log.log(Level.FINER, "loginName : " + loginName);
			log.log(Level.FINER, "[DomainName, domainController, loginName] : [ {0} {1} {2}]", new String[] {
					domainName, domainController, loginName });
			long lastUserId = 0;
			while (ir.hasNext()) {
				row = (Row) ir.next();
				str = (String) row.get("ADSPATH");
				// Stored values are matched to import details by group name. A value with no match
				// yields null, which is still added to the list.
				str = getAdsPath(domainName, str);
				selectedOUs.add(str);
				lastUserId = (Long) row.get("USERID");
			}
			if (lastUserId != 0) {
				userName = PMPUtils.getUserName(lastUserId);
			}
			Long taskAuditId= AuditUtils.taskAudit_Start(scheduleName, createdByUserAuditName, type, taskName);
			ActiveDirectoryUtil.importResourcesFromOUs(true, userName,
					domainName, domainController, loginName, password,
					errDetails, selectedOUs, "localhost", isSSL, isTree, false,
					importDisabled);
			
			AuditUtils.taskAudit_Finish(taskAuditId, I18NUserUtil.getMsg("java.LDAPUserSyncTask.Success"), scheduleName, type, taskName);
		}

	}

	/**
	 * Returns true only when the domain's AUTHENTICATION column is exactly "SSL". A missing row or
	 * any other value gives false.
	 */
	public static boolean isSSLAuthentication(Long domainID) throws Exception {
		boolean isSSL = false;
		DataObject dataObj = PersistenceHandler.getObjects(
				"Ptrx_ActiveDirectoryInfo", "AD_ID", domainID);
		if (dataObj.containsTable("Ptrx_ActiveDirectoryInfo")) {
			String authMech = (String) dataObj.getFirstValue(
					"Ptrx_ActiveDirectoryInfo", "AUTHENTICATION");
			if (authMech != null && "SSL".equals(authMech)) {
				isSSL = true;
			}
		}
		return isSSL;
	}

	/**
	 * Splits the SERVERNAME column on commas and trims each part, so "dc1, dc2" gives [dc1, dc2].
	 * A missing row or null value gives an empty list.
	 */
	public static ArrayList getSecondaryDomain(Long domainId) throws Exception {
		ArrayList sList = new ArrayList();
		DataObject dataObj = PersistenceHandler.getObjects(
				"Ptrx_ActiveDirectoryInfo", "AD_ID", domainId);
		if (dataObj.containsTable("Ptrx_ActiveDirectoryInfo")) {
			String secDomain = (String) dataObj.getFirstValue(
					"Ptrx_ActiveDirectoryInfo", "SERVERNAME");
			if (secDomain != null) {
				String[] sDomains = secDomain.split(",");
				for (String sDomain : sDomains) {

					sList.add(sDomain.trim());

				}
			}
		}
		return sList;
	}

	/**
	 * Convenience overload with default import properties.
	 */
	public static void syncUserGroupsFromAD(Long domainID, String domainName,
			String dcName, String loginName, String password,
			Long scheduleId, boolean isGroup, Long instanceId,
			boolean isRunNow) throws Exception {
		syncUserGroupsFromAD(domainID, domainName, dcName, loginName, password, scheduleId, isGroup, instanceId, isRunNow, new ActiveDirectoryImportProperties());
	}
	

	/**
	 * Looks up the controller list and SSL mode for the domain, then delegates to the full
	 * overload.
	 */
	public static void syncUserGroupsFromAD(Long domainID, String domainName,
			String dcName, String loginName, String password,
			Long scheduleId, boolean isGroup, Long instanceId,
			boolean isRunNow, ActiveDirectoryImportProperties importProperties) throws Exception {
		ArrayList sList = getSecondaryDomain(domainID);
		boolean isSSL = isSSLAuthentication(domainID);
		
		syncUserGroupsFromAD(domainID, domainName, dcName, loginName, password, scheduleId, isGroup, instanceId, isRunNow, 
				importProperties, isSSL, sList);
	}
	

	/**
	 * Imports users for one domain and schedule with import type 0. When isGroup is true, group
	 * rows go through user group creation. OU rows are then expanded to user lists and imported as
	 * OU membership. Exceptions outside the per-OU user fetch propagate to the caller.
	 */
	public static void syncUserGroupsFromAD(Long domainID, String domainName,
			String dcName, String loginName, String password,
			Long scheduleId, boolean isGroup, Long instanceId,
			boolean isRunNow, ActiveDirectoryImportProperties importProperties, boolean isSSL, ArrayList sList) throws Exception {
		HashSet<String> childADsPathSet = new HashSet<String>();
		
		String orgId = MSPUtil.getOrgIdFromThreadLocal();
		
		// These thread flags mark the current organization as running a user sync that imports
		// from AD.
		PMPThreadLocal.setCustomVariablesElement("syncUserSchedule_"+orgId, "true");
		PMPThreadLocal.setCustomVariablesElement("isImportFromAD_"+orgId, "1");
		DataObject dataObj;
		
		String isADImportNow = null;
		long grp_Id = 0;
		
		if(isRunNow){
			HashMap<String, Object> getAdImportGrpDetails = (HashMap<String, Object>) PMPThreadLocal.getCustomObjectElement("RunNow_"+orgId);  
			JSONObject importedGrpId = (JSONObject) getAdImportGrpDetails.get("AD_Import_Now_Grp_Id_"+orgId);
			grp_Id = (Long) importedGrpId.get("groupId");
			isADImportNow = (String) importedGrpId.get("isADImportNow");
		}

		String taskName = null;
		String scheduleName = ViewScheduleDetails.getScheduleDisplayName( instanceId);
		if(instanceId == 0){
			instanceId =  scheduleId;
			scheduleName = ViewScheduleDetails.getScheduleDisplayName( instanceId);
			taskName = scheduleName + " - "+I18NUserUtil.getMsg("jsp.admin.ldap.Import_Now");
		}
		else {
			taskName = scheduleName;
		}
		
		Long createdByUserId = AuditUtils.getScheduleCreatedUserId(instanceId);
		String createdByUserAuditName = PMPUtils.getUserAuditName(createdByUserId);
		
		String type = AuditConstants.aDUserSyncSchedule;

		WorkStationDiscoverUtil util = WorkStationDiscoverUtil.getInstance();
		log.log(Level.FINER, "DCNAME : {0}", new Object[] { dcName });
		log.log(Level.FINER, "SList : {0}", new Object[] { sList });
		String domainController = ActiveDirectoryUtil.isDomainAvailable(dcName,
				sList, domainName, loginName, password, util, isSSL);

		ArrayList selectedOUs = new ArrayList();
		ADErrorDetails errDetails = new ADErrorDetails(domainName,
				"SYSTEM");

		long importType;
		String userName = null;

		if (isGroup) {
			importType = 0;
			String table = "Ptrx_ActiveDirectoryGroupSyncDetails";
			Criteria cr = new Criteria(new Column(table, "DOMAIN_ID"), domainID,
					QueryConstants.EQUAL);
			cr = cr.and(new Column(table, "IMPORTTYPE"), importType,
					QueryConstants.EQUAL);
			cr = cr.and(new Column(table, "SCHEDULE_ID"), scheduleId,
					QueryConstants.EQUAL);
			if(("true").equals(isADImportNow) && grp_Id != 0) {
				cr = cr.and(new Column(table, "GROUP_ID"), grp_Id,
						QueryConstants.EQUAL);
			}
			
			dataObj = PersistenceHandler.getObjects(table, cr);
			if (dataObj.containsTable("Ptrx_ActiveDirectoryGroupSyncDetails")) {
				Iterator ir = dataObj
						.getRows("Ptrx_ActiveDirectoryGroupSyncDetails");
				Row row;
				String str;
				long lastUserId = 0;
				while (ir.hasNext()) {
					row = (Row) ir.next();
					str = (String) row.get("ADSPATH");
					str = ActiveDirectoryUtil.removeDomainName(str);
					selectedOUs.add(str);
					lastUserId = (Long) row.get("USERID");
				}
				if (lastUserId != 0) {
					userName = PMPUtils.getUserName(lastUserId);
				}
				// Builds group details from the stripped paths of every stored group row. The SSL
				// flag is set on the result again before importADUserGroups uses it.
				DomainUserGroupDetails dugDetails = ADUserGroupsSync
						.createUserGroupFromDomain(domainName, domainController,
								loginName, password, selectedOUs, isSSL);
				
				dugDetails.setSSLAuthentication(isSSL);
				Long taskAuditId= AuditUtils.taskAudit_Start(scheduleName, createdByUserAuditName, type, taskName);
				ActiveDirectoryUtil.importADUserGroups(true, "SYSTEM", "",
						errDetails, "localhost", 7272, userName, domainName,
						domainController, loginName, password, dugDetails);
				AuditUtils.taskAudit_Finish(taskAuditId, I18NUserUtil.getMsg("java.LDAPUserSyncTask.Success"), scheduleName, type, taskName);
			}
		}

		String table = "Ptrx_ActiveDirectoryOUSyncDetails";
		String prefix = "";
		String errorMsg = "";
		String ipAddress = "localhost";
		boolean isDomainUpdate = false;

		Hashtable groupHash = new Hashtable();

		ArrayList selectedOUList = new ArrayList();
		// The list is reset so the OU pass does not reuse the group paths gathered above.
		selectedOUs = new ArrayList();

		importType = 0;
		Criteria cr = new Criteria(new Column(table, "DOMAIN_ID"), domainID,
				QueryConstants.EQUAL);
		cr = cr.and(new Column(table, "IMPORTTYPE"), importType,
				QueryConstants.EQUAL);
		cr = cr.and(new Column(table, "SCHEDULE_ID"), scheduleId,
				QueryConstants.EQUAL);
		if(("true").equals(isADImportNow) && grp_Id != 0) {
			cr = cr.and(new Column(table, "GROUP_ID"), grp_Id,
					QueryConstants.EQUAL);
		}
		
		dataObj = PersistenceHandler.getObjects(table, cr);
		if (dataObj.containsTable("Ptrx_ActiveDirectoryOUSyncDetails")) {
			Iterator ir = dataObj.getRows("Ptrx_ActiveDirectoryOUSyncDetails");
			Row row;
			String str;
			long lastUserId = 0;
			while (ir.hasNext()) {
				row = (Row) ir.next();
				str = (String) row.get("ADSPATH");
				str = getAdsPath(domainName, str);
				selectedOUs.add(str);
				lastUserId = (Long) row.get("USERID");
			}
			if (lastUserId != 0) {
				userName = PMPUtils.getUserName(lastUserId);
			}
		}

		// groupHash maps each AD path to its stored group name. A path whose name lookup returns
		// null stays in selectedOUList but has no entry, so its groupName below is null.
		if (selectedOUs != null) {
			int len = selectedOUs.size();

			for (int i = 0; i < len; i++) {
				String adsPath = (String) selectedOUs.get(i);

				String nodeName = "";
				nodeName = getNodeName(false, domainName, adsPath, true, true,
						false);
				selectedOUList.add(adsPath);
				if (nodeName != null && adsPath != null) {
					groupHash.put(adsPath, nodeName);
				}
			}
		}

		Hashtable userHash = new Hashtable();

		String groupName = new String();
		ArrayList<String> emptyOrgUnitNames = new ArrayList<>();

		if (selectedOUs != null) {
			int iCount = selectedOUList.size();
			for (int i = 0; i < iCount; i++) {
				groupName = (String) groupHash.get(selectedOUList.get(i));
				String[] users = null;
				String[] tempUsers = null;

				// Users are fetched per OU. For an OU sync, each OU's user list loses every user
				// who is also in a descendant OU with its own sync row. For example, OU A holds
				// u1, u2 and u3, and its synced child B holds u2, so A keeps u1 and u3.
				try {
					users = util.getADUsersFromDomain(domainName,
							(String) selectedOUList.get(i), loginName, password,
							"19700101000000", isSSL);
					if (!isGroup) {
						String nodeName = getNodeName(false, domainName,
								(String) selectedOUList.get(i), true, true,
								false);
						long ouId = ActiveDirectoryUtil.getOUId(
								(String) selectedOUList.get(i), nodeName);
						// The set is shared across loop iterations and never cleared, so child
						// paths found for earlier OUs are also subtracted for later ones. Import
						// type 0 limits the children to user sync rows.
						childADsPathSet = getChildADsPath(childADsPathSet,
								ouId, 0);

						for (String adsPathFromSet : childADsPathSet) {
							tempUsers = util.getADUsersFromDomain(domainName,
									adsPathFromSet, loginName, password,
									"19700101000000", isSSL);
							ArrayList<String> list1 = new ArrayList<String>(
									Arrays.asList(users));
							ArrayList<String> list2 = new ArrayList<String>(
									Arrays.asList(tempUsers));
							list1.removeAll(list2);
							users = list1.toArray(new String[0]);
						}
					}
				} catch (Exception ex) {
					ex.printStackTrace();
					errorMsg = errorMsg
							+ I18NUserUtil.getMsg("java.ADOUGroupSyncTask.brError_occurred_while_getting_the")
							+ groupName;
					errDetails.setErrorMessage(errorMsg);
				}

				// Users are keyed in lower case, so a user found in several OUs keeps the group
				// name of the last OU processed. An OU with no users is recorded under an empty
				// key and also in emptyOrgUnitNames for the import.
				if (users != null && users.length > 0) {
					for (String user : users) {
						if (user != null && groupName != null) {
							userHash.put(user.toLowerCase(), groupName);
						}
					}
				} else {
					userHash.put("", groupName);
					emptyOrgUnitNames.add(groupName);
				}
			}
		}

		// The import runs once any OU was processed. With no OU rows, the else branch runs with
		// groupName never set from an OU.
		if (userHash.size() != 0) {
			Long taskAuditId= AuditUtils.taskAudit_Start(scheduleName, createdByUserAuditName, type, taskName);
			
			isDomainUpdate = ActiveDirectoryUtil.importADUsersFromOU(true,
					prefix, ipAddress, isDomainUpdate, userName,
					I18NUtil.getMsg("java.LDAPUserSyncTask.Success"), 7272,
					errDetails, userName, userHash, new ArrayList(), domainName,
					domainController, loginName, password, isSSL, emptyOrgUnitNames);
			AuditUtils.taskAudit_Finish(taskAuditId,I18NUserUtil.getMsg("java.LDAPUserSyncTask.Success"), scheduleName,type,taskName);
		} else {
			ActiveDirectoryUtil.deleteUsersFromGroup(domainName, groupName);
		}

	}

	/**
	 * Returns the ADSPATH of the first Ptrx_ADOUImportDetails row in the domain whose GROUPNAME
	 * matches nodeName with LIKE, or null when none does. Names containing a backslash go through
	 * ClientUtil.escapeChars before the comparison.
	 */
	public static String getAdsPath(String domainName, String nodeName)
			throws Exception {
		String str = null;
		Criteria cr = null;
		if (nodeName.contains("\\")) {
			cr = new Criteria(new Column("Ptrx_ADOUImportDetails",
					"GROUPNAME"),
					ClientUtil.escapeChars(nodeName, "\\"), QueryConstants.LIKE);
		} else {
			cr = new Criteria(new Column("Ptrx_ADOUImportDetails",
					"GROUPNAME"), nodeName, QueryConstants.LIKE);

		}
		cr = cr.and(new Criteria(new Column("Ptrx_ADOUImportDetails", "DOMAINNAME"), domainName, QueryConstants.EQUAL));
		DataObject dob = PersistenceHandler.getObjects("Ptrx_ADOUImportDetails", cr);
		if (dob.containsTable("Ptrx_ADOUImportDetails")) {
			str = (String) dob.getFirstValue("Ptrx_ADOUImportDetails",
					"ADSPATH");
		}
		return str;
	}

	/**
	 * Resolves the stored group name for an AD path or name. With isFirstSync true it returns
	 * null. With isUserOU false it returns the path itself, with backslashes removed when the
	 * ouimport.escapecomma system property is true. Otherwise it queries Ptrx_ADOUImportDetails
	 * for the domain, by ADSPATH with LIKE when isPath is true or by GROUPNAME with equality
	 * otherwise, and returns the first GROUPNAME or null.
	 */
	public static String getNodeName(boolean isSync, String domainName,
			String adsPath, boolean isPath, boolean isUserOU, boolean isFirstSync) throws Exception {
		String nodeName = null;
		if (nodeName == null && !isFirstSync) {
			if (!isUserOU) {
				boolean escapeCommaInOUName = Boolean.parseBoolean(PasstrixliteUtil.getSystemProperty("ouimport.escapecomma", "false"));
				if(escapeCommaInOUName){
					adsPath = adsPath.replaceAll("\\\\", "");
				}
				nodeName = adsPath;
			} else {
				Criteria c1 = null;
				if (isPath) {
					String ou = "";
					int ouIndex;
					String matchStr = null;
					String adsPathforEscapeChar;
					String tempStr = adsPath;
					// This loop only decides whether escaping is needed. It builds the OU and CN
					// values in reverse order, checking for OU= before CN= on each pass. For
					// example, "OU=Sales,OU=East,DC=corp,DC=com" gives "East\Sales\", then
					// "East\Sales" once the trailing backslash is cut. Each matched value must be
					// followed by a comma. The query itself still uses the full adsPath.
					while (tempStr.contains("OU=") || tempStr.contains("CN=")) {
						matchStr = tempStr.contains("OU=") ? "OU=" : "CN=";
						ouIndex = tempStr.indexOf(matchStr);
						ou = tempStr.substring(ouIndex + 3, tempStr.indexOf(",", ouIndex)) + "\\" + ou;
						tempStr = tempStr.substring(tempStr.indexOf(",", ouIndex) + 1, tempStr.length());
					}
					adsPathforEscapeChar = ou.length()>0?ou.substring(0, ou.length()-1):ou; // remove last \
					if(adsPathforEscapeChar.contains("\\")) {
						c1 = new Criteria(new Column("Ptrx_ADOUImportDetails", "ADSPATH"), ClientUtil.escapeChars(adsPath, "\\"), QueryConstants.LIKE);
					}
					else{
						c1 = new Criteria(new Column("Ptrx_ADOUImportDetails", "ADSPATH"), adsPath, QueryConstants.LIKE);
					}
				} else {
					if (adsPath.contains("\\")) {
						c1 = new Criteria(new Column("Ptrx_ADOUImportDetails",
								"GROUPNAME"), ClientUtil.escapeChars(adsPath, "\\"),
								QueryConstants.EQUAL);
					} else {
						c1 = new Criteria(new Column("Ptrx_ADOUImportDetails",
								"GROUPNAME"), adsPath, QueryConstants.EQUAL);
					}
				}
				Criteria c2 = c1.and(new Criteria(new Column(
						"Ptrx_ADOUImportDetails", "DOMAINNAME"), domainName,
						QueryConstants.EQUAL));
				DataObject dataObj = null;
				dataObj = PersistenceHandler.getObjects(
						"Ptrx_ADOUImportDetails", c2);

				if (dataObj.containsTable("Ptrx_ADOUImportDetails")) {
					nodeName = (String) dataObj.getFirstValue(
							"Ptrx_ADOUImportDetails", "GROUPNAME");
				}
			}
		}
		return nodeName;

	}

	/**
	 * Only logs the call; running syncs are not signalled.
	 */
	@Override
	public void stopTask() throws Exception {
		log.log(Level.FINEST, "stopTask called" );
	}

	/**
	 * Reads ISTREE for the domain from Ptrx_ADSyncDetails. A null domain id, missing row or null
	 * value all give true.
	 */
	private static boolean getTreeStatus(Long domainID) throws Exception {
		boolean isTree = true;
		if (domainID != null) {
			DataObject dObj = PersistenceHandler.getObjects(
					"Ptrx_ADSyncDetails", "DOMAIN_ID", domainID);
			if (dObj.containsTable("Ptrx_ADSyncDetails")) {
				Boolean val = (Boolean) dObj.getFirstValue(
						"Ptrx_ADSyncDetails", "ISTREE");
				if (val != null) {
					isTree = val.booleanValue();
				}
			}
		}
		return isTree;
	}
	
	/**
	 * Walks Ptrx_ADOUImportDetails depth first by PARENTID, starting from ouId. A child's ADSPATH
	 * is added only if that child has a sync row for the import type, but the walk recurses into
	 * every child either way, so a synced grandchild below an unsynced child is still found.
	 * Returns the same set it was given.
	 */
	private static HashSet getChildADsPath(HashSet childADsPathSet, long ouId, long importType) throws DataAccessException {
		Criteria cr1 = new Criteria(new Column("Ptrx_ADOUImportDetails", "PARENTID"), ouId, QueryConstants.EQUAL);
		DataObject dObj = PersistenceHandler.persistence.get("Ptrx_ADOUImportDetails", cr1);
		if(!dObj.isEmpty()){
			boolean childIsPresent;
			Iterator iterator = dObj.getRows("Ptrx_ADOUImportDetails");
			Row row;
			while(iterator.hasNext()){
				row = (Row) iterator.next();
				String adsPath = (String) row.get("ADSPATH");
				long orgId = (Long) row.get("OUID");
				childIsPresent = childIsPresentInSync(orgId, importType);
				if(childIsPresent){
					childADsPathSet.add(adsPath);
				}
				getChildADsPath(childADsPathSet, orgId, importType);
			}			
		}
		return childADsPathSet;
	}
	
	/**
	 * True when Ptrx_ActiveDirectoryOUSyncDetails has a row for the OU id with import type 0 when
	 * importType is 0, or import type 1 for any other value.
	 */
	private static boolean childIsPresentInSync(long orgId, long importType) throws DataAccessException {
		boolean result = false;
		Criteria cr1 = new Criteria(new Column("Ptrx_ActiveDirectoryOUSyncDetails", "OUID"), orgId, QueryConstants.EQUAL);
		if(importType == 0){
			cr1 = cr1.and(new Criteria(Column.getColumn("Ptrx_ActiveDirectoryOUSyncDetails", "IMPORTTYPE"),0,QueryConstants.EQUAL));
		} else {
			cr1 = cr1.and(new Criteria(Column.getColumn("Ptrx_ActiveDirectoryOUSyncDetails", "IMPORTTYPE"),1,QueryConstants.EQUAL));
		}
			
		DataObject dObj = PersistenceHandler.persistence.get("Ptrx_ActiveDirectoryOUSyncDetails", cr1);
		if(dObj.containsTable("Ptrx_ActiveDirectoryOUSyncDetails") && dObj.size("Ptrx_ActiveDirectoryOUSyncDetails") > 0){
			result = true;
		}
		return result;
	}

	/**
	 * Reports the group sync audit type for both user and resource runs.
	 */
	@Override
	public String getTaskOperationType() {
		return AuditConstants.aDGroupSyncSchedule;
	}

	@Override
	public String getTaskName() {
		return "";
	}

    /**
     * Asks for execution in the organization taken from the instance id.
     */
    @Override
    public Call_Execute_Task_For getExecutionOrgMode() {
        return Call_Execute_Task_For.CURRENT_ORG_FROM_INSTANCE_ID;
    }

	/**
	 * Returns false; the sync methods write their own task audit entries through taskAudit_Start
	 * and taskAudit_Finish.
	 */
	@Override
	public boolean recordTaskAudit(){
		return false;
	}
}
