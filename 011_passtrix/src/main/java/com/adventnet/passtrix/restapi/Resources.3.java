package com.adventnet.passtrix.restapi;
import com.adventnet.passtrix.AuditConstants;
import com.adventnet.passtrix.I18NUserUtil;
import com.adventnet.passtrix.PMPUtils;
import com.adventnet.passtrix.PersistenceHandler;
import com.adventnet.passtrix.client.util.ClientUtil;
import com.adventnet.passtrix.mobileapi.PMPAPIConstants;
import com.adventnet.passtrix.mobileapi.PMPAPIException;
import com.adventnet.passtrix.mobileapi.PMPAPIJSONUtil;
import com.adventnet.passtrix.mobileapi.PMPAPIPasswordUtil;
import com.adventnet.passtrix.mobileapi.PMPAPIUtil;
import com.adventnet.passtrix.role.Roles;
import com.adventnet.passtrix.role.util.PMPUserUtil;
import com.adventnet.passtrix.security.AuthorizationUtil;
import com.adventnet.passtrix.utils.I18NUtil;
import com.adventnet.passtrix.utils.PMPAPIUtils;
import com.adventnet.passtrix.utils.PasswordUtils;
import java.util.HashMap;
import java.util.Map;
import java.util.Properties;

import javax.servlet.http.HttpServletRequest;
import javax.ws.rs.FormParam;
import javax.ws.rs.GET;
import javax.ws.rs.POST;
import javax.ws.rs.Path;
import javax.ws.rs.PathParam;
import javax.ws.rs.QueryParam;
import javax.ws.rs.core.Context;
import org.json.JSONObject;
import org.w3c.dom.Element;

/**
 * Resource endpoints under /{outputformat}/v1/resources, where outputformat chooses between JSON
 * and non-JSON responses for most replies.
 */
@Path("/{outputformat}/v1/resources")
public class Resources {

    @Context
    HttpServletRequest request;
    
