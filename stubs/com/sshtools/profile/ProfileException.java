// Stand-in for the SSHTools library: an error in a terminal connection profile
package com.sshtools.profile;

public class ProfileException extends Exception {

    public ProfileException(String message) {
        super(message);
    }
}
