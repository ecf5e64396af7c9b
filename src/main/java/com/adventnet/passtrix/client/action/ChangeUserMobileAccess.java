/*
 * Grants or removes mobile access for the users listed in the EnabledUser and DisabledUser
 * parameters. processEvent turns each entry into a user id and changes the mobile access status
 * only when it differs from the requested one. It writes a mobileAccessEnabled or
 * mobileAccessDisabled user audit entry for each change. Enabled users are processed before
 * disabled ones. An exception stops the remaining users, keeps earlier updates and returns an
 * error response.
 */
package com.adventnet.passtrix.client.action;

import com.adventnet.client.util.web.WebConstants;
import com.adventnet.client.view.web.DefaultViewController;
import com.adventnet.client.view.web.ViewContext;
import com.adventnet.client.view.web.WebViewAPI;
import com.adventnet.i18n.I18N;
import com.adventnet.passtrix.AuditConstants;
import com.adventnet.passtrix.PMPUtils;
import com.adventnet.passtrix.PersistenceHandler;
import com.adventnet.passtrix.client.util.ClientUtil;
import com.adventnet.passtrix.mobileapi.PMPAPIUtil;
import com.adventnet.passtrix.utils.AuthorizationUtil;

import java.util.logging.Level;
import java.util.logging.Logger;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.ActionForward;

public class ChangeUserMobileAccess extends DefaultViewController implements WebConstants
{
    private static Logger logger = Logger.getLogger( ChangeUserMobileAccess.class.getName() );

    /**
     * Change the Mobile Access Permission for the selected PMP users.
     */
    public ActionForward processEvent(ViewContext viewCtx,HttpServletRequest request,HttpServletResponse response,String eventType) throws Exception
    {        
        boolean isSuccess = true;
        String[] enabledUsers = AuthorizationUtil.getParameterValues(request, "EnabledUser");
        String[] disabledUsers = AuthorizationUtil.getParameterValues(request, "DisabledUser");
        int serverPort = request.getServerPort();
        String message = I18N.getMsg("java.ChangeUserMobileAccess.Error_in_changing");
        String loginUser = request.getUserPrincipal().getName();
        String ipAddress = ClientUtil.getRemoteHost(request.getRemoteAddr(), request);   
        String tableName = viewCtx.getModel().getViewName();
        try
        {
            if( enabledUsers != null )
            {
                int enabledUsersSize = enabledUsers.length;
                for( int i = 0; i < enabledUsersSize; i++ )
                {
                    Long userId = new Long(0);
                    // With user perf on, each parameter is a numeric id parsed directly; otherwise
                    // it is looked up as a user name. Both branches overwrite the initial zero.
                    if(ClientUtil.getUserPerf())
                    {
                        // A non-numeric entry makes parseLong throw NumberFormatException, which
                        // the catch below turns into an error response.
                        userId = Long.parseLong(enabledUsers[i]);
                    }
                    else
                    {   
                        userId = PersistenceHandler.getUserId( enabledUsers[i] );
                    }
                    String userName = PMPUtils.getUserName( userId );
                    // Users who already have access are skipped, so repeating the request writes
                    // no new audit entries.
                    if( !PMPAPIUtil.isMobileAccessAllowed( userId ) )
                    {
                        PMPAPIUtil.updateUserMobileAccessStatus( userId, true );
                        PersistenceHandler.userAudit( userName, loginUser, ipAddress, AuditConstants.mobileAccessEnabled);
                    }
                }
            }
            if( disabledUsers != null )
            {
                int disabledUsersSize = disabledUsers.length;
                for( int i = 0; i < disabledUsersSize; i++ )
                {
                    Long userId = new Long(0);
                    if(ClientUtil.getUserPerf())
                    {
                        userId = Long.parseLong(disabledUsers[i]);
                    }
                    else
                    { 
                        userId = PersistenceHandler.getUserId( disabledUsers[i] );
                    }
                    String userName = PMPUtils.getUserName( userId );
                    // Only users who currently have access are changed, which mirrors the enable
                    // loop above.
                    if( PMPAPIUtil.isMobileAccessAllowed( userId ) )
                    {
                        PMPAPIUtil.updateUserMobileAccessStatus( userId, false );
                        PersistenceHandler.userAudit( userName, loginUser, ipAddress, AuditConstants.mobileAccessDisabled);
                    }
                }
            }
            // Success is reported only if every user in both lists was processed without an
            // exception.
            isSuccess = true;
            message = I18N.getMsg("java.ChangeUserMobileAccess.Changed_successfully");
        }
        catch ( Exception ex )
        {
            logger.log( Level.SEVERE,"Exception while changing the mobile access persmission for the users", ex);
            message = I18N.getMsg("java.ChangeUserMobileAccess.Error_in_changing");
            isSuccess = false;
        }
        return WebViewAPI.sendResponse( request, response, isSuccess, message, null );
    }   
}
