/*
 * Static entry points through which connection screens and APIs work on the resources and accounts
 * kept through PersistenceHandler, mostly answering in JSON. The addConnection overloads all
 * narrow down to one method. That method creates or edits a resource, adds its single account
 * through addAccount, and then sets private or global ownership. getAllAccessibleConnection builds
 * one query from the user's accessible resources. The request handlers read servlet parameters,
 * call AccessControlUtils and write an audit entry. Most other methods forward to the shared
 * AMPConnector.ampAccess, or to UploadSCP for remote file sessions. The class keeps no state of
 * its own besides the logger and pmpLoginUser.
 */
package com.adventnet.passtrix;

import com.adventnet.authentication.util.AuthUtil;
import com.adventnet.client.themes.web.ThemesAPI;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.Join;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.Table;
import com.adventnet.ds.query.UpdateQuery;
import com.adventnet.ds.query.UpdateQueryImpl;
import com.adventnet.passtrix.client.util.ClientUtil;
import com.adventnet.passtrix.client.util.SQLPasswordUtil;
import com.adventnet.passtrix.discovery.AMPAccessInterface;
import com.adventnet.passtrix.discovery.AMPConnector;
import com.adventnet.passtrix.edition.FeatureEditionMapper;
import com.adventnet.passtrix.role.util.PMPUserUtil;
import com.adventnet.passtrix.role.util.RoleUtil;
import com.adventnet.passtrix.utils.AuthorizationUtil;
import com.adventnet.passtrix.utils.HelpDeskUtil;
import com.adventnet.passtrix.utils.I18NUtil;
import com.adventnet.passtrix.utils.LandingServerUtils;
import com.adventnet.passtrix.utils.PMPAPIUtils;
import com.adventnet.passtrix.utils.PMPLicenseUtil;
import com.adventnet.passtrix.utils.ResourceDetails;
import com.adventnet.passtrix.virtualterminal.UploadSCP;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.logging.Level;
import java.util.logging.Logger;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.servlet.http.HttpServletRequest;

import org.apache.commons.collections.MultiMap;
import org.json.JSONArray;
import org.json.JSONObject;

public class AMPPMPIntegUtil
{
	private static Logger logger = Logger.getLogger(AMPPMPIntegUtil.class.getName());
	public static String pmpLoginUser = "";

	/**
	 * Shortest form: forwards with isDiscovery false. The chain of overloads ends in the one that
	 * picks the connection type from the ports.
	 */
	public static JSONObject addConnection(String userName, String userIPAddress, String sysName, String accName, String password, String ipAddress, String domainName, Long sshPort, Long rdpPort, Long vncPort, Long sqlPort, Boolean isEdit, String sysType, HashMap resourceHash, HashMap udfHash, String oldAccName, String oldResName, String defaultDb, Properties mssqlProps, String oracleSid, String connection_mode, boolean privateConnection) throws Exception
	{
		return addConnection(userName, userIPAddress, sysName, accName, password, ipAddress, domainName, sshPort, rdpPort, vncPort, sqlPort, isEdit, sysType, resourceHash, udfHash, oldAccName, oldResName, defaultDb, mssqlProps, oracleSid, connection_mode, false, privateConnection);
	}

	/**
	 * Forwards with no additional details, so the connection type is chosen from the ports alone.
	 */
	public static JSONObject addConnection(String userName, String userIPAddress, String sysName, String accName, String password, String ipAddress, String domainName, Long sshPort, Long rdpPort, Long vncPort, Long sqlPort, Boolean isEdit, String sysType, HashMap resourceHash, HashMap udfHash, String oldAccName, String oldResName, String defaultDb, Properties mssqlProps, String oracleSid, String connection_mode, boolean isDiscovery, boolean privateConnection) throws Exception
	{
		return addConnection(userName, userIPAddress, sysName, accName, password, ipAddress, domainName, sshPort, rdpPort, vncPort, sqlPort, isEdit, sysType, resourceHash, udfHash, oldAccName, oldResName, defaultDb, mssqlProps, oracleSid, connection_mode, isDiscovery,privateConnection,null);
	}

	/**
	 * Add Connections to PMP
	 *
	 * userName - PMP Login user name who addes the connection userIPAddress - PMP User Client IP Address sysName - User Given Resource Name accName - User Name to be authenticated while access the resource password - Password to be authenticated while access resource ipAddress - Host name ipAddress domainName - Domain name like Windows domain name sshPort - User Specified ssh port rdpPort - User Specified Rdp port vncPort - User Specified VNC port sqlPort - User Specified SQL port isEdit - Boolean value to indicate whether earlier connection is exits or not sysType - User Specified resource type
	 */

	public static JSONObject addConnection(String userName, String userIPAddress, String sysName, String accName, String password, String ipAddress, String domainName, Long sshPort, Long rdpPort, Long vncPort, Long sqlPort, Boolean isEdit, String sysType, HashMap resourceHash, HashMap udfHash, String oldAccName, String oldResName, String defaultDb, Properties mssqlProps, String oracleSid, String connection_mode, boolean privateConnection,JSONObject additionalDetails) throws Exception
	{
		// Forwards to the overload that picks the connection type, as a non-discovery add.
		return addConnection(userName, userIPAddress, sysName, accName, password, ipAddress, domainName, sshPort, rdpPort, vncPort, sqlPort, isEdit, sysType, resourceHash, udfHash, oldAccName, oldResName, defaultDb, mssqlProps, oracleSid, connection_mode, false, privateConnection, null);
	}

	/**
	 * Picks the connection type that the main addConnection records for discovered connections. An
	 * isHttpConnection key in additionalDetails gives "https". Otherwise the first of ssh, rdp,
	 * vnc and sql whose port is set and non-zero wins, and "telnet" is the fallback. For example,
	 * sshPort 0 with rdpPort 3389 gives "rdp"; sshPort 22 with rdpPort 3389 gives "ssh"; all ports
	 * null gives "telnet".
	 */
	public static JSONObject addConnection(String userName, String userIPAddress, String sysName, String accName, String password, String ipAddress, String domainName, Long sshPort, Long rdpPort, Long vncPort, Long sqlPort, Boolean isEdit, String sysType, HashMap resourceHash, HashMap udfHash, String oldAccName, String oldResName, String defaultDb, Properties mssqlProps, String oracleSid,String connection_mode,boolean isDiscovery, boolean privateConnection, JSONObject additionalDetails) throws Exception
	{
	    String connectionType = "";
	    if (additionalDetails!=null && additionalDetails.has("isHttpConnection")) {
            connectionType = "https";
        } else if (sshPort != null && !sshPort.equals(0L)) {
            connectionType = "ssh";
        } else if (rdpPort != null && !rdpPort.equals(0L)) {
            connectionType = "rdp";
        } else if (vncPort != null && !vncPort.equals(0L)) {
            connectionType = "vnc";
        } else if (sqlPort != null && !sqlPort.equals(0L)) {
            connectionType = "sql";
        } else {
            connectionType = "telnet";
        }
        return addConnection(userName, userIPAddress, sysName, accName, password, ipAddress, domainName, sshPort, rdpPort, vncPort, sqlPort, isEdit,sysType,resourceHash, udfHash,oldAccName, oldResName,connectionType,defaultDb,mssqlProps, oracleSid,connection_mode,isDiscovery, privateConnection);
    }

	/**
	 * ampAccess removes the notifications held for oldUserId.
	 */
	public static void removeRequestNotifications(Long oldUserId,Long newUserID) throws Exception {
		AMPConnector.ampAccess.removeNotification(oldUserId);
	}

	/**
	 * Hands the caller's query to ampAccess, together with userID and the table and column to
	 * restrict. Nothing is returned, so any effect lands on the query that was passed in.
	 */
	public static void addConnectionTypeUserMapSelectQuery(SelectQuery selectQuery, Long userID, String tableName, String columnName) throws Exception {
		AMPConnector.ampAccess.addConnectionTypeUserMapSelectQuery(selectQuery, userID, tableName, columnName);
	}

