/*
 * Creates a new user account from a submitted admin form and answers through
 * WebViewAPI.sendResponse. execute first sends the request to an error page if any parameter other
 * than the password fails the harmful-content checks. It then reads and normalises the form
 * fields, reads an optional uploaded certificate, and chooses or generates a password. It also
 * checks the role against the available administrator count before calling
 * PersistenceHandler.addNewUser. Only when that call returns "SUCCESS" is the new user's id looked
 * up to set mobile and add-on access, language and the optional super-admin flag, and each outcome
 * after the checks is written to the user audit.
 */
package com.adventnet.passtrix.client.action;

import com.adventnet.client.view.dynamiccontentarea.web.DynamicContentAreaAPI;
import com.adventnet.client.view.web.ViewContext;
import com.adventnet.client.view.web.WebViewAPI;
import com.adventnet.i18n.I18N;
import com.adventnet.iam.security.UploadedFileItem;
import com.adventnet.passtrix.AuditConstants;
import com.adventnet.passtrix.MSPUtil;
import com.adventnet.passtrix.PersistenceHandler;
import com.adventnet.passtrix.ResourceUtils;
import com.adventnet.passtrix.TwoFactorAuthUtils;
import com.adventnet.passtrix.client.util.ClientUtil;
import com.adventnet.passtrix.mobileapi.PMPAPIUtil;
import com.adventnet.passtrix.utils.AutoLogonHelperUtil;
import com.adventnet.passtrix.utils.I18NUtil;
import com.adventnet.passtrix.utils.PasswordGenerator;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.logging.Logger;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.commons.io.FileUtils;
import org.apache.struts.action.Action;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

public class AddUser extends Action {

    /**
     * Refreshes the "MainDAC" content area of the "PassTrixAdmin" view; execute never calls it.
     */
    public void updateViewModel(ViewContext viewCtx) throws Exception {
        HttpServletRequest request = viewCtx.getRequest();
        DynamicContentAreaAPI.updateDynamicContentArea(request, "PassTrixAdmin", null, "MainDAC", null, false, false);
    }

    private static Logger log = Logger.getLogger(AddUser.class.getName());

