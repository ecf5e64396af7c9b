/*
 * Builds JSON menu definitions for actions on one user and on one resource group, and supplies
 * helpers that delete users, report notification email addresses with no contact record, map
 * report template names to localized labels, and overwrite a user's names and email with
 * "Anonymous" in session and audit tables. Each menu builder reads its data from request
 * parameters. It emits each item either enabled (url, emberAction, width) or disabled (class
 * "disable" plus a Tip tooltip), tags it with roleName and category, and passes the array to
 * HomeTabViewUtils.checkRoleNameAndExcludeMenu. scanUnMappedEmailIds drives getMailIdsFromTables,
 * which calls filterUnmappedMailId and isUserExists for each row.
 */
package com.adventnet.passtrix.utils;

import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.Table;
import com.adventnet.ds.query.UpdateQueryImpl;
import com.adventnet.i18n.I18N;
import com.adventnet.iam.xss.IAMEncoder;
import com.adventnet.passtrix.AccessControlUtils;
import com.adventnet.passtrix.AuditConstants;
import com.adventnet.passtrix.HomeTabViewUtils;
import com.adventnet.passtrix.MSPUtil;
import com.adventnet.passtrix.PMPUtils;
import com.adventnet.passtrix.PersistenceHandler;
import com.adventnet.passtrix.ResourceUtils;
import com.adventnet.passtrix.client.util.ClientUtil;
import com.adventnet.passtrix.organization.OrganizationUtil;
import com.adventnet.passtrix.pki.PKIDataProcessor;
import com.adventnet.passtrix.role.Roles;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.calvodex.pki.pmp.PKIIntegrationUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.servlet.http.HttpServletRequest;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Holds only static methods and one static logger, so calls keep no state between them; every
 * input comes from the request or from the arguments.
 */
public class UserViewUtils {

  /**
   * Used by deleteUserAction for the forbidden and failure cases and by the masking methods for
   * progress and error messages.
   */
  private static Logger logger = Logger.getLogger(UserViewUtils.class.getName());

