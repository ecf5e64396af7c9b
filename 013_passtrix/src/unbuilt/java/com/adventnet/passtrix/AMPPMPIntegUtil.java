/*
 * Bridges the connection layer to the shared resource and account store: it adds or edits
 * connections with their accounts, lists the connections a user can reach, serves request-driven
 * actions and forwards many calls to AMPConnector.ampAccess, UploadSCP and other helpers. The
 * addConnection overloads narrow into one worker. The port-based overload picks a connection type.
 * The worker checks the input, creates or updates the resource, then calls addAccount. After that
 * it sets access control, database sync details and private or shared ownership, and writes an
 * audit entry in discovery mode. Listing calls all end in getAllAccessibleConnection. No state is
 * shared beyond the static logger and the isAMP flag.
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
import com.adventnet.i18n.I18N;
import com.adventnet.passtrix.client.util.ClientUtil;
import com.adventnet.passtrix.client.util.SQLPasswordUtil;
import com.adventnet.passtrix.discovery.AMPAccessInterface;
import com.adventnet.passtrix.discovery.AMPConnector;
import com.adventnet.passtrix.role.util.PMPUserUtil;
import com.adventnet.passtrix.role.util.RoleUtil;
import com.adventnet.passtrix.security.AuthorizationUtil;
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
import java.util.HashMap;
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

public class AMPPMPIntegUtil {

	private static Logger logger = Logger.getLogger(AMPPMPIntegUtil.class.getName());

	private static boolean isAMP = true;
	public static String pmpLoginUser = "";

	/**
	 * Passes isDiscovery as false, so no connection type is recorded on the resource and no
	 * discovery audit entry is written.
	 */
	public static JSONObject addConnection(String userName, String userIPAddress, String sysName, String accName, String password, String ipAddress, String domainName,
	                                       Long sshPort, Long rdpPort, Long vncPort, Long sqlPort, Boolean isEdit, String sysType, HashMap resourceHash, HashMap udfHash,
	                                       boolean accessControlEnabled, String oldAccName, String oldResName, String defaultDb, Properties mssqlProps, String oracleSid,String connection_mode,boolean privateConnection) throws Exception
	{
		return addConnection(userName, userIPAddress, sysName, accName, password, ipAddress, domainName, sshPort, rdpPort, vncPort, sqlPort, isEdit, sysType, resourceHash, udfHash, accessControlEnabled, oldAccName, oldResName, defaultDb, mssqlProps, oracleSid,connection_mode,false,privateConnection);
	}	

	public static JSONObject addConnection(String userName, String userIPAddress, String sysName, String accName, String password, String ipAddress, String domainName, 
	                                       Long sshPort, Long rdpPort, Long vncPort, Long sqlPort, Boolean isEdit, String sysType, HashMap resourceHash, HashMap udfHash, 
	                                       boolean accessControlEnabled, String oldAccName, String oldResName,String defaultDb, Properties mssqlProps, String oracleSid,String connection_mode,boolean isDiscovery,boolean privateConnection) throws Exception {

		String connectionType="";

		// The first port that is non-null and non-zero decides the type, in the order ssh, rdp,
		// vnc, sql. For example, sshPort 22 with rdpPort 3389 gives "ssh". When all four ports are
		// null or 0 the type is "telnet".
		if( sshPort!= null && !sshPort.equals(0L) )
			connectionType = "ssh";
		else if( rdpPort!= null && !rdpPort.equals(0L) )
			connectionType = "rdp";
		else if( vncPort!= null && !vncPort.equals(0L) )
			connectionType = "vnc";
		else if( sqlPort!= null && !sqlPort.equals(0L) )
			connectionType = "sql";
		else
			connectionType = "telnet";


		return addConnection(userName, userIPAddress, sysName, accName, password, ipAddress, domainName,sshPort,rdpPort, vncPort, sqlPort, isEdit, sysType, resourceHash, udfHash, accessControlEnabled, oldAccName, oldResName, connectionType, defaultDb, mssqlProps, oracleSid,connection_mode,isDiscovery,privateConnection);
	}

	/**
	 * Only oldUserId is passed on; its notifications are removed through ampAccess.
	 */
	public static void removeRequestNotifications(Long oldUserId, Long newUserID) throws Exception
	{
		AMPConnector.ampAccess.removeNotification(oldUserId);
	}
	
	public static void addConnectionTypeUserMapSelectQuery(SelectQuery selectQuery, Long userID, String tableName,String columnName) throws Exception
	{
		AMPConnector.ampAccess.addConnectionTypeUserMapSelectQuery(selectQuery, userID, tableName, columnName);
	}

	/**
	 * Result JSON holds "status" and "message", plus "resource ID", "account ID" and "account
	 * status" on success, and "Freecheck" when an add exceeds the allowed connection count.
	 * Exceptions are logged and swallowed, so the caller may get an empty or partly filled object.
	 */
	public static JSONObject addConnection(String userName, String userIPAddress, String sysName, String accName, String password, String ipAddress, String domainName, 
	                                       Long sshPort, Long rdpPort,Long vncPort,Long sqlPort, Boolean isEdit, String sysType, HashMap resourceHash, 
	                                       HashMap udfHash, boolean accessControlEnabled, String oldAccName, String oldResName, String connectionType, String defaultDb, 
	                                       Properties mssqlProps, String oracleSid,String connection_mode,boolean isDiscovery,boolean privateConnection) throws Exception {

		JSONObject response = new JSONObject();

		try {
Boolean operationStatus = false;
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
Long returnResourceId=null;
// Read once up front; it decides whether an add may proceed, and it also selects the failure
// message and the discovery audit type later on.
boolean  isValid = AMPConnector.ampAccess.isVaildConnCount();
Long userId = PersistenceHandler.getUserId(userName);
if (sysName != null) {
	boolean isExists = PersistenceHandler.isResourceExists(sysName);
	// An existing name is rejected only for adds; an edit may reuse its own name. Checks run in
	// order and only the first failing one sets the message.
	if (isExists && !isEdit) {
		messageToDisplay = I18N.getMsg("java.AddConnection.Connection_already_Exists");
	}
	else if (accName == null) {
		messageToDisplay = I18N.getMsg("java.PMPAPIConstants.Invalid_username");
	}
	else if (!isEdit && password == null) {
		messageToDisplay = I18N.getMsg("jsp.personal.CreateMail.Invalid_Password");
	}
	else if (ipAddress == null)
	{
		messageToDisplay = I18N.getMsg("java.AddConnection.Ipaddress_dns_name_invalid");
	}
	else {
		// The address given by the caller is used both as the DNS name and as the IP address.
		ResourceDetails rDetails = new ResourceDetails(domainName, sysName, dnsName, null, policy, null, null, sysType, null, group, null, null, null, null, null, userName, ipAddress, null, null, null, null, null, null, resourceHash, null, autologin, null, null, null, null);
		rDetails.setSshPort(sshPort);
		rDetails.setResourceType(sysType);        

		if(!isEdit) {
			rDetails.setVNCPassword(password); //VNC password,hence only in add case
		}
		rDetails.setVNCPort(vncPort);
		rDetails.setDomainMemberRDP(false);
		rDetails.setRestrictLocalAccRDP(false);
		rDetails.setAutoLogonAccountId(null);
		rDetails.setExecPwdAdm(false);
		rDetails.setPort(rdpPort);

		if(isEdit) {
			// Edits look up the record by its old name, so a connection can be renamed. The new
			// name goes into rDetails.
			resourceId = PersistenceHandler.getResourceId(oldResName, null);
			rDetails.setResourceId(resourceId);
			isSuccess = PersistenceHandler.updateResourceDetails(rDetails);
		}
		else {
			if(isValid){
			result = PersistenceHandler.addResource(rDetails);
			if("SUCCESS".equals(result)) {
				isSuccess = true;
			}
			else{
				isSuccess = false; 
			}
			// The new id is read back by name because addResource returns only a status string.
			resourceId = PersistenceHandler.getResourceId(sysName, null);
			}
			else
			{ 
			    	String message = I18NUtil.getMsg("amp.ImportConnectionAction.Only_resources_are_allowed");				
				response.put("Freecheck", true);
				response.put("status", false);
				response.put("message", message);

			}
		}
		if(isSuccess) {
			// Looked up by the current name, so after a rename this is the id of the stored
			// record.
			returnResourceId = PersistenceHandler.getResourceId(sysName, null);
			// The connection type is stored only for discovery calls; every other call just logs
			// that it is undefined.
			if(!"".equals(connectionType) && isDiscovery)
			{
				AMPConnector.ampAccess.updateConnectionDetails(returnResourceId,connectionType);
			}
			else
			{
				logger.log(Level.INFO,"connection type is not defined");
			}
			// The account is tied to the resource by id string. On edit, oldAccName selects which
			// account to update.
			addAccResponse = addAccount(returnResourceId.toString(), userName, accName, password, ipAddress, domainName, udfHash, isEdit, oldAccName,defaultDb);
			// Success is detected only by the substring "success" in the text addAccount returns.
			// Its failure outputs are an HTML table or a fixed error string.
			if(addAccResponse.contains("success")) {
				if(accessControlEnabled) {
					ArrayList<Long> apprAdmin = new ArrayList<Long>();
					// The resource owner becomes the only access-control approver.
					apprAdmin.add(PMPUtils.getResourceOwnerId(resourceId.longValue()));
					// Fixed default timeouts and options are passed as strings. Only the "reason
					// required" flag is switched on, and there is no auto-approval schedule.
					accessControlMethodForAMP(resourceId, "2", "30", "15", false, false, true, false, false, "10", false, "5", false, new HashMap<Integer, JSONArray>(), false);
					AccessControlUtils.updateAccessControlAdmins(resourceId, apprAdmin);
				}
				else {
					AccessControlUtils.disbleAccessControl(resourceId);
				}

				// When the type came from the port overload, "sql" implies sqlPort is non-null and
				// non-zero, so the toString calls below will not throw.
				if("sql".equals(connectionType)) {
					rDetails.setResourceId(PersistenceHandler.getResourceId(sysName, null));
					rDetails.setRemoteSync("1");
					if(sysType.equals("MS SQL Server")) {
						if(mssqlProps != null) {
							// Stores the resource id, as a string, under WIN_RESNAME in the
							// caller's properties before they are attached.
							mssqlProps.setProperty("WIN_RESNAME", PersistenceHandler.getResourceId(sysName, null).toString());
						}
						rDetails.setMssqlProps(mssqlProps);
					}else if(sysType.equals("MySQL Server")) {
						rDetails.setMysqlAccount(accName);
						rDetails.setMysqlConnection(connection_mode);
						rDetails.setMysqlPort(sqlPort.toString());
					} else if(sysType.equals("Sybase ASE")) {
						rDetails.setSyBaseAccount(accName);
						rDetails.setSyBaseConnection(connection_mode);
						rDetails.setSyBasePort(sqlPort.toString());
					} else if(sysType.equals("Oracle DB Server")) {
						rDetails.setOracleAccount(accName);
						rDetails.setOracleConnection(connection_mode);
						rDetails.setOraclePort(sqlPort.toString());
						rDetails.setOracleSid(oracleSid);
					}else if(sysType.equals("PostgreSQL")) {
						rDetails.setPostgresqlAccount(accName);
						rDetails.setPostgresqlConnection(connection_mode);
						rDetails.setPostgresqlPort(sqlPort.toString());
					}
					isSuccess = PersistenceHandler.updateResourceSyncDetails(rDetails);
				}
				// On edit, ownership changes only when the requested privacy differs from what is
				// stored for this user. Going private records the user's private link and strips
				// global ownership, favourites and access control. Going shared deletes the
				// private link and restores global ownership.
				if( isEdit ){
					if(privateConnection){
						if(!isPrivateConnectionForUser(returnResourceId, userId)){
							AMPConnector.ampAccess.updatePrivateConnectionDetails(returnResourceId,userId);
							ResourceUtils.removeGlobalOwnership(returnResourceId);	
							ResourceUtils.removeFavouriteConnectionForResource(returnResourceId);
							AccessControlUtils.disbleAccessControl(returnResourceId);
						}
					}else{
						if(isPrivateConnectionForUser(returnResourceId, userId)){
							AMPConnector.ampAccess.deletePrivateConnectionDetails(returnResourceId,userId);	
							ResourceUtils.performGlobalOwnership(returnResourceId);							
						}
					}
				}else{
					// A new connection is either linked privately to the creating user or given
					// global ownership, never both.
					if(privateConnection){
						AMPConnector.ampAccess.updatePrivateConnectionDetails(returnResourceId,userId);
					}else{
						ResourceUtils.performGlobalOwnership(returnResourceId);
					}
				}

				operationStatus = true;
			}
		}
	}
}
else{
	messageToDisplay = I18N.getMsg("java.AddConnection.Connection_name_invalid");
	logger.log(Level.SEVERE, "Error! Connection name Invalid!");
}
// A success message replaces any earlier text. On failure, an earlier validation message is kept;
// otherwise the message is chosen by whether the count limit blocked the add.
if(operationStatus) {
	messageToDisplay = (isEdit ? I18N.getMsg("java.PersistenceHandler.Resource_Modified_Successfully") : I18N.getMsg("java.PersistenceHandler.Resource_Added_Successfully"));
	response.put("resource ID", resourceId);
	response.put("account ID",PersistenceHandler.getAccountId(resourceId, accName));
	response.put("account status", addAccResponse);
}  
else if(!operationStatus && messageToDisplay == null){
	if(!isValid){
		messageToDisplay = I18NUtil.getMsg("amp.ImportConnectionAction.Only_resources_are_allowed");
	}
	else{
		messageToDisplay = I18N.getMsg("java.amp.addConnection.Failed");
	}
}
// In discovery mode an audit entry is written whatever the outcome. A count-limit block is
// recorded as an import failure, and any other call as added or modified with an auto-discovered
// note.
if (isDiscovery){
	if(!isValid)
	{
		messageToDisplay = I18NUtil.getMsg("amp.ImportConnectionAction.Only_resources_are_allowed");
		String operationType = AMPAccessInterface.IMPORT_CONNECTION_FAILED ;  	
		AMPConnector.ampAccess.connectionAudit(sysName, accName, userName,userIPAddress,operationType,messageToDisplay);
	}
	else 
	{
		String auditMessage = isEdit ? AMPAccessInterface.CONNECTION_MODIFIED : AMPAccessInterface.CONNECTION_ADDED ;
		AMPConnector.ampAccess.connectionAudit(sysName, accName, userName,userIPAddress,auditMessage,I18NUtil.getMsg("java.utils.DiscoveryUtils.auto_discovered"));
	}
}
response.put("status", operationStatus);
response.put("message", messageToDisplay);

} catch(Exception e) {
	logger.log(Level.SEVERE, "Exception in adding a connection");
	e.printStackTrace();
}

return response;



}

