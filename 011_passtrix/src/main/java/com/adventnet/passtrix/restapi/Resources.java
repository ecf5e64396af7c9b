package com.adventnet.passtrix.restapi;

import com.adventnet.passtrix.AuditConstants;
import com.adventnet.passtrix.I18NUserUtil;
import com.adventnet.passtrix.MSPUtil;
import com.adventnet.passtrix.PMPNotificationUtils;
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
import com.adventnet.passtrix.utils.I18NUtil;
import com.adventnet.passtrix.utils.PasswordUtils;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Map;
import java.util.Properties;
import java.util.Set;
import java.util.TreeSet;
import java.util.logging.Logger;

import javax.servlet.http.HttpServletRequest;
import javax.ws.rs.GET;
import javax.ws.rs.Path;
import javax.ws.rs.PathParam;
import javax.ws.rs.QueryParam;
import javax.ws.rs.core.Context;
import org.json.JSONObject;
import org.w3c.dom.Element;

/*
 * REST resource endpoints that list resources, list and read account
 * attributes, and fetch account passwords.
 */
@Path("/{outputformat}/v1/resources")
public class Resources {
    private static Logger logger = Logger.getLogger(Resources.class.getName());

    /**
     * The JAX-RS runtime injects the current request. Every endpoint reads the authenticated user
     * id from its LOGGEDINUSERID attribute.
     */
    @Context
    HttpServletRequest request;

    /**
     * This lets the request be supplied directly when the class is not created by the JAX-RS
     * runtime.
     */
    public void setRequest(HttpServletRequest request) {
        this.request = request;
    }

    @GET
    public String getResources(@PathParam("outputformat") String outputFormat,
                               @QueryParam("INPUT_DATA") String inputData)
            throws Exception {
        String operationName = "GET RESOURCES";
        String requestUrl = "";
        Properties detailsProp = new Properties();
        Element inputXML = null;
        JSONObject jsonObj = null;
        if (inputData != null) {
            try {
                jsonObj = new JSONObject(inputData.trim());
            } catch (Exception ex) {
                // Malformed INPUT_DATA is rejected before any other check, and the error is always
                // sent as JSON.
                return PMPAPIUtil.getInstance().getResponse(true, PMPAPIConstants.INPUT_FORMAT_ERROR, PMPAPIConstants.INPUT_FORMAT_ERROR_MESSAGE, false);
            }
        }
        // Without INPUT_DATA, detailsProp stays empty and holds only the keys set below.
        if (jsonObj != null || inputXML != null) {
            detailsProp = PMPAPIUtil.getInstance().getAsProperties(true, jsonObj, inputXML, "Details");
        }
        // Any VIEWTYPE sent in INPUT_DATA is overwritten here, so this endpoint always lists the
        // all-my-passwords view.
        detailsProp.setProperty("VIEWTYPE", "ALLMYPASSWORD");

        String message = PMPAPIConstants.RESOURCE_SUCCESS_MESSAGE;
        String viewType = detailsProp.getProperty("VIEWTYPE");
        // Only these four view types are accepted, compared without regard to case. Any other
        // value is rejected.
        if (viewType != null && !(viewType.equalsIgnoreCase("ALLMYPASSWORD") || (viewType.equalsIgnoreCase("FAVOURITEPASSWORD")) || (viewType.equalsIgnoreCase("RECENTLYACCESSEDPASSWORD")) || (viewType.equalsIgnoreCase("RECENTPASSWORD")))) {
            message = PMPAPIConstants.RESOURCE_FAILURE_MESSAGE2;
            return PMPAPIUtil.getInstance().getResponse(true, "GET_RESOURCES", message, false);
        } else if (viewType != null && (viewType.equalsIgnoreCase("WINDOWSRDPPASSWORD") || viewType.equalsIgnoreCase("LINUXSSHPASSWORD")) && (!PMPUserUtil.isUserWithFeatureRole(Long.parseLong((String) request.getAttribute("LOGGEDINUSERID")), Roles.FeatureRole.get("AutoLogon").roleName))) {
            message = PMPAPIConstants.USER_NOT_PERMITTED;
            return PMPAPIUtil.getInstance().getResponse(true, "GET_RESOURCES", message, false);
        }
        // The user id comes from the request attribute and is set after the INPUT_DATA properties
        // are read, so a client cannot supply its own LOGGEDINUSERID.
        detailsProp.setProperty("LOGGEDINUSERID", (String) request.getAttribute("LOGGEDINUSERID"));

        // Long.valueOf throws NumberFormatException if the LOGGEDINUSERID attribute was missing.
        Map outputDataHash = PMPAPIPasswordUtil.getInstance().getResourceMap(detailsProp, Long.valueOf(detailsProp.getProperty("LOGGEDINUSERID")), false);
        if (outputDataHash != null) {
            return PMPAPIJSONUtil.getInstance().iterateAndGetJSONResponse(operationName, outputDataHash, requestUrl, message);
        } else {
            message = PMPAPIConstants.RESOURCE_FAILURE_MESSAGE;
            return PMPAPIUtil.getInstance().getResponse(true, operationName, message, false);
        }
    }

