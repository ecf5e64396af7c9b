/*
 * Opens a VNC session page for a resource and account after checking two things: the resource has
 * a DNS name, and the current user may use the account. Access-control states and configured
 * command controls each block access. Only when none of them apply does it collect audit,
 * organization and client data into a map, store it in the session as VNCMap and include vnc.jsp.
 * Every refusal or failure ends by including the same error view with an ERROR attribute.
 */
package com.adventnet.passtrix.client.action;

import com.adventnet.authentication.util.AuthUtil;
import com.adventnet.passtrix.AccessControlUtils;
import com.adventnet.passtrix.I18NUserUtil;
import com.adventnet.passtrix.MSPUtil;
import com.adventnet.passtrix.MailTemplateConstants;
import com.adventnet.passtrix.PMPThreadLocal;
import com.adventnet.passtrix.PMPUtils;
import com.adventnet.passtrix.PersistenceHandler;
import com.adventnet.passtrix.ResourceUtils;
import com.adventnet.passtrix.client.util.ClientUtil;
import com.adventnet.passtrix.client.util.RecordingAutoLogonUtil;
import com.adventnet.passtrix.client.util.SessionTracker;
import com.adventnet.passtrix.discovery.AMPConnector;
import com.adventnet.passtrix.organization.OrganizationUtil;
import com.adventnet.passtrix.utils.AuthorizationUtil;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.zoho.mickeyclient.action.Action;
import com.zoho.mickeyclient.action.ActionContext;
import com.zoho.mickeyclient.action.HttpUtil;

import java.sql.Timestamp;
import java.util.HashMap;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.json.JSONObject;

