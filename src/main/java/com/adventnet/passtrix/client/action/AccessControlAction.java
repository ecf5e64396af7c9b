/*
 * Saves the approval workflow (access control) for a single account or resource from one form
 * post, then writes an audit entry and sends the view response. ACCOUNTID is checked before
 * RESOURCEID, and the one used picks the table, the asset id and the names used in the audit. The
 * method parses the checkbox flags and the auto-approval time slots, then makes sure enough valid
 * approving admins are chosen. Only after that does it write anything. The control id is read
 * before AccessControlUtils.updateAccessControlDetails and read again after it, and both ids go to
 * every later write (circuits, JIT group elevation, mappings, time slots, admins, users and
 * groups). Failures in the JIT block and in the change hook are only logged, so the save still
 * reports success.
 */
package com.adventnet.passtrix.client.action;

import com.adventnet.client.util.web.WebConstants;
import com.adventnet.client.view.web.DefaultViewController;
import com.adventnet.client.view.web.ViewContext;
import com.adventnet.client.view.web.WebViewAPI;
import com.adventnet.passtrix.AccessControlHook;
import com.adventnet.passtrix.AccessControlUtils;
import com.adventnet.passtrix.AuditConstants;
import com.adventnet.passtrix.I18NUserUtil;
import com.adventnet.passtrix.MSPUtil;
import com.adventnet.passtrix.PMPUtils;
import com.adventnet.passtrix.PersistenceHandler;
import com.adventnet.passtrix.ResourceUtils;
import com.adventnet.passtrix.client.util.ClientUtil;
import com.adventnet.passtrix.fw.string.StringUtil;
import com.adventnet.passtrix.pam.PAMConnector;
import com.adventnet.passtrix.role.Roles;
import com.adventnet.passtrix.utils.AuthorizationUtil;
import com.adventnet.passtrix.utils.I18NUtil;
import com.calvodex.passtrix.framework.persistence.PasstrixliteUtil;
import com.zoho.mickeyclient.action.ActionForward;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.Set;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Holds no per-request state: everything lives in locals of processViewEvent, and the only field
 * is the shared logger.
 */
public class AccessControlAction extends DefaultViewController implements WebConstants {

    /**
     * Takes WARNING logs for malformed LDAP group JSON and INFO logs for the exceptions that are
     * caught and skipped in the JIT block and the change hook.
     */
    private static Logger log = Logger.getLogger(AccessControlAction.class.getName());

