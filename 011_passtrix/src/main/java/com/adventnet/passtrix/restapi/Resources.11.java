package com.adventnet.passtrix.restapi;

import com.adventnet.passtrix.AccessControlUtils;
import com.adventnet.passtrix.AuditConstants;
import com.adventnet.passtrix.I18NUserUtil;
import com.adventnet.passtrix.MSPUtil;
import com.adventnet.passtrix.PMPNotificationUtils;
import com.adventnet.passtrix.PMPUtils;
import com.adventnet.passtrix.PersistenceHandler;
import com.adventnet.passtrix.ResourceUtils;
import com.adventnet.passtrix.client.util.ClientUtil;
import com.adventnet.passtrix.client.util.PasswordAccessTimerTaskUtil;
import com.adventnet.passtrix.mobileapi.PMPAPIConstants;
import com.adventnet.passtrix.mobileapi.PMPAPIException;
import com.adventnet.passtrix.mobileapi.PMPAPIJSONUtil;
import com.adventnet.passtrix.mobileapi.PMPAPIPasswordUtil;
import com.adventnet.passtrix.mobileapi.PMPAPIUtil;
import com.adventnet.passtrix.role.util.PMPUserUtil;
import com.adventnet.passtrix.utils.HelpDeskUtil;
import com.adventnet.passtrix.utils.I18NUtil;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Map;
import java.util.Properties;
import java.util.Set;
import java.util.TreeSet;

import javax.servlet.http.HttpServletRequest;
import javax.ws.rs.GET;
import javax.ws.rs.Path;
import javax.ws.rs.PathParam;
import javax.ws.rs.QueryParam;
import javax.ws.rs.core.Context;
import org.json.JSONObject;
import org.w3c.dom.Element;

@Path("/{outputformat}/v1/resources")
public class Resources
{

