/*
 * Builds the JSON models that client templates render for the remote-access views and for the
 * admin page. getModelAsJSON is the main entry point. It reads the view name from the ViewContext
 * and seeds the result with the CSRF cookie value and that name. A switch on the name then adds a
 * template name plus the data that view needs, sometimes through the private view-template
 * builders. getContextModel is a separate static entry point, driven by the contextView request
 * parameter, that uses the static table and custom-view builders. The admin view builds four menu
 * containers filtered by feature roles, MSP state and slave status, and consumes a one-shot
 * redirect message held in the HTTP session.
 */
package com.calvodex.amp;

import com.adventnet.client.view.web.DefaultViewController;
import com.adventnet.client.view.web.ViewContext;
import com.adventnet.i18n.I18N;
import com.adventnet.iam.security.SecurityUtil;
import com.adventnet.passtrix.MSPUtil;
import com.adventnet.passtrix.PMPUtils;
import com.adventnet.passtrix.PersistenceHandler;
import com.adventnet.passtrix.client.util.ClientUtil;
import com.adventnet.passtrix.role.Roles;
import com.adventnet.passtrix.role.util.PMPUserUtil;
import com.adventnet.passtrix.role.util.RoleUtil;
import com.adventnet.passtrix.utils.AuthorizationUtil;
import com.adventnet.passtrix.security.PMPSecurityUtil;
import com.adventnet.passtrix.utils.I18NUtil;
import com.adventnet.passtrix.utils.UserUtils;
import com.adventnet.persistence.Row;
import com.adventnet.pimclient.CustomView;
import com.adventnet.pimclient.PimClientConstants;
import com.adventnet.pimclient.PimClientMapping;
import com.calvodex.amp.utils.AMPSupportPageUtil;

import java.util.ArrayList;
import java.util.Map;
import java.util.logging.Logger;

import javax.servlet.http.HttpServletRequest;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Controller whose updateViewModel adds nothing to the base class behaviour; every view-specific
 * value is assembled as JSON by the methods below, which keep no per-instance state.
 */
public class AMPModelController extends DefaultViewController {

    /**
     * Obtained under PMPSecurityUtil's class name, so whatever logging configuration applies to
     * that logger name also governs this one.
     */
    private static Logger log = Logger.getLogger(PMPSecurityUtil.class.getName());

    @Override
    public void updateViewModel(ViewContext viewCtx) throws Exception {
        super.updateViewModel(viewCtx);
    }

