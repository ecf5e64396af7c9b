/*
 * Supplies per-row rendering details for the admin screens' table menus. getExtraOptions starts
 * from the JSON its superclass builds and reads the current row's values from the
 * TransformerContext. It then adds icons, tooltip handlers, titles, target URLs and whether the
 * action may fire, chosen from the menu ID, the view name, the row data and whether this server is
 * a slave. handleMenuItem defers to the superclass but returns 0 for the auto-logon delete menu
 * when every listed helper is built in, using the static helpers checkIfAllRowsAreDefault and
 * isDefaultHelper. Two static lists, filled once at class load and only read afterwards, drive the
 * schedule menus.
 */
package com.adventnet.passtrix.menuhandler;

import com.adventnet.client.components.table.web.TableTransformerContext;
import com.adventnet.client.components.table.web.TableViewModel;
import com.adventnet.client.components.web.TransformerContext;
import com.adventnet.client.view.web.ViewContext;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.i18n.I18N;
import com.adventnet.iam.xss.IAMEncoder;
import com.adventnet.passtrix.AccessControlUtils;
import com.adventnet.passtrix.MSPUtil;
import com.adventnet.passtrix.PMPUtils;
import com.adventnet.passtrix.PersistenceHandler;
import com.adventnet.passtrix.ViewScheduleDetails;
import com.adventnet.passtrix.client.transformer.LDAPSyncTransformer;
import com.adventnet.passtrix.client.util.ClientUtil;
import com.adventnet.passtrix.ldap.LDAPSyncSchedule;
import com.adventnet.passtrix.organization.OrganizationUtil;
import com.adventnet.passtrix.role.Roles;
import com.adventnet.passtrix.role.util.PMPUserUtil;
import com.adventnet.passtrix.utils.CLICommandsUtil;
import com.adventnet.passtrix.utils.I18NUtil;
import com.adventnet.passtrix.utils.ListenerUtil;
import com.adventnet.persistence.DataObject;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import javax.servlet.http.HttpServletRequest;
import javax.swing.table.TableModel;

import org.json.JSONObject;

public class AdminMenuHandler extends PMPEmberMenuHandler{
    /**
     * Schedule type IDs, compared with the row's SCHEDULETYPEID, that are refused while
     * ClientUtil.isPGSQLSlave is set; every other type stays available there as long as isSlave is
     * false. Example: on such a server a type 102 row gets the disabled icon and slave message,
     * while a type 12 row keeps its actions.
     */
    private static ArrayList<Integer> skipPgSlaveServerList = new ArrayList<Integer>();
    /**
     * Associated-property names tried in order for a schedule's group ID when the enable/disable
     * and delete confirmation URLs are built; the last one holding a non-null Long wins.
     */
    private static ArrayList<String> groupIdList = new ArrayList<String>();

    static{
        // Both lists are filled once when the class loads, and no method here changes either list
        // afterwards, so request threads only ever read them.
        skipPgSlaveServerList.addAll(Arrays.asList(new Integer[]{101,102,104}));
        groupIdList.addAll(Arrays.asList(new String[]{"GROUPID1", "GROUPID2", "GROUPID3", "GROUPID4", "GROUPID5"}));
    }

    /**
     * The superclass handler always runs first, even when its answer is then overridden. For
     * DeleteAutoLogonMenu the method returns 0 when every row's helper name is built in. An empty
     * table also returns 0, because checkIfAllRowsAreDefault starts from true. In every other case
     * the superclass value comes back unchanged: the closing check and return 1 give back 1
     * exactly when the superclass did.
     */
    @Override
    public int handleMenuItem(String menuItemId, ViewContext context, TransformerContext contxt) {
    	int superHandleMenuItemReturnValue = super.handleMenuItem(menuItemId,context,contxt);
    	
    	if (menuItemId.equals("DeleteAutoLogonMenu"))
    	{
    		// The casts assume the view behind this menu is a table view; any other model type
    		// throws ClassCastException here.
    		TableViewModel model = (TableViewModel) context.getViewModel();
    		TableModel tbModel  = (TableModel) model.getTableModel();
    		boolean isAllDefault = checkIfAllRowsAreDefault(tbModel);
    		if(isAllDefault){
    			return 0;
    		}
    		
    	}
    	if (superHandleMenuItemReturnValue != 1) {
			return superHandleMenuItemReturnValue;
    	}
    	return 1;
    }

