/*
 * Runs a scheduled discovery of domain (Active Directory) accounts for one group and keeps the
 * group's stored accounts in line with what the directory returns. The PMPTask base class calls
 * executePMPTask with the schedule instance id. It resolves the schedule's group from the mapping
 * table, the group's resource and the directory credentials through getADDetails. Discovery is
 * then either dispatched to a gateway or run in process, followed by audit, import and an optional
 * password reset for new accounts. This class switches off the base class's organization setup and
 * task audit, so it sets up the MSP thread context itself and opens its own task audit.
 */
package com.adventnet.passtrix.tasks;

import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.QueryConstants;
import com.adventnet.passtrix.AuditConstants;
import com.adventnet.passtrix.AuditUtils;
import com.adventnet.passtrix.I18NUserUtil;
import com.adventnet.passtrix.MSPUtil;
import com.adventnet.passtrix.PMPThreadLocal;
import com.adventnet.passtrix.PersistenceHandler;
import com.adventnet.passtrix.ResourceUtils;
import com.adventnet.passtrix.ViewScheduleDetails;
import com.adventnet.passtrix.appgateway.general.AppGatewayMappingUtils;
import com.adventnet.passtrix.domainaccounts.DiscoverDomainAccounts;
import com.adventnet.passtrix.organization.OrganizationUtil;
import com.adventnet.passtrix.role.Roles;
import com.adventnet.passtrix.role.util.PMPUserUtil;
import com.adventnet.passtrix.schedule.ScheduleUtiles;
import com.adventnet.passtrix.utils.UserUtils;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;

import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.json.JSONObject;

public class DomainAccountScheduleTask extends PMPTask {

    private Logger log = Logger.getLogger(DomainAccountScheduleTask.class.getName());

