// Stand-in for the Maverick SSH library: one command run in a shell, with its output
package com.maverick.ssh;

import java.io.ByteArrayInputStream;
import java.io.InputStream;

public class ShellProcess {

    private final byte[] output;

    ShellProcess(byte[] output) {
        this.output = output;
    }

    public InputStream getInputStream() {
        return new ByteArrayInputStream(output);
    }
}
