/*
 * Handles a bulk request that sets JDBC attributes on many database resources at once: driver
 * class and JAR, change-password and discovery queries, and connection URL and property ids.
 * execute picks the target resources, builds one DBAttributes bean per supported sync type from
 * parameters suffixed with that type, and rejects the whole request on the first invalid value.
 * saveDatabaseAttributes groups the resources by sync type and collects the rows to write from
 * DBConfigurationUtil. It persists them in one update and then writes a resource audit entry per
 * resource. The JSON response carries the localized result message.
 */
package com.adventnet.passtrix.dbconf.menuhandler;

import com.adventnet.client.view.web.WebViewAPI;
import com.adventnet.passtrix.AuditConstants;
import com.adventnet.passtrix.I18NUserUtil;
import com.adventnet.passtrix.PMPUtils;
import com.adventnet.passtrix.PersistenceHandler;
import com.adventnet.passtrix.client.util.ClientUtil;
import com.adventnet.passtrix.dbconf.DBAttributes;
import com.adventnet.passtrix.dbconf.DBConfigurationConstants;
import com.adventnet.passtrix.dbconf.util.DBConfigurationUtil;
import com.adventnet.passtrix.utils.AuthorizationUtil;
import com.adventnet.passtrix.utils.BulkSyncDetailsUtil;
import com.adventnet.passtrix.utils.I18NUtil;
import com.adventnet.persistence.DataObject;
import com.zoho.mickeyclient.action.Action;
import com.zoho.mickeyclient.action.ActionContext;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.json.JSONObject;

public class BulkEditDBAttributesAction extends Action{

	private static Logger logger = Logger.getLogger(BulkEditDBAttributesAction.class.getName());

