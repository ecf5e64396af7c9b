// Stand-in for the Maverick SSH library: an SFTP status error
package com.maverick.sftp;

public class SftpStatusException extends Exception {

    public SftpStatusException(String message) {
        super(message);
    }
}
