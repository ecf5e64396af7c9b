/*
 * Handles a mobile request to open a terminal session on a resource with a given account. It finds
 * the auth token in a parameter, header or the session, and authenticates it with the organization
 * filter suspended and then restored. It loads that user's credentials, then applies
 * mobile-access, organization and password access-control checks. When access is allowed it builds
 * credentials through the landing-server path or directly, creates an audit record, optionally
 * sets up session recording, and puts the terminal page's inputs into request attributes before
 * including "/t". Failures send a response with success false and a message.
 */
package com.adventnet.passtrix.mobileapi;

import com.adventnet.cli.transport.Credentials;
import com.adventnet.client.themes.web.ThemesAPI;
import com.adventnet.client.view.web.WebViewAPI;
import com.adventnet.passtrix.AMPPMPIntegUtil;
import com.adventnet.passtrix.AccessControlUtils;
import com.adventnet.passtrix.I18NUserUtil;
import com.adventnet.passtrix.MSPUtil;
import com.adventnet.passtrix.MailTemplateConstants;
import com.adventnet.passtrix.PMPThreadLocal;
import com.adventnet.passtrix.PMPUtils;
import com.adventnet.passtrix.PersistenceHandler;
import com.adventnet.passtrix.ResourceUtils;
import com.adventnet.passtrix.client.util.RecordingAutoLogonUtil;
import com.adventnet.passtrix.discovery.AMPConnector;
import com.adventnet.passtrix.edition.FeatureEditionMapper;
import com.adventnet.passtrix.organization.OrganizationUtil;
import com.adventnet.passtrix.role.Roles;
import com.adventnet.passtrix.role.util.PMPUserUtil;
import com.adventnet.passtrix.utils.LandingServerUtils;
import com.adventnet.passtrix.utils.PasswordUtils;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.zoho.mickeyclient.action.Action;
import com.zoho.mickeyclient.action.ActionContext;
import com.zoho.mickeyclient.action.HttpUtil;

import java.io.File;
import java.io.IOException;
import java.sql.Timestamp;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.json.JSONObject;

public class MVirtualTerminalConnectionAction extends Action {

    private static Logger logger = Logger.getLogger(MVirtualTerminalConnectionAction.class.getName());

    public MVirtualTerminalConnectionAction() {
    }

