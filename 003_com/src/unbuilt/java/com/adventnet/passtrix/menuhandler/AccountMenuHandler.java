/*
 * Decides which menu items appear, and how, on the account views of one resource. initMenuHandler
 * must run first. It reads the view id and the RESOURCEID and ACCESSTYPE parameters, looks up the
 * resource's OS and sync type, and fills instance fields (menuType, moreActionString, the enable
 * flags and editUrl) that the per-item callbacks later read. handleMenuItem returns 1 to show an
 * item and 0 to hide it, combining the static tableColumnValues lists with access, licensing and
 * key-management checks and the superclass's own answer. getExtraOptions adds disabled,
 * more-action, help and edit details to the superclass's JSON for each item.
 */
package com.adventnet.passtrix.menuhandler;

import com.adventnet.authentication.util.AuthUtil;
import com.adventnet.client.components.web.TransformerContext;
import com.adventnet.client.view.web.ViewContext;
import com.adventnet.i18n.I18N;
import com.adventnet.passtrix.PMPUtils;
import com.adventnet.passtrix.PersistenceHandler;
import com.adventnet.passtrix.ResourceUtils;
import com.adventnet.passtrix.client.util.ClientUtil;
import com.adventnet.passtrix.discovery.DiscoveryUtils;
import com.adventnet.passtrix.edition.FeatureEditionMapper;
import com.adventnet.passtrix.pki.PKIDataProcessor;
import com.adventnet.passtrix.pki.mapping.util.PKIDataIntegrationUtil;
import com.adventnet.passtrix.role.Roles;
import com.adventnet.passtrix.utils.CLICommandsUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.logging.Logger;

import javax.servlet.http.HttpServletRequest;

import org.json.JSONObject;

public class AccountMenuHandler extends PMPEmberMenuHandler {

    /**
     * The logger is registered under ResourceUtils's class name, so its FINE output appears under
     * that logger's settings rather than under this class.
     */
    private static Logger log = Logger.getLogger(ResourceUtils.class.getName());
    /**
     * Maps a menu group key to the item ids it contains. menuType and moreActionString each hold
     * one of these keys, and an item shows when it is in either key's list. It is filled once in
     * the static block and only read afterwards.
     */
    private static HashMap<String, List<String>> tableColumnValues = new HashMap<String, List<String>>();
    /**
     * Key into tableColumnValues chosen by initMenuHandler. It is not reset at the start of
     * initMenuHandler, so for a view outside the account views it keeps the value from an earlier
     * call on the same instance.
     */
    private String menuType;
    /**
     * Either null or "ShowMoreActions". When set, the items in that list are shown and
     * getExtraOptions tags them isMoreAction.
     */
    private String moreActionString;
    /**
     * Enables updateAccountPasswordPolicyMenu even when no list contains it; reset to false at
     * each init.
     */
    private boolean isUpdatePasswordPolicy;
    /**
     * True only when ACCESSTYPE equals "complete". When false and a RESOURCEID is present,
     * handleMenuItem hides every item in menuWithManageRes.
     */
    private boolean isManageShareResource;
    /**
     * Enables displayHelpMenu. It is set for resources whose OS type starts with "windows" in any
     * case.
     */
    private boolean isHelpEnable;
    /**
     * Enables editCredentialsMenu. It is set only for a windowsdomain resource when the user has
     * the PasswordReset_Remote role, no sync account id was found and the resource has at least
     * one user account.
     */
    private boolean isEditCredEnabled;
    /**
     * Set on masters from CLICommandsUtil.isCustomCli for the sync type. It adds two items in
     * handleMenuItem and is not reset at the start of initMenuHandler.
     */
    private boolean isCustomCli;
    /**
     * Dialog URL for the edit credentials item. It is built only for windowsdomain resources and
     * cleared at each init, and getExtraOptions adds edit details only when it is set.
     */
    private String editUrl;

