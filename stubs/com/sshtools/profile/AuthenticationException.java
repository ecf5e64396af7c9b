// Stand-in for the SSHTools library: authentication of a terminal connection failed
package com.sshtools.profile;

public class AuthenticationException extends Exception {

    public AuthenticationException(String message) {
        super(message);
    }
}
