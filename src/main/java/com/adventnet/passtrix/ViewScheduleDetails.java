/*
 * Builds the JSON detail view shown for a scheduled task, manages each schedule's display name and
 * its per-locale translations, and guards deleting, enabling, disabling and reassigning schedules
 * with role, managed-group and secondary-server checks, writing a resource audit entry for each
 * outcome. Everything is keyed by a schedule type id read from Ptrx_ScheduleDisplayName. Several
 * ids are recovered by splitting schedule names on underscores. getResourceGroupDetails stores the
 * group owner in the static grpOwnerID, and getNotifyDetails reads it later, so notification
 * details assume a group lookup has already run for the same schedule.
 */
package com.adventnet.passtrix;

import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.Join;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.Table;
import com.adventnet.ds.query.UpdateQueryImpl;
import com.adventnet.i18n.I18N;
import com.adventnet.mfw.bean.BeanUtil;
import com.adventnet.passtrix.azuread.AzureADUtil;
import com.adventnet.passtrix.client.util.ClientUtil;
import com.adventnet.passtrix.client.util.ScheduleUtil;
import com.adventnet.passtrix.client.util.SortUtil;
import com.adventnet.passtrix.edition.FeatureEditionMapper;
import com.adventnet.passtrix.ldap.LDAPSyncSchedule;
import com.adventnet.passtrix.organization.OrganizationUtil;
import com.adventnet.passtrix.reports.CustomReportUtils;
import com.adventnet.passtrix.tasks.ExportGroupPasswordsTask;
import com.adventnet.passtrix.tasks.GroupAccountDiscoveryTask;
import com.adventnet.passtrix.tasks.PasswordRotationDetails;
import com.adventnet.passtrix.utils.ActiveDirectoryUtil;
import com.adventnet.passtrix.utils.I18NUtil;
import com.adventnet.passtrix.utils.LDAPImport;
import com.adventnet.passtrix.utils.MessageBoardUtils;
import com.adventnet.passtrix.utils.PMPApplicationResourcesUtil;
import com.adventnet.passtrix.utils.PasswordRotationUtil;
import com.adventnet.persistence.DataAccess;
import com.adventnet.persistence.DataAccessException;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Persistence;
import com.adventnet.persistence.Row;

import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.Locale;
import java.util.Map;
import java.util.ResourceBundle;
import java.util.logging.Level;
import java.util.logging.Logger;
import java.util.regex.Pattern;

import javax.servlet.http.HttpServletRequest;

import org.json.JSONArray;
import org.json.JSONObject;

public class ViewScheduleDetails {

    private static Logger log = Logger.getLogger(ViewScheduleDetails.class.getName());
    /**
     * Written by every getResourceGroupDetails call and read by getNotifyDetails when the
     * owner-notification flag is set. Being static, it holds whichever group was looked up last,
     * so the group lookup must come before the notification lookup for the same schedule.
     */
    public static Long grpOwnerID;

    /**
     * Consulted only together with ClientUtil.isPGSQLSlave, in deleteScheduleUpdatingPurge and
     * toggleEnableDisableSchedule. When ClientUtil.isSlave is true, every schedule type is refused
     * whether or not it appears in this list.
     */
    private static ArrayList<Integer> skipPgSlaveServerList = new ArrayList<Integer>();
    /**
     * Schedule types that may only be operated on the primary server; on a secondary server the
     * operation is aborted and reported as operated in the secondary.
     * Types: 101, 102, 104
     */
    static{
		skipPgSlaveServerList.addAll(Arrays.asList(Integer.valueOf(101), Integer.valueOf(102), Integer.valueOf(104)));

    }

