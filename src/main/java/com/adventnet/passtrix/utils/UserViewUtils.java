/*
 * Builds the JSON action menus for a chosen user and a chosen resource group, and holds helpers
 * for deleting users, finding notification addresses that match no user account, and overwriting a
 * removed user's personal data. Each menu builder reads its row values from request parameters and
 * appends one JSON object per action. An object carries a title, a category and usually a
 * roleName, plus either a dialog url with an emberAction or a disable class with a tooltip. The
 * finished array goes through HomeTabViewUtils.checkRoleNameAndExcludeMenu before it is returned,
 * and when ClientUtil.isSlave is set both builders emit only disabled entries. The email scan
 * splits comma-separated address lists from three tables on commas and keeps each address that no
 * AaaContactInfo row holds; the masking methods replace matching session and audit values with the
 * text Anonymous.
 */
package com.adventnet.passtrix.utils;

import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.Table;
import com.adventnet.ds.query.UpdateQueryImpl;
import com.adventnet.iam.xss.IAMEncoder;
import com.adventnet.passtrix.AccessControlUtils;
import com.adventnet.passtrix.AuditConstants;
import com.adventnet.passtrix.HomeTabViewUtils;
import com.adventnet.passtrix.I18NUserUtil;
import com.adventnet.passtrix.MSPUtil;
import com.adventnet.passtrix.PMPUtils;
import com.adventnet.passtrix.PersistenceHandler;
import com.adventnet.passtrix.ResourceUtils;
import com.adventnet.passtrix.TwoFactorAuthUtils;
import com.adventnet.passtrix.client.util.ClientUtil;
import com.adventnet.passtrix.edition.FeatureEditionMapper;
import com.adventnet.passtrix.organization.OrganizationUtil;
import com.adventnet.passtrix.pki.PKIDataProcessor;
import com.adventnet.passtrix.pki.mapping.util.PKIDataIntegrationUtil;
import com.adventnet.passtrix.role.Roles;
import com.adventnet.passtrix.role.util.PMPUserUtil;
import com.adventnet.passtrix.role.util.RoleUtil;
import com.adventnet.passtrix.securityAdvisories.core.SecurityAdvDataHandler;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.calvodex.pki.pmp.PKIIntegrationUtil;
import com.zoho.me.security.alert.common.Config;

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
 * Every method is static and the only state is the logger, so callers need no instance and no
 * particular call order.
 */
public class UserViewUtils {

    /**
     * Shared by deleteUserAction and the masking methods; the masking methods log at INFO even
     * when an update fails.
     */
    private static Logger logger = Logger.getLogger(UserViewUtils.class.getName());

