// Stand-in for the nCipher/Entrust HSM JCE provider's AES key handle: the key stays inside the HSM, so it has no encoded form.
package com.ncipher.provider.km;

import com.ncipher.km.nfkm.Key;

public class KMRijndaelKey implements javax.crypto.SecretKey {

    private final transient Key key;

    public KMRijndaelKey(Key key) {
        this.key = key;
    }

    public String getAlgorithm() {
        return "AES";
    }

    public String getFormat() {
        return null;
    }

    public byte[] getEncoded() {
        return null;
    }
}
