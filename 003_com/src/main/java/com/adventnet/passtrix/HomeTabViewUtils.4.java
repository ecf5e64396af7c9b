package com.adventnet.passtrix;
import com.adventnet.i18n.I18N;
import com.adventnet.iam.xss.IAMEncoder;
import com.adventnet.passtrix.client.util.ClientUtil;
import com.adventnet.passtrix.organization.OrganizationUtil;
import com.adventnet.passtrix.role.Roles;
import com.adventnet.passtrix.role.util.PMPUserUtil;
import com.adventnet.passtrix.security.AuthorizationUtil;

import javax.servlet.http.HttpServletRequest;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Builds the JSON lists of menu actions that the home tab shows for a user group or an
 * organization. Each entry names the feature role that governs it.
 */
public class HomeTabViewUtils {
	
	
    /**
     * Builds the action menu for one user group from GROUPID, GROUPNAME and GROUPDESC. On a master
     * it adds up to four enabled entries. On a slave it adds the same titles disabled. Manage
     * Organization appears only when MSP is enabled and an MSP organization is set on the thread.
     */
    public static JSONArray getUserGroupActions(HttpServletRequest request) throws JSONException, Exception {
        JSONArray userGroupActionsArray = new JSONArray();
        JSONObject userGroupActionDetails = new JSONObject();
        String groupId = request.getParameter("GROUPID");
        String groupName = request.getParameter("GROUPNAME");
        String groupDesc = request.getParameter("GROUPDESC");
        if(!ClientUtil.isSlave()) {
            userGroupActionDetails.put("roleName", Roles.FeatureRole.get("UserGroup_Edit").roleName);
            userGroupActionDetails.put("title", I18N.getMsg("jsp.admin.users.usergroups.EditUserGroup.Edit_User__Group"));
            // GROUPID is encoded before it goes into the query string. A null parameter is passed
            // on to the encoder unchanged.
            userGroupActionDetails.put("url","/AddUserGroupDialog.ec?operation=edit&GROUPID="+IAMEncoder.encodeURL(groupId));
            userGroupActionDetails.put("action","invokeMenuAction");
            userGroupActionDetails.put("emberAction","showUserActionInDialog");
            userGroupActionDetails.put("width","500");
            userGroupActionDetails.put("category","editGroup");
            userGroupActionsArray.put(userGroupActionDetails);
            
            // A new JSONObject is needed for each entry. JSONArray.put stores the object itself,
            // so reusing the previous one would change the entry already in the array.
            userGroupActionDetails = new JSONObject();
            userGroupActionDetails.put("roleName", Roles.FeatureRole.get("UserGroup_Settings").roleName);
            userGroupActionDetails.put("title", I18N.getMsg("pmp.vct.User_Settings"));
            userGroupActionDetails.put("url","/UserSetting.ec?GROUPID="+IAMEncoder.encodeURL(groupId));
            userGroupActionDetails.put("action","invokeMenuAction");
            userGroupActionDetails.put("emberAction","showUserActionInDialog");
            userGroupActionDetails.put("width","840");
            userGroupActionDetails.put("category","settings");
            userGroupActionsArray.put(userGroupActionDetails);
            
            userGroupActionDetails = new JSONObject();
            userGroupActionDetails.put("roleName", Roles.FeatureRole.get("ExportPassword_Settings").roleName);
            userGroupActionDetails.put("title", I18N.getMsg("jsp.admin.pmpoffline.Export_Passwords_Settings"));
            userGroupActionDetails.put("url","/OfflineUserGroupSettings.ec?USER_ID="+IAMEncoder.encodeURL(groupId));
            userGroupActionDetails.put("action","invokeMenuAction");
            userGroupActionDetails.put("emberAction","showUserActionInDialog");
            userGroupActionDetails.put("category","settings");
            userGroupActionDetails.put("width","700");
            userGroupActionsArray.put(userGroupActionDetails);
            
            // The object is created even when the MSP check fails. In that case it is simply never
            // added, so the array holds three entries.
            userGroupActionDetails = new JSONObject();
            if (MSPUtil.isMSPEnabled && MSPUtil.isMSPOrgInThread()) {
                userGroupActionDetails.put("roleName", Roles.FeatureRole.get("MSPOrg_Add_Managers").roleName);
                userGroupActionDetails.put("title", I18N.getMsg("java.GeneralTransformer.Manage_Organization"));
                userGroupActionDetails.put("url",
                        "/UserGroupOrganizationManage.ec?GROUPNAME="+IAMEncoder.encodeURL(groupName)+"&USERGROUP_ID="+IAMEncoder.encodeURL(groupId));
                userGroupActionDetails.put("action", "invokeMenuAction");
                userGroupActionDetails.put("emberAction", "showUserActionInDialog");
                userGroupActionDetails.put("width", "700");
                userGroupActionDetails.put("category", "settings");
                userGroupActionsArray.put(userGroupActionDetails);
            }
        } else {
            userGroupActionDetails.put("roleName", Roles.FeatureRole.get("UserGroup_Edit").roleName);
            // The tooltip message is placed inside single quotes of a JavaScript Tip call, which
            // is built here and run by the page.
            userGroupActionDetails.put("onMouseOverMethod", "Tip('"+I18N.getMsg("java.GeneralTransformer.Slave_is_not_permitted_to")+"',this);");
            userGroupActionDetails.put("onMouseOutMethod","UnTip(this);");
            userGroupActionDetails.put("title", I18N.getMsg("jsp.admin.users.usergroups.EditUserGroup.Edit_User__Group"));
            userGroupActionDetails.put("class","disable");
            userGroupActionDetails.put("category","settings");
            userGroupActionsArray.put(userGroupActionDetails);

            userGroupActionDetails = new JSONObject();
            userGroupActionDetails.put("roleName", Roles.FeatureRole.get("UserGroup_Settings").roleName);
            userGroupActionDetails.put("onMouseOverMethod", "Tip('"+I18N.getMsg("java.GeneralTransformer.Slave_is_not_permitted_to")+"',this);");
            userGroupActionDetails.put("onMouseOutMethod","UnTip(this);");
            userGroupActionDetails.put("title", I18N.getMsg("pmp.vct.User_Settings"));
            userGroupActionDetails.put("class","disable");
            userGroupActionDetails.put("category","settings");
            userGroupActionsArray.put(userGroupActionDetails);

            userGroupActionDetails = new JSONObject();
            userGroupActionDetails.put("roleName", Roles.FeatureRole.get("ExportPassword_Settings").roleName);
            userGroupActionDetails.put("onMouseOverMethod", "Tip('"+I18N.getMsg("java.GeneralTransformer.Slave_is_not_permitted_to")+"',this);");
            userGroupActionDetails.put("onMouseOutMethod","UnTip(this);");
            userGroupActionDetails.put("title", I18N.getMsg("jsp.admin.pmpoffline.Export_Passwords_Settings"));
            userGroupActionDetails.put("class","disable");
            userGroupActionDetails.put("category","settings");
            userGroupActionsArray.put(userGroupActionDetails);

            userGroupActionDetails = new JSONObject();
            if (MSPUtil.isMSPEnabled && MSPUtil.isMSPOrgInThread()) {
                userGroupActionDetails.put("roleName", Roles.FeatureRole.get("MSPOrg_Add_Managers").roleName);
                userGroupActionDetails.put("onMouseOverMethod", "Tip('"+I18N.getMsg("java.GeneralTransformer.Slave_is_not_permitted_to")+"',this);");
                userGroupActionDetails.put("onMouseOutMethod","UnTip(this);");
                userGroupActionDetails.put("title", I18N.getMsg("java.GeneralTransformer.Manage_Organization"));
                userGroupActionDetails.put("class","disable");
                userGroupActionDetails.put("category","settings");
                userGroupActionsArray.put(userGroupActionDetails);
            }
        }
        // Every entry sets roleName before it is added. The finished list goes through
        // checkRoleNameAndExcludeMenu rather than being returned directly.
        return HomeTabViewUtils.checkRoleNameAndExcludeMenu(userGroupActionsArray, request);
    }
    /**
     * Builds the action menu for one organization. Each entry is either enabled, with url, action
     * and emberAction, or disabled, with a Tip/UnTip tooltip and class "disable". The other
     * request parameters are only used to refill the edit and manage dialogs.
     */
    public static JSONArray getOrganizationActions(HttpServletRequest request) throws JSONException, Exception {
        JSONArray orgActionsArray = new JSONArray();
        JSONObject orgActionDetails = null;
        Long userID = PersistenceHandler.getUserId(request);
        // ORGID is required. new Long throws NumberFormatException when the parameter is absent or
        // not a whole number, and this happens before the slave check, so a bad ORGID fails on
        // every server.
        Long orgId = new Long(request.getParameter("ORGID"));
        String orgName = request.getParameter("ORGNAME");
        String orgLoginUrl = request.getParameter("LOGINURL");
        String accMgrId = request.getParameter("CONTACTNAME");
        String dept = request.getParameter("DEPT");
        String location = request.getParameter("LOCATION");
        String city = request.getParameter("CITY");
        String state = request.getParameter("STATE");
        String country = request.getParameter("COUNTRY");
        String zipCode = request.getParameter("ZIPCODE");
        if(!ClientUtil.isSlaveServer()) {
            // The query tail is built once and appended to both the Edit and the Manage URLs. Each
            // value is URL-encoded, so an & or = inside a name stays inside its value. Example:
            // ORGID 42 gives "/EditOrganization.ec?ORGID=42&ORGNAME=...".
            String params = "&ORGNAME="+IAMEncoder.encodeURL(orgName)+"&LOGINURL="+IAMEncoder.encodeURL(orgLoginUrl)+"&CONTACTNAME="+IAMEncoder.encodeURL(accMgrId)+"&DEPT="+IAMEncoder.encodeURL(dept)+"&LOCATION="+IAMEncoder.encodeURL(location)+"&CITY="+IAMEncoder.encodeURL(city)+"&STATE="+IAMEncoder.encodeURL(state)+"&COUNTRY="+IAMEncoder.encodeURL(country)+"&ZIPCODE="+IAMEncoder.encodeURL(zipCode);
            orgActionDetails = new JSONObject();
            orgActionDetails.put("roleName", Roles.FeatureRole.get("MSPOrg_Manage").roleName);
            orgActionDetails.put("title", I18N.getMsg("java.GeneralTransformer.Edit_Organization"));
            orgActionDetails.put("url","/EditOrganization.ec?ORGID="+orgId+params);
            orgActionDetails.put("action","invokeMenuAction");
            orgActionDetails.put("emberAction","showUserActionInDialog");
            orgActionDetails.put("width","800");
            orgActionsArray.put(orgActionDetails);
            
            // An MSP organization gets no Delete entry at all. Edit stays enabled, and Manage,
            // Transfer, Pending Requests and Sync are added only as disabled entries with a
            // tooltip.
            boolean isMSPOrg = OrganizationUtil.isOrganizationMSP(orgId);
            if(isMSPOrg){
                orgActionDetails = new JSONObject();
                orgActionDetails.put("roleName", Roles.FeatureRole.get("MSPOrg_Add_Managers").roleName);
                orgActionDetails.put("onMouseOverMethod", "Tip('"+I18N.getMsg("java.GeneralTransformer.Operation_Not_allowed_MSP_Organization")+"',this);");
                orgActionDetails.put("onMouseOutMethod","UnTip(this);");
                orgActionDetails.put("title", I18N.getMsg("java.GeneralTransformer.Manage_Organization"));
                orgActionDetails.put("class","disable");
                orgActionsArray.put(orgActionDetails);
                
                orgActionDetails = new JSONObject();
                orgActionDetails.put("roleName", Roles.FeatureRole.get("MSPOrg_Manage").roleName);
                orgActionDetails.put("onMouseOverMethod", "Tip('"+I18N.getMsg("java.TransferResources.MSP_Not_Applicable")+"',this);");
                orgActionDetails.put("onMouseOutMethod", "UnTip(this);");
                orgActionDetails.put("title", I18N.getMsg("pmp.mid.Transfer_Resources"));
                orgActionDetails.put("class","disable");
                orgActionsArray.put(orgActionDetails);
                
                orgActionDetails = new JSONObject();
                orgActionDetails.put("roleName", Roles.FeatureRole.get("MSPOrg_Approve").roleName);
                orgActionDetails.put("onMouseOverMethod","Tip('"
                        +I18N.getMsg("java.CustomImportResourcesAction.Not_Applicable")+"',this);");
                orgActionDetails.put("onMouseOutMethod","UnTip(this);");
                orgActionDetails.put("title", I18N.getMsg("jsp.admin.organizations.ManagePendingRequests"));
                orgActionDetails.put("class","disable");
                orgActionsArray.put(orgActionDetails);
                
                orgActionDetails = new JSONObject();
                orgActionDetails.put("roleName", Roles.FeatureRole.get("MSPOrg_Manage").roleName);
                orgActionDetails.put("onMouseOverMethod","Tip('"
                        +I18N.getMsg("java.CustomImportResourcesAction.Not_Applicable")+"',this);");
                orgActionDetails.put("onMouseOutMethod","UnTip(this);");
                orgActionDetails.put("title",
                        I18N.getMsg("jsp.admin.org.usergroup_sync"));
                orgActionDetails.put("class","disable");
                orgActionsArray.put(orgActionDetails);
            }
            
            else {
                orgActionDetails = new JSONObject();
                orgActionDetails.put("roleName", Roles.FeatureRole.get("MSPOrg_Manage").roleName);
                orgActionDetails.put("title", I18N.getMsg("pmp.msp.Organization_Delete_Menu"));
                // Delete gets an action only when this user can access the organization. Otherwise
                // it is added disabled, so the menu item still shows but cannot run.
                if(AuthorizationUtil.isOrganizationAccessible(userID,orgId)){
                    orgActionDetails.put("action","invokeMenuAction");
                    orgActionDetails.put("emberAction","deleteOrgConfirmAction");
                    orgActionDetails.put("url","/jsp/xmlhttp/OrgAjaxResponse.jsp?RequestType=DeleteOrganization&ORGID="+orgId);
                }
                else{
                    orgActionDetails.put("onMouseOverMethod", "Tip('"+I18N.getMsg("Org.need_manage_permission")+"',this);");
                    orgActionDetails.put("onMouseOutMethod","UnTip(this);");
                    orgActionDetails.put("class","disable");
                }
                orgActionsArray.put(orgActionDetails);
                
                // Manage Organization is enabled only when at least three users hold the
                // MSPOrg_Add_Managers role. With 2 such users the entry is added disabled, with a
                // tooltip; with 3 it gets a url and action.
                if(PMPUserUtil.getCountOfUsersContainingFeatureRole(Roles.FeatureRole.get("MSPOrg_Add_Managers").roleName, false, true)>=3){
                    orgActionDetails = new JSONObject();
                    orgActionDetails.put("roleName", Roles.FeatureRole.get("MSPOrg_Add_Managers").roleName);
                    orgActionDetails.put("title", I18N.getMsg("java.GeneralTransformer.Manage_Organization"));
                    orgActionDetails.put("url","/ManageOrganization.ec?ORGID="+orgId+params);
                    orgActionDetails.put("action","invokeMenuAction");
                    orgActionDetails.put("emberAction","showUserActionInDialog");
                    orgActionDetails.put("width","750");
                    orgActionsArray.put(orgActionDetails);
                }
                else{
                    orgActionDetails = new JSONObject();
                    orgActionDetails.put("roleName", Roles.FeatureRole.get("MSPOrg_Add_Managers").roleName);
                    orgActionDetails.put("onMouseOverMethod", "Tip('"+I18N.getMsg("java.GeneralTransformer.Manage_Organization_cannot_done_with_lessAdmins")+"',this);");
                    orgActionDetails.put("onMouseOutMethod","UnTip(this);");
                    orgActionDetails.put("title", I18N.getMsg("java.GeneralTransformer.Manage_Organization"));
                    orgActionDetails.put("class","disable");
                    orgActionsArray.put(orgActionDetails);
                }
    			// Transfer Resources is enabled only when the organization has at least one
    			// resource. With a count of 0 it is added disabled with a tooltip.
    			int resCount = MSPUtil.getResourceCount(orgId);
    			if (resCount > 0) {
    				orgActionDetails = new JSONObject();
    				orgActionDetails.put("roleName", Roles.FeatureRole.get("MSPOrg_Manage").roleName);
    				orgActionDetails.put("title",
    						I18N.getMsg("pmp.mid.Transfer_Resources"));
    				// LOGINUSERID comes from the session user id, not from a request parameter. It
    				// is encoded like the other query values.
    				orgActionDetails.put("url", "/TransferOrganizationResources.ec?ORGID="+orgId
    						+ "&ORGNAME=" + IAMEncoder.encodeURL(orgName) + "&LOGINUSERID="
    						+ IAMEncoder.encodeURL(userID.toString()));
    				orgActionDetails.put("action","invokeMenuAction");
    				orgActionDetails.put("emberAction","showUserActionInDialog");
    				orgActionDetails.put("width","500");
                    orgActionsArray.put(orgActionDetails);
                } else {
                    orgActionDetails = new JSONObject();
                    orgActionDetails.put("roleName", Roles.FeatureRole.get("MSPOrg_Manage").roleName);
                    orgActionDetails.put("onMouseOverMethod","Tip('"
                            + I18N.getMsg("java.Transformer.Organization_Resource_Not_Available")
                            + "',this);");
                    orgActionDetails.put("onMouseOutMethod","UnTip(this);");
                    orgActionDetails.put("title",
                            I18N.getMsg("pmp.mid.Transfer_Resources"));
                    orgActionDetails.put("class","disable");
                    orgActionsArray.put(orgActionDetails);
                }

                // Pending Requests opens the OrganizationRequestList table only when this admin
                // has at least one request for the organization. With a count of 0 it is added
                // disabled.
                int orgReqCount = AccessControlUtils.getOrganizationRequestsForAdmin(userID.longValue(), orgId);
                if (orgReqCount > 0) {
                    orgActionDetails = new JSONObject();
                    orgActionDetails.put("roleName", Roles.FeatureRole.get("MSPOrg_Approve").roleName);
                    orgActionDetails.put("action", "invokeMenuAction");
                    orgActionDetails.put("title",
                            I18N.getMsg("jsp.admin.organizations.ManagePendingRequests"));
                    orgActionDetails.put("emberAction", "showTableInDialog");
                    orgActionDetails.put("width", "800");
                    orgActionDetails.put("viewName", "OrganizationRequestList");
                    // An empty viewParams is sent on purpose, so the table view opens with no
                    // extra filter values.
                    orgActionDetails.put("viewParams", "");
                    orgActionsArray.put(orgActionDetails);
                } else {
                    orgActionDetails = new JSONObject();
                    orgActionDetails.put("roleName", Roles.FeatureRole.get("MSPOrg_Approve").roleName);
                    orgActionDetails.put("onMouseOverMethod", "Tip('"
                            + I18N.getMsg("pmp.vct.emp.No_Request_Found") + "',this);");
                    orgActionDetails.put("onMouseOutMethod", "UnTip(this);");
                    orgActionDetails.put("title",
                            I18N.getMsg("jsp.admin.organizations.ManagePendingRequests"));
                    orgActionDetails.put("class", "disable");
                    orgActionsArray.put(orgActionDetails);
                }    
                
                orgActionDetails = new JSONObject();
                orgActionDetails.put("roleName", Roles.FeatureRole.get("MSPOrg_Manage").roleName);
                orgActionDetails.put("title",
                        I18N.getMsg("jsp.admin.org.usergroup_sync"));
                // Sync is always enabled in the non-MSP branch. orgId is a Long, so the quoted
                // JavaScript argument holds only digits and possibly a minus sign.
                orgActionDetails.put("jsMethod", "syncClientOrg('"+orgId+"');");
                orgActionDetails.put("action", "invokeMenuAction");
                orgActionDetails.put("emberAction", "executeJsFunctionSendRequest");
                orgActionDetails.put("width", "1000");
                orgActionsArray.put(orgActionDetails);
            }
        }
        else{
            // On a slave server all six entries are disabled, in the same order as the master
            // non-MSP list. The menu keeps its shape, and no url or action is ever sent.
            orgActionDetails = new JSONObject();
            orgActionDetails.put("roleName", Roles.FeatureRole.get("MSPOrg_Manage").roleName);
            orgActionDetails.put("onMouseOverMethod", "Tip('"+I18N.getMsg("java.GeneralTransformer.Slave_is_not_permitted_to")+"',this);");
            orgActionDetails.put("onMouseOutMethod","UnTip(this);");
            orgActionDetails.put("title", I18N.getMsg("java.GeneralTransformer.Edit_Organization"));
            orgActionDetails.put("class","disable");
            orgActionsArray.put(orgActionDetails);
            
            orgActionDetails = new JSONObject();
            orgActionDetails.put("roleName", Roles.FeatureRole.get("MSPOrg_Manage").roleName);
            orgActionDetails.put("onMouseOverMethod", "Tip('"+I18N.getMsg("java.GeneralTransformer.Slave_is_not_permitted_to")+"',this);");
            orgActionDetails.put("onMouseOutMethod","UnTip(this);");
            orgActionDetails.put("title", I18N.getMsg("pmp.msp.Organization_Delete_Menu"));
            orgActionDetails.put("class","disable");
            orgActionsArray.put(orgActionDetails);
            
            orgActionDetails = new JSONObject();
            orgActionDetails.put("roleName", Roles.FeatureRole.get("MSPOrg_Add_Managers").roleName);
            orgActionDetails.put("onMouseOverMethod", "Tip('"+I18N.getMsg("java.GeneralTransformer.Slave_is_not_permitted_to")+"',this);");
            orgActionDetails.put("onMouseOutMethod","UnTip(this);");
            orgActionDetails.put("title", I18N.getMsg("java.GeneralTransformer.Manage_Organization"));
            orgActionDetails.put("class","disable");
            orgActionsArray.put(orgActionDetails);
            
            orgActionDetails = new JSONObject();
            orgActionDetails.put("roleName", Roles.FeatureRole.get("MSPOrg_Manage").roleName);
            orgActionDetails.put("onMouseOverMethod", "Tip('"+I18N.getMsg("java.GeneralTransformer.Slave_is_not_permitted_to")+"',this);");
            orgActionDetails.put("onMouseOutMethod","UnTip(this);");
            orgActionDetails.put("title",  I18N.getMsg("pmp.mid.Transfer_Resources"));
            orgActionDetails.put("class","disable");
            orgActionsArray.put(orgActionDetails);
            
            orgActionDetails = new JSONObject();
            orgActionDetails.put("roleName", Roles.FeatureRole.get("MSPOrg_Approve").roleName);
            orgActionDetails.put("onMouseOverMethod","Tip('"
                    +I18N.getMsg("java.GeneralTransformer.Slave_is_not_permitted_to")+"',this);");
            orgActionDetails.put("onMouseOutMethod","UnTip(this);");
            orgActionDetails.put("title",
                    I18N.getMsg("jsp.admin.organizations.ManagePendingRequests"));
            orgActionDetails.put("class","disable");
            orgActionsArray.put(orgActionDetails);

            orgActionDetails = new JSONObject();
            orgActionDetails.put("roleName", Roles.FeatureRole.get("MSPOrg_Manage").roleName);
            orgActionDetails.put("onMouseOverMethod","Tip('"
                    +I18N.getMsg("java.GeneralTransformer.Slave_is_not_permitted_to")+"',this);");
            orgActionDetails.put("onMouseOutMethod","UnTip(this);");
            orgActionDetails.put("title",
                    I18N.getMsg("jsp.admin.org.usergroup_sync"));
            orgActionDetails.put("class","disable");
            orgActionsArray.put(orgActionDetails);
        }
        // Every branch gives each entry a roleName. The finished list goes through
        // checkRoleNameAndExcludeMenu rather than being returned directly.
        return HomeTabViewUtils.checkRoleNameAndExcludeMenu(orgActionsArray, request);
    }
}
