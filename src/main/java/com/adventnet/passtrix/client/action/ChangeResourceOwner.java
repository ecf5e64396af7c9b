/*
 * Transfers one resource from its current owner to a user chosen in the request. It reads the new
 * owner and resource ids, then looks up names, mail addresses and whether the resource is tied to
 * settings or a landing server. It refuses the transfer if the target user lacks the Resource
 * feature role; otherwise it asks the persistence layer to move ownership. Only a "SUCCESS" reply
 * clears the old owner's favourite and recent entries, mails both owners, audits the transfer and
 * updates the agent owner. Any other reply is audited as a failed ownership change and sent back
 * as the response text.
 */
package com.adventnet.passtrix.client.action;

import com.adventnet.client.util.web.WebConstants;
import com.adventnet.client.view.web.DefaultViewController;
import com.adventnet.client.view.web.ViewContext;
import com.adventnet.client.view.web.WebViewAPI;
import com.adventnet.passtrix.AuditConstants;
import com.adventnet.passtrix.I18NUserUtil;
import com.adventnet.passtrix.MailTemplateUtils;
import com.adventnet.passtrix.PMPUtils;
import com.adventnet.passtrix.PersistenceHandler;
import com.adventnet.passtrix.ResourceUtils;
import com.adventnet.passtrix.agent.AgentUtil;
import com.adventnet.passtrix.client.util.ClientUtil;
import com.adventnet.passtrix.role.Roles;
import com.adventnet.passtrix.role.util.PMPUserUtil;
import com.adventnet.passtrix.utils.I18NUtil;
import com.adventnet.passtrix.utils.LandingServerUtils;
import com.adventnet.passtrix.utils.PasswordUtils;
import com.zoho.mickeyclient.action.ActionForward;