  /**
   * Returns the action menu for the user given by USER_ID1. Every item is a JSONObject with a
   * title and a category, and usually a roleName. Enabled items add url, emberAction and width;
   * disabled ones add class "disable" and Tip/UnTip mouse handlers. Items are appended in a fixed
   * order, grouped by category (resetAndTransfer, configure, userActions). The finished array goes
   * through HomeTabViewUtils.checkRoleNameAndExcludeMenu with the request before it is returned.
   */
  public static JSONArray getUserActionsMenuJson(HttpServletRequest request) throws JSONException, Exception {

    // userActionDetails is the item being filled. After each put into userActionsArray it is
    // replaced by a fresh object, because the array holds the object itself and later puts would
    // otherwise change the item already appended.
    JSONArray userActionsArray = new JSONArray();
    JSONObject userActionDetails = new JSONObject();

    // LOGIN_ID1, PASSWDRULE_ID and USER_ID1 go through Long.parseLong, so an absent or non-numeric
    // value throws NumberFormatException before any item is built; the string parameters below may
    // be absent and simply read as null.
    Long loginId = Long.parseLong(request.getParameter("LOGIN_ID1"));
    // These string parameters feed only the EditUser and EditAPIUser urls further down, where each
    // passes through ClientUtil.EncodeString before it is placed in the query string.
    String emailId = (String) request.getParameter("MAILID");
    String role = (String) request.getParameter("NAME4");
    String fname = (String) request.getParameter("MIDDLE_NAME5");
    String lname = (String) request.getParameter("LAST_NAME5");
    String dept = (String) request.getParameter("DEPT");
    String location = (String) request.getParameter("LOCATION");
    String rsaUserName = request.getParameter("RSAUSERNAME");
    String radiusUserName = request.getParameter("RADIUSUSERNAME");
    String phoneFactorUserName = request.getParameter("PHONEFACTORUSERNAME");
    String duoUserName = request.getParameter("DUOUSERNAME");
    // A non-null CLIUSER parameter marks the operated user as an API user: it switches Edit User
    // to the EditAPIUser form and disables Manage Organization.
    String cliUser = request.getParameter("Ptrx_CLIUser.CLIUSER");
    String dnsName = request.getParameter("Ptrx_CLIUser.DNSNAME");

    // PASSWDRULE_ID is used only as RULEID in the regular Edit User url, but it is parsed on every
    // call, so it must be numeric for API users and on a slave as well.
    Long ruleId = Long.parseLong(request.getParameter("PASSWDRULE_ID"));

    // Only compared with "DISABLED" to choose the lock or unlock title; null counts as not
    // disabled.
    String userStatus = request.getParameter("Ptrx_UserStatus.STATUS");

    Long operatedUserId = Long.parseLong(request.getParameter("USER_ID1"));
    // user is the display name of the operated user; it appears in the export and edit dialog
    // titles and in the edit urls.
    String user = PMPUtils.getUserName(operatedUserId);
    // loggedInUserId is compared with operatedUserId so that users cannot manage organizations
    // for, lock or delete themselves.
    Long loggedInUserId = PersistenceHandler.getUserId(request);
    // These flags are computed once and reused by several items below; isOwner enables Transfer
    // Ownership and also blocks Delete User.
    boolean isOperatedUserAMSPUser = OrganizationUtil.getInstance().isMSPUser(operatedUserId);
    boolean isOwner = PersistenceHandler.isOwner(operatedUserId);

    // On a slave every item is emitted disabled with the same slave tooltip and no url, so the
    // entries stay visible but none of them can be opened.
    if (ClientUtil.isSlave) {

      //            transfer access
      userActionDetails.put("title", I18N.getMsg("java.GeneralTransformer.Transfer_Access"));
      // roleName is looked up by feature key in Roles.FeatureRole and travels with the item to
      // checkRoleNameAndExcludeMenu at the end.
      userActionDetails.put("roleName", Roles.FeatureRole.get("AccessControl_Transfer").roleName);
      userActionDetails.put("onMouseOverMethod", "Tip('" + I18N.getMsg("java.GeneralTransformer.Slave_is_not_permitted_to") + "',this);");
      userActionDetails.put("onMouseOutMethod", "UnTip(this);");
      userActionDetails.put("class", "disable");
      userActionDetails.put("category", "resetAndTransfer");
      userActionsArray.put(userActionDetails);

      //            Reset Owned shared passwords
      userActionDetails = new JSONObject();

      userActionDetails.put("title", I18N.getMsg("java.UserViewTransformer.ResetAllOwnedSharedResources"));
      userActionDetails.put(" ", I18N.getMsg("java.GeneralTransformer.Slave_is_not_permitted_to"));
      userActionDetails.put("class", "disable");
      userActionDetails.put("category", "resetAndTransfer");
      userActionDetails.put("roleName", Roles.FeatureRole.get("PasswordReset_Bulk").roleName);
      userActionsArray.put(userActionDetails);

      //            transfer ownership
      userActionDetails = new JSONObject();

      userActionDetails.put("title", I18N.getMsg("java.GeneralTransformer.Transfer_Ownership"));
      userActionDetails.put("onMouseOverMethod", "Tip('" + I18N.getMsg("java.GeneralTransformer.Slave_is_not_permitted_to") + "',this);");
      userActionDetails.put("onMouseOutMethod", "UnTip(this);");
      userActionDetails.put("class", "disable");
      userActionDetails.put("category", "resetAndTransfer");
      userActionDetails.put("roleName", Roles.FeatureRole.get("User_Resource_TransferOwnership").roleName);
      userActionsArray.put(userActionDetails);

      //            Associate user group
      userActionDetails = new JSONObject();

      userActionDetails.put("title", I18N.getMsg("jsp.admin.associatemultipleusergroup.Associate_user_with_multiple_groups"));
      userActionDetails.put("onMouseOverMethod", "Tip('" + I18N.getMsg("java.GeneralTransformer.Slave_is_not_permitted_to") + "',this);");
      userActionDetails.put("onMouseOutMethod", "UnTip(this);");
      userActionDetails.put("class", "disable");
      userActionDetails.put("category", "configure");
      userActionDetails.put("roleName", Roles.FeatureRole.get("UserGroup_Edit").roleName);
      userActionsArray.put(userActionDetails);

      //            export password
      userActionDetails = new JSONObject();

      userActionDetails.put("title", I18N.getMsg("jsp.admin.admin.Export_Passwords_Offline_Access"));
      userActionDetails.put("onMouseOverMethod", "Tip('" + I18N.getMsg("java.GeneralTransformer.Slave_is_not_permitted_to") + "',this);");
      userActionDetails.put("onMouseOutMethod", "UnTip(this);");
      userActionDetails.put("class", "disable");
      userActionDetails.put("category", "configure");
      userActionDetails.put("roleName", Roles.FeatureRole.get("ExportPassword_Settings").roleName);
      userActionsArray.put(userActionDetails);

      //            manage org
      userActionDetails = new JSONObject();

      // Manage Organization is listed only when MSP mode is on and the thread is in the MSP
      // organization; otherwise the item is left out entirely rather than shown disabled.
      if (MSPUtil.isMSPEnabled && MSPUtil.isMSPOrgInThread()) {
        userActionDetails.put("title", I18N.getMsg("java.GeneralTransformer.Manage_Organization"));
        userActionDetails.put("onMouseOverMethod", "Tip('" + I18N.getMsg("java.GeneralTransformer.Slave_is_not_permitted_to") + "',this);");
        userActionDetails.put("onMouseOutMethod", "UnTip(this);");
        userActionDetails.put("class", "disable");
        userActionDetails.put("category", "configure");
        userActionDetails.put("roleName", Roles.FeatureRole.get("MSPOrg_Add_Managers").roleName);
        userActionsArray.put(userActionDetails);
        // The reset inside the if keeps the next item (Edit User) from inheriting these keys; when
        // the if is skipped, the still-empty object is reused as is.
        userActionDetails = new JSONObject();
      }

      //            edit user
      userActionDetails.put("title", I18N.getMsg("java.GeneralTransformer.Edit_User"));
      userActionDetails.put("onMouseOverMethod", "Tip('" + I18N.getMsg("java.GeneralTransformer.Slave_is_not_permitted_to") + "',this);");
      userActionDetails.put("onMouseOutMethod", "UnTip(this);");
      userActionDetails.put("class", "disable");
      userActionDetails.put("category", "userActions");
      userActionDetails.put("roleName", Roles.FeatureRole.get("User_Edit").roleName);
      userActionsArray.put(userActionDetails);

      //            Associate user group
      userActionDetails = new JSONObject();

      userActionDetails.put("title", I18N.getMsg("jsp.admin.associatemultipleusergroup.Associate_user_with_multiple_groups"));
      userActionDetails.put("onMouseOverMethod", "Tip('" + I18N.getMsg("java.GeneralTransformer.Slave_is_not_permitted_to") + "',this);");
      userActionDetails.put("onMouseOutMethod", "UnTip(this);");
      userActionDetails.put("class", "disable");
      userActionDetails.put("category", "userActions");
      userActionDetails.put("roleName", Roles.FeatureRole.get("User_Edit").roleName);
      userActionsArray.put(userActionDetails);

      //            delete user
      userActionDetails = new JSONObject();

      userActionDetails.put("title", I18N.getMsg("jsp.admin.associatemultipleusergroup.Associate_user_with_multiple_groups"));
      userActionDetails.put("onMouseOverMethod", "Tip('" + I18N.getMsg("java.GeneralTransformer.Slave_is_not_permitted_to") + "',this);");
      userActionDetails.put("onMouseOutMethod", "UnTip(this);");
      userActionDetails.put("class", "disable");
      userActionDetails.put("category", "userActions");
      userActionDetails.put("roleName", Roles.FeatureRole.get("User_Delete").roleName);
      userActionsArray.put(userActionDetails);

      userActionDetails = new JSONObject();

    }
    else {
      //            transfer access
      if(!AccessControlUtils.isRequiredForApproval(operatedUserId)) {
        userActionDetails.put("class", "disable");
        userActionDetails.put("onMouseOverMethod", "Tip('" + I18N.getMsg("java.GeneralTransformer.User_does_not_control_any") + "',this);");
        userActionDetails.put("onMouseOutMethod", "UnTip(this);");
      } else {
        // The dialog url carries only the user id; width is the dialog width string sent along
        // with emberAction.
        userActionDetails.put("url", "/ChangeAccessControlOwner.ec?USERID=" + operatedUserId);
        userActionDetails.put("action", "invokeMenuAction");
        userActionDetails.put("emberAction", "showUserActionInDialog");
        userActionDetails.put("width", "750");
      }
      // Title, roleName and category are added after the branch so that both the enabled and the
      // disabled form carry them.
      userActionDetails.put("title", I18N.getMsg("java.GeneralTransformer.Transfer_Access"));
      userActionDetails.put("roleName", Roles.FeatureRole.get("AccessControl_Transfer").roleName);
      userActionDetails.put("category", "resetAndTransfer");
      userActionsArray.put(userActionDetails);

      //            Reset Owned shared passwords
      userActionDetails = new JSONObject();

      userActionDetails.put("title", I18N.getMsg("java.UserViewTransformer.ResetAllOwnedSharedResources"));
      // Reset Owned Shared Passwords has no precondition here and is always built enabled outside
      // slave mode.
      userActionDetails.put("url", "/ResetAllOwnedSharedPasswords.cc?USERID=" + operatedUserId);
      userActionDetails.put("action", "invokeMenuAction");
      userActionDetails.put("emberAction", "showUserActionInDialog");
      userActionDetails.put("width", "550");
      userActionDetails.put("category", "resetAndTransfer");
      userActionDetails.put("roleName", Roles.FeatureRole.get("PasswordReset_Bulk").roleName);
      userActionsArray.put(userActionDetails);

      //            transfer ownership
      userActionDetails = new JSONObject();

      userActionDetails.put("title", I18N.getMsg("java.GeneralTransformer.Transfer_Ownership"));
      // isOwner chooses the icon: a non-owner gets the disabled icon and a tooltip, an owner gets
      // the normal icon and a dialog action.
      if (!isOwner) {
        userActionDetails.put("src", "/themes/passtrix/images/change_ownership_disabled.gif");
        userActionDetails.put("onMouseOverMethod", "Tip('" + I18N.getMsg("java.GeneralTransformer.User_does_not_own_any") + "',this);");
        userActionDetails.put("onMouseOutMethod", "UnTip(this);");
        userActionDetails.put("class", "disable");
      } else {
        userActionDetails.put("src", "/themes/passtrix/images/change_ownership_ico.gif");
        // The owner's enabled form gets only emberAction, not action, unlike most other enabled
        // user-menu items.
        userActionDetails.put("emberAction", "showUserActionInDialog");
      }
      // The target url depends on whether the user owns any static or criteria resource groups.
      // With 0 of each it is ChangeOwner.ec; with, say, 2 static and 0 criteria groups it is
      // ChangeOwnerConfirm.ec. The url is set even when the item is disabled because the user owns
      // nothing.
      ArrayList<Long> stResGroupIds = ResourceUtils.getAllOwnedStaticResourceGroupIds(operatedUserId);
      ArrayList<Long> critResGroupIds = ResourceUtils.getAllOwnedCriteriaResourceGroupIds(operatedUserId);
      int stGrpSize = stResGroupIds.size();
      int crGrpiSize = critResGroupIds.size();

      String url = null;
      if (stGrpSize <= 0 && crGrpiSize <= 0) {
        // USERNAME is sent as the fixed word dummy, so only USERID identifies the user to either
        // page.
        url = "ChangeOwner.ec?USERID=" + operatedUserId + "&USERNAME=dummy";
      } else {
        url = "ChangeOwnerConfirm.ec?USERID=" + operatedUserId + "&USERNAME=dummy";
      }
      userActionDetails.put("category", "resetAndTransfer");
      userActionDetails.put("roleName", Roles.FeatureRole.get("User_Resource_TransferOwnership").roleName);
      userActionDetails.put("width",500);
      userActionDetails.put("url", url);
      userActionsArray.put(userActionDetails);

      //            Associate user group
      userActionDetails = new JSONObject();

      userActionDetails.put("title", I18N.getMsg("jsp.admin.associatemultipleusergroup.Associate_user_with_multiple_groups"));
      // Associating groups needs at least one user group; with a count of 0 the item is disabled
      // with a tooltip asking for a group to be added.
      if (PMPUtils.getUserGroupCount() > 0) {
        userActionDetails.put("url", "/AssociateMultipleUserGroup.ec?USER_ID=" + operatedUserId);
        userActionDetails.put("action", "invokeMenuAction");
        userActionDetails.put("emberAction", "showUserActionInDialog");
        userActionDetails.put("width", "640");
      } else {
          userActionDetails.put("onMouseOverMethod", "Tip('" + I18N.getMsg("java.GeneralTransformer.Atleast_one_user_group_must_be_added") + "',this);");
          userActionDetails.put("onMouseOutMethod", "UnTip(this);");
          userActionDetails.put("class", "disable");
      }
      userActionDetails.put("category", "configure");
      userActionDetails.put("roleName", Roles.FeatureRole.get("UserGroup_Edit").roleName);
      userActionsArray.put(userActionDetails);

      //            export password
      userActionDetails = new JSONObject();

      userActionDetails.put("title", I18N.getMsg("jsp.admin.admin.Export_Passwords_Offline_Access"));
      // dialogTitle fills the localized pattern with the operated user's name as its only
      // argument.
      userActionDetails.put("dialogTitle", I18N.getMsg("jsp.admin.admin.Export_Passwords_Offline_Access_for", new Object[]{user}));

      // Same rule as Edit, Lock and Delete below: when MSP is enabled, the operated user is an MSP
      // user and the thread's organization is not the MSP one, the item is disabled.
      if (MSPUtil.isMSPEnabled && isOperatedUserAMSPUser && !MSPUtil.isMSPOrgInThread()) {
        userActionDetails.put("onMouseOverMethod", "Tip('" + I18N.getMsg("java.GeneralTransformer.MSP_Org_User_ExpSettings_cannot_be_changed") + "',this);");
        userActionDetails.put("onMouseOutMethod", "UnTip(this);");
        userActionDetails.put("class", "disable");
      } else {
        // The offline settings dialog receives just the user id and opens 850 wide.
        userActionDetails.put("url", "/OfflineUserSettings.ec?USER_ID=" + operatedUserId);
        userActionDetails.put("action", "invokeMenuAction");
        userActionDetails.put("emberAction", "showUserActionInDialog");
        userActionDetails.put("width", "850");
      }
      userActionDetails.put("category", "configure");
      userActionDetails.put("roleName", Roles.FeatureRole.get("ExportPassword_Settings").roleName);
      userActionsArray.put(userActionDetails);

      //            manage org
      userActionDetails = new JSONObject();

      if (MSPUtil.isMSPEnabled && MSPUtil.isMSPOrgInThread()) {
        userActionDetails.put("title", I18N.getMsg("java.GeneralTransformer.Manage_Organization"));
        // Three outcomes, checked in order: the logged-in user themself, then an API user (cliUser
        // not null), then the enabled dialog. A logged-in API user gets the logged-in tooltip
        // because that check comes first.
        if (operatedUserId.equals(loggedInUserId)) {
          userActionDetails.put("src", "/themes/passtrix/images/orgn_manage_disabled.gif");
          userActionDetails.put("onMouseOverMethod", "Tip('" + I18N.getMsg("java.GeneralTransformer.Currently_logged_in_user_cannot_Manage") + "',this);");
          userActionDetails.put("onMouseOutMethod", "UnTip(this);");
          userActionDetails.put("class", "disable");
        } else if (cliUser != null) {
          userActionDetails.put("src", "/themes/passtrix/images/orgn_manage_disabled.gif");
          userActionDetails.put("onMouseOverMethod", "Tip('" + I18N.getMsg("java.UserTransformer.api_user_cannot_Manage") + "',this);");
          userActionDetails.put("onMouseOutMethod", "UnTip(this);");
          userActionDetails.put("class", "disable");
        } else {
          userActionDetails.put("src", "/themes/passtrix/images/orgn-manage.gif");
          // The enabled form passes only USER_ID and opens through invokeMenuAction in a 640-wide
          // dialog.
          userActionDetails.put("url", "/UserOrganizationManage.ec?USER_ID=" + operatedUserId);
          userActionDetails.put("action", "invokeMenuAction");
          userActionDetails.put("emberAction", "showUserActionInDialog");
          userActionDetails.put("width", "640");
        }
        userActionDetails.put("category", "configure");
        userActionDetails.put("roleName", Roles.FeatureRole.get("MSPOrg_Add_Managers").roleName);
        userActionsArray.put(userActionDetails);
        userActionDetails = new JSONObject();
      }

      //            edit user
      ClientUtil.escapeChars(ClientUtil.getEscapedSearchString(user), "'").replace("\"", "&quot;");
      // Edit User has three forms: disabled for an MSP user seen from a client organization, the
      // API-user editor when cliUser is set, and the regular editor. Only the two enabled forms
      // set roleName, so the disabled form carries none.
      userActionDetails.put("title", I18N.getMsg("java.GeneralTransformer.Edit_User"));
      // Joins the localized Edit User label and the raw user name with " - ", e.g. "Edit User -
      // <name>".
      userActionDetails.put("dialogTitle", I18N.getMsg("java.GeneralTransformer.Edit_User") + " - " + user);
      if (MSPUtil.isMSPEnabled && isOperatedUserAMSPUser && !MSPUtil.isMSPOrgInThread()) {
        userActionDetails.put("src", "/themes/passtrix/images/edit_disabled.gif");
        userActionDetails.put("onMouseOverMethod", "Tip('" + I18N.getMsg("java.GeneralTransformer.MSP_Org_User_cannot_be_edited") + "',this);");
        userActionDetails.put("onMouseOutMethod", "UnTip(this);");
        userActionDetails.put("class", "disable");
        userActionDetails.put("width", "1000");
      } else if (cliUser != null) {
        // The API-user url carries fewer fields than the regular one: no RULEID, no LNAME and none
        // of the RSA, RADIUS, PHONEFACTOR or DUO user names. It also uses User_APIUser_Edit as its
        // role.
        userActionDetails.put("url", "/EditAPIUser.ec?LOGINID=" + loginId + "&USERID=" + operatedUserId + "&USER=" + ClientUtil.EncodeString(user) + "&EMAIL=" + ClientUtil.EncodeString(emailId) + "&ROLE=" + ClientUtil.EncodeString(role) + "&DEPT=" + ClientUtil.EncodeString(dept) + "&LOCATION=" + ClientUtil.EncodeString(location) + "&FNAME=" + ClientUtil.EncodeString(fname) + "&DNSNAME=" + ClientUtil.EncodeString(dnsName));
        userActionDetails.put("action", "invokeMenuAction");
        userActionDetails.put("emberAction", "showUserActionInDialog");
        userActionDetails.put("width", "1000");
        userActionDetails.put("roleName", Roles.FeatureRole.get("User_APIUser_Edit").roleName);
      } else {
        userActionDetails.put("src", "/themes/passtrix/images/editicon.gif");
        // Numeric ids are appended directly, while every string value goes through
        // ClientUtil.EncodeString first; RULEID comes from the PASSWDRULE_ID parameter parsed at
        // the top.
        userActionDetails.put("url", "/EditUser.ec?RULEID=" + ruleId + "&LOGINID=" + loginId + "&USERID=" + operatedUserId + "&USER=" + ClientUtil.EncodeString(user) + "&EMAIL=" + ClientUtil.EncodeString(emailId) + "&ROLE=" + ClientUtil.EncodeString(role) + "&DEPT=" + ClientUtil.EncodeString(dept) + "&LOCATION=" + ClientUtil.EncodeString(location) + "&FNAME=" + ClientUtil.EncodeString(fname) + "&LNAME=" + ClientUtil.EncodeString(lname) + "&RSAUSERNAME=" + ClientUtil.EncodeString(rsaUserName) + "&RADIUSUSERNAME=" + ClientUtil.EncodeString(radiusUserName) + "&PHONEFACTORUSERNAME=" + ClientUtil.EncodeString(phoneFactorUserName) + "&DUOUSERNAME=" + ClientUtil.EncodeString(duoUserName));
        userActionDetails.put("action", "invokeMenuAction");
        userActionDetails.put("emberAction", "showUserActionInDialog");
        userActionDetails.put("width", "1000");
        userActionDetails.put("roleName", Roles.FeatureRole.get("User_Edit").roleName);
      }

      userActionDetails.put("category", "userActions");
      userActionsArray.put(userActionDetails);

      //            lock user
      userActionDetails = new JSONObject();
      // A status of exactly "DISABLED" gives the Unlock User title; null, or any other value,
      // gives Lock User.
      String title = userStatus != null && userStatus.equals("DISABLED") ? I18N.getMsg("java.UseTransformer.unlock_user") : I18N.getMsg("java.UseTransformer.lock_user");

      userActionDetails.put("title", title);
      // Checks run in order: the MSP restriction first, then self-lock. The toggle url is attached
      // only when neither applies.
      if (MSPUtil.isMSPEnabled && isOperatedUserAMSPUser && !MSPUtil.isMSPOrgInThread()) {
        userActionDetails.put("onMouseOverMethod", "Tip('" + I18N.getMsg("java.UseTransformer.status.MSP_Org_User_cannot") + "',this);");
        userActionDetails.put("onMouseOutMethod", "UnTip(this);");
        userActionDetails.put("class", "disable");
      } else if (operatedUserId.equals(loggedInUserId)) {
        userActionDetails.put("onMouseOverMethod", "Tip('" + I18N.getMsg("java.UseTransformer.status.logged_in_user_cannot") + "',this);");
        userActionDetails.put("onMouseOutMethod", "UnTip(this);");
        userActionDetails.put("class", "disable");
      } else {
          // One url serves both lock and unlock; only the title differs between them.
          userActionDetails.put("url", "/ToggleUserLogin.cc?USERID=" + operatedUserId);
          userActionDetails.put("action", "invokeMenuAction");
          userActionDetails.put("emberAction", "showUserActionInDialog");
          userActionDetails.put("width", "500");
      }
      userActionDetails.put("category", "userActions");
      userActionDetails.put("roleName", Roles.FeatureRole.get("User_Lock_UnLock").roleName);
      userActionsArray.put(userActionDetails);

      //            delete user
      userActionDetails = new JSONObject();

      // The disabled delete icon is the default; only the final else replaces it with the active
      // icon and adds a url.
      userActionDetails.put("src", "/themes/passtrix/images/delete_disabled.gif");
      // The first matching reason wins, so the order sets the tooltip: demo mode, MSP restriction,
      // owned resources, self, approval, super-admin rule, org account manager, then client-org
      // resources. For example, an owner who is also the logged-in user sees the ownership
      // tooltip. In demo mode only the title is replaced by ClientUtil.demoMessage; no class and
      // no url are added.
      if (ClientUtil.isDemo) {
        userActionDetails.put("title", ClientUtil.demoMessage);
      } else if (MSPUtil.isMSPEnabled && isOperatedUserAMSPUser && !MSPUtil.isMSPOrgInThread()) {
        userActionDetails.put("title", I18N.getMsg("pmp.mid.Delete_User"));
        userActionDetails.put("onMouseOverMethod", "Tip('" + I18N.getMsg("java.GeneralTransformer.MSP_Org_User_cannot_be_deleted") + "',this);");
        userActionDetails.put("onMouseOutMethod", "UnTip(this);");
        userActionDetails.put("class", "disable");
      } else if (isOwner) {
        userActionDetails.put("onMouseOverMethod", "Tip('" + I18N.getMsg("java.GeneralTransformer.User_owns_resources_Transfer_ownership") + "',this);");
        userActionDetails.put("onMouseOutMethod", "UnTip(this);");
        userActionDetails.put("class", "disable");
        userActionDetails.put("title", I18N.getMsg("pmp.mid.Delete_User"));
      } else if (operatedUserId.equals(loggedInUserId)) {
        userActionDetails.put("onMouseOverMethod", "Tip('" + I18N.getMsg("java.GeneralTransformer.Currently_logged_in_user_cannot") + "',this);");
        userActionDetails.put("onMouseOutMethod", "UnTip(this);");
        userActionDetails.put("class", "disable");
        userActionDetails.put("title", I18N.getMsg("pmp.mid.Delete_User"));
      } else if (AccessControlUtils.isRequiredForApproval(operatedUserId)) {
        userActionDetails.put("onMouseOverMethod", "Tip('" + I18N.getMsg("java.GeneralTransformer.User_is_required_to_approve") + "',this);");
        userActionDetails.put("onMouseOutMethod", "UnTip(this);");
        userActionDetails.put("class", "disable");
        userActionDetails.put("title", I18N.getMsg("pmp.mid.Delete_User"));
      } else if (!AutoLogonHelperUtil.isSuperAdminDeletionAllowed(operatedUserId)) {
        userActionDetails.put("onMouseOverMethod", "Tip('" + I18N.getMsg("java.PersistenceHandler.Super_Administrator_deletion_audit_reason") + "',this);");
        userActionDetails.put("onMouseOutMethod", "UnTip(this);");
        userActionDetails.put("class", "disable");
        userActionDetails.put("title", I18N.getMsg("pmp.mid.Delete_User"));
      } else if (MSPUtil.isMSPEnabled && MSPUtil.isMSPOrgInThread() && OrganizationUtil.getOrgsForAccMgr(operatedUserId).size() > 0) {
        userActionDetails.put("onMouseOverMethod", "Tip('" + I18N.getMsg("java.GeneralTransformer.User_is_OrgAccountManager") + "',this);");
        userActionDetails.put("onMouseOutMethod", "UnTip(this);");
        userActionDetails.put("class", "disable");
        userActionDetails.put("title", I18N.getMsg("pmp.mid.Delete_User"));
      } else if (MSPUtil.isMSPEnabled && MSPUtil.isMSPOrgInThread() && PersistenceHandler.isClientOrgResourceOwner(operatedUserId)) {
        //check if currently logged in org is msp org and the user owns client org resources
        userActionDetails.put("onMouseOverMethod", "Tip('" + I18N.getMsg("java.UserViewTransformer.User_owns_ResourcesInClientOrg") + "',this);");
        userActionDetails.put("onMouseOutMethod", "UnTip(this);");
        userActionDetails.put("class", "disable");
        userActionDetails.put("title", I18N.getMsg("pmp.mid.Delete_User"));
      } else {
        userActionDetails.put("src", "/themes/passtrix/images/delete_ico.gif");
        userActionDetails.put("title", I18N.getMsg("pmp.mid.Delete_User"));
        // ACTION_SOURCE is sent as the fixed value ACViewUserList, together with the user id.
        userActionDetails.put("url", "DeleteUser.ec?ACTION_SOURCE=ACViewUserList" + "&USER_ID=" + operatedUserId);
        userActionDetails.put("action", "invokeMenuAction");
        userActionDetails.put("emberAction", "showUserActionInDialog");
      }
      // roleName and category are set after the chain, so every delete variant carries them, the
      // demo one included.
      userActionDetails.put("roleName", Roles.FeatureRole.get("User_Delete").roleName);
      userActionDetails.put("category", "userActions");
      userActionsArray.put(userActionDetails);
    }

    // The full array, disabled items included, goes to checkRoleNameAndExcludeMenu with the
    // request, and its return value is what callers receive.
    return HomeTabViewUtils.checkRoleNameAndExcludeMenu(userActionsArray,request);
  }

