/*
 * Approves or rejects pending organization management requests as the logged-in user and replies
 * with one message. MANAGETYPE picks the path: values containing "USERGROUP" process parallel
 * ORGANIZATIONID, USERGROUPID and USERID arrays, while other values process each ID as "APPROVE"
 * or "REJECT". The reply text depends on the outcome of the last request handled.
 */
package com.adventnet.passtrix.client.action;

import com.adventnet.client.view.web.WebViewAPI;
import com.adventnet.passtrix.I18NUserUtil;
import com.adventnet.passtrix.PersistenceHandler;
import com.adventnet.passtrix.organization.OrganizationUtil;
import com.adventnet.passtrix.utils.AuthorizationUtil;
import com.zoho.mickeyclient.action.Action;
import com.zoho.mickeyclient.action.ActionContext;

import java.util.logging.Level;
import java.util.logging.Logger;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class ManageOrganization extends Action
{
	private static Logger logger  = Logger.getLogger  (ManageOrganization.class.getName());

	/**
	 * Method to forward request to approve/decline the individual requests raised to an user from other user.
	 *
	 * @param context ActionContext instance relating to the current request.
	 * @param request HttpServletRequest instance relating to the current request.
	 * @param response HttpServletResponse instance relating to the current request.
	 *
	 * @exception Exception if any error occurs during the execution of this action.
	 */
	public void execute(ActionContext context, HttpServletRequest request, HttpServletResponse response) throws Exception
	{
		String manageType = request.getParameter("MANAGETYPE");
		String successMsg = "";
		boolean result = false;
		try{
			String userName = request.getUserPrincipal().getName();
			// Stays 0 when the principal has no name, so the requests are then handled with
			// approver id 0.
			Long approver_LoginUserId = new Long(0);
			if(userName != null)
			{
				approver_LoginUserId = PersistenceHandler.getUserId(request);
			}
			// "APPROVE_USERGROUP" approves and any other USERGROUP value rejects. The arrays are
			// matched by index, so orgIds[i], requesterIds[i] and userGroupIds[i] form one
			// request, and the length of orgIds drives the loop.
			if(manageType.contains("USERGROUP")) {
				String orgIds[] = AuthorizationUtil.getParameterValues(request,"ORGANIZATIONID");
				String userGroupIds[] = AuthorizationUtil.getParameterValues(request,"USERGROUPID");
				String requesterIds[] = AuthorizationUtil.getParameterValues(request,"USERID");
				if("APPROVE_USERGROUP".equals(manageType)) {
					for(int i=0; i<orgIds.length; i++) {
						result = OrganizationUtil.approveUserGroupOrganizationManageRequest(Long.parseLong(orgIds[i]),
									Long.parseLong(requesterIds[i]), approver_LoginUserId, Long.parseLong(userGroupIds[i]));
					}
				} else {
					for(int i=0; i<orgIds.length; i++) {
						result = OrganizationUtil.rejectUserGroupOrganizationManageRequest(Long.parseLong(orgIds[i]),
									Long.parseLong(requesterIds[i]), approver_LoginUserId, Long.parseLong(userGroupIds[i]));
					}
				}
			} else {
				String [] ids = AuthorizationUtil.getParameterValues(request,"ID");
				if((ids!=null)&&(ids.length!=0)){
					// Each ID is parsed as a long. A MANAGETYPE other than exactly "APPROVE" or
					// "REJECT" handles nothing and leaves result false.
					for(String uId : ids){
						Long uniqueId = Long.valueOf(uId);
						if( (manageType != null) && (manageType.equals("APPROVE")) ){
							result = OrganizationUtil.approveUserOrganizationManageRequest(null,null, approver_LoginUserId, uniqueId);
						}
						else if( (manageType != null) && (manageType.equals("REJECT")) ){
							result = OrganizationUtil.rejectUserOrganizationManageRequest(null,null, approver_LoginUserId, uniqueId);
						}
					}
				}
			}
		}catch(Exception e){
			// Any failure, such as a non-numeric id, ends the action with a failed response.
			e.printStackTrace();
			logger.log(Level.SEVERE,"Exception occured while handling ManageOrganization Approve-Reject process.");
			WebViewAPI.sendResponse( request, response, false, "Exception occured while handling ManageOrganization Approve-Reject process.", null );
			return;
		}

		// result holds only the last request's outcome. A false result, including when no ids were
		// sent, yields the access-forbidden text, yet the response is still sent with the success
		// flag true.
		if(result){
			successMsg = (manageType.contains("APPROVE")) ? I18NUserUtil.getMsg("jsp.Organization.request_approved_successfully") : I18NUserUtil.getMsg("jsp.Organization.request_rejected_successfully");
		}else{
			successMsg = I18NUserUtil.getMsg("java.AuditConstants.Access_Forbidden");	
		}
		WebViewAPI.sendResponse( request, response, true, successMsg, null );
	}
}
