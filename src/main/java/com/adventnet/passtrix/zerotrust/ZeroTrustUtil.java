/*
 * Configures and computes zero-trust scores for users and devices. Admin requests overwrite the
 * single-row weight tables and store three configuration JSON blobs. Saving a user-device or
 * device configuration then rebuilds the osquery statement lists for each OS type, each stamped
 * with a write time that checkToAddOsQueryJson compares with the agent's copy. Agent responses
 * keyed by query_id feed the calculate methods. Each check's outcome becomes a share of the summed
 * weights through getSingleTrustScore, and a per-item breakdown is stored under score type 1, 2 or
 * 3. All shared state is in database tables, and a configuration must be saved before its query
 * lists are built.
 */
package com.adventnet.passtrix.zerotrust;

import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.Join;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.SortColumn;
import com.adventnet.ds.query.Table;
import com.adventnet.passtrix.AccessControlUtils;
import com.adventnet.passtrix.AgentPasswordResetHandler;
import com.adventnet.passtrix.AuditConstants;
import com.adventnet.passtrix.AuditUtils;
import com.adventnet.passtrix.I18NUserUtil;
import com.adventnet.passtrix.MSPUtil;
import com.adventnet.passtrix.PMPUtils;
import com.adventnet.passtrix.PersistenceHandler;
import com.adventnet.passtrix.ResourceUtils;
import com.adventnet.passtrix.TwoFactorAuthUtils;
import com.adventnet.passtrix.agent.ZeroTrustAgentUtil;
import com.adventnet.passtrix.agent.entity.Agent;
import com.adventnet.passtrix.client.util.ClientUtil;
import com.adventnet.passtrix.utils.AccessPolicyConditionUtil;
import com.adventnet.passtrix.utils.I18NUtil;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.net.InetAddress;
import java.sql.Timestamp;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.servlet.http.HttpServletRequest;

import org.apache.commons.io.IOUtils;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Static helpers for zero-trust scoring. They cover the weight tables and the configuration JSON
 * stored as blobs under PROFILE_ID 1. They also build the osquery statement lists for agents and
 * compute and store user and device trust scores. The logger is the only static state.
 */
public class ZeroTrustUtil {
	
	/**
	 * Used by the catch blocks to record failures at INFO level with the stack trace. Most methods
	 * that catch an exception return a default result instead of rethrowing: status false, an
	 * outcome of 0, or an empty group name. This log is often the only place such a failure
	 * becomes visible, because the caller sees an ordinary return value.
	 */
	private static Logger logger = Logger.getLogger(ZeroTrustUtil.class.getName());
	
    /**
     * Overwrites the six user-auth weights with request values.
     */
    public static JSONObject updateUserTrustWeight(HttpServletRequest request) throws Exception {
       
    	// status starts false and is set true only after PersistenceHandler.update returns. A
    	// missing weight row, or an exception caught from the read or the update, leaves the
    	// caller with false.
    	JSONObject responseJSON = new JSONObject();
        // Under the servlet API an unauthenticated request has a null principal. Calling getName
        // here would then throw NullPointerException before any parameter is parsed, so callers
        // must pass an authenticated request. The other request-based update and configuration
        // methods open the same way.
        String loginUser = request.getUserPrincipal().getName();
        // The remote host is used only as the source address in the audit entry. It takes no part
        // in the weight update.
        String ipAddress = ClientUtil.getRemoteHost(request);
        responseJSON.put("status", false);
        
        // These values are parsed outside the try. A missing or non-numeric parameter throws
        // NumberFormatException to the caller, and nothing is saved or audited.
        int invalid_signin = Integer.valueOf(request.getParameter("invalid_signin"));
        // The values are not range-checked, so zero and negative weights are stored as given. A
        // zero weight keeps its item out of the stored breakdown and adds nothing to
        // getUserTrustTotal. A negative one lowers the total that every user share is divided by.
        int password_strength = Integer.valueOf(request.getParameter("password_strength"));
        int non_office_time = Integer.valueOf(request.getParameter("non_office_time"));
        int privileged_usergroup = Integer.valueOf(request.getParameter("privileged_usergroup"));
        int signin_device = Integer.valueOf(request.getParameter("signin_device"));
        // The parameter is read under the exact name siginin_ip. A request that sends a
        // differently spelled name leaves this null, and Integer.valueOf then throws
        // NumberFormatException before the try.
        int siginin_ip = Integer.valueOf(request.getParameter("siginin_ip"));
        
        try {
            // The null criterion is passed straight to getObjects. Whatever rows come back, only
            // the first one is changed below.
            DataObject userWeightObj = PersistenceHandler.getObjects("Ptrx_UserTrustScoreWeight",null);
            // Only the first row is updated, so the table is treated as holding one row. With no
            // row present, status stays false but the audit below is still written.
            if (userWeightObj.containsTable("Ptrx_UserTrustScoreWeight")) {
            	
                Row userWeightRow = userWeightObj.getFirstRow("Ptrx_UserTrustScoreWeight");
                // Request names and column names differ. non_office_time is stored in SignIn_Time,
                // siginin_ip in SignIn_IP, and password_strength in Password_Strength, which
                // getZTUserAuthTrustScoreModel publishes under the two-factor label. Keep this
                // mapping in step with getZTUserAuthTrustScoreModel and getUserTrustTotal, which
                // read the same six columns.
                userWeightRow.set("SignIn_Attempts", invalid_signin);
                userWeightRow.set("Password_Strength", password_strength);
                userWeightRow.set("Privileged_Group", privileged_usergroup);
                userWeightRow.set("SignIn_Device", signin_device);
                userWeightRow.set("SignIn_IP", siginin_ip);
                userWeightRow.set("SignIn_Time", non_office_time);
                
                // The changed row is registered on the fetched DataObject, and that whole object
                // is then passed to PersistenceHandler.update. Setting values on the row alone
                // does not reach the persistence layer.
                userWeightObj.updateRow(userWeightRow);
                PersistenceHandler.update(userWeightObj);
                responseJSON.put("status", true);
            }
            // The user-auth and user-device weight updates audit under the same operation constant
            // and differ only in the message key. Audit readers therefore tell the two apart by
            // the message text.
            PersistenceHandler.userAudit(loginUser, loginUser, ipAddress, AuditConstants.userTrustScoreWeightage, I18NUtil.getMsg("java.AuditConstants.UserAuthTrustScore_Weightage"));
           
        } catch (Exception e) {
            // status is set true before the audit call. An exception thrown by the audit therefore
            // still returns true, while one thrown by getObjects or update returns false.
            logger.log(Level.INFO, e.getMessage(), e);
        }
        return responseJSON;
    }
    /**
     * Overwrites the ten user-device weights. Parameters are parsed outside the try with the same
     * NumberFormatException behaviour.
     */
    public static JSONObject updateUserDeviceTrustWeight(HttpServletRequest request) throws Exception {

        JSONObject responseJSON = new JSONObject();
        String loginUser = request.getUserPrincipal().getName();
        String ipAddress = ClientUtil.getRemoteHost(request);
        responseJSON.put("status", false);
        
        // allowed_os maps to OS_Version and antivirusSW to AV_Software, and each other name maps
        // to the column of matching meaning. The labels that getZTUserDeviceTrustScoreModel builds
        // from these columns are the lookup keys for calculateUserDeviceScore, so a column added
        // here also needs a label there.
        int password_protected = Integer.valueOf(request.getParameter("password_protected"));
        int firewall = Integer.valueOf(request.getParameter("firewall"));
        int allowed_os = Integer.valueOf(request.getParameter("allowed_os"));
        int open_ports = Integer.valueOf(request.getParameter("open_ports"));
        int plugin_extension = Integer.valueOf(request.getParameter("plugin_extension"));
        int secure_boot = Integer.valueOf(request.getParameter("secure_boot"));
        int application_package = Integer.valueOf(request.getParameter("application_package"));
        int driver_integrity = Integer.valueOf(request.getParameter("driver_integrity"));
        int process_services = Integer.valueOf(request.getParameter("process_services"));
        int antivirusSW = Integer.valueOf(request.getParameter("antivirusSW"));

        try {
            // Only ten columns are written here. The PE_Agent column of this table keeps its
            // stored value, and getUserTrustTotal still adds that value into the divisor for every
            // user share.
            DataObject deviceWeightObj = PersistenceHandler.getObjects("Ptrx_UserDeviceTrustScoreWeight",null);
            if (deviceWeightObj.containsTable("Ptrx_UserDeviceTrustScoreWeight")) {
            	
            	Row deviceWeightRow = deviceWeightObj.getFirstRow("Ptrx_UserDeviceTrustScoreWeight");
            	deviceWeightRow.set("Application_Package", application_package);
                deviceWeightRow.set("AV_Software", antivirusSW);
                deviceWeightRow.set("Driver_Integrity", driver_integrity);
                deviceWeightRow.set("Firewall_Enabled", firewall);
                deviceWeightRow.set("Open_Ports", open_ports);
                deviceWeightRow.set("OS_Version", allowed_os);
                deviceWeightRow.set("Password_Protected", password_protected);
                deviceWeightRow.set("Plugin_Addon_Extension", plugin_extension);
                deviceWeightRow.set("Process_Services", process_services);
                deviceWeightRow.set("Secure_Boot", secure_boot); 
                
                deviceWeightObj.updateRow(deviceWeightRow);
                PersistenceHandler.update(deviceWeightObj);
                responseJSON.put("status", true);
            }
            // The message key names the user-device weights. The operation constant is the same
            // one the user-auth update uses.
            PersistenceHandler.userAudit(loginUser, loginUser, ipAddress, AuditConstants.userTrustScoreWeightage, I18NUtil.getMsg("java.AuditConstants.UserDeviceTrustScore_Weightage"));
           
        } catch (Exception e) {
            logger.log(Level.INFO, e.getMessage(), e);
        }
        return responseJSON;
    }
    
    /**
     * Overwrites the thirteen device weights. The resourceGroup parameter fills the
     * Privileged_Group column.
     */
    public static JSONObject updateDeviceTrustWeight(HttpServletRequest request) throws Exception {
        
    	// Device weights feed only calculateDeviceScore and getDeviceTrustTotal, so changing them
    	// leaves user scores and user breakdowns untouched.
    	JSONObject responseJSON = new JSONObject();
        String loginUser = request.getUserPrincipal().getName();
        String ipAddress = ClientUtil.getRemoteHost(request);
        responseJSON.put("status", false);
        
        int password_protected = Integer.valueOf(request.getParameter("password_protected"));
        int firewall = Integer.valueOf(request.getParameter("firewall"));
        int allowed_os = Integer.valueOf(request.getParameter("allowed_os"));
        int open_ports = Integer.valueOf(request.getParameter("open_ports"));
        int plugin_extension = Integer.valueOf(request.getParameter("plugin_extension"));
        int secure_boot = Integer.valueOf(request.getParameter("secure_boot"));
        int application_package = Integer.valueOf(request.getParameter("application_package"));
        int driver_integrity = Integer.valueOf(request.getParameter("driver_integrity"));
        int process_services = Integer.valueOf(request.getParameter("process_services"));
        int session_record = Integer.valueOf(request.getParameter("session_record"));
        int resourceGroup = Integer.valueOf(request.getParameter("resourceGroup"));
        int antivirusSW = Integer.valueOf(request.getParameter("antivirusSW"));
        // PEAgent and antivirusSW are read under these exact mixed-case names. Request parameter
        // names are case-sensitive under the servlet API, so another spelling arrives as null and
        // fails parsing.
        int PEAgent = Integer.valueOf(request.getParameter("PEAgent"));

        try {
            DataObject deviceWeightObj = PersistenceHandler.getObjects("Ptrx_DeviceTrustScoreWeight",null);
            if (deviceWeightObj.containsTable("Ptrx_DeviceTrustScoreWeight")) {
            	
            	Row deviceWeightRow = deviceWeightObj.getFirstRow("Ptrx_DeviceTrustScoreWeight");
            	// All thirteen columns are written. These are the same thirteen that
            	// getDeviceTrustTotal sums and getZTDeviceTrustScoreModel labels, so after a
            	// successful call the device total reflects exactly the submitted values.
            	deviceWeightRow.set("Application_Package", application_package);
                deviceWeightRow.set("AV_Software", antivirusSW);
                deviceWeightRow.set("Driver_Integrity", driver_integrity);
                deviceWeightRow.set("Firewall_Enabled", firewall);
                deviceWeightRow.set("Open_Ports", open_ports);
                deviceWeightRow.set("OS_Version", allowed_os);
                deviceWeightRow.set("Password_Protected", password_protected);
                deviceWeightRow.set("PE_Agent", PEAgent);
                deviceWeightRow.set("Plugin_Addon_Extension", plugin_extension);
                deviceWeightRow.set("Privileged_Group", resourceGroup);
                deviceWeightRow.set("Process_Services", process_services);
                deviceWeightRow.set("Secure_Boot", secure_boot);
                deviceWeightRow.set("Session_Recording", session_record);
                
                deviceWeightObj.updateRow(deviceWeightRow);
                PersistenceHandler.update(deviceWeightObj);
                responseJSON.put("status", true);
            }
            // Device weight changes are audited as a resource operation, not a user operation. The
            // first two slots hold the literal "NA" and the last slot holds the localized NA text.
            PersistenceHandler.resourceAudit("NA","NA",loginUser,ipAddress, AuditConstants.resourceTrustScoreWeightage, I18NUtil.getMsg("java.AuditConstants.DeviceTrustScore_Weightage"),I18NUtil.getMsg("java.AddAccountAction.NA"));
          } catch (Exception e) {
            logger.log(Level.INFO, e.getMessage(), e);
        }
        return responseJSON;
    }
    
    
    /**
     * Values are stored exactly as received. An absent parameter stores null.
     */
    public static JSONObject updateNetworkTrustWeight(HttpServletRequest request) {         
    	// Unlike the other weight updates, this method reads neither the principal nor the remote
    	// host, writes no audit and declares no checked exception. Every failure is logged and
    	// reported as status false.
    	JSONObject responseJSON = new JSONObject();
        responseJSON.put("status", false);
        String geo_location = request.getParameter("geo_location");
        String vpn_access = request.getParameter("vpn_access");
        String app_server = request.getParameter("app_server");
        
        try {
            // Geo_Location, App_Server and VPN_Access receive the raw request strings without
            // parsing. A missing parameter writes null into its column.
            DataObject networkWeightObj = PersistenceHandler.getObjects("Ptrx_NetworkTrustScoreWeight",null);
            if (networkWeightObj.containsTable("Ptrx_NetworkTrustScoreWeight")) {
            	
            	Row networkWeightRow = networkWeightObj.getFirstRow("Ptrx_NetworkTrustScoreWeight");
            	networkWeightRow.set("Geo_Location", geo_location);
                networkWeightRow.set("App_Server", app_server);
                networkWeightRow.set("VPN_Access", vpn_access);
                
                networkWeightObj.updateRow(networkWeightRow);
                PersistenceHandler.update(networkWeightObj);
                responseJSON.put("status", true);
            }
           
        } catch (Exception e) {
            logger.log(Level.INFO, e.getMessage(), e);
        }
        return responseJSON;
    }
    
    /**
     * Bundles the three stored configurations under ZtUserAuth, ZtUserDevice and ZtDevice.
     */
    public static JSONObject getZTConfigurationModel(HttpServletRequest req) throws Exception {
    	// Each sub-model is fetched separately, so a failure in any one of them throws out of this
    	// method with no partial result. The request argument is not read.
    	JSONObject getZtConfigurationJson = new JSONObject();
    	
    	 getZtConfigurationJson.put("ZtUserAuth", getZTUserAuthConfigurationModel());
    	 getZtConfigurationJson.put("ZtUserDevice", getZTUserDeviceConfigurationModel());    	 
    	 getZtConfigurationJson.put("ZtDevice", getZTDeviceConfigurationModel());
    	 return getZtConfigurationJson;
    }
    
       
    /**
     * Returns the stored user-auth configuration, or built-in defaults when no row exists.
     */
    public static JSONObject getZTUserAuthConfigurationModel() throws Exception {
    	JSONObject getZTUserAuthConfigurationModel = new JSONObject();
        // The profile id is fixed at 1, which matches the PROFILE_ID that updateUserAuthConf
        // writes.
        DataObject userAuthObj = PersistenceHandler.getObjects("Ptrx_ZTConfigurationUserAuthDetails","PROFILE_ID",1);
        if (userAuthObj.containsTable("Ptrx_ZTConfigurationUserAuthDetails")) {
        	 // getRow takes a single row. The delete-then-insert in updateUserAuthConf leaves at
        	 // most one row, so there is never a choice between rows to make.
        	 Row policyRow = userAuthObj.getRow("Ptrx_ZTConfigurationUserAuthDetails");
        	 InputStream jsonInputStream = (InputStream) policyRow.get("CONFIGURATION_VALUE");
             String viewConfList = IOUtils.toString(jsonInputStream);
             // The stored JSON replaces the defaults entirely and nothing is merged. A stored
             // object without choseUserGroup, siginin_ip, signin_device or the time keys makes the
             // later getString calls in calculateUserAuthScore and
             // getZeroTrustPrivilegeUserGroupJson throw JSONException.
             getZTUserAuthConfigurationModel = new JSONObject(viewConfList);
        } else {
        	// Defaults are 3 failures within 7 days and office hours 09:00 to 18:00 as "HH:mm".
        	// "-1" means no privileged group is chosen, and the IP and device lists are empty.
        	getZTUserAuthConfigurationModel.put("invalid_Sign_count", 3);
        	getZTUserAuthConfigurationModel.put("invalid_Sign_days", 7);
        	getZTUserAuthConfigurationModel.put("userpassword_strength", 50);
        	getZTUserAuthConfigurationModel.put("defaultTimefrom", "09:00");
			getZTUserAuthConfigurationModel.put("defaultTimeTo", "18:00");
			getZTUserAuthConfigurationModel.put("choseUserGroup", "-1");
			getZTUserAuthConfigurationModel.put("siginin_ip", "");
			getZTUserAuthConfigurationModel.put("signin_device", "");
        }
        
        // orgh and orgm hold the server's current time, zero-padded. For example, 9:05 gives "09"
        // and "05". They are added on every read and override any stored values with the same
        // keys.
        Calendar cal = new GregorianCalendar();
		int orgMinute = cal.get(Calendar.MINUTE);
		int orgHour = cal.get(Calendar.HOUR_OF_DAY);
		String orgh = "" + orgHour;
		String orgm = "" + orgMinute;
		if (orgh.length() == 1) {
			orgh = "0" + orgh;
		}
		if (orgm.length() == 1) {
			orgm = "0" + orgm;
		}
		 getZTUserAuthConfigurationModel.put("orgh", orgh);
		getZTUserAuthConfigurationModel.put("orgm", orgm);
        return getZTUserAuthConfigurationModel;       
    }
    