    /**
     * Returns true when the run completes or there is nothing to do, and false when any exception
     * is caught, which the base class records as Failure.
     */
    @Override
    public boolean executePMPTask(Long instanceId) throws Exception {
        log.log(Level.FINEST, "Calling DomainAccountScheduleTask method....");
        Long currentTime = System.currentTimeMillis();
        Timestamp startTime = new Timestamp(currentTime);
        try {
            // A null instance id, or a creator user who no longer exists, falls through to return
            // true without opening any task audit.
            if (instanceId != null) {
                Long createdByUserId = AuditUtils.getScheduleCreatedUserId(instanceId);
                String createdBy = AuditUtils.getScheduleCreatedUserName(instanceId);
                String type = AuditConstants.discoverDomainAccountsSchedule;
                String schName = ViewScheduleDetails.getScheduleDisplayName(instanceId);

                boolean isUserExists = UserUtils.isUserExists(createdByUserId);
                if (isUserExists) {
                    // getExecutionOrgMode returns SKIP_ORG_FILTER, so the base class skips its MSP
                    // setup; this block fills the thread-local organization context instead, with
                    // MSP admin decided by the UserAccount_Discover feature role.
                    if(MSPUtil.isMSPEnabled) {
                        Long orgId =  MSPUtil.getOrgIdForGivenId(instanceId);
                        Boolean isMSPUser = OrganizationUtil.getInstance().isMSPUser(createdByUserId);
                        Boolean isMSPAdmin = isMSPUser &&  PMPUserUtil.isUserWithFeatureRole(createdByUserId, Roles.FeatureRole.get("UserAccount_Discover").roleName);
                        PMPThreadLocal.setIsClientCall("true");
                        PMPThreadLocal.setSkipOrganizationFilter("false");
                        PMPThreadLocal.setOrganization(orgId.toString());
                        PMPThreadLocal.setIsMSPUser(String.valueOf(isMSPUser));
                        PMPThreadLocal.setIsMSPAdmin(String.valueOf(isMSPAdmin));
                    }
                    // recordTaskAudit returns false, so the base opens no audit; this audit id is
                    // finished below or handed to the gateway branch.
                    Long createdTaskId = AuditUtils.taskAudit_Start(schName, createdBy, type, schName);

                    // The mapping row ties the schedule instance to a domain account group; with
                    // no such row, the else branch at the end closes the audit as successful.
                    Criteria scheduleMapCrit = new Criteria(new Column("PTRX_DOMAINACCOUNT_SCHEDULE_MAPPING", "INSTANCEID"), instanceId, QueryConstants.EQUAL);
                    DataObject scheduleObj = PersistenceHandler.getObjects("PTRX_DOMAINACCOUNT_SCHEDULE_MAPPING", scheduleMapCrit);
                    if (scheduleObj.containsTable("PTRX_DOMAINACCOUNT_SCHEDULE_MAPPING")) {
                        Row scheduleMapRow = scheduleObj.getRow("PTRX_DOMAINACCOUNT_SCHEDULE_MAPPING");
                        Long groupId = scheduleMapRow.getLong("GROUPID");
                        Criteria groupCrit = new Criteria(new Column("PTRX_DOMAINACCOUNT_GROUPS", "GROUPID"), groupId, QueryConstants.EQUAL);
                        DataObject groupObj = PersistenceHandler.getObjects("PTRX_DOMAINACCOUNT_GROUPS", groupCrit);
                        if (groupObj.containsTable("PTRX_DOMAINACCOUNT_GROUPS")) {
                            Row groupRow = groupObj.getFirstRow("PTRX_DOMAINACCOUNT_GROUPS");
                            String groupName = groupRow.getString("GROUPNAME");
                            String adsPath = groupRow.getString("ADSPATH");
                            Long resourceId = groupRow.getLong("RESOURCEID");
                            String resourceName = PersistenceHandler.getResourceName(resourceId);
                            String userName = PersistenceHandler.getUserName(createdByUserId);

                            // getADDetails turns the stored domain details into flat connection
                            // fields; if the details are empty it returns an empty object, the
                            // getString calls below throw, and the catch returns false.
                            JSONObject domainDetailsObj = DiscoverDomainAccounts.getDomainAccountDetails(resourceId, createdByUserId);
                            JSONObject adInfoObj = getADDetails(domainDetailsObj);
                            String domainName = adInfoObj.getString("domainName");
                            String dcName = adInfoObj.getString("domainController");
                            String adUserName = adInfoObj.getString("adLoginName");
                            String adPassword = adInfoObj.getString("adPassword");
                            Boolean isSSL = adInfoObj.getBoolean("isSSL");
                            boolean resetNewAccountsPwd = adInfoObj.optBoolean("resetNewAccountsPwd", false);
                            String accountNameCrit = null;
                            String accountNameValue = null;
                            // Import criteria are optional; without them both the criterion and
                            // its value stay null and addDomainAccount gets an empty values array.
                            if (domainDetailsObj.has("importCriteria")) {
                                JSONObject criteriaObj = domainDetailsObj.getJSONObject("importCriteria");
                                accountNameCrit = criteriaObj.getString("accountNameCriteria");
                                accountNameValue = criteriaObj.getString("accountNameValue");
                            }

                            DiscoverDomainAccounts domainAccObj = new DiscoverDomainAccounts();
                            String[] accountNameValues = {};
                            // A comma-separated value such as "svc,app" becomes {"svc","app"}; the
                            // string is not trimmed, so "svc, app" keeps the leading space on
                            // "app".
                            if (DiscoverDomainAccounts.isValidValue(accountNameValue)) {
                                accountNameValues = accountNameValue.split(",");
                            }

                            // For a gateway-mapped resource, discovery is dispatched with the
                            // credentials and reset flag. This branch does not finish the audit
                            // here; it stores the instance id, audit id and task audit table id
                            // through ScheduleUtiles first.
                            if (AppGatewayMappingUtils.isResourceMappedwithGateway(resourceId)) {
                                ScheduleUtiles.storeTaskAuditRelatedValues(instanceId, createdTaskId, AuditUtils.AuditTableId.PTRX_TASKAUDIT.getTableId());
                                DiscoverDomainAccounts.dispatchDomainAccountDiscoveryToGateway(resourceId, instanceId, createdByUserId, resourceName, groupName, adsPath, domainName, dcName, adUserName, adPassword, isSSL, resetNewAccountsPwd);
                            } else {
                                // The in-process order matters: fetch accounts from the directory,
                                // read the group's accounts already stored, audit those missing
                                // from the directory, then add the new ones and receive their ids.
                                ArrayList accountsList = DiscoverDomainAccounts.discoverAccountsForGroupInProcess(resourceId, groupName, adsPath, domainName, dcName, adUserName, adPassword, isSSL);

                                JSONObject retrivedAccountsFromDB = DiscoverDomainAccounts.retriveAccountsFromDB(groupName, resourceId);

                                DiscoverDomainAccounts.addAuditForRemovedAccountsFromAD(resourceName, accountsList, retrivedAccountsFromDB, domainName, dcName, adUserName, adPassword, isSSL, userName);
                                List<Long> newAccountIds = DiscoverDomainAccounts.addDomainAccount(accountNameCrit, accountNameValues, accountsList, userName, resourceName, "localhost", domainName, groupName);
                                // A reset is triggered only when the resource enables it and at
                                // least one account was newly added; a null or empty id list skips
                                // it.
                                if (resetNewAccountsPwd && newAccountIds != null && !newAccountIds.isEmpty()) {
                                    DiscoverDomainAccounts.triggerResetForNewAccounts(newAccountIds, resourceId, createdByUserId, userName, instanceId);
                                }
                                AuditUtils.taskAudit_Finish(createdTaskId, I18NUserUtil.getMsg("java.LDAPUserSyncTask.Success"), schName, type, schName);
                            }

                            // Both branches reach this point. For a ONCE schedule, the group's
                            // sync details row is deleted after the run, so no further sync is
                            // recorded for the group.
                            JSONObject domainAccountScheduleObj = DiscoverDomainAccounts.getDomainAccountScheduleDetails(groupId);
                            String occurrence = domainAccountScheduleObj.getString("occurrence");

                            if (DiscoverDomainAccounts.Occurrence.ONCE.value.equals(occurrence)) {
                                Criteria syncCriteria = new Criteria(new Column("PTRX_DOMAINACCOUNT_SYNCDETAILS", "GROUPID"), groupId, QueryConstants.EQUAL);
                                DataObject scheduleGroupObj = PersistenceHandler.getObjects("PTRX_DOMAINACCOUNT_SYNCDETAILS", syncCriteria);
                                if (scheduleGroupObj.containsTable("PTRX_DOMAINACCOUNT_SYNCDETAILS")) {
                                    Row groupSyncRow = scheduleGroupObj.getRow("PTRX_DOMAINACCOUNT_SYNCDETAILS");
                                    scheduleGroupObj.deleteRow(groupSyncRow);
                                    PersistenceHandler.update(scheduleGroupObj);
                                }
                            }
                        }
                    } else {
                        // Reached when no mapping row matches the instance id; the audit still
                        // closes with the success message.
                        AuditUtils.taskAudit_Finish(createdTaskId, I18NUserUtil.getMsg("java.LDAPUserSyncTask.Success"), schName, type, schName);
                    }
                }
            }
            return true;
        } catch (Exception exception) {
            log.log(Level.SEVERE, "Exception occurred while domain account sync task.", exception);
            return false;
        } finally {
            // The MSP context set above is cleared here on every exit path; the base class clears
            // it again in its own finally block.
            if(MSPUtil.isMSPEnabled) {
                PMPThreadLocal.clearClientThreadSettings();
            }
        }
    }

