package com.adventnet.passtrix;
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
 * Builds the JSON menu entries for the home tab's user group and organization rows. Every entry
 * carries a "roleName" key, and each list is passed to checkRoleNameAndExcludeMenu with the
 * request before it is returned.
 */
public class HomeTabViewUtils {

	/**
	 * Returns the action entries for one user group, identified by the GROUPID and GROUPNAME
	 * request parameters. Entries with a "url" open in a dialog of the given "width". The
	 * slave-side entries have no url and only show a tooltip.
	 */
	public static JSONArray getUserGroupActions(HttpServletRequest request) throws JSONException,Exception {
		JSONArray userGroupActionsArray = new JSONArray();
		JSONObject userGroupActionDetails = new JSONObject();
		String groupId = request.getParameter("GROUPID");
		String groupName = request.getParameter("GROUPNAME");
		request.getParameter("GROUPDESC");
		// On a slave, the same actions are listed but marked with class "disable" and given a
		// hover tip, so the menu keeps its shape while nothing can be invoked.
		if(!ClientUtil.isSlave()){
			userGroupActionDetails.put("roleName", Roles.FeatureRole.get("UserGroup_Edit").roleName);
			userGroupActionDetails.put("title", I18NUserUtil.getMsg("jsp.admin.users.usergroups.EditUserGroup.Edit_User__Group"));
			// The group id is URL-encoded because it comes straight from the request and is placed
			// into a query string.
			userGroupActionDetails.put("url", "/AddUserGroupDialog.ec?operation=edit&GROUPID="+IAMEncoder.encodeURL(groupId));
			userGroupActionDetails.put("action", "invokeMenuAction");
			userGroupActionDetails.put("emberAction", "showUserActionInDialog");
			userGroupActionDetails.put("width", "500");
			userGroupActionDetails.put("category", "editGroup");
			userGroupActionsArray.put(userGroupActionDetails);

			// A fresh JSONObject is needed for each entry. JSONArray.put keeps the reference, so
			// refilling the old object would overwrite entries already added.
			userGroupActionDetails = new JSONObject();
			userGroupActionDetails.put("roleName", Roles.FeatureRole.get("UserGroup_Settings").roleName);
			userGroupActionDetails.put("title", I18NUserUtil.getMsg("pmp.vct.User_Settings"));
			userGroupActionDetails.put("url", "/UserSetting.ec?GROUPID="+IAMEncoder.encodeURL(groupId));
			userGroupActionDetails.put("action", "invokeMenuAction");
			userGroupActionDetails.put("emberAction", "showUserActionInDialog");
			userGroupActionDetails.put("width", "840");
			userGroupActionDetails.put("category", "settings");
			userGroupActionsArray.put(userGroupActionDetails);

			userGroupActionDetails = new JSONObject();
			userGroupActionDetails.put("roleName", Roles.FeatureRole.get("ExportPassword_Settings").roleName);
			userGroupActionDetails.put("title", I18NUserUtil.getMsg("jsp.admin.pmpoffline.Export_Passwords_Settings"));
			userGroupActionDetails.put("url", "/OfflineUserGroupSettings.ec?USER_ID="+IAMEncoder.encodeURL(groupId));
			userGroupActionDetails.put("action", "invokeMenuAction");
			userGroupActionDetails.put("emberAction", "showUserActionInDialog");
			userGroupActionDetails.put("category", "settings");
			userGroupActionDetails.put("width", "700");
			userGroupActionsArray.put(userGroupActionDetails);

			// This object is created before the check, but it is only added to the array when the
			// MSP condition holds. Otherwise it is simply dropped.
			userGroupActionDetails = new JSONObject();
			// The organization-management entry appears only when MSP is enabled and the current
			// thread is working within an MSP organization.
			if(MSPUtil.isMSPEnabled && MSPUtil.isMSPOrgInThread()){
				userGroupActionDetails.put("roleName", Roles.FeatureRole.get("MSPOrg_Add_Managers").roleName);
				userGroupActionDetails.put("title", I18NUserUtil.getMsg("java.GeneralTransformer.Manage_Organization"));
				userGroupActionDetails.put("url", "/UserGroupOrganizationManage.ec?GROUPNAME="+IAMEncoder.encodeURL(groupName)+"&USERGROUP_ID="+IAMEncoder.encodeURL(groupId));
				userGroupActionDetails.put("action", "invokeMenuAction");
				userGroupActionDetails.put("emberAction", "showUserActionInDialog");
				userGroupActionDetails.put("width", "700");
				userGroupActionDetails.put("category", "settings");
				userGroupActionsArray.put(userGroupActionDetails);
			}
		}else{
			userGroupActionDetails.put("roleName", Roles.FeatureRole.get("UserGroup_Edit").roleName);
			userGroupActionDetails.put("onMouseOverMethod", "Tip('"+I18NUserUtil.getMsg("java.GeneralTransformer.Slave_is_not_permitted_to")+"',this);");
			userGroupActionDetails.put("onMouseOutMethod", "UnTip(this);");
			userGroupActionDetails.put("title", I18NUserUtil.getMsg("jsp.admin.users.usergroups.EditUserGroup.Edit_User__Group"));
			userGroupActionDetails.put("class", "disable");
			userGroupActionDetails.put("category", "settings");
			userGroupActionsArray.put(userGroupActionDetails);
			
			userGroupActionDetails = new JSONObject();
			userGroupActionDetails.put("roleName", Roles.FeatureRole.get("UserGroup_Settings").roleName);
			userGroupActionDetails.put("onMouseOverMethod", "Tip('"+I18NUserUtil.getMsg("java.GeneralTransformer.Slave_is_not_permitted_to")+"',this);");
			userGroupActionDetails.put("onMouseOutMethod", "UnTip(this);");
			userGroupActionDetails.put("title", I18NUserUtil.getMsg("pmp.vct.User_Settings"));
			userGroupActionDetails.put("class", "disable");
			userGroupActionDetails.put("category", "settings");
			userGroupActionsArray.put(userGroupActionDetails);
			
			userGroupActionDetails = new JSONObject();
			userGroupActionDetails.put("roleName", Roles.FeatureRole.get("ExportPassword_Settings").roleName);
			userGroupActionDetails.put("onMouseOverMethod", "Tip('"+I18NUserUtil.getMsg("java.GeneralTransformer.Slave_is_not_permitted_to")+"',this);");
			userGroupActionDetails.put("onMouseOutMethod", "UnTip(this);");
			userGroupActionDetails.put("title", I18NUserUtil.getMsg("jsp.admin.pmpoffline.Export_Passwords_Settings"));
			userGroupActionDetails.put("class", "disable");
			userGroupActionDetails.put("category", "settings");
			userGroupActionsArray.put(userGroupActionDetails);
						
			userGroupActionDetails = new JSONObject();
			// This check mirrors the one on the master side, so both sides list the same number of
			// entries. Here the title key is "pmp.vct.Orgn_Access" rather than
			// "Manage_Organization".
			if(MSPUtil.isMSPEnabled && MSPUtil.isMSPOrgInThread()){
				userGroupActionDetails.put("roleName", Roles.FeatureRole.get("MSPOrg_Add_Managers").roleName);
				userGroupActionDetails.put("onMouseOverMethod", "Tip('"+I18NUserUtil.getMsg("java.GeneralTransformer.Slave_is_not_permitted_to")+"',this);");
				userGroupActionDetails.put("onMouseOutMethod", "UnTip(this);");
				userGroupActionDetails.put("title", I18NUserUtil.getMsg("pmp.vct.Orgn_Access"));
				userGroupActionDetails.put("class", "disable");
				userGroupActionDetails.put("category", "settings");
				userGroupActionsArray.put(userGroupActionDetails);
			}
		}
		return checkRoleNameAndExcludeMenu(userGroupActionsArray, request);
	}

