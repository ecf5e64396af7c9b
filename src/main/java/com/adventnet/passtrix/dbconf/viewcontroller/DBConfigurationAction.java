/*
 * Serves the web view for editing a database resource's JDBC settings. getModelAsJSON builds the
 * page model from shared view data, template names and the CSRF cookie value, and processViewEvent
 * validates and saves a submitted form. The save path first checks that the resource's OS type
 * falls in the "database" category and that attribute editing is enabled for it. It then checks
 * the driver class name, the discovery query and the change-password query in that order, stopping
 * at the first failure. Valid input is packed into a DBAttributes, saved, persisted and audited on
 * success or failure, and the outcome goes back through WebViewAPI.sendResponse.
 */
package com.adventnet.passtrix.dbconf.viewcontroller;

import com.adventnet.client.util.web.WebConstants;
import com.adventnet.client.view.web.DefaultViewController;
import com.adventnet.client.view.web.ViewContext;
import com.adventnet.client.view.web.WebViewAPI;
import com.adventnet.iam.security.SecurityUtil;
import com.adventnet.passtrix.AuditConstants;
import com.adventnet.passtrix.I18NUserUtil;
import com.adventnet.passtrix.PersistenceHandler;
import com.adventnet.passtrix.client.dataUtility.PasstrixClientDataController;
import com.adventnet.passtrix.client.util.ClientUtil;
import com.adventnet.passtrix.dbconf.DBAttributes;
import com.adventnet.passtrix.dbconf.DBConfigurationConstants;
import com.adventnet.passtrix.dbconf.util.DBConfigurationUtil;
import com.adventnet.passtrix.resourcetype.ResourceTypeUtil;
import com.adventnet.passtrix.utils.AuthorizationUtil;
import com.adventnet.passtrix.utils.I18NUtil;
import com.adventnet.persistence.DataObject;
import com.zoho.mickeyclient.action.ActionForward;

import java.util.HashMap;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.json.JSONObject;

public class DBConfigurationAction extends DefaultViewController implements WebConstants
{

    private static Logger log = Logger.getLogger(DBConfigurationAction.class.getName());

    @Override
    public void updateViewModel(ViewContext viewCtx) throws Exception{
        super.updateViewModel(viewCtx);
    }