    /**
     * Returns the model for the current view, keyed by the view name from the ViewContext model. A
     * null view name makes the string switch throw NullPointerException. A name that matches no
     * case returns only pmpcp and viewName. Branches that parse request parameters with
     * Long.parseLong throw NumberFormatException when the parameter is absent or not numeric.
     * Exceptions from the lookup utilities propagate to the caller unchanged.
     */
    public JSONObject getModelAsJSON(ViewContext viewContext) throws Exception {
        // Invoked unconditionally on every call, before the request is read and before any branch
        // runs.
        PimClientConstants.initMenuItems();
        HttpServletRequest request = viewContext.getRequest();
        Long userId = PersistenceHandler.getUserId(request);
        String viewName = viewContext.getModel().getViewName();
        JSONObject formDetails = new JSONObject();
        // The CSRF cookie value is returned to the caller for templating under pmpcp, and it is
        // also handed to the dashboard CustomView below, which replaces this object.
        String pmpcp = SecurityUtil.getCSRFCookie(request);
        formDetails.put("pmpcp", pmpcp);
        formDetails.put("viewName", viewName);

        // Each case only adds keys to formDetails, except AMPDashboardView, which swaps in a
        // different object. Because a switch is one block scope, locals declared in one case
        // (groupIds, groupId, connectionGroupDetails, appIdStr) are reused by later cases through
        // plain assignment.
        switch (viewName) {
            case "ManageConnectionView":
                // The connections view is the default context shown inside the manage-connections
                // frame; createDefaultView places it in the left-navigation model only when the
                // view has a left navigator.
                String defContextView = "ConnectionsView";
                formDetails.put("viewTemplate", createDefaultView(viewName, defContextView));
                formDetails.put("templateName", "amp-generic");
                break;

            case "AddConnectionGroupView":
                // Localized strings are resolved here on the server, so the add-group form
                // receives display text rather than message keys.
                formDetails.put("DEFAULT_GROUP_TITLE", I18NUtil.getMsg("java.amp.connection_group.default_group_title"));
                formDetails.put("OTHER_GROUP_TITLE", I18NUtil.getMsg("java.amp.connection_group.other_group_title"));
                formDetails.put("EMPTY_GROUP_NAME_MESSAGE", I18NUtil.getMsg("amp.connetion_group.name_cannot_be_empty"));
                JSONArray parentArray = ConnectionGroupUtils.getConnectionGroups();
                // PARENT_LIST is left out entirely when no connection groups exist, so the
                // template sees a missing key, not an empty array, in that case.
                if (parentArray.length() > 0) {
                    formDetails.put("PARENT_LIST", parentArray);
                }
                formDetails.put("templateName", "components/add-connection-group");
                break;

            case "DeleteConnectionGroupView":
                // All GROUP_ID values are read, so the delete dialog can list several groups at
                // once; each id is paired with its group name for display.
                String[] groupIds = AuthorizationUtil.getParameterValues(request, "GROUP_ID");
                JSONArray groupIdNamePair =  ConnectionGroupUtils.getGroupIdNamePair(groupIds);
                formDetails.put("ID_NAME_PAIR_OBJECT", groupIdNamePair);
                formDetails.put("templateName", "components/delete-connection-group");
                break;

            case "EditConnectionGroup":
                // A missing GROUP_ID reaches Long.parseLong as null and throws
                // NumberFormatException before any lookup runs.
                Long groupId = Long.parseLong(request.getParameter("GROUP_ID"));
                Row connectionGroupDetails = ConnectionGroupUtils.getConnectionGroupDetails(groupId);
                // When no group row exists for the id, nothing is added, not even templateName, so
                // the caller gets only pmpcp and viewName.
                if (connectionGroupDetails != null) {
                    String groupName = (String) connectionGroupDetails.get("GROUP_NAME");
                    String groupDescription = (String) connectionGroupDetails.get("GROUP_DESCRIPTION");
                    formDetails.put("GROUP_NAME", groupName);
                    formDetails.put("GROUP_DESCRIPTION", groupDescription);
                    formDetails.put("GROUP_ID", groupId);
                    formDetails.put("EMPTY_GROUP_NAME_MESSAGE", I18NUtil.getMsg("amp.connetion_group.name_cannot_be_empty"));
                    formDetails.put("templateName", "components/edit-connection-group");
                }
                break;

            case "ConfigureGroupAdvSettings":
                // Reassigns the groupId and connectionGroupDetails locals declared in the
                // EditConnectionGroup case rather than declaring new ones.
                groupId = Long.parseLong(request.getParameter("GROUP_ID"));
                connectionGroupDetails = ConnectionGroupUtils.getConnectionGroupDetails(groupId);
                // The applicable connections are fetched before the null check on the group row,
                // so this lookup runs even for an unknown group. org.json's getJSONArray throws
                // JSONException if the result has no CONNECTIONS array.
                JSONObject connections = ConnectionGroupUtils.getApplicableConnectionsForGroup(groupId, userId);
                JSONArray allConnections = connections.getJSONArray("CONNECTIONS");
                if (connectionGroupDetails != null) {
                    String groupName = (String) connectionGroupDetails.get("GROUP_NAME");
                    String groupDescription = (String) connectionGroupDetails.get("GROUP_DESCRIPTION");
                    formDetails.put("GROUP_NAME", groupName);
                    formDetails.put("GROUP_DESCRIPTION", groupDescription);
                    formDetails.put("GROUP_ID", groupId);
                    formDetails.put("EMPTY_GROUP_NAME_MESSAGE", I18NUtil.getMsg("amp.connetion_group.name_cannot_be_empty"));
                    // The group's connection list becomes resIds and isBulk is set, so the
                    // bulk-configure template applies the settings to every listed connection at
                    // once.
                    formDetails.put("resIds", allConnections);
                    formDetails.put("isBulk", true);
                    formDetails.put("templateName", "bulk-configure");
                }
                break;

            case "ConnectionsView":
                // Connection-view setup runs before any menu or navigation data for this view is
                // gathered.
                PimClientConstants.initializeConnectionView();
                JSONObject viewTemplate = new JSONObject();
                JSONObject leftNavigModel = new JSONObject();
                JSONObject contextModel = new JSONObject();
                JSONArray leftMenuList = new JSONArray();
                // With the ViewConnection role, four entries are added in a fixed order: all,
                // favourite, owned and recently accessed. DISPLAY_TEXT holds an i18n key that is
                // left unresolved here, unlike the group-dialog branches.
                if (request.isUserInRole(Roles.FeatureRole.get("ViewConnection").roleName)) {
                    JSONObject leftMenu = new JSONObject();
                    leftMenu.put("ID", "allConnections");
                    leftMenu.put("ACTIONS", "showAllConnections");
                    leftMenu.put("DISPLAY_TEXT", "js.amp.connection_group.all_connection");
                    leftMenuList.put(leftMenu);
                    leftMenu = new JSONObject();
                    leftMenu.put("ID","favouriteConnections");
                    leftMenu.put("ACTIONS", "showFavouriteConnections");
                    leftMenu.put("DISPLAY_TEXT", "js.amp.connection_group.favourite_connection");
                    leftMenuList.put(leftMenu);
                    leftMenu = new JSONObject();
                    leftMenu.put("ID", "ownedConnections");
                    leftMenu.put("ACTIONS", "showOwnedConnections");
                    leftMenu.put("DISPLAY_TEXT", "js.amp.connection_group.owned_connection");
                    leftMenuList.put(leftMenu);
                    leftMenu = new JSONObject();
                    leftMenu.put("ID", "recentyAccessed");
                    leftMenu.put("ACTIONS", "showRecentlyAccessed");
                    leftMenu.put("DISPLAY_TEXT", "java.AjaxTreeUtils.FavoritePasswords.RecentlyAccessed");
                    leftMenuList.put(leftMenu);
                }
                // The sessions entry depends only on the session-recording role and is added after
                // the connection entries, so it shows last among them when present.
                if (request.isUserInRole(Roles.FeatureRole.get("RemoteSessionRecording").roleName)) {
                    JSONObject leftMenu = new JSONObject();
                    leftMenu.put("ID", "allSessions");
                    leftMenu.put("ACTIONS", "showAllSessions");
                    leftMenu.put("DISPLAY_TEXT", "js.amp.connection.sessions");
                    leftMenuList.put(leftMenu);
                }
                // Transfer Files is gated first by the file-transfer role, then by the user's
                // connection types.
                if (request.isUserInRole(Roles.FeatureRole.get("RemoteSession_FileTransfer").roleName)) {
                    ArrayList<String> ampUserConnectionTypes =  AMPUtils.getUserBasedConnectionTypesNames(userId,true);
                    // Traced cases: null or empty list gives no entry. A single type shows the
                    // entry unless it is sql or vnc, so ["ssh"] or ["rdp"] show it and ["sql"]
                    // does not. Two or more types show it only if ssh or rdp is among them, so
                    // ["sql","rdp"] shows it and ["sql","vnc"] does not.
                    if (ampUserConnectionTypes != null &&
                            ((ampUserConnectionTypes.size() == 1 && !ampUserConnectionTypes.contains("sql") && !ampUserConnectionTypes.contains("vnc")) || (ampUserConnectionTypes.size() > 1 && (ampUserConnectionTypes.contains("ssh") || ampUserConnectionTypes.contains("rdp"))))) {
                        JSONObject leftMenu = new JSONObject();
                        leftMenu.put("ID", "transferFiles");
                        leftMenu.put("ACTIONS", "showTransferFiles");
                        leftMenu.put("DISPLAY_TEXT", "js.amp.scp.transfer_files");
                        leftMenuList.put(leftMenu);
                    }
                }
                // IS_CONNECTION_GROUP_ROLE is only ever put as true; without the role the key is
                // absent.
                if (request.isUserInRole(Roles.FeatureRole.get("AddConnectionGroup").roleName)) {
                    leftNavigModel.put("IS_CONNECTION_GROUP_ROLE", true);
                }
                // leftMenu is always set, possibly as an empty array when the user holds none of
                // the gating roles.
                leftNavigModel.put("leftMenu", leftMenuList);
                leftNavigModel.put("isLeftNavigNeeded", true);
                leftNavigModel.put("isTreeView", true);
                leftNavigModel.put("leftNavigType", "default");
                // Unlike createDefaultView, this branch turns on the left navigation
                // unconditionally and defaults its context to the parent/child tree.
                leftNavigModel.put("defContextView", "parentChildTree");
                leftNavigModel.put("leftNavigBar", PimClientMapping.getLeftNavigator(viewName));


                viewTemplate.put("leftNavigModel", leftNavigModel);
                // contextModel is an empty placeholder here; the actual context content is fetched
                // separately through getContextModel.
                viewTemplate.put("contextModel", contextModel);
                formDetails.put("viewTemplate", viewTemplate);
                formDetails.put("templateName", "components/amp-connections");
                break;

            case "GatewaySettingView":
                formDetails.put("templateName", "components/show-gateway-settings");
                // The demo flag travels with the gateway data so the template can vary its
                // behaviour on a demo installation.
                formDetails.put("isDemo", ClientUtil.isDemo);
                formDetails.put("gatewaySettingsData", AMPUtils.getGatewaySettings());
                break;

            case "remoteAppView":
                // This reuses the generic admin table template and names the table view to load,
                // so no row data is placed in the model.
                formDetails.put("templateName", "components/show-table-from-admin");
                formDetails.put("tableViewName", "remoteAppTableView");
                break;

            case "addRemoteAppView":
                formDetails.put("templateName", "components/add-remote-app");
                break;

            case "EditRemoteApp":
                // With no APPLICATION_ID the branch adds nothing, not even templateName. With one,
                // it reuses the add-remote-app template in edit mode.
                String appIdStr = request.getParameter("APPLICATION_ID");
                if (appIdStr != null) {
                    formDetails.put("templateName", "components/add-remote-app");
                    // The stored details map supplies refName, appName and params; params is
                    // exposed to the template under the key parameters.
                    Map<String, String> data = AMPUtils.getRemoteAppDetails(Long.parseLong(appIdStr));
                    formDetails.put("refName", data.get("refName"));
                    formDetails.put("appName", data.get("appName"));
                    formDetails.put("parameters", data.get("params"));
                    // isEdit is stored as the string "true", not a boolean, and the id is echoed
                    // back as the raw string from the request.
                    formDetails.put("isEdit", "true");
                    formDetails.put("appId", appIdStr);
                }
                break;

            case "ShowDeletRemoteAppDialouge":
                // Reads every APPLICATION_ID value, so one dialog can confirm deleting several
                // remote apps; their names are looked up for display.
                String[] appIdStrArr = AuthorizationUtil.getParameterValues(request, "APPLICATION_ID");
                formDetails.put("message", I18NUtil.getMsg("amp.remoteApp.delete.following"));
                String[] names = AMPUtils.getRemoteAppNames(appIdStrArr);
                formDetails.put("names", names);
                formDetails.put("templateName", "components/show-delete-items");
                formDetails.put("actionName", "deleteRemoteApp");
                // The same id array is put under both actionParams and appIds, so the generic
                // delete dialog can pass it to deleteRemoteApp.
                formDetails.put("actionParams", appIdStrArr);
                formDetails.put("appIds", appIdStrArr);
                break;

            case "Ampadmin":
                // The redirect message is read and removed from the session, so it appears only on
                // the first admin render after it was set.
                formDetails.put("redirectMessage",getAdminRedirectMessage(request));
                // The admin page uses layoutName instead of templateName, so clients that read
                // templateName find none for this view.
                formDetails.put("layoutName", "components/amp-admin");
                // The menu is an array of four containers, built in the order getAdminMain uses.
                formDetails.put("adminMenu", getAdminMain(request));
                break;

            case "AMPDashboardView":
                String customTemplateName = "amp-dashboard-loader";
                // The dashboard branch replaces formDetails with the CustomView's template model,
                // so the pmpcp and viewName put earlier survive only through what CustomView
                // itself outputs from its constructor arguments.
                CustomView amp_dashboard = new CustomView(viewName,pmpcp,customTemplateName,new AMPDashboard().getAMPDashboard(userId));
                formDetails = amp_dashboard.getTemplateModel();
                break;

            case "AssociateConnections":
                // Reuses appIdStr from the EditRemoteApp case. With no APPLICATION_ID, nothing is
                // added and no template is named.
                appIdStr = request.getParameter("APPLICATION_ID");
                if (appIdStr != null) {
                    formDetails.put("connectionsDetails", ConnectionUtils.getConnectionsForApp(Long.parseLong(appIdStr)));
                    formDetails.put("appId", appIdStr);
                    formDetails.put("templateName", "components/associate-connections");
                }
                break;

            case "GeneralSettings":
                formDetails.put("templateName", "components/general-settings");
                // General settings data is derived from the request rather than from userId, so
                // the utility reads whatever user context it needs from the request itself.
                formDetails.put("data", AMPUtils.getGeneralSetingsJson(request));
                break;

            case "SupportPage":
                // The security-advisories dialog is built per request and merged into the support
                // info before the whole object is put under SUPPORT_INFO.
                JSONObject supportInfo =  AMPSupportPageUtil.getSupportPageInfo();
                supportInfo.put("SECURITYADVISORIES",AMPSupportPageUtil.buildSecurityAdvisoriesDialog(request));
                formDetails.put("templateName","support-page");
                formDetails.put("SUPPORT_INFO",supportInfo);
                break;

            case "AMPUserPersonalSettings":
                // Personal settings and the language-change confirmation share the same data
                // builder and differ only in the template they name.
                formDetails.put("data", AMPUtils.getUserPersonalSettingsData(request));
                formDetails.put("templateName", "personalize");
                break;

            case "ConformLanguageChange" :
                formDetails.put("data",AMPUtils.getUserPersonalSettingsData(request));
                formDetails.put("templateName","Confirm-Change-Language");
                break;

            case "EditUserConnType":
                // USER_ID is passed as the full array of request values, so the template may edit
                // connection types for several users together.
                formDetails.put("USER_ID", AuthorizationUtil.getParameterValues(request, "USER_ID"));
                formDetails.put("templateName", "edit-user-connection-type-template");
                break;

            case "discoverRemoteAppView":
                // Discovery starts in a blank, idle state: no app list, nothing fetched or
                // loading, and no selected resource. Only the Windows domain connection names are
                // loaded up front.
                formDetails.put("templateName", "components/discover-remote-app");
                formDetails.put("connectionNames", ManageConnections.getWindowsDomainDetails());
                formDetails.put("remoteAppList", "");
                formDetails.put("isFetched", false);
                formDetails.put("isLoading", false);
                formDetails.put("isBlank", true);
                formDetails.put("selectedRid", "");
                break;

            case "EditConnectionsInGroupView":
                // Carries every selected group id, plus the global-sharing setting and the
                // endpoint the bulk edit form submits to.
                groupIds = AuthorizationUtil.getParameterValues(request, "GROUP_ID");
                formDetails.put("GROUPIDS", groupIds);
                formDetails.put("isGlobalOwnerShip",PMPUtils.isSettingEnabled("GLOBAL_SHARE_AMP"));
                formDetails.put("editConnUrl","bulkEditConnectioninGroup");                
                formDetails.put("templateName", "edit-connection-template");
            break;
        }
        return formDetails;
    }

