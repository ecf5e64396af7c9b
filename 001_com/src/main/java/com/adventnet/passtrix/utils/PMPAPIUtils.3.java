package com.adventnet.passtrix.utils;

import com.adventnet.passtrix.AccessControlUtils;
import com.adventnet.passtrix.AuditConstants;
import com.adventnet.passtrix.I18NUserUtil;
import com.adventnet.passtrix.PMPNotificationUtils;
import com.adventnet.passtrix.PMPUtils;
import com.adventnet.passtrix.PersistenceHandler;
import com.adventnet.passtrix.ResourceUtils;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * Static helpers behind the API retrieve and reset calls. Each returns a Hashtable holding
 * "resultCode" and, when one was produced, "message".
 */
public class PMPAPIUtils {
    private static Logger log = Logger.getLogger(PMPAPIUtils.class.getName());

    /**
     * On success "message" holds the plain password and "resultCode" is 0. Otherwise the codes
     * are: 7 unknown resource, 8 unknown account, 2 missing help desk ID or reason, 1 store-type
     * resource, 4 password in use, 3 denied or failed.
     */
    public static Map retrieve(String resourcename, String accountname, String reason, String helpdeskid, String user, String clientip) {
        Map result = new Hashtable();
        String message = null;
        int resultCode = 0;
        try {
            long userid = PersistenceHandler.getUserId(user);
            boolean isSuperAdmin = ResourceUtils.isSuperAdmin(userid);
            // A null account name resolves the resource itself. The next lookup passes the account
            // name to resolve the account.
            Long resourceid = PersistenceHandler.getResourceId(resourcename, null);

            if (resourceid == null) {
                message = I18NUserUtil.getMsg("java.PMPAPIUtils.ERROR__userName__do__not", user);
                resultCode = 7;
                result.put("message", message);
                result.put("resultCode", resultCode);
                return result;
            }

            Long accountid = PersistenceHandler.getResourceId(resourcename, accountname);

            if (accountid == null) {
                message = I18NUserUtil.getMsg("java.PMPAPIUtils.ERROR__userName__do__not", user);
                resultCode = 8;
                result.put("message", message);
                result.put("resultCode", resultCode);
                return result;
            }

            Long passwordid = PersistenceHandler.getPasswordId(accountid);

            String ostype = PersistenceHandler.getOSType(resourcename);

            // A reason is mandatory only when both the global setting and the user's own option
            // are enabled.
            boolean retrievalreason = PMPUtils.isSettingEnabled("RETRIEVALREASON");
            if (retrievalreason) {
                retrievalreason = PMPUtils.isUserOptionEnabled(userid, "RETRIEVALREASON");
            }
            boolean retrievalhelpdesk = HelpDeskUtil.isRetrievalHelpDeskEnabledOnAccount(userid, accountid);
            boolean norhdeskenabled = HelpDeskUtil.isNoRetrievalHelpDeskEnabled(userid);
            boolean helpdeskSOO = HelpDeskUtil.isHelpDeskRetrieve(userid);
            // If the account does not require a help desk ID but help-desk retrieval is on, this
            // is forced true. A failed help-desk check then goes to the branch that still returns
            // the password and audits it as retrieved.
            if ((!retrievalhelpdesk) && helpdeskSOO && (!norhdeskenabled)) {
                norhdeskenabled = true;
            }
            // The help desk ID check runs before the reason check, so when both are missing the
            // help desk message is the one returned. Both cases use code 2.
            if (retrievalhelpdesk && (helpdeskid == null || (helpdeskid.trim()).equals(""))) {
                message = I18NUserUtil.getMsg("java.PMPAPIUtils.ERROR_HelpDesk_for_password_retrieval");
                resultCode = 2;
                result.put("message", message);
                result.put("resultCode", resultCode);
                return result;
            }
            if (retrievalreason && (reason == null || (reason.trim()).equals(""))) {
                message = I18NUserUtil.getMsg("java.PMPAPIUtils.ERROR_Reason_for_password_retrieval");
                resultCode = 2;
                result.put("message", message);
                result.put("resultCode", resultCode);
                return result;
            }
            // Store-type resources do not return early. The code-1 message is written by the
            // common exit at the end of the method.
            if (ostype != null && (ostype.equals("Key Store") || ostype.equals("File Store") || ostype.equals("License Store"))) {
                message = I18NUserUtil.getMsg("java.PMPAPIUtils.ERROR_Not_Permitted__Resource");
                resultCode = 1;
            } else {
                if (accountid == null) {
                    message = I18NUserUtil.getMsg("java.PMPAPIUtils.ERROR__userName__do__not", user);
                    resultCode = 3;
                } else {
                    int status = AccessControlUtils.isChangePasswordAllowed(passwordid, userid);

                    if (status == AccessControlUtils.AccessControlState.PASSWORD_IS_ALREADY_IN_USE.stateIndentificationNumber) {
                        message = I18NUserUtil.getMsg("java.PMPAPIUtils.ERROR_Password_is_currently_being");
                        resultCode = 4;
                        result.put("message", message);
                        result.put("resultCode", resultCode);
                        return result;
                    } else {
                        // When a reason is optional, a blank one is replaced by the localized "not
                        // entered" text so the notification and audit always carry one.
                        if ((reason == null || (reason != null && (reason.trim()).equals(""))) && !retrievalreason) {
                            reason = I18NUtil.getMsg("jsp.admin.HelpDeskIntegrate.Not_Entered");
                        }
                        if (helpdeskSOO) {
                            // In help-desk mode only super admins and password owners get past
                            // here. Everyone else gets code 3, and an unauthorized attempt is
                            // audited.
                            if (isSuperAdmin || PasswordUtils.isPasswordOwner(passwordid, Long.valueOf(userid))) {
                                boolean noHDCheck = false;
                                HashMap hdaccessinfo = null;
                                boolean isauthorized = false;
                                boolean hdenable = false;
                                String reasonresource = null;

                                // The ticket check is skipped only when no ID was given and the
                                // account does not demand one. The placeholder text then becomes
                                // the help desk ID written to the audit.
                                if ((helpdeskid == null || (helpdeskid.trim()).equals(""))&& !retrievalhelpdesk) {
                                    noHDCheck = true;
                                    isauthorized = true;
                                    helpdeskid = I18NUtil.getMsg("jsp.admin.HelpDeskIntegrate.Not_Entered");
                                } else {
                                    helpdeskid = helpdeskid.trim();
                                    hdaccessinfo = HelpDeskUtil.checkViewHelpDesk(helpdeskid, passwordid, Long.valueOf(userid), "RETRIEVAL");
                                    // Unboxing throws if RESULT or HDACCESS is absent. The outer
                                    // catch swallows that, and with message still null the call
                                    // ends as code 3.
                                    isauthorized = (Boolean) hdaccessinfo.get("RESULT");
                                    hdenable = (Boolean) hdaccessinfo.get("HDACCESS");
                                    reasonresource = (String) hdaccessinfo.get("AUDITREASON");
                                }
                                if (isauthorized) {
                                    message = PersistenceHandler.getPassword(passwordid);
                                    if (!noHDCheck) {
                                        // The audit reason is "<check reason> - <request-id
                                        // label>:<id> - <reason label>:<reason>". For example,
                                        // check reason "OK", id "42" and reason "patch" give "OK -
                                        // <label>:42 - <label>:patch".
                                        reason = reasonresource + " - " + I18NUtil.getMsg("jsp.admin.HelpDeskIntegrate.helpdesk_request_id") + ":" + helpdeskid + " - " + I18NUtil.getMsg("java.PasswordRotationUtil.Reason") + ":" + reason;
                                    } else {
                                        reason = I18NUtil.getMsg("jsp.admin.HelpDeskIntegrate.helpdesk_request_id") + ":" + helpdeskid + " - " + I18NUtil.getMsg("java.PasswordRotationUtil.Reason") + ":" + reason;
                                    }
                                    PMPNotificationUtils.passwordRetrieveNotify(user, accountid, clientip, reason);
                                    PersistenceHandler.resourceAudit(resourcename, accountname, user, clientip, AuditConstants.passwordRetrieved, reason, null, null, 3, helpdeskid);
                                } else {
                                    if (!norhdeskenabled) {
                                        if (hdenable) {
                                            reason = reasonresource + " - " + I18NUtil.getMsg("jsp.admin.HelpDeskIntegrate.helpdesk_request_id") + ":" + helpdeskid + " - " + I18NUtil.getMsg("java.PasswordRotationUtil.Reason") + ":" + reason;
                                            PersistenceHandler.resourceAudit(resourcename, accountname, user, clientip, AuditConstants.passwordRetrieveFailed, reason, null, null, 3,helpdeskid);
                                            message = I18NUserUtil.getMsg("java.PMPAPIUtils.ERROR__userName__do__not__helpdesk", user);
                                            resultCode = 3;
                                            result.put("message", message);
                                            result.put("resultCode", resultCode);
                                            return result;
                                        } else {
                                            reason = reason + " - " + I18NUtil.getMsg("jsp.admin.HelpDeskIntegrate.helpdesk_request_id") + ":" + helpdeskid + " - " + I18NUtil.getMsg("java.PasswordRotationUtil.Reason") + ":" + reason;
                                            PersistenceHandler.resourceAudit(resourcename, accountname, user, clientip, AuditConstants.passwordRetrieveFailed, reason, null, null, 3, helpdeskid);
                                            message = I18NUserUtil.getMsg("java.PMPAPIUtils.ERROR__userName__do__not__helpdesk", user);
                                            resultCode = 3;
                                            result.put("message", message);
                                            result.put("resultCode", resultCode);
                                            return result;
                                        }
                                    } else {
                                        message = PersistenceHandler.getPassword(passwordid);
                                        reason = reasonresource + " - " + I18NUtil.getMsg("jsp.admin.HelpDeskIntegrate.helpdesk_request_id") + ":" + helpdeskid + " - " + I18NUtil.getMsg("java.PasswordRotationUtil.Reason") + ":" + reason;
                                        PMPNotificationUtils.passwordRetrieveNotify(user, accountid, clientip, reason);
                                        PersistenceHandler.resourceAudit(resourcename, accountname, user, clientip, AuditConstants.passwordRetrieved, reason, null, null, 3, helpdeskid);
                                    }
                                }
                            } else {
                                message = I18NUserUtil.getMsg("java.PMPAPIUtils.ERROR__userName__do__not", user);
                                resultCode = 3;
                                PersistenceHandler.resourceAudit(resourcename, accountname, user, clientip, AuditConstants.passwordRetrieveFailed, I18NUtil.getMsg("java.PMPAPIUtils.User_attempted_to_retrieve_unauthorized"), null, null, 3);
                            }
                        } else {
                            // Outside help-desk mode, access depends only on being a super admin
                            // or the owner. The audit calls here omit the help desk ID.
                            if (isSuperAdmin) {
                                message = PersistenceHandler.getPassword(passwordid);
                                PMPNotificationUtils.passwordRetrieveNotify(user, accountid, clientip, reason);
                                PersistenceHandler.resourceAudit(resourcename, accountname, user, clientip, AuditConstants.passwordRetrieved, reason, null, null, 3);
                            } else if (PasswordUtils.isPasswordOwner(passwordid, Long.valueOf(userid))) {
                                message = PersistenceHandler.getPassword(passwordid);
                                PMPNotificationUtils.passwordRetrieveNotify(user, accountid, clientip, reason);
                                PersistenceHandler.resourceAudit(resourcename, accountname, user, clientip, AuditConstants.passwordRetrieved, reason, null, null, 3);
                            } else {
                                message = I18NUserUtil.getMsg("java.PMPAPIUtils.ERROR__userName__do__not", user);
                                resultCode = 3;
                                PersistenceHandler.resourceAudit(resourcename, accountname, user, clientip, AuditConstants.passwordRetrieveFailed, I18NUtil.getMsg("java.PMPAPIUtils.User_attempted_to_retrieve_unauthorized"), null, null, 3);
                            }
                        }
                    }
                }
            }
        } catch (Exception ex) {
            // Exceptions are only logged at FINEST and never rethrown. The result is built from
            // whatever message and code were set before the failure.
            log.log(Level.FINEST, ex.getMessage(), ex);
        }
        // Every path that produced no message is reported as code 3, whatever code was set
        // earlier.
        if (message == null) {
            resultCode = 3;
        }

        // Hashtable rejects null values
        if (message != null) {
            result.put("message", message);
        }
        result.put("resultCode", resultCode);
        return result;
    }

