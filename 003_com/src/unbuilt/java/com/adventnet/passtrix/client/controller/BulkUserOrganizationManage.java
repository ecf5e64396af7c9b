/*
 * Grants organization manage privileges in bulk. For each selected user who is not a CLI user, it
 * adds every chosen organization that the user does not already manage, then writes one user audit
 * entry that lists the organizations added for that user. If at least one privilege was added, one
 * HTML mail goes to the admin named in NotifyAdmin, with a link to the access URL. The reply is a
 * success with a fixed message, even when nothing was added. Any exception turns the reply into a
 * failure.
 */
package com.adventnet.passtrix.client.controller;

import com.adventnet.client.util.web.WebConstants;
import com.adventnet.client.view.web.DefaultViewController;
import com.adventnet.client.view.web.ViewContext;
import com.adventnet.client.view.web.WebViewAPI;
import com.adventnet.i18n.I18N;
import com.adventnet.passtrix.AuditConstants;
import com.adventnet.passtrix.MSPUtil;
import com.adventnet.passtrix.PMPUtils;
import com.adventnet.passtrix.PersistenceHandler;
import com.adventnet.passtrix.client.util.ClientUtil;
import com.adventnet.passtrix.organization.OrganizationUtil;
import com.adventnet.passtrix.utils.AuthorizationUtil;
import com.adventnet.passtrix.utils.I18NUtil;
import com.adventnet.passtrix.utils.PMPAPIUtils;

import java.util.ArrayList;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.ActionForward;

public class BulkUserOrganizationManage extends DefaultViewController implements WebConstants {
	
	private static Logger logger=Logger.getLogger(BulkUserOrganizationManage.class.getName());	

	@Override
	public ActionForward processEvent(ViewContext viewCtx, HttpServletRequest request, HttpServletResponse response, String eventType) throws Exception {
		boolean isSuccess = true;
		String resultMessage = "";
		try {
			Long loginUserId= PersistenceHandler.getUserId(request);
			String loginUser = request.getUserPrincipal().getName();
			String ipAddress = ClientUtil.getRemoteHost(request.getRemoteAddr(), request);
			String [] userIds = AuthorizationUtil.getParameterValues(request, "selectedUserIds");
			String[] orgIds = AuthorizationUtil.getParameterValues(request,"AccOrgs");
			String notifyAdmin = request.getParameter("NotifyAdmin");
			// Becomes true the first time any user gains any organization and never goes back to
			// false, so one request sends at most one mail no matter how many users changed.
			boolean notifyMail = false;
			
			// If either list is missing or empty, no grants are made and no mail is sent, but the
			// reply still reports success.
			if (userIds != null && userIds.length > 0 && orgIds != null && orgIds.length > 0) {
				ArrayList<Long> userIdsArray = new ArrayList<Long>();
				for (String userId : userIds) {
					if (MSPUtil.isValid(userId)) {
						try {
							// An id that fails to parse is logged at FINEST and skipped, so
							// ["5","x7"] becomes [5]; ids rejected by isValid are dropped without
							// any log.
							userIdsArray.add(Long.valueOf(Long.parseLong(userId)));
						} catch(NumberFormatException nfe) {
							logger.log(Level.FINEST, nfe.getMessage());
						}
					}
				}
				
				Long orgId = null;
				Long userId = null;
				
				int usersCount = userIdsArray.size();
				int orgCount = orgIds.length;
				
				for (int i = 0; i < usersCount; i++) {
					// Reset for each user, so each audit entry names only the organizations newly
					// added to that user.
					String addedOrgs = "";
					userId = userIdsArray.get(i);
					boolean isCliUser = PMPAPIUtils.isCliUserExists(userId.longValue());
					String uName = PMPUtils.getUserName(userId);
					// CLI users are skipped completely: they get no privileges and no audit entry.
					if (!isCliUser) {
						for (int j = 0; j < orgCount; j++) {
							// Organization ids are parsed with no check. A non-numeric one throws
							// into the catch below, and grants already made earlier in this
							// request stay in place.
							orgId = Long.valueOf(orgIds[j]);
							// Organizations the user already manages are skipped, so sending the
							// request again adds nothing twice and does not list them in the
							// audit.
							if (!OrganizationUtil.isUserManagingOrg(userId, orgId)) {
								notifyMail = true;
								OrganizationUtil.addOrgprivilegesForUser(userId, orgId, loginUserId);
								String orgName = OrganizationUtil.getInstance().getOrgLoginUrl(orgId);
								// Joins names with " , ": the first added org gives "a", the
								// second gives "a , b".
								addedOrgs = MSPUtil.isValid(addedOrgs) ? addedOrgs + " , " + orgName : orgName;
							}
						}
						
						// The audit entry is written only when this user actually gained at least
						// one organization.
						if (MSPUtil.isValid(addedOrgs)) {
							String reason = I18NUtil.getMsg("java.user.organization.Manage_Permission_Added_Reason")+" "+addedOrgs;
							PersistenceHandler.userAudit(uName, loginUser, ipAddress,AuditConstants.managePermissionAdded, reason );
						}
					}
				}
			}
			
			if (notifyMail) {
				// NotifyAdmin is read as a user id only at this point, that is, only when a mail
				// is due.
				Long notifyAdminId=Long.valueOf(notifyAdmin);
				String notifyAdminEmail = PersistenceHandler.getEmail(notifyAdminId);
				String[] toAddress = { notifyAdminEmail };
				String url = PersistenceHandler.getAccessURL();
				String emailMessage = I18N.getMsg("java.organization.Bulk_Manage_Request_Raised", new Object[0]);
				// The greeting with the admin's audit name goes before the body, separated by a
				// line break.
				emailMessage = I18N.getMsg("java.EditUser.Hi_uName", new Object[] {PMPUtils.getUserAuditName(notifyAdminId)})+"<br>"+ emailMessage;
				emailMessage = emailMessage+" "+ I18N.getMsg("java.PersistenceHandler.BRBRClick_a_hrefurl_", new Object[]{url, I18N.getMsg("java.organization.Manage_Request_Mail_Accept_Reject", new Object[0])});
				if (toAddress != null) {
					// The mail is sent as UTF-8 HTML so that the greeting break and the link
					// render.
					ClientUtil.sendMail(toAddress, I18N.getMsg("java.organization.Manage_Request_Raised", new Object[0]), emailMessage, null, "text/html;charset=UTF-8");
				}			
			}
			
			isSuccess = true;
			resultMessage = I18N.getMsg("java.users_orgnManage_requestRaised_successfully", new Object[0]);
		} catch (Exception ex) {
			ex.printStackTrace();
			logger.log(Level.SEVERE, "Exception while changing the mobile access persmission for the users", ex);
			resultMessage = I18N.getMsg("java.users_orgnManage_Error_while_request", new Object[0]);
			isSuccess = false;
		}

		return WebViewAPI.sendResponse(request, response, isSuccess, resultMessage, null);
	}
}
