// Stand-in for the SSHTools library: a virtual terminal shown on a web page
package com.sshtools.terminal.web;

import com.sshtools.terminal.vt.TerminalEmulation;
import com.sshtools.terminal.vt.VirtualTerminal;

public class WebVirtualTerminal implements VirtualTerminal {

    private final TerminalEmulation emulation = new TerminalEmulation();
    private final AbstractWebTerminalSession session;
    private volatile boolean disconnected;

    WebVirtualTerminal(AbstractWebTerminalSession session) {
        this.session = session;
    }

    public TerminalEmulation getEmulation() {
        return emulation;
    }

    public void disconnect(boolean notify, String reason) {
        if (disconnected) {
            return;
        }
        disconnected = true;
        if (reason != null) {
            emulation.writeString("\n" + reason);
        }
        if (notify) {
            session.doDisconnected();
        }
    }

    public boolean isDisconnected() {
        return disconnected;
    }
}
