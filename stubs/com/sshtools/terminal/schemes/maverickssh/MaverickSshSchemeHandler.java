// Stand-in for the SSHTools library: the ssh terminal scheme
package com.sshtools.terminal.schemes.maverickssh;

import com.sshtools.profile.SchemeHandler;

public class MaverickSshSchemeHandler implements SchemeHandler {

    public String getName() {
        return "ssh";
    }
}
