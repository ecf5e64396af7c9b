// Stand-in for the framework's result of a restore.
package com.adventnet.db.adapter;

import java.io.File;

public class RestoreResult {
    private final File zip;
    private BackupRestoreConfigurations.BACKUP_CONTENT_TYPE backupContentType;
    private BackupRestoreConfigurations.RESTORE_STATUS restoreStatus;
    private long startTime, endTime, duration;
    private File dataDirectory;

    public RestoreResult(String zipFileName) { this.zip = new File(zipFileName); }

    public String getBackupFolder() { return zip.getAbsoluteFile().getParent(); }
    public String getBackupFile() { return zip.getName(); }
    public void setBackupContentType(BackupRestoreConfigurations.BACKUP_CONTENT_TYPE t) { backupContentType = t; }
    public void setRestoreStatus(BackupRestoreConfigurations.RESTORE_STATUS s) { restoreStatus = s; }
    public void setStartTime(long t) { startTime = t; }
    public void setEndTime(long t) { endTime = t; }
    public void calculateDuration() { duration = endTime - startTime; }
    public void setDataDirectory(File dir) { dataDirectory = dir; }

    public String toString() { return "RestoreResult[" + zip + ", " + backupContentType + ", " + restoreStatus + ", " + duration + " ms, " + dataDirectory + "]"; }
}