	/**
	 * Adds or edits one connection as a resource with one account. It returns a JSON object with
	 * status and message, plus resource ID, account ID and account status on success. Failures are
	 * reported in the message rather than thrown. The validation messages below stop the operation
	 * before anything is written, and the later steps run only while the previous one succeeded.
	 */
	public static JSONObject addConnection(String userName, String userIPAddress, String sysName,String accName,String password,String ipAddress,String domainName,Long sshPort,Long rdpPort,Long vncPort,Long sqlPort,Boolean isEdit,String sysType,HashMap resourceHash, HashMap udfHash,String oldAccName,String oldResName,String connectionType, String defaultDb,Properties mssqlProps, String oracleSid,String connection_mode, boolean isDiscovery, boolean privateConnection) throws Exception{
		
		JSONObject response = new JSONObject();
		try {
			Boolean operationStatus = false;
			// The address given serves both as the DNS name and as the IP address of the resource.
			String dnsName = ipAddress;
			String syncType = ResourceUtils.getSyncType(sysType);
			ResourceUtils.isPKIEnabledResType(syncType);
			String policy = PersistenceHandler.getDefaultRule();
			String group = "Default Group";
			Long resourceId = null;
			Boolean isSuccess = false;
			Boolean autologin = false;
			String result = "";
			String addAccResponse = "";
			String messageToDisplay = null;
			Long returnResourceId = null;
			// isValid is ampAccess's check of the connection count. When it is false a new
			// connection is refused, but an edit still goes ahead, because the edit branch is
			// tested first.
			boolean isValid = AMPConnector.ampAccess.isVaildConnCount();
			Long userId = PersistenceHandler.getUserId(userName);
			if(sysName != null){
				// An existing name blocks only an add; on edit the name is allowed to exist
				// already.
				boolean isExists = PersistenceHandler.isResourceExists(sysName);
				if(isExists && !isEdit){
					messageToDisplay = I18NUserUtil.getMsg("java.AddConnection.Connection_already_Exists");
				} else if(accName.equals(null)){ 
					messageToDisplay = I18NUserUtil.getMsg("java.PMPAPIConstants.Invalid_username");
				}else if(!isEdit &&password.equals(null)){
					messageToDisplay = I18NUserUtil.getMsg("jsp.personal.CreateMail.Invalid_Password");
				}else if(ipAddress.equals(null)){
					messageToDisplay = I18NUserUtil.getMsg("java.AddConnection.Ipaddress_dns_name_invalid");
				}else{
					// The resource is built with the default policy, the group "Default Group" and
					// autologin off, and the ports are set just after.
					ResourceDetails rDetails = new ResourceDetails(domainName,sysName,dnsName,null,policy,null,null,sysType,null,group,null,null,null,null,null,userName,ipAddress,null,null,null,null,null,null,resourceHash,null,autologin,null,null,null,null); 
					rDetails.setSshPort(sshPort);
					rDetails.setResourceType(sysType);
					// The password goes into the resource details only for a new connection.
					if(!isEdit)
					{
						rDetails.setVNCPassword(password);
					}
					rDetails.setVNCPort(vncPort);
					rDetails.setDomainMemberRDP(false);
					rDetails.setRestrictLocalAccRDP(false);
					rDetails.setAutoLogonAccountId(null);
					rDetails.setExecPwdAdm(false);
					rDetails.setPort(rdpPort);
					// An edit finds the resource by its old name, because sysName may already be
					// the new one.
					if(isEdit){
						resourceId = PersistenceHandler.getResourceId(oldResName,null);
						rDetails.setResourceId(resourceId);
						isSuccess = PersistenceHandler.updateResourceDetails(rDetails, null, false);
					}
					else if(isValid){
						// addResource reports success as the string "SUCCESS". The id is looked up
						// by name afterwards whatever the result.
						result = PersistenceHandler.addResource(rDetails);
						if("SUCCESS".equals(result)){
							isSuccess = true;
						}else{
							isSuccess = false;
						}
						resourceId = PersistenceHandler.getResourceId(sysName,null);
					}else{
						// Over the allowed count: the response is marked Freecheck, and isSuccess
						// stays false so nothing more is written. status and message are set again
						// at the end of the method.
						String message = I18NUtil.getMsg("amp.ImportConnectionAction.Only_resources_are_allowed");
						response.put("Freecheck", true);
						response.put("status",false);
						response.put("message",message);
					}
					if(isSuccess)
					{
						// Looked up by the current name, so after a rename it is the id of the
						// renamed resource.
						returnResourceId = PersistenceHandler.getResourceId(sysName,null);
						// Only discovered connections record their connection type; every other
						// add just logs that the type is not defined.
						if(!"".equals(connectionType) && isDiscovery)
						{	
							AMPConnector.ampAccess.updateConnectionDetails(returnResourceId,connectionType);
						}
						else
						{
							logger.log(Level.INFO,"connection type is not defined");
						}
						// Adds the account, or on edit updates the one named oldAccName, on this
						// resource. Everything after this runs only when the returned text
						// contains "success".
						addAccResponse = addAccount(returnResourceId.toString(), userName, accName, password, ipAddress, domainName, udfHash, isEdit, oldAccName, defaultDb);
						if (addAccResponse.contains("success")) {
							AccessControlUtils.getResourceAccessControlId(resourceId);
							// SQL connections also store sync details for their database type. The
							// resource id is fetched again by name, because for an add rDetails
							// never got one.
							if("sql".equals(connectionType)){
								rDetails.setResourceId(PersistenceHandler.getResourceId(sysName,null));
								rDetails.setRemoteSync("1");
								if(sysType.equals("MS SQL Server")){
									if(mssqlProps != null) {
										// For MS SQL the props record the resource id under
										// WIN_RESNAME; null props are passed on as null.
										mssqlProps.setProperty("WIN_RESNAME", PersistenceHandler.getResourceId(sysName,null).toString());
									}
									rDetails.setMssqlProps(mssqlProps);
								}else if(sysType.equals("MySQL Server")){
									rDetails.setMysqlAccount(accName);
									rDetails.setMysqlConnection(connection_mode);
									rDetails.setMysqlPort(sqlPort.toString());
								}else if(sysType.equals("Sybase ASE")){
									rDetails.setSyBaseAccount(accName);
									rDetails.setSyBaseConnection(connection_mode);
									rDetails.setSyBasePort(sqlPort.toString());

								}else if(sysType.equals("Oracle DB Server")){
									rDetails.setOracleAccount(accName);
									rDetails.setOracleConnection(connection_mode);
									rDetails.setOraclePort(sqlPort.toString());
									rDetails.setOracleSid(oracleSid);

								}else if(sysType.equals("PostgreSQL")){
									rDetails.setPostgresqlAccount(accName);
									rDetails.setPostgresqlConnection(connection_mode);
									rDetails.setPostgresqlPort(sqlPort.toString());
								}
								isSuccess = PersistenceHandler.updateResourceSyncDetails(rDetails);
							}
							// On edit, the wanted private state is compared with the current one.
							// Becoming private calls updatePrivateConnectionDetails for the user
							// and drops global ownership, favourites and the access control.
							// Becoming shared deletes the private details and restores global
							// ownership. When the state already matches, nothing changes.
							if(isEdit) {
								if(privateConnection) {
									if(!isPrivateConnectionForUser(returnResourceId,userId)) {
										AMPConnector.ampAccess.updatePrivateConnectionDetails(returnResourceId,userId);
										ResourceUtils.removeGlobalOwnership(returnResourceId);
										ResourceUtils.removeFavouriteConnectionForResource(returnResourceId);
										Long accessControlId = AccessControlUtils.getResourceAccessControlId(resourceId);
										AccessControlUtils.disbleAccessControl(accessControlId,returnResourceId,"Ptrx_ResourceAccessControl");
									}
								} else {
									if(isPrivateConnectionForUser(returnResourceId,userId)) {
										AMPConnector.ampAccess.deletePrivateConnectionDetails(returnResourceId,userId);
										ResourceUtils.performGlobalOwnership(returnResourceId);
									}
								}
							} else if(privateConnection) {
								AMPConnector.ampAccess.updatePrivateConnectionDetails(returnResourceId,userId);
							} else {
								ResourceUtils.performGlobalOwnership(returnResourceId);
							}
							// Set only after the account step reports success, so a resource added
							// with a failed account still reports failure.
							operationStatus = true;
						}
					}
				}
			}
			else
			{
				messageToDisplay = I18NUserUtil.getMsg("java.AddConnection.Connection_name_invalid");
				logger.log(Level.SEVERE,"Error! Connection name Invalid!");
			}
			if(operationStatus)
			{
				// The success message depends only on isEdit.
				messageToDisplay = (isEdit)? I18NUserUtil.getMsg("java.PersistenceHandler.Resource_Modified_Successfully"):I18NUserUtil.getMsg("java.PersistenceHandler.Resource_Added_Successfully");
				response.put("resource ID",resourceId);
				// resourceId is the id found when the resource was added or edited. The account is
				// looked up under it by the new account name.
				response.put("account ID", PersistenceHandler.getAccountId(resourceId,accName));
				response.put("account status",addAccResponse);
			}
			else if(!operationStatus &&  messageToDisplay == null)
			{
				if (!isValid) {
					messageToDisplay = I18NUtil.getMsg("amp.ImportConnectionAction.Only_resources_are_allowed");
				}
				else {
					messageToDisplay = I18NUserUtil.getMsg("java.amp.addConnection.Failed");
				}
			}
			// Discovered connections are always audited. Over the limit, the audit is
			// IMPORT_CONNECTION_FAILED with the limit message; otherwise it is added or modified
			// with the auto-discovered note, whatever operationStatus is.
			if(isDiscovery)
			{
				String operationType;
				if (!isValid) {
					messageToDisplay = I18NUtil.getMsg("amp.ImportConnectionAction.Only_resources_are_allowed");
					operationType = AMPAccessInterface.IMPORT_CONNECTION_FAILED;
					AMPConnector.ampAccess.connectionAudit(sysName, accName, userName, userIPAddress, operationType, messageToDisplay);
				}
				else {
					operationType = isEdit ? AMPAccessInterface.CONNECTION_MODIFIED : AMPAccessInterface.CONNECTION_ADDED;
					AMPConnector.ampAccess.connectionAudit(sysName, accName, userName, userIPAddress, operationType, I18NUtil.getMsg("java.utils.DiscoveryUtils.auto_discovered"));
				}
			}
			
			response.put("status", operationStatus);
			response.put("message",messageToDisplay);
		} catch (Exception e) {
			logger.log(Level.SEVERE,"Exception in adding a connection");
			e.printStackTrace();
		}
		return response;
	}

