/*
 * Enables and disables user logins from one request. It reads two lists of user IDs and enables
 * each listed active user that has no status entry or is missing from a snapshot of active users.
 * It then disables each listed disabled user found in a re-read active set, auditing every change
 * except enabling a user with no status entry. Any exception stops the processing and reports an
 * error message instead of the success message.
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
import com.adventnet.passtrix.security.AuthorizationUtil;
import com.adventnet.passtrix.utils.UserUtils;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.ActionForward;

/**
 * Action class to update status of the user
 */
public class UserStatusAction extends DefaultViewController implements WebConstants {
	
	private static Logger logger = Logger.getLogger(UserStatusAction.class.getName());

	@Override
	public ActionForward processEvent(ViewContext viewCtx, HttpServletRequest request, HttpServletResponse response, String eventType) throws Exception {
		
		// Starts true and becomes false only in the catch block.
		boolean isSuccess = true;
		String activeUsers[] = AuthorizationUtil.getParameterValues(request, "ActiveUsers");
		String disabledUsers[] = AuthorizationUtil.getParameterValues(request, "DisabledUsers");
		String loginUser = request.getUserPrincipal().getName();
		Long loggedInUserId = PersistenceHandler.getUserId(request);
		String ipAddress = ClientUtil.getRemoteHost(request);
		
		// Preset to the error text; replaced only after both loops finish.
		String message = I18N.getMsg("java.ChangeUserStatus.error_occurred");
		
		try {
			String userIdStr = null;
			Long userId = new Long(0);
			// Snapshot keyed by user ID string, taken before any update; it lets already-active
			// users be skipped without a status change or audit.
			HashMap<String, LinkedHashMap> activeUsersMap = UserUtils.getUsersDetails("ACTIVE", false);
			if(activeUsers != null) {
				int enabledUsersSize = activeUsers.length;
				for(int i = 0; i < enabledUsersSize; i++) {
					userIdStr = activeUsers[i];
					// A non-numeric ID throws here and jumps to the catch block, abandoning the
					// remaining IDs while updates already made stay in place.
					userId = Long.parseLong(userIdStr);
					// A user with no status row is enabled without an audit entry.
					if(!UserUtils.isEntryAvailable(userIdStr, "Ptrx_UserStatus", "USERID")) {
						UserUtils.updateUserStatus(userId, true, loggedInUserId);
					} else if(!activeUsersMap.containsKey(userIdStr)){
						String userName = PMPUtils.getUserName(userId);
						UserUtils.updateUserStatus(userId, true, loggedInUserId);
						PersistenceHandler.userAudit(userName, loginUser, ipAddress, AuditConstants.userLoginEnabled);
					}
				}
			}
			
			if(disabledUsers != null) {
				// Re-read after the enable loop with the flag set to true; IDs not present in it
				// are skipped silently.
				activeUsersMap = UserUtils.getUsersDetails("ACTIVE", true);
				int disabledUsersSize = disabledUsers.length;
				for(int i = 0; i < disabledUsersSize; i++) {
					userIdStr = disabledUsers[i];
					if(activeUsersMap.containsKey(userIdStr)) {
						userId = Long.parseLong(userIdStr);
						String userName = PMPUtils.getUserName(userId);
						UserUtils.updateUserStatus(userId, false, loggedInUserId);
						PersistenceHandler.userAudit(userName, loginUser, ipAddress, AuditConstants.userLoginDisabled);
					}
				}
			}
			
			isSuccess = true;
			message = I18N.getMsg("java.ChangeUserStatus.success.message");
		} catch (Exception ex) {
			ex.printStackTrace();
			logger.log(Level.SEVERE,"Exception while updating status for the users", ex);
			message = I18N.getMsg("java.ChangeUserStatus.error_occurred");
			isSuccess = false;
		}
		
		// Sends the flag and message with no data payload.
		return WebViewAPI.sendResponse(request, response, isSuccess, message, null);
	}
	
}
