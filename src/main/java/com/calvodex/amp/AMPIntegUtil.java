/*
 * Static facade for connection management in this module: most methods pass their arguments
 * straight on to AMPPMPIntegUtil, ConnectionUtils or AMPAccessControl and return the result
 * unchanged. The protocol-specific add methods all feed addConnection, which takes four port
 * arguments in the order SSH, RDP, VNC, SQL; each caller fills the slots it does not use with 0L
 * and the SQL-only arguments with null. A few methods add their own logic. Checkout is gated by a
 * permission check, connection details get protocol and HTTPS certificate data added, and deletes
 * are audited using names gathered before the delete runs. The audit table name gains an
 * organization suffix when MSP mode is on.
 */
package com.calvodex.amp;

import com.adventnet.ds.query.SelectQuery;
import com.adventnet.passtrix.AMPPMPIntegUtil;
import com.adventnet.passtrix.MSPUtil;
import com.adventnet.passtrix.PMPUtils;
import com.adventnet.passtrix.PersistenceHandler;
import com.adventnet.passtrix.client.util.ClientUtil;
import com.adventnet.passtrix.role.Roles;
import com.adventnet.passtrix.utils.AuthorizationUtil;
import com.adventnet.passtrix.utils.I18NUtil;
import com.calvodex.amp.audit.AMPAuditConstants;
import com.calvodex.amp.audit.AMPAuditUtils;
import com.calvodex.amp.proxyServer.HttpsTargetConnectionUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Properties;
import java.util.logging.Logger;

import javax.servlet.http.HttpServletRequest;

import org.json.JSONArray;
import org.json.JSONObject;

public class AMPIntegUtil {

	private static Logger logger = Logger.getLogger(AMPIntegUtil.class.getName());

	
	/**
	 * The VNC port goes into the third port slot, and the SSH, RDP and SQL slots get 0L. The
	 * domain name is kept, while default database, MSSQL properties, Oracle SID and connection
	 * mode are passed as null.
	 */
	public static JSONObject addVNCConnection(String userName, String userIPAddress, String sysName, 
			 String accName, String password, String ipAddress, String domainName,Long vncPort,Boolean isEdit,
			 String sysType, HashMap resourceHash,HashMap udfHash, String oldAccName,String oldResName,
			 boolean privateConnection) throws Exception{
		return addConnection(userName, userIPAddress, sysName, accName, password, ipAddress,
				domainName,0L, 0L, vncPort, 0L,isEdit,sysType, resourceHash, udfHash, oldAccName,oldResName, null,
				null, null,null,privateConnection);
	}

	/**
	 * The SSH port goes into the first port slot, and the other three slots are 0L.
	 */
	public static JSONObject addSSHConnection(String userName, String userIPAddress, String sysName, 
			 String accName, String password, String ipAddress,String domainName,Long sshPort,Boolean isEdit,
			 String sysType, HashMap resourceHash,HashMap udfHash, String oldAccName,String oldResName,boolean privateConnection) throws Exception{
		return addConnection(userName, userIPAddress, sysName, accName, password, ipAddress, domainName,
				sshPort, 0L, 0L, 0L,isEdit,sysType, resourceHash, udfHash, oldAccName,oldResName, null,
				null, null,null,privateConnection);
	}
	
	/**
	 * The RDP port goes into the second port slot, and the other three slots are 0L.
	 */
	public static JSONObject addRDPConnection(String userName, String userIPAddress, String sysName, 
			 String accName, String password, String ipAddress,String domainName,Long rdpPort,Boolean isEdit,
			 String sysType, HashMap resourceHash,HashMap udfHash, String oldAccName,String oldResName,boolean privateConnection) throws Exception{
		return addConnection(userName, userIPAddress, sysName, accName, password, ipAddress, domainName,
				 0L,rdpPort, 0L, 0L,isEdit,sysType, resourceHash, udfHash, oldAccName,oldResName, null,
				 null, null,null,privateConnection);
	}