    /**
     * Creates a resource and account from INPUT_DATA's operation.Details. The order of steps is:
     * slave refusal, XSS check, parse, role check, URL and type checks, owner, existing resource,
     * creation, then static group.
     */
    @POST
    public String createResource(@PathParam("outputformat") String param, @FormParam("INPUT_DATA") String inputData) throws PMPAPIException, Exception {

        String operationName = "CREATE RESOURCE";
        // LOGGEDINUSERID must be set on the request as a decimal string. If it is absent,
        // parseLong throws NumberFormatException.
        Long userId = Long.parseLong((String) request.getAttribute("LOGGEDINUSERID"));
        String ipAddress = ClientUtil.getRemoteHost(request);
        String requestFrom = request.getHeader("requestFrom");
        int clientType = PMPAPIUtil.getClientType(request);
        String userName = PMPUtils.getUserName(userId);
        Properties detailsProp = new Properties();
        Element inputXML = null;
        JSONObject jsonObj = null;
        boolean isSlave = ClientUtil.isSlave();
        boolean isMSSQLSlave = ClientUtil.isMSSQLSlave();
        // Creation is refused on slave and MSSQL slave instances before the input is examined.
        if (isSlave || isMSSQLSlave) {
            return PMPAPIUtil.getInstance().getResponse(true, operationName, I18NUserUtil.getMsg("java.GeneralTransformer.Operation_is_not_allowed_in"), false);            
        }
        if (inputData != null) {
            try {
                // The XSS check runs on the raw string before parsing. Any exception from the
                // check or the parse gives the same input-format error.
                boolean isXssInput = PMPAPIUtil.getInstance().validateXSSInput(inputData, userName, ipAddress);
                if(isXssInput){
                     return PMPAPIUtil.getInstance().getResponse(true, PMPAPIConstants.INPUT_FORMAT_ERROR, AuditConstants.harmfulContentEntered, false);
                }
                jsonObj = new JSONObject(inputData.trim());
            } catch (Exception ex) {
                return PMPAPIUtil.getInstance().getResponse(true, PMPAPIConstants.INPUT_FORMAT_ERROR, PMPAPIConstants.INPUT_FORMAT_ERROR_MESSAGE, false);
            }
        }
        if (jsonObj != null || inputXML != null) {
            detailsProp = PMPAPIUtil.getInstance().getAsProperties(true, jsonObj, inputXML, "Details");
        }
        // A missing INPUT_DATA gets the same format error as unparseable input.
        if (jsonObj == null) {
            return PMPAPIUtil.getInstance().getResponse(true, PMPAPIConstants.INPUT_FORMAT_ERROR, PMPAPIConstants.INPUT_FORMAT_ERROR_MESSAGE, false);
        } else {
            boolean isJson = false;
            // Only "json", after trimming and matched case-sensitively, selects JSON. The earlier
            // error responses are always JSON.
            if (param.trim().equals("json")) {
                isJson = true;
            }

            // Only the caller's Resource_Add role is checked here; a named owner is checked
            // separately below.
            if (PMPUserUtil.isUserWithFeatureRole(userId, Roles.FeatureRole.get("Resource_Add").roleName)) {
                detailsProp.setProperty("LOGGEDINUSERID", (String)request.getAttribute("LOGGEDINUSERID"));
                String resourceName = detailsProp.getProperty("RESOURCENAME");
                String accName = detailsProp.getProperty("ACCOUNTNAME");
                String resType = detailsProp.getProperty("RESOURCETYPE");
                String newPassword = detailsProp.getProperty("PASSWORD");
                String description = detailsProp.getProperty("NOTES");
                String location = detailsProp.getProperty("LOCATION");
                String dnsName = detailsProp.getProperty("DNSNAME");
                String resourceUrl = detailsProp.getProperty("RESOURCEURL");
                // The URL pattern is checked only when the value is non-blank. A whitespace-only
                // URL passes through unchanged.
                if (resourceUrl != null && !"".equals(resourceUrl.trim())) {
                    String tempUrl = resourceUrl;
                    String regex = "^(ht|f)tp(s?)\\:\\/\\/[-.\\w]*(\\/?)([a-zA-Z0-9\\-\\.\\?\\,\\:\\'\\/\\\\\\+=&amp;%\\$#_@]*)?$";
                    if (!ClientUtil.validateInput(regex, tempUrl)) {
                        return PMPAPIUtil.getInstance().getResponse(true, PMPAPIConstants.INPUT_FORMAT_ERROR, AuditConstants.urlPatternMissmatch, false);
                    }
                }
                // Kubernetes resources are refused through this API, matched case-insensitively,
                // before any owner or existence checks.
                if ("Kubernetes".equalsIgnoreCase(resType)) {
                    String message = I18NUserUtil.getMsg("java.PMPAPIUtils.ERROR_Resource_addition_failed") + " - " + I18NUserUtil.getMsg("java.admin.Integrations.Container_Platforms.Kubernetes_NO_API_Resource");
                    return PMPAPIUtil.getInstance().getResponse(isJson, operationName, message, false);
                }
                String dept = detailsProp.getProperty("DEPARTMENT");
                String resourceDesc = detailsProp.getProperty("RESOURCEDESCRIPTION");
                String resourceGroupName = detailsProp.getProperty("RESOURCEGROUPNAME");
                String domainName = detailsProp.getProperty("DOMAINNAME");
                String isPrivateKeyEnabled = detailsProp.getProperty("ENABLEPRIVATEKEY");
                String resPasswordPolicy = detailsProp.getProperty("RESOURCEPASSWORDPOLICY");
                String accPasswordPolicy = detailsProp.getProperty("ACCOUNTPASSWORDPOLICY");
                Long ownerId = null;
                boolean isOwnerTransfer = false;
                String ownerName = (String) detailsProp.getProperty("OWNERNAME");
                // Custom fields are read from the raw JSON because they come back as maps, which
                // the string-only Properties cannot carry. A missing operation or Details object
                // throws a JSONException here that this method does not catch.
                JSONObject operationObj = jsonObj.getJSONObject("operation");
                JSONObject detailsObj = operationObj.getJSONObject("Details");
                Map resCustFieldMap = PMPAPIJSONUtil.getInstance().getMapFromJsonArray(detailsObj, "RESOURCECUSTOMFIELD");
                Map accountCustFieldMap = PMPAPIJSONUtil.getInstance().getMapFromJsonArray(detailsObj, "ACCOUNTCUSTOMFIELD");
                HashMap additionalResDetails = new HashMap();
                if (location != null) {
                    additionalResDetails.put("LOCATION", location);
                }
                if (dept != null) {
                    additionalResDetails.put("DEPARTMENT", dept);
                }
                // DNSNAME and RESOURCEURL are always present, with an empty string when absent.
                // The other keys are added only when supplied.
                if (dnsName != null) {
                    additionalResDetails.put("DNSNAME", dnsName);
                } else {
                    additionalResDetails.put("DNSNAME", "");
                }
                if (domainName != null) {
                    additionalResDetails.put("DOMAINNAME", domainName);
                }
                if (resourceUrl != null) {
                    additionalResDetails.put("RESOURCEURL", resourceUrl);
                } else {
                    additionalResDetails.put("RESOURCEURL", "");
                }
                if(resourceDesc != null){
                    additionalResDetails.put("RESOURCEDESCRIPTION", resourceDesc);
                }
                if (resCustFieldMap != null && resCustFieldMap.size() != 0) {
                    additionalResDetails.put("RESOURCECUSTOMFIELD", resCustFieldMap);
                }
                if (accountCustFieldMap != null && accountCustFieldMap.size() != 0) {
                    additionalResDetails.put("ACCOUNTCUSTOMFIELD", accountCustFieldMap);
                }
                if (isPrivateKeyEnabled != null) {
                    additionalResDetails.put("ISPRIVATEKEYENABLED", isPrivateKeyEnabled);
                }
                if (resPasswordPolicy != null) {
                    additionalResDetails.put("RESOURCEPASSWORDPOLICY", resPasswordPolicy);
                }
                if (accPasswordPolicy != null) {
                    additionalResDetails.put("ACCOUNTPASSWORDPOLICY", accPasswordPolicy);
                }
                // A blank OWNERNAME counts as absent. When an owner is named, three checks run in
                // order. First, the API user must be allowed to set owners, and a refusal is
                // audited. Next, the owner must exist, where null or 0 means unknown. Last, the
                // owner must hold Resource_Add.
                if (ownerName != null && !ownerName.trim().equals("")) {
                    if (!PMPAPIUtils.isOwnerNameEnabledForApiUser(userId)) {
                        String message = PMPAPIConstants.USER_NOT_PERMITTED + " - " + I18NUserUtil.getMsg("java.AccessControlAction.You_are_not_allowed_to_access");
                        PersistenceHandler.userAudit(I18NUserUtil.getMsg("java.CustomImportResourcesAction.Not_Applicable"), userName, ipAddress, AuditConstants.accessForbidden, I18NUtil.getMsg("java.AccessControlAction.Access_to_this_view_has_been_forbidden"));
                        return PMPAPIUtil.getInstance().getResponse(isJson, operationName, message, false);                                    
                    }
                    ownerId = PersistenceHandler.getUserId(ownerName);
                    if (ownerId == null || ownerId.equals(new Long(0))) {
                        String message = I18NUserUtil.getMsg("java.PMPAPIUtils.ERROR_Resource_addition_failed") + " - " + I18NUserUtil.getMsg("java.AddResourceAction.No_Owner_Exists", ownerName);
                        return PMPAPIUtil.getInstance().getResponse(isJson, operationName, message, false);
                    }
                    if (!PMPUserUtil.isUserWithFeatureRole(ownerId, Roles.FeatureRole.get("Resource_Add").roleName)) {
                        String message = I18NUserUtil.getMsg("java.PMPAPIUtils.ERROR_Resource_addition_failed") + " - " + I18NUserUtil.getMsg("java.AddResourceAction.No_Owner_Exists_Action", ownerName);
                        return PMPAPIUtil.getInstance().getResponse(isJson, operationName, message, false);
                    }
                }
                // The resource is created on behalf of the named owner; the API user is kept for auditing
                if (ownerId != null) {
                    // From here userId and userName refer to the owner, so the existing-resource
                    // access check and the static group addition both run with the owner's id. The
                    // API user's name is kept in APIUSERNAME so it can be restored for auditing.
                    request.setAttribute("OWNERNAMEUSERID", ownerId);
                    additionalResDetails.put("APIUSERNAME", userName);
                    isOwnerTransfer = true;
                    userName = ownerName;
                    userId = ownerId;
                }
                Map resultMap = new HashMap();
                // An existing name is accepted only as a new account on that resource.
                // getAccountStatus must return true, the type must match the stored OS type, and
                // the effective user needs complete access; otherwise the request fails as already
                // existing. isResourceExists is reused below to decide the success text.
                boolean isResourceExists = PersistenceHandler.isResourceExists(resourceName);
                if (resourceName != null && !"".equals(resourceName.trim()) && isResourceExists) {
                    boolean isAccountValid = PersistenceHandler.getAccountStatus(resourceName, accName);
                    if (!isAccountValid || !resType.equals(PersistenceHandler.getOSType(resourceName)) || !AuthorizationUtil.isResourceAccessible(userId, "complete", PersistenceHandler.getResourceId(resourceName, null))) {
                        String message = I18NUserUtil.getMsg("java.PMPAPIUtils.ERROR_Resource_addition_failed") + " - " + I18NUserUtil.getMsg("java.AddResourceAction.Resource_already_Exists");
                        return PMPAPIUtil.getInstance().getResponse(isJson, operationName, message, false);
                    }
                }
                
                // A null or empty password is passed on as "".
                if (newPassword != null && !newPassword.equals("")) {
                    resultMap = PMPAPIUtils.createResource(resourceName, resType, accName, newPassword, description, userName, ipAddress, additionalResDetails, requestFrom, clientType);
                } else {
                    resultMap = PMPAPIUtils.createResource(resourceName, resType, accName, "", description, userName, ipAddress, additionalResDetails, requestFrom, clientType);
                }
                String message = PMPAPIConstants.PASSWORD_SUCCESS_MESSAGE;
                // resultCode 0 means success. The map must carry resultCode, because unboxing a
                // missing value throws NullPointerException.
                if ((Integer) resultMap.get("resultCode") != 0) {
                    message = PMPAPIConstants.RESOURCE_ADDITION_FAILED_MESSAGE + " - " + (String) resultMap.get("message");
                    // On failure the message names the owner, and then userName is switched back,
                    // so the failure is audited under the API user.
                    if (isOwnerTransfer) {
                        message += " " + I18NUtil.getMsg("to") + " " + PMPUtils.getUserAuditName(userName) + "(" + I18NUtil.getMsg("java.GeneralTransformer.Login_name_") + userName + ")";
                        userName = (String) additionalResDetails.get("APIUSERNAME");
                        message += " " + I18NUtil.getMsg("java.PMPAPIUtils.Added_through_API_user") + " " + PMPUtils.getUserAuditName(userName) + "(" + userName + ")";
                    }
                    PersistenceHandler.resourceAudit(resourceName, I18NUtil.getMsg("java.AddAccountAction.NA"), userName, ipAddress, AuditConstants.resourceAdditionFailed, message);
                    return PMPAPIUtil.getInstance().getResponse(isJson, operationName, message, false);
                }
                message = (String) resultMap.get("message");
                // userName is switched back to the API user here, but userId stays the owner. The
                // static group addition below therefore uses the owner's id with the API user's
                // name.
                if (isOwnerTransfer) {
                    message += " " + I18NUtil.getMsg("to") + " " + PMPUtils.getUserAuditName(userName) + "(" + I18NUtil.getMsg("java.GeneralTransformer.Login_name_") + userName + ")";
                    userName = (String) additionalResDetails.get("APIUSERNAME");
                    message += " " + I18NUtil.getMsg("java.PMPAPIUtils.Added_through_API_user") + " " + PMPUtils.getUserAuditName(userName) + "(" + userName + ")";
                }
                // The account-addition note is appended only when the resource did not exist
                // before this call.
                if (!isResourceExists) {
                    message += ". " + I18NUserUtil.getMsg("java.PMPAPIutils.Resource_User_Account_Addition", accName, resourceName);
                }
                boolean isStaticGroupAllowed = true;
                // When PICKINDIVIDUALLY is "criteria", static groups are not used, and any
                // RESOURCEGROUPNAME is ignored without an error.
                String isPickIndividually = PMPUtils.getConfiguration("PICKINDIVIDUALLY");
                if (isPickIndividually != null && "criteria".equals(isPickIndividually)) {
                    isStaticGroupAllowed = false;
                }
                if (isStaticGroupAllowed) {
                    if (resourceGroupName != null && !"".equals(resourceGroupName)) {
                        String retStr = PMPAPIUtils.addResourceToStaticResourceGroup(resourceName, userId, resourceGroupName, userName, ipAddress);
                        // The resource and account created above remain in place. Only the
                        // response reports failure when the group already exists.
                        if (retStr != null && retStr.equals("GROUP_ALREADY_EXISTS")) {
                            message = PMPAPIConstants.CREATE_RESOURCE_RESOURCEGROUP_ADDITION_FAILURE_MESSAGE;
                            return PMPAPIUtil.getInstance().getResponse(isJson, operationName, message, false);
                        } else {
                            message += ". " + I18NUserUtil.getMsg("java.UserSharingUtil.addResourceToResourceGroup.ResourceAddedSuccessfully", resourceGroupName);
                        }

                    }
                }
                // The ids are returned only when creation reported a resourceId. ACCOUNTID is
                // included when present.
                if (resultMap.containsKey("resourceId") && resultMap.get("resourceId") != null) {
                    HashMap resourceIdDetailMap = new HashMap();
                    resourceIdDetailMap.put("resourceId", resultMap.get("resourceId"));
                    if (resultMap.containsKey("ACCOUNTID")) {
                        resourceIdDetailMap.put("ACCOUNTID", resultMap.get("ACCOUNTID"));
                    }
                    return PMPAPIUtil.getInstance().getResponse(isJson, operationName, resourceIdDetailMap, resourceUrl, message);
                } else {
                    return PMPAPIUtil.getInstance().getResponse(isJson, operationName, message, true);
                }
            }
            else{
                // A caller without Resource_Add gets an access-forbidden audit entry and a
                // not-permitted response.
                String message = PMPAPIConstants.USER_NOT_PERMITTED + " - " + I18NUserUtil.getMsg("java.AccessControlAction.You_are_not_allowed_to_access");
                PersistenceHandler.userAudit(I18NUserUtil.getMsg("java.CustomImportResourcesAction.Not_Applicable"), userName, ipAddress, AuditConstants.accessForbidden, I18NUtil.getMsg("java.AccessControlAction.Access_to_this_view_has_been_forbidden"));
                return PMPAPIUtil.getInstance().getResponse(isJson, operationName, message, false);                
            }
        }
       
    }
    
