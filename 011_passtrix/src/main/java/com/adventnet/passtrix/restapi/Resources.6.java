package com.adventnet.passtrix.restapi;
import com.adventnet.passtrix.AuditConstants;
import com.adventnet.passtrix.I18NUserUtil;
import com.adventnet.passtrix.PMPUtils;
import com.adventnet.passtrix.PersistenceHandler;
import com.adventnet.passtrix.ResourceUtils;
import com.adventnet.passtrix.client.util.ClientUtil;
import com.adventnet.passtrix.mobileapi.PMPAPIConstants;
import com.adventnet.passtrix.mobileapi.PMPAPIException;
import com.adventnet.passtrix.mobileapi.PMPAPIJSONUtil;
import com.adventnet.passtrix.mobileapi.PMPAPIUtil;
import com.adventnet.passtrix.role.Roles;
import com.adventnet.passtrix.role.util.PMPUserUtil;
import com.adventnet.passtrix.security.AuthorizationUtil;
import com.adventnet.passtrix.utils.I18NUtil;
import com.adventnet.passtrix.utils.PMPAPIUtils;
import com.sun.jersey.core.header.FormDataContentDisposition;
import com.sun.jersey.multipart.FormDataParam;

import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;
import java.util.Properties;

import javax.servlet.http.HttpServletRequest;
import javax.ws.rs.Consumes;
import javax.ws.rs.POST;
import javax.ws.rs.Path;
import javax.ws.rs.PathParam;
import javax.ws.rs.core.Context;
import org.json.JSONObject;
import org.w3c.dom.Element;

/*
 * REST handler that creates a resource: it reads the request, checks the caller's
 * role and input, resolves an optional owner transfer, creates the resource and its
 * account, and builds the response.
 */
@Path("/{outputformat}/v1/resources")
public class Resources
{
    @Context HttpServletRequest request;

