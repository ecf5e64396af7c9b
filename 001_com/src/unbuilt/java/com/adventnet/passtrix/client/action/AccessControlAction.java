/*
 * Saves the access-control (approval workflow) settings for one account or one resource from a
 * submitted form. processViewEvent reads the request, prefers ACCOUNTID over RESOURCEID to pick
 * the target table, and parses auto-approval time windows into a day-keyed map. It then checks
 * that enough valid approving admins exist and writes the base settings. Admins, users, groups,
 * admin groups and windows are then moved from the old control id to the newly read one. It ends
 * with an audit entry describing the auto-approval mode and a success or failure reply;
 * isValidTime bounds the parsed hours and minutes.
 */
package com.adventnet.passtrix.client.action;

import com.adventnet.client.util.web.WebConstants;
import com.adventnet.client.view.web.DefaultViewController;
import com.adventnet.client.view.web.ViewContext;
import com.adventnet.client.view.web.WebViewAPI;
import com.adventnet.passtrix.AccessControlUtils;
import com.adventnet.passtrix.AuditConstants;
import com.adventnet.passtrix.I18NUserUtil;
import com.adventnet.passtrix.PMPUtils;
import com.adventnet.passtrix.PersistenceHandler;
import com.adventnet.passtrix.ResourceUtils;
import com.adventnet.passtrix.client.util.ClientUtil;
import com.adventnet.passtrix.fw.string.StringUtil;
import com.adventnet.passtrix.pam.PAMConnector;
import com.adventnet.passtrix.role.Roles;
import com.adventnet.passtrix.security.AuthorizationUtil;
import com.adventnet.passtrix.utils.I18NUtil;
import com.zoho.mickeyclient.action.ActionForward;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Optional;
import java.util.Set;
import java.util.logging.Logger;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Web view controller whose only work is the access-control save event; it keeps no per-request
 * state in fields.
 */
public class AccessControlAction extends DefaultViewController implements WebConstants
{
	private static Logger log = Logger.getLogger(AccessControlAction.class.getName());
	
