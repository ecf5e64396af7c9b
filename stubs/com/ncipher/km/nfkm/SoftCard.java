// Stand-in for the nCipher/Entrust HSM library's softcard: none exists without an HSM.
package com.ncipher.km.nfkm;

import com.ncipher.nfast.NFException;

public class SoftCard {

    private final String name;

    public SoftCard(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public void load(Module module, DefaultCallBack callback) throws NFException {
        throw new NFException("No nCipher Security World: no HSM is attached to this host");
    }
}
