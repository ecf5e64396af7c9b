package com.adventnet.passtrix;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.Table;
import com.adventnet.iam.xss.IAMEncoder;
import com.adventnet.mfw.bean.BeanUtil;
import com.adventnet.passtrix.client.usertag.UserFoldersController;
import com.adventnet.passtrix.client.util.ClientUtil;
import com.adventnet.passtrix.dbconf.util.DBConfigurationUtil;
import com.adventnet.passtrix.edition.FeatureEditionMapper;
import com.adventnet.passtrix.integrations.ads.ADSIntegrationUtil;
import com.adventnet.passtrix.pki.PKIDataProcessor;
import com.adventnet.passtrix.pki.mapping.util.PKIDataIntegrationUtil;
import com.adventnet.passtrix.remote.utils.PasswordResetUtil;
import com.adventnet.passtrix.resourcetype.ResourceTypeUtil;
import com.adventnet.passtrix.role.Roles;
import com.adventnet.passtrix.role.util.PMPUserUtil;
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
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.servlet.http.HttpServletRequest;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class HomeTabViewUtils {

    private static final Logger logger = Logger.getLogger(HomeTabViewUtils.class.getName());
//Access Type Constants
    private static String[] complete = {"0", "1", "2", "3", "4"};
    private static String[] readwrite = {"7", "8", "11", "12", "15", "16"};
    private static String[] readonly = {"5", "6", "9", "10", "13", "14"};
    private static List completeList = Arrays.asList(complete);
    private static List readwriteList = Arrays.asList(readwrite);
    public static String iSAT = "SAT";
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
    private static ArrayList<Integer> skipPgSlaveServerList = new ArrayList<Integer>();
    private static ArrayList<String> groupIdList = new ArrayList<String>();
    public static boolean isSlave = ClientUtil.isSlave();

    static {
        skipPgSlaveServerList.addAll(Arrays.asList(new Integer[]{101, 102, 104}));
        groupIdList.addAll(Arrays.asList(new String[]{"GROUPID1", "GROUPID2", "GROUPID3", "GROUPID4", "GROUPID5", "GROUPID6"}));
    }

    public static String getAccessType(String access) throws Exception {

        String accessType = "complete";
        if (access != null) {
            if (access.equals("0")) {
                accessType = "owned";
            } else if (completeList.contains(access)) {
                accessType = "complete";
            } else if (readwriteList.contains(access)) {
                accessType = "readwrite";
            } else {
                accessType = "readonly";
            }
            if (access.length() > 2) {
                accessType = access;
            }
        }

        return accessType;
    }
  
  
  public static JSONArray getResourceActionsMenuJsonExcludeRoleCheck(HttpServletRequest request) throws org.json.JSONException, Exception {

	  JSONArray userActionsArray = new JSONArray();
	  JSONObject userActionDetails = new JSONObject();
	  String menuItem = request.getParameter("menuItemName");
	  org.json.JSONObject dialogConfig=null;
	  String userName = null;
	  if(request.getUserPrincipal() != null){
		  userName = request.getUserPrincipal().getName();
	  }
	  String sysName = null;
	  String dnsName = null;
	  String accessType = null;
	  if (PersistenceHandler.isMSSQL) {
		  if (request.getParameter(iSAT) != null) {
			  accessType = request.getParameter(iSAT);
			  accessType = getAccessType(accessType);
		  } else {
			  accessType = request.getParameter("PTRX_ATYPE");
		  }
	  }else if(PersistenceHandler.isPGSQL){
		  accessType = request.getParameter("PTRX_ATYPE");
		  accessType = getAccessType(accessType);	  
	  }
	  else {
		  accessType = request.getParameter(iPTRX_ATYPE);
	  }
	  Long userID = PersistenceHandler.getUserId(request);
	  Long resourceId = Long.parseLong(request.getParameter(iPTRX_RID));
	  sysName = request.getParameter(iPTRX_RNAME);
	  dnsName = request.getParameter(iPTRX_DNSN);
	  String notes = request.getParameter(iPTRX_NOTES);
	  String osType = request.getParameter(iPTRX_OSTYPE);
	  String syncType = ResourceUtils.getSyncType(osType);
	  Long osID = PersistenceHandler.getOsId(osType);
	  boolean isSqlSyncType = ResourceUtils.isSqlSyncType(syncType);
	  request.setAttribute("AUTO_RES_ID", resourceId);

	  String resourceURL = request.getParameter(iPTRX_RURL);		
	  if(resourceURL == null){
		  resourceURL = "";
	  }
	  String labelName=I18NUserUtil.getMsg("java.CriteriaGroup.User_Account");

	  if (osType != null && osType.equals("License Store"))
	  {
		  labelName=I18NUserUtil.getMsg("java.GeneralTransformer.License_Store");
	  }
	  else if (osType != null && osType.equals("File Store"))
	  {
		  labelName=I18NUserUtil.getMsg("java.GeneralTransformer.File_Store");
	  }
	  else if (osType != null && osType.equals("Key Store"))
	  {
		  labelName=I18NUserUtil.getMsg("java.GeneralTransformer.Key_Store");
	  }

	  if ((menuItem.equals("ResourceActionsPasswordViewItem"))) {

		  String url = null;
		  if(ClientUtil.isSlave)
		  {
			//Add Account			 
			  userActionDetails.put("roleName",Roles.FeatureRole.get("UserAccount_Add").roleName);		            
			  userActionDetails.put("title",I18NUserUtil.getMsg("pmp.vct.sAdd_Accounts"));
			  userActionDetails.put("onMouseOverMethod","Tip('"+I18NUserUtil.getMsg("java.GeneralTransformer.Slave_is_not_permitted_to")+"',this);");
			  userActionDetails.put("onMouseOutMethod","UnTip(this);");
			  userActionDetails.put("category","addAccount");
			  userActionDetails.put("class","disable");
			  userActionsArray.put(userActionDetails);
			  userActionDetails = new JSONObject();

			//Change Resource 			  
			  userActionDetails.put("roleName",Roles.FeatureRole.get("Resource_Edit").roleName);		            
			  userActionDetails.put("title",I18NUserUtil.getMsg("java.GeneralTransformer.Edit_Resource"));
			  userActionDetails.put("onMouseOverMethod","Tip('"+I18NUserUtil.getMsg("java.GeneralTransformer.Slave_is_not_permitted_to")+"',this);");
			  userActionDetails.put("onMouseOutMethod","UnTip(this);");
			  userActionDetails.put("class","disable");
			  userActionDetails.put("category","editResource");
			  userActionsArray.put(userActionDetails);
			  userActionDetails = new JSONObject();
		  }
		  else {	
			  if (accessType != null &&
					  (accessType.equals(userID.toString())|| accessType.equals("owned") ||
							  accessType.equals("complete") || accessType.equals("complete"))) {
				  //Add Account			 
				  userActionDetails.put("roleName",Roles.FeatureRole.get("UserAccount_Add").roleName);		            
				  userActionDetails.put("title",I18NUserUtil.getMsg("pmp.vct.sAdd_Accounts"));
				  userActionDetails.put("url","/AddAccounts.ec?RESOURCEID="+resourceId);
				  userActionDetails.put("action", "invokeMenuAction");
				  userActionDetails.put("emberAction", "showUserActionInDialog");
				  userActionDetails.put("width", "850");
				  userActionDetails.put("category","addAccount");
				  userActionsArray.put(userActionDetails);
				  userActionDetails = new JSONObject();
				  
				//Change Resource 
				 
				  url = "/AddResource.ec?RESOURCEID="+resourceId;
				  userActionDetails.put("roleName",Roles.FeatureRole.get("Resource_Edit").roleName);		            
				  userActionDetails.put("title",I18NUserUtil.getMsg("java.GeneralTransformer.Edit_Resource"));
				  userActionDetails.put("url",url);
				  userActionDetails.put("action", "invokeMenuAction");
				  userActionDetails.put("emberAction", "showUserActionInDialog");
				  userActionDetails.put("width", "900");
				  userActionDetails.put("category","editResource");
				  userActionsArray.put(userActionDetails);
				  userActionDetails = new JSONObject();
			  }
		  }

			  boolean showConfigurePasswordReset = request.isUserInRole("PasswordReset_Remote") && (PasswordResetUtil.isResetImplementationAvailableForGivenOSType(osType) || PasswordResetUtil.isResetImplementationAvailableForGivenSyncType(syncType) || CLICommandsUtil.isCustomCli(syncType)) && !ResourceUtils.isCertificateType(osType);
			  showConfigurePasswordReset = showConfigurePasswordReset && !"alom".equals(syncType) && !"as400".equals(syncType) && !"none".equals(syncType);
			  boolean disableConfigurePasswordResetForLinux = false;
			  if("linux".equals(syncType) && PMPUtils.isSettingEnabled("REMOTELINUXSYNC") && !FeatureEditionMapper.isRAMOnly() && ResourceUtils.getNoOfAccounts(resourceId) < 2) {
				  disableConfigurePasswordResetForLinux = true;
			  }
			  
			  String idParam = (request.getParameter("ID")!=null)?"&ID="+IAMEncoder.encodeURL(request.getParameter("ID")):"";
			  if(!ClientUtil.isSlave && showConfigurePasswordReset){
				  //Configure Password Reset
				  url = "/AddResourceSyncDetails.ec?RESOURCEID="+resourceId;
				  userActionDetails.put("title",I18NUserUtil.getMsg("jsp.resources.CreateResource.Configure_Password_Reset"));
				  userActionDetails.put("category","editResource");
				  userActionDetails.put("roleName",Roles.FeatureRole.get("PasswordReset_Remote").roleName);		            
				  if(!PasswordResetUtil.isPMPDefaultSupportedResetPluginAvailable(osType) &&
						  !PasswordResetUtil.isPMPDefaultSupportedResetPluginAvailableForGivenSyncType(syncType) &&
						  !CLICommandsUtil.isCustomCli(syncType)){
					  userActionDetails.put("title",I18NUserUtil.getMsg("jsp.resources.CreateResource.Configure_Password_Reset"));
					  userActionDetails.put("onMouseOverMethod","Tip('"+I18NUserUtil.getMsg("java.configure_remote_password_reset_not_supported")+"',this);");
					  userActionDetails.put("onMouseOutMethod","UnTip(this);");
					  userActionDetails.put("class","disable");
				  }
				  if(!disableConfigurePasswordResetForLinux) {
					  userActionDetails.put("dialogTitle", I18NUserUtil.getMsg("jsp.resources.CreateResource.Configure_Remote_Login_Crefentials")+" - "+(IAMEncoder.encodeHTML(sysName)));
					  userActionDetails.put("url",url);
					  userActionDetails.put("action", "invokeMenuAction");
					  userActionDetails.put("emberAction", "showUserActionInDialog");
					  userActionDetails.put("width", "830");
				  }
				  else {
					  userActionDetails.put("onMouseOverMethod","Tip('"+I18NUserUtil.getMsg("jsp.general.AtleastRequiredForLinux",2)+"',this);");
					  userActionDetails.put("onMouseOutMethod","UnTip(this);");
					  userActionDetails.put("class","disable");
				  }
				  userActionsArray.put(userActionDetails);
				  userActionDetails = new JSONObject();
			  }  
			  boolean isEditDbAttr = DBConfigurationUtil.isEditAttrEnabled(osID);
			  boolean showConfigureDBAttributes = "database".equals(ResourceTypeUtil.getCategoryByOsName(osType)) && "complete".equals(accessType) && isEditDbAttr;
			  
			  if(!ClientUtil.isSlave)
			  {
				  if (showConfigureDBAttributes) {				  
					  //Configure PostgreSQL Attribute
					  url = "/DBConfiguration_Resource.ec?RESOURCEID="+resourceId;
					  userActionDetails.put("title",I18NUserUtil.getMsg("jspf.resources.passwordreset.PostgreSQL.Configure_database_resources"));
					  userActionDetails.put("pmpqaattr","ConfigDBProperties");	  
					  userActionDetails.put("url",url);
					  userActionDetails.put("action", "invokeMenuAction");
					  userActionDetails.put("roleName","PasswordReset_Remote");
					  userActionDetails.put("emberAction", "showUserActionInDialog");
					  userActionDetails.put("category","editResource");
					  userActionDetails.put("width", "900");
					  userActionsArray.put(userActionDetails);
					  userActionDetails = new JSONObject();
				  }else{
					  //Configure PostgreSQL Attribute					 
					  userActionDetails.put("roleName","PasswordReset_Remote");		            
					  userActionDetails.put("title",I18NUserUtil.getMsg("jspf.resources.passwordreset.PostgreSQL.Configure_database_resources"));
					  boolean isDefaultOSName = ResourceTypeUtil.isPMPDefaultResourceTypes(PMPUtils.getOSName(osID));
					  if(!isEditDbAttr && !isDefaultOSName){
						  userActionDetails.put("onMouseOverMethod","Tip('"+I18NUserUtil.getMsg("java.resource.dbConf.Cofigure_dbAttributes_disabled_at_resourceType")+"',this);");
					  }else if(isDefaultOSName){
						  userActionDetails.put("onMouseOverMethod","Tip('"+I18NUserUtil.getMsg("java.resource.dbConf.Cofigure_dbAttributes_disabled_for_defaultTypes")+"',this);");  
					  }
					  userActionDetails.put("onMouseOutMethod","UnTip(this);");
					  userActionDetails.put("category","editResource");
					  userActionDetails.put("class","disable");
					  userActionsArray.put(userActionDetails);
					  userActionDetails = new JSONObject();
				  }
			  }
			  String accessControlUrl = "/AccessControlView_Resource.ec?RESOURCEID="+resourceId+idParam;

			  url = null;
			  String resourceName = "";
			  String resourceOwner = "";
			  String childDialogTitle = "";
			  if(ClientUtil.isSlave){

				  if(showConfigurePasswordReset){
					  //Configure Password Reset				  
					  userActionDetails.put("title",I18NUserUtil.getMsg("jsp.resources.CreateResource.Configure_Password_Reset"));
					  userActionDetails.put("onMouseOverMethod","Tip('"+I18NUserUtil.getMsg("java.GeneralTransformer.Slave_is_not_permitted_to")+"',this);");
					  userActionDetails.put("onMouseOutMethod","UnTip(this);");
					  userActionDetails.put("roleName",Roles.FeatureRole.get("PasswordReset_Remote").roleName);
					  userActionDetails.put("category","editResource");
					  userActionDetails.put("class","disable");
					  userActionsArray.put(userActionDetails);
					  userActionDetails = new JSONObject();
				  }
				  if (showConfigureDBAttributes) {
					  //Configure PostgreSQL Attribute
					  userActionDetails.put("title",I18NUserUtil.getMsg("jspf.resources.passwordreset.PostgreSQL.Configure_database_resources"));
					  userActionDetails.put("pmpqaattr","ConfigDBProperties");
					  userActionDetails.put("roleName",Roles.FeatureRole.get("PasswordReset_Remote").roleName);
					  userActionDetails.put("category","editResource");
					  userActionDetails.put("onMouseOverMethod","Tip('"+I18NUserUtil.getMsg("java.GeneralTransformer.Slave_is_not_permitted_to")+"',this);");
					  userActionDetails.put("onMouseOutMethod","UnTip(this);");
					  userActionDetails.put("class","disable");
					  userActionsArray.put(userActionDetails);
					  userActionDetails = new JSONObject();
				  }
				  //Share To Users				  
				  userActionDetails.put("roleName",Roles.FeatureRole.get("Resource_Share_WithUser").roleName);		            
				  userActionDetails.put("title",I18NUserUtil.getMsg("java.GeneralTransformer.Share_to_Users"));
				  userActionDetails.put("onMouseOverMethod","Tip('"+I18NUserUtil.getMsg("java.GeneralTransformer.Slave_is_not_permitted_to")+"',this);");
				  userActionDetails.put("onMouseOutMethod","UnTip(this);");
				  userActionDetails.put("category","share");
				  userActionDetails.put("class","disable");
				  userActionsArray.put(userActionDetails);
				  userActionDetails = new JSONObject();

				  //Share To User Groups				  
				  userActionDetails.put("roleName",Roles.FeatureRole.get("Resource_Share_WithUserGroup").roleName);		            
				  userActionDetails.put("title",I18NUserUtil.getMsg("java.GeneralTransformer.Share_to_User_Groups"));
				  userActionDetails.put("onMouseOverMethod","Tip('"+I18NUserUtil.getMsg("java.GeneralTransformer.Slave_is_not_permitted_to")+"',this);");
				  userActionDetails.put("onMouseOutMethod","UnTip(this);");
				  userActionDetails.put("class","disable");
				  userActionDetails.put("category","share");
				  userActionsArray.put(userActionDetails);
				  userActionDetails = new JSONObject();

				  //Transfer Ownership				  
				  userActionDetails.put("roleName",Roles.FeatureRole.get("Resource_TransferOwnership").roleName);		            
				  userActionDetails.put("title",I18NUserUtil.getMsg("java.GeneralTransformer.Transfer_Ownership"));
				  userActionDetails.put("onMouseOverMethod","Tip('"+I18NUserUtil.getMsg("java.GeneralTransformer.Slave_is_not_permitted_to")+"',this);");
				  userActionDetails.put("onMouseOutMethod","UnTip(this);");
				  userActionDetails.put("class","disable");
				  userActionDetails.put("category","share");
				  userActionsArray.put(userActionDetails);
				  userActionDetails = new JSONObject();

				  //Configure Access Control				  
				  userActionDetails.put("roleName",Roles.FeatureRole.get("AccessControl").roleName);		            
				  userActionDetails.put("title",I18NUserUtil.getMsg("jsp.resources.ResourceView.Configure_Access_Control"));
				  userActionDetails.put("onMouseOverMethod","Tip('"+I18NUserUtil.getMsg("java.GeneralTransformer.Slave_is_not_permitted_to")+"',this);");
				  userActionDetails.put("onMouseOutMethod","UnTip(this);");
				  userActionDetails.put("category","accessControl");
				  userActionDetails.put("class","disable");
				  userActionsArray.put(userActionDetails);
				  userActionDetails = new JSONObject();

				  //Configure ADSSP Details	
				  userActionDetails.put("roleName",Roles.FeatureRole.get("ME_Integration").roleName);		            
				  userActionDetails.put("title",I18NUserUtil.getMsg("java.Configure_ADSSP_Domain_Details"));
				  userActionDetails.put("onMouseOverMethod","Tip('"+I18NUserUtil.getMsg("java.GeneralTransformer.Slave_is_not_permitted_to")+"',this);");
				  userActionDetails.put("onMouseOutMethod","UnTip(this);");
				  userActionDetails.put("category","accessControl");
				  userActionDetails.put("class","disable");
				  userActionsArray.put(userActionDetails);
				  userActionDetails = new JSONObject();
			  }
			  else
			  {
				  resourceName = IAMEncoder.encodeHTMLAttribute(PersistenceHandler.getResourceName(resourceId));
				  resourceOwner = PMPUtils.getResourceOwner(resourceId);
				  I18NUserUtil.getMsg("jsp.admin.users.UserSharing.To_share_the_resource");
				  userActionDetails.put("url", "ResourceToUserSharedFilterTable.ec?OPERATIONTYPE=resourceUserShare&RESOURCEID=" + resourceId);
				  userActionDetails.put("params", "OPERATIONTYPE=resourceUserShare&RESOURCEID=" + resourceId);
				  userActionDetails.put("emberAction", "UserPerfShare");
				  dialogConfig=HomeTabViewUtils.getUserPerfDialogJson(I18NUserUtil.getMsg("java.UserViewUtils.Share_Owned_By_To_Other_Users",resourceName,resourceOwner));
				  userActionDetails.put("dialogConfig", dialogConfig);
				  childDialogTitle = I18NUserUtil.getMsg("java.UserSharingUtil.ListOfApplicableResources");
				  userActionDetails.put("shareGrantMessage",I18NUserUtil.getMsg("java.UserViewUtils.Grant_Permission_message_resources",resourceName,"{{action \"getListOfAccounts\" "+resourceId+" \"complete\" \""+childDialogTitle+"\" \"RESOURCEID\"}}"));
				  userActionDetails.put("roleName",Roles.FeatureRole.get("Resource_Share_WithUser").roleName);
				  userActionDetails.put("title",I18NUserUtil.getMsg("java.GeneralTransformer.Share_to_Users"));
				  userActionDetails.put("action", "invokeMenuAction");
				  userActionDetails.put("width", "700");
				  userActionDetails.put("category","share");
				  userActionsArray.put(userActionDetails);
				  userActionDetails = new JSONObject();
				  
				  
				  
				  resourceName = IAMEncoder.encodeHTMLAttribute(PersistenceHandler.getResourceName(resourceId));
				  resourceOwner = PMPUtils.getResourceOwner(resourceId);
				  I18NUserUtil.getMsg("jsp.admin.users.UserSharing.To_share_the_resource_usergroup");
				  userActionDetails.put("url", "ResourceToUserGroupSharedFilterTable.ec?OPERATIONTYPE=resourceUserGroupShare&RESOURCEID=" + resourceId);
				  userActionDetails.put("params", "OPERATIONTYPE=resourceUserGroupShare&RESOURCEID=" + resourceId);
				  userActionDetails.put("emberAction", "UserPerfShare");
				  dialogConfig=HomeTabViewUtils.getUserGroupPerfDialogJson(I18NUserUtil.getMsg("java.UserViewUtils.Share_Owned_By_To_Other_User_Groups",resourceName,resourceOwner));
				  userActionDetails.put("dialogConfig", dialogConfig);
				  childDialogTitle = I18NUserUtil.getMsg("java.UserSharingUtil.ListOfApplicableResources");
				  userActionDetails.put("shareGrantMessage",I18NUserUtil.getMsg("java.UserViewUtils.Grant_Permission_message_resources_usergroup",resourceName,"{{action \"getListOfAccounts\" "+resourceId+" \"complete\" \""+childDialogTitle+"\" \"RESOURCEID\"}}"));
				  userActionDetails.put("roleName",Roles.FeatureRole.get("Resource_Share_WithUserGroup").roleName);
				  userActionDetails.put("title",I18NUserUtil.getMsg("java.GeneralTransformer.Share_to_User_Groups"));
				  userActionDetails.put("action", "invokeMenuAction");
				  userActionDetails.put("width", "700");
				  userActionDetails.put("category","share");
				  userActionsArray.put(userActionDetails);
				  userActionDetails = new JSONObject();
				  //Transfer Ownership				  
				  if(request.getParameter("ID")!=null && !"".equals(request.getParameter("ID")))
				  {
					  idParam = "&RESOURCEID="+IAMEncoder.encodeURL(request.getParameter("ID"));
				  }
				  else
				  {
					  idParam = "";
				  }
				  url = "/ChangeResourceOwner.ec?RESOURCEID="+resourceId+idParam;		            

				  userActionDetails.put("roleName",Roles.FeatureRole.get("Resource_TransferOwnership").roleName);		            
				  userActionDetails.put("title",I18NUserUtil.getMsg("java.GeneralTransformer.Transfer_Ownership"));
				  userActionDetails.put("url",url);
				  userActionDetails.put("action", "invokeMenuAction");
				  userActionDetails.put("emberAction", "showUserActionInDialog");
				  userActionDetails.put("width", "450");
				  userActionDetails.put("category","share");
				  userActionsArray.put(userActionDetails);
				  userActionDetails = new JSONObject();
				  //Configure Access Control
				  userActionDetails.put("roleName",Roles.FeatureRole.get("AccessControl").roleName);		            
				  userActionDetails.put("title",I18NUserUtil.getMsg("jsp.resources.ResourceView.Configure_Access_Control"));
				  userActionDetails.put("url",accessControlUrl);
				  userActionDetails.put("action", "invokeMenuAction");
				  userActionDetails.put("emberAction", "showUserActionInDialog");
				  userActionDetails.put("width", "945");
				  userActionDetails.put("category","accessControl");
				  userActionsArray.put(userActionDetails);
				  userActionDetails = new JSONObject();

				  ArrayList autoLogonHelper = PMPUtils.getAutoLogonHelper(PersistenceHandler.getOsId(osType));
				  if(PMPUserUtil.isUserWithFeatureRole(userID, Roles.FeatureRole.get("CommandControlAssociate").roleName) && autoLogonHelper.contains("SSH"))
				  {
					  JSONObject commandsControlObj = new JSONObject();
					  commandsControlObj.put("roleName",Roles.FeatureRole.get("CommandControlAssociate").roleName);		            
					  commandsControlObj.put("title",I18NUserUtil.getMsg("java.command_control.configure_command_group"));
					  commandsControlObj.put("url","/ConfigureResourceCommandControl.ec?resourceId="+resourceId);
					  commandsControlObj.put("action", "invokeMenuAction");
					  commandsControlObj.put("emberAction", "showUserActionInDialog");
					  commandsControlObj.put("width", "700");
					  commandsControlObj.put("category","accessControl");
					  userActionsArray.put(commandsControlObj);
				  }

				  if("windowsdomain".equals(syncType) ) {
					  JSONObject adsspDetails = ADSIntegrationUtil.getProductDetailsFromADSF("ADSSP");
					  if(adsspDetails != null) {
						  //Configure ADSSP Details
						  userActionDetails.put("roleName",Roles.FeatureRole.get("ME_Integration").roleName);		            
						  userActionDetails.put("title",I18NUserUtil.getMsg("java.Configure_ADSSP_Domain_Details"));
						  userActionDetails.put("dialogTitle",I18NUserUtil.getMsg("java.resource.ADSSP_Mapping_header")+" - "+IAMEncoder.encodeHTML(sysName));
						  userActionDetails.put("url", "/PMPAdsspDomainMapping.ec?RESOURCEID="+resourceId);
						  userActionDetails.put("action", "invokeMenuAction");
						  userActionDetails.put("emberAction", "showUserActionInDialog");
						  userActionDetails.put("width", "720");
						  userActionDetails.put("category","accessControl");
						  userActionsArray.put(userActionDetails);
						  userActionDetails = new JSONObject();
					  } else {
						  //Configure ADSSP Details	
						  userActionDetails.put("roleName",Roles.FeatureRole.get("ME_Integration").roleName);		            
						  userActionDetails.put("title",I18NUserUtil.getMsg("java.Configure_ADSSP_Domain_Details"));
						  userActionDetails.put("onMouseOverMethod","Tip('"+ I18NUserUtil.getMsg("java.Enable_ADSSP_Integration")+"',this);");
						  userActionDetails.put("onMouseOutMethod","UnTip(this);");
						  userActionDetails.put("category","accessControl");
						  userActionDetails.put("class","disable");
						  userActionsArray.put(userActionDetails);
						  userActionDetails = new JSONObject();
					  }
				  }
			  }
			  //Resource Details
			  userActionDetails.put("roleName",Roles.FeatureRole.get("Report_Basic_Utils_Resource").roleName);		            
			  userActionDetails.put("title",I18NUserUtil.getMsg("jsp.resources.CreateResource.Resource_Details"));
			  userActionDetails.put("executeFunc",  "centrePopup('/ResourceReportIndex.cc?VIEWNAME=ResourceReportView&RESOURCEID=" + resourceId+"','res',950,610,'yes',1)");
			  userActionDetails.put("action", "invokeMenuAction");
			  userActionDetails.put("emberAction", "executeJsFunc");
			  userActionDetails.put("category","report");
			  userActionsArray.put(userActionDetails);
			  userActionDetails = new JSONObject();
			  //Access Snapshot			  
			  url = "/ResourceAccessUsers.ec?RESOURCEID="+resourceId;

			  userActionDetails.put("roleName",Roles.FeatureRole.get("Report_Basic_Utils_Resource").roleName);		            
			  userActionDetails.put("title",I18NUserUtil.getMsg("java.GeneralTransformer.Access_snapshot"));
			  userActionDetails.put("url",url);
			  userActionDetails.put("action", "invokeMenuAction");
			  userActionDetails.put("emberAction", "showUserActionInDialog");
			  userActionDetails.put("width", "770");
			  userActionDetails.put("category","report");
			  userActionsArray.put(userActionDetails);
			  userActionDetails = new JSONObject();

	  }else if("sshPrivateKeyMenuItem".equals(menuItem)) {

		  Boolean isPkiWithNewPMP = PKIDataIntegrationUtil.pkiSupportedOsInNewPMP(osType);
		  Boolean isPkiWithOldPMP = PKIDataIntegrationUtil.pkiSupportedOsInOldPMP(osType);
		  Long accountId = Long.parseLong(request.getParameter(iPTRX_AID));
		  String accountName = request.getParameter(iPTRX_LNAME);
		  Long resId = Long.valueOf(request.getParameter(iPTRX_RID));


		  userActionDetails.put("roleName",Roles.FeatureRole.get("SSHKey").roleName);
		  userActionDetails.put("title",I18NUserUtil.getMsg(".index.View_Private_Key"));
		  userActionDetails.put("url",("/SSHPrivateKeyView.ec?ACCOUNTID="+accountId));
		  userActionDetails.put("action", "invokeMenuAction");
		  userActionDetails.put("emberAction", "showUserActionInDialog");
		  userActionDetails.put("width", "470");
		  userActionDetails.put("category","passwordReset");
		  userActionsArray.put(userActionDetails);
		  userActionDetails = new JSONObject();

		  if(isPkiWithOldPMP && ClientUtil.isSlave()){
			  //Chnage Private Key			  
			  userActionDetails.put("roleName",Roles.FeatureRole.get("PasswordReset_Basic").roleName);
			  userActionDetails.put("title",I18NUserUtil.getMsg(".index.Change_Private_Key"));
			  userActionDetails.put("category","passwordReset");
			  userActionDetails.put("onMouseOverMethod","Tip('"+I18NUserUtil.getMsg("java.GeneralTransformer.Slave_is_not_permitted_to")+"',this);");
			  userActionDetails.put("onMouseOutMethod","UnTip(this);");
			  userActionDetails.put("class","disable");
			  userActionsArray.put(userActionDetails);
			  userActionDetails = new JSONObject();
		  } else if (isPkiWithOldPMP) {
			  //Chnage Private Key
			  userActionDetails.put("url","/ChangePrivateKey.ec?HOSTNAME="+ClientUtil.EncodeString(sysName)+"&USERACCOUNT="+ClientUtil.EncodeString(accountName)+"&ACCID="+accountId);			  
			  userActionDetails.put("roleName",Roles.FeatureRole.get("PasswordReset_Basic").roleName);		            
			  userActionDetails.put("title",I18NUserUtil.getMsg(".index.Change_Private_Key"));
			  userActionDetails.put("action", "invokeMenuAction");
			  userActionDetails.put("emberAction", "showUserActionInDialog");
			  userActionDetails.put("width", "620");
			  userActionDetails.put("category","passwordReset");
			  userActionsArray.put(userActionDetails);
			  userActionDetails = new JSONObject();
		  }
		  else if (isPkiWithNewPMP && AuthorizationUtil.isAccountAccessible(userID, "complete", accountId)) {
			  
			  if(ClientUtil.isSlave()) {

				  //Import Keys				  
				  userActionDetails.put("roleName",Roles.FeatureRole.get("Import_key").roleName);
				  userActionDetails.put("title",I18NUserUtil.getMsg("jsp.import_ssh_keys"));
				  userActionDetails.put("category","passwordReset");
				  userActionDetails.put("onMouseOverMethod","Tip('"+I18NUserUtil.getMsg("java.GeneralTransformer.Slave_is_not_permitted_to")+"',this);");
				  userActionDetails.put("onMouseOutMethod","UnTip(this);");
				  userActionDetails.put("class","disable");
				  userActionsArray.put(userActionDetails);
				  userActionDetails = new JSONObject();

				  //Rotate Keys				  
				  userActionDetails.put("roleName",Roles.FeatureRole.get("Rotate_key").roleName);		            
				  userActionDetails.put("title",I18NUserUtil.getMsg("java.HomeTabViewUtils.Rotate_key"));
				  userActionDetails.put("category","passwordReset");
				  userActionDetails.put("onMouseOverMethod","Tip('"+I18NUserUtil.getMsg("java.GeneralTransformer.Slave_is_not_permitted_to")+"',this);");
				  userActionDetails.put("onMouseOutMethod","UnTip(this);");
				  userActionDetails.put("class","disable");
				  userActionsArray.put(userActionDetails);
				  userActionDetails = new JSONObject();

				  //Associate Keys				  
				  userActionDetails.put("roleName",Roles.FeatureRole.get("Association").roleName);		            
				  userActionDetails.put("title",I18NUserUtil.getMsg("kmp.pmp.AssociateKeys"));
				  userActionDetails.put("category","passwordReset");
				  userActionDetails.put("onMouseOverMethod","Tip('"+I18NUserUtil.getMsg("java.GeneralTransformer.Slave_is_not_permitted_to")+"',this);");
				  userActionDetails.put("onMouseOutMethod","UnTip(this);");
				  userActionDetails.put("class","disable");
				  userActionsArray.put(userActionDetails);
				  userActionDetails = new JSONObject();

				  //Dissociate Keys
				  userActionDetails.put("roleName",Roles.FeatureRole.get("Disassociate").roleName);		            
				  userActionDetails.put("title",I18NUserUtil.getMsg("java.sshPrivateKeys.Dissociate_keys"));
				  userActionDetails.put("category","passwordReset");
				  userActionDetails.put("onMouseOverMethod","Tip('"+I18NUserUtil.getMsg("java.GeneralTransformer.Slave_is_not_permitted_to")+"',this);");
				  userActionDetails.put("onMouseOutMethod","UnTip(this);");
				  userActionDetails.put("class","disable");
				  userActionsArray.put(userActionDetails);
				  userActionDetails = new JSONObject();

				  //Add Command
				  userActionDetails.put("roleName",Roles.FeatureRole.get("Add_Command").roleName);		            
				  userActionDetails.put("title",I18NUserUtil.getMsg("java.sshPrivateKeys.addCommand_keys"));
				  userActionDetails.put("category","passwordReset");
				  userActionDetails.put("onMouseOverMethod","Tip('"+I18NUserUtil.getMsg("java.GeneralTransformer.Slave_is_not_permitted_to")+"',this);");
				  userActionDetails.put("onMouseOutMethod","UnTip(this);");
				  userActionDetails.put("class","disable");
				  userActionsArray.put(userActionDetails);
				  userActionDetails = new JSONObject();

				  //Edit Authorized Keys
				  userActionDetails.put("roleName",Roles.FeatureRole.get("Push_key_File").roleName);
				  userActionDetails.put("title",I18NUserUtil.getMsg("java.sshPrivateKeys.Edit.authorized_keys"));
				  userActionDetails.put("category","passwordReset");
				  userActionDetails.put("onMouseOverMethod","Tip('"+I18NUserUtil.getMsg("java.GeneralTransformer.Slave_is_not_permitted_to")+"',this);");
				  userActionDetails.put("onMouseOutMethod","UnTip(this);");
				  userActionDetails.put("class","disable");
				  userActionsArray.put(userActionDetails);
				  userActionDetails = new JSONObject();

				  //Edit UserPath				  
				  userActionDetails.put("roleName",Roles.FeatureRole.get("Association").roleName);		            
				  userActionDetails.put("title",I18NUserUtil.getMsg("java.sshPrivateKeys.Edit.UserPath"));
				  userActionDetails.put("category","passwordReset");
				  userActionDetails.put("onMouseOverMethod","Tip('"+I18NUserUtil.getMsg("java.GeneralTransformer.Slave_is_not_permitted_to")+"',this);");
				  userActionDetails.put("onMouseOutMethod","UnTip(this);");
				  userActionDetails.put("class","disable");
				  userActionsArray.put(userActionDetails);
				  userActionDetails = new JSONObject();

			  } else {

				  boolean isPKILicenseCountAvailable = false;
				  isPKILicenseCountAvailable = PKILicenseMgmt.getInstance().doLC(0);
				  long keysLicenseCount = PKIDataProcessor.getKeyMangagerTotalLicenseCount();
				  long remainigKeysLicenseCount = PKIDataProcessor.getKeyMangagerAvailableLicenseCount();

				  //Import Keys					 
				  userActionDetails.put("roleName",Roles.FeatureRole.get("Import_key").roleName);
				  userActionDetails.put("title",I18NUserUtil.getMsg("jsp.import_ssh_keys"));
				  if(isPKILicenseCountAvailable && (remainigKeysLicenseCount>0)) {
					  userActionDetails.put("url","/ImportSSHKey.ec?USERACCOUNT="+ClientUtil.EncodeString(accountName)+"&RESID="+resId);		            
					  userActionDetails.put("action", "invokeMenuAction");
					  userActionDetails.put("emberAction", "showUserActionInDialog");
					  userActionDetails.put("width", "620");
					  userActionDetails.put("category","passwordReset");
				  } else {
					  userActionDetails.put("onMouseOverMethod","Tip('"+ I18NUserUtil.getMsg("java.HomeTabViewUtils.sshPrivateKeyMenuItem.keys_license_count_expired", keysLicenseCount)+"',this);");
					  userActionDetails.put("onMouseOutMethod","UnTip(this);");
					  userActionDetails.put("class","disable");
				  }
				  userActionsArray.put(userActionDetails);
				  userActionDetails = new JSONObject();

				  //Rotate Keys
				  userActionDetails.put("roleName",Roles.FeatureRole.get("Rotate_key").roleName);		            
				  userActionDetails.put("title",I18NUserUtil.getMsg("java.HomeTabViewUtils.Rotate_key"));
				  if (remainigKeysLicenseCount >= 0) {
					  userActionDetails.put("url","/RotateKey.ec?ACCOUNTID="+accountId);		            
					  userActionDetails.put("action", "invokeMenuAction");
					  userActionDetails.put("emberAction", "showUserActionInDialog");
					  userActionDetails.put("width", "620");
					  userActionDetails.put("category","passwordReset");
				  } else {
					  userActionDetails.put("onMouseOverMethod","Tip('"+I18NUserUtil.getMsg("java.HomeTabViewUtils.sshPrivateKeyMenuItem.keys_license_count_expired", keysLicenseCount)+"',this);");
					  userActionDetails.put("onMouseOutMethod","UnTip(this);");
					  userActionDetails.put("class","disable");
				  }
				  userActionsArray.put(userActionDetails);
				  userActionDetails = new JSONObject();

				  //Associate Keys
				  userActionDetails.put("roleName",Roles.FeatureRole.get("Association").roleName);		            
				  userActionDetails.put("title",I18NUserUtil.getMsg("kmp.pmp.AssociateKeys"));
				  if (remainigKeysLicenseCount >= 0) {
					  userActionDetails.put("url","/AssociateKeys.ec?ACCOUNTID="+accountId+"&RESOURCEID="+resourceId+"&IndividualAccountAction=true");		            
					  userActionDetails.put("action", "invokeMenuAction");
					  userActionDetails.put("emberAction", "showUserActionInDialog");
					  userActionDetails.put("width", "620");
					  userActionDetails.put("category","passwordReset");
				  } else {
					  userActionDetails.put("onMouseOverMethod","Tip('"+I18NUserUtil.getMsg("java.HomeTabViewUtils.sshPrivateKeyMenuItem.keys_license_count_expired", keysLicenseCount)+"',this);");
					  userActionDetails.put("onMouseOutMethod","UnTip(this);");
					  userActionDetails.put("class","disable");
				  }
				  userActionsArray.put(userActionDetails);
				  userActionDetails = new JSONObject();

				  //Dissociate Keys
				  userActionDetails.put("url","/DissociateKeysView.ec?ACCOUNTID="+accountId);		            
				  userActionDetails.put("roleName",Roles.FeatureRole.get("Disassociate").roleName);		            
				  userActionDetails.put("title",I18NUserUtil.getMsg("java.sshPrivateKeys.Dissociate_keys"));
				  userActionDetails.put("action", "invokeMenuAction");
				  userActionDetails.put("emberAction", "showUserActionInDialog");
				  userActionDetails.put("width", "620");
				  userActionDetails.put("category","passwordReset");
				  userActionsArray.put(userActionDetails);
				  userActionDetails = new JSONObject();

				  //Add Command
				  userActionDetails.put("roleName",Roles.FeatureRole.get("Add_Command").roleName);		            
				  userActionDetails.put("title",I18NUserUtil.getMsg("java.sshPrivateKeys.addCommand_keys"));
				  if (remainigKeysLicenseCount >= 0) {
					  userActionDetails.put("url","/AddCommandKeyView.ec?ACCOUNTID="+accountId);		            
					  userActionDetails.put("action", "invokeMenuAction");
					  userActionDetails.put("emberAction", "showUserActionInDialog");
					  userActionDetails.put("width", "620");
					  userActionDetails.put("category","passwordReset");
				  } else {
					  userActionDetails.put("onMouseOverMethod","Tip('"+I18NUserUtil.getMsg("java.HomeTabViewUtils.sshPrivateKeyMenuItem.keys_license_count_expired", keysLicenseCount)+"',this);");
					  userActionDetails.put("onMouseOutMethod","UnTip(this);");
					  userActionDetails.put("class","disable");
				  }		
				  userActionsArray.put(userActionDetails);
				  userActionDetails = new JSONObject();

				  //Edit Authorized Keys				  
				  userActionDetails.put("roleName",Roles.FeatureRole.get("Push_key_File").roleName);
				  userActionDetails.put("title",I18NUserUtil.getMsg("java.sshPrivateKeys.Edit.authorized_keys"));
				  if (remainigKeysLicenseCount >= 0) {
					  userActionDetails.put("url","/EditAuthorizedKeysView.ec?ACCOUNTID="+accountId);		            
					  userActionDetails.put("action", "invokeMenuAction");
					  userActionDetails.put("emberAction", "showUserActionInDialog");
					  userActionDetails.put("width", "620");
					  userActionDetails.put("category","passwordReset");
				  } else {
					  userActionDetails.put("onMouseOverMethod","Tip('"+I18NUserUtil.getMsg("java.HomeTabViewUtils.sshPrivateKeyMenuItem.keys_license_count_expired", keysLicenseCount)+"',this);");
					  userActionDetails.put("onMouseOutMethod","UnTip(this);");
					  userActionDetails.put("class","disable");
				  }
				  userActionsArray.put(userActionDetails);
				  userActionDetails = new JSONObject();

				  //Edit UserPath
				  userActionDetails.put("roleName",Roles.FeatureRole.get("Association").roleName);		            
				  userActionDetails.put("title",I18NUserUtil.getMsg("java.sshPrivateKeys.Edit.UserPath"));
				  if (remainigKeysLicenseCount >= 0) {
					  userActionDetails.put("url","/EditUserPathView.ec?ACCOUNTID="+accountId);		            
					  userActionDetails.put("action", "invokeMenuAction");
					  userActionDetails.put("emberAction", "showUserActionInDialog");
					  userActionDetails.put("width", "620");
					  userActionDetails.put("category","passwordReset");
				  } else {
					  userActionDetails.put("onMouseOverMethod","Tip('"+I18NUserUtil.getMsg("java.HomeTabViewUtils.sshPrivateKeyMenuItem.keys_license_count_expired", keysLicenseCount)+"',this);");
					  userActionDetails.put("onMouseOutMethod","UnTip(this);");
					  userActionDetails.put("class","disable");
				  }
				  userActionsArray.put(userActionDetails);
				  userActionDetails = new JSONObject();
			  }
		  }
	  } else if("ConnectionActionsPasswordViewItem".equals(menuItem)) {
		  Long accountId = Long.parseLong(request.getParameter(iPTRX_AID));
		  userActionDetails = new JSONObject();      
		  userActionDetails.put("pmpqaattr","EditConnection");
		  userActionDetails.put("action", "invokeMenuAction");
		  userActionDetails.put("roleName","EditConnection");		            
		  userActionDetails.put("emberAction", "showEditConnectionInDialog");		            
		  userActionDetails.put("category","editConnection");
		  userActionDetails.put("width", "900");
		  userActionDetails.put("title","Edit");
		  userActionDetails.put("ID",accountId);
		  userActionsArray.put(userActionDetails);


		  String connection_type = request.getParameter("CONNECTION_TYPE");

		  if(!"5".equals(connection_type)){ 
			  userActionDetails = new JSONObject();      
			  userActionDetails.put("pmpqaattr","ChangePassword");
			  userActionDetails.put("action", "invokeMenuAction");
			  userActionDetails.put("roleName","ConnectionPasswordChange");		            
			  userActionDetails.put("emberAction", "showChangePasswordInDialog");
			  userActionDetails.put("category","ConfigureAdvancedSettings");
			  userActionDetails.put("width", "900");
			  userActionDetails.put("title","Change Password");
			  userActionDetails.put("ID",accountId);
			  userActionsArray.put(userActionDetails);

		  }

		  if( connection_type!=null && "1".equals(connection_type))
		  {
			  userActionDetails = new JSONObject();			            
			  String dialogConfig1 = "{\"title\" : \""+I18NUserUtil.getMsg("amp.manage.Connections.MapRemoteApp")+"\", \"layoutName\" : \"map-remote-app-dialog-model\", \"modal\" : \"true\", \"width\" : 715,\"appendTo\":\"#PassTrixMain_CT\"}";			           			            
			  userActionDetails.put("pmpqaattr","MapRemoteApp");
			  userActionDetails.put("dialogConfig",dialogConfig1);
			  userActionDetails.put("action", "invokeMenuAction");
			  userActionDetails.put("roleName","ManageRemoteApp");		            
			  userActionDetails.put("emberAction", "showMapRemoteAppDialog");
			  userActionDetails.put("category","ConfigureAdvancedSettings");
			  userActionDetails.put("width", "900");
			  userActionDetails.put("title","Map RemoteApp");
			  userActionDetails.put("accId",accountId);
			  userActionsArray.put(userActionDetails);
		  }


		  String ConnectionType  = null;
		  if(FeatureEditionMapper.isRAMOnly()) {
			  ConnectionType = AMPPMPIntegUtil.getConnectionProtocol(resourceId);
		  }
		  if(!isSqlSyncType && (!FeatureEditionMapper.isRAMOnly() || !"HTTPS".equalsIgnoreCase(ConnectionType)))
		  {

			  userActionDetails = new JSONObject();      
			  userActionDetails.put("pmpqaattr","ConfigureAdvancedSettings");
			  userActionDetails.put("action", "invokeMenuAction");
			  userActionDetails.put("roleName","ConnectionSetting");		            
			  userActionDetails.put("emberAction", "showAdvSettingsInDialog");		            
			  userActionDetails.put("category","ConfigureAdvancedSettings");
			  userActionDetails.put("width", "900");
			  userActionDetails.put("title","Connection Settings");
			  userActionDetails.put("ID",resourceId);
			  String resourceName =  PersistenceHandler.getResourceName(resourceId);
			  userActionDetails.put("connectionName", resourceName);		            
			  userActionsArray.put(userActionDetails);

		  }


		  String resName = PersistenceHandler.getResourceName(resourceId);
		  boolean isOwner = PersistenceHandler.isResourceOwner(resName,userID);

		  if((isOwner))
		  {
			  userActionDetails = new JSONObject();      
			  userActionDetails.put("pmpqaattr","ConfigAccessCtrl");
			  userActionDetails.put("action", "invokeMenuAction");
			  userActionDetails.put("roleName",Roles.FeatureRole.get("AccessControl").roleName);		            
			  userActionDetails.put("emberAction", "showAccessControlInDialog");
			  userActionDetails.put("category","accessControl");
			  userActionDetails.put("width", "900");
			  userActionDetails.put("title","Configure Access Control");
			  userActionDetails.put("ID",resourceId);
			  userActionsArray.put(userActionDetails);
		  }


		  userActionDetails = new JSONObject();      
		  userActionDetails.put("pmpqaattr","DeleteConnection");
		  userActionDetails.put("action", "invokeMenuAction");
		  userActionDetails.put("roleName","DeleteConnection");		            
		  userActionDetails.put("emberAction", "deleteConnection");		            
		  userActionDetails.put("category","deleteConnection");
		  userActionDetails.put("width", "900");
		  userActionDetails.put("title","Delete");
		  userActionDetails.put("ID",resourceId);
		  userActionsArray.put(userActionDetails);

	  }
	  else if("ConnectionActionsMenuItem".equals(menuItem)) {
		  logger.log(Level.FINE,"TODO: Remove empty if block");		
	  }
	  else{
		  Long accountId = Long.parseLong(request.getParameter(iPTRX_AID));
		  String accountName = request.getParameter(iPTRX_LNAME);
		  Boolean isPkiWithOldPMP = PKIDataIntegrationUtil.pkiSupportedOsInOldPMP(osType);
		  String url = null;
		  Properties props = new Properties();
		  try {
			  props = getUserAccountAttributesList(accountId);
		  }
		  catch (Exception e) {
			  e.printStackTrace();
		  }
		  String appendAccAttrs = "";
		  if(props != null) {
			  for(Enumeration e = props.propertyNames(); e.hasMoreElements();) {
				  String propKey = e.nextElement().toString();
				  if(propKey != null && !propKey.equals("")) {
					  String propValue = props.getProperty(propKey).toString();
					  if(propValue != null) {
						  appendAccAttrs += ("&"+propKey+"="+IAMEncoder.encodeURL(propValue));
					  }
				  }
			  }
		  }
		  String URI = request.getRequestURI();
		  // For PDF, CSV and XLS requests the password actions are left out.
		  if((URI == null || !URI.endsWith("pdf"))&& !URI.endsWith("csv") && !URI.endsWith("xls"))
		  {
			  if(ClientUtil.isSlave()) {

				  //Change Password
				  userActionDetails.put("roleName",Roles.FeatureRole.get("PasswordReset_Basic").roleName);
				  userActionDetails.put("title",I18NUserUtil.getMsg(".index.Change_Password"));
				  userActionDetails.put("onMouseOverMethod","Tip('"+I18NUserUtil.getMsg("java.GeneralTransformer.Slave_is_not_permitted_to")+"',this);");
				  userActionDetails.put("onMouseOutMethod","UnTip(this);");
				  userActionDetails.put("class","disable");
				  userActionDetails.put("category","passwordReset");
				  userActionsArray.put(userActionDetails);
				  userActionDetails = new JSONObject();
				  if(isPkiWithOldPMP) {
					  //Change Private Key
					  userActionDetails.put("roleName",Roles.FeatureRole.get("PasswordReset_Basic").roleName);
					  userActionDetails.put("title",I18NUserUtil.getMsg(".index.Change_Private_Key"));
					  userActionDetails.put("onMouseOverMethod","Tip('"+I18NUserUtil.getMsg("java.GeneralTransformer.Slave_is_not_permitted_to")+"',this);");
					  userActionDetails.put("onMouseOutMethod","UnTip(this);");
					  userActionDetails.put("class","disable");
					  userActionDetails.put("category","passwordReset");
					  userActionsArray.put(userActionDetails);
					  userActionDetails = new JSONObject();
				  }

				  //Verify Password				  
				  userActionDetails.put("roleName",Roles.FeatureRole.get("PasswordVerification_Basic").roleName);
				  userActionDetails.put("title",I18NUserUtil.getMsg("java.GeneralTransformer.Verify_Password"));
				  userActionDetails.put("onMouseOverMethod","Tip('"+I18NUserUtil.getMsg("java.GeneralTransformer.Slave_is_not_permitted_to")+"',this);");
				  userActionDetails.put("onMouseOutMethod","UnTip(this);");
				  userActionDetails.put("class","disable");
				  userActionDetails.put("category","passwordReset");
				  userActionsArray.put(userActionDetails);
				  userActionDetails = new JSONObject();

			  } else {
				  if(accessType == null){
					  //Change Password				  
					  userActionDetails.put("roleName",Roles.FeatureRole.get("PasswordReset_Basic").roleName);
					  userActionDetails.put("title",I18NUserUtil.getMsg(".index.Change_Password"));
					  userActionDetails.put("url","/ChangePassword.ec?HOSTNAME="+ClientUtil.EncodeString(sysName)+"&USERACCOUNT="+ClientUtil.EncodeString(accountName)+"&UID=PasswordTab&ACCID="+accountId);		            
					  userActionDetails.put("action", "invokeMenuAction");
					  userActionDetails.put("emberAction", "showUserActionInDialog");
					  userActionDetails.put("category","passwordReset");
					  userActionDetails.put("width", "850");
					  userActionDetails = new JSONObject();
					  userActionsArray.put( userActionDetails);



					  //Verify Password 					
					  if(syncType.equals("awsiam") || (syncType.equals("office365") && !ClientUtil.isWindows)){
						  userActionDetails.put("roleName",Roles.FeatureRole.get("PasswordVerification_Basic").roleName);
						  userActionDetails.put("title",I18NUserUtil.getMsg("java.GeneralTransformer.Verify_Password"));
						  userActionDetails.put("onMouseOverMethod","Tip('"+I18NUserUtil.getMsg("java.GeneralTransformer.Verify_Password_not_applicable")+"',this);");
						  userActionDetails.put("onMouseOutMethod","UnTip(this);");
						  userActionDetails.put("category","passwordReset");
						  userActionDetails.put("class","disable");
						  userActionsArray.put(userActionDetails);
						  userActionDetails = new JSONObject();
					  }else{
						  userActionDetails.put("roleName",Roles.FeatureRole.get("PasswordVerification_Basic").roleName);
						  boolean isPrivateKeyEnabled = ResourceUtils.isPrivateKeyEnabledForAccount(accountId);
						  boolean isPrivateKeyAvailable = ResourceUtils.isPrivateKeyAvailableForAccountWithViewPermission(accountId);
						  if(isPrivateKeyEnabled && isPrivateKeyAvailable){
							  userActionDetails.put("title",I18NUserUtil.getMsg("java.HomeTabViewUtils.VerifyPassword.verify_key"));
						  }else{							  
							  userActionDetails.put("title",I18NUserUtil.getMsg("java.GeneralTransformer.Verify_Password"));
						  }
						  userActionDetails.put("url","/VerifyPassword.ec?ACCID="+accountId);		            
						  userActionDetails.put("action", "invokeMenuAction");
						  userActionDetails.put("emberAction", "showUserActionInDialog");
						  userActionDetails.put("category","passwordReset");
						  userActionDetails.put("width", "550");
						  userActionsArray.put(userActionDetails);
						  userActionDetails = new JSONObject();
					  }
				  } else if (accessType.equals("readonly") || accessType.equals("0")) {

					  //Change Password				  
					  userActionDetails.put("roleName","PasswordReset_Basic");
					  userActionDetails.put("title",I18NUserUtil.getMsg(".index.Change_Password"));
					  userActionDetails.put("onMouseOverMethod","Tip('"+I18NUserUtil.getMsg("java.Only_Manage_modify_share_users")+"',this);");
					  userActionDetails.put("onMouseOutMethod","UnTip(this);");
					  userActionDetails.put("class","disable");
					  userActionsArray.put(userActionDetails);
					  userActionDetails = new JSONObject();

					  //Verify Password					  
					  if(syncType.equals("awsiam") || (syncType.equals("office365") && !ClientUtil.isWindows)){
						  userActionDetails.put("roleName",Roles.FeatureRole.get("PasswordVerification_Basic").roleName);
						  userActionDetails.put("title",I18NUserUtil.getMsg("java.GeneralTransformer.Verify_Password"));
						  userActionDetails.put("onMouseOverMethod","Tip('"+I18NUserUtil.getMsg("java.GeneralTransformer.Verify_Password_not_applicable")+"',this);");
						  userActionDetails.put("onMouseOutMethod","UnTip(this);");
						  userActionDetails.put("category","passwordReset");
						  userActionDetails.put("class","disable");
						  userActionsArray.put(userActionDetails);
						  userActionDetails = new JSONObject();
					  }else {
						  userActionDetails.put("roleName",Roles.FeatureRole.get("PasswordVerification_Basic").roleName);
						  boolean isPrivateKeyEnabled = ResourceUtils.isPrivateKeyEnabledForAccount(accountId);
						  boolean isPrivateKeyAvailable = ResourceUtils.isPrivateKeyAvailableForAccountWithViewPermission(accountId);
						  if(isPrivateKeyEnabled && isPrivateKeyAvailable){
							  userActionDetails.put("title",I18NUserUtil.getMsg("java.HomeTabViewUtils.VerifyPassword.verify_key"));
						  }else{							  
							  userActionDetails.put("title",I18NUserUtil.getMsg("java.GeneralTransformer.Verify_Password"));
						  }
						  userActionDetails.put("url","/VerifyPassword.ec?ACCID="+accountId);		            
						  userActionDetails.put("action", "invokeMenuAction");
						  userActionDetails.put("emberAction", "showUserActionInDialog");
						  userActionDetails.put("category","passwordReset");
						  userActionDetails.put("width", "550");
						  userActionsArray.put(userActionDetails);
						  userActionDetails = new JSONObject();
					  }
				  } else {
					  boolean isCertificateEnabled = ResourceUtils.isCertificateType(osType);
					  if(isCertificateEnabled){
						  //Change Certificate						  
						  userActionDetails.put("roleName",Roles.FeatureRole.get("PasswordReset_Basic_LITECertificateType").roleName);
						  if("Key Store".equals(osType)){
							  userActionDetails.put("title",I18NUserUtil.getMsg(".index.Change_Key"));
						  }else if("File Store".equals(osType)){
							  userActionDetails.put("title",I18NUserUtil.getMsg(".index.Change_File"));							  
						  } else if("License Store".equals(osType)){
							  userActionDetails.put("title",I18NUserUtil.getMsg(".index.Change_License"));							  
						  }
						  userActionDetails.put("url","/ChangeCertificate.ec?HOSTNAME="+ClientUtil.EncodeString(sysName)+"&USERACCOUNT="+ClientUtil.EncodeString(accountName)+"&UID=ResourceTabView&ACCID="+accountId);		            
						  userActionDetails.put("action", "invokeMenuAction");
						  userActionDetails.put("emberAction", "showUserActionInDialog");
						  if(request.isUserInRole(Roles.FeatureRole.get("PasswordReset_Remote").roleName) && (dnsName == null || osType.indexOf("LINUX") > -1 || osType.indexOf("WINDOWS") > -1)){
							  userActionDetails.put("helpId", "dialogViewHelp");
							  userActionDetails.put("dialogWidth", "500");
						  }
						  userActionDetails.put("category","passwordReset");
						  userActionDetails.put("width", "550");
						  userActionsArray.put(userActionDetails);
						  userActionDetails = new JSONObject();
					  } else {
						  //Change Password						  
						  userActionDetails.put("roleName",Roles.FeatureRole.get("PasswordReset_Basic").roleName);
						  userActionDetails.put("title",I18NUserUtil.getMsg(".index.Change_Password"));
						  userActionDetails.put("url","/ChangePassword.ec?HOSTNAME="+ClientUtil.EncodeString(sysName)+"&USERACCOUNT="+ClientUtil.EncodeString(accountName)+"&UID=PasswordTab&ACCID="+accountId);		            
						  userActionDetails.put("action", "invokeMenuAction");
						  userActionDetails.put("emberAction", "showUserActionInDialog");
						  if(request.isUserInRole(Roles.FeatureRole.get("PasswordReset_Remote").roleName) && (dnsName == null || osType.indexOf("LINUX") > -1 || osType.indexOf("WINDOWS") > -1)){
							  userActionDetails.put("helpId", "dialogViewHelp");
							  userActionDetails.put("dialogWidth", "500");
						  }
						  userActionDetails.put("category","passwordReset");
						  userActionDetails.put("width", "550");
						  userActionsArray.put(userActionDetails);
						  userActionDetails = new JSONObject();

						  //Verify Password						 
						  if("awsiam".equals(syncType) || ("office365".equals(syncType) && !ClientUtil.isWindows) || "gapps".equals(syncType)){
							  userActionDetails.put("roleName",Roles.FeatureRole.get("PasswordVerification_Basic").roleName);
							  userActionDetails.put("title",I18NUserUtil.getMsg("java.GeneralTransformer.Verify_Password"));
							  userActionDetails.put("onMouseOverMethod","Tip('"+I18NUserUtil.getMsg("java.GeneralTransformer.Verify_Password_not_applicable")+"',this);");
							  userActionDetails.put("onMouseOutMethod","UnTip(this);");
							  userActionDetails.put("class","disable");
							  userActionDetails.put("category","passwordReset");
							  userActionsArray.put(userActionDetails);
							  userActionDetails = new JSONObject();
						  }else {
							  userActionDetails.put("roleName",Roles.FeatureRole.get("PasswordVerification_Basic").roleName);
							  boolean isPrivateKeyEnabled = ResourceUtils.isPrivateKeyEnabledForAccount(accountId);
							  boolean isPrivateKeyAvailable = ResourceUtils.isPrivateKeyAvailableForAccountWithViewPermission(accountId);
							  if(isPrivateKeyEnabled && isPrivateKeyAvailable){
								  userActionDetails.put("title",I18NUserUtil.getMsg("java.HomeTabViewUtils.VerifyPassword.verify_key"));
							  }else{							  
								  userActionDetails.put("title",I18NUserUtil.getMsg("java.GeneralTransformer.Verify_Password"));
							  }
							  userActionDetails.put("url","/VerifyPassword.ec?ACCID="+accountId);		            
							  userActionDetails.put("action", "invokeMenuAction");
							  userActionDetails.put("emberAction", "showUserActionInDialog");
							  userActionDetails.put("category","passwordReset");
							  userActionDetails.put("width", "550");
							  userActionsArray.put(userActionDetails);
							  userActionDetails = new JSONObject();
						  }
					  }
				  }
			  }
		  }
			  labelName=I18NUserUtil.getMsg("java.ChartController.Password");

			  if (osType != null && osType.equals("License Store"))
			  {
				  labelName=I18NUserUtil.getMsg("java.AddAccountToGrpResources.License");
			  }
			  else if (osType != null && osType.equals("File Store"))
			  {
				  labelName=I18NUserUtil.getMsg("java.AddAccountToGrpResources.File");
			  }
			  else if (osType != null && osType.equals("Key Store"))
			  {
				  labelName=I18NUserUtil.getMsg("java.AddAccountToGrpResources.Key");
			  }

			  boolean isPasswordHistory = PMPUtils.isSettingEnabled("PASSWORDHISTORY")==false ? false : true;
			  if(!(accessType.equals("owned") || accessType.equals("complete")) && isPasswordHistory == false) {
				  userActionDetails.put("roleName",Roles.FeatureRole.get("AllUsers").roleName);
				  userActionDetails.put("title",labelName +I18NUserUtil.getMsg("java.GeneralTransformer._History"));
				  userActionDetails.put("category","passwordReset");
				  userActionDetails.put("class","disable");
				  userActionsArray.put(userActionDetails);
				  userActionDetails = new JSONObject();
			  }else {
				  userActionDetails.put("roleName",Roles.FeatureRole.get("AllUsers").roleName);
				  userActionDetails.put("title",labelName +I18NUserUtil.getMsg("java.GeneralTransformer._History"));
				  userActionDetails.put("url","/ViewHistoryView.ec?ACCOUNTID="+accountId+"&ACCOUNTNAME="+IAMEncoder.encodeURL(accountName)+"&RESOURCENAME="+IAMEncoder.encodeURL(sysName));		            
				  userActionDetails.put("action", "invokeMenuAction");
				  userActionDetails.put("emberAction", "showUserActionInDialog");
				  userActionDetails.put("category","passwordReset");
				  userActionDetails.put("width", "1000");
				  userActionsArray.put(userActionDetails);
				  userActionDetails = new JSONObject();
			  }

			  //add copypasscard link

			  String link = PMPUtils.getPasscardLink(request, accountId);

			  userActionDetails.put("roleName",Roles.FeatureRole.get("AllUsers").roleName);
			  userActionDetails.put("action", "invokeMenuAction");
			  userActionDetails.put("emberAction", "executeJsFunc");
			  userActionDetails.put("title",I18NUserUtil.getMsg("jsp.HomeTabView.Copy_passcard_link"));
			  userActionDetails.put("category","copyPasscard");
			  userActionDetails.put("executeFunc", "CopyUserToClipBoardPasscard('"+link+"')");
			  userActionsArray.put(userActionDetails);
			  userActionDetails = new JSONObject();

			  if(UserFoldersController.isFeatureEnabled() && canShowUserFolder(accessType, userID)){
				  userActionDetails.put("roleName",Roles.FeatureRole.get("AllUsers").roleName);
				  userActionDetails.put("title",I18NUserUtil.getMsg("java.userfolder.addtofolders.addremove"));

				  userActionDetails.put("url","/AddToFolders.ec?ISBULK=false&ACCOUNTID="+accountId);		            
				  userActionDetails.put("action", "invokeMenuAction");
				  userActionDetails.put("emberAction", "showUserActionInDialog");
				  userActionDetails.put("category","copyPasscard");
				  userActionDetails.put("width", "850");
				  userActionsArray.put(userActionDetails);
				  userActionDetails = new JSONObject();
			  }
			  
			  
			  
			  
			  if(ClientUtil.isSlave()) {

				  //Edit Account				  
				  userActionDetails.put("roleName",Roles.FeatureRole.get("UserAccount_Edit").roleName);
				  userActionDetails.put("title",I18NUserUtil.getMsg("java.GeneralTransformer.Edit_Account"));
				  userActionDetails.put("onMouseOverMethod","Tip('"+I18NUserUtil.getMsg("java.GeneralTransformer.Slave_is_not_permitted_to")+"',this);");
				  userActionDetails.put("onMouseOutMethod","UnTip(this);");	   
				  userActionDetails.put("class","disable");
				  userActionDetails.put("category","editCopyMove");
				  userActionsArray.put(userActionDetails);
				  userActionDetails = new JSONObject();

				  //Copy Account				  
				  userActionDetails.put("roleName",Roles.FeatureRole.get("UserAccount_Copy").roleName);
				  userActionDetails.put("title",I18NUserUtil.getMsg("pmp.mid.Copy_Account"));
				  userActionDetails.put("onMouseOverMethod","Tip('"+I18NUserUtil.getMsg("java.GeneralTransformer.Slave_is_not_permitted_to")+"',this);");
				  userActionDetails.put("onMouseOutMethod","UnTip(this);");
				  userActionDetails.put("class","disable");
				  userActionDetails.put("category","editCopyMove");
				  userActionsArray.put(userActionDetails);
				  userActionDetails = new JSONObject();

				  //Move Account				  
				  userActionDetails.put("roleName",Roles.FeatureRole.get("UserAccount_Move").roleName);
				  userActionDetails.put("title",I18NUserUtil.getMsg("pmp.mid.Move_Account"));
				  userActionDetails.put("onMouseOverMethod","Tip('"+I18NUserUtil.getMsg("java.GeneralTransformer.Slave_is_not_permitted_to")+"',this);");
				  userActionDetails.put("onMouseOutMethod","UnTip(this);");
				  userActionDetails.put("class","disable");
				  userActionDetails.put("category","editCopyMove");
				  userActionsArray.put(userActionDetails);
				  userActionDetails = new JSONObject();

				  //Delete Account				  
				  userActionDetails.put("roleName",Roles.FeatureRole.get("UserAccount_Delete").roleName);			  
				  userActionDetails.put("onMouseOverMethod","Tip('"+I18NUserUtil.getMsg("java.GeneralTransformer.Slave_is_not_permitted_to")+"',this);");
				  userActionDetails.put("onMouseOutMethod","UnTip(this);");
				  userActionDetails.put("title",I18NUserUtil.getMsg("pmp.mid.Delete_Account"));
				  userActionDetails.put("class","disable");
				  userActionDetails.put("category","deleteAccount");
				  userActionsArray.put(userActionDetails);
				  userActionDetails = new JSONObject();

				  //Share to Users				  
				  userActionDetails.put("roleName",Roles.FeatureRole.get("UserAccount_Share_WithUser").roleName);			  
				  userActionDetails.put("onMouseOverMethod","Tip('"+I18NUserUtil.getMsg("java.GeneralTransformer.Slave_is_not_permitted_to")+"',this);");
				  userActionDetails.put("onMouseOutMethod","UnTip(this);");
				  userActionDetails.put("title",I18NUserUtil.getMsg("java.GeneralTransformer.Share_to_Users"));
				  userActionDetails.put("class","disable");
				  userActionDetails.put("category","share");
				  userActionsArray.put(userActionDetails);
				  userActionDetails = new JSONObject();

				  //Share to User Groups				  
				  userActionDetails.put("roleName",Roles.FeatureRole.get("UserAccount_Share_WithUserGroup").roleName);			  
				  userActionDetails.put("onMouseOverMethod","Tip('"+I18NUserUtil.getMsg("java.GeneralTransformer.Slave_is_not_permitted_to")+"',this);");
				  userActionDetails.put("onMouseOutMethod","UnTip(this);");
				  userActionDetails.put("title",I18NUserUtil.getMsg("java.GeneralTransformer.Share_to_User_Groups"));
				  userActionDetails.put("class","disable");
				  userActionDetails.put("category","share");
				  userActionsArray.put(userActionDetails);
				  userActionDetails = new JSONObject();

			  } else {			  
				  if (accessType != null &&
						  (accessType.equals(userID.toString())|| accessType.equals("owned") ||
								  accessType.equals("complete") || accessType.equals("complete"))){
					  //Edit Account					  
					  userActionDetails.put("roleName",Roles.FeatureRole.get("UserAccount_Edit").roleName);
					  userActionDetails.put("title",I18NUserUtil.getMsg("java.GeneralTransformer.Edit_Account"));
					  url = "/EditAccount.ec?OSTYPE="+ClientUtil.EncodeString(osType)+"&ACCOUNTID="+accountId+"&RESOURCENAME="+ClientUtil.EncodeString(sysName)+"&ACCOUNTNAME="+ClientUtil.EncodeString(accountName)+"&NOTES="+ClientUtil.EncodeString(notes)+appendAccAttrs;
					  userActionDetails.put("url",url);		            
					  userActionDetails.put("action", "invokeMenuAction");
					  userActionDetails.put("emberAction", "showUserActionInDialog");
					  userActionDetails.put("category","editCopyMove");
					  userActionDetails.put("width", "850");
					  userActionsArray.put(userActionDetails);
					  userActionDetails = new JSONObject();
				  }else{
					  //Edit Account
					  userActionDetails.put("roleName",Roles.FeatureRole.get("UserAccount_Edit").roleName);
					  userActionDetails.put("title",I18NUserUtil.getMsg("java.GeneralTransformer.Edit_Account"));
					  userActionDetails.put("onMouseOverMethod", "Tip('"+I18NUserUtil.getMsg("java.Only_Manage_share_users")+"',this);");
					  userActionDetails.put("onMouseOutMethod","UnTip(this);");	   
					  userActionDetails.put("class","disable");
					  userActionDetails.put("category","editCopyMove");		            
					  userActionsArray.put(userActionDetails);
					  userActionDetails = new JSONObject();
				  }
				  if (accessType != null &&
						  (accessType.equals(userID.toString())|| accessType.equals("owned") ||
								  accessType.equals("complete") || accessType.equals("complete"))) {
					  //Copy Account					  
					  userActionDetails.put("roleName",Roles.FeatureRole.get("UserAccount_Copy").roleName);
					  userActionDetails.put("title",I18NUserUtil.getMsg("pmp.mid.Copy_Account"));
					  userActionDetails.put("url","/CopyAccounts.ec?ACCOUNTID="+accountId+"&RESOURCEID="+resourceId+"&individualAccount=true");		            
					  userActionDetails.put("action", "invokeMenuAction");
					  userActionDetails.put("emberAction", "showUserActionInDialog");
					  userActionDetails.put("width", "700");
					  userActionDetails.put("category","editCopyMove");
					  userActionsArray.put(userActionDetails);
					  userActionDetails = new JSONObject();

					  //Move Account
					  userActionDetails.put("roleName",Roles.FeatureRole.get("UserAccount_Move").roleName);		            
					  userActionDetails.put("title",I18NUserUtil.getMsg("pmp.mid.Move_Account"));
					  userActionDetails.put("url","/MoveAccounts.ec?ACCOUNTID="+accountId+"&RESOURCEID="+resourceId+"&individualAccount=true");
					  userActionDetails.put("action", "invokeMenuAction");
					  userActionDetails.put("emberAction", "showUserActionInDialog");
					  userActionDetails.put("width", "550");
					  userActionDetails.put("category","editCopyMove");
					  userActionsArray.put(userActionDetails);
					  userActionDetails = new JSONObject();
				  }else{

					  //Copy Account					  
					  userActionDetails.put("roleName",Roles.FeatureRole.get("UserAccount_Copy").roleName);
					  userActionDetails.put("title",I18NUserUtil.getMsg("pmp.mid.Copy_Account"));
					  userActionDetails.put("onMouseOverMethod", "Tip('"+I18NUserUtil.getMsg("java.Only_Manage_share_users")+"',this);");
					  userActionDetails.put("onMouseOutMethod","UnTip(this);");	
					  userActionDetails.put("category","editCopyMove");	
					  userActionDetails.put("class","disable");				            
					  userActionsArray.put( userActionDetails);
					  userActionDetails = new JSONObject();

					  //Move Account					  
					  userActionDetails.put("roleName",Roles.FeatureRole.get("UserAccount_Move").roleName);
					  userActionDetails.put("title",I18NUserUtil.getMsg("pmp.mid.Move_Account"));
					  userActionDetails.put("onMouseOverMethod", "Tip('"+I18NUserUtil.getMsg("java.Only_Manage_share_users")+"',this);");
					  userActionDetails.put("onMouseOutMethod","UnTip(this);");	 
					  userActionDetails.put("class","disable");
					  userActionDetails.put("category","editCopyMove");
					  userActionsArray.put(userActionDetails);
					  userActionDetails = new JSONObject();
				  }
				  if (accessType != null &&
						  (accessType.equals(userID.toString())|| "owned".equals(accessType) ||
								  "complete".equals(accessType))) {
					  url = "DeleteAccounts.ec?ACCOUNTID="+accountId;
					  //Delete Account					  
					  userActionDetails.put("roleName",Roles.FeatureRole.get("UserAccount_Delete").roleName);			  
					  userActionDetails.put("title",I18NUserUtil.getMsg("pmp.mid.Delete_Account"));
					  userActionDetails.put("url",url);
					  userActionDetails.put("action", "invokeMenuAction");
					  userActionDetails.put("emberAction", "showUserActionInDialog");
					  userActionDetails.put("width", "550");
					  userActionDetails.put("httpMethod","POST");
					  userActionDetails.put("category","editCopyMove");
					  userActionsArray.put(userActionDetails);
					  userActionDetails = new JSONObject();
				  }
				  if (FeatureEditionMapper.isPAM() && AMPPMPIntegUtil.isFileTransferAllowed(resourceId) && (!AMPPMPIntegUtil.isRemoteAppOnlyShare(accountId,userID,accessType))) {
					  userActionDetails = new JSONObject();      
					  userActionDetails.put("pmpqaattr","ConfigureAdvancedSettings");
					  userActionDetails.put("action", "invokeMenuAction");
					  userActionDetails.put("roleName",Roles.FeatureRole.get("FileTransferWindows").roleName);		            
					  userActionDetails.put("emberAction", "scpConnect");		            
					  userActionDetails.put("category","ConfigureAdvancedSettings");
					  userActionDetails.put("width", "900");
					  userActionDetails.put("title",I18NUserUtil.getMsg("account.actions.upload_download_file"));
					  userActionDetails.put("ID",resourceId);
					  userActionDetails.put("accId",accountId);
					  userActionDetails.put("actionSource","passwordView");
					  String resourceName =  PersistenceHandler.getResourceName(resourceId);
					  userActionDetails.put("connectionName", IAMEncoder.encodeHTML(resourceName));		            
					  userActionsArray.put(userActionDetails);

				  }
				  if (FeatureEditionMapper.isPAM() && AMPPMPIntegUtil.isAdvancedSettingAllowed(resourceId)) {
					  String resourceName =  PersistenceHandler.getResourceName(resourceId);
					  userActionDetails = new JSONObject();      
					  userActionDetails.put("pmpqaattr","ConfigureAdvancedSettings");
					  userActionDetails.put("action", "invokeMenuAction");
					  userActionDetails.put("roleName",Roles.FeatureRole.get("ConnectionSetting").roleName);		            
					  userActionDetails.put("emberAction", "advancedAccountConnSettings");		            
					  userActionDetails.put("category","ConfigureAdvancedSettings");
					  userActionDetails.put("width", "900");
					  userActionDetails.put("title",I18NUserUtil.getMsg("amp.scp.configure_advanced_settings"));
					  userActionDetails.put("ID",resourceId);
					  userActionDetails.put("accId",accountId);
					  userActionDetails.put("connectionName", IAMEncoder.encodeHTML(resourceName));		            
					  userActionsArray.put(userActionDetails);
					  userActionDetails = new JSONObject();

				  }
				  if(accessType != null && (accessType.equals(userID.toString())|| "owned".equals(accessType) ||
						  "complete".equals(accessType)))
				  {

					  ArrayList autoLogonHelpers = PMPUtils.getAutoLogonHelper(PersistenceHandler.getOsId(osType));
					  if(PMPUserUtil.isUserWithFeatureRole(userID, Roles.FeatureRole.get("CommandControlAssociate").roleName) && ( "windowsdomain".equalsIgnoreCase(syncType) || autoLogonHelpers.contains("SSH")) )
					  {
						  JSONObject commandsGroupObject = new JSONObject();
						  commandsGroupObject.put("roleName",Roles.FeatureRole.get("CommandControlAssociate").roleName);		            
						  commandsGroupObject.put("title",I18NUserUtil.getMsg("java.command_control.configure_command_group"));
						  commandsGroupObject.put("url","/ConfigureAccountCommandControl.ec?accountId="+accountId);		            
						  commandsGroupObject.put("action", "invokeMenuAction");
						  commandsGroupObject.put("emberAction", "showUserActionInDialog");
						  commandsGroupObject.put("width", "700");
						  commandsGroupObject.put("category","accessControl");
						  userActionsArray.put(commandsGroupObject);
					  }

					  String accessControlUrl;
					  accessControlUrl = "/AccessControlView_Account.ec?ACCOUNTID="+accountId;
					  
					  //Configure Access Control					  
					  userActionDetails.put("roleName",Roles.FeatureRole.get("AccessControl").roleName);
					  userActionDetails.put("title",I18NUserUtil.getMsg("jsp.resources.ResourceView.Configure_Access_Control"));
					  userActionDetails.put("url",accessControlUrl);
					  userActionDetails.put("action", "invokeMenuAction");
					  userActionDetails.put("emberAction", "showUserActionInDialog");
					  userActionDetails.put("width", "1010");
					  userActionDetails.put("category","accessControl");
					  userActionsArray.put(userActionDetails);
					  userActionDetails = new JSONObject();

					  Long accesscontrolId = AccessControlUtils.getAccessControlId(accountId, true);
					  String accountSnapShotUrl;
					  accountSnapShotUrl = "/AccountReportView.ec?ACCOUNTID="+accountId;

					  //Accounts Snapshot					  
					  userActionDetails.put("roleName",Roles.FeatureRole.get("AccessControl").roleName);
					  userActionDetails.put("title", I18NUserUtil.getMsg("jsp.resources.CreateResource.View_Access_Control"));
					  if (accesscontrolId == 0) {
						  userActionDetails.put("onMouseOverMethod","Tip('"+I18NUserUtil.getMsg("java.ReportUtil.Accesscontrol_Not_Configure")+"',this);");
						  userActionDetails.put("onMouseOutMethod","UnTip(this);");
						  userActionDetails.put("class","disable");
					  } else {
						  userActionDetails.put("pmpqaattr","ResDetails");
						  userActionDetails.put("action", "invokeMenuAction");
						  userActionDetails.put("url",accountSnapShotUrl);
						  userActionDetails.put("emberAction", "showUserActionInDialog");
					  }
					  userActionDetails.put("width", "1000");
					  userActionDetails.put("category","accessControl");		            
					  userActionsArray.put(userActionDetails);
					  userActionDetails = new JSONObject();

					  Long accId = null;
					  String userAccount = "";
					  String resourceOwner = "";
					  MSPUtil.getRandomToken();
					  request.getParameter("ACTION_SOURCE");
					  accId= accountId;
					  userAccount = IAMEncoder.encodeHTMLAttribute(PMPUtils.getAccountName(accId));
					  PersistenceHandler.getResourceName(PMPNotificationUtils.getResourceId(accId));
					  resourceOwner = PMPUtils.getResourceOwner(PMPNotificationUtils.getResourceId(accId));
					  I18NUserUtil.getMsg("jsp.admin.users.UserSharing.To_share_the_password");
					  userActionDetails.put("url", "AccountToUserSharedFilterTable.ec?OPERATIONTYPE=accountUserShare&ACCOUNTID=" + accountId + "&USERNAME="+ClientUtil.EncodeString(userName)+"&SYSNAME="+ClientUtil.EncodeString(sysName)+"&USERACCOUNT=" + ClientUtil.EncodeString(accountName));
					  userActionDetails.put("params", "OPERATIONTYPE=accountUserShare&ACCOUNTID=" + accountId + "&USERNAME="+ClientUtil.EncodeString(userName)+"&SYSNAME="+ClientUtil.EncodeString(sysName)+"&USERACCOUNT=" + ClientUtil.EncodeString(accountName));
					  userActionDetails.put("emberAction", "UserPerfShare");
					  dialogConfig=HomeTabViewUtils.getUserPerfDialogJson(I18NUserUtil.getMsg("java.UserViewUtils.Share_Owned_By_To_Other_Users",userAccount,resourceOwner));
					  userActionDetails.put("dialogConfig", dialogConfig);
					  userActionDetails.put("shareGrantMessage",I18NUserUtil.getMsg("java.UserViewUtils.Grant_Permission_message_accounts",userAccount));
					  userActionDetails.put("roleName",Roles.FeatureRole.get("UserAccount_Share_WithUser").roleName);
					  userActionDetails.put("title",I18NUserUtil.getMsg("java.GeneralTransformer.Share_to_Users"));
					  userActionDetails.put("action", "invokeMenuAction");
					  userActionDetails.put("width", "700");
					  userActionDetails.put("category","share");
					  userActionsArray.put(userActionDetails);
					  userActionDetails = new JSONObject();

					  // ADD  User Group Share Details to Menu Item	
					  request.getParameter("ACTION_SOURCE");
					  userAccount = IAMEncoder.encodeHTMLAttribute(PMPUtils.getAccountName(accountId));
					  PersistenceHandler.getResourceName(PMPNotificationUtils.getResourceId(accountId));
					  resourceOwner = PMPUtils.getResourceOwner(PMPNotificationUtils.getResourceId(accountId));
					  I18NUserUtil.getMsg("jsp.admin.users.UserSharing.To_share_the_password_usergroup");
					  userActionDetails.put("url", "AccountToUserGroupSharedFilterTable.ec?OPERATIONTYPE=accountUserGroupShare&ACCOUNTID=" + accountId + "&USERNAME="+ClientUtil.EncodeString(userName)+"&SYSNAME="+ClientUtil.EncodeString(sysName)+"&USERACCOUNT=" + ClientUtil.EncodeString(accountName));
					  userActionDetails.put("params", "OPERATIONTYPE=accountUserGroupShare&ACCOUNTID=" + accountId + "&USERNAME="+ClientUtil.EncodeString(userName)+"&SYSNAME="+ClientUtil.EncodeString(sysName)+"&USERACCOUNT=" + ClientUtil.EncodeString(accountName));
					  userActionDetails.put("emberAction", "UserPerfShare");
					  dialogConfig=HomeTabViewUtils.getUserGroupPerfDialogJson(I18NUserUtil.getMsg("java.UserViewUtils.Share_Owned_By_To_Other_User_Groups",userAccount,resourceOwner));
					  userActionDetails.put("dialogConfig", dialogConfig);
					  userActionDetails.put("shareGrantMessage",I18NUserUtil.getMsg("java.UserViewUtils.Grant_Permission_message_accounts_usergroup",userAccount));
					  userActionDetails.put("roleName",Roles.FeatureRole.get("UserAccount_Share_WithUserGroup").roleName);
					  userActionDetails.put("title",I18NUserUtil.getMsg("java.GeneralTransformer.Share_to_User_Groups"));
					  userActionDetails.put("action", "invokeMenuAction");
					  userActionDetails.put("width", "700");
					  userActionDetails.put("category","share");
					  userActionsArray.put(userActionDetails);
					  userActionDetails = new JSONObject();
					  
				  }
				  else{
					  ArrayList autoLogonHelpers = PMPUtils.getAutoLogonHelper(PersistenceHandler.getOsId(osType));
					  if(PMPUserUtil.isUserWithFeatureRole(userID, Roles.FeatureRole.get("CommandControlAssociate").roleName) && ( "windowsdomain".equalsIgnoreCase(syncType) || autoLogonHelpers.contains("SSH")) )
					  {
						  JSONObject commandsGroupObject = new JSONObject();
						  commandsGroupObject.put("roleName",Roles.FeatureRole.get("CommandControlAssociate").roleName);		            
						  commandsGroupObject.put("onMouseOverMethod", "Tip('"+I18NUserUtil.getMsg("java.Only_Manage_share_users")+"',this);");
						  commandsGroupObject.put("onMouseOutMethod","UnTip(this);");
						  commandsGroupObject.put("class","disable");
						  commandsGroupObject.put("category","accessControl");
						  userActionsArray.put(commandsGroupObject);
					  }

					  //Configure Access Control					 
					  userActionDetails.put("roleName",Roles.FeatureRole.get("AccessControl").roleName);
					  userActionDetails.put("title",I18NUserUtil.getMsg("jsp.resources.ResourceView.Configure_Access_Control"));
					  userActionDetails.put("onMouseOverMethod","Tip('"+I18NUserUtil.getMsg("java.Only_Manage_share_users")+"',this);");
					  userActionDetails.put("onMouseOutMethod","UnTip(this);");
					  userActionDetails.put("class","disable");
					  userActionDetails.put("category","accessControl");
					  userActionsArray.put(userActionDetails);
					  userActionDetails = new JSONObject();

					  //Accounts Snapshot					  	
					  userActionDetails.put("roleName",Roles.FeatureRole.get("AccessControl").roleName);
					  userActionDetails.put("title",I18NUserUtil.getMsg("jsp.resources.CreateResource.View_Access_Control"));
					  userActionDetails.put("onMouseOverMethod","Tip('"+ I18NUserUtil.getMsg("java.Only_Manage_share_users")+"',this);");
					  userActionDetails.put("onMouseOutMethod","UnTip(this);");
					  userActionDetails.put("class","disable");
					  userActionDetails.put("category","accessControl");
					  userActionsArray.put(userActionDetails);
					  userActionDetails = new JSONObject();

					  //Share to Users				  	 
					  userActionDetails.put("roleName",Roles.FeatureRole.get("UserAccount_Share_WithUser").roleName);
					  userActionDetails.put("title",I18NUserUtil.getMsg("java.GeneralTransformer.Share_to_Users"));
					  userActionDetails.put("onMouseOverMethod","Tip('"+ I18NUserUtil.getMsg("java.Only_Manage_share_users")+"',this);");
					  userActionDetails.put("onMouseOutMethod","UnTip(this);");
					  userActionDetails.put("category","share");
					  userActionDetails.put("class","disable");
					  userActionsArray.put(userActionDetails);
					  userActionDetails = new JSONObject();

					  //Share to User Groups					 
					  userActionDetails.put("roleName",Roles.FeatureRole.get("UserAccount_Share_WithUserGroup").roleName);
					  userActionDetails.put("title",I18NUserUtil.getMsg("java.GeneralTransformer.Share_to_User_Groups"));
					  userActionDetails.put("onMouseOverMethod","Tip('"+ I18NUserUtil.getMsg("java.Only_Manage_share_users")+"',this);");
					  userActionDetails.put("onMouseOutMethod","UnTip(this);");
					  userActionDetails.put("class","disable");
					  userActionDetails.put("category","share");
					  userActionsArray.put(userActionDetails);
					  userActionDetails = new JSONObject();

					  //Delete Account					  
					  userActionDetails.put("roleName",Roles.FeatureRole.get("UserAccount_Delete").roleName);
					  userActionDetails.put("title",I18NUserUtil.getMsg("pmp.mid.Delete_Account"));
					  userActionDetails.put("onMouseOverMethod","Tip('"+ I18NUserUtil.getMsg("java.Only_Manage_share_users")+"',this);");
					  userActionDetails.put("onMouseOutMethod","UnTip(this);");
					  userActionDetails.put("class","disable");
					  userActionDetails.put("category","deleteAccount");
					  userActionsArray.put(userActionDetails);
				  }
			  }
	  }

	  return userActionsArray;

  }

  private static boolean canShowUserFolder(final String accessType, final Long userID){
	  return !ClientUtil.isSlave() && accessType != null && (accessType.equals(userID.toString())
			  || "owned".equals(accessType) || "complete".equals(accessType)
			  || "readwrite".equals(accessType) || "readonly".equals(accessType));
  }
 

public JSONArray getResourceActionsMenuJson(HttpServletRequest request)
		throws org.json.JSONException, Exception {
	JSONArray userActionsArray = new JSONArray();
	userActionsArray = getResourceActionsMenuJsonExcludeRoleCheck(request);
	return com.adventnet.passtrix.HomeTabViewUtils.checkRoleNameAndExcludeMenu(userActionsArray, request);
}
  
 public static Properties getUserAccountAttributesList(long accId) {
	  DataObject d = null;
	  Properties accAttribs = new Properties();
	  try {
		  Table accAttribTable = new Table("Ptrx_UserAccountAttributes");
		  SelectQuery sq = new SelectQueryImpl(accAttribTable);
		  Column col = new Column("Ptrx_UserAccountAttributes", "*");
		  sq.addSelectColumn(col);
		  Criteria cri = new Criteria(new Column("Ptrx_UserAccountAttributes", "ACCOUNTID"), (Object) accId, (int) 0);
		  sq.setCriteria(cri);
		  Persistence per = (Persistence) BeanUtil.lookup("Persistence");
		  d = per.get(sq);
		  Row r = d.getRow("Ptrx_UserAccountAttributes");
		  if (r != null) {
			  List colNames = r.getColumns();
			  List colValues = r.getOriginalValues();
			  Object[] colNam = colNames.toArray();
			  Object[] colVal = colValues.toArray();
			  for (int i = 0; i < colNam.length; ++i) {
				  if ((colVal[i] == null) || (colVal[i].toString().equals("")) || (colVal[i].toString().equalsIgnoreCase("Not Described")) || (colNam[i].toString().equalsIgnoreCase("ACCOUNTID"))) continue;
				  accAttribs.setProperty(colNam[i].toString(), colVal[i].toString());
			  }
		  }
	  }
	  catch (Exception e) {
		  e.printStackTrace();
	  }
	  return accAttribs;

  }
 
  
  
}
