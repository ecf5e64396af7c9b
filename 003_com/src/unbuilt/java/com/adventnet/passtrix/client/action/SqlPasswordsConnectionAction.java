/*
 * Opens a browser SQL console on a stored database account. The request's account is checked
 * against the resource id the request names, then the user's password-access state decides whether
 * to continue. An allowed request gets an audit id, which then keys everything else: the query
 * token, the optional recording file name, the session lists, and the SQLPasswordUtil connect and
 * store calls. Targets that match the product's own database URL are refused, and a connection is
 * tried before forwarding to the terminal or error view. State is shared through the request
 * attributes read by the views and through the HTTP session attributes SQLSESSIONS and SQLSESSMAP.
 */
package com.adventnet.passtrix.client.action;

import com.adventnet.client.themes.web.ThemesAPI;
import com.adventnet.client.view.web.WebViewAPI;
import com.adventnet.i18n.I18N;
import com.adventnet.passtrix.AccessControlUtils;
import com.adventnet.passtrix.AuditConstants;
import com.adventnet.passtrix.MSPUtil;
import com.adventnet.passtrix.MailTemplateConstants;
import com.adventnet.passtrix.PMPNotificationUtils;
import com.adventnet.passtrix.PMPUtils;
import com.adventnet.passtrix.PersistenceHandler;
import com.adventnet.passtrix.ResourceUtils;
import com.adventnet.passtrix.client.util.ClientUtil;
import com.adventnet.passtrix.client.util.RecordingAutoLogonUtil;
import com.adventnet.passtrix.client.util.SQLPasswordUtil;
import com.adventnet.passtrix.discovery.DiscoveryUtils;
import com.adventnet.passtrix.ed.PMPAPI;
import com.adventnet.passtrix.edition.FeatureEditionMapper;
import com.adventnet.passtrix.organization.OrganizationUtil;
import com.adventnet.passtrix.utils.I18NUtil;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Properties;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.Action;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

public class SqlPasswordsConnectionAction extends Action{


