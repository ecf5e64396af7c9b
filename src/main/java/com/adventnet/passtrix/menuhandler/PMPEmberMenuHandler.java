/*
 * Decides, per menu item id, whether an item is shown and whether it is drawn disabled with a
 * tooltip, from the deployment mode and the MSP organization context. handleMenuItem hides
 * organization-management items outside an MSP organization context and returns 1 for everything
 * else. getExtraOptions checks the current server mode against a fixed id set for each mode:
 * PostgreSQL, MSSQL or generic slave, read-only server, and demo. When the item matches, it
 * returns a JSON object that marks the item disabled. TableMenusMenuHandler calls both methods
 * first and builds on their results. The chosen tooltip text is kept in an instance field between
 * calls.
 */
package com.adventnet.passtrix.menuhandler;

import com.adventnet.client.components.action.web.CSRMenuHandler;
import com.adventnet.client.components.web.TransformerContext;
import com.adventnet.client.view.web.ViewContext;
import com.adventnet.passtrix.I18NUserUtil;
import com.adventnet.passtrix.MSPUtil;
import com.adventnet.passtrix.client.util.ClientUtil;

import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.Set;
import java.util.logging.Logger;

import org.json.JSONObject;

public abstract class PMPEmberMenuHandler implements CSRMenuHandler{

	protected static final Logger LOG = Logger.getLogger(PMPEmberMenuHandler.class.getName());

	/**
	 * Ids disabled in getExtraOptions when ClientUtil.isSlave() holds. The set is wrapped
	 * unmodifiable so the shared static list cannot change at runtime. Ids listed twice, such as
	 * ExportPasswordsToBox and BulkConfigurePrivateKey, collapse into one entry.
	 */
	protected static final Set<String> MYSQL_SLAVE_DISABLE_MENUITEMS = Collections
			.unmodifiableSet(new HashSet<>(Arrays
					.asList(

							"AddCriteriaGroupMenu", "AddStaticGroupMenu", "DeleteGroupMenu", "ShowTreeViewMenu","BulkAutoLogonChangeGroupMenu", "BulkEditRecordingMenu", "BulkEditGroupBookmarkletMenu", "BulkResetGroupMenu", "BulkResourceGroupDiscoveryMenu","BulkEditResourceGroupMenu", "BulkChangePasswordGroupMenu", "BulkPolicyGroupMenu","BulkConfigurePrivateKey", "BulkEditDisableHelpDeskMenu", "ExportResourceGroupPasswordsMenu", "ResourceGroupReports", "ExportPasswordsToBox","ExportPasswordsToAmazon", "BulkResourceGroupUserShareMenu", "BulkResourceGroupUserGroupShareMenu",   

							"AddUserMenu", "AddAPIUserMenu",
							"ImportFromADMenu", "ImportFromAzureAd", "LDAPUserMenu", "CSVUserMenu",
							"ChangeRolesMenu", "DeleteUserMenu",
							"ChangeAuthMenu", "OfflineUserSettingsMenu",
							"ChangeMobileAccessMenu",
							"BulkUserOrganizationManageMenu", "ChangeAddonAccessMenu",
							"ChangeTabPrefMenu",
							"BulkEnableDisableUserLogin", "UserShareMenu",    
							
							
							

							"AddAccountMenu", "DeleteAccountMenu","CustomizeAccountMenu","BulkAccountAccessControlMenu", "BulkConfigurePrivateKey", "CopyMenu", "MoveMenu", "SupportedSAMenu",
							"SchTasksMenu", "IISAppPoolMenu", "EnumerateAccountMenu", "SupportedLAMenu","LocalSchTasksMenu", "updateAccountPasswordPolicyMenu","displayHelpMenu", "editCredentialsMenu",
							"SetAccountPolicy", "DeleteAccountPasswordMenu", "BulkPasswordChangeAccountMenu","BulkConfigurePrivateKeyMenu",     "BulkCmdSetAddToAccountMenuItem","BulkAccountToUserShareMenu",    "BulkAccountToUserGroupShareMenu",
							           
							
							"AddResourceTypeMenu", "DeleteResourceTypeMenu", "SelectResourceTypeMenu","BulkEditResourceTypeMenu", 
							"AddPasswordRule","DeletePasswordRule", 
							"AddLandingServerMenu","DeleteLandingServerMenu",
							"AddOrganizationMenu", "ImportOrganizationMenu","ReplicateClientGroupsMenu", 
							   
							
							
							"AddResourceMenu", "ImportResourceMenu", "ImportFromKeePassMenu","DiscoverResourceMenu",
							"ExportPasswordsMenuItem", "BulkResourceDiscoveryMenu",
							          
							
							"BulkEditResourceMenu", "CopyResourceMenu", "TransferResourceMenu", "BulkAutoLogonChangeResourceMenu",
							"BulkEditRecordingResourceMenu", "RemoteSyncDetailsMenu",
							"DBConfigurationBulk",
							      
							  
							"BulkAccessControlMenu", 
							"BulkRestrictRDPMenu", "BulkPasswordChangeMenu","updatePasswordPolicyMenu","CustomizeResourceMenu", "ExportPasswordsMenu",
							"DeleteResourcePasswordViewMenu",  "ExportPasswordsToBox","ExportPasswordsToAmazon","BulkResourceUserShareMenu", "BulkResourceUserGroupShareMenu",   
							

							"AddUserGroupMenu", "DeleteUserGroupMenu",
							
							"AddMailMenu","DeleteMailMenu", "CustomizeMenu", "UDFAccDetailsImportMenu",
							
							
							"AddContactMenu", "DeleteContactMenu", "CustomizeContactMenu",
							
							"AddCreditMenu", "DeleteCreditMenu","CustomizeCreditMenu",
							
							"AddBankMenu", "DeleteBankMenu","CustomizeBankMenu",
							"UDFAccDetailsAddMenu", "UDFAccDetailsDeleteMenu","UDFAccDetailsCustomizeMenu" ,"EnumeratePrivateKeyMenu",  
							"CreateAndDeployMenu", "AssociateKeyMenu",



							"SessionDeleteChatMenuItem","SessionDeletePlayMenuItem"

			

							)));
	


