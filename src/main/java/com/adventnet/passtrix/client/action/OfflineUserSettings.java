/*
 * Applies the offline-access settings posted in a request to each selected user or user group,
 * then records an audit entry for every setting that changed. For each id inside the
 * organisation's id range it loads the stored settings (or the defaults when none exist),
 * normalises each request flag, and adds a localised fragment to a change summary wherever the new
 * value differs from the stored one. It then saves all flags and intervals through
 * PMPOfflineUtils.updateOfflineUserSettings and disables HTML export schedules when HTML access is
 * turned off. Finally it writes one audit row per change fragment, or one plain row when nothing
 * changed. A failure for one id is logged and reported in the response, but the loop still goes on
 * to the remaining ids.
 */
package com.adventnet.passtrix.client.action;

import com.adventnet.client.util.web.WebConstants;
import com.adventnet.client.view.web.DefaultViewController;
import com.adventnet.client.view.web.ViewContext;
import com.adventnet.client.view.web.WebViewAPI;
import com.adventnet.passtrix.AuditConstants;
import com.adventnet.passtrix.AuditUtils;
import com.adventnet.passtrix.I18NUserUtil;
import com.adventnet.passtrix.MSPUtil;
import com.adventnet.passtrix.PMPUtils;
import com.adventnet.passtrix.PersistenceHandler;
import com.adventnet.passtrix.client.util.ClientUtil;
import com.adventnet.passtrix.role.Roles;
import com.adventnet.passtrix.utils.AuthorizationUtil;
import com.adventnet.passtrix.utils.PMPOfflineUtils;
import com.zoho.mickeyclient.action.ActionForward;

