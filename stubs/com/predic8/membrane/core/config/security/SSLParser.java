// Stand-in for the Membrane HTTP router's SSL settings of a listener.
package com.predic8.membrane.core.config.security;

public class SSLParser {

    private KeyStore keyStore;

    public KeyStore getKeyStore() {
        return keyStore;
    }

    public void setKeyStore(KeyStore keyStore) {
        this.keyStore = keyStore;
    }
}