    /**
     * Builds the user action menu for the user whose id arrives as USER_ID1, as seen by the
     * logged-in user from the request session. On a slave every action is emitted disabled with
     * the slave tooltip. Otherwise each action is enabled or disabled by its own checks on
     * ownership, approval duties, MSP context and whether the target is the caller. The array is
     * filtered by HomeTabViewUtils.checkRoleNameAndExcludeMenu before return, so entries may be
     * removed there by their roleName.
     */
    public static JSONArray getUserActionsMenuJson(HttpServletRequest request) throws JSONException, Exception {
        JSONArray userActionsArray = new JSONArray();
        JSONObject userActionDetails = new JSONObject();
        // Long.parseLong throws NumberFormatException when LOGIN_ID1 is absent or not numeric, so
        // the whole menu fails rather than degrading; PASSWDRULE_ID and USER_ID1 below behave the
        // same way.
        Long loginId = Long.parseLong(request.getParameter("LOGIN_ID1"));
        String emailId = request.getParameter("MAILID");
        String role = request.getParameter("NAME4");
        String fname = request.getParameter("MIDDLE_NAME5");
        String lname = request.getParameter("LAST_NAME5");
        String dept = request.getParameter("DEPT");
        String location = request.getParameter("LOCATION");
        String rsaUserName = request.getParameter("RSAUSERNAME");
        String radiusUserName = request.getParameter("RADIUSUSERNAME");
        String phoneFactorUserName = request.getParameter("PHONEFACTORUSERNAME");
        String duoUserName = request.getParameter("DUOUSERNAME");
        // A non-null CLI user value later selects the API-user edit form instead of the regular
        // edit form, so only presence matters here, not content.
        String cliUser = request.getParameter("Ptrx_CLIUser.CLIUSER");
        String dnsName = request.getParameter("Ptrx_CLIUser.DNSNAME");
        Long ruleId = Long.parseLong(request.getParameter("PASSWDRULE_ID"));
        // Only the exact value DISABLED switches the lock entry title to unlock; null or any other
        // status gives the lock title.
        String userStatus = request.getParameter("Ptrx_UserStatus.STATUS");

        Long operatedUserId = Long.parseLong(request.getParameter("USER_ID1"));
        // These lookups run before the slave check, so they hit persistence even though only the
        // non-slave branch reads their results.
        String user = PMPUtils.getUserName(operatedUserId);
        Long loggedInUserId = PersistenceHandler.getUserId(request);
        boolean isOperatedUserAMSPUser = OrganizationUtil.getInstance().isMSPUser(operatedUserId);
        // isOwner and isCertificateOwner together decide whether Transfer Ownership is enabled;
        // isOwner alone also blocks Delete further down.
        boolean isOwner = PersistenceHandler.isOwner(operatedUserId);
        boolean isCertificateOwner = PKIDataIntegrationUtil.isUserOwnPKIItem(operatedUserId);
        // Slave branch: every entry gets class disable and, apart from the reset-all entry, a Tip
        // tooltip saying a slave is not permitted, so no dialog url is produced here.
        if (ClientUtil.isSlave) {
            // The transfer-access entry needs both edition support for its feature role and a non
            // RAM-only edition; the same condition guards it in the non-slave branch.
            if (Roles.FeatureRole.get("AccessControl_Transfer").isEditionSupported() && !FeatureEditionMapper.isRAMOnly()) {
                userActionDetails.put("title", I18NUserUtil.getMsg("java.GeneralTransformer.Transfer_Access"));
                userActionDetails.put("roleName", Roles.FeatureRole.get("AccessControl_Transfer").roleName);
                userActionDetails.put("onMouseOverMethod", "Tip('" + I18NUserUtil.getMsg("java.GeneralTransformer.Slave_is_not_permitted_to") + "',this);");
                userActionDetails.put("onMouseOutMethod", "UnTip(this);");
                userActionDetails.put("class", "disable");
                userActionDetails.put("category", "resetAndTransfer");
                userActionsArray.put(userActionDetails);
                // A fresh object is needed after each put because JSONArray.put stores the
                // reference, so further puts on the old object would rewrite the entry already
                // added.
                userActionDetails = new JSONObject();
            }
            // Reset MFA appears only when two-factor is enabled globally and the edition supports
            // the Reset_MFA feature role.
            if (TwoFactorAuthUtils.isTwoFactorEnabledGlobaly() && Roles.FeatureRole.get("Reset_MFA").isEditionSupported()) {
                userActionDetails.put("title", I18NUserUtil.getMsg("java.GeneralTransformer.Reset_MFA"));
                userActionDetails.put("roleName", Roles.FeatureRole.get("Reset_MFA").roleName);
                userActionDetails.put("onMouseOverMethod", "Tip('" + I18NUserUtil.getMsg("java.GeneralTransformer.Slave_is_not_permitted_to") + "',this);");
                userActionDetails.put("onMouseOutMethod", "UnTip(this);");
                userActionDetails.put("class", "disable");
                userActionDetails.put("category", "resetMFA");
                userActionsArray.put(userActionDetails);
                userActionDetails = new JSONObject();
            }
            userActionDetails.put("title", I18NUserUtil.getMsg("java.UserViewTransformer.ResetAllOwnedSharedResources"));
            userActionDetails.put(" ", I18NUserUtil.getMsg("java.GeneralTransformer.Slave_is_not_permitted_to"));
            userActionDetails.put("class", "disable");
            userActionDetails.put("category", "resetAndTransfer");
            userActionDetails.put("roleName", Roles.FeatureRole.get("PasswordReset_Bulk").roleName);
            userActionsArray.put(userActionDetails);
            userActionDetails = new JSONObject();
            userActionDetails.put("title", I18NUserUtil.getMsg("java.GeneralTransformer.Transfer_Ownership"));
            userActionDetails.put("onMouseOverMethod", "Tip('" + I18NUserUtil.getMsg("java.GeneralTransformer.Slave_is_not_permitted_to") + "',this);");
            userActionDetails.put("onMouseOutMethod", "UnTip(this);");
            userActionDetails.put("class", "disable");
            userActionDetails.put("category", "resetAndTransfer");
            userActionDetails.put("roleName", Roles.FeatureRole.get("User_Resource_TransferOwnership").roleName);
            userActionsArray.put(userActionDetails);
            userActionDetails = new JSONObject();
            userActionDetails.put("title", I18NUserUtil.getMsg("jsp.admin.associatemultipleusergroup.Associate_user_with_multiple_groups"));
            userActionDetails.put("onMouseOverMethod", "Tip('" + I18NUserUtil.getMsg("java.GeneralTransformer.Slave_is_not_permitted_to") + "',this);");
            userActionDetails.put("onMouseOutMethod", "UnTip(this);");
            userActionDetails.put("class", "disable");
            userActionDetails.put("category", "configure");
            userActionDetails.put("roleName", Roles.FeatureRole.get("UserGroup_Edit").roleName);
            userActionsArray.put(userActionDetails);
            userActionDetails = new JSONObject();
            // Edition support for ExportPassword_Settings decides whether the export entry exists
            // at all, in both branches.
            if (Roles.FeatureRole.get("ExportPassword_Settings").isEditionSupported()) {
                userActionDetails.put("title", I18NUserUtil.getMsg("jsp.admin.admin.Export_Passwords_Offline_Access"));
                userActionDetails.put("onMouseOverMethod", "Tip('" + I18NUserUtil.getMsg("java.GeneralTransformer.Slave_is_not_permitted_to") + "',this);");
                userActionDetails.put("onMouseOutMethod", "UnTip(this);");
                userActionDetails.put("class", "disable");
                userActionDetails.put("category", "configure");
                userActionDetails.put("roleName", Roles.FeatureRole.get("ExportPassword_Settings").roleName);
                userActionsArray.put(userActionDetails);
                userActionDetails = new JSONObject();
            }
            // The organisation-access entry appears only when MSP is enabled and the current
            // thread carries an MSP organisation context.
            if (MSPUtil.isMSPEnabled && MSPUtil.isMSPOrgInThread()) {
                userActionDetails.put("title", I18NUserUtil.getMsg("pmp.vct.Orgn_Access"));
                userActionDetails.put("onMouseOverMethod", "Tip('" + I18NUserUtil.getMsg("java.GeneralTransformer.Slave_is_not_permitted_to") + "',this);");
                userActionDetails.put("onMouseOutMethod", "UnTip(this);");
                userActionDetails.put("class", "disable");
                userActionDetails.put("category", "configure");
                userActionDetails.put("roleName", Roles.FeatureRole.get("MSPOrg_Add_Managers").roleName);
                userActionsArray.put(userActionDetails);
                userActionDetails = new JSONObject();
            }
            userActionDetails.put("title", I18NUserUtil.getMsg("java.GeneralTransformer.Edit_User"));
            userActionDetails.put("onMouseOverMethod", "Tip('" + I18NUserUtil.getMsg("java.GeneralTransformer.Slave_is_not_permitted_to") + "',this);");
            userActionDetails.put("onMouseOutMethod", "UnTip(this);");
            userActionDetails.put("class", "disable");
            userActionDetails.put("category", "userActions");
            userActionDetails.put("roleName", Roles.FeatureRole.get("User_Edit").roleName);
            userActionsArray.put(userActionDetails);
            userActionDetails = new JSONObject();
            userActionDetails.put("title", I18NUserUtil.getMsg("jsp.admin.associatemultipleusergroup.Associate_user_with_multiple_groups"));
            userActionDetails.put("onMouseOverMethod", "Tip('" + I18NUserUtil.getMsg("java.GeneralTransformer.Slave_is_not_permitted_to") + "',this);");
            userActionDetails.put("onMouseOutMethod", "UnTip(this);");
            userActionDetails.put("class", "disable");
            userActionDetails.put("category", "userActions");
            userActionDetails.put("roleName", Roles.FeatureRole.get("User_Edit").roleName);
            userActionsArray.put(userActionDetails);
            userActionDetails = new JSONObject();
            userActionDetails.put("title", I18NUserUtil.getMsg("jsp.admin.associatemultipleusergroup.Associate_user_with_multiple_groups"));
            userActionDetails.put("onMouseOverMethod", "Tip('" + I18NUserUtil.getMsg("java.GeneralTransformer.Slave_is_not_permitted_to") + "',this);");
            userActionDetails.put("onMouseOutMethod", "UnTip(this);");
            userActionDetails.put("class", "disable");
            userActionDetails.put("category", "userActions");
            userActionDetails.put("roleName", Roles.FeatureRole.get("User_Delete").roleName);
            userActionsArray.put(userActionDetails);
            userActionDetails = new JSONObject();
        } else {
            // Non-slave transfer access: the first failing check picks the tooltip, and only when
            // both pass does the entry get a dialog url.
            if (Roles.FeatureRole.get("AccessControl_Transfer").isEditionSupported() && !FeatureEditionMapper.isRAMOnly()) {
                // Super-admin status and self-operation matter only when the owned-approval-only
                // rule is enforced, as the else-if below shows.
                boolean isOperatingUserIsSuperAdmin = ResourceUtils.isSuperAdmin(loggedInUserId);
                boolean isCurrentUserIsOperatingUser = loggedInUserId.equals(operatedUserId);
                boolean ownedAppPriOnly = AccessControlUtils.enforceOwnedApprovalPriTransferOnly();
                // A user not required for any approval has nothing to hand over, so the entry is
                // disabled before the stricter rule is even considered.
                if (!AccessControlUtils.isRequiredForApproval(operatedUserId)) {
                    userActionDetails.put("class", "disable");
                    userActionDetails.put("onMouseOverMethod", "Tip('" + I18NUserUtil.getMsg("java.GeneralTransformer.User_does_not_control_any") + "',this);");
                    userActionDetails.put("onMouseOutMethod", "UnTip(this);");
                } else if (ownedAppPriOnly && !isCurrentUserIsOperatingUser && !isOperatingUserIsSuperAdmin) {
                    userActionDetails.put("class", "disable");
                    userActionDetails.put("onMouseOverMethod", "Tip('" + I18NUserUtil.getMsg("java.access.control.approval.transfer.loging.user.or.super.admin.error.mes") + "',this);");
                    userActionDetails.put("onMouseOutMethod", "UnTip(this);");
                } else {
                    userActionDetails.put("url", "/ChangeAccessControlOwner.ec?USERID=" + operatedUserId);
                    userActionDetails.put("action", "invokeMenuAction");
                    userActionDetails.put("emberAction", "showUserActionInDialog");
                    userActionDetails.put("width","750");
                }
                // Title, roleName and category are set after the branch so enabled and disabled
                // variants carry the same identifying keys.
                userActionDetails.put("title", I18NUserUtil.getMsg("java.GeneralTransformer.Transfer_Access"));
                userActionDetails.put("roleName", Roles.FeatureRole.get("AccessControl_Transfer").roleName);
                userActionDetails.put("category", "resetAndTransfer");
                userActionsArray.put(userActionDetails);
                userActionDetails = new JSONObject();
            }
            if (TwoFactorAuthUtils.isTwoFactorEnabledGlobaly() && Roles.FeatureRole.get("Reset_MFA").isEditionSupported()) {
                // The dialog url is set before the self check, so the self-operated entry keeps
                // its url while also receiving class disable and the tooltip.
                userActionDetails.put("url", "/ResetMFA.ec?USERID=" + operatedUserId);
                userActionDetails.put("action", "invokeMenuAction");
                userActionDetails.put("emberAction", "showUserActionInDialog");
                userActionDetails.put("width","750");
                userActionDetails.put("title", I18NUserUtil.getMsg("java.GeneralTransformer.Reset_MFA"));
                userActionDetails.put("roleName", Roles.FeatureRole.get("Reset_MFA").roleName);
                userActionDetails.put("category", "resetMFA");
                // Operating on the logged-in user's own account marks the Reset MFA entry
                // disabled.
                if (operatedUserId.equals(loggedInUserId)) {
                    userActionDetails.put("onMouseOverMethod", "Tip('" + I18NUserUtil.getMsg("java.GeneralTransformer.Currently_logged_in_user_cannot_Manage") + "',this);");
                    userActionDetails.put("onMouseOutMethod", "UnTip(this);");
                    userActionDetails.put("class", "disable");
                }
                userActionsArray.put(userActionDetails);
                userActionDetails = new JSONObject();
            }
            // Reset-all for owned and shared resources has no enable check of its own here; the
            // roleName later decides through the exclusion filter.
            userActionDetails.put("title", I18NUserUtil.getMsg("java.UserViewTransformer.ResetAllOwnedSharedResources"));
            userActionDetails.put("url", "/ResetAllOwnedSharedPasswords.cc?USERID=" + operatedUserId);
            userActionDetails.put("action", "invokeMenuAction");
            userActionDetails.put("emberAction", "showUserActionInDialog");
            userActionDetails.put("width","550");
            userActionDetails.put("category", "resetAndTransfer");
            userActionDetails.put("roleName", Roles.FeatureRole.get("PasswordReset_Bulk").roleName);
            userActionsArray.put(userActionDetails);
            userActionDetails = new JSONObject();
            userActionDetails.put("title", I18NUserUtil.getMsg("java.GeneralTransformer.Transfer_Ownership"));
            // Disabled only when the user owns neither resources nor PKI items; owning either one
            // enables the ownership dialog.
            if (!isOwner && !isCertificateOwner) {
                userActionDetails.put("src", "/themes/passtrix/images/change_ownership_disabled.gif");
                userActionDetails.put("onMouseOverMethod", "Tip('" + I18NUserUtil.getMsg("java.GeneralTransformer.User_does_not_own_any") + "',this);");
                userActionDetails.put("onMouseOutMethod", "UnTip(this);");
                userActionDetails.put("class", "disable");
            } else {
                userActionDetails.put("src", "/themes/passtrix/images/change_ownership_ico.gif");
                userActionDetails.put("emberAction", "showUserActionInDialog");
            }
            // Both owned group lists are fetched to choose the target page: any owned static or
            // criteria group routes through the confirmation page first.
            ArrayList<Long> stResGroupIds = ResourceUtils.getAllOwnedStaticResourceGroupIds(operatedUserId);
            ArrayList<Long> critResGroupIds = ResourceUtils.getAllOwnedCriteriaResourceGroupIds(operatedUserId);

            int stGrpSize = stResGroupIds.size();
            int crGrpiSize = critResGroupIds.size();
            String url = null;
            // For example, 0 static and 2 criteria groups owned gives the ChangeOwnerConfirm url,
            // while 0 and 0 gives ChangeOwner directly; the url is set even when the entry is
            // disabled.
            if ((stGrpSize <= 0) && (crGrpiSize <= 0)) {
                url = "ChangeOwner.ec?USERID=" + operatedUserId + "&USERNAME=dummy";
            } else {
                url = "ChangeOwnerConfirm.ec?USERID=" + operatedUserId + "&USERNAME=dummy";
            }
            userActionDetails.put("category", "resetAndTransfer");
            userActionDetails.put("roleName", Roles.FeatureRole.get("User_Resource_TransferOwnership").roleName);
            // Width is put as an integer here, whereas the other entries pass width as a string.
            userActionDetails.put("width", 500);
            userActionDetails.put("url", url);
            userActionsArray.put(userActionDetails);
            userActionDetails = new JSONObject();
            userActionDetails.put("title", I18NUserUtil.getMsg("jsp.admin.associatemultipleusergroup.Associate_user_with_multiple_groups"));
            // Associating a user with groups needs at least one user group to exist; with zero
            // groups the entry is disabled with that tooltip.
            if (PMPUtils.getUserGroupCount() > 0) {
                userActionDetails.put("url", "/AssociateMultipleUserGroup.ec?USER_ID=" + operatedUserId);
                userActionDetails.put("action", "invokeMenuAction");
                userActionDetails.put("emberAction", "showUserActionInDialog");
                userActionDetails.put("width","640");
            } else {
                userActionDetails.put("onMouseOverMethod", "Tip('" + I18NUserUtil.getMsg("java.GeneralTransformer.Atleast_one_user_group_must_be_added") + "',this);");
                userActionDetails.put("onMouseOutMethod", "UnTip(this);");
                userActionDetails.put("class", "disable");
            }
            userActionDetails.put("category", "configure");
            userActionDetails.put("roleName", Roles.FeatureRole.get("UserGroup_Edit").roleName);
            userActionsArray.put(userActionDetails);
            userActionDetails = new JSONObject();
            // The dialog title HTML-encodes the user name because it is inserted into markup,
            // while url parts below go through ClientUtil.EncodeString instead.
            if (Roles.FeatureRole.get("ExportPassword_Settings").isEditionSupported()) {
                userActionDetails.put("title", I18NUserUtil.getMsg("jsp.admin.admin.Export_Passwords_Offline_Access"));
                userActionDetails.put("dialogTitle", I18NUserUtil.getMsg("jsp.admin.admin.Export_Passwords_Offline_Access_for", IAMEncoder.encodeHTML(user)));
                // An MSP user viewed outside an MSP organisation context cannot have export
                // settings changed; the same three-part test recurs for edit, lock and delete.
                if (MSPUtil.isMSPEnabled && isOperatedUserAMSPUser && !MSPUtil.isMSPOrgInThread()) {
                    userActionDetails.put("onMouseOverMethod", "Tip('" + I18NUserUtil.getMsg("java.GeneralTransformer.MSP_Org_User_ExpSettings_cannot_be_changed") + "',this);");
                    userActionDetails.put("onMouseOutMethod", "UnTip(this);");
                    userActionDetails.put("class", "disable");
                } else {
                    userActionDetails.put("url", "/OfflineUserSettings.ec?USER_ID=" + operatedUserId);
                    userActionDetails.put("action", "invokeMenuAction");
                    userActionDetails.put("emberAction", "showUserActionInDialog");
                    userActionDetails.put("width","850");
                }
                userActionDetails.put("category", "configure");
                userActionDetails.put("roleName", Roles.FeatureRole.get("ExportPassword_Settings").roleName);
                userActionsArray.put(userActionDetails);
                userActionDetails = new JSONObject();
            }
            userActionDetails.put("category", "configure");
            userActionDetails.put("roleName", Roles.FeatureRole.get("ExportPassword_Settings").roleName);
            userActionsArray.put(userActionDetails);
            userActionDetails = new JSONObject();
            // Organisation access is disabled for the logged-in user's own account and otherwise
            // opens the organisation manage dialog for the target.
            if (MSPUtil.isMSPEnabled && MSPUtil.isMSPOrgInThread()) {
                userActionDetails.put("title", I18NUserUtil.getMsg("pmp.vct.Orgn_Access"));
                if (operatedUserId.equals(loggedInUserId)) {
                    userActionDetails.put("src", "/themes/passtrix/images/orgn_manage_disabled.gif");
                    userActionDetails.put("onMouseOverMethod", "Tip('" + I18NUserUtil.getMsg("java.GeneralTransformer.Currently_logged_in_user_cannot_Manage") + "',this);");
                    userActionDetails.put("onMouseOutMethod", "UnTip(this);");
                    userActionDetails.put("class", "disable");
                } else {
                    userActionDetails.put("src", "/themes/passtrix/images/orgn-manage.gif");
                    userActionDetails.put("url", "/UserOrganizationManage.ec?USER_ID=" + operatedUserId);
                    userActionDetails.put("action", "invokeMenuAction");
                    userActionDetails.put("emberAction", "showUserActionInDialog");
                    userActionDetails.put("width","640");
                }
                userActionDetails.put("category", "configure");
                userActionDetails.put("roleName", Roles.FeatureRole.get("MSPOrg_Add_Managers").roleName);
                userActionsArray.put(userActionDetails);
                userActionDetails = new JSONObject();
            }

            ClientUtil.escapeChars(ClientUtil.getEscapedSearchString(user), "'").replace("\"","&quot;");
            // The edit entry's roleName depends on the branch: User_APIUser_Edit for API users,
            // User_Edit for regular users, and none when disabled for MSP reasons.
            userActionDetails.put("title", I18NUserUtil.getMsg("java.GeneralTransformer.Edit_User"));
            userActionDetails.put("dialogTitle", I18NUserUtil.getMsg("java.GeneralTransformer.Edit_User") + " - " + IAMEncoder.encodeHTML(user));
            // Editing is blocked for an MSP user while the thread has no MSP organisation context;
            // width is still set so the entry keeps its layout.
            if (MSPUtil.isMSPEnabled && isOperatedUserAMSPUser && !MSPUtil.isMSPOrgInThread()) {
                userActionDetails.put("src", "/themes/passtrix/images/edit_disabled.gif");
                userActionDetails.put("onMouseOverMethod", "Tip('" + I18NUserUtil.getMsg("java.GeneralTransformer.MSP_Org_User_cannot_be_edited") + "',this);");
                userActionDetails.put("onMouseOutMethod", "UnTip(this);");
                userActionDetails.put("class", "disable");
                userActionDetails.put("width","1000");
            } else {
                // API users get a form carrying DNSNAME but no RULEID, LNAME or second-factor user
                // names, which only the regular EditUser url passes.
                if (cliUser != null) {
                    // Each free-text field is passed through ClientUtil.EncodeString before
                    // joining into the query string, so values containing ampersands or equals
                    // signs do not split parameters.
                    userActionDetails.put("url", "/EditAPIUser.ec?LOGINID=" + loginId + "&USERID=" + operatedUserId + "&USER=" + ClientUtil.EncodeString(user)
                            + "&EMAIL=" + ClientUtil.EncodeString(emailId) + "&ROLE=" + ClientUtil.EncodeString(role)
                            + "&DEPT=" + ClientUtil.EncodeString(dept) + "&LOCATION=" + ClientUtil.EncodeString(location)
                            + "&FNAME=" + ClientUtil.EncodeString(fname)+ "&DNSNAME=" + ClientUtil.EncodeString(dnsName));
                    userActionDetails.put("action", "invokeMenuAction");
                    userActionDetails.put("emberAction", "showUserActionInDialog");
                    userActionDetails.put("width","1000");
                    userActionDetails.put("roleName", Roles.FeatureRole.get("User_APIUser_Edit").roleName);
                } else {
                    userActionDetails.put("src", "/themes/passtrix/images/editicon.gif");
                    userActionDetails.put("url", "/EditUser.ec?RULEID=" + ruleId + "&LOGINID=" + loginId + "&USERID=" + operatedUserId + "&USER=" + ClientUtil.EncodeString(user)
                            + "&EMAIL=" + ClientUtil.EncodeString(emailId) + "&ROLE=" + ClientUtil.EncodeString(role)
                            + "&DEPT=" + ClientUtil.EncodeString(dept) + "&LOCATION=" + ClientUtil.EncodeString(location) + "&FNAME=" + ClientUtil.EncodeString(fname)
                            + "&LNAME=" + ClientUtil.EncodeString(lname) + "&RSAUSERNAME=" + ClientUtil.EncodeString(rsaUserName)
                            + "&RADIUSUSERNAME=" + ClientUtil.EncodeString(radiusUserName) + "&PHONEFACTORUSERNAME=" + ClientUtil.EncodeString(phoneFactorUserName)
                            + "&DUOUSERNAME=" + ClientUtil.EncodeString(duoUserName));
                    userActionDetails.put("action", "invokeMenuAction");
                    userActionDetails.put("emberAction", "showUserActionInDialog");
                    userActionDetails.put("width","1000");
                    userActionDetails.put("roleName", Roles.FeatureRole.get("User_Edit").roleName);
                }
            }
            userActionDetails.put("category", "userActions");
            userActionsArray.put(userActionDetails);
            userActionDetails = new JSONObject();

            // The role is looked up by user id rather than taken from the NAME4 parameter used in
            // the edit urls.
            String roleName = PMPUserUtil.getUserRole(operatedUserId);
            // Only in a RAM-only edition and only for non-admin roles does an extra entry for
            // editing the connection type appear.
            if (FeatureEditionMapper.isRAMOnly() && !RoleUtil.isAdminRole(roleName)) {
                userActionDetails.put("title", I18NUserUtil.getMsg("java.GeneralTransformer.Edit_User_Conn_type"));
                userActionDetails.put("dialogTitle", I18NUserUtil.getMsg("java.GeneralTransformer.Edit_User_Conn_type") + " - " + IAMEncoder.encodeHTML(user)); 
                userActionDetails.put("src", "/themes/passtrix/images/editicon.gif");
                userActionDetails.put("url", "/EditUserConnType.ec?USER_ID=" + operatedUserId);
                userActionDetails.put("action", "invokeMenuAction");
                userActionDetails.put("emberAction", "showUserActionInDialog");
                userActionDetails.put("width","1000");
                userActionDetails.put("roleName", Roles.FeatureRole.get("User_Edit").roleName);
                userActionDetails.put("category", "userActions");
                userActionsArray.put(userActionDetails);
                userActionDetails = new JSONObject();
            }
            // For example, status DISABLED yields the unlock title, and ACTIVE or null yields the
            // lock title; the same ToggleUserLogin page serves both.
            String title = ((userStatus != null) && userStatus.equals("DISABLED")) ? I18NUserUtil.getMsg("java.UseTransformer.unlock_user") : I18NUserUtil.getMsg("java.UseTransformer.lock_user");
            userActionDetails.put("title", title);
            // Checks run in order: the MSP restriction, then self-lock, and only then is the
            // toggle dialog enabled.
            if (MSPUtil.isMSPEnabled && isOperatedUserAMSPUser && !MSPUtil.isMSPOrgInThread()) {
                userActionDetails.put("onMouseOverMethod", "Tip('" + I18NUserUtil.getMsg("java.UseTransformer.status.MSP_Org_User_cannot") + "',this);");
                userActionDetails.put("onMouseOutMethod", "UnTip(this);");
                userActionDetails.put("class", "disable");
            } else if (operatedUserId.equals(loggedInUserId)) {
                userActionDetails.put("onMouseOverMethod", "Tip('" + I18NUserUtil.getMsg("java.UseTransformer.status.logged_in_user_cannot") + "',this);");
                userActionDetails.put("onMouseOutMethod", "UnTip(this);");
                userActionDetails.put("class", "disable");
            } else {
                userActionDetails.put("url", "/ToggleUserLogin.ec?USERID=" + operatedUserId);
                userActionDetails.put("action", "invokeMenuAction");
                userActionDetails.put("emberAction", "showUserActionInDialog");
                userActionDetails.put("width","500");
            }
            userActionDetails.put("category", "userActions");
            userActionDetails.put("roleName", Roles.FeatureRole.get("User_Lock_UnLock").roleName);
            userActionsArray.put(userActionDetails);
            userActionDetails = new JSONObject();
            // The disabled delete icon is the default and is replaced only in the final branch
            // where deletion is allowed.
            userActionDetails.put("src", "/themes/passtrix/images/delete_disabled.gif");
            // The delete entry tries blocking reasons in order and the first match supplies the
            // tooltip: demo mode, MSP restriction, owned resources, self, approval duty,
            // super-admin rule, account manager, client-org ownership, then security-advisory
            // primary contact.
            if (ClientUtil.isDemo) {
                userActionDetails.put("title", I18NUserUtil.getMsg("pmp.mid.Delete_User"));
                userActionDetails.put("onMouseOverMethod", "Tip('" + ClientUtil.demoMessage + "',this);");
                userActionDetails.put("onMouseOutMethod", "UnTip(this);");
                userActionDetails.put("class", "disable");
            } else if (MSPUtil.isMSPEnabled && isOperatedUserAMSPUser && !MSPUtil.isMSPOrgInThread()) {
                userActionDetails.put("title", I18NUserUtil.getMsg("pmp.mid.Delete_User"));
                userActionDetails.put("onMouseOverMethod", "Tip('" + I18NUserUtil.getMsg("java.GeneralTransformer.MSP_Org_User_cannot_be_deleted") + "',this);");
                userActionDetails.put("onMouseOutMethod", "UnTip(this);");
                userActionDetails.put("class", "disable");
            } else if (isOwner) {
                userActionDetails.put("onMouseOverMethod", "Tip('" + I18NUserUtil.getMsg("java.GeneralTransformer.User_owns_resources_Transfer_ownership") + "',this);");
                userActionDetails.put("onMouseOutMethod", "UnTip(this);");
                userActionDetails.put("class", "disable");
                userActionDetails.put("title", I18NUserUtil.getMsg("pmp.mid.Delete_User"));
            } else if (operatedUserId.equals(loggedInUserId)) {
                userActionDetails.put("onMouseOverMethod", "Tip('" + I18NUserUtil.getMsg("java.GeneralTransformer.Currently_logged_in_user_cannot") + "',this);");
                userActionDetails.put("onMouseOutMethod", "UnTip(this);");
                userActionDetails.put("class", "disable");
                userActionDetails.put("title", I18NUserUtil.getMsg("pmp.mid.Delete_User"));
            } else if (AccessControlUtils.isRequiredForApproval(operatedUserId)) {
                userActionDetails.put("onMouseOverMethod", "Tip('" + I18NUserUtil.getMsg("java.GeneralTransformer.User_is_required_to_approve") + "',this);");
                userActionDetails.put("onMouseOutMethod", "UnTip(this);");
                userActionDetails.put("class", "disable");
                userActionDetails.put("title", I18NUserUtil.getMsg("pmp.mid.Delete_User"));
            } else if (!AutoLogonHelperUtil.isSuperAdminDeletionAllowed(operatedUserId)) {
                userActionDetails.put("onMouseOverMethod", "Tip('" + I18NUserUtil.getMsg("java.PersistenceHandler.Super_Administrator_deletion_audit_reason") + "',this);");
                userActionDetails.put("onMouseOutMethod", "UnTip(this);");
                userActionDetails.put("class", "disable");
                userActionDetails.put("title", I18NUserUtil.getMsg("pmp.mid.Delete_User"));
            } else if (MSPUtil.isMSPEnabled && MSPUtil.isMSPOrgInThread() && OrganizationUtil.getOrgsForAccMgr(operatedUserId).size() > 0) {
                userActionDetails.put("onMouseOverMethod", "Tip('" + I18NUserUtil.getMsg("java.GeneralTransformer.User_is_OrgAccountManager") + "',this);");
                userActionDetails.put("onMouseOutMethod", "UnTip(this);");
                userActionDetails.put("class", "disable");
                userActionDetails.put("title", I18NUserUtil.getMsg("pmp.mid.Delete_User"));
            } else if (MSPUtil.isMSPEnabled && MSPUtil.isMSPOrgInThread() && PersistenceHandler.isClientOrgResourceOwner(operatedUserId)) {
                userActionDetails.put("onMouseOverMethod", "Tip('" + I18NUserUtil.getMsg("java.UserViewTransformer.User_owns_ResourcesInClientOrg") + "',this);");
                userActionDetails.put("onMouseOutMethod", "UnTip(this);");
                userActionDetails.put("class", "disable");
                userActionDetails.put("title", I18NUserUtil.getMsg("pmp.mid.Delete_User"));
            } else if (SecurityAdvDataHandler.isDataAdded() && isOperatedUserAMSPUser && emailId.equals(Config.getInstance().getPrimaryContact())) {
                userActionDetails.put("onMouseOverMethod", "Tip('" + I18NUserUtil.getMsg("java.UserViewTransformer.Security_Advisories_Configured_with_Email_as_Primary_Contact") + "',this);");
                userActionDetails.put("onMouseOutMethod", "UnTip(this);");
                userActionDetails.put("class", "disable");
                userActionDetails.put("title", I18NUserUtil.getMsg("pmp.mid.Delete_User"));
            } else {
                // Only here, with every blocking check passed, does the entry get the active icon
                // and the DeleteUser dialog url.
                userActionDetails.put("src", "/themes/passtrix/images/delete_ico.gif");
                userActionDetails.put("title", I18NUserUtil.getMsg("pmp.mid.Delete_User"));
                userActionDetails.put("url", "DeleteUser.ec?ACTION_SOURCE=ACViewUserList&USER_ID=" + operatedUserId);
                userActionDetails.put("action", "invokeMenuAction");
                userActionDetails.put("emberAction", "showUserActionInDialog");
            }
            userActionDetails.put("roleName", Roles.FeatureRole.get("User_Delete").roleName);
            userActionDetails.put("category", "userActions");
            userActionsArray.put(userActionDetails);
        }
        // All built entries go to the exclusion filter together with the request, and its result
        // rather than the raw array is what the caller receives.
        return HomeTabViewUtils.checkRoleNameAndExcludeMenu(userActionsArray, request);
    }

