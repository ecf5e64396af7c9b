/*
 * Provides the base menu handler that the other menu handlers extend, holding fixed sets of menu
 * item ids and deciding from them whether an item is shown and whether it is disabled.
 * handleMenuItem returns 1 (show) or 0, and subclasses call it first, stopping on any non-1 result
 * before adding their own rules. getExtraOptions builds the JSON options map for an item;
 * subclasses start from this map and add keys to it. The only mutable state is the
 * disabledMenuMessage field, which each call that disables an item overwrites.
 */
package com.adventnet.passtrix.menuhandler;

import com.adventnet.client.components.action.web.EmberMenuHandler;
import com.adventnet.client.components.web.TransformerContext;
import com.adventnet.client.view.web.ViewContext;
import com.adventnet.i18n.I18N;
import com.adventnet.passtrix.MSPUtil;
import com.adventnet.passtrix.client.util.ClientUtil;

import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.Set;
import java.util.logging.Logger;

import org.json.JSONObject;

public abstract class PMPEmberMenuHandler implements EmberMenuHandler {
	protected static final Logger LOG = Logger.getLogger(PMPEmberMenuHandler.class.getName()); 
	
	/**
	 * Item ids disabled whenever ClientUtil.isSlave() is true, whatever the database type. Ids
	 * listed more than once collapse into one entry in the HashSet. The set is wrapped
	 * unmodifiable, so shared static use cannot change it.
	 */
	protected static final Set<String> MYSQL_SLAVE_DISABLE_MENUITEMS = Collections.unmodifiableSet(new HashSet<>(Arrays.asList(
			"AddCriteriaGroupMenu","AddStaticGroupMenu","DeleteGroupMenu",
			"ShowTreeViewMenu","BulkAutoLogonChangeGroupMenu","BulkEditRecordingMenu","BulkEditGroupBookmarkletMenu","BulkResetGroupMenu","BulkResourceGroupDiscoveryMenu",
			"BulkChangePasswordGroupMenu","BulkPolicyGroupMenu","BulkConfigurePrivateKey","BulkEditDisableHelpDeskMenu","ExportResourceGroupPasswordsMenu","ResourceGroupReports",
			"ExportPasswordsToBox","ExportPasswordsToAmazon",
			"BulkResourceGroupUserShareMenu","BulkResourceGroupUserGroupShareMenu",
			"AddUserMenu","AddAPIUserMenu","ImportFromADMenu","ImportFromAzureAd","LDAPUserMenu","CSVUserMenu","ChangeRolesMenu","DeleteUserMenu","ChangeAuthMenu","OfflineUserSettingsMenu","ChangeMobileAccessMenu","BulkUserOrganizationManageMenu","ChangeAddonAccessMenu","ChangeTabPrefMenu","BulkEnableDisableUserLogin",
			"UserShareMenu",
			"AddAccountMenu","DeleteAccountMenu","CustomizeAccountMenu","BulkConfigurePrivateKey","CopyMenu","MoveMenu","SupportedSAMenu","SchTasksMenu","IISAppPoolMenu","EnumerateAccountMenu","SupportedLAMenu","LocalSchTasksMenu",
			"updateAccountPasswordPolicyMenu","displayHelpMenu","editCredentialsMenu","SetAccountPolicy","DeleteAccountPasswordMenu","BulkPasswordChangeAccountMenu","BulkConfigurePrivateKeyMenu","BulkCmdSetAddToAccountMenuItem","BulkAccountToUserShareMenu","BulkAccountToUserShareMenu",
			"AddResourceTypeMenu","DeleteResourceTypeMenu","SelectResourceTypeMenu","BulkEditResourceTypeMenu","AddPasswordRule","DeletePasswordRule",
			"AddLandingServerMenu","DeleteLandingServerMenu",
			"AddOrganizationMenu","ImportOrganizationMenu","ReplicateClientGroupsMenu",
			"AddResourceMenu","ImportResourceMenu","ImportFromKeePassMenu","DiscoverResourceMenu","ExportPasswordsMenuItem","BulkResourceDiscoveryMenu","BulkEditResourceMenu","CopyResourceMenu","TransferResourceMenu",
			"BulkAutoLogonChangeResourceMenu","BulkEditRecordingResourceMenu","RemoteSyncDetailsMenu","BulkAccessControlMenu","BulkRestrictRDPMenu","BulkPasswordChangeMenu",
			"updatePasswordPolicyMenu","CustomizeResourceMenu","ExportPasswordsMenu","DeleteResourcePasswordViewMenu","ExportPasswordsToBox","ExportPasswordsToAmazon",
			"BulkResourceUserShareMenu","BulkResourceUserGroupShareMenu",
			"AddUserGroupMenu","DeleteUserGroupMenu",
			"AddMailMenu","DeleteMailMenu","CustomizeMenu","UDFAccDetailsImportMenu",
			"AddContactMenu","DeleteContactMenu","CustomizeContactMenu",
			"AddCreditMenu","DeleteCreditMenu","CustomizeCreditMenu",
			"AddBankMenu","DeleteBankMenu","CustomizeBankMenu",
			"UDFAccDetailsAddMenu","UDFAccDetailsDeleteMenu","UDFAccDetailsCustomizeMenu",
			"EnumeratePrivateKeyMenu","CreateAndDeployMenu","AssociateKeyMenu",
			"SessionDeleteChatMenuItem","SessionDeletePlayMenuItem"
		)));

