// Stand-in for the Maverick SSH library: the server refused to open an SSH channel
package com.maverick.ssh;

public class ChannelOpenException extends Exception {

    public ChannelOpenException(String message) {
        super(message);
    }
}
