/*
 * Builds the per-row options that a web table view uses to draw each menu item. The object comes
 * from the parent handler and is then filled with keys such as cssClass, action, onClickMethod,
 * displayName, text, icon, title and nested item1/item2 objects. getExtraOptions is the only
 * method here that does any work. It reads the view's unique id, the menu item id, row values from
 * the TransformerContext and request parameters, then runs several separate if-blocks in a fixed
 * order, so one call can pass through more than one block and a later block can overwrite keys an
 * earlier one set. The other methods either defer to the parent or contribute nothing. The class
 * holds no state of its own, so every result depends only on the call's arguments and the static
 * utility state it queries.
 */
package com.adventnet.passtrix.menuhandler;

import com.adventnet.authentication.util.AuthUtil;
import com.adventnet.client.components.web.TransformerContext;
import com.adventnet.client.view.web.ViewContext;
import com.adventnet.iam.xss.IAMEncoder;
import com.adventnet.passtrix.AMPPMPIntegUtil;
import com.adventnet.passtrix.AccessControlUtils;
import com.adventnet.passtrix.I18NUserUtil;
import com.adventnet.passtrix.MSPUtil;
import com.adventnet.passtrix.PMPUtils;
import com.adventnet.passtrix.PersistenceHandler;
import com.adventnet.passtrix.ResourceUtils;
import com.adventnet.passtrix.client.util.ClientUtil;
import com.adventnet.passtrix.edition.FeatureEditionMapper;
import com.adventnet.passtrix.fw.string.StringUtil;
import com.adventnet.passtrix.role.Roles;
import com.adventnet.passtrix.utils.PasswordRotationUtil;
import com.adventnet.passtrix.utils.UserSharingUtil;

import java.sql.Timestamp;
import java.util.ArrayList;

import javax.servlet.http.HttpServletRequest;

import org.json.JSONObject;

/**
 * Declares no fields, so each call builds its result only from its arguments and static lookups,
 * and concurrent calls share nothing through this object.
 */
public class ResourceMenuHandler extends PMPEmberMenuHandler {
    /**
     * Nothing to prepare: no per-view state is kept between calls.
     */
    public void initMenuHandler(ViewContext viewContext) {
    }

    /**
     * Returning null means this handler adds no menu-level rendering attributes; all per-item
     * output comes from getExtraOptions.
     */
    public JSONObject getRenderingAttrForMenu(ViewContext vc, TransformerContext transCntxt) throws Exception {
        return null;
    }

    @Override
    public int handleMenuItem(String menuItemId, ViewContext viewContext, TransformerContext tc) {

        // A parent result other than 1 is returned as is, and a result of 1 reaches the final
        // return of 1, so the method always returns exactly what the parent returned.
        int superHandleMenuItemReturnValue = super.handleMenuItem(menuItemId, viewContext, tc);
        if (superHandleMenuItemReturnValue != 1) {
            return superHandleMenuItemReturnValue;
        }

        return 1;
    }

