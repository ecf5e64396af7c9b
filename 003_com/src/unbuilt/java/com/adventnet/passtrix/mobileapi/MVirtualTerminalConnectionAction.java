/*
 * Opens a terminal session from a mobile request for a resource and one of its stored accounts. It
 * finds an auth token in a parameter, a header or the session, authenticates it with the
 * organization filter lifted for that call, and checks that the user may use mobile access. In MSP
 * mode with an organization header, it sets organization and role flags in PMPThreadLocal for
 * later calls on this thread. When both ids are given, it checks ownership and access state, then
 * builds credentials and fills request attributes for the audit id, optional recording, title and
 * theme paths, which the "Emulator" view at "/t" reads.
 */
package com.adventnet.passtrix.mobileapi;

import com.adventnet.cli.transport.Credentials;
import com.adventnet.client.themes.web.ThemesAPI;
import com.adventnet.client.view.web.WebViewAPI;
import com.adventnet.i18n.I18N;
import com.adventnet.passtrix.AccessControlUtils;
import com.adventnet.passtrix.MSPUtil;
import com.adventnet.passtrix.MailTemplateConstants;
import com.adventnet.passtrix.PMPThreadLocal;
import com.adventnet.passtrix.PMPUtils;
import com.adventnet.passtrix.PersistenceHandler;
import com.adventnet.passtrix.ResourceUtils;
import com.adventnet.passtrix.client.util.RecordingAutoLogonUtil;
import com.adventnet.passtrix.edition.FeatureEditionMapper;
import com.adventnet.passtrix.organization.OrganizationUtil;
import com.adventnet.passtrix.utils.LandingServerUtils;
import com.adventnet.passtrix.utils.PasswordUtils;
import com.adventnet.persistence.DataObject;

import java.io.File;
import java.io.IOException;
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

public class MVirtualTerminalConnectionAction extends Action{

   /**
    * Used only to log a failed theme lookup; every other failure is answered through
    * WebViewAPI.sendResponse.
    */
   private static Logger logger = Logger.getLogger(MVirtualTerminalConnectionAction.class.getName());
    