    /**
     * Deletes the users listed in USER_ID after confirming the caller holds the User_Delete
     * feature role, returning a message string either way. A caller without the role gets an
     * access-forbidden audit entry and a not-allowed message, and nothing is deleted.
     */
    public static String deleteUserAction(HttpServletRequest request) throws Exception {
        logger.finest("execute called in DeleteUserAction");
        String message = "";

        // The remote host and principal name are captured first because both the forbidden audit
        // and the deletion record them.
        String ipAddress = ClientUtil.getRemoteHost(request);
        String loginUser = request.getUserPrincipal().getName();

        // The role check runs before any parameter is read, so a forbidden caller never reaches
        // PersistenceHandler.deleteUser.
        if (!request.isUserInRole(Roles.FeatureRole.get("User_Delete").roleName)) {
            PersistenceHandler.userAudit(I18NUserUtil.getMsg("java.CustomImportResourcesAction.Not_Applicable"), loginUser, ipAddress, AuditConstants.accessForbidden, I18NUtil.getMsg("java.AccessControlAction.Access_to_this_view_has_been_forbidden"));
            logger.log(Level.SEVERE, "Access to the view DeleteUserAction has been forbidden");
            return I18NUserUtil.getMsg("java.AccessControlAction.You_are_not_allowed_to_access");
        }
        try {
            // getParameterValues returns every USER_ID value, so one request can delete several
            // users; PersistenceHandler.deleteUser builds the result message.
            String[] userId = request.getParameterValues("USER_ID");
            message = PersistenceHandler.deleteUser(userId, ipAddress, loginUser);
        } catch (Exception e) {
            logger.log(Level.SEVERE, "Exception while deleting user", e);
            message = I18NUserUtil.getMsg("java.DeleteUserAction.Error_in_deleting_user");
        }
        return message;
    }

