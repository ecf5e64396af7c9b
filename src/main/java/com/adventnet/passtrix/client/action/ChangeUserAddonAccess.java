/*
 * Turns browser add-on access on or off for the users listed in two request parameters. Each entry
 * is read either as a numeric user id or as a user name, depending on ClientUtil.getUserPerf. A
 * user's stored status changes, and an audit entry is written, only when the current status
 * differs from the one requested. The enabled list is handled before the disabled list, and one
 * message reports the result of the whole request.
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

public class ChangeUserAddonAccess extends DefaultViewController implements WebConstants {

    private static Logger logger = Logger.getLogger(ChangeUserAddonAccess.class.getName());

    public ActionForward processEvent(ViewContext viewCtx, HttpServletRequest request, HttpServletResponse response, String eventType) throws Exception {
        boolean isSuccess = true;
        // Either array is null when its parameter is absent, and the null checks below then skip
        // that list.
        String[] enabledUsers = AuthorizationUtil.getParameterValues(request, "EnabledUser");
        String[] disabledUsers = AuthorizationUtil.getParameterValues(request, "DisabledUser");
        request.getServerPort();
        String message = I18N.getMsg("java.ChangeUserAddonAccess.Error_in_changing");
        String loginUser = request.getUserPrincipal().getName();
        String ipAddress = ClientUtil.getRemoteHost(request.getRemoteAddr(), request);
        viewCtx.getModel().getViewName();
        try {
            if (enabledUsers != null) {
                int enabledUsersSize = enabledUsers.length;
                for (int i = 0; i < enabledUsersSize; i++) {
                    // The placeholder 0 is always overwritten by one of the branches below before
                    // it is used.
                    Long userId = new Long(0);
                    // When getUserPerf is true, the entries must be numeric ids; a non-numeric
                    // entry makes Long.parseLong throw, and the catch below turns that into the
                    // error message.
                    if (ClientUtil.getUserPerf()) {
                        userId = Long.parseLong(enabledUsers[i]);
                    } else {
                        userId = PersistenceHandler.getUserId(enabledUsers[i]);
                    }
                    String userName = PMPUtils.getUserName(userId);
                    // Only users who are currently disabled are updated, so sending the same
                    // request again writes no new audit entries.
                    if (!PMPAPIUtil.isAddonAccessAllowed(userId)) {
                        PMPAPIUtil.updateUserAddonAccessStatus(userId, true);
                        PersistenceHandler.userAudit(userName, loginUser, ipAddress, AuditConstants.addonAccessEnabled);
                    }
                }
            }
            // Because disabling runs after enabling, a user listed in both lists is first enabled
            // and then disabled again.
            if (disabledUsers != null) {
                int disabledUsersSize = disabledUsers.length;
                for (int i = 0; i < disabledUsersSize; i++) {
                    Long userId = new Long(0);
                    if (ClientUtil.getUserPerf()) {
                        userId = Long.parseLong(disabledUsers[i]);
                    } else {
                        userId = PersistenceHandler.getUserId(disabledUsers[i]);
                    }
                    String userName = PMPUtils.getUserName(userId);
                    if (PMPAPIUtil.isAddonAccessAllowed(userId)) {
                        PMPAPIUtil.updateUserAddonAccessStatus(userId, false);
                        PersistenceHandler.userAudit(userName, loginUser, ipAddress, AuditConstants.addonAccessDisabled);
                    }
                }
            }
            // The success message does not say how many users actually changed, since users
            // already in the requested state are skipped without notice.
            isSuccess = true;
            message = I18N.getMsg("java.ChangeUserAddonAccess.Changed_successfully");
        } catch (Exception ex) {
            logger.log(Level.SEVERE, "Exception while changing the Browser extensions(Add-ons) access persmission for the users", ex);
            message = I18N.getMsg("java.ChangeUserAddonAccess.Error_in_changing");
            isSuccess = false;
        }
        return WebViewAPI.sendResponse(request, response, isSuccess, message, null);
    }
}
