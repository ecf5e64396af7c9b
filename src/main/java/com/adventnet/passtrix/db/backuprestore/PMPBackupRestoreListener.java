/*
 * Reacts to backup and restore status objects delivered through the message listener interface. A
 * backup that completed or failed gets a task audit entry with a localized result message, built
 * in addTaskAuditForBackup. After a successful restore, database_params.conf and pmped.conf are
 * extracted from the backup zip into the database params folder. This extraction is skipped when
 * the DBName setting is mssql or absent. Exceptions are only logged, so a failed audit or
 * extraction never reaches the sender.
 */
package com.adventnet.passtrix.db.backuprestore;

import com.adventnet.db.adapter.BackupRestoreConfigurations;
import com.adventnet.db.adapter.BackupStatus;
import com.adventnet.db.adapter.RestoreStatus;
import com.adventnet.mfw.message.MessageListener;
import com.adventnet.passtrix.AuditConstants;
import com.adventnet.passtrix.AuditUtils;
import com.adventnet.passtrix.I18NUserUtil;
import com.adventnet.passtrix.PMPNotificationUtils;
import com.adventnet.passtrix.PMPUtils;
import com.adventnet.passtrix.server.util.ServerUtil;
import com.adventnet.persistence.PersistenceInitializer;
import com.zoho.framework.utils.archive.ZipUtils;

import java.io.File;
import java.sql.Timestamp;
import java.util.logging.Level;
import java.util.logging.Logger;

/**
 *
 * Listens to the status objects published from the backup and restore routines.
 *
 * On backup completion or failure a task audit is added.
 * On a successful restore (for databases other than mssql) the db params file
 * and the ed configuration file are extracted from the backup zip.
 *
 */
public class PMPBackupRestoreListener implements MessageListener {

    private static Logger log = Logger.getLogger(PMPBackupRestoreListener.class.getName());

    /**
     * Checks the object's runtime type to choose backup or restore handling; any other object type
     * passes through both checks and is ignored.
     */
    public void onMessage(Object backupRestoreObj) {
        try{
            if (backupRestoreObj instanceof BackupStatus) {
                log.info(" PMPBackupRestoreListener - DB Backup status "+ backupRestoreObj);
                BackupStatus backupStatus = (BackupStatus) backupRestoreObj;

                // Statuses are compared by their string forms, so any backup status other than
                // success or failure produces no audit.
                String status = backupStatus.getStatus().toString();
                if (status.equals(BackupRestoreConfigurations.BACKUP_STATUS.BACKUP_SUCCESSFULLY_COMPLETED.toString())) {
                    log.info(" PMPBackupRestoreListener - BACKUP SUCCESSFULLY COMPLETED");
                    addTaskAuditForBackup(backupStatus,I18NUserUtil.getMsg("java.LDAPUserSyncTask.Success"));
                }
                else if (status.equals(BackupRestoreConfigurations.BACKUP_STATUS.BACKUP_PROCESS_FAILED.toString())) {
                    log.info(" PMPBackupRestoreListener - BACKUP PROCESS FAILED");
                    addTaskAuditForBackup(backupStatus,I18NUserUtil.getMsg("java.EventLoggingUtils.Failure"));
                }
            }
            // This is a separate if rather than an else-if, but an object matches at most one of
            // the two status types.
            if(backupRestoreObj instanceof RestoreStatus){
                log.info(" PMPBackupRestoreListener - Restore status "+ backupRestoreObj);
                RestoreStatus restoreStatus = (RestoreStatus) backupRestoreObj;

                String status = restoreStatus.getStatus().toString();
                if (status.equals(BackupRestoreConfigurations.RESTORE_STATUS.RESTORE_SUCCESSFULLY_COMPLETED.toString())) {
                    //restore params and ed conf from the backup zip
                    String dbName = PersistenceInitializer.getConfigurationValue("DBName");
                    // A null DBName also skips extraction, which keeps equalsIgnoreCase from being
                    // called on null.
                    if( dbName != null && !dbName.equalsIgnoreCase("mssql") ){
                        // The zip name is resolved to an absolute path, so a relative name is
                        // taken from the process working directory.
                        String zipFileName = new File(restoreStatus.getZipFileName()).getAbsolutePath();
                        String fileNameWithPath = "database_params.conf";
                        // Both entries are extracted into this one folder; the false argument is
                        // passed to ServerUtil unchanged.
                        String destFolderAbsPath = ServerUtil.getDatabaseParamsFilePath(false);
                        ZipUtils.extractFile(zipFileName, fileNameWithPath, destFolderAbsPath);
                        log.info(" DB Params file extracted from zip file. ");

                        String edFileNameWithPath = "pmped.conf";
                        ZipUtils.extractFile(zipFileName, edFileNameWithPath, destFolderAbsPath);
                        log.info(" ED conf file extracted from zip file. ");

                    }
                }
            }
        }
        catch(Exception e){
            // Logged at FINEST, so under default logging levels a failure leaves no visible trace.
            log.log(Level.FINEST,e.getMessage(),e);
        }
    }
    
	private void addTaskAuditForBackup(BackupStatus backupStatus, String msg)
	{
		try
		{
			String fileName=backupStatus.getZipFileName();
			// The task name depends only on the zip file name: a name starting with InstantBackup
			// gets the instant-backup label, and every other name gets the scheduled-backup label.
			String taskName=fileName.startsWith("InstantBackup")?I18NUserUtil.getMsg("jsp.xmlhttp.AjaxResponse.Instant_Database_Backup"):I18NUserUtil.getMsg("java.AuditUtils.Scheduled_Backup");
			Timestamp startTime=new Timestamp(backupStatus.getBackupStartTime());
        	Timestamp endTime=new Timestamp(backupStatus.getBackupEndTime());
        	Long createdUserId=AuditUtils.getScheduleCreatedUserIdByKey("FWBackupSchedule");
        	// A null or zero creator id falls back to "System".
        	String createdByUserName=createdUserId != null && createdUserId != 0?PMPUtils.getUserAuditName(createdUserId):"System";
        	createdByUserName=I18NUserUtil.getMsg("jsp.xmlhttp.AjaxResponse.Instant_Database_Backup").equals(taskName)?"System":createdByUserName;
			PMPNotificationUtils.TaskAudit("FWBackupSchedule", startTime, endTime, createdByUserName, msg, AuditConstants.backupSchedule, taskName);

		}catch(Exception e)
		{
			log.log(Level.FINEST,e.getMessage(),e);
		}

	}
    
}
