/*
 * Assigns one user to a set of user groups. The user id is read from the request, the user's audit
 * name is looked up, and the submitted current and other group lists are passed to
 * PMPUtils.associateUserGroup. The error message stays in place unless the association reports
 * success, and any exception gives a failure response.
 */
package com.adventnet.passtrix.client.action;

import com.adventnet.client.util.web.WebConstants;
import com.adventnet.client.view.web.DefaultViewController;
import com.adventnet.client.view.web.ViewContext;
import com.adventnet.client.view.web.WebViewAPI;
import com.adventnet.passtrix.I18NUserUtil;
import com.adventnet.passtrix.PMPUtils;
import com.adventnet.passtrix.client.util.ClientUtil;
import com.adventnet.passtrix.utils.AuthorizationUtil;
import com.zoho.mickeyclient.action.ActionForward;

import java.util.logging.Level;
import java.util.logging.Logger;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class AssociateMultipleUserGroup extends DefaultViewController implements WebConstants {

	private static Logger logger = Logger.getLogger(AssociateMultipleUserGroup.class.getName());

	@Override
	public ActionForward processViewEvent(ViewContext viewCtx, HttpServletRequest request, HttpServletResponse response, String eventType) throws Exception {
		boolean isSuccess = false;
		String loginUser = request.getUserPrincipal().getName();
		String view = viewCtx.getModel().getViewName();
		String ipAddress = ClientUtil.getRemoteHost(request);
		String message = I18NUserUtil.getMsg("java.AssociateMultipleUserGroup.Error_in_user_groups");
		try{
			// A missing or non-numeric userId throws here and is handled by the catch below, so no
			// groups change.
			long userId = Long.parseLong(request.getParameter("userId"));
			// The name is fetched before the association so that the success message can include
			// it.
			String userName = PMPUtils.getUserAuditName(userId);
			String[] currentGroups =  AuthorizationUtil.getParameterValues(request, "currentGroups");
			String[] otherGroups =  AuthorizationUtil.getParameterValues(request, "otherGroups");
			// Only a true result from associateUserGroup switches the message to the success text;
			// a false result keeps the error text set earlier.
			isSuccess = (PMPUtils.associateUserGroup(userId, currentGroups, otherGroups, ipAddress));
			if(isSuccess) {
				message = I18NUserUtil.getMsg("java.AssociateMultipleUserGroup.User_is_assigned_to_the_selected_groups_successfully",userName);
			}
		}
		catch(Exception e){
			// The flag and message are reset because the failure may come after the association
			// already returned true.
			isSuccess = false;
			message = I18NUserUtil.getMsg("java.AssociateMultipleUserGroup.Error_in_user_groups");
			e.printStackTrace();
			logger.log(Level.SEVERE,"Exception while assigning roles",e);
		}
		return WebViewAPI.sendResponse(request,response,isSuccess,message,null); 
	}
}
