/*
 * Saves and reads a resource's access-control workflow settings, exchanging them as request
 * parameters in and JSON out. enableAccessControl parses form fields and builds a map from day
 * index to auto-approval time windows. For each resource it then writes the settings, the auto
 * check-in values, and the approver, user and group mappings, and records an audit entry that
 * describes the configured windows in localized text. getAccessControldetails reads the stored
 * settings of one account's resource and adds user and group lists built by the private helpers.
 * getBulkAccessControlDetails does the same for a set of resources, limited to those the caller
 * owns, using lists that are not tied to one resource.
 */
package com.calvodex.amp;

import com.adventnet.i18n.I18N;
import com.adventnet.iam.xss.IAMEncoder;
import com.adventnet.passtrix.AccessControlUtils;
import com.adventnet.passtrix.AuditConstants;
import com.adventnet.passtrix.PMPNotificationUtils;
import com.adventnet.passtrix.PMPUtils;
import com.adventnet.passtrix.PersistenceHandler;
import com.adventnet.passtrix.client.util.ClientUtil;
import com.adventnet.passtrix.edition.FeatureEditionMapper;
import com.adventnet.passtrix.mobileapi.PMPAPIUtil;
import com.adventnet.passtrix.role.Roles;
import com.adventnet.passtrix.utils.AuthorizationUtil;
import com.adventnet.passtrix.utils.HelpDeskUtil;
import com.adventnet.passtrix.utils.I18NUtil;
import com.adventnet.passtrix.utils.PMPAPIUtils;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.calvodex.amp.audit.AMPAuditUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;
import java.util.Set;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.servlet.http.HttpServletRequest;

import org.json.JSONArray;
import org.json.JSONObject;

public class AMPAccessControl {

	private static Logger logger = Logger.getLogger(AMPIntegUtil.class.getName());	

