/*
 * Edits a resource group's name, description, policy, parent and membership. Group ID 1 is refused
 * and the attempt is audited. The handler works out the group's nesting level from its parent.
 * Before updating, it reads the old name and the owner, so it can re-add the submitted resources
 * under the same owner and pass both names to MSP replication. It also writes an audit entry and
 * stores the help desk retrieval setting from the checkbox.
 */
package com.adventnet.passtrix.client.action;

import com.adventnet.client.util.web.WebConstants;
import com.adventnet.client.view.web.DefaultViewController;
import com.adventnet.client.view.web.ViewContext;
import com.adventnet.client.view.web.WebViewAPI;
import com.adventnet.passtrix.AuditConstants;
import com.adventnet.passtrix.I18NUserUtil;
import com.adventnet.passtrix.MSPReplicator;
import com.adventnet.passtrix.MSPUtil;
import com.adventnet.passtrix.NestedGroupUtils;
import com.adventnet.passtrix.PMPUtils;
import com.adventnet.passtrix.PersistenceHandler;
import com.adventnet.passtrix.ResourceUtils;
import com.adventnet.passtrix.client.util.ClientUtil;
import com.adventnet.passtrix.utils.AuthorizationUtil;
import com.adventnet.passtrix.utils.HelpDeskUtil;
import com.adventnet.passtrix.utils.I18NUtil;
import com.zoho.mickeyclient.action.ActionForward;

import java.util.logging.Logger;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class EditResourceGroup extends DefaultViewController implements WebConstants {

    private static Logger log = Logger.getLogger(EditResourceGroup.class.getName());

    @Override
    public ActionForward processViewEvent(ViewContext viewCtx, HttpServletRequest request, HttpServletResponse response, String eventType) throws Exception {
        String sysName = request.getParameter("group");
        String sysId = request.getParameter("GROUPID");

        // Group 1 can never be edited here; the attempt is recorded as unauthorized access and
        // answered with a forbidden response. A missing or non-numeric GROUPID throws here.
        if(Long.parseLong(sysId) == 1L)
        {
            AuthorizationUtil.unauthorizedAccessAudit(request);
            return WebViewAPI.sendResponse(request, response, false, AuditConstants.accessForbidden, null);
        }

        String noHelpDeskRetrievalParam = request.getParameter("NoHelpDeskRetrieval");
        boolean noHelpDeskRetrieval = false;
        // The form checkbox sends "on" when it is ticked; any other value or no value leaves help
        // desk retrieval enabled.
        if(noHelpDeskRetrievalParam!=null && noHelpDeskRetrievalParam.equals("on")) {
            noHelpDeskRetrieval = true;
        }

        String userName = request.getUserPrincipal().getName();
        Long userId = PersistenceHandler.getUserId(request);
        Long groupOwnerId = PMPUtils.getGroupOwnerID(new Long(sysId));
        String ipAddress = ClientUtil.getRemoteHost(request);

        boolean isSuccess = true;
        String sysDesc = request.getParameter("desc");
        String policy = request.getParameter("Rule");
        // A missing or non-numeric Parent throws NumberFormatException; 0 marks a top-level group.
        long parent = new Long(request.getParameter("Parent"));
        String viewName = viewCtx.getModel().getViewName();
        long level = 0L;
        // The level stays 0 for a top-level group and otherwise comes from
        // NestedGroupUtils.getParentLevel for the parent.
        if(parent != 0L)
        {
            level = NestedGroupUtils.getParentLevel(parent);
        }

        String[] ids = AuthorizationUtil.getParameterValues(request, "RESOURCEID");
        PersistenceHandler.deleteGroupMembers(sysId);
        // The old name must be read before updateGroup renames the group, because replication
        // needs both the old and the new name.
        String resGrpOldName = PMPUtils.getGroupName(new Long(sysId));
        PersistenceHandler.updateGroup(sysName, sysDesc, policy, new Long(sysId), parent, level);
        // The submitted resources are re-added under the owner looked up before the update, so the
        // group keeps its original owner.
        ResourceUtils.addGroup(new Long(sysId), ids, groupOwnerId, userName);
        PersistenceHandler.resourceAudit(sysName + I18NUserUtil.getMsg("java.AddGroupByCriteria._Group_Name"), I18NUtil.getMsg("java.AddAccountAction.NA"), userName, ipAddress, AuditConstants.resourceGroupModified);
        HelpDeskUtil.updateResGroupHelpDeskDisable(new Long(sysId), noHelpDeskRetrieval, true, false, userName, ipAddress);

        // Changes are pushed to MSP clients only when MSP is enabled and the thread carries an
        // organization.
        if(MSPUtil.isMSPEnabled && MSPUtil.isMSPOrgInThread())
        {
            MSPReplicator.getInstance().editResourceGroupInClients(new Long(sysId), resGrpOldName, sysName, sysDesc, policy, userId, parent,level, false, null, null, null, null);
        }

        return WebViewAPI.sendResponse(request, response, isSuccess, I18NUserUtil.getMsg("java.EditResourceGroup.Group__sysName__has", sysName), null);

    }
    
}
