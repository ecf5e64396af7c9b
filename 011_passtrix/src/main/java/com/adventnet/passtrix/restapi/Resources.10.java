package com.adventnet.passtrix.restapi;
import com.adventnet.passtrix.AccessControlUtils;
import com.adventnet.passtrix.AuditConstants;
import com.adventnet.passtrix.I18NUserUtil;
import com.adventnet.passtrix.PMPNotificationUtils;
import com.adventnet.passtrix.PMPUtils;
import com.adventnet.passtrix.PersistenceHandler;
import com.adventnet.passtrix.ResourceUtils;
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
import com.adventnet.passtrix.utils.LandingServerUtils;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;
import javax.ws.rs.DELETE;
import javax.ws.rs.DefaultValue;
import javax.ws.rs.GET;
import javax.ws.rs.Path;
import javax.ws.rs.PathParam;
import javax.ws.rs.QueryParam;
import javax.ws.rs.core.Context;
import org.json.JSONObject;
import org.w3c.dom.Element;

@Path("/{outputformat}/v1/resources")
public class Resources {

    @Context
    HttpServletRequest request;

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
        if (!isSlave && !isMSSQLSlave) {
            if (PMPUserUtil.isUserWithFeatureRole(userId, Roles.FeatureRole.get("UserAccount_Delete").roleName)) {
                resourceId = resId;
                resAccountIds = PMPNotificationUtils.getResAccountIds(resourceId);
                if (resAccountIds == null || resAccountIds.contains(accId)) {
                    if (!ResourceUtils.isSuperAdmin(userId)) {
                        ownedResources = AccessControlUtils.getOwnedResources(userId);
                        if (!ownedResources.contains(resourceId)) {
                            authorizedResult = AuthorizationUtil.isAccountAccessible(userId, "complete", new Long[]{accId});
                            authorizedAccountIds = (Long[]) authorizedResult.get("AUTHORIZED");
                        }
                    }

                    if (ResourceUtils.isSuperAdmin(userId) || ((ownedResources != null) && (ownedResources.contains(resourceId))) || ((authorizedAccountIds.length > 0) && (authorizedAccountIds[0].equals(accId)))) {
                        HashMap isAccountUsedForSetting = new HashMap();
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
                        PersistenceHandler.deleteAccounts(new String[]{PersistenceHandler.getPasswordId(accId).toString()}, userName, ipAddress);
                        ResourceUtils.deletePasswordDetails(new String[]{accId.toString()});

                        message = I18NUserUtil.getMsg("java.deleteAccount.Account__sysName_deleted_successfuly", new String[]{accName});
                        return PMPAPIUtil.getInstance().getResponse(true, operationName, message, true);
                    }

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
            PMPAPIUtil.getInstance().getAsProperties(true, jsonObj, inputXML, "Details");
        }

        Long.valueOf(Long.parseLong((String) request.getAttribute("LOGGEDINUSERID")));

        Long resId = PersistenceHandler.getResourceId(resName, null);
        HashMap hashOutput = new LinkedHashMap();
        hashOutput.put("RESOURCEID", resId);

        if (resId != null) {
            return PMPAPIJSONUtil.getInstance().getJSONResponse(operationName, hashOutput, requestUrl, PMPAPIConstants.RESOURCEACCOUNTNAME_SUCCESS_MESSAGE);
        }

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
        String operationName = "GET RESOURCE ACCOUNT DETAILS";
        String requestUrl = "";
        String message = "SUCCESS";

        Long userId = Long.parseLong((String) request.getAttribute("LOGGEDINUSERID"));
        String ipAddress = ClientUtil.getRemoteHost(request);
        PMPUtils.getUserName(userId);
        int clientType = PMPAPIUtil.getClientType(request);

        String appName = request.getParameter("APP_NAME");
        String jenkinsJobName = request.getParameter("JENKINS_JOBNAME");
        String resourceName = "", accountName = "";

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
        if (((AuthorizationUtil.isResourceAccessible(userId, "readonly", resId)) && (AuthorizationUtil.isAccountAccessible(userId, "readonly", accId)))) {
            JSONObject resourceDetails = PMPAPIPasswordUtil.getInstance().getResourceDetailsJson(resId);
            JSONObject accountDetails = PMPAPIPasswordUtil.getInstance().getAccountDetailsJsonWithPassword(resId, accId, userId, reason, ipAddress, clientType);
            Map outputDataHash = new HashMap();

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
}
