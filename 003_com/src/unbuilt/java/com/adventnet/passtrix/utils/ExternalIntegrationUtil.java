/*
 * Validates a login name for an external application integration and manages the first
 * Ptrx_IntegrationAppDetails row that matches an application name. It can create that row, store a
 * new token, reassign its user, read it back as JSON or delete it. Each writer looks the row up by
 * APPNAME and changes the fetched DataObject in memory. It then writes the DataObject through
 * PersistenceHandler.update and records a resource audit entry with a localized reason, but only
 * when something actually changed. Tokens are stored encrypted, each together with a freshly
 * generated salt.
 */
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
import com.amazonaws.util.json.JSONException;

import java.util.logging.Level;
import java.util.logging.Logger;

import org.json.JSONObject;

public class ExternalIntegrationUtil{

    private static Logger logger= Logger.getLogger(ExternalIntegrationUtil.class.getName());

    /**
     * Returns JSON whose boolean status says whether loginName maps to a user, along with a
     * localized message; on success it also carries userId. A null or zero id from the lookup
     * counts as an unknown user. appName appears only in the empty-name message. Example: an empty
     * loginName gives status false and the App_userName_empty text filled with appName.
     */
    public static JSONObject validateExternalAppUserName(String loginName, String appName)throws JSONException, Exception
    {    	
    	JSONObject json = new JSONObject();
    	if(loginName != null && !loginName.isEmpty())
    	{
    		Long userId= PersistenceHandler.getUserId(loginName);
    		if(userId!=null && !userId.equals(new Long(0)))
    		{            
    			json.put("userId",userId);
    			json.put("message",I18N.getMsg("java.webAPI.userName_validation_success"));
    			json.put("status",true);					    	
    		}
    		else 
    		{
    			logger.log(Level.FINEST, "java.webAPI.userName_not_exists", new String[] {loginName});
    			json.put("message", I18N.getMsg("java.webAPI.userName_not_exists", new String[] {loginName}));
    			json.put("status",false);
    		}    		
    	}
    	else
    	{
    		logger.log(Level.FINE,"Jenkins UserName cannot be empty");
    		json.put("message",I18N.getMsg("java.webAPI.App_userName_empty", new String[]{appName}));
    		json.put("status",false);
    	}
    	return json;
    }

    /**
     * Creates or updates the row for appName and audits the change. It returns true whenever no
     * exception was raised, even if nothing changed. A null authToken leaves the stored token and
     * salt untouched, and when no row exists yet a null authToken means nothing is written.
     */
    public static boolean updateExternalAppIntegrationDetails(String authToken,Long userId,String jenkinsUserName,String loginUser, String ipAddress,String appName ) throws Exception {
    	String reason = null;
    	try {
    		Criteria crit=new Criteria(new Column("Ptrx_IntegrationAppDetails","APPNAME"),appName,QueryConstants.EQUAL);
    		DataObject dataObj =PersistenceHandler.getObjects("Ptrx_IntegrationAppDetails",crit);
    		if(dataObj.containsTable("Ptrx_IntegrationAppDetails")){
    			Row jenkinsRow = dataObj.getFirstRow("Ptrx_IntegrationAppDetails");
    			// Read before any change so that a user reassignment can be detected and the
    			// previous user's name can be put into the audit reason.
    			Long oldUserId = (Long)jenkinsRow.get("USERID");
    			if(authToken!=null){
    				jenkinsRow.set("APPTOKEN", PMPAPIUtil.getEncryptedAuthToke(authToken));
    				jenkinsRow.set("SALT", PMPAPIUtil.getDBSaltValue()); 
    				reason = I18N.getMsg("java.AuditConstants.Reason_External_Integration_Authtoken",new String[]{appName});    				
    			}
    			// Example: with a new token and a changed user, reason is first the Authtoken text
    			// and is then replaced by the AuthToken_UserName_updated text naming appName, the
    			// old user and jenkinsUserName.
    			if(!oldUserId.equals(userId)){
    				jenkinsRow.set("USERID", userId);   
    				String oldUserName = PMPUtils.getUserName(oldUserId);    				
    				if(reason==null){
    					reason = I18N.getMsg("java.AuditConstants.Reason_External_Integration_UserName_updated",new String[]{appName,oldUserName,jenkinsUserName});
    				}
    				else{
    					reason = I18N.getMsg("java.AuditConstants.Reason_External_Integration_AuthToken_UserName_updated",new String[]{appName,oldUserName,jenkinsUserName});
    				}
    			}
    			// Only marks the row as modified inside the DataObject; nothing reaches the
    			// database until PersistenceHandler.update runs below.
    			dataObj.updateRow(jenkinsRow);
    		}
    		else{
    			if(authToken!=null){
    				// When no row exists, one is added only if a token is supplied, because token,
    				// salt, name and user are all set together.
    				Row jenkinsRow = new Row("Ptrx_IntegrationAppDetails");
    				jenkinsRow.set("APPTOKEN", PMPAPIUtil.getEncryptedAuthToke(authToken));  
    				jenkinsRow.set("SALT", PMPAPIUtil.getDBSaltValue()); 
    				jenkinsRow.set("APPNAME", appName);
    				jenkinsRow.set("USERID", userId);
    				dataObj.addRow(jenkinsRow);
    				reason = I18N.getMsg("java.AuditConstants.Reason_External_Integration_Enabled",new String[]{appName});
    			}    			
    		}
    		// reason stays null when no token was given and the user is unchanged, so an unchanged
    		// row is neither written nor audited.
    		if(reason!=null){
    			PersistenceHandler.update(dataObj);
    			PersistenceHandler.resourceAudit(I18NUtil.getMsg("java.CustomImportResourcesAction.Not_Applicable"),I18NUtil.getMsg("java.AddAccountAction.NA"),loginUser,ipAddress, AuditConstants.cICDSettingsUpdated,reason);
    		}
    		return true;
    	} catch (Exception e) {
    		logger.log(Level.SEVERE, "Exception occured while updating "+appName+"  details : "+e.getMessage(),e);
    		// A failure is audited with the generic failure reason and reported by returning false
    		// rather than by rethrowing.
    		PersistenceHandler.resourceAudit(I18NUtil.getMsg("java.CustomImportResourcesAction.Not_Applicable"),I18NUtil.getMsg("java.AddAccountAction.NA"),loginUser,ipAddress, AuditConstants.cICDSettingsUpdateFailed,I18N.getMsg("java.AuditConstants.Reason_External_Integration_Update_Failed"));
		}	
		return false;
    }

