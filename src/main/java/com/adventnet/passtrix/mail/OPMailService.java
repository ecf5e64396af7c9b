/*
 * Implements the MailAPI send hook. Each call loads the single stored mail configuration and may
 * take credentials from a linked stored account. When mail OAuth is on it builds a bearer token,
 * then queues the delivery on a mail executor. The queued task picks Microsoft Graph, the Gmail
 * API or SMTP (token or username/password) from the stored send method. Whenever a settings row
 * exists, the configured sender replaces the caller's from address. After a send that throws
 * nothing, the attachment is deleted, but only if it lies under the server's reports directory.
 */
package com.adventnet.passtrix.mail;

import com.adventnet.ds.query.Criteria;
import com.adventnet.passtrix.AuditConstants;
import com.adventnet.passtrix.I18NUserUtil;
import com.adventnet.passtrix.MSPUtil;
import com.adventnet.passtrix.PMPReportUtils;
import com.adventnet.passtrix.PMPUtils;
import com.adventnet.passtrix.PersistenceHandler;
import com.adventnet.passtrix.azuread.AzureEnvironment;
import com.adventnet.passtrix.azuread.MSAzureADApp;
import com.adventnet.passtrix.client.util.ClientUtil;
import com.adventnet.passtrix.client.util.MailProviderUtils;
import com.adventnet.passtrix.client.util.SmtpMailer;
import com.adventnet.passtrix.fw.thread.Threads;
import com.adventnet.passtrix.googleworkspace.GoogleApp;
import com.adventnet.passtrix.oauthexternal.GmailBearerToken;
import com.adventnet.passtrix.oauthexternal.MSGraphBearerToken;
import com.adventnet.passtrix.oauthexternal.OAuthAppUtils;
import com.adventnet.passtrix.oauthexternal.OAuthBearerToken;
import com.adventnet.passtrix.oauthexternal.PMPIntegrationClientApp;
import com.adventnet.passtrix.security.PMPCodeViolationCheck;
import com.adventnet.passtrix.tasks.NotificationExecutor;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.calvodex.passtrix.framework.crypto.PasstrixCryptoUtil;
import com.calvodex.passtrix.framework.mailservice.MailAPI;
import com.calvodex.passtrix.framework.persistence.PasstrixliteUtil;

import java.io.File;
import java.util.Arrays;
import java.util.Hashtable;
import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * Keeps no state besides the two static fields, and every call re-reads the settings, so
 * configuration changes apply to the next mail sent.
 */
public class OPMailService implements MailAPI {
    /**
     * Read once at class load from the system property log.maildetails, default false; when true,
     * every send that does not throw logs its subject and To list.
     */
    private static final boolean PRINTMAILLOG = Boolean
            .parseBoolean(PasstrixliteUtil.getSystemProperty(
                    "log.maildetails", "false"));
    private static Logger log = Logger.getLogger(ClientUtil.class.getName());