	/**
	 * Each checkbox-style flag (IS_DUAL, IS_REASON, IS_REMIND, IS_GRACETIME, AUTO_CHECKIN,
	 * IS_RESET) counts as on when its parameter is present with any value, and off only when it is
	 * absent. The result always carries IS_SUCCESS and MESSAGE, because every exception in the
	 * body is caught, logged and turned into a failure result.
	 */
	public static JSONObject enableAccessControl(HttpServletRequest request) {
		JSONObject resultJson = new JSONObject();
		String reqTimeout = request.getParameter("REQ_TIMEOUT");
		String checkoutTimeout = request.getParameter("CHECKOUT_TIMEOUT");
		String reminderMins = request.getParameter("REMINDER_MINUTES");
		String graceTime = request.getParameter("GRACE_TIME");
		String checkinTime = request.getParameter("CHECKIN_TIME");
		String dual_approval = request.getParameter("IS_DUAL");
		String reasonChecked = request.getParameter("IS_REASON");		
		String remindChecked = request.getParameter("IS_REMIND");
		String graceTimeChecked = request.getParameter("IS_GRACETIME");
		String autoCheckinChecked = request.getParameter("AUTO_CHECKIN");
		String helpdesk_approval = null;
		String autoApprove = request.getParameter("AUTOAPPROVE");
		// These parsed hour and minute values are reused later by the audit loop, which reloads
		// them from each stored window.
		int fromTimerHours = 0,toTimerHours=0,fromTimerMins = 0,toTimerMins=0,autoapprovalday=0 ;
		boolean isAutoApprove = false;
		boolean isAlltimeAutoApprove = false;
		Long user_id = PersistenceHandler.getUserId(request);
		String loginUser = request.getUserPrincipal().getName();
		// Defaults of 15 minutes and 5 apply only when a parameter is absent. An empty string is
		// kept and makes the later new Long(checkinTime) throw, which fails the whole request.
		if(reminderMins == null) {
			reminderMins = "15";
		}
		if(checkinTime == null) {
			checkinTime = "5";
		}
		try {
			String ipAddress = ClientUtil.getRemoteHost(request);
			HashMap<Integer,JSONArray> autoApprovalDayTime = new HashMap<Integer,JSONArray>();
			// Auto-approval is switched on only when AUTOAPPROVE is exactly "on". The chosen mode
			// then decides between time windows, helpdesk approval and any-time approval.
			if(autoApprove != null && autoApprove.equals("on")) {
				isAutoApprove = true;
				String autoApproveOption = request.getParameter("autoapprove_option");
				if(autoApproveOption != null && autoApproveOption.equals("time")) {
					// Parameter names are built by plain concatenation of k and j. For example,
					// k=2 and j=1 read "timesOfTheDay_21". Each value must look like
					// "HH:MM|HH:MM", so "09:30|17:00" yields from 9:30 to 17:00. A value without
					// '|' or ':' throws and aborts the request through the outer catch.
					for(int k=0;k<8;k++) {	//For Everyday and Sunday to Saturday
					JSONArray autoApprovalTimeConfPerDay = new JSONArray();
						for(int j=0;j<4;j++) {	//For Separate Time configuration for a day (Maximum add 4 Time)
							if(request.getParameter("timesOfTheDay_"+k+j) != null) {
								String timeConfiguration = request.getParameter("timesOfTheDay_"+k+j);
								String[] timeConfig = timeConfiguration.split("\\|");
								String[] fromTime = timeConfig[0].split(":");
								String[] toTime = timeConfig[1].split(":");
								fromTimerHours = Integer.parseInt(fromTime[0]);
								toTimerHours = Integer.parseInt(toTime[0]);
								fromTimerMins = Integer.parseInt(fromTime[1]);
								toTimerMins = Integer.parseInt(toTime[1]);
								// The map key is the number sent in dayOfWeek_k, not k itself. A
								// window is silently dropped when that parameter is missing.
								if(request.getParameter("dayOfWeek_"+k) != null) {
									autoapprovalday = Integer.parseInt(request.getParameter("dayOfWeek_"+k));//Day- Integer(0-7)
									// A window with an hour outside 0-23 or a minute outside 0-59
									// is not stored, and an error text is put in MESSAGE.
									// Processing continues, and the later success message replaces
									// that text.
									if(isValidTime(fromTimerHours, true) && isValidTime(toTimerHours, true) && isValidTime(fromTimerMins, false) && isValidTime(toTimerMins, false)){
										JSONObject autoApprovalMultipleTime = new JSONObject();
										autoApprovalMultipleTime.put("FROM_HRS", fromTimerHours);
										autoApprovalMultipleTime.put("FROM_MINS", fromTimerMins);
										autoApprovalMultipleTime.put("TO_HRS", toTimerHours);
										autoApprovalMultipleTime.put("TO_MINS", toTimerMins);
										// Windows that map to a day already in the map are
										// appended to that day's existing array. Up to 4 windows
										// per slot can accumulate this way.
										if(autoApprovalDayTime.containsKey(autoapprovalday)) {
											(autoApprovalDayTime.get(autoapprovalday)).put(autoApprovalMultipleTime); //Adding Time Configuration for a day
										}
										else {
											// JSONArray.put returns the array itself, so this
											// stores the fresh per-slot array holding its first
											// window.
											autoApprovalDayTime.put(autoapprovalday,autoApprovalTimeConfPerDay.put(autoApprovalMultipleTime)); //Day with Time configuration is mapped here.
										}
									}
									else {
										resultJson.put("MESSAGE",I18N.getMsg("jsp.ViewError.An_error_when_processing_the"));
									}
								}

							}
						}
					}
				}
				else if("helpdesk".equals(autoApproveOption) && autoApproveOption!=null){
					// The helpdesk mode reaches the settings only through isHelpDesk below, which
					// tests this value for null.
					helpdesk_approval = "on";
				}
				else if(autoApproveOption != null && "day".equals(autoApproveOption)){
					// The "day" mode means approval at any time, with no per-day windows.
					isAlltimeAutoApprove =true;
				}
			}
			boolean isDual = false;
			if(dual_approval != null){
				isDual = true;
			}
			boolean isReason = false;
			if(reasonChecked != null){
				isReason = true;
			}
			boolean isRemind = false;
			if(remindChecked != null){
				isRemind = true;
				
			}
			boolean isGraceTime = false;
			if(graceTimeChecked != null){
				isGraceTime = true;
			}
			boolean autoCheckinTime = false;
			if(autoCheckinChecked != null){
				autoCheckinTime = true;
			}
			boolean isHelpDesk = false;
			if(helpdesk_approval != null){
				isHelpDesk = true;
			}

			String reset = request.getParameter("IS_RESET");
			boolean isReset = false;
			if(reset != null){
				isReset = true;
			}
			// When no RESOURCEID values are found, the single parameter is used instead. If that
			// is also absent, new Long(null) throws and the request fails.
			String[] resId = AuthorizationUtil.getParameterValues(request,"RESOURCEID");
			if(resId.length == 0) {
				resId = new String[]{request.getParameter("RESOURCEID")};
			}

			// count is not reset for each resource, so it counts day entries across every resource
			// handled. Only the very first entry overall takes the branch that starts a new audit
			// text.
			int count = 0;
			boolean isOwner = false;
			for(int j=0;j<resId.length;j++){
				long resourceId = (new Long(resId[j])).longValue();
				// The old id is read before the update so that the mapping calls below can move or
				// replace what was attached to it.
				Long oldAccessControlId = AccessControlUtils.getResourceAccessControlId(resourceId);
				String resourceName = PersistenceHandler.getResourceName(resourceId);
				ArrayList<Long> apprAdmin = new ArrayList<Long>();
				// The approver list holds only the resource owner, whatever the request contains.
				apprAdmin.add(PMPUtils.getResourceOwnerId(resourceId));
				// Users and excluded groups come from the same request parameters, so every
				// resource in a bulk change gets the same lists.
				String[] users = AuthorizationUtil.getParameterValues(request,"USERS");
				String[] groups = AuthorizationUtil.getParameterValues(request,"ExcludePasswordUserGroup1");
				AccessControlUtils.updateAccessControlDetails(oldAccessControlId, resourceId, "Ptrx_ResourceAccessControl", 
				 checkoutTimeout, reminderMins, isReset,isDual,isReason,isRemind,isGraceTime,graceTime,isAutoApprove,isHelpDesk,1,isAlltimeAutoApprove,false);
				
				// The id is read again after the update, so the row edit and the mapping calls use
				// whatever id the table now holds.
				Long newAccessControlId = AccessControlUtils.getTableSpecificAccessControlId("Ptrx_ResourceAccessControl", resourceId);
				DataObject accessControlDO = PersistenceHandler.getObjects("Ptrx_AccessControl", "ACCESSCONTROL_ID", newAccessControlId);
				Row accessControlRow = accessControlDO.getRow("Ptrx_AccessControl");
				// AUTO_CHECKIN is stored as the text "true" or "false". CHECKIN_TIME is stored as
				// a Long parsed from the parameter or the default.
				accessControlRow.set("AUTO_CHECKIN", String.valueOf(autoCheckinTime));
				accessControlRow.set("CHECKIN_TIME", new Long(checkinTime));
				accessControlDO.updateRow(accessControlRow);
				PersistenceHandler.update(accessControlDO);
	      	    // The mapping calls take both old and new ids, so they must run after the new id
	      	    // is known.
	      	    AccessControlUtils.updateAccessControlResourceMappingTable(newAccessControlId, resourceId);				
				AccessControlUtils.updateAccessControlAutoApprovalDetails(oldAccessControlId, newAccessControlId, autoApprovalDayTime);
				AccessControlUtils.updateAccessControlAdmins(oldAccessControlId, newAccessControlId, apprAdmin);
				AccessControlUtils.updateAccessControlUsers(oldAccessControlId, newAccessControlId, users);
				AccessControlUtils.updateAccessControlGroups(oldAccessControlId, newAccessControlId, groups);

				// The audit reason stays the "NA" text unless auto-approval is on.
				StringBuilder auditReason = new StringBuilder(I18NUtil.getMsg("java.AddAccountAction.NA"));
				if(isAutoApprove){
					if(isHelpDesk){
						auditReason = new StringBuilder(I18NUtil.getMsg("java.AccessControlAction.Access_control_workflow_configuration_raised")).append(" ").append(I18NUtil.getMsg("java.AccessControlAction.helpdesk"));
					}
					else {
						if(isAlltimeAutoApprove){
							auditReason = new StringBuilder(I18NUtil.getMsg("java.AccessControlAction.Access_control_workflow_configuration_raised")).append(" ").append(I18NUtil.getMsg("java.AccessControAction.any_time"));
						}
						else{
							// Keys index this array: 0 is Everyday and 1 to 7 are Sunday through
							// Saturday. A day number outside 0-7 from dayOfWeek_k throws here.
							String[] daytodisplay = {"jsp.resource.AccessControlView.Everyday","jsp.resource.AccessControlView.Sunday","jsp.resource.AccessControlView.Monday","jsp.resource.AccessControlView.Tuesday","jsp.resource.AccessControlView.Wednesday","jsp.resource.AccessControlView.Thursday","jsp.resource.AccessControlView.Friday","jsp.resource.AccessControlView.Saturday"};
							Set<Entry<Integer, JSONArray>> set = autoApprovalDayTime.entrySet();
							Iterator<Entry<Integer, JSONArray>> itr = set.iterator();
							while(itr.hasNext()) {
								Entry<Integer, JSONArray> entry = itr.next();
								JSONArray multipleTimeConfForDay = entry.getValue();
								int length = multipleTimeConfForDay.length();
								int timeconf =0;
								for(int i = 0; i < length; i++) {

									JSONObject timeConf = (JSONObject)multipleTimeConfForDay.get(i);
									fromTimerHours = timeConf.getInt("FROM_HRS");
									fromTimerMins = timeConf.getInt("FROM_MINS");
									toTimerHours = timeConf.getInt("TO_HRS");
									toTimerMins = timeConf.getInt("TO_MINS");
									int autoday = entry.getKey();
									// Values are zero-padded to two digits, for example 9 becomes
									// "09".
									String fromHrStr = String.format("%02d", fromTimerHours); 
									String toHrStr = String.format("%02d", toTimerHours); 
									String toMinsStr = String.format("%02d", toTimerMins); 
									String fromMinsStr = String.format("%02d", fromTimerMins); 


									// A window of 00:00 to 00:00 is shown as ending at 24:00, so
									// it reads as the whole day.
									if (fromTimerHours==0 && fromTimerMins==0 && toTimerHours==0 && toTimerMins==0)
										toHrStr = "24";
									String and_msg = I18NUtil.getMsg("and");
									// The first window overall starts the text with "on Day
									// between…". A further window of the same day appends "and
									// between…", and the first window of another day appends " and
									// on Day between…". For example, Monday 09:00-12:00 and
									// 13:00-17:00 gives one sentence with two "between" parts.
									if(count == 0 && timeconf == 0){
										auditReason = new StringBuilder(I18NUtil.getMsg("java.AccessControlAction.Access_control_workflow_configuration_raised")).append(" ").append(I18NUtil.getMsg("on")).append(" ").append(I18NUtil.getMsg(daytodisplay[autoday])).append(" ").append(I18NUtil.getMsg(I18NUtil.getDefaultResourceBundle(),"java.AccessControlAction.between__0__1",new String[] { ""+fromHrStr,fromMinsStr,""+toHrStr,toMinsStr }));
									}
									else{
										if(timeconf>0){
											auditReason.append(and_msg).append(" ").append(I18NUtil.getMsg(I18NUtil.getDefaultResourceBundle(),"java.AccessControlAction.between__0__1",new String[] { ""+fromHrStr,fromMinsStr,""+toHrStr,toMinsStr }));
										}
										else{
											auditReason.append(" ").append(and_msg).append(" ").append(I18NUtil.getMsg("on")).append(" ").append(I18NUtil.getMsg(daytodisplay[autoday])).append(" ").append(I18NUtil.getMsg(I18NUtil.getDefaultResourceBundle(),"java.AccessControlAction.between__0__1",new String[] { ""+fromHrStr,fromMinsStr,""+toHrStr,toMinsStr }));
										}
									}
									timeconf++;	
								}
								count++;
							}
						}
					}
				}

				// One audit record is written for each resource, using that resource's reason
				// text.
				AMPAuditUtils.connectionAudit(resourceName, I18NUtil.getMsg("java.AddAccountAction.NA"), loginUser, ipAddress, AuditConstants.accessControlChanged ,auditReason.toString());				
			}
			resultJson.put("IS_SUCCESS", true);
			// A bulk change and a single change report different success messages.
			if(resId.length>1) {
				resultJson.put("MESSAGE", I18N.getMsg("amp.Edit.Bulk_access_control_change_Action"));
			}
			else {
				resultJson.put("MESSAGE", I18N.getMsg("java.BulkAccessControlAction.Access_Control_has_been_changed"));
			}
		}
		catch(Exception e) {
			// The method does no rollback here, so any resources already handled before the
			// exception keep their new settings.
			resultJson.put("IS_SUCCESS", false);
			resultJson.put("MESSAGE", "Error occured while configuring Access Control");
			logger.log(Level.SEVERE, "Error occured while configuring Access Control", e);
		}
		return resultJson;
	}

