/*
 * Decides which menu items appear in a resource's account list view. For each view,
 * initMenuHandler sets the handler's state from the resource's OS type and sync type, the
 * platform, slave status and the user's roles. That state chooses the menu type and more-actions
 * list, and sets the flags for password policy, help, edit credentials and custom CLI.
 * handleMenuItem combines this state with the parent's decision, licensing, roles and resource
 * checks into 1 (show) or 0 (hide) for each item, and getExtraOptions adds display attributes.
 * Because the state lives in instance fields, initMenuHandler must run before the other two for
 * the same view.
 */
package com.adventnet.passtrix.menuhandler;

import com.adventnet.authentication.util.AuthUtil;
import com.adventnet.client.components.web.TransformerContext;
import com.adventnet.client.view.web.ViewContext;
import com.adventnet.passtrix.I18NUserUtil;
import com.adventnet.passtrix.PMPUtils;
import com.adventnet.passtrix.PersistenceHandler;
import com.adventnet.passtrix.ResourceUtils;
import com.adventnet.passtrix.client.usertag.UserFoldersController;
import com.adventnet.passtrix.client.util.ClientUtil;
import com.adventnet.passtrix.discovery.DiscoveryUtils;
import com.adventnet.passtrix.edition.FeatureEditionMapper;
import com.adventnet.passtrix.pki.PKIDataProcessor;
import com.adventnet.passtrix.pki.mapping.util.PKIDataIntegrationUtil;
import com.adventnet.passtrix.role.Roles;
import com.adventnet.passtrix.utils.AutoLogonHelperUtil;
import com.adventnet.passtrix.utils.CLICommandsUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.servlet.http.HttpServletRequest;

import org.json.JSONObject;

public class AccountMenuHandler extends PMPEmberMenuHandler {

	private static Logger log = Logger.getLogger(ResourceUtils.class.getName());

	/**
	 * Static and shared by all instances: it maps a menu type key to the item ids shown under it,
	 * is filled once in the static block and is only read afterwards.
	 */
	private static HashMap<String, List<String>> tableColumnValues = new HashMap<String, List<String>>();
	/**
	 * The key into tableColumnValues chosen by initMenuHandler. getExtraOptions calls equals on
	 * it, so it must be set before that call.
	 */
	private String menuType;
	/**
	 * "ShowMoreActions" when the more-actions list also applies to this view, otherwise null.
	 */
	private String moreActionString;
	/**
	 * Turns on updateAccountPasswordPolicyMenu in handleMenuItem.
	 */
	private boolean isUpdatePasswordPolicy;
	/**
	 * True when the view's ACCESSTYPE was "complete"; without it, the items in menuWithManageRes
	 * are hidden for a given resource.
	 */
	private boolean isManageShareResource;
	private boolean isHelpEnable;
	private boolean isEditCredEnabled;
	private boolean isCustomCli;
	/**
	 * Set only for Windows domain resources; without it, editCredentialsMenu gets no URL in
	 * getExtraOptions.
	 */
	private String editUrl;

