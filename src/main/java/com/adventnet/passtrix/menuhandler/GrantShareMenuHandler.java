/*
 * Decides how the sharing menu items (full access, read-only, read-write, remove) are shown on
 * each row of the sharing tables, returning JSON options with a CSS class, an action and sometimes
 * a tooltip. getExtraOptions starts from the parent's options and, for the full-access item only,
 * runs a resource-group stage and then a per-user stage; the other items are always enabled.
 * getRenderingAttrForMenu separately picks a Grant or Change label from the row's ACCESSTYPE.
 * handleMenuItem only passes on the parent's verdict.
 */
package com.adventnet.passtrix.menuhandler;

import com.adventnet.client.components.web.TransformerContext;
import com.adventnet.client.view.web.ViewContext;
import com.adventnet.i18n.I18N;
import com.adventnet.passtrix.PMPUtils;
import com.adventnet.passtrix.PersistenceHandler;
import com.adventnet.passtrix.role.Roles;
import com.adventnet.passtrix.role.util.PMPUserUtil;

import org.json.JSONObject;

public class GrantShareMenuHandler extends PMPEmberMenuHandler {

    @Override
    public int handleMenuItem(String menuItemId, ViewContext vc, TransformerContext tc) {
        // A parent result other than 1 is returned unchanged, and when it is 1 this method also
        // returns 1, so no extra condition is added here.
        int superHandleMenuItemReturnValue = super.handleMenuItem(menuItemId, vc, tc);
        if (superHandleMenuItemReturnValue != 1) {
            return superHandleMenuItemReturnValue;
        }
        int result = 1;

        return result;
    }

