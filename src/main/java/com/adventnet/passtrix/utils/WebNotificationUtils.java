/*
 * Builds the JSON the web client polls for its notification bar: a one-element array whose object
 * holds the session timeout and HTML for the message board, super administrator and alarm icons
 * and their panels. getNotificationContent throttles each user through userLastPing, then gathers
 * counts only for features whose roles the user holds. Each count is compared with that user's and
 * organization's baseline in the Ptrx_WebNotification row read by getPreviousValues; a higher
 * count, or no row, adds a badge. The updatePreviousValues overloads write baselines back, and
 * updateMsgBoardStatus and updateImportedUserDeletion set one flag on every row.
 */
package com.adventnet.passtrix.utils;

import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.iam.xss.IAMEncoder;
import com.adventnet.passtrix.AccessControlUtils;
import com.adventnet.passtrix.AccessPolicyUtil;
import com.adventnet.passtrix.AgentPasswordResetHandler;
import com.adventnet.passtrix.I18NUserUtil;
import com.adventnet.passtrix.MSPUtil;
import com.adventnet.passtrix.PMPNotificationUtils;
import com.adventnet.passtrix.PMPUtils;
import com.adventnet.passtrix.PersistenceHandler;
import com.adventnet.passtrix.ResourceUtils;
import com.adventnet.passtrix.client.util.ClientUtil;
import com.adventnet.passtrix.client.util.RecordingAutoLogonUtil;
import com.adventnet.passtrix.edition.FeatureEditionMapper;
import com.adventnet.passtrix.passwordpolicy.PasswordPolicyUtil;
import com.adventnet.passtrix.pki.mapping.util.PKIDataIntegrationUtil;
import com.adventnet.passtrix.remote.utils.PasswordResetUtil;
import com.adventnet.passtrix.role.Roles;
import com.adventnet.passtrix.role.util.RoleUtil;
import com.adventnet.passtrix.workflow.approval.util.RequestTypeUtil;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.concurrent.ConcurrentHashMap;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.servlet.http.HttpServletRequest;

import org.json.JSONArray;
import org.json.JSONObject;

public class WebNotificationUtils {

	/**
	 * Only getPreviousValues logs through this, and only at INFO level when reading the stored row
	 * fails.
	 */
	private static Logger log = Logger
			.getLogger(WebNotificationUtils.class.getName());

	/**
	 * Maps a user id to the time, in milliseconds, of that user's last poll that got full content.
	 * It lives only in this JVM and is shared by all request threads, hence the concurrent map;
	 * nothing in this class removes entries, so it holds one entry per user who has polled.
	 */
	private static Map<Long, Long> userLastPing = new ConcurrentHashMap<>();
	/**
	 * Maps an icon type to the feature role names, any one of which lets a user see that icon. It
	 * is filled once in the static block and only read afterwards, so a plain HashMap is enough
	 * for concurrent readers.
	 */
	private static Map<String, List<String>> iconVsFeatureRoles = new HashMap<String, List<String>>(4);

	static {
		// Users holding any of these roles get the SUPERADMIN_STATUS icon and, when super admins
		// exist, the SUPER_ADMIN_MESSAGE panel.
		iconVsFeatureRoles.put("SUPER_ADMIN", Arrays.asList(new String[] {
				Roles.FeatureRole.get("Audit").roleName,
				Roles.FeatureRole.get("Report_Utils").roleName,
				Roles.FeatureRole.get("Resource").roleName,
				Roles.FeatureRole.get("ResourceGroup").roleName,
				Roles.FeatureRole.get("User").roleName }));

		// Users holding none of these roles get a response that stops after the super admin
		// section, with no PASSWORD_ALERTS keys at all.
		iconVsFeatureRoles.put("ALARM", Arrays.asList(new String[] {
				Roles.FeatureRole.get("Report_Utils").roleName,
				Roles.FeatureRole.get("RemoteSessionJoin").roleName,
				Roles.FeatureRole.get("AccessControl_Authorize").roleName,
				Roles.FeatureRole.get("SSLCertificate").roleName,
				Roles.FeatureRole.get("HelpDeskIntegration").roleName,
				Roles.FeatureRole.get("RoleCustomization").roleName,
				Roles.FeatureRole.get("MSPOrg_Approve").roleName }));
	}

	/**
	 * Returns true at the first listed role the request's user is in. An icon type with no entry
	 * yields an empty list and so false; for example "ALARM" with a user who only has the
	 * SSLCertificate role gives true.
	 */
	public static boolean isNotifyIconAllowed(String iconType,
			HttpServletRequest request) {
		for (String featureRole : iconVsFeatureRoles.getOrDefault(iconType,
				Collections.emptyList())) {
			if (request.isUserInRole(featureRole)) {
				return true;
			}
		}
		return false;
	}