    /**
     * Returns the stored user-device configuration, or defaults when no row exists.
     */
    public static JSONObject getZTUserDeviceConfigurationModel() throws Exception {
    	JSONObject getZTUserDeviceConfigurationModel = new JSONObject();
        // This model is read by both user-device query builders, by calculateUserDeviceScore and
        // by getZeroTrustUserPrivilegeResourceGroupJson. All of them see the same stored object,
        // or the same defaults when no row exists.
        DataObject userDeviceObj = PersistenceHandler.getObjects("Ptrx_ZTConfigurationUserDeviceDetails","PROFILE_ID", 1);
        if (userDeviceObj.containsTable("Ptrx_ZTConfigurationUserDeviceDetails")) {
        	Row policyRow = userDeviceObj.getRow("Ptrx_ZTConfigurationUserDeviceDetails");
        	InputStream jsonInputStream = (InputStream) policyRow.get("CONFIGURATION_VALUE");
            String viewConfList = IOUtils.toString(jsonInputStream);
            // As with the user-auth model, stored values are not merged with the defaults. A
            // stored object missing an _option key makes getLong throw JSONException in the query
            // builders.
            getZTUserDeviceConfigurationModel = new JSONObject(viewConfList);
            
       } else {
    	   // An option value of 1 turns into "in" in the generated queries, and any other value
    	   // into "not in". Empty lists become '' after replaceOSqueryChar.
    	   getZTUserDeviceConfigurationModel.put("allowed_os", "");
    	   getZTUserDeviceConfigurationModel.put("open_ports", "");
    	   getZTUserDeviceConfigurationModel.put("open_ports_option", 1);
    	   getZTUserDeviceConfigurationModel.put("plugin_extension", "");
    	   getZTUserDeviceConfigurationModel.put("plugin_extension_option", 1);
    	   getZTUserDeviceConfigurationModel.put("application_package", "");
    	   getZTUserDeviceConfigurationModel.put("application_package_option", 1);
    	   getZTUserDeviceConfigurationModel.put("process_services", "");
    	   getZTUserDeviceConfigurationModel.put("process_services_option", 1);
    	   // The value "-1" is the marker for which getZeroTrustUserPrivilegeResourceGroupJson
    	   // returns an empty list, so no default_N entries are added to the user resource group
    	   // list.
    	   getZTUserDeviceConfigurationModel.put("UserresourceGroup", "-1");
       }
        return getZTUserDeviceConfigurationModel;
    }
    
    /**
     * Returns the stored device configuration, or defaults using the same option convention with
     * device_-prefixed keys.
     */
    public static JSONObject getZTDeviceConfigurationModel() throws Exception {
    	JSONObject getZTDeviceConfigurationModel = new JSONObject();
        // This model is read by the Windows and Linux device query builders, by
        // calculateDeviceScore and by getZeroTrustPrivilegeResourceGroupJson.
        DataObject deviceConfObj = PersistenceHandler.getObjects("Ptrx_ZTConfigurationDeviceDetails","PROFILE_ID", 1);
        if (deviceConfObj.containsTable("Ptrx_ZTConfigurationDeviceDetails")) {
        	Row policyRow = deviceConfObj.getRow("Ptrx_ZTConfigurationDeviceDetails");
        	InputStream jsonInputStream = (InputStream) policyRow.get("CONFIGURATION_VALUE");
            String viewConfList = IOUtils.toString(jsonInputStream);
            getZTDeviceConfigurationModel = new JSONObject(viewConfList);
       } else {
    	   // The device_ prefix keeps these keys apart from the user-device keys. The device
    	   // builders and calculateDeviceScore read only the prefixed names, so a stored object
    	   // must use them as well.
    	   getZTDeviceConfigurationModel.put("device_allowed_os", "");
    	   getZTDeviceConfigurationModel.put("device_open_ports", "");
    	   getZTDeviceConfigurationModel.put("device_open_ports_option", 1);
    	   getZTDeviceConfigurationModel.put("device_plugin_extension", "");
    	   getZTDeviceConfigurationModel.put("device_plugin_extension_option", 1);
    	   getZTDeviceConfigurationModel.put("device_application_package", "");
    	   getZTDeviceConfigurationModel.put("device_application_package_option", 1);
    	   getZTDeviceConfigurationModel.put("device_process_services", "");
    	   getZTDeviceConfigurationModel.put("device_process_services_option", 1);
    	   // A deviceresourceGroup of "-1" gives an empty privileged-group list for the selector,
    	   // and in calculateDeviceScore it makes isResPartOfPrivilGrp return 0.
    	   getZTDeviceConfigurationModel.put("deviceresourceGroup", "-1");
       }
        return getZTDeviceConfigurationModel;
    }
    
    /**
     * The keys are display labels, and calculateDeviceScore looks weights up by these exact
     * strings. When the table has no row the object is empty, and any later getInt on a label
     * throws JSONException.
     */
    public static JSONObject getZTDeviceTrustScoreModel() throws Exception {
        DataObject deviceWeightObj = PersistenceHandler.getObjects("Ptrx_DeviceTrustScoreWeight",null);
        JSONObject deviceScoreObj = new JSONObject();
        if (deviceWeightObj != null && deviceWeightObj.containsTable("Ptrx_DeviceTrustScoreWeight")) {
            Row deviceWeightRow = deviceWeightObj.getFirstRow("Ptrx_DeviceTrustScoreWeight");
            // In org.json, put with a null value removes the key. A null column therefore leaves
            // its label absent, and the later getInt on that label in calculateDeviceScore throws
            // JSONException.
            deviceScoreObj.put("Device protected by password",deviceWeightRow.get("Password_Protected"));
            deviceScoreObj.put("Firewall Enabled", deviceWeightRow.get("Firewall_Enabled"));
            deviceScoreObj.put("Allowed OS Version", deviceWeightRow.get("OS_Version"));
            deviceScoreObj.put("No unwanted ports opened", deviceWeightRow.get("Open_Ports"));
            deviceScoreObj.put("Allowed Browser Plugins/Addons",deviceWeightRow.get("Plugin_Addon_Extension"));
            deviceScoreObj.put("Secure boot enabled", deviceWeightRow.get("Secure_Boot"));
            deviceScoreObj.put("Allowed Applications/Packages",deviceWeightRow.get("Application_Package"));
            deviceScoreObj.put("Driver Integrity Verification Available",deviceWeightRow.get("Driver_Integrity"));
            deviceScoreObj.put("Allowed Process/Services",deviceWeightRow.get("Process_Services"));
            deviceScoreObj.put("Antivirus SW is installed and running",deviceWeightRow.get("AV_Software"));
            // PE agent, privileged group and session recording appear only in the device model.
            // calculateDeviceScore checks these three on the server by resource id, not through
            // osquery results.
            deviceScoreObj.put("Privilege Elevation Agent Installed",deviceWeightRow.get("PE_Agent"));
            deviceScoreObj.put("Device is a part of the privileged group",deviceWeightRow.get("Privileged_Group"));
            deviceScoreObj.put("Session Recording Enabled",deviceWeightRow.get("Session_Recording"));
         }
        return deviceScoreObj;
    }
    
    /**
     * The labels are the lookup keys used by calculateUserAuthScore. When the table has no row the
     * object is empty.
     */
    public static JSONObject getZTUserAuthTrustScoreModel() throws Exception {
        DataObject userWeightObj = PersistenceHandler.getObjects("Ptrx_UserTrustScoreWeight",null);
        JSONObject userScoreObj = new JSONObject();
        if (userWeightObj != null && userWeightObj.containsTable("Ptrx_UserTrustScoreWeight")) {            	
            Row userWeightRow = userWeightObj.getFirstRow("Ptrx_UserTrustScoreWeight");
            // Values are copied as the Row returns them. calculateUserAuthScore later reads each
            // one with getInt, which needs a numeric value under every label.
            userScoreObj.put("Invalid Sign-in Attempts", userWeightRow.get("SignIn_Attempts"));
            // The two-factor weight is stored in the Password_Strength column.
            userScoreObj.put("Two Factor Authentication",userWeightRow.get("Password_Strength"));
           
            userScoreObj.put("Non-Office Hour Sign-in",userWeightRow.get("SignIn_Time"));
            userScoreObj.put("Accessing from allowed IPs",userWeightRow.get("SignIn_IP"));
            
            userScoreObj.put("Accessing from allowed devices", userWeightRow.get("SignIn_Device"));
            
            userScoreObj.put("User part of privileged group",userWeightRow.get("Privileged_Group"));
        }
        return userScoreObj;
    }
    
   
    /**
     * The labels are the lookup keys used by calculateUserDeviceScore and
     * updateDefaultUserDeviceScoreDetialsJSON. When the table has no row the object is empty.
     */
    public static JSONObject getZTUserDeviceTrustScoreModel() throws Exception {
        DataObject userdeviceWeightObj = PersistenceHandler.getObjects("Ptrx_UserDeviceTrustScoreWeight",null);
        JSONObject userdeviceScoreObj = new JSONObject();
        if (userdeviceWeightObj != null && userdeviceWeightObj.containsTable("Ptrx_UserDeviceTrustScoreWeight")) {            	
            Row userdeviceWeightRow = userdeviceWeightObj.getFirstRow("Ptrx_UserDeviceTrustScoreWeight");
            // These ten labels must match, character for character, the strings used in
            // calculateUserDeviceScore and updateDefaultUserDeviceScoreDetialsJSON. Renaming a
            // label here without changing both places makes getInt throw JSONException.
            userdeviceScoreObj.put("Device protected by password",userdeviceWeightRow.get("Password_Protected"));
            userdeviceScoreObj.put("Firewall Enabled",userdeviceWeightRow.get("Firewall_Enabled"));
            userdeviceScoreObj.put("Allowed OS Version",userdeviceWeightRow.get("OS_Version"));
            userdeviceScoreObj.put("No unwanted ports opened",userdeviceWeightRow.get("Open_Ports"));
            userdeviceScoreObj.put("Allowed Browser Plugins/Addons",userdeviceWeightRow.get("Plugin_Addon_Extension"));
            userdeviceScoreObj.put("Secure boot enabled",userdeviceWeightRow.get("Secure_Boot"));
            userdeviceScoreObj.put("Allowed Applications/Packages",userdeviceWeightRow.get("Application_Package"));
            userdeviceScoreObj.put("Driver Integrity Verification Available",userdeviceWeightRow.get("Driver_Integrity"));
            userdeviceScoreObj.put("Allowed Process/Services",userdeviceWeightRow.get("Process_Services"));
            userdeviceScoreObj.put("Antivirus SW is installed and running",userdeviceWeightRow.get("AV_Software"));
        }
        return userdeviceScoreObj;
    }
    
    /**
     * Replaces the stored user-auth configuration with the JSON object posted as
     * userAuthConfDetails and audits the change. The result carries SUCCESS and a localized
     * MESSAGE. The object is stored as given, with no key check, so it must contain every key the
     * readers fetch with getString or getInt, such as invalid_Sign_count, defaultTimefrom and
     * choseUserGroup.
     */
    public static JSONObject updateUserAuthConf(HttpServletRequest req)throws Exception {

        JSONObject responseJSON = new JSONObject();
		responseJSON.put("SUCCESS", false);
		String loginUser = req.getUserPrincipal().getName();
		String ipAddress = ClientUtil.getRemoteHost(req);
        // The JSON is parsed before the try. A missing or malformed parameter therefore throws out
        // of the method instead of returning the failure message.
        JSONObject userAuthConfDetails = new JSONObject(req.getParameter("userAuthConfDetails"));
        
        try {
            
        	 Criteria deleteCr;
             // Deleting before inserting keeps at most one configuration row. The readers fetch
             // PROFILE_ID 1 and take the first row.
             deleteCr = new Criteria(new Column("Ptrx_ZTConfigurationUserAuthDetails", "USERAUTHCONF_ID"), null, 1);
             PersistenceHandler.delete(deleteCr);	
             DataObject updateUserAuthConfObj = PersistenceHandler.getNewDO();
             Row userAuthConf = new Row("Ptrx_ZTConfigurationUserAuthDetails");
             // PROFILE_ID 1 is the value getZTUserAuthConfigurationModel filters on. A row written
             // under another id would leave that reader returning its built-in defaults.
             userAuthConf.set("PROFILE_ID", 1);
             // getBytes() uses the platform default charset, and the readers decode with
             // IOUtils.toString(InputStream), which also uses the default charset. Both sides must
             // keep using the same charset.
             InputStream jsonInputStream = new ByteArrayInputStream(userAuthConfDetails.toString().getBytes());
             userAuthConf.set("CONFIGURATION_VALUE",jsonInputStream);
             updateUserAuthConfObj.addRow(userAuthConf);
             // A new DataObject holding only the new row is passed to update, so no other row is
             // touched by this write.
             PersistenceHandler.update(updateUserAuthConfObj);
             responseJSON.put("SUCCESS", true);
             // The response text comes from I18NUserUtil and the audit text from I18NUtil. Both
             // use the same message key through different lookup helpers.
             responseJSON.put("MESSAGE", I18NUserUtil.getMsg("java.adminTab.ZTConfiguration.User_Auth_Details_Added"));
             PersistenceHandler.userAudit(loginUser, loginUser, ipAddress, AuditConstants.userTrustConfiguration,  I18NUtil.getMsg("java.adminTab.ZTConfiguration.User_Auth_Details_Added"));
         } catch (Exception e) {
             responseJSON.put("MESSAGE", I18NUserUtil.getMsg("java.adminTab.ZTConfiguration.User_Auth_Details_failed"));
            logger.log(Level.INFO, e.getMessage(), e);
         }
         return responseJSON;
    }
    
    
    /**
     * Replaces the user-device configuration with the posted userDeviceConfDetails object, audits
     * the change and rebuilds the USERWINDOWS and USERLINUX query lists from it. The stored object
     * must hold every key the builders read, each _option key included, or getLong throws and the
     * catch reports the failure message.
     */
    public static JSONObject updateUserDeviceConf(HttpServletRequest req)throws Exception {

        JSONObject responseJSON = new JSONObject();
		responseJSON.put("SUCCESS", false);
		String loginUser = req.getUserPrincipal().getName();
		String ipAddress = ClientUtil.getRemoteHost(req);
		// Parsed before the try, so a malformed parameter throws to the caller rather than
		// producing the failure message.
		JSONObject userDeviceConfDetails = new JSONObject(req.getParameter("userDeviceConfDetails"));
        
        try {
            
            Criteria deleteCr;
            // The delete is keyed on USERDEVICECONF_ID rather than PROFILE_ID. As in
            // updateUserAuthConf, the table is cleared before the new PROFILE_ID 1 row goes in.
            deleteCr = new Criteria(new Column("Ptrx_ZTConfigurationUserDeviceDetails", "USERDEVICECONF_ID"), null, 1);
            PersistenceHandler.delete(deleteCr);	
            
            DataObject userDeviceDataobj = PersistenceHandler.getNewDO();
            Row userDeviceConf = new Row("Ptrx_ZTConfigurationUserDeviceDetails");
            userDeviceConf.set("PROFILE_ID", 1);
            InputStream jsonInputStream = new ByteArrayInputStream(userDeviceConfDetails.toString().getBytes());
            userDeviceConf.set("CONFIGURATION_VALUE",jsonInputStream);
            userDeviceDataobj.addRow(userDeviceConf);
            PersistenceHandler.update(userDeviceDataobj);
            responseJSON.put("SUCCESS", true);
            responseJSON.put("MESSAGE", I18NUserUtil.getMsg("java.adminTab.ZTConfiguration.User_Device_Details_Added"));
            PersistenceHandler.userAudit(loginUser, loginUser, ipAddress, AuditConstants.userTrustConfiguration,  I18NUtil.getMsg("java.adminTab.ZTConfiguration.User_Device_Details_Added"));
            // This runs after the configuration row is stored because the builders read the
            // configuration back through getZTUserDeviceConfigurationModel. Run earlier, they
            // would build queries from the previous configuration.
            updateOSQueryJson(ZeroTrustUtil.constructAgentOSQueryUserWinJSON(),"USERWINDOWS");
        	// Each rebuild writes a new TIMESTAMP, which changes the newest stamp returned by
        	// getOSQueryTimeStampJSOn. After a save, every agent sees a mismatch in
        	// checkToAddOsQueryJson, device agents included.
        	updateOSQueryJson(ZeroTrustUtil.constructAgentOSQueryUserLinJSON(),"USERLINUX");
        
        } catch (Exception e) {
            responseJSON.put("MESSAGE", I18NUserUtil.getMsg("java.adminTab.ZTConfiguration.User_Device_Details_failed"));
            logger.log(Level.INFO, e.getMessage(), e);
        }
        return responseJSON;
    }
    
    
    /**
     * Replaces the device configuration with deviceConfDetails, audits it as a resource operation,
     * and rebuilds the WINDOWS and LINUX query lists. The object must contain the device_-prefixed
     * keys and deviceresourceGroup, because calculateDeviceScore and
     * getZeroTrustPrivilegeResourceGroupJson read them with getString and getLong.
     */
    public static JSONObject updateDeviceConf(HttpServletRequest req)throws Exception {

        JSONObject responseJSON = new JSONObject();
		responseJSON.put("SUCCESS", false);
		String loginUser = req.getUserPrincipal().getName();
		String ipAddress = ClientUtil.getRemoteHost(req);
        // Parsed before the try, so a malformed parameter throws to the caller rather than
        // producing the failure message.
        JSONObject deviceConfDetails = new JSONObject(req.getParameter("deviceConfDetails"));
        
        
        try {
            Criteria deleteCr;
            // Like the other configuration saves, this clears the table before the single
            // PROFILE_ID 1 row is inserted, so the reader's getRow finds only the new row.
            deleteCr = new Criteria(new Column("Ptrx_ZTConfigurationDeviceDetails", "DEVICECONF_ID"), null, 1);
            PersistenceHandler.delete(deleteCr);	
            
            DataObject deviceDataobj = PersistenceHandler.getNewDO();
            Row deviceConf = new Row("Ptrx_ZTConfigurationDeviceDetails");
            deviceConf.set("PROFILE_ID", 1);
            InputStream jsonInputStream = new ByteArrayInputStream(deviceConfDetails.toString().getBytes());
            deviceConf.set("CONFIGURATION_VALUE",jsonInputStream);
            deviceDataobj.addRow(deviceConf);
            PersistenceHandler.update(deviceDataobj);
            responseJSON.put("SUCCESS", true);
            responseJSON.put("MESSAGE", I18NUserUtil.getMsg("java.adminTab.ZTConfiguration.Device_Details_Added"));
            PersistenceHandler.resourceAudit("NA","NA",loginUser,ipAddress, AuditConstants.resourceTrustConfiguration, I18NUtil.getMsg("java.adminTab.ZTConfiguration.Device_Details_Added"), I18NUtil.getMsg("java.AddAccountAction.NA"));
        	// This runs after the device configuration is stored, because the Windows and Linux
        	// builders read it back from the table.
        	updateOSQueryJson(ZeroTrustUtil.constructAgentOSQueryWinJSON(),"WINDOWS");
        	// WINDOWS is written before LINUX. An exception from the Windows builder skips the
        	// Linux rebuild, which keeps its earlier list and timestamp.
        	updateOSQueryJson(ZeroTrustUtil.constructAgentOSQueryLinJSON(),"LINUX");
        	
        } catch (Exception e) {
            responseJSON.put("MESSAGE", I18NUserUtil.getMsg("java.adminTab.ZTConfiguration.Device_Details_failed"));
            logger.log(Level.INFO, e.getMessage(), e);
        }
        return responseJSON;
    }
    
    
    
