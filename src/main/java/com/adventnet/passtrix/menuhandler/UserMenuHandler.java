/*
 * Builds per-row menu options for the user, user group, resource, account, personal-password and
 * two-factor grids. handleMenuItem first defers to the parent handler, then accepts an item by
 * returning 1 or rejects it with 0 based on row values or global settings. getExtraOptions begins
 * from the parent's JSON, reads the row's values from the TransformerContext (the shared user-list
 * and group fields only for listed items in particular views), and then branches on the menu id.
 * Each branch sets icon, title, URL, tooltip scripts, CSS class and action keys for the client.
 * getAccessTypeBasedOnDb and getAccessType turn the database-specific access column into a level
 * string that several branches use to enable or disable actions.
 */
package com.adventnet.passtrix.menuhandler;

import com.adventnet.client.components.web.TransformerContext;
import com.adventnet.client.view.web.ViewContext;
import com.adventnet.i18n.I18N;
import com.adventnet.iam.xss.IAMEncoder;
import com.adventnet.passtrix.AccessControlUtils;
import com.adventnet.passtrix.HomeTabViewUtils;
import com.adventnet.passtrix.MSPUtil;
import com.adventnet.passtrix.PMPUtils;
import com.adventnet.passtrix.PersistenceHandler;
import com.adventnet.passtrix.PersonalUtils;
import com.adventnet.passtrix.ResourceUtils;
import com.adventnet.passtrix.TwoFactorAuthUtils;
import com.adventnet.passtrix.client.util.ClientUtil;
import com.adventnet.passtrix.ed.PMPAPI;
import com.adventnet.passtrix.mobileapi.PMPAPIUtil;
import com.adventnet.passtrix.organization.OrganizationUtil;
import com.adventnet.passtrix.role.Roles;
import com.adventnet.passtrix.role.util.PMPRoleUtil;
import com.adventnet.passtrix.role.util.PMPUserUtil;
import com.adventnet.passtrix.utils.AutoLogonHelperUtil;
import com.adventnet.passtrix.utils.PMPOfflineUtils;
import com.adventnet.passtrix.utils.ServiceAccountUtils;
import com.adventnet.passtrix.utils.UserSharingUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;

import org.json.JSONObject;

/**
 * Menu handler for user-related grids. It keeps no per-request state in fields: every value a
 * branch needs is read fresh from the ViewContext, TransformerContext or request on each call.
 */
public class UserMenuHandler extends PMPEmberMenuHandler
{

	// access type codes grouped by permission level
	private static String[] complete= {"0","1","2","3","4"};
	/**
	 * Access codes that getAccessType reports as "readwrite". Any code found in neither this list
	 * nor the complete list falls through to "readonly", for example "5" or "99".
	 */
	private static String[] readwrite= {"7","8","11","12","15","16"};
	private static String[] readonly= {"5","6","9","10","13","14"};
	/**
	 * These List views wrap the arrays so getAccessType can test membership with contains.
	 * Arrays.asList is backed by the array, so writing to the array changes the list as well.
	 */
	private static java.util.List completeList= java.util.Arrays.asList(complete); 
	private static java.util.List readwriteList= java.util.Arrays.asList(readwrite);
	/**
	 * Keys passed to TransformerContext.getAssociatedPropertyValue when a branch reads resource
	 * and account columns. iSAT is read only on MSSQL, where it takes priority over iPTRX_ATYPE.
	 * They are public, static and not final, so code elsewhere can reassign them.
	 */
	public static String iPTRX_ATYPE="PTRX_ATYPE";
	public static String iSAT="SAT";
	public static String iPTRX_RID="PTRX_RID";
	public static String iPTRX_AID="PTRX_AID";
	public static String iPTRX_OSTYPE="PTRX_OSTYPE";
	public static String iPTRX_RNAME="PTRX_RNAME";
	public static String iPTRX_DESC="PTRX_DESC";
	public static String iPTRX_LNAME="PTRX_LNAME";
	/**
	 * Decides whether a menu item is offered for the current row. 1 accepts the item and 0 rejects
	 * it; any other parent result is passed through unchanged. Ids with no case here are accepted
	 * once the parent has accepted them.
	 */
	@Override
	public int handleMenuItem(String menuItemId, ViewContext viewContext, TransformerContext tc)
	{
		// The parent's verdict comes first; only an item the parent accepted (result 1) reaches
		// the checks below.
		int superHandleMenuItemReturnValue = super.handleMenuItem(menuItemId, viewContext, tc);

		if (superHandleMenuItemReturnValue != 1)
		{
			return superHandleMenuItemReturnValue;
		}
		// The organization-management item is kept only in MSP mode while the thread's
		// organization is the MSP one. getExtraOptions applies the same test before it fills this
		// item's icon and title.
		if (menuItemId.equals("ACUserOrganizationManage")) 
		{
			if(!MSPUtil.isMSPEnabled || !MSPUtil.isMSPOrgInThread())
			{
				return 0;
			}
		}
		else if(menuItemId.equals("AddUserToGroupColumn")) 
		{
			// Add and Remove are mutually exclusive on a row: a row with a GROUPMEMBERID value
			// gets only Remove, and a row without one gets only Add.
			Long GroupMemberId = (Long) tc.getAssociatedPropertyValue("GROUPMEMBERID");
			if(GroupMemberId != null)
			{
				return 0;
			}
		}
		else if(menuItemId.equals("RemoveUserFromGroupColumn")) 
		{
			Long GroupMemberId = (Long) tc.getAssociatedPropertyValue("GROUPMEMBERID");
			if(GroupMemberId == null)
			{
				return 0;
			}
		}
		else if(menuItemId.equals("EditTwoFactorUserMenu")) 
		{
			// Accepted only when two-factor is enabled globally and the detail map is non-empty.
			// If either lookup throws, the flag stays false and the item is rejected.
			boolean isTwoFactorEnabledGlobaly=false;
			try {
				isTwoFactorEnabledGlobaly=TwoFactorAuthUtils.isTwoFactorEnabledGlobaly();
				Map<String, String> twoFactorAuthDetail = TwoFactorAuthUtils.getTwoFactorAuthDetail();
				isTwoFactorEnabledGlobaly= isTwoFactorEnabledGlobaly && !twoFactorAuthDetail.isEmpty() ? true  : false;	
			} catch (Exception e) {
				e.printStackTrace();
			}
			if(isTwoFactorEnabledGlobaly){
				return 1;
			}
			return 0;
		}
		else if ("UserAuthTableEnableMenuItem".equals(menuItemId))
		{
			// The Enable item is rejected when ENABLED is true, and the Disable item below when it
			// is false, so each row shows exactly one of the pair.
			Boolean userAuth = (Boolean) tc.getAssociatedPropertyValue("ENABLED");
			if(userAuth)
			{
				return 0;
			}
		}
		else if ("UserAuthTableDisableMenuItem".equals(menuItemId))
		{
			Boolean userAuth = (Boolean) tc.getAssociatedPropertyValue("ENABLED");
			if(!userAuth)
			{
				return 0;
			}
		}
		// Every id not handled above, and every handled id whose rejecting condition did not hold,
		// is accepted.
		return 1;
	}