  /**
   * Deletes the users named in USER_ID and answers with a message string. That string is the
   * localized not-allowed text when the caller lacks the User_Delete role, the result of
   * PersistenceHandler.deleteUser on success, or a localized error text on any exception. Deletion
   * errors never propagate; calls before the try, such as reading the principal, can still throw.
   */
  public static String deleteUserAction(HttpServletRequest request) throws Exception {
    logger.finest("execute called in DeleteUserAction");
    String message = "";
    String ipAddress = ClientUtil.getRemoteHost(request);
    String loginUser = request.getUserPrincipal().getName();

    // The role check comes before any deletion. A denied call writes a user audit row with the
    // access-forbidden code, logs at SEVERE and returns without touching any data.
    if (!request.isUserInRole(Roles.FeatureRole.get("User_Delete").roleName)) {
      PersistenceHandler.userAudit(I18N.getMsg("java.CustomImportResourcesAction.Not_Applicable"), loginUser, ipAddress, AuditConstants.accessForbidden, I18NUtil.getMsg("java.AccessControlAction.Access_to_this_view_has_been_forbidden"));
      logger.log(Level.SEVERE, "Access to the view " + "DeleteUserAction" + " has been forbidden");
      // The denial is reported only through this returned text; no exception signals it.
      return I18N.getMsg("java.AccessControlAction.You_are_not_allowed_to_access");
    }

    try {
      // USER_ID and CONTACTINFO_ID are read as parallel arrays and handed over unchanged; either
      // one is null when its parameter is absent.
      String userId[] = request.getParameterValues("USER_ID");
      String contactId[] = request.getParameterValues("CONTACTINFO_ID");
      message = PersistenceHandler.deleteUser(userId, contactId, ipAddress, loginUser);
    }
    catch (Exception e) {
      // Any exception from deletion is logged with its stack trace and replaced by a localized
      // error message, so the caller only ever sees a string.
      logger.log(Level.SEVERE, "Exception while deleting user", e);
      message = I18N.getMsg("java.DeleteUserAction.Error_in_deleting_user");
    }
    return message;
  }