    /**
     * Allows only one logon-time row per user group. When a row already exists, the method returns
     * a message with status false.
     */
    public static JSONObject addManageTime(HttpServletRequest req)throws Exception {

        // The response reports status and, on any handled failure, a localized message. Callers
        // must check status before assuming a row was added, because a duplicate group also
        // returns normally.
        JSONObject responseJSON = new JSONObject();
        responseJSON.put("status", false);
        // A non-numeric groupId throws NumberFormatException before the try.
        Long groupId = new Long(req.getParameter("groupId"));
        String status= req.getParameter("status");
        boolean enabled =false;
    	// Only the exact string "Enabled" enables the window. Anything else, including null,
    	// stores it disabled.
    	if("Enabled".equals(status)){
    		enabled = true;
    	}
    	
        // The group name is looked up before the try and is used only in the audit text. An
        // exception from this lookup reaches the caller.
        String userGroupName = PersistenceHandler.getUserGroupName(groupId);
		String userName = req.getUserPrincipal().getName();
		String ipAddress = ClientUtil.getRemoteHost(req);
        String time = req.getParameter("time");
       
        try {
            // This DataObject is reused for the insert. When no row exists for the group it holds
            // nothing else, so only the new row is written.
            DataObject loginTimeObj = PersistenceHandler.getObjects("Ptrx_LogonTimeConfig", new Criteria(new Column("Ptrx_LogonTimeConfig", "UserGroup_ID"), groupId, 0));
          //Alert has to be shown to the user saying, already configuration is available for this user group.
            if (loginTimeObj.containsTable("Ptrx_LogonTimeConfig")) {
          	  responseJSON.put("message", I18NUserUtil.getMsg("java.adminTab.ZeroTrust.LogonTime_Already_Present"));
                return responseJSON;
              }
            
            Row loginTimeRow = new Row("Ptrx_LogonTimeConfig");
            loginTimeRow.set("Enabled", enabled);              
            // time is stored without validation. isUserfromAllowedSignInHour later splits it on
            // whitespace and colons into two HH:mm values. A value in another form makes that
            // check throw, and the exception is logged and scored as 0 unless an earlier window
            // had already matched.
            loginTimeRow.set("LogonTime", time);
            // Last_Updated_Time comes from the server clock and is refreshed on every edit as
            // well.
            loginTimeRow.set("Last_Updated_Time", new Timestamp(System.currentTimeMillis()));
            loginTimeRow.set("UserGroup_ID", groupId);
            
            loginTimeObj.addRow(loginTimeRow);
            PersistenceHandler.update(loginTimeObj);
            PersistenceHandler.userAudit(userName, userName, ipAddress, AuditConstants.userTrustConfiguration,  I18NUserUtil.getMsg("java.adminTab.ZTConfiguration.SignIn_Added",userGroupName));
            responseJSON.put("status", true);
        } catch (Exception e) {
        	logger.log(Level.INFO, e.getMessage(), e);
            responseJSON.put("message", I18NUserUtil.getMsg("java.DeletePasswordRule.add_time_error"));  
        }
        return responseJSON;
    }
    
    /**
     * Updates the group's logon window and timestamp in place.
     */
    public static JSONObject editManageTime(HttpServletRequest req)throws Exception {
        // Takes the same parameters as addManageTime, but the row for groupId must already exist
        // to be changed.
        JSONObject responseJSON = new JSONObject();
        responseJSON.put("status", false);
        Long groupId = new Long(req.getParameter("groupId"));
        String status= req.getParameter("status");
        boolean enabled =false;
    	if("Enabled".equals(status)){
    		enabled = true;
    	}
    	String time = req.getParameter("time");
    	
        
        String userName = req.getUserPrincipal().getName();
		String ipAddress = ClientUtil.getRemoteHost(req);
		String userGroupName = PersistenceHandler.getUserGroupName(groupId);
        try {
            DataObject loginTimeObj = PersistenceHandler.getObjects("Ptrx_LogonTimeConfig",new Criteria(new Column("Ptrx_LogonTimeConfig", "UserGroup_ID"), groupId, 0));
            if (loginTimeObj.containsTable("Ptrx_LogonTimeConfig")) {
                // Only the first matching row is changed. addManageTime allows at most one row per
                // group, so there is normally only one.
                Row loginTimeRow = loginTimeObj.getFirstRow("Ptrx_LogonTimeConfig");
                loginTimeRow.set("Enabled", enabled);             
                loginTimeRow.set("LogonTime", time);
                loginTimeRow.set("Last_Updated_Time", new Timestamp(System.currentTimeMillis()));
                loginTimeObj.updateRow(loginTimeRow);
            }
            // update and the audit run even when no row matched. In that case status becomes true
            // although nothing was changed.
            PersistenceHandler.update(loginTimeObj);
            PersistenceHandler.userAudit(userName, userName, ipAddress, AuditConstants.userTrustConfiguration,  I18NUserUtil.getMsg("java.adminTab.ZTConfiguration.SignIn_Modified",userGroupName));
            responseJSON.put("status", true);
        } catch (Exception expect) {
        	logger.log(Level.INFO, expect.getMessage(), expect);
        	responseJSON.put("message", I18NUserUtil.getMsg("java.DeletePasswordRule.edit_time_error"));
        }
       return responseJSON;
    }
    
    /**
     * Deletes each configuration id, auditing with the group name. A failure on one id sets the
     * error message but the remaining ids are still processed.
     */
    public static String deleteManageTime(String[] confId,String userName,String ipAddress)throws Exception {
        
    	// The message starts as the success text and switches to the error text at the first
    	// failed delete. An empty confId array returns the success text without touching the
    	// table.
    	String message = I18NUserUtil.getMsg("java.DeletePasswordRule.time_have_been_deleted_successfully");
        
        for (String conf : confId) {
       	 // A non-numeric id throws here, outside the try, which ends the loop.
       	 Long config_id = new Long(conf);
       	 // The name is read before the delete because the row is gone afterwards.
       	 String userGrouName = getUserGrouNameOfSignInHour(config_id);
            try {             
                PersistenceHandler.delete("Ptrx_LogonTimeConfig", "Config_ID", config_id);
                // An audit failure also lands in the catch, so a row that was deleted can still
                // turn the message into the error text.
                PersistenceHandler.userAudit(userName, userName, ipAddress, AuditConstants.userTrustConfiguration,  I18NUserUtil.getMsg("java.adminTab.ZTConfiguration.SignIn_Delete",userGrouName));
            } catch (Exception e) {
            	logger.log(Level.INFO, e.getMessage(), e);
                message = I18NUserUtil.getMsg("java.DeletePasswordRule.time_have_been_deleted_error");
            }
        }
        return  message;
    }
    /**
     * Returns "" when the row is missing or the lookup fails.
     */
    public static String getUserGrouNameOfSignInHour(Long config_id) throws Exception {
    	// config_id is matched on Config_ID, and only the first row's group is named.
    	String userGrouName="";
    	try {  
    	    DataObject userGrpObj = PersistenceHandler.getObjects("Ptrx_LogonTimeConfig", new Criteria(new Column("Ptrx_LogonTimeConfig", "Config_ID"), config_id, 0));
    	    if(userGrpObj != null && userGrpObj.containsTable("Ptrx_LogonTimeConfig")) {
    	    	 Row userGrpRow = userGrpObj.getFirstRow("Ptrx_LogonTimeConfig");
    	    	 // UserGroup_ID is cast straight to Long. A value of another type raises
    	    	 // ClassCastException, which the catch turns into an empty name.
    	    	 userGrouName =  PersistenceHandler.getUserGroupName((Long) userGrpRow.get("UserGroup_ID"));
    	    }                     
            
        } catch (Exception excep) {
        	logger.log(Level.INFO, excep.getMessage(), excep);
        	userGrouName = "";
        }
		return userGrouName;
    }
    
    /**
     * Lists resource groups for selection, plus the configured device privileged groups as
     * default_1, default_2 and so on.
     */
    public static JSONObject getZeroTrustResourceGroupJson(Long userId) throws Exception {
        ArrayList<Long> resgrplist = new ArrayList<>();
        // The privileged list is read first. A non-numeric stored id throws NumberFormatException
        // here, before any group is listed.
        resgrplist = getZeroTrustPrivilegeResourceGroupJson();
        JSONObject resGroupSelectJson = new JSONObject();
        // Rows are fetched with a GROUPID criterion of null, and every returned row is considered.
        // The userId argument is not used in this lookup.
        DataObject privResGrpObj = PersistenceHandler.getObjects("Ptrx_ResourceGroup","GROUPID", null);
        if (privResGrpObj.containsTable("Ptrx_ResourceGroup")) {
            Iterator<Row> privResGrpObjRows = privResGrpObj.getRows("Ptrx_ResourceGroup");
            while (privResGrpObjRows.hasNext()) {
                Row resgrprow = privResGrpObjRows.next();
                // GROUPID goes through toString and Long.valueOf, so any numeric column type
                // yields the same decimal string key.
                Long groupId = Long.valueOf(resgrprow.get("GROUPID").toString());
           	 	String groupName = (String) resgrprow.get("GROUPNAME");
           	 	// isCriteriaGroup is called once for each group row, so the number of extra
           	 	// lookups grows with the number of groups.
           	 	boolean isCriteriaGroup = PersistenceHandler.isCriteriaGroup(groupId);
                // "Default Group" and criteria-based groups are left out of the selectable list.
                if (!"Default Group".equals(groupName) && !isCriteriaGroup) {
                  // Keys are group ids as strings and values are names. A name that appears under
                  // two ids is therefore listed twice.
                  resGroupSelectJson.put(groupId.toString(), groupName);
                }
            }
        }
            if(resgrplist!=null){
            	int increment = 1;
            	// Entries are numbered from default_1 in list order. For example, a stored
            	// ["3","5"] gives default_1=3 and default_2=5.
            	for (Long resgrpid : resgrplist) {
 		           // The default_N keys cannot collide with group entries, because those keys are
 		           // numeric id strings.
 		           resGroupSelectJson.put("default_"+increment,resgrpid);
 		          increment ++;
 		        }
        }
        return resGroupSelectJson;
    }
    
    /**
     * Lists the user's resource groups, plus the configured user-device privileged groups as
     * default_N entries.
     */
    public static JSONObject getZeroTrustUserResourceGroupJson(Long userId) throws Exception {

        ArrayList<Long> resgrplist = new ArrayList<>();
        resgrplist = getZeroTrustUserPrivilegeResourceGroupJson();
        JSONObject resGroupSelectJson = new JSONObject();
        // Only groups whose USERID matches the argument are returned. Unlike the device variant,
        // neither the "Default Group" filter nor the criteria-group filter is applied.
        DataObject privResGrpObj = PersistenceHandler.getObjects("Ptrx_ResourceGroup","USERID", userId);
        if (privResGrpObj.containsTable("Ptrx_ResourceGroup")) {
            Iterator<Row> privResGrpObjRows = privResGrpObj.getRows("Ptrx_ResourceGroup");
            while (privResGrpObjRows.hasNext()) {
                Row resgrprow = privResGrpObjRows.next();
                resGroupSelectJson.put(Long.valueOf(resgrprow.get("GROUPID").toString()).toString(), (String) resgrprow.get("GROUPNAME"));
            }
        }
            if(resgrplist!=null){
            	int increment = 1;
            	for (Long resgrpid : resgrplist) {
 		           // The default_N numbering restarts at 1 on every call and follows the order of
 		           // the stored user-device group list.
 		           resGroupSelectJson.put("default_"+increment,resgrpid);
 		          increment ++;
 		        }
        }
        return resGroupSelectJson;
    }
    
    /**
     * Parses a JSON-array-like string. For example, "[\"3\",\"5\"]" becomes "3,5" and then [3, 5].
     * "-1" as the first piece returns an empty list. Empty pieces are skipped, and any other
     * non-numeric piece, "null" included, throws NumberFormatException.
     */
    public static ArrayList<Long> getZeroTrustUserPrivilegeResourceGroupJson() throws Exception {

    	ArrayList<Long> resgrplist = new ArrayList<Long>();
		JSONObject deviceConf = ZeroTrustUtil.getZTUserDeviceConfigurationModel();
		// getString throws JSONException when the stored configuration lacks UserresourceGroup,
		// because stored objects are not merged with the defaults.
		String privilGroup = deviceConf.getString("UserresourceGroup");
		privilGroup = privilGroup.replace("[", "").replace("]", "").replace("\"", ""); 
		String[] privilGroupArray=privilGroup.split(",");
		// Only the first piece is tested. "-1,5" returns an empty list, while "5,-1" yields [5,
		// -1], because Long.valueOf accepts the minus sign.
		if ("-1".equals(privilGroupArray[0])) {
			return resgrplist;
		}
		for (String privilGroupId : privilGroupArray) {
			if (!privilGroupId.isEmpty()) {
				// Pieces are not trimmed. A stored value with a space after a comma, such as "3,
				// 5", throws NumberFormatException at " 5".
				Long grpId = Long.valueOf(privilGroupId);
				resgrplist.add(grpId);
			 }
		}
		return resgrplist;
    }
    
    
    /**
     * Same parsing as the user variant, but a first piece of "null" or "-1" returns an empty list.
     */
    public static ArrayList<Long> getZeroTrustPrivilegeResourceGroupJson() throws Exception {

    	ArrayList<Long> resgrplist = new ArrayList<Long>();
		JSONObject deviceConf = ZeroTrustUtil.getZTDeviceConfigurationModel();
		String privilGroup = deviceConf.getString("deviceresourceGroup");
		privilGroup = privilGroup.replace("[", "").replace("]", "").replace("\"", ""); 
		String[] privilGroupArray = privilGroup.split(",");
		// Only the first piece is tested here too, so a "-1" in a later position is parsed and
		// added as -1.
		if ("null".equals(privilGroupArray[0]) || "-1".equals(privilGroupArray[0])) {
			return resgrplist;
		}
		for (String privilGroupId : privilGroupArray) {
			if (!privilGroupId.isEmpty()) {
				Long grpId = Long.valueOf(privilGroupId);
				resgrplist.add(grpId);
			 }
		}
		return resgrplist;
    }
    
    /**
     * Lists all user groups keyed by id, plus the configured privileged user groups as default_N
     * entries.
     */
    public static JSONObject getZTConfUserGroups() throws Exception {
    	ArrayList<Long> usrgrplist = new ArrayList<>();
    	usrgrplist = getZeroTrustPrivilegeUserGroupJson();
        JSONObject userGroupSelectJson = new JSONObject();
        HashMap<String, Long> allGroupIds;
        // getAllUserGroupsIds returns a name-to-id map. The loop reverses it so that ids become
        // keys, matching the layout of the resource-group lists.
        allGroupIds = AccessControlUtils.getAllUserGroupsIds(0L);
        for (Map.Entry<String, Long> usergroup : allGroupIds.entrySet()) {
            userGroupSelectJson.put(String.valueOf(usergroup.getValue()), usergroup.getKey());
        }	  
	    if(usrgrplist!=null){
	    	int increment = 1;
           for (Long usrgrpid : usrgrplist) {
	           userGroupSelectJson.put("default_"+increment,usrgrpid);
	          increment ++;
	        }
	    }
		return userGroupSelectJson;
    }
    
    
    /**
     * Parses choseUserGroup. A first piece of "null" or "-1" gives an empty list, and non-numeric
     * pieces throw.
     */
    public static ArrayList<Long> getZeroTrustPrivilegeUserGroupJson() throws Exception {

    	ArrayList<Long> usrgrplist = new ArrayList<Long>();
		JSONObject userConf = ZeroTrustUtil.getZTUserAuthConfigurationModel();
		// choseUserGroup comes from the user-auth configuration. It is the same value that
		// calculateUserAuthScore splits and passes to isUserFromPrivilegedGroup.
		String privilGroup = userConf.getString("choseUserGroup");
		privilGroup = privilGroup.replace("[", "").replace("]", "").replace("\"", ""); 
		String[] privilGroupArray=privilGroup.split(",");
		if ("null".equals(privilGroupArray[0]) || "-1".equals(privilGroupArray[0])) {
			return usrgrplist;
		}
		for (String privilGroupId : privilGroupArray) {
			if (!privilGroupId.isEmpty()) {
				Long grpId = Long.valueOf(privilGroupId);
				usrgrplist.add(grpId);
			 }
		}
		return usrgrplist;
    }
    
    
    /**
     * Builds the Windows query list for user devices from the stored user-device configuration.
     * The configuration must be saved before this is called.
     */
    public static JSONArray constructAgentOSQueryUserWinJSON() throws Exception {
    	
    	JSONArray OSQueryJson = new JSONArray();
    	JSONObject OSQueryJsonDetails = new JSONObject();
    	
    	JSONObject userDeviceConf = ZeroTrustUtil.getZTUserDeviceConfigurationModel();
		
    	// The allowed OS list is quoted by replaceOSqueryChar and used only inside the not in
    	// filter below. With the default empty list it becomes '', so the query counts every
    	// os_version row whose version is not the empty string.
    	String os_version = ZeroTrustUtil.replaceOSqueryChar(userDeviceConf.getString("allowed_os"));
    	
    	String open_ports = ZeroTrustUtil.replaceOSqueryChar(userDeviceConf.getString("open_ports"));
		
    	Long open_ports_option = userDeviceConf.getLong("open_ports_option");
    	// The option is unboxed and compared with 1. Only a stored 1 selects in, and 0, 2 or any
    	// other number selects not in.
    	String open_ports_crt = open_ports_option == 1 ?  "in" : "not in";
    	
    	String plugin_extension = ZeroTrustUtil.replaceOSqueryChar(userDeviceConf.getString("plugin_extension"));
    	
    	Long plugin_extension_option = userDeviceConf.getLong("plugin_extension_option");
    	String plugin_extension_option_crt = plugin_extension_option == 1 ?  "in" : "not in";
    	
    	String application_package = ZeroTrustUtil.replaceOSqueryChar(userDeviceConf.getString("application_package"));
    	
    	Long application_package_option = userDeviceConf.getLong("application_package_option");
    	String application_package_option_crt = application_package_option == 1 ?  "in" : "not in";
    	
    	String process_services = ZeroTrustUtil.replaceOSqueryChar(userDeviceConf.getString("process_services"));
    	
    	Long process_services_option = userDeviceConf.getLong("process_services_option");
    	String process_services_option_crt = process_services_option == 1 ?  "in" : "not in";
    	
    	
    	// The query_id values are the keys the score calculations read back from the agent
    	// response with getLong. Renaming an id here without changing those reads makes getLong
    	// throw JSONException. The Windows and Linux lists reuse the same ids so one scoring
    	// routine handles both.
    	OSQueryJsonDetails.put("query_id", "q1.10.1");
    	OSQueryJsonDetails.put("query_name", "firewall");
    	// Each statement returns one count column, and the agent reports a number for each
    	// query_id. The calculate methods multiply the item's share by that number without
    	// clamping. For example, a count of 2 on an item worth 10 percent adds 20.
    	OSQueryJsonDetails.put("query_statement", "select count(*) as count from windows_security_center where firewall is 'Good';");
    	OSQueryJson.put(OSQueryJsonDetails);
    	
    	OSQueryJsonDetails = new JSONObject();
  	OSQueryJsonDetails.put("query_id", "q1.10.2");	
  	OSQueryJsonDetails.put("query_name", "os_version_zero");
  	// The version check always uses "not in": it counts os_version rows whose version is outside
  	// the allowed list.
  	OSQueryJsonDetails.put("query_statement", "select count(*) as count FROM os_version where version not in ("+os_version+");");
  	OSQueryJson.put(OSQueryJsonDetails);
   	
   	OSQueryJsonDetails = new JSONObject();
  	OSQueryJsonDetails.put("query_id", "q1.10.3");	
  	OSQueryJsonDetails.put("query_name", "listening_ports_zero");
  	// With the default empty list the filter compares ports against (''). Whether the empty-string
  	// literal matters then depends on whether the option selects in or not in.
  	OSQueryJsonDetails.put("query_statement", "select count(*) as count from listening_ports where port  " + open_ports_crt + " (" + open_ports + ")");
  	OSQueryJson.put(OSQueryJsonDetails);
   	
   	OSQueryJsonDetails = new JSONObject();
  	OSQueryJsonDetails.put("query_id", "q1.10.4");	
  	OSQueryJsonDetails.put("query_name", "secure_boot");
  	// This count reaches the score as q1.10.4 under the "Secure boot enabled" label.
  	OSQueryJsonDetails.put("query_statement", "SELECT count(*) as count from secureboot where secure_boot = 1;");
  	OSQueryJson.put(OSQueryJsonDetails);
   	
   	OSQueryJsonDetails = new JSONObject();
  	OSQueryJsonDetails.put("query_id", "q1.10.5");	
  	OSQueryJsonDetails.put("query_name", "disk_encryption_enabled");
  	// This bitlocker_info count, q1.10.5, is what both calculate methods credit to the "Driver
  	// Integrity Verification Available" label.
  	OSQueryJsonDetails.put("query_statement", "select count(*) as count from bitlocker_info where protection_status !=0;");
  	OSQueryJson.put(OSQueryJsonDetails);
   	
   	OSQueryJsonDetails = new JSONObject();
  	OSQueryJsonDetails.put("query_id", "q1.10.6");	
  	OSQueryJsonDetails.put("query_name", "antivirus");
  	// Only the Windows lists carry q1.10.6, so Linux responses take the absent-key branch in the
  	// scoring, where antivirus counts as 0.
  	OSQueryJsonDetails.put("query_statement", "select count(*) as count from windows_security_center where antivirus is 'Good';");
  	OSQueryJson.put(OSQueryJsonDetails);
   	
   	OSQueryJsonDetails = new JSONObject();
  	OSQueryJsonDetails.put("query_id", "q1.10.7");	
  	OSQueryJsonDetails.put("query_name", "chrome_extensions_zero");
  	// q1.10.7 and q1.10.8 share one plugin list and one option. Scoring uses the firefox_addons
  	// count only when the chrome_extensions count is exactly 1.
  	OSQueryJsonDetails.put("query_statement", "SELECT count(*) as count FROM users CROSS JOIN chrome_extensions USING (uid) where identifier " + plugin_extension_option_crt + " ("+plugin_extension+");");
  	OSQueryJson.put(OSQueryJsonDetails);
  	
  	OSQueryJsonDetails = new JSONObject();
  	OSQueryJsonDetails.put("query_id", "q1.10.8");	
  	OSQueryJsonDetails.put("query_name", "firefox_addons_zero");
  	OSQueryJsonDetails.put("query_statement", "SELECT count(*) as count FROM users CROSS JOIN firefox_addons USING (uid) where identifier " + plugin_extension_option_crt + " ("+plugin_extension+");");
  	OSQueryJson.put(OSQueryJsonDetails);
  	
  	OSQueryJsonDetails = new JSONObject();
  	OSQueryJsonDetails.put("query_id", "q1.10.9");	
  	OSQueryJsonDetails.put("query_name", "allowed_processes_zero");
  	// Processes are matched by name against the configured list. Depending on the option, the
  	// number of matching or non-matching processes becomes the q1.10.9 outcome.
  	OSQueryJsonDetails.put("query_statement", "SELECT count(*) as count FROM processes where name " + process_services_option_crt + " (" + process_services + ")");
  	OSQueryJson.put(OSQueryJsonDetails);
  	
  	OSQueryJsonDetails = new JSONObject();
  	OSQueryJsonDetails.put("query_id", "q1.10.10");	
  	OSQueryJsonDetails.put("query_name", "allowed_packages_win_zero");
  	// The Windows lists end at q1.10.10, so Windows responses carry no q1.10.11 key and the
  	// package item uses this count alone.
  	OSQueryJsonDetails.put("query_statement", "select count(*) as count from Programs where name " + application_package_option_crt + " ("+application_package+")");
  	OSQueryJson.put(OSQueryJsonDetails);
    	
    	return OSQueryJson;
    }