    /*
     * Resets the account password to a new one generated from the account's password policy.
     */
    public static Map reset(String resourcename, String accountname, String reason, String user, String clientip, boolean isRemote, String helpdeskID) {
        String newpass = "";
        Map result = new Hashtable();
        String message = null;
        int resultCode = 0;

        // On this path message is never assigned, so the not-found results carry only resultCode 7
        // or 8.
        Long resourceid = PersistenceHandler.getResourceId(resourcename, null);
        if (resourceid == null) {
            resultCode = 7;

            // Hashtable rejects null values
            if (message != null) {
                result.put("message", message);
            }
            result.put("resultCode", resultCode);
            return result;
        } else {
            Long accountid = PersistenceHandler.getResourceId(resourcename, accountname);
            if (accountid == null) {
                resultCode = 8;

                // Hashtable rejects null values
                if (message != null) {
                    result.put("message", message);
                }
                result.put("resultCode", resultCode);
                return result;
            } else {
                Long policyid = ResourceUtils.getAccountPolicyId(accountid);
                // The new password follows the policy linked to the account.
                newpass = PasswordGenerator.generatePassword(policyid);
            }
        }

        // Delegates to the overload that takes the new password, passed before the reason.
        return reset(resourcename, accountname, newpass, reason, user, clientip, isRemote, helpdeskID);
    }
}