    /**
     * Builds the JSON the client renders: the view data for this view name, plus the subForm
     * template, the DBConfiguration_Resource layout and the CSRF cookie value under "pmpcp" so the
     * page can send it back with later requests.
     */
    public JSONObject getModelAsJSON(ViewContext viewContext) throws Exception {
    	HttpServletRequest request = viewContext.getRequest();
    	String viewName = viewContext.getModel().getViewName();
    	JSONObject modelJSON = new JSONObject();
    	String pmpcp=SecurityUtil.getCSRFCookie(request);
    	HashMap requestProperties = new HashMap();
    	requestProperties.put("viewName", viewName);
    	requestProperties.put("requestObject", request);
    	// This replaces the empty object created above, so the returned model holds only
    	// getViewData's result plus the three keys added below.
    	modelJSON = PasstrixClientDataController.getViewData(requestProperties);
    	modelJSON.put("templateName", "components/subForm");
    	modelJSON.put("layoutName","components/DBConfiguration_Resource");
    	modelJSON.put("pmpcp", pmpcp); 	
    	return modelJSON;
    }
    
  
    /**
     * Handles the form submit for one resource and always answers through WebViewAPI.sendResponse.
     * Every validation failure returns early with success false, before anything is saved or
     * audited.
     */
    public ActionForward processViewEvent(ViewContext viewCtx, HttpServletRequest request,
            HttpServletResponse response, final String eventType) throws Exception {
        // getUserPrincipal is used without a null check, so this handler expects an authenticated
        // request.
        String userName = request.getUserPrincipal().getName();
        final String ipAddress  = ClientUtil.getRemoteHost(request);
        final String resIdStr=request.getParameter("RESOURCEID");
        // Long.parseLong throws NumberFormatException when RESOURCEID is missing or not numeric,
        // so such a request never reaches the permission check.
        final Long resourceId=Long.parseLong(resIdStr);
        final String sysName = PersistenceHandler.getResourceName(resourceId);
        final String sysType = PersistenceHandler.getOSType(resourceId);
        Long osId 		     = PersistenceHandler.getOsId(sysType);
        boolean isEditDBPropAllowed = DBConfigurationUtil.isEditAttrEnabled(osId);
        // Both conditions must hold: the OS type must map to the "database" category, and editing
        // must be enabled for that OS id.
        final boolean isEditAllowed = "database".equals(ResourceTypeUtil.getCategoryByOsName(sysType)) && isEditDBPropAllowed;
        
        // The failure text is the default reply, and only a successful save below replaces it.
        String message = I18NUtil.getMsg("java.DBConfigurationAction.DB_Attributes_addition_failed");

        if(!isEditAllowed) {
            log.log(Level.SEVERE, "Permission denied to update database attributes of resource");
            return WebViewAPI.sendResponse(request, response, false, message, null);
        }
        
        final DBAttributes newAttributes = new DBAttributes();
        String auditReason = "";
        newAttributes.setDriverJarName(request.getParameter("jar_file_name"));
        
        String driver_class_name = request.getParameter("class_name");
        // A missing class name is rejected the same way as one that fails
        // DRIVER_CLASS_NAME_PATTERN.
        if(driver_class_name == null || !DBConfigurationConstants.DRIVER_CLASS_NAME_PATTERN.matcher(driver_class_name).matches()) {
        	log.log(Level.SEVERE, I18NUtil.getMsg("jsp.xmlhttp.AjaxResponse.Invalid_driver_class_name"));
        	return WebViewAPI.sendResponse(request, response, false, I18NUtil.getMsg("java.discoveryutils.driver_class_name_error"), null);
        }
        
        newAttributes.setDriverClassName(driver_class_name);
        
        String[] connPropertyIds = AuthorizationUtil.getParameterValues(request,"CONN_PROPERTY_ID");
        newAttributes.setConnectionPropertyIds(connPropertyIds);
        
        String[] sysPropertyIds = AuthorizationUtil.getParameterValues(request,"SYS_PROPERTY_ID");
        newAttributes.setSystemPropertyIds(sysPropertyIds);
        
        String discoveryQuery = request.getParameter("discover_query");
        // The validators return the literal "SUCCESS" when the query is accepted, and otherwise
        // return the error text itself, which is logged and sent to the client.
        String result = DBConfigurationUtil.isValidDiscoveryQuery(discoveryQuery);
        
        if(!"SUCCESS".equals(result)) {
        	log.log(Level.SEVERE, result);
        	return WebViewAPI.sendResponse(request, response, false, result, null);
        }
        newAttributes.setAccDiscoveryQuery(discoveryQuery);
        
        String changePwdQuery = request.getParameter("change_pwd_query");
        result = DBConfigurationUtil.isValidChangePwdQuery(changePwdQuery);
        
        if(!"SUCCESS".equals(result)) {
        	log.log(Level.SEVERE, result);
        	return WebViewAPI.sendResponse(request, response, false, result, null);
        }
        newAttributes.setChangePwdQuery(changePwdQuery);
        boolean isPropertyUpdated = false;

        // Only this one resource id is passed. A null or empty DataObject result is treated as a
        // failed save.
        DataObject confDataObject = DBConfigurationUtil.saveDatabaseAttributes(new Long[] {resourceId}, true,
				PersistenceHandler.getUserId(request), null, false, newAttributes);
        
		if(null != confDataObject && !confDataObject.isEmpty()) {
			
			isPropertyUpdated = true;
			DBAttributes oldAttributes = null;
			message = I18NUtil.getMsg("java.DBConfigurationAction.DB_Attributes_Added_Successfully");
			
			// Fetch the previous attributes for the audit when the configuration row already has an ID
			if (Long.class.equals(confDataObject.getRow("Ptrx_DatabaseConf").get("CONF_ID").getClass())) {
				oldAttributes = DBConfigurationUtil.getJDBCAttributes(resourceId, -1L);
			}
			
			PersistenceHandler.update(confDataObject);
			// The audit text is the difference computed from the old and new attributes, followed
			// by the localized success suffix.
			auditReason = DBConfigurationUtil.getAuditReason(oldAttributes, newAttributes);
			PersistenceHandler.resourceAudit(sysName, I18NUserUtil.getMsg("java.AddAccountAction.NA"), userName, ipAddress, AuditConstants.resourceDBConfigurationModified,
					auditReason +" "+I18NUtil.getMsg("jsp.admin.users.TwoFactorUserEdit.updated_success"));
		} else {
			// A failed save still writes an audit entry, with the failure event and its fixed
			// message.
			PersistenceHandler.resourceAudit(sysName, I18NUserUtil.getMsg("java.AddAccountAction.NA"), userName, ipAddress, AuditConstants.resourceDBConfigurationModifyFailed,
					I18NUtil.getMsg("java.AuditConstants.Configuration_For_DB_ResourceType_Modification_Failed"));
		}
		
		// isPropertyUpdated is true only on the success branch, so the client gets success plus
		// the added message, or failure plus the default text.
		return WebViewAPI.sendResponse(request, response, isPropertyUpdated, message, null);
    }
}
