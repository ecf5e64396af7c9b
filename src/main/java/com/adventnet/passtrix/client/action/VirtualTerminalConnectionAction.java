/*
 * Prepares a terminal session for a web request and forwards to the SSH player page with
 * everything it needs stored in the HTTP session. The request supplies a resource, and either an
 * account id or a flag to use the logged-in user's own login. The code checks access-control state
 * and command control, then requires the SSH auto-logon setting. It builds credentials for one of
 * three cases: the logged-in user or a Windows domain account, a landing-server chain, or a direct
 * account. Audit, recording, organization, title and style attributes are added next. Every
 * refusal sets an ERROR request attribute, includes the error page and returns at once.
 */
package com.adventnet.passtrix.client.action;

import com.adventnet.cli.transport.Credentials;
import com.adventnet.client.themes.web.ThemesAPI;
import com.adventnet.passtrix.AMPPMPIntegUtil;
import com.adventnet.passtrix.AccessControlUtils;
import com.adventnet.passtrix.AuditConstants;
import com.adventnet.passtrix.I18NUserUtil;
import com.adventnet.passtrix.MSPUtil;
import com.adventnet.passtrix.MailTemplateConstants;
import com.adventnet.passtrix.PMPNotificationUtils;
import com.adventnet.passtrix.PMPUtils;
import com.adventnet.passtrix.PersistenceHandler;
import com.adventnet.passtrix.ResourceUtils;
import com.adventnet.passtrix.client.util.ClientUtil;
import com.adventnet.passtrix.client.util.RecordingAutoLogonUtil;
import com.adventnet.passtrix.client.util.SessionTracker;
import com.adventnet.passtrix.discovery.AMPConnector;
import com.adventnet.passtrix.discovery.DiscoveryUtils;
import com.adventnet.passtrix.edition.FeatureEditionMapper;
import com.adventnet.passtrix.organization.OrganizationUtil;
import com.adventnet.passtrix.role.Roles;
import com.adventnet.passtrix.utils.I18NUtil;
import com.adventnet.passtrix.utils.LandingServerUtils;
import com.adventnet.passtrix.utils.PasswordUtils;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.zoho.mickeyclient.action.Action;
import com.zoho.mickeyclient.action.ActionContext;
import com.zoho.mickeyclient.action.HttpUtil;

import java.io.File;
import java.sql.Timestamp;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.json.JSONObject;

/**
 * Action handling one connect request; all state lives in request and session attributes, so the
 * instance holds nothing between calls.
 */
public class VirtualTerminalConnectionAction extends Action {

    private static Logger logger = Logger.getLogger(VirtualTerminalConnectionAction.class.getName());