    /**
     * Builds the content pane named by the contextView request parameter. The three checks are
     * independent and use equals on a literal, so a null or unknown name is harmless and returns
     * an empty JSONObject.
     */
    public static JSONObject getContextModel(HttpServletRequest request) throws Exception {
        JSONObject contextModel = new JSONObject();
        String viewName = request.getParameter("contextView");
        String pmpcp = SecurityUtil.getCSRFCookie(request);
        if ("ConnectionsView".equals(viewName)) {
            Long userId = PersistenceHandler.getUserId(request);
            // For user id 5 the parameter string is
            // USERID=5&VIEW_NAME=PasswordTab&GROUP_TYPE=All%20My%20Password, where %20 is a
            // URL-encoded space. The id is taken from the session user, not from a request
            // parameter.
            String tableParams ="USERID="+userId+"&VIEW_NAME=PasswordTab&GROUP_TYPE=All%20My%20Password";
            // The password-group table view is shown in a custom view whose top menu is looked up
            // under the context view name; the Boolean argument is not read by the builder.
            contextModel =createCustomView("GroupPasswordsAMP", tableParams, true,viewName);
        }
        if("ConnectionGroupView".equals(viewName)){
            // tableParams is null here, and org.json's put with a null value removes the key, so
            // this view template carries no tableParams entry.
            contextModel = createTableView("ConnectionGroupView", null);
        }
        if ("DiscoveryHomeView".equals(viewName)) {
            // The single-argument createCustomView returns the parameters object itself, so it is
            // wrapped under viewTemplate here, whereas the other two builders already return that
            // wrapper.
            contextModel.put("viewTemplate", createCustomView(viewName));
        }
        return contextModel;
    }

    /**
     * Returns an object with a viewTemplate that marks the view as non-default and table-backed,
     * naming the table and its query parameters; the top-menu model is filled only when the view
     * is mapped to a top menubar.
     */
    private static JSONObject createCustomView(String tableViewName, String tableParams,Boolean topMenuNeeded,String viewName) throws Exception {
        JSONObject formDetails = new JSONObject();
        JSONObject viewTemplate = new JSONObject();
        JSONObject topMenuModel = new JSONObject();
        Boolean hasTopMenu = PimClientMapping.hasTopMenubar(viewName);
        viewTemplate.put("isDefTableView", false);
        viewTemplate.put("hasTopMenubar", hasTopMenu);
        if (hasTopMenu) {
            topMenuModel.put("topMenuType", "default");
            topMenuModel.put("topMenuBar", PimClientMapping.getTopMenubar(viewName));
        }
        // menuBarModel is always present, as an empty object when the view has no top menubar, so
        // the template can read it without a null check.
        viewTemplate.put("menuBarModel", topMenuModel);
        viewTemplate.put("hasTableView", true);
        viewTemplate.put("tableViewName", tableViewName);
        viewTemplate.put("tableParams", tableParams);
        formDetails.put("viewTemplate", viewTemplate);
        return formDetails;
    }