	/**
	 * Takes no port, so all four port slots are 0L.
	 */
	public static JSONObject addTelnetConnection(String userName, String userIPAddress, String sysName, 
			 String accName, String password, String ipAddress,String domainName,Boolean isEdit,
			 String sysType, HashMap resourceHash,HashMap udfHash, String oldAccName,String oldResName,boolean privateConnection) throws Exception{
		return addConnection(userName, userIPAddress, sysName, accName, password, ipAddress, domainName,
				0L, 0L, 0L, 0L,isEdit,sysType, resourceHash, udfHash, oldAccName,oldResName, null,
				null, null,null,privateConnection);	
	}
	/**
	 * Domain name is passed as null, and defaultDb goes into the later database argument instead.
	 * The SQL port takes the fourth slot, and mssqlProps, oracleSid and connection_mode are
	 * forwarded as given.
	 */
	public static JSONObject addSqlConnection(String userName, String userIPAddress, String sysName, 
			 String accName, String password, String ipAddress,String defaultDb,Long sqlPort,Boolean isEdit,
			 String sysType, HashMap resourceHash,HashMap udfHash, String oldAccName,String oldResName, Properties mssqlProps,
			 String oracleSid,String connection_mode, boolean privateConnection) throws Exception{
		return addConnection(userName, userIPAddress, sysName, accName, password, ipAddress, null,
				0L, 0L, 0L, sqlPort,isEdit,sysType, resourceHash, udfHash, oldAccName,oldResName, defaultDb,
				mssqlProps, oracleSid,connection_mode,privateConnection);	
	}
	
	/**
	 * Uses the same argument pattern as addVNCConnection, with dummyPort in the third port slot.
	 * It calls the overload that accepts extra details and sets isHttpConnection to true there,
	 * which is the only input that sets it apart from a VNC add.
	 */
	public static JSONObject addHTTPSConnection(String userName, String userIPAddress, String sysName, 
			String accName, String password, String ipAddress, String domainName,
			Long dummyPort, Boolean isEdit, String sysType, HashMap resourceHash,HashMap udfHash,
			String oldAccName,String oldResName, boolean privateConnection) throws Exception{
		JSONObject additionalDetailObject = new JSONObject();
		additionalDetailObject.put("isHttpConnection", true);
		JSONObject response = addConnection(userName, userIPAddress, sysName, accName, password, ipAddress,
				domainName,0L, 0L, dummyPort, 0L,isEdit,sysType, resourceHash, udfHash, oldAccName,oldResName, 
				null, null, null,null,privateConnection,additionalDetailObject);
		return response;
	}
	
	/**
	 * Overload without extra details, which passes null for them. Both overloads hard-code false
	 * for the argument that precedes privateConnection.
	 */
	public static JSONObject addConnection(String userName, String userIPAddress, String sysName, 
			 String accName, String password, String ipAddress,String domainName,Long sshPort,Long rdpPort,
			 Long vncPort,Long sqlPort,Boolean isEdit,String sysType, HashMap resourceHash,HashMap udfHash, String oldAccName,
			 String oldResName, String defaultDb, Properties mssqlProps,String oracleSid, String connection_mode, 
			 boolean privateConnection) throws Exception{
		return AMPPMPIntegUtil.addConnection(userName, userIPAddress, sysName, accName, password,ipAddress,
				domainName,sshPort, rdpPort, vncPort, sqlPort,isEdit, sysType, resourceHash,udfHash, oldAccName, oldResName,
				defaultDb, mssqlProps,oracleSid,connection_mode,false, privateConnection, null);
	}
	
	/**
	 * Same forwarding as the overload above, but additionalDetails is passed through;
	 * addHTTPSConnection is the caller shown here.
	 */
	public static JSONObject addConnection(String userName, String userIPAddress, String sysName,
                                            String accName, String password, String ipAddress,String domainName,Long sshPort,Long rdpPort,
                                            Long vncPort,Long sqlPort,Boolean isEdit,String sysType, HashMap resourceHash,
                                            HashMap udfHash, String oldAccName, String oldResName, String defaultDb, Properties mssqlProps,
                                            String oracleSid, String connection_mode, boolean privateConnection, JSONObject additionalDetails) throws Exception{
		return AMPPMPIntegUtil.addConnection(userName, userIPAddress, sysName, accName, password,ipAddress,
				domainName,sshPort, rdpPort, vncPort, sqlPort,isEdit, sysType, resourceHash,udfHash, oldAccName, oldResName,
				defaultDb, mssqlProps,oracleSid,connection_mode,false, privateConnection, additionalDetails);
	}
	
	/**
	 * Returns nothing, so any change ConnectionUtils makes for this user, table and column ends up
	 * on the passed selectQuery.
	 */
	public static void addConnectionTypeUserMapSelectQuery(SelectQuery selectQuery, Long userID, String tableName,
			String columnName) throws Exception{
		ConnectionUtils.addConnectionTypeUserMapSelectQuery(selectQuery, userID, tableName, columnName) ;
	}
	
	public static JSONArray getResourceActionsMenuJson(HttpServletRequest request) throws Exception{
		return AMPPMPIntegUtil.getResourceActionsMenuJson(request);
	}

	public static JSONObject getAllResDetails() throws Exception{
		return AMPPMPIntegUtil.getAllResDetails();
	}
	
