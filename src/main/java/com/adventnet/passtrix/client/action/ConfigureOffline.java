/*
 * Saves the offline-access settings submitted from a form and records what changed.
 * processViewEvent loads the stored settings, falling back to defaults, and compares them with
 * each submitted flag, the password policy and the auto-logout time. It builds a comma-joined
 * string of localized change messages from the differences. It then saves the new values through
 * PMPOfflineUtils, may disable HTML group export schedules through disableSchedule, and writes one
 * user audit entry per change, or a single entry when nothing differs. disableSchedule is static
 * and also accepts an optional creator or user-group filter.
 */
package com.adventnet.passtrix.client.action;

import com.adventnet.client.util.web.WebConstants;
import com.adventnet.client.view.web.DefaultViewController;
import com.adventnet.client.view.web.ViewContext;
import com.adventnet.client.view.web.WebViewAPI;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.Join;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.Table;
import com.adventnet.passtrix.AuditConstants;
import com.adventnet.passtrix.I18NUserUtil;
import com.adventnet.passtrix.PMPUtils;
import com.adventnet.passtrix.PersistenceHandler;
import com.adventnet.passtrix.client.util.ClientUtil;
import com.adventnet.passtrix.client.util.ScheduleUtil;
import com.adventnet.passtrix.utils.I18NUtil;
import com.adventnet.passtrix.utils.PMPOfflineUtils;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.zoho.mickeyclient.action.ActionForward;