    /**
     * Minimal wrapper for a default table view: only the flag, the table name and its parameters
     * are set, with no menu models.
     */
    private static JSONObject createTableView(String tableViewName, String tableParams) throws Exception {
        JSONObject formDetails = new JSONObject();
        JSONObject viewTemplate = new JSONObject();
        viewTemplate.put("isDefTableView", true);
        viewTemplate.put("tableViewName", tableViewName);
        viewTemplate.put("tableParams", tableParams);
        formDetails.put("viewTemplate", viewTemplate);
        return formDetails;
    }

    /**
     * Returns the left-navigation model for a view. When the mapping says the view has no left
     * navigator, only isLeftNavigNeeded=false is set and the default context view is dropped.
     */
    private JSONObject createDefaultView(String viewName, String defContextView) throws Exception {
        JSONObject viewTemplate = new JSONObject();
        JSONObject leftNavigModel = new JSONObject();
        Boolean hasLeftNavig = PimClientMapping.hasLeftNavig(viewName);
        leftNavigModel.put("isLeftNavigNeeded", hasLeftNavig);
        if (hasLeftNavig) {
            leftNavigModel.put("leftNavigType", "default");
            leftNavigModel.put("defContextView", defContextView);
            leftNavigModel.put("leftNavigBar", PimClientMapping.getLeftNavigator(viewName));
        }
        viewTemplate.put("leftNavigModel", leftNavigModel);
        return viewTemplate;
    }

    /**
     * Returns the discovery parameters for a custom context view. The profile filter string is
     * fixed, and discovery starts in non-table mode.
     */
    private static JSONObject createCustomView(String viewName) {
        JSONObject viewParams = new JSONObject();
        JSONObject discoveryViewParams = new JSONObject();
        discoveryViewParams.put("discoveryProfileType", "profileType=4");
        // The isSlaveServer key holds the negation of ClientUtil.isSlaveServer, so it is true when
        // this server is not a slave.
        discoveryViewParams.put("isSlaveServer",!ClientUtil.isSlaveServer);
        viewParams.put("isCustomContextView", true);
        viewParams.put("viewName", viewName);

        viewParams.put("isDiscoveryView", true);
        viewParams.put("isDiscoveryTableView", false);
        viewParams.put("discoveryParams", discoveryViewParams);
        return viewParams;
    }

    /**
     * Containers are emitted as authentication, session settings, configuration, then server
     * settings, which is the order the admin page receives them, not the order the builders are
     * declared.
     */
    private static JSONArray getAdminMain(HttpServletRequest request) throws Exception {
        JSONArray adminMainMenu = new JSONArray();
        adminMainMenu.put(adminAuthenticationMenu(request));
        adminMainMenu.put(adminSessionSetting(request));
        adminMainMenu.put(adminConfiguration(request));
        adminMainMenu.put(adminServerSetting(request));
        return adminMainMenu;
    }

    /**
     * Each menu entry added below has the same shape: search terms, a tooltip handler that embeds
     * the localized label, the label, and an icon. It then has either an in-app route (href), a
     * dialog description (emberAction with methodName, url, width and title), an onclick script,
     * or just slave=true on a slave server, where no action is attached.
     */
    private static JSONObject adminAuthenticationMenu(HttpServletRequest request) throws Exception {
        JSONArray adminMainMenu = new JSONArray();
        // The object created here is used as-is by the first entry; each later entry allocates a
        // fresh object, so entries never share fields.
        JSONObject adminMenuJson = new JSONObject();
        JSONObject adminMenuJsonWrapper = new JSONObject();
        adminMenuJsonWrapper.put("containerTitle", I18N.getMsg("java.adminTab.Authentication"));
        if (request.isUserInRole(Roles.FeatureRole.get("ActiveDirectory").roleName)) {
            adminMenuJson.put("data-search", I18N.getMsg("java.adminTab.ActiveDirectoryKeyTerms"));
            adminMenuJson.put("onmouseover", "showAdminPageTip('" + I18N.getMsg("java.PciReportUtil.Active_Directory") + "',this)");
            adminMenuJson.put("onmouseout", "UnTip(this)");
            adminMenuJson.put("menuName", I18N.getMsg("java.PciReportUtil.Active_Directory"));
            adminMenuJson.put("imagesrc", "ampclient/styles/icons/active-dir.svg");
            // Active Directory has three outcomes. A slave server gets the slave flag. A non-slave
            // on Windows or in demo mode gets the server-list route. Any other non-slave gets a
            // dialog explaining that AD is not supported on Linux.
            if (!ClientUtil.isSlave()) {
                if (ClientUtil.isWindows || ClientUtil.isDemo) adminMenuJson.put("href", "#/amp/Ampadmin/ADServerList");
                else {
                    adminMenuJson.put("emberAction", true);
                    adminMenuJson.put("methodName", "showAdminDialogamp");
                    adminMenuJson.put("url", "/LinuxADError.ec?isFromViewSch=false");
                    adminMenuJson.put("width", "500");
                    adminMenuJson.put("title", I18N.getMsg("jsp.admin.admin.titleAD_not_supported_in_Linux"));
                }
            } else adminMenuJson.put("slave", true);
            adminMainMenu.put(adminMenuJson);
        }
        if (request.isUserInRole(Roles.FeatureRole.get("AzureAD").roleName)) {
            adminMenuJson = new JSONObject();
            adminMenuJson.put("data-search", I18N.getMsg("java.adminTab.AzureKeyTerms"));
            adminMenuJson.put("onmouseover", "showAdminPageTip('" + I18N.getMsg("java.PciReportUtil.Azure_AD") + "',this)");
            adminMenuJson.put("onmouseout", "UnTip(this)");
            adminMenuJson.put("menuName", I18N.getMsg("java.PciReportUtil.Azure_AD"));
            adminMenuJson.put("imagesrc", "ampclient/styles/icons/azure-ad.svg");
            if (!ClientUtil.isSlave()) adminMenuJson.put("href", "#/amp/Ampadmin/AzureAD");
            else adminMenuJson.put("slave", true);
            adminMainMenu.put(adminMenuJson);
        }
        if (request.isUserInRole(Roles.FeatureRole.get("LDAPServer").roleName)) {
            adminMenuJson = new JSONObject();
            adminMenuJson.put("data-search", I18N.getMsg("java.adminTab.LDAPKeyTermss"));
            adminMenuJson.put("onmouseover", "showAdminPageTip('" + I18N.getMsg("java.PciReportUtil.LDAP") + "',this)");
            adminMenuJson.put("onmouseout", "UnTip(this)");
            adminMenuJson.put("menuName", I18N.getMsg("java.PciReportUtil.LDAP"));
            adminMenuJson.put("imagesrc", "ampclient/styles/icons/ldap.svg");
            if (!ClientUtil.isSlave()) adminMenuJson.put("href", "#/amp/Ampadmin/LDAPServerList");
            else adminMenuJson.put("slave", true);
            adminMainMenu.put(adminMenuJson);
        }
        // SAML appears only when MSP mode is off or the thread is running in an MSP organisation
        // context, and only if the SAML role is also held.
        if ((!MSPUtil.isMSPEnabled || MSPUtil.isMSPOrgInThread()) && request.isUserInRole(Roles.FeatureRole.get("SAMLSingleSignOn").roleName)) {
            adminMenuJson = new JSONObject();
            adminMenuJson.put("data-search", I18N.getMsg("java.adminTab.SAMLSSOKeyTerms"));
            adminMenuJson.put("onmouseover", "showAdminPageTip('" + I18N.getMsg("java.PciReportUtil.SAML_SSO") + "',this)");
            adminMenuJson.put("onmouseout", "UnTip(this)");
            adminMenuJson.put("menuName", I18N.getMsg("java.PciReportUtil.SAML_SSO"));
            adminMenuJson.put("imagesrc", "ampclient/styles/icons/saml.svg");
            if (!ClientUtil.isSlave()) adminMenuJson.put("href", "#/amp/Ampadmin/SsoConfig");
            else adminMenuJson.put("slave", true);
            adminMainMenu.put(adminMenuJson);
        }
        if (request.isUserInRole(Roles.FeatureRole.get("RadiusServer").roleName)) {
            adminMenuJson = new JSONObject();
            adminMenuJson.put("data-search", I18N.getMsg("java.adminTab.RadiusKeyTerms"));
            adminMenuJson.put("onmouseover", "showAdminPageTip('" + I18N.getMsg("java.PciReportUtil.Radius") + "',this)");
            adminMenuJson.put("onmouseout", "UnTip(this)");
            adminMenuJson.put("menuName", I18N.getMsg("java.PciReportUtil.Radius"));
            adminMenuJson.put("imagesrc", "ampclient/styles/icons/radius-auth.svg");
            if (!ClientUtil.isSlave()) adminMenuJson.put("href", "#/amp/Ampadmin/RadiusSettingsView");
            else adminMenuJson.put("slave", true);
            adminMainMenu.put(adminMenuJson);
        }
        if (request.isUserInRole(Roles.FeatureRole.get("SmartCard").roleName)) {
            adminMenuJson = new JSONObject();
            adminMenuJson.put("data-search", I18N.getMsg("java.adminTab.smartCardKeyTerms"));
            adminMenuJson.put("onmouseover", "showAdminPageTip('" + I18N.getMsg("pmp.vct.Smart_Card_Authentication") + "',this)");
            adminMenuJson.put("onmouseout", "UnTip(this)");
            adminMenuJson.put("menuName", I18N.getMsg("pmp.vct.Smart_Card_Authentication"));
            adminMenuJson.put("imagesrc", "ampclient/styles/icons/certificates.svg");
            if (!ClientUtil.isSlave()) adminMenuJson.put("href", "#/amp/Ampadmin/SmartCardAuth");
            else adminMenuJson.put("slave", true);
            adminMainMenu.put(adminMenuJson);
        }
        if (request.isUserInRole(Roles.FeatureRole.get("TwoFactor").roleName)) {
            adminMenuJson = new JSONObject();
            adminMenuJson.put("data-search", I18N.getMsg("java.adminTab.TwoFactorKeyTerms"));
            adminMenuJson.put("onmouseover", "showAdminPageTip('" + I18N.getMsg("java.PciReportUtil.Twofactor_Authentication") + "',this)");
            adminMenuJson.put("onmouseout", "UnTip(this)");
            adminMenuJson.put("menuName", I18N.getMsg("java.PciReportUtil.Twofactor_Authentication"));
            adminMenuJson.put("imagesrc", "ampclient/styles/icons/2fa.svg");
            if (!ClientUtil.isSlave()) adminMenuJson.put("href", "#/amp/Ampadmin/AmpTwoFactorConfig");
            else adminMenuJson.put("slave", true);
            adminMainMenu.put(adminMenuJson);
        }
        // A container with no permitted entries gets isEmpty=true instead of a menuItemsarray key,
        // so the page can skip that container.
        if(adminMainMenu.length()>0) adminMenuJsonWrapper.put("menuItemsarray",adminMainMenu);
        else adminMenuJsonWrapper.put("isEmpty",true);
        return adminMenuJsonWrapper;
    }