    @Override
    public ActionForward processViewEvent(ViewContext viewCtx, HttpServletRequest request, HttpServletResponse response, String eventType) throws Exception {
        String resourceId = request.getParameter("RESOURCEID");
        String accountId = request.getParameter("ACCOUNTID");
        // Stays 0 when neither id is sent, and that 0 is what gets passed to the id lookup below.
        Long accContConfiguredAssetId = 0L;
        String accountName = null, resourceName = null;
        String configureAccessTableName = null;
        // The literal text "null" counts as absent. When both ids are sent, the account branch
        // wins, so the save is account-level.
        if (Optional.ofNullable(accountId).isPresent() && !"null".equals(accountId)) {
            accContConfiguredAssetId = new Long(accountId);
            accountName = PMPUtils.getAccountName(accContConfiguredAssetId);
            // The account's parent resource is looked up so the audit entry can carry both the
            // resource name and the account name.
            resourceName = PersistenceHandler.getResourceName(ResourceUtils.getResourceIdFromAccountId(accContConfiguredAssetId));
            configureAccessTableName = "Ptrx_AccountAccessControl";
        } else if (Optional.ofNullable(resourceId).isPresent() && !"null".equals(resourceId)) {
            accContConfiguredAssetId = new Long(request.getParameter("RESOURCEID"));
            resourceName = PersistenceHandler.getResourceName(accContConfiguredAssetId);
            configureAccessTableName = "Ptrx_ResourceAccessControl";
        }
        // Read before the update so the old settings can be referenced later. A value of 0 means
        // no control existed yet, and that picks the "configured" message instead of "changed".
        Long oldAccessControlId = AccessControlUtils.getTableSpecificAccessControlId(configureAccessTableName, accContConfiguredAssetId);
        String checkoutTimeout = request.getParameter("CHECKOUT_TIMEOUT");
        String reminderMins = request.getParameter("REMINDER_MINUTES");
        String graceTime = request.getParameter("GRACE_TIME");
        String dual_approval = request.getParameter("IS_DUAL");
        String reasonChecked = request.getParameter("IS_REASON");
        String remindChecked = request.getParameter("IS_REMIND");
        String graceTimeChecked = request.getParameter("IS_GRACETIME");
        String helpdesk_approval = null, helpdesk_approval_SDP = null, autoApprove = request.getParameter("AUTOAPPROVE");
        String is_Ephemeral = request.getParameter("IS_EPHEMERAL");
        String isAdmpPostiveFlow = request.getParameter("isADMPVaild"); 
        String elevateOption = request.getParameter("elevate-option");
        String jitSelectedGroups = request.getParameter("jitSelectedGroups");
        if (!StringUtil.isValid(jitSelectedGroups)) {
            jitSelectedGroups = "[]"; // Default to empty JSON array if null/empty
        }
        // True when the org id on the current thread differs from MSPUtil.getMSPOrgId(). In that
        // case elevateOption is later forced to "PAM".
        boolean isClientOrg = !MSPUtil.getOrgIdFromThreadLocal().equals(MSPUtil.getMSPOrgId().toString());
        int approvalAdminCount = 0;
        // If numAdmin is missing, one approving admin is required. A non-numeric value throws
        // NumberFormatException before any write.
        if (request.getParameter("numAdmin") == null) {
            approvalAdminCount = 1;
        } else {
            approvalAdminCount = Integer.parseInt(request.getParameter("numAdmin"));
        }
        // These locals are reused by the audit loop further down to format each stored slot.
        int fromTimerHours = 0, toTimerHours = 0, fromTimerMins = 0, toTimerMins = 0, autoapprovalday = 0;
        boolean isAutoApprove = false, isAlltimeAutoApprove = false;
        String loginUser = PasstrixliteUtil.getUserName(request);
        String ipAddress = ClientUtil.getRemoteHost(request);
        // The key is the value of dayOfWeek_k, not k itself. The audit table treats 0 as Everyday
        // and 1 to 7 as Sunday to Saturday. The value is a list of {FROM_HRS, FROM_MINS, TO_HRS,
        // TO_MINS} slots.
        HashMap<Integer, JSONArray> autoApprovalDayTime = new HashMap<>();
        if (autoApprove != null && autoApprove.equals("on")) {
            isAutoApprove = true;
            String autoApproveOption = request.getParameter("autoapprove_option");
            if (autoApproveOption != null && autoApproveOption.equals("time")) {
                // k walks 8 form rows and j walks up to 4 slots per row. Each parameter name is
                // built by joining the two digits, so k=2 and j=3 reads "timesOfTheDay_23".
                for (int k = 0; k < 8; k++) {
                    JSONArray autoApprovalTimeConfPerDay = new JSONArray();
                    for (int j = 0; j < 4; j++) {
                        if (request.getParameter("timesOfTheDay_" + k + j) != null) {
                            String timeConfiguration = request.getParameter("timesOfTheDay_" + k + j); // Eg: "timesOfTheDay_01"
                            // The pipe is escaped because split takes a regex. For example,
                            // "09:30|17:45" gives a from time of 9 h 30 min and a to time of 17 h
                            // 45 min. A value with no pipe or colon, or with non-numbers, throws
                            // and ends the request.
                            String timeConfig[] = timeConfiguration.split("\\|"); // Eg: "From Hours:From Mins|To Hours:To Mins"
                            String fromTime[] = timeConfig[0].split(":");
                            String toTime[] = timeConfig[1].split(":");
                            fromTimerHours = Integer.parseInt(fromTime[0]);
                            toTimerHours = Integer.parseInt(toTime[0]);
                            fromTimerMins = Integer.parseInt(fromTime[1]);
                            toTimerMins = Integer.parseInt(toTime[1]);
                            // A slot is stored only when its row also sends dayOfWeek_k. Otherwise
                            // it is parsed and then dropped.
                            if (request.getParameter("dayOfWeek_" + k) != null) {
                                autoapprovalday = Integer.parseInt(request.getParameter("dayOfWeek_" + k));
                                // If any slot is out of range, the method returns at once, before
                                // the admin check or any database write.
                                if (!isValidTime(fromTimerHours, true) || !isValidTime(toTimerHours, true) || !isValidTime(fromTimerMins, false) || !isValidTime(toTimerMins, false)) {
                                    return WebViewAPI.sendResponse(request, response, false, I18NUserUtil.getMsg("jsp.ViewError.An_error_when_processing_the"), null);
                                }
                                JSONObject autoApprovalMultipleTime = new JSONObject();
                                autoApprovalMultipleTime.put("FROM_HRS", fromTimerHours);
                                autoApprovalMultipleTime.put("FROM_MINS", fromTimerMins);
                                autoApprovalMultipleTime.put("TO_HRS", toTimerHours);
                                autoApprovalMultipleTime.put("TO_MINS", toTimerMins);
                                // Two rows that send the same day value are merged into one list
                                // for that day.
                                if (autoApprovalDayTime.containsKey(autoapprovalday)) {
                                    autoApprovalDayTime.get(autoapprovalday).put(autoApprovalMultipleTime);
                                } else {
                                    // JSONArray.put returns the same array, so this stores the new
                                    // per-row array with the first slot already in it.
                                    autoApprovalDayTime.put(autoapprovalday, autoApprovalTimeConfPerDay.put(autoApprovalMultipleTime));
                                }
                            }
                        }
                    }
                }
            } else if ("helpdesk".equals(autoApproveOption) && autoApproveOption != null) {
                helpdesk_approval = "on";
            } else if (autoApproveOption != null && "day".equals(autoApproveOption)) {
                isAlltimeAutoApprove = true;
            } else if ("helpdesk_SDP".equals(autoApproveOption) && autoApproveOption != null) {
                helpdesk_approval_SDP = "on";
            }
        }

        // Checkbox flags are true whenever the parameter is present, whatever its value.
        boolean isDual = false;
        if (dual_approval != null) {
            isDual = true;
        }
        boolean isReason = false;
        if (reasonChecked != null) {
            isReason = true;
        }
        boolean isRemind = false;
        if (remindChecked != null) {
            isRemind = true;
        }
        boolean isGraceTime = false;
        if (graceTimeChecked != null) {
            isGraceTime = true;
        }
        boolean isHelpDesk = false;
        if (helpdesk_approval != null) {
            isHelpDesk = true;
        }
        boolean isHelpDeskSDP = false;
        if (helpdesk_approval_SDP != null) {
            isHelpDeskSDP = true;
        }
        boolean isEphemeral = is_Ephemeral != null;
        String reset = request.getParameter("IS_RESET");
        boolean isReset = false;
        if (reset != null) {
            isReset = true;
        }

        // Disable Reset Password for certificate and web site account resources
        if (StringUtil.isValid(resourceId)) {
            // This runs only when a RESOURCEID is sent, so an account-level save keeps the
            // IS_RESET it was given.
            String osType = PersistenceHandler.getOSType(new Long(resourceId));
            if (ResourceUtils.isCertificateType(osType) || "Web Site Accounts".equalsIgnoreCase(osType)) {
                isReset = false;
            }
        }

        String[] admins = AuthorizationUtil.getParameterValues(request, "ADMINS");
        String[] users = AuthorizationUtil.getParameterValues(request, "USERS");
        String[] groups = AuthorizationUtil.getParameterValues(request, "ExcludePasswordUserGroup1");
        String[] admingroup = AuthorizationUtil.getParameterValues(request, "ADMINGROUP");
        // The directly chosen admin ids are validated first. This set, not the group members, is
        // what gets stored as the control's admins.
        Set<Long> apprAdminsFromUserConfig = AccessControlUtils.checkValidAdmins(admins);
        Set<Long> allApprAdmins = new HashSet<>();
        // Maps each user group id to its member ids. The lookup is made for the old control id.
        HashMap<Long, ArrayList> allGroups = AccessControlUtils.getAllUserGroups(oldAccessControlId);
        int totalApprovalConfAdmins = 0, actualAdmins = 0, validAdmins = 0;
        Long[] adminGroupIds = null;
        // The count adds up the validated members of each chosen admin group and the directly
        // chosen admins, and the set removes duplicates. For example, group members {1, 2} plus
        // admins {2, 3} gives 3 approvers.
        if (admingroup != null) {
            adminGroupIds = new Long[admingroup.length];
            for (int i = 0; i < admingroup.length; i++) {
                long id = Long.valueOf(admingroup[i]);
                adminGroupIds[i] = id;
                ArrayList grpAdmins = allGroups.get(id);
                if (grpAdmins != null) {
                    String[] adminArr = new String[grpAdmins.size()];
                    for (int j = 0; j < grpAdmins.size(); j++) {
                        adminArr[j] = String.valueOf(grpAdmins.get(j));
                    }
                    actualAdmins += adminArr.length;
                    Set<Long> valid = AccessControlUtils.checkValidAdmins(adminArr);
                    if (valid != null) {
                        allApprAdmins.addAll(valid);
                    }
                }
            }
            if (apprAdminsFromUserConfig != null) {
                allApprAdmins.addAll(apprAdminsFromUserConfig);
            }
            totalApprovalConfAdmins = allApprAdmins.size();
        } else {
            // With no admin groups chosen, only the directly chosen, validated admins are counted.
            totalApprovalConfAdmins = apprAdminsFromUserConfig.size();
        }
        // For example, numAdmin=2 with only one valid approver writes a failure audit and returns
        // false, and nothing is saved.
        if (totalApprovalConfAdmins < approvalAdminCount) {
            PersistenceHandler.resourceAudit(resourceName, accountName, loginUser, ipAddress, AuditConstants.accessControlChangeFailed, I18NUtil.getMsg("java.AccessControlAction.No_valid_authorize_admins"), I18NUtil.getMsg("java.AddAccountAction.NA"));
            return WebViewAPI.sendResponse(request, response, false, I18NUserUtil.getMsg("java.BulkAccessControlAction.Access_Control_Change_failed"), null);
        }
        if(isClientOrg) {
        	elevateOption="PAM";
        }
        // Captured before the update changes anything, then passed on to
        // addCircuitDetailsForAccessControl.
        JSONObject oldAccessControlObject = PAMConnector.pamAccess.getCircuitDetailsForAccessControl(oldAccessControlId, false);
        AccessControlUtils.updateAccessControlDetails(oldAccessControlId, accContConfiguredAssetId, configureAccessTableName, checkoutTimeout, reminderMins, isReset, isDual, isReason, isRemind, isGraceTime, graceTime, isAutoApprove, isHelpDesk, approvalAdminCount, isAlltimeAutoApprove, isHelpDeskSDP, isEphemeral);
        // Read again after the update. Every write below receives both this id and the old one.
        Long newAccessControlId = AccessControlUtils.getTableSpecificAccessControlId(configureAccessTableName, accContConfiguredAssetId);
        String isLdapGroupElevation = request.getParameter("AddtoLdapGroup");
        String ldapJitSelectedGroupsParam = request.getParameter("ldapJitSelectedGroups");
        try {
            // The resource id comes from RESOURCEID when it is valid. Otherwise it comes from the
            // account's parent resource.
            String resSyncType = PersistenceHandler.getSyncType((StringUtil.isValid(resourceId) && !"null".equalsIgnoreCase(resourceId)) ? Long.valueOf(resourceId) : ResourceUtils.getResourceIdFromAccountId(accContConfiguredAssetId));
            // A missing parameter means false. Otherwise Boolean.parseBoolean applies, so only
            // "true" in any case enables it.
            boolean isJITPermissionsEnabled =(request.getParameter("EnableJitPermissions") == null) ? false : (Boolean.parseBoolean(request.getParameter("EnableJitPermissions")));
            // Circuit details are saved only for the sync type "Windows", and only when both the
            // check-in and check-out circuit ids are non-empty.
            if(("Windows".equalsIgnoreCase(resSyncType)) && (StringUtil.isValid(request.getParameter("checkInCircuitIdValue")) && StringUtil.isValid(request.getParameter("checkOutCircuitIdValue")))){
              Long userID = PersistenceHandler.getUserId(request);
              PAMConnector.pamAccess.addCircuitDetailsForAccessControl(newAccessControlId, oldAccessControlId, Long.valueOf(request.getParameter("checkInCircuitIdValue")), Long.valueOf(request.getParameter("checkOutCircuitIdValue")), userID, isJITPermissionsEnabled, oldAccessControlObject);
            }
            boolean isJITAllowed = ("Windows".equalsIgnoreCase(resSyncType) || "WindowsDomain".equalsIgnoreCase(resSyncType));
            // Group elevation is handled only when the AccessControl_LSP feature is supported in
            // this edition and the sync type is Windows or WindowsDomain.
            if (Roles.FeatureRole.get("AccessControl_LSP").isEditionSupported()){
            if (isJITAllowed){
            HashMap<String, Boolean> admpFeaturesList = new HashMap<String, Boolean>();
            Long eleRiD = 0L;
            // Account-level saves take the resource id from ACC_RESCID. If it is missing or
            // non-numeric, the exception is caught at the end of the try block, and every later
            // JIT and LDAP write is skipped.
            eleRiD = (resourceId == null || "null".equalsIgnoreCase(resourceId)) ? Long.valueOf(request.getParameter("ACC_RESCID")) : Long.valueOf(resourceId);
            String elevationRequired = request.getParameter("AddtoGroup");
            String admpGrpElevationList = request.getParameter("selectedGroupNames");
            // Only domain resources get a selected-group list id, a product mapping that carries
            // elevateOption, and the JSON of the selected groups.
            if ("WindowsDomain".equalsIgnoreCase(resSyncType)) {
                Long JITSelectedGroupsId = PAMConnector.pamAccess.generateJITSelectedGroupListId(oldAccessControlId, newAccessControlId);
                PAMConnector.pamAccess.updateJITProductMappingTable(oldAccessControlId, newAccessControlId, elevateOption);
                PAMConnector.pamAccess.addJITSelectedGroupInDB(jitSelectedGroups, JITSelectedGroupsId);
            }
            if (StringUtil.isValid(admpGrpElevationList)) {
                PAMConnector.pamAccess.addADMPSelectedGRoups(admpGrpElevationList, eleRiD, newAccessControlId);
            }
            // GroupElevation is true only when AddtoGroup is exactly "on", and the flag is saved
            // whether or not groups were chosen.
            admpFeaturesList.put("GroupElevation", (elevationRequired != null && "on".equals(elevationRequired)) ? true : false);
            PAMConnector.pamAccess.addADMPFeatures(admpFeaturesList,newAccessControlId);
                HashMap<String, Boolean> LocalGroupFeaturesList = new HashMap<String, Boolean>();
                String isLocalGrpElevation = request.getParameter("AddtoLocalGroup");
                String localGrpElevationList = request.getParameter("selectedLocalGroupNames");
                // When the local-group box is off, the flag is saved as false and an empty string
                // is passed as the group list.
                if (isLocalGrpElevation != null && "on".equals(isLocalGrpElevation)) {
                    LocalGroupFeaturesList.put("GroupElevation", true);
                    PAMConnector.pamAccess.addLocalGroupFeatures(LocalGroupFeaturesList, newAccessControlId);
                    PAMConnector.pamAccess.addLocalSelectedGroups(localGrpElevationList, newAccessControlId);
                    } else {
                      LocalGroupFeaturesList.put("GroupElevation", false);
                      PAMConnector.pamAccess.addLocalGroupFeatures(LocalGroupFeaturesList, newAccessControlId);
                      PAMConnector.pamAccess.addLocalSelectedGroups("", newAccessControlId);
                    }
            }
            }
            HashMap<String, Boolean> ldapJitFeaturesList = new HashMap<String, Boolean>(); // [LDAP JIT] : Handle From request fields, Persist ldap Jit Details
            // LDAP elevation is handled outside the edition and sync-type checks, so it applies to
            // every resource type. Malformed group JSON is only logged, and the flag is still
            // saved as true.
            if (isLdapGroupElevation != null && "on".equals(isLdapGroupElevation)) {
                ldapJitFeaturesList.put("GroupElevation", true);
                PAMConnector.pamAccess.addLdapJitFeatures(ldapJitFeaturesList, newAccessControlId);
                if (ldapJitSelectedGroupsParam != null && !ldapJitSelectedGroupsParam.trim().isEmpty()) {
                    try {
                        JSONArray ldapJitGroupsArray = new JSONArray(ldapJitSelectedGroupsParam);
                        PAMConnector.pamAccess.addLdapJitSelectedGroups(ldapJitGroupsArray, newAccessControlId);
                    } catch (Exception ldapJsonException) {
                        log.log(Level.WARNING, "[LDAP JIT] : Invalid JSON for ldapJitSelectedGroups, groups not saved", ldapJsonException);
                    }
                }
            } else {
                // When the box is off, the flag is saved as false along with an empty group array.
                ldapJitFeaturesList.put("GroupElevation", false);
                PAMConnector.pamAccess.addLdapJitFeatures(ldapJitFeaturesList, newAccessControlId);
                PAMConnector.pamAccess.addLdapJitSelectedGroups(new JSONArray(), newAccessControlId);
            }
        } catch (Exception exception) {
            log.log(Level.INFO, "Exception while handling jit Elevation in configure access control", exception);
        }
        // The resource mapping is used when the resource table was chosen. Every other case is
        // treated as account-level.
        if (configureAccessTableName.equals("Ptrx_ResourceAccessControl")) {
            AccessControlUtils.updateAccessControlResourceMappingTable(newAccessControlId, accContConfiguredAssetId);
        } else {
            AccessControlUtils.updateAccessControlAccountMappingTable(newAccessControlId, accContConfiguredAssetId);
        }
        // These writes run after the mapping. Each gets both ids, plus the slot map, the directly
        // chosen admins, the users, the excluded user groups and the admin group ids.
        AccessControlUtils.updateAccessControlAutoApprovalDetails(oldAccessControlId, newAccessControlId, autoApprovalDayTime);
        AccessControlUtils.updateAccessControlAdmins(oldAccessControlId, newAccessControlId, apprAdminsFromUserConfig);
        AccessControlUtils.updateAccessControlUsers(oldAccessControlId, newAccessControlId, users);
        AccessControlUtils.updateAccessControlGroups(oldAccessControlId, newAccessControlId, groups);
        AccessControlUtils.updateAccessControlAdminGroups(oldAccessControlId, newAccessControlId, adminGroupIds);

        // Stays as the NA text unless an auto-approval mode below replaces it.
        StringBuilder auditReason = new StringBuilder(I18NUtil.getMsg("java.AddAccountAction.NA"));

        // The helpdesk modes are checked first, then the "day" option. Time slots are described
        // only when none of those is set.
        if (isAutoApprove) {
            if (isHelpDesk) {
                auditReason = new StringBuilder(I18NUtil.getMsg("java.AccessControlAction.Access_control_workflow_configuration_raised")).append(" ").append(I18NUtil.getMsg("java.AccessControlAction.helpdesk"));
            } else if (isHelpDeskSDP) {
                auditReason = new StringBuilder(I18NUtil.getMsg("java.AccessControlAction.Access_control_workflow_configuration_raised")).append(" ").append(I18NUtil.getMsg("java.AccessControlAction.helpdeskSDP"));
            } else if (isAlltimeAutoApprove) {
                auditReason = new StringBuilder(I18NUtil.getMsg("java.AccessControlAction.Access_control_workflow_configuration_raised")).append(" ").append(I18NUtil.getMsg("java.AccessControAction.any_time.audit"));
            } else {
                // The first slot overall starts the sentence. Later slots for the same day add
                // "and", and the first slot of each later day adds "and on". Days come in HashMap
                // iteration order.
                HashMap<String, String> timeToDisplay = new HashMap<>();
                String[] daytodisplay = {"jsp.resource.AccessControlView.Everyday", "jsp.resource.AccessControlView.Sunday", "jsp.resource.AccessControlView.Monday", "jsp.resource.AccessControlView.Tuesday", "jsp.resource.AccessControlView.Wednesday", "jsp.resource.AccessControlView.Thursday", "jsp.resource.AccessControlView.Friday", "jsp.resource.AccessControlView.Saturday"};
                int count = 0;
                for (Map.Entry<Integer, JSONArray> entry : autoApprovalDayTime.entrySet()) {
                    JSONArray multipleTimeConfForDay = entry.getValue();
                    int length = multipleTimeConfForDay.length();
                    int timeconf = 0;
                    for (int i = 0; i < length; i++) {
                        JSONObject timeConf = (JSONObject) multipleTimeConfForDay.get(i);
                        fromTimerHours = timeConf.getInt("FROM_HRS");
                        fromTimerMins = timeConf.getInt("FROM_MINS");
                        toTimerHours = timeConf.getInt("TO_HRS");
                        toTimerMins = timeConf.getInt("TO_MINS");

                        // The stored day value is used directly as the index into daytodisplay.
                        // For example, 2 gives the Monday label.
                        int autoday = entry.getKey();
                        // Values are zero-padded to two digits, so 9 hours becomes "09".
                        String fromHrStr = String.format("%02d", fromTimerHours);
                        String toHrStr = String.format("%02d", toTimerHours);
                        String toMinsStr = String.format("%02d", toTimerMins);
                        String fromMinsStr = String.format("%02d", fromTimerMins);
                        // An end time of 00:00 is shown as 24:00 in the audit, so a slot from
                        // 00:00 to 00:00 reads as the whole day.
                        if (toTimerHours == 0 && toTimerMins == 0) {
                            toHrStr = "24";
                        }
                        String and = I18NUtil.getMsg("and");
                        if (count == 0 && timeconf == 0) {
                            auditReason = new StringBuilder(I18NUtil.getMsg("java.AccessControlAction.Access_control_workflow_configuration_raised")).append(" ")
                                                                                                                                                     .append(I18NUtil.getMsg("on"))
                                                                                                                                                     .append(" ")
                                                                                                                                                     .append(I18NUtil.getMsg(I18NUtil.getDefaultResourceBundle(), "java.AccessControlAction.between__0__1.audit", new String[]{I18NUtil.getMsg(daytodisplay[autoday]), "" + fromHrStr, fromMinsStr, "" + toHrStr, toMinsStr}))
                                                                                                                                                     .append(" ");
                        } else if (timeconf > 0) {
                            auditReason.append(and).append(" ").append(I18NUtil.getMsg(I18NUtil.getDefaultResourceBundle(), "java.AccessControlAction.between__0__1.audit", new String[]{I18NUtil.getMsg(daytodisplay[autoday]), "" + fromHrStr, fromMinsStr, "" + toHrStr, toMinsStr})).append(" ");
                        } else {
                            auditReason.append(" ").append(and).append(" ").append(I18NUtil.getMsg("on")).append(" ").append(I18NUtil.getMsg(I18NUtil.getDefaultResourceBundle(), "java.AccessControlAction.between__0__1.audit", new String[]{I18NUtil.getMsg(daytodisplay[autoday]), "" + fromHrStr, fromMinsStr, "" + toHrStr, toMinsStr})).append(" ");
                        }
                        timeconf++;
                    }
                    count++;
                }
            }
        }
        // [LDAP JIT] : Append LDAP JIT audit message to existing audit reason
        String ldapJitAuditReason = getLdapJitSelectedGroupsAuditReason(isLdapGroupElevation, ldapJitSelectedGroupsParam);
        // If no workflow text was set, the LDAP text replaces NA. Otherwise it is added after a
        // period.
        if (StringUtil.isValid(ldapJitAuditReason)) {
            if (I18NUtil.getMsg("java.AddAccountAction.NA").equals(auditReason.toString())) {
                auditReason = new StringBuilder(ldapJitAuditReason);
            } else {
                auditReason.append(". ").append(ldapJitAuditReason);
            }
        }

        // Written only after the save. The failure audit above covers the admin-count rejection.
        PersistenceHandler.resourceAudit(resourceName, accountName, loginUser, ipAddress, AuditConstants.accessControlChanged, auditReason.toString(), I18NUtil.getMsg("java.AddAccountAction.NA"));

        String message = (oldAccessControlId != 0 ? I18NUserUtil.getMsg("java.BulkAccessControlAction.Access_Control_has_been_changed") : I18NUserUtil.getMsg("java.BulkAccessControlAction.Access_Control_has_been_Configured"));
        try {
            // Builds the payload for AccessControlHook: both ids, whether the save was
            // account-level, the names, the user and the IP address.
            boolean isAccountLvl = configureAccessTableName.equals("Ptrx_AccountAccessControl");
            org.json.simple.JSONObject jsonObject = new org.json.simple.JSONObject();
            jsonObject.put("oldAccessControlId", oldAccessControlId);
            jsonObject.put("newAccessControlId", newAccessControlId);
            jsonObject.put("isAccountLvl", isAccountLvl);
            jsonObject.put("resourceName", resourceName);
            jsonObject.put("accountName", accountName);
            jsonObject.put("oldAccessControlId", oldAccessControlId);
            jsonObject.put("loginUser", loginUser);
            jsonObject.put("ipAddress", ipAddress);
            // If the hook throws, the error is only logged, and the response still reports
            // success.
            AccessControlHook.onAccessControlChange(jsonObject);
        } catch (Exception exception) {
            log.log(Level.INFO, "Exception while executing onAccessControlChange", exception);
        }
        return WebViewAPI.sendResponse(request, response, true, message, null);
    }
    /**
     * [LDAP JIT] : Build audit reason for selected LDAP JIT groups
     * @param isLdapGroupElevation on/off checkbox value from the configure access control page
     * @param ldapJitSelectedGroupsParam JSON array of selected LDAP groups from the form
     * @return translated audit reason string, or null if nothing was selected
     */
    private String getLdapJitSelectedGroupsAuditReason(String isLdapGroupElevation, String ldapJitSelectedGroupsParam) {
        // Returns null unless the box is exactly "on" and the parameter is non-empty. The same
        // null is returned for bad JSON or for a list with no usable names.
        if (!"on".equals(isLdapGroupElevation) || !StringUtil.isValid(ldapJitSelectedGroupsParam)) {
            return null;
        }
        JSONArray ldapJitGroupsArray;
        try {
            ldapJitGroupsArray = new JSONArray(ldapJitSelectedGroupsParam);
        } catch (Exception ldapJsonException) {
            log.log(Level.WARNING, "[LDAP JIT] : Invalid JSON in ldapJitSelectedGroupsParam for audit reason", ldapJsonException);
            return null;
        }
        List<String> groupNames = new ArrayList<>();
        // Entries that are not objects, and objects with a missing or blank "name", are skipped.
        // For example, [{"name":"Ops"},{"name":""},5] yields only "Ops".
        for (int index = 0; index < ldapJitGroupsArray.length(); index++) {
            JSONObject ldapGroup = ldapJitGroupsArray.optJSONObject(index);
            if (ldapGroup != null) {
                String groupName = ldapGroup.optString("name");
                if (StringUtil.isValid(groupName)) {
                    groupNames.add(groupName);
                }
            }
        }
        if (groupNames.isEmpty()) {
            return null;
        }
        // The names are joined with ", " and filled into the localized message's single
        // placeholder.
        return I18NUtil.getMsg("java.ldap.jit.accesscontrol.selected_groups", new String[]{String.join(", ", groupNames)});
    }
     /**
      * Hours must be 0 to 23 and minutes 0 to 59. For example, 23 hours passes and 24 fails, 59
      * minutes passes and 60 fails, and any negative value fails.
      */
     public boolean isValidTime(int entry, boolean isHours) {
        if (isHours && (entry >= 0 && entry <= 23)) {
            return true;
        } else if (!isHours && (entry >= 0 && entry <= 59)) {
            return true;
        }
        return false;
    }
}
