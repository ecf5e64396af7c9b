package com.adventnet.passtrix.utils;

import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.QueryConstants;
import com.adventnet.i18n.I18N;
import com.adventnet.passtrix.AuditConstants;
import com.adventnet.passtrix.PMPUtils;
import com.adventnet.passtrix.PersistenceHandler;
import com.adventnet.passtrix.mobileapi.PMPAPIUtil;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;

import java.util.logging.Level;
import java.util.logging.Logger;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Reads and writes the row for an APPNAME in Ptrx_IntegrationAppDetails and audits each change
 * made to it.
 */
public class ExternalIntegrationUtil {

	private static Logger logger = Logger.getLogger(ExternalIntegrationUtil.class.getName());

	/**
	 * To validate user_name returned by the external products while trying to fetch UserID from PMP using login name
	 * @param loginName
	 * @param appName
	 * @return JSONObject
	 * @throws JSONException
	 * @throws Exception
	 */
	public static JSONObject validateExternalAppUserName(String loginName, String appName) throws JSONException, Exception {
		// The result always carries message and status; userId is present only on success.
		JSONObject json = new JSONObject();
		// Null and empty names take the same path, and the message then names the app rather than
		// the user.
		if(loginName !=null && !loginName.isEmpty()) {
			Long userId = PersistenceHandler.getUserId(loginName);
			// A user id of 0 is treated the same as no user found.
			if(userId != null && !userId.equals(new Long(0))) {
				json.put("userId", userId);
				json.put("message", I18N.getMsg("java.webAPI.userName_validation_success"));
				json.put("status", true);
			}
			else {
				logger.log(Level.FINEST, "java.webAPI.userName_not_exists", new String[]{loginName});
				json.put("message", I18N.getMsg("java.webAPI.userName_not_exists", new String[]{loginName}));
				json.put("status", false);
			}
		}
		else {
			logger.log(Level.FINE, "Jenkins UserName cannot be empty");
			json.put("message", I18N.getMsg("java.webAPI.App_userName_empty", new String[]{appName}));
			json.put("status", false);
		}
		
		return json;
	}
	/**
	 * This method updates external application details in Ptrx_IntegrationAppDetails table
	 * @param authToken for the application
	 * @param userId for the application from PMP
	 * @param jenkinsUserName name of the user_nmae in external application
	 * @param loginUser to log this operation in audit table provided user details
	 * @param ipAddress to log this operation in audit table
	 * @param appName to be entered in database - used for differentiation
	 * @return true if success or else false.
	 * @throws Exception 
	 */
	public static boolean updateExternalAppIntegrationDetails(String authToken, Long userId, String jenkinsUserName, String loginUser, String ipAddress, String appName) throws Exception {
		String reason = null;
		try {
			Criteria crit = new Criteria(new Column("Ptrx_IntegrationAppDetails", "APPNAME"), appName, QueryConstants.EQUAL);
			DataObject dataObj = PersistenceHandler.getObjects("Ptrx_IntegrationAppDetails", crit);
			// Only the first row for this APPNAME is read or changed.
			if(dataObj.containsTable("Ptrx_IntegrationAppDetails")) {
				Row jenkinsRow = dataObj.getFirstRow("Ptrx_IntegrationAppDetails");
				Long oldUserId = (Long)jenkinsRow.get("USERID");
				if(authToken != null) {
					// Token and salt are always written together as a pair.
					jenkinsRow.set("APPTOKEN", PMPAPIUtil.getEncryptedAuthToke(authToken));
					jenkinsRow.set("SALT", PMPAPIUtil.getDBSaltValue());
					reason = I18N.getMsg("java.AuditConstants.Reason_External_Integration_Authtoken",new String[]{appName});
				}
				if(!oldUserId.equals(userId)) {
					jenkinsRow.set("USERID", userId);
					String oldUserName = PMPUtils.getUserName(oldUserId);
					// The audit text records which changed: the token only, the user only, or
					// both.
					if(reason == null)  // Authtoken not updated
						reason = I18N.getMsg("java.AuditConstants.Reason_External_Integration_UserName_updated", new String[]{appName,oldUserName, jenkinsUserName});
					else
						reason = I18N.getMsg("java.AuditConstants.Reason_External_Integration_AuthToken_UserName_updated", new String[]{appName,oldUserName, jenkinsUserName});			
				}
				dataObj.updateRow(jenkinsRow);
			}else if(authToken != null) {
				Row jenkinsRow = new Row("Ptrx_IntegrationAppDetails");
				jenkinsRow.set("APPTOKEN", PMPAPIUtil.getEncryptedAuthToke(authToken));
				jenkinsRow.set("SALT", PMPAPIUtil.getDBSaltValue());
				jenkinsRow.set("APPNAME", appName);
				jenkinsRow.set("USERID", userId);
				dataObj.addRow(jenkinsRow);
				reason = I18N.getMsg("java.AuditConstants.Reason_External_Integration_Enabled", new String[]{appName});
			}
			// A null reason means nothing changed, so neither the database write nor the audit
			// happens.
			if(reason != null) {
				PersistenceHandler.update(dataObj);
				PersistenceHandler.resourceAudit(I18NUtil.getMsg("java.CustomImportResourcesAction.Not_Applicable"),
						I18NUtil.getMsg("java.AddAccountAction.NA"), loginUser, ipAddress, AuditConstants.cICDSettingsUpdated, reason);
			}
			return true;
		}
		catch (Exception e) {
			// Failures are audited and reported as false instead of propagating; only an error
			// from this audit call itself escapes.
			logger.log(Level.SEVERE, "Exception occured while updating "+appName+ "  details : " + e.getMessage(),e);
			PersistenceHandler.resourceAudit(I18NUtil.getMsg("java.CustomImportResourcesAction.Not_Applicable"),
					I18NUtil.getMsg("java.AddAccountAction.NA"), loginUser, ipAddress, AuditConstants.cICDSettingsUpdateFailed,
					I18N.getMsg("java.AuditConstants.Reason_External_Integration_Update_Failed"));
			return false;
		}
	}
	/** This method disables external app integration and deletes its corresponding record from Ptrx_IntegrationAppDetails Table
	 * @param loginUser
	 * @param ipAddress
	 * @param appName
	 * @return true
	 * @throws Exception
	 */
	public static boolean disableExternalIntegrationDetails(String loginUser, String ipAddress, String appName) throws Exception {
		
		Criteria crit = new Criteria(new Column("Ptrx_IntegrationAppDetails", "APPNAME"), appName, QueryConstants.EQUAL);
		DataObject dataObj = PersistenceHandler.getObjects("Ptrx_IntegrationAppDetails", crit);
		// Without a matching row, nothing is deleted or audited, and true is still returned.
		if(dataObj.containsTable("Ptrx_IntegrationAppDetails")) {
			Row jenkinsRow = dataObj.getFirstRow("Ptrx_IntegrationAppDetails");
			dataObj.deleteRow(jenkinsRow);
			PersistenceHandler.update(dataObj);
			// The two app names listed are audited under mESettingsUpdated; every other name goes
			// under cICDSettingsUpdated.
			String audit = AuditConstants.cICDSettingsUpdated;if("SDP".equals(appName) || "Analytics Plus".equals(appName))audit = AuditConstants.mESettingsUpdated;
			PersistenceHandler.resourceAudit(I18NUtil.getMsg("java.CustomImportResourcesAction.Not_Applicable"),
					I18NUtil.getMsg("java.AddAccountAction.NA"), loginUser, ipAddress, audit,
					I18N.getMsg("java.AuditConstants.Reason_External_Integration_Disabled",new String[]{appName}));
		}
		return true;
	}
	/** This is a common method to fetch appURL, userid, token details of respective appName
	 * @param appName
	 * @return JSONObject
	 * @throws Exception
	 */
	public static JSONObject getIntegrationAppDetailsAsJson(String appName) throws Exception {
		
		// Returns null when no row matches or the lookup fails, so callers must check for null.
		JSONObject appDetails = null;
		try {
			Criteria crit = new Criteria(new Column("Ptrx_IntegrationAppDetails", "APPNAME"), appName, QueryConstants.EQUAL);
			DataObject dataObj = PersistenceHandler.getObjects("Ptrx_IntegrationAppDetails", crit);
			if(dataObj.containsTable("Ptrx_IntegrationAppDetails")) {
				Row appRow = dataObj.getFirstRow("Ptrx_IntegrationAppDetails");
				appDetails = new JSONObject();
				// org.json drops a key whose value is null, so empty columns are absent from the
				// result rather than present as null.
				appDetails.put("APPNAME", appRow.get("APPNAME"));
				appDetails.put("APPPORT", appRow.get("APPPORT"));
				// This is the stored value written via getEncryptedAuthToke.
				appDetails.put("APPTOKEN", appRow.get("APPTOKEN"));
				appDetails.put("APPURL", appRow.get("APPURL"));
				appDetails.put("USERID", appRow.get("USERID"));
			}
		}
		catch(Exception e) {
			logger.log(Level.SEVERE, "Exception while getting app details : " + e.getMessage(),e);
		}
		return appDetails;
	}
	