    @Override
    public void execute(final ActionContext context, final HttpServletRequest request, final HttpServletResponse response) throws Exception {
        // The account-name requirement is looked up from the resource id and kept in the session
        // before any validation of the other parameters.
        final String resourceId = request.getParameter("resourceId");
        final boolean isAccNameRequired = ResourceUtils.isAccNameRequiredForLogin(Long.parseLong(resourceId));
        request.getSession().setAttribute("IsAccNameRequired", isAccNameRequired);
        final String accountId = request.getParameter("accountId");
        String protocol = request.getParameter("PROTOCOL");
        final Boolean isLoggedInAccount = Boolean.valueOf(request.getParameter("isLoggedInAccount"));
        final boolean isSSHAutoLogonEnabled = PMPUtils.isSettingEnabled("SSHAUTOLOGON");

        boolean isDomainAuthentication = false;
        String domainName = null;
        // Domain handling applies only when an account id is given and that account's resource
        // reports the OS type WindowsDomain; domainName stays null otherwise.
        if (accountId != null) {
            Long resId = PMPNotificationUtils.getResourceId(accountId);
            final String osType = PersistenceHandler.getOSType(resId);
            if ("WindowsDomain".equals(osType)) {
                isDomainAuthentication = true;
                domainName = DiscoveryUtils.getDomainName(resId);
            }
        }
        final String loginAccountPassword = request.getParameter("password");

        // Without a resource, or without either an account id or the logged-in flag, the player is
        // opened directly and no credentials are prepared.
        if (resourceId == null || !(isLoggedInAccount || accountId != null)) {
            HttpUtil.forward("/SSHPlayer.ec", request, response);
            return;
        }
        // A domain account whose domain has no recorded name cannot form a login, so the error
        // page is shown with host, SSH port and account name.
        if (isDomainAuthentication && (domainName == null || domainName.isEmpty())) {
            final String HOST_NAME = PersistenceHandler.getDNSName(Long.parseLong(resourceId));
            final String ACCOUNT_NAME = PMPUtils.getAccountName(new Long(accountId));
            final String PORT = String.valueOf(PMPUtils.getSSHPort(String.valueOf(resourceId)));
            request.setAttribute("ERROR", I18NUserUtil.getMsg("java.sqlConsole.errorMsg", HOST_NAME, PORT, ACCOUNT_NAME));
            request.setAttribute("isSSH", Boolean.TRUE);
            request.setAttribute("isNotSQL", true);
            HttpUtil.include("/SqlPasswordsError.cc", request, response);
            return;
        }

        boolean isAccessAllowed = false;
        String accountName = null;
        Long passwordId = null;
        boolean isOwner = false;
        String message = null;
        final String userName = request.getUserPrincipal().getName();
        final Long userId = PersistenceHandler.getUserId(request);
        // When the logged-in user's own login is used there is no account id, so -1 is passed to
        // the command-control lookup in its place.
        Long accIdForCmdControl = -1L;
        if (!isLoggedInAccount) {
            accIdForCmdControl = Long.parseLong(accountId);
        }
        final JSONObject commandControlObj = AMPConnector.ampAccess.getLevelComputedCommands(accIdForCmdControl, new Long(resourceId), userName);
        // Command control counts as configured only when the computed command set is non-null and
        // non-empty.
        final boolean isCommandControlConfigured = (commandControlObj != null) && !commandControlObj.isEmpty();
        boolean isCommandControlReason = false;
        if (!isLoggedInAccount) {
            accountName = PMPUtils.getAccountName(Long.valueOf(accountId));
            passwordId = PersistenceHandler.getPasswordId(Long.valueOf(accountId));
            isOwner = PasswordUtils.isPasswordOwner(passwordId, request);
            // The first matching access-control state picks the refusal message; command control
            // is considered only when none of them applies, and access is allowed only when
            // neither blocks.
            final int status = AccessControlUtils.isChangePasswordAllowed(passwordId, userId);

            message = I18NUserUtil.getMsg("java.PMPAPIUtils.User_attempted_to_retrieve_unauthorized", userName);
            if (status == AccessControlUtils.AccessControlState.RAISE_REQUEST.stateIndentificationNumber) {
                message = MailTemplateConstants.getI18NMsg("java.BulkPasswordChangeUtil.Make_a_request_to_administrator");
            } else if (status == AccessControlUtils.AccessControlState.WAITING_FOR_APPROVAL.stateIndentificationNumber) {
                message = MailTemplateConstants.getI18NMsg("java.BulkPasswordChangeUtil.Administrators_yet_to_approve_your");
            } else if (status == AccessControlUtils.AccessControlState.CHECKOUT_PASSWORD.stateIndentificationNumber) {
                message = MailTemplateConstants.getI18NMsg("java.BulkPasswordChangeUtil.You_are_yet_to_checkout");
            } else if (status == AccessControlUtils.AccessControlState.PASSWORD_IS_ALREADY_IN_USE.stateIndentificationNumber) {
                message = MailTemplateConstants.getI18NMsg("java.BulkPasswordChangeUtil.Password_is_currently_being_used");
            } else if (isCommandControlConfigured) {
                message = I18NUserUtil.getMsg("java.command_control.command_control_configured_for_account");
                isCommandControlReason = true;
            } else {
                isAccessAllowed = true;
            }
        } else if (isCommandControlConfigured) {
            message = I18NUserUtil.getMsg("java.command_control.command_control_configured_for_account");
        }
        // For a chosen account, the user must both own the password and pass the checks above; a
        // non-owner with an allowed status is still refused. For the logged-in account isOwner
        // stays false, so the inner test decides.
        if (!isOwner || !isAccessAllowed) {
            if (isCommandControlConfigured || !isLoggedInAccount) { // a logged-in account is denied only when command control is configured
                request.setAttribute("isNotSQL", true);
                // The command-control text is shown only when it caused the refusal; every other
                // refusal shows the generic unauthorized message naming the user.
                final String errorMessage = isCommandControlReason ? message : I18NUserUtil.getMsg("java.PMPAPIUtils.User_attempted_to_retrieve_unauthorized", userName);
                request.setAttribute("ERROR", errorMessage);
                HttpUtil.include("/SqlPasswordsError.cc", request, response);
                return;
            }
        }
        final String dnsName = ResourceUtils.getDNSName(Long.valueOf(resourceId));
        boolean isPKIAuth = false;
        // Key-based login applies only to a chosen account whose private key is both viewable by
        // this user and enabled; the logged-in path always uses a password.
        if (!isLoggedInAccount) {
            final boolean isPrivateKeyAvailable = ResourceUtils.isPrivateKeyAvailableForAccountWithViewPermission(Long.valueOf(accountId));
            final boolean isPrivateKeyEnabled = ResourceUtils.isPrivateKeyEnabledForAccount(Long.valueOf(accountId));
            if ((isPrivateKeyAvailable) && (isPrivateKeyEnabled)) {
                isPKIAuth = true;
            }
        }
        // The auto-logon setting is checked after access control, so an unauthorized user sees the
        // access error rather than this one.
        if (!isSSHAutoLogonEnabled) {
            request.setAttribute("isNotSQL", true);
            request.setAttribute("ERROR", I18NUserUtil.getMsg("java.AuditConstants.sshAutoLogonDisabled"));
            HttpUtil.include("/SqlPasswordsError.cc", request, response);
            return;
        }
        // The logged-in user's own login and domain accounts share one credential builder, which
        // takes an explicit user name and password.
        if (isLoggedInAccount || isDomainAuthentication) {
            String userAccountName = userName;
            String accountPassword = loginAccountPassword;
            // Boolean.valueOf on an absent property yields false, so domain names are kept unless
            // ssh.skipDomainName is set to true.
            final boolean isSkipDomainName = Boolean.valueOf(System.getProperty("ssh.skipDomainName"));
            logger.log(Level.FINEST, "IS_DOMAIN_AUTHENTICATION : " + isDomainAuthentication);
            logger.log(Level.FINEST, "IS_LOGGED_IN_ACCOUNT : " + isLoggedInAccount);
            logger.log(Level.FINEST, "IS_SKIP_DOMAIN_NAME : " + isSkipDomainName);

            if (isDomainAuthentication) {
                final String ipAddress = ClientUtil.getRemoteHost(request);
                final String domainResourceName = PersistenceHandler.getResourceName(PMPNotificationUtils.getResourceId(accountId));
                final String domainAccountName = PMPUtils.getAccountName(new Long(accountId));
                // For domain CORP and account admin the login is CORP\admin, or just admin when
                // the domain name is skipped.
                if (isSkipDomainName) {
                    userAccountName = domainAccountName;
                } else {
                    userAccountName = domainName + "\\" + domainAccountName;
                }
                // The stored domain password is read here, so a password-retrieved audit entry
                // naming the protocol and target DNS name is written with it.
                accountPassword = PersistenceHandler.getPassword(PersistenceHandler.getPasswordId(new Long(accountId)));
                final String pwdRetrivalReason = I18NUtil.getMsg(I18NUtil.getDefaultResourceBundle(), "java.PMPUtils.Retrieved_by_helperName__auto_0", new String[]{protocol, (I18NUtil.getMsg("java.PMPUtils.Connect_to_the_machine") + dnsName)});
                PersistenceHandler.resourceAudit(domainResourceName, domainAccountName, userName, ipAddress, AuditConstants.passwordRetrieved, pwdRetrivalReason);
            } else if (isLoggedInAccount && isSkipDomainName) {
                // Drops everything up to the first backslash, e.g. CORP\jdoe becomes jdoe; with no
                // backslash indexOf gives -1, so the whole name is kept.
                userAccountName = userAccountName.substring(userAccountName.indexOf("\\") + 1, userAccountName.length());
            }
            final Credentials cred = LandingServerUtils.getCredentialObjectForDomain(Long.valueOf(resourceId), userAccountName, accountPassword, protocol);
            final Credentials[] credArr = new Credentials[1];
            credArr[0] = cred;
            // The session always receives an array, here holding one credential, matching the
            // shape the landing-server path stores.
            request.getSession().setAttribute("CREDENTIALS", credArr);
        } else {
            // constructCredentials leaves its result in the request attribute CREDENTIALS; a
            // String there is an error message, not credentials.
            if (LandingServerUtils.isResourceAssociatedForLandingServer(Long.valueOf(resourceId)) && Roles.FeatureRole.get("LandingServer").isEditionSupported()) {
                LandingServerUtils.constructCredentials(Long.valueOf(resourceId), Long.valueOf(accountId), request, isPKIAuth);
                final Object credArr = request.getAttribute("CREDENTIALS");
                if (credArr instanceof String) {
                    message = (String) credArr;
                    request.setAttribute("isNotSQL", true);
                    request.setAttribute("ERROR", message);
                    HttpUtil.include("/SqlPasswordsError.cc", request, response);
                    return;
                }
                request.getSession().setAttribute("CREDENTIALS", credArr);
            } else {
                // Direct connection to the resource with the chosen account, by private key when
                // isPKIAuth is set.
                final Credentials cred = LandingServerUtils.getCredentialObject(Long.valueOf(resourceId), Long.valueOf(accountId), request, false, isPKIAuth);
                final Credentials[] credArr = new Credentials[1];
                credArr[0] = cred;
                request.getSession().setAttribute("CREDENTIALS", credArr);
            }
        }
        request.setAttribute("isPKIAuth", isPKIAuth);
        // The returned object is cast to a DataObject whose audit row supplies the audit id,
        // last-access time in epoch milliseconds and resource name for the session.
        final Object auditObj = RecordingAutoLogonUtil.getAuditId(request, userId, userName, dnsName, accountName, isLoggedInAccount);
        final DataObject dataObject = (DataObject) auditObj;
        final Row row = dataObject.getRow(MSPUtil.getAuditTableName());
        final Object auditId = row.get("AUDITID");
        final Long lastAccessedTime = ((Timestamp) row.get("LASTACCESSEDTIME")).getTime();
        final String resourceName = row.getString("RESOURCENAME");

        boolean recordEnabled = false;
        // Recording requires edition support; the logged-in login follows the global CLI-recording
        // setting, while a chosen account follows its own setting.
        if(Roles.FeatureRole.get("RemoteSessionRecording").isEditionSupported()){
            if (isLoggedInAccount) {
                recordEnabled = PMPUtils.isSettingEnabled("RECORDCLISESSION");
            } else {
                recordEnabled = PMPUtils.isCLIRecordingEnabled(new Long(accountId));
            }
        }

        if (recordEnabled) {
            // Only when recording is on does a logged-in session take the user name as account
            // name; otherwise accountName stays null for it and is stored so below.
            accountName = isLoggedInAccount ? userName : accountName;
            request.getSession().setAttribute("RECORD_SESSION", true);
            request.getSession().setAttribute("OUTPUT_DIRECTORY", System.getProperty("server.dir") + File.separator + "rec" + File.separator);
            final String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss").format(Calendar.getInstance().getTime());
            String accName = accountName;
            if (isLoggedInAccount) {
                // 92 is the backslash character, so CORP\jdoe becomes jdoe in the file name.
                accName = accountName.substring(accountName.indexOf(92) + 1, accountName.length());
            }
            // String.valueOf turns a null protocol into "null"; slashes and backslashes become
            // underscores, so a/b\c becomes a_b_c.
            final String fileProtocol = String.valueOf(protocol).replaceAll("[/\\\\]", "_");
            // File names follow protocol-account@dns-yyyyMMdd_HHmmss-auditId; on the RO server
            // every || in the audit id becomes -, so a||b turns into a-b.
            if (ClientUtil.isROServer) {
                request.getSession().setAttribute("FILE_NAME", fileProtocol + "-" + accName + "@" + dnsName + "-" + timeStamp + "-" + auditId.toString().replaceAll("\\|\\|", "-"));
            } else {
                request.getSession().setAttribute("FILE_NAME", fileProtocol + "-" + accName + "@" + dnsName + "-" + timeStamp + "-" + auditId);
            }
        } else {
            // Clearing these keeps a recording setup from an earlier connection in the same
            // session from carrying over to this one.
            request.getSession().removeAttribute("RECORD_SESSION");
            request.getSession().removeAttribute("OUTPUT_DIRECTORY");
            request.getSession().removeAttribute("FILE_NAME");
        }
        if (MSPUtil.isMSPEnabled) {
            // In MSP mode the agent key of the organization held in the thread-local is stored;
            // otherwise any earlier key is removed.
            request.getSession().setAttribute("ORG_KEY", OrganizationUtil.getAgentKeyForOrgId(MSPUtil.getOrgIdFromThreadLocal()));
        } else {
            request.getSession().removeAttribute("ORG_KEY");
        }
        // Concatenation with an empty string stores the audit id and timestamp as strings.
        request.getSession().setAttribute("AUDIT_ID", auditId + "");
        request.getSession().setAttribute("LAST_ACCESSED_TIME", lastAccessedTime + "");
        request.getSession().setAttribute("ACCOUNT_NAME", accountName);
        request.getSession().setAttribute("RESOURCE_NAME", resourceName);
        request.getSession().setAttribute("DNS_NAME", dnsName);
        request.getSession().setAttribute("PMPRDPIDENTIFIER", SessionTracker.generateUniqueRDPConnectKey(new JSONObject()));
        // Each backslash in the title is doubled, so an account CORP\jdoe appears as CORP\\jdoe.
        request.getSession().setAttribute("TITLE", I18NUserUtil.getMsg("jsp.ssh.Live_Title", accountName, dnsName, protocol).replace("\\", "\\\\"));
        try {
            // A RAM-only edition takes its theme folder from the integration helper instead; if
            // either lookup throws, the error is logged, CSS_PATH is left unset and processing
            // still continues.
            String themeDir = ThemesAPI.getThemeDirForRequest(request);
            if (FeatureEditionMapper.isRAMOnly()) {
                themeDir = AMPPMPIntegUtil.getThemeDirForRequest(request);
            }
            request.getSession().setAttribute("CSS_PATH", themeDir + "/styles/general.css");
        } catch (Exception e) {
            logger.log(Level.SEVERE, e.getMessage(),e);
        }
        request.getSession().setAttribute("JS_PATH", "/javascript/general.js");
        // The player is reached by forward, so it shares this request and sees the isPKIAuth
        // request attribute as well as the session values.
        HttpUtil.forward("/SSHPlayer.ec", request, response);
    }
}
