/*
 * Creates a user group from the request's "group" name and "desc" description and adds the users
 * listed in "USERID". An existing group name is detected by a row count on Ptrx_UserGroup; the id
 * of the newly created group then drives a second call that links the users. In MSP mode the same
 * data is replicated. Every path, including a missing name, ends in WebViewAPI.sendResponse.
 */
package com.adventnet.passtrix.client.action;

import com.adventnet.client.util.web.WebConstants;
import com.adventnet.client.view.dynamiccontentarea.web.DynamicContentAreaAPI;
import com.adventnet.client.view.web.DefaultViewController;
import com.adventnet.client.view.web.ViewContext;
import com.adventnet.client.view.web.WebViewAPI;
import com.adventnet.i18n.I18N;
import com.adventnet.passtrix.MSPReplicator;
import com.adventnet.passtrix.MSPUtil;
import com.adventnet.passtrix.PersistenceHandler;
import com.adventnet.passtrix.client.util.ClientUtil;
import com.adventnet.passtrix.utils.AuthorizationUtil;

import java.util.logging.Logger;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.ActionForward;

public class AddUserGroup extends DefaultViewController implements WebConstants {

    /**
     * Refreshes the "MainDAC" content area of the "PassTrixAdmin" view when this view is rendered.
     */
    public void updateViewModel(ViewContext viewCtx) throws Exception {
        HttpServletRequest request = viewCtx.getRequest();
        DynamicContentAreaAPI.updateDynamicContentArea(request, "PassTrixAdmin", null, "MainDAC", null, false, false);
    }

    private static Logger log = Logger.getLogger(AddUserGroup.class.getName());

    public ActionForward processEvent(ViewContext viewCtx, HttpServletRequest request, HttpServletResponse response,
            String eventType) throws Exception {
        String sysName = request.getParameter("group");
        boolean isSuccess = true;
        String sysDesc = request.getParameter("desc");
        String[] ids = AuthorizationUtil.getParameterValues(request, "USERID");
        String loginUser = request.getUserPrincipal().getName();
        String viewName = viewCtx.getModel().getViewName();
        String ipAddress = ClientUtil.getRemoteHost(request.getRemoteAddr(), request);
        int rowCount = 0;
        // Counts groups whose GROUPNAME equals the requested name; 0 means the name is free.
        rowCount = PersistenceHandler.getRowCount("Ptrx_UserGroup", "GROUPNAME", sysName);
        if (sysName != null) {
            if (rowCount == 0) {
                // The first overload creates the group and returns its id. The second links the
                // user ids to it, so this order is required.
                Long groupId = PersistenceHandler.addUserGroup(sysName, sysDesc);

                PersistenceHandler.addUserGroup(groupId, ids);
                // Replication runs only when MSP is enabled and the current thread carries an MSP
                // organisation; it sends the name, description and ids, not the local group id.
                if (MSPUtil.isMSPEnabled && MSPUtil.isMSPOrgInThread()) {
                    MSPReplicator.getInstance().replicateAddUserGroupsInClient(sysName, sysDesc, ids);
                }
                return WebViewAPI.sendResponse(request, response, isSuccess,
                        I18N.getMsg("java.AddUserGroup.Group__sysName_has_been",
                        new Object[]{sysName}), null);
            }
            // A non-zero count means the name is taken, and nothing is created.
            return WebViewAPI.sendResponse(request, response, false,
                    I18N.getMsg("java.AddUserGroup.Group__sysName_already_exists",
                    new Object[]{sysName}), null);
        }
        // Reached only when no group name was sent.
        return WebViewAPI.sendResponse(request, response, false,
                I18N.getMsg("java.AddUserGroup.No_Group_added", new Object[0]), null);
    }
}
