/*
 * Grants each selected user management rights over each selected organization that user does not
 * already manage. It writes one audit entry per user, listing the organizations added. When at
 * least one grant is made, a single email goes to the admin named by NotifyAdmin, or to the
 * logged-in user if that parameter is absent. Any exception is logged and turns the response into
 * a failure message; otherwise a success message is sent.
 */
package com.adventnet.passtrix.client.controller;

import com.adventnet.client.util.web.WebConstants;
import com.adventnet.client.view.web.DefaultViewController;
import com.adventnet.client.view.web.ViewContext;
import com.adventnet.client.view.web.WebViewAPI;
import com.adventnet.passtrix.AuditConstants;
import com.adventnet.passtrix.I18NUserUtil;
import com.adventnet.passtrix.MSPUtil;
import com.adventnet.passtrix.PMPUtils;
import com.adventnet.passtrix.PersistenceHandler;
import com.adventnet.passtrix.client.util.ClientUtil;
import com.adventnet.passtrix.organization.OrganizationUtil;
import com.adventnet.passtrix.utils.AuthorizationUtil;
import com.adventnet.passtrix.utils.I18NUtil;
import com.zoho.mickeyclient.action.ActionForward;

import java.util.ArrayList;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class BulkUserOrganizationManage extends DefaultViewController implements WebConstants{
	
	private static Logger logger = Logger.getLogger(BulkUserOrganizationManage.class.getName());

    public ActionForward processViewEvent(ViewContext viewCtx, HttpServletRequest request, HttpServletResponse response, String eventType) throws Exception{
    	boolean isSuccess = true;
    	String resultMessage = "";
    	try{
			Long loginUserId = PersistenceHandler.getUserId(request);
			String loginUser = request.getUserPrincipal().getName();
			String ipAddress = ClientUtil.getRemoteHost(request);
			String[] userIds = AuthorizationUtil.getParameterValues(request,"selectedUserIds");
			String[] orgIds = AuthorizationUtil.getParameterValues(request, "AccOrgs");
			String notifyAdmin = request.getParameter("NotifyAdmin");
			// Without NotifyAdmin, the logged-in user is notified; a non-numeric value throws and
			// ends in the failure response.
			Long notifyAdminId = (notifyAdmin != null) ? Long.valueOf(notifyAdmin) : loginUserId;
			boolean notifyMail = false;
			// When either list is null or empty, nothing is granted and notifyMail stays false, so
			// no email is sent, yet the response still reports success.
			if(userIds!= null && userIds.length >0 && orgIds != null && orgIds.length > 0){
				ArrayList<Long> userIdsArray = new ArrayList<Long>();
				for(String userId : userIds){
					// User IDs that fail the validity check are skipped; IDs that fail to parse
					// are skipped with the error logged at FINEST.
					if(MSPUtil.isValid(userId)){
						try{
							userIdsArray.add(Long.parseLong(userId));
						}catch(NumberFormatException nfe){
							logger.log(Level.FINEST,nfe.getMessage());
						}
					}
				}
				Long orgId = null;
				Long userId = null;
				int usersCount = userIdsArray.size();
				int orgCount = orgIds.length;
				for(int i=0;i<usersCount;i++){
					String addedOrgs = "";
					userId = userIdsArray.get(i);
					String uName = PMPUtils.getUserName(userId);
					for(int j=0;j<orgCount;j++){
						// Organization IDs are parsed here without a prior check; a non-numeric
						// one throws, stops the loops and leaves any earlier grants in place.
						orgId = Long.valueOf(orgIds[j]);
						// Grants are made only where the user does not already manage the
						// organization, so repeating a request adds nothing twice.
						if (!OrganizationUtil.isUserManagingOrg(userId, orgId, false)) {
							notifyMail  = true;
							OrganizationUtil.addOrgprivilegesForUser(userId,orgId,loginUserId,notifyAdminId);
							String orgName = OrganizationUtil.getInstance().getOrgLoginUrl(orgId);
							// Names accumulate with " , " between them; for example, organizations
							// with login URLs a and b give "a , b".
							addedOrgs =  (MSPUtil.isValid(addedOrgs)) ? (addedOrgs + " , " + orgName) : orgName;
						}
					}
					// A user is audited only if at least one organization was added for them.
					if(MSPUtil.isValid(addedOrgs)){
						String reason = I18NUtil.getMsg("java.user.organization.Manage_Permission_Added_Reason")+" "+addedOrgs;
						PersistenceHandler.userAudit (uName, loginUser, ipAddress, AuditConstants.managePermissionAdded, reason);	
					}
				}
			}
			// notifyMail is set by any grant for any user, so one email covers the whole batch.
			if(notifyMail)
			{
				String notifyAdminEmail=PersistenceHandler.getEmail(notifyAdminId);
				String toAddress[] = {notifyAdminEmail};
				String url=PersistenceHandler.getAccessURL();
				String emailMessage=I18NUserUtil.getMsg("java.organization.Bulk_Manage_Request_Raised");
				emailMessage = I18NUserUtil.getMsg("java.EditUser.Hi_uName",PMPUtils.getUserAuditName(notifyAdminId))+"<br>"+emailMessage;
				emailMessage=emailMessage+" "+I18NUserUtil.getMsg("java.PersistenceHandler.BRBRClick_a_hrefurl_",url,I18NUserUtil.getMsg("java.organization.Manage_Request_Mail_Accept_Reject"));
				if ( toAddress != null )
					ClientUtil.sendMail( toAddress, I18NUserUtil.getMsg("java.organization.Manage_Request_Raised"), emailMessage, null, "text/html;charset=UTF-8" );
			}
			isSuccess = true;
			resultMessage = I18NUserUtil.getMsg("java.users_orgnManage_requestRaised_successfully");
    	}catch(Exception ex){
    		ex.printStackTrace();
    		logger.log(Level.SEVERE, "Exception while changing the mobile access persmission for the users",ex);
			resultMessage = I18NUserUtil.getMsg("java.users_orgnManage_Error_while_request");
			isSuccess = false;
    	}
        return WebViewAPI.sendResponse(request, response, isSuccess, resultMessage, null);
    }

}
