/*
 * Runs one SSH sign-in per thread: run calls connectSsh, which opens the client, keeps it in ssh
 * and authenticates it with the target's private key or password. A failure is reported once
 * through fail, and a signed-in terminal then has each line read from the terminal emulation run
 * as a command. The shared client is also what getSSHClient and scpFileTransfer use, so connectSsh
 * or run must finish signing in before those calls. The volatile status flags are written by this
 * thread and read by others.
 */
package com.adventnet.passtrix.virtualterminal;

import com.adventnet.cli.transport.Credentials;
import com.maverick.ssh.PasswordAuthentication;
import com.maverick.ssh.PublicKeyAuthentication;
import com.maverick.ssh.SshClient;
import com.maverick.ssh.SshConnector;
import com.maverick.ssh.SshSession;
import com.sshtools.net.SocketTransport;
import com.sshtools.publickey.SshPrivateKeyFileFactory;
import com.sshtools.scp.ScpClient;
import com.sshtools.terminal.web.WebVirtualTerminal;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.SocketTimeoutException;
import java.util.HashMap;
import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * The SSH connection behind a web terminal or an SFTP session: it connects to the target (the last
 * of the credentials), signs in with its password or private key and, for a terminal, runs the
 * lines typed on the terminal as commands until the user types "exit".
 */
public class VTConnector extends Thread {

    /** Told when the connection or the sign-in fails, with one of the codes below. */
    public interface Callback {
        void connectionFailed(Exception error, int code);
    }

    /**
     * Codes given to Callback.connectionFailed; a socket timeout gets TIMED_OUT instead of
     * CONNECTION_FAILED because run catches it first.
     */
    public static final int CONNECTION_FAILED = 1;
    public static final int AUTHENTICATION_FAILED = 2;
    public static final int TIMED_OUT = 3;

    private static final Logger LOGGER = Logger.getLogger(VTConnector.class.getName());

    public Credentials targetCred;
    private final Credentials[] credArray;
    private final WebVirtualTerminal virtualTerminal;
    private final Callback callback;
    private final HashMap<String, String> attributes;
    /**
     * When false, run returns right after a successful sign-in and leaves the client connected for
     * getSSHClient and scpFileTransfer.
     */
    private boolean isTerminal = true;
    private SshClient ssh;
    private volatile boolean passwordEntered;
    private volatile boolean timedOut;
    /**
     * Stays null until the session ends or a failure is reported, so callers can tell a run still
     * in progress from a finished one.
     */
    private volatile Boolean sessionSuccess;

    public VTConnector(Credentials[] credArray) {
        // With no terminal and no callback, run only signs in and reports failures to nobody but
        // the log.
        this(null, null, credArray, new HashMap<String, String>());
    }

    public VTConnector(WebVirtualTerminal virtualTerminal, Callback callback, Credentials[] credArray, HashMap<String, String> attributes) {
        super("VTConnector");
        // A daemon thread so an unfinished session never keeps the JVM from exiting.
        setDaemon(true);
        this.virtualTerminal = virtualTerminal;
        this.callback = callback;
        this.credArray = credArray;
        this.attributes = attributes;
        // The target is the last entry; a null or empty array leaves it null, and connectSsh then
        // throws before opening anything.
        this.targetCred = credArray != null && credArray.length > 0 ? credArray[credArray.length - 1] : null;
    }

    public void setIsTerminal(boolean isTerminal) {
        this.isTerminal = isTerminal;
    }

    public SshClient getSSHClient() {
        return ssh;
    }

    /** Connects to the target and signs in; the client is kept whether or not the sign-in succeeded. */
    public void connectSsh() throws Exception {
        if (targetCred == null) {
            throw new Exception("No credentials to connect with");
        }
        SshClient client = SshConnector.createInstance().connect(new SocketTransport(targetCred.getHost(), targetCred.getPort(22)), targetCred.getUserName());
        // Kept before authenticating so that fail can still disconnect the client if authenticate
        // throws.
        ssh = client;
        // Key sign-in is used whenever key contents are present, and the password is ignored in
        // that case.
        if (targetCred.getPKContents() != null) {
            PublicKeyAuthentication pk = new PublicKeyAuthentication();
            java.security.KeyPair keys = toKeyPair(targetCred.getPKContents(), targetCred.getPKPassPhrase());
            pk.setPrivateKey(keys.getPrivate());
            pk.setPublicKey(keys.getPublic());
            client.authenticate(pk);
        } else {
            PasswordAuthentication pwd = new PasswordAuthentication();
            pwd.setPassword(targetCred.getPassword());
            client.authenticate(pwd);
        }
        // Rejected credentials may not throw, so the outcome is read back from the client; run
        // checks it again to report AUTHENTICATION_FAILED.
        passwordEntered = client.isAuthenticated();
    }