    @GET
    @Path("/{resourceid}/accounts")
    public String getResourceAccountList(@PathParam("outputformat") String outputFormat,
                                         @PathParam("resourceid") Long resId,
                                         @QueryParam("INPUT_DATA") String inputData)
            throws PMPAPIException, Exception {
        String operationName = "GET RESOURCE ACCOUNTLIST";
        String requestUrl = "";
        Properties detailsProp = new Properties();
        Element inputXML = null;
        JSONObject jsonObj = null;
        if (inputData != null) {
            try {
                jsonObj = new JSONObject(inputData.trim());
            } catch (Exception ex) {
                return PMPAPIUtil.getInstance().getResponse(true, PMPAPIConstants.INPUT_FORMAT_ERROR, PMPAPIConstants.INPUT_FORMAT_ERROR_MESSAGE, false);
            }
        }
        if (jsonObj != null || inputXML != null) {
            detailsProp = PMPAPIUtil.getInstance().getAsProperties(true, jsonObj, inputXML, "Details");
        }
        detailsProp.setProperty("VIEWTYPE", "ALLMYPASSWORD");
        // These keys are set after the INPUT_DATA properties are read, so the authenticated user
        // and the path ids override any client-supplied values.
        detailsProp.setProperty("LOGGEDINUSERID", (String) request.getAttribute("LOGGEDINUSERID"));
        detailsProp.setProperty("RESOURCEID", resId.toString());

        Map outputDataHash = PMPAPIPasswordUtil.getInstance().getResourceAccountListMap(detailsProp);

        String message = PMPAPIConstants.RESOURCEDETAILS_SUCCESS_MESSAGE;
        // An empty map means the caller may not see the resource. A null map means the lookup
        // itself failed. Each case gets its own message.
        if (outputDataHash != null && outputDataHash.size() != 0) {
            return PMPAPIJSONUtil.getInstance().getJSONResponse(operationName, outputDataHash, requestUrl, message);
        } else {
            if (outputDataHash != null) {
                message = PMPAPIConstants.USER_NOT_PERMITTED + " - " + I18NUserUtil.getMsg("java.PMPAPIConstants.Resource_Not_Found");
            } else {
                message = PMPAPIConstants.RESOURCEDETAILS_FAILURE_MESSAGE;
            }
            return PMPAPIUtil.getInstance().getResponse(true, operationName, message, false);
        }
    }

