/*
 * Builds the per-row JSON options for menu items shown in several home and password table views,
 * on top of what PMPEmberMenuHandler already returns. getExtraOptions picks a branch from the
 * view's unique id and the menu item id, reads row values from the transformer context using the
 * property-key constants, and fills in icon classes, tooltips, URLs and client actions.
 * getAccessType turns a numeric access code into the label that chooses the resource-name icon.
 * Several view checks are separate ifs after the first if/else chain, so more than one block can
 * write into the same JSON object. Any exception is printed and the partly filled object is still
 * returned.
 */
package com.adventnet.passtrix.menuhandler;

import com.adventnet.authentication.util.AuthUtil;
import com.adventnet.client.components.table.web.TableTransformerContext;
import com.adventnet.client.components.web.TransformerContext;
import com.adventnet.client.view.web.ViewContext;
import com.adventnet.i18n.I18N;
import com.adventnet.iam.xss.IAMEncoder;
import com.adventnet.passtrix.AccessControlUtils;
import com.adventnet.passtrix.PMPUtils;
import com.adventnet.passtrix.PersistenceHandler;
import com.adventnet.passtrix.ResourceUtils;
import com.adventnet.passtrix.client.util.ClientUtil;
import com.adventnet.persistence.Row;

import java.util.Arrays;
import java.util.List;

import javax.servlet.http.HttpServletRequest;

import org.json.JSONObject;

/**
 * Adds view-specific menu options through getExtraOptions. handleMenuItem, getRenderingAttrForMenu
 * and initMenuHandler keep the parent's result, return null, or do nothing.
 */
public class HomeMenuHandler extends PMPEmberMenuHandler {

    /**
     * These access codes map to "complete". "0" is also in this list, but getAccessType tests it
     * first, so it never reaches this list.
     */
    private static String[] complete = {"0", "1", "2", "3", "4"};
    private static List completeList = Arrays.asList(complete);

    /**
     * These access codes map to "readwrite". Any non-null code found in neither list is treated as
     * read-only.
     */
    private static String[] readwrite = {"7", "8", "11", "12", "15", "16"};
    private static List readwriteList = Arrays.asList(readwrite);

    /**
     * These are the property names passed to context.getAssociatedPropertyValue to read the
     * current row's columns. They are public, so other classes can read them through
     * HomeMenuHandler, as the user-group branch does.
     */
    public static String iPTRX_ATYPE = "PTRX_ATYPE";
    public static String iPTRX_RNAME = "PTRX_RNAME";
    public static String iPTRX_DESC = "PTRX_DESC";
    public static String iPTRX_DNSN = "PTRX_DNSN";
    public static String iPTRX_LOTN = "PTRX_LOTN";
    public static String iPTRX_DEPT = "PTRX_DEPT";
    public static String iPTRX_LNAME = "PTRX_LNAME";
    public static String iPTRX_RID = "PTRX_RID";
    public static String iPTRX_AID = "PTRX_AID";
    public static String iPTRX_OSTYPE = "PTRX_OSTYPE";
    public static String iPTRX_RURL = "PTRX_RURL";
    public static String iPTRX_NOTES = "PTRX_NOTES";
    public static String iPTRX_SSHFILE = "FILENAME";
    public static String iUSERGROUPID = "Ptrx_UserGroup.USERGROUPID";
    public static String iGROUPNAME = "Ptrx_UserGroup.GROUPNAME";
    public static String iMAILID = "MID";

    /**
     * Returns the label for an access code. For example, "0" gives "owned", "3" gives "complete",
     * "11" gives "readwrite", and "5" or any unlisted text gives "readonly". A null code keeps the
     * default "complete". The "0" test must stay ahead of the completeList test, or owned rows
     * would be labelled complete.
     */
    public static String getAccessType(String access) throws Exception {

        String accessType = "complete";

        if (access != null) {

            //Owned
            if (access.equals("0")) {
                accessType = "owned";
            }
            //Complete
            else if (completeList.contains(access)) {
                accessType = "complete";
            }
            //Read Write
            else if (readwriteList.contains(access)) {
                accessType = "readwrite";
            }
            //Readonly
            else {
                accessType = "readonly";
            }
        }

        return accessType;
    }

