/*
 * Creates an API user from a submitted form and sends a success or failure message back through
 * WebViewAPI. The request is first checked for the API feature role, and every parameter value is
 * screened for harmful content. Next the role is resolved, two roles are refused, and the REST API
 * key and expiry are read. Host names are resolved, a password is generated and licence capacity
 * is checked. Only then is the user added, and the API details, auth token, optional super-admin
 * flag and ownership are stored against the new user id. Each rejection or failure writes a
 * userAdditionFailed audit entry before responding.
 */
package com.adventnet.passtrix.client.action;

import com.adventnet.client.view.web.WebViewAPI;
import com.adventnet.iam.security.UploadedFileItem;
import com.adventnet.passtrix.AuditConstants;
import com.adventnet.passtrix.I18NUserUtil;
import com.adventnet.passtrix.MSPUtil;
import com.adventnet.passtrix.PersistenceHandler;
import com.adventnet.passtrix.ResourceUtils;
import com.adventnet.passtrix.client.util.ClientUtil;
import com.adventnet.passtrix.edition.FeatureEditionMapper;
import com.adventnet.passtrix.mobileapi.PMPAPIUtil;
import com.adventnet.passtrix.role.Roles;
import com.adventnet.passtrix.role.util.PMPRoleUtil;
import com.adventnet.passtrix.role.util.RoleUtil;
import com.adventnet.passtrix.utils.AutoLogonHelperUtil;
import com.adventnet.passtrix.utils.I18NUtil;
import com.adventnet.passtrix.utils.PMPAPIUtils;
import com.adventnet.passtrix.utils.PasswordGenerator;
import com.adventnet.passtrix.utils.UserSharingUtil;
import com.zoho.mickeyclient.action.Action;
import com.zoho.mickeyclient.action.ActionContext;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.net.InetAddress;
import java.net.UnknownHostException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.Enumeration;
import java.util.LinkedHashSet;
import java.util.logging.Level;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.commons.io.FileUtils;

/**
 * Request action that turns one form submission into one API user. The only state kept across
 * calls is the static logger.
 */
public class AddAPIUser extends Action {

    private static java.util.logging.Logger log = java.util.logging.Logger.getLogger(AddAPIUser.class.getName());

