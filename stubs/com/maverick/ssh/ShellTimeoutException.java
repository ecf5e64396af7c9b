// Stand-in for the Maverick SSH library: a wait on a shell timed out
package com.maverick.ssh;

public class ShellTimeoutException extends Exception {

    public ShellTimeoutException(String message) {
        super(message);
    }
}
