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
import com.adventnet.passtrix.utils.AuthorizationUtil;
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
import com.adventnet.passtrix.client.transformer.ResourceTransformer;
import com.adventnet.passtrix.organization.OrganizationUtil;
import com.adventnet.passtrix.utils.ADSyncDetails;
import com.adventnet.passtrix.utils.I18NUtil;
import com.adventnet.passtrix.utils.PMPOfflineUtils;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Iterator;
import com.adventnet.db.api.RelationalAPI;
import com.adventnet.passtrix.client.util.SortUtil;
import com.adventnet.passtrix.utils.QueryUtil;
import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.Statement;
import java.util.HashMap;
import java.util.Map;
import com.adventnet.ds.query.DerivedColumn;
import com.adventnet.ds.query.Join;
import com.adventnet.ds.query.SortColumn;
import com.adventnet.passtrix.utils.PasswordUtils;
import java.sql.Timestamp;

/**
 * Helper whose methods read their inputs from the HttpServletRequest or their arguments and build
 * fresh JSON on each call, so concurrent requests share only the static lookup lists set up at
 * class load. Three of the builders are instance methods and need an object to call them:
 * getResourceActionsMenuJson, getResourceMenuHomeTab and getJDBCPropertiesActions. The rest are
 * static.
 */
public class HomeTabViewUtils {

    private static final Logger logger = Logger.getLogger(HomeTabViewUtils.class.getName());
//Access Type Constants
    private static String[] complete = {"0", "1", "2", "3", "4"};
    /**
     * Access codes that getAccessType maps to "readwrite". The codes are compared as strings, so
     * "7" matches while "07" does not and falls through to "readonly".
     */
    private static String[] readwrite = {"7", "8", "11", "12", "15", "16"};
    /**
     * getAccessType does not look these codes up. Any value outside the owned, complete and
     * readwrite sets already yields "readonly", and that covers these six codes as well as unknown
     * ones such as "20".
     */
    private static String[] readonly = {"5", "6", "9", "10", "13", "14"};
    /**
     * List views over the arrays, built once so that contains() can test the request value.
     * Arrays.asList keeps the backing array, so both lists are fixed-size.
     */
    private static List completeList = Arrays.asList(complete);
    private static List readwriteList = Arrays.asList(readwrite);
    /**
     * Request parameter names for the grid row being acted on. The menu builders read the resource
     * id, name, DNS name, OS type, account id, login name, URL and notes through these names. iSAT
     * is read only when the backend is MSSQL; the others apply to every backend.
     */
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
    /**
     * Schedule type ids that getScheduleActions treats like a slave server when the database is a
     * PostgreSQL slave. For example, a schedule of type 102 on such a server receives only the
     * disabled edit, settings and delete entries, while type 12 on the same server keeps its live
     * actions.
     */
    private static ArrayList<Integer> skipPgSlaveServerList = new ArrayList<Integer>();
    /**
     * Request parameter names that getScheduleActions scans in list order to find a schedule row's
     * group id. The order matters because a later name that is present in the request overrides an
     * earlier one.
     */
    private static ArrayList<String> groupIdList = new ArrayList<String>();
    /**
     * Snapshot of ClientUtil.isSlave() taken once when the class initialises, so it does not
     * follow later changes. The methods below read ClientUtil.isSlave or call ClientUtil.isSlave()
     * at the time they run.
     */
    public static boolean isSlave = ClientUtil.isSlave();

    static {
        // Filled in a static initialiser, so both lists hold their values before any method runs.
        // This is the only place where their content is defined.
        skipPgSlaveServerList.addAll(Arrays.asList(new Integer[]{101, 102, 104}));
        groupIdList.addAll(Arrays.asList(new String[]{"GROUPID1", "GROUPID2", "GROUPID3", "GROUPID4", "GROUPID5", "GROUPID6"}));
    }

