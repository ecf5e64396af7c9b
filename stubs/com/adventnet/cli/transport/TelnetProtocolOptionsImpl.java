// Stand-in for the AdventNet CLI library: the Telnet transport options
package com.adventnet.cli.transport;

public class TelnetProtocolOptionsImpl implements CLIProtocolOptions {

    private String remoteHost;
    private int remotePort = 23;
    private String loginName;
    private String password;
    private String[] promptList = new String[0];
    private String loginPrompt = "ogin:";
    private String passwdPrompt = "assword:";
    private String loginPrefix;
    private String loginPrefixPrompt;

    public void setRemoteHost(String remoteHost) { this.remoteHost = remoteHost; }
    public String getRemoteHost() { return remoteHost; }
    public void setRemotePort(int remotePort) { this.remotePort = remotePort; }
    public int getRemotePort() { return remotePort; }
    public void setLoginName(String loginName) { this.loginName = loginName; }
    public String getLoginName() { return loginName; }
    public void setPassword(String password) { this.password = password; }
    public String getPassword() { return password; }
    public void setPromptList(String[] promptList) { this.promptList = promptList == null ? new String[0] : promptList.clone(); }
    public String[] getPromptList() { return promptList.clone(); }
    public void setLoginPrompt(String loginPrompt) { this.loginPrompt = loginPrompt; }
    public String getLoginPrompt() { return loginPrompt; }
    public void setPasswdPrompt(String passwdPrompt) { this.passwdPrompt = passwdPrompt; }
    public String getPasswdPrompt() { return passwdPrompt; }
    public void setLoginPrefix(String loginPrefix) { this.loginPrefix = loginPrefix; }
    public String getLoginPrefix() { return loginPrefix; }
    public void setLoginPrefixPrompt(String loginPrefixPrompt) { this.loginPrefixPrompt = loginPrefixPrompt; }
    public String getLoginPrefixPrompt() { return loginPrefixPrompt; }
}