    static {
        // Each key lists the item ids visible for one kind of resource. initMenuHandler picks
        // AccountViewMenu, SyncAccountViewMenu or KeyAndSyncAccountViewMenu by sync type, and
        // WDAccountViewMenu or WLAccountViewMenu for windowsdomain or windows resources when
        // ClientUtil.isWindows is true.
        tableColumnValues.put("AccountViewMenu", Arrays.asList("AddAccountMenu", "CustomizeAccountMenu", "CopyMenu", "MoveMenu", "DeleteAccountMenu", "BulkAccountToUserShareMenu", "BulkAccountToUserGroupShareMenu"));
        tableColumnValues.put("SyncAccountViewMenu", Arrays.asList("AddAccountMenu", "EnumerateAccountMenu"));
        tableColumnValues.put("KeyAndSyncAccountViewMenu", Arrays.asList("AddAccountMenu", "EnumerateAccountMenu", "EnumeratePrivateKeyMenu", "CreateAndDeployMenu", "AssociateKeyMenu", "BulkAccountToUserShareMenu", "BulkAccountToUserGroupShareMenu"));
        tableColumnValues.put("WDAccountViewMenu", Arrays.asList("AddAccountMenu", "SupportedSAMenu", "SchTasksMenu", "IISAppPoolMenu", "IISWebsite"));
        tableColumnValues.put("WLAccountViewMenu", Arrays.asList("AddAccountMenu", "EnumerateAccountMenu", "EnumeratePrivateKeyMenu", "SupportedLAMenu", "LocalSchTasksMenu"));
        // This is an overflow list rather than a view kind. Its items are shown and tagged
        // isMoreAction only when moreActionString selects it.
        tableColumnValues.put("ShowMoreActions", Arrays.asList("updateAccountPasswordPolicyMenu", "BulkConfigurePrivateKeyMenu", "CustomizeAccountMenu", "CopyMenu", "MoveMenu", "DeleteAccountMenu", "BulkAccountToUserShareMenu", "BulkAccountToUserGroupShareMenu"));
        // Used whenever ClientUtil.isSlave() is true. These items still show, but getExtraOptions
        // marks every item disabled.
        tableColumnValues.put("SlaveMenuOptions", Arrays.asList("AddAccountMenu", "DeleteAccountMenu", "CustomizeAccountMenu", "moreActions"));
    }

    /**
     * Builds the per-item JSON on top of the superclass's result and relies on the fields set by
     * initMenuHandler. menuType must be non-null by the time this runs.
     */
    @Override
    public JSONObject getExtraOptions(String menuItemId, ViewContext vc, TransformerContext tc) throws Exception {
        JSONObject menuDetails = super.getExtraOptions(menuItemId, vc, tc);
        // On a slave every item is marked disabled and the more-action tag is skipped. Otherwise
        // an item in the ShowMoreActions list is tagged.
        if (menuType.equals("SlaveMenuOptions")) {
            menuDetails.put("isDisable", true);
        } else if ((moreActionString != null) && (moreActionString.equals("ShowMoreActions")) && (tableColumnValues.get(moreActionString).contains(menuItemId))) {
            menuDetails.put("isMoreAction", true);
        }
        
        // The help item gets a popup call. The edit credentials item gets its dialog URL, title
        // and message only when initMenuHandler built editUrl for a windowsdomain resource.
        if(menuItemId.equals("displayHelpMenu")) {
            menuDetails.put("isHelp", true);
            menuDetails.put("onClickMethod", "centrePopup('ACContextHelp.ma?TARGET=windows_service_account_reset','new',800,450,1,1)");
        }else if(menuItemId.equals("editCredentialsMenu") && editUrl != null){
            menuDetails.put("menuUrl",editUrl);
            menuDetails.put("dialogTitle",I18N.getMsg("jsp.resources.CreateResource.Configure_Password_Reset", new Object[0]));
            menuDetails.put("isEdit", true);
            menuDetails.put("msgText", I18N.getMsg("jsp.resources.useraccount.AccountView.Credentials_not_supplied_for_remote_synchronization", new Object[0]));
        }
        return menuDetails;
    }

