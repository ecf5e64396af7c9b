/*
 * Enables and disables user logins in bulk from two lists of user ids in the request. The
 * requester's own id is dropped from both lists, and each such attempt is audited as forbidden, so
 * no user can change their own status here. Ids to enable are checked against the current active
 * users, and ids to disable against a second lookup, so users already in the wanted state are
 * skipped. Any exception leads to a failure response with a generic error message.
 */
package com.adventnet.passtrix.client.action;

import com.adventnet.client.util.web.WebConstants;
import com.adventnet.client.view.web.DefaultViewController;
import com.adventnet.client.view.web.ViewContext;
import com.adventnet.client.view.web.WebViewAPI;
import com.adventnet.passtrix.AuditConstants;
import com.adventnet.passtrix.I18NUserUtil;
import com.adventnet.passtrix.PMPUtils;
import com.adventnet.passtrix.PersistenceHandler;
import com.adventnet.passtrix.client.util.ClientUtil;
import com.adventnet.passtrix.utils.AuthorizationUtil;
import com.adventnet.passtrix.utils.UserUtils;
import com.zoho.mickeyclient.action.ActionForward;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class UserStatusAction extends DefaultViewController implements WebConstants {

    private static Logger logger = Logger.getLogger(UserStatusAction.class.getName());

    public ActionForward processViewEvent(ViewContext viewCtx, HttpServletRequest request, HttpServletResponse response, String eventType) throws Exception {
        boolean isSuccess = true;
        String[] activeUsers = AuthorizationUtil.getParameterValues(request, "ActiveUsers");
        String[] disabledUsers = AuthorizationUtil.getParameterValues(request, "DisabledUsers");
        String loginUser = request.getUserPrincipal().getName();
        Long loggedInUserId = PersistenceHandler.getUserId(request);
        String ipAddress = ClientUtil.getRemoteHost(request);
        String message = I18NUserUtil.getMsg("java.ChangeUserStatus.error_occurred");
        try {
            List<String> activeUsersList= new ArrayList<>();
            List<String> disabledUsersList=new ArrayList<>();
            // Ids are compared as strings. The requester's id is caught only when the parameter
            // text equals String.valueOf exactly, for example "15" but not "015".
            String loggedInUserIdStr = String.valueOf(loggedInUserId);
            if(activeUsers!=null){
                // The else belongs to the inner if, so each id equal to the requester's id gets an
                // audit entry instead of being queued.
                for(String userIdStr:activeUsers)
                    if(!userIdStr.equals(loggedInUserIdStr))
                        activeUsersList.add(userIdStr);
                else
                    PersistenceHandler.userAudit(loginUser, loginUser, ipAddress,AuditConstants.accessForbidden , I18NUserUtil.getMsg("java.UserUtils.user_tried_unlocking_their_own_account"));
            }
            if(disabledUsers!=null){
                for(String userIdStr:disabledUsers)
                    if(!userIdStr.equals(loggedInUserIdStr))
                        disabledUsersList.add(userIdStr);
                else
                    PersistenceHandler.userAudit(loginUser, loginUser, ipAddress,AuditConstants.accessForbidden, I18NUserUtil.getMsg("java.UserUtils.user_tried_locking_their_own_account") );
            }
            Long userId = new Long(0);
            HashMap<String, LinkedHashMap> activeUsersMap = UserUtils.getUsersDetails("ACTIVE",false);
            if( !activeUsersList.isEmpty() ){
                for(String userIdStr : activeUsersList){
                    userId=Long.parseLong(userIdStr);
                    // A user with no Ptrx_UserStatus row is enabled with no audit entry. A user
                    // with a row is enabled and audited only when absent from the active-users
                    // map.
                    if(!UserUtils.isEntryAvailable(userIdStr, "Ptrx_UserStatus", "USERID")  ){
                        UserUtils.updateUserStatus(userId, true , loggedInUserId);
                    }else if(!activeUsersMap.containsKey(userIdStr)){
                        String userName = PMPUtils.getUserName(userId);
                        UserUtils.updateUserStatus(userId, true , loggedInUserId);
                        PersistenceHandler.userAudit(userName, loginUser, ipAddress, AuditConstants.userLoginEnabled);
                    }
                }
            }
            if( !disabledUsersList.isEmpty() ){
                // The map is fetched again with a different flag before disabling. Only ids
                // present in it are disabled and audited, and ids not found are skipped without
                // notice.
                activeUsersMap = UserUtils.getUsersDetails("ACTIVE",true);
                for(String userIdStr : disabledUsersList){
                    if(activeUsersMap.containsKey(userIdStr)){
                        userId=Long.parseLong(userIdStr);
                        String userName = PMPUtils.getUserName(userId);
                        UserUtils.updateUserStatus(userId, false , loggedInUserId);
                        PersistenceHandler.userAudit(userName, loginUser, ipAddress, AuditConstants.userLoginDisabled);
                    }
                }
            }
            // Reached only when every update and audit above succeeded. An exception partway
            // through leaves earlier users changed while the response reports failure.
            isSuccess = true;
            message = I18NUserUtil.getMsg("java.ChangeUserStatus.success.message");
        } catch(Exception ex) {
            ex.printStackTrace();
            logger.log(Level.SEVERE, "Exception while updating status for the users",ex);
            message=I18NUserUtil.getMsg("java.ChangeUserStatus.error_occurred");
            isSuccess = false;
        }
        return WebViewAPI.sendResponse(request, response, isSuccess, message, null);
    }    
}