    /**
     * Builds the resource-group action menu for GROUPID, following the same entry layout as the
     * user menu. When not a slave it adds edit, two share entries, ownership transfer, key
     * rotation, bulk and scheduled reset, integrity checks, password actions, scheduled HTML
     * export and account discovery, plus connection settings and command control when their
     * conditions hold. On a slave it emits a fixed set of disabled entries instead, and the
     * exclusion filter runs in both cases.
     */
    public static JSONArray getResourceGroupActionsMenuJson(HttpServletRequest request) throws Exception {
        JSONArray resGrpActionsJsonArray = new JSONArray();
        JSONObject resGrpJsonObject = new JSONObject();
        JSONObject dialogConfig = new JSONObject();
        // GROUPID must be numeric or parseLong throws; GNAME and GDESC are used as given for the
        // Default Group check and the dialog urls.
        Long groupId = Long.parseLong(request.getParameter("GROUPID"));
        String groupName = request.getParameter("GNAME");
        String groupDesc = request.getParameter("GDESC");
        // The first schedule check fills reason, which later becomes the tooltip of the scheduled
        // password reset entry; empty reason when nothing is scheduled.
        boolean isNextScheduleAvailable = PasswordRotationUtil.isNextScheduleAvailable(groupId);
        // imgName is not reassigned before the scheduled reset entry uses it, so that entry always
        // shows this image; it is reused afterwards for export and discovery icons.
        String imgName = "scheduled_enabled.gif";
        String reason = "";
        if (isNextScheduleAvailable) {
            reason = I18NUserUtil.getMsg("java.GroupView.This_Group_hasBeen_scheduled");
        }
        String url = null;
        String resGrpName = "";
        Long groupOwnerId = null;
        String resourceGrpOwner = "";
        boolean isCriteriaGroup = false;
        String userName = request.getUserPrincipal().getName();
        boolean isCriteriaAdmin = false;
        Long gId = null;
        String childDialogTitle = "";
        // Everything enabled lives in this branch; the else branch at the end covers the slave
        // case with disabled entries.
        if (!ClientUtil.isSlave) {
            // The group named Default Group, matched exactly by its GNAME parameter, cannot be
            // renamed, so its edit entry is disabled with that tooltip.
            if (groupName.equals("Default Group")) {
                resGrpJsonObject.put("src", "/themes/passtrix/images/edit_disabled.gif");
                resGrpJsonObject.put("title", I18NUserUtil.getMsg("java.ResGrpTransformer.Edit_Resource_Group"));
                resGrpJsonObject.put("onMouseOverMethod", "Tip('" + I18NUserUtil.getMsg("java.UserViewUtils.Default_Group_cannot_be_renamed") + "',this);");
                resGrpJsonObject.put("onMouseOutMethod", "UnTip(this);");
                resGrpJsonObject.put("class", "disable");
                resGrpJsonObject.put("roleName", "ResourceGroup_Edit");
                resGrpJsonObject.put("category", "resGrpEdit");
                resGrpActionsJsonArray.put(resGrpJsonObject);
                resGrpJsonObject = new JSONObject();
            } else if (!ClientUtil.isSlave()) {
                isCriteriaGroup = PersistenceHandler.isCriteriaGroup(new Long(groupId));
                userName = request.getUserPrincipal().getName();
                resGrpJsonObject.put("roleName", "ResourceGroup_Edit");
                resGrpJsonObject.put("category", "resGrpEdit");
                resGrpJsonObject.put("src", "/themes/passtrix/images/editicon.gif");
                resGrpJsonObject.put("title", I18NUserUtil.getMsg("java.ResGrpTransformer.Edit_Resource_Group"));
                resGrpJsonObject.put("url", "/AddResourceGroupDialog.ec?operation=edit&GROUPID=" + groupId + "&GROUPNAME=" + ClientUtil.EncodeString(groupName));
                resGrpJsonObject.put("emberAction", "showUserActionInDialog");
                resGrpJsonObject.put("width", "580");
                resGrpActionsJsonArray.put(resGrpJsonObject);
                resGrpJsonObject = new JSONObject();
            } else {
                resGrpJsonObject.put("src", "/themes/passtrix/images/edit_disabled.gif");
                resGrpJsonObject.put("title", I18NUserUtil.getMsg("java.ResGrpTransformer.Edit_Resource_Group"));
                resGrpJsonObject.put("onMouseOverMethod", "Tip('" + I18NUserUtil.getMsg("java.GeneralTransformer.Slave_is_not_permitted_to") + "',this);");
                resGrpJsonObject.put("onMouseOutMethod", "UnTip(this);");
                resGrpJsonObject.put("class", "disable");
                resGrpJsonObject.put("roleName", "ResourceGroup_Edit");
                resGrpJsonObject.put("category", "resGrpEdit");
                resGrpActionsJsonArray.put(resGrpJsonObject);
                resGrpJsonObject = new JSONObject();
            }

            //share to user
            resGrpName = IAMEncoder.encodeHTMLAttribute(PMPUtils.getGroupName(groupId));
            // The owner id is resolved so the owner's name can appear in the share dialog title
            // next to the group name.
            groupOwnerId = PMPUtils.getGroupOwnerID(groupId);
            resourceGrpOwner = PMPUtils.getUserName(groupOwnerId);
            String shareGrantMessage = I18NUserUtil.getMsg("jsp.admin.users.UserSharing.To_share_the_resource_group");

            // Whether the group is criteria-based decides which nested action the grant message
            // embeds below.
            isCriteriaGroup = PersistenceHandler.isCriteriaGroup(groupId);
            userName = request.getUserPrincipal().getName();
            isCriteriaAdmin = PMPUtils.isUserOptionEnabled(userName, "CRITERIAADMIN");
            gId = PersistenceHandler.getDefaultGroupId(userName);
            boolean defaultCheck = false;
            // Ids are compared as strings, so a group whose id matches the user's default group id
            // sets defaultCheck.
            if (groupId.toString().equals(gId.toString())) {
                defaultCheck = true;
            }

            // The logged-in user id is needed for the criteria-group grant message and for the
            // export-to-HTML check further on.
            Long loggedInUserId = PersistenceHandler.getUserId(request);
            // url and params carry the same operation type and group id, one for loading the table
            // and one passed separately to the UserPerfShare action.
            resGrpJsonObject.put("url", "ResourceGroupToUserSharedFilterTable.ec?OPERATIONTYPE=groupUserShare&RESOURCEGROUPID=" + groupId);
            resGrpJsonObject.put("params", "OPERATIONTYPE=groupUserShare&RESOURCEGROUPID=" + groupId);
            resGrpJsonObject.put("emberAction", "UserPerfShare");
            // The dialog title is built from the HTML-attribute-encoded group name and the owner
            // name, and getUserPerfDialogJson wraps it into the dialog configuration.
            dialogConfig = HomeTabViewUtils.getUserPerfDialogJson(I18NUserUtil.getMsg("java.UserViewUtils.Share_Owned_By_To_Other_Users", resGrpName, resourceGrpOwner));
            resGrpJsonObject.put("dialogConfig", dialogConfig);
            childDialogTitle = I18NUserUtil.getMsg("java.UserSharingUtil.ListOfApplicableResources");
            // Criteria groups embed an action that shows the group's matching entities using the
            // group and user ids; static groups embed an account listing keyed by RESOURCEGROUPID
            // with status complete.
            if (isCriteriaGroup) {
                resGrpJsonObject.put("shareGrantMessage", I18NUserUtil.getMsg("java.UserViewUtils.Grant_Permission_message_resourcegroups", resGrpName, "{{action \"showCriteriaGroupEntitiesJsp\" " + groupId + " " + loggedInUserId + " \"" + childDialogTitle + "\"}}"));
            } else {
                resGrpJsonObject.put("shareGrantMessage", I18NUserUtil.getMsg("java.UserViewUtils.Grant_Permission_message_resourcegroups", resGrpName, "{{action \"getListOfAccounts\" " + groupId + " \"complete\" \"" + childDialogTitle + "\" \"RESOURCEGROUPID\"}}"));
            }
            resGrpJsonObject.put("src", "/themes/passtrix/images/change_password.gif");
            resGrpJsonObject.put("title", I18NUserUtil.getMsg("java.GeneralTransformer.Share_to_Users"));
            resGrpJsonObject.put("width", "700");
            resGrpJsonObject.put("roleName", Roles.FeatureRole.get("ResourceGroup_Share_WithUser").roleName);
            resGrpJsonObject.put("category", "share");
            resGrpActionsJsonArray.put(resGrpJsonObject);
            resGrpJsonObject = new JSONObject();

            //share to user-group
            resGrpName = IAMEncoder.encodeHTMLAttribute(PMPUtils.getGroupName(groupId));
            groupOwnerId = PMPUtils.getGroupOwnerID(groupId);
            resourceGrpOwner = PMPUtils.getUserName(groupOwnerId);
            shareGrantMessage = I18NUserUtil.getMsg("jsp.admin.users.UserSharing.To_share_the_resource_group_usergroup");

            isCriteriaGroup = PersistenceHandler.isCriteriaGroup(groupId);
            userName = request.getUserPrincipal().getName();
            isCriteriaAdmin = PMPUtils.isUserOptionEnabled(userName, "CRITERIAADMIN");
            gId = PersistenceHandler.getDefaultGroupId(userName);
            defaultCheck = false;
            if (groupId.toString().equals(gId.toString())) {
                defaultCheck = true;
            }

            // The user-group share entry repeats the user share setup with the groupUserGroupShare
            // operation, the user-group dialog helper and its own message keys.
            resGrpJsonObject.put("url", "ResourceGroupToUserGroupSharedFilterTable.ec?OPERATIONTYPE=groupUserGroupShare&RESOURCEGROUPID=" + groupId);
            resGrpJsonObject.put("params", "OPERATIONTYPE=groupUserGroupShare&RESOURCEGROUPID=" + groupId);
            resGrpJsonObject.put("emberAction", "UserPerfShare");
            dialogConfig = HomeTabViewUtils.getUserGroupPerfDialogJson(I18NUserUtil.getMsg("java.UserViewUtils.Share_Owned_By_To_Other_User_Groups", resGrpName, resourceGrpOwner));
            resGrpJsonObject.put("dialogConfig", dialogConfig);
            childDialogTitle = I18NUserUtil.getMsg("java.UserSharingUtil.ListOfApplicableResources");
            if (isCriteriaGroup) {
                resGrpJsonObject.put("shareGrantMessage", I18NUserUtil.getMsg("java.UserViewUtils.Grant_Permission_message_resourcegroups_usergroup", resGrpName, "{{action \"showCriteriaGroupEntitiesJsp\" " + groupId + " " + loggedInUserId + " \"" + childDialogTitle + "\"}}"));
            } else {
                resGrpJsonObject.put("shareGrantMessage", I18NUserUtil.getMsg("java.UserViewUtils.Grant_Permission_message_resourcegroups_usergroup", resGrpName, "{{action \"getListOfAccounts\" " + groupId + " \"complete\" \"" + childDialogTitle + "\" \"RESOURCEGROUPID\"}}"));
            }
            resGrpJsonObject.put("src", "/themes/passtrix/images/change_password.gif");
            resGrpJsonObject.put("title", I18NUserUtil.getMsg("java.GeneralTransformer.Share_to_User_Groups"));
            resGrpJsonObject.put("width", "700");
            resGrpJsonObject.put("category", "share");
            resGrpJsonObject.put("roleName", Roles.FeatureRole.get("ResourceGroup_Share_WithUserGroup").roleName);
            resGrpActionsJsonArray.put(resGrpJsonObject);
            resGrpJsonObject = new JSONObject();

            // Ownership transfer passes both id and encoded name in the url and has no enable
            // condition here, so only the roleName filter can remove it.
            url = "/TransferGroup.ec";
            //OwnerChange Setting
            resGrpJsonObject.put("src", "/themes/passtrix/images/change_password.gif");
            resGrpJsonObject.put("title", I18NUserUtil.getMsg("java.GeneralTransformer.Transfer_Ownership"));
            resGrpJsonObject.put("url", url + "?GROUPID=" + groupId + "&GROUPNAME=" + ClientUtil.EncodeString(groupName));
            resGrpJsonObject.put("emberAction", "showUserActionInDialog");
            resGrpJsonObject.put("width", "450");
            resGrpJsonObject.put("category", "share");
            resGrpJsonObject.put("roleName", Roles.FeatureRole.get("ResourceGroup_TransferOwnership").roleName);
            resGrpActionsJsonArray.put(resGrpJsonObject);
            resGrpJsonObject = new JSONObject();

            //rotate key Settings
            resGrpJsonObject.put("roleName", Roles.FeatureRole.get("Rotate_key").roleName);
            resGrpJsonObject.put("title", I18NUserUtil.getMsg("java.HomeTabViewUtils.Rotate_key"));
            // Key rotation stays enabled while the available license count is zero or more; a
            // negative count disables it and shows the total license count in the tooltip.
            if (PKIDataProcessor.getKeyMangagerAvailableLicenseCount() >= 0) {
                resGrpJsonObject.put("url", "/RotateKeyGroup.ec?GROUPID=" + groupId);
                resGrpJsonObject.put("action", "invokeMenuAction");
                resGrpJsonObject.put("emberAction", "showUserActionInDialog");
                resGrpJsonObject.put("width", "620");
                resGrpJsonObject.put("category", "passwordReset");
            } else {
                resGrpJsonObject.put("onMouseOverMethod", "Tip('" + I18NUserUtil.getMsg("java.HomeTabViewUtils.sshPrivateKeyMenuItem.keys_license_count_expired", PKIDataProcessor.getKeyMangagerTotalLicenseCount()) + "',this);");
                resGrpJsonObject.put("onMouseOutMethod", "UnTip(this);");
                resGrpJsonObject.put("class", "disable");
            }
            resGrpActionsJsonArray.put(resGrpJsonObject);

            //bulk reset Settings
            resGrpJsonObject = new JSONObject();
            // On an MSSQL slave both reset entries are disabled with the slave tooltip; otherwise
            // the bulk reset and schedule dialogs are offered.
            if (!ClientUtil.isMSSQLSlave) {
                resGrpJsonObject.put("title", I18NUserUtil.getMsg("jsp.resources.ResourceView.Perform_Password_Reset"));
                resGrpJsonObject.put("url", "/BulkPasswordChange_ResourceGroup.ec?isFromSGRP=true&GROUPID=" + groupId);
                resGrpJsonObject.put("emberAction", "showUserActionInDialog");
                resGrpJsonObject.put("width", "850");
                resGrpJsonObject.put("category", "passwordReset");
                resGrpJsonObject.put("roleName", Roles.FeatureRole.get("PasswordReset_Bulk").roleName);
                resGrpActionsJsonArray.put(resGrpJsonObject);
                resGrpJsonObject = new JSONObject();

                //bulk scheduled reset settings
                resGrpJsonObject.put("src", "/themes/passtrix/images/" + imgName);
                resGrpJsonObject.put("title", I18NUserUtil.getMsg("java.ReportUtil.Schedule_Password_Reset_for"));
                // reason is the text computed by the first schedule check, so the tooltip either
                // says the group is scheduled or is empty.
                resGrpJsonObject.put("onMouseOverMethod", "Tip('" + reason + "',this);");
                resGrpJsonObject.put("onMouseOutMethod", "UnTip(this);");
                // The schedule dialog receives the encoded group description and name together
                // with the id.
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
                resGrpJsonObject.put("title", I18NUserUtil.getMsg("jsp.resources.ResourceView.Perform_Password_Reset"));
                resGrpJsonObject.put("onMouseOverMethod", "Tip('" + I18NUserUtil.getMsg("java.GeneralTransformer.Slave_is_not_permitted_to") + "',this);");
                resGrpJsonObject.put("onMouseOutMethod", "UnTip(this);");
                resGrpJsonObject.put("class", "disable");
                resGrpJsonObject.put("category", "passwordReset");
                resGrpJsonObject.put("roleName", Roles.FeatureRole.get("PasswordReset_Bulk").roleName);
                resGrpActionsJsonArray.put(resGrpJsonObject);
                resGrpJsonObject = new JSONObject();

                //bulk scheduled reset settings
                resGrpJsonObject.put("title", I18NUserUtil.getMsg("java.ReportUtil.Schedule_Password_Reset_for"));
                resGrpJsonObject.put("onMouseOverMethod", "Tip('" + I18NUserUtil.getMsg("java.GeneralTransformer.Slave_is_not_permitted_to") + "',this);");
                resGrpJsonObject.put("onMouseOutMethod", "UnTip(this);");
                resGrpJsonObject.put("class", "disable");
                resGrpJsonObject.put("category", "passwordReset");
                resGrpJsonObject.put("roleName", Roles.FeatureRole.get("PasswordReset_Schedule").roleName);
                resGrpActionsJsonArray.put(resGrpJsonObject);
                resGrpJsonObject = new JSONObject();
            }

            //integrity check Settings
            resGrpJsonObject.put("src", "/themes/passtrix/images/psync.gif");
            // Integrity check and periodic integrity check share the same page and differ only in
            // ISSCHEDULE false or true and the dialog width.
            resGrpJsonObject.put("title", I18NUserUtil.getMsg("jsp.reports.ReportsMainPage.Check_Integrity"));
            resGrpJsonObject.put("url", "/ResGrpIntegrityCheck.ec?RESGRPID=" + groupId + "&ISSCHEDULE=false");
            resGrpJsonObject.put("emberAction", "showUserActionInDialog");
            resGrpJsonObject.put("width", "600");
            resGrpJsonObject.put("category", "passwordReset");
            resGrpJsonObject.put("roleName", Roles.FeatureRole.get("PasswordVerification").roleName);
            resGrpActionsJsonArray.put(resGrpJsonObject);
            resGrpJsonObject = new JSONObject();

            //integrity check schedule
            resGrpJsonObject.put("src", "/themes/passtrix/images/psync.gif");
            resGrpJsonObject.put("title", I18NUserUtil.getMsg("jsp.group.action.periodic_Integrity_check"));
            resGrpJsonObject.put("url", "/ResGrpIntegrityCheck.ec?RESGRPID=" + groupId + "&ISSCHEDULE=true");
            resGrpJsonObject.put("emberAction", "showUserActionInDialog");
            resGrpJsonObject.put("width", "650");
            resGrpJsonObject.put("category", "passwordReset");
            resGrpJsonObject.put("roleName", Roles.FeatureRole.get("PasswordVerification").roleName);
            resGrpActionsJsonArray.put(resGrpJsonObject);
            resGrpJsonObject = new JSONObject();

            // This second check asks about the schedule named after the group id for HTML export;
            // imgName and reason now reflect that schedule only.
            isNextScheduleAvailable = PasswordRotationUtil.isNextScheduleAvailable(groupId, "Export_HTML_Group_" + groupId);
            imgName = "export-html-scheduled_d.png";
            if (isNextScheduleAvailable) {
                imgName = "export-html-scheduled.png";
                reason = I18NUserUtil.getMsg("java.GroupView.This_Group_hasBeen_scheduled");
            } else {
                imgName = "export-html-scheduled_d.png";
                reason = "";
            }
            //Configure Password Actions Settings
            resGrpJsonObject.put("src", "/themes/passtrix/images/action_profile.gif");
            // Configure Password Actions opens the notify page with cViewName NotifyGroup and has
            // no enable condition in this method.
            resGrpJsonObject.put("title", I18NUserUtil.getMsg("jsp.resources.passwordreset.PasswordNotify.Configure_Password_Actions"));
            resGrpJsonObject.put("cViewName", "NotifyGroup");
            resGrpJsonObject.put("url", "/Notify.ec?GROUPDESC=" + ClientUtil.EncodeString(groupDesc) + "&GROUPID=" + groupId + "&GROUPNAME=" + ClientUtil.EncodeString(groupName));
            resGrpJsonObject.put("emberAction", "showUserActionInDialog");
            resGrpJsonObject.put("helpId", "dialogViewHelp");
            resGrpJsonObject.put("dialogWidth", "1000");
            resGrpJsonObject.put("width", "1000");
            resGrpJsonObject.put("roleName", Roles.FeatureRole.get("PasswordNotification").roleName);
            resGrpJsonObject.put("category", "passwordActions");
            resGrpActionsJsonArray.put(resGrpJsonObject);
            resGrpJsonObject = new JSONObject();

            // Export must be enabled for the logged-in user and the resource group tab must be
            // enabled; otherwise a disabled entry with the periodic export message appears
            // instead.
            if (PMPOfflineUtils.isExportToHTMLEnabled(loggedInUserId) && PMPOfflineUtils.isRGTabEnabled()) {
                resGrpJsonObject = new JSONObject();
                //Scheduled Export To HTML Settings
                resGrpJsonObject.put("src", "/themes/passtrix/images/" + imgName);
                resGrpJsonObject.put("title", I18NUserUtil.getMsg("jsp.resources.resourcegroups.PeriodicExportGroupPasswords"));
                // Here reason is escaped for JavaScript before being placed inside the Tip call,
                // and the group name is URL-encoded for the url.
                resGrpJsonObject.put("onMouseOverMethod", "Tip('" + IAMEncoder.encodeJavaScript(reason) + "',this);");
                resGrpJsonObject.put("onMouseOutMethod", "UnTip(this);");
                resGrpJsonObject.put("url", "/ExportGroupPasswords.ec?&GROUPID=" + groupId + "&GROUPNAME=" + IAMEncoder.encodeURL(groupName));
                resGrpJsonObject.put("emberAction", "showUserActionInDialog");
                resGrpJsonObject.put("width", "680");
                resGrpJsonObject.put("roleName", Roles.FeatureRole.get("ExportPassword_EncrytedHTML_Schedule").roleName);
                resGrpJsonObject.put("category", "passwordActions");
                resGrpActionsJsonArray.put(resGrpJsonObject);
            } else {
                resGrpJsonObject = new JSONObject();
                // The disabled variant replaces the schedule reason with a fixed message, while
                // imgName from the export check still picks the icon.
                reason = I18NUserUtil.getMsg("java.export_periodic.message");
                resGrpJsonObject.put("src", "/themes/passtrix/images/" + imgName);
                resGrpJsonObject.put("title", I18NUserUtil.getMsg("jsp.resources.resourcegroups.PeriodicExportGroupPasswords"));
                resGrpJsonObject.put("onMouseOverMethod", "Tip('" + IAMEncoder.encodeJavaScript(reason) + "',this);");
                resGrpJsonObject.put("onMouseOutMethod", "UnTip(this);");
                resGrpJsonObject.put("class", "disable");
                resGrpJsonObject.put("category", "passwordActions");
                resGrpActionsJsonArray.put(resGrpJsonObject);
            }

            resGrpJsonObject = new JSONObject();
            // A third schedule check, for account discovery, overwrites imgName and reason again,
            // so its icon and tooltip reflect only the discovery schedule.
            isNextScheduleAvailable = PasswordRotationUtil.isNextScheduleAvailable(groupId, "Account_Discovery_Group_" + groupId);
            imgName = "import_now_ico_d.gif";
            if (isNextScheduleAvailable) {
                imgName = "import_now_ico.gif";
                reason = I18NUserUtil.getMsg("java.GroupView.This_Group_hasBeen_scheduled");
            } else {
                imgName = "import_now_ico_d.gif";
                reason = "";
            }
            resGrpJsonObject.put("src", "/themes/passtrix/images/" + imgName);
            resGrpJsonObject.put("title", I18NUserUtil.getMsg("java.GroupAccountDiscoveryTask.Account_Discovery_Schedule"));
            resGrpJsonObject.put("onMouseOverMethod", "Tip('" + reason + "',this);");
            resGrpJsonObject.put("onMouseOutMethod", "UnTip(this);");
            resGrpJsonObject.put("url", "/ScheduleGroupDiscovery.ec?&GROUPID=" + groupId + "&GROUPNAME=" + ClientUtil.EncodeString(groupName));
            resGrpJsonObject.put("emberAction", "showUserActionInDialog");
            resGrpJsonObject.put("width", "700");
            resGrpJsonObject.put("roleName", Roles.FeatureRole.get("UserAccount_Discover").roleName);
            resGrpJsonObject.put("category", "passwordActions");
            resGrpActionsJsonArray.put(resGrpJsonObject);
            // Only the PAM edition adds the connection settings entry; it carries the group id and
            // a fixed ID of 0 for the front-end action.
            if (FeatureEditionMapper.isPAM()) {
                resGrpJsonObject = new JSONObject();
                resGrpJsonObject.put("pmpqaattr", "ConfigureAdvancedSettings");
                resGrpJsonObject.put("action", "invokeMenuAction");
                resGrpJsonObject.put("roleName", "ConnectionSetting");
                resGrpJsonObject.put("emberAction", "advancedAccountConnSettingsinResGrp");
                resGrpJsonObject.put("category", "ConfigureAdvancedSettings");
                resGrpJsonObject.put("width", "900");
                resGrpJsonObject.put("title", "Connection Settings");
                resGrpJsonObject.put("ID", 0);
                resGrpJsonObject.put("GroupId", groupId);
                resGrpActionsJsonArray.put(resGrpJsonObject);
                resGrpJsonObject = new JSONObject();
            }
            // Command control is offered only for non-criteria groups and only when the logged-in
            // user holds the CommandControlAssociate feature role, checked here directly rather
            // than left to the filter.
            if (!PersistenceHandler.isCriteriaGroup(groupId)) {
                if (PMPUserUtil.isUserWithFeatureRole(PersistenceHandler.getUserId(request), Roles.FeatureRole.get("CommandControlAssociate").roleName)) {
                    JSONObject commandsGroupObject = new JSONObject();
                    commandsGroupObject.put("url", "/ConfigureResourceGroupCommandControl.ec?resourceGroupId=" + groupId);
                    commandsGroupObject.put("emberAction", "showUserActionInDialog");
                    commandsGroupObject.put("title", I18NUserUtil.getMsg("java.command_control.configure_command_group"));
                    commandsGroupObject.put("width", "700");
                    commandsGroupObject.put("roleName", Roles.FeatureRole.get("CommandControlAssociate").roleName);
                    commandsGroupObject.put("category", "ConfigureAdvancedSettings");
                    resGrpActionsJsonArray.put(commandsGroupObject);
                }
            }
        } else {

            // Slave branch: the same titles and roles as above appear, each disabled with the
            // slave tooltip and without any url.
            resGrpJsonObject.put("title", I18NUserUtil.getMsg("java.ResGrpTransformer.Edit_Resource_Group"));
            resGrpJsonObject.put("onMouseOverMethod", "Tip('" + I18NUserUtil.getMsg("java.GeneralTransformer.Slave_is_not_permitted_to") + "',this);");
            resGrpJsonObject.put("onMouseOutMethod", "UnTip(this);");
            resGrpJsonObject.put("class", "disable");
            resGrpJsonObject.put("roleName", Roles.FeatureRole.get("ResourceGroup_Edit").roleName);
            resGrpJsonObject.put("category", "resGrpEdit");
            resGrpActionsJsonArray.put(resGrpJsonObject);
            resGrpJsonObject = new JSONObject();

            resGrpJsonObject.put("title", I18NUserUtil.getMsg("java.GeneralTransformer.Share_to_Users"));
            resGrpJsonObject.put("onMouseOverMethod", "Tip('" + I18NUserUtil.getMsg("java.GeneralTransformer.Slave_is_not_permitted_to") + "',this);");
            resGrpJsonObject.put("onMouseOutMethod", "UnTip(this);");
            resGrpJsonObject.put("class", "disable");
            resGrpJsonObject.put("roleName", Roles.FeatureRole.get("ResourceGroup_Share_WithUser").roleName);
            resGrpJsonObject.put("category", "share");
            resGrpActionsJsonArray.put(resGrpJsonObject);
            resGrpJsonObject = new JSONObject();

            resGrpJsonObject.put("title", I18NUserUtil.getMsg("java.GeneralTransformer.Share_to_User_Groups"));
            resGrpJsonObject.put("onMouseOverMethod", "Tip('" + I18NUserUtil.getMsg("java.GeneralTransformer.Slave_is_not_permitted_to") + "',this);");
            resGrpJsonObject.put("onMouseOutMethod", "UnTip(this);");
            resGrpJsonObject.put("class", "disable");
            resGrpJsonObject.put("roleName", Roles.FeatureRole.get("ResourceGroup_Share_WithUserGroup").roleName);
            resGrpJsonObject.put("category", "share");
            resGrpActionsJsonArray.put(resGrpJsonObject);
            resGrpJsonObject = new JSONObject();

            resGrpJsonObject.put("title", I18NUserUtil.getMsg("java.GeneralTransformer.Transfer_Ownership"));
            resGrpJsonObject.put("onMouseOverMethod", "Tip('" + I18NUserUtil.getMsg("java.GeneralTransformer.Slave_is_not_permitted_to") + "',this);");
            resGrpJsonObject.put("onMouseOutMethod", "UnTip(this);");
            resGrpJsonObject.put("class", "disable");
            resGrpJsonObject.put("category", "share");
            resGrpJsonObject.put("roleName", Roles.FeatureRole.get("ResourceGroup_TransferOwnership").roleName);
            resGrpActionsJsonArray.put(resGrpJsonObject);
            resGrpJsonObject = new JSONObject();

            resGrpJsonObject.put("title", I18NUserUtil.getMsg("jsp.resources.ResourceView.Perform_Password_Reset"));
            resGrpJsonObject.put("onMouseOverMethod", "Tip('" + I18NUserUtil.getMsg("java.GeneralTransformer.Slave_is_not_permitted_to") + "',this);");
            resGrpJsonObject.put("onMouseOutMethod", "UnTip(this);");
            resGrpJsonObject.put("class", "disable");
            resGrpJsonObject.put("category", "passwordReset");
            resGrpJsonObject.put("roleName", Roles.FeatureRole.get("PasswordReset_Bulk").roleName);
            resGrpActionsJsonArray.put(resGrpJsonObject);
            resGrpJsonObject = new JSONObject();

            resGrpJsonObject.put("title", I18NUserUtil.getMsg("java.ReportUtil.Schedule_Password_Reset_for"));
            resGrpJsonObject.put("onMouseOverMethod", "Tip('" + I18NUserUtil.getMsg("java.GeneralTransformer.Slave_is_not_permitted_to") + "',this);");
            resGrpJsonObject.put("onMouseOutMethod", "UnTip(this);");
            resGrpJsonObject.put("class", "disable");
            resGrpJsonObject.put("category", "passwordReset");
            resGrpJsonObject.put("roleName", Roles.FeatureRole.get("PasswordReset_Schedule").roleName);
            resGrpActionsJsonArray.put(resGrpJsonObject);
            resGrpJsonObject = new JSONObject();

            resGrpJsonObject.put("title", I18NUserUtil.getMsg("jsp.reports.ReportsMainPage.Check_Integrity"));
            resGrpJsonObject.put("onMouseOverMethod", "Tip('" + I18NUserUtil.getMsg("java.GeneralTransformer.Slave_is_not_permitted_to") + "',this);");
            resGrpJsonObject.put("onMouseOutMethod", "UnTip(this);");
            resGrpJsonObject.put("class", "disable");
            resGrpJsonObject.put("category", "passwordReset");
            resGrpJsonObject.put("roleName", Roles.FeatureRole.get("PasswordVerification").roleName);
            resGrpActionsJsonArray.put(resGrpJsonObject);
            resGrpJsonObject = new JSONObject();

            resGrpJsonObject.put("title", I18NUserUtil.getMsg("jsp.resources.passwordreset.PasswordNotify.Configure_Password_Actions"));
            resGrpJsonObject.put("onMouseOverMethod", "Tip('" + I18NUserUtil.getMsg("java.GeneralTransformer.Slave_is_not_permitted_to") + "',this);");
            resGrpJsonObject.put("onMouseOutMethod", "UnTip(this);");
            resGrpJsonObject.put("class", "disable");
            resGrpJsonObject.put("roleName", Roles.FeatureRole.get("PasswordNotification").roleName);
            resGrpJsonObject.put("category", "passwordActions");
            resGrpActionsJsonArray.put(resGrpJsonObject);
            resGrpJsonObject = new JSONObject();

            resGrpJsonObject.put("title", I18NUserUtil.getMsg("jsp.resources.ResourceView.Export_as_HTML"));
            resGrpJsonObject.put("onMouseOverMethod", "Tip('" + I18NUserUtil.getMsg("java.GeneralTransformer.Slave_is_not_permitted_to") + "',this);");
            resGrpJsonObject.put("onMouseOutMethod", "UnTip(this);");
            resGrpJsonObject.put("class", "disable");
            resGrpJsonObject.put("roleName", Roles.FeatureRole.get("ExportPassword_EncrytedHTML_Schedule").roleName);
            resGrpJsonObject.put("category", "passwordActions");
            resGrpActionsJsonArray.put(resGrpJsonObject);
            resGrpJsonObject = new JSONObject();

            resGrpJsonObject.put("title", I18NUserUtil.getMsg("java.GroupAccountDiscoveryTask.Account_Discovery_Schedule"));
            resGrpJsonObject.put("onMouseOverMethod", "Tip('" + I18NUserUtil.getMsg("java.GeneralTransformer.Slave_is_not_permitted_to") + "',this);");
            resGrpJsonObject.put("onMouseOutMethod", "UnTip(this);");
            resGrpJsonObject.put("class", "disable");
            resGrpJsonObject.put("roleName", Roles.FeatureRole.get("UserAccount_Discover").roleName);
            resGrpJsonObject.put("category", "passwordActions");
            resGrpActionsJsonArray.put(resGrpJsonObject);
            resGrpJsonObject = new JSONObject();
        }
        // Both branches end here, so role-based exclusion applies to slave and non-slave menus
        // alike.
        return HomeTabViewUtils.checkRoleNameAndExcludeMenu(resGrpActionsJsonArray, request);
    }

