/*
 * Decides whether each admin-screen menu item applies to a table row and builds the JSON options
 * the page uses to render it: icon classes, tooltips, actions, URLs and confirm dialogs.
 * handleMenuItem returns 0 to mark an item not applicable and otherwise passes through or returns
 * 1. getExtraOptions starts from the parent's JSON. For items in a fixed list, it first reads row
 * values from the transformer context according to the view name, then a switch on the menu id
 * fills in keys for that item. Many branches depend on ClientUtil's slave flags, which swap an
 * enabled action for a disabled icon and a "not permitted" message. Two static lists are shared by
 * all calls: schedule type ids that are blocked when ClientUtil.isPGSQLSlave is set, and row
 * property names scanned for a group id.
 */
package com.adventnet.passtrix.menuhandler;

import com.adventnet.client.components.table.web.TableTransformerContext;
import com.adventnet.client.components.table.web.TableViewModel;
import com.adventnet.client.components.web.TransformerContext;
import com.adventnet.client.view.web.ViewContext;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.iam.xss.IAMEncoder;
import com.adventnet.passtrix.I18NUserUtil;
import com.adventnet.passtrix.MSPUtil;
import com.adventnet.passtrix.PMPUtils;
import com.adventnet.passtrix.PersistenceHandler;
import com.adventnet.passtrix.ViewScheduleDetails;
import com.adventnet.passtrix.client.transformer.LDAPSyncTransformer;
import com.adventnet.passtrix.client.util.ClientUtil;
import com.adventnet.passtrix.edition.FeatureEditionMapper;
import com.adventnet.passtrix.ldap.LDAPSyncSchedule;
import com.adventnet.passtrix.organization.OrganizationUtil;
import com.adventnet.passtrix.passwordpolicy.PasswordPolicyUtil;
import com.adventnet.passtrix.role.Roles;
import com.adventnet.passtrix.utils.CLICommandsUtil;
import com.adventnet.passtrix.utils.I18NUtil;
import com.adventnet.passtrix.utils.ListenerUtil;
import com.adventnet.persistence.DataObject;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;

import javax.servlet.http.HttpServletRequest;
import javax.swing.table.TableModel;

import org.json.JSONObject;

public class AdminMenuHandler extends PMPEmberMenuHandler
{
	/**
	 * Schedule type ids (Integer) that are refused when ClientUtil.isPGSQLSlave is set, even if
	 * ClientUtil.isSlave is not. The schedule cases look values up with
	 * Integer.valueOf(typeIdInt), so the elements must stay boxed Integers for contains() to
	 * match.
	 */
	private static ArrayList skipPgSlaveServerList = new ArrayList();

    /**
     * Row property names read in order by the enable/disable and delete schedule cases. The last
     * one with a non-null value supplies the group id, and "0" is used when every one is null.
     */
    private static ArrayList groupIdList = new ArrayList();

	static {
		// Ids 101, 102 and 104 are the schedule types blocked on a PostgreSQL-slave setup. The
		// enable/disable branch also names 101 as a type it allows when the other checks fail.
		skipPgSlaveServerList.addAll(Arrays.asList(Integer.valueOf(101), Integer.valueOf(102), Integer.valueOf(104)));

		groupIdList.addAll(Arrays.asList("GROUPID1", "GROUPID2", "GROUPID3", "GROUPID4", "GROUPID5", "GROUPID6"));
     }
	/**
	 * Performs no setup: every decision is made per call from the view and row context, so the
	 * handler holds no per-instance state.
	 */
	public void initMenuHandler(ViewContext arg0) {
	}
	
    /**
     * Returns 0 to make an item not applicable and 1 to accept it. Any other value from the parent
     * handler is passed through unchanged. The agent rules depend on the row's IS_DISASSOCIATED
     * value, which is unboxed straight to boolean, so a row without that property throws
     * NullPointerException here rather than returning a result.
     */
    @Override
    public int handleMenuItem(String menuItemId, ViewContext context,
                    TransformerContext contxt)
    {
         // The parent is always consulted first, so its checks run for every item. Its result is
         // only acted on after the local rules below, which lets a local 0 override any value the
         // parent returned.
         int superHandleMenuItemReturnValue = super.handleMenuItem(
                        menuItemId, context, contxt);
        // The delete-auto-logon item is hidden when every row in the table is a built-in helper,
        // because nothing in the table could be deleted. The view model must be a TableViewModel,
        // or the cast fails.
        if (menuItemId.equals("DeleteAutoLogonMenu"))
        {
            TableViewModel model = (TableViewModel) context.getViewModel();
            TableModel tbModel = (TableModel) model.getTableModel();
            boolean isAllDefault = checkIfAllRowsAreDefault(tbModel);
            if (isAllDefault)
            {
                return 0;
            }
        }

        // A null transformer context means there is no row to act on, so Associate is refused
        // outright. With a row, Associate is only offered for disassociated agents and
        // Disassociate only for associated ones.
        if ("AssociateAgentMenuItem".equals(menuItemId) && contxt == null) {
            return 0;
        } else if ("DisassociateAgentMenuItem".equals(menuItemId) && contxt != null) {
            boolean isDisassociated = ((boolean) contxt.getAssociatedPropertyValue("IS_DISASSOCIATED"));
            if (isDisassociated) { // Not applicable when the agent is already disassociated
                return 0;
            }
        } else if ("AssociateAgentMenuItem".equals(menuItemId) && contxt != null) {
            boolean isDisassociated = ((boolean) contxt.getAssociatedPropertyValue("IS_DISASSOCIATED"));
            if (!isDisassociated) { // Not applicable when the agent is already associated
                return 0;
            }
        }

        // Any non-1 answer from the parent, such as a refusal, wins over the local acceptance
        // below.
        if (superHandleMenuItemReturnValue != 1) {
            return superHandleMenuItemReturnValue;
        }

        if ("AssociateAgentMenuItem".equals(menuItemId) && contxt == null) {
            return 0;
        } else if ("DisassociateAgentMenuItem".equals(menuItemId) && contxt != null) {
            boolean isDisassociated = ((boolean) contxt.getAssociatedPropertyValue("IS_DISASSOCIATED"));
            if (isDisassociated) { // Not applicable when the agent is already disassociated
                return 0;
            }
        } else if ("AssociateAgentMenuItem".equals(menuItemId) && contxt != null) {
            boolean isDisassociated = ((boolean) contxt.getAssociatedPropertyValue("IS_DISASSOCIATED"));
            if (!isDisassociated) { // Not applicable when the agent is already associated
                return 0;
            }
        }
		// Reached only when neither the local rules nor the parent rejected the item.
		return 1;
	}

