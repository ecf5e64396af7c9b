// Stand-in for the SSHTools library: a TCP socket used as the transport of an SSH connection
package com.sshtools.net;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.Socket;

public class SocketTransport extends Socket {

    private final String host;

    public SocketTransport(String host, int port) throws IOException {
        this.host = host;
        connect(new InetSocketAddress(host, port), Integer.getInteger("ssh.connect.timeout", 30000));
        setSoTimeout(Integer.getInteger("ssh.read.timeout", 30000));
    }

    public String getHost() {
        return host;
    }
}
