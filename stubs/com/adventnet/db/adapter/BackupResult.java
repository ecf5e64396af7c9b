// Stand-in for the framework's result of a backup: the zip made, its times and the files to clean up after.
package com.adventnet.db.adapter;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class BackupResult {
    private final String backupFile;
    private final String backupFolder;
    private BackupRestoreConfigurations.BACKUP_MODE backupMode;
    private BackupRestoreConfigurations.BACKUP_TYPE backupType;
    private BackupRestoreConfigurations.BACKUP_CONTENT_TYPE backupContentType;
    private BackupRestoreConfigurations.BACKUP_STATUS backupStatus;
    private long startTime, endTime, duration;
    private final List<File> filesToBeCleaned = new ArrayList<>();

    public BackupResult(String backupFile, String backupFolder) {
        this.backupFile = backupFile;
        this.backupFolder = backupFolder;
    }

    public String getBackupFile() { return backupFile; }
    public String getBackupFolder() { return backupFolder; }
    public void setBackupMode(BackupRestoreConfigurations.BACKUP_MODE m) { backupMode = m; }
    public void setBackupType(BackupRestoreConfigurations.BACKUP_TYPE t) { backupType = t; }
    public void setBackupContentType(BackupRestoreConfigurations.BACKUP_CONTENT_TYPE t) { backupContentType = t; }
    public void setBackupStatus(BackupRestoreConfigurations.BACKUP_STATUS s) { backupStatus = s; }
    public void setStartTime(long t) { startTime = t; }
    public void setEndTime(long t) { endTime = t; }
    public void calculateDuration() { duration = endTime - startTime; }

    /** Work files of the backup (the dump put into the zip), removed by BackupHandler.doCleanup. */
    public List<File> getFilesToBeCleaned() { return filesToBeCleaned; }

    public String toString() {
        return "BackupResult[" + backupFolder + File.separator + backupFile + ", " + backupType + ", " + backupContentType + ", " + backupMode
            + ", " + backupStatus + ", " + duration + " ms]";
    }
}
