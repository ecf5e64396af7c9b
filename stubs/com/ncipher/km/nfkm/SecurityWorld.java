// Stand-in for the nCipher/Entrust HSM library's Security World: no HSM is attached here, so none can be loaded.
package com.ncipher.km.nfkm;

import com.ncipher.nfast.NFException;

public class SecurityWorld {

    public SecurityWorld(Object connection, DefaultCallBack callback, Object options, boolean load) throws NFException {
        throw new NFException("No nCipher Security World: no HSM is attached to this host");
    }

    public AppKeyGenerator getAppKeyGenerator(String appname) throws NFException {
        throw new NFException("No nCipher Security World: no HSM is attached to this host");
    }

    public SoftCard[] getSoftCards() throws NFException {
        throw new NFException("No nCipher Security World: no HSM is attached to this host");
    }

    public Module[] getModules() throws NFException {
        throw new NFException("No nCipher Security World: no HSM is attached to this host");
    }

    public Key getKey(String appname, String ident) throws NFException {
        throw new NFException("No nCipher Security World: no HSM is attached to this host");
    }

    public boolean isStrictFips140() {
        return false;
    }

    public void loadFipsAuth(Slot slot) throws NFException {
        throw new NFException("No nCipher Security World: no HSM is attached to this host");
    }

    public boolean isUsable() {
        return false;
    }
}
