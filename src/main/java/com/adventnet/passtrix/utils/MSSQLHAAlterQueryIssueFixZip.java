/*
 * Packs bin/run.jar and lib/AdvPersistence.jar under SERVER_HOME into bin/HAlib13100.zip, deleting
 * any existing zip of that name first.
 */
package com.adventnet.passtrix.utils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

public class MSSQLHAAlterQueryIssueFixZip {

    public static void main(String args[]) throws IOException {
        // SERVER_HOME must be set; if it is unset, every built path starts with "null".
        String SERVER_HOME = System.getenv("SERVER_HOME");
        String binFolder = SERVER_HOME + File.separator + "bin" + File.separator;
        String libFolder = SERVER_HOME + File.separator + "lib" + File.separator;

        String zipFileName = "HAlib13100.zip";
        File zipFile = new File(binFolder + zipFileName);
        zipFile.delete();
        ZipOutputStream zipOutputStream = new ZipOutputStream(new FileOutputStream(binFolder + zipFileName));
        String runJar = binFolder + "run.jar";
        String advPersistenceJar = libFolder + "AdvPersistence.jar";
        ArrayList<String> files = new ArrayList<String>();
        files.add(runJar);
        files.add(advPersistenceJar);
        FileInputStream inStream = null;
        int len;
        byte[] buffer = new byte[1024];
        for (String file : files) {
            try {
                inStream = new FileInputStream(file);
                // Entry names are the paths relative to SERVER_HOME, for example "bin" + separator
                // + "run.jar".
                zipOutputStream.putNextEntry(new ZipEntry(file.substring(SERVER_HOME.length() + 1)));
                while ((len = inStream.read(buffer)) > 0) {
                    zipOutputStream.write(buffer, 0, len);
                }
            } finally {
                if (inStream != null) {
                    inStream.close();
                }
            }
        }
        // putNextEntry closes the previous entry by itself, so a single closeEntry after the loop
        // is enough for the last entry.
        zipOutputStream.closeEntry();
        zipOutputStream.close();
    }
}