    /**
     * REST API that returns the resource id and account id for the given
     * resource name and account name. The output format (json or xml) is taken
     * from the path. On success the response contains the resource and account
     * id; on failure it contains the error reason.
     *
     * @param outputFormatParam
     * @param resName -Name of the resource
     * @param accName -Name of the account
     * @param inputData -Optional JSON input
     * @return String (XML or JSON)
     * @throws PMPAPIException
     * @throws Exception
     */
    @GET
    @Path("/resourcename/{resourcename}/accounts/accountname/{accountname}")
    public String getResourceIdAccountId(@PathParam("outputformat") String outputFormatParam, @PathParam("resourcename") String resName, @PathParam("accountname") String accName, @QueryParam("INPUT_DATA") String inputData) throws PMPAPIException, Exception {
        // Resource and account names come from the path here; the other route takes them as query
        // parameters.
        return getResIdAccId(inputData, outputFormatParam, resName, accName);
    }

    @GET
    @Path("/getResourceIdAccountId")
    public String getResourceIdAndAccountId(@PathParam("outputformat") String outputFormatParam, @QueryParam("RESOURCENAME") String resName, @QueryParam("ACCOUNTNAME") String accName, @QueryParam("INPUT_DATA") String inputData) throws PMPAPIException, Exception {
        return getResIdAccId(inputData, outputFormatParam, resName, accName);
    }

