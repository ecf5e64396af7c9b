package com.adventnet.passtrix.restapi;
import com.adventnet.passtrix.AuditConstants;
import com.adventnet.passtrix.I18NUserUtil;
import com.adventnet.passtrix.MSPUtil;
import com.adventnet.passtrix.PMPThreadLocal;
import com.adventnet.passtrix.PMPUtils;
import com.adventnet.passtrix.PersistenceHandler;
import com.adventnet.passtrix.ResourceUtils;
import com.adventnet.passtrix.client.util.ClientUtil;
import com.adventnet.passtrix.mobileapi.PMPAPIConstants;
import com.adventnet.passtrix.mobileapi.PMPAPIJSONUtil;
import com.adventnet.passtrix.mobileapi.PMPAPIUtil;
import com.adventnet.passtrix.organization.OrganizationUtil;
import com.adventnet.passtrix.resourcetype.ResourceTypeUtil;
import com.adventnet.passtrix.role.Roles;
import com.adventnet.passtrix.role.util.PMPUserUtil;
import com.adventnet.passtrix.security.AuthorizationUtil;
import com.adventnet.passtrix.utils.I18NUtil;
import com.adventnet.passtrix.utils.PMPAPIUtils;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.servlet.http.HttpServletRequest;
import javax.ws.rs.GET;
import javax.ws.rs.Path;
import javax.ws.rs.PathParam;
import javax.ws.rs.QueryParam;
import javax.ws.rs.core.Context;
import javax.ws.rs.core.Response;
import org.json.JSONArray;
import org.json.JSONObject;

@Path("/{outputformat}/v1/resources")
public class Resources {
    private static Logger logger = Logger.getLogger(Resources.class.getName());

    @Context
    HttpServletRequest request;