	/**
	 * Builds the poll response for the requesting user. Every return path serializes the same
	 * one-object array, so the client always gets SESSION_TIMEOUT; other keys appear only when
	 * their feature applies, and many branches also write baselines to the stored row as a side
	 * effect.
	 */
	public static String getNotificationContent(HttpServletRequest request)
			throws Exception {
		// The id keys both the throttle map and the stored row; later code unboxes it with
		// longValue, so a null id fails with NullPointerException.
		Long userId = PersistenceHandler.getUserId(request);
		JSONObject n_json = new JSONObject();
		JSONArray n_array = new JSONArray();
		// Put first so that even a throttled response carries the session timeout.
		int status = PMPUtils.getSessionTimeOut();
		n_json.put("SESSION_TIMEOUT", status);
		// The property defaults to 30 seconds. A value that is not a whole number makes parseInt
		// throw NumberFormatException out of this method.
		String webNotifySeconds = System.getProperty("web.notify", "30");
		if (webNotifySeconds != null) {
			// Polls arriving faster than the configured interval (minimum 10 seconds) only get the session timeout
			int interval = Integer.parseInt(webNotifySeconds);
			// Clamps the interval to at least 10 seconds: web.notify=5 gives 10, so 10000 ms
			// below.
			if (interval < 10) {
				interval = 10;
			}
			// The product is computed in int before widening to long, which stays exact for
			// intervals up to 2147483 seconds.
			long intervalMilliSeconds = interval * 1000;
			Long lastPing = userLastPing.get(userId);
			// A user's first poll only records the time and goes on to build full content.
			if (lastPing == null) {
				userLastPing.put(userId, System.currentTimeMillis());
			} else {
				long currentTime = System.currentTimeMillis();
				// With a 30 second interval, a poll 12000 ms after the last full one gives 12000 <
				// 30000 and returns early. The stored time is not refreshed on this path, so the
				// window counts from the last full response, not the last poll.
				if (currentTime - lastPing.longValue() < intervalMilliSeconds) {
					n_array.put(n_json);
					// The Java literal "\\\\" is two backslash characters, so every such pair is
					// removed from the serialized JSON text before it is returned.
					return n_array.toString().replace("\\\\", "");
				}
				// Recording the time before the expensive work below means a second poll that
				// arrives while this one runs is throttled.
				userLastPing.put(userId, Long.valueOf(currentTime));
			}
		}
		// OFFLINE_CONTENT is added only for users with either export role and only once an offline
		// file has been exported for them.
		if ((request.isUserInRole(Roles.FeatureRole.get(
				"ExportPassword_EncrytedHTML").roleName))
				|| (request.isUserInRole(Roles.FeatureRole
						.get("ExportPassword_EncrytedHTML_Schedule").roleName))) {
			boolean isOfflineFileExported = PMPOfflineUtils
					.isOfflineFileExported(userId);
			if (isOfflineFileExported) {
				String offlineContent = PMPOfflineUtils.getOfflineFileStatus(
						userId, true);
				n_json.put("OFFLINE_CONTENT", offlineContent);
			}
		}
		// Null when the user has no stored row or the read failed. Every later test of the form
		// hash == null or hash.isEmpty() treats that case as everything being new.
		Map<String, Object> hash = getPreviousValues(userId.longValue());
		String statusMsg = null;
		// The casts and unboxing below expect days and hours as Integer and notifyAdmin and
		// isAlert as Boolean; a missing entry among these four throws NullPointerException.
		Properties msgProps = MessageBoardUtils.getMessageBoardDetails();
		String message = (String) msgProps.get("message");
		String users = (String) msgProps.get("userName");
		String timeStamp = (String) msgProps.get("timeStamp");
		int noOfDays = ((Integer) msgProps.get("days")).intValue();
		int hours = ((Integer) msgProps.get("hours")).intValue();
		boolean notifyAdmin = ((Boolean) msgProps.get("notifyAdmin"))
				.booleanValue();
		boolean isAlert = ((Boolean) msgProps.get("isAlert")).booleanValue();
		// The message is shown only when the alert flag is on, days or hours is nonzero, the text
		// is not blank, and either the user has the MessageBoard role or notifyAdmin is false. The
		// same test gates MSG_BOARD_CONTENT further down.
		if ((isAlert) && ((noOfDays != 0) || (hours != 0))
				&& (message != null) && (!"".equals(message.trim()))
				&& ((request.isUserInRole(Roles.FeatureRole.get("MessageBoard").roleName)) || (!notifyAdmin))) {
			// This branch runs only when a stored row exists and its MSGBOARD flag is false: a
			// plain icon. With no row, or MSGBOARD true, the else branch adds the badge span and
			// click handlers that pass the user id to updateMsgBoardStatus on the client.
			if ((hash != null) && (!hash.isEmpty())
					&& ((hash == null) || (hash.isEmpty())
							|| (!((Boolean) hash.get("MSGBOARD")).booleanValue()))) {
				statusMsg = "<div onmouseout=\"UnTip(this)\" onmouseover=\"Tip('"
						+ I18NUserUtil
								.getMsg("jsp.xmlhttp.AjaxResponse.Message")
						+ "',this,'bottom')\" style=\"height: 50px;\"><a id=\"message_board\" class=\"icon-mail noti\"></a></div>";
			} else {
				statusMsg = "<div onmouseout=\"UnTip(this)\" onmouseover=\"Tip('"
						+ I18NUserUtil
								.getMsg("jsp.xmlhttp.AjaxResponse.Message")
						+ "',this,'bottom')\" style=\"height: 50px;\"><a id=\"message_board\" class=\"icon-mail noti\" onClick=\"updateMsgBoardStatus("
						+ userId
						+ ");\"></a><span id=\"msg_span_id\" onClick=\"updateMsgBoardStatus("
						+ userId
						+ ");\" class=\"notcount icon-exclamentry-new\" \"=\"\" style=\"display:=\"></span></div>";
			}
		} else {
			// With no active message the icon is plain and carries the No_Message tooltip.
			statusMsg = "<div onmouseout=\"UnTip(this)\" onmouseover=\"Tip('"
					+ I18NUserUtil
							.getMsg("jsp.xmlhttp.AjaxResponse.No_Message")
					+ "',this,'bottom')\" style=\"height: 50px;\"><a class=\"icon-mail\"></a></div>";
		}
		n_json.put("MESSAGE_BOARD", statusMsg);
		// Builds MSG_BOARD_CONTENT, the panel text, under the same visibility rule as the icon.
		if ((isAlert) && ((noOfDays != 0) || (hours != 0))
				&& (message != null) && (!"".equals(message.trim()))
				&& ((request.isUserInRole(Roles.FeatureRole.get("MessageBoard").roleName)) || (!notifyAdmin))) {
			// The text is HTML-encoded before links are added, so its own characters cannot form
			// tags; only the anchors built below are markup.
			message = IAMEncoder.encodeHTML(message);
			if ((message != null) && (!message.trim().isEmpty())) {
				String[] mesLine = message.split("<br>");
				message = "";
				if (mesLine != null) {
					for (String element : mesLine) {
						String[] mes = element.split(" ");
						if (mes != null) {
							for (String me : mes) {
								if (ClientUtil.validateInput(
										"(?i)(http://|https://|ftp://|www\\.).*", me)) {
									message = message
											+ " <a href=\""
											+ me
											+ "\" target=\"blank\" style=\"color:#046AD8;text-decoration:underline;\">"
											+ me + "</a>";
								} else {
									message = message + " " + me;
								}
							}
						}
						message = message + "<br>";
					}
				}
			}
			// The timestamp and poster names are encoded here; the message was encoded above, so
			// it is spliced in as it stands.
			String html1 = "<div class=\"passwdAlertMenu\" style=\"margin:14px 0 0 0px;_margin:9px 0px 0px 0px;width:325px;right:0px;_width:295px;padding:7px 10px;\"><div class=\"tparr\" style=\"right:9px;_right:12px;\"></div><table  border=0 width=100% align=center cellpadding=0 cellspacing=0><tr><td height=25 align=left valign=top><span class=msg_alerts>"
					+ I18NUserUtil
							.getMsg("jsp.xmlhttp.AjaxResponse.Message_Alerts")
					+ "</span> <span class=msg_info> (";
			String html2 = ")</span></td></tr><tr><td align=left valign=top><div class=msg_content>";
			String html3 = "</div></td></tr><tr><td align=right valign=bottom class=msg_info>"
					+ I18NUserUtil
							.getMsg("jsp.xmlhttp.AjaxResponse.Posted_by")
					+ " <img class='icon_size_16' src=/themes/passtrix/images/admin.png align=absmiddle><font class='red_link'>";
			String html4 = "</font></td></tr></table></div><script>setNiceScroll('.passwdAlertMenu','10px',true,false,'300px');</script>";
			String finalMessage = html1 + IAMEncoder.encodeHTML(timeStamp)
					+ html2 + message + html3 + IAMEncoder.encodeHTML(users)
					+ html4;
			n_json.put("MSG_BOARD_CONTENT", finalMessage);
		}
		// Only users allowed the SUPER_ADMIN icon get SUPERADMIN_STATUS, which reuses statusMsg.
		if (isNotifyIconAllowed("SUPER_ADMIN", request)) {
			// Only the size of this list is used, as the super admin count.
			ArrayList superAdminList = PMPNotificationUtils
					.getSuperAdminUserIds(false);
			int sAdminCount = 0;
			if ((superAdminList != null) && (!superAdminList.isEmpty())) {
				sAdminCount = superAdminList.size();
				// -1 stands for no stored row, so any nonempty list counts as new.
				long oldValue = -1L;
				if ((hash != null) && (!hash.isEmpty())) {
					oldValue = ((Long) hash.get("SUPERADMIN_COUNT"))
							.longValue();
				}
				// Example: stored 1, now 2 gives a badge and click handlers that send 2 back. When
				// the count is not higher, the baseline is rewritten to the current count, so a
				// drop from 3 to 2 lowers it and a later return to 3 badges again.
				if (sAdminCount > oldValue) {
					statusMsg = "<div onmouseout=\"UnTip(this)\" onmouseover=\"Tip('"
							+ I18NUserUtil
									.getMsg(".index.Super_Administrator")
							+ "',this,'bottom')\" style=\"height: 50px;\"><a id=\"sa_alert\" class=\"webNotifyicon  icon-super-admin noti\" onClick=\"updateSuperAdminStatus("
							+ userId
							+ ","
							+ sAdminCount
							+ ");\"></a><span class=\"notcount icon-exclamentry-new\" \"=\"\" style=\"display:=\" onClick=\"updateSuperAdminStatus("
							+ userId
							+ ","
							+ sAdminCount
							+ ");\" id=\"super_span_id\"></span></div>";
				} else {
					statusMsg = "<div onmouseout=\"UnTip(this)\" onmouseover=\"Tip('"
							+ I18NUserUtil
									.getMsg(".index.Super_Administrator")
							+ "',this,'bottom')\" style=\"height: 50px;\"><a id=\"sa_alert\" class=\"webNotifyicon  icon-super-admin noti\"></a></div>";
					updatePreviousValues(userId.longValue(), "SUPERADMIN_COUNT",
							new Long(sAdminCount).longValue());
				}
				String titleText = I18NUserUtil
						.getMsg(".index.Super_Administrator_Alert");
				// The singular title is used when exactly one super admin exists.
				if (sAdminCount == 1) {
					titleText = I18NUserUtil
							.getMsg(".index.SuperAdmin_Number");
				}
				String superAdminAlertMsg = "<div class=\"passwdAlertMenu\" style=\"margin:14px 0 0 0px;_margin:9px 0px 0px 0px;width:230pxpx;right:0px;_width:245px;\"><div class=\"tparr\" style=\"right:10px;\"></div><div class=\"notification_text\" ><span class=\"hand icon-super-admin filled\" style=\"float: left;margin-top: 1px;margin-right: 7px;font-size: 16px;\"></span> "
						+ titleText
						+ " : "
						+ sAdminCount
						+ "</div></div>";
				n_json.put("SUPER_ADMIN_MESSAGE", superAdminAlertMsg);
			} else {
				// A null or empty list shows the no-super-admin icon and resets the stored count
				// to 0.
				statusMsg = "<div onmouseout=\"UnTip(this)\" onmouseover=\"Tip('"
						+ I18NUserUtil
								.getMsg(".index.No_Super_Administrator")
						+ "',this,'bottom')\" style=\"height: 50px;\"><a class=\"webNotifyicon  icon-super-admin\"></a></div>";
				updatePreviousValues(userId.longValue(), "SUPERADMIN_COUNT", 0L);
			}
			n_json.put("SUPERADMIN_STATUS", statusMsg);
		}
		// Without any ALARM role the response ends here and has no PASSWORD_ALERTS key; statusMsg
		// at this point only served SUPERADMIN_STATUS.
		if (!isNotifyIconAllowed("ALARM", request)) {
			n_array.put(n_json);
			return n_array.toString().replace("\\\\", "");
		}
		// Agent counts stay 0 unless the user has the PasswordReset_Remote role, so without it
		// agent rows never appear.
		int noOfPasswordChangeTriggered = 0;
		int noOfPasswordChangeCompleted = 0;
		int noOfPasswordVerifyTriggered = 0;
		int noOfPasswordVerifyCompleted = 0;
		if (request.isUserInRole(Roles.FeatureRole.get("PasswordReset_Remote").roleName)) {
			noOfPasswordChangeTriggered = AgentPasswordResetHandler
					.getNoOfAgentOperation(userId, "CHANGEPASSWORD", "NOT_STARTED");
			noOfPasswordChangeCompleted = AgentPasswordResetHandler
					.getNoOfAgentOperation(userId, "CHANGEPASSWORD", "SUCCESS");
			noOfPasswordVerifyTriggered = AgentPasswordResetHandler
					.getNoOfAgentOperation(userId, "VERIFYPASSWORD", "NOT_STARTED");
			noOfPasswordVerifyCompleted = AgentPasswordResetHandler
					.getNoOfAgentOperation(userId, "VERIFYPASSWORD", "SUCCESS");
		}
		// Each counter stays 0 unless the user holds the role checked for it below, so a feature
		// the user cannot use neither raises the alarm nor shows a row.
		int noOfNonCompliantCerts = 0;
		int noOfNonCompliantPasswords = 0;
		int noOfExpiredPasswords = 0;
		int noOfExpiredCertificates = 0;
		int noOfOutOfSyncPasswords = 0;
		int noOfPasswordRequests = 0;
		int noOfImportedUsersDisabled = 0;
		int noOfHelpDeskRequests = 0;
		int noOfOrgManageRequests = 0;
		int noOfOrgManageRequests_UG = 0;
		long noOfRoleRequests = 0L;
		long noOfAccessPolicyRequests = 0L;
		long noOfRoleCreateRequests = 0L;
		int unApprovedResetPlugins = 0;
		long noOfPki1024Keys = 0L;
		long noOfPkiExpiredCertificates = 0L;
		long noOfPkiCertsPrivateKeyAccessRequestedCount = 0L;
		long noOfDeletePlayRequest = 0L;
		long noOfDeleteChatRequest = 0L;
		int currentSess = 0;
		int noOfPasswordPolicyConflicts = 0;
		// Only the PENDING_DBRESOURCETYPE_CONF_COUNT key of this map is read here; its absence
		// counts as zero.
		HashMap<String, Integer> request_types = RequestTypeUtil
				.getRequestsCount(userId);
		// The three PKI counts below are fetched only when this is true.
		boolean isUserExists = PersistenceHandler.isUserExists();
		boolean isFeatureEnabled1 = request.isUserInRole(Roles.FeatureRole.get("RemoteSessionJoin").roleName);
		// Fetched whatever the user's roles. A nonzero value keeps the quiet branch from running,
		// but it adds a badge only for users with RemoteSessionJoin.
		currentSess = PMPNotificationUtils.getCurrentSession();
		if (request.isUserInRole(Roles.FeatureRole.get("MSPOrg_Approve").roleName)) {
			noOfOrgManageRequests = AccessControlUtils
					.getOrganizationRequestsForAdmin(userId.longValue());
			noOfOrgManageRequests_UG = AccessControlUtils
					.getUserGroupOrganizationRequestsForAdmin(userId.longValue());
		}
		if (request.isUserInRole(Roles.FeatureRole.get("AccessControl_Authorize").roleName)) {
			noOfPasswordRequests = AccessControlUtils
					.getAdminPasswordRequests(userId);
		}
		if (request.isUserInRole(Roles.FeatureRole.get("AccessPolicy_Authorize").roleName)) {
			noOfAccessPolicyRequests = AccessPolicyUtil
					.getAdminAccessPolicyCount(userId);
		}
		// With the ActiveDirectory role, the disabled-user count is fetched and the stored
		// imported-user flag on every row is set to whether it is nonzero, so one such user's poll
		// changes the flag all users see. The hash above was read before this update, so later
		// tests see the flag as stored before this poll.
		if ((noOfImportedUsersDisabled == 0)
				&& (request.isUserInRole(Roles.FeatureRole.get("ActiveDirectory").roleName))) {
			noOfImportedUsersDisabled = ActiveDirectoryUtil
					.getDisabledUsersCount();
			if (noOfImportedUsersDisabled != 0) {
				updateImportedUserDeletion(true);
			} else {
				updateImportedUserDeletion(false);
			}
		}
		if (request.isUserInRole(Roles.FeatureRole.get("HelpDeskIntegration").roleName)) {
			noOfHelpDeskRequests = HelpDeskUtil
					.getAdminHelpDeskAlerts(userId);
		}
		// Certificate counts are subtracted from the overall counts: an overall 10 non-compliant
		// with 3 certificates gives 7 passwords and 3 certificates; expiry is split the same way.
		if (request.isUserInRole(Roles.FeatureRole.get("Report_Utils").roleName)) {
			noOfNonCompliantCerts = PMPUtils.getNonCompliantCertificates();
			noOfNonCompliantPasswords = PMPUtils.getNonCompliantPasswords()
					- noOfNonCompliantCerts;
			noOfExpiredCertificates = ResourceUtils.getExpiredCertificatesCount();
			noOfExpiredPasswords = ResourceUtils.getExpiredPasswords()
					- noOfExpiredCertificates;
			noOfOutOfSyncPasswords = PMPNotificationUtils.getOutOfsyncPass();
		}
		if (request.isUserInRole(Roles.FeatureRole.get("RemoteSessionRecording_Delete").roleName)) {
			noOfDeleteChatRequest = RecordingAutoLogonUtil
					.getNoOfPendingRequestForDeleteSessionChat(userId);
			// -1 from these helpers is turned into 0 so it neither raises the alarm nor reaches a
			// stored baseline; the same mapping is applied to the role request counts below.
			if (noOfDeleteChatRequest == -1L) {
				noOfDeleteChatRequest = 0L;
			}
			noOfDeletePlayRequest = RecordingAutoLogonUtil
					.getNoOfPendingRequestForDeleteSessionPlay(userId);
			if (noOfDeletePlayRequest == -1L) {
				noOfDeletePlayRequest = 0L;
			}
		}
		// Role requests and reset plugins are counted only when ClientUtil.isSlave() is false.
		if ((request.isUserInRole(Roles.FeatureRole.get("RoleCustomization").roleName)) && (!ClientUtil.isSlave())) {
			noOfRoleRequests = RoleUtil
					.getRoleModificationRequestCountExcludeUser(userId);
			if (noOfRoleRequests == -1L) {
				noOfRoleRequests = 0L;
			}
			noOfRoleCreateRequests = RoleUtil
					.getRoleCreationRequestCountExcludeUser(userId);
			if (noOfRoleCreateRequests == -1L) {
				noOfRoleCreateRequests = 0L;
			}
		}
		if ((request.isUserInRole(Roles.FeatureRole.get("PasswordResetPlugin").roleName)) && (!ClientUtil.isSlave())) {
			unApprovedResetPlugins = PasswordResetUtil
					.getUnApprovedResetPlugin(userId);
		}
		// Short keys are counted only when the user exists, SSH is licensed, the user has the
		// SSHKey role and the SSH_ENABLED setting is on; expired PKI certificates below need the
		// SSL counterparts.
		if ((isUserExists)
				&& (FeatureEditionMapper.isSSHLicensed())
				&& (request.isUserInRole(Roles.FeatureRole.get("SSHKey").roleName))
				&& (PMPUtils.isSettingEnabled("SSH_ENABLED"))) {
			noOfPki1024Keys = PKIDataIntegrationUtil
					.getKeysCountOflength1024Api();
		}
		if ((isUserExists)
				&& (FeatureEditionMapper.isSSLLicensed())
				&& (request.isUserInRole(Roles.FeatureRole.get("SSLCertificate").roleName))
				&& (PMPUtils.isSettingEnabled("SSL_ENABLED"))) {
			noOfPkiExpiredCertificates = PKIDataIntegrationUtil
					.getExpiredCertCountApi();
		}
		// Unlike the expired certificate count, private key requests need no SSL_ENABLED setting.
		if ((isUserExists)
				&& (FeatureEditionMapper.isSSLLicensed())
				&& (request.isUserInRole(Roles.FeatureRole.get("SSLCertificate").roleName))) {
			noOfPkiCertsPrivateKeyAccessRequestedCount = PKIDataIntegrationUtil
					.getCertificatePrivateKeyPendingRequestsCountApi(userId);
		}
		if (request.isUserInRole(Roles.FeatureRole.get("PasswordPolicy").roleName)) {
			noOfPasswordPolicyConflicts = PasswordPolicyUtil
					.getNumberOfPolicyConflicts();
		}
		// When false, alert rows below are plain text with no links, click handlers or badge
		// spans.
		boolean isNotStandardEdition = Roles.FeatureRole.get("WebNotification")
				.isEditionSupported();
		// The quiet branch needs every count at zero, no stored imported-user flag (or no row), no
		// policy conflicts and no DB resource type request key. Any other case builds the alert
		// panel in the else branch.
		if ((noOfExpiredPasswords == 0)
				&& (noOfExpiredCertificates == 0)
				&& (noOfNonCompliantPasswords == 0)
				&& (noOfNonCompliantCerts == 0)
				&& (noOfOutOfSyncPasswords == 0)
				&& (noOfPasswordRequests == 0)
				&& (noOfAccessPolicyRequests == 0L)
				&& (noOfHelpDeskRequests == 0)
				&& (noOfPasswordChangeTriggered == 0)
				&& (noOfPasswordChangeCompleted == 0)
				&& (noOfPasswordVerifyTriggered == 0)
				&& (noOfPasswordVerifyCompleted == 0)
				&& (noOfOrgManageRequests == 0)
				&& (noOfOrgManageRequests_UG == 0)
				&& (currentSess == 0)
				&& (noOfRoleRequests == 0L)
				&& (noOfRoleCreateRequests == 0L)
				&& (unApprovedResetPlugins == 0)
				&& (noOfPki1024Keys == 0L)
				&& (noOfPkiExpiredCertificates == 0L)
				&& (noOfPkiCertsPrivateKeyAccessRequestedCount == 0L)
				&& (noOfDeleteChatRequest == 0L)
				&& (noOfDeletePlayRequest == 0L)
				&& ((hash == null) || (!((Boolean) hash
						.get("ISIMPORTEDUSERDELETED")).booleanValue()))
				&& (noOfPasswordPolicyConflicts == 0)
				&& (!request_types
						.containsKey("PENDING_DBRESOURCETYPE_CONF_COUNT"))) {
			statusMsg = "<div onmouseout=\"UnTip(this)\" onmouseover=\"Tip('"
					+ I18NUserUtil.getMsg("jsp.index.No_Notification")
					+ "',this,'bottom')\" style=\"height: 50px;\"><a class=\"webNotifyicon  icon-alarm\"></a></div>";
			// The only baseline written in the quiet branch: a stored pending request count of
			// exactly 1 is reset to the current 0.
			if ((request
					.isUserInRole(Roles.FeatureRole.get("AccessControl_Authorize").roleName))
					&& (noOfPasswordRequests == 0)
					&& (hash != null)
					&& (((Long) hash.get("PENDING_REQUESTS_COUNT"))
							.longValue() == 1L)) {
				updatePreviousValues(userId.longValue(),
						"PENDING_REQUESTS_COUNT", noOfPasswordRequests);
			}
		} else {
			// Badges the alarm when there is no stored row, any count exceeds its baseline, either
			// stored agent status flag is true, disabled users exist, sessions are active for a
			// RemoteSessionJoin user, policy conflicts exist, or DB resource type requests rose.
			// Expired passwords and certificates are each compared with the stored EXPIRY_COUNT,
			// which holds their sum: stored 4 and 5 expired passwords badges.
			if ((hash == null)
					|| (hash.isEmpty())
					|| (noOfExpiredPasswords > ((Long) hash.get("EXPIRY_COUNT")).longValue())
					|| (noOfExpiredCertificates > ((Long) hash.get("EXPIRY_COUNT")).longValue())
					|| (noOfNonCompliantPasswords > ((Long) hash.get("COMPLIANT_COUNT")).longValue())
					|| (noOfNonCompliantCerts > ((Long) hash.get("COMPLIANT_COUNT")).longValue())
					|| (noOfOutOfSyncPasswords > ((Long) hash.get("OUTOFSYNC_COUNT")).longValue())
					|| (noOfPasswordRequests > ((Long) hash.get("PENDING_REQUESTS_COUNT")).longValue())
					|| (noOfAccessPolicyRequests > ((Long) hash
							.get("PENDING_ACCESS_POLICY_REQUEST_COUNT")).longValue())
					|| (noOfHelpDeskRequests > ((Long) hash.get("HELPDESK_REQUESTS_COUNT")).longValue())
					|| (noOfPasswordVerifyTriggered > ((Long) hash.get("VERIFY_TRIGGERED_COUNT")).longValue())
					|| (noOfPasswordChangeTriggered > ((Long) hash.get("RESET_TRIGGERED_COUNT")).longValue())
					|| (((Boolean) hash.get("VERIFY_STATUS")).booleanValue())
					|| (((Boolean) hash.get("RESET_STATUS")).booleanValue())
					|| (noOfImportedUsersDisabled != 0)
					|| ((currentSess > 0) && (isFeatureEnabled1))
					|| (noOfOrgManageRequests > ((Long) hash.get("ORG_REQUESTS_COUNT")).longValue())
					|| (noOfOrgManageRequests_UG > ((Long) hash
							.get("ORG_REQUESTS_COUNT_USERGROUP")).longValue())
					|| (noOfRoleRequests > ((Long) hash.get("PENDING_ROLE_EDIT_COUNT")).longValue())
					|| (noOfDeleteChatRequest > ((Long) hash.get("PENDING_DELETE_CHAT_COUNT")).longValue())
					|| (unApprovedResetPlugins > ((Long) hash
							.get("PENDING_RESET_PLUGIN_APPROVE_COUNT")).longValue())
					|| (noOfDeletePlayRequest > ((Long) hash.get("PENDING_DELETE_PLAY_COUNT")).longValue())
					|| (noOfRoleCreateRequests > ((Long) hash.get("PENDING_ROLE_CREATE_COUNT")).longValue())
					|| (noOfPki1024Keys > ((Long) hash.get("LOW_LENGHT_PKIKEY_COUNT")).longValue())
					|| (noOfPkiExpiredCertificates > ((Long) hash.get("EXPIRED_PKICERT_COUNT")).longValue())
					|| (noOfPkiCertsPrivateKeyAccessRequestedCount > ((Long) hash
							.get("PKICERT_PRIVKEY_REQUEST_COUNT")).longValue())
					|| (noOfPasswordPolicyConflicts > 0)
					|| (request_types.getOrDefault("PENDING_DBRESOURCETYPE_CONF_COUNT", 0).intValue() > ((Long) hash
							.get("PENDING_DBRESOURCETYPE_CONF_COUNT")).longValue())) {
				// Only in the non-standard edition does the alarm icon get a badge; otherwise it
				// stays plain even when counts rose.
				if (isNotStandardEdition) {
					statusMsg = "<a id=\"help_img\" class=\"icon-alarm noti\"></a><span class=\"notcount icon-exclamentry-new\" \"=\"\" id=\"span_help_img\" style=\"display:=\"></span>";
					// The sound plays only when the alarm.passwordRequest.enable property is
					// "true", a row exists, pending password requests exceed the baseline, and
					// isAlarmForNotificationNeeded reports a larger rise than this session has
					// already sounded for.
					if (("true".equals(System.getProperty(
							"alarm.passwordRequest.enable", "false")))
							&& (hash != null)
							&& (noOfPasswordRequests > ((Long) hash
									.get("PENDING_REQUESTS_COUNT"))
									.longValue())
							&& (isAlarmForNotificationNeeded(noOfPasswordRequests,
									(Long) hash.get("PENDING_REQUESTS_COUNT"),
									request))) {
						statusMsg = statusMsg + "<script>playSound();</script>";
					}
				} else {
					statusMsg = "<a id=\"help_img\" class=\"icon-alarm noti\"></a>";
				}
			} else {
				statusMsg = "<a id=\"help_img\" class=\"icon-alarm noti\"></a>";
			}
			// The icon is wrapped with the notification tooltip and, at the end, becomes
			// PASSWORD_ALERTS.
			statusMsg = "<div onmouseout=\"UnTip(this)\" onmouseover=\"Tip('"
					+ I18NUserUtil
							.getMsg("jsp.admin.GeneralSetting.Notification_Management")
					+ "',this,'bottom')\" style=\"height: 50px;\">" + statusMsg
					+ "</div>";
			// Each alert below appends table rows to this panel, and it is closed and stored as
			// PASSWORD_ALERT_CONTENT after the last one.
			String alertContent = "<div class=\"passwdAlertMenu\" style=\"margin:14px 0 0 0px;_margin:9px 0px 0px 0px;width:auto;*width:340px;right:0px;padding:7px 10px;\"><div class=\"tparr\" style=\"right:9px;_right:12px;\"></div><table border=0 align=center width=\"100%\" cellpadding=0 cellspacing=0>";
			// Pattern shared by most counted alerts: with a stored row and the count not above its
			// baseline, the link is plain and the baseline is rewritten to the count; otherwise
			// the link's click handler gets the user id, count, baseline key and an id for the
			// empty badge span appended after it. A zero count resets the baseline to 0. Example:
			// stored 3, now 2 stores 2; next poll 4 badges and passes 4.
			if (noOfOrgManageRequests != 0) {
				// The plural message key is used from 2 upwards and the singular one for 1; the
				// other counted alerts choose their wording the same way.
				String OrgMsg = noOfOrgManageRequests >= 2 ? I18NUserUtil
						.getMsg(".index.org.manage_requests_are_pending"):I18NUserUtil
						.getMsg(".index.org.manage_request_is_pending");
				alertContent = alertContent
						+ "<tr><td style=\"color:#000000;font: 13px Open Sans; white-space:nowrap; padding-left:10px;\">"
						+ I18NUserUtil
								.getMsg("index.jsp.Dashbrd.Organization_Alerts")
						+ "</td></tr>";
				if (isNotStandardEdition) {
					alertContent = alertContent
							+ "<tr><td height=\"30\" style=\"padding-left:8px;\">";
					if (isNotStandardEdition) {
						if ((hash != null)
								&& (!hash.isEmpty())
								&& (noOfOrgManageRequests <= ((Long) hash
										.get("ORG_REQUESTS_COUNT")).longValue())) {
							alertContent = alertContent
									+ "<a href=\"javascript:void(0);\" {{action \"showTableInDialog\" '{\"viewName\": \"OrganizationRequestList\", \"viewParams\" : \"\", \"width\" : \"1200\", \"title\": \""
									+ I18NUserUtil
											.getMsg("jsp.admin.organizations.PendingOrgManageRequests")
									+ "\"}' }} ><span class=\"webNotifyicon  icon-req-open\" ></span><span style=\"color:#039be5; white-space:nowrap;\">"
									+ noOfOrgManageRequests
									+ " "
									+ OrgMsg
									+ "</span> </a>";
							updatePreviousValues(userId.longValue(),
									"ORG_REQUESTS_COUNT", noOfOrgManageRequests);
						} else {
							alertContent = alertContent
									+ "<a href=\"javascript:void(0);\" onClick=\"updateOrgRequestStatus("
									+ userId
									+ ","
									+ noOfOrgManageRequests
									+ ",'ORG_REQUESTS_COUNT','orgreq_id');\"  {{action \"showTableInDialog\" '{\"viewName\": \"OrganizationRequestList\", \"viewParams\" : \"\", \"width\" : \"1200\", \"title\": \""
									+ I18NUserUtil
											.getMsg("jsp.admin.organizations.PendingOrgManageRequests")
									+ "\"}' }} ><span class=\"webNotifyicon  icon-req-open\" ></span><span style=\"color:#039be5; white-space:nowrap;\">"
									+ noOfOrgManageRequests
									+ " "
									+ OrgMsg
									+ "</span> </a><span class=\"\" style=\"margin-top:1px;float:right;margin-right: 6px;\" id=\"orgreq_id\"></span>";
						}
					} else {
						alertContent = alertContent
								+ "<span class=\"webNotifyicon  icon-req-open\" ></span><span style=\"color:#039be5; white-space:nowrap;\">"
								+ noOfOrgManageRequests + " " + OrgMsg
								+ "</span>";
					}
				} else {
					// The standard edition shows only the icon, count and text, with no link.
					alertContent = alertContent
							+ "<span class=\"webNotifyicon  icon-req-open\" ></span><span style=\"color:#039be5; white-space:nowrap;\">"
							+ noOfOrgManageRequests;

					alertContent = noOfOrgManageRequests >= 2 ? alertContent + " "
							+ I18NUserUtil.getMsg(".index.org.manage_requests_are_pending") :
						alertContent + " "
							+ I18NUserUtil.getMsg(".index.org.manage_request_is_pending");
					alertContent = alertContent + "</span>";
				}
				alertContent = alertContent + "</td></tr>";
			} else {
				updatePreviousValues(userId.longValue(), "ORG_REQUESTS_COUNT",
						noOfOrgManageRequests);
			}
			// User group organization requests follow the same pattern with the
			// ORG_REQUESTS_COUNT_USERGROUP baseline and the UserGroupOrganizationRequestList view.
			if (noOfOrgManageRequests_UG != 0) {
				String OrgMsg = noOfOrgManageRequests_UG >= 2 ? I18NUserUtil
						.getMsg(".index.org.manage_requests_are_pending_UG"):I18NUserUtil
						.getMsg(".index.org.manage_request_is_pending_UG");
				alertContent = alertContent
						+ "<tr><td style=\"color:#000000;font: 13px Open Sans; white-space:nowrap; padding-left:10px;\">"
						+ I18NUserUtil
								.getMsg("index.jsp.Dashbrd.Organization_Alerts")
						+ "</td></tr>";
				if (isNotStandardEdition) {
					alertContent = alertContent
							+ "<tr><td height=\"30\" style=\"padding-left:8px;\">";
					if (isNotStandardEdition) {
						if ((hash != null)
								&& (!hash.isEmpty())
								&& (noOfOrgManageRequests_UG <= ((Long) hash
										.get("ORG_REQUESTS_COUNT_USERGROUP")).longValue())) {
							alertContent = alertContent
									+ "<a href=\"javascript:void(0);\" {{action \"showTableInDialog\" '{\"viewName\": \"UserGroupOrganizationRequestList\", \"viewParams\" : \"\", \"width\" : \"1200\", \"title\": \""
									+ I18NUserUtil
											.getMsg("jsp.admin.organizations.PendingOrgManageRequests_UG")
									+ "\"}' }} ><span class=\"webNotifyicon  icon-req-open\" ></span><span style=\"color:#039be5; white-space:nowrap;\">"
									+ noOfOrgManageRequests_UG
									+ " "
									+ OrgMsg
									+ "</span> </a>";
							updatePreviousValues(userId.longValue(),
									"ORG_REQUESTS_COUNT_USERGROUP",
									noOfOrgManageRequests_UG);
						} else {
							alertContent = alertContent
									+ "<a href=\"javascript:void(0);\" onClick=\"updateOrgRequestStatus("
									+ userId
									+ ","
									+ noOfOrgManageRequests_UG
									+ ",'"
									+ "ORG_REQUESTS_COUNT_USERGROUP"
									+ "','orgreq_id');\""
									+ "  {{action \"showTableInDialog\" '{\"viewName\": \"UserGroupOrganizationRequestList\", \"viewParams\" : \"\", \"width\" : \"1200\", \"title\": \""
									+ I18NUserUtil
											.getMsg("jsp.admin.organizations.PendingOrgManageRequests_UG")
									+ "\"}' }} ><span class=\"webNotifyicon  icon-req-open\" ></span><span style=\"color:#039be5; white-space:nowrap;\">"
									+ noOfOrgManageRequests_UG
									+ " "
									+ OrgMsg
									+ "</span> </a>"
									+ "<span class=\"\" style=\"margin-top:1px;float:right;margin-right: 6px;\" id=\"orgreq_id\"></span>";
						}
					} else {
						alertContent = alertContent
								+ "<span class=\"webNotifyicon  icon-req-open\" ></span><span style=\"color:#039be5; white-space:nowrap;\">"
								+ noOfOrgManageRequests_UG + " " + OrgMsg
								+ "</span>";
					}
				} else {
					alertContent = alertContent
							+ "<span class=\"webNotifyicon  icon-req-open\" ></span><span style=\"color:#039be5; white-space:nowrap;\">"
							+ noOfOrgManageRequests_UG;

					alertContent = noOfOrgManageRequests_UG >= 2 ? alertContent + " "
							+ I18NUserUtil.getMsg(".index.org.manage_requests_are_pending") :
						alertContent + " "
							+ I18NUserUtil.getMsg(".index.org.manage_request_is_pending");
					alertContent = alertContent + "</span>";
				}
				alertContent = alertContent + "</td></tr>";
			} else {
				updatePreviousValues(userId.longValue(),
						"ORG_REQUESTS_COUNT_USERGROUP", noOfOrgManageRequests_UG);
			}
			// Active session rows appear only for RemoteSessionJoin users: a heading for any
			// nonzero count, and a link to the active session table only when the count is
			// positive and the user also has RemoteSessionActive. No baseline is stored for
			// sessions.
			if (isFeatureEnabled1) {
				if (request.isUserInRole(Roles.FeatureRole.get("RemoteSessionJoin").roleName)) {
					if (currentSess != 0) {
						alertContent = alertContent
								+ "<tr><td class=\"notification_alert\">"
								+ I18NUserUtil
										.getMsg("java.PciReportUtil.Sample_Recorded_Sessions")
								+ "</td></tr>";
					}
					if ((currentSess > 0)
							&& (request.isUserInRole(Roles.FeatureRole.get("RemoteSessionActive").roleName))) {
						String currentRemoteSess = I18NUserUtil
								.getMsg("java.PciReportUtil.Sample_Recorded_Sessions");
						alertContent = alertContent
								+ "<tr><td height=\"30\" style=\"padding-left:8px;\">";
						alertContent = alertContent
								+ "<a {{action \"showTableInDialog\" '{\"viewName\": \"ACActiveRemoteSession\", \"viewParams\" : \"\", \"width\" : \"800\", \"title\": \""
								+ currentRemoteSess
								+ "\"}' }} {{bind-attr title=\""
								+ currentRemoteSess
								+ "\" }}>" + "<span class=\"webNotifyicon  icon-open-connection\" ></span>"
								+ "<span style=\"color:#039be5; white-space:nowrap;\">"
								+ currentSess
								+ " "
								+ I18NUserUtil
										.getMsg("java.PciReportUtil.Sample_Recorded_Sessions")
								+ "</span> " + "</a>";
						alertContent = alertContent + "</td></tr>";
					}
				}
			}
			// The Password Alerts heading depends on these counts only; expired or non-compliant
			// certificates alone add their rows without it.
			if ((noOfExpiredPasswords != 0)
					|| (noOfNonCompliantPasswords != 0)
					|| (noOfOutOfSyncPasswords != 0)
					|| (noOfPasswordRequests != 0)
					|| (noOfHelpDeskRequests != 0)
					|| (noOfPasswordPolicyConflicts > 0)) {
				alertContent = alertContent + "<tr><td class=\"notification_alert\">" + I18NUserUtil
								.getMsg("jsp.reports.PasswordDashbrd.Password_Alerts")
						+ "</td></tr>";
			}
			// EXPIRY_COUNT stores the sum of expired passwords and certificates, and click
			// handlers pass that sum: 2 passwords and 1 certificate send 3.
			if ((noOfExpiredPasswords <= 0) && (noOfExpiredCertificates <= 0)) {
				updatePreviousValues(userId.longValue(), "EXPIRY_COUNT",
						noOfExpiredPasswords + noOfExpiredCertificates);
			} else {
				if (noOfExpiredPasswords > 0) {
					alertContent = alertContent
							+ "<tr><td height=\"30\"  style=\"padding-left:8px;\">";
					// Links appear only in the non-standard edition for users with the
					// Report_PasswordExpiryReport role; others see text only. The password count
					// alone is compared with the stored sum, so stored 3 and 2 expired passwords
					// gives a plain link.
					if ((isNotStandardEdition)
							&& (request.isUserInRole(Roles.FeatureRole.get("Report_PasswordExpiryReport").roleName))) {
						if ((hash != null)
								&& (!hash.isEmpty())
								&& (noOfExpiredPasswords <= ((Long) hash
										.get("EXPIRY_COUNT")).longValue())) {
							alertContent = alertContent  + "<a href=\"javascript:onClick=centrePopup('/ReportIndex.cc?VIEWNAME=PasswordExpiryReport','passrep',950,610,'yes',1);\">" +
									"<span class=\"webNotifyicon  icon-pass-expiry \" ></span><span style=\"color:#039be5; white-space:nowrap;\">"+ noOfExpiredPasswords
									+ " "+ I18NUserUtil.getMsg("java.ReportUtil.passwords_have_expired")+ "</span></a>";
						   updatePreviousValues(userId.longValue(), "EXPIRY_COUNT", noOfExpiredPasswords + noOfExpiredCertificates);
							
						} else {

							alertContent = alertContent
							+ "<a href=\"javascript:onClick=updatePasswordAlertStatus("
							+ userId
							+ ","
							+ (noOfExpiredPasswords + noOfExpiredCertificates)
							+ ",'EXPIRY_COUNT','expiry_id');centrePopup('/ReportIndex.cc?VIEWNAME=PasswordExpiryReport','passrep',950,610,'yes',1);\">"
							+ "<span class=\"webNotifyicon  icon-pass-expiry \" ></span><span style=\"color:#039be5; white-space:nowrap;\">"
							+ noOfExpiredPasswords
							+ " "
							+ I18NUserUtil.getMsg("java.ReportUtil.passwords_have_expired")
							+ "</span></a><span class=\"\" style=\"margin-top:1px;float:right;margin-right: 6px;\" id=\"expiry_id\"></span>";
						}
					} else {
						alertContent = alertContent + "<span class=\"webNotifyicon  icon-pass-expiry \" ></span>"
								+ "<span style=\"color:#039be5; white-space:nowrap;\">" + noOfExpiredPasswords + " "
								+ I18NUserUtil.getMsg("java.ReportUtil.passwords_have_expired")+ "</span>";
					}
					alertContent = alertContent + "</td></tr>";
				}

				// Same as the password row, with the certificate count compared with the same
				// stored sum and the same sum written back.
				if (noOfExpiredCertificates > 0) {
					alertContent = alertContent + "<tr><td height=\"30\"  style=\"padding-left:8px;\">";
					if ((isNotStandardEdition) && (request.isUserInRole(Roles.FeatureRole.get("Report_PasswordExpiryReport").roleName))) {
						if ((hash != null) && (!hash.isEmpty())
								&& (noOfExpiredCertificates <= ((Long) hash.get("EXPIRY_COUNT")).longValue())) {
							alertContent = alertContent
									+ "<a href=\"javascript:onClick=centrePopup('/ReportIndex.cc?VIEWNAME=PasswordExpiryReport','passrep',950,610,'yes',1);\">"
									+ "<span class=\"webNotifyicon  icon-pass-expiry \" ></span><span style=\"color:#039be5; white-space:nowrap;\">"
									+ noOfExpiredCertificates + " "
									+ I18NUserUtil.getMsg("java.ReportUtil.certificates_have_expired") + "</span></a>";
							updatePreviousValues(userId.longValue(), "EXPIRY_COUNT",
									noOfExpiredPasswords + noOfExpiredCertificates);
						} else {
							alertContent = alertContent
							+ "<a href=\"javascript:onClick=updatePasswordAlertStatus("
							+ userId
							+ ","
							+ (noOfExpiredPasswords + noOfExpiredCertificates)
							+ ",'EXPIRY_COUNT','expiry_id');centrePopup('/ReportIndex.cc?VIEWNAME=PasswordExpiryReport','passrep',950,610,'yes',1);\">"
							+ "<span class=\"webNotifyicon  icon-pass-expiry \" ></span><span style=\"color:#039be5; white-space:nowrap;\">"
							+ noOfExpiredCertificates
							+ " "
							+ I18NUserUtil.getMsg("java.ReportUtil.certificates_have_expired")
							+ "</span></a><span class=\"\" style=\"margin-top:1px;float:right;margin-right: 6px;\" id=\"expiry_id\"></span>";
						}
					} else {
						alertContent = alertContent
								+ "<span class=\"webNotifyicon  icon-pass-expiry \" ></span>"
								+ "<span style=\"color:#039be5; white-space:nowrap;\">"
								+ noOfExpiredCertificates
								+ " "
								+ I18NUserUtil.getMsg("java.ReportUtil.certificates_have_expired")
								+ "</span>";
					}
					alertContent = alertContent + "</td></tr>";
				}
			}
			// No baseline exists for policy conflicts; any positive count badges the alarm on
			// every poll. The count is only fetched for PasswordPolicy users, so the role test
			// inside holds whenever this row is built.
			if (noOfPasswordPolicyConflicts > 0) {
				alertContent = alertContent +
						"<tr><td height=\"30\" style=\"padding-left:8px;\">";
				if (request.isUserInRole(Roles.FeatureRole.get("PasswordPolicy").roleName) && (noOfPasswordPolicyConflicts > 0)) {
					alertContent = alertContent +
							"{{#link-to 'subAdminHtmlView' 'PasswordPolicy' 'nonJSP'}}<span onClick=\"setQckLksIfNotInCurrView('PasswordPolicy/nonJSP')\"><span class=\"webNotifyicon  icon-pwd-violate \"></span>" +
							"<span style=\"color:#039be5; white-space:nowrap;\">" + noOfPasswordPolicyConflicts + " " +
							I18NUserUtil.getMsg("java.passwordPolicy.policyConflict") + "</span></span>{{/link-to}}";
				}
				alertContent = alertContent + "</td></tr>";
			}
			// COMPLIANT_COUNT holds the sum of non-compliant passwords and certificates, handled
			// like EXPIRY_COUNT above.
			if ((noOfNonCompliantPasswords <= 0) && (noOfNonCompliantCerts <= 0)) {
				updatePreviousValues(userId.longValue(), "COMPLIANT_COUNT",
						noOfNonCompliantPasswords + noOfNonCompliantCerts);
			} else {
				if (noOfNonCompliantPasswords > 0) {
					alertContent = alertContent + "<tr><td height=\"30\" style=\"padding-left:8px;\">";
					if ((isNotStandardEdition)&& (request.isUserInRole(Roles.FeatureRole.get("Report_PasswordComplianceReport").roleName))) {
						if ((hash != null) && (!hash.isEmpty())
								&& (noOfNonCompliantPasswords <= ((Long) hash.get("COMPLIANT_COUNT")).longValue())) {
							alertContent = alertContent
									+ "<a href=\"javascript:onClick=centrePopup('/ReportIndex.cc?VIEWNAME=PasswordComplianceReport','passrep',950,610,'yes',1);\">"
									+ "<span class=\"webNotifyicon  icon-pwd-violate \" ></span><span style=\"color:#039be5; white-space:nowrap;\">"
									+ noOfNonCompliantPasswords + " "
									+ I18NUserUtil.getMsg(".index.passwords_in_violation") + "</span> </a>";
							updatePreviousValues(userId.longValue(), "COMPLIANT_COUNT",noOfNonCompliantPasswords + noOfNonCompliantCerts);
						} else {
							alertContent = alertContent
									+ "<a href=\"javascript:onClick=updatePasswordAlertStatus("
									+ userId
									+ ","
									+ (noOfNonCompliantPasswords + noOfNonCompliantCerts)
									+ ",'COMPLIANT_COUNT','compliance_id');centrePopup('/ReportIndex.cc?VIEWNAME=PasswordComplianceReport','passrep',950,610,'yes',1);\">"
									+ "<span class=\"webNotifyicon  icon-pwd-violate \" ></span><span style=\"color:#039be5; white-space:nowrap;\">"
									+ noOfNonCompliantPasswords
									+ " "
									+ I18NUserUtil.getMsg(".index.passwords_in_violation")
									+ "</span> </a><span class=\"\" style=\"margin-top:1px;float:right;margin-right: 6px;\" id=\"compliance_id\"></span>";
						}
					} else {
						alertContent = alertContent + "<span class=\"webNotifyicon  icon-pwd-violate \" ></span>"
								+ "<span style=\"color:#039be5; white-space:nowrap;\">" + noOfNonCompliantPasswords
								+ " " + I18NUserUtil.getMsg(".index.passwords_in_violation") + "</span>";
					}
					alertContent = alertContent + "</td></tr>";
				}
				if (noOfNonCompliantCerts > 0) {
					alertContent = alertContent + "<tr><td height=\"30\" style=\"padding-left:8px;\">";
					if ((isNotStandardEdition)&& (request.isUserInRole(Roles.FeatureRole.get("Report_PasswordComplianceReport").roleName))) {
						if ((hash != null) && (!hash.isEmpty())
								&& (noOfNonCompliantCerts <= ((Long) hash.get("COMPLIANT_COUNT")).longValue())) {
							alertContent = alertContent
									+ "<a href=\"javascript:onClick=centrePopup('/ReportIndex.cc?VIEWNAME=PasswordComplianceReport','passrep',950,610,'yes',1);\">"
									+ "<span class=\"webNotifyicon  icon-pwd-violate \" ></span><span style=\"color:#039be5; white-space:nowrap;\">"
									+ noOfNonCompliantCerts + " "
									+ I18NUserUtil.getMsg(".index.certificates_in_violation") + "</span> </a>";
							updatePreviousValues(userId.longValue(), "COMPLIANT_COUNT",noOfNonCompliantPasswords + noOfNonCompliantCerts);
						} else {
							alertContent = alertContent
									+ "<a href=\"javascript:onClick=updatePasswordAlertStatus("
									+ userId
									+ ","
									+ (noOfNonCompliantPasswords + noOfNonCompliantCerts)
									+ ",'COMPLIANT_COUNT','compliance_id');centrePopup('/ReportIndex.cc?VIEWNAME=PasswordComplianceReport','passrep',950,610,'yes',1);\">"
									+ "<span class=\"webNotifyicon  icon-pwd-violate \" ></span><span style=\"color:#039be5; white-space:nowrap;\">"
									+ noOfNonCompliantCerts
									+ " "
									+ I18NUserUtil.getMsg(".index.certificates_in_violation")
									+ "</span> </a><span class=\"\" style=\"margin-top:1px;float:right;margin-right: 6px;\" id=\"compliance_id\"></span>";
						}
					} else {
						alertContent = alertContent + "<span class=\"webNotifyicon  icon-pwd-violate \" ></span>"
										+ "<span style=\"color:#039be5; white-space:nowrap;\">"
										+ noOfNonCompliantCerts + " "
										+ I18NUserUtil.getMsg(".index.certificates_in_violation") + "</span>";
					}
					alertContent = alertContent + "</td></tr>";
				}
			}
			// Out-of-sync passwords use the OUTOFSYNC_COUNT baseline; the link and badge span need
			// the non-standard edition and the Report_PasswordIntegrityReport role.
			if (noOfOutOfSyncPasswords != 0) {
				alertContent = alertContent + "<tr><td height=\"30\" style=\"padding-left:8px;\">";
				if ((isNotStandardEdition)&& (request.isUserInRole(Roles.FeatureRole.get("Report_PasswordIntegrityReport").roleName))) {
					if ((hash != null) && (!hash.isEmpty())
							&& (noOfOutOfSyncPasswords <= ((Long) hash.get("OUTOFSYNC_COUNT")).longValue())) {
						alertContent = alertContent
								+ "<a href=\"javascript:onClick=centrePopup('/ReportIndex.cc?VIEWNAME=PasswordIntegrityReport','passrep',950,610,'yes',1);\">"
								+ "<span class=\"webNotifyicon  icon-pwd-violate\" ></span><span style=\"color:#039be5; white-space:nowrap;\">"
								+ noOfOutOfSyncPasswords;
						updatePreviousValues(userId.longValue(), "OUTOFSYNC_COUNT", noOfOutOfSyncPasswords);
					} else {
						alertContent = alertContent
						+ "<a href=\"javascript:onClick=updatePasswordAlertStatus("
						+ userId
						+ ","
						+ noOfOutOfSyncPasswords
						+ ",'OUTOFSYNC_COUNT','outofsync_id');centrePopup('/ReportIndex.cc?VIEWNAME=PasswordIntegrityReport','passrep',950,610,'yes',1);\">"
						+ "<span class=\"webNotifyicon  icon-pwd-violate \" ></span><span style=\"color:#039be5; white-space:nowrap;\">"
						+ noOfOutOfSyncPasswords;
					}
					if (noOfOutOfSyncPasswords >= 2) {
						alertContent = alertContent + " "
								+ I18NUserUtil.getMsg(".index.passwords_not_in_sync");
					} else {
						alertContent = alertContent + " "
								+ I18NUserUtil.getMsg(".index.password_not_in_sync");
					}
					alertContent = alertContent + "</span> </a>";
					// The badge span is added after the link only when there is no stored row or
					// the count rose past the baseline.
					if ((hash == null) || (hash.isEmpty())
							|| (noOfOutOfSyncPasswords > ((Long) hash.get("OUTOFSYNC_COUNT")).longValue())) {
						alertContent = alertContent
								+ "<span class=\"\" style=\"margin-top:1px;float:right;margin-right: 6px;\" id=\"outofsync_id\"></span>";
					}
				} else {
					alertContent = alertContent + "<span class=\"webNotifyicon  icon-pwd-violate\" ></span>"
								+ "<span style=\"color:#039be5; white-space:nowrap;\">" + noOfOutOfSyncPasswords;
					if (noOfOutOfSyncPasswords >= 2) {
						alertContent = alertContent + " "
								+ I18NUserUtil.getMsg(".index.passwords_not_in_sync");
					} else {
						alertContent = alertContent + " "
								+ I18NUserUtil.getMsg(".index.password_not_in_sync");
					}
					alertContent = alertContent + "</span>";
				}
				alertContent = alertContent + "</td></tr>";
			} else {
				updatePreviousValues(userId.longValue(), "OUTOFSYNC_COUNT",
						noOfOutOfSyncPasswords);
			}
			// Only the message text is shown, not the disabled count, and no baseline is written
			// here; the flag kept by updateImportedUserDeletion drives this alert.
			if ((noOfImportedUsersDisabled != 0)
					&& (request.isUserInRole(Roles.FeatureRole.get("ActiveDirectory").roleName))) {
				alertContent = alertContent + "<tr><td height=\"30\" style=\"padding-left:8px;\">";

				alertContent = alertContent
						+ "<a href=\"javascript:void(0);\" {{action \"showInDialog\" \"/importedUserDeleted.ec\" '{\"width\" : \"600\", \"title\" :\""
						+ I18NUserUtil
								.getMsg("pmp.mid.imported_users_disabled")
						+ "\" }' }}>" 
						+ "<span class=\"webNotifyicon  icon-user-disabled\" ></span><span  style=\"color:#039be5; white-space:nowrap;\">";
				alertContent = alertContent
						+ " "
						+ I18NUserUtil
								.getMsg("pmp.mid.imported_users_disabled");

				alertContent = alertContent + "</td></tr>";
			}
			// Pending password requests use the PENDING_REQUESTS_COUNT baseline and a route link
			// to RequestRelease; in the standard edition only text is shown.
			if (noOfPasswordRequests != 0) {
				alertContent = alertContent +
						"<tr><td height=\"30\" style=\"padding-left:8px;\">";
				if (isNotStandardEdition) {
					if ((hash != null) && (!hash.isEmpty())
							&& (noOfPasswordRequests <= ((Long) hash.get("PENDING_REQUESTS_COUNT")).longValue())) {
						alertContent = alertContent +
							      "{{#link-to 'subAdmin' 'RequestRelease'}}<div onClick=\"setQckLksIfNotInCurrView('RequestRelease');\">" +
							"<span class=\"webNotifyicon  icon-req-open\" ></span><span  style=\"color:#039be5; white-space:nowrap;\">" + noOfPasswordRequests;
						updatePreviousValues(userId.longValue(), "PENDING_REQUESTS_COUNT", noOfPasswordRequests);
					} else {
						alertContent = alertContent + "{{#link-to 'subAdmin' 'RequestRelease'}}<div"
								+ " onClick=\"setQckLksIfNotInCurrView('RequestRelease');updatePasswordAlertStatus(" + userId + "," + noOfPasswordRequests
								+ ",'PENDING_REQUESTS_COUNT','reqrelease_id')\">" +
								"<span class=\"webNotifyicon  icon-req-open\" ></span><span  style=\"color:#039be5; white-space:nowrap;\">"
								+ noOfPasswordRequests ;
					}
					// The plural form ends its span with a trailing space, the singular form
					// without.
					if (noOfPasswordRequests >= 2) {
						alertContent = alertContent + " "
								+ I18NUserUtil.getMsg(".index.password_requests_are_pending")
								+ "</span> ";
					} else {
						alertContent = alertContent + " "
								+ I18NUserUtil.getMsg(".index.password_request_is_pending")
								+ "</span>";
					}
					alertContent = alertContent + "</div>{{/link-to}}";
					if ((hash == null) || (hash.isEmpty())
							|| (noOfPasswordRequests > ((Long) hash.get("PENDING_REQUESTS_COUNT")).longValue())) {
						alertContent = alertContent
								+ "<span class=\"\" style=\"float: right;\" id=\"reqrelease_id\"></span>";
					}
				} else {
					alertContent = alertContent + "<span class=\"webNotifyicon  icon-req-open\" ></span>" + noOfPasswordRequests;
					if (noOfPasswordRequests >= 2) {
						alertContent = alertContent + " "
								+ I18NUserUtil.getMsg(".index.password_requests_are_pending");
					} else {
						alertContent = alertContent + " "
								+ I18NUserUtil.getMsg(".index.password_request_is_pending");
					}
					alertContent = alertContent + "</span>";
				}
				alertContent = alertContent + "</td></tr>";
			} else {
				updatePreviousValues(userId.longValue(), "PENDING_REQUESTS_COUNT",
						noOfPasswordRequests);
			}
			// Role edit requests use the PENDING_ROLE_EDIT_COUNT baseline, and unlike the password
			// rows they link in every edition.
			if (noOfRoleRequests != 0L) {
				alertContent = alertContent +
						      "<tr><td height=\"30\" style=\"padding-left:8px;\">";
				if ((hash != null) && (!hash.isEmpty())
						&& (noOfRoleRequests <= ((Long) hash.get("PENDING_ROLE_EDIT_COUNT")).longValue())) {
					alertContent = alertContent + "<a href=\"javascript:void(0);\" {{action \"showInDialog\" \"/RoleCreateEditRequestApproval.ec\" '{\"width\" : \"1200\", \"title\" : \"" +
							I18NUserUtil.getMsg("pmp.mid.RolesApprovalRequestMenu") +
							"\" }' }}><span class=\"webNotifyicon  icon-req-open\" ></span><span  style=\"color:#039be5; white-space:nowrap;\">"
									+ noOfRoleRequests;
					updatePreviousValues(userId.longValue(), "PENDING_ROLE_EDIT_COUNT", noOfRoleRequests);
				} else {
					alertContent = alertContent
							+ "<a href=\"javascript:void(0);\" onClick=\"updateRoleAlertStatus("
							+ userId
							+ ","
							+ noOfRoleRequests
							+ ",'PENDING_ROLE_EDIT_COUNT','roleedit_id');\" {{action \"showInDialog\" \"/RoleCreateEditRequestApproval.ec\" '{\"width\" : \"1200\", \"title\" : \""
							+ I18NUserUtil.getMsg("pmp.mid.RolesApprovalRequestMenu")
							+ "\" }' }}><span class=\"webNotifyicon  icon-req-open\" ></span><span  style=\"color:#039be5; white-space:nowrap;\">"
							+ noOfRoleRequests;
				}
				if (noOfRoleRequests >= 2L) {
					alertContent = alertContent + " "
							+ I18NUserUtil.getMsg(".index.role_modification_requests_are_pending")
							+ "</a></span> ";
				} else {
					alertContent = alertContent + " "
							+ I18NUserUtil.getMsg(".index.role_modification_request_is_pending")
							+ "</a></span> ";
				}
				if ((hash == null) || (hash.isEmpty())
						|| (noOfRoleRequests > ((Long) hash.get("PENDING_ROLE_EDIT_COUNT")).longValue())) {
					alertContent = alertContent
							+ "<span class=\"\" style=\"float: right;\" id=\"roleedit_id\"></span>";
				}
				alertContent = alertContent + "</td></tr>";
			} else {
				updatePreviousValues(userId.longValue(), "PENDING_ROLE_EDIT_COUNT",noOfRoleRequests);
			}
			// Role creation requests follow the same pattern with the PENDING_ROLE_CREATE_COUNT
			// baseline and the same approval dialog.
			if (noOfRoleCreateRequests != 0L) {
				alertContent = alertContent +
						"<tr><td height=\"30\" style=\"padding-left:8px;\">";
				if ((hash != null) && (!hash.isEmpty())
						&& (noOfRoleCreateRequests <= ((Long) hash.get("PENDING_ROLE_CREATE_COUNT")).longValue())) {
					alertContent = alertContent + "<a href=\"javascript:void(0);\" {{action \"showInDialog\" \"/RoleCreateEditRequestApproval.ec\" '{\"width\" : \"1200\", \"title\" : \"" +
							I18NUserUtil.getMsg("pmp.mid.RolesApprovalRequestMenu") +
							"\" }' }}><span class=\"webNotifyicon  icon-req-open\" ></span><span  style=\"color:#039be5; white-space:nowrap;\">"
									+ noOfRoleCreateRequests;
					updatePreviousValues(userId.longValue(),"PENDING_ROLE_CREATE_COUNT", noOfRoleCreateRequests);
				} else {
					alertContent = alertContent
							+ "<a href=\"javascript:void(0);\" onClick=\"updateRoleAlertStatus("
							+ userId
							+ ","
							+ noOfRoleCreateRequests
							+ ",'PENDING_ROLE_CREATE_COUNT','rolecreate_id');\" {{action \"showInDialog\" \"/RoleCreateEditRequestApproval.ec\" '{\"width\" : \"1200\", \"title\" : \""
							+ I18NUserUtil.getMsg("pmp.mid.RolesApprovalRequestMenu")
							+ "\" }' }}><span class=\"webNotifyicon  icon-req-open\" ></span><span  style=\"color:#039be5; white-space:nowrap;\">"
							+ noOfRoleCreateRequests;
				}
				if (noOfRoleCreateRequests >= 2L) {
					alertContent = alertContent + " "
							+ I18NUserUtil.getMsg(".index.role_creation_requests_are_pending")
							+ "</a></span>";
				} else {
					alertContent = alertContent + " "
							+ I18NUserUtil.getMsg(".index.role_creation_request_is_pending")
							+ "</a></span>";
				}
				if ((hash == null) || (hash.isEmpty())
						|| (noOfRoleCreateRequests > ((Long) hash.get("PENDING_ROLE_CREATE_COUNT")).longValue())) {
					alertContent = alertContent
							+ "<span class=\"\" style=\"float: right;\" id=\"rolecreate_id\"></span>";
				}
				alertContent = alertContent + "</td></tr>";
			} else {
				updatePreviousValues(userId.longValue(), "PENDING_ROLE_CREATE_COUNT",noOfRoleCreateRequests);
			}
			// Access policy requests use the PENDING_ACCESS_POLICY_REQUEST_COUNT baseline and a
			// route link to the AccessPolicy view.
			if (noOfAccessPolicyRequests != 0L) {
				alertContent = alertContent
						+ "<tr><td height=\"30\" style=\"padding-left:8px;\">";
				if ((hash != null) && (!hash.isEmpty())
						&& (noOfAccessPolicyRequests <= ((Long) hash.get("PENDING_ACCESS_POLICY_REQUEST_COUNT")).longValue())) {
					alertContent = alertContent
							+ "{{#link-to 'subAdminHtmlView' 'AccessPolicy' 'nonJSP' }}<div onClick=\"setQckLksIfNotInCurrView('AccessPolicy/nonJSP');\">"
							+ "<span class=\"webNotifyicon  icon-req-open\" ></span><span  style=\"color:#039be5; white-space:nowrap;\">"
							+ noOfAccessPolicyRequests;
					updatePreviousValues(userId.longValue(),
							"PENDING_ACCESS_POLICY_REQUEST_COUNT",
							noOfAccessPolicyRequests);
				} else {
					alertContent = alertContent
							+ "{{#link-to 'subAdminHtmlView' 'AccessPolicy' 'nonJSP'}}<div onClick=\"setQckLksIfNotInCurrView('AccessPolicy/nonJSP');updateAccessPolicyAlertStatus("
							+ userId + "," + noOfAccessPolicyRequests
							+ "," + "'PENDING_ACCESS_POLICY_REQUEST_COUNT"
							+ "','accessPolicy_id')\"" + ">"
							+ "<span class=\"webNotifyicon  icon-req-open\" ></span><span  style=\"color:#039be5; white-space:nowrap;\">"
							+ noOfAccessPolicyRequests;
				}
				if (noOfAccessPolicyRequests >= 2L) {
					alertContent = alertContent + " "
							+ I18NUserUtil.getMsg(".index.AccessPolicy_Request_are_pending")
							+ "</span> ";
				} else {
					alertContent = alertContent + " "
							+ I18NUserUtil.getMsg(".index.AccessPolicy_Request_is_pending")
							+ "</span>";
				}
				alertContent = alertContent + "</div>{{/link-to}}";
				if ((hash == null) || (hash.isEmpty())
						|| (noOfAccessPolicyRequests > ((Long) hash.get("PENDING_ACCESS_POLICY_REQUEST_COUNT")).longValue())) {
					alertContent = alertContent
							+ "<span class=\"\" style=\"float: right;\" id=\"accessPolicy_id\"></span>";
				}
				alertContent = alertContent + "</td></tr>";
			} else {
				updatePreviousValues(userId.longValue(),"PENDING_ACCESS_POLICY_REQUEST_COUNT",noOfAccessPolicyRequests);
			}
			// Chat deletion requests use the PENDING_DELETE_CHAT_COUNT baseline and the
			// DeleteChatRecordedSession table view.
			if (noOfDeleteChatRequest != 0L) {
				alertContent = alertContent +
				                  "<tr><td height=\"30\" style=\"padding-left:8px;\">";
				if ((hash != null) && (!hash.isEmpty())
						&& (noOfDeleteChatRequest <= ((Long) hash.get("PENDING_DELETE_CHAT_COUNT")).longValue())) {
					alertContent = alertContent +
							"<a href=\"javascript:void(0);\" {{action \"showTableInDialog\" '{\"viewName\": \"DeleteChatRecordedSession\", \"viewParams\" : \"\", \"width\" : \"1550\", \"title\" : \"" +
							I18NUserUtil.getMsg("pmp.mid.RolesApprovalRequestMenu") +
							"\" }' }}>" +
							"<span class=\"webNotifyicon  icon-req-open\" ></span><span  style=\"color:#039be5; white-space:nowrap;\">"
									+ noOfDeleteChatRequest;
					updatePreviousValues(userId.longValue(), "PENDING_DELETE_CHAT_COUNT", noOfDeleteChatRequest);
				} else {
					alertContent = alertContent
							+ "<a href=\"javascript:void(0);\" onClick=\"updateDeletePlayChatSession("
							+ userId
							+ ","
							+ noOfDeleteChatRequest
							+ ",'PENDING_DELETE_CHAT_COUNT','deletechat_id');\" {{action \"showTableInDialog\" '{\"viewName\": \"DeleteChatRecordedSession\", \"viewParams\" : \"\", \"width\" : \"1650\", \"title\" : \""
							+ I18NUserUtil.getMsg("pmp.mid.RolesApprovalRequestMenu")
							+ "\" }' }}><span class=\"webNotifyicon  icon-req-open\" ></span><span  style=\"color:#039be5; white-space:nowrap;\">"
							+ noOfDeleteChatRequest;
				}
				if (noOfDeleteChatRequest >= 2L) {
					alertContent = alertContent + " "
							+ I18NUserUtil.getMsg(".index.chat_delete_requests_is_pending")
							+ "</a></span>";
				} else {
					alertContent = alertContent + " "
							+ I18NUserUtil.getMsg(".index.chat_delete_requests_is_pending")
							+ "</a></span>";
				}
				if ((hash == null) || (hash.isEmpty())
						|| (noOfDeleteChatRequest > ((Long) hash.get("PENDING_DELETE_CHAT_COUNT")).longValue())) {
					alertContent = alertContent
							+ "<span class=\"\" style=\"float: right;\" id=\"deletechat_id\"></span>";
				}
				alertContent = alertContent + "</td></tr>";
			} else {
				updatePreviousValues(userId.longValue(),"PENDING_DELETE_CHAT_COUNT",noOfDeleteChatRequest);
			}

			// Playback deletion requests use the PENDING_DELETE_PLAY_COUNT baseline and the
			// DeletePlayRecordedSession table view.
			if (noOfDeletePlayRequest != 0L) {
				alertContent = alertContent + "<tr><td height=\"30\" style=\"padding-left:8px;\">";
				if ((hash != null) && (!hash.isEmpty())
						&& (noOfDeletePlayRequest <= ((Long) hash.get("PENDING_DELETE_PLAY_COUNT")).longValue())) {
					alertContent = alertContent + "<a href=\"javascript:void(0);\" {{action \"showTableInDialog\" '{\"viewName\": \"DeletePlayRecordedSession\", \"viewParams\" : \"\", \"width\" : \"1550\", \"title\" : \"" +
									I18NUserUtil.getMsg("pmp.mid.RolesApprovalRequestMenu") +
									"\" }' }}>" +
									"<span class=\"webNotifyicon  icon-req-open\" ></span><span  style=\"color:#039be5; white-space:nowrap;\">"
									+ noOfDeletePlayRequest;
					updatePreviousValues(userId.longValue(), "PENDING_DELETE_PLAY_COUNT", noOfDeletePlayRequest);
				} else {
					alertContent = alertContent
							+ "<a href=\"javascript:void(0);\" onClick=\"updateDeletePlayChatSession("
							+ userId + "," + noOfDeletePlayRequest + ",'PENDING_DELETE_PLAY_COUNT','deleteplaychat_id');\" {{action \"showTableInDialog\" '{\"viewName\": \"DeletePlayRecordedSession\", \"viewParams\" : \"\", \"width\" : \"1650\", \"title\" : \""
							+ I18NUserUtil.getMsg("pmp.mid.RolesApprovalRequestMenu")
							+ "\" }' }}><span class=\"webNotifyicon  icon-req-open\" ></span><span  style=\"color:#039be5; white-space:nowrap;\">"
							+ noOfDeletePlayRequest;
				}
				if (noOfDeletePlayRequest >= 2L) {
					alertContent = alertContent + " "
							+ I18NUserUtil.getMsg(".index.play_delete_requests_are_pending")
							+ "</a></span>";
				} else {
					alertContent = alertContent + " "
							+ I18NUserUtil.getMsg(".index.play_delete_requests_is_pending")
							+ "</a></span>";
				}
				if ((hash == null) || (hash.isEmpty())
						|| (noOfDeletePlayRequest > ((Long) hash.get("PENDING_DELETE_PLAY_COUNT")).longValue())) {
					alertContent = alertContent
							+ "<span class=\"\" style=\"float: right;\" id=\"deleteplaychat_id\"></span>";
				}
				alertContent = alertContent + "</td></tr>";
			} else {
				updatePreviousValues(userId.longValue(),"PENDING_DELETE_PLAY_COUNT",noOfDeletePlayRequest);
			}
			// Short PKI keys use the LOW_LENGHT_PKIKEY_COUNT baseline; the link replaces the
			// client route with the key length view, and the click path reuses the
			// updateRoleAlertStatus client function.
			if (noOfPki1024Keys != 0L) {
				alertContent = alertContent +
								"<tr><td height=\"30\" style=\"padding-left:8px;\">";
				String url = "Dashboard/Graph/keylist/KeyLength";
				if ((hash != null) && (!hash.isEmpty())
						&& (noOfPki1024Keys <= ((Long) hash.get("LOW_LENGHT_PKIKEY_COUNT")).longValue())) {
					alertContent = alertContent + "<a href=\"javascript:void(0);\" {{action \"replaceUrl\" \""+  url+ "\" }}>"
								  + "<span class=\"webNotifyicon  icon-pass-expiry\" ></span><span  style=\"color:#039be5; white-space:nowrap;\">"
								  + noOfPki1024Keys;
					updatePreviousValues(userId.longValue(), "LOW_LENGHT_PKIKEY_COUNT", noOfPki1024Keys);
				} else {
					alertContent = alertContent
							+ "<a href=\"javascript:void(0);\" onClick=\"updateRoleAlertStatus("
							+ userId
							+ ","
							+ noOfPki1024Keys
							+ ",'LOW_LENGHT_PKIKEY_COUNT','pkiLowLengthKey_id');\" {{action \"replaceUrl\" \""
							+ url
							+ "\" }}>"
							+ "<span class=\"webNotifyicon  icon-pass-expiry\" ></span><span  style=\"color:#039be5; white-space:nowrap;\">"
							+ noOfPki1024Keys;
				}
				if (noOfPki1024Keys >= 2L) {
					alertContent = alertContent + " "
							+ I18NUserUtil.getMsg("java.ReportUtil.pki_keys_length");
				} else {
					alertContent = alertContent + " "
							+ I18NUserUtil.getMsg("java.ReportUtil.pki_key_length");
				}
				if ((hash == null) || (hash.isEmpty())
						|| (noOfPki1024Keys > ((Long) hash.get("LOW_LENGHT_PKIKEY_COUNT")).longValue())) {
					alertContent = alertContent + "<span class=\"\" style=\"float: right;\" id=\"pkiLowLengthKey_id\"></span>";
				}
				alertContent = alertContent + "</td></tr>";
			} else {
				updatePreviousValues(userId.longValue(),"LOW_LENGHT_PKIKEY_COUNT",noOfPki1024Keys);
			}
			// Expired PKI certificates use the EXPIRED_PKICERT_COUNT baseline and route to the
			// expired dashboard view.
			if (noOfPkiExpiredCertificates != 0L) {
				String url = "Dashboard/Expired";
				alertContent = alertContent +
						"<tr><td height=\"30\" style=\"padding-left:8px;\">";
				if ((hash != null) && (!hash.isEmpty())
						&& (noOfPkiExpiredCertificates <= ((Long) hash.get("EXPIRED_PKICERT_COUNT")).longValue())) {
					alertContent = alertContent + "<a href=\"javascript:void(0);\" {{action \"replaceUrl\" \""+  url+
								 "\" }}>" + "<span class=\"webNotifyicon  icon-pass-expiry\" ></span>"
								 + "<span  style=\"color:#039be5; white-space:nowrap;\">"
								 + noOfPkiExpiredCertificates;
					updatePreviousValues(userId.longValue(), "EXPIRED_PKICERT_COUNT", noOfPkiExpiredCertificates);
				} else {
					alertContent = alertContent
							+ "<a href=\"javascript:void(0);\" onClick=\"updateRoleAlertStatus("
							+ userId
							+ ","
							+ noOfPkiExpiredCertificates
							+ ",'EXPIRED_PKICERT_COUNT','pkiCert_id');\" {{action \"replaceUrl\" \""
							+ url
							+ "\" }}>"
							+ "<span class=\"webNotifyicon  icon-pass-expiry\" ></span>"
							+ "<span  style=\"color:#039be5; white-space:nowrap;\">"
							+ noOfPkiExpiredCertificates;
				}
				if (noOfPkiExpiredCertificates >= 2L) {
					alertContent = alertContent + " "
							+ I18NUserUtil.getMsg("java.ReportUtil.pki_certificates_have_expired");
				} else {
					alertContent = alertContent + " "
							+ I18NUserUtil.getMsg("java.ReportUtil.pki_certificate_has_expired");
				}
				if ((hash == null) || (hash.isEmpty())
						|| (noOfPkiExpiredCertificates > ((Long) hash.get("EXPIRED_PKICERT_COUNT")).longValue())) {
					alertContent = alertContent
							+ "<span class=\"\" style=\"float: right;\" id=\"pkiCert_id\"></span>";
				}
				alertContent = alertContent + "</td></tr>";
			} else {
				updatePreviousValues(userId.longValue(), "EXPIRED_PKICERT_COUNT",noOfPkiExpiredCertificates);
			}
			// Private key share requests use the PKICERT_PRIVKEY_REQUEST_COUNT baseline; only the
			// click path passes a dialog width and title to the modal.
			if (noOfPkiCertsPrivateKeyAccessRequestedCount != 0L) {
				alertContent = alertContent +
					"<tr><td height=\"30\" style=\"padding-left:8px;\">";
				if ((hash != null) && (!hash.isEmpty())
						&& (noOfPkiCertsPrivateKeyAccessRequestedCount <= ((Long) hash.get("PKICERT_PRIVKEY_REQUEST_COUNT")).longValue())) {
					alertContent = alertContent + "<a href=\"#\" {{action \"openmodal\" \"shareKeyWithRequestedUsers\" model}}>"
									+ "<span class=\"webNotifyicon  icon-pass-expiry\" ></span><span  style=\"color:#039be5; white-space:nowrap;\">"
									+ noOfPkiCertsPrivateKeyAccessRequestedCount;
					updatePreviousValues(userId.longValue(), "PKICERT_PRIVKEY_REQUEST_COUNT", noOfPkiCertsPrivateKeyAccessRequestedCount);
				} else {
					alertContent = alertContent
							+ "<a href=\"javascript:void(0);\" onClick=\"updateRoleAlertStatus("
							+ userId
							+ ","
							+ noOfPkiCertsPrivateKeyAccessRequestedCount
							+ ",'PKICERT_PRIVKEY_REQUEST_COUNT','pkiCert_id');\" {{action \"openmodal\" \"shareKeyWithRequestedUsers\" model '{\"width\" : \"1200\", \"title\" : \""
							+ I18NUserUtil.getMsg("pki.java.ssl.shareKeyWithRequestedUsers")+ "\" }' }}>"
							+ "<span class=\"webNotifyicon  icon-req-open\" ></span>"
							+ "<span  style=\"color:#039be5; white-space:nowrap;\">"
							+ noOfPkiCertsPrivateKeyAccessRequestedCount;
				}
				alertContent = alertContent + " "+ I18NUserUtil.getMsg("pki.java.ssl.pendingCertificateShareRequests");
				if ((hash == null) || (hash.isEmpty())
						|| (noOfPkiCertsPrivateKeyAccessRequestedCount > ((Long) hash.get("PKICERT_PRIVKEY_REQUEST_COUNT")).longValue())) {
					alertContent = alertContent + "<span class=\"\" style=\"float: right;\" id=\"pkiCert_id\"></span>";
				}
				alertContent = alertContent + "</td></tr>";
			} else {
				updatePreviousValues(userId.longValue(), "PKICERT_PRIVKEY_REQUEST_COUNT",noOfPkiCertsPrivateKeyAccessRequestedCount);
			}
			// Unapproved reset plugins use the PENDING_RESET_PLUGIN_APPROVE_COUNT baseline and
			// open the reset handler dialog.
			if (unApprovedResetPlugins != 0) {
				alertContent = alertContent +
						"<tr><td height=\"30\" style=\"padding-left:8px;\">";
				if ((hash != null) && (!hash.isEmpty())
						&& (unApprovedResetPlugins <= ((Long) hash.get("PENDING_RESET_PLUGIN_APPROVE_COUNT")).longValue())) {
					alertContent = alertContent + "<a href=\"javascript:void(0);\" {{action \"showInDialog\" \"/ResetHandlerViewInDialog.ec\" '{\"width\" : \"1200\", \"title\" : \"" +
										I18NUserUtil.getMsg("pmp.mid.RolesApprovalRequestMenu") +
								  "\" }' }}><span class=\"webNotifyicon  icon-req-open\" ></span><span  style=\"color:#039be5; white-space:nowrap;\">"
								  + unApprovedResetPlugins;
					updatePreviousValues(userId.longValue(), "PENDING_RESET_PLUGIN_APPROVE_COUNT", unApprovedResetPlugins);
				} else {
					alertContent = alertContent
							+ "<a href=\"javascript:void(0);\" onClick=\"updateResetPluginApproveStatus("
							+ userId
							+ ","
							+ unApprovedResetPlugins
							+ ",'PENDING_RESET_PLUGIN_APPROVE_COUNT','resetplugin_id');\" {{action \"showInDialog\" \"/ResetHandlerViewInDialog.ec\" '{\"width\" : \"1200\", \"title\" : \""
							+ I18NUserUtil.getMsg("pmp.mid.RolesApprovalRequestMenu")
							+ "\" }' }}><span class=\"webNotifyicon  icon-req-open\" ></span><span  style=\"color:#039be5; white-space:nowrap;\">"
							+ unApprovedResetPlugins;
				}
				if (unApprovedResetPlugins >= 2) {
					alertContent = alertContent + " "
							+ I18NUserUtil.getMsg(".index.reset_plugin_creation_requests_are_pending")
							+ "</a></span>";
				} else {
					alertContent = alertContent + " "
							+ I18NUserUtil.getMsg(".index.reset_plugin_creation_request_is_pending")
							+ "</a></span>";
				}
				if ((hash == null) || (hash.isEmpty())
						|| (unApprovedResetPlugins > ((Long) hash.get("PENDING_RESET_PLUGIN_APPROVE_COUNT")).longValue())) {
					alertContent = alertContent
							+ "<span class=\"\" style=\"float: right;\" id=\"resetplugin_id\"></span>";
				}
				alertContent = alertContent + "</td></tr>";
			} else {
				updatePreviousValues(userId.longValue(), "PENDING_RESET_PLUGIN_APPROVE_COUNT",unApprovedResetPlugins);
			}
			// The approval app name is fetched once and used in both the dialog URL and its title;
			// HELPDESK_REQUESTS_COUNT is the baseline.
			if (noOfHelpDeskRequests != 0) {
				String appName = HelpDeskUtil.getHelpDeskImplApprovalApp(userId, false);
				if (isNotStandardEdition) {
					alertContent = alertContent + "<tr><td height=\"30\" style=\"padding-left:8px;\">";
					if ((hash != null) && (!hash.isEmpty())
							&& (noOfHelpDeskRequests <= ((Long) hash.get("HELPDESK_REQUESTS_COUNT")).longValue())) {
						alertContent = alertContent
								+ "<a href=\"javascript:void(0);\" {{action \"showInDialog\" \"/TicketingSystemCustomImpl.ec?APPNAME="
								+ appName
								+  "\" ' {\"width\" : \"650\", \"title\" : \""
								+ I18NUserUtil.getMsg("java.admin.HelpDeskIntegrate.Custom_Impl", new String[] { HelpDeskUtil.getAppDisplayName(appName)})
								+ "\" }' }}><span class=\"webNotifyicon  icon-req-open\" ></span><span  style=\"color:#039be5; white-space:nowrap;\">"
								+ noOfHelpDeskRequests;
						updatePreviousValues(userId.longValue(),"HELPDESK_REQUESTS_COUNT", noOfHelpDeskRequests);
					} else {
						alertContent = alertContent
								+ "<a href=\"javascript:void(0);\" onClick=\"updateHelpDeskRequestStatus("
								+ userId
								+ ","
								+ noOfHelpDeskRequests
								+ ",'HELPDESK_REQUESTS_COUNT','helpdeskreq_id')\" {{action \"showInDialog\" \"/TicketingSystemCustomImpl.ec?APPNAME="
								+ appName
								+ "\" '{\"width\" : \"650\", \"title\" : \""
								+ I18NUserUtil.getMsg("java.admin.HelpDeskIntegrate.Custom_Impl", new String[] { HelpDeskUtil.getAppDisplayName(appName) })
								+ "\" }' }}>"
								+ "<span class=\"webNotifyicon  icon-req-open\" ></span><span style=\"color:#039be5; white-space:nowrap;\">"
								+ noOfHelpDeskRequests;
					}
					if (noOfHelpDeskRequests >= 2) {
						alertContent = alertContent + " "
								+ I18NUserUtil.getMsg(".index.helpdesk_requests_are_pending");
					} else {
						alertContent = alertContent + " "
								+ I18NUserUtil.getMsg(".index.helpdesk_request_is_pending");
					}
					alertContent = alertContent + "</span>";
					if ((hash == null) || (hash.isEmpty())
							|| (noOfHelpDeskRequests > ((Long) hash.get("HELPDESK_REQUESTS_COUNT")).longValue())) {
						alertContent = alertContent
								+ "<span class=\"\" style=\"float: right;\" id=\"helpdeskreq_id\"></span>";
					}
				} else {
					alertContent = alertContent + "<tr><td height=\"30\" style=\"padding-left:8px;\">";
					alertContent = alertContent
							+ "<span class=\"webNotifyicon  icon-req-open\" ></span><span style=\"color:#039be5; white-space:nowrap;\">"	+ noOfHelpDeskRequests;
					if (noOfHelpDeskRequests >= 2) {
						alertContent = alertContent + " "
								+ I18NUserUtil.getMsg(".index.helpdesk_requests_are_pending");
					} else {
						alertContent = alertContent + " "
								+ I18NUserUtil.getMsg(".index.helpdesk_request_is_pending");
					}
					alertContent = alertContent + "</span>";
				}
				alertContent = alertContent + "</td></tr>";
			} else {
				updatePreviousValues(userId.longValue(), "HELPDESK_REQUESTS_COUNT",noOfHelpDeskRequests);
			}
			// Opens a nested table under an agent alerts heading when any of the four agent counts
			// is nonzero.
			if ((noOfPasswordChangeTriggered != 0) || (noOfPasswordChangeCompleted != 0)
					|| (noOfPasswordVerifyTriggered != 0) || (noOfPasswordVerifyCompleted != 0)) {
				alertContent = alertContent
						+ "<td  rowspan=2 align=left valign=middle style=\"padding-top:7px;\"><table  border=0 align=left width=\"100%\" cellpadding=0 cellspacing=0><tr><td style=\"color:#000000; white-space:nowrap;font: 13px Open Sans; padding-left:10px; padding-bottom:2px;\">"
						+ I18NUserUtil.getMsg("jsp.reports.PasswordDashbrd.Agent_Alerts")
						+ "</td></tr>";
			}
			// The message is formatted with the count. Triggered resets are compared with
			// RESET_TRIGGERED_COUNT, but this method never writes that key, and triggered verifies
			// below likewise never write VERIFY_TRIGGERED_COUNT.
			if (noOfPasswordChangeTriggered != 0) {
				String text1 = "";

				text1 = I18NUserUtil.getMsg(".index.Password_reset_triggered_for", noOfPasswordChangeTriggered);
				alertContent = alertContent
						+ "<tr><td height=\"30\" style=\"padding-left:12px;\">";
				if ((isNotStandardEdition)
						&& (request.isUserInRole(Roles.FeatureRole.get("PasswordReset_Remote").roleName))) {
					if ((hash != null) && (!hash.isEmpty())
							&& (noOfPasswordChangeTriggered <= ((Long) hash.get("RESET_TRIGGERED_COUNT")).longValue())) {
						alertContent = alertContent
								+ "<a href=\"javascript:;\" onClick=\"centrePopup('/AgentOperationNotification.cc?ViewName=AgentPasswordResetTriggered&count="
								+ noOfPasswordChangeTriggered
								+ "','userrep',700,430,'yes',1);\">"
								+ "<span class=\"webNotifyicon  icon-req-open\" ></span><span style=\"color:#039be5; white-space:nowrap;\">"
								+ text1 + "</span> </a>";
					} else {
						alertContent = alertContent
								+ "<a href=\"javascript:;\" onClick=\"updatePasswordAlertStatus("
								+ userId
								+ ","
								+ noOfPasswordChangeTriggered
								+ ",'RESET_TRIGGERED_COUNT','resettrigstatus_id');centrePopup('/AgentOperationNotification.cc?ViewName=AgentPasswordResetTriggered&count="
								+ noOfPasswordChangeTriggered
								+ "','userrep',700,430,'yes',1);\">"
								+ "<span class=\"webNotifyicon  icon-req-open\" ></span><span style=\"color:#039be5; white-space:nowrap;\">"
								+ text1
								+ "</span> </a>"
								+ "<span class=\"\" style=\"float: right;\" id=\"resettrigstatus_id\"></span>";
					}
				} else {
					alertContent = alertContent
							+ "<span class=\"webNotifyicon  icon-req-open\" ></span>";
					alertContent = alertContent
							+ "<span style=\"color:#039be5; white-space:nowrap;\">"
							+ text1 + "</span>";
				}
				alertContent = alertContent + "</td></tr>";
			}
			if (noOfPasswordVerifyTriggered != 0) {
				String text2 = "";

				text2 = I18NUserUtil.getMsg(".index.Password_verify_triggered_for", noOfPasswordVerifyTriggered);
				alertContent = alertContent
						+ "<tr><td height=\"30\" style=\"padding-left:12px;\">";
				if ((isNotStandardEdition)
						&& (request.isUserInRole(Roles.FeatureRole.get("PasswordReset_Remote").roleName))) {
					if ((hash != null) && (!hash.isEmpty())
							&& (noOfPasswordVerifyTriggered <= ((Long) hash.get("VERIFY_TRIGGERED_COUNT")).longValue())) {
						alertContent = alertContent
								+ "<a href=\"javascript:;\" onClick=\"centrePopup('/AgentOperationNotification.cc?ViewName=AgentPasswordVerifyTriggered&count="
								+ noOfPasswordVerifyTriggered
								+ "','userrep',700,430,'yes',1);\">"
								+ "<span class=\"webNotifyicon  icon-req-open\" ></span><span style=\"color:#039be5; white-space:nowrap;\">"
								+ text2 + "</span> </a>";
					} else {
						alertContent = alertContent
								+ "<a href=\"javascript:;\" onClick=\"updatePasswordAlertStatus("
								+ userId
								+ ","
								+ noOfPasswordVerifyTriggered
								+ ",'VERIFY_TRIGGERED_COUNT','verifytrigstatus_id');centrePopup('/AgentOperationNotification.cc?ViewName=AgentPasswordVerifyTriggered&count="
								+ noOfPasswordVerifyTriggered
								+ "','userrep',700,430,'yes',1);\">"
								+ "<span class=\"webNotifyicon  icon-req-open\" ></span><span style=\"color:#039be5; white-space:nowrap;\">"
								+ text2
								+ "</span> </a>"
								+ "<span class=\"\" style=\"float: right;\" id=\"verifytrigstatus_id\"></span>";
					}
				} else {
					alertContent = alertContent
							+ "<span class=\"webNotifyicon  icon-req-open\" ></span>";
					alertContent = alertContent
							+ "<span style=\"color:#039be5; white-space:nowrap;\">"
							+ text2 + "</span>";
				}
				alertContent = alertContent + "</td></tr>";
			}
			// Completed resets have no count baseline: a stored RESET_STATUS of false gives a
			// plain link, while true, or no row, adds the click handler with the user id and a
			// badge span. Completed verifications below use VERIFY_STATUS the same way.
			if (noOfPasswordChangeCompleted != 0) {
				alertContent = alertContent
						+ "<tr><td height=\"30\" style=\"padding-left:12px;\">";
				if ((isNotStandardEdition)
						&& (request.isUserInRole(Roles.FeatureRole.get("PasswordReset_Remote").roleName))) {
					if ((hash != null) && (!hash.isEmpty())
							&& (!((Boolean) hash.get("RESET_STATUS"))
									.booleanValue())) {
						alertContent = alertContent
								+ "<a href=\"javascript:;\" onClick=\"centrePopup('/AgentOperationNotification.cc?ViewName=AgentPasswordResetComplete','userrep',700,430,'yes',1);\">"
								+ "<span class=\"webNotifyicon  icon-req-open\" ></span><span style=\"color:#039be5; white-space:nowrap;\">"
								+ I18NUserUtil
										.getMsg(".index.Password_reset_status")
								+ "</span> </a>";
					} else {
						alertContent = alertContent
								+ "<a href=\"javascript:;\" onClick=\"updateResetStatus("
								+ userId
								+ ");centrePopup('/AgentOperationNotification.cc?ViewName=AgentPasswordResetComplete','userrep',700,430,'yes',1);\">"
								+ "<span class=\"webNotifyicon  icon-req-open\" ></span><span style=\"color:#039be5; white-space:nowrap;\">"
								+ I18NUserUtil
										.getMsg(".index.Password_reset_status")
								+ "</span> </a>"
								+ "<span class=\"\" style=\"float: right;\" id=\"resetstatus_id\"></span>";
					}
				} else {
					alertContent = alertContent
							+ "<span class=\"webNotifyicon  icon-req-open\" ></span>";
					alertContent = alertContent
							+ "<span style=\"color:#039be5; white-space:nowrap;\">"
							+ I18NUserUtil
									.getMsg(".index.Password_reset_status")
							+ "</span>";
				}
				alertContent = alertContent + "</td></tr>";
			}
			// Like completed resets, keyed on the stored VERIFY_STATUS flag.
			if (noOfPasswordVerifyCompleted != 0) {
				alertContent = alertContent
						+ "<tr><td height=\"30\" style=\"padding-left:12px;\">";
				if ((isNotStandardEdition)
						&& (request.isUserInRole(Roles.FeatureRole.get("PasswordReset_Remote").roleName))) {
					if ((hash != null) && (!hash.isEmpty())
							&& (!((Boolean) hash.get("VERIFY_STATUS"))
									.booleanValue())) {
						alertContent = alertContent
								+ "<a href=\"javascript:;\" onClick=\"centrePopup('/AgentOperationNotification.cc?ViewName=AgentPasswordVerifyComplete','userrep',700,430,'yes',1);\">"
								+ "<span class=\"webNotifyicon  icon-req-open\" ></span><span style=\"color:#039be5; white-space:nowrap;\">"
								+ I18NUserUtil
										.getMsg(".index.Password_verify_status")
								+ "</span> </a>";
					} else {
						alertContent = alertContent
								+ "<a href=\"javascript:;\" onClick=\"updateVerifyStatus("
								+ userId
								+ ");centrePopup('/AgentOperationNotification.cc?ViewName=AgentPasswordVerifyComplete','userrep',700,430,'yes',1);\">"
								+ "<span class=\"webNotifyicon  icon-req-open\" ></span><span style=\"color:#039be5; white-space:nowrap;\">"
								+ I18NUserUtil
										.getMsg(".index.Password_verify_status")
								+ "</span> </a>"
								+ "<span class=\"\" style=\"float: right;\" id=\"verifystatus_id\"></span>";
					}
				} else {
					alertContent = alertContent
							+ "<span class=\"webNotifyicon  icon-req-open\" ></span>";
					alertContent = alertContent
							+ "<span style=\"color:#039be5; white-space:nowrap;\">"
							+ I18NUserUtil
									.getMsg(".index.Password_verify_status")
							+ "</span>";
				}
				alertContent = alertContent + "</td></tr>";
			}
			// A missing key counts as zero, which resets the PENDING_DBRESOURCETYPE_CONF_COUNT
			// baseline to 0.
			int noOfRequests = request_types.getOrDefault("PENDING_DBRESOURCETYPE_CONF_COUNT", 0).intValue();
			if (noOfRequests != 0) {
				alertContent = alertContent + "<tr><td height=\"30\" style=\"padding-left:8px;\">";
				if ((hash != null) && (!hash.isEmpty())
						&& (noOfRequests <= ((Long) hash.get("PENDING_DBRESOURCETYPE_CONF_COUNT")).longValue())) {
					alertContent = alertContent + "<a href=\"javascript:void(0);\" {{action \"showPMPTableInDialog\" '{\"viewParam\" : \"\", \"viewName\" : \"CustomDBTypeConfRequest\", \"width\" : \"1200\", \"title\" : \"" +
						I18NUserUtil.getMsg("pmp.mid.RolesApprovalRequestMenu") +
						"\" }' }}><span class=\"webNotifyicon  icon-req-open\" ></span><span  style=\"color:#039be5; white-space:nowrap;\">"
						+ noOfRequests;
					updatePreviousValues(userId.longValue(), "PENDING_DBRESOURCETYPE_CONF_COUNT", noOfRequests);
				} else {
					// Unlike the other alerts, this click handler gets no user id, only the count,
					// baseline key and span id.
					alertContent = alertContent
						+ "<a href=\"javascript:void(0);\" onClick=\"updateAlertStatus("
						+ noOfRequests
						+ ",'PENDING_DBRESOURCETYPE_CONF_COUNT','dbresourcetypeconf_id');\" {{action \"showPMPTableInDialog\" '{\"viewParam\" : \"\", \"viewName\" : \"CustomDBTypeConfRequest\", \"width\" : \"1200\", \"title\" : \""
						+ I18NUserUtil.getMsg("pmp.mid.RolesApprovalRequestMenu")
						+ "\" }' }}><span class=\"webNotifyicon  icon-req-open\" ></span><span  style=\"color:#039be5; white-space:nowrap;\">"
						+ noOfRequests;
				}
				if (noOfRequests >= 2) {
					alertContent = alertContent + " "
						+ I18NUserUtil.getMsg(".index.dbresourcetype_conf_requests_are_pending")
						+ "</a></span>";
				} else {
					alertContent = alertContent + " "
						+ I18NUserUtil.getMsg(".index.dbresourcetype_conf_request_is_pending")
						+ "</a></span>";
				}
				if ((hash == null) || (hash.isEmpty())
						|| (noOfRequests > ((Long) hash.get("PENDING_DBRESOURCETYPE_CONF_COUNT")).longValue())) {
					alertContent = alertContent + "<span class=\"\" style=\"float: right;\" id=\"dbresourcetypeconf_id\"></span>";
				}
				alertContent = alertContent + "</td></tr>";
			} else {
				updatePreviousValues(userId.longValue(), "PENDING_DBRESOURCETYPE_CONF_COUNT", noOfRequests);
			}
			// Closes the panel opened above; PASSWORD_ALERT_CONTENT is present only when the alert
			// branch ran.
			alertContent = alertContent + "</table></td></tr></table></div>";
			n_json.put("PASSWORD_ALERT_CONTENT", alertContent);
		}
		// Both the quiet and the alert branches reach this line, so every user with an ALARM role
		// gets PASSWORD_ALERTS.
		n_json.put("PASSWORD_ALERTS", statusMsg);
		n_array.put(n_json);
		return n_array.toString().replace("\\\\", "");
	}

