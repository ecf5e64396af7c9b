/*
 * Turns two-factor authentication on or off for the users listed in the EnabledUser and
 * DisabledUser parameters. processEvent resolves each entry to a user id within the organization
 * held in the thread-local context. It changes only users whose current state differs and writes a
 * user audit entry for each change. When e-mail notification is enabled, each newly enabled user
 * also gets a mail, built from a default text or from mail template 7 when that template has
 * details. Enabling runs before disabling, and an exception stops the remaining users, keeps
 * changes already made and returns an error response.
 */
package com.adventnet.passtrix.client.action;

import com.adventnet.client.util.web.WebConstants;
import com.adventnet.client.view.web.DefaultViewController;
import com.adventnet.client.view.web.ViewContext;
import com.adventnet.client.view.web.WebViewAPI;
import com.adventnet.i18n.I18N;
import com.adventnet.passtrix.AuditConstants;
import com.adventnet.passtrix.MSPUtil;
import com.adventnet.passtrix.MailTemplateUtils;
import com.adventnet.passtrix.PMPNotificationUtils;
import com.adventnet.passtrix.PMPUtils;
import com.adventnet.passtrix.PersistenceHandler;
import com.adventnet.passtrix.TwoFactorAuthUtils;
import com.adventnet.passtrix.client.util.ClientUtil;
import com.adventnet.passtrix.utils.AuthorizationUtil;
import com.adventnet.passtrix.utils.I18NUtil;

import java.util.Hashtable;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.ActionForward;

public class ChangeUserAuth extends DefaultViewController implements WebConstants
{
    private static Logger logger = Logger.getLogger( ChangeUserAuth.class.getName() );
    
