// Stand-in for the nCipher/Entrust HSM JCE provider: it offers no algorithms and no Security World, as no HSM is attached here.
package com.ncipher.provider.km;

import com.ncipher.km.nfkm.SecurityWorld;
import com.ncipher.nfast.NFException;

public class nCipherKM extends java.security.Provider {

    public nCipherKM() {
        super("nCipherKM", "0", "nCipher KM provider stand-in (no HSM attached)");
    }

    public static SecurityWorld getSW() throws NFException {
        throw new NFException("No nCipher Security World: no HSM is attached to this host");
    }
}