	/**
	 * The accountId parameter must be numeric; otherwise NumberFormatException reaches the caller.
	 * The resource is found from the account, and its current access-control id drives every
	 * lookup.
	 */
	public static JSONObject getAccessControldetails(HttpServletRequest request) throws Exception{
		JSONObject access_control = new JSONObject();
		Long accId = Long.parseLong(request.getParameter("accountId"));
		Long resId = PMPNotificationUtils.getResourceId(accId);
		String resName = PersistenceHandler.getResourceName(resId);
		Long user_id = PersistenceHandler.getUserId(request);
		String req_value = "value=";

		Long accessControlId = AccessControlUtils.getResourceAccessControlId(resId);
		ArrayList admins = AccessControlUtils.getAccessControlAdmins(accessControlId, true);
		ArrayList users = AccessControlUtils.getAccessControlUsers(accessControlId,true);
		int reqTimeout = AccessControlUtils.getRequestTimeout(accessControlId);
		int chkTimeout = AccessControlUtils.getCheckoutTimeout(accessControlId);
		int reminderMins = AccessControlUtils.getReminderMins(accessControlId);
		int graceTime = AccessControlUtils.getGraceTime(accessControlId);
		int autoCheckinTime = AccessControlUtils.getAutoCheckInTime(accessControlId);
		boolean isReason = AccessControlUtils.isReasonChecked(accessControlId);
		boolean isRemind = AccessControlUtils.isRemindChecked(accessControlId);
		boolean isGraceTime = AccessControlUtils.isGraceTimeChecked(accessControlId);
		boolean autoCheckin = AccessControlUtils.autoCheckinEnabled(accessControlId);
		boolean isAccessControlEnabled = AccessControlUtils.isAccessControlAllowed(accessControlId);
		boolean isAutoapproveEnable = AccessControlUtils.isAutoApproveEnabled(accessControlId);
		boolean isAutoApprovalEnabledForADay = AccessControlUtils.isAutoApproveAllTimeEnabled(accessControlId);
		boolean isHelpDeskConfigured = HelpDeskUtil.isHelpDeskIntegrateConfigured();
		boolean isHelpdeskSDP = AccessControlUtils.isHelpdeskSDP(accessControlId);
		boolean isAutoApprovalEnabledForHelpDesk = HelpDeskUtil.isHelpDeskAccessControlConfigured(accessControlId) && PMPUtils.isSettingEnabled("HELPDESKCONF");
		HashMap<Integer,JSONArray> autoApproveTime = AccessControlUtils.getAutoApprovalTime(accessControlId);
		boolean isHelpDesk = false;
		if(Roles.FeatureRole.get("HelpDeskIntegration").isEditionSupported()){
			isHelpDesk = true;
		}
		// With no approvers configured, the checkout timeout shown is forced to 30.
		if(admins.size() == 0) {
			chkTimeout = 30;
		}
		// The request timeout is sent as an attribute-style string. A timeout of 5 gives
		// "value=5". A timeout of 0 with no admins gives "value=2", and 0 with admins leaves
		// "value=".
		if(reqTimeout != 0 ){
			req_value = req_value+reqTimeout;
		}
		else if(admins.size() == 0){
			req_value = req_value+"2";
		}
		int count = users.size();
		// The account id is passed in the helper's resourceId slot, and the requesting user is
		// left out of the list.
		ArrayList<JSONObject> all_users = getAllUsersList(accessControlId,accId,user_id);
		ArrayList<JSONObject> excluded_users = getExcludedUsersList(accId,users);
		// The excluded groups are first read as names, which getAllGroupList needs for filtering.
		// Only afterwards is the variable replaced by the JSON list, so these two steps must keep
		// this order.
		ArrayList excludedGroups = AccessControlUtils.getAccessControlExcludedGroups(accessControlId,false);
		ArrayList<JSONObject> all_groups = getAllGroupList(accId, excludedGroups);
		excludedGroups = getExcludedGroupList(accId,excludedGroups);
		boolean isAMP = FeatureEditionMapper.isRAMOnly();

		access_control.put("RESOURCE_ID", resId);
		access_control.put("ACCOUNT_ID", accId);
		// Several values are wrapped in one-element arrays, so they serialize as JSON arrays
		// rather than plain values.
		access_control.put("RESOURCE_NAME", new Object[]{resName});
		access_control.put("IS_ACCESS_CONTROL_ENABLED", isAccessControlEnabled);
		access_control.put("ISREASON", isReason);
		access_control.put("ISREMIND", isRemind);
		access_control.put("REMINDER_MINS", new Object[]{"value="+reminderMins});
		access_control.put("IS_GRACE_TIME", isGraceTime);
		access_control.put("GRACE_TIME",new Object[]{"value="+graceTime});		
		access_control.put("AUTO_CHECKIN", autoCheckin);
		access_control.put("AUTO_CHECKIN_TIME",new Object[]{"value="+autoCheckinTime});
		access_control.put("REQ_VALUE", new Object[]{req_value});
		access_control.put("CHK_TIMEOUT",chkTimeout);
		access_control.put("IS_AUTO_APPROVAL",isAutoapproveEnable);
		access_control.put("IS_AUTO_APPROVAL_ENABLED_FOR_DAY",isAutoApprovalEnabledForADay);
		access_control.put("IS_AUTO_APPROVAL_ENABLED_FOR_HELPDESK",isAutoApprovalEnabledForHelpDesk);
		access_control.put("IS_HELP_DESK_CONFIGURED",isHelpDeskConfigured);
		access_control.put("IS_HELP_DESK_SDP",isHelpdeskSDP);
		access_control.put("IS_HELP_DESK",isHelpDesk);
		access_control.put("AUTO_APPROVE_TIME",autoApproveTime);
		access_control.put("ALL_USERS", all_users);
		access_control.put("EXCLUDED_USERS", excluded_users);
		access_control.put("ALL_GROUPS", all_groups);
		access_control.put("EXCLUDED_GROUPS", excludedGroups);
		access_control.put("USER_COUNT", count);
		access_control.put("isAMP",isAMP);
		return access_control;
	}

