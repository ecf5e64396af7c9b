// Stand-in for the Maverick SSH library: progress callback of an SFTP transfer
package com.maverick.sftp;

public interface FileTransferProgress {

    void started(long bytesTotal, String remoteFile);

    boolean isCancelled();

    void progressed(long bytesSoFar);

    void completed();
}
