/*
 * Applies one access-control configuration to many accounts or resources in a single bulk request.
 * processViewEvent first checks the bulk feature role and a one-shot session marker. It then reads
 * approval, timeout, reminder, grace-time, reset and auto-approval settings from request
 * parameters, and builds a day-to-time-window map for timed auto-approval. For each selected asset
 * it resolves names and OS type, validates the approving admins and admin groups, writes the new
 * access-control record and its related rows through AccessControlUtils, and records an audit
 * entry whose reason describes the chosen auto-approval mode. isValidTime bounds the hour and
 * minute fields of each time window.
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
import com.adventnet.passtrix.role.Roles;
import com.adventnet.passtrix.security.AuthorizationUtil;
import com.adventnet.passtrix.utils.I18NUtil;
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
 * View controller for the bulk access-control form submission; its only field is the static
 * logger, so all per-request values live as locals in processViewEvent.
 */
public class BulkAccessControlAction extends DefaultViewController implements WebConstants
{

    private static Logger log = Logger.getLogger(BulkAccessControlAction.class.getName());

    
    /**
     * Returns a failure response when the caller lacks the bulk feature role, the session marker,
     * usable asset IDs, or a valid admin for an asset; otherwise it updates every selected asset
     * and returns success. Every outcome goes back through WebViewAPI.sendResponse with a success
     * flag and a localized message.
     */
    public ActionForward processViewEvent(ViewContext viewCtx, HttpServletRequest request, HttpServletResponse response, String eventType) throws Exception
    {
    	// The feature role is checked before any parameter is read, so a user without the
    	// AccessControl_Bulk role gets only a feature message, with no audit entry.
    	if (! request.isUserInRole(Roles.FeatureRole.get("AccessControl_Bulk").roleName)) {
			return WebViewAPI.sendResponse(request, response, false, I18NUserUtil.getMsg("jsp.resources.AccessControlView.Password_access_control_feature_is"), null);
		}
    	String checkoutTimeout = request.getParameter("CHECKOUT_TIMEOUT");
        String reminderMins = request.getParameter("REMINDER_MINUTES");
        String graceTime = request.getParameter("GRACE_TIME");
        // The IS_* parameters act as checkboxes: only their presence matters, and their values are
        // never inspected.
        String dual_approval = request.getParameter("IS_DUAL");
        String reasonChecked = request.getParameter("IS_REASON");
        String remindChecked = request.getParameter("IS_REMIND");
        String graceTimeChecked = request.getParameter("IS_GRACETIME");
        // These two stay null unless the auto-approve option selects a helpdesk mode below; a
        // non-null value later becomes the isHelpDesk or isHelpDeskSDP flag.
        String helpdesk_approval = null;
        String helpdesk_approval_SDP = null;
		String autoApprove = request.getParameter("AUTOAPPROVE");
		String[] admins = AuthorizationUtil.getParameterValues(request, "ADMINS");
        String[] users = AuthorizationUtil.getParameterValues(request, "USERS");
        // User groups come from the ExcludePasswordUserGroup1 parameter and are passed unchanged
        // to updateAccessControlGroups for each asset.
        String[] groups = AuthorizationUtil.getParameterValues(request, "ExcludePasswordUserGroup1");
        //Now we have to consider the user selected resources and the user selected accounts also
        String[] resId = AuthorizationUtil.getParameterValues(request, "RESOURCEID");
        String[] accId = AuthorizationUtil.getParameterValues(request, "ACCOUNTID");
        
        String[] commonConfigAssetIds = null;
        String configureAccessTableName = null;
        
        // Account IDs take precedence over resource IDs: when ACCOUNTID has a usable first value,
        // the account table is used and RESOURCEID is ignored. A first element equal to the
        // literal string "null" counts as absent. If neither list qualifies, both variables stay
        // null and the request fails at the check after the group lookup.
        if(Optional.ofNullable(accId).isPresent() && accId.length > 0 && !"null".equals(accId[0])){
        	commonConfigAssetIds = accId;
        	configureAccessTableName = "Ptrx_AccountAccessControl";
        }else if(Optional.ofNullable(resId).isPresent() && resId.length > 0 && !"null".equals(resId[0])){
        	commonConfigAssetIds = resId;
        	configureAccessTableName = "Ptrx_ResourceAccessControl";
        } 
        
        
        String[] admingroup = AuthorizationUtil.getParameterValues(request, "ADMINGROUP");// Admin groups
        
        // When numAdmin is absent, the required approver count defaults to 1; a non-numeric value
        // makes Integer.parseInt throw NumberFormatException out of the method.
        int approvalAdminCount = 0;
        if(request.getParameter("numAdmin") == null)
        {
        	approvalAdminCount = 1;
        }else{
        	approvalAdminCount = Integer.parseInt(request.getParameter("numAdmin"));
        }
        boolean isAutoApprove = false;
        boolean isAlltimeAutoApprove = false;
		//for once approved multiple request time 
    	  
    	  int fromTimerHours = 0;
    	  int toTimerHours = 0;
    	  int fromTimerMins = 0;
    	  int toTimerMins = 0;
    	  String timeConfiguration = null;
    	  String[] timeConfig = null; 
    	  int autoapprovalday = 0;
    	  // Maps a day value taken from dayOfWeek_k to a JSON array of
    	  // FROM_HRS/FROM_MINS/TO_HRS/TO_MINS windows. It stays empty unless timed auto-approval
    	  // is chosen, and the same map is handed to updateAccessControlAutoApprovalDetails for
    	  // every asset.
    	  HashMap<Integer,JSONArray> autoApprovalDayTime = new HashMap();
		  JSONArray autoApprovalTimeConfPerDay = null;
          JSONObject autoApprovalMultipleTime = null; 
  		
  		
		String loginUser = request.getUserPrincipal().getName();
    	String viewName = viewCtx.getModel().getViewName();
    	String ipAddress = ClientUtil.getRemoteHost(request);
    	
		// The BULK_ACCESS_CTRL session attribute is read and removed at once, so one marker serves
		// one submission; a second post without the marker being set again falls through to the
		// forbidden branch at the end.
		String webClientValue = (String)request.getSession().getAttribute("BULK_ACCESS_CTRL");
		request.getSession().removeAttribute("BULK_ACCESS_CTRL");
		if ( MSPUtil.isValid(webClientValue) && webClientValue.equals("BULK_ACCESS_CTRL"))
        {
	        if(autoApprove!=null && autoApprove.equals("on")) 
	        {
				isAutoApprove = true;
				String autoApproveOption = request.getParameter("autoapprove_option");
				if(autoApproveOption!=null && autoApproveOption.equals("time")){
		        	// Scans up to 8 day rows with 4 time slots each. The parameter name is the two
		        	// index digits joined, so row 2, slot 3 is timesOfTheDay_23. Each value has
		        	// the form HH:MM|HH:MM; for example, 09:30|17:00 gives from 9:30 to 17:00.
		        	for(int k=0;k<8;k++) {
		        		 autoApprovalTimeConfPerDay = new JSONArray();
		        		for(int j=0;j<4;j++) {
		        			if(request.getParameter("timesOfTheDay_"+k+j)!=null) {
		        				timeConfiguration = request.getParameter("timesOfTheDay_"+k+j);
		        		        timeConfig = timeConfiguration.split("\\|");
		        				String [] fromTime = timeConfig[0].split(":");
		                        String [] toTime = timeConfig[1].split(":");
		                        fromTimerHours = Integer.parseInt(fromTime[0]);
		                        toTimerHours = Integer.parseInt(toTime[0]);
		                        fromTimerMins = Integer.parseInt(fromTime[1]);
		                        toTimerMins = Integer.parseInt(toTime[1]);
		                        // A slot is kept only when its row also carries dayOfWeek_k. The
		                        // parsed day value, not k, becomes the map key, so two rows naming
		                        // the same day share one array.
		                        if(request.getParameter("dayOfWeek_"+k)!=null) {
	                        	autoapprovalday = Integer.parseInt(request.getParameter("dayOfWeek_"+k));
		                        
		                        // Any hour outside 0-23 or minute outside 0-59 aborts the whole
		                        // request with a generic error before any asset is changed.
		                        if(!isValidTime(fromTimerHours, true) || !isValidTime(toTimerHours, true) || !isValidTime(fromTimerMins, false) || !isValidTime(toTimerMins, false)) {
		                            return WebViewAPI.sendResponse(request, response, false, I18NUserUtil.getMsg("jsp.ViewError.An_error_when_processing_the"), null);
		                       }
		                        autoApprovalMultipleTime =new JSONObject();
		                        autoApprovalMultipleTime.put("FROM_HRS",fromTimerHours);
		                        autoApprovalMultipleTime.put("FROM_MINS",fromTimerMins);
		                        autoApprovalMultipleTime.put("TO_HRS",toTimerHours);
		                        autoApprovalMultipleTime.put("TO_MINS",toTimerMins);
		                        
		                        if(autoApprovalDayTime.containsKey(autoapprovalday)) {
	                        		(autoApprovalDayTime.get(autoapprovalday)).put(autoApprovalMultipleTime);
	                        	}else {
	                        		// JSONArray.put returns the same array, so the map stores this
	                        		// row's fresh array holding its first window; later windows
	                        		// for the same day are appended through the branch above.
	                        		autoApprovalDayTime.put(autoapprovalday,autoApprovalTimeConfPerDay.put(autoApprovalMultipleTime));
	                        		}
		                        }
		        				}
		        	}
		        }
		           
		        }else if("helpdesk".equals(autoApproveOption) && autoApproveOption !=null) {
					helpdesk_approval="on";
				}else if((autoApproveOption!=null && "day".equals(autoApproveOption))) {
					// The day option means auto-approve at any time, with no time windows.
					isAlltimeAutoApprove = true;
				} else if("helpdesk_SDP".equals(autoApproveOption) && autoApproveOption !=null) {
					helpdesk_approval_SDP="on";
				}
	        }
	       //configure options (DUAL, REASON, HELPDESK, REQUESTREMIND, REQUESTGRACETIME)
	        boolean isDual = false;
	        if(dual_approval!=null) {
				isDual = true;
			}
	        boolean isReason = false;
			if(reasonChecked!=null) {
				isReason = true;
			}
            boolean isRemind = false;
            if(remindChecked!=null) {
                isRemind = true;
            }
            boolean isGraceTime = false;
            if(graceTimeChecked!=null) {
                isGraceTime = true;
            }
            boolean isHelpDesk = false;
            if(helpdesk_approval!=null) {
                isHelpDesk = true;
            }
            boolean isHelpDeskSDP = false;
            if(helpdesk_approval_SDP!=null) {
                isHelpDeskSDP = true;
            }
          //configure options ends here
            
            String reset = request.getParameter("IS_RESET"); //if reset is enabled, the password has to be reset once when the password is checked back in
	        boolean isReset = false;
	        if(reset != null)
	        {
	            isReset = true;
	        }
	      //Get all the groups
			HashMap<Long, ArrayList> allGroups = AccessControlUtils.getAllUserGroups(-1L);
			// This check runs after the auto-approval parsing, so the time windows are validated
			// even when no usable asset IDs were sent.
			if (commonConfigAssetIds == null)
			{
				return WebViewAPI.sendResponse(request, response, false, I18NUserUtil.getMsg("java.BulkAccessControlAction.Access_Control_Change_failed"), null);
			}
			
			for(String commonConfigAssetId : commonConfigAssetIds)
			{
				//Now commonAssetId may be resourceId or accountId
				long commonAssetId = new Long(commonConfigAssetId);
				//Existing access control entry for this resource or account
				Long oldAccessControlId = AccessControlUtils.getTableSpecificAccessControlId(configureAccessTableName, commonAssetId);
		        
				String accountName = null;
		        String resourceName = null;
		        Long resourceId = null;
				// A per-asset copy, so turning reset off for one asset type below does not affect
				// the remaining assets.
				boolean isResetForRes = isReset;
				
				//Get resourceName, ostype, accountId
				if(configureAccessTableName.equals("Ptrx_AccountAccessControl"))
				{
					//Here commonAssetId is accountId
					accountName = PMPUtils.getAccountName(commonAssetId);
					resourceId = ResourceUtils.getResourceIdFromAccountId(commonAssetId);
					resourceName = PersistenceHandler.getResourceName(resourceId);
				}
				else
				{
					//Here commonAssetId is resourceId
					resourceName = PersistenceHandler.getResourceName(commonAssetId);
					resourceId = commonAssetId;
				}
		        // The OS type always comes from the owning resource, even when the asset is an
		        // account.
		        String osType = PersistenceHandler.getOSType(resourceId);
		        //No reset for web site accounts and certificates
		        if("Web Site Accounts".equalsIgnoreCase(osType) || ResourceUtils.isCertificateType(osType))
		        {
		        	isResetForRes = false;
		        }
				
				//Now security check for getting valid admins
				Set<Long> apprAdmins = AccessControlUtils.checkValidAdmins(admins);
				String []adminArr;
				int actualAdmins = 0;
				int validAdmins = 0;
				Long[] adminGroupIds = null;
				// For each selected admin group, member IDs are looked up in allGroups, turned
				// into strings and validated. actualAdmins counts all members, while validAdmins
				// counts only those checkValidAdmins accepts; for example, a group of 5 members
				// with 3 valid adds 5 and 3. adminGroupIds ends up holding the parsed group IDs
				// for updateAccessControlAdminGroups.
				if (admingroup != null) {
					adminGroupIds = new Long[(admingroup.length)];
					adminGroupIds = AccessControlUtils.getGroupIds(admingroup);
					for (int j = 0; j < admingroup.length; j++)
					{
						long id = Long.valueOf(admingroup[j]);
						adminGroupIds[j] = id;
						ArrayList grpAdmins = allGroups.get(id);
						if (grpAdmins != null) {
							adminArr = new String[grpAdmins.size()];
							for(int k=0; k<grpAdmins.size(); k++) 
							{
								adminArr[k] = String.valueOf(grpAdmins.get(k));
							}
							actualAdmins += adminArr.length;
							Set<Long> grpApprAdmins = AccessControlUtils.checkValidAdmins(adminArr);
							if(grpApprAdmins!=null) {
								validAdmins+=grpApprAdmins.size();
							}
						}
					}
				}
				//Now condition to check if valid Admins is present
				if ((apprAdmins == null || apprAdmins.isEmpty()) && validAdmins==0) 
				{
					//This means all are not valid admins or there are no valid admins
					PersistenceHandler.resourceAudit(resourceName, accountName, loginUser, ipAddress, AuditConstants.accessControlChangeFailed, I18NUtil.getMsg("java.AccessControlAction.No_valid_authorize_admins"),I18NUtil.getMsg("java.AddAccountAction.NA"));
	            	return WebViewAPI.sendResponse(request, response, false, I18NUserUtil.getMsg("java.BulkAccessControlAction.Access_Control_Change_failed"), null);
				}
				else
				{
					//Modify the new entry with new details
					AccessControlUtils.updateAccessControlDetails(oldAccessControlId, commonAssetId, configureAccessTableName, checkoutTimeout, reminderMins, isResetForRes, isDual, isReason, isRemind, isGraceTime, graceTime, isAutoApprove, isHelpDesk,approvalAdminCount,isAlltimeAutoApprove,isHelpDeskSDP);
					Long newAccessControlId = AccessControlUtils.getTableSpecificAccessControlId(configureAccessTableName, commonAssetId);
					// The mapping table follows the asset type chosen at the start of the request.
					if (configureAccessTableName.equals("Ptrx_ResourceAccessControl"))
					{
						AccessControlUtils.updateAccessControlResourceMappingTable(newAccessControlId, commonAssetId);
					}	
					else
					{
						AccessControlUtils.updateAccessControlAccountMappingTable(newAccessControlId, commonAssetId);
					}
					AccessControlUtils.updateAccessControlAutoApprovalDetails(oldAccessControlId, newAccessControlId, autoApprovalDayTime);
					AccessControlUtils.updateAccessControlAdmins(oldAccessControlId, newAccessControlId, apprAdmins);
					AccessControlUtils.updateAccessControlUsers(oldAccessControlId, newAccessControlId, users);
					AccessControlUtils.updateAccessControlGroups(oldAccessControlId, newAccessControlId, groups);
					AccessControlUtils.updateAccessControlAdminGroups(oldAccessControlId, newAccessControlId, adminGroupIds);
					// The audit reason defaults to a not-applicable text and is replaced only when
					// auto-approval is on. The helpdesk, helpdesk SDP and any-time modes are
					// tested before the timed mode, which is the fallback.
					StringBuilder auditReason = new StringBuilder(I18NUtil.getMsg("java.AddAccountAction.NA"));
					if(isAutoApprove) {
		                if(isHelpDesk) {
		                	auditReason = new StringBuilder(I18NUtil.getMsg("java.AccessControlAction.Access_control_workflow_configuration_raised")).append(" ").append(I18NUtil.getMsg("java.AccessControlAction.helpdesk"));
		                }else if(isHelpDeskSDP) {
		                	auditReason = new StringBuilder(I18NUtil.getMsg("java.AccessControlAction.Access_control_workflow_configuration_raised")).append(" ").append(I18NUtil.getMsg("java.AccessControlAction.helpdeskSDP"));
		                }else if(isAlltimeAutoApprove) {
		                	auditReason = new StringBuilder(I18NUtil.getMsg("java.AccessControlAction.Access_control_workflow_configuration_raised")).append(" ").append(I18NUtil.getMsg("java.AccessControAction.any_time.audit"));
		                }else {
		                	 HashMap dayMutlipleTimeConf = new HashMap();
		                     // Indexed by the stored day key: 0 is Everyday and 1 to 7 are Sunday
		                     // to Saturday.
		                     String [] daytodisplay = { "jsp.resource.AccessControlView.Everyday", 
		                    	   "jsp.resource.AccessControlView.Sunday",
		                    	   "jsp.resource.AccessControlView.Monday",
		                    	   "jsp.resource.AccessControlView.Tuesday",
		                    	   "jsp.resource.AccessControlView.Wednesday",
		                    	   "jsp.resource.AccessControlView.Thursday",
		                    	   "jsp.resource.AccessControlView.Friday",
		                    	   "jsp.resource.AccessControlView.Saturday"
		                           };
		                     int count = 0;
		                     // Builds one sentence over all days and windows: count tracks days
		                     // and timeconf tracks windows within a day. The first window starts
		                     // the text with "raised on <day> between ...", later windows of the
		                     // same day append "and between ...", and the first window of each
		                     // later day appends " and on <day> between ...". Day order follows
		                     // HashMap iteration.
		                     for(Map.Entry<Integer, JSONArray> entry : autoApprovalDayTime.entrySet()) {
		                    		JSONArray multipleTimeConfForDay = entry.getValue();
		                    		int length = multipleTimeConfForDay.length();
		                    		int timeconf = 0;
		                    		JSONObject timeConf;
		                    		for(int k=0;k<length;k++) {
		                    			 timeConf = (JSONObject) multipleTimeConfForDay.get(k);
		                    			 fromTimerHours = timeConf.getInt("FROM_HRS");
 		  		                         fromTimerMins = timeConf.getInt("FROM_MINS");
 		  		                         toTimerHours = timeConf.getInt("TO_HRS");
		  		                         toTimerMins = timeConf.getInt("TO_MINS");
		                    			int autoday = entry.getKey();
		                    			// Fields are zero-padded to two digits, so an hour of 9
		                    			// and a minute of 5 show as 09 and 05.
		                    			String fromHrStr = String.format("%02d", fromTimerHours);
			                            String toHrStr = String.format("%02d", toTimerHours);
			                            String toMinsStr = String.format("%02d", toTimerMins);
			                            String fromMinsStr = String.format("%02d", fromTimerMins);
			                            // An end time of 00:00 is displayed with hour 24; for
			                            // example, 18:00|00:00 reads as 18:00 to 24:00.
			                            if(toTimerHours==0 && toTimerMins==0) {
			  		  		                  toHrStr = "24";
			  		  		                }
		                    			String and = I18NUtil.getMsg("and");
		                    			 if(count ==0 && timeconf==0)
			                            {
			                            	auditReason = new StringBuilder(I18NUtil.getMsg("java.AccessControlAction.Access_control_workflow_configuration_raised")).append(" ").append(I18NUtil.getMsg("on")).append(" ").append(I18NUtil.getMsg(I18NUtil.getDefaultResourceBundle(),"java.AccessControlAction.between__0__1.audit", new String[]{I18NUtil.getMsg(daytodisplay[autoday]),""+fromHrStr,fromMinsStr,""+toHrStr,toMinsStr}));
			                            }
			                            else if(timeconf>0)
			                            {
			                            	auditReason.append(and).append(" ").append(I18NUtil.getMsg(I18NUtil.getDefaultResourceBundle(),"java.AccessControlAction.between__0__1.audit",new String[]{ I18NUtil.getMsg(daytodisplay[autoday]),""+fromHrStr,fromMinsStr,""+toHrStr,toMinsStr}));
			                            }
			                            else
			                            {
			                            	auditReason.append(" ").append(and).append(" ").append(I18NUtil.getMsg("on")).append(" ").append(I18NUtil.getMsg(I18NUtil.getDefaultResourceBundle(),"java.AccessControlAction.between__0__1.audit",new String[]{ I18NUtil.getMsg(daytodisplay[autoday]),""+fromHrStr,fromMinsStr,""+toHrStr,toMinsStr}));
			                            }
		                    		timeconf++;}
		                    count++;
		                    }
		           }
		      }
	        // One success audit is written per asset, naming its resource and, for accounts, the
	        // account.
	        PersistenceHandler.resourceAudit(resourceName, accountName, loginUser, ipAddress, AuditConstants.accessControlChanged, auditReason.toString(),I18NUtil.getMsg("java.AddAccountAction.NA"));
				}
			}
			// Reached only after every selected asset has been updated and audited.
			String message = I18NUserUtil.getMsg("java.BulkAccessControlAction.Access_Control_has_been_changed");
            return WebViewAPI.sendResponse(request, response, true, message, null);
      }
		// Reached when the session marker was missing or different: the attempt is audited as
		// forbidden and logged at SEVERE with the view name.
		PersistenceHandler.userAudit(I18NUserUtil.getMsg("java.CustomImportResourcesAction.Not_Applicable"), loginUser, ipAddress, AuditConstants.accessForbidden, I18NUtil.getMsg("java.AccessControlAction.Access_to_this_view_has_been_forbidden"));
    	log.log(Level.SEVERE, "Access to the view "+viewName +" has been forbidden");
        return WebViewAPI.sendResponse(request, response, false, I18NUserUtil.getMsg("java.AccessControlAction.You_are_not_allowed_to_access"), null);
    }
	/**
	 * Returns true for hours 0 to 23 when isHours is set, and for minutes 0 to 59 otherwise; for
	 * example, 24 fails as an hour but passes as a minute.
	 */
	public boolean isValidTime(int entry, boolean isHours)
    {
        if(isHours && (entry >= 0 && entry <= 23))
        {
            return true;
        }
        if(!isHours && (entry >= 0 && entry <= 59))
        {
            return true;
        }
        return false;
    }
}
