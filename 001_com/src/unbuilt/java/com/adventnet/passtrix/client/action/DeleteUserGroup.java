/*
 * Deletes the user groups whose IDs arrive in the GROUPID parameters, records the logged-in user
 * and client host with the deletion, and answers with a localized message. When MSP mode is on and
 * the current thread belongs to an MSP organization, the same groups are also removed on the
 * client side by name.
 */
package com.adventnet.passtrix.client.action;

import com.adventnet.client.view.web.WebViewAPI;
import com.adventnet.passtrix.I18NUserUtil;
import com.adventnet.passtrix.MSPReplicator;
import com.adventnet.passtrix.MSPUtil;
import com.adventnet.passtrix.PersistenceHandler;
import com.adventnet.passtrix.client.util.ClientUtil;
import com.adventnet.passtrix.security.AuthorizationUtil;
import com.zoho.mickeyclient.action.Action;
import com.zoho.mickeyclient.action.ActionContext;

import java.util.ArrayList;
import java.util.logging.Logger;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class DeleteUserGroup
  extends Action
{
	private static Logger logger = Logger.getLogger(DeleteUserGroup.class.getName());

	public DeleteUserGroup() {
	}

	public void execute(ActionContext context, HttpServletRequest request, HttpServletResponse response)
		throws Exception
	{
		String userName = request.getUserPrincipal().getName();
		String ipAddress = ClientUtil.getRemoteHost(request);
		String[] ids = AuthorizationUtil.getParameterValues(request, "GROUPID");
		Boolean isSuccess = true;
		String message = I18NUserUtil.getMsg("java.DeleteGroupAction.Groups_Deleted_Successfully");

		// A missing or empty selection returns the success message at once, and nothing is deleted
		// or replicated.
		if ((ids == null) || (ids.length == 0)) {
			WebViewAPI.sendResponse(request, response, true, message, null);
			return;
		}

		// Names are read by ID before the local delete, because the client-side removal below
		// takes names, not IDs.
		ArrayList<String> userGroupNames = MSPUtil.getUserGroupNames(ids);
		isSuccess = PersistenceHandler.deleteUserGroup(ids, userName, ipAddress);

		if ((MSPUtil.isMSPEnabled) && (MSPUtil.isMSPOrgInThread()))
		{
			MSPReplicator.getInstance().deleteUserGroupsInClient(userGroupNames, userName, ipAddress);
		}

		// The replication above runs whether or not the local delete succeeded; the response flag
		// stays true and only the message reports a failure.
		if (!isSuccess)
		{
			message = I18NUserUtil.getMsg("java.DeleteGroupAction.Groups_Deletion_Failed");
		}

		WebViewAPI.sendResponse(request, response, true, message, null);
	}
}
