// Stand-in for the SSHTools library: an SFTP client, only over an authenticated SSH2 client
package com.sshtools.sftp;

import com.maverick.sftp.FileTransferProgress;
import com.maverick.sftp.SftpFile;
import com.maverick.sftp.SftpFileAttributes;
import com.maverick.sftp.SftpStatusException;
import com.maverick.ssh.SshException;
import com.maverick.ssh2.Ssh2Client;

public class SftpClient {

    private final Ssh2Client ssh;
    private boolean closed;
    private String cwd = "";

    public SftpClient(Ssh2Client ssh) throws SshException {
        if (ssh == null || !ssh.isConnected() || !ssh.isAuthenticated()) {
            throw new SshException("The SSH client is not authenticated");
        }
        this.ssh = ssh;
    }

    // no SFTP subsystem is implemented, so every remote operation fails
    private SftpStatusException unsupported(String path) throws SshException {
        if (closed || !ssh.isConnected()) {
            throw new SshException("The SFTP channel is closed");
        }
        return new SftpStatusException("SFTP operation on " + path + " is not supported");
    }

    public SftpFile[] ls() throws SftpStatusException, SshException {
        throw unsupported(cwd);
    }

    public SftpFile[] ls(String path, int maximumFiles) throws SftpStatusException, SshException {
        throw unsupported(path);
    }

    public void cd(String dir) throws SftpStatusException, SshException {
        throw unsupported(dir);
    }

    public void cdup() throws SftpStatusException, SshException {
        throw unsupported(cwd);
    }

    public String pwd() {
        // This is always the empty string because cd never succeeds, unlike the library, which
        // gives the remote working directory.
        return cwd;
    }

    public String getDefaultDirectory() {
        return cwd;
    }

    public SftpFileAttributes stat(String path) throws SftpStatusException, SshException {
        throw unsupported(path);
    }

    public SftpFileAttributes statLink(String path) throws SftpStatusException, SshException {
        throw unsupported(path);
    }

    public void rm(String path, boolean force, boolean recurse) throws SftpStatusException, SshException {
        throw unsupported(path);
    }

    public void put(String localFile, FileTransferProgress progress) throws SftpStatusException, SshException {
        throw unsupported(localFile);
    }

    public void get(String remoteFile, String localFile, FileTransferProgress progress) throws SftpStatusException, SshException {
        throw unsupported(remoteFile);
    }

    public void put(String localFile) throws SftpStatusException, SshException {
        put(localFile, null);
    }

    public void get(String remoteFile, String localFile) throws SftpStatusException, SshException {
        get(remoteFile, localFile, null);
    }

    public boolean isClosed() {
        return closed;
    }

    public void quit() {
        closed = true;
    }
}
