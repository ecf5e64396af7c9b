// Stand-in for the Maverick SSH library: an interactive shell, only on an authenticated SSH client
package com.maverick.ssh;

import java.io.IOException;

public class Shell {

    private final SshClient client;
    private boolean closed;

    public Shell(SshClient client) throws SshException, SshIOException, ChannelOpenException, IOException, ShellTimeoutException {
        if (client == null || !client.isConnected()) {
            throw new SshException("The SSH client is not connected");
        }
        if (!client.isAuthenticated()) {
            throw new SshException("The SSH client is not authenticated");
        }
        this.client = client;
    }

    /**
     * Unlike the library, which runs the command in the remote shell, this stub sends nothing to
     * the server and returns a process with empty output.
     */
    public ShellProcess executeCommand(String command) throws SshException, IOException {
        if (closed || !client.isConnected()) {
            throw new SshException("The shell is closed");
        }
        return new ShellProcess(new byte[0]);
    }

    public Shell su(String command) throws SshException, SshIOException, IOException, ShellTimeoutException {
        executeCommand(command);
        return this;
    }

    public Shell su(String command, String password) throws SshException, SshIOException, IOException, ShellTimeoutException {
        executeCommand(command);
        return this;
    }

    public boolean isClosed() {
        return closed;
    }

    public void close() throws IOException, SshException {
        closed = true;
    }
}
