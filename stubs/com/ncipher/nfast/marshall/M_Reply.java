// Stand-in for the nCipher/Entrust HSM library's reply from the hardserver.
package com.ncipher.nfast.marshall;

public class M_Reply {

    public Object reply;
}
