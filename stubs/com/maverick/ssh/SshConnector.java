// Stand-in for the Maverick SSH library: connects SSH clients; reaches the server over TCP but speaks no SSH protocol
package com.maverick.ssh;

import com.maverick.ssh2.Ssh2Client;
import com.maverick.ssh2.Ssh2Context;
import com.sshtools.net.SocketTransport;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;

public class SshConnector implements SshClientConnector {

    private final Ssh2Context context = new Ssh2Context();

    public static SshConnector createInstance() throws SshException {
        return new SshConnector();
    }

    public Object getContext(int version) throws SshException {
        if (version != 2) {
            throw new SshException("SSH protocol version " + version + " is not supported");
        }
        return context;
    }

    /** Reads the server's identification line; the client it returns can never authenticate. */
    public SshClient connect(SocketTransport transport, String username) throws SshException {
        try {
            String ident = readLine(transport.getInputStream());
            if (ident == null || !ident.startsWith("SSH-")) {
                transport.close();
                throw new SshException("The remote host " + transport.getHost() + " is not an SSH server");
            }
            return new Client(transport, username, ident);
        } catch (IOException e) {
            try {
                transport.close();
            } catch (IOException ignore) {
            }
            throw new SshException("Failed to connect to " + transport.getHost() + ": " + e.getMessage(), e);
        }
    }

    private static String readLine(InputStream in) throws IOException {
        ByteArrayOutputStream line = new ByteArrayOutputStream();
        int c;
        while ((c = in.read()) != -1 && line.size() < 255) {
            if (c == '\n') {
                String s = line.toString("UTF-8").trim();
                if (s.startsWith("SSH-")) {
                    return s;
                }
                line.reset();    // lines before the identification are allowed
                continue;
            }
            line.write(c);
        }
        return line.size() == 0 ? null : new String(line.toByteArray(), StandardCharsets.UTF_8).trim();
    }

    static class Client implements Ssh2Client {
        private final SocketTransport transport;
        private final String username;
        private final String remoteIdentification;

        Client(SocketTransport transport, String username, String remoteIdentification) {
            this.transport = transport;
            this.username = username;
            this.remoteIdentification = remoteIdentification;
        }

        public int authenticate(PasswordAuthentication auth) throws SshException {
            return refuse();
        }

        public int authenticate(PublicKeyAuthentication auth) throws SshException {
            return refuse();
        }

        // no key exchange is implemented, so no credentials are ever accepted
        private int refuse() throws SshException {
            if (!isConnected()) {
                throw new SshException("The connection to " + transport.getHost() + " is closed");
            }
            return FAILED;
        }

        public boolean isAuthenticated() {
            return false;
        }

        public boolean isConnected() {
            return !transport.isClosed();
        }

        public void disconnect() {
            try {
                transport.close();
            } catch (IOException ignore) {
            }
        }

        /**
         * The library opens a session channel on an authenticated connection. This stub always
         * throws here, because its clients never authenticate.
         */
        public SshSession openSessionChannel() throws SshException {
            throw new SshException("The connection to " + transport.getHost() + " is not authenticated");
        }

        public String getUsername() {
            return username;
        }

        public String getRemoteIdentification() {
            return remoteIdentification;
        }
    }
}
