/*
 * Decides, per request, whether each menu item in the resource-group table views is offered, and
 * builds extra JSON options for the export, report and help-desk menus. handleMenuItem first
 * defers to the parent handler and adds its own role, configuration and offline-export checks only
 * when the parent returned 1, yielding 0, 1 or 2. getExtraOptions starts from the parent's JSON
 * object. Only for the GroupView and SuperGroupView views does it add the keys canShow, menuArray,
 * reportArray, class, title and action.
 */
package com.adventnet.passtrix.menuhandler;

import com.adventnet.client.components.web.TransformerContext;
import com.adventnet.client.view.web.ViewContext;
import com.adventnet.i18n.I18N;
import com.adventnet.passtrix.PMPUtils;
import com.adventnet.passtrix.PersistenceHandler;
import com.adventnet.passtrix.client.util.ClientUtil;
import com.adventnet.passtrix.role.Roles;
import com.adventnet.passtrix.utils.HelpDeskUtil;
import com.adventnet.passtrix.utils.PMPOfflineUtils;

import java.util.Arrays;
import java.util.Hashtable;
import java.util.List;

import javax.servlet.http.HttpServletRequest;

import org.json.JSONArray;
import org.json.JSONObject;

public class TableMenusMenuHandler extends PMPEmberMenuHandler{
		
	@Override
	public int handleMenuItem(String menuItemId, ViewContext viewContext,
			TransformerContext tc) {
	
		HttpServletRequest request = viewContext.getRequest();
		// A parent result other than 1 is passed through unchanged. The checks below can therefore
		// only turn a 1 into 0 or 2, never override a parent's rejection.
		int superHandleMenuItemReturnValue = super.handleMenuItem(menuItemId, viewContext, tc);
		
		if(superHandleMenuItemReturnValue != 1){
			return superHandleMenuItemReturnValue;
		}
		
		
		// This flag is used only for the six bulk group menus listed next.
		boolean isResourcGroupEditRole = request.isUserInRole(Roles.FeatureRole.get("ResourceGroup_Edit").roleName);
		String[] menuWithEditRole = {"BulkAutoLogonChangeGroupMenu","BulkEditGroupBookmarkletMenu","BulkResetGroupMenu","BulkResourceGroupDiscoveryMenu","BulkChangePasswordGroupMenu","BulkPolicyGroupMenu"};
		List<String> menuWithEditRoleList = Arrays.asList(menuWithEditRole);
		
		// For example, "BulkResetGroupMenu" for a user without the ResourceGroup_Edit feature role
		// returns 0. Any other id, or a user with the role, falls through to the later checks.
		if(menuWithEditRoleList.contains(menuItemId) && isResourcGroupEditRole == false){
			return 0;
		}
		if(menuItemId.equals("BulkEditRecordingMenu") && request.isUserInRole(Roles.FeatureRole.get("RemoteSessionRecording_Configure_OwnManaged").roleName) == false)
		{
			return 0;
			
		}

		if(menuItemId.equals("AddCriteriaGroupMenu")){
			// The PICKINDIVIDUALLY setting gates the two add-group menus. With the value "pick",
			// AddCriteriaGroupMenu returns 0 while AddStaticGroupMenu goes on to return 1. With
			// "both", both pass.
			if(!(PMPUtils.getConfiguration("PICKINDIVIDUALLY").equals("both")) && !(PMPUtils.getConfiguration("PICKINDIVIDUALLY").equals("criteria")))
			{
					return 0;
			}
		}

		if(menuItemId.equals("AddStaticGroupMenu")){
			if(!(PMPUtils.getConfiguration("PICKINDIVIDUALLY").equals("both")) && !(PMPUtils.getConfiguration("PICKINDIVIDUALLY").equals("pick")))
			{
					return 0;
			}
		}
		
		// Any exception from the user lookup or the offline-export checks in this block makes the
		// item return 0.
		try{
			if(menuItemId.equals("ExportResourceGroupPasswordsMenu")){
				if(!PMPOfflineUtils.isRGTabEnabled()) {
					return 0;
				}
			}
			if(menuItemId.equals("ExportPasswordsToBox")){
				long userId = PersistenceHandler.getUserId(request);
				// The Box account details are read before the tab check. An empty table gives 2
				// even when the user's IS_BOX upload setting is on.
				Hashtable hash = PMPOfflineUtils.getBoxAccountDetails();
				if(!PMPOfflineUtils.isRGTabEnabled()) {
						return 0;
				}
				if(!PMPOfflineUtils.isUploadToOfflineDeviceEnabled(userId, "IS_BOX") || hash.isEmpty()) {
						return 2;
				}
			}
		
			if(menuItemId.equals("ExportPasswordsToAmazon")) {
				long userId = PersistenceHandler.getUserId(request);
				if(!PMPOfflineUtils.isRGTabEnabled()) {
					return 0;
				}
				// The Amazon item gives 1 or 2 from the IS_AMAZONS3 setting alone, with no
				// account-details check.
				if(PMPOfflineUtils.isUploadToOfflineDeviceEnabled(userId, "IS_AMAZONS3")) {
					return 1;
				} else {
					return 2;
				}
			}
		}catch(Exception e) {
			return 0;
		}
		
		// Reached by every item that no check above rejected, including ids this handler does not
		// know.
		return 1;
		
	}
	
