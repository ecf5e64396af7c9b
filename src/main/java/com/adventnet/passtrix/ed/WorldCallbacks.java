/*
 * Supplies a stored passphrase and softcard to nCipher key-management callbacks. setPassphrase
 * fills a static field shared by every instance, and reqPPCallBack returns it whatever action is
 * asked. getSoftCardCallback returns configured_softcard, which is null until assigned.
 */
package com.adventnet.passtrix.ed;

import com.ncipher.km.nfkm.DefaultCallBack;
import com.ncipher.km.nfkm.SoftCard;
import com.ncipher.nfast.NFException;

public class WorldCallbacks extends DefaultCallBack{
    
    public SoftCard configured_softcard  = null;
    private static String passphrase ;
    
    public static void setPassphrase(String pin){
        passphrase = pin ;
    }
    
    public String reqPPCallBack(String reqPPAction) throws NFException{
        return passphrase;
    }
    
    public SoftCard getSoftCardCallback() throws NFException {
        return configured_softcard ;
    }
    
}