	/** The URL of the integrated app (for the pages' content security policy); empty when the app is not integrated. */
	public static String getProductURLForIntegrationApps(String appName) {
		try {
			JSONObject appDetails = getIntegrationAppDetailsAsJson(appName);
			return appDetails == null ? "" : appDetails.optString("APPURL", "");
		} catch (Exception e) {
			logger.log(Level.SEVERE, "Exception while getting app details : " + e.getMessage(), e);
			return "";
		}
	}

	/** This method is to update ServiceDesk authtoken details
	 * @param authToken
	 * @param loginUser
	 * @param ipAddress
	 * @param appName - ServiceDesk
	 * @return true if updated or false if failed
	 * @throws Exception
	 */
	public static boolean updateSDPIntegrationDetailsViaPMP(String authToken,String loginUser, String ipAddress, String appName) throws Exception {
		
		String reason = null;
		try {
			Criteria crit = new Criteria(new Column("Ptrx_IntegrationAppDetails", "APPNAME"), appName, QueryConstants.EQUAL);
			DataObject dataObj = PersistenceHandler.getObjects("Ptrx_IntegrationAppDetails", crit);
			// Only an existing row is updated. With no row or a null token, nothing is written or
			// audited and true is returned.
			if(dataObj.containsTable("Ptrx_IntegrationAppDetails")) {
				Row sdpRow = dataObj.getFirstRow("Ptrx_IntegrationAppDetails");
				if(authToken != null) {
					sdpRow.set("APPTOKEN", PMPAPIUtil.getEncryptedAuthToke(authToken));
					sdpRow.set("SALT", PMPAPIUtil.getDBSaltValue());
					dataObj.updateRow(sdpRow);
					reason = I18N.getMsg("java.AuditConstants.Reason_External_Integration_SDP_Authtoken", new String[]{appName});
					PersistenceHandler.update(dataObj);
					PersistenceHandler.resourceAudit(I18NUtil.getMsg("java.CustomImportResourcesAction.Not_Applicable"),
							I18NUtil.getMsg("java.AddAccountAction.NA"), loginUser, ipAddress, AuditConstants.mESettingsUpdated, reason);
				}
			}
			return true;
		}
		catch (Exception e) {
			logger.log(Level.SEVERE, "Exception occured while updating SDP details : " + e);
			// Failures are audited under mESettingsUpdateFailed and reported as false.
			PersistenceHandler.resourceAudit(I18NUtil.getMsg("java.CustomImportResourcesAction.Not_Applicable"),
					I18NUtil.getMsg("java.AddAccountAction.NA"), loginUser, ipAddress, AuditConstants.mESettingsUpdateFailed,
					I18N.getMsg("java.AuditConstants.Reason_External_Integration_Update_Failed"));
			return false;
		}
	}

}