  /**
   * Returns the action menu for the resource group in GROUPID. Outside slave mode it builds eleven
   * items: edit, two share items, transfer ownership, rotate key, password reset, schedule,
   * integrity check, password actions, periodic export and account discovery. In slave mode it
   * builds ten disabled counterparts with the slave tooltip and no rotate-key item. The array is
   * filtered by HomeTabViewUtils.checkRoleNameAndExcludeMenu before it is returned.
   */
  public static JSONArray getResourceGroupActionsMenuJson(HttpServletRequest request) throws Exception {
    JSONArray resGrpActionsJsonArray = new JSONArray();
    JSONObject resGrpJsonObject = new JSONObject();
    JSONObject dialogConfig = new JSONObject();

    // GROUPID must be numeric or parseLong throws. GNAME is required too, because equals is called
    // on it. GDESC is only passed on to EncodeString.
    Long groupId = Long.parseLong(request.getParameter("GROUPID"));
    String groupName = request.getParameter("GNAME");
    String groupDesc = request.getParameter("GDESC");

    // This first schedule check sets the tooltip of the Schedule Password Reset item: a pending
    // schedule gives the "has been scheduled" text, otherwise reason stays empty. imgName stays
    // scheduled_enabled.gif either way for that item.
    boolean isNextScheduleAvailable = PasswordRotationUtil.isNextScheduleAvailable(groupId);
    String imgName = "scheduled_enabled.gif";
    // reason is shared by three tooltips below and reassigned before the second and third, so each
    // item reads the value set just before it.
    String reason = "";
    if (isNextScheduleAvailable) {
      reason = I18N.getMsg("java.GroupView.This_Group_hasBeen_scheduled");
    }

    // url is reused for three different targets, and resGrpName, resourceGrpOwner and
    // childDialogTitle end up in the share dialog texts.
    String url = null;
    String resGrpName = "";
    Long groupOwnerId = null;
    String resourceGrpOwner = "";
    boolean isCriteriaGroup = false;
    String userName = request.getUserPrincipal().getName();
    boolean isCriteriaAdmin = false;
    Long gId = null;
    String childDialogTitle = "";

    if (!ClientUtil.isSlave) {
      // The group named exactly "Default Group" cannot be renamed, so its edit item is disabled;
      // the comparison is exact and case-sensitive.
      if (groupName.equals("Default Group")) {
        resGrpJsonObject.put("src", "/themes/passtrix/images/edit_disabled.gif");
        resGrpJsonObject.put("title", I18N.getMsg("java.ResGrpTransformer.Edit_Resource_Group"));
        resGrpJsonObject.put("onMouseOverMethod", "Tip('" + I18N.getMsg("java.UserViewUtils.Default_Group_cannot_be_renamed") + "',this);");
        resGrpJsonObject.put("onMouseOutMethod", "UnTip(this);");
        resGrpJsonObject.put("class", "disable");
        resGrpJsonObject.put("roleName", "ResourceGroup_Edit");
        resGrpJsonObject.put("category", "resGrpEdit");
        resGrpActionsJsonArray.put(resGrpJsonObject);
        resGrpJsonObject = new JSONObject();
      } else {
          // Inside the non-slave branch the method form ClientUtil.isSlave() is asked again; the
          // edit dialog url is attached only when it returns false.
          if (!ClientUtil.isSlave()) {
           isCriteriaGroup = PersistenceHandler.isCriteriaGroup(new Long(groupId));
           userName = request.getUserPrincipal().getName();
           resGrpJsonObject.put("roleName", "ResourceGroup_Edit");
           resGrpJsonObject.put("category", "resGrpEdit");
           resGrpJsonObject.put("src", "/themes/passtrix/images/editicon.gif");
           resGrpJsonObject.put("title", I18N.getMsg("java.ResGrpTransformer.Edit_Resource_Group"));
           // The edit url reuses the AddResourceGroupDialog page with operation=edit, the numeric
           // id and the encoded group name.
           resGrpJsonObject.put("url", "/AddResourceGroupDialog.ec?operation=edit&GROUPID=" + groupId + "&GROUPNAME=" + ClientUtil.EncodeString(groupName));
           resGrpJsonObject.put("emberAction", "showUserActionInDialog");
           resGrpJsonObject.put("width", "580");
           resGrpActionsJsonArray.put(resGrpJsonObject);
           resGrpJsonObject = new JSONObject();
         } else {
           resGrpJsonObject.put("src", "/themes/passtrix/images/edit_disabled.gif");
           resGrpJsonObject.put("title", I18N.getMsg("java.ResGrpTransformer.Edit_Resource_Group"));
           resGrpJsonObject.put("onMouseOverMethod", "Tip('" + I18N.getMsg("java.GeneralTransformer.Slave_is_not_permitted_to") + "',this);");
           resGrpJsonObject.put("onMouseOutMethod", "UnTip(this);");
           resGrpJsonObject.put("class", "disable");
           resGrpJsonObject.put("roleName", "ResourceGroup_Edit");
           resGrpJsonObject.put("category", "resGrpEdit");
           resGrpActionsJsonArray.put(resGrpJsonObject);
           resGrpJsonObject = new JSONObject();
         }
      }
      // With ClientUtil.isUserPerf set, the two share items open filter-table pages through the
      // UserPerfShare action, with a dialogConfig and a shareGrantMessage. Otherwise they open the
      // plain share pages in a dialog.
      if (ClientUtil.isUserPerf) {
        // The group name is HTML-attribute encoded with IAMEncoder before it goes into the dialog
        // title and the grant message.
        resGrpName = IAMEncoder.encodeHTMLAttribute(PMPUtils.getGroupName(groupId));
        groupOwnerId = PMPUtils.getGroupOwnerID(groupId);
        resourceGrpOwner = PMPUtils.getUserName(groupOwnerId);
        I18N.getMsg("jsp.admin.users.UserSharing.To_share_the_resource_group");
        isCriteriaGroup = PersistenceHandler.isCriteriaGroup((Long) groupId);

        userName = request.getUserPrincipal().getName();
        isCriteriaAdmin = PMPUtils.isUserOptionEnabled(userName, "CRITERIAADMIN");
        gId = PersistenceHandler.getDefaultGroupId(userName);
        boolean isDefaultGroup = false;
        if (groupId.toString().equals(gId.toString())) {
          isDefaultGroup = true;
        }
        Long loggedInUserId = PersistenceHandler.getUserId(request);
        // url and params carry the same OPERATIONTYPE and RESOURCEGROUPID pair; groupUserShare is
        // used here and groupUserGroupShare in the second item.
        resGrpJsonObject.put("url", "ResourceGroupToUserSharedFilterTable.ec?OPERATIONTYPE=groupUserShare&RESOURCEGROUPID=" + groupId);
        resGrpJsonObject.put("params", "OPERATIONTYPE=groupUserShare&RESOURCEGROUPID=" + groupId);
        resGrpJsonObject.put("emberAction", "UserPerfShare");
        // getUserPerfDialogJson builds dialogConfig from the localized title that names the group
        // and its owner.
        dialogConfig = HomeTabViewUtils.getUserPerfDialogJson(I18N.getMsg("java.UserViewUtils.Share_Owned_By_To_Other_Users", new Object[]{resGrpName, resourceGrpOwner}));
        resGrpJsonObject.put("dialogConfig", dialogConfig);
        childDialogTitle = I18N.getMsg("java.UserSharingUtil.ListOfApplicableResources");
        // The grant message embeds a template action expression as its second argument. For a
        // criteria group with id 7 viewed by user 3 it reads {{action
        // "showCriteriaGroupEntitiesJsp" 7 3 "<title>"}}. For a static group it is {{action
        // "getListOfEntitiesJsp" 7 "complete" "<title>" "RESOURCEGROUPID"}}. The child dialog
        // title is put inside double quotes as a string argument.
        if (isCriteriaGroup) {
          resGrpJsonObject.put("shareGrantMessage", I18N.getMsg("java.UserViewUtils.Grant_Permission_message_resourcegroups", new Object[]{resGrpName, "{{action \"showCriteriaGroupEntitiesJsp\" " + groupId + " " + loggedInUserId + " \"" + childDialogTitle + "\"}}"}));
        } else {
          resGrpJsonObject.put("shareGrantMessage", I18N.getMsg("java.UserViewUtils.Grant_Permission_message_resourcegroups", new Object[]{resGrpName, "{{action \"getListOfEntitiesJsp\" " + groupId + " \"complete\" \"" + childDialogTitle + "\" \"RESOURCEGROUPID\"}}"}));
        }
        resGrpJsonObject.put("src", "/themes/passtrix/images/change_password.gif");
        resGrpJsonObject.put("title", I18N.getMsg("java.GeneralTransformer.Share_to_Users"));
        resGrpJsonObject.put("width", "700");
        resGrpJsonObject.put("roleName", Roles.FeatureRole.get("ResourceGroup_Share_WithUser").roleName);
        resGrpJsonObject.put("category", "share");
        resGrpActionsJsonArray.put(resGrpJsonObject);
        resGrpJsonObject = new JSONObject();

        // The user-group share item works out the same name, owner and criteria flag again. It
        // differs from the user share item only in its url, message keys, title and roleName.
        resGrpName = IAMEncoder.encodeHTMLAttribute(PMPUtils.getGroupName(groupId));
        groupOwnerId = PMPUtils.getGroupOwnerID(groupId);
        resourceGrpOwner = PMPUtils.getUserName(groupOwnerId);
        I18N.getMsg("jsp.admin.users.UserSharing.To_share_the_resource_group_usergroup");
        isCriteriaGroup = PersistenceHandler.isCriteriaGroup((Long) groupId);

        userName = request.getUserPrincipal().getName();
        isCriteriaAdmin = PMPUtils.isUserOptionEnabled(userName, "CRITERIAADMIN");
        gId = PersistenceHandler.getDefaultGroupId(userName);
        isDefaultGroup = false;
        if (groupId.toString().equals(gId.toString())) {
          isDefaultGroup = true;
        }
        resGrpJsonObject.put("url", "ResourceGroupToUserGroupSharedFilterTable.ec?OPERATIONTYPE=groupUserGroupShare&RESOURCEGROUPID=" + groupId);
        resGrpJsonObject.put("params", "OPERATIONTYPE=groupUserGroupShare&RESOURCEGROUPID=" + groupId);
        resGrpJsonObject.put("emberAction", "UserPerfShare");
        dialogConfig = HomeTabViewUtils.getUserPerfDialogJson(I18N.getMsg("java.UserViewUtils.Share_Owned_By_To_Other_User_Groups", new Object[]{resGrpName, resourceGrpOwner}));
        resGrpJsonObject.put("dialogConfig", dialogConfig);
        childDialogTitle = I18N.getMsg("java.UserSharingUtil.ListOfApplicableResources");
        if (isCriteriaGroup) {
          resGrpJsonObject.put("shareGrantMessage", I18N.getMsg("java.UserViewUtils.Grant_Permission_message_resourcegroups_usergroup", new Object[]{resGrpName, "{{action \"showCriteriaGroupEntitiesJsp\" " + groupId + " " + loggedInUserId + " \"" + childDialogTitle + "\"}}"}));
        } else {
          resGrpJsonObject.put("shareGrantMessage", I18N.getMsg("java.UserViewUtils.Grant_Permission_message_resourcegroups_usergroup", new Object[]{resGrpName, "{{action \"getListOfEntitiesJsp\" " + groupId + " \"complete\" \"" + childDialogTitle + "\" \"RESOURCEGROUPID\"}}"}));
        }
        resGrpJsonObject.put("src", "/themes/passtrix/images/change_password.gif");
        resGrpJsonObject.put("title", I18N.getMsg("java.GeneralTransformer.Share_to_User_Groups"));
        resGrpJsonObject.put("width", "700");
        resGrpJsonObject.put("category", "share");
        resGrpJsonObject.put("roleName", Roles.FeatureRole.get("ResourceGroup_Share_WithUserGroup").roleName);

        resGrpActionsJsonArray.put(resGrpJsonObject);
        resGrpJsonObject = new JSONObject();
      } else {
          url = "/ResourceGroupToUserShare.ec";
          resGrpJsonObject.put("url", url + "?param=groupUserShare&RESOURCEGROUPID=" + groupId);
          resGrpJsonObject.put("emberAction", "showUserActionInDialog");
          resGrpJsonObject.put("src", "/themes/passtrix/images/change_password.gif");
          resGrpJsonObject.put("title", I18N.getMsg("java.GeneralTransformer.Share_to_Users"));
          resGrpJsonObject.put("width", "700");
          resGrpJsonObject.put("roleName", Roles.FeatureRole.get("ResourceGroup_Share_WithUser").roleName);
          resGrpJsonObject.put("category", "share");
          resGrpActionsJsonArray.put(resGrpJsonObject);
          resGrpJsonObject = new JSONObject();

          url = "/ResourceGroupToUserGroupShare.ec";
          resGrpJsonObject.put("url", url + "?param=groupUserGroupShare&RESOURCEGROUPID=" + groupId);
          resGrpJsonObject.put("emberAction", "showUserActionInDialog");
          resGrpJsonObject.put("src", "/themes/passtrix/images/change_password.gif");
          resGrpJsonObject.put("title", I18N.getMsg("java.GeneralTransformer.Share_to_User_Groups"));
          resGrpJsonObject.put("width", "700");
          resGrpJsonObject.put("roleName", Roles.FeatureRole.get("ResourceGroup_Share_WithUserGroup").roleName);
          resGrpJsonObject.put("category", "share");
          resGrpActionsJsonArray.put(resGrpJsonObject);
          resGrpJsonObject = new JSONObject();
      }
      // Transfer Ownership is always enabled outside slave mode; its url carries the id and the
      // encoded group name.
      url = "/TransferGroup.ec";
      resGrpJsonObject.put("src", "/themes/passtrix/images/change_password.gif");
      resGrpJsonObject.put("title", I18N.getMsg("java.GeneralTransformer.Transfer_Ownership"));
      resGrpJsonObject.put("url", url + "?GROUPID=" + groupId + "&GROUPNAME=" + ClientUtil.EncodeString(groupName));
      resGrpJsonObject.put("emberAction", "showUserActionInDialog");
      resGrpJsonObject.put("width", "450");
      resGrpJsonObject.put("category", "share");
      resGrpJsonObject.put("roleName", Roles.FeatureRole.get("ResourceGroup_TransferOwnership").roleName);
      resGrpActionsJsonArray.put(resGrpJsonObject);
      resGrpJsonObject = new JSONObject();

      //            PKI actions
      resGrpJsonObject.put("roleName", Roles.FeatureRole.get("Rotate_key").roleName);
      resGrpJsonObject.put("title", I18N.getMsg("java.HomeTabViewUtils.Rotate_key"));
      // The rotate-key item is enabled when the available key-manager license count is zero or
      // more. It is disabled only when that count is negative, and then the tooltip shows the
      // total license count.
      if(PKIDataProcessor.getKeyMangagerAvailableLicenseCount() >= 0) {
       resGrpJsonObject.put("url", "/RotateKeyGroup.ec?GROUPID=" + groupId);
       resGrpJsonObject.put("action", "invokeMenuAction");
       resGrpJsonObject.put("emberAction", "showUserActionInDialog");
       resGrpJsonObject.put("width", "620");
       resGrpJsonObject.put("category", "passwordReset");
      } else {
        resGrpJsonObject.put("onMouseOverMethod", "Tip('" + I18N.getMsg("java.HomeTabViewUtils.sshPrivateKeyMenuItem.keys_license_count_expired",new Object[]{PKIDataProcessor.getKeyMangagerTotalLicenseCount()}) + "',this);");
        resGrpJsonObject.put("onMouseOutMethod", "UnTip(this);");
        resGrpJsonObject.put("class","disable");
      }
      resGrpActionsJsonArray.put(resGrpJsonObject);
      resGrpJsonObject = new JSONObject();

      // On an MSSQL slave only password reset and its schedule are disabled; the integrity check,
      // password actions, export and discovery items that follow are still built enabled.
      if (!ClientUtil.isMSSQLSlave) {
        resGrpJsonObject.put("title", I18N.getMsg("jsp.resources.ResourceView.Perform_Password_Reset"));
        // isFromSGRP=true is sent to the bulk reset page along with the group id.
        resGrpJsonObject.put("url", "/BulkPasswordChange_ResourceGroup.ec?isFromSGRP=true&GROUPID=" + groupId);
        resGrpJsonObject.put("emberAction", "showUserActionInDialog");
        resGrpJsonObject.put("width", "850");
        resGrpJsonObject.put("category", "passwordReset");
        resGrpJsonObject.put("roleName", Roles.FeatureRole.get("PasswordReset_Bulk").roleName);
        resGrpActionsJsonArray.put(resGrpJsonObject);
        resGrpJsonObject = new JSONObject();

        resGrpJsonObject.put("src", "/themes/passtrix/images/" + imgName);
        resGrpJsonObject.put("title", I18N.getMsg("java.ReportUtil.Schedule_Password_Reset_for"));
        // reason comes from the schedule check at the top; when nothing is scheduled, the tooltip
        // call becomes Tip('',this) with empty text.
        resGrpJsonObject.put("onMouseOverMethod", "Tip('" + reason + "',this);");
        resGrpJsonObject.put("onMouseOutMethod", "UnTip(this);");
        // PasswordRotation.ec gets the encoded description and name along with the id. helpId and
        // dialogWidth are set only on this item and on the Notify item.
        resGrpJsonObject.put("url", "/PasswordRotation.ec?GROUPDESC=" + ClientUtil.EncodeString(groupDesc) + "&GROUPID=" + groupId + "&GROUPNAME=" + ClientUtil.EncodeString(groupName));
        resGrpJsonObject.put("emberAction", "showUserActionInDialog");
        resGrpJsonObject.put("helpId", "dialogViewHelp");
        resGrpJsonObject.put("dialogWidth", "750");
        resGrpJsonObject.put("width", "750");
        resGrpJsonObject.put("category", "passwordReset");
        resGrpJsonObject.put("roleName", Roles.FeatureRole.get("PasswordReset_Schedule").roleName);
        resGrpActionsJsonArray.put(resGrpJsonObject);
        resGrpJsonObject = new JSONObject();
      } else {
        //            PassReset
        resGrpJsonObject.put("title", I18N.getMsg("jsp.resources.ResourceView.Perform_Password_Reset"));
        resGrpJsonObject.put("onMouseOverMethod", "Tip('" + I18N.getMsg("java.GeneralTransformer.Slave_is_not_permitted_to") + "',this);");
        resGrpJsonObject.put("onMouseOutMethod", "UnTip(this);");
        resGrpJsonObject.put("class", "disable");
        resGrpJsonObject.put("category", "passwordReset");
        resGrpJsonObject.put("roleName", Roles.FeatureRole.get("PasswordReset_Bulk").roleName);
        resGrpActionsJsonArray.put(resGrpJsonObject);
        resGrpJsonObject = new JSONObject();

        //       Schedule
        resGrpJsonObject.put("title", I18N.getMsg("java.ReportUtil.Schedule_Password_Reset_for"));
        resGrpJsonObject.put("onMouseOverMethod", "Tip('" + I18N.getMsg("java.GeneralTransformer.Slave_is_not_permitted_to") + "',this);");
        resGrpJsonObject.put("onMouseOutMethod", "UnTip(this);");
        resGrpJsonObject.put("class", "disable");
        resGrpJsonObject.put("category", "passwordReset");
        resGrpJsonObject.put("roleName", Roles.FeatureRole.get("PasswordReset_Schedule").roleName);
        resGrpActionsJsonArray.put(resGrpJsonObject);
        resGrpJsonObject = new JSONObject();
      }

      //            PassVerify
      resGrpJsonObject.put("src", "/themes/passtrix/images/psync.gif");
      resGrpJsonObject.put("title", I18N.getMsg("jsp.reports.ReportsMainPage.Check_Integrity"));
      // Integrity Check is enabled in every non-slave case, the MSSQL slave included, and passes
      // the group id as RESGRPID.
      resGrpJsonObject.put("url", "/ResGrpIntegrityCheck.ec?RESGRPID=" + groupId);
      resGrpJsonObject.put("emberAction", "showUserActionInDialog");
      resGrpJsonObject.put("width", "600");
      resGrpJsonObject.put("category", "passwordReset");
      resGrpJsonObject.put("roleName", Roles.FeatureRole.get("PasswordVerification").roleName);
      resGrpActionsJsonArray.put(resGrpJsonObject);
      resGrpJsonObject = new JSONObject();

      //            export
      isNextScheduleAvailable = PasswordRotationUtil.isNextScheduleAvailable(groupId, "Export_HTML_Group_" + groupId);
      imgName = "export-html-scheduled_d.png";
      if (isNextScheduleAvailable) {
        imgName = "export-html-scheduled.png";
        reason = I18N.getMsg("java.GroupView.This_Group_hasBeen_scheduled");
      } else {
        imgName = "export-html-scheduled_d.png";
        reason = "";
      }

      // Configure Password Actions has a fixed icon and is always enabled; it does not read the
      // imgName and reason just computed.
      resGrpJsonObject.put("src", "/themes/passtrix/images/action_profile.gif");
      resGrpJsonObject.put("title", I18N.getMsg("jsp.resources.passwordreset.PasswordNotify.Configure_Password_Actions"));
      resGrpJsonObject.put("url", "/Notify.ec?GROUPDESC=" + ClientUtil.EncodeString(groupDesc) + "&GROUPID=" + groupId + "&GROUPNAME=" + ClientUtil.EncodeString(groupName));
      resGrpJsonObject.put("emberAction", "showUserActionInDialog");
      resGrpJsonObject.put("helpId", "dialogViewHelp");
      resGrpJsonObject.put("dialogWidth", "1000");
      resGrpJsonObject.put("width", "1000");
      resGrpJsonObject.put("roleName", Roles.FeatureRole.get("PasswordNotification").roleName);
      resGrpJsonObject.put("category", "passwordActions");
      resGrpActionsJsonArray.put(resGrpJsonObject);
      resGrpJsonObject = new JSONObject();

      //            export
      resGrpJsonObject.put("src", "/themes/passtrix/images/" + imgName);
      resGrpJsonObject.put("title", I18N.getMsg("jsp.resources.resourcegroups.PeriodicExportGroupPasswords"));
      resGrpJsonObject.put("onMouseOverMethod", "Tip('" + reason + "',this);");
      resGrpJsonObject.put("onMouseOutMethod", "UnTip(this);");
      resGrpJsonObject.put("url", "/ExportGroupPasswords.ec?&GROUPID=" + groupId + "&GROUPNAME=" + ClientUtil.EncodeString(groupName));
      resGrpJsonObject.put("emberAction", "showUserActionInDialog");
      resGrpJsonObject.put("width", "680");
      resGrpJsonObject.put("roleName", Roles.FeatureRole.get("ExportPassword_EncrytedHTML_Schedule").roleName);
      resGrpJsonObject.put("category", "passwordActions");
      resGrpActionsJsonArray.put(resGrpJsonObject);
      resGrpJsonObject = new JSONObject();

      //            configure discovery
      isNextScheduleAvailable = PasswordRotationUtil.isNextScheduleAvailable(groupId, "Account_Discovery_Group_" + groupId);
      imgName = "import_now_ico_d.gif";
      if (isNextScheduleAvailable) {
        imgName = "import_now_ico.gif";
        reason = I18N.getMsg("java.GroupView.This_Group_hasBeen_scheduled");
      } else {
        imgName = "import_now_ico_d.gif";
        reason = "";
      }

      resGrpJsonObject.put("src", "/themes/passtrix/images/" + imgName);
      resGrpJsonObject.put("title", I18N.getMsg("java.GroupAccountDiscoveryTask.Account_Discovery_Schedule"));
      resGrpJsonObject.put("onMouseOverMethod", "Tip('" + reason + "',this);");
      resGrpJsonObject.put("onMouseOutMethod", "UnTip(this);");
      resGrpJsonObject.put("url", "/ScheduleGroupDiscovery.ec?&GROUPID=" + groupId + "&GROUPNAME=" + ClientUtil.EncodeString(groupName));
      resGrpJsonObject.put("emberAction", "showUserActionInDialog");
      resGrpJsonObject.put("width", "700");
      resGrpJsonObject.put("roleName", Roles.FeatureRole.get("UserAccount_Discover").roleName);
      resGrpJsonObject.put("category", "passwordActions");
      resGrpActionsJsonArray.put(resGrpJsonObject);
      resGrpJsonObject = new JSONObject();
    } else {
        resGrpJsonObject.put("title", I18N.getMsg("java.ResGrpTransformer.Edit_Resource_Group"));
        resGrpJsonObject.put("onMouseOverMethod", "Tip('" + I18N.getMsg("java.GeneralTransformer.Slave_is_not_permitted_to") + "',this);");
        resGrpJsonObject.put("onMouseOutMethod", "UnTip(this);");
        resGrpJsonObject.put("class", "disable");
        resGrpJsonObject.put("roleName", Roles.FeatureRole.get("ResourceGroup_Edit").roleName);
        resGrpJsonObject.put("category", "resGrpEdit");
        resGrpActionsJsonArray.put(resGrpJsonObject);
        resGrpJsonObject = new JSONObject();

        resGrpJsonObject.put("title", I18N.getMsg("java.GeneralTransformer.Share_to_Users"));
        resGrpJsonObject.put("onMouseOverMethod", "Tip('" + I18N.getMsg("java.GeneralTransformer.Slave_is_not_permitted_to") + "',this);");
        resGrpJsonObject.put("onMouseOutMethod", "UnTip(this);");
        resGrpJsonObject.put("class", "disable");
        resGrpJsonObject.put("roleName", Roles.FeatureRole.get("ResourceGroup_Share_WithUser").roleName);
        resGrpJsonObject.put("category", "share");
        resGrpActionsJsonArray.put(resGrpJsonObject);
        resGrpJsonObject = new JSONObject();

        resGrpJsonObject.put("title", I18N.getMsg("java.GeneralTransformer.Share_to_User_Groups"));
        resGrpJsonObject.put("onMouseOverMethod", "Tip('" + I18N.getMsg("java.GeneralTransformer.Slave_is_not_permitted_to") + "',this);");
        resGrpJsonObject.put("onMouseOutMethod", "UnTip(this);");
        resGrpJsonObject.put("class", "disable");
        resGrpJsonObject.put("roleName", Roles.FeatureRole.get("ResourceGroup_Share_WithUserGroup").roleName);
        resGrpJsonObject.put("category", "share");
        resGrpActionsJsonArray.put(resGrpJsonObject);
        resGrpJsonObject = new JSONObject();

        resGrpJsonObject.put("title", I18N.getMsg("java.GeneralTransformer.Transfer_Ownership"));
        resGrpJsonObject.put("onMouseOverMethod", "Tip('" + I18N.getMsg("java.GeneralTransformer.Slave_is_not_permitted_to") + "',this);");
        resGrpJsonObject.put("onMouseOutMethod", "UnTip(this);");
        resGrpJsonObject.put("class", "disable");
        resGrpJsonObject.put("category", "share");
        resGrpJsonObject.put("roleName", Roles.FeatureRole.get("ResourceGroup_TransferOwnership").roleName);
        resGrpActionsJsonArray.put(resGrpJsonObject);
        resGrpJsonObject = new JSONObject();

        //            PassReset
        resGrpJsonObject.put("title", I18N.getMsg("jsp.resources.ResourceView.Perform_Password_Reset"));
        resGrpJsonObject.put("onMouseOverMethod", "Tip('" + I18N.getMsg("java.GeneralTransformer.Slave_is_not_permitted_to") + "',this);");
        resGrpJsonObject.put("onMouseOutMethod", "UnTip(this);");
        resGrpJsonObject.put("class", "disable");
        resGrpJsonObject.put("category", "passwordReset");
        resGrpJsonObject.put("roleName", Roles.FeatureRole.get("PasswordReset_Bulk").roleName);
        resGrpActionsJsonArray.put(resGrpJsonObject);
        resGrpJsonObject = new JSONObject();

        //            Schedule
        resGrpJsonObject.put("title", I18N.getMsg("java.ReportUtil.Schedule_Password_Reset_for"));
        resGrpJsonObject.put("onMouseOverMethod", "Tip('" + I18N.getMsg("java.GeneralTransformer.Slave_is_not_permitted_to") + "',this);");
        resGrpJsonObject.put("onMouseOutMethod", "UnTip(this);");
        resGrpJsonObject.put("class", "disable");
        resGrpJsonObject.put("category", "passwordReset");
        resGrpJsonObject.put("roleName", Roles.FeatureRole.get("PasswordReset_Schedule").roleName);
        resGrpActionsJsonArray.put(resGrpJsonObject);
        resGrpJsonObject = new JSONObject();

        //            PassVerify
        resGrpJsonObject.put("title", I18N.getMsg("jsp.reports.ReportsMainPage.Check_Integrity"));
        resGrpJsonObject.put("onMouseOverMethod", "Tip('" + I18N.getMsg("java.GeneralTransformer.Slave_is_not_permitted_to") + "',this);");
        resGrpJsonObject.put("onMouseOutMethod", "UnTip(this);");
        resGrpJsonObject.put("class", "disable");
        resGrpJsonObject.put("category", "passwordReset");
        resGrpJsonObject.put("roleName", Roles.FeatureRole.get("PasswordVerification").roleName);
        resGrpActionsJsonArray.put(resGrpJsonObject);
        resGrpJsonObject = new JSONObject();

        resGrpJsonObject.put("title", I18N.getMsg("jsp.resources.passwordreset.PasswordNotify.Configure_Password_Actions"));
        resGrpJsonObject.put("onMouseOverMethod", "Tip('" + I18N.getMsg("java.GeneralTransformer.Slave_is_not_permitted_to") + "',this);");
        resGrpJsonObject.put("onMouseOutMethod", "UnTip(this);");
        resGrpJsonObject.put("class", "disable");
        resGrpJsonObject.put("roleName", Roles.FeatureRole.get("PasswordNotification").roleName);
        resGrpJsonObject.put("category", "passwordActions");
        resGrpActionsJsonArray.put(resGrpJsonObject);
        resGrpJsonObject = new JSONObject();

        //            export
        resGrpJsonObject.put("title", I18N.getMsg("jsp.resources.ResourceView.Export_as_HTML"));
        resGrpJsonObject.put("onMouseOverMethod", "Tip('" + I18N.getMsg("java.GeneralTransformer.Slave_is_not_permitted_to") + "',this);");
        resGrpJsonObject.put("onMouseOutMethod", "UnTip(this);");
        resGrpJsonObject.put("class", "disable");
        resGrpJsonObject.put("roleName", Roles.FeatureRole.get("ExportPassword_EncrytedHTML_Schedule").roleName);
        resGrpJsonObject.put("category", "passwordActions");
        resGrpActionsJsonArray.put(resGrpJsonObject);
        resGrpJsonObject = new JSONObject();

        //            configure discovery
        resGrpJsonObject.put("title", I18N.getMsg("java.GroupAccountDiscoveryTask.Account_Discovery_Schedule"));
        resGrpJsonObject.put("onMouseOverMethod", "Tip('" + I18N.getMsg("java.GeneralTransformer.Slave_is_not_permitted_to") + "',this);");
        resGrpJsonObject.put("onMouseOutMethod", "UnTip(this);");
        resGrpJsonObject.put("class", "disable");
        resGrpJsonObject.put("roleName", Roles.FeatureRole.get("UserAccount_Discover").roleName);
        resGrpJsonObject.put("category", "passwordActions");
        resGrpActionsJsonArray.put(resGrpJsonObject);
        resGrpJsonObject = new JSONObject();
    }

    // As in the user menu, the finished array is filtered through checkRoleNameAndExcludeMenu with
    // the request.
    return HomeTabViewUtils.checkRoleNameAndExcludeMenu(resGrpActionsJsonArray,request);
  }

