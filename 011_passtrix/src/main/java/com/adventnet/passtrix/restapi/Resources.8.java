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
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.Properties;

import javax.servlet.http.HttpServletRequest;
import javax.ws.rs.FormParam;
import javax.ws.rs.PUT;
import javax.ws.rs.Path;
import javax.ws.rs.PathParam;
import javax.ws.rs.core.Context;
import org.json.JSONObject;
import org.w3c.dom.Element;

/**
 * REST endpoints for resources. The editResource handler validates input, checks
 * permissions and updates a resource.
 */
@Path("/{outputformat}/v1/resources")
public class Resources {

    @Context
    HttpServletRequest request;

    @PUT
    @Path("/{resourceid}")
    public String editResource(@PathParam("outputformat") String outputformat, @PathParam("resourceid") Long resourceid, @FormParam("INPUT_DATA") String input) throws PMPAPIException, Exception {
        String operation = "EDIT RESOURCE";
        String message = null;
        Properties detailsProp = new Properties();
        Element inputXML = null;
        JSONObject jsonObj = null;
        // Throws NumberFormatException if the attribute is missing or not numeric.
        Long userId = Long.parseLong((String) request.getAttribute("LOGGEDINUSERID"));
        String remoteIpAddress = ClientUtil.getRemoteHost(request);
        String userName = PMPUtils.getUserName(userId);
        boolean isJSON = false;
        boolean isValidate = false;
        boolean isValidInput = false;
        boolean isOwner = false;
        Long ownerId = null;
        ArrayList resourceList = null;
        boolean isSlave = ClientUtil.isSlave();
        boolean isMSSQLSlave = ClientUtil.isMSSQLSlave();
        // Edits are refused outright on slave and MSSQL slave servers.
        if (!isSlave && !isMSSQLSlave) {

            if (input != null) {
                try {
                    // true when the input holds harmful content
                    isValidInput = PMPAPIUtil.getInstance().validateXSSInput(input, userName, remoteIpAddress);
                    if (isValidInput) {
                        return PMPAPIUtil.getInstance().getResponse(true, PMPAPIConstants.INPUT_FORMAT_ERROR, AuditConstants.harmfulContentEntered, false);
                    }
                    jsonObj = new JSONObject(input.trim());
                } catch (Exception ex) {
                    return PMPAPIUtil.getInstance().getResponse(true, PMPAPIConstants.INPUT_FORMAT_ERROR, PMPAPIConstants.INPUT_FORMAT_ERROR_MESSAGE, false);
                }
            }
            if (jsonObj != null || inputXML != null) {
                detailsProp = PMPAPIUtil.getInstance().getAsProperties(true, jsonObj, inputXML, "Details");
            }

            // Null input reaches this point with no parsed object. Parse failures and harmful
            // input have already returned.
            if (jsonObj == null) {
                return PMPAPIUtil.getInstance().getResponse(true, PMPAPIConstants.INPUT_FORMAT_ERROR, PMPAPIConstants.INPUT_FORMAT_ERROR_MESSAGE, false);
            }
            // Only "json" (after trimming) selects JSON output. Responses sent before this point
            // always use JSON.
            if (outputformat.trim().equals("json")) {
                isJSON = true;
            }
            String resName = PersistenceHandler.getResourceName(resourceid);
            if (resName == null) {
                return PMPAPIUtil.getInstance().getResponse(isJSON, operation, PMPAPIConstants.RESOURCENOTFOUND_MESSAGE, isValidate);
            }

            // --------- Check whether the user has permission to edit resources ----------------
            if (PMPUserUtil.isUserWithFeatureRole(userId, Roles.FeatureRole.get("Resource_Edit").roleName)) {
                // Overwrites any LOGGEDINUSERID sent in the input with the authenticated user's
                // id.
                detailsProp.setProperty("LOGGEDINUSERID", (String) request.getAttribute("LOGGEDINUSERID"));
                String resourceName = detailsProp.getProperty("RESOURCENAME");
                String location = detailsProp.getProperty("LOCATION");
                String dnsName = detailsProp.getProperty("DNSNAME");
                 String ownerName = detailsProp.getProperty("OWNERNAME");
                String resourceUrl = detailsProp.getProperty("RESOURCEURL");
                if (resourceUrl != null && !"".equals(resourceUrl.trim())) {
                    // The URL pattern is enforced only when a non-blank URL is supplied. A missing
                    // or blank URL is passed on unchecked.
                    if (!ClientUtil.validateInput("^(ht|f)tp(s?)\\:\\/\\/[-.\\w]*(\\/?)([a-zA-Z0-9\\-\\.\\?\\,\\:\\'\\/\\\\\\+=&amp;%\\$#_@]*)?$", resourceUrl)) {
                        return PMPAPIUtil.getInstance().getResponse(true, PMPAPIConstants.INPUT_FORMAT_ERROR, AuditConstants.urlPatternMissmatch, isValidate);
                    }
                }
                String dept = detailsProp.getProperty("DEPARTMENT");
                String resourceDesc = detailsProp.getProperty("RESOURCEDESCRIPTION");
                String resourceType = detailsProp.getProperty("RESOURCETYPE");
                String resPasswordPolicy = detailsProp.getProperty("RESOURCEPASSWORDPOLICY");
                String newSyncType = "none";
                boolean isSuperAdmin = false;
                //Resource Custom Field Starts  
                JSONObject JSONobj = jsonObj.getJSONObject("operation");
                JSONObject detailsObj = JSONobj.getJSONObject("Details");
                PMPAPIJSONUtil PMPAPIJSONUtil = com.adventnet.passtrix.mobileapi.PMPAPIJSONUtil.getInstance();
                Map resCustFieldMap = PMPAPIJSONUtil.getMapFromJsonArray(detailsObj, "RESOURCECUSTOMFIELD");
                //Resource Custom Field Ends

                // ---- A given but blank owner name is rejected
                if (ownerName != null && ownerName.trim().equals("")) {
                    message = I18NUserUtil.getMsg("java.PMPAPIUtils.ERROR_Resource_modification_failed") + " - " + I18NUserUtil.getMsg("java.AddResourceAction.No_Owner_Exists", ownerName);
                    return PMPAPIUtil.getInstance().getResponse(isJSON, operation, message, isValidate);
                }

                if (ownerName != null && !ownerName.trim().equals("")) {
                    // Setting an owner needs a separate API-user permission beyond Resource_Edit,
                    // and a refusal is audited as forbidden access.
                    if (!PMPAPIUtils.isOwnerNameEnabledForApiUser(userId)) {
                        message = PMPAPIConstants.USER_NOT_PERMITTED + " - " + I18NUserUtil.getMsg("java.AccessControlAction.You_are_not_allowed_to_access");
                        PersistenceHandler.userAudit(I18NUserUtil.getMsg("java.CustomImportResourcesAction.Not_Applicable"), userName, remoteIpAddress, AuditConstants.accessForbidden, I18NUtil.getMsg("java.AccessControlAction.Access_to_this_view_has_been_forbidden"));
                        return PMPAPIUtil.getInstance().getResponse(isJSON, operation, message, isValidate);
                    }

                    ownerId = PersistenceHandler.getUserId(ownerName);
                    isOwner = true;

                    // A returned id of zero is treated the same as no such user.
                    if (ownerId == null || ownerId.equals(new Long(0L))) {
                        message = I18NUserUtil.getMsg("java.AuditConstants.Resource_Modification_Failed") + " - " + I18NUserUtil.getMsg("java.AddResourceAction.No_Owner_Exists", ownerName);
                        return PMPAPIUtil.getInstance().getResponse(isJSON, operation, message, isValidate);
                    }

                    // The new owner must hold the Resource_Add feature role.
                    if (!(PMPUserUtil.isUserWithFeatureRole(ownerId, Roles.FeatureRole.get("Resource_Add").roleName))) {
                        message = I18NUserUtil.getMsg("java.AuditConstants.Resource_Modification_Failed") + " - " + I18NUserUtil.getMsg("java.AddResourceAction.No_Owner_Exists_Action", ownerName);
                        return PMPAPIUtil.getInstance().getResponse(isJSON, operation, message, isValidate);
                    }
                }
                if (ResourceUtils.isSuperAdmin(userId)) {
                    isSuperAdmin = true;
                }

                // --------- Check whether the user has access to this resource ------------
                boolean isResourceAccessible = AuthorizationUtil.isResourceAccessible(userId, "complete", resourceid);

                // Super admins bypass the per-resource "complete" access check.
                if (isSuperAdmin || isResourceAccessible) {
                    if (resourceName == null || resourceName.trim().equals("")) {
                        message = I18NUserUtil.getMsg("java.AuditConstants.Resource_Modification_Failed") + " - " + I18NUserUtil.getMsg("java.PMPAPIUtils.Resource_name");
                        PersistenceHandler.resourceAudit("", I18NUtil.getMsg("java.AddAccountAction.NA"), userName, remoteIpAddress, AuditConstants.resourceModificationFailed, message);
                        return PMPAPIUtil.getInstance().getResponse(isJSON, operation, message, isValidate);
                    }
                    if (PersistenceHandler.isResourceExists(resourceName)) {
                        // A name that already exists is accepted only if it belongs to this same
                        // resource, so a resource can keep its own name but not take another's.
                        if (!PersistenceHandler.getResourceId(resourceName, null).equals(resourceid)) {
                            message = I18NUserUtil.getMsg("java.AuditConstants.Resource_Modification_Failed") + " - " + I18NUserUtil.getMsg("java.AddResourceAction.Resource_already_Exists");
                            PersistenceHandler.resourceAudit(resourceName, I18NUtil.getMsg("java.AddAccountAction.NA"), userName, remoteIpAddress, AuditConstants.resourceModificationFailed, message);
                            return PMPAPIUtil.getInstance().getResponse(isJSON, operation, message, isValidate);
                        }
                    }

                    String oldOsType = PersistenceHandler.getOSType(resourceid);

                    if (resourceType != null) {
                        // Once any RESOURCETYPE is given, a resource that is already a certificate
                        // type is refused, even if the requested type is the same. Otherwise no
                        // resource may be switched to a certificate type. Both refusals are
                        // audited before returning.
                        if (ResourceUtils.isCertificateType(oldOsType)) {
                            message = I18NUtil.getMsg("java.api.edit_resource.Certificate_type_not_allowed");
                            PersistenceHandler.resourceAudit(resourceName, I18NUtil.getMsg("java.AddAccountAction.NA"), userName, remoteIpAddress, AuditConstants.resourceModified, message);
                            return PMPAPIUtil.getInstance().getResponse(isJSON, operation, message, isValidate);
                        } else if (ResourceUtils.isCertificateType(resourceType)) {
                            message = I18NUtil.getMsg("java.api.edit_resource.cannot_change_type");
                            PersistenceHandler.resourceAudit(resourceName, I18NUtil.getMsg("java.AddAccountAction.NA"), userName, remoteIpAddress, AuditConstants.resourceModified, message);
                            return PMPAPIUtil.getInstance().getResponse(isJSON, operation, message, isValidate);
                        }
                        newSyncType = ResourceUtils.getSyncType(resourceType);
                        // SYNCTYPE ends up as "none" when no type was given, and null when the new
                        // type has no sync type or equals the current one. So only a real change
                        // to a syncable type passes a sync type on.
                        if ("none".equals(newSyncType) || oldOsType.equals(resourceType)) {
                            newSyncType = null;
                        }
                    }

                    // Values here may be null: OSTYPE is null when RESOURCETYPE is absent, and
                    // SYNCTYPE can be null as set above.
                    HashMap<String, String> osDetails = new HashMap();
                    osDetails.put("OSTYPE", resourceType);
                    osDetails.put("OLDOSTYPE", oldOsType);
                    osDetails.put("SYNCTYPE", newSyncType);
                    // Returns null on success, or an error message that is audited and sent back.
                    message = PMPAPIUtils.editResource(resourceid, resourceName, resourceDesc, dnsName, location, dept,resourceUrl, remoteIpAddress, isOwner, osDetails, resPasswordPolicy, (HashMap) resCustFieldMap, userName);
                    if (message == null) {
                        message = I18NUserUtil.getMsg("java.EditResource.Resource__sysName_modified_successfuly", new String[]{resourceName});
                        PersistenceHandler.resourceAudit(resourceName, I18NUtil.getMsg("java.AddAccountAction.NA"), userName, remoteIpAddress, AuditConstants.resourceModified, message);
                        // Only the success path passes true as the last argument; every other
                        // response passes isValidate, which stays false.
                        return PMPAPIUtil.getInstance().getResponse(isJSON, operation, message, true);
                    } else {
                        PersistenceHandler.resourceAudit(resourceName, I18NUtil.getMsg("java.AddAccountAction.NA"), userName, remoteIpAddress, AuditConstants.resourceModificationFailed, message);
                        return PMPAPIUtil.getInstance().getResponse(isJSON, operation, message, isValidate);
                    }
                } else {
                    // --------- Audit entry for Forbidden Access --------------
                    message = PMPAPIConstants.USER_NOT_PERMITTED + " - " + I18NUserUtil.getMsg("java.Resources.resources_doesn't_exist") + " " + I18NUserUtil.getMsg("jsp.admin.users.CreateAPIUser.or") + " " + I18NUserUtil.getMsg("java.Resources.user_doesn't_have_permission");
                    PersistenceHandler.userAudit(I18NUserUtil.getMsg("java.CustomImportResourcesAction.Not_Applicable"), userName, remoteIpAddress, AuditConstants.accessForbidden, message);
                }


            } else {
                // --------- Audit entry for Forbidden Access --------------
                message = PMPAPIConstants.USER_NOT_PERMITTED + " - " + I18NUserUtil.getMsg("java.AccessControlAction.You_are_not_allowed_to_access");
                PersistenceHandler.userAudit(I18NUserUtil.getMsg("java.CustomImportResourcesAction.Not_Applicable"), userName, remoteIpAddress, AuditConstants.accessForbidden, I18NUtil.getMsg("java.AccessControlAction.Access_to_this_view_has_been_forbidden"));
            }
            // Reached only after one of the forbidden-access branches. Message carries the reason
            // that was audited.
            return PMPAPIUtil.getInstance().getResponse(isJSON, operation, message, isValidate);
        } else {
            return PMPAPIUtil.getInstance().getResponse(true, operation, I18NUserUtil.getMsg("java.GeneralTransformer.Operation_is_not_allowed_in"), false);
        }
    }

}