    @Override
    public String getTaskOperationType() {
        // Same audit type used for the task audit opened in executePMPTask.
        return AuditConstants.discoverDomainAccountsSchedule;
    }

    @Override
    public String getTaskName() {
        // An empty name makes the base class fall back to the schedule name, then the display
        // name, for its completion log.
        return "";
    }

    @Override
    public Call_Execute_Task_For getExecutionOrgMode() {
        // Tells PMPTask.preExecuteTask not to set the organization thread context, because
        // executePMPTask does so with its own role check.
        return Call_Execute_Task_For.SKIP_ORG_FILTER;
    }

    @Override
    public boolean recordTaskAudit() {
        // False keeps PMPTask from opening and finishing a second task audit for this run.
        return false;
    }

    /**
     * Flattens the "adDetails" part of the domain details into the keys read by executePMPTask.
     * Username and password default to empty strings, and the two optional flags default to false.
     */
    public JSONObject getADDetails(JSONObject domainAccountDetailsObj) {
        JSONObject adDetailsObj = new JSONObject();
        String adLoginName = "";
        String adPassword = "";
        long loginResourceId = 0L, loginAccountId = 0L;
        if (!domainAccountDetailsObj.isEmpty()) {
            JSONObject adInfo = domainAccountDetailsObj.getJSONObject("adDetails");
            adDetailsObj.put("domainName", adInfo.getString("domainName"));
            adDetailsObj.put("domainController", adInfo.getString("domainControllerName"));
            if (adInfo.has("username")) {
                adLoginName = adInfo.getString("username");
            }
            if (adInfo.has("password")) {
                adPassword = adInfo.getString("password");
            }
            if (adInfo.has("loginResourceId")) {
                loginResourceId = adInfo.getLong("loginResourceId");
            }
            if (adInfo.has("loginAccountId")) {
                loginAccountId = adInfo.getLong("loginAccountId");
            }
            // Stored credentials win only when both ids are non-zero. For example, with
            // loginResourceId 5 and loginAccountId 9, account 9's password id supplies the login
            // name and password, replacing any inline username or password.
            if (loginResourceId != 0L && loginAccountId != 0L) {
                long passwdId = PersistenceHandler.getPasswordId(loginAccountId);
                adLoginName = ResourceUtils.getAccountName(passwdId);
                adPassword = PersistenceHandler.getPassword(passwdId);
            }
            adDetailsObj.put("adLoginName", adLoginName);
            adDetailsObj.put("adPassword", adPassword);
            adDetailsObj.put("isSSL", adInfo.getBoolean("isSSL"));
            adDetailsObj.put("domainaccountpwdresetconfirm", adInfo.optBoolean("domainaccountpwdresetconfirm", false));
            adDetailsObj.put("resetNewAccountsPwd", adInfo.optBoolean("resetNewAccountsPwd", false));
        }
        return adDetailsObj;
    }

    @Override
    public void stopTask() throws Exception{
        log.log(Level.FINEST, "stopTask called");
    }
}