    /**
     * Answers whether any AaaContactInfo row has EMAILID matching the given value; one row is
     * enough for true and no rows gives false.
     */
    public static Boolean isUserExists(String emailId) throws Exception {
        // Two columns are selected because the persistence layer returns rows of the selected
        // table; the id column identifies each row.
        Table contactInfoTable = new Table("AaaContactInfo");
        SelectQuery sq = new SelectQueryImpl(contactInfoTable);
        Column c = new Column("AaaContactInfo", "CONTACTINFO_ID");
        sq.addSelectColumn(c);
        c = new Column("AaaContactInfo", "EMAILID");
        sq.addSelectColumn(c);
        // The criterion is built on the EMAILID column, the last one assigned to c, using the
        // comparator constant 0 and the raw address with no trimming.
        Criteria cr = new Criteria(c, emailId, 0);
        sq.setCriteria(cr);
        // Reads through the shared persistence handle; any database error propagates to the
        // caller.
        DataObject dob = PersistenceHandler.persistence.get(sq);
        Iterator rows = dob.getRows("AaaContactInfo");
        if (rows.hasNext()) {
            return true;
        }
        return false;
    }

    /**
     * Returns each address from the comma-separated list that no contact-info row holds, mapped to
     * its position in the list. Null, empty and the two-character literal of two single quotes all
     * give an empty map with no query.
     */
    public static HashMap<String, Integer> filterUnmappedMailId(String emailIds) throws Exception {
        HashMap<String, Integer> unMappedMailIds = new HashMap<>();
        if (emailIds != null && !"''".equals(emailIds) && !emailIds.isEmpty()) {
            String[] allMailIds = emailIds.split(",");
            for (int i = 0; i < allMailIds.length; i++) {
                // Each part costs one query. For example, "a@x,b@y" with only a@x known gives the
                // map b@y to 1.
                if (!isUserExists(allMailIds[i])) {
                    // If the same address appears twice and is unmapped, the later position
                    // overwrites the earlier one, so the map holds one entry for it.
                    unMappedMailIds.put(allMailIds[i], i);
                }
            }
        }
        return unMappedMailIds;
    }

