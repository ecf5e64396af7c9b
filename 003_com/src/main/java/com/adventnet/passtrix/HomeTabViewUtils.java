package com.adventnet.passtrix;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.Table;
import com.adventnet.i18n.I18N;
import com.adventnet.iam.xss.IAMEncoder;
import com.adventnet.mfw.bean.BeanUtil;
import com.adventnet.passtrix.client.util.ClientUtil;
import com.adventnet.passtrix.integrations.ads.ADSIntegrationUtil;
import com.adventnet.passtrix.pki.PKIDataProcessor;
import com.adventnet.passtrix.pki.mapping.util.PKIDataIntegrationUtil;
import com.adventnet.passtrix.remote.utils.PasswordResetUtil;
import com.adventnet.passtrix.role.Roles;
import com.adventnet.passtrix.security.AuthorizationUtil;
import com.adventnet.passtrix.utils.CLICommandsUtil;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Persistence;
import com.adventnet.persistence.Row;
import com.calvodex.pki.license.PKILicenseMgmt;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Enumeration;
import java.util.List;
import java.util.Properties;
import java.util.logging.Logger;

import javax.servlet.http.HttpServletRequest;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class HomeTabViewUtils {
	
	private static Logger logger = Logger.getLogger(HomeTabViewUtils.class.getName());
	private static String[] complete = {"0","1","2","3","4",};
	private static String[] readwrite = {"7","8","11","12","15","16"};
	private static String[] readonly = {"5","6","9","10","13","14"};
	private static List completeList = Arrays.asList(complete);	
	private static List readwriteList = Arrays.asList(readwrite);
	//constants for hidden parameters used in home tab
	public static String iSAT="SAT";
	public static String iPTRX_ATYPE="PTRX_ATYPE";
	public static String iPTRX_RNAME="PTRX_RNAME";
	public static String iPTRX_DESC="PTRX_DESC";
	public static String iPTRX_DNSN="PTRX_DNSN";
	public static String iPTRX_LOTN="PTRX_LOTN";
	public static String iPTRX_DEPT="PTRX_DEPT";
	public static String iPTRX_LNAME="PTRX_LNAME";
	public static String iPTRX_RID="PTRX_RID";
	public static String iPTRX_AID="PTRX_AID";
	public static String iPTRX_OSTYPE="PTRX_OSTYPE";
	public static String iPTRX_RURL="PTRX_RURL";
	public static String iPTRX_NOTES="PTRX_NOTES";
	private static ArrayList<Integer> skipPgSlaveServerList = new ArrayList<Integer>();
	private static ArrayList<String> groupIdList = new ArrayList<String>();
	public static boolean isSlave = ClientUtil.isSlave();
	
	static {
		skipPgSlaveServerList.addAll(Arrays.asList(new Integer[]{Integer.valueOf(101), Integer.valueOf(102), Integer.valueOf(104)}));
		groupIdList.addAll(Arrays.asList(new String[]{"GROUPID1", "GROUPID2", "GROUPID3", "GROUPID4", "GROUPID5"}));
	}
	
	public static String getAccessType(String access)throws Exception{		
		String accessType = "complete";
		if((access != null)) {
			if (access.equals("0")) {
				accessType="owned";
			} else if (completeList.contains(access)) {
				accessType = "complete";
			}
			else if (readwriteList.contains(access)) {
				accessType = "readwrite";
			}else {
				accessType = "readonly";
			}			
			if(access.length()>2){
				accessType = access;
			}
		}

		return accessType;
	}
	
	public static JSONArray getResourceActionsMenuJson(HttpServletRequest request) throws JSONException, Exception {
		JSONArray userActionsArray = new JSONArray();
		JSONObject userActionDetails = new JSONObject(); // to hold the menu item details
		String menuItem= request.getParameter("menuItemName");
		JSONObject dialogConfig = null;
		
		String userName = null;
		if (request.getUserPrincipal() != null)
		{
			userName = request.getUserPrincipal().getName();
		}
		

		String accessType = null;
		if (PersistenceHandler.isMSSQL)
		{
			if(request.getParameter(iSAT) != null){
				accessType = request.getParameter(iSAT);
				accessType = getAccessType(accessType);	
			}
			else{
				accessType = request.getParameter(iPTRX_ATYPE);
			}
		}else if(PersistenceHandler.isPGSQL){
			accessType = request.getParameter(iPTRX_ATYPE);
			accessType=getAccessType(accessType);			
		}
		else{
			accessType = request.getParameter(iPTRX_ATYPE);
		}
		Long userID = PersistenceHandler.getUserId(request);
		Long resourceId = Long.parseLong(request.getParameter(iPTRX_RID));
		String sysName = request.getParameter(iPTRX_RNAME);
		String dnsName = request.getParameter(iPTRX_DNSN);
		String notes = request.getParameter(iPTRX_NOTES);
		String osType = request.getParameter(iPTRX_OSTYPE);
		String syncType = ResourceUtils.getSyncType(osType);
		request.setAttribute("AUTO_RES_ID", resourceId);
		
		String resourceURL = request.getParameter(iPTRX_RURL);

		
		resourceURL = (resourceURL != null) ? resourceURL : "";
		String labelName=I18N.getMsg("java.CriteriaGroup.User_Account");
		if( osType!=null && osType.equals("License Store")){
			labelName=I18N.getMsg("java.GeneralTransformer.License_Store");
		}
		else if( osType!=null && osType.equals("File Store")){
			labelName=I18N.getMsg("java.GeneralTransformer.File_Store");
		}
		else if( osType!=null && osType.equals("Key Store")){
			labelName=I18N.getMsg("java.GeneralTransformer.Key_Store");
		}
		if(menuItem.equals("ResourceActionsPasswordViewItem")){
			String url = null; // href redirect url
			if(ClientUtil.isSlave){
				userActionDetails.put("roleName",Roles.FeatureRole.get("UserAccount_Add").roleName);
				userActionDetails.put("title",(I18N.getMsg("pmp.vct.sAdd_Accounts")));
				userActionDetails.put("onMouseOverMethod", ""+"Tip('"+I18N.getMsg("java.GeneralTransformer.Slave_is_not_permitted_to")+"',this);");
				userActionDetails.put("onMouseOutMethod", ""+"UnTip(this);");
				userActionDetails.put("category", "addAccount");
				userActionDetails.put("class", "disable");
				userActionsArray.put(userActionDetails);
				userActionDetails = new JSONObject();
				
				userActionDetails.put("roleName",Roles.FeatureRole.get("Resource_Edit").roleName);
				userActionDetails.put("title",(I18N.getMsg("java.GeneralTransformer.Edit_Resource")));
				userActionDetails.put("onMouseOverMethod", ""+"Tip('"+I18N.getMsg("java.GeneralTransformer.Slave_is_not_permitted_to")+"',this);");
				userActionDetails.put("onMouseOutMethod", ""+"UnTip(this);");
				userActionDetails.put("class", "disable");
				userActionDetails.put("category", "editResource");
				userActionsArray.put(userActionDetails);
				userActionDetails = new JSONObject();
				
			}
			else{
				if(accessType !=null && (accessType.equals(userID.toString()) || accessType.equals("owned") || accessType.equals("complete") || accessType.equals("complete"))) {
				
				
					userActionDetails.put("roleName",Roles.FeatureRole.get("UserAccount_Add").roleName);
					userActionDetails.put("title",(I18N.getMsg("pmp.vct.sAdd_Accounts")));
					userActionDetails.put("url","/AddAccounts.ec?RESOURCEID="+resourceId);
					userActionDetails.put("action", "invokeMenuAction");
					userActionDetails.put("emberAction", "showUserActionInDialog");
					userActionDetails.put("width","850");
				userActionDetails.put("category", "addAccount");
				userActionsArray.put(userActionDetails);
				userActionDetails = new JSONObject();
				
				url = "/AddResource.ec?RESOURCEID="+resourceId;			
			
				userActionDetails.put("roleName",Roles.FeatureRole.get("Resource_Edit").roleName);
				userActionDetails.put("title",I18N.getMsg("java.GeneralTransformer.Edit_Resource"));
					userActionDetails.put("url",url);
					userActionDetails.put("action", "invokeMenuAction");
					userActionDetails.put("emberAction", "showUserActionInDialog");
					userActionDetails.put("width","900");
				userActionDetails.put("category", "editResource");
				userActionsArray.put(userActionDetails);
				userActionDetails = new JSONObject();
			}
			}
							
			boolean showConfigurePasswordReset = request.isUserInRole("PasswordReset_Remote") && (PasswordResetUtil.isResetImplementationAvailableForGivenOSType(osType) || PasswordResetUtil.isResetImplementationAvailableForGivenSyncType(syncType) || CLICommandsUtil.isCustomCli(syncType)) && !ResourceUtils.isCertificateType(osType) && !"alom".equals(syncType) && !"as400".equals(syncType) && !"none".equals(syncType);
			boolean disableConfigurePasswordResetForLinux = false;
			if("linux".equals(syncType) && PMPUtils.isSettingEnabled("REMOTELINUXSYNC") && ResourceUtils.getNoOfAccounts(resourceId)<2){
				disableConfigurePasswordResetForLinux = true;
			}
			String idParam = request.getParameter("ID") != null ? "&ID="+request.getParameter("ID") : "";
			if(showConfigurePasswordReset && !ClientUtil.isSlave){
				url = "/AddResourceSyncDetails.ec?RESOURCEID="+resourceId;
			userActionDetails.put("title",I18N.getMsg("jsp.resources.CreateResource.Configure_Password_Reset"));
			userActionDetails.put("category", "editResource");
			userActionDetails.put("roleName",Roles.FeatureRole.get("PasswordReset_Remote").roleName);
			if(!PasswordResetUtil.isPMPDefaultSupportedResetPluginAvailable(osType) && !PasswordResetUtil.isPMPDefaultSupportedResetPluginAvailableForGivenSyncType(syncType) && !CLICommandsUtil.isCustomCli(syncType)) {
				userActionDetails.put("title",I18N.getMsg("jsp.resources.CreateResource.Configure_Password_Reset"));				
				userActionDetails.put("onMouseOverMethod", ""+"Tip('"+I18N.getMsg("java.configure_remote_password_reset_not_supported")+"',this);");
				userActionDetails.put("onMouseOutMethod", ""+"UnTip(this);");
				userActionDetails.put("class", "disable");
				
			}
			if(!disableConfigurePasswordResetForLinux){
							userActionDetails.put("dialogTitle",I18N.getMsg("jsp.resources.CreateResource.Configure_Remote_Login_Crefentials")+" - "+sysName);
							userActionDetails.put("url",url);
							userActionDetails.put("action", "invokeMenuAction");
							userActionDetails.put("emberAction", "showUserActionInDialog");
							userActionDetails.put("width","720");
						}
						else {
							userActionDetails.put("onMouseOverMethod","Tip('"+I18N.getMsg("jsp.general.AtleastRequiredForLinux", new Object[]{Integer.valueOf(2)})+"',this);");
							userActionDetails.put("onMouseOutMethod", ""+"UnTip(this);");
							userActionDetails.put("class", "disable");
						}
				userActionsArray.put(userActionDetails);
				userActionDetails = new JSONObject();
			}
				// Access controls
					String accessControlUrl = "/AccessControlView.ec?RESOURCEID="+resourceId+idParam;		
				
			url = null;
			String resourceName = "";
			String resourceOwner = "";
			String childDialogTitle = "";
			
			if(ClientUtil.isSlave){
				if(showConfigurePasswordReset){
					userActionDetails.put("title",I18N.getMsg("jsp.resources.CreateResource.Configure_Password_Reset"));	
					userActionDetails.put("onMouseOverMethod", ""+"Tip('"+I18N.getMsg("java.GeneralTransformer.Slave_is_not_permitted_to")+"',this);");
					userActionDetails.put("onMouseOutMethod", ""+"UnTip(this);");
					userActionDetails.put("roleName",Roles.FeatureRole.get("PasswordReset_Remote").roleName);
					userActionDetails.put("category", "editResource");
					userActionDetails.put("class", "disable");
					
					userActionsArray.put(userActionDetails);
					userActionDetails = new JSONObject();				
				}
				
					userActionDetails.put("roleName",Roles.FeatureRole.get("Resource_Share_WithUser").roleName);
					userActionDetails.put("title",I18N.getMsg("java.GeneralTransformer.Share_to_Users"));
				userActionDetails.put("onMouseOverMethod", ""+"Tip('"+I18N.getMsg("java.GeneralTransformer.Slave_is_not_permitted_to")+"',this);");
				userActionDetails.put("onMouseOutMethod", ""+"UnTip(this);");
				userActionDetails.put("category", "share");
				userActionDetails.put("class", "disable");
				userActionsArray.put(userActionDetails);
				userActionDetails = new JSONObject();
				
					userActionDetails.put("roleName",Roles.FeatureRole.get("Resource_Share_WithUserGroup").roleName);
					userActionDetails.put("title",I18N.getMsg("java.GeneralTransformer.Share_to_User_Groups"));
				userActionDetails.put("onMouseOverMethod", ""+"Tip('"+I18N.getMsg("java.GeneralTransformer.Slave_is_not_permitted_to")+"',this);");
				userActionDetails.put("onMouseOutMethod", ""+"UnTip(this);");
				userActionDetails.put("class", "disable");
				userActionDetails.put("category", "share");
				userActionsArray.put(userActionDetails);
				userActionDetails = new JSONObject();
				
					userActionDetails.put("roleName",Roles.FeatureRole.get("Resource_TransferOwnership").roleName);
				userActionDetails.put("title",(I18N.getMsg("java.GeneralTransformer.Transfer_Ownership")));
				userActionDetails.put("onMouseOverMethod", ""+"Tip('"+I18N.getMsg("java.GeneralTransformer.Slave_is_not_permitted_to")+"',this);");
				userActionDetails.put("onMouseOutMethod", ""+"UnTip(this);");
				userActionDetails.put("class", "disable");
				userActionDetails.put("category", "share");
				userActionsArray.put(userActionDetails);
				userActionDetails = new JSONObject();
				
					userActionDetails.put("roleName",Roles.FeatureRole.get("AccessControl").roleName);
				userActionDetails.put("title",I18N.getMsg("jsp.resources.ResourceView.Configure_Access_Control"));
				userActionDetails.put("onMouseOverMethod", ""+"Tip('"+I18N.getMsg("java.GeneralTransformer.Slave_is_not_permitted_to")+"',this);");
				userActionDetails.put("onMouseOutMethod", ""+"UnTip(this);");
				userActionDetails.put("category", "accessControl");
				userActionDetails.put("class", "disable");
				userActionsArray.put(userActionDetails);
				userActionDetails = new JSONObject();
				
					userActionDetails.put("roleName",Roles.FeatureRole.get("ME_Integration").roleName);
					userActionDetails.put("title",I18N.getMsg("java.Configure_ADSSP_Domain_Details"));
					userActionDetails.put("onMouseOverMethod", ""+"Tip('"+I18N.getMsg("java.GeneralTransformer.Slave_is_not_permitted_to")+"',this);");
					userActionDetails.put("onMouseOutMethod", ""+"UnTip(this);");
					userActionDetails.put("category", "accessControl");
					userActionDetails.put("class", "disable");
				userActionsArray.put(userActionDetails);
				userActionDetails = new JSONObject();
			}
			else{
				if(ClientUtil.isUserPerf){ 
					resourceName = IAMEncoder.encodeHTMLAttribute(PersistenceHandler.getResourceName(resourceId));
         			resourceOwner = PMPUtils.getResourceOwner(resourceId.longValue());
         			String shareGrantMessage = I18N.getMsg("jsp.admin.users.UserSharing.To_share_the_resource");
					 
						userActionDetails.put("url", "ResourceToUserSharedFilterTable.ec?OPERATIONTYPE=resourceUserShare&RESOURCEID="+resourceId);
						userActionDetails.put("params", "OPERATIONTYPE=resourceUserShare&RESOURCEID="+resourceId);
						userActionDetails.put("emberAction", "UserPerfShare");
						
					dialogConfig = getUserPerfDialogJson(I18N.getMsg("java.UserViewUtils.Share_Owned_By_To_Other_Users",new Object[]{resourceName , resourceOwner}));
					userActionDetails.put("dialogConfig", dialogConfig);
					childDialogTitle = I18N.getMsg("java.UserSharingUtil.ListOfApplicableResources");
					userActionDetails.put("shareGrantMessage", I18N.getMsg("java.UserViewUtils.Grant_Permission_message_resources",new Object[] {resourceName , "{{action \"getListOfEntitiesJsp\" " + resourceId + " \"complete\" \"" + childDialogTitle + "\" \"RESOURCEID\"}}"}));
					
					userActionDetails.put("roleName",Roles.FeatureRole.get("Resource_Share_WithUser").roleName);
					userActionDetails.put("title",I18N.getMsg("java.GeneralTransformer.Share_to_Users"));
					userActionDetails.put("action", "invokeMenuAction");
					userActionDetails.put("width","700");
					userActionDetails.put("category", "share");
					userActionsArray.put(userActionDetails);
					userActionDetails = new JSONObject();
					
					resourceName = IAMEncoder.encodeHTMLAttribute(PersistenceHandler.getResourceName(resourceId));
         			resourceOwner = PMPUtils.getResourceOwner(resourceId.longValue());
         			 shareGrantMessage =  I18N.getMsg("jsp.admin.users.UserSharing.To_share_the_resource_usergroup");
					 
						userActionDetails.put("url",  "ResourceToUserGroupSharedFilterTable.ec?OPERATIONTYPE=resourceUserGroupShare&RESOURCEID="+resourceId);
						userActionDetails.put("params", "OPERATIONTYPE=resourceUserGroupShare&RESOURCEID="+resourceId);
						userActionDetails.put("emberAction", "UserPerfShare");
						dialogConfig = getUserPerfDialogJson(I18N.getMsg("java.UserViewUtils.Share_Owned_By_To_Other_User_Groups",new Object[] {resourceName , resourceOwner}));
					userActionDetails.put("dialogConfig", dialogConfig);
					childDialogTitle = I18N.getMsg("java.UserSharingUtil.ListOfApplicableResources");
					userActionDetails.put("shareGrantMessage", I18N.getMsg("java.UserViewUtils.Grant_Permission_message_resources_usergroup",new Object[] {resourceName , "{{action \"getListOfEntitiesJsp\" " + resourceId + " \"complete\" \"" + childDialogTitle + "\" \"RESOURCEID\"}}"}));
					
					userActionDetails.put("roleName",Roles.FeatureRole.get("Resource_Share_WithUserGroup").roleName);
					userActionDetails.put("title",I18N.getMsg("java.GeneralTransformer.Share_to_User_Groups"));
					userActionDetails.put("action", "invokeMenuAction");
					userActionDetails.put("width","700");
					userActionDetails.put("category", "share");
					userActionsArray.put(userActionDetails);
					userActionDetails = new JSONObject();
					
					
				}else{
					url = "/ResourceToUserShare.ec?RESOURCEID="+resourceId+idParam+"&param=resourceUserShare";
			
					userActionDetails.put("url", url);
					userActionDetails.put("emberAction", "showUserActionInDialog");
					userActionDetails.put("roleName",Roles.FeatureRole.get("Resource_Share_WithUser").roleName);
					userActionDetails.put("title",I18N.getMsg("java.GeneralTransformer.Share_to_Users"));
					userActionDetails.put("action", "invokeMenuAction");
					userActionDetails.put("width","700");
					userActionDetails.put("category", "share");
					userActionsArray.put(userActionDetails);
					userActionDetails = new JSONObject();
					
					url = "/ResourceToUserGroupShare.ec?RESOURCEID="+resourceId+idParam+"&param=resourceUserGroupShare";
				
					userActionDetails.put("url", url);
					userActionDetails.put("emberAction", "showUserActionInDialog");
					userActionDetails.put("roleName",Roles.FeatureRole.get("Resource_Share_WithUserGroup").roleName);
					userActionDetails.put("title",I18N.getMsg("java.GeneralTransformer.Share_to_User_Groups"));
					userActionDetails.put("action", "invokeMenuAction");
					userActionDetails.put("width","700");
					userActionDetails.put("category", "share");
					userActionsArray.put(userActionDetails);
					userActionDetails = new JSONObject();
				}
				idParam = request.getParameter("ID") != null ? "&RESOURCEID="+request.getParameter("ID") : "";
				url = "/ChangeResourceOwner.ec?RESOURCEID="+resourceId+idParam;
				userActionDetails.put("roleName",Roles.FeatureRole.get("Resource_TransferOwnership").roleName);
				userActionDetails.put("title",(I18N.getMsg("java.GeneralTransformer.Transfer_Ownership")));
				userActionDetails.put("url",url);
				userActionDetails.put("action", "invokeMenuAction");
				userActionDetails.put("emberAction", "showUserActionInDialog");
				userActionDetails.put("width", "450");
				userActionDetails.put("category", "share");
				userActionsArray.put(userActionDetails);
				userActionDetails = new JSONObject();			
			
			
			
				userActionDetails.put("roleName",Roles.FeatureRole.get("AccessControl").roleName);
				userActionDetails.put("title",I18N.getMsg("jsp.resources.ResourceView.Configure_Access_Control"));
				userActionDetails.put("url",accessControlUrl);
				userActionDetails.put("action", "invokeMenuAction");
				userActionDetails.put("emberAction", "showUserActionInDialog");
				userActionDetails.put("width","945");
				userActionDetails.put("category", "accessControl");
				userActionsArray.put(userActionDetails);
				userActionDetails = new JSONObject();
				
				if ("windowsdomain".equals(syncType)) {
					
					JSONObject adsspDetails =  ADSIntegrationUtil.getProductDetailsFromADSF("ADSSP"); //No I18N
					if(adsspDetails != null){
						userActionDetails.put("roleName",Roles.FeatureRole.get("ME_Integration").roleName);
						userActionDetails.put("title",I18N.getMsg("java.Configure_ADSSP_Domain_Details"));
						userActionDetails.put("dialogTitle",I18N.getMsg("java.resource.ADSSP_Mapping_header")+" - "+sysName);
						userActionDetails.put("url",("/PMPAdsspDomainMapping.ec?RESOURCEID="+resourceId));
						userActionDetails.put("action", "invokeMenuAction");
						userActionDetails.put("emberAction", "showUserActionInDialog");
						userActionDetails.put("width","720");
						
						userActionDetails.put("category", "accessControl");
						userActionsArray.put(userActionDetails);
						userActionDetails = new JSONObject();
					}
					else{
						userActionDetails.put("roleName",Roles.FeatureRole.get("ME_Integration").roleName);
						userActionDetails.put("title",I18N.getMsg("java.Configure_ADSSP_Domain_Details"));
						userActionDetails.put("onMouseOverMethod", ""+"Tip('"+(I18N.getMsg("java.Enable_ADSSP_Integration"))+"',this);");
						userActionDetails.put("onMouseOutMethod", ""+"UnTip(this);");
						userActionDetails.put("category", "accessControl");
						userActionDetails.put("class", "disable");
						userActionsArray.put(userActionDetails);
						userActionDetails = new JSONObject();
					}
				}
			}           
			userActionDetails.put("roleName",Roles.FeatureRole.get("Report_Basic_Utils_Resource").roleName);
			userActionDetails.put("title",I18N.getMsg("jsp.resources.CreateResource.Resource_Details"));
			
			userActionDetails.put("executeFunc","centrePopup('"+"/ResourceReportIndex.cc?VIEWNAME=ResourceReportView&RESOURCEID="+resourceId+"','res',950,610,'yes',1)");
			userActionDetails.put("action", "invokeMenuAction");
			userActionDetails.put("emberAction", "executeJsFunc");
			userActionDetails.put("category", "report");
			userActionsArray.put(userActionDetails);
			userActionDetails = new JSONObject();
			
			url = "/ResourceAccessUsers.ec?RESOURCEID="+resourceId;
			userActionDetails.put("roleName",Roles.FeatureRole.get("Report_Basic_Utils_Resource").roleName);
			userActionDetails.put("title",(I18N.getMsg("java.GeneralTransformer.Access_snapshot")));
			userActionDetails.put("url",url);
			userActionDetails.put("action", "invokeMenuAction");
			userActionDetails.put("emberAction", "showUserActionInDialog");
			userActionDetails.put("width","770");
			
			userActionDetails.put("category", "report");
			userActionsArray.put(userActionDetails);
			userActionDetails = new JSONObject();

		}
		else if("sshPrivateKeyMenuItem".equals(menuItem)){
			Boolean isPkiWithNewPMP = PKIDataIntegrationUtil.pkiSupportedOsInNewPMP(osType);
			Boolean isPkiWithOldPMP = PKIDataIntegrationUtil.pkiSupportedOsInOldPMP(osType);
			
			Long accountId = Long.parseLong(request.getParameter(iPTRX_AID));
			String accountName = request.getParameter(iPTRX_LNAME);
			Long resId = Long.valueOf(request.getParameter(iPTRX_RID));
			
			userActionDetails.put("roleName",Roles.FeatureRole.get("SSHKey").roleName);
			userActionDetails.put("title",I18N.getMsg(".index.View_Private_Key"));
			userActionDetails.put("url",("/SSHPrivateKeyView.ec?ACCOUNTID="+accountId));
			userActionDetails.put("action", "invokeMenuAction");
			userActionDetails.put("emberAction", "showUserActionInDialog");
			userActionDetails.put("width","470");
			userActionDetails.put("category", "passwordReset");
			userActionsArray.put(userActionDetails);
			userActionDetails = new JSONObject();
			
			//Check for PKI supported in old PMP
			if(isPkiWithOldPMP && ClientUtil.isSlave()){
				
				userActionDetails.put("roleName",Roles.FeatureRole.get("PasswordReset_Basic").roleName);
				userActionDetails.put("title",I18N.getMsg(".index.Change_Private_Key"));
				userActionDetails.put("category", "passwordReset");
				userActionDetails.put("onMouseOverMethod", ""+"Tip('"+I18N.getMsg("java.GeneralTransformer.Slave_is_not_permitted_to")+"',this);");
				userActionDetails.put("onMouseOutMethod", ""+"UnTip(this);");
				userActionDetails.put("class", "disable");
				userActionsArray.put(userActionDetails);
				userActionDetails = new JSONObject();
			}
			else if(isPkiWithOldPMP){
				userActionDetails.put("url", ("/ChangePrivateKey.ec?HOSTNAME="+ClientUtil.EncodeString(sysName)+"&USERACCOUNT="+ClientUtil.EncodeString(accountName)+"&ACCID="+accountId));
				userActionDetails.put("roleName",Roles.FeatureRole.get("PasswordReset_Basic").roleName);
				userActionDetails.put("title",I18N.getMsg(".index.Change_Private_Key"));
				userActionDetails.put("action", "invokeMenuAction");
				userActionDetails.put("emberAction", "showUserActionInDialog");
				userActionDetails.put("width","620");
				userActionDetails.put("category", "passwordReset");
				userActionsArray.put(userActionDetails);
				userActionDetails = new JSONObject();
			}
			//Check for PKI supported in new PMP
			else if(isPkiWithNewPMP && AuthorizationUtil.isAccountAccessible(userID, "complete", accountId)){
				if(ClientUtil.isSlave()){
					
					userActionDetails.put("roleName",Roles.FeatureRole.get("Import_key").roleName);
					userActionDetails.put("title",I18N.getMsg("jsp.import_ssh_keys"));
					userActionDetails.put("category", "passwordReset");
					userActionDetails.put("onMouseOverMethod", ""+"Tip('"+I18N.getMsg("java.GeneralTransformer.Slave_is_not_permitted_to")+"',this);");
					userActionDetails.put("onMouseOutMethod", ""+"UnTip(this);");
					userActionDetails.put("class", "disable");
					userActionsArray.put(userActionDetails);
					userActionDetails = new JSONObject();
					
					userActionDetails.put("roleName",Roles.FeatureRole.get("Rotate_key").roleName);
					userActionDetails.put("title",I18N.getMsg("java.HomeTabViewUtils.Rotate_key"));
					userActionDetails.put("category", "passwordReset");
					userActionDetails.put("onMouseOverMethod", ""+"Tip('"+I18N.getMsg("java.GeneralTransformer.Slave_is_not_permitted_to")+"',this);");
					userActionDetails.put("onMouseOutMethod", ""+"UnTip(this);");
					userActionDetails.put("class", "disable");
					userActionsArray.put(userActionDetails);
					userActionDetails = new JSONObject();
					
					userActionDetails.put("roleName",Roles.FeatureRole.get("Association").roleName);
					userActionDetails.put("title",I18N.getMsg("kmp.pmp.AssociateKeys"));
					userActionDetails.put("category", "passwordReset");
					userActionDetails.put("onMouseOverMethod", ""+"Tip('"+I18N.getMsg("java.GeneralTransformer.Slave_is_not_permitted_to")+"',this);");
					userActionDetails.put("onMouseOutMethod", ""+"UnTip(this);");
					userActionDetails.put("class", "disable");
					userActionsArray.put(userActionDetails);
					userActionDetails = new JSONObject();
					
					userActionDetails.put("roleName",Roles.FeatureRole.get("Disassociate").roleName);
					userActionDetails.put("title",I18N.getMsg("java.sshPrivateKeys.Dissociate_keys"));
					userActionDetails.put("category", "passwordReset");
					userActionDetails.put("onMouseOverMethod", ""+"Tip('"+I18N.getMsg("java.GeneralTransformer.Slave_is_not_permitted_to")+"',this);");
					userActionDetails.put("onMouseOutMethod", ""+"UnTip(this);");
					userActionDetails.put("class", "disable");
					userActionsArray.put(userActionDetails);
					userActionDetails = new JSONObject();
					
					userActionDetails.put("roleName",Roles.FeatureRole.get("Add_Command").roleName);
					userActionDetails.put("title",I18N.getMsg("java.sshPrivateKeys.addCommand_keys"));
					userActionDetails.put("category", "passwordReset");
					userActionDetails.put("onMouseOverMethod", ""+"Tip('"+I18N.getMsg("java.GeneralTransformer.Slave_is_not_permitted_to")+"',this);");
					userActionDetails.put("onMouseOutMethod", ""+"UnTip(this);");
					userActionDetails.put("class", "disable");
					userActionsArray.put(userActionDetails);
					userActionDetails = new JSONObject();
					
					userActionDetails.put("roleName",Roles.FeatureRole.get("Push_key_File").roleName);
					userActionDetails.put("title",I18N.getMsg("java.sshPrivateKeys.Edit.authorized_keys"));
					userActionDetails.put("category", "passwordReset");
					userActionDetails.put("onMouseOverMethod", ""+"Tip('"+I18N.getMsg("java.GeneralTransformer.Slave_is_not_permitted_to")+"',this);");
					userActionDetails.put("onMouseOutMethod", ""+"UnTip(this);");
					userActionDetails.put("class", "disable");
					userActionsArray.put(userActionDetails);
					userActionDetails = new JSONObject();
					
					userActionDetails.put("roleName",Roles.FeatureRole.get("Association").roleName);
					userActionDetails.put("title",I18N.getMsg("java.sshPrivateKeys.Edit.UserPath"));
					userActionDetails.put("category", "passwordReset");
					userActionDetails.put("onMouseOverMethod", ""+"Tip('"+I18N.getMsg("java.GeneralTransformer.Slave_is_not_permitted_to")+"',this);");
					userActionDetails.put("onMouseOutMethod", ""+"UnTip(this);");
					userActionDetails.put("class", "disable");
					userActionsArray.put(userActionDetails);
					userActionDetails = new JSONObject();
					
				}
				else{
					boolean isPKILicenseCountAvailable = false;
					isPKILicenseCountAvailable = PKILicenseMgmt.getInstance().doLC(0L);
					
					long keysLicenseCount = PKIDataProcessor.getKeyMangagerTotalLicenseCount();
					long remainigKeysLicenseCount = PKIDataProcessor.getKeyMangagerAvailableLicenseCount();
					
					userActionDetails.put("roleName",Roles.FeatureRole.get("Import_key").roleName);
					userActionDetails.put("title",I18N.getMsg("jsp.import_ssh_keys"));
					if(isPKILicenseCountAvailable && remainigKeysLicenseCount > 0){
						userActionDetails.put("url",   ("/ImportSSHKey.ec?USERACCOUNT="+ClientUtil.EncodeString(accountName)+"&RESID="+resId));
						userActionDetails.put("action", "invokeMenuAction");
						userActionDetails.put("emberAction", "showUserActionInDialog");
						userActionDetails.put("width","620");
						userActionDetails.put("category", "passwordReset");
					}
					else{
						userActionDetails.put("onMouseOverMethod", ""+"Tip('"+I18N.getMsg("java.HomeTabViewUtils.sshPrivateKeyMenuItem.keys_license_count_expired",new Object[]{keysLicenseCount})+"',this);");
						userActionDetails.put("onMouseOutMethod", ""+"UnTip(this);");
						userActionDetails.put("class", "disable");
					}
					userActionsArray.put(userActionDetails);
					userActionDetails = new JSONObject();			
					
					userActionDetails.put("roleName",Roles.FeatureRole.get("Rotate_key").roleName);
					userActionDetails.put("title",I18N.getMsg("java.HomeTabViewUtils.Rotate_key"));
					if(remainigKeysLicenseCount >= 0){
						userActionDetails.put("url",   ("/RotateKey.ec?ACCOUNTID="+accountId));
						userActionDetails.put("action", "invokeMenuAction");
						userActionDetails.put("emberAction", "showUserActionInDialog");
						userActionDetails.put("width","620");				
						userActionDetails.put("category", "passwordReset");
					}
					else{
						userActionDetails.put("onMouseOverMethod", ""+"Tip('"+I18N.getMsg("java.HomeTabViewUtils.sshPrivateKeyMenuItem.keys_license_count_expired",new Object[]{keysLicenseCount})+"',this);");
						userActionDetails.put("onMouseOutMethod", ""+"UnTip(this);");
						userActionDetails.put("class", "disable");
					}
					
					userActionsArray.put(userActionDetails);
					userActionDetails = new JSONObject();
					
					userActionDetails.put("roleName",Roles.FeatureRole.get("Association").roleName);
					userActionDetails.put("title",I18N.getMsg("kmp.pmp.AssociateKeys"));
					if(remainigKeysLicenseCount >= 0){
						userActionDetails.put("url",   ("/AssociateKeys.ec?ACCOUNTID="+accountId+"&RESOURCEID="+resourceId+"&IndividualAccountAction=true"));
						userActionDetails.put("action", "invokeMenuAction");
						userActionDetails.put("emberAction", "showUserActionInDialog");
						userActionDetails.put("width","620");
						userActionDetails.put("category", "passwordReset");
					}
					else{
						userActionDetails.put("onMouseOverMethod", ""+"Tip('"+I18N.getMsg("java.HomeTabViewUtils.sshPrivateKeyMenuItem.keys_license_count_expired",new Object[]{keysLicenseCount})+"',this);");
						userActionDetails.put("onMouseOutMethod", ""+"UnTip(this);");
						userActionDetails.put("class", "disable");
					}
					
					userActionsArray.put(userActionDetails);
					userActionDetails = new JSONObject();		
					
					userActionDetails.put("url",  ("/DissociateKeysView.ec?ACCOUNTID="+accountId));
					userActionDetails.put("roleName",Roles.FeatureRole.get("Disassociate").roleName);
					userActionDetails.put("title",I18N.getMsg("java.sshPrivateKeys.Dissociate_keys"));
					userActionDetails.put("action", "invokeMenuAction");
					userActionDetails.put("emberAction", "showUserActionInDialog");
					userActionDetails.put("width","620");
					userActionDetails.put("category", "passwordReset");
					userActionsArray.put(userActionDetails);
					userActionDetails = new JSONObject();
					
					userActionDetails.put("roleName",Roles.FeatureRole.get("Add_Command").roleName);
					userActionDetails.put("title",I18N.getMsg("java.sshPrivateKeys.addCommand_keys"));
					if(remainigKeysLicenseCount >= 0){
						userActionDetails.put("url",   ("/AddCommandKeyView.ec?ACCOUNTID="+accountId));
						userActionDetails.put("action", "invokeMenuAction");
						userActionDetails.put("emberAction", "showUserActionInDialog");
						userActionDetails.put("width","620");		
						userActionDetails.put("category", "passwordReset");
					}
					else{
						userActionDetails.put("onMouseOverMethod", ""+"Tip('"+I18N.getMsg("java.HomeTabViewUtils.sshPrivateKeyMenuItem.keys_license_count_expired",new Object[]{keysLicenseCount})+"',this);");
						userActionDetails.put("onMouseOutMethod", ""+"UnTip(this);");
						userActionDetails.put("class", "disable");
					}
					
					userActionsArray.put(userActionDetails);
					userActionDetails = new JSONObject();		
					
					userActionDetails.put("roleName",Roles.FeatureRole.get("Push_key_File").roleName);
					userActionDetails.put("title",I18N.getMsg("java.sshPrivateKeys.Edit.authorized_keys"));
					if(remainigKeysLicenseCount >= 0){
						userActionDetails.put("url",   ("/EditAuthorizedKeysView.ec?ACCOUNTID="+accountId));
						userActionDetails.put("action", "invokeMenuAction");
						userActionDetails.put("emberAction", "showUserActionInDialog");
						userActionDetails.put("width","620");			
						userActionDetails.put("category", "passwordReset");
					}					
					else{
						userActionDetails.put("onMouseOverMethod", ""+"Tip('"+I18N.getMsg("java.HomeTabViewUtils.sshPrivateKeyMenuItem.keys_license_count_expired",new Object[]{keysLicenseCount})+"',this);");
						userActionDetails.put("onMouseOutMethod", ""+"UnTip(this);");
						userActionDetails.put("class", "disable");
					}
					
					userActionsArray.put(userActionDetails);
					userActionDetails = new JSONObject();
					
					userActionDetails.put("roleName",Roles.FeatureRole.get("Association").roleName);
					userActionDetails.put("title",I18N.getMsg("java.sshPrivateKeys.Edit.UserPath"));	
					if(remainigKeysLicenseCount >= 0){
						userActionDetails.put("url",   ("/EditUserPathView.ec?ACCOUNTID="+accountId));
						userActionDetails.put("action", "invokeMenuAction");
						userActionDetails.put("emberAction", "showUserActionInDialog");
						userActionDetails.put("width","620");
						userActionDetails.put("category", "passwordReset");
					}					
					else{
						userActionDetails.put("onMouseOverMethod", ""+"Tip('"+I18N.getMsg("java.HomeTabViewUtils.sshPrivateKeyMenuItem.keys_license_count_expired",new Object[]{keysLicenseCount})+"',this);");
						userActionDetails.put("onMouseOutMethod", ""+"UnTip(this);");
						userActionDetails.put("class", "disable");
					}
					
					userActionsArray.put(userActionDetails);
					userActionDetails = new JSONObject();	
				}
			}			
		}
		else{
			Long accountId = Long.parseLong(request.getParameter(iPTRX_AID));
			String accountName = request.getParameter(iPTRX_LNAME);
			String url = null;
			Boolean isPkiWithOldPMP = PKIDataIntegrationUtil.pkiSupportedOsInOldPMP(osType);
			Properties props =  new Properties();
			try{
				props = getUserAccountAttributesList(accountId);
			}catch(Exception e){				
				e.printStackTrace();
			}
			
			String appendAccAttrs = "";
			
			if(props != null){
					Enumeration enm = props.propertyNames();
					while(enm.hasMoreElements()){
						String key = enm.nextElement().toString();
						if(key!=null && !key.equals("")){
							String value = props.getProperty(key).toString();
							if(value != null){
							appendAccAttrs+="&"+key+"="+IAMEncoder.encodeURL(value);
							}
						}
					}
			}
			String URI = request.getRequestURI();
			//Display the menu options only for non PDF, CSV and XLS exports.
			if((URI == null || !URI.endsWith("pdf")) && !URI.endsWith("csv") && !URI.endsWith("xls")){
			
				if(ClientUtil.isSlave()){
					userActionDetails.put("roleName",Roles.FeatureRole.get("PasswordReset_Basic").roleName);
					userActionDetails.put("title",I18N.getMsg(".index.Change_Password"));
					userActionDetails.put("onMouseOverMethod", ""+"Tip('"+I18N.getMsg("java.GeneralTransformer.Slave_is_not_permitted_to")+"',this);");
					userActionDetails.put("onMouseOutMethod", ""+"UnTip(this);");
					userActionDetails.put("class", "disable");
					userActionDetails.put("category", "passwordReset");
					userActionsArray.put(userActionDetails);
					userActionDetails = new JSONObject();
					
					if(isPkiWithOldPMP){
						userActionDetails.put("roleName",Roles.FeatureRole.get("PasswordReset_Basic").roleName);
						userActionDetails.put("title",I18N.getMsg(".index.Change_Private_Key"));
						userActionDetails.put("onMouseOverMethod", ""+"Tip('"+I18N.getMsg("java.GeneralTransformer.Slave_is_not_permitted_to")+"',this);");
						userActionDetails.put("onMouseOutMethod", ""+"UnTip(this);");
						userActionDetails.put("class", "disable");
						userActionDetails.put("category", "passwordReset");
						userActionsArray.put(userActionDetails);
						userActionDetails = new JSONObject();
					}
					
					userActionDetails.put("roleName",Roles.FeatureRole.get("PasswordVerification_Basic").roleName);
					userActionDetails.put("title",(I18N.getMsg("java.GeneralTransformer.Verify_Password")));
					userActionDetails.put("onMouseOverMethod", ""+"Tip('"+I18N.getMsg("java.GeneralTransformer.Slave_is_not_permitted_to")+"',this);");
					userActionDetails.put("onMouseOutMethod", ""+"UnTip(this);");
					userActionDetails.put("class", "disable");
					userActionDetails.put("category", "passwordReset");
					userActionsArray.put(userActionDetails);
					userActionDetails = new JSONObject();
				
				}
				else if(accessType == null){
					
					userActionDetails.put("roleName",Roles.FeatureRole.get("PasswordReset_Basic").roleName);
					userActionDetails.put("title",I18N.getMsg(".index.Change_Password"));
					url = "/ChangePassword.ec?HOSTNAME="+ClientUtil.EncodeString(sysName)+"&USERACCOUNT="+ClientUtil.EncodeString(accountName)+"&UID=PasswordTab&ACCID="+accountId;	
					userActionDetails.put("url",url);
					userActionDetails.put("action", "invokeMenuAction");
					userActionDetails.put("emberAction", "showUserActionInDialog");
					userActionDetails.put("category", "passwordReset");
					userActionDetails.put("width","850");
					userActionDetails = new JSONObject();
					
					userActionsArray.put(userActionDetails);
					if(syncType.equals("awsiam") || (syncType.equals("office365") && !ClientUtil.isWindows)){ 
						userActionDetails.put("roleName",Roles.FeatureRole.get("PasswordVerification_Basic").roleName);
						userActionDetails.put("title",I18N.getMsg("java.GeneralTransformer.Verify_Password"));
						userActionDetails.put("onMouseOverMethod", ""+"Tip('"+I18N.getMsg("java.GeneralTransformer.Verify_Password_not_applicable")+"',this);");
						userActionDetails.put("onMouseOutMethod", ""+"UnTip(this);");
						userActionDetails.put("category", "passwordReset");
						userActionDetails.put("class", "disable");
						userActionsArray.put(userActionDetails);
						userActionDetails = new JSONObject();
					}
					else{						
							userActionDetails.put("roleName",Roles.FeatureRole.get("PasswordVerification_Basic").roleName);
							boolean isPrivateKeyEnabled = ResourceUtils.isPrivateKeyEnabledForAccount(accountId);
							boolean isPrivateKeyAvailable = ResourceUtils.isPrivateKeyAvailableForAccountWithViewPermission(accountId);
							
							if(isPrivateKeyEnabled && isPrivateKeyAvailable){
								userActionDetails.put("title",I18N.getMsg("java.HomeTabViewUtils.VerifyPassword.verify_key"));
							}
							else{
								userActionDetails.put("title",I18N.getMsg("java.GeneralTransformer.Verify_Password"));
							}							
						
						url = ("/VerifyPassword.ec?ACCID="+accountId);	
						userActionDetails.put("url",url);
						userActionDetails.put("action", "invokeMenuAction");
						userActionDetails.put("emberAction", "showUserActionInDialog");
						userActionDetails.put("category", "passwordReset");
						userActionDetails.put("width","550");
						userActionsArray.put(userActionDetails);
						userActionDetails = new JSONObject();
					}
				}
				else if(accessType.equals("readonly") || accessType.equals("0")){
						userActionDetails.put("roleName","PasswordReset_Basic");
						userActionDetails.put("title",I18N.getMsg(".index.Change_Password"));
						userActionDetails.put("onMouseOverMethod", ""+"Tip('"+I18N.getMsg("java.Only_Manage_modify_share_users")+"',this);");
						userActionDetails.put("onMouseOutMethod", ""+"UnTip(this);");
						userActionDetails.put("class", "disable");
						userActionsArray.put(userActionDetails);
						userActionDetails = new JSONObject();
						
						if(syncType.equals("awsiam") || (syncType.equals("office365") && !ClientUtil.isWindows)){
							userActionDetails.put("roleName",Roles.FeatureRole.get("PasswordVerification_Basic").roleName);
							userActionDetails.put("title",(I18N.getMsg("java.GeneralTransformer.Verify_Password")));
							userActionDetails.put("onMouseOverMethod", ""+"Tip('"+I18N.getMsg("java.GeneralTransformer.Verify_Password_not_applicable")+"',this);");
							userActionDetails.put("onMouseOutMethod", ""+"UnTip(this);");
							userActionDetails.put("class", "disable");
							userActionDetails.put("category", "passwordReset");
							userActionsArray.put(userActionDetails);
							userActionDetails = new JSONObject();
						}
						else{
							
								userActionDetails.put("roleName",Roles.FeatureRole.get("PasswordVerification_Basic").roleName);
								boolean isPrivateKeyEnabled = ResourceUtils.isPrivateKeyEnabledForAccount(accountId);
								boolean isPrivateKeyAvailable = ResourceUtils.isPrivateKeyAvailableForAccountWithViewPermission(accountId);
								
								if(isPrivateKeyEnabled && isPrivateKeyAvailable){
									userActionDetails.put("title",I18N.getMsg("java.HomeTabViewUtils.VerifyPassword.verify_key"));
								}
								else{
									userActionDetails.put("title",I18N.getMsg("java.GeneralTransformer.Verify_Password"));
								}								
							
							url = ("/VerifyPassword.ec?ACCID="+accountId);	
							userActionDetails.put("url",url);
							userActionDetails.put("action", "invokeMenuAction");
							userActionDetails.put("emberAction", "showUserActionInDialog");
							userActionDetails.put("category", "passwordReset");
							userActionDetails.put("width","550");
							userActionsArray.put(userActionDetails);
							userActionDetails = new JSONObject();
						}
				}
				else{
					boolean isCertificateEnabled = ResourceUtils.isCertificateType(osType);
					if(isCertificateEnabled){
						userActionDetails.put("roleName",Roles.FeatureRole.get("PasswordReset_Basic_LITECertificateType").roleName);
						userActionDetails.put("title",I18N.getMsg(".index.Change_Password"));
						url = "/ChangeCertificate.ec?HOSTNAME="+ClientUtil.EncodeString(sysName)+"&USERACCOUNT="+ClientUtil.EncodeString(accountName)+"&UID=ResourceTabView&ACCID="+accountId;
						userActionDetails.put("url",url);
						userActionDetails.put("action", "invokeMenuAction");
						userActionDetails.put("emberAction", "showUserActionInDialog");
						if((request.isUserInRole(Roles.FeatureRole.get("PasswordReset_Remote").roleName))&&(dnsName == null || osType.indexOf("LINUX") > -1  || osType.indexOf("WINDOWS") > -1)){
							userActionDetails.put("helpId", "dialogViewHelp");
                                                	userActionDetails.put("dialogWidth", "500");
						}
						userActionDetails.put("category", "passwordReset");
						userActionDetails.put("width","550");
						userActionsArray.put(userActionDetails);
						userActionDetails = new JSONObject();
						
					}
					else{
						userActionDetails.put("roleName",Roles.FeatureRole.get("PasswordReset_Basic").roleName);
						userActionDetails.put("title",I18N.getMsg(".index.Change_Password"));
						url = "/ChangePassword.ec?HOSTNAME="+ClientUtil.EncodeString(sysName)+"&USERACCOUNT="+ClientUtil.EncodeString(accountName)+"&UID=PasswordTab&ACCID="+accountId;
						userActionDetails.put("url",url);
						userActionDetails.put("action", "invokeMenuAction");
						userActionDetails.put("emberAction", "showUserActionInDialog");
						if((request.isUserInRole(Roles.FeatureRole.get("PasswordReset_Remote").roleName))&&(dnsName == null || osType.indexOf("LINUX") > -1  || osType.indexOf("WINDOWS") > -1)){
							userActionDetails.put("helpId", "dialogViewHelp");
                                                	userActionDetails.put("dialogWidth", "500");
						}
						userActionDetails.put("category", "passwordReset");
						userActionDetails.put("width","550");
						userActionsArray.put(userActionDetails);
						userActionDetails = new JSONObject();
						if(syncType.equals("awsiam") || (syncType.equals("office365") && !ClientUtil.isWindows)){
							userActionDetails.put("roleName",Roles.FeatureRole.get("PasswordVerification_Basic").roleName);
							userActionDetails.put("title",(I18N.getMsg("java.GeneralTransformer.Verify_Password")));
							
							userActionDetails.put("onMouseOverMethod", ""+"Tip('"+I18N.getMsg("java.GeneralTransformer.Verify_Password_not_applicable")+"',this);");
							userActionDetails.put("onMouseOutMethod", ""+"UnTip(this);");
							userActionDetails.put("class", "disable");
							userActionDetails.put("category", "passwordReset");							
							userActionsArray.put(userActionDetails);
							userActionDetails = new JSONObject();
						}
						else{
							userActionDetails.put("roleName",Roles.FeatureRole.get("PasswordVerification_Basic").roleName);
							boolean isPrivateKeyEnabled = ResourceUtils.isPrivateKeyEnabledForAccount(accountId);
							boolean isPrivateKeyAvailable = ResourceUtils.isPrivateKeyAvailableForAccountWithViewPermission(accountId);
							
							if(isPrivateKeyEnabled && isPrivateKeyAvailable){
								userActionDetails.put("title",I18N.getMsg("java.HomeTabViewUtils.VerifyPassword.verify_key"));
							}
							else{
								userActionDetails.put("title",I18N.getMsg("java.GeneralTransformer.Verify_Password"));
							}
							
							url = ("/VerifyPassword.ec?ACCID="+accountId);	
							userActionDetails.put("url",url);
							userActionDetails.put("action", "invokeMenuAction");
							userActionDetails.put("emberAction", "showUserActionInDialog");
							userActionDetails.put("category", "passwordReset");
							userActionDetails.put("width","550");
							userActionsArray.put(userActionDetails);
							userActionDetails = new JSONObject();
						}
					}
				}
			}
			
			labelName=I18N.getMsg("java.ChartController.Password");
			if( osType!=null && osType.equals("License Store")){
				labelName=I18N.getMsg("java.AddAccountToGrpResources.License");
			}
			else if( osType!=null && osType.equals("File Store")){
				labelName=I18N.getMsg("java.AddAccountToGrpResources.File");
			}
			else if( osType!=null && osType.equals("Key Store")){
				labelName=I18N.getMsg("java.AddAccountToGrpResources.Key");
			}
			boolean isPasswordHistory = PMPUtils.isSettingEnabled("PASSWORDHISTORY");
			if(accessType.equals("owned") || accessType.equals("complete") || isPasswordHistory ){     
				
					userActionDetails.put("roleName",Roles.FeatureRole.get("AllUsers").roleName);
					userActionDetails.put("title",(labelName + I18N.getMsg("java.GeneralTransformer._History")));
					url = ("/ViewHistoryView.ec?ACCOUNTID="+accountId+"&ACCOUNTNAME="+IAMEncoder.encodeURL(accountName)+"&RESOURCENAME="+IAMEncoder.encodeURL(sysName));
					userActionDetails.put("url",url);
					userActionDetails.put("action", "invokeMenuAction");
					userActionDetails.put("emberAction", "showUserActionInDialog");
					userActionDetails.put("category", "passwordReset");
					userActionDetails.put("width","1000");
					userActionsArray.put(userActionDetails);
					userActionDetails = new JSONObject();		
			}
			else{				
				userActionDetails.put("roleName",Roles.FeatureRole.get("AllUsers").roleName);
				userActionDetails.put("title",(labelName + I18N.getMsg("java.GeneralTransformer._History")));
				userActionDetails.put("category", "passwordReset");
				userActionDetails.put("class", "disable");
				userActionsArray.put(userActionDetails);
				userActionDetails = new JSONObject();
				
			}
			String link = PMPUtils.getPasscardLink(request,accountId);
			userActionDetails.put("roleName",Roles.FeatureRole.get("AllUsers").roleName);
			userActionDetails.put("action", "invokeMenuAction");
			userActionDetails.put("emberAction", "executeJsFunc");
			userActionDetails.put("title", I18N.getMsg("jsp.HomeTabView.Copy_passcard_link"));
			userActionDetails.put("category", "copyPasscard");
			userActionDetails.put("executeFunc","CopyUserToClipBoardPasscard('"+link+"')");

			userActionsArray.put(userActionDetails);
			userActionDetails = new JSONObject();
			
			if(ClientUtil.isSlave()){ 
				
					userActionDetails.put("roleName",Roles.FeatureRole.get("UserAccount_Edit").roleName);
					userActionDetails.put("title",(I18N.getMsg("java.GeneralTransformer.Edit_Account")));					
					userActionDetails.put("onMouseOverMethod", ""+"Tip('"+I18N.getMsg("java.GeneralTransformer.Slave_is_not_permitted_to")+"',this);");
					userActionDetails.put("onMouseOutMethod", ""+"UnTip(this);");
					userActionDetails.put("class", "disable");
					userActionDetails.put("category", "editCopyMove");
					userActionsArray.put(userActionDetails);
					userActionDetails = new JSONObject();
					
					userActionDetails.put("roleName",Roles.FeatureRole.get("UserAccount_Copy").roleName);
					userActionDetails.put("title",(I18N.getMsg("pmp.mid.Copy_Account")));
					userActionDetails.put("onMouseOverMethod", ""+"Tip('"+I18N.getMsg("java.GeneralTransformer.Slave_is_not_permitted_to")+"',this);");
					userActionDetails.put("onMouseOutMethod", ""+"UnTip(this);");
					userActionDetails.put("class", "disable");
					userActionDetails.put("category", "editCopyMove");
					userActionsArray.put(userActionDetails);
					userActionDetails = new JSONObject();
					
					userActionDetails.put("roleName",Roles.FeatureRole.get("UserAccount_Move").roleName);
					userActionDetails.put("title",(I18N.getMsg("pmp.mid.Move_Account")));
					userActionDetails.put("onMouseOverMethod", ""+"Tip('"+I18N.getMsg("java.GeneralTransformer.Slave_is_not_permitted_to")+"',this);");
					userActionDetails.put("onMouseOutMethod", ""+"UnTip(this);");
					userActionDetails.put("class", "disable");
					userActionDetails.put("category", "editCopyMove");
					userActionsArray.put(userActionDetails);
					userActionDetails = new JSONObject();
					
					userActionDetails.put("roleName",Roles.FeatureRole.get("UserAccount_Share_WithUser").roleName);
					userActionDetails.put("onMouseOverMethod", ""+"Tip('"+I18N.getMsg("java.GeneralTransformer.Slave_is_not_permitted_to")+"',this);");
					userActionDetails.put("onMouseOutMethod", ""+"UnTip(this);");
					userActionDetails.put("title",I18N.getMsg("java.GeneralTransformer.Share_to_Users"));
					userActionDetails.put("class", "disable");
					userActionDetails.put("category", "share");
					userActionsArray.put(userActionDetails);
					userActionDetails = new JSONObject();
					
					userActionDetails.put("roleName",Roles.FeatureRole.get("UserAccount_Share_WithUserGroup").roleName);
					userActionDetails.put("onMouseOverMethod", ""+"Tip('"+I18N.getMsg("java.GeneralTransformer.Slave_is_not_permitted_to")+"',this);");
					userActionDetails.put("onMouseOutMethod", ""+"UnTip(this);");
					userActionDetails.put("title",I18N.getMsg("java.GeneralTransformer.Share_to_User_Groups"));
					userActionDetails.put("class", "disable");
					userActionDetails.put("category", "share");
					userActionsArray.put(userActionDetails);
					userActionDetails = new JSONObject();
								
				userActionDetails = new JSONObject();
					userActionDetails.put("roleName",Roles.FeatureRole.get("UserAccount_Delete").roleName);					
					userActionDetails.put("onMouseOverMethod", ""+"Tip('"+I18N.getMsg("java.GeneralTransformer.Slave_is_not_permitted_to")+"',this);");
					userActionDetails.put("onMouseOutMethod", ""+"UnTip(this);");
					userActionDetails.put("title",(I18N.getMsg("pmp.mid.Delete_Account")));
					userActionDetails.put("class", "disable");
					userActionDetails.put("category", "deleteAccount");
					userActionsArray.put(userActionDetails);
					userActionDetails = new JSONObject();
				
			}
			else{ 
				if(accessType !=null && (accessType.equals(userID.toString()) || accessType.equals("owned") || accessType.equals("complete") || accessType.equals("complete"))) {										
					userActionDetails.put("roleName",Roles.FeatureRole.get("UserAccount_Edit").roleName);
					userActionDetails.put("title",(I18N.getMsg("java.GeneralTransformer.Edit_Account")));
					url = ("/EditAccount.ec?OSTYPE="+ClientUtil.EncodeString(osType)+"&ACCOUNTID="+accountId+"&RESOURCENAME="+ClientUtil.EncodeString(sysName)+"&ACCOUNTNAME="+ClientUtil.EncodeString(accountName)+"&NOTES="+ClientUtil.EncodeString(notes)+appendAccAttrs);
				  userActionDetails.put("url",url);
				    userActionDetails.put("action", "invokeMenuAction");
					userActionDetails.put("emberAction", "showUserActionInDialog");
					userActionDetails.put("category", "editCopyMove");
					userActionDetails.put("width","850");
					userActionsArray.put(userActionDetails);
					userActionDetails = new JSONObject();
				}
				else{
					userActionDetails.put("roleName",Roles.FeatureRole.get("UserAccount_Edit").roleName);
					userActionDetails.put("title",(I18N.getMsg("java.GeneralTransformer.Edit_Account")));
					userActionDetails.put("onMouseOverMethod", ""+"Tip('"+I18N.getMsg("java.Only_Manage_share_users")+"',this);");
					userActionDetails.put("onMouseOutMethod", ""+"UnTip(this);");
					userActionDetails.put("class", "disable");
					userActionDetails.put("category", "editCopyMove");
					userActionsArray.put(userActionDetails);
					userActionDetails = new JSONObject();
				}
				if(accessType !=null && (accessType.equals(userID.toString()) || accessType.equals("owned") || accessType.equals("complete") || accessType.equals("complete"))){
					userActionDetails.put("roleName",Roles.FeatureRole.get("UserAccount_Copy").roleName);
					userActionDetails.put("title",(I18N.getMsg("pmp.mid.Copy_Account")));
					url = ("/CopyAccounts.ec?ACCOUNTID="+accountId+"&RESOURCEID="+resourceId+"&individualAccount=true");
					userActionDetails.put("url",url);
					userActionDetails.put("action", "invokeMenuAction");
					userActionDetails.put("emberAction", "showUserActionInDialog");
					userActionDetails.put("width","700");
					userActionDetails.put("category", "editCopyMove");
					userActionsArray.put(userActionDetails);
					userActionDetails = new JSONObject();
					
					userActionDetails.put("roleName",Roles.FeatureRole.get("UserAccount_Move").roleName);
					userActionDetails.put("title",(I18N.getMsg("pmp.mid.Move_Account")));
					url = ("/MoveAccounts.ec?ACCOUNTID="+accountId+"&RESOURCEID="+resourceId+"&individualAccount=true");
					userActionDetails.put("url",url);
					userActionDetails.put("action", "invokeMenuAction");
					userActionDetails.put("emberAction", "showUserActionInDialog");
					userActionDetails.put("width","550");
					userActionDetails.put("category", "editCopyMove");
					userActionsArray.put(userActionDetails);
					userActionDetails = new JSONObject();
				}
				else{
					userActionDetails.put("roleName",Roles.FeatureRole.get("UserAccount_Copy").roleName);
					userActionDetails.put("title",(I18N.getMsg("pmp.mid.Copy_Account")));
					userActionDetails.put("onMouseOverMethod", ""+"Tip('"+I18N.getMsg("java.Only_Manage_share_users")+"',this);");
					userActionDetails.put("onMouseOutMethod", ""+"UnTip(this);");
					userActionDetails.put("category", "editCopyMove");
					userActionDetails.put("class", "disable");
					userActionsArray.put(userActionDetails);
					userActionDetails = new JSONObject();
				
				    userActionDetails.put("roleName",Roles.FeatureRole.get("UserAccount_Move").roleName);
				    userActionDetails.put("title",(I18N.getMsg("pmp.mid.Move_Account")));
				    userActionDetails.put("onMouseOverMethod", ""+"Tip('"+I18N.getMsg("java.Only_Manage_share_users")+"',this);");
				    userActionDetails.put("onMouseOutMethod", ""+"UnTip(this);");
				    userActionDetails.put("class", "disable");
				    userActionDetails.put("category", "editCopyMove");
				    userActionsArray.put(userActionDetails);
				    userActionDetails = new JSONObject();
				}
				if(accessType !=null && (accessType.equals(userID.toString()) || accessType.equals("owned") || accessType.equals("complete"))){	
					Long accId = null;
					String userAccount = "";
					String resourceOwner = "";
					
					if(!ClientUtil.getUserPerf()) {
						userActionDetails.put("roleName",Roles.FeatureRole.get("UserAccount_Share_WithUser").roleName);
                        userActionDetails.put("title",I18N.getMsg("java.GeneralTransformer.Share_to_Users"));
                        url = ("/AccountToUserShare.ec?ACCOUNTID="+accountId+"&USERNAME="+ClientUtil.EncodeString(userName)+"&param=accountUserShare&SYSNAME="+ClientUtil.EncodeString(sysName)+"&USERACCOUNT="+ClientUtil.EncodeString(accountName));             
                        userActionDetails.put("url",url);
						userActionDetails.put("action", "invokeMenuAction");
						userActionDetails.put("emberAction", "showUserActionInDialog");
						userActionDetails.put("helpId", "dialogViewHelp");
                                                userActionDetails.put("dialogWidth", "500");
						userActionDetails.put("width","700");
						userActionDetails.put("category", "share");
						userActionsArray.put(userActionDetails);
						userActionDetails = new JSONObject();
										
						userActionDetails.put("roleName",Roles.FeatureRole.get("UserAccount_Share_WithUserGroup").roleName);
						userActionDetails.put("title",I18N.getMsg("java.GeneralTransformer.Share_to_User_Groups"));
                        url = ("/AccountToUserGroupShare.ec?ACCOUNTID="+accountId+"&USERNAME="+ClientUtil.EncodeString(userName)+"&param=accountUserGroupShare&SYSNAME="+ClientUtil.EncodeString(sysName)+"&USERACCOUNT="+ClientUtil.EncodeString(accountName));               
                        userActionDetails.put("url",url);
						userActionDetails.put("action", "invokeMenuAction");
						userActionDetails.put("emberAction", "showUserActionInDialog");
						userActionDetails.put("width","700");
						userActionDetails.put("category", "share");
						userActionsArray.put(userActionDetails);
						userActionDetails = new JSONObject();
					}else{
						String sourceURL = "";
						String rToken = MSPUtil.getRandomToken();
						sourceURL =  request.getParameter("ACTION_SOURCE");
						accId = accountId.longValue();
						userAccount = IAMEncoder.encodeHTMLAttribute(PMPUtils.getAccountName(accId));
 	           			String resourceName = PersistenceHandler.getResourceName(PMPNotificationUtils.getResourceId(accId));
         				resourceOwner = PMPUtils.getResourceOwner(PMPNotificationUtils.getResourceId(accId).longValue());
         				String shareGrantMessage =  I18N.getMsg("jsp.admin.users.UserSharing.To_share_the_password");
         				
						userActionDetails.put("url",  "AccountToUserSharedFilterTable.ec?OPERATIONTYPE=accountUserShare&ACCOUNTID="+accountId+"&USERNAME="+ClientUtil.EncodeString(userName)+"&SYSNAME="+ClientUtil.EncodeString(sysName)+"&USERACCOUNT="+ClientUtil.EncodeString(accountName));
						userActionDetails.put("params",  "OPERATIONTYPE=accountUserShare&ACCOUNTID="+accountId+"&USERNAME="+ClientUtil.EncodeString(userName)+"&SYSNAME="+ClientUtil.EncodeString(sysName)+"&USERACCOUNT="+ClientUtil.EncodeString(accountName));
						userActionDetails.put("emberAction", "UserPerfShare");
						 						
						dialogConfig = getUserPerfDialogJson(I18N.getMsg("java.UserViewUtils.Share_Owned_By_To_Other_Users",new Object[]{userAccount , resourceOwner}));
						userActionDetails.put("dialogConfig", dialogConfig);
						userActionDetails.put("shareGrantMessage", I18N.getMsg("java.UserViewUtils.Grant_Permission_message_accounts" ,new Object[]{userAccount}));
						
						userActionDetails.put("roleName",Roles.FeatureRole.get("UserAccount_Share_WithUser").roleName);
						userActionDetails.put("title",I18N.getMsg("java.GeneralTransformer.Share_to_Users"));
						userActionDetails.put("action", "invokeMenuAction");
						userActionDetails.put("width","700");
						userActionDetails.put("category", "share");
						userActionsArray.put(userActionDetails);
						userActionDetails = new JSONObject();
						
						sourceURL = request.getParameter("ACTION_SOURCE");
						
						userAccount = IAMEncoder.encodeHTMLAttribute(PMPUtils.getAccountName(accountId));
 	           			resourceName = PersistenceHandler.getResourceName(PMPNotificationUtils.getResourceId(accountId));
         				resourceOwner = PMPUtils.getResourceOwner(PMPNotificationUtils.getResourceId(accountId).longValue());
         				shareGrantMessage =  I18N.getMsg("jsp.admin.users.UserSharing.To_share_the_password_usergroup");
						userActionDetails.put("url",  "AccountToUserGroupSharedFilterTable.ec?OPERATIONTYPE=accountUserGroupShare&ACCOUNTID="+accountId+"&USERNAME="+ClientUtil.EncodeString(userName)+"&SYSNAME="+ClientUtil.EncodeString(sysName)+"&USERACCOUNT="+ClientUtil.EncodeString(accountName));
						userActionDetails.put("params", "OPERATIONTYPE=accountUserGroupShare&ACCOUNTID="+accountId+"&USERNAME="+ClientUtil.EncodeString(userName)+"&SYSNAME="+ClientUtil.EncodeString(sysName)+"&USERACCOUNT="+ClientUtil.EncodeString(accountName));
						userActionDetails.put("emberAction", "UserPerfShare");
						
						dialogConfig = getUserPerfDialogJson(I18N.getMsg("java.UserViewUtils.Share_Owned_By_To_Other_User_Groups",new Object[]{userAccount , resourceOwner}));
						userActionDetails.put("dialogConfig", dialogConfig);
						userActionDetails.put("shareGrantMessage", I18N.getMsg("java.UserViewUtils.Grant_Permission_message_accounts_usergroup" , new Object[]{userAccount}));
						userActionDetails.put("roleName",Roles.FeatureRole.get("UserAccount_Share_WithUserGroup").roleName);
						userActionDetails.put("title",I18N.getMsg("java.GeneralTransformer.Share_to_User_Groups"));
						userActionDetails.put("action", "invokeMenuAction");
						userActionDetails.put("width","700");
						userActionDetails.put("category", "share");
						userActionsArray.put(userActionDetails);
						userActionDetails = new JSONObject();					
					}					
					String url1 = ("DeleteAccounts.ec?ACCOUNTID="+accountId);
			        userActionDetails.put("roleName",Roles.FeatureRole.get("UserAccount_Delete").roleName);
                
					userActionDetails.put("title",(I18N.getMsg("pmp.mid.Delete_Account")));
								
			        userActionDetails.put("url",url1);
				    userActionDetails.put("action", "invokeMenuAction");
					userActionDetails.put("emberAction", "showUserActionInDialog");
					userActionDetails.put("width","550");
					userActionDetails.put("httpMethod","POST");
					userActionDetails.put("category", "deleteAccount");
					userActionsArray.put(userActionDetails);
					userActionDetails = new JSONObject();      
							
				}
				else{					
					userActionDetails.put("roleName",Roles.FeatureRole.get("UserAccount_Share_WithUser").roleName);
                    userActionDetails.put("title",(I18N.getMsg("java.GeneralTransformer.Share_to_Users")));
					userActionDetails.put("onMouseOverMethod", ""+"Tip('"+I18N.getMsg("java.Only_Manage_share_users")+"',this);");
					userActionDetails.put("onMouseOutMethod", ""+"UnTip(this);");
					userActionDetails.put("category", "share");
					userActionDetails.put("class", "disable");
					userActionsArray.put(userActionDetails);
					userActionDetails = new JSONObject();
					
					userActionDetails.put("roleName",Roles.FeatureRole.get("UserAccount_Share_WithUserGroup").roleName);
					userActionDetails.put("title",I18N.getMsg("java.GeneralTransformer.Share_to_User_Groups"));
					userActionDetails.put("onMouseOverMethod", ""+"Tip('"+I18N.getMsg("java.Only_Manage_share_users")+"',this);");
					userActionDetails.put("onMouseOutMethod", ""+"UnTip(this);");
					userActionDetails.put("class", "disable");
					userActionDetails.put("category", "share");
					userActionsArray.put(userActionDetails);
					userActionDetails = new JSONObject();					
					
					userActionDetails.put("roleName",Roles.FeatureRole.get("UserAccount_Delete").roleName);
					 userActionDetails.put("title",(I18N.getMsg("pmp.mid.Delete_Account")));
						userActionDetails.put("onMouseOverMethod", ""+"Tip('"+I18N.getMsg("java.Only_Manage_share_users")+"',this);");
						userActionDetails.put("onMouseOutMethod", ""+"UnTip(this);");
						userActionDetails.put("class", "disable");
						userActionDetails.put("category", "deleteAccount");
						userActionsArray.put(userActionDetails);
						userActionDetails = new JSONObject();						
				}
		}
		}
				
		return checkRoleNameAndExcludeMenu(userActionsArray,request);	
		
}
	
	public static Properties getUserAccountAttributesList(long accId){
		DataObject d = null;
		Properties accAttribs = new Properties();
		try{
			Table accAttribTable = new Table("Ptrx_UserAccountAttributes");
			SelectQuery sq = new SelectQueryImpl(accAttribTable);
			Column col = new Column("Ptrx_UserAccountAttributes","*");
			sq.addSelectColumn(col);
			Criteria cri = new Criteria(new Column("Ptrx_UserAccountAttributes","ACCOUNTID"),Long.valueOf(accId),0);
			sq.setCriteria(cri);
		    Persistence per = (Persistence)BeanUtil.lookup("Persistence");
			d = per.get(sq);			
			Row r = d.getRow("Ptrx_UserAccountAttributes");
			if(r!=null){
				List colNames = r.getColumns();
				List colValues = r.getOriginalValues();
				Object[] colNam = colNames.toArray();
				Object[] colVal = colValues.toArray();
				for(int i=0; i<colNam.length;i++){
					if(colVal[i] == null) {
						continue;
					}
					if(!(colVal[i].toString().equals("")) && !( colVal[i].toString().equalsIgnoreCase("Not Described")) && !(colNam[i].toString().equalsIgnoreCase("ACCOUNTID")))
						accAttribs.setProperty(colNam[i].toString(),colVal[i].toString() );					
				}
			}
			
		}
		catch(Exception e){
			e.printStackTrace();					
		}
		return accAttribs;
	}
	
	

}