    /**
     * Windows query list for devices, built from the device configuration. It uses the same ids as
     * the user list so the same scoring code applies.
     */
    public static JSONArray constructAgentOSQueryWinJSON() throws Exception {
    	
    	JSONArray OSQueryJson = new JSONArray();
    	JSONObject OSQueryJsonDetails = new JSONObject();
    	
    	JSONObject deviceeviceConf = ZeroTrustUtil.getZTDeviceConfigurationModel();
		
    	String os_version = ZeroTrustUtil.replaceOSqueryChar(deviceeviceConf.getString("device_allowed_os"));
    	
    	String open_ports = ZeroTrustUtil.replaceOSqueryChar(deviceeviceConf.getString("device_open_ports"));
		
    	// The device builders follow the same option convention as the user builders but read the
    	// device_-prefixed keys. A stored device object missing one of them makes getLong throw,
    	// and updateDeviceConf then reports failure.
    	Long device_open_ports_option = deviceeviceConf.getLong("device_open_ports_option");
    	String device_open_ports_crt = device_open_ports_option == 1 ?  "in" : "not in";
    	
    	String plugin_extension = ZeroTrustUtil.replaceOSqueryChar(deviceeviceConf.getString("device_plugin_extension"));
    	
    	Long plugin_extension_option = deviceeviceConf.getLong("device_plugin_extension_option");
    	String plugin_extension_option_crt = plugin_extension_option == 1 ?  "in" : "not in";
    	
    	String application_package = ZeroTrustUtil.replaceOSqueryChar(deviceeviceConf.getString("device_application_package"));
    	
    	Long application_package_option = deviceeviceConf.getLong("device_application_package_option");
    	String application_package_option_crt = application_package_option == 1 ?  "in" : "not in";
    	
    	String process_services = ZeroTrustUtil.replaceOSqueryChar(deviceeviceConf.getString("device_process_services"));
    	
    	Long process_services_option = deviceeviceConf.getLong("device_process_services_option");
    	String process_services_option_crt = process_services_option == 1 ?  "in" : "not in";
    	
    	
    	// Statements and ids are identical to constructAgentOSQueryUserWinJSON. Only the
    	// configuration source differs, so the two Windows lists produce the same statements for
    	// the same values.
    	OSQueryJsonDetails.put("query_id", "q1.10.1");
    	OSQueryJsonDetails.put("query_name", "firewall");
    	OSQueryJsonDetails.put("query_statement", "select count(*) as count from windows_security_center where firewall is 'Good';");
    	OSQueryJson.put(OSQueryJsonDetails);
    	
    	OSQueryJsonDetails = new JSONObject();
  	OSQueryJsonDetails.put("query_id", "q1.10.2");	
  	OSQueryJsonDetails.put("query_name", "os_version_zero");
  	OSQueryJsonDetails.put("query_statement", "select count(*) as count FROM os_version where version not in ("+os_version+");");
  	OSQueryJson.put(OSQueryJsonDetails);
   	
   	OSQueryJsonDetails = new JSONObject();
  	OSQueryJsonDetails.put("query_id", "q1.10.3");	
  	OSQueryJsonDetails.put("query_name", "listening_ports_zero");
  	OSQueryJsonDetails.put("query_statement", "select count(*) as count from listening_ports where port  " + device_open_ports_crt + " (" + open_ports + ")");
  	OSQueryJson.put(OSQueryJsonDetails);
   	
   	OSQueryJsonDetails = new JSONObject();
  	OSQueryJsonDetails.put("query_id", "q1.10.4");	
  	OSQueryJsonDetails.put("query_name", "secure_boot");
  	OSQueryJsonDetails.put("query_statement", "SELECT count(*) as count from secureboot where secure_boot = 1;");
  	OSQueryJson.put(OSQueryJsonDetails);
   	
   	OSQueryJsonDetails = new JSONObject();
  	OSQueryJsonDetails.put("query_id", "q1.10.5");	
  	OSQueryJsonDetails.put("query_name", "disk_encryption_enabled");
  	OSQueryJsonDetails.put("query_statement", "select count(*) as count from bitlocker_info where protection_status !=0;");
  	OSQueryJson.put(OSQueryJsonDetails);
   	
   	OSQueryJsonDetails = new JSONObject();
  	OSQueryJsonDetails.put("query_id", "q1.10.6");	
  	OSQueryJsonDetails.put("query_name", "antivirus");
  	OSQueryJsonDetails.put("query_statement", "select count(*) as count from windows_security_center where antivirus is 'Good';");
  	OSQueryJson.put(OSQueryJsonDetails);
   	
   	OSQueryJsonDetails = new JSONObject();
  	OSQueryJsonDetails.put("query_id", "q1.10.7");	
  	OSQueryJsonDetails.put("query_name", "chrome_extensions_zero");
  	OSQueryJsonDetails.put("query_statement", "SELECT count(*) as count FROM users CROSS JOIN chrome_extensions USING (uid) where identifier " + plugin_extension_option_crt + " ("+plugin_extension+");");
  	OSQueryJson.put(OSQueryJsonDetails);
  	
  	OSQueryJsonDetails = new JSONObject();
  	OSQueryJsonDetails.put("query_id", "q1.10.8");	
  	OSQueryJsonDetails.put("query_name", "firefox_addons_zero");
  	OSQueryJsonDetails.put("query_statement", "SELECT count(*) as count FROM users CROSS JOIN firefox_addons USING (uid) where identifier " + plugin_extension_option_crt + " ("+plugin_extension+");");
  	OSQueryJson.put(OSQueryJsonDetails);
  	
  	OSQueryJsonDetails = new JSONObject();
  	OSQueryJsonDetails.put("query_id", "q1.10.9");	
  	OSQueryJsonDetails.put("query_name", "allowed_processes_zero");
  	OSQueryJsonDetails.put("query_statement", "SELECT count(*) as count FROM processes where name " + process_services_option_crt + " (" + process_services + ")");
  	OSQueryJson.put(OSQueryJsonDetails);
  	
  	OSQueryJsonDetails = new JSONObject();
  	OSQueryJsonDetails.put("query_id", "q1.10.10");	
  	OSQueryJsonDetails.put("query_name", "allowed_packages_win_zero");
  	OSQueryJsonDetails.put("query_statement", "select count(*) as count from Programs where name " + application_package_option_crt + " ("+application_package+")");
  	OSQueryJson.put(OSQueryJsonDetails);
    	
    	return OSQueryJson;
    }

    
    
    /**
     * Turns a comma-separated list into quoted SQL literals for an IN list. For example, "a,b"
     * becomes "'a','b'" and "x'y" becomes "'x''y'". An empty input becomes "''". Spaces are kept,
     * so "a, b" becomes "'a',' b'". Every comma separates values, so a single value cannot contain
     * a comma.
     */
    public static String replaceOSqueryChar(String condString) throws Exception {
   	 
   	 // escape embedded quotes so each value stays a single SQL string literal
   	 condString = condString.replace("'", "''");
   	 // Quotes are doubled before the wrapping quotes are added, so the wrapping quotes stay
   	 // single.
   	 condString = "'"+condString+"'";
   	 // The comma is not a regex metacharacter, so replaceAll behaves like a plain replace here.
   	 condString = condString.replaceAll(",", "','");
   	 // Callers splice the result into parentheses after in or not in, so an empty list becomes
   	 // (''), a one-element list holding the empty string.
   	 return condString;
    }
    
/**
 * Linux query list for devices. The firewall check counts iptables rows, and q1.10.11 adds an
 * rpm_packages count next to Deb_packages.
 */
public static JSONArray constructAgentOSQueryLinJSON() throws Exception {
    	
    	JSONArray OSQueryJson = new JSONArray();
    	JSONObject OSQueryJsonDetails = new JSONObject();
    	
    	JSONObject deviceConf = ZeroTrustUtil.getZTDeviceConfigurationModel();
		
    	String os_version = ZeroTrustUtil.replaceOSqueryChar(deviceConf.getString("device_allowed_os"));
    	
    	String open_ports = ZeroTrustUtil.replaceOSqueryChar(deviceConf.getString("device_open_ports"));
		
    	Long device_open_ports_option = deviceConf.getLong("device_open_ports_option");
    	String device_open_ports_crt = device_open_ports_option == 1 ?  "in" : "not in";
    	
    	String plugin_extension = ZeroTrustUtil.replaceOSqueryChar(deviceConf.getString("device_plugin_extension"));
    	
    	Long plugin_extension_option = deviceConf.getLong("device_plugin_extension_option");
    	String plugin_extension_option_crt = plugin_extension_option == 1 ?  "in" : "not in";
    	
    	String application_package = ZeroTrustUtil.replaceOSqueryChar(deviceConf.getString("device_application_package"));
    	
    	Long application_package_option = deviceConf.getLong("device_application_package_option");
    	String application_package_option_crt = application_package_option == 1 ?  "in" : "not in";
    	
    	String process_services = ZeroTrustUtil.replaceOSqueryChar(deviceConf.getString("device_process_services"));
    	
    	Long process_services_option = deviceConf.getLong("device_process_services_option");
    	String process_services_option_crt = process_services_option == 1 ?  "in" : "not in";
    	
    	
    	OSQueryJsonDetails.put("query_id", "q1.10.1");
    	OSQueryJsonDetails.put("query_name", "firewall");
    	// On Linux the firewall outcome is the number of iptables rows. Any rule at all gives a
    	// non-zero count, and that count is multiplied into the firewall share.
    	OSQueryJsonDetails.put("query_statement", "SELECT count(*) as count from iptables;");
    	OSQueryJson.put(OSQueryJsonDetails);
    	
    	OSQueryJsonDetails = new JSONObject();
  	OSQueryJsonDetails.put("query_id", "q1.10.2");	
  	OSQueryJsonDetails.put("query_name", "os_version_zero");
  	OSQueryJsonDetails.put("query_statement", "select count(*) as count FROM os_version where version not in ("+os_version+");");
  	OSQueryJson.put(OSQueryJsonDetails);
   	
   	OSQueryJsonDetails = new JSONObject();
  	OSQueryJsonDetails.put("query_id", "q1.10.3");	
  	OSQueryJsonDetails.put("query_name", "listening_ports_zero");
  	OSQueryJsonDetails.put("query_statement", "select count(*) as count from listening_ports  where port  " + device_open_ports_crt + " (" + open_ports + ");");
  	OSQueryJson.put(OSQueryJsonDetails);
   	
   	OSQueryJsonDetails = new JSONObject();
  	OSQueryJsonDetails.put("query_id", "q1.10.4");	
  	OSQueryJsonDetails.put("query_name", "secure_boot");
  	OSQueryJsonDetails.put("query_statement", "SELECT count(*) as count from secureboot where secure_boot=1;");
  	OSQueryJson.put(OSQueryJsonDetails);
   	
   	OSQueryJsonDetails = new JSONObject();
  	OSQueryJsonDetails.put("query_id", "q1.10.5");	
  	OSQueryJsonDetails.put("query_name", "disk_encryption_enabled");
  	// Linux encryption is counted from disk_encryption rows marked 'encrypted'. The id stays
  	// q1.10.5, so scoring treats it like the Windows bitlocker_info count.
  	OSQueryJsonDetails.put("query_statement", "SELECT count(*) as count from disk_encryption where encryption_status is 'encrypted';");
  	OSQueryJson.put(OSQueryJsonDetails);
   	
   	// q1.10.6 is skipped on Linux, so the ids jump from q1.10.5 to q1.10.7.
   	OSQueryJsonDetails = new JSONObject();
  	OSQueryJsonDetails.put("query_id", "q1.10.7");	
  	OSQueryJsonDetails.put("query_name", "chrome_extensions_zero");
  	OSQueryJsonDetails.put("query_statement", "SELECT count(*) as count FROM users CROSS JOIN chrome_extensions USING (uid) where identifier " + plugin_extension_option_crt + " ("+plugin_extension+");");
  	OSQueryJson.put(OSQueryJsonDetails);
  	
  	OSQueryJsonDetails = new JSONObject();
  	OSQueryJsonDetails.put("query_id", "q1.10.8");	
  	OSQueryJsonDetails.put("query_name", "firefox_addons_zero");
  	OSQueryJsonDetails.put("query_statement", "SELECT count(*) as count FROM users CROSS JOIN firefox_addons USING (uid) where identifier " + plugin_extension_option_crt + " ("+plugin_extension+"); ");
  	OSQueryJson.put(OSQueryJsonDetails);
  	
  	OSQueryJsonDetails = new JSONObject();
  	OSQueryJsonDetails.put("query_id", "q1.10.9");	
  	OSQueryJsonDetails.put("query_name", "allowed_processes_zero");
  	OSQueryJsonDetails.put("query_statement", "SELECT count(*) as count FROM processes  where name " + process_services_option_crt + " (" + process_services + ")");
  	OSQueryJson.put(OSQueryJsonDetails);
  	
  	OSQueryJsonDetails = new JSONObject();
  	OSQueryJsonDetails.put("query_id", "q1.10.10");	
  	OSQueryJsonDetails.put("query_name", "allowed_packages_lin_zero");
  	// Deb_packages and rpm_packages are queried under separate ids. Scoring falls back to q1.10.11
  	// only when q1.10.10 is 0.
  	OSQueryJsonDetails.put("query_statement", "select count(*) as count from Deb_packages  where name "+application_package_option_crt+" ("+application_package+")");
  	OSQueryJson.put(OSQueryJsonDetails);
  	
  	OSQueryJsonDetails = new JSONObject();
  	OSQueryJsonDetails.put("query_id", "q1.10.11");	
  	OSQueryJsonDetails.put("query_name", "allowed_packages_lin_red_zero");
  	OSQueryJsonDetails.put("query_statement", "select count(*) as count from rpm_packages  where name "+application_package_option_crt+" ("+application_package+")");
  	OSQueryJson.put(OSQueryJsonDetails);
  	
    	
    	return OSQueryJson;
    }

/**
 * Linux query list for user devices, with the same ids and the same rpm fallback as the device
 * list.
 */
public static JSONArray constructAgentOSQueryUserLinJSON() throws Exception {
	
	JSONArray OSQueryJson = new JSONArray();
	JSONObject OSQueryJsonDetails = new JSONObject();
	
	JSONObject userDeviceConf = ZeroTrustUtil.getZTUserDeviceConfigurationModel();
	
	String os_version = ZeroTrustUtil.replaceOSqueryChar(userDeviceConf.getString("allowed_os"));
	
	String open_ports = ZeroTrustUtil.replaceOSqueryChar(userDeviceConf.getString("open_ports"));
	
	Long open_ports_option = userDeviceConf.getLong("open_ports_option");
	String open_ports_option_crt = open_ports_option == 1 ?  "in" : "not in";
	
	String plugin_extension = ZeroTrustUtil.replaceOSqueryChar(userDeviceConf.getString("plugin_extension"));
	
	Long plugin_extension_option = userDeviceConf.getLong("plugin_extension_option");
	String plugin_extension_option_crt = plugin_extension_option == 1 ?  "in" : "not in";
	
	String application_package = ZeroTrustUtil.replaceOSqueryChar(userDeviceConf.getString("application_package"));
	
	Long application_package_option = userDeviceConf.getLong("application_package_option");
	String application_package_option_crt = application_package_option == 1 ?  "in" : "not in";
	
	String process_services = ZeroTrustUtil.replaceOSqueryChar(userDeviceConf.getString("process_services"));
	
	Long process_services_option = userDeviceConf.getLong("process_services_option");
	String process_services_option_crt = process_services_option == 1 ?  "in" : "not in";
	
	
	// This list has the same statements and ids as constructAgentOSQueryLinJSON, with its values
	// taken from the user-device configuration.
	OSQueryJsonDetails.put("query_id", "q1.10.1");
	OSQueryJsonDetails.put("query_name", "firewall");
	OSQueryJsonDetails.put("query_statement", "SELECT count(*) as count from iptables;");
	OSQueryJson.put(OSQueryJsonDetails);
	
	OSQueryJsonDetails = new JSONObject();
	OSQueryJsonDetails.put("query_id", "q1.10.2");	
	OSQueryJsonDetails.put("query_name", "os_version_zero");
	OSQueryJsonDetails.put("query_statement", "select count(*) as count FROM os_version where version not in ("+os_version+");");
	OSQueryJson.put(OSQueryJsonDetails);
	
	OSQueryJsonDetails = new JSONObject();
	OSQueryJsonDetails.put("query_id", "q1.10.3");	
	OSQueryJsonDetails.put("query_name", "listening_ports_zero");
	OSQueryJsonDetails.put("query_statement", "select count(*) as count from listening_ports  where port  " + open_ports_option_crt + " (" + open_ports + ");");
	OSQueryJson.put(OSQueryJsonDetails);
	
	OSQueryJsonDetails = new JSONObject();
	OSQueryJsonDetails.put("query_id", "q1.10.4");	
	OSQueryJsonDetails.put("query_name", "secure_boot");
	OSQueryJsonDetails.put("query_statement", "SELECT count(*) as count from secureboot where secure_boot=1;");
	OSQueryJson.put(OSQueryJsonDetails);
	
	OSQueryJsonDetails = new JSONObject();
	OSQueryJsonDetails.put("query_id", "q1.10.5");	
	OSQueryJsonDetails.put("query_name", "disk_encryption_enabled");
	OSQueryJsonDetails.put("query_statement", "SELECT count(*) as count from disk_encryption where encryption_status is  'encrypted';");
	OSQueryJson.put(OSQueryJsonDetails);
	
	OSQueryJsonDetails = new JSONObject();
	OSQueryJsonDetails.put("query_id", "q1.10.7");	
	OSQueryJsonDetails.put("query_name", "chrome_extensions_zero");
	OSQueryJsonDetails.put("query_statement", "SELECT count(*) as count FROM users CROSS JOIN chrome_extensions USING (uid) where identifier " + plugin_extension_option_crt + " ("+plugin_extension+");");
	OSQueryJson.put(OSQueryJsonDetails);
	
	OSQueryJsonDetails = new JSONObject();
	OSQueryJsonDetails.put("query_id", "q1.10.8");	
	// The query_name here is firefox_addon_zero, while the device list uses firefox_addons_zero.
	// Scoring reads responses by query_id only, so the different name does not affect scores.
	OSQueryJsonDetails.put("query_name", "firefox_addon_zero");
	OSQueryJsonDetails.put("query_statement", "SELECT count(*) as count FROM users CROSS JOIN firefox_addons USING (uid) where identifier " + plugin_extension_option_crt + " ("+plugin_extension+"); ");
	OSQueryJson.put(OSQueryJsonDetails);
	
	OSQueryJsonDetails = new JSONObject();
	OSQueryJsonDetails.put("query_id", "q1.10.9");	
	OSQueryJsonDetails.put("query_name", "allowed_processes_zero");
	OSQueryJsonDetails.put("query_statement", "SELECT count(*) as count FROM processes  where name " + process_services_option_crt + " (" + process_services + ")");
	OSQueryJson.put(OSQueryJsonDetails);
	
	OSQueryJsonDetails = new JSONObject();
	OSQueryJsonDetails.put("query_id", "q1.10.10");	
	OSQueryJsonDetails.put("query_name", "allowed_packages_lin_zero");
	OSQueryJsonDetails.put("query_statement", "select count(*) as count from Deb_packages  where name "+application_package_option_crt+" ("+application_package+")");
	OSQueryJson.put(OSQueryJsonDetails);
	
	OSQueryJsonDetails = new JSONObject();
	OSQueryJsonDetails.put("query_id", "q1.10.11");	
	OSQueryJsonDetails.put("query_name", "allowed_packages_lin_red_zero");
	OSQueryJsonDetails.put("query_statement", "select count(*) as count from rpm_packages  where name "+application_package_option_crt+" ("+application_package+")");
	OSQueryJson.put(OSQueryJsonDetails);
	
	return OSQueryJson;
}
    
    
    /**
     * Delete-then-insert. TIMESTAMP records the time of this write, and getOSQueryTimeStampJSOn
     * returns it for checkToAddOsQueryJson to compare. After any rewrite, an agent holding an
     * older time gets a mismatch.
     */
    public static void updateOSQueryJson(JSONArray osQueryJson, String osType) throws Exception {
    	// The same millisecond value feeds TIMESTAMP. Every call writes a fresh stamp even when
    	// the list is unchanged, which still makes agents fetch again.
    	Long currentTime= System.currentTimeMillis();
    	// Rows are matched by OS_TYPE alone, so the delete removes that type's row whatever its
    	// PROFILE_ID.
    	Criteria criteriaDlete = new Criteria(new Column("Ptrx_ZTAgentOSQueryDetails", "OS_TYPE"), osType, 0);
    	PersistenceHandler.delete(criteriaDlete);
    	DataObject dataObj = PersistenceHandler.getNewDO();
    	Row osQueryjsonUpdateRow = new Row("Ptrx_ZTAgentOSQueryDetails");	
        InputStream jsonInputStream = new ByteArrayInputStream(osQueryJson.toString().getBytes());
        // PROFILE_ID 1L is the value getOSQueryTimeStampJSOn filters on. A row written under
        // another id would not affect the stamp that agents are compared against.
        osQueryjsonUpdateRow.set("PROFILE_ID", 1L);
        osQueryjsonUpdateRow.set("OSQUERY_DETAILS", jsonInputStream);
        osQueryjsonUpdateRow.set("OS_TYPE", osType);
        osQueryjsonUpdateRow.set("TIMESTAMP", new Timestamp(currentTime));
        dataObj.addRow(osQueryjsonUpdateRow);
        PersistenceHandler.update(dataObj);
    }
    
