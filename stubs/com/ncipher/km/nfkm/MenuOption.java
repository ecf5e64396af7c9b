// Stand-in for the nCipher/Entrust HSM library's option of a menu property.
package com.ncipher.km.nfkm;

public class MenuOption {

    private final String name;

    public MenuOption(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }
}