	public static JSONObject sendConnectionRequest(HttpServletRequest request) throws Exception{
		return AMPPMPIntegUtil.sendConnectionRequest(request);
	}
	
	/**
	 * When isCheckoutAllowed returns false, the downstream checkout is never called and the reply
	 * holds only is_accessable=false. Otherwise the downstream reply is returned with
	 * is_accessable=true added.
	 */
	public static JSONObject checkoutConnection(HttpServletRequest request) throws Exception{
		JSONObject response = new JSONObject();
		if(ConnectionUtils.isCheckoutAllowed(request)){
			response = AMPPMPIntegUtil.checkoutConnection(request);
			response.put("is_accessable", true);
		}
		else {
			response.put("is_accessable", false);
		}
		return response;
	}
	
	/**
	 * Unlike checkout, no permission check runs here. is_accessable is set to true on whatever
	 * AMPPMPIntegUtil returns, and the empty object created first is replaced at once.
	 */
	public static JSONObject checkinConnection(HttpServletRequest request) throws Exception{
		JSONObject response = new JSONObject();
		response = AMPPMPIntegUtil.checkinConnection(request);
		response.put("is_accessable", true);
		return response;
	}
	
	public static JSONObject getConnectionDetails(HttpServletRequest request) throws Exception{
		JSONObject connection = new JSONObject();
		connection = AMPPMPIntegUtil.getConnectionDetails(request);
		// The key is read as spelled, REOURCE_ID. JSONObject.get throws if the key is absent, and
		// the cast fails if the value is not a Long.
		Long resId = (Long)connection.get("REOURCE_ID");
		String protocol = ConnectionUtils.getProtocol(resId,true);
		connection.put("PROTOCOL", protocol);
		// Only https resources get IS_ALREADY_HTTPS and CERTIFICATE_NAME added. getBoolean and
		// getString throw if isSecure or certificatePath is missing from the target details.
		if("https".equals(protocol)){
			JSONObject connectionDetails = HttpsTargetConnectionUtil.getTargetConnectionDetailsFromResourceId(resId);
			connection.put("IS_ALREADY_HTTPS", connectionDetails.getBoolean("isSecure"));
			connection.put("CERTIFICATE_NAME", connectionDetails.getString("certificatePath"));
		}
		return connection;
	}
	
	public static JSONObject deleteConnections(HttpServletRequest request) throws Exception{
		
		String[] deleteIDs = AuthorizationUtil.getParameterValues(request,"RESOURCE_IDS");
		Long[] resourceIdArray = PMPUtils.getValidLongArrayFromStringArray(deleteIDs);
		// The resource-to-account name map is built before deleteConnections runs, so the audit
		// below uses names as they stood before removal.
		Map<String,String> nameMap = AMPPMPIntegUtil.getResourceAndAccountName(Arrays.asList(resourceIdArray));
    	JSONObject response = AMPPMPIntegUtil.deleteConnections(request);
		String loginUser = PersistenceHandler.getUserName(PersistenceHandler.getUserId(request));
		String ipAddress = ClientUtil.getRemoteHost(request);
		
		// If the delete succeeds but nameMap is empty, the loop never runs and MESSAGE stays an
		// empty string.
		String responseMessage = "";
		// On success, each key of the map (a resource name) gets one CONNECTION_DELETED entry with
		// its account name. Because keys are names, two deleted IDs that share a resource name
		// produce a single entry. On failure, one CONNECTION_DELETE_FAILED entry is written with
		// NA placeholders.
		if(response.getBoolean("IS_SUCCESS")){
			Iterator resourceIterator = nameMap.keySet().iterator();
			while (resourceIterator.hasNext()) {
				String resourceName = (String) resourceIterator.next();
				responseMessage =  I18NUtil.getMsg("amp.connection.connection_delete_success");
				String accountName = nameMap.get(resourceName); 
				AMPAuditUtils.connectionAudit(resourceName, accountName, loginUser, ipAddress, AMPAuditConstants.CONNECTION_DELETED, responseMessage);
			}
		} else{
			AMPAuditUtils.connectionAudit(I18NUtil.getMsg("java.AddAccountAction.NA"), I18NUtil.getMsg("java.AddAccountAction.NA"), loginUser, ipAddress, AMPAuditConstants.CONNECTION_DELETE_FAILED,
					I18NUtil.getMsg("java.AddAccountAction.NA"));
			responseMessage =  I18NUtil.getMsg("amp.connection.connection_delete_failure");
		}
			
		// REASON is dropped from the reply, so the caller receives only IS_SUCCESS-style fields
		// plus the localized MESSAGE set below.
		if(response.has("REASON")){
			response.remove("REASON");
		}
		response.put("MESSAGE", responseMessage);
		return response;
	}
	