	/**
	 * Adds client-side display details to the parent's JSON for one menu item on one row. Shared
	 * user-list and group fields are read once at the start; after that, exactly one branch fills
	 * keys for the menu id. Any exception inside is caught and printed, and the JSON built up to
	 * that point is still returned.
	 */
	@Override
	public JSONObject getExtraOptions(String menuItemId, ViewContext viewContext,
			TransformerContext transformerContext) throws Exception {
		JSONObject menuDetails = super.getExtraOptions(menuItemId, viewContext, transformerContext);
		String icon=null;
		String url=null;
		String title=null;
		// Both keys come straight from the id; for example "ACUserEdit" gives menuClass
		// "ACUserEditclass" and menuWidth "ACUserEditwidth".
		menuDetails.put("menuClass", menuItemId+"class");
		menuDetails.put("menuWidth", menuItemId+"width");
		HttpServletRequest request=viewContext.getRequest();
		// userID is the id PersistenceHandler resolves for the current request. It is compared
		// with the row's userId later so that some actions are blocked when the row is the
		// logged-in user (organization management, delete, change role, enable two-factor).
		Long userID=PersistenceHandler.getUserId(request); 
		// Items whose branches rely on the row fields prefilled below. Ids outside this list read
		// their own columns inside their branch.
		String[] menuInTable={"UserShareMenu","ACUserEdit","ACUserDelete","ACUserOrganizationManage","ACExportPasswordSettings",
				"SettingsMenu","EditUserGroupMenu", "UserReportMenuItem", "UserAccessSnapshotMenuItem",
				"UserGroupReportMenuItem", "UserGroupMembersMenuItem", "AuditScopeMenuItem", "RemoveUserFromGroupColumn"};
		java.util.List menuInTableList=java.util.Arrays.asList(menuInTable);
		String viewName=viewContext.getModel().getViewName();
		ArrayList menuInsideTableWithTransformerContextValue=new ArrayList(menuInTableList);
		String columnAlias = null;
		// Defaults left in place when the prefill below does not run. A branch that still uses
		// them then works with user id 0 and null strings; URLs built from them contain "0" and
		// "null".
		long userId=0;
		Long loginId=null;
		String user=null;
		String emailId=null;
		String role=null;
		String fname=null;
		String lname=null;
		String dept=null;
		String location=null;
		String rsaUserName=null;
		String orgType=null;
		String phoneFactorUserName=null;
		String cliUser=null;
		String dnsName=null;
		Long ruleId=null;
		boolean isOwner=false;
		String groupName=null;
		Long userGrpId=null;
		try
		{
			// Prefill runs only for listed items in the two user-list views. The (long) cast
			// unboxes the row's USER_ID1, so a missing value throws and ends the method through
			// the outer catch.
			if((menuInsideTableWithTransformerContextValue.contains(menuItemId)) && ("ACViewUserList".equals(viewName) || "ACViewUserListInEmber".equals(viewName)))
			{
				userId=(long) transformerContext.getAssociatedPropertyValue("USER_ID1");
				loginId=(Long) transformerContext.getAssociatedPropertyValue("LOGIN_ID1");
				user=(String) transformerContext.getAssociatedPropertyValue("NAME1");
				emailId=(String) transformerContext.getAssociatedPropertyValue("MAILID");
				role=(String) transformerContext.getAssociatedPropertyValue("NAME4");
				fname=(String) transformerContext.getAssociatedPropertyValue("MIDDLE_NAME5");
				lname=(String) transformerContext.getAssociatedPropertyValue("LAST_NAME5");
				dept=(String) transformerContext.getAssociatedPropertyValue("DEPT");
				location=(String) transformerContext.getAssociatedPropertyValue("LOCATION");
				rsaUserName=(String) transformerContext.getAssociatedPropertyValue("RSAUSERNAME");
				orgType=(String) transformerContext.getAssociatedPropertyValue("ORGTYPE");
				phoneFactorUserName=(String) transformerContext.getAssociatedPropertyValue("PHONEFACTORUSERNAME");
				cliUser=(String) transformerContext.getAssociatedPropertyValue("Ptrx_CLIUser.CLIUSER");
				dnsName=(String) transformerContext.getAssociatedPropertyValue("Ptrx_CLIUser.DNSNAME");
				// The alias of the column being rendered, taken from the column configuration.
				// Branches further down that need it read it again themselves.
				columnAlias = (String) transformerContext.getColumnConfigRow().get("COLUMNALIAS");
				ruleId = (Long) transformerContext.getAssociatedPropertyValue("PASSWDRULE_ID");
				// Ownership of the row user decides both the share/transfer item and whether
				// deletion is blocked.
				isOwner=PersistenceHandler.isOwner(userId);
			}
			// The user group view supplies group name and id instead of user fields; the group
			// edit, report and members items use them.
			if(menuInsideTableWithTransformerContextValue.contains(menuItemId) && "UserGroupView".equals(viewName))
			{
				groupName = (String) transformerContext.getAssociatedPropertyValue("Ptrx_UserGroup.GROUPNAME");
				userGrpId = (Long) transformerContext.getAssociatedPropertyValue("Ptrx_UserGroup.USERGROUPID");
			}
			// Transfer-ownership item. On a slave it always shows disabled with a fixed message.
			// Otherwise it is enabled only when the row user owns something, and only that case
			// sets actionTriggerEnabled.
			if(menuItemId.equals("UserShareMenu"))
			{
				if(!ClientUtil.isSlave())
				{
					if(isOwner==false)
					{
						menuDetails.put("menuIcon","/themes/passtrix/images/change_ownership_disabled.gif");
						title = I18N.getMsg("java.GeneralTransformer.User_does_not_own_any",new Object[0]);
						menuDetails.put("title", title);
					}
					else
					{
						menuDetails.put("menuIcon","/themes/passtrix/images/change_ownership_ico.gif");
						title = I18N.getMsg("java.GeneralTransformer.Transfer_Ownership",new Object[0]);
						menuDetails.put("title", title);
						menuDetails.put("actionTriggerEnabled", true);
					}
				}
				else
				{
					menuDetails.put("menuIcon","/themes/passtrix/images/change_ownership_disabled.gif");
					menuDetails.put("title", "Slave Message");
				}
				// menuUrl is set in every case. The target depends on resource-group ownership: 0
				// static and 0 criteria groups go to ChangeOwner, while for example 0 static and 2
				// criteria groups go to ChangeOwnerConfirm. The two URLs encode the user name with
				// different encoders.
				ArrayList<Long> stResGroupIds = ResourceUtils.getAllOwnedStaticResourceGroupIds(userId);
				ArrayList<Long> critResGroupIds = ResourceUtils.getAllOwnedCriteriaResourceGroupIds(userId);
				int stGrpSize = stResGroupIds.size();
				int crGrpiSize = critResGroupIds.size(); 
				if(stGrpSize <= 0 && crGrpiSize <= 0){
					url="ChangeOwner.ec?USERID="+userId+"&USERNAME="+IAMEncoder.encodeURL(user);
				}
				else{
					url="ChangeOwnerConfirm.ec?USERID="+userId+"&USERNAME="+ClientUtil.EncodeString(user);
				}
				menuDetails.put("menuUrl", url);
			}
			else if(menuItemId.equals("AuditScopeMenuItem"))
			{
				// Audit-scope item. The enabled state sets action and scopeAllowed; disabled
				// states add the "disable" class and explain why in the tooltip. The message is
				// inserted between the single quotes of a Tip(...) call.
				String onMouseOverMethod = "";
				String onMouseOutMethod = "";
				if(!ClientUtil.isSlave())
				{
					// The feature-role check is made on the row user (userId), not on the
					// logged-in user.
					if(PMPUserUtil.isUserWithFeatureRole(userId, Roles.FeatureRole.get("AuditScope").roleName)){
					menuDetails.put("cssClass","icon-audit iconlf");
					menuDetails.put("action", "invokeMenuAction");
					menuDetails.put("scopeAllowed", true);
					onMouseOverMethod =  "Tip('"+I18N.getMsg("java.UserViewTransformer.Restrict_the_resources_that_this",new Object[0])+"',this)";
					onMouseOutMethod = "UnTip(this)";
					}
					else{
						menuDetails.put("cssClass","icon-audit iconlf disable");
						onMouseOverMethod =  "Tip('"+I18N.getMsg("java.UserViewTransformer.Applicable_for_only_users_with",new Object[0])+"',this)";
						onMouseOutMethod = "UnTip(this)";
					}
				}
				else{
					menuDetails.put("cssClass","icon-audit iconlf disable");
					onMouseOverMethod =  "Tip('"+I18N.getMsg("java.GeneralTransformer.Slave_is_not_permitted_to",new Object[0])+"',this)";
					onMouseOutMethod = "UnTip(this)";
				}
				menuDetails.put("onMouseOverMethod", onMouseOverMethod);
				menuDetails.put("onMouseOutMethod", onMouseOutMethod);
			}
			else if(menuItemId.equals("ACUserEdit"))
			{
				// Edit-user item. On a non-slave, API users (cliUser set) go to EditAPIUser and
				// everyone else to EditUser. The MSP check that follows can then replace the
				// result. On a slave the icon is disabled and the URL is null.
				if(!ClientUtil.isSlave())
				{
					if(cliUser!=null)
					{
						// Editing an API user requires the logged-in request to hold the
						// User_APIUser_Edit feature role, checked with the servlet container's
						// isUserInRole.
						if(request.isUserInRole(Roles.FeatureRole.get("User_APIUser_Edit").roleName)){
							icon= "/themes/passtrix/images/editicon.gif";
							// The API-user URL sends DNSNAME and omits RULEID, LNAME and the RSA
							// and phone-factor names that the regular EditUser URL carries.
							url="EditAPIUser.ec?LOGINID="+loginId+"&USERID="+userId+"&USER="+ClientUtil.EncodeString(user)+"&EMAIL="+ClientUtil.EncodeString(emailId)+"&ROLE="+ClientUtil.EncodeString(role)+"&DEPT="+ClientUtil.EncodeString(dept)+"&LOCATION="+ClientUtil.EncodeString(location)+"&FNAME="+ClientUtil.EncodeString(fname)+"&DNSNAME="+ClientUtil.EncodeString(dnsName)+"";
							title = I18N.getMsg("pmp.vct.Edit_API_User", new Object[0]);
							menuDetails.put("title", title);
							menuDetails.put("actionTriggerEnabled", true);
						}
						else{
							icon= "/themes/passtrix/images/edit_disabled.gif";
							title = I18N.getMsg("java.GeneralTransformer.Operation_allowed_only_in_premium", new Object[0]);
							menuDetails.put("title", title);
						}
					}
					else
					{
						icon= "/themes/passtrix/images/editicon.gif";
						url="EditUser.ec?RULEID="+ruleId+"&LOGINID="+loginId+"&USERID="+userId+"&USER="+ClientUtil.EncodeString(user)+"&EMAIL="+ClientUtil.EncodeString(emailId)+"&ROLE="+ClientUtil.EncodeString(role)+"&DEPT="+ClientUtil.EncodeString(dept)+"&LOCATION="+ClientUtil.EncodeString(location)+"&FNAME="+ClientUtil.EncodeString(fname)+"&LNAME="+ClientUtil.EncodeString(lname)+"&RSAUSERNAME="+ClientUtil.EncodeString(rsaUserName)+"&PHONEFACTORUSERNAME="+ClientUtil.EncodeString(phoneFactorUserName)+"";
						title = I18N.getMsg("java.GeneralTransformer.Edit_User", new Object[0]);
						menuDetails.put("title", title);
						menuDetails.put("actionTriggerEnabled", true);
					}
					// In MSP mode, a row user of the MSP organization type viewed outside the MSP
					// organization context gets the disabled icon and a null URL, replacing
					// whatever the branches above chose.
					if(MSPUtil.isMSPEnabled && orgType.equals(MSPUtil.mspOrgType) && !MSPUtil.isMSPOrgInThread()){
						icon = "/themes/passtrix/images/edit_disabled.gif";
						url=null;
						title = I18N.getMsg("java.GeneralTransformer.MSP_Org_User_cannot_be_edited", new Object[0]);
						menuDetails.put("title", title);
					}
				}
				else
				{
					icon= "/themes/passtrix/images/edit_disabled.gif";
					url=null;
					menuDetails.put("title", "Slave Message");
				}
				// Icon and URL are put once, after all overrides, so the last assignment wins. A
				// null URL removes the menuUrl key from the JSON.
				menuDetails.put("menuIcon",icon);
				menuDetails.put("menuUrl",url);
			}
			else if(menuItemId.equals("ACUserOrganizationManage"))
			{
				// Outside MSP mode or the MSP organization context nothing is added, matching the
				// rejection in handleMenuItem. Inside it, the logged-in user's own row and API
				// users get a disabled icon; every other row is enabled.
				if(MSPUtil.isMSPEnabled && MSPUtil.isMSPOrgInThread())
				{
					if(userId == userID.longValue())
					{
						menuDetails.put("menuIcon", "/themes/passtrix/images/orgn_manage_disabled.gif");
						title = I18N.getMsg("java.GeneralTransformer.Currently_logged_in_user_cannot_Manage", new Object[0]);
						menuDetails.put("title", title);
					}
					else if(cliUser!=null){
						menuDetails.put("menuIcon", "/themes/passtrix/images/orgn_manage_disabled.gif");
						title = I18N.getMsg("java.UserTransformer.api_user_cannot_Manage", new Object[0]);
						menuDetails.put("title", title);
					}
					else
					{
						menuDetails.put("menuIcon", "/themes/passtrix/images/orgn-manage.gif");
						title = I18N.getMsg("java.GeneralTransformer.Manage_Organization", new Object[0]);
						menuDetails.put("title", title);
						menuDetails.put("actionTriggerEnabled", true);
					}
				}
			}
			else if(menuItemId.equals("ACExportPasswordSettings"))
			{
				// Export-settings item: disabled for MSP-organization users when viewed outside
				// the MSP organization context, enabled otherwise.
				if(MSPUtil.isMSPEnabled && orgType.equals(MSPUtil.mspOrgType) && !MSPUtil.isMSPOrgInThread())
				{
					menuDetails.put("menuIcon", "/themes/passtrix/images/export_passwords_settings_d.gif");
					title = I18N.getMsg("java.GeneralTransformer.MSP_Org_User_ExpSettings_cannot_be_changed", new Object[0]);
					menuDetails.put("title", title);
				}
				else
				{
					menuDetails.put("menuIcon", "/themes/passtrix/images/export_passwords_settings.gif");
					title = I18N.getMsg("jsp.admin.pmpoffline.Export_Passwords_Settings", new Object[0]);
					menuDetails.put("title", title);
					menuDetails.put("actionTriggerEnabled", true);
				}
			}
			else if(menuItemId.equals("ACModifyUserGroup"))
			{
				// Associating a user with multiple groups needs at least one user group. With a
				// count of 0 the disabled icon and its explanation are used.
				if(PMPUtils.getUserGroupCount() > 0)
				{
					menuDetails.put("menuIcon", "/themes/passtrix/images/associate_multiple_group.gif");
					title = I18N.getMsg("jsp.admin.associatemultipleusergroup.Associate_user_with_multiple_groups", new Object[0]);
					menuDetails.put("title", title);
					menuDetails.put("actionTriggerEnabled", true);
				}
				else
				{
					menuDetails.put("menuIcon", "/themes/passtrix/images/associate_multiple_group_disabled.gif");
					title = I18N.getMsg("java.GeneralTransformer.Atleast_one_user_group_must_be_added", new Object[0]);
					menuDetails.put("title", title);
				}
			}
			else if(menuItemId.equals("ACUserDelete"))
			{
				// Delete item. The checks run in a fixed order and the first one that matches
				// supplies the disabled icon and reason; only a row that passes all of them is
				// enabled. For example, a logged-in user who also owns resources sees the
				// ownership message, because the owner check comes before the self check.
				if(ClientUtil.isDemo)
				{
					menuDetails.put("menuIcon", "/themes/passtrix/images/delete_disabled.gif");
					title = ClientUtil.demoMessage;
					menuDetails.put("title", title);
				}
				else if(MSPUtil.isMSPEnabled && orgType.equals(MSPUtil.mspOrgType) && !MSPUtil.isMSPOrgInThread())
				{
					menuDetails.put("menuIcon", "/themes/passtrix/images/delete_disabled.gif");
					title = I18N.getMsg("java.GeneralTransformer.MSP_Org_User_cannot_be_deleted", new Object[0]);
					menuDetails.put("title", title);
				}
				else if(isOwner==true)
				{
					menuDetails.put("menuIcon", "/themes/passtrix/images/delete_disabled.gif");
					title = I18N.getMsg("java.GeneralTransformer.User_owns_resources_Transfer_ownership", new Object[0]);
					menuDetails.put("title", title);
				}
				else if(userId == userID.longValue())
				{
					menuDetails.put("menuIcon", "/themes/passtrix/images/delete_disabled.gif");
					title = I18N.getMsg("java.GeneralTransformer.Currently_logged_in_user_cannot", new Object[0]);
					menuDetails.put("title", title);
				}
				else if(AccessControlUtils.isRequiredForApproval(userId))
				{
					menuDetails.put("menuIcon", "/themes/passtrix/images/delete_disabled.gif");
					title = I18N.getMsg("java.GeneralTransformer.User_is_required_to_approve", new Object[0]);
					menuDetails.put("title", title);
				}
				else if(!AutoLogonHelperUtil.isSuperAdminDeletionAllowed(userId))
				{
					menuDetails.put("menuIcon", "/themes/passtrix/images/delete_disabled.gif");
					title = I18N.getMsg("java.PersistenceHandler.Super_Administrator_deletion_audit_reason", new Object[0]);
					menuDetails.put("title", title);
				}
				else if(MSPUtil.isMSPEnabled && MSPUtil.isMSPOrgInThread() && OrganizationUtil.getOrgsForAccMgr(userId).size()>0)
				{
					menuDetails.put("menuIcon", "/themes/passtrix/images/delete_disabled.gif");
					title = I18N.getMsg("java.GeneralTransformer.User_is_OrgAccountManager", new Object[0]);
					menuDetails.put("title", title);
				}
				else if(MSPUtil.isMSPEnabled && MSPUtil.isMSPOrgInThread() && PersistenceHandler.isClientOrgResourceOwner(userId))
				{
					menuDetails.put("menuIcon", "/themes/passtrix/images/delete_disabled.gif");
					title = I18N.getMsg("java.UserViewTransformer.User_owns_ResourcesInClientOrg", new Object[0]);
					menuDetails.put("title", title);
				}
				else
				{
					menuDetails.put("menuIcon", "/themes/passtrix/images/delete_ico.gif");
					title = I18N.getMsg("pmp.mid.Delete_User", new Object[0]);
					menuDetails.put("title", title);
					menuDetails.put("actionTriggerEnabled", true);
				}

			}
			else if(menuItemId.equals("UserReportIndex"))
			{
				// Report and access-snapshot entries use no row data and are always enabled.
				menuDetails.put("menuIcon", "/themes/passtrix/images/users_reports.gif");	
				title = I18N.getMsg("java.ReportUtil.User_Report", new Object[0]);
				menuDetails.put("title", title);
				menuDetails.put("actionTriggerEnabled", true);
			}
			else if(menuItemId.equals("UserAccessToResources"))
			{
				menuDetails.put("menuIcon", "/themes/passtrix/images/resource_access.gif");	
				title = I18N.getMsg("java.GeneralTransformer.User_access_snapshot", new Object[0]);
				menuDetails.put("title", title);
				menuDetails.put("actionTriggerEnabled", true);
			}
			else if(menuItemId.equals("EditUserGroupMenu"))
			{
				// Group edit is filled only in UserGroupView on a non-slave. The URL carries the
				// group id prefilled earlier; GROUPDESC and GROUPNAME are fixed literal values
				// rather than the row's.
				if(!ClientUtil.isSlave())
				{
					if("UserGroupView".equals(viewName))
					{
						menuDetails.put("menuIcon","/themes/passtrix/images/editicon.gif");
						title = I18N.getMsg("jsp.admin.users.usergroups.EditUserGroup.Edit_User__Group", new Object[0]);
						menuDetails.put("title", title);
						url = "EditUserGroups.ec?GROUPDESC=desc&GROUPID="+ userGrpId +"&GROUPNAME=group&VIEWNAME=EditUserGroups";
						menuDetails.put("menuUrl", url);
						menuDetails.put("actionTriggerEnabled", true);
					}
				}
				else
				{
					menuDetails.put("menuIcon","/themes/passtrix/images/edit_disabled.gif");
					menuDetails.put("title", "Slave Message");
				}
			}
			else if(menuItemId.equals("SettingsMenu"))
			{
				// Settings item: enabled on a non-slave, disabled icon with a fixed message on a
				// slave.
				if(!ClientUtil.isSlave()){
					menuDetails.put("menuIcon","/themes/passtrix/images/personalize.gif");	
					title = I18N.getMsg("pmp.vct.User_Settings", new Object[0]);
					menuDetails.put("title", title);
					menuDetails.put("actionTriggerEnabled", true);
				}
				else
				{
					menuDetails.put("menuIcon","/themes/passtrix/images/personalize_disabled.gif");	
					menuDetails.put("title", "Slave Message");
				}
			}
			else if(menuItemId.equals("OfflineUserGroupSettings"))
			{
				// Offline export settings: the slave case keeps the export-settings title but gets
				// no actionTriggerEnabled, so it is inert.
				if(!ClientUtil.isSlave()){
					menuDetails.put("menuIcon","/themes/passtrix/images/export_passwords_settings.gif");	
					title = I18N.getMsg("jsp.admin.admin.Export_Passwords_Offline_Access", new Object[0]);
					menuDetails.put("title", title);
					menuDetails.put("actionTriggerEnabled", true);
				}
				else
				{
					menuDetails.put("menuIcon","/themes/passtrix/images/export_passwords_settings_d.gif");	
					title = I18N.getMsg("jsp.admin.pmpoffline.Export_Passwords_Settings", new Object[0]);
					menuDetails.put("title", title);
				}
			}
			else if(menuItemId.equals("UserGroupOrganizationManage"))
			{
				// Outside MSP mode or the MSP organization context this item gets no icon or title
				// here. On a slave the disabled icon reuses the export-settings title text.
				if(MSPUtil.isMSPEnabled && MSPUtil.isMSPOrgInThread())
				{
					if(!ClientUtil.isSlave()){
						menuDetails.put("menuIcon", "/themes/passtrix/images/orgn-manage.gif");
						title = I18N.getMsg("java.GeneralTransformer.Manage_Organization", new Object[0]);
						menuDetails.put("title", title);
						menuDetails.put("actionTriggerEnabled", true);
					}
					else
					{
						menuDetails.put("menuIcon","/themes/passtrix/images/orgn_manage_disabled.gif");	
						title = I18N.getMsg("jsp.admin.pmpoffline.Export_Passwords_Settings", new Object[0]);
						menuDetails.put("title", title);
					}
				}
			}
			else if(menuItemId.equals("UserGrpReportIndex"))
			{
				menuDetails.put("menuIcon", "/themes/passtrix/images/users_group_report.gif");	
				title = I18N.getMsg("java.GeneralTransformer.User_Group_report", new Object[0]);
				menuDetails.put("title", title);
				menuDetails.put("actionTriggerEnabled", true);
			}
			else if(menuItemId.equals("UserGroupMemberListView"))
			{
				menuDetails.put("menuIcon", "/themes/passtrix/images/users_access.gif");	
				title = I18N.getMsg("java.GeneralTransformer.User_Group_Members", new Object[0]);
				menuDetails.put("title", title);
				menuDetails.put("actionTriggerEnabled", true);
			}
			else if(menuItemId.equals("userViewActionMenuItem"))
			{
				// Row actions launcher. A user whose Ptrx_UserStatus is "DISABLED" gets the
				// locked-user icon class in place of the regular one; the action name is the same
				// for both.
				String src="/themes/passtrix/images/actions.png";
				title = I18N.getMsg("pmp.acd.UserActions", new Object[0]);
				String cssClass="icon-user-action iconlf mar15imp";
				String status = (String) transformerContext.getAssociatedPropertyValue("Ptrx_UserStatus.STATUS");
				if(status != null && status.equals("DISABLED"))
				{
					cssClass="icon-locked-user iconlf mar15imp";
				}
				menuDetails.put("src",src);
				menuDetails.put("onMouseOverMethod","Tip('"+title+"',this);");
				menuDetails.put("onMouseOutMethod","UnTip(this);");
				menuDetails.put("cssClass",cssClass);
				menuDetails.put("action", "userActionDefaultMenuAction");
			}
			else if(menuItemId.equals("UserReportMenuItem"))
			{
				// Report popup (950 by 610). Rule, login and user ids come from the prefill, so
				// outside the user-list views the query string carries "null" and 0.
				title = I18N.getMsg("java.ReportUtil.User_Report", new Object[0]);
				menuDetails.put("displayName",title);
				String cssClass="icon-reportsline iconlf mar15imp";
				menuDetails.put("cssClass",cssClass);
				menuDetails.put("onMouseOverMethod","Tip('"+title+"',this);");
				menuDetails.put("onMouseOutMethod","UnTip(this);");
				menuDetails.put("onClickMethod", "centrePopup('/UserReportIndex.cc?VIEWNAME=UserReport&RULEID="+ruleId+"&LOGINID="+loginId+"&USERID="+userId+"','usr',950,610,'yes',1)");
			}
			else if(menuItemId.equals("UserAccessSnapshotMenuItem"))
			{
				// Access snapshot opens a centred dialog 820 wide, titled with the same localized
				// message shown as the display name.
				title = I18N.getMsg("java.GeneralTransformer.User_access_snapshot", new Object[0]);
				menuDetails.put("displayName",title);
				String cssClass="icon-snapshot iconlf mar15imp";
				menuDetails.put("cssClass",cssClass);
				menuDetails.put("onMouseOverMethod","Tip('"+title+"',this);");
				menuDetails.put("onMouseOutMethod","UnTip(this);");
				menuDetails.put("onClickMethod", "centreDialog('/UserAccessToResources.cc?VIEWNAME=UserAccessToResources&RULEID="+ruleId+"&LOGINID="+loginId+"&USERID="+userId+"','title="+I18N.getMsg("java.GeneralTransformer.User_access_snapshot", new Object[0])+"',820)");
			}
			else if(menuItemId.equals("UserGroupReportMenuItem"))
			{
				// The group report and members items pass the userGrpId read during the
				// UserGroupView prefill. In other views it is null and the URL carries "null".
				title = I18N.getMsg("java.GeneralTransformer.User_Group_report", new Object[0]);
				menuDetails.put("displayName",title);
				String cssClass="icon-reportsline iconlf mar15imp";
				menuDetails.put("cssClass",cssClass);
				menuDetails.put("onMouseOverMethod","Tip('"+title+"',this);");
				menuDetails.put("onMouseOutMethod","UnTip(this);");
				menuDetails.put("onClickMethod", "centrePopup('/UserGrpReportIndex.cc?VIEWNAME=UserGrpReportIndex&USERGRPID="+userGrpId+"','res',950,610,'yes',1)");
			}
			else if(menuItemId.equals("UserGroupMembersMenuItem"))
			{
				url = "/UserGroupMemberListView.cc?USERGRPID="+userGrpId;
				title= I18N.getMsg("java.GeneralTransformer.User_Group_Members", new Object[0]);
				menuDetails.put("displayName",title);
				menuDetails.put("onMouseOverMethod","Tip('"+title+"',this);");
				menuDetails.put("onMouseOutMethod","UnTip(this);");
				String cssClass="icon-usrgrp-list iconlf mar15imp";
				menuDetails.put("cssClass",cssClass);
				menuDetails.put("onClickMethod", "centreDialog('"+url+"','title="+I18N.getMsg("java.GeneralTransformer.User_Group_Members", new Object[0])+"','800')");
			}
			else if(menuItemId.equals("GroupActionsMenuItem"))
			{
				// Resource-group actions launcher: icon, class and default action only, with no
				// tooltip.
				String src="/themes/passtrix/images/actions.png";
				title=I18N.getMsg("jsp.EmberRelated_Resource_group_actions", new Object[0]);
				String cssClass="icon-rsgroup-action iconlf mar10imp";
				menuDetails.put("src",src);
				menuDetails.put("cssClass",cssClass);
				menuDetails.put("action", "userActionDefaultMenuAction");
			}
			else if(menuItemId.equals("ResourceActionsPasswordViewItem") ||  menuItemId.equals("SearchResourceActionsPasswordViewItem"))
			{ 
				// Resource actions are available only for full or owned access. A "readonly" or
				// "readwrite" result adds "disable", empties the action and shows the matching
				// permission tooltip. For example, on MSSQL a SAT of 6 maps to "readonly" and
				// disables the item.
				String accessType=getAccessTypeBasedOnDb(transformerContext);
				title=I18N.getMsg("jsp.search.share.ResourceActions",new Object[0]);
				String cssClass="icon-resource-action iconlf mar35imp";
				String action = "userViewAction";
				if(accessType.equals("readonly") || accessType.equals("readwrite")){
					cssClass=cssClass+" disable";
					action = "";
					title =  (accessType.equals("readonly") ? I18N.getMsg("java.ResourceAction.ReadOnlyPermission",new Object[0]) : I18N.getMsg("java.ResourceAction.ReadAndModifyPermission",new Object[0]));
					menuDetails.put("onMouseOverMethod","Tip('"+title+"',this);");
					menuDetails.put("onMouseOutMethod","UnTip(this);");
				}
				menuDetails.put("cssClass",cssClass);
				menuDetails.put("action", action);
			}
			else if(menuItemId.equals("AccountActionsPasswordViewItem") || menuItemId.equals("AccountActionsUserAccountViewItem") || menuItemId.equals("SearchAccountActionsPasswordViewItem"))
			{
				// Account actions are disabled with a "no accounts" tooltip when the row has no
				// PTRX_AID value.
				Long accountId = (Long)transformerContext.getAssociatedPropertyValue(iPTRX_AID);
				title = I18N.getMsg("jsp.search.share.AccountActions", new Object[0]);
				String cssClass="icon-account-action iconlf mar35imp";
				String action = "userViewAction";
				if(accountId==null){
					cssClass=cssClass+" disable";
					action="";
					title = I18N.getMsg("jsp.search.share.NoAccountsAvailable", new Object[0]);
					menuDetails.put("onMouseOverMethod","Tip('"+title+"',this);");
					menuDetails.put("onMouseOutMethod","UnTip(this);");
				}
				menuDetails.put("cssClass",cssClass);
				menuDetails.put("action", action);
			}
			else if(menuItemId.equals("UserGroupActionsMenuItem"))
			{
				// User group and schedule action launchers always get a tooltip, a class and the
				// default action.
				title = I18N.getMsg("jsp.EmberRelated_User_group_actions", new Object[0]);
				String cssClass="icon-usgrp-action iconlf mar10imp";
				menuDetails.put("onMouseOverMethod","Tip('"+title+"',this);");
				menuDetails.put("onMouseOutMethod","UnTip(this);");
				menuDetails.put("cssClass",cssClass);
				menuDetails.put("action", "userActionDefaultMenuAction");
			}
			else if(menuItemId.equals("ScheduleActionsMenuItem"))
			{
				title =I18N.getMsg("pmp.schedulelist.Actions",new Object[0]);
				String cssClass="icon-man-sch-act iconlf mar10imp";
				menuDetails.put("onMouseOverMethod","Tip('"+title+"',this);");
				menuDetails.put("onMouseOutMethod","UnTip(this);");
				menuDetails.put("cssClass",cssClass);
				menuDetails.put("action", "userActionDefaultMenuAction");
			}
			else if(menuItemId.equals("ResourceActionsHomeTabViewItem"))
			{
				// Same access-based enabling as the password-view resource actions, applied to the
				// home-tab item.
				String accessType=getAccessTypeBasedOnDb(transformerContext);
				title=I18N.getMsg("jsp.search.share.ResourceActions",new Object[0]);
				String cssClass="icon-resource-action iconlf mar35imp";
				String action = "userViewAction";
				if(accessType.equals("readonly") || accessType.equals("readwrite")){
					cssClass=cssClass+" disable";
					action = "";
					title =  (accessType.equals("readonly") ? I18N.getMsg("java.ResourceAction.ReadOnlyPermission",new Object[0]) : I18N.getMsg("java.ResourceAction.ReadAndModifyPermission",new Object[0]));
					menuDetails.put("onMouseOverMethod","Tip('"+title+"',this);");
					menuDetails.put("onMouseOutMethod","UnTip(this);");
				}
				menuDetails.put("cssClass",cssClass);
				menuDetails.put("action", action);
			}
			else if(menuItemId.equals("ImportFromADMenu"))
			{
				// AD import item. Windows or demo setups open the AD server list (width 800,
				// height 600, dialog width 740, with a help id); other systems open a page saying
				// AD is not supported. On a slave the four values stay null.
				String width=null;
				String action=null;
				if(!ClientUtil.isSlave()){
					if(ClientUtil.isWindows || ClientUtil.isDemo )
					{
						action="";
						url="ImportFromAD.ec?VIEWNAME=ADServerList";
						title = I18N.getMsg("pmp.mid.Import_From_AD",new Object[0]);
						width="800";
						menuDetails.put("height",600);
						menuDetails.put("helpId","helpContentForADUserImport");
						menuDetails.put("dialogWidth", "740");
					}
					else{
						action="";
						width="500";
						url="LinuxADError.ec?isFromViewSch=false";
						title=I18N.getMsg("jspf.AD_Info.AD_not_supported_in_Linux",new Object[0]);
					}
				}
				// org.json removes a key when the value put is null, so on a slave these keys are
				// absent rather than null.
				menuDetails.put("width", width);
				menuDetails.put("url", url);
				menuDetails.put("title", title);
				menuDetails.put("action", action);
			}
			else if(menuItemId.equals("ResAndAccCellViewItem"))
			{
				// Resource-name cell. The icon reflects the access level, the click target opens
				// resource details only when an account name is present, and the hover looks up
				// the owner by resource id. The cell text is the resource name, or "" when it is
				// absent.
				Object resNameObj = transformerContext.getAssociatedPropertyValue(iPTRX_RNAME);
				String sysName = resNameObj!=null ? (String)resNameObj: ""; 
				Object accNameObj  = transformerContext.getAssociatedPropertyValue(iPTRX_LNAME);
				String accountName = accNameObj!=null ? (String)accNameObj : ""; 
				Long resourceId =  (Long) transformerContext.getAssociatedPropertyValue(iPTRX_RID);
				Long accountId =  (Long) transformerContext.getAssociatedPropertyValue(iPTRX_AID);
				String osType =  (String) transformerContext.getAssociatedPropertyValue(iPTRX_OSTYPE);
				String desc = (String) transformerContext.getAssociatedPropertyValue(iPTRX_DESC);
				// This flag is false here, so the ACCOUNTID parameter depends only on whether
				// accountId is non-null.
				Boolean isForSearchResultView=false;
				int rowIdx = transformerContext.getRowIndex();
				String className="icon-computer iconlf";
				if(desc == null) desc = "";
				String accessType=getAccessTypeBasedOnDb(transformerContext);
				// Comparisons ignore case and tolerate a null access type. Anything other than
				// readonly or readwrite keeps the computer icon.
				if(accessType!=null && accessType.equalsIgnoreCase("readonly")){
					className="icon-pwd-viewonly iconlf";
				}else if(accessType!=null && accessType.equalsIgnoreCase("readwrite")){
					className="icon-pwd-modify-1 iconlf";
				}
				if(!accountName.equals("")){
					menuDetails.put("onClick", "centreDialog('/ResourceDetails.cc?ROWID="+rowIdx+"&RESOURCEID="+resourceId+"&ACCNAME="+ClientUtil.EncodeString(accountName)+"&RESOURCENAME="+ClientUtil.EncodeString(sysName)+"&RESOURCEDESC="+ClientUtil.EncodeString(desc)+(!isForSearchResultView && accountId != null ?"&ACCOUNTID="+accountId:"")+"&OSTYPE="+ClientUtil.EncodeString(osType)+"',\"title="+I18N.getMsg("jsp.resources.CreateResource.Resource_Details",new Object[0])+",closeOnEscKey=no,closeButton=no\",670);");
				}else{
					// Rows without an account name get no onClick; the removeLink anchor class is
					// set instead.
					menuDetails.put("anchorClass", "removeLink");
				}
				menuDetails.put("onMouseOverMethod","getOwnerName('"+resourceId+"',this)");
				menuDetails.put("onMouseOutMethod","UnTip(this)");
				menuDetails.put("className",className);
				menuDetails.put("columnValue", sysName);	
			}
			else if(menuItemId.equals("UserAccViewWithCopyItem"))
			{
				// Account-name cell with copy support. A present account name gets a copy action,
				// a details dialog, optional service-account details for Windows domain resources,
				// and a notes tooltip. An absent one shows the localized "NA" text without a link.
				Object resNameObj = transformerContext.getAssociatedPropertyValue(iPTRX_RNAME);
				String sysName = resNameObj!=null ? (String)resNameObj: ""; 
				Object accNameObj  = transformerContext.getAssociatedPropertyValue(iPTRX_LNAME);
				String accountName = accNameObj!=null ? (String)accNameObj : ""; 
				Long resourceId =  (Long) transformerContext.getAssociatedPropertyValue(iPTRX_RID);
				Long accountId =  (Long) transformerContext.getAssociatedPropertyValue(iPTRX_AID);
				String osType =  (String) transformerContext.getAssociatedPropertyValue(iPTRX_OSTYPE);
				String desc = (String) transformerContext.getAssociatedPropertyValue(iPTRX_DESC);
				String notes = (String)transformerContext.getAssociatedPropertyValue("PTRX_NOTES");
				Boolean isForSearchResultView=false;
				int rowIdx = transformerContext.getRowIndex();
				if(desc == null) desc = "";
				if(accountName != null && !accountName.equals(""))
				{
					menuDetails.put("className", "icon-copy iconlf hand");
					menuDetails.put("copyFunc", " CopyUserToClipBoard('" + IAMEncoder.encodeJavaScript(accountName) + "')");
					// Unlike the resource-name cell, this URL always appends ACCOUNTID, so a null
					// accountId becomes "ACCOUNTID=null". Values are encoded with
					// IAMEncoder.encodeURL.
					menuDetails.put("onClick", "centreDialog('/ResourceDetails.cc?ROWID="+rowIdx+"&RESOURCEID="+resourceId+"&ACCVIEW=ACCOUNTVIEW&ACCNAME="+IAMEncoder.encodeURL(accountName)+"&RESOURCENAME="+IAMEncoder.encodeURL(sysName)+"&RESOURCEDESC="+IAMEncoder.encodeURL(desc)+(isForSearchResultView?"":"&ACCOUNTID="+accountId)+"&OSTYPE="+IAMEncoder.encodeURL(osType)+"',\"title="+I18N.getMsg("jsp.resources.CreateResource.Account_Details",new Object[0])+",closeOnEscKey=no,closeButton=no\",670);");
					menuDetails.put("onMouseOverMethod1","Tip('"+I18N.getMsg("jsp.home.ResourceDetails.Copy_user_account_to_clipboard",new Object[0])+"',this);");
					menuDetails.put("onMouseOutMethod1","UnTip(this);");
					// The three service-account lookups run for every account with a name, before
					// the osType test decides whether their results are used.
					boolean isSerAcc=ServiceAccountUtils.isServiceAccount(new Long(accountId));
					boolean isAppPoolAcc=ServiceAccountUtils.isAppPoolAccount(accountId);
					boolean isIISWebsiteAcc=ServiceAccountUtils.isIISWebsiteAccount(accountId);
					// Windows domain accounts first get a disabled service icon with an
					// "unavailable" tooltip. Read-only access keeps it disabled with a privilege
					// message. Otherwise any of the three account kinds enables it; for example
					// readwrite access on an app-pool account opens the services dialog.
					if("WindowsDomain".equals(osType))
					{
						menuDetails.put("serAcc", true);
						menuDetails.put("serAccIconClass", "icon-ser-acc iconlf disable");
						menuDetails.put("onMouseOverMethod","Tip('"+I18N.getMsg("pmp.vct.Service_Account_Details_unavailable",new Object[0])+"',this);");
						menuDetails.put("onMouseOutMethod","UnTip(this);");
						
						String accessType=getAccessTypeBasedOnDb(transformerContext);
						if(accessType != null && accessType.equals("readonly"))
						{
							menuDetails.put("onMouseOverMethod","Tip('"+I18N.getMsg("java.not_have_modify_full_access_privilege",new Object[0])+"',this);");
						}
						else if( isSerAcc || isAppPoolAcc || isIISWebsiteAcc )
						{
							menuDetails.put("serAccAppPool", true);
							menuDetails.put("serAccIconClass", "icon-ser-acc iconlf");
							menuDetails.put("onMouseOverMethod","Tip('"+I18N.getMsg("pmp.vct.Service_Account_Details",new Object[0])+"',this);");
							menuDetails.put("onMouseOutMethod","UnTip(this);");
							menuDetails.put("serAccOnClick", "centreDialog('/ServicesDetailList.ec?ACCOUNTID="+accountId+"','title="+I18N.getMsg("pmp.vct.Windows_Services",new Object[0])+"',750)");
							menuDetails.put("url", "/ServicesDetailList.ec?ACCOUNTID="+accountId);
							// title is replaced by a JSON string of dialog settings (modal, 1300
							// by 900, appended to #PassTrixMain_CT), which the client reads
							// together with serAccAction.
							String title1 = "{\"title\":\""+I18N.getMsg("pmp.vct.Windows_Services",new Object[0])+"\","
									+ "\"modal\":\"true\", \"width\":1300, \"height\":900,\"appendTo\":\"#PassTrixMain_CT\"}";
							menuDetails.put("title",title1);
							menuDetails.put("serAccAction", "openServiceAccDialogue");
						}
					}
					// Notes are JavaScript-escaped before being placed in the Tip call, so quotes
					// in a note cannot end the string.
					if(notes!= null && !notes.isEmpty())
					{
						menuDetails.put("onMouseOverMethod2","Tip('"+IAMEncoder.encodeJavaScript(notes)+"',this);");
						menuDetails.put("onMouseOutMethod2","UnTip(this);");
					}
				}
				else
				{
					accountName = I18N.getMsg("java.AddAccountAction.NA", new Object[0]);
					menuDetails.put("anchorClass", "removeLink");
				}
				// columnValue is set on both paths: the real account name, or the localized NA
				// text.
				menuDetails.put("columnValue", accountName);
			}
			else if(menuItemId.equals("PersonalAccCopyItem"))
			{
				// NAME is decrypted with the logged-in user's id and then HTML-decoded before use.
				String org_ColValue = PersonalUtils.decryptValue(PersistenceHandler.getUserId(transformerContext.getRequest()),(String)transformerContext.getAssociatedPropertyValue("NAME"));
				org_ColValue = ClientUtil.decodeToHtmlAlone(org_ColValue);

				// Render type 4 gets a copy button. Any other render type blanks the button keys
				// and writes the plain value into the rendered VALUE attribute instead.
				if(transformerContext.getViewContext().getRenderType() == 4)
				{
					menuDetails.put("className", "copy_text_to_clipboard icon-copy iconlf");
					menuDetails.put("copyFunc", "CopyUserToClipBoard('" + IAMEncoder.encodeJavaScript(org_ColValue) + "')");
					menuDetails.put("title", I18N.getMsg("jsp.home.ResourceDetails.Copy_to_clipboard", new Object[0]));
				}
				else
				{
					menuDetails.put("className", "");
					menuDetails.put("copyFunc", "");
					menuDetails.put("title", "");
					transformerContext.getRenderedAttributes().put("VALUE", org_ColValue);
				}
				menuDetails.put("columnValue",org_ColValue);
			}
			else if(menuItemId.equals("IsFavouriteMenuItem"))
			{
				// Favourite toggle. Render types other than 4 get blank id, class and click. A
				// slave gets a disabled icon with a tooltip. Otherwise the row gets id
				// "fav_personal_pass_id_" plus the row index, and onClick passes the new state.
				int rowIdx = transformerContext.getRowIndex();
				if(transformerContext.getViewContext().getRenderType() != 4)
				{
					menuDetails.put("id", "");
					menuDetails.put("className", "");
					menuDetails.put("onClick","");
				}
				else if(ClientUtil.isSlave())
				{
					menuDetails.put("id", "");
					menuDetails.put("className", "hand iconlf icon-favorite disable");
					menuDetails.put("onClick","");
					menuDetails.put("onMouseOverMethod","Tip('"+I18N.getMsg("java.PMPAPIUtils.Operation_is_not_allowed_in",new Object[0])+"',this);");
					menuDetails.put("onMouseOutMethod","UnTip(this);");
				}
				else
				{
					Long mailID = (Long) transformerContext.getAssociatedPropertyValue("MID");
					Boolean favourite = (Boolean) transformerContext.getAssociatedPropertyValue("IS_FAVOURITE");
					// The boolean passed to setPersonalFavouritePassword is the desired new state.
					// For example, a favourite on row 3 gets id fav_personal_pass_id_3 and false,
					// which unmarks it; a null IS_FAVOURITE counts as not favourite.
					if(favourite != null && favourite)
					{
						menuDetails.put("id", "fav_personal_pass_id_"+rowIdx);
						menuDetails.put("className", "hand iconlf icon-icon-favorite filled");
						menuDetails.put("onClick","setPersonalFavouritePassword('"+IAMEncoder.encodeHTMLAttribute(viewName)+"',"+mailID+","+rowIdx+",false);");
						menuDetails.put("onMouseOverMethod","Tip('"+I18N.getMsg("java.GeneralTransformer.Remove_from_favourites",new Object[0])+"',this);");
						menuDetails.put("onMouseOutMethod","UnTip(this);");
					}
					else
					{
						menuDetails.put("id", "fav_personal_pass_id_"+rowIdx);
						menuDetails.put("className", "hand iconlf icon-favorite");
						menuDetails.put("onClick","setPersonalFavouritePassword('"+IAMEncoder.encodeHTMLAttribute(viewName)+"',"+mailID+","+rowIdx+",true);");
						menuDetails.put("onMouseOverMethod","Tip('"+I18N.getMsg("java.GeneralTransformer.Mark_as_favourite",new Object[0])+"',this);");
						menuDetails.put("onMouseOutMethod","UnTip(this);");
					}
				}
			}
			else if(menuItemId.equals("PassMenuItem"))
			{
				// Personal password cell. The decrypted, HTML-decoded password is always placed in
				// value. Only web rendering outside ExportGroupResources adds the copy button and
				// the "****" mask with show/hide handlers.
				String tmpPass = "****";
				String URI = transformerContext.getRequest().getRequestURI();
				int rowIdx = transformerContext.getRowIndex();
				String org_ColValue = (String)transformerContext.getAssociatedPropertyValue("PASS");
				org_ColValue = PersonalUtils.decryptValue(PersistenceHandler.getUserId(transformerContext.getRequest()),org_ColValue);
				org_ColValue = ClientUtil.decodeToHtmlAlone(org_ColValue);
				menuDetails.put("value", org_ColValue);
				if((transformerContext.getViewContext().getRenderType() == 4) && (URI.indexOf("ExportGroupResources") == -1))
				{
					Long mailID = (Long) transformerContext.getAssociatedPropertyValue("MID");
					menuDetails.put("isWeb",true);
					menuDetails.put("copyClass", "copy_text_to_clipboard icon-copy iconlf");
					menuDetails.put("copyFunc", "CopyPersonalPassToClipBoard('" + mailID + "')");
					menuDetails.put("onMouseOverMethod","Tip('"+I18N.getMsg("jsp.home.ResourceDetails.Copy_to_clipboard",new Object[0])+"',this);");
					menuDetails.put("onMouseOutMethod","customUnTip(this);");
					menuDetails.put("onMouseOverPassTitle","Tip('"+I18N.getMsg("java.AccessControlUtils.Hide_Password",new Object[0])+"',this);");
					menuDetails.put("onMouseOverTmpPassTitle","Tip('"+I18N.getMsg("java.AccessControlUtils.Show_Password",new Object[0])+"',this);");
					menuDetails.put("tmpPassValue",tmpPass);
					// Resource-style views use the _PMP_RES_ prefix and all others _PMP_ACC_. Each
					// id pair is prefix, column alias and row index, with "_1" marking the masked
					// twin; for row 2 the pair is _PMP_RES_<alias>_2 and _PMP_RES_<alias>_2_1.
					if(viewName.startsWith("ResourceView") || viewName.startsWith("SuperResourceView") || viewName.startsWith("CriteriaResourceFilter") || viewName.startsWith("ResourceGroupFilter"))
					{
						menuDetails.put("passOnClick", "ShowPass_CustomRes('_PMP_RES_"+ IAMEncoder.encodeHTMLAttribute(columnAlias)+ "_"+ rowIdx+"','_PMP_RES_"+ IAMEncoder.encodeHTMLAttribute(columnAlias)+"_"+ rowIdx +"_1');");
						menuDetails.put("passId", "_PMP_RES_"+ IAMEncoder.encodeHTMLAttribute(columnAlias)+"_"+ rowIdx);
						menuDetails.put("tmpPassOnClick", "ShowPass_CustomRes('_PMP_RES_"+IAMEncoder.encodeHTMLAttribute(columnAlias)+"_"+rowIdx+"','_PMP_RES_"+IAMEncoder.encodeHTMLAttribute(columnAlias)+"_"+rowIdx+"_1');");
						menuDetails.put("tmpPassId", "_PMP_RES_"+IAMEncoder.encodeHTMLAttribute(columnAlias)+"_"+ rowIdx+ "_1");
					}
					else
					{
						// MailAccount rows use ShowPersonalPass and pass the mail id, where other
						// views call ShowPass_CustomRes with only the two element ids.
						if(viewName.equals("MailAccount"))
						{
							menuDetails.put("passOnClick", "ShowPersonalPass('_PMP_ACC_"+ IAMEncoder.encodeHTMLAttribute(columnAlias)+ "_"+ rowIdx+"','_PMP_ACC_"+ IAMEncoder.encodeHTMLAttribute(columnAlias)+"_"+ rowIdx +"_1',"+mailID+");");
							menuDetails.put("passId", "_PMP_ACC_"+ IAMEncoder.encodeHTMLAttribute(columnAlias)+"_"+ rowIdx);
							menuDetails.put("tmpPassOnClick", "ShowPersonalPass('_PMP_ACC_"+IAMEncoder.encodeHTMLAttribute(columnAlias)+"_"+rowIdx+"','_PMP_ACC_"+IAMEncoder.encodeHTMLAttribute(columnAlias)+"_"+rowIdx+"_1',"+mailID+");");
							menuDetails.put("tmpPassId", "_PMP_ACC_"+IAMEncoder.encodeHTMLAttribute(columnAlias)+"_"+ rowIdx+ "_1");
						}else{
							menuDetails.put("passOnClick", "ShowPass_CustomRes('_PMP_ACC_"+ IAMEncoder.encodeHTMLAttribute(columnAlias)+ "_"+ rowIdx+"','_PMP_ACC_"+ IAMEncoder.encodeHTMLAttribute(columnAlias)+"_"+ rowIdx +"_1');");
							menuDetails.put("passId", "_PMP_ACC_"+ IAMEncoder.encodeHTMLAttribute(columnAlias)+"_"+ rowIdx);
							menuDetails.put("tmpPassOnClick", "ShowPass_CustomRes('_PMP_ACC_"+IAMEncoder.encodeHTMLAttribute(columnAlias)+"_"+rowIdx+"','_PMP_ACC_"+IAMEncoder.encodeHTMLAttribute(columnAlias)+"_"+rowIdx+"_1');");
							menuDetails.put("tmpPassId", "_PMP_ACC_"+IAMEncoder.encodeHTMLAttribute(columnAlias)+"_"+ rowIdx+ "_1");
						}	
					}
				}
				else
				{
					// Exports and other non-web renderings receive the plain decrypted value
					// through the rendered VALUE attribute.
					menuDetails.put("isWeb",false);
					transformerContext.getRenderedAttributes().put("VALUE", org_ColValue);
				}
			}
			else if(menuItemId.equals("SnameMenuItem"))
			{
				// Personal site-name cell: decrypted, then, in web rendering, values that look
				// like web or FTP addresses become links.
				String URI = transformerContext.getRequest().getRequestURI();
				String org_ColValue = (String)transformerContext.getAssociatedPropertyValue("SNAME");
				org_ColValue = PersonalUtils.decryptValue(PersistenceHandler.getUserId(transformerContext.getRequest()),org_ColValue);
				org_ColValue = ClientUtil.decodeToHtmlAlone(org_ColValue);
				if((transformerContext.getViewContext().getRenderType() == 4) && (URI.indexOf("ExportGroupResources") == -1))
				{
					// A matching value gets isURI false, an href and a full-text tooltip; a
					// non-matching value gets isURI true and only its text. The client reads the
					// flag with these meanings.
					if(ClientUtil.validateInput("(?i)(http://|https://|ftp://|www\\.).*", org_ColValue))
					{
						menuDetails.put("isURI", false);
						menuDetails.put("onMouseOverMethod","Tip('"+IAMEncoder.encodeJavaScript(org_ColValue)+"',this);");
						menuDetails.put("onMouseOutMethod","UnTip(this);");
						if(org_ColValue.startsWith("www."))
							menuDetails.put("href","//"+org_ColValue);
						else
							menuDetails.put("href",org_ColValue);
						// Link text is shortened once it exceeds 20 characters: a 25-character
						// address shows its first 21 characters followed by "...".
						if(org_ColValue.length() > 20)
						{
							String trimMsg = org_ColValue.substring(0, 21)+"...";
							menuDetails.put("value",trimMsg);
						}
						else
						{
							menuDetails.put("value",org_ColValue);
						}
					}
					else
					{
						menuDetails.put("isURI", true);
						menuDetails.put("value", org_ColValue);
					}
				}
				else
				{
					menuDetails.put("isURI", true);
					menuDetails.put("value", org_ColValue);
					transformerContext.getRenderedAttributes().put("VALUE", org_ColValue);
				}
			}
			else if(menuItemId.equals("UDFSCharMenuItem"))
			{
				// Secure-character column cell. The raw value is converted with
				// getStringForSCharColumn, then decrypted: columns whose alias contains "UDF" use
				// the user's personal key, others the PMPAPI password decryption. The result is
				// HTML-decoded before any output.
				String URI = transformerContext.getRequest().getRequestURI();
				String tmpPass = "****";
				String org_ColValue = "";
				int rowIdx = transformerContext.getRowIndex();
				Object obj = null;
				columnAlias = (String) transformerContext.getColumnConfigRow().get("COLUMNALIAS");
				obj = transformerContext.getAssociatedPropertyValue(columnAlias);
				org_ColValue = obj!=null ? MSPUtil.getStringForSCharColumn(obj) : "";
				if(columnAlias.contains("UDF")){
					org_ColValue = PersonalUtils.decryptValue(PersistenceHandler.getUserId(transformerContext.getRequest()),org_ColValue);
				}else{
					org_ColValue = PMPAPI.getInstance().getPMPED().decryptPassword(org_ColValue);
				}
				org_ColValue = ClientUtil.decodeToHtmlAlone(org_ColValue);
				// Web rendering needs a non-blank value to get copy, mask and show/hide handlers.
				// A blank value resets every one of those keys to "" so the client shows nothing.
				if((transformerContext.getViewContext().getRenderType() == 4)&& (URI.indexOf("ExportGroupResources") == -1))
				{
					menuDetails.put("isWeb",true);
					if(org_ColValue !=null  && (!org_ColValue.trim().equals("")))
					{
						menuDetails.put("copyClass", "copy_text_to_clipboard icon-copy iconlf");
						menuDetails.put("copyFunc", "CopyUserToClipBoard('" + IAMEncoder.encodeJavaScript(ClientUtil.decodeToHtmlAlone(org_ColValue)) + "')");
						menuDetails.put("copyTitle", I18N.getMsg("jsp.home.ResourceDetails.Copy_to_clipboard",new Object[0]));
						menuDetails.put("passTitle", I18N.getMsg("java.AccessControlUtils.Hide_Password",new Object[0]));
						menuDetails.put("tmpPassTitle", I18N.getMsg("java.AccessControlUtils.Show_Password",new Object[0]));
						menuDetails.put("value", ClientUtil.decodeToHtmlAlone(org_ColValue));
						menuDetails.put("tmpPassValue",tmpPass);
						// Here the non-resource views get _PMP_ACC_ ids and the resource-style
						// views _PMP_RES_, the same split as the personal password cell with the
						// test written the other way round.
						if(!viewName.startsWith("ResourceView") && !viewName.startsWith("SuperResourceView") && !viewName.startsWith("CriteriaResourceFilter") && !viewName.startsWith("ResourceGroupFilter"))
						{
							menuDetails.put("passOnClick", "ShowPass_CustomRes('_PMP_ACC_"+ IAMEncoder.encodeHTMLAttribute(columnAlias)+ "_"+ rowIdx+"','_PMP_ACC_"+ IAMEncoder.encodeHTMLAttribute(columnAlias)+"_"+ rowIdx +"_1');");
							menuDetails.put("passId", "_PMP_ACC_"+ IAMEncoder.encodeHTMLAttribute(columnAlias)+"_"+ rowIdx);
							menuDetails.put("tmpPassOnClick", "ShowPass_CustomRes('_PMP_ACC_"+IAMEncoder.encodeHTMLAttribute(columnAlias)+"_"+rowIdx+"','_PMP_ACC_"+IAMEncoder.encodeHTMLAttribute(columnAlias)+"_"+rowIdx+"_1');");
							menuDetails.put("tmpPassId", "_PMP_ACC_"+IAMEncoder.encodeHTMLAttribute(columnAlias)+"_"+ rowIdx+ "_1");
						}
						else{
							menuDetails.put("passOnClick", "ShowPass_CustomRes('_PMP_RES_"+ IAMEncoder.encodeHTMLAttribute(columnAlias)+ "_"+ rowIdx+"','_PMP_RES_"+ IAMEncoder.encodeHTMLAttribute(columnAlias)+"_"+ rowIdx +"_1');");
							menuDetails.put("passId", "_PMP_RES_"+ IAMEncoder.encodeHTMLAttribute(columnAlias)+"_"+ rowIdx);
							menuDetails.put("tmpPassOnClick", "ShowPass_CustomRes('_PMP_RES_"+IAMEncoder.encodeHTMLAttribute(columnAlias)+"_"+rowIdx+"','_PMP_RES_"+IAMEncoder.encodeHTMLAttribute(columnAlias)+"_"+rowIdx+"_1');");
							menuDetails.put("tmpPassId", "_PMP_RES_"+IAMEncoder.encodeHTMLAttribute(columnAlias)+"_"+ rowIdx+ "_1");
						}			
					}
					else{
						menuDetails.put("copyClass", "");
						menuDetails.put("copyFunc", "");
						menuDetails.put("copyTitle", "");
						menuDetails.put("passTitle", "");
						menuDetails.put("tmpPassTitle", "");
						menuDetails.put("value", "");
						menuDetails.put("tmpPassValue","");
						menuDetails.put("passOnClick", "");
						menuDetails.put("passId","");
						menuDetails.put("tmpPassOnClick", "");
						menuDetails.put("tmpPassId", "");
					}
				}
				else
				{
					menuDetails.put("isWeb",false);
					// Outside web rendering the real value is shown only for the listed personal
					// views, UDFAccDetails_ views, or when XLS password export is enabled for the
					// logged-in user. Every other case exports "****".
					boolean isExportPassword = PMPOfflineUtils.isXLSPasswordsEnabled(PersistenceHandler.getUserId(transformerContext.getRequest()));
					if(viewName.startsWith("UserAccountView") || "MailAccount".equals(viewName) || "Banking".equals(viewName) || "CreditCard".equals(viewName) || "Contacts".equals(viewName) || viewName.indexOf("UDFAccDetails_") != -1 || isExportPassword)
					{
						menuDetails.put("value", ClientUtil.decodeToHtmlAlone(org_ColValue));
						transformerContext.getRenderedAttributes().put("VALUE", org_ColValue);
					}
					else
					{
						menuDetails.put("value", tmpPass);
						transformerContext.getRenderedAttributes().put("VALUE", tmpPass);
					}
				}
			}
			else if(menuItemId.equals("UDFCharMenuItem"))
			{
				// Custom character columns: the value is decrypted with the user's key and
				// HTML-decoded.
				columnAlias = (String) transformerContext.getColumnConfigRow().get("COLUMNALIAS");
				String URI = transformerContext.getRequest().getRequestURI();
				String org_ColValue = PersonalUtils.decryptValue(PersistenceHandler.getUserId(transformerContext.getRequest()),(String)transformerContext.getAssociatedPropertyValue(columnAlias));
				org_ColValue = ClientUtil.decodeToHtmlAlone(org_ColValue);
				// The first custom field in UDFAccDetails_ views is copyable in web rendering; in
				// other renderings it is written as plain value and rendered VALUE.
				if((columnAlias.equals("UDF_CHAR1")) && viewName.indexOf("UDFAccDetails_") != -1)
				{
					if((transformerContext.getViewContext().getRenderType() == 4) && (URI.indexOf("ExportGroupResources") == -1))
					{
						menuDetails.put("isCopy",true);
						menuDetails.put("onClick","CopyUserToClipBoard('" + IAMEncoder.encodeJavaScript(org_ColValue) + "')");
						menuDetails.put("onMouseOverMethod","Tip('"+I18N.getMsg("jsp.home.ResourceDetails.Copy_to_clipboard",new Object[0])+"',this);");
						menuDetails.put("onMouseOutMethod","UnTip(this);");
						menuDetails.put("value", org_ColValue);
					}
					else
					{
						menuDetails.put("isValue",true);
						menuDetails.put("value", org_ColValue);
						transformerContext.getRenderedAttributes().put("VALUE", org_ColValue);
					}
				}
				else if(columnAlias != null && columnAlias.indexOf("UDF_CHAR") != -1 && org_ColValue != null)
				{
					// Other UDF_CHAR columns become links in web rendering when they look like web
					// or FTP addresses. Non-web rendering of such values, and any non-address
					// value, fall back to plain text.
					if(ClientUtil.validateInput("(?i)(http://|https://|ftp://|www\\.).*", org_ColValue))
					{
						if((transformerContext.getViewContext().getRenderType() == 4) && (URI.indexOf("ExportGroupResources") == -1))
						{
							menuDetails.put("isURI",true);
							menuDetails.put("href",org_ColValue);
						}
						else
						{	
							menuDetails.put("isValue",true);
							menuDetails.put("value", org_ColValue);
							transformerContext.getRenderedAttributes().put("VALUE", org_ColValue);
						}
					}
					else
					{
						menuDetails.put("isValue",true);
						menuDetails.put("value", org_ColValue);
					}
				}
			}
			else if(menuItemId.equals("CopyMenuItem"))
			{
				// Generic copyable cell. hash is the TransformerContext's rendered-attribute map,
				// so the puts into it below change the VALUE the cell renders. The copy controls
				// appear only when the ICON attribute equals "add_copy_icon".
				HashMap<String,Object> hash = transformerContext.getRenderedAttributes();
				String URI = transformerContext.getRequest().getRequestURI();
				columnAlias = (String) transformerContext.getColumnConfigRow().get("COLUMNALIAS");
				String id = (String)hash.get("ICON"); 
				String org_ColValue = "";
				if(transformerContext.getAssociatedPropertyValue(columnAlias) != null)
				{
					org_ColValue = MSPUtil.getStringForSCharColumn(transformerContext.getAssociatedPropertyValue(columnAlias));
				}
				
				// In personal views every column except TAGS and IS_FAVOURITE is stored encrypted
				// with the user's key and is decrypted before display.
				if(PersonalUtils.isPersonalView(viewName)){
					if(!columnAlias.equals("TAGS") && !columnAlias.equals("IS_FAVOURITE"))
					{
						org_ColValue = PersonalUtils.decryptValue(PersistenceHandler.getUserId(transformerContext.getRequest()), org_ColValue);
						hash.put("VALUE", org_ColValue);
					}
					else
					{
						hash.put("VALUE", org_ColValue);
					}
				}else{
					// Outside personal views, secure-character columns (UDF_SCHAR and the A18–A20
					// and C18–C20 aliases) are read again and decrypted with the PMPAPI password
					// decryption.
					if(columnAlias != null && (columnAlias.indexOf("UDF_SCHAR") != -1 || columnAlias.indexOf("A18") != -1 
							|| columnAlias.indexOf("A19") != -1 || columnAlias.indexOf("A20") != -1
							|| columnAlias.indexOf("C18") != -1 || columnAlias.indexOf("C19") != -1
							|| columnAlias.indexOf("C20") != -1) && org_ColValue != null)
					{
						Object obj = transformerContext.getAssociatedPropertyValue(columnAlias);
						org_ColValue = obj != null ? MSPUtil.getStringForSCharColumn(obj) : "";
						org_ColValue = PMPAPI.getInstance().getPMPED().decryptPassword(org_ColValue);
						hash.put("VALUE", org_ColValue);
					}
				}
				// When the conversion yielded an empty string but the column has a value, its
				// plain string form is used; for example a Long of 42 becomes "42".
				if(org_ColValue.equals("") && transformerContext.getAssociatedPropertyValue(columnAlias) != null)
				{
					org_ColValue = String.valueOf(transformerContext.getAssociatedPropertyValue(columnAlias));
				}
		
				// A null alias, UDF_DATE or C14–C17 marks a date column. A value in year-month-day
				// form is copied in the month-name format; an unparsable value is copied
				// unchanged, JavaScript-escaped.
				if(columnAlias==null || columnAlias.indexOf("UDF_DATE") != -1 || columnAlias.indexOf("C14") != -1 || columnAlias.indexOf("C15") != -1 || columnAlias.indexOf("C16") != -1 || columnAlias.indexOf("C17") != -1)
				{
					if(org_ColValue !=null && !org_ColValue.isEmpty())
					{
						menuDetails.put("isDate",true);
						try{
							java.util.Date date1 = new java.text.SimpleDateFormat("yyyy-MM-dd").parse(org_ColValue);
							menuDetails.put("onClick", "copyTextWithOutFlash('"+new java.text.SimpleDateFormat("MMM dd, yyyy").format(date1)+"')");
						}catch(Exception e){
							menuDetails.put("onClick", "copyTextWithOutFlash('"+IAMEncoder.encodeJavaScript(org_ColValue)+"')");
						}
						menuDetails.put("onMouseOverMethod","Tip('"+I18N.getMsg("jsp.home.ResourceDetails.Copy_to_clipboard",new Object[0])+"',this);");
						menuDetails.put("onMouseOutMethod","UnTip(this);");
					}
				}
				else
				{
					org_ColValue = ClientUtil.decodeToHtmlAlone(org_ColValue);
					if(org_ColValue !=null  && (!org_ColValue.trim().equals("")))
					{
						// Non-date cells show copy controls only when the ICON attribute marks
						// them. Cells without the marker get nothing beyond the base options from
						// this branch.
						if(id != null && id.equals("add_copy_icon"))
						{
							if(transformerContext.getViewContext().getRenderType() == 4 && (URI.indexOf("ExportGroupResources") == -1))
							{
								// File attachments get download links instead of copy buttons.
								// Account-level files (UDF_FILE in UserAccountView, or A21–A24)
								// link by account id, and resource-level files (other UDF_FILE, or
								// C21–C24) by resource id.
								if(columnAlias != null && (((viewName.startsWith("UserAccountView") && columnAlias.indexOf("UDF_FILE") != -1 ) || columnAlias.equals("A21") || columnAlias.equals("A22") || columnAlias.equals("A23") || columnAlias.equals("A24")) )&& org_ColValue != null)
								{
									// The account id is looked up under three keys in turn,
									// PTRX_AID, then ACCOUNTID, then Ptrx_Account.ACCOUNTID,
									// because different views expose it under different names.
									Long accountId = (Long) transformerContext.getAssociatedPropertyValue("PTRX_AID");
									if(accountId == null){
										accountId = (Long) transformerContext.getAssociatedPropertyValue("ACCOUNTID");
									}
									if(accountId == null){
										accountId = (Long) transformerContext.getAssociatedPropertyValue("Ptrx_Account.ACCOUNTID");
									}
									menuDetails.put("isURI",true);
									menuDetails.put("href", "jsp/xmlhttp/DownloadCertificate.jsp?ACCOUNTID=" + accountId + "&FILENAME=" + org_ColValue + "&COLNAME=" + IAMEncoder.encodeHTMLAttribute(columnAlias) + "&RequestType=AUDF_FILE");
									menuDetails.put("value", org_ColValue);
								}
								else if(columnAlias != null && (columnAlias.indexOf("UDF_FILE") != -1 || columnAlias.equals("C21") || columnAlias.equals("C22") || columnAlias.equals("C23") || columnAlias.equals("C24")) && org_ColValue != null)
								{
									Long resourceId = (Long) transformerContext.getAssociatedPropertyValue("PTRX_RID");
									if(resourceId == null){
										resourceId = (Long)transformerContext.getAssociatedPropertyValue("RESOURCEID");
									}
									menuDetails.put("isURI", true);
									menuDetails.put("href", "jsp/xmlhttp/DownloadCertificate.jsp?RESOURCEID=" + resourceId + "&FILENAME="+ org_ColValue +"&COLNAME="+IAMEncoder.encodeHTMLAttribute(columnAlias)+"&RequestType=UDF_FILE");
									menuDetails.put("value", org_ColValue);
								}
								else
								{
									menuDetails.put("isCopy",true);
									menuDetails.put("onClick","CopyUserToClipBoard('" + IAMEncoder.encodeJavaScript(org_ColValue) + "')");
									menuDetails.put("onMouseOverMethod","Tip('"+I18N.getMsg("jsp.home.ResourceDetails.Copy_to_clipboard",new Object[0])+"',this);");
									menuDetails.put("onMouseOutMethod","UnTip(this);");
									menuDetails.put("value", org_ColValue);
								}
							}
							else
							{
								menuDetails.put("isValue",true);
								menuDetails.put("value", org_ColValue);
								transformerContext.getRenderedAttributes().put("VALUE", org_ColValue);
							}
						}
					}
				}
			}
			else if(menuItemId.equals("AddUserToGroupColumn"))
			{
				// Add-to-group cell: tooltip and grant class only; handleMenuItem already rejects
				// it for rows that are already members.
				title = I18N.getMsg("pmp.userviewxml.adduserstousergroup.AddToGroup",new Object[0]);
				menuDetails.put("onMouseOverMethod","Tip('"+title+"',this);");
				menuDetails.put("onMouseOutMethod","UnTip(this);");
				menuDetails.put("cssClass","hand grant");
			}
			else if(menuItemId.equals("RemoveUserFromGroupColumn"))
			{
				// Remove-from-group cell. The group id comes from the USERGROUPID request
				// parameter, not from the row.
				title = I18N.getMsg("mc.components.mailsettings.Remove",new Object[0]);
				menuDetails.put("onMouseOverMethod","Tip('"+title+"',this);");
				menuDetails.put("onMouseOutMethod","UnTip(this);");
				menuDetails.put("cssClass","hand revoke");
				String gId = request.getParameter("USERGROUPID");
				// In an access-control admin group, a member whose role holds
				// AccessControl_Authorize gets the approval message. If that member is the group's
				// only admin (count 1), the button class becomes disablebtn.
				if(AccessControlUtils.isAccessControlAdminGroup(Long.parseLong(gId)))
				{
					long uId = (Long)transformerContext.getAssociatedPropertyValue("USER_ID");
					String userRole = PMPUserUtil.getUserRole(uId);
					if((userRole != null) && PMPRoleUtil.doesRoleContainFeatureRole(userRole, Roles.FeatureRole.get("AccessControl_Authorize").roleName))
					{
						title =  I18N.getMsg("java.GeneralTransformer.User_is_required_to_approve",new Object[0]);
						if(AccessControlUtils.getAdminCountInGroup(Long.parseLong(gId)) == 1){
							
							menuDetails.put("cssClass","disablebtn");
							menuDetails.put("clickable","true");

						}
					}
				}
				// Re-put so the tooltip reflects the title after the admin-group check, replacing
				// the plain Remove tooltip set above.
				menuDetails.put("onMouseOverMethod","Tip('"+title+"',this);");
			}
			else if(menuItemId.equals("UserGroupAssociateUsersMenuItem"))
			{
				// Associate-users launcher: disabled with a slave message on a slave. The group
				// name is HTML-attribute encoded before it is inserted into the dialog title and
				// the confirmation message, and the dialog is widened to 1140.
				String src="/themes/passtrix/images/actions.png";
				title=I18N.getMsg("pmp.userviewxml.usergroupview.columns.Associate_users",new Object[0]);
				String cssClass;
				if(!ClientUtil.isSlave())
				{
					cssClass="icon-usergroup iconlf mar15imp";
				}
				else
				{	
					cssClass="icon-usergroup iconlf mar15imp disable";
					title=I18N.getMsg("java.PMPAPIUtils.Operation_is_not_allowed_in",new Object[0]);
				}
				menuDetails.put("src",src);
				menuDetails.put("onMouseOverMethod","Tip('"+title+"',this);");
				menuDetails.put("onMouseOutMethod","UnTip(this);");
				menuDetails.put("cssClass",cssClass);
				menuDetails.put("action", "invokeMenuAction");
				userGrpId = (Long) transformerContext.getAssociatedPropertyValue("Ptrx_UserGroup.USERGROUPID");
				String userGroupName=IAMEncoder.encodeHTMLAttribute(PersistenceHandler.getUserGroupName(userGrpId));
				menuDetails.put("usergroupId", userGrpId);
				JSONObject dialogConfig = HomeTabViewUtils.getUserPerfDialogJson(I18N.getMsg("java.general.AddUserGroup.Add_Users_to_User_Group",new Object[] {userGroupName}));
				dialogConfig.put("width", 1140);
				menuDetails.put("dialogConfig", dialogConfig);
				String addUsersToGroupMsg=I18N.getMsg("java.generaljs.addusertousergroup",new Object[]{userGroupName});
				menuDetails.put("addUsersToGroupMsg",addUsersToGroupMsg);
			}
			else if(menuItemId.equals("UserNameMenuItem"))
			{
				// User-name cell. Id and name are read here from USER_ID1 and NAME1 because this
				// id is not in the prefill list; cliUser, however, is still the value set by the
				// prefill.
				int rowIdx = transformerContext.getRowIndex();
				userId=(long) transformerContext.getAssociatedPropertyValue("USER_ID1");
				user=(String) transformerContext.getAssociatedPropertyValue("NAME1");
				String onClickMethod=null;
				String onMouseOverMethod=null;
				String onMouseOutMethod=null;
				String userInfoIconId = "userinfoicon_" +rowIdx;
				String value=null;
				String cssClass=null;
				boolean isXLS = false;
				if(request != null)
				{
					String URI = request.getRequestURI();
					// A request URI ending in ".xls" marks a spreadsheet export.
					if(URI != null && URI.endsWith(".xls"))
					{
						isXLS =true;
					}
				}
				String styleText="margin-left: 2px;";
				// The two-factor flag for the row user is passed into the hover script below.
				boolean isUserEnabled = TwoFactorAuthUtils.isTwoFactorEnabledForUser(userId);
				if(cliUser!=null)
				{
					styleText="margin-left: 2px;";
				}
				if(isXLS)
				{
					cssClass="";
					onMouseOverMethod="";
					onMouseOutMethod="";
				}
				if(cliUser!=null)
				{
					cssClass="icon-info disable iconlf";
					onMouseOverMethod="Tip('"+I18N.getMsg("jsp.admin.users.apiuserInfo_View",new Object[0])+"',this)";
					onMouseOutMethod="UnTip(this)";
				}
				else
				{
					cssClass="icon-info iconlf";
					// The hover shows user details after 200 ms. The Java "\\'" becomes \' inside
					// the quoted JavaScript. For row 4 the call reads
					// showUserInfo(\'userinfoicon_4\',true,false,true), the booleans being the
					// two-factor, mobile-access and add-on-access flags.
					onMouseOverMethod="myTimer=setTimeout('showUserInfo(\\'"+userInfoIconId+"\\',"+isUserEnabled+","+PMPAPIUtil.isMobileAccessAllowed(userId)+","+ PMPAPIUtil.isAddonAccessAllowed(userId) + ")', 200)";
					onMouseOutMethod="clearTimeout(myTimer);hideUserInfo()";
				}
				onClickMethod="stopProp(event)";
				// The cell text is the audit name from PMPUtils, HTML-attribute encoded when it is
				// put into value.
				value=PMPUtils.getUserAuditName(userId);	
				title = I18N.getMsg("java.GeneralTransformer.Login_name_",new Object[0])+IAMEncoder.encodeJavaScript(user);
				String cssClass2 = "icon-user1 iconlf";
				// Super administrators get a distinct user icon class.
				boolean isSuperAdmin = ResourceUtils.isSuperAdmin(userId);
				if(isSuperAdmin){
					cssClass2 = "icon-sadmin iconlf";
				}
				menuDetails.put("cssClass2",cssClass2);
				menuDetails.put("cssClass",cssClass);
				menuDetails.put("onMouseOverMethod1","Tip('"+title+"',this);");
				menuDetails.put("onMouseOutMethod1","UnTip(this);");
				menuDetails.put("onMouseOverMethod",onMouseOverMethod);
				menuDetails.put("onMouseOutMethod",onMouseOutMethod);
				menuDetails.put("onClickMethod",onClickMethod);
				menuDetails.put("value",IAMEncoder.encodeHTMLAttribute(value));
				menuDetails.put("id",userInfoIconId);
				menuDetails.put("name", userInfoIconId);
				menuDetails.put("nameClass", styleText);
			}
			else if(menuItemId.equals("UserGroupNameMenuItem"))
			{
				// Group-name cell: a tooltip with the full name appears only when the name is
				// longer than 30 characters. Shorter names put nulls, which remove the tooltip
				// keys.
				groupName = (String) transformerContext.getAssociatedPropertyValue("Ptrx_UserGroup.GROUPNAME");
				String onMouseOverMethod=null;
				String onMouseOutMethod=null;
				if(groupName.length() > 30){
					onMouseOverMethod="Tip('"+IAMEncoder.encodeJavaScript(groupName)+"',this)";
					onMouseOutMethod="UnTip(this)";
				}
				menuDetails.put("onMouseOverMethod",onMouseOverMethod);
				menuDetails.put("onMouseOutMethod",onMouseOutMethod);
				menuDetails.put("value",IAMEncoder.encodeHTMLAttribute(groupName));
			}
			else if(menuItemId.equals("ShareUserNameMenuItem"))
			{
				// Shared-user cell: the displayed value is the full name built from login, first
				// and last names. The hover passes login, description, role, email, department,
				// location, the MSP flag and the organization name to showShareUserInfo after 200
				// ms.
				String fName  = (String) transformerContext.getAssociatedPropertyValue("MIDDLE_NAME");
				String lName = (String) transformerContext.getAssociatedPropertyValue("LAST_NAME");
				String loginName = (String) transformerContext.getAssociatedPropertyValue("LOGINNAME");
				String fullName = UserSharingUtil.getFullName(loginName, fName, lName);
				String roleDisplayName = (String) transformerContext.getAssociatedPropertyValue("ROLEDISPLAYNAME");
				String email = (String) transformerContext.getAssociatedPropertyValue("EMAILID");
				dept = (String) transformerContext.getAssociatedPropertyValue("DEPT");			
				location = (String) transformerContext.getAssociatedPropertyValue("LOCATION");
				String description = (String) transformerContext.getAssociatedPropertyValue("DESCRIPTION");
				int rowIdx = transformerContext.getRowIndex();
				String userInfoIconId = "shareuserinfoicon_" +rowIdx;
				String styleText="margin-left: 2px;";
				boolean isMSP= MSPUtil.isMSPEnabled;
				String orgName=(String) transformerContext.getAssociatedPropertyValue("DOMAINNAME");
				String onClickMethod=null;
				String onMouseOverMethod=null;
				String onMouseOutMethod=null;
				String value=null;
				String cssClass="icon-info iconlf";
				// Each string argument is HTML-attribute encoded and wrapped in escaped single
				// quotes, while isMSP is written as a bare JavaScript boolean.
				onMouseOverMethod="myTimer=setTimeout('showShareUserInfo(\\'"+userInfoIconId+"\\', \\'"+IAMEncoder.encodeHTMLAttribute(loginName)+"\\',  \\'"+ IAMEncoder.encodeHTMLAttribute(description) + "\\', \\'"+ IAMEncoder.encodeHTMLAttribute(roleDisplayName) + "\\', \\'" + IAMEncoder.encodeHTMLAttribute(email) + "\\', \\'" + IAMEncoder.encodeHTMLAttribute(dept) + "\\', \\'" + IAMEncoder.encodeHTMLAttribute(location) + "\\', " + isMSP + ", \\'" + IAMEncoder.encodeHTMLAttribute(orgName) + "\\')', 200)";
				onMouseOutMethod="clearTimeout(myTimer);hideShareUserInfo()";
				onClickMethod="stopProp(event)";

				value = fullName;
				title = I18N.getMsg("java.GeneralTransformer.Login_name_",new Object[0])+IAMEncoder.encodeJavaScript(loginName);
				menuDetails.put("cssClass",cssClass);
				menuDetails.put("onMouseOverMethod",onMouseOverMethod);
				menuDetails.put("onMouseOutMethod",onMouseOutMethod);
				menuDetails.put("onMouseOverMethod1","Tip('"+title+"',this);");
				menuDetails.put("onMouseOutMethod1","UnTip(this);");
				menuDetails.put("onClickMethod",onClickMethod);
				menuDetails.put("value",IAMEncoder.encodeHTMLAttribute(value));
				menuDetails.put("id",userInfoIconId);
				menuDetails.put("name", userInfoIconId);
				menuDetails.put("nameClass", styleText);
			}
			else if("ShareUserGroupNameMenuItem".equals(menuItemId) || "ShareUserGroupNameMenuItem_RShare_WUGroup".equals(menuItemId) || "ShareUserGroupNameMenuItem_RGShare_WUGroup".equals(menuItemId))
			{
				// The three share-group ids render the same way: the group name as text, with its
				// JavaScript-escaped form as the tooltip.
				groupName = (String) transformerContext.getAssociatedPropertyValue("GROUPNAME");
				String onMouseOverMethod=null;
				String onMouseOutMethod=null;
				String value=null;
				title=null;
				onMouseOverMethod="Tip('"+IAMEncoder.encodeJavaScript(groupName)+"',this)";
				onMouseOutMethod="UnTip(this)";
				value=groupName;
				menuDetails.put("onMouseOverMethod",onMouseOverMethod);
				menuDetails.put("onMouseOutMethod",onMouseOutMethod);
				menuDetails.put("value",IAMEncoder.encodeHTMLAttribute(value));
			}
			else if(menuItemId.equals("getListOfRoles"))
			{
				// Change-role item: the second tooltip is always set. The action is attached only
				// when the row user is not the logged-in user (Long.equals, so ids 5 and 5 match
				// and the row is disabled).
				menuDetails.put("onMouseOverMethod2","Tip('"+I18N.getMsg("pmp.vct.ChangeRolesMenu.Role_Cannot_Be_Changed_For_LoggedIn_User",new Object[0])+"',this);");
				menuDetails.put("onMouseOutMethod2","UnTip(this);");
				Long userOperatedOn = (Long) transformerContext.getAssociatedPropertyValue("USER_ID");
				if(!userID.equals(userOperatedOn))
				{
					menuDetails.put("cssClass","grant");
					menuDetails.put("action","changeRolesDefaultMenuAction");
					menuDetails.put("displayName",I18N.getMsg("pmp.vct.Change_Role",new Object[0]));
				}
				else
				{
					menuDetails.put("cssClass","disabled");
					menuDetails.put("displayName",I18N.getMsg("pmp.vct.Change_Role",new Object[0]));
				}
			}
			else if(menuItemId.equals("getListOfRolesTable"))
			{
				// The table variant of change role is always enabled, with no self check.
				menuDetails.put("displayName",I18N.getMsg("pmp.vct.Change_Role",new Object[0]));
				menuDetails.put("cssClass","grant");
				menuDetails.put("action","getListOfRolesAction");
			}
			else if ("EnableAuthTableMenuItem".equals(menuItemId))
			{
				// These two ids receive only a label and the grant class.
				menuDetails.put("displayName",I18N.getMsg("pmp.vct.Enable_Auth",new Object[0]));
				menuDetails.put("cssClass","grant");
			}
			else if ("DisableAuthTableMenuItem".equals(menuItemId))
			{
				menuDetails.put("displayName",I18N.getMsg("pmp.vct.Disable_Auth",new Object[0]));
				menuDetails.put("cssClass","grant");
			}
			else if ("UserAuthTableEnableMenuItem".equals(menuItemId))
			{
				// Enable-two-factor item. The checks run in order: own row disabled; phone
				// authentication with the SDK method and no landline or mobile code disabled; any
				// other phone authentication enabled; API users disabled; everyone else enabled. A
				// phone-auth API user is therefore decided by the phone checks.
				menuDetails.put("displayName",I18N.getMsg("pmp.vct.Enable_Auth",new Object[0]));
				Long userOperatedOn = (Long) transformerContext.getAssociatedPropertyValue("USER_ID");
				String twoFactorMethod = (String) transformerContext.getAssociatedPropertyValue("AUTHENTICATORNAME");
				Long cliUserId = (Long) transformerContext.getAssociatedPropertyValue("CLI_USERID");
				if(userID.equals(userOperatedOn))
				{
					menuDetails.put("clickable",false);
					menuDetails.put("cssClass","approve_button_disabled");
					menuDetails.put("onMouseOverMethod2","Tip('"+I18N.getMsg("pmp.vct.Two_Factor_Cannot_Be_Enabled_For_LoggedIn_User",new Object[0])+"',this);");
					menuDetails.put("onMouseOutMethod2","UnTip(this);");
				}
				else if("PHONE_AUTH".equals(twoFactorMethod))
				{
					String phoneFactorMethod = (String) transformerContext.getAssociatedPropertyValue("PHONEFACTORMETHOD");
					if("SDK".equals(phoneFactorMethod))
					{
						String landlineCode = (String) transformerContext.getAssociatedPropertyValue("LANDLINE_CODE");
						String mobileCode = (String) transformerContext.getAssociatedPropertyValue("MOBILE_CODE");
						if(landlineCode == null && mobileCode == null)
						{
							menuDetails.put("clickable",false);
							menuDetails.put("cssClass","approve_button_disabled");
							menuDetails.put("onMouseOverMethod2","Tip('"+I18N.getMsg("pmp.vct.Two_Factor_Cannot_Be_Enabled_For_Empty_Landline_Mobile_Codes",new Object[0])+"',this);");
							menuDetails.put("onMouseOutMethod2","UnTip(this);");
						}
						else
						{
							menuDetails.put("clickable",true);
							menuDetails.put("cssClass","hand grant");
						}
					}
					else
					{
						menuDetails.put("clickable",true);
						menuDetails.put("cssClass","hand grant");
					}
				}
				else if(cliUserId != null)
				{
					menuDetails.put("clickable",false);
					menuDetails.put("cssClass","approve_button_disabled");
					menuDetails.put("onMouseOverMethod2","Tip('"+I18N.getMsg("pmp.vct.Two_Factor_Cannot_Be_Enabled_For_Cli_User",new Object[0])+"',this);");
					menuDetails.put("onMouseOutMethod2","UnTip(this);");
				}
				else
				{
					menuDetails.put("clickable",true);
					menuDetails.put("cssClass","hand grant");
				}
			}
			else if ("UserAuthTableDisableMenuItem".equals(menuItemId))
			{
				// Disable-two-factor is always clickable; handleMenuItem has already limited it to
				// rows where ENABLED is true.
				menuDetails.put("clickable",true);
				menuDetails.put("displayName",I18N.getMsg("pmp.vct.Disable_Auth",new Object[0]));
				menuDetails.put("cssClass","hand revoke");
			}
		}
		catch(Exception ex)
		{
			ex.printStackTrace();
		}
		return menuDetails;
	}
	public JSONObject getRenderingAttrForMenu(ViewContext arg0,
			TransformerContext arg1) throws Exception {
		return null;
	}