    /**
     * The token is looked up in order: the AUTHTOKEN request parameter, then the AUTHTOKEN header,
     * then the copy saved in the session. A token found in the request overwrites the session
     * copy, so later calls in the same session can omit it.
     */
    public void execute(ActionContext context, HttpServletRequest request, HttpServletResponse response) throws Exception {
        String authKey = request.getParameter("AUTHTOKEN");
        if (authKey == null) {
            authKey = request.getHeader("AUTHTOKEN");
        }
        if (authKey != null) {
            request.getSession().setAttribute("AUTHTOKEN", authKey);
        }

        if (authKey == null) {
            authKey = (String) request.getSession().getAttribute("AUTHTOKEN");
        }

        String requestFrom = request.getHeader("requestFrom");
        requestFrom = PMPAPIUtil.getMobileNative();
        String userName = null;
        String orgLoginUrlName = request.getHeader("orgName");
        Long orgId = 0L;
        Long loggedinUserId = 0L;
        DataObject authTokenDO = null;
        String oldSkipFlagValue = null;
        try {
            oldSkipFlagValue = PMPThreadLocal.getSkipOrganizationFilter();
            PMPThreadLocal.setSkipOrganizationFilter("true");
            // The token is authenticated for the PMP_MOBILE_API type while the organization filter
            // is skipped. Its PMPAPIException and any other exception both end in access
            // forbidden.
            authTokenDO = PMPAPIUtil.getInstance().authenticateAuthToken(authKey, requestFrom, "PMP_MOBILE_API");
            PMPThreadLocal.setSkipOrganizationFilter("false");
        } catch (PMPAPIException pmpapiex) {
            WebViewAPI.sendResponse(request, response, false, I18NUserUtil.getMsg("java.AuditConstants.Access_Forbidden"), null);
            return;
        } catch (Exception ex) {
            ex.printStackTrace();
            WebViewAPI.sendResponse(request, response, false, I18NUserUtil.getMsg("java.AuditConstants.Access_Forbidden"), null);
            return;
        } finally {
            // Restores the saved flag on every exit, including the early returns, so the skip
            // setting does not stay on this thread.
            PMPThreadLocal.setSkipOrganizationFilter(oldSkipFlagValue);
        }
        // A null or empty authentication result skips all the work and falls to the
        // access-forbidden response at the bottom.
        if ((authTokenDO != null) && (!authTokenDO.isEmpty())) {
            // User credentials are loaded from the token result first. The user id then comes from
            // that result's AaaLogin row.
            PMPAPIUtil.getInstance().loadUserCredentials(authTokenDO);
            loggedinUserId = (Long) authTokenDO.getFirstValue("AaaLogin", "USER_ID");
            userName = PMPUtils.getUserName(loggedinUserId);
            if (PMPAPIUtil.isMobileAccessAllowed(loggedinUserId)) {
                // Organization context is set only in multi-tenant mode with an orgName header.
                // isMSPAdmin stays "false" unless the MSP user holds the MSPOrg feature role.
                if (MSPUtil.isMSPEnabled && orgLoginUrlName != null) {
                    String isMSPUser = String.valueOf(OrganizationUtil.getInstance().isMSPUser(loggedinUserId));
                    orgId = OrganizationUtil.getInstance().getOrganizationId(orgLoginUrlName);
                    String isMSPAdmin = "false";
                    if (isMSPUser.equalsIgnoreCase("true")) {
                        isMSPAdmin = String.valueOf(PMPUserUtil.isUserWithFeatureRole(loggedinUserId, Roles.FeatureRole.get("MSPOrg").roleName));
                    }
                    PMPThreadLocal.setOrganization(String.valueOf(orgId));
                    PMPThreadLocal.setIsClientCall("true");
                    PMPThreadLocal.setSkipOrganizationFilter("false");
                    PMPThreadLocal.setIsMSPUser(isMSPUser);
                    PMPThreadLocal.setIsMSPAdmin(isMSPAdmin);
                }


                String resourceId = request.getParameter("resourceId");
                String accountId = request.getParameter("accountId");
                String protocol = request.getParameter("PROTOCOL");
                // If either id is missing, no checks or attributes are applied, and the request
                // still reaches the include of "/t" below.
                if (resourceId != null && accountId != null) {

                    String accountName = PMPUtils.getAccountName(Long.valueOf(accountId));

                    Long userId = loggedinUserId;
                    Long passwordId = PersistenceHandler.getPasswordId(Long.valueOf(accountId));
                    boolean isOwner = PasswordUtils.isPasswordOwner(passwordId, userId);
                    int status = AccessControlUtils.isChangePasswordAllowed(passwordId, userId);
                    JSONObject commandObject = AMPConnector.ampAccess.getLevelComputedCommands(new Long(accountId), new Long(resourceId), userName);
                    // Only a command-control denial keeps its specific message. Every other
                    // denial, including the four access-control states, is answered with the
                    // generic unauthorized text.
                    boolean isCommandControlReason = false;
                    boolean isAccessAllowed = false;
                    String message = I18NUserUtil.getMsg("java.PMPAPIUtils.User_attempted_to_retrieve_unauthorized", userName);
                    // The first matching case wins. For example, RAISE_REQUEST with command
                    // control configured sets the request message and leaves
                    // isCommandControlReason false, so the generic text is sent.
                    if (status == AccessControlUtils.AccessControlState.RAISE_REQUEST.stateIndentificationNumber) {
                        message = MailTemplateConstants.getI18NMsg("java.BulkPasswordChangeUtil.Make_a_request_to_administrator");
                    } else if (status == AccessControlUtils.AccessControlState.WAITING_FOR_APPROVAL.stateIndentificationNumber) {
                        message = MailTemplateConstants.getI18NMsg("java.BulkPasswordChangeUtil.Administrators_yet_to_approve_your");
                    } else if (status == AccessControlUtils.AccessControlState.CHECKOUT_PASSWORD.stateIndentificationNumber) {
                        message = MailTemplateConstants.getI18NMsg("java.BulkPasswordChangeUtil.You_are_yet_to_checkout");
                    } else if (status == AccessControlUtils.AccessControlState.PASSWORD_IS_ALREADY_IN_USE.stateIndentificationNumber) {
                        message = MailTemplateConstants.getI18NMsg("java.BulkPasswordChangeUtil.Password_is_currently_being_used");
                    } else if (commandObject != null && !commandObject.isEmpty()) {
                        message = I18NUserUtil.getMsg("java.command_control.command_control_configured_for_account");
                        isCommandControlReason = true;
                    } else {
                        isAccessAllowed = true;

                    }
                    if (isOwner && isAccessAllowed) {

                        String dnsName = ResourceUtils.getDNSName(Long.valueOf(resourceId));
                        boolean isPKIAuth = false;
                        boolean isPrivateKeyAvailable = ResourceUtils.isPrivateKeyAvailableForAccountWithViewPermission(Long.valueOf(accountId));
                        boolean isPrivateKeyEnabled = ResourceUtils.isPrivateKeyEnabledForAccount(Long.valueOf(accountId));
                        // Key-based authentication is used only when a private key is both
                        // available to the user with view permission and enabled for the account.
                        if (isPrivateKeyAvailable && isPrivateKeyEnabled) {
                            isPKIAuth = true;
                        }
                        // The landing-server path applies only when the resource is associated
                        // with a landing server and the edition supports that role.
                        // constructCredentials leaves its result in the CREDENTIALS attribute, and
                        // a String there is an error message sent straight back to the client.
                        if (LandingServerUtils.isResourceAssociatedForLandingServer(Long.valueOf(resourceId)) && Roles.FeatureRole.get("LandingServer").isEditionSupported()) {
                            request.setAttribute("LOGGEDINUSERNAME", userName);
                            LandingServerUtils.constructCredentials(Long.valueOf(resourceId), Long.valueOf(accountId), request, isPKIAuth);
                            if (request.getAttribute("CREDENTIALS") instanceof String) {
                                message = (String) request.getAttribute("CREDENTIALS");
                                WebViewAPI.sendResponse(request, response, false, message, null);
                                return;
                            }
                        } else {
                            PersistenceHandler.getPassword(passwordId);
                            // Otherwise a single Credentials object is built directly and stored
                            // as a one-element array under CREDENTIALS.
                            Credentials cred = LandingServerUtils.getCredentialObject(Long.valueOf(resourceId), Long.valueOf(accountId), request, false, isPKIAuth);
                            Credentials[] credArr = new Credentials[1];
                            credArr[0] = cred;
                            request.setAttribute("CREDENTIALS", credArr);
                        }
                        request.setAttribute("isPKIAuth", isPKIAuth);

                        // The audit row supplies AUDITID, the last accessed time as epoch
                        // milliseconds, and the resource name shown on the terminal page.
                        Object auditObj = RecordingAutoLogonUtil.getAuditId(request, userId, userName, dnsName, accountName);
                        DataObject dataObject = (DataObject) auditObj;
                        Row row = dataObject.getRow(MSPUtil.getAuditTableName());
                        Object auditId = row.get("AUDITID");
                        Long lastAccessedTime = ((Timestamp) row.get("LASTACCESSEDTIME")).getTime();
                        String resourceName = row.getString("RESOURCENAME");
                        boolean recordEnabled = false;
                        // Recording is considered only for users in the RemoteSessionRecording
                        // role, and then only if CLI recording is enabled for the account.
                        if (request.isUserInRole(Roles.FeatureRole.get("RemoteSessionRecording").roleName)) {
                            recordEnabled = PMPUtils.isCLIRecordingEnabled(new Long(accountId));
                        }
                        if (recordEnabled) {
                            // Recordings go under a rec folder inside the directory named by the
                            // server.dir system property.
                            String outputDirectory = System.getProperty("server.dir") + File.separator + "rec" + File.separator;
                            String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss").format(Calendar.getInstance().getTime());
                            // Protocol SSH, account admin and host db1 give "SSH-admin@db1-"
                            // followed by the time in yyyyMMdd_HHmmss form.
                            String recordingFileName = protocol + "-" + accountName + "@" + dnsName + "-" + timeStamp;
                            // The name is built from request and stored values, so it is checked
                            // to resolve inside the recording folder before use. A name that
                            // resolves elsewhere is answered with access forbidden.
                            if (!isInsideDirectory(outputDirectory, recordingFileName)) {
                                WebViewAPI.sendResponse(request, response, false, I18NUserUtil.getMsg("java.AuditConstants.Access_Forbidden"), null);
                                return;
                            }
                            request.setAttribute("RECORD_SESSION", true);
                            request.setAttribute("OUTPUT_DIRECTORY", outputDirectory);
                            request.setAttribute("FILE_NAME", recordingFileName);
                        }
                        // ORG_KEY is set only in multi-tenant mode, using the organization held in
                        // the thread-local.
                        if (MSPUtil.isMSPEnabled) {
                            request.setAttribute("ORG_KEY", OrganizationUtil.getAgentKeyForOrgId(MSPUtil.getOrgIdFromThreadLocal()));
                        }

                        // The audit id and last accessed time are stored as strings by
                        // concatenating them with "".
                        request.setAttribute("AUDIT_ID", auditId + "");
                        request.setAttribute("LAST_ACCESSED_TIME", lastAccessedTime + "");
                        request.setAttribute("ACCOUNT_NAME", accountName);
                        request.setAttribute("RESOURCE_NAME", resourceName);
                        request.setAttribute("TITLE", protocol + " - " + accountName + "@" + dnsName);

                        try {
                            // The theme directory comes from the integration helper in the
                            // RAM-only edition and from the themes API otherwise. A failure is
                            // logged, CSS_PATH stays unset, and the connection continues.
                            String themeDir = FeatureEditionMapper.isRAMOnly() ? AMPPMPIntegUtil.getThemeDirForRequest(request) : ThemesAPI.getThemeDirForRequest(request);
                            request.setAttribute("CSS_PATH", themeDir + "/styles/general.css");
                        } catch (Exception e) {
                            logger.log(Level.SEVERE, e.getMessage(), e);
                        }

                        request.setAttribute("JS_PATH", "/javascript/general.js");
                    } else {
                        String errorMessage = isCommandControlReason ? message : I18NUserUtil.getMsg("java.PMPAPIUtils.User_attempted_to_retrieve_unauthorized", userName);
                        WebViewAPI.sendResponse(request, response, false, errorMessage, null);
                        return;
                    }
                }
            } else {
                WebViewAPI.sendResponse(request, response, false, I18NUserUtil.getMsg("java.PMPAPIConstants.User_not_allowed_mobile_access"), null);
                return;
            }
            // Reached after the checks pass, or when resourceId or accountId is missing. The
            // attributes set above travel with the request into the included "/t" resource.
            HttpUtil.include("/t", request, response);
            return;
        }

        WebViewAPI.sendResponse(request, response, false, I18NUserUtil.getMsg("java.AuditConstants.Access_Forbidden"), null);
    }

    /**
     * Both paths are made canonical, which resolves "." and ".." and, where the file system
     * allows, symbolic links. The target must then lie under the base and not be the base itself.
     * With base /srv/rec, the name "../x" becomes /srv/x and fails, while "SSH-a@h-t" becomes
     * /srv/rec/SSH-a@h-t and passes. Path.startsWith compares whole name elements, so /srv/record
     * is not under /srv/rec.
     */
    private static boolean isInsideDirectory(String directory, String fileName) throws IOException {
        File base = new File(directory).getCanonicalFile();
        File target = new File(base, fileName).getCanonicalFile();
        return target.toPath().startsWith(base.toPath()) && !target.equals(base);
    }
}
