// Stand-in for the Maverick SSH library: an SSH1 client
package com.maverick.ssh1;

import com.maverick.ssh.SshClient;

public interface Ssh1Client extends SshClient {
}