	/**
	 * Decides whether to play the sound, using a session attribute that holds the largest rise
	 * over the baseline already sounded for. It returns true on the first call in the session or
	 * when the rise grows. Example: baseline 2 and 5 requests give 3, stored, true; the same
	 * counts next poll give false; 6 requests give 4, true.
	 */
	private static boolean isAlarmForNotificationNeeded(
			int noOfPasswordRequests, Long pendingReqCount,
			HttpServletRequest request) {
		// getSession() creates a session if none exists, so this also starts one for a poll
		// without a session.
		Integer diffCount = (Integer) request.getSession().getAttribute(
				"difference_of_request_count");
		// The long difference is cast to int; it is the current count minus the stored baseline.
		int difference_of_request_count = (int) (noOfPasswordRequests - pendingReqCount
				.longValue());
		// The stored difference never decreases, so a rise must pass the largest earlier one in
		// this session to sound again.
		if (diffCount == null) {
			request.getSession().setAttribute("difference_of_request_count",
					new Integer(difference_of_request_count));
			return true;
		}
		if (difference_of_request_count > diffCount.intValue()) {
			request.getSession().setAttribute("difference_of_request_count",
					new Integer(difference_of_request_count));
			return true;
		}
		return false;
	}

	/**
	 * Reads the stored baselines for the user in the organization taken from the thread local.
	 * Returns null when the user has no row or when any exception occurs (logged at INFO), else a
	 * map with the same 24 keys as getDefaultHash.
	 */
	public static Map<String, Object> getPreviousValues(long userId)
			throws Exception {
		Map<String, Object> hash = new HashMap<>();
		try {
			// The organization comes from the calling thread, so this must run on a thread that
			// has it set; reads go through the cached persistence.
			long orgId = MSPUtil.getOrgIdLongFromThreadLocal();
			Criteria criteria = new Criteria(new Column("Ptrx_WebNotification",
					"ORGANIZATIONID"), Long.valueOf(orgId), 0);
			criteria = criteria.and(new Criteria(new Column(
					"Ptrx_WebNotification", "USERID"), Long.valueOf(userId), 0));
			DataObject dataObj = PersistenceHandler.cachedPersistence
					.get("Ptrx_WebNotification", criteria);
			// No table in the result means the user has no stored row yet.
			if (!dataObj.containsTable("Ptrx_WebNotification")) {
				return null;
			}
			// Only the first matching row is read.
			Row row = dataObj.getFirstRow("Ptrx_WebNotification");
			hash.put("SUPERADMIN_COUNT", row.get("SUPERADMIN_COUNT"));
			hash.put("MSGBOARD", row.get("MSGBOARD"));
			hash.put("COMPLIANT_COUNT", row.get("COMPLIANT_COUNT"));
			hash.put("EXPIRY_COUNT", row.get("EXPIRY_COUNT"));
			hash.put("OUTOFSYNC_COUNT", row.get("OUTOFSYNC_COUNT"));
			hash.put("PENDING_REQUESTS_COUNT", row.get("PENDING_REQUESTS_COUNT"));
			hash.put("VERIFY_TRIGGERED_COUNT", row.get("VERIFY_TRIGGERED_COUNT"));
			hash.put("RESET_TRIGGERED_COUNT", row.get("RESET_TRIGGERED_COUNT"));
			hash.put("VERIFY_STATUS", row.get("VERIFY_STATUS"));
			hash.put("RESET_STATUS", row.get("RESET_STATUS"));
			hash.put("ORG_REQUESTS_COUNT", row.get("ORG_REQUESTS_COUNT"));
			hash.put("ORG_REQUESTS_COUNT_USERGROUP",
					row.get("ORG_REQUESTS_COUNT_USERGROUP"));
			hash.put("HELPDESK_REQUESTS_COUNT",
					row.get("HELPDESK_REQUESTS_COUNT"));
			hash.put("PENDING_ROLE_EDIT_COUNT",
					row.get("PENDING_ROLE_EDIT_COUNT"));
			hash.put("PENDING_ACCESS_POLICY_REQUEST_COUNT", row.get("PENDING_ACCESS_POLICY_REQUEST_COUNT"));
			hash.put("PENDING_ROLE_CREATE_COUNT",
					row.get("PENDING_ROLE_CREATE_COUNT"));
			hash.put("PENDING_RESET_PLUGIN_APPROVE_COUNT",
					row.get("PENDING_RESET_PLUGIN_APPROVE_COUNT"));
			hash.put("PENDING_DELETE_CHAT_COUNT",
					row.get("PENDING_DELETE_CHAT_COUNT"));
			hash.put("PENDING_DELETE_PLAY_COUNT",
					row.get("PENDING_DELETE_PLAY_COUNT"));
			hash.put("EXPIRED_PKICERT_COUNT",
					row.get("EXPIRED_PKICERT_COUNT"));
			hash.put("LOW_LENGHT_PKIKEY_COUNT",
					row.get("LOW_LENGHT_PKIKEY_COUNT"));
			// The map key differs from the column name: IMPORTED_USER_DELETION is exposed as
			// ISIMPORTEDUSERDELETED, and updatePreviousValues maps it back.
			hash.put("ISIMPORTEDUSERDELETED",
					row.get("IMPORTED_USER_DELETION"));
			hash.put("PKICERT_PRIVKEY_REQUEST_COUNT",
					row.get("PKICERT_PRIVKEY_REQUEST_COUNT"));
			hash.put("PENDING_DBRESOURCETYPE_CONF_COUNT",
					row.get("PENDING_DBRESOURCETYPE_CONF_COUNT"));
			return hash;
		} catch (Exception e) {
			log.log(Level.INFO, e.getMessage(), e);
		}
		// Reached only after an exception; callers cannot tell it from the no-row case.
		return null;
	}

