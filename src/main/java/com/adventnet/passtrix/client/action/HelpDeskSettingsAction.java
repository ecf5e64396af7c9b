/*
 * Maps the rbutton choice to a help desk name, then either disables all help desk apps, approves
 * and enables Others, or configures a named desk through HelpDeskUtil, and replies through
 * WebViewAPI with the boolean outcome and a localized message.
 */
package com.adventnet.passtrix.client.action;

import com.adventnet.client.view.web.WebViewAPI;
import com.adventnet.passtrix.I18NUserUtil;
import com.adventnet.passtrix.client.util.ClientUtil;
import com.adventnet.passtrix.utils.HelpDeskUtil;
import com.zoho.mickeyclient.action.Action;
import com.zoho.mickeyclient.action.ActionContext;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/**
 * Saves the help desk integration form of HelpDeskIntegrate.jsp (HelpDeskSettings.do): the chosen help desk
 * (rbutton) with its URL and auth token, or none; the same settings HelpdeskAjaxResponse.jsp saves for
 * RequestType=HelpDeskIntegrate.
 */
public class HelpDeskSettingsAction extends Action {

	public void execute(ActionContext context, HttpServletRequest request, HttpServletResponse response) throws Exception {
		String userName = request.getUserPrincipal().getName();
		String ipAddress = ClientUtil.getRemoteHost(request.getRemoteAddr(), request);
		String choice = request.getParameter("rbutton");
		// Any value other than the five known keys, including a missing parameter, falls through
		// to "disabled", so an unrecognised submission takes the disable path.
		String helpdeskName = "sdpod".equals(choice) ? "SDPOD" : "sdpop".equals(choice) ? "SDPOP" : "sdpmsp".equals(choice) ? "SDPMSP"
			: "servicenow".equals(choice) ? "ServiceNow" : "others".equals(choice) ? "Others" : "disabled";
		boolean result = false;
		if (helpdeskName.equals("disabled")) {
			result = HelpDeskUtil.disableHelpDeskApps(userName, ipAddress);
		} else if (helpdeskName.equals("Others")) {
			// For Others the result is the approval check alone; enableHelpDeskApp runs only when
			// approved, and its outcome does not change the reply.
			result = HelpDeskUtil.isHelpDeskOthersImplApproved("Others");
			if (result) {
				HelpDeskUtil.enableHelpDeskApp(helpdeskName, userName, ipAddress);
			}
		} else {
			// Parameter names are built from the mapped name: for example, choice sdpod reads
			// SDPOD_HD_url and IS_AUTHTOKEN_AVAIL_SDPOD.
			String url = request.getParameter(helpdeskName + "_HD_url");
			// When the token is flagged as available, the overload without a token is called and
			// the _Auth_Token field is never read.
			if ("true".equals(request.getParameter("IS_AUTHTOKEN_AVAIL_" + helpdeskName))) {
				result = HelpDeskUtil.helpdeskConfigSetting(helpdeskName, url, userName, ipAddress);
			} else {
				result = HelpDeskUtil.helpdeskConfigSetting(helpdeskName, request.getParameter(helpdeskName + "_Auth_Token"), url, userName, ipAddress);
			}
		}
		// Any false result gives the retry message; on success the text depends only on whether
		// the disable path ran.
		String message = !result ? I18NUserUtil.getMsg("jsp.admin.HelpDeskIntegrate.Please_try_later")
			: I18NUserUtil.getMsg(helpdeskName.equals("disabled") ? "java.PciReportUtil.Disabled" : "java.PciReportUtil.Enabled");
		WebViewAPI.sendResponse(request, response, result, message, null);
	}
}
