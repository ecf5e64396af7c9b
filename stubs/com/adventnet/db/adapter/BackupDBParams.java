// Stand-in for the framework's parameters of one database backup.
package com.adventnet.db.adapter;

import java.io.File;

public class BackupDBParams {
    /**
     * BackupHandler in this stub never reads this flag.
     */
    public boolean incrementalBackupEnabled;
    public long backupStartTime;
    public long backupEndTime;
    public long lastFullBackupStartTime;
    public BackupRestoreConfigurations.BACKUP_TYPE backupType = BackupRestoreConfigurations.BACKUP_TYPE.FULL_BACKUP;
    public BackupRestoreConfigurations.BACKUP_CONTENT_TYPE backupContentType = BackupRestoreConfigurations.BACKUP_CONTENT_TYPE.BINARY;
    public BackupRestoreConfigurations.BACKUP_MODE backupMode = BackupRestoreConfigurations.BACKUP_MODE.ONLINE_BACKUP;
    public File backupFolder;
    /** Seconds to wait for the database to mark the start of an online backup. */
    public int backupLabelWaitDuration;
    public String zipFileName;
    /** The password of the backup zip, or null for the backup password provider's. */
    public String archivePassword;

    public String toString() {
        return "BackupDBParams[" + backupType + ", " + backupContentType + ", " + backupMode + ", " + backupFolder + File.separator + zipFileName + "]";
    }
}