    @Override
    public JSONObject getExtraOptions(String menuItemId, ViewContext vc, TransformerContext tc) throws Exception {
        JSONObject menuDetails = super.getExtraOptions(menuItemId, vc, tc);
        // These values are built from the item id, so "RemoveShareMenu" gives
        // "RemoveShareMenuclass" and "RemoveShareMenuwidth".
        menuDetails.put("menuClass",menuItemId+"class");
        menuDetails.put("menuWidth",menuItemId+"width");
        String viewName = vc.getUniqueId();
        try {
            if (menuItemId.equals("CompleteShareMenu")) {
                // Set only when the group stage disables the item, so the per-user stage below
                // can't enable it again.
                boolean fullAccessDisabled = false;
                if("ResourceGroupToUserGroupSharedFilterTable".equals(viewName) || "ResourceGroupToUserSharedFilterTable".equals(viewName) || "BulkResourceGroupToUserGroupSharedTable".equals(viewName) || "BulkResourceGroupToUserSharedTable".equals(viewName)) {
                    String  operationType = tc.getRequest().getParameter("OPERATIONTYPE");
                    if("groupUserGroupShare".equals(operationType) ||"groupUserShare".equals(operationType)) {
                        String  resGrpId = tc.getRequest().getParameter("RESOURCEGROUPID");
                        // Without RESOURCEGROUPID the group checks are skipped, and the item's
                        // state is left to the per-user stage.
                        if(resGrpId != null) {
                            // A non-numeric id makes new Long throw; the catch at the end logs it
                            // and returns whatever options were set so far.
                            boolean isCriteriaGroup = PersistenceHandler.isCriteriaGroup(new Long(resGrpId));
                            String userName = tc.getRequest().getUserPrincipal().getName();
                            Long gId = PersistenceHandler.getDefaultGroupId(userName);
                            // Ids are compared as strings, so "42" matches a default group id of
                            // 42 but "042" does not.
                            boolean isDefaultGroup = resGrpId.equals(gId.toString());
                            userName = tc.getRequest().getUserPrincipal().getName();
                            boolean isCriteriaAdmin = PMPUtils.isUserOptionEnabled(userName, "CRITERIAADMIN");
                            // The default group is checked first, so it is disabled whether or not
                            // the user has CRITERIAADMIN.
                            if(isDefaultGroup) {
                                menuDetails.put("cssClass", "disable");
                                menuDetails.put("action", "");
                                String  title = I18N.getMsg("java.UserSharingUtil.FullAccessCannotBeGivenToCriteriaDefaultGroupAndAccounts",new Object[]{I18N.getMsg("java.ActiveDirectoryUtil.Default_Group", new Object[0])});
                                menuDetails.put("title", title);
                                fullAccessDisabled = true;
                            }else if(isCriteriaGroup) {
                                // A criteria group is disabled only for a user with the
                                // CRITERIAADMIN option; any other user keeps an enabled item.
                                if(isCriteriaAdmin) {
                                    menuDetails.put("cssClass", "disable");
                                    menuDetails.put("action", "");
                                    String  title = I18N.getMsg("java.UserSharingUtil.FullAccessCannotBeGivenToCriteria", new Object[0]);
                                    menuDetails.put("title", title);
                                    fullAccessDisabled = true;
                                }else {
                                    menuDetails.put("cssClass", "hand");
                                    menuDetails.put("action", "invokeMenuAction");
                                }
                            }else {
                                menuDetails.put("cssClass", "hand");
                                menuDetails.put("action", "invokeMenuAction");
                            }
                        }
                    }
                }
                
                // Runs only when the group stage didn't disable the item, so an item it enabled
                // can still be disabled here.
                if(!fullAccessDisabled) {
                    if("ResourceToUserSharedFilterTable".equals(viewName) || "ResourceGroupToUserSharedFilterTable".equals(viewName) || "BulkResourceToUserSharedTable".equals(viewName) || "BulkResourceGroupToUserSharedTable".equals(viewName)) {
                        // The target user comes from the row; when it is null the item keeps
                        // whatever state the group stage or parent gave it.
                        Long userId = (Long)tc.getAssociatedPropertyValue(("USER_ID"));
                        if(userId != null) {
                            // Full access is granted only to a user holding the Resource feature
                            // role; otherwise the item is disabled with a tooltip.
                            boolean isFullAccessAllowed = PMPUserUtil.isUserWithFeatureRole(userId, Roles.FeatureRole.get(("Resource")).roleName);
                            if(!isFullAccessAllowed) {
                                menuDetails.put("cssClass", "disable");
                                String  title = I18N.getMsg("java.UserSharingUtil.java.UserSharingUtil.FullAccessCannotBeGivenToThisUser",new Object[0]);
                                menuDetails.put("title", title);
                                menuDetails.put("action", "");
                            }else {
                                menuDetails.put("cssClass", "hand");
                                menuDetails.put("action", "invokeMenuAction"); 
                            }
                        }
                    }else if("AccountToUserSharedFilterTable".equals(viewName) || "BulkAccountToUserSharedTable".equals(viewName)) {
                        // Full access is always disabled on account sharing tables, and no tooltip
                        // is set.
                        menuDetails.put("cssClass", "disable");
                        menuDetails.put("action", "");
                    }else {
                        menuDetails.put("cssClass", "hand");
                        menuDetails.put("action", "invokeMenuAction");
                    }
                }
                
            }else if (menuItemId.equals("ReadOnlyShareMenu")) {
                menuDetails.put("cssClass", "hand");
                menuDetails.put("action", "invokeMenuAction");
            }else if (menuItemId.equals("ReadWriteShareMenu")) {
                menuDetails.put("cssClass", "hand");
                menuDetails.put("action", "invokeMenuAction");
            }else if(menuItemId.equals("RemoveShareMenu")) {
                menuDetails.put("cssClass", "hand");
                menuDetails.put("action", "invokeMenuAction");
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return menuDetails;

    }
    
    /**
     * Does nothing; no setup is needed before the other methods run.
     */
    public void initMenuHandler(ViewContext vc) {
    }

    public JSONObject getRenderingAttrForMenu(ViewContext vc, TransformerContext transCntxt) throws Exception {
        JSONObject menuDetails = new JSONObject();
        String accessPermission = (String) transCntxt.getAssociatedPropertyValue("ACCESSTYPE");
        // A null ACCESSTYPE is mapped to "dummy" because switching on a null String throws
        // NullPointerException; it then falls to the Grant branch.
        switch (accessPermission == null ? "dummy" : accessPermission) {
            // Any existing access level means the row already has a share, so the label offers to
            // change it.
            case "readonly":
            case "readwrite":
            case "complete":
                menuDetails.put("displayName", I18N.getMsg("pmp.usersharing.Change", new Object[0]));
                menuDetails.put("accessPermission", accessPermission);
                break;
            default:
                menuDetails.put("displayName", I18N.getMsg("pmp.usersharing.Grant", new Object[0]));
                menuDetails.put("accessPermission", accessPermission);
                // On the bulk tables the label stays Grant, but accessPermission is replaced by
                // boolean true in place of the row's value.
                if ("BulkResourceToUserSharedTable".equals(vc.getUniqueId()) || "BulkResourceToUserGroupSharedTable".equals(vc.getUniqueId()) || 
                 "BulkAccountToUserSharedTable".equals(vc.getUniqueId()) || "BulkAccountToUserGroupSharedTable".equals(vc.getUniqueId()) ||
                  "BulkResourceGroupToUserSharedTable".equals(vc.getUniqueId()) || "BulkResourceGroupToUserGroupSharedTable".equals(vc.getUniqueId())) {
                    menuDetails.put("displayName", I18N.getMsg("pmp.usersharing.Grant", new Object[0]));
                    menuDetails.put("accessPermission", true);
                }
                break;
        }
        return menuDetails;
    }
}
