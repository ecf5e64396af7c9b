// Stand-in for the AdventNet CLI library: the credentials of one hop (landing server or target) of a CLI connection
package com.adventnet.cli.transport;

public class Credentials {

    private final String protocol;
    private final String host;
    private final String userName;
    private String password;
    private final String port;
    private final String prompt;
    private Credentials alternateServer;
    private byte[] pkContents;
    private String pkPassPhrase;
    private String[] prompts;
    private String[] passwordPrompts;
    private String superUserCommand;
    private String rootPassword;

    public Credentials(String protocol, String host, String userName, String password, String port, String prompt) {
        this.protocol = protocol;
        this.host = host;
        this.userName = userName;
        this.password = password;
        this.port = port;
        this.prompt = prompt;
    }

    public String getProtocol() { return protocol; }
    public String getHost() { return host; }
    public String getUserName() { return userName; }
    public String getPassword() { return password; }
    public void setPassword(String password) { this.password = password; }

    /** The port as a number, or the default when it is absent or not a number (such as "-1"). */
    public int getPort(int defaultPort) {
        try {
            int p = Integer.parseInt(port.trim());
            return p > 0 ? p : defaultPort;
        } catch (RuntimeException e) {
            return defaultPort;
        }
    }

    public String getPrompt() { return prompt; }
    public void setAlternateServer(Credentials alternateServer) { this.alternateServer = alternateServer; }
    public Credentials getAlternateServer() { return alternateServer; }
    public void setPKContents(byte[] pkContents) { this.pkContents = pkContents; }
    public byte[] getPKContents() { return pkContents; }
    public void setPKPassPhrase(String pkPassPhrase) { this.pkPassPhrase = pkPassPhrase; }
    public String getPKPassPhrase() { return pkPassPhrase; }
    public void setPrompt(String[] prompts) { this.prompts = prompts; }
    public String[] getPromptList() { return prompts; }
    public void setPasswordPrompt(String[] passwordPrompts) { this.passwordPrompts = passwordPrompts; }
    public String[] getPasswordPrompt() { return passwordPrompts; }
    public void setSuperUserCommand(String superUserCommand) { this.superUserCommand = superUserCommand; }
    public String getSuperUserCommand() { return superUserCommand; }
    public void setRootPassword(String rootPassword) { this.rootPassword = rootPassword; }
    public String getRootPassword() { return rootPassword; }
}