	/**
	 * The helper builds entries from a map of user id to {username, first name}. Removing the
	 * caller from the key-set view also removes that entry from the map itself, so the caller is
	 * never listed.
	 */
	private static ArrayList<JSONObject> getAllUsersList(Long accCtrlId,Long resourceId,Long user_id) throws Exception{
		ArrayList<JSONObject> users_array = new ArrayList<JSONObject>();
		Map<Long,String[]> allUsers = AccessControlUtils.getAccessControlNotExculedeUsers(accCtrlId, resourceId, true);
		Set<Long> keys = allUsers.keySet();
		keys.remove(user_id);
		for(Long key : keys){
			String[] user = allUsers.get(key);
			JSONObject users_json = new JSONObject();
			users_json.put("USERNAME", user[0]);
			users_json.put("USERID", key);
			users_json.put("FIRSTNAME", user[1]);
			users_array.add(users_json);
		}
		return users_array;
	}
	
	/**
	 * A user is listed unless they are a CLI user without REST API access. REST access counts as
	 * off when no details are returned. Usernames are HTML-attribute encoded before they are
	 * returned.
	 */
	private static ArrayList<JSONObject> getExcludedUsersList(Long resourceId, ArrayList users) throws Exception{
		ArrayList<JSONObject> users_array = new ArrayList<JSONObject>();
		for(int i=0;i<users.size();i++){
			PMPAPIUtil restApiUtil = PMPAPIUtil.getInstance();
			HashMap restApiDetail = restApiUtil.getRestAPIDetailsForUser(Long.valueOf(users.get(i).toString()));
			boolean isRestApiEnabled = false;
			if(restApiDetail != null && restApiDetail.size() != 0){
				isRestApiEnabled = (Boolean)restApiDetail.get("ISRESTAPIENABLED");
			}
			if(!PMPAPIUtils.isCliUserExists(Long.valueOf(users.get(i).toString())) || (PMPAPIUtils.isCliUserExists(Long.valueOf(users.get(i).toString())) && isRestApiEnabled)){
				JSONObject users_json = new JSONObject();
				users_json.put("USERNAME", IAMEncoder.encodeHTMLAttribute(PMPUtils.getUserName(Long.valueOf(users.get(i).toString()))));
				users_json.put("USERID", users.get(i));
				users_json.put("LOGIN_NAME",PMPUtils.getUserAuditName(Long.valueOf(users.get(i).toString()), true));
				users_array.add(users_json);
			}
		}
		return users_array;
	}