/**
 * Returns a display message rather than a status. On success it is a localized "added to <name>
 * successfully" sentence; on failure it is an HTML table holding the store's error text; after an
 * exception it is a fixed failure string.
 */
public static String addAccount(String resId, String userName, String userAccount, String sshPassword, String ipAddress, String domainName, HashMap udfHash, Boolean isEdit, String oldAccName, String defaultDb) throws Exception {
	boolean isSuccess=false;
	String errMessage = "";
	String sysId = resId;
	// resId must be numeric, or parseLong throws before the try block and the exception reaches
	// the caller.
	String sysName = PersistenceHandler.getResourceName(Long.parseLong(sysId));

	// Index 0 of each per-account array is an empty slot and index 1 holds the single real value,
	// which matches the loop below starting at 1.
	String[] pviewStatus = {"false"};
	String[] userLists = {"", userAccount};
	String[] password = {"", sshPassword};
	String[] accPolicy = {"", PersistenceHandler.getDefaultRule()};
	String[] defaultDB = {"", defaultDb};
	String[] domain = {"", domainName};
	String[] notes = {"",""};
	String[] ldapdn = {"", userAccount};

	String sysType = PersistenceHandler.getOSType(new Long(sysId));
	String syncType = ResourceUtils.getSyncType(sysType);
	ResourceUtils.isPKIEnabledResType(syncType);
	String message = I18N.getMsg("java.AddAccountAction.Error_in_adding_account");
	HashMap<String, HashMap<String, String>> userAccVsCLOptions = new HashMap<String, HashMap<String, String>>();

	String accountType = I18N.getMsg("java.AddAccountAction.Accounts");              
	try {     
		HashMap<String, String> accountRestartServiceMap = new HashMap<String, String>();
		HashMap<String, String> accountRestartAppPoolMap = new HashMap<String, String>();

		HashMap<String, String> accountResetServiceMap = new HashMap<String, String>();
		HashMap<String, String> accountResetAppPoolMap = new HashMap<String, String>();
		HashMap<String, String> accountResetSchTaskMap = new HashMap<String, String>();
		HashMap<String, String> accountResetIiswebMap = new HashMap<String, String>();
		HashMap<String, String> localAccountResetMap = new HashMap<String, String>();
		HashMap<String, String> recordRDPMap = new HashMap<String, String>();
		HashMap<String, String> recordCLIMap = new HashMap<String, String>();
		HashMap<String, String> oldrecordRDPMap = new HashMap<String, String>();
		HashMap<String, String> oldrecordCLIMap = new HashMap<String, String>();
		HashMap<String, String> dormantAccount = new HashMap<String, String>();

		if (userLists != null) {   
			// Every account in the list gets "on" for the current and previous RDP and CLI
			// recording flags. The null checks never fail because the values are literals.
			for (int i = 1; i < userLists.length; i++) {
				String userAcc = userLists[i];

				String rdpRecord = ("on");
				String cliRecord = ("on");
				String oldrdpRecord = ("on");
				String oldcliRecord = ("on");
				if (rdpRecord != null) {
					recordRDPMap.put(userAcc, rdpRecord);
				}
				if (cliRecord != null) {
					recordCLIMap.put(userAcc, cliRecord);
				}
				if (oldrdpRecord != null) {
					oldrecordRDPMap.put(userAcc, oldrdpRecord);
				}
				if (oldcliRecord != null) {
					oldrecordCLIMap.put(userAcc, oldcliRecord);
				}
			}
		}    
		HashMap<String, InputStream> accFileHash = new HashMap<String, InputStream>();

		if (!isEdit) {
			// An add hands every per-account array and map to addAccounts. An edit instead finds
			// the old account by resource id and oldAccName and updates it in place under the new
			// login name.
			errMessage = PersistenceHandler.addAccounts(sysId, sysName, pviewStatus, userLists, password, accPolicy, notes, defaultDB, domain, userAccount, ipAddress, udfHash, accountRestartServiceMap, localAccountResetMap, null, userAccVsCLOptions, null, ldapdn, accFileHash, recordRDPMap, oldrecordRDPMap, recordCLIMap, oldrecordCLIMap, accountRestartAppPoolMap, false, accountResetServiceMap, accountResetAppPoolMap, accountResetSchTaskMap, accountResetIiswebMap, new HashMap(),dormantAccount);
		} else {
			Long accountId = PersistenceHandler.getAccountId(Long.valueOf(Long.parseLong(sysId)), oldAccName);    
			errMessage = PersistenceHandler.updateAccount(accountId, userAccount, accPolicy, "", domainName, defaultDb, udfHash, ipAddress, userName, sysName, null, null, null, null, null, null, "on", "on", null, null, null, null, null , "");
		}

		// The match ignores case, so "success" or "Success" from the store also counts.
		if ("SUCCESS".equalsIgnoreCase(errMessage)) {
			isSuccess=true;
		}

		if (isSuccess) {
			message = accountType +" "+ I18N.getMsg("java.AddAccountAction.added_to") +" "+sysName+ " "+I18N.getMsg("java.AddAccountAction.successfully");
		}
		else
		{
			message = "<table border=1><tr><td><b>" + sysName + " - </b></td><td>" + errMessage + "</td></tr></table>";

		}
	} catch (Exception ex) {
		ex.printStackTrace();     
		isSuccess = false;
		return "Account addition failed!";
	}     
	return message;
}
private static boolean isValidIP(String ip) {
	String PATTERN =
			"^(?:(?:25[0-5]|2[0-4][0-9]|[01]?[0-9][0-9]?)\\.){3}"
			+ "(?:25[0-5]|2[0-4][0-9]|[01]?[0-9][0-9]?)$";
	Pattern pattern = Pattern.compile(PATTERN);
	boolean returnValue = true;  
	Matcher matcher = pattern.matcher(ip);

	if (!matcher.matches()) {
		returnValue = false;    
	}
	return returnValue;
}
/**
 * Restricts the listing to resources whose operating system is "WindowsDomain".
 */