	/**
	 * Adds one account to the resource resId, or on edit updates the account found by oldAccName.
	 * It returns a message: the localized success text, or an HTML table holding the resource name
	 * and the error. Any exception inside the try gives "Account addition failed!".
	 */
	public static String addAccount(String resId,String userName,String userAccount,String sshPassword,String ipAddress,String domainName,HashMap udfHash,Boolean isEdit,String oldAccName,String defaultDb)throws Exception
	{
		boolean isSuccess = false;
		String errMessage = "";
		String sysId = resId;
		// resId must be numeric; otherwise parseLong throws here, before the try, and the
		// exception reaches the caller.
		String sysName = PersistenceHandler.getResourceName(Long.parseLong(sysId));
		String[] pviewStatus = new String[1];
		pviewStatus[0] = "false";
		// The per-account arrays hold the single account in slot 1 and leave slot 0 empty; the
		// loop below starts at 1 to match.
		String[] userLists = new String[2];
		userLists[0] = "";
		userLists[1] = userAccount;
		String[] password = new String[2];
		password[0] = "";
		password[1] = sshPassword;
		String[] accPolicy = new String[2];
		accPolicy[0] = "";
		accPolicy[1] = PersistenceHandler.getDefaultRule();
		String[] defaultDB = new String[2];
		defaultDB[0] = "";
		defaultDB[1] = defaultDb;
		String[] domain = new String[2];
		domain[0] = "";
		domain[1] = domainName;
		String[] notes = new String[2];
		notes[0] = "";
		notes[1] = "";
		String[] ldapdn = new String[2];
		ldapdn[0] = "";
		ldapdn[1] = userAccount;
		String sysType = PersistenceHandler.getOSType(new Long(sysId));
		String syncType = ResourceUtils.getSyncType(sysType);
		ResourceUtils.isPKIEnabledResType(syncType);
		String message = I18NUserUtil.getMsg("java.AddAccountAction.Error_in_adding_account");
		HashMap<String,HashMap<String,String>> userAccVsCLOptions = new HashMap<String,HashMap<String,String>>();
		String accountType = I18NUserUtil.getMsg("java.AddAccountAction.Accounts");
		try
		{
			HashMap<String, String> accountRestartServiceMap = new HashMap<String, String>();
			HashMap<String, String> accountRestartAppPoolMap = new HashMap<String, String>(); 
			HashMap<String, String> accountResetServiceMap = new HashMap<String, String>();
			HashMap<String, String> accountResetAppPoolMap = new HashMap<String, String>();
			HashMap<String, String> accountResetSchTaskMap = new HashMap<String, String>();
			HashMap<String, String> accountResetIiswebMap = new HashMap<String, String>();

			HashMap<String, String> localAccountResetMap = new HashMap<String, String>();
			HashMap<String,String> recordRDPMap = new HashMap<String,String>();
			HashMap<String,String> recordCLIMap= new HashMap<String,String>();

			HashMap<String,String> oldrecordRDPMap = new HashMap<String,String>();
			HashMap<String,String> oldrecordCLIMap= new HashMap<String,String>();
			HashMap<String,String> dormantAccount=new HashMap<String,String>();
			if(userLists != null)
			{
				for(int i = 1;i<userLists.length;i++)
				{
					// Recording of RDP and CLI sessions is set "on" for the account, as both the
					// new and the old value.
					String userAcc = userLists[i];
					String rdpRecord = "on";
					String cliRecord = "on";
					String oldrdpRecord = "on";
					String oldcliRecord = "on";
					if(rdpRecord != null)
					{
						recordRDPMap.put(userAcc,rdpRecord);
					}
					if(cliRecord != null)
					{
						recordCLIMap.put(userAcc,cliRecord);
					}
					if(oldrdpRecord != null){
						oldrecordRDPMap.put(userAcc,oldrdpRecord);
					}
					if(oldcliRecord !=null)
					{
						oldrecordCLIMap.put(userAcc, oldcliRecord);
					}
				}
			}
			HashMap<String,InputStream> accFileHash = new HashMap<String,InputStream>();
			// A new account goes through addAccounts with the default policy, empty notes and the
			// LDAP DN set to the account name. An edit goes through updateAccount on the account
			// id found under this resource by oldAccName.
			if(!isEdit)
			{
				errMessage = PersistenceHandler.addAccounts(sysId,sysName,pviewStatus,userLists,password,accPolicy,notes,defaultDB,domain,userAccount,ipAddress,udfHash,accountRestartServiceMap,localAccountResetMap, null,userAccVsCLOptions, null, ldapdn,accFileHash,recordRDPMap, oldrecordRDPMap, recordCLIMap,oldrecordCLIMap,accountRestartAppPoolMap,false,accountResetServiceMap,accountResetAppPoolMap,accountResetSchTaskMap,accountResetIiswebMap,new HashMap(), dormantAccount);
			}
			else
			{
				Long accountId = PersistenceHandler.getAccountId(Long.valueOf(Long.parseLong(sysId)),oldAccName);
				errMessage = PersistenceHandler.updateAccount(accountId, userAccount, accPolicy, "", domainName,defaultDb,udfHash,ipAddress,userName,sysName, null, null, null, null, null, null,"on", "on", null,null, null,null,null,"");
			}
			// Only the reply "SUCCESS", in any letter case, counts as success; any other reply is
			// shown as the error text.
			if("SUCCESS".equalsIgnoreCase(errMessage))
			{
				isSuccess=true;
			}
			if(isSuccess)
			{
				message = accountType +" "+ I18NUserUtil.getMsg("java.AddAccountAction.added_to")+" "+sysName+" "+I18NUserUtil.getMsg("java.AddAccountAction.successfully");
			}
			else
			{
				message = "<table border=1><tr><td><b>" + sysName + " - </b></td><td>" + errMessage + "</td></tr></table>";
			}

			return message;
		}catch (Exception ex)
		{
			ex.printStackTrace();
			isSuccess = false;
			return "Account addition failed!";
		}
	}