    /**
     * Returning true means the task was queued, not that the mail was delivered, because failures
     * inside the task are only logged. It returns false when the server is marked NOTAPPLICABLE,
     * when the access token cannot be fetched, or when resolving the server or submitting the task
     * throws.
     */
    @Override
    public boolean mailService(String fromAddress, String[] toAddress, String[] ccAddress, String[] bccAddres,
            String subject, String message, File file, String mimetype, boolean sendInSameThread)
            throws Exception {
        boolean mailOAuth = MailProviderUtils.doesMailUseOAuth();
        String accessToken = "";
        OAuthBearerToken bearerToken = null;
        // Only the first Ptrx_MailSettings row is used. If the table is absent, the defaults below
        // stay: empty server, port and credentials, send method smtp and the GLOBAL Azure
        // environment.
        DataObject dobj2 = PersistenceHandler.getObjects("Ptrx_MailSettings", (Criteria) null);
        String mailServer = "";
        String port = "";
        String userName = "";
        String passWord = "";
        String sconnectype = "";
        String sendMethod = "smtp";
        AzureEnvironment azureEnv = AzureEnvironment.GLOBAL ;
        // Stays 0 when there is no settings row; it keys the stored-account credential lookup
        // further down.
        Long mailSettingId = new Long(0);
        boolean isPMPAccount = false;
        if (dobj2.containsTable("Ptrx_MailSettings")) {
            Row confRow = dobj2.getFirstRow("Ptrx_MailSettings");
            mailServer = (String) confRow.get("MAILSERVER");
            mailSettingId = (Long) confRow.get("MAILID");
            port = confRow.get("MAILPORT").toString();
            // The configured sender overrides whatever fromAddress the caller passed in.
            fromAddress = (String) confRow.get("SENDERMAIL");
            userName = (String) confRow.get("USERNAME");
            passWord = (String) confRow.get("PASSWORD");
            // The password column is stored encrypted and is decrypted before any transport
            // receives it.
            passWord = PasstrixCryptoUtil.decrypt(passWord);
            sconnectype = PMPUtils.getSconnectType();
            isPMPAccount = PMPReportUtils.isPMPAccountForMail(mailSettingId);
            String sendMethodString = (String) confRow.get("SENDMETHOD");
            // A null SENDMETHOD keeps the smtp default, which sends the task down the SmtpMailer
            // branch.
            if(sendMethodString != null) {
                sendMethod = sendMethodString;
            }
            azureEnv = AzureEnvironment.fromValue((String) confRow.get("AZUREENV"));
        }
        // Token setup errors are logged here, not thrown, and bearerToken stays null. With
        // mailOAuth still true, the later getAccessToken call then fails, and the method returns
        // false.
        if (mailOAuth) {
            try {
                Long moduleId = MailProviderUtils.getMailModuleId();
                Long appId = OAuthAppUtils.getIntegAppIdForModuleId(moduleId);
                if(!OAuthAppUtils.getOAuthAppDetailsStatus(appId)) {
                    throw new Exception("Mail OAuth is not configured properly. please check if OAuth flow has been completed");
                }
                PMPIntegrationClientApp mailAppDetails = MailProviderUtils.getMailClientApp(appId);
                if (mailAppDetails != null) {
                    // An app name matching neither case leaves bearerToken null, with the same
                    // outcome as a setup error.
                    switch (mailAppDetails.getAppName()) {
                    case "MicrosoftEO":
                        String[] scopes;
                        // Scopes depend on the send method. For example, graphapi_app requests
                        // only the environment's Graph default scope. graphapi requests the Graph
                        // mail-send scope plus offline_access. smtp or any other value requests
                        // the SMTP send scope plus offline_access.
                        if("graphapi_app".equals(sendMethod)) {
                            scopes = new String[] { azureEnv.getGraphDefaultScope() };
                        } else if("graphapi".equals(sendMethod)) {
                            scopes = new String[] { azureEnv.getGraphMailSendScope(), "offline_access" };
                        } else {
                            scopes = new String[] { azureEnv.getSmtpSendScope(), "offline_access" };
                        }
                        bearerToken = new MSGraphBearerToken(scopes, (MSAzureADApp) mailAppDetails, azureEnv);
                        break;
                    case "Gmail":
                        // The gmailapi method gets the send-only Gmail scope; any other method
                        // gets the full mail scope.
                        String[] gmailScopes = "gmailapi".equals(sendMethod) ? new String[] {"https://www.googleapis.com/auth/gmail.send"} : new String[] {"https://mail.google.com/"};
                        bearerToken = new GmailBearerToken(gmailScopes, (GoogleApp) mailAppDetails);
                        break;
                    }
                }
            } catch (Exception exception) {
                log.severe("Error in Mail server settings: " + exception.getMessage());
            }
        }
        // A stored server value of NOTAPPLICABLE ends the call here with false, and nothing is
        // queued.
        if (MSPUtil.isValid(mailServer) && "NOTAPPLICABLE".equals(mailServer)) {
            log.info("Mail Server Settings Not Configured...");
            return false;
        }
        // When the mail setting is tied to a stored account, that account's login name and
        // decrypted password replace the values from the settings row. Each value is replaced only
        // if its table is present in the fetched data.
        if (isPMPAccount) {
            Hashtable credetialDetails = PMPReportUtils.getMailSettingCredential(mailSettingId);
            DataObject accData = PersistenceHandler.getPassWordDetails((Long) credetialDetails.get("ACCOUNTID"));
            if (accData.containsTable("Ptrx_Account")) {
                Row accDataRow = accData.getFirstRow("Ptrx_Account");
                userName = (String) accDataRow.get("LOGINNAME");
            }
            if (accData.containsTable("Ptrx_PassBasedAuthen")) {
                Row passRow = accData.getFirstRow("Ptrx_PassBasedAuthen");
                passWord = (String) passRow.get("PASSWORD");
                passWord = PasstrixCryptoUtil.decrypt(passWord);
            }
        }

        // fromAddress is null here only when there is no settings row or SENDERMAIL is null; a
        // fixed default sender is used then.
        if (fromAddress == null) {
            fromAddress = "admin@mailer.example";
        }
        try {
            // The server and port pass through MSPUtil.getValidDevice, and its result is what the
            // SMTP transport receives. If it throws, the method returns false.
            mailServer = MSPUtil.getValidDevice(mailServer, port);
            // Both branches capture the same values and submit to an executor, so the caller never
            // waits for delivery. The flag only picks the foreground or the background executor,
            // and the log level for failures differs.
            if (sendInSameThread) {
                final String smtpMailServer = mailServer;
                final String smtpPort = port;
                final String fromAdd = fromAddress;
                // Copies keep the queued task independent of any later change the caller makes to
                // its arrays; a null array stays null.
                final String[] toAdd = toAddress != null ? Arrays.copyOf(toAddress, toAddress.length) : null;
                final String[] ccAddr = ccAddress != null ? Arrays.copyOf(ccAddress, ccAddress.length) : null;
                final String[] bccAddr = bccAddres != null ? Arrays.copyOf(bccAddres, bccAddres.length) : null;
                final String sub = subject;
                final String user = userName;
                final String password = passWord;
                final String connectType = sconnectype;
                final File attachFile = file;
                final String msg = message;
                final String mimeType = mimetype;
                // The token is fetched on the calling thread before submission. A missing bearer
                // token or a failed fetch therefore makes mailService return false instead of
                // failing inside the task.
                String acToken = null;
                try{
                    if(mailOAuth) {
                        acToken =  bearerToken.getAccessToken().getTokenValue();  
                    }
                } catch (Exception exception) {
                    throw new Exception ("access token not present");
                }
                final String accTokenFinal = acToken;
                final String mailSendMethod = sendMethod;
                final AzureEnvironment fgAzureEnv = azureEnv;
                NotificationExecutor.FOREGROUNDMAILEXECUTIOR.submit(Threads.createRunnable(() -> {
                    try {
                        // Any method starting with graphapi, so both graphapi and graphapi_app,
                        // goes through Microsoft Graph. This needs mailOAuth; without it, even a
                        // graphapi setting falls through to SMTP.
                        if (mailOAuth && (mailSendMethod != null && mailSendMethod.startsWith("graphapi"))) {
                            String attachPath = attachFile != null ? attachFile.getAbsolutePath() : null;
                            MSGraphMailSender.sendMail(accTokenFinal, fromAdd, toAdd, ccAddr, bccAddr, sub, msg, mimetype, attachPath, fgAzureEnv);
                        }
                        else if (mailOAuth && "gmailapi".equals(mailSendMethod)) {
                            String attachPath = attachFile != null ? attachFile.getAbsolutePath() : null;
                            GmailMailSender.sendMail(accTokenFinal, fromAdd, toAdd, ccAddr, bccAddr, sub, msg, mimetype, attachPath);
                        }
                        else {
                            // With OAuth, SMTP authenticates with the access token. Otherwise it
                            // uses the username, the password and the connection type taken from
                            // PMPUtils.
                            SmtpMailer smtp;
                            if (mailOAuth) {
                                smtp = new SmtpMailer(smtpMailServer, smtpPort, fromAdd, toAdd, sub, ccAddr, bccAddr,
                                        accTokenFinal);
                            } else {
                                smtp = new SmtpMailer(smtpMailServer, smtpPort, fromAdd, toAdd, sub, ccAddr, bccAddr,
                                        user, password, connectType);
                            }
                            if (attachFile != null) {
                                smtp.sendMessage(msg, attachFile.getAbsolutePath(), mimetype);
                            } else {
                                log.finest("Going to send mail");
                                smtp.sendMessage(msg, "", mimetype);
                            }
                        }
                        if (PRINTMAILLOG && toAdd != null) {
                            log.info("PMP_SERVER_SENT_MAIL :: Subject :: " + sub + " Recipients :: "
                                    + String.valueOf(Arrays.asList(toAdd)));
                        }
                        // Reached only when the send threw nothing, so a failed send leaves the
                        // attachment on disk.
                        deleteReportsAfterMailSent(file);
                    } catch (Exception e1) {
                        // Task errors go only to the log at severe level; the caller has already
                        // received true.
                        log.log(Level.SEVERE, e1.getMessage());
                    }
                }));
            } else {
                // Same flow as the foreground branch, but on the background executor, and task
                // failures are logged at info level.
                final String smtpMailServer = mailServer;
                final String smtpPort = port;
                final String fromAdd = fromAddress;
                final String[] toAdd = toAddress != null ? Arrays.copyOf(toAddress, toAddress.length) : null;
                final String[] ccAddr = ccAddress != null ? Arrays.copyOf(ccAddress, ccAddress.length) : null;
                final String[] bccAddr = bccAddres != null ? Arrays.copyOf(bccAddres, bccAddres.length) : null;
                final String sub = subject;
                final String user = userName;
                final String password = passWord;
                final String connectType = sconnectype;
                final File attachFile = file;
                final String msg = message;
                final String mimeType = mimetype;
                String acToken = null;
                try{
                    if(mailOAuth) {
                        acToken =  bearerToken.getAccessToken().getTokenValue();  
                    }
                } catch (Exception exception) {
                    throw new Exception ("access token not present");
                }
                final String accTokenFinal = acToken;
                final String bgMailSendMethod = sendMethod;
                final AzureEnvironment bgAzureEnv = azureEnv;
                NotificationExecutor.BACKGROUNDMAILEXECUTIOR.submit(Threads.createRunnable(() -> {
                    try {
                        if (mailOAuth && (bgMailSendMethod != null && bgMailSendMethod.startsWith("graphapi"))) {
                            String attachPath = attachFile != null ? attachFile.getAbsolutePath() : null;
                            MSGraphMailSender.sendMail(accTokenFinal, fromAdd, toAdd, ccAddr, bccAddr, sub, msg, mimeType, attachPath, bgAzureEnv);
                        }
                        else if (mailOAuth && "gmailapi".equals(bgMailSendMethod)) {
                            String attachPath = attachFile != null ? attachFile.getAbsolutePath() : null;
                            GmailMailSender.sendMail(accTokenFinal, fromAdd, toAdd, ccAddr, bccAddr, sub, msg, mimeType, attachPath);
                        }
                        else {
                            SmtpMailer smtp;
                            if (mailOAuth) {
                                smtp = new SmtpMailer(smtpMailServer, smtpPort, fromAdd, toAdd, sub, ccAddr, bccAddr,
                                        accTokenFinal);
                            } else {
                                smtp = new SmtpMailer(smtpMailServer, smtpPort, fromAdd, toAdd, sub, ccAddr, bccAddr,
                                        user, password, connectType);
                            }
                            if (attachFile != null) {
                                smtp.sendMessage(msg, attachFile.getAbsolutePath(), mimeType);
                            } else {
                                log.finest("Going to send mail");
                                smtp.sendMessage(msg, "", mimeType);
                            }
                        }
                        if (PRINTMAILLOG && toAdd != null) {
                            log.info("PMP_SERVER_SENT_MAIL :: Subject :: " + sub + " Recipients :: "
                                    + String.valueOf(Arrays.asList(toAdd)));
                        }
                        deleteReportsAfterMailSent(file);
                    } catch (Exception e1) {
                        log.info(e1.getMessage());
                    }
                }));
            }
            return true;
        } catch (Exception e) {
            log.info(e.getMessage());
            return false;
        }

    }

    /**
     * Does nothing for null. Otherwise the file is deleted only when its absolute path passes
     * PMPCodeViolationCheck.isFileAccessAllowed against the reports folder under server.dir. Any
     * other path writes an access-forbidden user audit entry and throws, which the calling task
     * catches and logs.
     */
    private static void deleteReportsAfterMailSent(File file) throws Exception {
        if (file != null) {
            String homeDir = PasstrixliteUtil.getSystemProperty("server.dir") + File.separator + "reports";
            if (!PMPCodeViolationCheck.isFileAccessAllowed(homeDir, file.getAbsolutePath(), false)) {
                String loginUser = PasstrixliteUtil.getLoginName();
                String ipAddress = ClientUtil.getRemoteHost(PasstrixliteUtil.getHostName());
                PersistenceHandler.userAudit("System", loginUser, ipAddress, AuditConstants.accessForbidden,
                        I18NUserUtil.getMsg("java.mail.report.unauthorized.file.access", file.getPath()));
                throw new Exception(
                        "Tried to access to unauthorized file " + file.getPath() + " while deleting repots after emailing report.");
            }
            file.delete();
        }
    }
}
