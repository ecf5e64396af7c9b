// Stand-in for the Maverick SSH library: makes SSH client connections over a transport
package com.maverick.ssh;

import com.sshtools.net.SocketTransport;

public interface SshClientConnector {

    SshClient connect(SocketTransport transport, String username) throws SshException;
}
