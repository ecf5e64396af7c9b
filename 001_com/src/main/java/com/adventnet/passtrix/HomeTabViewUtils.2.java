package com.adventnet.passtrix;
import com.adventnet.iam.xss.IAMEncoder;
import com.adventnet.passtrix.client.util.ClientUtil;
import com.adventnet.passtrix.dbconf.util.DBConfigurationUtil;
import com.adventnet.passtrix.edition.FeatureEditionMapper;
import com.adventnet.passtrix.integrations.ads.ADSIntegrationUtil;
import com.adventnet.passtrix.remote.utils.PasswordResetUtil;
import com.adventnet.passtrix.resourcetype.ResourceTypeUtil;
import com.adventnet.passtrix.role.Roles;
import com.adventnet.passtrix.role.util.PMPUserUtil;
import com.adventnet.passtrix.utils.CLICommandsUtil;
import java.util.ArrayList;

import javax.servlet.http.HttpServletRequest;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class HomeTabViewUtils
{

	public static String iPTRX_RNAME = "PTRX_RNAME";
	public static String iPTRX_DNSN = "PTRX_DNSN";
	public static String iPTRX_RID = "PTRX_RID";
	public static String iPTRX_OSTYPE = "PTRX_OSTYPE";
	public static String iPTRX_RURL = "PTRX_RURL";

	public JSONArray getResourceMenuHomeTab(HttpServletRequest request) throws JSONException, Exception {
		JSONArray resourceActionsArray = new JSONArray();
		JSONObject resourceActionDetails = new JSONObject();
		JSONObject dialogConfig = null;
		Long userID = PersistenceHandler.getUserId(request);
		String accessType = null;

		if (PersistenceHandler.isMSSQL) { //No I18N
			if (request.getParameter("SAT") != null) {
				accessType = request.getParameter("SAT");
				accessType = getAccessType(accessType);
			}
			else {
				accessType = (String) request.getParameter("PTRX_ATYPE");
			}
		}

		else if (PersistenceHandler.isPGSQL) {
			accessType = getAccessType((String) request.getParameter("PTRX_ATYPE"));
		}

		else {
			accessType = getAccessType((String) request.getParameter("PTRX_ATYPE"));
		}

		String idParam = request.getParameter("ID") != null ? "&ID=" + IAMEncoder.encodeURL(request.getParameter("ID")) : "";  // No I18N
		Long resourceId = Long.parseLong(request.getParameter(iPTRX_RID));
		String sysName = request.getParameter(iPTRX_RNAME);
		String osType = request.getParameter(iPTRX_OSTYPE);
		String syncType = ResourceUtils.getSyncType(osType);
		Long osID = PersistenceHandler.getOsId(osType);
		String resourceURL = request.getParameter(iPTRX_RURL);
		if(resourceURL == null){
			resourceURL = "";
		}
		if (!ClientUtil.isSlave) {

			if (accessType != null && (accessType.equals(userID.toString()) || accessType.equals("owned") || accessType.equals("complete"))) { // No I18N
				resourceActionDetails.put("src", "/themes/passtrix/images/users_access.gif"); // No I18N
				resourceActionDetails.put("title", I18NUserUtil.getMsg("pmp.vct.sAdd_Accounts")); // No I18N
				resourceActionDetails.put("pmpqaattr", "AddAccounts"); // No I18N
				resourceActionDetails.put("roleName", "UserAccount_Add");   // No I18N
				resourceActionDetails.put("url", "/AddAccounts.ec?RESOURCEID="+resourceId);

				resourceActionDetails.put("action", "invokeMenuAction"); //No I18N
				resourceActionDetails.put("emberAction", "showUserActionInDialog");  //No I18N
				resourceActionDetails.put("category", "addAccount");  //No I18N
				resourceActionDetails.put("width", "850");  //No I18N
				resourceActionsArray.put(resourceActionDetails);
				resourceActionDetails = new JSONObject();

				String url = "/AddResource_Edit.ec?RESOURCEID="+resourceId ;
				
				//RemotePasswordReset
								
				boolean showConfigurePasswordReset = request.isUserInRole("PasswordReset_Remote") && (PasswordResetUtil.isResetImplementationAvailableForGivenOSType(osType) 
						|| PasswordResetUtil.isResetImplementationAvailableForGivenSyncType(syncType)
						|| CLICommandsUtil.isCustomCli(syncType)) && !ResourceUtils.isCertificateType(osType)  && !"alom".equals(syncType) && !"as400".equals(syncType) && !("none".equals(syncType));
				boolean isEditDbAttr = DBConfigurationUtil.isEditAttrEnabled(osID);
				boolean showConfigureDBAttributes = "complete".equals(accessType) && isEditDbAttr;
				String dnsName = request.getParameter(iPTRX_DNSN);
				resourceActionDetails.put("title", I18NUserUtil.getMsg("java.GeneralTransformer.Edit_Resource")); // No I18N
				resourceActionDetails.put("pmpqaattr", "EditResource"); // No I18N
				resourceActionDetails.put("url",url); // No I18N
				resourceActionDetails.put("action", "invokeMenuAction");  //No I18N
				resourceActionDetails.put("roleName", "Resource_Edit"); //No I18N
				resourceActionDetails.put("emberAction", "showUserActionInDialog");  //No I18N
				resourceActionDetails.put("category", "editResource");  //No I18N
				resourceActionDetails.put("width", "900");  //No I18N
				resourceActionsArray.put(resourceActionDetails);
				resourceActionDetails = new JSONObject();
				String title;
				boolean disableConfigurePasswordResetForLinux = false;
				if("linux".equals(syncType)){
					if(PMPUtils.isSettingEnabled("REMOTELINUXSYNC") && ResourceUtils.getNoOfAccounts(resourceId) < 2){
						disableConfigurePasswordResetForLinux = true;
					}
				}
				if(showConfigurePasswordReset){
					if(!PasswordResetUtil.isPMPDefaultSupportedResetPluginAvailable(osType) && !PasswordResetUtil.isPMPDefaultSupportedResetPluginAvailableForGivenSyncType(syncType) && !CLICommandsUtil.isCustomCli(syncType)){
						resourceActionDetails.put("title", I18NUserUtil.getMsg("jsp.resources.CreateResource.Configure_Password_Reset"));
						resourceActionDetails.put("onMouseOverMethod","Tip('"+I18NUserUtil.getMsg("java.configure_remote_password_reset_not_supported")+"',this);");
						resourceActionDetails.put("onMouseOutMethod","UnTip(this);");
						resourceActionDetails.put("class","disable");
					}
					else
					{
						if ((dnsName != null && !dnsName.isEmpty()) || "gapps".equals(syncType))  { //No I18N
							url = "/AddResourceSyncDetails.ec?RESOURCEID="+resourceId;
							resourceActionDetails.put("title",I18NUserUtil.getMsg("jsp.advert.feature.Remote_Password_Reset"));
							resourceActionDetails.put("pmpqaattr", "ConfigPassReset"); // No I18N
							resourceActionDetails.put("category", "editResource"); // No I18N

							resourceActionDetails.put("roleName", Roles.FeatureRole.get("PasswordReset_Remote").roleName); // No I18N
							if(!disableConfigurePasswordResetForLinux) {
								title = I18NUserUtil.getMsg("jsp.resources.CreateResource.Configure_Remote_Login_Crefentials") + " - " + IAMEncoder.encodeHTML(sysName);
								if("gapps".equals(syncType)) {
									title = I18NUserUtil.getMsg("java.resourece.configure.remotepassword.reset", new String[]{IAMEncoder.encodeHTML(sysName)});
								}
								resourceActionDetails.put("dialogTitle",title);
								resourceActionDetails.put("url",url);
								resourceActionDetails.put("action", "invokeMenuAction");  //No I18N
								resourceActionDetails.put("emberAction", "showUserActionInDialog");  //No I18N
								resourceActionDetails.put("width", "830");
							}
							else
							{
								resourceActionDetails.put("onMouseOverMethod","Tip('"+ I18NUserUtil.getMsg("jsp.general.AtleastRequiredForLinux", 2)+"',this);");
								resourceActionDetails.put("onMouseOutMethod","UnTip(this);");
								resourceActionDetails.put("class","disable");
							}		

						} 

					
						else {
							resourceActionDetails.put("title",I18NUserUtil.getMsg("jsp.resources.CreateResource.Configure_Password_Reset"));
							resourceActionDetails.put("pmpqaattr", "ConfigPassReset"); // No I18N
							resourceActionDetails.put("onMouseOverMethod","Tip('"+ I18NUserUtil.getMsg("jsp.add_resource_enter_DNS_name_2",2)+"',this);");
							resourceActionDetails.put("onMouseOutMethod","UnTip(this);");
							resourceActionDetails.put("class","disable");
						}
					}
					resourceActionsArray.put(resourceActionDetails);
				}
				resourceActionDetails = new JSONObject();
				
				if ("database".equals(ResourceTypeUtil.getCategoryByOsName(osType))) {  // No I18N
					if (showConfigureDBAttributes) {
						url = "/DBConfiguration_Resource.ec?RESOURCEID="+resourceId ;
						resourceActionDetails.put("title",I18NUserUtil.getMsg("jspf.resources.passwordreset.PostgreSQL.Configure_database_resources")); // No I18N
						resourceActionDetails.put("pmpqaattr", "ConfigDBProperties"); // No I18N
						resourceActionDetails.put("url",url); // No I18N
						resourceActionDetails.put("action", "invokeMenuAction");  //No I18N
						resourceActionDetails.put("roleName", "PasswordReset_Remote"); //No I18N
						resourceActionDetails.put("emberAction", "showUserActionInDialog");  //No I18N
						resourceActionDetails.put("category", "editResource");  //No I18N
						resourceActionDetails.put("width", "900");  //No I18N
						resourceActionsArray.put(resourceActionDetails);
						resourceActionDetails = new JSONObject();
					} else {
						resourceActionDetails.put("roleName", "PasswordReset_Remote"); //No I18N
						resourceActionDetails.put("title", I18NUserUtil.getMsg("jspf.resources.passwordreset.PostgreSQL.Configure_database_resources"));  // No I18N
						boolean isDefaultOSName = ResourceTypeUtil.isPMPDefaultResourceTypes(PMPUtils.getOSName(osID));
						if (!isEditDbAttr && !isDefaultOSName) {
							resourceActionDetails.put("onMouseOverMethod","Tip('"+I18NUserUtil.getMsg("java.resource.dbConf.Cofigure_dbAttributes_disabled_at_resourceType")+"',this);");
						}
						else if (isDefaultOSName) {
							resourceActionDetails.put("onMouseOverMethod","Tip('"+I18NUserUtil.getMsg("java.resource.dbConf.Cofigure_dbAttributes_disabled_for_defaultTypes")+"',this);");
						}
						resourceActionDetails.put("onMouseOutMethod","UnTip(this);");
						resourceActionDetails.put("category", "editResource");
						resourceActionDetails.put("class","disable"); 
						resourceActionsArray.put(resourceActionDetails);
						resourceActionDetails = new JSONObject();
					}
				}

				//Windows remote app mapping starts
				if(FeatureEditionMapper.isPAM() && ("windowsdomain".equals(syncType) || "windows".equals(syncType)) && (accessType != null && (accessType.equals(userID.toString()) || "owned".equals(accessType) || "complete".equals(accessType)))) {
					String mapRemoteAppUrl = null;
					mapRemoteAppUrl = "/MapRemoteAPP.ec?RESOURCEID="+resourceId;
					resourceActionDetails = new JSONObject();
					resourceActionDetails.put("roleName", "ManageRemoteApp");
					resourceActionDetails.put("title", I18NUserUtil.getMsg("amp.manage.Connections.MapRemoteApp"));
					resourceActionDetails.put("pmpqaattr", "mapRemoteApp");
					resourceActionDetails.put("url",mapRemoteAppUrl);
					resourceActionDetails.put("action", "invokeMenuAction");
					resourceActionDetails.put("emberAction", "showUserActionInDialog");
					resourceActionDetails.put("width", "900");
					resourceActionDetails.put("category", "remoteApp");
					resourceActionsArray.put(resourceActionDetails);
				}
				//ends here

				resourceActionDetails = new JSONObject();
				String accessControlUrl = null;
				accessControlUrl = "/AccessControlView_Resource.ec?RESOURCEID=" + resourceId + idParam;
				String resourceName = "";  //No I18N
				String resourceOwner = "";  //No I18N
				String childDialogTitle = "";  //No I18N

				url = "/ResourceToUserSharedFilterTable.ec?RESOURCEID="+resourceId + idParam + "&param=resourceUserShare";
				resourceName = IAMEncoder.encodeHTMLAttribute(PersistenceHandler.getResourceName(resourceId));
				resourceOwner = PMPUtils.getResourceOwner(resourceId);
				String childDialogMessage = I18NUserUtil.getMsg("jsp.admin.users.UserSharing.To_share_the_resource"); //No I18N

				resourceActionDetails.put("url", "ResourceToUserSharedFilterTable.ec?OPERATIONTYPE=resourceUserShare&RESOURCEID=" + resourceId);
				resourceActionDetails.put("params", "OPERATIONTYPE=resourceUserShare&RESOURCEID=" + resourceId);
				resourceActionDetails.put("emberAction", "UserPerfShare"); //No I18N
				dialogConfig = getUserPerfDialogJson(I18NUserUtil.getMsg("java.UserViewUtils.Share_Owned_By_To_Other_Users", resourceName, resourceOwner));
				resourceActionDetails.put("dialogConfig", dialogConfig);
				childDialogTitle = I18NUserUtil.getMsg("java.UserSharingUtil.ListOfApplicableResources");
				resourceActionDetails.put("shareGrantMessage", I18NUserUtil.getMsg("java.UserViewUtils.Grant_Permission_message_resources", resourceName, "{{action \"getListOfAccounts\" "+resourceId+" \"complete\" \""+childDialogTitle+"\" \"RESOURCEID\"}}"));//No I18N
				resourceActionDetails.put("title", I18NUserUtil.getMsg("java.GeneralTransformer.Share_to_Users"));// No I18N
				resourceActionDetails.put("pmpqaattr", "ShareWithUsers");  //No I18N
				resourceActionDetails.put("roleName", "Resource_Share_WithUser"); //No I18N
				resourceActionDetails.put("action", "invokeMenuAction"); //No I18N
				resourceActionDetails.put("width", "1000");  //No I18N
				resourceActionDetails.put("category", "share"); //No I18N
				resourceActionsArray.put(resourceActionDetails);

				resourceActionDetails = new JSONObject();

				resourceName = IAMEncoder.encodeHTMLAttribute(PersistenceHandler.getResourceName(resourceId));
				resourceOwner = PMPUtils.getResourceOwner(resourceId);
				childDialogMessage = I18NUserUtil.getMsg("jsp.admin.users.UserSharing.To_share_the_resource_usergroup"); 

				resourceActionDetails.put("url", "ResourceToUserGroupSharedFilterTable.ec?OPERATIONTYPE=resourceUserGroupShare&RESOURCEID="+resourceId);
				resourceActionDetails.put("params", "OPERATIONTYPE=resourceUserGroupShare&RESOURCEID="+resourceId);
				resourceActionDetails.put("emberAction", "UserPerfShare"); //No I18N
				dialogConfig = getUserGroupPerfDialogJson(I18NUserUtil.getMsg("java.UserViewUtils.Share_Owned_By_To_Other_User_Groups", resourceName, resourceOwner));
				resourceActionDetails.put("dialogConfig", dialogConfig);
				childDialogTitle = I18NUserUtil.getMsg("java.UserSharingUtil.ListOfApplicableResources");
				resourceActionDetails.put("shareGrantMessage", I18NUserUtil.getMsg("java.UserViewUtils.Grant_Permission_message_resources_usergroup", resourceName, "{{action \"getListOfAccounts\" "+resourceId+" \"complete\" \""+childDialogTitle+"\" \"RESOURCEID\"}}"));//No I18N
				resourceActionDetails.put("roleName", "Resource_Share_WithUserGroup");
				resourceActionDetails.put("title", I18NUserUtil.getMsg("java.GeneralTransformer.Share_to_User_Groups")); // No I18N
				resourceActionDetails.put("pmpqaattr", "ShareWithUserGrp");  //No I18N
				resourceActionDetails.put("action", "invokeMenuAction"); //No I18N
				resourceActionDetails.put("width", "1000");  //No I18N
				resourceActionDetails.put("category", "share");  //No I18N
				resourceActionsArray.put(resourceActionDetails);

				resourceActionDetails = new JSONObject();
				idParam = (request.getParameter("ID") != null && !"".equals(request.getParameter("ID"))) ? "&RESOURCEID=" + IAMEncoder.encodeURL(request.getParameter("ID")) : "";  //No I18N

				url = "/ChangeResourceOwner.ec?RESOURCEID="+resourceId + idParam;

				resourceActionDetails.put("roleName", "Resource_TransferOwnership"); // No I18N
				resourceActionDetails.put("title", I18NUserUtil.getMsg("java.GeneralTransformer.Transfer_Ownership"));  // No I18N
				resourceActionDetails.put("pmpqaattr", "transferOwnership");  //No I18N
				resourceActionDetails.put("url", url);// no i18n
				resourceActionDetails.put("action", "invokeMenuAction");// no i18n
				resourceActionDetails.put("emberAction", "showUserActionInDialog");
				resourceActionDetails.put("width", "450");
				resourceActionDetails.put("category", "share"); // No I18N
				resourceActionsArray.put(resourceActionDetails);

				// Access Control View

				resourceActionDetails = new JSONObject();
				resourceActionDetails.put("roleName", "AccessControl");  // No I18N
				resourceActionDetails.put("title", I18NUserUtil.getMsg("jsp.resources.ResourceView.Configure_Access_Control"));
				resourceActionDetails.put("pmpqaattr", "ConfigAccessCtrl");  //No I18N
				resourceActionDetails.put("url", accessControlUrl);
				resourceActionDetails.put("action", "invokeMenuAction");  //No I18N
				resourceActionDetails.put("emberAction", "showUserActionInDialog");
				resourceActionDetails.put("width", "945");
				resourceActionDetails.put("category", "accessControl");
				resourceActionsArray.put(resourceActionDetails);

				resourceActionDetails = new JSONObject();
				ArrayList autoLogonHelper = PMPUtils.getAutoLogonHelper(PersistenceHandler.getOsId(osType));
				if(PMPUserUtil.isUserWithFeatureRole(userID, Roles.FeatureRole.get("CommandControlAssociate").roleName) && autoLogonHelper.contains("SSH")) {
					JSONObject commandControlConfigure = new JSONObject();
					commandControlConfigure.put("category","accessControl");
					commandControlConfigure.put("roleName","CommandControlAssociate");
					commandControlConfigure.put("title",I18NUserUtil.getMsg("java.command_control.configure_command_group"));
					commandControlConfigure.put("url","/ConfigureResourceCommandControl.ec?resourceId="+resourceId);
					commandControlConfigure.put("action","invokeMenuAction");
					commandControlConfigure.put("emberAction","showUserActionInDialog");
					commandControlConfigure.put("width","700");
					resourceActionsArray.put(commandControlConfigure);
				}

				if("windowsdomain".equals(syncType))  {    //No I18N
					JSONObject adsspDetails = ADSIntegrationUtil.getProductDetailsFromADSF("ADSSP");
					if(adsspDetails == null){   // No I18N
						resourceActionDetails.put("roleName", Roles.FeatureRole.get("ME_Integration").roleName); // No I18N
						resourceActionDetails.put("title", I18NUserUtil.getMsg("java.Configure_ADSSP_Domain_Details")); // No I18N
						resourceActionDetails.put("onMouseOverMethod", "Tip('" + I18NUserUtil.getMsg("java.Enable_ADSSP_Integration") + "',this);");  //No I18N
						resourceActionDetails.put("onMouseOutMethod", "UnTip(this);"); //No I18N
						resourceActionDetails.put("category", "accessControl"); // No I18N
						resourceActionDetails.put("class", "disable");    // No I18N  
						resourceActionsArray.put(resourceActionDetails);
						resourceActionDetails = new JSONObject();
					}
					else {
						resourceActionDetails.put("roleName", Roles.FeatureRole.get("ME_Integration").roleName); // No I18N
						resourceActionDetails.put("title", I18NUserUtil.getMsg("java.Configure_ADSSP_Domain_Details")); // No I18N
						resourceActionDetails.put("dialogTitle", (I18NUserUtil.getMsg("java.resource.ADSSP_Mapping_header") + " - " + IAMEncoder.encodeHTML(sysName))); // No I18N
						resourceActionDetails.put("url","/PMPAdsspDomainMapping.ec?RESOURCEID=" + resourceId);   // no I18N
						resourceActionDetails.put("action", "invokeMenuAction");  //No I18N
						resourceActionDetails.put("emberAction", "showUserActionInDialog");  //No I18N
						resourceActionDetails.put("width", "720");   // No I18n
						resourceActionDetails.put("category", "accessControl");    // No I18N  
						resourceActionsArray.put(resourceActionDetails);
						resourceActionDetails = new JSONObject();
					}
				}

				resourceActionDetails.put("roleName", "Report_Basic_Utils_Resource"); // No I18N
				resourceActionDetails.put("title", I18NUserUtil.getMsg("jsp.resources.CreateResource.Resource_Details")); // No I18N
				resourceActionDetails.put("pmpqaattr", "ResDetails"); // No I18N
				resourceActionDetails.put("executeFunc", "centrePopup('/ResourceReportIndex.cc?VIEWNAME=ResourceReportView&RESOURCEID="+resourceId+"','res',950,610,'yes',1)"); // No I18N
				resourceActionDetails.put("action", "invokeMenuAction");  //No I18N
				resourceActionDetails.put("emberAction", "executeJsFunc"); //No I18N
				resourceActionDetails.put("category", "report"); // No I18N
				resourceActionsArray.put(resourceActionDetails);

				resourceActionDetails = new JSONObject();

				url = "/ResourceAccessUsers.ec?RESOURCEID="+resourceId;
				resourceActionDetails.put("roleName", "Report_Basic_Utils_Resource"); // No I18N
				resourceActionDetails.put("title", I18NUserUtil.getMsg("java.GeneralTransformer.Access_snapshot")); //No I18N
				resourceActionDetails.put("pmpqaattr", "AccessSnapshot");  //No I18N
				resourceActionDetails.put("url",url);// no i18n
				resourceActionDetails.put("action", "invokeMenuAction");  //No I18N
				resourceActionDetails.put("emberAction", "showUserActionInDialog");
				resourceActionDetails.put("width", "770");// No I18n
				resourceActionDetails.put("category", "report");
				resourceActionsArray.put(resourceActionDetails);

				resourceActionDetails = new JSONObject();
			}

			else {
				resourceActionDetails.put("title", I18NUserUtil.getMsg("java.GeneralTransformer.Edit_Resource")); // No I18N
				resourceActionDetails.put("action", "invokeMenuAction");  //No I18N
				resourceActionDetails.put("roleName", "Resource_Edit"); //No I18N
				resourceActionsArray.put(resourceActionDetails);
				resourceActionDetails = new JSONObject();
			}
		}

		else {
			resourceActionDetails.put("roleName", Roles.FeatureRole.get("UserAccount_Add").roleName); // No I18N
			resourceActionDetails.put("title", I18NUserUtil.getMsg("pmp.vct.sAdd_Accounts")); // No I18N
			resourceActionDetails.put("onMouseOverMethod","Tip('"+I18NUserUtil.getMsg("java.GeneralTransformer.Slave_is_not_permitted_to")+"',this);");  //No I18N
			resourceActionDetails.put("onMouseOutMethod","UnTip(this);");  //No I18N
			resourceActionDetails.put("category", "addAccount");  //No I18N
			resourceActionDetails.put("class","disable"); // No I18N
			resourceActionsArray.put(resourceActionDetails);

			resourceActionDetails = new JSONObject();
			resourceActionDetails.put("roleName", Roles.FeatureRole.get("Resource_Edit").roleName); // No I18N
			resourceActionDetails.put("title", I18NUserUtil.getMsg("java.GeneralTransformer.Edit_Resource"));// No I18N                                                                                    
			resourceActionDetails.put("onMouseOverMethod","Tip('"+I18NUserUtil.getMsg("java.GeneralTransformer.Slave_is_not_permitted_to")+"',this);");  //No I18N
			resourceActionDetails.put("onMouseOutMethod","UnTip(this);");  //No I18N
			resourceActionDetails.put("class","disable"); // No I18N
			resourceActionDetails.put("category", "editResource");  //No I18N
			resourceActionsArray.put(resourceActionDetails);

			resourceActionDetails = new JSONObject();


			boolean showConfigurePasswordReset = request.isUserInRole("PasswordReset_Remote") && PasswordResetUtil.isResetImplementationAvailableForGivenOSType(osType) && !ResourceUtils.isCertificateType(osType)  && !"alom".equals(syncType) && !"as400".equals(syncType) && !("none".equals(syncType));
			boolean isEditDbAttr = "database".equals(ResourceTypeUtil.getCategoryByOsName(osType)) && "complete".equals(accessType) && DBConfigurationUtil.isEditAttrEnabled(osID);  // No I18N
			if(showConfigurePasswordReset){
				resourceActionDetails.put("title", I18NUserUtil.getMsg("jsp.resources.CreateResource.Configure_Password_Reset"));// No I18N
				resourceActionDetails.put("onMouseOverMethod","Tip('"+I18NUserUtil.getMsg("java.GeneralTransformer.Slave_is_not_permitted_to")+"',this);");  //No I18N
				resourceActionDetails.put("onMouseOutMethod","UnTip(this);");  //No I18N
				resourceActionDetails.put("roleName", Roles.FeatureRole.get("PasswordReset_Remote").roleName); // No I18N                                                           
				resourceActionDetails.put("category", "editResource");  //No I18N
				resourceActionDetails.put("class","disable"); // No I18N
				resourceActionsArray.put(resourceActionDetails);
				resourceActionDetails = new JSONObject();
			}
			if(isEditDbAttr){
				resourceActionDetails.put("title", I18NUserUtil.getMsg("jspf.resources.passwordreset.PostgreSQL.Configure_database_resources"));// No I18N
				resourceActionDetails.put("onMouseOverMethod","Tip('"+I18NUserUtil.getMsg("java.GeneralTransformer.Slave_is_not_permitted_to")+"',this);");  //No I18N
				resourceActionDetails.put("onMouseOutMethod","UnTip(this);");  //No I18N
				resourceActionDetails.put("pmpqaattr", "ConfigDBProperties"); // No I18N
				resourceActionDetails.put("roleName", Roles.FeatureRole.get("PasswordReset_Remote").roleName); // No I18N
				resourceActionDetails.put("category", "editResource");  //No I18N
				resourceActionDetails.put("class","disable"); // No I18N
				resourceActionsArray.put(resourceActionDetails);
				resourceActionDetails = new JSONObject();
			}

			resourceActionDetails.put("roleName", Roles.FeatureRole.get("Resource_Share_WithUser").roleName); // No I18N
			resourceActionDetails.put("title", I18NUserUtil.getMsg("java.GeneralTransformer.Share_to_Users"));  // No I18N
			resourceActionDetails.put("onMouseOverMethod","Tip('"+I18NUserUtil.getMsg("java.GeneralTransformer.Slave_is_not_permitted_to")+"',this);");  //No I18N
			resourceActionDetails.put("onMouseOutMethod","UnTip(this);");  //No I18N
			resourceActionDetails.put("category", "share"); //No I18N
			resourceActionDetails.put("class","disable"); // No I18N
			resourceActionsArray.put(resourceActionDetails);

			resourceActionDetails = new JSONObject();
			resourceActionDetails.put("roleName", Roles.FeatureRole.get("Resource_Share_WithUserGroup").roleName);  //No I18N
			resourceActionDetails.put("title", I18NUserUtil.getMsg("java.GeneralTransformer.Share_to_User_Groups"));// No I18N
			resourceActionDetails.put("onMouseOverMethod","Tip('"+I18NUserUtil.getMsg("java.GeneralTransformer.Slave_is_not_permitted_to")+"',this);");  //No I18N
			resourceActionDetails.put("onMouseOutMethod","UnTip(this);");  //No I18N
			resourceActionDetails.put("class","disable"); // No I18N
			resourceActionDetails.put("category", "share");  //No I18N
			resourceActionsArray.put(resourceActionDetails);

			resourceActionDetails = new JSONObject();
			resourceActionDetails.put("roleName", Roles.FeatureRole.get("Resource_TransferOwnership").roleName);  //No I18N
			resourceActionDetails.put("title", I18NUserUtil.getMsg("java.GeneralTransformer.Transfer_Ownership"));// No I18N                                                                             
			resourceActionDetails.put("onMouseOverMethod","Tip('"+I18NUserUtil.getMsg("java.GeneralTransformer.Slave_is_not_permitted_to")+"',this);");  //No I18N
			resourceActionDetails.put("onMouseOutMethod","UnTip(this);");  //No I18N
			resourceActionDetails.put("class","disable"); // No I18N
			resourceActionDetails.put("category", "share");  //No I18N
			resourceActionsArray.put(resourceActionDetails);

			resourceActionDetails = new JSONObject();
			resourceActionDetails.put("roleName", Roles.FeatureRole.get("AccessControl").roleName);// No I18N                                                                                      
			resourceActionDetails.put("title", I18NUserUtil.getMsg("jsp.resources.ResourceView.Configure_Access_Control"));  // No I18N
			resourceActionDetails.put("onMouseOverMethod","Tip('"+I18NUserUtil.getMsg("java.GeneralTransformer.Slave_is_not_permitted_to")+"',this);");  //No I18N
			resourceActionDetails.put("onMouseOutMethod","UnTip(this);");  //No I18N
			resourceActionDetails.put("category", "accessControl");                                                                    
			resourceActionDetails.put("class","disable"); // No I18N
			resourceActionsArray.put(resourceActionDetails);


			resourceActionDetails = new JSONObject();
			ArrayList autoLogonHelper = PMPUtils.getAutoLogonHelper(PersistenceHandler.getOsId(osType));
			if(PMPUserUtil.isUserWithFeatureRole(userID, Roles.FeatureRole.get("CommandControlAssociate").roleName) && autoLogonHelper.contains("SSH")) {
				JSONObject commandControlConfigure = new JSONObject();
				commandControlConfigure.put("category","accessControl");
				commandControlConfigure.put("roleName","CommandControlAssociate");
				commandControlConfigure.put("onMouseOverMethod","Tip('"+I18NUserUtil.getMsg("java.GeneralTransformer.Slave_is_not_permitted_to")+"',this);");
				commandControlConfigure.put("class","disable");
				resourceActionsArray.put(commandControlConfigure);
			}

			resourceActionDetails.put("roleName", Roles.FeatureRole.get("ME_Integration").roleName); // No I18N
			resourceActionDetails.put("title", I18NUserUtil.getMsg("java.Configure_ADSSP_Domain_Details")); // No I18N
			resourceActionDetails.put("onMouseOverMethod", "Tip('" + I18NUserUtil.getMsg("java.GeneralTransformer.Slave_is_not_permitted_to") + "',this);"); //No I18N
			resourceActionDetails.put("onMouseOutMethod", "UnTip(this);"); //No I18N
			resourceActionDetails.put("category", "accessControl"); // No I18N
			resourceActionDetails.put("class", "disable");    // No I18N
			resourceActionsArray.put(resourceActionDetails);
			resourceActionDetails = new JSONObject();

			///////////////////////////////////////////////REPORTS//////////////////////////////////////////////////////////////////
			resourceActionDetails.put("roleName", "Report_Basic_Utils_Resource"); // No I18N
			resourceActionDetails.put("title", I18NUserUtil.getMsg("jsp.resources.CreateResource.Resource_Details")); // No I18N
			resourceActionDetails.put("executeFunc", "centrePopup('/ResourceReportIndex.cc?VIEWNAME=ResourceReportView&RESOURCEID="+resourceId+"','res',950,610,'yes',1)"); // No I18N
			resourceActionDetails.put("action", "invokeMenuAction");  //No I18N
			resourceActionDetails.put("emberAction", "executeJsFunc"); //No I18N
			resourceActionDetails.put("category", "report"); // No I18N
			resourceActionsArray.put(resourceActionDetails);

			resourceActionDetails = new JSONObject();


			String url = "/ResourceAccessUsers.ec?RESOURCEID="+resourceId;
			resourceActionDetails.put("roleName", "Report_Basic_Utils_Resource"); // No I18N
			resourceActionDetails.put("title", I18NUserUtil.getMsg("java.GeneralTransformer.Access_snapshot")); //No I18N
			resourceActionDetails.put("url",url);// no i18n
			resourceActionDetails.put("action", "invokeMenuAction");  //No I18N
			resourceActionDetails.put("emberAction", "showUserActionInDialog");
			resourceActionDetails.put("width", "770");// No I18n
			resourceActionDetails.put("category", "report");
			resourceActionsArray.put(resourceActionDetails);

			resourceActionDetails = new JSONObject();
		}
		return checkRoleNameAndExcludeMenu(resourceActionsArray,request);
	}

}
