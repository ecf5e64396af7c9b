// Stand-in for the nCipher/Entrust HSM library's card slot of a module.
package com.ncipher.km.nfkm;

public class Slot {
}