    /**
     * Turns a notification or report template name into a localised display label by testing known
     * prefixes in order; the first matching prefix wins. Null or a name matching no prefix returns
     * N/A. Because startsWith is used, text after the prefix is ignored, so PASS_CHANGED_1 gets
     * the same label as PASS_CHANGED.
     */
    public static String parseTemplateName(String templateName) throws Exception {
        String parsedName = "N/A";
        if (templateName != null) {
            if (templateName.startsWith("PASS_ACCESSED")) {
                parsedName = I18NUserUtil.getMsg("java.PasswordNotificationTask.Password_Accessed");
            } else if (templateName.startsWith("PASS_CHANGED")) {
                parsedName = I18NUserUtil.getMsg("java.ReportUtil.Password_Changed");
            } else if (templateName.startsWith("PASS_SHARE_CHANGED")) {
                parsedName = I18NUserUtil.getMsg("java.ReportUtil.Password_Share_Changed");
            } else if (templateName.startsWith("PASS_EXPIRED")) {
                parsedName = I18NUserUtil.getMsg("java.EventLoggingUtils.Password_Expired");
            } else if (templateName.startsWith("PASS_VIOLATED")) {
                parsedName = I18NUserUtil.getMsg("java.ReportUtil.Password_Policy_Violated");
            } else if (templateName.startsWith("PASS_OUTOFSYNC")) {
                parsedName = I18NUserUtil.getMsg("java.EventLoggingUtils.Password_Out_of_Sync");
            } else if (templateName.startsWith("BEFORE_PWD_ROTATION")) {
                parsedName = I18NUserUtil.getMsg("java.ReportUtil.Before_Password_Reset");
            } else if (templateName.startsWith("AFTER_PWD_ROTATION")) {
                parsedName = I18NUserUtil.getMsg("java.ReportUtil.After_Password_Reset");
            } else if (templateName.startsWith("PASSDISTRIBUTION")) {
                parsedName = I18NUserUtil.getMsg("java.AuditUtils.Password_Inventory");
            } else if (templateName.startsWith("PASSCOMPLIANCE")) {
                parsedName = I18NUserUtil.getMsg("java.AuditUtils.Password_Compliance");
            } else if (templateName.startsWith("PASSEXPIRY")) {
                parsedName = I18NUserUtil.getMsg("java.AuditUtils.Password_Expiry");
            } else if (templateName.startsWith("PASSINTEGRITY")) {
                parsedName = I18NUserUtil.getMsg("java.AuditUtils.Password_Integrity");
            } else if (templateName.startsWith("PASSACTIVITY")) {
                parsedName = I18NUserUtil.getMsg("java.AuditUtils.Password_Activity");
            } else if (templateName.startsWith("USERACCESS")) {
                parsedName = I18NUserUtil.getMsg("java.AuditUtils.User_Access");
            } else if (templateName.startsWith("USERACTIVITY")) {
                parsedName = I18NUserUtil.getMsg("java.ReportUtil.User_Activity");
            } else if (templateName.startsWith("EXECUTIVEREPORT")) {
                parsedName = I18NUserUtil.getMsg("java.AuditUtils.Executive_Report");
            } else if (templateName.startsWith("SECTION2")) {
                parsedName = I18NUserUtil.getMsg("jsp.reports.ScheduleReport.PCI_Requirement__2_Report");
            } else if (templateName.startsWith("SECTION3")) {
                parsedName = I18NUserUtil.getMsg("jsp.reports.ScheduleReport.PCI_Requirement__3_Report");
            } else if (templateName.startsWith("SECTION8")) {
                parsedName = I18NUserUtil.getMsg("jsp.reports.ScheduleReport.PCI_Requirement__8_Report");
            } else if (templateName.startsWith("SECTION10")) {
                parsedName = I18NUserUtil.getMsg("jsp.reports.ScheduleReport.PCI_Requirement__10_Report");
            } else if (templateName.startsWith("SECTION7")) {
                parsedName = I18NUserUtil.getMsg("jsp.reports.ScheduleReport.PCI_Requirement__7_Report");
            } else if (templateName.startsWith("SECTION12")) {
                parsedName = I18NUserUtil.getMsg("jsp.reports.ScheduleReport.PCI_Requirement__12_Report");
            } else if (templateName.startsWith("ALLSECTION")) {
                parsedName = I18NUserUtil.getMsg("java.PciReportUtil.PCI_Compliance_Report");
            } else if (templateName.startsWith("ISO27001Requirement")) {
                parsedName = I18NUserUtil.getMsg("jsp.reports.ScheduleReport.ISO27001_Requirement_Report");
            } else if (templateName.startsWith("ISO27001Requirement91")) {
                parsedName = I18NUserUtil.getMsg("jsp.reports.ScheduleReport.ISO27001_Requirement__9_1_Report");
            } else if (templateName.startsWith("ISO27001Requirement92")) {
                parsedName = I18NUserUtil.getMsg("jsp.reports.ScheduleReport.ISO27001_Requirement__9_2_Report");
            } else if (templateName.startsWith("ISO27001Requirement93")) {
                parsedName = I18NUserUtil.getMsg("jsp.reports.ScheduleReport.ISO27001_Requirement__9_3_Report");
            } else if (templateName.startsWith("ISO27001Requirement94")) {
                parsedName = I18NUserUtil.getMsg("jsp.reports.ScheduleReport.ISO27001_Requirement__9_4_Report");
            } else if (templateName.startsWith("NERCRequirement")) {
                parsedName = I18NUserUtil.getMsg("jsp.reports.report_header.NERC_Compliance_Report");
            } else if (templateName.startsWith("NERCRequirement004")) {
                parsedName = I18NUserUtil.getMsg("jsp.reports.report_header.NERC_Compliance_Report_for_Requirement_004");
            } else if (templateName.startsWith("NERCRequirement005")) {
                parsedName = I18NUserUtil.getMsg("jsp.reports.report_header.NERC_Compliance_Report_for_Requirement_005");
            } else if (templateName.startsWith("NERCRequirement007")) {
                parsedName = I18NUserUtil.getMsg("jsp.reports.report_header.NERC_Compliance_Report_for_Requirement_007");
            } else if (templateName.startsWith("ACCESSCONTROLREPORT")) {
                parsedName = I18NUserUtil.getMsg("java.PMPReportScheduleTask.Access_Control_Report_Resource");
            } else if (templateName.startsWith("ACCOUNTACCESSCONTROLREPORT")) {
                parsedName = I18NUserUtil.getMsg("java.PMPReportScheduleTask.Access_Control_Report_Account");
            } else if (templateName.startsWith("UnsharedPassword")) {
                parsedName = I18NUserUtil.getMsg("java.ReportUtil.Unshared_passowords_Report");
            } else if (templateName.startsWith("USER_AUDIT")) {
                parsedName = I18NUserUtil.getMsg("java.PciReportUtil.User_Audit");
            } else if (templateName.startsWith("RESOURCE_AUDIT")) {
                parsedName = I18NUserUtil.getMsg("java.ReportUtil.Resource_Audit");
            } else if (templateName.startsWith("TASK_AUDIT")) {
                parsedName = I18NUserUtil.getMsg("java.ReportUtil.Task_Audit");
            }

        }
        return parsedName;
    }