    @GET
    @Path("/{resourceid}/accounts/{accountid}")
    public String getAccountAttributes(@PathParam("outputformat") String outputFormat,
                                       @PathParam("resourceid") Long resId,
                                       @PathParam("accountid") Long accId,
                                       @QueryParam("INPUT_DATA") String inputData)
            throws PMPAPIException, Exception {
        String operationName = "GET RESOURCE ACCOUNT DETAILS";
        String requestUrl = "";
        Properties detailsProp = new Properties();
        Element inputXML = null;
        JSONObject jsonObj = null;
        if (inputData != null) {
            try {
                jsonObj = new JSONObject(inputData.trim());
            } catch (Exception ex) {
                return PMPAPIUtil.getInstance().getResponse(true, PMPAPIConstants.INPUT_FORMAT_ERROR, PMPAPIConstants.INPUT_FORMAT_ERROR_MESSAGE, false);
            }
        }
        if (jsonObj != null || inputXML != null) {
            detailsProp = PMPAPIUtil.getInstance().getAsProperties(true, jsonObj, inputXML, "Details");
        }
        detailsProp.setProperty("VIEWTYPE", "ALLMYPASSWORD");
        // These keys are set after INPUT_DATA is read, so the path ids and the authenticated user
        // win over any values from the client.
        detailsProp.setProperty("LOGGEDINUSERID", (String) request.getAttribute("LOGGEDINUSERID"));
        detailsProp.setProperty("RESOURCEID", resId.toString());
        detailsProp.setProperty("ACCOUNTID", accId.toString());

        boolean isJson = false;
        // Only an exact "json" after trimming selects JSON. "JSON", "xml" or anything else
        // produces XML.
        if (outputFormat.trim().equals("json")) {
            isJson = true;
        }
        ArrayList resAccountIds = PMPNotificationUtils.getResAccountIds(resId);
        // A null id list skips the membership check. Otherwise the account must belong to the
        // resource in the path before anything else is looked up.
        if (resAccountIds != null && !(resAccountIds.contains(accId))) {
            return PMPAPIUtil.getInstance().getResponse(isJson, operationName, PMPAPIConstants.RESOURCENOTFOUND_MESSAGE, false);
        }
        Long passwdId = PersistenceHandler.getPasswordId(accId);
        Long userId = Long.parseLong((String) request.getAttribute("LOGGEDINUSERID"));
        // Only the owner of the account's password gets its attributes. Everyone else gets the
        // same not-permitted text as an empty result, which does not reveal whether the account
        // exists.
        boolean isOwner = PasswordUtils.isPasswordOwner(passwdId, userId);
        if (isOwner) {
            Map outputDataHash = PMPAPIPasswordUtil.getInstance().getAccountAttributeMap(detailsProp);

            String message = PMPAPIConstants.ACCOUNTDETAILS_SUCCESS_MESSAGE;
            if (outputDataHash != null && outputDataHash.size() != 0) {
                if (isJson) {
                    return PMPAPIJSONUtil.getInstance().getJSONResponse(operationName, outputDataHash, requestUrl, message);
                } else {
                    return PMPAPIUtil.getInstance().getXMLForMultipleRequests(operationName, outputDataHash, requestUrl, message);
                }
            } else {
                // An empty map is reported as not permitted or not found. A null map is reported
                // as a general failure.
                if (outputDataHash != null) {
                    message = PMPAPIConstants.USER_NOT_PERMITTED + " - " + I18NUserUtil.getMsg("java.PMPAPIConstants.Resource_Not_Found");
                } else {
                    message = PMPAPIConstants.ACCOUNTDETAILS_FAILURE_MESSAGE;
                }
                return PMPAPIUtil.getInstance().getResponse(isJson, operationName, message, false);
            }
        }
        String message = PMPAPIConstants.USER_NOT_PERMITTED + " - " + I18NUserUtil.getMsg("java.PMPAPIConstants.Resource_Not_Found");
        return PMPAPIUtil.getInstance().getResponse(isJson, operationName, message, false);
    }