    @Context
    HttpServletRequest request;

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
                // Malformed INPUT_DATA is rejected before outputFormat is read, so this error is
                // always built as JSON.
                jsonObj = new JSONObject(inputData.trim());
            }
            catch (Exception ex)
            {
                return PMPAPIUtil.getInstance().getResponse(true, PMPAPIConstants.INPUT_FORMAT_ERROR, PMPAPIConstants.INPUT_FORMAT_ERROR_MESSAGE, false);
            }
        }

        if (jsonObj != null || inputXML != null)
        {
            // Without input data detailsProp stays empty, so TICKETID and REASON below are null.
            detailsProp = PMPAPIUtil.getInstance().getAsProperties(true, jsonObj, inputXML, "Details");
        }

        boolean isJson = false;

        // Any format other than "json" after trimming yields XML.
        if ("json".equals(outputFormat.trim()))
        {
            isJson = true;
        }
        ArrayList resAccountIds = PMPNotificationUtils.getResAccountIds(resId);
        // A null list skips the ownership check. Otherwise the account must belong to the
        // resource.
        if (resAccountIds != null && !resAccountIds.contains(accId))
        {
            return PMPAPIUtil.getInstance().getResponse(isJson, operationName, PMPAPIConstants.RESOURCENOTFOUND_MESSAGE, false);
        }
        // Throws NumberFormatException if the attribute is missing or not numeric.
        Long userId = Long.parseLong((String) request.getAttribute("LOGGEDINUSERID"));
        message = PMPAPIConstants.PASSWORD_REQUEST_SUCCESS;
        String ipAddress = ClientUtil.getRemoteHost(request);
        String userName = PMPUtils.getUserName(userId);
        String auditTableName = MSPUtil.getAuditTableName();
        Long accessControlId = AccessControlUtils.getAccessControlId(accId);
        // Comma-separated role display names compared case-insensitively, e.g. "Auditor,Guest"
        // blocks role "auditor". Entries are not trimmed, so " Guest" after a space would not
        // match "Guest".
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
                // The denial is audited before responding.
                PersistenceHandler.userAudit(I18NUserUtil.getMsg("java.CustomImportResourcesAction.Not_Applicable"), userName, ipAddress, AuditConstants.accessForbidden, I18NUtil.getMsg("java.AccessControlAction.Access_to_this_view_has_been_forbidden"), null, auditTableName, 3);
                // Always answers in JSON, whatever outputFormat was requested.
                return PMPAPIUtil.getInstance().getResponse(true, operationName, message, false);
            }
        }

        Long passwdId = PersistenceHandler.getPasswordId(accId);
        String[] accDet = PersistenceHandler.getAccountName(passwdId);
        String accName = accDet[0];
        String resourceName = accDet[1];
        // Kept as the message for every successful map response below.
        message = PMPAPIConstants.PASSWORD_SUCCESS_MESSAGE;
        if (passwdId != null)
        {
            // These keys overwrite any same-named entries sent in INPUT_DATA. APP_NAME and
            // REQUESTFROM overwrite only when the attribute or header is present; otherwise the
            // client-supplied values stay. TICKETID and REASON come only from INPUT_DATA.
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
            // Status values drive the branches below. 0 skips the request checks, 2 with SDP
            // triggers the helpdesk check, and 3 triggers checkout.
            int requestStatus = AccessControlUtils.getRequestStatus(passwdId, userId);
            String helpdeskId = detailsProp.getProperty("TICKETID");
            String reason = detailsProp.getProperty("REASON");
            Hashtable accessControlStatus = PMPAPIPasswordUtil.getAccessControlStatusForApi(userId, resId, passwdId, null);
            String passwordStatus = "";
            passwordStatus = (String) accessControlStatus.get("STATUS");

            // A password in use is refused unless the request status is 0.
            if ((AccessControlUtils.isPasswordInUse(passwdId)) && (requestStatus != 0))
            {
                message = I18NUserUtil.getMsg("java.AccessControlUtils.In_Use");
                return PMPAPIUtil.getInstance().getResponse(isJson, operationName, message, false);
            }

            if (("SDP".equals(appName)) && (requestStatus == 2))
            {
                HashMap resultMap = HelpDeskUtil.checkViewHelpDesk(helpdeskId, passwdId, userId, "PASSWORDREQUEST", appName);
                boolean result = (Boolean) resultMap.get("RESULT");
                if (!result)
                {
                    // Re-read so the message reflects the stored status after the helpdesk check
                    // rather than the earlier value.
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
                    String auditReason = I18NUtil.getMsg("jsp.admin.HelpDeskIntegrate.helpdesk_request_id") + ":" + helpdeskId;
                    auditReason = auditReason + " - " + I18NUtil.getMsg("java.PasswordRotationUtil.Reason") + ":" + reason;
                    DataObject obj = AccessControlUtils.getRequestReleaseDataObject(passwdId, userId);
                    // Without a Ptrx_RequestRelease row the data object is persisted unchanged,
                    // but approval is still audited and timers removed.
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
                    PasswordAccessTimerTaskUtil.deleteTimerTasks("passwordVoid_" + passwdId + "_" + userId);
                }

            }
            
            // Re-read after a possible helpdesk approval so the checks below see the stored
            // status, not the value read before it.
            requestStatus = AccessControlUtils.getRequestStatus(passwdId, userId);
            // Defaults to the access control map, so the failure branch returns that map unless
            // checkout ran.
            Map checkoutStatus = accessControlStatus;
            if (requestStatus == 3)
            {
                checkoutStatus = PMPAPIPasswordUtil.getInstance().passwordCheckOutRequestMap(detailsProp, request);
                passwordStatus = (String) checkoutStatus.get("STATUS");
            }

            // The password is released when the status is "****", contains the localized Check In
            // label, the request status is 0, or no request is required for this user. Even then,
            // a status containing "####" always routes to the else branch.
            if ((("****".equals(passwordStatus)) || (passwordStatus.indexOf(I18NUserUtil.getMsg("java.GeneralTransformer.[Check_In]")) != -1) || (requestStatus == 0) || (!(AccessControlUtils.isRequestRequired(accessControlId, resId, userId)))) && (!(passwordStatus.contains("####"))))
            {

                Map outputDataHash = PMPAPIPasswordUtil.getInstance().getAccountPasswordMap(detailsProp, request);
                String password = (String) outputDataHash.get("PASSWORD");
                // The password field carries these sentinels instead of a password. Matching is
                // exact and case-sensitive, so they must match what getAccountPasswordMap puts
                // there.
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
                // The message here is still the success message set earlier, so a "####" status is
                // returned with it.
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
            // No password id for the account is reported as resource not found.
            message = PMPAPIConstants.RESOURCENOTFOUND_MESSAGE;
            return PMPAPIUtil.getInstance().getResponse(isJson, operationName, message, false);
        }

    }
}
