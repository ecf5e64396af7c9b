// Stand-in for the nCipher/Entrust HSM library's version info: no nCipher Java library is present here.
package com.ncipher.nfast;

public class nfjavaversion {

    public static String versionnoString() {
        return "not installed";
    }
}