    /**
     * Lists the unmapped addresses stored in one table as an object with tab_id and a content
     * array; each content element holds an id in the pk column key and the address in the email
     * column key. For Ptrx_NotifyTemplate each element also gets the display label of its template
     * name.
     */
    public static JSONObject getMailIdsFromTables(String tableName, String emailColumnName, String pkColumnName, int tabId) throws Exception {
        JSONObject mailIdsObject = new JSONObject();
        mailIdsObject.put("tab_id", tabId);
        JSONArray content = new JSONArray();
        String templateName = "";
        Table baseTable = new Table(tableName);
        SelectQuery sq = new SelectQueryImpl(baseTable);
        Column c = new Column(tableName, pkColumnName);
        sq.addSelectColumn(c);
        c = new Column(tableName, emailColumnName);
        sq.addSelectColumn(c);
        // Only the notify template table has a TEMPLATE_NAME column, so it is selected and read
        // just for that table name.
        if (tableName.equals("Ptrx_NotifyTemplate")) {
            sq.addSelectColumn(new Column("Ptrx_NotifyTemplate", "TEMPLATE_NAME"));
        }
        DataObject dob = PersistenceHandler.persistence.get(sq);
        Iterator rows = dob.getRows(tableName);
        while (rows.hasNext()) {
            Row r = (Row) rows.next();
            // The email column must hold strings and the key column Long values, or these casts
            // throw ClassCastException.
            String mailIds = (String) r.get(emailColumnName);
            Long pkVal = (Long) r.get(pkColumnName);
            if (tableName.equals("Ptrx_NotifyTemplate")) {
                templateName = (String) r.get("TEMPLATE_NAME");
            }
            // A null address list yields an empty map, so rows with no stored addresses are
            // skipped just like rows whose addresses all match users.
            HashMap<String, Integer> unMappedEmailIds = filterUnmappedMailId(mailIds);
            if (unMappedEmailIds.isEmpty()) {
                continue;
            }
            for (String mailId : unMappedEmailIds.keySet()) {
                JSONObject element = new JSONObject();
                // The id joins the row key and the address position. For example, template 5 with
                // "a@x,b@y" where only b@y is unknown gives id 5_1, keeping ids unique within a
                // row.
                element.put(pkColumnName, pkVal + "_" + unMappedEmailIds.get(mailId));
                element.put(emailColumnName, mailId);
                if (tableName.equals("Ptrx_NotifyTemplate")) {
                    // The label comes from parseTemplateName, so an unrecognised template shows
                    // N/A.
                    element.put("TEMPLATE_NAME", UserViewUtils.parseTemplateName(templateName));
                }
                content.put(element);
            }
        }
        // content is set even when empty, so callers always find both keys.
        mailIdsObject.put("content", content);
        return mailIdsObject;
    }