  /**
   * Returns true when at least one AaaContactInfo row has EMAILID equal to emailId. The string is
   * compared unchanged, so a part with a leading space, such as " b" from splitting "a, b", is
   * looked up with that space.
   */
  public static Boolean isUserExists(String emailId) throws Exception{
    Table contactInfoTable = new Table("AaaContactInfo");
    SelectQuery sq = new SelectQueryImpl(contactInfoTable);
    Column c = new Column("AaaContactInfo","CONTACTINFO_ID");
    sq.addSelectColumn(c);
    c = new Column("AaaContactInfo","EMAILID");
    sq.addSelectColumn(c);

    // 0 : equal comparison
    Criteria cr = new Criteria(c, emailId, 0);
    sq.setCriteria(cr);
    // The query runs through PersistenceHandler.persistence. Only whether a row exists matters;
    // the selected values are never read.
    DataObject dob = PersistenceHandler.persistence.get(sq);
    Iterator rows = dob.getRows("AaaContactInfo");
    if(rows.hasNext()) {
      return true;
    } else {
        return false;
    }
  }

  /**
   * Splits a comma-separated list and maps each address with no contact record to its position in
   * the list. Null, the empty string and the two-character text '' all give an empty map without
   * any query. Parts are not trimmed. With "a,b,a" and no matches the result is {a=2, b=1},
   * because the duplicate keeps its last index. Each part costs one query through isUserExists.
   */
  public static HashMap<String,Integer> filterUnmappedMailId(String emailIds) throws Exception {
    HashMap<String,Integer> unMappedMailIds = new HashMap<>();
    if(emailIds != null && !"''".equals(emailIds) && !emailIds.isEmpty()) {
      // String.split drops trailing empty parts, so a trailing comma adds no extra lookup.
      String allMailIds[] = emailIds.split(",");
      for(int i=0;i<allMailIds.length;i++) {
        if(!isUserExists(allMailIds[i])) {
          unMappedMailIds.put(allMailIds[i],i);
        }
      }
    }
    return unMappedMailIds;
  }

