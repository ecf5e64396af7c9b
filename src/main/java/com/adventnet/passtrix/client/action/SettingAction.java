/*
 * Handles a Struts request that edits a stored Active Directory server entry, adds a new one, or
 * imports AD users, chosen by the settingtype parameter. Each branch first refuses callers in any
 * of three password roles. It then checks the user-supplied names against one character pattern
 * before touching persistence through PersistenceHandler, ADHandler and ADUtil. Outcomes are
 * reported only through the request's message attribute, and every path except a refusal ends by
 * forwarding to the root view URL. Server passwords are stored only after passing through
 * AuthUtil.encryptString.
 */
package com.adventnet.passtrix.client.action;

import com.adventnet.authentication.lm.ADHandler;
import com.adventnet.authentication.lm.ADUtil;
import com.adventnet.authentication.util.AuthUtil;
import com.adventnet.client.util.web.WebClientUtil;
import com.adventnet.client.view.dynamiccontentarea.web.DynamicContentAreaAPI;
import com.adventnet.client.view.web.WebViewAPI;
import com.adventnet.i18n.I18N;
import com.adventnet.passtrix.AuditConstants;
import com.adventnet.passtrix.PersistenceHandler;
import com.adventnet.passtrix.client.util.ClientUtil;
import com.adventnet.passtrix.utils.I18NUtil;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;

import java.util.Properties;
import java.util.StringTokenizer;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.Action;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

/**
 * Handles Active Directory settings: editing and adding AD server configurations
 * and importing AD users, selected by the <code>settingtype</code> parameter.
 */

public class SettingAction extends Action {
    private static Logger logger = Logger.getLogger(SettingAction.class.getName());

