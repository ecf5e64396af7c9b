/*
 * Adds resource-group view rules on top of the base menu handler. handleMenuItem first applies the
 * base MSP check. It then classifies items by the user's feature roles, the PICKINDIVIDUALLY
 * configuration and the offline-export settings, returning 0, 1 or 2. getExtraOptions starts from
 * the base class's disabled-state object and works only in the GroupView and SuperGroupView views.
 * There it fills submenu arrays for password export and group reports, and sets the help-desk
 * bulk-edit state. Both methods read the user from the current request, so results depend on who
 * is asking.
 */
package com.adventnet.passtrix.menuhandler;

import com.adventnet.client.components.web.TransformerContext;
import com.adventnet.client.view.web.ViewContext;
import com.adventnet.passtrix.I18NUserUtil;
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

public class TableMenusMenuHandler extends PMPEmberMenuHandler {

	public void initMenuHandler(ViewContext viewContext) {

	}

	public int handleMenuItem(String menuItemId, ViewContext viewContext, TransformerContext tc) {
		HttpServletRequest request = viewContext.getRequest();
		// The base result is passed through unless it is 1, so an organization item already hidden
		// there is never examined again here.
		int superHandleMenuItemReturnValue = super.handleMenuItem(menuItemId, viewContext, tc);
		if (superHandleMenuItemReturnValue != 1) {
			return superHandleMenuItemReturnValue;
		}
		boolean isResourcGroupEditRole = request.isUserInRole(Roles.FeatureRole.get("ResourceGroup_Edit").roleName);
		// Bulk group actions that all need the ResourceGroup_Edit feature role; without that role
		// any of them returns 0.
		String[] menuWithEditRole = { "BulkAutoLogonChangeGroupMenu", "BulkEditGroupBookmarkletMenu",
				"BulkResetGroupMenu", "BulkEditDBAttributesGroupMenu", "BulkResourceGroupDiscoveryMenu",
				"BulkChangePasswordGroupMenu", "BulkPolicyGroupMenu" };
		List<String> menuWithEditRoleList = Arrays.asList(menuWithEditRole);
		if (menuWithEditRoleList.contains(menuItemId) && !isResourcGroupEditRole) {
			return 0;
		} else if (menuItemId.equals("BulkEditRecordingMenu")
				&& !request.isUserInRole(Roles.FeatureRole.get("RemoteSessionRecording_Configure_OwnManaged").roleName)) {
			return 0;
		} else if (menuItemId.equals("AddCriteriaGroupMenu")
				&& !(PMPUtils.getConfiguration("PICKINDIVIDUALLY").equals("both") || PMPUtils.getConfiguration("PICKINDIVIDUALLY").equals("criteria"))) {
			return 0;
		} else if (menuItemId.equals("AddStaticGroupMenu")
				&& !(PMPUtils.getConfiguration("PICKINDIVIDUALLY").equals("both") || PMPUtils.getConfiguration("PICKINDIVIDUALLY").equals("pick"))) {
			return 0;
		}
		// Every check that reads offline-export settings sits in this try, and any exception here
		// yields 0, hiding the item.
		try {
			if (menuItemId.equals("ExportResourceGroupPasswordsMenu") && !PMPOfflineUtils.isRGTabEnabled()) {
				return 0;
			}
			if (menuItemId.equals("ExportPasswordsToBox")) {
				// userId and the Box account details are read before the tab check, so a failure
				// in either lookup hides the item even when the tab is off.
				long userId = PersistenceHandler.getUserId(request);
				Hashtable hash = PMPOfflineUtils.getBoxAccountDetails();
				if (!PMPOfflineUtils.isRGTabEnabled()) {
					return 0;
				} else if (!PMPOfflineUtils.isUploadToOfflineDeviceEnabled(userId, "IS_BOX") || hash.isEmpty()) {
					return 2;
				}
			}
			if (menuItemId.equals("ExportPasswordsToAmazon")) {
				long userId = PersistenceHandler.getUserId(request);
				if (!PMPOfflineUtils.isRGTabEnabled()) {
					return 0;
				} else if (PMPOfflineUtils.isUploadToOfflineDeviceEnabled(userId, "IS_AMAZONS3")) {
					return 1;
				} else
					return 2;
			}
		} catch (Exception e) {
			return 0;
		}
		// Items not matched above, and matched items whose checks all passed, are shown.
		return 1;
	}