	/**
	 * Item ids disabled only when ClientUtil.isMSSQLSlave() holds; the PGSQL set below works the
	 * same way with isPGSQLSlave().
	 */
	protected static final Set<String> MSSQL_SLAVE_DISABLE_MENUITEMS = Collections.unmodifiableSet(new HashSet<>(Arrays.asList(
			"BulkPasswordChangeMenu"
		)));

	protected static final Set<String> PGSQL_SLAVE_DISABLE_MENUITEMS = Collections.unmodifiableSet(new HashSet<>(Arrays.asList(
			"BulkPasswordChangeMenu"
		)));

	/**
	 * Item ids disabled when ClientUtil.isDemo is set; these get the demo message instead of the
	 * slave message.
	 */
	protected static final Set<String> DEMO_DISABLE_MENUITEMS = Collections.unmodifiableSet(new HashSet<>(Arrays.asList(
			"DeleteResourcePasswordViewMenu","DeleteUserMenu","FetchIISWebsite"
		)));

	/**
	 * Item ids that handleMenuItem hides (returns 0 for) unless MSP is enabled and the current
	 * thread is working in an MSP organization.
	 */
	protected static final Set<String> CLIENTORG_NONMSP_HIDE_MENUITEMS = Collections.unmodifiableSet(new HashSet<>(Arrays.asList(
	"ACUserOrganizationManage","BulkUserOrganizationManageMenu","OrganizationActionMenuItem","OrganizationActionMenuItem","RejectIndOrgManRequest","AddOrganizationMenu","ImportOrganizationMenu","ReplicateClientGroupsMenu","ApproveOrgManRequest","RejectOrgManRequest","OrgRequestDetails","UserGroupOrganizationManage")));

    @Override
    public int handleMenuItem (String menuItemId, ViewContext vc, TransformerContext tc) {
    	// Both MSP conditions must hold for these items to stay visible; for example, with MSP
    	// enabled but no MSP org in the thread, "AddOrganizationMenu" gets 0.
    	if(!(MSPUtil.isMSPEnabled && MSPUtil.isMSPOrgInThread()) && CLIENTORG_NONMSP_HIDE_MENUITEMS.contains(menuItemId)){
    		return 0;
    	}
		return 1;
	}

	/**
	 * Holds the tooltip text from the last call that disabled an item. If the I18N lookup throws,
	 * it keeps the previous value, or null on the first call.
	 */
	protected String disabledMenuMessage = null;

	public JSONObject getExtraOptions (String menuItemId, ViewContext viewContext, TransformerContext tc) throws Exception {
		JSONObject menuDetails = new JSONObject();
		// The four checks are independent, so an item is disabled if any one environment flag
		// matches its set. For example, "BulkPasswordChangeMenu" is disabled on a slave of any of
		// the three database types. Items that match nothing get an empty JSON object.
		if ((ClientUtil.isPGSQLSlave() && PGSQL_SLAVE_DISABLE_MENUITEMS.contains(menuItemId)) ||
						(ClientUtil.isMSSQLSlave() && MSSQL_SLAVE_DISABLE_MENUITEMS.contains(menuItemId)) ||
						(ClientUtil.isSlave() && MYSQL_SLAVE_DISABLE_MENUITEMS.contains(menuItemId)) || 
						(ClientUtil.isDemo && DEMO_DISABLE_MENUITEMS.contains(menuItemId))){
			try{
				disabledMenuMessage = I18N.getMsg("jsp.GroupView.Slave_cannot_perform_this_operation");
				// The demo message replaces the slave message, so an item that matches both, such
				// as "DeleteUserMenu" on a demo slave, shows the demo text.
				if (ClientUtil.isDemo && DEMO_DISABLE_MENUITEMS.contains(menuItemId)) {
					disabledMenuMessage = I18N.getMsg("java.demo.disabled_message");
				}
			}catch (Exception e) {
				LOG.finest("I18N exception :"+e.getMessage());
			}
			menuDetails.put("disabled", true);
			// The message is placed between single quotes in a JavaScript call that the client
			// runs on hover; UnTip below removes the tip again.
			menuDetails.put("onMouseOverMethod", "Tip('"+disabledMenuMessage+"',this);");
			menuDetails.put("onMouseOutMethod", "UnTip(this);");
		}
		return menuDetails;

	}
}