	/**
	 * Baselines for a user with no stored row: every count 0 and every flag false, covering the
	 * same 24 keys getPreviousValues returns. The first write for a user stores these with one
	 * value changed.
	 */
	public static Map<String, Object> getDefaultHash() throws Exception {
		Map<String, Object> hash = new HashMap<>();
		hash.put("SUPERADMIN_COUNT", Long.valueOf(0L));
		hash.put("MSGBOARD", Boolean.valueOf(false));
		hash.put("COMPLIANT_COUNT", Long.valueOf(0L));
		hash.put("EXPIRY_COUNT", Long.valueOf(0L));
		hash.put("OUTOFSYNC_COUNT", Long.valueOf(0L));
		hash.put("PENDING_REQUESTS_COUNT", Long.valueOf(0L));
		hash.put("VERIFY_TRIGGERED_COUNT", Long.valueOf(0L));
		hash.put("RESET_TRIGGERED_COUNT", Long.valueOf(0L));
		hash.put("VERIFY_STATUS", Boolean.valueOf(false));
		hash.put("RESET_STATUS", Boolean.valueOf(false));
		hash.put("ORG_REQUESTS_COUNT", Long.valueOf(0L));
		hash.put("ORG_REQUESTS_COUNT_USERGROUP", Long.valueOf(0L));
		hash.put("HELPDESK_REQUESTS_COUNT", Long.valueOf(0L));
		hash.put("ISIMPORTEDUSERDELETED", Boolean.valueOf(false));
		hash.put("PENDING_ROLE_EDIT_COUNT", Long.valueOf(0L));
		hash.put("PENDING_ROLE_CREATE_COUNT", Long.valueOf(0L));
		hash.put("PENDING_DELETE_CHAT_COUNT", Long.valueOf(0L));
		hash.put("PENDING_DELETE_PLAY_COUNT", Long.valueOf(0L));
		hash.put("PENDING_ACCESS_POLICY_REQUEST_COUNT", Long.valueOf(0L));
		hash.put("PENDING_RESET_PLUGIN_APPROVE_COUNT", Long.valueOf(0L));
		hash.put("PKICERT_PRIVKEY_REQUEST_COUNT",Long.valueOf(0L));
		hash.put("PENDING_DBRESOURCETYPE_CONF_COUNT", Long.valueOf(0L));
		hash.put("LOW_LENGHT_PKIKEY_COUNT", Long.valueOf(0L));
		hash.put("EXPIRED_PKICERT_COUNT", Long.valueOf(0L));
		return hash;
	}

