// Stand-in for the SSHTools library: port forwarding through an authenticated SSH client
package com.sshtools.net;

import com.maverick.ssh.SshClient;
import com.maverick.ssh.SshException;

public class ForwardingClient {

    private final SshClient ssh;

    public ForwardingClient(SshClient ssh) {
        this.ssh = ssh;
    }

    public void startLocalForwarding(String addressToBind, int portToBind, String hostToConnect, int portToConnect) throws SshException {
        if (!ssh.isConnected() || !ssh.isAuthenticated()) {
            throw new SshException("Cannot forward " + addressToBind + ":" + portToBind + ": the SSH client is not authenticated");
        }
        throw new SshException("Port forwarding is not supported");
    }
}