    /**
     * Keeps one row per (SCORE_TYPE, COMMONID) by deleting before inserting. Types 1 and 2 are
     * keyed by user id and type 3 by resource id.
     */
    public static void updateScoreDetailsJson(JSONArray scoreJson,Long scoreType,Long commonId) throws Exception {
    	Long currentTime= System.currentTimeMillis();
    	// The pair of score type and common id is the key. Type 1 holds the user-auth breakdown
    	// and type 2 the user-device breakdown, both keyed by user id. Type 3 holds the device
    	// breakdown, keyed by resource id.
    	Criteria criteriaDlete = new Criteria(new Column("Ptrx_ZTScoreDetails", "SCORE_TYPE"), scoreType, 0);
    	criteriaDlete = criteriaDlete.and(new Criteria(new Column("Ptrx_ZTScoreDetails", "COMMONID"), commonId, 0));
    	PersistenceHandler.delete(criteriaDlete);
    	DataObject dataObj = PersistenceHandler.getNewDO();
    	Row scorejsonUpdateRow = new Row("Ptrx_ZTScoreDetails");	
        // The array is serialized with the platform default charset, and getScoreJSOn reads it
        // back with IOUtils.toString, which also uses the default charset.
        InputStream jsonInputStream = new ByteArrayInputStream(scoreJson.toString().getBytes());
        scorejsonUpdateRow.set("PROFILE_ID", 1L);
        scorejsonUpdateRow.set("SCORE_DETAILS", jsonInputStream);
        scorejsonUpdateRow.set("SCORE_TYPE", scoreType);
        scorejsonUpdateRow.set("COMMONID", commonId);
        scorejsonUpdateRow.set("TIMESTAMP", new Timestamp(currentTime));
        dataObj.addRow(scorejsonUpdateRow);
        PersistenceHandler.update(dataObj);
    }
    
    /**
     * Returns an empty array when no breakdown is stored for the pair.
     */
    public static JSONArray getScoreJSOn(Long scoreType,Long commonId) throws Exception {
        // An empty array is returned when nothing matches, so callers can iterate the result
        // without a null check.
        JSONArray getScoreJson = new JSONArray();
       	Criteria getcriteria = new Criteria(new Column("Ptrx_ZTScoreDetails", "SCORE_TYPE"), scoreType, 0);
    	getcriteria = getcriteria.and(new Criteria(new Column("Ptrx_ZTScoreDetails", "COMMONID"), commonId, 0));
        DataObject scoreObj = PersistenceHandler.getObjects("Ptrx_ZTScoreDetails",getcriteria);
        
        if (scoreObj.containsTable("Ptrx_ZTScoreDetails")) {
       	 // getRow takes the single row that the delete-then-insert in updateScoreDetailsJson
       	 // leaves for the pair.
       	 Row scoreRow = scoreObj.getRow("Ptrx_ZTScoreDetails");
       	 InputStream jsonInputStream = (InputStream) scoreRow.get("SCORE_DETAILS");
            String viewConfList = IOUtils.toString(jsonInputStream);
            // A stored value that is not a JSON array throws JSONException to the caller.
            getScoreJson = new JSONArray(viewConfList);
       }
       return getScoreJson;
    }
    
    /**
     * Returns {} when nothing is stored for osType, otherwise {"queryJson": [...]}. The types
     * written by this class are WINDOWS, LINUX, USERWINDOWS and USERLINUX.
     */
    public static JSONObject getOSQueryJSOn(String osType) throws Exception {
        // array stays null unless a row exists, and the queryJson key is added only in that
        // branch. Callers therefore test for the key, not for a null value.
        JSONArray array = null;
        JSONObject getOSQueryJson = new JSONObject();
        DataObject policyObj = PersistenceHandler.getObjects("Ptrx_ZTAgentOSQueryDetails","OS_TYPE", osType);
        
        if (policyObj.containsTable("Ptrx_ZTAgentOSQueryDetails")) {
        	 Row policyRow = policyObj.getRow("Ptrx_ZTAgentOSQueryDetails");
        	 InputStream jsonInputStream = (InputStream) policyRow.get("OSQUERY_DETAILS");
             String viewConfList = IOUtils.toString(jsonInputStream);
             array = new JSONArray(viewConfList);
             getOSQueryJson.put("queryJson", array);
        }
        return getOSQueryJson;
    }
    
    
    /**
     * Returns the latest TIMESTAMP of the PROFILE_ID 1 rows (one per OS type), or null when there
     * is none. checkToAddOsQueryJson treats null as needing a refresh.
     */
    public static Timestamp getOSQueryTimeStampJSOn() throws Exception {
    	// Suppose the WINDOWS, LINUX, USERWINDOWS and USERLINUX rows were written at 10:00, 10:01,
    	// 10:02 and 10:03. The loop then returns the 10:03 stamp, so any configuration save
    	// changes the value every agent is compared against.
    	Timestamp  lastUpdateTimestamp =  null;
        DataObject policyObj = PersistenceHandler.getObjects("Ptrx_ZTAgentOSQueryDetails","PROFILE_ID", 1);
        
        if (policyObj.containsTable("Ptrx_ZTAgentOSQueryDetails")) {
        	 Iterator policyRows = policyObj.getRows("Ptrx_ZTAgentOSQueryDetails");
        	 while (policyRows.hasNext()) {
        		 Timestamp rowTimestamp = (Timestamp) ((Row) policyRows.next()).get("TIMESTAMP");
        		 // A null stamp in the first row is replaced by the next non-null one, and later
        		 // null stamps are skipped. The result is null only when every row's stamp is
        		 // null.
        		 if (lastUpdateTimestamp == null || (rowTimestamp != null && rowTimestamp.after(lastUpdateTimestamp))) {
        			 lastUpdateTimestamp = rowTimestamp;
        		 }
        	 }
        }
        return lastUpdateTimestamp;
    }
    
    /**
     * Decides whether an agent must fetch its query list again, given the timestamp string the
     * agent last received.
     */
    public static boolean checkToAddOsQueryJson(String osQueryUpdatedTime) throws Exception {
    	// Returns false only when the agent's string equals the stored Timestamp.toString()
    	// exactly, fractional seconds included. A null on either side, an empty string, or any
    	// difference in formatting returns true.
    	boolean status = false;
    	// The agent's string is compared with the newest stamp across all OS types, not with the
    	// stamp for its own type.
    	Timestamp lastUpdateTimestamp = getOSQueryTimeStampJSOn();
    	if(osQueryUpdatedTime == null || lastUpdateTimestamp == null) {
    		return status = true;
    	}
    	if(!"".equals(osQueryUpdatedTime) && osQueryUpdatedTime.equals(lastUpdateTimestamp.toString())) {
    		return status;
    	}
        return status = true;
    }
    
    
    
    /**
     * Sums every weight in the user-auth row and the user-device row. For example, rows summing to
     * 60 and 40 give 100. A missing table contributes 0.
     */
    public static Long getUserTrustTotal() throws Exception {    	
    	// Each getInt reads one weight column. Both tables contribute only their first row, which
    	// is the row the weight update methods change.
    	DataObject userWeightObj = PersistenceHandler.getObjects("Ptrx_UserTrustScoreWeight",null);
    	Long userTrustTotal = 0L;
        if (userWeightObj != null && userWeightObj.containsTable("Ptrx_UserTrustScoreWeight")) {
    		Row userWeightRow = userWeightObj.getFirstRow("Ptrx_UserTrustScoreWeight");
    		userTrustTotal = userTrustTotal +  userWeightRow.getInt("Password_Strength");
    		userTrustTotal = userTrustTotal +  userWeightRow.getInt("Privileged_Group");
    		userTrustTotal = userTrustTotal +  userWeightRow.getInt("SignIn_Attempts");
    		userTrustTotal = userTrustTotal +  userWeightRow.getInt("SignIn_Device");
    		userTrustTotal = userTrustTotal +  userWeightRow.getInt("SignIn_IP");
    		userTrustTotal = userTrustTotal +  userWeightRow.getInt("SignIn_Time");
        }
                
    	// The variable is reused for the user-device table. Its first row adds eleven columns,
    	// PE_Agent included, for a total of seventeen summed weights.
    	userWeightObj = PersistenceHandler.getObjects("Ptrx_UserDeviceTrustScoreWeight",null);
        if (userWeightObj != null && userWeightObj.containsTable("Ptrx_UserDeviceTrustScoreWeight")) {
    		Row userWeightRow = userWeightObj.getFirstRow("Ptrx_UserDeviceTrustScoreWeight");
    		userTrustTotal = userTrustTotal +  userWeightRow.getInt("Application_Package");
    		userTrustTotal = userTrustTotal +  userWeightRow.getInt("AV_Software");
    		userTrustTotal = userTrustTotal +  userWeightRow.getInt("Driver_Integrity");
    		userTrustTotal = userTrustTotal +  userWeightRow.getInt("Firewall_Enabled");
    		userTrustTotal = userTrustTotal +  userWeightRow.getInt("Open_Ports");
    		userTrustTotal = userTrustTotal +  userWeightRow.getInt("OS_Version");
    		userTrustTotal = userTrustTotal +  userWeightRow.getInt("Password_Protected");
    		userTrustTotal = userTrustTotal +  userWeightRow.getInt("Plugin_Addon_Extension");
    		userTrustTotal = userTrustTotal +  userWeightRow.getInt("PE_Agent");
    		userTrustTotal = userTrustTotal +  userWeightRow.getInt("Process_Services");
    		userTrustTotal = userTrustTotal +  userWeightRow.getInt("Secure_Boot");
        }
    	return userTrustTotal;
    	
    }
    
    /**
     * Sums the thirteen device weight columns, or returns 0 when the table has no row.
     */
    public static Long getDeviceTrustTotal() throws Exception {    	
    	
    	// Unlike getUserTrustTotal, this reads one table only, so each device share is a
    	// percentage of the device weights alone.
    	Long deviceTrustTotal = 0L;
    	DataObject deviceWeightObj = PersistenceHandler.getObjects("Ptrx_DeviceTrustScoreWeight",null);
        if (deviceWeightObj != null && deviceWeightObj.containsTable("Ptrx_DeviceTrustScoreWeight")) {
    		Row deviceWeightRow = deviceWeightObj.getFirstRow("Ptrx_DeviceTrustScoreWeight");
    		deviceTrustTotal = deviceTrustTotal +  deviceWeightRow.getInt("Application_Package");
    		deviceTrustTotal = deviceTrustTotal +  deviceWeightRow.getInt("AV_Software");
    		deviceTrustTotal = deviceTrustTotal +  deviceWeightRow.getInt("Driver_Integrity");
    		deviceTrustTotal = deviceTrustTotal +  deviceWeightRow.getInt("Firewall_Enabled");
    		deviceTrustTotal = deviceTrustTotal +  deviceWeightRow.getInt("Open_Ports");
    		deviceTrustTotal = deviceTrustTotal +  deviceWeightRow.getInt("OS_Version");
    		deviceTrustTotal = deviceTrustTotal +  deviceWeightRow.getInt("Password_Protected");
    		deviceTrustTotal = deviceTrustTotal +  deviceWeightRow.getInt("Plugin_Addon_Extension");
    		deviceTrustTotal = deviceTrustTotal +  deviceWeightRow.getInt("PE_Agent");
    		deviceTrustTotal = deviceTrustTotal +  deviceWeightRow.getInt("Privileged_Group");
    		deviceTrustTotal = deviceTrustTotal +  deviceWeightRow.getInt("Session_Recording");
    		deviceTrustTotal = deviceTrustTotal +  deviceWeightRow.getInt("Process_Services");
    		deviceTrustTotal = deviceTrustTotal +  deviceWeightRow.getInt("Secure_Boot");
        }  	
    	return deviceTrustTotal;
    }
    
    /**
     * Agent path: there is no request, which is acceptable because the user-device calculation
     * never reads it.
     */
    public static void updateAgentUserTrustScore(Long userId,JSONObject osQyueryResponse) throws Exception {
    	
        // The request is null on this path, so only the user-device part is recomputed. The
        // user-auth part is read back from its stored value inside generateUserTrustScore.
        generateUserTrustScore(userId,null,osQyueryResponse);
    
    }
    
    /**
     * Agent path: there is no request, which is acceptable because calculateDeviceScore never
     * reads it.
     */
    public static void updateAgentResourceTrustScore(Long resourceId,JSONObject osQyueryResponse) throws Exception {
    	
    	// The call passes straight through to generateDeviceTrustScore, which computes, stores and
    	// returns the score. The return value is dropped here.
    	generateDeviceTrustScore(resourceId,null,osQyueryResponse);
    }
    
    /**
     * A calculation failure leaves the score at 0. The same value is written as both the auth
     * score and the overall user score. The overall score gains its device part only when
     * generateUserTrustScore runs.
     */
    public static void generateUserAuthTrustScore(Long userId,HttpServletRequest request) throws Exception {
        Long userAuthTrustScore = 0L;
        try {
			// The cast truncates the float sum toward zero, so 59.9 is stored as 59.
			userAuthTrustScore = (long) calculateUserAuthScore(userId, request);
		} catch (Exception exception) {
			logger.log(Level.INFO, exception.getMessage(), exception);
		}
        ZeroTrustAgentUtil.updateUserAuthTrustScore(userId, userAuthTrustScore);
        ZeroTrustAgentUtil.updateUserTrustScore(userId, userAuthTrustScore);
    }
        
