/*
 * Updates a user group by replacing its name, its description and all of its members with the
 * submitted values. In MSP mode it also copies the edit to clients and updates the organisation
 * mapping. The old member ids are read before deletion so the replicator can compare the old
 * members with the new ones.
 */
package com.adventnet.passtrix.client.action;

import com.adventnet.client.util.web.WebConstants;
import com.adventnet.client.view.web.DefaultViewController;
import com.adventnet.client.view.web.ViewContext;
import com.adventnet.client.view.web.WebViewAPI;
import com.adventnet.i18n.I18N;
import com.adventnet.passtrix.MSPReplicator;
import com.adventnet.passtrix.MSPUtil;
import com.adventnet.passtrix.PersistenceHandler;
import com.adventnet.passtrix.ResourceUtils;
import com.adventnet.passtrix.client.util.ClientUtil;
import com.adventnet.passtrix.utils.AuthorizationUtil;

import java.util.ArrayList;
import java.util.logging.Logger;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.ActionForward;

public class EditUserGroup extends DefaultViewController implements
		WebConstants {
	private static Logger log = Logger.getLogger(EditUserGroup.class
			.getName());

	public ActionForward processEvent(ViewContext viewCtx,
			HttpServletRequest request, HttpServletResponse response,
			String eventType) throws Exception {
		
		String sysName = request.getParameter("group");
		String sysId = request.getParameter("GROUPID");
		Long userGroupId = new Long(sysId);
		
		boolean isSuccess = true;
		String sysDesc = request.getParameter("desc");
		String[] ids = AuthorizationUtil.getParameterValues(request, "USERID");
		request.getUserPrincipal().getName();
		Long loginUserId = PersistenceHandler.getUserId(request);
		ClientUtil.getRemoteHost(request.getRemoteAddr(), request);
		// This read must come before deleteUserGroupMembers, otherwise the old member list would
		// already be empty.
		ArrayList<Long> oldMemberIds = ResourceUtils.getUserGroupMembers(userGroupId);
		// Members are replaced, not merged: everyone is removed and only the submitted USERID
		// values are added back.
		PersistenceHandler.deleteUserGroupMembers(sysId);
		PersistenceHandler.updateUserGroup(sysName, sysDesc, userGroupId);	
		PersistenceHandler.addUserGroup(new Long(sysId), ids);
		// Replication runs only when MSP is enabled and the thread carries an MSP organisation.
		if(MSPUtil.isMSPEnabled && MSPUtil.isMSPOrgInThread()) {
			MSPReplicator.getInstance().editUserGroupsInClient(sysName, sysDesc, ids);
			MSPReplicator.getInstance().updateOrgUserGroupMapping(userGroupId, oldMemberIds, ids, loginUserId);
		}
		// Success is always reported once the steps above finish, using the same message key as
		// the resource-group edit.
		return WebViewAPI.sendResponse(request, response, isSuccess, I18N.getMsg("java.EditResourceGroup.Group__sysName__has", new Object[] {sysName}), null);

	}

}
