// Stand-in for the framework's backup and restore settings: the kinds, modes and steps of a backup or restore.
package com.adventnet.db.adapter;

public class BackupRestoreConfigurations {
    public enum BACKUP_TYPE {
        FULL_BACKUP(1), INCREMENTAL_BACKUP(2), TABLE_BACKUP(3);
        private final int value;
        BACKUP_TYPE(int value) { this.value = value; }
        public int getValue() { return value; }
    }

    /** BINARY: the database's own dump format; DUMP: SQL statements. Both are made with pg_dump here. */
    public enum BACKUP_CONTENT_TYPE { BINARY, DUMP }

    public enum BACKUP_MODE { ONLINE_BACKUP, OFFLINE_BACKUP }

    public enum BACKUP_STATUS {
        BACKUP_PROCESS_STARTED(1), BACKUP_PROCESS_IN_PROGRESS(2), BACKUPZIP_CREATION_COMPLETED(3), BACKUP_SUCCESSFULLY_COMPLETED(4), BACKUP_PROCESS_FAILED(5);
        private final int value;
        BACKUP_STATUS(int value) { this.value = value; }
        public int getValue() { return value; }
    }

    public enum RESTORE_STATUS {
        RESTORE_PROCESS_STARTED(1), GOING_TO_UNZIP_BACKUPZIP(2), UNZIP_BACKUPZIP_COMPLETED(3), RESTORE_SUCCESSFULLY_COMPLETED(4), RESTORE_PROCESS_FAILED(5);
        private final int value;
        RESTORE_STATUS(int value) { this.value = value; }
        public int getValue() { return value; }
    }

    /** When the database server is started around a restore. */
    public enum DB_START_MODE { PRE_START_DB, POST_START_DB }

    /** When the persistence layer is started around a restore. */
    public enum INIT_PERSISTENCE { BEFORE_RESTORE, AFTER_RESTORE }
}
