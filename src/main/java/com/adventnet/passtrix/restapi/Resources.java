/*
 * Serves REST endpoints under /{outputformat}/v1/resources that list, create, edit, delete and
 * share resources and accounts, read and reset account passwords, stream stored files, and
 * configure remote reset and access control. Handlers take the caller's id from the LOGGEDINUSERID
 * request attribute, parse the optional INPUT_DATA JSON, and read its Details section into
 * Properties through getAsProperties. They then check feature roles, ownership or account access
 * before calling PersistenceHandler, PMPAPIPasswordUtil and PMPAPIUtils, and write audit rows when
 * access is refused. The create, edit, share, account-delete and remote-reset handlers also refuse
 * to run on slave or MSSQL-slave servers and screen input for harmful content before parsing.
 * Replies are strings built by PMPAPIUtil and PMPAPIJSONUtil, or Response objects for downloads
 * and the newer endpoints; the path format selects JSON only when it equals "json" after trimming.
 */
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
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.passtrix.AccessControlUtils;
import com.adventnet.passtrix.ResourceUtils;
import com.adventnet.passtrix.utils.AuthorizationUtil;
import com.adventnet.passtrix.utils.PMPAPIUtils;
import com.adventnet.persistence.DataObject;
import java.util.HashMap;
import java.util.Hashtable;
import javax.ws.rs.FormParam;
import javax.ws.rs.PUT;
import javax.ws.rs.POST;
import com.adventnet.passtrix.utils.LandingServerUtils;
import javax.ws.rs.DELETE;
import com.adventnet.passtrix.discovery.DiscoveryUtils;
import com.adventnet.passtrix.utils.ADUserGroupsSync;
import com.adventnet.passtrix.utils.CLICommandsUtil;
import com.adventnet.passtrix.utils.PasswordGenerator;
import com.adventnet.passtrix.utils.UserSharingUtil;
import java.util.Arrays;
import java.util.Iterator;
import java.util.logging.Level;
import org.json.JSONArray;
import com.sun.jersey.core.header.FormDataContentDisposition;
import com.sun.jersey.multipart.FormDataParam;
import java.io.InputStream;
import javax.ws.rs.Consumes;
import com.adventnet.passtrix.UserDefinedFields;
import com.adventnet.passtrix.utils.HelpDeskUtil;
import javax.ws.rs.Produces;
import javax.ws.rs.core.MediaType;
import javax.ws.rs.core.Response;
import javax.ws.rs.core.Response.ResponseBuilder;
import org.apache.commons.lang.StringUtils;
import com.adventnet.passtrix.utils.TOTPUtils;
import java.util.LinkedHashMap;
import javax.ws.rs.DefaultValue;
import com.adventnet.passtrix.client.util.PasswordAccessTimerTaskUtil;
import com.adventnet.persistence.Row;
import com.adventnet.passtrix.utils.BulkSyncDetailsUtil;
import java.util.HashSet;
import java.util.Locale;
import com.adventnet.passtrix.PMPThreadLocal;
import com.adventnet.passtrix.organization.OrganizationUtil;
import com.adventnet.passtrix.resourcetype.ResourceTypeUtil;
import com.adventnet.passtrix.restapi.resources.ResourceAPIUtils;
import com.adventnet.passtrix.restapi.utils.RestAPIUtils;
import com.adventnet.passtrix.restapi.utils.accounts.AccessControlAPIUtils;
import com.adventnet.passtrix.restapi.utils.common.JSONOutputUtils;

/*
 * REST resource endpoints that list resources, list and read account
 * attributes, and fetch account passwords.
 */
@Path("/{outputformat}/v1/resources")
public class Resources {
    /**
     * Class-wide logger, used at INFO level when a list in the input cannot be read, a
     * landing-server lookup fails, or one of the newer endpoints catches an exception.
     */
    private static Logger logger = Logger.getLogger(Resources.class.getName());

    /**
     * JAX-RS injects the current HTTP request here. Handlers read LOGGEDINUSERID, APP_NAME and the
     * requestFrom and orgName headers from it, and pass it on to helpers such as
     * getAccountPasswordMap and getManagedOwnedResourceIds. createResource writes OWNERNAMEUSERID
     * onto it when a resource is added on behalf of another owner.
     */
    @Context
    HttpServletRequest request;

    /**
     * Replaces the injected request. Handlers read whatever request is set here at the moment they
     * run, so a request set here must carry the LOGGEDINUSERID attribute as a numeric string.
     */
    public void setRequest(HttpServletRequest request) {
        this.request = request;
    }

    /**
     * Lists the resources visible to the caller. INPUT_DATA is optional; when it does not parse,
     * the input-format error is returned as JSON whatever format the path asks for. The resource
     * map comes from getResourceMap for the caller's id and is rendered by
     * iterateAndGetJSONResponse, so a successful reply is always JSON.
     */
    @GET
    public String getResources(@PathParam("outputformat") String outputFormat,
                               @QueryParam("INPUT_DATA") String inputData)
            throws Exception {
        String operationName = "GET RESOURCES";
        String requestUrl = "";
        Properties detailsProp = new Properties();
        Element inputXML = null;
        JSONObject jsonObj = null;
        // Surrounding whitespace is trimmed before parsing. Any parse exception ends the call with
        // the input-format error instead of propagating.
        if (inputData != null) {
            try {
                jsonObj = new JSONObject(inputData.trim());
            } catch (Exception ex) {
                return PMPAPIUtil.getInstance().getResponse(true, PMPAPIConstants.INPUT_FORMAT_ERROR, PMPAPIConstants.INPUT_FORMAT_ERROR_MESSAGE, false);
            }
        }
        // inputXML is never assigned in this method, so the properties come only from parsed JSON;
        // without INPUT_DATA the empty Properties created above stays in use.
        if (jsonObj != null || inputXML != null) {
            detailsProp = PMPAPIUtil.getInstance().getAsProperties(true, jsonObj, inputXML, "Details");
        }
        // VIEWTYPE is written after the input has been read, so whatever view type INPUT_DATA
        // carried is replaced by ALLMYPASSWORD before the checks below.
        detailsProp.setProperty("VIEWTYPE", "ALLMYPASSWORD");

        String message = PMPAPIConstants.RESOURCE_SUCCESS_MESSAGE;
        String viewType = detailsProp.getProperty("VIEWTYPE");
        // Only ALLMYPASSWORD, FAVOURITEPASSWORD, RECENTLYACCESSEDPASSWORD and RECENTPASSWORD pass,
        // compared without regard to case; a null view type skips both checks.
        if (viewType != null && !(viewType.equalsIgnoreCase("ALLMYPASSWORD") || (viewType.equalsIgnoreCase("FAVOURITEPASSWORD")) || (viewType.equalsIgnoreCase("RECENTLYACCESSEDPASSWORD")) || (viewType.equalsIgnoreCase("RECENTPASSWORD")))) {
            message = PMPAPIConstants.RESOURCE_FAILURE_MESSAGE2;
            return PMPAPIUtil.getInstance().getResponse(true, "GET_RESOURCES", message, false);
        } else if (viewType != null && (viewType.equalsIgnoreCase("WINDOWSRDPPASSWORD") || viewType.equalsIgnoreCase("LINUXSSHPASSWORD")) && (!PMPUserUtil.isUserWithFeatureRole(Long.parseLong((String) request.getAttribute("LOGGEDINUSERID")), Roles.FeatureRole.get("AutoLogon").roleName))) {
            message = PMPAPIConstants.USER_NOT_PERMITTED;
            return PMPAPIUtil.getInstance().getResponse(true, "GET_RESOURCES", message, false);
        }
        // The caller id travels twice: as a string in the properties and, parsed to Long, as the
        // explicit argument of getResourceMap.
        detailsProp.setProperty("LOGGEDINUSERID", (String) request.getAttribute("LOGGEDINUSERID"));

        Map outputDataHash = PMPAPIPasswordUtil.getInstance().getResourceMap(detailsProp, Long.valueOf(detailsProp.getProperty("LOGGEDINUSERID")), false);
        // A null map is the only failure signal here; an empty map is still rendered with the
        // success message.
        if (outputDataHash != null) {
            return PMPAPIJSONUtil.getInstance().iterateAndGetJSONResponse(operationName, outputDataHash, requestUrl, message);
        } else {
            message = PMPAPIConstants.RESOURCE_FAILURE_MESSAGE;
            return PMPAPIUtil.getInstance().getResponse(true, operationName, message, false);
        }
    }

    /**
     * Returns the accounts of one resource. The fixed view type, the caller id and the path
     * resource id go into the properties read by getResourceAccountListMap, and a non-empty result
     * becomes a JSON reply.
     */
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
        // Same optional-input rule as getResources: a malformed INPUT_DATA returns the JSON
        // input-format error and nothing else runs.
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
        detailsProp.setProperty("LOGGEDINUSERID", (String) request.getAttribute("LOGGEDINUSERID"));
        // resId is bound from a path segment declared as Long, so the route only matches with a
        // numeric value and toString has a value to work on.
        detailsProp.setProperty("RESOURCEID", resId.toString());

        // The helper receives everything through the properties; this method adds no permission
        // check of its own before calling it.
        Map outputDataHash = PMPAPIPasswordUtil.getInstance().getResourceAccountListMap(detailsProp);

        String message = PMPAPIConstants.RESOURCEDETAILS_SUCCESS_MESSAGE;
        // Three outcomes: a non-empty map is success; an empty map gets USER_NOT_PERMITTED joined
        // to the localized resource-not-found text; a null map gets the resource-details failure
        // message.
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

    /**
     * Returns the attributes of one account after confirming that the account belongs to the path
     * resource and that the caller owns the account's password. Success is rendered as JSON or XML
     * by the path format, while an input parse error is always JSON.
     */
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
        detailsProp.setProperty("LOGGEDINUSERID", (String) request.getAttribute("LOGGEDINUSERID"));
        detailsProp.setProperty("RESOURCEID", resId.toString());
        // Both path ids are copied into the properties because getAccountAttributeMap takes no
        // other arguments.
        detailsProp.setProperty("ACCOUNTID", accId.toString());

