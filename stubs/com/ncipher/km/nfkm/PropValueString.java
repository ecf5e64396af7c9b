// Stand-in for the nCipher/Entrust HSM library's string property value.
package com.ncipher.km.nfkm;

public class PropValueString {

    public String value;
}