    /**
     * Deletes the first row for appName and audits the removal; "SDP" is audited under a different
     * category from every other application. Returns true even when no row existed, in which case
     * nothing is written or audited. Exceptions from the lookup or the update reach the caller.
     */
    public static boolean disableExternalIntegrationDetails(String loginUser, String ipAddress, String appName) throws Exception{

    	Criteria crit=new Criteria(new Column("Ptrx_IntegrationAppDetails","APPNAME"),appName,QueryConstants.EQUAL);
    	DataObject dataObj =PersistenceHandler.getObjects("Ptrx_IntegrationAppDetails",crit);
    	if(dataObj.containsTable("Ptrx_IntegrationAppDetails")){
    		Row jenkinsRow = dataObj.getFirstRow("Ptrx_IntegrationAppDetails");
    		dataObj.deleteRow(jenkinsRow);
    		PersistenceHandler.update(dataObj);
    		String audit = AuditConstants.cICDSettingsUpdated;
    		if("SDP".equals(appName)){
    			audit = AuditConstants.mESettingsUpdated;
    		}
    		PersistenceHandler.resourceAudit(I18NUtil.getMsg("java.CustomImportResourcesAction.Not_Applicable"),I18NUtil.getMsg("java.AddAccountAction.NA"),loginUser,ipAddress, audit,I18N.getMsg("java.AuditConstants.Reason_External_Integration_Disabled",new String[]{appName}));
    	}
    	return true;
    }

    /**
     * Returns the stored name, port, token, URL and user id of appName's row. It returns null when
     * no row exists or when the lookup fails. The token is the APPTOKEN column as stored, which
     * the update methods fill with the getEncryptedAuthToke result.
     */
    public static JSONObject getIntegrationAppDetailsAsJson(String appName)throws Exception {
    	JSONObject appDetails =null;
    	try{
    		Criteria crit=new Criteria(new Column("Ptrx_IntegrationAppDetails","APPNAME"),appName,QueryConstants.EQUAL);
    		DataObject dataObj =PersistenceHandler.getObjects("Ptrx_IntegrationAppDetails",crit);
    		if(dataObj.containsTable("Ptrx_IntegrationAppDetails")){
    			Row appRow = dataObj.getFirstRow("Ptrx_IntegrationAppDetails");
    			appDetails = new JSONObject();
    			appDetails.put("APPNAME", appRow.get("APPNAME"));
    			appDetails.put("APPPORT", appRow.get("APPPORT"));
    			appDetails.put("APPTOKEN", appRow.get("APPTOKEN"));
    			appDetails.put("APPURL", appRow.get("APPURL"));
    			appDetails.put("USERID", appRow.get("USERID")); 	
    		}    	
    	}
    	catch(Exception e){
    		logger.log(Level.SEVERE,"Exception while getting app details : "+e.getMessage(),e);
    	}
    	return appDetails;
    }

    /**
     * Replaces only the token and salt of an existing "SDP" row; it never creates that row and
     * never changes its user. A missing row or a null authToken returns true with nothing written
     * or audited. A failure is audited as failed and returns false.
     */
    public static boolean updateSDPIntegrationDetailsViaPMP(String authToken,String loginUser, String ipAddress) throws Exception {    	
    	String reason = null;
    	try {
    		Criteria crit=new Criteria(new Column("Ptrx_IntegrationAppDetails","APPNAME"),"SDP",QueryConstants.EQUAL);
    		DataObject dataObj =PersistenceHandler.getObjects("Ptrx_IntegrationAppDetails",crit);
    		if(dataObj.containsTable("Ptrx_IntegrationAppDetails")){
    			Row sdpRow = dataObj.getFirstRow("Ptrx_IntegrationAppDetails");    			
    			if(authToken!=null){
    				sdpRow.set("APPTOKEN", PMPAPIUtil.getEncryptedAuthToke(authToken));
    				sdpRow.set("SALT", PMPAPIUtil.getDBSaltValue());
    				dataObj.updateRow(sdpRow); 
    				reason = I18N.getMsg("java.AuditConstants.Reason_External_Integration_SDP_Authtoken");
    				PersistenceHandler.update(dataObj);
    				PersistenceHandler.resourceAudit(I18NUtil.getMsg("java.CustomImportResourcesAction.Not_Applicable"),I18NUtil.getMsg("java.AddAccountAction.NA"),loginUser,ipAddress, AuditConstants.mESettingsUpdated,reason);
    			}
    		}
    		return true;
    	} catch (Exception e) {
    		logger.log(Level.SEVERE, "Exception occured while updating SDP details : "+e);
    		PersistenceHandler.resourceAudit(I18NUtil.getMsg("java.CustomImportResourcesAction.Not_Applicable"),I18NUtil.getMsg("java.AddAccountAction.NA"),loginUser,ipAddress, AuditConstants.mESettingsUpdateFailed,I18N.getMsg("java.AuditConstants.Reason_External_Integration_Update_Failed"));
		}	
		return false;
    }
}