    /**
     * Collects the unmapped-address results into a fixed order: notify templates as tab 1,
     * license-expiry notifications as tab 2, and the MSP-aware user sessions table as tab 3.
     */
    public static JSONArray scanUnMappedEmailIds() throws Exception {
        JSONArray unMappedEmails = new JSONArray();
        unMappedEmails.put(getMailIdsFromTables("Ptrx_NotifyTemplate", "MAILIDTONOTIFY", "TEMPLATE_ID", 1));
        unMappedEmails.put(getMailIdsFromTables("Ptrx_LicenseExpNotifyDetail", "MAILIDTONOTIFY", "NOTIFY_ID", 2));
        unMappedEmails.put(getMailIdsFromTables(MSPUtil.getUserSessionsTableName(), "EMAILID", "SESSION_ID", 3));
        // get PKI Unmapped Emailids
        unMappedEmails.put(PKIIntegrationUtil.getInstance().getKMPUnmappedMails());
        // The fourth element is whatever the PKI integration returns for its unmapped mails,
        // appended after the three table scans.
        return unMappedEmails;
    }

    /**
     * Copies each element of the JSON array into a plain array in the same order; an empty array
     * gives a zero-length result.
     */
    public static JSONObject[] getAsJSONObjectArray(JSONArray content) {
        ArrayList<JSONObject> objectArray = new ArrayList<>();
        for (int i = 0; i < content.length(); i++) {
            // Every element must be a JSONObject, since a string or number here makes the cast
            // throw ClassCastException.
            objectArray.add((JSONObject) content.get(i));
        }
        return objectArray.toArray(new JSONObject[0]);
    }

    /**
     * Replaces USERNAME, FULLNAME and EMAILID with Anonymous in every session row whose USERNAME
     * matches the given name. A failed update is logged and its stack trace printed but not
     * rethrown, so callers continue.
     */
    public static void maskPIIDataInUserSessions(String userName) throws Exception {
        logger.log(Level.INFO, "Attempting to mask user data in User sessions Table...");
        // The table name comes from MSPUtil so the update reaches the session table in use; this
        // call sits outside the try block.
        String userSessionsTableName = MSPUtil.getUserSessionsTableName();
        try {
            UpdateQueryImpl updateObject = new UpdateQueryImpl(userSessionsTableName);
            Criteria updateCriteria = new Criteria(new Column(userSessionsTableName, "USERNAME"), userName, 0);
            updateObject.setCriteria(updateCriteria);
            // All three columns change in one update, so a matching row is either fully masked or
            // untouched.
            updateObject.setUpdateColumn("USERNAME", "Anonymous");
            updateObject.setUpdateColumn("FULLNAME", "Anonymous");
            updateObject.setUpdateColumn("EMAILID", "Anonymous");
            PersistenceHandler.persistence.update(updateObject);
        } catch (Exception e) {
            logger.log(Level.INFO, "Exception occured while masking the user Info in User sessions Table.");
            e.printStackTrace();
        }
    }

    /**
     * Masks a user in the audit table in three separate updates: rows whose NAME or OPERATEDBY
     * equals the user's audit name, and rows whose USERNAME equals the login name. Each update has
     * its own try block, so one failure does not stop the others.
     */
    public static void maskPIIDataInAudits(Long userId, String userName) throws Exception {
        // The audit name is read by user id before any update runs; it becomes the match value for
        // the NAME and OPERATEDBY columns.
        String fullName = PMPUtils.getUserAuditName(userId);
        String userAuditTableName = MSPUtil.getAuditTableName();
        logger.log(Level.INFO, "Attempting to mask user data in User Audit Table... :: USERNAME : " + userName);
        logger.log(Level.INFO, "Attempting to mask the Full Name of this user in User Audit Table... :: COLUMN : NAME");
        try {
            UpdateQueryImpl updateObject = new UpdateQueryImpl(userAuditTableName);
            Criteria updateCriteria = new Criteria(new Column(userAuditTableName, "NAME"), fullName, 0);
            updateObject.setCriteria(updateCriteria);
            updateObject.setUpdateColumn("NAME", "Anonymous");
            PersistenceHandler.persistence.update(updateObject);
        } catch (Exception e) {
            logger.log(Level.INFO, "Exception occured while masking the Full Name in User Audit Table :: COLUMN : NAME");
            e.printStackTrace();
        }
        logger.log(Level.INFO, "Attempting to mask the Full Name of this user in User Audit Table... :: COLUMN : OPERATEDBY");
        // Matching OPERATEDBY on the same audit name also masks this user where they acted on
        // others, not only where they were the subject.
        try {
            UpdateQueryImpl updateObject = new UpdateQueryImpl(userAuditTableName);
            Criteria updateCriteria = new Criteria(new Column(userAuditTableName, "OPERATEDBY"), fullName, 0);
            updateObject.setCriteria(updateCriteria);
            updateObject.setUpdateColumn("OPERATEDBY", "Anonymous");
            PersistenceHandler.persistence.update(updateObject);
        } catch (Exception e) {
            logger.log(Level.INFO, "Exception occured while masking the Full Name in User Audit Table... :: COLUMN : OPERATEDBY");
            e.printStackTrace();
        }
        logger.log(Level.INFO, "Attempting to mask the username of this user in User Audit Table... :: COLUMN : LUSER");
        // The login name rather than the audit name is matched here, since the USERNAME column
        // holds login names.
        try {
            UpdateQueryImpl updateObject = new UpdateQueryImpl(userAuditTableName);
            Criteria updateCriteria = new Criteria(new Column(userAuditTableName, "USERNAME"), userName, 0);
            updateObject.setCriteria(updateCriteria);
            updateObject.setUpdateColumn("USERNAME", "Anonymous");
            PersistenceHandler.persistence.update(updateObject);
        } catch (Exception e) {
            logger.log(Level.INFO, "Exception occured while masking the username in User Audit Table... :: COLUMN : LUSER");
            e.printStackTrace();
        }
    }

    /**
     * Masks session data first, then audit data; both steps swallow update failures, so this
     * returns normally unless a name lookup throws.
     */
    public static void maskPIIData(Long userId, String userName) throws Exception {
        maskPIIDataInUserSessions(userName);
        maskPIIDataInAudits(userId, userName);
    }

    /**
     * Deletes PKI-side unmapped mail entries given as strings of three parts joined by two colons,
     * stopping at the first failed delete. Returns SUCCESS when all deletes succeed or the array
     * is empty, and FAILURE otherwise; deletes done before a failure are not reverted.
     */
    public static String deletePKIUnmappedEmails(String[] kmpEmailIds) throws Exception {
        String message = "SUCCESS";
        Boolean isDeleteSuccess = false;
        for (String kmpEmailId : kmpEmailIds) {
            // Each value must contain at least three parts, or indexing data[2] throws
            // ArrayIndexOutOfBoundsException.
            String[] data = kmpEmailId.split("::");
            // The parts are passed as first, third, second: for a value p::q::r the call is
            // deleteUnmappedMail(p, r, q).
            isDeleteSuccess = PKIIntegrationUtil.getInstance().deleteUnmappedMail(data[0], data[2], data[1]);
            // break ends the loop at the first false, so later entries are never attempted.
            if (!isDeleteSuccess) {
                message = "FAILURE";
                break;
            }
        }
        return message;
    }

}
