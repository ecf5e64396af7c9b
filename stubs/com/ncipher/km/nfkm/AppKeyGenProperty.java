// Stand-in for the nCipher/Entrust HSM library's key generation property (its value is a PropValueMenu or PropValueString).
package com.ncipher.km.nfkm;

public class AppKeyGenProperty {

    private final Object value;

    public AppKeyGenProperty(Object value) {
        this.value = value;
    }

    public Object getValue() {
        return value;
    }
}
