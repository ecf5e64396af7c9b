/*
 * Assigns roles to users from four request lists: Password User, Administrator, Password
 * Administrator and Password Auditor. For the three lists other than Administrator, each name is
 * first resolved to a user id in the current organization. If that user is a super admin, the role
 * is changed only when AutoLogonHelperUtil allows it, and otherwise the name is passed over
 * without notice. The lists run in a fixed order inside one try block, and one success or error
 * message is sent back for the whole request.
 */
package com.adventnet.passtrix.client.action;

import com.adventnet.client.util.web.WebConstants;
import com.adventnet.client.view.web.DefaultViewController;
import com.adventnet.client.view.web.ViewContext;
import com.adventnet.client.view.web.WebViewAPI;
import com.adventnet.i18n.I18N;
import com.adventnet.passtrix.MSPUtil;
import com.adventnet.passtrix.PersistenceHandler;
import com.adventnet.passtrix.ResourceUtils;
import com.adventnet.passtrix.client.util.ClientUtil;
import com.adventnet.passtrix.utils.AuthorizationUtil;
import com.adventnet.passtrix.utils.AutoLogonHelperUtil;

import java.util.logging.Level;
import java.util.logging.Logger;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.ActionForward;

public class ChangeRoles extends DefaultViewController implements WebConstants {

    private static Logger logger = Logger.getLogger(ChangeRoles.class.getName());

    public ActionForward processEvent(ViewContext viewCtx, HttpServletRequest request, HttpServletResponse response, String eventType) throws Exception {
        boolean isSuccess = true;
        // Each array is null when its parameter is absent, and the null checks below then skip
        // that role.
        String[] users = AuthorizationUtil.getParameterValues(request, "PasswordUser");
        String[] admins = AuthorizationUtil.getParameterValues(request, "Admin");
        String[] padmins = AuthorizationUtil.getParameterValues(request, "pAdmin");
        String[] pauditors = AuthorizationUtil.getParameterValues(request, "pAudit");
        int serverPort = request.getServerPort();
        PersistenceHandler.getCustomFieldArrayHash(request);
        // This starting text is always replaced, either by the success message or by the error
        // message in the catch.
        String message = I18N.getMsg("java.AddAccountAction.Error_in_adding_account");
        String ipAddress = ClientUtil.getRemoteHost(request.getRemoteAddr(), request);
        viewCtx.getModel().getViewName();
        request.getUserPrincipal().getName();
        // The organization id comes from the thread local and is used to resolve each submitted
        // name to a user id in that organization.
        Long orgId = Long.valueOf(MSPUtil.getOrgIdFromThreadLocal());
        try {
            if (users != null) {
                for (int i = 0; i < users.length; i++) {
                    Long userId = MSPUtil.getUserId(users[i], orgId);
                    boolean isSuperAdmin = ResourceUtils.isSuperAdmin(userId.longValue());
                    // Users who are not super admins keep the default of true, so their role is
                    // always updated.
                    boolean isSuperAdminRoleChangeAllowed = true;
                    if (isSuperAdmin) {
                        // The same isSuperAdminDeletionAllowed check that guards deletion also
                        // decides whether a super admin's role may change.
                        isSuperAdminRoleChangeAllowed = AutoLogonHelperUtil.isSuperAdminDeletionAllowed(userId);
                    }
                    if (isSuperAdminRoleChangeAllowed) {
                        PersistenceHandler.updateUserRoles(users[i], "Password User", ipAddress, serverPort);
                    }
                }
            }
            // Each name under Admin goes straight to updateUserRoles with no id lookup or
            // super-admin check.
            if (admins != null) {
                for (int i = 0; i < admins.length; i++) {
                    PersistenceHandler.updateUserRoles(admins[i], "Administrator", ipAddress, serverPort);
                }
            }
            // A name that appears in several lists gets one updateUserRoles call per list, in the
            // order users, admins, padmins, pauditors.
            if (padmins != null) {
                for (int i = 0; i < padmins.length; i++) {
                    Long userId = MSPUtil.getUserId(padmins[i], orgId);
                    boolean isSuperAdmin = ResourceUtils.isSuperAdmin(userId.longValue());
                    boolean isSuperAdminRoleChangeAllowed = true;
                    if (isSuperAdmin) {
                        isSuperAdminRoleChangeAllowed = AutoLogonHelperUtil.isSuperAdminDeletionAllowed(userId);
                    }
                    if (isSuperAdminRoleChangeAllowed) {
                        PersistenceHandler.updateUserRoles(padmins[i], "Password Administrator", ipAddress, serverPort);
                    }
                }
            }
            if (pauditors != null) {
                for (int i = 0; i < pauditors.length; i++) {
                    Long userId = MSPUtil.getUserId(pauditors[i], orgId);
                    boolean isSuperAdmin = ResourceUtils.isSuperAdmin(userId.longValue());
                    boolean isSuperAdminRoleChangeAllowed = true;
                    if (isSuperAdmin) {
                        isSuperAdminRoleChangeAllowed = AutoLogonHelperUtil.isSuperAdminDeletionAllowed(userId);
                    }
                    if (isSuperAdminRoleChangeAllowed) {
                        PersistenceHandler.updateUserRoles(pauditors[i], "Password Auditor", ipAddress, serverPort);
                    }
                }
            }
            // The success message is sent even when some super admins were passed over, because
            // passed-over names raise no error.
            isSuccess = true;
            message = I18N.getMsg("java.ChangeRoles.Roles_successfully_assigned");
        } catch (Exception ex) {
            logger.log(Level.SEVERE, "Exception while assigning roles", ex);
            message = I18N.getMsg("java.ChangeRoles.Error_in_assigning_roles");
            isSuccess = false;
        }
        return WebViewAPI.sendResponse(request, response, isSuccess, message, null);
    }
}
