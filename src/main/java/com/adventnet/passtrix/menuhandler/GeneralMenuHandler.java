/*
 * Adds per-item logic on top of PMPEmberMenuHandler for menu entries across many views.
 * handleMenuItem first takes the parent's verdict and, only when that verdict is 1, applies role,
 * server-mode, license, view and export-setting checks, returning 0, 1 or 2. getExtraOptions
 * starts from the parent's JSON options and adds display data keyed on the menu item id and the
 * view's unique id: icons, titles, tooltip scripts, URLs, action names and disabled CSS classes,
 * often chosen by slave or read-only server state and by whether the logged-in user owns or raised
 * the row. Row values come from the TransformerContext's associated properties, so each call
 * describes one row's entry. The private set* helpers build a replacement JSON object for the SQL
 * conflict report item, one helper per conflicting table.
 */
package com.adventnet.passtrix.menuhandler;

import com.adventnet.authentication.util.AuthUtil;
import com.adventnet.client.components.web.TransformerContext;
import com.adventnet.client.view.web.ViewContext;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.iam.xss.IAMEncoder;
import com.adventnet.passtrix.AccessPolicyUtil;
import com.adventnet.passtrix.I18NUserUtil;
import com.adventnet.passtrix.MSPUtil;
import com.adventnet.passtrix.PMPNotificationUtils;
import com.adventnet.passtrix.PMPUtils;
import com.adventnet.passtrix.PersistenceHandler;
import com.adventnet.passtrix.PersonalUtils;
import com.adventnet.passtrix.ResourceUtils;
import com.adventnet.passtrix.client.usertag.UserFoldersController;
import com.adventnet.passtrix.client.util.ClientUtil;
import com.adventnet.passtrix.dbconf.util.DBConfigurationUtil;
import com.adventnet.passtrix.edition.FeatureEditionMapper;
import com.adventnet.passtrix.pki.PKIDataProcessor;
import com.adventnet.passtrix.reports.CustomReportUtils;
import com.adventnet.passtrix.role.RoleConstants;
import com.adventnet.passtrix.role.Roles;
import com.adventnet.passtrix.role.util.RoleUtil;
import com.adventnet.passtrix.utils.AccessPolicyConditionUtil;
import com.adventnet.passtrix.utils.AutoLogonHelperUtil;
import com.adventnet.passtrix.utils.I18NUtil;
import com.adventnet.passtrix.utils.LandingServerUtils;
import com.adventnet.passtrix.utils.PMPOfflineUtils;
import com.adventnet.passtrix.utils.TOTPUtils;
import com.adventnet.persistence.DataObject;
import com.calvodex.pki.license.PKILicenseMgmt;

import java.util.Arrays;
import java.util.Hashtable;
import java.util.List;

import javax.servlet.http.HttpServletRequest;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The class has no fields, so each call works only from its arguments, the servlet request and
 * static utilities, and nothing carries over between menu items or rows.
 */
public class GeneralMenuHandler extends PMPEmberMenuHandler {

	/**
	 * A parent result other than 1 is returned unchanged. Otherwise a chain of checks runs, and
	 * the first one that matches returns 0 or 2. An item that passes every check returns 1.
	 * CreateAndDeployMenu and AssociateKeyMenu return their own 1 or 0 at once and skip everything
	 * after them.
	 */
	@Override
	public int handleMenuItem(String menuItemId, ViewContext vc,
			TransformerContext context) {

		// The parent call comes first so that its denial always wins. The checks below can only
		// turn a 1 into 0 or 2; they never turn a parent 0 into 1.
		int superHandleMenuItemReturnValue = super.handleMenuItem(menuItemId, vc, context);

		// Here the view name comes from the model, while getExtraOptions uses the view's unique
		// id, so the two methods may see different strings for the same view.
		String viewName = vc.getModel().getViewName();
		if(superHandleMenuItemReturnValue != 1){
			return superHandleMenuItemReturnValue;
		}
		HttpServletRequest request = vc.getRequest();
		// Computed once and used by the bulk-item list check below.
		boolean isResourceEditRole = request.isUserInRole(Roles.FeatureRole.get("Resource_Edit").roleName);
		// Every bulk item in this list needs the Resource_Edit feature role and is also withheld
		// inside the UserFolders view.
		String[] menuWithResEditRole = new String[] {
				"BulkRestrictRDPMenu",
				"BulkAutoLogonChangeResourceMenu",
				"BulkEditBookmarkletMenu",
				"RemoteSyncDetailsMenu",
				"DBConfigurationBulk",
				"BulkPasswordChangeMenu",
				"BulkAccessControlMenu",
				"updatePasswordPolicyMenu",
		};
		String[] menuItemHiddenForFolderView = new String[]{
				"AddResourceMenu",
				"ImportResourceMenu",
				"ImportFromKeePassMenu",
				"DiscoverResourceMenu",
				"ManageTypesMenu",
				"BulkResourceDiscoveryMenu",
				"ImportFromAD",
				"BulkEditResourceMenu",
				"CopyResourceMenu",
				"TransferResourceMenu",
		};
		List<String> menuWithResEditRoleList = Arrays.asList(menuWithResEditRole);
		// On a read-only server the password tab's account edit item is withheld before any role
		// is looked at.
		boolean isROServer = ClientUtil.isROServer();
		if(isROServer && "PasswordTabEditAccountMenu".equals(menuItemId)) {
			return 0;
		}
		// Example: BulkPasswordChangeMenu for a user holding Resource_Edit returns 0 in the
		// UserFolders view. In any other view it moves on to the later checks and, since none of
		// them name it, ends at 1.
		if(menuWithResEditRoleList.contains(menuItemId)) {
			if(!isResourceEditRole || "UserFolders".equals(viewName)) {
				return 0;
			}
		}
		// ImportFromAD needs three conditions together: the Resource_Discover role,
		// ClientUtil.isWindows set, and a view other than UserFolders. Missing any one returns 0.
		if("ImportFromAD".equals(menuItemId)) {
			if(!request.isUserInRole(Roles.FeatureRole.get("Resource_Discover").roleName) || !ClientUtil.isWindows || "UserFolders".equals(viewName)) {
				return 0;
			}
		}
		// Disable editing recording resources without the configure role or in the folders view
		if ("BulkEditRecordingResourceMenu".equals(menuItemId)) {
			// Uses the own-managed recording configure role, so a user with only other recording
			// roles does not see this item.
			if(!request.isUserInRole(Roles.FeatureRole.get("RemoteSessionRecording_Configure_OwnManaged").roleName) || "UserFolders".equals(viewName)) {
				return 0;
			}
		}
		// The credential's role list is fetched once and shared by both SSH key checks. A null
		// list is handled the same way as a list that lacks SSHKey.
		List<String> roleName = AuthUtil.getUserCredential().getRoles();
		// CreateAndDeployMenu needs three things: a passing license check, a key manager license
		// count above zero, and the SSHKey role. It returns its own verdict without reaching the
		// export checks below.
		if (menuItemId.equals("CreateAndDeployMenu")) {
			boolean isPKILicenseCountAvailable = false;
			boolean hasSSHKeyRole = false;
			// An exception from the license check is printed and leaves the flag false, so the
			// item is withheld rather than the call failing.
			try {
				isPKILicenseCountAvailable = PKILicenseMgmt.getInstance().doLC(0L);
			} catch (Exception ex) {
				ex.printStackTrace();
			}
			if (isPKILicenseCountAvailable && PKIDataProcessor.getKeyMangagerAvailableLicenseCount() > 0L && roleName != null && roleName.contains("SSHKey")) {
				hasSSHKeyRole = true;
			}
			if (!hasSSHKeyRole) {
				return 0;
			} else
				return 1;
		}

		// Any exception inside this block, from the user id lookup or the offline settings
		// lookups, is printed and turns the result into 0.
		try {
			// Order matters for Box export. A disabled home tab gives 0 first. Then a disabled Box
			// upload setting, an empty table of Box account details, or a read-only server each
			// give 2. An item that clears all of these falls through to the later checks.
			if(menuItemId.equals("ExportPasswordsToBox")) {
				long userId = PersistenceHandler.getUserId(request);
				// The account details are fetched before the home tab test, so a failing lookup
				// here returns 0 through the catch even when the home tab test would also have
				// given 0.
				Hashtable hash = PMPOfflineUtils.getBoxAccountDetails();
				if(!PMPOfflineUtils.isHomeTabEnabled()) {
					return 0;
				}
				if(!PMPOfflineUtils.isUploadToOfflineDeviceEnabled(userId, "IS_BOX") || hash.isEmpty()) {
					return 2;
				} 
				if(ClientUtil.isROServer()) {
					return 2;
				}				
			}

			// Same order as the Box case but with no account-details lookup: the home tab off
			// gives 0, while Amazon S3 upload off or a read-only server gives 2.
			if(menuItemId.equals("ExportPasswordsToAmazon")) {
				long userId = PersistenceHandler.getUserId(request);
				if(!PMPOfflineUtils.isHomeTabEnabled()) {
					return 0;
				}				
				if(!PMPOfflineUtils.isUploadToOfflineDeviceEnabled(userId, "IS_AMAZONS3")) {
					return 2;
				} 
				if(ClientUtil.isROServer()) {
					return 2;
				}			
			}
			// Both folder items need the user folders feature; the remove item additionally
			// appears only when the current view is UserFolders.
			if("BulkUserFoldersMenuItem".equals(menuItemId)) {
				if(!UserFoldersController.isFeatureEnabled()){
					return 0;
				}
			}
			if("BulkUserFoldersRemoveMenuItem".equals(menuItemId)) {
				if(!UserFoldersController.isFeatureEnabled() || !"UserFolders".equals(viewName)){
					return 0;
				}
			}
		} 
		catch (Exception e) {
			e.printStackTrace();
			return 0;
		}
		
		// AssociateKeyMenu checks the SSH edition license instead of the PKI license count. Like
		// CreateAndDeployMenu, it returns directly and is not affected by the export checks below.
		if (menuItemId.equals("AssociateKeyMenu")) {
			boolean hasSSHKeyRole = false;
			if (FeatureEditionMapper.isSSHLicensed() && roleName != null && roleName.contains("SSHKey")) {
				hasSSHKeyRole = true;
			}
			if (hasSSHKeyRole) {
				return 1;
			} else {
				return 0;
			}
		}
		
		// A failing XLS-setting lookup is printed and counted as disabled, so the plain export
		// item returns 0 instead of raising.
		if(menuItemId.equals("ExportPasswordsMenu")) {
			long userId = PersistenceHandler.getUserId(request);
			boolean isExportToXLSEnabled = false;
			try {
				isExportToXLSEnabled = PMPOfflineUtils.isExportToXLSEnabled(userId);
			}catch(Exception e) {
				e.printStackTrace();
			}
			if(!isExportToXLSEnabled) {
				return 0;
			}
		}

		// Reached by items that no check above rejected, which includes every item id the checks
		// do not name.
		return 1;
	}

