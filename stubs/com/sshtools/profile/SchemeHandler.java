// Stand-in for the SSHTools library: a terminal connection scheme (ssh, telnet)
package com.sshtools.profile;

public interface SchemeHandler {

    String getName();
}
