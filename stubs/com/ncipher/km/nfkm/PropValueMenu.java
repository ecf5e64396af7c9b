// Stand-in for the nCipher/Entrust HSM library's menu property value: value is the chosen option's index.
package com.ncipher.km.nfkm;

public class PropValueMenu {

    public int value;
    private final MenuOption[] options;

    public PropValueMenu(MenuOption[] options) {
        this.options = options;
    }

    public MenuOption[] getOptions() {
        return options;
    }
}