	// Menu items shown for each menu type
	static {
		tableColumnValues.put("AccountViewMenu", Arrays.asList("EditAccountMenu", "AddAccountMenu", "CustomizeAccountMenu", "CopyMenu", "MoveMenu", "DeleteAccountMenu", 
			"BulkAccountToUserShareMenu", "BulkAccountToUserGroupShareMenu", "BulkAccountAccessControlMenu", "BulkUserFoldersMenuItem", "KubernetesMappingDetails"));
		tableColumnValues.put("SyncAccountViewMenu", Arrays.asList("AddAccountMenu", "EnumerateAccountMenu", "BulkUserFoldersMenuItem"));
		tableColumnValues.put("KeyAndSyncAccountViewMenu", Arrays.asList("AddAccountMenu", "EnumerateAccountMenu",
			"EnumeratePrivateKeyMenu", "CreateAndDeployMenu", "AssociateKeyMenu", "BulkAccountToUserShareMenu", "BulkAccountToUserGroupShareMenu", "BulkUserFoldersMenuItem"));
		tableColumnValues.put("WDAccountViewMenu", Arrays.asList("AddAccountMenu", "SupportedSAMenu", "SchTasksMenu", "IISAppPoolMenu", "IISWebsite", "BulkUserFoldersMenuItem"));
		tableColumnValues.put("WLAccountViewMenu", Arrays.asList("EditAccountMenu", "AddAccountMenu", "EnumerateAccountMenu", "EnumeratePrivateKeyMenu", "SupportedLAMenu",
			"LocalSchTasksMenu", "BulkUserFoldersMenuItem"));
		// Not a menu type but a second list: an item in it is shown in handleMenuItem and flagged
		// isMoreAction in getExtraOptions.
		tableColumnValues.put("ShowMoreActions", Arrays.asList("EditAccountMenu", "updateAccountPasswordPolicyMenu", "BulkConfigurePrivateKeyMenu", 
			"CustomizeAccountMenu", "CopyMenu", "MoveMenu", "DeleteAccountMenu", "BulkAccountToUserShareMenu", "BulkAccountToUserGroupShareMenu", "BulkAccountAccessControlMenu",
			"BulkUserFoldersMenuItem", "BulkConfigureCommandControlAcc"));
        // Used on slave servers, where getExtraOptions marks every item as disabled.
        tableColumnValues.put("SlaveMenuOptions", Arrays.asList("AddAccountMenu", "DeleteAccountMenu", "CustomizeAccountMenu", "moreActions", 
			"BulkAccountAccessControlMenu"));
	}

