package com.adventnet.passtrix;
import com.adventnet.i18n.I18N;
import com.adventnet.iam.xss.IAMEncoder;
import com.adventnet.passtrix.client.transformer.ResourceTransformer;
import com.adventnet.passtrix.client.util.ClientUtil;
import com.adventnet.passtrix.role.Roles;
import com.adventnet.persistence.Row;
import java.util.Enumeration;
import java.util.Properties;

import javax.servlet.http.HttpServletRequest;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Builds JSON menu entries for the home tab. Each entry carries roleName, title and category, plus
 * url, action and emberAction when it can be opened.
 */
public class HomeTabViewUtils {

    /*
     * Builds the menu of account actions shown in the user account view, covering
     * password reset, password verification, history, passcard link, editing,
     * sharing and deletion.
     */
    public static JSONArray getAccountMenuUserAccountView(HttpServletRequest request) throws JSONException, Exception {
        JSONArray actionMenuArray = new  JSONArray();
        JSONObject menu = new JSONObject();
        JSONObject dialogJson = new JSONObject();
        String uName = null;
        // uName stays null when the request has no principal; it is passed as USERNAME in the
        // share URLs.
        if(request.getUserPrincipal() != null) {
            uName = request.getUserPrincipal().getName();
        }
        // Account, password and resource ids must be numeric request parameters; Long.parseLong
        // throws NumberFormatException on a missing or non-numeric value.
        Long accId =Long.parseLong(request.getParameter("Ptrx_Account.ACCOUNTID"));
        String sysName =request.getParameter("Ptrx_Resource.RESOURCENAME");
        String accountName =request.getParameter("Ptrx_Account.LOGINNAME");
        String notes = request.getParameter("Ptrx_Password.PASSWORD");
        Long passwdId = Long.parseLong(request.getParameter("Ptrx_Account.PASSWDID"));
        Long sysId =Long.parseLong(request.getParameter("Ptrx_Account.RESOURCEID"));
        // The lookup expects a Ptrx_Resource row for sysId; the next line reads RESOURCEURL from
        // it directly.
        Row resource = PersistenceHandler.getValueFromTable("Ptrx_Resource","RESOURCEID",new Long(sysId.longValue()),null);
        String resUrl = (String)resource.get("RESOURCEURL");
        if(resUrl == null) {
            resUrl = "";
        }
        String osType = PersistenceHandler.getOSType(sysId);
        String sync = ResourceUtils.getSyncType(osType);
        // The resource and account ids are exposed as request attributes for later stages of the
        // same request.
        request.setAttribute("AUTO_RES_ID", sysId);
        request.setAttribute("AUTO_ACC_ID", accId);
        boolean isCertEnabledForResource = ROPersistenceHandler.isCertificateType(sysId);
        if (isCertEnabledForResource) {
            ResourceUtils.getCertificateFileName(passwdId);
        }
        // A missing notes parameter becomes empty, so NOTES in the edit URL is encoded from ""
        // rather than null.
        if (notes == null){
            notes = "";
        }
        // On a slave, every action still gets an entry with the same roleName and title, but with
        // no url or action, only a hover tip, so the item shows but cannot be opened.
        if (!ClientUtil.isSlave()) {
            if(!isCertEnabledForResource){
                menu.put("roleName", "PasswordReset_Basic");
                menu.put("title",I18N.getMsg(".index.Change_Password"));
                menu.put("url", "/ChangePassword.ec?HOSTNAME="+ClientUtil.EncodeString(sysName)+"&USERACCOUNT="+ClientUtil.EncodeString(accountName)+"&UID=PasswordTab&ACCID="+accId);
                menu.put("action", "invokeMenuAction");
                menu.put("emberAction", "showUserActionInDialog");
                menu.put("category", "passwordReset");
                menu.put("width","550");
                actionMenuArray.put(menu);
                // A fresh object is needed after every put into the array, because the array keeps
                // a reference to the object; adding more keys to the same object would change the
                // entry already in the menu.
                menu = new JSONObject();
                // The verification entry is added only when the user holds the
                // PasswordVerification_Basic feature role, checked here against the request rather
                // than left to the final filter.
                if(request.isUserInRole(com.adventnet.passtrix.role.Roles.FeatureRole.get("PasswordVerification_Basic").roleName)){
                    if (!ClientUtil.isSlave()) {
                        // Web Site Accounts, AWS IAM sync and Office 365 sync on a non-Windows
                        // host get a not-applicable entry with no url in place of a verify action.
                        if ("Web Site Accounts".equals(osType) || "awsiam".equals(sync) || ("office365".equals(sync) && !ClientUtil.isWindows)) {
                            menu.put("roleName", "PasswordVerification_Basic");
                            menu.put("title", I18N.getMsg("java.GeneralTransformer.Verify_Password_not_applicable"));
                            menu.put("category", "passwordReset");
                            actionMenuArray.put(menu);
                            menu = new JSONObject();
                        }else{
                            menu.put("roleName", "PasswordVerification_Basic");
                            boolean privateKeyEnabled = ResourceUtils.isPrivateKeyEnabledForAccount(accId);
                            boolean isPrivateKeyAvailable = ResourceUtils.isPrivateKeyAvailableForAccountWithViewPermission(accId);
                            // The key-specific title is used only when a private key is enabled
                            // for the account and also available with view permission.
                            if(privateKeyEnabled && isPrivateKeyAvailable) {
                                menu.put("title", I18N.getMsg("java.HomeTabViewUtils.VerifyPassword.verify_key"));
                            } else {
                                menu.put("title", I18N.getMsg("java.GeneralTransformer.Verify_Password"));
                            }
                            menu.put("url", "/VerifyPassword.ec?ACCID="+accId);
                            menu.put("action", "invokeMenuAction");
                            menu.put("category", "passwordReset");
                            menu.put("emberAction", "showUserActionInDialog");
                            menu.put("width","550");
                            actionMenuArray.put(menu);
                            menu = new JSONObject();
                        }
                    } else {
                        menu.put("roleName", "PasswordVerification_Basic");
                        menu.put("title",I18N.getMsg("java.GeneralTransformer.Verify_Password"));
                        menu.put("category", "passwordReset");
                        menu.put("onMouseOverMethod", "Tip('"+I18N.getMsg("java.GeneralTransformer.Slave_is_not_permitted_to")+"',this);");
                        menu.put("onMouseOutMethod", "UnTip(this);");
                        actionMenuArray.put(menu);
                        menu = new JSONObject();
                    }
                }
            }else{
                // Certificate resources get a certificate-change entry under their own role name,
                // followed by a not-applicable verification entry.
                menu.put("roleName", "PasswordReset_Basic_LITECertificateType");
                menu.put("title", I18N.getMsg("java.GeneralTransformer.Verify_Password"));
                menu.put("url", "/ChangeCertificate.cc?HOSTNAME="+ClientUtil.EncodeString(sysName)+"&USERACCOUNT="+ClientUtil.EncodeString(accountName)+"&UID=ResourceTabView&ACCID="+accId);
                menu.put("action", "invokeMenuAction");
                menu.put("emberAction", "showUserActionInDialog");
                menu.put("width","550");
                actionMenuArray.put(menu);
                menu = new JSONObject();
                menu.put("roleName", "PasswordVerification_Basic");
                menu.put("title", I18N.getMsg("java.GeneralTransformer.Verify_Password_not_applicable"));
                menu.put("category", "passwordReset");
                actionMenuArray.put(menu);
                menu = new JSONObject();
            }
        }
        else  {
            menu.put("roleName", "PasswordReset_Basic");
            menu.put("onMouseOverMethod", "Tip('"+I18N.getMsg("java.GeneralTransformer.Slave_is_not_permitted_to")+"',this);");
            menu.put("onMouseOutMethod", "UnTip(this);");
            menu.put("title",I18N.getMsg(".index.Change_Password"));
            actionMenuArray.put(menu);
            menu = new JSONObject();
            menu.put("roleName", "PasswordVerification_Basic");
            menu.put("onMouseOverMethod", "Tip('"+I18N.getMsg("java.GeneralTransformer.Slave_is_not_permitted_to")+"',this);");
            menu.put("onMouseOutMethod", "UnTip(this);");
            menu.put("title",I18N.getMsg("java.GeneralTransformer.Verify_Password"));
            menu.put("category", "passwordReset");
            actionMenuArray.put(menu);
            menu = new JSONObject();
        }
        // The history title starts with a store-specific word for License, File and Key Store
        // types, and a null or other osType keeps the default. For example, "Key Store" gives the
        // Key_Store message followed by the _History message.
        String passwrdval = I18N.getMsg("java.ChartController.Password");
        if (osType != null) {
            if (osType.equals("License Store")) {
                passwrdval = I18N.getMsg("java.GeneralTransformer.License_Store");
            }
            else if (osType.equals("File Store")) {
                passwrdval = I18N.getMsg("java.GeneralTransformer.File_Store");
            }
            else if (osType.equals("Key Store")) {
                passwrdval = I18N.getMsg("java.GeneralTransformer.Key_Store");
            }
        }
        menu.put("roleName", "AllUsers");
        menu.put("title", passwrdval+I18N.getMsg("java.GeneralTransformer._History"));
        // Account and resource names are URL-encoded here with IAMEncoder, while the other URLs
        // use ClientUtil.EncodeString.
        menu.put("url", "/ViewHistoryView.ec?ACCOUNTID="+accId+"&ACCOUNTNAME="+IAMEncoder.encodeURL(accountName)+"&RESOURCENAME="+IAMEncoder.encodeURL(sysName));
        menu.put("action", "invokeMenuAction");
        menu.put("emberAction", "showUserActionInDialog");
        menu.put("width", "1000");
        menu.put("category", "passwordReset");
        actionMenuArray.put(menu);
        menu = new JSONObject();
        String passcardLink = PMPUtils.getPasscardLink(request,accId);
        menu.put("action", "invokeMenuAction");
        menu.put("emberAction", "executeJsFunc");
        menu.put("title", I18N.getMsg("jsp.HomeTabView.Copy_passcard_link"));
        menu.put("category", "copyPasscard");
        // The passcard link is placed inside a single-quoted JavaScript string that runs on click;
        // this entry sets no roleName.
        menu.put("executeFunc", "CopyUserToClipBoardPasscard('"+passcardLink+"')");
        actionMenuArray.put(menu);
        menu = new JSONObject();
        if (!ClientUtil.isSlave()) {
            Properties list = new Properties();
            // Any failure while reading the account attributes is swallowed and leaves the empty
            // Properties, so the edit URL then has no extra attribute parameters.
            try {
                list = ResourceTransformer.getUserAccountAttributesList(accId);
            } catch (Exception ex) {
            }
            String attributes = "";
            if (list != null) {
                java.util.Enumeration iterator = list.propertyNames();
                while (iterator.hasMoreElements()) {
                    String key = iterator.nextElement().toString();
                    // Empty keys are skipped. Each value is URL-encoded and appended as its own
                    // parameter, but the key is not, e.g. DEPT=R&D becomes "&DEPT=R%26D".
                    if (key != null && !key.equals("")) {
                        String val = list.getProperty(key).toString();
                        if (val != null) {
                            attributes += ("&" + key + "=" + IAMEncoder.encodeURL(val));
                        }
                    }
                }
            }
            menu.put("roleName", "UserAccount_Edit");
            menu.put("title", I18N.getMsg("java.GeneralTransformer.Edit_Account"));
            menu.put("url", "/EditAccount.ec?OSTYPE="+ClientUtil.EncodeString(osType)+"&ACCOUNTID="+accId+"&RESOURCENAME="+ClientUtil.EncodeString(sysName)+"&ACCOUNTNAME="+ClientUtil.EncodeString(accountName)+"&NOTES="+ClientUtil.EncodeString(notes)+attributes);
            menu.put("action", "invokeMenuAction");
            menu.put("emberAction", "showUserActionInDialog");
            menu.put("category", "editCopyMove");
            menu.put("width", "700");
            actionMenuArray.put(menu);
            menu = new JSONObject();
        } else {
            menu.put("roleName", "UserAccount_Edit");
            menu.put("onMouseOverMethod", "Tip('"+I18N.getMsg("java.GeneralTransformer.Slave_is_not_permitted_to")+"',this);");
            menu.put("onMouseOutMethod", "UnTip(this);");
            menu.put("title", I18N.getMsg("java.GeneralTransformer.Edit_Account"));
            menu.put("category", "editCopyMove");
            actionMenuArray.put(menu);
            menu = new JSONObject();
        }
        String acc_name_enc ="";
        String usr_name_enc  ="";
        if (!ClientUtil.isSlave()) {
            // With getUserPerf false, both share entries open plain dialogs. With it true, they
            // use the filtered-table variant, which adds params, dialogConfig and
            // shareGrantMessage.
            if(!ClientUtil.getUserPerf()){
                menu.put("roleName", "UserAccount_Share_WithUser");
                menu.put("title",I18N.getMsg("java.GeneralTransformer.Share_to_Users"));
                menu.put("url", "/AccountToUserShare.ec?ACCOUNTID="+accId+"&USERNAME="+ClientUtil.EncodeString(uName)+"&param=accountUserShare&SYSNAME="+ClientUtil.EncodeString(sysName)+"&USERACCOUNT="+ClientUtil.EncodeString(accountName));
                menu.put("action", "invokeMenuAction");
                menu.put("emberAction", "showUserActionInDialog");
                menu.put("width","700");
                menu.put("category", "share");
                actionMenuArray.put(menu);
                menu = new JSONObject();
                menu.put("roleName", "UserAccount_Share_WithUserGroup");
                menu.put("title",I18N.getMsg("java.GeneralTransformer.Share_to_User_Groups"));
                menu.put("url", "/AccountToUserGroupShare.ec?ACCOUNTID="+accId+"&USERNAME="+ClientUtil.EncodeString(uName)+"&param=accountUserGroupShare&SYSNAME="+ClientUtil.EncodeString(sysName)+"&USERACCOUNT="+ClientUtil.EncodeString(accountName));
                menu.put("action", "invokeMenuAction");
                menu.put("category", "share");
                menu.put("emberAction", "showUserActionInDialog");
                menu.put("width", "700");
                actionMenuArray.put(menu);
                menu = new JSONObject();
            } else {
                request.getParameter("ACTION_SOURCE");
                // The account name is HTML-attribute-encoded before it is placed into the dialog
                // and grant messages.
                acc_name_enc = IAMEncoder.encodeHTMLAttribute(PMPUtils.getAccountName(accId));
                PersistenceHandler.getResourceName(PMPNotificationUtils.getResourceId(accId));
                // The owner is found through the resource the account belongs to, not from the
                // sysId parameter.
                usr_name_enc = PMPUtils.getResourceOwner(PMPNotificationUtils.getResourceId(accId).longValue());
                I18N.getMsg("jsp.admin.users.UserSharing.To_share_the_password");
                menu.put("url", "AccountToUserSharedFilterTable.ec?OPERATIONTYPE=accountUserShare&ACCOUNTID="+accId+"&USERNAME="+ClientUtil.EncodeString(uName)+"&SYSNAME="+ClientUtil.EncodeString(sysName)+"&USERACCOUNT="+ClientUtil.EncodeString(accountName));
                // params repeats the query string of url without the page name.
                menu.put("params", "OPERATIONTYPE=accountUserShare&ACCOUNTID="+accId+"&USERNAME="+ClientUtil.EncodeString(uName)+"&SYSNAME="+ClientUtil.EncodeString(sysName)+"&USERACCOUNT="+ClientUtil.EncodeString(accountName));
                menu.put("emberAction", "UserPerfShare");
                dialogJson = HomeTabViewUtils.getUserPerfDialogJson(I18N.getMsg("java.UserViewUtils.Share_Owned_By_To_Other_Users", new Object[]{acc_name_enc,usr_name_enc}));
                menu.put("dialogConfig", dialogJson);
                menu.put("shareGrantMessage", I18N.getMsg("java.UserViewUtils.Grant_Permission_message_accounts",new Object[]{acc_name_enc}));
                menu.put("roleName", "UserAccount_Share_WithUser");
                menu.put("title",I18N.getMsg("java.GeneralTransformer.Share_to_Users"));
                menu.put("action", "invokeMenuAction");
                menu.put("category", "share");
                menu.put("width","700");
                actionMenuArray.put(menu);
                menu = new JSONObject();
                request.getParameter("ACTION_SOURCE");
                acc_name_enc = IAMEncoder.encodeHTMLAttribute(PMPUtils.getAccountName(accId));
                PersistenceHandler.getResourceName(PMPNotificationUtils.getResourceId(accId));
                usr_name_enc = PMPUtils.getResourceOwner(PMPNotificationUtils.getResourceId(accId).longValue());
                I18N.getMsg("jsp.admin.users.UserSharing.To_share_the_password_usergroup");
                menu.put("url", "AccountToUserGroupSharedFilterTable.ec?OPERATIONTYPE=accountUserGroupShare&ACCOUNTID="+accId+"&USERNAME="+ClientUtil.EncodeString(uName)+"&SYSNAME="+ClientUtil.EncodeString(sysName)+"&USERACCOUNT="+ClientUtil.EncodeString(accountName));
                menu.put("params", "OPERATIONTYPE=accountUserGroupShare&ACCOUNTID="+accId+"&USERNAME="+ClientUtil.EncodeString(uName)+"&SYSNAME="+ClientUtil.EncodeString(sysName)+"&USERACCOUNT="+ClientUtil.EncodeString(accountName));
                menu.put("emberAction", "UserPerfShare");
                dialogJson = HomeTabViewUtils.getUserPerfDialogJson(I18N.getMsg("java.UserViewUtils.Share_Owned_By_To_Other_User_Groups", new Object[]{acc_name_enc,usr_name_enc}));
                menu.put("dialogConfig", dialogJson);
                menu.put("shareGrantMessage", I18N.getMsg("java.UserViewUtils.Grant_Permission_message_accounts_usergroup",new Object[]{acc_name_enc}));
                menu.put("roleName", "UserAccount_Share_WithUserGroup");
                menu.put("title",I18N.getMsg("java.GeneralTransformer.Share_to_User_Groups"));
                menu.put("action", "invokeMenuAction");
                menu.put("width","700");
                menu.put("category", "share");
                actionMenuArray.put(menu);
                menu = new JSONObject();
            }
            // Deletion is sent as POST, set by httpMethod below, unlike the other entries, which
            // set no method.
            String actionParams = "DeleteAccounts.ec?ACCOUNTID="+accId;
            menu.put("roleName", "UserAccount_Delete");
            menu.put("title",I18N.getMsg("pmp.mid.Delete_Account"));
            menu.put("url", actionParams);
            menu.put("action", "invokeMenuAction");
            menu.put("emberAction", "showUserActionInDialog");
            menu.put("width","550");
            menu.put("httpMethod","POST");
            menu.put("category", "deleteAccount");
            actionMenuArray.put(menu);
            menu = new JSONObject();
        } else {
            menu.put("roleName", "UserAccount_Share_WithUser");
            menu.put("onMouseOverMethod", "Tip('"+I18N.getMsg("java.GeneralTransformer.Slave_is_not_permitted_to")+"',this);");
            menu.put("onMouseOutMethod", "UnTip(this);");
            menu.put("title",I18N.getMsg("java.GeneralTransformer.Share_to_Users"));
            menu.put("category", "share");
            actionMenuArray.put(menu);
            menu = new JSONObject();
            menu.put("roleName", "UserAccount_Share_WithUserGroup");
            menu.put("onMouseOverMethod", "Tip('"+I18N.getMsg("java.GeneralTransformer.Slave_is_not_permitted_to")+"',this);");
            menu.put("onMouseOutMethod", "UnTip(this);");
            menu.put("title",I18N.getMsg("java.GeneralTransformer.Share_to_User_Groups"));
            menu.put("category", "share");
            actionMenuArray.put(menu);
            menu = new JSONObject();
            menu.put("roleName", "UserAccount_Delete");
            menu.put("title",I18N.getMsg("pmp.mid.Delete_Account"));
            menu.put("onMouseOverMethod", "Tip('"+I18N.getMsg("java.GeneralTransformer.Slave_is_not_permitted_to")+"',this);");
            menu.put("onMouseOutMethod", "UnTip(this);");
            menu.put("category", "deleteAccount");
            actionMenuArray.put(menu);
            menu = new JSONObject();
        }
        // Every entry except the passcard link carries a roleName, and the whole array goes
        // through checkRoleNameAndExcludeMenu with this request before it is returned.
        return HomeTabViewUtils.checkRoleNameAndExcludeMenu(actionMenuArray, request);
    }
}