    /**
     * Change the Authentication for PMP Users.
     */
    public ActionForward processEvent(ViewContext viewCtx,HttpServletRequest request,HttpServletResponse response,String eventType) throws Exception
    {        
        boolean isSuccess = true;
        String[] enabledUsers = AuthorizationUtil.getParameterValues(request, "EnabledUser");
        String[] disabledUsers = AuthorizationUtil.getParameterValues(request, "DisabledUser");
        String message = I18N.getMsg("java.ChangeUserAuth.Error_in_changing_the_authentication");
        String loginUser = request.getUserPrincipal().getName();        
        String ipAddress = ClientUtil.getRemoteHost(request.getRemoteAddr(), request);
        String tableName = viewCtx.getModel().getViewName();        
        try
        {
            // The org id comes from the thread-local context and is parsed again from its string
            // form; every name lookup below is scoped to it.
            Long orgId = Long.valueOf(MSPUtil.getOrgIdFromThreadLocal().toString());
            if( enabledUsers != null )
            {
                int enabledUsersSize = enabledUsers.length;
                for( int i = 0; i < enabledUsersSize; i++ )
                {
                    // In perf mode the parameter is itself a numeric user id and overrides the
                    // result of the name lookup, which still runs first.
                    long userId = MSPUtil.getUserId(enabledUsers[i],orgId);
                    if(ClientUtil.isUserPerf)
                    {
                        userId = Long.parseLong(enabledUsers[i]);
                    }
                    String userName  = PMPUtils.getUserName( userId );	
                    // uName is used only to greet the user in the default mail text.
                    String uName = PMPUtils.getUserAuditName(Long.valueOf(userId));
                    boolean isTwoFactorEnabled = TwoFactorAuthUtils.isTwoFactorEnabledForUser( userId );
				       // The notification setting is read again for each user, inside the loop.
				       boolean isEmailNotification = PMPUtils.isSettingEnabled("EMAILNOTIFICATION");
                    // Users who already have two-factor enabled are skipped, so they are neither
                    // audited nor mailed again.
                    if( !isTwoFactorEnabled )
                    {
                        TwoFactorAuthUtils.updateTwoFactorEnabledUser( userId );
                        PersistenceHandler.userAudit( userName, loginUser, ipAddress, AuditConstants.userAuthenticationChanged, I18NUtil.getMsg("java.ChangeUserAuth.Twofactor_authentication_enabled_for_the")  + userName);
                        if(isEmailNotification){
                            // The default mail is the greeting, a comma, two line breaks and the
                            // enable message, sent with the default subject.
                            String messForMail= I18N.getMsg("java.PasswordRotationUtil.Hi_emailUserName", new Object[]{uName}) +",";
                            messForMail+= "<br><br>"+TwoFactorAuthUtils.twoFactorEnabledMailMessage(Long.valueOf(userId));
                            String mailMessage = messForMail;
                            String subject = I18N.getMsg("java.MailTemplateConstants.Twofactor_authentication_enabled_in_Password");
                            final String[] toAddress = new String[1];					
                            toAddress[0] = PMPNotificationUtils.getUsrMailIdFrmId(userId);
                            Hashtable templateDetails = MailTemplateUtils.getTemplateDetails( new Long( 7L ) );
                            // A non-empty template replaces both subject and body, and the default
                            // text built above is then unused.
                            if(templateDetails.size() != 0){				
                                Long loginUserId = PersistenceHandler.getUserId( request ); 
                                String loginUserMailId = PMPNotificationUtils.getUsrMailIdFrmId(loginUserId);
                                mailMessage = ( String )templateDetails.get("MESSAGE");
                                subject = ( String )templateDetails.get("SUBJECT");
                                mailMessage = MailTemplateUtils.replaceMessagePlaceHolder(mailMessage,userId,null,null,null,null,null);   
                                // %USER_MAILID% becomes the recipient's own address, and the admin
                                // mailto placeholder becomes the address of the logged-in user who
                                // makes the change.
                                if(mailMessage.indexOf("%USER_MAILID%") != -1){
                                    mailMessage = mailMessage.replaceAll("\\%USER_MAILID\\%",toAddress[0]);
                                }
                                if(mailMessage.indexOf("href=\"mailto:&lt;Admin Mail Id&gt;\"") != -1){
                                    mailMessage = mailMessage.replaceAll("href=\"mailto:&lt;Admin Mail Id&gt;\"","href=\"mailto:&lt;"+loginUserMailId+"&gt;\"");
                                }
                                // Plain newlines in the template become <br> because the mail is
                                // sent as HTML.
                                mailMessage = mailMessage.replaceAll("\n","<br>");
                            }					
                            // The mail has one recipient: the user whose setting changed.
                            ClientUtil.sendMail(toAddress, subject, mailMessage, null,"text/html;charset=UTF-8");
                        }				
                    }				
                }
            }
            // Disabling sends no mail. The id comes from the org-scoped lookup, or from the parameter
            // itself in numeric-id mode.
            if( disabledUsers != null )
            {
                int disabledUsersSize = disabledUsers.length;
                for( int i = 0; i < disabledUsersSize; i++ )
                {
                    Long userId = MSPUtil.getUserId(disabledUsers[i],orgId);
                    if(ClientUtil.isUserPerf)
                    {
                        userId = Long.valueOf(disabledUsers[i]);
                    }
                    String userName  = PMPUtils.getUserName( userId );
                    boolean isTwoFactorEnabled = TwoFactorAuthUtils.isTwoFactorEnabledForUser( userId );
                    if( isTwoFactorEnabled )
                    {
                        TwoFactorAuthUtils.updateTwoFactorDisabledUser( userId );
                        PersistenceHandler.userAudit( userName, loginUser, ipAddress, AuditConstants.userAuthenticationChanged, I18NUtil.getMsg("java.ChangeUserAuth.Twofactor_authentication_disabled_for_the")  + userName);
                    }
                }
            }
            // Success is set only after both loops finish without an exception.
            isSuccess = true;
            message = I18N.getMsg("java.ChangeUserAuth.Authentication_mode_changed_successfully");
        }
        catch ( Exception ex )
        {
            logger.log( Level.SEVERE,"Exception while changing the authentication ",ex);
            message = I18N.getMsg("java.ChangeUserAuth.Error_in_changing_the_authentication");
            isSuccess = false;
        }
        return WebViewAPI.sendResponse( request, response, isSuccess, message, null );
    }  
}
