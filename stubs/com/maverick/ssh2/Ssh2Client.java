// Stand-in for the Maverick SSH library: an SSH2 client
package com.maverick.ssh2;

import com.maverick.ssh.SshClient;

public interface Ssh2Client extends SshClient {
}