    /**
     * Returns 1 to show the item, 0 to hide it, or passes on the superclass's value. The checks
     * run in this order: manage-share gate, list membership, custom CLI extras, key-management
     * items, the single-purpose flags, then the merge with the superclass result.
     */
    @Override
    public int handleMenuItem(String menuItemId, ViewContext vc, TransformerContext tc) {
        boolean isShow = false;
        // The superclass is asked first so that its answer can replace a positive result at the
        // end.
        int superHandleMenuItemReturnValue = super.handleMenuItem(menuItemId, vc, tc);
        HttpServletRequest request = vc.getRequest();
        String resourceId = request.getParameter("RESOURCEID");
        String[] menuWithManageRes = {"AddAccountMenu", "CopyMenu",  "MoveMenu", "SupportedSAMenu", "SchTasksMenu", "IISAppPoolMenu", "IISWebsite", "EnumerateAccountMenu", "EnumeratePrivateKeyMenu", "SupportedLAMenu", "LocalSchTasksMenu", "updateAccountPasswordPolicyMenu", "CustomizeAccountMenu", "BulkConfigurePrivateKeyMenu", "DeleteAccountMenu", "displayHelpMenu","editCredentialsMenu", "BulkCmdSetAddToAccountMenuItem", "BulkAccountToUserShareMenu", "BulkAccountToUserGroupShareMenu"};
        List<String> menuWithManageResList = Arrays.asList(menuWithManageRes);
        // Example: with RESOURCEID=5 and an ACCESSTYPE other than complete, AddAccountMenu returns
        // 0 before any other check. Without RESOURCEID these items fall through to the normal
        // rules.
        if (menuWithManageResList.contains(menuItemId) && (resourceId != null && !isManageShareResource)) {
            return 0;
        }
        // An item shows when it belongs to the list for menuType or the list for moreActionString.
        // These checks only ever turn isShow on.
        if ((menuType != null) && (!menuType.equals("")) && (tableColumnValues.get(menuType).contains(menuItemId))) {
            isShow = true;
        }
        if (((moreActionString != null) && (!moreActionString.equals("")) && (tableColumnValues.get(moreActionString).contains(menuItemId)))) {
            isShow = true;
        }
        // With a custom CLI sync type these two items are shown even when no selected list
        // contains them.
        if(isCustomCli && "BulkCmdSetAddToAccountMenuItem".equals(menuItemId)){
            isShow = true;
        }
        if (isCustomCli && "DeleteAccountMenu".equals(menuItemId)) {
            isShow = true;
        }
        try {
            String resourceName = "";
            boolean isPKISupportedOs = false;
            boolean isPKenabledOs = false;
            // CreateAndDeployMenu returns directly and skips the superclass merge. It shows only
            // with SSH licensing, an OS type that is PKI-supported and private-key enabled, at
            // least one key license left, and the SSHKey feature role. Without RESOURCEID the OS
            // checks stay false, so it is hidden.
            if (menuItemId.equals("CreateAndDeployMenu")) {
                if (resourceId != null) {
                    resourceName = PersistenceHandler.getResourceName(Long.valueOf(resourceId));
                    String osType = PersistenceHandler.getOSType(resourceName);
                    isPKISupportedOs = PKIDataIntegrationUtil.isPkiSupportedOs(osType);
                    isPKenabledOs = ResourceUtils.isPrivateKeyEnabledForResType(osType);
                }
                long remainigKeysLicenseCount = PKIDataProcessor.getKeyMangagerAvailableLicenseCount();
                List<String> roleName = AuthUtil.getUserCredential().getRoles();
                if (FeatureEditionMapper.isSSHLicensed() && isPKISupportedOs && isPKenabledOs && remainigKeysLicenseCount > 0 && roleName !=null && roleName.contains(Roles.FeatureRole.get("SSHKey").roleName)) {
                    return 1;
                } else {
                    return 0;
                }
            } else if (menuItemId.equals("AssociateKeyMenu") || menuItemId.equals("EnumeratePrivateKeyMenu")) {
                List<String> roleName = AuthUtil.getUserCredential().getRoles();
                if (resourceId != null) {
                    resourceName = PersistenceHandler.getResourceName(Long.valueOf(resourceId));
                    String osType = PersistenceHandler.getOSType(resourceName);
                    isPKISupportedOs = PKIDataIntegrationUtil.isPkiSupportedOs(osType);
                    isPKenabledOs = ResourceUtils.isPrivateKeyEnabledForResType(osType);
                }
                isShow = FeatureEditionMapper.isSSHLicensed() && isPKISupportedOs && isPKenabledOs && roleName !=null && roleName.contains(Roles.FeatureRole.get("SSHKey").roleName);
            }
        } catch (Exception e) {
            e.printStackTrace();
            return 0;
        }
        // These flags from initMenuHandler can show the item even when no list includes it.
        if (menuItemId.equals("updateAccountPasswordPolicyMenu") && isUpdatePasswordPolicy) {
            isShow = true;
        }else if(menuItemId.equals("editCredentialsMenu") && isEditCredEnabled){
            isShow = true;
        }else if((menuItemId.equals("displayHelpMenu")) && isHelpEnable) {
            isShow = true;
        }
        // When this handler would show the item but the superclass returned something other than
        // 1, the superclass value wins. For example, isShow true and a superclass result of 0
        // gives 0. When isShow is false the result is 0 whatever the superclass said.
        if (isShow && superHandleMenuItemReturnValue != 1) {
            return superHandleMenuItemReturnValue;
        }
        return isShow ? 1 : 0;
    }
    