	private static boolean isValidIP (String ip) {

		String PATTERN = "^(?:(?:25[0-5]|2[0-4][0-9]|[01]?[0-9][0-9]?)\\.){3}(?:25[0-5]|2[0-4][0-9]|[01]?[0-9][0-9]?)$";

		Pattern pattern = Pattern.compile(PATTERN);
		
		boolean returnValue = true;
		
		Matcher matcher = pattern.matcher(ip);
		
		if(!matcher.matches())
		{
			returnValue = false;
		}
		return returnValue;
	}

	/**
	 * Restricts the listing to resources of sync type WindowsDomain, with the access control check
	 * on.
	 */
	public static JSONObject getWindowsDomainDetails() throws Exception {
		ArrayList<String> synctypeList = new ArrayList<String>();
		synctypeList.add("WindowsDomain");
		return getAllResDetails(synctypeList, null);
	}
	
	/**
	 * Same as above, except that the caller chooses whether the access control check runs.
	 */
	public static JSONObject getWindowsDomainDetails(boolean isAccessControlCheckEnabled) throws Exception {
		ArrayList<String> synctypeList = new ArrayList<String>();
		synctypeList.add("WindowsDomain");
		return getAllResDetails(synctypeList, null, isAccessControlCheckEnabled);
	}

	/**
	 * Every accessible connection, unfiltered, with the access control check on.
	 */
	public static JSONObject getAllResDetails() throws Exception {
		return getAllResDetails(null, null);
	}

	public static JSONObject getAllResDetails(ArrayList<String> syncTypeList, ArrayList<Long> connectionTypeIdList) throws Exception {
		return getAllAccessibleConnection(syncTypeList, connectionTypeIdList, true);
	}
	public static JSONObject getAllResDetails(ArrayList<String> syncTypeList, ArrayList<Long> connectionTypeIdList,boolean isAccessControlCheckEnabled) throws Exception {
		return getAllAccessibleConnection(syncTypeList, connectionTypeIdList, isAccessControlCheckEnabled);
	}

	/**
	 * Lists the connections the logged-in user can reach, as
	 * {"connections":[{"rid":id,"rname":name},...]}, narrowed by sync types and connection type
	 * ids when these are given. Returns an empty object when the user has no accessible
	 * connections or when the query finds no resource rows.
	 */
	private static JSONObject getAllAccessibleConnection(ArrayList<String> syncTypeList, ArrayList<Long> connectionTypeIdList,boolean isAccessControlCheckEnabled) throws Exception {
		JSONObject connections = new JSONObject();
		Long userId = AuthUtil.getUserCredential().getUserId();
		// The map's keys are resource ids and its values the user's account ids on them, as
		// strings.
		MultiMap allAccessibleConnections = NestedGroupUtils.getAllResourcesForUser(userId, "complete");
		if(allAccessibleConnections == null || allAccessibleConnections.size() == 0) {
			return connections;
		}
		List<Long> accessibleAccountIdList = new ArrayList<>();
		List<Long> accessibleResourceId = new ArrayList<>();
		// With the check on, the account ids are parsed to Long and filtered by AuthorizationUtil,
		// and only the accounts it returns are joined below. Both branches take every resource id
		// of the map.
		if(isAccessControlCheckEnabled) {
			List<String> accountIdList = new ArrayList<>(allAccessibleConnections.values());
			Long[] accountListArray = new Long[accountIdList.size()];
			for(int i = 0; i < accountIdList.size(); i++) {
				accountListArray[i] = Long.parseLong(accountIdList.get(i));
			}
			accessibleAccountIdList = AuthorizationUtil.isAccessControlAuthorized(userId, accountListArray);
			accessibleResourceId.addAll(new ArrayList(allAccessibleConnections.keySet()));
		} else {
			accessibleResourceId.addAll(new ArrayList(allAccessibleConnections.keySet()));
		}
		String roleName = PMPUserUtil.getUserRole(userId);
		Criteria criteria = null;
		SelectQuery select = new SelectQueryImpl(Table.getTable("Ptrx_Resource"));
		select.addSelectColumn(Column.getColumn("Ptrx_Resource","RESOURCEID"));
		select.addSelectColumn(Column.getColumn("Ptrx_Resource","RESOURCENAME"));
		// In the RAM-only edition, a non-admin role is limited to the connection types its user
		// may use, intersected with connectionTypeIdList when one is given. For example, user
		// types "1" and "2" with the list [2, 3] leave ["2"]. An admin role is limited only by the
		// list given, if any.
		if(FeatureEditionMapper.isRAMOnly()) {
			if(!RoleUtil.isAdminRole(roleName)) {
				ArrayList<String> connTypeIdListForUser = AMPConnector.ampAccess.getUserBasedConnectionTypesNames(userId, false);
				ArrayList<String> requiredConnTypeIds = new ArrayList<>();
				if(connectionTypeIdList != null && connectionTypeIdList.size() > 0) {
					for(String neededConnTypeId : connTypeIdListForUser) {
						if(connectionTypeIdList.contains(Long.valueOf(neededConnTypeId))) {
							requiredConnTypeIds.add(neededConnTypeId);
						}
					}
				} else {
					requiredConnTypeIds.addAll(connTypeIdListForUser);
				}
				criteria = new Criteria(Column.getColumn("AMP_CONNECTION_DETAILS","CONNECTION_TYPE_ID"), requiredConnTypeIds.toArray(), 8);
			} else if(connectionTypeIdList != null && connectionTypeIdList.size()>0) {
				criteria = new Criteria(Column.getColumn("AMP_CONNECTION_DETAILS","CONNECTION_TYPE_ID"), connectionTypeIdList.toArray(), 8);
			}
			// Authorized accounts restrict the resources through a join to Ptrx_Account on just
			// those ACCOUNTIDs.
			if(accessibleAccountIdList.size() > 0) {
				select.addSelectColumn(Column.getColumn("Ptrx_Account", "ACCOUNTID"));
				select.addSelectColumn(Column.getColumn("Ptrx_Account", "RESOURCEID"));
				Criteria joinCriteria = new Criteria(Column.getColumn("Ptrx_Resource", "RESOURCEID"),Column.getColumn("Ptrx_Account","RESOURCEID"),0);
				joinCriteria = joinCriteria.and(new Criteria(Column.getColumn("Ptrx_Account","ACCOUNTID"), accessibleAccountIdList.toArray(), 8));
				Join join = new Join("Ptrx_Resource","Ptrx_Account",joinCriteria,2);
				select.addJoin(join);
			}
			// A connection type criterion needs AMP_CONNECTION_DETAILS joined, and is then also
			// limited to the accessible resource ids. With neither a type criterion nor authorized
			// accounts, the resource ids alone restrict the query.
			if(criteria != null && accessibleResourceId.size() > 0) {
				select.addSelectColumn(Column.getColumn("AMP_CONNECTION_DETAILS", "*"));
				select.addJoin(new Join("Ptrx_Resource", "AMP_CONNECTION_DETAILS", new String[] { "RESOURCEID" }, new String[] { "RESOURCE_ID" }, 2));
				criteria = criteria.and(new Criteria(Column.getColumn("AMP_CONNECTION_DETAILS","RESOURCE_ID"), accessibleResourceId.toArray(), 8));
			} else if(criteria == null && accessibleAccountIdList.size() == 0) {
				criteria = new Criteria(Column.getColumn("Ptrx_Resource","RESOURCEID"), accessibleResourceId.toArray(), 8);
			}
		}else if(accessibleAccountIdList.size() > 0) {
			select.addSelectColumn(Column.getColumn("Ptrx_Account", "ACCOUNTID"));
			select.addSelectColumn(Column.getColumn("Ptrx_Account", "RESOURCEID"));
			Criteria joinCriteria = new Criteria(Column.getColumn("Ptrx_Resource", "RESOURCEID"),Column.getColumn("Ptrx_Account","RESOURCEID"),0);
			joinCriteria = joinCriteria.and(new Criteria(Column.getColumn("Ptrx_Account","ACCOUNTID"), accessibleAccountIdList.toArray(), 8));
			Join join = new Join("Ptrx_Resource","Ptrx_Account",joinCriteria,2);
			select.addJoin(join);
		} else {
			if(criteria != null) {
				criteria = criteria.and(new Criteria(Column.getColumn("Ptrx_Resource","RESOURCEID"), accessibleResourceId.toArray(), 8));
			} else {
				criteria = new Criteria(Column.getColumn("Ptrx_Resource","RESOURCEID"), accessibleResourceId.toArray(), 8);
			}
		}
		
		// Sync types are matched on Ptrx_ResourceSystem.OPERATINGSYSTEM, reached through
		// Ptrx_ResourceSystemMembers by OSID, and combined with any criterion already built.
		if(syncTypeList != null && syncTypeList.size()>0) {
			select.addSelectColumn(Column.getColumn("Ptrx_ResourceSystem","*"));
			select.addSelectColumn(Column.getColumn("Ptrx_ResourceSystemMembers","*"));
			select.addJoin(new Join("Ptrx_Resource","Ptrx_ResourceSystemMembers", new String[] { "RESOURCEID" }, new String[] { "RESOURCEID" }, 2));
			select.addJoin(new Join("Ptrx_ResourceSystemMembers","Ptrx_ResourceSystem", new String[] { "OSID" }, new String[] { "OSID" }, 2));
			if(criteria != null) {
				criteria = criteria.and(new Criteria(Column.getColumn("Ptrx_ResourceSystem","OPERATINGSYSTEM"), syncTypeList.toArray(), 8));
			} else {
				criteria = new Criteria(Column.getColumn("Ptrx_ResourceSystem","OPERATINGSYSTEM"), syncTypeList.toArray(), 8);
			}
		}
		// criteria is still null for an admin role in RAM-only with authorized accounts and no
		// type or sync filter; the account join is then the only restriction added here.
		select.setCriteria(criteria);

		DataObject connectionDO = PersistenceHandler.persistence.get(select);

		if ( connectionDO != null && connectionDO.containsTable("Ptrx_Resource") )
		{
			Iterator<Row> rowIterator = connectionDO.getRows("Ptrx_Resource");
			JSONArray nameArray = new JSONArray();
			while(rowIterator.hasNext()) {
				Row connectionRow = rowIterator.next();
				// Only the resource rows are read; the joined tables only decide which resources
				// appear.
				Long resourceId = (Long) connectionRow.get("RESOURCEID");
				String connectionName = (String) connectionRow.get("RESOURCENAME");
				JSONObject idName = new JSONObject();
				idName.put("rid", resourceId);
				idName.put("rname", connectionName);
				nameArray.put(idName);
			}
			connections.put("connections", nameArray);
		}

		return connections;
	}

