// Stand-in for the Maverick SSH library: a session channel of an SSH client
package com.maverick.ssh;

public interface SshSession {

    boolean executeCommand(String command) throws SshException;

    void close();
}
