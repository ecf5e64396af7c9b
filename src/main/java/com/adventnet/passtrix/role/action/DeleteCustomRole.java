/*
 * Handles a request to delete one custom role, moving its users to a replacement role and auditing
 * each step. The default role is refused up front with an access-forbidden audit.
 * RoleUtil.deleteRoles does the deletion and returns a JSON object. Its RESULT, MESSAGE,
 * OPERATEDLIST and USERLIST entries decide which audits are written and which response is sent.
 */
package com.adventnet.passtrix.role.action;

import com.adventnet.client.util.web.WebConstants;
import com.adventnet.client.view.web.DefaultViewController;
import com.adventnet.client.view.web.ViewContext;
import com.adventnet.client.view.web.WebViewAPI;
import com.adventnet.passtrix.AuditConstants;
import com.adventnet.passtrix.I18NUserUtil;
import com.adventnet.passtrix.PersistenceHandler;
import com.adventnet.passtrix.client.action.DeletePasswordRule;
import com.adventnet.passtrix.client.util.ClientUtil;
import com.adventnet.passtrix.role.util.RoleUtil;
import com.adventnet.passtrix.utils.I18NUtil;
import com.zoho.mickeyclient.action.ActionForward;

import java.util.List;
import java.util.Map;
import java.util.logging.Logger;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.json.simple.JSONObject;

public class DeleteCustomRole extends DefaultViewController implements
		WebConstants {
	private static Logger log = Logger.getLogger(DeletePasswordRule.class
			.getName());

	@Override
	public ActionForward processViewEvent(ViewContext viewCtx,
			HttpServletRequest request, HttpServletResponse response,
			String eventType) throws Exception {
		// newRoleId stays null when the parameter is absent and is passed on as is. A non-numeric
		// value throws NumberFormatException out of the method, as does a missing or non-numeric
		// ROLEID.
		String newRoleIdStr = request.getParameter("newRoleId");
		Long newRoleId = newRoleIdStr == null ? null : Long
				.parseLong(newRoleIdStr);
		String roleId = request.getParameter("ROLEID");
		long roleIdLong = Long.parseLong(roleId);
		String userName = request.getUserPrincipal().getName();
		String ipAddress = ClientUtil.getRemoteHost(request);
		String reason = null;
		// The default role is refused before anything is read or deleted.
		if (RoleUtil.isRoleDefaultRole(roleIdLong)) {
			reason = I18NUtil.getMsg("jsp.role.cannot_edit_default_role");
			PersistenceHandler.userAudit(I18NUserUtil
					.getMsg("java.CustomImportResourcesAction.Not_Applicable"),
					userName, ipAddress, AuditConstants.accessForbidden, reason);
			return WebViewAPI.sendResponse(request, response, false, reason,
					null);
		}
		// The old name is read before deletion because the per-user audits below still need it
		// after the role is gone.
		String oldRoleName = RoleUtil.getUserRoleDisplayName(roleIdLong);
		JSONObject json = RoleUtil.deleteRoles(roleIdLong, newRoleId);
		List<String> deletedRoles=(List<String>) json.get("OPERATEDLIST");
		reason = (String) json.get("MESSAGE");
		if ("FAILURE".equals(json.get("RESULT"))) {
			// MESSAGE holds a resource key; when it is null or empty, the fixed audit constant is
			// used as the reason instead.
			if (reason != null && !reason.equals("")) {
				reason = I18NUtil.getMsg(reason);
			} else {
				reason = AuditConstants.roleDeletionFailed;
			}
		
			// One failure audit is written per role in OPERATEDLIST; with no list, only the
			// failure response is sent.
			if (deletedRoles != null) {
				for (String roleName : deletedRoles) {
					PersistenceHandler.userAudit(I18NUserUtil.getMsg(
							"java.role.audit.Role_colon", roleName), userName,
							ipAddress, AuditConstants.roleDeletionFailed, reason);
				}
			}
			return WebViewAPI.sendResponse(request, response, false, reason,
					null);
		}
		if (reason != null && !reason.equals("")) {
			reason = I18NUtil.getMsg(reason);
		} else {
			reason = AuditConstants.roleDeleted;
		}
		Map<Long, String[]> userMap = (Map<Long, String[]>) json
				.get("USERLIST");
		String newRoleName = RoleUtil.getUserRoleDisplayName(newRoleId);
		// The first element of each USERLIST array names the user in the role-change audit, which
		// records the move from the old role name to the new one.
		for (String[] user : userMap.values()) {
			PersistenceHandler.userAudit(user[0], userName, ipAddress,
					AuditConstants.roleChanged, I18NUtil.getMsg(
							I18NUtil.getDefaultResourceBundle(),
							"java.PersistenceHandler.Role_changed_from_oldRole_to",
							new String[] { oldRoleName, newRoleName }));
		}
		if(deletedRoles!=null){
			for (String roleName : deletedRoles) {
				PersistenceHandler.userAudit(I18NUserUtil.getMsg(
						"java.role.audit.Role_colon", roleName), userName,
						ipAddress, AuditConstants.roleDeleted, reason);
			}
		}
		// The success response uses a fixed message; the translated reason goes only to the
		// audits.
		return WebViewAPI.sendResponse(request, response, true, I18NUserUtil
				.getMsg("java.role.roles_deleted"), null);
	}
}