  /**
   * Maps a stored template name to a localized label by prefix, and returns "N/A" for null or for
   * an unknown prefix. The first matching prefix wins, so specific prefixes must stay ahead of
   * shorter ones that also match. For example, "ISO27001Requirement92x" gets the 9.2 label because
   * ISO27001Requirement92 is tested before the plain ISO27001Requirement; NERCRequirement004
   * likewise comes before NERCRequirement.
   */
  public static String parseTemplateName(String templateName) throws Exception {
    String parsedName = "N/A";
    if(templateName != null) {
      if(templateName.startsWith("PASS_ACCESSED")) {
        parsedName = I18N.getMsg("java.PasswordNotificationTask.Password_Accessed");
      } else if(templateName.startsWith("PASS_CHANGED")) {
          parsedName = I18N.getMsg("java.ReportUtil.Password_Changed");
        } else if(templateName.startsWith("PASS_SHARE_CHANGED")) {
            parsedName = I18N.getMsg("java.ReportUtil.Password_Share_Changed");
          } else if(templateName.startsWith("PASS_EXPIRED")) {
              parsedName = I18N.getMsg("java.EventLoggingUtils.Password_Expired");
            } else if(templateName.startsWith("PASS_VIOLATED")) {
                parsedName = I18N.getMsg("java.ReportUtil.Password_Policy_Violated");
              } else if(templateName.startsWith("PASS_OUTOFSYNC")) {
                  parsedName = I18N.getMsg("java.EventLoggingUtils.Password_Out_of_Sync");
                } else if(templateName.startsWith("BEFORE_PWD_ROTATION")) {
                    parsedName = I18N.getMsg("java.ReportUtil.Before_Password_Reset");
                  } else if(templateName.startsWith("AFTER_PWD_ROTATION")) {
                      parsedName = I18N.getMsg("java.ReportUtil.After_Password_Reset");
                    } else if(templateName.startsWith("PASSDISTRIBUTION")) {
                        parsedName = I18N.getMsg("java.AuditUtils.Password_Inventory");
                      } else if(templateName.startsWith("PASSCOMPLIANCE")) {
                          parsedName = I18N.getMsg("java.AuditUtils.Password_Compliance");
                        } else if(templateName.startsWith("PASSEXPIRY")) {
                            parsedName = I18N.getMsg("java.AuditUtils.Password_Expiry");
                          } else if(templateName.startsWith("PASSINTEGRITY")) {
                              parsedName = I18N.getMsg("java.AuditUtils.Password_Integrity");
                            } else if(templateName.startsWith("PASSACTIVITY")) {
                                parsedName = I18N.getMsg("java.AuditUtils.Password_Activity");
                              } else if(templateName.startsWith("USERACCESS")) {
                                  parsedName = I18N.getMsg("java.AuditUtils.User_Access");
                                } else if(templateName.startsWith("USERACTIVITY")) {
                                    parsedName = I18N.getMsg("java.ReportUtil.User_Activity");
                                  } else if(templateName.startsWith("EXECUTIVEREPORT")) {
                                      parsedName = I18N.getMsg("java.AuditUtils.Executive_Report");
                                    } else if(templateName.startsWith("SECTION2")) {
                                        parsedName = I18N.getMsg("jsp.reports.ScheduleReport.PCI_Requirement__2_Report");
                                      } else if(templateName.startsWith("SECTION3")) {
                                          parsedName = I18N.getMsg("jsp.reports.ScheduleReport.PCI_Requirement__3_Report");
                                        } else if(templateName.startsWith("SECTION8")) {
                                            // SECTION10 and SECTION12 do not match each other's
                                            // names, but any shorter SECTION1 prefix placed above
                                            // them would capture both.
                                            parsedName = I18N.getMsg("jsp.reports.ScheduleReport.PCI_Requirement__8_Report");
                                          } else if(templateName.startsWith("SECTION10")) {
                                              parsedName = I18N.getMsg("jsp.reports.ScheduleReport.PCI_Requirement__10_Report");
                                            } else if(templateName.startsWith("SECTION7")) {
                                                parsedName = I18N.getMsg("jsp.reports.ScheduleReport.PCI_Requirement__7_Report");
                                              } else if(templateName.startsWith("SECTION12")) {
                                                  parsedName = I18N.getMsg("jsp.reports.ScheduleReport.PCI_Requirement__12_Report");
                                                } else if(templateName.startsWith("ALLSECTION")) {
                                                    parsedName = I18N.getMsg("java.PciReportUtil.PCI_Compliance_Report");
                                                  } else if(templateName.startsWith("ISO27001Requirement91")) {
                                                      parsedName = I18N.getMsg("jsp.reports.ScheduleReport.ISO27001_Requirement__9_1_Report");
                                                    } else if(templateName.startsWith("ISO27001Requirement92")) {
                                                        parsedName = I18N.getMsg("jsp.reports.ScheduleReport.ISO27001_Requirement__9_2_Report");
                                                      } else if(templateName.startsWith("ISO27001Requirement93")) {
                                                          parsedName = I18N.getMsg("jsp.reports.ScheduleReport.ISO27001_Requirement__9_3_Report");
                                                        } else if(templateName.startsWith("ISO27001Requirement94")) {
                                                            parsedName = I18N.getMsg("jsp.reports.ScheduleReport.ISO27001_Requirement__9_4_Report");
                                                          } else if(templateName.startsWith("ISO27001Requirement")) {
                                                              parsedName = I18N.getMsg("jsp.reports.ScheduleReport.ISO27001_Requirement_Report");
                                                            } else if(templateName.startsWith("NERCRequirement004")) {
                                                                parsedName = I18N.getMsg("jsp.reports.report_header.NERC_Compliance_Report_for_Requirement_004");
                                                              } else if(templateName.startsWith("NERCRequirement005")) {
                                                                  parsedName = I18N.getMsg("jsp.reports.report_header.NERC_Compliance_Report_for_Requirement_005");
                                                                } else if(templateName.startsWith("NERCRequirement007")) {
                                                                    parsedName = I18N.getMsg("jsp.reports.report_header.NERC_Compliance_Report_for_Requirement_007");
                                                                  } else if(templateName.startsWith("NERCRequirement")) {
                                                                      parsedName = I18N.getMsg("jsp.reports.report_header.NERC_Compliance_Report");
                                                                    } else if(templateName.startsWith("ACCESSCONTROLREPORT")) {
                                                                        parsedName = I18N.getMsg("jsp.reports.ScheduleReport.Password_Access_Control_Report");
                                                                      } else if(templateName.startsWith("UnsharedPassword")) {
                                                                          parsedName = I18N.getMsg("java.ReportUtil.Unshared_passowords_Report");
                                                                        } else if(templateName.startsWith("USER_AUDIT")) {
                                                                            parsedName = I18N.getMsg("java.PciReportUtil.User_Audit");
                                                                          } else if(templateName.startsWith("RESOURCE_AUDIT")) {
                                                                              parsedName = I18N.getMsg("java.ReportUtil.Resource_Audit");
                                                                            } else if(templateName.startsWith("TASK_AUDIT")) {
                                                                              parsedName = I18N.getMsg("java.ReportUtil.Task_Audit");
                                                                            }
    }
    return parsedName;
  }

