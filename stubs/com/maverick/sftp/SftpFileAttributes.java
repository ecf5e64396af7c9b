// Stand-in for the Maverick SSH library: attributes of a remote SFTP file
package com.maverick.sftp;

import java.util.Date;

public class SftpFileAttributes {

    private final boolean directory;
    private final long size;
    private final long modifiedTime;
    private final long accessedTime;

    /** Times are in seconds since the epoch, as SFTP sends them. */
    public SftpFileAttributes(boolean directory, long size, long modifiedTime, long accessedTime) {
        this.directory = directory;
        this.size = size;
        this.modifiedTime = modifiedTime;
        this.accessedTime = accessedTime;
    }

    public boolean isDirectory() {
        return directory;
    }

    public Long getSize() {
        return size;
    }

    public Long getModifiedTime() {
        return modifiedTime;
    }

    public Long getAccessedTime() {
        return accessedTime;
    }

    public Date getModifiedDateTime() {
        return new Date(modifiedTime * 1000L);
    }

    public Date getAccessedDateTime() {
        return new Date(accessedTime * 1000L);
    }
}