    /**
     * Every path inside the try block ends by sending exactly one response and returning. Code
     * before the try, from the role check to reading the parameters, is outside both catch blocks.
     */
    @Override
    public void execute(ActionContext context, HttpServletRequest request, HttpServletResponse response) throws Exception {

        // Without the PasswordManagementAPI feature role nothing is read or audited, and the
        // caller gets the premium-only message.
        if (!request.isUserInRole(Roles.FeatureRole.get("PasswordManagementAPI").roleName)) {
            WebViewAPI.sendResponse(request, response, false, I18NUserUtil.getMsg("java.GeneralTransformer.Operation_allowed_only_in_premium"), null);
            return;
        }

        boolean isSuccess = true;
        String loginUser = request.getUserPrincipal().getName();
        Long loginUserId = PersistenceHandler.getUserId(request);
        // Computed up front because the super-admin grant near the end accepts either this flag or
        // the global super-admin setting.
        boolean isLoginUserSA = ResourceUtils.isSuperAdmin(loginUserId);
        String ipAddress = ClientUtil.getRemoteHost(request);
        String userName = request.getParameter("user");
        String hostName = request.getParameter("remote_dns");

        try {
            // Every parameter value is screened, not only the ones used below. The first value
            // flagged by either ClientUtil check stops the request, and that raw value is written
            // into the audit message.
            Enumeration reqParamNames = request.getParameterNames();
            while (reqParamNames.hasMoreElements()) {
                String reqName = (String) reqParamNames.nextElement();
                if (reqName != null) {
                    String reqVal = request.getParameter(reqName);
                    boolean xssWhiteListError = false;
                    boolean xssBlackListError = false;
                    if (reqVal != null) {
                        xssWhiteListError = ClientUtil.isWhiteListed(reqVal);
                        xssBlackListError = ClientUtil.isBlackListed(reqVal);
                    }
                    if (xssWhiteListError || xssBlackListError) {
                        PersistenceHandler.userAudit(I18NUserUtil.getMsg("java.CustomImportResourcesAction.Not_Applicable"), loginUser, ipAddress, AuditConstants.harmfulContentEntered,
                                I18NUtil.getMsg("java.AddAccountAction.PMP_detected_harmful_content_in") + reqVal);
                        WebViewAPI.sendResponse(request, response, false, I18NUserUtil.getMsg("java.PMPAPIUtils.PMP_detected_harmful_content_in"), null);
                        return;
                    }
                }
            }

            // Only the parameter's presence matters, so any value, even an empty one, enables the
            // owner-name option.
            String ownerNameOption = request.getParameter("OWNERNAMEOPTION");
            boolean isOwnerNameEnabled = false;
            if (ownerNameOption != null) {
                isOwnerNameEnabled = true;
            }
            String emailAddress = request.getParameter("mail");
            String ptrx_roleId = request.getParameter("ROLE");
            // A missing or non-numeric ROLE value makes parseLong throw. The generic catch then
            // reports a failed user addition.
            String role = RoleUtil.getUserRoleName(Long.parseLong(ptrx_roleId));
            String policy = request.getParameter("Rule");
            String dept = request.getParameter("dept");
            String location = request.getParameter("location");

            String apiStatusval = request.getParameter("restapi");
            boolean apiStatus = false;

            String apiKey =null;
            Long expiryTime = null;
            // The REST API is turned on only for the exact value "enable", and only if the caller
            // also holds the API_REST_API feature role. Otherwise the request is refused with the
            // edition message.
            if (apiStatusval != null && apiStatusval.equals("enable")) {
                if (!request.isUserInRole(Roles.FeatureRole.get("API_REST_API").roleName)) {
                    WebViewAPI.sendResponse(request, response, false, I18NUserUtil.getMsg("java.PMPAPIConstants.API_Access_Edition"), null);
                    return;
                }
                apiStatus = true;
            }

            // Connection User and Password Auditor roles cannot be API users. Each is audited with
            // its own reason before the request is rejected.
            if ("Connection User".equals(role)) {
                PersistenceHandler.userAudit(userName, loginUser, ipAddress, AuditConstants.userAdditionFailed,
                        I18NUtil.getMsg("java.AddAPIUser.API_User_addtion_failed_connection_user_Role"));
                WebViewAPI.sendResponse(request, response, false,
                        I18NUserUtil.getMsg("java.AddAPIUser.API_User_addtion_failed_connection_user_Role"), null);
                return;
            } else if (role.equals("Password Auditor")) {
                PersistenceHandler.userAudit(userName, loginUser, ipAddress, AuditConstants.userAdditionFailed,
                        I18NUtil.getMsg("java.AddAPIUser.API_User_addtion_failed_Auditor_Role"));
                WebViewAPI.sendResponse(request, response, false,
                        I18NUserUtil.getMsg("java.AddAPIUser.API_User_addtion_failed_Auditor_Role"), null);
                return;
            }

            if (apiStatus) {
                apiKey = request.getParameter("userApiKey");
                String apiExpiryVal = request.getParameter("apiKeyExpiry");
                // -1 is the expiry passed to addRestApiAuthToken when the key never expires. If
                // apiKeyExpiry is absent, equals throws and the generic catch handles it.
                expiryTime = -1L;
                if (!apiExpiryVal.equals("NeverExpires")) {
                    String date = request.getParameter("keyExpDate");
                    SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
                    // The date is parsed with the yyyy-MM-dd pattern, so the expiry becomes
                    // midnight of that day in the JVM default time zone, in epoch milliseconds.
                    Date stDate = dateFormat.parse(date);
                    expiryTime = stDate.getTime();
                }
            }
            String superAdmin = request.getParameter("superAdmin");
            String dnsName = "";

            boolean checkIp = true;
            // Setting the system property apiuser.checkip to "false" skips DNS resolution of the
            // supplied host names.
            if("false".equals(System.getProperty("apiuser.checkip"))){
                checkIp = false;
            }
            // A comma-separated host list is accepted only when the REST API is enabled and
            // restapi.hostname.csv is "true". The LinkedHashSet drops repeats but keeps their
            // order, so "a,b,a" gives two hosts.
            if (apiStatus && "true".equals(System.getProperty("restapi.hostname.csv"))) {
                LinkedHashSet<String> dnsArray = new LinkedHashSet<String>(Arrays.asList(hostName.split(",")));
                
                int allowedHostCount = 3;
                try{
                    // If the property is absent or not a number, parseInt throws, the exception is
                    // ignored, and the limit stays at 3.
                    allowedHostCount = Integer.parseInt(System.getProperty("restapi.hostname.allowedcount"));
                }catch(Exception e){
                    
                }
                
                // With the default limit, four distinct hosts are refused, while three pass.
                if(dnsArray.size() > allowedHostCount){
                    String message = I18NUserUtil.getMsg("java.APIUser.Hostname_Allowed_Count", allowedHostCount);
                    PersistenceHandler.userAudit(userName, loginUser, ipAddress, AuditConstants.userAdditionFailed,message);
                    WebViewAPI.sendResponse(request, response, false,message, null);
                    return;
                }

                // Each host is resolved to an IP address and then mapped through
                // ClientUtil.getRemoteHost. The results are joined with commas in input order, so
                // "a,b" becomes a value for a, a comma, then a value for b.
                for (String dns : dnsArray) {
                    if (checkIp) {
                        InetAddress address = InetAddress.getByName(dns);
                        String hostAddress = address.getHostAddress();
                        dns = ClientUtil.getRemoteHost(hostAddress);
                    }
                    if (dnsName == "") {
                        dnsName = dnsName + dns;
                    } else {
                        dnsName = dnsName + "," + dns;
                    }
                }
            } else if ("false".equals(System.getProperty("apiuser.checkip"))) {
                // With checking disabled, the raw remote_dns value is stored as given, even if it
                // contains commas.
                dnsName = hostName;
            } else {
                dnsName = hostName;
                // A single host name is resolved here. If it cannot be resolved,
                // UnknownHostException reaches the dedicated catch, whose message includes the
                // host error.
                InetAddress address = InetAddress.getByName(dnsName);
                dnsName = address.getHostAddress();
                dnsName = ClientUtil.getRemoteHost(dnsName);
            }
            String fname = request.getParameter("full_name");
            String lname = null;
            int serverPort;

            serverPort = request.getServerPort();

            // The caller does not supply a password. One is generated from the password policy
            // named in the Rule parameter.
            String password = PasswordGenerator.generatePassword(policy);

            int availableAdminCount = MSPUtil.getAvailableAdminCount();
            boolean roleCountedForLicense = RoleUtil.isRoleCountedForLicense(role);

            // The request proceeds when the role does not count toward the licence, or when at
            // least one administrator slot remains. A counted role with an available count of 0
            // falls to the else branch below.
            if ((role != null) && ((!roleCountedForLicense || availableAdminCount > 0))) {
                byte[] pkData = null;
                InputStream pkDataIns = null;
                byte[] xmlrpcCert = null;
                InputStream xmlrpcCertIns = null;

                // Uploaded files arrive as a list of UploadedFileItem in this request attribute.
                // Only the PUBLIC_KEY and XMLRPC_CERT fields are read.
                if (request.getAttribute("MULTIPART_FORM_REQUEST") != null) {
                    ArrayList<UploadedFileItem> filesList = (ArrayList) request.getAttribute("MULTIPART_FORM_REQUEST");
                    for (UploadedFileItem uploadedFileItem : filesList) {
                        File f = uploadedFileItem.getUploadedFile();
                        String fieldName = uploadedFileItem.getFieldName();

                        if ("PUBLIC_KEY".equals(fieldName)) {
                            pkDataIns = new FileInputStream(f);
                            pkData = FileUtils.readFileToByteArray(f);
                            if (pkDataIns != null) {
                                // The size check uses the stream's available() count against 16 *
                                // 1024 * 1024 = 16777216 bytes. The file has already been read
                                // into pkData at this point.
                                byte[] b = new byte[pkDataIns.available()];
                                if (b.length > (16 * 1024 * 1024)) {
                                     PersistenceHandler.userAudit(userName, loginUser, ipAddress, AuditConstants.userAdditionFailed,
                                             I18NUtil.getMsg("java.AddResourceAction.Resource_addition_failed_16mb"));
                                     WebViewAPI.sendResponse(request, response, false, I18NUserUtil.getMsg("java.AddResourceAction.Resource_addition_failed_16mb"), null);
                                    return;
                                }
                            }
                        }
                        if ("XMLRPC_CERT".equals(fieldName)) {
                            xmlrpcCertIns = new FileInputStream(f);
                            xmlrpcCert = FileUtils.readFileToByteArray(f);
                           if (xmlrpcCertIns != null) {
                                    // The same 16 MiB limit applies to the XML-RPC certificate
                                    // upload.
                                    byte[] b = new byte[xmlrpcCertIns.available()];
                                    if (b.length > (16 * 1024 * 1024)) {
                                       PersistenceHandler.userAudit(userName, loginUser, ipAddress, AuditConstants.userAdditionFailed,
                                               I18NUtil.getMsg("java.AddResourceAction.Resource_addition_failed_16mb"));
                                       WebViewAPI.sendResponse(request, response, false, I18NUserUtil.getMsg("java.AddResourceAction.Resource_addition_failed_16mb"), null);
                                        return;
                                    }
                                }
                        }
                    }
                }
                // The user name fills the login-name positions. The returned string is either
                // "SUCCESS" or a message that is sent to the client unchanged on failure.
                String message = PersistenceHandler.addNewUser(userName, userName, emailAddress, password, policy, role, dept, location, serverPort, fname, lname,
                        false, userName, true);
                if ((message.equals("SUCCESS"))) {
                    // The new user's id is looked up by name within the organisation taken from
                    // the thread-local context. Every later step is keyed by that id.
                    Long orgId = Long.valueOf(MSPUtil.getOrgIdFromThreadLocal().toString());
                    long userId = MSPUtil.getUserId(userName, orgId);
                    // Stores the resolved host list, the uploaded key and certificate, the REST
                    // API flag and the owner-name option for the new user.
                    PMPAPIUtils.AddCLIUser(userId, fname, dnsName, pkData, xmlrpcCert, apiStatus, isOwnerNameEnabled);
                    safeClose(pkDataIns);
                    safeClose(xmlrpcCertIns);
                    if (apiStatus) {
                        long apiKeyGenerationTime = System.currentTimeMillis();
                        // The supplied key is processed with SHA-512 into the token that is stored
                        // along with the user id, the expiry (-1 for never) and the "pmpapi"
                        // label.
                        String encryptedAuthToken = PMPAPIUtil.getAPIEncryptedAuthToken(apiKey, "SHA-512");
                        PMPAPIUtil.getInstance();
                        PMPAPIUtil.addRestApiAuthToken(encryptedAuthToken,userId, expiryTime,"pmpapi");
                    }
                    boolean isSuperAdminEnabled = AutoLogonHelperUtil.isSuperAdminSettingEnabled();
                    // Super-admin rights need four things: the superAdmin parameter set to "true",
                    // either the global setting or a super-admin caller, and a role whose features
                    // include super admin.
                    if((superAdmin != null) && (superAdmin.equals("true")) && (isSuperAdminEnabled || isLoginUserSA)){
                        if(PMPRoleUtil.doesRoleContainSuperAdminFeatureGivenPtrxRoleId(Long.parseLong(ptrx_roleId))){
                            ResourceUtils.addSuperAdmin(userId, true);
                        }
                    }
                    // In the RAM-only edition the new user is also given global ownership.
                    if (FeatureEditionMapper.isRAMOnly()) {
                        UserSharingUtil.performGlobalOwnership(userId);
                    }
                    PersistenceHandler.userAudit(userName, loginUser, ipAddress, AuditConstants.userAdded);
                    WebViewAPI.sendResponse(request, response, isSuccess, I18NUserUtil.getMsg("java.AddAPIUser.API_User__userName_has", userName), null);
                    return;
                } else {
                    PersistenceHandler.userAudit(userName, loginUser, ipAddress, AuditConstants.userAdditionFailed,
                            I18NUtil.getMsg("java.AddAPIUser.API_User_addtion_failed"));
                    WebViewAPI.sendResponse(request, response, false, message, null);
                    return;
                }
            } else { //Validation to check Available Admins
                PersistenceHandler.userAudit(userName, loginUser, ipAddress, AuditConstants.userAdditionFailed,
                        I18NUtil.getMsg("java.AddAPIUser.API_User_addtion_failed"));
                WebViewAPI.sendResponse(request, response, false, I18NUserUtil.getMsg("java.AddAPIUser.Need_more_Administrators_Contact_passwordmanagerprosupportmanageenginecom"), null);
                return;
            }
        } catch (UnknownHostException uexp) {
            PersistenceHandler.userAudit(userName, loginUser, ipAddress, AuditConstants.userAdditionFailed,
                    I18NUtil.getMsg("java.ImportResourcesAction.Unknown_host_name") + uexp.getMessage());
            WebViewAPI.sendResponse(request, response, false, I18NUserUtil.getMsg("java.ImportResourcesAction.Unknown_host_name") + uexp.getMessage(), null);
            return;
        } catch (Exception exp) {
            // Only the exception message is logged, at INFO. The caller receives a generic failure
            // text instead of the exception details.
            log.log(Level.INFO, exp.getMessage());
            PersistenceHandler.userAudit(userName, loginUser, ipAddress, AuditConstants.userAdditionFailed,
                    I18NUtil.getMsg("java.AddAPIUser.API_User_addtion_failed"));
            WebViewAPI.sendResponse(request, response, false, I18NUserUtil.getMsg("java.AddUser.User_Addition_Failed"), null);
            return;
        }
    }
    
    /**
     * Closes a stream and accepts null. A failure while closing is logged, with the stack trace
     * only at FINEST, and is not rethrown.
     */
    private void safeClose(InputStream input){
        try {
            if (input != null) {
                input.close();
            }
        } catch (Exception e) {
            log.log(Level.INFO, "Exception occured while try to close inputstream objects : " + e.getMessage());
            log.log(Level.FINEST, "Exception occured while try to close inputstream objects : " + e.getMessage(), e);
        }    
    }
}
