/*
 * Handles a request to open a CLI virtual terminal on one resource account: it reads resourceId,
 * accountId and PROTOCOL, checks that the caller owns the password and that the access-control
 * state allows use, then writes credentials, the audit id, recording settings, an org key and page
 * styling into the HTTP session before forwarding to the emulator. Every refusal returns early
 * through WebViewAPI.sendResponse with a failure flag instead of forwarding. Because the session
 * outlives one request, each optional attribute is either set or removed on every authorized
 * launch so values from an earlier launch do not leak into this one.
 */
package com.adventnet.passtrix.client.action;

import com.adventnet.cli.transport.Credentials;
import com.adventnet.client.themes.web.ThemesAPI;
import com.adventnet.client.view.web.WebViewAPI;
import com.adventnet.i18n.I18N;
import com.adventnet.passtrix.AccessControlUtils;
import com.adventnet.passtrix.MSPUtil;
import com.adventnet.passtrix.MailTemplateConstants;
import com.adventnet.passtrix.PMPUtils;
import com.adventnet.passtrix.PersistenceHandler;
import com.adventnet.passtrix.ResourceUtils;
import com.adventnet.passtrix.client.util.RecordingAutoLogonUtil;
import com.adventnet.passtrix.edition.FeatureEditionMapper;
import com.adventnet.passtrix.organization.OrganizationUtil;
import com.adventnet.passtrix.utils.LandingServerUtils;
import com.adventnet.passtrix.utils.PasswordUtils;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.Action;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

public class VirtualTerminalConnectionAction extends Action {

    /**
     * Used only to log a failed theme-directory lookup.
     */
    private static Logger logger = Logger.getLogger(VirtualTerminalConnectionAction.class.getName());

/**
     * Prepares the session for launching the CLI Virtual Terminal for the requested
     * resource and account, and forwards the control to 'SSHPlayer.do'.
     * @param mapping
     * @param form
     * @param request - contains all the connection parameters
     * @param response
     * @return ActionForward
     */



