/*
 * Updates a user group's name and description and replaces its whole membership with the USERID
 * values submitted. When MSP is enabled and an organization is set on the thread, the edit is also
 * copied to the clients.
 */
package com.adventnet.passtrix.client.action;

import com.adventnet.client.util.web.WebConstants;
import com.adventnet.client.view.web.DefaultViewController;
import com.adventnet.client.view.web.ViewContext;
import com.adventnet.client.view.web.WebViewAPI;
import com.adventnet.passtrix.I18NUserUtil;
import com.adventnet.passtrix.MSPReplicator;
import com.adventnet.passtrix.MSPUtil;
import com.adventnet.passtrix.PMPUtils;
import com.adventnet.passtrix.PersistenceHandler;
import com.adventnet.passtrix.ResourceUtils;
import com.adventnet.passtrix.security.AuthorizationUtil;
import com.zoho.mickeyclient.action.ActionForward;

import java.util.logging.Logger;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class EditUserGroup extends DefaultViewController implements WebConstants {
	
	private static Logger log = Logger.getLogger(EditUserGroup.class.getName());

	@Override
	public ActionForward processViewEvent(ViewContext viewCtx, HttpServletRequest request, HttpServletResponse response, String eventType) throws Exception {
		
		String sysName = (String) request.getParameter("group");
		String sysId = (String) request.getParameter("GROUPID");
		// If GROUPID is missing or not numeric, new Long throws here, before any group data is
		// changed.
		Long userGroupId = new Long(sysId);
		boolean isSuccess = true;
		String sysDesc = (String) request.getParameter("desc");		
		String[] ids = AuthorizationUtil.getParameterValues(request, "USERID");
		
		PMPUtils.getValidLongArrayFromStringArray(ids);	
		PersistenceHandler.getUserId(request);				
		
		ResourceUtils.getUserGroupMembers(userGroupId);
					
		// Membership is replaced, not merged: every current member is deleted first, and only the
		// submitted IDs are added back afterwards.
		PersistenceHandler.deleteUserGroupMembers(sysId);
		PersistenceHandler.updateUserGroup(sysName, sysDesc, userGroupId);
		PersistenceHandler.addUserInUserGroup(new Long(sysId),ids);

		// Replication to MSP clients happens only when MSP is on and the current thread carries an
		// organization.
		if(MSPUtil.isMSPEnabled && MSPUtil.isMSPOrgInThread())
		{
			MSPReplicator.getInstance().editUserGroupsInClient(sysName, sysDesc, ids);
		}
			
		return WebViewAPI.sendResponse(request, response, isSuccess, I18NUserUtil.getMsg("java.EditResourceGroup.Group__sysName__has", sysName), null);
		

	}
}