  /**
   * Scans every row of tableName with no row filter, splits each row's email column and collects
   * the addresses that have no contact record. The result is {"tab_id": tabId, "content": [...]}.
   * Each element holds the key column set to "pk_index" and the email column set to the address.
   * E.g. key 5 with "a,b,c", where only c is unknown, gives one element with key value "5_2" and
   * address "c".
   */
  public static JSONObject getMailIdsFromTables(String tableName, String emailColumnName, String pkColumnName,int tabId) throws Exception {
    JSONObject mailIdsObject = new JSONObject();
    // tab_id is copied from the caller so the entries can be told apart; scanUnMappedEmailIds
    // passes 1 to 3.
    mailIdsObject.put("tab_id",tabId);
    JSONArray content = new JSONArray();
    String templateName = "";

    Table baseTable = new Table(tableName);
    SelectQuery sq = new SelectQueryImpl(baseTable);
    Column c = new Column(tableName,pkColumnName);
    sq.addSelectColumn(c);
    c = new Column(tableName,emailColumnName);
    sq.addSelectColumn(c);

    // Ptrx_NotifyTemplate is the only table for which TEMPLATE_NAME is selected; the same string
    // check guards the read and the put below.
    if(tableName.equals("Ptrx_NotifyTemplate")) {
      sq.addSelectColumn(new Column("Ptrx_NotifyTemplate","TEMPLATE_NAME"));
    }

    DataObject dob = PersistenceHandler.persistence.get(sq);

    // Rows are read under tableName, the same name the query was built on.
    Iterator rows = dob.getRows(tableName);
    while(rows.hasNext()) {
      Row r = (Row)rows.next();
      String mailIds = (String) r.get(emailColumnName);
      // The key column is cast to Long, so a table whose key is not a Long throws
      // ClassCastException here.
      Long pkVal = (Long) r.get(pkColumnName);
      if(tableName.equals("Ptrx_NotifyTemplate")) {
        templateName = (String) r.get("TEMPLATE_NAME");
      }
      // A null or empty email value gives an empty map, and that row adds nothing.
      HashMap<String,Integer> unMappedEmailIds = filterUnmappedMailId(mailIds);
      if(!unMappedEmailIds.isEmpty())  {
        // HashMap key order is unspecified, so elements from one row may not appear in list order;
        // the index suffix still ties each element to its position.
        for(String mailId:unMappedEmailIds.keySet()) {
          JSONObject element = new JSONObject();
          // Appending the index keeps ids unique when several addresses of one row are unknown,
          // e.g. "5_0" and "5_2".
          element.put(pkColumnName,pkVal+"_"+unMappedEmailIds.get(mailId));
          element.put(emailColumnName,mailId);
          if(tableName.equals("Ptrx_NotifyTemplate")) {
            element.put("TEMPLATE_NAME",parseTemplateName(templateName));
          }
          content.put(element);
        }
      }
    }
    // content is set even when empty, so every returned object has both keys.
    mailIdsObject.put("content",content);

    return mailIdsObject;
  }

