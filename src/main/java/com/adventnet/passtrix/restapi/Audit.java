/*
 * Serves GET requests for audit records over a REST path whose first segment picks the output
 * format. The caller's id, stored on the request as a string attribute before this resource runs,
 * is turned into a user name. Only users holding the Audit feature role get data from AuditUtils.
 * Any other caller gets a refusal that is also recorded as a forbidden-access audit entry.
 */
package com.adventnet.passtrix.restapi;

import com.adventnet.i18n.I18N;
import com.adventnet.passtrix.AuditConstants;
import com.adventnet.passtrix.AuditUtils;
import com.adventnet.passtrix.MSPUtil;
import com.adventnet.passtrix.PMPUtils;
import com.adventnet.passtrix.PersistenceHandler;
import com.adventnet.passtrix.client.util.ClientUtil;
import com.adventnet.passtrix.mobileapi.PMPAPIConstants;
import com.adventnet.passtrix.mobileapi.PMPAPIException;
import com.adventnet.passtrix.mobileapi.PMPAPIJSONUtil;
import com.adventnet.passtrix.mobileapi.PMPAPIUtil;
import com.adventnet.passtrix.role.Roles;
import com.adventnet.passtrix.role.util.PMPUserUtil;
import com.adventnet.passtrix.utils.I18NUtil;

import java.util.HashMap;
import java.util.LinkedHashMap;

import javax.servlet.http.HttpServletRequest;
import javax.ws.rs.GET;
import javax.ws.rs.Path;
import javax.ws.rs.PathParam;
import javax.ws.rs.QueryParam;
import javax.ws.rs.core.Context;

/**
 * The {outputformat} segment is read by getAudits, and only the exact value "json", after
 * trimming, counts as JSON.
 */
@Path(value = "/{outputformat}/v1/audit")
public class Audit
{
    /**
     * JAX-RS injects this for each request; it supplies the logged-in user attribute and the
     * caller's remote host.
     */
    @Context
    HttpServletRequest request;

    /**
     * The query values go to AuditUtils.getAuditJson unchecked, and because STARTINDEX and LIMIT
     * are boxed, an absent one arrives as null.
     */
    @GET
    public String getAudits(@PathParam(value = "outputformat") final String outputFormat, @QueryParam(value = "AUDITTYPE") final String auditType, @QueryParam("DURATION") final String duration, @QueryParam("STARTINDEX") final Integer startId, @QueryParam("LIMIT") final Integer limit) throws PMPAPIException, Exception {
        final String operationName = "GET_AUDIT";
        final String requestUrl = "";
        boolean isJson = false;
        if (outputFormat.trim().equals("json")) {
            isJson = true;
        }
        // The attribute must be set before this runs, since a missing one makes parseLong throw
        // NumberFormatException instead of producing a response.
        final Long loggedinUserId = Long.parseLong((String)this.request.getAttribute("LOGGEDINUSERID"));
        final String loginUser = PMPUtils.getUserName(loggedinUserId);
        final String ipAddress = ClientUtil.getRemoteHost(this.request);
        // Resolved up front, although only the denied branch writes to this table.
        final String auditTableName = MSPUtil.getAuditTableName();
        String message = PMPAPIConstants.GET_AUDIT_SUCCESS_MESSAGE;
        if (PMPUserUtil.isUserWithFeatureRole(loggedinUserId, Roles.FeatureRole.get("Audit").roleName)) {
            HashMap outputDataHash = new LinkedHashMap();
            outputDataHash = AuditUtils.getAuditJson(startId, limit, loginUser, auditType, duration);
            // A null map from AuditUtils is the only failure signal here, and it yields the
            // failure message with success false.
            if (outputDataHash != null) {
                return PMPAPIJSONUtil.getInstance().iterateAndGetJSONResponse(operationName, outputDataHash, requestUrl, message);
            }
            message = PMPAPIConstants.GET_AUDIT_FAILURE_MESSAGE;
            return PMPAPIUtil.getInstance().getResponse(true, operationName, message, false);
        }
        else {
            message = PMPAPIConstants.USER_NOT_PERMITTED + " - " + I18N.getMsg("java.AccessControlAction.You_are_not_allowed_to_access", new Object[0]);
            // The refusal is audited under the caller's name and IP before replying, with a
            // not-applicable resource name.
            PersistenceHandler.userAudit(I18N.getMsg("java.CustomImportResourcesAction.Not_Applicable", new Object[0]), loginUser, ipAddress, AuditConstants.accessForbidden, I18NUtil.getMsg("java.AccessControlAction.Access_to_this_view_has_been_forbidden"), null, auditTableName, 3);
            // This reply follows the requested output format through isJson.
            return PMPAPIUtil.getInstance().getResponse(isJson, operationName, message, false);
        }
    }
}