	/**
	 * The PostgreSQL and MSSQL slave sets disable only BulkPasswordChangeMenu, each tested against
	 * its own ClientUtil check.
	 */
	protected static final Set<String> MSSQL_SLAVE_DISABLE_MENUITEMS = Collections
			.unmodifiableSet(new HashSet<>(Arrays.asList("BulkPasswordChangeMenu")));
	protected static final Set<String> PGSQL_SLAVE_DISABLE_MENUITEMS = Collections
			.unmodifiableSet(new HashSet<>(Arrays.asList("BulkPasswordChangeMenu")));

	/**
	 * Demo-mode set. A match here also makes the demo tooltip win over the slave and read-only
	 * messages.
	 */
	protected static final Set<String> DEMO_DISABLE_MENUITEMS = Collections
			.unmodifiableSet(new HashSet<>(Arrays.asList("DeleteResourcePasswordViewMenu", "DeleteUserMenu", "FetchIISWebsite","DeleteUserGroupMenu")));

	/**
	 * Ids that handleMenuItem hides when not in an MSP organization context. The repeated
	 * OrganizationActionMenuItem is stored once.
	 */
	protected static final Set<String> CLIENTORG_NONMSP_HIDE_MENUITEMS = Collections
			.unmodifiableSet(new HashSet<>(Arrays.asList("ACUserOrganizationManage", "BulkUserOrganizationManageMenu",
					"OrganizationActionMenuItem", "OrganizationActionMenuItem", "RejectIndOrgManRequest",
					"AddOrganizationMenu", "ImportOrganizationMenu", "ReplicateClientGroupsMenu",
					"ApproveOrgManRequest", "RejectOrgManRequest", "OrgRequestDetails","UserGroupOrganizationManage")));