import java.util.Hashtable;
import java.util.Iterator;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class ConfigureOffline extends DefaultViewController implements WebConstants {
	private static Logger logger = Logger.getLogger(ConfigureOffline.class.getName());
    /**
     * Checkbox-style fields count as enabled whenever the parameter is present at all, whatever
     * its value. Errors from saving, schedule disabling or auditing become a failure response
     * rather than being thrown.
     */
    public ActionForward processViewEvent(ViewContext viewCtx, HttpServletRequest request, HttpServletResponse response, String eventType) throws Exception{

    	String loginUser = request.getUserPrincipal().getName();
    	String ipAddress = ClientUtil.getRemoteHost(request);    	
        boolean isSuccess = true;
        String reason = "";
        viewCtx.getModel().getViewName();
        // Stored settings supply the old values for change detection; when none are stored, the
        // defaults are compared instead, so a first save is audited against them.
        Hashtable hash = PMPOfflineUtils.getOfflineSettings();
        if(hash==null || (hash!=null && hash.isEmpty())){
            hash = PMPOfflineUtils.getDefaultOfflineSettings();
        }
        // IS_XLS becomes the string "true" when the parameter is present and "false" otherwise,
        // and this string form is what updateOfflineSettings receives.
        String isXLS = request.getParameter("IS_XLS");
        if(isXLS != null)
            isXLS = "true";
        else
            isXLS = "false";

        // Each differing flag appends ", " plus a localized message, so a non-empty reason always
        // starts with a comma, e.g. enabling XLS and disabling passwords gives ", <xls msg>,
        // <passwords msg>".
        if((hash!=null) && ((Boolean)hash.get("IS_XLS"))!=Boolean.valueOf(isXLS)){
        	 if(isXLS.equals("true")){
        		 reason = reason +", "+ I18NUserUtil.getMsg("java.client.action.ConfigureOffline_Export_as_XLS");   
        	 }
        	 else{
        		 reason = reason +", "+ I18NUserUtil.getMsg("java.client.action.ConfigureOffline_Export_as_XLS_disabled");   
        	 }    	        	 
        }
        String incPass = request.getParameter("includePasswd");
        if(incPass != null)
            incPass = "true";
        else
            incPass = "false";

        if((hash!=null) && ((Boolean)hash.get("IS_PASSWORD"))!=Boolean.valueOf(incPass)){
        	if(incPass.equals("true")){
        		reason = reason +", "+ I18NUserUtil.getMsg("java.client.action.ConfigureOffline_Passwords_are");
        	}
       	 	else{
       	 		reason = reason +", "+ I18NUserUtil.getMsg("java.client.action.ConfigureOffline_Passwords_are_not");
       	 	}    	        	 
        }
        String isCert = request.getParameter("IS_CERT");
        isCert = (isCert!=null)?"true":"false";

        if((hash!=null) && ((Boolean)hash.get("IS_CERT"))!=Boolean.valueOf(isCert)){
        	if(isCert.equals("true")){
        		reason = reason +", "+ I18NUserUtil.getMsg("java.client.action.ConfigureOffline_Export_Files_XLS");
        	}
       	 	else{
       	 		reason = reason +", "+ I18NUserUtil.getMsg("java.client.action.ConfigureOffline_Export_Files_disabled");
       	 	}    	        	 
        }
        // Unlike the checkboxes, IS_HTML keeps its submitted value: "true" stays "true", any other
        // value becomes "false", and an absent parameter stays null, which Boolean.valueOf treats
        // as false here but which is passed to the save as null.
        String isHTML = request.getParameter("IS_HTML");
        if(isHTML!=null && !isHTML.equals("true")){
            isHTML = "false";
        }
        
        if((hash!=null) && ((Boolean)hash.get("IS_HTML"))!=Boolean.valueOf(isHTML)){
        	if(Boolean.valueOf(isHTML)){
        		reason = reason +", "+ I18NUserUtil.getMsg("java.client.action.ConfigureOffline_Export_as"); 
        	}
       	 	else{
       	 		reason = reason +", "+ I18NUserUtil.getMsg("java.client.action.ConfigureOffline_Export_as_disabled"); 
       	 	}    	        	 
        }
        // The three tab flags are true when their parameter is present, regardless of its value.
        boolean isHome = false, isRes = false,isRG = false;
        String isHomeTab = request.getParameter("HOMETAB");
        if(isHomeTab != null ){
            isHome = true;
        }
        String isResTab = request.getParameter("RESTAB");
        if(isResTab != null ){
            isRes = true;
        }
        String isRGTab = request.getParameter("RGTAB");
        if(isRGTab != null ){
            isRG = true;
        }
        // The policy is compared with the stored rule by name, so an absent PASSWD_RULE never
        // equals the old name and is recorded as a policy change.
        String policy = request.getParameter("PASSWD_RULE");     
        
		if(hash!=null){	        
	        Long oldPolicyId = (Long)hash.get("PASSWDRULEID");
	        String oldPolicy = PMPUtils.getPolicyName(oldPolicyId);
	        if(!oldPolicy.equals(policy)){        	        	 
        		reason = reason +", "+ I18NUserUtil.getMsg("java.client.action.ConfigureOffline_password_policy_modified",oldPolicy,policy);        	  
	      	}
		}	                	     
        if((hash!=null) && ((Boolean)hash.get("IS_HOME")).booleanValue()!=isHome){
	       	 if(isHome){
	       		 reason = reason +", "+I18NUserUtil.getMsg("java.client.action.ConfigureOffline_home_tab");
	       	 }
	     	 else{
	     		 reason = reason +", "+I18NUserUtil.getMsg("java.client.action.ConfigureOffline_home_tab_disabled");
	     	 }    	        	 
       }
        if((hash!=null) && ((Boolean)hash.get("IS_RES")).booleanValue()!=isRes){
	       	 if(isRes){
	       		 reason = reason +", "+ I18NUserUtil.getMsg("java.client.action.ConfigureOffline_resources_tab"); 
	       	 }
	     	 else{
	     		 reason = reason +", "+ I18NUserUtil.getMsg("java.client.action.ConfigureOffline_resources_tab_disabled"); 
	     	 }    	        	 
       } 
        if((hash!=null) && ((Boolean)hash.get("IS_RG")).booleanValue()!=isRG){
	       	 if(isRG){
	       		 reason = reason +", "+I18NUserUtil.getMsg("java.client.action.ConfigureOffline_rg_tab");
	       	 }
	     	 else{
	     		 reason = reason +", "+I18NUserUtil.getMsg("java.client.action.ConfigureOffline_rg_tab_disabled");
	     	 }    	        	 
       }
		String logoutTime = request.getParameter("LOGOUT_TIME");
		if(hash!=null){
			// A missing or non-numeric LOGOUT_TIME is not compared here. It is passed on to the
			// save below, where any failure is reported as an error response.
			long lTime = (Long)hash.get("AUTO_LOGOUT");
			try{
				// long against Long compares numerically after unboxing; e.g. stored 30 with
				// submitted "30" adds nothing, while submitted "45" adds the auto-logout message.
				if(lTime != new Long(logoutTime)){
					 reason = reason +", "+I18NUserUtil.getMsg("java.client.action.ConfigureOffline_automatic_modified");
			     	}
			}
			catch(NumberFormatException nfe){
				logger.log(Level.WARNING,"Invalid logout time in offline settings request",nfe);
			}
		      }
        // Success message by default; replaced by the error message if anything in the try block
        // throws.
        String message = I18NUserUtil.getMsg("java.client.action.ConfigureOffline_Offline_Settings");
        try{
            
            // The new values are saved before the schedule and audit steps, so a failure in those
            // steps leaves the settings changed while the response reports an error.
            PMPOfflineUtils.updateOfflineSettings(isXLS,incPass,isCert,isHTML,
            		policy, logoutTime, isHome, isRes, isRG);

            // Runs when settings existed, IS_HTML changed or RGTAB is not "true", and HTML export
            // or RGTAB is now off. Example: HTML kept on with RGTAB "true" skips it; turning HTML
            // off triggers it. RGTAB counts here only if it equals "true", unlike isRG above.
            if(hash!=null && ( ((Boolean)hash.get("IS_HTML"))!=Boolean.valueOf(isHTML) || !Boolean.valueOf(isRGTab)) && (!Boolean.valueOf(isHTML) || !Boolean.valueOf(isRGTab))){

                String scheduleName = "Export_HTML_Group_*";
                // A null user ID means no creator filter applies, so matching schedules of every
                // user are disabled.
                disableSchedule(null, scheduleName, loginUser, ipAddress, false);
            }
            // Because reason begins with ", ", the first split element is empty and skipped, and
            // each remaining element keeps its leading space. Entries are audited from last to
            // first; an empty reason gives one audit entry with no reason.
            String[] reasons = reason.split(",");
            if(reasons!=null && !reason.equals("")){
	            for(int i=reasons.length-1;i>=0;i--){
	    		 if(!reasons[i].equals("")){
	            	  PersistenceHandler.userAudit(I18NUserUtil.getMsg("java.CustomImportResourcesAction.Not_Applicable"),loginUser,ipAddress,AuditConstants.offlineAccessConfigured,reasons[i]);   
	    		 
	    		 }
              }
            }
            else{
            	PersistenceHandler.userAudit(I18NUserUtil.getMsg("java.CustomImportResourcesAction.Not_Applicable"),loginUser,ipAddress,AuditConstants.offlineAccessConfigured);   
            }      
        }
        catch(Exception ex){
            ex.printStackTrace();
            logger.log(Level.SEVERE,"Exception while configuring offline settings...",ex);
            message = I18NUserUtil.getMsg("java.client.action.ConfigureOffline_Error_Offline_Settings");
            isSuccess = false;
        }
        return WebViewAPI.sendResponse(request, response, isSuccess, message,null);
    }
    
    //Disables the active schedules whose name matches scheduleName, optionally limited to those created by a user or by members of a user group
    public static  void disableSchedule(Long userID,String scheduleName, String loginUser,
    		String ipAddress,boolean isUserGroup) throws Exception{
    	// Selects each schedule with its task input, display name and creator mapping, joined on
    	// SCHEDULE_ID and then on the task input's INSTANCE_ID.
    	SelectQuery selQuery = new SelectQueryImpl(new Table("Schedule"));
        selQuery.addSelectColumn(new Column("Schedule","SCHEDULE_ID"));
        selQuery.addSelectColumn(new Column("Schedule","SCHEDULE_NAME"));
        selQuery.addSelectColumn(new Column("Task_Input", "INSTANCE_ID"));
        selQuery.addSelectColumn(new Column("Task_Input","ADMIN_STATUS"));
        selQuery.addSelectColumn(new Column("Task_Input","SCHEDULE_ID"));
        
        String []joinCol = {"SCHEDULE_ID"};
         Join schedTaskTaskInputJoin = new Join("Schedule","Task_Input",joinCol,joinCol,2);
        selQuery.addJoin(schedTaskTaskInputJoin);
        Join join = new Join("Task_Input","Ptrx_ScheduleDisplayName",new String[]{"INSTANCE_ID"},new String[]{"INSTANCEID"},2);
        selQuery.addJoin(join);
        Join join1 = new Join("Task_Input","Ptrx_ScheduleUserMapping",new String[]{"INSTANCE_ID"},new String[]{"INSTANCEID"},2);
        selQuery.addJoin(join1);
        selQuery.addSelectColumn(new Column("Ptrx_ScheduleDisplayName","INSTANCEID"));
        selQuery.addSelectColumn(new Column("Ptrx_ScheduleDisplayName","DISPLAYNAME"));
        // The name criterion uses comparator 2 with scheduleName as given, e.g. the pattern
        // "Export_HTML_Group_*" passed from processViewEvent.
        Criteria scheduleNameCrit = new Criteria(new Column("Schedule", "SCHEDULE_NAME"), scheduleName, 2);
        // The creator filter is added only for a non-null userID; isUserGroup has no effect
        // otherwise.
        if(userID!=null) {
        	if(isUserGroup==false) {
	        	Criteria scheduleCreateCrit = new Criteria(new Column("Ptrx_ScheduleUserMapping", "CREATEDUSERID"), 
	        		userID , 0);
	        	scheduleNameCrit = scheduleNameCrit.and(scheduleCreateCrit);
	        }
	        else {
	        	 // In the group case userID is matched against Ptrx_OfflineUGSettings.USERGROUPID,
	        	 // reached through the group memberships of each schedule's creator, so the value
	        	 // passed must be a group ID.
	        	 Join join2 = new Join("Ptrx_ScheduleUserMapping","Ptrx_UserGroupMembers",new String[]{"CREATEDUSERID"},new String[]{"USERID"},2);
	        	 selQuery.addJoin(join2);
	        	 Join join3 = new Join("Ptrx_UserGroupMembers","Ptrx_OfflineUGSettings",new String[]{"USERGROUPID"},new String[]{"USERGROUPID"},2);
	        	 selQuery.addJoin(join3);
	        	 Criteria scheduleCreateCrit = new Criteria(new Column("Ptrx_OfflineUGSettings", "USERGROUPID"), userID , 0);
	        	 scheduleNameCrit = scheduleNameCrit.and(scheduleCreateCrit);
	        }
        	
        }

        // Only task inputs with ADMIN_STATUS 3 are selected, ANDed with the name and creator
        // criteria built above.
        Criteria scheduleAdminStatus = new Criteria(new Column("Task_Input", "ADMIN_STATUS"), Integer.valueOf(3), 0);
        selQuery.setCriteria(scheduleNameCrit.and(scheduleAdminStatus));

        DataObject dobj = PersistenceHandler.persistence.get(selQuery);

        
        // An empty result has no Schedule table, so nothing is disabled or audited.
        if(dobj.containsTable("Schedule"))
        {
        	Iterator it = dobj.getRows("Schedule");
        	while(it.hasNext()) 
        	{
        		Row row = (Row)it.next();
        		// The Task_Input and display-name rows are found through the DataObject's links
        		// from the schedule row. The task is disabled before its audit entry is written,
        		// so an audit failure leaves that task disabled and stops the loop.
        		Row taskInputRow = dobj.getRow("Task_Input",row);
        		new ScheduleUtil();
        		ScheduleUtil.disableTaskByInstanceId((Long)taskInputRow.get("INSTANCE_ID"));
        		Row scheduleDisplayRow = dobj.getRow("Ptrx_ScheduleDisplayName",taskInputRow);
        		
        		String displayName = scheduleDisplayRow.getString("DISPLAYNAME");
        		// The audit resource name is the display name followed by a localized label in
        		// parentheses.
        		displayName = displayName.concat(" (").concat(I18NUtil.getMsg("java.PasswordRotationController.Schedule")).concat(")");
        		PersistenceHandler.resourceAudit(displayName, I18NUtil.getMsg("java.AddAccountAction.NA"), loginUser,ipAddress,AuditConstants.scheduleDisabled ,I18NUtil.getMsg("java.audit.export_periodic.diable.reason"));
        	}
        	
        }
    }
}