	/**
	 * Setup hook with an empty body; the handler keeps no state that would need preparing.
	 */
	public void initMenuHandler(ViewContext vc) {
	}

	/**
	 * Always returns null, so this handler adds no menu-level rendering attributes of its own.
	 */
	public JSONObject getRenderingAttrForMenu(ViewContext vc,
			TransformerContext context) throws Exception {
		return null;
	}

	/**
	 * Builds the JSON options for one menu item in one row. It adds keys to the parent's object,
	 * except for the SQL conflict item, which replaces that object. The view-keyed blocks are
	 * mostly separate if statements rather than one chain, so AccessPolicyList is handled by two
	 * blocks in the same call. Any exception inside the try is printed, and the object is returned
	 * with whatever was filled in before the throw.
	 */
	@Override
	public JSONObject getExtraOptions(String menuItemId, ViewContext vc,
			TransformerContext tc) throws Exception 
			{

		// The two put calls below sit outside the try, so an exception from them, including a null
		// parent result, reaches the caller instead of being printed.
		JSONObject menuDetails = super.getExtraOptions(menuItemId, vc, tc);
		// From here on the view's unique id is the view name for every check and for the
		// exportOffline scripts.
		String viewName = vc.getUniqueId();

		HttpServletRequest request = vc.getRequest();

		//Handling to get disable logic from css for menu item based on RW access for restricted server
		menuDetails.put("menuClass", menuItemId+"class");
		// Example: item SettingsMenu gets menuClass SettingsMenuclass and menuWidth
		// SettingsMenuwidth.
		menuDetails.put("menuWidth", menuItemId+"width");
		try
		{

			if (menuItemId.equals("ManageTypesMenu")) {
				boolean showAsRoute = true;
				menuDetails.put("showAsRoute", showAsRoute);
			}

			// On a slave server the settings item gets the disabled edit icon and a fixed message;
			// on any other server it gets the normal edit icon and no message.
			if (menuItemId.equals("SettingsMenu")) {	
				if(!ClientUtil.isSlave())
				{
					menuDetails.put("menuIcon", "/themes/passtrix/images/editicon.gif");
				}
				else
				{
					menuDetails.put("menuIcon", "/themes/passtrix/images/edit_disabled.gif");
					menuDetails.put("menuMessage", "Slave Message");
				}
			} else if (menuItemId.equals("ImportFromAD")) {		
				menuDetails.put("menuUrl", "ImportFromAD.ec?VIEWNAME=ResourceView");
				menuDetails.put("dialogTitle", I18NUserUtil.getMsg("pmp.mid.Import_From_AD"));	
			} else if (menuItemId.equals("UserShareMenu")) {
				if(!ClientUtil.isSlave())
				{
					boolean isOwner = true;
					if (!isOwner) {
						menuDetails.put("menuIcon", "/themes/passtrix/images/change_ownership_disabled.gif");
						menuDetails.put("menuMessage", "java.GeneralTransformer.User_does_not_own_any");
					} else {
						menuDetails.put("menuIcon", "/themes/passtrix/images/change_ownership_ico.gif");
					}
				}else{		
					menuDetails.put("menuIcon", "/themes/passtrix/images/change_ownership_disabled.gif");
					menuDetails.put("menuMessage", "Slave Message");
				}
			} else if (menuItemId.equals("SQLConflictRepMenuId")) {
				// The conflicting row's column value, table name and row id come from the current
				// row. The table name picks the helper, and it is compared in upper case so the
				// stored case does not matter.
				String columnValue = (String) tc.getAssociatedPropertyValue("Ptrx_SQLConflictDetails.COLUMNVALUE");
				String tableName = (String) tc.getAssociatedPropertyValue("Ptrx_SQLConflictDetails.TABLENAME");
				Long rowId = (Long) tc.getAssociatedPropertyValue("Ptrx_SQLConflictDetails.ROWID");
				JSONObject sqlConflictMenu = new JSONObject();
				// A table name that matches no case leaves sqlConflictMenu as a new empty object.
				switch(tableName.toUpperCase()){
				case "PTRX_RESOURCE":
					sqlConflictMenu = setResourceDetails(rowId);
					break;
				case "PTRX_ACCOUNT":
					sqlConflictMenu = setAccountDetails(rowId);
					break;
				case "PTRX_RESOURCEGROUP":
					sqlConflictMenu = setResourceGroupDetails(columnValue, rowId);
					break;
				case "PTRX_USERGROUP":
					sqlConflictMenu = setUserGroupDetails(rowId);
					break;
				case "PTRX_AUTOLOGONHELPER":
					sqlConflictMenu = setAutoLogonDetails(columnValue, rowId);
					break;
				case "PTRX_LISTENERDETAILS":
					sqlConflictMenu = setListenerDetails(columnValue, rowId);
					break;
				case "PTRX_CRVIEWCREATED":
					sqlConflictMenu = setCRViewDetails(columnValue,rowId);
					break;
				case "PTRX_RESOURCESYSTEM":
					sqlConflictMenu = setResourceSystem(columnValue,rowId);
					break;
				}
				// The helper's object replaces menuDetails entirely. The parent's keys and the
				// menuClass and menuWidth keys set above are therefore not in the result for this
				// item.
				menuDetails = sqlConflictMenu;
			}  else if (menuItemId.equals("ExportGroupPasswordMenu")) {
				menuDetails.put("menuIcon", "/themes/passtrix/images/export-html-scheduled_d.png");
				menuDetails.put("menuTitle", "Export Group Passwords");
			} else if (menuItemId.equals("NotifyMenu")) {
				menuDetails.put("menuIcon", "/themes/passtrix/images/action_profile.gif");
				menuDetails.put("menuTitle", "PasswordNotify");			
			} else if (menuItemId.equals("ScheduleGroupDiscoveryMenu")) {
				menuDetails.put("menuIcon", "/themes/passtrix/images/import_now_ico_d.gif");
				menuDetails.put("menuTitle", "Schedule Group Discovery");			
			} else if (menuItemId.equals("CellBulkPassChangeMenu")) {
				menuDetails.put("menuIcon", "/themes/passtrix/images/change_password.gif");
				menuDetails.put("menuTitle", I18NUserUtil.getMsg("jsp.resources.ResourceView.Perform_Password_Reset"));			
			} else if (menuItemId.equals("PasswordRotationMenu")) {
				menuDetails.put("menuIcon", "/themes/passtrix/images/password_reset.gif");
				menuDetails.put("menuTitle", I18NUserUtil.getMsg("java.ReportUtil.Schedule_Password_Reset_for_Resource"));			
			} else if (menuItemId.equals("ResGrpIntegrityCheckMenu")) {					
				menuDetails.put("menuIcon", "/themes/passtrix/images/psync.gif");
				menuDetails.put("menuTitle", I18NUserUtil.getMsg("java.GeneralTransformer.Verify_Password"));
			} else if (menuItemId.equals("EditResGroupMenuItem")) {
				menuDetails.put("menuIcon", "/themes/passtrix/images/editicon.gif");
				menuDetails.put("menuTitle", I18NUserUtil.getMsg("java.ResGrpTransformer.Edit_Resource_Group"));
			}else if (menuItemId.equals("ExportPasswordsMenuItem"))
			{
				// GROUPID and GROUP_TYPE come from the request, not the row. Inside the
				// UserFolders view a missing group type becomes UserFolders, so the export test
				// below can still pass.
				String gId=request.getParameter("GROUPID");
				String groupType = request.getParameter("GROUP_TYPE");
				if( groupType == null && "UserFolders".equals(viewName))
				{
					groupType = "UserFolders";
				}
				JSONArray exportArray = new JSONArray();
				JSONObject exportJson = new JSONObject();
				long userId = PersistenceHandler.getUserId(request);
				Boolean isAdmin = request.isUserInRole("Administrator");
				Boolean isLeftContainerVisible = Boolean.valueOf(ResourceUtils.getLeftContainerStatus());
				boolean isReasonForExport = PMPOfflineUtils.isXLSReasonEnabled(userId);
				boolean isExportToXLSEnabled = PMPOfflineUtils.isExportToXLSEnabled(userId);
				boolean isExportToHTMLEnabled = PMPOfflineUtils.isExportToHTMLEnabled(userId);
				boolean isUploadToDropboxEnabled = PMPOfflineUtils.isUploadToOfflineDeviceEnabled(userId, "IS_DROPBOX");
				boolean isOfflineAllowed = PMPOfflineUtils.isHomeTabEnabled();
				// The outer test needs four things: offline use allowed; XLS, HTML or Dropbox
				// export enabled; a group type that is set; and that group type not being the
				// recent or favourite list. Tree History also qualifies. Example: group type My
				// Recent Passwords fails here and gets the disabled not-allowed entry.
				if(isOfflineAllowed && (isExportToXLSEnabled || isExportToHTMLEnabled || isUploadToDropboxEnabled)
						&& (groupType != null && !groupType.equals("My Recent Passwords") && !groupType.equals("My Favourite Passwords")
						|| "Tree History".equals(groupType))) 
				{
					// Past the outer test the group type is known to be non-null and not recent or
					// favourite. So this branch covers every group type except Tree History, and
					// also covers Tree History when XLS is off. Only Tree History with XLS on
					// takes the else branch.
					if(!groupType.equals("My Recent Passwords") && !groupType.equals("My Favourite Passwords") && 
					   !groupType.equals("Tree History") || !isExportToXLSEnabled)
					{
						// When XLS export is off, administrators get a disabled entry with the
						// admin message, while other users get an empty object in the array.
						if(isExportToXLSEnabled)
						{
							exportJson.put("displayName", I18NUserUtil.getMsg("jsp.admin.pmpoffline.OfflineUserSettings_Export_Plain_Text"));
							exportJson.put("USERID", userId);
							// With a group id the scripts carry that id, escaped for JavaScript.
							// Without one they pass 0. Either way a read-only server disables the
							// entry before the reason setting is looked at.
							if(gId != null)
							{
								if(ClientUtil.isROServer()) {
									exportJson.put("title", I18NUserUtil.getMsg("java.view.ro_cannot_perform_this_operation"));
									exportJson.put("isDisabled", true);
									exportJson.put("cssClass", "disable");
								}
								else if(isReasonForExport)
								{
									// With the reason setting on, the click opens a reason dialog
									// for the group instead of calling exportXLS directly; the
									// isReason flag marks this for the client.
									exportJson.put("emberActionName", "exportAsAppendingSearchValues");
									exportJson.put("isReason", true);
									exportJson.put("onclickMethod", "showReasonDialog(\'exportPasswordView\',\'" + IAMEncoder.encodeJavaScript(gId) + "\')");
								}
								else
								{
									exportJson.put("emberActionName", "exportAsAppendingSearchValues");
									exportJson.put("onclickMethod", "exportXLS(document.getElementById('PasswordView_TABLE'),'"+IAMEncoder.encodeJavaScript(gId)+"','"+ I18NUserUtil.getMsg("java.AddAccountAction.NA")+"');");
								}
							}
							else if(ClientUtil.isROServer()) {
								exportJson.put("title", I18NUserUtil.getMsg("java.view.ro_cannot_perform_this_operation"));
								exportJson.put("isDisabled", true);
								exportJson.put("cssClass", "disable");
							}
							else if(isReasonForExport)
							{
								exportJson.put("emberActionName", "exportAsAppendingSearchValues");
								exportJson.put("isReason", true);
								exportJson.put("onclickMethod", "showReasonDialog(\'exportPasswordView\',\'0\')");
							}
							else
							{
								exportJson.put("emberActionName", "exportAsAppendingSearchValues");
								exportJson.put("onclickMethod", "exportXLS(document.getElementById('PasswordView_TABLE'),'0','"+ I18NUserUtil.getMsg("java.AddAccountAction.NA")+"')");
							}
						}
						else if(isAdmin)
						{
							exportJson.put("displayName", I18NUserUtil.getMsg("jsp.admin.pmpoffline.OfflineUserSettings_Export_Plain_Text"));
							exportJson.put("title", I18NUserUtil.getMsg("jsp.resources.ResourceView.you_are_not_allowed_to_export_xls_admin"));
							exportJson.put("isDisabled", true);
							exportJson.put("cssClass", "disable");
						}
						
					}
					else
					{
						exportJson.put("displayName", I18NUserUtil.getMsg("jsp.admin.pmpoffline.OfflineUserSettings_Export_Plain_Text"));

						if(ClientUtil.isROServer()) {
							exportJson.put("title", I18NUserUtil.getMsg("java.view.ro_cannot_perform_this_operation"));
							exportJson.put("isDisabled", true);
							exportJson.put("cssClass", "disable");
						}
						else if(isReasonForExport)
						{
							exportJson.put("emberActionName", "exportAsAppendingSearchValues");
							exportJson.put("isReason", true);
							// String.valueOf lets a null GROUPID reach the encoder as text instead
							// of throwing.
							exportJson.put("onclickMethod", "showReasonDialog(\'exportPasswordView\',\'" + IAMEncoder.encodeJavaScript(String.valueOf(gId)) + "\')");
						}
						else
						{
							exportJson.put("emberActionName", "exportAsAppendingSearchValues");
							exportJson.put("onclickMethod", "exportXLS(document.getElementById(\'PasswordView_TABLE\'),\'0\',\'"+ I18NUserUtil.getMsg("java.AddAccountAction.NA")+"\');");
						}						
					}
				}
				else
				{
					exportJson.put("displayName", I18NUserUtil.getMsg("jsp.admin.pmpoffline.OfflineUserSettings_Export_Plain_Text"));
					exportJson.put("title", I18NUserUtil.getMsg("jsp.resources.ResourceView.you_are_not_allowed_to_export_xls"));
					exportJson.put("isDisabled", true);
					exportJson.put("cssClass", "disable");
				}
				// The plain-text entry is always added first, whether it ends up enabled, disabled
				// or empty.
				exportArray.put(exportJson);
				// The UserFolders view offers only the plain-text entry. Every other view also
				// gets an HTML entry and then a Dropbox entry, so the array holds one or three
				// entries.
				if(!"UserFolders".equals(viewName))
				{
					exportJson = new JSONObject();
					// HTML export additionally needs the ExportPassword_EncrytedHTML feature role
					// on top of the offline and HTML settings. Failing users get a disabled entry,
					// and the message depends on whether they are administrators.
					if(isOfflineAllowed && isExportToHTMLEnabled &&  request.isUserInRole(Roles.FeatureRole.get("ExportPassword_EncrytedHTML").roleName))
					{
						exportJson.put("displayName", I18NUserUtil.getMsg("jsp.resources.ResourceView.Export_as_HTML"));
						if(ClientUtil.isROServer()) {
							exportJson.put("title", I18NUserUtil.getMsg("java.view.ro_cannot_perform_this_operation"));
							exportJson.put("isDisabled", true);
							exportJson.put("cssClass", "disable");
						}
						else {
							exportJson.put("onclickMethod", "exportOffline(\'ExportAsHTML\',\'"+viewName+"\')");
						}
					}
					else if(isAdmin){ 
						exportJson.put("displayName", I18NUserUtil.getMsg("jsp.resources.ResourceView.Export_as_HTML"));
						exportJson.put("title", I18NUserUtil.getMsg("jsp.resources.ResourceView.you_are_not_allowed_to_export_xls_admin"));
						exportJson.put("isDisabled", true);
						exportJson.put("cssClass", "disable");
					}
					else
					{	
						exportJson.put("displayName", I18NUserUtil.getMsg("jsp.resources.ResourceView.Export_as_HTML"));
						exportJson.put("title", I18NUserUtil.getMsg("jsp.resources.ResourceView.you_are_not_allowed_to_export_xls"));
						exportJson.put("isDisabled", true);
						exportJson.put("cssClass", "disable");
					}
					exportArray.put(exportJson);
					exportJson = new JSONObject();
					exportJson.put("displayName", I18NUserUtil.getMsg("jsp.resources.ResourceView.Upload_to_Dropbox"));
					// For Dropbox the demo check runs before the read-only check, so a demo server
					// that is also read-only shows the demo message.
					if(isOfflineAllowed && isUploadToDropboxEnabled) 
					{
						if(ClientUtil.isDemo) {
							exportJson.put("title", ClientUtil.demoMessage);
							exportJson.put("isDisabled", true);
							exportJson.put("cssClass", "disable");
						}
						else if(ClientUtil.isROServer()) {
							exportJson.put("title", I18NUserUtil.getMsg("java.view.ro_cannot_perform_this_operation"));
							exportJson.put("isDisabled", true);
							exportJson.put("cssClass", "disable");
						}
						else {
							exportJson.put("onclickMethod", "exportOffline(\'uploadFileToDB\',\'"+viewName+"\')");
						}
					}
					else if(isAdmin){ 
						exportJson.put("title", I18NUserUtil.getMsg("jsp.resources.ResourceView.you_are_not_allowed_to_export_xls_admin"));
						exportJson.put("isDisabled", true);
						exportJson.put("cssClass", "disable");
					}
					else
					{	
						exportJson.put("title", I18NUserUtil.getMsg("jsp.resources.ResourceView.you_are_not_allowed_to_export_xls"));
						exportJson.put("isDisabled", true);
						exportJson.put("cssClass", "disable");
					}
					exportArray.put(exportJson);
				}
				// The array is stored under menuArray; the entries keep the order in which they
				// were added.
				menuDetails.put("menuArray", exportArray);
			}

			// Per-row access policy items compare the policy owner with the logged-in user. Only
			// the owner gets an action for edit and delete, while view is open to every user. On a
			// slave server each of the three items is disabled with the slave message. An item id
			// not named here still gets the four keys, with an empty action and a null text and
			// icon.
			if ("AccessPolicyList".equals(viewName)) {
				String policyaction = "";
				String policytext = null;
				String policyicon = null;
				Long policyId =(Long) tc.getAssociatedPropertyValue("POLICYID");
				Long loggeduserId = PersistenceHandler.getUserId(request);
				Long owneId = AccessPolicyUtil.getPolicyOwner(policyId);
				if("EditAccessPolicyMenu".equals(menuItemId)) {
					if (!ClientUtil.isSlave()) 
					{	
						// A non-owner keeps the modify text but gets a disable class and an empty
						// action.
						if(!loggeduserId.equals(owneId))
						{
							policyaction = "";
							policytext = I18NUserUtil.getMsg("java.adminTab.AccessPolicy_Modify");
							policyicon = "icon-edit iconlf disable normal";
						}
						else
						{
							policyaction = "invokeMenuAction";
							policytext = I18NUserUtil.getMsg("java.adminTab.AccessPolicy_Modify");
							policyicon = "icon-edit iconlf normal";
						}
					}
					else
					{  
						policytext = I18NUserUtil.getMsg("java.GeneralTransformer.Slave_is_not_permitted_to");
						policyicon = "icon-edit iconlf normal disable";
					}
				} 
				else if ("ViewAccessPolicyMenu".equals(menuItemId)) {
					if (!ClientUtil.isSlave()) {
						policyaction = "invokeMenuAction";
						policytext = I18NUserUtil.getMsg("java.adminTab.AccessPolicy.ApproveAccessPolicy");
						policyicon ="icon-view iconlf normal";
					} else {
						policytext = I18NUserUtil.getMsg("java.GeneralTransformer.Slave_is_not_permitted_to");
						policyicon ="icon-view iconlf disable normal";
					}
				}
				else if("SingleDeleteAccessPolicyMenu".equals(menuItemId)) {
					if (!ClientUtil.isSlave()) 
					{
						// A non-owner sees why delete is refused, and no action is set.
						if(!loggeduserId.equals(owneId))
						{
							policytext = I18NUserUtil.getMsg("java.adminTab.AccessPolicy.User_not_allowed_to_delete_AccessPolicy");
							policyicon ="icon-delete iconlf disable normal";

						}
						else {
							policyaction = "invokeMenuAction";
							policytext = I18NUserUtil.getMsg("java.adminTab.AccessPolicy_Delete");
							policyicon = "icon-delete iconlf normal";		
						}
					} 
					else
					{  
						policytext = I18NUserUtil.getMsg("java.GeneralTransformer.Slave_is_not_permitted_to");
						policyicon = "icon-delete iconlf disable normal";
					}
				}
				menuDetails.put("action", policyaction);
				menuDetails.put("onMouseOverMethod", "Tip('" + policytext
						+ "',this);");
				menuDetails.put("onMouseOutMethod", "UnTip(this);");
				menuDetails.put("src", policyicon);
			}


			// A score of -1 shows N/A with no URL or action. Any other score links to its details
			// and is coloured by range: below 25 red, 25 to 59 yellow, 60 and above green. For
			// example, 40 gives yellow-trust-score.
			if ("resourceTrustScoreProgressCircleItem".equals(menuItemId)) {
				Long resoureId = (Long) tc.getAssociatedPropertyValue("PTRX_RID");
				Long trustScore = AccessPolicyConditionUtil.getDeviceTrustScore(resoureId);		
				if(trustScore==-1)
				{
					String displayName = "N/A";
					String url="";
					menuDetails.put("url", url);
					menuDetails.put("action","");			
					menuDetails.put("displayName", displayName);
					menuDetails.put("cssClass","non-trust-score");
				}
				else
				{
					String url = "ResourceTrustScoreJSON.ec?RESOURCEID="+resoureId;
					menuDetails.put("url", url);
					String title = I18NUserUtil.getMsg("java.adminTab.AccessPolicy.TrustScoreDetails");
					menuDetails.put("title", title);
					menuDetails.put("displayName", trustScore.toString()+"%");
					menuDetails.put("action", "invokeMenuAction");
					String cssStyle = trustScore >= 25 && trustScore < 60 ? "yellow-trust-score" : trustScore < 25 ? "red-trust-score" : "green-trust-score";
					menuDetails.put("style", "");
					menuDetails.put("cssClass",cssStyle);
				}
			}

			if ("userTrustScoreProgressCircleItem".equals(menuItemId)) {
				Long userId = (Long) tc.getAssociatedPropertyValue("USER_ID1");
				Long trustScore = AccessPolicyConditionUtil.getUserTrustScore(userId);
				if(trustScore==-1)
				{
					String displayName = "N/A";
					String url="";
					menuDetails.put("url", url);
					menuDetails.put("action","");			
					menuDetails.put("displayName", displayName);
					menuDetails.put("cssClass","non-trust-score");
				}
				else
				{
					// User scores above 100 are capped, so 130 displays as 100% and is coloured
					// green. Resource scores above are not capped.
					if(trustScore>100)
						trustScore=100L;
					String url = "UserTrustScoreJSON.ec?USERID="+userId;
					menuDetails.put("url", url);
					String title = I18NUserUtil.getMsg("java.adminTab.AccessPolicy.TrustScoreDetails");
					menuDetails.put("title", title);
					menuDetails.put("displayName", trustScore.toString()+"%");
					menuDetails.put("action", "invokeMenuAction");
					String cssStyle = trustScore >= 25 && trustScore < 60 ? "yellow-trust-score" : trustScore < 25 ? "red-trust-score" : "green-trust-score";
					menuDetails.put("style", "");
					menuDetails.put("cssClass",cssStyle);
				}
			}

			// Only the conflict-resolve edit item is decided here. On a non-slave server it is
			// enabled for every user, without the owner test that the policy list applies.
			if ("AccessPolicyConflictList".equals(viewName)) {
				String policyaction = "";
				String policytext = null;
				String policyicon = null;
				Long policyId = (Long) tc.getAssociatedPropertyValue("POLICYID");
				Long loggeduserId = PersistenceHandler.getUserId(request);
				Long owneId = AccessPolicyUtil.getPolicyOwner(policyId);
				if ("EditAccessPolicyConflictMenu".equals(menuItemId)) {
					if (!ClientUtil.isSlave()) {
						policyaction = "invokeMenuAction";
						policytext = I18NUserUtil.getMsg("java.adminTab.AccessPolicyConflictResolver");
						policyicon = "icon-edit iconlf normal";
					} else {
						policytext = I18NUserUtil.getMsg("java.GeneralTransformer.Slave_is_not_permitted_to");
						policyicon = "icon-edit iconlf normal disable";
					}
				}
				menuDetails.put("action", policyaction);
				menuDetails.put("onMouseOverMethod", "Tip('" + policytext + "',this);");
				menuDetails.put("onMouseOutMethod", "UnTip(this);");
				menuDetails.put("src", policyicon);
			}

			// Tooltip text in this block is JavaScript-encoded before it is placed in the Tip
			// call. Only the edit item carries a URL, built from the row's CONFIG_ID, and a title.
			if(("ManageTime".equals(viewName))) {
				String timeAction = "";
				String timeText = "";
				String timeIcon = "";
				if ("EditManageTimeMenu".equals(menuItemId)) {	 
					if (!ClientUtil.isSlave()) {	
						timeAction = "invokeMenuAction";
						timeText = I18NUserUtil.getMsg("java.adminTab.ZT_Edit_Manage_Time");
						timeIcon = "icon-edit iconlf normal";
						Long confId = (Long) tc.getAssociatedPropertyValue("CONFIG_ID");
						String url = "EditManageTime.ec?CONFIG_ID="+confId;
						menuDetails.put("url", url);
						menuDetails.put("title",timeText);
					} else {
						timeText = I18NUserUtil.getMsg("java.GeneralTransformer.Slave_is_not_permitted_to");
						timeIcon = "icon-edit iconlf normal disable";
					}
				}
				else if("SingleDeleteManageTimeMenu".equals(menuItemId)) 
				{
					if (!ClientUtil.isSlave()) {
						timeAction = "invokeMenuAction";
						timeText = I18NUserUtil.getMsg("java.adminTab.SignIn_Delete");
						timeIcon = "icon-delete iconlf normal";	
					} else {
						timeText = I18NUserUtil.getMsg("java.GeneralTransformer.Slave_is_not_permitted_to");
						timeIcon = "icon-delete iconlf disable normal";
					}
				}
				menuDetails.put("action", timeAction);
				menuDetails.put("onMouseOverMethod", "Tip('" + IAMEncoder.encodeJavaScript(timeText)
				+ "',this);");
				menuDetails.put("onMouseOutMethod", "UnTip(this);");
				menuDetails.put("src", timeIcon);
			}

			if ("AccessPolicyConditionList".equals(viewName)) {
				String policyaction = "";
				String policytext = null;
				String policyicon = null;
				Long policyCondId = (Long) tc.getAssociatedPropertyValue("POLICYCONDID");
				Long policyId = (Long) tc.getAssociatedPropertyValue("POLICYID");
				Long loggeduserId = PersistenceHandler.getUserId(request);
				Long owneId = AccessPolicyUtil.getPolicyOwner(policyId);
				if("EditAccessPolicyConditionMenu".equals(menuItemId)) {
					if (!ClientUtil.isSlave()) 
					{	
						policyaction = "invokeMenuAction";
						policytext = I18NUserUtil.getMsg("java.adminTab.AccessPolicy_Condition_Modify");
						policyicon = "icon-edit iconlf normal";
					}
					else
					{  
						policytext = I18NUserUtil.getMsg("java.GeneralTransformer.Slave_is_not_permitted_to");
						policyicon = "icon-edit iconlf normal disable";
					}
				} 
				else if ("ViewAccessPolicyConditionMenu".equals(menuItemId)) 
				{
					if (!ClientUtil.isSlave()) 
					{
                     policyaction = "invokeMenuAction";
					 policytext = I18NUserUtil.getMsg("java.adminTab.AccessPolicy_Condition_View");
					 policyicon = "icon-pmp-doc iconlf  normal";
					} 
					else
					{  
						policytext = I18NUserUtil.getMsg("java.GeneralTransformer.Slave_is_not_permitted_to");
						policyicon = "icon-pmp-doc iconlf disable normal";
					}
				}  
				else if("SingleDeleteAccessPolicyConditionMenu".equals(menuItemId)) 
				{
					if (!ClientUtil.isSlave()) 
					{
						if(!loggeduserId.equals(owneId))
						{
							policytext = I18NUserUtil.getMsg("java.adminTab.AccessPolicy.User_not_allowed_to_delete_AccessPolicyCondition");
							policyicon ="icon-delete iconlf disable normal";	
						}
						else {
							policyaction = "invokeMenuAction";
							policytext = I18NUserUtil.getMsg("java.adminTab.AccessPolicy_Condition_Delete");
							policyicon = "icon-delete iconlf normal";
						}
					} 
					else
					{  
						policytext = I18NUserUtil.getMsg("java.GeneralTransformer.Slave_is_not_permitted_to");
						policyicon = "icon-delete iconlf disable normal";
					}
				}
				menuDetails.put("action", policyaction);
				menuDetails.put("onMouseOverMethod", "Tip('" + policytext+ "',this);");
				menuDetails.put("onMouseOutMethod", "UnTip(this);");
				menuDetails.put("src", policyicon);
			}

			if(viewName.equals("LandingServerList")){
				String action = "";
				String text = null;
				String icon = null;
				// The landing server's creator is read so that delete can be limited to the user
				// who created it.
				Long landingServerId=(Long)tc.getAssociatedPropertyValue("LANDINGSERVERID");
				Long userId = PersistenceHandler.getUserId(request);
				Long createdUserId = LandingServerUtils.getLSCreatedUserId(landingServerId);

				if(menuItemId.equals("EditLandingServerMenu")) {
					if (!ClientUtil.isSlave()) {	
						action = "invokeMenuAction";
						text = I18NUserUtil.getMsg("java.LandingServerTransformer.Modify_Landing_Server");
						icon = "icon-edit iconlf normal";
					} else {
						text = I18NUserUtil.getMsg("java.GeneralTransformer.Slave_is_not_permitted_to");
						icon = "icon-edit iconlf normal disable";
					}
				}
				else if(menuItemId.equals("ConfigureLandingServerResourcesMenu")) {
					if (!ClientUtil.isSlave()) {
						action = "invokeMenuAction";
						text = I18NUserUtil.getMsg("java.LandingServerTransformer.Configure_Resources_for_Landing_Server");
						icon = "icon-configuration iconlf normal";
					} else {
						text = I18NUserUtil.getMsg("java.GeneralTransformer.Slave_is_not_permitted_to");
						icon = "icon-configuration iconlf disable normal";
					}
				}
				else if(menuItemId.equals("SingleDeleteLandingServerMenu"))
				{
					
					if (!ClientUtil.isSlave()) 
					{
						// Delete is disabled when the profile is in use or when the user is not
						// the creator. The not-creator message overrides the in-use one, so a used
						// server viewed by someone else shows the not-creator text.
						if((LandingServerUtils.isLandingServerProfileUsed(landingServerId)) || (!userId.equals(createdUserId)))
						{
							text = I18NUserUtil.getMsg("java.LandingServerTransformer.LandingServer_is_used_by_resources");
							if(!userId.equals(createdUserId)) {
								text = I18NUserUtil.getMsg("java.LandingServerTransformer.User_not_allowed_to_delete_landing_server");
							}
							icon ="icon-delete iconlf disable normal";
						}
						else {
							action = "invokeMenuAction";
							text = I18NUserUtil.getMsg("pmp.vct.Delete_Landing_Server");
							icon = "icon-delete iconlf normal";
						}
					} 
					else
					{
						text = I18NUserUtil.getMsg("java.GeneralTransformer.Slave_is_not_permitted_to");
						icon = "icon-delete iconlf disable normal";
					}
				}
				else if(menuItemId.equals("LangingServerReportMenuItem")){
					// The report item writes onClickMethod and cssClass directly. It leaves the
					// shared action empty and the icon null for the common keys written below.
					boolean isAdmin = request.isUserInRole(Roles.FeatureRole.get("LandingServer_Report").roleName);
					if(isAdmin) {
						menuDetails.put("onClickMethod", "centrePopup('/LandingServerReport.cc?LANDINGSERVERID="+landingServerId+"','res',950,610,'yes',1)");
						menuDetails.put("cssClass", "icon-pmp-reports iconlf normal");
						text = I18NUserUtil.getMsg("java.LandingServerTransformer.List_of_Resources_using_this_landing_server");
					}
					else{
						menuDetails.put("onClickMethod", "");
						menuDetails.put("cssClass", "icon-pmp-reports iconlf normal disable");
						text = I18NUserUtil.getMsg("java.LandingServerTransformer.Landing_Server_Report_cannot_be_generated_by_Password_Administrators");
					}
				}
				menuDetails.put("action", action);
				menuDetails.put("onMouseOverMethod", "Tip('"
						+ text + "',this);");
				menuDetails.put("onMouseOutMethod", "UnTip(this);");
				menuDetails.put("src", icon);
			}
			else if( viewName.equals("UDFAccounts") || viewName.equals("UDFAccountsWithoutDefaultAccounts") ) {

				// The ids of the four built-in personal categories are looked up for the login
				// name taken from the request. Each is compared with the row's UDFACCOUNTID, and
				// any other id is treated as a user-defined category.
				String login = request.getParameter("LOGIN_NAME");
				String tmpValue = (String) tc.getAssociatedPropertyValue("ACCNAME");
				long tmpUid = (Long) tc.getAssociatedPropertyValue("UDFACCOUNTID");

				long webId = I18NUtil.getPersonalUdfId(login, "Web Accounts");
				long bankId = I18NUtil.getPersonalUdfId(login, "Banking");
				long creditId = I18NUtil.getPersonalUdfId(login, "Credit Cards");
				long contId = I18NUtil.getPersonalUdfId(login, "Contacts");

				if(menuItemId.equals("ManageCategoriesCustItem")) {
					String url = null;
					String displayName = null;
					String cssClass = "personalCategoryIcon";

					// When default categories are disabled, the built-in ones get an empty URL.
					// Every entry, user-defined ones included, also gets the disabled class.
					boolean defaultDisabled = PersonalUtils.isPersonalDefaultCategoriesDisabled();

					if ( webId == tmpUid ) {
						url = defaultDisabled ? "" : "PersonalRightView.ec?childView=CustomizeWebAccounts&isFromManage=true&category="+IAMEncoder.encodeURL(I18NUserUtil.getMsg("pmp.vct.Customize_Web_Accounts"));
						displayName = I18NUserUtil.getMsg("jsp.personal.PersonalTabView.Web_Accounts");
					}
					else if ( bankId == tmpUid ) {
						url = defaultDisabled ? "" : "PersonalRightView.ec?childView=CustomizeBankAccounts&isFromManage=true&category="+IAMEncoder.encodeURL(I18NUserUtil.getMsg("pmp.vct.Customize_Bank_Accounts"));
						displayName = I18NUserUtil.getMsg("jsp.personal.PersonalTabView.Banking");
					}
					else if ( creditId == tmpUid ) {
						url = defaultDisabled ? "" : "PersonalRightView.ec?childView=CustomizeCreditAccounts&isFromManage=true&category="+IAMEncoder.encodeURL(I18NUserUtil.getMsg("pmp.vct.Customize_Credit_Accounts"));
						displayName = I18NUserUtil.getMsg("jsp.personal.PersonalTabView.Credit_Cards");
					}
					else if ( contId == tmpUid ) {
						url = defaultDisabled ? "" : "PersonalRightView.ec?childView=CustomizeContactAccounts&isFromManage=true&category="+IAMEncoder.encodeURL(I18NUserUtil.getMsg("pmp.vct.Customize_Contact_Accounts"));
						displayName = I18NUserUtil.getMsg("jsp.personal.PersonalTabView.Contacts");
					}
					else {
						url = "PersonalRightView.ec?childView=UDFCustomizeAccounts&ACCNAME="+IAMEncoder.encodeURL(tmpValue)+"&UDFACCOUNTID="+tmpUid+"&isFromManage=true&category="+IAMEncoder.encodeURL(I18NUserUtil.getMsg("pmp.vct.Customize_Accounts"));
						displayName = tmpValue;
					}

					menuDetails.put("url", url);
					menuDetails.put("cssClass", defaultDisabled?"disabled":cssClass);
					menuDetails.put("displayName", displayName);
				}
				else if(menuItemId.equals("DeleteManageCategoriesMenuItem")) {
					String src = null;
					String action = "";
					String title = "";

					// Delete is refused on a slave server first, then for any of the four built-in
					// categories. Only user-defined categories get the action.
					if (ClientUtil.isSlave()) {
						src = "icon-delete iconlf disable";
						title = I18NUserUtil.getMsg("java.PMPAPIUtils.Operation_is_not_allowed_in");
					}
					else if( webId != tmpUid && bankId != tmpUid && creditId != tmpUid && contId != tmpUid ) {
						action = "invokeMenuAction";
						src = "icon-delete iconlf";
						title = I18NUserUtil.getMsg("Delete");
					}
					else {
						src = "icon-delete iconlf disable";
						title = I18NUserUtil.getMsg("jsp.personal.UDFAccounts.Delete_Category_not_allowed");
					}

					menuDetails.put("src", src);
					menuDetails.put("onMouseOverMethod", "Tip('" + title + "',this);");
					menuDetails.put("onMouseOutMethod", "UnTip(this);");
					menuDetails.put("action", action);
				}
				else if(menuItemId.equals("EditManageCategoriesMenuItem")) {
					String src = null;
					String url = "";
					String title = "";

					// Same order as delete: slave first, then built-in categories. Only
					// user-defined categories get an edit URL carrying their id and encoded name.
					if (ClientUtil.isSlave()) {
						src = "icon-edit iconlf disable";
						title = I18NUserUtil.getMsg("java.PMPAPIUtils.Operation_is_not_allowed_in");
					}
					else if( webId != tmpUid && bankId != tmpUid && creditId != tmpUid && contId != tmpUid ) {
						src = "icon-edit iconlf";
						url = "EditUDFCategory.ec?UDFACCOUNTID="+tmpUid+"&ACCNAME="+ClientUtil.EncodeString(tmpValue);
						title = I18NUserUtil.getMsg("jsp.personal.UDFAccounts.Edit_Category");
					}
					else {
						src = "icon-edit iconlf disable";
						title = I18NUserUtil.getMsg("jsp.personal.UDFAccounts.Edit_Category_not_allowed");
					}

					menuDetails.put("src", src);
					menuDetails.put("url", url);
					menuDetails.put("onMouseOverMethod", "Tip('" + title + "',this);");
					menuDetails.put("onMouseOutMethod", "UnTip(this);");
				}
				else if(menuItemId.equals("SetDefaultManageCategoriesMenuItem")) {
					Long userid = PersistenceHandler.getUserId(request);
					String src= null;
					String title=null;
					String action="";
					String cssStyle = "";
					String url = "";

					// vName is the name stored as the personal tab preference. A built-in category
					// maps to a fixed name; a user-defined one maps to UDFAccDetails_ followed by
					// its id, so id 42 gives UDFAccDetails_42.
					String storedDefaultValue =  AutoLogonHelperUtil.getUserPreferredView("PERSONALTABVIEW", userid);

					String vName = "MailAccount";
					if ( webId == tmpUid ) {
						vName = "MailAccount";
					}
					else if ( bankId == tmpUid ) {
						vName = "Banking";
					}
					else if ( creditId == tmpUid ) {
						vName = "CreditCard";
					}
					else if ( contId == tmpUid ) {
						vName = "Contacts";
					}
					else
						vName = "UDFAccDetails_"+tmpUid;


					// The current default shows the filled icon with no action. This test runs
					// before the slave test, so the default still reads as default on a slave
					// server.
					if( storedDefaultValue!=null && storedDefaultValue.equals(vName))
					{
						src ="icon-set-default-blk iconlf";
						title = I18NUserUtil.getMsg("java.UserDefinedFieldsTransformer.Default_View");
						cssStyle = "margin-left:30px";
					}
					else if(!ClientUtil.isSlave())
					{
						src = "icon-set-default iconlf";
						title = I18NUserUtil.getMsg( "java.UserDefinedFieldsTransformer.Set_as_default_view" , tmpValue );
						action = "invokeMenuAction";
						url = "jsp/xmlhttp/AutoLogonAjaxResponse.jsp?RequestType=updatePersonalTabPref&VIEWNAME="+vName;
						cssStyle = "margin-left:30px";	
					}
					else{
						src = "icon-set-default iconlf";
						title = I18NUserUtil.getMsg("java.GeneralTransformer.Slave_is_not_permitted_to");
						cssStyle = "margin-left:30px";
					}

					menuDetails.put("src", src);
					menuDetails.put("onMouseOverMethod", "Tip('"
							+ IAMEncoder.encodeJavaScript(title) + "',this);");
					menuDetails.put("onMouseOutMethod", "UnTip(this);");
					menuDetails.put("style",cssStyle);
					menuDetails.put("action",action);
					menuDetails.put("url",url);
				}
			}
			else if(viewName.contains("OrganizationRequestList") || viewName.contains("UserGroupOrganizationRequestList")) {
				// Approve and reject items take their label, title and anchor class from the item
				// id. The action is withheld from the user named in the row's USERID and from the
				// managed admin named in MANAGEDADMINID.
				Long userID = PersistenceHandler.getUserId(request);
				Long createdUserId = (Long) tc.getAssociatedPropertyValue("USERID");
				Long manUserId = (Long) tc.getAssociatedPropertyValue("MANAGEDADMINID");
				String title = I18NUserUtil.getMsg("java.ListenerTransformer.You_are_not_authorized_to");
				String action = "";
				String displayName = null;
				String cssClass = "orgdisable";
				if("ApproveIndOrgManRequest".equals(menuItemId) || "RejectIndOrgManRequest".equals(menuItemId)  || "ApproveIndUserGroupOrgManRequest".equals(menuItemId)  || "RejectIndUserGroupOrgManRequest".equals(menuItemId) ) {
					displayName = ("ApproveIndOrgManRequest".equals(menuItemId) || "ApproveIndUserGroupOrgManRequest".equals(menuItemId) )?I18NUserUtil.getMsg("java.ListenerTransformer.Approve"):I18NUserUtil.getMsg("java.OrganizationTransformer.Reject");
					if("ApproveIndOrgManRequest".equals(menuItemId) || "ApproveIndUserGroupOrgManRequest".equals(menuItemId)) {
						title = I18NUserUtil.getMsg("java.ListenerTransformer.Approve");
						displayName = I18NUserUtil.getMsg("java.ListenerTransformer.Approve");
						cssClass = "orgApprove";
					}else if("RejectIndOrgManRequest".equals(menuItemId)  || "RejectIndUserGroupOrgManRequest".equals(menuItemId) ) {
						title = I18NUserUtil.getMsg("java.OrganizationTransformer.Reject");
						cssClass = "orgReject";
						displayName = I18NUserUtil.getMsg("java.OrganizationTransformer.Reject");
					}
					if( userID.equals(manUserId) || userID.equals(createdUserId)) {
						action = "";
					}else {
						action = "invokeMenuAction";	
					}
					menuDetails.put("action", action);
					menuDetails.put("displayName", displayName);
					menuDetails.put("anchorClass", cssClass);
					menuDetails.put("onMouseOverMethod", "Tip('" + title + "',this);");
					menuDetails.put("onMouseOutMethod", "UnTip(this);");
				}
			}
			// A second AccessPolicyList block, run after the one above. A null or zero APPROVEDBY
			// marks the policy as awaiting approval.
			if(viewName.equals("AccessPolicyList")){

				boolean createdButNotApproved = false;
				Long approvedBy =(Long) tc.getAssociatedPropertyValue("APPROVEDBY");
				Long ownedBy =(Long) tc.getAssociatedPropertyValue("OWNEDBY");
				Long policyId = (Long) tc.getAssociatedPropertyValue("POLICYID");
				Long status = (Long)tc.getAssociatedPropertyValue("STATUS");
				Long requester = PersistenceHandler.getUserId(request);

				if(approvedBy == null || approvedBy == 0) {
					createdButNotApproved = true;
				}
				if("accesspolicyApprovedByItem".equals(menuItemId)) {

					Long ownBy = (Long) tc.getAssociatedPropertyValue("OWNEDBY");
					String url = null;
					String title = null;
					String displayName = "";
					String hoverText = null;
					// A pending policy shows approver admins a process link with OPERATION=3, and
					// everyone else a pending label with OPERATION=2. An approved policy shows
					// Suspended when STATUS is 2 and Approved otherwise. Only the approver case
					// sets hoverText.
					boolean isapprovalAdmin = AccessPolicyUtil.isApproverAdmin(requester, policyId);
					if(createdButNotApproved) {
						title=I18NUserUtil.getMsg("java.adminTab.AccessPolicy.ApproveAccessPolicy");
						if(isapprovalAdmin){
							url="&OPERATION=3";
							displayName=I18NUserUtil.getMsg("java.accesspolicy.process_accesspolicy_creation");
							hoverText=I18NUserUtil.getMsg("java.accesspolicy.process_accesspolicy_creation_by",PMPUtils.getUserAuditName(ownedBy));
							menuDetails.put("style", "color:#0000FF;");
							menuDetails.put("class","prlabel approve");
						}else
						{
							url="&OPERATION=2";
							displayName=I18NUserUtil.getMsg("java.password_reset_plugin.approval_pending");
							menuDetails.put("style", "color:#0000FF;");
							menuDetails.put("class","prlabel pending");
						}
					} else {
						if(status == 2)
						{
							url="&OPERATION=2";
							displayName=I18NUserUtil.getMsg("java.utils.HelpDeskUtil.Suspended");
							menuDetails.put("style", "color:#0000FF;");
							menuDetails.put("class","prlabel suspended");
						}
						else
						{
							url="&OPERATION=2";
							displayName = I18NUserUtil.getMsg("java.GeneralTransformer.Approved");
							menuDetails.put("style", "color:#0000FF;");
							menuDetails.put("class","prlabel approve");
						}
					}
					menuDetails.put("title", title);
					menuDetails.put("url", url);
					menuDetails.put("displayName", displayName);
					menuDetails.put("hoverText", hoverText);
				}
			}else if(viewName.startsWith("CustomDBTypeConfRequest") || viewName.startsWith("ViewDBTypeConfRequest")) {
				Long type_id = (Long)tc.getAssociatedPropertyValue("TYPEID");
				Long request_id = (Long)tc.getAssociatedPropertyValue("REQUESTID");
				Long approvedBy = DBConfigurationUtil.getApprovedBy(type_id);
				Long modifiedUserId = (Long)tc.getAssociatedPropertyValue("REQUESTERID");
				String url = null;
				String displayName = null;
				String hoverText = null;
				Long loginUserId = PersistenceHandler.getUserId(request);
				String title = I18NUserUtil.getMsg("jsp.admin.resourcetype.View_Attributes");
				if(approvedBy == null) {
					url = "/ViewConfiguredDBTypeProperties.ec?REQUESTID="+request_id+"&REQUESTERID="+modifiedUserId+"&TYPEID=-1&ISEDIT="+false;
					if(modifiedUserId.equals(loginUserId)) {
						displayName = I18NUserUtil.getMsg("java.AccessControlUtils.Waiting_for_approval_Text");
					}
					else {
						displayName = I18NUserUtil.getMsg("java.admin.resourcetype.process_add_dbAttributes_by");
					}
				}
				else {
					url = "/ViewConfiguredDBTypeProperties.ec?REQUESTID="+request_id+"&REQUESTERID="+modifiedUserId+"&TYPEID=-1&ISEDIT="+true;
					if(modifiedUserId.equals(loginUserId)) {
						displayName = I18NUserUtil.getMsg("java.AccessControlUtils.Waiting_for_approval_Text");
					}
					else {
						displayName = I18NUserUtil.getMsg("java.admin.resourcetype.process_edit_dbAttributes_by");
					}
				}
				menuDetails.put("title", title);
				menuDetails.put("url", url);
				menuDetails.put("displayName", displayName);
				menuDetails.put("hoverText", hoverText);
			}
			// For custom role rows, a null or blank APPROVEDBY marks the role as created but not
			// yet approved. The approval label, edit item and set-default item all check this.
			if(viewName.startsWith("CustomRole")) {

				boolean createdButNotApproved = false;
				String approvedBy = (String)tc.getAssociatedPropertyValue("APPROVEDBY");
				String editrequest_modifiedBy = (String)tc.getAssociatedPropertyValue("REQUESTER");
				Long roleId = (Long)tc.getAssociatedPropertyValue("ROLEID");
				Boolean isDefaultRole = (Boolean)tc.getAssociatedPropertyValue("DEFAULTROLE");
				String roleName = (String)tc.getAssociatedPropertyValue("ROLENAME");
				String defRole = RoleUtil.getDefaultRole(true); //For retrieving default role
				// A non-null value here means the role name is one of the built-in default roles.
				RoleConstants.DefaultRoles isDefault = RoleConstants.DefaultRoles.get(roleName);
				String requester = request.getUserPrincipal().getName();
				Boolean isselected = (Boolean)tc.getAssociatedPropertyValue("ISSELECTED");
				if(approvedBy == null || approvedBy.trim().equals("")){
					createdButNotApproved = true;
				}
				if( menuItemId.equals("roleNameApprovedByItem") )
				{
					String modifiedBy = (String)tc.getAssociatedPropertyValue("MODIFIEDBY");
					String url = null;
					String title = null;
					String displayName = (String)tc.getAssociatedPropertyValue("APPROVEDBY");
					String hoverText = null;
					// handling for role displayName in MSP while role creation 
					if(MSPUtil.isMSPEnabled && !MSPUtil.isMSPOrgInThread() && MSPUtil.isMSPOrgRangeId(PersistenceHandler.getUserId(requester))){
						requester=requester+" (MSP)";
					}
					// For a pending creation, the creator sees a waiting label with operation=0,
					// and anyone else sees a process link with operation=3. A pending edit request
					// splits the same way. With neither, displayName stays the row's APPROVEDBY
					// value, and title and url stay null.
					if(createdButNotApproved)
					{
						title = I18NUserUtil.getMsg("jsp.role.View_Role");
						if(modifiedBy.equalsIgnoreCase(requester)) 
						{
							url = "/ViewRole.ec?ROLEID="+roleId+"&operation=0";
							displayName = I18NUserUtil.getMsg("java.AccessControlUtils.Waiting_for_approval_Text");
						}
						else 
						{
							url = "/ViewRole.ec?ROLEID="+roleId+"&operation=3";
							displayName = I18NUserUtil.getMsg("java.role.process_role_creation");
							hoverText = I18NUserUtil.getMsg("java.role.process_role_creation_by",modifiedBy);
						}
					}
					else if(editrequest_modifiedBy != null && !"".equals(editrequest_modifiedBy)) 
					{
						title = I18NUserUtil.getMsg("jsp.role.Role_Modification_Request");
						if(editrequest_modifiedBy.equalsIgnoreCase(requester)) 
						{
							url = "/RoleModificationRequest.ec?ROLEID="+roleId;
							displayName = I18NUserUtil.getMsg("java.AccessControlUtils.Waiting_for_approval_Text");
						}
						else
						{
							url = "/RoleModificationRequest.ec?ROLEID="+roleId;
							displayName = I18NUserUtil.getMsg("java.role.process_role_modification");
							hoverText = I18NUserUtil.getMsg("java.role.process_role_modification_by",editrequest_modifiedBy);
						}
					}
					menuDetails.put("title", title);
					menuDetails.put("url", url);
					menuDetails.put("displayName", displayName);
					menuDetails.put("hoverText", hoverText);
				} else if( menuItemId.equals("CustomRoleEdit") ) 
				{	
					String iconClass = "icon-edit iconlf";
					// Edit is decided in priority order: built-in role, then pending creation,
					// then another user's pending edit request. The user who raised the edit
					// request, and roles with no request, both get the AddRole action at width
					// 800.
					if(isDefault!=null)
					{
						menuDetails.put("onMouseOverMethod", "Tip('" +I18NUserUtil.getMsg("jsp.role.cannot_edit_default_role")+"',this);");
						menuDetails.put("onMouseOutMethod", "UnTip(this);");
						iconClass = iconClass+" disable";
					}else if(createdButNotApproved) {
						menuDetails.put("onMouseOverMethod", "Tip('" +I18NUserUtil.getMsg("jsp.role.can_only_edit_after_role_creation_approved")+"',this);");
						menuDetails.put("onMouseOutMethod", "UnTip(this);");
						iconClass = iconClass+" disable";
					}
					else if(editrequest_modifiedBy != null && !"".equals(editrequest_modifiedBy))
					{
						if(editrequest_modifiedBy.equalsIgnoreCase(requester))
						{
							menuDetails.put("onMouseOverMethod", "Tip('" +I18NUserUtil.getMsg("Edit")+"',this);");
							menuDetails.put("onMouseOutMethod", "UnTip(this);");
							menuDetails.put("url", "/AddRole.ec?ROLEID="+roleId);
							menuDetails.put("action", "invokeMenuAction");
							menuDetails.put("width", "800");
						}
						else
						{
							menuDetails.put("onMouseOverMethod", "Tip('" +I18NUserUtil.getMsg("jsp.role.process_already_risen_edit_request")+"',this);");
							menuDetails.put("onMouseOutMethod", "UnTip(this);");
							iconClass = iconClass+" disable";
						}
					}
					else
					{
						menuDetails.put("onMouseOverMethod", "Tip('" +I18NUserUtil.getMsg("Edit")+"',this);");
						menuDetails.put("onMouseOutMethod", "UnTip(this);");
						menuDetails.put("url", "/AddRole.ec?ROLEID="+roleId);
						menuDetails.put("action", "invokeMenuAction");
						menuDetails.put("width", "800");
					}	
					menuDetails.put("cssClass", iconClass);
				}
				else if( menuItemId.equals("SetDefaultRoleMenu") )
				{
					String actionName="";
					String cssClass = "iconlf";
					int roleType = 0;
					String title = null;
					String rName = null;
					// The role's translated name for the user's language is later compared with
					// the default role, and its ROLETYPE is read from Ptrx_Role. With no matching
					// rows, rName stays null and roleType stays 0.
					String userName = AuthUtil.getUserCredential().getLoginName();
					String langId = I18NUtil.getLanguageId(userName);
					Criteria cr = new Criteria(new Column("Ptrx_LanguageMapping","BASELANGUAGE"),roleName,0);
					cr =cr.and(new Column("Ptrx_LanguageMapping","LANGUAGEID"),langId,0);
					DataObject db = PersistenceHandler.getObjects("Ptrx_LanguageMapping",cr);
					if (db.containsTable("Ptrx_LanguageMapping"))
					{
						rName =((String) db.getFirstValue("Ptrx_LanguageMapping", "TRANSLATEDLANGUAGE")) ;
					}
					
					Criteria crit = new Criteria(new Column("Ptrx_Role","ROLENAME"),roleName,0);	
					DataObject dob = PersistenceHandler.getObjects("Ptrx_Role",crit);
					if (dob.containsTable("Ptrx_Role"))
					{                    
						roleType = ((Integer) dob.getFirstValue("Ptrx_Role", "ROLETYPE"));                   
					}
					// Outside RAM-only editions, a role of type 0 cannot be made the default. The
					// item is disabled with that message, and no action key is written in this
					// branch.
					if(!FeatureEditionMapper.isRAMOnly() && roleType == 0 ) {
						cssClass =cssClass+" icon-set-default disable";
						menuDetails.put("onMouseOverMethod", "Tip('" +I18NUserUtil.getMsg("jsp.role.cannot_set_admin_as_default")+"',this);");
						menuDetails.put("onMouseOutMethod", "UnTip(this);");
						menuDetails.put("class", cssClass);
					}
					else {
						// equalsIgnoreCase returns false for a null rName, so a role with no
						// translation is never shown as the current default.
						if (defRole.equalsIgnoreCase(rName) )
						{
							cssClass =  cssClass + " icon-set-default-blk";
							title="Default Role";
						}
						else if(!ClientUtil.isSlave())
						{
							actionName = "invokeMenuAction";
							cssClass =cssClass + " icon-set-default";
							title = I18NUserUtil.getMsg("java.GeneralTransformer.Set")+" "+rName+" as default Role";
						}
						else {
							cssClass =  cssClass + " disable";
							title = I18NUserUtil.getMsg("java.GeneralTransformer.Slave_is_not_permitted_to");
						}
						if(FeatureEditionMapper.isRAMOnly()) {
							cssClass = cssClass+" padRole";
						}
						menuDetails.put("class", cssClass);
						menuDetails.put("onMouseOverMethod", "Tip('"+IAMEncoder.encodeJavaScript(title)+"',this);");
						menuDetails.put("onMouseOutMethod", "UnTip(this);");
						menuDetails.put("action",actionName);
					}
				
					// These two checks run after the branch above and override its tooltip, class
					// and action. A pending role, or one whose ISSELECTED is false, ends up
					// disabled whatever the earlier outcome.
					if(createdButNotApproved){
						menuDetails.put("onMouseOverMethod", "Tip('"+I18NUserUtil.getMsg("jsp.role.can_only_set_default_after_role_creation_approved")+"',this);");
						menuDetails.put("onMouseOutMethod", "UnTip(this);");
						cssClass =cssClass+ " disable"; 
						menuDetails.put("class", cssClass);
						actionName = "";
						menuDetails.put("action", actionName);

					}
					else if(!isselected)
					{
						menuDetails.put("onMouseOverMethod", "Tip('"+I18NUserUtil.getMsg("jsp.role.can_only_set_default_if_enabled")+"',this);");
						menuDetails.put("onMouseOutMethod", "UnTip(this);");
						cssClass =cssClass+ " disable"; 
						menuDetails.put("class", cssClass);
						actionName = "";
						menuDetails.put("action", actionName);

					}
				}
				else if( menuItemId.equals("CustomRoleDelete"))
				{
					String iconClass = "icon-delete iconlf";
					// Delete is offered only when the name is not a built-in role and the row's
					// DEFAULTROLE flag is false; anything else gets the cannot-delete tooltip.
					if(isDefault==null && !isDefaultRole)
					{  	
						menuDetails.put("onMouseOverMethod", "Tip('" +I18NUserUtil.getMsg("Delete")+"',this);");
						menuDetails.put("onMouseOutMethod", "UnTip(this);");
						menuDetails.put("title", I18NUserUtil.getMsg("java.role.Delete_role"));
						menuDetails.put("url", "/DeleteRole.ec?ROLEID="+roleId);
						menuDetails.put("action", "invokeMenuAction");
						menuDetails.put("width", "300");
					}else
					{
						menuDetails.put("onMouseOverMethod", "Tip('" +I18NUserUtil.getMsg("jsp.role.cannot_delete_default_role")+"',this);");
						menuDetails.put("onMouseOutMethod", "UnTip(this);");
						iconClass = iconClass+" disable";
					}
					menuDetails.put("cssClass", iconClass);
				}
			}
			
			// The TOTP item builds element ids from the JavaScript-encoded account id, so each
			// row's show, hide and circle elements are distinct. A validity of -1 means no TOTP is
			// configured and is still passed to the scripts.
			if("AccTOTPViewMenu".equals(menuItemId))
			{
				if(PersonalUtils.isPersonalView(viewName))
				{
					Long personalAccountId = (Long) tc.getAssociatedPropertyValue("MID");
					String totpValidityString = (String)tc.getAssociatedPropertyValue("TOTP_VALIDITY"); //Stored encrypted for personal accounts
					int totpValidity = -1;
					Long userId = PersistenceHandler.getUserId(vc.getRequest());
					// The decrypted text is parsed as an int. An empty result leaves the validity
					// at -1, and a non-numeric one throws into the catch below.
					if(totpValidityString != null) {
						totpValidityString = PersonalUtils.decryptValue(userId, totpValidityString);
						if(!"".equals(totpValidityString)) {
							totpValidity = Integer.parseInt(totpValidityString);
						}
					}
					boolean isTOTPConfigured = false;
					if(totpValidity != -1) {
						isTOTPConfigured = true;
					}
					
					String encodedAccountId = IAMEncoder.encodeJavaScript(String.valueOf(personalAccountId));
					totpValidityString = IAMEncoder.encodeJavaScript(String.valueOf(totpValidity));
					
					menuDetails.put("isTOTPConfigured", isTOTPConfigured);
					
					String showTOTPId = "showTOTP" + encodedAccountId;
					String hideTOTPId = "hideTOTP" + encodedAccountId;
					String baseCircleId = "baseCircleId" + encodedAccountId;
					String animationCircleId = "animationCircleId" + encodedAccountId;
					
					menuDetails.put("showTOTPId" ,showTOTPId);
					menuDetails.put("hideTOTPId" ,hideTOTPId);
					menuDetails.put("baseCircleId" , baseCircleId);
					menuDetails.put("animationCircleId" , animationCircleId);
					
					menuDetails.put("copyonclick", "personalCopyTOTP('"+showTOTPId+"','"+hideTOTPId+"','"+totpValidityString+"',"+encodedAccountId+")");
					menuDetails.put("copyonmouseover", "Tip('"+I18NUserUtil.getMsg("java.accounts.totp.copy")+"',this,'bottom')");
					menuDetails.put("showHideonclick","personalShowHideTOTP('"+showTOTPId+"','"+hideTOTPId+"','"+totpValidityString+"',"+encodedAccountId+")");
					menuDetails.put("showTOTPonmouseover", "Tip('"+I18NUserUtil.getMsg("java.accounts.totp.show_totp")+"',this,'bottom')");
					menuDetails.put("hideTOTPonmouseover", "Tip('"+I18NUserUtil.getMsg("java.accounts.totp.hide_totp")+"',this,'bottom')");
					menuDetails.put("onmouseout", "customUnTip(this)");
					menuDetails.put("onCircleLoad", "startCircleAnimation('"+ baseCircleId + "','" + animationCircleId + "'," + totpValidityString + ")");
					// The personal branch returns here; the other branch reaches the same object
					// through the final return.
					return menuDetails;
				}
				else
				{
					Long resoureId = (Long) tc.getAssociatedPropertyValue("PTRX_RID");
					Long accountId = (Long) tc.getAssociatedPropertyValue("PTRX_AID");
					int totpValidity = -1;
					// Without an account id the validity lookup is skipped, and the item reports
					// TOTP as not configured.
					if(accountId != null) {
						totpValidity = TOTPUtils.getTOTPValidity(accountId);
					}
					boolean isTOTPConfigured = false;
					if(totpValidity != -1) {
						isTOTPConfigured = true;
					}
					menuDetails.put("isTOTPConfigured", isTOTPConfigured);
					String encodedAccountId = IAMEncoder.encodeJavaScript(String.valueOf(accountId));
					String encodedResourceId = IAMEncoder.encodeJavaScript(String.valueOf(resoureId));
					String totpValidityString = IAMEncoder.encodeJavaScript(String.valueOf(totpValidity));
					
					String showTOTPId = "showTOTP" + encodedAccountId;
					String hideTOTPId = "hideTOTP" + encodedAccountId;
					String baseCircleId = "baseCircleId" + encodedAccountId;
					String animationCircleId = "animationCircleId" + encodedAccountId;
					
					menuDetails.put("showTOTPId" ,showTOTPId);
					menuDetails.put("hideTOTPId" ,hideTOTPId);
					menuDetails.put("baseCircleId" , baseCircleId);
					menuDetails.put("animationCircleId" , animationCircleId);
					
					// These scripts pass both the resource and the account id, while the personal
					// ones pass only the account id.
					menuDetails.put("copyonclick", "copyTOTP('"+showTOTPId+"','"+hideTOTPId+"','"+totpValidityString+"',"+encodedResourceId+","+encodedAccountId+")");
					menuDetails.put("copyonmouseover", "Tip('"+I18NUserUtil.getMsg("java.accounts.totp.copy")+"',this,'bottom')");
					menuDetails.put("showHideonclick","showHideTOTP('"+showTOTPId+"','"+hideTOTPId+"','"+totpValidityString+"',"+encodedResourceId+","+encodedAccountId+")");
					menuDetails.put("showTOTPonmouseover", "Tip('"+I18NUserUtil.getMsg("java.accounts.totp.show_totp")+"',this,'bottom')");
					menuDetails.put("hideTOTPonmouseover", "Tip('"+I18NUserUtil.getMsg("java.accounts.totp.hide_totp")+"',this,'bottom')");
					menuDetails.put("onmouseout", "customUnTip(this)");
					menuDetails.put("onCircleLoad", "startCircleAnimation('"+ baseCircleId + "','" + animationCircleId + "'," + totpValidityString + ")");
				}
			}
		}
		catch( JSONException e ) {
			e.printStackTrace();
		}
		catch( Exception e ) {
			e.printStackTrace();
		}
		// This is also the result after a caught exception, holding whatever keys were put before
		// the throw.
		return menuDetails;
	}