import java.util.Hashtable;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class OfflineUserSettings extends DefaultViewController implements WebConstants{

    private static Logger logger = Logger.getLogger(OfflineUserSettings.class.getName());
    
    public OfflineUserSettings()
    {
    }

    @Override
    public ActionForward processViewEvent(ViewContext viewCtx, HttpServletRequest request, HttpServletResponse response, String eventType) throws Exception
    {
        // The logged-in user and client address identify who made the change, both in the audit
        // rows and when schedules are disabled.
        String loginUser = request.getUserPrincipal().getName();
        String ipAddress = ClientUtil.getRemoteHost(request);
        boolean isSuccess = true;
        // A missing ISUSERGROUP parameter gives false, so the ids are then handled as individual
        // users.
        boolean isuserGroup =  Boolean.valueOf(request.getParameter("ISUSERGROUP"));
        // Starts as the success text; any failed id replaces it with the error text, and later
        // successful ids do not restore it.
        String message = I18NUserUtil.getMsg("java.client.action.ConfigureOffline_Offline_Settings");
        Hashtable hash=null; 
        String[] userIds = AuthorizationUtil.getParameterValues(request, "USER_ID");
        // Bounds are inclusive: an id equal to startId or endId is processed.
        Long[] idRange = MSPUtil.getOrgIdRange();
        Long startId = idRange[0];
        Long endId = idRange[1];
        for(int i=0;i<userIds.length;i++)
        {
        	String userId = userIds[i];
        	Long userIdLong = Long.parseLong(userId);
        	// Ids outside the range are skipped silently, with no update, no audit and no change
        	// to isSuccess.
        	if(userIdLong >= startId && userIdLong <= endId)
	        {
	           // Collects one ", "-prefixed fragment per changed setting for this id only; it is
	           // split into separate audit entries after saving.
	           String reason = "";
	           if(isuserGroup)
	           {
	               hash = PMPOfflineUtils.getOfflineUserGroupSettings(new Long(userId));
	           }    
	           else
	           {      
	        	   hash = PMPOfflineUtils.getOfflineUserSettings(new Long(userId));
	           }
	           // With no stored settings, changes are measured against the defaults, so every flag
	           // that differs from a default is audited as changed.
	           if (hash == null || (hash != null && hash.isEmpty())) 
	           {
	               hash = PMPOfflineUtils.getDefaultUserSettings();
	           }
	           //XLS export
	           String isXLS = request.getParameter("IS_XLS");
	           // Any value other than "true" becomes "false", but an absent parameter stays null;
	           // Boolean.valueOf(null) is false, so it is compared as false and still passed on to
	           // the update as null.
	           if (isXLS != null && !isXLS.equals("true")) 
	           {
	               isXLS = "false";
	           }
	           // A fragment is added only when the stored flag differs from the requested one; the
	           // enabled or disabled message is chosen by the new value.
	           if (hash != null && (Boolean) hash.get("IS_XLS") != Boolean.valueOf(isXLS)) 
	           {
	               if (Boolean.valueOf(isXLS)) 
	               {
	                   reason = reason + ", " + I18NUserUtil.getMsg("java.client.action.ConfigureOffline_Export_as_XLS");
	               }
	               else 
	               {
	                   reason = reason + ", " + I18NUserUtil.getMsg("java.client.action.ConfigureOffline_Export_as_XLS_disabled");
	               }
	           }
	           
	           //Reason
	           String isReason = request.getParameter("IS_REASON");
	           if (isReason != null && !isReason.equals("true")) 
	           {
	               isReason = "false";
	           }
	           if (hash != null && (Boolean) hash.get("IS_REASON") != Boolean.valueOf(isReason)) 
	           {
	               if (Boolean.valueOf(isReason)) 
	               {
	                   reason = reason + ", " + I18NUserUtil.getMsg("java.client.action.ConfigureOffline_User_is_forced");
	               } 
	               else 
	               {
	                   reason = reason + ", " + I18NUserUtil.getMsg("java.client.action.ConfigureOffline_User_is_not_forced");
	               }
	           }
	           //Passwords
	           String isPassword = request.getParameter("IS_PASSWORD");
	           if (isPassword != null && !isPassword.equals("true")) 
	           {
	               isPassword = "false";
	           }
	           if (hash != null && (Boolean) hash.get("IS_PASSWORD") != Boolean.valueOf(isPassword)) 
	           {
	               if (Boolean.valueOf(isPassword)) 
	               {
	                   reason = reason + ", " + I18NUserUtil.getMsg("java.client.action.ConfigureOffline_Passwords_are");
	               } 
	               else 
	               {
	                   reason = reason + ", " + I18NUserUtil.getMsg("java.client.action.ConfigureOffline_Passwords_are_not");
	               }
	           }
	           
	           //Certificate
	           String isCert = request.getParameter("IS_CERT");
	           // Unlike the other flags, IS_CERT counts as enabled whenever the parameter is
	           // present, whatever its value.
	           isCert = isCert != null ? "true" : "false";
	           if (hash != null && (Boolean) hash.get("IS_CERT") != Boolean.valueOf(isCert)) 
	           {
	               if (Boolean.valueOf(isCert)) 
	               {
	                   reason = reason + ", " + I18NUserUtil.getMsg("java.client.action.ConfigureOffline_Export_Files_XLS");
	               }
	               else 
	               {
	                   reason = reason + ", " + I18NUserUtil.getMsg("java.client.action.ConfigureOffline_Export_Files_disabled");
	               }
	           }
	           
	           //Accessing HTML page
	           String isHTML = request.getParameter("IS_HTML");
	           if (isHTML != null && !isHTML.equals("true")) 
	           {
	               isHTML = "false";
	           }
	           if (hash != null && (Boolean) hash.get("IS_HTML") != Boolean.valueOf(isHTML)) 
	           {
	               if (Boolean.valueOf(isHTML)) 
	               {
	                   reason = reason + ", " + I18NUserUtil.getMsg("java.client.action.ConfigureOffline_Export_as");
	               } 
	               else
	               {
	                   reason = reason + ", " + I18NUserUtil.getMsg("java.client.action.ConfigureOffline_Export_as_disabled");
	               }
	           }
	           
	           //Reset Passwords
	           String isReset = request.getParameter("IS_RESET");
	               // Reset is forced off when the caller lacks the PasswordReset_Remote feature
	               // role, even if the request asks for "true"; a missing parameter with the role
	               // stays null.
	               if ((isReset != null && !isReset.equals("true")) || !request.isUserInRole(Roles.FeatureRole.get("PasswordReset_Remote").roleName)) 
	           {
	               isReset = "false";
	           }
	           if (hash != null && (Boolean) hash.get("IS_RESET") != Boolean.valueOf(isReset)) 
	           {
	               if (Boolean.valueOf(isReset)) 
	               {
	                   reason = reason + ", " + I18NUserUtil.getMsg("java.client.action.ConfigureOffline_Reset_passwords_enabled");
	               } 
	               else 
	               {
	                   reason = reason + ", " + I18NUserUtil.getMsg("java.client.action.ConfigureOffline_Reset_passwords_disabled");
	               }
	           }
	           // Missing interval fields default to 1 day and 0 hours before they are compared and
	           // saved.
	           String resetDays = request.getParameter("RESET_DAYS");
	           String resetHours = request.getParameter("RESET_HOURS");
	           
	           if (resetDays == null) 
	           {
	               resetDays = "1";
	           }
	           if (resetHours == null) {
	               resetHours = "0";
	           }
	           if (hash != null) 
	           {
	               long dHours = (Long) hash.get("RESET_HOURS");
	               long dDays = (Long) hash.get("RESET_DAYS");
	               // A single fragment covers a change to either the hours or the days. A
	               // non-numeric value makes new Long throw NumberFormatException here, outside
	               // the try, which ends the whole request.
	               if ((dHours != new Long(resetHours).longValue()) || (dDays != new Long(resetDays).longValue())) 
	               {
	                   reason = reason + ", " + I18NUserUtil.getMsg("java.client.action.ConfigureOffline_Reset_passwords_time_interval");
	               } 
	           }
	           
	           //Sync reset passwords
	           String isSync = request.getParameter("IS_SYNC");
	           if (isSync != null && !isSync.equals("true")) 
	           {
	               isSync = "false";
	           }
	           if (hash != null && (Boolean) hash.get("IS_SYNC") != Boolean.valueOf(isSync)) 
	           {
	               if (Boolean.valueOf(isSync)) 
	               {
	                   reason = reason + ", " + I18NUserUtil.getMsg("java.client.action.ConfigureOffline_Export_to_Dropbox");
	               } 
	               else 
	               {
	                   reason = reason + ", " + I18NUserUtil.getMsg("java.client.action.ConfigureOffline_Export_to_Dropbox_disabled");
	               }
	           }
	           
	           //Delete resetted time interval
	           String isDelete = request.getParameter("IS_DELETE");
	           if (isDelete != null && !isDelete.equals("true")) 
	           {
	               isDelete = "false";
	           }
	           if (hash != null && (Boolean) hash.get("IS_DELETE") != Boolean.valueOf(isDelete)) 
	           {
	               if (Boolean.valueOf(isDelete)) 
	               {
	                   reason = reason + ", " + I18NUserUtil.getMsg("java.client.action.ConfigureOffline_Reset_automatically_delete");
	               } 
	               else 
	               {
	                   reason = reason + ", " + I18NUserUtil.getMsg("java.client.action.ConfigureOffline_Reset_automatically_delete_disabled");
	               }
	           }
	           // Same defaulting and comparison as the reset interval, applied to the delete
	           // interval.
	           String deleteDays = request.getParameter("DELETE_DAYS");
	           String deleteHours = request.getParameter("DELETE_HOURS");
	           
	           if (deleteDays == null) 
	           {
	               deleteDays = "1";
	           }
	           if (deleteHours == null) 
	           {
	               deleteHours = "0";
	           }
	           if (hash != null) 
	           {
	               long dHours = (Long) hash.get("DELETE_HOURS");
	               long dDays = (Long) hash.get("DELETE_DAYS");
	               if ((dHours != new Long(deleteHours).longValue()) || (dDays != new Long(deleteDays).longValue())) 
	               {
	                   reason = reason + ", " + I18NUserUtil.getMsg("java.client.action.ConfigureOffline_delete_passwords_time_interval");
	               }
	           }
	           
	           //Delete reset passwords exported
	           String isResetSync = request.getParameter("IS_RESET_SYNC");
	           if (isResetSync != null && !isResetSync.equals("true")) 
	           {
	               isResetSync = "false";
	           }
	           if (hash != null && (Boolean) hash.get("IS_RESET_SYNC") != Boolean.valueOf(isResetSync)) 
	           {
	               if (Boolean.valueOf(isResetSync)) 
	               {
	                   reason = reason + ", " + I18NUserUtil.getMsg("java.client.action.ConfigureOffline_Reset_passwords_exported");
	               } 
	               else 
	               {
	                   reason = reason + ", " + I18NUserUtil.getMsg("java.client.action.ConfigureOffline_Reset_passwords_exported_disabled");
	               }
	           }
	           
	           // Only saving, name lookup, schedule disabling and auditing are caught per id;
	           // errors earlier in the loop body propagate to the caller.
	           try
	           {
	               // Flags and intervals are passed as the normalised strings, not as parsed
	               // values.
	               PMPOfflineUtils.updateOfflineUserSettings(isuserGroup, new Long(userId), isXLS, isReason, isPassword, isCert, isHTML, isReset, resetDays, resetHours, isSync, isDelete, deleteDays, deleteHours, isResetSync);
	               String userName="";
	               if(isuserGroup)
	               {
	            	   userName = AuditUtils.getUserGroupName(new Long(userId));
	            	   // Group names get a localised "User Group" suffix so that group changes can
	            	   // be told apart from user changes in the audit.
	            	   userName=userName+" ("+I18NUserUtil.getMsg("pmp.vct.User_Group")+")";
	               }
	               else
	            	   userName = PMPUtils.getUserName(new Long(userId));
	               
	               // Turning HTML access off also disables the matching HTML export schedules for
	               // this id.
	               if (!Boolean.valueOf(isHTML)) 
	               {
	                   String scheduleName = "Export_HTML_Group_*";
	                   ConfigureOffline.disableSchedule(new Long(userId), scheduleName, loginUser, ipAddress, isuserGroup);
	               }
	               // For example, with XLS and reason changed, reason is ", X, R", which splits
	               // into "", " X" and " R"; the empty first piece is skipped and each remaining
	               // piece keeps its leading space.
	               String[] reasons = reason.split(",");
	               if (reasons != null && !reason.equals("")) 
	               {
	                   // Walking backwards writes the audit rows in reverse order of detection, R
	                   // before X in the example.
	                   for (int j = reasons.length - 1; j >= 0; j--) 
	                   {
	                       if (!reasons[j].equals("")) 
	                       {
	                           PersistenceHandler.userAudit(userName, loginUser, ipAddress, AuditConstants.offlineAccessConfigured, reasons[j]);
	                       }
	                   }
	               } 
	               else 
	               {
	                   // With no detected change, one audit row is still written to record that
	                   // the configuration was submitted.
	                   PersistenceHandler.userAudit(userName, loginUser, ipAddress, AuditConstants.offlineAccessConfigured);	
	               }
	               
	           }
	           catch(Exception ex)
	           {
	               // The failure is logged and flagged but not rethrown, so the loop continues
	               // with the next id.
	               ex.printStackTrace();
	               logger.log(Level.SEVERE, "Exception while configuring offline settings...", ex);
	               message = I18NUserUtil.getMsg("java.client.action.ConfigureOffline_Error_Offline_Settings");
	               isSuccess = false;
	           }
	       }
       }
       // Sends the combined outcome: isSuccess is false if any processed id failed.
       return WebViewAPI.sendResponse(request, response, isSuccess, message, null);      
    }
}
