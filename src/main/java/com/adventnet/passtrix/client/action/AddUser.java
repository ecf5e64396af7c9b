/*
 * Handles the add-user form. It reads and normalises the request parameters, checks the role
 * against licence limits and creates the user through the persistence layer. It then applies the
 * access flags, language, status, super-admin right and edition-specific settings to the new user.
 * Every outcome writes a user audit entry and answers through WebViewAPI.sendResponse with a
 * success flag and message. A failed check returns right after that, before anything is stored.
 * execute is synchronized on the action instance, so additions through that instance run one at a
 * time.
 */
package com.adventnet.passtrix.client.action;

import com.adventnet.client.view.web.WebViewAPI;
import com.adventnet.iam.security.UploadedFileItem;
import com.adventnet.passtrix.AMPPMPIntegUtil;
import com.adventnet.passtrix.AuditConstants;
import com.adventnet.passtrix.I18NUserUtil;
import com.adventnet.passtrix.MSPUtil;
import com.adventnet.passtrix.PersistenceHandler;
import com.adventnet.passtrix.ResourceUtils;
import com.adventnet.passtrix.TwoFactorAuthUtils;
import com.adventnet.passtrix.client.util.ClientUtil;
import com.adventnet.passtrix.discovery.AMPConnector;
import com.adventnet.passtrix.edition.FeatureEditionMapper;
import com.adventnet.passtrix.mobileapi.PMPAPIUtil;
import com.adventnet.passtrix.pam.PAMConnector;
import com.adventnet.passtrix.role.util.PMPRoleUtil;
import com.adventnet.passtrix.role.util.RoleUtil;
import com.adventnet.passtrix.utils.AuthorizationUtil;
import com.adventnet.passtrix.utils.AutoLogonHelperUtil;
import com.adventnet.passtrix.utils.I18NUtil;
import com.adventnet.passtrix.utils.PasswordGenerator;
import com.adventnet.passtrix.utils.UserSharingUtil;
import com.adventnet.passtrix.utils.UserUtils;
import com.zoho.mickeyclient.action.Action;
import com.zoho.mickeyclient.action.ActionContext;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.logging.Logger;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.commons.io.FileUtils;

public class AddUser extends Action
{

    private static Logger log=Logger.getLogger(AddUser.class.getName());