	/**
	 * Resource group conflict: builds a single report popup for the conflicting group id, with its
	 * tooltip and report icon.
	 */
	private JSONObject setResourceGroupDetails(String columnValue, Long groupId) throws Exception {
		JSONObject sqlConflictMenu = new JSONObject();
		sqlConflictMenu.put("onClick","centrePopup('/ResourceGrpReportIndex.cc?VIEWNAME=ResourceGrpReportIndex&RESGRPID="+groupId+"','res',950,610,'yes',1);");
		sqlConflictMenu.put("onMouseOverMethod", "Tip('" + I18NUserUtil.getMsg("java.ReportUtil.Resource_Group_Report") + "',this);");
		sqlConflictMenu.put("onMouseOutMethod", "UnTip(this);");
		sqlConflictMenu.put("className", "icon-reportsline iconlf padl10");
		
		return sqlConflictMenu;
	}
	/**
	 * Resource type conflict: the column value arrives as the OS name and the row id as the type
	 * id. The sync type and certificate flag are looked up and passed, with the URL-encoded name,
	 * to the edit URL. The title key holds the dialog options as a JSON string, 600 wide.
	 */
	private JSONObject setResourceSystem(String osName,Long typeId) throws Exception {
		String syncType=ResourceUtils.getSyncType(typeId);
		boolean isCertificate=ResourceUtils.isCertificateType(osName);
		String title = I18NUserUtil.getMsg("java.GeneralTransformer.Edit_Resource_Type");
		String className = "icon-details iconlf padl10";
		JSONObject sqlConflictMenu = new JSONObject();
		sqlConflictMenu.put("isaction",true);
		sqlConflictMenu.put("url", "/AddResourceType.ec?SQLCONFLICT=true&TYPEID="+typeId+"&OSNAME="+IAMEncoder.encodeURL(osName)+"&SYNCTYPE="+IAMEncoder.encodeURL(syncType)+"&CERTIFICATE="+isCertificate);
		sqlConflictMenu.put("onMouseOverMethod","Tip('"+title+"',this);");
		sqlConflictMenu.put("onMouseOutMethod", "UnTip(this);");
		sqlConflictMenu.put("className",className);
		sqlConflictMenu.put("title","{\"title\":\""+title+"\",\"modal\":\"true\", \"width\":600,\"appendTo\":\"#PassTrixMain_CT\"}");
		return sqlConflictMenu;
	}
	/**
	 * Custom report view conflict: the sub-module name is looked up by view id and URL-encoded
	 * into the edit filter URL, and the dialog is 1100 wide.
	 */
	private JSONObject setCRViewDetails(String crViewName,Long crViewId) throws Exception {
		String subModuleName = CustomReportUtils.getCRSubModuleName(crViewId);
		JSONObject sqlConflictMenu = new JSONObject();
		sqlConflictMenu.put("isaction",true);
		sqlConflictMenu.put("url", "/EditCustomAuditFilter.ec?SQLCONFLICT=true&CRVIEWID="+crViewId+"&subModuleName="+IAMEncoder.encodeURL(subModuleName));
		sqlConflictMenu.put("onMouseOverMethod","Tip('"+I18NUserUtil.getMsg("jsp.reports.customReports.Edit_Custom_Report")+"',this);");
		sqlConflictMenu.put("onMouseOutMethod", "UnTip(this);");
		sqlConflictMenu.put("className", "icon-details iconlf padl10");
		sqlConflictMenu.put("title","{\"title\":\""+I18NUserUtil.getMsg("jsp.reports.customReports.Edit_Custom_Report")+"\",\"modal\":\"true\", \"width\":1100,\"appendTo\":\"#PassTrixMain_CT\"}");
		return sqlConflictMenu;
	}
	