 private static Logger logger = Logger.getLogger(SqlPasswordsConnectionAction.class.getName());	
 /**
  * Every outcome is either an ActionForward to the SqlEmulator error or terminal page,
  * CSSError.jsp, or a direct response from WebViewAPI.sendResponse.
  */
 public ActionForward execute(ActionMapping mapping, ActionForm form, HttpServletRequest request, HttpServletResponse response) throws Exception {
	 String resId = request.getParameter("resourceId");
	 String accountId = request.getParameter("accountId");
	 String userName = request.getUserPrincipal().getName();
	 String resourceId = null;
	 if (resourceId == null && accountId == null) {
		 request.setAttribute("ERROR", I18N.getMsg("jsp.sqlError.try_again_later",new Object[0]));
		 return new ActionForward("SqlEmulator", "/SqlPasswordsError.cc", false);
	 }
	 // The resource id is derived from the account rather than taken from the request, so the
	 // request's resourceId parameter is compared against the account's real owner below.
	 if (accountId != null) {
		 resourceId = String.valueOf(PMPNotificationUtils.getResourceId(Long.valueOf(accountId)));
	 }
	 // A mismatch is audited as forbidden access with the caller's remote host and goes to
	 // CSSError.jsp without any further lookup.
	 if (!resourceId.equalsIgnoreCase(resId)) {
		 String ipAddr = ClientUtil.getRemoteHost(request.getRemoteAddr(), request);
		 PersistenceHandler.userAudit(I18N.getMsg("java.CustomImportResourcesAction.Not_Applicable", new Object[0]), userName, ipAddr, AuditConstants.accessForbidden, I18NUtil.getMsg("jsp.personal.PersonalTabView.Unauthorized_Access"));
		 return new ActionForward("/jsp/CSSError.jsp");
	 }
	 String hostName = request.getParameter("HOST");
	 String portNo = request.getParameter("PORT");
	 String protocol = request.getParameter("PROTOCOL");
	 String browser = request.getHeader("user-agent");
	 // Both session collections may be absent on the first launch in this HTTP session; they are
	 // created lazily further down.
	 ArrayList<String> sqlSessionAL = (ArrayList<String>)request.getSession().getAttribute("SQLSESSIONS");
	 HashMap<String, String> auditIdOrgKeyMap = (HashMap<String, String>)request.getSession().getAttribute("SQLSESSMAP");
	 // Example: a user agent with "Trident/7.0; rv:11.0" matches both patterns and becomes IE, as
	 // does any agent containing MSIE; every other agent, or a missing header, becomes FF.
	 if (browser != null && (browser.indexOf("MSIE") > -1 || (browser.matches(".*Trident/7.*") && browser.matches(".*rv[ :]1?1.*")))) {
		 browser = "IE";
	 }
	 else {
		 browser = "FF";
	 }
	 boolean recordEnabled = false;
	 String adtId = null;
	 String fileName = null;
	 String clientToken = null;
	 boolean isSQLAutoLogonEnabled = PMPUtils.isSettingEnabled("SQLAUTOLOGON");
	 if (resourceId != null && accountId != null) {
		String accountName = PMPUtils.getAccountName(Long.valueOf(accountId));
		// The account name must still exist on the resource, which guards against an account id
		// that points at a removed or moved account.
		boolean isAccExists = DiscoveryUtils.isAccountExists(Long.valueOf(resourceId), accountName);
		if (!isAccExists) {
			String ipAddr = ClientUtil.getRemoteHost(request.getRemoteAddr(), request);
			PersistenceHandler.userAudit(I18N.getMsg("java.CustomImportResourcesAction.Not_Applicable", new Object[0]), userName, ipAddr, AuditConstants.accessForbidden, I18NUtil.getMsg("jsp.personal.PersonalTabView.Unauthorized_Access"));
			return new ActionForward("/jsp/CSSError.jsp");
		}
		Long userId = PersistenceHandler.getUserId(request);
		Long passwordId = PersistenceHandler.getPasswordId(Long.valueOf(accountId));
		// Each blocking state swaps in its own message; any status not listed here counts as
		// allowed.
		int status = AccessControlUtils.isChangePasswordAllowed(passwordId, userId);
		boolean isAccessAllowed = false;
		String message = I18N.getMsg("java.PMPAPIUtils.User_attempted_to_retrieve_unauthorized", new Object[] { userName });
		if (status == AccessControlUtils.AccessControlState.RAISE_REQUEST.stateIndentificationNumber) {
			message = MailTemplateConstants.getI18NMsg("java.BulkPasswordChangeUtil.Make_a_request_to_administrator");
		}
		else if (status == AccessControlUtils.AccessControlState.WAITING_FOR_APPROVAL.stateIndentificationNumber) {
			message = MailTemplateConstants.getI18NMsg("java.BulkPasswordChangeUtil.Administrators_yet_to_approve_your");
		}
		else if (status == AccessControlUtils.AccessControlState.CHECKOUT_PASSWORD.stateIndentificationNumber) {
			message = MailTemplateConstants.getI18NMsg("java.BulkPasswordChangeUtil.You_are_yet_to_checkout");
		}
		else if (status == AccessControlUtils.AccessControlState.PASSWORD_IS_ALREADY_IN_USE.stateIndentificationNumber) {
			message = MailTemplateConstants.getI18NMsg("java.BulkPasswordChangeUtil.Password_is_currently_being_used");
		}
		else {
			isAccessAllowed = true;
		}
		if (isAccessAllowed) {
			String dnsName = ResourceUtils.getDNSName(Long.valueOf(resourceId));
			boolean isPKIAuth = false;
			// When the SQLAUTOLOGON setting is off, the response is sent before an audit id is
			// created, so nothing is written to the session.
			if (!isSQLAutoLogonEnabled) {
				return WebViewAPI.sendResponse(request, response, false, I18N.getMsg("java.AuditConstants.sqlAutoLogonDisabled", new Object[0]), null);
			}
			Long auditId = RecordingAutoLogonUtil.getAuditId(request, userId.longValue(), userName, dnsName, accountName);
			adtId = String.valueOf(auditId);
			// Recording is checked per account, and only when the feature passed as (byte)28 is
			// enabled for the edition; otherwise recordEnabled stays false and fileName stays
			// null.
			if (FeatureEditionMapper.featureEnabled((byte)28)) {
				recordEnabled = PMPUtils.isCLIRecordingEnabled(new Long(accountId));
			}
			clientToken = MSPUtil.getRandomToken();
			// The attribute name joins the audit id, org key and suffix. Example: audit id 42 with
			// org key K gives "42KSQL_QUERY_TOKEN". The same token is later handed to
			// setPrivateVariables.
			request.setAttribute(String.valueOf(auditId) + OrganizationUtil.getAgentKeyForOrgId(MSPUtil.getOrgIdFromThreadLocal()) + "SQL_QUERY_TOKEN", clientToken);
			if (recordEnabled) {
				request.setAttribute("RECORD_SESSION", (Object)true);
				request.setAttribute("OUTPUT_DIRECTORY", System.getProperty("server.dir") + File.separator + "rec" + File.separator);
				String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss").format(Calendar.getInstance().getTime());
				// Example: protocol P, account sa, host db1 and audit id 42 give
				// "P-sa@db1-<yyyyMMdd_HHmmss>-42". The audit id suffix keeps names distinct when
				// two launches fall in the same second.
				request.setAttribute("FILE_NAME", protocol + "-" + accountName + "@" + dnsName + "-" + timeStamp + "-" + auditId);
				fileName = protocol + "-" + accountName + "@" + dnsName + "-" + timeStamp + "-" + auditId;
			}
			request.setAttribute("ORG_KEY", OrganizationUtil.getAgentKeyForOrgId(MSPUtil.getOrgIdFromThreadLocal()));
			request.setAttribute("AUDIT_ID", String.valueOf(auditId));
			request.setAttribute("TITLE", protocol + " - " + accountName + "@" + dnsName);
			if (sqlSessionAL == null) {
				sqlSessionAL = new ArrayList<>();
			}
			
			// The list collects every audit id opened in this HTTP session. It is stored back
			// after each add so a newly created list is put in the session.
			sqlSessionAL.add(String.valueOf(auditId));
			request.getSession().setAttribute("SQLSESSIONS", (Object)sqlSessionAL);
			if (auditIdOrgKeyMap == null) {
				auditIdOrgKeyMap = new HashMap<>();
			}
			// Records which org key each audit id belongs to, so later requests can find the agent
			// key for a session by its audit id.
			auditIdOrgKeyMap.put(String.valueOf(auditId), OrganizationUtil.getAgentKeyForOrgId(MSPUtil.getOrgIdFromThreadLocal()));
			request.getSession().setAttribute("SQLSESSMAP", (Object)auditIdOrgKeyMap);
			// A theme lookup failure is only logged; the page still opens without CSS_PATH.
			try {
				String themeDir = ThemesAPI.getThemeDirForRequest(request);				
				request.setAttribute("CSS_PATH", themeDir + "/styles/general.css");
			}
			catch (Exception e) {
				logger.log(Level.SEVERE, e.getMessage(), e);
			}
			
			// Host and port are reloaded from the stored resource, replacing the HOST and PORT
			// request parameters read earlier.
			hostName = SQLPasswordUtil.getResourceDNSName(new Long(resourceId));
			Long portForDb = null;
			portForDb = SQLPasswordUtil.getPort(resourceId);
			
			portNo = String.valueOf((Long)portForDb);
			
			if (!hostName.isEmpty() && !portNo.isEmpty()) {

				request.setAttribute("resourceId", resourceId);
				request.setAttribute("accountId", accountId);
				request.setAttribute("HOST", hostName);
				request.setAttribute("PORT", portNo);
				request.setAttribute("JS_PATH", "/javascript/general.js");
								
				// Refuse to open a console on the product's own database
				Properties dbProp = PMPAPI.getDBProps();
				String ownDbUrl = dbProp.getProperty("url");
				// Backslashes are removed from the product's own URL before the substring tests
				// below.
				ownDbUrl = ownDbUrl.replace("\\", "");
				if (PersistenceHandler.getSyncType(Long.valueOf(resourceId)).equalsIgnoreCase("mssql")) {
			    	HashMap winProps = PersistenceHandler.getWindowsDomainProperties(Long.valueOf(resourceId));
			    	if (winProps.containsKey("MSSQL_INSTANCE_NAME")) {
						String instanceName = (String)winProps.get("MSSQL_INSTANCE_NAME");
						if (instanceName != null) {
							instanceName = ";instance=" + instanceName;
							if((ownDbUrl.contains(instanceName) && ownDbUrl.contains(hostName)) || (ownDbUrl.contains(instanceName) && ownDbUrl.contains("localhost")) || (ownDbUrl.contains(instanceName) && ownDbUrl.contains("127.0.0.1:"))){
					    		request.setAttribute("ERROR", I18N.getMsg("jsp.sqlconsole.pmp_database_not_allowed",new Object[0]));
					    		return new ActionForward("SqlEmulator", "/SqlPasswordsError.cc", false);
							}
						}
			    	}
				}
				// Example: host db1 and port 1433 are refused when the own URL contains
				// "db1:1433".
				if(ownDbUrl.contains(hostName + ":"+portNo)){
		    		request.setAttribute("ERROR", I18N.getMsg("jsp.sqlconsole.pmp_database_not_allowed",new Object[0]));
		    		return new ActionForward("SqlEmulator", "/SqlPasswordsError.cc", false);
				}
				// An empty string is passed as the fifth argument, and fileName may be null when
				// recording is off; any reply other than "SUCCESS" is treated as error text.
				String connect = SQLPasswordUtil.sqlPasswordCreate(adtId, resourceId, accountId, hostName, "", OrganizationUtil.getAgentKeyForOrgId(MSPUtil.getOrgIdFromThreadLocal()), fileName, userName, recordEnabled);

				if (connect.equals("SUCCESS")) {
					// On success closeSqlConn is called for this audit id and org key, and then
					// the session details, token and browser type are stored under the same pair
					// before the terminal page opens.
					SQLPasswordUtil.closeSqlConn(adtId, OrganizationUtil.getAgentKeyForOrgId(MSPUtil.getOrgIdFromThreadLocal()));
					SQLPasswordUtil.setPrivateVariables(adtId,OrganizationUtil.getAgentKeyForOrgId(MSPUtil.getOrgIdFromThreadLocal()), resourceId, accountId, hostName, portNo, fileName, recordEnabled, clientToken, userName, browser);
					return new ActionForward("SqlEmulator", "/SqlPasswordsTerminal.cc", false);
				}

				// Apostrophes are dropped and newlines become periods, so the error text stored as
				// ERROR is a single line.
				connect = connect.replace("'", "").replace("\n", ".");
				request.setAttribute("ERROR", connect);
				return new ActionForward("SqlEmulator","/SqlPasswordsError.cc", false);
			}
			// Reached when the stored host or port is empty; the message is built from the
			// resource, port and account.
			request.setAttribute("ERROR", SQLPasswordUtil.getSqlErrorMsg("", resourceId, portNo, accountId));
			return new ActionForward("SqlEmulator","/SqlPasswordsError.cc", false);
		}
		// The denied path audits forbidden access and returns the state-specific message chosen
		// above.
		String ipAddr = ClientUtil.getRemoteHost(request.getRemoteAddr(), request);
		PersistenceHandler.userAudit(I18N.getMsg("java.CustomImportResourcesAction.Not_Applicable", new Object[0]), userName, ipAddr, AuditConstants.accessForbidden, I18NUtil.getMsg("jsp.personal.PersonalTabView.Unauthorized_Access"));
		return WebViewAPI.sendResponse(request, response, false, message, null);
	}
	request.setAttribute("ERROR", I18N.getMsg("jsp.sqlError.try_again_later",new Object[0]));
	return new ActionForward( "SqlEmulator", "/SqlPasswordsError.cc", false);
 }
}