	/**
	 * Stores one numeric baseline by read, merge and write: the stored map, or the defaults when
	 * there is none, gets the key set and the whole row is written. updatePreviousValues(7,
	 * "EXPIRY_COUNT", 3) sets that column to 3 and keeps the others as read.
	 */
	public static void updatePreviousValues(long userId, String confKey,
			long confValue) throws Exception {
		Map<String, Object> hash = getPreviousValues(userId);
		if ((hash == null) || (hash.isEmpty())) {
			hash = getDefaultHash();
		}
		// Values are boxed as Long, the type getNotificationContent casts baselines to; int counts
		// passed in widen to long.
		hash.put(confKey, Long.valueOf(confValue));
		// Nothing is written when ClientUtil.isROServer() is true, so baselines stay as they are
		// and alerts keep showing as new.
		if (!ClientUtil.isROServer()) {
			updatePreviousValues(userId, hash);
		}
	}

	/**
	 * Same read, merge and write as the long overload, for flag columns such as MSGBOARD,
	 * RESET_STATUS and VERIFY_STATUS.
	 */
	public static void updatePreviousValues(long userId, String confKey,
			boolean confValue) throws Exception {
		Map<String, Object> hash = getPreviousValues(userId);
		if ((hash == null) || (hash.isEmpty())) {
			hash = getDefaultHash();
		}
		hash.put(confKey, Boolean.valueOf(confValue));
		if (!ClientUtil.isROServer()) {
			updatePreviousValues(userId, hash);
		}
	}

