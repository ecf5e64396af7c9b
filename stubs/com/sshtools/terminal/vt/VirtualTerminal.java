// Stand-in for the SSHTools library: a virtual terminal
package com.sshtools.terminal.vt;

public interface VirtualTerminal {

    TerminalEmulation getEmulation();

    /** Ends the terminal's connection; the reason, when given, is written to the screen. */
    void disconnect(boolean notify, String reason);
}