public class VNCAction extends Action {
	public void execute(ActionContext context, HttpServletRequest request, HttpServletResponse response) throws Exception
    {
        Map respMap = new HashMap();
        response.setHeader("Cache-Control","no-cache");
        String resourceId = request.getParameter("resourceId");
        String accountId = request.getParameter("accountId");
        String userName = AuthUtil.getUserCredential().getLoginName();
        Long userId = PersistenceHandler.getUserId(userName);
        // resourceId is parsed with new Long, so a missing or non-numeric value throws before any
        // check.
        String dnsName = ResourceUtils.getDNSName(new Long(resourceId));
        if(!(dnsName == null || dnsName.equals("")))
        {
           boolean isAccessAllowed = false;
           String accountName = null;
           // This default denial message names the user. It is replaced below when a specific
           // reason applies.
           String message=I18NUserUtil.getMsg("java.PMPAPIUtils.User_attempted_to_retrieve_unauthorized",userName);
           boolean isCommandControlReason = false;

            JSONObject commandControlObj = AMPConnector.ampAccess.getLevelComputedCommands(new Long(accountId), new Long(resourceId), userName);
            // Command control counts as configured only when the returned object is non-null and
            // has at least one key.
            boolean isCommandControlConfigured = (commandControlObj != null && !commandControlObj.isEmpty()) ? true : false;

           if(accountId != null)
             {
            Long passwdId = PersistenceHandler.getPasswordId(new Long(accountId));
            accountName = PMPUtils.getAccountName(new Long(accountId));
            // The access-control states are checked before command control. For example, a
            // password awaiting approval takes that branch even when command control is also
            // configured, so isCommandControlReason stays false.
            int status = AccessControlUtils.isChangePasswordAllowed(passwdId, userId);
            if(status == AccessControlUtils.AccessControlState.RAISE_REQUEST.stateIndentificationNumber)
                message = MailTemplateConstants.getI18NMsg("java.BulkPasswordChangeUtil.Make_a_request_to_administrator");
            else if (status == AccessControlUtils.AccessControlState.WAITING_FOR_APPROVAL.stateIndentificationNumber)
                message = MailTemplateConstants.getI18NMsg("java.BulkPasswordChangeUtil.Administrators_yet_to_approve_your");
            else if ( status == AccessControlUtils.AccessControlState.CHECKOUT_PASSWORD.stateIndentificationNumber)
                message = MailTemplateConstants.getI18NMsg("java.BulkPasswordChangeUtil.You_are_yet_to_checkout");
            else if (status ==   AccessControlUtils.AccessControlState.PASSWORD_IS_ALREADY_IN_USE.stateIndentificationNumber)
                message = MailTemplateConstants.getI18NMsg("java.BulkPasswordChangeUtil.Password_is_currently_being_used");
            else if (isCommandControlConfigured) {
                isCommandControlReason = true;
                message = I18NUserUtil.getMsg("java.command_control.command_control_configured_for_account");
            }
            else
                isAccessAllowed = true;
             }
          if (isAccessAllowed) {
              try{
                  // The returned object is treated as a DataObject holding a row of the audit
                  // table named by MSPUtil. Its AUDITID and LASTACCESSEDTIME, converted to epoch
                  // milliseconds, go into the map.
                  Object auditObj = RecordingAutoLogonUtil.getAuditId(request, userId.longValue(), userName, dnsName, accountName, false);
                  DataObject dataObject = (DataObject)auditObj;
                  Row row = dataObject.getRow(MSPUtil.getAuditTableName());
                  Object auditId = (Object)row.get("AUDITID");
                  Long lastAccessedTime = ((Timestamp) row.get("LASTACCESSEDTIME")).getTime();
                  respMap.put("auditId", auditId);
                  respMap.put("lastAccessedTime", lastAccessedTime);
                  respMap.put("accountId", request.getParameter("accountId"));
                  respMap.put("resourceId", request.getParameter("resourceId"));

                  //HashMap MSP
                  respMap.put("orgId", OrganizationUtil.getAgentKeyForOrgId(MSPUtil.getOrgIdFromThreadLocal()));
                  respMap.put("isClientCall", PMPThreadLocal.getIsClientCall());
                  respMap.put("skipOrganizationFilter", PMPThreadLocal.getSkipOrganizationFilter());
                  respMap.put("isMSPAdmin", PMPThreadLocal.getIsMSPAdmin());

                  String ipAddress = ClientUtil.getRemoteHost(request);
                  respMap.put("ipAddress", ipAddress);
                  respMap.put("operatedBy", String.valueOf(userId));
                   respMap.put("protocol", "VNC");
                   // The connection key is generated from a JSON copy of the map as filled so far.
                   // It therefore depends on every entry above and is itself not part of its own
                   // input.
                   respMap.put("PMPRDPIDENTIFIER",SessionTracker.generateUniqueRDPConnectKey(new JSONObject(respMap) ));
                  request.getSession().setAttribute("VNCMap", respMap);
                  HttpUtil.include("/jsp/admin/vnc.jsp", request, response);
                  return;
              }
              catch(Exception ex){
                  Logger.getLogger(VNCAction.class.getName()).log(Level.SEVERE, null, ex);
                  request.setAttribute("isNotSQL", true);
                  request.setAttribute("ERROR", I18NUserUtil.getMsg("jsp.vnc_connection_failed.try_again_later"));
                  HttpUtil.include("/SqlPasswordsError.cc", request, response);
                  return;
              }
          }
          // Reached when access was not allowed. The attempt is audited before the error view is
          // shown.
          AuthorizationUtil.unauthorizedAccessAudit(request);
          Logger.getLogger(VNCAction.class.getName()).log(Level.SEVERE, "VNCAction.java -> accountid is not -2");
          request.setAttribute("isNotSQL", true);
          // Only a command-control denial shows its specific message. Every other denial,
          // including the access-control states chosen above, shows the generic unauthorized text.
          String errorMessage = isCommandControlReason ? message : I18NUserUtil.getMsg("jsp.vnc_connection_failed.account_unauthorised_access");
          request.setAttribute("ERROR", errorMessage);
          HttpUtil.include("/SqlPasswordsError.cc", request, response);
          return;
        }
        // Reached when the resource's DNS name is null or empty. No account check or
        // unauthorized-access audit is done in this case.
        Logger.getLogger(VNCAction.class.getName()).log(Level.SEVERE, "VNCAction.java -> DNS Name empty");
        request.setAttribute("isNotSQL", true);
        request.setAttribute("ERROR", I18NUserUtil.getMsg("jsp.vnc_connection_failed.dns_empty"));
        HttpUtil.include("/SqlPasswordsError.cc", request, response);
    }

	
	
}