    /**
     * Runs in two phases. The chain of branches on scheduleTypeId fills the description, URL,
     * flags and type-specific strings. The code after it merges report details, attaches
     * notification recipients, the creator name and group info. When isTransformer is true, only
     * isDeleteEnable, isSystemSchedule, url and scheduleDescription are returned, and the later
     * lookups are skipped. Some branches return even earlier for the same reason. An unknown type
     * falls to the final else and is treated as a system schedule with an empty description.
     */
    public static JSONObject viewScheduleDetails(String schName, Long schID, Long taskID, Long instanceID, boolean isTransformer, Long userID, String scheduleCreatedUser, int scheduleTypeId, String schDisplayName) throws Exception {

        // These flags pick the second-phase path. isResourceGroup takes precedence over the
        // report, audit-digest, purge and access-control paths, in that order. isNotify alone
        // decides whether notificationDetails is put into the result, even when it stayed an empty
        // object.
        boolean isAuditDigest = false;
        boolean isAuditPurge = false;
        boolean isResourceGroup = false;
        boolean isAccessControl = false;
        boolean isDeleteEnable = true;
        boolean isSystemSchedule = false;
        boolean isNotify = true;

        JSONObject notificationDetails = new JSONObject();
        JSONObject reportScheduleDetails = new JSONObject();
        JSONObject resourceGroupDetails = new JSONObject();
        JSONObject scheduleDetails = new JSONObject();

        // Passed to getNotifyDetails as the notification key. Its first element is read there as
        // the group id, so the branches add exactly one id before the second phase. Report paths
        // add the constant 1 or the custom report view id instead of a group.
        ArrayList resourceGrpId = new ArrayList();
        // Type ids handled by the audit digest branch: 9 gives user audit, 8 task audit and 7
        // resource audit.
        ArrayList<Integer> digestList = new ArrayList<Integer>();
        digestList.add(Integer.valueOf(9));
        digestList.add(Integer.valueOf(8));
        digestList.add(Integer.valueOf(7));

        // Type ids handled by the audit purge branch: 201 gives user audit, 202 task audit and any
        // other member resource audit.
        ArrayList<Integer> purgeList = new ArrayList<Integer>();
        purgeList.add(Integer.valueOf(201));
        purgeList.add(Integer.valueOf(202));
        purgeList.add(Integer.valueOf(203));

        // Keeps 1 unless branch 10 or 11 overwrites it. It is read only by
        // getAccessControlDetails, on the isAccessControl path.
        Long passwdId = new Long("1");

        // The single-space strings act as "not set" markers. Later code tests
        // scheduleSpecificDetail and reportType against " ", and userName against the same
        // literal, to decide whether to fill or publish them.
        String url = "-";
        String scheduleDescription = "";
        String auditType = " ";
        String userName = " ";
        String scheduleSpecificDetail = " ";
        String reportType = " ";
        String actionType = " ";

        // Type 101 uses the password reset pre-notification description and the
        // BEFORE_PWD_ROTATION action key for notifications. isDeleteEnable is forced to false
        // here, unlike the other group branches, which take it from the group details.
        if (scheduleTypeId == 101) {
            isResourceGroup = true;
            isDeleteEnable = false;

            // The group id is taken from the first column of the row that PasswordRotationUtil
            // returns for this instance.
            final Row groupRow = PasswordRotationUtil.getResourceGroupRow(instanceID);
            final Long grpID = (Long) groupRow.get(1);
            resourceGroupDetails = getResourceGroupDetails(grpID, userID);
            String groupDesc = resourceGroupDetails.getString("groupDesc");
            String groupName = resourceGroupDetails.getString("resourceGroupName");

            scheduleDescription = I18N.getMsg("jsp.ViewScheduleDetails.Description_password_reset_pre_notification", new Object[]{resourceGroupDetails.get("resourceGroupName")});
            scheduleDetails.put("resourceGroupDetails", resourceGroupDetails);
            resourceGrpId.add(grpID);

            // Only the schedule display name goes through escapeSpecialChars, because it sits
            // inside the single-quoted title argument. Group description and name go through
            // ClientUtil.EncodeString because they are query parameters of the dialog URL.
            url = "javascript:centreDialog('/PasswordRotation.cc?GROUPDESC=" + ClientUtil.EncodeString(groupDesc) + "&GROUPID=" + grpID + "&GROUPNAME=" + ClientUtil.EncodeString(groupName) + "&isFromViewSch=true','title=" + escapeSpecialChars(schDisplayName) + "',800)";
            actionType = "BEFORE_PWD_ROTATION";
        } else if (scheduleTypeId == 102) {
            // Type 102 uses the post-notification description and the AFTER_PWD_ROTATION action
            // key. Its URL adds isFromRotation=true, so the dialog opens in rotation mode.
            isResourceGroup = true;

            Long grpID = PasswordRotationUtil.getResourceGroupID(instanceID);
            resourceGroupDetails = getResourceGroupDetails(grpID, userID);
            String groupDesc = resourceGroupDetails.getString("groupDesc");
            String groupName = resourceGroupDetails.getString("resourceGroupName");
            // getResourceGroupDetails always stores true under isDeleteEnable, so group branches
            // that read it here end up deletable.
            isDeleteEnable = resourceGroupDetails.getBoolean("isDeleteEnable");

            scheduleDescription = I18N.getMsg("jsp.ViewScheduleDetails.Description_password_reset_post_notification", new Object[]{resourceGroupDetails.get("resourceGroupName")});
            scheduleDetails.put("resourceGroupDetails", resourceGroupDetails);
            resourceGrpId.add(grpID);

            url = "javascript:centreDialog('/PasswordRotation.cc?GROUPDESC=" + ClientUtil.EncodeString(groupDesc) + "&GROUPID=" + grpID + "&GROUPNAME=" + ClientUtil.EncodeString(groupName) + "&isFromViewSch=true&isFromRotation=true','title=" + escapeSpecialChars(schDisplayName) + "',800)";
            actionType = "AFTER_PWD_ROTATION";
        } else if (scheduleTypeId == 103) {
            // Type 103 (group password export) sets isNotify false and leaves actionType and
            // resourceGrpId unset, so the second phase only adds the group owner sentence.
            isResourceGroup = true;
            isNotify = false;

            // Only the first column of the returned row is read as the group id.
            Row r = ExportGroupPasswordsTask.getResourceGroupID(instanceID);

            Long grpID = (Long) r.get(1);
            resourceGroupDetails = getResourceGroupDetails(grpID, userID);
            resourceGroupDetails.getString("groupDesc");
            String groupName = resourceGroupDetails.getString("resourceGroupName");
            isDeleteEnable = resourceGroupDetails.getBoolean("isDeleteEnable");

            scheduleDescription = I18N.getMsg("jsp.ViewScheduleDetails.Description_Export_password_schedule", new Object[]{resourceGroupDetails.get("resourceGroupName")});

            url = "javascript:onClick=centreDialog('/ExportGroupPasswords.cc?&GROUPID=" + grpID + "&GROUPNAME=" + ClientUtil.EncodeString(groupName) + "&isFromViewSch=true','title=" + escapeSpecialChars(schDisplayName) + "',580)";
            scheduleDetails.put("resourceGroupDetails", resourceGroupDetails);

        } else if (scheduleTypeId == 104) {
            // The group id is the fourth underscore-separated token of the schedule name. For
            // "Account_Discovery_Group_42", split gives Account, Discovery, Group, 42, so the id
            // is 42.
            isResourceGroup = true;

            String toGetGrpId[] = schName.split("_");
            Long grpId = Long.parseLong(toGetGrpId[3]);

            resourceGroupDetails = getResourceGroupDetails(grpId, userID);
            String groupName = resourceGroupDetails.getString("resourceGroupName");
            isDeleteEnable = resourceGroupDetails.getBoolean("isDeleteEnable");

            scheduleDescription = I18N.getMsg("jsp.ViewScheduleDetails.Description_Acoount_Discovery_schedule", new Object[]{resourceGroupDetails.get("resourceGroupName")});
            url = "javascript:centreDialog('/ScheduleGroupDiscovery.cc?&GROUPID=" + grpId + "&GROUPNAME=" + ClientUtil.EncodeString(groupName) + "&isFromViewSch=true','title=" + escapeSpecialChars(schDisplayName) + "',580)";
            resourceGrpId.add(grpId);
            scheduleDetails.put("resourceGroupDetails", resourceGroupDetails);
            actionType = "GROUP_ACCOUNT_DISCOVERY";
        } else if (scheduleTypeId > 300) {
            reportType = PMPNotificationUtils.getReportTypeForScheduleFromTask(instanceID);
            if (scheduleTypeId == 326) {
                reportScheduleDetails = getReportDetails(reportType);
            } else {
                reportScheduleDetails = getReportDetails(scheduleTypeId);
            }
        } else if (purgeList.contains(scheduleTypeId)) {
            isNotify = false;
            isAuditPurge = true;
            if (scheduleTypeId == 201) {
                auditType = "UserAudit";
                scheduleDescription = I18N.getMsg("jsp.ViewScheduleDetails.User_Audit_purge_desc");
                url = "javascript:centreDialog('/UserAuditConf.cc?isFromViewSch=true','title=" + schDisplayName + "',1000)";
            } else if (scheduleTypeId == 202) {
                auditType = "TaskAudit";
                scheduleDescription = I18N.getMsg("jsp.ViewScheduleDetails.Task_Audit_Purge_desc");
                url = "javascript:centreDialog('/TaskAuditConf.cc?isFromViewSch=true','title=" + schDisplayName + "',1000)";
            } else {
                auditType = "ResourceAudit";
                scheduleDescription = I18N.getMsg("jsp.ViewScheduleDetails.Resource_Audit_Purge_desc");
                url = "javascript:centreDialog('/ResourceAuditConf.cc?isFromViewSch=true','title=" + schDisplayName + "',1000)";
            }
        } else if (digestList.contains(scheduleTypeId)) {
            isSystemSchedule = true;
            isAuditDigest = true;
            isNotify = false;
            if (scheduleTypeId == 9) {
                auditType = "UserAudit";
                reportType = "USER_AUDIT";
                scheduleDescription = I18N.getMsg("jsp.ViewScheduleDetails.Task_audit_digest_desc");
                url = "javascript:centreDialog('/UserAuditConf.cc?isFromViewSch=true','title=" + schDisplayName + "',1000)";
            } else if (scheduleTypeId == 8) {
                auditType = "TaskAudit";
                reportType = "TASK_AUDIT";
                scheduleDescription = I18N.getMsg("jsp.ViewScheduleDetails.Task_audit_digest_desc");
                url = "javascript:centreDialog('/TaskAuditConf.cc?isFromViewSch=true','title=" + schDisplayName + "',1000)";
            } else {
                auditType = "ResourceAudit";
                reportType = "RESOURCE_AUDIT";
                scheduleDescription = I18N.getMsg("jsp.ViewScheduleDetails.Task_audit_digest_desc");
                url = "javascript:centreDialog('/ResourceAuditConf.cc?isFromViewSch=true','title=" + schDisplayName + "',1000)";
            }
        } else if (scheduleTypeId == 5) {
            isNotify = false;
            isSystemSchedule = true;
            scheduleDescription = I18N.getMsg("jsp.ViewScheduleDetails.DB_Backup_desc");

            url = "javascript:centreDialog('/Admin_DBBackUP.cc?isFromViewSch=true','title=" + schDisplayName + "',450)";
           // The transformer view needs only the common fields, so it returns before the backup
           // user and backup path lookups.
           if (isTransformer) {
            scheduleDetails.put("isDeleteEnable", isDeleteEnable);
            scheduleDetails.put("scheduleDescription", scheduleDescription);
            scheduleDetails.put("isSystemSchedule", isSystemSchedule);
            scheduleDetails.put("url", url);
            return scheduleDetails;
			}
            // When a modifying user is recorded, the backup directory text goes straight into the
            // JSON. The local scheduleSpecificDetail stays " ", so the later puts that check it do
            // not overwrite this value.
            String backupModifiedUser = AuditUtils.getScheduleCreatedUserName(instanceID);
            if (backupModifiedUser != null) {

                String backupModDetail = I18N.getMsg("jsp.ViewScheduleDetails.Db_Backup_Update", new Object[]{backupModifiedUser});
                String backupDir = PMPUtils.getBackUpPath();
                String backupDirDetail = I18N.getMsg("jsp.ViewScheduleDetails.Db_backupo_dir", new Object[]{backupDir});
                scheduleDetails.put("scheduleSpecificDetail", backupDirDetail);
                scheduleDetails.put("backupModDetails", backupModDetail);
            }

        } else if (scheduleTypeId == 1) {
            // Types 1, 6, 2, 3 and 4 differ only in their description key: no URL, no
            // notifications, and no creator name, since system schedules skip the user lookup.
            isNotify = false;
            isSystemSchedule = true;
            scheduleDescription = I18N.getMsg("jsp.ViewScheduleDetails.AgentOperationCleanup_Description");
        } else if (scheduleTypeId == 6) {
            isNotify = false;
            isSystemSchedule = true;
            scheduleDescription = I18N.getMsg("jsp.ViewScheduleDetails.License_expiry_schedule_Description");
        } else if (scheduleTypeId == 2) {
            isNotify = false;
            isSystemSchedule = true;
            scheduleDescription = I18N.getMsg("jsp.ViewScheduleDetails.API_KEY_EXPIRY_Description");
        } else if (scheduleTypeId == 3) {
            isNotify = false;
            isSystemSchedule = true;
            scheduleDescription = I18N.getMsg("jsp.ViewScheduleDetails.Archive_logs_Description");
        } else if (scheduleTypeId == 204) {
            isNotify = false;
            // The creator shown for type 204 comes from the first Ptrx_MessageBoard row rather
            // than the schedule's user mapping, because userName no longer equals " " when the
            // second phase checks it.
            scheduleDescription = I18N.getMsg("jsp.ViewScheduleDetails.Message_board_description");
            userName = getMessageBoardCreatedBy();

            url = "javascript:centreDialog('/MessageBoard.cc?isFromViewSch=true','title=" + schDisplayName + "',800)";
        } else if (scheduleTypeId == 205) {
            isNotify = false;

            // The domain id is the leading token of the schedule name, before its first
            // underscore. getDefaultDomainName yields an empty domain name when no
            // ActiveDirectoryInfo row matches.
            String toGetDomain[] = schName.split("_");
            String domainID = toGetDomain[0];
            String domainName = getDefaultDomainName(new Long(domainID));
            scheduleDescription = I18N.getMsg("jsp.ViewScheduleDetails.Ad_sync_Description");
            scheduleSpecificDetail = I18N.getMsg("jsp.ViewScheduleDetails.ad_sync_details", new Object[]{domainName});
        } else if (scheduleTypeId == 206) {
            isNotify = false;
            // The LDAP id is the schedule name's leading token. getLdapSyncId falls back to 0 when
            // no sync row exists, and that value is still placed in the dialog URL.
            String ldapSplit[] = schName.split("_");
            Long ldapID = new Long(ldapSplit[0]);
            Long ldapSyncId = getLdapSyncId(ldapID);
            String providerUrl = LDAPImport.getProviderUrl(ldapID);
            scheduleDescription = I18N.getMsg("jsp.ViewScheduleDetails.LDAP_Sync_Description");
            url = "javascript:centreDialog('/EnableLDAPSchedule.cc?VIEWNAME=LDAPSyncScheduleView&LDAP_ID=" + ldapID + "&LDAPSYNC_ID=" + ldapSyncId + "&isFromViewSch=true','title=" + schDisplayName + "',500)";
           // Returns before the provider URL sentence is built, because the transformer view does
           // not show it.
           if (isTransformer) {
            scheduleDetails.put("isDeleteEnable", isDeleteEnable);
            scheduleDetails.put("scheduleDescription", scheduleDescription);
            scheduleDetails.put("isSystemSchedule", isSystemSchedule);
            scheduleDetails.put("url", url);
            return scheduleDetails;
			 }
            scheduleSpecificDetail = I18N.getMsg("jsp.ViewScheduleDetails.Ldap_Sync_Details", new Object[]{providerUrl});
        } else if (scheduleTypeId == 207) {
            // userGroup stays empty when no Ptrx_AzureADSyncDetails row matches the sync id from
            // the name's leading token, so the details message is then built with an empty group.
            String userGroup = "";
            isNotify = false;
            String azureSplit[] = schName.split("_");
            Long syncId = new Long(azureSplit[0]);
            final DataObject dataObj = PersistenceHandler.getObjects("Ptrx_AzureADSyncDetails", "SYNC_ID", syncId);
            if (dataObj.containsTable("Ptrx_AzureADSyncDetails")) {
                Row row = dataObj.getFirstRow("Ptrx_AzureADSyncDetails");
                userGroup = row.get("GROUPNAME").toString();
            }
            scheduleDescription = I18N.getMsg("jsp.ViewScheduleDetails.Azure_Ad_sync_Description");
            scheduleSpecificDetail = I18N.getMsg("jsp.ViewScheduleDetails.azure_ad_sync_details", new Object[]{userGroup});
        } else if (scheduleTypeId == 4) {
            isNotify = false;
            isSystemSchedule = true;
            scheduleDescription = I18N.getMsg("jsp.ViewScheduleDetails.DeleteCustomReport_Description");
        } else if (scheduleTypeId == 10) {
            // Access-control schedules read the password id and the requesting user id from the
            // third and fourth underscore-separated tokens of the schedule name. They cannot be
            // deleted from this view.
            isAccessControl = true;
            isNotify = false;
            isSystemSchedule = true;
            isDeleteEnable = false;
            String[] requestDetails = schName.split("_");
            passwdId = new Long(requestDetails[2]);
            Long requestUserID = new Long(requestDetails[3]);

            PMPUtils.getUserAuditName(requestUserID);
            scheduleDescription = I18N.getMsg("jsp.ViewScheduleDetails.Void_password_description");
        } else if (scheduleTypeId == 11) {
            // Type 11 gets the password and user ids from AccessControlUtils by instance, not from
            // the name. passwdId then drives getAccessControlDetails.
            isSystemSchedule = true;
            isAccessControl = true;
            isNotify = false;
            isDeleteEnable = false;
            passwdId = AccessControlUtils.getPasswordId(instanceID, false);
            long userId = AccessControlUtils.getUserId(instanceID, false);
            PMPUtils.getUserAuditName(Long.valueOf(userId));
            scheduleDescription = I18N.getMsg("jsp.ViewScheduleDetails.Check_in_description");
        } else if (scheduleTypeId == 12 || scheduleTypeId == 13) {
            // Types 12 and 13 share flags. Only type 12 has an editable dialog and a "lastly
            // modified by" line.
            isNotify = false;
            isSystemSchedule = true;
            PMPNotificationUtils.getReportTypeFromTask(instanceID);
            if (scheduleTypeId == 12) {
                scheduleDescription = I18N.getMsg("jsp.ViewScheduleDetails.Password_out_of_sync_description");
                url = "javascript:centreDialog('/ScheduleIntegrityCheck.cc?isFromViewSch=true','title=" + schDisplayName + "',350)";
               // As with the other system dialogs, the transformer view returns before the
               // modifying-user lookup.
               if (isTransformer) {
                scheduleDetails.put("isDeleteEnable", isDeleteEnable);
                scheduleDetails.put("scheduleDescription", scheduleDescription);
                scheduleDetails.put("isSystemSchedule", isSystemSchedule);
                scheduleDetails.put("url", url);

                return scheduleDetails;
				}
                String outOfSyncUser = AuditUtils.getScheduleCreatedUserName(instanceID);
                // getScheduleCreatedUserName returns "-" when no user is recorded. In that case
                // scheduleSpecificDetail stays " " and is not published.
                if (!outOfSyncUser.equals("-")) {
                    scheduleSpecificDetail = I18N.getMsg("jsp.ViewScheduleDetails.Lastly_modifiedby", new Object[]{outOfSyncUser});
                }
            } else if (scheduleTypeId == 13) {
                scheduleDescription = I18N.getMsg("jsp.ViewScheduleDetails.Password_expiry_check_description");
            }
        } else if (scheduleTypeId == 105) {
            // The group id is the second underscore-separated token. For "RESGRPINTEGRITYCHECK_42"
            // that is 42.
            isNotify = false;
            isResourceGroup = true;
            final String[] group = schName.split("_");
            final Long grpID = new Long(group[1]);

            resourceGroupDetails = getResourceGroupDetails(grpID, userID);
            isDeleteEnable = resourceGroupDetails.getBoolean("isDeleteEnable");
            scheduleDescription = I18N.getMsg("jsp.ViewScheduleDetails.ResourceGroupIntegrity_Description", new Object[]{resourceGroupDetails.getString("resourceGroupName")});
        } else {
            // Unknown types keep an empty description and "-" as the URL, and are treated as
            // system schedules.
            isSystemSchedule = true;
        }
        // readableName is present only when a report branch filled reportScheduleDetails.
        // Otherwise the branch's own description is used. For reports, the description and URL
        // come from the report details.
        if (reportScheduleDetails.isNull("readableName")) {
            scheduleDetails.put("scheduleDescription", scheduleDescription);
        } else {
            // Report branches set reportType except when a later branch left it at " ", in which
            // case it is fetched from the task here.
            if (reportType.equals(" ")) {
                reportType = PMPNotificationUtils.getReportTypeForScheduleFromTask(instanceID);
            }
            // Standard reports open the schedule-report dialog with the part of the report type
            // before its first underscore. For example, "PASSEXPIRY_7" gives
            // reportType=PASSEXPIRY. Custom reports use the URL that getReportDetails built.
            if (!reportScheduleDetails.getBoolean("isCrReport")) {
                final String[] reportTypeSplit = reportType.split("_");
                url = "javascript:centreDialog('/ScheduleReport.cc?reportType=" + reportTypeSplit[0] + "&isFromViewSch=true','title=" + schDisplayName + "',750)";
            } else {
                url = reportScheduleDetails.getString("url");
            }
            scheduleDetails.put("scheduleDescription", reportScheduleDetails.get("scheduleDescription"));
        }
        // These three keys are shared by both views and are set before the transformer early
        // return, so the transformer result is complete at this point.
        scheduleDetails.put("isDeleteEnable", isDeleteEnable);
        scheduleDetails.put("isSystemSchedule", isSystemSchedule);
        scheduleDetails.put("url", url);
        if (isTransformer) {
            return scheduleDetails;
        }

        // The first matching flag decides what scheduleSpecificDetail says and which recipients
        // are fetched. Notifications for groups use the action key set by the branch and the
        // single group id it added.
        if (isResourceGroup) {
            if (isNotify) {
                notificationDetails = getNotifyDetails(instanceID, actionType, resourceGrpId, " ");
            }
            // resourceGroupOwner is the owner's audit name from getResourceGroupDetails.
            scheduleSpecificDetail = I18N.getMsg("jsp.ViewScheduleDetails.This_group_is_by", new Object[]{resourceGroupDetails.getString("resourceGroupOwner")});
        } else if (!reportScheduleDetails.isNull("readableName")) {
            String tempActionType = reportType;
            // getReportFormatType reports "both", "pdf" or anything else. Anything else falls
            // through to the xls message.
            String reportFormatType = PMPReportUtils.getReportFormatType(reportType);
            if (reportFormatType.equals("both")) {
                scheduleSpecificDetail = I18N.getMsg("jsp.ViewScheduleDetails.ReportFormat_both");
            } else if (reportFormatType.equals("pdf")) {
                scheduleSpecificDetail = I18N.getMsg("jsp.ViewScheduleDetails.ReportFormat_pdf");
            } else {
                scheduleSpecificDetail = I18N.getMsg("jsp.ViewScheduleDetails.ReportFormat_xls");
            }
            if (!reportScheduleDetails.getBoolean("isCrReport")) {    // for normal Reports
            // With MSP enabled, the loop keeps the second-to-last underscore token. "PASSEXPIRY_7"
            // gives "PASSEXPIRY". With a single token the loop assigns nothing, and the full
            // report type is kept.
            if (MSPUtil.isMSPEnabled) {
                    String[] temp = null;
                    temp = reportType.split("_");
                    int tmpVarSize = temp.length;
                    int checkSize = tmpVarSize - 1;
                    for (int i = 0; i < tmpVarSize; i++) {
                        if (i != checkSize) {
                            tempActionType = temp[i];
                        }
                    }
                }
                // Standard report notifications are keyed by group id 1 rather than by a resource
                // group.
                resourceGrpId.add(new Long("1"));
            } else {    // for custom reports
            // Custom report types carry the view id as their second token. For example, "CR_15"
            // keys the CUSTOMREPORT notifications under view 15.
            final String[] val = reportType.split("_");
                Long crViewId = Long.parseLong(val[1]);
                tempActionType = "CUSTOMREPORT";
                resourceGrpId.add(crViewId);
            }

            notificationDetails = getNotifyDetails(instanceID, tempActionType, resourceGrpId, "reports");
        } else if (isAuditDigest) {
            // Digest notification details are shown only when MSP is off. With MSP on, isNotify
            // becomes false and no recipients are attached.
            if (!MSPUtil.isMSPEnabled) {
                scheduleSpecificDetail = getAuditDigestDetails(auditType, instanceID);
                resourceGrpId.add(new Long("1"));
                notificationDetails = getNotifyDetails(instanceID, reportType, resourceGrpId, auditType);
            } else {
                isNotify = false;
            }
        } else if (isAuditPurge) {
            scheduleSpecificDetail = getPurgeMessage(auditType);
        } else if (isAccessControl) {
            scheduleSpecificDetail = getAccessControlDetails(passwdId);
        }
        if (!scheduleSpecificDetail.equals(" ")) {
            scheduleDetails.put("scheduleSpecificDetail", scheduleSpecificDetail);
        }
        if (!isSystemSchedule) {
            // Only non-system schedules look up the creator, and only when no branch supplied a
            // name. The built-in "Administrator" account is shown as the not-available message
            // instead of its name.
            if (userName == " ") {
                userName = AuditUtils.getScheduleCreatedUserName(instanceID);
            }
            if (userName.equals("Administrator")) {
            userName = I18N.getMsg("java.ReportUtil.Not_Available");
            }
        }
        scheduleDetails.put("userName", userName);
        if (isNotify) {
            scheduleDetails.put("notificationDetails", notificationDetails);
        }
        // Group name and owner are copied only when a group branch ran, because
        // resourceGroupDetails otherwise stays an empty object.
        if (!resourceGroupDetails.isNull("resourceGroupName")) {
            scheduleDetails.put("resourceGroupName", resourceGroupDetails.get("resourceGroupName"));
            scheduleDetails.put("resourceGroupOwner", resourceGroupDetails.get("resourceGroupOwner"));
        }

        if (!scheduleSpecificDetail.equals(" ")) {
            scheduleDetails.put("scheduleSpecificDetail", scheduleSpecificDetail);
        }
        return scheduleDetails;
    }

