// Stand-in for the SSHTools library: SCP file copy, only over an authenticated SSH client
package com.sshtools.scp;

import com.maverick.ssh.SshClient;
import com.maverick.ssh.SshException;

import java.io.InputStream;

public class ScpClient {

    private final SshClient ssh;

    public ScpClient(SshClient ssh) throws SshException {
        if (ssh == null || !ssh.isConnected() || !ssh.isAuthenticated()) {
            throw new SshException("The SSH client is not authenticated");
        }
        this.ssh = ssh;
    }

    public void put(InputStream in, long length, String localFile, String remoteFile) throws SshException {
        if (!ssh.isConnected()) {
            throw new SshException("The SSH connection is closed");
        }
        // This always throws, unlike the SSHTools ScpClient, which copies the stream to the remote
        // file.
        throw new SshException("SCP transfer to " + remoteFile + " is not supported");
    }
}
