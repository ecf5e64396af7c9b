// Stand-in for the Maverick SSH library: an SSH client connected to a server
package com.maverick.ssh;

public interface SshClient {

    /** Returns one of the authentication result codes below. */
    int authenticate(PasswordAuthentication auth) throws SshException;

    int authenticate(PublicKeyAuthentication auth) throws SshException;

    boolean isAuthenticated();

    boolean isConnected();

    void disconnect();

    SshSession openSessionChannel() throws SshException, ChannelOpenException;

    int COMPLETE = 1;
    int FAILED = 2;
}