    /**
     * Resolves the group's owner, owner audit name, group name and description. Side effect: the
     * owner id is written to the static grpOwnerID, which getNotifyDetails uses for owner
     * notifications. isDeleteEnable is always true in the result.
     */
    public static JSONObject getResourceGroupDetails(Long grpID, Long userID) throws Exception {
        boolean isAdminResourceGrpOwner = true;
        final JSONObject resourceGrpDetails = new JSONObject();

        grpOwnerID = PMPUtils.getGroupOwnerID(grpID);
        String groupDesc = PersistenceHandler.getGroupDesc(grpID);

        String ownerName = PMPUtils.getUserAuditName(grpOwnerID);
        String resourceGrpName = PMPUtils.getGroupName(grpID);

        resourceGrpDetails.put("resourceGroupName", resourceGrpName);
        resourceGrpDetails.put("resourceGroupOwner", ownerName);
        resourceGrpDetails.put("groupDesc", groupDesc);
        resourceGrpDetails.put("isDeleteEnable", isAdminResourceGrpOwner);
        return resourceGrpDetails;

    }

    /**
     * AuditUtils stores the purge setting as a string. null, "-1" and "0" all mean not configured,
     * and deleteScheduleUpdatingPurge writes "-1" when a purge schedule is removed. Any other
     * value, for example "30", is inserted as-is into the It_purges_Audit message.
     */
    public static String getPurgeMessage(String auditType) throws Exception {
        String auditPurge = AuditUtils.getAuditPurge(auditType);
        String purgeMessage;
        if (auditPurge == null || auditPurge.equals("-1") || auditPurge.equals("0")) {
            purgeMessage = I18N.getMsg("jsp.ViewScheduleDetails.Purge_not_Configured");
        } else {
            purgeMessage = I18N.getMsg("jsp.ViewScheduleDetails.It_purges_Audit", new Object[]{auditPurge});
        }
        return purgeMessage;
    }

    /**
     * A "-" creator means the digest was never modified by a user, which gives the initial
     * message. Otherwise the enabled or disabled message names that user, depending on whether
     * AuditUtils reports the digest setting as the string "true".
     */
    public static String getAuditDigestDetails(String auditType, Long instanceID) throws Exception {
        String auditDigestDetails = "";
        String digestUserName = AuditUtils.getScheduleCreatedUserName(instanceID);
        if (digestUserName.equals("-")) {
            auditDigestDetails = I18N.getMsg("jsp.ViewScheduleDetails.Audit_digest_initial");
        } else {
            if (AuditUtils.getAuditDigest(auditType).equals("true")) {
                auditDigestDetails = I18N.getMsg("jsp.ViewScheduleDetails.Audit_Digest_Enable", new Object[]{digestUserName});
            } else {
                auditDigestDetails = I18N.getMsg("jsp.ViewScheduleDetails.Audit_Digest_Disable", new Object[]{digestUserName});
            }
        }
        return auditDigestDetails;
    }

    /**
     * Reads the first row of Ptrx_MessageBoard with no filter, so the result is the creator of
     * whichever message-board row comes first.
     */
    public static String getMessageBoardCreatedBy() throws Exception {
        DataObject dObj = PersistenceHandler.getObjects("Ptrx_MessageBoard", null);
        Row r = dObj.getFirstRow("Ptrx_MessageBoard");
        return (String) r.get("USERNAME");
    }

    /**
     * Builds the void-password details from the account name and resource name that ResourceUtils
     * resolves for the same password id.
     */
    public static String getAccessControlDetails(Long passwdID) throws Exception {
        String passName = ResourceUtils.getAccountName(passwdID);
        String resName = ResourceUtils.getResourceName(passwdID);
        return I18N.getMsg("jsp.ViewScheduleDetails.Void_password_Details", new Object[]{passName, resName});
    }

    /**
     * Collects recipient labels for one schedule: admin and auditor labels, user groups, user
     * names and email addresses, each sorted. resGrpNotifyId's first element is the group or
     * report key. reportType selects the notification entry. auditType switches between the audit
     * path, the "reports" path and the resource-group path. The owner is read from the static
     * grpOwnerID, so getResourceGroupDetails must have run for the same group beforehand.
     */
    public static JSONObject getNotifyDetails(Long instanceID, String reportType, ArrayList resGrpNotifyId, String auditType) throws Exception {
        final JSONObject notifyDetails = new JSONObject();
        final JSONArray adminOrAuditor = new JSONArray();

        ArrayList emailToNotify = new ArrayList();
        ArrayList notifiedUserId = new ArrayList();
        ArrayList notifiedUserGrps = new ArrayList();
        ArrayList resNotifyId = new ArrayList();
        ArrayList userNameList = new ArrayList();
        String tempActionType = reportType;

        // Every later flag and recipient query works on these notification entry ids, matched by
        // key and action type.
        resNotifyId = PMPNotificationUtils.getResNotifiedID(resGrpNotifyId, tempActionType);

        boolean notifyUserTypeStat = false;
        notifyUserTypeStat = PMPNotificationUtils.getNotifyUserStat(resNotifyId, "3");

        boolean notifyUserOtherStat = false;
        notifyUserOtherStat = PMPNotificationUtils.getNotifyUserStat(resNotifyId, "7");

        boolean notifyUserGrpTypeStat = false;
        notifyUserGrpTypeStat = PMPNotificationUtils.getNotifyUserStat(resNotifyId, "4");

        boolean notifyUserMailStat = false;
        notifyUserMailStat = PMPNotificationUtils.getNotifyUserStat(resNotifyId, "5");

        // Individual users are listed only when both the "3" and "7" flags are set, and groups
        // only when both "4" and "7" are set. Either list otherwise stays empty.
        if (notifyUserTypeStat && notifyUserOtherStat) {
            notifiedUserId = PMPNotificationUtils.getNotifiedUserId(resNotifyId);
        }

        if (notifyUserGrpTypeStat && notifyUserOtherStat) {
            notifiedUserGrps = PMPNotificationUtils.getnotifiedGroups(reportType, resGrpNotifyId.get(0).toString());
        }

        // find() matches any report type that contains AUDIT, such as the USER_AUDIT key set by
        // the digest branch. Here the admin and auditor labels come from the audit settings rather
        // than from the notification flags.
        if (Pattern.compile("(.*)AUDIT").matcher(reportType).find()) {
            if (AuditUtils.isNotifyAdmins(auditType)) {
                adminOrAuditor.put(I18N.getMsg("jsp.reports.ScheduleReport.All_Administrators"));
            }
            if (AuditUtils.isNotifyAuditors(auditType)) {
                adminOrAuditor.put(I18N.getMsg("jsp.reports.ScheduleReport.All_Auditors"));
            }
        } else if (auditType.equals("reports")) {

            // For reports, the admin and auditor labels depend on the "10" and "11" flags of the
            // notification entries.
            boolean notifyAdminTypeStat = false;
            notifyAdminTypeStat = PMPNotificationUtils.getNotifyUserStat(resNotifyId, "10");

            boolean notifyAuditorTypeStat = false;
            notifyAuditorTypeStat = PMPNotificationUtils.getNotifyUserStat(resNotifyId, "11");

            if (notifyAdminTypeStat) {
                adminOrAuditor.put(I18N.getMsg("jsp.reports.ScheduleReport.All_Administrators"));
            }
            if (notifyAuditorTypeStat) {
                adminOrAuditor.put(I18N.getMsg("jsp.reports.ScheduleReport.All_Auditors"));
            }
        } else {
            // Resource-group path. When any notification entry asks for access users, the user
            // list is replaced by the consolidated users of the group in resGrpNotifyId, plus
            // every super-admin id not already present.
            final ArrayList isnotifyAccessUsers = PMPNotificationUtils.isAccessUserNotified(resNotifyId);

            if (isnotifyAccessUsers.size() != 0) {
                final PasswordRotationDetails passDetails = new PasswordRotationDetails();
                notifiedUserId = PasswordRotationUtil.getConsolidatedUsers(notifiedUserId, passDetails, (Long) resGrpNotifyId.get(0));
                final ArrayList superAdminUserIds = PMPNotificationUtils.getSuperAdminUserIds(true);
                for (int n = 0; n < superAdminUserIds.size(); n++) {
                    if (!notifiedUserId.contains(superAdminUserIds.get(n))) {
                        notifiedUserId.add(superAdminUserIds.get(n));
                    }
                }
            }

            // When the "2" flag is set, the owner is added once. The owner comes from grpOwnerID,
            // not from the group passed in.
            boolean notifyUserOwnStat = false;
            notifyUserOwnStat = PMPNotificationUtils.getNotifyUserStat(resNotifyId, "2");

            if (notifyUserOwnStat) {
                if (!notifiedUserId.contains(grpOwnerID)) {
                    notifiedUserId.add(grpOwnerID);
                }
            }
        }

        // Ids are turned into audit names before sorting, so the users list is ordered by name,
        // not by id.
        for (int i = 0; i < notifiedUserId.size(); i++) {
            userNameList.add(PMPUtils.getUserAuditName((Long) notifiedUserId.get(i)));
        }
        SortUtil.sortArrayList(userNameList);

        // Email addresses are fetched only when the "5" flag is set. All four lists are sorted,
        // even when empty, before being put into the result.
        if (notifyUserMailStat) {
            emailToNotify = PMPNotificationUtils.getNotifyMailId(resNotifyId);
        }
        SortUtil.sortArrayList(emailToNotify);
        SortUtil.sortArrayList(notifiedUserGrps);
        notifyDetails.put("adminOrAuditor", adminOrAuditor);
        notifyDetails.put("userGroups", notifiedUserGrps);
        notifyDetails.put("users", userNameList);
        notifyDetails.put("emails", emailToNotify);

        return notifyDetails;
    }

    /**
     * Returns the DEFAULTDOMAIN of the first matching ActiveDirectoryInfo row, or an empty string
     * when the id has no row.
     */
    public static String getDefaultDomainName(Long AD_Id) throws Exception {
        String domainName = "";
        final DataObject dataObj = PersistenceHandler.getObjects("ActiveDirectoryInfo", "AD_ID", AD_Id);
        if (dataObj.containsTable("ActiveDirectoryInfo")) {
            Row r = dataObj.getFirstRow("ActiveDirectoryInfo");
            domainName = (String) r.get("DEFAULTDOMAIN");
        }
        return domainName;
    }