	public void initMenuHandler(ViewContext arg0) {
	}

	
	/**
	 * Maps a numeric access code string to a level. Null gives "complete". "0" gives "owned"
	 * because it is tested before the complete list that also contains it. "1" to "4" give
	 * "complete", codes in the readwrite list give "readwrite" (for example "12"), and any other
	 * code gives "readonly" (for example "13").
	 */
	public static String getAccessType(String access)throws Exception{
    	String accessType="complete";
    	if(access!=null){
    	       		if(access.equals("0")){
    	       		    accessType="owned";	    
    		         }
    		        else if(completeList.contains(access)){
		            	accessType="complete";
		            }
		            else if(readwriteList.contains(access)){
		            	accessType="readwrite";
		            }
		            else{
		            	accessType="readonly";
		            }
		}
    	return accessType;
    }
	
	/**
	 * Reads the row's access level according to the database in use. Numeric values are mapped
	 * through getAccessType, while string values are returned as stored. The result can be null
	 * when the string column is null, and "" when no database flag matches a branch that assigns
	 * it.
	 */
	public static String getAccessTypeBasedOnDb(TransformerContext transformerContext)throws Exception{
        String accessType="";
        // On MSSQL the numeric SAT column takes priority; without it the PTRX_ATYPE value is used
        // as a string.
        if(PersistenceHandler.isMSSQL){
        	if(transformerContext.getAssociatedPropertyValue(iSAT) != null)
        	{
        		accessType = transformerContext.getAssociatedPropertyValue(iSAT).toString();				
        		accessType=getAccessType(accessType);
        	}
        	else
        	{
        		accessType=(String)transformerContext.getAssociatedPropertyValue(iPTRX_ATYPE);
        	} 	
        }
        else if(PersistenceHandler.isPGSQL){
        	// PostgreSQL can return the code as an Integer or a Long; both are mapped the same
        	// way, and any other type is cast to String.
        	if(transformerContext.getAssociatedPropertyValue(iPTRX_ATYPE) instanceof java.lang.Integer){
    		    accessType = ((Integer)(transformerContext.getAssociatedPropertyValue(iPTRX_ATYPE))).toString();
    			    accessType=getAccessType(accessType);
        	}
        	else if(transformerContext.getAssociatedPropertyValue(iPTRX_ATYPE) instanceof java.lang.Long){
            	accessType = ((Long)(transformerContext.getAssociatedPropertyValue(iPTRX_ATYPE))).toString();
            	accessType=getAccessType(accessType);
            }else{
        	    accessType=(String)transformerContext.getAssociatedPropertyValue(iPTRX_ATYPE);
    		}
        }
        else{
        	// On other databases a String value is used as-is. A non-String value always ends as
        	// "complete", whatever number it holds.
        	if(transformerContext.getAssociatedPropertyValue(iPTRX_ATYPE) instanceof java.lang.String)
        	{
        		accessType=(String)transformerContext.getAssociatedPropertyValue(iPTRX_ATYPE);
        	}
        	else 
        	{
        		accessType = transformerContext.getAssociatedPropertyValue(iPTRX_ATYPE).toString();
        		accessType="complete";
        	}
        }
        return accessType;
    }

}
