// Stand-in for the framework's database backup: a plain pg_dump of the program's PostgreSQL database, put in a zip.
package com.adventnet.db.adapter;

import com.adventnet.db.api.RelationalAPI;
import com.adventnet.mfw.message.Messenger;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.logging.Logger;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

/**
 * A backup is the SQL of pg_dump (--clean, so that psql restores it over the existing tables),
 * zipped as <zipFileName> in the backup folder. The steps are published on TOPIC as
 * BackupStatus objects. The sanity checker, if any, is the class named by the system property
 * db.backup.sanitychecker. Tools: pg_dump and psql on the PATH (or in db.bin.dir).
 */
public class BackupHandler {
    private static final Logger LOG = Logger.getLogger(BackupHandler.class.getName());
    public static final String TOPIC = "BackupRestoreTopic";
    protected Properties properties = new Properties();

    public void initialize(Properties props) {
        if (props != null) properties.putAll(props);
    }

    /** The database's version handler: one PostgreSQL version only, nothing to choose. */
    protected void initVersionHandler(String versionHandlerClass) { }

    /** backup.content.type, when given, is binary or dump. */
    public boolean isValid(Properties backupProps) throws BackupRestoreException {
        String type = backupProps == null ? null : backupProps.getProperty("backup.content.type");
        if (type != null && !type.equalsIgnoreCase("binary") && !type.equalsIgnoreCase("dump")) {
            throw new BackupRestoreException("unknown backup.content.type " + type);
        }
        // Apart from an unknown backup.content.type, this stub checks no property, so any other
        // input passes.
        return true;
    }

    public BackupResult doBackup(BackupDBParams params) throws BackupRestoreException {
        if (params.backupStartTime == 0) params.backupStartTime = System.currentTimeMillis();
        // incrementalBackupEnabled and INCREMENTAL_BACKUP are never checked in this stub, so an
        // incremental request runs doFullBackup like any other type but TABLE_BACKUP.
        BackupResult result = params.backupType == BackupRestoreConfigurations.BACKUP_TYPE.TABLE_BACKUP ? doTableBackup(params) : doFullBackup(params);
        BackupRestoreSanityChecker checker = sanityChecker();
        if (checker != null) checker.checkBackup(result);
        return result;
    }

    protected BackupResult doFullBackup(BackupDBParams params) throws BackupRestoreException {
        BackupStatus status = getBackupStatus(params);
        BackupResult result = new BackupResult(params.zipFileName, params.backupFolder.getPath());
        result.setBackupMode(params.backupMode);
        result.setBackupType(params.backupType);
        result.setBackupContentType(params.backupContentType);
        result.setStartTime(params.backupStartTime);
        try {
            sendBackupStatusNotification(status, BackupRestoreConfigurations.BACKUP_STATUS.BACKUP_PROCESS_STARTED);
            params.backupFolder.mkdirs();
            String base = params.zipFileName.replaceFirst("\\.[^.]*$", "");
            File dump = new File(params.backupFolder, base + ".sql");
            List<String> cmd = command("pg_dump");
            cmd.add("--no-owner");
            cmd.add("--clean");
            cmd.add("--if-exists");
            cmd.add("-f");
            cmd.add(dump.getPath());
            cmd.add(database());
            sendBackupStatusNotification(status, BackupRestoreConfigurations.BACKUP_STATUS.BACKUP_PROCESS_IN_PROGRESS);
            run(cmd);
            result.getFilesToBeCleaned().add(dump);
            // This stub never reads archivePassword, backupContentType or backupMode, and
            // java.util.zip cannot encrypt, so every backup is the same plain SQL zip without a
            // password.
            try (ZipOutputStream zip = new ZipOutputStream(new FileOutputStream(new File(params.backupFolder, params.zipFileName)));
                 InputStream in = new FileInputStream(dump)) {
                zip.putNextEntry(new ZipEntry(dump.getName()));
                in.transferTo(zip);
                zip.closeEntry();
            }
            sendBackupStatusNotification(status, BackupRestoreConfigurations.BACKUP_STATUS.BACKUPZIP_CREATION_COMPLETED);
        } catch (Exception e) {
            sendBackupStatusNotification(status, BackupRestoreConfigurations.BACKUP_STATUS.BACKUP_PROCESS_FAILED);
            throw e instanceof BackupRestoreException ? (BackupRestoreException) e : new BackupRestoreException(e.getMessage(), e);
        }
        params.backupEndTime = System.currentTimeMillis();
        params.lastFullBackupStartTime = params.backupStartTime;
        status.setBackupEndTime(params.backupEndTime);
        result.setEndTime(params.backupEndTime);
        result.calculateDuration();
        sendBackupStatusNotification(status, BackupRestoreConfigurations.BACKUP_STATUS.BACKUP_SUCCESSFULLY_COMPLETED);
        result.setBackupStatus(status.getStatus());
        LOG.info("backup done: " + result);
        return result;
    }

    /** A backup of some tables is a full backup here. */
    protected BackupResult doTableBackup(BackupDBParams params) throws BackupRestoreException {
        return doFullBackup(params);
    }

    protected BackupStatus getBackupStatus(BackupDBParams params) {
        return new BackupStatus(params.zipFileName, params.backupStartTime);
    }

    protected void sendBackupStatusNotification(BackupStatus status, BackupRestoreConfigurations.BACKUP_STATUS step) {
        status.setStatus(step);
        Messenger.publish(TOPIC, status);
    }

    public void doCleanup(List files) {
        if (files == null) return;
        for (Object f : files) {
            File file = f instanceof File ? (File) f : new File(String.valueOf(f));
            if (file.isFile() && !file.delete()) LOG.warning("cannot delete " + file);
        }
    }

    static BackupRestoreSanityChecker sanityChecker() throws BackupRestoreException {
        String cls = System.getProperty("db.backup.sanitychecker");
        if (cls == null) return null;
        try {
            return (BackupRestoreSanityChecker) Class.forName(cls).getDeclaredConstructor().newInstance();
        } catch (ReflectiveOperationException e) {
            throw new BackupRestoreException("cannot make sanity checker " + cls, e);
        }
    }

    /** The tool with the connection's host, port and user. */
    static List<String> command(String tool) {
        Map<String, Object> url = new Jdbc20DBAdapter().splitConnectionURL(RelationalAPI.getURL());
        List<String> cmd = new ArrayList<>();
        String dir = System.getProperty("db.bin.dir");
        cmd.add(dir == null ? tool : new File(dir, tool).getPath());
        cmd.add("-h");
        cmd.add(String.valueOf(url.getOrDefault("Server", "127.0.0.1")));
        cmd.add("-p");
        cmd.add(String.valueOf(url.getOrDefault("Port", 5432)));
        cmd.add("-U");
        cmd.add(System.getProperty("db.user", "postgres"));
        return cmd;
    }

    static String database() {
        return String.valueOf(new Jdbc20DBAdapter().splitConnectionURL(RelationalAPI.getURL()).get("DBName"));
    }

    static void run(List<String> cmd) throws Exception {
        ProcessBuilder pb = new ProcessBuilder(cmd).redirectErrorStream(true);
        if (System.getProperty("db.password") != null) pb.environment().put("PGPASSWORD", System.getProperty("db.password"));
        Process p = pb.start();
        String out = new String(p.getInputStream().readAllBytes());
        if (p.waitFor() != 0) throw new BackupRestoreException(cmd.get(0) + " failed: " + out);
    }
}