    /**
     * Returns the first matching LDAPSYNC_ID, or 0 when the LDAP id has no sync row.
     */
    public static Long getLdapSyncId(Long ldapId) throws Exception {
        Long ldapSyncId = new Long(0);
        final DataObject dataObj = PersistenceHandler.getObjects("Ptrx_LDAPSyncDetails", "LDAP_ID", ldapId);
        if (dataObj.containsTable("Ptrx_LDAPSyncDetails")) {
            Row r = dataObj.getFirstRow("Ptrx_LDAPSyncDetails");
            ldapSyncId = (Long) r.get("LDAPSYNC_ID");
        }
        return ldapSyncId;
    }

    /**
     * Deletes a schedule after access checks. Returns -1 when refused, after writing an
     * access-forbidden audit for type and secondary-server refusals, and 0 otherwise. Without the
     * feature check and the Administrator role, it returns 0 and deletes nothing. Related cleanup
     * depends on the type: purge settings, the paired notification schedule, message board reset,
     * and AD, LDAP or Azure sync details.
     */
    public int deleteScheduleUpdatingPurge(String instanceId, HttpServletRequest request) throws Exception {
        boolean isDeleteSchedule = true;
        String groupId = request.getParameter("groupId");
        // A missing display-name row yields type 0. Such instances skip the type-based refusals
        // below.
        int scheduleTypeId = getScheduleTypeId(Long.parseLong(instanceId));
        // For group schedules, the group id found from the instance replaces the request's groupId
        // parameter, so the managed-group check uses the schedule's real group.
        Long schGrpId = getResGrpIdForSchedule(scheduleTypeId, Long.parseLong(instanceId));
        if (schGrpId != null) {
            groupId = schGrpId.toString();
        }
        final String ipAddress = ClientUtil.getRemoteHost(request.getRemoteAddr(), request);
        final String userName = request.getUserPrincipal().getName();
        String resourceName = getResAuditSchDisplayName(Long.parseLong(instanceId));
        if (FeatureEditionMapper.featureEnabled((byte) 24) && request.isUserInRole("Administrator")) {
            // An administrator may delete a group schedule only when the group is among the ids
            // NestedGroupUtils returns as managed by the session user. This refusal returns -1
            // without an audit entry.
            if (isValidGroupId(groupId)) {
                Long userID = new Long("0");
                userID = PMPUtils.getUserIdFromSession(request);
                final ArrayList managedGroupIds = NestedGroupUtils.getManageGroupIds(userID);
                if (!managedGroupIds.contains(Long.parseLong(groupId))) {
                    isDeleteSchedule = false;
                    return -1;
                }
            }
            if (scheduleTypeId != 0) {
                // Types below 100 cannot be deleted here at all. Type 101, for example, passes
                // this check but may still be refused on a secondary server.
                if (scheduleTypeId < 100) {    //unauthorized users trying to delete Other Schedules
                    final String resAudName = getResAuditSchDisplayName(Long.parseLong(instanceId));
                    isDeleteSchedule = false;
                    PersistenceHandler.resourceAudit(resAudName, I18NUtil.getMsg("java.AddAccountAction.NA"), userName, ipAddress, AuditConstants.accessForbidden, I18N.getMsg("jsp.ViewScheduleDetails.Unauthorized_user_trying_to_delete"));
                    return -1;
                }else if(ClientUtil.isSlave||(ClientUtil.isPGSQLSlave&&skipPgSlaveServerList.contains(scheduleTypeId))){    //unauthorized users trying to delete Resource Group Owner Schedules in slave Servers
					final String resAudName = getResAuditSchDisplayName(Long.parseLong(instanceId));
					isDeleteSchedule = false;
	                PersistenceHandler.resourceAudit(resAudName, I18NUtil.getMsg("java.AddAccountAction.NA"), userName, ipAddress,AuditConstants.accessForbidden, I18N.getMsg("jsp.ViewScheduleDetails.Tryin_to_operate_schedule_inSecondary"));
	                return -1;
				}
            }
            String schName = "";
            if (isDeleteSchedule) {
                final ScheduleUtil sch = new ScheduleUtil();
                final Long instance = Long.parseLong(instanceId);
                schName = PMPNotificationUtils.getScheduleName(instance);
                // Deleting a purge schedule writes "-1" back as the purge setting, which
                // getPurgeMessage reports as not configured. The audit type is chosen by the first
                // of User or Task found anywhere in the schedule name.
                if (Pattern.compile("(.*)Audit_Purge(.*)").matcher(schName).find()) {
                    final String purgeValue = "-1"; //setting purge value as not configured state.
                    String auditType;
                    if (Pattern.compile("User(.*)").matcher(schName).find()) {
                        auditType = "UserAudit";
                    } else if (Pattern.compile("Task(.*)").matcher(schName).find()) {
                        auditType = "TaskAudit";
                    } else {
                        auditType = "ResourceAudit";
                    }
                    AuditUtils.setAuditPurge(auditType, purgeValue);
                } else if (Pattern.compile("(.*)Group(.*)Schedule_Rotation(.*)").matcher(schName).find()) {
                    String toGetDetails[] = schName.split("_");
                    String grpId = toGetDetails[1];
                    final String notifyScheduleName = "Group_" + grpId + "_Schedule_Notification";

                    final String notifyInstance = ScheduleUtil.getTaskInstanceId(notifyScheduleName).toString();
                    final String notifyResourceName = getResAuditSchDisplayName(new Long(notifyInstance));
                    sch.deleteSchedule(notifyInstance);
                    PersistenceHandler.resourceAudit(notifyResourceName, I18NUtil.getMsg("java.AddAccountAction.NA"), userName, ipAddress, AuditConstants.scheduleDeleted);


                }
                // The schedule itself is deleted before the type-specific cleanup, so the cleanup
                // relies only on schName and ids fetched earlier.
                sch.deleteSchedule(instanceId);
                if(scheduleTypeId == 204){
					MessageBoardUtils.resetMessageBoard();
				} else if(scheduleTypeId == 205){
					 String toGetAdId[] = schName.split("__");
					 Long adId = Long.parseLong(toGetAdId[0]);
					 UpdateQueryImpl adUpdQuery = new UpdateQueryImpl("Ptrx_ADSyncDetails");
					 Criteria cr = new Criteria(new Column("Ptrx_ADSyncDetails", "DOMAIN_ID"),adId, 0);
					 adUpdQuery.setCriteria(cr);

					 Long updValue = new Long(0);
					 adUpdQuery.setUpdateColumn("MINS", updValue);
					 adUpdQuery.setUpdateColumn("HOURS", updValue);
					 adUpdQuery.setUpdateColumn("DAYS", updValue);

					 PersistenceHandler.persistence.update(adUpdQuery);
					 ActiveDirectoryUtil.clearSyncTableDetails(true, adId);
					 ActiveDirectoryUtil.clearSyncTableDetails(false, adId);
				} else if(scheduleTypeId == 206){
					// LDAP and Azure cleanup take their id from the part before the first double
					// underscore and record the requesting user. Azure also zeroes the three
					// interval values.
					Long userId = PersistenceHandler.getUserId(request);
					 String toGetLdapId[] = schName.split("__");
					 Long ldapId = Long.parseLong(toGetLdapId[0]);
					 LDAPSyncSchedule.updateLdapSyncStatus(ldapId, false, userId);
				} else if(scheduleTypeId == 207){
					Long userId = PersistenceHandler.getUserId(request);
					 String toGetAzureId[] = schName.split("__");
					 Long azureId = Long.parseLong(toGetAzureId[0]);
					 Long updValue = new Long(0);
					 AzureADUtil.updateSyncDetails(azureId, updValue, updValue, updValue, userId);
				}
                PersistenceHandler.resourceAudit(resourceName, I18NUtil.getMsg("java.AddAccountAction.NA"), userName, ipAddress, AuditConstants.scheduleDeleted);
            }
            return 0;
        }
        return 0;
    }

    //Adds a language mapping row for every supported locale that does not have one for the given base language
    public static void populateLanguageMapperDisplayName(String message, boolean isParam, String parameter, String baseLang) throws Exception {
        // Adds a Ptrx_LanguageMapping row for each supported locale that has no row for baseLang.
        // The translated text is resolved from that locale's bundle, and the parameter is
        // substituted when isParam is true. All rows go in one DataAccess.add, which also runs
        // when every locale already had a row.
        DataObject langMappingDO = DataAccess.constructDataObject();
        HashMap<Long, Locale> langCountryCodeMap = I18NUtil.getSupportedLocaleMap();
        ArrayList<Long> localeList = new ArrayList<Long>(langCountryCodeMap.keySet());
        String transMsg;
        PMPApplicationResourcesUtil resourceUtil = PMPApplicationResourcesUtil.getInstance();
        ResourceBundle resBundle = I18NUtil.getDefaultResourceBundle();

        for (int i = 0; i < localeList.size(); i++) {
            if (!isLanguageMappingEntryPrst(localeList.get(i), baseLang)) {
                Row langRow = new Row("Ptrx_LanguageMapping");
                langRow.set("LANGUAGEID", localeList.get(i));
                ResourceBundle resBundleloc = resourceUtil.getResourceBundle(langCountryCodeMap.get(localeList.get(i))); //Locale object is passed to get the locale specific Resource Bundle
                if (isParam) {
                    // BASELANGUAGE is resolved again from the default bundle, the same way
                    // addScheduleDisplayName computed baseLang. This keeps the stored base text
                    // equal to the DISPLAYNAME that getTansScheduleDisplayName joins on.
                    langRow.set("BASELANGUAGE", I18NUtil.getMsg(resBundle, message, new String[]{parameter}));
                    transMsg = I18NUtil.getMsg(resBundleloc, message, new String[]{parameter});
                } else {
                    langRow.set("BASELANGUAGE", I18NUtil.getMsg(resBundle, message));
                    transMsg = I18NUtil.getMsg(resBundleloc, message);
                }
                langRow.set("TRANSLATEDLANGUAGE", transMsg);
                langMappingDO.addRow(langRow);
            }
        }
        DataAccess.add(langMappingDO);
    }

    /**
     * Convenience overload for messages without a parameter. It passes isParam false and a
     * single-space parameter, which is then unused.
     */
    public static void addScheduleDisplayName(Long instanceId, String msg, int typeId, boolean isPopulateLangMap) throws Exception {
        boolean isParam = false;
        String parameter = " ";
        addScheduleDisplayName(instanceId, msg, typeId, isParam, parameter, isPopulateLangMap);
    }

    /**
     * Stores the display-name row for a schedule instance with its type id. When isPopulateLangMap
     * is true, msg is a resource key. Its default-locale text becomes the DISPLAYNAME, and
     * translations are added per locale. Otherwise msg is stored literally and mapped to itself
     * for every locale, so the translated lookup still finds a row.
     */
    public static void addScheduleDisplayName(Long instanceId, String msg, int typeId, boolean isParam, String parameter, boolean isPopulateLangMap) throws Exception {
        DataObject scheduleDisplayDO = DataAccess.constructDataObject();
        Row displayNameRow = new Row("Ptrx_ScheduleDisplayName");
        String baseLang;
        ResourceBundle resBundle = I18NUtil.getDefaultResourceBundle();
        displayNameRow.set("INSTANCEID", instanceId);
        if (isPopulateLangMap) {
            if (isParam) {
                baseLang = I18NUtil.getMsg(resBundle, msg, new String[]{parameter});
            } else {
                baseLang = I18NUtil.getMsg(resBundle, msg);
            }
            populateLanguageMapperDisplayName(msg, isParam, parameter, baseLang);
        } else {
            baseLang = msg;
            populateLangMapSameData(msg);
        }
        displayNameRow.set("DISPLAYNAME", baseLang);
        displayNameRow.set("SCHEDULETYPEID", Integer.valueOf(typeId));
        scheduleDisplayDO.addRow(displayNameRow);
        DataAccess.add(scheduleDisplayDO);
    }

    //Adds the same text as base and translated language for every supported locale that does not have it yet
    public static void populateLangMapSameData(String msg) throws Exception {
        // Same per-locale check as populateLanguageMapperDisplayName, but the literal text is used
        // as both base and translation. Locales that already map the text are skipped, so repeated
        // calls do not add duplicates.
        DataObject langMappingDO = DataAccess.constructDataObject();
        HashMap<Long, Locale> langCountryCodeMap = I18NUtil.getSupportedLocaleMap();
        ArrayList<Long> localeList = new ArrayList<Long>(langCountryCodeMap.keySet());

        for (int i = 0; i < localeList.size(); i++) {
            if (!isLanguageMappingEntryPrst(localeList.get(i), msg)) {
                Row langRow = new Row("Ptrx_LanguageMapping");
                langRow.set("LANGUAGEID", localeList.get(i));
                langRow.set("BASELANGUAGE", msg);
                langRow.set("TRANSLATEDLANGUAGE", msg);
                langMappingDO.addRow(langRow);
            }
        }
        DataAccess.add(langMappingDO);
    }

    public static boolean isDisplayNameInstPresent(Long instanceId) throws Exception {
        boolean isInstanceAvailable = false;
        // True when at least one display-name row exists for the instance. addArchiveLogFilesSch
        // uses it to avoid adding a second row.
        DataObject dataObj = PersistenceHandler.getObjects("Ptrx_ScheduleDisplayName", "INSTANCEID", instanceId);
        if (dataObj.containsTable("Ptrx_ScheduleDisplayName")) {
            isInstanceAvailable = true;
        }
        return isInstanceAvailable;
    }

