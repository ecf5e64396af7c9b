// Stand-in for the nCipher/Entrust HSM library's error: raised for every call, since no HSM is attached here.
package com.ncipher.nfast;

public class NFException extends Exception {

    public NFException(String message) {
        super(message);
    }
}