    /**
     * Session-settings container; unlike the other containers, two of its entries also depend on
     * the connection types assigned to the user.
     */
    private static JSONObject adminSessionSetting(HttpServletRequest request) throws Exception {
        JSONArray adminMainMenu = new JSONArray();
        JSONObject adminMenuJson = new JSONObject();
        JSONObject adminMenuJsonWrapper = new JSONObject();
        adminMenuJsonWrapper.put("containerTitle", I18N.getMsg(".index.Session.Settings"));
        Long userId = PersistenceHandler.getUserId(request);
        ArrayList<String> ampUserConnectionTypes =  AMPUtils.getUserBasedConnectionTypesNames(userId,true);
        // Admin-type roles bypass the connection-type checks below.
        boolean isAdminTypeRole = RoleUtil.isAdminRole(PMPUserUtil.getUserRole(userId));
        boolean isLandingServerAllowed= false;
        boolean isRemoteAppAllowed = false;
        // For a non-admin with ["ssh"], landing servers are allowed but remote apps are not; with
        // ["rdp"], both are allowed. The else branch, which grants both, runs for admin roles and
        // also whenever the type list is null.
        if (!isAdminTypeRole && ampUserConnectionTypes != null) {
            isLandingServerAllowed = ampUserConnectionTypes.contains("rdp") || ampUserConnectionTypes.contains("ssh");
            isRemoteAppAllowed = ampUserConnectionTypes.contains("rdp");
        }
        else {
            isRemoteAppAllowed = true;
            isLandingServerAllowed = true;
        }
        if (request.isUserInRole(Roles.FeatureRole.get("RemoteSessionRecording_Configure_Global").roleName)) {
            adminMenuJson = new JSONObject();
            adminMenuJson.put("data-search", I18N.getMsg("java.adminTab.sessionRecKeyTerms"));
            adminMenuJson.put("onmouseover", "showAdminPageTip('" + I18N.getMsg("jsp.admin.admin.Session_Recording") + "',this)");
            adminMenuJson.put("onmouseout", "UnTip(this)");
            adminMenuJson.put("menuName", I18N.getMsg("jsp.admin.admin.Session_Recording"));
            adminMenuJson.put("imagesrc", "ampclient/styles/icons/session-recordings.svg");
            if (!ClientUtil.isSlave()) {
                adminMenuJson.put("emberAction", true);
                adminMenuJson.put("methodName", "showAdminDialogamp");
                // The query flags mark the dialog as opened from the admin page and as editing the
                // global recording configuration.
                adminMenuJson.put("url", "/ConfigureSessionRecording_Global.ec?isFromJsp=true&isGlobal=true");
                adminMenuJson.put("width", "800");
                adminMenuJson.put("title", I18N.getMsg("jsp.admin.admin.Session_Recording"));
            } else adminMenuJson.put("slave", true);
            adminMainMenu.put(adminMenuJson);
        }
        // Landing servers need both the role and an allowed connection type from the check above.
        if (isLandingServerAllowed && request.isUserInRole(Roles.FeatureRole.get("LandingServer").roleName)) {
            adminMenuJson = new JSONObject();
            adminMenuJson.put("data-search", I18N.getMsg("java.adminTab.LandingServerKeyTerms"));
            adminMenuJson.put("onmouseover", "showAdminPageTip('" + I18N.getMsg("jsp.admin.admin.Landing_servers_for_SSH__Telnet") + "',this)");
            adminMenuJson.put("onmouseout", "UnTip(this)");
            adminMenuJson.put("menuName", I18N.getMsg("jsp.admin.admin.Landing_servers_for_SSH__Telnet"));
            adminMenuJson.put("imagesrc", "ampclient/styles/icons/ls-rdp-ssh.svg");
            if (!ClientUtil.isSlave()) adminMenuJson.put("href", "#/amp/Ampadmin/LandingServer");
            else adminMenuJson.put("slave", true);
            adminMainMenu.put(adminMenuJson);
        }
        if (request.isUserInRole(Roles.FeatureRole.get("EventLogging").roleName)) {
            adminMenuJson = new JSONObject();
            adminMenuJson.put("data-search", I18N.getMsg("java.adminTab.syslogKeyTerms"));
            adminMenuJson.put("onmouseover", "showAdminPageTip('" + I18N.getMsg("jsp.PasswordNotify.SNMP_Trap_Syslog_Settings") + "',this)");
            adminMenuJson.put("onmouseout", "UnTip(this)");
            adminMenuJson.put("menuName", I18N.getMsg("jsp.PasswordNotify.SNMP_Trap_Syslog_Settings"));
            adminMenuJson.put("imagesrc", "ampclient/styles/icons/syslog-settings.svg");
            if (!ClientUtil.isSlave()) {
                adminMenuJson.put("jsAction", true);
                // Event logging opens through an inline centreDialog script, with the localized
                // title concatenated into the call string, rather than through the emberAction
                // dialog used elsewhere.
                adminMenuJson.put("onclick", "javascript:centreDialog('/EventLoggingConfig.ec','title=" + I18N.getMsg("jsp.PasswordNotify.SNMP_Trap_Syslog_Settings") + "','960')");
            } else adminMenuJson.put("slave", true);
            adminMainMenu.put(adminMenuJson);
        }
        if (request.isUserInRole(Roles.FeatureRole.get("HelpDeskIntegration").roleName)) {
            adminMenuJson = new JSONObject();
            adminMenuJson.put("data-search", I18N.getMsg("java.ticketSysKeyTerms"));
            adminMenuJson.put("onmouseover", "showAdminPageTip('" + I18N.getMsg("jsp.admin.HelpDesk_Integrate") + "',this)");
            adminMenuJson.put("onmouseout", "UnTip(this)");
            adminMenuJson.put("menuName", I18N.getMsg("jsp.admin.HelpDesk_Integrate"));
            adminMenuJson.put("imagesrc", "ampclient/styles/icons/ticketing-system-integ.svg");
            if (!ClientUtil.isSlave())
                adminMenuJson.put("href", "#/amp/Ampadmin/TicketingSystemMainView/nonJSP");
            else adminMenuJson.put("slave", true);
            adminMainMenu.put(adminMenuJson);
        }
        if (request.isUserInRole(Roles.FeatureRole.get("PMPSettings").roleName)) {
            adminMenuJson = new JSONObject();
            adminMenuJson.put("data-search", I18N.getMsg("java.adminTab.GateWayTerms"));
            adminMenuJson.put("onmouseover", "showAdminPageTip('" + I18N.getMsg("jsp.admin.admin.Gateway_Settings") + "',this)");
            adminMenuJson.put("onmouseout", "UnTip(this)");
            adminMenuJson.put("menuName", I18N.getMsg("jsp.admin.admin.Gateway_Settings"));
            adminMenuJson.put("imagesrc", "ampclient/styles/icons/gateway-settings.svg");
            if (!ClientUtil.isSlave()) {
                adminMenuJson.put("emberAction", true);
                adminMenuJson.put("methodName", "showAdminDialogamp");
                adminMenuJson.put("url", "/GatewaySettingView.ec");
                adminMenuJson.put("width", "600");
                adminMenuJson.put("title", I18N.getMsg("jsp.admin.admin.Gateway_Settings"));
            } else adminMenuJson.put("slave", true);
            adminMainMenu.put(adminMenuJson);
        }
        // Remote app management needs both the role and rdp access (or an admin role) from the
        // check above.
        if (isRemoteAppAllowed && request.isUserInRole(Roles.FeatureRole.get("ManageRemoteApp").roleName)) {
            adminMenuJson = new JSONObject();
            adminMenuJson.put("data-search", I18N.getMsg("java.adminTab.RemoteAppTerms"));
            adminMenuJson.put("onmouseover", "showAdminPageTip('" + I18N.getMsg("jsp.admin.admin.remoteApp") + "',this)");
            adminMenuJson.put("onmouseout", "UnTip(this)");
            adminMenuJson.put("menuName", I18N.getMsg("jsp.admin.admin.remoteApp"));
            adminMenuJson.put("imagesrc", "ampclient/styles/icons/remote-app.svg");
            if (!ClientUtil.isSlave()) adminMenuJson.put("href", "#/amp/Ampadmin/remoteAppView/nonJSP");
            else adminMenuJson.put("slave", true);
            adminMainMenu.put(adminMenuJson);
        }
        if (request.isUserInRole(Roles.FeatureRole.get("AccessControl_Authorize").roleName)) {
            adminMenuJson = new JSONObject();
            adminMenuJson.put("data-search", I18N.getMsg("java.adminTab.AccessRequestsKeyTerms"));
            adminMenuJson.put("onmouseover", "showAdminPageTip('" + I18N.getMsg("jsp.amp.admin.Connection_BRAccess_Requests") + "',this)");
            adminMenuJson.put("onmouseout", "UnTip(this)");
            adminMenuJson.put("menuName", I18N.getMsg("jsp.amp.admin.Connection_BRAccess_Requests"));
            adminMenuJson.put("imagesrc", "ampclient/styles/icons/pwd-access-request.svg");
            if (!ClientUtil.isSlave()) adminMenuJson.put("href", "#/amp/Ampadmin/RequestRelease");
            else adminMenuJson.put("slave", true);
            adminMainMenu.put(adminMenuJson);
        }
        if(adminMainMenu.length()>0) adminMenuJsonWrapper.put("menuItemsarray",adminMainMenu);
        else adminMenuJsonWrapper.put("isEmpty",true);
        return adminMenuJsonWrapper;
    }