    public JSONObject getExtraOptions(String menuItemId, ViewContext vc, TransformerContext context) throws Exception {

        // Every key put below lands on this same object, which is returned; keys the parent set
        // stay unless a branch overwrites them.
        JSONObject menuDetails = super.getExtraOptions(menuItemId, vc, context);

        // viewName drives the view-specific blocks below, while menuItemId drives the inner
        // choices; the two are checked independently, so the same item id can be handled
        // differently per view.
        String viewName = vc.getUniqueId();
        // These three flags are written into menuDetails only in the GroupView/SuperGroupView
        // block; isSlave is still false at that point because it is reassigned only later in the
        // request-release block, and isEdition never changes.
        boolean isSlave = false;
        boolean isEnable = true;
        boolean isEdition = false;
        HttpServletRequest request = vc.getRequest();

        // Any exception inside, such as a failed cast, unboxing of a null row value or a bad
        // number parse, is printed and the method returns menuDetails with whatever keys had been
        // put before the failure.
        try {
            // Password history rows: the copy, hide and show items plus a certificate download
            // link for certificate rows.
            if ("ViewHistory".equals(viewName)) {
                // The row index makes element ids unique per row and pairs the hide and show
                // elements; for row 4 the hide element is "osph4" and the show element is "osplh3"
                // + 4 = "osplh34", and both click handlers name both ids so the client can swap
                // them.
                int rowIdx = context.getRowIndex();
                String org_ColValue = (String) context.getAssociatedPropertyValue("Ptrx_PasswordHistory.PASSWORD");
                boolean retrievalReason = PMPUtils.isSettingEnabled("RETRIEVALREASON");
                String accName = (String) context.getAssociatedPropertyValue("ACCOUNTNAME");
                String resName = (String) context.getAssociatedPropertyValue("Ptrx_Resource.RESOURCENAME");
                // The Boolean and Long casts unbox directly, so a null in either column throws and
                // ends processing through the catch below.
                boolean isCertificateEnabled = (Boolean) context.getAssociatedPropertyValue("ISCERTIFICATEENABLED");
                long passId = (Long) context.getAssociatedPropertyValue("Ptrx_PasswordHistory.PASSWDID");
                // Masked text placed as the value of the show element until the client reveals the
                // real password.
                String tmpPass = "****";
                // Certificate rows get nothing from the three password items; only non-certificate
                // rows fill them in.
                if (menuItemId.equals("ViewHistoryCopyPasswordMenuID")) {
                    if (!isCertificateEnabled) {
                        menuDetails.put("cssClass", "hand icon-copy iconlf copy_password_to_clipboard");
                        menuDetails.put("onMouseOverMethod", "Tip('" + I18NUserUtil.getMsg("jsp.home.ResourceDetails.Copy_password_to_clipboard") + "',this,'bottom');");
                        menuDetails.put("onMouseOutMethod", "UnTip(this);");
                        // With the retrieval-reason setting on, the click handler gets the
                        // resource name, account name and password id instead of the password
                        // itself; with it off, the password value from the history column is
                        // embedded in the handler string.
                        if (retrievalReason) {
                            menuDetails.put("id", "cph" + rowIdx);
                            // Names are JavaScript-encoded because they sit inside single-quoted
                            // literals of the generated call.
                            menuDetails.put("onClickMethod", "copyPasswordHistory('cph" + rowIdx + "','" + IAMEncoder.encodeJavaScript(resName) + "','" + IAMEncoder.encodeJavaScript(accName) + "','" + passId + "')");
                        } else {
                            menuDetails.put("onClickMethod", "CopyUserToClipBoard('" + IAMEncoder.encodeJavaScript(org_ColValue) + "')");
                        }
                    }
                } else if (menuItemId.equals("ViewHistoryHidePasswordMenuID")) {
                    if (!isCertificateEnabled) {
                        menuDetails.put("onMouseOverMethod", "Tip('" + I18NUserUtil.getMsg("java.GeneralTransformer.Hide_old_Password") + "',this);");
                        menuDetails.put("onMouseOutMethod", "customUnTip(this);");
                        menuDetails.put("cssClass", "hide");

                        if (retrievalReason) {
                            menuDetails.put("id", "osph" + rowIdx);
                            // Hide element in retrieval-reason mode: its id is "osph" plus the row
                            // index, and it passes both element ids and the encoded names to
                            // HidePass_HistoryRes.
                            menuDetails.put("onClickMethod", "HidePass_HistoryRes('osph" + rowIdx + "','osplh3" + rowIdx + "','" + IAMEncoder.encodeJavaScript(resName) + "','" + IAMEncoder.encodeJavaScript(accName) + "')");
                        } else {
                            menuDetails.put("id", "osp" + rowIdx);
                            // Without retrieval reason the hide element carries the password as
                            // its value, and ShowPass_CustomRes toggles between the "osp" and
                            // "ospl3" elements of the same row.
                            menuDetails.put("value", org_ColValue);
                            menuDetails.put("onClickMethod", "ShowPass_CustomRes('osp" + rowIdx + "','ospl3" + rowIdx + "')");
                        }
                    }
                } else if (menuItemId.equals("ViewHistoryShowPasswordMenuID")) {
                    if (!isCertificateEnabled) {
                        menuDetails.put("onMouseOverMethod", "Tip('" + I18NUserUtil.getMsg("java.GeneralTransformer.Show_old_password") + "',this);");
                        menuDetails.put("onMouseOutMethod", "customUnTip(this);");
                        menuDetails.put("cssClass", "hand");

                        if (retrievalReason) {
                            menuDetails.put("id", "osplh3" + rowIdx);
                            menuDetails.put("value", tmpPass);
                            // Here the names are URL-encoded with encodeURL, not
                            // JavaScript-encoded as in the copy and hide handlers, and the
                            // password id is added as a fifth argument.
                            menuDetails.put("onClickMethod", "ShowPass_HistoryRes('osph" + rowIdx + "','osplh3" + rowIdx + "','" + IAMEncoder.encodeURL(resName) + "','" + IAMEncoder.encodeURL(accName) + "','" + passId + "')");
                        } else {
                            menuDetails.put("id", "ospl3" + rowIdx);
                            menuDetails.put("value", tmpPass);
                            menuDetails.put("onClickMethod", "ShowPass_CustomRes('osp" + rowIdx + "','ospl3" + rowIdx + "')");
                        }
                    }
                } else {
                    // Any other menu item in this view produces a file link, but only for
                    // certificate rows; non-certificate rows get no extra keys.
                    if (isCertificateEnabled) {
                        // Reads the same PASSWDID column as passId, here as a boxed Long, for the
                        // download URL.
                        Long historyId = (Long) context.getAssociatedPropertyValue("Ptrx_PasswordHistory.PASSWDID");
                        String fileName = (String) context.getAssociatedPropertyValue("Ptrx_PasswordHistory.FILENAME");
                        menuDetails.put("onMouseOverMethod", "Tip('" + IAMEncoder.encodeJavaScript(fileName) + "',this);");
                        menuDetails.put("onMouseOutMethod", "UnTip(this);");
                        menuDetails.put("cssClass", "blueLinks");
                        // Both modes point at the same download URL; for history id 57 it is
                        // "jsp/xmlhttp/AjaxResponse.jsp?PASSWDID=57&RequestType=downloadHistoryCertificate",
                        // either run through ShowCertificateHistory on click or set directly as
                        // href.
                        if (retrievalReason) {
                            menuDetails.put("id", "file" + rowIdx);
                            menuDetails.put("value", fileName);
                            menuDetails.put("onClickMethod", "ShowCertificateHistory('file" + rowIdx + "','jsp/xmlhttp/AjaxResponse.jsp?PASSWDID=" + historyId + "&RequestType=downloadHistoryCertificate')");
                        } else {
                            menuDetails.put("value", fileName);
                            menuDetails.put("href", "jsp/xmlhttp/AjaxResponse.jsp?PASSWDID=" + historyId + "&RequestType=downloadHistoryCertificate");
                        }

                    }
                }
            } else if (menuItemId.equals("ResGrpResViewMenuId")) {

                // The group name is turned into a display string by
                // MSPUtil.getStringForSCharColumn using the group id and column name; a null GNAME
                // gives an empty display name instead of calling it.
                Long sysId = (Long) context.getAssociatedPropertyValue("GROUPID");
                Object resNameObj = context.getAssociatedPropertyValue("GNAME");
                String sysName = resNameObj!=null?(MSPUtil.getStringForSCharColumn(resNameObj, sysId, "GROUPID")):"";
                menuDetails.put("displayName", sysName);

            } else if ("CmdSetViewColMenuId".equals(menuItemId)) {

                // The command set name is shown as is, so a null NAME yields a null displayName
                // value.
                String sysName = (String) context.getAssociatedPropertyValue("CommandSet.NAME");
                menuDetails.put("displayName", sysName);

            } else if (menuItemId.equals("IisWebconfMenuItem")) {
                // Copies the row's WEBCONFLINE and TIMESTAMP values under the keys "Line" and
                // "time" for the client to render.
                String line = (String) context.getAssociatedPropertyValue("IISWebsiteList.WEBCONFLINE");
                menuDetails.put("Line", line);
                Timestamp time = (Timestamp) context.getAssociatedPropertyValue("IISWebsiteList.TIMESTAMP");
                menuDetails.put("time", time);

            } else if (menuItemId.equals("GrantChangeShare")) {
                // Clearing src drops any icon; the label depends on the row's ACCESSTYPE.
                menuDetails.put("src", "");
                Object accessType = context.getAssociatedIndexedValue("ACCESSTYPE");
                String shareType = accessType != null ? String.valueOf(accessType) : null;
                String displayName = "";
                // No access type gives the Grant label; readonly, readwrite or complete gives
                // Change; any other value leaves displayName empty and adds no title key.
                if (shareType == null) {
                    menuDetails.put("title", I18NUserUtil.getMsg("pmp.usersharing.Grant"));
                    displayName = I18NUserUtil.getMsg("pmp.usersharing.Grant");
                } else if (shareType.equals("readonly") || shareType.equals("readwrite") || shareType.equals("complete")) {
                    menuDetails.put("title", I18NUserUtil.getMsg("pmp.usersharing.Change"));
                    displayName = I18NUserUtil.getMsg("pmp.usersharing.Change");
                }
                menuDetails.put("displayName", displayName);
            } else if (menuItemId.equals("RevokeShare")) {
                // Revoke always gets the same title and label, whatever the row holds.
                menuDetails.put("src", "");
                menuDetails.put("title", I18NUserUtil.getMsg("pmp.usersharing.Revoke"));
                menuDetails.put("displayName", I18NUserUtil.getMsg("pmp.usersharing.Revoke"));

            }


            // Group views: each recognised item sets an action, icon and message key; items
            // matched by neither chain below keep all three as empty strings.
            if ("GroupView".equals(viewName) || "SuperGroupView".equals(viewName)) {


                Long groupId = (Long) context.getAssociatedPropertyValue("GROUPID");
                // String.valueOf turns a missing GNAME into the text "null", so the Default Group
                // comparison below simply fails instead of throwing.
                String groupName = String.valueOf(context.getAssociatedPropertyValue("GNAME"));

                String action = "";
                String icon = "";
                String text = "";
                // Without the PasswordVerification_Basic feature role none of action, icon or text
                // is set for this item.
                if (menuItemId.equals("CellBulkPassChangeMenu")) {
                    if (request.isUserInRole(Roles.FeatureRole.get("PasswordVerification_Basic").roleName)) {
                        // On a slave, whether the isSlave() method or the isMSSQLSlave field says
                        // so, the item gets a disabled icon and a not-permitted message and no
                        // action.
                        if (ClientUtil.isSlave() || ClientUtil.isMSSQLSlave) {
                            icon = "/themes/passtrix/images/change_pass_disabled.gif";
                            text = "java.GeneralTransformer.Slave_is_not_permitted_to";
                        } else {
                            action = "invokeMenuAction";
                            icon = "/themes/passtrix/images/change_password.gif";
                            text = "jsp.admin.GeneralSetting.Password_Reset";
                        }
                    }
                } else if (menuItemId.equals("EditResGroupMenuItem")) {
                    // Exact, case-sensitive match on the group name; only that group is blocked
                    // from editing.
                    if (groupName.equals("Default Group")) {
                        icon = "/themes/passtrix/images/edit_disabled.gif";
                        text = "java.GeneralTransformer.Not_Permitted";
                        if (ClientUtil.getUserPerf()) {

                        }
                    } else {
                        // Other groups can be edited only when ClientUtil.isSlave() is false;
                        // otherwise they get the disabled edit icon.
                        if (ClientUtil.isSlave()) {
                            icon = "/themes/passtrix/images/edit_disabled.gif";
                            text = "java.GeneralTransformer.Slave_is_not_permitted_to";
                            if (ClientUtil.getUserPerf()) {

                            }
                        } else {
                            icon = "/themes/passtrix/images/editicon.gif";
                            text = "java.ResGrpTransformer.Edit_Resource_Group";
                            action = "invokeMenuAction";
                            if (ClientUtil.getUserPerf()) {

                            }
                        }
                    }


                } else if (menuItemId.equals("PasswordRotationMenu")) {
                    // isEnable follows whether a next rotation schedule exists for this group, and
                    // is written out as a key below.
                    boolean isNextScheduleAvailable = false;
                    isNextScheduleAvailable = PasswordRotationUtil.isNextScheduleAvailable(groupId);
                    if (isNextScheduleAvailable) {
                        isEnable = true;
                    } else {
                        isEnable = false;
                    }
                    // Users without the PasswordReset_Remote role get the disabled icon and a
                    // different message key, with no action.
                    if (request.isUserInRole(Roles.FeatureRole.get("PasswordReset_Remote").roleName)) {
                        if (ClientUtil.isSlave() || ClientUtil.isMSSQLSlave) {
                            icon = "/themes/passtrix/images/password_dreset.gif";
                            text = "java.GeneralTransformer.Slave_is_not_permitted_to";
                        } else {
                            action = "invokeMenuAction";
                            text = "java.ReportUtil.Schedule_Password_Reset";
                            // The action is active even with no next schedule; only the icon
                            // changes to show the schedule state.
                            if (isNextScheduleAvailable) {
                                icon = "/themes/passtrix/images/password_reset.gif";
                            } else {
                                icon = "/themes/passtrix/images/password_dreset.gif";
                            }
                        }
                    } else {
                        icon = "/themes/passtrix/images/password_dreset.gif";
                        text = "java.ScheduleTransformer.Password_reset_operation";
                    }
                } else if (menuItemId.equals("ResGrpIntegrityCheckMenu")) {
                    // Without the PasswordVerification_Basic role this item keeps empty action,
                    // icon and text.
                    if (request.isUserInRole(Roles.FeatureRole.get("PasswordVerification_Basic").roleName)) {
                        if (ClientUtil.isSlave() == false || ClientUtil.isMSSQLSlave) {
                            action = "invokeMenuAction";
                            icon = "/themes/passtrix/images/psync.gif";
                            text = "java.GeneralTransformer.Verify_Password";
                        } else {
                            icon = "/themes/passtrix/images/disabled_psync.gif";
                            text = "java.GeneralTransformer.Slave_is_not_permitted_to";
                        }
                    }
                }

                // At this point isSlave is always false, isEdition is always false, and isEnable
                // is false only after PasswordRotationMenu found no next schedule.
                menuDetails.put("isSlave", isSlave);
                menuDetails.put("isEnable", isEnable);
                menuDetails.put("isEdition", isEdition);
                // This chain checks item ids separate from the chain above, so at most one of the
                // two chains sets action, icon and text for a given item.
                if (menuItemId.equals("NotifyMenu")) {
                    // Non-slave servers start with the disabled icon and the "allowed only"
                    // message and switch to the active form only if the user holds the
                    // PasswordNotification role.
                    if (!ClientUtil.isSlave) {
                        icon = "/themes/passtrix/images/action_disabled.gif";
                        text = "java.GeneralTransformer.Password_actions_is_allowed_only";
                        if (request.isUserInRole(Roles.FeatureRole.get("PasswordNotification").roleName)) {
                            icon = "/themes/passtrix/images/action_profile.gif";
                            text = "jsp.resources.passwordreset.PasswordNotify.Configure_Password_Actions";
                            action = "invokeMenuAction";
                        }
                    } else {
                        icon = "/themes/passtrix/images/action_disabled.gif";
                        text = "java.GeneralTransformer.Slave_is_not_permitted_to";
                    }
                } else if (menuItemId.equals("ExportGroupPasswordMenu")) {
                    // Same pattern for export: the role enables the action, and the icon switches
                    // to the scheduled version only if a next export schedule exists.
                    if (!ClientUtil.isSlave) {
                        icon = "/themes/passtrix/images/export-html-scheduled_d.png";
                        text = "java.GeneralTransformer.Password_actions_is_allowed_only";
                        if (request.isUserInRole(Roles.FeatureRole.get("ExportPassword_EncrytedHTML_Schedule").roleName)) {
                            // The schedule key joins a prefix with the group id, e.g. group 12
                            // gives "Export_HTML_Group_12"; without a schedule the "_d" icon stays
                            // but the action is still enabled.
                            if (PasswordRotationUtil.isNextScheduleAvailable(groupId, "Export_HTML_Group_" + groupId)) {
                                icon = "/themes/passtrix/images/export-html-scheduled.png";
                            }
                            text = "jsp.resources.resourcegroups.ExportGroupPasswords";
                            action = "invokeMenuAction";
                        }
                    } else {
                        icon = "/themes/passtrix/images/export-html-scheduled_d.png";
                        text = "java.GeneralTransformer.Slave_is_not_permitted_to";
                    }
                } else if (menuItemId.equals("ScheduleGroupDiscoveryMenu")) {
                    // Discovery is blocked when either ClientUtil.isSlave or
                    // ClientUtil.isSlaveServer is set, a wider check than the two items above.
                    if (!(ClientUtil.isSlave || ClientUtil.isSlaveServer)) {
                        icon = "/themes/passtrix/images/import_now_ico_d.gif";
                        text = "java.GeneralTransformer.Password_actions_is_allowed_only";
                        if (request.isUserInRole(Roles.FeatureRole.get("UserAccount_Discover").roleName)) {

                            // Schedule key for group 12 is "Account_Discovery_Group_12"; it
                            // decides only which icon is shown.
                            if (PasswordRotationUtil.isNextScheduleAvailable(groupId, "Account_Discovery_Group_" + groupId)) {
                                icon = "/themes/passtrix/images/import_now_ico.gif";
                            }
                            text = "java.GroupAccountDiscoveryTask.Account_Discovery_Schedule";
                            action = "invokeMenuAction";

                        }

                    } else {
                        icon = "/themes/passtrix/images/import_now_ico_d.gif";
                        text = "java.GeneralTransformer.Slave_is_not_permitted_to";
                    }
                }
                menuDetails.put("action", action);
                // text holds a message key until here, where it is resolved through I18NUserUtil.
                menuDetails.put("text", I18NUserUtil.getMsg(text));
                menuDetails.put("icon", icon);
            }
            
            
            // Access request views: builds item1, the status label or approve action, and item2,
            // the check-in button, as nested objects.
            if ("RequestReleaseView".equals(viewName) || "RequestReleaseCompleteView".equals(viewName)) {

                Long status = (Long) context.getAssociatedPropertyValue("STATUS");
                Long passwdId = (Long) context.getAssociatedPropertyValue("PASSWDID");
                Long userId = (Long) context.getAssociatedPropertyValue("USER_ID");
                Long resId = (Long) context.getAssociatedPropertyValue("RESOURCEID");
                Long requestId = (Long) context.getAssociatedPropertyValue("REQUESTID");
                // These lookups run for every menu item in these views, before the item id is
                // checked: the row's password id gives the account, the account gives the access
                // control id, and that id decides isHelpDeskSDP.
                Long accountId = ResourceUtils.getAccountId(passwdId);
                Long accessControlId = AccessControlUtils.getAccessControlId(accountId);
                // Three user ids are in play: userId is the row's requester, userID comes from the
                // request and is matched against the approvers list, and loginId comes from the
                // authenticated credential and is compared with the requester.
                Long userID = PersistenceHandler.getUserId(request);
                Long loginId = AuthUtil.getUserCredential().getUserId();
                boolean isHelpDeskSDP = AccessControlUtils.isHelpdeskSDP(accessControlId);

                JSONObject item1 = new JSONObject();
                JSONObject item2 = new JSONObject();
                // Only these three item ids get item1 and item2; other items in these views get
                // nothing from this block.
                if ("RequestReleaseActionMenuItem".equals(menuItemId) || "AccessRequestsWorkFlowMenuItem".equals(menuItemId) || "AccessRequestsStatusMenuItem".equals(menuItemId)) {
                    isSlave = ClientUtil.isSlave();
                    boolean isMSSQLSlave = ClientUtil.isMSSQLSlave();
                    boolean restrictPwdAcsSecSrvrAcsCtrl = true;
                    // restrictPwdAcsSecSrvrAcsCtrl stays true unless the system property
                    // PwdAcsSecSrvr.AcsCtrl is exactly "true"; every slave-based restriction below
                    // needs it to be true, while isHelpDeskSDP restricts regardless.
                    if ("true".equals(System.getProperty("PwdAcsSecSrvr.AcsCtrl", "false"))) {
                        restrictPwdAcsSecSrvrAcsCtrl = false;
                    }
                    // status unboxes against the long literal, so a null STATUS throws and ends
                    // processing; status 3 gets the In_Use label and a check-in button, e.g.
                    // passwdId 101, userId 7, row 2 gives "PasswordAdminCheckin(101,7,2)".
                    if (status == 3l) {
                        int rowIdx = context.getRowIndex();
                        item2.put("id", "checkin_button_id_" + rowIdx);
                        item1.put("style", "color:#0000FF;");
                        item1.put("displayName", I18NUserUtil.getMsg("java.GeneralTransformer.In_Use"));
                        item2.put("class", "prlabel checkin");
                        item2.put("displayName", I18NUserUtil.getMsg("jsp.PasswordCheckin.Check_In"));
                        item2.put("methodName", "PasswordAdminCheckin(" + passwdId + "," + userId + "," + rowIdx + ")");
                        item2.put("emberActionName", "commonMenuAction");
                        item2.put("action", "invokeMenuAction");
                        item2.put("emberAction", "executeJsFuncgetUrlRefreshView");
                        // On a restricted slave the same labels are kept, a not-allowed tooltip is
                        // added and item2's action is emptied, which disables check-in.
                        if ((isSlave || isMSSQLSlave) && restrictPwdAcsSecSrvrAcsCtrl) {
                            item1.put("style", "color:#0000FF;");
                            item1.put("displayName", I18NUserUtil.getMsg("java.GeneralTransformer.In_Use"));
                            item2.put("class", "prlabel checkin");
                            item2.put("displayName", I18NUserUtil.getMsg("jsp.PasswordCheckin.Check_In"));
                            item2.put("onMouseOverMethod", "Tip('" + I18NUserUtil.getMsg("java.GeneralTransformer.Operation_is_not_allowed_in") + "',this);");
                            item2.put("onMouseOutMethod", "UnTip(this);");
                            item2.put("action", "");
                        }
                    } else if (status == 2l) {
                        int rowIdx = context.getRowIndex();
                        item2.put("id", "checkin_button_id_" + rowIdx);
                        item1.put("style", "color:#1D5F95;");
                        item1.put("displayName", I18NUserUtil.getMsg("java.GeneralTransformer.Yet_To_Use"));
                        item2.put("class", "prlabel checkin");
                        item2.put("displayName", I18NUserUtil.getMsg("jsp.PasswordCheckin.Check_In"));
                        item2.put("methodName", "PasswordAdminCheckin(" + passwdId + "," + userId + "," + rowIdx + ")");
                        item2.put("action", "invokeMenuAction");
                        item2.put("emberAction", "executeJsFuncgetUrlRefreshView");
                        item2.put("emberActionName", "commonMenuAction");
                        if ((isSlave || isMSSQLSlave) && restrictPwdAcsSecSrvrAcsCtrl) {
                            item1.put("style", "color:#1D5F95;");
                            item1.put("displayName", I18NUserUtil.getMsg("java.GeneralTransformer.Yet_To_Use"));
                            item2.put("class", "prlabel checkin");
                            item2.put("displayName", I18NUserUtil.getMsg("jsp.PasswordCheckin.Check_In"));
                            item2.put("onMouseOverMethod", "Tip('" + I18NUserUtil.getMsg("java.GeneralTransformer.Operation_is_not_allowed_in") + "',this);");
                            item2.put("onMouseOutMethod", "UnTip(this);");
                            item2.put("action", "");
                        }
                    } else if (status == AccessControlUtils.AccessControlState.REQUEST_COMPLETED.stateIndentificationNumber || status == AccessControlUtils.AccessControlState.REQUEST_REJECTED.stateIndentificationNumber || status == AccessControlUtils.AccessControlState.REQUEST_CANCELED.stateIndentificationNumber) {
                        if ("AccessRequestsStatusMenuItem".equals(menuItemId)) {
                            String displayMes = "";
                            if (status == AccessControlUtils.AccessControlState.REQUEST_COMPLETED.stateIndentificationNumber) {
                                displayMes = I18NUserUtil.getMsg("java.GeneralTransformer.Approved");
                            } else if (status == AccessControlUtils.AccessControlState.REQUEST_REJECTED.stateIndentificationNumber) {
                                displayMes = I18NUserUtil.getMsg("pdf.digicert.rejected");
                            } else if (status == AccessControlUtils.AccessControlState.REQUEST_CANCELED.stateIndentificationNumber) {
                                displayMes = I18NUserUtil.getMsg("java.AccessControl.status.Canceled");
                            }
                            item1.put("displayName", displayMes);
                        } else if ("AccessRequestsWorkFlowMenuItem".equals(menuItemId)) {
                            item1.put("action", "invokeMenuAction");
                            item1.put("emberActionName", "commonMenuAction");
                            // The details URL carries the request id, e.g. request 88 gives
                            // "/webapi/getAccessRequestsWorkFlowDetails?requestType=getAccessRequestsWorkFlowDetails&REQUESTID=88".
                            item1.put("url", "/webapi/getAccessRequestsWorkFlowDetails?requestType=getAccessRequestsWorkFlowDetails&REQUESTID=" + requestId);
                            item1.put("emberAction", "accessRequestDetails");
                            item1.put("dialogConfig", "{\"title\" : \"Request Details\", \"modal\" : \"true\", \"width\" : 775, \"height\" : 800 , \"appendTo\":\"#PassTrixMain_CT\"}");
                        }
                    } else if (AccessControlUtils.isDualApproved(accessControlId)) {
                        long AdminApprCount = AccessControlUtils.getAccessControlAdminCount(accessControlId);
                        ArrayList<Long> approvalStatus = AccessControlUtils.getApprovedAdminIdList(requestId);
                        // When the requester is the logged-in user, item1 shows Process Request
                        // with no action key; the tooltip is LessAdminsTooTip when the total admin
                        // count equals AdminApprCount, otherwise NoRightsTooTip.
                        if (userId.equals(loginId)) {
                            if (AccessControlUtils.getTotalAdminCount(accessControlId) == AdminApprCount) {
                                item1.put("class", "pr_request a:hover");
                                item1.put("displayName", I18NUserUtil.getMsg("java.GeneralTransformer.Process_Request"));
                                item1.put("onMouseOverMethod", "Tip('" + I18NUserUtil.getMsg("java.GeneralTransformer.LessAdminsTooTip") + "',this);");
                                item1.put("onMouseOutMethod", "UnTip(this);");
                                if (((isSlave || isMSSQLSlave) && restrictPwdAcsSecSrvrAcsCtrl) || isHelpDeskSDP) {
                                    item1.put("class", "prlabel approve");
                                    item1.put("displayName", I18NUserUtil.getMsg("java.GeneralTransformer.Process_Request"));
                                    if (isHelpDeskSDP) {
                                        item1.put("onMouseOverMethod", "Tip('" + I18NUserUtil.getMsg("java.GeneralTransformer.Operation_is_not_allowed_in_SDP") + "',this);");
                                    } else {
                                        item1.put("onMouseOverMethod", "Tip('" + I18NUserUtil.getMsg("java.GeneralTransformer.Operation_is_not_allowed_in") + "',this);");
                                    }
                                    item1.put("onMouseOutMethod", "UnTip(this);");
                                    item2.put("onMouseOutMethod", "UnTip(this);");
                                    item1.put("action", "");
                                    item2.put("action", "");
                                }
                            } else {
                                item1.put("class", "pr_request a:hover");
                                item1.put("displayName", I18NUserUtil.getMsg("java.GeneralTransformer.Process_Request"));
                                item1.put("onMouseOverMethod", "Tip('" + I18NUserUtil.getMsg("java.GeneralTransformer.NoRightsTooTip") + "',this);");
                                item1.put("onMouseOutMethod", "UnTip(this);");
                                if (((isSlave || isMSSQLSlave) && restrictPwdAcsSecSrvrAcsCtrl) || isHelpDeskSDP) {
                                    item1.put("class", "prlabel approve");
                                    item1.put("displayName", I18NUserUtil.getMsg("java.GeneralTransformer.Process_Request"));
                                    if (isHelpDeskSDP) {
                                        item1.put("onMouseOverMethod", "Tip('" + I18NUserUtil.getMsg("java.GeneralTransformer.Operation_is_not_allowed_in_SDP") + "',this);");
                                    } else {
                                        item1.put("onMouseOverMethod", "Tip('" + I18NUserUtil.getMsg("java.GeneralTransformer.Operation_is_not_allowed_in") + "',this);");
                                    }
                                    item1.put("onMouseOutMethod", "UnTip(this);");
                                    item2.put("onMouseOutMethod", "UnTip(this);");
                                    item1.put("action", "");
                                    item2.put("action", "");

                                }
                            }
                        } else if (approvalStatus.isEmpty()) {
                            item1.put("class", "prlabel approve");
                            item1.put("displayName", I18NUserUtil.getMsg("java.GeneralTransformer.Process_Request"));
                            item1.put("onMouseOverMethod", "Tip('" + I18NUserUtil.getMsg("java.GeneralTransformer.ApproveToolTip", AdminApprCount) + "',this);");
                            item1.put("onMouseOutMethod", "UnTip(this);");
                            item1.put("methodName", "passwordAdminApprove(" + passwdId + "," + userId + ")");
                            item1.put("action", "invokeMenuAction");
                            item1.put("emberActionName", "commonMenuAction");
                            item1.put("emberAction", "passwordRequestProcess");
                            // Review URL built from the row and request users, e.g. userId 7,
                            // passwdId 101, resId 5, userID 9 gives
                            // "...RequestType=passwordRequestProcess&USERID=7&PASSWDID=101&RESID=5&UID=9".
                            item1.put("url", "jsp/xmlhttp/AccessControlAjaxResponse.jsp?RequestType=passwordRequestProcess&USERID=" + userId + "&PASSWDID=" + passwdId + "&RESID=" + resId + "&UID=" + userID);
                            item1.put("dialogConfig", "{\"title\" : \"" + I18NUserUtil.getMsg("java.AccessControlUtils.Password.Access.Request.Review") + "\", \"modal\" : \"true\", \"width\" : 600, \"appendTo\":\"#PassTrixMain_CT\"}");
                            // Restricted slave or isHelpDeskSDP: the label stays, the tooltip
                            // explains which restriction applies, and both item actions are
                            // emptied.
                            if (((isSlave || isMSSQLSlave) && restrictPwdAcsSecSrvrAcsCtrl) || isHelpDeskSDP) {
                                item1.put("class", "prlabel approve");
                                item1.put("displayName", I18NUserUtil.getMsg("java.GeneralTransformer.Process_Request"));
                                if (isHelpDeskSDP) {
                                    item1.put("onMouseOverMethod", "Tip('" + I18NUserUtil.getMsg("java.GeneralTransformer.Operation_is_not_allowed_in_SDP") + "',this);");
                                } else {
                                    item1.put("onMouseOverMethod", "Tip('" + I18NUserUtil.getMsg("java.GeneralTransformer.Operation_is_not_allowed_in") + "',this);");
                                }
                                item1.put("onMouseOutMethod", "UnTip(this);");
                                item2.put("onMouseOutMethod", "UnTip(this);");
                                item1.put("action", "");
                                item2.put("action", "");
                            }

                        } else if (!approvalStatus.contains(userID)) {
                            item1.put("class", "prlabel approve");
                            item1.put("displayName", I18NUserUtil.getMsg("java.GeneralTransformer.Process_Request"));
                            item1.put("onMouseOverMethod", "Tip('" + I18NUserUtil.getMsg("java.GeneralTransformer.The_Password_request", approvalStatus.size()) + "',this);");
                            item1.put("onMouseOutMethod", "UnTip(this);");
                            item1.put("methodName", "passwordAdminApprove(" + passwdId + "," + userId + ")");
                            item1.put("action", "invokeMenuAction");
                            item1.put("emberAction", "executeJsFuncgetUrlRefreshView");
                            item1.put("emberActionName", "commonMenuAction");
                            item1.put("url", "jsp/xmlhttp/AccessControlAjaxResponse.jsp?RequestType=passwordRequestProcess&USERID=" + userId + "&PASSWDID=" + passwdId + "&RESID=" + resId + "&UID=" + userID);
                            item1.put("emberAction", "passwordRequestProcess");
                            item1.put("dialogConfig", "{\"title\" : \"" + I18NUserUtil.getMsg("java.AccessControlUtils.Password.Access.Request.Review") + "\", \"modal\" : \"true\", \"width\" : 600, \"appendTo\":\"#PassTrixMain_CT\"}");
                            if (((isSlave || isMSSQLSlave) && restrictPwdAcsSecSrvrAcsCtrl) || isHelpDeskSDP) {
                                item1.put("class", "prlabel approve");
                                item1.put("displayName", I18NUserUtil.getMsg("java.GeneralTransformer.Process_Request"));
                                if (isHelpDeskSDP) {
                                    item1.put("onMouseOverMethod", "Tip('" + I18NUserUtil.getMsg("java.GeneralTransformer.Operation_is_not_allowed_in_SDP") + "',this);");
                                } else {
                                    item1.put("onMouseOverMethod", "Tip('" + I18NUserUtil.getMsg("java.GeneralTransformer.Operation_is_not_allowed_in") + "',this);");
                                }
                                item1.put("onMouseOutMethod", "UnTip(this);");
                                item2.put("onMouseOutMethod", "UnTip(this);");
                                item1.put("action", "");
                                item2.put("action", "");
                            }

                        } else {
                            item1.put("class", "pr_request a:hover");
                            item1.put("displayName", I18NUserUtil.getMsg("java.GeneralTransformer.Process_Request"));
                            item1.put("onMouseOverMethod", "Tip('" + I18NUserUtil.getMsg("java.GeneralTransformer.RejectToolTip") + "',this);");
                            item1.put("onMouseOutMethod", "UnTip(this);");
                            // In this branch the restriction greys item1 with a style and empties
                            // only item2's action, since item1 never had one.
                            if (((isSlave || isMSSQLSlave) && restrictPwdAcsSecSrvrAcsCtrl) || isHelpDeskSDP) {
                                item1.put("style", "color:#6C6C71;");
                                item1.put("displayName", I18NUserUtil.getMsg("java.GeneralTransformer.Process_Request"));
                                if (isHelpDeskSDP) {
                                    item1.put("onMouseOverMethod", "Tip('" + I18NUserUtil.getMsg("java.GeneralTransformer.Operation_is_not_allowed_in_SDP") + "',this);");
                                } else {
                                    item1.put("onMouseOverMethod", "Tip('" + I18NUserUtil.getMsg("java.GeneralTransformer.Operation_is_not_allowed_in") + "',this);");
                                }
                                item1.put("onMouseOutMethod", "UnTip(this);");
                                item2.put("onMouseOutMethod", "UnTip(this);");
                                item2.put("action", "");
                            }
                        }
                    } else if (userId.equals(loginId)) {
                        item1.put("class", "pr_request a:hover");
                        item1.put("displayName", I18NUserUtil.getMsg("java.GeneralTransformer.Process_Request"));
                        item1.put("onMouseOverMethod", "Tip('" + I18NUserUtil.getMsg("java.GeneralTransformer.NoRightsTooTip") + "',this);");
                        item1.put("onMouseOutMethod", "UnTip(this);");
                        if (((isSlave || isMSSQLSlave) && restrictPwdAcsSecSrvrAcsCtrl) || isHelpDeskSDP) {
                            item1.put("class", "prlabel approve");
                            item1.put("displayName", I18NUserUtil.getMsg("java.GeneralTransformer.Process_Request"));
                            if (isHelpDeskSDP) {
                                item1.put("onMouseOverMethod", "Tip('" + I18NUserUtil.getMsg("java.GeneralTransformer.Operation_is_not_allowed_in_SDP") + "',this);");
                            } else {
                                item1.put("onMouseOverMethod", "Tip('" + I18NUserUtil.getMsg("java.GeneralTransformer.Operation_is_not_allowed_in") + "',this);");
                            }
                            item1.put("onMouseOutMethod", "UnTip(this);");
                            item2.put("onMouseOutMethod", "UnTip(this);");
                            item1.put("action", "");
                            item2.put("action", "");
                        }
                    } else {
                        item1.put("class", "prlabel approve");
                        item1.put("displayName", I18NUserUtil.getMsg("java.GeneralTransformer.Process_Request"));
                        item1.put("methodName", "passwordApprove(" + passwdId + "," + userId + ")");
                        item1.put("action", "invokeMenuAction");
                        item1.put("emberActionName", "commonMenuAction");
                        item1.put("url", "jsp/xmlhttp/AccessControlAjaxResponse.jsp?RequestType=passwordRequestProcess&USERID=" + userId + "&PASSWDID=" + passwdId + "&RESID=" + resId + "&UID=" + userID);
                        item1.put("emberAction", "passwordRequestProcess");
                        item1.put("dialogConfig", "{\"title\" : \"" + I18NUserUtil.getMsg("java.AccessControlUtils.Password.Access.Request.Review") + "\", \"modal\" : \"true\", \"width\" : 600, \"appendTo\":\"#PassTrixMain_CT\"}");

                        if (((isSlave || isMSSQLSlave) && restrictPwdAcsSecSrvrAcsCtrl) || isHelpDeskSDP) {
                            item1.put("class", "prlabel approve");
                            item1.put("displayName", I18NUserUtil.getMsg("java.GeneralTransformer.Process_Request"));
                            if (isHelpDeskSDP) {
                                item1.put("onMouseOverMethod", "Tip('" + I18NUserUtil.getMsg("java.GeneralTransformer.Operation_is_not_allowed_in_SDP") + "',this);");
                            } else {
                                item1.put("onMouseOverMethod", "Tip('" + I18NUserUtil.getMsg("java.GeneralTransformer.Operation_is_not_allowed_in") + "',this);");
                            }
                            item1.put("onMouseOutMethod", "UnTip(this);");
                            item2.put("onMouseOutMethod", "UnTip(this);");
                            item1.put("action", "");
                            item2.put("action", "");
                        }
                    }
                    // Both objects are attached even when a branch left one of them empty.
                    menuDetails.put("item1", item1);
                    menuDetails.put("item2", item2);

                }

            }
                
                
            // Discovery status rows: the details item opens a view for the row's task, e.g. task 3
            // gives "/ResDiscoveryStatusView.ec?TASKID=3", in a dialog 800 wide.
            if ("DiscoveryTaskStatus".equals(viewName)) {
                if (menuItemId.equals("DiscoveryTaskdetailsMenuItem")) {
                    Long taskId = (Long) context.getAssociatedPropertyValue("TASKID");
                    String url = "/ResDiscoveryStatusView.ec?TASKID=" + taskId;
                    String title = I18NUserUtil.getMsg("jsp.resources.discovery.ResourceDiscoveryStatus.Discovery_Status");
                    menuDetails.put("url", url);
                    menuDetails.put("title", title);
                    menuDetails.put("width", 800);
                }
            }
            // The TYPE request parameter says which list is shown: Associate is disabled when it
            // is "associated" and Dissociate when it is "dissociated"; a missing TYPE and any
            // other item in this view stay enabled with the default button class.
            if (viewName.equals("LSResAssociationView")) {
                String type = request.getParameter("TYPE");
                String action = "invokeMenuAction";
                String cssClass = "btn btn-default";
                if (menuItemId.equals("AssociateResourcesMenu")) {
                    if (type != null && type.equals("associated")) {
                        action = "";
                        cssClass = cssClass +  " disabled"; //$NON-NLS-1$
                    }
                } else if (menuItemId.equals("DissociateResourceMenu")) {
                    if (type != null && type.equals("dissociated")) {
                        action = "";
                        cssClass = cssClass +  " disabled"; //$NON-NLS-1$
                    }
                }
                menuDetails.put("action", action);
                menuDetails.put("cssClass", cssClass);
            }
            // This chain runs for every view after the blocks above, so its cssClass and action
            // values overwrite any set earlier for these item ids.
            if (menuItemId.equals("CompleteShareMenu")) {
                boolean fullAccessDisabled = false;
                // Full access can be disabled only in these two shared-table views and only for
                // the two group-sharing operation types; everywhere else the item ends enabled.
                if ("ResourceGroupToUserGroupSharedFilterTable".equals(viewName) || "ResourceGroupToUserSharedFilterTable".equals(viewName)) {
                    String operationType = request.getParameter("OPERATIONTYPE");
                    if ("groupUserGroupShare".equals(operationType) || "groupUserShare".equals(operationType)) {
                        String resGrpId = request.getParameter("RESOURCEGROUPID");
                        if (resGrpId != null) {
                            // A non-numeric RESOURCEGROUPID throws here, so processing stops in
                            // the catch before the enabling step below.
                            boolean isCriteriaGroup = PersistenceHandler.isCriteriaGroup(new Long(resGrpId));
                            String userName = request.getUserPrincipal().getName();
                            Long gId = PersistenceHandler.getDefaultGroupId(userName);
                            // The group id is compared as text, e.g. parameter "42" matches
                            // default group id 42 through toString.
                            boolean isDefaultGroup = resGrpId.equals(gId.toString());
                            userName = request.getUserPrincipal().getName();
                            boolean isCriteriaAdmin = PMPUtils.isUserOptionEnabled(userName, "CRITERIAADMIN");
                            // The user's default group always blocks full access; a criteria group
                            // blocks it only when the user has the CRITERIAADMIN option enabled.
                            if (isDefaultGroup) {
                                menuDetails.put("cssClass", "disable");
                                menuDetails.put("action", "");
                                String title = I18NUserUtil.getMsg("java.UserSharingUtil.FullAccessCannotBeGivenToCriteriaDefaultGroupAndAccounts", I18NUserUtil.getMsg("java.ActiveDirectoryUtil.Default_Group"));
                                menuDetails.put("title", title);
                                fullAccessDisabled = true;
                            } else if (isCriteriaGroup) {
                                if (isCriteriaAdmin) {
                                    menuDetails.put("cssClass", "disable");
                                    menuDetails.put("action", "");
                                    String title = I18NUserUtil.getMsg("java.UserSharingUtil.FullAccessCannotBeGivenToCriteria");
                                    menuDetails.put("title", title);
                                    fullAccessDisabled = true;
                                } else {
                                    menuDetails.put("cssClass", "hand");
                                    menuDetails.put("action", "invokeMenuAction");
                                }
                            } else {
                                menuDetails.put("cssClass", "hand");
                                menuDetails.put("action", "invokeMenuAction");
                            }
                        }
                    }
                }
                // Every path that did not set fullAccessDisabled, including all other views, ends
                // with the item enabled.
                if (!fullAccessDisabled) {
                    menuDetails.put("cssClass", "hand");
                    menuDetails.put("action", "invokeMenuAction");
                }
            } else if (menuItemId.equals("ReadOnlyShareMenu")) {
                menuDetails.put("cssClass", "hand");
                menuDetails.put("action", "invokeMenuAction");
            } else if (menuItemId.equals("ReadWriteShareMenu")) {
                menuDetails.put("cssClass", "hand");
                menuDetails.put("action", "invokeMenuAction");
            } else if (menuItemId.equals("RemoveShareMenu")) {
                menuDetails.put("cssClass", "hand");
                menuDetails.put("action", "invokeMenuAction");
            } else if (FeatureEditionMapper.isPAM() && "RemoteAppOnly".equals(menuItemId)) {
                String resIdString = request.getParameter("RESOURCEID");
                String accIdString = request.getParameter("ACCOUNTID");
                // A row without USER_ID leaves remote apps allowed by default on the next line.
                Long userId = (context!=null)?((Long) context.getAssociatedPropertyValue("USER_ID"))  : null;
                boolean isRemoteAppAllowed = userId != null ? AMPPMPIntegUtil.isRemoteAppAllowed(userId) : true;
                Long accountId = (accIdString!=null)?new Long(accIdString):null;
                // ACCOUNTID takes priority and is mapped to its resource; with neither parameter
                // present, new Long(null) throws and processing stops in the catch.
                Long resourceId = (accountId == null) ? new Long(resIdString): ResourceUtils.getResourceIdFromAccountId(accountId);
                String syncType = PersistenceHandler.getSyncType(resourceId);
                // The item is shown only when remote apps are allowed and the resource's sync type
                // is exactly "windows" or "windowsdomain"; any other type hides it and removes the
                // action.
                if(isRemoteAppAllowed && (("windows").equals(syncType) || ("windowsdomain").equals(syncType))){
                    menuDetails.put("cssClass", "hand");
                    menuDetails.put("action", "invokeMenuAction");
                } else {
                    menuDetails.put("cssClass", "hide");
                    menuDetails.put("action", "");
                }
            }
            else if ("requestedUserNameMenuItem".equals(menuItemId)) {
                // The MIDDLENAME column is passed as the first-name argument of getFullName,
                // together with the login name and last name.
                String fName = (String)context.getAssociatedPropertyValue("MIDDLENAME");
                String lName = (String)context.getAssociatedPropertyValue("LASTNAME");
                String loginName = (String)context.getAssociatedPropertyValue("NAME");
                String fullName = UserSharingUtil.getFullName(loginName, fName, lName);
                String value = null;
                value = fullName;
                // The login name is JavaScript-encoded because it ends up inside the single-quoted
                // Tip call.
                String title = I18NUserUtil.getMsg("java.GeneralTransformer.Login_name_") + IAMEncoder.encodeJavaScript(loginName);
                menuDetails.put("onMouseOverMethod", "Tip('" + title + "',this);");
                menuDetails.put("onMouseOutMethod", "customUnTip(this);");
                // A name that StringUtil.isValid rejects is replaced by the NA message, and the
                // shown value is HTML-attribute encoded.
                value = StringUtil.isValid(value) ? value : I18NUserUtil.getMsg("java.AddAccountAction.NA");
                menuDetails.put("value", IAMEncoder.encodeHTMLAttribute(value));        
                menuDetails.put("cssClass", "hand");
            }
        } catch (Exception e) {
            // The error is only printed; the caller still receives menuDetails with whatever keys
            // were put before the failure.
            e.printStackTrace();
        }

        // Returns the parent's object as changed above; a view and item id that no block matched
        // come back exactly as the parent built them.
        return menuDetails;
    }


}