    @Override
    public JSONObject getExtraOptions(String menuItemId, ViewContext vc, TransformerContext transformerContext) throws Exception {
        JSONObject menuDetails = super.getExtraOptions(menuItemId, vc, transformerContext);
        // The slave case comes first, so on a slave an item is disabled and never flagged as a
        // more action.
        if (menuType.equals("SlaveMenuOptions")) {
            menuDetails.put("isDisable", true);
        } else if (moreActionString != null && moreActionString.equals("ShowMoreActions")) {
            // For example, "CopyMenu" is in the ShowMoreActions list, so it gets isMoreAction
            // true.
            if (tableColumnValues.get(moreActionString).contains(menuItemId)) {
                menuDetails.put("isMoreAction", true);
            }
        }
        if(menuItemId.equals("displayHelpMenu")) {
            menuDetails.put("isHelp", true);
            menuDetails.put("onClickMethod","centrePopup('PMPACContextHelp.ma?TARGET=windows_service_account_reset','new',800,450,1,1)");
        }
        else if(menuItemId.equals("editCredentialsMenu") && editUrl != null) {
            menuDetails.put("menuUrl", editUrl);
            menuDetails.put("dialogTitle", I18NUserUtil.getMsg("jsp.resources.CreateResource.Configure_Password_Reset"));
            menuDetails.put("isEdit", true);
            menuDetails.put("msgText", I18NUserUtil.getMsg("jsp.resources.useraccount.AccountView.Credentials_not_supplied_for_remote_synchronization"));
        }
        else if("BulkAdvanceConnectionSettingMenuItem".equals(menuItemId)) {
            menuDetails.put("pmpqaattr", "ConfigureAdvancedSettings");
            menuDetails.put("action", "invokeMenuAction");
            menuDetails.put("roleName", Roles.FeatureRole.get("ConnectionSetting").roleName);
            menuDetails.put("emberAction", "advancedAccountConnSettingsinRes");
            menuDetails.put("category", "ConfigureAdvancedSettings");
            menuDetails.put("width", "900");
        }
        return menuDetails;
    }
    @Override
    public int handleMenuItem(String menuItemId, ViewContext viewContext, TransformerContext transformerContext) {
       boolean isShow = false;
       // The parent's answer is kept, because it can replace a show decision at the end.
       int superHandleMenuItemReturnValue = super.handleMenuItem(menuItemId, viewContext, transformerContext);
       HttpServletRequest request = viewContext.getRequest();
       String resourceId = request.getParameter("RESOURCEID");
       // Items that change the resource; they are hidden for a given resource the user cannot
       // fully manage.
       String[] menuWithManageRes = new String[] {"AddAccountMenu", "CopyMenu", "MoveMenu", "SupportedSAMenu", "SchTasksMenu",
            "IISAppPoolMenu", "IISWebsite", "EnumerateAccountMenu", "EnumeratePrivateKeyMenu", "SupportedLAMenu", "LocalSchTasksMenu", "updateAccountPasswordPolicyMenu",
            "BulkAccountAccessControlMenu", "CustomizeAccountMenu", "BulkConfigurePrivateKeyMenu", "DeleteAccountMenu", "displayHelpMenu", "editCredentialsMenu",
            "BulkCmdSetAddToAccountMenuItem", "BulkAccountToUserShareMenu", "BulkAccountToUserGroupShareMenu","BulkAdvanceConnectionSettingMenuItem", "KubernetesMappingDetails"};
        // In the PAM edition, Kubernetes resources hide move, copy and add, and all other
        // resources hide the Kubernetes mapping item. A failed lookup, including a missing
        // RESOURCEID, is logged and the item goes on to the later checks.
        if(FeatureEditionMapper.isPAM()) {
            try {
                ArrayList hideMenuItems = new ArrayList<String>(Arrays.asList("MoveMenu", "CopyMenu", "AddAccountMenu"));
                ArrayList hideK8sMenuItems = new ArrayList<String>(Arrays.asList("KubernetesMappingDetails"));
                String osType = PersistenceHandler.getOSType(Long.valueOf(resourceId));
                if("Kubernetes".equals(osType) && hideMenuItems.contains(menuItemId)) {
                    return 0;
                }
                if(!"Kubernetes".equals(osType) && hideK8sMenuItems.contains(menuItemId)) {
                    return 0;
                }
            } catch (Exception ex) {
                log.severe("Exception in handling menuitem for kubernetes resource type");
                log.severe(ex.getMessage());
            }
        }
       List<String> menuWithManageResList = Arrays.asList(menuWithManageRes);
       boolean isROServer = ClientUtil.isROServer();
       // A read-only server never shows the edit account item.
       if (isROServer) {
            if ("EditAccountMenu".equals(menuItemId)) {
                return 0;
            }
        }
       // This check is skipped when the request has no RESOURCEID.
       if (menuWithManageResList.contains(menuItemId) && resourceId != null && !isManageShareResource) {
            return 0;
        }
       // An item is shown if it is in either the menu type's list or the more-actions list.
       if (menuType != null && !menuType.equals("")) {
            if (tableColumnValues.get(menuType).contains(menuItemId)) {
                isShow = true;
            }
        }
        if (moreActionString != null && !moreActionString.equals("")) {
            if (tableColumnValues.get(moreActionString).contains(menuItemId)) {
                isShow = true;
            }
        }
        // Replaces the earlier decision: the item is shown only when the resource type has
        // auto-logon helpers and none of them is "SQL". Any lookup error hides it.
        if("BulkAdvanceConnectionSettingMenuItem".equals(menuItemId)) {
            try {
                ArrayList<String> t_autologons = AutoLogonHelperUtil.getAutoLogonHelpersForResType(ResourceUtils.getOsTypeIdFromResourceIdQuery(Long.valueOf(resourceId)));
                if(t_autologons.isEmpty() || t_autologons.contains("SQL")) {
                    isShow = false;
                } else {
                    isShow = true;
                }
            } catch (Exception e) {
                e.printStackTrace();
                isShow = false;
            }
        }
        // Custom CLI resources always show the bulk command set and delete items, whatever the
        // lists say.
        if (isCustomCli && "BulkCmdSetAddToAccountMenuItem".equals(menuItemId)) {
            isShow = true;
        }
        if (isCustomCli && "DeleteAccountMenu".equals(menuItemId)) {
            isShow = true;
        }
        try{
            String resourceName = "";
            boolean isPKISupportedOs = false;
            boolean isPKenabledOs = false;
            // The user folders item is hidden whenever that feature is off, before any later check
            // can show it.
            if("BulkUserFoldersMenuItem".equals(menuItemId) && !UserFoldersController.isFeatureEnabled()) {
                return 0;
            }
            // Returns directly. The item needs an SSH license, an OS that is PKI-supported and has
            // private keys enabled, at least one remaining key license and the SSHKey role.
            // Without RESOURCEID the OS flags stay false, so the item is hidden.
            if (menuItemId.equals("CreateAndDeployMenu")) {
                if (resourceId != null) {
                    resourceName = PersistenceHandler.getResourceName(Long.valueOf(resourceId));
                    String osType = PersistenceHandler.getOSType(resourceName);
                    isPKISupportedOs = PKIDataIntegrationUtil.isPkiSupportedOs(osType);
                    isPKenabledOs = ResourceUtils.isPrivateKeyEnabledForResType(osType);
                }
                long remainigKeysLicenseCount =PKIDataProcessor.getKeyMangagerAvailableLicenseCount();
                List<String> roleName = AuthUtil.getUserCredential().getRoles();
                if (FeatureEditionMapper.isSSHLicensed() && isPKISupportedOs && isPKenabledOs && remainigKeysLicenseCount > 0 && roleName != null && roleName.contains(Roles.FeatureRole.get("SSHKey").roleName)) {
                    return 1;    
                }
                return 0;
            } else if (menuItemId.equals("AssociateKeyMenu") || menuItemId.equals("EnumeratePrivateKeyMenu")) {
                List<String> roleName = AuthUtil.getUserCredential().getRoles();
                if (resourceId != null) {
                    resourceName = PersistenceHandler.getResourceName(Long.valueOf(resourceId));
                    String osType = PersistenceHandler.getOSType(resourceName);
                    isPKISupportedOs = PKIDataIntegrationUtil.isPkiSupportedOs(osType);
                    isPKenabledOs = ResourceUtils.isPrivateKeyEnabledForResType(osType);
                }
                isShow = FeatureEditionMapper.isSSHLicensed() && isPKISupportedOs && isPKenabledOs && roleName != null && roleName.contains(Roles.FeatureRole.get("SSHKey").roleName);
            }
         } catch (Exception e) {
            e.printStackTrace();
            return 0;
        }

        // Flags set by initMenuHandler switch on these items. Because the chain is else-if, at
        // most one branch applies to any item.
        if (menuItemId.equals("updateAccountPasswordPolicyMenu") && isUpdatePasswordPolicy) {
            isShow = true;
        } else if (menuItemId.equals("editCredentialsMenu") && isEditCredEnabled) {
            isShow = true;
        } else if (menuItemId.equals("displayHelpMenu") && isHelpEnable) {
            isShow = true;
        } else if ("BulkConfigureCommandControlAcc".equals(menuItemId) && request.isUserInRole(Roles.FeatureRole.get("CommandsListManage").roleName)){
            try{              
                Long resIdLong = Long.parseLong(resourceId);
                String syncType = PersistenceHandler.getSyncType(resIdLong);
                String osType = PersistenceHandler.getOSType(resIdLong);
                ArrayList autoLogonHelpers = PMPUtils.getAutoLogonHelper(PersistenceHandler.getOsId(osType));
                if (!("windowsdomain".equalsIgnoreCase(syncType)) && !(autoLogonHelpers.contains("SSH"))) {
                    isShow = false;
                } else {
                    isShow = true;
                }
            }
            catch (Exception e){
                log.log(Level.SEVERE, e.getMessage(), e);
                isShow = false;
            }
        }	
        // When shown, a parent answer other than 1 wins: parent 0 with isShow true returns 0. When
        // hidden, the parent is ignored and 0 is returned.
        if (isShow && superHandleMenuItemReturnValue != 1) {
            return superHandleMenuItemReturnValue;
        }
        return isShow ? 1 : 0;
    }       

