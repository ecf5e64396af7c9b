// Stand-in for the Maverick SSH library: public key authentication data
package com.maverick.ssh;

import java.security.PrivateKey;
import java.security.PublicKey;

public class PublicKeyAuthentication {

    private PrivateKey privateKey;
    private PublicKey publicKey;

    public void setPrivateKey(PrivateKey privateKey) {
        this.privateKey = privateKey;
    }

    public void setPublicKey(PublicKey publicKey) {
        this.publicKey = publicKey;
    }

    public PrivateKey getPrivateKey() {
        return privateKey;
    }

    public PublicKey getPublicKey() {
        return publicKey;
    }
}