	@Override
	public void execute(ActionContext actionContext, HttpServletRequest httpRequest, HttpServletResponse httpResponse) throws Exception {
		
		String resultMsg = "";
		Long loginUserId = PersistenceHandler.getUserId(httpRequest);
		List accessibleIdList = null;
		String[] resourceIds  = AuthorizationUtil.getParameterValues(httpRequest, "RESOURCEID");
		String[] groupIds = AuthorizationUtil.getParameterValues(httpRequest, "GROUPID");
		try {
			// Group ids take precedence: when GROUPID is present, RESOURCEID is ignored and the
			// group's resources for the logged-in user are used instead.
			if(groupIds != null) {
				accessibleIdList = BulkSyncDetailsUtil.getResourceIdList(loginUserId, groupIds);
			} else if (resourceIds != null) {
				accessibleIdList = Arrays.asList(resourceIds);
			}
			
			JSONObject attributesJson = new JSONObject();
			DBAttributes dbAttributesObj = new DBAttributes();
			
			String driverClassName = "";
			String changePwdQuery="";
			String accDiscoveryQuery = "";
			// Every sync type in defDBTypesJDBCAttr is processed even if the form sent nothing for
			// it; missing parameters leave null values that still pass through the same checks.
			for(String supportedSyncType : DBConfigurationConstants.defDBTypesJDBCAttr.keySet()) {
				driverClassName = httpRequest.getParameter("driver_class_name_"+supportedSyncType);
				// A null class name skips the pattern check; a non-matching one aborts the request
				// with an error response before anything is saved.
				if(driverClassName != null && !DBConfigurationConstants.DRIVER_CLASS_NAME_PATTERN.matcher(driverClassName).matches()) {
					logger.log(Level.SEVERE, I18NUtil.getMsg("jsp.xmlhttp.AjaxResponse.Invalid_driver_class_name"));
					WebViewAPI.sendResponse(httpRequest, httpResponse, false, I18NUtil.getMsg("java.discoveryutils.driver_class_name_error"), null);
					return;
				}
				dbAttributesObj.setDriverClassName(driverClassName);
				dbAttributesObj.setDriverJarName(httpRequest.getParameter("driver_jar_name_"+supportedSyncType));
				
				changePwdQuery = httpRequest.getParameter("change_pwd_query_"+supportedSyncType);
				String validationMsg = DBConfigurationUtil.isValidChangePwdQuery(changePwdQuery);
				// The validators return the literal SUCCESS or a message, and that message is sent
				// back as the error.
				if(!"SUCCESS".equals(validationMsg)) {
					logger.log(Level.SEVERE, validationMsg);
					WebViewAPI.sendResponse(httpRequest, httpResponse, false, validationMsg, null);
					return;
				}
				dbAttributesObj.setChangePwdQuery(changePwdQuery);
				
				accDiscoveryQuery = httpRequest.getParameter("discover_query_"+supportedSyncType);
				validationMsg = DBConfigurationUtil.isValidDiscoveryQuery(accDiscoveryQuery);
				if(!"SUCCESS".equals(validationMsg)) {
					logger.log(Level.SEVERE, validationMsg);
					WebViewAPI.sendResponse(httpRequest, httpResponse, false, validationMsg, null);
					return;
				}
				dbAttributesObj.setAccDiscoveryQuery(accDiscoveryQuery);		
				// A non-numeric connection_url_id makes Long.valueOf throw, which lands in the
				// catch and reports the generic failure message.
				dbAttributesObj.setConnectionURLId(httpRequest.getParameter("connection_url_id_"+supportedSyncType) == null ? null : Long.valueOf(httpRequest.getParameter("connection_url_id_"+supportedSyncType)));
				dbAttributesObj.setConnectionPropertyIds(AuthorizationUtil.getParameterValues(httpRequest, "CONN_PROPERTY_ID_"+supportedSyncType));
				dbAttributesObj.setSystemPropertyIds(AuthorizationUtil.getParameterValues(httpRequest, "SYS_PROPERTY_ID_"+supportedSyncType));
				
				// The bean object itself is stored, so saveDatabaseAttributes can cast the value
				// back to DBAttributes.
				attributesJson.put(supportedSyncType, dbAttributesObj);
				
				// A fresh bean is needed each iteration because the previous one is now held in
				// attributesJson.
				dbAttributesObj = new DBAttributes();
			}
			
			// With neither GROUPID nor RESOURCEID, or an empty resolved list, nothing is saved and
			// the response reports success with an empty message.
			if(null != accessibleIdList && ! accessibleIdList.isEmpty()) {
				resultMsg = saveDatabaseAttributes(attributesJson, accessibleIdList, loginUserId, ClientUtil.getRemoteHost(httpRequest));
			}
			
		} catch(Exception e) {
			resultMsg = I18NUserUtil.getMsg("acl.filter.failure");
			logger.log(Level.SEVERE, e.getMessage(), e);
		}
		WebViewAPI.sendResponse(httpRequest, httpResponse, true, resultMsg, null);
	}
	
	
	/*
	 * This method saves DBSyncAttributes for the resources in the DB
	 * Params :
	 * 1. attributesJson - DB attributes beans keyed by sync type
	 * 2. resourceIds - list of resourceIds
	 * 3. modifiedUserId - Userid of the logged in user
	 * 4. remoteAddr - remote host of the request, used for auditing
	 */
	public static String saveDatabaseAttributes(JSONObject attributesJson, List resourceIds, Long modifiedUserId, String remoteAddr) {
		
		String message = "";
		
		// Groups the given ids by sync type as the helper returns them; resources it leaves out
		// are neither updated nor audited.
		HashMap<String,List<Long>> resourceIdsSyncTypeMap = DBConfigurationUtil.getResIdsWithResourceEditDBAccess(resourceIds);
		
		try {
			// Preset to the failure text so an exception in the loop or the update returns it.
			message = I18NUserUtil.getMsg("acl.filter.failure");
			
			DataObject dataObj = PersistenceHandler.getNewDO();
			DataObject saveDo = PersistenceHandler.getNewDO();
			
			for(Map.Entry<String,List<Long>> entrySet : resourceIdsSyncTypeMap.entrySet()) {
				
				DBAttributes dbAttributesObj = (DBAttributes)attributesJson.get(entrySet.getKey());
				
				if(null != dbAttributesObj) {
					// Builds the rows for all resources of this sync type in one call; they are
					// persisted only after the loop.
					saveDo = DBConfigurationUtil.saveDatabaseAttributes(resourceIdsSyncTypeMap.get(entrySet.getKey()).toArray(new Long[0]), true, modifiedUserId, null, false, dbAttributesObj);
				}
				if(null != saveDo && !saveDo.isEmpty()) {
					dataObj.merge(saveDo);
				}
			}
			
			// If no group produced rows, e.g. none of the sync types has a bean in attributesJson,
			// the no-matching-resources message is returned.
			if(!dataObj.isEmpty()) {
				
				// One update writes the merged rows of all sync types; auditing runs only after it
				// returns.
				PersistenceHandler.update(dataObj);
				
				message = I18NUserUtil.getMsg("java.BulkEditDBAttributes.DB_attributes_configured_for");
				
				for(Map.Entry<String,List<Long>> entrySet : resourceIdsSyncTypeMap.entrySet()) {
					
					// Each group is audited by comparing the default attributes of its sync type
					// with the submitted bean.
					addAuditForUpdates(entrySet.getValue(),entrySet.getKey(), DBConfigurationConstants.defDBTypesJDBCAttr.get(entrySet.getKey()), (DBAttributes) attributesJson.get(entrySet.getKey()), PMPUtils.getUserName(modifiedUserId), remoteAddr);
					
				}
			} else {
				message = I18NUserUtil.getMsg("java.BulkEditDBAttributes.No_matching_database_resources_found_Please");
			}
		} catch(Exception e) {
			logger.log(Level.SEVERE, e.getMessage(), e);
		}
		
		return message;
	}
	
	
	/**
	 * All resources passed here share one sync type, so the audit reason is computed once and then
	 * one audit record is written per resource.
	 */
	private static void addAuditForUpdates(List<Long> updatedResourceIds, String syncType, DBAttributes defaultDBAttributesObj, DBAttributes newDBAttributesObj, String userName, String remoteAddr) {
		
		JSONObject auditReasonObj = new JSONObject();
		
		for(Long resId : updatedResourceIds) {
			String resourceName = PersistenceHandler.getResourceName(resId);
				try {
					if(!auditReasonObj.has(syncType)) {
						auditReasonObj.put(syncType, DBConfigurationUtil.getAuditReason(defaultDBAttributesObj, newDBAttributesObj));
					}
					
					// The fallback text applies when getAuditReason returned null, because put
					// with a null value leaves no key under syncType.
					String auditReason = auditReasonObj.has(syncType)? (String)auditReasonObj.get(syncType) : I18NUtil.getMsg("java.edit_db_attributes.audit_reason.default_attributes_updated");
							
					PersistenceHandler.resourceAudit(resourceName,
							I18NUserUtil.getMsg("java.AddAccountAction.NA"),
							userName, remoteAddr,
							AuditConstants.resourceDBConfigurationModified,
							(auditReason + " " +I18NUtil.getMsg("jsp.admin.users.TwoFactorUserEdit.updated_success"))); 

		        } catch(Exception e) {
		        	// A failure for one resource is logged, and the loop goes on with the rest.
		        	logger.log(Level.SEVERE, e.getMessage(), e);
		        }	
			}	
		}
}
