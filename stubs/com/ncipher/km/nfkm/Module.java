// Stand-in for the nCipher/Entrust HSM library's HSM module: none is attached here, so none is usable.
package com.ncipher.km.nfkm;

import com.ncipher.nfast.NFException;

public class Module {

    public boolean isUsable() {
        return false;
    }

    public Slot[] getSlots() throws NFException {
        throw new NFException("No nCipher Security World: no HSM is attached to this host");
    }
}
