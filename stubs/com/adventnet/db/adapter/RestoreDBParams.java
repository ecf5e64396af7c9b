// Stand-in for the framework's parameters of one database restore.
package com.adventnet.db.adapter;

public class RestoreDBParams {
    private final String sourceFile;
    private String archivePassword;
    private BackupRestoreConfigurations.BACKUP_CONTENT_TYPE contentType = BackupRestoreConfigurations.BACKUP_CONTENT_TYPE.BINARY;
    private BackupRestoreConfigurations.BACKUP_MODE backupMode;
    private BackupRestoreConfigurations.DB_START_MODE startDBMode;
    private BackupRestoreConfigurations.INIT_PERSISTENCE initPersistence;
    private boolean dbStop;

    public RestoreDBParams(String sourceFile) { this.sourceFile = sourceFile; }

    /** The backup zip to restore. */
    public String getSourceFile() { return sourceFile; }

    public String getArchivePassword() { return archivePassword; }
    public void setArchivePassword(String archivePassword) { this.archivePassword = archivePassword; }

    public BackupRestoreConfigurations.BACKUP_CONTENT_TYPE getRestoreBackupContentType() { return contentType; }
    public void setRestoreBackupContentType(BackupRestoreConfigurations.BACKUP_CONTENT_TYPE t) { contentType = t; }

    public void setRestoreBackupMode(BackupRestoreConfigurations.BACKUP_MODE mode) { backupMode = mode; }
    public void setStartDBMode(BackupRestoreConfigurations.DB_START_MODE mode) { startDBMode = mode; }
    public void setInitializePersistenceType(BackupRestoreConfigurations.INIT_PERSISTENCE type) { initPersistence = type; }

    /** Whether the database server must be stopped for the restore. */
    public void requiresDBStop(boolean stop) { dbStop = stop; }

    public String toString() {
        return "RestoreDBParams[" + sourceFile + ", " + contentType + ", mode=" + backupMode + ", start=" + startDBMode + ", init=" + initPersistence + ", stop=" + dbStop + "]";
    }
}