    public static String getResAuditSchDisplayName(Long instanceId) throws Exception {
        // Appends the localized word for schedule in parentheses. A display name "Archive" becomes
        // "Archive (…)" with that word inside. A missing row gives an empty name followed by the
        // suffix. Used as the resource name in every schedule audit entry.
        String displayName = getScheduleDisplayName(instanceId);
        displayName = displayName.concat(" (").concat(I18NUtil.getMsg("java.PasswordRotationController.Schedule")).concat(")");
        return displayName;
    }

    /**
     * Any exception during the lookup is logged and swallowed, so callers get 0 both for a missing
     * row and for a failed query.
     */
    public static int getScheduleTypeId(Long instanceId) throws Exception {
        int typeId = 0;
        try {
            final DataObject dataObj = PersistenceHandler.getObjects("Ptrx_ScheduleDisplayName", "INSTANCEID", instanceId);
            if (dataObj.containsTable("Ptrx_ScheduleDisplayName")) {
                Row r = dataObj.getFirstRow("Ptrx_ScheduleDisplayName");
                typeId = (Integer) r.get("SCHEDULETYPEID");
            }
        } catch (Exception e) {
            log.info("Scheduledisplayname instance not present - ptrx_Scheduledisplayname");
        }
        return typeId;
    }

    /**
     * Returns the untranslated DISPLAYNAME, or an empty string when the instance has no row.
     */
    public static String getScheduleDisplayName(Long instanceId) throws Exception {
        String displayName = "";
        final DataObject dataObj = PersistenceHandler.getObjects("Ptrx_ScheduleDisplayName", "INSTANCEID", instanceId);
        if (dataObj.containsTable("Ptrx_ScheduleDisplayName")) {
            Row r = dataObj.getFirstRow("Ptrx_ScheduleDisplayName");
            displayName = (String) r.get("DISPLAYNAME");
        }
        return displayName;
    }

    /**
     * Joins the display-name row to the language mapping whose base text equals the display name,
     * filtered to the language of the request's user. A request without a principal looks up the
     * language for an empty user name. The result is an empty string when no translation row
     * matches.
     */
    public static String getTansScheduleDisplayName(Long instanceId, HttpServletRequest request) throws Exception {
        String displayName = "";
        Persistence pers = (Persistence) BeanUtil.lookup("Persistence");
        SelectQuery sq = new SelectQueryImpl(Table.getTable("Ptrx_ScheduleDisplayName"));
        sq.addSelectColumn(new Column("Ptrx_ScheduleDisplayName", "*"));
        sq.addSelectColumn(new Column("Ptrx_LanguageMapping", "*"));
        sq.addJoin(new Join("Ptrx_ScheduleDisplayName", "Ptrx_LanguageMapping", new String[]{"DISPLAYNAME"}, new String[]{"BASELANGUAGE"}, 1));
        Criteria cr = new Criteria(new Column("Ptrx_ScheduleDisplayName", "INSTANCEID"), instanceId, 0);

        String userName = "";
        if (request.getUserPrincipal() != null) {
            userName = request.getUserPrincipal().getName();
        }
        String langId = I18NUtil.getLanguageId(userName);
        cr = cr.and(new Criteria(new Column("Ptrx_LanguageMapping", "LANGUAGEID"), new Long(langId), 0));
        sq.setCriteria(cr);

        DataObject dObj = pers.get(sq);

        if (dObj.containsTable("Ptrx_LanguageMapping")) {
            Row r = dObj.getFirstRow("Ptrx_LanguageMapping");
            displayName = (String) r.get("TRANSLATEDLANGUAGE");
        }
        return displayName;

    }

    /**
     * Matches on both the locale id and the exact base text. Both populate methods use it to keep
     * one mapping per pair.
     */
    public static boolean isLanguageMappingEntryPrst(Long langId, String baseLang) throws Exception {
        boolean isEntryPresent = false;
        Criteria cr = new Criteria(new Column("Ptrx_LanguageMapping", "LANGUAGEID"), langId, 0);
        cr = cr.and(new Column("Ptrx_LanguageMapping", "BASELANGUAGE"), baseLang, 0);
        DataObject langMappingDO = PersistenceHandler.getObjects("Ptrx_LanguageMapping", cr);
        if (langMappingDO.containsTable("Ptrx_LanguageMapping")) {
            isEntryPresent = true;
        }
        return isEntryPresent;
    }

    /**
     * Looks up report details by report-type string only. Passing 0 as the type id ensures no
     * numeric alternative matches.
     */
    public static JSONObject getReportDetails(String reportType) throws Exception {
        return getReportDetails(reportType,0);
    }

