// Stand-in for the framework's database restore: the SQL of a backup zip run by psql on the program's PostgreSQL database.
package com.adventnet.db.adapter;

import com.adventnet.mfw.message.Messenger;
import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.nio.file.Files;
import java.util.List;
import java.util.Properties;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

/** The steps are published on BackupHandler.TOPIC as RestoreStatus objects. */
public class RestoreHandler {
    protected Properties properties = new Properties();

    public void initialize(Properties props) {
        if (props != null) properties.putAll(props);
    }

    /** The database's version handler: one PostgreSQL version only, nothing to choose. */
    protected void initVersionHandler(String versionHandlerClass) { }

    public RestoreResult restoreBackup(String backupZipName) throws BackupRestoreException {
        RestoreDBParams params = preRestoreDB(backupZipName);
        BackupRestoreSanityChecker checker = BackupHandler.sanityChecker();
        if (checker != null) checker.checkRestore(new RestoreResult(backupZipName));
        RestoreResult result = restoreDBBackup(params);
        postRestoreDB(params);
        return result;
    }

    protected RestoreDBParams preRestoreDB(String backupZipName) throws BackupRestoreException {
        if (!new File(backupZipName).isFile()) throw new BackupRestoreException("no backup " + backupZipName);
        return new RestoreDBParams(backupZipName);
    }

    protected RestoreResult restoreDBBackup(RestoreDBParams params) throws BackupRestoreException {
        RestoreResult result = new RestoreResult(params.getSourceFile());
        RestoreStatus status = getRestoreStatus(params);
        status.setRestoreStartTime(System.currentTimeMillis());
        result.setStartTime(status.getRestoreStartTime());
        result.setBackupContentType(params.getRestoreBackupContentType());
        File dir = null;
        try {
            step(status, result, BackupRestoreConfigurations.RESTORE_STATUS.RESTORE_PROCESS_STARTED);
            step(status, result, BackupRestoreConfigurations.RESTORE_STATUS.GOING_TO_UNZIP_BACKUPZIP);
            dir = Files.createTempDirectory("restore").toFile();
            File sql = null;
            try (ZipInputStream zip = new ZipInputStream(Files.newInputStream(new File(params.getSourceFile()).toPath()))) {
                for (ZipEntry e; (e = zip.getNextEntry()) != null;) {
                    if (e.isDirectory() || !e.getName().endsWith(".sql") || e.getName().contains("..")) continue;
                    sql = new File(dir, new File(e.getName()).getName());
                    try (OutputStream out = new FileOutputStream(sql)) {
                        zip.transferTo(out);
                    }
                }
            }
            if (sql == null) throw new BackupRestoreException("no database dump in " + params.getSourceFile());
            step(status, result, BackupRestoreConfigurations.RESTORE_STATUS.UNZIP_BACKUPZIP_COMPLETED);
            List<String> cmd = BackupHandler.command("psql");
            cmd.add("-q");
            cmd.add("-v");
            cmd.add("ON_ERROR_STOP=1");
            cmd.add("-f");
            cmd.add(sql.getPath());
            cmd.add(BackupHandler.database());
            BackupHandler.run(cmd);
            status.setRestoreEndTime(System.currentTimeMillis());
            result.setEndTime(status.getRestoreEndTime());
            result.calculateDuration();
            step(status, result, BackupRestoreConfigurations.RESTORE_STATUS.RESTORE_SUCCESSFULLY_COMPLETED);
            return result;
        } catch (Exception e) {
            step(status, result, BackupRestoreConfigurations.RESTORE_STATUS.RESTORE_PROCESS_FAILED);
            throw e instanceof BackupRestoreException ? (BackupRestoreException) e : new BackupRestoreException(e.getMessage(), e);
        } finally {
            if (dir != null) {
                File[] files = dir.listFiles();
                if (files != null) for (File f : files) f.delete();
                dir.delete();
            }
        }
    }

    private void step(RestoreStatus status, RestoreResult result, BackupRestoreConfigurations.RESTORE_STATUS s) {
        status.setStatus(s);
        result.setRestoreStatus(s);
        sendRestoreNotification(status);
    }

    protected void postRestoreDB(RestoreDBParams params) { }

    protected RestoreStatus getRestoreStatus(RestoreDBParams params) {
        return new RestoreStatus(params.getSourceFile());
    }

    protected void sendRestoreNotification(RestoreStatus status) {
        Messenger.publish(BackupHandler.TOPIC, status);
    }
}
