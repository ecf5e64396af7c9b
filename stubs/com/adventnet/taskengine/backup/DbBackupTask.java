// Stand-in for the framework's database backup task: pg_dump of the program's database into a zip in the backup directory.
package com.adventnet.taskengine.backup;

import com.adventnet.taskengine.Task;
import com.adventnet.taskengine.TaskContext;
import com.adventnet.taskengine.TaskExecutionException;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URI;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Comparator;
import java.util.Date;
import java.util.Properties;
import java.util.logging.Logger;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

public class DbBackupTask implements Task {
    private static final Logger LOG = Logger.getLogger(DbBackupTask.class.getName());

    private static File confFile(String name) {
        return new File(System.getProperty("server.home", "."), "conf" + File.separator + name);
    }

    /** The backup settings kept in conf/backup.conf (backup.directory, fullbackup.retaincount, backupname.suffix ...). */
    public static synchronized Properties getBackupConfigurations() throws Exception {
        Properties p = new Properties();
        File f = confFile("backup.conf");
        if (f.isFile()) {
            try (InputStream in = new FileInputStream(f)) {
                p.load(in);
            }
        }
        return p;
    }

    public static synchronized void setBackupConfigurations(Properties props) throws Exception {
        try (OutputStream out = new FileOutputStream(confFile("backup.conf"))) {
            props.store(out, "database backup settings");
        }
    }

    public void executeTask(TaskContext context) throws TaskExecutionException {
        try {
            Properties conf = getBackupConfigurations();
            Properties db = new Properties();
            try (InputStream in = new FileInputStream(com.adventnet.persistence.PersistenceInitializer.getDBParamsFilePath())) {
                db.load(in);
            }
            URI uri = URI.create(db.getProperty("url").substring("jdbc:".length()));
            String dbName = uri.getPath().substring(1);
            File dir = new File(conf.getProperty("backup.directory", ".." + File.separator + "Backup"));
            dir.mkdirs();
            String stamp = new SimpleDateFormat("yyyyMMdd-HHmm").format(new Date());
            String suffix = conf.getProperty("backupname.suffix", "");
            File dump = File.createTempFile("backup", ".dump");
            ProcessBuilder pb = new ProcessBuilder("pg_dump", "-h", uri.getHost(), "-p", String.valueOf(uri.getPort() < 0 ? 5432 : uri.getPort()),
                    "-U", db.getProperty("username", "postgres"), "-Fc", "-f", dump.getPath(), dbName);
            if (db.getProperty("password") != null) {
                pb.environment().put("PGPASSWORD", db.getProperty("password"));
            }
            pb.redirectErrorStream(true);
            Process p = pb.start();
            String output = new String(p.getInputStream().readAllBytes());
            if (p.waitFor() != 0) {
                throw new TaskExecutionException("pg_dump failed: " + output);
            }
            File zip = new File(dir, "Backup_" + suffix + "_" + stamp + ".zip");
            try (ZipOutputStream zos = new ZipOutputStream(new FileOutputStream(zip))) {
                add(zos, dump, dbName + ".dump");
                add(zos, new File(com.adventnet.persistence.PersistenceInitializer.getDBParamsFilePath()), "database_params.conf");
                add(zos, confFile("pmped.conf"), "pmped.conf");
            } finally {
                dump.delete();
            }
            LOG.info("Database backup written to " + zip.getAbsolutePath());
            int retain = Integer.parseInt(conf.getProperty("fullbackup.retaincount", "-1").trim());
            File[] old = dir.listFiles((d, n) -> n.startsWith("Backup_") && n.endsWith(".zip"));
            if (retain > 0 && old != null && old.length > retain) {
                Arrays.sort(old, Comparator.comparingLong(File::lastModified));
                for (int i = 0; i < old.length - retain; i++) {
                    old[i].delete();
                }
            }
        } catch (TaskExecutionException e) {
            throw e;
        } catch (Exception e) {
            throw new TaskExecutionException("Database backup failed", e);
        }
    }

    private static void add(ZipOutputStream zos, File f, String name) throws Exception {
        if (f.isFile()) {
            zos.putNextEntry(new ZipEntry(name));
            Files.copy(f.toPath(), zos);
            zos.closeEntry();
        }
    }

    public void stopTask() throws TaskExecutionException {
    }
}
