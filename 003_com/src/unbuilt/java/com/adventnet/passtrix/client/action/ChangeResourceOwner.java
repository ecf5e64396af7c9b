/*
 * Transfers ownership of one resource from its current owner to the user picked in the request,
 * then tells both owners by HTML mail, writes an audit entry and answers the view. The owner
 * change runs first, and only its exact "SUCCESS" reply leads to the mails and the resource audit.
 * Any other reply is shown to the user as the error text and logged as a failed ownership change.
 * When the resource is used by a setting or by the landing server, a note about that is added to
 * both mails and to the audit text.
 */
package com.adventnet.passtrix.client.action;

import com.adventnet.client.util.web.WebConstants;
import com.adventnet.client.view.web.DefaultViewController;
import com.adventnet.client.view.web.ViewContext;
import com.adventnet.client.view.web.WebViewAPI;
import com.adventnet.i18n.I18N;
import com.adventnet.passtrix.AuditConstants;
import com.adventnet.passtrix.MailTemplateUtils;
import com.adventnet.passtrix.PMPUtils;
import com.adventnet.passtrix.PersistenceHandler;
import com.adventnet.passtrix.ResourceUtils;
import com.adventnet.passtrix.client.util.ClientUtil;
import com.adventnet.passtrix.utils.I18NUtil;
import com.adventnet.passtrix.utils.LandingServerUtils;

import java.util.HashMap;
import java.util.Hashtable;
import java.util.logging.Logger;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.ActionForward;

public class ChangeResourceOwner extends DefaultViewController implements WebConstants {

    private static Logger log = Logger.getLogger(ChangeResourceOwner.class.getName());

