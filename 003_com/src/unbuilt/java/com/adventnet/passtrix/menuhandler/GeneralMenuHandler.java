/*
 * Decides, for each menu item, whether it is offered and how it is drawn. handleMenuItem first
 * defers to the parent handler. It then gates items by feature roles, the Windows flag, SSH and
 * key-manager licensing, the credential's SSHKey role and per-user offline-export settings, and
 * returns an int code. getExtraOptions starts from the parent's JSON options and adds class and
 * width keys. It then fills icons, titles, tooltip handlers, URLs and actions in two dispatches,
 * first by menu item id and then by the view's unique id. For SQL-conflict rows the whole object
 * is replaced by one built by a private helper chosen by table name.
 */
package com.adventnet.passtrix.menuhandler;

import com.adventnet.authentication.util.AuthUtil;
import com.adventnet.client.components.web.TransformerContext;
import com.adventnet.client.view.web.ViewContext;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.i18n.I18N;
import com.adventnet.iam.xss.IAMEncoder;
import com.adventnet.passtrix.MSPUtil;
import com.adventnet.passtrix.PMPNotificationUtils;
import com.adventnet.passtrix.PersistenceHandler;
import com.adventnet.passtrix.PersonalUtils;
import com.adventnet.passtrix.ResourceUtils;
import com.adventnet.passtrix.client.util.ClientUtil;
import com.adventnet.passtrix.edition.FeatureEditionMapper;
import com.adventnet.passtrix.pki.PKIDataProcessor;
import com.adventnet.passtrix.reports.CustomReportUtils;
import com.adventnet.passtrix.role.RoleConstants;
import com.adventnet.passtrix.role.Roles;
import com.adventnet.passtrix.role.util.RoleUtil;
import com.adventnet.passtrix.utils.AutoLogonHelperUtil;
import com.adventnet.passtrix.utils.I18NUtil;
import com.adventnet.passtrix.utils.LandingServerUtils;
import com.adventnet.passtrix.utils.PMPOfflineUtils;
import com.adventnet.persistence.DataObject;
import com.calvodex.pki.license.PKILicenseMgmt;

import java.util.Arrays;
import java.util.Hashtable;
import java.util.List;

import javax.servlet.http.HttpServletRequest;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Holds no fields, so every result depends only on the arguments, the request and the static
 * utility state it queries.
 */
public class GeneralMenuHandler extends PMPEmberMenuHandler
{
	/**
	 * Returns 1 to offer the item and 0 to refuse it. It returns 2 for the Box and Amazon upload
	 * items when their upload setting or account details are missing. Checks run in a fixed order
	 * and the first matching gate returns, so an id that reaches a gate is decided there. Ids that
	 * no gate names fall through to 1.
	 */
	@Override
	public int handleMenuItem(final String menuItemId, final ViewContext viewContext, final TransformerContext tc)
	{
		// Any result other than 1 from the parent is passed through unchanged, so a parent refusal
		// always wins over the checks below.
		final int superHandleMenuItemReturnValue = super.handleMenuItem(menuItemId, viewContext, tc);
		if(superHandleMenuItemReturnValue!=1)
		{
			return superHandleMenuItemReturnValue;
		}
		final HttpServletRequest request = viewContext.getRequest();
		// The Resource_Edit feature role is mapped to its container role name and tested on the
		// request. This runs for every item, even those outside the list below.
		final boolean isResourceEditRole = request.isUserInRole(Roles.FeatureRole.get("Resource_Edit").roleName);
		final String[] menuWithResEditRole = {"BulkEditResourceMenu","BulkRestrictRDPMenu","BulkAutoLogonChangeResourceMenu","BulkEditBookmarkletMenu", "RemoteSyncDetailsMenu","BulkPasswordChangeMenu","BulkAccessControlMenu","updatePasswordPolicyMenu"};
		
		final List<String> menuWithResEditRoleList=Arrays.asList(menuWithResEditRole);
		// Bulk resource items need Resource_Edit. For example, BulkPasswordChangeMenu for a user
		// without that role returns 0 here, before any other check.
		if (menuWithResEditRoleList.contains(menuItemId) && !isResourceEditRole)
		{
			return 0;
		}
		// ImportFromAD needs both the Resource_Discover role and ClientUtil.isWindows, and failing
		// either refuses it. getExtraOptions gives this same item its dialog URL.
		if (menuItemId.equals("ImportFromAD") && (!request.isUserInRole(Roles.FeatureRole.get("Resource_Discover").roleName) || !ClientUtil.isWindows))
		{
			return 0;
		}

		// The bulk recording edit needs the own-managed session-recording configure role, not
		// Resource_Edit.
		if (menuItemId.equals("BulkEditRecordingResourceMenu") && !request.isUserInRole(Roles.FeatureRole.get("RemoteSessionRecording_Configure_OwnManaged").roleName))
		{
			return 0;
		}
		// These are the roles on the logged-in credential, as opposed to the container roles
		// tested with isUserInRole. Both SSH items require SSHKey in this list, and a null list
		// counts as lacking it.
		final List roleName =AuthUtil.getUserCredential().getRoles();
		if(menuItemId.equals("CreateAndDeployMenu"))
		{
			// The flag starts false, so if the license check throws, the trace is printed and the
			// item is refused by the test below.
			boolean isPKILicenseCountAvailable = false;
			try
			{
				isPKILicenseCountAvailable = PKILicenseMgmt.getInstance().doLC(0);
			}
			catch (Exception e)
			{
				e.printStackTrace();
			}
			// All four must pass: a true license check, a key-manager license count above zero (a
			// count of 0 refuses), a non-null role list, and SSHKey in that list. Success returns
			// 1 at once, skipping the later checks.
			if(!isPKILicenseCountAvailable || PKIDataProcessor.getKeyMangagerAvailableLicenseCount() <= 0L || roleName==null || !roleName.contains("SSHKey"))
			{
				return 0;
			}
			return 1;
		}
		// Both offline-upload checks share this try. Any exception, from the user-id lookup or
		// from a settings read, refuses the item with 0 instead of propagating.
		try
		{
			if (menuItemId.equals("ExportPasswordsToBox"))
			{
				final long userId = PersistenceHandler.getUserId(request);
				final Hashtable hash = PMPOfflineUtils.getBoxAccountDetails();
				// With the home tab off, the item is refused with 0 even when the per-user upload
				// setting is on. This test runs before that setting is read.
				if(!PMPOfflineUtils.isHomeTabEnabled())
				{
					return 0;
				}
				// If this user's IS_BOX upload setting is off, or no Box account details are
				// stored, the result is 2 rather than 0. When both pass, control leaves the block
				// and reaches the final 1.
				if(!PMPOfflineUtils.isUploadToOfflineDeviceEnabled(userId,"IS_BOX") || hash.isEmpty())
				{
					return 2;
				}
			}
			// Amazon S3 follows the same two steps as Box, under key IS_AMAZONS3, but with no
			// account-details check.
			if (menuItemId.equals("ExportPasswordsToAmazon"))
			{
				final long userId = PersistenceHandler.getUserId(request);
				if(!PMPOfflineUtils.isHomeTabEnabled())
				{
					return 0;
				}
				if(!PMPOfflineUtils.isUploadToOfflineDeviceEnabled(userId,"IS_AMAZONS3"))
				{
					return 2;
				}
			}
		}
		catch (Exception e)
		{
			e.printStackTrace();
			return 0;
		}
		if(menuItemId.equals("AssociateKeyMenu"))
		{

			// Unlike CreateAndDeployMenu, this item needs only the SSH edition license and the
			// SSHKey role, with no license-count check.
			if(!FeatureEditionMapper.isSSHLicensed() || roleName==null || !roleName.contains("SSHKey"))
			{
				return 0;
			}
			return 1;
		}
		// Exporting passwords depends only on the per-user XLS export setting.
		if (menuItemId.equals("ExportPasswordsMenu"))
		{
			final long userId = PersistenceHandler.getUserId(request);
			boolean isExportToXLSEnabled = false;
			try
			{
				// A failed read is printed and leaves the flag false, so the item is refused.
				isExportToXLSEnabled = PMPOfflineUtils.isExportToXLSEnabled(userId);
			}
			catch (Exception e)
			{
				e.printStackTrace();
			}
			if(!isExportToXLSEnabled){
				return 0;
			}
		}
		// This is the default for every id that no gate above refused or decided.
		return 1;
	}

