// Stand-in for the SSHTools library: a parsed private key file
package com.sshtools.publickey;

import com.maverick.ssh.components.SshKeyPair;

import java.io.IOException;

public interface SshPrivateKeyFile {

    boolean isPassphraseProtected();

    SshKeyPair toKeyPair(String passphrase) throws IOException;
}
