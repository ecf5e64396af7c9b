// Stand-in for the AdventNet CLI library: the SSH transport options
package com.adventnet.cli.transport.ssh;

import com.adventnet.cli.transport.CLIProtocolOptions;
import com.adventnet.cli.transport.Credentials;

import java.io.File;

public class SshProtocolOptionsImpl implements CLIProtocolOptions {

    private String remoteHost;
    private int remotePort = 22;
    private String loginName;
    private String password;
    private String[] promptList = new String[0];
    private int loginTimeout = 5000;
    private File privateKeyFile;
    private Credentials[] credentialsArray;

    /** Without its own host, the first hop of the credentials array is the host. */
    public String getRemoteHost() {
        if (remoteHost == null && credentialsArray != null && credentialsArray.length > 0 && credentialsArray[0] != null) {
            return credentialsArray[0].getHost();
        }
        return remoteHost;
    }

    public int getRemotePort() {
        if (remoteHost == null && credentialsArray != null && credentialsArray.length > 0 && credentialsArray[0] != null) {
            return credentialsArray[0].getPort(remotePort);
        }
        return remotePort;
    }

    public void setRemoteHost(String remoteHost) { this.remoteHost = remoteHost; }
    public void setRemotePort(int remotePort) { this.remotePort = remotePort; }
    public void setLoginName(String loginName) { this.loginName = loginName; }
    public String getLoginName() { return loginName; }
    public void setPassword(String password) { this.password = password; }
    public String getPassword() { return password; }
    public void setPromptList(String[] promptList) { this.promptList = promptList == null ? new String[0] : promptList.clone(); }
    public String[] getPromptList() { return promptList.clone(); }
    /** Milliseconds. */
    public void setLoginTimeout(int loginTimeout) { this.loginTimeout = loginTimeout; }
    public int getLoginTimeout() { return loginTimeout; }
    public void setPrivateKeyFile(File privateKeyFile) { this.privateKeyFile = privateKeyFile; }
    public File getPrivateKeyFile() { return privateKeyFile; }
    public void setCredentialsArray(Credentials[] credentialsArray) { this.credentialsArray = credentialsArray; }
    public Credentials[] getCredentialsArray() { return credentialsArray; }
}
