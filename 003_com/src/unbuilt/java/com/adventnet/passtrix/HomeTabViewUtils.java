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
import com.adventnet.passtrix.client.transformer.ResourceTransformer;
import com.adventnet.passtrix.organization.OrganizationUtil;
import com.adventnet.passtrix.role.util.PMPUserUtil;
import com.adventnet.db.api.RelationalAPI;
import com.adventnet.passtrix.utils.ADSyncDetails;
import com.adventnet.passtrix.utils.I18NUtil;
import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.Statement;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import com.adventnet.ds.query.Join;
import com.adventnet.ds.query.SortColumn;
import com.adventnet.passtrix.client.util.SortUtil;
import com.adventnet.passtrix.utils.QueryUtil;
import java.sql.Timestamp;
import java.util.Map;
import com.adventnet.ds.query.DerivedColumn;
import com.adventnet.passtrix.utils.PasswordUtils;
import java.util.logging.Level;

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
					userActionsArray.put(userActionDetails);
					
					userActionDetails = new JSONObject();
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
			if("owned".equals(accessType) || "complete".equals(accessType) || isPasswordHistory ){     
				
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
	
	
    /**
     * Builds the action menu for one user group from GROUPID, GROUPNAME and GROUPDESC. On a master
     * it adds up to four enabled entries. On a slave it adds the same titles disabled. Manage
     * Organization appears only when MSP is enabled and an MSP organization is set on the thread.
     */
    public static JSONArray getUserGroupActions(HttpServletRequest request) throws JSONException, Exception {
        JSONArray userGroupActionsArray = new JSONArray();
        JSONObject userGroupActionDetails = new JSONObject();
        String groupId = request.getParameter("GROUPID");
        String groupName = request.getParameter("GROUPNAME");
        String groupDesc = request.getParameter("GROUPDESC");
        if(!ClientUtil.isSlave()) {
            userGroupActionDetails.put("roleName", Roles.FeatureRole.get("UserGroup_Edit").roleName);
            userGroupActionDetails.put("title", I18N.getMsg("jsp.admin.users.usergroups.EditUserGroup.Edit_User__Group"));
            // GROUPID is encoded before it goes into the query string. A null parameter is passed
            // on to the encoder unchanged.
            userGroupActionDetails.put("url","/AddUserGroupDialog.ec?operation=edit&GROUPID="+IAMEncoder.encodeURL(groupId));
            userGroupActionDetails.put("action","invokeMenuAction");
            userGroupActionDetails.put("emberAction","showUserActionInDialog");
            userGroupActionDetails.put("width","500");
            userGroupActionDetails.put("category","editGroup");
            userGroupActionsArray.put(userGroupActionDetails);
            
            // A new JSONObject is needed for each entry. JSONArray.put stores the object itself,
            // so reusing the previous one would change the entry already in the array.
            userGroupActionDetails = new JSONObject();
            userGroupActionDetails.put("roleName", Roles.FeatureRole.get("UserGroup_Settings").roleName);
            userGroupActionDetails.put("title", I18N.getMsg("pmp.vct.User_Settings"));
            userGroupActionDetails.put("url","/UserSetting.ec?GROUPID="+IAMEncoder.encodeURL(groupId));
            userGroupActionDetails.put("action","invokeMenuAction");
            userGroupActionDetails.put("emberAction","showUserActionInDialog");
            userGroupActionDetails.put("width","840");
            userGroupActionDetails.put("category","settings");
            userGroupActionsArray.put(userGroupActionDetails);
            
            userGroupActionDetails = new JSONObject();
            userGroupActionDetails.put("roleName", Roles.FeatureRole.get("ExportPassword_Settings").roleName);
            userGroupActionDetails.put("title", I18N.getMsg("jsp.admin.pmpoffline.Export_Passwords_Settings"));
            userGroupActionDetails.put("url","/OfflineUserGroupSettings.ec?USER_ID="+IAMEncoder.encodeURL(groupId));
            userGroupActionDetails.put("action","invokeMenuAction");
            userGroupActionDetails.put("emberAction","showUserActionInDialog");
            userGroupActionDetails.put("category","settings");
            userGroupActionDetails.put("width","700");
            userGroupActionsArray.put(userGroupActionDetails);
            
            // The object is created even when the MSP check fails. In that case it is simply never
            // added, so the array holds three entries.
            userGroupActionDetails = new JSONObject();
            if (MSPUtil.isMSPEnabled && MSPUtil.isMSPOrgInThread()) {
                userGroupActionDetails.put("roleName", Roles.FeatureRole.get("MSPOrg_Add_Managers").roleName);
                userGroupActionDetails.put("title", I18N.getMsg("java.GeneralTransformer.Manage_Organization"));
                userGroupActionDetails.put("url",
                        "/UserGroupOrganizationManage.ec?GROUPNAME="+IAMEncoder.encodeURL(groupName)+"&USERGROUP_ID="+IAMEncoder.encodeURL(groupId));
                userGroupActionDetails.put("action", "invokeMenuAction");
                userGroupActionDetails.put("emberAction", "showUserActionInDialog");
                userGroupActionDetails.put("width", "700");
                userGroupActionDetails.put("category", "settings");
                userGroupActionsArray.put(userGroupActionDetails);
            }
        } else {
            userGroupActionDetails.put("roleName", Roles.FeatureRole.get("UserGroup_Edit").roleName);
            // The tooltip message is placed inside single quotes of a JavaScript Tip call, which
            // is built here and run by the page.
            userGroupActionDetails.put("onMouseOverMethod", "Tip('"+I18N.getMsg("java.GeneralTransformer.Slave_is_not_permitted_to")+"',this);");
            userGroupActionDetails.put("onMouseOutMethod","UnTip(this);");
            userGroupActionDetails.put("title", I18N.getMsg("jsp.admin.users.usergroups.EditUserGroup.Edit_User__Group"));
            userGroupActionDetails.put("class","disable");
            userGroupActionDetails.put("category","settings");
            userGroupActionsArray.put(userGroupActionDetails);

            userGroupActionDetails = new JSONObject();
            userGroupActionDetails.put("roleName", Roles.FeatureRole.get("UserGroup_Settings").roleName);
            userGroupActionDetails.put("onMouseOverMethod", "Tip('"+I18N.getMsg("java.GeneralTransformer.Slave_is_not_permitted_to")+"',this);");
            userGroupActionDetails.put("onMouseOutMethod","UnTip(this);");
            userGroupActionDetails.put("title", I18N.getMsg("pmp.vct.User_Settings"));
            userGroupActionDetails.put("class","disable");
            userGroupActionDetails.put("category","settings");
            userGroupActionsArray.put(userGroupActionDetails);

            userGroupActionDetails = new JSONObject();
            userGroupActionDetails.put("roleName", Roles.FeatureRole.get("ExportPassword_Settings").roleName);
            userGroupActionDetails.put("onMouseOverMethod", "Tip('"+I18N.getMsg("java.GeneralTransformer.Slave_is_not_permitted_to")+"',this);");
            userGroupActionDetails.put("onMouseOutMethod","UnTip(this);");
            userGroupActionDetails.put("title", I18N.getMsg("jsp.admin.pmpoffline.Export_Passwords_Settings"));
            userGroupActionDetails.put("class","disable");
            userGroupActionDetails.put("category","settings");
            userGroupActionsArray.put(userGroupActionDetails);

            userGroupActionDetails = new JSONObject();
            if (MSPUtil.isMSPEnabled && MSPUtil.isMSPOrgInThread()) {
                userGroupActionDetails.put("roleName", Roles.FeatureRole.get("MSPOrg_Add_Managers").roleName);
                userGroupActionDetails.put("onMouseOverMethod", "Tip('"+I18N.getMsg("java.GeneralTransformer.Slave_is_not_permitted_to")+"',this);");
                userGroupActionDetails.put("onMouseOutMethod","UnTip(this);");
                userGroupActionDetails.put("title", I18N.getMsg("java.GeneralTransformer.Manage_Organization"));
                userGroupActionDetails.put("class","disable");
                userGroupActionDetails.put("category","settings");
                userGroupActionsArray.put(userGroupActionDetails);
            }
        }
        // Every entry sets roleName before it is added. The finished list goes through
        // checkRoleNameAndExcludeMenu rather than being returned directly.
        return HomeTabViewUtils.checkRoleNameAndExcludeMenu(userGroupActionsArray, request);
    }
    /**
     * Builds the action menu for one organization. Each entry is either enabled, with url, action
     * and emberAction, or disabled, with a Tip/UnTip tooltip and class "disable". The other
     * request parameters are only used to refill the edit and manage dialogs.
     */
    public static JSONArray getOrganizationActions(HttpServletRequest request) throws JSONException, Exception {
        JSONArray orgActionsArray = new JSONArray();
        JSONObject orgActionDetails = null;
        Long userID = PersistenceHandler.getUserId(request);
        // ORGID is required. new Long throws NumberFormatException when the parameter is absent or
        // not a whole number, and this happens before the slave check, so a bad ORGID fails on
        // every server.
        Long orgId = new Long(request.getParameter("ORGID"));
        String orgName = request.getParameter("ORGNAME");
        String orgLoginUrl = request.getParameter("LOGINURL");
        String accMgrId = request.getParameter("CONTACTNAME");
        String dept = request.getParameter("DEPT");
        String location = request.getParameter("LOCATION");
        String city = request.getParameter("CITY");
        String state = request.getParameter("STATE");
        String country = request.getParameter("COUNTRY");
        String zipCode = request.getParameter("ZIPCODE");
        if(!ClientUtil.isSlaveServer()) {
            // The query tail is built once and appended to both the Edit and the Manage URLs. Each
            // value is URL-encoded, so an & or = inside a name stays inside its value. Example:
            // ORGID 42 gives "/EditOrganization.ec?ORGID=42&ORGNAME=...".
            String params = "&ORGNAME="+IAMEncoder.encodeURL(orgName)+"&LOGINURL="+IAMEncoder.encodeURL(orgLoginUrl)+"&CONTACTNAME="+IAMEncoder.encodeURL(accMgrId)+"&DEPT="+IAMEncoder.encodeURL(dept)+"&LOCATION="+IAMEncoder.encodeURL(location)+"&CITY="+IAMEncoder.encodeURL(city)+"&STATE="+IAMEncoder.encodeURL(state)+"&COUNTRY="+IAMEncoder.encodeURL(country)+"&ZIPCODE="+IAMEncoder.encodeURL(zipCode);
            orgActionDetails = new JSONObject();
            orgActionDetails.put("roleName", Roles.FeatureRole.get("MSPOrg_Manage").roleName);
            orgActionDetails.put("title", I18N.getMsg("java.GeneralTransformer.Edit_Organization"));
            orgActionDetails.put("url","/EditOrganization.ec?ORGID="+orgId+params);
            orgActionDetails.put("action","invokeMenuAction");
            orgActionDetails.put("emberAction","showUserActionInDialog");
            orgActionDetails.put("width","800");
            orgActionsArray.put(orgActionDetails);
            
            // An MSP organization gets no Delete entry at all. Edit stays enabled, and Manage,
            // Transfer, Pending Requests and Sync are added only as disabled entries with a
            // tooltip.
            boolean isMSPOrg = OrganizationUtil.isOrganizationMSP(orgId);
            if(isMSPOrg){
                orgActionDetails = new JSONObject();
                orgActionDetails.put("roleName", Roles.FeatureRole.get("MSPOrg_Add_Managers").roleName);
                orgActionDetails.put("onMouseOverMethod", "Tip('"+I18N.getMsg("java.GeneralTransformer.Operation_Not_allowed_MSP_Organization")+"',this);");
                orgActionDetails.put("onMouseOutMethod","UnTip(this);");
                orgActionDetails.put("title", I18N.getMsg("java.GeneralTransformer.Manage_Organization"));
                orgActionDetails.put("class","disable");
                orgActionsArray.put(orgActionDetails);
                
                orgActionDetails = new JSONObject();
                orgActionDetails.put("roleName", Roles.FeatureRole.get("MSPOrg_Manage").roleName);
                orgActionDetails.put("onMouseOverMethod", "Tip('"+I18N.getMsg("java.TransferResources.MSP_Not_Applicable")+"',this);");
                orgActionDetails.put("onMouseOutMethod", "UnTip(this);");
                orgActionDetails.put("title", I18N.getMsg("pmp.mid.Transfer_Resources"));
                orgActionDetails.put("class","disable");
                orgActionsArray.put(orgActionDetails);
                
                orgActionDetails = new JSONObject();
                orgActionDetails.put("roleName", Roles.FeatureRole.get("MSPOrg_Approve").roleName);
                orgActionDetails.put("onMouseOverMethod","Tip('"
                        +I18N.getMsg("java.CustomImportResourcesAction.Not_Applicable")+"',this);");
                orgActionDetails.put("onMouseOutMethod","UnTip(this);");
                orgActionDetails.put("title", I18N.getMsg("jsp.admin.organizations.ManagePendingRequests"));
                orgActionDetails.put("class","disable");
                orgActionsArray.put(orgActionDetails);
                
                orgActionDetails = new JSONObject();
                orgActionDetails.put("roleName", Roles.FeatureRole.get("MSPOrg_Manage").roleName);
                orgActionDetails.put("onMouseOverMethod","Tip('"
                        +I18N.getMsg("java.CustomImportResourcesAction.Not_Applicable")+"',this);");
                orgActionDetails.put("onMouseOutMethod","UnTip(this);");
                orgActionDetails.put("title",
                        I18N.getMsg("jsp.admin.org.usergroup_sync"));
                orgActionDetails.put("class","disable");
                orgActionsArray.put(orgActionDetails);
            }
            
            else {
                orgActionDetails = new JSONObject();
                orgActionDetails.put("roleName", Roles.FeatureRole.get("MSPOrg_Manage").roleName);
                orgActionDetails.put("title", I18N.getMsg("pmp.msp.Organization_Delete_Menu"));
                // Delete gets an action only when this user can access the organization. Otherwise
                // it is added disabled, so the menu item still shows but cannot run.
                if(AuthorizationUtil.isOrganizationAccessible(userID,orgId)){
                    orgActionDetails.put("action","invokeMenuAction");
                    orgActionDetails.put("emberAction","deleteOrgConfirmAction");
                    orgActionDetails.put("url","/jsp/xmlhttp/OrgAjaxResponse.jsp?RequestType=DeleteOrganization&ORGID="+orgId);
                }
                else{
                    orgActionDetails.put("onMouseOverMethod", "Tip('"+I18N.getMsg("Org.need_manage_permission")+"',this);");
                    orgActionDetails.put("onMouseOutMethod","UnTip(this);");
                    orgActionDetails.put("class","disable");
                }
                orgActionsArray.put(orgActionDetails);
                
                // Manage Organization is enabled only when at least three users hold the
                // MSPOrg_Add_Managers role. With 2 such users the entry is added disabled, with a
                // tooltip; with 3 it gets a url and action.
                if(PMPUserUtil.getCountOfUsersContainingFeatureRole(Roles.FeatureRole.get("MSPOrg_Add_Managers").roleName, false, true)>=3){
                    orgActionDetails = new JSONObject();
                    orgActionDetails.put("roleName", Roles.FeatureRole.get("MSPOrg_Add_Managers").roleName);
                    orgActionDetails.put("title", I18N.getMsg("java.GeneralTransformer.Manage_Organization"));
                    orgActionDetails.put("url","/ManageOrganization.ec?ORGID="+orgId+params);
                    orgActionDetails.put("action","invokeMenuAction");
                    orgActionDetails.put("emberAction","showUserActionInDialog");
                    orgActionDetails.put("width","750");
                    orgActionsArray.put(orgActionDetails);
                }
                else{
                    orgActionDetails = new JSONObject();
                    orgActionDetails.put("roleName", Roles.FeatureRole.get("MSPOrg_Add_Managers").roleName);
                    orgActionDetails.put("onMouseOverMethod", "Tip('"+I18N.getMsg("java.GeneralTransformer.Manage_Organization_cannot_done_with_lessAdmins")+"',this);");
                    orgActionDetails.put("onMouseOutMethod","UnTip(this);");
                    orgActionDetails.put("title", I18N.getMsg("java.GeneralTransformer.Manage_Organization"));
                    orgActionDetails.put("class","disable");
                    orgActionsArray.put(orgActionDetails);
                }
    			// Transfer Resources is enabled only when the organization has at least one
    			// resource. With a count of 0 it is added disabled with a tooltip.
    			int resCount = MSPUtil.getResourceCount(orgId);
    			if (resCount > 0) {
    				orgActionDetails = new JSONObject();
    				orgActionDetails.put("roleName", Roles.FeatureRole.get("MSPOrg_Manage").roleName);
    				orgActionDetails.put("title",
    						I18N.getMsg("pmp.mid.Transfer_Resources"));
    				// LOGINUSERID comes from the session user id, not from a request parameter. It
    				// is encoded like the other query values.
    				orgActionDetails.put("url", "/TransferOrganizationResources.ec?ORGID="+orgId
    						+ "&ORGNAME=" + IAMEncoder.encodeURL(orgName) + "&LOGINUSERID="
    						+ IAMEncoder.encodeURL(userID.toString()));
    				orgActionDetails.put("action","invokeMenuAction");
    				orgActionDetails.put("emberAction","showUserActionInDialog");
    				orgActionDetails.put("width","500");
                    orgActionsArray.put(orgActionDetails);
                } else {
                    orgActionDetails = new JSONObject();
                    orgActionDetails.put("roleName", Roles.FeatureRole.get("MSPOrg_Manage").roleName);
                    orgActionDetails.put("onMouseOverMethod","Tip('"
                            + I18N.getMsg("java.Transformer.Organization_Resource_Not_Available")
                            + "',this);");
                    orgActionDetails.put("onMouseOutMethod","UnTip(this);");
                    orgActionDetails.put("title",
                            I18N.getMsg("pmp.mid.Transfer_Resources"));
                    orgActionDetails.put("class","disable");
                    orgActionsArray.put(orgActionDetails);
                }

                // Pending Requests opens the OrganizationRequestList table only when this admin
                // has at least one request for the organization. With a count of 0 it is added
                // disabled.
                int orgReqCount = AccessControlUtils.getOrganizationRequestsForAdmin(userID.longValue(), orgId);
                if (orgReqCount > 0) {
                    orgActionDetails = new JSONObject();
                    orgActionDetails.put("roleName", Roles.FeatureRole.get("MSPOrg_Approve").roleName);
                    orgActionDetails.put("action", "invokeMenuAction");
                    orgActionDetails.put("title",
                            I18N.getMsg("jsp.admin.organizations.ManagePendingRequests"));
                    orgActionDetails.put("emberAction", "showTableInDialog");
                    orgActionDetails.put("width", "800");
                    orgActionDetails.put("viewName", "OrganizationRequestList");
                    // An empty viewParams is sent on purpose, so the table view opens with no
                    // extra filter values.
                    orgActionDetails.put("viewParams", "");
                    orgActionsArray.put(orgActionDetails);
                } else {
                    orgActionDetails = new JSONObject();
                    orgActionDetails.put("roleName", Roles.FeatureRole.get("MSPOrg_Approve").roleName);
                    orgActionDetails.put("onMouseOverMethod", "Tip('"
                            + I18N.getMsg("pmp.vct.emp.No_Request_Found") + "',this);");
                    orgActionDetails.put("onMouseOutMethod", "UnTip(this);");
                    orgActionDetails.put("title",
                            I18N.getMsg("jsp.admin.organizations.ManagePendingRequests"));
                    orgActionDetails.put("class", "disable");
                    orgActionsArray.put(orgActionDetails);
                }    
                
                orgActionDetails = new JSONObject();
                orgActionDetails.put("roleName", Roles.FeatureRole.get("MSPOrg_Manage").roleName);
                orgActionDetails.put("title",
                        I18N.getMsg("jsp.admin.org.usergroup_sync"));
                // Sync is always enabled in the non-MSP branch. orgId is a Long, so the quoted
                // JavaScript argument holds only digits and possibly a minus sign.
                orgActionDetails.put("jsMethod", "syncClientOrg('"+orgId+"');");
                orgActionDetails.put("action", "invokeMenuAction");
                orgActionDetails.put("emberAction", "executeJsFunctionSendRequest");
                orgActionDetails.put("width", "1000");
                orgActionsArray.put(orgActionDetails);
            }
        }
        else{
            // On a slave server all six entries are disabled, in the same order as the master
            // non-MSP list. The menu keeps its shape, and no url or action is ever sent.
            orgActionDetails = new JSONObject();
            orgActionDetails.put("roleName", Roles.FeatureRole.get("MSPOrg_Manage").roleName);
            orgActionDetails.put("onMouseOverMethod", "Tip('"+I18N.getMsg("java.GeneralTransformer.Slave_is_not_permitted_to")+"',this);");
            orgActionDetails.put("onMouseOutMethod","UnTip(this);");
            orgActionDetails.put("title", I18N.getMsg("java.GeneralTransformer.Edit_Organization"));
            orgActionDetails.put("class","disable");
            orgActionsArray.put(orgActionDetails);
            
            orgActionDetails = new JSONObject();
            orgActionDetails.put("roleName", Roles.FeatureRole.get("MSPOrg_Manage").roleName);
            orgActionDetails.put("onMouseOverMethod", "Tip('"+I18N.getMsg("java.GeneralTransformer.Slave_is_not_permitted_to")+"',this);");
            orgActionDetails.put("onMouseOutMethod","UnTip(this);");
            orgActionDetails.put("title", I18N.getMsg("pmp.msp.Organization_Delete_Menu"));
            orgActionDetails.put("class","disable");
            orgActionsArray.put(orgActionDetails);
            
            orgActionDetails = new JSONObject();
            orgActionDetails.put("roleName", Roles.FeatureRole.get("MSPOrg_Add_Managers").roleName);
            orgActionDetails.put("onMouseOverMethod", "Tip('"+I18N.getMsg("java.GeneralTransformer.Slave_is_not_permitted_to")+"',this);");
            orgActionDetails.put("onMouseOutMethod","UnTip(this);");
            orgActionDetails.put("title", I18N.getMsg("java.GeneralTransformer.Manage_Organization"));
            orgActionDetails.put("class","disable");
            orgActionsArray.put(orgActionDetails);
            
            orgActionDetails = new JSONObject();
            orgActionDetails.put("roleName", Roles.FeatureRole.get("MSPOrg_Manage").roleName);
            orgActionDetails.put("onMouseOverMethod", "Tip('"+I18N.getMsg("java.GeneralTransformer.Slave_is_not_permitted_to")+"',this);");
            orgActionDetails.put("onMouseOutMethod","UnTip(this);");
            orgActionDetails.put("title",  I18N.getMsg("pmp.mid.Transfer_Resources"));
            orgActionDetails.put("class","disable");
            orgActionsArray.put(orgActionDetails);
            
            orgActionDetails = new JSONObject();
            orgActionDetails.put("roleName", Roles.FeatureRole.get("MSPOrg_Approve").roleName);
            orgActionDetails.put("onMouseOverMethod","Tip('"
                    +I18N.getMsg("java.GeneralTransformer.Slave_is_not_permitted_to")+"',this);");
            orgActionDetails.put("onMouseOutMethod","UnTip(this);");
            orgActionDetails.put("title",
                    I18N.getMsg("jsp.admin.organizations.ManagePendingRequests"));
            orgActionDetails.put("class","disable");
            orgActionsArray.put(orgActionDetails);

            orgActionDetails = new JSONObject();
            orgActionDetails.put("roleName", Roles.FeatureRole.get("MSPOrg_Manage").roleName);
            orgActionDetails.put("onMouseOverMethod","Tip('"
                    +I18N.getMsg("java.GeneralTransformer.Slave_is_not_permitted_to")+"',this);");
            orgActionDetails.put("onMouseOutMethod","UnTip(this);");
            orgActionDetails.put("title",
                    I18N.getMsg("jsp.admin.org.usergroup_sync"));
            orgActionDetails.put("class","disable");
            orgActionsArray.put(orgActionDetails);
        }
        // Every branch gives each entry a roleName. The finished list goes through
        // checkRoleNameAndExcludeMenu rather than being returned directly.
        return HomeTabViewUtils.checkRoleNameAndExcludeMenu(orgActionsArray, request);
    }

	/*
	 * Following methods fetches the Schedule list related actions based on the input.
	 */

	public static JSONArray getScheduleActions(HttpServletRequest request) throws JSONException, Exception
	{
		JSONArray scheduleArray = new JSONArray();
		JSONObject scheduleDetails = new JSONObject();
		String resAuditName = request.getParameter("DISPLAYNAME");
		String scheduleDisplayName = request.getParameter("TRANSLATEDLANGUAGE"); 
		String imgTitle = "";

		// The display name gets a translated suffix in parentheses, e.g. "Nightly" becomes
		// "Nightly (<translated text>)". A missing DISPLAYNAME yields "null (...)".
		resAuditName = resAuditName + " ("+I18NUtil.getMsg("java.PasswordRotationController.ScADMINhedule")+")";
		// A missing or non-numeric parameter here throws NumberFormatException to the caller.
		int typeId = Integer.parseInt(request.getParameter("SCHEDULETYPEID"));
		String scheduleName = request.getParameter("SCHEDULE_NAME");
		Long scheduleID = Long.parseLong(request.getParameter("SCHEDULE_ID1"));
		Long taskID = Long.parseLong(request.getParameter("TASK_ID1"));
		Long instanceID = Long.parseLong(request.getParameter("INSTANCE_ID"));
		int admStatus = Integer.parseInt(request.getParameter("ADMIN_STATUS"));
		String schName = request.getParameter("SCHEDULE_NAME");
		Long userID = PersistenceHandler.getUserId(request);
		String scheduleCreatedUser = "",viewName = request.getParameter("ACTION_SOURCE");

		SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		// A missing or differently formatted SCHEDULE_TIME makes parse throw, and the whole method
		// fails with it.
		Date nextSchTime = formatter.parse(request.getParameter("SCHEDULE_TIME"));

		// The row index is always 0 in the JavaScript calls built here.
		int rowIdx =0;

		if(viewName.equals("UserCreatedScheduleListView") || viewName.equals("SuperAdminUserCreatedScheduleListView")){
			scheduleCreatedUser = request.getParameter("CREATEDUSERFULLNAME");
		}

		JSONObject json = ViewScheduleDetails.viewScheduleDetails(schName, scheduleID, taskID, instanceID, true, userID, scheduleCreatedUser, typeId,scheduleDisplayName);

		ArrayList<String> grpName = ADSyncDetails.getScheduledGroups(scheduleID);

		ArrayList<String> roleName = new ArrayList<String>();

		roleName.add("ScheduleManagement");

		// Names are URL-encoded, while the numeric ids and the Date are appended as they are. The
		// Date goes in through Date.toString, not the yyyy-MM-dd HH:mm:ss form it was parsed from.
		String url = "/ViewScheduleDetails.ec?scheduleName="+IAMEncoder.encodeURL(scheduleName)+"&scheduleID="+scheduleID+"&taskID="+taskID+"&instanceID="+instanceID+"&nextSchTime="+nextSchTime+"&scheduleCreatedUser="+IAMEncoder.encodeURL(scheduleCreatedUser);

		// Each scheduled group adds another "scheduledGroups" parameter with the same key, so the
		// receiver must read it as a multi-valued parameter.
		for(int i =0;i < grpName .size() ; i++)
		{
			url = url+"&scheduledGroups="+IAMEncoder.encodeURL(grpName.get(i));
		}

		url = url+"&scheduleTypeId="+typeId+"&schDisplayName="+IAMEncoder.encodeURL(scheduleDisplayName);

		// The role list always starts with ScheduleManagement, and a role named by the details
		// lookup is added as a second alternative.
		if(json.has("roleName"))
		{
			roleName.add(json.getString("roleName"));
		} 
		// On a slave server, or on a PGSQL slave whose schedule type is listed in
		// skipPgSlaveServerList, only the info entry and disabled placeholders are built.
		if(ClientUtil.isSlave == false && !(ClientUtil.isPGSQLSlave && skipPgSlaveServerList.contains(typeId)))
		{
			// Each entry of groupIdList is a request parameter name. If several are present, the
			// last one listed wins. If none are present, groupId stays null and the text "null" is
			// passed into the JavaScript calls below.
			Iterator iterator = groupIdList.iterator();
			Long groupId = null;
			while(iterator.hasNext())
			{
				String tempId = request.getParameter(iterator.next().toString());
				if(tempId != null)
				{
					groupId = Long.parseLong(tempId);
				}
			}

			// imgTitle stays empty unless the status is 3 or 4, so entries that use it show no
			// title for other values.
			if(admStatus == 3)
			{
				imgTitle = I18N.getMsg("java.schedule_disable");
			}

			if(admStatus == 4)
			{
				imgTitle = I18N.getMsg("java.schedule_enable");
			}

			if(!"SystemScheduleListView".equals(viewName))
			{
				scheduleDetails.put("roleName", roleName);
				scheduleDetails.put("title", I18N.getMsg("jsp.ViewScheduleDetails.Schedule_info"));
				scheduleDetails.put("url", url);
				scheduleDetails.put("action", "invokeMenuAction");
				scheduleDetails.put("emberAction", "showUserActionInDialog");
				scheduleDetails.put("width", "600");
				scheduleDetails.put("category", "scheduleDetail");

				scheduleArray.put(scheduleDetails);
				scheduleDetails = new JSONObject(); 
			}

			// From here on, url holds the edit URL returned by the details lookup, not the info
			// URL built above. The value "-" means editing is not permitted.
			url = json.getString("url");

			if(url.equals("-"))
			{
				scheduleDetails.put("onMouseOverMethod", "Tip('"+I18N.getMsg("java.GeneralTransformer.Not_Permitted")+"',this);");
				scheduleDetails.put("onMouseOutMethod", "UnTip(this);");
				scheduleDetails.put("title", I18N.getMsg("jsp.ViewScheduleDetails.edit_schedule"));
				scheduleDetails.put("class", "disable");
				scheduleDetails.put("category", "editOptions");

				scheduleArray.put(scheduleDetails);
				scheduleDetails = new JSONObject();
			}
			else
			{
				scheduleDetails.put("roleName", roleName);
				scheduleDetails.put("title", I18N.getMsg("jsp.ViewScheduleDetails.edit_schedule"));
				scheduleDetails.put("url", url);
				scheduleDetails.put("action", "invokeMenuAction");
				scheduleDetails.put("category", "editOptions");
				scheduleDetails.put("emberAction", "showUserActionInDialog");
				scheduleDetails.put("width", json.get("width"));

				scheduleArray.put(scheduleDetails);
				scheduleDetails = new JSONObject();
			}

			// Type 204 gets disable and delete entries that call scheduleListMessageBoardReset
			// instead of scheduleEnableDisable and deleteScheduleFromList.
			if(typeId == 204)
			{
				scheduleDetails.put("roleName", roleName);
				scheduleDetails.put("title", imgTitle);
				scheduleDetails.put("action", "invokeMenuAction");
				scheduleDetails.put("emberAction", "executeJsFunctionResultInDialog");
				scheduleDetails.put("jsMethod", "scheduleListMessageBoardReset('disable','"+instanceID+"','"+IAMEncoder.encodeHTMLAttribute(resAuditName)+"','"+groupId+"','"+IAMEncoder.encodeHTMLAttribute(scheduleDisplayName)+"')");
				scheduleDetails.put("category", "editOptions");
				scheduleDetails.put("width", "600");

				scheduleArray.put(scheduleDetails);
				scheduleDetails = new JSONObject();

				scheduleDetails.put("roleName", roleName);
				scheduleDetails.put("title", I18N.getMsg("java.schedule_delete"));
				scheduleDetails.put("jsMethod", "scheduleListMessageBoardReset('delete','"+instanceID+"','"+IAMEncoder.encodeHTMLAttribute(resAuditName)+"','"+groupId+"','"+IAMEncoder.encodeHTMLAttribute(scheduleDisplayName)+"')");
				scheduleDetails.put("category", "editOptions");
				scheduleDetails.put("action", "invokeMenuAction");
				scheduleDetails.put("emberAction", "executeJsFunctionResultInDialog");
				scheduleDetails.put("width", "600");

				scheduleArray.put(scheduleDetails);
				scheduleDetails = new JSONObject();
			}
			else if(json.getBoolean("isSystemSchedule") == false && json.getBoolean("isDeleteEnable") == true)
			{
				scheduleDetails.put("roleName", roleName);
				scheduleDetails.put("title", imgTitle);
				scheduleDetails.put("action", "invokeMenuAction");
				scheduleDetails.put("emberAction", "executeJsFunctionResultInDialog");
				scheduleDetails.put("jsMethod", "scheduleEnableDisable('"+rowIdx+"','"+instanceID+"','"+admStatus+"','"+IAMEncoder.encodeHTMLAttribute(resAuditName)+"','"+groupId+"','"+IAMEncoder.encodeHTMLAttribute(scheduleDisplayName)+"')");
				scheduleDetails.put("category", "editOptions");
				scheduleDetails.put("width", "600");

				scheduleArray.put(scheduleDetails);
				scheduleDetails = new JSONObject();

				scheduleDetails.put("roleName", roleName);
				scheduleDetails.put("title", I18N.getMsg("java.schedule_delete"));
				scheduleDetails.put("action", "invokeMenuAction");
				scheduleDetails.put("emberAction", "executeJsFunctionResultInDialog");
				scheduleDetails.put("jsMethod", "deleteScheduleFromList('"+rowIdx+"','"+instanceID+"','"+IAMEncoder.encodeHTMLAttribute(resAuditName)+"','"+groupId+"','"+IAMEncoder.encodeHTMLAttribute(scheduleDisplayName)+"')");
				scheduleDetails.put("title", I18N.getMsg("java.schedule_delete"));
				scheduleDetails.put("width", "600");

				scheduleArray.put(scheduleDetails);
				scheduleDetails = new JSONObject();
			} else{
				if((typeId == 12) || (typeId == 101))
				{
					scheduleDetails.put("roleName", roleName);
					scheduleDetails.put("title", imgTitle);
					scheduleDetails.put("action", "invokeMenuAction");
					scheduleDetails.put("emberAction", "executeJsFunctionResultInDialog");
					scheduleDetails.put("jsMethod", "scheduleEnableDisable('"+rowIdx+"','"+instanceID+"','"+admStatus+"','"+IAMEncoder.encodeHTMLAttribute(resAuditName)+"','"+groupId+"','"+IAMEncoder.encodeHTMLAttribute(scheduleDisplayName)+"')");
					scheduleDetails.put("category", "editOptions");
					scheduleDetails.put("width", "600");

					scheduleArray.put(scheduleDetails);
					scheduleDetails = new JSONObject();
				}
				else
				{
					scheduleDetails.put("roleName", roleName);
					scheduleDetails.put("onMouseOverMethod", "Tip('"+I18N.getMsg("java.GeneralTransformer.Not_Permitted")+"',this);");
					scheduleDetails.put("onMouseOutMethod", "UnTip(this);");
					scheduleDetails.put("title", imgTitle);
					scheduleDetails.put("class", "disable");
					scheduleDetails.put("category", "editOptions");

					scheduleArray.put(scheduleDetails);
					scheduleDetails = new JSONObject();
				}

				// Deletion is never offered on this branch. A non-system schedule only gets a
				// disabled delete placeholder.
				if(json.getBoolean("isSystemSchedule") == false)
				{
					scheduleDetails.put("roleName", roleName);
					scheduleDetails.put("onMouseOverMethod", "Tip('"+I18N.getMsg("java.GeneralTransformer.Not_Permitted")+"',this);");
					scheduleDetails.put("onMouseOutMethod", "UnTip(this);");
					scheduleDetails.put("category", "deleteSchedule");
					scheduleDetails.put("title", I18N.getMsg("java.schedule_delete"));
					scheduleDetails.put("class", "disable");

					scheduleArray.put(scheduleDetails);
					scheduleDetails = new JSONObject();
				}
			} 
		}
		else
		{
			if(!"SystemScheduleListView".equals(viewName)) {

				scheduleDetails.put("roleName", roleName);
				scheduleDetails.put("title", I18N.getMsg("jsp.ViewScheduleDetails.Schedule_info"));
				scheduleDetails.put("url", url);
				scheduleDetails.put("action", "invokeMenuAction");
				scheduleDetails.put("emberAction", "showUserActionInDialog");
				scheduleDetails.put("category", "scheduleDetail");
				scheduleDetails.put("width", "600");

				scheduleArray.put(scheduleDetails);
				scheduleDetails = new JSONObject();

			}

			scheduleDetails.put("roleName", roleName);
			scheduleDetails.put("onMouseOverMethod", "Tip('"+I18N.getMsg("java.GeneralTransformer.Slave_is_not_permitted_to")+"',this);");
			scheduleDetails.put("onMouseOutMethod", "UnTip(this);");
			scheduleDetails.put("title", I18N.getMsg("jsp.ViewScheduleDetails.edit_schedule"));
			scheduleDetails.put("class", "disable");
			scheduleDetails.put("category", "editOptions");

			scheduleArray.put(scheduleDetails);
			scheduleDetails = new JSONObject();

			scheduleDetails.put("roleName", roleName);
			scheduleDetails.put("onMouseOverMethod", "Tip('"+I18N.getMsg("java.GeneralTransformer.Slave_is_not_permitted_to")+"',this);");
			scheduleDetails.put("onMouseOutMethod", "UnTip(this);");
			scheduleDetails.put("title", I18N.getMsg("pmp.vct.User_Settings"));
			scheduleDetails.put("class", "disable");
			scheduleDetails.put("category", "editOptions");

			scheduleArray.put(scheduleDetails);
			scheduleDetails = new JSONObject();

			scheduleDetails.put("roleName", roleName);
			scheduleDetails.put("onMouseOverMethod", "Tip('"+I18N.getMsg("java.GeneralTransformer.Slave_is_not_permitted_to")+"',this);");
			scheduleDetails.put("onMouseOutMethod", "UnTip(this);");
			scheduleDetails.put("title", I18N.getMsg("java.schedule_delete"));
			scheduleDetails.put("category", "deleteSchedule");
			scheduleDetails.put("class", "disable");

			scheduleArray.put(scheduleDetails);
			scheduleDetails = new JSONObject();
		}
		// The assembled entries are filtered by the user's roles and given separators between
		// category groups.
		return checkRoleNameAndExcludeMenu(scheduleArray, request);
	}

	/*
	 * Returns the list of ids and resource names who are the owned and managed by current user
	 * 
	 * @param userId of current user
	 * @return array of resource
	 */

	public static JSONArray getManagedOwnedResourceJson(long userId, HttpServletRequest request)
	{
		JSONArray resourceArray = new JSONArray();
		JSONObject resourceDetails = new JSONObject();
		String queryStr = null;
		Long resourceId = 0L;
		Connection conn = null;
		Statement stmt = null;
		ResultSet dataSet = null;
		try
		{
			Long[] idRange =MSPUtil.getOrgIdRange();
			Long startId=idRange[0];
			Long endId=idRange[1];
			queryStr = ResourceTabHandler.getComputedQuery(request,"All_Owned_And_Managed_Resources");
			// PGSQL needs the quoted upper-case column name. The outer query keeps only ids inside
			// the organisation's id range, and GROUP BY leaves one row per resource.
			if(PersistenceHandler.isPGSQL){
				queryStr ="select \"RESOURCEID\" from ( " + queryStr + " ) as ResourceViewTable where \"RESOURCEID\" BETWEEN '"+startId+"' AND '"+endId+"' GROUP BY \"RESOURCEID\"";
			}else{
				queryStr ="select RESOURCEID from ( " + queryStr + " ) as ResourceViewTable where RESOURCEID BETWEEN '"+startId+"' AND '"+endId+"' GROUP BY RESOURCEID";
			}
			conn = RelationalAPI.getInstance().getConnection();
			stmt = conn.createStatement();
			dataSet =stmt.executeQuery(queryStr);
			while(dataSet.next())
			{
				resourceId = dataSet.getLong(1);
				resourceDetails.put("id", resourceId);
				resourceDetails.put("resourceName", PersistenceHandler.getResourceName(resourceId));
				resourceArray.put(resourceDetails);
				resourceDetails = new JSONObject();
			}
			// Resource entries carry neither "roleName" nor "category", so the filter keeps all of
			// them and adds no separators.
			return checkRoleNameAndExcludeMenu(resourceArray, request);
		}
		catch(Exception e)
		{
			// Any failure, including a failed query, gives null rather than an empty array.
			e.printStackTrace();
			return null;
		}
		finally{
			if(conn != null)

				try {
					// On databases other than MSSQL and PGSQL, the temporary dummy-resources table
					// is dropped on this same connection before it is closed.
					if(!(PersistenceHandler.isMSSQL || PersistenceHandler.isPGSQL)) {
						stmt = conn.createStatement();
						stmt.executeUpdate("DROP TEMPORARY TABLE IF EXISTS PasstrixTemp.Ptrx_DummyResources");

						if(stmt != null)
							stmt.close();
					} else {
						if(stmt != null)
							stmt.close();
					}
					if(dataSet!=null)
						dataSet.close();
					conn.close();
				} catch (Exception e2) {
					e2.printStackTrace();
				}
		}
	}

	/**
	 *  This method will check if the user in particular role and add or remove menu based on that
	 *  @param menuArray which is combination of html and action, request
	 *  @return  JSONArray
	 */

	public static JSONArray checkRoleNameAndExcludeMenu(JSONArray menuArray, HttpServletRequest request){

		// Only entries whose role check passes are kept, and entries without "roleName" are always
		// kept. The kept JSONObjects are the ones from the input array, so the "isSeperator" flag
		// is written into the caller's objects.
		JSONArray resultArray = new JSONArray();
		JSONArray roleList = new JSONArray();
		String prevCategory = null;
		boolean flag = false;
		for(int i =0 ; i < menuArray.length(); i ++){

			JSONObject menuObject = menuArray.getJSONObject(i);
			if(menuObject.has("roleName")){
				Object value = menuObject.get("roleName");
				if(value instanceof String){
					roleList = new JSONArray().put(value.toString());
				}else{
					roleList = (JSONArray) value;
				}
				flag = false;
				for(int j =0; j < roleList.length(); j++){
					flag = false;
					String roleName = roleList.getString(j);
					if(request.isUserInRole(roleName)){
						flag = true;
						break;
					}
				}
			}else{
				flag =  true;
			}
			if(flag == true){
				// A separator is marked on a kept entry whose category differs from the last kept
				// categorised entry. The first categorised entry never gets one, and entries with
				// no category leave the tracked category unchanged. For example, categories
				// scheduleDetail, editOptions, editOptions, deleteSchedule mark the second and
				// fourth entries.
				if(menuObject.has("category")){
					if(prevCategory == null){
						prevCategory = menuObject.getString("category");
					}else{
						String currentCategory = menuObject.getString("category");
						if(!prevCategory.equals(currentCategory)){
							menuObject.put("isSeperator", true);
							prevCategory = currentCategory;
						}
					}

				}
				resultArray.put(menuObject);
			}
		}
		return resultArray;
	}

	/**
	 * Method to filter the resources based on the permissions of the logged in user
	 * @param resourceIds			Array of resource IDs to filter
	 * @param permissionLevel	Permission level to check against
	 * @return Hashmap with the accessible and not accessible resources based on permission
	 * 			as a key-value pair.
	 */
	public static HashMap<String, Long[]> filterAccessibleResources(Long[] resourceIds,
			String permissionLevel, HttpServletRequest request) {
		try {
			HashMap<String, Long[]> authorizedResult = null;
			Long loggedInUserId = PersistenceHandler.getUserId(request);

			// A null or empty id array skips the authorization call and returns null, the same
			// value returned on an exception.
			if (resourceIds != null && resourceIds.length > 0) {
				authorizedResult = AuthorizationUtil.isResourceAccessible(loggedInUserId,
						permissionLevel, resourceIds);
			}
			return authorizedResult;
		}
		catch(Exception e) {
			e.printStackTrace();
		}
		return null;
	}

	/**
	 * Method to filter the accounts based on the permissions of the logged in user
	 *
	 * @param accountIds		Array of account IDs to filter
	 * @param permissionLevel	Permission level to check against
	 * @return Hashmap with the accessible and not accessible accounts based on permission
	 * 			as a key-value pair.
	 */
	public static HashMap<String, Long[]> filterAccessibleAccounts(Long[] accountIds, String permissionLevel, HttpServletRequest request)
	{
		try
		{
			HashMap<String, Long[]> authorizedResult = null;
			Long loggedInUserId = PersistenceHandler.getUserId(request);

			// A null or empty id array skips the authorization call and returns null, the same
			// value returned on an exception.
			if (accountIds != null && accountIds.length > 0) {
				authorizedResult = AuthorizationUtil.isAccountAccessible(loggedInUserId, permissionLevel, accountIds);
			}
			return authorizedResult;
		}
		catch (Exception exp)
		{
			exp.printStackTrace();
		}
		return null;
	}

	/**
	 * Builds the popup list of resource names or account@resource names. For super admins every
	 * posted id is listed; for other users only ids the share-type filter authorizes are listed.
	 */
	public static JSONObject getListOfApplicableEntitiesJson(HttpServletRequest request) throws Exception{
		JSONObject model = new JSONObject();
		String entityType = "";
		Long loggedInUserId = PersistenceHandler.getUserId(request);
		boolean isSuperAdmin = ResourceUtils.isSuperAdmin(loggedInUserId);

		String shareType = request.getParameter("shareType");
		String description = request.getParameter("description");

		HashMap<String, List<String>> entityMethodMapping = new HashMap<String, List<String>>();
		entityMethodMapping.put("RESOURCE", Arrays.asList("RESOURCEID"));
		entityMethodMapping.put("ACCOUNT", Arrays.asList("ACCOUNTID"));

		String entityName = request.getParameter("entity");
		String[] entityIdString = request.getParameterValues(entityName);
		Iterator entityMethodMapIterator = entityMethodMapping.entrySet().iterator();
		ArrayList<String> entityNamesList = new ArrayList<String>();

		while (entityMethodMapIterator.hasNext()) {
			Map.Entry pair = (Map.Entry) entityMethodMapIterator.next();
			List<String> l = (List<String>) pair.getValue();
			// The "entity" parameter names an id column, e.g. "ACCOUNTID" maps to ACCOUNT. A name
			// matching no entry leaves entityType "", so the switch picks no case and the list
			// stays empty.
			if(l.contains(entityName)) {
				entityType = (String) pair.getKey();
			}
		}

		// The request must carry values under the parameter named by "entity". Otherwise
		// entityIdString is null here.
		Long[] entityIds = new Long[entityIdString.length];

		for (int i = 0; i < entityIdString.length; i++){
			entityIds[i] = Long.parseLong(entityIdString[i]);
		}

		HashMap result = null;
		ArrayList<Long> idList = new ArrayList<Long>();
		Long[] entityId = null;
		switch (entityType) {
			case "RESOURCE":
				if(isSuperAdmin){
					int size = entityIds.length;
					ArrayList<Long> idsWithoutDuplicates=new ArrayList<Long>();
					// Assumes at least one id was posted. Duplicates are dropped while first-seen
					// order is kept, e.g. [5, 3, 5] gives [5, 3].
					idsWithoutDuplicates.add(entityIds[0]);
					for(int i=1; i<size; i++){
						Long e=entityIds[i];
						if(!idsWithoutDuplicates.contains(e)){
						idsWithoutDuplicates.add(entityIds[i]);
						}
					}
					entityId = idsWithoutDuplicates.toArray(new Long[idsWithoutDuplicates.size()]);
				}else{
					// Non-super-admins only get the ids the filter returns under "AUTHORIZED". No
					// deduplication is done on this path.
					result = filterAccessibleResources(entityIds, shareType, request);
					entityId = (Long[]) result.get("AUTHORIZED");
				}
				
				for (Long element : entityId) {
					entityNamesList.add(PersistenceHandler.getResourceName(element));
				}
				break;
			case "ACCOUNT":
				if(isSuperAdmin){
					int size = entityIds.length;
					ArrayList<Long> idsWithoutDuplicates=new ArrayList<Long>();
					idsWithoutDuplicates.add(entityIds[0]);
					for(int i=1; i<size; i++){
						Long e=entityIds[i];
						if(!idsWithoutDuplicates.contains(e)){
						idsWithoutDuplicates.add(entityIds[i]);
						}
					}
					entityId = idsWithoutDuplicates.toArray(new Long[idsWithoutDuplicates.size()]);
				}else{
					result = filterAccessibleAccounts(entityIds, shareType, request);
					entityId = (Long[]) result.get("AUTHORIZED");
				}
				// For accounts the description always comes from this message, whatever the
				// request sent.
				description = I18N.getMsg("jsp.resources.set_password_policy.Operation_applicableAccounts");
			for (Long element : entityId) {
					idList.add(element);
				}
				break;
		}
		ArrayList<String> updatedEntityList = null;
		// This runs for every entity type. Outside ACCOUNT, idList is empty and the result is
		// discarded at the ternary below.
		ArrayList<String> getEntityList = getAccountResourceNameList(idList);
		try {
			// If sorting fails, the unsorted names are returned rather than failing the request.
			updatedEntityList = SortUtil.sortArrayList(entityNamesList);
		} catch (Exception e){
			updatedEntityList = entityNamesList;
			e.printStackTrace();
		}
		// For ACCOUNT the sorted name list is replaced by "login@resource" entries, which keep the
		// resource-then-login order of the query. For RESOURCE the plain resource names are kept.
		updatedEntityList = (entityType.equals("ACCOUNT")) ? getEntityList : updatedEntityList;
		model.put("entityList", updatedEntityList);
		model.put("description", description);
		return model;
	}
	/**
	 * Lists the resources of one group, or the accounts of one resource, for a single posted id.
	 * Any failure, including a non-numeric id, is printed and null is returned.
	 */
	public static JSONObject getListOfEntitiesJson(HttpServletRequest request){
		try{
			JSONObject model = new JSONObject();
			String entityType = "";

			request.getParameter("shareType");
			String description = request.getParameter("description");

			HashMap<String, List<String>> entityMethodMapping = new HashMap<String, List<String>>();
			entityMethodMapping.put("RESOURCEGROUP", Arrays.asList("RESOURCEGROUPID"));
			entityMethodMapping.put("RESOURCE", Arrays.asList("RESOURCEID"));

			String entityName = request.getParameter("entity");
			String entityIdString = request.getParameter(entityName);
			Iterator entityMethodMapIterator = entityMethodMapping.entrySet().iterator();
			JSONArray entityNamesList = new JSONArray();
			while (entityMethodMapIterator.hasNext()) {
				Map.Entry pair = (Map.Entry)entityMethodMapIterator.next();
				List<String> l = (List<String>) pair.getValue();
				if(l.contains(entityName)) {
					entityType = (String) pair.getKey();
				}
			}
			Long entityId = null;
		    entityId =  Long.parseLong(entityIdString);
			switch (entityType) {
				case "RESOURCEGROUP":
                    entityNamesList = getListOfResourceNames(entityId);
					break;
				case "RESOURCE":
                    entityNamesList = getListOfAccounts(entityId);
					break;
			}
			model.put("entityList", entityNamesList);
			model.put("description", description);
			return model;
		}catch (Exception ex){
			ex.printStackTrace();
		}
		return null;
	}

	/**
	 * Returns the login names of the posted account ids, ordered by LOGINNAME. Query errors are
	 * printed and swallowed, so the caller may get the header with an empty accountList.
	 */
	public static JSONObject getAccountNames(HttpServletRequest request) throws Exception{
		String[] accountIds = AuthorizationUtil.getParameterValues(request, "ACCOUNTID");
		JSONObject resultObject = new JSONObject();
		JSONArray accountNameList = new JSONArray();

		resultObject.put("header", I18N.getMsg("jsp.Bulk_Edit.The_operation_will_applicable_over_accounts"));

		String selectQuery = " Select ACCOUNTID, LOGINNAME from Ptrx_Account where ACCOUNTID IN  (";
		for(String accountId : accountIds) {
			// Each id goes through Long.parseLong before it is appended, so only its numeric form
			// enters the SQL text. A non-numeric id throws NumberFormatException before any query
			// runs.
			selectQuery += (Long.parseLong(accountId.trim()) + ", ");
		}

		if(accountIds.length > 0) {
			// Drops the trailing ", " left by the loop, e.g. "IN  (12, 34, " becomes "IN  (12, 34)
			// ". With no ids the list becomes "(-1) ", so the IN list is never empty.
			selectQuery = selectQuery.substring(0, selectQuery.length() - 2) + ") ";
		}
		else {
			selectQuery += "-1) ";
		}
		// The MSP criteria string has to stay ahead of ORDER BY for the statement to stay
		// well-formed.
		selectQuery += (MSPUtil.getMSPCriteriaString("ACCOUNTID", false) +  " ORDER BY LOGINNAME ASC ");

		QueryUtil quObj = new QueryUtil();
		ResultSet dataSet = null;
		
		String accName = null;

		try{
			dataSet = quObj.executeQuery(selectQuery);
			while(dataSet.next()) {
				// Only column 2 (LOGINNAME) is used. ACCOUNTID is selected but not read.
				accName = dataSet.getString(2);
				accountNameList.put(accName);
			}
		}
		catch(Exception e){
			e.printStackTrace();
		}
		finally {
			quObj.safeClose(dataSet);
		}

		resultObject.put("accountList", accountNameList);

		return resultObject;
	}
	
	/**
	 * For each posted resource, pairs its name with the ids of its accounts the user can access as
	 * "readwrite". accountList holds ids, not names.
	 */
	public static JSONObject getResourceWithAccessibleAccountList(HttpServletRequest request){
		JSONObject resultObject = new JSONObject();
		JSONArray resourceWithAccountList = new JSONArray();
		
		Long userId = PersistenceHandler.getUserId(request);
		
		String[] ids = AuthorizationUtil.getParameterValues(request, "RESOURCEID");
		
		String description = request.getParameter("description");
		resultObject.put("description", description);
		
		String selectQuery = " Select RESOURCEID, RESOURCENAME from Ptrx_Resource where RESOURCEID IN  (";
		for(String id : ids) {
			selectQuery += (Long.parseLong(id.trim()) + ", ");
		}

		if(ids.length > 0) {
			selectQuery = selectQuery.substring(0, selectQuery.length() - 2) + ") ";
		}
		else {
			selectQuery += "-1) ";
		}
		selectQuery += (MSPUtil.getMSPCriteriaString("RESOURCEID", false) +  " ORDER BY RESOURCENAME ASC ");

		QueryUtil quObj = new QueryUtil();
		ResultSet dataSet = null;
		
		try{
			dataSet = quObj.executeQuery(selectQuery);
			Long resourceId = null;
			String resourceName = null;
			JSONObject resourceAccountPair = null;
			while(dataSet.next()) {
				resourceAccountPair = new JSONObject();				
				resourceId = dataSet.getLong(1);
				resourceName = dataSet.getString(2);				
				List<Long> accountIds = ResourceUtils.getAccountIdsBelongingToResource(resourceId);
				JSONArray accountIdArray = new JSONArray();
				// A null account list yields an empty array for that resource rather than skipping
				// it.
				if(accountIds != null){
					HashMap<String, Long[]> result = AuthorizationUtil.isAccountAccessible(userId, "readwrite", accountIds.toArray(new Long[accountIds.size()]));
					Long[] authorizedAccIds = result.get("AUTHORIZED");					
					accountIdArray = new JSONArray(Arrays.asList(authorizedAccIds));				
				}
				resourceAccountPair.put("resourceName", resourceName);
				resourceAccountPair.put("accountList", accountIdArray);
				resourceWithAccountList.put(resourceAccountPair);
			}
		}
		catch(Exception e){
			e.printStackTrace();
		}
		finally {
			quObj.safeClose(dataSet);
		}

		resultObject.put("resourceAccList", resourceWithAccountList);
		
		return resultObject;
	}



	public static JSONArray getListOfResourceNames(Long groupId) throws Exception{
		JSONArray resName = new JSONArray();
		SelectQuery selectQuery = new SelectQueryImpl(Table.getTable("Ptrx_Resource"));
		selectQuery.addSelectColumn(new Column("Ptrx_Resource", "RESOURCEID"));
		selectQuery.addSelectColumn(new Column("Ptrx_ResourceGroupMembers", "GROUPID"));
		selectQuery.addSelectColumn(new Column("Ptrx_Resource", "RESOURCENAME"));
		selectQuery.addJoin(new Join("Ptrx_Resource", "Ptrx_ResourceGroupMembers", new String[]{"RESOURCEID"}, new String[]{"RESOURCEID"}, 2));
	    selectQuery.setCriteria(new Criteria(new Column("Ptrx_ResourceGroupMembers", "GROUPID"), groupId, 0));
		selectQuery.addSortColumn(new SortColumn(new Column("Ptrx_Resource", "RESOURCENAME"), true));
		DataObject resourceDO = PersistenceHandler.persistence.get(selectQuery);

		if (resourceDO != null && resourceDO.containsTable("Ptrx_Resource")) {
			Iterator it = resourceDO.getRows("Ptrx_Resource");

			while (it.hasNext()) {
				Row rw = (Row) it.next();
				String resourceName = (String) rw.get("RESOURCENAME");
				resName.put(resourceName);
			}
		}
		return resName;
	}

	public static JSONArray getListOfAccounts(Long resourceId) throws Exception{

		JSONArray accountResourceNameList = new JSONArray();
		SelectQuery sq = new SelectQueryImpl(Table.getTable("Ptrx_Account"));
		sq.addSelectColumn(new Column("Ptrx_Account", "ACCOUNTID"));
		sq.addSelectColumn(new Column("Ptrx_Account", "LOGINNAME"));
		sq.addSelectColumn(new Column("Ptrx_Resource", "RESOURCEID"));
		sq.addSelectColumn(new Column("Ptrx_Resource", "RESOURCENAME"));
		sq.addJoin(new Join("Ptrx_Account", "Ptrx_Resource", new String[] {"RESOURCEID"},new String[] {"RESOURCEID"},2));
		Criteria cr = new Criteria(new Column("Ptrx_Resource", "RESOURCEID"), resourceId, 0);
		sq.setCriteria(cr);

		// All rows share one resource, so the resource-name sort key is constant and the order is
		// effectively by LOGINNAME.
		Column sortCol1 = new Column("Ptrx_Resource", "RESOURCENAME");
		Column sortCol2 = new Column("Ptrx_Account", "LOGINNAME");
		SortColumn srtCol = new SortColumn(sortCol1, true);
		SortColumn srtCol2 = new SortColumn(sortCol2, true);
		ArrayList<SortColumn> sortColList = new ArrayList<SortColumn>();
		sortColList.add(srtCol);
		sortColList.add(srtCol2);
		sq.addSortColumns(sortColList);
		DataObject dObj = PersistenceHandler.persistence.get(sq);
		if (dObj != null && dObj.containsTable("Ptrx_Account")) {
			Iterator it = dObj.getRows("Ptrx_Account");
			String accountName = null;

			while (it.hasNext()) {

				Row accountRow = (Row) it.next();
				accountName = (String) accountRow.get("LOGINNAME");				
				accountResourceNameList.put(accountName);
			}
		}

		return accountResourceNameList;
	}

	/**
	 * Each entry is "login@resource", e.g. "admin@web01", ordered by resource name and then login
	 * name.
	 */
	public static ArrayList<String> getAccountResourceNameList(ArrayList<Long> idList) throws Exception {
		ArrayList<String> accountResourceNameList = new ArrayList<String>();
		Persistence pers = (Persistence) BeanUtil.lookup("Persistence");
		SelectQuery sq = new SelectQueryImpl(Table.getTable("Ptrx_Account"));
		sq.addSelectColumn(new Column("Ptrx_Account", "*"));
		sq.addSelectColumn(new Column("Ptrx_Resource", "*"));
		sq.addJoin(new Join("Ptrx_Account", "Ptrx_Resource", new String[] {"RESOURCEID"},new String[] {"RESOURCEID"},1));
		Criteria cr = new Criteria(new Column("Ptrx_Account", "ACCOUNTID"), idList.toArray(), 8);
		sq.setCriteria(cr);

		Column sortCol1 = new Column("Ptrx_Resource", "RESOURCENAME");
		Column sortCol2 = new Column("Ptrx_Account", "LOGINNAME");
		SortColumn srtCol = new SortColumn(sortCol1, true);
		SortColumn srtCol2 = new SortColumn(sortCol2, true);
		ArrayList<SortColumn> sortColList = new ArrayList<SortColumn>();
		sortColList.add(srtCol);
		sortColList.add(srtCol2);
		sq.addSortColumns(sortColList);
		DataObject dObj = pers.get(sq);
		if (dObj != null && dObj.containsTable("Ptrx_Account")) {
			Iterator it = dObj.getRows("Ptrx_Account");
			String accountName = null, resourceName = null, accountResourceName = null;

			while (it.hasNext()) {

				Row accountRow = (Row) it.next();
				// Fetches the Ptrx_Resource row joined to this account row, so the resource name
				// matches the account.
				Row resourceRow = dObj.getRow("Ptrx_Resource", accountRow);
				accountName = (String) accountRow.get("LOGINNAME");
				resourceName = (String) resourceRow.get("RESOURCENAME");
				accountResourceName = accountName + "@" + resourceName;
				accountResourceNameList.add(accountResourceName);
			}
		}

		return accountResourceNameList;
	}


	/**
	 * Any failure, including a missing or non-numeric accountId, is printed and null is returned
	 * instead of a partial object.
	 */
	public static JSONObject getPasswordStatus(HttpServletRequest request){

		JSONObject passwordStatusDetails = new JSONObject();

		try{

		Long userId = PersistenceHandler.getUserId(request);
		Long accountId = Long.parseLong(request.getParameter("accountId"));

		String lastAccessedTime = I18N.getMsg("jsp.passwordDetails.Not_yet_accessed");
		Criteria accessedTimeCriteria = new Criteria(new Column("Ptrx_AccessedTime", "ACCOUNTID"), accountId, 0);
		accessedTimeCriteria = accessedTimeCriteria.and(new Criteria(new Column("Ptrx_AccessedTime", "USERID"), userId, 0));
		// Last access is per user and account, and only the first row is read. With no row the
		// "Not yet accessed" text stays.
		DataObject accessedTimeDO = PersistenceHandler.getObjects("Ptrx_AccessedTime", accessedTimeCriteria);

		if (accessedTimeDO.containsTable("Ptrx_AccessedTime"))
		{
			Row accessedTimeRow = accessedTimeDO.getFirstRow("Ptrx_AccessedTime");
			Timestamp accessedTime = (Timestamp) accessedTimeRow.get("TIMESTAMP");

			lastAccessedTime = ViewScheduleDetails.getScheduleExecutionTime(accessedTime);
		}

		boolean isExpired = ResourceUtils.isExpired(accountId);

		String expiryDate  = ViewScheduleDetails.getDateText(ResourceUtils.getExpiryDate(accountId));

		// "-" from getDateText is turned into the "will not expire" message.
		expiryDate = expiryDate.equals("-") ? I18N.getMsg("jsp.expiryDate.Will_not_expire") : expiryDate;

		Long passwdId = PersistenceHandler.getPasswordId(accountId);

		boolean isCompliant = PMPUtils.isPasswordCompliant(passwdId);

		String passwordClass = isExpired ? "redtext" : "greentext";
		String expiryTitle = isExpired ? I18N.getMsg("jsp.passwordDetails.Expired_on") : I18N.getMsg("jsp.passwordDetails.Will_expire_on");
		String complianceClass = isCompliant ? "greentext" : "redtext";
		String complianceText = isCompliant ? I18N.getMsg("java.PersistenceHandler.Compliant") : I18N.getMsg("java.PciReportTransformer.Non_Compliant");

		String lastAccessedTimeText=I18N.getMsg("pmp.acd.Last_Accessed_Time");
		String complianceStatusText=I18N.getMsg("java.ReportUtil.Compliance_Status");

		passwordStatusDetails.put("expiryStatus", isExpired);
		passwordStatusDetails.put("passwordClass", passwordClass);
		passwordStatusDetails.put("complianceClass", complianceClass);
		passwordStatusDetails.put("expiryDate", expiryDate);
		passwordStatusDetails.put("expiryTitle", expiryTitle);
		passwordStatusDetails.put("complianceText", complianceText);
		passwordStatusDetails.put("lastAccessedTimeValue", lastAccessedTime);
		passwordStatusDetails.put("lastAccessedTimeText", lastAccessedTimeText);
		passwordStatusDetails.put("complianceStatusText", complianceStatusText);

		}catch(Exception e){
			e.printStackTrace();
			return null;
		}

		return passwordStatusDetails;


	}
	/**
	 * Builds the HTML for the password cell of one row. An id that fails isValidId returns the NA
	 * text before PTRX_RID and rowIdx are parsed; past that point both must be numeric.
	 */
	public static String getPasswordFieldValue(HttpServletRequest request) throws Exception  {

		String colValue = "";
		String accountIdString = request.getParameter("PTRX_AID");
		/**
		 * An invalid account id (such as 'NA') gets 'NA' back
		 **/
		if(!ViewScheduleDetails.isValidId(accountIdString)) {
			return I18N.getMsg("java.AddAccountAction.NA");
		}

		Long accountId = Long.parseLong(accountIdString);
		Long resourceId = Long.parseLong(request.getParameter("PTRX_RID"));
		Long rowIdx = Long.parseLong(request.getParameter("rowIdx"));

		String osType = request.getParameter("PTRX_OSTYPE");
		// osType and resourceURL come from the request when present and are looked up from the
		// resource otherwise.
		osType = (osType == null) ? PersistenceHandler.getOSType(resourceId) : osType;
		String resourceURL = request.getParameter("PTRX_RURL");

		if (resourceURL == null) {
			Row row = PersistenceHandler.getValueFromTable("Ptrx_Resource", "RESOURCEID", resourceId, null);
			resourceURL = (String) row.get("RESOURCEURL");

		}

		String sysName = request.getParameter("PTRX_RNAME");
		String accountName = request.getParameter("PTRX_LNAME");

		Long userID = PersistenceHandler.getUserId(request);

		boolean isX509Certificate = ResourceUtils.isX509Certificate(accountId);
		String iconTxt = "";
		boolean retrievalReason = PMPUtils.isUserOptionEnabled(userID, "RETRIEVALREASON");
		String viewCertificate = "<a href=\"javascript:;\" onClick=\"UnTip(this);viewCertificate("+resourceId+","+accountId+","+retrievalReason+");\"><img src=\"/themes/passtrix/images/certificate-icon.png\" onmouseover=\"Tip('"+I18N.getMsg("pmp.vct.View_Certificate_Details")+"',this)\" onmouseout=\"customUnTip(this)\"></a>";

		ArrayList autoLogon = PMPUtils.getAutoLogonHelper(osType, request);
		boolean isUserCheck = (PMPUserUtil.isUserWithAdminTypeRole(userID))?false:
					((autoLogon != null && autoLogon.size() > 0) || ClientUtil.validateInput("(?i)(http://|https://|ftp://|www\\.).*", resourceURL))?true:false;
		colValue = AccessControlUtils.getAccessControlStatus(userID, resourceId, accountId, rowIdx, sysName, accountName, osType, isUserCheck, false , request);
		// rowIdx goes into the span id, so each row's cell gets its own element id.
		colValue = "<span id=\"PasswordRetreival_" + rowIdx + "\">" + colValue + "</span>";

		if (isX509Certificate){ // Check if the account holds an X.509 certificate
            // The certificate link is put before the access-control markup only for X.509
            // accounts.
            colValue = iconTxt + viewCertificate + colValue;
		}else{
            colValue = iconTxt + colValue;
		}


		return colValue;
	}

    /**
     * Builds the favourite toggle cell for one grid row; the id fav_pass_id_<rowIdx> ties the cell
     * to its row.
     */
    public static String getFavouriteColumnValue(HttpServletRequest request) {
        try {
            Long userID = PersistenceHandler.getUserId(request);
            // A missing or non-numeric rowIdx throws here, so the whole method returns null.
            Long rowIdx = Long.parseLong(request.getParameter("rowIdx"));
            String accountIdString = request.getParameter("ACCOUNTID");
            // A missing or invalid ACCOUNTID gives a disabled icon with no click handler, and this
            // check runs before that value is parsed.
            if (!ViewScheduleDetails.isValidId(accountIdString)) {
                return "<div id=\"fav_pass_id_" + rowIdx
                        + "\" class=\"hand iconlf icon-favorite disable\" onMouseOver=\"Tip('"
                        + I18N.getMsg("java.favoutrites.NoAccount_available") +"',this);\" onmouseout=\"UnTip(this)\"  ></div>";
            }
            Long accountId = Long.parseLong(accountIdString);
            String colValue = null;
            // The current state picks the icon and the flag passed to setFavouritePassword: false
            // removes the favourite and true marks it.
            boolean isFavourite = PasswordUtils.isFavouritePassword(accountId,
                    userID);
            if (isFavourite) {
                colValue = "<div id=\"fav_pass_id_"
                        + rowIdx
                        + "\" class=\"hand iconlf icon-icon-favorite filled\"  onClick=\"setFavouritePassword("
                        + accountId
                        + ","
                        +userID
                        + ","
                        + rowIdx
                        + ",false);\" customTitle=\""
                        + I18N.getMsg("java.GeneralTransformer.Remove_from_favourites") +"\" onMouseOver=\"customTip('"+I18N.getMsg("java.GeneralTransformer.Remove_from_favourites")+"',this);\" onmouseout=\"customUnTip(this)\" ></div>";
            } else {
                colValue = "<div id=\"fav_pass_id_"
                        + rowIdx
                        + "\" class=\"hand iconlf icon-favorite\" onClick=\"setFavouritePassword("
                        + accountId
                        + ","
                        +userID
                        + ","
                        + rowIdx
                        + ",true);\" customTitle=\""
                        + I18N.getMsg("java.GeneralTransformer.Mark_as_favourite")+"\"  onMouseOver=\"customTip('"+I18N.getMsg("java.GeneralTransformer.Mark_as_favourite")+"',this);\" onmouseout=\"customUnTip(this)\" ></div>";
            }
            return colValue;
        } catch (Exception e) {
            logger.log(Level.SEVERE,"Excetption occured while getting favourite password column");
            e.printStackTrace();
            // Callers get null on any failure, not the disabled-icon markup.
            return null;
        }
    }

    /**
     * Only the title varies; the modal flag, size and parent selector are the same for every
     * caller.
     */
    public static JSONObject getUserPerfDialogJson(String title) {
        JSONObject dialogConfig = new JSONObject();
        dialogConfig.put("title", title);
        dialogConfig.put("modal", true);
        dialogConfig.put("width", 1110);
        dialogConfig.put("minHeight", 560);
        dialogConfig.put("appendTo", "#PassTrixMain_CT");
        return dialogConfig;
    }

    public static boolean isUserWithFeatureRole( Long userId, String featureRoleName) {
        try{
            SelectQuery aaaCrit = new SelectQueryImpl(Table.getTable("AaaRole"));
            aaaCrit.addSelectColumn(Column.getColumn("AaaRole", "ROLE_ID"));
            aaaCrit.setCriteria(new Criteria(Column.getColumn("AaaRole","NAME"), featureRoleName, 0));

            SelectQueryImpl sq = new SelectQueryImpl(Table.getTable("AaaRole"));
            Join join1 = new Join("AaaRole","AaaAuthorizedRole",new String[]{"ROLE_ID"},new String[]{"ROLE_ID"},2);
            Join join2 = new Join("AaaAuthorizedRole","AaaAccount",new String[]{"ACCOUNT_ID"},new String[]{"ACCOUNT_ID"},2);                    
            Join join3 = new Join("AaaAccount","AaaLogin",new String[]{"LOGIN_ID"},new String[]{"LOGIN_ID"},2);
            Join join4 = new Join("AaaRole","AaaImpliedRole",new String[]{"ROLE_ID"},new String[]{"ROLE_ID"},2);
            // Matches only when the user holds a role whose implied role is the one named
            // featureRoleName; the sub-query turns that name into its ROLE_ID.
            Criteria crit = new Criteria(Column.getColumn("AaaLogin", "USER_ID"), userId, 0)
            .and(new Criteria((Column.getColumn("AaaImpliedRole", "IMPLIEDROLE_ID")), new DerivedColumn("ROLE_ID", aaaCrit), 0));

            sq.addJoin(join1);
            sq.addJoin(join2);
            sq.addJoin(join3);
            sq.addJoin(join4);
            sq.setCriteria(crit);
            sq.addSelectColumn(Column.getColumn("AaaRole", "ROLE_ID"));
            DataObject roleDO = PersistenceHandler.getObjectsSkipMSPCriteria(sq);
            return roleDO.size("AaaRole") > 0;
        } catch (Exception e) {
            logger.log(Level.INFO,e.getMessage());
            return false;
        }
    }

    public static Long getNoOfaccountsInResource(Long resourceId) {

        String getCountQuery = "Select COUNT(*) from Ptrx_Account  WHERE RESOURCEID="
                + resourceId + MSPUtil.getMSPCriteriaString("RESOURCEID", false);
        ResultSet dataSet = null;
        // Stays 0 when the query fails or returns no row.
        Long count = new Long(0);
        QueryUtil quObj = new QueryUtil();
        try {
            dataSet = quObj.executeQuery(getCountQuery);
            if (dataSet.next()) {
                count = dataSet.getLong(1);
            }

        } catch (Exception exc) {
            logger.log(Level.FINEST,
                    exc.getMessage(), exc);
            return count;
        } finally {
            // Closes the result set on every path, including the early return from the catch.
            quObj.safeClose(dataSet);
        }

        return count;

    }

    /**
     * Returns a header naming the resource and the sorted login names of its accounts under
     * accountList.
     */
    public static JSONObject getAccountListNames(Long resourceId) throws JSONException,Exception {
        JSONObject resourceDetails = new JSONObject();
        resourceDetails.put("header", I18N.getMsg("jsp.Resource_contains_followingList",new Object[] {PersistenceHandler.getResourceName(resourceId)}));

        ArrayList accountArrayList = new ArrayList();
        String getCountQuery = "Select LOGINNAME from Ptrx_Account  WHERE RESOURCEID="
                + resourceId + MSPUtil.getMSPCriteriaString("RESOURCEID", false);
        ResultSet dataSet = null;
        QueryUtil quObj = new QueryUtil();
        try {
            dataSet = quObj.executeQuery(getCountQuery);
            while (dataSet.next()) {
                accountArrayList.add(dataSet.getString(1));
            }
        } catch (Exception exc) {
            logger.log(Level.FINEST,
                    exc.getMessage(), exc);
        } finally {
            quObj.safeClose(dataSet);
        }
        // Sorted before conversion, so accountList keeps this order.
        SortUtil.sortArrayList(accountArrayList);
        JSONArray accountList = new JSONArray(accountArrayList);
        resourceDetails.put("accountList",accountList);
        return resourceDetails;
    }
}
