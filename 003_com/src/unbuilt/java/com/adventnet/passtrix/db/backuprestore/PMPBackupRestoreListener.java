/*
 * Records backup and restore status messages. A completed or failed backup becomes a task audit
 * entry. A completed restore on any database other than mssql copies database_params.conf and
 * pmped.conf out of the restored zip into server.home/conf. Every exception is logged at FINEST
 * and swallowed, so onMessage never throws back to its caller.
 */
package com.adventnet.passtrix.db.backuprestore;

import com.adventnet.db.adapter.BackupRestoreConfigurations;
import com.adventnet.db.adapter.BackupStatus;
import com.adventnet.db.adapter.RestoreStatus;
import com.adventnet.i18n.I18N;
import com.adventnet.mfw.message.MessageListener;
import com.adventnet.passtrix.AuditConstants;
import com.adventnet.passtrix.AuditUtils;
import com.adventnet.passtrix.PMPNotificationUtils;
import com.adventnet.passtrix.PMPUtils;
import com.adventnet.persistence.PersistenceInitializer;
import com.zoho.framework.utils.archive.ZipUtils;
import com.zoho.net.handshake.HandShakeUtil;

import java.io.File;
import java.sql.Timestamp;
import java.util.logging.Level;
import java.util.logging.Logger;

public class PMPBackupRestoreListener implements MessageListener{
	
	private static Logger log = Logger.getLogger(PMPBackupRestoreListener.class.getName());
	
	@Override
	public void onMessage(Object backupRestoreObj) {
		try{
			// Any other backup status, such as started or in progress, matches neither branch and
			// is ignored.
			if(backupRestoreObj instanceof BackupStatus){
				log.info(" PMPBackupRestoreListener - DB Backup status "+backupRestoreObj);
				BackupStatus backupStatus = (BackupStatus) backupRestoreObj;
				// The status is compared by its string form, so it must render exactly as the
				// constant does.
				String status = backupStatus.getStatus().toString(); 
				if(status.equals(BackupRestoreConfigurations.BACKUP_STATUS.BACKUP_SUCCESSFULLY_COMPLETED.toString())){
					log.info(" PMPBackupRestoreListener - BACKUP SUCCESSFULLY COMPLETED");
					addTaskAuditForBackup(backupStatus,I18N.getMsg("java.LDAPUserSyncTask.Success"));
				}else if(status.equals(BackupRestoreConfigurations.BACKUP_STATUS.BACKUP_PROCESS_FAILED.toString())){
					log.info(" PMPBackupRestoreListener - BACKUP PROCESS FAILED");
					addTaskAuditForBackup(backupStatus,I18N.getMsg("java.EventLoggingUtils.Failure"));
				}
			}
			
			if(backupRestoreObj instanceof RestoreStatus){
				log.info(" PMPBackupRestoreListener - Restore status "+backupRestoreObj);
				RestoreStatus restoreStatus = (RestoreStatus)backupRestoreObj;
				String status = restoreStatus.getStatus().toString();
				if(status.equals(BackupRestoreConfigurations.RESTORE_STATUS.RESTORE_SUCCESSFULLY_COMPLETED.toString())){
					String dbName = PersistenceInitializer.getConfigurationValue("DBName");
					// A null DBName also skips extraction. For mssql,
					// PMPBackupRestoreSanityChecker.checkBackup never puts these files into the
					// zip.
					if(dbName!=null && !dbName.equalsIgnoreCase("mssql")){
						File f = new File(restoreStatus.getZipFileName());
						String zipFileName = f.getAbsolutePath();
						String fileNameWithPath = "database_params.conf";
						// The path is resolved canonically so extraction targets the real conf
						// folder, even when server.home contains relative parts.
						String destFolderAbsPath = new File(System.getProperty("server.home")+File.separator+"conf").getCanonicalPath();
						ZipUtils.extractFile(zipFileName, fileNameWithPath, destFolderAbsPath);
						log.info(" DB Params file extracted from zip file. ");
						String edFileNameWithPath = "pmped.conf";						
						ZipUtils.extractFile(zipFileName, edFileNameWithPath, destFolderAbsPath);
						log.info(" ED conf file extracted from zip file. ");
					}
				}
			}
		}catch(Exception e){
			// At the default INFO level of java.util.logging, FINEST records are not written.
			log.log(Level.FINEST,e.getMessage(), e);
		}
	}
	
	/**
	 * Writes one task audit row for the FWBackupSchedule task, with start and end times converted
	 * from the status's millisecond values. The creator's audit name is used when the schedule's
	 * creator id is non-null and non-zero; otherwise the row is attributed to "System".
	 */
	private void addTaskAuditForBackup(BackupStatus backupStatus,String msg){
		try {
			// Nothing is written unless HandShakeUtil reports that the server is listening.
			if(HandShakeUtil.isServerListening()){
				String fileName = backupStatus.getZipFileName();
				String taskName = null; 
				// For example, "InstantBackup_1.zip" is labelled an instant backup and any other
				// name a scheduled one. A null name throws here and is caught below, so no audit
				// row is written.
				if(fileName.startsWith("InstantBackup")){
					taskName =  I18N.getMsg("jsp.xmlhttp.AjaxResponse.Instant_Database_Backup");
				} else{
					taskName =  I18N.getMsg("java.AuditUtils.Scheduled_Backup");
				}
				Timestamp startTime = new Timestamp(backupStatus.getBackupStartTime());
				Timestamp endTime = new Timestamp(backupStatus.getBackupEndTime());
				Long createdUserId =  AuditUtils.getScheduleCreatedUserIdByKey("FWBackupSchedule");
				String createdByUserName = (createdUserId!=null && createdUserId!=0l)?PMPUtils.getUserAuditName(createdUserId):"System";
				PMPNotificationUtils.TaskAudit("FWBackupSchedule",startTime,endTime,createdByUserName,msg,AuditConstants.backupSchedule,taskName);
			}
		} catch (Exception e) {
			log.log(Level.FINEST,e.getMessage(), e);
		}	
	}
}