	/**
	 * The order of steps matters: the old control id is read before updateAccessControlDetails,
	 * and the new id after it, so every later table update can carry data from the old id over to
	 * the new one.
	 */
	@Override
	public ActionForward processViewEvent (ViewContext viewCtx, HttpServletRequest request, HttpServletResponse response, String eventType) throws Exception
	{
		String resourceId = request.getParameter("RESOURCEID");
		String accountId = request.getParameter("ACCOUNTID");
		
		// ACCOUNTID is tested first, so a request carrying both ids configures the account; the
		// literal text "null" is treated the same as a missing parameter.
		Long accContConfiguredAssetId = 0L;
		String accountName = null;
		String resourceName =null;
		String configureAccessTableName = null;
		if(Optional.ofNullable(accountId).isPresent() && !"null".equals(accountId))
		{
			accContConfiguredAssetId =new Long(accountId);
			accountName = PMPUtils.getAccountName(accContConfiguredAssetId);
			resourceName = PersistenceHandler.getResourceName(ResourceUtils.getResourceIdFromAccountId(accContConfiguredAssetId));
			configureAccessTableName = "Ptrx_AccountAccessControl";
		}
		else if(Optional.ofNullable(resourceId).isPresent() && !"null".equals(resourceId))
		{
			accContConfiguredAssetId = new Long(request.getParameter("RESOURCEID"));
			resourceName = PersistenceHandler.getResourceName(accContConfiguredAssetId);
			configureAccessTableName = "Ptrx_ResourceAccessControl";
		}
		
		// Read before anything is written; a value of 0 here later selects the "configured"
		// message instead of the "changed" one.
		Long oldAccessControlId =  AccessControlUtils.getTableSpecificAccessControlId(configureAccessTableName,accContConfiguredAssetId);
		
		String checkoutTimeout = request.getParameter("CHECKOUT_TIMEOUT");
		String reminderMins =	request.getParameter("REMINDER_MINUTES");
		String graceTime = request.getParameter("GRACE_TIME");
		String dual_approval = request.getParameter("IS_DUAL");
		String reasonChecked = request.getParameter("IS_REASON");
		String remindChecked = request.getParameter("IS_REMIND");
		String graceTimeChecked = request.getParameter("IS_GRACETIME");
		String helpdesk_approval = null;
		String helpdesk_approval_SDP = null;
		// for autoapprove
		String autoApprove =	request.getParameter("AUTOAPPROVE");
		String isADMPVaild = request.getParameter("isADMPVaild");
		
		// When numAdmin is absent one approving admin is required; a non-numeric value makes
		// Integer.parseInt throw.
		int approvalAdminCount =0;
		if(request.getParameter("numAdmin")==null) {
			approvalAdminCount =1;
		}
		else {
			approvalAdminCount = Integer.parseInt(request.getParameter("numAdmin"));
		}
		
		int fromTimerHours =0;
		int toTimerHours = 0;
		int	fromTimerMins =0;
		int	toTimerMins = 0;
		int autoapprovalday = 0;
		boolean isAutoApprove =	false;
		boolean isAlltimeAutoApprove =	false;
		String loginUser = request.getUserPrincipal().getName();
		String ipAddress = ClientUtil.getRemoteHost(request);
		String[] fromTime = null;
		String[] toTime = null;
		
		HashMap<Integer,JSONArray> autoApprovalDayTime = new HashMap<Integer, JSONArray>();
		
		// Only the value "on" turns auto-approval on; the chosen mode then decides which flag or
		// window map gets filled.
		if(autoApprove!=null && autoApprove.equals("on")) // means check box is checked.
		{
			isAutoApprove = true;
			String autoApproveOption = request.getParameter("autoapprove_option"); //checking the mode, time based or helpdesk based.
			
			if(autoApproveOption!=null && autoApproveOption.equals("time"))
			{
				// Scans up to 8 day rows (k) with up to 4 time slots each (j); parameter names
				// join both digits, so row 3 slot 1 is "timesOfTheDay_31". Each value has the form
				// "HH:MM|HH:MM", e.g. "09:30|17:00" gives from 9:30 to 17:00.
				for(int k=0;k<8;k++)
				{
					JSONArray autoApprovalTimeConfPerDay = new JSONArray();
					for(int j=0; j<4;j++)
					{
						if(request.getParameter("timesOfTheDay_"+k+j) != null)
						{
							String timeConfiguration = request.getParameter("timesOfTheDay_"+k+j);
							String[] timeConfig = timeConfiguration.split("\\|");
							 fromTime = timeConfig[0].split(":");
							 toTime = timeConfig[1].split(":");
							 fromTimerHours = Integer.parseInt(fromTime[0]);
							 toTimerHours = Integer.parseInt(toTime[0]);
							 fromTimerMins = Integer.parseInt(fromTime[1]);
							 toTimerMins = Integer.parseInt(toTime[1]);
							 
							 // A slot is kept only when its row has a dayOfWeek value; an hour or
							 // minute out of range rejects the whole request before anything is
							 // saved.
							 if(request.getParameter("dayOfWeek_"+k) != null) 
							 {
								 autoapprovalday =  Integer.parseInt(request.getParameter("dayOfWeek_"+k));
								 
								 if(!(isValidTime(fromTimerHours,true) && isValidTime(toTimerHours, true) && isValidTime(fromTimerMins, false) && isValidTime(toTimerMins,false)))
								 {
									 return WebViewAPI.sendResponse(request, response, false, I18NUserUtil.getMsg("jsp.ViewError.An_error_when_processing_the"), null); 
								 }
								JSONObject autoApprovalMultipleTime = new JSONObject();
								autoApprovalMultipleTime.put("FROM_HRS", fromTimerHours);
								autoApprovalMultipleTime.put("FROM_MINS", fromTimerMins);
								autoApprovalMultipleTime.put("TO_HRS", toTimerHours);
								autoApprovalMultipleTime.put("TO_MINS", toTimerMins);
								
								// Keys are the submitted day numbers, so two rows naming the same
								// day merge into one array. JSONArray.put returns the array
								// itself, which lets the else branch store the row's array already
								// holding its first window.
								if(autoApprovalDayTime.containsKey(autoapprovalday)) 
								{
									autoApprovalDayTime.get(autoapprovalday).put(autoApprovalMultipleTime);
								}
								else 
								{
									autoApprovalDayTime.put(autoapprovalday, autoApprovalTimeConfPerDay.put(autoApprovalMultipleTime));
								}
							}
						}
					}
				}
			}
			else if("helpdesk".equals(autoApproveOption) && autoApproveOption!=null) 
			{
					helpdesk_approval = "on";
			}
			else if(autoApproveOption!=null && "day".equals(autoApproveOption))
			{
					isAlltimeAutoApprove =	true;
			}
			else if("helpdesk_SDP".equals(autoApproveOption) && autoApproveOption!=null)
			{
				helpdesk_approval_SDP = "on";
			}
		}

		// Each checkbox counts as set when its parameter is present with any value.
		boolean isDual = false;
		if(dual_approval!=null)
		{
			isDual =	true;
		}//boolean type of dual approval
		
		boolean isReason = false;
		if(reasonChecked!=null)
		{
			isReason =	true;
		}//boolean type of reason checked
		
		boolean isRemind =	false;
		if(remindChecked!=null)
		{
			isRemind =	true;
		}//boolean type of remind checked
		
		boolean isGraceTime =	false;
		if(graceTimeChecked!=null)
		{
			isGraceTime = true;
		}//boolean type of graceTime checked
		
		boolean isHelpDesk = false;
		if(helpdesk_approval!=null)
		{
			isHelpDesk = true;
		}
		
		boolean isHelpDeskSDP = false;
		if(helpdesk_approval_SDP!=null)
		{
			isHelpDeskSDP =	true;
		}
		
		String reset =	request.getParameter("IS_RESET");
		boolean isReset =	false;
		if(reset!=null)
		{
			isReset =	true;
		}//boolean type of reset checked
		
		// The certificate and web-site override runs only for a valid RESOURCEID; account requests
		// keep IS_RESET as sent.
		if(StringUtil.isValid(resourceId))
		{
			String osType = PersistenceHandler.getOSType(new Long(resourceId)); //password reset does not apply to certificate and web site account types
			if(ResourceUtils.isCertificateType(osType) || "Web Site Accounts".equalsIgnoreCase(osType))
			{
				isReset =	false;
			}
		}
																			
		String[] admins = AuthorizationUtil.getParameterValues(request, "ADMINS");
		String[]	users =	AuthorizationUtil.getParameterValues(request, "USERS");
		String[]	groups = AuthorizationUtil.getParameterValues(request, "ExcludePasswordUserGroup1");
		String[] admingroup = AuthorizationUtil.getParameterValues(request, "ADMINGROUP");
			
		// Only the directly chosen admins that pass validation are stored later as approvers;
		// admins reached through groups are counted here but stored as group ids.
		Set<Long> apprAdminsFromUserConfig= AccessControlUtils.checkValidAdmins(admins); // Validating Admins and getting valid admins set.
		Set<Long> allApprAdmins = new HashSet<Long>();
		
		// Members of each chosen admin group come from this map built for the old control id; a
		// group id with no entry adds no admins.
		HashMap<Long, ArrayList> allGroups=AccessControlUtils.getAllUserGroups(oldAccessControlId);
		int totalApprovalConfAdmins = 0;
		
		int actualAdmins = 0;
		int validAdmins = 0;
		Long[] adminGroupIds = null ;
		// The union set counts an admin once even when chosen directly and also reached through a
		// group. For example, admin 5 in ADMINS and in group 10 gives a total of 1.
		if(admingroup != null)  {
			
			adminGroupIds = new Long[admingroup.length];
			for(int i=0; i<admingroup.length; i++) {
				long id = Long.valueOf(admingroup[i]);
				adminGroupIds[i] = id;
				ArrayList grpAdmins = allGroups.get(id);
					if(grpAdmins!=null) {
						String[] adminArr = new String[grpAdmins.size()];
						for(int j=0; j<grpAdmins.size(); j++) {
							adminArr[j] = String.valueOf(grpAdmins.get(j));
						}
					actualAdmins += adminArr.length;
					Set<Long> valid = AccessControlUtils.checkValidAdmins(adminArr);		
					if(valid  != null )
					allApprAdmins.addAll(valid);
				}
			}
			
			if(apprAdminsFromUserConfig!=null) allApprAdmins.addAll(apprAdminsFromUserConfig);
			totalApprovalConfAdmins = allApprAdmins.size();
		}
		else
			totalApprovalConfAdmins =  apprAdminsFromUserConfig.size();

		// Fails before any write when too few valid approvers exist. For example, numAdmin=2 with
		// one valid admin is audited as a failure and returns an error.
		if(totalApprovalConfAdmins < approvalAdminCount)
		{
			PersistenceHandler.resourceAudit(resourceName,accountName,loginUser,ipAddress,AuditConstants.accessControlChangeFailed,I18NUtil.getMsg("java.AccessControlAction.No_valid_authorize_admins"),I18NUtil.getMsg("java.AddAccountAction.NA"));	         	
			return WebViewAPI.sendResponse(request, response, false, I18NUserUtil.getMsg("java.BulkAccessControlAction.Access_Control_Change_failed"), null);
		}
			
			// Writes the base settings; the control id for the asset may change here, which is why
			// it is read again below.
			AccessControlUtils.updateAccessControlDetails(oldAccessControlId,accContConfiguredAssetId,configureAccessTableName,checkoutTimeout,reminderMins,isReset,isDual,isReason,isRemind,isGraceTime,graceTime,isAutoApprove,isHelpDesk,approvalAdminCount,isAlltimeAutoApprove,isHelpDeskSDP);
			
			Long newAccessControlId=AccessControlUtils.getTableSpecificAccessControlId(configureAccessTableName,accContConfiguredAssetId);//To get newly updated access control id
			
			// Group elevation settings are written only when the edition supports this feature
			// role. The directory part also needs isADMPVaild set to "on" and takes its resource
			// id from RESOURCEID, or ACC_RESCID when that is absent.
			if(Roles.FeatureRole.get("AccessControl_LSP").isEditionSupported()){
				if(isADMPVaild != null && "on".equals(isADMPVaild)){
					HashMap<String,Boolean> admpFeaturesList = new HashMap<String,Boolean>();
					Long eleRiD = 0L;
					eleRiD = resourceId != null && !("null".equalsIgnoreCase(resourceId))?Long.valueOf(resourceId):Long.valueOf(request.getParameter("ACC_RESCID"));
					String isAdmpGrpElevation = request.getParameter("AddtoGroup");
					String  admpGrpElevationList = request.getParameter("selectedGroupNames");
					if(isAdmpGrpElevation !=null && "on".equals(isAdmpGrpElevation)){
						admpFeaturesList.put("GroupElevation",true);
						PAMConnector.pamAccess.addADMPFeatures(admpFeaturesList,newAccessControlId);
						PAMConnector.pamAccess.addADMPSelectedGRoups(admpGrpElevationList,eleRiD,newAccessControlId);
					}
					else{
						admpFeaturesList.put("GroupElevation",false);
						PAMConnector.pamAccess.addADMPFeatures(admpFeaturesList,newAccessControlId);				
					}
				}
			
				// With local group elevation off, the flag is stored as false and the selected
				// list is saved empty.
				HashMap<String,Boolean> LocalGroupFeaturesList = new HashMap<String,Boolean>();
				String isLocalGrpElevation = request.getParameter("AddtoLocalGroup");
				String localGrpElevationList = request.getParameter("selectedLocalGroupNames");
				if(isLocalGrpElevation !=null && "on".equals(isLocalGrpElevation)){
					LocalGroupFeaturesList.put("GroupElevation",true);
					PAMConnector.pamAccess.addLocalGroupFeatures(LocalGroupFeaturesList,newAccessControlId);
					PAMConnector.pamAccess.addLocalSelectedGroups(localGrpElevationList,newAccessControlId);
				}
				else{
					LocalGroupFeaturesList.put("GroupElevation",false);
					PAMConnector.pamAccess.addLocalGroupFeatures(LocalGroupFeaturesList,newAccessControlId);
					PAMConnector.pamAccess.addLocalSelectedGroups("",newAccessControlId);				
				}
			
			}
			// Links the new control id to the asset in the mapping table that matches the target
			// type.
			if(configureAccessTableName.equals("Ptrx_ResourceAccessControl")){
				AccessControlUtils.updateAccessControlResourceMappingTable(newAccessControlId,accContConfiguredAssetId);
			}
			else{
				AccessControlUtils.updateAccessControlAccountMappingTable(newAccessControlId,accContConfiguredAssetId);
			}
			// Each update gets both ids so it can replace the old rows with the submitted values
			// under the new id.
			AccessControlUtils.updateAccessControlAutoApprovalDetails(oldAccessControlId, newAccessControlId, autoApprovalDayTime); //Update the Auto Approval Details
			AccessControlUtils.updateAccessControlAdmins(oldAccessControlId, newAccessControlId, apprAdminsFromUserConfig); //Update the Updated Valid Admins
			AccessControlUtils.updateAccessControlUsers(oldAccessControlId, newAccessControlId, users); //Update the Updated users
			AccessControlUtils.updateAccessControlGroups(oldAccessControlId, newAccessControlId, groups); //Update the Updated User Groups
			AccessControlUtils.updateAccessControlAdminGroups(oldAccessControlId, newAccessControlId, adminGroupIds);	
			
			// Defaults to the NA text; with auto-approval on, the reason follows the order
			// helpdesk, SDP, any time, then the listed time windows.
			StringBuilder auditReason = new StringBuilder(I18NUtil.getMsg("java.AddAccountAction.NA")); 		
			
			if(isAutoApprove){
				
				
				if(isHelpDesk){
					auditReason = new StringBuilder(I18NUtil.getMsg("java.AccessControlAction.Access_control_workflow_configuration_raised")).append(" ").append(I18NUtil.getMsg("java.AccessControlAction.helpdesk"));
				}
				else if(isHelpDeskSDP) {
					auditReason = new StringBuilder(I18NUtil.getMsg("java.AccessControlAction.Access_control_workflow_configuration_raised")).append(" ").append(I18NUtil.getMsg("java.AccessControlAction.helpdeskSDP"));
				}
				
				else if(isAlltimeAutoApprove){
					auditReason = new StringBuilder(I18NUtil.getMsg("java.AccessControlAction.Access_control_workflow_configuration_raised")).append(" ").append(I18NUtil.getMsg("java.AccessControAction.any_time.audit"));
				}
				
				else{
					
					HashMap<Integer,String> daydisplay = new HashMap<>();
					// Index 0 is Everyday and 1 to 7 are Sunday to Saturday, so a day key must lie
					// in 0 to 7 to pick a label.
					String[] daytodisplay = {"jsp.resource.AccessControlView.Everyday","jsp.resource.AccessControlView.Sunday","jsp.resource.AccessControlView.Monday","jsp.resource.AccessControlView.Tuesday","jsp.resource.AccessControlView.Wednesday","jsp.resource.AccessControlView.Thursday","jsp.resource.AccessControlView.Friday","jsp.resource.AccessControlView.Saturday"};
					int count = 0;
					for (Map.Entry<Integer, JSONArray> entry : autoApprovalDayTime.entrySet()) 
					{
						JSONArray multipleTimeConfForDay = entry.getValue();
						int length = multipleTimeConfForDay.length();
						int timeconf = 0;
					
						for(int i=0;i<length;i++){
				
							JSONObject timeConf = (JSONObject) multipleTimeConfForDay.get(i);
							fromTimerHours = timeConf.getInt("FROM_HRS");
							fromTimerMins = timeConf.getInt("FROM_MINS");
							toTimerHours = timeConf.getInt("TO_HRS");
							toTimerMins = timeConf.getInt("TO_MINS");
							int autoday =entry.getKey();
							
							String fromHrStr = String.format("%02d",fromTimerHours);
							String toHrStr = String.format("%02d",toTimerHours);
							String toMinsStr = String.format("%02d",toTimerMins);
							String fromMinsStr = String.format("%02d",fromTimerMins);
							
							// An end of 00:00 is shown as 24:00, e.g. 18:00 to 00:00 reads as
							// 18:00 to 24:00; only the hour text changes.
							if(toTimerHours==0 && toTimerMins==0)
								toHrStr = "24";
							
							String and = I18NUtil.getMsg("and");
							
							// The first window overall starts the sentence, later windows of the
							// same day are joined with "and", and the first window of each further
							// day with "and on". Days follow HashMap iteration order, not day
							// number.
							if(count==0 && timeconf==0){
					
								auditReason = new StringBuilder(I18NUtil.getMsg("java.AccessControlAction.Access_control_workflow_configuration_raised")).append(" ").append(I18NUtil.getMsg("on")).append(" ").append(I18NUtil.getMsg(I18NUtil.getDefaultResourceBundle(), "java.AccessControlAction.between__0__1.audit", new String[] {I18NUtil.getMsg(daytodisplay[autoday]) , ""+ fromHrStr,fromMinsStr,""+ toHrStr,toMinsStr})).append(" ");
			
							}
							else if(timeconf > 0){
				
								auditReason.append(and).append(" ").append(I18NUtil.getMsg(I18NUtil.getDefaultResourceBundle(), "java.AccessControlAction.between__0__1.audit",  new String[] {I18NUtil.getMsg(daytodisplay[autoday]) , ""+ fromHrStr,fromMinsStr,"" + toHrStr,toMinsStr})).append(" ");
				
							}
							else
							{
				
								auditReason.append(" ").append(and).append(" ").append(I18NUtil.getMsg("on")).append(" ").append(I18NUtil.getMsg(I18NUtil.getDefaultResourceBundle(), "java.AccessControlAction.between__0__1.audit", new String[] { I18NUtil.getMsg(daytodisplay[autoday]) , ""+ fromHrStr,fromMinsStr,""+ toHrStr,toMinsStr})).append(" ");
							}
					
							timeconf++;
						}
						count++;
					}
				}
			}			
			
			PersistenceHandler.resourceAudit(resourceName,accountName,loginUser,ipAddress,AuditConstants.accessControlChanged,auditReason.toString(),I18NUtil.getMsg("java.AddAccountAction.NA"));
			// A nonzero old id means settings existed before, so the reply says changed rather
			// than configured.
			String message = oldAccessControlId != 0 ? I18NUserUtil.getMsg("java.BulkAccessControlAction.Access_Control_has_been_changed") : I18NUserUtil.getMsg("java.BulkAccessControlAction.Access_Control_has_been_Configured");
			return WebViewAPI.sendResponse(request, response, true, message, null);
	}

	/**
	 * Accepts hours 0 to 23 and minutes 0 to 59; for example 24 as an hour or 60 as a minute
	 * returns false.
	 */
	public boolean isValidTime(int entry, boolean isHours)
	{
		if(isHours)
		{
			if(entry >=0 && entry <= 23)
			return true; 
		}
		else 
		{
			if(entry >=0 && entry <= 59)
			return true; 
		}
		return false;
	}
	
}
