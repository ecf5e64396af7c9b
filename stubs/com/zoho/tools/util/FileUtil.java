// Stand-in for the update tool's file utility: copies a file.
package com.zoho.tools.util;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;

public class FileUtil {
    /** Copies the file over the destination; false (logged) when the copy fails. */
    public static boolean copyFile(File source, File destination) {
        try {
            if (destination.getParentFile() != null) {
                destination.getParentFile().mkdirs();
            }
            Files.copy(source.toPath(), destination.toPath(), StandardCopyOption.REPLACE_EXISTING);
            return true;
        } catch (Exception e) {
            java.util.logging.Logger.getLogger(FileUtil.class.getName()).log(java.util.logging.Level.SEVERE, "Copy failed: " + source, e);
            return false;
        }
    }
}