    /**
     * Builds the menu JSON for one menu item on one table row. Row values shared by several menus
     * are pulled first, keyed on the view name. A switch on menuItemId then adds the keys the
     * front end reads: menuIcon, class or cssClass, the onMouseOverMethod/onMouseOutMethod tooltip
     * calls, title, action, url or menuUrl, dialogTitle, width and actionTriggerEnabled. A menu ID
     * the switch does not name keeps only the superclass keys plus menuClass and menuWidth.
     */
    @Override
    public JSONObject getExtraOptions(String menuItemId, ViewContext viewContext, TransformerContext transformerContext) throws Exception {
        JSONObject menuDetails = super.getExtraOptions(menuItemId, viewContext, transformerContext);
        String url = null;
        String title = null;
        // This cast sits outside the try block, so a context that isn't a TableTransformerContext
        // makes the whole call throw instead of returning partial details; only
        // GetOrganizationRequestsForAdminMenu reads tableContext.
        TableTransformerContext tableContext = (TableTransformerContext) transformerContext;

        HttpServletRequest request = viewContext.getRequest();
        // The request's user ID. The approval menus compare it with the listener or helper owner.
        // For the three schedule list views it is replaced below by the session user ID before the
        // schedule helpers receive it.
        Long userID = PersistenceHandler.getUserId(request);
		// Menu IDs whose row values are read up front in the try block below. Being listed is not
		// enough on its own: the view name must also match one of the branches. An ID outside this
		// array gets no up-front read and must pull what it needs inside its own case.
		String[] menuInTable = {"EnableLDAPScheduleMenu", "EditCmdMenuItem", "DuplicateCmdSetMenuItem", 
                "DeleteCmdMenuItem", "EditCmdSetMenuItem", "DeleteCmdSetMenuItem","DeleteLdapMenuInsideTable", "EditRuleMenu", "ViewRuleMenu", 
                "SetDefaultRuleMenu","SetDefaultRoleMenu", "EditResourceTypeMenu", 
                "SetDefaultResourceTypeMenu","IsApprovedMenu","EditAutoLogonHelperMenu","IsApprovedAutoLogonHelperMenu"
                ,"ViewScheduleDetailsMenu","EditScheduleMenu" , "EnableDisableScheduleMenu" , 
                "DeleteScheduleMenu", "CreatedUserFullNameMenu","EditHAMenu","HAServerIconMenuItem"
                };
		List menuInTableList = Arrays.asList(menuInTable);
		String viewName = viewContext.getModel().getViewName();
		// Only contains() is used on this copy, once per branch test below.
		ArrayList menuInsideTableWithTransformerContextValue = new ArrayList (menuInTableList);

		// Derived from the ID alone and set before the try, so they survive any later exception;
		// for example EditLdapMenu gives menuClass EditLdapMenuclass and menuWidth
		// EditLdapMenuwidth.
		menuDetails.put("menuClass",menuItemId+"class");
		menuDetails.put("menuWidth",menuItemId+"width");
		
		// Defaults stand for rows of other views: ldapId stays 0, and the strings and boxed IDs
		// stay null unless their view's branch below fills them.
		long ldapId = 0;
		String ruleName = null;
		// Fetched on every call and outside the try, so a failure here reaches the caller; only
		// SetDefaultRuleMenu compares against it.
		String defRule = PersistenceHandler.getDefaultRule();
		String osName = null;
		boolean isDefaultResType = false;
		String fileName = null;
		Long owner = null;
		Long typeId = null;
		Long listenerType = null;
		Long scheduleID= null;
		Long taskID= null;
		String schName=null;
		Long instanceID = null;
		// 0 matches neither 3 nor 4, the two statuses EnableDisableScheduleMenu tests, so a row
		// outside the schedule views leaves that menu without an icon file name.
		int admStatus = 0;
            Boolean isDefaultCmdSet = false;
            // Everything from here to the end of the switch runs inside one try. Any exception is
            // printed and the JSON built so far is returned, including a ClassCastException from a
            // row value of an unexpected type.
            try {
            // Each branch needs the menu ID in the list and a matching view; the first match wins.
            // For the LDAP views only LDAP_ID is read, feeding EnableLDAPScheduleMenu and
            // DeleteLdapMenuInsideTable.
            if(menuInsideTableWithTransformerContextValue.contains(menuItemId) && ("LDAPUserSync".equals(viewName) || "LDAPSyncScheduleView".equals(viewName) || "DeleteLdapMenuInsideTable".equals(viewName)))
            {
            	ldapId = (Long) transformerContext.getAssociatedPropertyValue("LDAP_ID");
            }
			else if(menuInsideTableWithTransformerContextValue.contains(menuItemId) && "PasswordRule".equals(viewName))
			{
				// The rule name drives EditRuleMenu, which refuses the built-in names, and
				// SetDefaultRuleMenu, which compares it with defRule and puts it into the tooltip.
				ruleName = (String) transformerContext.getAssociatedPropertyValue("AaaPasswordRule.NAME");
			}
			else if(menuInsideTableWithTransformerContextValue.contains(menuItemId) && "ResourceType".equals(viewName))
			{
				// OPERATINGSYSTEM appears only in the set-as-default tooltip; ISDEFAULT is unboxed
				// into isDefaultResType and decides whether the row is already the default.
				osName = (String) transformerContext.getAssociatedPropertyValue("ResourceSystem.OPERATINGSYSTEM");
				isDefaultResType = (Boolean ) transformerContext.getAssociatedPropertyValue("ResourceSystem.ISDEFAULT");
			}				
            else if(menuInsideTableWithTransformerContextValue.contains(menuItemId) && "ListenerDetails".equals(viewName))
            {
            	// For listeners, the name yields the owner that IsApprovedMenu compares with the
            	// current user. The ID yields the listener type; both the ID and the type go into
            	// the toggle URL.
            	fileName = (String) transformerContext.getAssociatedPropertyValue("ListenerDetails.LISTENERNAME");
        		owner = PMPUtils.getListenerOwner(fileName);
        		typeId = (Long) transformerContext.getAssociatedPropertyValue("ListenerDetails.LISTENERID");
            	listenerType = ListenerUtil.getListenerType(typeId);
            }
            else if(menuInsideTableWithTransformerContextValue.contains(menuItemId) && "AutoLogonHelper".equals(viewName))
            {
            	// Helpers get no type lookup. The name gives the owner and the built-in check, and
            	// the ID goes into the approval toggle URL.
            	fileName =  (String) transformerContext.getAssociatedPropertyValue("AutoLogonHelper.HELPERNAME");			
        		owner = PMPUtils.getHelperOwner(fileName);
            	typeId = (Long)transformerContext.getAssociatedPropertyValue("AutoLogonHelper.HELPERID"); 
            	
            }
            else if(menuInsideTableWithTransformerContextValue.contains(menuItemId) && ("UserCreatedScheduleListView".equals(viewName) || "SystemScheduleListView".equals(viewName) || "SuperAdminUserCreatedScheduleListView".equals(viewName)))
            {
            	// Schedule rows supply the arguments later passed to
            	// ViewScheduleDetails.viewScheduleDetails and the instance ID used in the
            	// confirmation URLs.
            	scheduleID = (Long)transformerContext.getAssociatedPropertyValue("SCHEDULE_ID1");
            	taskID = (Long)transformerContext.getAssociatedPropertyValue("TASK_ID1");
            	schName= (String)transformerContext.getAssociatedPropertyValue("SCHEDULE_NAME");
            	instanceID= (Long)transformerContext.getAssociatedPropertyValue("INSTANCE_ID");
            	// userID is swapped for the session's user ID here, so the schedule helpers get
            	// that value rather than the one from PersistenceHandler.getUserId.
            	userID= PMPUtils.getUserIdFromSession(request);
            	
        		// ADMIN_STATUS is read as an Integer. In EnableDisableScheduleMenu, 3 selects the
        		// enable-state icon with a Disable title and 4 selects the disable-state icon with
        		// an Enable title.
        		admStatus = (Integer)transformerContext.getAssociatedPropertyValue("ADMIN_STATUS");
            }
            // Working values shared by several cases: cssClass starts as iconlf and cases append
            // to it, and action stays empty unless a case enables it. Variables declared inside a
            // case, such as reason or cmdId, share the switch's single block scope, so later cases
            // reuse them and must assign them before reading.
            String cssClass = "iconlf";
            String action = "";
            String scheduleDisplayName = "";
            int typeIdInt = 0;
            String scheduleCreatedUser = "";
            String resAuditName = "";
            Long orgId = null;
            boolean isMSPOrg = false;
            switch (menuItemId) {
                // The display name falls back to the ADSPATH value when the row has no NAMEINPMP
                // value.
                case "UsersSyncDisplayMenu":
                    String displayName = (String) transformerContext.getAssociatedPropertyValue("NAMEINPMP");
                    if (displayName == null) {
                        displayName = (String) transformerContext.getAssociatedPropertyValue("ADSPATH");
                    }
                    menuDetails.put("displayName", displayName);
                    break;
                case "EditLdapMenu":
                    // Most LDAP, rule, command and resource-type cases follow this shape. On a
                    // non-slave server the action is enabled and the normal icon and tooltip are
                    // set. On a slave only a disabled icon and the slave tooltip are set, and this
                    // case never writes actionTriggerEnabled.
                    if (!ClientUtil.isSlave()) {
                        menuDetails.put("actionTriggerEnabled", true);
                        menuDetails.put("menuIcon", "icon-edit iconlf normal");
                        title = I18N.getMsg("pmp.vct.Edit_LDAP_Details");
                        // The tooltip is a JavaScript call string with the translated title placed
                        // between single quotes.
                        menuDetails.put("onMouseOverMethod", "Tip('" + title + "',this);");
                        menuDetails.put("onMouseOutMethod", "UnTip(this);");
                    } else {
                        menuDetails.put("menuIcon", "icon-edit iconlf disable");
                        title = I18N.getMsg("java.GeneralTransformer.Slave_is_not_permitted_to");
                        menuDetails.put("onMouseOverMethod", "Tip('" + title + "',this);");
                        menuDetails.put("onMouseOutMethod", "UnTip(this);");
                    }
                    break;
                case "DeleteOrganizationMenu":
                case "ReplicateClientGroupsMenu":
                    // These two menus get a fixed action and button style regardless of server
                    // role or row data.
                    menuDetails.put("action", "invokeMenuAction");
                    menuDetails.put("cssClass", "btn btn-default");
                    break;
                case "OrganizationActionMenuItem":
                    // Uses its own icon class and the userActionDefaultMenuAction handler rather
                    // than invokeMenuAction.
                    menuDetails.put("cssClass", "icon-org-action iconlf mar35imp");
                    menuDetails.put("action", "userActionDefaultMenuAction");
                    break;
                case "EnableLDAPScheduleMenu":
                    // Needs a non-slave server. The icon and tooltip depend on the LDAPServer_Sync
                    // feature role and on whether sync is already on for ldapId: on gives the blue
                    // icon with a disable tooltip, off gives the normal icon with an enable
                    // tooltip. actionTriggerEnabled is set on any non-slave server, so a user
                    // without the role gets an active menu with no icon or tooltip from this case.
                    if (!ClientUtil.isSlave()) {
                        if (request.isUserInRole(Roles.FeatureRole.get("LDAPServer_Sync").roleName)) {
                            if (LDAPSyncTransformer.isLDAPSyncEnabled(ldapId)) {
                                title = I18N.getMsg("pmp.mid.Disable_Schedules");
                                menuDetails.put("menuIcon", "icon-schedule-2 iconlf blue");
                                menuDetails.put("onMouseOverMethod", "Tip('" + title + "',this);");
                                menuDetails.put("onMouseOutMethod", "UnTip(this);");
                            } else {
                                title = I18N.getMsg("pmp.vct.Enable_Schedule");
                                menuDetails.put("onMouseOverMethod", "Tip('" + title + "',this);");
                                menuDetails.put("onMouseOutMethod", "UnTip(this);");
                                menuDetails.put("menuIcon", "icon-schedule-2  iconlf normal");
                            }
                        }
                        menuDetails.put("actionTriggerEnabled", true);
                    } else {
                        menuDetails.put("menuIcon", "icon-schedule-1 iconlfdisable");
                        title = I18N.getMsg("java.GeneralTransformer.Slave_is_not_permitted_to");
                        menuDetails.put("onMouseOverMethod", "Tip('" + title + "',this);");
                        menuDetails.put("onMouseOutMethod", "UnTip(this);");
                    }
                    break;
                case "ConfirmLDAPImportMenu":
                    if (!ClientUtil.isSlave()) {
                        menuDetails.put("actionTriggerEnabled", true);
                        menuDetails.put("menuIcon", "icon-import iconlf normal");
                        title = I18N.getMsg("jspf.LDAP_Info.Import_From_LDAP");
                        menuDetails.put("onMouseOverMethod", "Tip('" + title + "',this);");
                        menuDetails.put("onMouseOutMethod", "UnTip(this);");
                    } else {
                        menuDetails.put("menuIcon", "icon-import iconlf disable");
                        title = I18N.getMsg("java.GeneralTransformer.Slave_is_not_permitted_to");
                        menuDetails.put("onMouseOverMethod", "Tip('" + title + "',this);");
                        menuDetails.put("onMouseOutMethod", "UnTip(this);");
                    }
                    break;
                case "DeleteLdapMenuInsideTable":
                    if (!ClientUtil.isSlave()) {
                        // When users have already been imported from this LDAP server, the delete
                        // icon turns blue with an explanatory tooltip and the action stays off.
                        // Deletion is enabled only for servers with no imported users.
                        if (LDAPSyncSchedule.isUsersImportedFromLDAP(ldapId)) {
                            menuDetails.put("menuIcon", "icon-delete iconlf blue");
                            title = I18N.getMsg("java.LDAPSyncTransformer.Users_already_imported_LDAP");
                            menuDetails.put("onMouseOverMethod", "Tip('" + title + "',this);");
                            menuDetails.put("onMouseOutMethod", "UnTip(this);");
                        } else {
                            menuDetails.put("actionTriggerEnabled", true);
                            menuDetails.put("menuIcon", "icon-delete iconlf normal");
                            title = I18N.getMsg("java.LDAPSyncTransformer.Delete_LDAP_Details");
                            menuDetails.put("onMouseOverMethod", "Tip('" + title + "',this);");
                            menuDetails.put("onMouseOutMethod", "UnTip(this);");
                        }
                    } else {
                        menuDetails.put("menuIcon", "icon-delete iconlf disable");
                        title = I18N.getMsg("java.GeneralTransformer.Slave_is_not_permitted_to");
                        menuDetails.put("onMouseOverMethod", "Tip('" + title + "',this);");
                        menuDetails.put("onMouseOutMethod", "UnTip(this);");
                    }
                    break;
                case "AddLDAPMenu":
                    if (!ClientUtil.isSlave()) {
                        // Adding and deleting LDAP servers put a plain title rather than Tip/UnTip
                        // tooltip calls.
                        menuDetails.put("actionTriggerEnabled", true);
                        title = I18N.getMsg("pmp.vct.Add_LDAP_Server");
                        menuDetails.put("title", title);
                    } else {
                        title = I18N.getMsg("java.GeneralTransformer.Slave_is_not_permitted_to");
                        menuDetails.put("title", title);
                    }
                    break;
                case "DeleteLDAPMenu":
                    if (!ClientUtil.isSlave()) {
                        menuDetails.put("actionTriggerEnabled", true);
                        title = I18N.getMsg("pmp.vct.Delete_LDAP_Server");
                        menuDetails.put("title", title);
                    } else {
                        title = I18N.getMsg("java.GeneralTransformer.Slave_is_not_permitted_to");
                        menuDetails.put("title", title);
                    }
                    break;
                case "EditRuleMenu":
                    // The four built-in policies Low, Medium, Strong and Offline Password File are
                    // refused on every server; only other names reach the slave check. ruleName is
                    // filled only for listed menus on the PasswordRule view, so this case relies
                    // on that view.
                    if (!(ruleName.equals("Low") || ruleName.equals("Medium") || ruleName.equals("Strong") || ruleName.equals("Offline Password File"))) {
                        if (!ClientUtil.isSlave()) {
                            menuDetails.put("actionTriggerEnabled", true);
                            menuDetails.put("menuIcon", "icon-edit iconlf normal");
                            title = I18N.getMsg("java.GeneralTransformer.Edit_Password_Policy");
                            menuDetails.put("onMouseOverMethod", "Tip('" + title + "',this);");
                            menuDetails.put("onMouseOutMethod", "UnTip(this);");
                        } else {
                            menuDetails.put("menuIcon", "icon-edit iconlf normal disable");
                            title = I18N.getMsg("java.GeneralTransformer.Slave_is_not_permitted_to");
                            menuDetails.put("onMouseOverMethod", "Tip('" + title + "',this);");
                            menuDetails.put("onMouseOutMethod", "UnTip(this);");
                        }
                    } else {
                        menuDetails.put("menuIcon", "icon-edit iconlf normal disable");
                        title = I18N.getMsg("java.GeneralTransformer.Not_Permitted");
                        menuDetails.put("onMouseOverMethod", "Tip('" + title + "',this);");
                        menuDetails.put("onMouseOutMethod", "UnTip(this);");
                    }
                    break;
                case "ViewRuleMenu":
                    // The rule name comes straight from the row, so it is HTML-attribute encoded
                    // before it becomes the displayed text.
                    String columnValue = (String) transformerContext.getAssociatedPropertyValue("AaaPasswordRule.NAME");
                    menuDetails.put("displayName", IAMEncoder.encodeHTMLAttribute(columnValue));
                    break;
                case "SetDefaultRuleMenu":
                    String actionName = "";
                    // Three outcomes. The current default rule gets the black default icon and no
                    // action. Any other rule on a non-slave server gets invokeMenuAction and a
                    // set-as-default title built from the rule name. A slave gets a disable class.
                    // Example: rule Strong with default Medium on a non-slave server yields class
                    // iconlf icon-set-default. The result goes under class, not menuIcon.
                    if (defRule.equals(ruleName)) {
                        cssClass = cssClass + " icon-set-default-blk";
                        title = I18N.getMsg("java.GeneralTransformer.Default_Policy");
                    } else if (!ClientUtil.isSlave()) {
                        actionName = "invokeMenuAction";
                        cssClass = cssClass + " icon-set-default";
                        title = I18N.getMsg("java.GeneralTransformer.Set") + " " + ruleName + I18N.getMsg("java.GeneralTransformer._as_default_policy");
                    } else {
                        cssClass = cssClass + " disable";
                        title = I18N.getMsg("java.GeneralTransformer.Slave_is_not_permitted_to");
                    }
                    menuDetails.put("class", cssClass);
                    // The title may contain the rule name, so it is JavaScript-encoded before it
                    // is placed inside the quoted Tip argument.
                    menuDetails.put("onMouseOverMethod", "Tip('" + IAMEncoder.encodeJavaScript(title) + "',this);");
                    menuDetails.put("onMouseOutMethod", "UnTip(this);");
                    menuDetails.put("action", actionName);
                    break;
                case "AddResourceTypeMenu":
                    // The four toolbar resource-type menus share this rule: on a slave the title
                    // key gets the literal showSlaveMessage instead of translated text, and no
                    // action is enabled.
                    if (!ClientUtil.isSlave()) {
                        menuDetails.put("actionTriggerEnabled", true);
                    } else {
                        menuDetails.put("title", "showSlaveMessage");
                    }
                    break;
                case "DeleteResourceTypeMenu":
                    if (!ClientUtil.isSlave()) {
                        menuDetails.put("actionTriggerEnabled", true);
                    } else {
                        menuDetails.put("title", "showSlaveMessage");
                    }
                    break;
                case "SelectResourceTypeMenu":
                    if (!ClientUtil.isSlave()) {
                        menuDetails.put("actionTriggerEnabled", true);
                    } else {
                        menuDetails.put("title", "showSlaveMessage");
                    }
                    break;
                case "BulkEditResourceTypeMenu":
                    if (!ClientUtil.isSlave()) {
                        menuDetails.put("actionTriggerEnabled", true);
                    } else {
                        menuDetails.put("title", "showSlaveMessage");
                    }
                    break;
                case "EditResourceTypeMenu":
                    // In the slave branch the tooltip is a fixed, untranslated string.
                    if (ClientUtil.isSlave()) {
                        menuDetails.put("menuIcon", "icon-edit iconlf normal disable");
                        menuDetails.put("onMouseOverMethod", "Tip('" + "Slave Messasge" + "',this);");
                        menuDetails.put("onMouseOutMethod", "UnTip(this);");
                    } else {
                        title = I18N.getMsg("java.GeneralTransformer.Edit_Resource_Type");
                        menuDetails.put("onMouseOverMethod", "Tip('" + title + "',this);");
                        menuDetails.put("onMouseOutMethod", "UnTip(this);");
                        menuDetails.put("menuIcon", "icon-edit iconlf normal");
                        menuDetails.put("actionTriggerEnabled", true);
                    }
                    break;
                case "SetDefaultResourceTypeMenu":
                    // Mirrors SetDefaultRuleMenu, but reads the default flag from the row instead
                    // of comparing names. On a slave the class keeps the set-default icon with no
                    // action, whereas the rule menu switches to disable there.
                    if (isDefaultResType) {
                        title = I18N.getMsg("java.GeneralTransformer.Default_ResourceType");
                        cssClass = cssClass + " icon-set-default-blk";
                    } else if (!ClientUtil.isSlave()) {
                        action = "invokeMenuAction";
                        title = I18N.getMsg("java.GeneralTransformer.Set") + " " + osName + I18N.getMsg("java.GeneralTransformer._as_default_ostype");
                        cssClass = cssClass + " icon-set-default";
                    } else {
                        title = I18N.getMsg("java.GeneralTransformer.Slave_is_not_permitted_to");
                        cssClass = cssClass + " icon-set-default";
                    }
                    menuDetails.put("action", action);
                    menuDetails.put("class", cssClass);
                    menuDetails.put("onMouseOverMethod", "Tip('" + IAMEncoder.encodeJavaScript(title) + "',this);");
                    menuDetails.put("onMouseOutMethod", "UnTip(this);");
                    break;
                case "EditListenerMenu":
                    // Enabled on every server and for every row; this case makes no slave check.
                    menuDetails.put("actionTriggerEnabled", true);
                    menuDetails.put("menuIcon", "icon-edit iconlf normal");
                    title = I18N.getMsg("java.ListenerTransformer.Edit_Password_Reset_Listener_Details");
                    menuDetails.put("onMouseOverMethod", "Tip('" + title + "',this);");
                    menuDetails.put("onMouseOutMethod", "UnTip(this);");
                    break;
                case "IsApprovedMenu":
                    // The icon reflects the listener's approval, and only a user other than the
                    // listener's owner gets a toggle. ISAPPROVED carries the current state: an
                    // approved listener 7 of type 2 yields
                    // LISTENERID=7&ISAPPROVED=true&LISTENERTYPE=2 with the display [Suspend]. For
                    // the owner, url stays null and action stays empty; org.json's put removes a
                    // key given a null value, so no url key is sent.
                    if (PMPUtils.isListenerApproved(fileName)) {
                        cssClass = cssClass + " icon-set-default-blk";
                        if (userID.longValue() != owner.longValue()) {
                            title = I18N.getMsg("java.GeneralTransformer.Approved");
                            action = "invokeMenuAction";
                            url = "jsp/xmlhttp/AjaxResponse.jsp?RequestType=toggleListenerStatus&LISTENERID=" + typeId + "&ISAPPROVED=true&LISTENERTYPE=" + listenerType;
                            menuDetails.put("displayName", "[" + I18N.getMsg("java.ListenerTransformer.Suspend") + "]");
                        } else {
                            title = I18N.getMsg("java.GeneralTransformer.Approved");
                        }
                    } else {
                        cssClass = cssClass + " icon-not-approved";
                        if (userID.longValue() != owner.longValue()) {
                            title = I18N.getMsg("java.GeneralTransformer.Not_Approved");
                            action = "invokeMenuAction";
                            url = "jsp/xmlhttp/AjaxResponse.jsp?RequestType=toggleListenerStatus&LISTENERID=" + typeId + "&ISAPPROVED=false&LISTENERTYPE=" + listenerType;
                            menuDetails.put("displayName", "[" + I18N.getMsg("java.ListenerTransformer.Approve") + "]");
                        } else {
                            title = I18N.getMsg("java.GeneralTransformer.Not_Approved");
                        }
                    }
                    // padl30 is appended after the state class, giving for example iconlf
                    // icon-set-default-blk padl30 for an approved listener.
                    cssClass = cssClass + " padl30";
                    menuDetails.put("class", cssClass);
                    menuDetails.put("onMouseOverMethod", "Tip('" + title + "',this);");
                    menuDetails.put("onMouseOutMethod", "UnTip(this);");
                    menuDetails.put("url", url);
                    menuDetails.put("action", action);
                    break;
                case "EditAutoLogonHelperMenu":
                    menuDetails.put("menuIcon", "icon-edit iconlf normal");
                    menuDetails.put("actionTriggerEnabled", true);
                    title = I18N.getMsg("java.GeneralTransformer.Edit_Auto_Logon_Helper_Details");
                    menuDetails.put("onMouseOverMethod", "Tip('" + title + "',this);");
                    menuDetails.put("onMouseOutMethod", "UnTip(this);");
                    break;
                case "IsApprovedAutoLogonHelperMenu":
                    // url starts empty and is written only in the toggle branches. The six
                    // built-in helper names, the same ones isDefaultHelper checks, never get a
                    // toggle. Other helpers can be toggled only by a user who is not the owner.
                    // Example: unapproved helper 9 viewed by a non-owner gives
                    // HELPERID=9&ISAPPROVED=false with the display Approve.
                    url = "";
                    if (PMPUtils.isHelperApproved(fileName)) {
                        cssClass = cssClass + " icon-set-default-blk";
                        if (!(fileName.equals("Windows Remote Desktop") || fileName.equals("Telnet") || fileName.equals("SSH") || fileName.equals("VNC") || fileName.equals("RDP Console Session") || fileName.equals("SQL"))) {
                            if (userID.longValue() != owner.longValue()) {
                                action = "invokeMenuAction";
                                title = I18N.getMsg("java.GeneralTransformer.Approved");
                                url = "jsp/xmlhttp/AjaxResponse.jsp?RequestType=toggleAutoLogonApprovalStatus&HELPERID=" + typeId + "&ISAPPROVED=true";
                                menuDetails.put("action", action);
                                menuDetails.put("url", url);
                                menuDetails.put("displayName", I18N.getMsg("java.ListenerTransformer.Suspend"));
                            } else {
                                title = I18N.getMsg("java.GeneralTransformer.Approved");
                            }
                        } else {
                            title = I18N.getMsg("java.GeneralTransformer.Approved");
                        }
                    } else {
                        cssClass = cssClass + " icon-set-default";
                        if (!(fileName.equals("Windows Remote Desktop") || fileName.equals("Telnet") || fileName.equals("SSH") || fileName.equals("VNC") || fileName.equals("RDP Console Session") || fileName.equals("SQL"))) {
                            if (userID.longValue() != owner.longValue()) {
                                action = "invokeMenuAction";
                                title = I18N.getMsg("java.GeneralTransformer.Not_Approved");
                                url = "jsp/xmlhttp/AjaxResponse.jsp?RequestType=toggleAutoLogonApprovalStatus&HELPERID=" + typeId + "&ISAPPROVED=false";
                                menuDetails.put("action", action);
                                menuDetails.put("url", url);
                                menuDetails.put("displayName", I18N.getMsg("java.ListenerTransformer.Approve"));
                            } else {
                                title = I18N.getMsg("java.GeneralTransformer.Not_Approved");
                            }
                        } else {
                            title = I18N.getMsg("java.GeneralTransformer.Not_Approved");
                        }
                    }
                    // As in IsApprovedMenu, padl30 is appended after the state class; action and
                    // url are put only inside the toggle branches above.
                    cssClass = cssClass + " padl30";
                    menuDetails.put("onMouseOverMethod", "Tip('" + title + "',this);");
                    menuDetails.put("onMouseOutMethod", "UnTip(this);");
                    menuDetails.put("class", cssClass);
                    break;
                case "ViewScheduleDetailsMenu":
                    // The creator's name is read only for the two user-created list views; for
                    // SystemScheduleListView it stays empty when passed to viewScheduleDetails.
                    scheduleDisplayName = (String) transformerContext.getAssociatedPropertyValue("TRANSLATEDLANGUAGE");
                    typeIdInt = (Integer)transformerContext.getAssociatedPropertyValue("SCHEDULETYPEID");
                    if(viewName.equals("UserCreatedScheduleListView") || viewName.equals("SuperAdminUserCreatedScheduleListView")){
                        scheduleCreatedUser = (String) transformerContext.getAssociatedPropertyValue("CREATEDUSERFULLNAME");
                    }
                    // The gate shared by all four schedule menus passes when isSlave is false and
                    // either isPGSQLSlave is false or the type is not in skipPgSlaveServerList.
                    // Example: isSlave false, isPGSQLSlave true and type 104 give false; type 12
                    // on the same server passes. In this menu both branches set the same icon and
                    // title, and only for views other than SystemScheduleListView.
                    if ((!ClientUtil.isSlave)&&(!(ClientUtil.isPGSQLSlave)||(!skipPgSlaveServerList.contains(typeIdInt)))) {
                        JSONObject json = ViewScheduleDetails.viewScheduleDetails(schName, scheduleID, taskID, instanceID, true,
                                userID, scheduleCreatedUser,typeIdInt,scheduleDisplayName);
                        url = json.getString("url");
                        if(!("SystemScheduleListView".equals(viewName))){
                            menuDetails.put("actionTriggerEnabled", true);
                            menuDetails.put("menuIcon", "/themes/passtrix/images/schedule-description.png");
                            title = I18N.getMsg("jsp.ViewScheduleDetails.Schedule_info");
                            menuDetails.put("title", title);
                        }
                    }
                    else{
                        if(!("SystemScheduleListView".equals(viewName))){
                            menuDetails.put("actionTriggerEnabled", true);
                            menuDetails.put("menuIcon", "/themes/passtrix/images/schedule-description.png");
                            title = I18N.getMsg("jsp.ViewScheduleDetails.Schedule_info");
                            menuDetails.put("title", title);
                        }
                    }
                    break;
                case "EditScheduleMenu":
                    scheduleDisplayName = (String) transformerContext.getAssociatedPropertyValue("TRANSLATEDLANGUAGE");
                    typeIdInt = (Integer) transformerContext.getAssociatedPropertyValue("SCHEDULETYPEID");
                    if(viewName.equals("UserCreatedScheduleListView") || viewName.equals("SuperAdminUserCreatedScheduleListView")){
                        scheduleCreatedUser = (String) transformerContext.getAssociatedPropertyValue("CREATEDUSERFULLNAME");
                    }
                    if ((!ClientUtil.isSlave)&&(!(ClientUtil.isPGSQLSlave)||(!skipPgSlaveServerList.contains(typeIdInt)))) {
                        JSONObject json = ViewScheduleDetails.viewScheduleDetails(schName, scheduleID, taskID, instanceID,
                                true, userID, scheduleCreatedUser,typeIdInt,scheduleDisplayName);
                        url = json.getString("url");
                        int width = json.getInt("width");
                        // viewScheduleDetails marks a schedule this user may not edit with the URL
                        // -. Otherwise its URL and width size the edit dialog, which is titled
                        // with the translated schedule name.
                        if(url.equals("-"))
                        {
                            menuDetails.put("menuIcon", "/themes/passtrix/images/edit_disabled.gif");
                            title = I18N.getMsg("java.GeneralTransformer.Not_Permitted");
                            menuDetails.put("title", title);
                        }
                        else
                        {
                            menuDetails.put("actionTriggerEnabled", true);
                            menuDetails.put("menuIcon", "/themes/passtrix/images/editicon.gif");
                            title = I18N.getMsg("jsp.ViewScheduleDetails.edit_schedule");
                            menuDetails.put("title", title);
                            menuDetails.put("menuUrl", url);
                            menuDetails.put("dialogTitle", scheduleDisplayName);
                            menuDetails.put("width", width);
                        }
                    } else {
                        menuDetails.put("menuIcon", "/themes/passtrix/images/edit_disabled.gif");
                        title = I18N.getMsg("java.GeneralTransformer.Slave_is_not_permitted_to");
                        menuDetails.put("title", title);
                    }
                    break;
                case "EnableDisableScheduleMenu":
                    resAuditName = (String) transformerContext.getAssociatedPropertyValue("DISPLAYNAME");
                    scheduleDisplayName = (String) transformerContext.getAssociatedPropertyValue("TRANSLATEDLANGUAGE");
                    String imgValue = "";
                    String imgTitle = "";
                    // The audit name gets a translated schedule suffix in parentheses, for example
                    // Nightly Backup becomes Nightly Backup followed by that word, and it is
                    // escaped before going into params.
                    resAuditName = resAuditName + " (" + I18NUtil.getMsg("java.PasswordRotationController.Schedule") + ")";
                    typeIdInt = (Integer) transformerContext.getAssociatedPropertyValue("SCHEDULETYPEID");
                    scheduleCreatedUser = "";
                    if(viewName.equals("UserCreatedScheduleListView") || viewName.equals("SuperAdminUserCreatedScheduleListView")){
                        scheduleCreatedUser = (String) transformerContext.getAssociatedPropertyValue("CREATEDUSERFULLNAME");
                    }
                    if((!ClientUtil.isSlave)&&(!(ClientUtil.isPGSQLSlave)||(!skipPgSlaveServerList.contains(typeIdInt)))){
                        // Each GROUPID name is tried in order, and any non-null value overwrites
                        // the previous one, so the last present wins. With GROUPID2 = 7 and
                        // GROUPID4 = 9 the group is 9; with none present it stays 0.
                        Iterator it = groupIdList.iterator();
                        Long groupId = new Long(0);
                        while(it.hasNext())
                        {
                            Long tempId = (Long)transformerContext.getAssociatedPropertyValue(it.next().toString());
                            if(tempId!=null)
                            {
                                groupId = tempId;
                            }
                        }
                        // Only statuses 3 and 4 set an icon; any other value leaves imgValue and
                        // imgTitle empty, so the icon path ends at the images directory and the
                        // title is blank.
                        if(admStatus==3){
                            imgValue = "enable-state-icon.png";
                            imgTitle = I18N.getMsg("jsp.UsrGrpTwoFactorSetting.Disable");
                        }
                        if(admStatus==4){
                            imgValue = "disable-state-icon.png";
                            imgTitle = I18N.getMsg("jsp.UsrGrpTwoFactorSetting.Enable");
                        }
                        // Type 204 skips viewScheduleDetails and is always enabled, with one
                        // confirmation message for both directions. Fields inside params are
                        // joined by underscores, since an ampersand would split the outer URL.
                        // Instance 55 in group 9 gives
                        // RequestType=scheduleEnableDisable_instanceID=55_resourceName=<escaped
                        // name>_groupId=9. This URL begins with a slash; the ones below do not.
                        if(typeIdInt==204){
                            menuDetails.put("actionTriggerEnabled", true);
                            menuDetails.put("menuIcon", "/themes/passtrix/images/"+imgValue);
                            menuDetails.put("title", imgTitle);
                            String operation = "scheduleEnableDisable";
                            String msg = I18N.getMsg("js.ViewScheduleDetails.Message_Board_disable_Confirm");
                            String viewname = "-";
                            String url1 = "jsp/xmlhttp/AjaxResponse.jsp";
                            String params = "RequestType="+operation+"_instanceID="+instanceID+"_resourceName="+ViewScheduleDetails.escapeSpecialChars(resAuditName)+"_groupId="+groupId;
                            url = "/pmpConfirm.ec?url="+url1+"&params="+params+"&msg="+msg+"&viewName="+viewname;
                            menuDetails.put("menuUrl", url);
                            menuDetails.put("dialogTitle", scheduleDisplayName);
                        }
                        else{
                            // Other types ask viewScheduleDetails whether the schedule is
                            // user-created and deletable. If so, the toggle is enabled with a
                            // confirmation message matching the current status; any status other
                            // than 3 gets the Enable wording.
                            JSONObject json = ViewScheduleDetails.viewScheduleDetails(schName, scheduleID, taskID, instanceID,
                                    true, userID, scheduleCreatedUser,typeIdInt,scheduleDisplayName);
                            if(!json.getBoolean("isSystemSchedule")&&json.getBoolean("isDeleteEnable")){
                                menuDetails.put("actionTriggerEnabled", true);
                                menuDetails.put("menuIcon", "/themes/passtrix/images/"+imgValue);
                                menuDetails.put("title", imgTitle);
                                String msg = " ";
                                if(admStatus==3)
                                {
                                    msg = I18N.getMsg("js.ViewScheduleDetails.Do_you_really_want_Disable");
                                }
                                else
                                {
                                    msg = I18N.getMsg("js.ViewScheduleDetails.Do_you_really_want_Enable");
                                }
                                String url1 = "jsp/xmlhttp/AjaxResponse.jsp";
                                String params = "RequestType=scheduleEnableDisable_instanceID="+instanceID+"_resourceName="+ViewScheduleDetails.escapeSpecialChars(resAuditName)+"_groupId="+groupId+"_isFrom=scheduleEnableDisable";
                                String viewname = "-";
                                url = ("pmpConfirm.ec?url="+url1+"&params="+params+"&msg="+msg+"&viewName="+viewname);
                                menuDetails.put("dialogTitle", scheduleDisplayName);
                                menuDetails.put("menuUrl", url);
                            }
                            else{
                                // Types 12 and 101 stay toggleable even when viewScheduleDetails
                                // reports a system or non-deletable schedule; every other type
                                // falls to the greyed icon with Not Permitted.
                                if(typeIdInt==12||typeIdInt==101)
                                {
                                    menuDetails.put("actionTriggerEnabled", true);
                                    menuDetails.put("menuIcon", "/themes/passtrix/images/"+imgValue);
                                    menuDetails.put("title", imgTitle);
                                    String msg = " ";
                                    if(admStatus==3)
                                    {
                                        msg = I18N.getMsg("js.ViewScheduleDetails.Do_you_really_want_Disable");
                                    }
                                    else
                                    {
                                        msg = I18N.getMsg("js.ViewScheduleDetails.Do_you_really_want_Enable");
                                    }
                                    String url1 = "jsp/xmlhttp/AjaxResponse.jsp";
                                    String params = "RequestType=scheduleEnableDisable_instanceID="+instanceID+"_resourceName="+ViewScheduleDetails.escapeSpecialChars(resAuditName)+"_groupId="+groupId+"_isFrom=scheduleEnableDisable";
                                    String viewname = "-";
                                    url = ("pmpConfirm.ec?url="+url1+"&params="+params+"&msg="+msg+"&viewName="+viewname);
                                    menuDetails.put("dialogTitle", scheduleDisplayName);
                                    menuDetails.put("menuUrl", url);
                                }
                                else
                                {
                                    menuDetails.put("menuIcon", "/themes/passtrix/images/enable-state-icon-disable.png");
                                    title = I18N.getMsg("java.GeneralTransformer.Not_Permitted");
                                    menuDetails.put("title", title);
                                }
                            }
                        }
                    }
                    else {
                        menuDetails.put("menuIcon", "/themes/passtrix/images/enable-state-icon-disable.png");
                        title = I18N.getMsg("java.GeneralTransformer.Slave_is_not_permitted_to");
                        menuDetails.put("title", title);
                    }
                    break;
                case "DeleteScheduleMenu":
                    // Same preparation as the enable/disable case, except that viewScheduleDetails
                    // runs for every type, including 204, before the type check.
                    resAuditName = (String) transformerContext.getAssociatedPropertyValue("DISPLAYNAME");
                    scheduleDisplayName = (String) transformerContext.getAssociatedPropertyValue("TRANSLATEDLANGUAGE");
                    resAuditName = resAuditName + " (" + I18NUtil.getMsg("java.PasswordRotationController.Schedule") + ")";
                    typeIdInt = (Integer) transformerContext.getAssociatedPropertyValue("SCHEDULETYPEID");
                    scheduleCreatedUser = "";
                    if (viewName.equals("UserCreatedScheduleListView") || viewName.equals("SuperAdminUserCreatedScheduleListView")) {
                        scheduleCreatedUser = (String) transformerContext.getAssociatedPropertyValue("CREATEDUSERFULLNAME");
                    }
                    if ((!ClientUtil.isSlave)&&(!(ClientUtil.isPGSQLSlave)||(!skipPgSlaveServerList.contains(typeIdInt)))) {
                        Iterator it = groupIdList.iterator();
                        Long groupId = new Long(0);
                        while (it.hasNext()) {
                            Long tempId = (Long)transformerContext.getAssociatedPropertyValue(it.next().toString());
                            if (tempId != null) {
                                groupId = tempId;
                            }
                        }
                        JSONObject json = ViewScheduleDetails.viewScheduleDetails(schName, scheduleID, taskID, instanceID,
                                true, userID, scheduleCreatedUser, typeIdInt, scheduleDisplayName);
                        // Type 204 is always deletable; other types need isSystemSchedule false
                        // and isDeleteEnable true. A user schedule that fails the check shows the
                        // disabled icon with Not Permitted. A system schedule that fails gets no
                        // icon or title from this case at all.
                        if (typeIdInt == 204) {
                            menuDetails.put("actionTriggerEnabled", true);
                            menuDetails.put("menuIcon", "/themes/passtrix/images/delete_ico.gif");
                            title = I18N.getMsg("Delete");
                            menuDetails.put("title", title);
                            String operation = "generalDeleteSchedule";
                            String msg = I18N.getMsg("js.ViewScheduleDetails.Message_Board_delete_Confirm");
                            String viewname = "-";
                            String url1 = "jsp/xmlhttp/AjaxResponse.jsp";
                            String params = "RequestType=" + operation + "_instanceID=" + instanceID + "_resourceName=" + ViewScheduleDetails.escapeSpecialChars(resAuditName) + "_groupId=" + groupId;
                            url = "pmpConfirm.ec?url=" + url1 + "&params=" + params + "&msg=" + msg + "&viewName=" + viewname;
                            menuDetails.put("menuUrl", url);
                            menuDetails.put("dialogTitle", scheduleDisplayName);
                        }
                        else{
                            if(!json.getBoolean("isSystemSchedule")&&json.getBoolean("isDeleteEnable")){
                                menuDetails.put("actionTriggerEnabled", true);
                                menuDetails.put("menuIcon", "/themes/passtrix/images/delete_ico.gif");
                                title = I18N.getMsg("Delete");
                                menuDetails.put("title", title);
                                String viewname = "-";
                                String url1 = "jsp/xmlhttp/AjaxResponse.jsp";
                                String params = "RequestType=generalDeleteSchedule_instanceID="+instanceID+"_resourceName="+ViewScheduleDetails.escapeSpecialChars(resAuditName)+"_groupId="+groupId;
                                String msg =  I18N.getMsg("js.ViewSchedule.do_you_really_want_to_delete_the_schedule");
                                url = ("pmpConfirm.ec?url="+url1+"&params="+params+"&msg="+msg+"&viewName="+viewname);
                                menuDetails.put("dialogTitle", scheduleDisplayName);
                                menuDetails.put("menuUrl", url);                              
                            }
                            else{
                                if(!json.getBoolean("isSystemSchedule"))
                                {
                                    menuDetails.put("menuIcon", "/themes/passtrix/images/delete_disabled.gif");
                                    title = I18N.getMsg("java.GeneralTransformer.Not_Permitted");
                                    menuDetails.put("title", title);
                                }
                            }
                        }
                    } else {
                        menuDetails.put("menuIcon", "/themes/passtrix/images/delete_disabled.gif");
                        title = I18N.getMsg("java.GeneralTransformer.Slave_is_not_permitted_to");
                        menuDetails.put("title", title);
                    }
                    break;
                case "CreatedUserFullNameMenu":
                    String resAuditSchName = (String) transformerContext.getAssociatedPropertyValue("DISPLAYNAME");
                    // The suffix here is the fixed English text (Schedule), unlike the translated
                    // one in the schedule menus. The name is passed through
                    // ClientUtil.EncodeString before it goes into the URL.
                    resAuditSchName = resAuditSchName + " (Schedule)";
                    String reason = "N/A";
                    Long createdUserId = (Long) transformerContext.getAssociatedPropertyValue("CREATEDUSERID");
                    String uName = (String) transformerContext.getAssociatedPropertyValue("CREATEDUSERFULLNAME");
                    DataObject dObj;
                    // Three outcomes. A name without a creator ID shows the name, plus a
                    // transfer-responsibility link unless the type is 204. A name with an ID is
                    // looked up in AaaUser and gets the link only when no row comes back. No name
                    // at all shows Not Available, with the link and the User details Not Available
                    // reason. The link opens a dialog 630 wide; a null createdUserId is
                    // concatenated as the text null.
                    if (uName != null) {
                        if (createdUserId == null) {
                            int scheduleTypeId = (Integer) transformerContext.getAssociatedPropertyValue("SCHEDULETYPEID");
                            if (scheduleTypeId == 204) {
                                menuDetails.put("menuName", uName);
                            } else {
                                reason = I18NUtil.getMsg("java.ScheduleListTransformer.Schedule_Created_User_Deleted");
                                menuDetails.put("actionTriggerEnabled", true);
                                title = I18N.getMsg("jsp.ScheduleListTransformer.Transfer_schedule_responsibility");
                                menuDetails.put("title", title);
                                url = "assignScheduleResp.ec?" + "instanceId=" + instanceID + "&reason=" + reason + "&resAuditSchName=" + ClientUtil.EncodeString(resAuditSchName) + "&currentUserId=" + createdUserId;
                                menuDetails.put("menuUrl", url);
                                menuDetails.put("menuName", uName);
                                menuDetails.put("dialogTitle", title);
                                menuDetails.put("width", 630);
                            }
                        }else{
                            // An AaaUser table absent from the result is taken to mean the creator
                            // was deleted, which matches the Schedule_Created_User_Deleted reason
                            // sent with the link.
                            dObj = PersistenceHandler.getObjectsSkipMSPCriteria("AaaUser",(new Criteria(new Column("AaaUser","USER_ID"),createdUserId,0)));
                            if (!dObj.containsTable("AaaUser")) {
                                reason = I18NUtil.getMsg("java.ScheduleListTransformer.Schedule_Created_User_Deleted");
                                menuDetails.put("actionTriggerEnabled", true);
                                title = I18N.getMsg("jsp.ScheduleListTransformer.Transfer_schedule_responsibility");
                                menuDetails.put("title", title);
                                url = "assignScheduleResp.ec?" + "instanceId=" + instanceID + "&reason=" + reason + "&resAuditSchName=" + ClientUtil.EncodeString(resAuditSchName) + "&currentUserId=" + createdUserId;
                                menuDetails.put("menuUrl", url);
                                menuDetails.put("menuName", uName);
                                menuDetails.put("dialogTitle", title);
                                menuDetails.put("width", 630);
                            } else {
                                menuDetails.put("menuName", uName);
                            }
                        }
                    }else{
                        reason = I18NUtil.getMsg("java.ScheduleListTransformer.User_details_Not_Available");
                        menuDetails.put("actionTriggerEnabled", true);
                        title = I18N.getMsg("jsp.ScheduleListTransformer.Transfer_schedule_responsibility");
                        menuDetails.put("title", title);
                        url = "assignScheduleResp.ec?" + "instanceId=" + instanceID + "&reason=" + reason + "&resAuditSchName=" + ClientUtil.EncodeString(resAuditSchName) + "&currentUserId=" + createdUserId;
                        menuDetails.put("menuUrl", url);
                        menuDetails.put("menuName", I18N.getMsg("java.ReportUtil.Not_Available"));
                        menuDetails.put("dialogTitle", title);
                        menuDetails.put("width", 630);
                    }
                    break;
                case "OrganizationEditMenu":
                    // The organization menus test isSlaveServer() rather than isSlave().
                    if (!ClientUtil.isSlaveServer()) {
                        menuDetails.put("actionTriggerEnabled", true);
                        title = I18N.getMsg("java.GeneralTransformer.Edit_Organization");
                        menuDetails.put("title", title);
                        menuDetails.put("menuIcon", "icon-edit iconlf normal");
                    } else {
                        title = I18N.getMsg("java.GeneralTransformer.Slave_is_not_permitted_to");
                        menuDetails.put("title", title);
                        menuDetails.put("menuIcon", "icon-edit iconlf normal disable");
                    }
                    break;
                case "ManageOrganizationMenu":
                    orgId = (Long) transformerContext.getAssociatedPropertyValue("ORGANIZATIONID");
                    // MSP organizations keep actionTriggerEnabled true but show the disabled icon
                    // and a not-allowed title. Other organizations need at least three users
                    // holding the MSPOrg_Manage feature role: with 2 the menu is disabled with the
                    // too-few-admins message, and with 3 or more it is enabled.
                    isMSPOrg = OrganizationUtil.isOrganizationMSP(orgId);
                    if (!ClientUtil.isSlaveServer()) {
                        if (isMSPOrg) {
                            menuDetails.put("actionTriggerEnabled", true);
                            title = I18N.getMsg("java.GeneralTransformer.Operation_Not_allowed_MSP_Organization");
                            menuDetails.put("title", title);
                            menuDetails.put("menuIcon", "/themes/passtrix/images/orgn_manage_disabled.gif");
                        } else {
                            if (PMPUserUtil.getCountOfUsersContainingFeatureRole(Roles.FeatureRole.get("MSPOrg_Manage").roleName, false, true) >= 3) {
                                menuDetails.put("actionTriggerEnabled", true);
                                title = I18N.getMsg("java.GeneralTransformer.Manage_Organization");
                                menuDetails.put("title", title);
                                menuDetails.put("menuIcon", "/themes/passtrix/images/orgn-manage.gif");
                            } else {
                                title = I18N.getMsg("java.GeneralTransformer.Manage_Organization_cannot_done_with_lessAdmins");
                                menuDetails.put("title", title);
                                menuDetails.put("menuIcon", "/themes/passtrix/images/orgn_manage_disabled.gif");
                            }
                        }
                    } else {
                        title = I18N.getMsg("java.GeneralTransformer.Slave_is_not_permitted_to");
                        menuDetails.put("title", title);
                        menuDetails.put("menuIcon", "/themes/passtrix/images/orgn_manage_disabled.gif");
                    }
                    break;
                case "TransferResourcesOrganizationMenu":
                    orgId = (Long) transformerContext.getAssociatedPropertyValue("ORGANIZATIONID");
                    isMSPOrg = OrganizationUtil.isOrganizationMSP(orgId);
                    String orgName = (String) transformerContext.getAssociatedPropertyValue("ORGANIZATIONNAME");
                    if (!ClientUtil.isSlaveServer()) {
                        if (isMSPOrg) {
                            title = I18N.getMsg("java.TransferResources.MSP_Not_Applicable");
                            menuDetails.put("title", title);
                            menuDetails.put("menuIcon", "/themes/passtrix/images/change_ownership_disabled.gif");
                        } else {
                            // Transfer needs a non-MSP organization with at least one resource.
                            // The URL carries the organization ID and the name as read from the
                            // row, and only the login user ID goes through
                            // ClientUtil.EncodeString. Example: org 3 named Sales gives
                            // TransferOrganizationResources.ec?ORGID=3&ORGNAME=Sales&LOGINUSERID=<encoded
                            // id>.
                            int resCount = MSPUtil.getResourceCount(orgId);
                            if (resCount > 0) {
                                menuDetails.put("actionTriggerEnabled", true);
                                title = I18N.getMsg("java.GeneralTransformer.Organization_Resource_Transfer");
                                menuDetails.put("title", title);
                                menuDetails.put("menuIcon", "/themes/passtrix/images/change_ownership_ico.gif");
                                url = "TransferOrganizationResources.ec?" + "ORGID=" + orgId + "&ORGNAME=" + orgName + "&LOGINUSERID=" + ClientUtil.EncodeString(userID.toString());
                                menuDetails.put("menuUrl", url);
                            } else {
                                title = I18N.getMsg("java.Transformer.Organization_Resource_Not_Available");
                                menuDetails.put("title", title);
                                menuDetails.put("menuIcon", "/themes/passtrix/images/change_ownership_disabled.gif");
                            }
                        }
                    } else {
                        title = I18N.getMsg("java.GeneralTransformer.Slave_is_not_permitted_to");
                        menuDetails.put("title", title);
                        menuDetails.put("menuIcon", "/themes/passtrix/images/change_ownership_disabled.gif");
                    }
                    break;
                case "GetOrganizationRequestsForAdminMenu":
                    orgId = (Long) transformerContext.getAssociatedPropertyValue("ORGANIZATIONID");
                    isMSPOrg = OrganizationUtil.isOrganizationMSP(orgId);
                    // The target comes from the column's rendered LINK attribute. For a non-MSP
                    // organization the menu is enabled with that link whether or not requests are
                    // pending; the count from AccessControlUtils only switches the icon and title
                    // between the pending-requests and no-request wording.
                    HashMap columnProperties = tableContext.getRenderedAttributes();
                    String actionNameLink = (String) columnProperties.get("LINK");
                    if (!ClientUtil.isSlaveServer()) {
                        if (isMSPOrg) {
                            title = I18N.getMsg("java.CustomImportResourcesAction.Not_Applicable");
                            menuDetails.put("title", title);
                            menuDetails.put("menuIcon", "/themes/passtrix/images/orgrequest_disabled.png");
                        } else {
                            int orgReqCount = AccessControlUtils.getOrganizationRequestsForAdmin(userID, orgId);
                            if (orgReqCount > 0) {
                                menuDetails.put("actionTriggerEnabled", true);
                                title = I18N.getMsg("jsp.admin.organizations.ManagePendingRequests");
                                menuDetails.put("title", title);
                                menuDetails.put("menuIcon", "/themes/passtrix/images/orgrequest_enabled.png");
                                menuDetails.put("menuUrl", actionNameLink);
                            } else {
                                menuDetails.put("actionTriggerEnabled", true);
                                title = I18N.getMsg("pmp.vct.emp.No_Request_Found");
                                menuDetails.put("title", title);
                                menuDetails.put("menuIcon", "/themes/passtrix/images/orgrequest_disabled.png");
                                menuDetails.put("menuUrl", actionNameLink);
                            }
                        }
                    } else {
                        title = I18N.getMsg("java.GeneralTransformer.Slave_is_not_permitted_to");
                        menuDetails.put("title", title);
                        menuDetails.put("menuIcon", "/themes/passtrix/images/orgrequest_disabled.png");
                    }
                    break;
                case "AddOrganizationMenu":
                case "ImportOrganizationMenu":
                    // The defaults are an active button. The license check runs before the slave
                    // test, so it runs even on a slave. On a non-slave server a false result
                    // disables the button with the license-count reason, and a slave is always
                    // disabled. If the check throws, the exception is printed and the defaults are
                    // kept. reason is the variable declared in CreatedUserFullNameMenu, reused
                    // through the shared switch scope.
                    action = "invokeMenuAction";
                    cssClass = "btn btn-default";
                    reason = "";
                    try {
                        boolean isAddOrgPossible = OrganizationUtil.organizationLicenseCheck();
                        if (!ClientUtil.isSlaveServer) {
                            if (!isAddOrgPossible) {
                                action = "";
                                cssClass = cssClass + " disable";
                                reason = I18N.getMsg("java.organization.licensecount_reached");
                            }
                        } else {
                            action = "";
                            cssClass = cssClass + " disable";
                            reason = I18N.getMsg("java.GeneralTransformer.Slave_is_not_permitted_to");
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    menuDetails.put("action", action);
                    menuDetails.put("cssClass", cssClass);
                    menuDetails.put("reason", reason);
                    break;
                case "EditCmdMenuItem":
                    // Built-in commands cannot be edited: they get the disabled icon and a No Edit
                    // tooltip without actionTriggerEnabled. The result is stored in
                    // isDefaultCmdSet even though it describes a single command. On a slave the
                    // disabled style goes under cssClass rather than menuIcon.
                    Long cmdId = (Long) transformerContext.getAssociatedPropertyValue("Commands.CMD_ID");
                    isDefaultCmdSet = CLICommandsUtil.isDefaultCmd(cmdId);
                    if (!ClientUtil.isSlave()) {
                        if (isDefaultCmdSet) {
                            menuDetails.put("menuIcon", "hand icon-edit iconlf normal disable");
                            title = I18N.getMsg("java.GeneralTransformer.No_Edit_command");
                        } else {
                            menuDetails.put("menuIcon", "hand icon-edit iconlf normal");
                            title = I18N.getMsg("java.GeneralTransformer.Edit_command");
                            menuDetails.put("actionTriggerEnabled", true);
                        }
                        menuDetails.put("onMouseOverMethod", "Tip('" + title + "',this);");
                        menuDetails.put("onMouseOutMethod", "UnTip(this);");
                    } else {
                        menuDetails.put("cssClass", "icon-edit iconlf normal disable");
                        title = I18N.getMsg("java.GeneralTransformer.Slave_is_not_permitted_to");
                        menuDetails.put("onMouseOverMethod", "Tip('" + title + "',this);");
                        menuDetails.put("onMouseOutMethod", "UnTip(this);");
                    }
                    break;
                case "EditCmdSetMenuItem":
                    Long cmdSetId = (Long) transformerContext.getAssociatedPropertyValue("CommandSet.CMDSET_ID");
                    // The same rule applied to command sets: a default set shows the disabled icon
                    // and cannot be edited.
                    isDefaultCmdSet = CLICommandsUtil.isDefaultCmdSet(cmdSetId);
                    if (!ClientUtil.isSlave()) {
                        if (isDefaultCmdSet) {
                            menuDetails.put("menuIcon", "hand icon-edit iconlf normal disable");
                            title = I18N.getMsg("java.GeneralTransformer.No_Edit_commandSet");
                        } else {
                            menuDetails.put("menuIcon", "hand icon-edit iconlf normal");
                            title = I18N.getMsg("java.GeneralTransformer.Edit_commandSet");
                            menuDetails.put("actionTriggerEnabled", true);
                        }
                        menuDetails.put("onMouseOverMethod", "Tip('" + title + "',this);");
                        menuDetails.put("onMouseOutMethod", "UnTip(this);");
                    } else {
                        menuDetails.put("cssClass", "icon-edit iconlf normal disable");
                        title = I18N.getMsg("java.GeneralTransformer.Slave_is_not_permitted_to");
                        menuDetails.put("onMouseOverMethod", "Tip('" + title + "',this);");
                        menuDetails.put("onMouseOutMethod", "UnTip(this);");
                    }
                    break;
                case "DeleteCmdMenuItem":
                    // When no context is supplied, this case and the next set nothing.
                    if (transformerContext != null) {
                        // cmdId is the variable declared in EditCmdMenuItem; because switch cases
                        // share one scope, it is reassigned here before use, and cmdSetId is
                        // reused the same way in the next case.
                        cmdId = (Long) transformerContext.getAssociatedPropertyValue("Commands.CMD_ID");
                        isDefaultCmdSet = CLICommandsUtil.isDefaultCmd(cmdId);
                        if (!ClientUtil.isSlave()) {
                            if (isDefaultCmdSet) {
                                menuDetails.put("menuIcon", "hand icon-delete iconlf normal disable");
                                title = I18N.getMsg("java.GeneralTransformer.No_Delete_Command");
                            } else {
                                menuDetails.put("menuIcon", "hand icon-delete iconlf normal");
                                title = I18N.getMsg("java.GeneralTransformer.Delete_Command");
                                menuDetails.put("actionTriggerEnabled", true);
                            }
                            menuDetails.put("onMouseOverMethod", "Tip('" + title + "',this);");
                            menuDetails.put("onMouseOutMethod", "UnTip(this);");
                        } else {
                            menuDetails.put("cssClass", "icon-delete iconlf normal disable");
                            title = I18N.getMsg("java.GeneralTransformer.Slave_is_not_permitted_to");
                            menuDetails.put("onMouseOverMethod", "Tip('" + title + "',this);");
                            menuDetails.put("onMouseOutMethod", "UnTip(this);");
                        }
                    }
                    break;
                case "DeleteCmdSetMenuItem":
                    if (transformerContext != null) {
                        cmdSetId = (Long) transformerContext.getAssociatedPropertyValue("CommandSet.CMDSET_ID");
                        isDefaultCmdSet = CLICommandsUtil.isDefaultCmdSet(cmdSetId);
                        if (!ClientUtil.isSlave()) {
                            if (isDefaultCmdSet) {
                                menuDetails.put("menuIcon", "hand icon-delete iconlf normal disable");
                                title = I18N.getMsg("java.GeneralTransformer.No_Delete_CommandSet");
                            } else {
                                menuDetails.put("menuIcon", "hand icon-delete iconlf normal");
                                title = I18N.getMsg("java.GeneralTransformer.Delete_CommandSet");
                                menuDetails.put("actionTriggerEnabled", true);
                            }
                            menuDetails.put("onMouseOverMethod", "Tip('" + title + "',this);");
                            menuDetails.put("onMouseOutMethod", "UnTip(this);");
                        } else {
                            menuDetails.put("cssClass", "icon-delete iconlf normal disable");
                            title = I18N.getMsg("java.GeneralTransformer.Slave_is_not_permitted_to");
                            menuDetails.put("onMouseOverMethod", "Tip('" + title + "',this);");
                            menuDetails.put("onMouseOutMethod", "UnTip(this);");
                        }
                    }
                    break;
                case "DuplicateCmdSetMenuItem":
                    // Duplicating needs only a non-slave server, with no default check, so
                    // built-in command sets can be copied. The slave branch uses the delete icon
                    // class.
                    if (!ClientUtil.isSlave()) {
                        menuDetails.put("menuIcon", "hand icon-copy iconlf normal");
                        title = I18N.getMsg("java.GeneralTransformer.Duplicate_CommandSet");
                        menuDetails.put("onMouseOverMethod", "Tip('" + title + "',this);");
                        menuDetails.put("onMouseOutMethod", "UnTip(this);");
                        menuDetails.put("actionTriggerEnabled", true);
                    } else {
                        menuDetails.put("cssClass", "icon-delete iconlf normal disable");
                        title = I18N.getMsg("java.GeneralTransformer.Slave_is_not_permitted_to");
                        menuDetails.put("onMouseOverMethod", "Tip('" + title + "',this);");
                        menuDetails.put("onMouseOutMethod", "UnTip(this);");
                    }
                    break;
                case "EditHAMenu":
                    // On a non-slave server only a row that is not the master can be edited. The
                    // master row gets the disabled icon and actionTriggerEnabled set explicitly to
                    // false. isMaster here is scoped to the else block, so the next case declares
                    // its own.
                    if (ClientUtil.isSlaveServer()) {
                        menuDetails.put("menuIcon", "icon-edit iconlf disable");
                        title = I18N.getMsg("java.GeneralTransformer.Slave_is_not_permitted_to");
                        menuDetails.put("onMouseOverMethod", "Tip('" + title + "',this);");
                        menuDetails.put("onMouseOutMethod", "UnTip(this);");
                    } else {
                        Boolean isMaster = (Boolean) transformerContext.getAssociatedPropertyValue("HighAvailability.ISMASTER");
                        if (!isMaster) {
                            menuDetails.put("menuIcon", "icon-edit iconlf normal");
                            menuDetails.put("actionTriggerEnabled", true);
                        } else {
                            menuDetails.put("menuIcon", "icon-edit iconlf disable");
                            title = I18N.getMsg("java.ha.primary_cant_editable");
                            menuDetails.put("onMouseOverMethod", "Tip('" + title + "',this);");
                            menuDetails.put("onMouseOutMethod", "UnTip(this);");
                            menuDetails.put("actionTriggerEnabled", false);
                        }
                    }
                    break;
                case "HAServerIconMenuItem":
                    // Informational only: the icon and tooltip show primary or secondary from
                    // ISMASTER, and value carries the server name. This case sets no action.
                    Boolean isMaster = (Boolean) transformerContext.getAssociatedPropertyValue("HighAvailability.ISMASTER");
                    String serverName = (String) transformerContext.getAssociatedPropertyValue("HighAvailability.SERVERNAME");
                    if (isMaster) {
                        menuDetails.put("menuIcon", "icon-master-host haicon_primary");
                        title = I18N.getMsg("pmp.ha.primary");
                        menuDetails.put("onMouseOverMethod", "Tip('" + title + "',this);");
                    } else {
                        menuDetails.put("menuIcon", "icon-slave-host haicon_secondary");
                        title = I18N.getMsg("pmp.ha.secondary");
                        menuDetails.put("onMouseOverMethod", "Tip('" + title + "',this);");
                    }
                    menuDetails.put("value", serverName);
                    menuDetails.put("onMouseOutMethod", "UnTip(this);");
                    break;
                default:
                    break;
            }
        }catch(Exception ex){
        	// Any failure is printed and the partly filled menuDetails is returned; the caller
        	// cannot tell it apart from a complete result.
        	ex.printStackTrace();
        }
 		return menuDetails;
    }

	/**
	 * No setup happens here; every value this handler uses is read on each call from the view and
	 * transformer contexts.
	 */
	public void initMenuHandler(ViewContext arg0) {       
	}

	/**
	 * Returns null for every view and row.
	 */
	public JSONObject getRenderingAttrForMenu(ViewContext arg0, TransformerContext arg1) throws Exception {
		return null;
	}

    // Builds a backslash-separated path from the OU/CN components of a distinguished name
    private String getOrganizationUnit(String ouStr) throws Exception{
    	// Components are prepended, so the result lists them in the reverse of their order in the
    	// input. OU=Sales,OU=Corp,DC=x gives Sales\ after the first pass, Corp\Sales\ after the
    	// second, and Corp\Sales once the trailing separator is cut. OU= is always searched before
    	// CN=, and everything up to the match is dropped, so CN=Ann,OU=Sales,DC=x yields just
    	// Sales.
    	String ou ="";
    	String tempStr = ouStr;
    	String matchStr = null;
    	int ouIndex;
    	// Each matched component must be followed by a comma; its value runs from three characters
    	// past the start of the prefix up to that comma, and the next pass starts just after it.
    	while(tempStr.contains("OU=") || tempStr.contains("CN="))
        {
        		matchStr = tempStr.contains("OU=") ? "OU=" : "CN=";
        		ouIndex = tempStr.indexOf(matchStr);
        		ou = tempStr.substring(ouIndex+3,tempStr.indexOf(",",ouIndex))+"\\"+ou;
        		tempStr = tempStr.substring(tempStr.indexOf(",", ouIndex)+1,tempStr.length());
        }
        // The last character is the separator appended after the first component taken. An input
        // with no OU= or CN= returns the empty string.
        ou= (ou.length()>0) ? ou.substring(0,ou.length()-1) : ou;
        return ou;
    }
    
    /**
     * Walks every column to find the one whose name ends in .HELPERNAME, with the last match
     * winning. It then tests each row's value with isDefaultHelper and stops at the first name
     * that is not built in. A table with no rows returns true.
     */
    public static boolean checkIfAllRowsAreDefault(TableModel tbModel)
    {
    	int count =tbModel.getRowCount();
    	boolean isAllDefault=true;
    	int columnCount=tbModel.getColumnCount();

    	int colIndex=-1;
    	for(int i=0;i<columnCount;i++){
    		String colName=tbModel.getColumnName(i);
    		if(colName.endsWith(".HELPERNAME")){
    			colIndex=i;
    		}
    	}
    	for( int i =0 ;i<count;i++)
        {
    		String fileName=(String)tbModel.getValueAt(i,colIndex);
    		if(!isDefaultHelper(fileName))
    		{
    			isAllDefault=false;
    			break;
    		}

        }
    return isAllDefault;
    }
    /**
     * Matches the six built-in helper names exactly and case-sensitively; the same list appears
     * inline in IsApprovedAutoLogonHelperMenu. The name must not be null, because equals is called
     * on it.
     */
    public static boolean isDefaultHelper(String fileName)
    {
            return (fileName.equals("Windows Remote Desktop") || fileName.equals("Telnet") || fileName.equals("SSH") || fileName.equals("VNC") || fileName.equals("RDP Console Session") || fileName.equals("SQL"));
    }

}