	public JSONObject getExtraOptions(String menuItemId, ViewContext vc, TransformerContext context) throws Exception {
		// Starting from the base object keeps any disabled flag and tooltip it set; the keys added
		// below go into that same object.
		JSONObject menuDetails = super.getExtraOptions(menuItemId, vc, context);
		String viewName = vc.getUniqueId();
		HttpServletRequest request = vc.getRequest();
		// Only these two view ids get extra options; every other view returns the base object
		// unchanged.
		if ("GroupView".equals(viewName) || "SuperGroupView".equals(viewName)) {
			if (menuItemId.equals("ExportResourceGroupPasswordsMenu")) {
				long userId = PersistenceHandler.getUserId(request);
				Boolean isAdmin = request.isUserInRole("Administrator");
				boolean isExportToXLSEnabled = PMPOfflineUtils.isExportToXLSEnabled(userId);
				boolean isExportToHTMLEnabled = PMPOfflineUtils.isExportToHTMLEnabled(userId);
				boolean isUploadToDropboxEnabled = PMPOfflineUtils.isUploadToOfflineDeviceEnabled(userId, "IS_DROPBOX");
				boolean isOfflineAllowed = PMPOfflineUtils.isRGTabEnabled();
				boolean isReasonForExport = PMPOfflineUtils.isXLSReasonEnabled(userId);
				JSONArray exportArray = new JSONArray();
				JSONObject exportJson = new JSONObject();
				// Entries are built only when offline access is on and at least one of XLS, HTML
				// or Dropbox export is enabled; otherwise canShow is false and menuArray is empty.
				// Inside this block isOfflineAllowed is always true, so each entry's else branches
				// run exactly when that one export kind is disabled.
				if (isOfflineAllowed && (isExportToHTMLEnabled || isUploadToDropboxEnabled || isExportToXLSEnabled)) {
					// Entry one is plain-text (XLS) export. It is clickable unless the server is
					// read-only, and it goes through the reason dialog when the user must give a
					// reason.
					if (isOfflineAllowed && isExportToXLSEnabled) {
						exportJson.put("displayName",
								I18NUserUtil.getMsg("jsp.admin.pmpoffline.OfflineUserSettings_Export_Plain_Text"));
						if (ClientUtil.isROServer()) {
							exportJson.put("reason", I18NUserUtil.getMsg("java.view.ro_cannot_perform_this_operation"));
							exportJson.put("class", "disable");
						} else if (isReasonForExport) {
							exportJson.put("onClickMethod", "showReasonDialog('ExportResourceGroups','')");
						} else {
							exportJson.put("onClickMethod", "ExportGroupResourcesMenu('')");
						}
					} else if (isAdmin) {
						exportJson.put("class", "disable");
						exportJson.put("displayName",
								I18NUserUtil.getMsg("jsp.admin.pmpoffline.OfflineUserSettings_Export_Plain_Text"));
						exportJson.put("reason", I18NUserUtil.getMsg(
								"jsp.resources.ResourceView.you_are_not_allowed_to_export_xls_admin"));
					} else {
						exportJson.put("class", "disable");
						exportJson.put("displayName",
								I18NUserUtil.getMsg("jsp.admin.pmpoffline.OfflineUserSettings_Export_Plain_Text"));
						exportJson.put("reason", I18NUserUtil
								.getMsg("jsp.resources.ResourceView.you_are_not_allowed_to_export_xls"));
					}
					exportArray.put(exportJson);
					// A fresh object for each entry keeps the entries from sharing keys.
					exportJson = new JSONObject();
					// Entry two is HTML export and follows the same pattern, without a reason
					// dialog.
					if (isOfflineAllowed && isExportToHTMLEnabled) {
						if (ClientUtil.isROServer()) {
							exportJson.put("reason", I18NUserUtil.getMsg("java.view.ro_cannot_perform_this_operation"));
							exportJson.put("class", "disable");
						} else {
							exportJson.put("onClickMethod", "return exportOfflineRG('ExportAsHTML')");
						}
						exportJson
								.put("displayName", I18NUserUtil.getMsg("jsp.resources.ResourceView.Export_as_HTML"));
					} else if (isAdmin) {
						exportJson.put("class", "disable");
						exportJson
								.put("displayName", I18NUserUtil.getMsg("jsp.resources.ResourceView.Export_as_HTML"));
						exportJson.put("reason", I18NUserUtil.getMsg(
								"jsp.resources.ResourceView.you_are_not_allowed_to_export_xls_admin"));
					} else {
						exportJson.put("class", "disable");
						exportJson
								.put("displayName", I18NUserUtil.getMsg("jsp.resources.ResourceView.Export_as_HTML"));
						exportJson.put("reason", I18NUserUtil
								.getMsg("jsp.resources.ResourceView.you_are_not_allowed_to_export_xls"));
					}
					exportArray.put(exportJson);
					exportJson = new JSONObject();
					// The Dropbox display name is set before branching so every path keeps it;
					// demo mode is checked ahead of the read-only server.
					exportJson
							.put("displayName", I18NUserUtil.getMsg("jsp.resources.ResourceView.Upload_to_Dropbox"));
					if (isOfflineAllowed && isUploadToDropboxEnabled) {
						if (ClientUtil.isDemo) {
							exportJson.put("class", "disable");
							exportJson.put("reason", ClientUtil.demoMessage);
						} else if (ClientUtil.isROServer()) {
							exportJson.put("reason", I18NUserUtil.getMsg("java.view.ro_cannot_perform_this_operation"));
							exportJson.put("class", "disable");
						} else {
							exportJson.put("onClickMethod", "return exportOfflineRG('uploadFileToDB')");
						}
					} else if (isAdmin) {
						exportJson.put("class", "disable");
						exportJson.put("reason", I18NUserUtil.getMsg(
								"jsp.resources.ResourceView.you_are_not_allowed_to_export_xls_admin"));
					} else {
						exportJson.put("class", "disable");
						exportJson.put("reason", I18NUserUtil
								.getMsg("jsp.resources.ResourceView.you_are_not_allowed_to_export_xls"));
					}
					exportArray.put(exportJson);
					// On this path menuArray holds exactly three entries, in the order XLS, HTML,
					// Dropbox.
					menuDetails.put("canShow", true);
				} else {
					menuDetails.put("canShow", false);
				}
				menuDetails.put("menuArray", exportArray);
				return menuDetails;
			} else if (menuItemId.equals("ResourceGroupReports")) {
				JSONArray exportArray = new JSONArray();
				JSONObject exportJson = new JSONObject();
				// One report entry is added per report feature role the user holds; canShow is
				// true even when the array ends up empty.
				if (request.isUserInRole(Roles.FeatureRole.get("Report_PasswordInventoryReport_Basic").roleName)) {
					exportJson.put("onClickMethod", "generateResGroupReport('Password Inventory')");
					exportJson.put("displayName", I18NUserUtil.getMsg("java.AuditUtils.Password_Inventory"));
					exportArray.put(exportJson);
					exportJson = new JSONObject();
				}
				if (request.isUserInRole(Roles.FeatureRole.get("Report_PasswordComplianceReport_Basic").roleName)) {
					exportJson.put("onClickMethod", "generateResGroupReport('Password Compliance')");
					exportJson.put("displayName", I18NUserUtil.getMsg("java.AuditUtils.Password_Compliance"));
					exportArray.put(exportJson);
					exportJson = new JSONObject();
				}
				if (request.isUserInRole(Roles.FeatureRole.get("Report_PasswordExpiryReport_Basic").roleName)) {
					exportJson.put("onClickMethod", "generateResGroupReport('Password Expiry')");
					exportJson.put("displayName", I18NUserUtil.getMsg("java.AuditUtils.Password_Expiry"));
					exportArray.put(exportJson);
					exportJson = new JSONObject();
				}
				if (request.isUserInRole(Roles.FeatureRole.get("Report_PasswordIntegrityReport_Basic").roleName)) {
					exportJson.put("onClickMethod", "generateResGroupReport('Password Integrity')");
					exportJson.put("displayName", I18NUserUtil.getMsg("java.AuditUtils.Password_Integrity"));
					exportArray.put(exportJson);
				}
				menuDetails.put("canShow", true);
				menuDetails.put("reportArray", exportArray);
				return menuDetails;
			} else if (menuItemId.equals("BulkEditDisableHelpDeskMenu")) {
				// Without help-desk integration configured, the item is greyed out with an
				// explanatory title; otherwise it gets the invokeMenuAction action.
				if (!HelpDeskUtil.isHelpDeskIntegrateConfigured()) {
					menuDetails.put("class", "disable");
					menuDetails.put("title", I18NUserUtil.getMsg("jsp.admin.GeneralSetting.helpdesk_conf"));
				} else {
					menuDetails.put("action", "invokeMenuAction");
				}
				return menuDetails;
			}
		}

		return menuDetails;

	}

	public JSONObject getRenderingAttrForMenu(ViewContext viewContext, TransformerContext transformerContext)
			throws Exception {

		// Returning null means this handler supplies no rendering attributes for the menu.
		return null;

	}

}
