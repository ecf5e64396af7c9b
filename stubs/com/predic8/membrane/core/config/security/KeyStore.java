// Stand-in for the Membrane HTTP router's keystore settings of an SSL listener (file location and key password).
package com.predic8.membrane.core.config.security;

public class KeyStore {

    private String location;
    private String keyPassword;

    public String getLocation() {
        return location;
    }

    public void setLocation(String location) {
        this.location = location;
    }

    public String getKeyPassword() {
        return keyPassword;
    }

    public void setKeyPassword(String keyPassword) {
        this.keyPassword = keyPassword;
    }
}