    /**
     * INPUT_DATA is optional, and a malformed value gives a JSON format error.
     */
    private String getResIdAccId(String inputData, String outputFormatParam, String resName, String accName) throws PMPAPIException, Exception {
        String operationName = "GET_RESOURCEACCOUNTID";
        String requestUrl = "";
        Element inputXML = null;
        JSONObject jsonObj = null;
        if (inputData != null) {
            try {
                jsonObj = new JSONObject(inputData.trim());
            } catch (Exception ex) {
                return PMPAPIUtil.getInstance().getResponse(true, PMPAPIConstants.INPUT_FORMAT_ERROR, PMPAPIConstants.INPUT_FORMAT_ERROR_MESSAGE, false);
            }
        }
        boolean isJson = false;
        if (outputFormatParam.trim().equals("json")) {
            isJson = true;
        }
        if (jsonObj != null || inputXML != null) {
            PMPAPIUtil.getInstance().getAsProperties(true, jsonObj, inputXML, "Details");
        }
        Long userId = Long.parseLong((String) request.getAttribute("LOGGEDINUSERID"));
        // PASSWDID is used only for the ownership check and is removed before the map is returned.
        // A caller who does not own the password gets the same "not found" text as for a missing
        // resource.
        Map outputDataHash = PMPAPIPasswordUtil.getInstance().getResourceAccountDetails(resName, accName);
        Long passwdId = (Long) outputDataHash.get("PASSWDID");

        boolean isOwner = PasswordUtils.isPasswordOwner(passwdId, userId);
        String message = PMPAPIConstants.RESOURCEACCOUNTNAME_SUCCESS_MESSAGE;
        if (isOwner) {
            outputDataHash.remove("PASSWDID");
            if (outputDataHash == null || outputDataHash.size() == 0) {
                if (outputDataHash != null) {
                    message = PMPAPIConstants.USER_NOT_PERMITTED + " - " + I18NUserUtil.getMsg("java.PMPAPIConstants.Resource_Not_Found");
                } else {
                    message = PMPAPIConstants.RESOURCEACCOUNTNAME_FAILURE_MESSAGE;
                }
                return PMPAPIUtil.getInstance().getResponse(true, operationName, message, false);
            } else {
                // The success response is always JSON, whatever the output format in the path.
                return PMPAPIJSONUtil.getInstance().getJSONResponse(operationName, outputDataHash, requestUrl, message);
            }

        } else {
            message = PMPAPIConstants.USER_NOT_PERMITTED + " - " + I18NUserUtil.getMsg("java.PMPAPIConstants.Resource_Not_Found");
            return PMPAPIUtil.getInstance().getResponse(isJson, operationName, message, false);
        }
    }

    
}
