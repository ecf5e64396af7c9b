/*
 * Adds a resource group named in the form, unless that name already exists for the current user.
 * processEvent works out the nesting level from the parent group, creates the group, and attaches
 * the selected resource ids. It then audits the action and stores the help-desk retrieval setting
 * for the new group. When MSP is enabled and the thread carries an MSP organisation, it also
 * replicates the group to clients. updateViewModel picks the main content area by role.
 */
package com.adventnet.passtrix.client.action;

import com.adventnet.authentication.util.AuthUtil;
import com.adventnet.client.util.web.WebConstants;
import com.adventnet.client.view.dynamiccontentarea.web.DynamicContentAreaAPI;
import com.adventnet.client.view.web.DefaultViewController;
import com.adventnet.client.view.web.ViewContext;
import com.adventnet.client.view.web.WebViewAPI;
import com.adventnet.i18n.I18N;
import com.adventnet.passtrix.AuditConstants;
import com.adventnet.passtrix.MSPReplicator;
import com.adventnet.passtrix.MSPUtil;
import com.adventnet.passtrix.NestedGroupUtils;
import com.adventnet.passtrix.PersistenceHandler;
import com.adventnet.passtrix.client.util.ClientUtil;
import com.adventnet.passtrix.utils.AuthorizationUtil;
import com.adventnet.passtrix.utils.HelpDeskUtil;
import com.adventnet.passtrix.utils.I18NUtil;

import java.util.logging.Logger;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.ActionForward;

public class AddResourceGroup extends DefaultViewController implements
		WebConstants {

	private static Logger log = Logger.getLogger(AddResourceGroup.class
			.getName());

	public void updateViewModel(ViewContext viewCtx) throws Exception {

		HttpServletRequest request = viewCtx.getRequest();

		boolean isAdmin = request.isUserInRole("Administrator");
		boolean isPAdmin = request.isUserInRole("Password Administrator");

		// A user in both roles triggers both updates, with SupervisorResource applied second.
		if (isAdmin) {
			DynamicContentAreaAPI.updateDynamicContentArea(request,
					"PassTrixResource", null, "MainDAC", null, false, false);

		}
		if (isPAdmin) {
			DynamicContentAreaAPI.updateDynamicContentArea(request,
					"SupervisorResource", null, "MainDAC", null, false, false);
		}
	}

	@Override
	public ActionForward processEvent(ViewContext viewCtx,
			HttpServletRequest request, HttpServletResponse response,
			String eventType) throws Exception {

		// Boolean.parseBoolean gives false for a missing value or for anything other than "true"
		// in any letter case.
		boolean noHelpDeskRetrieval = Boolean.parseBoolean(request.getParameter("NoHelpDeskRetrieval1"));

		String sysName = (request.getParameter("group1"));
		boolean isSuccess = true;

		String sysDesc = (request.getParameter("desc1"));
		String policy = (request.getParameter("Rule1"));
		// Parent1 must be numeric; a missing or non-numeric value throws. A value of 0 marks a
		// top-level group and leaves level at 0.
		long parent = (new Long(request.getParameter("Parent1")))
				.longValue();
		String userName = request.getUserPrincipal().getName();
		String[] ids = AuthorizationUtil.getParameterValues(request,
				"RESOURCEID");

		String ipAddress = ClientUtil.getRemoteHost(request.getRemoteAddr(),
				request);

		int rowCount = 0;

		long level = 0;
		Long userId = AuthUtil.getUserCredential().getUserId();

		// The existence check is scoped to the current user id, and it also decides which of the
		// two responses is sent.
		boolean isExists = PersistenceHandler.ResourceGroupCheck(sysName,
				userId);
		if (parent != 0) {
			level = NestedGroupUtils.getParentLevel(parent);
		}
		if (!isExists) {

			// This overload returns the new group's id, and the overload on the next line links
			// the selected RESOURCEID values to it.
			Long groupId = PersistenceHandler.addGroup(sysName,
					sysDesc, policy, userId, Long.valueOf(parent),
					Long.valueOf(level));

			PersistenceHandler.addGroup(groupId, ids);
			PersistenceHandler
					.resourceAudit(
							sysName
									+ I18N.getMsg("java.AddGroupByCriteria._Group_Name"),
							I18NUtil.getMsg("java.AddAccountAction.NA"),
							userName, ipAddress,
							AuditConstants.resourceGroupAdded);
			HelpDeskUtil
					.updateResGroupHelpDeskDisable(groupId, noHelpDeskRetrieval, true, false, userName, ipAddress);

			// Replication runs only after the local group, its resources and its audit entry have
			// been saved.
			if (MSPUtil.isMSPEnabled && MSPUtil.isMSPOrgInThread())
				MSPReplicator.getInstance().addResourceGroupInClients(sysName,
						sysDesc, policy, userId, parent, level, false, null,
						null, null, null);
			// isSuccess is still true on this path, so the client gets the "has been" message with
			// the group name filled in.
			return WebViewAPI.sendResponse(
					request,
					response,
					isSuccess,
					I18N.getMsg("java.AddUserGroup.Group__sysName_has_been",
							new Object[] { sysName }), null);
		} else {
			return WebViewAPI.sendResponse(
					request,
					response,
					false,
					I18N.getMsg(
							"java.AddUserGroup.Group__sysName_already_exists",
							new Object[] { sysName }), null);
		}

	}
}