    /**
     * Server-settings container; the user id is fetched only for the change-password check at the
     * end.
     */
    private static JSONObject adminServerSetting(HttpServletRequest request) throws Exception {
        JSONArray adminMainMenu = new JSONArray();
        JSONObject adminMenuJson = new JSONObject();
        JSONObject adminMenuJsonWrapper = new JSONObject();
        Long userId = PersistenceHandler.getUserId(request);
        adminMenuJsonWrapper.put("containerTitle", I18N.getMsg(".index.Server.Settings"));
        if (request.isUserInRole(Roles.FeatureRole.get("ConfigureSSLSetting").roleName)) {
            adminMenuJson = new JSONObject();
            adminMenuJson.put("data-search", I18N.getMsg("java.adminTab.serverSettings"));
            adminMenuJson.put("onmouseover", "showAdminPageTip('" + I18N.getMsg("jsp.amp.admin.Server_Settings") + "',this)");
            adminMenuJson.put("onmouseout", "UnTip(this)");
            adminMenuJson.put("menuName", I18N.getMsg("jsp.amp.admin.Server_Settings"));
            adminMenuJson.put("imagesrc", "ampclient/styles/icons/pmp-server.svg");
            if (!ClientUtil.isSlave()) {
                adminMenuJson.put("emberAction", true);
                adminMenuJson.put("methodName", "showAdminDialogamp");
                adminMenuJson.put("url", "/ConfigureSSL.ec");
                adminMenuJson.put("width", "600");
                adminMenuJson.put("title", I18N.getMsg("jsp.amp.admin.Server_Settings"));
            } else adminMenuJson.put("slave", true);
            adminMainMenu.put(adminMenuJson);
        }
        if (request.isUserInRole(Roles.FeatureRole.get("Mail_Server_Settings").roleName)) {
            adminMenuJson = new JSONObject();
            adminMenuJson.put("data-search", I18N.getMsg("java.adminTab.mailServerKeyTerms"));
            adminMenuJson.put("onmouseover", "showAdminPageTip('" + I18N.getMsg("jsp.admin.admin.Mail_ServerBR_Setting") + "',this)");
            adminMenuJson.put("onmouseout", "UnTip(this)");
            adminMenuJson.put("menuName", I18N.getMsg("jsp.admin.admin.Mail_ServerBR_Setting"));
            adminMenuJson.put("imagesrc", "ampclient/styles/icons/mail-server.svg");
            if (!ClientUtil.isSlave()) {
                adminMenuJson.put("emberAction", true);
                adminMenuJson.put("methodName", "showAdminDialogamp");
                adminMenuJson.put("url", "/MailServerSettings.ec");
                adminMenuJson.put("width", "750");
                adminMenuJson.put("title", I18N.getMsg("js.admin.admin.Mail_Server_Settings"));
            } else adminMenuJson.put("slave", true);
            adminMainMenu.put(adminMenuJson);
        }
        // The proxy entry additionally requires an MSP organisation context; unlike SAML, it is
        // hidden when MSP mode is disabled.
        if (request.isUserInRole(Roles.FeatureRole.get("ProxySetting").roleName) && MSPUtil.isMSPOrgInThread()) {
            adminMenuJson = new JSONObject();
            adminMenuJson.put("data-search", I18N.getMsg("java.adminTab.proxyServerKeyTerms"));
            adminMenuJson.put("onmouseover", "showAdminPageTip('" + I18N.getMsg("sp.admin.admin.Proxy_ServerBR_Setting") + "',this)");
            adminMenuJson.put("onmouseout", "UnTip(this)");
            adminMenuJson.put("menuName", I18N.getMsg("amp.admin.server.proxy_setting"));
            adminMenuJson.put("imagesrc", "ampclient/styles/icons/proxy-server.svg");
            if (!ClientUtil.isSlave()) {
                adminMenuJson.put("emberAction", true);
                adminMenuJson.put("methodName", "showAdminDialogamp");
                adminMenuJson.put("url", "/ProxySettingsView.ec");
                adminMenuJson.put("width", "600");
                adminMenuJson.put("title", I18N.getMsg("jsp.admin.admin.Proxy_Server_Setting"));
            } else adminMenuJson.put("slave", true);
            adminMainMenu.put(adminMenuJson);
        }
        if (request.isUserInRole(Roles.FeatureRole.get("PMPSettings").roleName)) {
            adminMenuJson = new JSONObject();
            adminMenuJson.put("data-search", I18N.getMsg("java.adminTab.generalSettingsKeyTerms"));
            adminMenuJson.put("onmouseover", "showAdminPageTip('" + I18N.getMsg("jsp.admin.admin.General_Settings") + "',this)");
            adminMenuJson.put("onmouseout", "UnTip(this)");
            adminMenuJson.put("menuName", I18N.getMsg("jsp.admin.admin.General_Settings"));
            adminMenuJson.put("imagesrc", "ampclient/styles/icons/general-settings.svg");
            if (!ClientUtil.isSlave())
                adminMenuJson.put("href", "#/amp/Ampadmin/GeneralSettings/nonJSP");
            else adminMenuJson.put("slave", true);
            adminMainMenu.put(adminMenuJson);
        }
        // The change-login-password entry is not gated by any role. It is hidden only for an MSP
        // admin viewing another organisation and for imported users.
        if(!MSPUtil.isMSPAdminOnOtherOrg() && !UserUtils.isImportedUser(userId)){
            adminMenuJson = new JSONObject();
            adminMenuJson.put("data-search", I18N.getMsg("java.adminTab_searchTerm_privacy_settings"));
            adminMenuJson.put("onmouseover", "showAdminPageTip('" + I18N.getMsg("jsp.admin.Privacy_Setting") + "',this)");
            adminMenuJson.put("onmouseout", "UnTip(this)");
            adminMenuJson.put("menuName", I18N.getMsg("jsp.admin.ChangeLoginPassword.Change_Login_Password"));
            adminMenuJson.put("imagesrc", "ampclient/styles/icons/change-login-pwd.svg");
            if (!ClientUtil.isSlave()) {
                adminMenuJson.put("emberAction", true);
                adminMenuJson.put("methodName", "showAdminDialogamp");
                adminMenuJson.put("url", "/ChangeLoginPassword.ec?isViewFromAdminTab=true");
                adminMenuJson.put("width", "750");
                adminMenuJson.put("title", I18N.getMsg("jsp.admin.ChangeLoginPassword.Change_Login_Password"));
            } else adminMenuJson.put("slave", true);
            adminMainMenu.put(adminMenuJson);
        }
        if(adminMainMenu.length()>0) adminMenuJsonWrapper.put("menuItemsarray",adminMainMenu);
        else adminMenuJsonWrapper.put("isEmpty",true);
        return adminMenuJsonWrapper;
    }