  /**
   * Collects the unknown-address reports in a fixed order: notification templates as tab 1,
   * license-expiry notifications as tab 2, and the user-sessions table named by MSPUtil as tab 3.
   * The fourth entry is the object returned by PKIIntegrationUtil.getKMPUnmappedMails. Each table
   * scan queries the contact table once per address.
   */
  public static JSONArray scanUnMappedEmailIds() throws Exception {
    JSONArray unMappedEmails = new JSONArray();
    unMappedEmails.put(getMailIdsFromTables("Ptrx_NotifyTemplate","MAILIDTONOTIFY","TEMPLATE_ID",1));
    unMappedEmails.put(getMailIdsFromTables("Ptrx_LicenseExpNotifyDetail","MAILIDTONOTIFY","NOTIFY_ID",2));
    // The sessions table name comes from MSPUtil.getUserSessionsTableName, the same call
    // maskPIIDataInUserSessions makes.
    unMappedEmails.put(getMailIdsFromTables(MSPUtil.getUserSessionsTableName(),"EMAILID","SESSION_ID",3));
    // The fourth entry is added exactly as PKIIntegrationUtil returns it; this class gives it no
    // tab_id.
    unMappedEmails.put(PKIIntegrationUtil.getInstance().getKMPUnmappedMails());
    return unMappedEmails;
  }

  /**
   * Copies each element of content into an array in order; an element that is not a JSONObject
   * makes the cast throw ClassCastException, and an empty array gives a zero-length result.
   */
  public static JSONObject[] getAsJSONObjectArray(JSONArray content){
    ArrayList<JSONObject> objectArray = new ArrayList<>();
    for(int i=0;i<content.length();i++){
      objectArray.add((JSONObject) content.get(i));
    }
    return objectArray.toArray(new JSONObject[0]);
  }

  /**
   * Sets USERNAME, FULLNAME and EMAILID to "Anonymous" in every user-sessions row whose USERNAME
   * equals userName. A failure in the update is logged at INFO and printed but not rethrown, so
   * maskPIIData goes on to the audits.
   */
  public static void maskPIIDataInUserSessions(String userName) throws Exception{
    logger.log(Level.INFO,"Attempting to mask user data in User sessions Table...");
    // The table name is resolved outside the try, so a failure here reaches the caller.
    String userSessionsTableName = MSPUtil.getUserSessionsTableName();
    try {
      UpdateQueryImpl updateObject = new UpdateQueryImpl(userSessionsTableName);
      // 0 : equal comparison
      Criteria updateCriteria = new Criteria(new Column(userSessionsTableName, "USERNAME"), userName, 0);
      updateObject.setCriteria(updateCriteria);
      // All three columns change in one update statement, so a matched row is either fully masked
      // or left as it was if the statement fails.
      updateObject.setUpdateColumn("USERNAME","Anonymous");
      updateObject.setUpdateColumn("FULLNAME","Anonymous");
      updateObject.setUpdateColumn("EMAILID","Anonymous");
      PersistenceHandler.persistence.update(updateObject);
    } catch (Exception e){
      logger.log(Level.INFO,"Exception occured while masking the user Info in User sessions Table.");
      e.printStackTrace();
    }
  }

  /**
   * Anonymizes the user in the audit table with three separate updates: NAME and OPERATEDBY are
   * matched against the audit name from PMPUtils.getUserAuditName, and USERNAME is matched against
   * userName. Each update has its own try, so one failing does not stop the others. The two
   * lookups before the first try are not guarded, so their exceptions reach the caller.
   */
  public static void maskPIIDataInAudits(Long userId, String userName) throws Exception{
    String fullName = PMPUtils.getUserAuditName(userId);
    String userAuditTableName = MSPUtil.getAuditTableName();

    logger.log(Level.INFO,"Attempting to mask user data in User Audit Table... :: USERNAME : "+userName);
    logger.log(Level.INFO,"Attempting to mask the Full Name of this user in User Audit Table... :: COLUMN : NAME");
    try{
      UpdateQueryImpl updateObject = new UpdateQueryImpl(userAuditTableName);
      // 0 : equal comparison
      Criteria updateCriteria = new Criteria(new Column(userAuditTableName,"NAME"),fullName,0);
      updateObject.setCriteria(updateCriteria);
      updateObject.setUpdateColumn("NAME","Anonymous");
      PersistenceHandler.persistence.update(updateObject);
    } catch (Exception e){
      logger.log(Level.INFO,"Exception occured while masking the Full Name in User Audit Table :: COLUMN : NAME");
      e.printStackTrace();
    }

    logger.log(Level.INFO,"Attempting to mask the Full Name of this user in User Audit Table... :: COLUMN : OPERATEDBY");
    try{
      UpdateQueryImpl updateObject = new UpdateQueryImpl(userAuditTableName);
      // Rows whose OPERATEDBY equals the audit name are masked whatever their NAME holds.
      Criteria updateCriteria = new Criteria(new Column(userAuditTableName,"OPERATEDBY"),fullName,0);
      updateObject.setCriteria(updateCriteria);
      updateObject.setUpdateColumn("OPERATEDBY","Anonymous");
      PersistenceHandler.persistence.update(updateObject);
    } catch (Exception e){
      logger.log(Level.INFO,"Exception occured while masking the Full Name in User Audit Table... :: COLUMN : OPERATEDBY");
      e.printStackTrace();
    }

    logger.log(Level.INFO,"Attempting to mask the username of this user in User Audit Table... :: COLUMN : LUSER");
    try{
      UpdateQueryImpl updateObject = new UpdateQueryImpl(userAuditTableName);
      // Here userName, not the audit name, is the match value for the USERNAME column.
      Criteria updateCriteria = new Criteria(new Column(userAuditTableName,"USERNAME"),userName,0);
      updateObject.setCriteria(updateCriteria);
      updateObject.setUpdateColumn("USERNAME","Anonymous");
      PersistenceHandler.persistence.update(updateObject);
    } catch (Exception e){
      logger.log(Level.INFO,"Exception occured while masking the username in User Audit Table... :: COLUMN : LUSER");
      e.printStackTrace();
    }
  }

  /**
   * Runs the session masking before the audit masking; the session step swallows its own update
   * errors, so the audit step still runs after such a failure.
   */
  public static void maskPIIData(Long userId, String userName) throws Exception {
    maskPIIDataInUserSessions(userName);
    maskPIIDataInAudits(userId,userName);
  }

  /**
   * Deletes the entries of kmpEmailIds one at a time through PKIIntegrationUtil. Each entry is
   * split on "::" and its parts are passed as part 0, part 2, part 1, so "a::b::c" becomes
   * deleteUnmappedMail("a", "c", "b"). An entry with fewer than three parts throws
   * ArrayIndexOutOfBoundsException. The loop stops at the first false result and returns "FAILURE"
   * without undoing earlier deletions; an empty array returns "SUCCESS".
   */
  public static String deletePKIUnmappedEmails(String[] kmpEmailIds) throws Exception {
    String message = "SUCCESS";
    Boolean isDeleteSuccess = false;
    for(String kmpEmailId:kmpEmailIds) {
      String[] data = kmpEmailId.split("::");
      isDeleteSuccess = PKIIntegrationUtil.getInstance().deleteUnmappedMail(data[0],data[2],data[1]);
      if(!isDeleteSuccess) {
        message = "FAILURE";
        break;
      }
    }
    // Still "SUCCESS" unless some deletion returned false.
    return message;
  }
}
