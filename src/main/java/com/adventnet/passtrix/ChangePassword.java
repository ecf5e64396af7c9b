package com.adventnet.passtrix;

import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.i18n.I18N;
import com.adventnet.passtrix.api.RemotePasswordReset;
import com.adventnet.passtrix.client.util.ClientUtil;
import com.adventnet.passtrix.helpdesk.HelpDeskExceptionConstants;
import com.adventnet.passtrix.remote.customCli.CustomCLIPasswordReset;
import com.adventnet.passtrix.remote.utils.PasswordResetUtil;
import com.adventnet.passtrix.tasks.PasswordActionNotify;
import com.adventnet.passtrix.tasks.PasswordRotationDetails;
import com.adventnet.passtrix.utils.AutoLogonHelperUtil;
import com.adventnet.passtrix.utils.CLICommandsUtil;
import com.adventnet.passtrix.utils.HelpDeskUtil;
import com.adventnet.passtrix.utils.I18NUtil;
import com.adventnet.passtrix.utils.PasswordRotationUtil;
import com.adventnet.passtrix.utils.PasswordUtils;
import com.adventnet.persistence.DataObject;

import java.util.HashMap;
import java.util.Properties;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.servlet.http.HttpServletRequest;

/**
 * Holds only static methods and the shared logger, so the interactive methods keep all their state
 * in locals, while the scheduled methods are serialized on the class lock.
 */
public class ChangePassword {

  private static Logger log = Logger.getLogger(ChangePassword.class.getName());

  /**
   * Reads the form fields, decides whether a help-desk check applies and audits its outcome, then
   * hands the user's notes to the core method through the pviewStatus overload, which fixes client
   * type 1. Returns "HELPDESK_DENIED" or "HELPDESK_DENIED_ADMIN" when a required help-desk check
   * fails; every other result comes from the core method. The request must carry an authenticated
   * principal, because its name is read without a check.
   */
  public static String ChangeRemotePassword(HttpServletRequest request) throws Exception {
    String hostName = request.getParameter("hostName");
    String pviewstatus = request.getParameter("pviewstatus");
    String account = request.getParameter("accountName");
    String newPassword = request.getParameter("defaultvalue_schar1");
    String notes = request.getParameter("notes");
    String remote = request.getParameter("remote");
    String loginName = request.getUserPrincipal().getName();
    // The account and password ids are looked up here only for the help-desk check; the core
    // method looks them up again from the host and account names.
    Long accountId = PersistenceHandler.getResourceId(hostName, account);
    Long passwdId = PersistenceHandler.getPasswordId(accountId);
    String ipAddress = ClientUtil.getRemoteHost(request);
    String helpdeskReqId = request.getParameter("helpdeskRequestID");
    String reason = notes;

    // ENFORCEREASON controls whether a missing reason is replaced by a placeholder; the two reset
    // settings choose between a strict help-desk check and one that only records its result.
    boolean enforceReason = PMPUtils.isSettingEnabled("ENFORCEREASON");
    boolean enforceResetHelpDesk = PMPUtils.isSettingEnabled("ENFORCERESETHELPDESK");
    boolean enforceResetNoHelpDesk = PMPUtils.isSettingEnabled("ENFORCERESETNOHELPDESK");
    long userId = PersistenceHandler.getUserId(request);
    boolean isSuperAdmin = ResourceUtils.isSuperAdmin(userId);
    // A super admin skips both help-desk reset settings, so helpdeskReset is false and the request
    // goes straight to the core method; the reason setting still applies.
    if (isSuperAdmin) {
      enforceResetHelpDesk = false;
      enforceResetNoHelpDesk = false;
    }
    // helpdeskReset is taken before the conflict rule below clears the strict setting, so with
    // both settings on the help-desk branch still runs in its lenient form: a missing request id
    // is accepted and a failed check is audited as approved.
    boolean helpdeskReset = (enforceResetHelpDesk | enforceResetNoHelpDesk);
    if (enforceResetHelpDesk && enforceResetNoHelpDesk) {
      enforceResetHelpDesk = false;
    }
    // The global strict setting holds only for accounts that also have help-desk reset enabled;
    // for other accounts enforceResetHelpDesk turns false and a missing request id is accepted.
    if (enforceResetHelpDesk) {
      enforceResetHelpDesk = HelpDeskUtil.isResetHelpDeskEnabledOnAccount(Long.valueOf(accountId
          .longValue()));
    }
    // Example: notes null or "   " with ENFORCEREASON off gives the localized "not entered" text
    // as the audit reason. With the setting on, the empty reason is kept as sent; this method does
    // not reject it.
    if ((reason == null || reason.trim().equals("")) && (!enforceReason)) {
      reason = I18NUtil.getMsg("jsp.admin.HelpDeskIntegrate.Not_Entered");
    }
    if (helpdeskReset) {
      boolean noHelpDeskCheck = false;
      HashMap resultMap = null;
      boolean result = false;
      boolean hdAccess = false;
      String auditReason = null;
      // An empty request id is allowed only when the strict check is off; result is then taken as
      // true and the placeholder text stands in as the request id in the audit row.
      if ((helpdeskReqId == null || helpdeskReqId.trim().equals("")) && (!enforceResetHelpDesk)) {
        noHelpDeskCheck = true;
        result = true;
        helpdeskReqId = I18NUtil.getMsg("jsp.admin.HelpDeskIntegrate.Not_Entered");
      } else {
        helpdeskReqId = helpdeskReqId.trim();
        // The check is asked for the "RESET" operation on this password and user and answers
        // through three map keys: RESULT for pass or fail, HDACCESS choosing which denial code is
        // returned, and AUDITREASON as the lead text of the audit reason.
        resultMap = HelpDeskUtil.checkViewHelpDesk(helpdeskReqId, passwdId, (Long) userId, "RESET");
        result = ((Boolean) resultMap.get("RESULT")).booleanValue();
        hdAccess = ((Boolean) resultMap.get("HDACCESS")).booleanValue();
        auditReason = (String) resultMap.get("AUDITREASON");
      }
      // A passed check, or a skipped one, is audited as an approved change before the core method
      // runs; the core method then writes its own audit for the reset itself.
      if (result) {
        if (!noHelpDeskCheck) {
          // Example of the composed reason: "<audit reason> - <request id label>:HD-12 - <reason
          // label>:rotate", built from the help-desk answer, the trimmed id and the raw notes.
          reason =
              auditReason
                  + " - "
                  + I18NUtil.getMsg("jsp.admin.HelpDeskIntegrate.helpdesk_request_id")
                  + ":" + helpdeskReqId + " - "
                  + I18NUtil.getMsg("java.PasswordRotationUtil.Reason") + ":" + notes;
        }
        PersistenceHandler.resourceAudit(hostName, account, loginName, ipAddress,
            AuditConstants.passwordChangeApproved, reason, null, null, 1, helpdeskReqId);
      } else if (!enforceResetNoHelpDesk) {
        // Both denial branches write the same dropped audit and differ only in the returned code,
        // which hdAccess selects.
        if (hdAccess) {
          reason =
              auditReason + " - "
                  + I18NUtil.getMsg("jsp.admin.HelpDeskIntegrate.helpdesk_request_id") + ":"
                  + helpdeskReqId + " - "
                  + I18NUtil.getMsg("java.PasswordRotationUtil.Reason") + ":" + notes;
          PersistenceHandler.resourceAudit(hostName, account, loginName, ipAddress,
              AuditConstants.passwordChangeDropped, reason, null, null, 1, helpdeskReqId);
          return "HELPDESK_DENIED";
        } else {
          reason =
              auditReason + " - "
                  + I18NUtil.getMsg("jsp.admin.HelpDeskIntegrate.helpdesk_request_id") + ":"
                  + helpdeskReqId + " - "
                  + I18NUtil.getMsg("java.PasswordRotationUtil.Reason") + ":" + notes;
          PersistenceHandler.resourceAudit(hostName, account, loginName, ipAddress,
              AuditConstants.passwordChangeDropped, reason, null, null, 1, helpdeskReqId);
          return "HELPDESK_DENIED_ADMIN";
        }

      } else {
        // A failed check under the lenient setting is still audited as approved, and the change
        // goes ahead with the help-desk details kept in the audit reason.
        reason =
            auditReason + " - "
                + I18NUtil.getMsg("jsp.admin.HelpDeskIntegrate.helpdesk_request_id") + ":"
                + helpdeskReqId + " - "
                + I18NUtil.getMsg("java.PasswordRotationUtil.Reason") + ":" + notes;
        PersistenceHandler.resourceAudit(hostName, account, loginName, ipAddress,
            AuditConstants.passwordChangeApproved, reason, null, null, 1, helpdeskReqId);
      }
    }
        // Every path that did not return reaches the core method with the user's own notes (empty
        // when none were sent). The help-desk reason built above goes only into the audit.
        return ChangeRemotePassword(hostName, account, newPassword, notes == null ? "" : notes, remote, loginName,
            ipAddress, pviewstatus);
      }

