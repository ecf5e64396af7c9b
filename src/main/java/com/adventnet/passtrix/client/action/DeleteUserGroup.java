/*
 * Deletes the user groups whose ids arrive as GROUPID values, and replies with a localized success
 * or error message. Group names are fetched before the delete so that, when MSP mode is on and an
 * organization is set on the thread, the same groups can be removed from client installations by
 * name through MSPReplicator.
 */
package com.adventnet.passtrix.client.action;

import com.adventnet.client.view.web.WebViewAPI;
import com.adventnet.i18n.I18N;
import com.adventnet.passtrix.MSPReplicator;
import com.adventnet.passtrix.MSPUtil;
import com.adventnet.passtrix.PersistenceHandler;
import com.adventnet.passtrix.client.util.ClientUtil;
import com.adventnet.passtrix.utils.AuthorizationUtil;

import java.util.ArrayList;
import java.util.logging.Logger;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.Action;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

public class DeleteUserGroup extends Action {

	private static Logger logger = Logger.getLogger(DeleteUserGroup.class.getName());


	public ActionForward execute(ActionMapping mapping, ActionForm form,
			HttpServletRequest request, HttpServletResponse response)
			throws Exception {
		String userName = request.getUserPrincipal().getName();
		String ipAddress = ClientUtil.getRemoteHost(request.getRemoteAddr(), request);		

		String[] ids = AuthorizationUtil.getParameterValues(request,"GROUPID");
		Boolean isSuccess = true;
		String message=I18N.getMsg("java.DeleteGroupAction.Groups_Deleted_Successfully", new Object[0]);

		// With no ids, nothing is deleted and the normal success message is returned.
		if(ids == null || ids.length == 0)
			return WebViewAPI.sendResponse(request, response, true, message, null);	// No I18N

		// Names are read while the rows still exist, because the replication step below works on
		// names and runs after the delete.
		ArrayList<String> userGroupNames	= MSPUtil.getUserGroupNames(ids);
		isSuccess = PersistenceHandler.deleteUserGroup(ids, userName, ipAddress);
		
		// Replication runs whatever the local delete returned.
		if (MSPUtil.isMSPEnabled && MSPUtil.isMSPOrgInThread()) {
			MSPReplicator.getInstance().deleteUserGroupsInClient(userGroupNames, userName, ipAddress);
		}

		if(!isSuccess)
		{
			message=I18N.getMsg("java.DeleteGroupAction.Error_in_Deleting_Groups", new Object[0]);
		}

		// The success flag sent is always true. A failed delete shows only through the error
		// message chosen above.
		return WebViewAPI.sendResponse(request, response, true, message,null);//No I18N

	}
}
