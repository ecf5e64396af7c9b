// Stand-in for the nCipher/Entrust HSM library's callbacks (passphrase, softcard choice); by default none is given.
package com.ncipher.km.nfkm;

import com.ncipher.nfast.NFException;

public class DefaultCallBack {

    public String reqPPCallBack(String reqPPAction) throws NFException {
        return null;
    }

    public SoftCard getSoftCardCallback() throws NFException {
        return null;
    }
}