    @POST
    @Consumes({"multipart/form-data"})
    public String createResource(@PathParam("outputformat") String outputFormat, @FormDataParam("INPUT_DATA") String inputData, @FormDataParam("file")final InputStream uploadedInputStream, @FormDataParam("file")final FormDataContentDisposition fileDetail) throws PMPAPIException, Exception{
    	String operationName = "CREATE RESOURCE";
		// A missing or non-numeric LOGGEDINUSERID attribute throws NumberFormatException here,
		// before any response is built.
		Long userId = Long.parseLong((String) request.getAttribute("LOGGEDINUSERID"));
		String ipAddress = ClientUtil.getRemoteHost(request);
		String requestFrom = request.getHeader("requestFrom");
		int clientType = PMPAPIUtil.getClientType(request);
		String userName = PMPUtils.getUserName(userId);
		Properties detailsProp = new Properties();
		// Nothing in this method assigns inputXML, so the request body is accepted only when
		// INPUT_DATA parses as JSON.
		Element inputXML = null;
		org.json.JSONObject jsonObj = null;
		boolean isSlave = ClientUtil.isSlave();
		boolean isMSSQLSlave = ClientUtil.isMSSQLSlave();
		String fileName = null;
		if (fileDetail!=null) {
			fileName = fileDetail.getFileName();
		}
		// Slave servers refuse the call before the input is read.
		if (isSlave || isMSSQLSlave) {
			return PMPAPIUtil.getInstance().getResponse(true, operationName, I18NUserUtil.getMsg("java.GeneralTransformer.Operation_is_not_allowed_in"), false);
		}
		if (inputData != null) {
			try {
				// The XSS check runs on the raw input, before trimming and parsing.
				boolean isXssInput = PMPAPIUtil.getInstance().validateXSSInput(inputData, userName, ipAddress);
				if (isXssInput) {
					return PMPAPIUtil.getInstance().getResponse(true, PMPAPIConstants.INPUT_FORMAT_ERROR, AuditConstants.harmfulContentEntered, false);
				}
				inputData = inputData.trim();
				jsonObj = new org.json.JSONObject(inputData);
			} catch (Exception ex) {
				return PMPAPIUtil.getInstance().getResponse(true, PMPAPIConstants.INPUT_FORMAT_ERROR, PMPAPIConstants.INPUT_FORMAT_ERROR_MESSAGE,false);
			}
		}
		// Responses up to this point are built as JSON whatever outputFormat says.
		if (jsonObj != null || inputXML != null) {
			detailsProp = PMPAPIUtil.getInstance().getAsProperties(true, jsonObj, inputXML, "Details");
		} else {
			return PMPAPIUtil.getInstance().getResponse(true, PMPAPIConstants.INPUT_FORMAT_ERROR, PMPAPIConstants.INPUT_FORMAT_ERROR_MESSAGE,false);
		}
		boolean isJson = false;
		// The match is case-sensitive after trimming, so "JSON" or "xml" give a non-JSON response.
		if (outputFormat.trim().equals("json")) {
			isJson = true;
		}
		if (PMPUserUtil.isUserWithFeatureRole(userId, Roles.FeatureRole.get("Resource_Add").roleName)) {
			detailsProp.setProperty("LOGGEDINUSERID", (String) request.getAttribute("LOGGEDINUSERID"));
			String resourceName = detailsProp.getProperty("RESOURCENAME");
			String accName = detailsProp.getProperty("ACCOUNTNAME");
			String resType = detailsProp.getProperty("RESOURCETYPE");
			String newPassword = detailsProp.getProperty("PASSWORD");
			String description = detailsProp.getProperty("NOTES");
			String location = detailsProp.getProperty("LOCATION");
			String dnsName = detailsProp.getProperty("DNSNAME");
			String resourceUrl = detailsProp.getProperty("RESOURCEURL");
			
			// Only a non-blank URL is pattern-checked; a blank one passes and is stored as given.
			if (resourceUrl != null && !"".equals(resourceUrl.trim())) {
				String url_pattern = "^(ht|f)tp(s?)\\:\\/\\/[-.\\w]*(\\/?)([a-zA-Z0-9\\-\\.\\?\\,\\:\\'\\/\\\\\\+=&amp;%\\$#_@]*)?$";
				if(!ClientUtil.validateInput(url_pattern, resourceUrl))
				{
					return PMPAPIUtil.getInstance().getResponse(true, PMPAPIConstants.INPUT_FORMAT_ERROR, AuditConstants.urlPatternMissmatch, false);
				}
			}
			// Kubernetes resources cannot be added through the API
			if("Kubernetes".equalsIgnoreCase(resType)) {
				String message = I18NUserUtil.getMsg("java.PMPAPIUtils.ERROR_Resource_addition_failed") + " - " + I18NUserUtil.getMsg("java.admin.Integrations.Container_Platforms.Kubernetes_NO_API_Resource");
				return PMPAPIUtil.getInstance().getResponse(isJson, operationName, message, false);
			}
			
			
			String dept=detailsProp.getProperty("DEPARTMENT");
			String resourceDesc = detailsProp.getProperty("RESOURCEDESCRIPTION");
			String resourceGroupName = detailsProp.getProperty("RESOURCEGROUPNAME");
			String domainName = detailsProp.getProperty("DOMAINNAME");
			String isPrivateKeyEnabled = detailsProp.getProperty("ENABLEPRIVATEKEY");
			Long ownerId = null;
			boolean isOwnerTransfer = false;
			String ownerName = detailsProp.getProperty("OWNERNAME");
			
//json values
			
			org.json.JSONObject operationObj = jsonObj.getJSONObject("operation");
			org.json.JSONObject detailsObj = operationObj.getJSONObject("Details");
			Map  resCustFieldMap = PMPAPIJSONUtil.getInstance().getMapFromJsonArray(detailsObj,"RESOURCECUSTOMFIELD");
			Map  accountCustFieldMap = PMPAPIJSONUtil.getInstance().getMapFromJsonArray(detailsObj,"ACCOUNTCUSTOMFIELD");
			
			HashMap additionalResDetails = new HashMap();
			
			if(location != null){  //Location
				additionalResDetails.put("LOCATION", location);
			}
			if(dept!=null)
			{
				additionalResDetails.put("DEPARTMENT", dept);
			}
			if(dnsName != null){	//DNSname
				additionalResDetails.put("DNSNAME", dnsName);
			}
			if(domainName != null){	//Domain name
				additionalResDetails.put("DOMAINNAME", domainName);
			}
			if(resourceUrl != null){	//URL
				additionalResDetails.put("RESOURCEURL", resourceUrl);
			}else{
				// RESOURCEURL is always set, to "" when the request has none.
				additionalResDetails.put("RESOURCEURL", "");
			}
			if(resourceDesc != null){				//Description
				additionalResDetails.put("RESOURCEDESCRIPTION",resourceDesc);				
			}
			// Custom field maps are passed on only when they have entries.
			if(resCustFieldMap != null && resCustFieldMap.size() != 0){				//Customfields
				additionalResDetails.put("RESOURCECUSTOMFIELD",resCustFieldMap);				
			}
			if(accountCustFieldMap != null && accountCustFieldMap.size() != 0){				//Customfields
				additionalResDetails.put("ACCOUNTCUSTOMFIELD",accountCustFieldMap);				
			}
			if(isPrivateKeyEnabled != null){ //Private Key enabled
				additionalResDetails.put("ISPRIVATEKEYENABLED",isPrivateKeyEnabled);				
			}
			//Owner 
			if( ownerName!=null && !ownerName.trim().equals("")){
				
				ownerId = PersistenceHandler.getUserId(ownerName);
				
				if(ownerId==null||ownerId.equals(new Long(0l))){
					String message=I18NUserUtil.getMsg("java.PMPAPIUtils.ERROR_Resource_addition_failed") + " - " + I18NUserUtil.getMsg("java.AddResourceAction.No_Owner_Exists",ownerName);
					return PMPAPIUtil.getInstance().getResponse(isJson, operationName, message, false);
				}
				
				if(!PMPUserUtil.isUserWithFeatureRole(ownerId, Roles.FeatureRole.get("Resource_Add").roleName)){
					String message=I18NUserUtil.getMsg("java.PMPAPIUtils.ERROR_Resource_addition_failed") + " - " + I18NUserUtil.getMsg("java.AddResourceAction.No_Owner_Exists_Action",ownerName);
					return PMPAPIUtil.getInstance().getResponse(isJson, operationName, message, false);
				}
			}
			// From here userId and userName refer to the owner, so the access check and group
			// assignment below run as the owner. The caller's name is kept in APIUSERNAME for the
			// messages.
			if(ownerId != null){
				request.setAttribute("OWNERNAMEUSERID",ownerId);
				additionalResDetails.put("APIUSERNAME",userName);
				isOwnerTransfer = true;
				userName=ownerName;
				userId = ownerId;
				
			}
			
			
			
			Map resultMap = new HashMap();

				boolean isResourceExists = PersistenceHandler.isResourceExists(resourceName);
				// An existing resource name is accepted only when the account check passes, the
				// type matches the stored OS type and the user has complete access. Any other case
				// reports the resource as already existing.
				if (resourceName != null && !"".equals(resourceName.trim()) && isResourceExists == true) {
					boolean isAccountValid = PersistenceHandler.getAccountStatus(resourceName, accName);
					if (!isAccountValid || !resType.equals(PersistenceHandler.getOSType(resourceName)) || !AuthorizationUtil.isResourceAccessible(userId, "complete", PersistenceHandler.getResourceId(resourceName, null))) {
						String message = I18NUserUtil.getMsg("java.PMPAPIUtils.ERROR_Resource_addition_failed") + " - " + I18NUserUtil.getMsg("java.AddResourceAction.Resource_already_Exists");
						return PMPAPIUtil.getInstance().getResponse(isJson, operationName, message, false);
					}
				}
				
				// Certificate types need an uploaded file.
				if (ResourceUtils.isCertificateType(resType) && uploadedInputStream == null ) {
					String message = I18NUserUtil.getMsg("java.PMPAPIUtils.ERROR_Resource_addition_failed") + " - " + I18NUserUtil.getMsg("java.AddResourceAction.File_Not_Uploaded");
					return PMPAPIUtil.getInstance().getResponse(isJson, operationName, message, false);
				}
				
				// A null or empty password is passed on as "".
				if (newPassword != null && !newPassword.equals("")) {
					resultMap = PMPAPIUtils.createResource(resourceName, resType, accName, newPassword, description, userName, ipAddress, additionalResDetails, uploadedInputStream, fileName, requestFrom, clientType);
				} else {
					resultMap = PMPAPIUtils.createResource(resourceName, resType, accName, "", description, userName, ipAddress, additionalResDetails, uploadedInputStream, fileName, requestFrom, clientType);
				}

				String message = PMPAPIConstants.PASSWORD_SUCCESS_MESSAGE;
				// resultCode must be present; 0 means success.
				if (((Integer)resultMap.get("resultCode")).intValue() != 0) {
					message = PMPAPIConstants.RESOURCE_ADDITION_FAILED_MESSAGE+" - "+(String)resultMap.get("message");
					// userName still holds the owner when the "to" part is written. It is then
					// reset to the caller, so the audit row below is recorded under the caller.
					if(isOwnerTransfer){
						message = message+" "+I18NUtil.getMsg("to")+" "+PMPUtils.getUserAuditName(userName)+"("+I18NUtil.getMsg("java.GeneralTransformer.Login_name_")+userName+")";
						userName=(String)additionalResDetails.get("APIUSERNAME");
						message = message+" "+I18NUtil.getMsg("java.PMPAPIUtils.Added_through_API_user")+" "+PMPUtils.getUserAuditName(userName)+"("+userName+")";
					}
					PersistenceHandler.resourceAudit(resourceName, I18NUtil.getMsg("java.AddAccountAction.NA"), userName, ipAddress, AuditConstants.resourceAdditionFailed, message);
					return PMPAPIUtil.getInstance().getResponse(isJson, operationName, message, false);
				}else{
					message = (String)resultMap.get("message");
					if(isOwnerTransfer){
						message = message+" "+I18NUtil.getMsg("to")+" "+PMPUtils.getUserAuditName(userName)+"("+I18NUtil.getMsg("java.GeneralTransformer.Login_name_")+userName+")";
						// After this userName is the caller again, but userId stays the owner's id
						// for the group assignment.
						userName=(String)additionalResDetails.get("APIUSERNAME");
						message = message+" "+I18NUtil.getMsg("java.PMPAPIUtils.Added_through_API_user")+" "+PMPUtils.getUserAuditName(userName)+"("+userName+")";
					}
				}
				// The account-addition note is added only when the resource did not exist before
				// this call.
				if (isResourceExists == false) {
					message = message + ". " + I18NUserUtil.getMsg("java.PMPAPIutils.Resource_User_Account_Addition", new String[] { accName, resourceName });
				}
				boolean isStaticGroupAllowed = true;
				// When PICKINDIVIDUALLY is "criteria", groups are built by criteria and
				// RESOURCEGROUPNAME is ignored.
				String isPickIndividually = PMPUtils.getConfiguration("PICKINDIVIDUALLY");
				if(isPickIndividually!=null && "criteria".equals(isPickIndividually))
				{
					isStaticGroupAllowed = false;
				}
				if (isStaticGroupAllowed && resourceGroupName != null && !"".equals(resourceGroupName)) {
					String retStr = PMPAPIUtils.addResourceToStaticResourceGroup(resourceName, userId, resourceGroupName, userName, ipAddress);
					// The resource has already been created when this failure response is
					// returned.
					if (retStr != null && retStr.equals("GROUP_ALREADY_EXISTS")) {
						message = PMPAPIConstants.CREATE_RESOURCE_RESOURCEGROUP_ADDITION_FAILURE_MESSAGE;
						return PMPAPIUtil.getInstance().getResponse(isJson, operationName, message, false);
					} else {
						message = message + ". " + I18NUserUtil.getMsg("java.UserSharingUtil.addResourceToResourceGroup.ResourceAddedSuccessfully", new String[] { resourceGroupName });
					}
				}
				// When an id came back, the response carries resourceId, and ACCOUNTID if present.
				// Otherwise a plain success message is returned.
				if(resultMap.containsKey("resourceId")&&resultMap.get("resourceId")!=null){
					HashMap resourceIdDetailMap=new HashMap();
					resourceIdDetailMap.put("resourceId", resultMap.get("resourceId"));
					if(resultMap.containsKey("ACCOUNTID")){
						resourceIdDetailMap.put("ACCOUNTID", resultMap.get("ACCOUNTID"));
					}
					String generatedURL= resourceUrl; // may be null
					return PMPAPIUtil.getInstance().getResponse(isJson, operationName, resourceIdDetailMap, generatedURL, message);
				}else{
				return PMPAPIUtil.getInstance().getResponse(isJson, operationName, message, true);
				}			
		} else {
			// A caller without Resource_Add gets an audit entry under their own name and a failure
			// response.
			String message = PMPAPIConstants.USER_NOT_PERMITTED + " - " + I18NUserUtil.getMsg("java.AccessControlAction.You_are_not_allowed_to_access");
			 PersistenceHandler.userAudit(I18NUserUtil.getMsg("java.CustomImportResourcesAction.Not_Applicable"), userName, ipAddress, AuditConstants.accessForbidden, I18NUtil.getMsg("java.AccessControlAction.Access_to_this_view_has_been_forbidden"));
			return PMPAPIUtil.getInstance().getResponse(isJson, operationName, message, false);
		}
    }
}