    public ActionForward execute(ActionMapping mapping, ActionForm form, HttpServletRequest request,
            HttpServletResponse response) throws Exception {
        // Needs an authenticated request: the servlet API returns null from getUserPrincipal
        // otherwise, and getName would then throw.
        String loginUser = request.getUserPrincipal().getName();
        Long loginUserId = PersistenceHandler.getUserId(request);
        // Kept for the super-admin step, where a logged-in super admin may grant the flag even
        // when the global setting is off.
        boolean isLoginUserSA = ResourceUtils.isSuperAdmin(loginUserId);
        String ipAddress = ClientUtil.getRemoteHost(request.getRemoteAddr(), request);

        // CSS checks
        Enumeration reqParamNames = request.getParameterNames();
        // The password is the only parameter skipped, so it may hold any characters. The first
        // flagged value stops processing: it is audited with that value appended and forwarded to
        // CSSError.jsp before anything is created.
        while (reqParamNames.hasMoreElements()) {
            String reqName = (String) reqParamNames.nextElement();
            if (reqName != null && !reqName.equals("password")) {
                String reqVal = request.getParameter(reqName);
                boolean xssWhiteListError = false;
                boolean xssBlackListError = false;
                // A parameter without a value leaves both flags false and passes.
                if (reqVal != null) {
                    xssWhiteListError = ClientUtil.isWhiteListed(reqVal);
                    xssBlackListError = ClientUtil.isBlackListed(reqVal);
                }
                if (xssWhiteListError || xssBlackListError) {
                    PersistenceHandler.userAudit(I18N.getMsg("java.CustomImportResourcesAction.Not_Applicable", new Object[0]), loginUser,
                            ipAddress, AuditConstants.harmfulContentEntered, I18NUtil.getMsg("java.AddAccountAction.PMP_detected_harmful_content_in") + reqVal);
                    ActionForward acFW = new ActionForward("/jsp/CSSError.jsp");
                    return acFW;
                }
            }
        }
        boolean isSuccess = true;
        String userName = request.getParameter("user");
        // The name is trimmed only when MSPUtil.isValid accepts it; otherwise the raw value,
        // possibly null, is kept.
        userName = MSPUtil.isValid(userName) ? userName.trim() : userName;
        String emailAddress = request.getParameter("mail");
        emailAddress = MSPUtil.isValid(emailAddress) ? emailAddress.trim() : emailAddress;
        String role = request.getParameter("ROLE");
        String policy = request.getParameter("Rule");
        String dept = request.getParameter("dept");
        String password = request.getParameter("password");
        String location = request.getParameter("location");
        String lname = request.getParameter("lname");
        lname = MSPUtil.isValid(lname) ? lname.trim() : lname;
        String fname = request.getParameter("fname");
        fname = MSPUtil.isValid(fname) ? fname.trim() : fname;
        String secondaryEmailAddress = request.getParameter("secondarymail");
        String lang_code = request.getParameter("lang_code");
        String landline_countrycode= request.getParameter("landline_countrycode");
        // Blank phone fields (country codes, number, extension, mobile) become null, so addNewUser
        // receives null rather than whitespace.
        if (landline_countrycode != null && landline_countrycode.trim().equals("")) {
        	landline_countrycode = null;
        }
        String landline=request.getParameter("landline");
        if (landline != null && landline.trim().equals("")) {
        	landline = null;
        }
        String landline_ext = request.getParameter("landline_ext");
        if (landline_ext != null && landline_ext.trim().equals("")) {
        	landline_ext = null;
        }
        String mobile_countrycode= request.getParameter("mobile_countrycode");
        if (mobile_countrycode != null && mobile_countrycode.trim().equals("")) {
        	mobile_countrycode = null;
        }
        String mobile=request.getParameter("mobile");
        String phoneFactorUserName=request.getParameter("phonefactorusername");
        if (mobile != null && mobile.trim().equals("")) {
        	mobile = null;
        }
        String rValue = request.getParameter("rbutton");
        String superAdmin = request.getParameter("superAdmin");
        String rsaUserName = request.getParameter("rsausername");
        String radiusUserName = request.getParameter("radiususername");
        String twoFactorStat = request.getParameter("twoFactor");
        String primaryContact = request.getParameter("primarycontact");

        // Only the exact value "enable" grants mobile access; the add-on flag below follows the
        // same rule.
        String isMobileAccessAllowed = request.getParameter("mobileaccess");
        boolean isMobileAllowed = false;
        if(isMobileAccessAllowed.equals("enable"))
            isMobileAllowed = true;

        String isAddonAccessAllowed = request.getParameter("addonaccess");
        boolean isAddonAllowed = false;
        if(isAddonAccessAllowed.equals("enable"))
            isAddonAllowed = true;

        byte[] userCertData = null;
        InputStream userCertIs = null; //certificate as filestream

        // Of the uploaded items, only the field "UserCert" is used. If several are sent, the last
        // one wins, and both its bytes and an open stream on the same file go to addNewUser.
        if (request.getAttribute("MULTIPART_FORM_REQUEST") != null) {
            ArrayList<UploadedFileItem> filesList = (ArrayList) request.getAttribute("MULTIPART_FORM_REQUEST");
            for (UploadedFileItem uploadedFileItem : filesList) {
                File f = uploadedFileItem.getUploadedFile();
                String fieldName = uploadedFileItem.getFieldName();
                if ("UserCert".equals(fieldName)) {
                    userCertData = FileUtils.readFileToByteArray(f);
                    userCertIs = new FileInputStream(f);
                }
            }
        }
        if (userCertIs != null) {
            // The open stream's available() count serves as the file size. Above 16777216 bytes
            // (16 × 1024 × 1024), the stream is closed, the failure is audited and the request
            // ends before any user is added.
            byte[] b = new byte[userCertIs.available()];
            if (b.length > 16777216) {
                userCertIs.close();
                PersistenceHandler.userAudit(userName, loginUser,
                        ipAddress, AuditConstants.userAdditionFailed, I18NUtil.getMsg("java.AddResourceAction.Resource_addition_failed_16mb"));
                return WebViewAPI.sendResponse(request, response, false,
                        I18N.getMsg("java.AddResourceAction.Resource_addition_failed_16mb", new Object[0]), null);

            }
        }

        if (primaryContact != null && primaryContact.trim().equals("")) {
            primaryContact = null;
        }
        // The organisation id is read now and used after a successful add to look up the new
        // user's id by name.
        Long orgID = new Long(MSPUtil.getOrgIdFromThreadLocal());
        int availableAdminCount = MSPUtil.getAvailableAdminCount();
        
        boolean isTwoFactorEnabled = false;
        boolean isTwoFactorEnabledGlobaly = TwoFactorAuthUtils.isTwoFactorEnabledGlobaly();
        String twoFactorUser = TwoFactorAuthUtils.getTwoFactorName(userName);

        // Two-factor is set only when the form says "enable" and it is enabled globally; if either
        // is missing, it stays false.
        if ((twoFactorStat != null) && (isTwoFactorEnabledGlobaly) && twoFactorStat.equals("enable")) {
            isTwoFactorEnabled = true;
        }

        int serverPort = request.getServerPort();
        // If no password was sent and rbutton is "same", the user name becomes the password under
        // policy "_PmP_GeN_Pol". A missing or blank password is otherwise generated from the
        // submitted policy. For example, password "" with rbutton "same" skips the first branch,
        // because "" is not null, and gets a generated password.
        if (password == null && rValue.equals("same")) {
            password = userName;
            policy = "_PmP_GeN_Pol";
        } else if (password == null || password.trim().equals("")) {
            password = PasswordGenerator.generatePassword(policy);
        }

        // Blank RSA and RADIUS names fall back to the two-factor name derived from the user name;
        // a blank phone-factor name falls back to the user name itself.
        if (rsaUserName == null || rsaUserName.trim().equals("")) {
            rsaUserName = twoFactorUser;
        }
        if (radiusUserName == null || radiusUserName.trim().equals("")) {
            radiusUserName = twoFactorUser;
        }
        if (phoneFactorUserName == null || phoneFactorUserName.trim().equals("")) {
        	phoneFactorUserName = userName;
        }
        // A missing role is rejected. So is any role containing "Administrator" once
        // availableAdminCount is 0 or less: "Administrator" with a count of 0 fails, while a role
        // without that word passes whatever the count.
        if (role == null || (role.indexOf("Administrator") != -1 && availableAdminCount <= 0)) {
            PersistenceHandler.userAudit(userName, loginUser,
                    ipAddress, AuditConstants.userAdditionFailed);
            return WebViewAPI.sendResponse(request, response, false,
                    I18N.getMsg("java.AddAPIUser.Need_more_Administrators_Contact_passwordmanagerprosupportmanageenginecom", new Object[0]), null);
        }
        // addNewUser returns "SUCCESS" or a failure text, and that text is shown to the user as-is
        // in the else branch.
        String message = PersistenceHandler.addNewUser(userName, null,
                userName, emailAddress, password, policy, role, dept, location, serverPort, fname, lname, isTwoFactorEnabled, rsaUserName, null,
                landline_countrycode, landline,landline_ext, mobile_countrycode, mobile, primaryContact, phoneFactorUserName, userCertData, userCertIs, radiusUserName, false, secondaryEmailAddress);

        if (message.equals("SUCCESS")) {
            // addNewUser returns no id, so it is looked up by name and organisation; the access,
            // language and super-admin settings all depend on it.
            long userId = MSPUtil.getUserId(userName, orgID);
            PMPAPIUtil.updateUserMobileAccessStatus(userId, isMobileAllowed);
            PMPAPIUtil.updateUserAddonAccessStatus(userId, isAddonAllowed);
            I18NUtil.addLanguageCode(userId, lang_code);

            boolean isSuperAdminEnabled = AutoLogonHelperUtil.isSuperAdminSettingEnabled();
            // Super admin is granted only when the form sends "true" and either the global setting
            // is on or the logged-in user is already a super admin.
            if (superAdmin != null && superAdmin.equals("true") && (isSuperAdminEnabled || isLoginUserSA)) {
                ResourceUtils.addSuperAdmin(userId, true);
            }
            PersistenceHandler.userAudit(userName, loginUser,
                    ipAddress, AuditConstants.userAdded);
            // The success text comes from the default resource bundle with the user name filled
            // in.
            return WebViewAPI.sendResponse(request, response, isSuccess,
                    I18NUtil.getMsg(I18NUtil.getDefaultResourceBundle(),
                    "java.AddUser.User__userName_has_been",
                    new String[]{userName}), null);
        } else {
            PersistenceHandler.userAudit(userName, loginUser,
                    ipAddress, AuditConstants.userAdditionFailed);
            return WebViewAPI.sendResponse(request, response, false, message, null);
        }
    }
}
