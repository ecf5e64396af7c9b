/*
 * Chooses which quick-link views fill the page's content areas, from the name of the view being
 * rendered and the current user's roles. The single method reads three role flags from the servlet
 * request and derives a fallback view name from them. It then runs a series of independent checks
 * on the view name. Each matching branch calls DynamicContentAreaAPI.updateDynamicContentArea once
 * or twice: always for MainDAC, and on tabbed pages also for a second area such as UserDAC,
 * AuditDAC, ResourceDAC, ReportDAC, OrganizationDAC or ScheduleDAC. No state is kept between
 * requests, and a view name that matches no check triggers no update.
 */
package com.adventnet.passtrix.client.controller;

import com.adventnet.client.util.web.WebConstants;
import com.adventnet.client.view.dynamiccontentarea.web.DynamicContentAreaAPI;
import com.adventnet.client.view.web.DefaultViewController;
import com.adventnet.client.view.web.ViewContext;

import java.util.logging.Level;
import java.util.logging.Logger;

import javax.servlet.http.HttpServletRequest;

/**
 * Plugs into the client view framework through DefaultViewController; all of its behaviour lives
 * in the updateViewModel override.
 */
public class PtrxQuickLinksController extends DefaultViewController implements WebConstants {
    /**
     * Shared by all instances; its only use is the INFO message written when the resource tab view
     * is handled.
     */
    private static Logger log = Logger.getLogger(PtrxQuickLinksController.class.getName());
     /**
      * Role flags are read once and reused by every branch. Any exception from the content-area
      * API reaches the caller, and this method does not undo updates it has already made.
      */
     public void updateViewModel(ViewContext viewCtx) throws Exception {
		HttpServletRequest request = viewCtx.getRequest();
		// Roles are not exclusive, so a user may hold any mix of the three. The branches below
		// handle overlaps in two ways: separate ifs in some places, if/else-if in others.
		boolean isAdmin = request.isUserInRole("Administrator");
		boolean isPAdmin = request.isUserInRole("Password Administrator");
        boolean isAuditor = request.isUserInRole("Password Auditor");
        
        
		// Each comparison below puts the literal first, so a null view name matches nothing and
		// throws no NullPointerException. All the names are distinct, so at most one branch runs
		// per call.
		String viewName = viewCtx.getModel().getViewName();
    // Password Administrator is tested before Password Auditor, so a user holding both gets
    // SupervisorHome. An Administrator holding neither keeps the starting value, PassTrixAdmin;
    // any other user gets GuestHome.
    String genericViewNameToUpdateBasedOnUserType = "PassTrixAdmin";
    
    // For example, a user holding only Password Auditor has isPAdmin false and isAuditor true, so
    // the fallback becomes AuditorPassword. Only the SearchResult, AdvanceSearch and
    // ChangeLoginPassword branches read it.
    if(isPAdmin){ 
      genericViewNameToUpdateBasedOnUserType = "SupervisorHome";
    }
    else if(isAuditor){
      genericViewNameToUpdateBasedOnUserType = "AuditorPassword";
    }
    else if(!isAdmin){
      genericViewNameToUpdateBasedOnUserType = "GuestHome";
      }
      
      /**
            * Updates the quick link content areas based on the view name and the user's roles.
       */
       //Resource
       if("AddResource".equals(viewName)){
                // The Administrator and Password Administrator checks are separate ifs, not
                // else-if. A user with both roles gets two MainDAC updates, PassTrixResource first
                // and then SupervisorResource; a user with neither role gets none. The same
                // pattern recurs in the other resource and group branches.
                if(isAdmin){
                        DynamicContentAreaAPI.updateDynamicContentArea(request, "PassTrixResource", null, "MainDAC", null, false,
															false);
                }
				if (isPAdmin) {
                        DynamicContentAreaAPI.updateDynamicContentArea(request, "SupervisorResource", null, "MainDAC", null, false,
															false);
                 }
         }
     if("ResourceDiscoveryView".equals(viewName)){
                if(isAdmin){
                        DynamicContentAreaAPI.updateDynamicContentArea(request, "PassTrixResource", null, "MainDAC", null, false,
															false);
                }
				if (isPAdmin) {
                        DynamicContentAreaAPI.updateDynamicContentArea(request, "SupervisorResource", null, "MainDAC", null, false,
															false);
                 }
         }
     //user
         if("AddUser".equals(viewName)){
      // Unlike its neighbours, this branch ignores roles and sets PassTrixAdmin for every user.
      DynamicContentAreaAPI.updateDynamicContentArea(request, "PassTrixAdmin", null, "MainDAC", null, false,
															false);
         }
      //group
      if("CreateGroup".equals(viewName)){
                  if(isAdmin){
                        DynamicContentAreaAPI.updateDynamicContentArea(request, "PassTrixResource", null, "MainDAC", null, false,
															false);
                   }
				  if (isPAdmin) {
                        DynamicContentAreaAPI.updateDynamicContentArea(request, "SupervisorResource", null, "MainDAC", null, false,
															false);
                   }
      }
      
      //ImportResource
      if("ImportResource".equals(viewName)){
                if(isAdmin){
                        DynamicContentAreaAPI.updateDynamicContentArea(request, "PassTrixResource", null, "MainDAC", null, false,
															false);
                }
				if (isPAdmin) {
                        DynamicContentAreaAPI.updateDynamicContentArea(request, "SupervisorResource", null, "MainDAC", null, false,
															false);
                 }
         }
      //ExportResource
      if("ExportResource".equals(viewName)){
                  // There is no role check here, so even a Password Administrator gets
                  // PassTrixResource rather than the SupervisorResource set used on the import
                  // page.
                  DynamicContentAreaAPI.updateDynamicContentArea(request, "PassTrixResource", null, "MainDAC", null, false,
															false);
         }

      //PasswordPolicy
      if("PasswordPolicy".equals(viewName)){
                if(isAdmin){
                        DynamicContentAreaAPI.updateDynamicContentArea(request, "PassTrixAdmin", null, "MainDAC", null, false,
															false);
                      }
                    if(isPAdmin){
                            // On the policy page the Password Administrator set is
                            // SupervisorAdmin, not SupervisorResource.
                            DynamicContentAreaAPI.updateDynamicContentArea(request, "SupervisorAdmin", null, "MainDAC", null, false,
													false);
            }
         }
     /*----------------------------------------------------------------Admin Container----------------------------------------------------------------------------*/
	// User Management

	if("CreateUserGroup".equals(viewName)){
		// The user-management views set MainDAC whatever the role. The tab views and their inner
		// views also put the matching list into UserDAC.
		DynamicContentAreaAPI.updateDynamicContentArea(request, "PassTrixAdmin", null, "MainDAC", null, false, false);	
	}
	// UserTabView and UserView issue identical updates, as do UserGroupTabView and UserGroup, so
	// opening the tab or its inner view leaves the areas in the same state.
	if("UserTabView".equals(viewName)){		
		DynamicContentAreaAPI.updateDynamicContentArea(request, "PassTrixAdmin", null, "MainDAC", null, false,false);
		DynamicContentAreaAPI.updateDynamicContentArea(request, "UserView", null, "UserDAC", null, false,false);
	}
	if("UserGroupTabView".equals(viewName)){
		DynamicContentAreaAPI.updateDynamicContentArea(request, "PassTrixAdmin", null, "MainDAC", null, false,false);
		DynamicContentAreaAPI.updateDynamicContentArea(request, "UserGroup", null, "UserDAC", null, false,false);
	}
	
	if("UserView".equals(viewName)){
		DynamicContentAreaAPI.updateDynamicContentArea(request, "PassTrixAdmin", null, "MainDAC", null, false,false);
		DynamicContentAreaAPI.updateDynamicContentArea(request, "UserView", null, "UserDAC", null, false,false);
	}
	if("UserGroup".equals(viewName)){
		DynamicContentAreaAPI.updateDynamicContentArea(request, "PassTrixAdmin", null, "MainDAC", null, false,false);
		DynamicContentAreaAPI.updateDynamicContentArea(request, "UserGroup", null, "UserDAC", null, false,false);
	}

	// TabView
	if("AuditUserTabView".equals(viewName)){ 
		// The audit branches use else-if, so Administrator wins: a user holding both Administrator
		// and Password Auditor gets PassTrixReport, not AuditReport. A user holding neither role,
		// such as a Password Administrator alone, gets no update at all, not even for AuditDAC.
		if(isAdmin){
                        DynamicContentAreaAPI.updateDynamicContentArea(request, "PassTrixReport", null, "MainDAC", null, false,false);
                        // Both role branches set the same AuditDAC view; only the MainDAC
                        // quick-link set depends on the role.
                        DynamicContentAreaAPI.updateDynamicContentArea(request, "UserAudit", null, "AuditDAC", null, false, false);
           	}
		else if (isAuditor) {
                	DynamicContentAreaAPI.updateDynamicContentArea(request, "AuditReport", null, "MainDAC", null, false, false);
               		DynamicContentAreaAPI.updateDynamicContentArea(request, "UserAudit", null, "AuditDAC", null, false, false);
                }
	}
	
	if("AuditTabView".equals(viewName)){ 
		if(isAdmin){
                        DynamicContentAreaAPI.updateDynamicContentArea(request, "PassTrixReport", null, "MainDAC", null, false, false);
                        DynamicContentAreaAPI.updateDynamicContentArea(request, "Audit", null, "AuditDAC", null, false, false);
           	}
		else if (isAuditor) {
                	DynamicContentAreaAPI.updateDynamicContentArea(request, "AuditReport", null, "MainDAC", null, false, false);
               		DynamicContentAreaAPI.updateDynamicContentArea(request, "Audit", null, "AuditDAC", null, false, false);
                }
	}
	if("AuditReportTabView".equals(viewName)){ 
		if(isAdmin){
                        DynamicContentAreaAPI.updateDynamicContentArea(request, "PassTrixReport", null, "MainDAC", null, false, false);
                        DynamicContentAreaAPI.updateDynamicContentArea(request, "Reports", null, "AuditDAC", null, false, false);
           	}
		else if (isAuditor) {
                	DynamicContentAreaAPI.updateDynamicContentArea(request, "AuditReport", null, "MainDAC", null, false, false);
               		DynamicContentAreaAPI.updateDynamicContentArea(request, "Reports", null, "AuditDAC", null, false, false);
                }
	}
	// Views
	if("Audit".equals(viewName)){
		// Each inner view repeats its tab view's pair of updates. For example, an auditor opening
		// Reports gets AuditReport in MainDAC and Reports in AuditDAC, exactly as with
		// AuditReportTabView.
		if(isAdmin) {
			DynamicContentAreaAPI.updateDynamicContentArea(request, "PassTrixReport", null, "MainDAC", null, false, false);
			DynamicContentAreaAPI.updateDynamicContentArea(request, "Audit", null, "AuditDAC", null, false, false);	
		}
		else if (isAuditor) {
			DynamicContentAreaAPI.updateDynamicContentArea(request, "AuditReport", null, "MainDAC", null, false, false);
               		DynamicContentAreaAPI.updateDynamicContentArea(request, "Audit", null, "AuditDAC", null, false, false);
		}
	}
	if("UserAudit".equals(viewName)){
               if(isAdmin) {
                  	DynamicContentAreaAPI.updateDynamicContentArea(request, "PassTrixReport", null, "MainDAC", null, false,false);
                        DynamicContentAreaAPI.updateDynamicContentArea(request, "UserAudit", null, "AuditDAC", null, false, false); 
                }
         	else if (isAuditor) {
               		DynamicContentAreaAPI.updateDynamicContentArea(request, "AuditReport", null, "MainDAC", null, false, false);
               		DynamicContentAreaAPI.updateDynamicContentArea(request, "UserAudit", null, "AuditDAC", null, false, false);
         	}
        }
	if("Reports".equals(viewName)){
                if(isAdmin) {
                    	DynamicContentAreaAPI.updateDynamicContentArea(request, "PassTrixReport", null, "MainDAC", null, false, false);
                        DynamicContentAreaAPI.updateDynamicContentArea(request, "Reports", null, "AuditDAC", null, false, false); 
                }
                else if (isAuditor) {
               		DynamicContentAreaAPI.updateDynamicContentArea(request, "AuditReport", null, "MainDAC", null, false, false);
               		DynamicContentAreaAPI.updateDynamicContentArea(request, "Reports", null, "AuditDAC", null, false, false);
                }
	 }
	//------------------------------------------Resource Management------------------------------------------//
	if("ResourceGroupView".equals(viewName)){
		if(isAdmin){
                        DynamicContentAreaAPI.updateDynamicContentArea(request, "PassTrixResource", null, "MainDAC", null, false, false);
               	}
		if (isPAdmin) {
                        DynamicContentAreaAPI.updateDynamicContentArea(request, "SupervisorResource", null, "MainDAC", null, false, false);	
               	}
		// This call sits outside the role checks, so ResourceDAC is updated for every user, even
		// one whose roles produced no MainDAC update.
		DynamicContentAreaAPI.updateDynamicContentArea(request, "Groups", null, "ResourceDAC", null, false, false);
	}
	if("ResourceTabView".equals(viewName)){
		// Written at INFO level on every request for this view.
		log.log(Level.INFO,"inside resource tab");
		if(isAdmin){
                        DynamicContentAreaAPI.updateDynamicContentArea(request, "PassTrixResource", null, "MainDAC", null, false, false);
                }
                if (isPAdmin) {
                        DynamicContentAreaAPI.updateDynamicContentArea(request, "SupervisorResource", null, "MainDAC", null, false, false);
                }
		// Sets the lowercase resources view, the same one the resources branch sets, so the tab
		// and its inner view end in the same state.
		DynamicContentAreaAPI.updateDynamicContentArea(request, "resources", null, "ResourceDAC", null, false, false);
	}
	//View
	if("resources".equals(viewName)){
		if(isAdmin){
                        DynamicContentAreaAPI.updateDynamicContentArea(request, "PassTrixResource", null, "MainDAC", null, false, false);
                }
                if (isPAdmin) {
                        DynamicContentAreaAPI.updateDynamicContentArea(request, "SupervisorResource", null, "MainDAC", null, false, false);	
                    }
		DynamicContentAreaAPI.updateDynamicContentArea(request, "resources", null, "ResourceDAC", null, false, false);
	}
	if("Groups".equals(viewName)){
		if(isAdmin){
                        DynamicContentAreaAPI.updateDynamicContentArea(request, "PassTrixResource", null, "MainDAC", null, false, false);
                }
                if (isPAdmin) {
                        DynamicContentAreaAPI.updateDynamicContentArea(request, "SupervisorResource", null, "MainDAC", null, false, false);
                }
		DynamicContentAreaAPI.updateDynamicContentArea(request, "Groups", null, "ResourceDAC", null, false, false);
	}
	//------------------------------------------Admin----------------------------------//
	//Admin-Backup
	if("Admin_DBBackUp".equals(viewName)){
		// The admin settings pages from here on all set PassTrixAdmin in MainDAC with no role
		// check.
		DynamicContentAreaAPI.updateDynamicContentArea(request, "PassTrixAdmin", null, "MainDAC", null, false, false);
	}
	//ADIntegration	
	if("ADServerList".equals(viewName)){
		DynamicContentAreaAPI.updateDynamicContentArea(request, "PassTrixAdmin", null, "MainDAC", null, false, false);
	}
	//LDAPIntegration
	if("LDAPServerList".equals(viewName)){
		DynamicContentAreaAPI.updateDynamicContentArea(request, "PassTrixAdmin", null, "MainDAC", null, false, false);
	}
	//Mail-Settings
	if("MailSettings".equals(viewName)){
		DynamicContentAreaAPI.updateDynamicContentArea(request, "PassTrixAdmin", null, "MainDAC", null, false, false);
	}
	if("GeneralSettings".equals(viewName)){
		DynamicContentAreaAPI.updateDynamicContentArea(request, "PassTrixAdmin", null, "MainDAC", null, false, false);
	}
	
	//---------------------------task-audit-----------------------------------//
	if("TaskAuditTabView".equals(viewName)){
		// Follows the audit pattern: Administrator is checked before Password Auditor, both get
		// TaskAuditView in AuditDAC, and any other user gets nothing.
		if(isAdmin){
                        DynamicContentAreaAPI.updateDynamicContentArea(request, "PassTrixReport", null, "MainDAC", null, false,false);
                        DynamicContentAreaAPI.updateDynamicContentArea(request, "TaskAuditView", null, "AuditDAC", null, false, false);
             	}
                else if (isAuditor) {
                	DynamicContentAreaAPI.updateDynamicContentArea(request, "AuditReport", null, "MainDAC", null, false, false);
                	DynamicContentAreaAPI.updateDynamicContentArea(request, "TaskAuditView", null, "AuditDAC", null, false, false);
                }
	}
	if("TaskAuditView".equals(viewName)){
		if(isAdmin){
                        DynamicContentAreaAPI.updateDynamicContentArea(request, "PassTrixReport", null, "MainDAC", null, false,false);
                        DynamicContentAreaAPI.updateDynamicContentArea(request, "TaskAuditView", null, "AuditDAC", null, false, false);
                }
                else if (isAuditor) {
                	DynamicContentAreaAPI.updateDynamicContentArea(request, "AuditReport", null, "MainDAC", null, false, false);
                	DynamicContentAreaAPI.updateDynamicContentArea(request, "TaskAuditView", null, "AuditDAC", null, false, false);
                }
	}
	//--------------------------------------------------common---------------------------------------------------//
	if("SearchResult".equals(viewName)){
               	// Uses the role-based fallback, so MainDAC shows GuestHome for a user with none of
               	// the three roles and PassTrixAdmin for an Administrator holding neither of the
               	// other two.
               	DynamicContentAreaAPI.updateDynamicContentArea(request, genericViewNameToUpdateBasedOnUserType, null, "MainDAC", null, false, false);	
        }
	if("AdvanceSearch".equals(viewName)){
		DynamicContentAreaAPI.updateDynamicContentArea(request, genericViewNameToUpdateBasedOnUserType, null, "MainDAC", null, false, false);
        }
	if("CustomReportListView".equals(viewName)){
    	                // Sets PassTrixMainReport for every user, a set no other branch uses, with
    	                // the report list itself in ReportDAC.
    	                DynamicContentAreaAPI.updateDynamicContentArea(request,"PassTrixMainReport",null,"MainDAC",null,false,false);
		DynamicContentAreaAPI.updateDynamicContentArea(request,"CustomReportListView",null,"ReportDAC",null,false,false);
        }

    if("ChangeLoginPassword".equals(viewName)) {
      DynamicContentAreaAPI.updateDynamicContentArea(request, genericViewNameToUpdateBasedOnUserType, null, "MainDAC", null, false, false);
    }
    
    if ("SmartCardAuth".equals(viewName)) {
      DynamicContentAreaAPI.updateDynamicContentArea(request, "PassTrixAdmin", null, "MainDAC", null, false, false);
    }
    if ("ApproveOrganizationRequest".equals(viewName)) {
      DynamicContentAreaAPI.updateDynamicContentArea(request, "PassTrixAdmin", null, "MainDAC", null, false, false);
      // This is the only branch that updates OrganizationDAC.
      DynamicContentAreaAPI.updateDynamicContentArea(request, "ApproveOrganizationRequest", null, "OrganizationDAC", null,false, false);
    }
    
     if ("SystemSchedule".equals(viewName)) {
      DynamicContentAreaAPI.updateDynamicContentArea(request, "PassTrixAdmin", null, "MainDAC", null, false, false);
      // Each schedule tab view and its same-named inner view give identical updates; for example,
      // SystemScheduleTabView and SystemSchedule both put SystemSchedule in ScheduleDAC.
      DynamicContentAreaAPI.updateDynamicContentArea(request, "SystemSchedule", null, "ScheduleDAC", null, false, false);
    }
    
    if ("UserCreated".equals(viewName)) {
      DynamicContentAreaAPI.updateDynamicContentArea(request, "PassTrixAdmin", null, "MainDAC", null, false, false);
      // UserCreated uses the same ScheduleDAC area as SystemSchedule, not an area of its own.
      DynamicContentAreaAPI.updateDynamicContentArea(request, "UserCreated", null, "ScheduleDAC", null, false, false);
    }
    
    if ("SystemScheduleTabView".equals(viewName)) {
      DynamicContentAreaAPI.updateDynamicContentArea(request, "PassTrixAdmin", null, "MainDAC", null, false, false);
      DynamicContentAreaAPI.updateDynamicContentArea(request, "SystemSchedule", null, "ScheduleDAC", null, false, false);
    }
    
     if ("UserCreatedTabView".equals(viewName)) {
      DynamicContentAreaAPI.updateDynamicContentArea(request, "PassTrixAdmin", null, "MainDAC", null, false, false);
      DynamicContentAreaAPI.updateDynamicContentArea(request, "UserCreated", null, "ScheduleDAC", null, false, false);
    }

	}
}