	/**
	 * Writes every baseline column of the user's row from the map, updating the existing row or
	 * adding one with the user and organization ids. A key missing from the map passes null to
	 * row.set, so callers pass a full map such as one built from getDefaultHash.
	 */
	public static void updatePreviousValues(long userId, Map<String, Object> hash) throws Exception {
		long orgId = MSPUtil.getOrgIdLongFromThreadLocal();
		Criteria criteria = new Criteria(new Column("Ptrx_WebNotification", "ORGANIZATIONID")
						, Long.valueOf(orgId), 0);
		criteria = criteria.and(new Criteria(new Column("Ptrx_WebNotification", "USERID")
				, Long.valueOf(userId), 0));
		// Unlike getPreviousValues, this lookup goes through getObjects rather than the cached
		// persistence.
		DataObject dataObj = PersistenceHandler.getObjects(
				"Ptrx_WebNotification", criteria);
		// Update path: the row's columns are overwritten and the whole data object is saved.
		if (dataObj.containsTable("Ptrx_WebNotification")) {
			Row row = dataObj.getFirstRow("Ptrx_WebNotification");
			row.set("SUPERADMIN_COUNT", hash.get("SUPERADMIN_COUNT"));
			row.set("MSGBOARD", hash.get("MSGBOARD"));
			row.set("COMPLIANT_COUNT", hash.get("COMPLIANT_COUNT"));
			row.set("EXPIRY_COUNT", hash.get("EXPIRY_COUNT"));
			row.set("OUTOFSYNC_COUNT", hash.get("OUTOFSYNC_COUNT"));
			row.set("PENDING_REQUESTS_COUNT",
					hash.get("PENDING_REQUESTS_COUNT"));
			row.set("VERIFY_TRIGGERED_COUNT",
					hash.get("VERIFY_TRIGGERED_COUNT"));
			row.set("RESET_TRIGGERED_COUNT", hash.get("RESET_TRIGGERED_COUNT"));
			row.set("VERIFY_STATUS", hash.get("VERIFY_STATUS"));
			row.set("RESET_STATUS", hash.get("RESET_STATUS"));
			row.set("ORG_REQUESTS_COUNT", hash.get("ORG_REQUESTS_COUNT"));
			row.set("ORG_REQUESTS_COUNT_USERGROUP",
					hash.get("ORG_REQUESTS_COUNT_USERGROUP"));
			row.set("HELPDESK_REQUESTS_COUNT",
					hash.get("HELPDESK_REQUESTS_COUNT"));
			row.set("IMPORTED_USER_DELETION",
					hash.get("ISIMPORTEDUSERDELETED"));
			row.set("LOW_LENGHT_PKIKEY_COUNT",
					hash.get("LOW_LENGHT_PKIKEY_COUNT"));
			row.set("EXPIRED_PKICERT_COUNT",
					hash.get("EXPIRED_PKICERT_COUNT"));
			row.set("PENDING_ROLE_EDIT_COUNT",
					hash.get("PENDING_ROLE_EDIT_COUNT"));
			row.set("PENDING_ROLE_CREATE_COUNT",
					hash.get("PENDING_ROLE_CREATE_COUNT"));
			row.set("PENDING_ACCESS_POLICY_REQUEST_COUNT", hash.get("PENDING_ACCESS_POLICY_REQUEST_COUNT"));
			row.set("PENDING_RESET_PLUGIN_APPROVE_COUNT",
					hash.get("PENDING_RESET_PLUGIN_APPROVE_COUNT"));
			row.set("PENDING_DELETE_CHAT_COUNT",
					hash.get("PENDING_DELETE_CHAT_COUNT"));
			row.set("PENDING_DELETE_PLAY_COUNT",
					hash.get("PENDING_DELETE_PLAY_COUNT"));
			row.set("PKICERT_PRIVKEY_REQUEST_COUNT",
					hash.get("PKICERT_PRIVKEY_REQUEST_COUNT"));
			row.set("PENDING_DBRESOURCETYPE_CONF_COUNT",
					hash.get("PENDING_DBRESOURCETYPE_CONF_COUNT"));
			// The row is marked updated before the data object is saved.
			dataObj.updateRow(row);
			PersistenceHandler.persistence.update(dataObj);
		} else {
			// Insert path: a new row carries the user and organization ids along with every
			// baseline from the map.
			dataObj = PersistenceHandler.getNewDO();
			Row row = new Row("Ptrx_WebNotification");
			row.set("USERID", Long.valueOf(userId));
			row.set("ORGANIZATIONID", Long.valueOf(orgId));
			row.set("SUPERADMIN_COUNT", hash.get("SUPERADMIN_COUNT"));
			row.set("MSGBOARD", hash.get("MSGBOARD"));
			row.set("COMPLIANT_COUNT", hash.get("COMPLIANT_COUNT"));
			row.set("EXPIRY_COUNT", hash.get("EXPIRY_COUNT"));
			row.set("OUTOFSYNC_COUNT", hash.get("OUTOFSYNC_COUNT"));
			row.set("PENDING_REQUESTS_COUNT",
					hash.get("PENDING_REQUESTS_COUNT"));
			row.set("VERIFY_TRIGGERED_COUNT",
					hash.get("VERIFY_TRIGGERED_COUNT"));
			row.set("RESET_TRIGGERED_COUNT", hash.get("RESET_TRIGGERED_COUNT"));
			row.set("VERIFY_STATUS", hash.get("VERIFY_STATUS"));
			row.set("RESET_STATUS", hash.get("RESET_STATUS"));
			row.set("ORG_REQUESTS_COUNT", hash.get("ORG_REQUESTS_COUNT"));
			row.set("ORG_REQUESTS_COUNT_USERGROUP",
					hash.get("ORG_REQUESTS_COUNT_USERGROUP"));
			row.set("HELPDESK_REQUESTS_COUNT",
					hash.get("HELPDESK_REQUESTS_COUNT"));
			row.set("LOW_LENGHT_PKIKEY_COUNT",
					hash.get("LOW_LENGHT_PKIKEY_COUNT"));
			row.set("EXPIRED_PKICERT_COUNT",
					hash.get("EXPIRED_PKICERT_COUNT"));
			row.set("PENDING_ROLE_EDIT_COUNT",
					hash.get("PENDING_ROLE_EDIT_COUNT"));
			row.set("PENDING_ROLE_CREATE_COUNT",
					hash.get("PENDING_ROLE_CREATE_COUNT"));
			row.set("PENDING_DELETE_CHAT_COUNT",
					hash.get("PENDING_DELETE_CHAT_COUNT"));
			row.set("PENDING_DELETE_PLAY_COUNT",
					hash.get("PENDING_DELETE_PLAY_COUNT"));
			row.set("PENDING_RESET_PLUGIN_APPROVE_COUNT",
					hash.get("PENDING_RESET_PLUGIN_APPROVE_COUNT"));
			row.set("PENDING_ACCESS_POLICY_REQUEST_COUNT", hash.get("PENDING_ACCESS_POLICY_REQUEST_COUNT"));
			row.set("PKICERT_PRIVKEY_REQUEST_COUNT",
					hash.get("PKICERT_PRIVKEY_REQUEST_COUNT"));
			row.set("PENDING_DBRESOURCETYPE_CONF_COUNT",
					hash.get("PENDING_DBRESOURCETYPE_CONF_COUNT"));
			dataObj.addRow(row);
			PersistenceHandler.persistence.update(dataObj);
		}
	}