    public synchronized void execute(ActionContext context,HttpServletRequest request, HttpServletResponse response) throws Exception
    {
        String loginUser=request.getUserPrincipal().getName();
        Long loginUserId = PersistenceHandler.getUserId(request);
        // Read up front because the super-admin grant at the end accepts either the global setting
        // or a super-admin caller.
        boolean isLoginUserSA = ResourceUtils.isSuperAdmin(loginUserId);
        String ipAddress = ClientUtil.getRemoteHost(request);

        // A null or zero count means no connection-type users may be added. The check below then
        // rejects only roles that are of connection type.
        Long allowedConnectionUserCount = AMPPMPIntegUtil.getAllowedConnectionUserCount();

        boolean isSuccess = true;

        String userName=request.getParameter("user");
        // The trim happens only when MSPUtil.isValid accepts the value. A value it rejects is kept
        // as given.
        userName = MSPUtil.isValid(userName)? userName.trim() : userName;

        String emailAddress = request.getParameter("mail");
        emailAddress = MSPUtil.isValid(emailAddress)? emailAddress.trim() : emailAddress;
        String ptrx_roleId = request.getParameter("ROLE");

        // ROLE is parsed as a number here, so a missing or non-numeric value throws before any
        // audit is written. For example, with a count of 0 and a connection-type role, the request
        // fails with the need-more-administrators message.
        if(!(allowedConnectionUserCount != null && !allowedConnectionUserCount.equals(0L)) && AMPPMPIntegUtil.isConnectionTypeRole(new Long(ptrx_roleId))) {
            PersistenceHandler.userAudit(userName,loginUser,ipAddress,AuditConstants.userAdditionFailed);
            WebViewAPI.sendResponse(request, response, false, I18NUserUtil.getMsg("java.AddAPIUser.Need_more_Administrators_Contact_passwordmanagerprosupportmanageenginecom"), null);
            return;
        }

        // The role name, not the id, drives the licence check and addNewUser. A null name fails
        // the request below.
        String role= RoleUtil.getUserRoleName(Long.parseLong(ptrx_roleId));

        String policy=request.getParameter("Rule");
        String dept=request.getParameter("dept");
        String password=request.getParameter("password");
        String location=request.getParameter("location");
        String lname=request.getParameter("lname");
        lname = MSPUtil.isValid(lname)? lname.trim() : lname;
        String fname=request.getParameter("fname");
        fname = MSPUtil.isValid(fname)? fname.trim() : fname;
        String secondaryEmailAddress=request.getParameter("secondarymail");

        String lang_code=request.getParameter("lang_code");

        String landline_countrycode = request.getParameter("landline_countrycode");
        // Blank phone fields are turned into null, so addNewUser gets null rather than whitespace.
        // Non-blank values keep their surrounding spaces.
        if((landline_countrycode != null) && landline_countrycode.trim().equals("")){
            landline_countrycode = null;
        }
        String landline = request.getParameter("landline");
        if((landline != null) && landline.trim().equals("")){
            landline = null;
        }
        String landline_ext = request.getParameter("landline_ext");
        if((landline_ext != null) && landline_ext.trim().equals("")){
            landline_ext = null;
        }
        String mobile_countrycode = request.getParameter("mobile_countrycode");
        if((mobile_countrycode != null) && mobile_countrycode.trim().equals("")){
            mobile_countrycode = null;
        }
        String mobile = request.getParameter("mobile");
        String phoneFactorUserName = request.getParameter("phonefactorusername");
        if((mobile != null) && mobile.trim().equals("")){
            mobile = null;
        }
        String rValue=request.getParameter("rbutton");
        String superAdmin=request.getParameter("superAdmin");
        String rsaUserName=request.getParameter("rsausername");
        String radiusUserName=request.getParameter("radiususername");
        String duoUserName = request.getParameter("duousername");
        String twoFactorStat=request.getParameter("twoFactor");
        String primaryContact=request.getParameter("primarycontact");
        String isMobileAccessAllowed = request.getParameter("mobileaccess");
        boolean isMobileAllowed = false;
        // Only the exact value enable turns on mobile or add-on access. Any other value, or a
        // missing parameter, leaves it off.
        if("enable".equals(isMobileAccessAllowed)) {
            isMobileAllowed = true;
        }

        String isAddonAccessAllowed = request.getParameter("addonaccess");
        boolean isAddonAllowed = false;
        if("enable".equals(isAddonAccessAllowed)) {
            isAddonAllowed = true;
        }
        byte[] userCertData= null;
        InputStream userCertIs = null;
        // Uploaded files arrive as a request attribute. Only the field UserCert is used, and if
        // several files carry that name the last one wins.
        if(request.getAttribute("MULTIPART_FORM_REQUEST") != null){
            ArrayList<UploadedFileItem> filesList  =  (ArrayList) request.getAttribute("MULTIPART_FORM_REQUEST");

            for(UploadedFileItem uploadedFileItem : filesList)
            {
                File f = uploadedFileItem.getUploadedFile();
                String fieldName = uploadedFileItem.getFieldName();
                if("UserCert".equals(fieldName)){
                    userCertData = FileUtils.readFileToByteArray(f);
                    // The certificate is kept both as bytes and as an open stream, and both are
                    // handed to addNewUser.
                    userCertIs = new FileInputStream(f);
                }
            }
        }
        if(userCertIs != null){
            byte[] b = new byte[userCertIs.available()];
            // The limit is checked against the stream's available() count. More than 16 * 1024 *
            // 1024 = 16,777,216 bytes rejects the request with the 16 MB message.
            if(b.length > (16 * 1024 * 1024)){
                userCertIs.close();
                PersistenceHandler.userAudit(userName,loginUser,ipAddress,AuditConstants.userAdditionFailed,I18NUtil.getMsg("java.AddResourceAction.Resource_addition_failed_16mb"));
                WebViewAPI.sendResponse(request, response, false, I18NUserUtil.getMsg("java.AddResourceAction.Resource_addition_failed_16mb"), null);
                return;
            }
        }
        if((primaryContact != null) && primaryContact.trim().equals("")){
            primaryContact = null;
        }

        // The organisation id is read now so the new user's id can be found by name after
        // creation.
        Long orgID = new Long(MSPUtil.getOrgIdFromThreadLocal());
        int availableAdminCount = MSPUtil.getAvailableAdminCount();

        boolean isTwoFactorEnabled = false;
        boolean isTwoFactorEnabledGlobaly = TwoFactorAuthUtils.isTwoFactorEnabledGlobaly();
        // The second-factor name defaults to the login name, and it then fills each blank
        // second-factor user name below.
        String twoFactorUser = TwoFactorAuthUtils.getTwoFactorName(userName);
        if(twoFactorUser == null){
            twoFactorUser = userName;
        }
        // Two-factor is turned on only when the form asks for it and it is enabled globally.
        // Otherwise the request for it is ignored.
        if((twoFactorStat != null) && (isTwoFactorEnabledGlobaly) && (twoFactorStat.equals("enable"))){
            isTwoFactorEnabled = true;
        }
        int serverPort = request.getServerPort();
        // With no password and rbutton set to same, the password is the user name and a fixed
        // policy replaces the requested one. A blank but non-null password, even with same, gets a
        // generated one under the requested policy.
        if((password == null) && (rValue.equals("same"))){
            password = userName;
            policy = "_PmP_GeN_Pol";
        }
        else if((password == null) || password.trim().equals("")){
            password = PasswordGenerator.generatePassword(policy);
        }
        if((rsaUserName == null) || rsaUserName.trim().equals("")){
            rsaUserName = twoFactorUser;
        }
        if((radiusUserName == null) || radiusUserName.trim().equals("")){
            radiusUserName = twoFactorUser;
        }
        if((phoneFactorUserName == null) || phoneFactorUserName.trim().equals("")){
            phoneFactorUserName = twoFactorUser;
        }
        if((duoUserName == null) || duoUserName.trim().equals("")){
            duoUserName = twoFactorUser;
        }

        boolean roleCountedForLicense = RoleUtil.isRoleCountedForLicense(role);
        // Licence-counted roles need a free admin slot. For example, with availableAdminCount 0 a
        // counted role fails, while a role not counted for licence passes.
        if((role == null) || (roleCountedForLicense && (availableAdminCount <= 0))){
            PersistenceHandler.userAudit(userName,loginUser,ipAddress,AuditConstants.userAdditionFailed);
            WebViewAPI.sendResponse(request, response, false, I18NUserUtil.getMsg("java.AddAPIUser.Need_more_Administrators_Contact_passwordmanagerprosupportmanageenginecom"), null);
            return;
        }
        String message = PersistenceHandler.addNewUser(userName, null, userName, emailAddress, password, policy, role, dept, location, serverPort, fname, lname, isTwoFactorEnabled, rsaUserName, null, landline_countrycode, landline, landline_ext, mobile_countrycode, mobile, primaryContact, phoneFactorUserName, userCertData, userCertIs, radiusUserName, false, secondaryEmailAddress, duoUserName, new Long(0l).longValue());
        // Any text other than SUCCESS is treated as the error message and shown to the caller
        // unchanged.
        if(message.equals("SUCCESS"))
        {

            // The new user's id is found by name within the organisation read earlier, and every
            // setting below applies to that id.
            long userId = MSPUtil.getUserId(userName, orgID);
            PMPAPIUtil.updateUserMobileAccessStatus(userId, isMobileAllowed);
            PMPAPIUtil.updateUserAddonAccessStatus(userId, isAddonAllowed);
            if(FeatureEditionMapper.isPAM())
            {
                // Remote-connect access is read only in this edition and, like mobile access, only
                // enable turns it on.
                String isRemoteConnectAccessAllowed = request.getParameter("remoteconnectaccess");
                boolean isRemoteConnectAllowed = false;
                if("enable".equals(isRemoteConnectAccessAllowed)) {
                    isRemoteConnectAllowed = true;
                }
                PAMConnector.pamAccess.updateUserRemoteConnectAccessStatus(userId, isRemoteConnectAllowed);
            }
            I18NUtil.addLanguageCode(userId, lang_code);
            UserUtils.updateUserStatus(Long.valueOf(userId), true, loginUserId);
            boolean isSuperAdminEnabled = AutoLogonHelperUtil.isSuperAdminSettingEnabled();
            // Super-admin is granted only when the form asks for it, the global setting is on or
            // the caller is a super-admin, and the chosen role contains the super-admin feature.
            // Otherwise the grant is skipped without notice, while the user is still added.
            if(superAdmin != null && superAdmin.equals("true") && (isSuperAdminEnabled || isLoginUserSA) && PMPRoleUtil.doesRoleContainSuperAdminFeatureGivenPtrxRoleId(Long.parseLong(ptrx_roleId))){
                ResourceUtils.addSuperAdmin(userId,true);
            }

            // In this edition the new user joins global ownership. Non-admin roles also get the
            // connection types chosen in connType, and an empty or missing selection adds none.
            if(FeatureEditionMapper.isRAMOnly()) {
                UserSharingUtil.performGlobalOwnership(userId);
                if(!RoleUtil.isRoleAdminType(Long.parseLong(ptrx_roleId))) {
                    String[] connectionType = AuthorizationUtil.getParameterValues(request,"connType");
                    if(connectionType != null && connectionType.length >0) {
                        AMPConnector.ampAccess.addConnectionTypeForUser(connectionType,userId);
                    }
                }
            }

            PersistenceHandler.userAudit(userName,loginUser,ipAddress,AuditConstants.userAdded);
            WebViewAPI.sendResponse(request, response, isSuccess, I18NUtil.getMsg(I18NUtil.getDefaultResourceBundle(),"java.AddUser.User__userName_has_been", new String[]{userName}), null);
        }
        else
        {
            // When the result is not SUCCESS, none of the follow-up settings run.
            PersistenceHandler.userAudit(userName,loginUser,ipAddress,AuditConstants.userAdditionFailed);
            WebViewAPI.sendResponse(request, response, false, message, null);
        }

    }
}