	/**
	 * Defaults to the current organization's table rather than the home organization.
	 */
	public static String getConnectionAuditTableName(){
		return getConnectionAuditTableName(false);
	}
	
	/**
	 * The suffix is added when MSP is on and either retrieveHomeOrganization is false, or the
	 * thread is neither an MSP user nor an MSP admin working on another org. For example, with MSP
	 * on, false passed and org id "5", the result is AMP_ConnectionAudit_5. With org id "1" or
	 * null, the base name is kept.
	 */
	public static String getConnectionAuditTableName(Boolean retrieveHomeOrganization){

		String auditTableName = "AMP_ConnectionAudit";
		if(MSPUtil.isMSPEnabled){
			if(!retrieveHomeOrganization || (!MSPUtil.isMSPUserInThreadLocal() && !MSPUtil.isMSPAdminOnOtherOrg())) {
				String orgId = MSPUtil.getOrgIdFromThreadLocal();
				if(orgId != null && !"1".equals(orgId)){
					auditTableName = auditTableName +"_" +orgId;
				}
			}
		}
		return auditTableName;
	}
	
	/**
	 * Same download with no IP address or user name, both passed as null.
	 */
	public static byte[] downloadFilesRemotely(String name, String dir, String key) {
			return downloadFilesRemotely(name, dir, key, null, null);
	}
	
	public static byte[] downloadFilesRemotely(String name, String dir, String key, String ipAddress, String userName) {
		return AMPPMPIntegUtil.downloadFilesRemotely(name, dir, key, ipAddress, userName);
	}

	public static JSONObject transfersFiles(byte[] data, String fileName, String key, String keyDESC, String ipAddress, String userName) {
		return AMPPMPIntegUtil.transfersFiles(data, fileName, key, keyDESC, ipAddress, userName);
	}
	
	public static JSONObject uploadLocalFiles(HttpServletRequest request) throws Exception{
		return AMPPMPIntegUtil.uploadLocalFiles(request);
	}

	public static JSONObject getRemoteDirectory(long resId, Long accId, String userPassword) {
		return AMPPMPIntegUtil.getRemoteDirectory(resId, accId, userPassword);
	}

	public static JSONObject cdBack(String key) {
		return AMPPMPIntegUtil.cdBack(key);
	}

	public static JSONObject cdUp(String dirName, String key) {
		return AMPPMPIntegUtil.cdUp(dirName, key);
	}
	
	public static Properties getWieldProperties() {
		return AMPPMPIntegUtil.getWieldProperties();
	}
	
	public static JSONObject getWindowsDomainDetails() throws Exception{
		return AMPPMPIntegUtil.getWindowsDomainDetails();
	}	
	
	public static JSONObject getTransferEligibleConnections() throws Exception{
		//Only RDP and SSH connections should be fetched for file transfers
		ArrayList<Long> connectionTypeIdList = new ArrayList<Long>();
		connectionTypeIdList.add(AMPUtils.getConnectionTypeId("rdp"));
		connectionTypeIdList.add(AMPUtils.getConnectionTypeId("ssh"));
		// Null is passed as the first argument, and the list holds the two type ids in rdp, ssh
		// order.
		return AMPPMPIntegUtil.getAllResDetails(null,connectionTypeIdList);
	}

	public static JSONObject getAccessControldetails(HttpServletRequest request) throws Exception{
		JSONObject accessControl = new JSONObject();
		// The empty object created above is discarded, and the result from AMPAccessControl is
		// returned as is.
		accessControl =  AMPAccessControl.getAccessControldetails(request);
		return accessControl;
	}

	public static JSONObject bulkAccessControlEnable(HttpServletRequest request) {
		JSONObject json = new JSONObject();
		// Without the AccessControl_Bulk feature role, enableAccessControl is never reached.
		// MESSAGE then carries the message key text itself, not a string resolved through
		// I18NUtil.
		if(!request.isUserInRole(Roles.FeatureRole.get("AccessControl_Bulk").roleName)){
				json.put("IS_SUCCESS", false);
			json.put("MESSAGE", "jsp.resources.AccessControlView.Password_access_control_feature_is");
			return json;
		}
		json =  AMPAccessControl.enableAccessControl(request);
		return	json;
	}

    /**
     * Returns nothing, so the outcome of zipping fileNames from homeDir into resultFileName is not
     * reported to the caller here.
     */
    public static void writeFilesToZip(String homeDir, String[] fileNames, String resultFileName) {
		AMPPMPIntegUtil.writeFilesToZip(homeDir, fileNames, resultFileName);
	}
}