    /**
     * This menu supplies no rendering attributes.
     */
    public JSONObject getRenderingAttrForMenu(ViewContext viewContext,TransformerContext transformerContext) throws Exception { 
        return null;
    }
    public void initMenuHandler(ViewContext viewContext) {
        String viewName = null;
        String accessType = null;
        try {
            viewName = viewContext.getUniqueId();
            HttpServletRequest request = viewContext.getRequest();
            // Per-view flags are reset so a reused handler does not carry them over.
            // isManageShareResource and isCustomCli are assigned only inside the account view
            // branch.
            editUrl = null;
            moreActionString = null;
            isUpdatePasswordPolicy = false;		
            isHelpEnable = false;
            isEditCredEnabled = false;
            accessType = request.getParameter("ACCESSTYPE");
            // Only account and password group views set up the menu; for other views menuType
            // keeps its earlier value.
            if (viewName.contains("UserAccountView") || viewName.contains("PasswordGroupView") || viewName.contains("PasswordGroupViewKey")) {
                String resourceId = request.getParameter("RESOURCEID");
                isManageShareResource = accessType.equals("complete");
                String osType = PersistenceHandler.getOSType(new Long(resourceId));
                String syncType = ResourceUtils.getSyncType(osType);
                ArrayList discoveryAllowedTypes = DiscoveryUtils.getDicoverableSyncTypes();
                boolean showMoreActions = true;
                boolean showSetPolicy = true;
                // Edit credentials is offered only when this returns null.
                Long syncAccId = ResourceUtils.isWinPasswordSyncConfigured(new Long(resourceId));
                ArrayList userAccounts = PersistenceHandler.getUserAccounts(resourceId);
                if ("windowsdomain".equals(osType.toLowerCase())) {
                    Long resId = new Long(resourceId);
                    String resName = PersistenceHandler.getResourceName(resId);
                    ArrayList<String> resDetails = PMPUtils.getResourceDetails(resId);
                    String resourceURL = resDetails.get(0);
                    // A "-" in the resource details stands for an empty field and becomes "".
                    resourceURL = resourceURL.equals("-") ? "" : resourceURL;
                    String dnsName = resDetails.get(1);
                    dnsName = dnsName.equals("-") ? "" : dnsName;
                    String dept = resDetails.get(2);
                    dept = dept.equals("-") ? "" : dept;
                    String location = resDetails.get(3);
                    location = location.equals("-") ? "" : location;
                    String sysDesc = resDetails.get(4);
                    sysDesc = sysDesc.equals("-") ? "" : sysDesc;
                    this.editUrl = "AddResourceSyncDetails.ec?RESOURCEID="+resourceId;
                }
                // Slave servers get only SlaveMenuOptions. The custom CLI, policy, help and edit
                // credential decisions below are not made for them.
                if (!ClientUtil.isSlave()) {
                    if(CLICommandsUtil.isCustomCli(syncType)) {
                        this.isCustomCli = true;
                    } else {
                        this.isCustomCli = false;
                    }
                    // Not a Windows installation: Windows domain and Windows resources share
                    // AccountViewMenu. Discoverable sync types get the key menu when SSH-licensed
                    // and PKI-capable, otherwise the sync menu. All other resources get
                    // AccountViewMenu with more actions off, and key, file and license stores also
                    // lose the policy item.
                    if (!ClientUtil.isWindows) {
                        if (osType != null && osType.equals("WindowsDomain") || syncType != null && syncType.equals("windowsdomain")) {
                            this.menuType = "AccountViewMenu";
                        } else if (osType != null && osType.equalsIgnoreCase("windows") || syncType != null && syncType.equals("windows")) {
                            this.menuType = "AccountViewMenu";
                        } else if (discoveryAllowedTypes.contains(syncType) && FeatureEditionMapper.isSSHLicensed() && 
                                    PKIDataIntegrationUtil.isPkiSupportedOs(osType) && 
                                    ResourceUtils.isPrivateKeyEnabledForResType(osType)) {
                            this.menuType = "KeyAndSyncAccountViewMenu";
                        } else if (discoveryAllowedTypes.contains(syncType)) {
                            this.menuType = "SyncAccountViewMenu";
                        } else {
                            showMoreActions = false;
                            if (osType != null && (osType.equals("Key Store") || osType.equals("File Store") || osType.equals("License Store"))) {
                                showSetPolicy = false;
                            }
                            this.menuType = "AccountViewMenu";
                        }
                        // The policy item is enabled when more actions are off or the resource is
                        // Windows or Windows domain, unless showSetPolicy was cleared for a store.
                        if ((!showMoreActions || (osType != null && osType.equals("WindowsDomain")) || (syncType != null && syncType.equals("windowsdomain"))|| osType.equalsIgnoreCase("windows") || (syncType != null && syncType.equals("windows"))) 
                                    && (showSetPolicy)) {
                                this.isUpdatePasswordPolicy = true;
                        }
                        if(osType != null && osType.toLowerCase().startsWith("windows")) {
                            this.isHelpEnable = true;
                        }
                        // Needs the PasswordReset_Remote role, no configured sync account, a
                        // windowsdomain OS and at least one account.
                        if(request.isUserInRole(Roles.FeatureRole.get("PasswordReset_Remote").roleName) && syncAccId == null && osType.toLowerCase().equals("windowsdomain") && userAccounts.size() >0) {
                            this.isEditCredEnabled = true;
                        }
                    } else {
                        // On a Windows installation, Windows domain and local Windows resources
                        // get their own menus, WDAccountViewMenu and WLAccountViewMenu.
                        if (osType != null && osType.equals("WindowsDomain") || syncType != null && syncType.equals("windowsdomain")) {
                            this.menuType = "WDAccountViewMenu";
                        } else if (osType != null && osType.equalsIgnoreCase("windows") || syncType != null && syncType.equals("windows")) {
                            this.menuType = "WLAccountViewMenu";
                        } else if (discoveryAllowedTypes.contains(syncType) && FeatureEditionMapper.isSSHLicensed() && 
                                    PKIDataIntegrationUtil.isPkiSupportedOs(osType) && 
                                    ResourceUtils.isPrivateKeyEnabledForResType(osType)) {
                            this.menuType = "KeyAndSyncAccountViewMenu";
                        } else if (discoveryAllowedTypes.contains(syncType)) {
                            this.menuType = "SyncAccountViewMenu";
                        } else {
                            showMoreActions = false;
                            if (osType != null && (osType.equals("Key Store") || osType.equals("File Store") || osType.equals("License Store"))) {
                                showSetPolicy = false;
                            }
                            this.menuType = "AccountViewMenu";
                        }
                        // Here only resources with more actions off, stores excluded, get the
                        // policy item directly; the others may still get it through the bulk
                        // policy role below.
                        if ((!showMoreActions) && (showSetPolicy)) {
                            this.isUpdatePasswordPolicy = true;
                        }
                        if(osType != null && osType.toLowerCase().startsWith("windows")) {
                            this.isHelpEnable = true;
                        }    
                        if(request.isUserInRole(Roles.FeatureRole.get("PasswordReset_Remote").roleName) && syncAccId == null && osType.toLowerCase().equals("windowsdomain") && userAccounts.size() >0) {
                            this.isEditCredEnabled = true;
                        }
                    }
                } else {
                    this.menuType = "SlaveMenuOptions";
                }
                // On a Windows installation the more-actions list applies whenever showMoreActions
                // is true; elsewhere Windows and Windows domain resources never get it. Users with
                // the PasswordPolicy_Bulk role also get the policy item, except on store types.
                if(ClientUtil.isWindows) {
                    if(showMoreActions) {
                        this.moreActionString = "ShowMoreActions";
                        if(request.isUserInRole(Roles.FeatureRole.get("PasswordPolicy_Bulk").roleName) && showSetPolicy) {
                            this.isUpdatePasswordPolicy = true;
                        }
                    }
                } else {
                    if (showMoreActions && ((osType == null || !osType.equals("WindowsDomain")) && (syncType == null || !syncType.equals("windowsdomain")) &&
                            !(osType.equalsIgnoreCase("windows")) && (syncType == null || !syncType.equals("windows")))) {
                        this.moreActionString = "ShowMoreActions";
                        if(request.isUserInRole(Roles.FeatureRole.get("PasswordPolicy_Bulk").roleName) && showSetPolicy) {
                            this.isUpdatePasswordPolicy = true;
                        }
                    }
                }
            }
        } catch(Exception e) {
            // Logged at fine level only; fields assigned before the failure keep their values.
            log.fine("Exception while initializing AccountMenuHandler :: " + viewContext.getUniqueId());
            e.printStackTrace();
        }
    }
}
