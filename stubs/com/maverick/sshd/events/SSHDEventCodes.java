// Stand-in for the Maverick SSH library: the event codes of the SSH server (none are raised here)
package com.maverick.sshd.events;

public class SSHDEventCodes {
}
