// Stand-in for the framework's file utility: copies and deletes files.
package com.zoho.framework.utils;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;

public class FileUtils {
    public static void copyFile(File source, File destination) throws IOException {
        if (destination.getParentFile() != null) {
            destination.getParentFile().mkdirs();
        }
        Files.copy(source.toPath(), destination.toPath(), StandardCopyOption.REPLACE_EXISTING);
    }

    public static void copyFile(String source, String destination) throws IOException {
        copyFile(new File(source), new File(destination));
    }

    /** Deletes a file, or a folder with all it holds; true when nothing is left at the path. */
    public static boolean deleteFile(String path) {
        File f = new File(path);
        File[] children = f.listFiles();
        if (children != null) {
            for (File c : children) {
                deleteFile(c.getPath());
            }
        }
        return f.delete() || !f.exists();
    }
}