  /**
   * Shortest form: client type 1, no password-view status and not a check-in.
   */
  public static String ChangeRemotePassword(String hostName, String account, String newPassword,
      String notes, String remote, String loginName, String ipAddress) throws Exception {
    return ChangeRemotePassword(hostName, account, newPassword, notes, remote, loginName,
        ipAddress, 1);
  }

  /**
   * Keeps the given client type, with no password-view status and not a check-in.
   */
  public static String ChangeRemotePassword(String hostName, String account, String newPassword,
      String notes, String remote, String loginName, String ipAddress, int clientType)
      throws Exception {
    return ChangeRemotePassword(hostName, account, newPassword, notes, remote, loginName,
        ipAddress, null, clientType, false);
  }

  /**
   * Used by the request method: client type 1, not a check-in, with the view status passed along
   * so an extra "retrieved" audit can follow a successful change.
   */
  public static String ChangeRemotePassword(String hostName, String account, String newPassword,
      String notes, String remote, String loginName, String ipAddress, String pviewStatus)
      throws Exception {
    return ChangeRemotePassword(hostName, account, newPassword, notes, remote, loginName,
        ipAddress, pviewStatus, 1, false);
  }

  /**
   * Core interactive change. remote null means store locally only; any non-null remote asks for a
   * remote reset. clientType is recorded in the resource audits, and isPasswordCheckin lets a user
   * who is neither super admin nor allowed to reset go on. Returns "SUCCESS", "AGENT_DROPPED", the
   * agent queue's answer, the policy validator's message, or a localized failure text.
   */
  public static String ChangeRemotePassword(
    String hostName, String account, String newPassword,
      String notes, String remote, String loginName, String ipAddress, String pviewStatus,
      int clientType, boolean isPasswordCheckin) throws Exception {
    int userClient = clientType;
    log.entering(PersistenceHandler.class.getName(), "ChangeRemotePassword");
    // Replica servers refuse every change before any lookup or audit is done.
    if (ClientUtil.isMSSQLSlave || ClientUtil.isSlave) {
      return I18N.getMsg("java.PMPAPIUtils.Operation_is_not_allowed_in", new Object[0]);
    }
    // type1 is the resource's OS type and drives the sync type, the handler choice and the Linux
    // checks below; the resource id is found with a null account name and the account id with the
    // account name.
    String type1 = PersistenceHandler.getOSType(hostName);
    Long resourceId = PersistenceHandler.getResourceId(hostName, null);
    String dnsName = PersistenceHandler.getDNSName(resourceId);
    Long accountId = PersistenceHandler.getResourceId(hostName, account);
    Long passwdId = PersistenceHandler.getPasswordId(accountId);
    Long userId = PersistenceHandler.getUserId(loginName);
    boolean stat = false;
    // a set ISRESETALLOWED flag marks the account as dormant, so the reset is refused
    if (accountId != null && accountId.longValue() != 0) {
      Criteria crit =
          new Criteria(new Column("Ptrx_AccountProperties", "ACCOUNTID"), accountId, 0);
      DataObject data = PersistenceHandler.getObjects("Ptrx_AccountProperties", crit);
      // With no properties row, stat stays false and the account is treated as active.
      if (data.containsTable("Ptrx_AccountProperties")) {
        stat =
            ((Boolean) data.getFirstValue("Ptrx_AccountProperties", "ISRESETALLOWED"))
                .booleanValue();
      }
    }
    // A dormant account is refused with a failed-change audit that carries the client type;
    // nothing else is written.
    if (stat) {
      PersistenceHandler.resourceAudit(hostName, account, loginName, ipAddress,
          AuditConstants.passwordChangeFailed,
          I18NUtil.getMsg("java.ChangePassword.Password_change_disabled"), null, null,
          userClient);
      return I18N.getMsg(
          "java.ChangePassword.Operation_is_not_allowed_for_dormant_account", new Object[0]);
    }
    // only super admins, users allowed to reset this password or a password check-in may go on
    if (userId != null && userId.longValue() != 0) {
      boolean isSuperAdmin = ResourceUtils.isSuperAdmin(userId.longValue());
      boolean isOwner = PasswordUtils.isPasswordResetAllowed(passwdId, userId);
      // Example: a plain user who may not reset this password and is not checking it in gets a
      // forbidden user audit, a SEVERE log line and the access-refused message; no resource audit
      // is written.
      if (!isSuperAdmin && (!isOwner) && (!isPasswordCheckin)) {
        PersistenceHandler
            .userAudit(
                I18N.getMsg(
                    "java.CustomImportResourcesAction.Not_Applicable", new Object[0]),
                loginName, ipAddress, AuditConstants.accessForbidden,
                I18NUtil.getMsg("java.AccessControlAction.Access_to_this_view_has_been_forbidden"));
        log.log(Level.SEVERE, I18N.getMsg(
            "java.AccessControlAction.Access_to_this_view_has_been_forbidden", new Object[0])
            + " : ChangeRemotePassword");
        return I18N.getMsg("java.AccessControlAction.You_are_not_allowed_to_access", new Object[0]);
      }
    } else if (!"System".equals(loginName)) {
      PersistenceHandler.userAudit(
              I18N.getMsg("java.CustomImportResourcesAction.Not_Applicable",
                  new Object[0]), loginName, ipAddress, AuditConstants.accessForbidden,
              I18NUtil.getMsg("java.AccessControlAction.Access_to_this_view_has_been_forbidden"));
      log.log(Level.SEVERE, I18N.getMsg(
          "java.AccessControlAction.Access_to_this_view_has_been_forbidden", new Object[0])
          + " : ChangeRemotePassword");
      return I18N.getMsg("java.AccessControlAction.You_are_not_allowed_to_access", new Object[0]);
    }
    // The current password is read before any change so the reset handler gets it as OLDPASSWORD
    // and the success paths can keep it in the password history.
    String oldPassword = PersistenceHandler.getPassword(passwdId);
    // Credentials Not supplied is the default
    String message = I18N.getMsg("java.CustomImportResourcesAction.FAILURE", new Object[0]);
    // reason stays empty unless an exception sets it; the failure branch below then falls back to
    // the final message.
    String reason = "";
    // get the sync type of the account
    String syncType = ResourceUtils.getSyncType(type1);
    // The upper-cased sync type is what the Windows and Linux comparisons below test, while type1
    // keeps the OS type for messages and the Linux check.
    String type = syncType.toUpperCase();
    String accPassPolicy = ResourceUtils.getAccountPolicy(accountId);
    // The new password is checked against the account's policy before any remote call; anything
    // other than "SUCCESS" is returned as is, with no audit.
    String validPassword = ClientUtil.validatePassword(newPassword, accPassPolicy, account);

    if (!"SUCCESS".equals(validPassword)) {
      // if the password does not meet the account policy, then return appropriate message.
      return validPassword;
    }

    log.log(Level.FINEST, "Host Name : {0}", hostName);
    log.log(Level.FINEST, "Account Name : {0}", account);
    log.log(Level.FINEST, "Sync Type : {0}", syncType);
    log.log(Level.INFO, "Going to change password reset");
    // Changing remote password
    Properties resetMap = new Properties();
    resetMap.put("RESOURCEID", resourceId);
    resetMap.put("ACCOUNTID", accountId);
    resetMap.put("OLDPASSWORD", oldPassword);
    resetMap.put("NEWPASSWORD", newPassword);
    resetMap.put("SYNCTYPE", syncType);
    resetMap.put("RESOURCENAME", hostName);
    resetMap.put("DNSNAME", dnsName);
    resetMap.put("ACCOUNTNAME", account);
    resetMap.put("OSTYPE", type1);
    resetMap.put("NOTES", notes);
    resetMap.put("LOGINNAME", loginName);
    resetMap.put("IPADDRESS", ipAddress);
    resetMap.put("RESOURCEDETAILS", ResourceUtils.getResourceDetails(resourceId, (byte) 0));
    // The JDBC resets (PostgreSQL, MSSQL, Sybase, Oracle) find their driver settings by the resource type.
    Long osId = PersistenceHandler.getOsId(type1);
    if (osId != null) {
      resetMap.put("OSID", osId);
    }

    // A command set mapped to the account sends the reset to the custom CLI handler further down.
    Long setId = CLICommandsUtil.getSetIdByAccId(accountId);
    if (setId != null) {
      resetMap.put("SETID", setId);
    }
    boolean remotePasswdSync = false;
    boolean isCustomCli = "CustomCli".equals(syncType);
    Long setIdNull = Long.valueOf(0);
    // A CustomCli sync type with command set 0 is refused before any reset attempt, and nothing is
    // audited.
    if (isCustomCli && setId.equals(setIdNull)) {
      message = I18N.getMsg("java.cli.cmdset_not_mapped", new Object[0]);
      return message;
    }
    try {
      // && binds tighter than ||, so this branch is taken either when the type has no agentless
      // reset and is not CustomCli, or whenever remote is null. Here only a message is chosen; no
      // reset is tried.
      if ((!PasswordResetUtil.isAgentLessResetSupported(type1, syncType)) && (!"CustomCli".equals(
          syncType))
          || (remote == null)) {
        // On a non-Windows server, Windows domain and other Windows types get the cannot-reset
        // message; types naming neither Windows nor Linux get the agentless-not-supported message
        // with type1. Plain Windows on a Windows server, or Linux, keep the default so the agent
        // fallback below decides.
        if (!ClientUtil.isWindows && ("WINDOWSDOMAIN".equalsIgnoreCase(type))) {
          message = I18N.getMsg("java.ChangePassword.1_Can_not_reset_windows", new Object[0]);
        } else if (!(ClientUtil.isWindows) && type.indexOf("WINDOWS") > -1
            && (!type.equalsIgnoreCase("WindowsDomain"))) {
          message = I18N.getMsg("java.ChangePassword.1_Can_not_reset_windows", new Object[0]);
        } else if ((!("WINDOWSDOMAIN".equalsIgnoreCase(type))) && (type.indexOf("WINDOWS") <= -1)
            && (type.indexOf("LINUX") <= -1)) {
          message =
              I18N.getMsg("java.ChangePassword.1_Agentless_mode_is_not", new Object[] { type1 });
        }
      } else {
        // ResetPlugin and custom CLI types look up the handler class by the resource's OS type;
        // other sync types are first mapped to the OS name their handler is registered under.
        String implClassOsName = type1;
        if (!("ResetPlugin".equals(syncType) || CLICommandsUtil.isCustomCli(syncType))) {
          implClassOsName = PasswordResetUtil.getOsNameForGivenSyncType(syncType);
        }
        String implClass =
            PasswordResetUtil.getResetImplementationClassGivenOsName(implClassOsName, true);
        // A missing class name, an empty one or "none" ends the attempt with the no-handler
        // message unless the type is CustomCli, which does not need a class name because its
        // handler is chosen by the command set.
        if ((!isCustomCli) && (implClass == null || "".equals(implClass) || "none".equals(
            implClass))) {
          message = I18N.getMsg("java.resetHandler.No_implClass_found", new Object[0]);
        } else {
          RemotePasswordReset resetHandler = null;
          try {
            // Any account with a non-zero command set gets the custom CLI handler, whatever class
            // name was found for its type.
            if(setId != null && setId.longValue() != 0l) {
              resetHandler = new CustomCLIPasswordReset();
            }
            else {
              resetHandler =
                PasswordResetUtil.getReserHandlerInstance(implClass);
              if (resetHandler == null) {
                // A handler that cannot be created is raised as ClassNotFoundException so the
                // catch below maps it to its own failure string.
                throw new ClassNotFoundException();
              }
            }
            // setResetDetails gets a separate HashMap copy of the map, so changes the handler
            // makes to one are not seen in the other.
            try {
              // Handlers that keep reset details (MySQL, Oracle, NetScreen, HP iLO, AS400) read them from there.
              resetHandler.setResetDetails(new HashMap<String, Object>((java.util.Map) resetMap));
            } catch (UnsupportedOperationException noDetails) {
              // The handler reads only the map given to changeRemotePassword.
            }
            // A true result only marks the remote sync; storing the password, the audit, the
            // history and the notification happen in the success block near the end of the method.
            boolean isResetDone = resetHandler.changeRemotePassword(resetMap);
            if (isResetDone) {
              message = "SUCCESS";
              remotePasswdSync = true;
            } else {
              // On false the handler's own error text becomes the message and, with reason still
              // empty, the failed-change audit reason.
              message = resetHandler.getErrorMessage();
            }
          } catch (NoClassDefFoundError er) {
            log.log(Level.SEVERE, er.getMessage());
            log.log(Level.FINEST, er.getMessage(), er);
            message = HelpDeskExceptionConstants.getExceptionString(11);
          } catch (Error er) {
            log.log(Level.SEVERE, er.getMessage());
            log.log(Level.FINEST, er.getMessage(), er);
            message = HelpDeskExceptionConstants.getExceptionString(12);
          } catch (ClassNotFoundException ex) {
            log.log(Level.SEVERE, ex.getMessage());
            log.log(Level.FINEST, ex.getMessage(), ex);
            message = HelpDeskExceptionConstants.getExceptionString(3);
          } catch (ClassCastException ex) {
            log.log(Level.SEVERE, ex.getMessage());
            log.log(Level.FINEST, ex.getMessage(), ex);
            message = HelpDeskExceptionConstants.getExceptionString(4);
          } catch (RuntimeException ex) {
            log.log(Level.SEVERE, ex.getMessage());
            log.log(Level.FINEST, ex.getMessage(), ex);
            message = HelpDeskExceptionConstants.getExceptionString(5);
          } catch (Exception ex) {
            log.log(Level.SEVERE, ex.getMessage());
            log.log(Level.FINEST, ex.getMessage(), ex);
            message = HelpDeskExceptionConstants.getExceptionString(10);
          }
        }
      }
    } catch (ClassNotFoundException cne) {
      message = cne.getMessage();
      if (message != null && message.indexOf("com.mysql.jdbc.Driver") != -1) {
        message = I18N.getMsg("java.sqlPasswords.no_jar_found", new Object[0]);
      }
      reason = message;
    } catch (Exception ex) {
      message = ex.getMessage();
      if (message == null) {
        message =
            I18N.getMsg("java.PMPReportUtils.Error_occurred_while_changing_domain", new Object[0]);
      }

      if (message != null && message.indexOf("LDAP: error code 49") != -1) {
        message = I18N.getMsg("java.ChangePassword.Error1_occurred_while_changing_ldap", new Object[0]);
      }
      if (message != null && message.indexOf("LDAP: error code 32") != -1) {
        message = I18N.getMsg("java.ChangePassword.Error2_occurred_while_changing_ldap", new Object[0]);
      }
      reason = message;
    }
    // A plain "FAILURE" message, for instance from a handler's error text, is shown as
    // credentials-not-supplied.
    if ((message != null) && (message.equals("FAILURE"))) {
      message =
          I18N.getMsg("java.ChangePassword.1_Credentials_not_supplied_for", new Object[0]);
    }
    // The agent schedule time decides only whether a one-way agent can be handed the change below.
    Long scheduleTime = AgentPasswordResetHandler.getAgentScheduleTime(dnsName);
    // The agent fallback runs only when a remote change was asked for, the agentless attempt did
    // not succeed and the type is exactly WINDOWS, LINUX or WINDOWSDOMAIN; other types fall to the
    // failure branch further down.
    if ((remote != null) && (!remotePasswdSync) && ((type.equalsIgnoreCase("WINDOWS")) || (type
        .equalsIgnoreCase("LINUX")) || (type.equalsIgnoreCase("WINDOWSDOMAIN")))) {
      // A two-way agent is called at once and answers now; a one-way agent can only be given
      // queued work.
      boolean agentType = AgentPasswordResetHandler.getIsOneWayAgent(dnsName);
      if (!agentType) {
        // The last argument is false here and true in the scheduled path.
        String result =
            PersistenceHandler.ChangeAgentPassword(account, hostName, dnsName, newPassword, false);
        // Success order: store the password, write the changed audit with the captured time, link
        // a history entry to that audit, then notify with the same time.
        if ((result != null) && (result.equals("SUCCESS"))) {
          Long currentTime = Long.valueOf(System.currentTimeMillis());
          PersistenceHandler.ChangePassword(account, hostName, oldPassword, newPassword, notes,
              loginName, ipAddress);
          // tempNote is empty for empty notes; otherwise the localized reason phrase is appended
          // after the ".", for example "<changed remotely>.<Reason: rotate>".
          String tempNote = "";
          if (notes != null && !(notes.equals(""))) {
            tempNote = I18N.getMsg("java.ProcessUtil.Reason__resultStr", new Object[] { notes });
          }
          DataObject auditDO =
              PersistenceHandler
                  .resourceAudit(hostName, account, loginName, ipAddress,
                      AuditConstants.passwordChanged, I18N.getMsg(
                      "java.ChangePassword.Password_changed_remotely", new Object[0])
                          + "." + tempNote,
                      null, currentTime, userClient);

          // Success paths store the old password with a positive history code; failure paths store
          // the attempted new password with a negative one.
          AutoLogonHelperUtil.updatePasswordHistory(oldPassword, resourceId, accountId, notes,
              loginName, ipAddress, Long.valueOf(6), auditDO);
          message = "SUCCESS";
          // The view status must be exactly "true" for the extra "retrieved" audit.
          if((pviewStatus != null) && (pviewStatus.equals("true"))) {
            PersistenceHandler
            .resourceAudit(hostName, account, loginName, ipAddress,
                    AuditConstants.passwordRetrieved, I18NUtil
                    .getMsg("java.ChangePassword.Auto_generated_password_retrieved_or"),
                    null, null,
                    userClient);

          }
          PasswordActionNotify.updatePasswordAction(Long.valueOf(accountId.longValue()),
              "PASS_CHANGED", null, loginName, ipAddress, currentTime,
              notes);
        } else {
          // Agent failure: the agent's result text is appended to the agentless message so the
          // user sees both attempts.
          boolean isLinux = false;

          if ((type1 != null) && (type1.equalsIgnoreCase("LINUX"))) {
            isLinux = true;
          }
          // On Linux a null agent result adds an extra unable-to-change text before the agent-mode
          // text.
          if ((result == null) && (isLinux)) {
            message =
                message
                    + I18N.getMsg("java.ChangePassword.brbrTrying_to_use_Agent_Mode_0",
                        new Object[0])
                    + I18N.getMsg("java.ChangePassword.br1_Unable_to_change_the", new Object[0]);
          }
          if ((message.equals("FAILURE")) && (isLinux)) {
            message =
                message
                    + I18N.getMsg("java.ChangePassword.brbrTrying_to_use_Agent_Modebr",
                        new Object[0]) + result;
          } else {
            message =
                message
                    + I18N.getMsg("java.ChangePassword.brbrTrying_to_use_Agent_Mode_0",
                        new Object[0]) + result;
          }
          // The audit reason drops the HTML that the returned message keeps; for example
          // "Error<br><b>Agent</b>" is audited as "Error" and "Agent" on two lines.
          reason = message;
          reason = reason.replaceAll("<br>", "\n");
          reason = reason.replaceAll("<b>", "");
          reason = reason.replaceAll("</b>", "");
          reason = reason.replaceAll("</li>", "");
          DataObject auditDO =
              PersistenceHandler.resourceAudit(hostName, account, loginName, ipAddress,
                  AuditConstants.passwordChangeFailed, reason, null, null, userClient);
          AutoLogonHelperUtil.updatePasswordHistory(newPassword, resourceId, accountId, notes,
              loginName, ipAddress, Long.valueOf(-4), auditDO);
        }
      } else if ((agentType) && (scheduleTime != null)) {
        if (!AgentPasswordResetHandler.isAgentActive(resourceId)) {
          // An inactive agent returns "AGENT_DROPPED" without an audit or a stored password.
          message = "AGENT_DROPPED";
        } else {
          Properties passwordProp = new Properties();
          passwordProp.setProperty("HostName", hostName);
          passwordProp.setProperty("Account", account);
          passwordProp.setProperty("NewPassword", newPassword);
          passwordProp.setProperty("Notes", notes);
          passwordProp.setProperty("Remote", remote);
          passwordProp.setProperty("LoginName", loginName);
          passwordProp.setProperty("IpAddress", ipAddress);
          // A null view status is stored as "false", so the property always has a value.
          if(pviewStatus != null) {
            passwordProp.setProperty("pviewStatus", pviewStatus);
          }
          else {
            passwordProp.setProperty("pviewStatus", "false");
          }
          passwordProp.setProperty("OldPassword", oldPassword);
          // The queue's answer is returned as the result; the password is not stored locally here,
          // and the same properties are also kept under the account id by a new
          // AgentPasswordResetHandler.
          message =
              PersistenceHandler.initiateAgentOperation(accountId, newPassword, passwordProp,
                  "CHANGEPASSWORD", false);

          AgentPasswordResetHandler passwdResetHandler = new AgentPasswordResetHandler();
          passwdResetHandler.addPasswordProps(accountId, passwordProp);
          // The audit records that a change was triggered, not done: notes holding one of the
          // "changed" texts are swapped for the matching "triggered" text, first match in this
          // order; other notes are kept.
          String auditNotes = notes;
          if (notes.contains(I18N.getMsg("java.ChangePassword.Password_changed_as_it_was",
              new Object[0]))) {
            auditNotes =
                I18NUtil.getMsg("java.ChangePassword.Password_change_triggered_as_it_was");
          } else if (notes.contains(I18N.getMsg(
              "java.ChangePassword.Password_changed_during_scheduled_password", new Object[0]))) {
            auditNotes =
                I18NUtil
                    .getMsg("java.ChangePassword.Password_change_triggered_during_scheduled_password");
          } else if (notes.contains(I18N.getMsg(
              "java.ChangePassword.Password_changed_after_share_permission", new Object[0]))) {
            auditNotes =
                I18NUtil
                    .getMsg("java.ChangePassword.Password_change_triggered_after_share_permission");
          } else if (notes.contains(I18N.getMsg(
              "java.ChangePassword.Password_changed_after_expiry", new Object[0]))) {
            auditNotes =
                I18NUtil.getMsg("java.ChangePassword.Password_change_triggered_after_expiry");
          }
          PersistenceHandler.resourceAudit(hostName, account, loginName, ipAddress,
              AuditConstants.passwordTriggered, auditNotes, null, null, userClient);
        }
      }
    } else if (remote == null) {
      Long currentTime = Long.valueOf(System.currentTimeMillis());
      PersistenceHandler.ChangePassword(account, hostName, oldPassword, newPassword, notes,
          loginName, ipAddress);
      String tempNote = "";
      if (notes != null && !(notes.equals(""))) {
        tempNote = I18N.getMsg("java.ProcessUtil.Reason__resultStr", new Object[] { notes });
      }
      DataObject auditDO =
          PersistenceHandler.resourceAudit(hostName, account, loginName, ipAddress,
              AuditConstants.passwordChanged, I18N.getMsg(
                  "java.ChangePassword.Password_changed_locally", new Object[0])
                  + "." + tempNote, null, currentTime, userClient);

      AutoLogonHelperUtil.updatePasswordHistory(oldPassword, resourceId, accountId, notes,
          loginName, ipAddress, Long.valueOf(1), auditDO);
      message = "SUCCESS";
      if ((pviewStatus != null) && (pviewStatus.equals("true"))) {
        PersistenceHandler
        .resourceAudit(hostName, account, loginName, ipAddress,
                AuditConstants.passwordRetrieved, I18NUtil
                .getMsg("java.ChangePassword.Auto_generated_password_retrieved_or"),
                null, null,
                userClient);

      }
      PasswordActionNotify.updatePasswordAction(Long.valueOf(accountId.longValue()),
          "PASS_CHANGED", null, loginName, ipAddress, currentTime, notes);
    } else if (!remotePasswdSync) {
      if (reason.equals("")) {
        reason = message;
      }
      // For the office365 sync type, the module-install message is swapped for its audit wording.
      if ("office365".equals(syncType)) {
        if (reason
            .equals(I18N
                .getMsg(
                    "java.Office365PasswordReset.Install_Windows_Azure_Active_Directory_Module_for_Windows_Powershell",
                    new Object[0]))) {
          reason =
              I18N
                  .getMsg(
                      "java.Office365PasswordReset.Install_Windows_Azure_Active_Directory_Module_for_Windows_Powershell_Audit",
                      new Object[0]);
        }
      }
      DataObject auditDO =
          PersistenceHandler.resourceAudit(hostName, account, loginName, ipAddress,
              AuditConstants.passwordChangeFailed, reason, null, null, userClient);
      AutoLogonHelperUtil.updatePasswordHistory(newPassword, resourceId, accountId, notes, loginName,
          ipAddress, Long.valueOf(-1), auditDO);
    }
    // Separate from the chain above, whose branches all need a failed sync or a null remote; a
    // successful agentless reset is stored, audited, recorded and notified only here.
    if ((remote != null) && (remotePasswdSync)) {
      Long currentTime = Long.valueOf(System.currentTimeMillis());
      PersistenceHandler.ChangePassword(account, hostName, oldPassword, newPassword, notes,
          loginName, ipAddress);
      String tempNote = "";
      if (notes != null && !(notes.equals(""))) {
        tempNote = I18N.getMsg("java.ProcessUtil.Reason__resultStr", new Object[] { notes });
      }
      DataObject auditDO =
          PersistenceHandler.resourceAudit(hostName, account, loginName, ipAddress,
              AuditConstants.passwordChanged, I18N.getMsg(
                  "java.ChangePassword.Password_changed_remotely", new Object[0])
                  + "." + tempNote, null, currentTime, userClient);

      AutoLogonHelperUtil.updatePasswordHistory(oldPassword, resourceId, accountId, notes,
          loginName, ipAddress, Long.valueOf(2), auditDO);
      message = "SUCCESS";
      if ((pviewStatus != null) && (pviewStatus.equals("true"))) {
        PersistenceHandler
        .resourceAudit(hostName, account, loginName, ipAddress,
                AuditConstants.passwordRetrieved, I18NUtil
                .getMsg("java.ChangePassword.Auto_generated_password_retrieved_or"),
                null, null,
                userClient);

      }
      PasswordActionNotify.updatePasswordAction(Long.valueOf(accountId.longValue()),
          "PASS_CHANGED", null, loginName, ipAddress, currentTime, notes);
    }
    // Callers treat only "SUCCESS" as done; "AGENT_DROPPED" and the queue's answer mean the change
    // is not yet stored.
    return message;
  }