    public ActionForward execute(ActionMapping mapping, ActionForm form, HttpServletRequest request, HttpServletResponse response) throws Exception {

        String resourceId = request.getParameter("resourceId");
        String accountId = request.getParameter("accountId");
        String protocol = request.getParameter("PROTOCOL");
        // Read up front but only consulted after the ownership and access checks have passed.
        boolean isSSHAutoLogonEnabled = PMPUtils.isSettingEnabled("SSHAUTOLOGON");

        // When either id is missing the whole block is skipped and the method still forwards to
        // the emulator, with whatever session attributes an earlier request left behind.
        if((resourceId != null) && (accountId != null)) {

            // Long.valueOf throws NumberFormatException for a non-numeric accountId, and that
            // propagates out of execute.
            String accountName = PMPUtils.getAccountName(Long.valueOf(accountId));
            String userName  = request.getUserPrincipal().getName();
            Long userId = PersistenceHandler.getUserId(request);
            Long passwordId = PersistenceHandler.getPasswordId( Long.valueOf(accountId) );
            boolean isOwner = PasswordUtils.isPasswordOwner(passwordId, request);
            // Any status that matches none of the four blocking states below counts as access
            // allowed.
            int status = AccessControlUtils.isChangePasswordAllowed(passwordId, userId);

            boolean isAccessAllowed = false;
            String message = I18N.getMsg("java.PMPAPIUtils.User_attempted_to_retrieve_unauthorized",new Object[]{
                                userName});
            if( status == AccessControlUtils.AccessControlState.RAISE_REQUEST.stateIndentificationNumber ) {
                message = MailTemplateConstants.getI18NMsg("java.BulkPasswordChangeUtil.Make_a_request_to_administrator");
            }
            else if( status == AccessControlUtils.AccessControlState.WAITING_FOR_APPROVAL.stateIndentificationNumber ) {
                message = MailTemplateConstants.getI18NMsg("java.BulkPasswordChangeUtil.Administrators_yet_to_approve_your");
            }
            else if( status == AccessControlUtils.AccessControlState.CHECKOUT_PASSWORD.stateIndentificationNumber ) {
                        message = MailTemplateConstants.getI18NMsg("java.BulkPasswordChangeUtil.You_are_yet_to_checkout");
                    }
            else if( status == AccessControlUtils.AccessControlState.PASSWORD_IS_ALREADY_IN_USE.stateIndentificationNumber ) {
                        message = MailTemplateConstants.getI18NMsg("java.BulkPasswordChangeUtil.Password_is_currently_being_used");
                    }
            else {
                        isAccessAllowed = true;
            }

            // Both conditions are required; otherwise the generic unauthorized message is sent,
            // not the state-specific one chosen above.
            if( isOwner && isAccessAllowed ) {

                String dnsName = ResourceUtils.getDNSName(Long.valueOf(resourceId));
                boolean isPKIAuth = false;
                
                // This check comes after the access checks, so only an authorized owner is told
                // that autologon is disabled.
                if (!isSSHAutoLogonEnabled) {
                    message = I18N.getMsg("java.AuditConstants.sshAutoLogonDisabled", new Object[0]);
                    return WebViewAPI.sendResponse(request, response,
                    false, message, null);
                }

                // On the landing-server path, constructCredentials leaves its result in the
                // request attribute CREDENTIALS; a String there is an error message sent back to
                // the client, and anything else is copied into the session.
                if (LandingServerUtils.isResourceAssociatedForLandingServer(Long.valueOf(resourceId)) && FeatureEditionMapper.featureEnabled((byte) 24)) {
                    LandingServerUtils.constructCredentials(Long.valueOf(resourceId), Long.valueOf(accountId), request, isPKIAuth);
                    Object credArr = request.getAttribute("CREDENTIALS");
                    // A null attribute fails instanceof, so it takes the else branch and null is
                    // stored in the session.
                    if(credArr instanceof String){
                        message = (String) credArr;
                            return WebViewAPI.sendResponse(request, response,
                                    false, message, null);
                    } else {
                        request.getSession().setAttribute("CREDENTIALS", credArr);
                    }
                } else {
                    PersistenceHandler.getPassword(passwordId);
                    // Here the single credential is wrapped in a one-element array before being
                    // stored under the same session key.
                    Credentials cred = LandingServerUtils.getCredentialObject(Long.valueOf(resourceId), Long.valueOf(accountId), request, false, isPKIAuth);
                    Credentials[] credArr = new Credentials[1];
                    credArr[0] = cred;
                    request.getSession().setAttribute("CREDENTIALS", credArr);
                }

                /**
                 * Creates an audit entry for the resource and account to be accessed
                 * and returns the auditId to be added to the audit table.
                 */
                Long auditId = RecordingAutoLogonUtil.getAuditId(request, userId.longValue(), userName, dnsName, accountName);
                /**
                 * The audit Id is set as a session attribute
                 * to be sent to the recording program.
                 */
                boolean recordEnabled=false;
                // When the edition feature is off, recordEnabled stays false and the recording
                // attributes are cleared.
                if(FeatureEditionMapper.featureEnabled((byte) 28))
                    recordEnabled = PMPUtils.isCLIRecordingEnabled(new Long(accountId));
                if(recordEnabled) {
                    request.getSession().setAttribute("RECORD_SESSION", true);
                    // If the server.dir system property is unset, string concatenation makes the
                    // path begin with "null".
                    request.getSession().setAttribute("OUTPUT_DIRECTORY", System.getProperty("server.dir")+File.separator +"rec"+File.separator);
                    SimpleDateFormat myFormat = new SimpleDateFormat("yyyyMMdd_HHmmss");
                    Calendar myTime = Calendar.getInstance();
                    String timeStamp = myFormat.format(myTime.getTime());
                    // For example, protocol SSH, account root on host1 with audit id 42 gives
                    // "SSH-root@host1-<yyyyMMdd_HHmmss>-42".
                    request.getSession().setAttribute("FILE_NAME", protocol+"-"+accountName+"@"+dnsName+"-"+timeStamp+"-"+auditId);
                }
                else {
                    // Clears values from an earlier recorded launch in the same session, so this
                    // launch is not recorded by mistake.
                    request.getSession().removeAttribute("RECORD_SESSION");
                    request.getSession().removeAttribute("OUTPUT_DIRECTORY");
                    request.getSession().removeAttribute("FILE_NAME");
                }
                if(MSPUtil.isMSPEnabled) {
                    String agentKey = OrganizationUtil.getAgentKeyForOrgId(MSPUtil.getOrgIdFromThreadLocal());
                    request.getSession().setAttribute("ORG_KEY", agentKey);
                }
                else {
                    // Removed for the same reason, so an org key from an earlier request does not
                    // carry over.
                    request.getSession().removeAttribute("ORG_KEY");
                }
                // Stored as a String through concatenation; a null auditId would become "null".
                request.getSession().setAttribute("AUDIT_ID", auditId+"");
                request.getSession().setAttribute("TITLE", I18N.getMsg("jsp.ssh.Live_Title", new Object[]{accountName, dnsName, protocol}));
                try{
                    String themeDir=ThemesAPI.getThemeDirForRequest(request);
                    request.getSession().setAttribute("CSS_PATH", themeDir+"/styles/general.css");
                } catch (Exception e){
                    logger.log(Level.SEVERE, e.getMessage(), e);
                }
                request.getSession().setAttribute("JS_PATH", "/javascript/general.js");
            }
            else {
               return WebViewAPI.sendResponse(request, response,
				    false, I18N.getMsg("java.PMPAPIUtils.User_attempted_to_retrieve_unauthorized", new Object[]{userName}), null);
            }
        }
        // The redirect flag is false, so this is a server-side forward and the session attributes
        // set above are in place for the target.
        return new ActionForward("Emulator", "/SSHPlayer.do", false);
    }
}
