// Stand-in for the framework's progress notice of a restore (published on the backup/restore topic).
package com.adventnet.db.adapter;

public class RestoreStatus {
    private final String zipFileName;
    private long restoreStartTime;
    private long restoreEndTime;
    private BackupRestoreConfigurations.RESTORE_STATUS status;

    public RestoreStatus(String zipFileName) { this.zipFileName = zipFileName; }

    public String getZipFileName() { return zipFileName; }
    public long getRestoreStartTime() { return restoreStartTime; }
    public void setRestoreStartTime(long t) { restoreStartTime = t; }
    public long getRestoreEndTime() { return restoreEndTime; }
    public void setRestoreEndTime(long t) { restoreEndTime = t; }
    public BackupRestoreConfigurations.RESTORE_STATUS getStatus() { return status; }
    public void setStatus(BackupRestoreConfigurations.RESTORE_STATUS status) { this.status = status; }

    public String toString() { return "RestoreStatus[" + zipFileName + ", " + status + "]"; }
}