	/**
	 * Sets MSGBOARD to true on every row returned for a null criteria, across users, and saves
	 * them together. In getNotificationContent a true flag gives the message board icon its badge.
	 */
	public static void updateMsgBoardStatus() throws Exception {
		DataObject dataObj = PersistenceHandler.getObjects("Ptrx_WebNotification", null);
		Iterator it = dataObj.getRows("Ptrx_WebNotification");
		while (it.hasNext()) {
			Row row = (Row) it.next();
			row.set("MSGBOARD", Boolean.valueOf(true));
			dataObj.updateRow(row);
		}
		PersistenceHandler.persistence.update(dataObj);
	}

	/**
	 * Sets the imported-user flag on every row returned for a null criteria.
	 * getNotificationContent calls this on each poll by an ActiveDirectory user, with true when
	 * disabled imported users exist and false otherwise.
	 */
	public static void updateImportedUserDeletion(boolean status)
			throws Exception {
		DataObject dataObj = PersistenceHandler.getObjects(
				"Ptrx_WebNotification", null);
		Iterator it = dataObj.getRows("Ptrx_WebNotification");
		while (it.hasNext()) {
			Row row = (Row) it.next();
			row.set("IMPORTED_USER_DELETION", Boolean.valueOf(status));
			dataObj.updateRow(row);
		}
		PersistenceHandler.persistence.update(dataObj);
	}
}
