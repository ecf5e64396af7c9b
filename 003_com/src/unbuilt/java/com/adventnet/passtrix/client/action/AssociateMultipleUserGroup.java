/*
 * Sets which groups a single user belongs to, taking the user id plus "currentGroups" and
 * "otherGroups" from the request. PMPUtils.associateUserGroup does the change. Any failure,
 * whether a false result or an exception, ends in the same generic error message, so the caller
 * always gets a response.
 */
package com.adventnet.passtrix.client.action;

import com.adventnet.client.util.web.WebConstants;
import com.adventnet.client.view.web.DefaultViewController;
import com.adventnet.client.view.web.ViewContext;
import com.adventnet.client.view.web.WebViewAPI;
import com.adventnet.i18n.I18N;
import com.adventnet.passtrix.PMPUtils;
import com.adventnet.passtrix.client.util.ClientUtil;
import com.adventnet.passtrix.utils.AuthorizationUtil;

import java.util.logging.Level;
import java.util.logging.Logger;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.ActionForward;

public class AssociateMultipleUserGroup extends DefaultViewController implements WebConstants {

    private static Logger logger = Logger.getLogger(AssociateMultipleUserGroup.class.getName());

    public ActionForward processEvent(ViewContext viewCtx, HttpServletRequest request, HttpServletResponse response,
            String eventType) throws Exception {

        boolean isSuccess = false;
        String loginUser = request.getUserPrincipal().getName();
        String viewName = viewCtx.getModel().getViewName();
        String ipAddress = ClientUtil.getRemoteHost(request.getRemoteAddr(), request);
        // Set to the error text up front, so a false result without an exception still reports the
        // error.
        String message = I18N.getMsg("java.AssociateMultipleUserGroup.Error_in_user_groups", new Object[0]);
        try {
            // A missing or non-numeric userId throws here and is handled by the catch below as an
            // ordinary error response.
            long userId = Long.parseLong(request.getParameter("userId"));
            // The user's audit name is read only to fill the success message.
            String userName = PMPUtils.getUserAuditName(userId);
            String[] currentGroups = AuthorizationUtil.getParameterValues(request, "currentGroups");
            String[] otherGroups = AuthorizationUtil.getParameterValues(request, "otherGroups");
            isSuccess = PMPUtils.associateUserGroup(userId, currentGroups, otherGroups, ipAddress);
            if (isSuccess) {
                message = I18N.getMsg("java.AssociateMultipleUserGroup.User_is_assigned_to_the_selected_groups_successfully", new Object[]{userName});
            }
        } catch (Exception e) {
            isSuccess = false;
            message = I18N.getMsg("java.AssociateMultipleUserGroup.Error_in_user_groups", new Object[0]);
            e.printStackTrace();
            logger.log(Level.SEVERE, "Exception while assigning roles", e);
        }
        return WebViewAPI.sendResponse(request, response, isSuccess, message, null);
    }
}