	public static JSONArray getResourceActionsMenuJson(HttpServletRequest request) throws Exception {
		HomeTabViewUtils homeTabViewUtils = new HomeTabViewUtils();
		return homeTabViewUtils.getResourceActionsMenuJson(request);
	}

	public static String getPasswordFieldValue(HttpServletRequest request) throws Exception {
		return HomeTabViewUtils.getPasswordFieldValue(request);
	}

	/**
	 * Raises a password request for the account named in the request, addressed to the resource
	 * owner, and audits it as passwordRequested. IS_SUCCESS and MESSAGE are set only when a status
	 * comes back, while the audit is written either way.
	 */
	public static JSONObject sendConnectionRequest(HttpServletRequest request) throws Exception {

		JSONObject response = new JSONObject();

		// ACCOUNT_ID and RESOURCE_ID must be numeric; otherwise parseLong throws and the exception
		// leaves the method.
		Long accountId = Long.parseLong(request.getParameter("ACCOUNT_ID"));
		Long passwordId = PersistenceHandler.getPasswordId(new Long(accountId));
		Long resourceId = Long.parseLong(request.getParameter("RESOURCE_ID"));
		Long userId = PersistenceHandler.getUserId(request);
		String reason = request.getParameter("REASON");
		String resourceName = request.getParameter("CONNECTION_NAME");
		String accName = request.getParameter("ACCOUNT_NAME");
		String helpdeskRequestId = request.getParameter("HELPDESKREQUESTID");

		String res_syncType = PersistenceHandler.getSyncType(resourceId);
		// Resources of sync type "windowsdomain" also need DOMAINACCOPTION and a comma-separated
		// DOMAINACCRESIDS: "4,9" gives {"4","9"}. A missing parameter throws here.
		boolean isWinDomain = res_syncType != null && "windowsdomain".equals(res_syncType);
		int domainAccOption = 0;
		String[] selectedDomainIds = null;

		if(isWinDomain) {
			domainAccOption = new Integer(request.getParameter("DOMAINACCOPTION"));
			String selectedDomainIdString = request.getParameter("DOMAINACCRESIDS");
			selectedDomainIds = selectedDomainIdString.split(",");
		}

		long ownerId = PMPUtils.getResourceOwnerId(resourceId);
		// The admins handed to the request are the resource owner alone.
		String[] adminsArray = new String[] { String.valueOf(ownerId) };
		String osType = PersistenceHandler.getOSType(resourceId);

		// Users without an admin-type role get the user check.
		boolean isUserCheck = !PMPUserUtil.isUserWithAdminTypeRole(userId); 
		String userName = request.getUserPrincipal().getName();
		String ipAddress = ClientUtil.getRemoteHost(request);

		String status = AccessControlUtils.sendPasswordRequest(passwordId, userId, null, null, reason, adminsArray, 15, resourceId, accountId, 0L, resourceName, accName, osType, isUserCheck, false, request, helpdeskRequestId);

		// The chosen domain accounts are stored only when the status is none of the access-denied
		// markers and not the text "null". Their resource names are then added to the audit
		// reason.
		if( isWinDomain && !("_Access_Denied_HelpDesk_Access_Control_".equals(status) || "_Access_Denied_HelpDesk_".equals(status) || "null".equals(status))) {

			Long passwdReqID = AccessControlUtils.getPasswdReqID(passwordId, userId);
			AccessControlUtils.updateDomainAccTable(passwdReqID, domainAccOption, selectedDomainIds);
			String selectedresNames = AccessControlUtils.getPasswdReqDomainAccountResNames(passwdReqID);
			reason = I18NUtil.getMsg("java.PasswordRotationUtil.Reason") + ":" + reason + " " +
					I18NUtil.getMsg("jsp.admin.passwordrequests.Domain_Password_Request_Audit")+ " : " + selectedresNames;
		}
		// Without a status the response stays empty, with no IS_SUCCESS key.
		if( status != null ) {
			response.put("IS_SUCCESS", true);
			response.put("MESSAGE", status);
		}
		PersistenceHandler.resourceAudit(resourceName, accName, userName, ipAddress, AuditConstants.passwordRequested, reason);

		return response;

	}

	/**
	 * Checks out the account's password for the logged-in user and audits passwordCheckedOut with
	 * an NA reason. IS_SUCCESS is set only when passwordCheckout returns a status, while the audit
	 * is written either way.
	 */
	public static JSONObject checkoutConnection(HttpServletRequest request) throws Exception {

		JSONObject response = new JSONObject();

		Long accountId = Long.parseLong(request.getParameter("ACCOUNT_ID"));
		Long passwordId = PersistenceHandler.getPasswordId(new Long(accountId));
		Long resourceId = Long.parseLong(request.getParameter("RESOURCE_ID"));
		Long userId = PersistenceHandler.getUserId(request);
		String resourceName = request.getParameter("CONNECTION_NAME");
		String accName = request.getParameter("ACCOUNT_NAME");

		long ownerId = PMPUtils.getResourceOwnerId(resourceId);
		String[] adminsArray = new String[] { String.valueOf(ownerId) };
		String osType = PersistenceHandler.getOSType(resourceId);

		boolean isUserCheck = !PMPUserUtil.isUserWithAdminTypeRole(userId); 
		String userName = request.getUserPrincipal().getName();
		String ipAddress = ClientUtil.getRemoteHost(request);

		String status = AccessControlUtils.passwordCheckout(passwordId, userId, null, resourceId, accountId, 0L, resourceName, accName, osType, true, true, request);
		if( status != null ) {
			response.put("IS_SUCCESS", true);
		}
		PersistenceHandler.resourceAudit(resourceName, accName, userName, ipAddress, AuditConstants.passwordCheckedOut, I18NUserUtil.getMsg("java.AddAccountAction.NA"));

		return response;

	}

