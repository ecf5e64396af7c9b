/*
 * Creates a user account from a Properties bag of named fields on behalf of a logged-in user. The
 * outcome comes back as a map of MESSAGE and RESULTCODE, where RESULTCODE is 0 on success and -1
 * otherwise. createUser reads every field first and fills defaults for policy and role. It then
 * checks the request in order: API-user flag, administrator limit, empty name or password, known
 * role, existing policy, and the password against that policy. It stores the user, sets mobile and
 * add-on access, may grant super admin and audits the result, with getServerPort supplying the
 * port for the store call.
 */
package com.adventnet.passtrix.restapi;

import com.adventnet.i18n.I18N;
import com.adventnet.passtrix.MSPUtil;
import com.adventnet.passtrix.PersistenceHandler;
import com.adventnet.passtrix.ResourceUtils;
import com.adventnet.passtrix.TwoFactorAuthUtils;
import com.adventnet.passtrix.client.util.ClientUtil;
import com.adventnet.passtrix.mobileapi.PMPAPIUtil;
import com.adventnet.passtrix.mobileapi.UserConstants;
import com.adventnet.passtrix.utils.AutoLogonHelperUtil;
import com.adventnet.tools.prevalent.Wield;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Properties;
import java.util.logging.Level;
import java.util.logging.Logger;

public class PMPAPIUserUtil {
    private static Logger log = Logger.getLogger(PMPAPIUserUtil.class.getName());

    /**
     * Created lazily by getInstance and null until the first call.
     */
    private static PMPAPIUserUtil pmpApiUsersUtil = null;
    private static final int OBJ_LONG = 1;
    private static final int OBJ_INTEGER = 2;


    /**
     * Synchronized so that concurrent first calls build only one instance; every later call
     * returns that same object.
     */
    public static synchronized PMPAPIUserUtil getInstance() {
        if (pmpApiUsersUtil==null) {
            pmpApiUsersUtil = new PMPAPIUserUtil();
        }
        return pmpApiUsersUtil;
    }

