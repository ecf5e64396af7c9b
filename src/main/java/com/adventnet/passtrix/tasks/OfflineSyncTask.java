/*
 * Runs as a scheduled task-engine job for one offline sync instance. It reads the instance's sync
 * details and the schedule's name, and uses the name prefix to pick Box, Amazon or Dropbox. It
 * deletes the synced file from that store and audits the result. Then, if the user's setting
 * allows, it resets each listed account to a newly generated password. When no file name is
 * stored, a separate after-export setting decides the reset instead. It then removes the schedule
 * and the instance's details row, and in MSP mode it sets thread-local organization settings first
 * and clears them in the finally block.
 */
package com.adventnet.passtrix.tasks;

import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.passtrix.AuditConstants;
import com.adventnet.passtrix.ChangePassword;
import com.adventnet.passtrix.MSPUtil;
import com.adventnet.passtrix.PMPNotificationUtils;
import com.adventnet.passtrix.PMPThreadLocal;
import com.adventnet.passtrix.PMPUtils;
import com.adventnet.passtrix.PersistenceHandler;
import com.adventnet.passtrix.ResourceUtils;
import com.adventnet.passtrix.client.util.ScheduleUtil;
import com.adventnet.passtrix.utils.I18NUtil;
import com.adventnet.passtrix.utils.PMPOfflineUtils;
import com.adventnet.passtrix.utils.PasswordGenerator;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.adventnet.taskengine.Task;
import com.adventnet.taskengine.TaskContext;
import com.adventnet.taskengine.TaskExecutionException;

import java.util.Hashtable;
import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * This class prunes job which will delete a fetched file(in the
 * cloud storage) after certain time and then perform RESET operation
 * based on the boolean flag obtained from the table
 *
 */
public class OfflineSyncTask implements Task {
    private Logger log = Logger.getLogger(OfflineSyncTask.class.getName());