	/**
	 * Same flow as checkoutConnection, for check-in: passwordCheckin, then an audit of
	 * passwordCheckedIn whatever the status.
	 */
	public static JSONObject checkinConnection(HttpServletRequest request) throws Exception {

		JSONObject response = new JSONObject();

		Long accountId = Long.parseLong(request.getParameter("ACCOUNT_ID"));
		Long passwordId = PersistenceHandler.getPasswordId(new Long(accountId));
		Long resourceId = Long.parseLong(request.getParameter("RESOURCE_ID"));
		Long userId = PersistenceHandler.getUserId(request);
		String resourceName = request.getParameter("CONNECTION_NAME");
		String accName = request.getParameter("ACCOUNT_NAME");

		long ownerId = PMPUtils.getResourceOwnerId(resourceId);
		String[] adminsArray = new String[] { String.valueOf(ownerId) };
		String osType = PersistenceHandler.getOSType(resourceId);

		boolean isUserCheck = !PMPUserUtil.isUserWithAdminTypeRole(userId);
		String userName = request.getUserPrincipal().getName();
		String ipAddress = ClientUtil.getRemoteHost(request);

		String status = AccessControlUtils.passwordCheckin(passwordId, userId, null, resourceId, accountId, 0L, resourceName, accName, osType, true, true, request);

		if( status != null ) {

			response.put("IS_SUCCESS", true);
		}
		PersistenceHandler.resourceAudit(resourceName, accName, userName, ipAddress, AuditConstants.passwordCheckedIn, I18NUserUtil.getMsg("java.AddAccountAction.NA"));

		return response;

	}

	/**
	 * Gathers one account's connection settings for display, starting from the accountId
	 * parameter. The result covers the resource, its ports, its database details, the sharing and
	 * owner flags, and the help desk reset flags.
	 */
	public static JSONObject getConnectionDetails(HttpServletRequest request) throws Exception {
		JSONObject connection = new JSONObject();
		Long userid=PersistenceHandler.getUserId(request);
		PersistenceHandler.getUserName(userid);
		Long accountId		= Long.parseLong(request.getParameter("accountId"));
		String accName=PMPUtils.getAccountName(accountId);
		Long resourceId		= PMPNotificationUtils.getResourceId(accountId);
		String resourceName = PersistenceHandler.getResourceName(resourceId);
		String domainName	= PMPUtils.getDomainName(resourceId);		
		int sshPort = PMPUtils.getSSHPort(resourceId.toString());
		int rdpPort = PMPUtils.getResourcePort(resourceId.toString());
		int vncPort = PMPUtils.getVNCPort(resourceId.toString());
		int sqlPort = PersistenceHandler.getSSHTelnetPort(resourceId.toString());		
		Long accesscontrolId				= AccessControlUtils.getResourceAccessControlId(resourceId);
		Boolean isAccessControlEnabled		= AccessControlUtils.isAccessControlAllowed(accesscontrolId);
		// IS_SHARED_CONNECTION is the negation of isPrivateConnection for the resource.
		Boolean isPrivateConnection			= !isPrivateConnection(resourceId);
		Boolean isChangePassword			= Boolean.valueOf(request.getParameter("isChangePassword"));

		String defaultDatabase = SQLPasswordUtil.getDefaultDatabaseName(accountId);
		String serviceName = SQLPasswordUtil.getResourceDomainName(resourceId.toString());
		String protocol = LandingServerUtils.getProtocol(resourceId);
		String instanceName = ResourceUtils.getResourceConfigurationValue(resourceId, "MSSQL_INSTANCE_NAME");
		String prompt = PersistenceHandler.getUserPrompt(resourceId.toString(), "root");
		String isGlobalShare=PMPUtils.getGeneralsettingOption("GLOBAL_SHARE_AMP");
		boolean isOwner=PersistenceHandler.isResourceOwner(resourceName, userid);
		
		// When isChangePassword is "true" in any letter case, a new random token is stored in the
		// session as CHANGE_PASS_TOKEN and also returned as clientToken.
		if(isChangePassword){
			String clientToken=MSPUtil.getRandomToken();
			request.getSession().setAttribute("CHANGE_PASS_TOKEN",clientToken);
			connection.put("clientToken", clientToken);
		}
		Long passwdId = PersistenceHandler.getPasswordId(accountId);
		int status = AccessControlUtils.isChangePasswordAllowed(passwdId, userid);
		// IS_PASSWORD_IN_USE is true only for the PASSWORD_IS_ALREADY_IN_USE state.
		if (status == AccessControlUtils.AccessControlState.PASSWORD_IS_ALREADY_IN_USE.stateIndentificationNumber) {
			connection.put("IS_PASSWORD_IN_USE", true);
		}else {
			connection.put("IS_PASSWORD_IN_USE", false);
		}
		boolean isEnforceResetHelpDesk = PMPUtils.isSettingEnabled("ENFORCERESETHELPDESK");
		boolean isEnforceResetNoHelpDesk = PMPUtils.isSettingEnabled("ENFORCERESETNOHELPDESK");
		
		boolean isSuperAdmin = ResourceUtils.isSuperAdmin(userid);
		// A super admin is never made to reset, with or without help desk.
		if(isSuperAdmin) {
			isEnforceResetHelpDesk = false;
			isEnforceResetNoHelpDesk = false;
		}
		// ISTICKETINGENABLED is true when either setting is on, and is taken before the help desk
		// flag is narrowed below.
		boolean isHelpDeskReset = isEnforceResetHelpDesk | isEnforceResetNoHelpDesk;
		
        // When both settings are on, the help desk flag is cleared. When only the help desk
        // setting is on, the flag holds only if help desk reset is enabled on this account. For
        // example, with both on, ISTICKETINGENABLED is true and isEnforceResetHelpDesk is false.
        if(isEnforceResetHelpDesk && isEnforceResetNoHelpDesk){
        	isEnforceResetHelpDesk = false;
        }
        if(isEnforceResetHelpDesk){
        	isEnforceResetHelpDesk = HelpDeskUtil.isResetHelpDeskEnabledOnAccount(new Long(accountId));
        }
		
		String dnsName = ResourceUtils.getDNSName(resourceId);
		connection.put("ACCOUNT_ID",accountId);
		connection.put("USER_NAME",accName);
		connection.put("CONN_NAME", resourceName);
		connection.put("REOURCE_ID", resourceId);
		connection.put("DOMAIN_NAME", domainName);
		connection.put("SSH_PORT", sshPort);
		connection.put("RDP_PORT", rdpPort);
		connection.put("VNC_PORT", vncPort);
		connection.put("SQL_PORT", sqlPort);
		connection.put("DNS_NAME", dnsName);
		connection.put("DEFAULT_DB", defaultDatabase);
		connection.put("SERVICE_NAME", serviceName);
		connection.put("SQL_TYPE", protocol);
		connection.put("INSTANCE_NAME", instanceName);
		connection.put("PROMPT", prompt);
		connection.put("IS_ACCESS_CONTROL_ENABLED", isAccessControlEnabled);
		connection.put("IS_SHARED_CONNECTION", isPrivateConnection);
		connection.put("IS_GLOBAL_SHARE",Boolean.valueOf(isGlobalShare));
		connection.put("IS_OWNER",Boolean.valueOf(isOwner));
		connection.put("ISTICKETINGENABLED",isHelpDeskReset);
		connection.put("isEnforceResetReason",PMPUtils.isSettingEnabled("ENFORCEREASON"));
		connection.put("isEnforceResetHelpDesk",isEnforceResetHelpDesk);
		return connection;

	}

	/**
	 * Deletes the resources listed in RESOURCE_IDS, except those AccessControlUtils reports as
	 * restricted for the user. IS_SUCCESS is whatever deleteResource reports, and REASON is always
	 * empty.
	 */
	public static JSONObject deleteConnections(HttpServletRequest request) throws Exception {
		JSONObject response = new JSONObject();
		String[] deleteIDs = AuthorizationUtil.getParameterValues(request, "RESOURCE_IDS");
		Long userId = PersistenceHandler.getUserId(request);
		String loginUser = PersistenceHandler.getUserName(userId);
		String ipAddress = PMPAPIUtils.getIpAddress();
		String reason = "";
		Long[] resIdArray=PMPUtils.getValidLongArrayFromStringArray(deleteIDs);
		List<Long> allowedResIds = new ArrayList<>();
		allowedResIds.addAll(Arrays.asList(resIdArray));
		allowedResIds.removeAll(AccessControlUtils.getRestrictedConnections(resIdArray,userId));
		boolean isSuccess = PersistenceHandler.deleteResource(allowedResIds.toArray(new Long[allowedResIds.size()]), ipAddress, loginUser, true);
		if (isSuccess) {
			response.put("IS_SUCCESS", true);
			response.put("REASON", reason);
		} else {
			response.put("IS_SUCCESS", false);
		} 

		return response;
	}