    private static java.security.KeyPair toKeyPair(byte[] pkContents, String passPhrase) throws Exception {
        // The passphrase unlocks an encrypted key file; a parse or passphrase error propagates and
        // run reports it as CONNECTION_FAILED.
        com.maverick.ssh.components.SshKeyPair pair = SshPrivateKeyFileFactory.parse(new ByteArrayInputStream(pkContents)).toKeyPair(passPhrase);
        return new java.security.KeyPair(pair.getPublicKey(), pair.getPrivateKey());
    }

    public void run() {
        try {
            connectSsh();
        } catch (SocketTimeoutException e) {
            timedOut = true;
            fail(e, TIMED_OUT);
            return;
        } catch (Exception e) {
            fail(e, CONNECTION_FAILED);
            return;
        }
        if (!ssh.isAuthenticated()) {
            fail(new Exception("Authentication failed for " + targetCred.getUserName() + "@" + targetCred.getHost()), AUTHENTICATION_FAILED);
            return;
        }
        // A non-terminal run ends here with sessionSuccess still null and the connection open.
        if (!isTerminal || virtualTerminal == null) {
            return;
        }
        try {
            String line;
            // The loop ends at the end of input (null) or at a line that trims to "exit", so "
            // exit " ends it too.
            while ((line = virtualTerminal.getEmulation().readLine()) != null && !"exit".equals(line.trim())) {
                // Each command gets its own session channel, closed in the finally, so no shell
                // state such as a changed directory carries over to the next line.
                SshSession session = ssh.openSessionChannel();
                try {
                    session.executeCommand(line);
                } finally {
                    session.close();
                }
            }
            sessionSuccess = Boolean.TRUE;
        } catch (Exception e) {
            LOGGER.log(Level.INFO, "Terminal session ended: " + e.getMessage(), e);
            sessionSuccess = Boolean.FALSE;
        } finally {
            // Both run however the loop ended, so the SSH connection and the web terminal close
            // together.
            ssh.disconnect();
            virtualTerminal.disconnect(true, null);
        }
    }

    /**
     * Marks the session failed before disconnecting; the callback is optional and skipped when
     * null.
     */
    private void fail(Exception e, int code) {
        LOGGER.log(Level.INFO, "SSH connection failed: " + e.getMessage());
        sessionSuccess = Boolean.FALSE;
        if (ssh != null) {
            ssh.disconnect();
        }
        if (callback != null) {
            callback.connectionFailed(e, code);
        }
    }

    /** Whether the target accepted the sign-in (keys typed before it are not passed on). */
    public boolean isPasswordEntered() {
        return passwordEntered;
    }

    public boolean isTimedOut() {
        return timedOut;
    }

    /** True when the terminal session ended normally, false when it failed, null while it runs. */
    public Boolean isSessionSuccess() {
        return sessionSuccess;
    }

    /** Copies the stream to the file in the target's folder over SCP. */
    public boolean scpFileTransfer(String path, String fileName, InputStream pkStream) throws Exception {
        ByteArrayOutputStream data = new ByteArrayOutputStream();
        // The whole stream is read into memory because the SCP put needs the byte count up front.
        pkStream.transferTo(data);
        // For example path "/tmp" and file "a.pem" give "/tmp/a.pem", "/tmp/" gives the same, and
        // a null or empty path gives "a.pem".
        String remoteFile = (path == null || path.isEmpty() ? "" : path.endsWith("/") ? path : path + "/") + fileName;
        // Needs the signed-in client from connectSsh; errors are thrown, so the result is always
        // true when it returns.
        new ScpClient(ssh).put(new ByteArrayInputStream(data.toByteArray()), data.size(), fileName, remoteFile);
        return true;
    }
}
