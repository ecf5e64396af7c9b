// Stand-in for the nCipher/Entrust HSM library's key generator: no key can be generated without an HSM.
package com.ncipher.km.nfkm;

import com.ncipher.nfast.NFException;

public class AppKeyGenerator {

    public AppKeyGenProperty getProperty(String name) throws NFException {
        throw new NFException("No nCipher Security World: no HSM is attached to this host");
    }

    public void generate(Module module, Object cardSet) throws NFException {
        throw new NFException("No nCipher Security World: no HSM is attached to this host");
    }

    public void cancel() throws NFException {
    }
}