    @GET
    @Path("/resourcetypes")
    public Response getAllResourceTypes(@PathParam("outputformat") String outputFormat, @QueryParam("INPUT_DATA") String inputData) throws Exception {
        String operationName = "GET RESOURCE TYPES";
        String requestUrl = "";
        boolean isJson = false;
        if ("json".equals(outputFormat.trim())) {
            isJson = true;
        }
        // LOGGEDINUSERID must already be on the request as a numeric String. If it is missing or
        // not numeric, parsing throws before any response is built.
        Long loggedinUserId = Long.parseLong((String) request.getAttribute("LOGGEDINUSERID"));
        String loginUser = PMPUtils.getUserName(loggedinUserId);
        String ipAddress = ClientUtil.getRemoteHost(request);
        String orgLoginUrlName = request.getHeader("orgName");
        JSONObject jsonObj = null;
        String message = I18NUserUtil.getMsg("java.api.Resource_Type_Fetch_Failed");
        Map outputDataHash = new LinkedHashMap();
        // With MSP on and an orgName header, the organization is switched from the header.
        // Otherwise the name comes from the organization already set on the thread, if any.
        if (MSPUtil.isMSPEnabled && orgLoginUrlName != null) {
            try {
                outputDataHash.put("ORGANIZATIONNAME", orgLoginUrlName);
                boolean isOrgSet = PMPAPIUtil.setorgFromHeader(loggedinUserId, orgLoginUrlName);
                // A false result means the user may not use that organization, so the request
                // stops with 401 before the input is read.
                if (isOrgSet == false) {
                    message = I18NUserUtil.getMsg("java.api.you_are_not_allowed_to_access_this_organization");
                    String output = PMPAPIUtil.getInstance().getResponse(true, operationName, message, false);
                    return Response.status(Response.Status.UNAUTHORIZED).entity(output).build();
                }

            } catch (Exception e) {
                // Any failure while applying the header organization is answered as a missing
                // organization name with 400.
                message = I18NUserUtil.getMsg("jsp.admin.organizations.Please_Enter_Org_Name");
                logger.log(Level.INFO, message + " :: " + e);
                String output = PMPAPIUtil.getInstance().getResponse(true, operationName, message, false);
                return Response.status(Response.Status.BAD_REQUEST).entity(output).build();
            }
        } else {
            String orgId = PMPThreadLocal.getOrganization();
            if (orgId != null) {
                orgLoginUrlName = OrganizationUtil.getOrganizationName(Long.parseLong(orgId));
                outputDataHash.put("ORGANIZATIONNAME", orgLoginUrlName);
            }

        }
        if (inputData != null) {
            try {
                // The XSS check runs on the raw text before trimming and parsing. A hit returns
                // 400 without attempting to parse.
                boolean isXssInput = PMPAPIUtil.getInstance().validateXSSInput(inputData, loginUser, ipAddress);
                if (isXssInput) {
                    String output = PMPAPIUtil.getInstance().getResponse(true, PMPAPIConstants.INPUT_FORMAT_ERROR, AuditConstants.harmfulContentEntered, false);
                    return Response.status(Response.Status.BAD_REQUEST).entity(output).build();
                }
                inputData = inputData.trim();
                jsonObj = new JSONObject(inputData);
            } catch (Exception ex) {
                String output = PMPAPIUtil.getInstance().getResponse(true, PMPAPIConstants.INPUT_FORMAT_ERROR, PMPAPIConstants.INPUT_FORMAT_ERROR_MESSAGE, false);
                message = PMPAPIConstants.INPUT_FORMAT_ERROR_MESSAGE;
                logger.log(Level.INFO, message + " :: " + ex);
                return Response.status(Response.Status.BAD_REQUEST).entity(output).build();
            }

        }

        // The permission check runs after input validation, so malformed or harmful INPUT_DATA
        // gets 400 even from a user without any of the roles below.
        String auditTableName = MSPUtil.getAuditTableName();
        // Holding any one of the three feature roles is enough. The request is refused only when
        // all three are absent.
        if (!PMPUserUtil.isUserWithFeatureRole(loggedinUserId, Roles.FeatureRole.get("Resource_Add").roleName)
                && !PMPUserUtil.isUserWithFeatureRole(loggedinUserId, Roles.FeatureRole.get("Resource_Edit").roleName) && !PMPUserUtil.isUserWithFeatureRole(loggedinUserId, Roles.FeatureRole.get(
                        "ResourceType").roleName)) {
            message = PMPAPIConstants.USER_NOT_PERMITTED + " - " + I18NUserUtil.getMsg("java.AccessControlAction.You_are_not_allowed_to_access");
            PersistenceHandler.userAudit(I18NUserUtil.getMsg("java.CustomImportResourcesAction.Not_Applicable"), loginUser, ipAddress, AuditConstants.accessForbidden, I18NUtil.getMsg("java.AccessControlAction.Access_to_this_view_has_been_forbidden"), null, auditTableName, 3);
            String output = PMPAPIUtil.getInstance().getResponse(isJson, operationName, message, false);
            return Response.status(Response.Status.UNAUTHORIZED).entity(output).build();
        }
        // Without INPUT_DATA, an empty array is passed on as the filter.
        JSONArray resTypeNames = new JSONArray();
        if (jsonObj != null) {
            try {
                // The expected shape is
                // {"operation":{"Details":{"RESOURCETYPE_CONTAINING":[...]}}}. A missing key or a
                // non-array value ends in 400.
                JSONObject operationObj = jsonObj.getJSONObject("operation");
                JSONObject detailsObj = operationObj.getJSONObject("Details");
                resTypeNames = detailsObj.getJSONArray("RESOURCETYPE_CONTAINING");
            } catch (Exception e) {
                String output = PMPAPIUtil.getInstance().getResponse(true, PMPAPIConstants.INPUT_FORMAT_ERROR, PMPAPIConstants.INPUT_FORMAT_ERROR_MESSAGE, false);
                message = PMPAPIConstants.INPUT_FORMAT_ERROR_MESSAGE;
                logger.log(Level.INFO, message + " :: " + e);
                return Response.status(Response.Status.BAD_REQUEST).entity(output).build();
            }
        }

        try {

            Map resTypeDetails = ResourceTypeUtil.getResourceTypeDetailsApi(resTypeNames);

            // An empty result is reported as 400 rather than 200 with an empty list.
            if (!resTypeDetails.isEmpty()) {
                outputDataHash.put("RESOURCETYPES", resTypeDetails);
                message = I18NUserUtil.getMsg("java.api.Resource_Type_Fetch_Success");
                String output = PMPAPIJSONUtil.getInstance().getJSONResponse(operationName, outputDataHash, requestUrl, message);
                return Response.status(Response.Status.OK).entity(output).build();
            } else {
                message = I18NUserUtil.getMsg("pmp.vct.emp.No_ResourceType_Found");
                String output = PMPAPIUtil.getInstance().getResponse(true, operationName, message, false);
                return Response.status(Response.Status.BAD_REQUEST).entity(output).build();
            }
        } catch (Exception e) {
            message = I18NUserUtil.getMsg("java.api.Resource_Type_Fetch_Failed");
            logger.log(Level.INFO, message + " :: " + e);
            String output = PMPAPIUtil.getInstance().getResponse(true, operationName, message, false);
            return Response.status(Response.Status.INTERNAL_SERVER_ERROR).entity(output).build();
        }
    }