    /**
     * Looks up by type id only, with an empty report type. Any exception is printed and null is
     * returned instead of a JSON object.
     */
    public static JSONObject getReportDetails(int typeId) {
    	try {
    		return getReportDetails("",typeId);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
    }

    /**
     * Either argument selects a standard report: "PASSEXPIRY" or 309 both give the expiry report
     * with typeId 309. readableName holds a resource key for standard reports but the literal
     * report name for custom reports. Anything unmatched is treated as a custom report, whose type
     * string must have the view id as its second underscore token, for example "CR_15" for view
     * 15. A shorter string fails at that index.
     */
    public static JSONObject getReportDetails(String reportType,int typeIdFromSchedule) throws Exception {
        JSONObject reportDetails = new JSONObject();
        String readableName = "";
        String description = "";
        boolean isCrReport = false;
        int typeId = 0;
        String url = "";
        // The checks run in order and stop at the first match, so a type string and a type id
        // naming different reports resolve to whichever appears first.
        if (reportType.equals("PASSDISTRIBUTION") || typeIdFromSchedule == 307) {
            readableName = "java.AuditUtils.Password_Inventory";
            description = I18N.getMsg("jsp.ViewScheduleDetails.pass_inv_Description");
            typeId = 307;
        } else if (reportType.equals("PASSCOMPLIANCE") || typeIdFromSchedule == 308) {
            readableName = "java.AuditUtils.Password_Compliance";
            description = I18N.getMsg("jsp.ViewScheduleDetails.pass_com_Description");
            typeId = 308;
        } else if (reportType.equals("PASSEXPIRY") || typeIdFromSchedule == 309) {
            readableName = "java.AuditUtils.Password_Expiry";
            description = I18N.getMsg("jsp.ViewScheduleDetails.pass_expiry_Description");
            typeId = 309;
        } else if (reportType.equals("PASSINTEGRITY") || typeIdFromSchedule == 302) {
            readableName = "java.AuditUtils.Password_Integrity";
            description = I18N.getMsg("jsp.ViewScheduleDetails.pass_integ_Description");
            typeId = 302;
        } else if (reportType.equals("PASSACTIVITY") || typeIdFromSchedule == 301) {
            readableName = "java.AuditUtils.Password_Activity";
            description = I18N.getMsg("jsp.ViewScheduleDetails.pass_act_Description");
            typeId = 301;
        } else if (reportType.equals("USERACCESS") || typeIdFromSchedule == 304) {
            readableName = "java.AuditUtils.User_Access";
            description = I18N.getMsg("jsp.ViewScheduleDetails.user_access_Description");
            typeId = 304;
        } else if (reportType.equals("USERACTIVITY") || typeIdFromSchedule == 305) {
            readableName = "java.ReportUtil.User_Activity";
            description = I18N.getMsg("jsp.ViewScheduleDetails.user_act_Description");
            typeId = 305;
        } else if (reportType.equals("EXECUTIVEREPORT") || typeIdFromSchedule == 306) {
            readableName = "java.AuditUtils.Executive_Report";
            description = I18N.getMsg("jsp.ViewScheduleDetails.exec_act_Description");
            typeId = 306;
        } else if (reportType.equals("SECTION2") || typeIdFromSchedule == 316) { // with regard to PCI Compliance
            readableName = "jsp.reports.ScheduleReport.PCI_Requirement__2_Report";
            description = I18N.getMsg("jsp.reports.PciRequirement2.Requirement_2__Do_not");
            typeId = 316;
        } else if (reportType.equals("SECTION3") || typeIdFromSchedule == 317) {
            readableName = "jsp.reports.ScheduleReport.PCI_Requirement__3_Report";
            description = I18N.getMsg("jsp.ViewScheduleDetails.PCI_section3_Description");
            typeId = 317;
        } else if (reportType.equals("SECTION8") || typeIdFromSchedule == 319) {
            readableName = "jsp.reports.ScheduleReport.PCI_Requirement__8_Report";
            description = I18N.getMsg("jsp.ViewScheduleDetails.PCI_section8_Description");
            typeId = 319;
        } else if (reportType.equals("SECTION10") || typeIdFromSchedule == 320) {
            readableName = "jsp.reports.ScheduleReport.PCI_Requirement__10_Report";
            description = I18N.getMsg("jsp.ViewScheduleDetails.PCI_section10_Description");
            typeId = 320;
        } else if (reportType.equals("SECTION7") || typeIdFromSchedule == 318) {
            readableName = "jsp.reports.ScheduleReport.PCI_Requirement__7_Report";
            description = I18N.getMsg("jsp.ViewScheduleDetails.PCI_section7_Description");
            typeId = 318;
        } else if (reportType.equals("SECTION12") || typeIdFromSchedule == 321) {
            readableName = "jsp.reports.ScheduleReport.PCI_Requirement__12_Report";
            description = I18N.getMsg("jsp.ViewScheduleDetails.PCI_section12_Description");
            typeId = 321;
        } else if (reportType.equals("ALLSECTION") || typeIdFromSchedule == 315) {
            readableName = "java.PciReportUtil.PCI_Compliance_Report";
            description = I18N.getMsg("jsp.ViewScheduleDetails.PCI_all_Description");
            typeId = 315;
        } else if (reportType.equals("ISO27001Requirement") || typeIdFromSchedule == 310) {
            readableName = "jsp.reports.ScheduleReport.ISO27001_Requirement_Report";
            description = I18N.getMsg("jsp.ViewScheduleDetails.Iso_All_control_Description");
            typeId = 310;
        } else if (reportType.equals("ISO27001Requirement91") || typeIdFromSchedule == 311) {
            readableName = "jsp.reports.ScheduleReport.ISO27001_Requirement__9_1_Report";
            description = I18N.getMsg("jsp.ViewScheduleDetails.Iso_91_control_Description");
            typeId = 311;
        } else if (reportType.equals("ISO27001Requirement92") || typeIdFromSchedule == 312) {
            readableName = "jsp.reports.ScheduleReport.ISO27001_Requirement__9_2_Report";
            description = I18N.getMsg("jsp.ViewScheduleDetails.Iso_92_control_Description");
            typeId = 312;
        } else if (reportType.equals("ISO27001Requirement93") || typeIdFromSchedule == 313) {
            readableName = "jsp.reports.ScheduleReport.ISO27001_Requirement__9_3_Report";
            description = I18N.getMsg("jsp.ViewScheduleDetails.Iso_93_control_Description");
            typeId = 313;
        } else if (reportType.equals("ISO27001Requirement94") || typeIdFromSchedule == 314) {
            readableName = "jsp.reports.ScheduleReport.ISO27001_Requirement__9_4_Report";
            description = I18N.getMsg("jsp.ViewScheduleDetails.Iso_94_control_Description");
            typeId = 314;
        } else if (reportType.equals("NERCRequirement") || typeIdFromSchedule == 322) {
            readableName = "jsp.reports.report_header.NERC_Compliance_Report";
            description = I18N.getMsg("jsp.ViewScheduleDetails.Nerc_cip_all_des");
            typeId = 322;
        } else if (reportType.equals("NERCRequirement004") || typeIdFromSchedule == 323) {
            readableName = "jsp.reports.report_header.NERC_Compliance_Report_for_Requirement_004";
            description = I18N.getMsg("jsp.ViewScheduleDetails.Nerc_cip_004_des");
            typeId = 323;
        } else if (reportType.equals("NERCRequirement005") || typeIdFromSchedule == 324) {
            readableName = "jsp.reports.report_header.NERC_Compliance_Report_for_Requirement_005";
            description = I18N.getMsg("jsp.ViewScheduleDetails.Nerc_cip_005_des");
            typeId = 324;
        } else if (reportType.equals("NERCRequirement007") || typeIdFromSchedule == 325) {
            readableName = "jsp.reports.report_header.NERC_Compliance_Report_for_Requirement_007";
            description = I18N.getMsg("jsp.ViewScheduleDetails.Nerc_cip_007_des");
            typeId = 325;
        } else if (reportType.equals("ACCESSCONTROLREPORT") || typeIdFromSchedule == 303) {
            readableName = "jsp.reports.ScheduleReport.Password_Access_Control_Report";
            description = I18N.getMsg("jsp.ViewScheduleDetails.pass_access_Description");
            typeId = 303;
        } else if (reportType.equals("UnsharedPassword") || typeIdFromSchedule == 327) {
            readableName = "java.ReportUtil.Unshared_Passwords";
            description = I18N.getMsg("jsp.ViewScheduleDetails.unshared_pass_Description");
            typeId = 327;
        } else {    //custom report
            isCrReport = true;
            final String[] forViewId = reportType.split("_");
            final Long crViewId = new Long(forViewId[1]);

            // Custom report name, description, view name, submodule id and report type all come
            // from the view's row in CustomReportUtils.
            Hashtable crViewDetails = CustomReportUtils.getCRViewDetails(crViewId);
            Long crReportType = (Long) crViewDetails.get("CRREPORTTYPE");
            readableName = (String) crViewDetails.get("CRREPORTNAME");
            description = (String) crViewDetails.get("CRREPORTDESC");

            typeId = 326;
            String subModName = (String) crViewDetails.get("CRVIEWNAME");
            Long subModId = (Long) crViewDetails.get("SUBMODULE_ID");

            // Every custom report type other than 1 opens the dialog with ISQUERYREPORT=true. The
            // report name is escaped because it forms the quoted title argument.
            if (!crReportType.equals(1L)) {
                url = "javascript:centreMiniDialog('/ScheduleCustomReport.cc?CRVIEWID=" + crViewId + "&subModuleName=" + subModName + "&SUBMODULE_ID=" + subModId + "&isFromViewSch=true&ISQUERYREPORT=true','title=" + escapeSpecialChars(readableName) + "',750)";
            } else {
                url = "javascript:centreMiniDialog('/ScheduleCustomReport.cc?CRVIEWID=" + crViewId + "&subModuleName=" + subModName + "&SUBMODULE_ID=" + subModId + "&isFromViewSch=true','title=" + escapeSpecialChars(readableName) + "',750)";
            }
        }
        reportDetails.put("readableName", readableName);
        reportDetails.put("scheduleDescription", description);
        reportDetails.put("typeId", typeId);
        reportDetails.put("url", url);
        reportDetails.put("isCrReport", isCrReport);
        return reportDetails;
    }

    public static void addArchiveLogFilesSch() throws Exception {
        // Registers the display name for the fixed archive schedule once, as type 3, with
        // translations populated from its resource key.
        Long instanceId = ScheduleUtil.getTaskInstanceId("archive-schedule1");//NO I18N
        String msg = "jsp.ViewScheduleDetails.Archive_logs";
        if (!isDisplayNameInstPresent(instanceId))//NO I18N
        {
            addScheduleDisplayName(instanceId, msg, 3, true);
        }
    }

    public static boolean isReportScheduleEnabled(String reportType) throws Exception {
        // Checks the notification schedule named after the report. "PASSEXPIRY" gives
        // "PASSEXPIRY_Schedule_Notification".
        String schName = reportType + "_Schedule_Notification";
        return isScheduleEnable(schName);
    }

    public static boolean isScheduleEnable(String schName) throws Exception {
        // An ADMIN_STATUS of 3 counts as enabled. toggleEnableDisableSchedule sets 3 when enabling
        // and treats 4 as disabled.
        Long instanceId = ScheduleUtil.getTaskInstanceId(schName);
        final ScheduleUtil sch = new ScheduleUtil();
        final int taskStatus = sch.schedulerInstance.getTaskInputStatus(instanceId, "ADMIN_STATUS");
        if (taskStatus == 3) {
            return true;
        }
        return false;
    }

    /**
     * Links a schedule instance to a resource group in Ptrx_ResGrpIntegrityMapping.
     * getResGrpIntegrityId reads it back for type 105 schedules.
     */
    public static void addScheduleGroupMapping(Long instanceId, Long groupId) throws DataAccessException {
        DataObject resGrpMapDO = DataAccess.constructDataObject();
        Row resGrpMapRow = new Row("Ptrx_ResGrpIntegrityMapping");
        resGrpMapRow.set("INSTANCEID", instanceId);
        resGrpMapRow.set("GROUPID", groupId);
        resGrpMapDO.addRow(resGrpMapRow);
        DataAccess.add(resGrpMapDO);
    }

    /**
     * Returns the mapped GROUPID of the first row, or null when the instance has no mapping.
     */
    public static Long getResGrpIntegrityId(Long instanceId) throws Exception {
        DataObject dObj = PersistenceHandler.getObjects("Ptrx_ResGrpIntegrityMapping", new Criteria(new Column("Ptrx_ResGrpIntegrityMapping", "INSTANCEID"), instanceId, 0));
        Long grpId = null;
        if (dObj.containsTable("Ptrx_ResGrpIntegrityMapping")) {
            Row r = dObj.getFirstRow("Ptrx_ResGrpIntegrityMapping");
            grpId = (Long) r.get("GROUPID");
        }
        return grpId;
    }

    /**
     * Reassigns schedule ownership in Ptrx_ScheduleUserMapping, only for administrators when the
     * feature check passes. With isCurrent "true", a single instance moves to userId. Otherwise
     * every schedule of the types selected by resSchRange that was created by currUserId moves.
     * Both paths also move AD sync ownership for type 205 and write one transfer audit per
     * instance.
     */
    public static void assignScheduleResponsibilities(HttpServletRequest request) throws Exception {

        if (FeatureEditionMapper.featureEnabled((byte) 24) && request.isUserInRole("Administrator")) {
            final ArrayList<Long> instanceList = new ArrayList<Long>();
            final String ipAddress = ClientUtil.getRemoteHost(request.getRemoteAddr(), request);
            final String createdUserId = request.getParameter("currUserId");
            final String currUserName = request.getUserPrincipal().getName();
            final Persistence pers = (Persistence) BeanUtil.lookup("Persistence");

            final Long userId = Long.parseLong(request.getParameter("userId"));
            final String userName = PMPUtils.getUserAuditName(userId);
            String resourceName = request.getParameter("resourceName");
            final String reason = request.getParameter("reason");
            final Long instanceId = Long.parseLong(request.getParameter("instanceId"));
            // The resourceName request parameter is replaced by the display name derived from the
            // instance, so audits always name the real schedule.
            resourceName = getResAuditSchDisplayName(instanceId);
            final String isCurrent = request.getParameter("isCurrent");
            if (isCurrent.equals("true")) {
                UpdateQueryImpl query = new UpdateQueryImpl("Ptrx_ScheduleUserMapping");
                Criteria cr = new Criteria(new Column("Ptrx_ScheduleUserMapping", "INSTANCEID"), instanceId, 0);
                query.setCriteria(cr);
                query.setUpdateColumn("CREATEDUSERID", userId);
                query.setUpdateColumn("CREATEDUSERFULLNAME", userName);
                pers.update(query);
                PersistenceHandler.resourceAudit(resourceName, I18NUtil.getMsg("java.AddAccountAction.NA"), currUserName, ipAddress, AuditConstants.scheduleTransfered, reason, userName);
                int scheduleTypeId = getScheduleTypeId(instanceId);
                // AD sync schedules also hold the owner in Ptrx_ADSyncDetails.USERID, keyed by the
                // domain id before the first double underscore of the schedule name.
                if (scheduleTypeId == 205) {
                    final String schName = PMPNotificationUtils.getScheduleName(instanceId);
                    final String toGetAdId[] = schName.split("__");
                    final Long adId = Long.parseLong(toGetAdId[0]);
                    final UpdateQueryImpl activeDirQuery = new UpdateQueryImpl("Ptrx_ADSyncDetails");
                    final Criteria crActiveDir = new Criteria(new Column("Ptrx_ADSyncDetails", "DOMAIN_ID"), adId, 0);
                    activeDirQuery.setCriteria(crActiveDir);
                    activeDirQuery.setUpdateColumn("USERID", userId);
                    pers.update(activeDirQuery);
                }
            } else {
                final int[] resSchRange = {100, 200};
                final SelectQuery sq = new SelectQueryImpl(Table.getTable("Ptrx_ScheduleUserMapping"));
                Criteria cr = new Criteria(new Column("Ptrx_ScheduleDisplayName", "SCHEDULETYPEID"), resSchRange, 15);
                // Without a currUserId parameter, nothing is queried or updated and instanceList
                // stays empty, so no audits are written.
                if (createdUserId != null) {
                    final Long origCreatedUser = Long.parseLong(createdUserId);
                    cr = cr.and(new Criteria(new Column("Ptrx_ScheduleUserMapping", "CREATEDUSERID"), origCreatedUser, 0));
                    DataObject dObj;
                    ArrayList<Long> adIdList = new ArrayList<Long>();
                    ArrayList<Long> adInstanceList = new ArrayList<Long>();
                    sq.addSelectColumn(new Column("Ptrx_ScheduleUserMapping", "*"));
                    sq.addSelectColumn(new Column("Ptrx_ScheduleDisplayName", "*"));
                    sq.addJoin(new Join("Ptrx_ScheduleUserMapping", "Ptrx_ScheduleDisplayName", new String[]{"INSTANCEID"}, new String[]{"INSTANCEID"}, 1));
                    // Under MSP, the instance ids are restricted to the current organization's id
                    // range from OrganizationUtil, so only that tenant's schedules move.
                    if (MSPUtil.isMSPEnabled) {
                        Long orgId = null;
                        orgId = Long.valueOf(MSPUtil.getOrgIdFromThreadLocal());
                        HashMap<Long, Long[]> orgIdRangeMap = OrganizationUtil.getInstance().getOrganizationIdRange();
                        Long[] idRange = orgIdRangeMap.get(orgId);
                        cr = cr.and(new Criteria(new Column("Ptrx_ScheduleUserMapping", "INSTANCEID"), idRange, 14));
                    }
                    sq.setCriteria(cr);
                    dObj = pers.get(sq);
                    Iterator sqIt;
                    // The scan collects all matching instances for the bulk update and,
                    // separately, the AD sync instances that need their domain owner changed too.
                    if (dObj.containsTable("Ptrx_ScheduleUserMapping")) {
                        sqIt = dObj.getRows("Ptrx_ScheduleUserMapping");
                        while (sqIt.hasNext()) {
                            final Row r = (Row) sqIt.next();
                            final Row schDispRow = dObj.getRow("Ptrx_ScheduleDisplayName", r);
                            final int scheduleTypeId = (Integer) schDispRow.get("SCHEDULETYPEID");
                            if (scheduleTypeId == 205) {
                                adInstanceList.add((Long) r.get("INSTANCEID"));
                            }
                            instanceList.add((Long) r.get("INSTANCEID"));
                        }
                        UpdateQueryImpl query = new UpdateQueryImpl("Ptrx_ScheduleUserMapping");
                        Criteria updateCr = new Criteria(new Column("Ptrx_ScheduleUserMapping", "INSTANCEID"), instanceList.toArray(new Long[0]), 8);
                        query.setCriteria(updateCr);
                        query.setUpdateColumn("CREATEDUSERID", userId);
                        query.setUpdateColumn("CREATEDUSERFULLNAME", userName);
                        pers.update(query);
                    }

                    // AD domain ids are recovered from the Schedule names reached through
                    // Task_Input. For example, "7__…" gives domain 7. That domain's sync owner is
                    // then updated in one query.
                    final SelectQuery selAdScheduleNames = new SelectQueryImpl(Table.getTable("Task_Input"));
                    selAdScheduleNames.addSelectColumn(new Column("Task_Input", "*"));
                    selAdScheduleNames.addSelectColumn(new Column("Schedule", "*"));
                    final Criteria crAdSync = new Criteria(new Column("Task_Input", "INSTANCE_ID"), adInstanceList.toArray(new Long[0]), 8);
                    selAdScheduleNames.setCriteria(crAdSync);
                    selAdScheduleNames.addJoin(new Join("Task_Input", "Schedule", new String[]{"SCHEDULE_ID"}, new String[]{"SCHEDULE_ID"}, 1));
                    final DataObject adDataObj = pers.get(selAdScheduleNames);
                    if (adDataObj.containsTable("Schedule")) {
                        final Iterator adIter = adDataObj.getRows("Schedule");
                        Row adSyncRow;
                        while (adIter.hasNext()) {
                            adSyncRow = (Row) adIter.next();
                            final String schName = (String) adSyncRow.get("SCHEDULE_NAME");
                            final String toGetAdId[] = schName.split("__");
                            adIdList.add(Long.parseLong(toGetAdId[0]));
                        }
                    }
                    final UpdateQueryImpl adUpdQuery = new UpdateQueryImpl("Ptrx_ADSyncDetails");
                    final Criteria adUpdateCr = new Criteria(new Column("Ptrx_ADSyncDetails", "DOMAIN_ID"), adIdList.toArray(new Long[0]), 8);
                    adUpdQuery.setCriteria(adUpdateCr);
                    adUpdQuery.setUpdateColumn("USERID", userId);
                    pers.update(adUpdQuery);
                }
                // Audits one transfer per moved instance, all with the same reason and new owner
                // name.
                Iterator it = instanceList.iterator();
                while (it.hasNext()) {
                    resourceName = getResAuditSchDisplayName((Long) it.next());
                    PersistenceHandler.resourceAudit(resourceName, I18NUtil.getMsg("java.AddAccountAction.NA"), currUserName, ipAddress, AuditConstants.scheduleTransfered, reason, userName);
                }
            }
        }
    }

    /**
     * Moves the password rotation schedules owned by the given user to the owner of the respective resource group
     *
     * @param oldUserId current owner of the schedules
     */
    public static void checkAndChangePwdRotScheduleOwner(Long oldUserId) {
        try {
            // Reads the rotation schedules of the old user across all organizations. Each moves to
            // its group's current owner, except when the owner is missing, 0 or the same user.
            // Changed rows are written back in one update that also skips organization filtering.
            // Any failure is only logged.
            Criteria cr = new Criteria(new Column("Ptrx_PwdRotSchedule", "USERID"), oldUserId, 0);
            DataObject pwdRotSchDO = PersistenceHandler.getObjectsSkipMSPCriteria("Ptrx_PwdRotSchedule", cr);

            if (pwdRotSchDO.containsTable("Ptrx_PwdRotSchedule")) {
                Iterator<?> it = pwdRotSchDO.getRows("Ptrx_PwdRotSchedule");
                while (it.hasNext()) {
                    Row r = (Row) it.next();
                    Long groupId = (Long) r.get("GROUPID");
                    Long ownerId = PMPNotificationUtils.getResGrpOwnerId(groupId);
                    if (ownerId != null && ownerId.longValue() != 0L) {
                        if (!ownerId.equals(oldUserId)) {
                            r.set("USERID", ownerId);
                            pwdRotSchDO.updateRow(r);
                        }
                    }
                }
                PersistenceHandler.updateSkipMSPCriteria(pwdRotSchDO);
            }
        } catch (Exception e) {
            log.log(Level.INFO, e.getMessage());
            log.log(Level.FINEST, e.getMessage(), e);
        }
    }

    /**
     * Get the owner Id of the resource group the schedule belongs to
     *
     * @param scheduleType, instanceId
     * @return userId, 0 if no group is found
     * @throws Exception
     */
    public static Long getOwnerIdForResGrpSch(int scheduleType, Long instanceId) throws Exception {
        Long userId = new Long(0L);
        // Resolves the group of a group schedule the same way getResGrpIdForSchedule does, then
        // returns that group's owner. The result is 0 for other types or when no group is found.
        if (scheduleType == 102) {
            Long grpID = PasswordRotationUtil.getResourceGroupID(instanceId);
            if(grpID!=null){
				userId = PMPUtils.getGroupOwnerID(grpID);
			}
        } else if (scheduleType == 103) {
            final Row groupRow = ExportGroupPasswordsTask.getResourceGroupID(instanceId);
            if(groupRow!=null){
				final Long grpID = (Long) groupRow.get("GROUPID");
				userId = PMPUtils.getGroupOwnerID(grpID);
			}
        } else if (scheduleType == 104) {
            final Row groupRow = GroupAccountDiscoveryTask.getResourceGroupID(instanceId);
            if(groupRow!=null){
				final Long grpID = (Long) groupRow.get("GROUPID");
				userId = PMPUtils.getGroupOwnerID(grpID);
			}
        } else if (scheduleType == 101) {
            final Row groupRow = PasswordRotationUtil.getResourceGroupRow(instanceId);
            if(groupRow!=null){
				final Long grpID = (Long) groupRow.get("GROUPID");
				userId = PMPUtils.getGroupOwnerID(grpID);
			}
        }else if (scheduleType == 105) {
            Long grpId = getResGrpIntegrityId(instanceId);
            if(grpId!=null){
				userId = PMPUtils.getGroupOwnerID(grpId);
			}
        }
        return userId;
    }

    /**
     * Finds the resource group a schedule belongs to. Types 102 and 105 return an id directly;
     * 101, 103 and 104 return a row whose GROUPID is read afterwards. The result is null for other
     * types or when nothing is found. Delete and toggle use it to override the request's groupId.
     */
    private static Long getResGrpIdForSchedule(int scheduleType, Long instanceId) throws Exception {
        Long grpId = null;
        Row groupRow = null;
        if (scheduleType == 102) {
            grpId = PasswordRotationUtil.getResourceGroupID(instanceId);
        } else if (scheduleType == 103) {
            groupRow = ExportGroupPasswordsTask.getResourceGroupID(instanceId);
        } else if (scheduleType == 104) {
            groupRow = GroupAccountDiscoveryTask.getResourceGroupID(instanceId);
        } else if (scheduleType == 101) {
            groupRow = PasswordRotationUtil.getResourceGroupRow(instanceId);
        } else if (scheduleType == 105) {
            grpId = getResGrpIntegrityId(instanceId);
        }
        if (groupRow != null) {
            grpId = (Long) groupRow.get("GROUPID");
        }
        return grpId;
    }

    /**
     * Hands the group schedules created by a deleted user to each group's owner. Instances are
     * grouped by new owner so that each owner needs one update. For example, instances 11 and 12
     * whose groups belong to user 5, and instance 13 under user 6, produce two updates. An
     * instance whose group is not found falls under owner 0. Every moved instance is audited as
     * done by "System".
     */
    public static void reAssignDelUserCreatedSchedules(Long deltdUser, String ipAddress) throws Exception {
        final int[] resGrpRange = {101, 200};
        final Persistence pers = (Persistence) BeanUtil.lookup("Persistence");
        final SelectQuery sq = new SelectQueryImpl(Table.getTable("Ptrx_ScheduleUserMapping"));
        sq.addSelectColumn(new Column("Ptrx_ScheduleUserMapping", "*"));
        sq.addSelectColumn(new Column("Ptrx_ScheduleDisplayName", "*"));
        Criteria cr = new Criteria(new Column("Ptrx_ScheduleUserMapping", "CREATEDUSERID"), deltdUser, 0);
        cr = cr.and(new Criteria(new Column("Ptrx_ScheduleDisplayName", "SCHEDULETYPEID"), resGrpRange, 14));
        sq.addJoin(new Join("Ptrx_ScheduleUserMapping", "Ptrx_ScheduleDisplayName", new String[]{"INSTANCEID"}, new String[]{"INSTANCEID"}, 1));
        sq.setCriteria(cr);
        Long instanceId = null;
        Long userId = null;
        DataObject dObj = null;
        dObj = pers.get(sq);
        HashMap<Long, Long> userInstanceMap = new HashMap<Long, Long>();
        HashMap<Long, ArrayList<Long>> userInstListMap = new HashMap<Long, ArrayList<Long>>();
        if (dObj.containsTable("Ptrx_ScheduleDisplayName")) {
            final Iterator it = dObj.getRows("Ptrx_ScheduleDisplayName");
            while (it.hasNext()) {
                Row scheduleDisplayRow = (Row) it.next();
                int scheduleTypeId = (Integer) scheduleDisplayRow.get("SCHEDULETYPEID");
                instanceId = (Long) scheduleDisplayRow.get("INSTANCEID");
                userId = getOwnerIdForResGrpSch(scheduleTypeId, instanceId);
                // Keyed by instance, so each instance gets exactly one target owner before being
                // inverted into owner-to-instances lists.
                userInstanceMap.put(instanceId, userId);
            }
        }
        Iterator userInstIt = userInstanceMap.entrySet().iterator();
        while (userInstIt.hasNext()) {
            Map.Entry<Long, Long> userInsPair = (Map.Entry<Long, Long>) userInstIt.next();
            if (!userInstListMap.containsKey(userInsPair.getValue())) {
                ArrayList<Long> instanceList = new ArrayList<Long>();
                instanceList.add(userInsPair.getKey());
                userInstListMap.put(userInsPair.getValue(), instanceList);
            } else {
                userInstListMap.get(userInsPair.getValue()).add(userInsPair.getKey());
            }
        }
        Iterator userInstListMapIt = userInstListMap.entrySet().iterator();
        // The same update object is reused. Each iteration replaces its criteria and update values
        // before the update runs.
        UpdateQueryImpl query = new UpdateQueryImpl("Ptrx_ScheduleUserMapping");
        Criteria crUpdate = null;
        while (userInstListMapIt.hasNext()) {
            crUpdate = null;
            Map.Entry<Long, ArrayList<Long>> userInstListPair = (Map.Entry<Long, ArrayList<Long>>) userInstListMapIt.next();
            String userName = PMPUtils.getUserAuditName(userInstListPair.getKey());
            crUpdate = new Criteria(new Column("Ptrx_ScheduleUserMapping", "INSTANCEID"), userInstListPair.getValue().toArray(new Long[0]), 8);
            query.setCriteria(crUpdate);
            query.setUpdateColumn("CREATEDUSERID", userInstListPair.getKey());
            query.setUpdateColumn("CREATEDUSERFULLNAME", userName);
            pers.update(query);
            Iterator instanceIdListId = userInstListPair.getValue().iterator();
            while (instanceIdListId.hasNext()) {
                String resourceName = getResAuditSchDisplayName((Long) instanceIdListId.next());
                PersistenceHandler.resourceAudit(resourceName, I18NUtil.getMsg("java.AddAccountAction.NA"), "System", ipAddress, AuditConstants.scheduleTransfered, I18N.getMsg("java.ScheduleListTransformer.Schedule_Created_User_Deleted"), userName);
            }
        }
    }

    /**
     * Lists the ids of groups the user owns, across all organizations. On a query failure it
     * prints the error and returns what was collected, usually an empty list.
     */
    public static ArrayList<Long> getUserOwnedResGrps(Long userId) {
        final SelectQuery sq = new SelectQueryImpl(Table.getTable("Ptrx_ResourceGroup"));
        sq.addSelectColumn(new Column("Ptrx_ResourceGroup", "*"));

        Criteria cr = new Criteria(new Column("Ptrx_ResourceGroup", "USERID"), userId, 0);
        sq.setCriteria(cr);

        final ArrayList<Long> resGrps = new ArrayList<Long>();
        Row r = null;
        try {
            final DataObject dObj = PersistenceHandler.getObjectsSkipMSPCriteria(sq);
            if (dObj.containsTable("Ptrx_ResourceGroup")) {
                Iterator it = dObj.getRows("Ptrx_ResourceGroup");
                while (it.hasNext()) {
                    r = (Row) it.next();
                    resGrps.add((Long) r.get("GROUPID"));
                }
            }
            return resGrps;
        } catch (Exception e) {
            e.printStackTrace();
            return resGrps;
        }
    }

    /**
     * Deletes, in one query, the five per-group schedules, named by group id. Group 42 gives
     * Group_42_Schedule_Notification, Group_42_Schedule_Rotation, Export_HTML_Group_42,
     * Account_Discovery_Group_42 and RESGRPINTEGRITYCHECK_42. An empty list deletes nothing.
     */
    public static void deleteResGrpSchedules(ArrayList<Long> resGrpIds) {
        Iterator<Long> it = resGrpIds.iterator();
        Criteria cr = null;
        ArrayList<String> scheduleNames = new ArrayList<String>();
        Long grpId = new Long("0");
        while (it.hasNext()) {
            grpId = it.next();
            scheduleNames.add("Group_" + grpId + "_Schedule_Notification");
            scheduleNames.add("Group_" + grpId + "_Schedule_Rotation");
            scheduleNames.add("Export_HTML_Group_" + grpId);
            scheduleNames.add("Account_Discovery_Group_" + grpId);
            scheduleNames.add("RESGRPINTEGRITYCHECK_" + grpId);
        }
        if (resGrpIds.size() > 0) {
            cr = new Criteria(new Column("Schedule", "SCHEDULE_NAME"), scheduleNames.toArray(new String[0]), 8);
            String oldSkipFlagValue = null;
            try {
                // Under MSP, organization filtering is switched off for the delete so groups from
                // other organizations are reached. The finally block writes the saved value back.
                if (MSPUtil.isMSPEnabled) {
                    oldSkipFlagValue = PMPThreadLocal.getSkipOrganizationFilter();
                    PMPThreadLocal.setSkipOrganizationFilter("true");
                }
                PersistenceHandler.persistence.delete(cr);
            } catch (DataAccessException e) {
                e.printStackTrace();
                log.info("problem occured during deleting schedule of resouce groups owned by user in user delete action");
            } finally {
                PMPThreadLocal.setSkipOrganizationFilter(oldSkipFlagValue);
            }
        }
    }

    public static String getScheduleTimeFromInstanceId(Long instanceId) throws Exception {
        // The default is an HTML red "no schedule configured" message. It is returned when the
        // instance has no Task_Input row or when the lookup throws.
        String stringDate = "<font color=\"red\">" + I18N.getMsg("java.PasswordRotationUtil.No_schedule_configured_for_this") + "</font>";
        try {
            final DataObject dObj = PersistenceHandler.getObjects("Task_Input", "INSTANCE_ID", instanceId);
            if (dObj.containsTable("Task_Input")) {
                final Row r = dObj.getFirstRow("Task_Input");
                Date scheduleTime = (Date) r.get("SCHEDULE_TIME");
                stringDate = getScheduleExecutionTime((Timestamp) scheduleTime);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return stringDate;
    }

    /**
     * Returns false when no Schedule row has this exact name and also when the query fails.
     */
    public static boolean isScheduleAvailable(String scheduleName) {
        try {
            final DataObject dObj = PersistenceHandler.getObjects("Schedule", new Criteria(new Column("Schedule", "SCHEDULE_NAME"), scheduleName, 0));
            if (!dObj.containsTable("Schedule"))//No i18N
            {
                return false;
            }
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
        return true;
    }

    /** A date of the form yyyy-MM-dd HH:mm as display text (as getScheduleExecutionTime shows it); "-" or an empty value stays "-". */
    public static String getDateText(String date) {
        // null, blank and "-" all return "-". Input that fails to parse as yyyy-MM-dd HH:mm is
        // returned unchanged rather than raising an error.
        if (date == null || date.trim().isEmpty() || "-".equals(date.trim())) {
            return "-";
        }
        try {
            return getScheduleExecutionTime(new Timestamp(new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm").parse(date.trim()).getTime()));
        } catch (java.text.ParseException e) {
            return date;
        }
    }

    /** Whether the value is a row id: a whole positive number. */
    public static boolean isValidId(String id) {
        // Accepts one to eighteen digits after trimming, which keeps Long.parseLong within range.
        // The value must then be above zero: "0" is rejected, "007" is accepted, and signs or
        // spaces inside the value fail the pattern.
        if (id == null || !id.trim().matches("[0-9]{1,18}")) {
            return false;
        }
        return Long.parseLong(id.trim()) > 0;
    }

    /**
     * A null time gives the current date's Date.toString text. Otherwise hour, minute and day are
     * zero-padded to two digits, so hour 7 and minute 5 become "07" and "05". These go into the
     * display-format message with the localized month name and the year. If formatting fails, the
     * plain Date.toString text of the time is kept.
     */
    public static String getScheduleExecutionTime(Timestamp time) {
        String currentSchTime = new Date().toString();
        if (time != null) {
            currentSchTime = new Date(time.getTime()).toString();
            Calendar cal = Calendar.getInstance();
            cal.setTime(new Date(time.getTime()));
            int hrs1 = cal.get(Calendar.HOUR_OF_DAY);
            int mins = cal.get(Calendar.MINUTE);
            int day = cal.get(Calendar.DATE);
            int month = cal.get(Calendar.MONTH);
            int year = cal.get(Calendar.YEAR);
            String hrsStr = "";
            if (hrs1 <= 9) {
                hrsStr = "0" + hrs1;
            } else {
                hrsStr = "" + hrs1;
            }
            String minStr = "";
            if (mins <= 9) {
                minStr = "0" + mins;
            } else {
                minStr = "" + mins;
            }

            String dayStr = "";
            if (day <= 9) {
                dayStr = "0" + day;
            } else {
                dayStr = "" + day;
            }

            String yearStr = "" + year;

            String monthStr = "January";
            try {
                // Calendar.MONTH is zero-based and indexes PMPNotificationUtils.months directly.
                // If the lookup throws, the month stays "January".
                monthStr = I18N.getMsg(PMPNotificationUtils.months[month]);
            } catch (Exception e) {
                log.info("if Exception occurs month will be printed as january");
                e.printStackTrace();
            }

            try {
                currentSchTime = I18N.getMsg("jsp.ViewScheduleDetails.Next_Schedule_Time_display_Format", new Object[]{monthStr, dayStr, yearStr, hrsStr, minStr});
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        return currentSchTime;
    }

    /**
     * Enables or disables the schedule after checking the user's role against the schedule type
     *
     * @param instanceId to retrieve ScheduleName to enable/disable other schedules
     * @param request    for retrieve the Parameters from the HttpServletRequest class
     * @return 1 when enabled, 0 when disabled, 4 when unchanged, 3 when the related rotation schedule is disabled, -1 when not permitted
     */
    public static int toggleEnableDisableSchedule(Long instanceId, HttpServletRequest request) throws Exception {
        // Toggles a schedule between ADMIN_STATUS 3 (enabled) and 4 (disabled). It may also switch
        // the group's notification schedule together with a rotation schedule. Return codes follow
        // the javadoc, and refusals write an access-forbidden audit. The isFrom parameter,
        // "scheduleEnableDisable" by default, decides whether disabling is allowed:
        // "changeEnableDisable" only enables.
        final ScheduleUtil sch = new ScheduleUtil();
        boolean isToggleSchedule = false;
        int scheduleTypeId = getScheduleTypeId(instanceId);
        ArrayList<Integer> purgeList = new ArrayList<Integer>();
        purgeList.add(Integer.valueOf(202));
        purgeList.add(Integer.valueOf(203));
        purgeList.add(Integer.valueOf(201));

        String groupId = request.getParameter("groupId");
        Long schGrpId = getResGrpIdForSchedule(scheduleTypeId, instanceId);
        if (schGrpId != null) {
            groupId = schGrpId.toString();
        }
        String isFrom = request.getParameter("isFrom");
        final String ipAddress = ClientUtil.getRemoteHost(request.getRemoteAddr(), request);
        final String userName = request.getUserPrincipal().getName();
        String resourceName = getResAuditSchDisplayName(instanceId);
        if(isFrom == null) {
            isFrom = "scheduleEnableDisable";
        }

        final ArrayList<Long> instanceIdList = new ArrayList<Long>();
        final ArrayList<String> resourceNameList = new ArrayList<String>();

        instanceIdList.add(instanceId);
        // A disabled type 101 schedule cannot be enabled while the group's rotation schedule is
        // also disabled. In that case 3 is returned before any permission check or audit.
        if (scheduleTypeId == 101) {
            final String rotSchName = "Group_" + groupId + "_Schedule_Rotation";
            final Long rotInstance = ScheduleUtil.getTaskInstanceId(rotSchName);
            if (rotInstance != null) {
                final int taskStatus = sch.schedulerInstance.getTaskInputStatus(instanceId, "ADMIN_STATUS");
                if (taskStatus == 4) {
                    final int rotTaskStatus = sch.schedulerInstance.getTaskInputStatus(rotInstance, "ADMIN_STATUS");
                    if (rotTaskStatus == 4) {
                        return 3;
                    }
                }
            }
        }
        // Auditors may toggle purge schedules and report types above 300 up to 400. Administrators
        // and auditors may toggle type 12. Administrators may toggle any type of 100 or above.
        // Everything else, including other system types below 100, is refused at the end of the
        // method.
        if ((purgeList.contains(scheduleTypeId) && request.isUserInRole("Password Auditor")) || (scheduleTypeId > 300 && scheduleTypeId <= 400 && request.isUserInRole("Password Auditor")) || (scheduleTypeId == 12 && (request.isUserInRole("Administrator") || request.isUserInRole("Password Auditor"))) || (request.isUserInRole("Administrator") && scheduleTypeId >= 100)) {
            isToggleSchedule = true;
            // Secondary servers refuse the toggle in the same way as the delete path.
            if(ClientUtil.isSlave||(ClientUtil.isPGSQLSlave&&skipPgSlaveServerList.contains(scheduleTypeId))){    //unauthorized users trying to enable Resource Group Owner Schedules in slave Servers
				final String resAudName = getResAuditSchDisplayName(instanceId);
                PersistenceHandler.resourceAudit(resAudName, I18NUtil.getMsg("java.AddAccountAction.NA"), userName, ipAddress, AuditConstants.accessForbidden, I18N.getMsg("jsp.ViewScheduleDetails.Tryin_to_operate_schedule_inSecondary"));
                return -1;
			}
            // A group schedule additionally requires the session user to manage its group. The
            // refusal reason depends on whether the schedule is currently disabled (enable
            // attempt) or not (disable attempt).
            if (isValidGroupId(groupId)) {
                Long userID = new Long("0");
                userID = PMPUtils.getUserIdFromSession(request);
                final ArrayList managedGroupIds = NestedGroupUtils.getManageGroupIds(userID);
                if (!managedGroupIds.contains(Long.parseLong(groupId))) {
                    isToggleSchedule = false;
                    final String resAudName = getResAuditSchDisplayName(instanceId);
                    String reas = "";
                    final int taskStat = sch.schedulerInstance.getTaskInputStatus(instanceId, "ADMIN_STATUS");
                    if (taskStat == 4) {
                        reas = I18N.getMsg("jsp.ViewScheduleDetails.Unauthorized_user_trying_to_enable");
                    } else {
                        reas = I18N.getMsg("jsp.ViewScheduleDetails.Unauthorized_user_trying_to_disable");
                    }
                    PersistenceHandler.resourceAudit(resAudName, I18NUtil.getMsg("java.AddAccountAction.NA"), userName, ipAddress, AuditConstants.accessForbidden, reas);
                    return -1;
                }
                isToggleSchedule = true;
            }
            resourceNameList.add(resourceName);
            // When enabling a type 102 schedule from "changeEnableDisable", a disabled
            // notification schedule of the same group is queued too, so both are enabled together.
            if (isFrom.equals("changeEnableDisable")) {
                if (scheduleTypeId == 102) {
                    final String notifySchName = "Group_" + groupId + "_Schedule_Notification";
                    final Long notifyInstance = ScheduleUtil.getTaskInstanceId(notifySchName);
                    final int notifyTaskStat = sch.schedulerInstance.getTaskInputStatus(notifyInstance, "ADMIN_STATUS");
                    if (notifyTaskStat == 4) {
                        resourceName = getResAuditSchDisplayName(notifyInstance);
                        instanceIdList.add(notifyInstance);
                        resourceNameList.add(resourceName);
                    }
                }
            }
            // On a default toggle of an enabled type 102 schedule whose notification schedule is
            // also enabled, the notification schedule is queued as well, so both are disabled
            // together.
            if (scheduleTypeId == 102) {
                final String notifySchName = "Group_" + groupId + "_Schedule_Notification";
                final Long notifyInstance = ScheduleUtil.getTaskInstanceId(notifySchName);
                if (notifyInstance != null) {
                    final int notifyTaskStat = sch.schedulerInstance.getTaskInputStatus(notifyInstance, "ADMIN_STATUS");
                    int taskStatus = sch.schedulerInstance.getTaskInputStatus(instanceId, "ADMIN_STATUS");
                    if (notifyTaskStat == 3) {
                        if (taskStatus == 3 && isFrom.equals("scheduleEnableDisable")) {
                            resourceName = getResAuditSchDisplayName(notifyInstance);
                            instanceIdList.add(notifyInstance);
                            resourceNameList.add(resourceName);
                        }
                    }
                }
            }
            // Instance ids and audit names are walked in step. A name is consumed only when a
            // status actually changes. i holds the code of the last processed instance: 1 enabled,
            // 0 disabled, 4 unchanged.
            final Iterator itInstanceId = instanceIdList.iterator();
            final Iterator itResourceName = resourceNameList.iterator();
            int i = -1;
            while (itInstanceId.hasNext()) {
                if (isToggleSchedule) {
                    instanceId = (Long) itInstanceId.next();
                    int taskStatus = sch.schedulerInstance.getTaskInputStatus(instanceId, "ADMIN_STATUS");
                    if (taskStatus == 4) {
                        sch.schedulerInstance.setTaskInputAdminStatus(instanceId, 3);
                        PersistenceHandler.resourceAudit((String) itResourceName.next(), I18NUtil.getMsg("java.AddAccountAction.NA"), userName, ipAddress, AuditConstants.scheduleEnabled);
                        i = 1;
                    } else if (taskStatus == 3 && isFrom.equals("scheduleEnableDisable")) {
						ScheduleUtil.disableTaskByInstanceId(instanceId);
                        PersistenceHandler.resourceAudit((String) itResourceName.next(), I18NUtil.getMsg("java.AddAccountAction.NA"), userName, ipAddress, AuditConstants.scheduleDisabled);
                        i = 0;
                    } else {
                        i = 4;
                    }
                    if (scheduleTypeId == 204) {
                        MessageBoardUtils.resetMessageBoard();
                    }
                }
            }
            return i;
        }
        // Reached only when the role check failed. The audit reason again reflects whether the
        // caller was trying to enable or disable.
        final String resAudName = getResAuditSchDisplayName(instanceId);
        String reas = "";
        final int taskStat = sch.schedulerInstance.getTaskInputStatus(instanceId, "ADMIN_STATUS");
        if (taskStat == 4) {
            reas = I18N.getMsg("jsp.ViewScheduleDetails.Unauthorized_user_trying_to_enable");
        } else {
            reas = I18N.getMsg("jsp.ViewScheduleDetails.Unauthorized_user_trying_to_disable");
        }
        PersistenceHandler.resourceAudit(resAudName, I18NUtil.getMsg("java.AddAccountAction.NA"), userName, ipAddress, AuditConstants.accessForbidden, reas);
        return -1;
    }
    /**
     * Passes the backslash and single quote to ClientUtil.escapeChars. These are the characters
     * that matter inside the single-quoted title argument of the generated javascript URLs.
     */
    public static String escapeSpecialChars(String escapeString){
        String chars = "\\'";
        return ClientUtil.escapeChars(escapeString, chars);
    }
       /**
     * Returns all administrators and, when MSP is enabled, the MSP administrators of the current organization,
     * excluding API administrators, sorted by their names
     * @return map of user id to user name
     */
    public static HashMap<Long, String> getAdminsAndMSPAdminsNotApiAdmins() {
        // Collects the administrators from PersistenceHandler.getTechnicians and, under MSP, the
        // current organization's managed MSP administrators, keyed by id with audit names as
        // values. On failure, the map built so far is returned unsorted.
        String oldSkipFlagValue = null;
        Long userId = null;
        HashMap<Long, String> allAdminsExceptApi = new HashMap<Long, String>();
        ArrayList<String> adminsList;
        ArrayList<Long> mspAdmins;
        try {
            adminsList = PersistenceHandler.getTechnicians(true, true, true);
            Iterator adminsListIterator = adminsList.iterator();
            while (adminsListIterator.hasNext()) {
                userId = Long.parseLong((String) adminsListIterator.next());
                allAdminsExceptApi.put(userId, PMPUtils.getUserAuditName(userId));
            }
            if (MSPUtil.isMSPEnabled) {
                oldSkipFlagValue = PMPThreadLocal.getSkipOrganizationFilter();
                // Organization filtering is switched off while MSP administrators are read. The
                // finally block restores the saved flag on every exit, including after an
                // exception.
                PMPThreadLocal.setSkipOrganizationFilter("true");
                Long orgId = MSPUtil.getOrgIdLongFromThreadLocal();
                mspAdmins = PersistenceHandler.getManagedMSPUsers(orgId.toString(), "Administrator", true, true);
                Iterator mspAdminsIterator = mspAdmins.iterator();
                while (mspAdminsIterator.hasNext()) {
                    userId = (Long) mspAdminsIterator.next();
                    allAdminsExceptApi.put(userId, PMPUtils.getUserAuditName(userId));
                }
                PMPThreadLocal.setSkipOrganizationFilter(oldSkipFlagValue);
            }
            return SortUtil.sortMapByValues(allAdminsExceptApi, false);
        } catch (Exception e) {
            e.printStackTrace();
            return allAdminsExceptApi;
        } finally {
            PMPThreadLocal.setSkipOrganizationFilter(oldSkipFlagValue);
        }
    }
    public static boolean isValidGroupId(String groupId){
        // Rejects only null, the literal "null" and "0". Any other string counts as a group id and
        // is later parsed with Long.parseLong by the delete and toggle checks.
        return (groupId != null && !groupId.equals("null") && !groupId.equals("0"));
    }
}