	/**
	 * This overload lists all groups with no exclusion.
	 */
	private static ArrayList<JSONObject> getAllGroupList(Long accountId) throws Exception{
		return getAllGroupList(accountId, null);
	}

	/**
	 * Groups are matched by name through contains, so any group whose name is in excludedGroups is
	 * skipped.
	 */
	private static ArrayList<JSONObject> getAllGroupList(Long accountId, ArrayList excludedGroups) throws Exception{
		ArrayList<JSONObject> all_group = new ArrayList<JSONObject>();
		HashMap<String ,Long> allGroupIds = AccessControlUtils.getAllUserGroupsIds(accountId);
		Set<String> groupNames = allGroupIds.keySet();
		for(String groupName : groupNames){
			if(excludedGroups != null && excludedGroups.contains(groupName)) {
				continue;
			}
			JSONObject all_group_json = new JSONObject();
			all_group_json.put("GROUPNAME", groupName.toString());
			all_group_json.put("GROUPID", allGroupIds.get(groupName));
			all_group.add(all_group_json);
		}
		return all_group;
	}

	/**
	 * Each excluded name is paired with its id from the account's group map. HashMap.get yields
	 * null for a name that is not in that map.
	 */
	private static ArrayList<JSONObject> getExcludedGroupList(Long accountId, ArrayList excludedGroups) throws Exception{
		ArrayList<JSONObject> excluded_group = new ArrayList<JSONObject>();
		HashMap<String ,Long> allGroupIds = AccessControlUtils.getAllUserGroupsIds(accountId);
		for(int i=0;i<excludedGroups.size();i++){
			JSONObject all_group_json = new JSONObject();
			all_group_json.put("GROUPNAME", excludedGroups.get(i).toString());
			all_group_json.put("GROUPID", allGroupIds.get(excludedGroups.get(i)));
			excluded_group.add(all_group_json);
		}
		return excluded_group;
	}
	