	/**
	 * Ids disabled when ClientUtil.isROServer() holds, whether or not the server is also a slave.
	 */
	protected static final Set<String> RO_SERVER_DISABLE_MENUITEMS = Collections
			.unmodifiableSet(new HashSet<>(Arrays.asList("BulkEditResourceGroupMenu", "AddCmdMenuItemId",
					"DeleteCmdMenuItem", "AddCmdSeetMenuItemId", "DeleteCmdSetMenuItem", "EmptyMenuItem",
					"DeleteMenuItem", "RestoreMenuItem")));

	/**
	 * Tooltip text for the item last found disabled. It is shared by all calls on the same
	 * instance, so a failed message lookup leaves the previous call's text, or null on first use,
	 * in place.
	 */
	protected String disabledMenuMessage = null;

	/**
	 * Hides organization menu items (returns 0) unless MSP is enabled with an MSP organization in the thread;
	 * returns 1 otherwise.
	 */
	public int handleMenuItem(String menuItemId, ViewContext viewContext, TransformerContext tc) {
		// && binds tighter than ||, so this reads as (MSP enabled and an MSP org in the thread) or
		// (id not in the hide set). For example, ImportOrganizationMenu outside an MSP org gives
		// false || false and falls through to 0, while AddUserMenu returns 1 here in every
		// context.
		if (MSPUtil.isMSPEnabled && MSPUtil.isMSPOrgInThread() || !CLIENTORG_NONMSP_HIDE_MENUITEMS.contains(menuItemId)) {
			return 1;
		}
		return 0;
	}
	
	@Override
	public JSONObject getExtraOptions(String menuItemId, ViewContext viewContext, TransformerContext transformerContext)
			throws Exception {
		// Starts empty, so an item that matches no rule gets {} and callers can add their own keys
		// to the same object.
		JSONObject menuDetails = new JSONObject();
		// Each clause pairs one server-mode check with its own id set, and a single match is
		// enough to disable the item. Example: on a read-only server BulkEditResourceGroupMenu
		// matches the fourth clause even when the server is not a slave.
		if (ClientUtil.isPGSQLSlave() && PGSQL_SLAVE_DISABLE_MENUITEMS.contains(menuItemId)
				|| ClientUtil.isMSSQLSlave() && MSSQL_SLAVE_DISABLE_MENUITEMS.contains(menuItemId)
				|| ClientUtil.isSlave() && MYSQL_SLAVE_DISABLE_MENUITEMS.contains(menuItemId)
				|| ClientUtil.isROServer() &&  RO_SERVER_DISABLE_MENUITEMS.contains(menuItemId)
				|| ClientUtil.isDemo && DEMO_DISABLE_MENUITEMS.contains(menuItemId) ) {
			try {
				// Messages are applied in order, with later ones overriding earlier ones. The
				// slave text is the default. The read-only text applies whenever the server is
				// read-only, even if the match came from a slave set. The demo text applies only
				// when the id is in the demo set.
				disabledMenuMessage = I18NUserUtil.getMsg("jsp.GroupView.Slave_cannot_perform_this_operation");
				if (ClientUtil.isROServer()) {
					disabledMenuMessage = I18NUserUtil.getMsg("java.view.ro_cannot_perform_this_operation");
				}
                if (ClientUtil.isDemo && DEMO_DISABLE_MENUITEMS.contains(menuItemId) ) {
                    disabledMenuMessage = I18NUserUtil.getMsg("java.demo.disabled_message");
                }
			} catch (Exception e) {
				// A lookup failure is only logged at finest level. The item is still disabled
				// below, carrying whatever text the field already holds.
				LOG.finest("I18N exception :" + e.getMessage());   
			} 
			menuDetails.put("disabled", true);
			// Builds a client-side call such as Tip('message',this); with the message placed
			// between single quotes.
			menuDetails.put("onMouseOverMethod", "Tip('" + disabledMenuMessage + "',this);");
			menuDetails.put("onMouseOutMethod", "UnTip(this);");
		}
		return menuDetails;
	}

}
