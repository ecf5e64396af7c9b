/*
 * Handles a request to move a set of resources from the requesting user to the user named in
 * NEW_OWNER. Unless the logged-in user is a super admin, every selected resource must first pass
 * an ownership check, and one failure refuses the whole request. Otherwise each resource is
 * checked and transferred on its own, and every outcome is audited. If the last resource processed
 * was transferred, mails built from stored templates or default texts go to the new and old
 * owners. A localized summary with the failure count goes back through WebViewAPI.sendResponse.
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
import com.adventnet.passtrix.utils.AuthorizationUtil;
import com.adventnet.passtrix.utils.I18NUtil;
import com.adventnet.passtrix.utils.LandingServerUtils;

import java.util.HashMap;
import java.util.Hashtable;
import java.util.logging.Logger;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.ActionForward;

public class ResourcesTransfer extends DefaultViewController implements WebConstants{

    private static Logger log  = Logger.getLogger(ResourcesTransfer.class.getName());
    public ActionForward processEvent(ViewContext viewCtx, HttpServletRequest request, HttpServletResponse response, String eventType) throws Exception {
        boolean isSuccess = true;
        // Long.valueOf throws NumberFormatException when NEW_OWNER is absent or not numeric, so
        // the action fails before anything is checked.
        Long newUserId = Long.valueOf(request.getParameter("NEW_OWNER"));
        Long oldUserId = PersistenceHandler.getUserId(request);
        String oldUserName = PMPUtils.getUserName(oldUserId); 
        String newUserName = PMPUtils.getUserName(newUserId);
        String[] resourceID = AuthorizationUtil.getParameterValues(request, "RESOURCEID");
        String loginUser = request.getUserPrincipal().getName();
        Long loginUserId = PersistenceHandler.getUserId(request);
        String ipAddress = ClientUtil.getRemoteHost(request.getRemoteAddr(), request);

        
        String oldMail = PersistenceHandler.getEmail(oldUserId);
        String newMail = PersistenceHandler.getEmail(newUserId);
        // Super admins skip the ownership loop below and may transfer any selected resource.
        boolean isSuperAdmin = ResourceUtils.isSuperAdmin(loginUserId.longValue());
        // Fetched once and passed to every changeResourceOwner call in the transfer loop.
        Object[] defaultGroupIds = PMPUtils.getAllDefaultGroupIds();
        
        String toAddress[] = new String[1];
        String subject = null;
        String url = null;

        int errorCount = 0;
        // check resource owner for transferring the ownership
        String resources = "<BR><BR><BR>";
        boolean isTransferAllowed = true;
        String message = "";

        String viewName = viewCtx.getModel().getViewName();
        
        // A resource passes only if the requesting user is the logged-in user and PMPUtils reports
        // that user's id, as a string, as the owner. Failing names are joined with ", " into
        // message for the refusal text.
        if (!isSuperAdmin){

            for (int i = 0; i < resourceID.length; i++) {
                String resourceName = PersistenceHandler.getResourceName(new Long(resourceID[i]));
                String resourceOwner = PMPUtils.getResourceOwner(new Long(resourceID[i]).longValue(), true);
                if (!(oldUserId.equals(loginUserId) && oldUserId.toString().equals(resourceOwner))) {
                    if (isTransferAllowed) {
                        message += resourceName;
                    } else {
                        message += ", " + resourceName;
                    }
                    isTransferAllowed = false;
                }
            }
        }
        if (isTransferAllowed) {

            // Each resource is handled on its own, so one failure does not stop the rest, and it
            // only adds to errorCount.
            for (int i = 0; i < resourceID.length; i++) {
                String resourceName = PersistenceHandler.getResourceName(new Long(resourceID[i]));
               
                // Six names per line: indexes 1 to 5 get " , ", index 6 starts a new line with
                // <BR>. With 7 resources, six share the first line and the seventh sits alone on
                // the next.
                if (i == 0) {
                    resources += resourceName;
                } else if (i % 6 == 0) {
                    resources += "<BR>" + resourceName;
                } else {
                    resources += " , " + resourceName;
                }
                HashMap isResourceUsedForSetting = ResourceUtils.isResourceUsedForSettings(Long.valueOf(resourceID[i]));
                boolean isLandingServerResource = LandingServerUtils.isLandingServerResource(Long.valueOf(resourceID[i]));
                // A resource used by settings, or one tied to a landing server, is never passed to
                // changeResourceOwner. message then holds the localized reason, which is audited
                // as a failure.
                if (isResourceUsedForSetting != null && !isResourceUsedForSetting.isEmpty()) {
                    String msg = (String) isResourceUsedForSetting.get("RESOURCETRANSFERMESSAGE");
                    message = I18NUtil.getMsg(I18NUtil.defaultResBundle, msg, new String[] { resourceName });
                } else if(isLandingServerResource) {
                    Long landingServerId = LandingServerUtils.getResourceLandingServerId(Long.valueOf(resourceID[i]));
                    String landingServerName = LandingServerUtils.getLandingServerName(landingServerId);
                    message = I18NUtil.getMsg(I18NUtil.getDefaultResourceBundle(),"java.ResourcesTransfer.Resource_Used_By_Landing_Server__0", new String[] { landingServerName });
                } else {
                    message = PersistenceHandler.changeResourceOwner(new Long(resourceID[i]), oldUserId, newUserId, defaultGroupIds);
                }
                // "SUCCESS" is the only value counted as a transfer. Any other text becomes the
                // failure audit's detail.
                if (message.equals("SUCCESS")) {
                    PersistenceHandler.resourceAudit(resourceName, null, loginUser, ipAddress, AuditConstants.resourceTransfered, I18NUtil.getMsg("java.ResourcesTransfer.Resource_transfered_to") + " " + newUserName);
                } else {
                    PersistenceHandler.resourceAudit(resourceName, null, loginUser, ipAddress, AuditConstants.resourceTransferFailed, message);
                    errorCount++;
                }
            }
            // message holds only the last resource's outcome, so mails go out only when the last
            // resource succeeded. The list still names every selected resource. With an empty
            // selection message stays "" and no mail is sent.
            if (message.equals("SUCCESS")) {
                // send mail to new owner of the resources
                toAddress[0] = newMail;
                subject = I18N.getMsg("java.MailTemplateConstants.Resource_ownership_in_Password_Manager");
                String mailMessage = I18N.getMsg("java.ResourcesTransfer.The_following_resources_ownership_transfered_to_you", new Object[]{PMPUtils.getUserAuditName(newUserId)}) + resources;
                // Template 3 is for the new owner. When it exists, its subject and body replace
                // the defaults, placeholders are filled for newUserId, and newlines become <br>
                // because the mail is sent as HTML.
                Hashtable templateDetails = MailTemplateUtils.getTemplateDetails(new Long(3));
                if(templateDetails.size() != 0){
                	mailMessage =(String) templateDetails.get("MESSAGE");
                	subject = (String) templateDetails.get("SUBJECT");
                	mailMessage = 	MailTemplateUtils.replaceMessagePlaceHolder(mailMessage, newUserId, resources,  null, null, null, null);
                	if(mailMessage.indexOf("%PREVIOUSOWNER%")!=-1){
                	mailMessage = mailMessage.replaceAll("\\%PREVIOUSOWNER\\%", oldUserName);}
                	mailMessage = mailMessage.replaceAll("\n", "<br>");
                }
                
                  ClientUtil.sendMail(toAddress, subject, mailMessage,null,"text/html;charset=UTF-8",false);

                // send mail to old owner of the resources
                mailMessage = I18N.getMsg("java.ResourcesTransfer.The_following_resources_ownership_has", new Object[]{newUserName}) + resources;
                // Template 4 is for the old owner. When it is empty, subject is left from the
                // first mail, either template 3's subject or the default.
                templateDetails = MailTemplateUtils.getTemplateDetails(new Long(4));
                if(templateDetails.size() != 0){
                	mailMessage =(String) templateDetails.get("MESSAGE");
                	subject = (String) templateDetails.get("SUBJECT");
                	mailMessage = 	MailTemplateUtils.replaceMessagePlaceHolder(mailMessage, oldUserId, resources,  null, null, null, null);
                	if(mailMessage.indexOf("%TRANSFEREDOWNER%")!=-1){
                	mailMessage = mailMessage.replaceAll("\\%TRANSFEREDOWNER\\%", newUserName);}
                	mailMessage = mailMessage.replaceAll("\n", "<br>");                }
                
                String[] toAddress1 = new String[1];
                toAddress1[0] = oldMail;
                ClientUtil.sendMail(toAddress1, subject, mailMessage,null,"text/html;charset=UTF-8",false);
            }
            // This default is overwritten in both branches below. Only the message key differs,
            // and errorCount is added when failures occurred.
            String info = I18N.getMsg("java.GroupTransfer.Ownership_has_been_changed");
            if (errorCount == 0) {
                info = I18N.getMsg("java.ChangeResourceOwner.Ownership_has_been_changed_to", new Object[] { newUserName });
            } else {
                info = I18N.getMsg("java.GroupTransfer.Ownership_changed_to__userName", new Object[] { newUserName, errorCount });
            }
            // isSuccess is never changed from true, so partial failures are reported only through
            // the info text.
            return WebViewAPI.sendResponse(request, response, isSuccess, info, null);
        } else {
            // The localized prefix is followed by the comma-joined names gathered in the ownership
            // loop. No resource was changed.
            message = I18N.getMsg("java.ResourcesTransfer.Owner_alone_can_transfer_these") + message;
            return WebViewAPI.sendResponse(request, response, false, message, null);
        }
    }
}
