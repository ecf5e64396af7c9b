// Stand-in for the nCipher/Entrust HSM library's error for closing a connection with requests pending.
package com.ncipher.nfast.connect;

import com.ncipher.nfast.NFException;

public class HaveOutstandingRequests extends NFException {

    public HaveOutstandingRequests(String message) {
        super(message);
    }
}
