/*
 * Creates a new client organisation from a submitted form. processEvent first rejects the whole
 * request if any parameter value trips the XSS list checks. It then checks that the name is
 * unused, that the licence allows another organisation, and that the login URL is free and well
 * formed. Only then does it call OrganizationUtil.addOrganization. On success it runs
 * post-processing, grants the chosen account manager approved privileges, sends the welcome mail
 * and audits the result; every failure is audited with a reason and answered with success false.
 * updateViewModel points the MainDAC area at PassTrixAdmin.
 */
package com.adventnet.passtrix.client.action;

import com.adventnet.client.util.web.WebConstants;
import com.adventnet.client.view.dynamiccontentarea.web.DynamicContentAreaAPI;
import com.adventnet.client.view.web.DefaultViewController;
import com.adventnet.client.view.web.ViewContext;
import com.adventnet.client.view.web.WebViewAPI;
import com.adventnet.i18n.I18N;
import com.adventnet.passtrix.AuditConstants;
import com.adventnet.passtrix.PersistenceHandler;
import com.adventnet.passtrix.client.util.ClientUtil;
import com.adventnet.passtrix.organization.OrganizationUtil;
import com.adventnet.passtrix.utils.I18NUtil;

import java.util.Enumeration;
import java.util.logging.Logger;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.ActionForward;

public class AddOrganization extends DefaultViewController implements
		WebConstants {

	private Logger log = Logger.getLogger(AddOrganization.class.getName());

	public void updateViewModel(ViewContext viewCtx) throws Exception {
		HttpServletRequest request = viewCtx.getRequest();
		log.finest("UpdateViewModel Called ");
		DynamicContentAreaAPI.updateDynamicContentArea(request,
				"PassTrixAdmin", null, "MainDAC", null, false, false);

	}

	@Override
	public ActionForward processEvent(ViewContext viewCtx,
			HttpServletRequest request, HttpServletResponse response,
			String eventType) throws Exception {

		// The name goes into audit entries; the numeric id is passed as the granting user in
		// post-processing and privilege assignment.
		String loginUser = request.getUserPrincipal().getName();
		Long loginUserId = PersistenceHandler.getUserId(request);
		String ipAddress = ClientUtil.getRemoteHost(request.getRemoteAddr(),
				request);

		Enumeration reqParamNames = request.getParameterNames();

		// Every parameter is checked; the first offending value is audited and the request
		// forwards to CSSError.jsp without creating anything.
		while (reqParamNames.hasMoreElements()) {
			String reqName = (String) reqParamNames.nextElement();
			if (reqName == null)
				continue;
			String reqVal = request.getParameter(reqName);

			boolean xssWhiteListError = false;
			boolean xssBlackListError = false;
			if (reqVal != null) {
				xssWhiteListError = ClientUtil.isWhiteListed(reqVal);
				xssBlackListError = ClientUtil.isBlackListed(reqVal);
			}
			if (!(xssWhiteListError || xssBlackListError))
				continue;
			PersistenceHandler.userAudit(I18N.getMsg("java.CustomImportResourcesAction.Not_Applicable"),
					loginUser, ipAddress, AuditConstants.harmfulContentEntered,
					I18NUtil.getMsg("java.AddAccountAction.PMP_detected_harmful_content_in") + reqVal);
			ActionForward acFW = new ActionForward("/jsp/CSSError.jsp");
			return acFW;
		}

		Long newOrgId = null;
		String resultMessage = null;
		// These reads sit outside the try block, so a missing orgname or orgLoginUrl, or a
		// non-numeric contactname, throws out of processEvent instead of reaching the catch below.
		String organizationName = request.getParameter("orgname").trim();
		String orgLoginUrl = request.getParameter("orgLoginUrl").trim();
		Long accMgrId = Long.valueOf(request.getParameter("contactname"));

		try {

			String dept = request.getParameter("dept");
			String location = request.getParameter("location");
			String city = request.getParameter("city");
			String state = request.getParameter("state");
			String country = request.getParameter("country");
			String zipcode = request.getParameter("zipcode");

			boolean isOrgExists = OrganizationUtil
					.isOrganizationExists(organizationName);
			boolean isOgrLicenceCheckValid = OrganizationUtil
					.organizationLicenseCheck();

			boolean isOrgLoginUrlAvailable = OrganizationUtil
					.isOrgLoginUrlAvailable(orgLoginUrl);
			// Length must be 2 to 25. The pattern describes a name that starts and ends with a
			// letter or digit and has underscores only inside, for example "acme_corp"; "a"
			// already fails on length.
			boolean isValidOrgLoginUrl = (orgLoginUrl.length() >= 2)
					&& orgLoginUrl.length() <= 25
					&& ClientUtil
							.validateInput(
									"[A-Za-z0-9][A-Za-z0-9_]*[A-Za-z0-9]$",
									orgLoginUrl);

			// All four checks must pass before anything is stored.
			if (!isOrgExists && isOgrLicenceCheckValid
					&& isOrgLoginUrlAvailable && isValidOrgLoginUrl) {

				newOrgId = OrganizationUtil.getInstance().addOrganization(
						organizationName, orgLoginUrl, accMgrId, dept,
						location, city, state, country, zipcode);

				// A null id from addOrganization is handled as a failure by the block below.
				if (newOrgId != null) {
					log.info("# Client Organization Added # : "
							+ organizationName);
					String orgName = OrganizationUtil.getInstance()
							.getOrganizationName(newOrgId);
					// The message returned by post-processing becomes the success message sent at
					// the end.
					resultMessage = OrganizationUtil.getInstance()
							.doPostProcessingForNewOrg(newOrgId, loginUserId,
									orgName);
					if (accMgrId != null) {
						OrganizationUtil.addOrgprivilegesForUser(accMgrId,
								newOrgId, loginUserId, "APPROVED");

						OrganizationUtil.sendOrgWelcomeMail(organizationName,
								accMgrId, false);
					}

					PersistenceHandler.organizationAudit(organizationName,
							loginUser, ipAddress,
							AuditConstants.addOrganizationSuccess, "N/A");
				}
			}
			// The reason names the first failing check in order. For example, a taken name and a
			// bad URL report only the name; if every check passed but no id came back, the reason
			// stays "N/A".
			if (newOrgId == null) {
				String reason = "N/A";
				if (isOrgExists)
					reason = I18N.getMsg("js.Utils.OrganizationName");
				else if (!isOgrLicenceCheckValid)
					reason = I18N.getMsg("java.organization.count_Exceeds");
				else if (!isOrgLoginUrlAvailable)
					reason = I18N.getMsg("jsp.admin.Org_Url_Already_in_Use");
				else if (!isValidOrgLoginUrl)
					reason = I18N.getMsg("jsp.admin.organizations.CreateOrganization.Please_Enter_ValidUrl");
				resultMessage = AuditConstants.addOrganizationFailed;
				PersistenceHandler.organizationAudit(organizationName,
						loginUser, ipAddress, resultMessage, reason);
				return WebViewAPI.sendResponse(request, response, false,
						I18N.getMsg("java.organization.unableToAdd", new Object[] { organizationName }), null);
			}
		} catch (Exception e) {
			// An exception from here is logged and answered with success false and this message.
			resultMessage = I18N.getMsg("java.organization.Add_Organization_Fail_Message");
			log.finest("DEBUG - PRINT : EXCEPTION in processEvent");
			e.printStackTrace();
			return WebViewAPI.sendResponse(request, response, false, resultMessage, null);
		}
		// Reached only when an organisation was added, carrying the post-processing message.
		return WebViewAPI.sendResponse(request, response, true, resultMessage,
				null);
	}
}