    /**
     * RESULTCODE becomes 0 only when the store call reports SUCCESS; every other path leaves -1.
     * Exceptions thrown before the try block reach the caller, while those inside it become the
     * generic failure message.
     */
    public HashMap createUser(Long loginUserId,String ipAddress,String loginUser,Properties detailsProp)throws Exception{
        HashMap result=new HashMap();
        String message=UserConstants.CREATE_USER_SUCCESS_MESSAGE;
        int resultCode=-1;
        // Runs outside the try block, so a failure here propagates to the caller instead of
        // producing a failure reply.
        boolean isLoginUserSA=ResourceUtils.isSuperAdmin(loginUser);
        String newUserName=detailsProp.getProperty("USERNAME");
        String firstName=detailsProp.getProperty("FIRSTNAME");
        String lastName=detailsProp.getProperty("LASTNAME");
        String newPassword=detailsProp.getProperty("PASSWORD");
        String policy=detailsProp.getProperty("POLICY");
        String role=detailsProp.getProperty("ROLE");
        String email=detailsProp.getProperty("EMAIL");
        String isAPIUser=detailsProp.getProperty("ISAPIUSER");
        String superAdmin=detailsProp.getProperty("ISSUPERADMIN");
        String ipaddr=detailsProp.getProperty("IPADDRESS");
        String department=detailsProp.getProperty("DEPARTMENT");
        String location=detailsProp.getProperty("LOCATION");
        String landContCode=detailsProp.getProperty("LANDLINE_COUNTRYCODE");
        String landline=detailsProp.getProperty("LANDLINE");
        String landline_ext=detailsProp.getProperty("LANDLINE_EXT");
        String mobileContCode=detailsProp.getProperty("MOBILE_COUNTRYCODE");
        String mobile=detailsProp.getProperty("MOBILE");
        String pFUserName=detailsProp.getProperty("PHONEFACTOR_USERNAME");
        String rsaUserName=detailsProp.getProperty("RSAUSERNAME");
        String enableTwoFactor=detailsProp.getProperty("ENABLETWOFACTOR");
        String primaryContact=detailsProp.getProperty("PRIMARYCONTACT");
        String enableMobileAccess=detailsProp.getProperty("ENABLEMOBILEACCESS");
        String enableAddonAccess=detailsProp.getProperty("ENABLEADDONACCESS");
        String auditTableName=MSPUtil.getAuditTableName();
        // A missing POLICY falls back to the default rule and a missing ROLE to Password User, so
        // neither is null from here on; an empty string is kept as given.
        if(policy==null){
            policy=PersistenceHandler.getDefaultRule();
        }
        if(role==null){
            role="Password User";
        }
        boolean isMobileAllowed = false;
        // Only the exact lowercase string true enables access; TRUE, yes or a missing value leave
        // it false.
        if ("true".equals(enableMobileAccess)) {
            isMobileAllowed = true;
        }
        boolean isAddonAllowed = false;
        if ("true".equals(enableAddonAccess)) {
            isAddonAllowed = true;
        }
        try{
            Wield wield = Wield.getInstance();
            Properties prop = wield.getModuleProperties("Users");
            // Without Users module properties, adminLimit stays 0, so no role containing
            // Administrator can pass the limit check below. A missing or non-numeric admin value
            // throws here and becomes the generic failure message.
            int adminLimit =0;
            if (prop != null) {
                adminLimit = new Integer(prop.getProperty("admin"));
            }
            ArrayList technicians = PersistenceHandler.getTechnicians();
            // This count is compared against adminLimit in the role check below.
            int technicianCount=technicians.size();
        boolean isTwoFactorEnabled = false;
        boolean isTwoFactorEnabledGlobaly = TwoFactorAuthUtils.isTwoFactorEnabledGlobaly();
        // The two-factor flag is applied only when two-factor is enabled globally and requested; a
        // request while it is off globally is dropped without an error.
        if (isTwoFactorEnabledGlobaly && "true".equals(enableTwoFactor)) {
            isTwoFactorEnabled = true;
        }
        int serverPort=getServerPort();
        // Requests flagged as API users are not created: they get -1 and the failure message, with
        // no audit entry.
        if ("true".equals(isAPIUser)) {
            log.log(Level.INFO,"Need to add API User Addition method");
            resultCode = -1;
            message=UserConstants.CREATE_USER_FAILURE_MESSAGE;

        }
        // administrator roles may only be added while the licensed admin count is not yet reached
        else if(role!=null&&(((role.indexOf("Administrator")!=-1)&&adminLimit>technicianCount)||role.indexOf("Administrator")==-1)) {
            // A whitespace-only name or password counts as empty; the audit receives the raw name,
            // which may be null.
            if(newUserName==null||newUserName.trim().equals("")||newPassword==null||newPassword.trim().equals("")){
                resultCode=-1;
                message=UserConstants.CREATEUSER_VALUE_EMPTY_MESSAGE;
                PersistenceHandler.userAudit(newUserName, loginUser, ipAddress, I18N.getMsg("java.AddUser.User_Addition_Failed"), message, null, auditTableName, 3);
                result.put("MESSAGE",message);
                result.put("RESULTCODE",resultCode);
                return result;
            }
            // Only these four exact names are accepted, and matching is case sensitive, so
            // administrator passes the limit check but fails here.
            if(!role.equals("Administrator")&&!role.equals("Password Administrator") && !role.equals("Password User") && !role.equals("Password Auditor")){
                resultCode=-1;
                message=UserConstants.CREATEUSER_ROLE_NOTEXIST_MESSAGE;
                PersistenceHandler.userAudit(newUserName, loginUser, ipAddress, I18N.getMsg("java.AddUser.User_Addition_Failed"), message, null, auditTableName, 3);
                result.put("MESSAGE",message);
                result.put("RESULTCODE",resultCode);
                return result;
            }
            if(policy!=null){
                if(!PersistenceHandler.isPolicyExists(policy)){
                resultCode=-1;
                message=UserConstants.CREATEUSER_POLICY_NOTEXIST_MESSAGE;
                PersistenceHandler.userAudit(newUserName, loginUser, ipAddress, I18N.getMsg("java.AddUser.User_Addition_Failed"), message, null, auditTableName, 3);
                result.put("MESSAGE",message);
                result.put("RESULTCODE",resultCode);
                return result;
                }
            }
            if(newPassword!=null){
            // The reply to the caller is this validation text as returned, unless it is SUCCESS.
            message = ClientUtil.validatePassword(newPassword, policy, newUserName);
            if(!message.equals("SUCCESS")){
               resultCode=-1;
               PersistenceHandler.userAudit(newUserName, loginUser, ipAddress, I18N.getMsg("java.AddUser.User_Addition_Failed"), message, null, auditTableName, 3);
               result.put("MESSAGE",message);
               result.put("RESULTCODE",resultCode);
               return result;
            }
            }
            // The store result reuses the message variable, so a non-SUCCESS text is both audited
            // and returned to the caller.
            message = PersistenceHandler.addNewUser(newUserName, null, newUserName, email, newPassword, policy, role, department, location, serverPort, firstName, lastName, isTwoFactorEnabled, rsaUserName, null, landContCode, landline, landline_ext, mobileContCode, mobile, primaryContact, pFUserName, null, null, false);
            if (message != null && "SUCCESS".equals(message)) {
                // The id is looked up by name after the insert, so the access flags are written
                // only once the user exists.
                long newUserId = PersistenceHandler.getUserId(newUserName);
                PMPAPIUtil.updateUserMobileAccessStatus(newUserId,isMobileAllowed);
                PMPAPIUtil.updateUserAddonAccessStatus(newUserId,isAddonAllowed);
                boolean isSuperAdminEnabled = AutoLogonHelperUtil.isSuperAdminSettingEnabled();
                // Super admin is granted only for the exact string true, only when the setting is
                // on or the caller is super admin, and only for the Administrator or Password
                // Administrator roles. Otherwise the flag is ignored, and the result is still
                // success.
                if (superAdmin != null && superAdmin.equals("true") && (isSuperAdminEnabled|| isLoginUserSA)){
                    if(("Administrator".equals(role))||("Password Administrator".equals(role)))
                        ResourceUtils.addSuperAdmin(newUserId, true);
                }
                PersistenceHandler.userAudit(newUserName, loginUser, ipAddress, I18N.getMsg("java.ImportUsersAction.User_Added"), "REASON_TBC", null, auditTableName, 3);
                resultCode=0;
            }
            else{
                PersistenceHandler.userAudit(newUserName, loginUser, ipAddress, I18N.getMsg("java.AddUser.User_Addition_Failed"), message, null, auditTableName, 3);
            }
        }else {
            // Reached when a role containing Administrator meets the limit, for example adminLimit
            // 2 with 2 technicians; no audit entry is written.
            message=UserConstants.CREATE_USER_FAILURE_MESSAGE;
        }
        }catch(Exception ex){
            // Logged only at FINEST; resultCode is still -1 here because it is set to 0 only as
            // the final success step.
            log.log(Level.FINEST,ex.getMessage(),ex);
            ex.printStackTrace();
            message=UserConstants.CREATE_USER_FAILURE_MESSAGE;
        }

        result.put("MESSAGE",message);
        result.put("RESULTCODE",resultCode);
        return result;
    }

    /**
     * Parses the configured port text; any exception, including a parse failure, yields 0, which
     * is then passed to addNewUser.
     */
    private int getServerPort() {
        try {
            return Integer.parseInt(ClientUtil.getServerPort());
        } catch (Exception ex) {
            ex.printStackTrace();
            return 0;
        }
    }
}