  // Scheduling Related Methods

  public synchronized static String ChangeRemotePasswordFromSchTask(String account, String hostName,
      Long resourceId, Long accountId, String newPassword, String type1) throws Exception {
    // All scheduled overloads are static synchronized, so scheduled changes run one at a time on
    // the class lock; this one is a plain rotation with no reset type and no group.
    return ChangeRemotePasswordFromSchTask(account, hostName, resourceId, accountId, newPassword,
        type1, false, 0, null);
  }

  /**
   * Adds the reset flag, reset type and resource group, with no rotation details.
   */
  public synchronized static String ChangeRemotePasswordFromSchTask(String account, String hostName,
      Long resourceId, Long accountId, String newPassword, String type1, boolean isReset,
      int resetType, Long groupId) throws Exception {
    return ChangeRemotePasswordFromSchTask(account, hostName, resourceId, accountId, newPassword,
        type1, isReset, resetType, groupId, null);
  }

  /**
   * Adds rotation details, which supply the scheduled user name and the view status.
   */
  public synchronized static String ChangeRemotePasswordFromSchTask(String account, String hostName,
      Long resourceId, Long accountId, String newPassword, String type1, boolean isReset,
      int resetType, Long groupId, PasswordRotationDetails pwdDetails) throws Exception {
    return ChangeRemotePasswordFromSchTask(account, hostName, resourceId, accountId, newPassword,
        type1, isReset, resetType, groupId, pwdDetails, null);
  }