    /**
     * The three branches are separate if statements, not else-if, but since type holds one value
     * at most one of them runs. A missing settingtype leaves type null, so type.equals throws; the
     * outer catch then sets error_in_saving followed by the exception message and still forwards
     * to the root view.
     */
    @Override
    public ActionForward execute(ActionMapping actionMap, ActionForm actionForm, HttpServletRequest request, HttpServletResponse response) throws Exception {
        try {
            String type = request.getParameter("settingtype");
            if (type.equals("EditADServer")) {
                try {
                    String serverName = request.getParameter("serverName");
                    String domainName = request.getParameter("domainName");
                    // A missing domainName or userName throws here, before the role check, so the
                    // inner catch reports the check-your-inputs message rather than a refusal.
                    domainName = domainName.toLowerCase();
                    String userName = request.getParameter("userName");
                    userName = userName.toLowerCase();
                    String passWord = request.getParameter("passWord");
                    String ADID = request.getParameter("AD_ID");
                    String loginUser = request.getParameter("loginUserName");
                    // The posted loginUserName is immediately replaced by the authenticated
                    // principal's name, so the audit entry below names the caller the container
                    // authenticated.
                    loginUser = request.getUserPrincipal().getName();
                    String ipAddress = ClientUtil.getRemoteHost(request.getRemoteAddr(), request);
                    // A caller holding any one of these three roles is refused. The attempt is
                    // written to the user audit as access forbidden, logged, and answered through
                    // WebViewAPI.sendResponse with a failure flag instead of the usual forward;
                    // users outside all three roles continue.
                    if (request.isUserInRole("Password Administrator") || request.isUserInRole("Password Auditor") || request.isUserInRole("Password User")) {
                        PersistenceHandler.userAudit(I18N.getMsg("java.CustomImportResourcesAction.Not_Applicable", new Object[0]), loginUser, ipAddress, AuditConstants.accessForbidden, I18NUtil.getMsg("java.AccessControlAction.Access_to_this_view_has_been_forbidden"));
                        logger.log(Level.SEVERE, "Access to the view SettingAction has been forbidden");
                        return WebViewAPI.sendResponse(request, response, false, I18N.getMsg("java.AccessControlAction.You_are_not_allowed_to_access", new Object[0]), null);
                    }
                    // The pattern admits letters, digits, underscore, hyphen, dot, comma, space,
                    // backslash, slash and @, and its * quantifier also admits an empty value. The
                    // password is not checked against it, and a failure on any of the three fields
                    // only sets the enter-valid-values message.
                    if (ClientUtil.validateInput("[a-zA-Z0-9_\\-\\.,\\ \\\\\\/@]*", serverName) && ClientUtil.validateInput("[a-zA-Z0-9_\\-\\.,\\ \\\\\\/@]*", domainName) && ClientUtil.validateInput("[a-zA-Z0-9_\\-\\.,\\ \\\\\\/@]*", userName)) {
                        new ADHandler();
                        // AD_ID must parse as a long; a missing or non-numeric value throws
                        // NumberFormatException, which the catch below turns into the
                        // check-your-inputs message with nothing saved.
                        DataObject dobj = PersistenceHandler.getObjects("ActiveDirectoryInfo", "AD_ID", new Long(ADID));
                        Row rtemp = dobj.getRow("ActiveDirectoryInfo");
                        rtemp.set("SERVERNAME", serverName);
                        rtemp.set("DEFAULTDOMAIN", domainName);
                        rtemp.set("USERNAME", userName);
                        // The three descriptive columns and the encrypted password are all
                        // overwritten on the fetched row, then written back in one
                        // PersistenceHandler.update call.
                        rtemp.set("PASSWORD", AuthUtil.encryptString(passWord));
                        dobj.updateRow(rtemp);
                        PersistenceHandler.update(dobj);
                        request.setAttribute("message", I18N.getMsg("java.SettingAction.AD_server_configuration_modified_successfully", new Object[0]));
                        // Only after a successful save is the ADServerList content area refreshed,
                        // so the list view shows the changed entry.
                        DynamicContentAreaAPI.updateDynamicContentArea(request, "ADServerList", "ADServerList", "DEFAULTCONTENTAREA", null, false, true);
                    } else {
                        request.setAttribute("message", I18N.getMsg("java.SettingAction.ErrorPlease_enter_valid_values_for", new Object[0]));
                    }
                } catch (Exception e) {
                    SettingAction.logger.log(Level.SEVERE, "Exception while Setting {0}", e.getMessage());
                    request.setAttribute("message", I18N.getMsg("java.SettingAction.Error_Please_check_your_inputs", new Object[0]));
                }
            }
            if (type.equals("ADnewserver")) {
                try {
                    // Unlike the edit branch, the role check here runs before any parameter is
                    // read, so a refused caller never reaches the null-sensitive toLowerCase
                    // calls.
                    if (request.isUserInRole("Password Administrator") || request.isUserInRole("Password Auditor") || request.isUserInRole("Password User")) {
                        PersistenceHandler.userAudit(I18N.getMsg("java.CustomImportResourcesAction.Not_Applicable", new Object[0]), request.getUserPrincipal().getName(), ClientUtil.getRemoteHost(request.getRemoteAddr(), request), AuditConstants.accessForbidden, I18NUtil.getMsg("java.AccessControlAction.Access_to_this_view_has_been_forbidden"));
                        logger.log(Level.SEVERE, "Access to the view SettingAction has been forbidden");
                        return WebViewAPI.sendResponse(request, response, false, I18N.getMsg("java.AccessControlAction.You_are_not_allowed_to_access", new Object[0]), null);
                    }
                    String serverName = request.getParameter("serverName");
                    String domainName = request.getParameter("domainName");
                    domainName = domainName.toLowerCase();
                    String userName = request.getParameter("userName");
                    userName = userName.toLowerCase();
                    String passWord = request.getParameter("passWord");
                    String loginUserName = request.getParameter("loginUserName");
                    if (ClientUtil.validateInput("[a-zA-Z0-9_\\-\\.,\\ \\\\\\/@]*", serverName) && ClientUtil.validateInput("[a-zA-Z0-9_\\-\\.,\\ \\\\\\/@]*", domainName) && ClientUtil.validateInput("[a-zA-Z0-9_\\-\\.,\\ \\\\\\/@]*", userName)) {
                        ADHandler adHand = new ADHandler();
                        SettingAction.logger.log(Level.INFO, "Got the ADHandler");
                        // Both AD lookups run with the submitted credentials before anything is
                        // stored. Their results are only logged, but if either throws, the catch
                        // below skips the insert and reports check-your-inputs.
                        Properties prop = adHand.getADUserProperty(loginUserName, domainName, serverName, userName, passWord, false);
                        SettingAction.logger.log(Level.INFO, "Properties >>> " + prop);
                        SettingAction.logger.log(Level.INFO, "Properties >>> " + new ADUtil().getADUsersWithEmail(domainName, serverName, userName, passWord));
                        // A fresh row is built in a new DataObject and added through the
                        // persistence layer, so each successful call inserts another server entry;
                        // no AD_ID is taken from the request.
                        DataObject ADDo = PersistenceHandler.getNewDO();
                        Row r = new Row("ActiveDirectoryInfo");
                        r.set("SERVERNAME", serverName);
                        r.set("DEFAULTDOMAIN", domainName);
                        r.set("USERNAME", userName);
                        r.set("PASSWORD", AuthUtil.encryptString(passWord));
                        ADDo.addRow(r);
                        PersistenceHandler.persistence.add(ADDo);
                        // The submitted loginUserName is then registered as an AD user of the new
                        // domain with the Password Administrator role text. The authentication
                        // type is switched to AD only when AD is not already enabled.
                        ADUtil.checkAndAddADUser(loginUserName, request, domainName, I18N.getMsg("jsp.commonstr.PasswordAdministrator", new Object[0]));
                        if (!WebClientUtil.isADEnabled()) {
                            WebClientUtil.setAuthType("AD");
                        }
                        request.setAttribute("message", I18N.getMsg("java.SettingAction.New_AD_server_configuration_added", new Object[0]));
                        DynamicContentAreaAPI.updateDynamicContentArea(request, "ADServerList", "ADServerList", "DEFAULTCONTENTAREA", null, false, true);
                    } else {
                        request.setAttribute("message", I18N.getMsg("java.SettingAction.ErrorPlease_enter_valid_values_for", new Object[0]));
                    }
                } catch (Exception e2) {
                    SettingAction.logger.log(Level.SEVERE, "Exception while Adding new ADServer", e2);
                    request.setAttribute("message", I18N.getMsg("java.SettingAction.Error_Please_check_your_inputs", new Object[0]));
                }
            }
            if (type.equals("ADnewuser")) {
                try {
                    if (request.isUserInRole("Password Administrator") || request.isUserInRole("Password Auditor") || request.isUserInRole("Password User")) {
                        PersistenceHandler.userAudit(I18N.getMsg("java.CustomImportResourcesAction.Not_Applicable", new Object[0]), request.getUserPrincipal().getName(), ClientUtil.getRemoteHost(request.getRemoteAddr(), request), AuditConstants.accessForbidden, I18NUtil.getMsg("java.AccessControlAction.Access_to_this_view_has_been_forbidden"));
                        logger.log(Level.SEVERE, "Access to the view SettingAction has been forbidden");
                        return WebViewAPI.sendResponse(request, response, false, I18N.getMsg("java.AccessControlAction.You_are_not_allowed_to_access", new Object[0]), null);
                    }
                    String adLoginName = request.getParameter("adLoginName");
                    // The tokenizer is built before validation, so a missing adLoginName throws
                    // here and the catch reports the problem-while-importing message.
                    StringTokenizer tok = new StringTokenizer(adLoginName, ",");
                    String roleName = request.getParameter("roles");
                    String domainName = request.getParameter("domainName");
                    // An empty adLoginName passes the pattern and yields no tokens. failedonce
                    // therefore stays false, and New_users_imported is reported with nobody
                    // imported.
                    if (ClientUtil.validateInput("[a-zA-Z0-9_\\-\\.,\\ \\\\\\/@]*", adLoginName) && ClientUtil.validateInput("[a-zA-Z0-9_\\-\\.,\\ \\\\\\/@]*", domainName) && ClientUtil.validateInput("[a-zA-Z0-9_\\-\\.,\\ \\\\\\/@]*", roleName)) {
                        String errMsg = I18N.getMsg("java.SettingAction.Import_failed_for", new Object[0]);
                        boolean failedonce = false;
                        while (tok.hasMoreTokens()) {
                            String userName = tok.nextToken().trim();
                            int k = -1;
                            // checkAndAddADUser returns a status code; this loop treats only 4 and
                            // 2 as failures and any other returned value as success.
                            k = ADUtil.checkAndAddADUser(userName, request, domainName, roleName);
                            if (k != 4 && k != 2) {
                                continue;
                            }
                            // Each failed name is appended to the localized prefix followed by a
                            // space. For input "userA, userB" where only userB returns 2, the
                            // message is the Import_failed_for text plus "userB ". Tokens are
                            // trimmed, so spaces after commas never reach checkAndAddADUser.
                            failedonce = true;
                            errMsg = errMsg + userName + " ";
                        }
                        if (failedonce) {
                            request.setAttribute("message", errMsg);
                        } else {
                            request.setAttribute("message", I18N.getMsg("java.SettingAction.New_users_imported", new Object[0]));
                        }
                    } else {
                        request.setAttribute("message", I18N.getMsg("java.SettingAction.ErrorPlease_enter_valid_values_for", new Object[0]));
                    }
                } catch (Exception e2) {
                    SettingAction.logger.log(Level.SEVERE, "Exception while Adding New AD User", e2);
                    request.setAttribute("message", I18N.getMsg("java.SettingAction.Problem_while_importing_user", new Object[0]));
                }
            }
        } catch (Exception e3) {
            SettingAction.logger.log(Level.SEVERE, "Exception in saving", e3);
            request.setAttribute("message", I18N.getMsg("java.SettingAction.error_in_saving", new Object[0]) + e3.getMessage());
            String url = WebViewAPI.getRootViewURL(request);
            return new ActionForward(url);
        }
        // Every non-refused path, whether it succeeded or only set an error message, forwards to
        // the root view URL.
        final String url = WebViewAPI.getRootViewURL(request);
        return new ActionForward(url);
    }
}