    /**
     * Configuration container; several entries require an MSP organisation context in addition to
     * their role.
     */
    private static JSONObject adminConfiguration(HttpServletRequest request) throws Exception {
        JSONArray adminMainMenu = new JSONArray();
        JSONObject adminMenuJson = new JSONObject();
        JSONObject adminMenuJsonWrapper = new JSONObject();
        Long userId = PersistenceHandler.getUserId(request);
        adminMenuJsonWrapper.put("containerTitle", I18N.getMsg("java.adminTab.Configuration"));
        if (request.isUserInRole(Roles.FeatureRole.get("RoleCustomization").roleName)) {
            adminMenuJson = new JSONObject();
            adminMenuJson.put("data-search", I18N.getMsg("jsp.role.role_customization"));
            adminMenuJson.put("onmouseover", "showAdminPageTip('" + I18N.getMsg("jsp.role.role_customization") + "',this)");
            adminMenuJson.put("onmouseout", "UnTip(this)");
            adminMenuJson.put("menuName", I18N.getMsg("jsp.role.role_customization"));
            adminMenuJson.put("imagesrc", "ampclient/styles/icons/roles.svg");
            if (!ClientUtil.isSlave()) adminMenuJson.put("href", "#/amp/Ampadmin/RoleCustomization");
            else adminMenuJson.put("slave", true);
            adminMainMenu.put(adminMenuJson);
        }
        if (request.isUserInRole(Roles.FeatureRole.get("PMPSettings").roleName)) {
            adminMenuJson = new JSONObject();
            adminMenuJson.put("data-search", I18N.getMsg("java.adminTab.logLevelKeyTerms"));
            adminMenuJson.put("onmouseover", "showAdminPageTip('" + I18N.getMsg("jsp.admin.admin.Log_Level") + "',this)");
            adminMenuJson.put("onmouseout", "UnTip(this)");
            adminMenuJson.put("menuName", I18N.getMsg("jsp.admin.admin.Log_Level"));
            adminMenuJson.put("imagesrc", "ampclient/styles/icons/log-settings.svg");
            if (!ClientUtil.isSlave()) {
                adminMenuJson.put("emberAction", true);
                adminMenuJson.put("methodName", "showAdminDialogamp");
                adminMenuJson.put("url", "/LogLevel.ec");
                adminMenuJson.put("width", "500");
                adminMenuJson.put("title", I18N.getMsg("jsp.admin.admin.Log_Level"));
            } else adminMenuJson.put("slave", true);
            adminMainMenu.put(adminMenuJson);
        }
        // Database backup requires the DBBackUp role together with an MSP organisation context.
        if (request.isUserInRole(Roles.FeatureRole.get("DBBackUp").roleName) && MSPUtil.isMSPOrgInThread()) {
            adminMenuJson = new JSONObject();
            adminMenuJson.put("data-search", I18N.getMsg("java.adminTab.DBBackUpKeyTerms"));
            adminMenuJson.put("onmouseover", "showAdminPageTip('" + I18N.getMsg("jsp.admin.admin.DatabasebrBackup") + "',this)");
            adminMenuJson.put("onmouseout", "UnTip(this)");
            adminMenuJson.put("menuName", I18N.getMsg("jsp.admin.admin.DatabasebrBackup"));
            adminMenuJson.put("imagesrc", "ampclient/styles/icons/db-backup.svg");
            if (!ClientUtil.isSlave()) {
                adminMenuJson.put("emberAction", true);
                adminMenuJson.put("methodName", "showAdminDialogamp");
                adminMenuJson.put("url", "/DBBackUpView.ec?isFromViewSch=false");
                adminMenuJson.put("width", "750");
                adminMenuJson.put("title", I18N.getMsg("jsp.admin.admin.DatabasebrBackup"));
            } else adminMenuJson.put("slave", true);
            adminMainMenu.put(adminMenuJson);
        }
        if (request.isUserInRole(Roles.FeatureRole.get("SecuritySettings").roleName)) {
            adminMenuJson = new JSONObject();
            adminMenuJson.put("data-search", I18N.getMsg("jsp.adminTab_searchTerm_security_settingss"));
            adminMenuJson.put("onmouseover", "showAdminPageTip('" + I18N.getMsg("jsp.admin.Security_Setting") + "',this)");
            adminMenuJson.put("onmouseout", "UnTip(this)");
            adminMenuJson.put("menuName", I18N.getMsg("jsp.admin.Security_Setting"));
            adminMenuJson.put("imagesrc", "ampclient/styles/icons/ip-restriction.svg");
            if (!ClientUtil.isSlave())
                adminMenuJson.put("href", "#/amp/Ampadmin/SecuritySettings/nonJSP");
            else adminMenuJson.put("slave", true);
            adminMainMenu.put(adminMenuJson);
        }
        // The encryption-key entry is gated by the License role, not by a dedicated key role,
        // together with an MSP organisation context.
        if (request.isUserInRole(Roles.FeatureRole.get("License").roleName) && MSPUtil.isMSPOrgInThread()) {
            adminMenuJson = new JSONObject();
            adminMenuJson.put("data-search", I18N.getMsg("java.adminTab.encryptionKey"));
            adminMenuJson.put("onmouseover", "showAdminPageTip('" + I18N.getMsg("jsp.admin.admin.Manage_brEncryption_Key") + "',this)");
            adminMenuJson.put("onmouseout", "UnTip(this)");
            adminMenuJson.put("menuName", I18N.getMsg("jsp.admin.admin.Manage_brEncryption_Key"));
            adminMenuJson.put("imagesrc", "ampclient/styles/icons/encryption-key.svg");
            if (!ClientUtil.isSlave()) adminMenuJson.put("href", "#/amp/Ampadmin/ChangeKey");
            else adminMenuJson.put("slave", true);
            adminMainMenu.put(adminMenuJson);
        }
        // Unmapped-email handling reuses the PMPSettings role, which is also the gate for the
        // log-level entry above.
        if (MSPUtil.isMSPOrgInThread() && request.isUserInRole(Roles.FeatureRole.get("PMPSettings").roleName)) {
            adminMenuJson = new JSONObject();
            adminMenuJson.put("data-search", I18N.getMsg("java.user.unmapped_email_data_search"));
            adminMenuJson.put("onmouseover", "showAdminPageTip('" + I18N.getMsg("jsp.user.unmapped_email") + "',this)");
            adminMenuJson.put("onmouseout", "UnTip(this)");
            adminMenuJson.put("menuName", I18N.getMsg("jsp.user.unmapped_email"));
            adminMenuJson.put("imagesrc", "ampclient/styles/icons/notification-email.svg");
            if (!ClientUtil.isSlave()) {
                adminMenuJson.put("emberAction", true);
                adminMenuJson.put("methodName", "showAdminDialogamp");
                adminMenuJson.put("url", "/UnmappedEmail.ec");
                adminMenuJson.put("width", "800");
                adminMenuJson.put("title", I18N.getMsg("jsp.user.unmapped_email"));
            } else adminMenuJson.put("slave", true);
            adminMainMenu.put(adminMenuJson);
        }
        // Breach settings need an MSP organisation context and both the SecuritySettings and REST
        // API roles.
        if (MSPUtil.isMSPOrgInThread() && request.isUserInRole(Roles.FeatureRole.get("SecuritySettings").roleName) && request.isUserInRole(Roles.FeatureRole.get("API_REST_API").roleName)) {
            adminMenuJson = new JSONObject();
            adminMenuJson.put("data-search", I18N.getMsg("jsp.adminTab_searchTerm_breach_settings"));
            adminMenuJson.put("onmouseover", "showAdminPageTip('" + I18N.getMsg("jsp.admin.Breach_Settings") + "',this)");
            adminMenuJson.put("onmouseout", "UnTip(this)");
            adminMenuJson.put("menuName", I18N.getMsg("jsp.admin.Breach_Settings"));
            adminMenuJson.put("imagesrc", "ampclient/styles/icons/emergency-measure.svg");
            if (!ClientUtil.isSlave())
                adminMenuJson.put("href", "#/amp/Ampadmin/BreachSettings/nonJSP");
            else adminMenuJson.put("slave", true);
            adminMainMenu.put(adminMenuJson);
        }
        // This emptiness check runs before the jump-server entry below is considered, so that
        // entry has no effect on whether isEmpty is set.
        if(adminMainMenu.length()>0) adminMenuJsonWrapper.put("menuItemsarray",adminMainMenu);
        else adminMenuJsonWrapper.put("isEmpty",true);
        // The jump-server dialog uses showContentInAdminDialog with a client route name as its
        // url, instead of a server .ec endpoint.
        if (MSPUtil.isMSPOrgInThread() && request.isUserInRole(Roles.FeatureRole.get("HttpsProxyServerSettings").roleName)) {
            adminMenuJson = new JSONObject();
            adminMenuJson.put("data-search", I18N.getMsg("java.admin.search_term.http_proxy_server"));
            adminMenuJson.put("onmouseover", "showAdminPageTip('" + I18N.getMsg("java.admin.proxy_server") + "',this)");
            adminMenuJson.put("onmouseout", "UnTip(this)");
            adminMenuJson.put("menuName", I18N.getMsg("java.admin.jump_server"));
            adminMenuJson.put("imagesrc", "ampclient/styles/icons/website-jump-server.svg");
            if (!ClientUtil.isSlave()) {
                adminMenuJson.put("emberAction", true);
                adminMenuJson.put("methodName", "showContentInAdminDialog");
                adminMenuJson.put("url", "jump-server-configuration");
                adminMenuJson.put("width", "800");
                adminMenuJson.put("title", I18N.getMsg("java.admin.configure_jump_server"));
            } else adminMenuJson.put("slave", true);
            adminMainMenu.put(adminMenuJson);
        }
        return adminMenuJsonWrapper;
    }

    /**
     * Returns isPresent plus a localized display text taken from the session key
     * adminRedirectMessageKey.
     */
    private JSONObject getAdminRedirectMessage(HttpServletRequest request) throws JSONException, Exception {
        JSONObject redirectMessage = new JSONObject();
        String displayKey = (String) request.getSession().getAttribute("adminRedirectMessageKey");
        if(displayKey!= null) {
            redirectMessage.put("isPresent",true);
            // The key is resolved before the attribute is removed, so a failure in I18N.getMsg
            // leaves the attribute in place for the next admin render.
            redirectMessage.put("display", I18N.getMsg(displayKey));
            request.getSession().removeAttribute("adminRedirectMessageKey");
        } else redirectMessage.put("isPresent", false);
        return redirectMessage;
    }
}
