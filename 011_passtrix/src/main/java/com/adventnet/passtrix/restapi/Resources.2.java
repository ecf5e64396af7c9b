package com.adventnet.passtrix.restapi;

import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.passtrix.AccessControlUtils;
import com.adventnet.passtrix.AuditConstants;
import com.adventnet.passtrix.I18NUserUtil;
import com.adventnet.passtrix.MSPUtil;
import com.adventnet.passtrix.PMPNotificationUtils;
import com.adventnet.passtrix.PMPUtils;
import com.adventnet.passtrix.PersistenceHandler;
import com.adventnet.passtrix.ResourceUtils;
import com.adventnet.passtrix.client.util.ClientUtil;
import com.adventnet.passtrix.mobileapi.PMPAPIConstants;
import com.adventnet.passtrix.mobileapi.PMPAPIException;
import com.adventnet.passtrix.mobileapi.PMPAPIPasswordUtil;
import com.adventnet.passtrix.mobileapi.PMPAPIUtil;
import com.adventnet.passtrix.role.Roles;
import com.adventnet.passtrix.role.util.PMPUserUtil;
import com.adventnet.passtrix.security.AuthorizationUtil;
import com.adventnet.passtrix.utils.I18NUtil;
import com.adventnet.passtrix.utils.PMPAPIUtils;
import com.adventnet.persistence.DataObject;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Map;
import java.util.Properties;
import java.util.Set;
import java.util.TreeSet;

import javax.servlet.http.HttpServletRequest;
import javax.ws.rs.FormParam;
import javax.ws.rs.PUT;
import javax.ws.rs.Path;
import javax.ws.rs.PathParam;
import javax.ws.rs.core.Context;
import org.json.JSONObject;
import org.w3c.dom.Element;

@Path("/{outputformat}/v1/resources")
public class Resources {
    @Context
    HttpServletRequest request;

