// Stand-in for the AdventNet CLI library: the transport options of a CLI session
package com.adventnet.cli.transport;

public interface CLIProtocolOptions {

    String getRemoteHost();

    int getRemotePort();

    String[] getPromptList();
}