import java.util.HashMap;
import java.util.Hashtable;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class ChangeResourceOwner extends DefaultViewController implements WebConstants{

	private static Logger log = Logger.getLogger(ChangeResourceOwner.class.getName());
    public ActionForward processViewEvent(ViewContext viewCtx, HttpServletRequest request, HttpServletResponse response, String eventType) throws Exception
    {
        boolean isSuccess = true;
        // A missing or non-numeric NEW_OWNER parameter makes Long.valueOf throw, so nothing is
        // looked up or changed in that case.
        Long newUserId = Long.valueOf(request.getParameter("NEW_OWNER"));
        String newUserName = PMPUtils.getUserName(newUserId);
        String loginUser = request.getUserPrincipal().getName();
        String resourceIdStr = request.getParameter("RESOURCEID");
        Long resourceId = new Long(resourceIdStr);
        // The old owner is read before the change so that both mails, the audit and the agent
        // update can still name and address the previous owner afterwards.
        Long oldUserId = PMPUtils.getResourceOwnerId(resourceId);
        String oldUserName = PMPUtils.getUserName(oldUserId);
        String ipAddress = ClientUtil.getRemoteHost(request);
        String resourceName = PersistenceHandler.getResourceName(resourceId);
        String oldMail = PersistenceHandler.getEmail(oldUserId);
        String newMail = PersistenceHandler.getEmail(newUserId);
        Object [] defaultGroupIds = PMPUtils.getAllDefaultGroupIds();
        String toAddress[] = new String[1];
        String message = new String();
        // A non-empty map means the resource is used by some setting; its RESOURCETRANSFERMESSAGE
        // entry is a message key that later becomes the note added to the mails and the audit.
        HashMap isResourceUsedForSetting = ResourceUtils.isResourceUsedForSettings(Long.valueOf(resourceId.longValue()));
        boolean isLandingServerResource = LandingServerUtils.isLandingServerResource(Long.valueOf(resourceId.longValue()).longValue());
        String noteMsg = "";
        // The role check runs before changeResourceOwner is called, so a target without the
        // Resource feature role leaves ownership untouched and only produces a failure audit and
        // an error response.
        if(!PMPUserUtil.isUserWithFeatureRole(newUserId, Roles.FeatureRole.get("Resource").roleName))
		{
			PersistenceHandler.userAudit(I18NUserUtil.getMsg("java.CustomImportResourcesAction.Not_Applicable"), loginUser, ipAddress, AuditConstants.ownershipchangeFailed, I18NUtil.getMsg("java.ChangeOwner.Fail.Target_User_No_Role", new String[]{newUserName}));
			log.log(Level.SEVERE, I18NUserUtil.getMsg("java.ChangeOwner.Fail.Target_User_No_Role", newUserName));
			return WebViewAPI.sendResponse(request, response,  false, I18NUserUtil.getMsg("java.ChangeOwner.Fail.Target_User_No_Role", newUserName),null);
		}
        message = PersistenceHandler.changeResourceOwner(resourceId, oldUserId, newUserId, defaultGroupIds);
        // Settings usage takes precedence over landing-server usage: when both hold, only the
        // settings note is built, and when neither holds noteMsg stays empty.
        if( isResourceUsedForSetting != null && !isResourceUsedForSetting.isEmpty())
        {
            noteMsg = I18NUserUtil.getMsg("jsp.admin.EventLoggingSettings.Note")+ I18NUserUtil.getMsg((String)isResourceUsedForSetting.get("RESOURCETRANSFERMESSAGE"),resourceName);
        }
        else if( isLandingServerResource )
        {
            noteMsg = I18NUserUtil.getMsg("jsp.admin.EventLoggingSettings.Note")+ I18NUserUtil.getMsg("java.ChangeResourceOwner.Resource__used_by_Landing_Server",resourceName);
        }
        String subject = I18NUserUtil.getMsg("java.MailTemplateConstants.Resource_ownership_in_Password_Manager");

        // This is the default body, used with the default subject when no stored template is
        // found; both are overwritten entirely if the template lookup returns any entries.
        String mailMessage = I18NUserUtil.getMsg("java.PasswordRotationUtil.Hi_emailUserName",newUserName)+",<br><br>";
        mailMessage += I18NUserUtil.getMsg("java.ChangeResourceOwner.Resource_bresourceNameb_owned_by_oldUser",resourceName,oldUserName);
        // Any reply other than the exact string "SUCCESS" is treated as an error message and falls
        // through to the failure audit below.
        if(message.equals("SUCCESS"))
        {
           PasswordUtils.removeFavouritePasswordsBelongingToResource(resourceId, oldUserId);
           PasswordUtils.removeRecentPasswordsBelongingToResource(resourceId, oldUserId);
           toAddress[0] = newMail;
           Hashtable templateDetails = MailTemplateUtils.getTemplateDetails(new Long(3));
           // An empty table means no stored template exists, so the localized default body built
           // above is kept.
           if(templateDetails.size()!=0)
           {
               mailMessage = (String)templateDetails.get("MESSAGE");
                           subject = (String)templateDetails.get("SUBJECT");
                           // Generic placeholders are filled for the new owner. Then
                           // %PREVIOUSOWNER% is replaced by hand with the old owner's name, and
                           // newlines become <br> because the mail is sent as HTML.
                           mailMessage = MailTemplateUtils.replaceMessagePlaceHolder(mailMessage,newUserId,resourceName,null,null,null,null);
                            if(mailMessage.indexOf("%PREVIOUSOWNER%")!=-1)
                                        mailMessage = mailMessage.replace("%PREVIOUSOWNER%",oldUserName);
                           mailMessage = mailMessage.replaceAll("\n","<br>");

           }
            // The same condition that built noteMsg decides whether the note is appended, so an
            // empty note never adds stray line breaks.
            mailMessage = (( isResourceUsedForSetting != null && !isResourceUsedForSetting.isEmpty() ) || isLandingServerResource) ? mailMessage+"<br><br>"+noteMsg : mailMessage;
            ClientUtil.sendMail(toAddress,subject,mailMessage,null, "text/html;charset=UTF-8");
            // The second mail reuses subject: if the lookup with id 4 returns nothing, the subject
            // set for the first mail (default or from id 3) is sent again.
            mailMessage = I18NUserUtil.getMsg("java.PasswordRotationUtil.Hi_emailUserName",oldUserName)+",<br><br>";
            mailMessage += I18NUserUtil.getMsg("java.ChangeResourceOwner.Resource_bresourceNameb_owned_by_you",resourceName,newUserName);
            templateDetails = MailTemplateUtils.getTemplateDetails(new Long(4));
            if(templateDetails.size()!=0)
            {
                       mailMessage = (String)templateDetails.get("MESSAGE");
                       subject = (String)templateDetails.get("SUBJECT");
                       mailMessage = MailTemplateUtils.replaceMessagePlaceHolder(mailMessage,oldUserId,resourceName,null,null,null,null);
                        if(mailMessage.indexOf("%TRANSFERREDOWNER%")!=-1)
                                       mailMessage = mailMessage.replace("%TRANSFERREDOWNER%",newUserName);
                       mailMessage = mailMessage.replaceAll("\n","<br>");
            }
            mailMessage = (( isResourceUsedForSetting != null && !isResourceUsedForSetting.isEmpty() ) || isLandingServerResource) ? mailMessage+"<br><br>"+noteMsg : mailMessage;
            // The single-slot array is refilled with the old owner's address only after the first
            // mail has gone, so each mail has exactly one recipient.
            toAddress[0] = oldMail;
            ClientUtil.sendMail(toAddress,subject,mailMessage,null, "text/html;charset=UTF-8");
            // The audit text carries the same note as the mails, so settings or landing-server
            // usage is recorded with the transfer.
            PersistenceHandler.resourceAudit(resourceName,null,loginUser,ipAddress,AuditConstants.resourceTransfered,I18NUtil.getMsg("java.ResourcesTransfer.Resource_transfered_to")+" "+newUserName+". "+noteMsg);
            if( isSuccess )
                AgentUtil.getInstance().updateAgentOwner(oldUserId,newUserId,resourceIdStr);
            return WebViewAPI.sendResponse(request, response, isSuccess, I18NUserUtil.getMsg("java.ChangeResourceOwner.Ownership_has_been_changed_to",newUserName),null);
        }
        // The failure audit records the target user name, and the reply from changeResourceOwner
        // is passed through unchanged as the response message.
        PersistenceHandler.userAudit(newUserName, loginUser, ipAddress, AuditConstants.ownershipchangeFailed);
        return WebViewAPI.sendResponse(request, response, false, message,null);
    }

}