    /**
     * The request parameter wins over the header, and whichever is found is stored in the session
     * so later requests can omit it; the session value is read only when both are absent, and a
     * null token still goes to authenticateAuthToken.
     */
    public ActionForward execute(ActionMapping mapping, ActionForm form, HttpServletRequest request, HttpServletResponse response) throws Exception{
        String authKey = request.getParameter("AUTHTOKEN");
        if(authKey == null) {
            authKey = request.getHeader("AUTHTOKEN");
        }
        if(authKey != null) {
            request.getSession().setAttribute("AUTHTOKEN", authKey);
        }
        if(authKey == null) {
            authKey = (String)request.getSession().getAttribute("AUTHTOKEN");
        }
        String requestFrom = request.getHeader("requestFrom");
        // Authentication always receives "pmpmobilenative" here, whatever the requestFrom header
        // held.
        requestFrom = "pmpmobilenative";
        String userName = null;
        String orgLoginUrlName = request.getHeader("orgName");
        // Stays 0 unless the MSP branch below runs.
        Long orgId = 0L;
        Long loggedinUserId = 0L;
        DataObject authTokenDO = null;
        // The thread's earlier flag is saved so the finally block can put it back after success
        // and after every error; the "false" set after authentication is then replaced by that
        // saved value.
        String oldSkipFlagValue = null;
        try {
            oldSkipFlagValue = PMPThreadLocal.getSkipOrganizationFilter();
            PMPThreadLocal.setSkipOrganizationFilter("true");
            authTokenDO = PMPAPIUtil.getInstance().authenticateAuthToken(authKey, requestFrom);
            PMPThreadLocal.setSkipOrganizationFilter("false");
        } catch(PMPAPIException pmpapiex) {
            return WebViewAPI.sendResponse(request, response, false, I18N.getMsg("java.AuditConstants.Access_Forbidden"), null);
        } catch(Exception ex) {
            ex.printStackTrace();
            return WebViewAPI.sendResponse(request, response, false, I18N.getMsg("java.AuditConstants.Access_Forbidden"), null);
        } finally{
            PMPThreadLocal.setSkipOrganizationFilter(oldSkipFlagValue);
        }

        // A null or empty result means the token matched no login.
        if(authTokenDO == null || authTokenDO.isEmpty()) {
            return WebViewAPI.sendResponse(request, response, false, I18N.getMsg("java.AuditConstants.Access_Forbidden"), null);
        }
        PMPAPIUtil.getInstance().loadUserCredentials(authTokenDO);
        // The user id comes from the AaaLogin row of the DataObject that authentication returned.
        loggedinUserId = (Long)authTokenDO.getFirstValue("AaaLogin", "USER_ID");
        userName = PMPUtils.getUserName(loggedinUserId);
        if(!PMPAPIUtil.isMobileAccessAllowed(loggedinUserId)) {
            return WebViewAPI.sendResponse(request, response, false, I18N.getMsg("java.PMPAPIConstants.User_not_allowed_mobile_access"), null);
        }
        // Runs only when MSP is enabled and an orgName header was sent. An MSP user in the
        // Administrator role gets isMSPUser "true" and isMSPAdmin "true"; a non-MSP user gets
        // "false" for both, since the role is never checked for them.
        if(MSPUtil.isMSPEnabled && orgLoginUrlName != null) {
            String isMSPUser = String.valueOf(OrganizationUtil.getInstance().isMSPUser(loggedinUserId));
            orgId = OrganizationUtil.getInstance().getOrganizationId(orgLoginUrlName);
            String isMSPAdmin = "false";
            if(isMSPUser.equalsIgnoreCase("true")) {
                isMSPAdmin = String.valueOf(OrganizationUtil.isUserInRole(loggedinUserId, "Administrator"));
            }
            PMPThreadLocal.setOrganization(String.valueOf(orgId));
            PMPThreadLocal.setIsClientCall("true");
            PMPThreadLocal.setSkipOrganizationFilter("false");
            PMPThreadLocal.setIsMSPUser(isMSPUser);
            PMPThreadLocal.setIsMSPAdmin(isMSPAdmin);
        }

// The resource id and account id are sent as request parameters
        String resourceId = request.getParameter("resourceId");
        String accountId = request.getParameter("accountId");
        String protocol = request.getParameter("PROTOCOL");

            // Without both ids, no credential or audit attributes are set, but the request still
            // reaches the forward at the end. Ids that are not numbers make Long.valueOf throw out
            // of execute.
            if(resourceId != null && accountId != null){
                String accountName = PMPUtils.getAccountName(Long.valueOf(accountId));
                Long userId = loggedinUserId;
                Long passwordId = PersistenceHandler.getPasswordId(Long.valueOf(accountId));
                boolean isOwner = PasswordUtils.isPasswordOwner(passwordId, userId);
                // Four states block access and each picks its own message; any other status allows
                // access.
                int status = AccessControlUtils.isChangePasswordAllowed(passwordId, userId);
                boolean isAccessAllowed = false;
                String message = I18N.getMsg("java.PMPAPIUtils.User_attempted_to_retrieve_unauthorized", userName);
                if (status == AccessControlUtils.AccessControlState.RAISE_REQUEST.stateIndentificationNumber) {
                    message = MailTemplateConstants.getI18NMsg("java.BulkPasswordChangeUtil.Make_a_request_to_administrator"); // No I18N
                }
                else if (status == AccessControlUtils.AccessControlState.WAITING_FOR_APPROVAL.stateIndentificationNumber) {
                    message = MailTemplateConstants.getI18NMsg("java.BulkPasswordChangeUtil.Administrators_yet_to_approve_your"); // No I18N
                }
                else if (status == AccessControlUtils.AccessControlState.CHECKOUT_PASSWORD.stateIndentificationNumber) {
                    message = MailTemplateConstants.getI18NMsg("java.BulkPasswordChangeUtil.You_are_yet_to_checkout"); // No I18N
                }
                else if (status == AccessControlUtils.AccessControlState.PASSWORD_IS_ALREADY_IN_USE.stateIndentificationNumber) {
                    message = MailTemplateConstants.getI18NMsg("java.BulkPasswordChangeUtil.Password_is_currently_being_used");
                }
                else 
                {
                    isAccessAllowed = true;
                }

                // The user must own the password and be in an allowing state. The reply is always
                // the unauthorized text with the user name, whichever state blocked it.
                if (!isOwner || !isAccessAllowed)
                {
                    return WebViewAPI.sendResponse(request, response, false, I18N.getMsg("java.PMPAPIUtils.User_attempted_to_retrieve_unauthorized", userName), null);
                }

                String dnsName = ResourceUtils.getDNSName(Long.valueOf(resourceId));
                boolean isPKIAuth = false;
                // The landing-server path needs both the resource association and edition feature
                // 24. constructCredentials leaves its result in the CREDENTIALS attribute, and a
                // String there is an error text sent back to the client. isPKIAuth is false on
                // both paths.
                if(LandingServerUtils.isResourceAssociatedForLandingServer(Long.valueOf(resourceId)) && FeatureEditionMapper.featureEnabled((byte)24)){
                    request.setAttribute("LOGGEDINUSERNAME", userName);
                    LandingServerUtils.constructCredentials(Long.valueOf(resourceId), Long.valueOf(accountId), request, isPKIAuth);
                    if(request.getAttribute("CREDENTIALS") instanceof String) { 
                        message = (String)request.getAttribute("CREDENTIALS");
                        return WebViewAPI.sendResponse(request, response, false, message, null);
                    }
                }
                else{
                    PersistenceHandler.getPassword(passwordId);
                    Integer keyIndex = -1;
                    // The credential is wrapped in a one-element array under the same CREDENTIALS
                    // attribute that the landing-server path fills.
                    Credentials cred = LandingServerUtils.getCredentialObject(Long.valueOf(resourceId), Long.valueOf(accountId), request, false, isPKIAuth);
                    Credentials credArr[] = new Credentials[1];
                    credArr[0] = cred;
                    request.setAttribute("CREDENTIALS", credArr);
                }
                // The audit id is fetched before the recording setup and stored as a string in
                // AUDIT_ID.
                Long auditId = RecordingAutoLogonUtil.getAuditId(request, userId.longValue(), userName,
                                                                 dnsName, accountName);
                boolean recordEnabled = false;
                // Recording needs edition feature 28 and CLI recording turned on for this account;
                // otherwise no recording attributes are set.
                if(FeatureEditionMapper.featureEnabled ((byte)28)) {
                    recordEnabled = PMPUtils.isCLIRecordingEnabled(new Long(accountId));
                }
                if(recordEnabled) {
                    request.setAttribute("RECORD_SESSION", true);
                    // Recordings go under the rec folder of the directory named by the server.dir
                    // system property.
                    String outputDirectory = System.getProperty("server.dir") + File.separator +  //No I18N
                                         "rec" + File.separator; //No I18N
                    request.setAttribute("OUTPUT_DIRECTORY", outputDirectory);
                    SimpleDateFormat format = new SimpleDateFormat("yyyyMMdd_HHmmss"); //No I18N
                    String timeStamp = format.format(Calendar.getInstance().getTime());
                    // With protocol SSH, account root and host host1, the name is
                    // "SSH-root@host1-" followed by the yyyyMMdd_HHmmss time. Account and DNS
                    // names go in unchanged, so they can hold path parts.
                    String fileName = protocol + "-" + accountName + "@" + dnsName + "-" + timeStamp; //NO I18N
                    // If the resolved file would fall outside the rec folder, the session is
                    // refused instead of recorded.
                    if(!isWithinDirectory(outputDirectory, fileName)) {
                        return WebViewAPI.sendResponse(request, response, false, I18N.getMsg("java.AuditConstants.Access_Forbidden"), null);
                    }
                    request.setAttribute("FILE_NAME", fileName);
                }
                if(MSPUtil.isMSPEnabled){
                    // The org id is read back from PMPThreadLocal, which the MSP branch set only
                    // when an orgName header came with the request.
                    request.setAttribute("ORG_KEY",OrganizationUtil.getAgentKeyForOrgId(MSPUtil.getOrgIdFromThreadLocal()));
                }
                request.setAttribute("AUDIT_ID", auditId+"");
                request.setAttribute("TITLE", protocol + " - " + accountName + "@" + dnsName);
                // If the theme lookup fails, CSS_PATH stays unset and the forward still happens.
                try{
                    String themeDir = ThemesAPI.getThemeDirForRequest(request);
                    request.setAttribute("CSS_PATH", themeDir+"/styles/general.css"); //No i18n
                    }
                catch(Exception e){
                    logger.log(Level.SEVERE, e.getMessage(),e);
                }
                request.setAttribute("JS_PATH", "/javascript/general.js");
            }
            // The final false makes this a forward, not a redirect, so the request attributes set
            // above reach the emulator view.
            return new ActionForward("Emulator", "/t", false);
    }

    /**
     * Canonical paths resolve ".." parts and symbolic links before the comparison, and an
     * IOException from resolving them leaves execute. The separator added to basePath keeps a
     * sibling such as "rec2" from passing the prefix check for "rec", and a fileName that resolves
     * to the folder itself also fails.
     */
    private static boolean isWithinDirectory(String directory, String fileName) throws IOException {
        String basePath = new File(directory).getCanonicalPath();
        String filePath = new File(directory, fileName).getCanonicalPath();
        return filePath.startsWith(basePath + File.separator);
    }
}
