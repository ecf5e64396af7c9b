/*
 * Approves or rejects pending organization manage requests for each numeric ID in the request,
 * depending on MANAGETYPE, acting as the logged-in user, then forwards to the root view URL. Any
 * exception is logged and swallowed, so the forward happens either way.
 */
package com.adventnet.passtrix.client.action;

import com.adventnet.client.view.web.WebViewAPI;
import com.adventnet.passtrix.PersistenceHandler;
import com.adventnet.passtrix.client.util.ClientUtil;
import com.adventnet.passtrix.organization.OrganizationUtil;
import com.adventnet.passtrix.utils.AuthorizationUtil;

import java.util.logging.Level;
import java.util.logging.Logger;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.Action;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

public class ManageOrganization extends Action {
	private static Logger logger =Logger.getLogger(ManageOrganization.class.getName());
	
	public ActionForward execute(ActionMapping mapping, ActionForm form, HttpServletRequest request, HttpServletResponse response) throws Exception {
		
		String rootUrl = WebViewAPI.getRootViewURL(request);
		try{
			String userName = request.getUserPrincipal().getName();
			ClientUtil.getRemoteHost(request.getRemoteAddr(), request);
			// The acting user id stays 0 when the principal has no name.
			Long loginUserId = new Long(0);
			if (userName != null)
			{
				loginUserId = PersistenceHandler.getUserId(request);
			}
			String[] ids = AuthorizationUtil.getParameterValues(request, "ID");
			String manageType = request.getParameter("MANAGETYPE");
			// Each ID is parsed with Long.valueOf. A non-numeric ID throws NumberFormatException,
			// which the catch below handles, so IDs after it are not processed while earlier ones
			// stay applied. A MANAGETYPE other than APPROVE or REJECT, or none at all, changes
			// nothing.
			if(ids != null && ids.length != 0){
				for (String uId : ids)
				{
					Long uniqueId = Long.valueOf(uId);
					if (manageType != null && manageType.equals("APPROVE"))
					{
						OrganizationUtil.approveOrganizationManageRequest(null, null, loginUserId, uniqueId);

					}
					else if (manageType != null && manageType.equals("REJECT"))
					{
						OrganizationUtil.rejectOrganizationManageRequest(null, null, loginUserId, uniqueId);
					}
				}
			}
			
		} catch(Exception e) {
			e.printStackTrace();
			logger.log(Level.SEVERE, "Exception occured while handling ManageOrganization Approve-Reject process.");
		}
		return new ActionForward(rootUrl);
	}

}
