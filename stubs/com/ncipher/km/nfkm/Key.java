// Stand-in for the nCipher/Entrust HSM library's application key: no key can be loaded without an HSM.
package com.ncipher.km.nfkm;

import com.ncipher.nfast.NFException;

public class Key {

    public SoftCard getSoftCard() throws NFException {
        throw new NFException("No nCipher Security World: no HSM is attached to this host");
    }

    public void load(SoftCard card, Module module) throws NFException {
        throw new NFException("No nCipher Security World: no HSM is attached to this host");
    }

    public void load(Module module) throws NFException {
        throw new NFException("No nCipher Security World: no HSM is attached to this host");
    }

    public void unLoad(Module module) throws NFException {
        throw new NFException("No nCipher Security World: no HSM is attached to this host");
    }
}