	/**
	 * Builds the display options for one menu item in one view. The item-id chain and the view-id
	 * chains are independent, so one item can receive keys from both. Each CustomRole branch
	 * returns early, and every other path reaches the final return. Inside the try, exceptions are
	 * printed and the object built so far is returned. The parent call and the first two puts sit
	 * outside the try, so failures there propagate to the caller.
	 */
	@Override
	public JSONObject getExtraOptions(final String menuItemId, final ViewContext vc, final TransformerContext context) throws Exception {
		
		// This object may be replaced entirely in the SQL-conflict branch.
		JSONObject menuDetails = super.getExtraOptions(menuItemId,vc,context);
		
		// The view's unique id selects the second dispatch and is embedded in the exportOffline
		// onclick strings.
		final String viewName= vc.getUniqueId();
		final HttpServletRequest request = vc.getRequest();
		// Both keys are built by suffixing the item id. For example, SettingsMenu gives menuClass
		// "SettingsMenuclass" and menuWidth "SettingsMenuwidth". Every item gets them before any
		// branch runs.
		menuDetails.put("menuClass", menuItemId + "class");
		menuDetails.put("menuWidth", menuItemId + "width");
	    try
		{
			// This is a standalone if, so the chain below is still tested for this item.
			if(menuItemId.equals("ManageTypesMenu"))
			{
				final boolean showAsRoute = true;
				
				menuDetails.put("showAsRoute" , showAsRoute);
			}

			

	    	// On a slave server the settings item gets the disabled icon and the literal text
	    	// "Slave Message". Otherwise it gets the enabled edit icon.
	    	if(menuItemId.equals("SettingsMenu"))
	    	{
	    		if(!ClientUtil.isSlave())
	    		{
	    			menuDetails.put("menuIcon" , "/themes/passtrix/images/editicon.gif");
	    		}
	    		else
	    		{
	    			menuDetails.put("menuIcon" , "/themes/passtrix/images/edit_disabled.gif");
	    			menuDetails.put("menuMessage" , "Slave Message");
	    		}
	    		
	    	}
	    	else if(menuItemId.equals("ImportFromAD"))
	    	{
				// The dialog URL always names ResourceView, whatever view the menu appears in.
				menuDetails.put("menuUrl" , "ImportFromAD.ec?VIEWNAME=ResourceView");	    		
	    		menuDetails.put("dialogTitle" , I18N.getMsg("pmp.mid.Import_From_AD"))	;	    		
	    	}	
	    	else if(menuItemId.equals("UserShareMenu"))
	    	{
	    		
	    		// Slave servers get the disabled ownership icon and the "Slave Message" text.
	    		// Otherwise isOwner is true and the enabled icon is set.
	    		if(!ClientUtil.isSlave())
	    		{
	    			final boolean isOwner = true;
	    			
	    			if(!isOwner){
	    				menuDetails.put("menuIcon" , "/themes/passtrix/images/change_ownership_disabled.gif");
	    				menuDetails.put("menuMessage" , "java.GeneralTransformer.User_does_not_own_any");
	    			}else{
	    				menuDetails.put("menuIcon" , "/themes/passtrix/images/change_ownership_ico.gif");
	    			}
	    		}
	    		else
	    		{
	    			menuDetails.put("menuIcon" , "/themes/passtrix/images/change_ownership_disabled.gif");
	    			menuDetails.put("menuMessage" , "Slave Message");
	    		}
	    		
	    	}
	    	else if(menuItemId.equals("SQLConflictRepMenuId"))
	    	{
	    		// These three values come from the conflict-details row: the conflicting column
	    		// value, the table name and the row id. If TABLENAME is null, toUpperCase throws,
	    		// the outer catch prints it, and the method returns the object built so far.
	    		String columnValue=(String) context.getAssociatedPropertyValue("Ptrx_SQLConflictDetails.COLUMNVALUE");
	    		String tableName=(String) context.getAssociatedPropertyValue("Ptrx_SQLConflictDetails.TABLENAME");
	    		Long rowId = (Long) context.getAssociatedPropertyValue("Ptrx_SQLConflictDetails.ROWID");
	    		JSONObject sqlConflictMenu = new JSONObject();
	    				// Matching ignores case because of toUpperCase. For example,
	    				// "Ptrx_Account" becomes PTRX_ACCOUNT and is handled by setAccountDetails
	    				// with the row id. A table not listed leaves sqlConflictMenu as the empty
	    				// object.
	    				switch(tableName.toUpperCase())
	    				{
	    					case "PTRX_RESOURCE":
	    						sqlConflictMenu=setResourceDetails(rowId);
	    						break;
	    					case "PTRX_ACCOUNT":
	    						sqlConflictMenu=setAccountDetails(rowId);
	    						break;
	    					case "PTRX_RESOURCEGROUP":
	    						sqlConflictMenu=setResourceGroupDetails(columnValue,rowId);
	    						break;
	    					case "PTRX_USERGROUP":
	    						sqlConflictMenu=setUserGroupDetails(rowId);
	    						break;
	    					case "PTRX_AUTOLOGONHELPER":
	    						sqlConflictMenu=setAutoLogonDetails(columnValue,rowId);
	    						break;
	    					case "PTRX_LISTENERDETAILS":
	    						sqlConflictMenu=setListenerDetails(columnValue,rowId);
	    						break;
	    					case "PTRX_CRVIEWCREATED":
	    						sqlConflictMenu=setCRViewDetails(columnValue,rowId);
	    						break;
	    					case "PTRX_RESOURCESYSTEM":
	    						sqlConflictMenu=setResourceSystem(columnValue,rowId);
	    						break;
	    				}
	    		// The helper's object replaces menuDetails outright, dropping the parent's keys
	    		// and the menuClass and menuWidth set above. For an unlisted table the item ends
	    		// up with no keys at all.
	    		menuDetails = sqlConflictMenu;
	    	}
	    	else if (menuItemId.equals("ExportGroupPasswordMenu"))
	    	{
	    		// These branches set only a fixed icon and title. Some titles are literal English,
	    		// while others are looked up through I18N.getMsg.
	    		menuDetails.put("menuIcon" , "/themes/passtrix/images/export-html-scheduled_d.png");
	    		menuDetails.put("menuTitle" , "Export Group Passwords");	
	    	}
	    	else if(menuItemId.equals("NotifyMenu"))
	    	{
	    		menuDetails.put("menuIcon" , "/themes/passtrix/images/action_profile.gif");
	    		menuDetails.put("menuTitle" , "PasswordNotify");	    			    		
	    	}
			else if(menuItemId.equals("ScheduleGroupDiscoveryMenu"))
			{
	    		menuDetails.put("menuIcon" , "/themes/passtrix/images/import_now_ico_d.gif");
	    		menuDetails.put("menuTitle" , "Schedule Group Discovery");			
			}
	    	else if(menuItemId.equals("CellBulkPassChangeMenu"))
			{
	    	    menuDetails.put("menuIcon" , "/themes/passtrix/images/change_password.gif");
	    		menuDetails.put("menuTitle" , I18N.getMsg("jsp.resources.ResourceView.Perform_Password_Reset"));
			}
	    	else if(menuItemId.equals("PasswordRotationMenu"))
			{
	    		menuDetails.put("menuIcon" , "/themes/passtrix/images/password_reset.gif");
	    		menuDetails.put("menuTitle" , I18N.getMsg("java.ReportUtil.Schedule_Password_Reset_for_Resource"));
			}
			else if(menuItemId.equals("ResGrpIntegrityCheckMenu"))
			{
				menuDetails.put("menuIcon" , "/themes/passtrix/images/psync.gif");
				menuDetails.put("menuTitle" , I18N.getMsg("java.GeneralTransformer.Verify_Password"));
			}
	    	else if(menuItemId.equals("EditResGroupMenuItem"))
	    	{
	    		menuDetails.put("menuIcon" , "/themes/passtrix/images/editicon.gif");
    			menuDetails.put("menuTitle" , I18N.getMsg("java.ResGrpTransformer.Edit_Resource_Group"));
	    			    		
	    	}

	    	else if(menuItemId.equals("ExportPasswordsMenuItem"))
	    	{

				// GROUPID is JavaScript-encoded before it is placed inside the single-quoted
				// onclick arguments. When the parameter is absent, the plain-text branch uses '0'
				// in place of an id.
				String gId = request.getParameter("GROUPID");
				String groupType = request.getParameter("GROUP_TYPE");
				String encodedGId = gId != null ? IAMEncoder.encodeJavaScript(gId) : null;

	    		// Builds a three-entry array in fixed order: plain-text export, HTML export, then
	    		// Dropbox upload. Each entry is either active with an onclickMethod or disabled
	    		// with a title, isDisabled and cssClass "disable".
	    		JSONArray exportArray = new JSONArray();
	    		JSONObject exportJson = new JSONObject();
				long userId = PersistenceHandler.getUserId(request);
				// This tests the Administrator container role, as a boxed Boolean that is unboxed
				// in the if tests below.
				Boolean isAdmin = request.isUserInRole("Administrator");
				ResourceUtils.getLeftContainerStatus();
				// Each per-user setting is read once here and reused across all three entries.
				// isOfflineAllowed is the home-tab switch.
				boolean isReasonForExport = PMPOfflineUtils.isXLSReasonEnabled(userId);
				boolean isExportToXLSEnabled =  PMPOfflineUtils.isExportToXLSEnabled(userId);
				boolean isExportToHTMLEnabled = PMPOfflineUtils.isExportToHTMLEnabled(userId);
				boolean isUploadToDropboxEnabled = PMPOfflineUtils.isUploadToOfflineDeviceEnabled(userId,"IS_DROPBOX");
				boolean isOfflineAllowed = PMPOfflineUtils.isHomeTabEnabled();
				
				// The plain-text entry can be enabled only when the home tab is on and at least
				// one of XLS, HTML or Dropbox is allowed. The group type must also be non-null and
				// neither personal list, or exactly Tree History. For example, with groupType null
				// both last clauses fail, and the entry is disabled with the non-admin message
				// even for administrators.
				if (isOfflineAllowed &&(isExportToXLSEnabled || isExportToHTMLEnabled || isUploadToDropboxEnabled) &&  (((groupType !=null && !groupType.equals("My Recent Passwords") && !groupType.equals("My Favourite Passwords") ))|| ("Tree History".equals(groupType))))
				{
					// groupType is non-null here. A regular group takes the first branch, and so
					// does Tree History with XLS off. Tree History with XLS on takes the else
					// branch below.
					if( !((groupType.equals("My Recent Passwords") || groupType.equals("My Favourite Passwords")) || (groupType.equals("Tree History")))|| !isExportToXLSEnabled)
					{
						// Every active variant uses emberActionName exportAsAppendingSearchValues.
						// When a reason is required, isReason is true and the onclick opens the
						// reason dialog. Otherwise exportXLS is called with the PasswordView
						// table, the group id and the localized NA text.
						if(isExportToXLSEnabled)
						{
							exportJson.put("displayName", I18N.getMsg("jsp.admin.pmpoffline.OfflineUserSettings_Export_Plain_Text"));
							exportJson.put("USERID", userId);
							// With a GROUPID, the encoded id is passed; without one, the literal
							// '0' is passed.
							if(gId !=null)
							{
								if(isReasonForExport)
								{
									exportJson.put("emberActionName", "exportAsAppendingSearchValues");
									exportJson.put("isReason",true);
									exportJson.put("onclickMethod", "showReasonDialog('exportPasswordView','"+encodedGId+"')");
								}
								else
								{
									exportJson.put("emberActionName", "exportAsAppendingSearchValues");
									exportJson.put("onclickMethod", "exportXLS(document.getElementById('PasswordView_TABLE'),'"+encodedGId+"','"+I18N.getMsg("java.AddAccountAction.NA")+"');");
								}
							}
							else
							{
								if(isReasonForExport)
								{
									exportJson.put("emberActionName", "exportAsAppendingSearchValues");
									exportJson.put("isReason",true);
									exportJson.put("onclickMethod", "showReasonDialog('exportPasswordView','0')");									
								}
								else
								{
									exportJson.put("emberActionName", "exportAsAppendingSearchValues");
									exportJson.put("onclickMethod", "exportXLS(document.getElementById('PasswordView_TABLE'),'0','"+I18N.getMsg("java.AddAccountAction.NA")+"')");
								}
							}

						}
						else
						{
							// With XLS off, only administrators get a disabled entry with the
							// admin message. For other users exportJson stays empty and is still
							// appended as the first array element.
							if(isAdmin)
							{
								exportJson.put("displayName", I18N.getMsg("jsp.admin.pmpoffline.OfflineUserSettings_Export_Plain_Text"));
								exportJson.put("title", I18N.getMsg("jsp.resources.ResourceView.you_are_not_allowed_to_export_xls_admin"));
								exportJson.put("isDisabled",true);
								exportJson.put("cssClass",  "disable");
							}
						}
					}
					else
					{
						// Tree History with XLS on passes encodedGId to the reason dialog but '0'
						// to the direct exportXLS call.
						exportJson.put("displayName", I18N.getMsg("jsp.admin.pmpoffline.OfflineUserSettings_Export_Plain_Text"));
						if(isReasonForExport)
						{
							exportJson.put("emberActionName", "exportAsAppendingSearchValues");
							exportJson.put("isReason",true);
							exportJson.put("onclickMethod", "showReasonDialog('exportPasswordView','"+encodedGId+"')");									
						}
						else
						{
							exportJson.put("emberActionName", "exportAsAppendingSearchValues");
							exportJson.put("onclickMethod", "exportXLS(document.getElementById('PasswordView_TABLE'),'0','"+I18N.getMsg("java.AddAccountAction.NA")+"');");
						}
					}
				}
				else
				{
					// In this branch the entry is disabled with the non-admin message whatever the
					// user's role.
					exportJson.put("displayName", I18N.getMsg("jsp.admin.pmpoffline.OfflineUserSettings_Export_Plain_Text"));
					exportJson.put("title",I18N.getMsg("jsp.resources.ResourceView.you_are_not_allowed_to_export_xls"));
					exportJson.put("isDisabled",true);
					exportJson.put("cssClass", "disable");
				}
				// The first entry is appended whatever it ended up containing, so the array
				// positions stay fixed.
				exportArray.put(exportJson);

				exportJson = new JSONObject();
				// HTML export needs the home tab, the HTML setting and the
				// ExportPassword_EncrytedHTML feature role. When refused, it reuses the XLS
				// message keys, with the admin wording for administrators.
				if(isOfflineAllowed && isExportToHTMLEnabled && request.isUserInRole(Roles.FeatureRole.get("ExportPassword_EncrytedHTML").roleName))
				{
				exportJson.put("displayName",I18N.getMsg("jsp.resources.ResourceView.Export_as_HTML"));
				exportJson.put("onclickMethod","exportOffline('ExportAsHTML','"+viewName+"')");
				}
				else if(isAdmin)
				{
					exportJson.put("displayName",I18N.getMsg("jsp.resources.ResourceView.Export_as_HTML"));
					exportJson.put("title",I18N.getMsg("jsp.resources.ResourceView.you_are_not_allowed_to_export_xls_admin"));
					exportJson.put("isDisabled",true);
					exportJson.put("cssClass", "disable");
				}
				else
				{
					exportJson.put("displayName",I18N.getMsg("jsp.resources.ResourceView.Export_as_HTML"));
					exportJson.put("title",I18N.getMsg("jsp.resources.ResourceView.you_are_not_allowed_to_export_xls"));
					exportJson.put("isDisabled",true);
					exportJson.put("cssClass", "disable");
				}
				exportArray.put(exportJson);




						// The Dropbox entry always carries its display name. It is enabled only
						// with the home tab on and the Dropbox setting on, and demo mode still
						// disables it with ClientUtil.demoMessage.
						exportJson = new JSONObject();
						exportJson.put("displayName",I18N.getMsg("jsp.resources.ResourceView.Upload_to_Dropbox"));
						if(isOfflineAllowed && isUploadToDropboxEnabled)
						{

							if(ClientUtil.isDemo)
							{
								exportJson.put("title",ClientUtil.demoMessage);
								exportJson.put("isDisabled",true);
								exportJson.put("cssClass", "disable");
							}
							else
							{
							    exportJson.put("onclickMethod","exportOffline('uploadFileToDB','"+viewName+"')");
							}
						}
						else if (isAdmin)
						{
							exportJson.put("title",I18N.getMsg("jsp.resources.ResourceView.you_are_not_allowed_to_export_xls_admin"));
							exportJson.put("isDisabled",true);
							exportJson.put("cssClass", "disable");
						}
						else
						{
								exportJson.put("title",I18N.getMsg("jsp.resources.ResourceView.you_are_not_allowed_to_export_xls"));
								exportJson.put("isDisabled",true);
								exportJson.put("cssClass", "disable");
						}
				
				exportArray.put(exportJson);


				
		
				
	    		// The array goes under menuArray. The view dispatch below still runs afterwards.
	    		menuDetails.put("menuArray", exportArray);
	    		
	    	} 
	    	
	    	// This is the second dispatch, by view id. For LandingServerList, every item ends with
	    	// action, tooltip and src keys, even an item no branch below matches. In that case
	    	// action is empty and text and icon stay null.
	    	if(viewName.equals("LandingServerList")){	    		
	    		
	    		// The empty action is what every disabled or unmatched path leaves in place.
	    		String action = "";
	    		String text = null;
	    		String icon = null;
	    		// The row's landing-server id and its creator are fetched for every item in this
	    		// view. The creator is compared with the current user through Long.equals, which
	    		// compares values.
	    		Long landingServerId= (Long) context.getAssociatedPropertyValue("LANDINGSERVERID");
	    		Long userId = PersistenceHandler.getUserId(request);
	    		Long createdUserId = LandingServerUtils.getLSCreatedUserId(landingServerId);
	    		// Edit and configure are enabled on any non-slave server, with no ownership check.
	    		if (menuItemId.equals("EditLandingServerMenu")) {
					if(!ClientUtil.isSlave())
	    			{
	    				action = "invokeMenuAction";
	    				text = I18N.getMsg("java.LandingServerTransformer.Modify_Landing_Server");
	    				icon = "icon-edit iconlf normal";
	    			}
					else
					{
						text = I18N.getMsg("java.GeneralTransformer.Slave_is_not_permitted_to");
						icon = "icon-edit iconlf normal disable";
					}	
	    		}
	    		else if (menuItemId.equals("ConfigureLandingServerResourcesMenu")){
					if(!ClientUtil.isSlave())
    				{
						action = "invokeMenuAction";
						text = I18N.getMsg("java.LandingServerTransformer.Configure_Resources_for_Landing_Server");	    			
						icon = "icon-configuration iconlf normal";
					}
					else
					{
						text = I18N.getMsg("java.GeneralTransformer.Slave_is_not_permitted_to");
						icon = "icon-configuration iconlf disable normal";
					}	
	    		}
	    		else if (menuItemId.equals("SingleDeleteLandingServerMenu")) {
					if(!ClientUtil.isSlave())
    				{
						// Deletion needs both an unused profile and the current user as creator.
						// If the user is not the creator, the creator message overwrites the
						// in-use message. If the user is the creator but the profile is in use,
						// the in-use message stays.
						if(!LandingServerUtils.isLandingServerProfileUsed(landingServerId) && userId.equals(createdUserId)){
							action = "invokeMenuAction";
							text = I18N.getMsg("pmp.vct.Delete_Landing_Server");	    			
							icon = "icon-delete iconlf normal";
						}else{
							text = I18N.getMsg("java.LandingServerTransformer.LandingServer_is_used_by_resources");
							if(!userId.equals(createdUserId)){
								text = I18N.getMsg("java.LandingServerTransformer.User_not_allowed_to_delete_landing_server");
							}
							icon = "icon-delete iconlf disable normal";
						}	
					}
					else
					{
						text = I18N.getMsg("java.GeneralTransformer.Slave_is_not_permitted_to");
						icon = "icon-delete iconlf disable normal";
					}	
	    		}
	    		else if (menuItemId.equals("LangingServerReportMenuItem")) {
	    			// This item is gated by the LandingServer_Report feature role. It writes
	    			// onClickMethod and cssClass directly, leaves icon null and action empty, and
	    			// sets only text for the shared tooltip below.
	    			boolean isAdmin = request.isUserInRole(Roles.FeatureRole.get("LandingServer_Report").roleName);
	    			if(isAdmin){
	    				menuDetails.put("onClickMethod","centrePopup('/LandingServerReport.cc?LANDINGSERVERID="+ landingServerId +"','res',950,610,'yes',1)");	
	    				menuDetails.put("cssClass","icon-pmp-reports iconlf normal");
	    				text = I18N.getMsg("java.LandingServerTransformer.List_of_Resources_using_this_landing_server");
	    			}
	    			else{
	    				menuDetails.put("onClickMethod","");	
	    				menuDetails.put("cssClass","icon-pmp-reports iconlf normal disable");
	    				text = I18N.getMsg("java.LandingServerTransformer.Landing_Server_Report_cannot_be_generated_by_Password_Administrators");
	    			}
	    		}
	    		// Shared output for this view: the tooltip shows the text chosen above, and src is
	    		// the icon class string.
	    		menuDetails.put("action",action);
                menuDetails.put("onMouseOverMethod","Tip('"+text+"',this);");
                menuDetails.put("onMouseOutMethod","UnTip(this);");
                menuDetails.put("src",icon);

	    	}
	    	else if(viewName.equals("UDFAccounts") || viewName.equals("UDFAccountsWithoutDefaultAccounts"))
	    	{
	    		// LOGIN_NAME selects whose four built-in personal category ids are looked up.
	    		// Comparing the row's UDFACCOUNTID with them separates built-in categories from
	    		// custom ones.
	    		String login = request.getParameter("LOGIN_NAME");
	    		String tmpValue = (String) context.getAssociatedPropertyValue("ACCNAME");
	    	    long tmpUid = (Long) context.getAssociatedPropertyValue("UDFACCOUNTID");
	    	    long webId = I18NUtil.getPersonalUdfId(login, "Web Accounts");
	    	    long bankId = I18NUtil.getPersonalUdfId(login, "Banking");
	    	    long creditId = I18NUtil.getPersonalUdfId(login, "Credit Cards");
	    	    long contId = I18NUtil.getPersonalUdfId(login, "Contacts");
	    		// A built-in category links to its fixed customize view, titled by its localized
	    		// category name. When default categories are disabled, that URL is empty. A custom
	    		// category always gets a URL with the URL-encoded name. cssClass becomes
	    		// "disabled" whenever defaults are disabled, including for custom categories.
	    		if (menuItemId.equals("ManageCategoriesCustItem"))
	    		{
					String url = null;
					String displayName = null;
					String cssClass = "personalCategoryIcon";
					boolean defaultDisabled = PersonalUtils.isPersonalDefaultCategoriesDisabled();
					if(webId==tmpUid){
						url = defaultDisabled ? "" : "PersonalRightView.ec?childView=CustomizeWebAccounts&isFromManage=true&category="+I18N.getMsg("pmp.vct.Customize_Web_Accounts");
						displayName = I18N.getMsg("jsp.personal.PersonalTabView.Web_Accounts") ;
					}
					else if(bankId==tmpUid){
						url = defaultDisabled ? "" : "PersonalRightView.ec?childView=CustomizeBankAccounts&isFromManage=true&category="+I18N.getMsg("pmp.vct.Customize_Bank_Accounts");
						displayName = I18N.getMsg("jsp.personal.PersonalTabView.Banking") ;
					}
					else if(creditId==tmpUid){
						url = defaultDisabled ? "" : "PersonalRightView.ec?childView=CustomizeCreditAccounts&isFromManage=true&category="+I18N.getMsg("pmp.vct.Customize_Credit_Accounts");
						displayName = I18N.getMsg("jsp.personal.PersonalTabView.Credit_Cards") ;
					}
					else if(contId==tmpUid){
						url = defaultDisabled ? "" : "PersonalRightView.ec?childView=CustomizeContactAccounts&isFromManage=true&category="+I18N.getMsg("pmp.vct.Customize_Contact_Accounts");
						displayName = I18N.getMsg("jsp.personal.PersonalTabView.Contacts");
					}
					else{
						url = "PersonalRightView.ec?childView=UDFCustomizeAccounts&ACCNAME="+IAMEncoder.encodeURL(tmpValue)+"&UDFACCOUNTID="+tmpUid+"&isFromManage=true"+"&category="+I18N.getMsg("pmp.vct.Customize_Accounts");
						displayName = tmpValue;
					}
	    			menuDetails.put("url" , url);
					menuDetails.put("cssClass", defaultDisabled ? "disabled" : cssClass);
					menuDetails.put("displayName", displayName);
	    		}
	    		else if (menuItemId.equals("DeleteManageCategoriesMenuItem")){
	    			String src = null;
	    			String action= "";
	    			String title = "";
					if(ClientUtil.isSlave())
					{
						src = "icon-delete iconlf disable";
						title = I18N.getMsg("java.PMPAPIUtils.Operation_is_not_allowed_in");
					}
	    			else if(!(webId==tmpUid || bankId==tmpUid || creditId==tmpUid || contId==tmpUid)) {
						action = "invokeMenuAction";
						src = "icon-delete iconlf" ;
						title = I18N.getMsg("Delete") ;
					}
					else {
						src = "icon-delete iconlf disable";
						title = I18N.getMsg("jsp.personal.UDFAccounts.Delete_Category_not_allowed");
					}
					menuDetails.put("src" , src);
					menuDetails.put("onMouseOverMethod","Tip('"+title+"',this);");
	                menuDetails.put("onMouseOutMethod","UnTip(this);");
	                menuDetails.put("action", action);
	    		}
	    		else if(menuItemId.equals("EditManageCategoriesMenuItem")) {
					String src = null;
					String url = "";
	    			String title = "";
					if(ClientUtil.isSlave())
					{
						src = "icon-edit iconlf disable";
						title = I18N.getMsg("java.PMPAPIUtils.Operation_is_not_allowed_in");
					}
					else if(!(webId==tmpUid || bankId==tmpUid || creditId==tmpUid || contId==tmpUid)) {
						src = "icon-edit iconlf" ;
						url = "EditUDFCategory.ec?UDFACCOUNTID="+tmpUid+"&ACCNAME="+ClientUtil.EncodeString(tmpValue);
						title = I18N.getMsg("jsp.personal.UDFAccounts.Edit_Category") ;
					}
					else {
						src = "icon-edit iconlf disable";
						title = I18N.getMsg("jsp.personal.UDFAccounts.Edit_Category_not_allowed");
					}
					menuDetails.put("src" ,src);
					menuDetails.put("url" , url);
					menuDetails.put("onMouseOverMethod","Tip('"+title+"',this);");
	                menuDetails.put("onMouseOutMethod","UnTip(this);");
					
				}
				else if(menuItemId.equals("SetDefaultManageCategoriesMenuItem")) {
					Long userid = PersistenceHandler.getUserId(request);
					String src = null;
	    			String title = null;
	    			String action= "";
					String cssStyle = "";
						String url = "";				
					String  storedDefaultValue=AutoLogonHelperUtil.getUserPreferredView("PERSONALTABVIEW" , userid);
					String vName = "MailAccount";
					if(webId==tmpUid){
						vName = "MailAccount";
					}
					else if(bankId==tmpUid){
						vName = "Banking";
					}
					else if(creditId==tmpUid){
						vName = "CreditCard";
					}
					else if(contId==tmpUid){
						vName = "Contacts";
					}
					else{
						vName = "UDFAccDetails_"+ tmpUid;
					}
					if(storedDefaultValue!=null && storedDefaultValue.equals(vName)){
						src = "icon-set-default-blk iconlf";
						title = I18N.getMsg("java.UserDefinedFieldsTransformer.Default_View");
						cssStyle = "margin-left:30px";
					}else {
						if(!ClientUtil.isSlave())
		    			{
							src = "icon-set-default iconlf";
							// The category name is JavaScript-encoded before it becomes the
							// argument of the localized message.
							title = I18N.getMsg("java.UserDefinedFieldsTransformer.Set_as_default_view" , new Object[]{IAMEncoder.encodeJavaScript(tmpValue)});
							action = "invokeMenuAction";
							url = "jsp/xmlhttp/AutoLogonAjaxResponse.jsp?RequestType=updatePersonalTabPref&VIEWNAME="+vName;
							cssStyle = "margin-left:30px";
						}
						else
	    				{
							src = "icon-set-default iconlf";
							title = I18N.getMsg("java.GeneralTransformer.Slave_is_not_permitted_to");
							cssStyle = "margin-left:30px";
						}
					}
					menuDetails.put("src" , src);
					menuDetails.put("onMouseOverMethod","Tip('"+title+"',this);");
	                menuDetails.put("onMouseOutMethod","UnTip(this);");
	                menuDetails.put("style",cssStyle);
					menuDetails.put("action",action);
					menuDetails.put("url",url);
				}
	    	}
	    	else if(viewName.contains("OrganizationRequestList"))
	    	{
	    		Long userID = PersistenceHandler.getUserId(request);
	    		Long createdUserId = (Long) context.getAssociatedPropertyValue("USERID");
	    		Long manUserId = (Long) context.getAssociatedPropertyValue("MANAGEDADMINID");
	    		// The defaults are the not-authorized title, an empty action and the orgdisable
	    		// class. Items in this view other than approve and reject get none of these keys.
	    		String title = I18N.getMsg("java.ListenerTransformer.You_are_not_authorized_to");
	    		String action = "";
	    		String displayName = null;
	    		String cssClass = "orgdisable";
	    		if(menuItemId.equals("ApproveIndOrgManRequest") || menuItemId.equals("RejectIndOrgManRequest"))
	    		{
	    			displayName = menuItemId.equals("ApproveIndOrgManRequest") ? I18N.getMsg("java.ListenerTransformer.Approve") : I18N.getMsg("java.OrganizationTransformer.Reject");
	    			if(menuItemId.equals("ApproveIndOrgManRequest"))
	    			{
	    				title = I18N.getMsg("java.Transformer.Organization.Approve_Request");
	    				displayName = I18N.getMsg("java.ListenerTransformer.Approve");
	    				cssClass = "orgApprove";
	    			}
	    			else if(menuItemId.equals("RejectIndOrgManRequest"))
	    			{
	    				title = I18N.getMsg("java.Transformer.Organization.Reject_Request");
	    				cssClass = "orgReject";
	    				displayName = I18N.getMsg("java.OrganizationTransformer.Reject");
	    			}
	    			// neither the managing admin nor the requester may act on the request
	    			if(!userID.equals(manUserId) && !userID.equals(createdUserId))
	    			{
	    				// Only in that case is the action set. Otherwise the approve or reject
	    				// class and title still show, but the action stays empty.
	    				action = "invokeMenuAction";
	    			}
	    			menuDetails.put("action",action);
	    			menuDetails.put("displayName",displayName);
	    			menuDetails.put("anchorClass",cssClass);
	    			menuDetails.put("onMouseOverMethod","Tip('"+title+"',this);");
	                menuDetails.put("onMouseOutMethod","UnTip(this);");
	    		}
	    	}
			// This is a separate if, not part of the chain above, so it runs for any view id
			// starting with CustomRole. Each of its four items returns from inside, and other
			// items fall through to the final return.
			if(viewName.startsWith("CustomRole")) {
				boolean createdButNotApproved = false;
				String approvedBy = (String)context.getAssociatedPropertyValue("APPROVEDBY");
				String editrequest_modifiedBy = (String)context.getAssociatedPropertyValue("REQUESTER");
				Long roleId = (Long)context.getAssociatedPropertyValue("ROLEID");
				Boolean isDefaultRole = (Boolean)context.getAssociatedPropertyValue("DEFAULTROLE");
				String roleName = (String)context.getAssociatedPropertyValue("ROLENAME");
				// isDefault is non-null only when the row's role name matches a DefaultRoles
				// constant. defRole is compared below with the translated role name.
				String defRole = RoleUtil.getDefaultRole(true);
				RoleConstants.DefaultRoles isDefault = RoleConstants.DefaultRoles.get(roleName);
				String requester = request.getUserPrincipal().getName();
				Boolean isselected=(Boolean)context.getAssociatedPropertyValue("ISSELECTED");

				// A blank approver counts as not approved, so "  " behaves the same as null.
				if(approvedBy == null || approvedBy.trim().equals("")){
					createdButNotApproved = true;
				}
				if (menuItemId.equals("roleNameApprovedByItem") ) {
					String modifiedBy = (String)context.getAssociatedPropertyValue("MODIFIEDBY");
					String url=null;
					String title = null;
					String displayName = (String)context.getAssociatedPropertyValue("APPROVEDBY");
					String hoverText = null;
					
					// In MSP mode outside an organisation thread, a requester whose user id lies
					// in the MSP organisation range gets " (MSP)" appended. The equals tests below
					// then use the suffixed name.
					if (MSPUtil.isMSPEnabled && !MSPUtil.isMSPOrgInThread() && MSPUtil.isMSPOrgRangeId(PersistenceHandler.getUserId(requester))) {
						 requester = requester+" (MSP)";
					 }
					
					if (createdButNotApproved) {
						
						title =  I18N.getMsg("jsp.role.View_Role");
						// If the current user made the pending creation, the view opens with
						// operation=0 and the waiting text. Anyone else gets operation=3, the
						// process text and a hover naming the modifier.
						if(modifiedBy.equals(requester)){
							url = "/ViewRole.ec?ROLEID="+roleId+"&operation=0";
							displayName = I18N.getMsg("java.AccessControlUtils.Waiting_for_approval_Text");
						}
						else {
							url = "/ViewRole.ec?ROLEID="+roleId+"&operation=3";
							displayName = I18N.getMsg("java.role.process_role_creation");
							hoverText = I18N.getMsg("java.role.process_role_creation_by",new Object[]{modifiedBy});
						}
						
					}
					else if(editrequest_modifiedBy != null && !"".equals(editrequest_modifiedBy)) {
						title = I18N.getMsg("jsp.role.Role_Modification_Request");
						if(editrequest_modifiedBy.equals(requester)){
							url = "/RoleModificationRequest.ec?ROLEID="+roleId;		
							displayName = I18N.getMsg("java.AccessControlUtils.Waiting_for_approval_Text");					
						}
						else {
							url = "/RoleModificationRequest.ec?ROLEID="+roleId;	
							displayName = I18N.getMsg("java.role.process_role_modification");		
							hoverText = I18N.getMsg("java.role.process_role_modification_by",new Object[]{editrequest_modifiedBy});				
						}
					}
					// org.json removes a key when given null. So for an approved role with no edit
					// request, only displayName, holding the approver name, comes from these four
					// puts.
					menuDetails.put("title",title);
					menuDetails.put("url",url);
					menuDetails.put("displayName",displayName);
					menuDetails.put("hoverText",hoverText);
	    	    	return menuDetails;
	    		}
				else if (menuItemId.equals("CustomRoleEdit") ) {
					String iconClass = "icon-edit iconlf";
					if(isDefault != null) {
						menuDetails.put("onMouseOverMethod","Tip('"+I18N.getMsg("jsp.role.cannot_edit_default_role")+"',this);");
		                menuDetails.put("onMouseOutMethod","UnTip(this);");
		                iconClass = iconClass + " disable";
					}
					else if(createdButNotApproved){
						menuDetails.put("onMouseOverMethod","Tip('"+I18N.getMsg("jsp.role.can_only_edit_after_role_creation_approved")+"',this);");
		                menuDetails.put("onMouseOutMethod","UnTip(this);");
						iconClass = iconClass + " disable";
					}
					else if(editrequest_modifiedBy != null && !"".equals(editrequest_modifiedBy)) {
						if(editrequest_modifiedBy.equals(requester)){
		    				menuDetails.put("onMouseOverMethod","Tip('"+I18N.getMsg("Edit")+"',this);");
			                menuDetails.put("onMouseOutMethod","UnTip(this);");
		    				menuDetails.put("url","/AddRole.ec?ROLEID="+roleId);
		    				menuDetails.put("action","invokeMenuAction");
							menuDetails.put("width","800");		    				
		    			}
		    			else {
							menuDetails.put("onMouseOverMethod","Tip('"+I18N.getMsg("jsp.role.process_already_risen_edit_request")+"',this);");
			                menuDetails.put("onMouseOutMethod","UnTip(this);");
							iconClass = iconClass + " disable";
		    			}
					}
					else{
						menuDetails.put("onMouseOverMethod","Tip('"+I18N.getMsg("Edit")+"',this);");
		                menuDetails.put("onMouseOutMethod","UnTip(this);");
						menuDetails.put("url","/AddRole.ec?ROLEID="+roleId);
						menuDetails.put("action","invokeMenuAction");
						menuDetails.put("width","800");
					}
					menuDetails.put("cssClass",iconClass);
						return menuDetails;
				}	
				else if (menuItemId.equals("SetDefaultRoleMenu") ) {
					String actionName = "";
					String cssClass = "iconlf";
					int roleType =0;
					String title = null;
					String rName = null;
					
					// The translated name comes from Ptrx_LanguageMapping rows whose BASELANGUAGE
					// matches the role name. rName stays null when no such row exists.
					final Criteria cr= new Criteria(new Column("Ptrx_LanguageMapping", "BASELANGUAGE"), roleName, 0);
			        final DataObject db = PersistenceHandler.getObjects("Ptrx_LanguageMapping", cr);
					if(db.containsTable("Ptrx_LanguageMapping")) {
						rName = (String)db.getFirstValue("Ptrx_LanguageMapping","TRANSLATEDLANGUAGE");
					}
			        final Criteria crit= new Criteria(new Column("Ptrx_Role", "ROLENAME"), roleName, 0);
			        final DataObject dob = PersistenceHandler.getObjects("Ptrx_Role", crit);
					// roleType keeps its initial 0 when no Ptrx_Role row matches the name.
					if(dob.containsTable("Ptrx_Role")){
					
						roleType=(Integer) dob.getFirstValue("Ptrx_Role","ROLETYPE");
					
					}
					
					// The admin path is also taken when the Ptrx_Role lookup found nothing,
					// because roleType starts at 0.
					if(roleType == 0 ) {	//if Role is an admin role.						
						cssClass =cssClass+ " icon-set-default disable";
						
						menuDetails.put("onMouseOverMethod","Tip('"+I18N.getMsg("jsp.role.cannot_set_admin_as_default")+"',this);");
		                menuDetails.put("onMouseOutMethod","UnTip(this);");
						menuDetails.put("class",cssClass);
						
					
					}
					else {	//if Role is a non-admin role
						// A null rName never equals defRole, so a role without a mapping row is
						// not shown as the default.
						if(defRole.equals(rName)) {
							cssClass = cssClass+" icon-set-default-blk";
							title = "Default Role";
							
						}
						
						else {
							
							if(!ClientUtil.isSlave())
			    			{
								actionName = "invokeMenuAction";
								cssClass = cssClass+" icon-set-default";
								// The title is assembled with fixed English around the translated
								// name and is JavaScript-encoded when placed in the tooltip.
								title = I18N.getMsg("java.GeneralTransformer.Set")+" "+ rName +" as default Role";
								
							}
							else
							{
								
								cssClass = cssClass+ " disable";
								title = I18N.getMsg("java.GeneralTransformer.Slave_is_not_permitted_to");
							}
						}
						menuDetails.put("class",cssClass);
						menuDetails.put("onMouseOverMethod","Tip('"+IAMEncoder.encodeJavaScript(title)+"',this);");
		                menuDetails.put("onMouseOutMethod","UnTip(this);");
		                menuDetails.put("action",actionName);
					}
					// Pending creation overrides everything above: the tooltip is replaced, "
					// disable" is appended, the action is cleared, and the method returns. For
					// example, a non-admin role awaiting approval on a non-slave server ends with
					// class "iconlf icon-set-default disable".
					if(createdButNotApproved){
						
						menuDetails.put("onMouseOverMethod","Tip('"+I18N.getMsg("jsp.role.can_only_set_default_after_role_creation_approved")+"',this);");
		                menuDetails.put("onMouseOutMethod","UnTip(this);");
						cssClass=cssClass+" disable";
						menuDetails.put("class",cssClass);
						actionName = "";
						menuDetails.put("action",actionName);
						
						return menuDetails;
					}
					// A role whose ISSELECTED is false is disabled the same way but continues to
					// the shared return.
					if(!isselected){
						menuDetails.put("onMouseOverMethod","Tip('"+I18N.getMsg("jsp.role.can_only_set_default_if_enabled")+"',this);");
		                menuDetails.put("onMouseOutMethod","UnTip(this);");
						cssClass=cssClass+" disable";
						menuDetails.put("class",cssClass);
						
						actionName = "";
						menuDetails.put("action",actionName);
					}
					return menuDetails;

				}
				else if (menuItemId.equals("CustomRoleDelete") ) {
					
					String iconClass = "icon-delete iconlf";
					// Deletion needs both conditions: the name matches no DefaultRoles constant
					// and the row's DEFAULTROLE flag is false.
					if(isDefault == null && !isDefaultRole) {
						menuDetails.put("onMouseOverMethod","Tip('"+I18N.getMsg("Delete")+"',this);");
		                menuDetails.put("onMouseOutMethod","UnTip(this);");
		                menuDetails.put("url","/DeleteRole.ec?ROLEID="+roleId);
		                menuDetails.put("action","invokeMenuAction");
		                menuDetails.put("width","300");
		            }
		            else{
						menuDetails.put("onMouseOverMethod","Tip('"+I18N.getMsg("jsp.role.cannot_delete_default_role")+"',this);");
		                menuDetails.put("onMouseOutMethod","UnTip(this);");
						iconClass = iconClass + " disable";
		            }
					menuDetails.put("cssClass",iconClass);
					return menuDetails;
				}
			}
		
		} catch (JSONException e) {
			// Errors are only printed, and the method still returns whatever keys were put before
			// the failure.
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return menuDetails;
    }


	/**
	 * Supplies no rendering attributes and always returns null.
	 */
	public JSONObject getRenderingAttrForMenu(final ViewContext viewContext, final TransformerContext context) throws Exception {
		return null;
	}
	
	/**
	 * Needs no per-view setup, so there is nothing to initialise.
	 */
	public void initMenuHandler(final ViewContext viewContext) {
	}

    /**
     * Returns a single icon that opens the resource-group report popup for the conflicting group
     * id.
     */
    private JSONObject setResourceGroupDetails(String columnValue,final Long groupId) throws Exception{
       JSONObject sqlConflictMenu=new JSONObject();
        sqlConflictMenu.put("onClick","centrePopup('/ResourceGrpReportIndex.cc?VIEWNAME=ResourceGrpReportIndex&RESGRPID="+groupId+"','res',950,610,'yes',1);");
        sqlConflictMenu.put("onMouseOverMethod","Tip('"+I18N.getMsg("java.ReportUtil.Resource_Group_Report")+"',this);");
        sqlConflictMenu.put("onMouseOutMethod","UnTip(this);");
        sqlConflictMenu.put("className", "icon-reportsline iconlf padl10");
        return sqlConflictMenu;
    }
    
    /**
     * Looks up the sync type for the type id and whether the OS name is a certificate type, then
     * URL-encodes them into the edit-resource-type link. title holds dialog options as a
     * JSON-style string, with a width of 600.
     */
    private JSONObject setResourceSystem(String osName,final Long typeId) throws Exception
    {
    	String syncType = ResourceUtils.getSyncType(typeId);
    	boolean isCertificate = ResourceUtils.isCertificateType(osName);
    	String title = I18N.getMsg("java.GeneralTransformer.Edit_Resource_Type");
    	String className="icon-details iconlf padl10";
    	JSONObject sqlConflictMenu = new JSONObject();
    	sqlConflictMenu.put("isaction",true);
    	sqlConflictMenu.put("url", "/AddResourceType.ec?SQLCONFLICT=true&TYPEID="+typeId+"&OSNAME="+IAMEncoder.encodeURL(osName)+"&SYNCTYPE="+IAMEncoder.encodeURL(syncType)+"&CERTIFICATE="+isCertificate);
    	sqlConflictMenu.put("onMouseOverMethod","Tip('"+title+"',this);");
	    sqlConflictMenu.put("onMouseOutMethod","UnTip(this);");
	    sqlConflictMenu.put("className",className);
	    sqlConflictMenu.put("title","{\"title\":\""+title+"\",\"modal\":\"true\", \"width\":600,\"appendTo\":\"#PassTrixMain_CT\"}");
    	return sqlConflictMenu;
    }
    
    /**
     * The custom report's sub-module name is looked up by view id and URL-encoded into the edit
     * link, and the dialog width is 1100.
     */
    private JSONObject setCRViewDetails(String crViewName, final Long crViewId) throws Exception
    {
    	String subModuleName = CustomReportUtils.getCRSubModuleName(crViewId);
    	JSONObject sqlConflictMenu = new JSONObject();
    	sqlConflictMenu.put("isaction",true);
    	sqlConflictMenu.put("url", "/EditCustomAuditFilter.ec?SQLCONFLICT=true&CRVIEWID="+crViewId+"&subModuleName="+IAMEncoder.encodeURL(subModuleName));
    	sqlConflictMenu.put("onMouseOverMethod","Tip('"+I18N.getMsg("jsp.reports.customReports.Edit_Custom_Report")+"',this);");
	    sqlConflictMenu.put("onMouseOutMethod","UnTip(this);");
	    sqlConflictMenu.put("className", "icon-details iconlf padl10");
	    sqlConflictMenu.put("title","{\"title\":\""+I18N.getMsg("jsp.reports.customReports.Edit_Custom_Report")+"\",\"modal\":\"true\", \"width\":1100,\"appendTo\":\"#PassTrixMain_CT\"}");
    	return sqlConflictMenu;
    }

    /**
     * The file name is sent as OSNAME. The options match setAutoLogonDetails apart from the page,
     * the message and the width of 650.
     */
    private JSONObject setListenerDetails(String fileName,final Long typeId) throws Exception
    {
    	JSONObject sqlConflictMenu = new JSONObject();
    	sqlConflictMenu.put("isaction",true);
    	sqlConflictMenu.put("url", "/AddListener.ec?SQLCONFLICT=true&TYPEID="+typeId+"&OSNAME="+IAMEncoder.encodeURL(fileName));
    	sqlConflictMenu.put("onMouseOverMethod","Tip('"+I18N.getMsg("java.ListenerTransformer.Edit_Password_Reset_Listener_Details")+"',this);");
	    sqlConflictMenu.put("onMouseOutMethod","UnTip(this);");
	    sqlConflictMenu.put("className", "icon-details iconlf padl10");
	    sqlConflictMenu.put("title","{\"title\":\""+I18N.getMsg("java.ListenerTransformer.Edit_Password_Reset_Listener_Details")+"\",\"modal\":\"true\", \"width\":650,\"appendTo\":\"#PassTrixMain_CT\"}");
    	return sqlConflictMenu;
    }
    
    /**
     * This opens the auto-logon helper editor with a dialog width of 670. The file name is
     * URL-encoded as OSNAME.
     */
    private JSONObject setAutoLogonDetails(String fileName,final Long typeId) throws Exception
    {
    	JSONObject sqlConflictMenu = new JSONObject();
    	sqlConflictMenu.put("isaction",true);
    	sqlConflictMenu.put("url", "/AddHelper.ec?SQLCONFLICT=true&TYPEID="+typeId+"&OSNAME="+IAMEncoder.encodeURL(fileName));
    	sqlConflictMenu.put("onMouseOverMethod","Tip('"+I18N.getMsg("java.GeneralTransformer.Edit_Auto_Logon_Helper_Details")+"',this);");
	    sqlConflictMenu.put("onMouseOutMethod","UnTip(this);");
	    sqlConflictMenu.put("className", "icon-details iconlf padl10");
	    sqlConflictMenu.put("title","{\"title\":\""+I18N.getMsg("java.GeneralTransformer.Edit_Auto_Logon_Helper_Details")+"\",\"modal\":\"true\", \"width\":670,\"appendTo\":\"#PassTrixMain_CT\"}");
    	return sqlConflictMenu;
    }
    
     /**
      * iconTwo marks a two-icon layout, whose keys carry suffix 1 for the report popup and suffix
      * 2 for the members dialog.
      */
     private JSONObject setUserGroupDetails(final Long userGrpId) throws Exception
    {
       JSONObject sqlConflictMenu=new JSONObject();
       String url="/UserGroupMemberListView.cc?USERGRPID="+userGrpId;
       sqlConflictMenu.put("iconTwo",true);        
       sqlConflictMenu.put("onClick1","centrePopup('/UserGrpReportIndex.cc?VIEWNAME=UserGrpReportIndex&USERGRPID="+userGrpId+"','res',950,610,'yes',1);");
       sqlConflictMenu.put("onMouseOverMethod1","Tip('"+I18N.getMsg("java.GeneralTransformer.User_Group_report")+"',this);");
       sqlConflictMenu.put("onMouseOutMethod1","UnTip(this);");
       sqlConflictMenu.put("className1", "icon-reportsline iconlf padl10");
       sqlConflictMenu.put("onClick2","centreDialog('"+url+"','title="+I18N.getMsg("java.GeneralTransformer.User_Group_Members")+"','800');");
       sqlConflictMenu.put("onMouseOverMethod2","Tip('"+I18N.getMsg("java.GeneralTransformer.User_Group_Members")+"',this);");
       sqlConflictMenu.put("onMouseOutMethod2","UnTip(this);");
       sqlConflictMenu.put("className2", "icon-snapshot iconlf padl10");
       return sqlConflictMenu;
    }
    
    /**
     * Maps the account id to its resource id through PMPNotificationUtils. It then builds the same
     * two icons as setResourceDetails, so both open the report and snapshot for the owning
     * resource.
     */
    private JSONObject setAccountDetails(final Long accId) throws Exception
    {
       Long sysId = PMPNotificationUtils.getResourceId(accId); 
       String url="/ResourceAccessUsers.ec?SQLCONFLICT=true&RESOURCEID="+sysId;
       JSONObject sqlConflictMenu=new JSONObject();
       sqlConflictMenu.put("iconTwo",true);
       sqlConflictMenu.put("onClick1","centrePopup('/ResourceReportIndex.cc?VIEWNAME=ResourceReportView&RESOURCEID="+sysId+"','res',950,610,'yes',1);");
       sqlConflictMenu.put("onMouseOverMethod1","Tip('"+I18N.getMsg("java.ReportUtil.Resource_report")+"',this);");
       sqlConflictMenu.put("onMouseOutMethod1","UnTip(this);");
       sqlConflictMenu.put("className1", "icon-reportsline iconlf padl10");
       sqlConflictMenu.put("onClick2","centreDialog('"+url+"','title="+I18N.getMsg("java.GeneralTransformer.Resource_access_snapshot")+"','800');");
       sqlConflictMenu.put("onMouseOverMethod2","Tip('"+I18N.getMsg("java.GeneralTransformer.Access_snapshot")+"',this);");
       sqlConflictMenu.put("onMouseOutMethod2","UnTip(this);");
       sqlConflictMenu.put("className2", "icon-snapshot iconlf padl10");

       return sqlConflictMenu;
    }

    /**
     * Uses the two-icon layout: icon 1 opens the resource report popup and icon 2 opens the access
     * snapshot dialog, both keyed by resource id.
     */
    private JSONObject setResourceDetails(final Long sysId) throws Exception
    {
       String url="/ResourceAccessUsers.ec?SQLCONFLICT=true&RESOURCEID="+sysId;
       JSONObject sqlConflictMenu=new JSONObject();
       sqlConflictMenu.put("iconTwo",true);
       sqlConflictMenu.put("onClick1","centrePopup('/ResourceReportIndex.cc?VIEWNAME=ResourceReportView&RESOURCEID="+sysId+"','res',950,610,'yes',1);");
       sqlConflictMenu.put("onMouseOverMethod1","Tip('"+I18N.getMsg("java.ReportUtil.Resource_report")+"',this);");
       sqlConflictMenu.put("onMouseOutMethod1","UnTip(this);");
       sqlConflictMenu.put("className1", "icon-reportsline iconlf padl10");
       sqlConflictMenu.put("onClick2","centreDialog('"+url+"','title="+I18N.getMsg("java.GeneralTransformer.Resource_access_snapshot")+"','800');");
       sqlConflictMenu.put("onMouseOverMethod2","Tip('"+I18N.getMsg("java.GeneralTransformer.Access_snapshot")+"',this);");
       sqlConflictMenu.put("onMouseOutMethod2","UnTip(this);");
       sqlConflictMenu.put("className2", "icon-snapshot iconlf padl10");
       return sqlConflictMenu;
    }
    
}
