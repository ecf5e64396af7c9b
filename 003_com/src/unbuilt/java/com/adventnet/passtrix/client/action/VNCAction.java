/*
 * Prepares a VNC session for a resource, or refuses it with a localized message. It looks up the
 * resource's DNS name and VNC password and returns an error if either is empty. It then requires
 * accountId to be "-2" and the logged-in user to own the resource or have readonly access to it.
 * On success it gets an audit id, stores the connection details, including the password, in the
 * session under "VNCMap", and forwards to vnc.jsp. A refused request writes an unauthorized-access
 * audit. An exception while building the map is logged and returns the same error response.
 */
package com.adventnet.passtrix.client.action;

import com.adventnet.authentication.util.AuthUtil;
import com.adventnet.client.view.web.WebViewAPI;
import com.adventnet.i18n.I18N;
import com.adventnet.passtrix.MSPUtil;
import com.adventnet.passtrix.PMPThreadLocal;
import com.adventnet.passtrix.PMPUtils;
import com.adventnet.passtrix.PersistenceHandler;
import com.adventnet.passtrix.ResourceUtils;
import com.adventnet.passtrix.client.util.RecordingAutoLogonUtil;
import com.adventnet.passtrix.client.util.SessionTracker;
import com.adventnet.passtrix.organization.OrganizationUtil;
import com.adventnet.passtrix.utils.AuthorizationUtil;

import java.util.HashMap;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.Action;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

public class VNCAction extends Action
{
    @Override
    public ActionForward execute(ActionMapping mapping, ActionForm form, HttpServletRequest request, HttpServletResponse response) throws Exception {

        // The map is filled and stored only on the authorized path, and it is handed over through
        // the session rather than the response.
        Map respMap = new HashMap();

        // No Cache
        response.setHeader("Cache-Control","no-cache");

        // resourceId is parsed as a Long several times below, so a missing or non-numeric value
        // throws NumberFormatException before any check runs.
        String resourceId = request.getParameter("resourceId");
        String accountId = request.getParameter("accountId");
        String userName = AuthUtil.getUserCredential().getLoginName();
        Long userId = PersistenceHandler.getUserId(userName);

        String dnsName = ResourceUtils.getDNSName(new Long(resourceId));

        String vncPassword = PMPUtils.getVNCPassword(resourceId);

        // The DNS check comes before the password check, so a resource missing both reports only
        // the DNS message.
        if(dnsName == null || dnsName.equals("")){
            String message = I18N.getMsg("java.RDPAction.Connect_witout_DNS", new Object[0]);
            return WebViewAPI.sendResponse(request, response, false, message, null);
        }

        if(vncPassword == null || vncPassword.equals("")){
            String message = I18N.getMsg("java.VNCAction.Connect_without_Password", new Object[0]);
            return WebViewAPI.sendResponse(request, response, false, message, null);
        }

        // This message is built up front because two paths return it: a refused access check and
        // an exception in the try block.
        String message = I18N.getMsg("java.PMPAPIUtils.User_attempted_to_retrieve_unauthorized", new Object[]{userName});

        // The "-2" check comes first and both parts must pass; ownership is tested before readonly
        // access, and the access lookup runs only if the user is not the owner.
        if("-2".equals(accountId) && (ResourceUtils.isResourceOwner(new Long(resourceId), userId) || AuthorizationUtil.isResourceAccessible(userId, "readonly", new Long(resourceId)))){

            try{
                // The audit id is obtained before anything goes into the map, so a failure here
                // skips the session update and ends at the error response.
                Long auditId = RecordingAutoLogonUtil.getAuditIdVnc(request, userId, userName, dnsName);

                respMap.put("auditId", auditId);
                respMap.put("accountId", request.getParameter("accountId"));
                respMap.put("resourceId", request.getParameter("resourceId"));
                respMap.put("orgId", OrganizationUtil.getAgentKeyForOrgId(MSPUtil.getOrgIdFromThreadLocal()));
                respMap.put("isMSPAdmin",PMPThreadLocal.getIsMSPAdmin());
                respMap.put("password", vncPassword);
                // A new connect key is generated on every request, so each launch gets its own
                // identifier.
                respMap.put("PMPRDPIDENTIFIER",SessionTracker.generateUniqueRDPConnectKey());

                // Setting the attribute replaces any VNCMap left in this session by an earlier
                // launch.
                request.getSession().setAttribute("VNCMap", respMap);

                // The final false makes this a server-side forward to the page rather than a
                // redirect.
                return (new ActionForward("VNC", "/jsp/admin/vnc.jsp", false));
            }
            catch(Exception ex){
                // The exception is logged at SEVERE with no message, and control falls through to
                // the unauthorized-access response below.
                Logger.getLogger(VNCAction.class.getName()).log(Level.SEVERE, null, ex);
            }
        }else{
            AuthorizationUtil.unauthorizedAccessAudit(request);
        }
        return WebViewAPI.sendResponse(request, response, false, message, null);
    }

}
