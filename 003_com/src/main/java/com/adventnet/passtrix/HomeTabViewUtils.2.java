package com.adventnet.passtrix;

import com.adventnet.i18n.I18N;
import com.adventnet.iam.xss.IAMEncoder;
import com.adventnet.passtrix.client.util.ClientUtil;
import com.adventnet.passtrix.integrations.ads.ADSIntegrationUtil;
import com.adventnet.passtrix.remote.utils.PasswordResetUtil;
import com.adventnet.passtrix.role.Roles;
import com.adventnet.passtrix.utils.CLICommandsUtil;

import javax.servlet.http.HttpServletRequest;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class HomeTabViewUtils {

    public static String iPTRX_RNAME = "PTRX_RNAME";
    public static String iPTRX_DNSN = "PTRX_DNSN";
    public static String iPTRX_RID = "PTRX_RID";
    public static String iPTRX_OSTYPE = "PTRX_OSTYPE";
    public static String iPTRX_RURL = "PTRX_RURL";

    public static JSONArray getResourceMenuHomeTab(HttpServletRequest request) throws JSONException, Exception {
        JSONArray resourceActionsArray = new JSONArray();
        JSONObject resourceActionDetails = new JSONObject();
        JSONObject dialogConfig = null;
        String dnsName = null;
        boolean disableConfigurePasswordResetForLinux = false, showConfigurePasswordReset = false;
        Long userID = PersistenceHandler.getUserId(request);
        String accessType = null;
        if (PersistenceHandler.isMSSQL) {
            if (request.getParameter("SAT") != null) {
                accessType = request.getParameter("SAT");
                accessType = getAccessType(accessType);
            } else {
                accessType = request.getParameter("PTRX_ATYPE");
            }
        } else if (PersistenceHandler.isPGSQL) {
            accessType = getAccessType(request.getParameter("PTRX_ATYPE"));
        } else {
            accessType = getAccessType(request.getParameter("PTRX_ATYPE"));
        }
        String ID = request.getParameter("ID") !=null ? ("&ID="+request.getParameter("ID")) : "";
        Long resourceId = Long.parseLong(request.getParameter(iPTRX_RID));
        String sysName = request.getParameter(iPTRX_RNAME);
        String osType = request.getParameter(iPTRX_OSTYPE);
        String syncType = ResourceUtils.getSyncType(osType);
        String resourceURL = request.getParameter(iPTRX_RURL);
        if (resourceURL == null) {
        	resourceURL = "";
        }
        if (!ClientUtil.isSlave) {
            if ((accessType != null && (accessType.equals(userID.toString()) || accessType.equals("owned") || accessType.equals("complete")))) {
                resourceActionDetails.put("src", "/themes/passtrix/images/users_access.gif");
                resourceActionDetails.put("title", I18N.getMsg("pmp.vct.sAdd_Accounts"));
                resourceActionDetails.put("pmpqaattr", "AddAccounts");
                resourceActionDetails.put("roleName", "UserAccount_Add");
                resourceActionDetails.put("url", "/AddAccounts.ec?RESOURCEID=" + resourceId);
                resourceActionDetails.put("action", "invokeMenuAction");
                resourceActionDetails.put("emberAction", "showUserActionInDialog");
                resourceActionDetails.put("category", "addAccount");
                resourceActionDetails.put("width",  "850");
                resourceActionsArray.put(resourceActionDetails);
                resourceActionDetails = new JSONObject();
	
                String url = "/AddResource_Edit.ec?RESOURCEID=" + resourceId;
		//AD_Configuration : Configure Password Reset shldnt be available for certificate based operations
		showConfigurePasswordReset = request.isUserInRole("PasswordReset_Remote") && (PasswordResetUtil.isResetImplementationAvailableForGivenOSType(osType) || PasswordResetUtil.isResetImplementationAvailableForGivenSyncType(syncType) || CLICommandsUtil.isCustomCli(syncType)) && !ResourceUtils.isCertificateType(osType) && !"alom".equals(syncType) && !"as400".equals(syncType) && !"none".equals(syncType);
		dnsName = request.getParameter(iPTRX_DNSN);
                // Edit Resource
                resourceActionDetails.put("title", I18N.getMsg("java.GeneralTransformer.Edit_Resource"));
                resourceActionDetails.put("pmpqaattr", "EditResource");
                resourceActionDetails.put("url", url);
                resourceActionDetails.put("action", "invokeMenuAction");
                resourceActionDetails.put("roleName", "Resource_Edit");
                resourceActionDetails.put("emberAction", "showUserActionInDialog");
                resourceActionDetails.put("category", "editResource");
                resourceActionDetails.put("width",  "900");
                resourceActionsArray.put(resourceActionDetails);
                resourceActionDetails = new JSONObject();
                // Configure Password Reset
                disableConfigurePasswordResetForLinux = false;
                if("linux".equals(syncType) && PMPUtils.isSettingEnabled("REMOTELINUXSYNC")) {
                    long noOfAccounts = ResourceUtils.getNoOfAccounts(resourceId);
                    if(noOfAccounts < 2) {
                        disableConfigurePasswordResetForLinux = true;
                    }
                }
	        if (showConfigurePasswordReset) {
		    if (!PasswordResetUtil.isPMPDefaultSupportedResetPluginAvailable(osType) && !PasswordResetUtil.isPMPDefaultSupportedResetPluginAvailableForGivenSyncType(syncType) && !CLICommandsUtil.isCustomCli(syncType)) {
			    resourceActionDetails.put("title", I18N.getMsg("jsp.resources.CreateResource.Configure_Password_Reset"));
			    resourceActionDetails.put("onMouseOverMethod",  "Tip('" + I18N.getMsg("java.configure_remote_password_reset_not_supported") +"',this);");
			    resourceActionDetails.put("onMouseOutMethod", "UnTip(this);");
		            resourceActionDetails.put("class", "disable");
	        }
		else if(dnsName !=null && !dnsName.isEmpty())
        	{
			//if configure_password_reset supports any plugin (cli or plugin)
	 		url = "/AddResourceSyncDetails.ec?RESOURCEID="+resourceId;
                    	resourceActionDetails.put("title", I18N.getMsg("jsp.resources.CreateResource.Configure_Password_Reset"));
	            	resourceActionDetails.put("pmpqaattr", "ConfigPassReset");
	            	resourceActionDetails.put("category", "editResource");
		    	resourceActionDetails.put("roleName", Roles.FeatureRole.get("PasswordReset_Remote").roleName);
		    	if(!disableConfigurePasswordResetForLinux) {
                    	resourceActionDetails.put("dialogTitle", I18N.getMsg("jsp.resources.CreateResource.Configure_Remote_Login_Crefentials") + " - " + sysName);
                   		resourceActionDetails.put("url", url);
                    	resourceActionDetails.put("action", "invokeMenuAction");
                    	resourceActionDetails.put("emberAction", "showUserActionInDialog");
                    	resourceActionDetails.put("width", "720");
                	} else {
			    	resourceActionDetails.put("onMouseOverMethod",  "Tip('" + I18N.getMsg("jsp.general.AtleastRequiredForLinux",new Object[]{2}) +"',this);");
			    	resourceActionDetails.put("onMouseOutMethod", "UnTip(this);");
		            	resourceActionDetails.put("class", "disable");
					}
	    	} 
		else {
			resourceActionDetails.put("title", I18N.getMsg("jsp.resources.CreateResource.Configure_Password_Reset"));
                    	resourceActionDetails.put("pmpqaattr", "ConfigPassReset");
			resourceActionDetails.put("onMouseOverMethod",  "Tip('" + I18N.getMsg("jsp.add_resource_enter_DNS_name_2", new Object[] {2}) +"',this);");
                	resourceActionDetails.put("onMouseOutMethod", "UnTip(this);");
		    	resourceActionDetails.put("class", "disable");
	     	}
            }
		resourceActionsArray.put(resourceActionDetails);
                resourceActionDetails = new JSONObject();
                String accessControlUrl = "/AccessControlView.ec?RESOURCEID=" + resourceId + ID;
                // Share to Users
                url = null;
                String resourceName = "", resourceOwner = "", childDialogTitle = "";
                if(ClientUtil.isUserPerf) {
                    url = "/ResourceToUserSharedFilterTable.ec?RESOURCEID=" + resourceId + ID + "&param=resourceUserShare";
                    resourceName = IAMEncoder.encodeHTMLAttribute(PersistenceHandler.getResourceName(resourceId));
                    resourceOwner = PMPUtils.getResourceOwner(resourceId.longValue());
                    I18N.getMsg("jsp.admin.users.UserSharing.To_share_the_resource");
                    resourceActionDetails.put("url", "ResourceToUserSharedFilterTable.ec?OPERATIONTYPE=resourceUserShare&RESOURCEID=" + resourceId);
                    resourceActionDetails.put("params", "OPERATIONTYPE=resourceUserShare&RESOURCEID=" + resourceId);
                    resourceActionDetails.put("emberAction", "UserPerfShare");
                    dialogConfig = getUserPerfDialogJson(I18N.getMsg("java.UserViewUtils.Share_Owned_By_To_Other_Users", new Object[]{resourceName,resourceOwner}));

                    resourceActionDetails.put("dialogConfig", dialogConfig);
					 
                    childDialogTitle = I18N.getMsg("java.UserSharingUtil.ListOfApplicableResources");
                    resourceActionDetails.put("shareGrantMessage", I18N.getMsg("java.UserViewUtils.Grant_Permission_message_resources", new Object[]{resourceName,"{{action \"getListOfEntitiesJsp\" "+resourceId+" \"complete\" \""+childDialogTitle+"\" \"RESOURCEID\"}}"}));
                    resourceActionDetails.put("title",  I18N.getMsg("java.GeneralTransformer.Share_to_Users"));
                    resourceActionDetails.put("pmpqaattr", "ShareWithUsers");
                    resourceActionDetails.put("roleName", "Resource_Share_WithUser");
                    resourceActionDetails.put("action", "invokeMenuAction");
                    resourceActionDetails.put("width", "1000");
                    resourceActionDetails.put("category", "share");
                    resourceActionsArray.put(resourceActionDetails);
                    resourceActionDetails = new JSONObject();
                    
                    // Share to User Group
                    resourceName = IAMEncoder.encodeHTMLAttribute(PersistenceHandler.getResourceName(resourceId));
                    resourceOwner = PMPUtils.getResourceOwner(resourceId.longValue());
                    I18N.getMsg("jsp.admin.users.UserSharing.To_share_the_resource_usergroup");

                    resourceActionDetails.put("url", "ResourceToUserGroupSharedFilterTable.ec?OPERATIONTYPE=resourceUserGroupShare&RESOURCEID=" + resourceId);
                    resourceActionDetails.put("params", "OPERATIONTYPE=resourceUserGroupShare&RESOURCEID=" + resourceId);
                    resourceActionDetails.put("emberAction", "UserPerfShare");	
                    dialogConfig = getUserPerfDialogJson(I18N.getMsg("java.UserViewUtils.Share_Owned_By_To_Other_User_Groups", new Object[]{resourceName, resourceOwner}));

                    resourceActionDetails.put("dialogConfig", dialogConfig);
                    childDialogTitle = I18N.getMsg("java.UserSharingUtil.ListOfApplicableResources");
                    resourceActionDetails.put("shareGrantMessage", I18N.getMsg("java.UserViewUtils.Grant_Permission_message_resources_usergroup", new Object[]{resourceName,"{{action \"getListOfEntitiesJsp\" "+resourceId+" \"complete\" \""+childDialogTitle+"\" \"RESOURCEID\"}}"}));
                    resourceActionDetails.put("roleName", "Resource_Share_WithUserGroup");
                    resourceActionDetails.put("title",I18N.getMsg("java.GeneralTransformer.Share_to_User_Groups"));
                    resourceActionDetails.put("pmpqaattr", "ShareWithUserGrp");
                    resourceActionDetails.put("action", "invokeMenuAction");
                    resourceActionDetails.put("width", "1000");
                    resourceActionDetails.put("category", "share");
                    resourceActionsArray.put(resourceActionDetails);
                    resourceActionDetails = new JSONObject();
                } else {
                    url = "/ResourceToUserShare.ec?RESOURCEID=" + resourceId + ID + "&param=resourceUserShare";
                    resourceActionDetails.put("url", url);
                    resourceActionDetails.put("emberAction", "showUserActionInDialog");
                    resourceActionDetails.put("title",I18N.getMsg("java.GeneralTransformer.Share_to_Users"));
                    resourceActionDetails.put("pmpqaattr", "ShareWithUsers");
                    resourceActionDetails.put("roleName", "Resource_Share_WithUser");
                    resourceActionDetails.put("action", "invokeMenuAction");
                    resourceActionDetails.put("width", "700");
                    resourceActionDetails.put("category", "share");
                    resourceActionsArray.put(resourceActionDetails);
                    resourceActionDetails = new JSONObject();

                    // Share to User Group
                    url = "/ResourceToUserGroupShare.ec?RESOURCEID=" + resourceId + ID + "&param=resourceUserGroupShare";
                    resourceActionDetails.put("url", url);
                    resourceActionDetails.put("emberAction", "showUserActionInDialog");
                    resourceActionDetails.put("title",  I18N.getMsg("java.GeneralTransformer.Share_to_User_Groups"));
                    resourceActionDetails.put("pmpqaattr", "ShareWithUserGrp");
                    resourceActionDetails.put("roleName", Roles.FeatureRole.get("Resource_Share_WithUserGroup").roleName);
                    resourceActionDetails.put("action", "invokeMenuAction");
                    resourceActionDetails.put("width", "700");
                    resourceActionDetails.put("category", "share");
                    resourceActionsArray.put(resourceActionDetails);
                    resourceActionDetails = new JSONObject();
                }

                // Transfer Ownership
	        ID = request.getParameter("ID") !=null ? ("&RESOURCEID="+request.getParameter("ID")) : "";
                url = "/ChangeResourceOwner.ec?RESOURCEID=" + resourceId + ID;
                resourceActionDetails.put("roleName", "Resource_TransferOwnership");
                resourceActionDetails.put("title", I18N.getMsg("java.GeneralTransformer.Transfer_Ownership"));
                resourceActionDetails.put("pmpqaattr", "transferOwnership");
                resourceActionDetails.put("url", url);
		resourceActionDetails.put("action", "invokeMenuAction");
		resourceActionDetails.put("emberAction", "showUserActionInDialog");
                resourceActionDetails.put("width", "450");
                resourceActionDetails.put("category", "share");
                resourceActionsArray.put(resourceActionDetails);
                resourceActionDetails = new JSONObject();

                // Configure Access Control
		resourceActionDetails.put("roleName", "AccessControl");
                resourceActionDetails.put("title", I18N.getMsg("jsp.resources.ResourceView.Configure_Access_Control"));
                resourceActionDetails.put("pmpqaattr", "ConfigAccessCtrl");
                resourceActionDetails.put("url", accessControlUrl);
                resourceActionDetails.put("action", "invokeMenuAction");
                resourceActionDetails.put("emberAction", "showUserActionInDialog");
                resourceActionDetails.put("width", "945");
                resourceActionDetails.put("category", "accessControl");
                resourceActionsArray.put(resourceActionDetails);
                resourceActionDetails = new JSONObject();

		// Configure ADSSP Domain details
		if("windowsdomain".equals(syncType)){
			JSONObject adsspDetails = ADSIntegrationUtil.getProductDetailsFromADSF("ADSSP");
			if(adsspDetails == null){
                		resourceActionDetails.put("roleName", Roles.FeatureRole.get("ME_Integration").roleName);
                		resourceActionDetails.put("title", I18N.getMsg("java.Configure_ADSSP_Domain_Details"));
                		resourceActionDetails.put("onMouseOverMethod",  "Tip('" + I18N.getMsg("java.Enable_ADSSP_Integration") +"',this);");
                		resourceActionDetails.put("onMouseOutMethod", "UnTip(this);");
                		resourceActionDetails.put("category", "accessControl");
                		resourceActionDetails.put("class", "disable");
                		resourceActionsArray.put(resourceActionDetails);
                		resourceActionDetails = new JSONObject();
			}
			else{
                		resourceActionDetails.put("roleName", Roles.FeatureRole.get("ME_Integration").roleName);
                		resourceActionDetails.put("title", I18N.getMsg("java.Configure_ADSSP_Domain_Details"));
                		resourceActionDetails.put("dialogTitle", I18N.getMsg("java.resource.ADSSP_Mapping_header")+" - " + sysName);
                		resourceActionDetails.put("url", "/PMPAdsspDomainMapping.ec?RESOURCEID=" + resourceId);
                		resourceActionDetails.put("action", "invokeMenuAction");
                		resourceActionDetails.put("emberAction", "showUserActionInDialog");
                		resourceActionDetails.put("width", "720");
                		resourceActionDetails.put("category", "accessControl");
                		resourceActionsArray.put(resourceActionDetails);
                		resourceActionDetails = new JSONObject();
			}
	        }
                // View Detailed Report
                resourceActionDetails.put("roleName", "Report_Basic_Utils_Resource");
                resourceActionDetails.put("title", I18N.getMsg("jsp.resources.CreateResource.Resource_Details"));
                resourceActionDetails.put("pmpqaattr", "ResDetails");
                resourceActionDetails.put("executeFunc", "centrePopup('/ResourceReportIndex.cc?VIEWNAME=ResourceReportView&RESOURCEID=" + resourceId + "','res',950,610,'yes',1)");
                resourceActionDetails.put("action", "invokeMenuAction");
                resourceActionDetails.put("emberAction", "executeJsFunc");
                resourceActionDetails.put("category", "report");
                resourceActionsArray.put(resourceActionDetails);
                resourceActionDetails = new JSONObject();

                // Access Snapshot
                url = "/ResourceAccessUsers.ec?RESOURCEID=" + resourceId;
                resourceActionDetails.put("roleName", "Report_Basic_Utils_Resource");
                resourceActionDetails.put("title", I18N.getMsg("java.GeneralTransformer.Access_snapshot"));
                resourceActionDetails.put("pmpqaattr", "AccessSnapshot");
                resourceActionDetails.put("url", url);
                resourceActionDetails.put("action", "invokeMenuAction");
                resourceActionDetails.put("emberAction", "showUserActionInDialog");
                resourceActionDetails.put("width", "770");
                resourceActionDetails.put("category", "report");
                resourceActionsArray.put(resourceActionDetails);
                resourceActionDetails = new JSONObject();
            } else {
                //Edit Resource
                resourceActionDetails.put("title", I18N.getMsg("java.GeneralTransformer.Edit_Resource"));
                resourceActionDetails.put("action", "invokeMenuAction");
                resourceActionDetails.put("roleName", "Resource_Edit");
                resourceActionsArray.put(resourceActionDetails);
                resourceActionDetails = new JSONObject();
            }
        } else {
            // Add Accounts
            resourceActionDetails.put("roleName", Roles.FeatureRole.get("UserAccount_Add").roleName);
            resourceActionDetails.put("title", I18N.getMsg("pmp.vct.sAdd_Accounts"));
            resourceActionDetails.put("onMouseOverMethod",  "Tip('" + I18N.getMsg("java.GeneralTransformer.Slave_is_not_permitted_to") +"',this);");
            resourceActionDetails.put("onMouseOutMethod", "UnTip(this);");
            resourceActionDetails.put("category", "addAccount");
            resourceActionDetails.put("class", "disable");
            resourceActionsArray.put(resourceActionDetails);
            resourceActionDetails = new JSONObject();
			
	    //Edit Resource
            resourceActionDetails.put("roleName", Roles.FeatureRole.get("Resource_Edit").roleName);
            resourceActionDetails.put("title", I18N.getMsg("java.GeneralTransformer.Edit_Resource"));
            resourceActionDetails.put("onMouseOverMethod",  "Tip('" + I18N.getMsg("java.GeneralTransformer.Slave_is_not_permitted_to") +"',this);");
            resourceActionDetails.put("onMouseOutMethod", "UnTip(this);");
            resourceActionDetails.put("class", "disable");
            resourceActionDetails.put("category", "editResource");
            resourceActionsArray.put(resourceActionDetails);
            resourceActionDetails = new JSONObject();
			
	//Configure Password Reset
	    //AD_Configuration : Configure Password Reset shldnt be available for certificate based operations
	    showConfigurePasswordReset = request.isUserInRole("PasswordReset_Remote") && PasswordResetUtil.isResetImplementationAvailableForGivenOSType(osType) && !ResourceUtils.isCertificateType(osType) && !"alom".equals(syncType) && !"as400".equals(syncType) && !"none".equals(syncType);
            if (showConfigurePasswordReset) {
                resourceActionDetails.put("title", I18N.getMsg("jsp.resources.CreateResource.Configure_Password_Reset"));
                resourceActionDetails.put("onMouseOverMethod",  "Tip('" + I18N.getMsg("java.GeneralTransformer.Slave_is_not_permitted_to") +"',this);");
                resourceActionDetails.put("onMouseOutMethod", "UnTip(this);");
                resourceActionDetails.put("roleName", Roles.FeatureRole.get("PasswordReset_Remote").roleName);
                resourceActionDetails.put("category", "editResource");
                resourceActionDetails.put("class", "disable");
                resourceActionsArray.put(resourceActionDetails);
                resourceActionDetails = new JSONObject();
            }

	    //Share to Users
	    resourceActionDetails.put("roleName", Roles.FeatureRole.get("Resource_Share_WithUser").roleName);
            resourceActionDetails.put("title", I18N.getMsg("java.GeneralTransformer.Share_to_Users"));
            resourceActionDetails.put("onMouseOverMethod",  "Tip('" + I18N.getMsg("java.GeneralTransformer.Slave_is_not_permitted_to") +"',this);");
            resourceActionDetails.put("onMouseOutMethod", "UnTip(this);");
            resourceActionDetails.put("category", "share");
            resourceActionDetails.put("class", "disable");
            resourceActionsArray.put(resourceActionDetails);
            resourceActionDetails = new JSONObject();
	    
	    //Share to User Group
	    resourceActionDetails.put("roleName", Roles.FeatureRole.get("Resource_Share_WithUserGroup").roleName);
            resourceActionDetails.put("title", I18N.getMsg("java.GeneralTransformer.Share_to_User_Groups"));
            resourceActionDetails.put("onMouseOverMethod",  "Tip('" + I18N.getMsg("java.GeneralTransformer.Slave_is_not_permitted_to") +"',this);");
            resourceActionDetails.put("onMouseOutMethod", "UnTip(this);");
            resourceActionDetails.put("class", "disable");
            resourceActionDetails.put("category", "share");
            resourceActionsArray.put(resourceActionDetails);
            resourceActionDetails = new JSONObject();
	    
	    //Transfer Ownership
	    resourceActionDetails.put("roleName", Roles.FeatureRole.get("Resource_TransferOwnership").roleName);
	    resourceActionDetails.put("title", I18N.getMsg("java.GeneralTransformer.Transfer_Ownership"));
	    resourceActionDetails.put("onMouseOverMethod",  "Tip('" + I18N.getMsg("java.GeneralTransformer.Slave_is_not_permitted_to") +"',this);");
	    resourceActionDetails.put("onMouseOutMethod", "UnTip(this);");
	    resourceActionDetails.put("class", "disable");
	    resourceActionDetails.put("category", "share");
	    resourceActionsArray.put(resourceActionDetails);
	    resourceActionDetails = new JSONObject();
	    
	    //Configure Access Control
	    resourceActionDetails.put("roleName", Roles.FeatureRole.get("AccessControl").roleName);
	    resourceActionDetails.put("title", I18N.getMsg("jsp.resources.ResourceView.Configure_Access_Control"));
	    resourceActionDetails.put("onMouseOverMethod",  "Tip('" + I18N.getMsg("java.GeneralTransformer.Slave_is_not_permitted_to") +"',this);");
	    resourceActionDetails.put("onMouseOutMethod", "UnTip(this);");
	    resourceActionDetails.put("category", "accessControl");
	    resourceActionDetails.put("class", "disable");
	    resourceActionsArray.put(resourceActionDetails);
	    resourceActionDetails = new JSONObject();
	    
	    //Configure ADSSP Domain details
	    resourceActionDetails.put("roleName", Roles.FeatureRole.get("ME_Integration").roleName);
	    resourceActionDetails.put("title", I18N.getMsg("java.Configure_ADSSP_Domain_Details"));
	    resourceActionDetails.put("onMouseOverMethod",  "Tip('" + I18N.getMsg("java.GeneralTransformer.Slave_is_not_permitted_to") +"',this);");
	    resourceActionDetails.put("onMouseOutMethod", "UnTip(this);");
	    resourceActionDetails.put("category", "accessControl");
	    resourceActionDetails.put("class", "disable");
	    resourceActionsArray.put(resourceActionDetails);
	    resourceActionDetails = new JSONObject();
	
	   // View Detailed Report
	    resourceActionDetails.put("roleName", "Report_Basic_Utils_Resource");
            resourceActionDetails.put("title", I18N.getMsg("jsp.resources.CreateResource.Resource_Details"));
            resourceActionDetails.put("executeFunc", "centrePopup('/ResourceReportIndex.cc?VIEWNAME=ResourceReportView&RESOURCEID=" + resourceId + "','res',950,610,'yes',1)");
            resourceActionDetails.put("action", "invokeMenuAction");
            resourceActionDetails.put("emberAction", "executeJsFunc");
            resourceActionDetails.put("category", "report");
            resourceActionsArray.put(resourceActionDetails);
            resourceActionDetails = new JSONObject();

            // Access Snapshot
            String url = "/ResourceAccessUsers.ec?RESOURCEID=" + resourceId;
            resourceActionDetails.put("roleName", "Report_Basic_Utils_Resource");
            resourceActionDetails.put("title", I18N.getMsg("java.GeneralTransformer.Access_snapshot"));
            resourceActionDetails.put("url", url);
            resourceActionDetails.put("action", "invokeMenuAction");
            resourceActionDetails.put("emberAction", "showUserActionInDialog");
            resourceActionDetails.put("width", "770");
            resourceActionDetails.put("category", "report");
            resourceActionsArray.put(resourceActionDetails);
            resourceActionDetails = new JSONObject();

        }
	return checkRoleNameAndExcludeMenu(resourceActionsArray, request);
      }
}
