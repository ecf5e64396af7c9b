/*
 * Applies one set of access-control settings to many accounts or resources in one request, after a
 * role check and a one-time session marker. processViewEvent reads the checkout, reminder,
 * grace-time, approval and auto-approval parameters and builds a day-to-time-range map for
 * time-based auto-approval. It then loops over the selected ids. For each id it resolves names and
 * the owning resource, requires at least one valid approver, and saves any just-in-time group
 * settings under the old access-control id. It then rewrites the settings through
 * AccessControlUtils and attaches the saved settings to the id read back after the update. Each
 * item gets its own audit entry describing the chosen workflow, and a single success response is
 * sent at the end.
 */
package com.adventnet.passtrix.client.action;

import com.adventnet.client.util.web.WebConstants;
import com.adventnet.client.view.web.DefaultViewController;
import com.adventnet.client.view.web.ViewContext;
import com.adventnet.client.view.web.WebViewAPI;
import com.adventnet.passtrix.AccessControlUtils;
import com.adventnet.passtrix.AuditConstants;
import com.adventnet.passtrix.I18NUserUtil;
import com.adventnet.passtrix.MSPUtil;
import com.adventnet.passtrix.PMPUtils;
import com.adventnet.passtrix.PersistenceHandler;
import com.adventnet.passtrix.ResourceUtils;
import com.adventnet.passtrix.client.util.ClientUtil;
import com.adventnet.passtrix.pam.PAMConnector;
import com.adventnet.passtrix.role.Roles;
import com.adventnet.passtrix.utils.AuthorizationUtil;
import com.adventnet.passtrix.utils.I18NUtil;
import com.calvodex.passtrix.framework.persistence.PasstrixliteUtil;
import com.zoho.mickeyclient.action.ActionForward;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.Optional;
import java.util.Set;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Request handler for the bulk access-control form; it keeps no per-request state in fields, so
 * all working values are locals of processViewEvent.
 */
public class BulkAccessControlAction extends DefaultViewController implements WebConstants
{
	private static Logger log = Logger.getLogger(BulkAccessControlAction.class.getName());

