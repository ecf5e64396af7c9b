// Stand-in for the Maverick SSH library: a remote SFTP file entry
package com.maverick.sftp;

public class SftpFile {

    private final String absolutePath;
    private final SftpFileAttributes attributes;

    public SftpFile(String absolutePath, SftpFileAttributes attributes) {
        this.absolutePath = absolutePath;
        this.attributes = attributes;
    }

    public String getFilename() {
        int i = absolutePath.lastIndexOf('/');
        return i < 0 || absolutePath.length() == 1 ? absolutePath : absolutePath.substring(i + 1);
    }

    public String getAbsolutePath() {
        return absolutePath;
    }

    public SftpFileAttributes getAttributes() {
        return attributes;
    }

    public boolean isDirectory() {
        return attributes.isDirectory();
    }

    public SftpFile getParent() {
        int i = absolutePath.lastIndexOf('/');
        String parent = i <= 0 ? "/" : absolutePath.substring(0, i);
        return new SftpFile(parent, new SftpFileAttributes(true, 0, 0, 0));
    }
}