    /**
     * Handles a PUT that changes the password of one account on one resource. The checks run in a
     * fixed order and each refusal returns at once: dormant or disabled, ClientUtil slave modes,
     * input parsing, RESETTYPE, Kubernetes, role block list, account membership, feature roles,
     * readwrite access, access-control state, and only then the reset.
     */
    @PUT
    @Path("/{resourceid}/accounts/{accountid}/password")
    public String updateAccountPassword(@PathParam("outputformat") String outputformat, @PathParam("resourceid") Long resourceId, @PathParam("accountid") Long accountId, @FormParam("INPUT_DATA") String inputData) throws PMPAPIException, Exception {
        String operation = "CHANGE PASSWORD";
        Properties detailsProp = new Properties();
        Element root = null;
        JSONObject inputObj = null;
        // The attribute must be a numeric String; Long.parseLong throws NumberFormatException on
        // null or non-numeric text.
        Long userId = Long.parseLong((String) request.getAttribute("LOGGEDINUSERID"));
        String userName = PMPUtils.getUserName(userId);
        boolean dmntAcntNotAllpwd = false;
        String remoteAddress = ClientUtil.getRemoteHost(request);
        // Password changes are refused for dormant accounts and disabled resources
        if (accountId != null && !accountId.equals(0l)) {
            Criteria cri = new Criteria(new Column("Ptrx_AccountProperties", "ACCOUNTID"), accountId, 0);
            DataObject acctProps = PersistenceHandler.getObjects("Ptrx_AccountProperties", cri);
            if (acctProps.containsTable("Ptrx_AccountProperties")) {
                // A true value here sets the refusal flag. A missing row leaves the flag false.
                dmntAcntNotAllpwd = (Boolean) acctProps.getFirstValue("Ptrx_AccountProperties", "ISRESETALLOWED");
            }
        }
        // A disabled resource refuses the change whatever the account's own flag says.
        dmntAcntNotAllpwd = dmntAcntNotAllpwd || ResourceUtils.isResourceDisabled(resourceId);
        if(dmntAcntNotAllpwd){
            String accName = PMPUtils.getAccountName(accountId);
            String resName = PersistenceHandler.getResourceName(resourceId);

            PersistenceHandler.resourceAudit(resName, accName, userName, remoteAddress, AuditConstants.passwordChangeFailed,I18NUtil.getMsg("java.ChangePassword.Password_change_disabled"), null, null, 3);
            return I18NUserUtil.getMsg("java.ChangePassword.Operation_is_not_allowed_for_dormant_account");
        }
        boolean tmp = ClientUtil.isSlave();
        boolean tmp1 = ClientUtil.isMSSQLSlave();
        // When either ClientUtil.isSlave or isMSSQLSlave is true, the request is refused before
        // its input is read.
        if (!tmp && !tmp1) {
            if (inputData != null) {
                try {
                    // The XSS check runs on the raw string before parsing. Harmful content gets
                    // its own audit message. Any exception from the check or the parse falls to
                    // the generic format error below.
                    boolean isXSSInput = PMPAPIUtil.getInstance().validateXSSInput(inputData, userName, remoteAddress);
                    if (isXSSInput) {
                        return PMPAPIUtil.getInstance().getResponse(true, PMPAPIConstants.INPUT_FORMAT_ERROR, AuditConstants.harmfulContentEntered, false);
                    }
                    inputObj = new JSONObject(inputData.trim());
                } catch (Exception e) {
                    return PMPAPIUtil.getInstance().getResponse(true, PMPAPIConstants.INPUT_FORMAT_ERROR, PMPAPIConstants.INPUT_FORMAT_ERROR_MESSAGE, false);
                }
            }
            if(inputObj != null || root != null){
                detailsProp = PMPAPIUtil.getInstance().getAsProperties(true, inputObj, root, "Details");
            }
            String resetType = detailsProp.getProperty("RESETTYPE");
            // RESETTYPE must be present and non-empty. Any value other than "REMOTE" is treated as
            // a non-remote reset.
            if (inputObj == null || resetType == null || (resetType != null && resetType.equals(""))) {
                return PMPAPIUtil.getInstance().getResponse(true, PMPAPIConstants.INPUT_FORMAT_ERROR, PMPAPIConstants.INPUT_FORMAT_ERROR_MESSAGE, false);
            } else {
                String resOSType = PersistenceHandler.getOSType(resourceId);
                // Kubernetes resources are refused whatever the letter case of the OS type.
                if ("Kubernetes".equalsIgnoreCase(resOSType)) {
                    String message = I18NUserUtil.getMsg("java.AuditConstants.Account_Modification_Failed") + " - " + I18NUserUtil.getMsg("java.admin.Integrations.Container_Platforms.Kubernetes_NO_API_Edit_Account");
                    return PMPAPIUtil.getInstance().getResponse(true, operation, message, false);
                }
                ArrayList finalaccountlist = null;
                boolean json = false;
                // Only an output format of exactly "json" after trimming sets this flag. Several
                // earlier responses pass true regardless.
                if (outputformat.trim().equals("json")) {
                    json = true;
                }
                String messageString = PMPAPIConstants.PASSWORD_REQUEST_SUCCESS;
                String auditString = MSPUtil.getAuditTableName();
                // The property holds comma-separated role display names, matched
                // case-insensitively. Entries are not trimmed, so "Admin, Auditor" stores "
                // Auditor" with a leading space, and that entry does not match "Auditor".
                String roleBlockedProperty = System.getProperty("api.restapi.password_access.block_for_roles");
                if (roleBlockedProperty != null) {
                    Set<String> roles = new TreeSet<String>(String.CASE_INSENSITIVE_ORDER);
                    Collections.addAll(roles, roleBlockedProperty.split(","));
                    String roleDisplayName = PMPUserUtil.getUserRoleDisplayName(userId);
                    if (roles.contains(roleDisplayName)) {
                        messageString = PMPAPIConstants.USER_NOT_PERMITTED;
                        PersistenceHandler.userAudit(I18NUserUtil.getMsg("java.CustomImportResourcesAction.Not_Applicable"), userName, remoteAddress, AuditConstants.accessForbidden, I18NUtil.getMsg("java.AccessControlAction.Access_to_this_view_has_been_forbidden"), null, auditString, 3);
                        return PMPAPIUtil.getInstance().getResponse(true, operation, messageString, false);
                    }
                }
                finalaccountlist = PMPNotificationUtils.getResAccountIds(resourceId);
                // The account must belong to this resource, or the response is "not found". A null
                // list skips this check.
                if (finalaccountlist != null && !finalaccountlist.contains(accountId)) {
                    return PMPAPIUtil.getInstance().getResponse(json, operation, PMPAPIConstants.RESOURCENOTFOUND_MESSAGE, false);
                }
                // The basic reset feature role is needed for every reset type. REMOTE resets also
                // need the remote role below.
                if (!PMPUserUtil.isUserWithFeatureRole(Long.parseLong((String) request.getAttribute("LOGGEDINUSERID")), Roles.FeatureRole.get("PasswordReset_Basic").roleName)) {
                    messageString = I18NUtil.getMsg("java.role.user_do_not_have_enough_permission", new String[]{userName}) + " " + I18NUtil.getMsg("pmp.vct.emp.Operation_performed") + " : " + I18NUtil.getMsg("jsp.admin.GeneralSetting.Password_Reset");
                    String accountName = PMPUtils.getAccountName(accountId);
                    String resName = PersistenceHandler.getResourceName(resourceId);
                    PersistenceHandler.resourceAudit(resName, accountName, userName, remoteAddress, AuditConstants.accessForbidden, messageString, null, null, auditString, 3);
                    return PMPAPIUtil.getInstance().getResponse(true, operation, PMPAPIConstants.USER_NOT_PERMITTED, false);
                }
                if (resetType != null && resetType.equals("REMOTE")) {
                    if (!PMPUserUtil.isUserWithFeatureRole(Long.parseLong((String) request.getAttribute("LOGGEDINUSERID")), Roles.FeatureRole.get("PasswordReset_Remote").roleName)) {
                        messageString = I18NUtil.getMsg("java.role.user_do_not_have_enough_permission", new String[]{userName}) + " " + I18NUtil.getMsg("pmp.vct.emp.Operation_performed") + " : " + I18NUtil.getMsg("jsp.advert.feature.Remote_Password_Reset");
                        String accountName = PMPUtils.getAccountName(accountId);
                        String resName = PersistenceHandler.getResourceName(resourceId);
                        PersistenceHandler.resourceAudit(resName, accountName, userName, remoteAddress, AuditConstants.accessForbidden, messageString, null, null, auditString, 3);
                        return PMPAPIUtil.getInstance().getResponse(true, operation, PMPAPIConstants.USER_NOT_PERMITTED, false);
                    }
                }
                // An account with no password ID is answered as resource not found.
                Long passwordId = PersistenceHandler.getPasswordId(accountId);
                messageString = PMPAPIConstants.PASSWORD_SUCCESS_MESSAGE;
                if (passwordId != null) {
                    // The user needs readwrite access to this specific account, not just to the
                    // resource.
                    boolean isPermitted = AuthorizationUtil.isAccountAccessible(userId, "readwrite", accountId);
                    if (isPermitted) {
                        detailsProp.setProperty("LOGGEDINUSERID", (String) request.getAttribute("LOGGEDINUSERID"));
                        detailsProp.setProperty("PASSWDID", passwordId.toString());
                        detailsProp.setProperty("ACCOUNTID", accountId.toString());
                        detailsProp.setProperty("RESOURCEID", resourceId.toString());
                        Hashtable accDetails = PMPAPIPasswordUtil.getInstance().getAccountDetails(accountId);
                        Map resourceDetails = PMPAPIPasswordUtil.getInstance().getResourceDetailsHash(resourceId);
                        // resourceName holds the account name and resourceHost holds the resource
                        // name, in the order PMPAPIUtils.reset expects them.
                        String resourceName = (String) accDetails.get("accountName");
                        String resourceHost = (String) resourceDetails.get("RESOURCE NAME");
                        String newPasswd = detailsProp.getProperty("NEWPASSWORD");
                        String reason = detailsProp.getProperty("REASON");
                        String passwordRetrivalTime = detailsProp.getProperty("RESETTYPE");
                        Boolean isRemoteReset = false;
                        if(passwordRetrivalTime != null && passwordRetrivalTime.equals("REMOTE")){
                            isRemoteReset = true;
                        }
                        if (reason == null) {
                            reason = PMPAPIConstants.PASSWORD_RESET_REASON_MESSAGE;
                        }
                        // Four access-control states refuse the change, each with its own message.
                        // Any other value lets the reset proceed.
                        int allowed = AccessControlUtils.isChangePasswordAllowed(passwordId, userId);
                        if (allowed == AccessControlUtils.AccessControlState.RAISE_REQUEST.stateIndentificationNumber) {
                            messageString = PMPAPIConstants.PASSWORD_RESET_FAILED_MESSAGE + " - " + I18NUserUtil.getMsg("jsp.resources.passwordreset.ChangePassword.Make_a_request_to_administrator");
                            return PMPAPIUtil.getInstance().getResponse(json, operation, messageString, false);
                        } else if (allowed == AccessControlUtils.AccessControlState.WAITING_FOR_APPROVAL.stateIndentificationNumber) {
                            messageString = PMPAPIConstants.PASSWORD_RESET_FAILED_MESSAGE + " - " + I18NUserUtil.getMsg("jsp.resources.passwordreset.ChangePassword.Administrators_yet_to_approve_your");
                            return PMPAPIUtil.getInstance().getResponse(json, operation, messageString, false);
                        } else if (allowed == AccessControlUtils.AccessControlState.CHECKOUT_PASSWORD.stateIndentificationNumber) {
                            messageString = PMPAPIConstants.PASSWORD_RESET_FAILED_MESSAGE + " - " + I18NUserUtil.getMsg("jsp.resources.passwordreset.ChangePassword.You_are_yet_to_checkout");
                            return PMPAPIUtil.getInstance().getResponse(json, operation, messageString, false);
                        } else if (allowed == AccessControlUtils.AccessControlState.PASSWORD_IS_ALREADY_IN_USE.stateIndentificationNumber) {
                            messageString = PMPAPIConstants.PASSWORD_RESET_FAILED_MESSAGE + " - " + I18NUserUtil.getMsg("jsp.resources.passwordreset.ChangePassword.Password_is_currently_being_used");
                            return PMPAPIUtil.getInstance().getResponse(json, operation, messageString, false);
                        } else {
                            Map passwordMap = new HashMap();
                            // A non-empty NEWPASSWORD selects the overload that takes the
                            // password. Otherwise the overload without it is called.
                            if(newPasswd != null && !newPasswd.equals("")){
                                passwordMap = PMPAPIUtils.reset(resourceHost, resourceName, detailsProp.getProperty("NEWPASSWORD"), detailsProp.getProperty("REASON"), userName, remoteAddress, isRemoteReset, detailsProp.getProperty("TICKETID"));
                            }else{
                                passwordMap = PMPAPIUtils.reset(resourceHost, resourceName, detailsProp.getProperty("REASON"), userName, remoteAddress, isRemoteReset, detailsProp.getProperty("TICKETID"));
                            }
                            // resultCode must be present as an Integer, because the cast unboxes
                            // it. Zero means success. The returned message is passed through
                            // either way, and on failure it is prefixed with the failure text.
                            if ((int) passwordMap.get("resultCode") != 0) {
                                messageString = PMPAPIConstants.PASSWORD_RESET_FAILED_MESSAGE + " - " + (String) passwordMap.get("message");
                                return PMPAPIUtil.getInstance().getResponse(json, operation, messageString, false);
                            } else {
                                messageString = (String) passwordMap.get("message");
                                return PMPAPIUtil.getInstance().getResponse(json, operation, messageString, true);
                            }
                        }
                    } else {
                        messageString = PMPAPIConstants.USER_NOT_PERMITTED + " - " + I18NUserUtil.getMsg("java.PMPAPIConstants.Password_Update_Denied");
                        return PMPAPIUtil.getInstance().getResponse(json, operation, messageString, false);
                    }
                } else {
                    messageString = PMPAPIConstants.RESOURCENOTFOUND_MESSAGE;
                    return PMPAPIUtil.getInstance().getResponse(json, operation, messageString, false);
                }
            }
        } else {
            return PMPAPIUtil.getInstance().getResponse(true, operation, I18NUserUtil.getMsg("java.GeneralTransformer.Operation_is_not_allowed_in"), false);
        }
    }
}