    /**
     * Must run before the item callbacks for a view, because it sets the shared fields they read.
     * Only views whose unique id contains one of the account view names are configured; for other
     * views the reset fields stay at their defaults.
     */
    public void initMenuHandler(ViewContext vc) {
        try {
            String viewName = vc.getUniqueId();
            HttpServletRequest request = vc.getRequest();
            // Reset on each call so that a previous view's edit URL and flags do not carry over.
            // menuType, isCustomCli and isManageShareResource are only set inside the branch
            // below.
            editUrl = null;
            moreActionString = null;
            isUpdatePasswordPolicy = false;
            isHelpEnable = false;
            isEditCredEnabled = false;
            String accessType = request.getParameter("ACCESSTYPE");
            if (viewName.contains("UserAccountView") || viewName.contains("PasswordGroupView") || viewName.contains("PasswordGroupViewKey")) {
                String resourceId = request.getParameter("RESOURCEID");
                // These views need both ACCESSTYPE and RESOURCEID. If either is missing, an
                // exception is thrown and the catch only logs it, leaving the fields as set up to
                // that point.
                isManageShareResource = accessType.equals("complete");
                String osType = PersistenceHandler.getOSType(new Long(resourceId));
                String syncType = ResourceUtils.getSyncType(osType);
                ArrayList discoveryAllowedTypes = DiscoveryUtils.getDicoverableSyncTypes();
                boolean showMoreActions = true;
                boolean showSetPolicy = true;
                // The edit-credentials flag below requires this value to be null.
                Long syncAccId = ResourceUtils.isWinPasswordSyncConfigured(new Long(resourceId));
                ArrayList userAccounts = PersistenceHandler.getUserAccounts(resourceId);
                // For a windowsdomain resource, editUrl points at the sync details page for this
                // id. For example, RESOURCEID=12 gives AddResourceSyncDetails.ec?RESOURCEID=12.
                if ("windowsdomain".equals(osType.toLowerCase())) {
                    Long resId = new Long(resourceId);
                    PersistenceHandler.getResourceName(resId);
                    ArrayList<String> resDetails = PMPUtils.getResourceDetails(resId);
                    String resourceURL = resDetails.get(0);
                    resourceURL = resourceURL.equals("-") ? "" : resourceURL;
                    String dnsName = resDetails.get(1);
                    dnsName = dnsName.equals("-") ? "" : dnsName;
                    String dept = resDetails.get(2);
                    dept = dept.equals("-") ? "" : dept;
                    String location = resDetails.get(3);
                    location = location.equals("-") ? "" : location;
                    String sysDesc = resDetails.get(4);
                    sysDesc = sysDesc.equals("-") ? "" : sysDesc;
                    editUrl = "AddResourceSyncDetails.ec?RESOURCEID="+resourceId;
                }
                // Master servers pick a list from the OS and sync type. Slaves get
                // SlaveMenuOptions and none of the flags below.
                if (!ClientUtil.isSlave()) {
                    if(CLICommandsUtil.isCustomCli(syncType)) {
                        isCustomCli = true;
                    }else {
                        isCustomCli = false;
                    }
                    // When ClientUtil.isWindows is false, windowsdomain and windows resources both
                    // use the general AccountViewMenu list.
                    if (!ClientUtil.isWindows) {
                        if (((osType != null) && (osType.equals("WindowsDomain"))) || ((syncType != null) && (syncType.equals("windowsdomain")))) {
                            menuType = "AccountViewMenu";
                        } else if (((osType != null) && (osType.equalsIgnoreCase("windows"))) || ((syncType != null) && (syncType.equals("windows")))) {
                            menuType = "AccountViewMenu";
                        } else if(discoveryAllowedTypes.contains(syncType) && FeatureEditionMapper.isSSHLicensed() && PKIDataIntegrationUtil.isPkiSupportedOs(osType) && ResourceUtils.isPrivateKeyEnabledForResType(osType)) {
                            menuType = "KeyAndSyncAccountViewMenu";
                        } 
                        else if(discoveryAllowedTypes.contains(syncType)) {
                            menuType = "SyncAccountViewMenu";
                        }
                        else {
                            // Other types get no more-actions list. Key Store, File Store and
                            // License Store types also lose the policy item.
                            showMoreActions = false;
                            if (osType != null && (osType.equals("Key Store") || osType.equals("File Store") || osType.equals("License Store"))) {
                                showSetPolicy = false;
                            }
                            menuType = "AccountViewMenu";
                        }
                        // In this branch the policy item is enabled for non-discoverable types and
                        // for Windows resources, except for the three store types.
                        if ((!showMoreActions) || (((osType != null) && (osType.equals("WindowsDomain"))) || ((syncType != null) && (syncType.equals("windowsdomain")))) || (osType.equalsIgnoreCase("windows")) || ((syncType != null) && (syncType.equals("windows")))) {
                            if (showSetPolicy) {
                                isUpdatePasswordPolicy = true;
                            }
                        } 
                        if (osType != null && osType.toLowerCase().startsWith("windows")) {
                            isHelpEnable = true;
                        }
                        if(request.isUserInRole(Roles.FeatureRole.get("PasswordReset_Remote").roleName) && syncAccId == null && osType.toLowerCase().equals("windowsdomain") && userAccounts.size() > 0) {
                            isEditCredEnabled = true;
                        }
                        
                    } else {
                        // When ClientUtil.isWindows is true, these resources get the
                        // WDAccountViewMenu or WLAccountViewMenu list instead.
                        if (((osType != null) && (osType.equals("WindowsDomain"))) || ((syncType != null) && (syncType.equals("windowsdomain")))) {
                            menuType = "WDAccountViewMenu";
                        } else if (((osType != null) && (osType.equalsIgnoreCase("windows"))) || ((syncType != null) && (syncType.equals("windows")))) {
                            menuType = "WLAccountViewMenu";
                        } else if (discoveryAllowedTypes.contains(syncType) && FeatureEditionMapper.isSSHLicensed() && PKIDataIntegrationUtil.isPkiSupportedOs(osType) && ResourceUtils.isPrivateKeyEnabledForResType(osType)) {
                            menuType = "KeyAndSyncAccountViewMenu";
                        } 
                        else if (discoveryAllowedTypes.contains(syncType)) {
                            menuType = "SyncAccountViewMenu";
                        } else {
                            showMoreActions = false;
                            if (osType != null && (osType.equals("Key Store") || osType.equals("File Store") || osType.equals("License Store"))) {
                                showSetPolicy = false;
                            }
                            menuType = "AccountViewMenu";
                        }
                        // Unlike the branch above, only types without more actions get the policy
                        // flag here. Other types can still get it below through the
                        // PasswordPolicy_Bulk role.
                        if ((!showMoreActions)) {
                            if (showSetPolicy) {
                                isUpdatePasswordPolicy = true;
                            }
                        }
                        if (osType != null && osType.toLowerCase().startsWith("windows")) {
                            isHelpEnable = true;
                        }
                        if(request.isUserInRole(Roles.FeatureRole.get("PasswordReset_Remote").roleName) && syncAccId == null && osType.toLowerCase().equals("windowsdomain") && userAccounts.size() > 0) {
                            isEditCredEnabled = true;
                        }
                    }
                } else {
                    menuType = "SlaveMenuOptions";
                }
                // The more-actions list is added last. When ClientUtil.isWindows is true it
                // applies to any type that kept showMoreActions; otherwise only when the resource
                // is neither windowsdomain nor windows by OS type or sync type. In both cases the
                // policy flag is also set for users with the PasswordPolicy_Bulk role when the
                // type is not a store.
                if (ClientUtil.isWindows) {
                    if (showMoreActions) {
                        moreActionString = "ShowMoreActions";
                        if (request.isUserInRole(Roles.FeatureRole.get("PasswordPolicy_Bulk").roleName) && showSetPolicy) {
                            isUpdatePasswordPolicy = true;
                        }
                    }
                } else {
                    if (showMoreActions) {
                        if (((osType == null) || (!osType.equals("WindowsDomain"))) && ((syncType == null) || ((!syncType.equals("windowsdomain"))))) {
                            if (!(osType.equalsIgnoreCase("windows"))) {
                                if ((syncType == null) || ((!syncType.equals("windows")))) {
                                    moreActionString = "ShowMoreActions";
                                    if (request.isUserInRole(Roles.FeatureRole.get("PasswordPolicy_Bulk").roleName) && showSetPolicy) {
                                        isUpdatePasswordPolicy = true;
                                    }
                                }
                            }
                        }
                    }
                }
            }
        } catch (Exception e) {
            // Failures are logged at FINE with the view id, and the fields keep whatever was set
            // before the failure.
            log.fine("Exception while initializing AccountMenuHandler :: " + vc.getUniqueId());
            e.printStackTrace();
        }
    }

    /**
     * Returns null, so this handler supplies no menu-level rendering attributes.
     */
    public JSONObject getRenderingAttrForMenu(ViewContext vc, TransformerContext tc) throws Exception {
        return null;
    }
}