    /**
     * The result is the stored auth score plus a fresh device score, added as float and truncated
     * by the cast. For example, 42 + 17.9 gives 59.
     */
    public static Long generateUserTrustScore(Long userId,HttpServletRequest request,JSONObject osQyueryResponse) throws Exception {
        Long userTrustScore = 0L;  
       
    	getZTUserDeviceTrustScoreModel();
    	// The stored auth score is narrowed to long and then widened to float. The auth checks are
    	// not rerun here, so this is whatever generateUserAuthTrustScore last stored.
    	float userAuthValue = AccessPolicyConditionUtil.getUserAuthTrustScore(userId).longValue();
    	// This call also overwrites the user's type 2 breakdown with fresh per-item values,
    	// replacing the zeroes that updateDefaultUserDeviceScoreDetialsJSON wrote.
    	float userDeviceValue = calculateUserDeviceScore(userId,request,osQyueryResponse);
    	userTrustScore = (long) (userAuthValue+userDeviceValue);
    	// Only the combined score is written here. The separately stored auth score is left
    	// unchanged.
    	ZeroTrustAgentUtil.updateUserTrustScore(userId, userTrustScore);
        return userTrustScore;
    }
    
    /**
     * Looks up hidden columns of the view's column configuration. Under MSP, outside an org
     * thread, the view name gets an "_<orgId>" suffix. The sort by COLUMNINDEX decides which
     * hidden column getFirstRow returns, and only that column is made visible. Errors are logged
     * and ignored.
     */
    public static void visibleTrustScoreInResourceTab(String viewName) {
    	 // Any exception, including one from the MSP helpers or from the query, is caught and
    	 // logged. Callers therefore cannot tell whether a column was made visible.
    	 try {
             SelectQueryImpl queryImpl = new SelectQueryImpl(new Table("ACColumnConfiguration"));
             Column column = new Column("ACColumnConfiguration", "*");
             queryImpl.addSelectColumn(column);
             Join join = new Join("ACColumnConfiguration", "ACColumnConfigurationList", new String[]{"CONFIGNAME"}, new String[]{"NAME_NO"}, 2);
             queryImpl.addJoin(join);
             queryImpl.addSortColumn(new SortColumn(new Column("ACColumnConfiguration", "COLUMNINDEX"), false));
             String orgName = viewName;
             // When MSP is enabled and no org is in the thread, the org id from the thread-local
             // is appended. In every other case the plain view name is matched.
             if (MSPUtil.isMSPEnabled && !MSPUtil.isMSPOrgInThread()) {
            	 String orgId = MSPUtil.getOrgIdFromThreadLocal();
                 orgName = orgName + "_" + orgId; 
             }           
             Criteria criteria = new Criteria(new Column("ACColumnConfigurationList", "NAME"), orgName, 0);
             // Only hidden columns are selected. A later call therefore finds the next hidden
             // column in COLUMNINDEX order, because the one shown here no longer matches.
             criteria = criteria.and(new Criteria(new Column("ACColumnConfiguration", "VISIBLE"),Boolean.valueOf(false),0));
             queryImpl.setCriteria(criteria);
             DataObject dataObject = PersistenceHandler.persistence.get(queryImpl);
             if(dataObject.containsTable("ACColumnConfiguration")) {
            	 // A view with no hidden columns returns no rows, and nothing is updated.
            	 Row row1 = dataObject.getFirstRow("ACColumnConfiguration");
            	 row1.set("VISIBLE", Boolean.valueOf(true));
            	 dataObject.updateRow(row1);
            	 PersistenceHandler.update(dataObject);
             }
         }catch(Exception exception) {
        	 logger.log(Level.INFO, exception.getMessage(), exception);
         }
    }
    
    public static Long generateDeviceTrustScore(Long resourceId,HttpServletRequest request,JSONObject osQyueryResponse) throws Exception {
        getDeviceTrustTotal();
        Long deviceTrustScore = 0L;  
        // The cast truncates the float score, so 72.6 becomes 72 before it is stored and returned.
        deviceTrustScore = (long) calculateDeviceScore(resourceId,request,osQyueryResponse);
        ZeroTrustAgentUtil.updateDeviceTrustScore(resourceId.longValue(), deviceTrustScore);
        return deviceTrustScore;
    }
    
    /**
     * Runs six sign-in checks, each a 0/1 outcome scaled by getSingleTrustScore, and returns their
     * sum. Items with weight 0 still run but add 0 and are left out of the stored breakdown. The
     * breakdown is stored as score type 1 keyed by user id.
     */
    public static float calculateUserAuthScore(Long userId,HttpServletRequest request) throws Exception {
    
    	float userAuthScore = 0;
    	Long paramActual = 1L;
    	// The weight labels and the configuration are read once per call. A stored configuration
    	// missing any key read below throws JSONException to the caller before any score is
    	// stored.
    	JSONObject userAuthScoreJson = getZTUserAuthTrustScoreModel();
    	JSONObject userAuthConfJson = getZTUserAuthConfigurationModel();
    	JSONObject userAuthCurrentScoreJson = new JSONObject();
    	JSONArray userAuthCurrentScoreArray = new JSONArray();
    	
    	// The divisor is the seventeen-weight total from getUserTrustTotal. The shares from these
    	// six auth items and from the device items in calculateUserDeviceScore are therefore
    	// percentages of one common total.
    	Long userTrustweightTotal = getUserTrustTotal();
    	int invalidSignInCount = userAuthConfJson.getInt("invalid_Sign_count");
    	int invalidSignInDays = userAuthConfJson.getInt("invalid_Sign_days");
    	
    	String ipRange = userAuthConfJson.getString("siginin_ip");
    	// Splitting "" gives a one-element array holding "", which isUserAccessfromAllowedIP
    	// treats as no range configured.
    	String[] ipRangeArray=ipRange.split(",");
    	
    	String allowedDevice = userAuthConfJson.getString("signin_device");
    	// The device list is split the same way. The empty entry from an unset list matches no
    	// host name in isUserAccessfromAllowedDevice.
    	String[] allowedDeviceArray=allowedDevice.split(",");
    	
    	String privilGroup = userAuthConfJson.getString("choseUserGroup");
    	String defaultFromTime = userAuthConfJson.getString("defaultTimefrom");
    	String defaultToTime = userAuthConfJson.getString("defaultTimeTo");
    	// Brackets and quotes are stripped, so a stored ["3","5"] becomes "3,5" before the split.
    	privilGroup = privilGroup.replace("[", "").replace("]", "").replaceAll("\"", "");
    	String[] privilGroupArray=privilGroup.split(",");
    	
    	
        // isInvalidSignInAttempt returns 1 when the recent failure count is within the allowed
        // number. This item therefore adds its share when failures are few.
        paramActual = isInvalidSignInAttempt(userId,invalidSignInCount,invalidSignInDays);
        Long userdefinedValue = (long) userAuthScoreJson.getInt("Invalid Sign-in Attempts");
        // With this weight at 10 and a total of 120, a passing outcome adds 10/120*100 = 8.33 and
        // a failing one adds 0.
        float actualIndividualscore = getSingleTrustScore(paramActual,userdefinedValue,userTrustweightTotal);
        
       if(userdefinedValue != 0) {
    	       userAuthCurrentScoreJson.put("KEY", "Invalid Sign-in Attempts");
	           // String.format without a locale uses the default format locale. Under a locale
	           // with a decimal comma, 8.33 is stored as "8,33".
	           userAuthCurrentScoreJson.put("VALUE", String.format("%.2f",actualIndividualscore));
	           userAuthCurrentScoreArray.put(userAuthCurrentScoreJson);
       }
    	// A fresh object is needed because JSONArray.put stores the reference. Reusing one object
    	// would make every array entry show the last KEY and VALUE written.
    	userAuthCurrentScoreJson = new JSONObject();

       userAuthScore = userAuthScore + actualIndividualscore;
        
        // The two-factor item's weight is held in the Password_Strength column, under the "Two
        // Factor Authentication" label.
        paramActual = (TwoFactorAuthUtils.isTwoFactorEnabledForUser(userId)) == true ? 1L : 0L;
        userdefinedValue = (long)userAuthScoreJson.getInt("Two Factor Authentication");
        actualIndividualscore = getSingleTrustScore(paramActual,userdefinedValue,userTrustweightTotal);
        
        if(userdefinedValue != 0) {
	        	userAuthCurrentScoreJson.put("KEY", "Two Factor Authentication");
                userAuthCurrentScoreJson.put("VALUE", String.format("%.2f",actualIndividualscore));
                userAuthCurrentScoreArray.put(userAuthCurrentScoreJson);
        }
        userAuthCurrentScoreJson = new JSONObject();
        userAuthScore = userAuthScore + actualIndividualscore;
        
        // The "Non-Office Hour Sign-in" item scores 1 when the sign-in is inside the allowed
        // hours.
        paramActual = isUserfromAllowedSignInHour(userId,defaultFromTime,defaultToTime);
        userdefinedValue = (long) userAuthScoreJson.getInt("Non-Office Hour Sign-in");
        actualIndividualscore = getSingleTrustScore(paramActual,userdefinedValue,userTrustweightTotal);
        
        if(userdefinedValue != 0) {
        	 userAuthCurrentScoreJson.put("KEY", "Non-Office Hour Sign-in");
             userAuthCurrentScoreJson.put("VALUE", String.format("%.2f",actualIndividualscore));
             userAuthCurrentScoreArray.put(userAuthCurrentScoreJson);
        }
        userAuthCurrentScoreJson = new JSONObject();
        userAuthScore = userAuthScore + actualIndividualscore;
        
        // Ranges come from the siginin_ip setting split on commas. Each entry is a low and a high
        // address joined by "|".
        paramActual = isUserAccessfromAllowedIP(userId,ipRangeArray,request);
        userdefinedValue = (long) userAuthScoreJson.getInt("Accessing from allowed IPs");
        actualIndividualscore = getSingleTrustScore(paramActual,userdefinedValue,userTrustweightTotal);
        
        if(userdefinedValue != 0) {
        	 userAuthCurrentScoreJson.put("KEY", "Accessing from allowed IPs");
             userAuthCurrentScoreJson.put("VALUE", String.format("%.2f",actualIndividualscore));
             userAuthCurrentScoreArray.put(userAuthCurrentScoreJson);
        }
        userAuthCurrentScoreJson = new JSONObject();
        userAuthScore = userAuthScore + actualIndividualscore;
        
        // Allowed device names are compared with the client's resolved host name, and only an
        // exact, case-sensitive match passes.
        paramActual = isUserAccessfromAllowedDevice(userId,allowedDeviceArray,request);
        userdefinedValue = (long) userAuthScoreJson.getInt("Accessing from allowed devices");
        actualIndividualscore = getSingleTrustScore(paramActual,userdefinedValue,userTrustweightTotal);
        
        if(userdefinedValue != 0) {
        	 userAuthCurrentScoreJson.put("KEY", "Accessing from allowed devices");
             userAuthCurrentScoreJson.put("VALUE", String.format("%.2f",actualIndividualscore));
             userAuthCurrentScoreArray.put(userAuthCurrentScoreJson);
        }
        userAuthCurrentScoreJson = new JSONObject();
        userAuthScore = userAuthScore + actualIndividualscore;
        
        // This item adds its share when the user belongs to any listed group. With the default
        // "-1" it adds 0, even when its weight is non-zero.
        paramActual = isUserFromPrivilegedGroup(userId,privilGroupArray);
        userdefinedValue = (long) userAuthScoreJson.getInt("User part of privileged group");
        actualIndividualscore =  getSingleTrustScore(paramActual,userdefinedValue,userTrustweightTotal);
        
        if(userdefinedValue != 0) {
        	 userAuthCurrentScoreJson.put("KEY", "User part of privileged group");
             userAuthCurrentScoreJson.put("VALUE", String.format("%.2f",actualIndividualscore));
             userAuthCurrentScoreArray.put(userAuthCurrentScoreJson);
        }
        userAuthCurrentScoreJson = new JSONObject();
        userAuthScore = userAuthScore + actualIndividualscore;
            
        // Score type 1 holds the user-auth breakdown. The next call then resets the type 2
        // user-device breakdown to zeroes, which calculateUserDeviceScore later overwrites with
        // real values.
        updateScoreDetailsJson(userAuthCurrentScoreArray,1L,userId);  
        updateDefaultUserDeviceScoreDetialsJSON(userId);
    	return userAuthScore;    
    }
    
    
     /**
      * Writes a user-device breakdown in which every item with a non-zero weight shows 0.00. The
      * item set matches calculateUserDeviceScore, and the result is stored as score type 2 keyed
      * by user id.
      */
     public static void updateDefaultUserDeviceScoreDetialsJSON(Long userId) throws Exception {
    	 // The labels come from the user-device weight table. An absent or null column makes
    	 // getInt throw before anything is stored.
    	 JSONObject userAuthScoreJson = getZTUserDeviceTrustScoreModel();
    	 // Every listed item shows this constant 0. Items whose weight is 0 are left out, the same
    	 // filter the real calculation applies.
    	 float userDeviceTrustScore = 0;
    	 JSONObject userDeviceCurrentScoreJson = new JSONObject();
    	 JSONArray userDeviceCurrentScoreArray = new JSONArray();
    	 Long userdefinedValue = (long) userAuthScoreJson.getInt("Device protected by password");
    	 if(userdefinedValue != 0) {
    	 userDeviceCurrentScoreJson.put("KEY", "Device protected by password");
	     userDeviceCurrentScoreJson.put("VALUE", String.format("%.2f",userDeviceTrustScore));
	     userDeviceCurrentScoreArray.put(userDeviceCurrentScoreJson);
    	 }
	     userDeviceCurrentScoreJson = new JSONObject();
         userdefinedValue = (long) userAuthScoreJson.getInt("Allowed OS Version");
         if(userdefinedValue != 0) {
        	 userDeviceCurrentScoreJson.put("KEY", "Allowed OS Version");
        	 userDeviceCurrentScoreJson.put("VALUE", String.format("%.2f",userDeviceTrustScore));
        	 userDeviceCurrentScoreArray.put(userDeviceCurrentScoreJson);
         }
         userDeviceCurrentScoreJson = new JSONObject();
         userdefinedValue = (long) userAuthScoreJson.getInt("Allowed Browser Plugins/Addons");
         if(userdefinedValue != 0) {
        	 userDeviceCurrentScoreJson.put("KEY", "Allowed Browser Plugins/Addons");
        	 userDeviceCurrentScoreJson.put("VALUE", String.format("%.2f",userDeviceTrustScore));
        	 userDeviceCurrentScoreArray.put(userDeviceCurrentScoreJson);
         }
         userDeviceCurrentScoreJson = new JSONObject();
         userdefinedValue = (long) userAuthScoreJson.getInt("Allowed Applications/Packages");
         if(userdefinedValue != 0) {
        	 userDeviceCurrentScoreJson.put("KEY", "Allowed Applications/Packages");
        	 userDeviceCurrentScoreJson.put("VALUE", String.format("%.2f",userDeviceTrustScore));
        	 userDeviceCurrentScoreArray.put(userDeviceCurrentScoreJson);
         }
         userDeviceCurrentScoreJson = new JSONObject();
         userdefinedValue = (long) userAuthScoreJson.getInt("Allowed Process/Services");
         if(userdefinedValue != 0) {
        	 userDeviceCurrentScoreJson.put("KEY", "Allowed Process/Services");
        	 userDeviceCurrentScoreJson.put("VALUE", String.format("%.2f",userDeviceTrustScore));
        	 userDeviceCurrentScoreArray.put(userDeviceCurrentScoreJson);
         }
         userDeviceCurrentScoreJson = new JSONObject();
         userdefinedValue = (long) userAuthScoreJson.getInt("Antivirus SW is installed and running");
         if(userdefinedValue != 0) {
        	 userDeviceCurrentScoreJson.put("KEY", "Antivirus SW is installed and running");
        	 userDeviceCurrentScoreJson.put("VALUE", String.format("%.2f",userDeviceTrustScore));
        	 userDeviceCurrentScoreArray.put(userDeviceCurrentScoreJson);
         }
         userDeviceCurrentScoreJson = new JSONObject();
         userdefinedValue = (long) userAuthScoreJson.getInt("Firewall Enabled");
         if(userdefinedValue != 0) {
        	 userDeviceCurrentScoreJson.put("KEY", "Firewall Enabled");
        	 userDeviceCurrentScoreJson.put("VALUE", String.format("%.2f",userDeviceTrustScore));
        	 userDeviceCurrentScoreArray.put(userDeviceCurrentScoreJson);
         }
         userDeviceCurrentScoreJson = new JSONObject();
         userdefinedValue = (long) userAuthScoreJson.getInt("No unwanted ports opened");
         if(userdefinedValue != 0) {
        	 userDeviceCurrentScoreJson.put("KEY", "No unwanted ports opened");
        	 userDeviceCurrentScoreJson.put("VALUE", String.format("%.2f",userDeviceTrustScore));
        	 userDeviceCurrentScoreArray.put(userDeviceCurrentScoreJson);
         }
         userDeviceCurrentScoreJson = new JSONObject();
         userdefinedValue = (long) userAuthScoreJson.getInt("Secure boot enabled");
         if(userdefinedValue != 0) {
        	 userDeviceCurrentScoreJson.put("KEY", "Secure boot enabled");
        	 userDeviceCurrentScoreJson.put("VALUE", String.format("%.2f",userDeviceTrustScore));
        	 userDeviceCurrentScoreArray.put(userDeviceCurrentScoreJson);
         }
         userDeviceCurrentScoreJson = new JSONObject();
         userdefinedValue = (long) userAuthScoreJson.getInt("Driver Integrity Verification Available");
         if(userdefinedValue != 0) {
        	 userDeviceCurrentScoreJson.put("KEY", "Driver Integrity Verification Available");
        	 userDeviceCurrentScoreJson.put("VALUE", String.format("%.2f",userDeviceTrustScore));
        	 userDeviceCurrentScoreArray.put(userDeviceCurrentScoreJson);
         }
         // This replaces any earlier type 2 breakdown for the user. Between an auth rescore and
         // the next agent report, the device items therefore read 0.00.
         updateScoreDetailsJson(userDeviceCurrentScoreArray,2L,userId);  
    }
    