    @GET
    @Path("{resourceId}/associatedGroups")
    public String getAssociatedGroups(@PathParam("outputformat") String outputFormat, @PathParam("resourceId") long resourceId) throws Exception {
        String operationName = "GET ASSOCIATED GROUPS";
        Long userId = Long.parseLong((String) request.getAttribute("LOGGEDINUSERID"));
        String ipAddress = ClientUtil.getRemoteHost(request);
        String userName = PMPUtils.getUserName(userId);
        String requestUrl = "associatedGroups";
        // The operation is refused on either kind of slave server. Only a non-slave server serves
        // it.
        if (!(ClientUtil.isSlave() || ClientUtil.isMSSQLSlave())) {
            if (PMPUserUtil.isUserWithFeatureRole(userId, Roles.FeatureRole.get("ResourceGroup").roleName)) {
                try {
                    boolean isResourceExist = ResourceUtils.isResourceExists(resourceId);
                    // Both existence and "complete" access are required. Either one failing gives
                    // the same not-found message, so the reply does not tell which one failed.
                    boolean isResourceAccessible = AuthorizationUtil.isResourceAccessible(userId, "complete", Long.valueOf(resourceId));
                    if (isResourceExist && isResourceAccessible) {
                        JSONArray groups = PMPAPIUtils.getAssociatedGroups(resourceId);
                        JSONObject associatedGroups = new JSONObject();
                        associatedGroups.put("ASSOCIATED GROUPS", groups);
                        JSONObject resultObj = PMPAPIJSONUtil.getInstance().getResultElement(operationName, "Success", I18NUserUtil.getMsg("java.restapi.resourceGroups.associatedGroupsFetched"));
                        resultObj.put("Details", associatedGroups);
                        PMPAPIJSONUtil.getInstance().wrapOperationObject(resultObj);
                        return PMPAPIJSONUtil.getInstance().wrapOperationObject(resultObj).toString();

                    } else {
                        return PMPAPIUtil.getInstance().getResponse(true, operationName, PMPAPIConstants.RESOURCENOTFOUND_MESSAGE, false);
                    }
                } catch (Exception e) {
                    // Any exception here is reported as an input-format error under the operation
                    // name "Failed".
                    return PMPAPIUtil.getInstance().getResponse(true, "Failed", PMPAPIConstants.INPUT_FORMAT_ERROR_MESSAGE, false);
                }
            } else {

                String message = PMPAPIConstants.USER_NOT_PERMITTED + " - " + I18NUserUtil.getMsg("java.AccessControlAction.You_are_not_allowed_to_access");
                // The refusal is audited before the not-permitted reply is returned.
                PersistenceHandler.userAudit(I18NUserUtil.getMsg("java.CustomImportResourcesAction.Not_Applicable"), userName, ipAddress, AuditConstants.accessForbidden, I18NUtil.getMsg("java.AccessControlAction.Access_to_this_view_has_been_forbidden"));
                return PMPAPIUtil.getInstance().getResponse(true, operationName, message, false);

            }
        } else {//slave scenario

            return PMPAPIUtil.getInstance().getResponse(true, operationName, I18NUserUtil.getMsg("java.GeneralTransformer.Operation_is_not_allowed_in"), false);
        }
    }

}
