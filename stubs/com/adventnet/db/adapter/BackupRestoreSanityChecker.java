// Stand-in for the framework's backup/restore hook: called after a backup zip is made and before a restore reads one.
package com.adventnet.db.adapter;

public interface BackupRestoreSanityChecker {
    boolean checkBackup(BackupResult backupResult);
    boolean checkRestore(RestoreResult restoreResult);
}
