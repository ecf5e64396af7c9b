// Stand-in for the Maverick SSH library: an SSH key pair
package com.maverick.ssh.components;

import java.security.PrivateKey;
import java.security.PublicKey;

public class SshKeyPair {

    private final PrivateKey privateKey;
    private final PublicKey publicKey;

    public SshKeyPair(PrivateKey privateKey, PublicKey publicKey) {
        this.privateKey = privateKey;
        this.publicKey = publicKey;
    }

    public PrivateKey getPrivateKey() {
        return privateKey;
    }

    public PublicKey getPublicKey() {
        return publicKey;
    }
}
