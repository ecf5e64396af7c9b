// Stand-in for the SSHTools library: the telnet terminal scheme
package com.sshtools.terminal.schemes.telnet;

import com.sshtools.profile.SchemeHandler;

public class TelnetSchemeHandler implements SchemeHandler {

    public String getName() {
        return "telnet";
    }
}
