// Stand-in for the nCipher/Entrust HSM library's module number in a command.
package com.ncipher.nfast.marshall;

public class M_ModuleID {

    public long value;

    public M_ModuleID(long value) {
        this.value = value;
    }
}