    /**
     * Scores the user's device from an agent response keyed by query_id. It reads q1.10.1 through
     * q1.10.5, q1.10.7, q1.10.9 and q1.10.10 unconditionally, and getLong throws JSONException if
     * any of them is absent. q1.10.6 counts as 0 when absent, as in the Linux lists. q1.10.8 is
     * needed only when q1.10.7 is 1, and q1.10.11 is optional. The
     * request is never read, so agent callers pass null. The breakdown is stored as score type 2
     * keyed by user id.
     */
    public static float calculateUserDeviceScore(Long userId,HttpServletRequest request,JSONObject osQyueryResponse) throws Exception {
        
    	float userDeviceScore = 0;
    	Long paramActual = 1L;
    	JSONObject userAuthScoreJson = getZTUserDeviceTrustScoreModel();
    	JSONObject userDeviceConf = ZeroTrustUtil.getZTUserDeviceConfigurationModel();
    	
    	String open_ports = ZeroTrustUtil.replaceOSqueryChar(userDeviceConf.getString("open_ports"));
    	Long open_ports_option = userDeviceConf.getLong("open_ports_option");
    	
    	String plugin_extension = ZeroTrustUtil.replaceOSqueryChar(userDeviceConf.getString("plugin_extension"));
    	Long plugin_extension_option = userDeviceConf.getLong("plugin_extension_option");
    	
    	String application_package = ZeroTrustUtil.replaceOSqueryChar(userDeviceConf.getString("application_package"));
    	Long application_package_option = userDeviceConf.getLong("application_package_option");
    	
    	String process_services = ZeroTrustUtil.replaceOSqueryChar(userDeviceConf.getString("process_services"));
    	Long process_services_option = userDeviceConf.getLong("process_services_option");
    	
    	JSONObject userDeviceCurrentScoreJson = new JSONObject();
    	JSONArray userDeviceCurrentScoreArray = new JSONArray();
    	
    	// This total comes from getUserTrustTotal, which sums both the user-auth and the
    	// user-device weight rows. That puts these shares on the same scale as the ones from
    	// calculateUserAuthScore, and generateUserTrustScore adds the two results.
    	Long userTrustweightTotal = getUserTrustTotal();
    	
        // Password protection is not read from the agent response. It always counts as passed and
        // contributes its full share whenever its weight is non-zero.
        paramActual = 1L;
        // Password protection adds weight/total*100 whenever its weight is set. For a weight of 5
        // and a total of 100 that is 5.0.
        Long userdefinedValue = (long) userAuthScoreJson.getInt("Device protected by password");
        float actualIndividualscore = getSingleTrustScore(paramActual,userdefinedValue,userTrustweightTotal);
        
        if(userdefinedValue != 0) {
    	       userDeviceCurrentScoreJson.put("KEY", "Device protected by password");
	           userDeviceCurrentScoreJson.put("VALUE", String.format("%.2f",actualIndividualscore));
	           userDeviceCurrentScoreArray.put(userDeviceCurrentScoreJson);
       }
    	userDeviceCurrentScoreJson = new JSONObject();

    	userDeviceScore = userDeviceScore + actualIndividualscore;
        
        // q1.10.2 is the count of os_version rows outside the allowed list. That count is the
        // outcome multiplied into this item's share.
        paramActual = osQyueryResponse.getLong("q1.10.2");
        userdefinedValue = (long)userAuthScoreJson.getInt("Allowed OS Version");
        actualIndividualscore = getSingleTrustScore(paramActual,userdefinedValue,userTrustweightTotal);
        
        if(userdefinedValue != 0) {
        	userDeviceCurrentScoreJson.put("KEY", "Allowed OS Version");
            userDeviceCurrentScoreJson.put("VALUE", String.format("%.2f",actualIndividualscore));
            userDeviceCurrentScoreArray.put(userDeviceCurrentScoreJson);
        }
        userDeviceCurrentScoreJson = new JSONObject();
        userDeviceScore = userDeviceScore + actualIndividualscore;
        
        paramActual = osQyueryResponse.getLong("q1.10.7");
        // The browser plugin item counts only when q1.10.7 is exactly 1. In that case the outcome
        // becomes q1.10.8. Any other q1.10.7 value gives 0, whatever q1.10.8 says.
        paramActual = paramActual == 1 ? osQyueryResponse.getLong("q1.10.8") : 0L;
        userdefinedValue = (long) userAuthScoreJson.getInt("Allowed Browser Plugins/Addons");
        actualIndividualscore = getSingleTrustScore(paramActual,userdefinedValue,userTrustweightTotal);
        
        if(userdefinedValue != 0) {
        	 userDeviceCurrentScoreJson.put("KEY", "Allowed Browser Plugins/Addons");
             userDeviceCurrentScoreJson.put("VALUE", String.format("%.2f",actualIndividualscore));
             userDeviceCurrentScoreArray.put(userDeviceCurrentScoreJson);
        }
        userDeviceCurrentScoreJson = new JSONObject();
        userDeviceScore = userDeviceScore + actualIndividualscore;
        
        // q1.10.10 is read first and must be present. q1.10.11 replaces it only when q1.10.10 is
        // 0.
        paramActual = osQyueryResponse.getLong("q1.10.10");
        // q1.10.11 is built only into the Linux query lists. When the response has it and q1.10.10
        // is 0, q1.10.11 is used instead, so a match in either package table can satisfy the item.
        if(osQyueryResponse.has("q1.10.11")) {
        	if(paramActual == 0) {
        		paramActual = osQyueryResponse.getLong("q1.10.11");
        	}
        }
        userdefinedValue = (long) userAuthScoreJson.getInt("Allowed Applications/Packages");
        actualIndividualscore = getSingleTrustScore(paramActual,userdefinedValue,userTrustweightTotal);
        
        if(userdefinedValue != 0) {
        	 userDeviceCurrentScoreJson.put("KEY", "Allowed Applications/Packages");
             userDeviceCurrentScoreJson.put("VALUE", String.format("%.2f",actualIndividualscore));
             userDeviceCurrentScoreArray.put(userDeviceCurrentScoreJson);
        }
        userDeviceCurrentScoreJson = new JSONObject();
        userDeviceScore = userDeviceScore + actualIndividualscore;
        
        // q1.10.9 is used as returned. With option 1 it counts processes in the list, and with any
        // other option it counts those outside it.
        paramActual = osQyueryResponse.getLong("q1.10.9");
        userdefinedValue = (long) userAuthScoreJson.getInt("Allowed Process/Services");
        actualIndividualscore = getSingleTrustScore(paramActual,userdefinedValue,userTrustweightTotal);
        
        if(userdefinedValue != 0) {
        	 userDeviceCurrentScoreJson.put("KEY", "Allowed Process/Services");
             userDeviceCurrentScoreJson.put("VALUE", String.format("%.2f",actualIndividualscore));
             userDeviceCurrentScoreArray.put(userDeviceCurrentScoreJson);
        }
        userDeviceCurrentScoreJson = new JSONObject();
        userDeviceScore = userDeviceScore + actualIndividualscore;
        
        // An absent q1.10.6 counts as 0. On Linux the antivirus item therefore never adds to the
        // score, but it still shows 0.00 when its weight is non-zero.
        paramActual = osQyueryResponse.has("q1.10.6") ? osQyueryResponse.getLong("q1.10.6") : 0L;
        userdefinedValue = (long) userAuthScoreJson.getInt("Antivirus SW is installed and running");
        actualIndividualscore =  getSingleTrustScore(paramActual,userdefinedValue,userTrustweightTotal);
        
        if(userdefinedValue != 0) {
        	 userDeviceCurrentScoreJson.put("KEY", "Antivirus SW is installed and running");
             userDeviceCurrentScoreJson.put("VALUE", String.format("%.2f",actualIndividualscore));
             userDeviceCurrentScoreArray.put(userDeviceCurrentScoreJson);
        }
        userDeviceCurrentScoreJson = new JSONObject();
        userDeviceScore = userDeviceScore + actualIndividualscore;
        
        // q1.10.1 is the firewall count: the security-center row on Windows and the number of
        // iptables rows on Linux.
        paramActual = osQyueryResponse.getLong("q1.10.1");		
        userdefinedValue = (long) userAuthScoreJson.getInt("Firewall Enabled");
        actualIndividualscore =  getSingleTrustScore(paramActual,userdefinedValue,userTrustweightTotal);
        
        if(userdefinedValue != 0) {
        	 userDeviceCurrentScoreJson.put("KEY", "Firewall Enabled");
             userDeviceCurrentScoreJson.put("VALUE", String.format("%.2f",actualIndividualscore));
             userDeviceCurrentScoreArray.put(userDeviceCurrentScoreJson);
        }
        userDeviceCurrentScoreJson = new JSONObject();
        userDeviceScore = userDeviceScore + actualIndividualscore;
        
        paramActual = osQyueryResponse.getLong("q1.10.3");		
        userdefinedValue = (long) userAuthScoreJson.getInt("No unwanted ports opened");
        actualIndividualscore =  getSingleTrustScore(paramActual,userdefinedValue,userTrustweightTotal);
        
        if(userdefinedValue != 0) {
        	 userDeviceCurrentScoreJson.put("KEY", "No unwanted ports opened");
             userDeviceCurrentScoreJson.put("VALUE", String.format("%.2f",actualIndividualscore));
             userDeviceCurrentScoreArray.put(userDeviceCurrentScoreJson);
        }
        userDeviceCurrentScoreJson = new JSONObject();
        userDeviceScore = userDeviceScore + actualIndividualscore;
        
        paramActual = osQyueryResponse.getLong("q1.10.4");		
        userdefinedValue = (long) userAuthScoreJson.getInt("Secure boot enabled");
        actualIndividualscore =  getSingleTrustScore(paramActual,userdefinedValue,userTrustweightTotal);
        
        if(userdefinedValue != 0) {
        	 userDeviceCurrentScoreJson.put("KEY", "Secure boot enabled");
             userDeviceCurrentScoreJson.put("VALUE", String.format("%.2f",actualIndividualscore));
             userDeviceCurrentScoreArray.put(userDeviceCurrentScoreJson);
        }
        userDeviceCurrentScoreJson = new JSONObject();
        userDeviceScore = userDeviceScore + actualIndividualscore;
        
        // q1.10.5 is the disk-encryption count, credited here under the driver integrity label.
        paramActual = osQyueryResponse.getLong("q1.10.5");		
        userdefinedValue = (long) userAuthScoreJson.getInt("Driver Integrity Verification Available");
        actualIndividualscore =  getSingleTrustScore(paramActual,userdefinedValue,userTrustweightTotal);
        
        if(userdefinedValue != 0) {
        	 userDeviceCurrentScoreJson.put("KEY", "Driver Integrity Verification Available");
             userDeviceCurrentScoreJson.put("VALUE", String.format("%.2f",actualIndividualscore));
             userDeviceCurrentScoreArray.put(userDeviceCurrentScoreJson);
        }
        userDeviceCurrentScoreJson = new JSONObject();
        userDeviceScore = userDeviceScore + actualIndividualscore;
               
       
        // The breakdown is written before the score is returned. A failure while storing it
        // throws, and the caller receives no score.
        updateScoreDetailsJson(userDeviceCurrentScoreArray,2L,userId);  
        
    	return userDeviceScore;
    	
    }
    
       /**
        * Scores a resource from the agent response plus three server-side checks: PE agent,
        * session recording and privileged group. The weights and the total both come from the
        * device weight table. The breakdown is stored as score type 3 keyed by resource id. The
        * request is never read.
        */
       public static float calculateDeviceScore(Long resId,HttpServletRequest request,JSONObject osQyueryResponse) throws Exception {
        
    	float deviceScore = 0;
    	Long paramActual = 1L;

    	// Labels come from getZTDeviceTrustScoreModel. When the device weight table has no row,
    	// the first getInt below throws JSONException.
    	JSONObject deviceScoreJson = getZTDeviceTrustScoreModel();
    	JSONObject deviceConfJson = getZTDeviceConfigurationModel();
    	
    	String open_ports = ZeroTrustUtil.replaceOSqueryChar(deviceConfJson.getString("device_open_ports"));
    	Long open_ports_option = deviceConfJson.getLong("device_open_ports_option");
    	
    	String plugin_extension = ZeroTrustUtil.replaceOSqueryChar(deviceConfJson.getString("device_plugin_extension"));
    	Long plugin_extension_option = deviceConfJson.getLong("device_plugin_extension_option");
    	
    	String application_package = ZeroTrustUtil.replaceOSqueryChar(deviceConfJson.getString("device_application_package"));
    	Long application_package_option = deviceConfJson.getLong("device_application_package_option");
    	
    	String process_services = ZeroTrustUtil.replaceOSqueryChar(deviceConfJson.getString("device_process_services"));
    	Long process_services_option = deviceConfJson.getLong("device_process_services_option");
    	
    	JSONObject deviceCurrentScoreJson = new JSONObject();
    	JSONArray deviceCurrentScoreArray = new JSONArray();
    	
    	// The divisor is the thirteen-column device total, so each device share is a percentage of
    	// the device weights only.
    	Long userTrustweightTotal = getDeviceTrustTotal();
    	String privilGroup = deviceConfJson.getString("deviceresourceGroup");
    	privilGroup = privilGroup.replace("[", "").replace("]", "").replaceAll("\"", "");
    	// A stored ["3","5"] becomes the array {"3","5"}. The default "-1" becomes {"-1"}, which
    	// isResPartOfPrivilGrp treats as no group configured.
    	String[] privilGroupArray=privilGroup.split(",");
    	
        // As for user devices, password protection is credited without an agent check.
        paramActual = 1L;
        Long userdefinedValue = (long) deviceScoreJson.getInt("Device protected by password");
        float actualIndividualscore = getSingleTrustScore(paramActual,userdefinedValue,userTrustweightTotal);
        
        if(userdefinedValue != 0) {
    	       deviceCurrentScoreJson.put("KEY", "Device protected by password");
	           deviceCurrentScoreJson.put("VALUE", String.format("%.2f",actualIndividualscore));
	           deviceCurrentScoreArray.put(deviceCurrentScoreJson);
       }
    	deviceCurrentScoreJson = new JSONObject();
    	deviceScore = deviceScore + actualIndividualscore;
        
        paramActual = osQyueryResponse.getLong("q1.10.2");
        userdefinedValue = (long)deviceScoreJson.getInt("Allowed OS Version");
        actualIndividualscore = getSingleTrustScore(paramActual,userdefinedValue,userTrustweightTotal);
        
        if(userdefinedValue != 0) {
        	deviceCurrentScoreJson.put("KEY", "Allowed OS Version");
            deviceCurrentScoreJson.put("VALUE", String.format("%.2f",actualIndividualscore));
            deviceCurrentScoreArray.put(deviceCurrentScoreJson);
        }
        deviceCurrentScoreJson = new JSONObject();
        deviceScore = deviceScore + actualIndividualscore;
        
        
        paramActual = osQyueryResponse.getLong("q1.10.7");
        // Same rule as for user devices: q1.10.8 counts only when q1.10.7 is exactly 1.
        paramActual = paramActual == 1 ? osQyueryResponse.getLong("q1.10.8") : 0L;
        userdefinedValue = (long) deviceScoreJson.getInt("Allowed Browser Plugins/Addons");
        actualIndividualscore = getSingleTrustScore(paramActual,userdefinedValue,userTrustweightTotal);
        
        if(userdefinedValue != 0) {
        	 deviceCurrentScoreJson.put("KEY", "Allowed Browser Plugins/Addons");
             deviceCurrentScoreJson.put("VALUE", String.format("%.2f",actualIndividualscore));
             deviceCurrentScoreArray.put(deviceCurrentScoreJson);
        }
        
        deviceCurrentScoreJson = new JSONObject();
        deviceScore = deviceScore + actualIndividualscore;
        
        paramActual = osQyueryResponse.getLong("q1.10.10");
        // Same fallback as for user devices: a zero q1.10.10 is replaced by q1.10.11 when that key
        // exists.
        if(osQyueryResponse.has("q1.10.11")) {
        	if(paramActual == 0) {
        		paramActual = osQyueryResponse.getLong("q1.10.11");
        	}
        }
        userdefinedValue = (long) deviceScoreJson.getInt("Allowed Applications/Packages");
        actualIndividualscore = getSingleTrustScore(paramActual,userdefinedValue,userTrustweightTotal);
        
        if(userdefinedValue != 0) {
        	 deviceCurrentScoreJson.put("KEY", "Allowed Applications/Packages");
             deviceCurrentScoreJson.put("VALUE", String.format("%.2f",actualIndividualscore));
             deviceCurrentScoreArray.put(deviceCurrentScoreJson);
        }
        deviceCurrentScoreJson = new JSONObject();
        deviceScore = deviceScore + actualIndividualscore;
        
        paramActual = osQyueryResponse.getLong("q1.10.9");
        userdefinedValue = (long) deviceScoreJson.getInt("Allowed Process/Services");
        actualIndividualscore = getSingleTrustScore(paramActual,userdefinedValue,userTrustweightTotal);
        
        if(userdefinedValue != 0) {
        	 deviceCurrentScoreJson.put("KEY", "Allowed Process/Services");
             deviceCurrentScoreJson.put("VALUE", String.format("%.2f",actualIndividualscore));
             deviceCurrentScoreArray.put(deviceCurrentScoreJson);
        }
        deviceCurrentScoreJson = new JSONObject();
        deviceScore = deviceScore + actualIndividualscore;
        
        paramActual = osQyueryResponse.has("q1.10.6") ? osQyueryResponse.getLong("q1.10.6") : 0L;
        userdefinedValue = (long) deviceScoreJson.getInt("Antivirus SW is installed and running");
        actualIndividualscore =  getSingleTrustScore(paramActual,userdefinedValue,userTrustweightTotal);
        
        if(userdefinedValue != 0) {
        	 deviceCurrentScoreJson.put("KEY", "Antivirus SW is installed and running");
             deviceCurrentScoreJson.put("VALUE", String.format("%.2f",actualIndividualscore));
             deviceCurrentScoreArray.put(deviceCurrentScoreJson);
        }
        deviceCurrentScoreJson = new JSONObject();
        deviceScore = deviceScore + actualIndividualscore;
        
        paramActual = osQyueryResponse.getLong("q1.10.1");		
        userdefinedValue = (long) deviceScoreJson.getInt("Firewall Enabled");
        actualIndividualscore =  getSingleTrustScore(paramActual,userdefinedValue,userTrustweightTotal);
        
        if(userdefinedValue != 0) {
        	 deviceCurrentScoreJson.put("KEY", "Firewall Enabled");
             deviceCurrentScoreJson.put("VALUE", String.format("%.2f",actualIndividualscore));
             deviceCurrentScoreArray.put(deviceCurrentScoreJson);
        }
        deviceCurrentScoreJson = new JSONObject();
        deviceScore = deviceScore + actualIndividualscore;
        
        paramActual = osQyueryResponse.getLong("q1.10.3");		
        userdefinedValue = (long) deviceScoreJson.getInt("No unwanted ports opened");
        actualIndividualscore =  getSingleTrustScore(paramActual,userdefinedValue,userTrustweightTotal);
        
        if(userdefinedValue != 0) {
        	 deviceCurrentScoreJson.put("KEY", "No unwanted ports opened");
             deviceCurrentScoreJson.put("VALUE", String.format("%.2f",actualIndividualscore));
             deviceCurrentScoreArray.put(deviceCurrentScoreJson);
        }
        deviceCurrentScoreJson = new JSONObject();
        deviceScore = deviceScore + actualIndividualscore;
        
        paramActual = osQyueryResponse.getLong("q1.10.4");		
        userdefinedValue = (long) deviceScoreJson.getInt("Secure boot enabled");
        actualIndividualscore =  getSingleTrustScore(paramActual,userdefinedValue,userTrustweightTotal);
        
        if(userdefinedValue != 0) {
        	 deviceCurrentScoreJson.put("KEY", "Secure boot enabled");
             deviceCurrentScoreJson.put("VALUE", String.format("%.2f",actualIndividualscore));
             deviceCurrentScoreArray.put(deviceCurrentScoreJson);
        }
        deviceCurrentScoreJson = new JSONObject();
        deviceScore = deviceScore + actualIndividualscore;
        
        paramActual = osQyueryResponse.getLong("q1.10.5");		
        userdefinedValue = (long) deviceScoreJson.getInt("Driver Integrity Verification Available");
        actualIndividualscore =  getSingleTrustScore(paramActual,userdefinedValue,userTrustweightTotal);
        
        if(userdefinedValue != 0) {
        	 deviceCurrentScoreJson.put("KEY", "Driver Integrity Verification Available");
             deviceCurrentScoreJson.put("VALUE", String.format("%.2f",actualIndividualscore));
             deviceCurrentScoreArray.put(deviceCurrentScoreJson);
        }
        deviceCurrentScoreJson = new JSONObject();
        deviceScore = deviceScore + actualIndividualscore;
        
        // PE agent, session recording and privileged group are checked on the server by resource
        // id and are not read from the agent response.
        paramActual = isSSPEAgentEnabled(resId);
        userdefinedValue = (long)deviceScoreJson.getInt("Privilege Elevation Agent Installed");	
        actualIndividualscore =  getSingleTrustScore(paramActual,userdefinedValue,userTrustweightTotal);
        
        if(userdefinedValue != 0) {
        	 deviceCurrentScoreJson.put("KEY", "Privilege Elevation Agent Installed");
             deviceCurrentScoreJson.put("VALUE", String.format("%.2f",actualIndividualscore));
             deviceCurrentScoreArray.put(deviceCurrentScoreJson);
        }
        deviceCurrentScoreJson = new JSONObject();
        deviceScore = deviceScore + actualIndividualscore;
        
        // Session recording scores 1 only when every account of the resource has both RDP and CLI
        // recording enabled. A resource with no accounts scores 0.
        paramActual = isSessionRecordingEnabledForThisResource(resId);
        userdefinedValue = (long)deviceScoreJson.getInt("Session Recording Enabled");		
        actualIndividualscore =  getSingleTrustScore(paramActual,userdefinedValue,userTrustweightTotal);
        
        if(userdefinedValue != 0) {
        	 deviceCurrentScoreJson.put("KEY", "Session Recording Enabled");
             deviceCurrentScoreJson.put("VALUE", String.format("%.2f",actualIndividualscore));
             deviceCurrentScoreArray.put(deviceCurrentScoreJson);
        }
        deviceCurrentScoreJson = new JSONObject();
        deviceScore = deviceScore + actualIndividualscore;
        
        paramActual = isResPartOfPrivilGrp(resId,privilGroupArray);
        userdefinedValue = (long)deviceScoreJson.getInt("Device is a part of the privileged group");		
        actualIndividualscore =  getSingleTrustScore(paramActual,userdefinedValue,userTrustweightTotal);
        if(userdefinedValue != 0) {
        	 deviceCurrentScoreJson.put("KEY", "Device is a part of the privileged group");
             deviceCurrentScoreJson.put("VALUE", String.format("%.2f",actualIndividualscore));
             deviceCurrentScoreArray.put(deviceCurrentScoreJson);
        }
        deviceCurrentScoreJson = new JSONObject();
        deviceScore = deviceScore + actualIndividualscore;
               
       
        // Score type 3 is keyed by resource id, so each resource keeps only its latest breakdown.
        updateScoreDetailsJson(deviceCurrentScoreArray,3L,resId);  
        
    	return deviceScore;
    	
    }
    
    