	/**
	 * Empty, so this handler keeps no per-view state between calls.
	 */
	public void initMenuHandler(ViewContext viewContext) {}
	
	public JSONObject getRenderingAttrForMenu(ViewContext viewContext, TransformerContext tc) throws Exception {
		return null;
	}
	
	public JSONObject getExtraOptions(String menuItemId, ViewContext vc, TransformerContext context) throws Exception{
		// The parent's object is filled in and returned. Views other than the two below get it
		// back unmodified.
		JSONObject menuDetails = super.getExtraOptions(menuItemId, vc, context);
		
		String viewName = vc.getUniqueId();
		HttpServletRequest request = vc.getRequest(); 
		 
		if("GroupView".equals(viewName) || "SuperGroupView".equals(viewName)){
		
			if (menuItemId.equals("ExportResourceGroupPasswordsMenu")) {
				
				long userId = PersistenceHandler.getUserId(request);
				// isAdmin only chooses which wording of the "not allowed" reason disabled entries
				// carry.
				Boolean isAdmin = request.isUserInRole("Administrator");
				boolean isExportToXLSEnabled = PMPOfflineUtils.isExportToXLSEnabled(userId);
				boolean isExportToHTMLEnabled = PMPOfflineUtils.isExportToHTMLEnabled(userId);
				boolean isUploadToDropboxEnabled = PMPOfflineUtils.isUploadToOfflineDeviceEnabled(userId, "IS_DROPBOX");
				boolean isOfflineAllowed = PMPOfflineUtils.isRGTabEnabled();
				boolean isReasonForExport = PMPOfflineUtils.isXLSReasonEnabled(userId);
				
				JSONArray exportArray = new JSONArray();
				JSONObject exportJson = new JSONObject();
				
				// The whole menu is hidden when the offline tab is off or none of the XLS, HTML
				// and Dropbox channels is enabled. An empty menuArray is still stored at the end.
				if(!isOfflineAllowed || (!isExportToHTMLEnabled && !isUploadToDropboxEnabled && !isExportToXLSEnabled))
				{
					menuDetails.put("canShow",false);
				}
				else
				{
					// isOfflineAllowed is always true inside this else, so each entry is disabled
					// only by its own flag. Example: XLS off, HTML on, Dropbox on gives a disabled
					// plain-text entry with a reason, a clickable HTML entry, and a Dropbox entry
					// that is clickable unless in demo mode.
					if(!isOfflineAllowed || !isExportToXLSEnabled)
					{
						if (isAdmin) {
							exportJson.put("class", "disable");
							exportJson.put("displayName", I18N.getMsg("jsp.admin.pmpoffline.OfflineUserSettings_Export_Plain_Text", new Object[0]));
							exportJson.put("reason", I18N.getMsg("jsp.resources.ResourceView.you_are_not_allowed_to_export_xls_admin", new Object[0]));
						} else {
							exportJson.put("class", "disable");
							exportJson.put("displayName", I18N.getMsg("jsp.admin.pmpoffline.OfflineUserSettings_Export_Plain_Text", new Object[0]));
							exportJson.put("reason", I18N.getMsg("jsp.resources.ResourceView.you_are_not_allowed_to_export_xls", new Object[0]));
						}
					}
					else
					{
						exportJson.put("displayName", I18N.getMsg("jsp.admin.pmpoffline.OfflineUserSettings_Export_Plain_Text", new Object[0]));
						// When the user must give an export reason, the click opens the reason
						// dialog instead of starting the export directly.
						if(isReasonForExport) {	
							exportJson.put("onClickMethod","showReasonDialog('ExportResourceGroups','')");
						}else {
							exportJson.put("onClickMethod","ExportGroupResourcesMenu('')");
						}
					}
					exportArray.put(exportJson);
					// A fresh object is needed for each entry; reusing one would make later puts
					// overwrite the entry already in the array.
					exportJson = new JSONObject();
					
					if(!isOfflineAllowed || !isExportToHTMLEnabled)
					{
						if (isAdmin) {
							exportJson.put("class", "disable");
							exportJson.put("displayName", I18N.getMsg("jsp.resources.ResourceView.Export_as_HTML", new Object[0]));
							exportJson.put("reason", I18N.getMsg("jsp.resources.ResourceView.you_are_not_allowed_to_export_xls_admin", new Object[0]));
						} else {
							exportJson.put("class", "disable");
							exportJson.put("displayName", I18N.getMsg("jsp.resources.ResourceView.Export_as_HTML", new Object[0]));
							exportJson.put("reason", I18N.getMsg("jsp.resources.ResourceView.you_are_not_allowed_to_export_xls", new Object[0]));
						}
					}
					else
					{
						exportJson.put("onClickMethod", "return exportOfflineRG('ExportAsHTML')");
						exportJson.put("displayName", I18N.getMsg("jsp.resources.ResourceView.Export_as_HTML", new Object[0]));
					}
					exportArray.put(exportJson);
					exportJson = new JSONObject();

					// The display name is set before branching, so it applies whether the entry
					// ends up enabled or disabled.
					exportJson.put("displayName", I18N.getMsg("jsp.resources.ResourceView.Upload_to_Dropbox", new Object[0]));
					if(!isOfflineAllowed || !isUploadToDropboxEnabled)
					{
						if (isAdmin) {
							exportJson.put("class", "disable");
							exportJson.put("reason", I18N.getMsg("jsp.resources.ResourceView.you_are_not_allowed_to_export_xls_admin", new Object[0]));
						}else {
							exportJson.put("class", "disable");
							exportJson.put("reason", I18N.getMsg("jsp.resources.ResourceView.you_are_not_allowed_to_export_xls", new Object[0]));
						}						
					}
					else
					{
						// Demo mode disables the Dropbox upload even when the user is allowed it,
						// showing the demo message as the reason.
						if(ClientUtil.isDemo){
							exportJson.put("class", "disable");
							exportJson.put("reason", ClientUtil.demoMessage);
						}
						else{
							exportJson.put("onClickMethod","return exportOfflineRG('uploadFileToDB')");
						}
					}
					// When the menu is shown, the array holds exactly three entries in the fixed
					// order plain text, HTML, Dropbox.
					exportArray.put(exportJson);
					
					menuDetails.put("canShow",true);
				}
				
				menuDetails.put("menuArray",exportArray);
			}
			else if (menuItemId.equals("ResourceGroupReports")) {
				// One entry is added per report role the user holds, up to four, in a fixed order.
				// canShow is still set true when the array ends up empty.
				JSONArray exportArray = new JSONArray();
				JSONObject exportJson = new JSONObject();
				
				if(request.isUserInRole(Roles.FeatureRole.get("Report_PasswordInventoryReport_Basic").roleName)){
					exportJson.put("onClickMethod","generateResGroupReport('Password Inventory')");
					exportJson.put("displayName",I18N.getMsg("java.AuditUtils.Password_Inventory", new Object[0]));
					exportArray.put(exportJson);
					// A new object is started after each added report entry so that the next
					// role's entry does not overwrite this one.
					exportJson = new JSONObject();
					
				}
				
				if(request.isUserInRole(Roles.FeatureRole.get("Report_PasswordComplianceReport_Basic").roleName)){
					
					exportJson.put("onClickMethod","generateResGroupReport('Password Compliance')");
					exportJson.put("displayName",I18N.getMsg("java.AuditUtils.Password_Compliance", new Object[0]));
					exportArray.put(exportJson);
					exportJson = new JSONObject();
					
				}
				
				if(request.isUserInRole(Roles.FeatureRole.get("Report_PasswordExpiryReport_Basic").roleName)){
					
					exportJson.put("onClickMethod","generateResGroupReport('Password Expiry')");
					exportJson.put("displayName",I18N.getMsg("java.AuditUtils.Password_Expiry", new Object[0]));
					exportArray.put(exportJson);
					exportJson = new JSONObject();
				}
				
				if(request.isUserInRole(Roles.FeatureRole.get("Report_PasswordIntegrityReport_Basic").roleName)){
					
					exportJson.put("onClickMethod","generateResGroupReport('Password Integrity')");
					exportJson.put("displayName",I18N.getMsg("java.AuditUtils.Password_Integrity", new Object[0]));
					exportArray.put(exportJson);
				}
				
				menuDetails.put("canShow",true);
				menuDetails.put("reportArray",exportArray);
				
			}
			else if (menuItemId.equals("BulkEditDisableHelpDeskMenu")) {
				 // Without a configured help-desk integration, the item is marked disabled and
				 // given an explanatory title. Otherwise it gets the invokeMenuAction action.
				 if(!HelpDeskUtil.isHelpDeskIntegrateConfigured()){
			        	menuDetails.put("class","disable");
			        	menuDetails.put("title",I18N.getMsg("jsp.admin.GeneralSetting.helpdesk_conf", new Object[0]));
			        }
			        else{
			        	menuDetails.put("action","invokeMenuAction");
			        }
				
			}
		}
		// Items other than the three handled ids, in these views, come back exactly as the parent
		// built them.
		return menuDetails;
	}

		
}
