// Stand-in for the Maverick SSH library: an SSH error carried as an IOException
package com.maverick.ssh;

import java.io.IOException;

public class SshIOException extends IOException {

    public SshIOException(SshException cause) {
        super(cause.getMessage(), cause);
    }

    public SshException getRealException() {
        return (SshException) getCause();
    }
}
