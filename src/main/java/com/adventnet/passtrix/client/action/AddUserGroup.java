/*
 * Handles the form that adds a user group or renames and re-describes an existing one. A name is
 * accepted for a new group only when no Ptrx_UserGroup row already has that GROUPNAME. A new group
 * is also linked in the AD sync details and replicated to MSP client organizations when MSP is
 * active. Each path ends with a localized message sent through WebViewAPI.sendResponse.
 */
package com.adventnet.passtrix.client.action;

import com.adventnet.client.util.web.WebConstants;
import com.adventnet.client.view.web.DefaultViewController;
import com.adventnet.client.view.web.ViewContext;
import com.adventnet.client.view.web.WebViewAPI;
import com.adventnet.iam.xss.IAMEncoder;
import com.adventnet.passtrix.I18NUserUtil;
import com.adventnet.passtrix.MSPReplicator;
import com.adventnet.passtrix.MSPUtil;
import com.adventnet.passtrix.PersistenceHandler;
import com.adventnet.passtrix.client.util.ClientUtil;
import com.adventnet.passtrix.utils.ADSyncDetails;
import com.zoho.mickeyclient.action.ActionForward;

import java.io.PrintWriter;
import java.util.logging.Logger;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

@SuppressWarnings({"unchecked", "rawtypes"})
public class AddUserGroup extends DefaultViewController implements WebConstants{

	@Override
	public void updateViewModel(ViewContext viewCtx) throws Exception{



	}
	private static Logger log=Logger.getLogger(AddUserGroup.class.getName());
	
	public ActionForward processViewEvent(ViewContext viewCtx,HttpServletRequest request, HttpServletResponse response, String eventType) throws Exception
	{
		String sysName=request.getParameter("group");
		boolean isSuccess = true;
		String sysDesc=request.getParameter("desc");
		request.getParameter("operation");
		request.getUserPrincipal().getName();
		viewCtx.getModel().getViewName();
		ClientUtil.getRemoteHost(request);
		int rowCount = 0;
			// A count of 0 means no user group uses this name; only the add path reads it.
			rowCount = PersistenceHandler.getRowCount("Ptrx_UserGroup", "GROUPNAME", sysName);

		boolean isEdit = "edit".equals(request.getParameter("operation"));
		// Editing updates the group named by GROUPID and returns at once, with no duplicate-name
		// check.
		if (isEdit) {
			String sysId = request.getParameter("GROUPID");
			Long userGroupId = new Long(sysId);
			PersistenceHandler.updateUserGroup(sysName, sysDesc, userGroupId);
			return WebViewAPI.sendResponse(request, response, isSuccess, I18NUserUtil.getMsg("java.EditResourceGroup.Group__sysName__has", sysName), null);
		}

		// A missing group name skips the insert and falls through to the "No group added" failure.
		if (sysName != null) {
			if (rowCount == 0) {
				Long groupId = PersistenceHandler.addUserGroup(sysName, sysDesc);
				// Runs after the insert so that the AD sync details can be matched to the new
				// group by name.
				ADSyncDetails.updateUserGroupId(sysName);

				// Replicate the new user group to MSP client organizations
				if (MSPUtil.isMSPEnabled && MSPUtil.isMSPOrgInThread()) {	
					MSPReplicator.getInstance().replicateAddUserGroupsInClient(sysName, sysDesc, null);
				}

				String messageToDisplay = null;
				if (messageToDisplay == null) {
					// The body carries the new id and the HTML-encoded name on two lines, for
					// example "7\nAdmins".
					response.setHeader("Content-Type", "text/plain");
					PrintWriter writer = response.getWriter();
					writer.print(groupId);
					writer.print("\n");
					writer.print(IAMEncoder.encodeHTML(sysName));
					writer.close();
				}
			return WebViewAPI.sendResponse(request, response, isSuccess, I18NUserUtil.getMsg("java.AddUserGroup.Group__sysName_has_been", sysName), null);
			} else {
				// A name that is already taken is rejected with a failure response and nothing is
				// inserted.
				return  WebViewAPI.sendResponse(request,response, false, I18NUserUtil.getMsg("java.AddUserGroup.Group__sysName_already_exists", sysName), null);
			}
		}
		return  WebViewAPI.sendResponse(request,response, false, I18NUserUtil.getMsg("java.AddUserGroup.No_Group_added"), null);
	}
}