     /**
      * Returns 1 when the user's failed sign-ins in the last invalidSignInDays days number at most
      * invalidSignInCount. For example, with 3 and 7, three failures in the past week give 1 and
      * four give 0. Any exception gives 0.
      */
     public static Long isInvalidSignInAttempt(Long userId,int invalidSignInCount,int invalidSignInDays) throws Exception {
    	     	 
    	// The default result is 0. Any failure inside the try, such as an unknown user or a failed
    	// audit lookup, scores the item as failed, and nothing is logged for it.
    	Long isInvalidSign = 0L;
    	try {
	    	 int numberOfAuditAcc = 0;
	    	 Calendar cal = Calendar.getInstance();
	         // Subtracting the day count from now sets the start of the window. With 7, failures
	         // from the last seven days are counted, and with 0 the window shrinks to the current
	         // second.
	         cal.add(Calendar.DATE, -invalidSignInDays);
	         String userName = PersistenceHandler.getUserName(userId);
	         SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
	         Calendar currentdate = Calendar.getInstance();
	         String currentdateTime = dateFormat.format(currentdate.getTime());
	         String invalidSignTime = dateFormat.format(cal.getTime());
	         // The format/parse round trip drops milliseconds from both bounds.
	         Date startDate = dateFormat.parse(invalidSignTime);
             Date endDate = dateFormat.parse(currentdateTime);
             Date[] datArr = new Date[] {startDate,endDate};
	         Long dateDiff = endDate.getTime() - startDate.getTime();
	         dateDiff = dateDiff/(1000 * 60 * 60 * 24);
	    	 // MSPUtil chooses the audit table, so the count runs against whichever audit table
	    	 // the current setup uses.
	    	 String auditTableName = MSPUtil.getAuditTableName();
	    	 Criteria crti = new Criteria(new Column(auditTableName, "OPERATIONTYPE"), AuditUtils.getAuditOperationTypeId(AuditConstants.userAuthenticationFailed), 0);
	         // The two-element date array bounds LASTACCESSEDTIME between the start date and now.
	         crti = crti.and(new Column(auditTableName, "LASTACCESSEDTIME"), datArr, 14);
	         crti = crti.and(new Column(auditTableName, "USERNAME"), userName, 0);  
	         // Rows are counted by AUDITID, and the failure type, the time window and the user
	         // name must all match.
	         numberOfAuditAcc = PersistenceHandler.getRowCount(auditTableName, "AUDITID", crti);
	         if(numberOfAuditAcc <= invalidSignInCount) {
	    		isInvalidSign = 1L;
	    	 }
	    	return isInvalidSign;
    	}catch(Exception e) {
    		return isInvalidSign;
    	}
    }

     
     /**
      * Returns 1 when the current time falls inside an enabled logon window of any of the user's
      * groups. The default from/to times are used only when none of the user's groups has an
      * enabled window. If windows exist but none matches, the result is 0 and the defaults are not
      * consulted. Parse errors are logged and give 0.
      */
     public static Long isUserfromAllowedSignInHour(Long userId,String defaultFromTime,String defaultToTime) throws Exception {
    	 
    	 Long isUserfromAllowedSignInHour = 0L;
    	 // The user's group ids feed the Ptrx_LogonTimeConfig lookup, and only enabled rows for
    	 // these groups are considered.
    	 ArrayList<Long> usergrps = PMPUtils.getUserGroupId(userId);
    	 Calendar currentCal = Calendar.getInstance();
    	 currentCal.clear();
    	 Date date = new Date();
	     // The current time comes from the server clock, and the same calendar is compared with
	     // every window.
	     currentCal.setTime(date);
    	 try {
    		 Criteria criteria = new Criteria(new Column("Ptrx_LogonTimeConfig", "UserGroup_ID"), usergrps.toArray(), 8);
             criteria = criteria.and(new Criteria(new Column("Ptrx_LogonTimeConfig", "Enabled"), Boolean.valueOf(true), 0));
             DataObject loginTimeObj = PersistenceHandler.getObjects("Ptrx_LogonTimeConfig", criteria);
             if (loginTimeObj.containsTable("Ptrx_LogonTimeConfig")) {
            // Windows are checked in the order returned. The first one that contains the current
            // time ends the search with 1.
            Iterator<Row> loginTimeObjRows = loginTimeObj.getRows("Ptrx_LogonTimeConfig");
      	    while (loginTimeObjRows.hasNext()) {
      	    Row loginrow = loginTimeObjRows.next();
            // LogonTime is read as two whitespace-separated "HH:mm" values, for example "09:00
            // 18:00". A value with fewer than two parts throws, which is caught below.
            String[] timeArray = loginrow.get("LogonTime").toString().split("\\s+");
	        String[] fromTimeArray = timeArray[0].split(":");
	        String[] toTimeArray = timeArray[1].split(":");
	       
	        // Hours and minutes are parsed separately, so "9:5" parses as 9 and 5 and zero padding
	        // is not required.
	        int fromhour = (Integer.parseInt(fromTimeArray[0]));
	        int fromMin = (Integer.parseInt(fromTimeArray[1]));
	        int tohour = (Integer.parseInt(toTimeArray[0]));
	        int toMin = (Integer.parseInt(toTimeArray[1]));
	        // AccessControlUtils decides whether the current time lies between the two bounds.
	        // This method only supplies the parsed hours and minutes.
	        boolean isGivenTimeWithinLimit = AccessControlUtils.isGivenTimeWithinLimit(currentCal,fromhour,fromMin,tohour,toMin);
	        if(isGivenTimeWithinLimit) {
	        	isUserfromAllowedSignInHour = 1L;
	        	return isUserfromAllowedSignInHour;      	
	        }
	      }
      	    
            }else {
            	
    	        // Defaults come from the user-auth configuration as "HH:mm", which is "09:00" to
    	        // "18:00" when nothing is stored.
    	        String[] fromTimeArray = defaultFromTime.split(":");
    	        String[] toTimeArray = defaultToTime.split(":");
    	        int fromhour = (Integer.parseInt(fromTimeArray[0]));
    	        int fromMin = (Integer.parseInt(fromTimeArray[1]));
    	        int tohour = (Integer.parseInt(toTimeArray[0]));
    	        int toMin = (Integer.parseInt(toTimeArray[1]));
    	        boolean isGivenTimeWithinLimit = AccessControlUtils.isGivenTimeWithinLimit(currentCal,fromhour,fromMin,tohour,toMin);
    	        if(isGivenTimeWithinLimit) {
    	        	isUserfromAllowedSignInHour = 1L;
    	        }
    	        
            }
                               
         } catch (Exception exception) {
        	 // After a logged exception the result stays 0, unless an earlier window had already
        	 // returned 1.
        	 logger.log(Level.INFO, exception.getMessage(), exception);
        }
    	 
         return isUserfromAllowedSignInHour;
     }
      
     /**
      * Returns 1 only when every account on the resource has both RDP and CLI recording enabled.
      * It stops at the first account lacking either. A null or empty account list gives 0.
      */
     public static Long isSessionRecordingEnabledForThisResource(Long resId) throws Exception {
    	 
    	 Long isSessionRecordingEnabledForThisResource = 0L;
    	 // The account list is fetched outside the try, so an exception from this lookup reaches
    	 // the caller. Only the recording checks are guarded.
    	 List<Long> accountIds = ResourceUtils.getAccountIdsBelongingToResource(resId);
    	 try {
    		 if(null != accountIds) {
	    	      for(Long accountId : accountIds) {
	    		   // The CLI check runs only when RDP recording is on, because && stops at the
	    		   // first false.
	    		   if(PMPUtils.isRDPRecordingEnabled(accountId) && PMPUtils.isCLIRecordingEnabled(accountId)) {
	    			   isSessionRecordingEnabledForThisResource = 1L;
	    	      }else {
	    	    	  isSessionRecordingEnabledForThisResource = 0L;
	    	    	  return isSessionRecordingEnabledForThisResource;
	    	      }
	    	  }
    	    }
         } catch (Exception exception) {
        	 logger.log(Level.INFO, exception.getMessage(), exception);
        }
    	 
         return isSessionRecordingEnabledForThisResource;
     }
      
     /**
      * Returns 1 when the resource belongs to any listed resource group. A first element of
      * "null", "-1" or empty means no group is configured and gives 0. A non-numeric group id is
      * logged and gives 0.
      */
     public static Long isResPartOfPrivilGrp(Long resId,String[] privilGroupArray) throws Exception {
 	 
    	Long isResFromPrivilegedGroup = 0L;
    	// For "" String.split returns a one-element array holding "", so index 0 exists when
    	// nothing is configured and this guard catches it.
    	if("null".equals(privilGroupArray[0]) || "-1".equals(privilGroupArray[0]) || "".equals(privilGroupArray[0])) {
    		return isResFromPrivilegedGroup;
     	}
    	try {
	    	 for(String resGrp : privilGroupArray) {
	    		 
	    		 // Group ids are parsed one at a time. A non-numeric id throws into the catch, and
	    		 // the result is then 0, because any earlier match would already have returned.
	    		 ArrayList<Long> getResourceGroupMember = ResourceUtils.getGroupMembers(Long.valueOf(resGrp));
	    			// contains compares with Long.equals, so the boxed resource id matches members
	    			// that hold the same value.
	    			if(getResourceGroupMember.contains(resId)) {
	    				isResFromPrivilegedGroup = 1l;
	    			}else {
	    				 isResFromPrivilegedGroup = 0L;
	    			}
	    			if(isResFromPrivilegedGroup == 1l) {
	    				 return isResFromPrivilegedGroup;
	    			}
		   }
	  }catch(Exception exception) {
		  logger.log(Level.INFO, exception.getMessage(), exception);
	  }
     return isResFromPrivilegedGroup;
     }
     
     /**
      * Returns 1 when the user is in any listed user group. It uses the same "null", "-1" and
      * empty guard as the resource variant. A non-numeric id is logged and gives 0.
      */
     public static Long isUserFromPrivilegedGroup(Long userId,String[] privilGroupArray) throws Exception {
    	 
    	 
        Long isUserFromPrivilegedGroup = 0L;
        // The user's groups are fetched before the guard, so the lookup happens even when no
        // privileged group is configured.
        ArrayList<Long> usergrps = PMPUtils.getUserGroupId(userId);
        if("null".equals(privilGroupArray[0]) || "-1".equals(privilGroupArray[0]) || "".equals(privilGroupArray[0])) {
        	return isUserFromPrivilegedGroup;
        }
        try {
        	    for(String userGrp : privilGroupArray) {
                // Each listed id is parsed and looked up in the user's group ids, and the first
                // hit returns 1.
                isUserFromPrivilegedGroup = (usergrps.contains(Long.valueOf(userGrp))) == true ? 1L : 0L;
                if(isUserFromPrivilegedGroup == 1) {
                	return isUserFromPrivilegedGroup;
                }
	        }
        	
        }catch (Exception exception) {
        	logger.log(Level.INFO, exception.getMessage(), exception);     
        }
	 return isUserFromPrivilegedGroup;
     }
     
     /**
      * Returns 1 when the client address lies inside any configured range, each written as two
      * addresses joined by "|". Both bounds are inclusive. An unset setting, with "", "null" or
      * "-1" first, returns 0 before the request is used.
      */
     public static Long isUserAccessfromAllowedIP(Long userId,String[] ipRangeArray,HttpServletRequest request) throws Exception {
    	 
    	 Long isUserAccessfromAllowedIP = 0L;
    	 if("null".equals(ipRangeArray[0]) || "-1".equals(ipRangeArray[0]) || "".equals(ipRangeArray[0])) {
    		 return isUserAccessfromAllowedIP;
         }
    	 String ipAddress = ClientUtil.getRemoteIPAddress(request);
    	 // This lookup sits outside the try, so an exception here propagates to the caller instead
    	 // of yielding 0.
    	 String hostName = InetAddress.getByName(ipAddress).getHostName();
    	 try {
    		
	    	   for(int iter=0;iter<ipRangeArray.length;iter++) {
		         // An entry without "|" raises ArrayIndexOutOfBoundsException. It is caught below,
		         // and the method returns 0 because any earlier match would already have returned.
		         String[] iprg = ipRangeArray[iter].split("\\|");
		         // Both bounds are resolved with InetAddress.getByName. An entry holding a host
		         // name instead of a literal address triggers a name lookup.
		         long ipLo = ipToLong(InetAddress.getByName(iprg[0]));
		         long ipHi = ipToLong(InetAddress.getByName(iprg[1]));
		         long ipToTest = ipToLong(InetAddress.getByName(ipAddress));
		         // Both comparisons are inclusive, so the low and high addresses themselves count
		         // as allowed.
		         isUserAccessfromAllowedIP = (ipToTest >= ipLo && ipToTest <= ipHi) == true ? 1L : 0L;
		         if(isUserAccessfromAllowedIP == 1) {
	                	return isUserAccessfromAllowedIP;
	             } 
	        }
    	 }
    	 catch (Exception exception) {
    		 logger.log(Level.INFO, exception.getMessage(), exception);     
    	 }
    	 
        return isUserAccessfromAllowedIP;
     }
     
     /**
      * Packs the address bytes into a long, most significant byte first. Each byte is masked with
      * 0xff, so a byte of -1 contributes 255 instead of sign-extending. A four-byte address fills
      * the low 32 bits. With sixteen bytes the earlier bytes are shifted out, and only the last
      * eight determine the value.
      */
     public static long ipToLong(InetAddress ipAddress) {
         byte[] octets = ipAddress.getAddress();
         long result = 0;
         for (byte octet : octets) {
             result <<= 8;
             result |= octet & 0xff;
         }
         return result;
     }
          
     /**
      * Returns 1 when the client's host name equals one of the allowed device names exactly, case
      * included. An unset list ("") splits into one empty entry, which no host name equals.
      */
     public static Long isUserAccessfromAllowedDevice(Long userId,String[] deviceArray,HttpServletRequest request) throws Exception {
    	 
    	 Long isUserAccessfromAllowedDevice = 0L;
    	 // ClientUtil supplies the client's address from the request, so this check needs a
    	 // request.
    	 String ipAddress = ClientUtil.getRemoteIPAddress(request);
    	 // getHostName does a reverse lookup and falls back to the textual address when the lookup
    	 // fails. In that case the address string is what gets compared.
    	 String machineName = InetAddress.getByName(ipAddress).getHostName();
    	 // A loopback client resolving to ip6-localhost always counts as an allowed device.
    	 if("ip6-localhost".equals(machineName)) {
    		 return  1L;
    	 }
         // The loop stops at the first exact match. When nothing matches, the 0 from the last
         // comparison is returned, and an empty array leaves the initial 0.
         for(String allowedDevice : deviceArray) {
    	    isUserAccessfromAllowedDevice = (allowedDevice.equals(machineName)) == true ? 1L : 0L;
    	    if(isUserAccessfromAllowedDevice == 1) {
             	break;
    	    }
         }
         return isUserAccessfromAllowedDevice;
     }
     
     /**
      * Converts one check into its percentage of the whole weight table. Callers pass the check
      * outcome as paramActual, the item's configured weight, and the sum of all weights in the
      * same table group.
      */
     public static float getSingleTrustScore(Long paramActual,Long userdefinedValue,Long userdefinedTotal) throws Exception {
    	 
    	 float userSingleTrustScore = 0.0f;
    	 // Weight 10, total 120 and outcome 1 give (10/120)*100*1 = 8.33, and outcome 0 gives 0.
    	 // The division is done in float, so a total of 0 yields Infinity for a positive weight
    	 // and NaN for a zero weight instead of throwing.
    	 userSingleTrustScore = (((float)userdefinedValue/userdefinedTotal.longValue())*100)*paramActual;
         return userSingleTrustScore;
     }
     
     
      /**
       * Returns 1 when the resource's agent reports SSPE as configured. Any exception, including a
       * failed agent lookup, is logged and gives 0.
       */
      public static Long isSSPEAgentEnabled(Long resId) throws Exception {
    	 Long isSSPEAgentEnabledForThisAgent = 0L;
    	 try {
     	      Long agentId = AgentPasswordResetHandler.getAgentIDFromResourceID(resId);
     	      Agent agent =  Agent.getAgent(agentId);	
     	      if(agent.isSSPEConfigured()) {
     	    	  isSSPEAgentEnabledForThisAgent = 1L;
     	      }
    	 }catch(Exception exception) {
    		 logger.log(Level.INFO, exception.getMessage(), exception); 
    	 }
    	 return isSSPEAgentEnabledForThisAgent ;
     }
}
