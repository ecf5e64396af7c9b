/*
 * Handles a request to delete a custom role. It refuses the default role, then asks
 * RoleUtil.deleteRoles to remove the role and, optionally, move its users to another role. From
 * the JSON result it writes audit entries and returns a success or failure response. The role's
 * display name is fetched before deletion so the per-user reassignment audits can still name it.
 */
package com.adventnet.passtrix.role.action;

import com.adventnet.client.util.web.WebConstants;
import com.adventnet.client.view.web.DefaultViewController;
import com.adventnet.client.view.web.ViewContext;
import com.adventnet.client.view.web.WebViewAPI;
import com.adventnet.i18n.I18N;
import com.adventnet.passtrix.AuditConstants;
import com.adventnet.passtrix.PersistenceHandler;
import com.adventnet.passtrix.client.action.DeletePasswordRule;
import com.adventnet.passtrix.client.util.ClientUtil;
import com.adventnet.passtrix.role.util.RoleUtil;
import com.adventnet.passtrix.utils.I18NUtil;

import java.util.List;
import java.util.Map;
import java.util.logging.Logger;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.ActionForward;
import org.json.simple.JSONObject;

public class DeleteCustomRole extends DefaultViewController implements WebConstants{
	private static Logger log = Logger.getLogger(DeletePasswordRule.class.getName());
	@Override
	public ActionForward processEvent(ViewContext viewCtx, HttpServletRequest request, HttpServletResponse response, String eventType) throws Exception 
	{
		String newRoleIdStr = request.getParameter("newRoleId");
		// newRoleId is optional: when the parameter is absent it stays null and is passed on as
		// such, while a non-numeric value throws NumberFormatException.
		Long newRoleId = newRoleIdStr == null ? null : Long.valueOf(Long.parseLong(newRoleIdStr));
		String roleId = request.getParameter("ROLEID");
		// ROLEID is required: a missing or non-numeric value makes parseLong throw before anything
		// is changed.
		long roleIdLong = Long.parseLong(roleId);
		String userName = request.getUserPrincipal().getName();
		String ipAddress = ClientUtil.getRemoteHost(request);
		
		String reason = null;
		
		// The default role is refused outright with an access-forbidden audit entry and a failure
		// response, so deleteRoles is never reached for it.
		if(RoleUtil.isRoleDefaultRole(roleIdLong)){
			reason = I18NUtil.getMsg("jsp.role.cannot_edit_default_role");
			PersistenceHandler.userAudit(I18N.getMsg("java.CustomImportResourcesAction.Not_Applicable"), userName, ipAddress,AuditConstants.accessForbidden,reason);
			return WebViewAPI.sendResponse(request, response, false, reason, null);
		}
		
		// Read before deletion, since the reassignment audits below need the old name after the
		// role is gone.
		String oldRoleName = RoleUtil.getUserRoleDisplayName(Long.valueOf(roleIdLong));
		JSONObject json = RoleUtil.deleteRoles(roleIdLong, newRoleId);
		List<String> deletedRoles = (List<String>)json.get("OPERATEDLIST");
		reason = (String) json.get("MESSAGE");
		
		// On failure, MESSAGE is treated as an i18n key, with the roleDeletionFailed text used
		// when it is blank; every role listed in OPERATEDLIST gets a failure audit.
		if("FAILURE".equals(json.get("RESULT"))){
			if(reason==null || reason.equals("")) {
			    reason = AuditConstants.roleDeletionFailed;
			}else {
			    reason = I18NUtil.getMsg(reason);
			}
			if(deletedRoles != null)
			for (String roleName : deletedRoles)
			{
				PersistenceHandler.userAudit(I18N.getMsg("java.role.audit.Role_colon",roleName), userName, ipAddress,AuditConstants.roleDeletionFailed,reason);
			}
			return WebViewAPI.sendResponse(request, response, false, reason, null);
		}	
		
		if(reason==null || reason.equals("")) {
		    reason = AuditConstants.roleDeleted;
		}else {
		    reason = I18NUtil.getMsg(reason);
		}
		
		// On success USERLIST is used without a null check, so deleteRoles must return it; the
		// first element of each value is the audited resource name.
		@SuppressWarnings("unchecked")
		Map<Long,String[]> userMap = (Map<Long,String[]>)json.get("USERLIST");
		String newRoleName = RoleUtil.getUserRoleDisplayName(newRoleId);
		for(String[] user : userMap.values())
		{
			// Writes one roleChanged entry per user in USERLIST, with the old and new role display
			// names filled into the message.
			PersistenceHandler.userAudit(user[0], userName, ipAddress,AuditConstants.roleChanged,I18NUtil.getMsg(I18NUtil.getDefaultResourceBundle(),"java.PersistenceHandler.Role_changed_from_oldRole_to", new String[]{oldRoleName,newRoleName}));
		}

		if(deletedRoles != null)
		for (String roleName : deletedRoles)
		{
			PersistenceHandler.userAudit(I18N.getMsg("java.role.audit.Role_colon",roleName), userName, ipAddress,AuditConstants.roleDeleted,reason);
		}
		// On success the client always receives the fixed roles_deleted message, while the
		// computed reason goes only to the audit log.
		return WebViewAPI.sendResponse(request, response, true, I18N.getMsg("java.role.roles_deleted"), null);
    }
	
}