	public static boolean isAmp() {
		return FeatureEditionMapper.isRAMOnly();
	}

	/**
	 * Sets ISALIVE on the recorded session rows of auditId. Failures are logged and not thrown.
	 */
	public static void setIsActive(boolean isActive, Long auditId) {
		try {
			UpdateQuery update = new UpdateQueryImpl("Ptrx_RecordedSessionInfo");
			update.setCriteria(new Criteria(Column.getColumn("Ptrx_RecordedSessionInfo", "AUDITID"), auditId, 0));
			update.setUpdateColumn("ISALIVE", isActive);
			PersistenceHandler.persistence.update(update);
		}
		catch (Exception e) {
			logger.log(Level.SEVERE, e.getMessage(), e);
		}
	}
	/**
	 * Looks up the resource's access control id first, then updates that entry with the checkout,
	 * reminder, grace, approval and help desk settings.
	 */
	public static void accessControlMethodForAMP(Long resourceId, String reqTimeout, String checkoutTimeout, String reminderMins, boolean isReset, boolean isDual, boolean isReason, boolean isRemind, boolean isGraceTime, String graceTime, boolean autoCheckin, String checkinTime, boolean isAutoApprove, HashMap<Integer, JSONArray> autoApprovalDayTime, boolean isAlltimeAutoApprove, boolean isHelpDesk) throws Exception {
		Long accCtrlId= AccessControlUtils.getResourceAccessControlId(resourceId);
		AccessControlUtils.updateAccessControlDetails(accCtrlId, resourceId, "Ptrx_ResourceAccessControl", checkoutTimeout, reminderMins, isReset, isDual, isReason, isRemind, isGraceTime, graceTime, isAutoApprove, isHelpDesk, 1,false,false);
	}

	/**
	 * A RAM-only edition uses a theme path built from the product build number; other editions ask
	 * ThemesAPI. Any exception is logged and gives "".
	 */
	public static String getThemeDirForRequest(HttpServletRequest request) {
		try{
		if(FeatureEditionMapper.isRAMOnly()){
			return "/themes/passtrix/V"+PersistenceHandler.getProductBuildNumber();
		}else{
			return ThemesAPI.getThemeDirForRequest(request);
		}
		}catch(Exception e){
			logger.log(Level.INFO,e.getMessage(),e);
		return "";
		}	
	}
	
	/**
	 * Downloads, transfers and local uploads are all done by UploadSCP; these methods only forward
	 * the call.
	 */
	public static byte[] downloadFilesRemotely(String name, String dir, String key, String ipAddress, String userName) {
		return UploadSCP.downloadFilesRemotely(name, dir, key, ipAddress, userName);
	}

	public static JSONObject transfersFiles(byte[] data, String fileName, String key, String keyDESC, String ipAddress, String userName) {
		return UploadSCP.transfersFiles(data, fileName, key, keyDESC, ipAddress, userName);
	}

	public static JSONObject uploadLocalFiles(HttpServletRequest request) throws Exception{
		return UploadSCP.uploadLocalFiles(request);
	}

	/**
	 * Opens an SFTP session to the resource, as the account (accId, or the resource's first account) or,
	 * when userPassword is given, as the logged-in user. The response names the DNS name and, for an
	 * account, the account name, for the caller's audit.
	 */
	public static JSONObject getRemoteDirectory(Long rId, Long accId, String userPassword) {
		JSONObject response = new JSONObject();
		// The response starts as a failure with the connection-failed message. Within this method,
		// only UploadSCP.getRemoteDirectory, which receives this response, can report success.
		response.put("isConnected", false);
		response.put("IS_SUCCESS", false);
		response.put("MESSAGE", I18NUtil.getMsg("java.ReportUtil.Connection_Failed"));
		try {
			com.adventnet.authentication.Credential userCred = AuthUtil.getUserCredential();
			// With neither an account nor a user password, the resource's first account id is
			// used. A resource without accounts throws, and the call ends as a failure with that
			// reason.
			if (accId == null && userPassword == null) {
				accId = (Long) PersistenceHandler.getAccountId(rId).get(0);
			}
			// When command control is configured for this account and user, no session is opened
			// and the failure response is returned with commandControlConfigured true.
			if (AMPConnector.ampAccess.isCommandControlConfigured(accId, rId, userCred.getLoginName())) {
				response.put("commandControlConfigured", true);
				return response;
			}
			response.put("commandControlConfigured", false);
			String dnsName = PersistenceHandler.getDNSName(rId);
			response.put("dnsName", dnsName);
			com.adventnet.cli.transport.Credentials cred;
			if (userPassword != null) {
				// A user session logs in with the logged-in name and the given password on the
				// resource's SSH port.
				cred = new com.adventnet.cli.transport.Credentials("SSH", dnsName, userCred.getLoginName(), userPassword, PMPUtils.getSSHPort(rId.toString()) + "", null);
			} else {
				// An account session takes its credentials from LandingServerUtils, told whether a
				// private key is available for the account; the account name is added for the
				// audit.
				cred = LandingServerUtils.getCredentialObject(rId, accId, null, false, ResourceUtils.isPrivateKeyAvailableForAccountWithViewPermission(accId));
				response.put("accountName", cred.getUserName());
			}
			return UploadSCP.getRemoteDirectory(new com.adventnet.cli.transport.Credentials[] { cred }, rId, userCred.getUserId(), cred.getHost(), cred.getUserName(), response, -1L);
		} catch (Exception e) {
			logger.log(Level.SEVERE, "Exception in getting remote directory contents", e);
			// The exception message is returned as reason, next to the failure fields set at the
			// start.
			response.put("reason", e.getMessage());
		}
		return response;
	}

	/**
	 * cdBack and cdUp act on the session named by key, for the logged-in user's id, login name and
	 * host name.
	 */
	public static JSONObject cdBack(String key) {
		com.adventnet.authentication.Credential cred = AuthUtil.getUserCredential();
		return UploadSCP.cdBack(key, cred.getUserId(), cred.getLoginName(), cred.getHostName());
	}

	public static JSONObject cdUp(String dirName, String key) {
		com.adventnet.authentication.Credential cred = AuthUtil.getUserCredential();
		return UploadSCP.cdUp(dirName, key, cred.getUserId(), cred.getLoginName(), cred.getHostName());
	}

	public static Properties getGatewaySettingsFromDB() throws Exception {
		return AMPConnector.ampAccess.getGateWaySettingsRestApi();
	}

	public static void setGatewayPortProperty(String port) throws IOException {
		PMPUtils.setGatewayPortProperty(port);
	}

	public static boolean isUserWithFeatureRole(Long userId, String roleName) {
		return PMPUserUtil.isUserWithFeatureRole(userId, roleName);
	}

	public static Properties getWieldProperties() {
		return PMPLicenseUtil.getWeildProperties();
	}