	/**
	 * Listener conflict: the column value is passed as OSNAME and the row id as TYPEID to the
	 * listener edit dialog, which is 650 wide.
	 */
	private JSONObject setListenerDetails(String fileName ,Long typeId) throws Exception {
		JSONObject sqlConflictMenu = new JSONObject();
		sqlConflictMenu.put("isaction",true);
		sqlConflictMenu.put("url", "/AddListener.ec?SQLCONFLICT=true&TYPEID="+typeId+"&OSNAME="+IAMEncoder.encodeURL(fileName));
		sqlConflictMenu.put("onMouseOverMethod","Tip('"+I18NUserUtil.getMsg("java.ListenerTransformer.Edit_Password_Reset_Listener_Details")+"',this);");
		sqlConflictMenu.put("onMouseOutMethod", "UnTip(this);");
		sqlConflictMenu.put("className", "icon-details iconlf padl10");
		sqlConflictMenu.put("title","{\"title\":\""+I18NUserUtil.getMsg("java.ListenerTransformer.Edit_Password_Reset_Listener_Details")+"\",\"modal\":\"true\", \"width\":650,\"appendTo\":\"#PassTrixMain_CT\"}");
		return sqlConflictMenu;
	}

	/**
	 * Auto logon helper conflict: same shape as the listener helper, pointing at the helper edit
	 * page with a 670-wide dialog.
	 */
	private JSONObject setAutoLogonDetails(String fileName,Long typeId) throws Exception {
		JSONObject sqlConflictMenu = new JSONObject();
		sqlConflictMenu.put("isaction",true);
		sqlConflictMenu.put("url", "/AddHelper.ec?SQLCONFLICT=true&TYPEID="+typeId+"&OSNAME="+IAMEncoder.encodeURL(fileName));
		sqlConflictMenu.put("onMouseOverMethod","Tip('"+I18NUserUtil.getMsg("java.GeneralTransformer.Edit_Auto_Logon_Helper_Details")+"',this);");
		sqlConflictMenu.put("onMouseOutMethod", "UnTip(this);");
		sqlConflictMenu.put("className", "icon-details iconlf padl10");
		sqlConflictMenu.put("title","{\"title\":\""+I18NUserUtil.getMsg("java.GeneralTransformer.Edit_Auto_Logon_Helper_Details")+"\",\"modal\":\"true\", \"width\":670,\"appendTo\":\"#PassTrixMain_CT\"}");
		return sqlConflictMenu;
	}

