/*
 * Replaces the SSH private key stored for one account, named by the hostName and accountName
 * parameters. It first screens every non-secret request parameter for harmful content. When
 * reset-through-help-desk settings apply, it then validates a help desk request and audits the
 * outcome. Finally it reads the uploaded PRIVATEKEY file as text and hands it, with its
 * passphrase, to PKIDataIntegrationUtil. Each early exit sends a failure response and returns
 * before the key is read, and success is recognised only by the literal result Success.
 */
package com.adventnet.passtrix.client.action;

import com.adventnet.client.view.web.WebViewAPI;
import com.adventnet.iam.security.UploadedFileItem;
import com.adventnet.passtrix.AuditConstants;
import com.adventnet.passtrix.I18NUserUtil;
import com.adventnet.passtrix.PMPUtils;
import com.adventnet.passtrix.PersistenceHandler;
import com.adventnet.passtrix.ResourceUtils;
import com.adventnet.passtrix.client.util.ClientUtil;
import com.adventnet.passtrix.pki.mapping.util.PKIDataIntegrationUtil;
import com.adventnet.passtrix.utils.AuthorizationUtil;
import com.adventnet.passtrix.utils.HelpDeskUtil;
import com.adventnet.passtrix.utils.I18NUtil;
import com.zoho.mickeyclient.action.Action;
import com.zoho.mickeyclient.action.ActionContext;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.logging.Logger;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class ChangePrivateKeyAction extends Action {

    private static Logger log = Logger.getLogger(ChangePrivateKeyAction.class.getName());

    /**
     * Sends exactly one response per call through WebViewAPI.sendResponse, and reuses userName
     * from the principal and ipAddress in the user audit written for rejected content.
     */
    public void execute(ActionContext context, HttpServletRequest request, HttpServletResponse response) throws Exception {
        String userName = request.getUserPrincipal().getName();
        String ipAddress = ClientUtil.getRemoteHost(request);
        // Screening skips Password, ConfirmPass, names ending in prompt and the defaultvalue_schar
        // and accountdefaultvalue_schar prefixes, so those values are never checked; every value
        // of a multi-valued parameter is checked.
        Enumeration reqParamNames = request.getParameterNames();
        while( reqParamNames.hasMoreElements() ){
           String reqName = (String) reqParamNames.nextElement();
           if( reqName != null && !reqName.equals("Password") && !reqName.equals("ConfirmPass") && !reqName.endsWith("prompt") && !reqName.startsWith("defaultvalue_schar") && !reqName.startsWith("accountdefaultvalue_schar")){
               String[] reqVal =  AuthorizationUtil.getParameterValues(request, reqName);
               if( reqVal != null ){
                    for (String element : reqVal) {
                            boolean xssWhiteListError = false;
                            boolean xssBlackListError = false;
                            if( element != null ){
                               xssWhiteListError = ClientUtil.isWhiteListed(element);
                               xssBlackListError = ClientUtil.isBlackListed(element);
                            }
                            // A true result from either ClientUtil check rejects the whole
                            // request: the offending value goes to the user audit, a generic
                            // failure message is returned, and nothing after this loop runs.
                            if( xssWhiteListError || xssBlackListError ){
                               PersistenceHandler.userAudit(I18NUserUtil.getMsg("java.CustomImportResourcesAction.Not_Applicable"), userName, ipAddress, AuditConstants.harmfulContentEntered, I18NUtil.getMsg(I18NUtil.getDefaultResourceBundle(),"java.AddAccountAction.PMP_detected_harmful_content_in")+ new String[]{ element });
                               WebViewAPI.sendResponse(request, response,  false, I18NUserUtil.getMsg("java.PMPAPIUtils.PMP_detected_harmful_content_in"),null);
                               return;
                           }
                    }
               }
           }
        }
        boolean isSuccess = false;

        String hostName = request.getParameter("hostName");
        String account = request.getParameter("accountName");
        // loginName comes from the same principal as userName and is the name recorded in every
        // resource audit below.
        String loginName = request.getUserPrincipal().getName();
        // The account is resolved from host and account names; the help desk check uses passwdId,
        // while the key change itself uses accountId.
        Long accountId = PersistenceHandler.getResourceId(hostName, account);
        Long passwdId = PersistenceHandler.getPasswordId(accountId);
        String helpdeskReqId = request.getParameter("helpdeskRequestID");
        String reason = request.getParameter("notes");
        // Starts as the error text and is replaced by the string the PKI layer returns.
        String message = I18NUserUtil.getMsg("java.changePrivateKeyError");

        boolean enforceReason = PMPUtils.isSettingEnabled("ENFORCEREASON");
        boolean enforceResetHelpDesk = PMPUtils.isSettingEnabled("ENFORCERESETHELPDESK");
        boolean enforceResetNoHelpDesk = PMPUtils.isSettingEnabled("ENFORCERESETNOHELPDESK");
        long userId = PersistenceHandler.getUserId(request);
        boolean isSuperAdmin = ResourceUtils.isSuperAdmin(userId);

        // Super administrators bypass both help-desk reset enforcements, so helpdeskReset below is
        // false for them and no approval audit is written.
        if(isSuperAdmin) {
            enforceResetHelpDesk = false;
            enforceResetNoHelpDesk = false;
        }

        // helpdeskReset is captured before enforceResetHelpDesk can be cleared, so enabling both
        // settings still takes the help-desk branch with the no-help-desk setting winning; e.g.
        // both true gives helpdeskReset true, enforceResetHelpDesk false and
        // enforceResetNoHelpDesk true.
        boolean helpdeskReset = enforceResetHelpDesk | enforceResetNoHelpDesk;
        if(enforceResetHelpDesk && enforceResetNoHelpDesk) {
            enforceResetHelpDesk = false;
        }

        // When only the help-desk setting is on, it is narrowed to whether reset through the help
        // desk is enabled for this particular account.
        if(enforceResetHelpDesk) {
            enforceResetHelpDesk = HelpDeskUtil.isResetHelpDeskEnabledOnAccount(new Long(accountId.longValue()));
        }

        // A blank reason becomes the Not_Entered text only when ENFORCEREASON is off; with it on,
        // the blank reason is kept as given.
        if ((reason == null || reason.trim().equals("")) && !enforceReason) {
            reason = I18NUtil.getMsg("jsp.admin.HelpDeskIntegrate.Not_Entered");
        }

        if(helpdeskReset) {
            boolean noHelpDeskCheck = false;
            HashMap resultMap = null;
            boolean result = false;
            boolean hdAccess = false;
            String auditReason = null;
            // A help desk check runs when a request ID was entered or the account requires one;
            // otherwise the change is allowed and the Not_Entered text stands in as the request ID
            // in the audit.
            if ((helpdeskReqId != null && !helpdeskReqId.trim().equals(""))||(enforceResetHelpDesk)) {
                helpdeskReqId = helpdeskReqId.trim();
                // The returned map's RESULT decides approval, HDACCESS selects between the denial
                // branches and AUDITREASON prefixes the audit reason.
                resultMap = HelpDeskUtil.checkViewHelpDesk(helpdeskReqId,passwdId, Long.valueOf(userId),"RESET");
                result = ((Boolean)resultMap.get("RESULT")).booleanValue();
                hdAccess = ((Boolean)resultMap.get("HDACCESS")).booleanValue();
                auditReason = (String)resultMap.get("AUDITREASON");
            } else {
                noHelpDeskCheck = true;
                result = true;
                helpdeskReqId = I18NUtil.getMsg("jsp.admin.HelpDeskIntegrate.Not_Entered");
            }
            if(result) {
                if(!noHelpDeskCheck) {
                    // The reason is rebuilt as auditReason - request-id label:ID - reason
                    // label:reason; e.g. audit reason A, ID 42 and reason R give "A - <id
                    // label>:42 - <reason label>:R".
                    reason = auditReason + " - " + I18NUtil.getMsg("jsp.admin.HelpDeskIntegrate.helpdesk_request_id") + ":" + helpdeskReqId + " - " + I18NUtil.getMsg("java.PasswordRotationUtil.Reason") + ":" + reason;
                }
                PersistenceHandler.resourceAudit(hostName, account, loginName,ipAddress,AuditConstants.privateKeyChangeApproved, reason, null, null, 1,helpdeskReqId);
            } else {
                // With the no-help-desk setting enforced, a failed check is still audited as
                // approved and the change proceeds; otherwise the attempt is audited as dropped
                // and refused with HELPDESK_DENIED_ADMIN, the same way whether or not HDACCESS was
                // set.
                if (enforceResetNoHelpDesk) {
                    reason = auditReason + " - " + I18NUtil.getMsg("jsp.admin.HelpDeskIntegrate.helpdesk_request_id") + ":" + helpdeskReqId + " - " + I18NUtil.getMsg("java.PasswordRotationUtil.Reason") + ":" + reason;
                    PersistenceHandler.resourceAudit(hostName, account, loginName,ipAddress,AuditConstants.privateKeyChangeApproved, reason, null, null, 1,helpdeskReqId);
                } else if (hdAccess) {
                    reason = auditReason + " - " + I18NUtil.getMsg("jsp.admin.HelpDeskIntegrate.helpdesk_request_id") + ":" + helpdeskReqId + " - " + I18NUtil.getMsg("java.PasswordRotationUtil.Reason") + ":" + reason;
                    PersistenceHandler.resourceAudit(hostName, account, loginName,ipAddress,AuditConstants.privateKeyChangeDropped, reason, null, null, 1,helpdeskReqId);
                    WebViewAPI.sendResponse(request, response, false, "HELPDESK_DENIED_ADMIN", null);
                    return;
                } else {
                    reason = auditReason + " - " + I18NUtil.getMsg("jsp.admin.HelpDeskIntegrate.helpdesk_request_id") + ":" + helpdeskReqId + " - " + I18NUtil.getMsg("java.PasswordRotationUtil.Reason") + ":" + reason;
                    PersistenceHandler.resourceAudit(hostName, account, loginName,ipAddress,AuditConstants.privateKeyChangeDropped, reason, null, null, 1,helpdeskReqId);
                    WebViewAPI.sendResponse(request, response, false, "HELPDESK_DENIED_ADMIN", null);
                    return;
                }
            }
        }
            InputStream pkStream = null;
            // Uploaded files arrive as a list in the MULTIPART_FORM_REQUEST attribute; only items
            // whose field is PRIVATEKEY are opened, and if several carry that name the last one is
            // used.
            if (request.getAttribute("MULTIPART_FORM_REQUEST") != null) {
                ArrayList<UploadedFileItem> filesList = (ArrayList)request.getAttribute("MULTIPART_FORM_REQUEST");
                for(UploadedFileItem uploadedFileItem : filesList) {
                    File f = uploadedFileItem.getUploadedFile();
                    String fieldName = uploadedFileItem.getFieldName();
                    if("PRIVATEKEY".equals(fieldName)) {
                        pkStream =new FileInputStream(f);
                    }
                }
            }
            String privateKeyPass = request.getParameter("PRIVATEKEYPASS");
            // The key text is rebuilt line by line with a newline appended after each line, so it
            // always ends in a newline and CRLF line endings become LF.
            StringBuilder sb = new StringBuilder();
            BufferedReader br = new BufferedReader(new InputStreamReader(pkStream));
            String line;
            while (( line = br.readLine()) != null) {
                sb.append(line);
                sb.append("\n");
            }
            // The returned string serves both as status and, on success, as the trigger for the
            // configuration audit below.
            message = PKIDataIntegrationUtil.ChangeSSHPrivateKeyInPki(accountId, sb.toString(), privateKeyPass, hostName, account);

            // Only the exact string Success counts; any other value, including null, sends the
            // generic change-key error and writes no configuration audit.
            if ("Success".equals(message)) {
                isSuccess = true;
                PersistenceHandler.resourceAudit(hostName, account, loginName,ipAddress,AuditConstants.privateKeyConfiguredForAccount, reason, null, null, 1,helpdeskReqId);
                WebViewAPI.sendResponse(request, response, isSuccess, I18NUserUtil.getMsg("Private Key Imported Successfully"), null);
            } else {
                WebViewAPI.sendResponse(request, response, isSuccess, I18NUserUtil.getMsg("java.changePrivateKeyError"), null);
            }
        }
}
