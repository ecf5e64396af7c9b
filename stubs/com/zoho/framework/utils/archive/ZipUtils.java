// Stand-in for the framework's zip utility: finds, extracts and appends zip entries.
package com.zoho.framework.utils.archive;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.Enumeration;
import java.util.List;
import java.util.Map;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;
import java.util.zip.ZipOutputStream;

public class ZipUtils {

    /** The entry whose path, or whose last path part, is the given name. */
    private static ZipEntry find(ZipFile zip, String name) {
        ZipEntry e = zip.getEntry(name);
        if (e != null) {
            return e;
        }
        for (Enumeration<? extends ZipEntry> en = zip.entries(); en.hasMoreElements(); ) {
            ZipEntry z = en.nextElement();
            if (!z.isDirectory() && (z.getName().endsWith("/" + name))) {
                return z;
            }
        }
        return null;
    }

    public static boolean isFileExistsInZip(String zipFileName, String fileName) throws IOException {
        try (ZipFile zip = new ZipFile(zipFileName)) {
            return find(zip, fileName) != null;
        }
    }

    /** Writes the entry into destFolder under its bare file name, replacing a file already there. */
    public static void extractFile(String zipFileName, String fileName, String destFolder) throws IOException {
        try (ZipFile zip = new ZipFile(zipFileName)) {
            ZipEntry e = find(zip, fileName);
            if (e == null) {
                throw new IOException(fileName + " is not in " + zipFileName);
            }
            File dest = new File(destFolder, new File(e.getName()).getName());
            dest.getParentFile().mkdirs();
            try (InputStream in = zip.getInputStream(e)) {
                Files.copy(in, dest.toPath(), StandardCopyOption.REPLACE_EXISTING);
            }
        }
    }

    /** Adds the files to the zip, each under its folder key (null: at the top) and its file name; entries of the same path are replaced. */
    public static void appendInZip(String zipFileName, Map<String, List<File>> dirVsFiles) throws IOException {
        File zipFile = new File(zipFileName);
        File tmp = new File(zipFile.getPath() + ".tmp");
        java.util.Set<String> added = new java.util.HashSet<>();
        for (Map.Entry<String, List<File>> d : dirVsFiles.entrySet()) {
            for (File f : d.getValue()) {
                added.add((d.getKey() == null ? "" : d.getKey() + "/") + f.getName());
            }
        }
        try (ZipOutputStream out = new ZipOutputStream(new FileOutputStream(tmp))) {
            if (zipFile.isFile()) {
                try (ZipFile zip = new ZipFile(zipFile)) {
                    for (Enumeration<? extends ZipEntry> en = zip.entries(); en.hasMoreElements(); ) {
                        ZipEntry z = en.nextElement();
                        if (added.contains(z.getName())) {
                            continue;
                        }
                        out.putNextEntry(new ZipEntry(z.getName()));
                        try (InputStream in = zip.getInputStream(z)) {
                            in.transferTo(out);
                        }
                        out.closeEntry();
                    }
                }
            }
            for (Map.Entry<String, List<File>> d : dirVsFiles.entrySet()) {
                for (File f : d.getValue()) {
                    out.putNextEntry(new ZipEntry((d.getKey() == null ? "" : d.getKey() + "/") + f.getName()));
                    Files.copy(f.toPath(), out);
                    out.closeEntry();
                }
            }
        }
        Files.move(tmp.toPath(), zipFile.toPath(), StandardCopyOption.REPLACE_EXISTING);
    }
}