	/**
	 * User group conflict: iconTwo is false and only the first icon's numbered keys are set, for a
	 * user group report popup.
	 */
	private JSONObject setUserGroupDetails(Long userGrpId) throws Exception {
		JSONObject sqlConflictMenu = new JSONObject();
		sqlConflictMenu.put("iconTwo",false);
		sqlConflictMenu.put("onClick1", "centrePopup('/UserGrpReportIndex.cc?VIEWNAME=UserGrpReportIndex&USERGRPID="+userGrpId+"','res',950,610,'yes',1);");
		sqlConflictMenu.put("onMouseOverMethod1","Tip('"+I18NUserUtil.getMsg("java.GeneralTransformer.User_Group_report")+"',this);");
		sqlConflictMenu.put("onMouseOutMethod1", "UnTip(this);");
		sqlConflictMenu.put("className1", "icon-reportsline iconlf padl10");
		return sqlConflictMenu;
	}
	/**
	 * Account conflict: the account's resource id is resolved first. The same two-icon object as
	 * for a resource is then built, with a report popup and an access snapshot dialog.
	 */
	private JSONObject setAccountDetails(Long accId) throws Exception {
		Long sysId = PMPNotificationUtils.getResourceId(accId);
		String url = "/ResourceAccessUsers.ec?SQLCONFLICT=true&RESOURCEID="+sysId;
		JSONObject sqlConflictMenu = new JSONObject();
		sqlConflictMenu.put("iconTwo",true);
		sqlConflictMenu.put("onClick1", "centrePopup('/ResourceReportIndex.cc?VIEWNAME=ResourceReportView&RESOURCEID="+sysId+"','res',950,610,'yes',1);");
		sqlConflictMenu.put("onMouseOverMethod1","Tip('"+I18NUserUtil.getMsg("java.ReportUtil.Resource_report")+"',this);");
		sqlConflictMenu.put("onMouseOutMethod1", "UnTip(this);");
		sqlConflictMenu.put("className1", "icon-reportsline iconlf padl10");
		sqlConflictMenu.put("onClick2", "centreDialog('"+url+"','title="+I18NUserUtil.getMsg("java.GeneralTransformer.Resource_access_snapshot")+"','800');");
		sqlConflictMenu.put("onMouseOverMethod2","Tip('"+I18NUserUtil.getMsg("java.GeneralTransformer.Access_snapshot")+"',this);");
		sqlConflictMenu.put("onMouseOutMethod2", "UnTip(this);");
		sqlConflictMenu.put("className2", "icon-snapshot iconlf padl10");
		return sqlConflictMenu;
	}