	/**
	 * Returns the action entries for one organization row. ORGID must be present and numeric,
	 * because new Long throws NumberFormatException on null or non-numeric text.
	 */
	public static JSONArray  getOrganizationActions(HttpServletRequest request) throws JSONException,Exception {
		JSONArray orgActionsArray = new JSONArray();
		JSONObject orgActionDetails = null;
		// userID must be non-null on the master path for non-MSP organizations. The Transfer entry
		// calls userID.toString() on it.
		Long userID =PersistenceHandler.getUserId(request);
		Long orgId =  new Long(request.getParameter("ORGID"));
		String orgName = request.getParameter("ORGNAME");
		String orgLoginUrl = request.getParameter("LOGINURL");
		String accMgrId = request.getParameter("CONTACTNAME"); // AccMgtID actually
		String dept = request.getParameter("DEPT");
		String location = request.getParameter("LOCATION");
		String city = request.getParameter("CITY");
		String state = request.getParameter("STATE");
		String country = request.getParameter("COUNTRY");
		String zipCode = request.getParameter("ZIPCODE");
		if(!ClientUtil.isSlaveServer()) {
			//Edit Organizations
			String params = "&ORGNAME="+IAMEncoder.encodeURL(orgName)+"&LOGINURL="+IAMEncoder.encodeURL(orgLoginUrl)+"&CONTACTNAME="+IAMEncoder.encodeURL(accMgrId)+"&DEPT="+IAMEncoder.encodeURL(dept)+"&LOCATION="+IAMEncoder.encodeURL(location)+"&CITY="+IAMEncoder.encodeURL(city)+"&STATE="+IAMEncoder.encodeURL(state)+"&COUNTRY="+IAMEncoder.encodeURL(country)+"&ZIPCODE="+IAMEncoder.encodeURL(zipCode);
			orgActionDetails = new JSONObject();
			orgActionDetails.put("roleName", Roles.FeatureRole.get("MSPOrg_Manage").roleName);
			orgActionDetails.put("title", I18NUserUtil.getMsg("java.GeneralTransformer.Edit_Organization"));
			// orgId is a Long, so it is concatenated without encoding. Only the string parameters
			// in params need IAMEncoder.
			orgActionDetails.put("url", "/EditOrganization.ec?ORGID="+orgId+params);
			orgActionDetails.put("action", "invokeMenuAction");
			orgActionDetails.put("emberAction", "showUserActionInDialog");
			orgActionDetails.put("width", "800");
			orgActionsArray.put(orgActionDetails);

			boolean isMSPOrg = OrganizationUtil.isOrganizationMSP(orgId);
			// The MSP organization itself gets only the Edit entry. Delete, manage, pending,
			// transfer and sync entries are built only for other organizations.
			if(!isMSPOrg){
				//Delete Organization
				orgActionDetails = new JSONObject();
				orgActionDetails.put("roleName", Roles.FeatureRole.get("MSPOrg_Manage").roleName);
				orgActionDetails.put("title", I18NUserUtil.getMsg("pmp.msp.Organization_Delete_Menu"));
				// Delete is live only when the user can access this organization. Otherwise it
				// stays in the menu, disabled, with a tip explaining that manage permission is
				// needed.
				if (AuthorizationUtil.isOrganizationAccessible(userID,orgId)) {
					orgActionDetails.put("action", "invokeMenuAction");
					orgActionDetails.put("emberAction", "deleteOrgConfirmAction");	
					orgActionDetails.put("url", "/jsp/xmlhttp/OrgAjaxResponse.jsp?RequestType=DeleteOrganization&ORGID="+orgId);
				}else{	//To display that the user cannot delete organization.
					orgActionDetails.put("onMouseOverMethod", "Tip('"+I18NUserUtil.getMsg("Org.need_manage_permission")+"',this);");
					orgActionDetails.put("onMouseOutMethod", "UnTip(this);");
					orgActionDetails.put("class", "disable");
				}
				orgActionsArray.put(orgActionDetails);
				//Manage Organizations
				if(PMPUserUtil.getCountOfUsersContainingFeatureRole(Roles.FeatureRole.get("MSPOrg_Add_Managers").roleName,false,true) >= 3){
					orgActionDetails = new JSONObject();
					orgActionDetails.put("roleName", Roles.FeatureRole.get("MSPOrg_Add_Managers").roleName);
					orgActionDetails.put("title", I18NUserUtil.getMsg("java.GeneralTransformer.Manage_Organization"));
					orgActionDetails.put("url", "/ManageOrganization.ec?ORGID="+orgId+params);
					orgActionDetails.put("action", "invokeMenuAction");
					orgActionDetails.put("emberAction", "showUserActionInDialog");
					orgActionDetails.put("width", "750");
					orgActionsArray.put(orgActionDetails);
				}else{
					orgActionDetails = new JSONObject();
					orgActionDetails.put("roleName", Roles.FeatureRole.get("MSPOrg_Add_Managers").roleName);
					orgActionDetails.put("onMouseOverMethod", 
							"Tip('"+I18NUserUtil.getMsg("java.GeneralTransformer.Manage_Organization_cannot_done_with_lessAdmins")+"',this);");
					orgActionDetails.put("onMouseOutMethod", "UnTip(this);");
					orgActionDetails.put("title", I18NUserUtil.getMsg("java.GeneralTransformer.Manage_Organization"));
					orgActionDetails.put("class", "disable");
					orgActionsArray.put(orgActionDetails);
				}
				//Manage Organizations UG
				orgActionDetails = new JSONObject();
				orgActionDetails.put("roleName", Roles.FeatureRole.get("MSPOrg_Add_Managers").roleName);
				orgActionDetails.put("title", I18NUserUtil.getMsg("java.GeneralTransformer.Manage_Organization_UG"));
				orgActionDetails.put("url", "/ManageOrganizationUserGroup.ec?ORGID="+orgId+params);
				orgActionDetails.put("action", "invokeMenuAction");
				orgActionDetails.put("emberAction", "showUserActionInDialog");
				orgActionDetails.put("width", "750");
				orgActionsArray.put(orgActionDetails);
				//Pending requests
				orgActionDetails = new JSONObject();
				// The pending-request entries have no url. They open a table view named by
				// "viewName", filtered through "viewParams" on ORGANIZATIONID.
				orgActionDetails.put("roleName", Roles.FeatureRole.get("MSPOrg_Approve").roleName);
				orgActionDetails.put("action", "invokeMenuAction");
				orgActionDetails.put("title", I18NUserUtil.getMsg("jsp.admin.organizations.PendingOrgManageRequests"));
				orgActionDetails.put("emberAction", "showTableInDialog");
				orgActionDetails.put("width", "1200");
				orgActionDetails.put("viewName", "OrganizationRequestList");
				orgActionDetails.put("viewParams", "ORGANIZATIONID="+orgId);
				orgActionsArray.put(orgActionDetails);
				//Pending requests USER Group
				orgActionDetails = new JSONObject();
				orgActionDetails.put("roleName", Roles.FeatureRole.get("MSPOrg_Approve").roleName);
				orgActionDetails.put("action", "invokeMenuAction");
				orgActionDetails.put("title", I18NUserUtil.getMsg("jsp.admin.organizations.PendingOrgManageRequests_UG"));
				orgActionDetails.put("emberAction", "showTableInDialog");
				orgActionDetails.put("width", "1200");
				orgActionDetails.put("viewName", "UserGroupOrganizationRequestList");
				orgActionDetails.put("viewParams", "ORGANIZATIONID="+orgId);
				orgActionsArray.put(orgActionDetails);

				// Transfer
						orgActionDetails = new JSONObject();
						orgActionDetails.put("roleName", Roles.FeatureRole.get("MSPOrg_Manage").roleName);
						orgActionDetails.put("title", I18NUserUtil.getMsg("pmp.mid.Transfer_Resources"));
						// LOGINUSERID is the current user's id, not a request parameter. It is
						// taken from PersistenceHandler.
						orgActionDetails.put("url", "/TransferOrganizationResources.ec?ORGID="+orgId+"&ORGNAME="+IAMEncoder.encodeURL(orgName)+"&LOGINUSERID="+IAMEncoder.encodeURL(userID.toString()));
						orgActionDetails.put("action", "invokeMenuAction");
						orgActionDetails.put("emberAction", "showUserActionInDialog");
						orgActionDetails.put("width", "500");
						orgActionsArray.put(orgActionDetails);
				
				//Sync user groups
				orgActionDetails = new JSONObject();
				orgActionDetails.put("roleName", Roles.FeatureRole.get("MSPOrg_Manage").roleName);
				orgActionDetails.put("title", I18NUserUtil.getMsg("jsp.admin.org.usergroup_sync"));
				// The sync entry runs a JS function instead of opening a dialog. orgId is a parsed
				// Long, so only its numeric text is embedded in the call.
				orgActionDetails.put("jsMethod", "syncClientOrg('"+orgId+"');");
				orgActionDetails.put("action", "invokeMenuAction");
				orgActionDetails.put("emberAction", "executeJsFunctionSendRequest");
				orgActionDetails.put("width", "1000");
				orgActionsArray.put(orgActionDetails);
			}
		}else{
			//Edit Organizations
			orgActionDetails = new JSONObject();
			orgActionDetails.put("roleName", Roles.FeatureRole.get("MSPOrg_Manage").roleName);
			orgActionDetails.put("onMouseOverMethod", "Tip('"+I18NUserUtil.getMsg("java.GeneralTransformer.Slave_is_not_permitted_to")+"',this);");
			orgActionDetails.put("onMouseOutMethod", "UnTip(this);");
			orgActionDetails.put("title", I18NUserUtil.getMsg("java.GeneralTransformer.Edit_Organization"));
			orgActionDetails.put("class", "disable");
			orgActionsArray.put(orgActionDetails);
			//Delete Organization
			orgActionDetails = new JSONObject();
			orgActionDetails.put("roleName", Roles.FeatureRole.get("MSPOrg_Manage").roleName);
			orgActionDetails.put("onMouseOverMethod", "Tip('"+I18NUserUtil.getMsg("java.GeneralTransformer.Slave_is_not_permitted_to")+"',this);");
			orgActionDetails.put("onMouseOutMethod", "UnTip(this);");
			orgActionDetails.put("title", I18NUserUtil.getMsg("pmp.msp.Organization_Delete_Menu"));
			orgActionDetails.put("class", "disable");
			orgActionsArray.put(orgActionDetails);
			//Manage Organizations
			orgActionDetails = new JSONObject();
			orgActionDetails.put("roleName", Roles.FeatureRole.get("MSPOrg_Add_Managers").roleName);
			orgActionDetails.put("onMouseOverMethod", "Tip('"+I18NUserUtil.getMsg("java.GeneralTransformer.Slave_is_not_permitted_to")+"',this);");
			orgActionDetails.put("onMouseOutMethod", "UnTip(this);");
			orgActionDetails.put("title", I18NUserUtil.getMsg("java.GeneralTransformer.Manage_Organization"));
			orgActionDetails.put("class", "disable");
			orgActionsArray.put(orgActionDetails);
			// Transfer
			orgActionDetails = new JSONObject();
			orgActionDetails.put("roleName", Roles.FeatureRole.get("MSPOrg_Manage").roleName);
			orgActionDetails.put("onMouseOverMethod", "Tip('"+I18NUserUtil.getMsg("java.GeneralTransformer.Slave_is_not_permitted_to")+"',this);");
			orgActionDetails.put("onMouseOutMethod", "UnTip(this);");
			orgActionDetails.put("title", I18NUserUtil.getMsg("pmp.mid.Transfer_Resources"));
			orgActionDetails.put("class", "disable");
			orgActionsArray.put(orgActionDetails);
			//Pending requests
			orgActionDetails = new JSONObject();
			orgActionDetails.put("roleName", Roles.FeatureRole.get("MSPOrg_Approve").roleName);
			orgActionDetails.put("onMouseOverMethod", "Tip('"+I18NUserUtil.getMsg("java.GeneralTransformer.Slave_is_not_permitted_to")+"',this);");
			orgActionDetails.put("onMouseOutMethod", "UnTip(this);");
			orgActionDetails.put("title", I18NUserUtil.getMsg("jsp.admin.organizations.ManagePendingRequests"));
			orgActionDetails.put("class", "disable");
			orgActionsArray.put(orgActionDetails);
			//Sync user groups
			orgActionDetails = new JSONObject();
			orgActionDetails.put("roleName", Roles.FeatureRole.get("MSPOrg_Manage").roleName);
			orgActionDetails.put("onMouseOverMethod", "Tip('"+I18NUserUtil.getMsg("java.GeneralTransformer.Slave_is_not_permitted_to")+"',this);");
			orgActionDetails.put("onMouseOutMethod", "UnTip(this);");
			orgActionDetails.put("title", I18NUserUtil.getMsg("jsp.admin.org.usergroup_sync"));
			orgActionDetails.put("class", "disable");
			orgActionsArray.put(orgActionDetails);
		}
		// Both the enabled and the disabled entries go through the same role-based check as the
		// user group menu.
		return checkRoleNameAndExcludeMenu(orgActionsArray, request);
	}

}
