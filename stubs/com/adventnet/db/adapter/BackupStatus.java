// Stand-in for the framework's progress notice of a backup (published on the backup/restore topic).
package com.adventnet.db.adapter;

public class BackupStatus {
    private final String zipFileName;
    private final long backupStartTime;
    private long backupEndTime;
    private BackupRestoreConfigurations.BACKUP_STATUS status;

    public BackupStatus(String zipFileName, long backupStartTime) {
        this.zipFileName = zipFileName;
        this.backupStartTime = backupStartTime;
    }

    public String getZipFileName() { return zipFileName; }
    public long getBackupStartTime() { return backupStartTime; }
    public long getBackupEndTime() { return backupEndTime; }
    public void setBackupEndTime(long backupEndTime) { this.backupEndTime = backupEndTime; }
    public BackupRestoreConfigurations.BACKUP_STATUS getStatus() { return status; }
    public void setStatus(BackupRestoreConfigurations.BACKUP_STATUS status) { this.status = status; }

    public String toString() { return "BackupStatus[" + zipFileName + ", " + status + "]"; }
}
