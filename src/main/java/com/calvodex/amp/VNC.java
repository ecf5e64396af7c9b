/*
 * Builds the JSON model a client uses to open a VNC connection through the Spark gateway for the
 * account in the request's ACCOUNT_ID. When the access check fails, only is_accessable false is
 * returned. Otherwise it resolves the resource, its DNS name and display names and the audit id,
 * then collects query-string pairs in a StringBuilder that ends up under PARAM. The
 * single-argument overload passes a null audit id, so an inline connection gets a new audit entry.
 */
package com.calvodex.amp;

import com.adventnet.iam.xss.IAMEncoder;
import com.adventnet.passtrix.MSPUtil;
import com.adventnet.passtrix.PMPThreadLocal;
import com.adventnet.passtrix.PMPUtils;
import com.adventnet.passtrix.PersistenceHandler;
import com.adventnet.passtrix.ResourceUtils;
import com.adventnet.passtrix.client.util.SessionTracker;
import com.adventnet.passtrix.organization.OrganizationUtil;
import com.adventnet.passtrix.utils.I18NUtil;
import com.calvodex.amp.utils.ConnectionsAdvSettingsUtils;

import java.util.Iterator;

import javax.servlet.http.HttpServletRequest;

import org.json.JSONObject;

public class VNC {
    public static JSONObject getVNCModel(final HttpServletRequest request) throws Exception {
        return getVNCModel(request, null);
    }
    
    public static JSONObject getVNCModel(final HttpServletRequest request, Long auditId) throws Exception {
        final JSONObject vncModel = new JSONObject();
        final StringBuilder keyParams = new StringBuilder("");
        // The early return leaves every other key, including PARAM, out of the model.
        if (!ConnectionUtils.isConnectionAccessable(request)) {
            vncModel.put("is_accessable", false);
            return vncModel;
        }
        // A missing or non-numeric ACCOUNT_ID makes parseLong throw, and the exception propagates
        // to the caller.
        final Long accountId = Long.parseLong(request.getParameter("ACCOUNT_ID"));
        final Long resourceId = AMPUtils.getResourceId(accountId);
        final String dnsName = ResourceUtils.getDNSName(new Long(resourceId));
        final String orgId = OrganizationUtil.getAgentKeyForOrgId(MSPUtil.getOrgIdFromThreadLocal());
        final String protocol = "VNC";
        final String host = request.getServerName();
        final String resourceName = PersistenceHandler.getResourceName(resourceId);
        final String accountName = PMPUtils.getAccountName(accountId);
        final Boolean isOpenInNewWindow = Boolean.valueOf(request.getParameter("isOpenInNewWindow"));
        // Inline opens keep a caller-supplied audit id or create one; new-window opens always use
        // -1.
        if (!isOpenInNewWindow) {
            final String auditReason = I18NUtil.getMsg("amp.connection.password_retrived", new String[] { resourceName, "RDP" });
            if (auditId == null) {
                auditId = AMPUtils.getAuditId(resourceName, accountName, "VNC", false, auditReason);
            }
        }
        else {
            auditId = -1L;
        }
        final String ticketId = request.getParameter("TICKET_ID");
        // Example: TICKET_ID 42 and one advanced setting depth=16 give
        // "helpdeskRequestId=42&&depth=16&PMPRDPIDENTIFIER=<key>"; without a ticket the string
        // starts with "&".
        if (ticketId != null) {
            keyParams.append("helpdeskRequestId=").append(ticketId).append("&");
        }
        vncModel.put("resourceId", resourceId);
        vncModel.put("accountId", accountId);
        vncModel.put("auditId", auditId.toString());
        vncModel.put("orgId", orgId);
        vncModel.put("isMSPAdmin", PMPThreadLocal.getIsMSPAdmin());
        vncModel.put("protocol", protocol);
        // Each advanced setting stored for this resource under "vnc" is appended as key=value in
        // the iterator's order.
        final JSONObject jsonObject = ConnectionsAdvSettingsUtils.getConnectionAdvSettingsJSON(resourceId, "vnc");
        final Iterator<String> keys = jsonObject.keys();
        while (keys.hasNext()) {
            final String key = keys.next();
            keyParams.append("&").append(key).append("=").append(jsonObject.get(key));
        }
        vncModel.put("RESOURCE_ID", resourceId);
        vncModel.put("GATEWAY_PORT", PersistenceHandler.sparkGatewayPort);
        vncModel.put("HOST", host);
        vncModel.put("ELEMENT_ID", "CONN_" + accountId);
        final String resName = PersistenceHandler.getResourceName(resourceId);
        vncModel.put("RESOURCE_NAME", resName);
        // The name is stored both raw and JavaScript-encoded, so the client can pick whichever
        // form fits where it is used.
        vncModel.put("ENCODED_RESOURCE_NAME", IAMEncoder.encodeJavaScript(resName));
        vncModel.put("ACCOUNT_ID", accountId);
        vncModel.put("is_accessable", true);
        vncModel.put("DNS_NAME", dnsName);
        final boolean isShowWelcomeMessage = PMPUtils.isSettingEnabled("SHOW_WELCOME_MSG");
        String welcomeMessage = "";
        // The welcome message stays empty when the setting is off or no message is stored.
        if (isShowWelcomeMessage) {
            welcomeMessage = PMPUtils.getMessage("SESSION_WELCOME_MSG");
            welcomeMessage = (welcomeMessage != null) ? welcomeMessage : "";
        }
        vncModel.put("WELCOME_MESSAGE", welcomeMessage);
        // The key is generated from the model as filled so far, so it must come after all the
        // fields above; PARAM is added afterwards and is not part of that input.
        final String uniqueKey = SessionTracker.generateUniqueRDPConnectKey(vncModel);
        keyParams.append("&").append("PMPRDPIDENTIFIER").append("=").append(uniqueKey);
        // PARAM holds the StringBuilder itself rather than a String copy.
        vncModel.put("PARAM", keyParams);
        return vncModel;
    }
}
