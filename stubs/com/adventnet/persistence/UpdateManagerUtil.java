// Stand-in for the framework's update-pack helper as the persistence layer gives it (backup folder, status of the server during an update).
package com.adventnet.persistence;

import java.awt.Component;
import java.util.logging.Logger;

public class UpdateManagerUtil {
    private static final Logger LOG = Logger.getLogger(UpdateManagerUtil.class.getName());

    /** The folder (under the server home) where an update pack keeps the files it replaces. */
    public static String getBackUpDir() { return System.getProperty("update.backupdir", "Patch"); }

    /** Runs without a window: dialogs get no parent. */
    public static Component getParent() { return null; }

    /** This layer has no dynamic-value handlers to load. */
    public static void loadAllDVH() { }

    /** This layer has no personalities to load. */
    public static void loadPersonalities() { }

    public static void updateStatus(int newStatus) {
        LOG.info("server status during update: " + newStatus);
    }
}