	/**
	 * Returns a failure response as soon as a check fails. Per-item database changes are made in
	 * loop order, so items handled before a failing item stay updated.
	 */
	@Override
	public ActionForward processViewEvent(ViewContext viewCtx, HttpServletRequest request, HttpServletResponse response,
			String eventType) throws Exception
	{
		
		// The feature role check comes first, so a user without it gets a failure response before
		// any parameter is read or any state is touched.
		if(!request.isUserInRole(Roles.FeatureRole.get("AccessControl_Bulk").roleName))
		{
			return WebViewAPI.sendResponse(request, response, false, I18NUserUtil.getMsg("jsp.resources.AccessControlView.Password_access_control_feature_is"), null);
		}
		
		// Checkout timeout, reminder minutes and grace time are passed as raw strings straight
		// into updateAccessControlDetails; they are not parsed here.
		String cot = request.getParameter("CHECKOUT_TIMEOUT");
		String rm = request.getParameter("REMINDER_MINUTES");
		
		String gt = request.getParameter("GRACE_TIME");
		
		// These IS_ flags are checkboxes: only whether the parameter is present matters, never its
		// value.
		String dual_approval = request.getParameter("IS_DUAL");
		String reason = request.getParameter("IS_REASON");
		String remind = request.getParameter("IS_REMIND");
		String gracetime = request.getParameter("IS_GRACETIME");
		String helpdesk_approval = null;
		String helpdesk_approval_SDP = null;
		
		String auto = request.getParameter("AUTOAPPROVE");
		String admins[] = AuthorizationUtil.getParameterValues(request, "ADMINS");
		String user[] = AuthorizationUtil.getParameterValues(request, "USERS");
		
		String userGroups[] = AuthorizationUtil.getParameterValues(request, "ExcludePasswordUserGroup1");

		String[] resources = AuthorizationUtil.getParameterValues(request, "RESOURCEID");
		
		String[] accounts = AuthorizationUtil.getParameterValues(request, "ACCOUNTID");
		
		String[] selectedId = null;
		
		String tableName = null;
		
		// Account ids take precedence over resource ids. A first element equal to the literal text
		// "null" counts as no selection. If neither list qualifies, selectedId stays null and the
		// request fails before the loop.
		if(Optional.ofNullable(accounts).isPresent() && accounts.length > 0 && !"null".equals(accounts[0]))
		{
			selectedId = accounts;
			tableName = "Ptrx_AccountAccessControl";
		}
		else if(Optional.ofNullable(resources).isPresent() && resources.length > 0 && !"null".equals(resources[0]))
		{
			selectedId = resources;
			tableName = "Ptrx_ResourceAccessControl";
		}
		
		String admingroup[] = AuthorizationUtil.getParameterValues(request, "ADMINGROUP");
			
		int approvalAdminCount;
		// When numAdmin is absent, one approving admin is required. A non-numeric value makes
		// Integer.parseInt throw NumberFormatException.
		if (request.getParameter("numAdmin") == null)
		{
			approvalAdminCount = 1;
		}
		else
		{
			approvalAdminCount = Integer.parseInt(request.getParameter("numAdmin"));
		}
	
		boolean autoapprove = false;
		boolean helpDeskAutoApprove = false;
		
		int day_Of_Week = 0;
		int fromHrs = 0;
		int toHrs = 0;
		int fromMins = 0;
		int toMins = 0;
		// Maps a day index to the list of time ranges for time-based auto-approval. The same map
		// is used for every selected item and for the audit text.
		HashMap<Integer, JSONArray> dayTimeMap = new HashMap<>();
		
		String username = PasstrixliteUtil.getUserName(request);
		String strutsName = viewCtx.getModel().getViewName();
		String ip = ClientUtil.getRemoteHost(request);
		// The session marker is read and removed at once, so it works for one submission only. A
		// repeated post without a new marker falls into the forbidden branch at the end.
		String bulkAccessControl =(String) PasstrixliteUtil.getSessionDataTypeAttribute(request, "BULK_ACCESS_CTRL");
		PasstrixliteUtil.removeSessionDataTypeAttribute(request, "BULK_ACCESS_CTRL");
		if( MSPUtil.isValid(bulkAccessControl) && (bulkAccessControl.equals("BULK_ACCESS_CTRL")))
		{
			if (auto != null && auto.equals("on"))
			{
				autoapprove = true;
				
				String autoApproveWorkflow = request.getParameter("autoapprove_option");
				
				if (autoApproveWorkflow != null && autoApproveWorkflow.equals("time"))
				{
					// k runs 0 to 7, matching the eight entries of daytodisplay (Everyday plus
					// seven days), and j allows up to four ranges per row. Parameter names are
					// built by concatenation, so k=2, j=1 reads "timesOfTheDay_21".
					for (int k = 0; k < 8; k++)
					{
						JSONArray timeList = new JSONArray();
						
						for (int j = 0; j < 4; j++)
						{
							if (request.getParameter("timesOfTheDay_" + k + j) != null)
							{
								String timesOfTheDay = request.getParameter("timesOfTheDay_" + k + j);
								
								// The expected value is "HH:MM|HH:MM". For example, "09:30|17:00"
								// gives from 9:30 to 17:00. A value missing the '|' or ':' makes
								// the array index access throw.
								String[] time = timesOfTheDay.split("\\|");
								String fromTime[] = time[0].split(":");
								String toTime[] = time[1].split(":");
								fromHrs = Integer.parseInt(fromTime[0]);
								toHrs = Integer.parseInt(toTime[0]);
								fromMins = Integer.parseInt(fromTime[1]);
								toMins = Integer.parseInt(toTime[1]);
								
								// A range is kept only if its row also sends dayOfWeek_k. The map
								// key comes from that value, not from k, so two rows naming the
								// same day add to one list.
								if (request.getParameter("dayOfWeek_" + k) != null)
								{
									String eachDayType = request.getParameter("dayOfWeek_" + k);
									day_Of_Week = Integer.parseInt(eachDayType);
									
									// Any hour outside 0 to 23 or minute outside 0 to 59 rejects
									// the whole request before anything is stored.
									if (!(isValidTime(fromHrs,true) && isValidTime(toHrs,true) && isValidTime(fromMins,false) && isValidTime(toMins,false)))
									{
										return WebViewAPI.sendResponse(request, response, false,
												I18NUserUtil.getMsg("jsp.ViewError.An_error_when_processing_the"), null);
									}
																		
									JSONObject timeObj = new JSONObject();
									
									timeObj.put("FROM_HRS", fromHrs);
									timeObj.put("FROM_MINS",fromMins);
									timeObj.put("TO_HRS",toHrs );
									timeObj.put("TO_MINS",toMins);

									// JSONArray.put returns the same array, so a new day is stored
									// as the row's fresh timeList. A day already present gets the
									// range appended to its existing list instead.
									if(dayTimeMap.containsKey(day_Of_Week))
									{
										dayTimeMap.get(day_Of_Week).put(timeObj);
									}
									else
									{
										dayTimeMap.put(day_Of_Week, timeList.put(timeObj));
									}
								}
							}
						}
					}
				}
				else if("helpdesk".equals(autoApproveWorkflow) && autoApproveWorkflow != null)
				{
					helpdesk_approval = "on";
				}
				else if (autoApproveWorkflow != null && "day".equals(autoApproveWorkflow))
				{
					helpDeskAutoApprove = true;
				}
				else if("helpdesk_SDP".equals(autoApproveWorkflow) && autoApproveWorkflow != null)
				{
					helpdesk_approval_SDP = "on";
				}
			}

			boolean dual_approval_b = false;
			if (dual_approval != null)
			{
				dual_approval_b = true;
			}

			boolean reason_b = false;
			if (reason != null)
			{
				reason_b = true;
			}

			boolean remind_b = false;
			if (remind != null)
			{
				remind_b = true;
			}

			boolean gracetime_b = false;
			if (gracetime != null)
			{
				gracetime_b = true;
			}

			boolean helpdesk_approval_b = false;
			if (helpdesk_approval != null)
			{
				helpdesk_approval_b = true;
			}

			boolean helpdesk_approval_b_SDP = false;
			if (helpdesk_approval_SDP != null)
			{
				helpdesk_approval_b_SDP = true;
			}
			
			// Reset is a request-wide checkbox, but it is copied per item into resetForRes so that
			// certain resource types can turn it off.
			String reset = request.getParameter("IS_RESET");

			boolean isReset = false;
			if (reset != null)
			{
				isReset = true;
			}

			// All user groups are loaded once before the loop and used to expand every selected
			// admin group into its member admins.
			HashMap<Long, ArrayList> allGroups = AccessControlUtils.getAllUserGroups(-1L);
			if (selectedId == null)
			{
				return WebViewAPI.sendResponse(request, response, false,
						I18NUserUtil.getMsg("java.BulkAccessControlAction.Access_Control_Change_failed"), null);
			}
			for (String selectedIds : selectedId)
			{
				// A non-numeric id makes the Long constructor throw NumberFormatException, which
				// ends the request partway through the list.
				long processId = new Long(selectedIds);
				// The access-control id currently bound to this account or resource. It is
				// compared with 0 below to decide whether there are just-in-time settings to carry
				// over.
				Long acId = AccessControlUtils.getTableSpecificAccessControlId(tableName, processId);

				String accountName = null;
				String resourceName = null;
				Long resourceID = null;
				boolean resetForRes = isReset;
				
				// For an account, the owning resource is looked up so that OS type, sync type and
				// the audit entry refer to the resource. For a resource, its own id is used.
				if (tableName.equals("Ptrx_AccountAccessControl"))
				{
					accountName = PMPUtils.getAccountName(processId);
					resourceID = ResourceUtils.getResourceIdFromAccountId(processId);
					resourceName = PersistenceHandler.getResourceName(resourceID);
				}
				else
				{
					resourceName = PersistenceHandler.getResourceName(processId);
					resourceID = processId;
				}
				String osType = PersistenceHandler.getOSType(resourceID);
				// Reset is turned off for web site accounts and certificate types even if the form
				// asked for it.
				if("Web Site Accounts".equalsIgnoreCase(osType) || ResourceUtils.isCertificateType(osType))
                {
					resetForRes = false;
                }
				
				// Approvers are validated from the ADMINS parameter; the result depends only on
				// the request, so every item gets the same set.
				Set<Long> approvers = AccessControlUtils.checkValidAdmins(admins);
				int actualAdmins = 0;
				int validAdmins = 0;

				Long[] adminGroupRef = null;
				if (admingroup != null)
				{
					// Position j of the returned array is then set to the id parsed from
					// admingroup[j]. Each group's members are checked with checkValidAdmins, and
					// the sizes of the valid sets are added up in validAdmins.
					adminGroupRef = new Long[admingroup.length];
					adminGroupRef = AccessControlUtils.getGroupIds(admingroup);

					for (int j = 0; j < admingroup.length; j++)
					{
						long id = Long.valueOf(admingroup[j]);
						adminGroupRef[j] = id;
						ArrayList grpAdmins = allGroups.get(id);
						if (grpAdmins != null)
						{
							String[] adminArr = new String[grpAdmins.size()];
							for (int k = 0; k < grpAdmins.size(); k++)
							{
								adminArr[k] = String.valueOf(grpAdmins.get(k));
							}
							actualAdmins = actualAdmins + adminArr.length;
							Set<Long> grpApprovers = AccessControlUtils.checkValidAdmins(adminArr);
							if (grpApprovers != null)
							{
								validAdmins = validAdmins + grpApprovers.size();
							}
						}
					}
				}
				// The request fails only when there are no valid individual approvers and no valid
				// admin-group members. The failure is audited against the current item.
				if ((approvers == null || approvers.isEmpty()) && validAdmins == 0)
				{
					PersistenceHandler.resourceAudit(resourceName, accountName, username, ip,
							AuditConstants.accessControlChangeFailed,
							I18NUtil.getMsg("java.AccessControlAction.No_valid_authorize_admins"),
							I18NUtil.getMsg("java.AddAccountAction.NA"));
					return WebViewAPI.sendResponse(request, response, false,
							I18NUserUtil.getMsg("java.BulkAccessControlAction.Access_Control_Change_failed"), null);
				}

				// Just-in-time group settings are read under the old id before the update and
				// written again under the id read back after it. Together, the two try blocks
				// carry these settings across the update.
				String jitConfigType = null;
				JSONArray jitSelectedGroups = null;
				boolean admpGroupElevate = false;
				String admpSelectedGroups = null;
				boolean localGroupElevate = false;
				String localGroupsData = null;
				String jitType = null;
				boolean jit = false;
				boolean ldapJit = false;
				boolean ldapGroup = false;
				JSONArray ldapJitGroupData = null;
				try {
					// Carry-over runs only for an existing access-control id, an edition that
					// supports the LSP feature, and a sync type of Windows, WindowsDomain or
					// ORACLEID.
					if(acId != 0L) {
						jitType = PersistenceHandler.getSyncType(resourceID);
						jit = "Windows".equalsIgnoreCase(jitType) || "WindowsDomain".equalsIgnoreCase(jitType);
						ldapJit = "ORACLEID".equalsIgnoreCase(jitType);
						if(Roles.FeatureRole.get("AccessControl_LSP").isEditionSupported() && ( jit || ldapJit )) {
							if(ldapJit) {
								HashMap<String,Object> ldapJitAccess = PAMConnector.pamAccess.getLdapJitGroupData(acId);
								if(ldapJitAccess !=null && ldapJitAccess.containsKey("elevateGroupEnable")) {
									ldapGroup = (Boolean)ldapJitAccess.get("elevateGroupEnable");
								}
								ldapJitGroupData = PAMConnector.pamAccess.getLdapJitSelectedGroups(acId);
							}
							if("WindowsDomain".equalsIgnoreCase(jitType)) {
								jitConfigType = PAMConnector.pamAccess.getJITConfigurationType(acId);
								Long selectedGroupId = PAMConnector.pamAccess.getJITSelectedGroupListId(acId);
								if(selectedGroupId != null && selectedGroupId != -1L) {
									jitSelectedGroups = PAMConnector.pamAccess.getJITSelectedGroups(selectedGroupId);
								}
								admpGroupElevate = PAMConnector.pamAccess.isDomainJITConfigured(acId);
								admpSelectedGroups = PAMConnector.pamAccess.getADMPSelectedGroups(acId);
							}
							if("Windows".equalsIgnoreCase(jitType)) {
								HashMap localGroupAccess = PAMConnector.pamAccess.getLocalGroupData(acId);
								if(localGroupAccess !=null && localGroupAccess.containsKey("elevateGroupEnable")) {
									localGroupElevate = (Boolean)localGroupAccess.get("elevateGroupEnable");
								}
								localGroupsData = PAMConnector.pamAccess.getLocalSelectedGroups(acId);
							}
						}
					}
				} catch(Exception ex) {
					log.log(Level.INFO,"Exception while saving JIT configurations before bulk access control update", ex);
				}

				// Writes the core settings for this item; the same request-wide flags and counts
				// are applied to every selected id.
				AccessControlUtils.updateAccessControlDetails(acId, processId, tableName, cot, rm, resetForRes, dual_approval_b,
						reason_b, remind_b, gracetime_b, gt, autoapprove, helpdesk_approval_b, approvalAdminCount,
						helpDeskAutoApprove,helpdesk_approval_b_SDP);

				// The id is read again after the update, and the mapping table, auto-approval
				// times, admins, users, user groups and admin groups are each written with both
				// the old and the new id.
				Long newAcId = AccessControlUtils.getTableSpecificAccessControlId(tableName, processId);
				if (tableName.equals("Ptrx_ResourceAccessControl"))
				{
					AccessControlUtils.updateAccessControlResourceMappingTable(newAcId, processId);
				}
				else
				{
					AccessControlUtils.updateAccessControlAccountMappingTable(newAcId, processId);
				}


				AccessControlUtils.updateAccessControlAutoApprovalDetails(acId, newAcId, dayTimeMap);
				AccessControlUtils.updateAccessControlAdmins(acId, newAcId, approvers);
				AccessControlUtils.updateAccessControlUsers(acId, newAcId, user);
				AccessControlUtils.updateAccessControlGroups(acId, newAcId, userGroups);
				AccessControlUtils.updateAccessControlAdminGroups(acId, newAcId, adminGroupRef);
				try {
					// Uses the same conditions as the read step, so settings are written back only
					// for items whose settings were read.
					if (acId != 0L && Roles.FeatureRole.get("AccessControl_LSP").isEditionSupported() && (jit || ldapJit)) {
						if(ldapJit) {
							HashMap<String, Boolean> ldapGroupFeatureList = new HashMap<>();
							ldapGroupFeatureList.put("GroupElevation", ldapGroup);
							PAMConnector.pamAccess.addLdapJitFeatures(ldapGroupFeatureList,newAcId);
							if(ldapJitGroupData != null && ldapJitGroupData.length() > 0) {
								PAMConnector.pamAccess.addLdapJitSelectedGroups(ldapJitGroupData, newAcId);
							}
						}
						if("WindowsDomain".equalsIgnoreCase(jitType)) {
							if(jitConfigType != null && !jitConfigType.isEmpty()) {
                                // The product mapping and a new selected-group list id are derived
                                // from the old and new ids. Stored groups are added only when that
                                // id and the captured list are both present.
                                PAMConnector.pamAccess.updateJITProductMappingTable(acId,newAcId, jitConfigType);
                                Long selectedGroupId = PAMConnector.pamAccess.generateJITSelectedGroupListId(acId, newAcId);
								if(jitSelectedGroups != null && jitSelectedGroups.length() > 0 && selectedGroupId != null) {
									PAMConnector.pamAccess.addJITSelectedGroupInDB(jitSelectedGroups.toString(), selectedGroupId);
								}
								}
								// This block sits outside the jitConfigType check, so domain
								// group-elevation features are written for every WindowsDomain
								// item, even when no configuration type was stored.
								HashMap<String, Boolean> featureList = new HashMap<>();
								featureList.put("GroupElevation", admpGroupElevate);
								PAMConnector.pamAccess.addADMPFeatures(featureList, newAcId);
								if(admpSelectedGroups != null && !admpSelectedGroups.isEmpty()) {
									PAMConnector.pamAccess.addADMPSelectedGRoups(admpSelectedGroups, resourceID, newAcId);
								}
							}
						if("Windows".equalsIgnoreCase(jitType)) {
							HashMap<String, Boolean> localFeatureList = new HashMap<>();
							localFeatureList.put("GroupElevation", localGroupElevate);
							PAMConnector.pamAccess.addLocalGroupFeatures(localFeatureList, newAcId);
							if(localGroupsData != null && !localGroupsData.isEmpty()) {
								PAMConnector.pamAccess.addLocalSelectedGroups(localGroupsData, newAcId);
							}
						}
					}
				} catch(Exception ex) {
					log.log(Level.INFO,"Exception while restoring JIT configurations in bulk access control", ex);
				}

				// The audit detail defaults to the not-applicable text and is replaced only when
				// auto-approve is on.
				StringBuilder audit = new StringBuilder(I18NUtil.getMsg("java.AddAccountAction.NA"));

				// The helpdesk, helpdesk_SDP and any-time flags are checked in that order. When
				// none is set, auto-approve is time-based and the text is built from dayTimeMap.
				if (autoapprove)
				{
					if (helpdesk_approval_b)
					{
						audit = new StringBuilder(
								I18NUtil.getMsg("java.AccessControlAction.Access_control_workflow_configuration_raised"))
										.append(" ").append(I18NUtil.getMsg("java.AccessControlAction.helpdesk"));
					}	
					else if (helpdesk_approval_b_SDP)
					{
						audit = new StringBuilder(
								I18NUtil.getMsg("java.AccessControlAction.Access_control_workflow_configuration_raised"))
										.append(" ").append(I18NUtil.getMsg("java.AccessControlAction.helpdeskSDP"));
					}
					else if (helpDeskAutoApprove)
					{
						audit = new StringBuilder(
								I18NUtil.getMsg("java.AccessControlAction.Access_control_workflow_configuration_raised"))
										.append(" ").append(I18NUtil.getMsg("java.AccessControAction.any_time.audit"));
					}
					else
					{
						Map<String, String> auditMap = new HashMap<>();
						// Indexed by the day key from dayOfWeek_: 0 is Everyday and 1 to 7 are
						// Sunday to Saturday. A key outside 0 to 7 would throw when used as an
						// index.
						String daytodisplay[] = { "jsp.resource.AccessControlView.Everyday", "jsp.resource.AccessControlView.Sunday", "jsp.resource.AccessControlView.Monday",
								"jsp.resource.AccessControlView.Tuesday", "jsp.resource.AccessControlView.Wednesday", "jsp.resource.AccessControlView.Thursday", "jsp.resource.AccessControlView.Friday", "jsp.resource.AccessControlView.Saturday" };
						
						// count is the number of days already written and timeconf the number of
						// ranges already written for the current day; together they pick the
						// joining words.
						int count = 0;
						
						// Days appear in the audit text in the HashMap's iteration order, not in
						// the order the form sent them.
						for (Map.Entry<Integer, JSONArray> entry : dayTimeMap.entrySet())
						{
							JSONArray timeObj = entry.getValue();
							
							int length = timeObj.length();
							int timeconf = 0;
							
							for (int k = 0; k < length; k++)
							{
								JSONObject timeObjArr =  (JSONObject)timeObj.get(k);
								
								fromHrs = timeObjArr.getInt("FROM_HRS");
								fromMins = timeObjArr.getInt("FROM_MINS");
								toHrs = timeObjArr.getInt("TO_HRS");
								toMins = timeObjArr.getInt("TO_MINS");
								
								
								int autoday = entry.getKey();
								
								// Each part is zero-padded to two digits, so 9 becomes "09" and 0
								// becomes "00".
								String fromHrsStr = String.format("%02d", fromHrs);
								String toHrsStr = String.format("%02d", toHrs);
								String toMinsStr = String.format("%02d", toMins);
								String fromMinsStr = String.format("%02d", fromMins);
								
								// 00:00 as end time means midnight at the end of the day
								if (toHrs == 0 && toMins == 0)
								{
									// For example, 22:00 to 00:00 is shown as 22:00 to 24:00. Only
									// the hour string changes; the minutes stay "00".
									toHrsStr = "24";
								}
								
								String and = I18NUtil.getMsg("and");
								
								
								// The first range of the first day starts the text with the
								// workflow message and "on". A later range of the same day adds
								// "and" plus the range; the first range of a later day adds " and
								// on " plus the range. For example, Monday 09:00-12:00 and
								// 13:00-17:00 and then Friday 10:00-11:00 give one opening and two
								// appended parts.
								if (count == 0 && timeconf == 0)
								{
									audit = new StringBuilder(
											I18NUtil.getMsg("java.AccessControlAction.Access_control_workflow_configuration_raised"))
													.append(" ").append(I18NUtil.getMsg("on")).append(" ")
													.append(I18NUtil.getMsg(I18NUtil.getDefaultResourceBundle(),
															"java.AccessControlAction.between__0__1.audit",
															new String[]{I18NUtil.getMsg(daytodisplay[autoday]), fromHrsStr, fromMinsStr, toHrsStr, toMinsStr}));
								}
								else
								{			
									
									if (timeconf > 0)
									{
										audit.append(and)
										.append(" ")
										.append(I18NUtil.getMsg(I18NUtil.getDefaultResourceBundle(),
												"java.AccessControlAction.between__0__1.audit",
												new String[]{I18NUtil.getMsg(daytodisplay[autoday]), fromHrsStr, fromMinsStr, toHrsStr, toMinsStr}));
									}
									else
									{
										audit.append(" ").append(and).append(" ").append(I18NUtil.getMsg("on")).append(" ")
										.append(I18NUtil.getMsg(I18NUtil.getDefaultResourceBundle(),
												"java.AccessControlAction.between__0__1.audit",
												new String[]{I18NUtil.getMsg(daytodisplay[autoday]), fromHrsStr, fromMinsStr, toHrsStr, toMinsStr}));
									}
								}
								
								timeconf++;
							}
							
							count++;
						}
					}
				}
				// One change audit is written per item, naming its resource and, for accounts, its
				// account, with the same workflow text.
				PersistenceHandler.resourceAudit(resourceName, accountName, username, ip,
						AuditConstants.accessControlChanged, audit.toString(),
						I18NUtil.getMsg("java.AddAccountAction.NA"));
			}
			// Success is reported only after every selected item has been updated and audited.
			String message = I18NUserUtil
					.getMsg("java.BulkAccessControlAction.Access_Control_has_been_changed");
			return WebViewAPI.sendResponse(request, response, true, message, null);
		}
		else
		{
			// Reached when the session marker is missing or different. The attempt is written to
			// the user audit and logged at SEVERE level before the refusal is returned.
			PersistenceHandler.userAudit(I18NUserUtil.getMsg("java.CustomImportResourcesAction.Not_Applicable"), username, ip,
					AuditConstants.accessForbidden,
					I18NUtil.getMsg("java.AccessControlAction.Access_to_this_view_has_been_forbidden"));
			log.log(Level.SEVERE, "Access to the view " + strutsName + " has been forbidden");
			return WebViewAPI.sendResponse(request, response, false, I18NUserUtil
					.getMsg("java.AccessControlAction.You_are_not_allowed_to_access"), null);
		}
	}
	/**
	 * Checks a time component: with hours set, 0 to 23 is valid (e.g. 23 passes, 24 fails);
	 * otherwise 0 to 59 is valid for minutes (e.g. 59 passes, 60 fails). Negative values always
	 * fail.
	 */
	public boolean isValidTime(int entry,boolean hours)
	{
		if (hours && entry >= 0 && entry <= 23)
		{
			return true;
		}
		else if(!hours && entry >= 0 && entry <= 59)
		{
			return true;
		}
		return false;
	}
}