    public ActionForward processEvent(ViewContext viewCtx, HttpServletRequest request, HttpServletResponse response, String eventType) throws Exception {
        boolean isSuccess = true;
        // Long.valueOf throws NumberFormatException when NEW_OWNER is missing or not numeric, and
        // processEvent passes it on to its caller.
        Long newUserId = Long.valueOf(request.getParameter("NEW_OWNER"));
        String newUserName = PMPUtils.getUserName(newUserId);
        String loginUser = request.getUserPrincipal().getName();
        PersistenceHandler.getUserId(request);
        String resourceIdStr = request.getParameter("RESOURCEID");
        Long resourceId = new Long(resourceIdStr);
        // The old owner is read before the transfer because, once changeResourceOwner has run, the
        // stored owner is the new one.
        Long oldUserId = PMPUtils.getResourceOwnerId(resourceId);
        String oldUserName = PMPUtils.getUserName(oldUserId);
        String ipAddress = ClientUtil.getRemoteHost(request.getRemoteAddr(), request);
        String resourceName = PersistenceHandler.getResourceName(resourceId);
        String oldMail = PersistenceHandler.getEmail(oldUserId);
        String newMail = PersistenceHandler.getEmail(newUserId);
        Object[] defaultGroupIds = PMPUtils.getAllDefaultGroupIds();
        String[] toAddress = new String[1];
        String message = new String();
        // A non-empty map means the resource is used by a setting, and its RESOURCETRANSFERMESSAGE
        // entry holds the I18N key for the note text.
        HashMap isResourceUsedForSetting = ResourceUtils.isResourceUsedForSettings(Long.valueOf(resourceId));
        boolean isLandingServerResource = LandingServerUtils.isLandingServerResource(Long.valueOf(resourceId));
        viewCtx.getModel().getViewName();
        String noteMsg = "";

        // The reply is either "SUCCESS" or an error text; on failure the else branch sends that
        // text back to the user unchanged.
        message = PersistenceHandler.changeResourceOwner(resourceId, oldUserId, newUserId, defaultGroupIds);

        // A setting use takes priority over the landing-server case, so only one note is built,
        // and noteMsg stays empty when neither case applies.
        if (isResourceUsedForSetting != null && !isResourceUsedForSetting.isEmpty()) {
            noteMsg = I18N.getMsg("jsp.admin.EventLoggingSettings.Note") + I18N.getMsg((String) isResourceUsedForSetting.get("RESOURCETRANSFERMESSAGE"), new Object[]{resourceName});
        } else if (isLandingServerResource) {
            noteMsg = I18N.getMsg("jsp.admin.EventLoggingSettings.Note") + I18N.getMsg("java.ChangeResourceOwner.Resource__used_by_Landing_Server", new Object[]{resourceName});
        }

        String subject = I18N.getMsg("java.MailTemplateConstants.Resource_ownership_in_Password_Manager");
        // This greeting and body are only the fallback; template 3, when it has details, replaces
        // both the body and the subject.
        String mailMessage = I18N.getMsg("java.PasswordRotationUtil.Hi_emailUserName", new Object[]{newUserName}) + ",<br><br>";
        mailMessage += I18N.getMsg("java.ChangeResourceOwner.Resource_bresourceNameb_owned_by_oldUser", new Object[]{resourceName, oldUserName});

        if (message.equals("SUCCESS")) {
            toAddress[0] = newMail;
            Hashtable templateDetails = MailTemplateUtils.getTemplateDetails(Long.valueOf(3));
            if (templateDetails.size() != 0) {
                mailMessage = (String) templateDetails.get("MESSAGE");
                subject = (String) templateDetails.get("SUBJECT");
                mailMessage = MailTemplateUtils.replaceMessagePlaceHolder(mailMessage, newUserId, resourceName, null, null, null, null);
                if (mailMessage.indexOf("%PREVIOUSOWNER%") != -1) { // No I18N
                    mailMessage = mailMessage.replaceAll("\\%PREVIOUSOWNER\\%", oldUserName);
                }
                // The mail is sent as text/html, so plain newlines in the template would not show
                // as line breaks unless turned into br tags.
                mailMessage = mailMessage.replaceAll("\n", "<br>");
            }
            // The condition repeats the one that built noteMsg, so the note is appended only when
            // it is not empty.
            mailMessage = (isResourceUsedForSetting != null && !isResourceUsedForSetting.isEmpty()) || isLandingServerResource ? mailMessage + "<br><br>" + noteMsg : mailMessage;
            ClientUtil.sendMail(toAddress, subject, mailMessage, null, "text/html;charset=UTF-8"); // No I18N

            mailMessage = I18N.getMsg("java.PasswordRotationUtil.Hi_emailUserName", new Object[]{oldUserName}) + ",<br><br>";
            mailMessage += I18N.getMsg("java.ChangeResourceOwner.Resource_bresourceNameb_owned_by_you", new Object[]{resourceName, newUserName});
            // If template 4 has no details, subject keeps its last value, which is the subject
            // used for the new owner's mail.
            templateDetails = MailTemplateUtils.getTemplateDetails(Long.valueOf(4));
            if (templateDetails.size() != 0) {
                mailMessage = (String) templateDetails.get("MESSAGE");
                subject = (String) templateDetails.get("SUBJECT"); // No I18N
                mailMessage = MailTemplateUtils.replaceMessagePlaceHolder(mailMessage, oldUserId, resourceName, null, null, null, null);
                if (mailMessage.indexOf("%TRANSFEREDOWNER%") != -1) { // No I18N
                    mailMessage = mailMessage.replaceAll("\\%TRANSFEREDOWNER\\%", newUserName);
                }
                mailMessage = mailMessage.replaceAll("\n", "<br>");
            }
            mailMessage = (isResourceUsedForSetting != null && !isResourceUsedForSetting.isEmpty()) || isLandingServerResource ? mailMessage + "<br><br>" + noteMsg : mailMessage;
            // The one-slot toAddress array is reused for both mails, so it must point at the old
            // owner before this second send.
            toAddress[0] = oldMail;
            ClientUtil.sendMail(toAddress, subject, mailMessage, null, "text/html;charset=UTF-8");
            // noteMsg is empty when neither note case applies, so the audit text then ends with
            // the new owner's name and a period.
            PersistenceHandler.resourceAudit(resourceName, null, loginUser, ipAddress, AuditConstants.resourceTransfered, I18NUtil.getMsg("java.ResourcesTransfer.Resource_transfered_to") + " " + newUserName + ". " + noteMsg); // No I18N
            return WebViewAPI.sendResponse(request, response, isSuccess, I18N.getMsg("java.ChangeResourceOwner.Ownership_has_been_changed_to", new Object[]{newUserName}), null);
        } else {
            // A failed change is audited against the new owner's name, not the resource, and no
            // mail is sent.
            PersistenceHandler.userAudit(newUserName, loginUser, ipAddress, AuditConstants.ownershipchangeFailed);
            return WebViewAPI.sendResponse(request, response, false, message, null);
        }
    }
}
