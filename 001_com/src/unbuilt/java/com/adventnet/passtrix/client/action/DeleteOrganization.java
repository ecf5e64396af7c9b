/*
 * Turns each selected "ORGANIZATIONID" into a DeleteOrganizationRequest and calls createRequest on
 * it, so the deletion goes through that request object rather than removing rows here. The ids are
 * first converted to Longs by PMPUtils.getValidLongArrayFromStringArray. After all requests are
 * created, a fixed localized message is sent. A failed organization audit is written, and a
 * failure response attempted, only if sending that first response throws.
 */
package com.adventnet.passtrix.client.action;

import com.adventnet.client.view.web.WebViewAPI;
import com.adventnet.passtrix.AuditConstants;
import com.adventnet.passtrix.I18NUserUtil;
import com.adventnet.passtrix.PMPUtils;
import com.adventnet.passtrix.PersistenceHandler;
import com.adventnet.passtrix.client.util.ClientUtil;
import com.adventnet.passtrix.security.AuthorizationUtil;
import com.adventnet.passtrix.workflow.approval.impl.DeleteOrganizationRequest;
import com.zoho.mickeyclient.action.Action;
import com.zoho.mickeyclient.action.ActionContext;

import java.util.logging.Logger;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class DeleteOrganization extends Action {

	private final Logger out = Logger.getLogger(DeleteOrganization.class
			.getName());

	public void execute(ActionContext context, HttpServletRequest request,
			HttpServletResponse response) throws Exception {
		String loginUser = request.getUserPrincipal().getName();
		String ipAddress = ClientUtil.getRemoteHost(request);
		String[] organizationIdStrings = AuthorizationUtil.getParameterValues(
				request, "ORGANIZATIONID");
		Long[] organizationId = PMPUtils
				.getValidLongArrayFromStringArray(organizationIdStrings);
		// One request is created per id, and each is tagged with the user id of the logged-in
		// user.
		for (Long orgId : organizationId) {
			new DeleteOrganizationRequest(orgId,
					PersistenceHandler.getUserId(loginUser)).createRequest();
		}
		String orgNames = "";
		String message = "";
		try {
			message = I18NUserUtil.getMsg("java.GeneralTransformer.MSP_Organization_cannot_deleted");
			WebViewAPI.sendResponse(request, response, true, message, null);
		} catch (Exception e) {
			// orgNames is still empty here, so this audit row carries no organization names.
			message = AuditConstants.deleteOrganizationFailed;
			PersistenceHandler.organizationAudit(orgNames, loginUser,
					ipAddress, message, "N/A");
			e.printStackTrace();
			WebViewAPI.sendResponse(request, response, false, message, null);
		}
	}
}
