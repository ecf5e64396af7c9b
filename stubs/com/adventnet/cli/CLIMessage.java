// Stand-in for the AdventNet CLI library: one command sent on a CLI session, or the answer to it
package com.adventnet.cli;

public class CLIMessage {

    private String data;
    private boolean promptEcho = true;
    private boolean commandEcho = true;
    private int requestTimeout = -1;
    private String cliPrompt;
    private String[] cliPromptList;

    public CLIMessage(String data) {
        this.data = data;
    }

    public String getData() { return data; }
    public void setData(String data) { this.data = data; }
    /** Whether the answer keeps the prompt that ended it. */
    public void setPromptEcho(boolean promptEcho) { this.promptEcho = promptEcho; }
    public boolean isPromptEcho() { return promptEcho; }
    /** Whether the answer keeps the echo of the command. */
    public void setCommandEcho(boolean commandEcho) { this.commandEcho = commandEcho; }
    public boolean isCommandEcho() { return commandEcho; }
    /** Milliseconds to wait for the answer; negative means the session's default. */
    public void setRequestTimeout(int requestTimeout) { this.requestTimeout = requestTimeout; }
    public int getRequestTimeout() { return requestTimeout; }
    public void setCLIPrompt(String cliPrompt) { this.cliPrompt = cliPrompt; }
    public String getCLIPrompt() { return cliPrompt; }
    public void setCLIPromptList(String[] cliPromptList) { this.cliPromptList = cliPromptList; }
    public String[] getCLIPromptList() { return cliPromptList; }
}