	/**
	 * Resource conflict: iconTwo is true, and numbered keys describe two icons, a report popup and
	 * an 800-wide access snapshot dialog for the same resource id.
	 */
	private JSONObject setResourceDetails(Long sysId) throws Exception {
		String url = "/ResourceAccessUsers.ec?SQLCONFLICT=true&RESOURCEID="+sysId;
		JSONObject sqlConflictMenu = new JSONObject();
		sqlConflictMenu.put("iconTwo",true);
		sqlConflictMenu.put("onClick1", "centrePopup('/ResourceReportIndex.cc?VIEWNAME=ResourceReportView&RESOURCEID="+sysId+"','res',950,610,'yes',1);");
		sqlConflictMenu.put("onMouseOverMethod1","Tip('"+I18NUserUtil.getMsg("java.ReportUtil.Resource_report")+"',this);");
		sqlConflictMenu.put("onMouseOutMethod1", "UnTip(this);");
		sqlConflictMenu.put("className1", "icon-reportsline iconlf padl10");
		sqlConflictMenu.put("onClick2", "centreDialog('"+url+"','title="+I18NUserUtil.getMsg("java.GeneralTransformer.Resource_access_snapshot")+"','800');");
		sqlConflictMenu.put("onMouseOverMethod2","Tip('"+I18NUserUtil.getMsg("java.GeneralTransformer.Access_snapshot")+"',this);");
		sqlConflictMenu.put("onMouseOutMethod2", "UnTip(this);");
		sqlConflictMenu.put("className2", "icon-snapshot iconlf padl10");
		return sqlConflictMenu;
	}
}
