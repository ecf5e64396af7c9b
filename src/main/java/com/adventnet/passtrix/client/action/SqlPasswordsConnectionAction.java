/*
 * Handles a request to open a browser SQL terminal on a database resource, using either a stored
 * account or the logged-in user's own credentials. For a stored account it resolves the resource
 * from the account and rejects a mismatch with the requested resource unless that resource is
 * WindowsDomain. It then applies access-control and command-control checks and audits each
 * refusal. When access is allowed and SQL auto-logon is enabled, it creates an audit row,
 * optionally prepares session recording and registers the audit id in the session attributes
 * "SQLSESSIONS" and "SQLSESSMAP". It then asks SQLPasswordUtil to open the connection, including
 * the terminal view on success and the error view with the returned message otherwise.
 */
package com.adventnet.passtrix.client.action;

import com.adventnet.client.themes.web.ThemesAPI;
import com.adventnet.client.view.web.WebViewAPI;
import com.adventnet.passtrix.AMPPMPIntegUtil;
import com.adventnet.passtrix.AccessControlUtils;
import com.adventnet.passtrix.AuditConstants;
import com.adventnet.passtrix.I18NUserUtil;
import com.adventnet.passtrix.MSPUtil;
import com.adventnet.passtrix.MailTemplateConstants;
import com.adventnet.passtrix.PMPNotificationUtils;
import com.adventnet.passtrix.PMPUtils;
import com.adventnet.passtrix.PersistenceHandler;
import com.adventnet.passtrix.ResourceUtils;
import com.adventnet.passtrix.client.util.ClientUtil;
import com.adventnet.passtrix.client.util.RecordingAutoLogonUtil;
import com.adventnet.passtrix.client.util.SQLPasswordUtil;
import com.adventnet.passtrix.discovery.AMPConnector;
import com.adventnet.passtrix.discovery.DiscoveryUtils;
import com.adventnet.passtrix.edition.FeatureEditionMapper;
import com.adventnet.passtrix.organization.OrganizationUtil;
import com.adventnet.passtrix.role.Roles;
import com.adventnet.passtrix.utils.I18NUtil;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.zoho.mickeyclient.action.Action;
import com.zoho.mickeyclient.action.ActionContext;
import com.zoho.mickeyclient.action.HttpUtil;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class SqlPasswordsConnectionAction extends Action {
	private static Logger logger = Logger.getLogger(SqlPasswordsConnectionAction.class.getName());
    @Override
    public void execute(ActionContext context, HttpServletRequest request, HttpServletResponse response) throws Exception {

        String resId = request.getParameter("resourceId");
        String accountId = request.getParameter("accountId");        
        String userName = request.getUserPrincipal().getName();
        // Boolean.valueOf yields false for a missing parameter or any value other than "true"
        // (case-insensitive).
        Boolean isLoggedInAccount = Boolean.valueOf(request.getParameter("isLoggedInAccount"));
        String loginAccountPassword = request.getParameter("password");
        String resourceId = null;
        // Because resourceId was just set to null, this rejects any request carrying neither an
        // accountId nor the logged-in flag.
        if(resourceId == null && accountId == null && !isLoggedInAccount){
            request.setAttribute("ERROR", I18NUserUtil.getMsg("jsp.sqlError.try_again_later"));
            HttpUtil.include("/SqlPasswordsError.cc", request, response);
            return;
        }
        // For a stored account the resource comes from the account's own record, while resId from
        // the request is kept for the comparison below; the logged-in path uses resId directly.
        if(accountId != null){
        	resourceId = String.valueOf(PMPNotificationUtils.getResourceId(Long.valueOf(accountId)));
		} else if (isLoggedInAccount) {
			resourceId = resId;
		}
        // Same convention as elsewhere: -1 stands for "no stored account" in the command-control
        // lookup.
        Long accIdForCmdControl = accountId==null ? -1l :Long.parseLong(accountId);
        // Long.parseLong throws NumberFormatException if the logged-in path arrives without a
        // resourceId parameter.
        boolean isCommandControlConfigured=AMPConnector.ampAccess.isCommandControlConfigured(accIdForCmdControl, Long.parseLong(resourceId), userName);
        if(!isLoggedInAccount){
            String osType = PersistenceHandler.getOSType(Long.valueOf(Long.parseLong(resourceId)));
            // Except for WindowsDomain accounts, an account whose resource differs from the
            // requested one is audited as access forbidden and sent to the CSS error page.
            if (!("WindowsDomain".equals(osType))) {
                if (!resourceId.equalsIgnoreCase(resId)) {
                    String ipAddr = ClientUtil.getRemoteHost(request);
                    PersistenceHandler.userAudit(I18NUserUtil.getMsg("java.CustomImportResourcesAction.Not_Applicable"), userName,
                            ipAddr, AuditConstants.accessForbidden, I18NUtil.getMsg("jsp.personal.PersonalTabView.Unauthorized_Access"));
                    HttpUtil.forward("/jsp/CSSError.jsp", request, response);
                    return;
                } 
            }
        }
        String hostName = request.getParameter("HOST");
        String portNo = request.getParameter("PORT");
        String protocol = request.getParameter("PROTOCOL");
        String browser = request.getHeader("user-agent");
        
        
        // Both session attributes are null on the first SQL session and are created further down.
        ArrayList<String> sqlSessionAL = (ArrayList) request.getSession().getAttribute("SQLSESSIONS");
        HashMap<String,String> auditIdOrgKeyMap = (HashMap)request.getSession().getAttribute("SQLSESSMAP");
        // Any user-agent containing MSIE, or Trident/7 together with rv 11, is classed as "IE";
        // every other value, including a missing header, becomes "FF". Example: "Mozilla/5.0
        // (Windows NT 10.0; Trident/7.0; rv:11.0) like Gecko" gives "IE".
        if (browser != null && (browser.indexOf("MSIE") > -1 || (browser.matches(".*Trident/7.*") && browser.matches(".*rv[ :]1?1.*")))) {
            browser = "IE";
        } else {
            browser = "FF";
        }
        
        boolean recordEnabled  = false;
        String adtId = null;
        String fileName = null;
        String clientToken = null;
        // Read here but enforced only after the access checks, so the disabled-setting message is
        // shown only to users who pass them.
        boolean isSQLAutoLogonEnabled = PMPUtils.isSettingEnabled("SQLAUTOLOGON");
        if (resourceId != null && (accountId != null || isLoggedInAccount)) {
        	String accountName = null;
	        if(!isLoggedInAccount){
	            accountName = PMPUtils.getAccountName(Long.valueOf(accountId));   
	            // The stored account must still exist under that name on the resource; otherwise
	            // the request is audited and forwarded to the CSS error page.
	            boolean isAccExists = DiscoveryUtils.isAccountExists(Long.valueOf(resourceId), accountName);
	            if (!isAccExists) {
	                String ipAddr = ClientUtil.getRemoteHost(request);
	                PersistenceHandler.userAudit(I18NUserUtil.getMsg("java.CustomImportResourcesAction.Not_Applicable"), userName,
	                        ipAddr, AuditConstants.accessForbidden, I18NUtil.getMsg("jsp.personal.PersonalTabView.Unauthorized_Access"));
	                HttpUtil.forward("/jsp/CSSError.jsp", request, response);
	                return;
	            }
	        } else {
	          // On the logged-in path the login name stands in as the account name for auditing,
	          // the page title and the recording file name.
	          accountName = userName;
	        }
        	     
             boolean isAccessAllowed = false;
                Long userId = PersistenceHandler.getUserId(request);
                String message = I18NUserUtil.getMsg("java.PMPAPIUtils.User_attempted_to_retrieve_unauthorized", userName);
                if(!isLoggedInAccount){
                	Long passwordId = PersistenceHandler.getPasswordId(Long.valueOf(accountId));
                    // The status codes are tested in the same fixed order as the SSH flow, and the
                    // first pending state picks the message.
                    int status = AccessControlUtils.isChangePasswordAllowed(passwordId, userId);
                    if (status == AccessControlUtils.AccessControlState.RAISE_REQUEST.stateIndentificationNumber) {
                        message = MailTemplateConstants.getI18NMsg("java.BulkPasswordChangeUtil.Make_a_request_to_administrator");
                    } else if (status == AccessControlUtils.AccessControlState.WAITING_FOR_APPROVAL.stateIndentificationNumber) {
                        message = MailTemplateConstants.getI18NMsg("java.BulkPasswordChangeUtil.Administrators_yet_to_approve_your");
                    } else if (status == AccessControlUtils.AccessControlState.CHECKOUT_PASSWORD.stateIndentificationNumber) {
                        message = MailTemplateConstants.getI18NMsg("java.BulkPasswordChangeUtil.You_are_yet_to_checkout");
                    } else if (status == AccessControlUtils.AccessControlState.PASSWORD_IS_ALREADY_IN_USE.stateIndentificationNumber) {
                        message = MailTemplateConstants.getI18NMsg("java.BulkPasswordChangeUtil.Password_is_currently_being_used");
                    } else if(isCommandControlConfigured){
                        message = I18NUserUtil.getMsg("java.command_control.command_control_configured_for_account");
                    } else {
                        isAccessAllowed = true;
                    }
                }else if(isCommandControlConfigured){
                    message = I18NUserUtil.getMsg("java.command_control.command_control_configured_for_account");
                }                
                // A logged-in user is refused only when command control is configured, while a
                // stored account is refused whenever access was not granted; both refusals are
                // audited.
                if (!isAccessAllowed && (isCommandControlConfigured || !isLoggedInAccount)) {
                    String ipAddr = ClientUtil.getRemoteHost(request);
                    PersistenceHandler.userAudit(I18NUserUtil.getMsg("java.CustomImportResourcesAction.Not_Applicable"), userName,
                            ipAddr, AuditConstants.accessForbidden, I18NUtil.getMsg("jsp.personal.PersonalTabView.Unauthorized_Access"));
                    WebViewAPI.sendResponse(request, response, false, message, null);
                    return;
                }
            String dnsName = ResourceUtils.getDNSName(Long.valueOf(resourceId));
            if(!isSQLAutoLogonEnabled){
                WebViewAPI.sendResponse(request, response, false, I18NUserUtil.getMsg("java.AuditConstants.sqlAutoLogonDisabled"), null);
                return;
            }
            // The audit row's AUDITID keys everything that follows: the query token, the session
            // lists and the connection created by SQLPasswordUtil.
            Object auditObj = RecordingAutoLogonUtil.getAuditId(request, userId.longValue(), userName, dnsName, accountName,isLoggedInAccount);
            DataObject dataObject = (DataObject) auditObj;
            Row row = dataObject.getRow(MSPUtil.getAuditTableName());
            Object auditId = row.get("AUDITID");
            adtId = String.valueOf(auditId);
            
            // Recording is considered only for stored accounts and only when the edition supports
            // session recording; logged-in sessions are always recorded by the check below.
            if(Roles.FeatureRole.get("RemoteSessionRecording").isEditionSupported() && !isLoggedInAccount){
                recordEnabled  = PMPUtils.isCLIRecordingEnabled(new Long(accountId));
            }
            // A random token is stored under auditId + org key + "SQL_QUERY_TOKEN", and the same
            // token is passed to setPrivateVariables.
            clientToken = MSPUtil.getRandomToken();
            request.setAttribute(auditId + OrganizationUtil.getAgentKeyForOrgId(MSPUtil.getOrgIdFromThreadLocal()) + "SQL_QUERY_TOKEN", clientToken);
            if (recordEnabled || isLoggedInAccount) {
                request.setAttribute("RECORD_SESSION", true);
                request.setAttribute("OUTPUT_DIRECTORY", System.getProperty("server.dir") + File.separator + "rec" + File.separator);
                String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss").format(Calendar.getInstance().getTime());
                // Slashes in the protocol become underscores before use in the file name; a
                // missing PROTOCOL becomes "null". Example: protocol "A/B", account "sa", DNS
                // "db1", audit 55 gives "A_B-sa@db1-<yyyyMMdd_HHmmss>-55".
                String fileProtocol = String.valueOf(protocol).replace('/', '_').replace('\\', '_');
                request.setAttribute("FILE_NAME", fileProtocol + "-" + accountName + "@" + dnsName + "-" + timeStamp + "-" + auditId);
                // fileName stays null when the session is not recorded and is passed that way to
                // sqlPasswordCreate and setPrivateVariables.
                fileName = fileProtocol + "-" + accountName + "@" + dnsName + "-" +timeStamp + "-" + auditId;

            }
            request.setAttribute("ORG_KEY", OrganizationUtil.getAgentKeyForOrgId(MSPUtil.getOrgIdFromThreadLocal()));
            request.setAttribute("AUDIT_ID", auditId + "");
            request.setAttribute("TITLE", protocol + " - " + accountName + "@" + dnsName);
            // The audit id is appended to the session's list and mapped to the current org key;
            // both collections are written back to the session every time.
            if(sqlSessionAL==null){
                sqlSessionAL=new ArrayList<>();
            }
            sqlSessionAL.add(String.valueOf(auditId));
            request.getSession().setAttribute("SQLSESSIONS",sqlSessionAL);
            if(auditIdOrgKeyMap==null)
            {
                auditIdOrgKeyMap=new HashMap<>();
                
            }
            auditIdOrgKeyMap.put(String.valueOf(auditId), OrganizationUtil.getAgentKeyForOrgId(MSPUtil.getOrgIdFromThreadLocal()));
            request.getSession().setAttribute("SQLSESSMAP",auditIdOrgKeyMap);
            // A theme lookup failure is only logged, so the terminal still renders, just without
            // CSS_PATH.
            try {
            	String themeDir;
            	if(FeatureEditionMapper.isRAMOnly()) {
            		themeDir = AMPPMPIntegUtil.getThemeDirForRequest(request);
            	} else {
            		themeDir = ThemesAPI.getThemeDirForRequest(request);
                }
                request.setAttribute("CSS_PATH", themeDir + "/styles/general.css");
            } catch (Exception e) {
                logger.log(Level.SEVERE, e.getMessage(), e);
            }
            // HOST and PORT from the request are replaced by values looked up from resId.
            hostName = SQLPasswordUtil.getResourceDNSName(new Long(resId));
            Long portForDb = null;
           	portForDb = SQLPasswordUtil.getPort(resId);
            portNo = String.valueOf(portForDb);
            if (hostName.isEmpty() || portNo.isEmpty()) {
            	request.setAttribute("ERROR", SQLPasswordUtil.getSqlErrorMsg("", resourceId,portNo,accountId));
            	HttpUtil.include("/SqlPasswordsError.cc", request, response);
            	return;
            } else {
            	request.setAttribute("resourceId", resourceId);           
            	request.setAttribute("accountId", accountId);
            	request.setAttribute("HOST", hostName);
            	request.setAttribute("PORT", portNo);
            	request.setAttribute("JS_PATH", "/javascript/general.js");
            	String connect = SQLPasswordUtil.sqlPasswordCreate(adtId, resId, accountId, hostName, "", OrganizationUtil.getAgentKeyForOrgId(MSPUtil.getOrgIdFromThreadLocal()),fileName, userName, recordEnabled, isLoggedInAccount, loginAccountPassword);
            	// sqlPasswordCreate returns "SUCCESS" or an error text; on success closeSqlConn
            	// and then setPrivateVariables are called with the same audit id and org key
            	// before the terminal is included.
            	if (connect.equals("SUCCESS")) {
            		SQLPasswordUtil.closeSqlConn(adtId,OrganizationUtil.getAgentKeyForOrgId(MSPUtil.getOrgIdFromThreadLocal()));
            		SQLPasswordUtil.setPrivateVariables(adtId, OrganizationUtil.getAgentKeyForOrgId(MSPUtil.getOrgIdFromThreadLocal()), resId, accountId, hostName, portNo, fileName, recordEnabled,clientToken,userName,browser);
            		request.setAttribute("isLoggedInAccount", isLoggedInAccount);
            		request.setAttribute("loginUserName", userName);
            		HttpUtil.include("/SqlPasswordsTerminal.cc", request, response);
            		return;
            	} else {
            		// Single quotes are removed and newlines turned into periods before the text
            		// is shown in the error view.
            		connect = connect.replace("'", "").replace("\n", ".");
            		request.setAttribute("ERROR", connect);
            		HttpUtil.include("/SqlPasswordsError.cc", request, response);
            		return;
            	}
            } 
        } else {
        	// Reached when no resource could be resolved or the account and logged-in flag are
        	// both absent.
        	request.setAttribute("ERROR", I18NUserUtil.getMsg("jsp.sqlError.try_again_later"));
        	HttpUtil.include("/SqlPasswordsError.cc", request, response);
        	return;
        }
    }
}