	/**
	 * Maps resource name to login name for the given resource ids, one entry per resource row,
	 * using the account row that dobj pairs with it.
	 */
	public static Map<String, String> getResourceAndAccountName(List<Long> resourceIds) throws Exception {
		SelectQuery selectQuery = new SelectQueryImpl(Table.getTable("Ptrx_Resource"));
		selectQuery.addSelectColumn(Column.getColumn("Ptrx_Resource","RESOURCEID"));
		selectQuery.addSelectColumn(Column.getColumn("Ptrx_Resource","RESOURCENAME"));
		selectQuery.addSelectColumn(Column.getColumn("Ptrx_Account","RESOURCEID"));
		selectQuery.addSelectColumn(Column.getColumn("Ptrx_Account","ACCOUNTID"));
		selectQuery.addSelectColumn(Column.getColumn("Ptrx_Account","LOGINNAME"));
		selectQuery.addJoin(new Join("Ptrx_Resource","Ptrx_Account", new String[]{"RESOURCEID"},new String[]{"RESOURCEID"}, 2));
		selectQuery.setCriteria(new Criteria(Column.getColumn("Ptrx_Resource","RESOURCEID"), resourceIds.toArray(new Long[0]), 8));
		DataObject dobj=PersistenceHandler.persistence.get(selectQuery);
		Map<String, String> resourceAccountMap = new HashMap<String,String>();
		if (dobj != null && dobj.containsTable("Ptrx_Resource")) {
			Iterator<Row> resourceRowiterator=dobj.getRows("Ptrx_Resource");
			while (resourceRowiterator.hasNext()) {
				Row resourceRow=resourceRowiterator.next();
				Row accountRow=dobj.getRow("Ptrx_Account",resourceRow);
				String resourceName=(String) resourceRow.get("RESOURCENAME");
				String accountName=(String) accountRow.get("LOGINNAME");
				resourceAccountMap.put(resourceName, accountName);
				
			}
		}

		return resourceAccountMap;
	}
	public static List<Long> getManageResourceIds() throws Exception
	{
		return	AMPConnector.ampAccess.getManageResourceIds();
	}
	public static Boolean isPrivateConnection(Long resourceId) throws Exception
	{
		return AMPConnector.ampAccess.isPrivateConnection(resourceId);
	}

	public static Boolean isPrivateConnectionForUser(Long resourceId,Long userId) throws Exception
	{
		return AMPConnector.ampAccess.isPrivateConnectionForUser(resourceId,userId);
	}
	public static Boolean isOwnedConnection(Long resourceId) throws Exception
	{
		return AMPConnector.ampAccess.isOwnedConnection(resourceId);
	}
	public static void revokeSharePermission() throws Exception {
		AMPConnector.ampAccess.revokeSharePermission();
	}
	public static HashMap<String,Long[]> isConnectionGroupAccesible(Long loginId,Long[] connGrpIdArr)
	{
		return AMPConnector.ampAccess.isConnectionGroupAccesible(loginId,connGrpIdArr);
	}

	public static void replicateOwnerPrivateConn() throws Exception {

		AMPConnector.ampAccess.replicateOwnerPrivateConn();
	}
	
	public static void addConnectionDetails(Long resourceId,String syncType) throws Exception {

		AMPConnector.ampAccess.addConnectionDetails(resourceId,syncType);
	}
	/**
	 * The string ids are converted to longs before ampAccess stores the list.
	 */
	public static Long addSharedRemoteAppList(String[] remoteAppIds) throws Exception {
		return AMPConnector.ampAccess.addSharedRemoteAppList(PMPUtils.getValidLongArrayFromStringArray(remoteAppIds));
	}

	public static JSONObject getRemoteAppMappingTableDetails(String operationType) {
		return AMPConnector.ampAccess.getRemoteAppMappingTableDetails(operationType);
	}

	public static JSONObject getRemoteAppModelForResource(Long resourceId) throws Exception {
		return AMPConnector.ampAccess.getRemoteAppModelForResource(resourceId);
	}

	public static boolean isRemoteAppListExist(Long sharedRemoteAppListId) {
		return AMPConnector.ampAccess.isRemoteAppListExist(sharedRemoteAppListId);
	}

	public static JSONObject getSharedRemoteApp(Long accountId, Long userId) throws Exception {
		return AMPConnector.ampAccess.getSharedRemoteApp(accountId, userId);
	}
	
	public static JSONObject getSharedRemoteApp(Long accountId, Long userId,String accessType) throws Exception {
		return AMPConnector.ampAccess.getSharedRemoteApp(accountId, userId,accessType);
	}

	public static Long getAllowedConnectionUserCount() {
		return AMPConnector.ampAccess.getAllowedConnectionUserCount();
	}

	public static HashMap<Long, Boolean> isConnectionTypeRoleMap(){
		return AMPConnector.ampAccess.isConnectionTypeRoleMap();
	}

	public static boolean isConnectionTypeRole(Long roleId) {
		return AMPConnector.ampAccess.isConnectionTypeRole(roleId);
	}

	public static JSONObject getSharedRemoteAppForDomainAuthentication(Long resourceId, Long userId) throws Exception {
		return AMPConnector.ampAccess.getSharedRemoteAppForDomainAuthentication(resourceId, userId);
	}
	
	public static JSONObject getSharedRemoteAppForDomainAuthentication(Long resourceId, Long userId,String calculatedAccessType) throws Exception {
		return AMPConnector.ampAccess.getSharedRemoteAppForDomainAuthentication(resourceId, userId,calculatedAccessType);
	}

	public static boolean isFileTransferAllowed(Long resourceId) {
		return AMPConnector.ampAccess.isFileTransferAllowed(resourceId);
	}

	public static boolean isAdvancedSettingAllowed(Long resourceId) {
		return AMPConnector.ampAccess.isAdvancedSettingAllowed(resourceId);
	}

	/**
	 * Not remote-app-only outside the PAM edition, or when the user may not use remote apps.
	 * Otherwise the IS_REMOTE_APP_ONLY flag of the account's shared remote app model decides. Any
	 * exception is logged and returns true, so the share then counts as remote-app only.
	 */
	public static boolean isRemoteAppOnlyShare(Long accountId,Long userId) {
		try {
			if(!FeatureEditionMapper.isPAM()) {
				return false;
			}
			if(!isRemoteAppAllowed(userId)) {
				return false;
			}
			JSONObject remoteAppModel =	AMPConnector.ampAccess.getSharedRemoteApp(accountId,userId);
			return remoteAppModel.getBoolean("IS_REMOTE_APP_ONLY");
		}catch(Exception e) {
			logger.log(Level.SEVERE,e.getMessage(),e);
		}
		return true;
	}
	
	/**
	 * Same rule as above, with calculatedAccessType passed through to getSharedRemoteApp.
	 */
	public static boolean isRemoteAppOnlyShare(Long accountId,Long userId,String calculatedAccessType) {
		try {
			if(!FeatureEditionMapper.isPAM()) {
				return false;
			}
			if(!isRemoteAppAllowed(userId)) {
				return false;
			}
			JSONObject remoteAppModel =	AMPConnector.ampAccess.getSharedRemoteApp(accountId,userId,calculatedAccessType);
			return remoteAppModel.getBoolean("IS_REMOTE_APP_ONLY");
		}catch(Exception e) {
			logger.log(Level.SEVERE,e.getMessage(),e);
		}
		return true;
	}

	public static boolean isRemoteAppAllowed(Long userId) {
		return AMPConnector.ampAccess.isRemoteAppAllowed(userId);
	}

	public static void removeRemoteAppShareForUser(Long userId) {
		AMPConnector.ampAccess.removeRemoteAppShareForUser(userId);
	}

	public static boolean isRemoteAppAllowedForRole(Long roleId) {
		return AMPConnector.ampAccess.isRemoteAppAllowedForRole(roleId);
	}

	public static void removeRemoteAppShareForRoleUsers(Long roleId) {
		AMPConnector.ampAccess.removeRemoteAppShareForRoleUsers(roleId);
	}

	public static String[] getConnectionTypeRoleCategoryName(){
		return AMPConnector.ampAccess.getConnectionTypeRoleCategoryName();
	}
	
	public static Hashtable getAllOwnedResources(Long userId,String osCriteria, String syncTypeCriteria) {
		return ResourceUtils.getAllOwnedResources(userId,osCriteria,syncTypeCriteria);
	}

	public static boolean isRemoteAppFeatureUsed() throws Exception {
		return AMPConnector.ampAccess.isRemoteAppFeatureUsed();
	}

	public static void updateGatewayAttr(Map<String, String> gateWayAttributes) throws Exception {
		AMPConnector.ampAccess.updateGatewayAttr(gateWayAttributes);
	}

	/**
	 * Zips the named files from homeDir into resultFileName through UploadSCP; any exception is
	 * logged and not thrown.
	 */
	public static void writeFilesToZip(String homeDir, String[] fileNames, String resultFileName) {
		try {
			UploadSCP.writeFilesToZip(homeDir, fileNames, resultFileName, null, null, null, null);
		} catch (Exception exe) {
			logger.log(Level.SEVERE,"Exception in zip file creation on download files remotely",exe);
		}
	}

	public static String getConnectionProtocol(Long resourceId) throws Exception {
		return  AMPConnector.ampAccess.getConnectionProtocol(resourceId);
	}
}