	/**
	 * The result keeps only the resources the caller owns. A non-numeric id in resIds throws to
	 * the caller. The user and group lists are fetched with -1 for both ids rather than for one
	 * resource.
	 */
	public static JSONObject getBulkAccessControlDetails(HttpServletRequest request) throws Exception{
		JSONObject accessControlJson = new JSONObject();
		String[] resIds = AuthorizationUtil.getParameterValues(request,"resIds");
		Long user_id = PersistenceHandler.getUserId(request);
		String resName = "";
		List<Long> owned_connections = new ArrayList<Long>();
		for(String resourceId:resIds) {
			resName=PersistenceHandler.getResourceName(Long.valueOf(resourceId));
			if(PersistenceHandler.isResourceOwner(resName, user_id)){
				owned_connections.add(Long.valueOf(resourceId));
			}
		}
		accessControlJson.put("CONNECTIONS", owned_connections);
		boolean isResetallowed = false;
		// Reset is offered only when the caller holds the role of the PasswordReset_Remote
		// feature.
		if(request.isUserInRole(Roles.FeatureRole.get("PasswordReset_Remote").roleName)){
			isResetallowed = true;
		}
		boolean isHelpDeskConfigured = HelpDeskUtil.isHelpDeskIntegrateConfigured();
		boolean isHelpDesk = false;
		if(Roles.FeatureRole.get("HelpDeskIntegration").isEditionSupported()){
			isHelpDesk = true;
		}	
		ArrayList<JSONObject> all_users = getAllUsersList(-1L,-1L,user_id);
		ArrayList<JSONObject> all_groups = getAllGroupList(-1L);
		boolean isAMP = FeatureEditionMapper.isRAMOnly();
		accessControlJson.put("ISRESET_ALLOWED", isResetallowed);
		accessControlJson.put("IS_HELP_DESK_CONFIGURED", new Object[]{isHelpDeskConfigured});
		accessControlJson.put("IS_HELP_DESK", isHelpDesk);
		accessControlJson.put("ALL_USERS", all_users);
		accessControlJson.put("ALL_GROUPS", all_groups);
		accessControlJson.put("isAMP",isAMP);
		return accessControlJson;
	}
	
	/**
	 * The ranges are inclusive: hours 0-23 and minutes 0-59. For example, 24 fails as an hour and
	 * 59 passes as a minute.
	 */
	private static boolean isValidTime(int entry, boolean isHours){
		if(isHours && entry >= 0 && entry<= 23){
			return true;
		}
		if(!isHours && entry >= 0 && entry<= 59){
			return true;
		}
		return false;
	}
}