    @Override
    public JSONObject getExtraOptions(String menuItemId, ViewContext vc, TransformerContext context) throws Exception {

        JSONObject menuDetails = super.getExtraOptions(menuItemId, vc, context);
        String viewName = vc.getUniqueId();
        HttpServletRequest request = vc.getRequest();

        // The whole body is inside one catch. A failed cast, a null dereference or a lookup error
        // stops the remaining puts, and the caller still gets menuDetails with whatever was set
        // before the failure.
        try {

            if (viewName.startsWith("ResourceGroupHomeFilter")) {

                // These row values are read once for both menu items of this view. accountId can
                // be null for a resource with no account, and the auto-logon item checks for that.
                Long resourceId = (Long) context.getAssociatedPropertyValue(iPTRX_RID);
                Long accountId = (Long) context.getAssociatedPropertyValue(iPTRX_AID);
                String sysName = (String) context.getAssociatedPropertyValue(iPTRX_RNAME);

                // <--Menu(ResourceName) Display -->
                if (menuItemId.equals("ResourceNameAccountDisplayMenuItem")) {

                    // How the access type is read depends on the database in use. On MSSQL the
                    // numeric SAT column is mapped when present. On PostgreSQL an Integer or Long
                    // column is mapped. Otherwise the PTRX_ATYPE value is used as text that
                    // already holds a label.
                    String accessType = null;
                    if (PersistenceHandler.isMSSQL == true) {
                        if (context.getAssociatedPropertyValue("SAT") != null) {
                            accessType = context.getAssociatedPropertyValue("SAT").toString();
                            accessType = getAccessType(accessType);
                        } else {
                            accessType = (String) context.getAssociatedPropertyValue(iPTRX_ATYPE);
                        }
                    } else if (PersistenceHandler.isPGSQL == true) {
                        if (context.getAssociatedPropertyValue(iPTRX_ATYPE) instanceof Integer) {
                            accessType = ((Integer) context.getAssociatedPropertyValue(iPTRX_ATYPE)).toString();
                            accessType = getAccessType(accessType);
                        } else if (context.getAssociatedPropertyValue(iPTRX_ATYPE) instanceof Long) {
                            accessType = ((Long) context.getAssociatedPropertyValue(iPTRX_ATYPE)).toString();
                            accessType = getAccessType(accessType);
                        } else {
                            accessType = (String) context.getAssociatedPropertyValue(iPTRX_ATYPE);
                        }
                    } else if (context.getAssociatedPropertyValue(iPTRX_ATYPE) instanceof String) {
                        accessType = (String) context.getAssociatedPropertyValue(iPTRX_ATYPE);
                    } else {
                        // For databases other than MSSQL and PostgreSQL, a non-String access value
                        // always ends as "complete". A null value makes toString throw, which
                        // lands in the outer catch before any icon is set.
                        accessType = (context.getAssociatedPropertyValue(iPTRX_ATYPE)).toString();
                        accessType = "complete";
                    }

                    menuDetails.put("icon", "themes/passtrix/images/system-monitor.png");
                    menuDetails.put("title", I18N.getMsg("jsp.resources.CreateResource.Account_Details") + " - " + sysName);
                    menuDetails.put("onMouseOverMethod", "getOwnerName('" + resourceId + "',this)");
                    menuDetails.put("onMouseOutMethod", "UnTip(this)");
                    menuDetails.put("iconClass", "icon-computer iconlf");
                    menuDetails.put("displayName", sysName);

                    // The default computer icon stays for "owned", "complete" or null. Only
                    // read-only and read-write rows get their own icon. The comparison ignores
                    // case.
                    if (accessType != null && (accessType.equalsIgnoreCase("readonly"))) {
                        menuDetails.put("iconClass", "icon-pwd-viewonly iconlf");
                    } else if (accessType != null && (accessType.equalsIgnoreCase("readwrite"))) {
                        menuDetails.put("iconClass", "icon-pwd-modify-1 iconlf");
                    }
                }
                //<--Menu(AutoLogon) Display -->
                else if (menuItemId.equals("connectAutoLogonMenuItem")) {
                    // The sync type read for the resource decides whether auto logon is offered.
                    // The checks below go in order: no account, Windows types, linux, mssql,
                    // ciscoios, then everything else disabled with a not-applicable tooltip.
                    String sync = PersistenceHandler.getSyncType(resourceId);

                    String cssClass = "icon-open-connection iconlf";
                    // With no account, the item is shown greyed out with a tooltip instead of a
                    // URL, so the client has nothing to invoke.
                    if (accountId == null) { //No Account 
                        menuDetails.put("onMouseOverMethod", "Tip('" + I18N.getMsg("java.favoutrites.NoAccount_available") + "',this);");
                        menuDetails.put("onMouseOutMethod", "UnTip(this);");
                        menuDetails.put("class", cssClass + " disable");

                    } else if (sync.startsWith("windows")) {
                        String url = "/AutoLogonHelperList.cc?HOSTID=" + resourceId;
                        // A windowsdomain resource is disabled when the count returned for that
                        // sync type is 1 or less. With a count of 2 or more, the helper URL is
                        // offered.
                        if (sync.equalsIgnoreCase("windowsdomain") && (PersistenceHandler.getResourceCount(sync) <= 1)) {
                            menuDetails.put("onMouseOverMethod", "Tip('" + I18N.getMsg("java.remoteConnection.atleast_two_windows_domain_required") + "',this);");
                            menuDetails.put("onMouseOutMethod", "UnTip(this);");
                            menuDetails.put("class", cssClass + " disable");
                        } else {
                            menuDetails.put("url", url);
                            menuDetails.put("viewModel", "autoLogonModel");
                            menuDetails.put("action", "invokeMenuAction");
                            menuDetails.put("class", cssClass);
                            menuDetails.put("onSuccessFunc", "autoLogonOnsuccess");
                        }
                    } else if ("linux".equalsIgnoreCase(sync)) {
                        String url = "/AutoLogonHelperList.cc?HOSTID=" + resourceId + "&ACCID=" + accountId;
                        menuDetails.put("url", url);
                        menuDetails.put("viewModel", "autoLogonModel");
                        menuDetails.put("action", "invokeMenuAction");
                        menuDetails.put("class", cssClass);
                        menuDetails.put("onSuccessFunc", "autoLogonOnsuccess");
                    } else if ("mssql".equalsIgnoreCase(sync)) {
                        String url = "/AutoLogonHelperList.cc?HOSTID=" + resourceId;
                        menuDetails.put("url", url);
                        menuDetails.put("viewModel", "autoLogonModel");
                        menuDetails.put("action", "invokeMenuAction");
                        menuDetails.put("class", cssClass);
                        menuDetails.put("onSuccessFunc", "autoLogonOnsuccess");
                    } else if ("ciscoios".equalsIgnoreCase(sync)) {
                        String url = "/AutoLogonHelperList.cc?HOSTID=" + resourceId;
                        menuDetails.put("url", url);
                        menuDetails.put("viewModel", "autoLogonModel");
                        menuDetails.put("action", "invokeMenuAction");
                        menuDetails.put("class", cssClass);
                        menuDetails.put("onSuccessFunc", "autoLogonOnsuccess");
                    } else {
                        menuDetails.put("onMouseOverMethod", "Tip('" + I18N.getMsg("java.CustomImportResourcesAction.Not_Applicable") + "',this);");
                        menuDetails.put("onMouseOutMethod", "UnTip(this);");
                        menuDetails.put("class", cssClass + " disable");
                    }
                }
            } else if (viewName.startsWith("GroupPasswords")
                    || viewName.startsWith("FavouritePasswords")
                    || viewName.startsWith("FavouritePasswordsInMainDashBoard")
                    || viewName.startsWith("RecentPasswords")
                    || viewName.equals("BulkEditSearchResult")
                    || viewName.startsWith("PasswordGroupView")
                    || viewName.startsWith("PasswordGroupViewKey")) {

                // The cast assumes these views render through a table context. A context of any
                // other type throws ClassCastException into the outer catch.
                TableTransformerContext tableContext = (TableTransformerContext) context;
                tableContext.getRenderedAttributes();
                context.getRowIndex();

                Long resourceId = (Long) context.getAssociatedPropertyValue(iPTRX_RID);
                Long accountId = (Long) context.getAssociatedPropertyValue(iPTRX_AID);

                String osType = (String) context.getAssociatedPropertyValue(iPTRX_OSTYPE);
                String resourceURL = (String) context.getAssociatedPropertyValue(iPTRX_RURL);
                String accountName = PMPUtils.getAccountName(accountId);
                String sysName = (String) context.getAssociatedPropertyValue(iPTRX_RNAME);

                // A row with no resource URL uses an empty string, so the encoded resourceURL
                // parameter below is empty rather than "null". Otherwise, the %RESOURCE_NAME%,
                // %DNS_NAME% and %ACCOUNT_NAME% placeholders are replaced with the escaped row,
                // DNS and account names.
                if (resourceURL == null) {
                    resourceURL = "";
                } else {
                    String dnsName = ResourceUtils.getDNSName(resourceId);
                    // replaceAll treats its first argument as a regex, which is why the percent
                    // signs are escaped. The replacement text is also given special meaning by
                    // replaceAll, so it must hold no unescaped "$" or backslash.
                    resourceURL = resourceURL.replaceAll("\\%RESOURCE_NAME\\%", ClientUtil.escapeString(sysName));
                    resourceURL = resourceURL.replaceAll("\\%DNS_NAME\\%", ClientUtil.escapeString(dnsName));
                    resourceURL = resourceURL.replaceAll("\\%ACCOUNT_NAME\\%", ClientUtil.escapeString(accountName));
                }

                String url = null;
                String cssClass = "icon-open-connection iconlf ";

                // Expose resource and account ids as request attributes
                request.setAttribute("AUTO_RES_ID", resourceId);
                request.setAttribute("AUTO_ACC_ID", accountId);

                //<--Menu Connect Auto Logon Display -->
                if (menuItemId.equals("connectAutoLogonMenuItem")) {
                    if (accountId == null) {
                        menuDetails.put("onMouseOverMethod", "Tip('" + I18N.getMsg("java.favoutrites.NoAccount_available") + "',this);");
                        menuDetails.put("onMouseOutMethod", "UnTip(this);");
                        menuDetails.put("class", cssClass + " disable");
                    } else {
                        // The resource URL is URL-encoded so its own '?', '&' and '=' stay inside
                        // the single resourceURL parameter. The ids and OSTYPE are appended as
                        // they are.
                        url = "/AutoLogonHelperListWrapper.ec?HOSTID=" + resourceId + "&ACCID=" + accountId + "&OSTYPE=" + osType + "&resourceURL=" + IAMEncoder.encodeURL(resourceURL);
                        menuDetails.put("url", url);
                        menuDetails.put("viewModel", "autoLogonModel");
                        menuDetails.put("action", "invokeMenuAction");
                        menuDetails.put("class", cssClass);
                        menuDetails.put("onSuccessFunc", "autoLogonOnsuccess");
                    }
                }

                //<-- Menu(KeyAction) Display -->
                if (menuItemId.equals("sshPrivateKeyMenuItem")) {

                    String cssClassName = "icon-keyaction iconlf";
                    // The no-account case reuses the connection icon class under the "class" key.
                    // The other outcomes of this item set "cssClass" with the key-action icon.
                    if (accountId == null) {  // No Account
                        menuDetails.put("onMouseOverMethod", "Tip('" + I18N.getMsg("java.favoutrites.NoAccount_available") + "',this);");
                        menuDetails.put("onMouseOutMethod", "UnTip(this);");
                        menuDetails.put("class", cssClass + " disable");
                    } else {
                        Long userId = AuthUtil.getUserCredential().getUserId();
                        Long passwdId = PersistenceHandler.getPasswordId(accountId);
                        // Access control is checked against the account's password for the
                        // logged-in user. The returned state number is compared with the enum's
                        // identification numbers below.
                        int status = AccessControlUtils.isChangePasswordAllowed(passwdId, userId);

                        boolean accessControlApprovedOrNotRequired = true;
                        // Any of these four states means a request, approval, checkout or
                        // concurrent use is still pending. The key action is then disabled with an
                        // access-control tooltip, whatever the resource type.
                        if (status == AccessControlUtils.AccessControlState.RAISE_REQUEST.stateIndentificationNumber
                                || status == AccessControlUtils.AccessControlState.WAITING_FOR_APPROVAL.stateIndentificationNumber
                                || status == AccessControlUtils.AccessControlState.CHECKOUT_PASSWORD.stateIndentificationNumber
                                || status == AccessControlUtils.AccessControlState.PASSWORD_IS_ALREADY_IN_USE.stateIndentificationNumber) {
                            accessControlApprovedOrNotRequired = false;
                        }
                        if (accessControlApprovedOrNotRequired) {
                            //For PKI enabled resources
                            if ((ResourceUtils.isPKIEnabledResType(ResourceUtils.getSyncType(osType))) && (ResourceUtils.isPrivateKeyEnabledForResType(osType)) && (accountId != null)) {
                                String action = "userViewAction";
                                String title = I18N.getMsg("jsp.resources.EditResource.Private_key");
                                menuDetails.put("action", action);
                                menuDetails.put("cssClass", cssClassName);
                                menuDetails.put("onMouseOverMethod", "Tip('" + title + "',this);");
                                menuDetails.put("onMouseOutMethod", "UnTip(this);");
                            } else {
                                menuDetails.put("cssClass", cssClassName + " disable");
                                menuDetails.put("onMouseOverMethod", "Tip('" + I18N.getMsg("java.formController.key_action_not_supported") + "',this);");
                                menuDetails.put("onMouseOutMethod", "UnTip(this);");
                            }
                        } else {
                            menuDetails.put("cssClass", cssClassName + " disable");
                            menuDetails.put("onMouseOverMethod", "Tip('" + I18N.getMsg("java.PkiDataIntegrationUtil.key_operation_not_done_Access_control") + "',this);");
                            menuDetails.put("onMouseOutMethod", "UnTip(this);");
                        }
                    }
                }
            } else if (viewName.startsWith("AzureADSyncScheduleView")) {
                if (menuItemId.equals("DeleteAzureUserSyncMenu")) {
                    // With no row context, the delete entry is built as a button. Otherwise it is
                    // built as a row icon that invokes the menu action.
                    if (context == null) {
                        request.getParameter("TYPE");
                        String action = "invokeMenuAction";
                        String cssClass = "btn btn-default";
                        String title = null;
                        // On a slave server the action is blanked and the button is marked
                        // disabled, with an explanatory tooltip. Otherwise the action stays
                        // "invokeMenuAction".
                        if (ClientUtil.isSlave()) {
                            action = "";
                            cssClass = cssClass + " disabled";
                            title = I18N.getMsg("java.GeneralTransformer.Slave_is_not_permitted_to");
                        }
                        menuDetails.put("action", action);
                        menuDetails.put("cssClass", cssClass);
                        menuDetails.put("onMouseOverMethod", "Tip('" + title + "',this);");
                        menuDetails.put("onMouseOutMethod", "UnTip(this);");
                    } else {
                        String cssClass = "iconlf icon-delete";
                        menuDetails.put("class", cssClass);
                        menuDetails.put("onMouseOverMethod", "Tip('" + I18N.getMsg("pmp.mid.Delete_Sync") + "',this);");
                        menuDetails.put("onMouseOutMethod", "UnTip(this);");
                        menuDetails.put("action", "invokeMenuAction");
                    }
                }
            }

            // This is checked independently of the chain above. It shows the user group's name
            // with the user-group icon, reading the name through the class's own GROUPNAME key.
            if (viewName.startsWith("PadminUserGroupView") && menuItemId.equals("PadminUserGroupListItem")) {
                String sysName = (String) context.getAssociatedPropertyValue(HomeMenuHandler.iGROUPNAME);
                menuDetails.put("icon", "themes/passtrix/images/system-monitor.png");
                menuDetails.put("iconClass", "icon-usergroup  iconlf");
                menuDetails.put("displayName", sysName);
            }

            // Edit entries for the built-in account views and any view named UDFAccDetails_* share
            // this block. Each view maps to its own edit URL, keyed by the row's MID value.
            if ((viewName.equals("MailAccount") || viewName.equals("Banking") || viewName.equals("CreditCard")
                    || viewName.equals("Contacts") || viewName.startsWith("UDFAccDetails_")) && (menuItemId.equals("EditUDFAccountMenuItemId"))) {
                Long mailId = (Long) context.getAssociatedPropertyValue(iMAILID);
                String url = "";
                String title = "";
                String icon = "icon-edit  iconlf";

                // In slave mode the URL and title stay empty and the icon is disabled, so no edit
                // dialog can open. The title then holds only the message text.
                if (ClientUtil.isSlave()) {
                    icon = "icon-edit  iconlf disable";
                    title = I18N.getMsg("java.PMPAPIUtils.Operation_is_not_allowed_in");
                } else {
                    if (viewName.equals("MailAccount")) {
                        url = "/EditMailAccount.ec?MAILID=" + mailId + "";
                        // Outside slave mode, the title is a JSON string of dialog settings
                        // (title, modal, width 800, container), not plain text. The localized
                        // message is inserted unescaped, so a quote in it would break that JSON.
                        title = "{\"title\":\"" + I18N.getMsg("java.UserDefinedFieldsTransformer.Edit_Web_Account") + "\",\"modal\":\"true\", \"width\":800,\"appendTo\":\"#PassTrixMain_CT\"}";

                    } else if (viewName.equals("Banking")) {
                        url = "/EditBankAccount.ec?MAILID=" + mailId + "";
                        title = "{\"title\":\"" + I18N.getMsg("java.UserDefinedFieldsTransformer.Edit_Bank_Account") + "\",\"modal\":\"true\", \"width\":800,\"appendTo\":\"#PassTrixMain_CT\"}";

                    } else if (viewName.equals("CreditCard")) {
                        url = "/EditCreditAccount.ec?MAILID=" + mailId + "";
                        title = "{\"title\":\"" + I18N.getMsg("java.UserDefinedFieldsTransformer.Edit_Credit_Card_Account") + "\",\"modal\":\"true\", \"width\":800,\"appendTo\":\"#PassTrixMain_CT\"}";

                    } else if (viewName.equals("Contacts")) {
                        url = "/EditContactAccount.ec?MAILID=" + mailId + "";
                        title = "{\"title\":\"" + I18N.getMsg("java.UserDefinedFieldsTransformer.Edit_Contact") + "\",\"modal\":\"true\", \"width\":800,\"appendTo\":\"#PassTrixMain_CT\"}";

                    } else if (viewName.startsWith("UDFAccDetails_")) {
                        // UDF views also pass the UDF account id. The MID value is sent as DUMMYID
                        // rather than MAILID.
                        Long accountId = (Long) context.getAssociatedPropertyValue("UDFACCOUNTID");

                        url = "/EditUDFAccDetails.ec?UDFACCOUNTID=" + accountId + "&DUMMYID=" + mailId;
                        title = "{\"title\":\"" + I18N.getMsg("java.GeneralTransformer.Edit_Account") + "\",\"modal\":\"true\", \"width\":800,\"appendTo\":\"#PassTrixMain_CT\"}";
                    }
                }

                menuDetails.put("url", url);
                menuDetails.put("title", title);
                menuDetails.put("icon", icon);
            }

            if (viewName.startsWith("UserAccountView") && menuItemId.equals("connectAutoLogonMenuItem")) {
                // This view exposes the ids under table-qualified column names instead of the
                // PTRX_ aliases. The OS type and resource URL are then fetched from the database
                // rather than from the row.
                Long resourceId = (Long) context.getAssociatedPropertyValue("Ptrx_Account.RESOURCEID");
                Long accountId = (Long) context.getAssociatedPropertyValue("Ptrx_Account.ACCOUNTID");
                String osType = PersistenceHandler.getOSType(resourceId);

                // new Long(resourceId) unboxes the Long first, so a null resource id throws here,
                // as does a missing row on row.get. Either case ends in the outer catch without
                // any menu options.
                Row row = PersistenceHandler.getValueFromTable("Ptrx_Resource", "RESOURCEID", new Long(resourceId), null);
                String resourceURL = (String) row.get("RESOURCEURL");
                if (resourceURL == null) {
                    resourceURL = "";
                }
                String sysName = (String) context.getAssociatedPropertyValue(iPTRX_RNAME);
                String accountName = PMPUtils.getAccountName(accountId);
                String dnsName = ResourceUtils.getDNSName(resourceId);

                // Unlike the password views, the placeholders are replaced even when the stored
                // URL was null. The empty string simply has nothing to replace.
                resourceURL = resourceURL.replaceAll("\\%RESOURCE_NAME\\%", ClientUtil.escapeString(sysName));
                resourceURL = resourceURL.replaceAll("\\%DNS_NAME\\%", ClientUtil.escapeString(dnsName));
                resourceURL = resourceURL.replaceAll("\\%ACCOUNT_NAME\\%", ClientUtil.escapeString(accountName));

                String cssClass = "icon-open-connection iconlf ";

                if (accountId == null) {//No Account 
                    menuDetails.put("onMouseOverMethod", "Tip('" + I18N.getMsg("java.favoutrites.NoAccount_available") + "',this);");
                    menuDetails.put("onMouseOutMethod", "UnTip(this);");
                    menuDetails.put("class", cssClass + " disable");
                } else {

                    String url = "/AutoLogonHelperListWrapper.ec?HOSTID=" + resourceId + "&ACCID=" + accountId + "&OSTYPE=" + osType + "&resourceURL=" + IAMEncoder.encodeURL(resourceURL);
                    menuDetails.put("url", url);
                    menuDetails.put("viewModel", "autoLogonModel");
                    menuDetails.put("action", "invokeMenuAction");
                    menuDetails.put("class", cssClass);
                    menuDetails.put("onSuccessFunc", "autoLogonOnsuccess");
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return menuDetails;
    }

    @Override
    public int handleMenuItem(String menuItemId, ViewContext vc, TransformerContext context) {

        // The result always equals the parent's value: any value other than 1 is returned
        // directly, and 1 is returned as 1.
        int superHandleMenuItemReturnValue = super.handleMenuItem(menuItemId, vc, context);
        if (superHandleMenuItemReturnValue != 1) {
            return superHandleMenuItemReturnValue;
        }
        return 1;
    }

    /**
     * Returns null, adding no rendering attributes for the menu.
     */
    public JSONObject getRenderingAttrForMenu(ViewContext vc, TransformerContext context) throws Exception {
        return null;
    }

    /**
     * Does nothing, so no per-view setup happens before the menu is rendered.
     */
    public void initMenuHandler(ViewContext vc) {
    }

}