    /**
     * Maps a numeric access code from the grid row to a named level. Null gives "complete". "0"
     * gives "owned" even though "0" is also in the complete list, because that test runs first.
     * "3" gives "complete", "12" gives "readwrite", and "9" or any unlisted code gives "readonly".
     * A value longer than two characters is returned unchanged, so "501" stays "501"; callers then
     * compare it with userID.toString() as a full-access marker.
     */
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
            // This test runs after the list lookups, so the length rule wins over them. A
            // three-character code that happens to appear in no list is still returned as it
            // arrived.
            if (access.length() > 2) {
                accessType = access;
            }
        }

        return accessType;
    }
  
  
  /**
   * Builds the unfiltered action list for one grid row and picks the menu from the menuItemName
   * parameter. ResourceActionsPasswordViewItem gives the resource menu, sshPrivateKeyMenuItem the
   * key menu and ConnectionActionsPasswordViewItem the connection menu. ConnectionActionsMenuItem
   * gives an empty list, and any other name gives the account menu. Entries carry a roleName but
   * are not filtered here; getResourceActionsMenuJson applies the role filter. PTRX_RID and
   * menuItemName must be present, or NumberFormatException or NullPointerException is thrown
   * before any entry is built.
   */
  public static JSONArray getResourceActionsMenuJsonExcludeRoleCheck(HttpServletRequest request) throws org.json.JSONException, Exception {

	  // One JSONObject is filled per entry and appended, then replaced with a new one.
	  // dialogConfig is reused for the share entries.
	  JSONArray userActionsArray = new JSONArray();
	  JSONObject userActionDetails = new JSONObject();
	  String menuItem = request.getParameter("menuItemName");
	  org.json.JSONObject dialogConfig=null;
	  String userName = null;
	  // The principal may be absent. userName then stays null and is used only as a URL value in
	  // the account share links.
	  if(request.getUserPrincipal() != null){
		  userName = request.getUserPrincipal().getName();
	  }
	  String sysName = null;
	  String dnsName = null;
	  String accessType = null;
	  // The form of the access value depends on the database. On MSSQL a SAT code is mapped
	  // through getAccessType, but a PTRX_ATYPE value is kept as sent. On PostgreSQL, PTRX_ATYPE
	  // is always mapped, so a missing value becomes "complete". On any other backend the raw
	  // PTRX_ATYPE text is used, so it may stay null. Later tests compare against "owned",
	  // "complete", "readonly" and the user id string, so the form decides which branches run.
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
	  // The user id is resolved from the request by PersistenceHandler. Its string form is one of
	  // the values that count as full access in the owner tests below.
	  Long userID = PersistenceHandler.getUserId(request);
	  // PTRX_RID must be numeric. Long.parseLong throws NumberFormatException on a missing or
	  // non-numeric value, and this happens before any entry is built.
	  Long resourceId = Long.parseLong(request.getParameter(iPTRX_RID));
	  sysName = request.getParameter(iPTRX_RNAME);
	  dnsName = request.getParameter(iPTRX_DNSN);
	  String notes = request.getParameter(iPTRX_NOTES);
	  String osType = request.getParameter(iPTRX_OSTYPE);
	  // syncType and osID are derived from the OS type name. They decide which remote reset,
	  // verify and database options are offered. isSqlSyncType only affects the connection
	  // settings entry of the connection menu.
	  String syncType = ResourceUtils.getSyncType(osType);
	  Long osID = PersistenceHandler.getOsId(osType);
	  boolean isSqlSyncType = ResourceUtils.isSqlSyncType(syncType);
	  // Exposes the resource id as a request attribute for code that runs later in the same
	  // request.
	  request.setAttribute("AUTO_RES_ID", resourceId);

	  String resourceURL = request.getParameter(iPTRX_RURL);		
	  if(resourceURL == null){
		  resourceURL = "";
	  }
	  // labelName defaults to the user-account label and switches for the three certificate store
	  // types. The account branch sets it again, with its own labels, before using it in the
	  // history title.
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

	  // Resource menu. Entries are appended in display order, and each run of one category forms
	  // one group, because checkRoleNameAndExcludeMenu marks a separator wherever the category
	  // changes between kept entries. Reordering these blocks therefore changes where the
	  // separators fall.
	  if ((menuItem.equals("ResourceActionsPasswordViewItem"))) {

		  String url = null;
		  // On a slave server the resource-changing actions are still listed, but with a disabled
		  // class, the slave tooltip and no url.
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
			  // A new JSONObject is needed after each put because the array keeps a reference to
			  // the object. Filling the old object again would change the entry that was already
			  // added.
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
			  // Full access means the access value equals the user's id or is "owned" or
			  // "complete". Users with "readwrite" or "readonly" get neither Add Accounts nor Edit
			  // Resource here, not even as disabled entries.
			  if (accessType != null &&
					  (accessType.equals(userID.toString())|| accessType.equals("owned") ||
							  accessType.equals("complete") || accessType.equals("complete"))) {
				  //Add Account			 
				  userActionDetails.put("roleName",Roles.FeatureRole.get("UserAccount_Add").roleName);		            
				  userActionDetails.put("title",I18NUserUtil.getMsg("pmp.vct.sAdd_Accounts"));
				  // Both dialog URLs carry only the numeric resource id, so no encoding is needed.
				  // The widths 850 and 900 are passed through to the dialog.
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

			  // Remote reset configuration needs the PasswordReset_Remote role and a reset
			  // implementation for the OS type or sync type, or a custom CLI for the sync type.
			  // Certificate types never qualify.
			  boolean showConfigurePasswordReset = request.isUserInRole("PasswordReset_Remote") && (PasswordResetUtil.isResetImplementationAvailableForGivenOSType(osType) || PasswordResetUtil.isResetImplementationAvailableForGivenSyncType(syncType) || CLICommandsUtil.isCustomCli(syncType)) && !ResourceUtils.isCertificateType(osType);
			  // The alom, as400 and none sync types are excluded outright, so these resources get
			  // no remote reset entry at all, not even a disabled one.
			  showConfigurePasswordReset = showConfigurePasswordReset && !"alom".equals(syncType) && !"as400".equals(syncType) && !"none".equals(syncType);
			  boolean disableConfigurePasswordResetForLinux = false;
			  // For a Linux resource, when REMOTELINUXSYNC is enabled and the edition is not
			  // RAM-only, the resource needs at least two accounts. With one account, for example,
			  // the entry below is shown disabled with a tooltip instead of opening the dialog.
			  if("linux".equals(syncType) && PMPUtils.isSettingEnabled("REMOTELINUXSYNC") && !FeatureEditionMapper.isRAMOnly() && ResourceUtils.getNoOfAccounts(resourceId) < 2) {
				  disableConfigurePasswordResetForLinux = true;
			  }
			  
			  // The ID parameter goes through IAMEncoder.encodeURL before it is appended as &ID=
			  // to the access control URL. Without ID the suffix is empty.
			  String idParam = (request.getParameter("ID")!=null)?"&ID="+IAMEncoder.encodeURL(request.getParameter("ID")):"";
			  // This entry is only built on a master server. The not-supported test below and the
			  // Linux test after it run independently. When the Linux test passes, it adds url and
			  // action to the same object that may already carry the disabled marker.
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
					  // sysName is HTML-encoded because it is joined into the dialog title text.
					  userActionDetails.put("dialogTitle", I18NUserUtil.getMsg("jsp.resources.CreateResource.Configure_Remote_Login_Crefentials")+" - "+(IAMEncoder.encodeHTML(sysName)));
					  userActionDetails.put("url",url);
					  userActionDetails.put("action", "invokeMenuAction");
					  userActionDetails.put("emberAction", "showUserActionInDialog");
					  userActionDetails.put("width", "830");
				  }
				  else {
					  // The tooltip message receives 2 as its argument, the same minimum that was
					  // tested through getNoOfAccounts above.
					  userActionDetails.put("onMouseOverMethod","Tip('"+I18NUserUtil.getMsg("jsp.general.AtleastRequiredForLinux",2)+"',this);");
					  userActionDetails.put("onMouseOutMethod","UnTip(this);");
					  userActionDetails.put("class","disable");
				  }
				  userActionsArray.put(userActionDetails);
				  userActionDetails = new JSONObject();
			  }  
			  // The database attributes entry is live only for resources in the database category,
			  // with exactly "complete" access and attribute editing enabled for the OS id.
			  // "owned" or the user id string does not qualify here, unlike the full-access test
			  // above.
			  boolean isEditDbAttr = DBConfigurationUtil.isEditAttrEnabled(osID);
			  boolean showConfigureDBAttributes = "database".equals(ResourceTypeUtil.getCategoryByOsName(osType)) && "complete".equals(accessType) && isEditDbAttr;
			  
			  // On a master server a disabled entry is added whenever the live one is not. Its
			  // tooltip explains the cause: attribute editing is off for a custom type, or the
			  // resource is a default type. An editable custom type gets no tooltip at all.
			  if(!ClientUtil.isSlave)
			  {
				  if (showConfigureDBAttributes) {				  
					  //Configure PostgreSQL Attribute
					  url = "/DBConfiguration_Resource.ec?RESOURCEID="+resourceId;
					  userActionDetails.put("title",I18NUserUtil.getMsg("jspf.resources.passwordreset.PostgreSQL.Configure_database_resources"));
					  userActionDetails.put("pmpqaattr","ConfigDBProperties");	  
					  userActionDetails.put("url",url);
					  userActionDetails.put("action", "invokeMenuAction");
					  // roleName is the literal PasswordReset_Remote here rather than a
					  // Roles.FeatureRole lookup, so the filter checks that exact name.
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
			  // Built before idParam is reassigned further down, so this URL keeps the &ID= form
			  // while the ownership URL uses the &RESOURCEID= form.
			  String accessControlUrl = "/AccessControlView_Resource.ec?RESOURCEID="+resourceId+idParam;

			  url = null;
			  String resourceName = "";
			  String resourceOwner = "";
			  String childDialogTitle = "";
			  // Slave view of the sharing and control actions. Each one is disabled with the slave
			  // tooltip. The reset and database entries appear only when their conditions computed
			  // above held.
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
				  // Share-to-users entry. It names the UserPerfShare ember action and carries a
				  // dialog config from getUserPerfDialogJson. resourceName is HTML-attribute
				  // encoded because it is inserted into the dialog title, together with the owner
				  // name.
				  resourceName = IAMEncoder.encodeHTMLAttribute(PersistenceHandler.getResourceName(resourceId));
				  resourceOwner = PMPUtils.getResourceOwner(resourceId);
				  I18NUserUtil.getMsg("jsp.admin.users.UserSharing.To_share_the_resource");
				  userActionDetails.put("url", "ResourceToUserSharedFilterTable.ec?OPERATIONTYPE=resourceUserShare&RESOURCEID=" + resourceId);
				  userActionDetails.put("params", "OPERATIONTYPE=resourceUserShare&RESOURCEID=" + resourceId);
				  userActionDetails.put("emberAction", "UserPerfShare");
				  dialogConfig=HomeTabViewUtils.getUserPerfDialogJson(I18NUserUtil.getMsg("java.UserViewUtils.Share_Owned_By_To_Other_Users",resourceName,resourceOwner));
				  userActionDetails.put("dialogConfig", dialogConfig);
				  childDialogTitle = I18NUserUtil.getMsg("java.UserSharingUtil.ListOfApplicableResources");
				  // shareGrantMessage embeds a template action string with these arguments:
				  // getListOfAccounts, the resource id, the "complete" level, the child dialog
				  // title and RESOURCEID.
				  userActionDetails.put("shareGrantMessage",I18NUserUtil.getMsg("java.UserViewUtils.Grant_Permission_message_resources",resourceName,"{{action \"getListOfAccounts\" "+resourceId+" \"complete\" \""+childDialogTitle+"\" \"RESOURCEID\"}}"));
				  userActionDetails.put("roleName",Roles.FeatureRole.get("Resource_Share_WithUser").roleName);
				  userActionDetails.put("title",I18NUserUtil.getMsg("java.GeneralTransformer.Share_to_Users"));
				  userActionDetails.put("action", "invokeMenuAction");
				  userActionDetails.put("width", "700");
				  userActionDetails.put("category","share");
				  userActionsArray.put(userActionDetails);
				  userActionDetails = new JSONObject();
				  
				  
				  
				  // Same pattern for user groups, using the dialog config from
				  // getUserGroupPerfDialogJson and the user-group message keys.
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
				  // accessControlUrl still carries the &ID= suffix computed before idParam was
				  // rebuilt.
				  userActionDetails.put("url",accessControlUrl);
				  userActionDetails.put("action", "invokeMenuAction");
				  userActionDetails.put("emberAction", "showUserActionInDialog");
				  userActionDetails.put("width", "945");
				  userActionDetails.put("category","accessControl");
				  userActionsArray.put(userActionDetails);
				  userActionDetails = new JSONObject();

				  // Command control is built in its own JSONObject, so userActionDetails is left
				  // untouched. It needs two things: the CommandControlAssociate feature role for
				  // this user, and an auto-logon helper list for the OS that includes SSH.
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

				  // Only windowsdomain resources get the domain-details entry. When the product
				  // details lookup returns null, the entry stays disabled with a tooltip asking
				  // for the integration to be enabled.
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
			  // executeFunc holds a JavaScript call string used with the executeJsFunc ember
			  // action. It passes the report URL and a 950 by 610 window size to centrePopup.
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
		  // PTRX_AID must be numeric here. The account id drives every key URL.
		  Long accountId = Long.parseLong(request.getParameter(iPTRX_AID));
		  String accountName = request.getParameter(iPTRX_LNAME);
		  // resId is parsed from PTRX_RID again and is used only in the Import Keys URL.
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

		  // Old scheme: a single Change Private Key entry, disabled on a slave and live otherwise,
		  // with host and account names encoded by ClientUtil.EncodeString.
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
			  
			  // On a slave all six key-management entries are shown disabled with the slave
			  // tooltip.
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

				  // Licence gate. Import needs doLC(0) to pass and at least one key licence left.
				  // Rotate, Associate, Add Command, Edit Authorized Keys and Edit UserPath need
				  // only a remaining count of zero or more. With 0 left, Import is disabled and
				  // the others stay live. With a negative count, every entry except Dissociate is
				  // disabled.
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
					  // The tooltip quotes keysLicenseCount, the total licence count, not the
					  // remaining count that the test used.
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
		  // PTRX_AID must be numeric here as well.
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


		  // CONNECTION_TYPE is compared as text. "5" hides Change Password, and "1" adds Map
		  // RemoteApp. A missing value keeps Change Password and skips the mapping entry.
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
			  // This dialogConfig is a JSON-formatted string rather than a JSONObject, so the
			  // client receives it as a string value. The localised title is concatenated directly
			  // into that text.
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


		  // The connection protocol is fetched only in a RAM-only edition and stays null
		  // elsewhere. In other editions the test below passes on !isRAMOnly() without reading it.
		  // Connection Settings is therefore hidden for SQL sync types, and in RAM-only editions
		  // for HTTPS connections as well.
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


		  // Access control is offered only when the owner check succeeds for this user, using the
		  // resource name. The access value of the row is not consulted.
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


		  // Delete is always included here; role filtering decides later whether the user sees it.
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
		  // Account menu. PTRX_AID must parse. The account's extra attributes are collected first
		  // so the Edit Account URL can carry them.
		  Long accountId = Long.parseLong(request.getParameter(iPTRX_AID));
		  String accountName = request.getParameter(iPTRX_LNAME);
		  Boolean isPkiWithOldPMP = PKIDataIntegrationUtil.pkiSupportedOsInOldPMP(osType);
		  String url = null;
		  Properties props = new Properties();
		  // A failed attribute lookup is printed and leaves props as the empty Properties created
		  // above. Edit Account then still gets a URL, just without the extra fields.
		  try {
			  props = getUserAccountAttributesList(accountId);
		  }
		  catch (Exception e) {
			  e.printStackTrace();
		  }
		  // Each non-empty attribute becomes &KEY=value, with only the value URL-encoded. For
		  // example, DEPT with the value Sales gives "&DEPT=Sales". The order follows the
		  // Properties enumeration, not the column order.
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
		  // The request URI tells export requests apart from the interactive menu.
		  String URI = request.getRequestURI();
		  // For PDF, CSV and XLS requests the password actions are left out.
		  if((URI == null || !URI.endsWith("pdf"))&& !URI.endsWith("csv") && !URI.endsWith("xls"))
		  {
			  // Slave: the password actions are shown disabled. Change Private Key is added only
			  // for an OS on the old key scheme.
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
				  // A null access value can occur on MSSQL or other non-PostgreSQL backends when
				  // neither access parameter is sent. It gives live Change Password and Verify
				  // entries.
				  if(accessType == null){
					  //Change Password				  
					  userActionDetails.put("roleName",Roles.FeatureRole.get("PasswordReset_Basic").roleName);
					  userActionDetails.put("title",I18NUserUtil.getMsg(".index.Change_Password"));
					  // The Change Password URL passes host and account names through
					  // ClientUtil.EncodeString and sets UID=PasswordTab.
					  userActionDetails.put("url","/ChangePassword.ec?HOSTNAME="+ClientUtil.EncodeString(sysName)+"&USERACCOUNT="+ClientUtil.EncodeString(accountName)+"&UID=PasswordTab&ACCID="+accountId);		            
					  userActionDetails.put("action", "invokeMenuAction");
					  userActionDetails.put("emberAction", "showUserActionInDialog");
					  userActionDetails.put("category","passwordReset");
					  userActionDetails.put("width", "850");
					  userActionsArray.put( userActionDetails);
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
					  }else{
						  userActionDetails.put("roleName",Roles.FeatureRole.get("PasswordVerification_Basic").roleName);
						  // The title switches to key verification when a private key is both
						  // enabled for the account and viewable by this user. The VerifyPassword
						  // URL is the same either way.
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
					  // Any other access value reaches this branch: complete, owned, readwrite,
					  // the user id, or an unmapped code. Certificate store types get a Change
					  // Key, Change File or Change License entry instead of Change Password and
					  // Verify, titled by the store type.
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
						  // The certificate dialog URL sets UID=ResourceTabView rather than the
						  // PasswordTab value used by Change Password.
						  userActionDetails.put("url","/ChangeCertificate.ec?HOSTNAME="+ClientUtil.EncodeString(sysName)+"&USERACCOUNT="+ClientUtil.EncodeString(accountName)+"&UID=ResourceTabView&ACCID="+accountId);		            
						  userActionDetails.put("action", "invokeMenuAction");
						  userActionDetails.put("emberAction", "showUserActionInDialog");
						  // The help id and the 500 dialog width are added for holders of
						  // PasswordReset_Remote when the resource has no DNS name or the OS type
						  // name contains LINUX or WINDOWS. osType must be non-null when dnsName
						  // is present, since indexOf is called on it.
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
			  // From here on, entries are added for every account row, including export URIs.
			  // labelName is reset to the password label and switched to the short store labels,
			  // so the history title is labelName followed by the _History message.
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

			  // Password history is disabled only when the PASSWORDHISTORY setting is off and the
			  // row also lacks "owned" or "complete" access; either condition alone keeps the live
			  // entry. A user-id access value counts as lacking access in this test.
			  boolean isPasswordHistory = PMPUtils.isSettingEnabled("PASSWORDHISTORY")==false ? false : true;
			  if(!("owned".equals(accessType) || "complete".equals(accessType)) && isPasswordHistory == false) {
				  userActionDetails.put("roleName",Roles.FeatureRole.get("AllUsers").roleName);
				  userActionDetails.put("title",labelName +I18NUserUtil.getMsg("java.GeneralTransformer._History"));
				  userActionDetails.put("category","passwordReset");
				  userActionDetails.put("class","disable");
				  userActionsArray.put(userActionDetails);
				  userActionDetails = new JSONObject();
			  }else {
				  userActionDetails.put("roleName",Roles.FeatureRole.get("AllUsers").roleName);
				  userActionDetails.put("title",labelName +I18NUserUtil.getMsg("java.GeneralTransformer._History"));
				  // The history URL encodes the names with IAMEncoder.encodeURL, whereas the Edit
				  // URL uses ClientUtil.EncodeString.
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

			  // Add to Folders appears only when the user-folder feature is on and
			  // canShowUserFolder accepts this user: a master server and a recognised access
			  // value.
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
			  
			  
			  
			  
			  // Slave: edit, copy, move, delete and both share entries are listed disabled with
			  // the slave tooltip.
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
				  // Edit, Copy and Move are live only with full access (user id, owned or
				  // complete). Otherwise they are shown disabled with a manage-share tooltip.
				  // Delete below is simply left out without full access.
				  if (accessType != null &&
						  (accessType.equals(userID.toString())|| accessType.equals("owned") ||
								  accessType.equals("complete") || accessType.equals("complete"))){
					  //Edit Account					  
					  userActionDetails.put("roleName",Roles.FeatureRole.get("UserAccount_Edit").roleName);
					  userActionDetails.put("title",I18NUserUtil.getMsg("java.GeneralTransformer.Edit_Account"));
					  // The Edit URL carries the OS type, names and notes encoded with
					  // ClientUtil.EncodeString, followed by the attribute suffix built above.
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
					  // Copy and Move open dialogs scoped to this one account through
					  // individualAccount=true, passing both the account id and the resource id.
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
					  // Delete declares httpMethod POST for the client, and its URL has no leading
					  // slash.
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
				  // In the PAM edition the file transfer entry needs transfers allowed on the
				  // resource and a share that is not limited to remote apps for this user and
				  // access value. userActionDetails is reassigned first, so the entry starts
				  // empty.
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
					  // connectionName is HTML-encoded here, while the connection menu above puts
					  // the raw resource name.
					  userActionDetails.put("connectionName", IAMEncoder.encodeHTML(resourceName));		            
					  userActionsArray.put(userActionDetails);

				  }
				  // Per-account advanced connection settings, offered only in the PAM edition and
				  // only when AMPPMPIntegUtil allows advanced settings for the resource.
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
				  // Full access adds command control, access control, the access snapshot and both
				  // share entries. Otherwise the same items are shown disabled, together with a
				  // disabled Delete.
				  if(accessType != null && (accessType.equals(userID.toString())|| "owned".equals(accessType) ||
						  "complete".equals(accessType)))
				  {

					  ArrayList autoLogonHelpers = PMPUtils.getAutoLogonHelper(PersistenceHandler.getOsId(osType));
					  // Command control here also accepts windowsdomain sync types, while the
					  // resource menu requires an SSH auto-logon helper.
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

					  // An access control id of 0 disables the snapshot entry with a
					  // not-configured tooltip. Any other id gives a live AccountReportView
					  // dialog.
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

					  // Share-to-users for the account. userAccount is the HTML-attribute encoded
					  // login name, and resourceOwner is looked up through the account's resource
					  // id; both fill the dialog title.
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
					  // url and params repeat the same query string, with each value encoded by
					  // ClientUtil.EncodeString. userName may be null when the request had no
					  // principal.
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
					  // The user-group share repeats the lookups for the same account and differs
					  // only in operation type, message keys, dialog helper and role.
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
					  // Without full access, the command control entry is still listed disabled
					  // and without a title when the role and sync conditions hold.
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

	  // The array is returned unfiltered. Callers that need role filtering go through
	  // getResourceActionsMenuJson.
	  return userActionsArray;

  }

  /**
   * True on a master server when the access value is the user's id or one of the four named
   * levels. Null, or a raw code longer than two characters that differs from the id, gives false.
   * userID must be non-null whenever accessType is non-null, because toString() is called on it.
   */
  private static boolean canShowUserFolder(final String accessType, final Long userID){
	  return !ClientUtil.isSlave() && accessType != null && (accessType.equals(userID.toString())
			  || "owned".equals(accessType) || "complete".equals(accessType)
			  || "readwrite".equals(accessType) || "readonly".equals(accessType));
  }
 

/**
 * Role-aware wrapper. It builds the full resource, key, connection or account menu and then drops
 * the entries whose roles the user lacks, flagging separators between category groups.
 */
public JSONArray getResourceActionsMenuJson(HttpServletRequest request)
		throws org.json.JSONException, Exception {
	JSONArray userActionsArray = new JSONArray();
	userActionsArray = getResourceActionsMenuJsonExcludeRoleCheck(request);
	return com.adventnet.passtrix.HomeTabViewUtils.checkRoleNameAndExcludeMenu(userActionsArray, request);
}
  
 /**
  * Reads the extra attribute columns of one account into Properties. Only the single row returned
  * by getRow is used. Columns with null, empty or "Not Described" values are skipped, and so is
  * the ACCOUNTID column itself. Values come from getOriginalValues and are stored by toString().
  * Any failure is printed and the properties collected so far are returned, so the result is never
  * null.
  */
 public static Properties getUserAccountAttributesList(long accId) {
	  DataObject d = null;
	  Properties accAttribs = new Properties();
	  try {
		  Table accAttribTable = new Table("Ptrx_UserAccountAttributes");
		  SelectQuery sq = new SelectQueryImpl(accAttribTable);
		  Column col = new Column("Ptrx_UserAccountAttributes", "*");
		  sq.addSelectColumn(col);
		  Criteria cri = new Criteria(new Column("Ptrx_UserAccountAttributes", "ACCOUNTID"), (Object) accId, 0);
		  sq.setCriteria(cri);
		  Persistence per = (Persistence) BeanUtil.lookup("Persistence");
		  d = per.get(sq);
		  Row r = d.getRow("Ptrx_UserAccountAttributes");
		  if (r != null) {
			  List colNames = r.getColumns();
			  List colValues = r.getOriginalValues();
			  Object[] colNam = colNames.toArray();
			  Object[] colVal = colValues.toArray();
			  // Names and values are paired by index, which relies on getColumns and
			  // getOriginalValues listing the columns in the same order.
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
 
  
  


	/**
	 * Builds the home-tab resource menu and returns it already role-filtered. It follows the
	 * resource branch of getResourceActionsMenuJsonExcludeRoleCheck with some rules of its own.
	 * Remote reset needs a DNS name or the gapps sync type. Users without full access get only a
	 * bare Edit Resource entry. Most entries carry a pmpqaattr key, and the share dialogs are 1000
	 * wide instead of 700.
	 */
	public JSONArray getResourceMenuHomeTab(HttpServletRequest request) throws JSONException, Exception {
		JSONArray resourceActionsArray = new JSONArray();
		JSONObject resourceActionDetails = new JSONObject();
		JSONObject dialogConfig = null;
		Long userID = PersistenceHandler.getUserId(request);
		String accessType = null;

		// MSSQL keeps a raw PTRX_ATYPE only when no SAT code is sent. Every other backend maps
		// PTRX_ATYPE through getAccessType, so a missing parameter becomes "complete" there.
		if (PersistenceHandler.isMSSQL) { //No I18N
			if (request.getParameter("SAT") != null) {
				accessType = request.getParameter("SAT");
				accessType = getAccessType(accessType);
			}
			else {
				accessType = request.getParameter("PTRX_ATYPE");
			}
		}

		else if (PersistenceHandler.isPGSQL) {
			accessType = getAccessType(request.getParameter("PTRX_ATYPE"));
		}

		else {
			accessType = getAccessType(request.getParameter("PTRX_ATYPE"));
		}

		// idParam starts in the &ID= form for the access control URL. It is later replaced by the
		// &RESOURCEID= form for the ownership transfer URL.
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

			// On a master server, this full-access test decides between the full menu and a single
			// Edit Resource entry.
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

				// This menu opens the resource editor through AddResource_Edit.ec, while the grid
				// menu uses AddResource.ec.
				String url = "/AddResource_Edit.ec?RESOURCEID="+resourceId ;
				
				//RemotePasswordReset
								
				boolean showConfigurePasswordReset = request.isUserInRole("PasswordReset_Remote") && (PasswordResetUtil.isResetImplementationAvailableForGivenOSType(osType) 
						|| PasswordResetUtil.isResetImplementationAvailableForGivenSyncType(syncType)
						|| CLICommandsUtil.isCustomCli(syncType)) && !ResourceUtils.isCertificateType(osType)  && !"alom".equals(syncType) && !"as400".equals(syncType) && !("none".equals(syncType));
				// The reset test uses the same role, implementation, certificate and sync-type
				// exclusions as the grid menu. The database test below leaves out the category
				// because its block is already limited to the database category.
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
				// Unlike the grid menu, the two-account Linux rule here applies in every edition,
				// RAM-only included.
				if("linux".equals(syncType)){
					if(PMPUtils.isSettingEnabled("REMOTELINUXSYNC") && ResourceUtils.getNoOfAccounts(resourceId) < 2){
						disableConfigurePasswordResetForLinux = true;
					}
				}
				// Nothing is added when the reset test fails. When it passes, exactly one entry is
				// appended, in one of four states: unsupported, live, Linux-disabled, or DNS name
				// missing.
				if(showConfigurePasswordReset){
					if(!PasswordResetUtil.isPMPDefaultSupportedResetPluginAvailable(osType) && !PasswordResetUtil.isPMPDefaultSupportedResetPluginAvailableForGivenSyncType(syncType) && !CLICommandsUtil.isCustomCli(syncType)){
						resourceActionDetails.put("title", I18NUserUtil.getMsg("jsp.resources.CreateResource.Configure_Password_Reset"));
						resourceActionDetails.put("onMouseOverMethod","Tip('"+I18NUserUtil.getMsg("java.configure_remote_password_reset_not_supported")+"',this);");
						resourceActionDetails.put("onMouseOutMethod","UnTip(this);");
						resourceActionDetails.put("class","disable");
					}
					else
					{
						// Remote reset needs a non-empty DNS name, except for gapps, which is
						// accepted without one. Otherwise the entry is disabled with a tooltip
						// asking for the DNS name, which receives 2 as its argument.
						if ((dnsName != null && !dnsName.isEmpty()) || "gapps".equals(syncType))  { //No I18N
							url = "/AddResourceSyncDetails.ec?RESOURCEID="+resourceId;
							resourceActionDetails.put("title",I18NUserUtil.getMsg("jsp.advert.feature.Remote_Password_Reset"));
							resourceActionDetails.put("pmpqaattr", "ConfigPassReset"); // No I18N
							resourceActionDetails.put("category", "editResource"); // No I18N

							resourceActionDetails.put("roleName", Roles.FeatureRole.get("PasswordReset_Remote").roleName); // No I18N
							if(!disableConfigurePasswordResetForLinux) {
								title = I18NUserUtil.getMsg("jsp.resources.CreateResource.Configure_Remote_Login_Crefentials") + " - " + IAMEncoder.encodeHTML(sysName);
								// gapps uses a separate dialog title message, with the
								// HTML-encoded resource name passed as its argument.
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
				// Reset here so that the database block starts from an empty object whether or not
				// the reset entry was added.
				resourceActionDetails = new JSONObject();
				
				// Only resources whose OS category is database get the database attributes entry,
				// either live or disabled with a cause tooltip.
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
					// Reached only in the PAM edition, for windows or windowsdomain sync types
					// with full access. The entry has its own remoteApp category, so it forms a
					// group of its own.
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

				// The share entries below set their own url. Both dialog configs come from the
				// shared dialog helpers, and the grant messages embed the same getListOfAccounts
				// template action as in the grid menu.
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
				// A blank or missing ID adds nothing. Otherwise ID becomes a second RESOURCEID
				// parameter on the ownership URL.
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
				// The command control entry uses a literal role name and the same SSH helper
				// condition as the grid menu.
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

				// windowsdomain resources get a domain-details entry, disabled with an
				// enable-integration tooltip when the product details lookup returns null.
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

				// The two report entries close the full-access menu.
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
				// Without full access on a master server, only this Edit Resource entry is
				// returned. It has no url, emberAction or category.
				resourceActionDetails.put("title", I18NUserUtil.getMsg("java.GeneralTransformer.Edit_Resource")); // No I18N
				resourceActionDetails.put("action", "invokeMenuAction");  //No I18N
				resourceActionDetails.put("roleName", "Resource_Edit"); //No I18N
				resourceActionsArray.put(resourceActionDetails);
				resourceActionDetails = new JSONObject();
			}
		}

		else {
			// Slave server: the menu is listed disabled with the slave tooltip, whatever the
			// access value.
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


			// On a slave, the reset test checks only implementations for the OS type, not for the
			// sync type or a custom CLI. isEditDbAttr here also folds in the database category and
			// "complete" access.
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
			// On a slave, the command control entry is added disabled, without a title or action,
			// when the same role and SSH conditions hold.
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
		// Keeps the entries whose roleName the user holds and flags separators between category
		// groups.
		return checkRoleNameAndExcludeMenu(resourceActionsArray,request);
	}

	
	/* <This util method for generating the account action menu in user account view tab>  */
	public static JSONArray getAccountMenuUserAccountView(HttpServletRequest request) throws JSONException, Exception
        {
		// Builds the account menu for the user account view. It reads Ptrx_*-qualified parameters
		// rather than the PTRX_ names used by the grid menus. The account, password and resource
		// ids must parse, and the resource row must exist for its RESOURCEURL to be read. No
		// access level is consulted: on a master server every live action is offered, and role
		// filtering alone decides what is visible.
		JSONArray accountActionsArray = new JSONArray();
                JSONObject accountActionDetails = new JSONObject();
                JSONObject dialogConfig = new JSONObject();

		String userName = null;
                if(request.getUserPrincipal()		!= null)
                {
                	userName = request.getUserPrincipal().getName();
                }
                Long accId =Long.parseLong(request.getParameter("Ptrx_Account.ACCOUNTID"));
                String sysName= request.getParameter("Ptrx_Resource.RESOURCENAME");
                String accountName= request.getParameter("Ptrx_Account.LOGINNAME");
		// notes is read from the Ptrx_Password.PASSWORD parameter and defaults to an empty string
		// below. It then goes into the Edit Account URL as NOTES.
		String notes = request.getParameter("Ptrx_Password.PASSWORD");
                Long passwdId =Long.parseLong(request.getParameter("Ptrx_Account.PASSWDID"));
                Long sysId =Long.parseLong(request.getParameter("Ptrx_Account.RESOURCEID"));
                
                // Only RESOURCEURL is read from the resource row, and it defaults to an empty
                // string.
                Row row = PersistenceHandler.getValueFromTable("Ptrx_Resource", "RESOURCEID", new Long(sysId), null);
        	String resourceURL = (String) row.get("RESOURCEURL");
        	if (resourceURL == null)
        	{
                    resourceURL = "";
        	}

		String osType = PersistenceHandler.getOSType(sysId);
                String syncType = ResourceUtils.getSyncType(osType);
                // Both ids are exposed as request attributes for code that runs later in the same
                // request.
                request.setAttribute("AUTO_RES_ID", sysId);
                request.setAttribute("AUTO_ACC_ID", accId);
                // Certificate status is resolved from the resource id, and certificate accounts
                // replace the password change and verify entries below.
                boolean  isCertificateEnabled=ROPersistenceHandler.isCertificateType(sysId);
                if(isCertificateEnabled){
                        ResourceUtils.getCertificateFileName(passwdId) ;}
                        
				 if(notes == null){
                        notes = "";
                }
                // Master server, non-certificate account: Change Password first, then Verify only
                // when the user holds PasswordVerification_Basic. That role is tested here as well
                // as by the final filter.
                if(!ClientUtil.isSlave()){
                        if(!isCertificateEnabled){
                                accountActionDetails.put("roleName" , "PasswordReset_Basic" );
	                        accountActionDetails.put("title" , I18NUserUtil.getMsg(".index.Change_Password") );
	                        accountActionDetails.put("url", "/ChangePassword.ec?HOSTNAME="+ClientUtil.EncodeString(sysName)+"&USERACCOUNT="+ClientUtil.EncodeString(accountName)+"&UID=PasswordTab&ACCID="+accId);
	                        accountActionDetails.put("action", "invokeMenuAction");
	                        accountActionDetails.put("emberAction", "showUserActionInDialog" );
	                        accountActionDetails.put("category", "passwordReset");
	                        accountActionDetails.put("width", "550");
	                        accountActionsArray.put(accountActionDetails);
	                        accountActionDetails =  new JSONObject();
	
	                        if(request.isUserInRole(Roles.FeatureRole.get("PasswordVerification_Basic").roleName)){
					if(!ClientUtil.isSlave()){
						// Web Site Accounts, awsiam, and office365 on a non-Windows server get an
						// entry with no url whose title is the not-applicable message itself.
						if( "Web Site Accounts".equals(osType)|| "awsiam".equals(syncType) || ("office365".equals(syncType) && !(ClientUtil.isWindows))){
							accountActionDetails.put("roleName", "PasswordVerification_Basic");
		        	               	        accountActionDetails.put("title" , I18NUserUtil.getMsg("java.GeneralTransformer.Verify_Password_not_applicable") );
		                		        accountActionDetails.put("category", "passwordReset");
				                        accountActionsArray.put(accountActionDetails);
		                		        accountActionDetails =  new JSONObject();
							}else{
								accountActionDetails.put("roleName", "PasswordVerification_Basic");
								// The title switches to key verification when the account's
								// private key is both enabled and viewable by this user.
								boolean isPrivateKeyEnabled = ResourceUtils.isPrivateKeyEnabledForAccount(accId);
								boolean isPrivateKeyAvailable = ResourceUtils.isPrivateKeyAvailableForAccountWithViewPermission(accId);
								if(isPrivateKeyEnabled && isPrivateKeyAvailable){
									accountActionDetails.put("title" , I18NUserUtil.getMsg("java.HomeTabViewUtils.VerifyPassword.verify_key") );
								}
								else
									accountActionDetails.put("title" , I18NUserUtil.getMsg("java.GeneralTransformer.Verify_Password") );
								accountActionDetails.put("url", "/VerifyPassword.ec?ACCID="+accId);
		                        	        	accountActionDetails.put("action" , "invokeMenuAction");
		                                		accountActionDetails.put("category", "passwordReset");
								accountActionDetails.put("emberAction", "showUserActionInDialog" );
								accountActionDetails.put("width", "550");
		                        		        accountActionsArray.put(accountActionDetails);
		                                		accountActionDetails =  new JSONObject();
							}
						}else{
							accountActionDetails.put("roleName", "PasswordVerification_Basic");
							accountActionDetails.put("title" , I18NUserUtil.getMsg("java.GeneralTransformer.Verify_Password") );
	                        	                accountActionDetails.put("category", "passwordReset");
                	                		accountActionDetails.put("onMouseOverMethod", "Tip('"+I18NUserUtil.getMsg("java.GeneralTransformer.Slave_is_not_permitted_to")+"',this);");
			                                accountActionDetails.put("onMouseOutMethod", "UnTip(this);");
			                                accountActionsArray.put(accountActionDetails);
			                                accountActionDetails =  new JSONObject();
						}

					}
			}else{
	                        // Certificate accounts get an entry pointing at ChangeCertificate.cc,
	                        // followed by a verification entry whose title is the not-applicable
	                        // message.
	                        accountActionDetails.put("roleName", "PasswordReset_Basic_LITECertificateType");
                                accountActionDetails.put("title" , I18NUserUtil.getMsg("java.GeneralTransformer.Verify_Password") );
                                accountActionDetails.put("url", "/ChangeCertificate.cc?HOSTNAME="+ClientUtil.EncodeString(sysName)+"&USERACCOUNT="+ClientUtil.EncodeString(accountName)+"&UID=ResourceTabView&ACCID="+accId);
                                accountActionDetails.put("action", "invokeMenuAction");
                                accountActionDetails.put("emberAction", "showUserActionInDialog" );
                                accountActionDetails.put("width", "550");
                                accountActionsArray.put(accountActionDetails);
                                accountActionDetails =  new JSONObject();

				accountActionDetails.put("roleName", "PasswordVerification_Basic");
                                accountActionDetails.put("title" , I18NUserUtil.getMsg("java.GeneralTransformer.Verify_Password_not_applicable") );
                                accountActionDetails.put("category", "passwordReset");
                                accountActionsArray.put(accountActionDetails);
                                accountActionDetails =  new JSONObject();

			}
               } else {
                       	// Slave: Change Password and Verify are listed with the slave tooltip, but
                       	// without the disable class.
                       	accountActionDetails.put("roleName", "PasswordReset_Basic");
				accountActionDetails.put("onMouseOverMethod", "Tip('"+I18NUserUtil.getMsg("java.GeneralTransformer.Slave_is_not_permitted_to")+"',this);");
  				accountActionDetails.put("onMouseOutMethod", "UnTip(this);");
  				accountActionDetails.put("title" , I18NUserUtil.getMsg(".index.Change_Password") );
                		accountActionsArray.put(accountActionDetails);
                		accountActionDetails =  new JSONObject();
	
				accountActionDetails.put("roleName", "PasswordVerification_Basic");
				accountActionDetails.put("onMouseOverMethod", "Tip('"+I18NUserUtil.getMsg("java.GeneralTransformer.Slave_is_not_permitted_to")+"',this);");
  				accountActionDetails.put("onMouseOutMethod", "UnTip(this);");
  				accountActionDetails.put("title" , I18NUserUtil.getMsg("java.GeneralTransformer.Verify_Password") );
                		accountActionDetails.put("category", "passwordReset");
                		accountActionsArray.put(accountActionDetails);
                		accountActionDetails =  new JSONObject();
               }
	//History of accounts Menu
						String labelName = I18NUserUtil.getMsg("java.ChartController.Password");
						if(osType != null && osType.equals("License Store")){
							labelName = I18NUserUtil.getMsg("java.GeneralTransformer.License_Store");
						}
						else if(osType != null && osType.equals("File Store")){
							labelName = I18NUserUtil.getMsg("java.GeneralTransformer.File_Store");
						}
						else if(osType != null && osType.equals("Key Store")){
							labelName = I18NUserUtil.getMsg("java.GeneralTransformer.Key_Store");
						}
                		accountActionDetails.put("roleName", "AllUsers");
                		accountActionDetails.put("title" , labelName+I18NUserUtil.getMsg("java.GeneralTransformer._History") );
                		accountActionDetails.put("url", "/ViewHistoryView.ec?ACCOUNTID=" + accId + "&ACCOUNTNAME=" +IAMEncoder.encodeURL(accountName) + "&RESOURCENAME=" +IAMEncoder.encodeURL(sysName));
                		accountActionDetails.put("action", "invokeMenuAction");
                		accountActionDetails.put("emberAction", "showUserActionInDialog" );
                		accountActionDetails.put("width", "1000" );
                		accountActionDetails.put("category", "passwordReset");
	                	accountActionsArray.put(accountActionDetails);
        	        	accountActionDetails =  new JSONObject();
		/*Copy Passcard Link*/
	
	                	String link = PMPUtils.getPasscardLink(request, accId);
	                	accountActionDetails.put("action", "invokeMenuAction");
	                	accountActionDetails.put("emberAction", "executeJsFunc");
	                	accountActionDetails.put("title", I18NUserUtil.getMsg("jsp.HomeTabView.Copy_passcard_link"));
	                	accountActionDetails.put("category", "copyPasscard");
	                	accountActionDetails.put("executeFunc", "CopyUserToClipBoardPasscard('"+link+"')" );
	                	accountActionsArray.put(accountActionDetails);
	                	accountActionDetails =  new JSONObject();
	
	                	// Attributes come from ResourceTransformer here. A failure is ignored, so
	                	// props stays empty and the Edit URL carries no extra fields.
	                	if (!ClientUtil.isSlave()){
					Properties props = new Properties();
	                	        try {
	                        		props = 	ResourceTransformer.getUserAccountAttributesList(accId);
	                		}
					//Ignore if no properties available 
	                        	catch (Exception e){
	                		}
					String appendAccAttrs = "";
					if(props != null){
						Enumeration prps = props.propertyNames();
						while(prps.hasMoreElements()) {
							String key = prps.nextElement().toString();
							if((key != null) && (!key.equals(""))){
								String value = props.getProperty(key).toString();
								if(value!=null){
									appendAccAttrs=appendAccAttrs+"&"+key+"="+IAMEncoder.encodeURL(value);
								}
							}
						}
					}
                		        accountActionDetails.put("roleName", "UserAccount_Edit");
                		        accountActionDetails.put("title" , I18NUserUtil.getMsg("java.GeneralTransformer.Edit_Account") );
                		        // Same URL layout as the grid Edit Account entry, but the dialog
                		        // width is 700 instead of 850.
                		        accountActionDetails.put("url" , "/EditAccount.ec?OSTYPE="+ClientUtil.EncodeString(osType)+"&ACCOUNTID="+accId+"&RESOURCENAME="+ClientUtil.EncodeString(sysName)+"&ACCOUNTNAME="+ClientUtil.EncodeString(accountName)+"&NOTES="+ClientUtil.EncodeString(notes)+appendAccAttrs);
                		        accountActionDetails.put("action",       "invokeMenuAction");
                		        accountActionDetails.put("emberAction", "showUserActionInDialog" );
                		        accountActionDetails.put("category",      "editCopyMove");
                		        accountActionDetails.put("width", "700");
                		        accountActionsArray.put(accountActionDetails);
                		        accountActionDetails =  new JSONObject();
                		}
                		else{
                	                accountActionDetails.put("roleName", "UserAccount_Edit");
                	                accountActionDetails.put("onMouseOverMethod", "Tip('"+I18NUserUtil.getMsg("java.GeneralTransformer.Slave_is_not_permitted_to")+"',this);");
                			accountActionDetails.put("onMouseOutMethod", "UnTip(this);");
                			accountActionDetails.put("title" , I18NUserUtil.getMsg("java.GeneralTransformer.Edit_Account") );
                			accountActionDetails.put("category" , "editCopyMove" );
                			accountActionsArray.put(accountActionDetails);
                			accountActionDetails =  new JSONObject();
                		}
				// Delete is added only on a master server. The slave variant is built in the share
				// block below.
				if(!ClientUtil.isSlave()){
					accountActionDetails = new JSONObject();
					String url = "DeleteAccounts.ec?ACCOUNTID="+accId;
					accountActionDetails.put("roleName", "UserAccount_Delete");
					accountActionDetails.put("title", I18NUserUtil.getMsg("pmp.mid.Delete_Account"));
					accountActionDetails.put("url", url);
					accountActionDetails.put("action", "invokeMenuAction");
                		        accountActionDetails.put("emberAction", "showUserActionInDialog" );
					accountActionDetails.put("width", "550");
					accountActionDetails.put("httpMethod", "POST");
					accountActionDetails.put("category", "editCopyMove");
					accountActionsArray.put(accountActionDetails);
					accountActionDetails =  new JSONObject();
				}
		                                String userAccount="", resourceOwner="";
						// On a master server, the share entries use the same dialog helpers and
						// grant messages as the grid account menu. On a slave, both share entries
						// and Delete are shown without links.
						if (!ClientUtil.isSlave()) {
		
		                                request.getParameter("ACTION_SOURCE");
		
		 				userAccount = IAMEncoder.encodeHTMLAttribute(PMPUtils.getAccountName(accId));
		                                PersistenceHandler.getResourceName(PMPNotificationUtils.getResourceId(accId));
		                                resourceOwner = PMPUtils.getResourceOwner(PMPNotificationUtils.getResourceId(accId).longValue());
		                                I18NUserUtil.getMsg("jsp.admin.users.UserSharing.To_share_the_password");
		                                accountActionDetails.put("url","AccountToUserSharedFilterTable.ec?OPERATIONTYPE=accountUserShare&ACCOUNTID="+accId+"&USERNAME=" + ClientUtil.EncodeString(userName) + "&SYSNAME=" + ClientUtil.EncodeString(sysName) + "&USERACCOUNT=" + ClientUtil.EncodeString(accountName));
		                                accountActionDetails.put("params", "OPERATIONTYPE=accountUserShare&ACCOUNTID="+accId+"&USERNAME=" + ClientUtil.EncodeString(userName) + "&SYSNAME=" + ClientUtil.EncodeString(sysName) + "&USERACCOUNT=" + ClientUtil.EncodeString(accountName));
		                                accountActionDetails.put("emberAction", "UserPerfShare");
		                                dialogConfig = getUserPerfDialogJson(I18NUserUtil.getMsg("java.UserViewUtils.Share_Owned_By_To_Other_Users",userAccount,resourceOwner));
						accountActionDetails.put("dialogConfig",dialogConfig);
		                                accountActionDetails.put("shareGrantMessage",I18NUserUtil.getMsg("java.UserViewUtils.Grant_Permission_message_accounts",userAccount));
					
		                                accountActionDetails.put("roleName", "UserAccount_Share_WithUser");
		                                accountActionDetails.put("title" , I18NUserUtil.getMsg("java.GeneralTransformer.Share_to_Users") );
		                                accountActionDetails.put("action",       "invokeMenuAction");
		                                accountActionDetails.put("category",     "share");
		                                accountActionDetails.put("width",        "700");
		                                accountActionsArray.put(accountActionDetails);
		                                accountActionDetails =  new JSONObject();

		                                request.getParameter("ACTION_SOURCE");

						userAccount = IAMEncoder.encodeHTMLAttribute(PMPUtils.getAccountName(accId));
		                                PersistenceHandler.getResourceName(PMPNotificationUtils.getResourceId(accId));
		                                resourceOwner = PMPUtils.getResourceOwner(PMPNotificationUtils.getResourceId(accId).longValue());
		                                I18NUserUtil.getMsg("jsp.admin.users.UserSharing.To_share_the_password_usergroup");
		                                accountActionDetails.put("url","AccountToUserGroupSharedFilterTable.ec?OPERATIONTYPE=accountUserGroupShare&ACCOUNTID="+accId+"&USERNAME=" + ClientUtil.EncodeString(userName) + "&SYSNAME=" + ClientUtil.EncodeString(sysName) + "&USERACCOUNT=" + ClientUtil.EncodeString(accountName));
		                                accountActionDetails.put("params", "OPERATIONTYPE=accountUserGroupShare&ACCOUNTID="+accId+"&USERNAME=" + ClientUtil.EncodeString(userName) + "&SYSNAME=" + ClientUtil.EncodeString(sysName) + "&USERACCOUNT=" + ClientUtil.EncodeString(accountName));
		                                accountActionDetails.put("emberAction", "UserPerfShare");
		                                dialogConfig = getUserGroupPerfDialogJson(I18NUserUtil.getMsg("java.UserViewUtils.Share_Owned_By_To_Other_User_Groups",userAccount,resourceOwner));
						accountActionDetails.put("dialogConfig",dialogConfig);
		                                accountActionDetails.put("shareGrantMessage",I18NUserUtil.getMsg("java.UserViewUtils.Grant_Permission_message_accounts_usergroup",userAccount));
		
		                                accountActionDetails.put("roleName", "UserAccount_Share_WithUserGroup");
		                                accountActionDetails.put("title" , I18NUserUtil.getMsg("java.GeneralTransformer.Share_to_User_Groups") );
		                                accountActionDetails.put("action",   "invokeMenuAction");
		                                accountActionDetails.put("width",    "700");
		                                accountActionDetails.put("category", "share");
		                                accountActionsArray.put(accountActionDetails);
		                                accountActionDetails =  new JSONObject();
					}	
				
		
						else {
						accountActionDetails.put("roleName", "UserAccount_Share_WithUser");
                                                accountActionDetails.put("onMouseOverMethod", "Tip('"+I18NUserUtil.getMsg("java.GeneralTransformer.Slave_is_not_permitted_to")+"',this);");
                                                accountActionDetails.put("onMouseOutMethod", "UnTip(this);");
                                                accountActionDetails.put("title" , I18NUserUtil.getMsg("java.GeneralTransformer.Share_to_Users") );
                                                accountActionDetails.put("category" , "share" );
                                                accountActionsArray.put(accountActionDetails);
                                                accountActionDetails =  new JSONObject();
		
                                                accountActionDetails.put("roleName", "UserAccount_Share_WithUserGroup");
                                                accountActionDetails.put("onMouseOverMethod", "Tip('"+I18NUserUtil.getMsg("java.GeneralTransformer.Slave_is_not_permitted_to")+"',this);");
                                                accountActionDetails.put("onMouseOutMethod", "UnTip(this);");
                                                accountActionDetails.put("title" , I18NUserUtil.getMsg("java.GeneralTransformer.Share_to_User_Groups") );
                                                accountActionDetails.put("category" , "share" );
                                                accountActionsArray.put(accountActionDetails);
                                                accountActionDetails =  new JSONObject();
		
						accountActionDetails.put("roleName", "UserAccount_Delete");
						accountActionDetails.put("title", I18NUserUtil.getMsg("pmp.mid.Delete_Account") );
						accountActionDetails.put("onMouseOverMethod", "Tip('"+I18NUserUtil.getMsg("java.GeneralTransformer.Slave_is_not_permitted_to")+"',this);");
						accountActionDetails.put("onMouseOutMethod", "UnTip(this);");
						accountActionDetails.put("category", "deleteAccount");
						accountActionsArray.put(accountActionDetails);	
						accountActionDetails =  new JSONObject();
					}
		return checkRoleNameAndExcludeMenu(accountActionsArray,request);
	}

	/**
	 * Builds the action menu for a user group row from GROUPID and GROUPNAME. On a master server,
	 * the edit, settings and export-settings entries link to dialogs with the encoded group id,
	 * and an organization entry is added when MSP is enabled and the thread carries an MSP
	 * organization. A slave gets the same items disabled.
	 */
	public static JSONArray getUserGroupActions(HttpServletRequest request) throws JSONException,Exception {
		JSONArray userGroupActionsArray = new JSONArray();
		JSONObject userGroupActionDetails = new JSONObject();
		String groupId = request.getParameter("GROUPID");
		String groupName = request.getParameter("GROUPNAME");
		request.getParameter("GROUPDESC");
		if(!ClientUtil.isSlave()){
			userGroupActionDetails.put("roleName", Roles.FeatureRole.get("UserGroup_Edit").roleName);
			userGroupActionDetails.put("title", I18NUserUtil.getMsg("jsp.admin.users.usergroups.EditUserGroup.Edit_User__Group"));
			userGroupActionDetails.put("url", "/AddUserGroupDialog.ec?operation=edit&GROUPID="+IAMEncoder.encodeURL(groupId));
			userGroupActionDetails.put("action", "invokeMenuAction");
			userGroupActionDetails.put("emberAction", "showUserActionInDialog");
			userGroupActionDetails.put("width", "500");
			userGroupActionDetails.put("category", "editGroup");
			userGroupActionsArray.put(userGroupActionDetails);

			userGroupActionDetails = new JSONObject();
			userGroupActionDetails.put("roleName", Roles.FeatureRole.get("UserGroup_Settings").roleName);
			userGroupActionDetails.put("title", I18NUserUtil.getMsg("pmp.vct.User_Settings"));
			userGroupActionDetails.put("url", "/UserSetting.ec?GROUPID="+IAMEncoder.encodeURL(groupId));
			userGroupActionDetails.put("action", "invokeMenuAction");
			userGroupActionDetails.put("emberAction", "showUserActionInDialog");
			userGroupActionDetails.put("width", "840");
			userGroupActionDetails.put("category", "settings");
			userGroupActionsArray.put(userGroupActionDetails);

			userGroupActionDetails = new JSONObject();
			userGroupActionDetails.put("roleName", Roles.FeatureRole.get("ExportPassword_Settings").roleName);
			userGroupActionDetails.put("title", I18NUserUtil.getMsg("jsp.admin.pmpoffline.Export_Passwords_Settings"));
			// The export settings dialog receives the group id under the USER_ID parameter name.
			userGroupActionDetails.put("url", "/OfflineUserGroupSettings.ec?USER_ID="+IAMEncoder.encodeURL(groupId));
			userGroupActionDetails.put("action", "invokeMenuAction");
			userGroupActionDetails.put("emberAction", "showUserActionInDialog");
			userGroupActionDetails.put("category", "settings");
			userGroupActionDetails.put("width", "700");
			userGroupActionsArray.put(userGroupActionDetails);

			userGroupActionDetails = new JSONObject();
			// The organization entry depends on the MSP flag and on the organization bound to the
			// current thread.
			if(MSPUtil.isMSPEnabled && MSPUtil.isMSPOrgInThread()){
				userGroupActionDetails.put("roleName", Roles.FeatureRole.get("MSPOrg_Add_Managers").roleName);
				userGroupActionDetails.put("title", I18NUserUtil.getMsg("java.GeneralTransformer.Manage_Organization"));
				userGroupActionDetails.put("url", "/UserGroupOrganizationManage.ec?GROUPNAME="+IAMEncoder.encodeURL(groupName)+"&USERGROUP_ID="+IAMEncoder.encodeURL(groupId));
				userGroupActionDetails.put("action", "invokeMenuAction");
				userGroupActionDetails.put("emberAction", "showUserActionInDialog");
				userGroupActionDetails.put("width", "700");
				userGroupActionDetails.put("category", "settings");
				userGroupActionsArray.put(userGroupActionDetails);
			}
		}else{
			userGroupActionDetails.put("roleName", Roles.FeatureRole.get("UserGroup_Edit").roleName);
			userGroupActionDetails.put("onMouseOverMethod", "Tip('"+I18NUserUtil.getMsg("java.GeneralTransformer.Slave_is_not_permitted_to")+"',this);");
			userGroupActionDetails.put("onMouseOutMethod", "UnTip(this);");
			userGroupActionDetails.put("title", I18NUserUtil.getMsg("jsp.admin.users.usergroups.EditUserGroup.Edit_User__Group"));
			userGroupActionDetails.put("class", "disable");
			userGroupActionDetails.put("category", "settings");
			userGroupActionsArray.put(userGroupActionDetails);
			
			userGroupActionDetails = new JSONObject();
			userGroupActionDetails.put("roleName", Roles.FeatureRole.get("UserGroup_Settings").roleName);
			userGroupActionDetails.put("onMouseOverMethod", "Tip('"+I18NUserUtil.getMsg("java.GeneralTransformer.Slave_is_not_permitted_to")+"',this);");
			userGroupActionDetails.put("onMouseOutMethod", "UnTip(this);");
			userGroupActionDetails.put("title", I18NUserUtil.getMsg("pmp.vct.User_Settings"));
			userGroupActionDetails.put("class", "disable");
			userGroupActionDetails.put("category", "settings");
			userGroupActionsArray.put(userGroupActionDetails);
			
			userGroupActionDetails = new JSONObject();
			userGroupActionDetails.put("roleName", Roles.FeatureRole.get("ExportPassword_Settings").roleName);
			userGroupActionDetails.put("onMouseOverMethod", "Tip('"+I18NUserUtil.getMsg("java.GeneralTransformer.Slave_is_not_permitted_to")+"',this);");
			userGroupActionDetails.put("onMouseOutMethod", "UnTip(this);");
			userGroupActionDetails.put("title", I18NUserUtil.getMsg("jsp.admin.pmpoffline.Export_Passwords_Settings"));
			userGroupActionDetails.put("class", "disable");
			userGroupActionDetails.put("category", "settings");
			userGroupActionsArray.put(userGroupActionDetails);
						
			userGroupActionDetails = new JSONObject();
			// The slave variant of the organization entry uses the Orgn_Access title instead of
			// Manage_Organization.
			if(MSPUtil.isMSPEnabled && MSPUtil.isMSPOrgInThread()){
				userGroupActionDetails.put("roleName", Roles.FeatureRole.get("MSPOrg_Add_Managers").roleName);
				userGroupActionDetails.put("onMouseOverMethod", "Tip('"+I18NUserUtil.getMsg("java.GeneralTransformer.Slave_is_not_permitted_to")+"',this);");
				userGroupActionDetails.put("onMouseOutMethod", "UnTip(this);");
				userGroupActionDetails.put("title", I18NUserUtil.getMsg("pmp.vct.Orgn_Access"));
				userGroupActionDetails.put("class", "disable");
				userGroupActionDetails.put("category", "settings");
				userGroupActionsArray.put(userGroupActionDetails);
			}
		}
		return checkRoleNameAndExcludeMenu(userGroupActionsArray, request);
	}

	/**
	 * Builds the action menu for an organization row; ORGID must parse as a long. On a master
	 * server the edit entry is always present, and the other actions appear only for organizations
	 * that OrganizationUtil does not mark as MSP. On a slave, six disabled entries are returned.
	 * None of these entries has a category, so the role filter never inserts separators.
	 */
	public static JSONArray  getOrganizationActions(HttpServletRequest request) throws JSONException,Exception {
		JSONArray orgActionsArray = new JSONArray();
		JSONObject orgActionDetails = null;
		Long userID =PersistenceHandler.getUserId(request);
		Long orgId =  new Long(request.getParameter("ORGID"));
		String orgName = request.getParameter("ORGNAME");
		String orgLoginUrl = request.getParameter("LOGINURL");
		String accMgrId = request.getParameter("CONTACTNAME"); // AccMgtID actually
		String dept = request.getParameter("DEPT");
		String location = request.getParameter("LOCATION");
		String city = request.getParameter("CITY");
		String state = request.getParameter("STATE");
		String country = request.getParameter("COUNTRY");
		String zipCode = request.getParameter("ZIPCODE");
		// This method tests ClientUtil.isSlaveServer() rather than the isSlave value the other
		// builders use.
		if(!ClientUtil.isSlaveServer()) {
			//Edit Organizations
			String params = "&ORGNAME="+IAMEncoder.encodeURL(orgName)+"&LOGINURL="+IAMEncoder.encodeURL(orgLoginUrl)+"&CONTACTNAME="+IAMEncoder.encodeURL(accMgrId)+"&DEPT="+IAMEncoder.encodeURL(dept)+"&LOCATION="+IAMEncoder.encodeURL(location)+"&CITY="+IAMEncoder.encodeURL(city)+"&STATE="+IAMEncoder.encodeURL(state)+"&COUNTRY="+IAMEncoder.encodeURL(country)+"&ZIPCODE="+IAMEncoder.encodeURL(zipCode);
			// params repeats every organization field, each one URL-encoded, and is appended to
			// the edit, manage and manage-user-group URLs.
			orgActionDetails = new JSONObject();
			orgActionDetails.put("roleName", Roles.FeatureRole.get("MSPOrg_Manage").roleName);
			orgActionDetails.put("title", I18NUserUtil.getMsg("java.GeneralTransformer.Edit_Organization"));
			orgActionDetails.put("url", "/EditOrganization.ec?ORGID="+orgId+params);
			orgActionDetails.put("action", "invokeMenuAction");
			orgActionDetails.put("emberAction", "showUserActionInDialog");
			orgActionDetails.put("width", "800");
			orgActionsArray.put(orgActionDetails);

			boolean isMSPOrg = OrganizationUtil.isOrganizationMSP(orgId);
			if(!isMSPOrg){
				//Delete Organization
				orgActionDetails = new JSONObject();
				orgActionDetails.put("roleName", Roles.FeatureRole.get("MSPOrg_Manage").roleName);
				orgActionDetails.put("title", I18NUserUtil.getMsg("pmp.msp.Organization_Delete_Menu"));
				// Delete is live only when AuthorizationUtil reports the organization as
				// accessible to this user. Otherwise it stays listed, but disabled with a
				// manage-permission tooltip.
				if (AuthorizationUtil.isOrganizationAccessible(userID,orgId)) {
					orgActionDetails.put("action", "invokeMenuAction");
					orgActionDetails.put("emberAction", "deleteOrgConfirmAction");	
					orgActionDetails.put("url", "/jsp/xmlhttp/OrgAjaxResponse.jsp?RequestType=DeleteOrganization&ORGID="+orgId);
				}else{	//To display that the user cannot delete organization.
					orgActionDetails.put("onMouseOverMethod", "Tip('"+I18NUserUtil.getMsg("Org.need_manage_permission")+"',this);");
					orgActionDetails.put("onMouseOutMethod", "UnTip(this);");
					orgActionDetails.put("class", "disable");
				}
				orgActionsArray.put(orgActionDetails);
				//Manage Organizations
				if(PMPUserUtil.getCountOfUsersContainingFeatureRole(Roles.FeatureRole.get("MSPOrg_Add_Managers").roleName,false,true) >= 3){
					orgActionDetails = new JSONObject();
					orgActionDetails.put("roleName", Roles.FeatureRole.get("MSPOrg_Add_Managers").roleName);
					orgActionDetails.put("title", I18NUserUtil.getMsg("java.GeneralTransformer.Manage_Organization"));
					orgActionDetails.put("url", "/ManageOrganization.ec?ORGID="+orgId+params);
					orgActionDetails.put("action", "invokeMenuAction");
					orgActionDetails.put("emberAction", "showUserActionInDialog");
					orgActionDetails.put("width", "750");
					orgActionsArray.put(orgActionDetails);
				}else{
					orgActionDetails = new JSONObject();
					orgActionDetails.put("roleName", Roles.FeatureRole.get("MSPOrg_Add_Managers").roleName);
					orgActionDetails.put("onMouseOverMethod", 
							"Tip('"+I18NUserUtil.getMsg("java.GeneralTransformer.Manage_Organization_cannot_done_with_lessAdmins")+"',this);");
					orgActionDetails.put("onMouseOutMethod", "UnTip(this);");
					orgActionDetails.put("title", I18NUserUtil.getMsg("java.GeneralTransformer.Manage_Organization"));
					orgActionDetails.put("class", "disable");
					orgActionsArray.put(orgActionDetails);
				}
				//Manage Organizations UG
				orgActionDetails = new JSONObject();
				orgActionDetails.put("roleName", Roles.FeatureRole.get("MSPOrg_Add_Managers").roleName);
				orgActionDetails.put("title", I18NUserUtil.getMsg("java.GeneralTransformer.Manage_Organization_UG"));
				orgActionDetails.put("url", "/ManageOrganizationUserGroup.ec?ORGID="+orgId+params);
				orgActionDetails.put("action", "invokeMenuAction");
				orgActionDetails.put("emberAction", "showUserActionInDialog");
				orgActionDetails.put("width", "750");
				orgActionsArray.put(orgActionDetails);
				//Pending requests
				orgActionDetails = new JSONObject();
				orgActionDetails.put("roleName", Roles.FeatureRole.get("MSPOrg_Approve").roleName);
				orgActionDetails.put("action", "invokeMenuAction");
				orgActionDetails.put("title", I18NUserUtil.getMsg("jsp.admin.organizations.PendingOrgManageRequests"));
				// Pending requests open a table dialog by view name, with the organization id
				// passed as a view parameter.
				orgActionDetails.put("emberAction", "showTableInDialog");
				orgActionDetails.put("width", "1200");
				orgActionDetails.put("viewName", "OrganizationRequestList");
				orgActionDetails.put("viewParams", "ORGANIZATIONID="+orgId);
				orgActionsArray.put(orgActionDetails);
				//Pending requests USER Group
				orgActionDetails = new JSONObject();
				orgActionDetails.put("roleName", Roles.FeatureRole.get("MSPOrg_Approve").roleName);
				orgActionDetails.put("action", "invokeMenuAction");
				orgActionDetails.put("title", I18NUserUtil.getMsg("jsp.admin.organizations.PendingOrgManageRequests_UG"));
				orgActionDetails.put("emberAction", "showTableInDialog");
				orgActionDetails.put("width", "1200");
				orgActionDetails.put("viewName", "UserGroupOrganizationRequestList");
				orgActionDetails.put("viewParams", "ORGANIZATIONID="+orgId);
				orgActionsArray.put(orgActionDetails);

				// Transfer
						orgActionDetails = new JSONObject();
						orgActionDetails.put("roleName", Roles.FeatureRole.get("MSPOrg_Manage").roleName);
						orgActionDetails.put("title", I18NUserUtil.getMsg("pmp.mid.Transfer_Resources"));
						// The transfer URL also carries the encoded organization name and the id
						// of the logged-in user.
						orgActionDetails.put("url", "/TransferOrganizationResources.ec?ORGID="+orgId+"&ORGNAME="+IAMEncoder.encodeURL(orgName)+"&LOGINUSERID="+IAMEncoder.encodeURL(userID.toString()));
						orgActionDetails.put("action", "invokeMenuAction");
						orgActionDetails.put("emberAction", "showUserActionInDialog");
						orgActionDetails.put("width", "500");
						orgActionsArray.put(orgActionDetails);
				
				//Sync user groups
				orgActionDetails = new JSONObject();
				orgActionDetails.put("roleName", Roles.FeatureRole.get("MSPOrg_Manage").roleName);
				orgActionDetails.put("title", I18NUserUtil.getMsg("jsp.admin.org.usergroup_sync"));
				// Sync runs a JavaScript call with the organization id in single quotes. The id is
				// numeric because ORGID was parsed above.
				orgActionDetails.put("jsMethod", "syncClientOrg('"+orgId+"');");
				orgActionDetails.put("action", "invokeMenuAction");
				orgActionDetails.put("emberAction", "executeJsFunctionSendRequest");
				orgActionDetails.put("width", "1000");
				orgActionsArray.put(orgActionDetails);
			}
		}else{
			//Edit Organizations
			orgActionDetails = new JSONObject();
			orgActionDetails.put("roleName", Roles.FeatureRole.get("MSPOrg_Manage").roleName);
			orgActionDetails.put("onMouseOverMethod", "Tip('"+I18NUserUtil.getMsg("java.GeneralTransformer.Slave_is_not_permitted_to")+"',this);");
			orgActionDetails.put("onMouseOutMethod", "UnTip(this);");
			orgActionDetails.put("title", I18NUserUtil.getMsg("java.GeneralTransformer.Edit_Organization"));
			orgActionDetails.put("class", "disable");
			orgActionsArray.put(orgActionDetails);
			//Delete Organization
			orgActionDetails = new JSONObject();
			orgActionDetails.put("roleName", Roles.FeatureRole.get("MSPOrg_Manage").roleName);
			orgActionDetails.put("onMouseOverMethod", "Tip('"+I18NUserUtil.getMsg("java.GeneralTransformer.Slave_is_not_permitted_to")+"',this);");
			orgActionDetails.put("onMouseOutMethod", "UnTip(this);");
			orgActionDetails.put("title", I18NUserUtil.getMsg("pmp.msp.Organization_Delete_Menu"));
			orgActionDetails.put("class", "disable");
			orgActionsArray.put(orgActionDetails);
			//Manage Organizations
			orgActionDetails = new JSONObject();
			orgActionDetails.put("roleName", Roles.FeatureRole.get("MSPOrg_Add_Managers").roleName);
			orgActionDetails.put("onMouseOverMethod", "Tip('"+I18NUserUtil.getMsg("java.GeneralTransformer.Slave_is_not_permitted_to")+"',this);");
			orgActionDetails.put("onMouseOutMethod", "UnTip(this);");
			orgActionDetails.put("title", I18NUserUtil.getMsg("java.GeneralTransformer.Manage_Organization"));
			orgActionDetails.put("class", "disable");
			orgActionsArray.put(orgActionDetails);
			// Transfer
			orgActionDetails = new JSONObject();
			orgActionDetails.put("roleName", Roles.FeatureRole.get("MSPOrg_Manage").roleName);
			orgActionDetails.put("onMouseOverMethod", "Tip('"+I18NUserUtil.getMsg("java.GeneralTransformer.Slave_is_not_permitted_to")+"',this);");
			orgActionDetails.put("onMouseOutMethod", "UnTip(this);");
			orgActionDetails.put("title", I18NUserUtil.getMsg("pmp.mid.Transfer_Resources"));
			orgActionDetails.put("class", "disable");
			orgActionsArray.put(orgActionDetails);
			//Pending requests
			orgActionDetails = new JSONObject();
			orgActionDetails.put("roleName", Roles.FeatureRole.get("MSPOrg_Approve").roleName);
			orgActionDetails.put("onMouseOverMethod", "Tip('"+I18NUserUtil.getMsg("java.GeneralTransformer.Slave_is_not_permitted_to")+"',this);");
			orgActionDetails.put("onMouseOutMethod", "UnTip(this);");
			orgActionDetails.put("title", I18NUserUtil.getMsg("jsp.admin.organizations.ManagePendingRequests"));
			orgActionDetails.put("class", "disable");
			orgActionsArray.put(orgActionDetails);
			//Sync user groups
			orgActionDetails = new JSONObject();
			orgActionDetails.put("roleName", Roles.FeatureRole.get("MSPOrg_Manage").roleName);
			orgActionDetails.put("onMouseOverMethod", "Tip('"+I18NUserUtil.getMsg("java.GeneralTransformer.Slave_is_not_permitted_to")+"',this);");
			orgActionDetails.put("onMouseOutMethod", "UnTip(this);");
			orgActionDetails.put("title", I18NUserUtil.getMsg("jsp.admin.org.usergroup_sync"));
			orgActionDetails.put("class", "disable");
			orgActionsArray.put(orgActionDetails);
		}
		return checkRoleNameAndExcludeMenu(orgActionsArray, request);
	}

	/**
	 * Builds the schedule action menu entries for the home tab view.
	 */
	public static JSONArray getScheduleActions(HttpServletRequest request) throws JSONException, Exception
	{
		// SCHEDULETYPEID, SCHEDULE_ID1, TASK_ID1, INSTANCE_ID and ADMIN_STATUS must parse as
		// numbers, SCHEDULE_TIME must match yyyy-MM-dd HH:mm:ss, and ACTION_SOURCE must be
		// present. Otherwise the method throws before building anything.
		JSONArray scheduleArray = new JSONArray();
		JSONObject scheduleDetails = new JSONObject();
		String resAuditName = request.getParameter("DISPLAYNAME");
		String scheduleDisplayName = request.getParameter("TRANSLATEDLANGUAGE");
		// resAuditName is rebuilt from TRANSLATEDLANGUAGE with single quotes escaped, then
		// JavaScript-encoded and given a translated (Schedule) suffix. It is placed inside
		// single-quoted arguments of the jsMethod strings below.
		resAuditName = ClientUtil.escapeChars(scheduleDisplayName, "'");
		scheduleDisplayName = ClientUtil.escapeChars(scheduleDisplayName,"'");
		String imgTitle = "";
		resAuditName = IAMEncoder.encodeJavaScript(resAuditName)+" ("+I18NUtil.getMsg("java.PasswordRotationController.Schedule")+")";


		int typeId = Integer.parseInt(request.getParameter("SCHEDULETYPEID"));
		String scheduleName = request.getParameter("SCHEDULE_NAME");
		Long scheduleID = Long.parseLong(request.getParameter("SCHEDULE_ID1"));
		Long taskID = Long.parseLong(request.getParameter("TASK_ID1"));
		Long instanceID = Long.parseLong(request.getParameter("INSTANCE_ID"));
		int admStatus = Integer.parseInt(request.getParameter("ADMIN_STATUS"));
		String schName = request.getParameter("SCHEDULE_NAME");
		Long userID = PersistenceHandler.getUserId(request);
		String scheduleCreatedUser = "";
		String viewName = request.getParameter("ACTION_SOURCE");
		SimpleDateFormat formatter =  new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		Date nextSchTime = formatter.parse(request.getParameter("SCHEDULE_TIME"));
		String url = "";
		// rowIdx stays 0 and is passed as the first argument of the enable, disable and delete
		// calls.
		int rowIdx=0;
		List<String> roleName = null;
		// The creator's name is sent only for the two user-created schedule views. Other views
		// pass an empty string.
		if(viewName.equals("UserCreatedScheduleListView") || viewName.equals("SuperAdminUserCreatedScheduleListView")) {
			scheduleCreatedUser = request.getParameter("CREATEDUSERFULLNAME");
		}
		// The details JSON supplies the edit url or "-", optional multi-edit urls with a width, a
		// role, and the isSystemSchedule and isDeleteEnable flags used below. Those two flags are
		// read with getBoolean, which throws if a key is absent.
		JSONObject json = ViewScheduleDetails.viewScheduleDetails(schName, scheduleID, taskID, instanceID, true, userID, scheduleCreatedUser, typeId,scheduleDisplayName);
		ArrayList<String> grpName = ADSyncDetails.getScheduledGroups(scheduleID);
		roleName = new ArrayList<String>();
		roleName.add("ScheduleManagement");
		// nextSchTime is appended in Date.toString() form, without being formatted again or
		// encoded. Each scheduled group becomes a repeated parameter: groups A and B give
		// &scheduledGroups=A&scheduledGroups=B.
		url = "/ViewScheduleDetails.ec?scheduleName="+IAMEncoder.encodeURL(scheduleName)+"&scheduleID="+scheduleID+"&taskID="+taskID+"&instanceID="+instanceID+"&nextSchTime="+nextSchTime+"&scheduleCreatedUser="+IAMEncoder.encodeURL(scheduleCreatedUser);
		for (int i = 0; i < grpName.size(); i++) {
			url += "&scheduledGroups=" + IAMEncoder.encodeURL(grpName.get(i));
		}
		url += "&scheduleTypeId="+typeId+"&schDisplayName="+IAMEncoder.encodeURL(scheduleDisplayName);
		// roleName is a list: ScheduleManagement, plus the schedule's own role when one is given.
		// JSONObject.put wraps the list as a JSONArray, and checkRoleNameAndExcludeMenu keeps an
		// entry if the user holds any one of its roles.
		if(json.has("roleName")) {
			roleName.add(json.getString("roleName"));
		}
		// Live actions need a master server that is either not a PostgreSQL slave or, if it is
		// one, is handling a schedule type outside skipPgSlaveServerList. For example, type 104 on
		// a PostgreSQL slave falls to the disabled set at the end.
		if(!ClientUtil.isSlave && (!ClientUtil.isPGSQLSlave ||(ClientUtil.isPGSQLSlave && !skipPgSlaveServerList.contains(typeId)))) {
			// The last group id parameter present in the request wins
			Iterator it = groupIdList.iterator();
			Long groupId = null;
			while(it.hasNext()) {
				// Example: with GROUPID2=7 and GROUPID5=9 in the request, groupId ends as 9. With
				// none present it stays null.
				String tempId = request.getParameter(it.next().toString());
				if(tempId != null) {
					groupId = Long.parseLong(tempId);
				}
			}
			// The toggle title follows the admin status: 3 gives the disable label and 4 the
			// enable label. Any other status leaves imgTitle as its initial value.
			if(admStatus==3) imgTitle=I18NUserUtil.getMsg("java.schedule_disable");
			if(admStatus==4) imgTitle=I18NUserUtil.getMsg("java.schedule_enable");
			// System schedule lists leave out the info entry.
			if (!"SystemScheduleListView".equals(viewName)){
				scheduleDetails.put("roleName",roleName);
				scheduleDetails.put("title", I18NUserUtil.getMsg("jsp.ViewScheduleDetails.Schedule_info"));
				scheduleDetails.put("url", url);
				scheduleDetails.put("action", "invokeMenuAction");
				scheduleDetails.put("emberAction", "showUserActionInDialog");
				scheduleDetails.put("width", "600");
				scheduleDetails.put("category", "scheduleDetail");
				scheduleArray.put(scheduleDetails);
				scheduleDetails = new JSONObject();
			}
			url = json.getString("url");
			// A url of "-" from the details JSON leaves Edit disabled with the not-permitted
			// tooltip. This entry has no roleName, so it is kept for every user.
			if (url.equals("-")) {
				scheduleDetails.put("onMouseOverMethod", "Tip('" + I18NUserUtil.getMsg("java.GeneralTransformer.Not_Permitted") + "',this);");
				scheduleDetails.put("onMouseOutMethod", "UnTip(this);");
				scheduleDetails.put("title", I18NUserUtil.getMsg("jsp.ViewScheduleDetails.edit_schedule"));
				scheduleDetails.put("class", "disable");
				scheduleDetails.put("category", "editOptions");
				scheduleArray.put(scheduleDetails);
				scheduleDetails = new JSONObject();
			}
			else {
				// With multiple edit urls, one entry is made per element of allEditUrls, each with
				// its own title, width and single role. roleName is reassigned inside this loop,
				// so the toggle and delete entries built afterwards carry the role of the last
				// edit entry.
				boolean isMultiEdit = json.has("isMultiEdit") ? json.getBoolean("isMultiEdit") : false;
				if(isMultiEdit) {
					JSONArray multiEditUrls = json.getJSONArray("allEditUrls");
					for (Object edit : multiEditUrls) {
						// Each element must be a JSONObject with a String url, a String roleName,
						// an Integer width and a String title; any other type throws
						// ClassCastException.
						url = (String) ((JSONObject) edit).get("url");
						roleName = Arrays.asList((String) ((JSONObject) edit).get("roleName"));
						int width = (Integer) ((JSONObject) edit).get("width");
						String title = (String) ((JSONObject) edit).get("title");
						scheduleDetails.put("roleName", roleName);
						scheduleDetails.put("title", title);
						scheduleDetails.put("url", url);
						scheduleDetails.put("action", "invokeMenuAction");
						scheduleDetails.put("category", "editOptions");
						scheduleDetails.put("emberAction", "showUserActionInDialog");
						scheduleDetails.put("width", width);
						scheduleArray.put(scheduleDetails);
						scheduleDetails = new JSONObject();
					}
				}
				else {
					// The name test matches a schedule called Export_HTML_Group_ followed by the
					// group id, for example "Export_HTML_Group_7", or "Export_HTML_Group_null"
					// when no group id was found. When it matches and export to HTML is not
					// enabled for this user, Edit is disabled without a roleName.
					if (("Export_HTML_Group_" + groupId).equals(PMPNotificationUtils.getScheduleName(instanceID)) && !PMPOfflineUtils.isExportToHTMLEnabled(userID)) {
						scheduleDetails.put("title", I18NUserUtil.getMsg("jsp.ViewScheduleDetails.edit_schedule"));
						scheduleDetails.put("onMouseOverMethod", "Tip('" + I18NUserUtil.getMsg("java.export_periodic.message") + "',this);");
						scheduleDetails.put("onMouseOutMethod", "UnTip(this);");
						scheduleDetails.put("class", "disable");
						scheduleArray.put(scheduleDetails);
						scheduleDetails = new JSONObject();
					}
					else {
						scheduleDetails.put("roleName", roleName);
						scheduleDetails.put("title", I18NUserUtil.getMsg("jsp.ViewScheduleDetails.edit_schedule"));
						scheduleDetails.put("url", url);
						scheduleDetails.put("action", "invokeMenuAction");
						scheduleDetails.put("category", "editOptions");
						scheduleDetails.put("emberAction", "showUserActionInDialog");
						// The width is taken from the details JSON as whatever type it stored
						// there.
						scheduleDetails.put("width", json.get("width"));
						scheduleArray.put(scheduleDetails);
						scheduleDetails = new JSONObject();
					}
				}
			}

			// Type 204 gets a toggle and a delete that both call scheduleListMessageBoardReset.
			// The first argument is 'disable' or 'delete', whatever the admin status.
			if(typeId==204) {
				scheduleDetails.put("roleName",roleName);
				scheduleDetails.put("title", imgTitle);
				scheduleDetails.put("action", "invokeMenuAction");
				scheduleDetails.put("emberAction", "executeJsFunctionResultInDialog");
				scheduleDetails.put("jsMethod", "scheduleListMessageBoardReset('disable','" + instanceID + "','" + resAuditName + "','" + groupId + "','" +  IAMEncoder.encodeHTMLAttribute(scheduleDisplayName) + "')");
				scheduleDetails.put("category", "editOptions");
				scheduleDetails.put("width", "600");
				scheduleArray.put(scheduleDetails);
				scheduleDetails = new JSONObject();


				scheduleDetails.put("roleName",roleName);
				scheduleDetails.put("title", I18NUserUtil.getMsg("java.schedule_delete"));
				scheduleDetails.put("jsMethod", "scheduleListMessageBoardReset('delete','" + instanceID + "','" + resAuditName + "','" + groupId + "','" +  IAMEncoder.encodeHTMLAttribute(scheduleDisplayName) + "')");
				scheduleDetails.put("category", "editOptions");
				scheduleDetails.put("action", "invokeMenuAction");
				scheduleDetails.put("emberAction", "executeJsFunctionResultInDialog");
				scheduleDetails.put("width", "600");
				scheduleArray.put(scheduleDetails);
				scheduleDetails = new JSONObject();
			}
			else if(json.getBoolean("isSystemSchedule") != true && json.getBoolean("isDeleteEnable") == true) {
				scheduleDetails = new JSONObject();
				if (("Export_HTML_Group_" + groupId).equals(PMPNotificationUtils.getScheduleName(instanceID)) && !PMPOfflineUtils.isExportToHTMLEnabled(userID)) {
					scheduleDetails.put("title", imgTitle);
					scheduleDetails.put("onMouseOverMethod", "Tip('" + I18NUserUtil.getMsg("java.export_periodic.message") + "',this);");
					scheduleDetails.put("onMouseOutMethod", "UnTip(this);");
					scheduleDetails.put("class", "disable");
					scheduleArray.put(scheduleDetails);
				}
				else {
					scheduleDetails.put("roleName", roleName);
					scheduleDetails.put("title", imgTitle);
					scheduleDetails.put("action", "invokeMenuAction");
					scheduleDetails.put("emberAction", "executeJsFunctionResultInDialog");
					scheduleDetails.put("jsMethod", "scheduleEnableDisable('" + rowIdx + "','" + instanceID + "','" + admStatus + "','" + resAuditName + "','" + groupId + "','" + IAMEncoder.encodeHTMLAttribute(scheduleDisplayName) + "')");
					scheduleDetails.put("category", "editOptions");
					scheduleDetails.put("width", "600");
					scheduleArray.put(scheduleDetails);
				}

				// This delete entry has no category, so it joins the group before it without a
				// separator.
				scheduleDetails = new JSONObject();
				scheduleDetails.put("roleName", roleName);
				scheduleDetails.put("title", I18NUserUtil.getMsg("java.schedule_delete"));
				scheduleDetails.put("action", "invokeMenuAction");
				scheduleDetails.put("emberAction", "executeJsFunctionResultInDialog");
				scheduleDetails.put("jsMethod", "deleteScheduleFromList('" + rowIdx + "','" + instanceID + "','" + resAuditName + "','" + groupId + "','" + IAMEncoder.encodeHTMLAttribute(scheduleDisplayName) + "')");
				scheduleDetails.put("title", I18NUserUtil.getMsg("java.schedule_delete"));
				scheduleDetails.put("width", "600");
				scheduleArray.put(scheduleDetails);
				scheduleDetails = new JSONObject();
			}
			else {
				// For system or non-deletable schedules, types 12, 101 and 1001 keep a live
				// toggle, and every other type shows it disabled. A schedule here that is not a
				// system schedule also gets a disabled delete.
				if(typeId==12 || typeId==101 || typeId==1001) {
					scheduleDetails.put("roleName",roleName);
					scheduleDetails.put("title", imgTitle);
					scheduleDetails.put("action", "invokeMenuAction");
					scheduleDetails.put("emberAction", "executeJsFunctionResultInDialog");
					scheduleDetails.put("jsMethod", "scheduleEnableDisable('" + rowIdx + "','" + instanceID + "','" + admStatus + "','" + resAuditName + "','" + groupId + "','" + IAMEncoder.encodeHTMLAttribute(scheduleDisplayName) + "')");
					scheduleDetails.put("category", "editOptions");
					scheduleDetails.put("width", "600");
					scheduleArray.put(scheduleDetails);
					scheduleDetails = new JSONObject();
				}
				else {
					scheduleDetails.put("roleName",roleName);
					scheduleDetails.put("onMouseOverMethod", "Tip('" + I18NUserUtil.getMsg("java.GeneralTransformer.Not_Permitted") + "',this);");
					scheduleDetails.put("onMouseOutMethod", "UnTip(this);");
					scheduleDetails.put("title", imgTitle);
					scheduleDetails.put("class", "disable");
					scheduleDetails.put("category", "editOptions");
					scheduleArray.put(scheduleDetails);
					scheduleDetails = new JSONObject();
				}
				if(json.getBoolean("isSystemSchedule") != true) {
					scheduleDetails.put("roleName",roleName);
					scheduleDetails.put("onMouseOverMethod", "Tip('" + I18NUserUtil.getMsg("java.GeneralTransformer.Not_Permitted") + "',this);");
					scheduleDetails.put("onMouseOutMethod", "UnTip(this);");
					scheduleDetails.put("category", "deleteSchedule");
					scheduleDetails.put("title", I18NUserUtil.getMsg("java.schedule_delete"));
					scheduleDetails.put("class", "disable");
					scheduleArray.put(scheduleDetails);
					scheduleDetails = new JSONObject();
				}
			}
		}
		else
		{
			// Slave, or a skipped type on a PostgreSQL slave: only the info entry stays live,
			// using the url built above. Edit, User Settings and Delete are disabled with the
			// slave tooltip.
			if (!"SystemScheduleListView".equals(viewName)){
				scheduleDetails.put("roleName",roleName);
				scheduleDetails.put("title", I18NUserUtil.getMsg("jsp.ViewScheduleDetails.Schedule_info"));
				scheduleDetails.put("url", url);
				scheduleDetails.put("action", "invokeMenuAction");
				scheduleDetails.put("emberAction", "showUserActionInDialog");
				scheduleDetails.put("category", "scheduleDetail");
				scheduleDetails.put("width", "600");
				scheduleArray.put(scheduleDetails);
				scheduleDetails = new JSONObject();
			}
			scheduleDetails.put("roleName",roleName);
			scheduleDetails.put("onMouseOverMethod", "Tip('" + I18NUserUtil.getMsg("java.GeneralTransformer.Slave_is_not_permitted_to") + "',this);");
			scheduleDetails.put("onMouseOutMethod", "UnTip(this);");
			scheduleDetails.put("title", I18NUserUtil.getMsg("jsp.ViewScheduleDetails.edit_schedule"));
			scheduleDetails.put("class", "disable");
			scheduleDetails.put("category", "editOptions");
			scheduleArray.put(scheduleDetails);
			scheduleDetails = new JSONObject();


			scheduleDetails.put("roleName",roleName);
			scheduleDetails.put("onMouseOverMethod", "Tip('" + I18NUserUtil.getMsg("java.GeneralTransformer.Slave_is_not_permitted_to") + "',this);");
			scheduleDetails.put("onMouseOutMethod", "UnTip(this);");
			scheduleDetails.put("title", I18NUserUtil.getMsg("pmp.vct.User_Settings"));
			scheduleDetails.put("class", "disable");
			scheduleDetails.put("category", "editOptions");
			scheduleArray.put(scheduleDetails);
			scheduleDetails = new JSONObject();

			scheduleDetails.put("roleName",roleName);
			scheduleDetails.put("onMouseOverMethod", "Tip('" + I18NUserUtil.getMsg("java.GeneralTransformer.Slave_is_not_permitted_to") + "',this);");
			scheduleDetails.put("onMouseOutMethod", "UnTip(this);");
			scheduleDetails.put("title", I18NUserUtil.getMsg("java.schedule_delete"));
			scheduleDetails.put("category", "deleteSchedule");
			scheduleDetails.put("class", "disable");
			scheduleArray.put(scheduleDetails);
			scheduleDetails = new JSONObject();
		}
		return checkRoleNameAndExcludeMenu(scheduleArray, request);
	}
	
	/**
	 * Builds the edit and delete entries for one JDBC property row; on a slave both are disabled.
	 * PROPERTY_ID is appended without encoding after "?&".
	 */
	public JSONArray getJDBCPropertiesActions(HttpServletRequest request)throws JSONException, Exception{
	    JSONArray propertiesActionsArray = new JSONArray();
	    JSONObject propertiesActionDetails = new JSONObject();
	     String property_id = request.getParameter("PROPERTY_ID");
	    if(!ClientUtil.isSlave())
		    {
			    propertiesActionDetails.put("roleName", Roles.FeatureRole.get("Manage_JDBC_Properties").roleName);
	            propertiesActionDetails.put("title", I18NUserUtil.getMsg("pmp.mid.Edit_Property"));
	            propertiesActionDetails.put("url", "EditJDBCProperties.ec?&PROPERTY_ID="+property_id);
	            propertiesActionDetails.put("action", "invokeMenuAction");
	            propertiesActionDetails.put("emberAction", "showUserActionInDialog");
	            propertiesActionDetails.put("width", "600");            
	            propertiesActionDetails.put("category", "editProperty");
	            propertiesActionsArray.put(propertiesActionDetails);
	    	  	propertiesActionDetails = new JSONObject();
	            propertiesActionDetails.put("roleName", Roles.FeatureRole.get("Manage_JDBC_Properties").roleName);
	            propertiesActionDetails.put("title", I18NUserUtil.getMsg("pmp.mid.Delete_Property"));
		        propertiesActionDetails.put("url", "DeleteJDBCProperties.ec?&PROPERTY_ID="+property_id);
	            propertiesActionDetails.put("action", "invokeMenuAction");
                propertiesActionDetails.put("emberAction", "showUserActionInDialog");
                propertiesActionDetails.put("width", "600");                
                propertiesActionDetails.put("category", "deleteProperty");
                propertiesActionsArray.put(propertiesActionDetails);
	    	}
	    else
	    	{
                propertiesActionDetails.put("roleName", Roles.FeatureRole.get("Manage_JDBC_Properties").roleName);
                propertiesActionDetails.put("onMouseOverMethod", "Tip('"+I18NUserUtil.getMsg("java.GeneralTransformer.Slave_is_not_permitted_to")+"',this);");
	            propertiesActionDetails.put("onMouseOutMethod", "UnTip(this);");
	            propertiesActionDetails.put("title", I18NUserUtil.getMsg("pmp.mid.Edit_Property"));
                propertiesActionDetails.put("class", "disable");
                propertiesActionDetails.put("category", "editProperty");
                propertiesActionsArray.put(propertiesActionDetails);
                propertiesActionDetails = new JSONObject();
                propertiesActionDetails.put("roleName", Roles.FeatureRole.get("Manage_JDBC_Properties").roleName);
	            propertiesActionDetails.put("onMouseOverMethod", "Tip('"+I18NUserUtil.getMsg("java.GeneralTransformer.Slave_is_not_permitted_to")+"',this);");
	            propertiesActionDetails.put("onMouseOutMethod", "UnTip(this);");
	            propertiesActionDetails.put("title", I18NUserUtil.getMsg("pmp.mid.Delete_Property"));
	            propertiesActionDetails.put("class", "disable");
                propertiesActionDetails.put("category", "deleteProperty");
                propertiesActionsArray.put(propertiesActionDetails);
	    	}
	    return checkRoleNameAndExcludeMenu(propertiesActionsArray, request);
	}
	
	/**
	 * Lists the id and HTML-encoded name of each owned or managed resource whose id falls in the
	 * current organization's id range. The computed view query is wrapped in an outer select that
	 * filters on that range with BETWEEN and groups by RESOURCEID, so each resource appears once.
	 * Any failure is printed and gives null.
	 */
	public static JSONArray getManagedOwnedResourceJson(long userId, HttpServletRequest request) {
    	JSONArray resourceArray = new JSONArray();
		JSONObject resourceDetails = new JSONObject();
		Connection conn = null;
		Statement stmt = null;
		ResultSet dataSet = null;
		try{
			// idRange holds the start id at index 0 and the end id at index 1.
			Long[] idRange = MSPUtil.getOrgIdRange();
			
			Long startId = idRange[0];
			Long endId = idRange[1];
			String queryStr = ResourceTabHandler.getComputedQuery(request , "All_Owned_And_Managed_Resources");
			if(PersistenceHandler.isPGSQL){
	            
	            // PostgreSQL needs the quoted column name in the wrapper; other backends use it
	            // unquoted. A range of 1000 to 1999, for example, gives BETWEEN '1000' AND '1999'.
	            queryStr = "select \"RESOURCEID\" from ( "+queryStr+" ) as ResourceViewTable where \"RESOURCEID\" BETWEEN '"+startId+"' AND '"+endId+"' GROUP BY \"RESOURCEID\"";
	        }
	        else{
	            queryStr = "select RESOURCEID from ( "+queryStr+" ) as ResourceViewTable where RESOURCEID BETWEEN '"+startId+"' AND '"+endId+"' GROUP BY RESOURCEID";
	        }
			conn = RelationalAPI.getInstance().getConnection();
			stmt = conn.createStatement();
			dataSet= stmt.executeQuery(queryStr);
			while(dataSet.next()){
				// Each row triggers a separate name lookup through PersistenceHandler.
				Long resourceId = dataSet.getLong(1);
				 
				resourceDetails.put("id", resourceId);
                resourceDetails.put("resourceName",IAMEncoder.encodeHTML(PersistenceHandler.getResourceName(resourceId)) );
			    
			    resourceArray.put(resourceDetails);
			    resourceDetails = new JSONObject();
			}
			
			
			// These entries have no roleName or category, so the filter keeps all of them
			// unchanged. It runs before finally closes the connection.
			return checkRoleNameAndExcludeMenu(resourceArray, request);
	}catch(Exception e){
		e.printStackTrace();
		return null;
	}finally {
        if(conn != null){
        	try {
        		// On backends other than MSSQL and PostgreSQL, PasstrixTemp.Ptrx_DummyResources is
        		// dropped on this connection before it is closed. Close failures are printed and
        		// not rethrown.
        		if(!PersistenceHandler.isMSSQL && !PersistenceHandler.isPGSQL){
        			stmt = conn.createStatement();
                	stmt.executeUpdate("DROP TEMPORARY TABLE IF EXISTS PasstrixTemp.Ptrx_DummyResources");
                	if(stmt != null){
                		stmt.close();            		
                	}					
				}else{
					if(stmt != null){
                		stmt.close();            		
                	}
				}
        		if(dataSet != null)
                    dataSet.close();
                conn.close();
            } catch (Exception ex) {
                ex.printStackTrace();
            }
       }
	}
	
}
	

    

    /**
     * Filters a menu by role and marks group breaks. An entry whose roleName is a string or a
     * JSONArray is kept if request.isUserInRole holds for any listed name. An empty array drops
     * it, any other type throws ClassCastException, and entries without roleName are kept. Among
     * kept entries that have a category, each one whose category differs from the previous such
     * entry gets isSeperator true. The entry objects are modified in place and reused in the
     * result.
     */
    public static JSONArray checkRoleNameAndExcludeMenu(JSONArray menuArray, HttpServletRequest request) throws JSONException {
        JSONArray resultArray = new JSONArray();
        JSONArray roleList = new JSONArray();
        JSONObject menuObject;
        String prevCategory = null;
        boolean addMenuItem = false;
        // Example: for kept categories addAccount, editResource, editResource and share, the
        // second and fourth entries get isSeperator. An entry without a category in between does
        // not change the tracked category.
        for(int i=0;i<menuArray.length();i++) {
            menuObject = menuArray.getJSONObject(i);
            if(menuObject.has("roleName")){
                Object value = menuObject.get("roleName");
        		if(value instanceof String){
        		   roleList = new JSONArray().put(value.toString());
        		}else{
        			roleList = (JSONArray)value; 
        		}        
                addMenuItem = false;
                for(int j=0;j<roleList.length();j++) {
                    addMenuItem=false;
		    String roleName=roleList.getString(j);
                    if(request.isUserInRole(roleName)) {
                        addMenuItem=true;
                        break;
                    }
                }
            } else {
                addMenuItem=true;
            }
                   
            if(addMenuItem){
                  
                if(menuObject.has("category")) {
                    if(prevCategory==null) {
                        prevCategory = menuObject.getString("category");
                    } else {
                        String currentCategory = menuObject.getString("category");
                        if(!prevCategory.equals(currentCategory)) {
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
	 * Returns AuthorizationUtil's result map for the given resource ids at the permission level,
	 * where callers read the AUTHORIZED key. The result is null when the array is null or empty,
	 * and null after printing any exception.
	 */
	public static HashMap<String, Long[]> filterAccessibleResources(Long[] resourceIds, String permissionLevel, HttpServletRequest request) {
		try{
			HashMap<String, Long[]> authorizedResult = null;
			Long loggedInUserId = PersistenceHandler.getUserId(request);
			if(resourceIds != null && resourceIds.length>0){
			  authorizedResult = AuthorizationUtil.isResourceAccessible(loggedInUserId,permissionLevel,resourceIds);
			}
			return authorizedResult;
		} catch(Exception e) {
			e.printStackTrace();
			return null;
		}
	}
	/**
	 * Account counterpart of filterAccessibleResources, with the same null results.
	 */
	public static HashMap<String, Long[]> filterAccessibleAccounts(Long[] accountIds, String permissionLevel, HttpServletRequest request) {
		try{
			HashMap<String, Long[]> authorizedResult = null;
			Long loggedInUserId = PersistenceHandler.getUserId(request);
			if(accountIds != null && accountIds.length>0){
			  authorizedResult = AuthorizationUtil.isAccountAccessible(loggedInUserId,permissionLevel,accountIds);
			}
			return authorizedResult;
		} catch(Exception e) {
			e.printStackTrace();
			return null;
		}
	}
	/**
	 * Builds the entity list shown before a share or bulk operation. The entity parameter names
	 * the request parameter that holds the ids: entity=ACCOUNTID reads every ACCOUNTID value, and
	 * RESOURCEID maps to resources. Super admins see all requested ids without duplicates; other
	 * users see only the ids marked AUTHORIZED at the shareType level. Resources come back as
	 * sorted names, accounts as login@resource strings.
	 */
	public static JSONObject getListOfApplicableEntitiesJson(HttpServletRequest request) throws Exception{
		JSONObject model = new JSONObject();
		String entityType = "";
		Long loggedInUserId = PersistenceHandler.getUserId(request);
		boolean isSuperAdmin = ResourceUtils.isSuperAdmin(loggedInUserId.longValue());
		String shareType = request.getParameter("shareType");
        String description = request.getParameter("description");
		HashMap<String, List<String>> entityMethodMapping = new HashMap<>();
		entityMethodMapping.put("RESOURCE",Arrays.asList("RESOURCEID"));
        entityMethodMapping.put("ACCOUNT",Arrays.asList("ACCOUNTID"));
		String entityName = request.getParameter("entity");
		// The parameter named by entity must be present. If it is missing, the array is null and
		// the loop below throws.
		String[] entityIdString = request.getParameterValues(entityName);
		Iterator entityMethodMapIterator = entityMethodMapping.entrySet().iterator();
		ArrayList<String> entityNamesList = new ArrayList<>();
		while (entityMethodMapIterator.hasNext()) {
			Map.Entry pair = (Map.Entry)entityMethodMapIterator.next();
			List<String> list = (List<String>) pair.getValue();
			if(list.contains(entityName)){
				entityType = (String)pair.getKey();
			}
			
		}
		Long[] entityIds = new Long[entityIdString.length];
		for(int i =0 ; i<entityIdString.length; i++){
			entityIds[i] = Long.parseLong(entityIdString[i]);
		}
		HashMap<String,Long[]> entityIdMap = null;
		ArrayList<Long> idList = new ArrayList<>(); 
		Long[] entityId = null;
		// An entity name outside the mapping leaves entityType empty, so neither case runs and
		// both lists stay empty.
		switch(entityType){
		case "RESOURCE" : 
		    // Super admins skip the authorization check. The de-duplication reads entityIds[0], so
		    // at least one id is required; for example [5, 3, 5, 9] becomes [5, 3, 9].
		    if(isSuperAdmin){
		            // drop duplicate ids, keeping the first occurrence
		            int size = entityIds.length;
		            ArrayList<Long> idsWithoutDuplicates = new ArrayList<Long>();
		            idsWithoutDuplicates.add(entityIds[0]);
		            for(int i = 1; i < size; i++) {
		                Long e = entityIds[i];
		                if(!idsWithoutDuplicates.contains(e)) {
		                    idsWithoutDuplicates.add(entityIds[i]);
		                }
		            }
		            entityId = idsWithoutDuplicates.toArray(new Long[idsWithoutDuplicates.size()]);
		    } else {
		        // Other users get the AUTHORIZED array from the map. A null map, from empty input
		        // or from an exception inside the filter, makes this line throw.
		        entityIdMap = filterAccessibleResources(entityIds, shareType, request);
		        entityId = entityIdMap.get("AUTHORIZED");
		    }
			for(Long element  : entityId ){
				entityNamesList.add(PersistenceHandler.getResourceName(element));
			}
			break;
		case "ACCOUNT" :
		    if(isSuperAdmin){
		            int size = entityIds.length;
		            ArrayList<Long> idsWithoutDuplicates = new ArrayList<Long>();
		            idsWithoutDuplicates.add(entityIds[0]);
		            for(int i = 1; i < size; i++) {
		                Long e = entityIds[i];
		                if(!idsWithoutDuplicates.contains(e)) {
		                    idsWithoutDuplicates.add(entityIds[i]);
		                }
		            }
		            entityId = idsWithoutDuplicates.toArray(new Long[idsWithoutDuplicates.size()]);
	        } else {
		         entityIdMap = filterAccessibleAccounts(entityIds, shareType, request);
                 entityId = entityIdMap.get("AUTHORIZED");
			 	}
                // For accounts, the description from the request is replaced by a localised
                // applicable-accounts message, and the ids are collected for a single name query.
                description = I18NUserUtil.getMsg("jsp.resources.set_password_policy.Operation_applicableAccounts");
                for(Long element  : entityId ){
                idList.add(element);
             }
			break;
		}
		ArrayList<String> updatedEntityList = null;
		
        // Runs for both entity types; for resources, idList is still empty.
        ArrayList<String> getEntityList = getAccountResourceNameList(idList);
		try{
		// A sorting failure falls back to the unsorted names. Account names come from
		// getAccountResourceNameList instead, whose query already orders by resource name and then
		// login name.
		updatedEntityList = SortUtil.sortArrayList(entityNamesList);
		}catch(Exception e){
			updatedEntityList = entityNamesList;
			e.printStackTrace();
		}
		updatedEntityList = entityType.equals("ACCOUNT") ? getEntityList : updatedEntityList;
		model.put("entityList", updatedEntityList);
		model.put("description", description);
		
		return model;
		
	}
	/**
	 * Returns the members of a resource group, as resource names, or of a resource, as account
	 * login names, for the single id in the parameter named by entity. description is
	 * HTML-encoded. Any failure, including a missing or non-numeric id, prints the stack trace and
	 * returns null. An entity name outside the mapping gives an empty list.
	 */
	public static JSONObject getListOfEntitiesJson(HttpServletRequest request) {
		try{
			JSONObject model = new JSONObject();
			String entityType = "";
			String shareType = request.getParameter("shareType");
	        String description = IAMEncoder.encodeHTML(request.getParameter("description"));
			HashMap<String, List<String>> entityMethodMapping = new HashMap<>();
			entityMethodMapping.put("RESOURCEGROUP",Arrays.asList("RESOURCEGROUPID"));
			entityMethodMapping.put("RESOURCE",Arrays.asList("RESOURCEID"));
	        String entityName = request.getParameter("entity");
			String entityIdString = request.getParameter(entityName);
			Iterator entityMethodMapIterator = entityMethodMapping.entrySet().iterator();
			JSONArray entityNamesList = new JSONArray();
			while (entityMethodMapIterator.hasNext()) {
				Map.Entry pair = (Map.Entry)entityMethodMapIterator.next();
				List<String> list = (List<String>) pair.getValue();
				if(list.contains(entityName)){
					entityType = (String)pair.getKey();
				}
			}
			Long entityId = null;
			
				entityId = Long.parseLong(entityIdString);
			ArrayList<Long> idList = new ArrayList<>();  
			switch(entityType){
			case "RESOURCEGROUP" : entityNamesList=getListOfResourceNames(entityId);
				break;
			case "RESOURCE" : entityNamesList=getListOfAccounts(entityId);
				break;
			}
			model.put("entityList", entityNamesList);
			model.put("description", description);
			return model;
		}catch(Exception ex){ex.printStackTrace();}
		return null;
	}
	
	/**
	 * Returns the HTML-encoded login names of the given accounts, sorted by login name, under a
	 * localised header. Each id is trimmed and parsed as a long before it is joined into the IN
	 * list, so a non-numeric value throws NumberFormatException rather than entering the SQL text.
	 */
	public static JSONObject getAccountNames(HttpServletRequest request) throws Exception
	{
		String selectQuery = "";
		String accountIds[] = AuthorizationUtil.getParameterValues(request,"ACCOUNTID");
		JSONObject resultObject = new JSONObject();
		JSONArray accountNameList = new JSONArray();
		resultObject.put("header", I18NUserUtil.getMsg("jsp.Bulk_Edit.The_operation_will_applicable_over_accounts"));
		selectQuery = " Select ACCOUNTID, LOGINNAME from Ptrx_Account where ACCOUNTID IN  (";
		for(String accountId : accountIds)
		{
			selectQuery += Long.parseLong(accountId.trim()) + ", ";
		}
		// Drops the trailing ", " when ids were given, so [12, 15] gives IN  (12, 15). With no ids
		// the list becomes (-1).
		if(accountIds.length > 0)
		{
			selectQuery =	selectQuery.substring(0, selectQuery.length()-2) + ") ";	
		}
		else
		{
			selectQuery = selectQuery + "-1) ";
		}
		// The MSP criteria string for ACCOUNTID is appended before the ordering clause.
		selectQuery += MSPUtil.getMSPCriteriaString("ACCOUNTID",false)+" ORDER BY LOGINNAME ASC ";
		QueryUtil quObj = new QueryUtil();
		ResultSet dataSet = null;
	        
	    String accName = null;
	    try
		{
	        dataSet = quObj.executeQuery(selectQuery);
	        while(dataSet.next())
	        {
				accName =  dataSet.getString(2);
			accountNameList.put(IAMEncoder.encodeHTML(accName));
	        }
		}
	    catch(Exception e)
		{
	        e.printStackTrace();
		}
        finally
		{
	        quObj.safeClose(dataSet);
		}
		resultObject.put("accountList", accountNameList);
		return resultObject;
	}
	
	/**
	 * For each requested resource, ordered by name, pairs the HTML-encoded name with the ids of
	 * its accounts that this user can access at readwrite level. Id parsing happens before the try
	 * block, so a bad id propagates. Query errors after that are printed, and the pairs built so
	 * far are returned.
	 */
	public static JSONObject getResourceWithAccessibleAccountList(HttpServletRequest request) throws JSONException
	{
		String selectQuery = "";
		JSONObject resultObject = new JSONObject();
		JSONArray resourceWithAccountList = new JSONArray();
		Long userId = PersistenceHandler.getUserId(request);
		String ids[] = AuthorizationUtil.getParameterValues(request,"RESOURCEID");
		String description = request.getParameter("description");
	    resultObject.put("description", IAMEncoder.encodeHTML(description));
		selectQuery = " Select RESOURCEID, RESOURCENAME from Ptrx_Resource where RESOURCEID IN  (";
		for(String id : ids)
		{
			selectQuery += Long.parseLong(id.trim()) + ", ";
		}
		// Same IN list construction as getAccountNames: trailing separator removed, or (-1) when
		// no ids were sent.
		if(ids.length > 0)
		{
			selectQuery =	selectQuery.substring(0, selectQuery.length()-2) + ") ";	
		}
		else
		{
			selectQuery = selectQuery + "-1) ";
		}
		selectQuery += MSPUtil.getMSPCriteriaString("RESOURCEID",false)+" ORDER BY RESOURCENAME ASC ";
		QueryUtil quObj = new QueryUtil();
		ResultSet dataSet = null;
		try
		{
	        dataSet = quObj.executeQuery(selectQuery);
	        Long resourceId = null;
	        String resourceName = null;
	        JSONObject resourceAccountPair = null;
	        while(dataSet.next())
	        {
	        	resourceAccountPair = new JSONObject();
				resourceId = dataSet.getLong(1);
				resourceName = dataSet.getString(2);
				List<Long> accountIds = ResourceUtils.getAccountIdsBelongingToResource(resourceId);
				JSONArray accountIdArray = new JSONArray();
	        	// A null account list gives an empty array for that resource. Otherwise the
	        	// AUTHORIZED ids from AuthorizationUtil are used.
	        	if(accountIds != null)
				{
	        		HashMap<String,Long[]> result = AuthorizationUtil.isAccountAccessible(userId,"readwrite",accountIds.toArray(new Long[accountIds.size()]));
					Long[] authorizedAccIds = result.get("AUTHORIZED");
					accountIdArray = new JSONArray(Arrays.asList(authorizedAccIds));	
				}
				resourceAccountPair.put("resourceName", IAMEncoder.encodeHTML(resourceName));
				resourceAccountPair.put("accountList", accountIdArray);
				resourceWithAccountList.put(resourceAccountPair);
	        }
		}
	    catch(Exception e)
		{
	        e.printStackTrace();
		}
	    finally
	    {
	    	quObj.safeClose(dataSet);
	    }
		resultObject.put("resourceAccList", resourceWithAccountList);
		return resultObject;
	}

    /**
     * Returns the HTML-encoded names of the resources in the group, sorted ascending by name. When
     * the result has no Ptrx_Resource table, the array is empty.
     */
    public static JSONArray getListOfResourceNames(Long groupId) throws Exception {
        JSONArray resName = new JSONArray();
        SelectQuery selectQuery = new SelectQueryImpl(Table.getTable("Ptrx_Resource"));

        selectQuery.addSelectColumn(new Column("Ptrx_Resource", "RESOURCEID"));
        selectQuery.addSelectColumn(new Column("Ptrx_ResourceGroupMembers", "GROUPID"));
        selectQuery.addSelectColumn(new Column("Ptrx_Resource", "RESOURCENAME"));

        selectQuery.addJoin(new Join("Ptrx_Resource", "Ptrx_ResourceGroupMembers",
                new String[]{"RESOURCEID"}, new String[]{"RESOURCEID"}, 2));

        selectQuery.setCriteria(new Criteria(new Column("Ptrx_ResourceGroupMembers", "GROUPID"), groupId, 0));
        selectQuery.addSortColumn(new SortColumn(new Column("Ptrx_Resource", "RESOURCENAME"), true));
        DataObject resourceDO = PersistenceHandler.persistence.get(selectQuery);
        if (resourceDO != null && resourceDO.containsTable("Ptrx_Resource")) {
            Iterator it = resourceDO.getRows("Ptrx_Resource");
            while (it.hasNext()) {
                Row rw = (Row) it.next();
                String resourceName = (String) rw.get("RESOURCENAME");
                resName.put(IAMEncoder.encodeHTML(resourceName));
            }
        }
        return resName;
    }

    /**
     * Returns the HTML-encoded login names of one resource's accounts, ordered by resource name
     * and then login name. An empty result gives an empty array.
     */
    public static JSONArray getListOfAccounts(Long resourceId) throws Exception {
        JSONArray accountResourceNameList = new JSONArray();
        SelectQuery sq = new SelectQueryImpl(Table.getTable("Ptrx_Account"));
        sq.addSelectColumn(new Column("Ptrx_Account", "ACCOUNTID"));
        sq.addSelectColumn(new Column("Ptrx_Account", "LOGINNAME"));
        sq.addSelectColumn(new Column("Ptrx_Resource", "RESOURCEID"));
        sq.addSelectColumn(new Column("Ptrx_Resource", "RESOURCENAME"));
        sq.addJoin(new Join("Ptrx_Account", "Ptrx_Resource",
                new String[]{"RESOURCEID"}, new String[]{"RESOURCEID"}, 2));
        Criteria cr = new Criteria(new Column("Ptrx_Resource", "RESOURCEID"), resourceId, 0);
        sq.setCriteria(cr);
        Column sortCol1 = new Column("Ptrx_Resource", "RESOURCENAME");
        Column sortCol2 = new Column("Ptrx_Account", "LOGINNAME");
        SortColumn srtCol = new SortColumn(sortCol1, true);
        SortColumn srtCol2 = new SortColumn(sortCol2, true);
        ArrayList<SortColumn> sortColList = new ArrayList<SortColumn>();
        sortColList.add(srtCol);
        sortColList.add(srtCol2);
        sq.addSortColumns(sortColList);
        DataObject dObj = PersistenceHandler.persistence.get(sq);
        if (dObj == null || !dObj.containsTable("Ptrx_Account")) {
            return accountResourceNameList;
        }
        Iterator it = dObj.getRows("Ptrx_Account");
        String accountName = null;
        while (it.hasNext()) {
            Row accountRow = (Row) it.next();
            accountName = (String) accountRow.get("LOGINNAME");
            accountResourceNameList.put(IAMEncoder.encodeHTML(accountName));
        }
        return accountResourceNameList;
    }

    /**
     * Returns "login@resource" for each account id in idList, ordered by resource name and then
     * login name; for example, account root on resource web01 gives "root@web01". Each account row
     * is paired with its resource row through the DataObject. The names are not HTML-encoded here.
     */
    public static ArrayList<String> getAccountResourceNameList(ArrayList<Long> idList) throws Exception {
        ArrayList<String> accountResourceNameList = new ArrayList<String>();
        Persistence pers = (Persistence) BeanUtil.lookup("Persistence");
        SelectQuery sq = new SelectQueryImpl(Table.getTable("Ptrx_Account"));
        sq.addSelectColumn(new Column("Ptrx_Account", "*"));
        sq.addSelectColumn(new Column("Ptrx_Resource", "*"));
        sq.addJoin(new Join("Ptrx_Account", "Ptrx_Resource",
                new String[]{"RESOURCEID"}, new String[]{"RESOURCEID"}, 1));
        // The criteria compare ACCOUNTID against the whole idList array; an empty idList is passed
        // as an empty array.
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
        if (dObj == null || !dObj.containsTable("Ptrx_Account")) {
            return accountResourceNameList;
        }
        Iterator it = dObj.getRows("Ptrx_Account");
        String accountName = null, resourceName = null, accountResourceName = null;
        while (it.hasNext()) {
            Row accountRow = (Row) it.next();
            Row resourceRow = dObj.getRow("Ptrx_Resource", accountRow);
            accountName = (String) accountRow.get("LOGINNAME");
            resourceName = (String) resourceRow.get("RESOURCENAME");
            accountResourceName = accountName + '@' + resourceName;
            accountResourceNameList.add(accountResourceName);
        }
        return accountResourceNameList;
    }

    /**
     * Builds the status panel data for one account: when this user last accessed it, its expiry
     * state and date, and policy compliance. The CSS class names redtext and greentext are chosen
     * from these flags. accountId must be sent; any failure is printed and gives null.
     */
    public static JSONObject getPasswordStatus(HttpServletRequest request) {
        JSONObject passwordStatusDetails = new JSONObject();
        try {
            Long userId = PersistenceHandler.getUserId(request);
            Long accountId = Long.parseLong(request.getParameter("accountId"));
            String lastAccessedTime = I18NUserUtil.getMsg("jsp.passwordDetails.Not_yet_accessed");
            Criteria accessedTimeCriteria = new Criteria(new Column("Ptrx_AccessedTime", "ACCOUNTID"), accountId, 0);
            accessedTimeCriteria = accessedTimeCriteria.and(new Criteria(new Column("Ptrx_AccessedTime", "USERID"), userId, 0));
            DataObject accessedTimeDO = PersistenceHandler.getObjects("Ptrx_AccessedTime", accessedTimeCriteria);

            // Without an access record for this account and user, the localised not-yet-accessed
            // text is kept.
            if (accessedTimeDO.containsTable("Ptrx_AccessedTime")) {
                Row accessedTimeRow = accessedTimeDO.getFirstRow("Ptrx_AccessedTime");
                lastAccessedTime = ViewScheduleDetails.getScheduleExecutionTime((Timestamp) accessedTimeRow.get("TIMESTAMP"));
            }

            boolean isExpired = ResourceUtils.isExpired(accountId);
            String expiryDate = ViewScheduleDetails.getDateText(ResourceUtils.getExpiryDate(accountId));
            // A "-" from getDateText is replaced by the will-not-expire message.
            expiryDate = !"-".equals(expiryDate) ? expiryDate : I18NUserUtil.getMsg("jsp.expiryDate.Will_not_expire");

            Long passwdId = PersistenceHandler.getPasswordId(accountId);
            boolean isCompliant = PMPUtils.isPasswordCompliant(passwdId);
            String passwordClass = isExpired ? "redtext" : "greentext";
            String expiryTitle = isExpired ? I18NUserUtil.getMsg("jsp.passwordDetails.Expired_on") : I18NUserUtil.getMsg("jsp.passwordDetails.Will_expire_on");
            String complianceClass = isCompliant ? "greentext" : "redtext";
            String complianceText = isCompliant ? I18NUserUtil.getMsg("java.PersistenceHandler.Compliant") : I18NUserUtil.getMsg("java.PciReportTransformer.Non_Compliant");
            String lastAccessedTimeText = I18NUserUtil.getMsg("pmp.acd.Last_Accessed_Time");
            String complianceStatusText = I18NUserUtil.getMsg("java.ReportUtil.Compliance_Status");
            passwordStatusDetails.put("expiryStatus", isExpired);
            passwordStatusDetails.put("passwordClass", passwordClass);
            passwordStatusDetails.put("complianceClass", complianceClass);
            passwordStatusDetails.put("expiryDate", expiryDate);
            passwordStatusDetails.put("expiryTitle", expiryTitle);
            passwordStatusDetails.put("complianceText", complianceText);
            passwordStatusDetails.put("lastAccessedTimeValue", lastAccessedTime);
            passwordStatusDetails.put("lastAccessedTimeText", lastAccessedTimeText);
            passwordStatusDetails.put("complianceStatusText", complianceStatusText);
            return passwordStatusDetails;
        } catch (Exception e) {
        	e.printStackTrace();
        }
        return null;

    }

    /**
     * Builds the HTML for the password cell of an account row. An invalid PTRX_AID gives the NA
     * message; otherwise PTRX_RID and rowIdx must parse. The OS type and resource URL fall back to
     * database lookups when they are not sent. The access control markup is wrapped in a span with
     * id PasswordRetreival_<rowIdx>, and X.509 certificate accounts get a certificate icon link in
     * front.
     */
    public static String getPasswordFieldValue(HttpServletRequest request) throws Exception {
        String colValue = "";
        String accountIdString = request.getParameter("PTRX_AID");
        if(!ViewScheduleDetails.isValidId(accountIdString)){
            return I18NUserUtil.getMsg("java.AddAccountAction.NA");
        }
        Long accountId = Long.parseLong(accountIdString);
        Long resourceId = Long.parseLong(request.getParameter("PTRX_RID"));
        Long rowIdx = Long.parseLong(request.getParameter("rowIdx"));
        String osType = request.getParameter("PTRX_OSTYPE");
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
        // The certificate link passes the resource id, the account id and the user's
        // retrieval-reason option to viewCertificate.
        String viewCertificate = "<a href=\"javascript:;\" onClick=\"UnTip(this);viewCertificate(" + resourceId + "," + accountId + "," + retrievalReason + ");\">";
        viewCertificate = viewCertificate + "<img src=\"/themes/passtrix/images/certificate-icon.png\" onmouseover=\"Tip('" + I18NUserUtil.getMsg("pmp.vct.View_Certificate_Details") + "',this)\" onmouseout=\"customUnTip(this)\">";
        viewCertificate = viewCertificate + "</a>";
        ArrayList autoLogon = PMPUtils.getAutoLogonHelper(osType, request);
        boolean isUserCheck = !PMPUserUtil.isUserWithAdminTypeRole(userID) && ((autoLogon != null && autoLogon.size() > 0) || ClientUtil.validateInput("(?i)(http://|https://|ftp://|www\\.).*", resourceURL));
        colValue = AccessControlUtils.getAccessControlStatus(userID.longValue(), resourceId.longValue(), accountId.longValue(), rowIdx.longValue(), sysName, accountName, osType, isUserCheck, false, request);
        colValue = "<span id=\"PasswordRetreival_" + rowIdx + "\">" + colValue + "</span>";
        if (isX509Certificate) {
            colValue = iconTxt + viewCertificate + colValue;
        } else {
            colValue = iconTxt + colValue;
        }
        return colValue;
    }

    /**
     * Returns the star icon HTML for an account row. It is disabled when ACCOUNTID is invalid.
     * Otherwise it is filled with a click that calls setFavouritePassword with false to remove the
     * favourite, or plain with a click passing true to add it. The element id fav_pass_id_<rowIdx>
     * ties the icon to its row. Failures are logged and give null.
     */
    public static String getFavouriteColumnValue(HttpServletRequest request) {
        try {
            Long userID = PersistenceHandler.getUserId(request);
            Long rowIdx = Long.parseLong(request.getParameter("rowIdx"));
            String accountIdString = request.getParameter("ACCOUNTID");
            if(!ViewScheduleDetails.isValidId(accountIdString)){
                return "<div id=\"fav_pass_id_" + rowIdx + "\" class=\"hand iconlf icon-favorite disable\" onMouseOver=\"Tip('"+I18NUserUtil.getMsg("java.favoutrites.NoAccount_available")+"',this);\" onmouseout=\"UnTip(this)\"  ></div>";
            }
            Long accountId = Long.parseLong(accountIdString);
            String colValue = null;
            boolean isFavourite = PasswordUtils.isFavouritePassword(accountId, userID);
            if (isFavourite) {
                colValue = "<div id=\"fav_pass_id_" + rowIdx + "\" class=\"hand iconlf icon-icon-favorite filled\"  onClick=\"setFavouritePassword(" + accountId + "," + userID + "," + rowIdx + ",false);\" customTitle=\"" + I18NUserUtil.getMsg("java.GeneralTransformer.Remove_from_favourites") + "\" onMouseOver=\"customTip('" + I18NUserUtil.getMsg("java.GeneralTransformer.Remove_from_favourites") + "',this);\" onmouseout=\"customUnTip(this)\" ></div>";
            } else {
                colValue = "<div id=\"fav_pass_id_" + rowIdx + "\" class=\"hand iconlf icon-favorite\" onClick=\"setFavouritePassword(" + accountId + "," + userID + "," + rowIdx + ",true);\" customTitle=\"" + I18NUserUtil.getMsg("java.GeneralTransformer.Mark_as_favourite") + "\"  onMouseOver=\"customTip('" + I18NUserUtil.getMsg("java.GeneralTransformer.Mark_as_favourite") + "',this);\" onmouseout=\"customUnTip(this)\" ></div>";
            }
            return colValue;
        } catch (Exception e) {
            logger.log(Level.SEVERE, "Excetption occured while getting favourite password column");
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Dialog settings shared by every share-to-users entry: modal, 1320 wide, at least 560 high,
     * and attached to #PassTrixMain_CT.
     */
    public static JSONObject getUserPerfDialogJson(String title) throws JSONException {
        JSONObject dialogConfig = new JSONObject();
        dialogConfig.put("title", title);
        dialogConfig.put("modal", true);
        dialogConfig.put("width", 1320);
        dialogConfig.put("minHeight", 560);
        dialogConfig.put("appendTo", "#PassTrixMain_CT");
        return dialogConfig;
    }

    /**
     * Dialog settings for user-group sharing, identical to the user version except for the 1100
     * width.
     */
    public static JSONObject getUserGroupPerfDialogJson(String title) throws JSONException {
        JSONObject dialogConfig = new JSONObject();
        dialogConfig.put("title", title);
        dialogConfig.put("modal", true);
        dialogConfig.put("width", 1100);
        dialogConfig.put("minHeight", 560);
        dialogConfig.put("appendTo", "#PassTrixMain_CT");
        return dialogConfig;
    }

    /**
     * Checks whether the user holds a role that implies the named feature role. It joins the
     * user's login through account and authorized role to the role table, and requires an
     * AaaImpliedRole row whose implied id equals the id of the role named featureRoleName. MSP
     * criteria are skipped. Any result whose size is not -1 gives true; an exception is logged at
     * INFO and gives false.
     */
    public static boolean isUserWithFeatureRole(Long userId, String featureRoleName) {
        try {
            // Subquery selecting the id of the role with the given name
            SelectQuery aaaCrit = new SelectQueryImpl(Table.getTable("AaaRole"));
            aaaCrit.addSelectColumn(Column.getColumn("AaaRole", "ROLE_ID"));
            aaaCrit.setCriteria(new Criteria(Column.getColumn("AaaRole", "NAME"), featureRoleName, 0));

            SelectQueryImpl sq = new SelectQueryImpl(Table.getTable("AaaRole"));

            Join join1 = new Join("AaaRole", "AaaAuthorizedRole", new String[]{"ROLE_ID"}, new String[]{"ROLE_ID"}, 2);
            Join join2 = new Join("AaaAuthorizedRole", "AaaAccount", new String[]{"ACCOUNT_ID"}, new String[]{"ACCOUNT_ID"}, 2);
            Join join3 = new Join("AaaAccount", "AaaLogin", new String[]{"LOGIN_ID"}, new String[]{"LOGIN_ID"}, 2);
            Join join4 = new Join("AaaRole", "AaaImpliedRole", new String[]{"ROLE_ID"}, new String[]{"ROLE_ID"}, 2);

            // Both conditions are joined with and, so the user match and the implied-role match
            // must hold on the same joined row.
            Criteria crit = (new Criteria(Column.getColumn("AaaLogin", "USER_ID"), userId, 0)).and(new Criteria(Column.getColumn("AaaImpliedRole", "IMPLIEDROLE_ID"), new DerivedColumn("ROLE_ID", aaaCrit), 0));

            sq.addJoin(join1);
            sq.addJoin(join2);
            sq.addJoin(join3);
            sq.addJoin(join4);
            sq.setCriteria(crit);
            sq.addSelectColumn(Column.getColumn("AaaRole", "ROLE_ID"));
            DataObject roleDO = PersistenceHandler.getObjectsSkipMSPCriteria(sq);
            return roleDO.size("AaaRole") != -1 ? true : false;
        } catch (Exception e) {
            logger.log(Level.INFO, e.getMessage());
        }
        return false;
    }


    /**
     * Counts the accounts of a resource, with the MSP criteria string appended. The count stays 0
     * when the query fails or returns no row.
     */
    public static Long getNoOfaccountsInResource(Long resourceId) {

        String getCountQuery = "Select COUNT(*) from Ptrx_Account  "
                + "WHERE RESOURCEID=" + resourceId
                + MSPUtil.getMSPCriteriaString("RESOURCEID", false);
        ResultSet dataSet = null;
        Long count = new Long(0);
        QueryUtil quObj = new QueryUtil();
        try {
            dataSet = quObj.executeQuery(getCountQuery);
            if (dataSet.next()) {
                count = dataSet.getLong(1);
            }
        } catch (Exception exc) {
            logger.log(Level.FINEST, exc.getMessage(), exc);
            return count;
        } finally {
            quObj.safeClose(dataSet);
        }
        return count;
    }


    /**
     * Returns a header naming the resource and the HTML-encoded login names of its accounts,
     * passed through SortUtil.sortArrayList before wrapping. Query errors are logged at FINEST and
     * can leave a partial list.
     */
    public static JSONObject getAccountListNames(Long resourceId) throws JSONException, Exception {
        JSONObject resourceDetails = new JSONObject();
        resourceDetails.put("header", I18NUserUtil.getMsg("jsp.Resource_contains_followingList", PersistenceHandler.getResourceName(resourceId)));
        ArrayList accountArrayList = new ArrayList();
        String getCountQuery = "Select LOGINNAME from Ptrx_Account  "
                + "WHERE RESOURCEID=" + resourceId
                + MSPUtil.getMSPCriteriaString("RESOURCEID", false);
        ResultSet dataSet = null;
        QueryUtil quObj = new QueryUtil();
        try {
            dataSet = quObj.executeQuery(getCountQuery);
            while (dataSet.next()) {
                accountArrayList.add(IAMEncoder.encodeHTML(dataSet.getString(1)));
            }
        } catch (Exception exc) {
            logger.log(Level.FINEST, exc.getMessage(), exc);
        } finally {
            quObj.safeClose(dataSet);
        }
        SortUtil.sortArrayList(accountArrayList);
        JSONArray accountList = new JSONArray(accountArrayList);
        resourceDetails.put("accountList", accountList);
        return resourceDetails;
    }
}