        boolean isJson = false;
        // isJson is true only for exactly "json" after trimming; "JSON", "xml" or any other value
        // choose the XML writers and the XML form of error replies.
        if (outputFormat.trim().equals("json")) {
            isJson = true;
        }
        // getResAccountIds lists the account ids under the resource. A null list skips the check;
        // only a non-null list that lacks accId is rejected. Example: resource 5 holding accounts
        // [11, 12] and accId 13 returns the resource-not-found message.
        ArrayList resAccountIds = PMPNotificationUtils.getResAccountIds(resId);
        if (resAccountIds != null && !(resAccountIds.contains(accId))) {
            return PMPAPIUtil.getInstance().getResponse(isJson, operationName, PMPAPIConstants.RESOURCENOTFOUND_MESSAGE, false);
        }
        // Ownership is tested on the password id that belongs to the account, not on the account
        // id itself.
        Long passwdId = PersistenceHandler.getPasswordId(accId);
        Long userId = Long.parseLong((String) request.getAttribute("LOGGEDINUSERID"));
        boolean isOwner = PasswordUtils.isPasswordOwner(passwdId, userId);
        // Only password owners reach getAccountAttributeMap; everyone else falls through to the
        // not-permitted reply at the end.
        if (isOwner) {
            Map outputDataHash = PMPAPIPasswordUtil.getInstance().getAccountAttributeMap(detailsProp);

            String message = PMPAPIConstants.ACCOUNTDETAILS_SUCCESS_MESSAGE;
            // A non-empty map is success; an empty one is answered with the not-permitted and
            // not-found text, a null one with the account-details failure message.
            if (outputDataHash != null && outputDataHash.size() != 0) {
                if (isJson) {
                    return PMPAPIJSONUtil.getInstance().getJSONResponse(operationName, outputDataHash, requestUrl, message);
                } else {
                    return PMPAPIUtil.getInstance().getXMLForMultipleRequests(operationName, outputDataHash, requestUrl, message);
                }
            } else {
                if (outputDataHash != null) {
                    message = PMPAPIConstants.USER_NOT_PERMITTED + " - " + I18NUserUtil.getMsg("java.PMPAPIConstants.Resource_Not_Found");
                } else {
                    message = PMPAPIConstants.ACCOUNTDETAILS_FAILURE_MESSAGE;
                }
                return PMPAPIUtil.getInstance().getResponse(isJson, operationName, message, false);
            }
        }
        // The reply for non-owners uses the same text as the empty-result case, so a caller cannot
        // tell an account it may not see from one that is missing.
        String message = PMPAPIConstants.USER_NOT_PERMITTED + " - " + I18NUserUtil.getMsg("java.PMPAPIConstants.Resource_Not_Found");
        return PMPAPIUtil.getInstance().getResponse(isJson, operationName, message, false);
    }

    /**
     * Returns the password of one account. After the membership check it refuses roles listed in
     * the api.restapi.password_access.block_for_roles system property, then asks
     * getAccountPasswordMap for the password. That helper may put one of several fixed sentinel
     * strings in PASSWORD instead of a password, and each sentinel is turned into its own refusal
     * message.
     */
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
        // The account must belong to the path resource unless getResAccountIds returns null, in
        // which case the check is skipped.
        ArrayList resAccountIds = PMPNotificationUtils.getResAccountIds(resId);
        if (resAccountIds != null && !(resAccountIds.contains(accId))) {
            return PMPAPIUtil.getInstance().getResponse(isJson, operationName, PMPAPIConstants.RESOURCENOTFOUND_MESSAGE, false);
        }
        Long userId = Long.parseLong((String) request.getAttribute("LOGGEDINUSERID"));
        String message = PMPAPIConstants.PASSWORD_REQUEST_SUCCESS;
        String ipAddress = ClientUtil.getRemoteHost(request);
        String userName = PMPUtils.getUserName(userId);
        String auditTableName = MSPUtil.getAuditTableName();
        // The property holds role display names separated by commas, e.g. "Auditor,Operator".
        // split does not trim, so a space after a comma stays part of the following name.
        String blockedRoleString = System.getProperty("api.restapi.password_access.block_for_roles");
        if (blockedRoleString != null) {
            // The TreeSet uses CASE_INSENSITIVE_ORDER, so contains matches a role display name
            // whatever its letter case.
            Set<String> blockedRoleSet = new TreeSet<String>(String.CASE_INSENSITIVE_ORDER);
            Collections.addAll(blockedRoleSet, blockedRoleString.split(","));
            String roleDisplayName = PMPUserUtil.getUserRoleDisplayName(userId);
            if (blockedRoleSet.contains(roleDisplayName)) {
                message = PMPAPIConstants.USER_NOT_PERMITTED;
                // The refusal is written to the user audit with the forbidden-access operation and
                // the table name for the current organisation before the reply is sent.
                PersistenceHandler.userAudit(I18NUserUtil.getMsg("java.CustomImportResourcesAction.Not_Applicable"), userName, ipAddress, AuditConstants.accessForbidden,
                        I18NUtil.getMsg("java.AccessControlAction.Access_to_this_view_has_been_forbidden"), null, auditTableName,
                        3);
                // This refusal is always JSON, unlike the later replies that follow the path
                // format.
                return PMPAPIUtil.getInstance().getResponse(true, operationName, message, false);
            }
        }
        // getPasswordId maps the account to its password row; a null result skips everything below
        // and ends in the resource-not-found reply.
        Long passwdId = PersistenceHandler.getPasswordId(accId);
        message = PMPAPIConstants.PASSWORD_SUCCESS_MESSAGE;
        if (passwdId != null) {
            detailsProp.setProperty("LOGGEDINUSERID", (String) request.getAttribute("LOGGEDINUSERID"));
            detailsProp.setProperty("PASSWDID", passwdId.toString());
            detailsProp.setProperty("ACCOUNTID", accId.toString());
            detailsProp.setProperty("RESOURCEID", resId.toString());
            // APP_NAME from the request attribute and the requestFrom header are added only when
            // present, so getAccountPasswordMap sees them only for requests that carry them.
            if (request.getAttribute("APP_NAME") != null) {
                detailsProp.setProperty("APP_NAME", (String) request.getAttribute("APP_NAME"));
            }
            String reqFrom = request.getHeader("requestFrom");
            if (reqFrom != null) {
                detailsProp.setProperty("REQUESTFROM", reqFrom);
            }
            // Besides the properties, getAccountPasswordMap receives the raw request. Its PASSWORD
            // entry is either the password or one of the sentinel strings tested below.
            Map outputDataHash = PMPAPIPasswordUtil.getInstance().getAccountPasswordMap(detailsProp, request);
            // A null map or a missing PASSWORD entry becomes the empty string, so the equals tests
            // below cannot throw; the null map itself is handled after them.
            String password = outputDataHash != null && outputDataHash.get("PASSWORD") != null ? (String) outputDataHash.get("PASSWORD") : "";
            // Each sentinel is matched exactly and case-sensitively; e.g. "REASON REQUIRED"
            // returns the reason-needed message rather than a password, and "TICKET ID REQUIRED"
            // returns the help desk ticket message.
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
            // Any other PASSWORD value, including the empty string from a map that lacks the key,
            // is returned as success together with the whole map, in JSON or XML.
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


    /**
     * Resets an account password. Checks run in this order: the account's reset flag or a disabled
     * resource, slave mode, harmful-content screening and parsing, a non-empty RESETTYPE,
     * Kubernetes resources, blocked roles, resource membership, the PasswordReset_Basic role, the
     * PasswordReset_Remote role for REMOTE resets, readwrite access to the account, and the
     * access-control state. Only then does PMPAPIUtils.reset change the password.
     */
    @PUT
    @Path("/{resourceid}/accounts/{accountid}/password")
    public String updateAccountPassword(@PathParam("outputformat") String outputformat, @PathParam("resourceid") Long resourceId, @PathParam("accountid") Long accountId, @FormParam("INPUT_DATA") String inputData) throws PMPAPIException, Exception {
        String operation = "CHANGE PASSWORD";
        Properties detailsProp = new Properties();
        Element root = null;
        JSONObject inputObj = null;
        // The caller id is parsed first because the reset-flag audit below needs the user name
        // before any input is looked at.
        Long userId = Long.parseLong((String) request.getAttribute("LOGGEDINUSERID"));
        String userName = PMPUtils.getUserName(userId);
        boolean dmntAcntNotAllpwd = false;
        String remoteAddress = ClientUtil.getRemoteHost(request);
        // Password changes are refused for dormant accounts and disabled resources
        if (accountId != null && !accountId.equals(0l)) {
            // The account's Ptrx_AccountProperties row is fetched by account id; when the result
            // holds no such table the flag stays false.
            Criteria cri = new Criteria(new Column("Ptrx_AccountProperties", "ACCOUNTID"), accountId, 0);
            DataObject acctProps = PersistenceHandler.getObjects("Ptrx_AccountProperties", cri);
            if (acctProps.containsTable("Ptrx_AccountProperties")) {
                // A true ISRESETALLOWED value is what blocks the change in this method; it is cast
                // from the column value to Boolean.
                dmntAcntNotAllpwd = (Boolean) acctProps.getFirstValue("Ptrx_AccountProperties", "ISRESETALLOWED");
            }
        }
        // A disabled resource blocks the change even when the account's own flag is false, and an
        // account id of 0 or null relies on this test alone.
        dmntAcntNotAllpwd = dmntAcntNotAllpwd || ResourceUtils.isResourceDisabled(resourceId);
        if(dmntAcntNotAllpwd){
            String accName = PMPUtils.getAccountName(accountId);
            String resName = PersistenceHandler.getResourceName(resourceId);

            PersistenceHandler.resourceAudit(resName, accName, userName, remoteAddress, AuditConstants.passwordChangeFailed,I18NUtil.getMsg("java.ChangePassword.Password_change_disabled"), null, null, 3);
            // This refusal is audited as a failed password change and returns a bare localized
            // message rather than the structured reply the other branches build; it runs before
            // the slave check.
            return I18NUserUtil.getMsg("java.ChangePassword.Operation_is_not_allowed_for_dormant_account");
        }
        boolean tmp = ClientUtil.isSlave();
        boolean tmp1 = ClientUtil.isMSSQLSlave();
        // On slave and MSSQL-slave servers every branch below is skipped and the not-allowed reply
        // at the end is returned.
        if (!tmp && !tmp1) {
            if (inputData != null) {
                try {
                    // validateXSSInput returns true for harmful content, and that reply uses the
                    // harmful-content constant as its message. The JSON parse sits in the same
                    // try, so an exception from either becomes the input-format error.
                    boolean isXSSInput = PMPAPIUtil.getInstance().validateXSSInput(inputData, userName, remoteAddress);
                    if (isXSSInput) {
                        return PMPAPIUtil.getInstance().getResponse(true, PMPAPIConstants.INPUT_FORMAT_ERROR, AuditConstants.harmfulContentEntered, false);
                    }
                    inputObj = new JSONObject(inputData.trim());
                } catch (Exception e) {
                    return PMPAPIUtil.getInstance().getResponse(true, PMPAPIConstants.INPUT_FORMAT_ERROR, PMPAPIConstants.INPUT_FORMAT_ERROR_MESSAGE, false);
                }
            }
            if(inputObj != null || root != null){
                detailsProp = PMPAPIUtil.getInstance().getAsProperties(true, inputObj, root, "Details");
            }
            String resetType = detailsProp.getProperty("RESETTYPE");
            // INPUT_DATA must have parsed and RESETTYPE must be present and non-empty. Any
            // RESETTYPE other than the exact string REMOTE is treated as a local reset further
            // down.
            if (inputObj == null || resetType == null || (resetType != null && resetType.equals(""))) {
                return PMPAPIUtil.getInstance().getResponse(true, PMPAPIConstants.INPUT_FORMAT_ERROR, PMPAPIConstants.INPUT_FORMAT_ERROR_MESSAGE, false);
            } else {
                String resOSType = PersistenceHandler.getOSType(resourceId);
                // The OS type comparison ignores case, so "kubernetes" and "KUBERNETES" are
                // refused the same way.
                if ("Kubernetes".equalsIgnoreCase(resOSType)) {
                    String message = I18NUserUtil.getMsg("java.AuditConstants.Account_Modification_Failed") + " - " + I18NUserUtil.getMsg("java.admin.Integrations.Container_Platforms.Kubernetes_NO_API_Edit_Account");
                    return PMPAPIUtil.getInstance().getResponse(true, operation, message, false);
                }
                ArrayList finalaccountlist = null;
                boolean json = false;
                // isJson here only shapes the later replies; the refusals above this line are
                // always JSON.
                if (outputformat.trim().equals("json")) {
                    json = true;
                }
                String messageString = PMPAPIConstants.PASSWORD_REQUEST_SUCCESS;
                String auditString = MSPUtil.getAuditTableName();
                // Same blocked-role rule as getPassword: comma-separated role display names from a
                // system property, matched without regard to case.
                String roleBlockedProperty = System.getProperty("api.restapi.password_access.block_for_roles");
                if (roleBlockedProperty != null) {
                    Set<String> roles = new TreeSet<String>(String.CASE_INSENSITIVE_ORDER);
                    Collections.addAll(roles, roleBlockedProperty.split(","));
                    String roleDisplayName = PMPUserUtil.getUserRoleDisplayName(userId);
                    if (roles.contains(roleDisplayName)) {
                        messageString = PMPAPIConstants.USER_NOT_PERMITTED;
                        PersistenceHandler.userAudit(I18NUserUtil.getMsg("java.CustomImportResourcesAction.Not_Applicable"), userName, remoteAddress, AuditConstants.accessForbidden, I18NUtil.getMsg("java.AccessControlAction.Access_to_this_view_has_been_forbidden"), null, auditString, 3);
                        return PMPAPIUtil.getInstance().getResponse(true, operation, messageString, false);
                    }
                }
                // The account must belong to the path resource unless getResAccountIds returns
                // null.
                finalaccountlist = PMPNotificationUtils.getResAccountIds(resourceId);
                if (finalaccountlist != null && !finalaccountlist.contains(accountId)) {
                    return PMPAPIUtil.getInstance().getResponse(json, operation, PMPAPIConstants.RESOURCENOTFOUND_MESSAGE, false);
                }
                // PasswordReset_Basic is needed for any reset. A failure is audited against the
                // resource and account names with a composed reason naming the user and the
                // operation, while the caller only sees USER_NOT_PERMITTED.
                if (!PMPUserUtil.isUserWithFeatureRole(Long.parseLong((String) request.getAttribute("LOGGEDINUSERID")), Roles.FeatureRole.get("PasswordReset_Basic").roleName)) {
                    messageString = I18NUtil.getMsg("java.role.user_do_not_have_enough_permission", new String[]{userName}) + " " + I18NUtil.getMsg("pmp.vct.emp.Operation_performed") + " : " + I18NUtil.getMsg("jsp.admin.GeneralSetting.Password_Reset");
                    String accountName = PMPUtils.getAccountName(accountId);
                    String resName = PersistenceHandler.getResourceName(resourceId);
                    PersistenceHandler.resourceAudit(resName, accountName, userName, remoteAddress, AuditConstants.accessForbidden, messageString, null, null, auditString, 3);
                    return PMPAPIUtil.getInstance().getResponse(true, operation, PMPAPIConstants.USER_NOT_PERMITTED, false);
                }
                // REMOTE resets need PasswordReset_Remote on top of the basic role, audited and
                // answered the same way when missing.
                if (resetType != null && resetType.equals("REMOTE")) {
                    if (!PMPUserUtil.isUserWithFeatureRole(Long.parseLong((String) request.getAttribute("LOGGEDINUSERID")), Roles.FeatureRole.get("PasswordReset_Remote").roleName)) {
                        messageString = I18NUtil.getMsg("java.role.user_do_not_have_enough_permission", new String[]{userName}) + " " + I18NUtil.getMsg("pmp.vct.emp.Operation_performed") + " : " + I18NUtil.getMsg("jsp.advert.feature.Remote_Password_Reset");
                        String accountName = PMPUtils.getAccountName(accountId);
                        String resName = PersistenceHandler.getResourceName(resourceId);
                        PersistenceHandler.resourceAudit(resName, accountName, userName, remoteAddress, AuditConstants.accessForbidden, messageString, null, null, auditString, 3);
                        return PMPAPIUtil.getInstance().getResponse(true, operation, PMPAPIConstants.USER_NOT_PERMITTED, false);
                    }
                }
                // Without a password row for the account the reply is resource-not-found, even
                // though every role check has passed.
                Long passwordId = PersistenceHandler.getPasswordId(accountId);
                messageString = PMPAPIConstants.PASSWORD_SUCCESS_MESSAGE;
                if (passwordId != null) {
                    // The caller needs readwrite access to the account itself; without it the
                    // reply joins USER_NOT_PERMITTED to the update-denied text.
                    boolean isPermitted = AuthorizationUtil.isAccountAccessible(userId, "readwrite", accountId);
                    if (isPermitted) {
                        detailsProp.setProperty("LOGGEDINUSERID", (String) request.getAttribute("LOGGEDINUSERID"));
                        detailsProp.setProperty("PASSWDID", passwordId.toString());
                        detailsProp.setProperty("ACCOUNTID", accountId.toString());
                        detailsProp.setProperty("RESOURCEID", resourceId.toString());
                        // resourceName is filled with the account name from getAccountDetails and
                        // resourceHost with the resource name from getResourceDetailsHash, and
                        // reset receives them as (resourceHost, resourceName).
                        Hashtable accDetails = PMPAPIPasswordUtil.getInstance().getAccountDetails(accountId);
                        Map resourceDetails = PMPAPIPasswordUtil.getInstance().getResourceDetailsHash(resourceId);
                        String resourceName = (String) accDetails.get("accountName");
                        String resourceHost = (String) resourceDetails.get("RESOURCE NAME");
                        String newPasswd = detailsProp.getProperty("NEWPASSWORD");
                        String reason = detailsProp.getProperty("REASON");
                        // isRemoteReset repeats the RESETTYPE test; only the exact upper-case
                        // REMOTE selects a remote reset.
                        String passwordRetrivalTime = detailsProp.getProperty("RESETTYPE");
                        Boolean isRemoteReset = false;
                        if(passwordRetrivalTime != null && passwordRetrivalTime.equals("REMOTE")){
                            isRemoteReset = true;
                        }
                        if (reason == null) {
                            reason = PMPAPIConstants.PASSWORD_RESET_REASON_MESSAGE;
                        }
                        // isChangePasswordAllowed returns a state number compared with
                        // AccessControlState values. RAISE_REQUEST, WAITING_FOR_APPROVAL,
                        // CHECKOUT_PASSWORD and PASSWORD_IS_ALREADY_IN_USE each refuse with their
                        // own explanation; any other number goes ahead with the reset.
                        int allowed = AccessControlUtils.isChangePasswordAllowed(passwordId, userId);
                        if (allowed == AccessControlUtils.AccessControlState.RAISE_REQUEST.stateIndentificationNumber) {
                            messageString = PMPAPIConstants.PASSWORD_RESET_FAILED_MESSAGE + " - " + I18NUserUtil.getMsg("jsp.resources.passwordreset.ChangePassword.Make_a_request_to_administrator");
                            return PMPAPIUtil.getInstance().getResponse(json, operation, messageString, false);
                        } else if (allowed == AccessControlUtils.AccessControlState.WAITING_FOR_APPROVAL.stateIndentificationNumber) {
                            messageString = PMPAPIConstants.PASSWORD_RESET_FAILED_MESSAGE + " - " + I18NUserUtil.getMsg("jsp.resources.passwordreset.ChangePassword.Administrators_yet_to_approve_your");
                            return PMPAPIUtil.getInstance().getResponse(json, operation, messageString, false);
                        } else if (allowed == AccessControlUtils.AccessControlState.CHECKOUT_PASSWORD.stateIndentificationNumber) {
                            messageString = PMPAPIConstants.PASSWORD_RESET_FAILED_MESSAGE + " - " + I18NUserUtil.getMsg("jsp.resources.passwordreset.ChangePassword.You_are_yet_to_checkout");
                            return PMPAPIUtil.getInstance().getResponse(json, operation, messageString, false);
                        } else if (allowed == AccessControlUtils.AccessControlState.PASSWORD_IS_ALREADY_IN_USE.stateIndentificationNumber) {
                            messageString = PMPAPIConstants.PASSWORD_RESET_FAILED_MESSAGE + " - " + I18NUserUtil.getMsg("jsp.resources.passwordreset.ChangePassword.Password_is_currently_being_used");
                            return PMPAPIUtil.getInstance().getResponse(json, operation, messageString, false);
                        } else {
                            Map passwordMap = new HashMap();
                            // With a non-empty NEWPASSWORD that value is set through the longer
                            // overload; otherwise the overload without a password argument is
                            // called. REASON and TICKETID are read straight from the properties in
                            // both calls.
                            if(newPasswd != null && !newPasswd.equals("")){
                                passwordMap = PMPAPIUtils.reset(resourceHost, resourceName, detailsProp.getProperty("NEWPASSWORD"), detailsProp.getProperty("REASON"), userName, remoteAddress, isRemoteReset, detailsProp.getProperty("TICKETID"));
                            }else{
                                passwordMap = PMPAPIUtils.reset(resourceHost, resourceName, detailsProp.getProperty("REASON"), userName, remoteAddress, isRemoteReset, detailsProp.getProperty("TICKETID"));
                            }
                            // resultCode 0 means success and the helper's message is returned with
                            // the success flag; any other code prefixes the reset-failed text to
                            // the helper's message.
                            if ((int) passwordMap.get("resultCode") != 0) {
                                messageString = PMPAPIConstants.PASSWORD_RESET_FAILED_MESSAGE + " - " + (String) passwordMap.get("message");
                                return PMPAPIUtil.getInstance().getResponse(json, operation, messageString, false);
                            } else {
                                messageString = (String) passwordMap.get("message");
                                return PMPAPIUtil.getInstance().getResponse(json, operation, messageString, true);
                            }
                        }
                    } else {
                        messageString = PMPAPIConstants.USER_NOT_PERMITTED + " - " + I18NUserUtil.getMsg("java.PMPAPIConstants.Password_Update_Denied");
                        return PMPAPIUtil.getInstance().getResponse(json, operation, messageString, false);
                    }
                } else {
                    messageString = PMPAPIConstants.RESOURCENOTFOUND_MESSAGE;
                    return PMPAPIUtil.getInstance().getResponse(json, operation, messageString, false);
                }
            }
        } else {
            return PMPAPIUtil.getInstance().getResponse(true, operation, I18NUserUtil.getMsg("java.GeneralTransformer.Operation_is_not_allowed_in"), false);
        }
    }
    
    /**
     * Creates a resource with its first account, or adds the account to an existing resource when
     * getAccountStatus is true for the account name, the resource type matches and the caller has
     * complete access. Needs Resource_Add. An OWNERNAME lets the API user create on behalf of
     * another user who also holds Resource_Add, and the result message then names both users. A
     * RESOURCEGROUPNAME can place the resource in a static group, and the reply carries the new
     * ids when the helper returns them.
     */
    @POST
    public String createResource(@PathParam("outputformat") String param, @FormParam("INPUT_DATA") String inputData) throws PMPAPIException, Exception {

        String operationName = "CREATE RESOURCE";
        Long userId = Long.parseLong((String) request.getAttribute("LOGGEDINUSERID"));
        String ipAddress = ClientUtil.getRemoteHost(request);
        String requestFrom = request.getHeader("requestFrom");
        // The client type and the requestFrom header are passed unchanged to
        // PMPAPIUtils.createResource.
        int clientType = PMPAPIUtil.getClientType(request);
        String userName = PMPUtils.getUserName(userId);
        Properties detailsProp = new Properties();
        Element inputXML = null;
        JSONObject jsonObj = null;
        boolean isSlave = ClientUtil.isSlave();
        boolean isMSSQLSlave = ClientUtil.isMSSQLSlave();
        // Creation is refused on slave and MSSQL-slave servers before any input is read.
        if (isSlave || isMSSQLSlave) {
            return PMPAPIUtil.getInstance().getResponse(true, operationName, I18NUserUtil.getMsg("java.GeneralTransformer.Operation_is_not_allowed_in"), false);            
        }
        if (inputData != null) {
            try {
                // validateXSSInput returns true for harmful content; that and any parse exception
                // both end the call before the role check.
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
        // INPUT_DATA is mandatory: the operation and Details objects are read straight from the
        // parsed JSON further down.
        if (jsonObj == null) {
            return PMPAPIUtil.getInstance().getResponse(true, PMPAPIConstants.INPUT_FORMAT_ERROR, PMPAPIConstants.INPUT_FORMAT_ERROR_MESSAGE, false);
        } else {
            boolean isJson = false;
            if (param.trim().equals("json")) {
                isJson = true;
            }

            // Without Resource_Add the else branch at the end writes a forbidden-access audit and
            // refuses.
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
                if (resourceUrl != null && !"".equals(resourceUrl.trim())) {
                    String tempUrl = resourceUrl;
                    String regex = "^(ht|f)tp(s?)\\:\\/\\/[-.\\w]*(\\/?)([a-zA-Z0-9\\-\\.\\?\\,\\:\\'\\/\\\\\\+=&amp;%\\$#_@]*)?$";
                    if (!ClientUtil.validateInput(regex, tempUrl)) {
                        return PMPAPIUtil.getInstance().getResponse(true, PMPAPIConstants.INPUT_FORMAT_ERROR, AuditConstants.urlPatternMissmatch, false);
                    }
                }
                // RESOURCETYPE is compared without regard to case, so Kubernetes resources of any
                // spelling are refused.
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
                String ownerName = detailsProp.getProperty("OWNERNAME");
                // getJSONObject throws when operation or Details is missing; the exception leaves
                // this method.
                JSONObject operationObj = jsonObj.getJSONObject("operation");
                JSONObject detailsObj = operationObj.getJSONObject("Details");
                // RESOURCECUSTOMFIELD and ACCOUNTCUSTOMFIELD arrays are converted into maps;
                // absent or empty maps are left out of the extra details.
                Map resCustFieldMap = PMPAPIJSONUtil.getInstance().getMapFromJsonArray(detailsObj, "RESOURCECUSTOMFIELD");
                Map accountCustFieldMap = PMPAPIJSONUtil.getInstance().getMapFromJsonArray(detailsObj, "ACCOUNTCUSTOMFIELD");
                HashMap additionalResDetails = new HashMap();
                if (location != null) {
                    additionalResDetails.put("LOCATION", location);
                }
                if (dept != null) {
                    additionalResDetails.put("DEPARTMENT", dept);
                }
                // DNSNAME and RESOURCEURL always appear in the extra details, as empty strings
                // when not supplied, while LOCATION, DEPARTMENT, DOMAINNAME, the description, the
                // private-key flag and the two password policies appear only when given.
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
                // A blank OWNERNAME is ignored here. A non-blank one needs
                // isOwnerNameEnabledForApiUser for the caller; otherwise the attempt is audited as
                // forbidden.
                if (ownerName != null && !ownerName.trim().equals("")) {
                    if (!PMPAPIUtils.isOwnerNameEnabledForApiUser(userId)) {
                        String message = PMPAPIConstants.USER_NOT_PERMITTED + " - " + I18NUserUtil.getMsg("java.AccessControlAction.You_are_not_allowed_to_access");
                        PersistenceHandler.userAudit(I18NUserUtil.getMsg("java.CustomImportResourcesAction.Not_Applicable"), userName, ipAddress, AuditConstants.accessForbidden, I18NUtil.getMsg("java.AccessControlAction.Access_to_this_view_has_been_forbidden"));
                        return PMPAPIUtil.getInstance().getResponse(isJson, operationName, message, false);                                    
                    }
                    ownerId = PersistenceHandler.getUserId(ownerName);
                    // A null id or an id of 0 from getUserId is treated as no such owner, and the
                    // owner's name is put into the message.
                    if (ownerId == null || ownerId.equals(new Long(0))) {
                        String message = I18NUserUtil.getMsg("java.PMPAPIUtils.ERROR_Resource_addition_failed") + " - " + I18NUserUtil.getMsg("java.AddResourceAction.No_Owner_Exists", ownerName);
                        return PMPAPIUtil.getInstance().getResponse(isJson, operationName, message, false);
                    }
                    // The delegated owner must hold Resource_Add too, otherwise the addition fails
                    // with the no-owner-action message.
                    if (!PMPUserUtil.isUserWithFeatureRole(ownerId, Roles.FeatureRole.get("Resource_Add").roleName)) {
                        String message = I18NUserUtil.getMsg("java.PMPAPIUtils.ERROR_Resource_addition_failed") + " - " + I18NUserUtil.getMsg("java.AddResourceAction.No_Owner_Exists_Action", ownerName);
                        return PMPAPIUtil.getInstance().getResponse(isJson, operationName, message, false);
                    }
                }
                // The resource is created on behalf of the named owner; the API user is kept for auditing
                if (ownerId != null) {
                    // From here userId and userName refer to the owner, so the existence and
                    // access checks and the creation run as the owner; the API user's name is kept
                    // only in APIUSERNAME inside the extra details.
                    request.setAttribute("OWNERNAMEUSERID", ownerId);
                    additionalResDetails.put("APIUSERNAME", userName);
                    isOwnerTransfer = true;
                    userName = ownerName;
                    userId = ownerId;
                }
                Map resultMap = new HashMap();
                // isResourceExists is taken once before creation and reused afterwards to decide
                // whether to mention the account created with a new resource.
                boolean isResourceExists = PersistenceHandler.isResourceExists(resourceName);
                if (resourceName != null && !"".equals(resourceName.trim()) && isResourceExists) {
                    boolean isAccountValid = PersistenceHandler.getAccountStatus(resourceName, accName);
                    // For an existing name all three conditions must hold: getAccountStatus is
                    // true for the account, the stored OS type equals RESOURCETYPE exactly, and
                    // the (possibly delegated) user has complete access to the resource.
                    if (!isAccountValid || !resType.equals(PersistenceHandler.getOSType(resourceName)) || !AuthorizationUtil.isResourceAccessible(userId, "complete", PersistenceHandler.getResourceId(resourceName, null))) {
                        String message = I18NUserUtil.getMsg("java.PMPAPIUtils.ERROR_Resource_addition_failed") + " - " + I18NUserUtil.getMsg("java.AddResourceAction.Resource_already_Exists");
                        return PMPAPIUtil.getInstance().getResponse(isJson, operationName, message, false);
                    }
                }
                
                // Missing and empty PASSWORD both reach createResource as the empty string.
                if (newPassword != null && !newPassword.equals("")) {
                    resultMap = PMPAPIUtils.createResource(resourceName, resType, accName, newPassword, description, userName, ipAddress, additionalResDetails, requestFrom, clientType);
                } else {
                    resultMap = PMPAPIUtils.createResource(resourceName, resType, accName, "", description, userName, ipAddress, additionalResDetails, requestFrom, clientType);
                }
                String message = PMPAPIConstants.PASSWORD_SUCCESS_MESSAGE;
                // A non-zero resultCode is a failure. For a delegated creation the message names
                // the owner, then userName switches back to the API user, who is also named and is
                // the user written in the failure audit.
                if ((Integer) resultMap.get("resultCode") != 0) {
                    message = PMPAPIConstants.RESOURCE_ADDITION_FAILED_MESSAGE + " - " + (String) resultMap.get("message");
                    if (isOwnerTransfer) {
                        // Example of the appended text: "... to <owner audit name>(<login
                        // label><owner login>) <added-through label> <api user audit name>(<api
                        // user login>)".
                        message += " " + I18NUtil.getMsg("to") + " " + PMPUtils.getUserAuditName(userName) + "(" + I18NUtil.getMsg("java.GeneralTransformer.Login_name_") + userName + ")";
                        userName = (String) additionalResDetails.get("APIUSERNAME");
                        message += " " + I18NUtil.getMsg("java.PMPAPIUtils.Added_through_API_user") + " " + PMPUtils.getUserAuditName(userName) + "(" + userName + ")";
                    }
                    PersistenceHandler.resourceAudit(resourceName, I18NUtil.getMsg("java.AddAccountAction.NA"), userName, ipAddress, AuditConstants.resourceAdditionFailed, message);
                    return PMPAPIUtil.getInstance().getResponse(isJson, operationName, message, false);
                }
                // On success the helper's own message is the base, with the same owner and
                // API-user suffix for delegated creations; no audit is written here.
                message = (String) resultMap.get("message");
                if (isOwnerTransfer) {
                    message += " " + I18NUtil.getMsg("to") + " " + PMPUtils.getUserAuditName(userName) + "(" + I18NUtil.getMsg("java.GeneralTransformer.Login_name_") + userName + ")";
                    userName = (String) additionalResDetails.get("APIUSERNAME");
                    message += " " + I18NUtil.getMsg("java.PMPAPIUtils.Added_through_API_user") + " " + PMPUtils.getUserAuditName(userName) + "(" + userName + ")";
                }
                // When the resource did not exist before, the message adds a note about the
                // account created with it.
                if (!isResourceExists) {
                    message += ". " + I18NUserUtil.getMsg("java.PMPAPIutils.Resource_User_Account_Addition", accName, resourceName);
                }
                boolean isStaticGroupAllowed = true;
                // The PICKINDIVIDUALLY configuration set to "criteria" disables static groups;
                // otherwise a non-empty RESOURCEGROUPNAME adds the new resource to that group as
                // the current user.
                String isPickIndividually = PMPUtils.getConfiguration("PICKINDIVIDUALLY");
                if (isPickIndividually != null && "criteria".equals(isPickIndividually)) {
                    isStaticGroupAllowed = false;
                }
                if (isStaticGroupAllowed) {
                    if (resourceGroupName != null && !"".equals(resourceGroupName)) {
                        String retStr = PMPAPIUtils.addResourceToStaticResourceGroup(resourceName, userId, resourceGroupName, userName, ipAddress);
                        // GROUP_ALREADY_EXISTS from the helper replaces the whole reply with the
                        // group-addition failure, although the resource itself has already been
                        // created.
                        if (retStr != null && retStr.equals("GROUP_ALREADY_EXISTS")) {
                            message = PMPAPIConstants.CREATE_RESOURCE_RESOURCEGROUP_ADDITION_FAILURE_MESSAGE;
                            return PMPAPIUtil.getInstance().getResponse(isJson, operationName, message, false);
                        } else {
                            message += ". " + I18NUserUtil.getMsg("java.UserSharingUtil.addResourceToResourceGroup.ResourceAddedSuccessfully", resourceGroupName);
                        }

                    }
                }
                // When the helper returns a resourceId the reply carries it and, if present,
                // ACCOUNTID, with RESOURCEURL passed in the request-URL position; otherwise a
                // plain success message is returned.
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
                // Callers without Resource_Add are audited as forbidden with the not-applicable
                // placeholder as resource name.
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
        // The path form and the query form below share getResIdAccId, so both return the same
        // payload and the same refusals.
        return getResIdAccId(inputData, outputFormatParam, resName, accName);
    }

    /**
     * Query-parameter form of the lookup: RESOURCENAME and ACCOUNTNAME arrive as query parameters,
     * which lets names contain characters awkward in a path segment.
     */
    @GET
    @Path("/getResourceIdAccountId")
    public String getResourceIdAndAccountId(@PathParam("outputformat") String outputFormatParam, @QueryParam("RESOURCENAME") String resName, @QueryParam("ACCOUNTNAME") String accName, @QueryParam("INPUT_DATA") String inputData) throws PMPAPIException, Exception {
        return getResIdAccId(inputData, outputFormatParam, resName, accName);
    }

    /**
     * Looks up resource and account ids by name and returns them only when the caller owns the
     * account's password. The PASSWDID entry drives the ownership test and is removed before
     * output, so the password id never reaches the reply.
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
            // The properties built here are discarded; INPUT_DATA only has to be valid JSON.
            PMPAPIUtil.getInstance().getAsProperties(true, jsonObj, inputXML, "Details");
        }
        Long userId = Long.parseLong((String) request.getAttribute("LOGGEDINUSERID"));
        // The map is dereferenced directly, so this method relies on getResourceAccountDetails
        // returning a map even for unknown names.
        Map outputDataHash = PMPAPIPasswordUtil.getInstance().getResourceAccountDetails(resName, accName);
        Long passwdId = (Long) outputDataHash.get("PASSWDID");

        // isPasswordOwner decides on the PASSWDID taken from the lookup; a caller who is not the
        // owner gets the not-permitted reply below.
        boolean isOwner = PasswordUtils.isPasswordOwner(passwdId, userId);
        String message = PMPAPIConstants.RESOURCEACCOUNTNAME_SUCCESS_MESSAGE;
        if (isOwner) {
            // After removing PASSWDID, an empty map means the lookup found no ids and is answered
            // with the not-permitted and not-found text.
            outputDataHash.remove("PASSWDID");
            if (outputDataHash == null || outputDataHash.size() == 0) {
                if (outputDataHash != null) {
                    message = PMPAPIConstants.USER_NOT_PERMITTED + " - " + I18NUserUtil.getMsg("java.PMPAPIConstants.Resource_Not_Found");
                } else {
                    message = PMPAPIConstants.RESOURCEACCOUNTNAME_FAILURE_MESSAGE;
                }
                return PMPAPIUtil.getInstance().getResponse(true, operationName, message, false);
            } else {
                // The success reply is always JSON, whatever the path format; the final refusal
                // follows the path format.
                return PMPAPIJSONUtil.getInstance().getJSONResponse(operationName, outputDataHash, requestUrl, message);
            }

        } else {
            message = PMPAPIConstants.USER_NOT_PERMITTED + " - " + I18NUserUtil.getMsg("java.PMPAPIConstants.Resource_Not_Found");
            return PMPAPIUtil.getInstance().getResponse(isJson, operationName, message, false);
        }
    }

    /**
     * Deletes one resource when the caller holds Resource_Delete and the resource is among those
     * the caller manages or owns. Deletion is refused while a setting uses the resource or a
     * landing server uses it. No slave check runs here, and every reply is JSON.
     */
    @DELETE
    @Path("/{resourceid}")
    public String deleteResource(@PathParam("outputformat")String format,@PathParam("resourceid")Long resId) throws PMPAPIException,Exception{
        String operationName="DELETE RESOURCE";
        String ipaddress = ClientUtil.getRemoteHost(request);
        Long resourceID = resId;
        Long userId= Long.parseLong((String)request.getAttribute("LOGGEDINUSERID")) ;
        String loginUser = PMPUtils.getUserName(userId);
        String resName = PersistenceHandler.getResourceName(resourceID);
        // An unknown id returns resource-not-found before the role check, so no audit is written
        // for it.
        if(resName==null){
            return PMPAPIUtil.getInstance().getResponse(true, operationName,PMPAPIConstants.RESOURCENOTFOUND_MESSAGE,false);
        }
        // The managed-or-owned list is fetched before the role check but consulted only inside it.
        ArrayList manageOwnedResourceIds = ResourceUtils.getManagedOwnedResourceIds(userId,request);
        boolean isForbiddenAccess = false;
        boolean isLandingServerResource = false;
        boolean isDeleteSuccess = false;
        String message = I18NUserUtil.getMsg("java.DeleteResourceAction.Resources_deleted_successfully");
        String auditTableName = com.adventnet.passtrix.MSPUtil.getAuditTableName();
        // The feature role name is looked up with the fully qualified Roles class; it is the same
        // class imported above.
        if(PMPUserUtil.isUserWithFeatureRole(userId, com.adventnet.passtrix.role.Roles.FeatureRole.get("Resource_Delete").roleName)) {
            isLandingServerResource = LandingServerUtils.isLandingServerResource(resourceID);
            // isResourceUsedForSettings returns a map whose MESSAGE explains which setting uses
            // the resource; a null or empty map means nothing uses it.
            HashMap isResourceUsedForSetting = ResourceUtils.isResourceUsedForSettings(resourceID);
            // A resource missing from the caller's managed or owned list is refused with the
            // deletion-failure reason, checked before the settings and landing-server tests.
            if(!manageOwnedResourceIds.contains(resourceID)) {
                isForbiddenAccess = true;
            }
            if(isForbiddenAccess) {

                message = PMPAPIConstants.RESOURCE_DELETION_FAILURE_REASON;
                return PMPAPIUtil.getInstance().getResponse(true, operationName,message,false);

            } else if(isResourceUsedForSetting != null && !isResourceUsedForSetting.isEmpty()) {
                message = (String)isResourceUsedForSetting.get("MESSAGE");
                return PMPAPIUtil.getInstance().getResponse(true, operationName,message,false);
            } else if(isLandingServerResource) {

                return PMPAPIUtil.getInstance().getResponse(true, operationName,I18NUserUtil.getMsg("jsp.xmlhttp.AjaxResponse.Resource(s)_used_by_landing_server"),false);
            } else {
                // deleteResource takes an id array, so the single id is wrapped. The reply's
                // success flag mirrors its boolean result, and a false result swaps in the
                // deletion-failure message.
                isDeleteSuccess = PersistenceHandler.deleteResource(new Long[]{resourceID}, ipaddress, loginUser, 3);
                if(!isDeleteSuccess){
                    message = PMPAPIConstants.RESOURCEDELETION_FAILURE_MESSAGE;
                }

                return PMPAPIUtil.getInstance().getResponse(true, operationName,message,isDeleteSuccess);
            }
        } else {
            // Callers without Resource_Delete are audited as forbidden in the organisation's audit
            // table.
            message=PMPAPIConstants.USER_NOT_PERMITTED+" - "+I18NUserUtil.getMsg("java.AccessControlAction.You_are_not_allowed_to_access");
            PersistenceHandler.userAudit(I18NUserUtil.getMsg("java.CustomImportResourcesAction.Not_Applicable"), loginUser, ipaddress, AuditConstants.accessForbidden, I18NUtil.getMsg("java.AccessControlAction.Access_to_this_view_has_been_forbidden"), null, auditTableName, 3);
            return PMPAPIUtil.getInstance().getResponse(true, operationName,message,false);
        }
    }

    /**
     * Returns the website URLs of resources visible to the caller, with the same input handling
     * and view-type rules as getResources, reading the data through getAllResourceURL.
     */
    @GET
    @Path("/websiteurls")
    public String getWebisteUrls(@PathParam("outputformat")String format,@QueryParam("INPUT_DATA")String inputData) throws Exception{
        String operationName="GET WEBSITE URLS";
        String requestUrl="";
        Properties detailsProp=new Properties();
        Element  inputXML=null;
        JSONObject inputJSON=null;
        if(inputData!=null){
            try{
                inputJSON=new JSONObject(inputData.trim());
            }catch(Exception ex){
                return PMPAPIUtil.getInstance().getResponse(true,PMPAPIConstants.INPUT_FORMAT_ERROR,PMPAPIConstants.INPUT_FORMAT_ERROR_MESSAGE,false);
            }
        }
        if(inputJSON!=null||inputXML!=null){
            detailsProp=PMPAPIUtil.getInstance().getAsProperties(true, inputJSON, inputXML, "Details");
        }
        // As in getResources, VIEWTYPE is set after parsing, so the value the check below sees is
        // ALLMYPASSWORD.
        detailsProp.setProperty("VIEWTYPE", "ALLMYPASSWORD");

        String message=PMPAPIConstants.RESOURCE_SUCCESS_MESSAGE;
        String viewType=detailsProp.getProperty("VIEWTYPE");

        if(viewType!=null&&!viewType.equalsIgnoreCase("ALLMYPASSWORD")&& !viewType.equalsIgnoreCase("FAVOURITEPASSWORD")&& !viewType.equalsIgnoreCase("RECENTLYACCESSEDPASSWORD")&& !viewType.equalsIgnoreCase("RECENTPASSWORD")){
            message= PMPAPIConstants.RESOURCE_FAILURE_MESSAGE2;
            return PMPAPIUtil.getInstance().getResponse(true, "GET WEBSITE URLS",message,false);
        }
        detailsProp.setProperty("LOGGEDINUSERID", (String)request.getAttribute("LOGGEDINUSERID"));
        // A null map is the failure signal; any map, even empty, is rendered as JSON with the
        // success message.
        Map outputDataHash=PMPAPIPasswordUtil.getInstance().getAllResourceURL(detailsProp);
        if(outputDataHash!=null){
            return PMPAPIJSONUtil.getInstance().iterateAndGetJSONResponse(operationName,outputDataHash,requestUrl,message);
        }else{
            message=PMPAPIConstants.RESOURCE_FAILURE_MESSAGE;
            return PMPAPIUtil.getInstance().getResponse(true, operationName,message,false);
        }
    }
	
	/**
	 * Adds several accounts to one resource in one call. Each ACCOUNTLIST entry is checked against
	 * its password policy when ENFORCEPOLICY is on; compliant entries fill parallel arrays and
	 * per-account option maps for PersistenceHandler.addAccounts, and rejected ones are reported
	 * next to its result. Needs UserAccount_Add, a non-store, non-Kubernetes resource, and that
	 * the resource is managed or owned by the caller.
	 */
	@POST
	@Path("/{resourceid}/accounts")
	public String createAccounts(@PathParam("outputformat") String outputFormat, @FormParam("INPUT_DATA") String inputData, @PathParam("resourceid") Long resId) throws PMPAPIException,Exception
	{
		String operationName = "ADD ACCOUNTS";
		Long userId = Long.parseLong((String)request.getAttribute("LOGGEDINUSERID"));
		String ipAddress = ClientUtil.getRemoteHost(request);
		String userName = PMPUtils.getUserName(userId);
		Properties detailsProp = new Properties();
		Element inputXML = null;
		JSONObject jsonObj = null;
		boolean isSlave = ClientUtil.isSlave();
    	boolean isMSSQLSlave = ClientUtil.isMSSQLSlave();
    	// On slave and MSSQL-slave servers the whole body is skipped and the not-allowed reply at
    	// the end is returned.
    	if (!isSlave && !isMSSQLSlave){
			if (inputData != null)
			{
				try
				{
					boolean isXssInput = PMPAPIUtil.getInstance().validateXSSInput(inputData, userName, ipAddress);
	    			if(isXssInput){
	    				return PMPAPIUtil.getInstance().getResponse(true, PMPAPIConstants.INPUT_FORMAT_ERROR, AuditConstants.harmfulContentEntered, false);
	    			}
					jsonObj = new JSONObject(inputData.trim());			
				}			
				catch(Exception ex)
				{
					return PMPAPIUtil.getInstance().getResponse(true, PMPAPIConstants.INPUT_FORMAT_ERROR, PMPAPIConstants.INPUT_FORMAT_ERROR_MESSAGE, false);
				}		
			}
			if(jsonObj != null || inputXML != null)
			{
				detailsProp = PMPAPIUtil.getInstance().getAsProperties(true, jsonObj, inputXML, "Details");
			}
	
			// INPUT_DATA is mandatory because ACCOUNTLIST is read from the parsed JSON.
			if (jsonObj == null)
			{
				return PMPAPIUtil.getInstance().getResponse(true, PMPAPIConstants.INPUT_FORMAT_ERROR, PMPAPIConstants.INPUT_FORMAT_ERROR_MESSAGE, false);
			}
			boolean isJson = false;
			if(outputFormat.trim().equals("json"))
			{
				isJson = true;
			}
			
			// An unknown resource id is refused before the role check.
			String resName = PersistenceHandler.getResourceName(resId);
			if (resName == null)
			{
				return PMPAPIUtil.getInstance().getResponse(isJson, operationName, PMPAPIConstants.RESOURCENOTFOUND_MESSAGE, false);
			}
			
			if (PMPUserUtil.isUserWithFeatureRole(userId,Roles.FeatureRole.get("UserAccount_Add").roleName))
			{
	//			get request parameters
				detailsProp.setProperty("LOGGEDINUSERID",(String) request.getAttribute("LOGGEDINUSERID"));
				// The resource id is written into the properties and parsed back, so resourceId
				// equals the path id.
				detailsProp.setProperty("RESOURCEID", resId.toString());	
				Long resourceId = Long.parseLong(detailsProp.getProperty("RESOURCEID"));
				JSONObject operationObj = jsonObj.getJSONObject("operation");
				JSONObject detailsObj = operationObj.getJSONObject("Details");
				String resourceName = PersistenceHandler.getResourceName(resourceId);
				// The OS type is looked up by resource name to get the OS id, the sync type and
				// the auto-logon helpers that decide which per-account options apply.
				String osName = PersistenceHandler.getOSType(resourceName);
				Long osId = PersistenceHandler.getOsId(osName);
				String syncType = ResourceUtils.getSyncType(osName);
				ArrayList autoLogonHelper = PMPUtils.getAutoLogonHelper(osName, request);
				// getMapFromJsonArray keys the entries by Integer, which the loop below casts each
				// key to; each value is the map of one account's fields.
				Map accountList = PMPAPIJSONUtil.getInstance().getMapFromJsonArray(detailsObj, "ACCOUNTLIST");
				Set keySet = accountList.keySet();
				Iterator it = keySet.iterator();
				String userLists [], password[], notes[],cmdSetId[], domain[], ldapDn[],pviewStatus[], accPolicy[];
				// Most arrays are sized count+1 and filled from index 1 (accountIndex), leaving
				// slot 0 empty; pviewStatus is sized count and filled from 0 (accountIterator).
				// Example: three accounts use userLists[1..3] and pviewStatus[0..2].
				userLists = new String[keySet.size()+1];
				password = new String[keySet.size()+1];
				notes = new String[keySet.size()+1];
				cmdSetId = new String[keySet.size()+1];
				// cmdSetId starts as all "0", so an entry without a valid command set keeps "0".
				Arrays.fill(cmdSetId, "0");
				domain = new String[keySet.size()+1];
				ldapDn = new String[keySet.size()+1];
				pviewStatus = new String[keySet.size()];
				accPolicy = new String[keySet.size()+1];
				Map<Integer, HashMap> customFields = new HashMap<Integer, HashMap>();
				HashMap<String,String> recordRDPMap = new HashMap<String, String> ();
				HashMap<String,String> recordCLIMap = new HashMap<String, String> ();
				HashMap<String,String> dormantAccount = new HashMap<String, String> ();
				HashMap udfHash =  new HashMap();
				HashMap<String, String> accountRestartServiceMap = new HashMap<String, String>();
				HashMap<String, String> localAccountResetMap = new HashMap<String, String>();
				HashMap<String, ArrayList<String>> accountResGrpMap = new HashMap<String, ArrayList<String>>();
				HashMap<String, HashMap<String,String>> userAccVsCLOptions = new HashMap<String, HashMap<String,String>>();				
				HashMap accFileHash  = new HashMap();
				HashMap<String,String> oldrecordRDPMap = new HashMap<String, String> ();
				HashMap<String,String> oldrecordCLIMap = new HashMap<String, String> ();
				HashMap<String, String> accountRestartAppPoolMap = new HashMap<String, String>();
				HashMap<String, String> accountResetServiceMap = new HashMap<String, String>();
				HashMap<String, String> accountResetAppPoolMap = new HashMap<String, String>();
				HashMap<String, String> accountResetSchTaskMap = new HashMap<String, String>();				
				HashMap<String, String> acccountResetIisWebconfMap = new HashMap<String, String>();
				// One TOTP object per slot, indexed like userLists.
				JSONObject totpDetailsArr[] = new JSONObject[keySet.size()+1];
				
				// accountIndex and accountIterator advance together for every entry, including
				// rejected ones, so a rejected account leaves its slots empty.
				int accountIndex = 1;
				int accountIterator = 0;
				String message = null;
				String osType = PersistenceHandler.getOSType(resId);
				// Key Store, File Store and License Store resources cannot take accounts through
				// this call.
				if(osType != null && (osType.equals("Key Store") || osType.equals("File Store") || osType.equals("License Store")))
				{
					message = I18NUserUtil.getMsg("java.PMPAPIConstants.Account_Addition_Failed") +" - "+I18NUserUtil.getMsg("java.PMPAPIUtils.ERROR_Not_Permitted__Resource");
					return PMPAPIUtil.getInstance().getResponse(isJson, operationName, message, false);
				}			
				// Kubernetes resources, in any letter case, are refused with their own message.
				if("Kubernetes".equalsIgnoreCase(osType))
    			{
            		message = I18NUserUtil.getMsg("java.PMPAPIConstants.Account_Addition_Failed") +" - "+I18NUserUtil.getMsg("java.admin.Integrations.Container_Platforms.Kubernetes_NO_API_Account");
					return PMPAPIUtil.getInstance().getResponse(isJson, operationName, message, false);
    			}
				// TOTP support is decided once from the OS id and type and applies to every entry.
				boolean isTOTPSupported = PMPAPIUtil.isTOTPSupported(osId,osType);
				// complianceMap collects account name to failure text for entries rejected by the
				// policy check; it is merged into the output after addAccounts.
				HashMap complianceMap = new HashMap();
				
				while(it.hasNext()){				
					Integer key = (Integer)it.next();
					String passwd = null;
					Long policyId = null;
					Map valMap = (Map)accountList.get(key);
					// The entry's ACCOUNTPASSWORDPOLICY, when given, selects the policy; otherwise
					// the resource's policy is used. The same policy id generates a missing
					// password and checks compliance.
					String accPasswordPolicy = (String)valMap.get("ACCOUNTPASSWORDPOLICY");
					if(accPasswordPolicy == null )
					{
						policyId = PersistenceHandler.getResourcePolicyId(resourceId);					
					}
					else
					{
						policyId = ResourceUtils.getRuleId(accPasswordPolicy);
					}			
					// A missing PASSWORD is generated from the chosen policy, so it is normally
					// compliant by construction.
					if(valMap.get("PASSWORD") == null)
					{
						passwd = PasswordGenerator.generatePassword(policyId);
					}
					else
					{    				
						passwd = (String)valMap.get("PASSWORD");
					}
					// With ENFORCEPOLICY on, validatePassword returns "SUCCESS" (any case) or a
					// reason; any other non-null value sends the account to complianceMap and
					// skips it. With the setting off every entry is accepted.
					boolean isEnforcePolicy = PMPUtils.isSettingEnabled("ENFORCEPOLICY");
					String isCompliant = null;
					if(isEnforcePolicy){
					    isCompliant= ClientUtil.validatePassword(passwd, policyId,(String)valMap.get("ACCOUNTNAME"));
					}
					if(isEnforcePolicy  && isCompliant != null && !isCompliant.equalsIgnoreCase("SUCCESS")){
						complianceMap.put(valMap.get("ACCOUNTNAME"), I18NUserUtil.getMsg("java.PMPAPIConstants.Account_Addition_Failed") +" - "+isCompliant);
					}
					else
					{
						userLists[accountIndex] = (String) valMap.get("ACCOUNTNAME");
						password[accountIndex] = passwd;
						notes[accountIndex] = (String) valMap.get("NOTES");
						domain[accountIndex] = "";
						ldapDn[accountIndex] = "";
						// The global RECORD_RDP_SESSIONS and RECORD_CLI_SESSIONS settings switch
						// recording on for every accepted account; per-account flags below can
						// override them.
						if(PMPUtils.isSettingEnabled("RECORD_RDP_SESSIONS") )
						{
							recordRDPMap.put(userLists[accountIndex],"on");
						}
						
						if(PMPUtils.isSettingEnabled("RECORD_CLI_SESSIONS") )
						{
							recordCLIMap.put(userLists[accountIndex],"on");
						}
						
						// A blank policy name leaves the accPolicy slot null.
						if(accPasswordPolicy != null && !"".equals(accPasswordPolicy.trim()))
						{
							accPolicy[accountIndex] = accPasswordPolicy;
						}		
						// pviewStatus is indexed by accountIterator, one position lower than the
						// account's slot in userLists.
						pviewStatus[accountIterator] =  "true";
						boolean isCertificate = ResourceUtils.isCertificateType(osType);
						if(valMap.get("ACCOUNTCUSTOMFIELD") != null)
						{
							// Account custom fields are stored in customFields under the account's
							// slot index.
							customFields.put(accountIndex, PMPAPIJSONUtil.getInstance().getMapFromJArray((JSONArray) valMap.get("ACCOUNTCUSTOMFIELD")));
						}			
						// A COMMAND_SET valid for this OS is resolved to its id; for certificate
						// types an invalid one falls back to the first set of the OS. Both writes
						// use accountIterator.
						if(valMap.containsKey("COMMAND_SET") && valMap.get("COMMAND_SET") != null)
						{
							boolean isValidCmdSet = PMPAPIUtils.isValidCmdSetIdForOs(String.valueOf(valMap.get("COMMAND_SET")),osId);
							
							if(isValidCmdSet) //fetch valid command set id.
							{
								cmdSetId[accountIterator]  = String.valueOf(CLICommandsUtil.getCmdSetId((String) valMap.get("COMMAND_SET")));
							}
							else if(isCertificate)//Invalid command set id for the certificates, choose default one
							{
								cmdSetId[accountIterator]  = CLICommandsUtil.getCmdSetsByOsId(osId)[0];
							}
						}
						// For non-certificate types the whole cmdSetId array is stored in
						// customFields under Integer.MAX_VALUE, a key kept apart from the
						// per-account indexes; each accepted entry overwrites it with the same
						// array.
						if(!isCertificate && cmdSetId != null && cmdSetId.length > 0)
						{
							HashMap<String, String []> cmdIdSetMap = new HashMap<String, String[]>();
							cmdIdSetMap.put("cmdSetId", cmdSetId);
							customFields.put(Integer.MAX_VALUE, cmdIdSetMap);
						}
						// Per-account RDP recording applies with Windows domain sync, or when the
						// OS offers Windows Remote Desktop or RDP Console Session auto-logon. true
						// stores "on"; false stores null, replacing an "on" set by the global
						// setting.
						if(valMap.containsKey("RECORD_RDP_SESSIONS") && 
								((syncType != null && syncType.equalsIgnoreCase("WindowsDomain") || autoLogonHelper.indexOf("Windows Remote Desktop") != -1) || autoLogonHelper.contains("RDP Console Session")))
						{			
							if((Boolean) valMap.get("RECORD_RDP_SESSIONS"))
							{
								recordRDPMap.put(userLists[accountIndex],"on");
							}
							else
							{
								recordRDPMap.put(userLists[accountIndex], null);
							}
						}
						// Per-account CLI recording applies with Windows domain sync or Telnet,
						// SSH, SQL or Legacy SSH auto-logon, with the same true/false handling as
						// RDP.
						if(valMap.containsKey("RECORD_CLI_SESSIONS") && 
								(((syncType != null && syncType.equalsIgnoreCase("WindowsDomain")) || autoLogonHelper.indexOf("Telnet") != -1 || autoLogonHelper.indexOf("SSH") != -1 || autoLogonHelper.indexOf("SQL") != -1 || autoLogonHelper.contains("Legacy SSH"))))
						{			
							if((Boolean) valMap.get("RECORD_CLI_SESSIONS"))
							{
								recordCLIMap.put(userLists[accountIndex],"on");
							}
							else
							{
								recordCLIMap.put(userLists[accountIndex], null);
							}
						}
						// DISABLE_PASSWORD_RESETS true marks the account dormant; false leaves it
						// unmarked. Store types ignore the flag.
						if(valMap.containsKey("DISABLE_PASSWORD_RESETS") && !("File Store".equals(osName) || "Key Store".equals(osName) || "License Store".equals(osName))){
							if((Boolean) valMap.get("DISABLE_PASSWORD_RESETS"))
							{
								dormantAccount.put(userLists[accountIndex],"on");					
							}
						}
						// Windows and Windows-domain accounts start with service reset "on".
						// CONFIGURE_PASSWORD_RESET true turns on local reset for Windows; for
						// Windows domain it also enables the resource-group, service,
						// scheduled-task and IIS options below.
						if(syncType != null && (syncType.equalsIgnoreCase("WindowsDomain") || syncType.equalsIgnoreCase("Windows"))){
							
							boolean configurepasswordreset = false;
							
							 //Disable password reset is unselected by default
			                 accountResetServiceMap.put(userLists[accountIndex],"on");
			                 
			                 // CONFIGURE_PASSWORD_RESET is cast to Boolean, so the JSON must hold
			                 // a boolean, not the string "true".
			                 if(valMap.containsKey("CONFIGURE_PASSWORD_RESET"))
								configurepasswordreset = (Boolean)valMap.get("CONFIGURE_PASSWORD_RESET");
			                 
			                //Local Account Password Reset is unselected by default
			                 if(syncType.equalsIgnoreCase("Windows") && configurepasswordreset){
			                	 localAccountResetMap.put(userLists[accountIndex],"on");
			                 }
			                 
			                //Local Account Password Reset is selected by default
			                 if(configurepasswordreset && syncType.equalsIgnoreCase("WindowsDomain")){
								// ACCOUNT_RESOURCE_GROUP_IDS holds group ids; a group is kept only
								// if it exists and the account name is not yet on the resource.
								// Any failure, such as a non-array value, stops the whole call
								// with the not-a-list message.
								if(valMap.containsKey("ACCOUNT_RESOURCE_GROUP_IDS")) {
									ArrayList<String> resGroupNameArr = new ArrayList<>();
									try{
										JSONArray jsonArray = (JSONArray)valMap.get("ACCOUNT_RESOURCE_GROUP_IDS");
										for (int index = 0; index < jsonArray.length(); index++) {
											 String resourceGroupName =  UserSharingUtil.getResourceGroupName(jsonArray.getLong(index));
											 if(ADUserGroupsSync.isResourceGroupExists(resourceGroupName) && !DiscoveryUtils.isAccountExists(resourceId.longValue(), String.valueOf(valMap.get("ACCOUNTNAME")))){
												 resGroupNameArr.add(resourceGroupName);
											 }
										 }
									}catch(Exception e){
										message=I18NUserUtil.getMsg("java.api.Not_List");
										logger.log(Level.INFO, message  +"  :: "+ e);
										return PMPAPIUtil.getInstance().getResponse(true, operationName, message, false);
									}
									accountResGrpMap.put(userLists[accountIndex],resGroupNameArr);
								}
								// Local reset is switched on for every Windows-domain entry that
								// asked for reset configuration.
								localAccountResetMap.put(userLists[accountIndex],"on");
							
								// SERVICES_RESET false stores null, switching off the service
								// reset that was set to "on" by default above.
								if(valMap.containsKey("SERVICES_RESET")){
									if((Boolean) valMap.get("SERVICES_RESET"))
									{
										accountResetServiceMap.put(userLists[accountIndex],"on");
									}else
										accountResetServiceMap.put(userLists[accountIndex],null);
								}
			                	 
								 // The restart, scheduled-task and IIS options only add "on" when
								 // true; false or absent leaves them unset.
								 if(valMap.containsKey("SERVICES_RESTART")){
									if((Boolean) valMap.get("SERVICES_RESTART"))
									{
										accountRestartServiceMap.put(userLists[accountIndex],"on");
									}
								}
								
								if(valMap.containsKey("SCHEDULED_TASK_RESET")){
									if((Boolean) valMap.get("SCHEDULED_TASK_RESET"))
									{
										accountResetSchTaskMap.put(userLists[accountIndex],"on");
									}
								}
								
								if(valMap.containsKey("IIS_APP_POOL_RESET")){
									if((Boolean) valMap.get("IIS_APP_POOL_RESET"))
									{
										accountResetAppPoolMap.put(userLists[accountIndex],"on");
									}
								}
								
								if(valMap.containsKey("IIS_APP_POOL_RESTART")){
									if((Boolean) valMap.get("IIS_APP_POOL_RESTART"))
									{
										accountRestartAppPoolMap.put(userLists[accountIndex],"on");
									}
								}
								
								if(valMap.containsKey("IIS_WEB_CONFIG_RESET")){
									if((Boolean) valMap.get("IIS_WEB_CONFIG_RESET"))
									{
										acccountResetIisWebconfMap.put(userLists[accountIndex],"on");
									}
								}	
							}
			                 
						}
						JSONObject totpDetails = new JSONObject();
						
						// TOTP details default to SHA1, 6 digits and 30 seconds, and the secret is
						// upper-cased. Digits and validity accept numbers or strings through
						// toString. Unsupported resources or entries without TOTP_SECRET get an
						// empty object.
						if(valMap.containsKey("TOTP_SECRET") && isTOTPSupported){
							
							String totpSecret = (String)valMap.get("TOTP_SECRET");
							String totpALgorithm = "SHA1";
							if( valMap.containsKey("TOTP_ALGORITHM")){
								
								totpALgorithm = (String)valMap.get("TOTP_ALGORITHM");
							}
							
							String totpDigits = "6";  //digits=6 by default
							if(valMap.containsKey("TOTP_DIGITS")){
								
								totpDigits = valMap.get("TOTP_DIGITS").toString();
							}
							String totpValidity = "30";  //validity=30 by default
							if(valMap.containsKey("TOTP_VALIDITY")){
								
								totpValidity = valMap.get("TOTP_VALIDITY").toString();
							}
							
							totpDetails.put("TOTP_SECRET", totpSecret.toUpperCase());
							totpDetails.put("TOTP_ALGORITHM", totpALgorithm);
							totpDetails.put("TOTP_DIGITS", totpDigits);
							totpDetails.put("TOTP_VALIDITY", totpValidity);
						}
						// Every accepted entry gets a TOTP object, empty when none applies;
						// rejected entries leave their slot null.
						totpDetailsArr[accountIndex] = totpDetails;
					}
							
				accountIndex++;
				accountIterator++;
				}//End of while loop
				// The resource must be in the caller's managed or owned list; a null or empty list
				// refuses the whole call with the not-found text.
				ArrayList resourceList = ResourceUtils.getManagedOwnedResourceIds(userId,request);
				String[] defaultDB;			
				if(resourceList != null && (resourceList == null || !resourceList.isEmpty() && resourceList.contains(resourceId)))
				{
					// defaultDB gets one empty string per slot, slot 0 included.
					defaultDB = new String[keySet.size()+1];
					Arrays.fill(defaultDB, "");
					// addAccounts takes the arrays and per-account maps and returns a JSON string
					// describing each account's outcome; null is passed where this call supplies
					// no value.
					message = PersistenceHandler.addAccounts(resourceId.toString(), resourceName, pviewStatus, userLists, password, accPolicy, notes,defaultDB,domain,userName, ipAddress,udfHash,accountRestartServiceMap,localAccountResetMap,accountResGrpMap,userAccVsCLOptions,null, ldapDn,accFileHash,recordRDPMap,oldrecordRDPMap,recordCLIMap,oldrecordCLIMap, accountRestartAppPoolMap,true,accountResetServiceMap,accountResetAppPoolMap,accountResetSchTaskMap,acccountResetIisWebconfMap,customFields,dormantAccount,null,totpDetailsArr);
					// The result string is parsed and each compliance failure is appended under
					// its account name as {"STATUS": text}, so rejected entries appear next to the
					// added ones.
					JSONObject outJsonObj = new JSONObject(message);	
					JSONArray jsonArray = new JSONArray();
					Set kSet = complianceMap.keySet();
					it = kSet.iterator();
					String mapKey = null;
					while(it.hasNext()){
						mapKey = (String)it.next();
						String keyVal = (String)complianceMap.get(mapKey);
						JSONObject compStatObj = new JSONObject();
						compStatObj.put("STATUS",keyVal);
						outJsonObj.append(mapKey, compStatObj);	
					}	
					jsonArray.put(outJsonObj);
					boolean finalStatus = false;
					if(message != null)
					{
						// Overall success is judged from text: the result must contain :"Account
						// added successfully". One added account is enough for a Success header
						// even when others failed.
						finalStatus = message.contains(":\"Account added successfully\"");
					}
					JSONObject resultObj = null;
					if(finalStatus)
					{
						resultObj =  PMPAPIJSONUtil.getInstance().getResultElement(operationName, "Success", I18NUserUtil.getMsg("java.PMPAPIConstants.Accounts_Added_Success"));
					}
					else
					{
						resultObj =  PMPAPIJSONUtil.getInstance().getResultElement(operationName, "Failed",I18NUserUtil.getMsg("java.PMPAPIConstants.Account_Addition_Failed") );
					}
					// The per-account details go under Details as a one-element array before the
					// result is wrapped and returned as JSON, whatever the path format.
					resultObj.put("Details",jsonArray);
					PMPAPIJSONUtil.getInstance().wrapOperationObject(resultObj);
					return PMPAPIJSONUtil.getInstance().wrapOperationObject(resultObj).toString(); 
				}
				else
				{
					message = I18NUserUtil.getMsg("java.PMPAPIConstants.Account_Addition_Failed") +" - "+I18NUserUtil.getMsg("java.PMPAPIConstants.Resource_Not_Found");
					return PMPAPIUtil.getInstance().getResponse(isJson, operationName, message, false);
				}			
			}
			else
			{
				// Callers without UserAccount_Add are audited as forbidden and refused.
				String message = PMPAPIConstants.USER_NOT_PERMITTED +" - "+I18NUserUtil.getMsg("java.AccessControlAction.You_are_not_allowed_to_access");
				PersistenceHandler.userAudit(I18NUserUtil.getMsg("java.CustomImportResourcesAction.Not_Applicable"),
						userName, ipAddress, AuditConstants.accessForbidden,I18NUtil.getMsg("java.AccessControlAction.Access_to_this_view_has_been_forbidden"));
				return PMPAPIUtil.getInstance().getResponse(isJson, operationName, message , false);		
			}
    	}	
    	else{
    		return PMPAPIUtil.getInstance().getResponse(true, operationName, I18NUserUtil.getMsg("java.GeneralTransformer.Operation_is_not_allowed_in"), false);	
    		
    	}	
	}

    /**
     * Multipart variant of createResource that also accepts an uploaded file part named "file",
     * which certificate-type resources must supply. Unlike the form variant it reads no password
     * policies and omits DNSNAME when absent; owner delegation, existence checks, group placement
     * and the reply shape match it.
     */
    @POST
    @Consumes({"multipart/form-data"})
    public String createResource(@PathParam("outputformat") String outputFormat, @FormDataParam("INPUT_DATA") String inputData, @FormDataParam("file")final InputStream uploadedInputStream, @FormDataParam("file")final FormDataContentDisposition fileDetail) throws PMPAPIException, Exception{
    	String operationName = "CREATE RESOURCE";
		Long userId = Long.parseLong((String) request.getAttribute("LOGGEDINUSERID"));
		String ipAddress = ClientUtil.getRemoteHost(request);
		String requestFrom = request.getHeader("requestFrom");
		int clientType = PMPAPIUtil.getClientType(request);
		String userName = PMPUtils.getUserName(userId);
		Properties detailsProp = new Properties();
		Element inputXML = null;
		org.json.JSONObject jsonObj = null;
		boolean isSlave = ClientUtil.isSlave();
		boolean isMSSQLSlave = ClientUtil.isMSSQLSlave();
		String fileName = null;
		// fileName stays null when no file part is sent; the stream and the name are passed to
		// createResource either way.
		if (fileDetail!=null) {
			fileName = fileDetail.getFileName();
		}
		// Refused on slave and MSSQL-slave servers before the input is screened.
		if (isSlave || isMSSQLSlave) {
			return PMPAPIUtil.getInstance().getResponse(true, operationName, I18NUserUtil.getMsg("java.GeneralTransformer.Operation_is_not_allowed_in"), false);
		}
		if (inputData != null) {
			try {
				boolean isXssInput = PMPAPIUtil.getInstance().validateXSSInput(inputData, userName, ipAddress);
				if (isXssInput) {
					return PMPAPIUtil.getInstance().getResponse(true, PMPAPIConstants.INPUT_FORMAT_ERROR, AuditConstants.harmfulContentEntered, false);
				}
				// The trimmed text is kept in inputData before parsing.
				inputData = inputData.trim();
				jsonObj = new org.json.JSONObject(inputData);
			} catch (Exception ex) {
				return PMPAPIUtil.getInstance().getResponse(true, PMPAPIConstants.INPUT_FORMAT_ERROR, PMPAPIConstants.INPUT_FORMAT_ERROR_MESSAGE,false);
			}
		}
		// Without INPUT_DATA the call is rejected here, before the role check.
		if (jsonObj != null || inputXML != null) {
			detailsProp = PMPAPIUtil.getInstance().getAsProperties(true, jsonObj, inputXML, "Details");
		} else {
			return PMPAPIUtil.getInstance().getResponse(true, PMPAPIConstants.INPUT_FORMAT_ERROR, PMPAPIConstants.INPUT_FORMAT_ERROR_MESSAGE,false);
		}
		boolean isJson = false;
		if (outputFormat.trim().equals("json")) {
			isJson = true;
		}
		// Without Resource_Add the final branch audits the attempt as forbidden.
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
			
			// A non-blank RESOURCEURL must match the same http, https, ftp or ftps pattern as the
			// form variant.
			if (resourceUrl != null && !"".equals(resourceUrl.trim())) {
				String url_pattern = "^(ht|f)tp(s?)\\:\\/\\/[-.\\w]*(\\/?)([a-zA-Z0-9\\-\\.\\?\\,\\:\\'\\/\\\\\\+=&amp;%\\$#_@]*)?$";
				if(!ClientUtil.validateInput(url_pattern, resourceUrl))
				{
					return PMPAPIUtil.getInstance().getResponse(true, PMPAPIConstants.INPUT_FORMAT_ERROR, AuditConstants.urlPatternMissmatch, false);
				}
			}
			// Kubernetes resources cannot be added through the API
			if("Kubernetes".equalsIgnoreCase(resType)) {
				// The refusal follows the path format, unlike the URL and input errors above,
				// which are always JSON.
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
			// operation.Details must exist in the JSON; getJSONObject throws otherwise.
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
			// DNSNAME is added only when given, while RESOURCEURL is always present, empty when
			// not supplied.
			if(dnsName != null){	//DNSname
				additionalResDetails.put("DNSNAME", dnsName);
			}
			if(domainName != null){	//Domain name
				additionalResDetails.put("DOMAINNAME", domainName);
			}
			if(resourceUrl != null){	//URL
				additionalResDetails.put("RESOURCEURL", resourceUrl);
			}else{
				additionalResDetails.put("RESOURCEURL", "");
			}
			if(resourceDesc != null){				//Description
				additionalResDetails.put("RESOURCEDESCRIPTION",resourceDesc);				
			}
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
				// A non-blank OWNERNAME needs owner delegation enabled for the calling API user;
				// otherwise the attempt is audited and refused.
				if (!PMPAPIUtils.isOwnerNameEnabledForApiUser(userId)) {
					String message = PMPAPIConstants.USER_NOT_PERMITTED + " - " + I18NUserUtil.getMsg("java.AccessControlAction.You_are_not_allowed_to_access");
					PersistenceHandler.userAudit(I18NUserUtil.getMsg("java.CustomImportResourcesAction.Not_Applicable"), userName, ipAddress, AuditConstants.accessForbidden, I18NUtil.getMsg("java.AccessControlAction.Access_to_this_view_has_been_forbidden"));
					return PMPAPIUtil.getInstance().getResponse(isJson, operationName, message, false);
				}
				
				ownerId = PersistenceHandler.getUserId(ownerName);
				
				// A null or zero owner id counts as no such owner.
				if(ownerId==null||ownerId.equals(new Long(0l))){
					String message=I18NUserUtil.getMsg("java.PMPAPIUtils.ERROR_Resource_addition_failed") + " - " + I18NUserUtil.getMsg("java.AddResourceAction.No_Owner_Exists",ownerName);
					return PMPAPIUtil.getInstance().getResponse(isJson, operationName, message, false);
				}
				
				if(!PMPUserUtil.isUserWithFeatureRole(ownerId, Roles.FeatureRole.get("Resource_Add").roleName)){
					String message=I18NUserUtil.getMsg("java.PMPAPIUtils.ERROR_Resource_addition_failed") + " - " + I18NUserUtil.getMsg("java.AddResourceAction.No_Owner_Exists_Action",ownerName);
					return PMPAPIUtil.getInstance().getResponse(isJson, operationName, message, false);
				}
			}
			if(ownerId != null){
				// As in the form variant, userId and userName switch to the owner, and the API
				// user's name is kept in APIUSERNAME for the result message.
				request.setAttribute("OWNERNAMEUSERID",ownerId);
				additionalResDetails.put("APIUSERNAME",userName);
				isOwnerTransfer = true;
				userName=ownerName;
				userId = ownerId;
				
			}
			
			
			
			Map resultMap = new HashMap();

				// Existence is checked once; the result decides both whether an existing resource
				// may take the account and whether the new-account note is added to the message.
				boolean isResourceExists = PersistenceHandler.isResourceExists(resourceName);
				if (resourceName != null && !"".equals(resourceName.trim()) && isResourceExists == true) {
					boolean isAccountValid = PersistenceHandler.getAccountStatus(resourceName, accName);
					// An existing resource passes only when getAccountStatus is true for the
					// account name, the stored OS type equals RESOURCETYPE exactly, and the user
					// has complete access.
					if (!isAccountValid || !resType.equals(PersistenceHandler.getOSType(resourceName)) || !AuthorizationUtil.isResourceAccessible(userId, "complete", PersistenceHandler.getResourceId(resourceName, null))) {
						String message = I18NUserUtil.getMsg("java.PMPAPIUtils.ERROR_Resource_addition_failed") + " - " + I18NUserUtil.getMsg("java.AddResourceAction.Resource_already_Exists");
						return PMPAPIUtil.getInstance().getResponse(isJson, operationName, message, false);
					}
				}
				
				// Certificate resource types need an uploaded file; other types may omit it.
				if (ResourceUtils.isCertificateType(resType) && uploadedInputStream == null ) {
					String message = I18NUserUtil.getMsg("java.PMPAPIUtils.ERROR_Resource_addition_failed") + " - " + I18NUserUtil.getMsg("java.AddResourceAction.File_Not_Uploaded");
					return PMPAPIUtil.getInstance().getResponse(isJson, operationName, message, false);
				}
				
				if (newPassword != null && !newPassword.equals("")) {
					resultMap = PMPAPIUtils.createResource(resourceName, resType, accName, newPassword, description, userName, ipAddress, additionalResDetails, uploadedInputStream, fileName, requestFrom, clientType);
				} else {
					resultMap = PMPAPIUtils.createResource(resourceName, resType, accName, "", description, userName, ipAddress, additionalResDetails, uploadedInputStream, fileName, requestFrom, clientType);
				}

				String message = PMPAPIConstants.PASSWORD_SUCCESS_MESSAGE;
				// A non-zero resultCode is audited as a failed resource addition, with the API
				// user restored as the audited user for delegated creations.
				if (((Integer)resultMap.get("resultCode")).intValue() != 0) {
					message = PMPAPIConstants.RESOURCE_ADDITION_FAILED_MESSAGE+" - "+(String)resultMap.get("message");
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
						userName=(String)additionalResDetails.get("APIUSERNAME");
						message = message+" "+I18NUtil.getMsg("java.PMPAPIUtils.Added_through_API_user")+" "+PMPUtils.getUserAuditName(userName)+"("+userName+")";
					}
				}
				if (isResourceExists == false) {
					message = message + ". " + I18NUserUtil.getMsg("java.PMPAPIutils.Resource_User_Account_Addition", new String[] { accName, resourceName });
				}
				boolean isStaticGroupAllowed = true;
				String isPickIndividually = PMPUtils.getConfiguration("PICKINDIVIDUALLY");
				// PICKINDIVIDUALLY set to "criteria" disables static group placement.
				if(isPickIndividually!=null && "criteria".equals(isPickIndividually))
				{
					isStaticGroupAllowed = false;
				}
				if (isStaticGroupAllowed && resourceGroupName != null && !"".equals(resourceGroupName)) {
					String retStr = PMPAPIUtils.addResourceToStaticResourceGroup(resourceName, userId, resourceGroupName, userName, ipAddress);
					// GROUP_ALREADY_EXISTS replaces the reply with the group-addition failure even
					// though the resource was created.
					if (retStr != null && retStr.equals("GROUP_ALREADY_EXISTS")) {
						message = PMPAPIConstants.CREATE_RESOURCE_RESOURCEGROUP_ADDITION_FAILURE_MESSAGE;
						return PMPAPIUtil.getInstance().getResponse(isJson, operationName, message, false);
					} else {
						message = message + ". " + I18NUserUtil.getMsg("java.UserSharingUtil.addResourceToResourceGroup.ResourceAddedSuccessfully", new String[] { resourceGroupName });
					}
				}
				// The reply includes resourceId and, when returned, ACCOUNTID; resourceUrl may be
				// null here.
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
			String message = PMPAPIConstants.USER_NOT_PERMITTED + " - " + I18NUserUtil.getMsg("java.AccessControlAction.You_are_not_allowed_to_access");
			 PersistenceHandler.userAudit(I18NUserUtil.getMsg("java.CustomImportResourcesAction.Not_Applicable"), userName, ipAddress, AuditConstants.accessForbidden, I18NUtil.getMsg("java.AccessControlAction.Access_to_this_view_has_been_forbidden"));
			return PMPAPIUtil.getInstance().getResponse(isJson, operationName, message, false);
		}
    }

	/*
	 * Serves a file download for a resource or account: validates the request,
	 * checks the caller's rights and help desk conditions, writes audit records,
	 * and returns the file as an attachment response.
	 */
	@GET
	@Path("/{resourceid}/accounts/{accountid}/downloadfile")
	@Produces(MediaType.APPLICATION_OCTET_STREAM)
	public Response DownloadFile(@PathParam("outputformat") String outputFormat, @PathParam("resourceid") Long resId, @PathParam("accountid") Long accId, @QueryParam("INPUT_DATA") String inputData)
			throws PMPAPIException, Exception {
		// Error replies in this method are HTTP 200 with a plain-text body, so a client has to
		// inspect the content type or body to tell a file from an error message.
		Response response = null;
		Properties detailsProp = new Properties();
		Element inputXML = null;
		JSONObject jsonObj = null;
		if (inputData != null) {
			try {
				jsonObj = new JSONObject(inputData.trim());
			} catch (Exception ex) {
				response = Response.status(Response.Status.OK).entity(PMPAPIConstants.INPUT_FORMAT_ERROR_MESSAGE).type(MediaType.TEXT_PLAIN).build();
				return response;
			}
		}

		// inputXML stays null, so the properties come only from INPUT_DATA; without it they are
		// empty and ISCUSTOMFIELD defaults to FALSE below.
		if (jsonObj != null || inputXML != null) {
			detailsProp = PMPAPIUtil.getInstance().getAsProperties(true, jsonObj, inputXML, "Details");
		}
		if (outputFormat.trim().equals("json")) {
		}

		// The account must belong to the path resource unless getResAccountIds returns null.
		ArrayList resAccountIds = PMPNotificationUtils.getResAccountIds(resId);
		if (resAccountIds != null && !resAccountIds.contains(accId)) {
			response = Response.status(Response.Status.OK).entity(PMPAPIConstants.RESOURCENOTFOUND_MESSAGE).type(MediaType.TEXT_PLAIN).build();
			return response;
		}

		Long passwdId = PersistenceHandler.getPasswordId(accId);
		// ISCUSTOMFIELD picks the branch: anything but TRUE (any case) downloads the file stored
		// for the account's password; TRUE downloads a file held in a resource or account custom
		// field.
		String isCustomField = detailsProp.getProperty("ISCUSTOMFIELD");
		if (isCustomField == null) {
			isCustomField = "FALSE";
		}
		detailsProp.setProperty("LOGGEDINUSERID", (String) request.getAttribute("LOGGEDINUSERID"));

		Long userId = Long.parseLong((String) request.getAttribute("LOGGEDINUSERID"));
		String userName = PMPUtils.getUserName(userId);
		String ipAddress = ClientUtil.getRemoteHost(request);
		request.setCharacterEncoding("ISO-8859-1");
		// Stored-file branch: ownership, access-control status, retrieval reason and help desk
		// ticket are checked in that order before the file is streamed.
		if (!"TRUE".equalsIgnoreCase(isCustomField)) {
			String helpdeskRequestId = detailsProp.getProperty("TICKETID");
			String reason = detailsProp.getProperty("REASON");
			// The stored stream, its file name and the account name are all looked up by the
			// account's password id.
			InputStream in = ResourceUtils.getCertificate(passwdId);
			String filename = ResourceUtils.getCertificateFileName(passwdId);
			String account = ResourceUtils.getAccountName(passwdId);
			int clientType = PMPAPIUtil.getClientType(request);
			Map resourceDetailsHash = PMPAPIPasswordUtil.getInstance().getResourceDetailsHash(resId);
			String resName = (String) resourceDetailsHash.get("RESOURCE NAME");
			String osType = (String) resourceDetailsHash.get("OPERATING SYSTEM");
			// The audited operation depends on the store type: key retrieval for Key Store,
			// license retrieval for License Store, file retrieval for File Store and for any other
			// type.
			String accountType = AuditConstants.fileRetrieved; //No I18N
			if (osType.equals("Key Store")) {
				accountType = AuditConstants.keyRetrieved;
			} else if (osType.equals("License Store")) {
				accountType = AuditConstants.licenseRetrieved;
			} else if (osType.equals("File Store")) {
				accountType = AuditConstants.fileRetrieved;
			}

			boolean isSuperAdmin = ResourceUtils.isSuperAdmin(userId);
			boolean isOwner = false;
			isOwner = PasswordUtils.isPasswordOwner(passwdId, userId);
			
			// Only a super admin or the password owner may download. Anyone else is audited with a
			// reason naming the store type, and the account is removed from that user's favourites
			// and recents before the refusal.
			if (!isSuperAdmin && !isOwner) {
				PersistenceHandler.resourceAudit(resName, account, userName, ipAddress, AuditConstants.accessForbidden, I18NUtil.getMsg(I18NUtil.getDefaultResourceBundle(), "java.PMPAPIUtils.User_attempted_to_retrieve_unauthorized_0", new String[] { accountType }), null, null, clientType);
				//remove Account Usage from Favourites and Recents
				PasswordUtils.removeFavouritePassword(accId.longValue(), userId.longValue());
				PasswordUtils.removeRecentPassword(accId.longValue(), userId.longValue());
				response = Response.status(Response.Status.OK).entity(AuditConstants.accessForbidden+" - "+I18NUserUtil.getMsg("java.PMPAPIConstants.Resource_Not_Found")).type(MediaType.TEXT_PLAIN).build(); //No I18N	
				return response;
			}
			
			// getAccessControlStatusForApi returns a STATUS text; the download goes on only when
			// that text contains the file name, otherwise the status text itself is the reply.
			Hashtable accessControlStatus = PMPAPIPasswordUtil.getInstance().getAccessControlStatusForApi(userId, resId, passwdId, osType);
			String status = (String) accessControlStatus.get("STATUS");
			if (!status.contains(filename)) {
				response = Response.status(Response.Status.OK).entity(status).type(MediaType.TEXT_PLAIN).build();
				return response;
			}

			// A reason is demanded only when both the global RETRIEVALREASON setting and the
			// user's own option are on; a missing or blank REASON then returns the reason-needed
			// message.
			boolean retrievalReason = PMPUtils.isSettingEnabled("RETRIEVALREASON");
			if (retrievalReason) {
				retrievalReason = PMPUtils.isUserOptionEnabled(userId, "RETRIEVALREASON");
			}

			if (retrievalReason && (reason == null || (reason != null && reason.trim().equals("")))) { // No I18N
				response = Response.status(Response.Status.OK).entity(PMPAPIConstants.PASSWORD_REASON_MESSAGE).type(MediaType.TEXT_PLAIN).build();
				return response;
			}
			// Without a required reason, a missing REASON is audited with the localized
			// not-applicable text.
			if (reason == null) {
				reason = I18NUtil.getMsg("java.AddAccountAction.NA");
			}

			// Help desk rules apply when the account's access control has help desk configured and
			// HELPDESKCONF is on, unless isNoRetrievalHelpDeskEnabled is true for the user.
			// TICKETID must then be non-blank and alphanumeric: "REQ123" passes, "REQ-123" gets
			// the correct-ticket message.
			long accessControlId = AccessControlUtils.getAccessControlId(accId);
			boolean isHelpDeskApproval = HelpDeskUtil.isHelpDeskAccessControlConfigured(accessControlId);
			isHelpDeskApproval &= PMPUtils.isSettingEnabled("HELPDESKCONF");
			boolean noRetrievalHelpDesk = HelpDeskUtil.isNoRetrievalHelpDeskEnabled(userId);

			if (isHelpDeskApproval && !noRetrievalHelpDesk) {
				if(helpdeskRequestId == null || (helpdeskRequestId != null && helpdeskRequestId.trim().equals(""))){
					response = Response.status(Response.Status.OK).entity(PMPAPIConstants.PASSWORD_HELPDESK_REQUEST_ID_MESSAGE).type(MediaType.TEXT_PLAIN).build();
					return response;
				}else if(!StringUtils.isAlphanumeric(helpdeskRequestId)){
					response = Response.status(Response.Status.OK).entity(PMPAPIConstants.PASSWORD_HELPDESK_REQUEST_ID_CORRECT_MESSAGE).type(MediaType.TEXT_PLAIN).build();
					return response;
				}
			}
			// Access is recorded, the account marked recent and the retrieval audited before the
			// stream is tested, so a missing file still leaves these records.
			PersistenceHandler.PasswordAccessed(resName, account, userId);
			PasswordUtils.setRecentPassword(accId, userId);
			PersistenceHandler.resourceAudit(resName, account, userName, ipAddress, accountType, reason, null, null, clientType, helpdeskRequestId);
			
			if(in == null){
				response = Response.status(Response.Status.OK).entity(PMPAPIConstants.RESOURCE_DOWNLOAD_FAILURE_MESSAGE).type(MediaType.TEXT_PLAIN).build();
				return response;
			}
			// Response.ok streams the InputStream as the entity, and Content-Disposition carries
			// the stored file name as an attachment.
			ResponseBuilder builder = Response.ok(in);
			builder.header("Content-Disposition", "attachment; filename=" + filename); // No I18N
			response = builder.build();
		} else {
			String customFieldType = detailsProp.getProperty("CUSTOMFIELDTYPE");
			String customFieldColumnName = detailsProp.getProperty("CUSTOMFIELDCOLUMNNAME");
			String customFieldLabelName = detailsProp.getProperty("CUSTOMFIELDLABEL");
			// Custom-field downloads need CUSTOMFIELDTYPE and either CUSTOMFIELDCOLUMNNAME or
			// CUSTOMFIELDLABEL.
			if (customFieldType == null || (customFieldColumnName == null && customFieldLabelName == null)) {
				response = Response.status(Response.Status.OK).entity(I18NUserUtil.getMsg("java.PMPAPIConstants.Resource_Check_Input_Data")).type(MediaType.TEXT_PLAIN).build();
				return response;
			}
			String fileName = null;
			InputStream in = null;
			// RESOURCE (any case) selects resource custom fields; any other type uses account
			// custom fields. A label alone is translated into its column name in Ptrx_ResCustAtri
			// or Ptrx_AccountCustomAttribute.
			if (customFieldType.equalsIgnoreCase("RESOURCE")) {
				if (customFieldLabelName != null && customFieldColumnName == null) {
					customFieldColumnName = PMPAPIUtil.getCustomFieldColumnName("Ptrx_ResCustAtri", customFieldLabelName);
				}
				fileName = PMPUtils.getLabelValue(customFieldColumnName, resId);
				// Resource custom-field files need the resource to be shared with the caller;
				// refusals are audited in the user audit.
				boolean isResourceSharedToUser = PMPNotificationUtils.isResourceSharedToUser(userId, resId, null);
				if (!isResourceSharedToUser) {
					PersistenceHandler.userAudit(I18NUserUtil.getMsg("java.CustomImportResourcesAction.Not_Applicable"), userName, ipAddress, AuditConstants.accessForbidden, I18NUtil.getMsg("java.AccessControlAction.Access_to_this_view_has_been_forbidden"));
					response = Response.status(Response.Status.OK).entity(AuditConstants.accessForbidden + "-" + I18NUserUtil.getMsg("java.PMPAPIConstants.Resource_Not_Found")).type(MediaType.TEXT_PLAIN).build();
					return response;
				}
				in = UserDefinedFields.getResAddnlFile(resId, customFieldColumnName, true);
			} else {
				if (customFieldLabelName != null && customFieldColumnName == null) {
					customFieldColumnName = PMPAPIUtil.getCustomFieldColumnName("Ptrx_AccountCustomAttribute", customFieldLabelName);
				}
				fileName = PMPUtils.getAccountLabelValue(customFieldColumnName, accId);
				// Account custom-field files need ownership of the account's password; this
				// refusal writes no audit.
				if (!PasswordUtils.isPasswordOwner(passwdId, userId)) {
					response = Response.status(Response.Status.OK).entity(AuditConstants.accessForbidden + "-" + I18NUserUtil.getMsg("java.PMPAPIConstants.Resource_Not_Found")).type(MediaType.TEXT_PLAIN).build(); // No I18N
					return response;
				}
				in = UserDefinedFields.getAccAddnlFile(accId, customFieldColumnName, true);
			}
			
			if(in == null){
				response = Response.status(Response.Status.OK).entity(PMPAPIConstants.RESOURCE_DOWNLOAD_FAILURE_MESSAGE).type(MediaType.TEXT_PLAIN).build();
				return response;
			}
			
			ResponseBuilder builder = Response.ok(in);
			builder.header("Content-Disposition", "attachment; filename=" + fileName); // No I18N
			response = builder.build();
		}
		return response;
	}

    /**
     * Edits a resource's name, description, DNS name, location, department, URL, password policy,
     * type and custom fields. Needs Resource_Edit and either super-admin status or complete access
     * to the resource. A new name may not belong to another resource, and certificate types can
     * neither be changed nor chosen. PMPAPIUtils.editResource returns null on success or an error
     * message, and both outcomes are audited.
     */
    @PUT
    @Path("/{resourceid}")
    public String editResource(@PathParam("outputformat") String outputformat, @PathParam("resourceid") Long resourceid, @FormParam("INPUT_DATA") String input) throws PMPAPIException, Exception {
        String operation = "EDIT RESOURCE";
        String message = null;
        Properties detailsProp = new Properties();
        Element inputXML = null;
        JSONObject jsonObj = null;
        Long userId = Long.parseLong((String) request.getAttribute("LOGGEDINUSERID"));
        String remoteIpAddress = ClientUtil.getRemoteHost(request);
        String userName = PMPUtils.getUserName(userId);
        boolean isJSON = false;
        // isValidate stays false for the whole method and is passed as the success flag of every
        // error reply.
        boolean isValidate = false;
        boolean isValidInput = false;
        boolean isOwner = false;
        Long ownerId = null;
        ArrayList resourceList = null;
        boolean isSlave = ClientUtil.isSlave();
        boolean isMSSQLSlave = ClientUtil.isMSSQLSlave();
        // On slave and MSSQL-slave servers only the not-allowed reply at the end runs.
        if (!isSlave && !isMSSQLSlave) {

            if (input != null) {
                try {
                    // true when the input holds harmful content
                    isValidInput = PMPAPIUtil.getInstance().validateXSSInput(input, userName, remoteIpAddress);
                    // validateXSSInput returns true for harmful content, so despite the variable
                    // name a true value rejects the input.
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

            // INPUT_DATA is mandatory because the custom fields are read from the raw JSON.
            if (jsonObj == null) {
                return PMPAPIUtil.getInstance().getResponse(true, PMPAPIConstants.INPUT_FORMAT_ERROR, PMPAPIConstants.INPUT_FORMAT_ERROR_MESSAGE, false);
            }
            if (outputformat.trim().equals("json")) {
                isJSON = true;
            }
            // An unknown resource id is refused before the role check and without an audit entry.
            String resName = PersistenceHandler.getResourceName(resourceid);
            if (resName == null) {
                return PMPAPIUtil.getInstance().getResponse(isJSON, operation, PMPAPIConstants.RESOURCENOTFOUND_MESSAGE, isValidate);
            }

            // --------- Check whether the user has permission to edit resources ----------------
            if (PMPUserUtil.isUserWithFeatureRole(userId, Roles.FeatureRole.get("Resource_Edit").roleName)) {
                // Without Resource_Edit the final else audits the attempt as forbidden.
                detailsProp.setProperty("LOGGEDINUSERID", (String) request.getAttribute("LOGGEDINUSERID"));
                String resourceName = detailsProp.getProperty("RESOURCENAME");
                String location = detailsProp.getProperty("LOCATION");
                String dnsName = detailsProp.getProperty("DNSNAME");
                 String ownerName = detailsProp.getProperty("OWNERNAME");
                String resourceUrl = detailsProp.getProperty("RESOURCEURL");
                // A non-blank RESOURCEURL must match the same URL pattern used for creation.
                if (resourceUrl != null && !"".equals(resourceUrl.trim())) {
                    if (!ClientUtil.validateInput("^(ht|f)tp(s?)\\:\\/\\/[-.\\w]*(\\/?)([a-zA-Z0-9\\-\\.\\?\\,\\:\\'\\/\\\\\\+=&amp;%\\$#_@]*)?$", resourceUrl)) {
                        return PMPAPIUtil.getInstance().getResponse(true, PMPAPIConstants.INPUT_FORMAT_ERROR, AuditConstants.urlPatternMissmatch, isValidate);
                    }
                }
                String dept = detailsProp.getProperty("DEPARTMENT");
                String resourceDesc = detailsProp.getProperty("RESOURCEDESCRIPTION");
                String resourceType = detailsProp.getProperty("RESOURCETYPE");
                String resPasswordPolicy = detailsProp.getProperty("RESOURCEPASSWORDPOLICY");
                // newSyncType starts as "none". When RESOURCETYPE is given it becomes the new
                // type's sync type, or null when that sync type is "none" or the type is
                // unchanged; without RESOURCETYPE it stays "none".
                String newSyncType = "none";
                boolean isSuperAdmin = false;
                //Resource Custom Field Starts  
                JSONObject JSONobj = jsonObj.getJSONObject("operation");
                JSONObject detailsObj = JSONobj.getJSONObject("Details");
                // The local variable shadows the class name PMPAPIJSONUtil, which is why
                // getInstance is reached through the fully qualified name.
                PMPAPIJSONUtil PMPAPIJSONUtil = com.adventnet.passtrix.mobileapi.PMPAPIJSONUtil.getInstance();
                Map resCustFieldMap = PMPAPIJSONUtil.getMapFromJsonArray(detailsObj, "RESOURCECUSTOMFIELD");
                //Resource Custom Field Ends

                // ---- A given but blank owner name is rejected
                if (ownerName != null && ownerName.trim().equals("")) {
                    // An OWNERNAME that is present but blank is refused, unlike creation, where a
                    // blank owner is ignored.
                    message = I18NUserUtil.getMsg("java.PMPAPIUtils.ERROR_Resource_modification_failed") + " - " + I18NUserUtil.getMsg("java.AddResourceAction.No_Owner_Exists", ownerName);
                    return PMPAPIUtil.getInstance().getResponse(isJSON, operation, message, isValidate);
                }

                if (ownerName != null && !ownerName.trim().equals("")) {
                    // A non-blank owner needs owner delegation enabled for the calling API user.
                    if (!PMPAPIUtils.isOwnerNameEnabledForApiUser(userId)) {
                        message = PMPAPIConstants.USER_NOT_PERMITTED + " - " + I18NUserUtil.getMsg("java.AccessControlAction.You_are_not_allowed_to_access");
                        PersistenceHandler.userAudit(I18NUserUtil.getMsg("java.CustomImportResourcesAction.Not_Applicable"), userName, remoteIpAddress, AuditConstants.accessForbidden, I18NUtil.getMsg("java.AccessControlAction.Access_to_this_view_has_been_forbidden"));
                        return PMPAPIUtil.getInstance().getResponse(isJSON, operation, message, isValidate);
                    }

                    ownerId = PersistenceHandler.getUserId(ownerName);
                    // isOwner is set for any non-blank owner name and passed on to editResource;
                    // the owner id is only used for the checks below.
                    isOwner = true;

                    if (ownerId == null || ownerId.equals(new Long(0L))) {
                        message = I18NUserUtil.getMsg("java.AuditConstants.Resource_Modification_Failed") + " - " + I18NUserUtil.getMsg("java.AddResourceAction.No_Owner_Exists", ownerName);
                        return PMPAPIUtil.getInstance().getResponse(isJSON, operation, message, isValidate);
                    }

                    // The new owner must hold Resource_Add.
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

                // Super admins skip the per-resource access test.
                if (isSuperAdmin || isResourceAccessible) {
                    // RESOURCENAME is mandatory even when only other fields change; a missing one
                    // is audited with an empty resource name.
                    if (resourceName == null || resourceName.trim().equals("")) {
                        message = I18NUserUtil.getMsg("java.AuditConstants.Resource_Modification_Failed") + " - " + I18NUserUtil.getMsg("java.PMPAPIUtils.Resource_name");
                        PersistenceHandler.resourceAudit("", I18NUtil.getMsg("java.AddAccountAction.NA"), userName, remoteIpAddress, AuditConstants.resourceModificationFailed, message);
                        return PMPAPIUtil.getInstance().getResponse(isJSON, operation, message, isValidate);
                    }
                    // A name already in use is allowed only when it belongs to this same resource,
                    // so sending the current name passes.
                    if (PersistenceHandler.isResourceExists(resourceName)) {
                        if (!PersistenceHandler.getResourceId(resourceName, null).equals(resourceid)) {
                            message = I18NUserUtil.getMsg("java.AuditConstants.Resource_Modification_Failed") + " - " + I18NUserUtil.getMsg("java.AddResourceAction.Resource_already_Exists");
                            PersistenceHandler.resourceAudit(resourceName, I18NUtil.getMsg("java.AddAccountAction.NA"), userName, remoteIpAddress, AuditConstants.resourceModificationFailed, message);
                            return PMPAPIUtil.getInstance().getResponse(isJSON, operation, message, isValidate);
                        }
                    }

                    // The stored OS type is read by id and both the old and new types go into
                    // osDetails.
                    String oldOsType = PersistenceHandler.getOSType(resourceid);

                    // Certificate resources cannot change type, and no resource can become a
                    // certificate type; both refusals are audited under the resource-modified
                    // operation with the refusal text.
                    if (resourceType != null) {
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
                        // Example: changing a resource to the type it already has leaves SYNCTYPE
                        // null, as does a type whose sync type is "none".
                        if ("none".equals(newSyncType) || oldOsType.equals(resourceType)) {
                            newSyncType = null;
                        }
                    }

                    HashMap<String, String> osDetails = new HashMap();
                    osDetails.put("OSTYPE", resourceType);
                    osDetails.put("OLDOSTYPE", oldOsType);
                    osDetails.put("SYNCTYPE", newSyncType);
                    // editResource receives every field, null where not supplied, and the
                    // custom-field map cast to HashMap.
                    message = PMPAPIUtils.editResource(resourceid, resourceName, resourceDesc, dnsName, location, dept,resourceUrl, remoteIpAddress, isOwner, osDetails, resPasswordPolicy, (HashMap) resCustFieldMap, userName);
                    // A null return from editResource is the only success signal; any returned
                    // text is the failure reason and is audited as such.
                    if (message == null) {
                        message = I18NUserUtil.getMsg("java.EditResource.Resource__sysName_modified_successfuly", new String[]{resourceName});
                        PersistenceHandler.resourceAudit(resourceName, I18NUtil.getMsg("java.AddAccountAction.NA"), userName, remoteIpAddress, AuditConstants.resourceModified, message);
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
            // Both forbidden branches fall through to this reply with the message they set.
            return PMPAPIUtil.getInstance().getResponse(isJSON, operation, message, isValidate);
        } else {
            return PMPAPIUtil.getInstance().getResponse(true, operation, I18NUserUtil.getMsg("java.GeneralTransformer.Operation_is_not_allowed_in"), false);
        }
    }

	/**
	 * Edit the account of a resource.
	 *
	 * @param outputFormat
	 *            xml/json
	 * @param resId
	 *            resource id
	 * @param accId
	 *            account id
	 * @param inputData
	 *            account details to edit (json format)
	 * @return the operation response in the requested format
	 * @throws PMPAPIException
	 * @throws Exception
	 */
	@PUT
	@Path("/{resourceid}/accounts/{accountid}")
	public String editAccount(@PathParam("outputformat") String outputFormat, @PathParam("resourceid") Long resId, @PathParam("accountid") Long accId, @FormParam("INPUT_DATA") String inputData) throws PMPAPIException, Exception {

		// Edits one account's name, notes, password policy, custom fields, command set, session
		// recording, dormant flag, Windows reset options and TOTP settings. Needs
		// UserAccount_Edit, complete access to the account and that the account belongs to the
		// path resource. Options are collected as "on" or empty strings and handed to
		// PersistenceHandler.updateAccount, which returns "Success" or an error message.
		String operationName = "EDIT ACCOUNT";
		String message = null;
		Properties detailsProp = new Properties();
		Element inputXML = null;
		JSONObject jsonObj = null;

		Long userId = Long.parseLong((String) request.getAttribute("LOGGEDINUSERID"));
		String ipAddress = ClientUtil.getRemoteHost(request);
		String userName = PMPUtils.getUserName(userId);
		boolean isOwner = false;
		Long ownerId = null;

		ArrayList resourceList = null;

		boolean isSlave = ClientUtil.isSlave();
		boolean isMSSQLSlave = ClientUtil.isMSSQLSlave();

		String auditTableName = MSPUtil.getAuditTableName();

		int client = PMPAPIUtil.getClientType(request);
		// The second getClientType overload refines the client type with the requestFrom header;
		// the refined value is written into every audit of this method.
		int clientType = PMPAPIUtil.getClientType(client, request.getHeader("requestFrom"));

		// Refused on slave and MSSQL-slave servers before the OS type is read.
		if (isSlave || isMSSQLSlave) {
			return PMPAPIUtil.getInstance().getResponse(true, operationName, I18NUserUtil.getMsg("java.GeneralTransformer.Operation_is_not_allowed_in"), false); // No I18N
		}
		// The Kubernetes test uses the stored OS type of the path resource and runs before any
		// input is parsed.
		String osType = PersistenceHandler.getOSType(resId);
		if ("Kubernetes".equalsIgnoreCase(osType)) {
			message = I18NUserUtil.getMsg("java.AuditConstants.Account_Modification_Failed")+ " - "+I18NUserUtil.getMsg("java.admin.Integrations.Container_Platforms.Kubernetes_NO_API_Edit_Account");
			return PMPAPIUtil.getInstance().getResponse(true, operationName, message, false); // No I18N
		}
		if (inputData != null) {
			try {
				boolean isXssInput = PMPAPIUtil.getInstance().validateXSSInput(inputData, userName, ipAddress);
				if (isXssInput) {
					return PMPAPIUtil.getInstance().getResponse(true, PMPAPIConstants.INPUT_FORMAT_ERROR, AuditConstants.harmfulContentEntered, false);
				}
				jsonObj = new JSONObject(inputData.trim());
			} catch (Exception ex) {
				return PMPAPIUtil.getInstance().getResponse(true, PMPAPIConstants.INPUT_FORMAT_ERROR, PMPAPIConstants.INPUT_FORMAT_ERROR_MESSAGE, false); // No I18N
			}
		}
		if (jsonObj != null || inputXML != null) {
			detailsProp = PMPAPIUtil.getInstance().getAsProperties(true, jsonObj, inputXML, "Details"); // No I18N
		}
		// INPUT_DATA is mandatory because the custom fields and group ids are read from the raw
		// JSON.
		if (jsonObj == null) {
			return PMPAPIUtil.getInstance().getResponse(true, PMPAPIConstants.INPUT_FORMAT_ERROR, PMPAPIConstants.INPUT_FORMAT_ERROR_MESSAGE, false); // No I18N
		}

		boolean isJson = false;
		if(outputFormat.trim().equals("json")) { //NO I18N
			isJson = true;
		
		}
		String[] accPasswordPolicy = null;

		if (PMPUserUtil.isUserWithFeatureRole(userId, Roles.FeatureRole.get("UserAccount_Edit").roleName)) {

			detailsProp.setProperty("LOGGEDINUSERID", (String) request.getAttribute("LOGGEDINUSERID"));

			String ownerName = detailsProp.getProperty("OWNERNAME");
			String accountName = detailsProp.getProperty("ACCOUNTNAME");
			// accPasswordPolicy pairs the account's current policy in [0] with the requested
			// ACCOUNTPASSWORDPOLICY in [1], which is null when not sent.
			accPasswordPolicy = new String[2];
			accPasswordPolicy[0] = PMPUtils.getPasswordPolicy(PersistenceHandler.getPasswordId(accId));
			accPasswordPolicy[1] = detailsProp.getProperty("ACCOUNTPASSWORDPOLICY");

			// DISABLEPASSWORDRESET is parsed here but the dormant flag below is driven by
			// DISABLE_PASSWORD_RESETS.
			boolean disableAccountPasswordReset = Boolean.parseBoolean(detailsProp.getProperty("DISABLEPASSWORDRESET"));
			String resourceName = null;

			JSONObject operationObj = jsonObj.getJSONObject("operation");
			JSONObject detailsObj=operationObj.getJSONObject("Details");
			// Account custom-field columns are resolved from the raw Details object for this
			// account id.
			HashMap udfHash = PMPAPIUtils.getAccountAdditionalFieldColumns(detailsObj,accId);

			resourceName = PersistenceHandler.getResourceName(resId);
			String osName = PersistenceHandler.getOSType(resourceName);
			Long osId = PersistenceHandler.getOsId(osName);
			String syncType = ResourceUtils.getSyncType(osName);
			ArrayList autoLogonHelper = PMPUtils.getAutoLogonHelper(osName, request);

			String accountRestartServiceMap = "";
			String recordRDPMap = "";
			String recordCLIMap = "";
			String localAccountResetMap = "";
			String accountRestartAppPoolMap = "";
			String accountResetServiceMap = "";
			String accountResetAppPoolMap = "";
			String accountResetSchTaskMap = "";
			String acccountResetIisWebconfMap = "";
			String dormantAccount = "";
			String[] accountResGrpMap;
			Long commandSetId = 0L;
			HashMap<String, String> userAccVsCLOptions = new HashMap<>();
			String ldapDn = "";
			String domain = "";
			String defaultDb = "";
			HashMap accFileHash = new HashMap();
			ArrayList<String> resGroupNameArr = null;
            resGroupNameArr =new ArrayList<String>();
			String description = detailsProp.getProperty("NOTES");

			// A present but blank OWNERNAME is refused; a non-blank one needs owner delegation for
			// the API user, an existing owner id and the Resource_Add role for that owner.
			if (ownerName != null && ownerName.trim().equals("")) {
				message = I18NUserUtil.getMsg("java.AuditConstants.Account_Modification_Failed")+ " - "+I18NUserUtil.getMsg("java.AddResourceAction.No_Owner_Exists", ownerName);
				return PMPAPIUtil.getInstance().getResponse(isJson, operationName, message, false);
			} else if (ownerName != null && (!"".equals(ownerName.trim()))) {
				if (!PMPAPIUtils.isOwnerNameEnabledForApiUser(userId)) {
					message = PMPAPIConstants.USER_NOT_PERMITTED + " - " + I18NUserUtil.getMsg("java.AccessControlAction.You_are_not_allowed_to_access");
					PersistenceHandler.userAudit(I18NUserUtil.getMsg("java.CustomImportResourcesAction.Not_Applicable"), userName, ipAddress, AuditConstants.accessForbidden, I18NUtil.getMsg("java.AccessControlAction.Access_to_this_view_has_been_forbidden"), null, auditTableName, clientType);
					return PMPAPIUtil.getInstance().getResponse(isJson, operationName, message, false);
				}
				ownerId = PersistenceHandler.getUserId(ownerName);
				isOwner = true;
				if (ownerId == null || ownerId.equals(new Long(0L))) {
					message = I18NUserUtil.getMsg("java.AuditConstants.Account_Modification_Failed")+ " - "+I18NUserUtil.getMsg("java.AddResourceAction.No_Owner_Exists", ownerName);
					return PMPAPIUtil.getInstance().getResponse(isJson, operationName, message, false);
				}
				if (!PMPUserUtil.isUserWithFeatureRole(ownerId, Roles.FeatureRole.get("Resource_Add").roleName)) {
					message = I18NUserUtil.getMsg("java.AuditConstants.Account_Modification_Failed")+ " - "+ I18NUserUtil.getMsg("java.AddResourceAction.No_Owner_Exists_Action", ownerName);
					return PMPAPIUtil.getInstance().getResponse(isJson, operationName, message, false);
				}
			}

			// The account must belong to the path resource unless getResAccountIds returns null.
			ArrayList resAccountIds = PMPNotificationUtils.getResAccountIds(resId);
			if (resAccountIds != null && !resAccountIds.contains(accId)) {
				return PMPAPIUtil.getInstance().getResponse(isJson, operationName, PMPAPIConstants.RESOURCENOTFOUND_MESSAGE, false); 
			}
			// Complete access to the account is required; without it the not-permitted reply joins
			// the does-not-exist and no-permission texts.
			boolean isAccountAccessible = AuthorizationUtil.isAccountAccessible(userId, "complete", accId);
			if (isAccountAccessible) {
				resourceName = PersistenceHandler.getResourceName(resId);


				// A COMMAND_SET name valid for this OS is resolved to its id; an invalid one
				// leaves commandSetId at 0 without an error.
				if ((detailsProp.containsKey("COMMAND_SET")) && detailsProp.getProperty("COMMAND_SET") != null) {
					String cmdSetName = detailsProp.getProperty("COMMAND_SET");
					boolean isCmdSet = PMPAPIUtils.isValidCmdSetIdForOs(cmdSetName, osId);
					if (isCmdSet) {
						commandSetId = CLICommandsUtil.getCmdSetId(detailsProp.getProperty("COMMAND_SET"));
					}
				}

				// RDP recording is set to "on" only when the OS supports it and the flag parses as
				// true; otherwise it stays the empty string.
				if (detailsProp.containsKey("RECORD_RDP_SESSIONS")) {
					if (("WindowsDomain".equalsIgnoreCase(syncType) || autoLogonHelper.indexOf("Windows Remote Desktop") != -1 || autoLogonHelper.contains("RDP Console Session")) && (Boolean.parseBoolean(detailsProp.getProperty("RECORD_RDP_SESSIONS")))) {
						recordRDPMap = "on";
					}
				}

				// CLI recording follows the same rule for Windows domain sync or Telnet, SSH, SQL
				// or Legacy SSH auto-logon.
				if (detailsProp.containsKey("RECORD_CLI_SESSIONS")) {
					if (("WindowsDomain".equalsIgnoreCase(syncType) || autoLogonHelper.indexOf("Telnet") != -1 || autoLogonHelper.indexOf("SSH") != -1 || autoLogonHelper.indexOf("SQL") != -1 || autoLogonHelper.contains("Legacy SSH")) && (Boolean.parseBoolean(detailsProp.getProperty("RECORD_CLI_SESSIONS")))) {
						recordCLIMap = "on";
					}
				}

				// DISABLE_PASSWORD_RESETS true marks the account dormant, except on File, Key and
				// License Store resources.
				if (detailsProp.containsKey("DISABLE_PASSWORD_RESETS") && !"File Store".equals(osName) && !"Key Store".equals(osName) && !"License Store".equals(osName)) {
					if (Boolean.parseBoolean(detailsProp.getProperty("DISABLE_PASSWORD_RESETS"))) {
						dormantAccount = "on";
					}
				}

				// Windows-type accounts start with service reset "on". CONFIGURE_PASSWORD_RESET
				// true enables local reset only for Windows sync, and SERVICES_RESTART works for
				// both Windows sync types.
				if ("WindowsDomain".equalsIgnoreCase(syncType) || "Windows".equalsIgnoreCase(syncType)) {
					boolean configurepasswordreset = false;
					accountResetServiceMap = "on";

					if (Boolean.parseBoolean(detailsProp.getProperty("CONFIGURE_PASSWORD_RESET"))) {
						configurepasswordreset = Boolean.parseBoolean(detailsProp.getProperty("CONFIGURE_PASSWORD_RESET"));
					}
					if ("Windows".equalsIgnoreCase(syncType)) {
						if (configurepasswordreset) {
							localAccountResetMap = "on";
						}
						if (detailsProp.containsKey("SERVICES_RESTART") && Boolean.parseBoolean(detailsProp.getProperty("SERVICES_RESTART"))) {
							accountRestartServiceMap = "on";
						}

					}

					if ("WindowsDomain".equalsIgnoreCase(syncType)) {
						// Group ids are read from the raw JSON array; ids whose group does not
						// exist are skipped, and a value that is not an array of numbers stops the
						// call with the not-a-list message.
						if (detailsProp.containsKey("ACCOUNT_RESOURCE_GROUP_IDS")) {
							try {
								JSONArray jsonArray = detailsObj.getJSONArray("ACCOUNT_RESOURCE_GROUP_IDS");
								for (int index = 0; index < jsonArray.length(); index++) {
									String resourceGroupName = UserSharingUtil.getResourceGroupName(jsonArray.getLong(index));
                                       if (ADUserGroupsSync.isResourceGroupExists(resourceGroupName)) {
                                        	resGroupNameArr.add(resourceGroupName);
                  
                                       	} 

								}
							} catch (Exception e) {
								message = I18NUserUtil.getMsg("java.api.Not_List");
								logger.log(Level.INFO, message + "  :: " + e); // No I18N
								return PMPAPIUtil.getInstance().getResponse(true, operationName, message, false);
							}
						}
						if (detailsProp.containsKey("SERVICES_RESET")) {
							if (Boolean.parseBoolean(detailsProp.getProperty("SERVICES_RESET"))) {
								accountResetServiceMap = "on";
							} else {
								// SERVICES_RESET false stores null rather than the empty string
								// used for other unset options.
								accountResetServiceMap = null;
							}
						}
						if (detailsProp.containsKey("SERVICES_RESTART") && Boolean.parseBoolean(detailsProp.getProperty("SERVICES_RESTART"))) {
							accountRestartServiceMap = "on";
						}
						if (detailsProp.containsKey("SCHEDULED_TASK_RESET") && Boolean.parseBoolean(detailsProp.getProperty("SCHEDULED_TASK_RESET"))) {
							accountResetSchTaskMap = "on";
						}
						if (detailsProp.containsKey("IIS_APP_POOL_RESET") && Boolean.parseBoolean(detailsProp.getProperty("IIS_APP_POOL_RESET"))) {
							accountResetAppPoolMap = "on";
						}
						if (detailsProp.containsKey("IIS_APP_POOL_RESTART") && Boolean.parseBoolean(detailsProp.getProperty("IIS_APP_POOL_RESTART"))) {
							accountRestartAppPoolMap = "on";
						}
						if (detailsProp.containsKey("IIS_WEB_CONFIG_RESET") && Boolean.parseBoolean(detailsProp.getProperty("IIS_WEB_CONFIG_RESET"))) {
							acccountResetIisWebconfMap = "on";
						}
					}
				}
				JSONObject totpDetails = new JSONObject();
				boolean isTOTPSupported = PMPAPIUtil.isTOTPSupported(osId, osType);
				// A TOTP_SECRET key marks a TOTP edit. A non-empty secret is validated with the
				// defaults SHA1, 6 digits and 30 seconds, and a failed validation returns the
				// validator's message and status code. An empty secret is passed on with only the
				// edit flag.
				if (detailsProp.containsKey("TOTP_SECRET") && isTOTPSupported) {
					String totpSecret = (String) detailsProp.get("TOTP_SECRET");
					totpDetails.put("TOTP_SECRET", totpSecret.toUpperCase());
					totpDetails.put("isTOTPEdit", true);
					if (!"".equals(totpSecret)) {
						String totpALgorithm = "SHA1";
						if (detailsProp.containsKey("TOTP_ALGORITHM")) {
							totpALgorithm = (String) detailsProp.get("TOTP_ALGORITHM");
						}
						String totpDigits = "6";
						if (detailsProp.containsKey("TOTP_DIGITS")) {
							totpDigits = (String) detailsProp.get("TOTP_DIGITS");
						}
						String totpValidity = "30";
						if (detailsProp.containsKey("TOTP_VALIDITY")) {
							totpValidity = (String) detailsProp.get("TOTP_VALIDITY");
						}
						totpDetails.put("TOTP_ALGORITHM", totpALgorithm);
						totpDetails.put("TOTP_DIGITS", totpDigits);
						totpDetails.put("TOTP_VALIDITY", totpValidity);
						JSONObject result = TOTPUtils.validateTOTPDetails(totpDetails);
						if (!result.getBoolean("status")) {
							message = result.getString("message");
							return PMPAPIUtil.getInstance().getResponse(isJson, operationName, message, false, result.getInt("statusCode")); // No I18N
						}
					}
				}
				// The group list is copied into an array because updateAccount takes String[].
				accountResGrpMap = new String[resGroupNameArr.size()];
				int index = 0;
				for (String resGroupName : resGroupNameArr) {
					accountResGrpMap[index] = resGroupName;
					index++;
				}
				// ACCOUNTNAME is mandatory; a blank one is audited with an empty resource name and
				// refused.
				if (accountName != null && !accountName.trim().equals("")) {

					// When getAccountStatus is false for the name, the edit continues only if that
					// name already maps to this account id, so keeping the current name passes.
					Boolean isAccount = PersistenceHandler.getAccountStatus(PersistenceHandler.getResourceName(resId), accountName);
					if (!isAccount && !(PersistenceHandler.getAccountId(resId, accountName)).equals(accId)) {
						message = I18NUserUtil.getMsg("java.AuditConstants.Account_Modification_Failed")+ " - "+I18NUserUtil.getMsg("java.PMPAPIUtils.User_account___accountName", accountName);
						PersistenceHandler.resourceAudit(resourceName, accountName, userName, ipAddress, AuditConstants.accountModificationFailed, message, null, null, auditTableName, clientType,null);
						return PMPAPIUtil.getInstance().getResponse(isJson, operationName, message, false);
					}

					message = PersistenceHandler.updateAccount(accId, accountName, accPasswordPolicy, description, domain, defaultDb, udfHash, ipAddress, userName, resourceName, accountResGrpMap, accountRestartServiceMap, userAccVsCLOptions, localAccountResetMap, ldapDn, accFileHash, recordRDPMap, recordCLIMap, accountRestartAppPoolMap, accountResetServiceMap,accountResetAppPoolMap, accountResetSchTaskMap, acccountResetIisWebconfMap, dormantAccount, null, totpDetails);
					// Only "Success", compared without regard to case, counts as success; any
					// other text is audited as the failure reason.
					if ("Success".equalsIgnoreCase(message)) { //No I18N
						//Associate the account with the chosen command set
						if (commandSetId != 0) {
							// The command set is linked after the update, and only when a valid
							// set resolved to a non-zero id.
							CLICommandsUtil.editAccountForCmdSet(new Long[] { accId }, resId, commandSetId);
						}

						message = I18NUserUtil.getMsg("java.EditAccount.Account__sysName_modified_successfuly", new String[] { accountName });
						return PMPAPIUtil.getInstance().getResponse(isJson, operationName, message, true);
					} else {
						PersistenceHandler.resourceAudit(resourceName, accountName, userName, ipAddress, AuditConstants.accountModificationFailed, message, null, null, auditTableName, clientType,null);
						return PMPAPIUtil.getInstance().getResponse(isJson, operationName, message, false);
					}
				} else {
					message = I18NUserUtil.getMsg("java.AuditConstants.Account_Modification_Failed")+ " - "+I18NUserUtil.getMsg("java.PMPAPIUtils.Account_name");
					PersistenceHandler.resourceAudit("", I18NUtil.getMsg("java.AddAccountAction.NA"), userName, ipAddress, AuditConstants.accountModificationFailed, message,null, null, auditTableName, clientType,null);
					return PMPAPIUtil.getInstance().getResponse(isJson, operationName, message, false);
				}

			} else {
				message = PMPAPIConstants.USER_NOT_PERMITTED + " - "+ I18NUserUtil.getMsg("java.Resources.resources_doesn't_exist")+" "+I18NUserUtil.getMsg("jsp.admin.users.CreateAPIUser.or")+" "+I18NUserUtil.getMsg("java.Resources.user_doesn't_have_permission"); // No I18N
				PersistenceHandler.userAudit(I18NUserUtil.getMsg("java.CustomImportResourcesAction.Not_Applicable"), userName, ipAddress, AuditConstants.accessForbidden, message, null, auditTableName, clientType);
				return PMPAPIUtil.getInstance().getResponse(isJson, operationName, message, false);
			}
		} else {
			message = PMPAPIConstants.USER_NOT_PERMITTED + " - "+I18NUserUtil.getMsg("java.AccessControlAction.You_are_not_allowed_to_access");
			PersistenceHandler.userAudit(I18NUserUtil.getMsg("java.CustomImportResourcesAction.Not_Applicable"), userName, ipAddress, AuditConstants.accessForbidden, I18NUtil.getMsg("java.AccessControlAction.Access_to_this_view_has_been_forbidden"), null, auditTableName, clientType); // No I18N
			return PMPAPIUtil.getInstance().getResponse(isJson, operationName, message, false);
		}
	}

    /**
     * Deletes the given account of the given resource
     *
     * @param outputFormat
     * @param resId
     * @param accId
     * @return
     * @throws PMPAPIException
     * @throws Exception
     */
    @DELETE
    @Path("/{resourceid}/accounts/{accountid}")
    public String deleteAccount(@PathParam("outputformat") String outputFormat, @PathParam("resourceid") Long resId, @PathParam("accountid") Long accId) throws PMPAPIException, Exception {
        // Deletes one account after checking the UserAccount_Delete role, membership in the path
        // resource, and either super-admin status, ownership of the resource, or complete access
        // to the account. Deletion is refused while a setting or a landing server uses the
        // account, unless the delacc.ignore.checks property skips those tests.
        String operationName = "DELETE ACCOUNT";
        String message = null;

        Long userId = (Long.parseLong((String) request.getAttribute("LOGGEDINUSERID")));

        String ipAddress = ClientUtil.getRemoteHost(request);
        String userName = PMPUtils.getUserName(userId);

        ArrayList ownedResources = null, resAccountIds;
        Long resourceId = null;
        Long[] authorizedAccountIds = null;
        HashMap<String, Long[]> authorizedResult = null;

        boolean isSlave = ClientUtil.isSlave(), isMSSQLSlave = ClientUtil.isMSSQLSlave();
        // On slave and MSSQL-slave servers only the final not-allowed reply runs.
        if (!isSlave && !isMSSQLSlave) {
            if (PMPUserUtil.isUserWithFeatureRole(userId, Roles.FeatureRole.get("UserAccount_Delete").roleName)) {
                resourceId = resId;
                resAccountIds = PMPNotificationUtils.getResAccountIds(resourceId);
                // Unlike the other handlers, this check runs the delete path when the list is null
                // or contains accId, and answers not-found otherwise.
                if (resAccountIds == null || resAccountIds.contains(accId)) {
                    // For non-super-admins the owned-resource list is fetched; when it lacks the
                    // resource, isAccountAccessible with complete access is asked for this single
                    // account.
                    if (!ResourceUtils.isSuperAdmin(userId)) {
                        ownedResources = AccessControlUtils.getOwnedResources(userId);
                        if (!ownedResources.contains(resourceId)) {
                            authorizedResult = AuthorizationUtil.isAccountAccessible(userId, "complete", new Long[]{accId});
                            authorizedAccountIds = authorizedResult.get("AUTHORIZED");
                        }
                    }

                    // Super admins pass first. ownedResources is set only for non-super-admins,
                    // and authorizedAccountIds only when that list lacks the resource, so the
                    // short-circuit order means neither is read while unset.
                    if (ResourceUtils.isSuperAdmin(userId) || ((ownedResources != null) && (ownedResources.contains(resourceId))) || ((authorizedAccountIds.length > 0) && (authorizedAccountIds[0].equals(accId)))) {
                        HashMap isAccountUsedForSetting = new HashMap();
                        // The delacc.ignore.checks system property set to "true" skips the
                        // settings and landing-server checks; any other value keeps them.
                        boolean ignoreAccDelCheck = Boolean.parseBoolean(System.getProperty("delacc.ignore.checks", "false"));
                        if (!ignoreAccDelCheck) {
                            isAccountUsedForSetting = ResourceUtils.isAccountUsedForSettings(accId);
                            boolean isLSAccount = LandingServerUtils.isAccountUsedByLandingServer(accId);

                            if ((isAccountUsedForSetting != null) && (!isAccountUsedForSetting.isEmpty())) {
                                message = I18NUserUtil.getMsg("java.DeleteAccountAction.Account_deletion_not_completed") + " " + (String) isAccountUsedForSetting.get("MESSAGE");
                                return PMPAPIUtil.getInstance().getResponse(true, operationName, message, false);
                            }

                            if (isLSAccount) {
                                message = I18NUserUtil.getMsg("java.DeleteAccountAction.Account_deletion_not_completed") + " " + I18NUserUtil.getMsg("java.DeleteAccountAction.Account(s)_used_by_landing_server");
                                return PMPAPIUtil.getInstance().getResponse(true, operationName, message, false);
                            }
                        }
                        String accName = PMPUtils.getAccountName(accId);
                        // The account is deleted through its password id, then its password
                        // details are removed by account id.
                        PersistenceHandler.deleteAccounts(new String[]{PersistenceHandler.getPasswordId(accId).toString()}, userName, ipAddress);
                        ResourceUtils.deletePasswordDetails(new String[]{accId.toString()});

                        message = I18NUserUtil.getMsg("java.deleteAccount.Account__sysName_deleted_successfuly", new String[]{accName});
                        return PMPAPIUtil.getInstance().getResponse(true, operationName, message, true);
                    }

                    // Reaching here means the access test failed; the forbidden audit is written
                    // and the shared reply below carries the message.
                    message = PMPAPIConstants.USER_NOT_PERMITTED + " - " + I18NUserUtil.getMsg("java.AccessControlAction.You_are_not_allowed_to_access");

                    PersistenceHandler.userAudit(I18NUserUtil.getMsg("java.CustomImportResourcesAction.Not_Applicable"), userName, ipAddress, AuditConstants.accessForbidden, I18NUtil.getMsg("java.AccessControlAction.Access_to_this_view_has_been_forbidden"));
                } else {
                    return PMPAPIUtil.getInstance().getResponse(true, operationName, PMPAPIConstants.RESOURCENOTFOUND_MESSAGE, false);
                }
            } else {
                message = PMPAPIConstants.USER_NOT_PERMITTED + " - " + I18NUserUtil.getMsg("java.AccessControlAction.You_are_not_allowed_to_access");

                PersistenceHandler.userAudit(I18NUserUtil.getMsg("java.CustomImportResourcesAction.Not_Applicable"), userName, ipAddress, AuditConstants.accessForbidden, I18NUtil.getMsg("java.AccessControlAction.Access_to_this_view_has_been_forbidden"));
            }

            return PMPAPIUtil.getInstance().getResponse(true, operationName, message, false);
        }
        return PMPAPIUtil.getInstance().getResponse(true, operationName, I18NUserUtil.getMsg("java.GeneralTransformer.Operation_is_not_allowed_in"), false);
    }

    /**
     * This method provides the resource ID of the resource-name specified.
     *
     * @param outputFormat
     * @param resName
     * @param inputData
     * @return
     * @throws PMPAPIException
     * @throws Exception
     */
    @GET
    @Path("resourcename/{resourcename}")
    public String getResourceIDFromName(@PathParam("outputformat") String outputFormat, @PathParam("resourcename") String resName, @QueryParam("INPUT_DATA") String inputData) throws PMPAPIException, Exception {
        // The result of the lookup is not filtered by any access test here; only the caller's id
        // is required.
        String operationName = "GET_RESOURCEID";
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
        if (outputFormat.trim().equals("json")) {
            isJson = true;
        }

        if ((jsonObj != null) || (inputXML != null)) {
            // The properties built here are discarded; INPUT_DATA only has to be valid JSON.
            PMPAPIUtil.getInstance().getAsProperties(true, jsonObj, inputXML, "Details");
        }

        // The parsed value is discarded; the call still throws when LOGGEDINUSERID is missing or
        // not numeric.
        Long.valueOf(Long.parseLong((String) request.getAttribute("LOGGEDINUSERID")));

        // The id is looked up by name with null as the second argument; a found id is returned as
        // JSON and the not-found text follows the path format.
        Long resId = PersistenceHandler.getResourceId(resName, null);
        HashMap hashOutput = new LinkedHashMap();
        hashOutput.put("RESOURCEID", resId);

        if (resId != null) {
            return PMPAPIJSONUtil.getInstance().getJSONResponse(operationName, hashOutput, requestUrl, PMPAPIConstants.RESOURCEACCOUNTNAME_SUCCESS_MESSAGE);
        }

        // The not-found message is built in English from the given name rather than from a
        // localized key.
        String message = "Resource with the name " + resName + " doesn't exists in Password Manager Pro";
        return PMPAPIUtil.getInstance().getResponse(isJson, operationName, message, false);
    }

    /**
     * Fetches the resource details and the resource account details
     *
     * @param outputFormat
     * @param resId
     * @param accId
     */
    @GET
    @Path("/getResourceAccountDetails")
    public String getResourceAccountDetails(@PathParam("outputformat") String outputFormat, @QueryParam("RESOURCEID") Long resId, @QueryParam("ACCOUNTID") Long accId) throws PMPAPIException, Exception {
        // The audit reason defaults to password-retrieved and is passed with the IP and client
        // type to getAccountDetailsJsonWithPassword.
        String operationName = "GET RESOURCE ACCOUNT DETAILS";
        String requestUrl = "";
        String message = "SUCCESS";

        Long userId = Long.parseLong((String) request.getAttribute("LOGGEDINUSERID"));
        String ipAddress = ClientUtil.getRemoteHost(request);
        // The user name is looked up but not kept.
        PMPUtils.getUserName(userId);
        int clientType = PMPAPIUtil.getClientType(request);

        String appName = request.getParameter("APP_NAME");
        String jenkinsJobName = request.getParameter("JENKINS_JOBNAME");
        String resourceName = "", accountName = "";

        // A non-empty JENKINS_JOBNAME parameter or APP_NAME equal to ANSIBLE replaces the default
        // reason; client types 12 and 11 then override both with fixed reasons of their own.
        String reason = AuditConstants.passwordRetrieved;
        if ((jenkinsJobName != null) && (!jenkinsJobName.isEmpty())) {
            reason = I18NUtil.getMsg("java.Api.Password_retrieved_jenkins_reason", new String[]{jenkinsJobName});
        } else if ("ANSIBLE".equals(appName)) {
            reason = I18NUtil.getMsg("java.Api.Password_retrieved_by_plugin", new String[]{appName});
        }

        if (clientType == 12) {
            reason = I18NUserUtil.getMsg("java.puppet.audit.resource.accessed");
        }
        if (clientType == 11) {
            reason = I18NUserUtil.getMsg("java.chef.audit.resource.accessed");
        }

        boolean isJson = false;
        if ("json".equals(outputFormat.trim())) {
            isJson = true;
        }
        // Read-only access to both the resource and the account is required; without it the reply
        // is the not-enough-permission message in the path format.
        if (((AuthorizationUtil.isResourceAccessible(userId, "readonly", resId)) && (AuthorizationUtil.isAccountAccessible(userId, "readonly", accId)))) {
            JSONObject resourceDetails = PMPAPIPasswordUtil.getInstance().getResourceDetailsJson(resId);
            JSONObject accountDetails = PMPAPIPasswordUtil.getInstance().getAccountDetailsJsonWithPassword(resId, accId, userId, reason, ipAddress, clientType);
            Map outputDataHash = new HashMap();

            // Empty detail objects are left out of the reply; the success reply is JSON even when
            // XML was asked for.
            if ((resourceDetails != null) && (resourceDetails.length() > 0)) {
                outputDataHash.put("RESOURCEDETAILS", resourceDetails);
                resourceName = (String) resourceDetails.get("RESOURCE_NAME");
            }
            if ((accountDetails != null) && (accountDetails.length() > 0)) {
                outputDataHash.put("ACCOUNTDETAILS", accountDetails);
                accountName = (String) accountDetails.get("ACCOUNTNAME");
            }

            return PMPAPIJSONUtil.getInstance().getJSONResponse(operationName, outputDataHash, requestUrl, message);
        } else {
            message = I18NUserUtil.getMsg("java.role.you_do_not_have_enough_permission");
        }

        return PMPAPIUtil.getInstance().getResponse(isJson, operationName, message, false);

    }

    /**
     * Fetches the resource table, or only its total count
     *
     * @param outputFormat
     * @param limit
     * @param offset
     * @param isCountOnly
     * @return
     * @throws PMPAPIException
     * @throws Exception
     */
    @GET
    @Path("/getResourceTable")
    public String getResourceTable(@PathParam("outputformat") String outputFormat, @DefaultValue("1000") @QueryParam("LIMIT") Long limit, @DefaultValue("0") @QueryParam("OFFSET") Long offset, @DefaultValue("false") @QueryParam("TOTALCOUNT") boolean isCountOnly) throws PMPAPIException, Exception {
        // LIMIT defaults to 1000 and OFFSET to 0. TOTALCOUNT true returns only the count through
        // getJSONResponse, while rows go through iterateAndGetJSONResponse; both pass false as the
        // final flag. Needs the ME_Integration role.
        String operationName = "GET RESOURCE TABLE";
        String requestUrl = "";
        String message = "SUCCESS";
        boolean isJson = false;

        if ("json".equals(outputFormat.trim())) {
            isJson = true;
        }

        Long userId = Long.parseLong((String) request.getAttribute("LOGGEDINUSERID"));
        if (PMPUserUtil.isUserWithFeatureRole(userId, Roles.FeatureRole.get("ME_Integration").roleName)) {
            Map outputDataHash = PMPAPIPasswordUtil.getInstance().getResourceTableJson(limit, offset, isCountOnly);
            if (isCountOnly) {
                return PMPAPIJSONUtil.getInstance().getJSONResponse(operationName, outputDataHash, requestUrl, message, false);
            } else {
                return PMPAPIJSONUtil.getInstance().iterateAndGetJSONResponse(operationName, outputDataHash, requestUrl, message, false);
            }
        } else {
            message = PMPAPIConstants.USER_NOT_PERMITTED + " - " + I18NUserUtil.getMsg("java.AccessControlAction.You_are_not_allowed_to_access");
        }
        return PMPAPIUtil.getInstance().getResponse(isJson, operationName, message, false);
    }

    /**
     * Fetches the account table, or only its total count
     *
     * @param outputFormat
     * @param limit
     * @param offset
     * @param isCountOnly
     * @return
     * @throws PMPAPIException
     * @throws Exception
     */
    @GET
    @Path("/getAccountTable")
    public String getUserAccountTable(@PathParam("outputformat") String outputFormat, @DefaultValue("1000") @QueryParam("LIMIT") Long limit, @DefaultValue("0") @QueryParam("OFFSET") Long offset, @DefaultValue("false") @QueryParam("TOTALCOUNT") boolean isCountOnly) throws PMPAPIException, Exception {
        // Same paging and count rules as getResourceTable, reading account rows through
        // getAccountTableJson. Needs ME_Integration.
        String operationName = "GET ACCOUNT DETAILS";
        String requestUrl = "";
        String message = "SUCCESS";
        boolean isJson = false;

        if ("json".equals(outputFormat.trim())) {
            isJson = true;
        }

        Long userId = Long.parseLong((String) request.getAttribute("LOGGEDINUSERID"));
        if (PMPUserUtil.isUserWithFeatureRole(userId, Roles.FeatureRole.get("ME_Integration").roleName)) {
            Map outputDataHash = PMPAPIPasswordUtil.getInstance().getAccountTableJson(limit, offset, isCountOnly);
            if (isCountOnly) {
                return PMPAPIJSONUtil.getInstance().getJSONResponse(operationName, outputDataHash, requestUrl, message, false);
            } else {
                return PMPAPIJSONUtil.getInstance().iterateAndGetJSONResponse(operationName, outputDataHash, requestUrl, message, false);
            }
        } else {
            message = PMPAPIConstants.USER_NOT_PERMITTED + " - " + I18NUserUtil.getMsg("java.AccessControlAction.You_are_not_allowed_to_access");
        }
        return PMPAPIUtil.getInstance().getResponse(isJson, operationName, message, false);
    }

    /**
     * Returns user-account share rows for callers with ME_Integration. OFFSET and LIMIT have no
     * defaults here and reach getUserAccountShareTableJson as null when omitted.
     */
    @GET
    @Path("/getShareTable")
    public String getShareTable(@PathParam("outputformat") String outputFormat, @QueryParam("OFFSET") Integer offset, @QueryParam("LIMIT") Integer limit) throws PMPAPIException, Exception {
        String operationName = "GET USER ACCOUNT SHARE DETAILS";
        String requestUrl = "";
        String message = "SUCCESS";
        boolean isJson = false;

        if ("json".equals(outputFormat.trim())) {
            isJson = true;
        }

        Long userId = Long.parseLong((String) request.getAttribute("LOGGEDINUSERID"));
        if (PMPUserUtil.isUserWithFeatureRole(userId, Roles.FeatureRole.get("ME_Integration").roleName)) {
            Map outputDataHash = PMPAPIPasswordUtil.getInstance().getUserAccountShareTableJson(offset, limit);
            return PMPAPIJSONUtil.getInstance().iterateAndGetJSONResponse(operationName, outputDataHash, requestUrl, message, false);
        } else {
            message = PMPAPIConstants.USER_NOT_PERMITTED + " - " + I18NUserUtil.getMsg("java.AccessControlAction.You_are_not_allowed_to_access");
        }
        return PMPAPIUtil.getInstance().getResponse(isJson, operationName, message, false);
    }

    /*
     * Returns the password of a resource account, handling helpdesk approval of
     * pending SDP requests and formatting the response in JSON or XML.
     */
    @GET
    @Path("/{resourceid}/accounts/{accountid}/helpdeskgetpassword")
    public String helpdeskgetpassword(@PathParam("outputformat") String outputFormat,
            @PathParam("resourceid") Long resId,
            @PathParam("accountid") Long accId, @QueryParam("INPUT_DATA") String inputData)
            throws PMPAPIException, Exception
    {
        String operationName = "GET PASSWORD";
        String message = null;
        String requestUrl = "";
        Properties detailsProp = new Properties();

        Element inputXML = null;
        JSONObject jsonObj = null;

        if (inputData != null)
        {
            try
            {
                jsonObj = new JSONObject(inputData.trim());
            }
            catch (Exception ex)
            {
                return PMPAPIUtil.getInstance().getResponse(true, PMPAPIConstants.INPUT_FORMAT_ERROR, PMPAPIConstants.INPUT_FORMAT_ERROR_MESSAGE, false);
            }
        }

        if (jsonObj != null || inputXML != null)
        {
            detailsProp = PMPAPIUtil.getInstance().getAsProperties(true, jsonObj, inputXML, "Details");
        }

        boolean isJson = false;

        if ("json".equals(outputFormat.trim()))
        {
            isJson = true;
        }
        // The account must belong to the path resource unless getResAccountIds returns null.
        ArrayList resAccountIds = PMPNotificationUtils.getResAccountIds(resId);
        if (resAccountIds != null && !resAccountIds.contains(accId))
        {
            return PMPAPIUtil.getInstance().getResponse(isJson, operationName, PMPAPIConstants.RESOURCENOTFOUND_MESSAGE, false);
        }
        Long userId = Long.parseLong((String) request.getAttribute("LOGGEDINUSERID"));
        message = PMPAPIConstants.PASSWORD_REQUEST_SUCCESS;
        String ipAddress = ClientUtil.getRemoteHost(request);
        String userName = PMPUtils.getUserName(userId);
        String auditTableName = MSPUtil.getAuditTableName();
        // The account's access-control id is used later to ask whether a request is required at
        // all.
        Long accessControlId = AccessControlUtils.getAccessControlId(accId);
        // Same blocked-role rule as getPassword: comma-separated role display names from a system
        // property, matched without regard to case.
        String blockedRoleProperty = System.getProperty("api.restapi.password_access.block_for_roles");
        if (blockedRoleProperty != null)
        {
            // constructing with case insensitive comparator such that it ignores
            // the cases of the values
            Set<String> treeSet = new TreeSet<String>(String.CASE_INSENSITIVE_ORDER);
            Collections.addAll(treeSet, blockedRoleProperty.split(","));
            String roleDisplayName = PMPUserUtil.getUserRoleDisplayName(userId);
            if (treeSet.contains(roleDisplayName))
            {
                message = PMPAPIConstants.USER_NOT_PERMITTED;
                PersistenceHandler.userAudit(I18NUserUtil.getMsg("java.CustomImportResourcesAction.Not_Applicable"), userName, ipAddress, AuditConstants.accessForbidden, I18NUtil.getMsg("java.AccessControlAction.Access_to_this_view_has_been_forbidden"), null, auditTableName, 3);
                return PMPAPIUtil.getInstance().getResponse(true, operationName, message, false);
            }
        }

        Long passwdId = PersistenceHandler.getPasswordId(accId);
        // Looking up by password id gives an array whose [0] is the account name and [1] the
        // resource name, used for the help desk audits below.
        String[] accDet = PersistenceHandler.getAccountName(passwdId);
        String accName = accDet[0];
        String resourceName = accDet[1];
        message = PMPAPIConstants.PASSWORD_SUCCESS_MESSAGE;
        if (passwdId != null)
        {
            detailsProp.setProperty("LOGGEDINUSERID", (String) request.getAttribute("LOGGEDINUSERID"));
            detailsProp.setProperty("PASSWDID", passwdId.toString());
            detailsProp.setProperty("ACCOUNTID", accId.toString());
            detailsProp.setProperty("RESOURCEID", resId.toString());
            if (request.getAttribute("APP_NAME") != null)
            {
                detailsProp.setProperty("APP_NAME", (String) request.getAttribute("APP_NAME"));
            }
            String reqFrom = request.getHeader("requestFrom");
            if (reqFrom != null)
            {
                detailsProp.setProperty("REQUESTFROM", reqFrom);
            }
            String appName = detailsProp.getProperty("APP_NAME");
            // getRequestStatus returns a status number for this password and user; the values 0,
            // 1, 2 and 3 steer the branches below.
            int requestStatus = AccessControlUtils.getRequestStatus(passwdId, userId);
            String helpdeskId = detailsProp.getProperty("TICKETID");
            String reason = detailsProp.getProperty("REASON");
            Hashtable accessControlStatus = PMPAPIPasswordUtil.getAccessControlStatusForApi(userId, resId, passwdId, null);
            String passwordStatus = "";
            passwordStatus = (String) accessControlStatus.get("STATUS");

            // A password in use blocks retrieval unless the request status is 0.
            if ((AccessControlUtils.isPasswordInUse(passwdId)) && (requestStatus != 0))
            {
                message = I18NUserUtil.getMsg("java.AccessControlUtils.In_Use");
                return PMPAPIUtil.getInstance().getResponse(isJson, operationName, message, false);
            }

            // For APP_NAME SDP with status 2, checkViewHelpDesk decides on the ticket. A false
            // result re-reads the status and reports a help desk rejection, audited as System when
            // the status is now 1.
            if (("SDP".equals(appName)) && (requestStatus == 2))
            {
                HashMap resultMap = HelpDeskUtil.checkViewHelpDesk(helpdeskId, passwdId, userId, "PASSWORDREQUEST", appName);
                boolean result = (Boolean) resultMap.get("RESULT");
                if (!result)
                {
                    requestStatus = AccessControlUtils.getRequestStatus(passwdId, userId);
                    if (requestStatus == 1)
                    {
                        message = I18NUserUtil.getMsg("java.AccessControlUtils.Password_access_request_rejected_by_helpdesk");
                        PersistenceHandler.resourceAudit(resourceName, accName, "System", ipAddress, AuditConstants.passwordRejected, message, null, null, auditTableName);
                    }
                    else
                    {
                        message = I18NUserUtil.getMsg("java.AuditConstants.HelpDesk_Rejected_SDP");
                    }

                    return PMPAPIUtil.getInstance().getResponse(isJson, operationName, message, false);
                }
                else
                {
                    // On approval the Ptrx_RequestRelease row gets STATUS 2 and an admin reason
                    // built from the ticket id and REASON, e.g. "<ticket label>:T42 - <reason
                    // label>:maintenance", and the approval is audited as System.
                    String auditReason = I18NUtil.getMsg("jsp.admin.HelpDeskIntegrate.helpdesk_request_id") + ":" + helpdeskId;
                    auditReason = auditReason + " - " + I18NUtil.getMsg("java.PasswordRotationUtil.Reason") + ":" + reason;
                    DataObject obj = AccessControlUtils.getRequestReleaseDataObject(passwdId, userId);
                    if (obj.containsTable("Ptrx_RequestRelease"))
                    {
                        Row row = obj.getRow("Ptrx_RequestRelease");
                        row.set("STATUS", 2);
                        row.set("ADMIN_REASON", auditReason);
                        obj.updateRow(row);
                    }
                    PersistenceHandler.update(obj);
                    PersistenceHandler.resourceAudit(ResourceUtils.getResourceName(passwdId), ResourceUtils.getAccountName(passwdId), "System", ipAddress, AuditConstants.passwordApproved, auditReason, null, null, helpdeskId);

                    // delete requsetreleaseapproval scheduler
                    PasswordAccessTimerTaskUtil.deleteTimerTasks("PasswordAdminReminder_" + passwdId + "_" + userId);
                    // Both scheduled reminder and void tasks for this password and user are
                    // deleted by name once the help desk approves.
                    PasswordAccessTimerTaskUtil.deleteTimerTasks("passwordVoid_" + passwdId + "_" + userId);
                }

            }
            
            // The status is read again after any help desk update; status 3 switches to the
            // check-out map, whose STATUS replaces the earlier one.
            requestStatus = AccessControlUtils.getRequestStatus(passwdId, userId);
            Map checkoutStatus = accessControlStatus;
            if (requestStatus == 3)
            {
                checkoutStatus = PMPAPIPasswordUtil.getInstance().passwordCheckOutRequestMap(detailsProp, request);
                passwordStatus = (String) checkoutStatus.get("STATUS");
            }

            // The password is fetched when the status is "****", contains the localized Check In
            // text, the request status is 0, or no request is required, and in every case the
            // status must not contain "####".
            if ((("****".equals(passwordStatus)) || (passwordStatus.indexOf(I18NUserUtil.getMsg("java.GeneralTransformer.[Check_In]")) != -1) || (requestStatus == 0) || (!(AccessControlUtils.isRequestRequired(accessControlId, resId, userId)))) && (!(passwordStatus.contains("####"))))
            {

                // The map is dereferenced directly here, and its PASSWORD entry may hold the same
                // sentinels as in getPassword.
                Map outputDataHash = PMPAPIPasswordUtil.getInstance().getAccountPasswordMap(detailsProp, request);
                String password = (String) outputDataHash.get("PASSWORD");
                // Each sentinel maps to the same refusal message as in getPassword.
                if ("REASON REQUIRED".equals(password)) // No I18N
                {
                    message = PMPAPIConstants.PASSWORD_REASON_MESSAGE;
                    return PMPAPIUtil.getInstance().getResponse(isJson, operationName, message, false);
                }
                else if ("TICKET ID REQUIRED".equals(password)) // No I18N
                {
                    message = PMPAPIConstants.PASSWORD_HELPDESK_REQUEST_ID_MESSAGE;
                    return PMPAPIUtil.getInstance().getResponse(isJson, operationName, message, false);
                }
                else if ("TICKET ID CORRECT REQUIRED".equals(password)) // No I18N
                {
                    message = PMPAPIConstants.PASSWORD_HELPDESK_REQUEST_ID_CORRECT_MESSAGE;
                    return PMPAPIUtil.getInstance().getResponse(isJson, operationName, message, false);
                }
                else if ("ACCESS DENIED".equals(password)) // No I18N
                {
                    message = PMPAPIConstants.USER_NOT_PERMITTED + " - " + I18NUserUtil.getMsg("java.PMPAPIConstants.Resource_Not_Found");
                    return PMPAPIUtil.getInstance().getResponse(isJson, operationName, message, false);
                }
                else if ("ACCESS DENIED HELPDESK".equals(password)) // No I18N
                {
                    message = PMPAPIConstants.USER_NOT_PERMITTED_HELPDESK;
                    return PMPAPIUtil.getInstance().getResponse(isJson, operationName, message, false);
                }
                else if ("ACCESS DENIED HELPDESK_ADMIN".equals(password)) // No I18N
                {
                    message = PMPAPIConstants.USER_NOT_PERMITTED_HELPDESK_ADMIN;
                    return PMPAPIUtil.getInstance().getResponse(isJson, operationName, message, false);
                }
                if (outputDataHash != null)
                {
                    if (isJson)
                    {
                        return PMPAPIJSONUtil.getInstance().getJSONResponse(operationName, outputDataHash, requestUrl, message);
                    }
                    else
                    {
                        return PMPAPIUtil.getInstance().getXMLForMultipleRequests(operationName, outputDataHash, requestUrl, message);
                    }
                }
                else
                {
                    message = PMPAPIConstants.PASSWORD_FAILURE_MESSAGE;
                    return PMPAPIUtil.getInstance().getResponse(isJson, operationName, message, false);
                }
            }
            else
            {
                // A "####" status returns the status map with the success message set earlier; the
                // other non-fetch cases return the same map with the failure message.
                if (passwordStatus.contains("####"))
                {
                    if (checkoutStatus != null)
                    {
                        if (isJson)
                        {
                            return PMPAPIJSONUtil.getInstance().getJSONResponse(operationName, checkoutStatus, requestUrl, message);
                        }
                        else
                        {
                            return PMPAPIUtil.getInstance().getXMLForMultipleRequests(operationName, checkoutStatus, requestUrl, message);
                        }
                    }
                }
                message = PMPAPIConstants.PASSWORD_FAILURE_MESSAGE;
                if (checkoutStatus != null)
                {
                    if (isJson)
                    {
                        return PMPAPIJSONUtil.getInstance().getJSONResponse(operationName, checkoutStatus, requestUrl, message);
                    }
                    else
                    {
                        return PMPAPIUtil.getInstance().getXMLForMultipleRequests(operationName, checkoutStatus, requestUrl, message);
                    }
                }

                return PMPAPIUtil.getInstance().getResponse(isJson, operationName, message, false);
            }
        }
        else
        {
            message = PMPAPIConstants.RESOURCENOTFOUND_MESSAGE;
            return PMPAPIUtil.getInstance().getResponse(isJson, operationName, message, false);
        }

    }

	/**
	 * To share an account of the given resource to user or user group
	 *
	 * @param outputformat- output should be in json or xml format
	 * @param resourceid - resource object id
	 * @param accountid - account object id
	 * @param input_data - input with ACCESSTYPE and either USERID or USERGROUPID
	 * @throws PMPAPIException
	 * @throws Exception
	 */
	
	@PUT
	@Path("/{resourceid}/accounts/{accountid}/share")
	public String shareAccount(@PathParam(value = "outputformat") String outputformat, @PathParam(value = "resourceid") Long resourceid, @PathParam(value = "accountid") Long accountid, @FormParam("INPUT_DATA") String input_data) throws PMPAPIException, Exception {
		// Shares or revokes an account with one user or one user group. Needs the role matching
		// the target kind and complete access to the account, and the target must be in the
		// caller's organisation.
		String operationPerformed = "SHARE ACCOUNT";
		Properties temp_details = new Properties();
		Element inputXML = null;
		JSONObject jsonObj = null;
		Long loggedInUserId = Long.parseLong((String) request.getAttribute("LOGGEDINUSERID"));
		String owner = PMPUtils.getUserName(loggedInUserId);
		String ipAddress = ClientUtil.getRemoteHost(request);
		boolean isSlave = ClientUtil.isSlave();
		boolean isMSSQLSlave = ClientUtil.isMSSQLSlave();
		// On slave and MSSQL-slave servers only the final not-allowed reply runs.
		if (!isSlave && !isMSSQLSlave ) {
			if (input_data != null) {
				try {
					PMPAPIUtil mpu = PMPAPIUtil.getInstance();
					boolean isXssInput = mpu.validateXSSInput(input_data, owner, ipAddress);
					if(isXssInput){
						return mpu.getResponse(true, PMPAPIConstants.INPUT_FORMAT_ERROR, AuditConstants.harmfulContentEntered, false);
					}
					jsonObj = new JSONObject(input_data.trim());
				} catch (Exception ex) {
					return PMPAPIUtil.getInstance().getResponse(true, PMPAPIConstants.INPUT_FORMAT_ERROR, PMPAPIConstants.INPUT_FORMAT_ERROR_MESSAGE, false);
				}
			}
			// INPUT_DATA is mandatory; a missing body is an input-format error.
			if (jsonObj == null) {
				return PMPAPIUtil.getInstance().getResponse(true, PMPAPIConstants.INPUT_FORMAT_ERROR, PMPAPIConstants.INPUT_FORMAT_ERROR_MESSAGE, false);
			}

			if (jsonObj != null || inputXML != null) {
				temp_details = PMPAPIUtil.getInstance().getAsProperties(true, jsonObj, inputXML,"Details");
			}
			boolean json_output = false;
			if ("json".equals(outputformat.trim())) {
				json_output = true;
			}

			// ACCESSTYPE is lower-cased and passed through convertAccessType; the result must be
			// readonly, readwrite or remove, where remove revokes the share.
			String accesstype = temp_details.getProperty("ACCESSTYPE").toLowerCase();
			accesstype =  UserSharingUtil.convertAccessType(accesstype);
			String user_id = temp_details.getProperty("USERID");
			String user_group_id = temp_details.getProperty("USERGROUPID");
			boolean isUserId = (user_id != null && !"".equals(user_id.trim()));
			boolean isUserGroupId = (user_group_id != null && !"".equals(user_group_id.trim()));
			boolean isRevoke = "remove".equalsIgnoreCase(accesstype);
			boolean isValidaccesstype = (!("".equals(accesstype)) && ((accesstype.equals("readonly") || accesstype.equals("readwrite")) || isRevoke));
			boolean isNotifyUponShare = PMPUtils.isSettingEnabled("NOTIFYUPONSHARE");

			String message = "";
			// Exactly one of USERID and USERGROUPID must be non-blank; none or both are input
			// errors.
			if (!isValidaccesstype) {
				return PMPAPIUtil.getInstance().getResponse(true, PMPAPIConstants.INPUT_FORMAT_ERROR, I18NUtil.getMsg("java.PMPAPI.InvalidAccessType"), false);
			} else if (!isUserId && !isUserGroupId) {
				return PMPAPIUtil.getInstance().getResponse(true, PMPAPIConstants.INPUT_FORMAT_ERROR, I18NUtil.getMsg("java.PMPAPI.Share_UserIdOrUserGroupId"), false);
			} else if (isUserId && isUserGroupId) {
				return PMPAPIUtil.getInstance().getResponse(true, PMPAPIConstants.INPUT_FORMAT_ERROR, I18NUtil.getMsg("java.PMPAPI.Share_EitherUserIdOrUserGroupId"), false);
			}
			String audittablename = MSPUtil.getAuditTableName();
			ArrayList resIds = PMPNotificationUtils.getResAccountIds(resourceid);
			if(resIds != null && !resIds.contains(accountid)){
				return PMPAPIUtil.getInstance().getResponse(json_output, operationPerformed, PMPAPIConstants.RESOURCENOTFOUND_MESSAGE, false);
			}

			// The needed feature role depends on the target: sharing with a user or with a user
			// group. Complete access to the account is also required.
			String role = isUserId ? Roles.FeatureRole.get("UserAccount_Share_WithUser").roleName : Roles.FeatureRole.get("UserAccount_Share_WithUserGroup").roleName;
			if (PMPUserUtil.isUserWithFeatureRole(loggedInUserId, role) && AuthorizationUtil.isAccountAccessible(loggedInUserId, "complete", accountid)) {
				// Sharing is limited to the caller's organisation: the target user's or group's
				// org id must equal the caller's.
				Long loggedInUserOrgId = MSPUtil.getOrgIdForGivenId(loggedInUserId);
				if (isUserId) {
					try{
						Long shared_user_id = Long.parseLong(user_id);
						Long sharedUserOrgIdLong = MSPUtil.getOrgIdForGivenId(shared_user_id);
						String[] userIds = new String[1];
						userIds[0] = user_id;
						if (!loggedInUserOrgId.equals(sharedUserOrgIdLong)) {
							message = AuditConstants.getI18NMsg("java.PMPAPI.Cannot_Share_To_Other_Org");
							return PMPAPIUtil.getInstance().getResponse(json_output, operationPerformed, message, false);
						}
						// updateShareAction gets a one-element id array, "ALLUSERS", the share
						// kind and the notify setting as a string; its message is returned as
						// success. Any exception, including a non-numeric id, returns the share or
						// revoke failure message.
						message = UserSharingUtil.updateShareAction(accountid.toString(), "ALLUSERS", owner, loggedInUserId, ipAddress, userIds, accesstype, "accountUserShare", String.valueOf(isNotifyUponShare),Boolean.valueOf(false));
						return PMPAPIUtil.getInstance().getResponse(json_output, operationPerformed, message, true);	
					}catch(Exception ex){
						message = isRevoke ? PMPAPIConstants.REVOKE_FAILURE_MESSAGE : PMPAPIConstants.USER_ACCOUNT_SHARE_FAILURE;
						return PMPAPIUtil.getInstance().getResponse(json_output, operationPerformed, message, false);	
					}
				} else if (isUserGroupId) {
					try {
					Long user_group_id_long = Long.parseLong(user_group_id);
					Long user_group_org_id_long = MSPUtil.getOrgIdForGivenId(user_group_id_long);
					String[] userGroupIds = new String[1];
					userGroupIds[0] = user_group_id;

					if (!loggedInUserOrgId.equals(user_group_org_id_long)) {
						message = AuditConstants.getI18NMsg("java.PMPAPI.Cannot_Share_To_Other_Org");
						return PMPAPIUtil.getInstance().getResponse(json_output, operationPerformed, message, false);
					}
					message = UserSharingUtil.updateShareAction(accountid.toString(), "ALLUSERS", owner, loggedInUserId, ipAddress, userGroupIds, accesstype, "accountUserGroupShare", String.valueOf(isNotifyUponShare),Boolean.valueOf(false));

					return PMPAPIUtil.getInstance().getResponse(json_output, operationPerformed, message, true);	
					}
					catch(Exception ex){
						message = isRevoke ? PMPAPIConstants.REVOKE_FAILURE_MESSAGE : PMPAPIConstants.USERGROUP_ACCOUNT_SHARE_FAILURE;
						return PMPAPIUtil.getInstance().getResponse(json_output, operationPerformed, message, false);	
					}
				}
				return PMPAPIUtil.getInstance().getResponse(true, PMPAPIConstants.INPUT_FORMAT_ERROR, PMPAPIConstants.INPUT_FORMAT_ERROR_MESSAGE, false);
			} else {
				// A refusal is audited against the account and resource names with a reason naming
				// the share operation, while the caller only sees USER_NOT_PERMITTED.
				message = I18NUtil.getMsg("java.role.user_do_not_have_enough_permission", new String[] { owner }) + " " + I18NUtil.getMsg("pmp.vct.emp.Operation_performed") + " : " + I18NUtil.getMsg("java.role.language.category.SHARE_ACCOUNTS");
				String accountname = PMPUtils.getAccountName(accountid);
					String resname = PersistenceHandler.getResourceName(resourceid);
					PersistenceHandler.resourceAudit(resname, accountname, owner, ipAddress, AuditConstants.accessForbidden, message, null, null, audittablename, 3);
				return PMPAPIUtil.getInstance().getResponse(true, operationPerformed, PMPAPIConstants.USER_NOT_PERMITTED, false);
			}
		}
		return PMPAPIUtil.getInstance().getResponse(true, operationPerformed, I18NUserUtil.getMsg("java.GeneralTransformer.Operation_is_not_allowed_in"), false);
	}
	
	
	/**
	 * To share resource to user or user group
	 *
	 * @param outputformat- output should be in json or xml format
	 * @param resourceid - resource object id
	 * @param input_data - input with ACCESSTYPE and either USERID or USERGROUPID
	 * @throws PMPAPIException
	 * @throws Exception
	 */
	
	@PUT
	@Path("/{resourceid}/share")
	public String shareResource(@PathParam(value = "outputformat") String outputformat, @PathParam(value = "resourceid") Long resourceid, @FormParam("INPUT_DATA") String input_data) throws PMPAPIException, Exception {
		// Shares or revokes a whole resource with one user or one user group. Works like
		// shareAccount but also accepts complete access, needs complete access to the resource,
		// and refuses an unknown resource id.
		String operationPerformed = "SHARE RESOURCE";
		Properties temp_details = new Properties();
		Element inputXML = null;
		JSONObject jsonObj = null;
		Long loggedInUserId = Long.parseLong((String) request.getAttribute("LOGGEDINUSERID"));
		String owner = PMPUtils.getUserName(loggedInUserId);
		String ipAddress = ClientUtil.getRemoteHost(request);
		boolean status = false;
		boolean isSlave = ClientUtil.isSlave();
		boolean isMSSQLSlave = ClientUtil.isMSSQLSlave();
		if (!isSlave && !isMSSQLSlave ) {
			if (input_data != null) {
				try {
					PMPAPIUtil mpu = PMPAPIUtil.getInstance();
					boolean isXssInput = mpu.validateXSSInput(input_data, owner, ipAddress);
					if(isXssInput){
						return mpu.getResponse(true, PMPAPIConstants.INPUT_FORMAT_ERROR, AuditConstants.harmfulContentEntered, false);
					}
					jsonObj = new JSONObject(input_data.trim());
				} catch (Exception ex) {
					return PMPAPIUtil.getInstance().getResponse(true, PMPAPIConstants.INPUT_FORMAT_ERROR, PMPAPIConstants.INPUT_FORMAT_ERROR_MESSAGE, false);
				}
			}
			if (jsonObj == null) {
				return PMPAPIUtil.getInstance().getResponse(true, PMPAPIConstants.INPUT_FORMAT_ERROR, PMPAPIConstants.INPUT_FORMAT_ERROR_MESSAGE, false);
			}
			if (jsonObj != null || inputXML != null) {
				temp_details = PMPAPIUtil.getInstance().getAsProperties(true, jsonObj, inputXML,"Details");
			}
			boolean json_output = false;
			if ("json".equals(outputformat.trim())) {
				json_output = true;
			}
			
			String accesstype = temp_details.getProperty("ACCESSTYPE").toLowerCase();
			accesstype =  UserSharingUtil.convertAccessType(accesstype);
			String user_id = temp_details.getProperty("USERID");
			String user_group_id = temp_details.getProperty("USERGROUPID");
			boolean isUserId = (user_id != null && !"".equals(user_id.trim()));
			boolean isUserGroupId = (user_group_id != null && !"".equals(user_group_id.trim()));
			boolean isRevoke = "remove".equalsIgnoreCase(accesstype);
			boolean isNotifyUponShare = PMPUtils.isSettingEnabled("NOTIFYUPONSHARE");
			// complete is accepted here in addition to readonly, readwrite and remove.
			boolean isValidaccesstype = (!("".equals(accesstype)) && ((accesstype.equals("readonly") || accesstype.equals("readwrite")) || accesstype.equals("complete") || isRevoke));
			String message = PMPAPIConstants.PASSWORD_REQUEST_SUCCESS;
			if (!isValidaccesstype) {
				return PMPAPIUtil.getInstance().getResponse(true, PMPAPIConstants.INPUT_FORMAT_ERROR, I18NUtil.getMsg("java.PMPAPI.InvalidAccessType"), false);
			} else if (!isUserId && !isUserGroupId) {
				return PMPAPIUtil.getInstance().getResponse(true, PMPAPIConstants.INPUT_FORMAT_ERROR, I18NUtil.getMsg("java.PMPAPI.Share_UserIdOrUserGroupId"), false);
			} else if (isUserId && isUserGroupId) {
				return PMPAPIUtil.getInstance().getResponse(true, PMPAPIConstants.INPUT_FORMAT_ERROR, I18NUtil.getMsg("java.PMPAPI.Share_EitherUserIdOrUserGroupId"), false);
			}
			String audittablename = MSPUtil.getAuditTableName();
			String resname = PersistenceHandler.getResourceName(resourceid);
			// An unknown or empty resource name returns not-found in the path format.
			if (resname != null && !"".equals(resname)) {
				// The role needed depends on whether a user or a user group receives the share.
				String role = isUserId ? Roles.FeatureRole.get("Resource_Share_WithUser").roleName : Roles.FeatureRole.get("Resource_Share_WithUserGroup").roleName;
				if (PMPUserUtil.isUserWithFeatureRole(loggedInUserId, role) && AuthorizationUtil.isResourceAccessible(loggedInUserId, "complete", resourceid)) {
					boolean isSharedUserValid;
					Long loggedInUserOrgId = MSPUtil.getOrgIdForGivenId(loggedInUserId);
					if (isUserId) {
						try{
							Long shared_user_id = Long.parseLong(user_id);
							Long sharedUserOrgIdLong = MSPUtil.getOrgIdForGivenId(shared_user_id);
							String[] userIds = new String[1];
							userIds[0] = user_id;
							// status starts true for a user target and is cleared by the
							// organisation check or an invalid recipient, so the reply flag
							// follows the outcome.
							status = true;
							if (!loggedInUserOrgId.equals(sharedUserOrgIdLong)) {
								status=false;
								message = AuditConstants.getI18NMsg("java.PMPAPI.Cannot_Share_To_Other_Org");
								return PMPAPIUtil.getInstance().getResponse(json_output, operationPerformed , message, status);
							}
							// full access needs the recipient to hold the sharing role and the resource role
							isSharedUserValid =  accesstype.equals("complete") ? (PMPUserUtil.isUserWithFeatureRole(shared_user_id, role) && PMPUserUtil.isUserWithFeatureRole(shared_user_id, "Resource")) : true;
							// Example: sharing with complete access to a user who lacks the
							// Resource role returns the recipient-not-valid message with a false
							// flag; readonly and readwrite skip that test.
							if(isSharedUserValid) {
								message = UserSharingUtil.updateShareAction(resourceid.toString(), "ALLUSERS", owner, loggedInUserId, ipAddress, userIds, accesstype, "resourceUserShare", String.valueOf(isNotifyUponShare),Boolean.valueOf(false));
							} else {
								status=false;
								message = I18NUtil.getMsg("java.PMPAPI.Share_Recepient_Not_Valid");
							}
							return PMPAPIUtil.getInstance().getResponse(json_output, operationPerformed , message, status);
						}catch(Exception ex){
							message = isRevoke ? PMPAPIConstants.REVOKE_FAILURE_MESSAGE :  PMPAPIConstants.USER_RESOURCE_SHARE_FAILURE;
							return PMPAPIUtil.getInstance().getResponse(json_output, operationPerformed , message, false);
						}	
					} else if (isUserGroupId) {
						try {
						Long user_group_id_long = Long.parseLong(user_group_id);
						Long user_group_org_id_long = MSPUtil.getOrgIdForGivenId(user_group_id_long);
						String[] userGroupIds = new String[1];
						userGroupIds[0] = user_group_id;
						if (!loggedInUserOrgId.equals(user_group_org_id_long)) {
							message = AuditConstants.getI18NMsg("java.PMPAPI.Cannot_Share_To_Other_Org");
							return PMPAPIUtil.getInstance().getResponse(json_output, operationPerformed , message, false);
						}
						// Group shares have no recipient-role test; only the organisation must
						// match.
						message = UserSharingUtil.updateShareAction(resourceid.toString(), "ALLUSERS", owner, loggedInUserId, ipAddress, userGroupIds, accesstype, "resourceUserGroupShare", String.valueOf(isNotifyUponShare),Boolean.valueOf(false));
						return PMPAPIUtil.getInstance().getResponse(json_output, operationPerformed, message, true);
						}catch(Exception ex){
							message = isRevoke ? PMPAPIConstants.REVOKE_FAILURE_MESSAGE : PMPAPIConstants.USERGROUP_RESOURCE_SHARE_FAILURE;
							return PMPAPIUtil.getInstance().getResponse(json_output, operationPerformed, message, false);
						}
					}
					return PMPAPIUtil.getInstance().getResponse(true, PMPAPIConstants.INPUT_FORMAT_ERROR, PMPAPIConstants.INPUT_FORMAT_ERROR_MESSAGE, false);
				} else {
					String accountname = null;
					message = I18NUtil.getMsg("java.role.user_do_not_have_enough_permission", new String[] { owner }) + " " + I18NUtil.getMsg("pmp.vct.emp.Operation_performed") + " : " + I18NUtil.getMsg("java.role.language.category.SHARE_RESOURCES");
					// The refusal is audited with a null account name because the share concerns
					// the whole resource.
					PersistenceHandler.resourceAudit(resname, accountname, owner, ipAddress, AuditConstants.accessForbidden, message, null, null, audittablename, 3);
					return PMPAPIUtil.getInstance().getResponse(true, operationPerformed, PMPAPIConstants.USER_NOT_PERMITTED, false);
				}
			} else {
				return PMPAPIUtil.getInstance().getResponse(json_output, operationPerformed, PMPAPIConstants.RESOURCENOTFOUND_MESSAGE, false);
			}
		}
		return PMPAPIUtil.getInstance().getResponse(true, operationPerformed, I18NUserUtil.getMsg("java.GeneralTransformer.Operation_is_not_allowed_in"), false);
	}

	@POST
	@Path("/configureremotepasswordreset")
	public String configureRemotePasswordReset(@PathParam("outputformat") String outputFormat, @FormParam("INPUT_DATA") String inputData) throws Exception {

		// Configures Linux remote password reset for a list of resources. Needs
		// PasswordReset_Remote. The login is either REMOTELOGINACCOUNT on each resource or, when
		// RESOURCEIDENTIFIER is "others", an account on a Windows-domain resource. Mode, port,
		// prompts, landing server, authentication and elevation get defaults, and each resource id
		// gets its own STATUS in the result map.
		String operationName = "CONFIGURE REMOTE PASSWORD RESET";
		Long loggedinUserId = Long.parseLong((String) request.getAttribute("LOGGEDINUSERID"));
		String ipAddress = ClientUtil.getRemoteHost(request);
		String userName = PMPUtils.getUserName(loggedinUserId);
		String auditTableName = MSPUtil.getAuditTableName();
		Properties detailsProp = new Properties();
		Element inputXML = null;
		JSONObject jsonObj = null;
		boolean isSlave = ClientUtil.isSlave();
		boolean isMSSQLSlave = ClientUtil.isMSSQLSlave();

		// Refused on slave and MSSQL-slave servers before the input is read.
		if (isSlave || isMSSQLSlave) {
			return PMPAPIUtil.getInstance().getResponse(true, operationName, I18NUserUtil.getMsg("java.GeneralTransformer.Operation_is_not_allowed_in"), false);
		}
		if (inputData != null) {
			try {
				// To validate input
				PMPAPIUtil.getInstance();
				// validateXSSInput is reached through the class here, and a true result is the
				// harmful-content refusal.
				boolean isXssInput = PMPAPIUtil.validateXSSInput(inputData, userName, ipAddress);
				if (isXssInput) {
					return PMPAPIUtil.getInstance().getResponse(true, operationName, AuditConstants.harmfulContentEntered, false);
				}
				jsonObj = new JSONObject(inputData.trim());
				if (jsonObj == null) {
					return PMPAPIUtil.getInstance().getResponse(true, operationName, PMPAPIConstants.INPUT_FORMAT_ERROR_MESSAGE, false);
				}
				if (jsonObj != null || inputXML != null) {
					detailsProp = PMPAPIUtil.getInstance().getAsProperties(true, jsonObj, inputXML, "Details");
				}
			}
			catch (Exception ex) {
				return PMPAPIUtil.getInstance().getResponse(true, operationName, PMPAPIConstants.INPUT_FORMAT_ERROR_MESSAGE, false);
			}
		}
		else {
			// INPUT_DATA is mandatory for this call.
			return PMPAPIUtil.getInstance().getResponse(true, operationName, PMPAPIConstants.INPUT_FORMAT_ERROR_MESSAGE, false);
		}
		if (PMPUserUtil.isUserWithFeatureRole(loggedinUserId, Roles.FeatureRole.get("PasswordReset_Remote").roleName)) {
			JSONObject operationObj = jsonObj.getJSONObject("operation");
			JSONObject detailsObj = operationObj.getJSONObject("Details");
			String resType = detailsProp.getProperty("RESOURCETYPE");
			// RESOURCETYPE must be non-empty; its sync type decides whether the call is supported.
			if (resType == null || "".equals(resType)) {
				String message = I18NUserUtil.getMsg("java.api.Resource_Type_Should_Not_be_Empty");
				return PMPAPIUtil.getInstance().getResponse(true, operationName, message, false);
			}
			String syncType = ResourceUtils.getSyncType(resType);
			boolean isSuccess = false;
			Map output = new LinkedHashMap();
			// Only the linux sync type is handled; other types get the not-yet-supported message.
			if (syncType != null && "linux".equals(syncType)) {
				// RESOURCEIDENTIFIER "others", in any case, means the login account lives on
				// another resource given by WDRESOURCEID and WDACCOUNTID.
				boolean isWDAccount = "others".equalsIgnoreCase(detailsProp.getProperty("RESOURCEIDENTIFIER"));
				String wdUserAccount = null, userAccount = null;
				Long wdUserAccountId = null;
				String wdResourceId = null;
				if (isWDAccount) {
					wdResourceId = detailsProp.getProperty("WDRESOURCEID");
					String accountId = detailsProp.getProperty("WDACCOUNTID");
					if (wdResourceId == null || "".equals(wdResourceId) || accountId == null || "".equals(accountId)) {
						String message = I18NUserUtil.getMsg("java.api.Missing_Remote_Login_Details");
						return PMPAPIUtil.getInstance().getResponse(true, operationName, message, false);
					}
					String osType = PersistenceHandler.getOSType(Long.parseLong(wdResourceId));
					syncType = ResourceUtils.getSyncType(osType);
					// The other resource must have the windowsdomain sync type, and the caller
					// needs read-only access to both it and the account.
					if (!"windowsdomain".equals(syncType)) {
						String message = I18NUserUtil.getMsg("java.api.Sync_Type_Not_Windows_Domain");
						return PMPAPIUtil.getInstance().getResponse(true, operationName, message, false);
					}
					wdUserAccountId = Long.parseLong(accountId);
					if (!AuthorizationUtil.isResourceAccessible(loggedinUserId, "readonly", Long.parseLong(wdResourceId)) || !AuthorizationUtil.isAccountAccessible(loggedinUserId, "readonly", wdUserAccountId)) {
						String message = I18NUserUtil.getMsg("java.role.you_do_not_have_enough_permission");
						return PMPAPIUtil.getInstance().getResponse(true, operationName, message, false);
					}
					wdUserAccount = PMPUtils.getAccountName(wdUserAccountId);
					if (wdUserAccount == null) {
						return PMPAPIUtil.getInstance().getResponse(true, operationName, PMPAPIConstants.RESOURCENOTFOUND_MESSAGE, false);
					}
				} else {
					userAccount = detailsProp.getProperty("REMOTELOGINACCOUNT");
					if (userAccount == null || "".equals(userAccount)) {
						String message = I18NUserUtil.getMsg("java.api.Missing_Remote_Login_Details");
						return PMPAPIUtil.getInstance().getResponse(true, operationName, message, false);
					}
				}
				String remoteMode = detailsProp.getProperty("REMOTEMODE");
				// REMOTEMODE defaults to ssh unless ssh or telnet is given in any case, and is
				// then lower-cased.
				if (!"ssh".equalsIgnoreCase(remoteMode) && !"telnet".equalsIgnoreCase(remoteMode)) {
					remoteMode = "ssh";
				} else {
					remoteMode = remoteMode.toLowerCase(Locale.ROOT);
				}
				// An empty port falls back by mode: ssh gives 22 and telnet gives 23; a given
				// value is parsed as a long.
				long linux_sshTelnetPort = 0;
				String port = detailsProp.getProperty("LINUX_SSHTELNETPORT");
				if (port != null && !"".equals(port)) {
					linux_sshTelnetPort = Long.parseLong(port);
				} else if ("ssh".equals(remoteMode)) {
					linux_sshTelnetPort = 22;
				} else {
					linux_sshTelnetPort = 23;
				}
				// "$" is the default user prompt; for su elevation "#" is the default root prompt.
				String linux_userPrompt = detailsProp.getProperty("LINUX_USERPROMPT");
				if (linux_userPrompt == null || "".equals(linux_userPrompt)) {
					linux_userPrompt = "$";
				}
				// A named landing server must exist; its id is then associated with each resource
				// after the Linux update call, whatever that call returned.
				String landingServerName = detailsProp.getProperty("LINUX_LANDINGSERVER");
				Long linux_landingServerId = 0L;
				if(landingServerName != null && !"".equals(landingServerName)) {
					try {
						if(!LandingServerUtils.isLandingServerNameExists(landingServerName)) {
							String message = I18NUserUtil.getMsg("jsp.admin.landingserver.AddLandingServer.please_enter_valid_landing_server_name");
							return PMPAPIUtil.getInstance().getResponse(true, operationName, message, false);
						}
						linux_landingServerId = LandingServerUtils.getLandingServerId(landingServerName);
					} catch(Exception e) {
						String message = I18NUserUtil.getMsg("jsp.admin.landingserver.AddLandingServer.please_enter_valid_landing_server_name");
						logger.log(Level.INFO, message+" :: "+e);
						return PMPAPIUtil.getInstance().getResponse(true, operationName, message, false);
					}
				}
				// AUTHENTICATION defaults to passauth unless passauth or keyauth is given in any
				// case; key authentication is refused for a Windows-domain login account.
				String authType = detailsProp.getProperty("AUTHENTICATION");
				if (!"passauth".equalsIgnoreCase(authType) && !"keyauth".equalsIgnoreCase(authType)) {
					authType = "passauth";
				} else {
					authType = authType.toLowerCase(Locale.ROOT);
				}
				if (isWDAccount && "keyauth".equals(authType)) {
					String message = I18NUserUtil.getMsg("jsp.CreateResource.Supported_for_SSH2_only_The");
					return PMPAPIUtil.getInstance().getResponse(true, operationName, message, false);
				}
				// ELEVATIONTYPE is trimmed and defaults to sudo; su needs ROOTACCOUNT and takes an
				// optional root prompt.
				String elevationType = detailsProp.getProperty("ELEVATIONTYPE");
				if (elevationType != null) {
					elevationType = elevationType.trim();
				}
				if (elevationType == null || "".equals(elevationType)) {
					elevationType = "sudo";
				}
				String rootAccount = null;
				String linux_rootUserPrompt = null;
				if ("su".equalsIgnoreCase(elevationType)) {
					rootAccount = detailsProp.getProperty("ROOTACCOUNT");
					if (rootAccount == null || "".equals(rootAccount)) {
						String message = I18NUserUtil.getMsg("java.api.Missing_Root_Account");
						return PMPAPIUtil.getInstance().getResponse(true, operationName, message, false);
					}
					linux_rootUserPrompt = detailsProp.getProperty("LINUXROOTUSERPROMPT");
					if (linux_rootUserPrompt == null || "".equals(linux_rootUserPrompt)) {
						linux_rootUserPrompt = "#";
					}
				}
				// With REMOTELINUXSYNC on, the login and root accounts must differ, ignoring case;
				// with sudo rootAccount is null and the test passes.
				boolean isRemoteLinuxSync = PMPUtils.isSettingEnabled("REMOTELINUXSYNC");
				if (!isWDAccount && isRemoteLinuxSync && userAccount.equalsIgnoreCase(rootAccount)) {
					String message = I18NUserUtil.getMsg("jsp.resources.CreateResource.Root_and_remote_login_accounts");
					return PMPAPIUtil.getInstance().getResponse(true, operationName, message, false);
				}
				Boolean removeEnter = "true".equalsIgnoreCase(detailsProp.getProperty("REMOVEENTER"));
				ArrayList<Long> resArr = new ArrayList<Long>();
				// RESOURCEIDS must be a JSON array of numbers; anything else returns the
				// not-a-list message. An absent key leaves the list empty, which is refused below.
				try {
					if (detailsObj.has("RESOURCEIDS")) {
						JSONArray jsonArray = detailsObj.getJSONArray("RESOURCEIDS");
						for (int index = 0; index < jsonArray.length(); index++) {
							resArr.add(jsonArray.getLong(index));
						}
					}
				} catch (Exception e) {
					String message = I18NUserUtil.getMsg("java.api.Not_List");
					logger.log(Level.INFO, message +"  :: "+ e);
					return PMPAPIUtil.getInstance().getResponse(true, operationName, message, false);
				}
				// The ids go through a HashSet, so duplicates collapse and the processing order is
				// not the input order.
				HashSet<String> resourceIdList = new HashSet<String>();
				for (Long resId : resArr) {
					resourceIdList.add(String.valueOf(resId));
				}
				if (!resourceIdList.isEmpty()) {
					// syncMode follows the authentication and elevation pair: passauth+sudo 600,
					// passauth+su 700, keyauth+sudo 800, keyauth+su 900; 200 remains for any other
					// pair. Example: keyauth with su gives 900.
					Long syncMode = 200L;
					if (authType != null && elevationType != null) {
						if ("passauth".equals(authType) && "sudo".equals(elevationType)) {
							syncMode = 600L;
						} else if ("passauth".equals(authType) && "su".equals(elevationType)) {
							syncMode = 700L;
						} else if ("keyauth".equals(authType) && "sudo".equals(elevationType)) {
							syncMode = 800L;
						} else if ("keyauth".equals(authType) && "su".equals(elevationType)) {
							syncMode = 900L;
						}
					}
					// Each resource is handled on its own: missing, inaccessible, non-Linux, key
					// authentication without a private key, or a failed update each record their
					// own STATUS and the loop goes on.
					for (String resrcId : resourceIdList) {
						String result;
						Map resultOutput = new LinkedHashMap();
						Long resourceId = Long.parseLong(resrcId);
						resultOutput.put("RESOURCEID", resourceId);
						try {
							if (ResourceUtils.isResourceExists(resourceId)) {
								String resourceName = PersistenceHandler.getResourceName(resourceId);
								if (AuthorizationUtil.isResourceAccessible(loggedinUserId, "complete", resourceId)) {
									Long uaccountId = BulkSyncDetailsUtil.getAccountId(resourceId, userAccount);
									// For key authentication the login account on this resource
									// needs a private key available or enabled; otherwise its
									// STATUS asks for a key file and the resource is skipped.
									if ("keyauth".equals(authType) && !ResourceUtils.isPrivateKeyAvailableForAccount(uaccountId) && !ResourceUtils.isPrivateKeyEnabledForAccount(uaccountId)) {
										result = I18NUserUtil.getMsg("jsp.resources.CreateResource.Please_choose_private_key_file");
										resultOutput.put("STATUS", result);
										output.put(resourceId, resultOutput);
										continue;
									}
									// Each resource's own OS type is checked again, so a non-Linux
									// resource in the list is reported rather than updated.
									String osType = PersistenceHandler.getOSType(resourceId);
									syncType = ResourceUtils.getSyncType(osType);
									if (syncType != null && "linux".equals(syncType)) {
										result = BulkSyncDetailsUtil.updateLinuxSyncDetails(resourceId, userAccount, rootAccount, authType, elevationType, remoteMode,
												syncMode, linux_sshTelnetPort, linux_userPrompt, linux_rootUserPrompt, wdResourceId, wdUserAccount, removeEnter);
										if(linux_landingServerId != 0L) {
											LandingServerUtils.associateResources(resourceId, linux_landingServerId, loggedinUserId);
										}
									} else {
										result = I18NUserUtil.getMsg("java.api.Synctype_Not_Linux");
									}
									// A null result from the update is reported as the
									// update-failed text.
									if (result == null) {
										result = I18NUserUtil.getMsg("pki.dashboardsetting.updatefailed");
									}
									// isSuccess becomes true once any resource returns exactly
									// "SUCCESS"; the overall reply is marked Failed only when none
									// did.
									if(!isSuccess && "SUCCESS".equals(result)) {
										isSuccess = true;
									}
									resultOutput.put("RESOURCENAME", resourceName);
								} else {
									result = I18NUserUtil.getMsg("java.role.you_do_not_have_enough_permission");
								}
							} else {
								result = PMPAPIConstants.RESOURCENOTFOUND_MESSAGE;
							}
						} catch (Exception e) {
							result = I18NUserUtil.getMsg("pki.dashboardsetting.updatefailed");
							logger.log(Level.INFO, result+" "+resourceId+"  :: "+e);
						}
						resultOutput.put("STATUS", result);
						output.put(resourceId, resultOutput);
					}
					String message = I18NUserUtil.getMsg("java.BulkSyncDetails.Password_reset_details_configured_for");
					Map outputHash = new LinkedHashMap();
					outputHash.put("CONFIGURATION RESULT", output);
					if(!isSuccess) {
						return PMPAPIJSONUtil.getInstance().getJSONResponse(operationName, outputHash, "", message, true, "Failed");
					}
					return PMPAPIJSONUtil.getInstance().getJSONResponse(operationName, outputHash, "", message);
				} else {
					String message = I18NUserUtil.getMsg("java.api.Resource_List_Empty");
					return PMPAPIUtil.getInstance().getResponse(true, operationName, message, false);
				}
			} else {
				String message = I18NUserUtil.getMsg("java.api.Other_Resource_Types_yet_to_be_Supported");
				return PMPAPIUtil.getInstance().getResponse(true, operationName, message, false);
			}
		} else {
			PersistenceHandler.userAudit(I18NUserUtil.getMsg("java.CustomImportResourcesAction.Not_Applicable"), userName, ipAddress, AuditConstants.accessForbidden, I18NUtil.getMsg("java.AccessControlAction.Access_to_this_view_has_been_forbidden"), null, auditTableName, 3); // No I18N
			return PMPAPIUtil.getInstance().getResponse(true, operationName, PMPAPIConstants.USER_NOT_PERMITTED, false);
		}
	}

    @GET
    @Path("/resourcetypes")
    public Response getAllResourceTypes(@PathParam("outputformat") String outputFormat, @QueryParam("INPUT_DATA") String inputData) throws Exception {
        // Lists resource types, optionally limited by the names in RESOURCETYPE_CONTAINING. Needs
        // Resource_Add, Resource_Edit or ResourceType. Replies are Response objects whose HTTP
        // status reflects the outcome: 401 for organisation or role refusals, 400 for bad input or
        // no match, 500 for a failed lookup.
        String operationName = "GET RESOURCE TYPES";
        String requestUrl = "";
        boolean isJson = false;
        if ("json".equals(outputFormat.trim())) {
            isJson = true;
        }
        Long loggedinUserId = Long.parseLong((String) request.getAttribute("LOGGEDINUSERID"));
        String loginUser = PMPUtils.getUserName(loggedinUserId);
        String ipAddress = ClientUtil.getRemoteHost(request);
        String orgLoginUrlName = request.getHeader("orgName");
        JSONObject jsonObj = null;
        String message = I18NUserUtil.getMsg("java.api.Resource_Type_Fetch_Failed");
        Map outputDataHash = new LinkedHashMap();
        // With MSP enabled and an orgName header, setorgFromHeader must accept the caller for that
        // organisation, else 401; an exception during the switch gives 400.
        if (MSPUtil.isMSPEnabled && orgLoginUrlName != null) {
            try {
                outputDataHash.put("ORGANIZATIONNAME", orgLoginUrlName);
                boolean isOrgSet = PMPAPIUtil.setorgFromHeader(loggedinUserId, orgLoginUrlName);
                if (isOrgSet == false) {
                    message = I18NUserUtil.getMsg("java.api.you_are_not_allowed_to_access_this_organization");
                    String output = PMPAPIUtil.getInstance().getResponse(true, operationName, message, false);
                    return Response.status(Response.Status.UNAUTHORIZED).entity(output).build();
                }

            } catch (Exception e) {
                message = I18NUserUtil.getMsg("jsp.admin.organizations.Please_Enter_Org_Name");
                logger.log(Level.INFO, message + " :: " + e);
                String output = PMPAPIUtil.getInstance().getResponse(true, operationName, message, false);
                return Response.status(Response.Status.BAD_REQUEST).entity(output).build();
            }
        } else {
            // Otherwise PMPThreadLocal holds the current organisation id as a string; when set,
            // that organisation's name is reported in the output.
            String orgId = PMPThreadLocal.getOrganization();
            if (orgId != null) {
                orgLoginUrlName = OrganizationUtil.getOrganizationName(Long.parseLong(orgId));
                outputDataHash.put("ORGANIZATIONNAME", orgLoginUrlName);
            }

        }
        // INPUT_DATA is optional; harmful content or a parse failure gives 400.
        if (inputData != null) {
            try {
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

        String auditTableName = MSPUtil.getAuditTableName();
        // Any one of the three feature roles is enough; a caller with none is audited as
        // forbidden.
        if (!PMPUserUtil.isUserWithFeatureRole(loggedinUserId, Roles.FeatureRole.get("Resource_Add").roleName)
                && !PMPUserUtil.isUserWithFeatureRole(loggedinUserId, Roles.FeatureRole.get("Resource_Edit").roleName) && !PMPUserUtil.isUserWithFeatureRole(loggedinUserId, Roles.FeatureRole.get(
                        "ResourceType").roleName)) {
            message = PMPAPIConstants.USER_NOT_PERMITTED + " - " + I18NUserUtil.getMsg("java.AccessControlAction.You_are_not_allowed_to_access");
            PersistenceHandler.userAudit(I18NUserUtil.getMsg("java.CustomImportResourcesAction.Not_Applicable"), loginUser, ipAddress, AuditConstants.accessForbidden, I18NUtil.getMsg("java.AccessControlAction.Access_to_this_view_has_been_forbidden"), null, auditTableName, 3);
            String output = PMPAPIUtil.getInstance().getResponse(isJson, operationName, message, false);
            return Response.status(Response.Status.UNAUTHORIZED).entity(output).build();
        }
        JSONArray resTypeNames = new JSONArray();
        // When INPUT_DATA is given it must contain operation.Details.RESOURCETYPE_CONTAINING as an
        // array, else 400; without input an empty array is passed.
        if (jsonObj != null) {
            try {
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

            // An empty result is a 400 with the no-resource-type message; a non-empty one is
            // returned as JSON under RESOURCETYPES with 200.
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
        // Returns the groups a resource belongs to for callers with the ResourceGroup role and
        // complete access to an existing resource, refused on slaves. The reply is always JSON
        // with the groups under ASSOCIATED GROUPS.
        String operationName = "GET ASSOCIATED GROUPS";
        Long userId = Long.parseLong((String) request.getAttribute("LOGGEDINUSERID"));
        String ipAddress = ClientUtil.getRemoteHost(request);
        String userName = PMPUtils.getUserName(userId);
        String requestUrl = "associatedGroups";
        if (!(ClientUtil.isSlave() || ClientUtil.isMSSQLSlave())) {
            if (PMPUserUtil.isUserWithFeatureRole(userId, Roles.FeatureRole.get("ResourceGroup").roleName)) {
                try {
                    boolean isResourceExist = ResourceUtils.isResourceExists(resourceId);
                    boolean isResourceAccessible = AuthorizationUtil.isResourceAccessible(userId, "complete", Long.valueOf(resourceId));
                    // A missing resource and one without complete access get the same not-found
                    // reply.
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
                    // Any exception from the lookup or the JSON building is reported as an
                    // input-format error under the operation name Failed.
                    return PMPAPIUtil.getInstance().getResponse(true, "Failed", PMPAPIConstants.INPUT_FORMAT_ERROR_MESSAGE, false);
                }
            } else {

                String message = PMPAPIConstants.USER_NOT_PERMITTED + " - " + I18NUserUtil.getMsg("java.AccessControlAction.You_are_not_allowed_to_access");
                // Callers without ResourceGroup are audited as forbidden.
                PersistenceHandler.userAudit(I18NUserUtil.getMsg("java.CustomImportResourcesAction.Not_Applicable"), userName, ipAddress, AuditConstants.accessForbidden, I18NUtil.getMsg("java.AccessControlAction.Access_to_this_view_has_been_forbidden"));
                return PMPAPIUtil.getInstance().getResponse(true, operationName, message, false);

            }
        } else {//slave scenario

            return PMPAPIUtil.getInstance().getResponse(true, operationName, I18NUserUtil.getMsg("java.GeneralTransformer.Operation_is_not_allowed_in"), false);
        }
    }

    @GET
    @Path("/downloadfile")
    @Produces("application/octet-stream")
    public javax.ws.rs.core.Response DownloadFileForResource(@PathParam("outputformat") String outputFormat , @QueryParam("INPUT_DATA") String inputData) throws com.adventnet.passtrix.mobileapi.PMPAPIException, java.lang.Exception {
        // Download variant that takes RESOURCEID and ACCOUNTID from INPUT_DATA instead of the
        // path. It follows DownloadFile's checks, except that the help desk test uses the resource
        // id, and an ACCOUNT custom-field download needs an account id belonging to the resource.
        javax.ws.rs.core.Response response = null;
        Properties detailsProp = new Properties();
        Element input_xml = null;
        org.json.JSONObject j_json = null;
        if (inputData != null) {
            try {
                j_json = new JSONObject(inputData.trim());
            } catch (Exception ex) {
                response = javax.ws.rs.core.Response.status(javax.ws.rs.core.Response.Status.OK).entity(PMPAPIConstants.INPUT_FORMAT_ERROR_MESSAGE).type("text/plain").build();
                return response;
            }
        }//End of inputData

        if (j_json != null || input_xml!= null) {
            detailsProp = PMPAPIUtil.getInstance().getAsProperties(true, j_json, input_xml, "Details");
        }
        // -1 marks an id that was not supplied; a non-numeric id throws NumberFormatException out
        // of the method.
        Long accId = -1L;
        Long resId=-1L;
        if(detailsProp != null){
            if(detailsProp.containsKey("ACCOUNTID")) {
                accId = Long.valueOf(detailsProp.getProperty("ACCOUNTID"));
            }
            if(detailsProp.containsKey("RESOURCEID")) {
                resId = Long.valueOf(detailsProp.getProperty("RESOURCEID"));
            }
        }
        // A missing RESOURCEID returns resource-not-found.
        if(resId == -1){
            response = javax.ws.rs.core.Response.status(javax.ws.rs.core.Response.Status.OK).entity(PMPAPIConstants.RESOURCENOTFOUND_MESSAGE).type("text/plain").build();
            return response;
        }
        
        String custom_field_type=detailsProp.getProperty("CUSTOMFIELDTYPE");
        // An ACCOUNT custom-field download without ACCOUNTID returns the account-not-owned
        // message.
        if(custom_field_type!=null && accId==-1 && "ACCOUNT".equalsIgnoreCase(custom_field_type) ){
            response = javax.ws.rs.core.Response.status(javax.ws.rs.core.Response.Status.OK).entity(PMPAPIConstants.ACCOUNT_NOT_OWNED).type("text/plain").build();
            return response;
        }
        
        ArrayList res_accounts=PMPNotificationUtils.getResAccountIds(resId);
        // The resource membership check applies only to ACCOUNT custom-field downloads;
        // stored-file downloads rely on the ownership test below.
        if(res_accounts!=null && !res_accounts.contains(accId) && "ACCOUNT".equalsIgnoreCase(custom_field_type) ){
            response = javax.ws.rs.core.Response.status(javax.ws.rs.core.Response.Status.OK).entity(PMPAPIConstants.RESOURCENOTFOUND_MESSAGE).type("text/plain").build();
            return response;
        }
        
        Long passwdId = PersistenceHandler.getPasswordId(accId);
        String isCustomField = detailsProp.getProperty("ISCUSTOMFIELD");
        if(isCustomField==null){
            isCustomField="FALSE";
        }
        
        detailsProp.setProperty("LOGGEDINUSERID",(String)request.getAttribute("LOGGEDINUSERID"));
        Long userId=Long.parseLong((String)request.getAttribute("LOGGEDINUSERID"));
        String userName = PMPUtils.getUserName(userId);
        String ipAddress = com.adventnet.passtrix.client.util.ClientUtil.getRemoteHost(request);
        request.setCharacterEncoding("ISO-8859-1");
        // Stored-file branch, checked in the same order as DownloadFile: ownership, access-control
        // status, retrieval reason, help desk ticket.
        if(!"TRUE".equalsIgnoreCase(isCustomField)) {
            String ticketId = detailsProp.getProperty( "TICKETID" );
            String reason = detailsProp.getProperty( "REASON" );
            InputStream is = ResourceUtils.getCertificate(passwdId);
        
            String filename = ResourceUtils.getCertificateFileName(passwdId);
            String account = ResourceUtils.getAccountName(passwdId);
            int clientType = PMPAPIUtil.getClientType(request);
            PMPAPIPasswordUtil.getInstance();
            Map resDetailsHash = PMPAPIPasswordUtil.getResourceDetailsHash(resId);
            String  resName = (String) resDetailsHash.get("RESOURCE NAME");
            String osType = (String) resDetailsHash.get("OPERATING SYSTEM");
            // The audited operation depends on the store type, with file retrieval for File Store
            // and any other type.
            String accessPeformed = AuditConstants.fileRetrieved;
            if("Key Store".equals(osType)){
                accessPeformed = AuditConstants.keyRetrieved;
            }
            else if("License Store".equals(osType)){
                accessPeformed = AuditConstants.licenseRetrieved;
            }
            else if("File Store".equals(osType)){
                accessPeformed = AuditConstants.fileRetrieved;
            }
            //Registered User Access Control check
            boolean isSuperAdmin = ResourceUtils.isSuperAdmin(userId);
            boolean isOwner = false;
            isOwner = PasswordUtils.isPasswordOwner(passwdId,  userId);
            // Only a super admin or the password owner may download; others are audited and the
            // account is removed from their favourites and recents.
            if(!isSuperAdmin && !isOwner) {
                PersistenceHandler.resourceAudit(resName, account, userName, ipAddress, AuditConstants.accessForbidden, I18NUtil.getMsg(I18NUtil.getDefaultResourceBundle(), "java.PMPAPIUtils.User_attempted_to_retrieve_unauthorized_0", new String[]{accessPeformed}), null, null, clientType);
                PasswordUtils.removeFavouritePassword(accId, userId);
                PasswordUtils.removeRecentPassword(accId, userId);
                response = javax.ws.rs.core.Response.status(javax.ws.rs.core.Response.Status.OK).entity(AuditConstants.accessForbidden+" - "+I18NUserUtil.getMsg("java.PMPAPIConstants.Resource_Not_Found")).type("text/plain").build();
                return response;
            }
            //Access Control check
            PMPAPIPasswordUtil.getInstance();
            // The download continues only when the access-control STATUS text contains the file
            // name; otherwise that text is the reply.
            Hashtable accessCntrlHash = PMPAPIPasswordUtil.getAccessControlStatusForApi(userId,resId, passwdId, osType); 
            String status = (String)accessCntrlHash.get("STATUS");
            if(!status.contains(filename)) {
                response = javax.ws.rs.core.Response.status(javax.ws.rs.core.Response.Status.OK).entity(status).type("text/plain").build();
                return response;
            }
            // A reason is demanded only when both the global and the user's RETRIEVALREASON
            // options are on.
            boolean retrievalReason = PMPUtils.isSettingEnabled( "RETRIEVALREASON" );
            if(retrievalReason) {
                retrievalReason = PMPUtils.isUserOptionEnabled(userId, "RETRIEVALREASON");
            }
            if( retrievalReason && (reason ==null  || (reason != null && "".equals(reason.trim()) )) ) {
                response = javax.ws.rs.core.Response.status(javax.ws.rs.core.Response.Status.OK).entity(PMPAPIConstants.PASSWORD_REASON_MESSAGE).type("text/plain").build();
                return response;
            }
            if(reason ==null) {
                reason = I18NUtil.getMsg("java.AddAccountAction.NA");
            }
            // Here the help desk test takes the resource id, while DownloadFile passes the
            // account's access-control id.
            boolean isHelpDeskApproval = HelpDeskUtil.isHelpDeskAccessControlConfigured(resId);
            isHelpDeskApproval &= PMPUtils.isSettingEnabled("HELPDESKCONF");
			boolean noRetrievalHelpDesk = HelpDeskUtil.isNoRetrievalHelpDeskEnabled(userId);
            if (isHelpDeskApproval && !noRetrievalHelpDesk) {           
                if (ticketId == null || (ticketId != null && "".equals(ticketId.trim()))) {
                    response = javax.ws.rs.core.Response.status(javax.ws.rs.core.Response.Status.OK).entity(PMPAPIConstants.PASSWORD_HELPDESK_REQUEST_ID_MESSAGE).type("text/plain").build();
                    return response;
                }
                else if (!StringUtils.isAlphanumeric(ticketId)){
                    response = javax.ws.rs.core.Response.status(javax.ws.rs.core.Response.Status.OK).entity(PMPAPIConstants.PASSWORD_HELPDESK_REQUEST_ID_CORRECT_MESSAGE).type("text/plain").build();
                    return response;
                }
            }
            // Access, recents and the audit are recorded before the stream is tested, so a missing
            // file still leaves these records.
            PersistenceHandler.PasswordAccessed(resName, account, userId);
            PasswordUtils.setRecentPassword(accId, userId);

            PersistenceHandler.resourceAudit(resName, account, userName, ipAddress, accessPeformed, reason, null, null, clientType, ticketId);
            if (is == null) {
                response = javax.ws.rs.core.Response.status(javax.ws.rs.core.Response.Status.OK).entity(PMPAPIConstants.RESOURCE_DOWNLOAD_FAILURE_MESSAGE).type("text/plain").build();
                return response;
            }
            javax.ws.rs.core.Response.ResponseBuilder b = javax.ws.rs.core.Response.ok(is);
            b.header("Content-Disposition", "attachment; filename="+ filename);
            response = b.build();
        } else {
            String filename = null;
            String customfield_colmn_name=detailsProp.getProperty("CUSTOMFIELDCOLUMNNAME");
            String customfield_label_name=detailsProp.getProperty("CUSTOMFIELDLABEL");
            
            // The empty if body is the accepted case: a type plus a column name or a label; only
            // the else branch returns.
            if( custom_field_type !=null && 
                    ((customfield_colmn_name != null ) || (customfield_label_name !=null) )
                ){
            }
            else {
                response = javax.ws.rs.core.Response.status(javax.ws.rs.core.Response.Status.OK).entity(I18NUserUtil.getMsg("java.PMPAPIConstants.Resource_Check_Input_Data")).type("text/plain").build();
                return response;
            }
            
            InputStream is =null;
            // RESOURCE (any case) reads a resource custom-field file after the shared-to-user
            // test; any other type reads an account custom-field file after the ownership test.
            if( "RESOURCE".equalsIgnoreCase(custom_field_type)){
                
                if(customfield_label_name!=null && customfield_colmn_name==null){
                    customfield_colmn_name=PMPAPIUtil.getCustomFieldColumnName("Ptrx_ResCustAtri",customfield_label_name);
                }
                filename = PMPUtils.getLabelValue(customfield_colmn_name,resId );
                boolean isResSharedToUser = false;
                isResSharedToUser = PMPNotificationUtils.isResourceSharedToUser(userId,resId,null);
                
                if(!isResSharedToUser){
                    PersistenceHandler.userAudit(I18NUserUtil.getMsg("java.CustomImportResourcesAction.Not_Applicable"), userName, ipAddress, AuditConstants.accessForbidden, I18NUtil.getMsg("java.AccessControlAction.Access_to_this_view_has_been_forbidden"));
                    response = javax.ws.rs.core.Response.status(javax.ws.rs.core.Response.Status.OK).entity(AuditConstants.accessForbidden+"-"+I18NUserUtil.getMsg("java.PMPAPIConstants.Resource_Not_Found")).type("text/plain").build();
                    return response;
                }
                
                is = UserDefinedFields.getResAddnlFile(resId , customfield_colmn_name, true);
                
            }
            else{
                if(customfield_label_name!=null && customfield_colmn_name==null){
                    customfield_colmn_name=PMPAPIUtil.getCustomFieldColumnName("Ptrx_AccountCustomAttribute",customfield_label_name);
                }
                filename = PMPUtils.getAccountLabelValue(customfield_colmn_name,accId );
                if(!PasswordUtils.isPasswordOwner(passwdId,  userId)) {
                    response = javax.ws.rs.core.Response.status(javax.ws.rs.core.Response.Status.OK).entity(AuditConstants.accessForbidden+"-"+I18NUserUtil.getMsg("java.PMPAPIConstants.Resource_Not_Found")).type("text/plain").build();
                    return response;
                }
                
                is = UserDefinedFields.getAccAddnlFile(accId, customfield_colmn_name, true);
            }
            if (is == null) {
                response = javax.ws.rs.core.Response.status(javax.ws.rs.core.Response.Status.OK).entity(PMPAPIConstants.RESOURCE_DOWNLOAD_FAILURE_MESSAGE).type("text/plain").build();
                return response;
            }
            
            javax.ws.rs.core.Response.ResponseBuilder b = javax.ws.rs.core.Response.ok(is);
            b.header("Content-Disposition", "attachment; filename="+ filename);
            response = b.build();
        }
        return response;
    }

    @GET
    @Path("/fields")
    public Response getResourceFieldDetails(@PathParam("outputformat") String outputFormat, @QueryParam("resourceTypeId") long osId) throws Exception {
        // Returns the field definitions for a resource type id. preValidationChecks with the
        // UserAccount_Add feature role runs first and its failure result is returned as is; then
        // getFieldApiDetails builds the map, whose status entry decides between 200 and 406.
        String operationName = "GET_RESOURCE_FIELDS";
        Long loggedInUserId = Long.parseLong((String)request.getAttribute("LOGGEDINUSERID"));
        String  message = I18NUtil.getMsg("java.api.resources.fields_failed");
        String requestUrl = "getResourceFields";
        boolean status = false;
        String ipAddress = ClientUtil.getRemoteHost(request);
        String loggedInUserName = PMPUtils.getUserName(loggedInUserId);
        JSONObject requestParams = new JSONObject();
        try{
            requestParams.put("LOGGEDINUSERID", loggedInUserId);
            requestParams.put("loggedInUserName", loggedInUserName);
            requestParams.put("ipAddress", ipAddress);
            requestParams.put("clientType", PMPAPIUtil.getClientType(request));
            requestParams.put("featureRoleName", "UserAccount_Add");
            
            // requestParams carries the caller's id, name, IP, client type and the feature role
            // that preValidationChecks tests.
            JSONObject result = RestAPIUtils.preValidationChecks(requestParams);
            if(!result.getBoolean("status")){
                return JSONOutputUtils.getResponse(result,operationName);
            }
            requestParams.put("osId", osId);
            requestParams.put("type", "resource");
            Map outputDataHash = PMPAPIUtils.getFieldApiDetails(requestParams);

            // A null map gives 404 with code 40012; an exception gives 500 with code 50000.
            if(outputDataHash !=null){
                String outPutStatus = String.valueOf(outputDataHash.get("status"));
                if("Success".equalsIgnoreCase(outPutStatus)){
                    // status is removed before rendering so it does not appear in the payload; a
                    // non-success map supplies its own message and statusCode for the 406 reply.
                    outputDataHash.remove("status");
                    String output = PMPAPIJSONUtil.getInstance().getJSONResponse(operationName, outputDataHash, requestUrl, I18NUtil.getMsg("java.api.resources.fields_success"), false, outPutStatus, 20000);
                    return Response.status(Response.Status.OK).entity(output).build();
                }else{
                    String output = PMPAPIUtil.getInstance().getResponse(true, operationName, (String)outputDataHash.get("message") , false,(Integer)outputDataHash.get("statusCode"));
                    return Response.status(Response.Status.NOT_ACCEPTABLE).entity(output).build();
                }
            }else{
                String output = PMPAPIUtil.getInstance().getResponse(true, operationName, message, false, 40012);
                return Response.status(Response.Status.NOT_FOUND).entity(output).build();
            }         
        }catch(Exception e){
            logger.log(java.util.logging.Level.INFO, message, e);
            String output = PMPAPIUtil.getInstance().getResponse(true, operationName, message, status, 50000);
            return Response.status(Response.Status.INTERNAL_SERVER_ERROR).entity(output).build();
        }
    }

    @POST
    @Path("/configureaccesscontrol")
    public javax.ws.rs.core.Response configureAccessControl(@PathParam("outputformat") String outputFormat, @FormParam("INPUT_DATA") String inputData) throws java.lang.Exception {
        // Pre-validation requires INPUT_DATA and the AccessControl feature role;
        // configureAccessControlAPI then does the work, and its result, success or failure,
        // becomes the response through JSONOutputUtils. Any exception gives 500 with the
        // configure-failure message.
        String operationName = "CONFIGURE_ACCESS_CONTROL";
        try{
            JSONObject requestParams = RestAPIUtils.getBasicRequestParams(request);
            requestParams.put("inputData", inputData);
            requestParams.put("isInputDataMandatory", true);
            requestParams.put("featureRoleName", "AccessControl");
            JSONObject result = RestAPIUtils.preValidationChecks(requestParams);
            if(!result.getBoolean("status")){
                return JSONOutputUtils.getResponse(result,operationName);
            }
            
            result = AccessControlAPIUtils.configureAccessControlAPI(requestParams,true);
            return JSONOutputUtils.getResponse(result,operationName);
        }
        catch(Exception exp){
            logger.log(Level.INFO, "Exception in configureAccessControl", exp);
            String message = I18NUserUtil.getMsg("java.restapi.AccessControl.Configure_AccessControl_Failure");
            String output = PMPAPIUtil.getInstance().getResponse(true, operationName, message,false , 50000);
            return Response.status(Response.Status.INTERNAL_SERVER_ERROR).entity(output).build();
        }
    }

    @PUT
    @Path("/disableaccesscontrol")
    public javax.ws.rs.core.Response disableAccessControl(@PathParam("outputformat") String outputFormat, @FormParam("INPUT_DATA") String inputData) throws java.lang.Exception {
        // Same flow as configureAccessControl, calling disableAccessControlAPI; an exception gives
        // 500 with the partial-failure message.
        String operationName = "DISABLE_ACCESS_CONTROL";
        try{
            JSONObject requestParams = RestAPIUtils.getBasicRequestParams(request);
            requestParams.put("inputData", inputData);
            requestParams.put("isInputDataMandatory", true);
            requestParams.put("featureRoleName", "AccessControl");
            JSONObject result = RestAPIUtils.preValidationChecks(requestParams);
            if(!result.getBoolean("status")){
                return JSONOutputUtils.getResponse(result,operationName);
            }
            
            result = AccessControlAPIUtils.disableAccessControlAPI(requestParams,true);
            return JSONOutputUtils.getResponse(result,operationName);
        }
        catch(Exception exp){
            logger.log(Level.INFO, "Exception in disableAccessControl", exp);
            String message = I18NUserUtil.getMsg("java.restapi.AccessControl.Disable_AccessControl_Partial_Failure");
            String output = PMPAPIUtil.getInstance().getResponse(true, operationName, message,false , 50000);
            return Response.status(Response.Status.INTERNAL_SERVER_ERROR).entity(output).build();
        }
    }

    @GET
    @Path("/allSharedAccounts")
    public Response getAllSharedAccounts(@PathParam("outputformat") String outputFormat, @QueryParam( "INPUT_DATA" ) String inputData) throws Exception {
        // Builds a resource-account list for the caller. Pre-validation runs without a feature
        // role and with INPUT_DATA optional; ResourceAPIUtils, created for the caller's id, then
        // produces the details from the request parameters.
        String operationName = "GET_ALL_SHARED_ACCOUNTS";
        Long loggedInUserId = Long.parseLong((String)request.getAttribute("LOGGEDINUSERID"));
        String loggedInUserName = PMPUtils.getUserName(loggedInUserId);
        String ipAddress = ClientUtil.getRemoteHost(request);
        JSONObject requestParams = new JSONObject();
        String message = I18NUserUtil.getMsg("java.get_all_shared_accounts.api.failure");
        try{
            requestParams.put("LOGGEDINUSERID", loggedInUserId);
            requestParams.put("loggedInUserName", loggedInUserName);
            requestParams.put("ipAddress", ipAddress);
            requestParams.put("clientType", PMPAPIUtil.getClientType(request));
            requestParams.put("inputData",inputData);
            JSONObject result = RestAPIUtils.preValidationChecks(requestParams);
            if(!result.getBoolean("status")){
                return JSONOutputUtils.getResponse(result,operationName);
            }
            ResourceAPIUtils resDetails = new ResourceAPIUtils(loggedInUserId);
            JSONObject detailsObj = resDetails.getResourceAccountListOutput(requestParams);
            // optBoolean defaults to true, so a details object without a status key counts as
            // success and is wrapped as a 200 reply with code 20000.
            if(!detailsObj.optBoolean("status",true)){
                return JSONOutputUtils.getResponse(detailsObj,operationName);
            }
            message = I18NUserUtil.getMsg("java.get_all_shared_accounts.api.success");
            int statusCode = 20000;
            result = JSONOutputUtils.setSuccessStatus(message, statusCode, Response.Status.OK, detailsObj);
            return JSONOutputUtils.getResponse(result,operationName);
        }catch(Exception exp){
            // On an exception the failure message set at the start is logged and returned with
            // 500.
            logger.log(Level.INFO, message,exp);
            String output = PMPAPIUtil.getInstance().getResponse(true, operationName, message,false );
            return Response.status(Response.Status.INTERNAL_SERVER_ERROR).entity(output).build();
        }
    }
}