    @GET
    @Path("/{resourceid}/accounts/{accountid}/password")
    public String getPassword(@PathParam("outputformat") String outputFormat,
                              @PathParam("resourceid") Long resId,
                              @PathParam("accountid") Long accId,
                              @QueryParam("INPUT_DATA") String inputData)
            throws PMPAPIException, Exception {
        String operationName = "GET PASSWORD";
        String requestUrl = "";
        Properties detailsProp = new Properties();
        Element inputXML = null;
        JSONObject jsonObj = null;
        if (inputData != null) {
            try {
                jsonObj = new JSONObject(inputData.trim());
            } catch (Exception ex) {
                return PMPAPIUtil.getInstance().getResponse(true, PMPAPIConstants.INPUT_FORMAT_ERROR, PMPAPIConstants.INPUT_FORMAT_ERROR_MESSAGE, false);
            }
        }
        if (jsonObj != null || inputXML != null) {
            detailsProp = PMPAPIUtil.getInstance().getAsProperties(true, jsonObj, inputXML, "Details");
        }
        boolean isJson = false;
        if (outputFormat.trim().equals("json")) {
            isJson = true;
        }
        ArrayList resAccountIds = PMPNotificationUtils.getResAccountIds(resId);
        // A null id list skips the membership check. Otherwise the account must belong to the
        // resource in the path before the role block or the password lookup.
        if (resAccountIds != null && !(resAccountIds.contains(accId))) {
            return PMPAPIUtil.getInstance().getResponse(isJson, operationName, PMPAPIConstants.RESOURCENOTFOUND_MESSAGE, false);
        }
        Long userId = Long.parseLong((String) request.getAttribute("LOGGEDINUSERID"));
        String message = PMPAPIConstants.PASSWORD_REQUEST_SUCCESS;
        String ipAddress = ClientUtil.getRemoteHost(request);
        String userName = PMPUtils.getUserName(userId);
        String auditTableName = MSPUtil.getAuditTableName();
        // The value is a comma-separated list of role display names, matched case-insensitively.
        // Entries are not trimmed, so "Admin, Auditor" stores " Auditor", which only matches a
        // display name that starts with a space.
        String blockedRoleString = System.getProperty("api.restapi.password_access.block_for_roles");
        if (blockedRoleString != null) {
            Set<String> blockedRoleSet = new TreeSet<String>(String.CASE_INSENSITIVE_ORDER);
            Collections.addAll(blockedRoleSet, blockedRoleString.split(","));
            String roleDisplayName = PMPUserUtil.getUserRoleDisplayName(userId);
            if (blockedRoleSet.contains(roleDisplayName)) {
                message = PMPAPIConstants.USER_NOT_PERMITTED;
                // The denied attempt is written to the audit table before the response, and that
                // response is always JSON whatever the output format.
                PersistenceHandler.userAudit(I18NUserUtil.getMsg("java.CustomImportResourcesAction.Not_Applicable"), userName, ipAddress, AuditConstants.accessForbidden,
                        I18NUtil.getMsg("java.AccessControlAction.Access_to_this_view_has_been_forbidden"), null, auditTableName,
                        3);
                return PMPAPIUtil.getInstance().getResponse(true, operationName, message, false);
            }
        }
        Long passwdId = PersistenceHandler.getPasswordId(accId);
        // The message resets to success only after the role block has passed.
        message = PMPAPIConstants.PASSWORD_SUCCESS_MESSAGE;
        // If the account has no password id, the request falls through to the resource-not-found
        // response.
        if (passwdId != null) {
            // These keys are set after INPUT_DATA is read, so the client cannot override the user,
            // password, account or resource ids.
            detailsProp.setProperty("LOGGEDINUSERID", (String) request.getAttribute("LOGGEDINUSERID"));
            detailsProp.setProperty("PASSWDID", passwdId.toString());
            detailsProp.setProperty("ACCOUNTID", accId.toString());
            detailsProp.setProperty("RESOURCEID", resId.toString());
            // APP_NAME is copied only when the request carries it. Properties does not accept null
            // values.
            if (request.getAttribute("APP_NAME") != null) {
                detailsProp.setProperty("APP_NAME", (String) request.getAttribute("APP_NAME"));
            }
            // The optional requestFrom header is passed on as REQUESTFROM only when it is present.
            String reqFrom = request.getHeader("requestFrom");
            if (reqFrom != null) {
                detailsProp.setProperty("REQUESTFROM", reqFrom);
            }
            Map outputDataHash = PMPAPIPasswordUtil.getInstance().getAccountPasswordMap(detailsProp, request);
            // The PASSWORD field can carry a status marker instead of a password. Each marker
            // below is matched exactly and case-sensitively, and returns an error message with no
            // password in it.
            String password = (String) outputDataHash.get("PASSWORD");
            if (password.equals("REASON REQUIRED")) {
                message = PMPAPIConstants.PASSWORD_REASON_MESSAGE;
                return PMPAPIUtil.getInstance().getResponse(isJson, operationName, message, false);
            } else if (password.equals("TICKET ID REQUIRED")) {
                message = PMPAPIConstants.PASSWORD_HELPDESK_REQUEST_ID_MESSAGE;
                return PMPAPIUtil.getInstance().getResponse(isJson, operationName, message, false);
            } else if (password.equals("TICKET ID CORRECT REQUIRED")) {
                message = PMPAPIConstants.PASSWORD_HELPDESK_REQUEST_ID_CORRECT_MESSAGE;
                return PMPAPIUtil.getInstance().getResponse(isJson, operationName, message, false);
            } else if (password.equals("ACCESS DENIED")) {
                message = PMPAPIConstants.USER_NOT_PERMITTED + " - " + I18NUserUtil.getMsg("java.PMPAPIConstants.Resource_Not_Found");
                return PMPAPIUtil.getInstance().getResponse(isJson, operationName, message, false);
            } else if (password.equals("ACCESS DENIED HELPDESK")) {
                message = PMPAPIConstants.USER_NOT_PERMITTED_HELPDESK;
                return PMPAPIUtil.getInstance().getResponse(isJson, operationName, message, false);
            } else if (password.equals("ACCESS DENIED HELPDESK_ADMIN")) {
                message = PMPAPIConstants.USER_NOT_PERMITTED_HELPDESK_ADMIN;
                return PMPAPIUtil.getInstance().getResponse(isJson, operationName, message, false);
            }
            if (outputDataHash != null) {
                if (isJson) {
                    return PMPAPIJSONUtil.getInstance().getJSONResponse(operationName, outputDataHash, requestUrl, message);
                } else {
                    return PMPAPIUtil.getInstance().getXMLForMultipleRequests(operationName, outputDataHash, requestUrl, message);
                }
            } else {
                message = PMPAPIConstants.PASSWORD_FAILURE_MESSAGE;
                return PMPAPIUtil.getInstance().getResponse(isJson, operationName, message, false);
            }
        }
        message = PMPAPIConstants.RESOURCENOTFOUND_MESSAGE;
        return PMPAPIUtil.getInstance().getResponse(isJson, operationName, message, false);
    }
}