  /**
   * Adds the operator name, with an empty audit prefix and no shared user name.
   */
  public synchronized static String ChangeRemotePasswordFromSchTask(String account, String hostName,
      Long resourceId, Long accountId, String newPassword, String type1, boolean isReset,
      int resetType, Long groupId, PasswordRotationDetails pwdDetails,
      String operatedName) throws Exception {
    return ChangeRemotePasswordFromSchTask(account, hostName, resourceId, accountId, newPassword,
        type1, isReset, resetType, groupId, pwdDetails, operatedName, "", null);
  }

  /**
   * Core scheduled change. Notes and the notify task come from resetType, reason1 is prefixed to
   * every audit text, and sharedUserName is passed to every audit except the dormant one. Unlike
   * the interactive path, access is gated by the access-control state of the scheduled user, and
   * no policy validation or replica check is made.
   */
  public synchronized static String ChangeRemotePasswordFromSchTask(String account, String hostName,
      Long resourceId, Long accountId, String newPassword, String type1, boolean isReset,
      int resetType, Long groupId, PasswordRotationDetails pwdDetails,
      String operatedName, String reason1, String sharedUserName) throws Exception {
    String notes =
        I18N.getMsg("java.ChangePassword.Password_changed_during_scheduled_password", new Object[0]);
    // Scheduled changes are remote by default; only a resource without sync support, with the
    // bulkreset.local system property set to "true", is changed locally.
    String remote = "on";

    boolean isSyncAvailable = PasswordRotationUtil.isResourceSyncAvailable(resourceId);
    if ((isSyncAvailable != true)
        && ("true".equals(System.getProperty("bulkreset.local")))) {
      remote = null;
    }

    // Important Note : In case of One Click User Password Reset option, the audit logs has to be
    // performed with the operator's name instead of "System" ,as the password reset operation is
    // not done by "System". Only reason and notes to be updated with system information, which we
    // are already doing.
    Object isUserSharedPassReset = PasswordRotationUtil.userSharedPassReset.get();
    // With the one-click flag equal to "TRUE", pwdDetails must be non-null, because its user id
    // gives the audit name.
    boolean isOneClickUserPasswordsReset =
        (isUserSharedPassReset != null && isUserSharedPassReset.equals("TRUE")) ? true : false;
    String loginName =
        isOneClickUserPasswordsReset ? PMPUtils.getUserAuditName(pwdDetails.getUserId()) : "System";
    // Scheduled audits use "localhost" as the client address.
    String ipAddress = "localhost";
    boolean stat = false;
    // a set ISRESETALLOWED flag marks the account as dormant, so the reset is refused
    if (accountId != null && accountId.longValue() != 0) {
      Criteria crit =
          new Criteria(new Column("Ptrx_AccountProperties", "ACCOUNTID"), accountId, 0);
      DataObject data = PersistenceHandler.getObjects("Ptrx_AccountProperties", crit);
      // With no properties row, stat stays false and the account is treated as active.
      if (data.containsTable("Ptrx_AccountProperties")) {
        stat =
            ((Boolean) data.getFirstValue("Ptrx_AccountProperties", "ISRESETALLOWED"))
                .booleanValue();
      }
    }
    if (stat) {
      // This dormant audit uses the overload without a client type or shared user name.
      PersistenceHandler.resourceAudit(hostName, account, loginName, ipAddress,
          AuditConstants.passwordChangeFailed,
          I18NUtil.getMsg("java.ChangePassword.Password_change_disabled"), null, null);
      return I18N.getMsg(
          "java.ChangePassword.Operation_is_not_allowed_for_dormant_account", new Object[0]);
    }
    // Credentials Not supplied is the default
    String message = I18N.getMsg("java.CustomImportResourcesAction.FAILURE", new Object[0]);
    String reason = "";
    // get the sync type of the account
    String type = "";
    String notifyResGrpId = null;
    // The group id goes to the notifications as a string, or null when absent.
    if (groupId != null) {
      notifyResGrpId = groupId.toString();
    }
    String syncType = ResourceUtils.getSyncType(type1);
    type = syncType.toUpperCase();
    isReset = true;
    String resetTypeTask = "PASS_CHANGED";
    // Each share type sets its own notify task with the shared-permission note; EXPIRY and
    // VIOLATION set their own task and note; OFFLINE changes only the note and keeps
    // "PASS_CHANGED". Any other reset type keeps the scheduled note.
    if ((resetType != 0) && (resetType == PMPConstants.RSHARE)) {
      resetTypeTask = "PASS_RSHARCHANGED";
      notes = I18N.getMsg("java.ChangePassword.Password_changed_after_share_permission", new Object[0]);
    }
    if ((resetType != 0) && (resetType == PMPConstants.RGSHARE)) {
      resetTypeTask = "PASS_RGSHARCHANGED";
      notes = I18N.getMsg("java.ChangePassword.Password_changed_after_share_permission", new Object[0]);
    }
    if ((resetType != 0) && (resetType == PMPConstants.ASHARE)) {
      resetTypeTask = "PASS_ASHARCHANGED";
      notes = I18N.getMsg("java.ChangePassword.Password_changed_after_share_permission", new Object[0]);
    }
    if ((resetType != 0) && (resetType == PMPConstants.RUGSHARE)) {
      resetTypeTask = "PASS_RUGSHARCHANGED";
      notes = I18N.getMsg("java.ChangePassword.Password_changed_after_share_permission", new Object[0]);
    }
    if ((resetType != 0) && (resetType == PMPConstants.RGUGSHARE)) {
      resetTypeTask = "PASS_RGUGSHARCHANGED";
      notes = I18N.getMsg("java.ChangePassword.Password_changed_after_share_permission", new Object[0]);
    }
    if ((resetType != 0) && (resetType == PMPConstants.AUGSHARE)) {
      resetTypeTask = "PASS_AUGSHARCHANGED";
      notes = I18N.getMsg("java.ChangePassword.Password_changed_after_share_permission", new Object[0]);
    }
    if ((resetType != 0) && (resetType == PMPConstants.EXPIRY)) {
      resetTypeTask = "PASS_EXCHANGED";
      notes = I18N.getMsg("java.ChangePassword.Password_changed_after_expiry", new Object[0]);
    }
    if ((resetType != 0) && (resetType == PMPConstants.VIOLATION)) {
      resetTypeTask = "PASS_VIOLCHANGED";
      notes = I18N.getMsg("java.ChangePassword.Password_changed_as_it_was", new Object[0]);
    }
    if ((resetType != 0) && (resetType == PMPConstants.OFFLINE)) {
      notes = I18N.getMsg("java.ChangePassword.Password_changed_as_it_was_offline", new Object[0]);
    }

    Column col = new Column("Ptrx_ResourceSync", "RESOURCEID");
    Criteria crit = new Criteria(col, resourceId, 0);
    PersistenceHandler.getObjects("Ptrx_ResourceSync", crit);
    boolean remotePasswdSync = false;
    String dnsName = PersistenceHandler.getDNSName(resourceId);
    // The old password is read before the reset so the handler gets it and the success history can
    // keep it.
    Long passwdId = PersistenceHandler.getPasswordId(accountId);
    String oldPassword = PersistenceHandler.getPassword(passwdId);
    log.log(Level.FINEST, "Host Name : {0}", hostName);
    log.log(Level.FINEST, "Account Name : {0}", account);
    log.log(Level.FINEST, "Sync Type : {0}", syncType);
    log.log(Level.INFO, "Going to change password reset");
    // Changing remote password
    Properties resetMap = new Properties();
    resetMap.put("RESOURCEID", resourceId);
    resetMap.put("ACCOUNTID", accountId);
    resetMap.put("OLDPASSWORD", oldPassword);
    resetMap.put("NEWPASSWORD", newPassword);
    resetMap.put("SYNCTYPE", syncType);
    resetMap.put("RESOURCENAME", hostName);
    resetMap.put("DNSNAME", dnsName);
    resetMap.put("ACCOUNTNAME", account);
    resetMap.put("OSTYPE", type1);
    resetMap.put("NOTES", notes);
    resetMap.put("LOGINNAME", loginName);
    resetMap.put("IPADDRESS", ipAddress);
    // Rotation details go into the map only when present, since Properties cannot hold null.
    if (pwdDetails != null) {
      resetMap.put("PWDDETAILS", pwdDetails);
    }
    resetMap.put("RESOURCEDETAILS", ResourceUtils.getResourceDetails(resourceId, (byte) 0));
    // The JDBC resets (PostgreSQL, MSSQL, Sybase, Oracle) find their driver settings by the resource type.
    Long osId = PersistenceHandler.getOsId(type1);
    if (osId != null) {
      resetMap.put("OSID", osId);
    }
    // the given operator name is used for checking isChangePasswordAllowed when no scheduled
    // user name is available
    String schUserName = null;
    // The scheduled user from the rotation details is preferred; without details the operator name
    // is used.
    if(pwdDetails!=null){
      schUserName = pwdDetails.getUserName();
    }
    else{
    	schUserName = operatedName;
    }
    	
    // A blank scheduled user name also falls back to the operator name, when one was given.
    if (((schUserName == null)
        || ((schUserName != null) && schUserName.trim().equals(""))) && operatedName != null) {
    	schUserName = operatedName;
    }
    Long schUserId = PersistenceHandler.getUserId(schUserName);
    // This try also covers the access check and the command-set lookup, so their exceptions become
    // the message and audit reason in the catch below.
    try {

      // Access is judged for the scheduled user: request needed, approval pending, not checked out
      // or password in use each end the call with its message and no audit; any other state lets
      // it go on.
      int status =
          AccessControlUtils.isChangePasswordAllowed(passwdId, schUserId);
      boolean isAccessAllowed = false;
      if (status == AccessControlUtils.AccessControlState.RAISE_REQUEST.stateIndentificationNumber) {
        message =
            I18N.getMsg("java.BulkPasswordChangeUtil.Make_a_request_to_administrator", new Object[0]);
      } else if (status == AccessControlUtils.AccessControlState.WAITING_FOR_APPROVAL.stateIndentificationNumber) {
        message =
            I18N.getMsg("java.BulkPasswordChangeUtil.Administrators_yet_to_approve_your",
                new Object[0]);
      } else if (status == AccessControlUtils.AccessControlState.CHECKOUT_PASSWORD.stateIndentificationNumber) {
        message =
            I18N.getMsg("java.BulkPasswordChangeUtil.You_are_yet_to_checkout", new Object[0]);
      } else if (status == AccessControlUtils.AccessControlState.PASSWORD_IS_ALREADY_IN_USE.stateIndentificationNumber) {
        message =
            I18N.getMsg("java.BulkPasswordChangeUtil.Password_is_currently_being_used",
                new Object[0]);
      } else {
        isAccessAllowed = true;
      }
      if (!isAccessAllowed) {
        return message;
      }
      Long setId = CLICommandsUtil.getSetIdByAccId(accountId);
      if (setId != null) {
        resetMap.put("SETID", setId);
      }
      boolean isCustomCli = "CustomCli".equals(syncType);
      Long setIdNull = Long.valueOf(0);
      // A CustomCli sync type with command set 0 is refused before any reset attempt, and nothing
      // is audited.
      if (isCustomCli && (setId.equals(setIdNull))) {
        message = I18N.getMsg("java.cli.cmdset_not_mapped", new Object[0]);
        return message;
      }
      // && binds tighter than ||, so a local-only run (remote null) always takes this branch and
      // only chooses a message.
      if ((!PasswordResetUtil.isAgentLessResetSupported(type1, syncType))
          && (!"CustomCli".equals(syncType)) || (remote == null)) {
        if (!ClientUtil.isWindows && ("WINDOWSDOMAIN".equalsIgnoreCase(type))) {
          // The Windows domain case here uses the "_0" message key.
          message = I18N.getMsg("java.ChangePassword.1_Can_not_reset_windows_0", new Object[0]);
        } else if (!(ClientUtil.isWindows) && (type.indexOf("WINDOWS") > -1)
            && (!type.equalsIgnoreCase("WindowsDomain"))) {
          message = I18N.getMsg("java.ChangePassword.1_Can_not_reset_windows", new Object[0]);
        } else if ((!("WINDOWSDOMAIN".equalsIgnoreCase(type)))
            && (type.indexOf("WINDOWS") <= -1) && (type.indexOf("LINUX") <= -1)) {
          message =
              I18N.getMsg("java.ChangePassword.1_Agentless_mode_is_not", new Object[] { type1 });
        }
      } else {
        // ResetPlugin and custom CLI types use the OS type for the handler lookup; other sync
        // types are mapped to their registered OS name first.
        String implClassOsName = type1;
        if (!("ResetPlugin".equals(syncType) || CLICommandsUtil.isCustomCli(syncType))) {
          implClassOsName = PasswordResetUtil.getOsNameForGivenSyncType(syncType);
        }
        String implClass =
            PasswordResetUtil.getResetImplementationClassGivenOsName(implClassOsName, true);
        if ((!isCustomCli) && (implClass == null || "".equals(implClass) || "none".equals(
            implClass))) {
          message = I18N.getMsg("java.resetHandler.No_implClass_found", new Object[0]);
        } else {
          RemotePasswordReset resetHandler = null;
          try {
            // A non-zero command set selects the custom CLI handler regardless of the class name
            // found.
            if(setId != null && setId.longValue() != 0l) {
              resetHandler = new CustomCLIPasswordReset();
            } else {
              resetHandler =
                PasswordResetUtil.getReserHandlerInstance(implClass);
              if (resetHandler == null) {
                throw new ClassNotFoundException();
              }
            }
            // setResetDetails gets a separate HashMap copy of the map, so changes the handler
            // makes to one are not seen in the other.
            try {
              // Handlers that keep reset details (MySQL, Oracle, NetScreen, HP iLO, AS400) read them from there.
              resetHandler.setResetDetails(new HashMap<String, Object>((java.util.Map) resetMap));
            } catch (UnsupportedOperationException noDetails) {
              // The handler reads only the map given to changeRemotePassword.
            }
            // A true result only marks the sync; storing and auditing happen in the success block
            // at the end.
            boolean isResetDone = resetHandler.changeRemotePassword(resetMap);
            if (isResetDone) {
              message = "SUCCESS";
              remotePasswdSync = true;
            } else {
              message = resetHandler.getErrorMessage();
            }
          } catch (NoClassDefFoundError er) {
            log.log(Level.SEVERE, er.getMessage());
            log.log(Level.FINEST, er.getMessage(), er);
            message = HelpDeskExceptionConstants.getExceptionString(11);
          } catch (Error er) {
            log.log(Level.SEVERE, er.getMessage());
            log.log(Level.FINEST, er.getMessage(), er);
            message = HelpDeskExceptionConstants.getExceptionString(12);
          } catch (ClassNotFoundException ex) {
            log.log(Level.SEVERE, ex.getMessage());
            log.log(Level.FINEST, ex.getMessage(), ex);
            message = HelpDeskExceptionConstants.getExceptionString(3);
          } catch (ClassCastException ex) {
            log.log(Level.SEVERE, ex.getMessage());
            log.log(Level.FINEST, ex.getMessage(), ex);
            message = HelpDeskExceptionConstants.getExceptionString(4);
          } catch (RuntimeException ex) {
            log.log(Level.SEVERE, ex.getMessage());
            log.log(Level.FINEST, ex.getMessage(), ex);
            message = HelpDeskExceptionConstants.getExceptionString(5);
          } catch (Exception ex) {
            log.log(Level.SEVERE, ex.getMessage());
            log.log(Level.FINEST, ex.getMessage(), ex);
            message = HelpDeskExceptionConstants.getExceptionString(10);
          }
        }
      }
    } catch (Exception ex) {
      message = ex.getMessage();
      if (message == null) {
        message =
            I18N.getMsg("java.PMPReportUtils.Error_occurred_while_changing_domain", new Object[0]);
      }
      if (message != null && message.indexOf("LDAP: error code 49") != -1) {
        message = I18N.getMsg("java.ChangePassword.Error1_occurred_while_changing_ldap", new Object[0]);
      }
      if (message != null && message.indexOf("LDAP: error code 32") != -1) {
        message = I18N.getMsg("java.ChangePassword.Error2_occurred_while_changing_ldap", new Object[0]);
      }
      reason = message;
    }
    // A plain "FAILURE" message is shown as credentials-not-supplied.
    if (message.equals("FAILURE")) {
      message =
          I18N.getMsg("java.ChangePassword.1_Credentials_not_supplied_for", new Object[0]);
    }
    Long scheduleTime = AgentPasswordResetHandler.getAgentScheduleTime(dnsName);
    // The view status is false unless rotation details provide one.
    boolean pviewStatus = false;

    if (pwdDetails != null) {
      pviewStatus = pwdDetails.getPasswordViewStatus();

    }

    // The agent fallback needs a remote change that did not succeed and a type of exactly WINDOWS,
    // LINUX or WINDOWSDOMAIN.
    if ((remote != null) && (!remotePasswdSync) && ((type.equalsIgnoreCase("WINDOWS")) || (type
        .equalsIgnoreCase("LINUX")) || (type.equalsIgnoreCase("WINDOWSDOMAIN")))) {
      boolean agentType = AgentPasswordResetHandler.getIsOneWayAgent(dnsName);
      if (!agentType) {
        String result =
            PersistenceHandler.ChangeAgentPassword(account, hostName, dnsName, newPassword, true);

        if ((result != null) && (result.equals("SUCCESS"))) {
          Long currentTime = Long.valueOf(System.currentTimeMillis());
          PersistenceHandler.ChangePassword(account, hostName, oldPassword, newPassword, notes,
              loginName, ipAddress, true);
          String tempNote = "";
          if (notes != null && !(notes.equals(""))) {
            tempNote = I18N.getMsg("java.ProcessUtil.Reason__resultStr", new Object[] { notes });
          }
          // Scheduled audits use the overload taking the shared user name, with reason1 prefixed,
          // and no client type or explicit time.
          DataObject auditDO =
              PersistenceHandler.resourceAudit(hostName, account, loginName, ipAddress,
                  AuditConstants.passwordChanged, reason1 + I18N.getMsg(
                      "java.ChangePassword.Password_changed_remotely", new Object[0])
                      + "." + tempNote, sharedUserName);
          AutoLogonHelperUtil.updatePasswordHistory(oldPassword, resourceId, accountId, notes,
              loginName, ipAddress, Long.valueOf(5), auditDO);

          // The extra "retrieved" audit is written only when the rotation details ask for it.
          if (pviewStatus) {
            PersistenceHandler
            .resourceAudit(hostName, account, loginName, ipAddress,
                    AuditConstants.passwordRetrieved, I18NUtil
                    .getMsg("java.ChangePassword.Auto_generated_password_retrieved_or"));

          }
          // The notification uses the task chosen from the reset type and the group id.
          if (isReset == true) {
            PasswordActionNotify.updatePasswordAction(Long.valueOf(accountId.longValue()),
                resetTypeTask, notifyResGrpId, loginName, ipAddress, currentTime, notes);
          }
          message = "SUCCESS";
        } else {
          // Agent failure: the agent's result is appended to the message, and the audit reason
          // keeps the same text without <br>, <b> and </b>.
          boolean isLinux = false;
          if ((type1 != null) && (type1.equalsIgnoreCase("LINUX"))) {
            isLinux = true;
          }

          if ((result == null) && (isLinux)) {
            message = message
                + I18N.getMsg("java.ChangePassword.brbrTrying_to_use_Agent_Mode_0", new Object[0]);

          }
          if ((message.equals("FAILURE")) && (isLinux)) {
            message =
                message
                    + I18N.getMsg("java.ChangePassword.brbrTrying_to_use_Agent_Modebr",
                        new Object[0]) + result;
          } else {
            message = message
                + I18N.getMsg("java.ChangePassword.brbrTrying_to_use_Agent_Mode_0", new Object[0])
                + result;
          }
          reason = message;
          reason = reason.replaceAll("<br>", "\n");
          reason = reason.replaceAll("<b>", "");
          reason = reason.replaceAll("</b>", "");
          DataObject auditDO =
              PersistenceHandler.resourceAudit(hostName, account, loginName, ipAddress,
                  AuditConstants.passwordChangeFailed, reason1 + reason, sharedUserName);
          // The failed attempt's new password is kept in history with a negative code, linked to
          // the failed audit.
          AutoLogonHelperUtil.updatePasswordHistory(newPassword, resourceId, accountId, notes,
              loginName, ipAddress, Long.valueOf(-3), auditDO);
        }
      } else if ((agentType) && (scheduleTime != null)) {
        Properties passwordProp = new Properties();
        passwordProp.setProperty("HostName", hostName);
        passwordProp.setProperty("Account", account);
        passwordProp.setProperty("NewPassword", newPassword);
        passwordProp.setProperty("Notes", notes);
        passwordProp.setProperty("Remote", remote);
        passwordProp.setProperty("LoginName", loginName);
        passwordProp.setProperty("IpAddress", ipAddress);
        // The scheduled path stores the view status from pwdDetails, or "false" when there is none.
        passwordProp.setProperty("pviewStatus", Boolean.toString(pviewStatus));
        passwordProp.setProperty("OldPassword", oldPassword);
        // The queue's answer becomes the result, and no password is stored locally here.
        message = PersistenceHandler.initiateAgentOperation(accountId, newPassword, passwordProp,
            "CHANGEPASSWORD", true);

        AgentPasswordResetHandler passwdResetHandler = new AgentPasswordResetHandler();
        passwdResetHandler.addPasswordProps(accountId, passwordProp);
        // The audit says the change was triggered: the first matching "changed" text in notes is
        // swapped for its "triggered" wording, with reason1 prefixed.
        String auditNotes = notes;
        if (notes.contains(I18N.getMsg("java.ChangePassword.Password_changed_as_it_was",
            new Object[0]))) {
          auditNotes = I18NUtil.getMsg("java.ChangePassword.Password_change_triggered_as_it_was");
        } else if (notes.contains(I18N.getMsg(
            "java.ChangePassword.Password_changed_during_scheduled_password", new Object[0]))) {
          auditNotes = I18NUtil
              .getMsg("java.ChangePassword.Password_change_triggered_during_scheduled_password");
        } else if (notes.contains(I18N.getMsg(
            "java.ChangePassword.Password_changed_after_share_permission", new Object[0]))) {
          auditNotes = I18NUtil
              .getMsg("java.ChangePassword.Password_change_triggered_after_share_permission");
        } else if (notes.contains(I18N.getMsg("java.ChangePassword.Password_changed_after_expiry",
            new Object[0]))) {
          auditNotes = I18NUtil.getMsg("java.ChangePassword.Password_change_triggered_after_expiry");
        }
        PersistenceHandler.resourceAudit(hostName, account, loginName, ipAddress,
            AuditConstants.passwordTriggered, reason1 + auditNotes, sharedUserName);
      }
    } else if (remote == null) {
      Long currentTime = Long.valueOf(System.currentTimeMillis());
      PersistenceHandler.ChangePassword(account, hostName, oldPassword, newPassword, notes,
          loginName, ipAddress, true);
      String tempNote = "";
      if (notes != null && !(notes.equals(""))) {
        tempNote = I18N.getMsg("java.ProcessUtil.Reason__resultStr", new Object[] { notes });
      }
      DataObject auditDO =
          PersistenceHandler.resourceAudit(hostName, account, loginName, ipAddress,
              AuditConstants.passwordChanged, reason1 + I18N.getMsg(
                  "java.ChangePassword.Password_changed_locally", new Object[0])
                  + "." + tempNote, sharedUserName);

      AutoLogonHelperUtil.updatePasswordHistory(oldPassword, resourceId, accountId, notes,
          loginName, ipAddress, Long.valueOf(5), auditDO);

      if (pviewStatus) {
        PersistenceHandler
        .resourceAudit(hostName, account, loginName, ipAddress,
                AuditConstants.passwordRetrieved, reason1 + I18NUtil
                .getMsg("java.ChangePassword.Auto_generated_password_retrieved_or"), sharedUserName);

      }

      if (isReset == true) {
        PasswordActionNotify.updatePasswordAction(Long.valueOf(accountId.longValue()),
            resetTypeTask, notifyResGrpId, loginName, ipAddress, currentTime, notes);
      }
      message = "SUCCESS";
    } else if (!remotePasswdSync) {
      if (reason.equals("")) {
        reason = message;
      }
      DataObject auditDO =
          PersistenceHandler.resourceAudit(hostName, account, loginName, ipAddress,
              AuditConstants.passwordChangeFailed, reason1 + reason, sharedUserName);
      AutoLogonHelperUtil.updatePasswordHistory(newPassword, resourceId, accountId, notes, loginName,
          ipAddress, Long.valueOf(-3), auditDO);
    }
    // A successful agentless reset is stored, audited as changed remotely, recorded in history and
    // notified only here.
    if ((remote != null) && (remotePasswdSync)) {
      Long currentTime = Long.valueOf(System.currentTimeMillis());
      PersistenceHandler.ChangePassword(account, hostName, oldPassword, newPassword, notes,
          loginName, ipAddress, true);
      String tempNote = "";
      if (notes != null && !(notes.equals(""))) {
        tempNote = I18N.getMsg("java.ProcessUtil.Reason__resultStr", new Object[] { notes });
      }
      DataObject auditDO =
          PersistenceHandler.resourceAudit(hostName, account, loginName, ipAddress,
              AuditConstants.passwordChanged, reason1 + I18N.getMsg(
                  "java.ChangePassword.Password_changed_remotely", new Object[0])
                  + "." + tempNote, sharedUserName);

      AutoLogonHelperUtil.updatePasswordHistory(oldPassword, resourceId, accountId, notes,
          loginName, ipAddress, Long.valueOf(5), auditDO);

      if (pviewStatus) {
        PersistenceHandler
        .resourceAudit(hostName, account, loginName, ipAddress,
                AuditConstants.passwordRetrieved, reason1 + I18NUtil
                .getMsg("java.ChangePassword.Auto_generated_password_retrieved_or"), sharedUserName);

      }
      if (isReset == true) {
        PasswordActionNotify.updatePasswordAction(Long.valueOf(accountId.longValue()),
            resetTypeTask, notifyResGrpId, loginName, ipAddress, currentTime, notes);
      }
      message = "SUCCESS";
    }
    // Returns "SUCCESS", the access or refusal message, the agent queue's answer, or the failure
    // text built above.
    return message;
  }
}