public static org.json.JSONObject getWindowsDomainDetails() throws Exception {
	ArrayList<String> synctypeList = new ArrayList<String>();
	synctypeList.add("WindowsDomain");
	return getAllResDetails(synctypeList, null);    
}
public static org.json.JSONObject getWindowsDomainDetails(boolean isAccessControlCheckEnabled) throws Exception {
	ArrayList<String> synctypeList = new ArrayList<String>();
	synctypeList.add("WindowsDomain");
	return getAllResDetails(synctypeList, null,isAccessControlCheckEnabled);    
}
/**
 * Null filters mean no sync-type or connection-type restriction, with access-control checks on.
 */
public static org.json.JSONObject getAllResDetails() throws Exception {
       return getAllResDetails(null, null);
}
public static org.json.JSONObject getAllResDetails(ArrayList<String> syncTypeList, ArrayList<Long> connectionTypeIdList) throws Exception {
	return getAllAccessibleConnection(syncTypeList, connectionTypeIdList, true);
}
public static org.json.JSONObject getAllResDetails(ArrayList<String> syncTypeList, ArrayList<Long> connectionTypeIdList, boolean isAccessControlCheckEnabled) throws Exception {
	return getAllAccessibleConnection(syncTypeList, connectionTypeIdList, isAccessControlCheckEnabled);
}


