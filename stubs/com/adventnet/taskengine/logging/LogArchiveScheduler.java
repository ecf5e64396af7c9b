// Stand-in for the framework's log archiving task: zips log files older than a day from server.home/logs into logs/archive.
package com.adventnet.taskengine.logging;

import com.adventnet.taskengine.Task;
import com.adventnet.taskengine.TaskContext;
import com.adventnet.taskengine.TaskExecutionException;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

public class LogArchiveScheduler implements Task {
    public void executeTask(TaskContext context) throws TaskExecutionException {
        File logs = new File(System.getProperty("server.home", "."), "logs");
        long cutoff = System.currentTimeMillis() - 24L * 3600 * 1000;
        File[] old = logs.listFiles(f -> f.isFile() && f.lastModified() < cutoff && !f.getName().endsWith(".lck"));
        if (old == null || old.length == 0) {
            return;
        }
        File archive = new File(logs, "archive");
        archive.mkdirs();
        File zip = new File(archive, "logs_" + new SimpleDateFormat("yyyyMMdd-HHmmss").format(new Date()) + ".zip");
        try (ZipOutputStream zos = new ZipOutputStream(new FileOutputStream(zip))) {
            for (File f : old) {
                zos.putNextEntry(new ZipEntry(f.getName()));
                Files.copy(f.toPath(), zos);
                zos.closeEntry();
            }
        } catch (Exception e) {
            throw new TaskExecutionException("Log archiving failed", e);
        }
        for (File f : old) {
            f.delete();
        }
    }

    public void stopTask() throws TaskExecutionException {
    }
}