    public void executeTask(TaskContext taskContext) throws TaskExecutionException {
        try {
            log.info("Going to execute offline sync task...");
            // The task context ID is the offline sync instance ID; it keys the sync details and,
            // in MSP mode, the organization lookup, and a null ID skips all work while the finally
            // block still runs.
            Long instanceId = taskContext.getID();
            Long scheduleId = taskContext.getScheduleID();
            if(instanceId != null){
               // In MSP mode the following queries are scoped to the instance's organization as a
               // client call made by neither an MSP user nor an MSP admin; the same flag guards
               // the clearing in finally, so settings are never left on the pooled thread.
               if(MSPUtil.isMSPEnabled==true){
                   Long orgId = MSPUtil.getOrgIdForGivenId(instanceId);
                   PMPThreadLocal.setIsClientCall("true");
                   PMPThreadLocal.setSkipOrganizationFilter("false");
                   PMPThreadLocal.setOrganization(orgId.toString());
                   PMPThreadLocal.setIsMSPUser("false");
                   PMPThreadLocal.setIsMSPAdmin("false");
                }
                // The table holds ACC_IDS as a comma-separated string, FILENAME and USER_ID; when
                // it is null nothing else runs, so the schedule and any details are left in place.
                Hashtable hash = PMPOfflineUtils.getOfflineSyncDetails(instanceId);
                taskContext.getScheduledTaskRow();
                // Fetches the Schedule row for this schedule ID, whose SCHEDULE_NAME prefix
                // selects the storage provider below.
                DataObject obj = PersistenceHandler.getObjects("Schedule", new Criteria(new Column("Schedule","SCHEDULE_ID"),scheduleId,0));
                Row scRow = obj.getFirstRow("Schedule");
                String scheduleName = (String)scRow.get("SCHEDULE_NAME");
                if(hash != null){
                    String accIds = (String)hash.get("ACC_IDS");
                    String fileName = (String)hash.get("FILENAME");
                    long userId = (Long)hash.get("USER_ID");
                    // A non-empty file name means an exported file sits in cloud storage and must
                    // be deleted before any reset; a null or empty name goes to the after-export
                    // branch.
                    if(fileName!=null && !fileName.equals("")){
                        // Names with neither the Box nor the Amazon prefix fall through to the
                        // Dropbox branch.
                        if(scheduleName.startsWith("OFFLINE_BOX_SYNC_")){
                            // If the reachability check fails, nothing is deleted and nothing is
                            // audited, yet the reset and the cleanup below still run.
                            boolean isBoxAccessible = PMPOfflineUtils.isInternetAccessible("https://app.box.com");
                            if(isBoxAccessible==true){
                                boolean isSuccess = PMPOfflineUtils.deleteFileFromBoxFolder(userId,fileName);
                                if(isSuccess){
                                    // Both audit calls pass the same placeholder names, the System
                                    // user and localhost; only the action constant records success
                                    // or failure.
                                    PersistenceHandler.resourceAudit(I18NUtil.getMsg("java.CustomImportResourcesAction.Not_Applicable"), I18NUtil.getMsg("java.CustomImportResourcesAction.Not_Applicable"), "System", "localhost", AuditConstants.offlineFileDeleted);
                                }else{
                                    PersistenceHandler.resourceAudit(I18NUtil.getMsg("java.CustomImportResourcesAction.Not_Applicable"), I18NUtil.getMsg("java.CustomImportResourcesAction.Not_Applicable"), "System", "localhost", AuditConstants.offlineFileDeleteFailed);
                                }
                            }
                        }
                        else if(scheduleName.startsWith("OFFLINE_AMAZON_SYNC_")){
                            boolean isBoxAccessible = PMPOfflineUtils.isInternetAccessible("https://app.box.com");
                            if(isBoxAccessible==true){
                                boolean isSuccess = PMPOfflineUtils.deleteFileFromAmazon(userId,fileName);
                                if(isSuccess){
                                    PersistenceHandler.resourceAudit(I18NUtil.getMsg("java.CustomImportResourcesAction.Not_Applicable"), I18NUtil.getMsg("java.CustomImportResourcesAction.Not_Applicable"), "System", "localhost", AuditConstants.offlineFileDeleted);
                                }else{
                                    PersistenceHandler.resourceAudit(I18NUtil.getMsg("java.CustomImportResourcesAction.Not_Applicable"), I18NUtil.getMsg("java.CustomImportResourcesAction.Not_Applicable"), "System", "localhost", AuditConstants.offlineFileDeleteFailed);
                                }
                            }

                        }
                        else{
                            boolean isInternetAccessible = PMPOfflineUtils.isInternetAccessible("https://www.dropbox.com");
                            if(isInternetAccessible==true){
                                boolean isSuccess = PMPOfflineUtils.deleteFileFromDropbox(userId,fileName);
                                if(isSuccess){
                                    PersistenceHandler.resourceAudit(I18NUtil.getMsg("java.CustomImportResourcesAction.Not_Applicable"), I18NUtil.getMsg("java.CustomImportResourcesAction.Not_Applicable"), "System", "localhost", AuditConstants.offlineFileDeleted);
                                }else{
                                    PersistenceHandler.resourceAudit(I18NUtil.getMsg("java.CustomImportResourcesAction.Not_Applicable"), I18NUtil.getMsg("java.CustomImportResourcesAction.Not_Applicable"), "System", "localhost", AuditConstants.offlineFileDeleteFailed);
                                }
                            }
                        }
                        // The reset decision is read per user after the delete attempt, whatever
                        // its outcome.
                        boolean isResetEnabled = PMPOfflineUtils.isResetEnabledAfterFileDelete(userId);
                        if(isResetEnabled==true){
                            // For example "12,15" splits into two IDs, while an empty string
                            // splits into one empty entry, which the equals check excludes.
                            String[] accountIds = accIds.split(",");
                            if(!accIds.equals("") && accountIds != null){
                                for(int i=0;i<accountIds.length;i++){
                                    // A non-numeric entry throws NumberFormatException into the
                                    // outer catch, which stops the remaining accounts and skips
                                    // the schedule and row deletion.
                                    Long accountID = new Long(accountIds[i]);
                                    String accName = PMPUtils.getAccountName(accountID);
                                    Long resourceId = PMPNotificationUtils.getResourceId(accountID);
                                    String resType = PersistenceHandler.getOSType(resourceId);
                                    String resourceName = PersistenceHandler.getResourceName(resourceId);
                                    Long accPolicyId = ResourceUtils.getAccountPolicyId(accountID);
                                    // Each new password follows the account's own policy, and the
                                    // change runs as the System user.
                                    String password = PasswordGenerator.generatePassword(accPolicyId);
                                    ChangePassword.ChangeRemotePasswordFromSchTask(accName, resourceName, resourceId, new Long(accountIds[i]), password, resType, true, 9,null, null, "System");
                                }
                            }
                        }
                    }
                    else{
                        // With no file to delete, only the export-time setting decides whether the
                        // accounts are reset; the loop matches the one above.
                        boolean isResetEnabled = PMPOfflineUtils.isResetEnabledAfterExport(userId);
                        if(isResetEnabled){
                            String[] accountIds = accIds.split(",");
                            if(!accIds.equals("") && accountIds != null){
                                for(int i=0;i<accountIds.length;i++){
                                    Long accountID = new Long(accountIds[i]);
                                    String accName = PMPUtils.getAccountName(accountID);
                                    Long resourceId = PMPNotificationUtils.getResourceId(accountID);
                                    String resType = PersistenceHandler.getOSType(resourceId);
                                    String resourceName = PersistenceHandler.getResourceName(resourceId);
                                    Long accPolicyId = ResourceUtils.getAccountPolicyId(accountID);
                                    String password = PasswordGenerator.generatePassword(accPolicyId);
                                    ChangePassword.ChangeRemotePasswordFromSchTask(accName, resourceName, resourceId, new Long(accountIds[i]), password, resType, true, 9,null, null, "System");
                                }
                            }
                        }
                    }
                    // Cleanup runs after either branch, but only when sync details existed and no
                    // earlier step threw.
                    ScheduleUtil.deletePrevSchedule(ScheduleUtil.getScheduleName(scheduleId));
                    Criteria cr = new Criteria(new Column("Ptrx_OfflineSyncDetails", "INSTANCE_ID"), instanceId, 0);
                    PersistenceHandler.delete(cr);
                }
            }
        }
        catch(Exception ex){
            // Exceptions are only printed, so a failure midway leaves the schedule and the details
            // row for a later run.
            ex.printStackTrace();
        }
        finally{
            if(MSPUtil.isMSPEnabled){
                PMPThreadLocal.clearClientThreadSettings();
             }
        }
    }

    /**
     * Only logs; it does not interrupt an executeTask call already in progress.
     */
    public void stopTask() throws TaskExecutionException {
        log.log(Level.INFO, "Offline Sync task has been stopped");
    }
}
