// Stand-in for the update manager's helper: paths of the patch backup and installer jars, and running the re-invoked installer.
package com.zoho.tools.update.installer;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Properties;
import java.util.jar.JarFile;
import java.util.logging.Logger;

public class UpgradeHelper {
    private static final Logger LOG = Logger.getLogger(UpgradeHelper.class.getName());

    private static String home(Properties p) {
        return p.getProperty("home", System.getProperty("server.home", "."));
    }

    public static String getPatchBackupDir(Properties p) {
        return p.getProperty("patchBackupDir", home(p) + File.separator + "Patch" + File.separator + "backup");
    }

    public static File getExistingUMInstallerJarPath(Properties p) {
        return new File(home(p), "lib" + File.separator + "UpdateManager.jar");
    }

    /** The installer jar that came with the patch, extracted into the working directory. */
    public static File getNewUMInstallerJarPath() {
        return new File(System.getProperty("user.dir"), "UpdateManager.jar");
    }

    /** True when the patch brings an installer jar whose content differs from the installed one. */
    public static boolean isInstallerJarModified(Properties p) {
        try {
            File now = getExistingUMInstallerJarPath(p);
            File next = getNewUMInstallerJarPath();
            return next.isFile() && (!now.isFile() || !Arrays.equals(Files.readAllBytes(now.toPath()), Files.readAllBytes(next.toPath())));
        } catch (Exception e) {
            return false;
        }
    }

    /** The year-based version in the jar's manifest (Implementation-Version), -1 when it has none. */
    public static int getUpdateManagerVersion(File jar) {
        try (JarFile j = new JarFile(jar)) {
            String v = j.getManifest() == null ? null : j.getManifest().getMainAttributes().getValue("Implementation-Version");
            return v == null ? -1 : Integer.parseInt(v.replaceAll("^(\\d+).*$", "$1"));
        } catch (Exception e) {
            return -1;
        }
    }

    /** java (the given one or this JVM's) -jar <installer jar> with the patch arguments of p ("args"); the invoker is passed as a system property. */
    public static List<String> getReInvokePatchInstallCommands(Properties p, File installerJar, Path javaPath, String invoker) {
        List<String> cmd = new ArrayList<>();
        cmd.add(javaPath != null ? javaPath.toString() : Paths.get(System.getProperty("java.home"), "bin", "java").toString());
        cmd.add("-Dinvoker=" + invoker);
        cmd.add("-jar");
        cmd.add(installerJar.getPath());
        String args = p.getProperty("args", "").trim();
        if (!args.isEmpty()) {
            cmd.addAll(Arrays.asList(args.split("\\s+")));
        }
        return cmd;
    }

    public static int executeProcess(List<String> command, Properties p) {
        try {
            Process process = new ProcessBuilder(command).directory(new File(home(p))).redirectErrorStream(true).start();
            dumpProcess(process, true);
            return process.waitFor();
        } catch (Exception e) {
            LOG.log(java.util.logging.Level.SEVERE, "Process failed: " + command, e);
            return -1;
        }
    }

    /** Reads the process's output to its end, logging each line (at INFO when log is true, else FINE). */
    public static void dumpProcess(Process process, boolean log) throws Exception {
        try (BufferedReader r = new BufferedReader(new InputStreamReader(process.getInputStream()))) {
            for (String line; (line = r.readLine()) != null; ) {
                LOG.log(log ? java.util.logging.Level.INFO : java.util.logging.Level.FINE, line);
            }
        }
    }

    public static void halt(int status) {
        Runtime.getRuntime().halt(status);
    }
}