/**
 * Builds {"connections": [{"rid", "rname"}, ...]} for the logged-in user. The object is empty when
 * the user can reach nothing or the query returns no resource rows.
 */
private static JSONObject getAllAccessibleConnection(ArrayList<String> syncTypeList, ArrayList<Long> connectionTypeIdList, boolean isAccessControlCheckEnabled) throws Exception {
       JSONObject connections = new JSONObject();
       Long userId = AuthUtil.getUserCredential().getUserId();
       // Keys are resource ids and values are account ids, both granted at read-only level or
       // higher.
       MultiMap allAccessibleConnections = NestedGroupUtils.getAllResourcesForUser(userId, "readonly");


       if (allAccessibleConnections != null && allAccessibleConnections.size()!= 0) {
               List<Long> accessibleResourceId = new ArrayList<Long>();
				if(isAccessControlCheckEnabled)
				{
					// Values are parsed as numeric account id strings; a non-numeric value throws
					// NumberFormatException.
					List<String> accountIdList = new ArrayList<String>(allAccessibleConnections.values());
					Long[] accountListArray = new Long[accountIdList.size()];
					for (int i=0; i<accountIdList.size(); i++) {
						accountListArray[i] = Long.parseLong(accountIdList.get(i));
					}
					// With the check on, only accounts that pass access control count. Each is
					// mapped back to its resource, so a resource with two passing accounts is
					// listed twice in the id list without changing the rows returned.
					List<Long> accessibleAccountIdList = AuthorizationUtil.isAccessControlAuthorized(userId, accountListArray);
					for (Long accountId: accessibleAccountIdList) {
						accessibleResourceId.add(ResourceUtils.getResourceIdFromAccountId(accountId));
					}
				}
				else {
					accessibleResourceId.addAll(new ArrayList(allAccessibleConnections.keySet()));
				}
				String roleName = PMPUserUtil.getUserRole(userId);
				Criteria criteria = null;
				SelectQuery select = new SelectQueryImpl(Table.getTable("Ptrx_Resource"));
				select.addSelectColumn(Column.getColumn("Ptrx_Resource", "RESOURCEID"));
				select.addSelectColumn(Column.getColumn("Ptrx_Resource", "RESOURCENAME"));
				// Non-admin roles are limited to the connection types assigned to them. When the
				// caller also asks for types, the two sets are intersected: user types ["3","5"]
				// with requested [5, 7] leaves ["5"].
				if(!RoleUtil.isAdminRole(roleName)) {
					ArrayList<String> connTypeIdListForUser = AMPConnector.ampAccess.getUserBasedConnectionTypesNames(userId, false);
					ArrayList<String> requiredConnTypeIds = new ArrayList();
						if(connectionTypeIdList != null && connectionTypeIdList.size() > 0) {
							for(String neededConnTypeId:connTypeIdListForUser) {
								// The user's type ids are strings and the requested list holds
								// Longs, hence the conversion before contains.
								if(connectionTypeIdList.contains(Long.valueOf(neededConnTypeId)))
									requiredConnTypeIds.add(neededConnTypeId);
							}
						}
						else {
							requiredConnTypeIds.addAll(connTypeIdListForUser);
						}
					criteria = new Criteria(Column.getColumn("AMP_CONNECTION_DETAILS", "CONNECTION_TYPE_ID"), requiredConnTypeIds.toArray(), 8);
				}
				else if(connectionTypeIdList != null && connectionTypeIdList.size() > 0) {
					criteria = new Criteria(Column.getColumn("AMP_CONNECTION_DETAILS", "CONNECTION_TYPE_ID"), connectionTypeIdList.toArray(), 8);
				}
               select.addSelectColumn(Column.getColumn("AMP_CONNECTION_DETAILS", "*"));
               // The join keeps only resources that have a connection details row, and the
               // resource-id criterion is always ANDed with any type filter.
               select.addJoin(new Join("Ptrx_Resource", "AMP_CONNECTION_DETAILS", new String[]{"RESOURCEID"}, new String[]{"RESOURCE_ID"}, 2));
               Criteria cri = new Criteria(Column.getColumn("AMP_CONNECTION_DETAILS","RESOURCE_ID"), accessibleResourceId.toArray(), 8);
				if(criteria != null) {
					criteria = criteria.and(cri);
				}
				else {
					criteria = cri;
				}
			// Resource system tables are joined only when sync types are given, and they are used
			// purely to filter by operating system name.
			if(syncTypeList != null && syncTypeList.size() > 0) {
				 select.addSelectColumn(Column.getColumn("Ptrx_ResourceSystem", "*"));
				 select.addSelectColumn(Column.getColumn("Ptrx_ResourceSystemMembers", "*"));
				 select.addJoin(new Join("Ptrx_Resource", "Ptrx_ResourceSystemMembers", new String[]{"RESOURCEID"}, new String[]{"RESOURCEID"}, 2));
				 select.addJoin(new Join("Ptrx_ResourceSystemMembers", "Ptrx_ResourceSystem", new String[]{"OSID"}, new String[]{"OSID"}, 2));
				 if(criteria != null) {
					 criteria = criteria.and(new Criteria(Column.getColumn("Ptrx_ResourceSystem","OPERATINGSYSTEM"), syncTypeList.toArray(), 8));
				 }
				 else {
					 criteria = new Criteria(Column.getColumn("Ptrx_ResourceSystem","OPERATINGSYSTEM"), syncTypeList.toArray(), 8);
				 }

			}
               select.setCriteria(criteria);
               DataObject connectionDO = PersistenceHandler.persistence.get(select);

               if ((connectionDO!=null) && connectionDO.containsTable("Ptrx_Resource")) {
                       // Only the Ptrx_Resource rows are read; the joined tables serve as filters.
                       Iterator<Row> rowIterator = connectionDO.getRows("Ptrx_Resource");
                       JSONArray nameArray = new JSONArray();
                       while(rowIterator.hasNext()){
                               Row connectionRow = rowIterator.next();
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
       return connections;
}

public static JSONArray getResourceActionsMenuJson(HttpServletRequest request) throws Exception {
	return HomeTabViewUtils.getResourceActionsMenuJson(request);
}
public static String getPasswordFieldValue(HttpServletRequest request) throws Exception
{
	return HomeTabViewUtils.getPasswordFieldValue(request);

}
/**
 * The connection's owner is the only approver. IS_SUCCESS is set to true when a status comes back
 * and is left absent otherwise. The audit entry is written either way. Missing or non-numeric
 * ACCOUNT_ID or RESOURCE_ID throws.
 */
public static JSONObject sendConnectionRequest(HttpServletRequest request) throws Exception
{
	JSONObject response = new JSONObject();
	Long accountId = Long.parseLong(request.getParameter("ACCOUNT_ID"));
	Long passwordId = PersistenceHandler.getPasswordId(new Long(accountId));
	Long resourceId = Long.parseLong(request.getParameter("RESOURCE_ID"));
	Long userId = PersistenceHandler.getUserId(request);
	String reason = request.getParameter("REASON");
	String resourceName = request.getParameter("CONNECTION_NAME");   
	String accName = request.getParameter("ACCOUNT_NAME");
	long ownerId = PMPUtils.getResourceOwnerId(resourceId);
	String[] adminsArray = new String[1];
	adminsArray[0] = String.valueOf(ownerId);
	String osType = PersistenceHandler.getOSType(resourceId);

	// Users whose role is not an admin type get the extra user check inside sendPasswordRequest.
	boolean isUserCheck = !PMPUserUtil.isUserWithAdminTypeRole(userId);
	String userName = request.getUserPrincipal().getName();
	String ipAddress = ClientUtil.getRemoteHost(request);
	String status = AccessControlUtils.sendPasswordRequest(passwordId, userId, null, null, reason, adminsArray, 15, resourceId, accountId, 0L, resourceName, accName, osType, isUserCheck, false, request);
	if(status != null)
	{
		response.put("IS_SUCCESS", true);
	}
	PersistenceHandler.resourceAudit(resourceName, accName, userName, ipAddress, AuditConstants.passwordRequested, reason);
	return response;
}   
/**
 * Follows the same steps as sendConnectionRequest but checks the password out, with no reason, and
 * audits it as a checkout.
 */
public static JSONObject checkoutConnection(HttpServletRequest request) throws Exception
{
	JSONObject response = new JSONObject();
	Long accountId = Long.parseLong(request.getParameter("ACCOUNT_ID"));
	Long passwordId = PersistenceHandler.getPasswordId(new Long(accountId));
	Long resourceId = Long.parseLong(request.getParameter("RESOURCE_ID"));
	Long userId = PersistenceHandler.getUserId(request);
	String resourceName = request.getParameter("CONNECTION_NAME");      
	String accName = request.getParameter("ACCOUNT_NAME");
	long ownerId = PMPUtils.getResourceOwnerId(resourceId);
	String[] adminsArray = new String[1];
	adminsArray[0] = String.valueOf(ownerId);
	String osType = PersistenceHandler.getOSType(resourceId);

	boolean isUserCheck = !PMPUserUtil.isUserWithAdminTypeRole(userId);
	String userName = request.getUserPrincipal().getName();
	String ipAddress = ClientUtil.getRemoteHost(request);
	String status = AccessControlUtils.passwordCheckout(passwordId, userId, null, resourceId, accountId, 0L, resourceName, accName, osType, true, true, request);
	if(status != null)
	{
		response.put("IS_SUCCESS", true);
	}
	PersistenceHandler.resourceAudit(resourceName, accName, userName, ipAddress, AuditConstants.passwordCheckedOut, I18N.getMsg("java.AddAccountAction.NA"));
	return response;
}
/**
 * Follows the same steps as checkoutConnection but checks the password in and audits it as a
 * check-in.
 */
public static JSONObject checkinConnection(HttpServletRequest request) throws Exception
{
	JSONObject response = new JSONObject();
	Long accountId = Long.parseLong(request.getParameter("ACCOUNT_ID"));
	Long passwordId = PersistenceHandler.getPasswordId(new Long(accountId));
	Long resourceId = Long.parseLong(request.getParameter("RESOURCE_ID"));
	Long userId = PersistenceHandler.getUserId(request);
	String resourceName = request.getParameter("CONNECTION_NAME");      
	String accName = request.getParameter("ACCOUNT_NAME");
	long ownerId = PMPUtils.getResourceOwnerId(resourceId);
	String[] adminsArray = new String[1];
	adminsArray[0] = String.valueOf(ownerId);
	String osType = PersistenceHandler.getOSType(resourceId);

	boolean isUserCheck = !PMPUserUtil.isUserWithAdminTypeRole(userId);
	String userName = request.getUserPrincipal().getName();
	String ipAddress = ClientUtil.getRemoteHost(request);
	String status = AccessControlUtils.passwordCheckin(passwordId, userId, null, resourceId, accountId, 0L, resourceName, accName, osType, true, true, request);
	if(status != null)
	{
		response.put("IS_SUCCESS", true);
	}
	PersistenceHandler.resourceAudit(resourceName, accName, userName, ipAddress, AuditConstants.passwordCheckedIn, I18N.getMsg("java.AddAccountAction.NA"));
	return response;
}
/**
 * Gathers one account's connection settings for display from its account id. The resource, ports,
 * database, protocol, ownership and sharing flags are all derived from that id.
 */
public static JSONObject getConnectionDetails(HttpServletRequest request) throws Exception
{
	JSONObject connection = new JSONObject();
	String loginUserName = PersistenceHandler.getUserName(PersistenceHandler.getUserId(request));
	Long accountId = Long.parseLong(request.getParameter("accountId"));
	String accName = PMPUtils.getAccountName(accountId);
	Long resourceId = PMPNotificationUtils.getResourceId(accountId);
	String resourceName = PersistenceHandler.getResourceName(resourceId);
	String domainName = PMPUtils.getDomainName(resourceId);
	int sshPort = PMPUtils.getSSHPort(resourceId.toString());
	int rdpPort = PMPUtils.getResourcePort(resourceId.toString());
	int vncPort = PMPUtils.getVNCPort(resourceId.toString());
	int sqlPort = PersistenceHandler.getSSHTelnetPort(resourceId.toString());
	Boolean isAccessControlEnabled = AccessControlUtils.isAccessControlAllowed(resourceId);
	// a connection that is not private is a shared one
	Boolean isPrivateConnection = !isPrivateConnection(resourceId);
	// A missing parameter yields false, so no token is created.
	Boolean isChangePassword=Boolean.valueOf(request.getParameter("isChangePassword"));
	String defaultDatabase = SQLPasswordUtil.getDefaultDatabaseName(accountId);
	String serviceName = SQLPasswordUtil.getResourceDomainName(resourceId.toString());
	String protocol = LandingServerUtils.getProtocol(resourceId);
	String instanceName = ResourceUtils.getResourceConfigurationValue(resourceId,"MSSQL_INSTANCE_NAME");
	String prompt = PersistenceHandler.getUserPrompt(resourceId.toString(), "root");
	String isGlobalShare=PMPUtils.getGeneralsettingOption("GLOBAL_SHARE_AMP");
	boolean isOwner= PersistenceHandler.isResourceOwner(resourceName,loginUserName);
	if(isChangePassword){
	// The same random token is stored in the session under CHANGE_PASS_TOKEN and returned in the
	// response.
	String clientToken = MSPUtil.getRandomToken();
	request.getSession().setAttribute("CHANGE_PASS_TOKEN", clientToken);
	connection.put("clientToken",clientToken);
	}
	String dnsName = ResourceUtils.getDNSName(resourceId); 

	connection.put("ACCOUNT_ID", accountId);
	connection.put("USER_NAME", accName);
	connection.put("CONN_NAME", resourceName);
	connection.put("REOURCE_ID", resourceId);
	connection.put("DOMAIN_NAME", domainName);
	connection.put("SSH_PORT", sshPort);
	connection.put("RDP_PORT", rdpPort);
	connection.put("VNC_PORT", vncPort);
	connection.put("SQL_PORT", sqlPort);
	connection.put("DNS_NAME", dnsName);
	connection.put("DEFAULT_DB",defaultDatabase);
	connection.put("SERVICE_NAME", serviceName);
	connection.put("SQL_TYPE", protocol);
	connection.put("INSTANCE_NAME", instanceName);
	connection.put("PROMPT", prompt);
	connection.put("IS_ACCESS_CONTROL_ENABLED", isAccessControlEnabled);
	connection.put("IS_SHARED_CONNECTION", isPrivateConnection);
	// The general setting is stored as text; only "true", in any case, reads as true.
	connection.put("IS_GLOBAL_SHARE", Boolean.valueOf(isGlobalShare));
	connection.put("IS_OWNER", Boolean.valueOf(isOwner));

	return connection;
}

/**
 * RESOURCE_IDS values are converted to longs by the helper and deleted in one call. On success
 * REASON is always the empty string.
 */
public static JSONObject deleteConnections(HttpServletRequest request) throws Exception
{
	JSONObject response = new JSONObject();
	String[] deleteIDs = AuthorizationUtil.getParameterValues(request, "RESOURCE_IDS");
	String loginUser = PersistenceHandler.getUserName(PersistenceHandler.getUserId(request));
	String ipAddress = PMPAPIUtils.getIpAddress();
	String reason = "";
	boolean isSuccess = PersistenceHandler.deleteResource(PMPUtils.getValidLongArrayFromStringArray(deleteIDs), ipAddress, loginUser, true);
	if(isSuccess)
	{
		response.put("IS_SUCCESS", true);
		response.put("REASON", reason);
	}
	else
	{
		response.put("IS_SUCCESS", false);
	}
	return response;
}


public static boolean isAmp() {
	return isAMP;
}


/**
 * Flags the recorded-session row with the given AUDITID as alive or not. Failures are logged
 * rather than thrown, so callers never see an error.
 */
public static void setIsActive(boolean isActive, Long auditId) {
	try {
		UpdateQuery update = new UpdateQueryImpl("Ptrx_RecordedSessionInfo");
		update.setCriteria(new Criteria(Column.getColumn("Ptrx_RecordedSessionInfo", "AUDITID"), auditId, 0));
		update.setUpdateColumn("ISALIVE", isActive);
		PersistenceHandler.persistence.update(update);
	} catch(Exception e) {
		logger.log(Level.SEVERE, e.getMessage(), e);
	}

}

/**
 * Passes the caller's settings straight through, adding fixed trailing arguments 1, false and
 * false.
 */
public static void accessControlMethodForAMP(Long resourceId, String reqTimeout, String checkoutTimeout, String reminderMins, boolean isReset, boolean isDual, boolean isReason, boolean isRemind,
                                             boolean isGraceTime, String graceTime, boolean autoCheckin, String checkinTime, boolean isAutoApprove,
                                             HashMap<Integer, JSONArray> autoApprovalDayTime, boolean isHelpDesk) throws Exception
{
	AccessControlUtils.updateAccessControlDetails(resourceId, reqTimeout, checkoutTimeout, reminderMins, isReset, isDual, isReason, isRemind, isGraceTime, graceTime, autoCheckin, checkinTime, isAutoApprove, autoApprovalDayTime, isHelpDesk, 1, false, false);
}

/**
 * A standalone system property of "true", or the isAMP flag, selects a theme path versioned by
 * build number; for example, build 12000 gives "/themes/passtrix/V12000". Otherwise ThemesAPI
 * chooses the theme. Any exception yields "".
 */
public static String getThemeDirForRequest(HttpServletRequest request)
{
	try {
		String isAMPStr = System.getProperty("product.ampstandalone");
		if("true".equals(isAMPStr) || isAMP){
			return "/themes/passtrix/V"+PersistenceHandler.getProductBuildNumber();
		}
		else{
			return ThemesAPI.getThemeDirForRequest(request);
		}
	}catch(Exception e) {
		logger.log(Level.INFO, e.getMessage(), e);
		return "";
	}

}
/**
 * This and the following file-transfer methods forward their arguments unchanged to UploadSCP.
 */
public static byte[] downloadFilesRemotely(String name,String dir,String key,String ipAddress,String userName)
{
	return UploadSCP.downloadFilesRemotely(name,dir,key,ipAddress,userName);
}
public static JSONObject transfersFiles(byte[] data,String fileName,String key,String keyDESC,String ipAddress,String userName)
{
	return UploadSCP.transfersFiles(data,fileName,key,keyDESC,ipAddress,userName);
}
public static JSONObject uploadLocalFiles(HttpServletRequest request) throws Exception{
	return UploadSCP.uploadLocalFiles(request);
}
public static JSONObject getRemoteDirectory(long rId){
	return UploadSCP.getRemoteDirectory(rId);
}
public static JSONObject cdBack(String key) {
	return UploadSCP.cdBack(key);
}
public static JSONObject cdUp(String dirName,String key) {
	return UploadSCP.cdUp(dirName,key);
}
public static void setGatewayPortProperty(String port) throws IOException {
	PMPUtils.setGatewayPortProperty(port);
}

public static Properties getGatewaySettingsFromDB() throws Exception
{
	return AMPConnector.ampAccess.getGateWaySettingsRestApi();
}
 public static boolean isUserWithFeatureRole(Long userId, String roleName)
 {
	return PMPUserUtil.isUserWithFeatureRole(userId, roleName);
 }
 public static Properties getWieldProperties(){
	 return PMPLicenseUtil.getWeildProperties();
 }
 
 	/**
 	 * Maps resource name to account login name for the given resource ids. The join drops
 	 * resources without accounts, and when a resource has several accounts only the last one put
 	 * for that name remains.
 	 */
 	public static Map<String,String> getResourceAndAccountName(List<Long> resourceIds) throws Exception{
 	SelectQuery selectQuery = new SelectQueryImpl(Table.getTable("Ptrx_Resource"));
 	selectQuery.addSelectColumn(Column.getColumn("Ptrx_Resource", "RESOURCEID"));
 	selectQuery.addSelectColumn(Column.getColumn("Ptrx_Resource", "RESOURCENAME"));
 	selectQuery.addSelectColumn(Column.getColumn("Ptrx_Account", "RESOURCEID"));
 	selectQuery.addSelectColumn(Column.getColumn("Ptrx_Account", "ACCOUNTID"));
 	selectQuery.addSelectColumn(Column.getColumn("Ptrx_Account", "LOGINNAME"));
 	selectQuery.addJoin(new Join("Ptrx_Resource", "Ptrx_Account", new String[] {"RESOURCEID"}, new String[] {"RESOURCEID"}, 2));
        selectQuery.setCriteria(new Criteria(Column.getColumn("Ptrx_Resource", "RESOURCEID"), resourceIds.toArray(new Long[0]),8));
 	DataObject dobj = PersistenceHandler.persistence.get(selectQuery);
 	Map<String,String> resourceAccountMap = new HashMap<String,String>();
 	if (dobj != null && dobj.containsTable("Ptrx_Resource")) {
                             Iterator<Row> resourceRowiterator = dobj.getRows("Ptrx_Resource");
                             while (resourceRowiterator.hasNext()) {
                                 Row resourceRow = resourceRowiterator.next();
                                 // Fetches the account row linked to the current resource row
                                 // through the join.
                                 Row accountRow =dobj.getRow("Ptrx_Account", resourceRow);
                                 String resourceName = (String) resourceRow.get("RESOURCENAME");
                                 String accountName = (String) accountRow.get("LOGINNAME");
                                 resourceAccountMap.put(resourceName,
                                                 accountName);
                            }
 	}
 	return resourceAccountMap;
 	}
 	
 	public static List<Long> getManageResourceIds() throws Exception {
		return AMPConnector.ampAccess.getManageResourceIds();
	}
 	
 	/**
 	 * Delegates to ampAccess and reports whether the resource is private at all, for any user.
 	 */
 	public static Boolean isPrivateConnection(Long resourceId) throws Exception{
 		return AMPConnector.ampAccess.isPrivateConnection(resourceId);
 	}
 	
 	/**
 	 * Delegates to ampAccess and reports whether the resource is private to this particular user,
 	 * which is what addConnection's edit path compares against.
 	 */
 	public static Boolean isPrivateConnectionForUser(Long resourceId, Long userId) throws Exception {
 		return AMPConnector.ampAccess.isPrivateConnectionForUser(resourceId, userId);
 	}
 	
 	public static void revokeSharePermission() throws Exception {
 		AMPConnector.ampAccess.revokeSharePermission();
 	}
 	
 	public static HashMap<String, Long[]> isConnectionGroupAccesible(Long loginId,Long[] connGrpIdArr){
 		return AMPConnector.ampAccess.isConnectionGroupAccesible(loginId, connGrpIdArr);
 	}
 	public static void replicateOwnerPrivateConn() throws Exception {
		AMPConnector.ampAccess.replicateOwnerPrivateConn();
	}
}