	/**
	 * Returns the parent's JSON with per-item keys added. Most work sits in one try block, so a
	 * failure such as a missing row value or a null unboxing is printed and the keys added up to
	 * that point are still returned. The cast of transformerContext and the user lookup sit before
	 * the try, so failures there propagate to the caller.
	 */
	@Override
	public JSONObject getExtraOptions(String menuItemId, ViewContext viewContext, TransformerContext transformerContext) throws Exception {
        JSONObject menuDetails = super.getExtraOptions(menuItemId, viewContext, transformerContext);
		String url = null;
		String title = null;
		// The cast runs before the try, so a context of another type throws ClassCastException to
		// the caller; a null context passes the cast.
		TableTransformerContext tableContext = (TableTransformerContext) transformerContext;
		HttpServletRequest request = viewContext.getRequest();
		// Default user id from the persistence layer. The schedule views replace it below with the
		// id held in the session.
		Long userID = PersistenceHandler.getUserId(request);

		// Items listed here get their row values read up front, according to the view they appear
		// in. Items outside the list read their own values inside their switch case, or use the
		// defaults set below.
		String[] menuInTable = {"EnableLDAPScheduleMenu", "EditCmdMenuItem", "EditNexposeMappingRowMenu", "ViewNexposeMappingRowMenu", "DeleteNexposeMappingRowMenu", "DuplicateCmdSetMenuItem", "DeleteCmdMenuItem", "EditCmdSetMenuItem", "DeleteCmdSetMenuItem", "DeleteLdapMenuInsideTable", "EditRuleMenu", "ViewRuleMenu", "SetDefaultRuleMenu", "SetDefaultRoleMenu", "EditResourceTypeMenu", "SetDefaultResourceTypeMenu", "IsApprovedMenu", "EditAutoLogonHelperMenu", "IsApprovedAutoLogonHelperMenu", "ViewScheduleDetailsMenu", "EditScheduleMenu", "EnableDisableScheduleMenu", "DeleteScheduleMenu", "CreatedUserFullNameMenu", "EditHAMenu", "HAServerIconMenuItem", "NewPolicyChangesMenu",
				"EditDiscoveryScheduleMenuItem", "DeleteDiscoveryScheduleMenuItem","DisassociateAgentMenuItem","AssociateAgentMenuItem"};
		List menuInTableList = Arrays.asList(menuInTable);

		String viewName = viewContext.getModel().getViewName();
		ArrayList menuInsideTableWithTransformerContextValue = new ArrayList(menuInTableList);
        
        // Every item gets class and width keys derived from its id. For example, "EditLdapMenu"
        // yields "EditLdapMenuclass" and "EditLdapMenuwidth".
        menuDetails.put("menuClass", menuItemId+"class");
        menuDetails.put("menuWidth", menuItemId+"width");
		// Defaults used when the matching view branch below does not run. ldapId stays 0 and
		// ruleId stays -1, and those values are then passed to the LDAP and policy helpers
		// unchanged.
		long ldapId = 0L;
		String ruleName = null;
		long ruleId = -1L;
		// Fetched on every call, although only the set-default-rule case compares against it.
		String defRule = PersistenceHandler.getDefaultRule();
		String osName = null;
		boolean isDefaultResType = false;
		String fileName = null;
		Long owner = null;
		Long typeId = null;
		Long listenerType = null;
		Long scheduleID = null;
		Long taskID = null;
		String schName = null;
		Long instanceID = null;
		int admStatus = 0;
		Boolean isDefaultCmdSet = false;
		Integer agentTypeId = null;
		try
		{
			// The first view that matches wins, so each listed item reads at most one group of row
			// values. Any listed item in an unmatched view with a non-null context falls through
			// to reading AGENT_TYPE.
			if ((menuInsideTableWithTransformerContextValue.contains(menuItemId)) && (("LDAPUserSync".equals(viewName)) || ("LDAPSyncScheduleView".equals(viewName)) || ("DeleteLdapMenuInsideTable".equals(viewName))))
			{
				ldapId = ((Long) transformerContext.getAssociatedPropertyValue("LDAP_ID"));
			}
			else if ((menuInsideTableWithTransformerContextValue.contains(menuItemId)) && ("PasswordRule".equals(viewName)))
			{
				ruleName = (String) transformerContext.getAssociatedPropertyValue("AaaPasswordRule.NAME");
				// longValue() on a missing PASSWDRULE_ID throws NullPointerException, which the
				// catch below turns into a partially filled result.
				ruleId = ((Long) transformerContext.getAssociatedPropertyValue("AaaPasswordRule.PASSWDRULE_ID")).longValue();
			}
			else if ((menuInsideTableWithTransformerContextValue.contains(menuItemId)) && ("ResourceType".equals(viewName)))
			{
				osName = (String) transformerContext.getAssociatedPropertyValue("ResourceSystem.OPERATINGSYSTEM");
				isDefaultResType = ((Boolean) transformerContext.getAssociatedPropertyValue("ResourceSystem.ISDEFAULT")).booleanValue();
			}
			else if ((menuInsideTableWithTransformerContextValue.contains(menuItemId)) && ("ListenerDetails".equals(viewName)))
			{
				fileName = (String) transformerContext.getAssociatedPropertyValue("ListenerDetails.LISTENERNAME");
				// Owner and listener type are looked up by name and id; the approval case compares
				// this owner with the current user.
				owner = PMPUtils.getListenerOwner(fileName);
				typeId = (Long) transformerContext.getAssociatedPropertyValue("ListenerDetails.LISTENERID");
				listenerType = ListenerUtil.getListenerType(typeId);
			}
			else if ((menuInsideTableWithTransformerContextValue.contains(menuItemId)) && ("AutoLogonHelper".equals(viewName)))
			{
				fileName = (String) transformerContext.getAssociatedPropertyValue("AutoLogonHelper.HELPERNAME");
				owner = PMPUtils.getHelperOwner(fileName);
				typeId = (Long) transformerContext.getAssociatedPropertyValue("AutoLogonHelper.HELPERID");
			}
			else if ((menuInsideTableWithTransformerContextValue.contains(menuItemId)) && (("UserCreatedScheduleListView".equals(viewName)) || ("SystemScheduleListView".equals(viewName)) || ("SuperAdminUserCreatedScheduleListView".equals(viewName)) || ("DiscoveryScheduleListView".equals(viewName))))
			{
				// Schedule views carry the schedule, task and instance ids that
				// viewScheduleDetails later needs to build its JSON.
				scheduleID = (Long) transformerContext.getAssociatedPropertyValue("SCHEDULE_ID1");
				taskID = (Long) transformerContext.getAssociatedPropertyValue("TASK_ID1");
				schName = (String) transformerContext.getAssociatedPropertyValue("SCHEDULE_NAME");
				instanceID = (Long) transformerContext.getAssociatedPropertyValue("INSTANCE_ID");
				// Schedule actions are checked against the session user, not the id fetched before
				// the try.
				userID = PMPUtils.getUserIdFromSession(request);
				// Status 3 and 4 pick the enable or disable icon in the enable/disable case; other
				// values leave that icon unset.
				admStatus = ((Integer) transformerContext.getAssociatedPropertyValue("ADMIN_STATUS"));
			}
			else if ((menuInsideTableWithTransformerContextValue.contains(menuItemId)) && (transformerContext != null)) {
				// Agent type 2 or 3 makes the associate and disassociate items actionable; other
				// types show them disabled.
				agentTypeId = ((Integer) transformerContext.getAssociatedPropertyValue("AGENT_TYPE"));
			}
			// Base class that several cases extend. For example, a non-default rule becomes
			// "iconlf icon-set-default", and an approved listener becomes "iconlf
			// icon-set-default-blk padl30".
			String cssClass = "iconlf";
			String action = "";
			String scheduleDisplayName = "";
			int typeIdInt = 0;
			String scheduleCreatedUser = "";
			String resAuditName = "";
			Long orgId = null;
			boolean isMSPOrg = (false);
			boolean isMappingPresent = false;
			
			// Switching on a null menu id throws NullPointerException. The catch below handles it,
			// so only the class and width keys are added.
			switch (menuItemId) {
			case "UsersSyncDisplayMenu" :{
				// Uses the name stored in the product and falls back to the directory path when
				// that name is absent.
				String displayName = (String) transformerContext.getAssociatedPropertyValue("NAMEINPMP");
				if (displayName == null)
				{
					displayName = (String) transformerContext.getAssociatedPropertyValue("ADSPATH");
				}
				menuDetails.put("displayName", displayName);
				break;
			}
			// Enabled edit icon with an edit tooltip, unless ClientUtil.isSlave() is true, in
			// which case the icon is disabled and the tooltip says the action is not permitted.
			// The same pattern repeats in many cases below. The title goes into the Tip() script
			// text without escaping.
			case "EditLdapMenu":
				if (!ClientUtil.isSlave())
				{
					menuDetails.put("actionTriggerEnabled", true);
					menuDetails.put("menuIcon" ,"icon-edit iconlf normal");
					title = I18NUserUtil.getMsg("pmp.vct.Edit_LDAP_Details");
					menuDetails.put("onMouseOverMethod" , "Tip('" + title + "',this);");
					menuDetails.put("onMouseOutMethod" ,     "UnTip(this);");
				}
				else
				{
					menuDetails.put("menuIcon" ,"icon-edit iconlf disable");
					title = I18NUserUtil.getMsg("java.GeneralTransformer.Slave_is_not_permitted_to");
					menuDetails.put("onMouseOverMethod" , "Tip('" + title + "',this);");
					menuDetails.put("onMouseOutMethod" ,     "UnTip(this);");
				}
				break;
			// Both organization items share a plain button style and the generic menu action.
			case "DeleteOrganizationMenu":
			case "ReplicateClientGroupsMenu":
				menuDetails.put("action" ,"invokeMenuAction");
				menuDetails.put("cssClass" ,"btn btn-default");
				break;
			case "OrganizationActionMenuItem" :{
				menuDetails.put("cssClass", "icon-org-action iconlf mar35imp");
				menuDetails.put("action" , "userActionDefaultMenuAction");
				break;
			}
			case "OrganizationReportMenuId" :{
				orgId = ((Long) transformerContext.getAssociatedPropertyValue("ORGANIZATIONID"));
				// Comparison is made from the MSP side, so a null ORGANIZATIONID simply gives
				// false. Reports for the MSP organization itself are shown disabled with an
				// explanatory tooltip.
				isMSPOrg= (MSPUtil.getMSPOrgId().equals(orgId));
				if (isMSPOrg){
					menuDetails.put("iconClass" ,"icon-reportsline iconlf padl10 disable");
					title = I18NUserUtil.getMsg("java.organization.report.msp_not_available");
					menuDetails.put("onMouseOverMethod" , "Tip('" + title + "',this);");
					menuDetails.put("onMouseOutMethod" ,     "UnTip(this);");
				} 
				else {
					menuDetails.put("iconClass" ,"icon-reportsline iconlf padl10");
				}
				break;
			}
			// ldapId is only set when the view is one of the LDAP views; otherwise 0 is passed to
			// the sync check. Without the LDAP sync feature role, no icon or tooltip is set, but
			// actionTriggerEnabled is still set to true on a non-slave server.
			case "EnableLDAPScheduleMenu":
				if (!ClientUtil.isSlave())
				{
					if (request.isUserInRole(Roles.FeatureRole.get("LDAPServer_Sync").roleName)) {
						// The icon and tooltip reflect the current sync state: an enabled sync
						// offers "Disable Schedules", and a disabled one offers "Enable Schedule".
						if (LDAPSyncTransformer.isLDAPSyncEnabled(ldapId))
						{
							title = I18NUserUtil.getMsg("pmp.mid.Disable_Schedules");
							menuDetails.put("menuIcon" , "icon-schedule-2 iconlf blue");
							menuDetails.put("onMouseOverMethod" , "Tip('" + title + "',this);");
							menuDetails.put("onMouseOutMethod" ,     "UnTip(this);");
						}
						else
						{
							title = I18NUserUtil.getMsg("pmp.vct.Enable_Schedule");
							menuDetails.put("onMouseOverMethod" , "Tip('" + title + "',this);");
							menuDetails.put("onMouseOutMethod" ,     "UnTip(this);");
							menuDetails.put("menuIcon" ,"icon-schedule-2  iconlf normal");
						}
					}
					menuDetails.put("actionTriggerEnabled", true);
				}
				else
				{
					menuDetails.put("menuIcon"  , "icon-schedule-1 iconlfdisable");
					title = I18NUserUtil.getMsg("java.GeneralTransformer.Slave_is_not_permitted_to");
					menuDetails.put("onMouseOverMethod" , "Tip('" + title + "',this);");
					menuDetails.put("onMouseOutMethod" ,     "UnTip(this);");
				}
				break;
			case "ConfirmLDAPImportMenu":
				if (!ClientUtil.isSlave())
				{
					menuDetails.put("actionTriggerEnabled", true);
					menuDetails.put("menuIcon" ,"icon-import iconlf normal");
					title = I18NUserUtil.getMsg("jspf.LDAP_Info.Import_From_LDAP");
					menuDetails.put("onMouseOverMethod" , "Tip('" + title + "',this);");
					menuDetails.put("onMouseOutMethod" ,     "UnTip(this);");
				}
				else
				{
					menuDetails.put("menuIcon" ,"icon-import iconlf disable");
					title = I18NUserUtil.getMsg("java.GeneralTransformer.Slave_is_not_permitted_to");
					menuDetails.put("onMouseOverMethod" , "Tip('" + title + "',this);");
					menuDetails.put("onMouseOutMethod" ,     "UnTip(this);");
				}
				break;
			case "DeleteLdapMenuInsideTable":
				if (!ClientUtil.isSlave())
				{
					// An LDAP source that users were already imported from is shown with a blue
					// icon and a warning tooltip, and no action is enabled, so it cannot be
					// deleted from here.
					if (LDAPSyncSchedule.isUsersImportedFromLDAP(ldapId))
					{
						menuDetails.put("menuIcon" , "icon-delete iconlf blue");
						title = I18NUserUtil.getMsg("java.LDAPSyncTransformer.Users_already_imported_LDAP");
						menuDetails.put("onMouseOverMethod" , "Tip('" + title + "',this);");
						menuDetails.put("onMouseOutMethod" ,     "UnTip(this);");
					}
					else
					{
						menuDetails.put("actionTriggerEnabled", true);
						menuDetails.put("menuIcon", "icon-delete iconlf normal");
						title = I18NUserUtil.getMsg("java.LDAPSyncTransformer.Delete_LDAP_Details");
						menuDetails.put("onMouseOverMethod" , "Tip('" + title + "',this);");
						menuDetails.put("onMouseOutMethod" ,     "UnTip(this);");
					}
				}
				else
				{
					menuDetails.put("menuIcon", "icon-delete iconlf disable");
					title = I18NUserUtil.getMsg("java.GeneralTransformer.Slave_is_not_permitted_to");
					menuDetails.put("onMouseOverMethod" , "Tip('" + title + "',this);");
					menuDetails.put("onMouseOutMethod" ,     "UnTip(this);");
				}
				break;
			// Toolbar-level LDAP items use a plain title instead of the Tip()/UnTip() hover pair.
			case "AddLDAPMenu":
				if (!ClientUtil.isSlave())
				{
					menuDetails.put("actionTriggerEnabled", true);
					title = I18NUserUtil.getMsg("pmp.vct.Add_LDAP_Server");
					menuDetails.put("title", title);
				}
				else
				{
					title = I18NUserUtil.getMsg("java.GeneralTransformer.Slave_is_not_permitted_to");
					menuDetails.put("title", title);
				}
				break;
			case "DeleteLDAPMenu":
				if (!ClientUtil.isSlave())
				{
					menuDetails.put("actionTriggerEnabled", true);
					title = I18NUserUtil.getMsg("pmp.vct.Delete_LDAP_Server");
					menuDetails.put("title", title);
				}
				else
				{
					title = I18NUserUtil.getMsg("java.GeneralTransformer.Slave_is_not_permitted_to");
					menuDetails.put("title", title);
				}
				break;
			// Checks run in order: predefined policy, then conflicting policy, then slave. A
			// predefined policy therefore shows "Not Permitted" even on a slave server, and
			// editing is enabled only when all three checks pass.
			case "EditRuleMenu":
				if(PasswordPolicyUtil.isPreDefinedPolicy(ruleId))
				{
					menuDetails.put("menuIcon" , "icon-edit iconlf normal disable");
					title = I18NUserUtil.getMsg("java.GeneralTransformer.Not_Permitted");
					menuDetails.put("onMouseOverMethod" , "Tip('" + title + "',this);");
					menuDetails.put("onMouseOutMethod" ,     "UnTip(this);");					
				}
				else if(PasswordPolicyUtil.isPolicyInConflict(ruleId))
				{
					menuDetails.put("menuIcon" , "icon-edit iconlf normal disable");
					title = I18NUserUtil.getMsg("java.passwordPolicy.policyConflict");
					menuDetails.put("onMouseOverMethod" , "Tip('" + title + "',this);");
					menuDetails.put("onMouseOutMethod" ,     "UnTip(this);");
				}
				else if (!ClientUtil.isSlave())
				{
					menuDetails.put("actionTriggerEnabled", true);
					menuDetails.put("menuIcon" ,"icon-edit iconlf normal");
					title = I18NUserUtil.getMsg("java.GeneralTransformer.Edit_Password_Policy");
					menuDetails.put("onMouseOverMethod" , "Tip('" + title + "',this);");
					menuDetails.put("onMouseOutMethod" ,     "UnTip(this);");
				} 
				else
				{
					menuDetails.put("menuIcon" ,"icon-edit iconlf normal disable");
					title = I18NUserUtil.getMsg("java.GeneralTransformer.Slave_is_not_permitted_to");
					menuDetails.put("onMouseOverMethod" , "Tip('" + title + "',this);");
					menuDetails.put("onMouseOutMethod" ,     "UnTip(this);");
				}

				break;
			case "ViewRuleMenu" :	{
				String columnValue = (String) transformerContext.getAssociatedPropertyValue("AaaPasswordRule.NAME");
				// The rule name is encoded for an HTML attribute before it is used as the display
				// name.
				menuDetails.put("displayName" , IAMEncoder.encodeHTMLAttribute(columnValue));
				break;
			}
			// The action stays empty unless the rule can be made the default. A null default rule
			// makes equals() throw, which the catch absorbs. For example, rule "Strong" that is
			// not the default, on a non-slave server, gets class "iconlf icon-set-default", action
			// "invokeMenuAction" and a "Set Strong as default policy" style title.
			case "SetDefaultRuleMenu" :	{
				String actionName = "";
				if (defRule.equals(ruleName))
				{
					cssClass = cssClass+" icon-set-default-blk";
					title = I18NUserUtil.getMsg("java.GeneralTransformer.Default_Policy");
				}
				else if (!ClientUtil.isSlave())
				{
					actionName = "invokeMenuAction";
					cssClass = cssClass+" icon-set-default";
					title = I18NUserUtil.getMsg("java.GeneralTransformer.Set") + " " + ruleName + I18NUserUtil.getMsg("java.GeneralTransformer._as_default_policy");
				}
				else
				{
					cssClass = cssClass+" disable";
					title = I18NUserUtil.getMsg("java.GeneralTransformer.Slave_is_not_permitted_to");
				}
				menuDetails.put("class" , cssClass);
				// Unlike most cases, this title is JavaScript-encoded, because it includes the
				// user-visible rule name.
				menuDetails.put("onMouseOverMethod" , "Tip('" + IAMEncoder.encodeJavaScript(title) + "',this);");
				menuDetails.put("onMouseOutMethod" ,     "UnTip(this);");
				menuDetails.put("action", actionName);
				break;
			}
			// The four resource-type toolbar items behave alike. On a slave server, "title" holds
			// the literal token "showSlaveMessage" instead of translated text, and no action is
			// enabled.
			case "AddResourceTypeMenu" :	
				if (!ClientUtil.isSlave())
				{
					menuDetails.put("actionTriggerEnabled", true);
				}
				else
				{
					menuDetails.put("title" , "showSlaveMessage");
				}
				break;
			case "DeleteResourceTypeMenu" :	
				if (!ClientUtil.isSlave())
				{
					menuDetails.put("actionTriggerEnabled", true);
				}
				else
				{
					menuDetails.put("title" , "showSlaveMessage");
				}
				break;
			case "SelectResourceTypeMenu" :	
				if (!ClientUtil.isSlave())
				{
					menuDetails.put("actionTriggerEnabled", true);
				}
				else
				{
					menuDetails.put("title" , "showSlaveMessage");
				}
				break;
			case "BulkEditResourceTypeMenu" :	
				if (!ClientUtil.isSlave())
				{
					menuDetails.put("actionTriggerEnabled", true);
				}
				else
				{
					menuDetails.put("title" , "showSlaveMessage");
				}
				break;
			case "EditResourceTypeMenu" :	
				// Slave branch uses fixed tooltip text instead of a translated message.
				if(ClientUtil.isSlave()){
					menuDetails.put("menuIcon" , "icon-edit iconlf normal disable");
					menuDetails.put("onMouseOverMethod" , "Tip('Slave Messasge',this);");
					menuDetails.put("onMouseOutMethod" , "UnTip(this);");
				} else {
					title = I18NUserUtil.getMsg("java.GeneralTransformer.Edit_Resource_Type");
					menuDetails.put("onMouseOverMethod" , "Tip('" + title + "',this);");
					menuDetails.put("onMouseOutMethod" , "UnTip(this);");
					menuDetails.put("menuIcon" , "icon-edit iconlf normal");
					menuDetails.put("actionTriggerEnabled", true);
				}
				break;
			// Checks run in order: a Kubernetes row can never be the default, then the current
			// default is marked, then a non-slave server may set it. osType is read here for every
			// view, while osName comes from the ResourceType view prefetch and is
			// JavaScript-encoded into the title.
			case "SetDefaultResourceTypeMenu" : {
				String osType = ((String)transformerContext.getAssociatedPropertyValue("ResourceSystem.OPERATINGSYSTEM"));
				if("Kubernetes".equals(osType)){
					title = I18NUserUtil.getMsg("java.admin.Integrations.Container_Platforms.Kubernetes.No_Default_ResType");
					cssClass = cssClass + " icon-set-default disable";
				}else if(isDefaultResType){
					title = I18NUserUtil.getMsg("java.GeneralTransformer.Default_ResourceType");
					cssClass =  cssClass + " icon-set-default-blk";
				}else if(!ClientUtil.isSlave()) {
					action = "invokeMenuAction";
					title = I18NUserUtil.getMsg("java.GeneralTransformer.Set") + " " + IAMEncoder.encodeJavaScript(osName) + I18NUserUtil.getMsg("java.GeneralTransformer._as_default_ostype");
					cssClass = cssClass + " icon-set-default";
				}else{
					title = I18NUserUtil.getMsg("java.GeneralTransformer.Slave_is_not_permitted_to");
					cssClass = cssClass +" icon-set-default" ;
				}
				// action stays "" unless the row can be set as default, so the key is always
				// written.
				menuDetails.put("action", action);
				menuDetails.put("class", cssClass);
				menuDetails.put("onMouseOverMethod", "Tip('"+title+"',this);");
				menuDetails.put("onMouseOutMethod", "UnTip(this);");
				break;
				}
			case "EditListenerMenu" :
				menuDetails.put("actionTriggerEnabled", true);
				menuDetails.put("menuIcon","icon-edit iconlf normal");
				title = I18NUserUtil.getMsg("java.ListenerTransformer.Edit_Password_Reset_Listener_Details");
				menuDetails.put("onMouseOverMethod" , "Tip('" + title + "',this);");
				menuDetails.put("onMouseOutMethod" ,      "UnTip(this);");
				break;
			// The toggle URL carries the current state, and the owner of a listener cannot toggle
			// their own. For example, approved listener id 5 of type 2, viewed by a non-owner,
			// gets "...toggleListenerStatus&LISTENERID=5&ISAPPROVED=true&LISTENERTYPE=2" with a
			// "[Suspend]" label. A null owner makes longValue() throw, which the catch absorbs.
			case "IsApprovedMenu" :
				if (PMPUtils.isListenerApproved(fileName)) {
					cssClass = cssClass+" icon-set-default-blk";
					if (userID.longValue() != owner.longValue()) {
						title = I18NUserUtil.getMsg("java.GeneralTransformer.Approved");
						action = "invokeMenuAction";
						url = "jsp/xmlhttp/AjaxResponse.jsp?RequestType=toggleListenerStatus&LISTENERID=" + typeId + "&ISAPPROVED=true&LISTENERTYPE=" + listenerType;
						menuDetails.put("displayName" , "[" + I18NUserUtil.getMsg("java.ListenerTransformer.Suspend") + "]");
					}
					else {
						title = I18NUserUtil.getMsg("java.GeneralTransformer.Approved");
					}
				}
				else {
					cssClass = cssClass+" icon-not-approved";
					if (userID.longValue() != owner.longValue()) {
						title = I18NUserUtil.getMsg("java.GeneralTransformer.Not_Approved");
						action = "invokeMenuAction";
						url = "jsp/xmlhttp/AjaxResponse.jsp?RequestType=toggleListenerStatus&LISTENERID=" + typeId + "&ISAPPROVED=false&LISTENERTYPE=" + listenerType;
						menuDetails.put("displayName" , "[" + I18NUserUtil.getMsg("java.ListenerTransformer.Approve") + "]");
					}
					else {
						title = I18NUserUtil.getMsg("java.GeneralTransformer.Not_Approved");
					}
				}
				// The padding class is added after the state class in both the approved and
				// not-approved branches.
				cssClass = cssClass +" padl30";
				menuDetails.put("class", cssClass);
				menuDetails.put("onMouseOverMethod" , "Tip('" + title + "',this);");
				menuDetails.put("onMouseOutMethod" , "UnTip(this);");
				// For the owner, url is still null, and org.json's put with a null value removes
				// the key instead of storing it. action is the empty string.
				menuDetails.put("url", url);
				menuDetails.put("action", action);
				break;
			case "EditAutoLogonHelperMenu" :
				menuDetails.put("menuIcon" , "icon-edit iconlf normal");
				menuDetails.put("actionTriggerEnabled", true);
				title = I18NUserUtil.getMsg("java.GeneralTransformer.Edit_Auto_Logon_Helper_Details");
				menuDetails.put("onMouseOverMethod" , "Tip('" + title + "',this);");
				menuDetails.put("onMouseOutMethod" ,     "UnTip(this);");
				break;
			// Built-in helpers named in the list below only show their approval state and never
			// get a toggle. This list has six names, while isDefaultHelper also counts SFTP,
			// Legacy SSH and HTTPS Gateway, so those three can be toggled here. Non-owners of
			// other helpers get an action and URL that carry the current ISAPPROVED value.
			case "IsApprovedAutoLogonHelperMenu" :
				url = "";
				if (PMPUtils.isHelperApproved(fileName)) {
					cssClass = cssClass+" icon-set-default-blk";
					if ((fileName.equals("Windows Remote Desktop")) || (fileName.equals("Telnet")) || (fileName.equals("SSH")) || (fileName.equals("VNC")) || (fileName.equals("RDP Console Session")) || (fileName.equals("SQL")))
					{
						title = I18NUserUtil.getMsg("java.GeneralTransformer.Approved");
					}
					else {
						if (userID.longValue() != owner.longValue()) {
							action = "invokeMenuAction";
							title = I18NUserUtil.getMsg("java.GeneralTransformer.Approved");
							url = "jsp/xmlhttp/AjaxResponse.jsp?RequestType=toggleAutoLogonApprovalStatus&HELPERID=" + typeId + "&ISAPPROVED=true";
							menuDetails.put("action", action);
							menuDetails.put("url", url);
							menuDetails.put("displayName" , I18NUserUtil.getMsg("java.ListenerTransformer.Suspend"));
						}
						else {
							title = I18NUserUtil.getMsg("java.GeneralTransformer.Approved");
						}
					}
				}
				else {
					cssClass = cssClass+" icon-set-default";
					if ((fileName.equals("Windows Remote Desktop")) || (fileName.equals("Telnet")) || (fileName.equals("SSH")) || (fileName.equals("VNC")) || (fileName.equals("RDP Console Session")) || (fileName.equals("SQL")))
					{
						title = I18NUserUtil.getMsg("java.GeneralTransformer.Not_Approved");
					}
					else {
						if (userID.longValue() != owner.longValue()) {
							action = "invokeMenuAction";
							title = I18NUserUtil.getMsg("java.GeneralTransformer.Not_Approved");
							url = "jsp/xmlhttp/AjaxResponse.jsp?RequestType=toggleAutoLogonApprovalStatus&HELPERID=" + typeId + "&ISAPPROVED=false";
							menuDetails.put("action", action);
							menuDetails.put("url", url);
							menuDetails.put("displayName" , I18NUserUtil.getMsg("java.ListenerTransformer.Approve"));
						}
						else {
							title = I18NUserUtil.getMsg("java.GeneralTransformer.Not_Approved");
						}
					}
				}
				// The class is written after the branches, while action and url are written only
				// in the toggle branches.
				cssClass = cssClass +" padl30";
				menuDetails.put("onMouseOverMethod" , "Tip('" + title + "',this);");
				menuDetails.put("onMouseOutMethod" ,     "UnTip(this);");
				menuDetails.put("class", cssClass);
				break;
			// Schedule actions are allowed when ClientUtil.isSlave is false and either
			// ClientUtil.isPGSQLSlave is false or the type is not in skipPgSlaveServerList. For
			// example, with isPGSQLSlave set and type 102 the else branch runs. Both branches
			// enable the same info icon and title outside SystemScheduleListView.
			case "ViewScheduleDetailsMenu":
				  scheduleDisplayName = (String) transformerContext.getAssociatedPropertyValue("TRANSLATEDLANGUAGE");
				  typeIdInt  = ((Integer) transformerContext.getAssociatedPropertyValue("SCHEDULETYPEID")).intValue();
				  // The creator's name is only read for user-created schedule views; elsewhere it
				  // stays "" and that is what viewScheduleDetails receives.
				  if((viewName.equals("UserCreatedScheduleListView"))||(viewName.equals("SuperAdminUserCreatedScheduleListView"))){
				   scheduleCreatedUser      =               (String) transformerContext.getAssociatedPropertyValue("CREATEDUSERFULLNAME");
				  }
				  if ((!ClientUtil.isSlave) && (((!ClientUtil.isPGSQLSlave) || (!skipPgSlaveServerList.contains(Integer.valueOf(typeIdInt))))))
				  {
					  JSONObject json = ViewScheduleDetails.viewScheduleDetails(schName, scheduleID, taskID, instanceID, true, userID, scheduleCreatedUser, typeIdInt, scheduleDisplayName);
					  url = json.getString("url");

					  if (!"SystemScheduleListView".equals(viewName))
					  {
						  menuDetails.put("actionTriggerEnabled", true);
						  menuDetails.put("menuIcon", "/themes/passtrix/images/schedule-description.png");
						  title = I18NUserUtil.getMsg("jsp.ViewScheduleDetails.Schedule_info");
						  menuDetails.put("title", title);
					  }
				  }
				  else if (!"SystemScheduleListView".equals(viewName))
				  {
					  menuDetails.put("actionTriggerEnabled", true);
					  menuDetails.put("menuIcon", "/themes/passtrix/images/schedule-description.png");
					  title = I18NUserUtil.getMsg("jsp.ViewScheduleDetails.Schedule_info");
					  menuDetails.put("title", title);
				  }

				break;
			  // Uses the same permission test as the view-details case. Here the URL from
			  // viewScheduleDetails decides the outcome: "-" means editing is not permitted. Any
			  // other value opens a dialog of the returned width, titled with the translated
			  // schedule name.
			  case "EditScheduleMenu":
				  scheduleDisplayName = (String) transformerContext.getAssociatedPropertyValue("TRANSLATEDLANGUAGE");
				  typeIdInt  = ((Integer) transformerContext.getAssociatedPropertyValue("SCHEDULETYPEID")).intValue();
				  if((viewName.equals("UserCreatedScheduleListView"))||(viewName.equals("SuperAdminUserCreatedScheduleListView"))){
				   scheduleCreatedUser      =               (String) transformerContext.getAssociatedPropertyValue("CREATEDUSERFULLNAME");
				  }
				  if ((!ClientUtil.isSlave) && (((!ClientUtil.isPGSQLSlave) || (!skipPgSlaveServerList.contains(Integer.valueOf(typeIdInt))))))
				  {
				   JSONObject json = ViewScheduleDetails.viewScheduleDetails(schName, scheduleID, taskID, instanceID, true, userID, scheduleCreatedUser, typeIdInt, scheduleDisplayName);
				   url = json.getString("url");
				   int width = json.getInt("width");
				   if (url.equals("-"))
				   {
					   menuDetails.put("menuIcon", "/themes/passtrix/images/edit_disabled.gif");
					   title = I18NUserUtil.getMsg("java.GeneralTransformer.Not_Permitted");
					   menuDetails.put("title", title);
				   }

					else {
						menuDetails.put("actionTriggerEnabled", true);
						menuDetails.put("menuIcon", "/themes/passtrix/images/editicon.gif");
						title = I18NUserUtil.getMsg("jsp.ViewScheduleDetails.edit_schedule");
						menuDetails.put("title", title);
						menuDetails.put("menuUrl", url);
						menuDetails.put("dialogTitle", scheduleDisplayName);
						menuDetails.put("width", Integer.valueOf(width));
					}

				}
				else
				{
					menuDetails.put("menuIcon", "/themes/passtrix/images/edit_disabled.gif");
					title = I18NUserUtil.getMsg("java.GeneralTransformer.Slave_is_not_permitted_to");
					menuDetails.put("title", title);
				 }

				break;
			 // The blocking test is the logical negation of the one used for view and edit: a
			 // slave server, or a PostgreSQL slave with a type in skipPgSlaveServerList, disables
			 // the toggle.
			 case "EnableDisableScheduleMenu":
				  resAuditName = (String) transformerContext.getAssociatedPropertyValue("DISPLAYNAME");
				  scheduleDisplayName = (String) transformerContext.getAssociatedPropertyValue("TRANSLATEDLANGUAGE");
				  String imgValue = "";
				  String imgTitle = "";
				  // The audit name gets a translated "(Schedule)" style suffix before it is
				  // escaped into the request params.
				  resAuditName=resAuditName + " (" + I18NUtil.getMsg("java.PasswordRotationController.Schedule") + ")";
				  typeIdInt  = ((Integer) transformerContext.getAssociatedPropertyValue("SCHEDULETYPEID")).intValue();
				  scheduleCreatedUser      =                 "";
				  if((viewName.equals("UserCreatedScheduleListView"))||(viewName.equals("SuperAdminUserCreatedScheduleListView"))){
				   scheduleCreatedUser      =               (String) transformerContext.getAssociatedPropertyValue("CREATEDUSERFULLNAME");
				  }
				  if ((ClientUtil.isSlave) || (((ClientUtil.isPGSQLSlave) && (skipPgSlaveServerList.contains(Integer.valueOf(typeIdInt))))))
				  {
					menuDetails.put("menuIcon", "/themes/passtrix/images/enable-state-icon-disable.png");
					title = I18NUserUtil.getMsg("java.GeneralTransformer.Slave_is_not_permitted_to");
					menuDetails.put("title", title);
				 }
				 else
				 {
					 // Scans GROUPID1..GROUPID6 and keeps the last non-null value. For example,
					 // GROUPID2=7 and GROUPID5=9 give "9", and a row with none of them gives "0".
					 String groupId = new Long(0L).toString();

					 Iterator it = groupIdList.iterator();
					 Long tempId;
					 Long groupId1 = new Long(0L);

					 while (it.hasNext())
					{
						tempId = (Long) transformerContext.getAssociatedPropertyValue(it.next().toString());

						if (tempId != null)
						{
							groupId1 = tempId;

						}
					}

					 groupId = groupId1.toString();

					 // Status 3 shows the enabled icon with a "Disable" label, and status 4 the
					 // disabled icon with an "Enable" label. Any other status leaves imgValue "",
					 // so the icon path ends at the images directory.
					 if (admStatus == 3)
					 {
						 imgValue = "enable-state-icon.png";
						 imgTitle = I18NUserUtil.getMsg("jsp.UsrGrpTwoFactorSetting.Disable");
					 }

					 if (admStatus == 4)
					 {
						 imgValue = "disable-state-icon.png";
						 imgTitle = I18NUserUtil.getMsg("jsp.UsrGrpTwoFactorSetting.Enable");
					 }

					 // Type 204 skips viewScheduleDetails and always gets a confirm dialog.
					 if (typeIdInt == 204)
					 {
						 menuDetails.put("actionTriggerEnabled", true);
						 menuDetails.put("menuIcon", "/themes/passtrix/images/" + imgValue);
						 menuDetails.put("title", imgTitle);

						 String operation = "scheduleEnableDisable";
						 String msg = I18NUserUtil.getMsg("js.ViewScheduleDetails.Message_Board_disable_Confirm");
						 String emptyString = "-";
						 String url1 = "jsp/xmlhttp/AjaxResponse.jsp";
						 // Params are joined with underscores, not ampersands, so they travel as
						 // one "params" value of the confirm URL. For example, instance 42 and
						 // group "9" give
						 // "RequestType=scheduleEnableDisable_instanceID=42_resourceName=..._groupId=9".
						 String params = "RequestType=" + operation + "_instanceID=" + instanceID + "_resourceName=" + ViewScheduleDetails.escapeSpecialChars(resAuditName) + "_groupId=" + groupId;
						 String confirmUrl = "/pmpConfirm.ec?url=" + url1 + "&params=" + params + "&msg=" + msg + "&viewName=" + emptyString;
						 menuDetails.put("menuUrl", confirmUrl);
						 menuDetails.put("dialogTitle", scheduleDisplayName);
					}

					 else
					 {
						 JSONObject json = ViewScheduleDetails.viewScheduleDetails(schName, scheduleID, taskID, instanceID, true, userID, scheduleCreatedUser, typeIdInt, scheduleDisplayName);

						 // A user schedule that viewScheduleDetails marks as deletable gets the
						 // toggle. Types 12 and 101 get it as a second chance, and everything else
						 // is shown as not permitted.
						 if ((!json.getBoolean("isSystemSchedule")) && (json.getBoolean("isDeleteEnable")))
						 {
							 menuDetails.put("actionTriggerEnabled", true);
							 menuDetails.put("menuIcon", "/themes/passtrix/images/" + imgValue);
							 menuDetails.put("title", imgTitle);

							 String msg = " ";
							 String url1 = "";
							 // The confirm message matches the direction of the toggle: status 3
							 // asks to disable, and any other status asks to enable.
							 if (admStatus == 3)
							 {
								 msg = I18NUserUtil.getMsg("js.ViewScheduleDetails.Do_you_really_want_Disable");
							 }
							 else
							 {
								 msg = I18NUserUtil.getMsg("js.ViewScheduleDetails.Do_you_really_want_Enable");
							 }

							 url1 = "jsp/xmlhttp/AjaxResponse.jsp";
							 String params = "RequestType=scheduleEnableDisable_instanceID=" + instanceID + "_resourceName=" + ViewScheduleDetails.escapeSpecialChars(resAuditName) + "_groupId=" + groupId + "_isFrom=scheduleEnableDisable";
							 String emptyString = "-";
							 String confirmUrl = "pmpConfirm.ec?url=" + url1 + "&params=" + params + "&msg=" + msg + "&viewName=" + emptyString;
							 menuDetails.put("dialogTitle", scheduleDisplayName);
							 menuDetails.put("menuUrl", confirmUrl);
						}
						 else if ((typeIdInt == 12) || (typeIdInt == 101))
						 {
							 menuDetails.put("actionTriggerEnabled", true);
							 menuDetails.put("menuIcon", "/themes/passtrix/images/" + imgValue);
							 menuDetails.put("title", imgTitle);

							 String msg = " ";
							 String url1 = "";
							 if (admStatus == 3)
							 {
								 msg = I18NUserUtil.getMsg("js.ViewScheduleDetails.Do_you_really_want_Disable");
							 }
							 else
							 {
								 msg = I18NUserUtil.getMsg("js.ViewScheduleDetails.Do_you_really_want_Enable");
							 }
							 url1 = "jsp/xmlhttp/AjaxResponse.jsp";
							 String params = "RequestType=scheduleEnableDisable_instanceID=" + instanceID + "_resourceName=" + ViewScheduleDetails.escapeSpecialChars(resAuditName) + "_groupId=" + groupId + "_isFrom=scheduleEnableDisable";
							 String emptyString = "-";
							 String confirmUrl = "pmpConfirm.ec?url=" + url1 + "&params=" + params + "&msg=" + msg + "&viewName=" + emptyString;
							 menuDetails.put("dialogTitle", scheduleDisplayName);
							 menuDetails.put("menuUrl", confirmUrl);
						}
						 else
						 {
							 menuDetails.put("menuIcon", "/themes/passtrix/images/enable-state-icon-disable.png");
							 title = I18NUserUtil.getMsg("java.GeneralTransformer.Not_Permitted");
							 menuDetails.put("title", title);
						}
					}
				}

				break;
			// Uses the same blocking test as enable/disable and the same group-id scan.
			// viewScheduleDetails is called before the type-204 check.
			case "DeleteScheduleMenu":
				  resAuditName = (String) transformerContext.getAssociatedPropertyValue("DISPLAYNAME");
				  scheduleDisplayName = (String) transformerContext.getAssociatedPropertyValue("TRANSLATEDLANGUAGE");
				  resAuditName=resAuditName + " (" + I18NUtil.getMsg("java.PasswordRotationController.Schedule") + ")";
				  typeIdInt  = ((Integer) transformerContext.getAssociatedPropertyValue("SCHEDULETYPEID")).intValue();
				  scheduleCreatedUser      =                 "";
				  if((viewName.equals("UserCreatedScheduleListView"))||(viewName.equals("SuperAdminUserCreatedScheduleListView"))){
				   scheduleCreatedUser      =               (String) transformerContext.getAssociatedPropertyValue("CREATEDUSERFULLNAME");
				  }
				  if ((ClientUtil.isSlave) || (((ClientUtil.isPGSQLSlave) && (skipPgSlaveServerList.contains(Integer.valueOf(typeIdInt))))))
				  {
					menuDetails.put("menuIcon", "/themes/passtrix/images/delete_disabled.gif");
					title = I18NUserUtil.getMsg("java.GeneralTransformer.Slave_is_not_permitted_to");
					menuDetails.put("title", title);
				}
				else
				{
					 String groupId = new Long(0L).toString();
					 Iterator it = groupIdList.iterator();
					 Long tempId;

					 Long groupId1 = new Long(0L);

					 while (it.hasNext())
					{
						tempId = (Long) transformerContext.getAssociatedPropertyValue(it.next().toString());

						if (tempId != null)
						{
							groupId1 = tempId;
					   }
				   }

					 groupId = groupId1.toString();
					 JSONObject json = ViewScheduleDetails.viewScheduleDetails(schName, scheduleID, taskID, instanceID, true, userID, scheduleCreatedUser, typeIdInt, scheduleDisplayName);
					 // Type 204 always gets the delete confirm dialog, whatever
					 // viewScheduleDetails reported.
					 if (typeIdInt == 204)
					 {
						 menuDetails.put("actionTriggerEnabled", true);
						 menuDetails.put("menuIcon", "/themes/passtrix/images/delete_ico.gif");
						 title = I18NUserUtil.getMsg("Delete");
						 menuDetails.put("title", title);

						 String operation = "generalDeleteSchedule";
						 String msg = I18NUserUtil.getMsg("js.ViewScheduleDetails.Message_Board_delete_Confirm");
						 String emptyString = "-";
						 String url1 = "jsp/xmlhttp/AjaxResponse.jsp";
						 // Delete params follow the same underscore-joined layout as the toggle,
						 // with RequestType generalDeleteSchedule.
						 String params = "RequestType=" + operation + "_instanceID=" + instanceID + "_resourceName=" + ViewScheduleDetails.escapeSpecialChars(resAuditName) + "_groupId=" + groupId;
						 String confirmUrl = "pmpConfirm.ec?url=" + url1 + "&params=" + params + "&msg=" + msg + "&viewName=" + emptyString;

						 menuDetails.put("menuUrl", confirmUrl);
						 menuDetails.put("dialogTitle", scheduleDisplayName);
					 }
					 else
					 {
						// A deletable user schedule gets the confirm dialog, and a non-deletable
						// user schedule shows a disabled icon. A system schedule gets no icon or
						// title at all.
						if ((!json.getBoolean("isSystemSchedule")) && (json.getBoolean("isDeleteEnable")))
						{
							menuDetails.put("actionTriggerEnabled", true);
							menuDetails.put("menuIcon", "/themes/passtrix/images/delete_ico.gif");
							title = I18NUserUtil.getMsg("Delete");
							menuDetails.put("title", title);

							String emptyString = "-";
							String url1 = "jsp/xmlhttp/AjaxResponse.jsp";
							String params = "RequestType=generalDeleteSchedule_instanceID=" + instanceID + "_resourceName=" + ViewScheduleDetails.escapeSpecialChars(resAuditName) + "_groupId=" + groupId;
							String msg = I18NUserUtil.getMsg("js.ViewSchedule.do_you_really_want_to_delete_the_schedule");
							String confirmUrl = "pmpConfirm.ec?url=" + url1 + "&params=" + params + "&msg=" + msg + "&viewName=" + emptyString;
							menuDetails.put("dialogTitle", scheduleDisplayName);
							menuDetails.put("menuUrl", confirmUrl);
					}
						else if (!json.getBoolean("isSystemSchedule"))

						{
							menuDetails.put("menuIcon", "/themes/passtrix/images/delete_disabled.gif");
							title = I18NUserUtil.getMsg("java.GeneralTransformer.Not_Permitted");
							menuDetails.put("title", title);
				}
				   }

		   }

				break;
			// Shows the creator's name and offers to transfer the schedule when the creator is
			// gone. A null name shows "Not Available" with the transfer dialog. A missing creator
			// id shows the plain name for type 204 and the transfer dialog otherwise. A known id
			// shows the plain name only if that user still exists.
			case "CreatedUserFullNameMenu":
				String resAuditSchName = (String) transformerContext.getAssociatedPropertyValue("DISPLAYNAME");
				// This suffix is fixed English text, unlike the translated suffix used in the
				// enable/disable and delete cases.
				resAuditSchName = resAuditSchName + " (Schedule)";
				String reason = "N/A";
				Long createdUserId = (Long) transformerContext.getAssociatedPropertyValue("CREATEDUSERID");
				String uName =(String) transformerContext.getAssociatedPropertyValue("CREATEDUSERFULLNAME");
				if (uName != null)
				{
					if (createdUserId == null)
					{
						// Unboxed directly, so a row without SCHEDULETYPEID throws and the catch
						// returns what has been built so far.
						int scheduleTypeId =  (Integer) transformerContext.getAssociatedPropertyValue("SCHEDULETYPEID");
						if (scheduleTypeId == 204)
						{
							menuDetails.put("menuName", uName);
						}
						else
						{
							reason = I18NUtil.getMsg("java.ScheduleListTransformer.Schedule_Created_User_Deleted");
							menuDetails.put("actionTriggerEnabled", true);
							title = I18NUserUtil.getMsg("jsp.ScheduleListTransformer.Transfer_schedule_responsibility");
							menuDetails.put("title", title);
							// When the creator id is null, currentUserId is concatenated as the
							// text "null".
							url = "assignScheduleResp.ec?instanceId=" + instanceID + "&reason=" + reason + "&resAuditSchName=" + ClientUtil.EncodeString(resAuditSchName) + "&currentUserId=" + createdUserId;
							menuDetails.put("menuUrl", url);
							menuDetails.put("menuName", uName);
							menuDetails.put("dialogTitle", title);
							menuDetails.put("width", Integer.valueOf(630));
						 }
					}
					else {
						// Looks up the creator in AaaUser by USER_ID, skipping the MSP criteria.
						// An empty result means the user was deleted, so the transfer dialog is
						// offered instead of the plain name.
						DataObject dObj = PersistenceHandler.getObjectsSkipMSPCriteria("AaaUser", new Criteria(new Column("AaaUser","USER_ID"), createdUserId, 0));
						if (dObj.containsTable("AaaUser")) {
							menuDetails.put("menuName", uName);
						} else {
							reason = I18NUtil.getMsg("java.ScheduleListTransformer.Schedule_Created_User_Deleted");
							menuDetails.put("actionTriggerEnabled", true);
							title = I18NUserUtil.getMsg("jsp.ScheduleListTransformer.Transfer_schedule_responsibility");
							menuDetails.put("title", title);
							url = "assignScheduleResp.ec?instanceId=" + instanceID + "&reason=" + reason + "&resAuditSchName=" + ClientUtil.EncodeString(resAuditSchName) + "&currentUserId=" + createdUserId;
							menuDetails.put("menuUrl", url);
							menuDetails.put("menuName", uName);
							menuDetails.put("dialogTitle", title);
							menuDetails.put("width", Integer.valueOf(630));
						}
					}
				}
				else
				{
					reason = I18NUtil.getMsg("java.ScheduleListTransformer.User_details_Not_Available");
					menuDetails.put("actionTriggerEnabled", true);
					title = I18NUserUtil.getMsg("jsp.ScheduleListTransformer.Transfer_schedule_responsibility");
					menuDetails.put("title", title);
					url = "assignScheduleResp.ec?instanceId=" + instanceID + "&reason=" + reason + "&resAuditSchName=" + ClientUtil.EncodeString(resAuditSchName) + "&currentUserId=" + createdUserId;
					menuDetails.put("menuUrl", url);
					menuDetails.put("menuName", I18NUserUtil.getMsg("java.ReportUtil.Not_Available"));
					menuDetails.put("dialogTitle", title);
					menuDetails.put("width", Integer.valueOf(630));
				}

				break;
			// Both organization buttons start enabled. They are disabled with a reason when
			// ClientUtil.isSlaveServer is set, or when the license check fails on a non-slave
			// server. If the license check throws, the enabled defaults are still written.
			case "AddOrganizationMenu":
			case "ImportOrganizationMenu":
				action = "invokeMenuAction";
				cssClass ="btn btn-default";
				reason = "";
				try {
					boolean isAddOrgPossible = OrganizationUtil.organizationLicenseCheck();
					if (!ClientUtil.isSlaveServer) {
						if (!isAddOrgPossible) {
							action = "";
							cssClass = cssClass + " disable";
							reason = I18NUserUtil.getMsg("java.organization.licensecount_reached");
						}
					} else {
						action ="";
						cssClass = cssClass + " disable";
						reason = I18NUserUtil.getMsg("java.GeneralTransformer.Slave_is_not_permitted_to");
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
				menuDetails.put("action" , action);
				menuDetails.put("cssClass" , cssClass);
				menuDetails.put("reason" , reason);
				break;
			// Default commands cannot be edited, so the icon is disabled and no action is set. The
			// isDefaultCmdSet variable holds the command check here.
			case "EditCmdMenuItem":
				Long cmdId = (Long)transformerContext.getAssociatedPropertyValue("Commands.CMD_ID");
				isDefaultCmdSet = CLICommandsUtil.isDefaultCmd(cmdId);
				if (!ClientUtil.isSlave()) {
					if (isDefaultCmdSet) {
						menuDetails.put("menuIcon", "hand icon-edit iconlf normal disable");
						title = I18NUserUtil.getMsg("java.GeneralTransformer.No_Edit_command");
					} else {
					    menuDetails.put("menuIcon", "hand icon-edit iconlf normal");
						title = I18NUserUtil.getMsg("java.GeneralTransformer.Edit_command");
					    menuDetails.put("actionTriggerEnabled", true);  
					}
					menuDetails.put("onMouseOverMethod" , "Tip('" + title + "',this);");
					menuDetails.put("onMouseOutMethod" ,     "UnTip(this);");
				} else {
					// On a slave server this writes "cssClass" instead of "menuIcon", as the other
					// command cases below do.
					menuDetails.put("cssClass", "icon-edit iconlf normal disable");
					title = I18NUserUtil.getMsg("java.GeneralTransformer.Slave_is_not_permitted_to");
					menuDetails.put("onMouseOverMethod" , "Tip('" + title + "',this);");
					menuDetails.put("onMouseOutMethod" ,     "UnTip(this);");
				}
				break;
			case "EditCmdSetMenuItem":
				Long cmdSetId = (Long)transformerContext.getAssociatedPropertyValue("CommandSet.CMDSET_ID");
				isDefaultCmdSet = CLICommandsUtil.isDefaultCmdSet(cmdSetId);
				if (!ClientUtil.isSlave()) {
					if (isDefaultCmdSet) {
						menuDetails.put("menuIcon", "hand icon-edit iconlf normal disable");
						title = I18NUserUtil.getMsg("java.GeneralTransformer.No_Edit_commandSet");
					    } else {
							menuDetails.put("menuIcon", "hand icon-edit iconlf normal");
							title = I18NUserUtil.getMsg("java.GeneralTransformer.Edit_commandSet");
							menuDetails.put("actionTriggerEnabled", true);   
					    }
					menuDetails.put("onMouseOverMethod" , "Tip('" + title + "',this);");
					menuDetails.put("onMouseOutMethod" ,     "UnTip(this);");
				} else {
					menuDetails.put("cssClass", "icon-edit iconlf normal disable");
					title = I18NUserUtil.getMsg("java.GeneralTransformer.Slave_is_not_permitted_to");
					menuDetails.put("onMouseOverMethod" , "Tip('" + title + "',this);");
					menuDetails.put("onMouseOutMethod" ,     "UnTip(this);");
				}
				break;
			// Guarded by a null check because this item can appear without a row. cmdId is the
			// variable declared in the edit-command case, reused through the switch's shared
			// scope.
			case "DeleteCmdMenuItem":
				if(transformerContext != null) {
					cmdId = (Long)transformerContext.getAssociatedPropertyValue("Commands.CMD_ID");
					isDefaultCmdSet = CLICommandsUtil.isDefaultCmd(cmdId);
					if (!ClientUtil.isSlave()) {
						if (isDefaultCmdSet) {
							menuDetails.put("menuIcon", "hand icon-delete iconlf normal disable");
							title = I18NUserUtil.getMsg("java.GeneralTransformer.No_Delete_Command");
						    } else {
								menuDetails.put("menuIcon", "hand icon-delete iconlf normal");
								title = I18NUserUtil.getMsg("java.GeneralTransformer.Delete_Command");
								menuDetails.put("actionTriggerEnabled", true); 
						    }
						menuDetails.put("onMouseOverMethod" , "Tip('" + title + "',this);");
						menuDetails.put("onMouseOutMethod" ,     "UnTip(this);");
					} else {
						menuDetails.put("cssClass", "icon-delete iconlf normal disable");
						title = I18NUserUtil.getMsg("java.GeneralTransformer.Slave_is_not_permitted_to");
						menuDetails.put("onMouseOverMethod" , "Tip('" + title + "',this);");
						menuDetails.put("onMouseOutMethod" ,     "UnTip(this);");
					}
				}
				break;
			case "DeleteCmdSetMenuItem":
				if(transformerContext != null) {
					cmdSetId = (Long)transformerContext.getAssociatedPropertyValue("CommandSet.CMDSET_ID");
					isDefaultCmdSet = CLICommandsUtil.isDefaultCmdSet(cmdSetId);
					if (!ClientUtil.isSlave()) {
						if (isDefaultCmdSet) {
							menuDetails.put("menuIcon", "hand icon-delete iconlf normal disable");
							title = I18NUserUtil.getMsg("java.GeneralTransformer.No_Delete_CommandSet");
						    } else {
								menuDetails.put("menuIcon", "hand icon-delete iconlf normal");
								title = I18NUserUtil.getMsg("java.GeneralTransformer.Delete_CommandSet");
								menuDetails.put("actionTriggerEnabled", true); 
						    }
						menuDetails.put("onMouseOverMethod" , "Tip('" + title + "',this);");
						menuDetails.put("onMouseOutMethod" ,     "UnTip(this);");
					} else {
						menuDetails.put("cssClass", "icon-delete iconlf normal disable");
						title = I18NUserUtil.getMsg("java.GeneralTransformer.Slave_is_not_permitted_to");
						menuDetails.put("onMouseOverMethod" , "Tip('" + title + "',this);");
						menuDetails.put("onMouseOutMethod" ,     "UnTip(this);");
					}
				}
				break;
			// Duplicating a command set is allowed for any set, including defaults, unless
			// ClientUtil.isSlave() is true.
			case "DuplicateCmdSetMenuItem":
				if (!ClientUtil.isSlave()) {
					menuDetails.put("menuIcon", "hand icon-copy iconlf normal");
					title = I18NUserUtil.getMsg("java.GeneralTransformer.Duplicate_CommandSet");
					menuDetails.put("onMouseOverMethod" , "Tip('" + title + "',this);");
					menuDetails.put("onMouseOutMethod" ,     "UnTip(this);");
					menuDetails.put("actionTriggerEnabled", true); 
				} else {
					menuDetails.put("cssClass" , "icon-delete iconlf normal disable");
					title = I18NUserUtil.getMsg("java.GeneralTransformer.Slave_is_not_permitted_to");
					menuDetails.put("onMouseOverMethod" , "Tip('" + title + "',this);");
					menuDetails.put("onMouseOutMethod" ,     "UnTip(this);");
				}
				break;
			case "EditHAMenu":
				// A slave server shows the item disabled. Otherwise the row marked as master
				// cannot be edited, and only other rows enable the action; ISMASTER is unboxed, so
				// a null value throws.
				if(ClientUtil.isSlaveServer()){
					menuDetails.put("menuIcon", "icon-edit iconlf disable");
					title = I18NUserUtil.getMsg("java.GeneralTransformer.Slave_is_not_permitted_to");
					menuDetails.put("onMouseOverMethod" , "Tip('" + title + "',this);");
					menuDetails.put("onMouseOutMethod" ,     "UnTip(this);");
				} else{
					Boolean isMaster = (Boolean) transformerContext.getAssociatedPropertyValue("HighAvailability.ISMASTER");
					if(!isMaster) {
						menuDetails.put("menuIcon", "icon-edit iconlf normal");
						menuDetails.put("actionTriggerEnabled", true);
					} else {
							menuDetails.put("menuIcon", "icon-edit iconlf disable");
							title = I18NUserUtil.getMsg("java.ha.primary_cant_editable");
							menuDetails.put("onMouseOverMethod" , "Tip('" + title + "',this);");
							menuDetails.put("onMouseOutMethod" ,     "UnTip(this);");
							menuDetails.put("actionTriggerEnabled", false);
					}
				}
				break;
			// The icon and tooltip mark a row as primary or secondary, and the server name becomes
			// the displayed value.
			case "HAServerIconMenuItem": 
					 Boolean isMaster = (Boolean) transformerContext.getAssociatedPropertyValue("HighAvailability.ISMASTER");
					 String serverName = (String) transformerContext.getAssociatedPropertyValue("HighAvailability.SERVERNAME");
					 if(isMaster) {
						 menuDetails.put("menuIcon", "icon-master-host haicon_primary");
						 title = I18NUserUtil.getMsg("pmp.ha.primary");
						 menuDetails.put("onMouseOverMethod" , "Tip('" + title + "',this);");
					 } else {
						 menuDetails.put("menuIcon", "icon-slave-host haicon_secondary");
						 title = I18NUserUtil.getMsg("pmp.ha.secondary");
						 menuDetails.put("onMouseOverMethod" , "Tip('" + title + "',this);");
					 }
					 menuDetails.put("value", serverName);
					 menuDetails.put("onMouseOutMethod" , "UnTip(this);");
				break;
			// Adds the conflict warning only when the policy conflicts; otherwise no keys are
			// added. Outside the PasswordRule view, ruleId is -1.
			case "NewPolicyChangesMenu":
					  if(PasswordPolicyUtil.isPolicyInConflict(ruleId))
					{
						  menuDetails.put("actionTriggerEnabled", true);
						  menuDetails.put("menuIcon" ,    "red_link icon-pwd-violate iconlf normal");
						  title = I18NUserUtil.getMsg("java.passwordPolicy.policyConflict");
						  menuDetails.put("onMouseOverMethod" , "Tip('"+title+"',this);");
						  menuDetails.put("onMouseOutMethod" ,     "UnTip(this);");
					}
				break;
			case "EditDiscoveryScheduleMenuItem" :
				// Discovery schedules use the isSlaveServer() check, unlike the ordinary schedule
				// cases, which use the isSlave flags.
				if (!ClientUtil.isSlaveServer()) {
					menuDetails.put("menuIcon" ,"hand icon-edit iconlf normal");
					title = I18NUserUtil.getMsg("jsp.ViewScheduleDetails.edit_schedule");
					menuDetails.put("actionTriggerEnabled", true);
					menuDetails.put("onMouseOverMethod" , "Tip('" + title + "',this);");
					menuDetails.put("onMouseOutMethod" , "UnTip(this);");
				} else {
					menuDetails.put("cssClass" , "icon-edit iconlf normal disable");
					title = I18NUserUtil.getMsg("java.GeneralTransformer.Slave_is_not_permitted_to");
					menuDetails.put("onMouseOverMethod" , "Tip('" + title + "',this);");
					menuDetails.put("onMouseOutMethod" ,     "UnTip(this);");
				}
				break;
			case "DeleteDiscoveryScheduleMenuItem":
				// Without a row context, nothing is added. Both branches share the hover pair
				// written after them.
				if (transformerContext != null) {
					if (!ClientUtil.isSlaveServer()) {
						menuDetails.put("menuIcon" , "hand icon-delete iconlf normal");
						title = I18NUserUtil.getMsg("pki.audit.operationType.DeleteSchedule");
						menuDetails.put("actionTriggerEnabled", true);
				    } else {
						menuDetails.put("cssClass" , "icon-delete iconlf normal disable");
						title = I18NUserUtil.getMsg("java.GeneralTransformer.Slave_is_not_permitted_to");
					}
					menuDetails.put("onMouseOverMethod" , "Tip('" + title + "',this);");
					menuDetails.put("onMouseOutMethod" ,     "UnTip(this);");
				}
				break;
			case "DeleteJDBCPropertiesMenu":
				if (!ClientUtil.isSlave())
				{
					menuDetails.put("actionTriggerEnabled", true);
					menuDetails.put("menuIcon", "icon-delete iconlf normal");
					title = I18NUserUtil.getMsg("java.adminTab.Delete_JDBCProperties");
					menuDetails.put("onMouseOverMethod" , "Tip('" + title + "',this);");
					menuDetails.put("onMouseOutMethod" ,     "UnTip(this);");
				}
				else
				{
					menuDetails.put("menuIcon", "icon-delete iconlf disable");
					title = I18NUserUtil.getMsg("java.GeneralTransformer.Slave_is_not_permitted_to");
					menuDetails.put("onMouseOverMethod" , "Tip('" + title + "',this);");
					menuDetails.put("onMouseOutMethod" ,     "UnTip(this);");
				}
				break;
			// Agent types 2 and 3 get the active button style. Other types get a disabled style
			// with clickable "true" and an explanatory tooltip. A null agentTypeId throws on
			// unboxing in the comparison, and the catch absorbs it.
			case "AssociateAgentMenuItem" :
				if (transformerContext != null) {
					String actionName = "invokeMenuAction";
					title = I18NUserUtil.getMsg("pmp.admin.agent.Associate");
					menuDetails.put("action", actionName);
					menuDetails.put("onMouseOutMethod", "UnTip(this);");
					if (agentTypeId == 2 || agentTypeId == 3) {
						menuDetails.put("action", actionName);
						menuDetails.put("cssClass", "hand grant parentClass");
					} else {
						menuDetails.put("clickable", "true");
						menuDetails.put("cssClass", "hand disablebtn parentClass");
						title = I18NUserUtil.getMsg("java.admin.ManageAgents.Agents_Disassociated_Disabled");
					}
					menuDetails.put("onMouseOverMethod", "Tip('" + title + "',this);");
				}
				break;
			case "DisassociateAgentMenuItem" :
				if (transformerContext != null) {
					String actionName = "invokeMenuAction";
					title = I18NUserUtil.getMsg("pmp.admin.agent.Disassociate");
					menuDetails.put("onMouseOutMethod", "UnTip(this);");
					if (agentTypeId == 2 || agentTypeId == 3) {
						menuDetails.put("action", actionName);
						menuDetails.put("cssClass", "hand revoke parentClass");
					} else {
						menuDetails.put("clickable", "true");
						menuDetails.put("cssClass", "hand disablebtn parentClass");
						title = I18NUserUtil.getMsg("java.admin.ManageAgents.Agents_Disassociated_Disabled");
					}
					menuDetails.put("onMouseOverMethod", "Tip('" + title + "',this);");
				}
				break;
			// Builds a hover card for the agent row. The icon id comes from the row index, so row
			// 3 gives "shareuserinfoicon_3". Hovering calls showAgentInfo after 200 ms with the
			// feature flags written as literal true, false or null, and moving away clears that
			// timer.
			case "agentInfoMenuItem":
				String value = (String) transformerContext.getAssociatedPropertyValue("RESOURCENAME");
				// A missing or empty resource name is replaced by the translated "NA" text before
				// it is encoded.
				if (value == null || value.isEmpty()) {
					value = I18NUserUtil.getMsg("java.AddAccountAction.NA");
				}
				int rowIdx = transformerContext.getRowIndex();
				String userInfoIconId = "shareuserinfoicon_" + rowIdx;
				String styleText = "margin-left: 2px;";
				String onClickMethod = null;
				String onMouseOverMethod = null;
				Boolean ispam = FeatureEditionMapper.isPAM();
				String onMouseOutMethod = null;
				Boolean isZTenabled = (Boolean) transformerContext.getAssociatedPropertyValue("IS_ZT_ENABLED");
				Boolean isSSPEenabled = (Boolean) transformerContext.getAssociatedPropertyValue("IS_SSPE_ENABLED");
				Boolean isPasswordResetenabled = (Boolean) transformerContext.getAssociatedPropertyValue("IS_PASSWORD_RESET_ENABLED");
				Long Version = (Long) transformerContext.getAssociatedPropertyValue("VERSION");
				cssClass = "icon-info iconlf";
				onMouseOverMethod = "myTimer=setTimeout('showAgentInfo(\\'" + userInfoIconId + "\\'," + ispam + "," + isZTenabled + ", " + isSSPEenabled + ", "
									+ isPasswordResetenabled + "," + Version +  ")', 200)";
				onMouseOutMethod = "clearTimeout(myTimer);hideAgentInfo()";
				onClickMethod = "stopProp(event)";
				menuDetails.put("cssClass", cssClass);
				menuDetails.put("onMouseOverMethod", onMouseOverMethod);
				menuDetails.put("onMouseOutMethod", onMouseOutMethod);
				// The resource name is JavaScript-encoded for the tooltip and separately
				// HTML-attribute-encoded for the value.
				menuDetails.put("onMouseOverMethod1", "Tip('" + IAMEncoder.encodeJavaScript(value) + "',this);");
				menuDetails.put("onMouseOutMethod1", "UnTip(this);");
				menuDetails.put("onClickMethod", onClickMethod);
				menuDetails.put("value", IAMEncoder.encodeHTMLAttribute(value));
				menuDetails.put("id", userInfoIconId);
				menuDetails.put("name", userInfoIconId);
				menuDetails.put("nameClass", styleText);
				break;
			case "AgentActionsMenuItem":
				String src = "/themes/passtrix/images/agent-action.svg";
				title = I18NUserUtil.getMsg("pmp.acd.Agent.Actions");
				// cssClass here holds inline style text together with a margin class, not only
				// class names.
				cssClass = "display:inline-block; mar15imp";
				menuDetails.put("isIconImage","true");
				menuDetails.put("menuIcon", src);
				menuDetails.put("cssClass", cssClass);
				menuDetails.put("action", "userActionDefaultMenuAction");
				break;
			// Computes two labels and a dot style. For example, an associated agent with STATUS 1
			// shows "Associated", "Active" and "dot-active". A disassociated agent with STATUS 1
			// shows "Disassociated", "Active" and "dot-inactive", because the dot is active only
			// when both conditions hold.
			case "agentStatusMenuItem":
				menuDetails.put("clickable", "false");
				String disassociationStatus = I18NUtil.getMsg("java.agent.ManageAgents_Associated");
				String activeStatus = I18NUtil.getMsg("java.admin.ManageAgents.Active");
				boolean isDisassociated = ((boolean) transformerContext.getAssociatedPropertyValue("IS_DISASSOCIATED"));
				if (isDisassociated) {
					disassociationStatus = I18NUtil.getMsg("java.agent.ManageAgents_Disssociated");
				}
				int statusValue = ((Integer)transformerContext.getAssociatedPropertyValue("STATUS"));
				String isActiveCss = "dot-inactive";
				if (isDisassociated) {
					disassociationStatus = I18NUtil.getMsg("java.agent.ManageAgents_Disssociated");
				}
				// Any STATUS other than 1 counts as inactive.
				if (statusValue != 1) {
					activeStatus = I18NUtil.getMsg("java.admin.ManageAgents.Inactive");
				}
				if (!isDisassociated && statusValue == 1) {
					isActiveCss = "dot-active";
				}
				menuDetails.put("disassociationStatus", disassociationStatus);
				menuDetails.put("activeStatus", activeStatus);
				menuDetails.put("isActiveCss", isActiveCss);
				break;
			default :
				break;
			}
		
      } 
		catch (Exception ex) 
	    {
		    // Failures are only printed, so callers always receive menuDetails, filled up to the
		    // step that failed.
		    ex.printStackTrace();
	    }
		return menuDetails;
	}

	 /**
	  * Provides no extra rendering attributes; always returns null.
	  */
	 public JSONObject getRenderingAttrForMenu(ViewContext arg0, TransformerContext arg1) throws Exception
		 {
			 return null;
		 }
	/**
	 * Returns true only when every row's helper name is a built-in helper, and returns true for an
	 * empty table. It uses the last column whose name ends in ".HELPERNAME"; if no column matches,
	 * colIndex stays -1 and is passed to getValueAt as is. For example, rows "SSH" and "VNC" give
	 * true, while adding "MyHelper" gives false and stops the scan at that row.
	 */
	public static boolean checkIfAllRowsAreDefault(TableModel tbModel){
	    int count = tbModel.getRowCount();
	    boolean isAllDefault=true;
	    int columnCount = tbModel.getColumnCount();
	    String fileName=null;
	    int colIndex=-1;
	    for(int i=0;i<columnCount;i++){
	        String colName=tbModel.getColumnName(i);
	        if(colName.endsWith(".HELPERNAME")){
	            colIndex=i;
	        }
	    }
	    for(int i=0;i<count;i++){
	        fileName=(String) tbModel.getValueAt(i, colIndex);
	        if(!isDefaultHelper(fileName)){
	            isAllDefault=false;
	            break;
	        }
	    }
	    return isAllDefault;
	}
	
	/**
	 * Nine built-in helper names count as default. "HTTPS Gateway" is compared ignoring case and
	 * the rest exactly, so "ssh" is not default. A null name matches none of them and returns
	 * false.
	 */
	public static boolean isDefaultHelper(String fileName){
	    if(("Windows Remote Desktop".equals(fileName)) 
	            || ("Telnet".equals(fileName)) 
	            || ("SSH".equals(fileName)) 
	            || ("VNC".equals(fileName)) 
	            || ("RDP Console Session".equals(fileName)) 
	            || ("SQL".equals(fileName))
	            || ("SFTP".equals(fileName))
	            || ("Legacy SSH".equals(fileName))
	            || ("HTTPS Gateway".equalsIgnoreCase(fileName))){
	        return true;
	    }
	    return false;
	}
}
